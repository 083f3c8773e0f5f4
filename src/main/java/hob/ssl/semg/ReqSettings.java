/*
 * Provides a three-tab Swing panel for one certificate request container file: changing its
 * password and password expire time, creating a new request from dialog input, and creating a
 * request pre-filled from an imported request file. The constructor decodes the file held in the
 * first CmFileDesc with hsslglib.H5J into four one-element holder arrays. Both save paths
 * re-encode those holders with hsslglib.H5H and write the resulting bytes back into that same
 * descriptor. Button events go through actionPerformed to modal dialogs, and the import path ends
 * in the same createSelfdefinedCertReq routine as manual creation. Failures are reported through
 * showErrorMsgDialog, keyed by a case number.
 */
package hob.ssl.semg;

import hob.ssl.d1;
import hob.ssl.d2;
import hob.ssl.d3;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.r3;
import hob.ssl.r6;
import hob.ssl.util.PK10CREQ;
import hob.ssl.util.fileio;
import hob.ssl.util.hasn1hli;
import hob.ssl.util.pemb64;
import hob.ssl.x1;
import hob.ssl.x5dn;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to its own tab changes and to its four buttons. The parent Frame must be a SecuMgr,
 * because several methods cast it to set the help topic, refresh the tree, reach the shared file
 * dialog and look up descriptors; any other Frame type fails with a ClassCastException at the
 * first such call.
 */
public class ReqSettings extends JTabbedPane implements ActionListener, ChangeListener
{
  JPanel Password = new JPanel();
  JLabel JLblPwdFor = new JLabel();
  JButton ChngPwdBtn = new JButton();
  JLabel PwdExpTimeTxt = new JLabel();
  JTextField ExpTimeField = new JTextField();
  JLabel ExpTimeFmtTxt = new JLabel();
  JButton ChngExpTimeBtn = new JButton();
  JPanel CsdCrPane = new JPanel();
  JLabel JLblCsdTxt1 = new JLabel();
  JLabel JLblCsdTxt2 = new JLabel();
  JLabel JLblCsdTxt3 = new JLabel();
  JLabel JLblCsdTxt4 = new JLabel();
  JButton JBtnCsdCert = new JButton();
  JLabel JLblCsdTxt5 = new JLabel();
  JLabel JLblCsdTxt6 = new JLabel();
  JLabel JLblCsdTxt7 = new JLabel();
  JPanel IrdCrPane = new JPanel();
  JLabel JLblIrdTxt1 = new JLabel();
  JLabel JLblIrdTxt2 = new JLabel();
  JLabel JLblIrdTxt3 = new JLabel();
  JLabel JLblIrdTxt4 = new JLabel();
  JButton JBtnIrdCert = new JButton();
  JPanel NextPane = new JPanel();

  /**
   * Shared borders: all four buttons use the one raised bevel border, and the read-only expire
   * time field uses the etched border.
   */
  EtchedBorder etchedBorder1 = new EtchedBorder();
  BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
  protected Frame fParentFrame;
  private SwitchTo claFSwiTo;
  /**
   * Only element 0 is used: the descriptor of the file being edited. Successful saves replace its
   * data bytes, length, password and expire time in place, so whoever holds the same descriptor
   * object sees the change.
   */
  private CmFileDesc[] pclaFileDesc;
  /**
   * Instance handed to the new-time dialog; the other conversions in this class use static
   * TimeFmtConv methods.
   */
  protected TimeFmtConv clTFC;

  /**
   * Password expire time in milliseconds. It is always a whole number of minutes, because it is
   * either built as minutes times 60000 or truncated to a minute before being stored, and every
   * save divides it back by 60000.
   */
  private long lPwdExpUTC;
  /**
   * Index of the tab whose pane is currently shown, so the change handler can hide that pane
   * before it shows the newly selected one.
   */
  private int nTabbedSelIndex;
  /**
   * Date format code and its two separator characters from TimeFmtConv, used both to format the
   * expire time and to configure the new-time dialog. szDateFmtDesc is the readable form shown
   * under the field.
   */
  private int nDateFormat;
  private char[] cDateSepChars;
  private String szDateFmtDesc;
  /**
   * The next four fields are one-element holders filled by H5J and passed back to H5H on every
   * save. Element 0 holds, in order: an int array with one value per entry, the entry content
   * descriptors, the entry name descriptors and the entry count. createSelfdefinedCertReq replaces
   * all four together, so their lengths stay in step with the count.
   */
  private int[][] ppnIndexArray;
  private i2[] pi2Asn1ContDescArr;
  private i2[] pi2NameDescArr;
  private int[] pnEntryCnt;

/* message dialog fields */
  private Object[][] ppobjMsg;
  /**
   * These message fields hold the text lines, button labels and icon index for a message dialog,
   * filled by claFSwiTo.getUserDialogMessageObj. Each use allocates them anew right before the
   * call, so nothing carries over from one message to the next.
   */
  private String[][] ppszButtons;
  private int[] pnSelIcon;
  private MsgShowDlg dlgShowMsg;

