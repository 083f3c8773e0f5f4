/*
 * Builds a Swing panel whose wizard button runs a fixed chain of modal dialogs and library calls
 * that turns one password into a server configuration, a server certificate database holding a
 * self-issued root and a server certificate, a client configuration, and a client certificate
 * database holding the root plus, when the info page returns 1, a client certificate.
 * performCertsQuickCreation drives the whole path in order and passes results between steps
 * through one-element arrays used as out parameters. It hands each configuration/database pair to
 * the parent SecuMgr frame as two linked file descriptors, then offers to export the root as a
 * PKCS#12 file. Most failing steps call showErrorMsgDialog and return at once, so later files are
 * not built, while a server pair that was already added stays added. The dialog helpers share the
 * message fields, and the banner button counts clicks in nCnWdCount.
 */
package hob.ssl.semg;

import hob.ssl.CF;
import hob.ssl.ct;
import hob.ssl.d1;
import hob.ssl.d3;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.r3;
import hob.ssl.r6;
import hob.ssl.util.hasn1hli;
import hob.ssl.util.hsslllib;
import hob.ssl.util.pkcs12;
import hob.ssl.x1;
import hob.ssl.x5dn;
import hob.tools.CHM;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.BevelBorder;

/**
 * The panel is its own ActionListener for both buttons and tells them apart by source identity.
 * The parent frame is cast to SecuMgr in the constructor and throughout the wizard, so it must be
 * a SecuMgr instance or a ClassCastException is thrown.
 */
public class QuickCreate extends JPanel implements ActionListener{

  /**
   * These two labels carry the two-line hint above the wizard button and are only added when
   * environment flag 0x20 is clear.
   */
  JLabel JTxt1Label = new JLabel();
  JLabel JTxt2Label = new JLabel();
  JLabel JTxt3Label = new JLabel();

  /**
   * Starts the AutoWizard. It is placed on the panel only when flag 0x20 is clear, although its
   * listener is registered in every case.
   */
  JButton JBtnQuickCrea = new JButton();
  /**
   * A button used as a banner: it shows the same icon in every state, has rollover turned off and
   * uses a border that paints nothing. Its clicks go only to the click counter in
   * JLblHlSecur_actionPerformed.
   */
  JButton JLblHlSecur = new JButton();   
  BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

  /**
   * The empty border given to the banner, so that only its icon is drawn.
   */
  PageExcp nobo = new PageExcp();


  /**
   * Owner of every dialog opened here. Its width chooses the panel layout, and its cursor is
   * switched to a wait cursor while the save path is created.
   */
  protected Frame 			   fParentFrame;
  /**
   * Source of icons, environment flags, dynamic images, serial numbers, the save path and the
   * localized dialog texts used by the message helpers.
   */
  private SwitchTo             claFSwiTo         = null;
  /**
   * Kept only for a null check in the wizard, which prints a console note and then continues.
   */
  private CmFileDesc[]   	   pclaFileDesc      = null;

  /**
   * Click counter for the banner button, guarded by synchronizing on this panel. The wizard also
   * sets it back to zero when it starts building the client files.
   */
  private int                  nCnWdCount        = 0;
  // Declare members for error message dialog.
  private Object[][]           ppobjMsg          = null;
  /**
   * Together with ppobjMsg, these fields are overwritten on every call to
   * askUserForRootCertDecision, askUserForDefaultOverwrite and showErrorMsgDialog. pnUserDecsn
   * receives the user's choice after the modal dialog closes, and it keeps -1 when no dialog was
   * shown.
   */
  private String[][]           ppszButtons       = null;
  private int[]                pnSelIcon         = null;
  private int[]                pnUserDecsn       = null;
  private MsgShowDlg           dlgShowMsg        = null;


//Construct the panel
  public QuickCreate(Frame fParentFrame, SwitchTo claSwitchTo, CmFileDesc[] pclaFileDescArr) {
    // With no descriptor array the constructor stops before storing anything or adding components.
    // The panel then stays empty, no listeners are registered and the fields remain null.
    if (pclaFileDescArr == null) return;
   	this.fParentFrame = fParentFrame;
   	claFSwiTo  = claSwitchTo;
   	pclaFileDesc = pclaFileDescArr;
    setLayout(null);
    // The parent width picks between two layouts, and oDim is then reused as the banner size. For
    // a parent 1024 pixels wide the panel is 600x280, icon 48 is used and the banner is 550x96.
    // For a parent 700 pixels wide the panel is 465x280, icon 50 is used and the banner is 425x96.
    Dimension oDim = this.fParentFrame.getSize();
    int  nWhichIcon = 50;
    if (oDim.width >= 800) {
      setBounds(0, 0, 600, 280);
      nWhichIcon = 48;
      oDim.width = 550;
    } else {
      setBounds(0, 0, 465, 280);
      oDim.width = 425;
    }
    oDim.height = 96;
    setBackground(SystemColor.menu);

    // The same icon is set for the normal, pressed and selected states and rollover is disabled,
    // so a click causes no visible change.
    JLblHlSecur.setOpaque(true);
    JLblHlSecur.setActionCommand("");
    JLblHlSecur.setIcon(claFSwiTo.getHLSecuIcon(nWhichIcon));
    JLblHlSecur.setPressedIcon(claFSwiTo.getHLSecuIcon(nWhichIcon));
    JLblHlSecur.setSelectedIcon(claFSwiTo.getHLSecuIcon(nWhichIcon));
    JLblHlSecur.setRolloverEnabled(false);
    JLblHlSecur.setBorder(nobo);
    JLblHlSecur.setBackground(this.getBackground());
    this.add(JLblHlSecur);
    // The banner starts at y 25 and is 96 high, so it ends at y 121, just above the first hint
    // label at y 132.
    JLblHlSecur.setBounds(20, 25, oDim.width, oDim.height);

    // shown only if the program environment flag 0x20 is not set
    if ((claFSwiTo.getMainProgEnvFlags() & 0x20) == 0) {
      // The two labels sit 20 pixels apart at y 132 and 152, and the wizard button follows at y
      // 180.
      JTxt1Label.setRequestFocusEnabled(false);
      JTxt1Label.setText("Use this button to generate a set");
      this.add(JTxt1Label);
      JTxt1Label.setForeground(Color.black);
      JTxt1Label.setFont(new Font("Dialog", Font.PLAIN, 12));
      JTxt1Label.setBounds(20, 132, 200, 20);
      
      JTxt2Label.setRequestFocusEnabled(false);
      JTxt2Label.setText("of HL Security Units automatically:");
      this.add(JTxt2Label);
      JTxt2Label.setForeground(Color.black);
      JTxt2Label.setFont(new Font("Dialog", Font.PLAIN, 12));
      JTxt2Label.setBounds(20, 152, 200, 20);
    }
    
    // The first call passes no data. Only when it reports failure is image 66 loaded a second
    // time, from bytes produced by QuickStartInfo.convertStrToBy, with the last argument true.
    if (!claFSwiTo.loadDynImage(null, 66, false)) {
      byte[] abyImDa = QuickStartInfo.convertStrToBy("");
      claFSwiTo.loadDynImage(abyImDa, 66, true);
    }
    
    // shown only if the program environment flag 0x20 is not set
    if ((claFSwiTo.getMainProgEnvFlags() & 0x20) == 0) {
      // The button is 200x45 at (20, 180), which keeps it inside the 280-pixel panel height in
      // both layouts.
      JBtnQuickCrea.setHorizontalTextPosition(SwingConstants.CENTER);
      JBtnQuickCrea.setText(" Auto Wizard ");
      JBtnQuickCrea.setActionCommand("");
      JBtnQuickCrea.setOpaque(true);
      JBtnQuickCrea.setBorder(bevelBorder1);
      this.add(JBtnQuickCrea);
      JBtnQuickCrea.setForeground(Color.black);
      JBtnQuickCrea.setFont(new Font("Dialog", Font.BOLD, 16));
      JBtnQuickCrea.setBounds(20, 180, 200, 45);
    }
    (SecuMgr.class.cast(fParentFrame)).setHelpOnTopicIndex(1);
    // Listeners are attached only after every component is set up, including the wizard button
    // when it was not added, because a button that is not on the panel cannot fire.
    JBtnQuickCrea.addActionListener(this);
    JLblHlSecur.addActionListener(this);
  }

