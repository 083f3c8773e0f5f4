/*
 * Shows and edits the external-store part of a configuration file as a two-tab Swing pane: one tab
 * picks the certificate key-usage search criterion and the "always show selection dialog" flag,
 * the other holds additional store-access text set through an edit dialog or a file browser. The
 * constructor decodes the descriptor's data with hsslglib.H5K into a config structure plus a
 * tag-length-value buffer and fills the controls from them. Each user change edits that buffer or
 * the Ecf2 flags in memory. addChangesToConfigurationData then regenerates the file data with
 * hsslllib.GenerateConfigDataEx and writes it back into the shared CmFileDesc. A negative result
 * makes the handler undo both the in-memory change and the control state.
 */
package hob.ssl.semg;

import hob.ssl.CF;
import hob.ssl.hsslglib;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.hsslllib;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The pane listens to its own tab switches, to the two store buttons and to the three radio
 * buttons and the checkbox; the parent frame must be a SecuMgr, since its borders, help index and
 * file-descriptor lookup are reached by casting.
 */
public class ZkExtStore extends JTabbedPane
  implements ActionListener, ItemListener, ChangeListener {

  JPanel PnlCertSelect = new JPanel();
  JLabel JLblSearchCritTxt1 = new JLabel();
  JLabel JLblSearchCritTxt2 = new JLabel();
  ButtonGroup BtnGrpCSearchKyUsg = new ButtonGroup();
  JPanel JPnlCSearchKyUsg = new JPanel();
  JRadioButton JRBSelKeyUsage1 = new JRadioButton();
  JRadioButton JRBSelKeyUsage2 = new JRadioButton();
  JRadioButton JRBSelKeyUsage3 = new JRadioButton();

  JLabel JLblESSelDlgTxt1 = new JLabel();
  JLabel JLblESSelDlgTxt2 = new JLabel();
  JLabel JLblESSelDlgTxt3 = new JLabel();
  JCheckBox JCkBxExStSelDlg = new JCheckBox();

  JPanel PnlStorSelect = new JPanel();
  JLabel JLblAddFileExSTxt1 = new JLabel();
  JTextField JTxtFldAddFile = new JTextField();
  JLabel JLblAddFileExSTxt2 = new JLabel();
  JLabel JLblAddFileExSTxt3 = new JLabel();
  JButton JBtnEdit = new JButton();
  JButton JBtnBrowse = new JButton();

  EtchedBorder etchedBorder1;

  FileDialog searchFileDlg;
  protected Frame fParentFrame;
  private SwitchTo claFSwiTo;
  private CmFileDesc[] pclaFileDesc;
  /**
   * These one-element arrays act as out-parameters: H5K fills them in the constructor, and
   * addChangesToConfigurationData reads and replaces them, so they hold the current decoded state
   * between edits.
   */
  private CF[] pkConfgStru = new CF[1];
  private byte[][] ppbyExtConfigBuf = new byte[1][];
  private int[] pnExtCfgBufLen = new int[1];
  private int[] pnPwdExpireTime = new int[1];

  /**
   * Holds 1, 2 or 3 from the radio buttons (0 only before the constructor decides);
   * addSearchCriteriaToBuffer also encodes a value of 4, and the revert path treats 4 like 3.
   */
  private int nSelSearchCrit;
  /**
   * Index of the tab whose panel is currently shown, so the change handler knows which panel to
   * hide.
   */
  private int nTabbedSelIndex;

  /**
   * Output slots for getUserDialogMessageObj, filled when the browse handler reports a location
   * that is not a file.
   */
  private Object [][] ppobjMsg;
  private String [][] ppszButtons;
  private int [] pnSelIcon;
  private MsgShowDlg dlgShowMsg;

  public ZkExtStore(Frame fParentFrame, SwitchTo claFSwiTo,
                     CmFileDesc[] pclaFileDesc) {
    // Without a file descriptor the constructor returns before building anything, leaving an empty
    // tabbed pane with no listeners.
    if ((pclaFileDesc == null) || (pclaFileDesc[0] == null))
      return;
    this.fParentFrame = fParentFrame;
	this.claFSwiTo = claFSwiTo;
    this.pclaFileDesc = pclaFileDesc;
    // All panels use null layouts, so every component is placed by the absolute bounds set below.
    this.setBounds(0, 0, 432, 340);

    etchedBorder1 = new EtchedBorder();
    // ----------- Certificate Selection Page ------------
    PnlCertSelect.setOpaque(true);
    PnlCertSelect.setLayout(null);
    PnlCertSelect.setToolTipText("Settings to control certificate selection");
    this.addTab("Cert. selection", PnlCertSelect);
    PnlCertSelect.setBounds(2, 27, 415, 281);
    PnlCertSelect.setVisible(true);

    JLblSearchCritTxt1.setRequestFocusEnabled(false);
    JLblSearchCritTxt1.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblSearchCritTxt1.setText("Select the search criteria for the end certificate(s)");
    PnlCertSelect.add(JLblSearchCritTxt1);
    JLblSearchCritTxt1.setForeground(Color.black);
    JLblSearchCritTxt1.setFont(new Font("Dialog", 1, 12));
    JLblSearchCritTxt1.setBounds(16, 16, 400, 20);

    JLblSearchCritTxt2.setRequestFocusEnabled(false);
    JLblSearchCritTxt2.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblSearchCritTxt2.setText("in the external store according to the key usage:");
    PnlCertSelect.add(JLblSearchCritTxt2);
    JLblSearchCritTxt2.setForeground(Color.black);
    JLblSearchCritTxt2.setFont(new Font("Dialog", 1, 12));
    JLblSearchCritTxt2.setBounds(16, 36, 400, 20);

    JPnlCSearchKyUsg.setRequestFocusEnabled(false);
    JPnlCSearchKyUsg.setOpaque(false);
    // Casts the parent frame to SecuMgr; any other Frame type throws ClassCastException here.
    JPnlCSearchKyUsg.setBorder(((SecuMgr) fParentFrame).etchedBorderJPnl);
    JPnlCSearchKyUsg.setDoubleBuffered(false);
    JPnlCSearchKyUsg.setLayout(null);
    PnlCertSelect.add(JPnlCSearchKyUsg);
    JPnlCSearchKyUsg.setBounds(16, 65, 400, 80);

    JRBSelKeyUsage1.setText(" Key encipherment");
    JRBSelKeyUsage1.setActionCommand("KeyEncipher");
    JPnlCSearchKyUsg.add(JRBSelKeyUsage1);
    BtnGrpCSearchKyUsg.add(JRBSelKeyUsage1);
    JRBSelKeyUsage1.setForeground(Color.black);
    JRBSelKeyUsage1.setFont(new Font("Dialog", 0, 12));
    JRBSelKeyUsage1.setBounds(18, 7, 350, 22);

    JRBSelKeyUsage2.setText(" Digital signature");
    JRBSelKeyUsage2.setActionCommand("DigitalSign");
    JPnlCSearchKyUsg.add(JRBSelKeyUsage2);
    BtnGrpCSearchKyUsg.add(JRBSelKeyUsage2);
    JRBSelKeyUsage2.setForeground(Color.black);
    JRBSelKeyUsage2.setFont(new Font("Dialog", 0, 12));
    JRBSelKeyUsage2.setBounds(18, 29, 350, 22);

    JRBSelKeyUsage3.setText(" Key encipherment & digital signature");
    JRBSelKeyUsage3.setActionCommand("KeyEncDigSign");
    JPnlCSearchKyUsg.add(JRBSelKeyUsage3);
    BtnGrpCSearchKyUsg.add(JRBSelKeyUsage3);
    JRBSelKeyUsage3.setForeground(Color.black);
    JRBSelKeyUsage3.setFont(new Font("Dialog", 0, 12));
    JRBSelKeyUsage3.setBounds(18, 51, 350, 22);

    JLblESSelDlgTxt1.setRequestFocusEnabled(false);
    JLblESSelDlgTxt1.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblESSelDlgTxt1.setText("Select this checkbox to display the dialog for client");
    PnlCertSelect.add(JLblESSelDlgTxt1);
    JLblESSelDlgTxt1.setForeground(Color.black);
    JLblESSelDlgTxt1.setFont(new Font("Dialog", 1, 12));
    JLblESSelDlgTxt1.setBounds(20, 184, 420, 20);

    JLblESSelDlgTxt2.setRequestFocusEnabled(false);
    JLblESSelDlgTxt2.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblESSelDlgTxt2.setText("certificate selection from external stores whenever");
    PnlCertSelect.add(JLblESSelDlgTxt2);
    JLblESSelDlgTxt2.setForeground(Color.black);
    JLblESSelDlgTxt2.setFont(new Font("Dialog", 1, 12));
    JLblESSelDlgTxt2.setBounds(20, 206, 420, 20);

    JLblESSelDlgTxt3.setRequestFocusEnabled(false);
    JLblESSelDlgTxt3.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblESSelDlgTxt3.setText("making a connection that requires client authentication:");
    PnlCertSelect.add(JLblESSelDlgTxt3);
    JLblESSelDlgTxt3.setForeground(Color.black);
    JLblESSelDlgTxt3.setFont(new Font("Dialog", 1, 12));
    JLblESSelDlgTxt3.setBounds(20, 228, 420, 20);

    JCkBxExStSelDlg.setText(" Always show selection dialog");
    JCkBxExStSelDlg.setActionCommand("OnlyEndCertValid");
    PnlCertSelect.add(JCkBxExStSelDlg);
    JCkBxExStSelDlg.setForeground(Color.black);
    JCkBxExStSelDlg.setFont(new Font("Dialog", 0, 12));
    JCkBxExStSelDlg.setBounds(35, 261, 200, 22);
    // The checkbox state icons come from the SwitchTo icon set, indexed as shown.
    JCkBxExStSelDlg.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));
    JCkBxExStSelDlg.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));
    JCkBxExStSelDlg.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));
    JCkBxExStSelDlg.setIcon(claFSwiTo.getHLSecuIcon(6));
    JCkBxExStSelDlg.setPressedIcon(claFSwiTo.getHLSecuIcon(8));

    // ----------- Store Selection Page ------------
    PnlStorSelect.setOpaque(false);
    PnlStorSelect.setLayout(null);
    PnlStorSelect.setToolTipText("Settings to control store selection");
    this.addTab("Store selection", PnlStorSelect);
    PnlStorSelect.setBounds(2, 27, 415, 281);
    // The second panel starts hidden; visibility is switched by hand in
    // TabbedPaneChng_actionPerformed.
    PnlStorSelect.setVisible(false);

    JLblAddFileExSTxt1.setRequestFocusEnabled(false);
    JLblAddFileExSTxt1.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblAddFileExSTxt1.setText("Additional information to access the external store:");
    PnlStorSelect.add(JLblAddFileExSTxt1);
    JLblAddFileExSTxt1.setForeground(Color.black);
    JLblAddFileExSTxt1.setFont(new Font("Dialog", 1, 12));
    JLblAddFileExSTxt1.setBounds(16, 16, 400, 20);

    JTxtFldAddFile.setRequestFocusEnabled(false);
    JTxtFldAddFile.setHorizontalAlignment(SwingConstants.LEFT);
    JTxtFldAddFile.setBorder(etchedBorder1);
    // The text field is read-only, so its content changes only through the Edit and Browse
    // handlers.
    JTxtFldAddFile.setEditable(false);
    PnlStorSelect.add(JTxtFldAddFile);
    JTxtFldAddFile.setBackground(Color.white);
    JTxtFldAddFile.setForeground(Color.black);
    JTxtFldAddFile.setFont(new Font("SansSerif", 0, 12));
    JTxtFldAddFile.setBounds(16, 42, 400, 22);

    JLblAddFileExSTxt2.setRequestFocusEnabled(false);
    JLblAddFileExSTxt2.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblAddFileExSTxt2.setText("See help for details, (leave empty for default).");
    PnlStorSelect.add(JLblAddFileExSTxt2);
    JLblAddFileExSTxt2.setForeground(Color.black);
    JLblAddFileExSTxt2.setFont(new Font("Dialog", 0, 12));
    JLblAddFileExSTxt2.setBounds(16, 71, 400, 20);

    JLblAddFileExSTxt3.setRequestFocusEnabled(false);
    JLblAddFileExSTxt3.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblAddFileExSTxt3.setText("Use one of the buttons to specify appropriate information.");
    PnlStorSelect.add(JLblAddFileExSTxt3);
    JLblAddFileExSTxt3.setForeground(Color.black);
    JLblAddFileExSTxt3.setFont(new Font("Dialog", 1, 12));
    JLblAddFileExSTxt3.setBounds(16, 91, 400, 20);

    JBtnEdit.setText(" Edit... ");
    JBtnEdit.setActionCommand("Edit");
    JBtnEdit.setOpaque(false);
    JBtnEdit.setBorder(((SecuMgr) fParentFrame).bevelBorder1);
    PnlStorSelect.add(JBtnEdit);
    JBtnEdit.setForeground(Color.black);
    JBtnEdit.setFont(new Font("Dialog", 1, 12));
    JBtnEdit.setBounds(75, 120, 125, 30);

    JBtnBrowse.setText(" Browse... ");
    JBtnBrowse.setActionCommand("Browse");
    JBtnBrowse.setOpaque(false);
    JBtnBrowse.setBorder(((SecuMgr) fParentFrame).bevelBorder1);
    PnlStorSelect.add(JBtnBrowse);
    JBtnBrowse.setForeground(Color.black);
    JBtnBrowse.setFont(new Font("Dialog", 1, 12));
    JBtnBrowse.setBounds(249, 120, 125, 30);

    byte[] bPwd = new byte[this.pclaFileDesc[0].pcPassword[0].length];
    String sPwd = new String(this.pclaFileDesc[0].pcPassword[0]);
    byte[] bPwdBytes;
    try {
        // The password string is encoded with the platform default charset before being passed to
        // the library.
        bPwdBytes = sPwd.getBytes();
    } catch(Exception ex) {
        bPwdBytes = null;
    }
    byte[]  byByte = null;
    // H5K decodes the descriptor's data with the password and fills pkConfgStru[0], the extension
    // buffer, its length and the password expiry time used again when regenerating.
    int nRet = hsslglib.H5K((this.pclaFileDesc[0].byData),
                0, (this.pclaFileDesc[0].nDataLength),
                bPwdBytes, 0, bPwdBytes.length,
                this.pclaFileDesc[0].nFileType, pkConfgStru, ppbyExtConfigBuf,
                pnExtCfgBufLen, pnPwdExpireTime);
    // A decode failure only shows message 10; construction goes on with whatever the
    // out-parameters hold.
    if(nRet < 0) {
      showErrorMsgDialog(10, nRet);
    }

    // bSel[0] records that a recognised key-usage value was found, and bSel[1..3] match the three
    // radio buttons.
    boolean[] bSel = new boolean[5];
    byte[] bCfgVal = new byte[2];
    String sAddInfo = null;
    for(int n1 = 0; n1 < 5; n1++) {
      bSel[n1] = false;
    }
    nSelSearchCrit = 0;
    if(ppbyExtConfigBuf[0] != null) {
      if(pnExtCfgBufLen[0] > 0) {
        byte[] bCfg = ppbyExtConfigBuf[0];
        bCfgVal[0] = (byte)0;bCfgVal[1] = (byte)0;
        // Each element is a 2-byte big-endian tag, a 2-byte big-endian length and the value; for
        // example the bytes 00 10 00 01 02 give tag 16, length 1, value 2.
        for(int n = 0; n < pnExtCfgBufLen[0]; ) {
          int nTag = -1;
          int nLen = 0;
          // With fewer than 4 bytes left the tag stays -1 and the length 0, so the step of 4 ends
          // the loop.
          if((pnExtCfgBufLen[0] - n) >= 4) {
            nTag = ((bCfg[n] & 0xff) << 8) | (bCfg[n+1] & 0xff);
            nLen = ((bCfg[n+2] & 0xff) << 8) | (bCfg[n+3] & 0xff);
          }
          n += 4;
          // A value is read only when its length is positive and fits in the remaining bytes;
          // otherwise it is skipped by its declared length.
          if((nLen > 0) && ((pnExtCfgBufLen[0] - n) >= nLen)) {
            switch(nTag) {
              case 16: { // 0x0010
                if(nLen >= 1) {
                  bCfgVal[0] = bCfg[n];
                }
                if(nLen > 1) {
                  bCfgVal[1] = bCfg[n+1];
                }
                break;
              }
              // Tags 32 through 36 fall through to the same text read, so if several are present
              // the last one becomes the shown text.
              case 32: {
              }
              case 33: {
              }
              case 34: {
              }
              case 35: {
              }
              case 36: {
                sAddInfo = new String(bCfg, n, nLen);
                break;
              }
            }
          }
          n += nLen;
        }
        // Maps the key-usage bytes to a radio button: {1,0} selects 1, {2,0} selects 2, and both
        // {1,2} and {2,1} select 3; any other pair leaves bSel[0] false.
        if((bCfgVal[0] == 1) && (bCfgVal[1] == 0)) {
          bSel[0] = true;bSel[1] = true;
        } else if((bCfgVal[0] == 2) && (bCfgVal[1] == 0)) {
          bSel[0] = true;bSel[2] = true;
        } else if((bCfgVal[0] == 1) && (bCfgVal[1] == 2)) {
          bSel[0] = true;bSel[3] = true;
        } else if((bCfgVal[0] == 2) && (bCfgVal[1] == 1)) {
          bSel[0] = true;bSel[3] = true;
        }
      }
    }
    // Without a recognised key-usage element the first radio button is the default.
    if(bSel[0] == false) {
      bSel[1] = true;
    }
    JRBSelKeyUsage1.setSelected(bSel[1]);
    JRBSelKeyUsage2.setSelected(bSel[2]);
    JRBSelKeyUsage3.setSelected(bSel[3]);
    // Takes the first selected index, so nSelSearchCrit ends as 1, 2 or 3 after the constructor.
    for(int n2 = 1; n2 < 5; n2++) {
      if(bSel[n2] == true) {
        nSelSearchCrit = n2;
        break;
      }
    }
    if(sAddInfo != null) {
      JTxtFldAddFile.setText(sAddInfo);
    }
    // The checkbox mirrors bit 0x4000 of Ecf2; the 0xFFFF mask drops the sign extension of the
    // short field.
    if((pkConfgStru[0].Ecf2 & 0x0000FFFF & 0x4000) == 0) {
      JCkBxExStSelDlg.setSelected(false);
    } else {
      JCkBxExStSelDlg.setSelected(true);
    }

    // The load-mode dialog is kept and reused by every Browse click.
    searchFileDlg = new FileDialog(fParentFrame);
    searchFileDlg.setMode(FileDialog.LOAD);
    searchFileDlg.setTitle("Search External Store API");
    ((SecuMgr) fParentFrame).setHelpOnTopicIndex(30);
    // Starts on the first tab, which is why nTabbedSelIndex is set to 0 alongside.
    setSelectedIndex(0);
    setSelectedComponent(PnlCertSelect);
    nTabbedSelIndex = 0;

    // Listeners are registered only after the controls hold their initial state, so those
    // setSelected calls do not trigger a save.
    this.addChangeListener(this); // Tabbed
    JBtnEdit.addActionListener(this);
    JBtnBrowse.addActionListener(this);
    JRBSelKeyUsage1.addItemListener(this);
    JRBSelKeyUsage2.addItemListener(this);
    JRBSelKeyUsage3.addItemListener(this);
    JCkBxExStSelDlg.addItemListener(this);
  }

  @Override
  public void stateChanged(ChangeEvent evt) {
    TabbedPaneChng_actionPerformed(evt);
  }


  /**
   * Hides the panel recorded in nTabbedSelIndex, shows the newly selected one, then records its
   * index and points help at topic 30 plus the tab index (30 or 31).
   */
  private void TabbedPaneChng_actionPerformed(ChangeEvent  evt) {
    JComponent c = (JComponent) getComponentAt(nTabbedSelIndex);
    c.setOpaque(false);
    c.setVisible(false);
    int n = getSelectedIndex();
    JComponent c1 = (JComponent) getComponentAt(n);
    setSelectedIndex(n);
    setSelectedComponent(c1);
    c1.setOpaque(true);
    c1.setVisible(true);
    setEnabledAt(n, true);
    repaint();
    nTabbedSelIndex = n;
    ((SecuMgr) fParentFrame).setHelpOnTopicIndex(30 + n);
  }


  @Override
  public void actionPerformed(ActionEvent  evt) {
    Object o = evt.getSource();

    if(o == JBtnEdit) {
      JBtnEdit_actionPerformed(evt);
    } else if(o == JBtnBrowse) {
      JBtnBrowse_actionPerformed(evt);
    }
  }


  /**
   * Opens a modal LocExtStoInpDlg that returns the edited text through asFileName[0]; a changed
   * value is written to the field and saved, and a failed save puts the old text back.
   */
  private void JBtnEdit_actionPerformed(ActionEvent  evt) {
    String sFileName = JTxtFldAddFile.getText();
    String[] asFileName = new String[1];

    asFileName[0] = null;
    try {
      LocExtStoInpDlg lesid = new LocExtStoInpDlg(fParentFrame, claFSwiTo, sFileName, asFileName);
      lesid.setModal(true);
      lesid.show();
    } catch(Exception ex) {
      // If the dialog cannot be created, the current text is used so the comparison below finds no
      // change.
      asFileName[0] = sFileName;
    }

    // Only a changed value triggers the save.
    if(asFileName[0].compareTo(sFileName) != 0) {
      JTxtFldAddFile.setText(asFileName[0]);
      if(addChangesToConfigurationData(2) >= 0) { // Store Select.
      } else {
        // Restores the field because the save reported failure and the configuration was rolled
        // back.
        JTxtFldAddFile.setText(sFileName);
      }
    } else {
    }
  }


  /**
   * Lets the user pick a file; a path that is not a regular file shows message 311, and a new
   * absolute path is stored and saved like an edit.
   */
  private void JBtnBrowse_actionPerformed(ActionEvent  evt) {
    String sFileName = JTxtFldAddFile.getText();

    // setVisible blocks until the user closes the FileDialog; getFile returns null on cancel.
    searchFileDlg.setVisible(true);

    String sDirectory = searchFileDlg.getDirectory();
    String sFile = searchFileDlg.getFile();
    File fSelFile = null;

    if(sFile != null) {
      fSelFile = new File(sDirectory, sFile);
      if(fSelFile.isFile() != true) {

        ppobjMsg = new Object[1][];
        ppszButtons = new String[1][];
        pnSelIcon = new int[1];
        pnSelIcon[0] = 0;
        try {
          if(claFSwiTo.getUserDialogMessageObj(311, 
                                  null, ppobjMsg, ppszButtons, pnSelIcon)) {
            dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
                                  "Browse location error (external store)",
                                  ppobjMsg[0], true, ppszButtons[0], 
                                  pnSelIcon[0], null);
            dlgShowMsg.setModal(true);
            dlgShowMsg.show();
          }
        } catch( Exception ex) {
          System.out.println("ZkExtStore: MsgShowDlg exception1 = " +
                             ex.toString() + ".");
        }

        // After reporting a non-file selection nothing is changed.
        return;
      }
      String sAbsoluteFile = new String(fSelFile.getAbsolutePath());
      // Choosing the file already shown is a no-op and avoids a needless save.
      if(sAbsoluteFile.compareTo(sFileName) == 0) {
        return;
      }
      JTxtFldAddFile.setText(sAbsoluteFile);
      if(addChangesToConfigurationData(2) >= 0) { // Store Select.
      } else {
        JTxtFldAddFile.setText(sFileName);
      }
    } else {
    }
  }


  @Override
  public void itemStateChanged(ItemEvent evt) {
    Object o = evt.getSource();

    if(o == JRBSelKeyUsage1) {
      JRBSelKeyUsage_ItemStateChanged(evt, 1);
    } else if(o == JRBSelKeyUsage2) {
      JRBSelKeyUsage_ItemStateChanged(evt, 2);
    } else if(o == JRBSelKeyUsage3) {
      JRBSelKeyUsage_ItemStateChanged(evt, 3);
    } else if(o == JCkBxExStSelDlg) {
      JCkBxExStSelDlg_ItemStateChanged(evt);
    }
  }


  /**
   * Handles a radio button becoming selected; deselect events and a reselect of the current
   * criterion are ignored.
   */
  private void JRBSelKeyUsage_ItemStateChanged(
                          ItemEvent  evt, int nSelKeyUsage) {
    if(evt.getStateChange() != ItemEvent.SELECTED) {
      return;
    }
    // This early return also absorbs the event fired when the revert below reselects the old
    // button.
    if(nSelKeyUsage == nSelSearchCrit) {
      return;
    }
    int nSelSearchCritOld = nSelSearchCrit;
    nSelSearchCrit = nSelKeyUsage;

    // Page 1 rewrites the key-usage element from the new nSelSearchCrit.
    if(addChangesToConfigurationData(1) >= 0) { // Cert. Select.
    } else {
      // nSelSearchCrit is restored before the buttons are reset, so the SELECTED event from the
      // old button matches and returns at once.
      nSelSearchCrit = nSelSearchCritOld;
      JRBSelKeyUsage1.setSelected(false);
      JRBSelKeyUsage2.setSelected(false);
      JRBSelKeyUsage3.setSelected(false);
      if(nSelSearchCrit == 1) {
        JRBSelKeyUsage1.setSelected(true);
      } else if(nSelSearchCrit == 2) {
        JRBSelKeyUsage2.setSelected(true);
      } else if(nSelSearchCrit == 3) {
        JRBSelKeyUsage3.setSelected(true);
      } else if(nSelSearchCrit == 4) {
        JRBSelKeyUsage3.setSelected(true);
      } else {
        JRBSelKeyUsage1.setSelected(true);
      }
    }
  }


  /**
   * Sets or clears bit 0x4000 of Ecf2 from the checkbox and saves without touching the extension
   * buffer.
   */
  private void JCkBxExStSelDlg_ItemStateChanged(ItemEvent  evt) {
    // Keeps the previous flags unsigned so they can be restored if the save fails.
    int nConfigFlags2 = (pkConfgStru[0].Ecf2 & 0x0000FFFF);
    if(evt.getStateChange() == ItemEvent.SELECTED) {
      pkConfgStru[0].Ecf2 = (short)(nConfigFlags2 | 0x4000);
    } else {
      pkConfgStru[0].Ecf2 = (short)(nConfigFlags2 & (~0x4000));
    }

    // Page -1 skips all buffer editing in addChangesToConfigurationData and only regenerates the
    // data.
    if(addChangesToConfigurationData(-1) >= 0) { // Other
    } else {
      pkConfgStru[0].Ecf2 = (short)(nConfigFlags2 & 0x0000FFFF);
      // The listener is removed while the checkbox is reset so the setSelected call does not
      // re-enter this handler.
      JCkBxExStSelDlg.removeItemListener(this);
      if((nConfigFlags2 & 0x4000) == 0) {
        JCkBxExStSelDlg.setSelected(false);
      } else {
        JCkBxExStSelDlg.setSelected(true);
      }
      JCkBxExStSelDlg.addItemListener(this);
    }
  }


  /**
   * Rewrites the extension buffer for one page (1 = key-usage tag 16, 2 = additional-info tags 32
   * to 36, anything else = no buffer change), updates bit 0x0400 of Ecf2, regenerates the file
   * data and stores it in the descriptor. Returns a negative value on failure after restoring the
   * buffer and Ecf2; otherwise returns the descriptor index found by hash ID.
   */
  private int addChangesToConfigurationData(int nConfigPage) {
    int nRet = 0;
    byte[][] ppbyExtCfg = new byte[1][];
    int[] pnExtCfgLen = new int[1];
    byte[] byByte = null;
    int nFlags = 0;
    // Snapshots the buffer, its length and Ecf2 so a GenerateConfigDataEx failure can put them
    // back.
    byte[] byOldExtCfg = ppbyExtConfigBuf[0];
    int nOldExtCfgLen = pnExtCfgBufLen[0];
    int nOldEcf2 = pkConfgStru[0].Ecf2 & 0x0000FFFF;

    if(nConfigPage > 0) {
      if((ppbyExtConfigBuf[0] != null) && (pnExtCfgBufLen[0] > 0)) {
        pnExtCfgLen[0] = 0;
        byte[] bCfgBuf = ppbyExtConfigBuf[0];
        int nCfgBufLen = 0;
        int nCfgBufOff = 0;
        // First pass: notes which element groups exist (bit 0x1 for tag 16, bit 0x10 for tags 32
        // to 36) and the value length of the last element belonging to this page.
        for(int n1 = 0; n1 < pnExtCfgBufLen[0]; ) { // Determine if tag exists.
          int nTagPos = -1;
          int nLen = 0;
          if((pnExtCfgBufLen[0] - n1) >= 4) {
            int nTag = ((bCfgBuf[n1] & 0xff) << 8) | (bCfgBuf[n1+1] & 0xff);
            int nTagLen = ((bCfgBuf[n1+2] & 0xff) << 8) | (bCfgBuf[n1+3] & 0xff);
            n1 += 4;
            if(nTag == 16) { // 0x0010
              nFlags |= 0x00000001;
              if(nConfigPage == 1) {
                nCfgBufLen = nTagLen;
              }
            } else if((nTag == 32) ||
                      (nTag == 33) ||
                      (nTag == 34) ||
                      (nTag == 35) ||
                      (nTag == 36)) {
              nFlags |= 0x00000010;
              if(nConfigPage == 2) {
                nCfgBufLen = nTagLen;
              }
            }
            n1 += nTagLen;
          } else {
            n1 += 4;
          }
        }

        // Size of the element to write: 5 bytes for one key-usage value, 6 for two, or the text
        // byte count plus 4; it stays 0 for empty text.
        int nCfgBufOffTmp = 0;
        if(nConfigPage == 1) {
          if((nSelSearchCrit == 1) || (nSelSearchCrit == 2)) {     // Single
            nCfgBufOffTmp = 5;
          } else if((nSelSearchCrit == 3) || (nSelSearchCrit == 4)) { // Dual
            nCfgBufOffTmp = 6;
          }
          // On page 1 the key-usage bit is set whether or not the element existed, because a new
          // one is always written.
          nFlags |= 0x00000001;
        } else if(nConfigPage == 2) {
          String sEnc = JTxtFldAddFile.getText();
          if((sEnc != null) && (sEnc.length() > 0)) {
            int nAddInfoLen = 0;
            nAddInfoLen = sEnc.getBytes().length;
            nCfgBufOffTmp = nAddInfoLen + 4;
          }
        }
        // Adds the 4-byte header so the old element's size can be subtracted from the buffer
        // length.
        if(nCfgBufLen > 0) {
          nCfgBufLen += 4;
        }

        // Mode 1 adds a new element, 2 replaces the old one and 3 (page 2 with empty text) removes
        // it; mode 0 leaves nTotExtCfgLen at 0.
        int nMode = 0;
        int nTotExtCfgLen = 0;
        if(nConfigPage == 1) {
          if((nCfgBufLen == 0) && (nCfgBufOffTmp > 0)) {        // ADD
            nMode = 1; 
          } else if((nCfgBufLen > 0) && (nCfgBufOffTmp > 0)) {  // REPLACE
            nMode = 2;
          }
        } else if(nConfigPage == 2) {
          if((nCfgBufLen == 0) && (nCfgBufOffTmp > 0)) {        // ADD
            nMode = 1;
          } else if((nCfgBufLen > 0) && (nCfgBufOffTmp > 0)) {  // REPLACE
            nMode = 2;
          } else if((nCfgBufLen > 0) && (nCfgBufOffTmp == 0)) { // REMOVE
            nMode = 3;
          }
        }
        // Example: a 12-byte buffer with tag 16 (5 bytes) and tag 32 (7 bytes), page 1 with
        // criterion 3, gives mode 2 and 12 - 5 + 6 = 13 bytes.
        if(nMode == 1) {
          nTotExtCfgLen = pnExtCfgBufLen[0] + nCfgBufOffTmp;
          nFlags |= 0x00000010;
        } else if(nMode == 2) {
          nTotExtCfgLen = (pnExtCfgBufLen[0] - nCfgBufLen) + nCfgBufOffTmp;
          nFlags |= 0x00000010;
        } else if(nMode == 3) {
          nTotExtCfgLen = pnExtCfgBufLen[0] - nCfgBufLen;
          nFlags &= (~0x00000010);
        }

        // Second pass copies the old elements into the new array, dropping those of this page and
        // writing the new element where the first of them stood.
        if(nTotExtCfgLen > 0) {
          ppbyExtCfg[0] = new byte[nTotExtCfgLen];
          nCfgBufOff = nCfgBufOffTmp;
          int n2 = 0;
          int n3 = 0;
          while(n2 < pnExtCfgBufLen[0]) {
            // Bit 0x100 marks whether the current element belongs to this page; it is cleared for
            // each element while the low byte keeps the mode.
            nMode &= (~0x00000100);
            int nTagPos = -1;
            int nLen = 0;
            if((pnExtCfgBufLen[0] - n2) >= 4) {
              int nTag = ((bCfgBuf[n2] & 0xff) << 8) | (bCfgBuf[n2+1] & 0xff);
              int nTagLen = ((bCfgBuf[n2+2] & 0xff) << 8) | (bCfgBuf[n2+3] & 0xff);
              byte[] byAdd = null;

              if(nConfigPage == 1) {
                if(nTag == 16) {    // 0x0010
                  nMode |= 0x00000100;
                  // Bit 0x1000 records that the new element was written, so duplicate old elements
                  // of this page are dropped without writing it again.
                  if((nMode & 0x00001000) == 0) {
                    byAdd = addSearchCriteriaToBuffer(null);
                    nMode |= 0x00001000;
                  }
                  n2 += (nTagLen + 4);
                }
              } else if(nConfigPage == 2) {
                if((nTag == 32) ||
                   (nTag == 33) ||
                   (nTag == 34) ||
                   (nTag == 35) ||
                   (nTag == 36)) {
                  nMode |= 0x00000100;
                  if((nMode & 0x00001000) == 0) {
                    byAdd = addAdditionalInfoToBuffer(null);
                    nMode |= 0x00001000;
                  }
                  n2 += (nTagLen + 4);
                }
              }
              if(byAdd != null) {
                try {
                  System.arraycopy(byAdd, 0, ppbyExtCfg[0], n3, byAdd.length);
                  n3 += byAdd.length;
                } catch(Throwable t1) {
                  System.out.println("ZkExtStore: arraycopy exception1 = " +
                                     t1.toString() + ".");
                }
              }

              // Other elements are copied with their header; elements with a zero length are
              // skipped instead.
              if((nMode & 0x00000100) == 0) {
                if(nTagLen > 0) {
                  try {
                    System.arraycopy(bCfgBuf, n2, ppbyExtCfg[0], n3, nTagLen + 4);
                    n3 += (nTagLen + 4);
                  } catch(Throwable t1) {
                    System.out.println("ZkExtStore: arraycopy exception2 = " +
                                       t1.toString() + ".");
                  }
                }
                n2 += (nTagLen + 4);
              }
            } else {
              n2 += 4;
            }
          }
          // In add mode no old element matched, so the new element is appended after the copied
          // ones.
          if((nMode & 0x00001000) == 0) {
            if((nMode & 0x000000FF) == 1) {
              byte[] byAdd = null;
              if(nConfigPage == 1) {
                byAdd = addSearchCriteriaToBuffer(null);
              } else if(nConfigPage == 2) {
                byAdd = addAdditionalInfoToBuffer(null);
              }
              if(byAdd != null) {
                try {
                  System.arraycopy(byAdd, 0, ppbyExtCfg[0], n3, byAdd.length);
                  n3 += byAdd.length;
                } catch(Throwable t1) {
                  System.out.println("ZkExtStore: arraycopy exception3 = " +
                                     t1.toString() + ".");
                }
              }
            }
          }
          // n3 is the byte count really written, so it becomes the buffer length.
          ppbyExtConfigBuf[0] = ppbyExtCfg[0];
          pnExtCfgBufLen[0] = n3;
        } else if(nTotExtCfgLen == 0) {
          ppbyExtConfigBuf[0] = null;
          pnExtCfgBufLen[0] = 0;
        }
      } else {
        // With no existing buffer the new element alone becomes the buffer, and its builder writes
        // the length straight into pnExtCfgBufLen.
        ppbyExtConfigBuf[0] = null;
        pnExtCfgBufLen[0] = 0;
        byte[] byAdd = null;
        if(nConfigPage == 1) {
          byAdd = addSearchCriteriaToBuffer(pnExtCfgBufLen);
          if(byAdd != null) {
            nFlags |= 0x00000001;
          }
        } else if(nConfigPage == 2) {
          byAdd = addAdditionalInfoToBuffer(pnExtCfgBufLen);
          if(byAdd != null) {
            nFlags |= 0x00000010;
          }
        }
        if(byAdd != null) {
          try {
            ppbyExtConfigBuf[0] = new byte[pnExtCfgBufLen[0]];
            System.arraycopy(byAdd, 0, ppbyExtConfigBuf[0], 0, pnExtCfgBufLen[0]);
          } catch(Throwable t1) {
            ppbyExtConfigBuf[0] = null;
            pnExtCfgBufLen[0] = 0;
          }
        }
      }
      // Any recorded element group sets bit 0x0400 of Ecf2; with none the bit is cleared.
      if(nFlags != 0) {
        nFlags = 0x0400;
      }
      pkConfgStru[0].Ecf2 = (short)(
            (pkConfgStru[0].Ecf2 & 0x0000FFFF &
            (~0x0400)) | nFlags);
    }

    byte[] bPwd = new byte[pclaFileDesc[0].pcPassword[0].length];
    String sPwd = new String(pclaFileDesc[0].pcPassword[0]);
    byte[] bPwdBytes;
    try {
        bPwdBytes = sPwd.getBytes();
    } catch(Exception ex) {
        bPwdBytes = null;
    }
    byByte = null;

    // Bit 0x80 of Pf mirrors the parent's bTryOut flag on every save.
    if(((SecuMgr) fParentFrame).bTryOut == true) {
      pkConfgStru[0].Pf = (byte)((pkConfgStru[0].Pf & 0x000000FF) |
                                 0x0080);
    } else {
      pkConfgStru[0].Pf = (byte)((pkConfgStru[0].Pf & 0x000000FF) &
                                 (~0x0080));
    }
    ppbyExtCfg[0] = null;
    pnExtCfgLen[0] = 0;

    // Regenerates the full file data from the config structure, the password, the expiry time and
    // the current extension buffer into ppbyExtCfg.
    int nRetVal = hsslllib.GenerateConfigDataEx(bPwdBytes, 0, bPwdBytes.length,
      pnPwdExpireTime[0], pkConfgStru[0], ppbyExtConfigBuf[0],
      0, pnExtCfgBufLen[0], ppbyExtCfg, pnExtCfgLen);
    // On failure the file descriptor keeps its old data, and the in-memory buffer and Ecf2 are
    // put back as well.
    if(nRetVal < 0) {
      ppbyExtConfigBuf[0] = byOldExtCfg;
      pnExtCfgBufLen[0] = nOldExtCfgLen;
      pkConfgStru[0].Ecf2 = (short)nOldEcf2;
      showErrorMsgDialog(14, nRetVal);
      return nRetVal;
    }
    // The descriptor takes the new data and is marked modified, so the parent sees an unsaved
    // change.
    pclaFileDesc[0].byData = ppbyExtCfg[0];
    pclaFileDesc[0].nDataLength = pnExtCfgLen[0];
    pclaFileDesc[0].bModified = true;
    // pnExtCfgLen is reused as an out-parameter for the lookup, preset to -1.
    pnExtCfgLen[0] = -1;
    int nFileDescIndex = ((SecuMgr) fParentFrame).getIdxAndFileDescFromHID(
           pclaFileDesc[0].nHashID, null, pnExtCfgLen);
    if(nFileDescIndex >= 0) {
      ((SecuMgr) fParentFrame).setShowDlgsFromFDIdx(pnExtCfgLen[0], 0);
    }
    // Callers treat any negative result as failure and revert their control.
    return nFileDescIndex;
  }


  /**
   * Builds the tag 16 element for nSelSearchCrit: criterion 1 gives 00 10 00 01 01, 2 gives value
   * 02, 3 gives values 01 02, and 4 gives 02 01. Returns null and length 0 for any other value.
   */
  private byte[] addSearchCriteriaToBuffer(int[] pnLen) {
    int nLen = 0;
    byte[] byBuffer = null;

    if((nSelSearchCrit == 1) || (nSelSearchCrit == 2)) {     // Single
      nLen = 5;
    } else if((nSelSearchCrit == 3) || (nSelSearchCrit == 4)) { // Dual
      nLen = 6;
    }
    if(nLen > 4) {
      byBuffer = new byte[nLen];
      byBuffer[0] = (byte)0;
      byBuffer[1] = (byte)16;
      // Writes the value length (nLen - 4) as a big-endian 16-bit number.
      byBuffer[2] = (byte)((nLen - 4) >>> 8);
      byBuffer[3] = (byte)(nLen - 4);
      if(nSelSearchCrit == 1) {
        byBuffer[4] = 1;
      } else if(nSelSearchCrit == 2) {
        byBuffer[4] = 2;
      } else if(nSelSearchCrit == 3) {
        byBuffer[4] = 1;
        byBuffer[5] = 2;
      } else if(nSelSearchCrit == 4) {
        byBuffer[4] = 2;
        byBuffer[5] = 1;
      }
    }
    // The length is reported only when the caller passes an array, as the empty-buffer branch
    // does.
    if(pnLen != null) {
      pnLen[0] = nLen;
    }
    return byBuffer;
  }


  /**
   * Builds a single tag 32 element from the text field's default-charset bytes; empty text gives
   * null and length 0, which the caller treats as removal.
   */
  private byte[] addAdditionalInfoToBuffer(int[] pnLen) {
    int nLen = 0;
    byte[] byBuffer = null;

    String sSearchCritText = JTxtFldAddFile.getText();
    if(sSearchCritText != null) {
      int nAddInfoLen = 0;
      nAddInfoLen = sSearchCritText.getBytes().length;
      // The length comes from the encoded byte count and must fit the 16-bit length field.
      nLen = nAddInfoLen + 4;
      // A total of exactly 4 means the text encoded to no bytes.
      if(nLen > 4) {
        byBuffer = new byte[nLen];
        byBuffer[0] = (byte)0;
        byBuffer[1] = (byte)32; // just one element
        byBuffer[2] = (byte)((nLen - 4) >>> 8);
        byBuffer[3] = (byte)(nLen - 4);
        byte[] byString = sSearchCritText.getBytes();
        try {
          System.arraycopy(byString, 0, byBuffer, 4, byString.length);
        } catch(Throwable t1) {
          nLen = 0;
          byBuffer = null;
        }
      } else {
        nLen = 0;
      }
    }
    if(pnLen != null) {
      pnLen[0] = nLen;
    }
    return byBuffer;
  }


  /**
   * Shows a modal OK box: message 10 reports a decode failure, message 14 a regeneration failure,
   * and every other ID keeps the two default lines.
   */
  private void showErrorMsgDialog(int nMsgID, int nRet) {
    String[] sMsg = new String[2];
    StringBuffer stringbuffer;

    sMsg[0] = "Security Manager: Configuration settings.";
    sMsg[1] = "Undefined error: SNAFU.";
    switch(nMsgID) {
      case 0: {
        break;
      }
      case 10: {
        sMsg = new String[4];
        sMsg[0] = "The configuration file could not be interpreted !";
        sMsg[1] = "The contents may not be displayed properly.";
        stringbuffer = new StringBuffer();
        sMsg[2] = stringbuffer.append("Error ").append(nRet).append(
             " was returned from").toString();
        sMsg[3] = "the ExtractConfigDataEx method.";
        break;
      }
      case 13: {
        break;
      }
      case 11: {
        break;
      }
      case 12: {
        break;
      }
      case 1: {
        break;
      }
      case 2: {
        break;
      }
      case 3: {
        break;
      }
      case 4: {
        break;
      }
      case 5: {
        break;
      }
      case 6: {
        break;
      }
      case 7: {
        break;
      }
      case 8: {
        break;
      }
      case 9: {
        break;
      }
      case 14: {
        sMsg = new String[5];
        sMsg[0] = "An error occurred while attempting";
        sMsg[1] = "to add the new compression settings";
        sMsg[2] = "to the data. The data have not been";
        stringbuffer = new StringBuffer();
        sMsg[3] = stringbuffer.append(
             "changed. Error ").append(nRet).append(" was returned").toString();
        sMsg[4] = "from the GenerateConfigDataEx method.";
        break;
      }
    }

    String sCapt = new String("Secur.Mgr. - External Store settings");

    Object[][] ppobjMsgs = new Object[1][];
    ppobjMsgs[0] = new Object[sMsg.length];
    // Each line is wrapped in its own one-element String array, one message object per line, as
    // passed to MsgShowDlg.
    for(int n = 0; n < sMsg.length; n++) {
      String[] sOneMessage = new String[1];
      sOneMessage[0] = sMsg[n];
      ppobjMsgs[0][n] = (Object) sOneMessage;
    }

    String[] sButtons = new String[1];
    sButtons[0] = new String("OK");
    int [] pnSelIcon = new int[1];
    // The icon selection slot starts at -1 and is passed with the fixed icon value 28.
    pnSelIcon[0] = -1;

    try {
      MsgShowDlg cmsd = new MsgShowDlg(fParentFrame, claFSwiTo, sCapt,
                                        ppobjMsgs[0], false, sButtons,
                                        28, pnSelIcon);
      cmsd.setModal(true);
      cmsd.show();
    } catch( Exception ex) {
      System.out.println("ZkExtStore: MsgShowDlg exception2 = " +
                         ex.toString() + ".");
    }
  }
}