  /**
   * Builds the three tabs, then decodes the descriptor's file data and fills the expire time
   * display. When the descriptor array or its first element is null, it returns at once and leaves
   * a tabbed pane with no tabs, no listeners and no decoded state. pclaFileDesc[0].pcPassword[0]
   * must already hold the file password, because it is used to decode the file.
   */
  public ReqSettings(Frame fParentFrame, SwitchTo claFSwiTo, CmFileDesc[] pclaFileDesc)
  {
    if (pclaFileDesc == null || pclaFileDesc[0] == null)
      return;

    this.fParentFrame = fParentFrame;
    this.claFSwiTo = claFSwiTo;
    this.pclaFileDesc = pclaFileDesc;
    this.setBounds(new Rectangle(0, 0, 435, 315));
    Password.setOpaque(true);
    // All three tab panes use absolute positioning with the same bounds. Only the Password pane
    // starts visible, and after that the change handler switches visibility.
    Password.setLayout(null);
    Password.setToolTipText("Change the password and its expire time");
    this.addTab("Password", null, Password, null);
    Password.setBounds(new Rectangle(2, 27, 433, 302));
    Password.setVisible(true);
/* text including the certificate request file name. */
    int i = pclaFileDesc[0].szFileName.length(), j = 25+i;
    // The capacity is the file name length plus 25, which covers the 22-character prefix and the
    // colon. A StringBuffer grows on its own if the estimate is short.
    StringBuffer strbuf = new StringBuffer(j);
    strbuf.append("Password settings for ");
    strbuf.append(pclaFileDesc[0].szFileName);
    strbuf.append(":");
    JLblPwdFor.setRequestFocusEnabled(false);
    JLblPwdFor.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblPwdFor.setText(strbuf.toString());
    JLblPwdFor.setAlignmentX((float) 0.5);
    Password.add(JLblPwdFor);
    JLblPwdFor.setForeground(Color.black);
    JLblPwdFor.setFont(new Font("Dialog", 0, 12));
    JLblPwdFor.setBounds(new Rectangle(18, 14, 400, 20));
/* "change password" button */
    ChngPwdBtn.setHorizontalTextPosition(SwingConstants.CENTER);
    ChngPwdBtn.setText("Change password");
    ChngPwdBtn.setActionCommand("Change password");
    ChngPwdBtn.setOpaque(true);
    ChngPwdBtn.setBorder(bevelBorder1);
    Password.add(ChngPwdBtn);
    ChngPwdBtn.setForeground(Color.black);
    ChngPwdBtn.setFont(new Font("Dialog", 1, 12));
    ChngPwdBtn.setBounds(new Rectangle(18, 46, 280, 48));
    PwdExpTimeTxt.setRequestFocusEnabled(false);
    PwdExpTimeTxt.setHorizontalTextPosition(SwingConstants.LEFT);
    PwdExpTimeTxt.setText("Password expire time:");
    PwdExpTimeTxt.setAlignmentX((float) 0.5);
    Password.add(PwdExpTimeTxt);
    PwdExpTimeTxt.setForeground(Color.black);
    PwdExpTimeTxt.setFont(new Font("Dialog", 0, 12));
    PwdExpTimeTxt.setBounds(new Rectangle(18, 116, 200, 20));
/* password expire time display */
    ExpTimeField.setRequestFocusEnabled(false);
    ExpTimeField.setHorizontalAlignment(SwingConstants.CENTER);
    ExpTimeField.setBorder(etchedBorder1);
    // The field is read-only; its text changes only after a successful save through the expire
    // time dialog.
    ExpTimeField.setEditable(false);
    Password.add(ExpTimeField);
    ExpTimeField.setBackground(Color.white);
    ExpTimeField.setForeground(Color.black);
    ExpTimeField.setFont(new Font("SansSerif", 0, 12));
    ExpTimeField.setBounds(new Rectangle(18, 146, 280, 22));
    ExpTimeFmtTxt.setRequestFocusEnabled(false);
    ExpTimeFmtTxt.setHorizontalTextPosition(SwingConstants.LEFT);
    // This is placeholder text; the constructor later replaces it with the description of the
    // current date format.
    ExpTimeFmtTxt.setText("The time format is  yyyy/mm/dd  hh:mm:ss.");
    ExpTimeFmtTxt.setAlignmentX((float) 0.5);
    Password.add(ExpTimeFmtTxt);
    ExpTimeFmtTxt.setForeground(Color.black);
    ExpTimeFmtTxt.setFont(new Font("Dialog", 0, 12));
    ExpTimeFmtTxt.setBounds(new Rectangle(18, 176, 400, 20));
/* "change password expire time" button */
    ChngExpTimeBtn.setHorizontalTextPosition(SwingConstants.CENTER);
    ChngExpTimeBtn.setText("Change password expire time");
    ChngExpTimeBtn.setActionCommand("Change password expire time");
    ChngExpTimeBtn.setOpaque(true);
    ChngExpTimeBtn.setBorder(bevelBorder1);
    Password.add(ChngExpTimeBtn);
    ChngExpTimeBtn.setForeground(Color.black);
    ChngExpTimeBtn.setFont(new Font("Dialog", 1, 12));
    ChngExpTimeBtn.setBounds(new Rectangle(18, 211, 280, 48));
    CsdCrPane.setOpaque(false);
    CsdCrPane.setLayout(null);
    CsdCrPane.setToolTipText("Add a new selfdefined certificate request to the database");
    this.addTab("Add new cert. request", null, CsdCrPane, null);
    CsdCrPane.setBounds(new Rectangle(2, 27, 433, 302));
    CsdCrPane.setVisible(false);
    JLblCsdTxt1.setRequestFocusEnabled(false);
    JLblCsdTxt1.setText("You can create a selfdefined certificate request");
    CsdCrPane.add(JLblCsdTxt1);
    JLblCsdTxt1.setForeground(Color.black);
    JLblCsdTxt1.setFont(new Font("Dialog", 0, 12));
    JLblCsdTxt1.setBounds(new Rectangle(18, 14, 350, 22));
    JLblCsdTxt2.setRequestFocusEnabled(false);
    JLblCsdTxt2.setText("and add it to the certificate request database.");
    CsdCrPane.add(JLblCsdTxt2);
    JLblCsdTxt2.setForeground(Color.black);
    JLblCsdTxt2.setFont(new Font("Dialog", 0, 12));
    JLblCsdTxt2.setBounds(new Rectangle(18, 36, 350, 22));
    JLblCsdTxt3.setRequestFocusEnabled(false);
    JLblCsdTxt3.setText("You must specify the cert. request parameters");
    CsdCrPane.add(JLblCsdTxt3);
    JLblCsdTxt3.setForeground(Color.black);
    JLblCsdTxt3.setFont(new Font("Dialog", 0, 12));
    JLblCsdTxt3.setBounds(new Rectangle(18, 60, 350, 22));
    JLblCsdTxt4.setRequestFocusEnabled(false);
    JLblCsdTxt4.setText("and wait for the private key to be generated.");
    CsdCrPane.add(JLblCsdTxt4);
    JLblCsdTxt4.setForeground(Color.black);
    JLblCsdTxt4.setFont(new Font("Dialog", 0, 12));
    JLblCsdTxt4.setBounds(new Rectangle(18, 82, 350, 22));
/* "create certificate request" button */
    JBtnCsdCert.setText("Create certificate request");
    JBtnCsdCert.setActionCommand("Create selfsigned cert.");
    JBtnCsdCert.setBorder(bevelBorder1);
    CsdCrPane.add(JBtnCsdCert);
    JBtnCsdCert.setForeground(Color.black);
    JBtnCsdCert.setFont(new Font("Dialog", 1, 12));
    JBtnCsdCert.setBounds(new Rectangle(39, 122, 240, 44));
    JLblCsdTxt5.setRequestFocusEnabled(false);
    JLblCsdTxt5.setText("You can create a new certificate request with pre-");
    CsdCrPane.add(JLblCsdTxt5);
    JLblCsdTxt5.setForeground(Color.black);
    JLblCsdTxt5.setFont(new Font("Dialog", 0, 12));
    JLblCsdTxt5.setBounds(new Rectangle(18, 178, 350, 22));
    JLblCsdTxt6.setRequestFocusEnabled(false);
    JLblCsdTxt6.setText("defined values when you export an existing certificate");
    CsdCrPane.add(JLblCsdTxt6);
    JLblCsdTxt6.setForeground(Color.black);
    JLblCsdTxt6.setFont(new Font("Dialog", 0, 12));
    JLblCsdTxt6.setBounds(new Rectangle(18, 200, 350, 22));
    JLblCsdTxt7.setRequestFocusEnabled(false);
    JLblCsdTxt7.setText("request and use the \"import\" tab to retrieve the data.");
    CsdCrPane.add(JLblCsdTxt7);
    JLblCsdTxt7.setForeground(Color.black);
    JLblCsdTxt7.setFont(new Font("Dialog", 0, 12));
    JLblCsdTxt7.setBounds(new Rectangle(18, 220, 350, 22));
    IrdCrPane.setOpaque(false);
    IrdCrPane.setLayout(null);
    IrdCrPane.setToolTipText("Import data from exported certificate request");
    this.addTab("Import exported request", null, IrdCrPane, null);
    IrdCrPane.setBounds(new Rectangle(2, 27, 433, 302));
    IrdCrPane.setVisible(false);
    JLblIrdTxt1.setRequestFocusEnabled(false);
    JLblIrdTxt1.setText("You can import and edit the contents of");
    IrdCrPane.add(JLblIrdTxt1);
    JLblIrdTxt1.setForeground(Color.black);
    JLblIrdTxt1.setFont(new Font("Dialog", 0, 12));
    JLblIrdTxt1.setBounds(new Rectangle(18, 14, 350, 22));
    JLblIrdTxt2.setRequestFocusEnabled(false);
    JLblIrdTxt2.setText("an exported request. Only its subject data");
    IrdCrPane.add(JLblIrdTxt2);
    JLblIrdTxt2.setForeground(Color.black);
    JLblIrdTxt2.setFont(new Font("Dialog", 0, 12));
    JLblIrdTxt2.setBounds(new Rectangle(18, 36, 350, 22));
    JLblIrdTxt3.setRequestFocusEnabled(false);
    JLblIrdTxt3.setText("and its key settings will be used.");
    IrdCrPane.add(JLblIrdTxt3);
    JLblIrdTxt3.setForeground(Color.black);
    JLblIrdTxt3.setFont(new Font("Dialog", 0, 12));
    JLblIrdTxt3.setBounds(new Rectangle(18, 58, 350, 22));
    JLblIrdTxt4.setRequestFocusEnabled(false);
    JLblIrdTxt4.setText("A new private key will be generated.");
    IrdCrPane.add(JLblIrdTxt4);
    JLblIrdTxt4.setForeground(Color.black);
    JLblIrdTxt4.setFont(new Font("Dialog", 0, 12));
    JLblIrdTxt4.setBounds(new Rectangle(18, 82, 350, 22));
/* "import certificate request" button */
    JBtnIrdCert.setText("Import certificate request");
    // Both creation buttons carry the same action command. actionPerformed tells them apart by
    // event source, so the command string plays no part in dispatch.
    JBtnIrdCert.setActionCommand("Create selfsigned cert.");
    JBtnIrdCert.setBorder(bevelBorder1);
    IrdCrPane.add(JBtnIrdCert);
    JBtnIrdCert.setForeground(Color.black);
    JBtnIrdCert.setFont(new Font("Dialog", 1, 12));
    JBtnIrdCert.setBounds(new Rectangle(39, 122, 240, 44));
    NextPane.setOpaque(false);
    NextPane.setLayout(null);
    NextPane.setBounds(new Rectangle(2, 27, 433, 287));
    NextPane.setVisible(false);
    // Tab 0 is selected and recorded before addChangeListener is called, so this initial selection
    // reaches no listener of this class, and nTabbedSelIndex already names the visible pane when
    // the first real switch arrives.
    this.setSelectedIndex(0);
    this.setSelectedComponent(Password);
    nTabbedSelIndex = 0;
    this.addChangeListener(this);

    // ready now to retrieve file data
    clTFC = new TimeFmtConv();
    cDateSepChars = new char[2];
    // getCurrentDateFormat returns the format code and fills the two separator characters through
    // cDateSepChars. Both are then passed unchanged to every later formatting call.
    this.nDateFormat = TimeFmtConv.getCurrentDateFormat(this.fParentFrame, this.claFSwiTo,
                                                        this.cDateSepChars);
    this.szDateFmtDesc = clTFC.getDateFormatDescription(this.nDateFormat,
                                                        this.cDateSepChars);
// pick up password.
    byte[] pbPassword = new byte[this.pclaFileDesc[0].pcPassword[0].length];
    String szHelpingString = new String(this.pclaFileDesc[0].pcPassword[0]);
    try { pbPassword = szHelpingString.getBytes(); }
    catch (Exception clExcept) { pbPassword = null; }
    szHelpingString = null;

    // One-element arrays serve as output parameters for H5J. They are preset to 0 or null, so any
    // holder H5J does not write keeps an expire time of 0, an entry count of 0 or a null
    // descriptor.
    int[] pnPwdExpMinutesUTC = new int[1];
    pnPwdExpMinutesUTC[0] = 0;
    this.ppnIndexArray = new int[1][];
    this.ppnIndexArray[0] = null;
    this.pi2Asn1ContDescArr = new i2[1];
    this.pi2Asn1ContDescArr[0] = null;
    this.pi2NameDescArr = new i2[1];
    this.pi2NameDescArr[0] = null;
    this.pnEntryCnt = new int[1];
    this.pnEntryCnt[0] = 0;
// extract the necessary certificate request(s) settings.
    int nRetVal = hsslglib.H5J(this.pclaFileDesc[0].byData, 0,
                               this.pclaFileDesc[0].nHeaderLength,
                               this.pclaFileDesc[0].byData,
                               this.pclaFileDesc[0].nHeaderLength,
                               this.pclaFileDesc[0].nDataLength-this.pclaFileDesc[0].nHeaderLength,
                               pbPassword, 0, pbPassword.length,
                               this.pclaFileDesc[0].nFileType,
                               pnPwdExpMinutesUTC, this.ppnIndexArray,
                               this.pi2Asn1ContDescArr, this.pi2NameDescArr,
                               this.pnEntryCnt);
    // H5J gets the header as bytes 0 to nHeaderLength and the body as the rest. For nDataLength
    // 1000 and nHeaderLength 64, the body is the 936 bytes that start at offset 64. A negative
    // result only shows message case 1; construction goes on with whatever the holders contain.
    if (nRetVal < 0)
      showErrorMsgDialog(1, nRetVal);
// ensure a proper initial expire time display for certificate request(s).
// the expire time is given in minutes (UTC). It must be multiplied with
// 60000 to get milliseconds.
    this.lPwdExpUTC = (long)pnPwdExpMinutesUTC[0] * 60000L;

    String szTimeSetting = TimeFmtConv.getStringFromUtcTime(this.fParentFrame,
                                                            this.claFSwiTo,
                                                            this.lPwdExpUTC,
                                                            this.nDateFormat,
                                                            this.cDateSepChars);
    this.ExpTimeField.setText(szTimeSetting);
    // The format hint is rebuilt from szDateFmtDesc, so it matches how getStringFromUtcTime
    // formatted the field just above.
    StringBuffer clBuffer = new StringBuffer(50);
    clBuffer.append("The time format is  ");
    clBuffer.append(this.szDateFmtDesc);
    clBuffer.append(".");
    this.ExpTimeFmtTxt.setText(clBuffer.toString());
// set help screen on most actual topic
    ((SecuMgr)this.fParentFrame).setHelpOnTopicIndex(80);
// register buttons as action listeners
    this.ChngExpTimeBtn.addActionListener(this);
    this.ChngPwdBtn.addActionListener(this);
    this.JBtnCsdCert.addActionListener(this);
    this.JBtnIrdCert.addActionListener(this);
  }

  /**
   * Passes every tab selection change on to TabbedPaneChng_actionPerformed.
   */
  public void stateChanged(ChangeEvent clChng) { TabbedPaneChng_actionPerformed(clChng); }

