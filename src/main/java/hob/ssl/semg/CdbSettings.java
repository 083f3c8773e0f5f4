/*
 * Builds a four-tab settings pane for a certificate database file: password and expire time,
 * importing certificates, adding a selfsigned or pasted certificate, and deleting root
 * certificates. The constructor needs a non-null first file descriptor. It looks up the
 * corresponding descriptor index, fetches the password expire time as a minute count plus the
 * container arrays, and shows that time in the user's current date format. The low 16 bits of the
 * file version decide whether the password button is enabled and whether the import and add tabs
 * appear. Root certificate alias names fill the delete list. Only after every component is built
 * does the pane register itself as listener on its buttons, the delete list and its own tab
 * changes.
 */
package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeListener;

/**
 * The pane is its own ActionListener, KeyListener and ChangeListener; the constructor wires it to
 * every button, to JListDel's keys and to tab selection changes.
 */
public class CdbSettings extends JTabbedPane implements ActionListener, KeyListener, ChangeListener
{

  /**
   * Password tab components; this panel uses a null layout, so each component is placed by its own
   * setBounds call.
   */
  JPanel Password = new JPanel();
  JLabel JLblPwdFor = new JLabel();
  JButton ChngPwdBtn = new JButton();
  JLabel PwdExpTimeTxt = new JLabel();
  JTextField ExpTimeField = new JTextField();
  JLabel ExpTimeFmtTxt = new JLabel();
  JButton ChngExpTimeBtn = new JButton();
  /**
   * Import tab components; they are always built, but the tab is only added for file version 0 or
   * at least 0x0102.
   */
  JPanel ImpoCertP = new JPanel();
  JLabel JLblImpcTxt1 = new JLabel();
  JLabel JLblImpcTxt2 = new JLabel();
  JLabel JLblImpcTxt3 = new JLabel();
  JButton JBtnImpRScert = new JButton();
  JButton JBtnImpRSMult = new JButton();
  JLabel JLblImpcTxt4 = new JLabel();
  JLabel JLblImpcTxt5 = new JLabel();
  JLabel JLblImpcTxt6 = new JLabel();
  JButton JBtnImpEDcert = new JButton();
  /**
   * Add-certificate tab components; the tab follows the same version rule as the import tab.
   */
  JPanel CssRcPane = new JPanel();
  JLabel JLblCssTxt1 = new JLabel();
  JLabel JLblCssTxt2 = new JLabel();
  JLabel JLblCssTxt3 = new JLabel();
  JLabel JLblCssTxt4 = new JLabel();
  JButton JBtnCssCert = new JButton();
  JLabel JLblCssTxt5 = new JLabel();
  JLabel JLblCssTxt6 = new JLabel();
  JLabel JLblCssTxt7 = new JLabel();
  JButton JBtnCssPfCb = new JButton();
  /**
   * Delete tab components; DelListModel holds the root certificate alias strings shown in
   * JListDel, which allows multiple interval selection.
   */
  JPanel DelCList = new JPanel();
  JLabel JLblDclTxt1 = new JLabel();
  DefaultListModel DelListModel = new DefaultListModel<>();
  JList JListDel = new JList<>();
  /**
   * Replaced in the constructor by a scroll pane that wraps JListDel, so this initial instance is
   * never added to the panel.
   */
  JScrollPane scroller = new JScrollPane();
  JButton JBtnDelLst = new JButton();
  JLabel JLblDclTxt2 = new JLabel();
  /**
   * Shared borders: etchedBorder1 frames the expire time field and the list scroller, and
   * bevelBorder1 (style 0, BevelBorder.RAISED) frames every button.
   */
  EtchedBorder etchedBorder1 = new EtchedBorder();
  BevelBorder bevelBorder1 = new BevelBorder(0);
  /**
   * Cast to SecuMgr at the end of the constructor, so it must be a SecuMgr or construction fails
   * with a ClassCastException.
   */
  protected Frame fParentFrame;
  private SwitchTo claFSwiTo;
  /**
   * Element 0 is the database file whose name and version drive the labels and the tab choice.
   */
  private CmFileDesc[] pclaFileDesc;
  private int nCorrFDIdx;
  protected TimeFmtConv clTFC;
  /**
   * Filled by TimeFmtConv.getCurrentDateFormat together with the two separator characters written
   * into cDateSepChars.
   */
  protected int nDateFormat;
  protected char[] cDateSepChars;
  private String szDateFmtDesc;
  /**
   * Kept equal to the tab selected at the end of construction, which is index 0.
   */
  private int nTabbedSelIndex;
  /**
   * Password expire time in milliseconds, derived from the minute count read during construction.
   */
  private long lPwdExpUTC;
  private int[][] ppnIndexArray;
  private i2[] pi2Asn1ContDescArr;
  private i2[] pi2NameDescArr;
  private int[] pnEntryCnt;
  private int[] pnDelListIdx;
  private Object[][] ppobjMsg;
  private String[][] ppszButtons;
  private int[] pnSelIcon;
  private MsgShowDlg dlgShowMsg;