  /**  Listener method with the event code.  */
  @Override
  public void actionPerformed(ActionEvent oEvnt) {
    // The event time is recorded for every click, before the source is checked.
    claFSwiTo.m_add_event_time_now(true);
    Object oSrc        = oEvnt.getSource();
    if (oSrc == JBtnQuickCrea) {
       JBtnQuickCrea_actionPerformed(oEvnt);
    } else if (oSrc == JLblHlSecur) {
       JLblHlSecur_actionPerformed(oEvnt);
    }
  }
  /** Shows the non-modal progress message and runs the AutoWizard creation process. */
  private void JBtnQuickCrea_actionPerformed(ActionEvent e){
    // A non-modal progress dialog stays on screen while the wizard works. If it cannot be created
    // the reference stays null and the wizard still runs.
    MsgQuiStaNmDlg               oMsgDlg           = null;
     try{
      oMsgDlg = new MsgQuiStaNmDlg(fParentFrame);
      oMsgDlg.setModal(false);
      // Because the dialog is non-modal, setVisible returns at once and the wizard's own modal
      // dialogs can open on top of it.
      oMsgDlg.setVisible(true);
    } catch (Exception oE) {
       oMsgDlg = null;
    }
    // The whole creation runs synchronously on the event thread, and the call returns on success,
    // on cancellation and on every error.
    performCertsQuickCreation(e, oMsgDlg);
    // The progress dialog is hidden however the wizard ended, since every exit of
    // performCertsQuickCreation comes back here.
    if (oMsgDlg != null) {
      oMsgDlg.setVisible(false);
      oMsgDlg = null;
    }
  }
  /** Process the AutoWizard's certificate and key store creation including the
   *  generation of parameters and user passwords (complex process). */
  private void performCertsQuickCreation(ActionEvent e, MsgQuiStaNmDlg oMsgDlg){
    // One slot shared as the result value of several dialogs. It is reset before each dialog so
    // that a dialog closing without a result reads as cancelled, because the checks treat values
    // of zero or below as a stop.
    int[]                        pnResElem         = new int[1];
    boolean                      fRelV35           = true;
    pnResElem[0] = -1;
    // The info page yields 1 or 2. A value of 2 clears fRelV35, which drops flags from both
    // configurations and leaves the client database with the root certificate only.
    if (!showQuickStartInfoPage(pnResElem)) return;
    if (pnResElem[0] == 2) fRelV35 = false;
    pnResElem[0] = -1;
    if (pclaFileDesc == null)
    {
      System.out.println("QuickCreate.performCertsQuickCreation: no FileDesc array passed.");
    }
    // The password dialog writes the chosen password into slot 0. The slot stays null when the
    // user cancels.
    char[][] arrPasswds  = new char[1][];
    arrPasswds[0] = null;
    try{
      NewPwdDialog      oNwPwdDlg;
      oNwPwdDlg = new NewPwdDialog(fParentFrame, claFSwiTo, arrPasswds);
      oNwPwdDlg.setModal(true);
      oNwPwdDlg.setVisible(true);
    } catch (Exception oExc) {
        arrPasswds[0] = null;
        showErrorMsgDialog(3, 0);
        return;
    }
    if (arrPasswds[0] == null) return;          // this is a cancellation
    // The wait cursor covers createSavePath. The original cursor is put back on its failure and
    // again just before the modal form opens, because setVisible blocks until the form closes.
    Cursor oOriCu      = this.fParentFrame.getCursor();  // remember the parent's current cursor
    this.fParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    int     nErr;
    String[] pszSaPaName   = new String[1];
    pszSaPaName[0] = null;
    // On success the save directory name is written into pszSaPaName[0]. It is later joined
    // directly with the default file names.
    if (!claFSwiTo.createSavePath(pszSaPaName)) {
      this.fParentFrame.setCursor(oOriCu);
      showErrorMsgDialog(2, 0);
      return;
    }

    // The form dialog fills these arrays. In the ints, index 0 is the version, 1 the algorithm (0
    // RSA, 2 DSA), 2 the value stored in Sty and 3 the key length given to parameter generation.
    // In the longs, index 0 is the validity start and 1 the validity end. In the strings, indexes
    // 0, 1 and 2 are the common names of the root, server and client, and the rest are subject
    // parts shared by all three.
    String[][]      pszLSSNFormData   = new String[1][5];
    int[][]         pnLSSNFormData    = new int[1][4];
    long[][]        plLSSNFormData    = new long[1][2];

    pnResElem[0] = -1;
    try {
      EnterQuCrDlg       oEntQuCrDlg;
      // fRelV35 is passed on so that the form matches the chosen variant.
      oEntQuCrDlg = new EnterQuCrDlg(fParentFrame, claFSwiTo, fRelV35,
                       pszLSSNFormData, pnLSSNFormData, plLSSNFormData, pnResElem);
      this.fParentFrame.setCursor(oOriCu);
      oEntQuCrDlg.setModal(true);
      oEntQuCrDlg.setVisible(true);
    } catch (Exception oExc) {
      this.fParentFrame.setCursor(oOriCu);
      showErrorMsgDialog(50, 0);
      pnResElem[0] = -1;
    }

    // Zero or below means the form was cancelled or could not be shown, so nothing has been
    // generated yet.
    if (pnResElem[0] <= 0) return;
    //  ---  now continue with the process of certificate and key creation.
    oMsgDlg.setStartProcessingText();

    // Out parameters for the generators: slot 0 receives the encoded bytes and pnTitLen[0] their
    // length. Both are cleared after each copy into a file descriptor so that the next generator
    // starts empty.
    byte[][]                 ppbyCertDe      = new byte[1][];
    ppbyCertDe[0] = null;
    int     nOffs;
    int[]   pnTitLen     = new int[1];
    pnTitLen[0] = 0;

    // --- configuration data of the server
    CF            oCreaF;
    // Settings object for the server configuration, handed whole to GenerateConfigDataEx. E
    // becomes 1 only when the descriptor type of file type 1 has bit 0x10 set.
    oCreaF = new CF();
    oCreaF.E = 0;
    int nFiTy = 1;
    if ((CmFileDesc.getFdFileType(nFiTy) & 0x10) != 0)
        oCreaF.E = 1;
    int     nPwdExpTime = 0;
    int     nFlgs    = 0;
    // With fRelV35 the flags gain 3|4 = 7, and the parent's try-out mode adds 0x80. Both together
    // give 0x87, which the byte cast keeps bit for bit even though the byte reads as -121.
    if (fRelV35) nFlgs |= 3 | 4;
    if ((SecuMgr.class.cast(fParentFrame)).bTryOut) nFlgs |= 0x80;
    int     nEcf     = 24;
    // All five bits 1, 2, 4, 8 and 0x10 are set, giving 31. The client configuration sets only
    // 0x10.
    int     nEcf2    = 0 | 1 | 2 | 4 | 8 | 0x10;
    oCreaF.Pf   = (byte) nFlgs;
    oCreaF.Ecf  = (byte) nEcf;
    oCreaF.Ecf2 = (short) nEcf2;
    oCreaF.Cpf  = 0;
    oCreaF.CaT  = 0;
    oCreaF.RnT  = 0;
    // The server uses Mcc 512 where the client uses 32, and both use CTo 60.
    oCreaF.Mcc  = 512;
    oCreaF.CTo  = 60;
    // A fixed six-byte list, written the same way for the client configuration.
    byte[] pbySVID = new byte[6];
    nOffs    = 0;
    pbySVID[nOffs++] = 0;
    pbySVID[nOffs++] = 4;
    pbySVID[nOffs++] = 0;
    pbySVID[nOffs++] = 60;
    pbySVID[nOffs++] = 0;
    pbySVID[nOffs++] = 47;
    oCreaF.CiL = pbySVID;

    // A fixed two-byte list. SCnP stays null for the server, and only the client configuration may
    // carry a name list.
    pbySVID = new byte[2];
    nOffs    = 0;
    pbySVID[nOffs++] = 1;
    pbySVID[nOffs++] = 0;
    oCreaF.CmL = pbySVID;
    oCreaF.SCnP = null;

    // header (type 19, length 6) followed by three pairs of values
    pbySVID = new byte[4 + 3 + 3];
    // After the ten writes nOffs is 10, and GenerateConfigDataEx receives it as the length of
    // pbySVID. The length field of 6 in the header matches the six value bytes that follow it.
    nOffs    = 0;
    pbySVID[nOffs++] = (byte)(19 >>> 8 & 255);
    pbySVID[nOffs++] = (byte)(19 & 255);
    pbySVID[nOffs++] = (byte)(6 >>> 8 & 255);
    pbySVID[nOffs++] = (byte)(6 & 255);
    pbySVID[nOffs++] = 2;
    pbySVID[nOffs++] = 1;
    pbySVID[nOffs++] = 4;
    pbySVID[nOffs++] = 1;
    pbySVID[nOffs++] = 6;
    pbySVID[nOffs++] = 1;
    // The sized array is replaced at once by getBytes, which encodes with the platform default
    // charset. The byte length can therefore differ from the character count for non-ASCII
    // passwords.
    byte[] pbyPswd  = new byte[arrPasswds[0].length];
    String            pszPwd    = new String(arrPasswds[0]);
    try{
      pbyPswd  = pszPwd.getBytes();
    } catch (Exception oExc) {
        pszPwd   = null;
        // An encoding failure reuses the configuration error message with the fixed sub-code -12.
        showErrorMsgDialog(4, -12);
        return;
    }
    pszPwd  = null;
    int     nResu;
    // A negative result stops the wizard with error 4. Otherwise ppbyCertDe[0] holds pnTitLen[0]
    // bytes of configuration data.
    nResu = hsslllib.GenerateConfigDataEx(pbyPswd, 0, pbyPswd.length,
                         nPwdExpTime, oCreaF, pbySVID, 0, nOffs, ppbyCertDe, pnTitLen);
    if (nResu < 0) {
      showErrorMsgDialog(4, nResu);
      return;
    }
    // Now create the config. data file with its description.
    String          pszCfgName   = new String("hserver.cfg");
    CmFileDesc      oCfgFiDe;
    oCfgFiDe = new CmFileDesc();
    // File types are 1-based, so type 1 reads entry 0 of both tables. The type id is the first 7
    // characters of the hsslglib.H4a entry.
    oCfgFiDe.szTypeID = new String(hsslglib.H4a[nFiTy-1], 0, 7);
    oCfgFiDe.szFullType = new String(CmFileDesc.IDFtdEnuTab[nFiTy-1]);
    oCfgFiDe.nFileType = nFiTy;
    oCfgFiDe.nFileSpec = CmFileDesc.getFdFileSpec(nFiTy, 0);
    // The descriptor gets its own copy of the password characters rather than a reference to
    // arrPasswds[0].
    oCfgFiDe.pcPassword[0] = new char[arrPasswds[0].length];
    for (int nI = 0; nI < arrPasswds[0].length; nI++)
        oCfgFiDe.pcPassword[0][nI] = arrPasswds[0][nI];
    oCfgFiDe.bPwdModfd = true;
    oCfgFiDe.pnPwdExpTime[0] = nPwdExpTime;
    // The header length is fixed at 80, and the data length comes from the generator. The bytes
    // are copied so that ppbyCertDe can be cleared for the next generator.
    oCfgFiDe.nHeaderLength = 80;
    oCfgFiDe.nDataLength = pnTitLen[0];
    oCfgFiDe.byData = new byte[pnTitLen[0]];
    for (int nI = 0; nI < pnTitLen[0]; nI++)
        oCfgFiDe.byData[nI] = ppbyCertDe[0][nI];
    // Marks the descriptor as new content that has not been written yet.
    oCfgFiDe.bModified = true;
    ppbyCertDe[0] = null;
    pnTitLen[0] = 0;

    // Out-parameter holders reused for the root, server and client certificates. pClImpl[0] is
    // overwritten for each new certificate, so the root stays reachable only through oImpCert.
    x1[]                     pClImpl         = new x1[1];
    byte[][]                 ppbyCertDe1     = new byte[1][];
    ppbyCertDe1[0] = null;
    int[]                    pnLen           = new int[1];
    pnLen[0] = -1;
    i2[]                     pIDERoot        = new i2[1];
    i2[]                     pIDESub         = new i2[1];
    x5dn[]                   pSanRoot        = new x5dn[1];
    int[][]                  pnPoCeVa        = new int[1][];
    // The root's generated private parameters. They are kept only long enough to derive the key
    // fields and are then passed to R6A and D1A.
    r3           pRSAPrivRoot    = null;
    d1           pDSAPrivRoot    = null;

    // A negative result is a failure of error 99. Zero is shown as error 98, whose text says the
    // seeding dialog was closed unexpectedly. Only a positive value continues.
    nErr        = FocPaDlg.m_seed_random_generator(fParentFrame, claFSwiTo);
    if (nErr < 0) {
      showErrorMsgDialog(99, nErr);   // generating keyed cert. failed.
      return;
    }
    if (nErr == 0) {
      showErrorMsgDialog(98, 0);
      return;
    }

    // Receives the generated key parameters. They are cast later by algorithm code: 0 selects the
    // RSA branch and 2 the DSA branch.
    Object[]                 ppoParamsGen    = new Object[1];
    String                   pszDFCNPr       = new String("Parameter generation for the root certificate");

    pnResElem[0] = 0;
    try{
      ScParamGen        oSPGen;
      // The last three arguments before the out parameters are the file type, the algorithm and
      // the key length from the form.
      oSPGen = new ScParamGen(fParentFrame, true, nFiTy, pnLSSNFormData[0][1],
                               pnLSSNFormData[0][3], ppoParamsGen, pszDFCNPr, pnResElem);
      oSPGen.setModal(true);
      oSPGen.setVisible(true);
    } catch (Exception oExc) {
        showErrorMsgDialog(51, 0);
        pnResElem[0] = -1;
    }

    // Zero, the preset value, or -1 after an exception both end the wizard with no files created.
    if (pnResElem[0] <= 0) return;       // cancellation

    // create the X1 root certificate structure
    nErr = h1.H1o0(pClImpl);
    // Every failure below follows the same pattern: show a numbered message carrying the library's
    // code, then return.
    if (nErr != 0) {
      showErrorMsgDialog(56, nErr);
      return;
    }
    x1             oImpCert       = pClImpl[0];
    ppbyCertDe1[0] = null;
    pnLen[0] = -1;
    // A version of 0 skips both conversion calls and leaves oImpCert.Ver as it was. Any other
    // value is passed through h1.H2D and h1.H1G into Ver before iVer is set.
    if (pnLSSNFormData[0][0] != 0) {
      nErr = h1.H2D(pnLSSNFormData[0][0], ppbyCertDe1, pnLen);
      if (nErr != 0) {
        showErrorMsgDialog(57, nErr);
        return;
      }
      nErr  = h1.H1G(oImpCert.Ver.p, 0, ppbyCertDe1[0], 0, pnLen[0], 1);
      if (nErr != 0) {
        showErrorMsgDialog(58, nErr);
        return;
      }
      ppbyCertDe1[0] = null;
      pnLen[0] = -1;
    }
    oImpCert.iVer       = pnLSSNFormData[0][0];

    ppbyCertDe1[0] = new byte[7];           // one byte more than necessary
    // Keys of 2048 bits or more get a 6-byte serial, smaller keys a 5-byte one. For example, 4096
    // gives 6 and 1024 gives 5.
    if (pnLSSNFormData[0][3] >= 2048) pnLen[0] = 6;
    else                              pnLen[0] = 5;
    // A non-zero result picks one of two messages: below -10 error 57, otherwise error 59. For
    // example, -20 shows 57 and -3 shows 59.
    nResu = claFSwiTo.createSerialNumber(ppbyCertDe1[0], pnLen[0]);
    if (nResu != 0) {
      if (nResu < -10) showErrorMsgDialog(57, nResu);
      else             showErrorMsgDialog(59, nResu);
      return;
    }
    // keep the root serial number to keep the other serial numbers distinct from it
    byte[] pbyRootSerNr = new byte[pnLen[0]];
    for (int nI = 0; nI < pnLen[0]; nI++)  pbyRootSerNr[nI] = ppbyCertDe1[0][nI];
    pIDERoot[0] = null;
    // The serial bytes go into pIDERoot[0], are copied into oImpCert.Ser, and only then is the
    // temporary descriptor released.
    nResu = h1.H1I(ppbyCertDe1[0] , 0, pnLen[0], 0, 1, pIDERoot);
    if (nResu != 0) {
      showErrorMsgDialog(60, nResu);
      return;
    }
    nErr    = hasn1hli.AllocCopyDatArrayDesc(pIDERoot[0], oImpCert.Ser);
    if (nErr != 0) {
      showErrorMsgDialog(61, nErr);
      return;
    }
    pIDERoot[0].f   &= ~1;  // reset permission to free datas
    h1.H1C(pIDERoot[0]);
    ppbyCertDe1[0] = null;
    pnLen[0] = -1;
    // Pty comes from the form's algorithm and Sty from its third int.
    oImpCert.Pty  = pnLSSNFormData[0][1];
    oImpCert.Sal  = oImpCert.Pty;   // the key of the root has the same algo as its signature
    oImpCert.Sty  = pnLSSNFormData[0][2];
    // A fresh descriptor with 18 slots receives the subject strings. PaKo.pnReqStringSortArray
    // maps loop position to slot, so the order of the switch cases must follow that table.
    nErr    = h1.H1D(pIDESub, 18);
    if (nErr != 0) {
      showErrorMsgDialog(62, nErr);
      return;
    }
    pIDESub[0].f |= 1;    // allow freeing
    String pszCaFT;
    int nInd;
    for (int nIx = 0; nIx < PaKo.pnReqStringSortArray.length; nIx++) {
      ppbyCertDe1[0] = null;
      switch (nIx) {
        case 0:
          pszCaFT = pszLSSNFormData[0][0];   // CommonName
          break;
        case 1:
          pszCaFT = pszLSSNFormData[0][3];
          break;
        case 2:
          pszCaFT = pszLSSNFormData[0][5];
          break;
        case 3:
          pszCaFT = pszLSSNFormData[0][4];
          break;
        default:
          // Loop positions beyond 3 get no string, so their slots are given length 0.
          pszCaFT = null;
      }
      // A null conversion result yields length 0 rather than a missing entry. The offset is always
      // reset to 0.
      ppbyCertDe1[0] = CmFileDesc.fromJavaStringToStringArray(pszCaFT);
      nInd        = PaKo.pnReqStringSortArray[nIx];
      pIDESub[0].p[nInd].b = ppbyCertDe1[0];
      if (ppbyCertDe1[0] == null) pIDESub[0].p[nInd].l   = 0;
      else                         pIDESub[0].p[nInd].l   = ppbyCertDe1[0].length;
      pIDESub[0].p[nInd].o   = 0;
    }
    ppbyCertDe1[0] = null;
    // convert the Java-String array ...
    nErr = hasn1hli.FromStringArrayToASN1_DN(pIDESub[0], 0, pSanRoot);
    if (nErr != 0) {
      showErrorMsgDialog(63, nErr);
      return;
    }
    // The converted subject becomes SRD. IRD is built from SRD.c and then receives a copy of SRD,
    // which makes the root its own issuer.
    oImpCert.SRD    = pSanRoot[0];
    oImpCert.IRD    = h1.H5C(oImpCert.SRD.c, 0, 0, 0); // for simplicity ISS.= SUBJ.
    if (oImpCert.IRD == null) {
      showErrorMsgDialog(62, -62);
      return;
    }
    nErr    = hasn1hli.AllocCopyX501DnDesc(oImpCert.SRD, oImpCert.IRD);    // root: ISS.= SUBJ.
    if (nErr != 0) {
      showErrorMsgDialog(75, nErr);
      return;
    }
    // validity start
    pnPoCeVa[0] = new int[8];
    // The form's value is divided by 1000 before conversion. For example, 86400000 becomes 86400.
    nErr = h1.H1y1(plLSSNFormData[0][0] / 1000L, 1, pnPoCeVa[0]);
    if (nErr != 0) {
      showErrorMsgDialog(64, nErr);
      return;
    }
    nErr = hasn1hli.ToASN1_TimeString(pnPoCeVa[0], 1, pIDERoot);  // result is in UTC format
    if (nErr == -2601) {        // not representable as UTC time, use the second format
      nErr = hasn1hli.ToASN1_TimeString(pnPoCeVa[0], 2, pIDERoot);
      if (nErr != 0) {
        showErrorMsgDialog(65, nErr);
        return;
      }
    } else {
      if (nErr != 0) {
        showErrorMsgDialog(65, nErr);
        return;
      }
    }
    // The encoded start time is copied into NBe. The server and client certificates later copy NBe
    // and NAf from the root, so all three share one validity period.
    nErr = hasn1hli.AllocCopyDatArrayDesc(pIDERoot[0], oImpCert.NBe);
    if (nErr != 0) {
      showErrorMsgDialog(61, nErr);
      return;
    }
    // validity end
    nErr = h1.H1y1(plLSSNFormData[0][1] / 1000L, 1, pnPoCeVa[0]);
    if (nErr != 0) {
      showErrorMsgDialog(64, nErr);
      return;
    }
    nErr = hasn1hli.ToASN1_TimeString(pnPoCeVa[0], 1, pIDERoot);  // result is in UTC format
    if (nErr == -2601) {        // not representable as UTC time, use the second format
      nErr = hasn1hli.ToASN1_TimeString(pnPoCeVa[0], 2, pIDERoot);
      if (nErr != 0) {
        showErrorMsgDialog(65, nErr);
        return;
      }
    } else {
      if (nErr != 0) {
        showErrorMsgDialog(65, nErr);
        return;
      }
    }
    // The end time goes into NAf. The time buffer is then no longer needed.
    nErr = hasn1hli.AllocCopyDatArrayDesc(pIDERoot[0], oImpCert.NAf);
    if (nErr != 0) {
      showErrorMsgDialog(61, nErr);
      return;
    }
    pnPoCeVa[0] = null;
    pClImpl[0]  = oImpCert;
    // Role 1 selects the root key-usage value and the extra basic-constraints bit.
    setCertExtensions_KUF_BCM(pClImpl, 1, pnLSSNFormData[0][1]);   // root certificate
    // The private parameters become pKy. Any algorithm other than 0 or 2 forces -1 and error 66.
    switch (pnLSSNFormData[0][1]) {
      case 0:                      // RSA
        pRSAPrivRoot = (r3)ppoParamsGen[0];
        nErr = hasn1hli.FromRSAPrivParamsToArrayDesc(pRSAPrivRoot, pIDERoot);
        break;
      case 2:                      // DSA
        pDSAPrivRoot = (d1)ppoParamsGen[0];
        nErr = hasn1hli.FromDSAPrivParamsToArrayDesc(pDSAPrivRoot, pIDERoot);
        break;
      default:
        nErr = -1;
    }
    if (nErr != 0) {
      showErrorMsgDialog(66, nErr);
      return;
    }
    oImpCert.pKy = pIDERoot[0];
    oImpCert.Ppt = pnLSSNFormData[0][1];
    // The public parameters are derived from the same private object and stored in SPar. A failure
    // shows error 67.
    switch (pnLSSNFormData[0][1]) {
      case 0:
        nErr = hasn1hli.FromRSAPubParamsToArrayDesc(pRSAPrivRoot, pIDERoot);
        break;
      case 2:
        nErr = hasn1hli.FromDSAPubParamsToArrayDesc(pDSAPrivRoot, pIDERoot);
        break;
      default:
        nErr = -1;
    }
    if (nErr != 0) {
      showErrorMsgDialog(67, nErr);
      return;
    }

    oImpCert.SPar = pIDERoot[0];
    // A copy of pKy is converted into ppRsaPr or ppDsaPr according to Ppt. That root key material
    // is passed to every FromCertStrucToASN1Cert call that follows, for the root as well as for
    // the server and client certificates.
    i2     oPBLoc = new i2();
    nErr = hasn1hli.AllocCopyDatArrayDesc(oImpCert.pKy, oPBLoc);
    if (nErr != 0) {
      showErrorMsgDialog(61, nErr);
      return;
    }
    r3[]  ppRsaPr  = new r3[1];
    ppRsaPr[0] = null;
    d1[]  ppDsaPr = new d1[1];
    ppDsaPr[0] = null;
    switch (oImpCert.Ppt) {
      case 0:
        nErr = h1.H1Q(oPBLoc, ppRsaPr);
        break;
      case 2:
        nErr = h1.H1R(oPBLoc, ppDsaPr);
        break;
      default:
        nErr = -1;
    }
    // Cleanup runs before nErr is checked, so the copy and the root's private objects are released
    // even when the conversion failed. R6A and D1A are both called unconditionally, and one of
    // them receives null.
    oPBLoc.f |= 2;
    h1.H1C(oPBLoc);
    oPBLoc = null;
    r6.R6A(pRSAPrivRoot);
    pRSAPrivRoot = null;
    d3.D1A(pDSAPrivRoot);
    pDSAPrivRoot = null;
    if (nErr != 0) {
      showErrorMsgDialog(69, nErr);  // converting ASN.1 failed
      return;
    }

    // --- certificate database of the server: root certificate and server certificate
    int nSrvFiTy     = 3;
    int nSrvExpTime  = 0;
    // The alias is built from the root common name and the validity end, and its length comes back
    // in pnLen[0].
    byte[] pbyRootAlias = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo,
                          pszLSSNFormData[0][0], plLSSNFormData[0][1], pnLen);
    int nRootAlLen    = pnLen[0];
    pnLen[0] = -1;
    // The root is encoded with the role arguments 1, 1 and 0, 0. The server and client
    // certificates use 2, 2 and 5, 3. The resulting bytes land in ppbyCertDe1[0] with length
    // pnLen[0].
    nErr = hasn1hli.FromCertStrucToASN1Cert(oImpCert,
                         1, 1, ppRsaPr[0], ppDsaPr[0],
                         pbyPswd, pbyPswd.length, 0, 0,
                         pbyRootAlias, nRootAlLen, 1, 1, ppbyCertDe1, pnLen);
    if (nErr != 0) {
      showErrorMsgDialog(68, nErr);
      return;
    }
    // Slot 0 of the certificate array holds the root and slot 1 the server certificate. pArrAlNa
    // and pnVerVal use the same slots, so the three must stay parallel for H5H.
    i2[]       pArr2Root  = new i2[2];
    nErr = h1.H1D(pArr2Root, 2);     // allocate key array dsc.'s for 2 certificates
    if (nErr != 0) {
      showErrorMsgDialog(62, nErr);
      return;
    }
    pArr2Root[0].p[0].b = ppbyCertDe1[0];
    pArr2Root[0].p[0].o    = 0;
    pArr2Root[0].p[0].l    = pnLen[0];
    i2[]       pArrAlNa  = new i2[1];
    nErr = h1.H1D(pArrAlNa, 2);
    if (nErr != 0) {
      showErrorMsgDialog(62, nErr);
      return;
    }
    pArrAlNa[0].p[0].b  = pbyRootAlias;
    pArrAlNa[0].p[0].o = 0;
    pArrAlNa[0].p[0].l = nRootAlLen;
    int                      pnVerVal[]        = new int[2];
    // The root entry is tagged 1 here and the server entry is tagged 2 later.
    pnVerVal[0] = 1;