  /**
   * Hides the pane recorded in nTabbedSelIndex, which still names the previous tab because it is
   * updated only at the end. It then makes the selected pane opaque and visible and records its
   * index. The help topic follows the tab as 80 plus the index, so the import tab at index 2
   * selects topic 82. setSelectedIndex with the index already selected fires no new change event,
   * so this handler does not recurse.
   */
  private void TabbedPaneChng_actionPerformed(ChangeEvent clChng)
  {
    JComponent jc = (JComponent)this.getComponentAt(this.nTabbedSelIndex);
    jc.setOpaque(false);
    jc.setVisible(false);
    int i = this.getSelectedIndex();
    jc = (JComponent)this.getComponentAt(i);
    this.setSelectedIndex(i);
    this.setSelectedComponent(jc);
    jc.setOpaque(true);
    jc.setVisible(true);
    this.setEnabledAt(i, true);
    this.repaint();
    this.nTabbedSelIndex = i;
    ((SecuMgr)this.fParentFrame).setHelpOnTopicIndex(80 + i);
  }

  /**
   * Compares the event source with each button instead of reading the action command; an event
   * from any other source is ignored.
   */
  public void actionPerformed(ActionEvent clEvent)
  {
    Object clObj = clEvent.getSource();
    if (clObj == ChngExpTimeBtn) ChngExpTimeBtn_actionPerformed(clEvent);
    else if (clObj == ChngPwdBtn) ChngPwdBtn_actionPerformed(clEvent);
    else if (clObj == JBtnCsdCert) JBtnCsdCert_actionPerformed(clEvent);
    else if (clObj == JBtnIrdCert) JBtnIrdCert_actionPerformed(clEvent);
  }

  /**
   * Opens the modal time dialog, which writes the chosen time in milliseconds into plNewTime[0] or
   * leaves the negative preset when it is cancelled. If the dialog cannot be opened, case 2 is
   * shown and the time is forced to 0, which that message calls 'expires never', and the save
   * still goes ahead.
   */
  private void ChngExpTimeBtn_actionPerformed(ActionEvent event)
  {
/* a negative value means the dialog was closed with cancel:
here this means: do not execute the operation */
    NewTimeInpDlg clTInpDlg;
    long[] plNewTime = new long[1];
    plNewTime[0] = -1;

    try  // into this a valid new time value will be input !
    {
// open the modal new time input dialog.
      clTInpDlg = new NewTimeInpDlg(this.fParentFrame, this.claFSwiTo, this.clTFC,
                                    1, this.nDateFormat, this.cDateSepChars,
                                    this.szDateFmtDesc, plNewTime);
      clTInpDlg.setModal(true);
      clTInpDlg.setVisible(true);    // Note: show is deprecated !
    }
    catch (Exception clExcept)
    {
      showErrorMsgDialog(2, 0);
      plNewTime[0] = 0;
    }
    if (plNewTime[0] < 0)
      return;
    else
    {
      // The old value is kept so it can be restored if the save fails. The field text changes only
      // after a successful save, so the display and lPwdExpUTC stay in step.
      long lUTCExpTimeBuf = this.lPwdExpUTC;
      // The value is truncated to a whole minute, because the file stores minutes: for example,
      // 90,500 ms becomes 60,000 ms.
      this.lPwdExpUTC = (plNewTime[0]/60000L) * 60000L;
      String szTime = TimeFmtConv.getStringFromUtcTime(this.fParentFrame,
                                                       this.claFSwiTo,
                                                       this.lPwdExpUTC,
                                                       this.nDateFormat,
                                                       this.cDateSepChars);
      // A null password means the current one is kept, so the container is only re-encoded with
      // the new expire time.
      if (this.setChangesToCrntFileDesc(null) < 0)
        this.lPwdExpUTC = lUTCExpTimeBuf;
      else
        this.ExpTimeField.setText(szTime);
    }
    return;
  }

  /**
   * The dialog leaves ppcNewPassword[0] null when it is cancelled. Otherwise
   * setChangesToCrntFileDesc re-encrypts the private key data and re-encodes the file under the
   * new password. On failure, case 4 is shown in addition to any message that
   * setChangesToCrntFileDesc showed itself; the stored password and bPwdModfd stay unchanged.
   */
  private void ChngPwdBtn_actionPerformed(ActionEvent event)
  {
/* here a new password is configured and the private key data are
reencrypted with it. null means error or dialog closed with cancel:
here this means: do not execute the operation */
    NewPwdDialog clNewDlg;
    char[][] ppcNewPassword = new char[1][];
    ppcNewPassword[0] = null;

    try  // into this a valid or null new password will be input !
    {
// open the modal new password entry dialog.
      clNewDlg = new NewPwdDialog(this.fParentFrame, this.claFSwiTo, ppcNewPassword);
      clNewDlg.setModal(true);
      clNewDlg.setVisible(true);    // Note: show is deprecated !
    }
    catch (Exception clExcept)
    {
      showErrorMsgDialog(3, 0);
      ppcNewPassword[0] = null;
    }
    if (ppcNewPassword[0] == null)
      return;
    else
    {
      if (this.setChangesToCrntFileDesc(ppcNewPassword[0]) < 0)
        showErrorMsgDialog(4, 0);
      else
      {
        // On success setChangesToCrntFileDesc has already stored this same array; bPwdModfd is
        // raised only on this path.
        this.pclaFileDesc[0].pcPassword[0] = ppcNewPassword[0];
        this.pclaFileDesc[0].bPwdModfd = true;
      }
    }
    return;
  }

  /**
   * Starts manual creation with an empty subject string array sized like PaKo.pnReqStringSortArray
   * and four int slots: version, key type, signature type and key size. A -1 marks a value the
   * dialog still has to choose.
   */
  private void JBtnCsdCert_actionPerformed(ActionEvent event)
  {
    String[][] ppszPkDaStrArr = new String[1][PaKo.pnReqStringSortArray.length];
    int[][] ppnPkDaIntArr = new int[1][4];
    ppnPkDaIntArr[0][0] = 0;  // up to now, simply use version nr. 0 (fixed)
    ppnPkDaIntArr[0][1] = -1;    // value not yet set
    ppnPkDaIntArr[0][2] = -1;    // value not yet set
    ppnPkDaIntArr[0][3] = 0;  // default, later set in mthd
    this.createSelfdefinedCertReq(ppszPkDaStrArr, ppnPkDaIntArr);
    return;
  }