  /**
   * If pclaFileDesc or its first element is null, the constructor returns at once, leaving a pane
   * with no tabs, no listeners and null fields.
   */
  public CdbSettings(Frame fParentFrame, SwitchTo claFSwiTo, CmFileDesc[] pclaFileDesc)
  {
    String     szCertDescGot;
    StringBuffer    szTxt;

    int         nX, nY, nW, nH;

    // This early return happens before any field is set, so callers must not rely on fParentFrame
    // or pclaFileDesc being set.
    if (pclaFileDesc == null || pclaFileDesc[0] == null)
      return;
    this.fParentFrame = fParentFrame;
    this.claFSwiTo = claFSwiTo;
    this.pclaFileDesc = pclaFileDesc;

    // Fixed overall size of 450 by 334 pixels at the origin; each tab panel below gets 433 wide,
    // placed at x 2, y 27.
    nX = 0; nY = 0;
    nW = 450; nH = 334;
    setBounds(nX, nY, nW, nH);

    // The corresponding index must be known before the label text is built, because
    // getCorrFdFilename takes it.
    nCorrFDIdx = getCorrFDIdx(this.pclaFileDesc[0]);
    // One-element out array; it is pre-set to 0 so the value read later is defined even if the
    // call does not write it, and 0 minutes converts to time 0.
    int[]     pnPwdExpUTC = new int[1];
    pnPwdExpUTC[0] = 0;
    setContainerArraysAndGetPwdExpTime(pnPwdExpUTC);
    clTFC = new TimeFmtConv();
    // Two-element buffer that receives the date separator characters; it is then passed on for the
    // format description and the time string.
    cDateSepChars = new char[2];
    nDateFormat = TimeFmtConv.getCurrentDateFormat(this.fParentFrame,
            this.claFSwiTo, cDateSepChars);
    szDateFmtDesc = clTFC.getDateFormatDescription(nDateFormat, cDateSepChars);

    Password.setOpaque(true);
    Password.setLayout(null);
    Password.setToolTipText("Change the password and its expire time");
    addTab("Password", Password);
    nX = 2; nY = 27;
    nW = 433; nH = 307;
    Password.setBounds(nX, nY, nW, nH);
    Password.setVisible(true);
    // add "Password settings for CmFileName & CorrespondentFileName:"
    int     nLen = pclaFileDesc[0].szFileName.length();
    String[]    pszCorrFileName = new String[1];
    pszCorrFileName[0] = null;
    // Example: a corresponding file "a.cdb" and a main file "b.cdb" produce "Password settings for
    // a.cdb & b.cdb:", with the corresponding name first.
    if (getCorrFdFilename(nCorrFDIdx, pszCorrFileName) >= 0)
    {
      nLen += pszCorrFileName[0].length();
      nLen += 3;              // for ' & '
    }
    // The capacity is only an initial size; StringBuffer grows if the estimate is short.
    szTxt = new StringBuffer(25 + nLen);
    szTxt.append("Password settings for ");
    // Tests the out value rather than the return code, so the name is shown whenever one was
    // written.
    if (pszCorrFileName[0] != null)
    {
      szTxt.append(pszCorrFileName[0]);
      szTxt.append(" & ");
    }
    szTxt.append(this.pclaFileDesc[0].szFileName);
    szTxt.append(":");
    JLblPwdFor.setRequestFocusEnabled(false);
    JLblPwdFor.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblPwdFor.setText(szTxt.toString());
    JLblPwdFor.setAlignmentX((float) 0.5);
    Password.add(JLblPwdFor);
    JLblPwdFor.setForeground(Color.black);
    JLblPwdFor.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblPwdFor.setBounds(18, 14, 400, 20);
    // add "Change password" button
    int     nVI = pclaFileDesc[0].wFileVers & 0x0000FFFF;
    if (nVI > 0 && nVI < 0x0102)
      ChngPwdBtn.setEnabled(false);
    ChngPwdBtn.setHorizontalTextPosition(SwingConstants.CENTER);
    ChngPwdBtn.setText("Change password");
    ChngPwdBtn.setActionCommand("Change password");
    ChngPwdBtn.setOpaque(true);
    ChngPwdBtn.setBorder(bevelBorder1);
    Password.add(ChngPwdBtn);
    ChngPwdBtn.setForeground(Color.black);
    ChngPwdBtn.setFont(new Font("Dialog", Font.BOLD, 12));
    ChngPwdBtn.setBounds(18, 46, 280, 48);
    // add "Password expire time:"
    PwdExpTimeTxt.setRequestFocusEnabled(false);
    PwdExpTimeTxt.setHorizontalTextPosition(SwingConstants.LEFT);
    PwdExpTimeTxt.setText("Password expire time:");
    PwdExpTimeTxt.setAlignmentX((float) 0.5);
    Password.add(PwdExpTimeTxt);
    PwdExpTimeTxt.setForeground(Color.black);
    PwdExpTimeTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
    PwdExpTimeTxt.setBounds(18, 116, 200, 20);
    // add ExpTimeField
    ExpTimeField.setRequestFocusEnabled(false);
    ExpTimeField.setHorizontalAlignment(SwingConstants.CENTER);
    ExpTimeField.setBorder(etchedBorder1);
    ExpTimeField.setEditable(false);
    Password.add(ExpTimeField);
    ExpTimeField.setBackground(Color.white);
    ExpTimeField.setForeground(Color.black);
    ExpTimeField.setFont(new Font("SansSerif", Font.PLAIN, 12));
    ExpTimeField.setBounds(18, 146, 280, 22);
    // add "The time format is..." line
    ExpTimeFmtTxt.setRequestFocusEnabled(false);
    ExpTimeFmtTxt.setHorizontalTextPosition(SwingConstants.LEFT);
    // Placeholder text; it is overwritten later in the constructor with the description of the
    // user's actual date format.
    ExpTimeFmtTxt.setText("The time format is  yyyy/mm/dd  hh:mm:ss.");
    ExpTimeFmtTxt.setAlignmentX((float) 0.5);
    Password.add(ExpTimeFmtTxt);
    ExpTimeFmtTxt.setForeground(Color.black);
    ExpTimeFmtTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
    ExpTimeFmtTxt.setBounds(18, 176, 400, 20);
    // add "Change password expire time" button
    ChngExpTimeBtn.setHorizontalTextPosition(SwingConstants.CENTER);
    ChngExpTimeBtn.setText("Change password expire time");
    ChngExpTimeBtn.setActionCommand("Change password expire time");
    ChngExpTimeBtn.setOpaque(true);
    ChngExpTimeBtn.setBorder(bevelBorder1);
    Password.add(ChngExpTimeBtn);
    ChngExpTimeBtn.setForeground(Color.black);
    ChngExpTimeBtn.setFont(new Font("Dialog", Font.BOLD, 12));
    ChngExpTimeBtn.setBounds(18, 211, 280, 48);
    // Converts minutes to milliseconds using a long multiply. For example, 40000 minutes gives
    // 2,400,000,000 ms, which would overflow int arithmetic.
    lPwdExpUTC = 60000L * (long)pnPwdExpUTC[0];
    szCertDescGot = TimeFmtConv.getStringFromUtcTime(this.fParentFrame,
            this.claFSwiTo, lPwdExpUTC, nDateFormat, cDateSepChars);
    ExpTimeField.setText(szCertDescGot);
    // Builds "The time format is  " plus szDateFmtDesc plus "."; 50 is only an initial capacity.
    szTxt = new StringBuffer(50);
    szTxt.append("The time format is  ");
    szTxt.append(szDateFmtDesc);
    szTxt.append(".");
    ExpTimeFmtTxt.setText(szTxt.toString());

    // The import panel is created and filled even when the version rule leaves it out of the tab
    // pane, in which case the user cannot reach it.
    ImpoCertP.setOpaque(false);
    ImpoCertP.setLayout(null);
    ImpoCertP.setToolTipText("Import a certificate to the database");
    if( nVI == 0 || nVI >= 0x0102)
      addTab("Import certificate", ImpoCertP);
    nX = 2; nY = 27;
    nW = 433; nH = 307;
    ImpoCertP.setBounds(nX, nY, nW, nH);
    // Starts hidden; once added as a tab, JTabbedPane shows it when its tab is selected.
    ImpoCertP.setVisible(false);
    // add "You can import a 'root' or 'subordinate' certificate"
    JLblImpcTxt1.setRequestFocusEnabled(false);
    JLblImpcTxt1.setText("You can import a 'root' certificate or a 'subordinate' certificate");
    ImpoCertP.add(JLblImpcTxt1);
    JLblImpcTxt1.setForeground(Color.black);
    JLblImpcTxt1.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblImpcTxt1.setBounds(18, 14, 400, 19);
    // add "as a DER encoded, a BASE64..."
    JLblImpcTxt2.setRequestFocusEnabled(false);
    JLblImpcTxt2.setText("as a DER encoded, a BASE64 encoded, a PEM encoded or a");
    ImpoCertP.add(JLblImpcTxt2);
    JLblImpcTxt2.setForeground(Color.black);
    JLblImpcTxt2.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblImpcTxt2.setBounds(18, 33, 400, 19);
    // add "PKCS7 encoded file. The certificate will have no private key."
    JLblImpcTxt3.setRequestFocusEnabled(false);
    JLblImpcTxt3.setText("PKCS7 encoded file. The certificate will have no private key.");
    ImpoCertP.add(JLblImpcTxt3);
    JLblImpcTxt3.setForeground(Color.black);
    JLblImpcTxt3.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblImpcTxt3.setBounds(18, 52, 400, 19);
    // add "Import root or sub. certificate" button
    JBtnImpRScert.setText("Import root or sub. certificate");
    // The action command differs from the button text, so any handler must compare against "Import
    // root/sub cert.", not the label.
    JBtnImpRScert.setActionCommand("Import root/sub cert.");
    JBtnImpRScert.setBorder(bevelBorder1);
    ImpoCertP.add(JBtnImpRScert);
    JBtnImpRScert.setForeground(Color.black);
    JBtnImpRScert.setFont(new Font("Dialog", Font.BOLD, 12));
    JBtnImpRScert.setBounds(38, 83, 260, 38);
    // add "Import multiple root certificates" button
    JBtnImpRSMult.setText("Import multiple root certificates");
    // Command string "Import mult. cert." identifies this button in action events.
    JBtnImpRSMult.setActionCommand("Import mult. cert.");
    JBtnImpRSMult.setBorder(bevelBorder1);
    ImpoCertP.add(JBtnImpRSMult);
    JBtnImpRSMult.setForeground(Color.black);
    JBtnImpRSMult.setFont(new Font("Dialog", Font.BOLD, 12));
    JBtnImpRSMult.setBounds(38, 131, 260, 38);
    // add "You can import an 'end' certificate as a DER encoded,"
    JLblImpcTxt4.setRequestFocusEnabled(false);
    JLblImpcTxt4.setText("You can import an 'end' certificate as a DER encoded, a BASE 64");
    ImpoCertP.add(JLblImpcTxt4);
    JLblImpcTxt4.setForeground(Color.black);
    JLblImpcTxt4.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblImpcTxt4.setBounds(18, 183, 400, 19);
    // add "encoded, a PEM encoded, a PKCS7 or a PKCS12 encoded file."
    JLblImpcTxt5.setRequestFocusEnabled(false);
    JLblImpcTxt5.setText("encoded, a PEM encoded, a PKCS7 or a PKCS12 encoded file.");
    ImpoCertP.add(JLblImpcTxt5);
    JLblImpcTxt5.setForeground(Color.black);
    JLblImpcTxt5.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblImpcTxt5.setBounds(18, 202, 400, 19);
    // add "The appropriate certificate request is required (except for PKCS12)."
    JLblImpcTxt6.setRequestFocusEnabled(false);
    JLblImpcTxt6.setText("The appropriate certificate request is required (except for PKCS12).");
    ImpoCertP.add(JLblImpcTxt6);
    JLblImpcTxt6.setForeground(Color.black);
    JLblImpcTxt6.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblImpcTxt6.setBounds(18, 221, 400, 19);
    // add "Import end certificate" button
    JBtnImpEDcert.setText("Import end certificate");
    // Command string "Import end cert." identifies this button in action events.
    JBtnImpEDcert.setActionCommand("Import end cert.");
    JBtnImpEDcert.setBorder(bevelBorder1);
    ImpoCertP.add(JBtnImpEDcert);
    JBtnImpEDcert.setForeground(Color.black);
    JBtnImpEDcert.setFont(new Font("Dialog", Font.BOLD, 12));
    JBtnImpEDcert.setBounds(38, 252, 260, 38);

    // Add-certificate panel, null layout, absolute bounds like the password and import tabs.
    CssRcPane.setOpaque(false);
    CssRcPane.setLayout(null);
    CssRcPane.setToolTipText("Add a selfsigned root certificate or paste from clipboard");
    if (nVI == 0 || nVI >= 0x0102)
      addTab("Add certificate", CssRcPane);
    nX = 2; nY = 27;
    nW = 433; nH = 307;
    CssRcPane.setBounds(nX, nY, nW, nH);
    CssRcPane.setVisible(false);
    // add "You can create a selfsigned root certificate"
    JLblCssTxt1.setRequestFocusEnabled(false);
    JLblCssTxt1.setText("You can create a selfsigned root certificate");
    CssRcPane.add(JLblCssTxt1);
    JLblCssTxt1.setForeground(Color.black);
    JLblCssTxt1.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblCssTxt1.setBounds(18, 14, 380, 19);
    // add "and add it to the certificate database."
    JLblCssTxt2.setRequestFocusEnabled(false);
    JLblCssTxt2.setText("and add it to the certificate database.");
    CssRcPane.add(JLblCssTxt2);
    JLblCssTxt2.setForeground(Color.black);
    JLblCssTxt2.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblCssTxt2.setBounds(18, 33, 380, 19);
    // add "You must specify the certificate parameters"
    JLblCssTxt3.setRequestFocusEnabled(false);
    JLblCssTxt3.setText("You must specify the certificate parameters");
    CssRcPane.add(JLblCssTxt3);
    JLblCssTxt3.setForeground(Color.black);
    JLblCssTxt3.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblCssTxt3.setBounds(18, 56, 380, 19);
    // add "and wait for the private key to be generated."
    JLblCssTxt4.setRequestFocusEnabled(false);
    JLblCssTxt4.setText("and wait for the private key to be generated.");
    CssRcPane.add(JLblCssTxt4);
    JLblCssTxt4.setForeground(Color.black);
    JLblCssTxt4.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblCssTxt4.setBounds(18, 75, 350, 19);
    // add "Create selfsigned certificate" button
    JBtnCssCert.setText("Create selfsigned certificate");
    // Command string "Create selfsigned cert." identifies this button.
    JBtnCssCert.setActionCommand("Create selfsigned cert.");
    JBtnCssCert.setBorder(bevelBorder1);
    CssRcPane.add(JBtnCssCert);
    JBtnCssCert.setForeground(Color.black);
    JBtnCssCert.setFont(new Font("Dialog", Font.BOLD, 12));
    JBtnCssCert.setBounds(39, 106, 240, 44);
    // add "You can add the public parameters of a certificate"
    JLblCssTxt5.setRequestFocusEnabled(false);
    JLblCssTxt5.setText("You can add the public parameters of a certificate");
    CssRcPane.add(JLblCssTxt5);
    JLblCssTxt5.setForeground(Color.black);
    JLblCssTxt5.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblCssTxt5.setBounds(18, 165, 350, 19);
    // add "as a BASE64 encapsulated text string by pasting"
    JLblCssTxt6.setRequestFocusEnabled(false);
    JLblCssTxt6.setText("as a BASE64 encapsulated text string by pasting");
    CssRcPane.add(JLblCssTxt6);
    JLblCssTxt6.setForeground(Color.black);
    JLblCssTxt6.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblCssTxt6.setBounds(18, 184, 350, 19);
    // add "it from the clipboard."
    JLblCssTxt7.setRequestFocusEnabled(false);
    JLblCssTxt7.setText("it from the clipboard.");
    CssRcPane.add(JLblCssTxt7);
    JLblCssTxt7.setForeground(Color.black);
    JLblCssTxt7.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblCssTxt7.setBounds(18, 203, 350, 19);
    // add "Paste cert. from clipboard" button
    JBtnCssPfCb.setText("Paste cert. from clipboard");
    // Command string "Paste from Clipboard" identifies this button.
    JBtnCssPfCb.setActionCommand("Paste from Clipboard");
    JBtnCssPfCb.setBorder(bevelBorder1);
    CssRcPane.add(JBtnCssPfCb);
    JBtnCssPfCb.setForeground(Color.black);
    JBtnCssPfCb.setFont(new Font("Dialog", Font.BOLD, 12));
    JBtnCssPfCb.setBounds(39, 234, 240, 44);

    // Unlike the other tabs, this panel uses GridBagLayout, so the setBounds calls on its children
    // only hold until the layout manager positions them.
    DelCList.setOpaque(true);
    DelCList.setLayout(new GridBagLayout());
    DelCList.setToolTipText("Delete selected certificate(s) from the database list");
    // The delete tab is always added, whatever the file version.
    addTab("Delete cert(s).", DelCList);
    nX = 2; nY = 27;
    nW = 433; nH = 302;
    DelCList.setBounds(nX, nY, nW, nH);
    DelCList.setVisible(false);
    // add "Select the root certificate(s) to be deleted..."
    JLblDclTxt1.setText("Select the root certificate(s) to be deleted from the following list:");
    JLblDclTxt1.setRequestFocusEnabled(false);
    DelCList.add(JLblDclTxt1,
      new GridBagConstraintsHOB(0, 0, 1, 1, 1.0, 0.0,
                                 GridBagConstraints.NORTH,
                                 GridBagConstraints.HORIZONTAL,
                                 new Insets(16, 18, 8, 18), 231, 2));
    JLblDclTxt1.setForeground(Color.black);
    JLblDclTxt1.setFont(new Font("Dialog", Font.BOLD, 12));
    JLblDclTxt1.setBounds(18, 12, 400, 22);
    // add a JList to show the root certificates of the database
    String[][]    szRootCertArr = new String[1][];
    szRootCertArr[0] = null;
    getRootCertsAliNames(szRootCertArr);
    if (szRootCertArr[0] != null)
      for (int nI = 0; nI < szRootCertArr[0].length; nI++)
        DelListModel.addElement(szRootCertArr[0][nI]);
    JListDel.setForeground(Color.black);
    JListDel.setFont(new Font("Dialog", Font.PLAIN, 12));
    JListDel.setModel(DelListModel);
    JListDel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Row height is read from cell 0, which requires at least one element; the length check guards
    // this, since getCellBounds returns null for an empty list.
    if (szRootCertArr[0] != null && szRootCertArr[0].length > 0)
    {
      int     nRH = JListDel.getCellBounds(0, 0).height;
      int     nLishCnt = szRootCertArr[0].length;
      // Height is row height times row count, with a minimum of 60. For example, 3 rows of 16 px
      // give 48, raised to 60, and 10 rows give 160.
      int     nListH = Math.max(60, nRH * nLishCnt);
      JListDel.setBounds(0, 0, 411, nListH);
      JListDel.setVisibleRowCount(nLishCnt);
    }
    else
    {
      // With no root certificates, a fixed height of 147 is used.
      int     nListH = 147;
      JListDel.setBounds(0, 0, 411, nListH);
    }
    // Wraps the list in a new scroll pane, replacing the unused instance from the field
    // initializer.
    scroller = new JScrollPane(JListDel);
    scroller.setOpaque(true);
    scroller.setBorder(etchedBorder1);
    DelCList.add(scroller,
      new GridBagConstraintsHOB(0, 1 , 1, 1, 1.0, 1.0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 new Insets(5, 18, 12, 18), 27, -161));
    scroller.setBounds(18, 41, 414, 150);
    // add "Delete selected certificate(s)" button
    JBtnDelLst.setText("Delete selected certificate(s)");
    // Command string "Del cert. list" identifies the delete button.
    JBtnDelLst.setActionCommand("Del cert. list");
    JBtnDelLst.setBorder(bevelBorder1);
    DelCList.add(JBtnDelLst,
      new GridBagConstraintsHOB(0, 2, 1, 1, 1.0, 0.0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.NONE,
                                 new Insets(4, 0, 4, 0), 100, 24));
    JBtnDelLst.setForeground(Color.black);
    JBtnDelLst.setFont(new Font("Dialog", Font.BOLD, 12));
    JBtnDelLst.setBounds(95, 178, 300, 44);
    // add "Note: At least one root certificate must be kept in the database."
    JLblDclTxt2.setText("Note: At least one root certificate must be kept in the database.");
    JLblDclTxt2.setRequestFocusEnabled(false);
    DelCList.add(JLblDclTxt2,
      new GridBagConstraintsHOB(0, 3, 1, 1, 1.0, 0.0,
                                 GridBagConstraints.SOUTH,
                                 GridBagConstraints.HORIZONTAL,
                                 new Insets(10, 18, 10, 18), 231, 2));
    JLblDclTxt2.setForeground(Color.black);
    JLblDclTxt2.setFont(new Font("Dialog", Font.PLAIN, 12));
    JLblDclTxt2.setBounds(20, 231, 450, 17);

    // Selects the password tab before the change listener is added, so this initial selection does
    // not reach stateChanged; nTabbedSelIndex is set to match.
    setSelectedIndex(0);
    setSelectedComponent(Password);
    nTabbedSelIndex = 0;
    addChangeListener(this);
    ((SecuMgr) this.fParentFrame).setHelpOnTopicIndex(60);
    // Listeners are registered last, so no event can reach the handlers while components are still
    // being built.
    ChngExpTimeBtn.addActionListener(this);
    ChngPwdBtn.addActionListener(this);
    JBtnImpRScert.addActionListener(this);
    JBtnImpRSMult.addActionListener(this);
    JBtnImpEDcert.addActionListener(this);
    JBtnCssCert.addActionListener(this);
    JBtnCssPfCb.addActionListener(this);
    JBtnDelLst.addActionListener(this);
    // Only the delete list gets a key listener; the other components report through action events
    // alone.
    JListDel.addKeyListener(this);
  }

}