    Object[]            ppoParamsGen2  = new Object[1];
    pnResElem[0] = 0;
    try{
      ScParamGen                scParGen;
      // A second, separate key generation for the server, with the server file type and the same
      // algorithm and key length as the root.
      scParGen = new ScParamGen(fParentFrame, true, nSrvFiTy,
                  pnLSSNFormData[0][1], pnLSSNFormData[0][3], 
                  ppoParamsGen2, new String("Parameter generation for the server"), pnResElem);
      scParGen.setModal(true);
      scParGen.setVisible(true);
    } catch (Exception oExc) {
        showErrorMsgDialog(51, 0);
        pnResElem[0] = -1;
    }
    if (pnResElem[0] <= 0) return;       // cancellation
    ppbyCertDe1[0] = null;
    pnLen[0] = -1;
    // A new object for the server certificate. Reusing pClImpl does not affect oImpCert, which
    // still references the root.
    nErr = h1.H1o0(pClImpl);
    if (nErr != 0) {
      showErrorMsgDialog(56, nErr);
      return;
    }
    x1  oSrvCert = pClImpl[0];
    if (pnLSSNFormData[0][0] != 0) {
      nErr = h1.H2D(pnLSSNFormData[0][0], ppbyCertDe1, pnLen);
      if (nErr != 0) {
        showErrorMsgDialog(57, nErr);
        return;
      }
      nErr  = h1.H1G(oSrvCert.Ver.p, 0, ppbyCertDe1[0], 0, pnLen[0], 1);
      if (nErr != 0) {
        showErrorMsgDialog(58, nErr);
        return;
      }
      ppbyCertDe1[0] = null;
      pnLen[0] = -1;
    }
    oSrvCert.iVer   = pnLSSNFormData[0][0];