  /**
   * Lets the user pick a file, reads it, decodes it as a certificate or certificate request, and
   * rejects it unless a request object came out. From the request it takes the version, the
   * subject strings, a signature type from a fixed accepted set, the public key type and the key
   * bit length. It then passes these as starting values to createSelfdefinedCertReq. No key
   * material is carried over; only type and size are.
   */
  private void JBtnIrdCert_actionPerformed(ActionEvent event)
  {
    byte[][] ppbReqData = new byte[1][];
    ppbReqData[0] = null;
    int[] pnLen = new int[1];
    pnLen[0] = -1;
    String[] plFullSelPathAndName = new String[2];
    plFullSelPathAndName[0] = null;
    plFullSelPathAndName[1] = null;
    // plFullSelPathAndName receives the file name in [0] and the directory in [1]. Any negative
    // result, including a cancelled file dialog, ends the import here without a further message;
    // the callees show any message themselves.
    int nRetVal = this.getCertImportData(plFullSelPathAndName, ppbReqData, pnLen);
    if (nRetVal < 0)
      return;
    else
    {
      // Outputs of GetDecodeCertOrCertRequestData, all preset to null or -1, so the checks below
      // can tell which ones the decoder actually set.
      x1 pCertOut[] = new x1[1];
      PK10CREQ pCertReqOut[] = new PK10CREQ[1];
      pCertReqOut[0] = null;
      x1[][] ppAllX509CertsOut = new x1[1][];
      ppAllX509CertsOut[0] = null;
      int[] pnDataTypeOkasn1DerTrueCert1CertReq0 = new int[1];
      pnDataTypeOkasn1DerTrueCert1CertReq0[0] = -1;
      int[] pnFoundX509CertClassTrueCert1CertReq0 = new int[1];
      pnFoundX509CertClassTrueCert1CertReq0[0] = -1;
      int[] pnCertEncodingPEM512DER0Install1 = new int[1];
      pnCertEncodingPEM512DER0Install1[0] = -1;
      int[] pnMsgRetVal = new int[1];
      pnMsgRetVal[0] = -1;

      nRetVal = pemb64.GetDecodeCertOrCertRequestData(ppbReqData[0], 0, pnLen[0],
                                                      pCertOut, pCertReqOut, ppAllX509CertsOut,
                                                      pnDataTypeOkasn1DerTrueCert1CertReq0,
                                                      pnFoundX509CertClassTrueCert1CertReq0,
                                                      pnCertEncodingPEM512DER0Install1);
      // Four rejection checks run in order: a decode error (case 25 with its code); no encoding
      // found, or nothing decoded (user message 222); a certificate class other than 0 or 3 (user
      // message 223); and last, no request object (user message 222 again).
      if (nRetVal != 0)
      {
        showErrorMsgDialog(25, nRetVal); // this file is nothing to import !
        return;
      }
      else if (pnCertEncodingPEM512DER0Install1[0] == -1 ||
               (pCertOut[0] == null && pnDataTypeOkasn1DerTrueCert1CertReq0[0] == 0 &&
                pCertReqOut[0] == null))
      {
        // The text, buttons and icon come from claFSwiTo by message number and the selected path.
        // The dialog is shown only when that lookup returns true, and any exception is swallowed,
        // so the import simply stops.
        this.ppobjMsg = new Object[1][];
        this.ppszButtons = new String[1][];
        this.pnSelIcon = new int[1];
        this.pnSelIcon[0] = 0;
        pnMsgRetVal[0] = -1;
        try       // !! intended import file is not a certificate request !!
        {
          if (this.claFSwiTo.getUserDialogMessageObj(222, plFullSelPathAndName,
                                                     this.ppobjMsg,
                                                     this.ppszButtons,
                                                     this.pnSelIcon))
          {
            this.dlgShowMsg = new MsgShowDlg(this.fParentFrame, this.claFSwiTo,
                                            "Security Manager - Import error",
                                            this.ppobjMsg[0], true, this.ppszButtons[0],
                                            this.pnSelIcon[0], pnMsgRetVal);
            this.dlgShowMsg.setModal(true);
            this.dlgShowMsg.setVisible(true);
          }
        }
        catch (Exception clExcept) {}
        return;
      }
      else if (pnFoundX509CertClassTrueCert1CertReq0[0] != 0 &&
               pnFoundX509CertClassTrueCert1CertReq0[0] != 3)
      {
        this.ppobjMsg = new Object[1][];
        this.ppszButtons = new String[1][];
        this.pnSelIcon = new int[1];
        this.pnSelIcon[0] = 0;
        pnMsgRetVal[0] = -1;
        try       // !! unsupported certificate class in import file !!
        {
          if (this.claFSwiTo.getUserDialogMessageObj(223,
                                                     plFullSelPathAndName,
                                                     this.ppobjMsg,
                                                     this.ppszButtons,
                                                     this.pnSelIcon))
          {
            this.dlgShowMsg = new MsgShowDlg(this.fParentFrame, this.claFSwiTo,
                                            "Security Manager - Import error",
                                            this.ppobjMsg[0], true, this.ppszButtons[0],
                                            this.pnSelIcon[0], pnMsgRetVal);
            this.dlgShowMsg.setModal(true);
            this.dlgShowMsg.setVisible(true);
          }
        }
        catch (Exception clExcept) {}
        return;
      }
      else if (pCertReqOut[0] == null)
      {
        this.ppobjMsg = new Object[1][];
        this.ppszButtons = new String[1][];
        this.pnSelIcon = new int[1];
        this.pnSelIcon[0] = 0;
        pnMsgRetVal[0] = -1;
        try       // !! intended import file is not a certificate request !!
        {
          if (this.claFSwiTo.getUserDialogMessageObj(222, plFullSelPathAndName,
                                                     this.ppobjMsg,
                                                     this.ppszButtons,
                                                     this.pnSelIcon))
          {
            this.dlgShowMsg = new MsgShowDlg(this.fParentFrame, this.claFSwiTo,
                                            "Security Manager - Import error",
                                            this.ppobjMsg[0], true, this.ppszButtons[0],
                                            this.pnSelIcon[0], pnMsgRetVal);
            this.dlgShowMsg.setModal(true);
            this.dlgShowMsg.setVisible(true);
          }
        }
        catch (Exception clExcept) {}
        return;
      }

      // Same starting values as manual creation; the slots below are overwritten only where the
      // request supplies a usable value.
      String[][] ppszPkDaStrArr = new String[1][PaKo.pnReqStringSortArray.length];
      int[][] ppnPkDaIntArr = new int[1][4];
      ppnPkDaIntArr[0][0] = 0;// up to now, simply use version nr. 0 (fixed)
      ppnPkDaIntArr[0][1] = -1;    // value not yet set
      ppnPkDaIntArr[0][2] = -1;    // value not yet set
      ppnPkDaIntArr[0][3] = 0;// default, later set in mthd

      // pick up the data...
      if (pCertReqOut[0].VersionNumber.c > 0)
      {
        // The version is taken only when the request carries a version item (count above 0) and
        // h1.H6E returns 0; otherwise slot 0 keeps version 0.
        int[] pnVersionNumber = new int[1];
        pnVersionNumber[0] = -1;
        nRetVal = h1.H6E(pCertReqOut[0].VersionNumber.p[0].b,
                          pCertReqOut[0].VersionNumber.p[0].o,
                          pCertReqOut[0].VersionNumber.p[0].l,
                          pnVersionNumber);
        if (nRetVal == 0)
          ppnPkDaIntArr[0][0] = pnVersionNumber[0];
        pnVersionNumber = null;
      }
      i2[] pi2Data = new i2[1];
      // The code uses pi2Data[0].c as the number of subject slots and each entry's l as that
      // slot's byte length.
      if (pCertReqOut[0].Subject.c > 0 &&
          h1.H5A(pCertReqOut[0].Subject, pi2Data) == 0)
      {
        int nSubjectFieldCnt = pi2Data[0].c;
        if (nSubjectFieldCnt > 0)
        {
          int ii;
          // This scan only checks whether any slot has a positive length. On the first hit, ii is
          // pushed to 2*count+2 and the loop is left, so the check below can tell a hit from a
          // full run: with count 5, a hit leaves 12, which exceeds 7, while a run with no hit ends
          // at 5.
          for (ii=0; ii < nSubjectFieldCnt; ii++)
          {
            if (pi2Data[0].p[ii].l > 0)
            {
              ii =nSubjectFieldCnt * 2 + 2;
              break;
            }
          }
          if (ii > nSubjectFieldCnt + 2)    // at least one subject field is not empty
          {
            ii = 0;
            // Position ii of the sort array names the subject slot that feeds string slot ii. At
            // most 18 positions are read, and an out-of-range or empty slot leaves its string
            // null. createSelfdefinedCertReq applies the same mapping in reverse when it writes
            // the subject.
            while (ii < Math.min(nSubjectFieldCnt, 18) &&
                   ii < PaKo.pnReqStringSortArray.length)
            {
              if (PaKo.pnReqStringSortArray[ii] < nSubjectFieldCnt &&
                  pi2Data[0].p[PaKo.pnReqStringSortArray[ii]].l > 0)
              {
                String szHelpingString = CmFileDesc.fromStringArrayToJavaString(
                    pi2Data[0].p[PaKo.pnReqStringSortArray[ii]].b);
                if (szHelpingString != null)
                  ppszPkDaStrArr[0][ii] = new String(szHelpingString);
              }
              ii += 1;
            }
          }
        }
      }
      pi2Data = null;

// take over only the known signature types
      switch (pCertReqOut[0].SignatType)
      {
        // Types 5, 7 and any value above 10 are not listed, so slot 2 then stays at -1.
        case 0 : ppnPkDaIntArr[0][2] = pCertReqOut[0].SignatType;
                                     break;
        case 1 : ppnPkDaIntArr[0][2] = pCertReqOut[0].SignatType;
                                     break;
        case 2 : ppnPkDaIntArr[0][2] = pCertReqOut[0].SignatType;
                                     break;
        case 3 : ppnPkDaIntArr[0][2] = pCertReqOut[0].SignatType;
                                     break;
        case 4 : ppnPkDaIntArr[0][2] = pCertReqOut[0].SignatType;
                                     break;
        case 6 : ppnPkDaIntArr[0][2] = pCertReqOut[0].SignatType;
                                     break;
        case 8 : ppnPkDaIntArr[0][2] = pCertReqOut[0].SignatType;
                                     break;
        case 9 : ppnPkDaIntArr[0][2] = pCertReqOut[0].SignatType;
                                     break;
        case 10 : ppnPkDaIntArr[0][2] = pCertReqOut[0].SignatType;
                                     break;
      }

      // A -1 means no length was found. Slot 3 keeps its default 0 unless one of the key-type
      // branches yields a positive bit length.
      int nAsymCipherKeyBitLen = -1;
      // Key types 0, 2 and 1 each decode the subject public key value with their own h1 call and
      // measure it with their own length function. A failed decode leaves the length at -1. Any
      // other key type leaves slot 1 at -1.
      switch (pCertReqOut[0].PublicKeyType)
      {
        case 0 :
        {
          ppnPkDaIntArr[0][1] = pCertReqOut[0].PublicKeyType;
          r3[] ppRSAPubKey = new r3[1];
          ppRSAPubKey[0] = null;
          if (h1.H1M(pCertReqOut[0].SubjPubKeyParVal, ppRSAPubKey) == 0)
            nAsymCipherKeyBitLen = r6.R6D(ppRSAPubKey[0]);
          ppRSAPubKey = null;
          break;
        }
        case 2 :
        {
          ppnPkDaIntArr[0][1] = pCertReqOut[0].PublicKeyType;
          d1[] ppDSAPriv = new d1[1];
          ppDSAPriv[0] = null;
          if (h1.H1N(pCertReqOut[0].SubjPubKeyParVal, ppDSAPriv) == 0)
            nAsymCipherKeyBitLen = d3.D1C(ppDSAPriv[0]);
          ppDSAPriv = null;
          break;
        }
        case 1 :
        {
          ppnPkDaIntArr[0][1] = pCertReqOut[0].PublicKeyType;
          d2[] ppDSAPriv = new d2[1];
          ppDSAPriv[0] = null;
          if (h1.H1O(pCertReqOut[0].SubjPubKeyParVal, ppDSAPriv) == 0)
            nAsymCipherKeyBitLen = d3.D1H(ppDSAPriv[0]);
          ppDSAPriv = null;
          break;
        }
      }
      if (nAsymCipherKeyBitLen > 0)
        ppnPkDaIntArr[0][3] = nAsymCipherKeyBitLen;

      // The extracted values become the starting entries of the request data dialog.
      this.createSelfdefinedCertReq(ppszPkDaStrArr, ppnPkDaIntArr);
    }
    return;
  }

  /**
   * Runs creation as a loop: request data dialog, key parameter generation when the key type or
   * size changed, alias dialog, then encoding and saving. It repeats only when the alias step
   * returns a positive flag; every other path leaves after one pass, whether it succeeds or fails.
   * The new request is appended as one more entry to the decoded container. The four holder fields
   * and the descriptor are replaced only after H5H has produced the new file bytes.
   */
  private void createSelfdefinedCertReq(String[][] ppszPkDaStrArr, int[][] ppnPkDaIntArr)
  {
// final check and invocation of the create new cert request function.
    EnterCertDlg cleCReqDlg;
    ScParamGen clScParDlg;
    long[][] ppnValidityTimes0FrNxtUpd1 = new long[1][2];
    // Previous key type and size start at -1 and 0. When the dialog returns different values, new
    // key parameters are needed. nFocPaGen 0 also means that parameters are still needed, so the
    // first pass always generates them.
    int nPrevKeyType_invalid = -1, nPrevKeySize_invalid = 0;
    int nFocPaGen = 0;
    int nRetVal;
    int[] pnDlgClosedWithBtnOK1CnclNegatvMinusOne = new int[1];
    Object[] parbyAsymKeyParams = null;
    String[] ppszCertAliasName = new String[1];
    ppszCertAliasName[0] = null;
    String[] pszPrevAlias = new String[1];
    pszPrevAlias[0] = null;
    pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;

    // Each pass hands the same arrays to the data dialog, so a repeat pass starts from the values
    // left by the previous one.
    while (true)  // create alias name until it was correctly specified
    {
      try
      {
// open into here the modal certificate request data collection dialog.
        cleCReqDlg = new EnterCertDlg(this.fParentFrame, this.claFSwiTo,
                                      2,
                                      this.pclaFileDesc[0].nFileType,
                                      ppszPkDaStrArr, ppnPkDaIntArr,
                                      ppnValidityTimes0FrNxtUpd1,
                                      0, // we always create a request
                                      pnDlgClosedWithBtnOK1CnclNegatvMinusOne);
        cleCReqDlg.setModal(true);
        cleCReqDlg.setVisible(true);
      }
      catch (Exception clExcept)
      {
        showErrorMsgDialog(10, 0);
        pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;
      }
/* 0 means error or invoked dialog closed with cancel symbol */
      if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] <= 0)
        return;
      else
      {
        // A changed key type or size resets nFocPaGen, so changing either in a repeat pass forces
        // new parameters. An unchanged pair reuses the parameters already held in
        // parbyAsymKeyParams.
        if (ppnPkDaIntArr[0][1] != nPrevKeyType_invalid)
        {
          nPrevKeyType_invalid = ppnPkDaIntArr[0][1];
          nFocPaGen = 0;
        }
        if (ppnPkDaIntArr[0][3] != nPrevKeySize_invalid)
        {
          nPrevKeySize_invalid = ppnPkDaIntArr[0][3];
          nFocPaGen = 0;
        }
        if (nFocPaGen == 0)    // key type or size changed: generate new key parameters
        {
          // The random generator is reseeded through FocPaDlg before each key generation. A
          // negative result is shown as case 99 and 0 as case 98; both end creation.
          nFocPaGen = FocPaDlg.m_seed_random_generator(this.fParentFrame,
                                                       this.claFSwiTo);
          if (nFocPaGen < 0)
          {
            showErrorMsgDialog(99, nFocPaGen);
            return;
          }
          else if (nFocPaGen == 0)
          {
            showErrorMsgDialog(98, 0);
            return;
          }
          // ScParamGen receives this holder. Element 0 is later cast to r3 for key type 0 and to
          // d1 for key type 2.
          parbyAsymKeyParams = new Object[1];
// ok, public/private key parameter generation follows ?
          pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = 0;
          try
          {
      // open into here the modal ScParam.gen.Dlg data collection dialog.
            clScParDlg = new ScParamGen(this.fParentFrame, false,
                                        this.pclaFileDesc[0].nFileType,
                                        nPrevKeyType_invalid,
                                        nPrevKeySize_invalid,
                                        parbyAsymKeyParams, null,
                                        pnDlgClosedWithBtnOK1CnclNegatvMinusOne);
            clScParDlg.setModal(true);
            clScParDlg.setVisible(true);
          }
          catch (Exception clExcept)
          {
            showErrorMsgDialog(11, 0);
            pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;
          }
/* 0 means error or invoked dialog closed with cancel symbol */
          if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] <= 0)
            return;
          else
            nFocPaGen = 1;
        }
        String[] ppszAlgorithms2Attach = null;
        // Collects the names of the existing entries for the duplicate check; a null name array
        // counts as no entries. The do-while fills from the last index down, so for 3 names it
        // writes index 2, then 1, then 0. An empty name becomes 'unnamed cert. request', and the
        // check then treats that name as taken too.
        int nAlgorithmArrLen = (this.pi2NameDescArr[0] == null) ? 0 : this.pi2NameDescArr[0].c;
        if (nAlgorithmArrLen > 0)
        {
          ppszAlgorithms2Attach = new String[nAlgorithmArrLen];
          do
          {
            nAlgorithmArrLen -= 1;
            if (this.pi2NameDescArr[0].p[nAlgorithmArrLen].l > 0)
            {
              ppszAlgorithms2Attach[nAlgorithmArrLen] =
                  new String(this.pi2NameDescArr[0].p[nAlgorithmArrLen].b,
                             this.pi2NameDescArr[0].p[nAlgorithmArrLen].o,
                             this.pi2NameDescArr[0].p[nAlgorithmArrLen].l);
            }
            else
              ppszAlgorithms2Attach[nAlgorithmArrLen] =
                  new String("unnamed cert. request");
          }
          while (nAlgorithmArrLen > 0);
        }

        // The proposed alias follows subject string 0. It is set on the first pass and replaced
        // when that string has changed since the last pass; otherwise the alias entered earlier is
        // kept.
        if (ppszCertAliasName[0] == null)
        {
          pszPrevAlias[0] = new String(ppszPkDaStrArr[0][0]);
          ppszCertAliasName[0] = new String(pszPrevAlias[0]);
        }
        else if (pszPrevAlias[0] != null)
        {
          if (pszPrevAlias[0].compareTo(ppszPkDaStrArr[0][0]) != 0)
          {
            pszPrevAlias[0] = new String(ppszPkDaStrArr[0][0]);
            ppszCertAliasName[0] = new String(pszPrevAlias[0]);
          }
        }
        else
          pszPrevAlias[0] = new String(ppszPkDaStrArr[0][0]);
        pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;
        // A negative return is an error, shown as case 12, and ends creation. A negative flag is a
        // cancel and ends creation quietly. A positive flag sends the loop back to the data
        // dialog. Flag 0 goes on to build the request.
        nRetVal = this.getCreateAliasName(4, ppszAlgorithms2Attach,
                                          pnDlgClosedWithBtnOK1CnclNegatvMinusOne,
                                          ppszCertAliasName);
        if (nRetVal < 0)
        {
          showErrorMsgDialog(12, nRetVal);
          break;    // while aliasnmdlg cond.
        }
        else if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] < 0)
          break;    // while aliasnmdlg cond.
      }
      if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] > 0)
        continue;  // the request data have to be entered again

      // Fresh holders for building the request. Only one of clRSAPriv and clDSAPriv gets set,
      // according to the key type, and the encoder receives both.
      PK10CREQ[] ppCertReqStrucArr = new PK10CREQ[1];
      ppCertReqStrucArr[0] = null;
      byte[][] pbCertReqData = new byte[1][];
      pbCertReqData[0] = null;
      int[] pnLen = new int[1];
      pnLen[0] = -1;
      i2[] ppi2NameBufStruc = new i2[1];
      i2[] ppi2AtPaStruc = new i2[1];
      x5dn[] ppsDescArray = new x5dn[1];
      r3 clRSAPriv = null;
      d1 clDSAPriv = null;

      // Each step below shows its own message case and leaves the loop on failure, so nothing in
      // this object or the descriptor changes until the final save succeeds.
      nRetVal = hasn1hli.AllocCertReqStruc(ppCertReqStrucArr);
      if (nRetVal != 0)
      {
        showErrorMsgDialog(13, nRetVal);
        break;    // while aliasnmdlg cond.
      }
      else
      {
        PK10CREQ pCertReqStruc = ppCertReqStrucArr[0];
        // A constant 0 is passed here, so the version slot ppnPkDaIntArr[0][0] does not reach the
        // new request. pbCertReqData then serves as scratch and is cleared.
        nRetVal = h1.H2D(0, pbCertReqData, pnLen);
        if (nRetVal != 0)
        {
          showErrorMsgDialog(14, nRetVal);
          break;    // while aliasnmdlg cond.
        }
        nRetVal = h1.H1G(pCertReqStruc.VersionNumber.p, 0,
                         pbCertReqData[0], 0, pnLen[0],
                         1);
        if (nRetVal != 0)
        {
          showErrorMsgDialog(15, nRetVal);
          break;    // while aliasnmdlg cond.
        }
        pbCertReqData[0] = null;

        // Both the public key type and the signature algorithm fields take the key type; the
        // signature type comes from slot 2 of the dialog values.
        pCertReqStruc.PublicKeyType = nPrevKeyType_invalid;
        pCertReqStruc.SignatAlgor =  nPrevKeyType_invalid;
        pCertReqStruc.SignatType = ppnPkDaIntArr[0][2];
        // The count 18 matches the 18-slot cap used when reading an imported subject.
        nRetVal = h1.H1D(ppi2NameBufStruc, 18);
        if (nRetVal != 0)
        {
          showErrorMsgDialog(16, nRetVal);
          break;    // while aliasnmdlg cond.
        }
        else
        {
          ppi2NameBufStruc[0].f |= 1;
          // Writes string slot ii to subject slot pnReqStringSortArray[ii], the reverse of the
          // import mapping. A null string gives a null buffer with length 0, and every offset is
          // 0.
          for (int ii=0; ii < PaKo.pnReqStringSortArray.length; ii++)
          {
            pbCertReqData[0] = CmFileDesc.fromJavaStringToStringArray(
                         ppszPkDaStrArr[0][ii]);
            ppi2NameBufStruc[0].p[PaKo.pnReqStringSortArray[ii]].b = pbCertReqData[0];
            if (pbCertReqData[0] == null)
              ppi2NameBufStruc[0].p[PaKo.pnReqStringSortArray[ii]].l = 0;
            else
              ppi2NameBufStruc[0].p[PaKo.pnReqStringSortArray[ii]].l =
                  pbCertReqData[0].length;
            ppi2NameBufStruc[0].p[PaKo.pnReqStringSortArray[ii]].o = 0;
          }
          nRetVal = hasn1hli.FromStringArrayToASN1_DN(ppi2NameBufStruc[0], 0,
                                                      ppsDescArray);
          if (nRetVal != 0)
          {
            showErrorMsgDialog(17, nRetVal);
            break;    // while aliasnmdlg cond.
          }

          pCertReqStruc.Subject = ppsDescArray[0]; // done
          pbCertReqData[0] = null;

/* convert the generated private key parameters */
          switch (nPrevKeyType_invalid)
          {
            case 0 :    // RSA
            {
              clRSAPriv = (r3)parbyAsymKeyParams[0];
              nRetVal = hasn1hli.FromRSAPrivParamsToArrayDesc(clRSAPriv, ppi2AtPaStruc);
              break;
            }
            case 2 :    // DSA
            {
              clDSAPriv = (d1)parbyAsymKeyParams[0];
              nRetVal = hasn1hli.FromDSAPrivParamsToArrayDesc(clDSAPriv, ppi2AtPaStruc);
              break;
            }
            default : nRetVal = -1;    // unsupported key type
          }
          // Only key types 0 and 2 are converted; any other key type gives -1 and ends with case
          // 18.
          if (nRetVal != 0)
          {
            showErrorMsgDialog(18, nRetVal);
            break;    // while aliasnmdlg cond.
          }
          // ppi2AtPaStruc is reused: the private key descriptor is stored first, then the holder
          // is refilled with the public key form, which is built from the same key object.
          pCertReqStruc.PrivKeyData = ppi2AtPaStruc[0];
          switch (nPrevKeyType_invalid)
          {
            case 0 :
            {
              nRetVal = hasn1hli.FromRSAPubParamsToArrayDesc(clRSAPriv, ppi2AtPaStruc);
              break;
            }
            case 2 :
            {
              nRetVal = hasn1hli.FromDSAPubParamsToArrayDesc(clDSAPriv,ppi2AtPaStruc);
              break;
            }
            default : nRetVal = -1;    // unsupported key type
          }
          if (nRetVal != 0)
          {
            showErrorMsgDialog(19, nRetVal);
            break;    // while aliasnmdlg cond.
          }
          pCertReqStruc.SubjPubKeyParVal = ppi2AtPaStruc[0];

          // Alias and password become bytes with the platform default charset, the same conversion
          // used when the file was decoded.
          byte[] pbCertAliasName = new byte[ppszCertAliasName[0].length()];
          String szHelpingString = ppszCertAliasName[0];
          try
          { pbCertAliasName = szHelpingString.getBytes(); }
          catch (Exception clExcept)
          { pbCertAliasName = null; }
          szHelpingString = null;
// pick up password.
          byte[] pbPassword = new byte[this.pclaFileDesc[0].pcPassword[0].length];
          szHelpingString = new String(this.pclaFileDesc[0].pcPassword[0]);
          try { pbPassword = szHelpingString.getBytes(); }
          catch (Exception clExcept) { pbPassword = null; }
          szHelpingString = null;
          pnLen[0] = -1;
          // The entry count passed here is the one from before the new entry is added. The encoded
          // request comes back in pbCertReqData[0], with its length in pnLen[0].
          nRetVal = hasn1hli.FromCertReqStrucToASN1CertReq(pCertReqStruc,
                                  2,
                                  clRSAPriv, clDSAPriv, // ONLY ONE NOT NULL
                                  pbPassword, pbPassword.length,
                                  5,
                                  3,
                                  this.pnEntryCnt[0],    // still unmodified
                                  pbCertAliasName, pbCertAliasName.length,
                                  2,
                                  2,
                                  pbCertReqData, pnLen);
          if (nRetVal != 0)
          {
            showErrorMsgDialog(20, nRetVal);
            break;    // while aliasnmdlg cond.
          }

          // The container grows by one entry. For an existing count of 2, nCntCInEx is 3: slots 0
          // and 1 are handled by h1.H1L from the current content descriptors, and slot 2 receives
          // the new request bytes.
          int nCntCInEx = this.pnEntryCnt[0] + 1;

          nRetVal = h1.H1D(ppi2AtPaStruc, nCntCInEx);
          if (nRetVal != 0)
          {
            showErrorMsgDialog(16, nRetVal);
            break;    // while aliasnmdlg cond.
          }
          else
          {
            nRetVal = h1.H1L(this.pi2Asn1ContDescArr[0], 0,
                             ppi2AtPaStruc[0], 0, nCntCInEx-1, 0);
            if (nRetVal != 0)
            {
              showErrorMsgDialog(21, nRetVal);
              break;    // while aliasnmdlg cond.
            }
            ppi2AtPaStruc[0].p[nCntCInEx-1].b = pbCertReqData[0];
            ppi2AtPaStruc[0].p[nCntCInEx-1].o = 0;
            ppi2AtPaStruc[0].p[nCntCInEx-1].l = pnLen[0];
          }
          // The name descriptors grow the same way, with the alias bytes in the last slot, so
          // names and contents keep matching indexes.
          i2[] ppi2TermBuf = new i2[1];
          nRetVal = h1.H1D(ppi2TermBuf, nCntCInEx);
          if (nRetVal != 0)
          {
            showErrorMsgDialog(16, nRetVal);
            break;    // while aliasnmdlg cond.
          }
          else
          {
            nRetVal = h1.H1L(this.pi2NameDescArr[0], 0,
                             ppi2TermBuf[0], 0, nCntCInEx-1, 0);
            if (nRetVal != 0)
            {
              showErrorMsgDialog(21, nRetVal);
              break;    // while aliasnmdlg cond.
            }
            ppi2TermBuf[0].p[nCntCInEx-1].b = pbCertAliasName;
            ppi2TermBuf[0].p[nCntCInEx-1].o = 0;
            ppi2TermBuf[0].p[nCntCInEx-1].l = pbCertAliasName.length;
          }

          // The index array keeps the existing values for the old entries and gives the new entry
          // the value nCntCInEx. For count 2 it becomes [old0, old1, 3]; with count 0 the copy
          // loop does not run and the array is [1].
          int[] pnDefAlgItmName_ContentOnly = new int[nCntCInEx];
          // nPrevKeyType_invalid is reused as the loop counter; it ends at nCntCInEx-1, which the
          // next statement uses as the last index.
          for (nPrevKeyType_invalid=0; nPrevKeyType_invalid < (nCntCInEx-1); nPrevKeyType_invalid++)
            pnDefAlgItmName_ContentOnly[nPrevKeyType_invalid] =
                this.ppnIndexArray[0][nPrevKeyType_invalid];
          pnDefAlgItmName_ContentOnly[nPrevKeyType_invalid] = nCntCInEx;
          nCntCInEx = this.pnEntryCnt[0] + 1;  // is set

          // This is the inverse of the constructor's conversion: 86,400,000 ms gives 1440 minutes.
          int nPwdExpMinutesUTC = (int)(this.lPwdExpUTC / 60000L);
          byte[][] ppbHCertFileData;
          ppbHCertFileData = new byte[1][];
          ppbHCertFileData[0] = null;
          pnLen[0] = 0;
          Large_cert_warning.m_check_cert_len(ppi2AtPaStruc[0], nCntCInEx);
          // H5H re-encodes the whole container, old entries plus the new one, under the current
          // password and expire time into ppbHCertFileData and pnLen.
          int nRetVal2 = hsslglib.H5H(pbPassword, 0, pbPassword.length,
                                nPwdExpMinutesUTC, this.pclaFileDesc[0].nFileType,
                                nCntCInEx, pnDefAlgItmName_ContentOnly,
                                ppi2AtPaStruc[0], ppi2TermBuf[0],
                                ppbHCertFileData, pnLen);
          if (nRetVal2 < 0)
          {
            showErrorMsgDialog(22, nRetVal2);
            break;    // while aliasnmdlg cond.
          }
          // The commit happens only after a successful encode. The holders, the entry count and
          // the descriptor change together, the descriptor is marked modified, and the parent's
          // tree is refreshed.
          this.pi2Asn1ContDescArr[0] = ppi2AtPaStruc[0];
          this.pi2NameDescArr[0] = ppi2TermBuf[0];
          this.ppnIndexArray[0] = pnDefAlgItmName_ContentOnly;
          this.pnEntryCnt[0] = nCntCInEx;
          this.pclaFileDesc[0].byData = ppbHCertFileData[0];
          this.pclaFileDesc[0].nDataLength = pnLen[0];
          this.pclaFileDesc[0].bModified = true;
          ((SecuMgr)this.fParentFrame).processJTreeUpdate();
        }
      }
      // Reached only after a successful save, so the loop ends here.
      break;    // while aliasnmdlg cond.
    }
    return;
  }

  /**
   * Asks for a file and reads it whole into ppbfiledataout[0], with its length in
   * pnMaxDataLength[0]. Null arguments return -2 without a message; a holder of fewer than two
   * strings returns -13 with case 30. A cancelled or failed file choice passes its negative code
   * through, and a read result other than 0 is shown as case 31 and returned.
   */
  private int getCertImportData(String[] ppszFullSelPathAndName, byte[][] ppbfiledataout, int[] pnMaxDataLength)
  {
    if (ppszFullSelPathAndName == null || ppbfiledataout == null ||
        pnMaxDataLength == null)
      return -2;
    else if (ppszFullSelPathAndName.length < 2)
    {
      showErrorMsgDialog(30, -13);
      return -13;
    }
    else
    {
      int nRetVal = this.getCertImportFileNamePath(ppszFullSelPathAndName); // failure message here only
      if (nRetVal < 0)
        return nRetVal;
// now pick up file data to request
      nRetVal = fileio.FileDataToBuffer(ppszFullSelPathAndName[0],
                                        ppszFullSelPathAndName[1],
                                        ppbfiledataout,
                                        pnMaxDataLength);
      if (nRetVal != 0)
        showErrorMsgDialog(31, nRetVal);
      return nRetVal;
    }
  }

  /**
   * Shows the parent's shared file dialog in load mode, starting in the last used directory when
   * one is known. Cancel, which leaves no file name, returns -1 without a message. Otherwise the
   * file name goes to [0], the directory (when present) to [1], and 0 is returned. An exception
   * while using the dialog gives case 30 and -16.
   */
  private int getCertImportFileNamePath(String[] ppszFullSelPathAndName)
  {
    if (ppszFullSelPathAndName == null)
      return -4;
    else if (ppszFullSelPathAndName.length < 2)
    {
      showErrorMsgDialog(30, -15);
      return -15;
    }
    else
    {
/* get the last directory used for opening files */
      String[] ppszLastOpenedPathRetVal = new String[1];
      ((SecuMgr)this.fParentFrame).getFDlgFirstOpenedPath(ppszLastOpenedPathRetVal, 1);
      try
      {
        ((SecuMgr)this.fParentFrame).openExpoImpoDlg.setMode(java.awt.FileDialog.LOAD);
        ((SecuMgr)this.fParentFrame).openExpoImpoDlg.setTitle("Open for import");
        if (ppszLastOpenedPathRetVal[0] != null)
        {
          ((SecuMgr)this.fParentFrame).openExpoImpoDlg.setDirectory(ppszLastOpenedPathRetVal[0]);
        }
        ((SecuMgr)this.fParentFrame).openExpoImpoDlg.setVisible(true);    // showing "filename" and "directory"
        String szDir = ((SecuMgr)this.fParentFrame).openExpoImpoDlg.getDirectory();
        String szFilName = ((SecuMgr)this.fParentFrame).openExpoImpoDlg.getFile();
        if (szFilName == null)
          return -1;
        else
        {
          ppszFullSelPathAndName[0] = new String(szFilName);
          if (szDir != null)
             ppszFullSelPathAndName[1] = new String(szDir);
          return 0;    // return stringvalid
        }
      }
      catch (Exception clExcept)
      {
        showErrorMsgDialog(30, -16);
        return -16;
      }
    }
  }

  /**
   * Shows the alias dialog until a usable alias is given or the user leaves. The outcome comes
   * back in the flag: 0 accepts the alias in ppszCertAliasName[0], 2 asks the caller to reopen the
   * request data dialog, and a negative value means cancel. The return value is negative only for
   * a null holder (-1) or when a dialog could not be shown (-19 to -22); otherwise it is 0.
   */
  private int getCreateAliasName(int nDialogMode, String[] ppszTakenAlgorithms,
    int[] pnDlgClosedWithBtnOK1CnclNegatvMinusOne, String[] ppszCertAliasName)
  {
    if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne == null)
      return -1;
    if (ppszCertAliasName == null)
      return -1;
    AliasNameDlg clANDlg;

    do    // repeat until a usable alias name was entered
    {
      pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;
      try
      {
        clANDlg = new AliasNameDlg(this.fParentFrame, nDialogMode,
                                   ppszCertAliasName,
                                   pnDlgClosedWithBtnOK1CnclNegatvMinusOne);
        clANDlg.setModal(true);
        clANDlg.setVisible(true);    // Note: show is deprecated !
        clANDlg.dispose();
      }
      catch (Exception clExcept)
      {
        pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -2;
        return -19;
      }
      // Flag 1 is the dialog's accept result; 128 is turned into flag 2 so the caller reopens the
      // data dialog. Any other value ends the loop with that value in place.
      if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] == 1)
      {
// process alias
        if (ppszCertAliasName[0] == null)
        {
          // A missing or empty alias shows warning message 221. If the user answers with result 1,
          // the flag stays 1 and the alias dialog opens again; otherwise the flag becomes -1 and
          // the loop ends as a cancel.
          this.ppobjMsg = new Object[1][];
          this.ppszButtons = new String[1][];
          this.pnSelIcon = new int[1];
          this.pnSelIcon[0] = 0;
          pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;
          try
          {
            if (this.claFSwiTo.getUserDialogMessageObj(221, null,
                                                       this.ppobjMsg,
                                                       this.ppszButtons,
                                                       this.pnSelIcon))
            {
// ok, always the same for this message dialog
              this.dlgShowMsg = new MsgShowDlg(this.fParentFrame, this.claFSwiTo,
                                              "Security Manager - Import warning",
                                              this.ppobjMsg[0], true, this.ppszButtons[0],
                                              this.pnSelIcon[0], pnDlgClosedWithBtnOK1CnclNegatvMinusOne);
              this.dlgShowMsg.setModal(true);
              this.dlgShowMsg.setVisible(true);
            }
          }
          catch (Exception clExcept) { return -20; }
          if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] != 1)
            pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;
        }
        else if (ppszCertAliasName[0].length() == 0)
        {
          this.ppobjMsg = new Object[1][];
          this.ppszButtons = new String[1][];
          this.pnSelIcon = new int[1];
          this.pnSelIcon[0] = 0;
          pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;
          try
          {
            if (this.claFSwiTo.getUserDialogMessageObj(221, null,
                                                       this.ppobjMsg,
                                                       this.ppszButtons,
                                                       this.pnSelIcon))
            {
// ok, always the same for this message dialog
              this.dlgShowMsg = new MsgShowDlg(this.fParentFrame, this.claFSwiTo,
                                              "Security Manager - Import warning",
                                              this.ppobjMsg[0], true, this.ppszButtons[0],
                                              this.pnSelIcon[0], pnDlgClosedWithBtnOK1CnclNegatvMinusOne);
              this.dlgShowMsg.setModal(true);
              this.dlgShowMsg.setVisible(true);
            }
          }
          catch (Exception clExcept) { return -21; }
          if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] != 1)
            pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;
        }
        else
        {
          // Duplicates are found case-insensitively against every existing name, and a match marks
          // the flag with 8, a value used only inside this method. With no name list, or when no
          // name matches, the alias is accepted.
          if (ppszTakenAlgorithms != null)    // check for integrity
          {
            int ii;
            for (ii=0; ii < ppszTakenAlgorithms.length; ii++)
            {
              if (ppszTakenAlgorithms[ii].equalsIgnoreCase(ppszCertAliasName[0]))
              {
                pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = 8;
                break;
              }
            }
          }
          else
            pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = 0;
          if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] == 8)
          {
            this.ppobjMsg = new Object[1][];
            this.ppszButtons = new String[1][];
            this.pnSelIcon = new int[1];
            this.pnSelIcon[0] = 0;
            pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;
            try
            {
              if (this.claFSwiTo.getUserDialogMessageObj(220, null,
                                                         this.ppobjMsg,
                                                         this.ppszButtons,
                                                         this.pnSelIcon))
              {
// ok, always the same for this message dialog
                this.dlgShowMsg = new MsgShowDlg(this.fParentFrame, this.claFSwiTo,
                                                "Security Manager - Import warning",
                                                this.ppobjMsg[0], true, this.ppszButtons[0],
                                                this.pnSelIcon[0], pnDlgClosedWithBtnOK1CnclNegatvMinusOne);
                this.dlgShowMsg.setModal(true);
                this.dlgShowMsg.setVisible(true);
              }
            }
            catch (Exception clExcept) { return -22; }
            // After duplicate warning 220: a result of 0 or below, or 2, cancels; 1 reopens the
            // alias dialog; any other positive result returns flag 2, so the caller reopens the
            // request data dialog.
            if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] <= 0 ||
                pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] == 2)
              pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;
            else if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] == 1)
              pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = 1;
            else
            {
              pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = 2;
              return 0;
            }
          }
          else
          {
            pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = 0;
            return 0;
          }
        }
      }
      else if (pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] == 128)
      {
        pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = 2;
        return 0;
      }
    }
    while(pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] > 0);
    return 0;
  }

  /**
   * Re-encodes the whole container into the descriptor. With a null cHelpingPwd the current
   * password is kept, which the expire time change relies on. With a new password, the private key
   * data in the content descriptors are first re-encrypted from the old password to the new one.
   * Failures return their negative code after a message. Otherwise the method returns the result
   * of looking up the descriptor's index by hash ID.
   */
  private int setChangesToCrntFileDesc(char[] cHelpingPwd)
  {
    byte[] pbOldPw, pbNewPw;
    String szHelpingString;
    int nRetVal = 0;

    if (cHelpingPwd == null)
    {
// pick up old password data.
      pbOldPw = new byte[this.pclaFileDesc[0].pcPassword[0].length];
      szHelpingString = new String(this.pclaFileDesc[0].pcPassword[0]);
      try
      {
        pbOldPw = szHelpingString.getBytes();
        szHelpingString = null;
      }
      catch (Exception clExcept)
      {
        nRetVal = -33;
        showErrorMsgDialog(5, nRetVal);
        return nRetVal;
      }
      // Old and new bytes are the same, so no re-encryption happens; only the expire time and the
      // encoded bytes change.
      pbNewPw = pbOldPw;
    }
    else
    {
// transform new password data
      pbNewPw = new byte[cHelpingPwd.length];
      szHelpingString = new String(cHelpingPwd);
      try { pbNewPw = szHelpingString.getBytes(); }
      catch (Exception clExcept)
      {
        nRetVal = -34;
        showErrorMsgDialog(5, nRetVal);
        return nRetVal;
      }
      szHelpingString = null;
// pick up old password data.
      pbOldPw = new byte[this.pclaFileDesc[0].pcPassword[0].length];
      szHelpingString = new String(this.pclaFileDesc[0].pcPassword[0]);
      try { pbOldPw = szHelpingString.getBytes(); }
      catch (Exception clExcept)
      {
        nRetVal = -35;
        showErrorMsgDialog(5, nRetVal);
        return nRetVal;
      }
      szHelpingString = null;
// reencrypt private key with the new password.
      nRetVal = hasn1hli.ReencryptContainerPrivKey(this.pi2Asn1ContDescArr[0],
                                         pbOldPw, pbOldPw.length,
                                         pbNewPw, pbNewPw.length);
      if (nRetVal != 0)
      {
        showErrorMsgDialog(6, nRetVal);
        return nRetVal;
      }
    }

    // lPwdExpUTC always holds whole minutes, so this division is exact: 60,000,000 ms is stored as
    // 1000.
    int nPwdExpMinutesUTC = (int)(this.lPwdExpUTC / 60000L);
    byte[][] ppbHCertFileData;
    ppbHCertFileData = new byte[1][];
    ppbHCertFileData[0] = null;
    int[] pnLen = new int[1];
    pnLen[0] = 0;
    Large_cert_warning.m_check_cert_len(this.pi2Asn1ContDescArr[0], this.pnEntryCnt[0]);
    int nRetVal2 = hsslglib.H5H(pbNewPw, 0, pbNewPw.length, nPwdExpMinutesUTC,
                           this.pclaFileDesc[0].nFileType, this.pnEntryCnt[0],
                           this.ppnIndexArray[0], this.pi2Asn1ContDescArr[0],
                           this.pi2NameDescArr[0], ppbHCertFileData, pnLen);
    if (nRetVal2 < 0)
    {
      showErrorMsgDialog(7, nRetVal2);
      return nRetVal2;
    }

    // The descriptor's password changes only on success and only when a new password was given.
    if (cHelpingPwd != null)
      this.pclaFileDesc[0].pcPassword[0] = cHelpingPwd;
    this.pclaFileDesc[0].pnPwdExpTime[0] = nPwdExpMinutesUTC;
    this.pclaFileDesc[0].byData = ppbHCertFileData[0];
    this.pclaFileDesc[0].nDataLength = pnLen[0];
    this.pclaFileDesc[0].bModified = true;

    pnLen[0] = -1;
    // pnLen is reused to receive the descriptor's index, and a non-negative lookup refreshes the
    // dialogs shown for that index. The lookup result is returned, so a negative value sends the
    // callers into their failure branch.
    nRetVal = ((SecuMgr)this.fParentFrame).getIdxAndFileDescFromHID(this.pclaFileDesc[0].nHashID,
                                                                   null, pnLen);
    if (nRetVal >= 0)
      ((SecuMgr)this.fParentFrame).setShowDlgsFromFDIdx(pnLen[0], 0);
    return nRetVal;
  }

  /**
   * Shows a modal message with a single OK button for a numbered error case. The cases that report
   * a callee's result print nErrorCode into their text. An unknown case number keeps the default
   * title and the two-line 'Undefined error' text. An exception while showing the dialog is
   * printed to standard output and otherwise ignored, so callers continue either way.
   */
  private void showErrorMsgDialog(int nErrorCase, int nErrorCode)
  {
    // Shared title for the creation cases 10 to 22.
    String[] ppszTitle = new String[1];
    ppszTitle[0] = "Create New Request Error";
    int ii;
    String szTitle = new String("Security Manager Error");
    String[] ppszMsgLines = new String[2];
    ppszMsgLines[0] = "Security manager: Cert. request settings.";
    ppszMsgLines[1] = "Undefined error: SNAFU.";

    switch (nErrorCase)
    {
      case 1: szTitle = new String("Certificate Request Error");
              ii = 7;
              ppszMsgLines = new String[ii];
              ppszMsgLines[0] = "The certificate request file could not be";
              ppszMsgLines[1] = "interpreted !  The file data are corrupted";
              ppszMsgLines[2] = "or have been modified outside of the ";
              ppszMsgLines[3] = "Security Manager.  The contents may not";
              ppszMsgLines[4] = "be displayed properly.";
              // szErrorMessage is declared in case 1 and reused by the later cases, which is legal
              // because a switch body is one scope. Each later case assigns a new buffer before
              // using it, since a value assigned in case 1 does not carry over to a different
              // case.
              StringBuffer szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from");
              ppszMsgLines[5] = szErrorMessage.toString();
              ppszMsgLines[6] = "the ExtractCertData method.";
              break;
      case 2: szTitle = new String("Change Settings Error");
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "A problem encountered openening";
              ppszMsgLines[1] = "the \"new expire time\" dialog.";
              ppszMsgLines[2] = "The default value 'expires never'";
              ppszMsgLines[3] = "will be set.";
              ppszMsgLines[4] = "Probably the JVM has too less memory.";
              break;
      case 3: szTitle = new String("Change Settings Error");
              ppszMsgLines = new String[4];
              ppszMsgLines[0] = "A problem encountered openening";
              ppszMsgLines[1] = "the \"change password\" dialog.";
              ppszMsgLines[2] = "The password will not be changed.";
              ppszMsgLines[3] = "Probably the JVM has too less memory.";
              break;
      case 4: szTitle = new String("Configure Password Error");
              ppszMsgLines = new String[4];
              ppszMsgLines[0] = "An error occurred while attempting";
              ppszMsgLines[1] = "to add the new password to the ";
              ppszMsgLines[2] = "certificate request data.";
              ppszMsgLines[3] = "The password has not been changed.";
              break;
      case 5: szTitle = new String("Save Certificate Request Error");
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "The data changes in the certificate";
              ppszMsgLines[1] = "request file could not be saved !";
              ppszMsgLines[2] = "The changes will be ignored.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from the");
              ppszMsgLines[3] = szErrorMessage.toString();
              ppszMsgLines[4] = "setChangesToCrntFileDesc method.";
              break;
      case 6: szTitle = new String("Save Certificate Request Error");
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "The data changes in the certificate";
              ppszMsgLines[1] = "request file could not be saved !";
              ppszMsgLines[2] = "The changes will be ignored.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from the");
              ppszMsgLines[3] = szErrorMessage.toString();
              ppszMsgLines[4] = "ReencryptContainerPrivKey method.";
              break;
      case 7: szTitle = new String("Save Certificate Request Error");
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "The data changes in the certificate";
              ppszMsgLines[1] = "request file could not be saved !";
              ppszMsgLines[2] = "The changes will be ignored.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from");
              ppszMsgLines[3] = szErrorMessage.toString();
              ppszMsgLines[4] = "the GenerateCertData method.";
              break;
      case 10: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[4];
              ppszMsgLines[0] = "A problem encountered openening the";
              ppszMsgLines[1] = "\"enter certificate request data\" dialog.";
              ppszMsgLines[2] = "A new cert. request will not be generated.";
              ppszMsgLines[3] = "Probably the JVM has too less memory.";
              break;
      case 11: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[4];
              ppszMsgLines[0] = "A problem encountered openening the \"certificate";
              ppszMsgLines[1] = "request parameter generation\" dialog.";
              ppszMsgLines[2] = "A new cert. request will not be generated.";
              ppszMsgLines[3] = "Probably the JVM has too less memory.";
              break;
      case 12: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[6];
              ppszMsgLines[0] = "A problem encountered openening the \"alias";
              ppszMsgLines[1] = "name\" dialog for the cert. request creation.";
              ppszMsgLines[2] = "A new cert. request will not be generated.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from the");
              ppszMsgLines[3] = szErrorMessage.toString();
              ppszMsgLines[4] = "getCreateAliasName method.";
              ppszMsgLines[5] = "Probably the JVM has too less memory.";
              break;
      case 13: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "Trying to allocate the certificate request";
              ppszMsgLines[1] = "structure did not proceed successfully.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from");
              ppszMsgLines[2] = szErrorMessage.toString();
              ppszMsgLines[3] = "the AllocCertReqStruc method.";
              ppszMsgLines[4] = "A new cert. request will not be generated.";
              break;
      case 14: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "Trying to allocate certificate request";
              ppszMsgLines[1] = "memory did not proceed successfully.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from the");
              ppszMsgLines[2] = szErrorMessage.toString();
              ppszMsgLines[3] = "UnsignedBIT32NumToByteBuf method.";
              ppszMsgLines[4] = "A new cert. request will not be generated.";
              break;
      case 15: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "Trying to allocate certificate request";
              ppszMsgLines[1] = "memory did not proceed successfully.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from");
              ppszMsgLines[2] = szErrorMessage.toString();
              ppszMsgLines[3] = "the FromBufToDatArray method.";
              ppszMsgLines[4] = "A new cert. request will not be generated.";
              break;
      case 16: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "Trying to allocate certificate request";
              ppszMsgLines[1] = "memory did not proceed successfully.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from");
              ppszMsgLines[2] = szErrorMessage.toString();
              ppszMsgLines[3] = "the AllocIDATPARR_Struc method.";
              ppszMsgLines[4] = "A new cert. request will not be generated.";
              break;
      case 17: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "Trying to convert the certificate request";
              ppszMsgLines[1] = "subject data did not proceed successfully.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from the");
              ppszMsgLines[2] = szErrorMessage.toString();
              ppszMsgLines[3] = "FromStringArrayToASN1_DN method.";
              ppszMsgLines[4] = "A new cert. request will not be generated.";
              break;
      case 18: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "Trying to allocate certificate request";
              ppszMsgLines[1] = "memory did not proceed successfully.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from the");
              ppszMsgLines[2] = szErrorMessage.toString();
              ppszMsgLines[3] = "FromXSAPrivParamsToArrayDesc method.";
              ppszMsgLines[4] = "A new cert. request will not be generated.";
              break;
      case 19: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "Trying to allocate certificate request";
              ppszMsgLines[1] = "memory did not proceed successfully.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from the");
              ppszMsgLines[2] = szErrorMessage.toString();
              ppszMsgLines[3] = "FromXSAPubParamsToArrayDesc method.";
              ppszMsgLines[4] = "A new cert. request will not be generated.";
              break;
      case 20: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "Converting the certificate request data";
              ppszMsgLines[1] = "into ASN1 format did not proceed successfully.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from the");
              ppszMsgLines[2] = szErrorMessage.toString();
              ppszMsgLines[3] = "FromCertReqStrucToASN1CertReq method.";
              ppszMsgLines[4] = "A new cert. request will not be generated.";
              break;
      case 21: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "Copying the certificate request data";
              ppszMsgLines[1] = "did not proceed successfully.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from the");
              ppszMsgLines[2] = szErrorMessage.toString();
              ppszMsgLines[3] = "AllocCopyDatArrayToDatArray method.";
              ppszMsgLines[4] = "A new cert. request will not be generated.";
              break;
      case 22: szTitle = new String(ppszTitle[0]);
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "The data changes in the certificate";
              ppszMsgLines[1] = "request file could not be saved !";
              ppszMsgLines[2] = "The changes will be ignored.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from");
              ppszMsgLines[3] = szErrorMessage.toString();
              ppszMsgLines[4] = "the GenerateCertData method.";
              break;
      case 25: szTitle = new String("Import Request Data Error");
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "The data in the certificate request";
              ppszMsgLines[1] = "file could not be used for an import !";
              ppszMsgLines[2] = "The import will be canceled.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from the");
              ppszMsgLines[3] = szErrorMessage.toString();
              ppszMsgLines[4] = "GetDecodeCertOrCertRequestData method.";
              break;
      case 30: szTitle = new String("Certificate Request Import Error");
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "The import certificate request file name";
              ppszMsgLines[1] = "is not usable or wrongly specified ! The";
              ppszMsgLines[2] = "data of this file can not be imported.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from");
              ppszMsgLines[3] = szErrorMessage.toString();
              ppszMsgLines[4] = "methods handling the filename input.";
              break;
      case 31: szTitle = new String("Certificate Request Import Error");
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "The import certificate request file could";
              ppszMsgLines[1] = "not be interpreted ! The file seems to be";
              ppszMsgLines[2] = "corrupted and will not be imported.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from");
              ppszMsgLines[3] = szErrorMessage.toString();
              ppszMsgLines[4] = "the FileDataToBuffer method.";
              break;
      case 98: szTitle = new String("Cryptographic security user interaction");
              ppszMsgLines = new String[5];
              ppszMsgLines[0] = "The dialog that is used to improve the";
              ppszMsgLines[1] = "\"cryptographic security entropy\" was";
              ppszMsgLines[2] = "closed unexpectedly. Thus a flawless";
              ppszMsgLines[3] = "key generation is not guaranteed.";
              ppszMsgLines[4] = "The hcr-file data have not been changed.";
              break;
      case 99: szTitle = new String("Certificate Request Creation Error");
              ppszMsgLines = new String[6];
              ppszMsgLines[0] = "Generating keys for the cert. request failed.";
              ppszMsgLines[1] = "Ensuring sufficient randomness for the key";
              ppszMsgLines[2] = "generation resulted in an error.";
              szErrorMessage = new StringBuffer();
              szErrorMessage.append("Error ").append(nErrorCode);
              szErrorMessage.append(" was returned from");
              ppszMsgLines[3] = szErrorMessage.toString();
              ppszMsgLines[4] = "the random generator reseed method.";
              ppszMsgLines[5] = "The hcr-file data have not been changed.";
              break;
      case 512: szTitle = new String("Security Manager Error");
              ppszMsgLines = new String[1];
              ppszMsgLines[0] = "Not yet implemented !";
              break;
    }
    // Each text line is wrapped in its own one-element String array, giving MsgShowDlg one object
    // per line.
    Object[][] ppLines = new Object[1][];
    ppLines[0] = new Object[ppszMsgLines.length];
    for (ii=0; ii < ppszMsgLines.length; ii++)
    {
      String[] ppszMsgLi = new String[1];
      ppszMsgLi[0] = ppszMsgLines[ii];
      ppLines[0][ii] = ppszMsgLi;
    }
    String[] ppszButtons = new String[1];
    ppszButtons[0] = new String("OK");
    int[] pnDlgClosedWithBtnOK1CnclNegatvMinusOne = new int[1];
    pnDlgClosedWithBtnOK1CnclNegatvMinusOne[0] = -1;

    try
    {
      MsgShowDlg clMessageDialog = new MsgShowDlg(this.fParentFrame, this.claFSwiTo,
                                                  szTitle, ppLines[0], false,
                                                  ppszButtons, 28,
                                                  pnDlgClosedWithBtnOK1CnclNegatvMinusOne);
      clMessageDialog.setModal(true);
      clMessageDialog.setVisible(true);
    }
    catch (Exception clExcept)
    {
      System.out.println("ReqSettings: exception in showErrorMsgDialog = " +
                         clExcept.toString() + ".");
    }
  }
}