    // get a serial number for the server certificate
    ppbyCertDe1[0] = new byte[6];
    pnLen[0] = 5;
    if (pnLen[0] > pbyRootSerNr.length)
      pnLen[0] = pbyRootSerNr.length;  // take the possible minimum length
    // New serials are drawn until hsslglib.H5B against the root serial returns non-zero, with at
    // most 16112 draws. After the last draw the serial is set to 2, 3, 4, 5, 6.
    int nTries = 0;
    while (true) {
      nResu = claFSwiTo.createSerialNumber(ppbyCertDe1[0], pnLen[0]);
      if (nResu != 0) {
        if (nResu < -10) showErrorMsgDialog(57, nResu);
        else             showErrorMsgDialog(59, nResu);
        return;
      }
      nTries++;
      if (hsslglib.H5B(ppbyCertDe1[0] , 0, pbyRootSerNr, 0, pnLen[0]) != 0) break;
      if (nTries < 16112) continue;         // try it maximum the given number of times
      // else fill the range, like 2, 3, 4, ....
      for (int nI = 0; nI < pnLen[0]; nI++)
        ppbyCertDe1[0][nI] = (byte)(nI + 2);
      break;
    }
    byte[] pbySrvSerNr = new byte[pnLen[0]];
    for (int nI = 0; nI < pnLen[0]; nI++)  pbySrvSerNr[nI] = ppbyCertDe1[0][nI];
    pIDERoot[0] = null;
    nResu = h1.H1I(ppbyCertDe1[0] , 0, pnLen[0], 0, 1, pIDERoot);
    if (nResu != 0) {
      showErrorMsgDialog(60, nResu);
      return;
    }
    nErr      = hasn1hli.AllocCopyDatArrayDesc(pIDERoot[0], oSrvCert.Ser);
    if (nErr != 0) {
      showErrorMsgDialog(61, nErr);
      return;
    }
    pIDERoot[0].f   &= ~1;  // reset permission to free datas
    h1.H1C(pIDERoot[0]);
    ppbyCertDe1[0] = null;
    pnLen[0] = -1;
    // Sal takes the root's algorithm because the root's key material is used when this certificate
    // is encoded.
    oSrvCert.Pty  = pnLSSNFormData[0][1];
    oSrvCert.Sal  = oImpCert.Pty;
    oSrvCert.Sty  = pnLSSNFormData[0][2];
    nErr = h1.H1D(pIDESub, 18);
    if (nErr != 0) {
      showErrorMsgDialog(62, nErr);
      return;
    }
    pIDESub[0].f |= 1;    // allow freeing
    // The same slot mapping as for the root, except that loop position 0 takes the server common
    // name.
    for (int nIx = 0; nIx < PaKo.pnReqStringSortArray.length; nIx++) {
      ppbyCertDe1[0] = null;
      switch (nIx) {
        case 0:
          pszCaFT = pszLSSNFormData[0][1];   // CommonName
          break;
        case 1:
          pszCaFT = pszLSSNFormData[0][3];
          break;
        case 2:
          pszCaFT = pszLSSNFormData[0][5];
          break;
        case 3:
          pszCaFT = pszLSSNFormData[0][4];
          break;
        default:
          pszCaFT = null;
      }
      ppbyCertDe1[0] = CmFileDesc.fromJavaStringToStringArray(pszCaFT);
      nInd       = PaKo.pnReqStringSortArray[nIx];
      pIDESub[0].p[nInd].b = ppbyCertDe1[0];
      if (ppbyCertDe1[0] == null) pIDESub[0].p[nInd].l   = 0;
      else                         pIDESub[0].p[nInd].l   = ppbyCertDe1[0].length;
      pIDESub[0].p[nInd].o   = 0;
    }
    ppbyCertDe1[0] = null;
    nErr = hasn1hli.FromStringArrayToASN1_DN(pIDESub[0], 0, pSanRoot);
    if (nErr != 0) {
      showErrorMsgDialog(63, nErr);
      return;
    }
    oSrvCert.SRD    = pSanRoot[0];
    // The issuer is built from the root subject, not from the server subject, so the server
    // certificate chains to the root.
    oSrvCert.IRD    = h1.H5C(oImpCert.SRD.c, 0, 0, 0); // issuer is the root subject
    if (oSrvCert.IRD == null) {
      showErrorMsgDialog(62, -62);
      return;
    }
    nErr = hasn1hli.AllocCopyX501DnDesc(oImpCert.SRD, oSrvCert.IRD);
    if (nErr != 0) {
      showErrorMsgDialog(75, nErr);
      return;
    }
    nErr = hasn1hli.AllocCopyDatArrayDesc(oImpCert.NBe, oSrvCert.NBe);
    if (nErr != 0) {
      showErrorMsgDialog(61, nErr);
      return;
    }
    nErr = hasn1hli.AllocCopyDatArrayDesc(oImpCert.NAf, oSrvCert.NAf);
    if (nErr != 0) {
      showErrorMsgDialog(61, nErr);
      return;
    }
    // The server's own private parameters supply pKy and SPar. They are passed to R6A and D1A
    // before nErr is checked, so they are released on failure too.
    r3           pRSAPrivSub     = null;
    d1           pDSAPrivSub     = null;
    switch (pnLSSNFormData[0][1]) {
      case 0:
        pRSAPrivSub = (r3)ppoParamsGen2[0];
        nErr = hasn1hli.FromRSAPrivParamsToArrayDesc(pRSAPrivSub, pIDERoot);
        break;
      case 2:
        pDSAPrivSub = (d1)ppoParamsGen2[0];
        nErr = hasn1hli.FromDSAPrivParamsToArrayDesc(pDSAPrivSub, pIDERoot);
        break;
      default:
        nErr = -1;
    }
    if (nErr != 0) {
      showErrorMsgDialog(66, nErr);
      return;
    }
    oSrvCert.pKy = pIDERoot[0];

    switch (pnLSSNFormData[0][1]) {
      case 0:
        nErr = hasn1hli.FromRSAPubParamsToArrayDesc(pRSAPrivSub, pIDERoot);
        break;
      case 2:
        nErr = hasn1hli.FromDSAPubParamsToArrayDesc(pDSAPrivSub, pIDERoot);
        break;
      default:
        nErr = -1;
    }
    r6.R6A(pRSAPrivSub);
    pRSAPrivSub = null;
    d3.D1A(pDSAPrivSub);
    pDSAPrivSub = null;
    if (nErr != 0) {
      showErrorMsgDialog(67, nErr);
      return;
    }
    oSrvCert.SPar = pIDERoot[0];
    pClImpl[0]  = oSrvCert;
    // Role 2 gives the server key-usage value and basic constraints without the root's extra bit.
    setCertExtensions_KUF_BCM(pClImpl, 2, pnLSSNFormData[0][1]);   // not-root categ.!

    // The server alias uses the server common name and the same validity end.
    byte[] pbySrvAlias = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo,
             pszLSSNFormData[0][1], plLSSNFormData[0][1], pnLen);
    int nSrvAlLen    = pnLen[0];
    pnLen[0] = -1;
    nErr  = hasn1hli.FromCertStrucToASN1Cert(oSrvCert,
               2, 2, ppRsaPr[0], ppDsaPr[0],
               pbyPswd, pbyPswd.length, 5, 3,
               pbySrvAlias, nSrvAlLen, 1, 1, ppbyCertDe1, pnLen);
    if (nErr != 0) {
      showErrorMsgDialog(68, nErr);
      return;
    }
    // Slot 1 is filled only now, after the server certificate encoded successfully.
    pArr2Root[0].p[1].b = ppbyCertDe1[0];
    pArr2Root[0].p[1].o  = 0;
    pArr2Root[0].p[1].l  = pnLen[0];
    pArrAlNa[0].p[1].b = pbySrvAlias;
    pArrAlNa[0].p[1].o  = 0;
    pArrAlNa[0].p[1].l  = nSrvAlLen;
    pnVerVal[1] = 2;

    ct[]  pCertTree  = new ct[1];
    pCertTree[0] = null;
    // The two encoded certificates are read back into a tree. The check below requires exactly two
    // entries across all counters, exactly one in rc and none in sc, and anything else shows error
    // 71 with -39.
    nErr = h1.H1ra(pArr2Root[0], 2, 3, 0, pbyPswd, pbyPswd.length, pCertTree);
    if (nErr != 0) {
      showErrorMsgDialog(70, nErr);
      return;
    }
    // expected: one root and one server certificate
    if ( !((pCertTree[0].rc + pCertTree[0].sc + pCertTree[0].rsc + pCertTree[0].dsc + pCertTree[0].dhrc + pCertTree[0].dhdc) == 2
        && (pCertTree[0].rc == 1) && (pCertTree[0].sc == 0)) ) {
      showErrorMsgDialog(71, -39);
      return;
    }
    ppbyCertDe[0] = null;
    pnTitLen[0] = 0;
    // Runs on the two-entry array before the database bytes are generated.
    Large_cert_warning.m_check_cert_len(pArr2Root[0], 2);
    // Builds the server database from two entries with tags 1 and 2. A negative result shows error
    // 72.
    nResu = hsslglib.H5H(pbyPswd, 0, pbyPswd.length, nSrvExpTime, nSrvFiTy, 2,
               pnVerVal, pArr2Root[0], pArrAlNa[0], ppbyCertDe, pnTitLen);
    if (nResu < 0) {
      showErrorMsgDialog(72, nResu);
      return;
    }
    // Now create this (server) cert. data file with its description.
    String      pszSrvDbName = new String("hserver.cdb");
    // Filled the same way as the configuration descriptor, but with file type 3 and the database
    // bytes.
    CmFileDesc  oSrvDbFiDe = new CmFileDesc();
    oSrvDbFiDe.szTypeID = new String(hsslglib.H4a[nSrvFiTy-1], 0, 7);
    oSrvDbFiDe.szFullType = new String(CmFileDesc.IDFtdEnuTab[nSrvFiTy-1]);
    oSrvDbFiDe.nFileType = nSrvFiTy;
    oSrvDbFiDe.nFileSpec = CmFileDesc.getFdFileSpec(nSrvFiTy, 0);
    oSrvDbFiDe.pcPassword[0] = new char[arrPasswds[0].length];
    for (int nI = 0; nI < arrPasswds[0].length; nI++)
        oSrvDbFiDe.pcPassword[0][nI] = arrPasswds[0][nI];
    oSrvDbFiDe.bPwdModfd = true;
    oSrvDbFiDe.pnPwdExpTime[0] = nSrvExpTime;
    oSrvDbFiDe.nHeaderLength = 80;
    oSrvDbFiDe.nDataLength = pnTitLen[0];
    oSrvDbFiDe.byData = new byte[pnTitLen[0]];
    for (int nI = 0; nI < pnTitLen[0]; nI++)
        oSrvDbFiDe.byData[nI] = ppbyCertDe[0][nI];
    oSrvDbFiDe.bModified = true;

    // check the default file names of the server files
    String[]   pszSrvNames  = new String[4];
    pszSrvNames[0] = pszCfgName;
    pszSrvNames[1] = pszSrvDbName;
    pszSrvNames[2] = null;
    pszSrvNames[3] = null;
    // When bit 4 of the environment flags is set, an existing configuration file leads to a
    // question to the user. When it is clear, any existing file silently drops the default names.
    int nOvuser = claFSwiTo.getMainProgEnvFlags() & 4;
    int pnDefDirRes  = checkDefaultFileNames(pszSaPaName[0], pszSrvNames, nOvuser);
    // A negative value is a check error. 15 means the user refused to overwrite and ends the
    // wizard without a message. 0 continues.
    if (pnDefDirRes < 0) {
      showErrorMsgDialog(5, pnDefDirRes);
      return;
    } else
    if (pnDefDirRes > 8) return;
    int[]         tFType    = new int[2];
    tFType[0] = oCfgFiDe.nFileType;
    tFType[1] = oSrvDbFiDe.nFileType;
    pnResElem[0] = -1;
    (SecuMgr.class.cast(fParentFrame)).validateNewFilenamesInCmFd( pszSaPaName[0], pszSrvNames,
                                tFType, pnResElem);
    // A negative result shows error 6 with -55. A result of 0 clears path and full names, and any
    // positive result keeps the save path and whatever full names the check supplied.
    if (pnResElem[0] < 0) {
      showErrorMsgDialog(6, -55);
      return;
    }
    if (pnResElem[0] == 0) {
      oCfgFiDe.szPath          = null;
      oSrvDbFiDe.szPath        = null;
      oCfgFiDe.szFullFileName  = null;
      oSrvDbFiDe.szFullFileName = null;
    } else {
      oCfgFiDe.szPath          = new String(pszSaPaName[0]);
      oSrvDbFiDe.szPath        = new String(pszSaPaName[0]);
      if (pszSrvNames[2] != null) oCfgFiDe.szFullFileName   = new String(pszSrvNames[2]);
      if (pszSrvNames[3] != null) oSrvDbFiDe.szFullFileName = new String(pszSrvNames[3]);
    }
    oCfgFiDe.szFileName      = pszSrvNames[0];
    oSrvDbFiDe.szFileName    = pszSrvNames[1];
    // Each descriptor receives a hash id from the parent. When both get the same id, the database
    // id is raised to the next id not yet present. For example, if both get 7 and 8 is taken, the
    // database gets 9.
    CmFileDesc[]   atSaArArr     = new CmFileDesc[1];
    atSaArArr[0] = oCfgFiDe;
    (SecuMgr.class.cast(fParentFrame)).setHashIdToCurrentFileDesc(atSaArArr);
    atSaArArr[0] = oSrvDbFiDe;
    (SecuMgr.class.cast(fParentFrame)).setHashIdToCurrentFileDesc(atSaArArr);
    if (oCfgFiDe.nHashID == oSrvDbFiDe.nHashID) {
      int      nTmpID      = oSrvDbFiDe.nHashID + 1;
      while ((SecuMgr.class.cast(fParentFrame)).existsHashIdInFD(nTmpID)) {
        nTmpID++;
      }
      oSrvDbFiDe.nHashID  = nTmpID;  // increase the number
    }
    // Each descriptor lists the other's id, which links configuration and database as a pair.
    oSrvDbFiDe.pnCorrList  = new int[1];
    oSrvDbFiDe.pnCorrList[0] = oCfgFiDe.nHashID;
    oCfgFiDe.pnCorrList = new int[1];
    oCfgFiDe.pnCorrList[0] = oSrvDbFiDe.nHashID;
    
    int[]         pnAddedIx       = new int[1];
    pnAddedIx[0] = oCfgFiDe.nHashID;

    // A negative index hands control to handleCheckFOandGD(3) and the wizard continues with the
    // client files. With Alt held during the click the index is printed to the console.
    int nAddIdx = (SecuMgr.class.cast(fParentFrame)).addNewFdToFileDesc( oCfgFiDe,
                                     oSrvDbFiDe, 0, pnAddedIx, true);
    if (nAddIdx < 0) {
      (SecuMgr.class.cast(fParentFrame)).handleCheckFOandGD(3);
    } else if ((e.getModifiers() & ActionEvent.ALT_MASK) != 0) {
      System.out.println("QuickCreate.performCertsQuickCreation: Files " +
         oCfgFiDe.szFileName + " and " + oSrvDbFiDe.szFileName
         + " added to the main HL Security Units array at index " + nAddIdx + '.');
    }
    ppbyCertDe[0] = null;
    pnTitLen[0] = 0;

    // --- configuration data of the client
    CF            oClCreaF;
    // Settings for the client configuration, file type 2. E follows the same 0x10 rule as for the
    // server.
    oClCreaF = new CF();
    oClCreaF.E = 0;
    int nClFiTy = 2;
    if ((CmFileDesc.getFdFileType(nClFiTy) & 0x10) != 0)
        oClCreaF.E = 1;
    int     nClExpTime = 0;
    int     nClFlgs  = 0;
    // The flags gain 3 with fRelV35 and 8 when environment bit 4 is clear, and 0x80 in try-out
    // mode. For example, fRelV35 with bit 4 clear and no try-out gives 11.
    if (fRelV35) nClFlgs |= 3;
    int     nClEcf   = 24;
    if ((claFSwiTo.getMainProgEnvFlags() & 4) == 0) nClFlgs |= 8;
    if ((SecuMgr.class.cast(fParentFrame)).bTryOut) nClFlgs |= 0x80;
    int     nClEcf2  = 0 | 0x10;
    oClCreaF.Pf   = (byte) nClFlgs;
    oClCreaF.Ecf  = (byte) nClEcf;
    oClCreaF.Ecf2 = (short) nClEcf2;
    oClCreaF.Cpf  = 0;
    oClCreaF.CaT  = 0;
    oClCreaF.RnT  = 0;
    oClCreaF.Mcc  = 32;
    oClCreaF.CTo  = 60;
    pbySVID = new byte[6];
    nOffs    = 0;
    pbySVID[nOffs++] = 0;
    pbySVID[nOffs++] = 4;
    pbySVID[nOffs++] = 0;
    pbySVID[nOffs++] = 60;
    pbySVID[nOffs++] = 0;
    pbySVID[nOffs++] = 47;
    oClCreaF.CiL = pbySVID;

    pbySVID = new byte[2];
    nOffs    = 0;
    pbySVID[nOffs++] = 1;
    pbySVID[nOffs++] = 0;
    oClCreaF.CmL = pbySVID;

    // server name: one name entry, its length and its characters (2 bytes each)
    byte[]   pbySCnP    = null;
    // Only when flag 8 is set is the server common name embedded: one name entry, a two-byte
    // big-endian length, then each character as two big-endian bytes. For "ab" the array is
    // 2*2+2+2 = 8 bytes: 0, 1, 0, 2, 0, 97, 0, 98.
    if ((nClFlgs & 8) != 0) {
      int nNaLe     = 1;
      int nLen      = pszLSSNFormData[0][1].length();
      pbySCnP       = new byte[nLen * 2 + nNaLe * 2 + 2];
      nOffs          = 0;
      pbySCnP[nOffs++] = 0;
      pbySCnP[nOffs++] = (byte)(nNaLe & 255);
      pbySCnP[nOffs++] = (byte)(nLen >>> 8 & 255);
      pbySCnP[nOffs++] = (byte)(nLen & 255);
      for (int nI = 0; nI < nLen; nI++) {
        char cCha = pszLSSNFormData[0][1].charAt(nI);
        pbySCnP[nOffs++] = (byte)(cCha >>> 8 & 255);
        pbySCnP[nOffs++] = (byte)(cCha & 255);
      }
    }
    // With flag 8 clear, SCnP stays null, as it does for the server.
    oClCreaF.SCnP = pbySCnP;

    // header (type 19, length 6) followed by three pairs of values
    pbySVID = new byte[4 + 3 + 3];
    // The same ten-byte list as for the server, again passed with length 10.
    nOffs    = 0;
    pbySVID[nOffs++] = (byte)(19 >>> 8 & 255);
    pbySVID[nOffs++] = (byte)(19 & 255);
    pbySVID[nOffs++] = (byte)(6 >>> 8 & 255);
    pbySVID[nOffs++] = (byte)(6 & 255);
    pbySVID[nOffs++] = 2;
    pbySVID[nOffs++] = 1;
    pbySVID[nOffs++] = 4;
    pbySVID[nOffs++] = 1;
    pbySVID[nOffs++] = 6;
    pbySVID[nOffs++] = 1;
    byte[] pbyClPswd  = new byte[arrPasswds[0].length];
    // The password is encoded again with the default charset. From here on the client files and
    // the export use these bytes.
    String            pszClPwd    = new String(arrPasswds[0]);
    try{
      pbyClPswd  = pszClPwd.getBytes();
    } catch (Exception oExc) {
        pszClPwd   = null;
        showErrorMsgDialog(4, -12);
        return;
    }
    pszClPwd  = null;
    // A negative result shows error 4. Otherwise the client configuration bytes are in
    // ppbyCertDe[0].
    nResu = hsslllib.GenerateConfigDataEx(pbyClPswd, 0, pbyClPswd.length,
                         nClExpTime, oClCreaF, pbySVID, 0, nOffs, ppbyCertDe, pnTitLen);
    if (nResu < 0) {
      showErrorMsgDialog(4, nResu);
      return;
    }
    String          pszClCfgName   = new String("hclient.cfg");
    // Filled the same way as the server configuration descriptor, but with file type 2.
    CmFileDesc      oClCfgFiDe = new CmFileDesc();
    oClCfgFiDe.szTypeID = new String(hsslglib.H4a[nClFiTy-1], 0, 7);
    oClCfgFiDe.szFullType = new String(CmFileDesc.IDFtdEnuTab[nClFiTy-1]);
    oClCfgFiDe.nFileType = nClFiTy;
    oClCfgFiDe.nFileSpec = CmFileDesc.getFdFileSpec(nClFiTy, 0);
    oClCfgFiDe.pcPassword[0] = new char[arrPasswds[0].length];
    for (int nI = 0; nI < arrPasswds[0].length; nI++)
        oClCfgFiDe.pcPassword[0][nI] = arrPasswds[0][nI];
    oClCfgFiDe.bPwdModfd = true;
    oClCfgFiDe.pnPwdExpTime[0] = nClExpTime;
    oClCfgFiDe.nHeaderLength = 80;
    oClCfgFiDe.nDataLength = pnTitLen[0];
    oClCfgFiDe.byData = new byte[pnTitLen[0]];
    for (int nI = 0; nI < pnTitLen[0]; nI++)
        oClCfgFiDe.byData[nI] = ppbyCertDe[0][nI];
    oClCfgFiDe.bModified = true;
    ppbyCertDe[0] = null;
    pnTitLen[0] = 0;

    // --- certificate database of the client: root certificate and optional client certificate
    int nClDbFiTy    = 4;
    int nClDbExpTime = 0;
    byte[] pbyClRootAlias = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo,
                          pszLSSNFormData[0][0], plLSSNFormData[0][1], pnLen);
    int nClRootAlLen  = pnLen[0];
    pnLen[0] = -1;
    // The root is encoded again, this time with the client password bytes, because it becomes the
    // first entry of the client database.
    nErr = hasn1hli.FromCertStrucToASN1Cert(oImpCert,
                         1, 1, ppRsaPr[0], ppDsaPr[0],
                         pbyClPswd, pbyClPswd.length, 0, 0,
                         pbyClRootAlias, nClRootAlLen, 1, 1, ppbyCertDe1, pnLen);
    if (nErr != 0) {
      showErrorMsgDialog(68, nErr);
      return;
    }
    i2[]  pArrCl  = new i2[1];
    // Both arrays get two slots only when a client certificate follows, which happens only with
    // fRelV35. Otherwise they hold the root alone.
    if (!fRelV35) nErr = h1.H1D(pArrCl, 1);
    else          nErr = h1.H1D(pArrCl, 2);
    if (nErr != 0) {
      showErrorMsgDialog(62, nErr);
      return;
    }
    pArrCl[0].p[0].b = ppbyCertDe1[0];
    pArrCl[0].p[0].o = 0;
    pArrCl[0].p[0].l = pnLen[0];
    i2[]  pArrClAlNa  = new i2[1];
    if (!fRelV35) nErr = h1.H1D(pArrClAlNa, 1);
    else          nErr = h1.H1D(pArrClAlNa, 2);
    if (nErr != 0) {
      showErrorMsgDialog(62, nErr);
      return;
    }
    pArrClAlNa[0].p[0].b = pbyClRootAlias;
    pArrClAlNa[0].p[0].o = 0;
    pArrClAlNa[0].p[0].l = nClRootAlLen;
    int[] pnClVerVal;
    if (!fRelV35) pnClVerVal = new int[1];
    else          pnClVerVal = new int[2];
    pnClVerVal[0] = 1;
    // The client certificate is built only with fRelV35. Its steps follow the server certificate,
    // with role 3 and the client common name.
    if (fRelV35) {
      Object[]            ppoParamsGen3  = new Object[1];
      pnResElem[0] = 0;
      try{
        ScParamGen                scParGen;
        // A third key generation, with the client database file type.
        scParGen = new ScParamGen(fParentFrame, true, nClDbFiTy,
                    pnLSSNFormData[0][1], pnLSSNFormData[0][3], 
                    ppoParamsGen3, new String("Parameter generation for the client"), pnResElem);
        scParGen.setModal(true);
        scParGen.setVisible(true);
      } catch (Exception oExc) {
          showErrorMsgDialog(51, 0);
          pnResElem[0] = -1;
      }
      if (pnResElem[0] <= 0) return;       // cancellation
      nErr = h1.H1o0(pClImpl);
      if (nErr != 0) {
        showErrorMsgDialog(56, nErr);
        return;
      }
      x1  oClCert = pClImpl[0];
      if (pnLSSNFormData[0][0] != 0) {
        nErr = h1.H2D(pnLSSNFormData[0][0], ppbyCertDe1, pnLen);
        if (nErr != 0) {
          showErrorMsgDialog(57, nErr);
          return;
        }
        nErr  = h1.H1G(oClCert.Ver.p, 0, ppbyCertDe1[0], 0, pnLen[0], 1);
        if (nErr != 0) {
          showErrorMsgDialog(58, nErr);
          return;
        }
        ppbyCertDe1[0] = null;
        pnLen[0] = -1;
      }
      oClCert.iVer   = pnLSSNFormData[0][0];
      // serial number distinct from those of the root and the server certificate
      ppbyCertDe1[0] = new byte[6];
      pnLen[0] = 5;
      if (pnLen[0] > pbyRootSerNr.length) pnLen[0] = pbyRootSerNr.length;
      nTries = 0;
      while (true) {
        nResu = claFSwiTo.createSerialNumber(ppbyCertDe1[0], pnLen[0]);
        if (nResu != 0) {
          if (nResu < -10) showErrorMsgDialog(57, nResu);
          else             showErrorMsgDialog(59, nResu);
          return;
        }
        nTries++;
        if (hsslglib.H5B(ppbyCertDe1[0] , 0, pbyRootSerNr, 0, pnLen[0]) != 0
            && hsslglib.H5B(ppbyCertDe1[0] , 0, pbySrvSerNr, 0, pnLen[0]) != 0) break;
        if (nTries < 16112) continue;         // try it maximum the given number of times
        // else fill the range, like 1, 2, 3, ....
        for (int nI = 0; nI < pnLen[0]; nI++)
          ppbyCertDe1[0][nI] = (byte)(nI + 1);
        break;
      }
      pIDERoot[0] = null;
      nResu = h1.H1I(ppbyCertDe1[0] , 0, pnLen[0], 0, 1, pIDERoot);
      if (nResu != 0) {
        showErrorMsgDialog(60, nResu);
        return;
      }
      nErr = hasn1hli.AllocCopyDatArrayDesc(pIDERoot[0], oClCert.Ser);
      if (nErr != 0) {
        showErrorMsgDialog(61, nErr);
        return;
      }
      pIDERoot[0].f   &= ~1;  // reset permission to free datas
      h1.H1C(pIDERoot[0]);
      ppbyCertDe1[0] = null;
      pnLen[0] = -1;
      // As with the server, Sal comes from the root's algorithm.
      oClCert.Pty   = pnLSSNFormData[0][1];
      oClCert.Sal   = oImpCert.Pty;
      oClCert.Sty   = pnLSSNFormData[0][2];
      nErr  = h1.H1D(pIDESub, 18);
      if (nErr != 0) {
        showErrorMsgDialog(62, nErr);
        return;
      }
      pIDESub[0].f |= 1;    // allow freeing
      for (int nIx = 0; nIx < PaKo.pnReqStringSortArray.length; nIx++) {
        ppbyCertDe1[0] = null;
        switch (nIx) {
          case 0:
            // Loop position 0 takes the client common name, and the shared subject parts fill the
            // other slots.
            pszCaFT = pszLSSNFormData[0][2];   // CommonName
            break;
          case 1:
            pszCaFT = pszLSSNFormData[0][3];
            break;
          case 2:
            pszCaFT = pszLSSNFormData[0][5];
            break;
          case 3:
            pszCaFT = pszLSSNFormData[0][4];
            break;
          default:
            pszCaFT = null;
        }
        ppbyCertDe1[0] = CmFileDesc.fromJavaStringToStringArray(pszCaFT);
        nInd      = PaKo.pnReqStringSortArray[nIx];
        pIDESub[0].p[nInd].b = ppbyCertDe1[0];
        if (ppbyCertDe1[0] == null) pIDESub[0].p[nInd].l   = 0;
        else                         pIDESub[0].p[nInd].l   = ppbyCertDe1[0].length;
        pIDESub[0].p[nInd].o   = 0;
      }
      ppbyCertDe1[0] = null;
      nErr = hasn1hli.FromStringArrayToASN1_DN(pIDESub[0], 0, pSanRoot);
      if (nErr != 0) {
        showErrorMsgDialog(63, nErr);
        return;
      }
      oClCert.SRD   = pSanRoot[0];
      // The issuer again comes from the root subject, and the validity copies below come from the
      // root.
      oClCert.IRD   = h1.H5C(oImpCert.SRD.c, 0, 0, 0);     // issuer is the root subject
      if (oClCert.IRD == null) {
        showErrorMsgDialog(62, -62);
        return;
      }
      nErr = hasn1hli.AllocCopyX501DnDesc(oImpCert.SRD, oClCert.IRD);
      if (nErr != 0) {
        showErrorMsgDialog(75, nErr);
        return;
      }
      nErr = hasn1hli.AllocCopyDatArrayDesc(oImpCert.NBe, oClCert.NBe);
      if (nErr != 0) {
        showErrorMsgDialog(61, nErr);
        return;
      }
      nErr = hasn1hli.AllocCopyDatArrayDesc(oImpCert.NAf, oClCert.NAf);
      if (nErr != 0) {
        showErrorMsgDialog(61, nErr);
        return;
      }
      r3  pRSAPrivCl = null;
      d1  pDSAPrivCl = null;
      switch (pnLSSNFormData[0][1]) {
        case 0:
          pRSAPrivCl = (r3)ppoParamsGen3[0];
          nErr = hasn1hli.FromRSAPrivParamsToArrayDesc(pRSAPrivCl, pIDERoot);
          break;
        case 2:
          pDSAPrivCl = (d1)ppoParamsGen3[0];
          nErr = hasn1hli.FromDSAPrivParamsToArrayDesc(pDSAPrivCl, pIDERoot);
          break;
        default:
          nErr = -1;
      }
      if (nErr != 0) {
        showErrorMsgDialog(66, nErr);
        return;
      }
      oClCert.pKy = pIDERoot[0];
      switch (pnLSSNFormData[0][1]) {
        case 0:
          nErr = hasn1hli.FromRSAPubParamsToArrayDesc(pRSAPrivCl, pIDERoot);
          break;
        case 2:
          nErr = hasn1hli.FromDSAPubParamsToArrayDesc(pDSAPrivCl, pIDERoot);
          break;
        default:
          nErr = -1;
      }
      // The client's private objects are released before the error check, as for the server.
      r6.R6A(pRSAPrivCl);
      pRSAPrivCl = null;
      d3.D1A(pDSAPrivCl);
      pDSAPrivCl = null;
      if (nErr != 0) {
        showErrorMsgDialog(67, nErr);
        return;
      }
      oClCert.SPar = pIDERoot[0];
      pClImpl[0]    = oClCert;
      // Role 3 gives the client key-usage value.
      setCertExtensions_KUF_BCM(pClImpl, 3, pnLSSNFormData[0][1]);    // client certificate
      byte[] pbyClAlias = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo,
               pszLSSNFormData[0][2], plLSSNFormData[0][1], pnLen);
      int nClAlLen    = pnLen[0];
      pnLen[0] = -1;
      nErr  = hasn1hli.FromCertStrucToASN1Cert(oClCert,
                 2, 2, ppRsaPr[0], ppDsaPr[0],
                 pbyClPswd, pbyClPswd.length, 5, 3,
                 pbyClAlias, nClAlLen, 1, 1, ppbyCertDe1, pnLen);
      if (nErr != 0) {
        showErrorMsgDialog(68, nErr);
        return;
      }
      // Slot 1 and the tag 2 are set only after the client certificate encoded successfully.
      pArrCl[0].p[1].b = ppbyCertDe1[0];
      pArrCl[0].p[1].o  = 0;
      pArrCl[0].p[1].l  = pnLen[0];
      pArrClAlNa[0].p[1].b = pbyClAlias;
      pArrClAlNa[0].p[1].o  = 0;
      pArrClAlNa[0].p[1].l  = nClAlLen;
      pnClVerVal[1] = 2;
    }
    pCertTree[0] = null;
    // The client array is read back into a tree. The counts computed next must match the variant
    // chosen on the info page.
    nErr = h1.H1ra(pArrCl[0], 2, 3, 1, pbyClPswd, pbyClPswd.length, pCertTree);
    if (nErr != 0) {
      showErrorMsgDialog(70, nErr);
      return;
    }
    int nCertCnt = pCertTree[0].rc + pCertTree[0].sc + pCertTree[0].rsc + pCertTree[0].dsc
                   + pCertTree[0].dhrc + pCertTree[0].dhdc;
    // With fRelV35 there must be two entries, exactly one of them in rc and none in sc, or error
    // 73 with -41 is shown. Without it there must be a single entry in rc, or error 74 with -40.
    if (fRelV35) {
      if (nCertCnt != 2 || pCertTree[0].rc != 1 || pCertTree[0].sc != 0) {
        showErrorMsgDialog(73, -41);
        return;
      }
    } else if (nCertCnt != 1 || pCertTree[0].rc != 1) {
      showErrorMsgDialog(74, -40);
      return;
    }
    ppbyCertDe[0] = null;
    pnTitLen[0] = 0;
    // The entry count passed on is the one just checked, so it is 2 or 1 and matches the length of
    // pnClVerVal.
    nResu = hsslglib.H5H(pbyClPswd, 0, pbyClPswd.length, nClDbExpTime, nClDbFiTy, nCertCnt,
               pnClVerVal, pArrCl[0], pArrClAlNa[0], ppbyCertDe, pnTitLen);
    if (nResu < 0) {
      showErrorMsgDialog(72, nResu);
      return;
    }
    String      pszClDbName = new String("hclient.cdb");
    // Filled like the other descriptors, with file type 4 and the client database bytes.
    CmFileDesc  oClDbFiDe = new CmFileDesc();
    oClDbFiDe.szTypeID = new String(hsslglib.H4a[nClDbFiTy-1], 0, 7);
    oClDbFiDe.szFullType = new String(CmFileDesc.IDFtdEnuTab[nClDbFiTy-1]);
    oClDbFiDe.nFileType = nClDbFiTy;
    oClDbFiDe.nFileSpec = CmFileDesc.getFdFileSpec(nClDbFiTy, 0);
    oClDbFiDe.pcPassword[0] = new char[arrPasswds[0].length];
    for (int nI = 0; nI < arrPasswds[0].length; nI++)
        oClDbFiDe.pcPassword[0][nI] = arrPasswds[0][nI];
    oClDbFiDe.bPwdModfd = true;
    oClDbFiDe.pnPwdExpTime[0] = nClDbExpTime;
    oClDbFiDe.nHeaderLength = 80;
    oClDbFiDe.nDataLength = pnTitLen[0];
    oClDbFiDe.byData = new byte[pnTitLen[0]];
    for (int nI = 0; nI < pnTitLen[0]; nI++)
        oClDbFiDe.byData[nI] = ppbyCertDe[0][nI];
    oClDbFiDe.bModified = true;

    // check the default file names of the client files
    String[]   pszClNames  = new String[4];
    // The banner click counter is also set back to zero here.
    nCnWdCount = 0;
    pszClNames[0] = pszClCfgName;
    pszClNames[1] = pszClDbName;
    pszClNames[2] = null;
    pszClNames[3] = null;
    // The same default-name check as for the server files, with the same results: a negative value
    // is an error, 15 ends silently, 0 continues.
    nOvuser = claFSwiTo.getMainProgEnvFlags() & 4;
    pnDefDirRes  = checkDefaultFileNames(pszSaPaName[0], pszClNames, nOvuser);
    if (pnDefDirRes < 0) {
      showErrorMsgDialog(5, pnDefDirRes);
      return;
    } else
    if (pnDefDirRes > 8) return;
    tFType    = new int[2];
    tFType[0] = oClCfgFiDe.nFileType;
    tFType[1] = oClDbFiDe.nFileType;
    pnResElem[0] = -1;
    (SecuMgr.class.cast(fParentFrame)).validateNewFilenamesInCmFd( pszSaPaName[0], pszClNames,
                                tFType, pnResElem);
    // Same outcome handling as for the server pair: negative shows error 6, zero clears the paths,
    // positive keeps them.
    if (pnResElem[0] < 0) {
      showErrorMsgDialog(6, -55);
      return;
    }
    if (pnResElem[0] == 0) {
      oClCfgFiDe.szPath          = null;
      oClDbFiDe.szPath           = null;
      oClCfgFiDe.szFullFileName  = null;
      oClDbFiDe.szFullFileName   = null;
    } else {
      oClCfgFiDe.szPath          = new String(pszSaPaName[0]);
      oClDbFiDe.szPath           = new String(pszSaPaName[0]);
      if (pszClNames[2] != null) oClCfgFiDe.szFullFileName = new String(pszClNames[2]);
      if (pszClNames[3] != null) oClDbFiDe.szFullFileName  = new String(pszClNames[3]);
    }
    oClCfgFiDe.szFileName    = pszClNames[0];
    oClDbFiDe.szFileName     = pszClNames[1];
    atSaArArr     = new CmFileDesc[1];
    atSaArArr[0] = oClCfgFiDe;
    (SecuMgr.class.cast(fParentFrame)).setHashIdToCurrentFileDesc(atSaArArr);
    atSaArArr[0] = oClDbFiDe;
    (SecuMgr.class.cast(fParentFrame)).setHashIdToCurrentFileDesc(atSaArArr);
    // The same id collision rule as for the server pair. The client database id moves past every
    // id already present.
    if (oClCfgFiDe.nHashID == oClDbFiDe.nHashID) {
      int      nTmpID      = oClDbFiDe.nHashID + 1;
      while ((SecuMgr.class.cast(fParentFrame)).existsHashIdInFD(nTmpID)) {
        nTmpID++;
      }
      oClDbFiDe.nHashID  = nTmpID;  // increase the number
    }
    oClDbFiDe.pnCorrList  = new int[1];
    oClDbFiDe.pnCorrList[0] = oClCfgFiDe.nHashID;
    oClCfgFiDe.pnCorrList = new int[1];
    oClCfgFiDe.pnCorrList[0] = oClDbFiDe.nHashID;
    
    pnAddedIx       = new int[1];
    pnAddedIx[0] = oClCfgFiDe.nHashID;

    // A failure again goes to handleCheckFOandGD(3). Both file pairs are registered at this point
    // whatever the result.
    nAddIdx = (SecuMgr.class.cast(fParentFrame)).addNewFdToFileDesc( oClCfgFiDe,
                                     oClDbFiDe, 0, pnAddedIx, true);
    if (nAddIdx < 0) {
      (SecuMgr.class.cast(fParentFrame)).handleCheckFOandGD(3);
    } else if ((e.getModifiers() & ActionEvent.ALT_MASK) != 0) {
      System.out.println("QuickCreate.performCertsQuickCreation: Files " +
         oClCfgFiDe.szFileName + " and " + oClDbFiDe.szFileName
         + " added to the main HL Security Units array at index " + nAddIdx + '.');
    }
    ppbyCertDe[0] = null;
    pnTitLen[0] = 0;

    // --- offer to export the root certificate as PKCS#12 file
    byte[] pbyExpAlias = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo,
                          pszLSSNFormData[0][0], plLSSNFormData[0][1], pnLen);
    int nExpAlLen  = pnLen[0];
    pnLen[0] = -1;
    nErr = hasn1hli.FromCertStrucToASN1Cert(oImpCert,
                         2, 1, ppRsaPr[0], ppDsaPr[0],
                         pbyClPswd, pbyClPswd.length, 5, 3,
                         pbyExpAlias, nExpAlLen, 1, 1, ppbyCertDe1, pnLen);
    if (nErr != 0) {
      showErrorMsgDialog(68, nErr);
      return;
    }
    i2[]  pArrExp  = new i2[1];
    nErr = h1.H1D(pArrExp, 1);
    if (nErr != 0) {
      showErrorMsgDialog(62, nErr);
      return;
    }
    pArrExp[0].p[0].b = ppbyCertDe1[0];
    pArrExp[0].p[0].o = 0;
    pArrExp[0].p[0].l = pnLen[0];
    pCertTree[0] = null;
    // Unlike the earlier checks, only a negative nErr stops here. The tree must then show exactly
    // one entry in cn and one in rc, or error 71 with -43 is shown.
    nErr = h1.H1ra(pArrExp[0], 2, 3, 0, pbyClPswd, pbyClPswd.length, pCertTree);
    if (nErr < 0) {
      showErrorMsgDialog(70, nErr);
      return;
    }
    if (!(pCertTree[0].cn == 1 && pCertTree[0].rc == 1)) {
      showErrorMsgDialog(71, -43);
      return;
    }
    // pnPkcsPar[0] is passed both to checkExportFile and to PKCS12_Encode, and pnPkcsPar[1] is the
    // second parameter of PKCS12_Encode.
    int[]     pnPkcsPar  = new int[3];
    pnPkcsPar[0] = 0;
    pnPkcsPar[1] = 2;
    pnPkcsPar[2] = 1;
    String[]  pszExpFile = new String[2];
    pszExpFile[0] = null;
    pszExpFile[1] = null;
    String[]  pszExpPath = new String[1];
    pszExpPath[0] = null;
    // The loop repeats until the user either picks a file that passes checkExportFile or answers 2
    // to a question. For example, cancelling the file dialog leaves pszExpFile[1] null and asks
    // question 415; answering 2 leaves nDoExport 0 and skips the export, while any other answer
    // reopens the file dialog.
    int nDoExport = 1;
    while (true) {
      try {
        (SecuMgr.class.cast(fParentFrame)).showExportFileDialogEx(5, 2, pszExpFile);
      } catch (Exception oExc) {
        nDoExport = 0;
      }
      if (pszExpFile[1] == null) nDoExport = 0;
      if (nDoExport == 0) {
        if (askUserForRootCertDecision(415, null) != 2) {
          nDoExport = 1;
          continue;             // show the export dialog again
        }
        nDoExport = 0;
      } else {
        // A negative check result asks question 416 when it is -1 and question 417 otherwise.
        // Answering 2 skips the export, any other answer reopens the file dialog, and a
        // non-negative result leaves the loop with nDoExport at 1.
        int nChk = K12ParamDlg.checkExportFile(fParentFrame, claFSwiTo, pszExpFile[0], pszExpFile[1],
                                               pszExpPath, 5, pnPkcsPar[0]);
        if (nChk < 0) {
          int nDecsn;
          if (nChk == -1) nDecsn = askUserForRootCertDecision(416, pszExpFile);
          else            nDecsn = askUserForRootCertDecision(417, pszExpFile);
          if (nDecsn != 2) {
            nDoExport = 1;
            continue;
          }
          nDoExport = 0;
        } else if (nDoExport != 1) {
          continue;
        }
      }
      break;
    }
    if (nDoExport == 1) {
      ppbyCertDe[0] = null;
      pnTitLen[0] = -1;
      x1[]  pExpCerts  = new x1[1];
      // The first certificate of the tree is exported. PUF is set from KUF before encoding.
      pExpCerts[0] = pCertTree[0].pCl[0];
      pExpCerts[0].PUF = pExpCerts[0].KUF;
      // The export is encoded under the client password bytes. On failure the file at the chosen
      // path is deleted with deleteBlankFile when a path was set.
      nErr = pkcs12.PKCS12_Encode(pExpCerts, 1, pnPkcsPar[0], pnPkcsPar[1], pbyClPswd, 0, pbyClPswd.length,
                                  ppbyCertDe, pnTitLen);
      if (nErr != 0) {
        showErrorMsgDialog(9, nErr);
        if (pszExpPath[0] != null) BackingSecu.deleteBlankFile(pszExpPath[0]);
        return;
      }
      // A negative write result shows error 11 and deletes the file at the export path.
      nErr = BackingSecu.writeDataToFile(pszExpPath[0], ppbyCertDe[0], pnTitLen[0]);
      if (nErr < 0) {
        showErrorMsgDialog(11, nErr);
        BackingSecu.deleteBlankFile(pszExpPath[0]);
        return;
      }
    }
  }

  /** Sets the key usage flags and basic constraints of the certificate at index 0
    *  according to its role (1 root, 2 server, 3 client) and its algorithm. */
  private void setCertExtensions_KUF_BCM(x1[] pClImpl, int nClOnly, int nAlgo) {
    // KUF depends on both algorithm and role. RSA has distinct values for roles 1, 2 and 3. DSA
    // has a value only for the root. Any other algorithm, or any other role, gets 0.
    switch (nAlgo) {
      case 0:                      // RSA
        if (nClOnly == 1) pClImpl[0].KUF = 0x94000001;
        else
        if (nClOnly == 2) pClImpl[0].KUF = 0xB8000001;
        else
        if (nClOnly == 3) pClImpl[0].KUF = 0xB0000001;
        else pClImpl[0].KUF = 0;
        break;
      case 2:                      // DSA
        if (nClOnly == 1) pClImpl[0].KUF = 0x84000001;
        else pClImpl[0].KUF = 0;
        break;
      default:
        pClImpl[0].KUF = 0;
    }
    // Every certificate gets BCM 2. The root gets bit 1 as well when KUF contains 0x4000000, which
    // is true for both root values: RSA 0x94000001 and DSA 0x84000001 both give BCM 3.
    pClImpl[0].BCM = 2;
    if (nClOnly == 1 && ((pClImpl[0].KUF & 0x4000000) != 0)) {
      pClImpl[0].BCM |= 1;
    }
    // BCP is -1 for every role and algorithm.
    pClImpl[0].BCP = -1;
  }

  /** Presents a dialog that shows 'User Information' related mainly to the
   *  AutoWizard process. */
  private boolean showQuickStartInfoPage(int[] pnADDiSTATE) {
    // Any exception while building or showing the page counts as cancelled.
    try {
      QuickStartInfo        oQueStI   = null;
      oQueStI = new QuickStartInfo(fParentFrame, claFSwiTo, pnADDiSTATE);
      oQueStI.setModal(true);
      oQueStI.setVisible(true);
    } catch (Exception oE) {
        return false;
    }
    // Only 1 and 2 are valid answers. The caller presets -1, so a page closed without a choice
    // returns false.
    if ( (pnADDiSTATE[0] != 1) && (pnADDiSTATE[0] != 2) ) return false;
    return true;
  }

  /** Displays the dialog with the given message ID asking the user how to continue
    *  with the export of the root certificate. */
  private int askUserForRootCertDecision(int nMsgID, String[] pszPara) {
    // The shared message fields are rebuilt for each question, and the decision starts at -1.
    ppobjMsg    = new Object[1][];
    ppszButtons = new String[1][];
    pnSelIcon   = new int[1];
    pnSelIcon[0] = 0;
    pnUserDecsn = new int[1];
    pnUserDecsn[0] = -1;

    try {
      // When no message object is found for the ID, no dialog appears and the method returns -1.
      // The export loop treats that like any answer other than 2.
      if ( claFSwiTo.getUserDialogMessageObj(nMsgID, pszPara, ppobjMsg, ppszButtons, pnSelIcon) ) {
        dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - AutoWizard",
                            ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnUserDecsn);
        dlgShowMsg.setModal(true);
        dlgShowMsg.setVisible(true);
      }
    } catch (Exception oExc) {
        // An exception is printed to the console and returned as -1.
        System.out.println("QuickCreate: askUserForRootCertDecision exception = " + oExc.toString() + '.');
        return -1;
    }
    return (int)pnUserDecsn[0];
  }

  /** Invoked prior to generating the new files, this method check the path names for
    *  verification. If required, this method asks the user whether to override already
    *  existing default files. */
  private int checkDefaultFileNames(String pszPath, String[] pszDiNCP, int nOvuser) {
    // A null or too short name array gives -1 or -2 before any file is touched.
    if (pszDiNCP   == null) return -1;
    if (pszDiNCP.length < 2) return -2;
    if (pszPath    != null) {
      boolean       fProceed        = true;
      // The directory is joined with the name with no separator in between, so the path must
      // already end with one. For example, "/data/" with "hserver.cfg" gives "/data/hserver.cfg".
      StringBuffer  oPaNaBu         = new StringBuffer(pszPath);
      oPaNaBu.append(pszDiNCP[0]);
      String        pszPaName       = new String(oPaNaBu);
      // Full names are returned only when the array has four slots. The wizard always passes four.
      if (pszDiNCP.length >= 4)
         pszDiNCP[2] = new String(pszPaName);         // return the full path name
      File          oConfFile       = new File(pszPaName);
      try {
        // A SecurityException raised by the existence test returns -3 for the configuration file
        // and -4 for the database file.
        if (oConfFile.exists()) fProceed = false;
      } catch (SecurityException oSE) {
        return -3;
      }
      // With asking enabled, an existing configuration file triggers the overwrite question. A
      // refusal returns 15, which the wizard treats as a silent stop.
      if ((nOvuser != 0) && !fProceed) { // if already exists, ask the user
        String[]      pszIMess = new String[2];
        pszIMess[0] = new String(pszDiNCP[0]);
        pszIMess[1] = new String(pszPath);
        fProceed    = askUserForDefaultOverwrite(pszIMess);
        if (!fProceed) return 15;
      }

      oPaNaBu       = new StringBuffer(pszPath);
      oPaNaBu.append(pszDiNCP[1]);
      pszPaName     = new String(oPaNaBu);
      if (pszDiNCP.length >= 4)
         pszDiNCP[3] = new String(pszPaName);         // return the full path name
      File      oCertDatabase   = new File(pszPaName);
      try {
        if (oCertDatabase.exists()) fProceed = false;
      } catch (SecurityException oSE) {
        return -4;
      }
      // With asking enabled, the database file's existence leaves fProceed true without a second
      // question.
      if ((nOvuser != 0) && !fProceed) { // if already exists, do not ask the user a second time
        fProceed    = true;
      }

      // With asking disabled, finding either file clears all names and still returns 0. For
      // example, an absent configuration file with an existing database file leaves the wizard
      // with null file names.
      if (!fProceed) {                 // the decision reflects to both data
        pszDiNCP[0]  = null;
        pszDiNCP[1]  = null;
        if (pszDiNCP.length >= 4) {
          pszDiNCP[2]  = null;
          pszDiNCP[3]  = null;
        }
      }
    } else {
      // Without a directory, only the two default names are cleared, and the full-name slots stay
      // null.
      pszDiNCP[0]  = null;
      pszDiNCP[1]  = null;
    }
    return 0;
  }

  /** This method shows a dialog that asks the user whether to override an already
    *  existing default file. */
  private boolean askUserForDefaultOverwrite(String[] psZPara) {
    // Same shared fields as askUserForRootCertDecision, with the fixed message 410 and the file
    // name and path as parameters.
    ppobjMsg    = new Object[1][];
    ppszButtons = new String[1][];
    pnSelIcon   = new int[1];
    pnSelIcon[0] = 0;
    pnUserDecsn = new int[1];
    pnUserDecsn[0] = -1;

    try {
      if ( claFSwiTo.getUserDialogMessageObj(410,
                                            psZPara,                                 // parameter
                                            ppobjMsg, ppszButtons, pnSelIcon) ) {
        dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - AutoWizard",
                            ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnUserDecsn);
        dlgShowMsg.setModal(true);
        dlgShowMsg.setVisible(true);
      }
    } catch (Exception oExc) {
        // An exception counts as a refusal, which makes checkDefaultFileNames return 15.
        System.out.println("QuickCreate: askUserForDefaultOverwrite exception = " + oExc.toString() + '.');
        return false;                            // reject overwrite and cause error return
    }
    // Only the choice 2 allows overwriting. Every other value, including -1 when no dialog was
    // shown, is a refusal.
    if (pnUserDecsn[0] == 2) return true;    // allow overwrite
    return false;
  }

  /** Shows the crew dialog upon every 17th click, as long as no file descriptor
    *  of the types 1 to 10 has a selection type above 3. */
  private void JLblHlSecur_actionPerformed(ActionEvent e){
    int          nExcp             = 0;
    // The counter is read and changed under the lock, while the dialog is shown after leaving it.
    synchronized (this) {
      // While the counter is 15 or lower, a click is counted only when none of the descriptor
      // types 1 to 10 reports a selection type above 3. For example, starting at 0, sixteen
      // counted clicks bring it to 16, and the seventeenth click resets it and sets nExcp.
      if (nCnWdCount <=  15) {
        for (int nIndex = 1; nIndex <= 10; nIndex++) {
          if ((SecuMgr.class.cast(fParentFrame)).getTypeSelFileDesc(nIndex, 0, null, null, null) > 3)
              return;
        }
        nCnWdCount++;
      } else {
        nExcp       = 1;
        nCnWdCount  = 0;
      }
    }
    // ID 1024 picks the tokenized text branch of showErrorMsgDialog.
    if (nExcp == 1) showErrorMsgDialog(1024, 0);
  }

  /** This method displays the appropriate error message and exception number
    *  by incorporating 2 levels of messages. */
  private void showErrorMsgDialog(int nErrID, int nSubErr) {
    // These defaults are shown for any ID without a case of its own.
    String        pszErrrDlgTxt = new String("Certificate Quick Creation Error");
    String[]      ppszMessages  = new String[2];
    ppszMessages[0]  = "Security Manager: Quick Creation.";
    ppszMessages[1]  = "Undefined error: SNAFU.";
    // Every case keeps dialog type 28 except 1024, which switches to 66.
    int           nDlgType      = 28;
    StringBuffer                  oErrBu;

    // Each case replaces the message array with one sized to its own line count. Cases with a
    // sub-code build that line from nSubErr.
    switch (nErrID) {
      case 2:                            // destination path not found
        ppszMessages    = new String[6];
        ppszMessages[0] = "The destination path could not be located !";
        ppszMessages[1] = "Read the installation instructions and";
        ppszMessages[2] = "reinstall the product or adapt the";
        ppszMessages[3] = "settings in the configuration menu or";
        ppszMessages[4] = "your Java Vitual Machine environment.";
        ppszMessages[5] = "The 'new files' will not be generated.";
        break;
      case 3:                            // processing the 'new password' dialog returned an error
        ppszMessages    = new String[3];
        ppszMessages[0] = "Processing the 'new password' dialog";
        ppszMessages[1] = "returned an error ! ";
        ppszMessages[2] = "The 'new files' will not be generated.";
        break;
      case 4:                            // generating the configuration data failed
        ppszMessages    = new String[4];
        ppszMessages[0] = "Generating the configuration data failed !";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" occurred while building");
        ppszMessages[1] = oErrBu.toString();
        ppszMessages[2] = "the data of the configuration file.";
        ppszMessages[3] = "The 'new files' will not be generated.";
        break;
      case 5:                            // file verification failed
        ppszMessages    = new String[3];
        ppszMessages[0] = "Processing the file verification failed !";
        ppszMessages[1] = "File access in JVM threw a SecurityException.";
        ppszMessages[2] = "The 'new files' will not be generated.";
        break;
      case 6:
        ppszMessages    = new String[3];
        ppszMessages[0] = "Processing the destination data failed !";
        oErrBu          = new StringBuffer();
        oErrBu.append("Unspecific error ").append(nSubErr);
        oErrBu.append(" occurred.");
        ppszMessages[1] = oErrBu.toString();
        ppszMessages[2] = "The 'new files' will not be generated.";
        break;
      case 9:                            // PKCS12 encoding failed
        ppszMessages    = new String[4];
        ppszMessages[0] = "The certificate file could not be exported !";
        ppszMessages[1] = "The output data could not be converted.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from the");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "PKCS12_Encode method.";
        break;
      case 11:                           // writing the export file failed
        ppszMessages    = new String[4];
        ppszMessages[0] = "The certificate file could not be exported !";
        ppszMessages[1] = "The output data could not be written.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "the writeDataToFile method.";
        break;
      case 50:                           // showing the 'Enter Certificate data' dialog returned an error
        ppszMessages    = new String[4];
        ppszMessages[0] = "A problem encountered opening the";
        ppszMessages[1] = "\"enter certificate data\" dialog.";
        ppszMessages[2] = "The 'new files' will not be generated.";
        ppszMessages[3] = "Probably the JVM has too less memory.";
        break;
      case 51:                           // showing the parameter generation dialog returned an error
        ppszMessages    = new String[4];
        ppszMessages[0] = "A problem encountered openening the";
        ppszMessages[1] = "\"certificate parameter generation\" dialog.";
        ppszMessages[2] = "The 'new files' will not be generated.";
        ppszMessages[3] = "Probably the JVM has too less memory.";
        break;
      case 56:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to allocate certificate";
        ppszMessages[1] = "memory did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "the AllocCertStruc method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 57:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to convert numeric data";
        ppszMessages[1] = "did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "the UnsignedBIT32NumToByteBuf method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 58:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to convert numeric data";
        ppszMessages[1] = "did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "the FromBufToDatArray method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 59:
        ppszMessages    = new String[5];
        ppszMessages[0] = "An internal error occurred ";
        ppszMessages[1] = "while processing numeric data.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "the createSerialNumber method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 60:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to convert data arrays";
        ppszMessages[1] = "did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "the FromBufToDesc method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 61:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to allocate memory and copy certi-";
        ppszMessages[1] = "ficate data did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "the AllocCopyDatArrayDesc method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 62:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to allocate certificate";
        ppszMessages[1] = "memory did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from the");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "Alloc{IDATPARR/X501DN}_Struc method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 63:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to convert the certificate";
        ppszMessages[1] = "subject data did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from the");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "FromStringArrayToASN1_DN method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 64:                           // validity problem
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to verify the validity";
        ppszMessages[1] = "data did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from the");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "GetCheckCurrentTimeArray method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 65:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to convert the validity";
        ppszMessages[1] = "data did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "the ToASN1_TimeString method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 66:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to allocate certificate data memory and";
        ppszMessages[1] = "convert data did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from the");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "FromXSAPrivParamsToArrayDesc method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 67:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to allocate certificate data";
        ppszMessages[1] = "memory did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from the");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "FromXSAPubParamsToArrayDesc method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 68:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to convert certificate data";
        ppszMessages[1] = "did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from the");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "FromCertStrucToASN1Cert method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 69:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to convert certificate data";
        ppszMessages[1] = "did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from the");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "FromArrayDescToXSAPrivParams method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 70:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to generate the certificate database";
        ppszMessages[1] = "entry description did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from the");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "GenTreeFromASN1DatArrayDescEX method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 71:                           // server cert. not added
        pszErrrDlgTxt   = new String("Certificate Creation Error");
        ppszMessages    = new String[4];
        ppszMessages[0] = "The generated server certificate was not";
        ppszMessages[1] = "successfully added to the server certificate";
        ppszMessages[2] = "database.";
        ppszMessages[3] = "The 'new files' will not be generated.";
        break;
      case 72:                           // GenerateCertData failed
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to generate the certificate";
        ppszMessages[1] = "data did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "the GenerateCertData method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 73:                           // client certificates not added
        pszErrrDlgTxt   = new String("Certificate Creation Error");
        ppszMessages    = new String[6];
        ppszMessages[0] = "The generated client certificates were not";
        ppszMessages[1] = "successfully added to the client certificate";
        ppszMessages[2] = "database.";
        oErrBu          = new StringBuffer();
        // This is the only message that also shows its own ID next to the sub-code.
        oErrBu.append("Error message ").append(nErrID);
        oErrBu.append(" with Subcode ").append(nSubErr);
        oErrBu.append(" occurred");
        ppszMessages[3] = oErrBu.toString();
        ppszMessages[4] = "while verifiying the biult certificates.";
        ppszMessages[5] = "The 'new files' will not be generated.";
        break;
      case 74:                           // root cert. not added to the client database
        pszErrrDlgTxt   = new String("Certificate Creation Error");
        ppszMessages    = new String[4];
        ppszMessages[0] = "The generated server root certificate was not";
        ppszMessages[1] = "successfully added to the client certificate";
        ppszMessages[2] = "database.";
        ppszMessages[3] = "The 'new files' will not be generated.";
        break;
      case 75:
        ppszMessages    = new String[5];
        ppszMessages[0] = "Trying to allocate memory and copy certi-";
        ppszMessages[1] = "ficate data did not proceed successfully.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[2] = oErrBu.toString();
        ppszMessages[3] = "the AllocCopyX501DnDesc method.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        break;
      case 98:                           // seeding dialog closed unexpectedly
        pszErrrDlgTxt   = new String("Cryptographic security user interaction");
        ppszMessages    = new String[6];
        ppszMessages[0] = "The dialog that is used to improve the";
        ppszMessages[1] = "\"cryptographic security entropy\" was";
        ppszMessages[2] = "closed unexpectedly. Thus a flawless";
        ppszMessages[3] = "key generation is not guaranteed.";
        ppszMessages[4] = "The 'new files' will not be generated.";
        ppszMessages[5] = "Probably the JVM has too less memory.";
        break;
      case 99:                           // seeding the random generator failed
        pszErrrDlgTxt   = new String("Certificate Creation Error");
        ppszMessages    = new String[6];
        ppszMessages[0] = "Generating keys for the certificates failed.";
        ppszMessages[1] = "Ensuring sufficient randomness for the key";
        ppszMessages[2] = "generation resulted in an error.";
        oErrBu          = new StringBuffer();
        oErrBu.append("Error ").append(nSubErr);
        oErrBu.append(" was returned from");
        ppszMessages[3] = oErrBu.toString();
        ppszMessages[4] = "the random generator reseed method.";
        ppszMessages[5] = "The 'new files' will not be generated.";
        break;
      case 1024:                         // crew dialog
        int           nI            = 0;
        // The title comes from the first token of a tab-separated text, and each later token
        // becomes a line indented by three spaces.
        String[]      ppszCrew      = CHM.tokenize("Examplesoft Secure Crew\t " +
                           "\tProg:   A.A. \tProg:   B.B. \tProg:   C.C." + 
                           "\tDocu:   D.D. \tDocu:   E.E. \tChief:   F.F. \t ", "\t" );
        if ((ppszCrew != null) && (ppszCrew.length > 0)) {
          pszErrrDlgTxt         = new String(ppszCrew[0]);
          ppszMessages          = new String[ppszCrew.length];
          for (nI = 0; nI < (ppszCrew.length - 1); nI++) {
            ppszMessages[nI]    = new String("   " + ppszCrew[nI+1]);
          }
        }
        ppszMessages[nI]        = "   Copyright © 2017 Examplesoft    ";
        nDlgType                = 66;
        break;
      default:
        break;
    }

    // Each line is wrapped in its own one-element String array, and the dialog takes one such
    // entry per line.
    ppobjMsg    = new Object[1][];
    ppobjMsg[0] = new Object[ppszMessages.length];
    for (int nIndex = 0; nIndex < ppszMessages.length; nIndex++) {
      String[]          oParams     = new String[1];
      oParams[0]          = ppszMessages[nIndex];
      ppobjMsg[0][nIndex] = oParams;
    }
    // A single button is offered, and the answer in pnDecsn is not read afterwards.
    ppszButtons = new String[1][];
    ppszButtons[0] = new String [1];
    ppszButtons[0][0] = new String("");

    int[]         pnDecsn   = new int[1];
    pnDecsn[0] = -1;
    try {
      // The dialog is shown modally, so the wizard's following return runs only after the user
      // closes it. A failure to show it is only printed to the console.
      dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
                        pszErrrDlgTxt, ppobjMsg[0], false,
                        ppszButtons[0], nDlgType,
                        pnDecsn);
      dlgShowMsg.setModal(true);
      dlgShowMsg.setVisible(true);
    } catch (Exception oUE) {
        System.out.println("QuickCreate: exception in showErrorMsgDialog = " + oUE.toString() + '.');
    }
    return;
  }

  /**
   * Border that paints nothing.
   */
  class PageExcp extends AbstractBorder {
    /**
     * Nothing is drawn, and the insets come from AbstractBorder, so the banner's icon fills its
     * whole bounds.
     */
    @Override
    public void paintBorder(Component oC, Graphics oG,
                            int nX, int nY, int nWi, int nHt) {

  }
  }

}
