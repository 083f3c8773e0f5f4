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
import hob.ssl.CF;
import hob.ssl.ct;
import hob.ssl.d1;
import hob.ssl.d2;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.ImpCertDlg;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.r3;
import hob.ssl.util.PK10CREQ;
import hob.ssl.util.PK12STRU;
import hob.ssl.util.cp;
import hob.ssl.util.fileio;
import hob.ssl.util.hasn1hli;
import hob.ssl.util.hsslllib;
import hob.ssl.util.pemb64;
import hob.ssl.util.pkcs12;
import hob.ssl.x1;
import hob.ssl.x5dn;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
 * Class CdbSettings contains security certificate database setting and support methods. It extends Class JTabbedPane.
 * The class CdbSettings handles the settings regarding
 * the certificate database.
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
/**
 * Several fields are single-element arrays whose element 0 is replaced in place, so any other
 * reference to the same array sees the new value after a successful import.
 */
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

/*
 * Shows the settings of one certificate database file, held in pclaFileDesc[0], as four tabs:
 * password and its expiry time, certificate import, a third import tab whose buttons run a
 * clipboard import and a separate action, and a list of root certificates to delete. Button clicks
 * and tab changes come in through actionPerformed and stateChanged, which first record the event
 * time with claFSwiTo and then dispatch. An import reads raw bytes from a file or the clipboard
 * and decodes them with pemb64, asking for a password if a PKCS12 blob is found. The resulting
 * chain is then added with doAllStandardCertificateImport, and the parent SecuMgr refreshes its
 * views. The single-element holder arrays are created and filled by
 * setContainerArraysAndGetPwdExpTime, and getRootCertsAliNames reads them, so the first must run
 * before the second.
 */
    private void  setContainerArraysAndGetPwdExpTime(int[] pnResultsForPwdInp)
    {
      // Resets every holder to empty, so a failed call leaves nulls and a zero count instead of
      // results from an earlier file.
      ppnIndexArray = new int[1][];
      ppnIndexArray[0] = null;
      pi2Asn1ContDescArr = new i2[1];
      pi2Asn1ContDescArr[0] = null;
      pi2NameDescArr = new i2[1];
      pi2NameDescArr[0] = null;
      pnEntryCnt = new int[1];
      pnEntryCnt[0] = 0;
      
      byte[] abyPswd = new byte[pclaFileDesc[0].pcPassword[0].length];
      // The password chars are turned into bytes with the platform default charset, and those
      // bytes replace the array allocated above.
      String str = new String(pclaFileDesc[0].pcPassword[0]);
      try {
        abyPswd = str.getBytes();
      } catch (Exception e) {
        abyPswd = null;
      }
      byte[] abyTempKey = null;
      // The header is byData[0, nHeaderLength) and the body follows it; for example, with a header
      // of 16 and nDataLength 100, the body is 84 bytes starting at offset 16.
      int nRet = hsslglib.H5J(pclaFileDesc[0].byData, 0, pclaFileDesc[0].nHeaderLength, 
                              pclaFileDesc[0].byData, pclaFileDesc[0].nHeaderLength, 
                              pclaFileDesc[0].nDataLength - pclaFileDesc[0].nHeaderLength,
                              abyPswd, 0, abyPswd.length,
                              pclaFileDesc[0].nFileType, pnResultsForPwdInp,  ppnIndexArray,
                              pi2Asn1ContDescArr, pi2NameDescArr, pnEntryCnt);
      // Only a negative result is reported, through message 1 with that code; the holders keep
      // whatever the call stored.
      if (nRet < 0)
          showErrorMsgDialog(1, nRet);

    }

    //---------------------------------------------------------------------------------
    private void  getRootCertsAliNames(String[][] pszAliArray)
    {
      // With no holder there is nowhere to put the list, so the method does nothing; on every
      // error path below pszAliArray[0] is also left unchanged.
      if (pszAliArray == null)
          return;
      
      String[][] ppszAliasAll = new String[1][];
      ppszAliasAll[0] = null;
      int nCdStoreType = -1;
      int nRet;
      ct[] pctTempTables = new ct[1];
      pctTempTables[0] = null;

      
      // 0. check file type of current status
      if (pclaFileDesc[0].nFileType == 3 ||
          pclaFileDesc[0].nFileType == 12)
      {
          // File types 3 and 12 select store type 0 and type 4 selects store type 1; any other
          // type is rejected with message 6, code -15.
          nCdStoreType = 0;
      }
      else if (pclaFileDesc[0].nFileType == 4)
      {
          nCdStoreType = 1;
      }
      else
      {
          showErrorMsgDialog(6, -15);
          return;
      }
      
      // 1. construct all arrays including any subarrays
       byte[] abyPswd = new byte[pclaFileDesc[0].pcPassword[0].length];
       String str = new String(pclaFileDesc[0].pcPassword[0]);
       try {
         abyPswd = str.getBytes();
       } catch (Exception e) {
       abyPswd = null;
      }
      byte[] abyNonce = null;
              
      // Reads the descriptor that setContainerArraysAndGetPwdExpTime stored in
      // pi2Asn1ContDescArr[0]; on success the table comes back in pctTempTables[0].
      nRet = h1.H1ra(pi2Asn1ContDescArr[0], 2, 3, nCdStoreType, abyPswd, abyPswd.length, 
                     pctTempTables);
      if (nRet == 0)
      {
          if (pnEntryCnt[0] == pctTempTables[0].cn)   // test if all descriptions correspond to the number of entries
          {
              // ppszAliasAll[0] is then read as the list of all alias names, indexed by name
              // index.
              returnCertAliasNames(pi2NameDescArr[0], ppszAliasAll);
              
              
              // 2. construct array with aliases from root-certificates
              int nRootCertCnt = pctTempTables[0].rc;
              String[] pszaCrtDispNa = new String[nRootCertCnt]; 
              int[] parRootCertIndexes = new int[nRootCertCnt];
              int i;
              int k = 0;
              int nRootTableIndex;
              int nNameIndex;
              for (i=0; i<nRootCertCnt; i++)
              {
                  // The name index is stored three slots past the root's entry point; for example,
                  // pRi[i] = 8 reads pCn[11].
                  nRootTableIndex = pctTempTables[0].pRi[i]; // n entry point to table for i-th root
                  nNameIndex      = pctTempTables[0].pCn[nRootTableIndex + 3]; 
                  // A name index beyond the alias list is skipped, so k can end up smaller than
                  // nRootCertCnt and only the first k slots are filled.
                  if (nNameIndex < ppszAliasAll[0].length)
                  {
                      pszaCrtDispNa[k] = ppszAliasAll[0][nNameIndex];
                      parRootCertIndexes[k] = nNameIndex;
                      k++;
                  }
              }
              // Copies the k hits into exact-size arrays with a leading space; root name indexes 2
              // and 5 give rows " " + alias 2 and " " + alias 5, with pnDelListIdx {2, 5}.
              if (k > 0)
              {
                  pszAliArray[0] = new String[k];
                  pnDelListIdx = new int[k];
                  StringBuffer sb = new StringBuffer();
                  for (i=0; i<k; i++)
                  {
                      sb.setLength(0);
                      sb.append(" ").append(pszaCrtDispNa[i]);
                      pszAliArray[0][i] = new String(sb.toString());
                      pnDelListIdx[i] = parRootCertIndexes[i];
                  }
              }
              else
              {
                  // A single placeholder row is shown, and pnDelListIdx is set to null so that no
                  // row maps to a certificate.
                  pszAliArray[0] = new String[1];
                  pszAliArray[0][0] = new String (" No entry found");
                  pnDelListIdx = null;
              }
                
              
          }
          else
          {
              showErrorMsgDialog(6, -16);
              return;
          }
              
      }
      else
      {
          showErrorMsgDialog(6, nRet);
          return;
      }


    }

    //---------------------------------------------------------------------------------
    @Override
    public void stateChanged(ChangeEvent e)
    {
      TabbedPaneChng_actionPerformed(e);
    }

    //---------------------------------------------------------------------------------

    private void TabbedPaneChng_actionPerformed(ChangeEvent e)
    {
      // Hides the panel recorded by nTabbedSelIndex; on the first change this is tab 0, because
      // the field starts at 0.
      JComponent jcCompOld = (JComponent)getComponentAt(nTabbedSelIndex);
      jcCompOld.setOpaque(false);
      jcCompOld.setVisible(false);
      int nTabSelIndex = getSelectedIndex();
      JComponent jcCompCurrent = (JComponent)getComponentAt(nTabSelIndex);
      setSelectedIndex(nTabSelIndex);
      setSelectedComponent(jcCompCurrent);
      jcCompCurrent.setOpaque(true);
      jcCompCurrent.setVisible(true);
      setEnabledAt(nTabSelIndex, true);
      this.repaint();
      // Remembered so the next change hides this panel.
      nTabbedSelIndex = nTabSelIndex;


      // Converts the panel into tab number 0 to 3, so help topics run from 60 to 63; any other
      // panel keeps its pane index.
      if (jcCompCurrent == Password)
          nTabSelIndex = 0;
      else if (jcCompCurrent == ImpoCertP)
          nTabSelIndex = 1;
      else if (jcCompCurrent == CssRcPane)
          nTabSelIndex = 2;
      else if (jcCompCurrent == DelCList)
          nTabSelIndex = 3;
      ((SecuMgr)fParentFrame).setHelpOnTopicIndex(60 + nTabSelIndex);
      
      claFSwiTo.m_add_event_time_now(true);
    }

    //---------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Recorded before dispatch, so every source, even one not matched below, counts as activity.
      claFSwiTo.m_add_event_time_now(true);
      Object oSrc = e.getSource();
      if(oSrc == ChngExpTimeBtn)
      {
          ChngExpTimeBtn_actionPerformed(e);
      }
      else if(oSrc == ChngPwdBtn)
      {
          ChngPwdBtn_actionPerformed(e);
      }
      else if(oSrc == JBtnImpRScert)
      {
          JBtnImpCert_actionPerformed(e, 1);
      }
      else if(oSrc == JBtnImpRSMult)
      {
          JBtnImpRSMult_actionPerformed(e);
      }
      else if(oSrc == JBtnImpEDcert)
      {
          JBtnImpCert_actionPerformed(e, 2);
      }
      else if(oSrc == JBtnCssCert)
      {
          // The earlier cursor is saved and put back once the action returns.
          Cursor crsCurr = fParentFrame.getCursor();
          fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          JBtnCssCert_actionPerformed(e);
          fParentFrame.setCursor(crsCurr);
      }
      else if(oSrc == JBtnCssPfCb)
      {
          JBtnImpCert_actionPerformed(e, 3);
      }
      else if(oSrc == JBtnDelLst)
      {
          JBtnDelLst_actionPerformed(e);
      }
      
    }
    //---------------------------------------------------------------------------------
    private void ChngExpTimeBtn_actionPerformed(ActionEvent e)
    {
      // Uses -1 as a sentinel: the dialog writes the chosen time into element 0, and it stays -1
      // if nothing was entered.
      long[] plTempNewTime = new long[1];
      plTempNewTime[0] = -1;
      NewTimeInpDlg timeInpDlg;
      try {
        timeInpDlg = new NewTimeInpDlg(fParentFrame, claFSwiTo, clTFC, 
                                        1, nDateFormat, cDateSepChars, 
                                        szDateFmtDesc, plTempNewTime);
        timeInpDlg.setModal(true);
        timeInpDlg.setVisible(true);
      } catch (Exception te) {
        // A failing dialog counts as no entry, so the expiry is left unchanged.
        plTempNewTime[0] = -1;
      }

      // a negative value means no new time was entered
      if (plTempNewTime[0] >= 0)
      {
          // The old value is kept so it can be restored if saving fails.
          long lOldPwdExpUTC = lPwdExpUTC;
          // truncate to full minutes
          lPwdExpUTC = plTempNewTime[0]/ 60000;
          // For example, 90,061,000 ms becomes 1501 minutes and then 90,060,000 ms.
          lPwdExpUTC *= 60000;
          String szPwdTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, lPwdExpUTC, 
                                                       nDateFormat, cDateSepChars);

          // set new time
          int nRet = 0;
          // lPwdExpUTC is already updated when this call runs.
          nRet = setChangesToCrntFileDesc(null);    // null will only save time

          if (nRet < 0)
          {
              // Rolls the field back so it still matches the saved state and the displayed text.
              lPwdExpUTC = lOldPwdExpUTC;
              showErrorMsgDialog(2, 0);            
              return;              
          }
          else
          {
              // Only after the current descriptor was saved is the same time passed on to the
              // corresponding descriptor and shown in ExpTimeField.
              setPwdChangesToCorrFileDesc(null);
              ExpTimeField.setText(szPwdTime);
              return;
          }
      }
      
    }
    //---------------------------------------------------------------------------------
    private void ChngPwdBtn_actionPerformed(ActionEvent e)
    {
      char[][] pcNewPwd = new char[1][];
      pcNewPwd[0] = null;
      try {
        NewPwdDialog npwDlg = new NewPwdDialog(fParentFrame, claFSwiTo, pcNewPwd);
        npwDlg.setModal(true);
        npwDlg.setVisible(true);
      } catch (Exception te) {
        // An exception is treated as a cancel.
        pcNewPwd[0] = null;
      }

      if (pcNewPwd[0] == null)
        return;
        
      // new password given
      int nRet = 0;
      nRet = setChangesToCrntFileDesc(pcNewPwd[0]);

      if (nRet < 0)
      {
          showErrorMsgDialog(3, 0);            
          return;              
      }
      else
      {
          // The descriptor now owns the char array returned by the dialog.
          pclaFileDesc[0].pcPassword[0] = pcNewPwd[0];
          pclaFileDesc[0].bPwdModfd = true;
          setPwdChangesToCorrFileDesc(pcNewPwd[0]);
          return;
      }
        
    }
    //---************************************************************************************************
    //---------------------------------------------------------------------------------
    private void JBtnImpRSMult_actionPerformed(ActionEvent e)
    {
        try 
        {
            // Hands this pane and the current file name to the dialog; failures are only printed.
            ImportMulCerDlg importMultCertsDlg = new ImportMulCerDlg(fParentFrame, claFSwiTo, this, pclaFileDesc[0].szFileName);
            importMultCertsDlg.setModal(true);
            importMultCertsDlg.setVisible(true);
            // the imported roots are in pclaFileDesc[0] now: show them as the single import does
            updateDeleteCertsJList();
            ((SecuMgr)fParentFrame).processJTreeUpdate();
        } 
        catch (Exception te) 
        {
            System.out.println("Exception calling ImportMulCerDlg: " + te.toString());
        }

    }

    //---------------------------------------------------------------------------------
    private void JBtnImpCert_actionPerformed(ActionEvent e, int nTypeFlag)
      {
      int nRet = 0;
      // One-element out-parameters filled by the data getter; pszCapt has two caption slots and
      // pnCdatLen starts at -1.
      byte[][] pbeData = new byte[1][];
      pbeData[0] = null;
      int pnCdatLen[] = new int[1];
      pnCdatLen[0] = -1;
      String[] pszCapt = new String[2];
      pszCapt[0] = null;
      pszCapt[1] = null;
      int nStoreType = 0;  // 0 - certificate to be stored as cert; 1 - to be stored as root cert
      // Saved here and restored at the end; only the clipboard path sets a wait cursor.
      Cursor crsc = fParentFrame.getCursor();
      // Flag 1 gives store type 0, flag 2 gives store type 1 (root), and flag 3 reads the
      // clipboard with store type 2.
      if (nTypeFlag == 1)
      {
        nRet = getCertImportData(pszCapt, pbeData, pnCdatLen);
        nStoreType = 0;
      }
      else if (nTypeFlag == 2)
      {
          nRet = getCertImportData(pszCapt, pbeData, pnCdatLen);
          nStoreType = 1;
      }
      else if (nTypeFlag == 3) // from clipboard
      {
          fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          nRet = getCertClipboardData(pszCapt, pbeData, pnCdatLen);
          nStoreType = 2;
      }
      // A negative getter result skips the import.
      if (nRet >= 0)
      {
          checkImportCertDataAndAddToCDb(pszCapt, pbeData, pnCdatLen, nStoreType);
      }
      fParentFrame.setCursor(crsc);
  }

    /**
     * Returns a negative code on each rejection (-2 nothing usable, -3 unsupported PEM type, -5
     * password cancelled, -4 empty chain, or a decoder error), or the result of
     * doAllStandardCertificateImport.
     */
    private int  checkImportCertDataAndAddToCDb(String[] pszCapt, byte[][] pcCertData, 
                                                int[] pnDataLen,int nStoreType)
    {
      x1[] pxCMF11 = new x1[1];
      PK10CREQ[] ppk10CreqIfAny = new PK10CREQ[1];
      x1[][] pxCmf11x1Container = new x1[1][];
      pxCmf11x1Container[0] = null;
      int[] pnChainCount = new int[1];
      pnChainCount[0] = -1;
      int[] pnPemDecType = new int[1];
      pnPemDecType[0] = -1;
      int[] pnInptType = new int[1];
      pnInptType[0] = -1;
      int[] pnPKCS12Format = new int[1];
      pnPKCS12Format[0] = -1;
      byte[][] pbP12Der = new byte[1][];
      pbP12Der[0] = null;
      int nP12DerLen[] = new int[1];
      nP12DerLen[0] = -1;
      int[] pnDialogResult = new int[1]; 
      pnDialogResult[0] = -1;
      boolean bStoreAsRootCert = false;
      // Only store type 1 marks the data as root at this point; store type 2 is marked as root
      // later, and only in the PKCS12 branch.
      if (nStoreType == 1)  // store as root certificate
        bStoreAsRootCert = true;
      
      int nRet = pemb64.GetDecodeCertOrCertReqDataEX(pcCertData[0], 0, pnDataLen[0],
                                        3, 
                                        pxCMF11, ppk10CreqIfAny, 
                                        pxCmf11x1Container, pnChainCount, pnPemDecType, pnInptType, 
                                        pbP12Der, nP12DerLen);
                                              
      // A non-zero decode result is shown with message 12 and returned unchanged.
      if (nRet != 0)
      {
          showErrorMsgDialog(12, nRet);
          return nRet;
      }

      // Rejects input whose type was never set, or input with no single certificate, no chain, no
      // request and no PEM type 6; the user sees message 202 and -2 is returned.
      if (pnInptType[0] == -1  || (pxCMF11[0] == null &&  pnChainCount[0] == 0 
           && ppk10CreqIfAny[0] == null && pnPemDecType[0] != 6))
      {
          ppobjMsg = new Object[1][];
          ppszButtons = new String[1][];
          pnSelIcon = new int[1];
          pnSelIcon[0] = 0;
          pnDialogResult[0] = -1;

      try 
      {
          if (claFSwiTo.getUserDialogMessageObj(
               202, pszCapt, ppobjMsg,
                                     ppszButtons, pnSelIcon))
          {
              dlgShowMsg = new MsgShowDlg(fParentFrame,
                  claFSwiTo, "Security Manager - Import error",
                  ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnDialogResult);
        
              dlgShowMsg.setModal(true);
              dlgShowMsg.setVisible(true);
          }
      } 
      catch (Exception te) 
      {
        // A failure while building or showing the message returns -64 instead of -2.
        showErrorMsgDialog(13, -64);        
        return -64;
      }
          return -2;
      }
      else
      {
          // PEM decode types 0 and 3 are refused with message 203 and code -3.
          if (pnPemDecType[0]==0 || 
                  pnPemDecType[0]==3 )
          {
              ppobjMsg = new Object[1][];
              ppszButtons = new String[1][]; 
              pnSelIcon = new int[1];
              pnSelIcon[0] = 0;
              pnDialogResult[0] = -1;
            try 
            {
                if (claFSwiTo.getUserDialogMessageObj(
                     203, pszCapt, ppobjMsg,
                                           ppszButtons, pnSelIcon))
                {
                    dlgShowMsg = new MsgShowDlg(fParentFrame,
                        claFSwiTo, "Security Manager - Import error",
                        ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnDialogResult);
              
                    dlgShowMsg.setModal(true);
                    dlgShowMsg.setVisible(true);
                }
            } catch (Exception te) 
            {
              showErrorMsgDialog(13, -65);        
              return -65;
            }
                return -3;        
          }
          else if(pnPemDecType[0] == 6 
                  && (pnInptType[0] == 0 || pnInptType[0] == 1)
                  && (pnChainCount[0] == 1 || pnChainCount[0] == 0)) // PEM-PKCS12 blob
          {
              // The decoder's chain count is passed on as the PKCS12 format, and the container and
              // count are cleared so the PKCS12 decode can fill them.
              pnPKCS12Format[0] = pnChainCount[0];
              PK12STRU[] ppk12Stru = new PK12STRU[1];
              pxCmf11x1Container[0] = null;
              pnChainCount[0] = -1;
              
              char[][] pcPwdChars = new char[1][];
              pcPwdChars[0] = null;
              boolean bRet = ((SecuMgr)fParentFrame).showPwdDialogBox(2, pcPwdChars); // PKCS12PWD
              // A cancelled password dialog returns -5 without decoding.
              if (bRet == false)
                  return -5;
       
      fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      if (nStoreType==2)
      bStoreAsRootCert = true;
              byte[] abyPswd = null;
              int nPswdLen = -1;
              try {
                String str = new String(pcPwdChars[0]);
                abyPswd = str.getBytes();
                // nPswdLen is the byte count of abyPswd.
                nPswdLen = abyPswd.length;
              } catch (Exception e) 
              {
                abyPswd = null;
              }
        byte[] byConvParams = null;
              nRet = pkcs12.PKCS12_CheckDecodeFormat(pbP12Der[0], 0, nP12DerLen[0],
                                              abyPswd, 0,  nPswdLen,
                                              pnPKCS12Format, ppk12Stru,
                                              pxCmf11x1Container, pnChainCount);
              // On a decode error the code is reported with message 38 and returned.
              if (nRet != 0)
              {
                  showErrorMsgDialog(38, nRet);
                  return nRet;
              }
      fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // From here on both paths come together: when there is no single certificate, the chain in
        // pxCmf11x1Container decides the outcome.
        if (pxCMF11[0] == null)
        {
            // An empty chain shows message 202 and returns -4, or -66 if the message fails.
            if (pnChainCount[0] <= 0)
            {
                // prepare a user dialog message

                ppobjMsg = new Object[1][];
                ppszButtons = new String[1][];
                pnSelIcon = new int[1];
                pnSelIcon[0] = 0;
                pnDialogResult[0] = -1;
              try 
              {
                  if (claFSwiTo.getUserDialogMessageObj(
                       202, pszCapt, ppobjMsg,
                                             ppszButtons, pnSelIcon))
                  {
                      dlgShowMsg = new MsgShowDlg(fParentFrame,
                          claFSwiTo, "Security Manager - Import error",
                          ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnDialogResult);
                
                      dlgShowMsg.setModal(true);
                      dlgShowMsg.setVisible(true);
                  }
              } catch (Exception te) 
              {
              showErrorMsgDialog(13, -66);        
            return -66;
              }
                  return -4;
            }
            else if (pnChainCount[0] == 1)
            {
                // A one-certificate chain must have both a container and a non-null first element,
                // otherwise -34 or -35.
                if (pxCmf11x1Container[0] == null)
                {
                    showErrorMsgDialog(12, -34);
                    return -34;
                }
                if (pxCmf11x1Container[0][0] == null)
                {
                    showErrorMsgDialog(12, -35);
                    return -35;
                }
            }
            else if ((pnPemDecType[0] != 2 && pnPemDecType[0] != 6 || pnChainCount[0] <= 1)
                     && pnPemDecType[0] != 4)
            {
                showErrorMsgDialog(33, -33);
                return -33;
            }
        }
        else    // CMF11
        { 
            // A lone certificate is wrapped as a one-element chain, so the import always receives
            // a container and a count.
            pnChainCount[0] = 1;
            pxCmf11x1Container[0] = new x1[1];
            pxCmf11x1Container[0][0] = pxCMF11[0];
        }

        nRet = doAllStandardCertificateImport(pszCapt, pxCmf11x1Container, pnChainCount, pnPemDecType, bStoreAsRootCert);
        // Results of 0 or below are rolled back; exactly 1 is neither undone nor refreshed; above
        // 1, the delete list is rebuilt and the tree updated.
        if (nRet <= 0)      // nothing has been changed
        {
            undoChangesAndRestoreArrays();
        }
        else if (nRet > 1)  // something has been changed
        {
            updateDeleteCertsJList();           
        }
        if (nRet > 1)
        {
            ((SecuMgr)fParentFrame).processJTreeUpdate(); 
        }
        // Any non-negative result runs handleCheckFOandGD(2), including a result of 0 that was
        // just undone.
        if (nRet >= 0)  // even if only error message in list
        {
            ((SecuMgr)fParentFrame).handleCheckFOandGD(2);
        }
        return nRet;
      }
    }

/*
 * Imports parsed certificates into an in-memory certificate database. The database is held in this
 * pane's descriptor arrays, entry count and index array, and is serialized into the selected file
 * descriptor at the end. doAllStandardCertificateImport first groups the certificates into lists,
 * either one list or chains built from a PKCS#7 or PKCS#12 input, and validates the existing
 * database. It then loops over the lists, verifying each and asking the user about warnings,
 * request matching and alias names. For each accepted list it builds one container per chain
 * element, swaps in enlarged arrays and checks the new counts, repeating passes while statuses
 * keep changing. The fields pclaFileDesc, pi2Asn1ContDescArr, pi2NameDescArr, ppnIndexArray and
 * pnEntryCnt must be populated before an import starts.
 */
	/**
	 * Returns a negative code after showing an error dialog, the raw library code on library
	 * failures, 0 when the user cancels at any prompt, 1 when nothing was added and 2 when at
	 * least one entry was added. Cancelling returns before serialization, even though earlier
	 * lists may already have enlarged the descriptor fields. Types 2 and 6 are turned into chains.
	 * When bPermitUserCompletion is set, lists are only verified and the method looks for a
	 * matching certificate request whose private key is then stored with the certificate.
	 */
	private int doAllStandardCertificateImport( String[] szAllData, x1[][] pCerts,
												int[] nCountCerts, int[] nCerType, boolean bPermitUserCompletion ) {
		// One-element arrays in this method act as output parameters for the library calls.
		cp[][] ppclCertsLists = new cp[1][];	// The allocated certificate list structures.
		ppclCertsLists[0] = null;
		int[] pnCertCount = new int[1];	// Number of certificate lists to process.
		pnCertCount[0] = -1;

		// All three holders are dereferenced below, so a missing one ends the import with -36
		// before any work.
		if ((pCerts == null) || (nCountCerts == null) || (nCerType == null))
			{
			showErrorMsgDialog(13, -36);
			return -36;		// Error, a certificate pointer is null.
			}

	int l;
	// Every type except 2 and 6 puts the supplied certificates into one allocated list by copying
	// the references.
	if ((nCerType[0] != 2) && (nCerType[0] != 6))
		{
		// Single certificate(s): put them all into one certificate list.
		ppclCertsLists[0] = new cp[1];
		int nErTrC = hasn1hli.AllocCertParrStruc(ppclCertsLists[0], nCountCerts[0]);
		if (nErTrC != 0) {
			showErrorMsgDialog(18, nErTrC);
			return nErTrC;
		}
		for (int nCount = 0; nCount < nCountCerts[0]; nCount++) {
			ppclCertsLists[0][0].p[nCount] = pCerts[0][nCount];
		}
		pnCertCount[0] = 1;
	}
	else
		{
		// PKCS#7 or PKCS#12: build the certificate chains.
		l = hasn1hli.GenCertsTreeInfo(pCerts[0], nCountCerts[0], nCerType[0], ppclCertsLists, pnCertCount);
		if (l != 0)
			{
			showErrorMsgDialog(33, l);
			return -33;
			}
		if (pnCertCount[0] <= 0)
			{
			showErrorMsgDialog(34, l);
			return -34;
			}
		}

	int nSelFileDescIdx = -1;
	int nSelCertDescIdx = -1;
	int nSelReqIdx = -1;
	int nExtResult;
	// File types 3 and 12 use container mode 0 and type 4 uses mode 1; every other type is
	// rejected with -37 because no mode applies. The value is reused for both database checks.
	if ((pclaFileDesc[0].nFileType != 3) && (pclaFileDesc[0].nFileType != 12)) {
		if (pclaFileDesc[0].nFileType != 4) {
			showErrorMsgDialog(13, -37);
			return -37; // Internal data error; certificate cannot be imported.
		}
		nExtResult = 1; // PEM format file.
	} else {
		nExtResult = 0; // PKCS#12 PFX file.
	}
	byte[] pucPwdBuf = new byte[pclaFileDesc[0].pcPassword[0].length];
	// The password characters are turned into bytes with the platform default charset; the same
	// bytes are later passed to container generation and serialization.
	String szDec = new String(pclaFileDesc[0].pcPassword[0]);
	byte[] pucPassword;
	try {
		pucPassword = szDec.getBytes();
	} catch (Exception e) {
		showErrorMsgDialog(13, -38);
		return -38; // Internal data error; certificate cannot be imported.
	}

	ct[] pclaCTarr = new ct[1];
	pclaCTarr[0] = null;

	// Parses the current database with the password and fills pclaCTarr[0] with its counters; a
	// nonzero result is returned unchanged.
	l = h1.H1ra(pi2Asn1ContDescArr[0], 2, 3, nExtResult, pucPassword, pucPassword.length, pclaCTarr);
	if (l != 0) {
		showErrorMsgDialog(15, l);
		return l;
	}

	// The stored entry count must agree with the parsed one, otherwise the descriptor arrays and
	// the database data are out of step.
	if (pnEntryCnt[0] != pclaCTarr[0].cn) {
		showErrorMsgDialog(16, -16);
		return -16; // Internal data error; certificate cannot be imported.
	}

	// Baselines for the post-insertion checks: the sum of the six counters and the rc counter.
	// Both are updated after every committed list, so each check compares against the state just
	// before that list.
	int nTotalCerts = pclaCTarr[0].rc + pclaCTarr[0].sc + pclaCTarr[0].rsc + pclaCTarr[0].dsc + pclaCTarr[0].dhrc
			+ pclaCTarr[0].dhdc;
	int nCCerts = pclaCTarr[0].rc;

	// Per-list table. Row 0 is the status: -255 untouched, 0 acceptable, negative rejected, and
	// after commit the number of chain elements stored. Rows 1 and 2 are the file descriptor and
	// element index of a matched request. Row 3 collects bit flags: 1 CA, 4 chain ends in a CA, 8
	// key type 1, 0x10 no private key attached, 0x20 key taken from the certificate, 0x40 request
	// matched, 0x200 user approved, 0x8000 alias chosen, and 0x100000 or 0x200000 for match
	// results 2 and 3.
	int[][] ppnResultsTable = new int[4][];
	int[] pnBlockCount = new int[1]; // The returned block/chain count of the X509 certificates.
	int[] pnInsResult = new int[1];
	int[] pnErrCode = new int[1]; // Certificate processing error code.
	int[][] ppnErrInfo = new int[1][]; // Certificate processing error type/info.
	// Serves as output of the request checks, as the container length from GenIbmContainer and as
	// the control value of the dialog loop, where a negative value means show the certificate
	// again.
	int[] pnChosenFileCerIndex = new int[1];
	pnChosenFileCerIndex[0] = -1;
	int[][] ppnReturnEntryInfo = new int[1][];
	int[] pnResultSCert = new int[1];
	pnResultSCert[0] = -1;
	String[][] ppszAlternatAlias = new String[1][];
	ppszAlternatAlias[0] = null;
	x1[] pCerAC = new x1[1];
	pCerAC[0] = null;
	int[] nFileIndexToSave = new int[1];
	nFileIndexToSave[0] = -1;
	CmFileDesc pclFileFromIndex[] = new CmFileDesc[1];
	pclFileFromIndex[0] = null;
	int[] pnChosenFileIndex = new int[1];
	pnChosenFileIndex[0] = -1;
	String[] pszReqName = new String[1];
	pszReqName[0] = null;
	String[] pszCertNameNo = new String[1];
	pszCertNameNo[0] = null;
	PK10CREQ[] pclaPK10Crq = new PK10CREQ[1];
	pclaPK10Crq[0] = null;

	this.ppobjMsg = new Object[1][];
	this.ppszButtons = new String[1][];
	this.pnSelIcon = new int[1];
	String[][] ppszErrText = new String[1][];

	ppnReturnEntryInfo[0] = null;
	// Time array for 30 days (in milliseconds).
	if (TimeFmtConv.getTimeArrayAbsFromLong(2592000000L, ppnReturnEntryInfo) != 0) {
		ppnReturnEntryInfo[0] = null;
	}
	// The holder is refilled below with each certificate's own expiry; the limit stays here.
	int[] pnLimit30Days = ppnReturnEntryInfo[0];

	// Collects the aliases already in the database so that new alias names can be checked against
	// them.
	returnCertAliasNames(pi2NameDescArr[0], ppszAlternatAlias);

	int nCerCount = pnCertCount[0];
	ppnResultsTable[0] = new int[nCerCount];
	ppnResultsTable[1] = new int[nCerCount];
	ppnResultsTable[2] = new int[nCerCount];
	ppnResultsTable[3] = new int[nCerCount];

	int[] nOldStatus = new int[nCerCount];
	String[] ppszCANameTab = new String[nCerCount];

	// nOldStatus starts equal to the status so that only real status changes trigger a further
	// pass.
	for (int n = 0; n < nCerCount; n++) {
		ppnResultsTable[0][n] = -255;
		ppnResultsTable[1][n] = -1;
		ppnResultsTable[2][n] = -1;
		ppnResultsTable[3][n] = 0;
		nOldStatus[n] = ppnResultsTable[0][n];
		ppszCANameTab[n] = null;
	}

	// The main certificate(s) import loop.
	int nCount = 0;
	// Each pass visits every list but processes only those whose status is untouched, -2 or 0;
	// committed lists carry a positive status and are skipped on later passes.
	do {
		pclaPK10Crq[0] = null;
		pszCertNameNo[0] = null;
		if ((ppnResultsTable[0][nCount] <= -255) || (ppnResultsTable[0][nCount] == -2)
				|| (ppnResultsTable[0][nCount] == 0)) {
			pnBlockCount[0] = -1;
			pnInsResult[0] = 0;
			pnErrCode[0] = 0;
			ppnErrInfo[0] = null;

			// With user completion the call only verifies (mode 0); otherwise mode 1 is passed.
			int nInsertMode = 1;	// Adding into database.
			if (bPermitUserCompletion) {
				nInsertMode = 0;	// Only verification.
			}

			// Fills the chain length, the insertion result, the error code and per-element error
			// info; a nonzero return aborts the whole import.
			l = hasn1hli.ProcessInsertionCertListEX(ppclCertsLists[0][nCount], pclaCTarr[0], nInsertMode, 0, 1,
													pnLimit30Days, pnBlockCount, pnInsResult, pnErrCode,
													ppnErrInfo);
			if (l != 0) {
				showErrorMsgDialog(35, l);
				return l;
			}

			ppnResultsTable[0][nCount] = pnInsResult[0];
			if (pnInsResult[0] != 0) {
				// Result -3 is downgraded to acceptable when the error code has no bits outside
				// 0xf1 and the summed check error has neither of its two low bits; for example
				// code 0x11 passes the first test because 0x11 & ~0xf1 is 0.
				if (pnInsResult[0] == -3) {
					int nErrSum = CmFileDesc.getASN1CertChkErrSum(pnErrCode[0], ppnErrInfo[0], -1);
					if (((pnErrCode[0] & ~0xf1) == 0) && ((nErrSum & 3) == 0)) {
						pnInsResult[0] = 0;
					}

					// This one error code is always accepted, and a warning names the
					// configuration option that must not reject it.
					if (pnErrCode[0] == 524289) {
						pnInsResult[0] = 0;
						JOptionPane.showMessageDialog(
								this,
								"<html><body><p style='width: 300px;'>The added certificate is likely from a Windows Terminal Server. To use it, the 'WTS generated certificate' option in the 'Certificate policy' tab of the configuration must NOT be set to 'reject'.</p></body></html>",
								"WTS certificate added", JOptionPane.WARNING_MESSAGE,
								claFSwiTo.getHLSecuIcon(29));
					}
				}
			} else if (pnBlockCount[0] <= 0) {
				pnInsResult[0] = -4;
			}

			if (pnInsResult[0] == 0) {
				// 50331648 is 0x3000000. ANDing with the top byte of every error-info entry keeps
				// a bit only if all entries have it; with entries 0x1000005 and 0x3000002 only
				// 0x1000000 survives, so 0x2000000 is missing and flag 0x1000 is set. This loop
				// assumes the error-info array is non-null after an acceptable result.
				int nKeyUsage = 50331648;
				for (int mk = 0; mk < ppnErrInfo[0].length; mk++) {
					nKeyUsage &= (ppnErrInfo[0][mk] & ~0xffffff);
				}
				if (((nKeyUsage & 0x1000000) == 0) || ((nKeyUsage & 0x2000000) == 0)) {
					ppnResultsTable[3][nCount] |= 0x1000;
				}
				// Bits 0x4000000 and 0x8000000 of the first entry decide: the first alone sets
				// 0x400, the second alone sets 0x100, both set nothing, and neither makes the list
				// rejected with -3.
				if ((ppnErrInfo[0][0] & 0x4000000) != 0) {
					if ((ppnErrInfo[0][0] & 0x8000000) == 0) {
						ppnResultsTable[3][nCount] |= 0x400;
					}
				} else if ((ppnErrInfo[0][0] & 0x8000000) != 0) {
					ppnResultsTable[3][nCount] |= 0x100;
				} else {
					pnInsResult[0] = -3;
				}
				if ((pnLimit30Days != null) && ((ppnResultsTable[3][nCount] & 0x400) == 0)
						&& ((ppnErrInfo[0][0] & 0x10000000) == 0)) {
					ppnResultsTable[3][nCount] |= 0x800;
				}
			}

			ppnResultsTable[0][nCount] = pnInsResult[0];

			pCerAC[0] = ppclCertsLists[0][nCount].p[0]; // Get Certificate

			// Lists with warning flags 0x100, 0x400 or 0x1000 continue to the user dialogs instead
			// of being rejected, so the user can approve them.
			if ((ppnResultsTable[0][nCount] == 0) || ((ppnResultsTable[3][nCount] & 0x1500) != 0)) {
				// Is CA ?
				if ((pCerAC[0].Flg & 1) != 0) {
					ppnResultsTable[3][nCount] |= 1;
				}
				// Certificate type
				if (pCerAC[0].Pty == 1) {
					ppnResultsTable[3][nCount] |= 8;
				}
				// See if a corresponding request can be found
				if (bPermitUserCompletion
						&& ((ppnResultsTable[1][nCount] < 0) || (ppnResultsTable[2][nCount] < 0)
								|| ((ppnResultsTable[3][nCount] & 0x40) == 0))
						&& ((ppnResultsTable[3][nCount] & 0x10) == 0)) {
					// For PKCS#12 certificates with Ppt above -1 no request is searched; key types
					// 0 and 2 set 0x20 so the certificate's own key is stored, matching the two
					// key types handled when containers are built.
					if ((pCerAC[0].Ppt > -1) && (nCerType[0] == 6)) {
						// Skip the searching of an existing request for PKCS#12.
						int nKeyType = pCerAC[0].Pty;
						if ((nKeyType == 0) || (nKeyType == 2)) {
							ppnResultsTable[3][nCount] |= 0x20;
						}
					} else {
						// The request source follows the database file type: 4 gives 6, 3 gives 5,
						// 12 gives 13, anything else 0.
						int nRequestSource;
						if (pclaFileDesc[0].nFileType == 4) {
							nRequestSource = 6;
						} else if (pclaFileDesc[0].nFileType == 3) {
							nRequestSource = 5;
						} else if (pclaFileDesc[0].nFileType == 12) {
							nRequestSource = 13;
						} else {
							nRequestSource = 0;
						}
						// The first call returns a negative error, zero when nothing is available,
						// or a positive value with the number of candidate files in
						// nFileIndexToSave[0]; each candidate is then fetched by index and
						// checked.
						int nErrProcF = ((SecuMgr) fParentFrame).getTypeSelFileDesc(nRequestSource, 0,
																				nFileIndexToSave, null, null);
						if (nErrProcF < 0) {
							showErrorMsgDialog(13, nErrProcF);
							return nErrProcF;
						}
						if (nErrProcF > 0) {
							for (int i11 = 0; i11 < nFileIndexToSave[0]; i11++) {
								if (((SecuMgr) fParentFrame).getTypeSelFileDesc(nRequestSource, i11, null,
										pclFileFromIndex, pnChosenFileIndex) > 0) {
									pnChosenFileCerIndex[0] = -1;
									// A non-negative result with an element index means a matching
									// request; results 2 and 3 set 0x100000 and 0x200000, which
									// later trigger the key-mismatch prompts. The first match ends
									// the search.
									int nCurIndexFound = checkImportCertMatchesReqCert(pCerAC,
											pclFileFromIndex, pclaPK10Crq, pszReqName, pnChosenFileCerIndex);
									if ((nCurIndexFound >= 0) && (pnChosenFileCerIndex[0] >= 0)) {
										ppnResultsTable[1][nCount] = pnChosenFileIndex[0];	// Found matching file descriptor.
										ppnResultsTable[2][nCount] = pnChosenFileCerIndex[0]; // Found matching certificate file element.
										ppnResultsTable[3][nCount] |= 0x40;
										if (nCurIndexFound == 2) {
											ppnResultsTable[3][nCount] |= 0x100000;
										}
										if (nCurIndexFound == 3) {
											ppnResultsTable[3][nCount] |= 0x200000;
										}
										break;	// Matching certificate request found, leave the loop.
									}
								}
							}
						}
					}
				}

				// Get the certificate "Common Name":
				if (getSubjectCommonName(pCerAC, pszCertNameNo) > 0) {
					ppszCANameTab[nCount] = pszCertNameNo[0];
				}
				long nTemTimeLong = 0L;
				ppnReturnEntryInfo[0] = null;
				if ((pCerAC[0].NAf.c > 0) && (hasn1hli.FromASN1_TimeString(pCerAC[0].NAf.p[0].b, pCerAC[0].NAf.p[0].o,
						pCerAC[0].NAf.p[0].l, ppnReturnEntryInfo) == 0)) {
					nTemTimeLong = clTFC.getUtcTimeFromFields(fParentFrame, claFSwiTo,
													   ppnReturnEntryInfo[0][0],
													   ppnReturnEntryInfo[0][1],
													   ppnReturnEntryInfo[0][2],
													   ppnReturnEntryInfo[0][3],
													   ppnReturnEntryInfo[0][4],
													   ppnReturnEntryInfo[0][5],
													   nDateFormat, cDateSepChars);
				}
				pnResultSCert[0] = -1;
				byte[] pucAliasName = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo,
						ppszCANameTab[nCount], nTemTimeLong, pnResultSCert);
				// pnResultSCert[0] returns the byte length of the alias; a decoding failure falls
				// back to the common name.
				if ((pucAliasName != null) && (pnResultSCert[0] > 0)) {
					try {
						pszCertNameNo[0] = new String(pucAliasName, 0, pnResultSCert[0], "UTF8");
					} catch (Throwable szEx) {
						pszCertNameNo[0] = null;
					}
				}
				if (pszCertNameNo[0] == null) {
					pszCertNameNo[0] = ppszCANameTab[nCount];
				}
				ppszCANameTab[nCount] = pszCertNameNo[0];

				// A continue inside this loop jumps to its condition, so the certificate is shown
				// again only when pnChosenFileCerIndex[0] is negative. That is why branches that
				// mean "show again" reset it to -1 first.
				do {
					// Display certificate information to user:
					int nDialogType;
					// Dialog type 3 is used in completion mode, 1 for a CA and 2 otherwise.
					if (bPermitUserCompletion) {
						nDialogType = 3;
					} else if ((ppnResultsTable[3][nCount] & 1) != 0) {
						nDialogType = 1;
					} else {
						nDialogType = 2;
					}

					pnResultSCert[0] = -1;
					l = showImpCertData(nDialogType, szAllData, pCerAC, pnResultSCert);
					if (l < 0) {
						showErrorMsgDialog(14, l);
						return -14;
					}
					// A negative selection cancels the whole import with 0.
					if (pnResultSCert[0] < 0) {
						return 0;
					}
					// 0x1d00 combines the warning flags 0x100, 0x400, 0x800 and 0x1000; the
					// prompts appear only until the user approval flag 0x200 is set.
					if (((ppnResultsTable[3][nCount] & 0x1d00) != 0)
							&& ((ppnResultsTable[3][nCount] & 0x200) == 0)) {
						// Issue warning to user, display certificate verification result and override option:
						int nIconIdx = 0;
						if ((ppnResultsTable[3][nCount] & 0x100) != 0) {
							nIconIdx = 196;
						}
						if ((ppnResultsTable[3][nCount] & 0x400) != 0) {
							nIconIdx = 197;
						}
						// In each warning prompt, a response of 0 or less, or 2, cancels; 1
						// accepts; any other value shows the certificate again. Accepting here
						// clears the status only if flags 0x800 and 0x1000 are absent, so their
						// own prompts still follow.
						if (nIconIdx > 0) {
							pnSelIcon[0] = 0;
							pnResultSCert[0] = -1;
							try {
								if (claFSwiTo.getUserDialogMessageObj(nIconIdx, null, ppobjMsg,
																	  ppszButtons, pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
														"Security Manager - Import warning",
														ppobjMsg[0], true, ppszButtons[0],
														pnSelIcon[0], pnResultSCert);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception dlgShErO) {
								showErrorMsgDialog(13, -39);
								return -39;
							}
							if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
								return 0;
							}
							if (pnResultSCert[0] != 1) {
								continue;
							}
							if ((ppnResultsTable[3][nCount] & 0x1800) == 0) {
								ppnResultsTable[0][nCount] = 0;
								ppnResultsTable[3][nCount] |= 0x200; // The user has approved the certificate.
							}
						}
						if ((ppnResultsTable[3][nCount] & 0x800) != 0) {
							pnSelIcon[0] = 0;
							pnResultSCert[0] = -1;
							try {
								if (claFSwiTo.getUserDialogMessageObj(205, null, ppobjMsg,
																	  ppszButtons, pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
														"Security Manager - Import warning",
														ppobjMsg[0], true, ppszButtons[0],
														pnSelIcon[0], pnResultSCert);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception dlgShErO) {
								showErrorMsgDialog(13, -40);
								return -40;
							}
							if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
								return 0;
							}
							if (pnResultSCert[0] != 1) {
								continue;
							}
							// The approval becomes final here only when no 0x1000 warning remains
							// to be shown.
							if ((ppnResultsTable[3][nCount] & 0x1000) == 0) {
								ppnResultsTable[0][nCount] = 0;
								ppnResultsTable[3][nCount] |= 0x200;
							}
						}
						if ((ppnResultsTable[3][nCount] & 0x1000) != 0) {
							pnSelIcon[0] = 0;
							pnResultSCert[0] = -1;
							try {
								if (claFSwiTo.getUserDialogMessageObj(200, null, ppobjMsg,
																	  ppszButtons, pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
														"Security Manager - Import warning",
														ppobjMsg[0], true, ppszButtons[0],
														pnSelIcon[0], pnResultSCert);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception dlgShErO) {
								showErrorMsgDialog(13, -41);
								return -41;
							}
							if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
								return 0;
							}
							if (pnResultSCert[0] != 1) {
								continue;
							}
							ppnResultsTable[0][nCount] = 0;
							ppnResultsTable[3][nCount] |= 0x200;
						}
					}
					// The public key of the certificate doesn't match the one of the request:
					if ((ppnResultsTable[3][nCount] & 0x300000) != 0) {
						pnSelIcon[0] = 0;
						pnResultSCert[0] = -1;
						int nxIconIdx = 208;
						if ((ppnResultsTable[3][nCount] & 0x200000) != 0) {
							nxIconIdx = 209;
						}
						try {
							if (claFSwiTo.getUserDialogMessageObj(nxIconIdx, null, ppobjMsg,
																  ppszButtons, pnSelIcon)) {
								dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
													"Security Manager - Import warning",
													ppobjMsg[0], true, ppszButtons[0],
													pnSelIcon[0], pnResultSCert);
								dlgShowMsg.setModal(true);
								dlgShowMsg.setVisible(true);
							}
						} catch (Exception dlgShErO) {
							showErrorMsgDialog(13, -42);
							return -42;
						}
						if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
							return 0;
						}
						if (pnResultSCert[0] != 1) {
							pnChosenFileCerIndex[0] = -1;
							continue;
						}
						ppnResultsTable[3][nCount] &= ~0x300000;
					}
					// Certificate request isn't yet found and no action has been performed yet on the certificate.
					if (bPermitUserCompletion && (nCerType[0] != 6)
							&& ((ppnResultsTable[1][nCount] < 0) || (ppnResultsTable[2][nCount] < 0))
							&& ((ppnResultsTable[3][nCount] & 0x30) == 0)) {
						pnSelIcon[0] = 0;
						pnResultSCert[0] = -1;
						try {
							if (claFSwiTo.getUserDialogMessageObj(207, null, ppobjMsg,
																  ppszButtons, pnSelIcon)) {
								dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
										"Security Manager - Import Certificate Completion",
										ppobjMsg[0], true, ppszButtons[0],
										pnSelIcon[0], pnResultSCert);
								dlgShowMsg.setModal(true);
								dlgShowMsg.setVisible(true);
							}
						} catch (Exception dlgShErO) {
							showErrorMsgDialog(13, -43);
							return -43;
						}
						if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
							return 0;
						}
						// Response 3 shows the certificate again instead of opening a file
						// chooser.
						if (pnResultSCert[0] == 3) {
							continue;
						}
						String[] ppSeLeFile = new String[1];
						((SecuMgr) fParentFrame).getFDlgFirstOpenedPath(ppSeLeFile, 0);
						int nxiiLotatF;
						do {
							pnResultSCert[0] = 1;
							String nxFileToLoad;
							String nxFileToLoadExt;
							try {
								// A JFileChooser is used when present, otherwise the AWT
								// FileDialog; both start in the first opened path when one is
								// known.
								if (((SecuMgr) fParentFrame).openFileDialogFC != null) {
									if (ppSeLeFile[0] != null) {
										((SecuMgr) fParentFrame).openFileDialogFC
												.setCurrentDirectory(new File(ppSeLeFile[0]));
									}
									ppSeLeFile[0] = null;
									// The chooser filter is switched to a fixed description for
									// the dialog, the previous filter is saved in ppSeLeFile[0],
									// and it is restored afterwards.
									int nFilterResult = BackingSecu.changeJFileChooserFilter(
											((SecuMgr) fParentFrame).openFileDialogFC,
											PaKo.pszAllSecUniDescs[2], ppSeLeFile);
									if (nFilterResult < 0) {
										System.out.println("CdbSettings: BackingSecu.changeJFileChooserFilter 1 error = "
												+ nFilterResult + ".");
									}
									// A return of 0 is JFileChooser.APPROVE_OPTION; any other
									// outcome leaves no file selected.
									if (((SecuMgr) fParentFrame).openFileDialogFC.showOpenDialog(this) == 0) {
										// Load the clicked file name and full path:
										nxFileToLoad = ((SecuMgr) fParentFrame).openFileDialogFC.getSelectedFile()
												.getName();
										nxFileToLoadExt = ((SecuMgr) fParentFrame).openFileDialogFC
												.getCurrentDirectory().getAbsolutePath();
									} else {
										nxFileToLoad = null;
										nxFileToLoadExt = null;
									}
									int nFilterResult2 = BackingSecu.changeJFileChooserFilter(
											((SecuMgr) fParentFrame).openFileDialogFC,
											ppSeLeFile[0], null);
									if (nFilterResult2 < 0) {
										System.out.println("CdbSettings: BackingSecu.changeJFileChooserFilter 2 error = "
												+ nFilterResult2 + ".");
									}
									ppSeLeFile[0] = null;
								} else {
									if (ppSeLeFile[0] != null) {
										((SecuMgr) fParentFrame).openFileDialog.setDirectory(ppSeLeFile[0]);
									}
									((SecuMgr) fParentFrame).openFileDialog.setVisible(true);
									// Get the selected file name and full path:
									nxFileToLoadExt = ((SecuMgr) fParentFrame).openFileDialog.getDirectory();
									nxFileToLoad = ((SecuMgr) fParentFrame).openFileDialog.getFile();
								}
							} catch (Exception dlgPErO) {
								showErrorMsgDialog(34, -6);
								return -6;
							}
							if (nxFileToLoad != null) {
								// The index of the current database file is passed in;
								// openFileFromImport loads the chosen file with type 20 for PEM
								// databases (file type 4) and 36 otherwise, and updates the index
								// to the loaded file.
								pnChosenFileCerIndex[0] = ((SecuMgr) fParentFrame)
										.getFDIdxFromFileNamePath(pclaFileDesc[0].szFullFileName);
								int nImportFileType = 36;
								if (pclaFileDesc[0].nFileType == 4) {
									nImportFileType = 20;
								}
								nxiiLotatF = ((SecuMgr) fParentFrame).openFileFromImport(nxFileToLoadExt,
										nxFileToLoad, nImportFileType, pnChosenFileCerIndex);
								// -108 opens a password prompt (210 for PEM, 211 otherwise).
								// Response 1 repeats the selection because -108 keeps the loop
								// condition true, 0 falls through and also repeats, and any other
								// positive value leaves the loop.
								if (nxiiLotatF == -108) {
									int nPassIconIdx;
									if (pclaFileDesc[0].nFileType == 4) {
										nPassIconIdx = 210;
									} else {
										nPassIconIdx = 211;
									}
									pnSelIcon[0] = 0;
									pnResultSCert[0] = -1;
									try {
										if (claFSwiTo.getUserDialogMessageObj(nPassIconIdx, null, ppobjMsg,
																			  ppszButtons, pnSelIcon)) {
											dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
																"Security Manager - Import Warning",
																ppobjMsg[0], true, ppszButtons[0],
																pnSelIcon[0], pnResultSCert);
											dlgShowMsg.setModal(true);
											dlgShowMsg.setVisible(true);
										}
									} catch (Exception dEOeRRO) {
										showErrorMsgDialog(13, -44);
										return -44;
									}
									if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
										return 0;
									}
									if (pnResultSCert[0] == 1) {
										continue;
									}
									if (pnResultSCert[0] != 0) {
										break;
									}
								}
								// Check for general errors:
								if (nxiiLotatF >= 0) {
									pclFileFromIndex[0] = null;
									nxiiLotatF = ((SecuMgr) fParentFrame).getFileDescFromIndex(pnChosenFileCerIndex[0],
											pclFileFromIndex);
									if (nxiiLotatF < 0) {
										showErrorMsgDialog(19, nxiiLotatF);
									} else {
										// Check if a corresponding certificate request can be found:
										pnChosenFileIndex[0] = pnChosenFileCerIndex[0];
										nxiiLotatF = checkImportCertMatchesReqCert(pCerAC, pclFileFromIndex,
												pclaPK10Crq, pszReqName, pnChosenFileCerIndex);
										if (nxiiLotatF < 0) {
											showErrorMsgDialog(20, nxiiLotatF);
											pnChosenFileCerIndex[0] = -1;
										} else {
											// A match records the file and element indices, sets
											// 0x40 plus the result flags, and ends the file
											// selection.
											if (pnChosenFileCerIndex[0] >= 0) {
												// Corresponding request to certificate found.
												ppnResultsTable[1][nCount] = pnChosenFileIndex[0];
												ppnResultsTable[2][nCount] = pnChosenFileCerIndex[0];
												ppnResultsTable[3][nCount] |= 0x40;
												if (nxiiLotatF == 2) {
													ppnResultsTable[3][nCount] |= 0x100000;
												}
												if (nxiiLotatF == 3) {
													ppnResultsTable[3][nCount] |= 0x200000;
												}
												break;
											}
											// Certificate request not found.
											pnSelIcon[0] = 0;
											pnResultSCert[0] = -1;
											try {
												if (claFSwiTo.getUserDialogMessageObj(215, null, ppobjMsg,
																					  ppszButtons, pnSelIcon)) {
													dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
																		"Security Manager - Import Warning",
																		ppobjMsg[0], true, ppszButtons[0],
																		pnSelIcon[0], pnResultSCert);
													dlgShowMsg.setModal(true);
													dlgShowMsg.setVisible(true);
												}
											} catch (Exception dlgPErO) {
												showErrorMsgDialog(13, -45);
												return -45;
											}
											// When no request is found: 0 or less cancels, 2 stops
											// selecting files, 1 selects again, and any other
											// value leaves the loop.
											if (pnResultSCert[0] <= 0) {
												return 0;
											}
											if (pnResultSCert[0] == 2) {
												nxiiLotatF = 0;
											} else {
												if (pnResultSCert[0] != 1) {
													break;
												}
												nxiiLotatF = 1;
											}
										}
									}
								}
							} else {
								// Closing the file dialog without a selection ends the file
								// selection.
								nxiiLotatF = 0;
							}
						} while (nxiiLotatF != 0);	// Repeat the file selection.
						if (pnResultSCert[0] == 3) {
							pnChosenFileCerIndex[0] = -1;
							continue;
						}
						// Still no matched request: a prompt (217 for key type 1, 216 otherwise)
						// decides. For key type 1 a positive response other than 3 sets status 2
						// and leaves the dialog loop, and anything else cancels. For other key
						// types, 1 stores the certificate without a private key (0x10), and other
						// responses set status 2 and show the certificate again.
						if ((ppnResultsTable[3][nCount] & 0x40) == 0) {
							// The certificate request wasn't found.
							int nNotFoundIdx;
							if (pCerAC[0].Pty == 1) {
								nNotFoundIdx = 217;
							} else {
								nNotFoundIdx = 216;
							}
							pnSelIcon[0] = 0;
							pnResultSCert[0] = -1;
							try {
								if (claFSwiTo.getUserDialogMessageObj(nNotFoundIdx, null, ppobjMsg,
																	  ppszButtons, pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
											"Security Manager - Import Warning",
											ppobjMsg[0], true, ppszButtons[0],
											pnSelIcon[0], pnResultSCert);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception dEOeRRO) {
								showErrorMsgDialog(13, -46);
								return -46;
							}
							if (pCerAC[0].Pty == 1) {
								if ((pnResultSCert[0] > 0) && (pnResultSCert[0] != 3)) {
									ppnResultsTable[0][nCount] = 2;
									pnChosenFileCerIndex[0] = -1;
									break;
								}
								return 0;
							}
							if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
								return 0;
							}
							if (pnResultSCert[0] != 1) {
								ppnResultsTable[0][nCount] = 2;
								pnChosenFileCerIndex[0] = -1;
								continue;
							}
							ppnResultsTable[3][nCount] |= 0x10;
						}
						// Repeats the key-mismatch prompt for a request found through the manual
						// file selection.
						if ((ppnResultsTable[3][nCount] & 0x300000) != 0) {
							pnSelIcon[0] = 0;
							pnResultSCert[0] = -1;
							int nflIcon = 208;
							if ((ppnResultsTable[3][nCount] & 0x200000) != 0) {
								nflIcon = 209;
							}
							try {
								if (claFSwiTo.getUserDialogMessageObj(nflIcon, null, ppobjMsg,
																	  ppszButtons, pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
														"Security Manager - Import warning",
														ppobjMsg[0], true, ppszButtons[0],
														pnSelIcon[0], pnResultSCert);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception dlgShErO) {
								showErrorMsgDialog(13, -47);
								return -47;
							}
							if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
								return 0;
							}
							if (pnResultSCert[0] != 1) {
								pnChosenFileCerIndex[0] = -1;
								continue;
							}
							ppnResultsTable[3][nCount] &= ~0x300000;
						}
					}
					// The alias dialog is shown until flag 0x8000 is set; a positive result shows
					// the certificate again with the new name, and 0 fixes it.
					if ((ppnResultsTable[3][nCount] & 0x8000) == 0) {
						// Open the unique alias name dialog:
						pnResultSCert[0] = -1;
						int nAliasResult = AliasNameDlg.getAliasName_ImportOrCreate(fParentFrame, claFSwiTo, 3,
								ppszAlternatAlias[0], pnResultSCert, pszCertNameNo);
						if (nAliasResult < 0) {
							showErrorMsgDialog(36, nAliasResult);
							return nAliasResult;
						}
						if (pnResultSCert[0] < 0) {
							return 0;
						}
						ppszCANameTab[nCount] = new String(pszCertNameNo[0]);
						if (pnResultSCert[0] > 0) {
							pnChosenFileCerIndex[0] = -1;
							continue;
						}
						ppnResultsTable[3][nCount] |= 0x8000; // Unique alias name set.
					}
					// A non-negative value ends the dialog loop.
					pnChosenFileCerIndex[0] = 0;
				} while (pnChosenFileCerIndex[0] < 0);

				// Insertion proceeds when the status is acceptable, when not in completion mode,
				// or when a key source was decided by 0x10, 0x20 or 0x40.
				if ((ppnResultsTable[0][nCount] == 0) || !bPermitUserCompletion
						|| ((ppnResultsTable[3][nCount] & 0x70) != 0)) {
					// Without a request and without the certificate's own key, the list is stored
					// without a private key.
					if (!bPermitUserCompletion || ((pclaPK10Crq[0] == null) && ((ppnResultsTable[3][nCount] & 0x20) == 0))) {
						ppnResultsTable[3][nCount] |= 0x10;
					}
					// Index 0 gets the user's alias. The remaining chain aliases are generated in
					// mode 1 when the last chain element is a CA, which also sets flag 4, and in
					// mode 2 otherwise.
					String[] pszChainAliases = new String[pnBlockCount[0]];
					pszChainAliases[0] = new String(ppszCANameTab[nCount]);
					int nBranchResult = 0;
					if (pnBlockCount[0] > 1) {
						pCerAC[0] = ppclCertsLists[0][nCount].p[pnBlockCount[0] - 1];
						if ((pCerAC[0].Flg & 1) != 0) {
							nBranchResult = createBranchAliNames(1, ppclCertsLists[0][nCount], pnBlockCount[0],
									ppszAlternatAlias[0], pszChainAliases);
							ppnResultsTable[3][nCount] |= 4;
						} else {
							nBranchResult = createBranchAliNames(2, ppclCertsLists[0][nCount], pnBlockCount[0],
									ppszAlternatAlias[0], pszChainAliases);
						}
					}
					if (nBranchResult < 0) {
						showErrorMsgDialog(90, 0);
						return nBranchResult;
					}
					// Allocate the enlarged descriptor arrays and copy the existing entries:
					i2[] pi2Asn1ContDescArrByLi = new i2[1];
					l = h1.H1D(pi2Asn1ContDescArrByLi, pnEntryCnt[0] + pnBlockCount[0]);
					if (l != 0) {
						showErrorMsgDialog(23, l);
						return l;
					}
					l = h1.H1L(pi2Asn1ContDescArr[0], 0, pi2Asn1ContDescArrByLi[0], 0, pnEntryCnt[0], 0);
					if (l != 0) {
						showErrorMsgDialog(24, l);
						return l;
					}
					i2[] pi2NameDescArrByLi = new i2[1];
					l = h1.H1D(pi2NameDescArrByLi, pnEntryCnt[0] + pnBlockCount[0]);
					if (l != 0) {
						showErrorMsgDialog(23, l);
						return l;
					}
					l = h1.H1L(pi2NameDescArr[0], 0, pi2NameDescArrByLi[0], 0, pnEntryCnt[0], 0);
					if (l != 0) {
						showErrorMsgDialog(24, l);
						return l;
					}
					int[] pnCurIdxArrElm = new int[pnEntryCnt[0] + pnBlockCount[0]];
					for (int i18 = 0; i18 < pnEntryCnt[0]; i18++) {
						pnCurIdxArrElm[i18] = ppnIndexArray[0][i18];
					}
					// Create the certificate containers, from the chain's root to the certificate:
					for (int nChainIdx = pnBlockCount[0] - 1; nChainIdx >= 0; nChainIdx--) {
						pCerAC[0] = ppclCertsLists[0][nCount].p[nChainIdx];
						int nAliasLen = 0;
						byte[] pucAliasUTF8 = null;
						if (pszChainAliases[nChainIdx].length() > 0) {
							try {
								pucAliasUTF8 = pszChainAliases[nChainIdx].getBytes("UTF8");
								nAliasLen = pucAliasUTF8.length;
							} catch (Throwable szEx) {
								nAliasLen = 0;
								pucAliasUTF8 = null;
							}
						}
						r3[] pr3PrivKey = new r3[1];
						pr3PrivKey[0] = null;
						d1[] pd1PrivKey = new d1[1];
						pd1PrivKey[0] = null;
						d2[] pd2PrivKey = new d2[1];
						pd2PrivKey[0] = null;
						// Default container parameters for an entry without a private key; they
						// are overwritten when a key is attached.
						int[] pnContParams = new int[6];
						pnContParams[0] = 1;
						pnContParams[1] = 0;
						pnContParams[2] = 0;
						pnContParams[3] = 0;
						pnContParams[4] = 1;
						pnContParams[5] = 1;
						// Key source: 0x10 attaches none; without 0x20 only chain element 0 gets
						// the request's key; with 0x20 an element gets its own key when Flg bit 8
						// is set and pKy is present.
						if ((ppnResultsTable[3][nCount] & 0x10) == 0) {
							if ((ppnResultsTable[3][nCount] & 0x20) == 0) {
								if (nChainIdx == 0) {
									// Private key from the corresponding PKCS#10 request:
									int nKeyErr = -51;
									// Request key types 0, 1 and 2 are decoded into different
									// holders; any other type keeps error -51 and aborts.
									switch (pclaPK10Crq[0].PublicKeyType) {
										case 0:
											nKeyErr = h1.H1Q(pclaPK10Crq[0].PrivKeyData, pr3PrivKey);
											break;
										case 1:
											nKeyErr = h1.H1S(pclaPK10Crq[0].PrivKeyData, pd2PrivKey);
											break;
										case 2:
											nKeyErr = h1.H1R(pclaPK10Crq[0].PrivKeyData, pd1PrivKey);
											break;
										default:
											break;
									}
									if (nKeyErr != 0) {
										showErrorMsgDialog(21, nKeyErr);
										return nKeyErr;
									}
									pnContParams[0] = 2;
									pnContParams[1] = pCerAC[0].Pty;
									pnContParams[2] = 5;
									pnContParams[3] = 3;
									pnContParams[4] = 0;
									pnContParams[5] = 1;
								}
							} else if (((pCerAC[0].Flg & 8) != 0) && (pCerAC[0].pKy != null)) {
								// Private key from the imported certificate:
								int nKeyErr = -52;
								switch (pCerAC[0].Pty) {
									case 0:
										nKeyErr = h1.H1Q(pCerAC[0].pKy, pr3PrivKey);
										break;
									case 2:
										nKeyErr = h1.H1R(pCerAC[0].pKy, pd1PrivKey);
										break;
									default:
										break;
								}
								if (nKeyErr != 0) {
									showErrorMsgDialog(21, nKeyErr);
									return nKeyErr;
								}
								pnContParams[0] = 2;
								pnContParams[1] = pCerAC[0].Pty;
								pnContParams[2] = 5;
								pnContParams[3] = 3;
								pnContParams[4] = 0;
								pnContParams[5] = 1;
							}
						}
						int nEntryIdx = pnEntryCnt[0] + pnBlockCount[0] - 1 - nChainIdx;
						byte[][] ppucContainer = new byte[1][];
						ppucContainer[0] = null;
						pnChosenFileCerIndex[0] = -1;
						// Builds the container for this element with its 1-based entry number; the
						// container length comes back in pnChosenFileCerIndex[0], and a length of
						// zero or less aborts with -17.
						l = hasn1hli.GenIbmContainer(pCerAC[0].Cer.p[0].b, pCerAC[0].Cer.p[0].o,
								pCerAC[0].Cer.p[0].l, pnContParams[0], nEntryIdx + 1, pr3PrivKey[0], pd1PrivKey[0],
								pd2PrivKey[0], pucPassword, pucPassword.length, pnContParams[1], pnContParams[2],
								pnContParams[3], pucAliasUTF8, nAliasLen, pnContParams[4], pnContParams[5],
								ppucContainer, pnChosenFileCerIndex);
						if (l != 0) {
							showErrorMsgDialog(22, l);
							return l;
						}
						if (pnChosenFileCerIndex[0] <= 0) {
							showErrorMsgDialog(22, -17);
							return -17;
						}
						// A fresh holder is used from here on, so later dialogs write their
						// responses into it.
						pnResultSCert = new int[1];
						pi2Asn1ContDescArrByLi[0].p[nEntryIdx].b = ppucContainer[0];
						pi2Asn1ContDescArrByLi[0].p[nEntryIdx].o = 0;
						pi2Asn1ContDescArrByLi[0].p[nEntryIdx].l = pnChosenFileCerIndex[0];
						pi2NameDescArrByLi[0].p[nEntryIdx].b = pucAliasUTF8;
						pi2NameDescArrByLi[0].p[nEntryIdx].o = 0;
						pi2NameDescArrByLi[0].p[nEntryIdx].l = nAliasLen;
						// The index array stores the 1-based entry number for the slot.
						pnCurIdxArrElm[nEntryIdx] = nEntryIdx + 1;
					}
					// Check the counts of the enlarged database:
					pclaCTarr[0] = null;
					// Re-parses the enlarged database with the same password to confirm the new
					// entries.
					l = h1.H1ra(pi2Asn1ContDescArrByLi[0], 2, 3, nExtResult, pucPassword, pucPassword.length, pclaCTarr);
					if (l != 0) {
						showErrorMsgDialog(15, l);
						return l;
					}
					// If neither the certificate nor the chain end is a CA, rc must be unchanged;
					// otherwise it must have grown.
					if (((ppnResultsTable[3][nCount] & 1) == 0) && ((ppnResultsTable[3][nCount] & 4) == 0)) {
						if (pclaCTarr[0].rc != nCCerts) {
							showErrorMsgDialog(25, -24);
							return -24;
						}
					} else if (pclaCTarr[0].rc <= nCCerts) {
						showErrorMsgDialog(25, -25);
						return -25;
					}
					int nNewTotal = pclaCTarr[0].rc + pclaCTarr[0].sc + pclaCTarr[0].rsc + pclaCTarr[0].dsc
							+ pclaCTarr[0].dhrc + pclaCTarr[0].dhdc;
					// Key type 1 stored without a key must raise the counter sum by one less than
					// the chain length while cn grows by the full length; for example 10 total and
					// a chain of 3 require a sum of 12 and cn 13. All other lists must raise the
					// sum by exactly the chain length.
					if (((ppnResultsTable[3][nCount] & 8) != 0) && ((ppnResultsTable[3][nCount] & 0x10) != 0)) {
						if ((nNewTotal != nTotalCerts + pnBlockCount[0] - 1)
								|| (pclaCTarr[0].cn != nTotalCerts + pnBlockCount[0])) {
							showErrorMsgDialog(31, -32);
							return -32;
						}
						nNewTotal = pclaCTarr[0].cn;
					} else if (nNewTotal != nTotalCerts + pnBlockCount[0]) {
						showErrorMsgDialog(31, -31);
						return -31;
					}
					// Commit: the status becomes the number of stored elements, which the summary
					// counts as added, and the enlarged arrays replace the fields.
					ppnResultsTable[0][nCount] = pnBlockCount[0];
					pi2Asn1ContDescArr = pi2Asn1ContDescArrByLi;
					pi2NameDescArr = pi2NameDescArrByLi;
					ppnIndexArray[0] = pnCurIdxArrElm;

					// (Re)set the total entry count (after adding a certificate):
					pnEntryCnt[0] = pnCurIdxArrElm.length;
					nTotalCerts = nNewTotal;
					nCCerts = pclaCTarr[0].rc;

					// Refreshes the alias list so later lists are checked against the names just
					// added.
					returnCertAliasNames(pi2NameDescArr[0], ppszAlternatAlias);
					// After a request key was used, the user may choose response 2 to remove the
					// consumed request; its key data is cleared first and a failed removal
					// refreshes the tree before returning.
					if (((ppnResultsTable[3][nCount] & 0x10) == 0) && ((ppnResultsTable[3][nCount] & 0x40) != 0)) {
						pnSelIcon[0] = 0;
						pnResultSCert[0] = -1;
						try {
							if (claFSwiTo.getUserDialogMessageObj(214, pszReqName, ppobjMsg,
																  ppszButtons, pnSelIcon)) {
								dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
													"Security Manager - Import Certificate Done",
													ppobjMsg[0], true, ppszButtons[0],
													pnSelIcon[0], pnResultSCert);
								dlgShowMsg.setModal(true);
								dlgShowMsg.setVisible(true);
							}
						} catch (Exception dlgShErO) {
							showErrorMsgDialog(13, -48);
							return -48;
						}
						if (pnResultSCert[0] == 2) { // Remove the imported certificate request.
							pclaPK10Crq[0].PrivKeyData = null;
							int nErrorCertRep = removeImportedCertReqFromCertReqDB(pclFileFromIndex, pszReqName,
									ppnResultsTable[2][nCount]);
							if (nErrorCertRep < 0) {
								showErrorMsgDialog(30, nErrorCertRep);
								((SecuMgr) fParentFrame).processJTreeUpdate();
								return nErrorCertRep;
							}
						}
					}
				}
			} else {
				// The certificate cannot be imported; display the reason:
				do {
					pnResultSCert[0] = -1;
					l = showImpCertData(9, szAllData, pCerAC, pnResultSCert);
					if (l < 0) {
						showErrorMsgDialog(14, l);
						return -14;
					}
					if (pnResultSCert[0] == 1) {
						if (pnInsResult[0] != 0) {
							if ((pnInsResult[0] != -1) && (pnInsResult[0] != -2) && (pnInsResult[0] != -4)
									&& (pnInsResult[0] != -5)) {
								if (pnInsResult[0] == -3) {
									ppszErrText[0] = null;
									if (pnErrCode[0] != 0) {
										CmFileDesc.getASN1CertChkErrText(pnErrCode[0], ppnErrInfo[0], -1, ppszErrText);
										pnSelIcon[0] = -1;
										pnResultSCert[0] = -1;
										try {
											if (claFSwiTo.getUserDialogMessageObj(195, ppszErrText[0], ppobjMsg,
																				  ppszButtons, pnSelIcon)) {
												dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
														"Security Manager - Import error",
														ppobjMsg[0], true, ppszButtons[0],
														pnSelIcon[0], pnResultSCert);
												dlgShowMsg.setModal(true);
												dlgShowMsg.setVisible(true);
											}
										} catch (Exception dlgShErO) {
											showErrorMsgDialog(13, -50);
											return -50;
										}
										if (pnResultSCert[0] <= 1) {
											pnChosenFileCerIndex[0] = 0;
										} else {
											pnChosenFileCerIndex[0] = -1;
										}
									}
								}
							} else {
								int nMsgIdx = 0;
								switch (pnInsResult[0]) {
									case -5:
										nMsgIdx = 206;
										break;
									case -4:
										nMsgIdx = 199;
										break;
									case -2:
										nMsgIdx = 198;
										break;
									case -1:
										nMsgIdx = 204;
										break;
									default:
										break;
								}
								pnSelIcon[0] = -1;
								pnResultSCert[0] = -1;
								try {
									if (claFSwiTo.getUserDialogMessageObj(nMsgIdx, null, ppobjMsg,
																		  ppszButtons, pnSelIcon)) {
										dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
												"Security Manager - Import error",
												ppobjMsg[0], true, ppszButtons[0],
												pnSelIcon[0], pnResultSCert);
										dlgShowMsg.setModal(true);
										dlgShowMsg.setVisible(true);
									}
								} catch (Exception dlgShErO) {
									showErrorMsgDialog(13, -49);
									return -49;
								}
								if (pnResultSCert[0] <= 1) {
									pnChosenFileCerIndex[0] = 0;
								} else {
									pnChosenFileCerIndex[0] = -1;
								}
							}
						}
					} else {
						pnChosenFileCerIndex[0] = 0;
					}
				} while (pnChosenFileCerIndex[0] < 0);
				// Recording the rejection here keeps it from counting as a status change that
				// would trigger another pass.
				nOldStatus[nCount] = ppnResultsTable[0][nCount];
			}
		}
		// After the last list, any status that differs from the recorded one restarts at list 0.
		// For example, if list 1 went from -255 to 3, a list still at -2 or 0 is processed again;
		// a pass without changes ends the loop.
		nCount++;
		// Restart the pass as long as any certificate status has changed:
		int nCountAllMatches = -1;
		int nLists = pnCertCount[0];
		if (nCount >= nLists) {
			for (int n = 0; n < nLists; n++) {
				if (nOldStatus[n] != ppnResultsTable[0][n]) {
					nCountAllMatches = 0;
					nOldStatus[n] = ppnResultsTable[0][n];
				}
			}
		}
		if (nCountAllMatches == 0) {
			nCount = 0;
		}
	} while (nCount < pnCertCount[0]);

	// Save changes to caching memory file:
	int nPwdExpMinutes = (int) (lPwdExpUTC / 60000L);
	byte[][] ppucFileData = new byte[1][];
	ppucFileData[0] = null;
	int[] pnFileDataLen = new int[1];
	pnFileDataLen[0] = 0;
	Large_cert_warning.m_check_cert_len(pi2Asn1ContDescArr[0], pnEntryCnt[0]);
	// Serializes the whole database, with password, expiry minutes, file type, entry count, index
	// array and both descriptor arrays, into new file data; a negative result aborts before the
	// file descriptor is touched.
	l = hsslglib.H5H(pucPassword, 0, pucPassword.length, nPwdExpMinutes, pclaFileDesc[0].nFileType,
					pnEntryCnt[0], ppnIndexArray[0], pi2Asn1ContDescArr[0],
					pi2NameDescArr[0], ppucFileData, pnFileDataLen);
	if (l < 0) {
		showErrorMsgDialog(29, l);
		return l;
	}
	// Check if any certificates were successfully added to security database:
	int nAdded = 0;
	int nFailed = 0;
	// Positive statuses add their element count, negatives count as failures; statuses 3, -2 and 1
	// give 4 added and 1 failed.
	for (int n = 0; n < pnCertCount[0]; n++) {
		if (ppnResultsTable[0][n] > 0) {
			nAdded += ppnResultsTable[0][n];
		} else if (ppnResultsTable[0][n] < 0) {
			nFailed++;
		}
	}
	// The file descriptor is updated and marked modified only when something was added.
	if (nAdded > 0) {
		// Save the file structure with the new information:
		pclaFileDesc[0].byData = ppucFileData[0];
		pclaFileDesc[0].nDataLength = pnFileDataLen[0];
		pclaFileDesc[0].bModified = true;
	}

	// The summary shows the added and failed counts and the input type; types 4 and 5 are both
	// reported as PEM.
	if (nFailed > 0) {
		// Issue message to user for errors that occurred:
		pnSelIcon[0] = -1;
		String pszTextP[] = new String[3];
		pszTextP[0] = String.valueOf(nAdded);
		pszTextP[1] = String.valueOf(nFailed);
		pszTextP[2] = new String("unknown data type");
		switch (nCerType[0]) {
			case 1:
				pszTextP[2] = new String("X.509 data type");
				break;
			case 2:
				pszTextP[2] = new String("PKCS#7 data type");
				break;
			case 4:
			case 5:
				pszTextP[2] = new String("PEM data type");
				break;
			case 6:
				pszTextP[2] = new String("PKCS#12 data type");
				break;
			default:
				break;
		}
		pnResultSCert[0] = -1;
		try {
			if (claFSwiTo.getUserDialogMessageObj(218, pszTextP, ppobjMsg, ppszButtons, pnSelIcon)) {
				dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
									"Security Manager - Import Certificate Summary",
									ppobjMsg[0], true, ppszButtons[0],
									pnSelIcon[0], null);
				dlgShowMsg.setModal(true);
				dlgShowMsg.setVisible(true);
			}
		} catch (Exception dlgShErO) {
			showErrorMsgDialog(13, -51);
			return -51;
		}
	}
	// 1 means nothing was added, 2 that the database changed.
	if (nAdded == 0) {
		return 1;
	}
	return 2;
	}

/*
 * Handles certificate import and certificate-request bookkeeping for a tabbed settings panel. It
 * reads certificate data from a file the user picks or from the system clipboard, and shows it in
 * a modal confirmation dialog. It finds which stored certificate request an imported certificate
 * answers, and removes that request from the password-protected request store by decoding the
 * store, dropping one entry and re-encoding the rest. It also builds unique alias names for the
 * certificates of a chain and finds the table entry that correlates with a file descriptor.
 * Methods signal failure with negative return codes and pass results back through one-element
 * arrays; the parent frame must be a SecuMgr, whose file dialogs and last-used directory they
 * share.
 */
    /**
     * Returns the best match rating over all decoded requests, or 1 when none was usable. Example:
     * ratings 2, 0, 3 give index 1 and return 0, because once 0 is held a 3 no longer replaces it.
     * The chosen request moves into pclaReqGot[0] and its name into peciFileName[0].
     */
    private int checkImportCertMatchesReqCert(
        x1[] cert,
        CmFileDesc[] pClaFDGot,
        PK10CREQ[]   pclaReqGot, 
        String[] peciFileName,
        int[] retReqIndex
       ) {
       	int[][] piArrayCntByL = new int[1][];
      	piArrayCntByL[0] = null;
      	i2[] asn1Req = new i2[1];
      	i2[] asn1Nam = new i2[1];
      	int[] nReqCnt = new int[1];
      	nReqCnt[0] = 0;
      	PK10CREQ[] ppcSPoo = new PK10CREQ[1];
      	ppcSPoo[0] = null;
      	int nRetCode;
      	
      	int nThisBestRating;
      	int[] nThisRating = new int[1];
      	nThisRating[0] = -1;
      	int i;
      	byte[] pbyPwSneaked;

     // peciFileName is optional; the other arrays are required and give -63 when null.
     if(null == cert
     || null == pClaFDGot
      || null == pclaReqGot
       || null == retReqIndex) {
       	return( -63);
      }
      // Outputs are reset first, so a caller that gets no match sees index -1 and a null request.
      retReqIndex[0] = -1;
      if(null != peciFileName) {
      	peciFileName[0] = null;
      }
      pclaReqGot[0] = null;

    	byte pbyPwSneL[] = new byte[
    		pClaFDGot[0].pcPassword[0].length];
    	// The password chars are turned into bytes with the platform default charset, the same
    	// conversion used when the store is rewritten.
    	String strPwSneL = new String(pClaFDGot[0].pcPassword[0]);
    	try {
    		pbyPwSneaked = strPwSneL.getBytes();
    	} catch(Exception fb_e) {
    		pbyPwSneaked = null;
    	}
    	// Splits the store into header bytes and body bytes, yielding the encoded requests in
    	// asn1Req, their names in asn1Nam and the count in nReqCnt.
    	nRetCode = hsslglib.H5J(
                pClaFDGot[0].byData, 
                0, 
                pClaFDGot[0].nHeaderLength, 
                pClaFDGot[0].byData, 
                pClaFDGot[0].nHeaderLength, 
                pClaFDGot[0].nDataLength - pClaFDGot[0].nHeaderLength, 
                pbyPwSneaked, 
                0, 
                pbyPwSneaked.length, 
                pClaFDGot[0].nFileType, 
                null, 
                piArrayCntByL, 
                asn1Req, 
                asn1Nam, 
                nReqCnt
                );
    		
    	if ( 0 > nRetCode) {
    		return(nRetCode);
    	}
    	nThisBestRating = 1;
    	// stops at the first request that cannot be decoded
    	for(i = 0; i < nReqCnt[0]
    		&& 0 == hasn1hli.FromASN1CertReqToCertReqStruc(
				asn1Req[0].p[i].b,
				asn1Req[0].p[i].o,
				asn1Req[0].p[i].l,
				2,
				1,
				pbyPwSneaked,
				pbyPwSneaked.length,
				ppcSPoo); i++) {
			// A nonzero result from the matcher forces rating 1, which is never taken, so only
			// ratings 0, 2 and 3 count as usable.
			if(0 !=
				hasn1hli.MatchCertToCertReq(
					cert[0], 
					ppcSPoo[0], 
					nThisRating) 
   			) {
   				nThisRating[0] = 1;
    		}
    		boolean bTakeIt = false;
			if(0 == nThisRating[0]
			 || 2 == nThisRating[0]
			  || 3 == nThisRating[0]) {
				// any usable match is taken until a rating of 0 is reached; then only further 0 ratings replace it
				if(0 != nThisBestRating) {
   				    nThisBestRating = nThisRating[0];
   				    bTakeIt = true;
   				}
   				else if(0 == nThisRating[0]) {
   				    nThisBestRating = nThisRating[0];
   				    bTakeIt = true;
   				}
   				if(bTakeIt) {
   				    retReqIndex[0] = i;
   				    pclaReqGot[0] = ppcSPoo[0];
   				    // Ownership of the decoded request passes to the caller; clearing the slot
   				    // keeps the next decode from touching it.
   				    ppcSPoo[0] = null;
   				    String oReqName = new String("unnamed certificate request");
   				    // Names may be fewer than requests; an empty name falls back to the
   				    // placeholder text.
   				    if(i < asn1Nam[0].c) {
   				    	if(0 < asn1Nam[0].p[i].l) {
   				    		oReqName = new String(asn1Nam[0].p[i].b, 
   				    			asn1Nam[0].p[i].o, asn1Nam[0].p[i].l);
   				    	}
   				    	if(null != peciFileName) {
   	   				    	peciFileName[0] = oReqName;
   	   				    }
   				    }
   				}
			}
			else {
				// A request that is not usable is dropped before the next one is decoded.
				ppcSPoo[0] = null;
			}
		}
   	return(nThisBestRating);
  }

   /**
    * Fills str_NP[0] with the file name and str_NP[1] with its folder, then reads the whole file
    * into byData[0] with its length in pnDataLen[0]. Returns 0 on success, -1 when the user
    * cancels, and other negative codes on error.
    */
   private int getCertImportData(
   	String[] str_NP,
   	byte[][] byData,
   	int[] pnDataLen
  ) {
  	int nRetCode;

   	if(null == str_NP
   	 || null == byData
   	  || null == pnDataLen) {
   		return(-2);
  	}
   	else if(2 > str_NP.length) {
        showErrorMsgDialog( 10, -3);
        return(-3);
    }
    
    nRetCode = getCertImportFileNamePath( str_NP);
    if(0 > nRetCode) {
    	return(nRetCode);
    }
    
	nRetCode = fileio.FileDataToBuffer( 
		str_NP[0],
		str_NP[1],
		byData, 
		pnDataLen);
	// A read failure is shown in an error dialog before the code is returned.
	if(0 !=nRetCode) {
        showErrorMsgDialog( 11, nRetCode);
       	return(nRetCode);
   	}
   	return(0);
   }

  /**
   * Asks the user for a certificate file, preferring a Swing chooser and falling back to the
   * frame's openExpoImpoDlg when no chooser can be built.
   */
  private int getCertImportFileNamePath(
   String[] szFileFolderPathUnPw
   ) {
   	String 				fb_szPath;
   	String	 			fb_szFile;
   	int fb_nOpenExpImp;

  	if(szFileFolderPathUnPw == null) {
  		return(-4);
  	}
  	else if(2 > szFileFolderPathUnPw.length) {
        showErrorMsgDialog( 10, -5);
        return(-5);
  	}
    
    // The starting folder is the first-opened path kept by the frame; if there is none, the folder
    // comes from the fallback dialog, otherwise it is pushed into that dialog so both dialogs
    // start in the same place.
    String[] str2                      = new String[1];
    ((SecuMgr) fParentFrame).getFDlgFirstOpenedPath(str2, 1);
    
    if(str2[0] == null) {
    	str2[0] = ((SecuMgr) fParentFrame).openExpoImpoDlg.getDirectory();
    }
    else {
        ((SecuMgr) fParentFrame).openExpoImpoDlg.setDirectory(str2[0]);
    }
    
    ((SecuMgr) fParentFrame).openExpImpDlgFC =
		BackingSecu.getHobJFileChooser(
	    "Open for import", 
	    null, 
	    str2[0],
	    PaKo.ppszCerFiAlExts,
	    PaKo.pszCerFiAlDescs,
	    true,
	    0,
	    false);

    if(((SecuMgr)fParentFrame).openExpImpDlgFC != null) {
        ((SecuMgr) fParentFrame).openExpImpDlgFC.setMultiSelectionEnabled(false);
        ((SecuMgr) fParentFrame).openExpImpDlgFC.setDialogType(JFileChooser.OPEN_DIALOG);
                    
    	try {
        	fb_nOpenExpImp = ((SecuMgr) fParentFrame).openExpImpDlgFC.showOpenDialog(fParentFrame);
    	}
    	catch(Throwable fb_nTO) {
    		showErrorMsgDialog(10, -7);	
       		return(-7);
    	}
        // Any result other than 0 (JFileChooser.APPROVE_OPTION) counts as cancel and returns -1.
        if(0 != fb_nOpenExpImp) {
        	return(-1);
        }
        fb_szFile = ((SecuMgr)fParentFrame).openExpImpDlgFC.getSelectedFile().getName();
        fb_szPath =
        	((SecuMgr) fParentFrame).openExpImpDlgFC.getCurrentDirectory().getAbsolutePath();
        // The chosen folder is stored in the fallback dialog, so the next open starts there.
        if(fb_szPath != null) {
        	((SecuMgr) fParentFrame).openExpoImpoDlg.setDirectory(fb_szPath);
        }
 	}
 	else {
     	try {
            ((SecuMgr) fParentFrame).openExpoImpoDlg.setMode( 0);
     		((SecuMgr) fParentFrame).openExpoImpoDlg.
     			setTitle("Open for import");
     		((SecuMgr) fParentFrame).openExpoImpoDlg.setVisible( true);
     		fb_szPath = ((SecuMgr) fParentFrame).openExpoImpoDlg.getDirectory();
     		fb_szFile = ((SecuMgr) fParentFrame).openExpoImpoDlg.getFile();
		}
   		catch(Exception Ex) {
   			showErrorMsgDialog(10, -6);	
   			return(-6);
   		}
	}
  
  if(fb_szFile != null) {
  	szFileFolderPathUnPw[0] = new String(fb_szFile);
  	// The folder slot is written only when a path is known; otherwise it keeps the caller's value.
  	if(fb_szPath != null) {
  		szFileFolderPathUnPw[1] = new String(fb_szPath);
  	}
  	return(0);
  }
  // A null file name, as from a cancelled fallback dialog, is reported as -1.
  return(-1);
 }

  /**
   * Reads text from the system clipboard into byData[0]. Unlike getCertImportData it returns the
   * positive byte count on success; codes -120 to -126 each mark a distinct failure, and each is
   * shown in a dialog.
   */
  private int getCertClipboardData(
  	String[] str_NP,
  	byte[][] byData,
  	int[]   pnDataLen
  ) {
  	int nRetCode;
  													
  	if(null == str_NP
   	 || null == byData
   	  || null == pnDataLen) {
   		return(-2);
  	}
  	
  	if(2 > str_NP.length) {
        showErrorMsgDialog( 10, -4);
        return(-4);
  	}
    // Only the display-name slot is set; str_NP[1] is left as the caller passed it.
    str_NP[0] = new String("\"Clipboard data\"");
  	
	Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
	if(cb == null) {
	  	nRetCode = -120;
	  	showErrorMsgDialog( 120, nRetCode);
	}
	else {
    	Transferable cbt = cb.getContents(fParentFrame);
    	if(cbt == null) {
    		nRetCode = -121;
    		showErrorMsgDialog( 121, nRetCode);
    	}
    	else {
			DataFlavor df = DataFlavor.stringFlavor;
			if(cbt.isDataFlavorSupported(df)) {
				String st;
				try	{
					st = (String)(String)cbt.getTransferData(df);
				} catch(IOException e1) {
					nRetCode = -123;
    				showErrorMsgDialog( 121, nRetCode);
    				return(nRetCode);
				}
				catch(UnsupportedFlavorException e2) {
					nRetCode = -124;
    				showErrorMsgDialog( 121, nRetCode);
    				return(nRetCode);
				}					
				if(st != null) {
			    	if(st.length() > 0) {
			    		pnDataLen[0]=st.length();
			    		byData[0] = new byte[pnDataLen[0]];					    		

              			for(int z=0; z < pnDataLen[0]; z++) {
							// Each char is narrowed to its low 8 bits, so only chars below 256
							// survive unchanged, which suits base64 or PEM text.
							byData[0][z] = (byte) st.charAt(z);
						}                							
				    	nRetCode = pnDataLen[0];
					}
				    else {
				    	nRetCode = -126; 
    					showErrorMsgDialog( 121, nRetCode);
				    }
				}
			    else {
			    	nRetCode = -125;
    				showErrorMsgDialog( 121, nRetCode);
				}
			}
			else {					
			  	nRetCode = -122;
    			showErrorMsgDialog( 121, nRetCode);
			}
		}
	}
   	return(nRetCode);
  }

  /**
   * Decodes each non-empty entry of source as UTF-8 into destination[0], skipping empty entries;
   * destination[0] becomes null when source has no entries.
   */
  private void
  returnCertAliasNames(
	i2 source, 
	String[][] destination
    ) {
    String[] szArrayNames=null;
    String[] retval;
    int i=0;
    int nK=0;
    
    if(source == null || destination == null) {
    	return;
    }
        
    if(source.c > 0) { 
    	szArrayNames = new String[source.c];	    		
	    			    	
		for(i=0, nK=0; i < source.c; i++) {
    		if(source.p[i].l > 0) {
    			try {
					szArrayNames[nK]=
					new String(
					source.p[i].b, 
 					source.p[i].o,
 	 				source.p[i].l,
  				"UTF8");
    			}
    			catch(Throwable oex) {
    				// A name that cannot be decoded still takes a slot, under a placeholder.
    				szArrayNames[nK]=new String("unnamed certificate");		 			
    			}
				nK++;
    		}
    	}

    	// Trims the array when entries were skipped. Example: 3 entries with the middle one empty
    	// give nK 2 and a 2-element result.
    	if(nK < i) {
    		retval = new String[nK];
    		for(i=0; i<nK; i++)   {     		    		
	    		retval[i]=szArrayNames[i];
	    	}
    		szArrayNames=retval;
    	}
	}
    destination[0] = szArrayNames;
  }

  /**
   * Shows the certificate to import in a modal dialog whose heading follows Status: 1 root, 2
   * subordinate, 3 end, 9 rejected, any other value generic.
   */
  private int
  showImpCertData(
  	int Status,
      String[] szFileName,
      x1[] imported,
      int[]   cPSquared
    ) {
  	String outputString, literal;
  	Cursor oswPrDynCursor;    
    if(imported==null) {
    	return(-1);
    }    
    if(cPSquared==null) {
    	return(-1);
    }
    
	outputString =
	new String("Security Manager - Import Certificate");
		
   	switch(Status) {
 		case 1: {
 			literal = new String("You are about to import the following root certificate:");
 	    	break;
 	    }
 		case 2: {
 			literal = new String("You are about to import the following subordinate certificate:");
 	    	break;
 	    }
 		case 3: {	 			
 			literal = new String("You are about to import the following end certificate:");
 			break;
 	    }
 		case 9: {
 			literal = new String("The following certificate will not be imported due to errors:");
 			break;
 	    }
 	    default: {
	 		literal = new String("You are about to import the following certificate:");
 	    }
    } 	       	
 		
    String[] Btns = new String[2];

    // A rejected certificate gets a Details button in place of OK.
    if((Status != 9))  { 
    	Btns[0] = new String("OK");
    }
    else {
    	Btns[0] = new String("Details");
    }
    Btns[1] = new String("Cancel");
    // The frame's cursor is set to the default while the dialog is up and restored on both exit
    // paths.
    oswPrDynCursor = fParentFrame.getCursor();
    fParentFrame.setCursor(new Cursor(
    Cursor.DEFAULT_CURSOR));
    
    // Cleared before the dialog, which receives the array; the caller reads it after return, and
    // it is -9 if the dialog failed.
    cPSquared[0] =0;

    try {
	 	ImpCertDlg oswd = new ImpCertDlg(
    		fParentFrame,
     		claFSwiTo,
   			 outputString,
   			 literal,
   			 szFileName[0],
     		1,
     		imported[0],
    		Btns,
    		cPSquared);  
  	     
   		oswd.setModal(true);
   		oswd.setVisible(true);
    }
    catch(Exception ex) {
    	fParentFrame.setCursor(oswPrDynCursor);
      	cPSquared[0] = -9;
     	return(-9);
    }
	fParentFrame.setCursor(oswPrDynCursor);
		                    
	return(0);

  }

    /**
     * Fills slots 1 and up of szOutputBuffer with alias names for the certificates in PcA, using
     * slot 0, filled by the caller, as the base name, then makes every name unique. Returns 1 on
     * success, 0 when the buffer has only slot 0, and negative on bad arguments.
     */
    private int createBranchAliNames(
     int nDeepness,
     cp PcA,
	 int nOutpLastSelectableIndex,
	 String[] szInputNames,
	 String[] szOutputBuffer
  	 ) {

		long ooUTC_Time;
		String[] SubNm = new String[1];
		SubNm[0] = null;
		x1[] spCerts = new x1[1];
		spCerts[0] = null;
		int fb_nRetCode, m, n, nMax, nActualLen;
		char ccRand;
		int[]  nNLen      = new int[1];
		int[][] ppnDateEndOnly = new int[1][];
		byte[] cicPcnad;
		
		if(null == szOutputBuffer) {
			return(-1);
		}
      	nActualLen = szOutputBuffer.length;
		if((0 >= nActualLen)
		 || nActualLen < nOutpLastSelectableIndex
		 ) {
			return(-2);
		}
	 	if(nActualLen <= 1) {
	 		return(0);
		}

	 	for(n=1; n < nActualLen; n++) {
			spCerts[0] = PcA.p[n];
			fb_nRetCode = getSubjectCommonName(spCerts, SubNm);
			// Only a non-empty subject name counts; otherwise the slot stays null and gets a
			// generated name below.
			if(0 < fb_nRetCode) {
				szOutputBuffer[n] = SubNm[0];
				ooUTC_Time = 0L;
				ppnDateEndOnly[0] = null;
				// The expiry time is added only when the certificate's first NAf value decodes
				// into fields; otherwise 0 is passed.
				if(spCerts[0].NAf.c > 0
				 && 0 == hasn1hli.FromASN1_TimeString(
					spCerts[0].NAf.p[0].b,
			  		spCerts[0].NAf.p[0].o,
			  	 	spCerts[0].NAf.p[0].l,
			 		ppnDateEndOnly)) {
					ooUTC_Time= clTFC.
						 getUtcTimeFromFields(
							 fParentFrame,
							 claFSwiTo,
							 ppnDateEndOnly[0][0],
							 ppnDateEndOnly[0][1],
							 ppnDateEndOnly[0][2],
							 ppnDateEndOnly[0][3],
							 ppnDateEndOnly[0][4],
							 ppnDateEndOnly[0][5],
							 nDateFormat,
							 cDateSepChars
							 );
				}
				nNLen[0] = -1;
				cicPcnad = AliasNameDlg.
		    		createAliasNameFromInput(
						fParentFrame,
						claFSwiTo,
						SubNm[0], 
						ooUTC_Time,
						nNLen
						);
					
				// The alias from the name dialog replaces the plain subject name only when it is
				// non-empty; a decoding failure sends the slot to generated naming.
				if(cicPcnad != null
				   && nNLen[0] > 0) {
					try {
						szOutputBuffer[n] = 
							new String(
								cicPcnad,
								0, 
								nNLen[0],
								"UTF8");
					}
					catch(Throwable oex) {
						szOutputBuffer[n] = null;
					}
				}
			}
			else {
				szOutputBuffer[n] = null;
			}
		}
		// nActualLen now indexes the last slot. At depth 1 an unnamed last slot becomes the root
		// name and is left out of the sub numbering.
		nActualLen--;
		if(nDeepness == 1
		  && null == szOutputBuffer[nActualLen]
		  ) {				
		  	szOutputBuffer[nActualLen] = new String("root for "+szOutputBuffer[0]);
		  	nActualLen--;
		}
		if(nActualLen > 0) {
			for(n = nActualLen; n > 0; n--) {
				if(szOutputBuffer[n] == null) {
					// Numbering counts down from the end of the chain. Example: 4 slots at depth
					// 1, all unnamed, give slot 3 "root for X", slot 2 "sub 1 for X", slot 1 "sub
					// 2 for X".
					szOutputBuffer[n] = new String("sub " + (nActualLen - n + 1) + " for " + szOutputBuffer[0]);
				}
			}
		}

		m = szOutputBuffer.length;
		if(szInputNames != null) {
			nMax = m + szInputNames.length - 1;
		}
		else {
			nMax = m - 1;
		}
		// Sized to hold the input names plus the m-1 branch names other than the one being
		// checked.
		String[] szAllNames = new String[nMax];
		if(szInputNames != null) {
			for(n = 0; n < szInputNames.length; n++) {
				szAllNames[n] = szInputNames[n];
			}
		}
		// make each name unique against the input names and the other branch names by appending random letters
		for(n = m - 1; n >= 0; n--) {
			int nK;
			if(szInputNames != null) {
				nK = szInputNames.length;
			}
			else {
				nK = 0;
			}
			// Rebuilt for each n from the current buffer, so a name renamed in an earlier pass is
			// compared in its new form.
			for(int k = 0; k < m; k++) {
				if(k != n && nK < szAllNames.length) {
					szAllNames[nK] = szOutputBuffer[k];
					nK++;
				}
			}
			int k = 0;
			do {
				if(szAllNames[k].equalsIgnoreCase(szOutputBuffer[n])) {
					ccRand = (char) (65 + (char) (int) (Math.random() * 25.25));
					szOutputBuffer[n] = new String(szOutputBuffer[n] + ' ' + ccRand);
					// The scan restarts after each rename, so the new name is checked against
					// every name again.
					k = 0;
				}
				else {
					k++;
				}
			} while(k < szAllNames.length);
		}
		
	return(1);
	}

    /**
     * Returns the length of the subject name found, 0 if none, or -1 for a null array; the name
     * goes into szNmbnN[0] when that array is given.
     */
    private int
    getSubjectCommonName(
    	x1[] PA,
    	String[] szNmbnN
	) {
		int fb_i;
		String szRetVl = null;i2[] oSbjsSeq = new i2[1];

		if(PA == null) {
			return(-1);
		}

		// The subject is decoded into a sequence of entries, and the first non-empty one among
		// entries 10, 16, 5, 4 and 17, in that order, is used.
		if(PA[0].SRD.c > 0) {
			if(0 == h1.H5A(
				PA[0].SRD,
	 			oSbjsSeq
				)) {

				int nE=oSbjsSeq[0].c;
				if(nE > 10) {
					if(oSbjsSeq[0].p[10].l > 0) {
		  				szRetVl = CmFileDesc.fromStringArrayToJavaString(oSbjsSeq[0].p[10].b);
	  				}
	  			}
	  			if(szRetVl == null) {
	  				if(nE > 16) {
	  					if(oSbjsSeq[0].p[16].l > 0) {
		  					szRetVl = CmFileDesc.fromStringArrayToJavaString(oSbjsSeq[0].p[16].b);
	  					}
	  				}
					if(szRetVl == null) {
	  					if(nE > 5) {
							if(oSbjsSeq[0].p[5].l > 0) {
			  					szRetVl = CmFileDesc.fromStringArrayToJavaString(oSbjsSeq[0].p[5].b);
							}
		  				}
				 		if(szRetVl == null) {
		 					if(nE > 4) {
								if(oSbjsSeq[0].p[4].l > 0) {
									szRetVl = CmFileDesc.fromStringArrayToJavaString(oSbjsSeq[0].p[4].b);
								}
			  				}
			  				
			  				if(szRetVl == null) {
			  					if(nE > 17) {
									if(oSbjsSeq[0].p[17].l > 0) {
				  					szRetVl = CmFileDesc.fromStringArrayToJavaString(oSbjsSeq[0].p[17].b);
				  					}
				  				}
			  				}
						}		  			
					}
				}
			}
		}
		
		if(szRetVl == null) {
			fb_i = 0;
			if(null != szNmbnN) {
				szNmbnN[0] = null;
			}
		}
		else {
			fb_i = szRetVl.length();
			if(null != szNmbnN) {
				szNmbnN[0] = new String(szRetVl);
			}
		}
		return(fb_i);
	}

	/**
	 * Removes request nIUN from the decoded store, but only after checking that its name equals
	 * szCFName[0], so a stale index cannot delete a different request.
	 */
	private int
	removeImportedCertReqFromCertReqDB(
		CmFileDesc[] pCmFileDesc,
		String[] szCFName,
		int nIUN
		) { int nRc, i, n;
		int fb_u[] = new int[1];
		fb_u[0] = 0;
   		int[][] piArrayCntByL = new int[1][];
   		piArrayCntByL[0] = null;
   		i2[] Rfe = new i2[1];
   		i2[] elements2Sb = new i2[1];
   		int[] nRlCnt = new int[1];
   		nRlCnt[0] = 0;
   		
		byte[] pbyPwSnk;
		
		if(pCmFileDesc == null) {
	     		return(-67);
		}

		{
		byte ppwsneak[] = new byte[pCmFileDesc[0].pcPassword[0].length];
		String ppw = new String(pCmFileDesc[0].pcPassword[0]);
	    	
			try {
		 		pbyPwSnk = ppw.getBytes();
			}
			catch(Exception fb_e) {
		 		pbyPwSnk = null;
		   	}
		   	
		// fb_u receives a value from decoding that is passed back unchanged when the store is
		// re-encoded.
		nRc =
			hsslglib.H5J(
				pCmFileDesc[0].byData, 
				0, 
				pCmFileDesc[0].nHeaderLength,
				pCmFileDesc[0].byData, 
				pCmFileDesc[0].nHeaderLength,
				pCmFileDesc[0].nDataLength - pCmFileDesc[0].nHeaderLength, 
				pbyPwSnk, 
				0, 
				pbyPwSnk.length, 
				pCmFileDesc[0].nFileType,
				fb_u, 
				piArrayCntByL, 
				Rfe,
				elements2Sb, 
				nRlCnt
			);

			if(nRc < 0) {
				return(nRc);
			}
   		
			if(nRlCnt[0] <= 0) {
	     		return(-68);
			}
			// Names and requests must line up one to one, or the name check below would compare
			// the wrong entry.
			if(nRlCnt[0] != elements2Sb[0].c) {
				return(-69);
			}
			
			if((nIUN>=pnEntryCnt[0])) {
				return(-70);
			}
		    String szSubjName; 
		    		szSubjName=null;
   		
			if(0 < elements2Sb[0].p[nIUN].l) {
	    		szSubjName = new String(
	    			elements2Sb[0].p[nIUN].b, 
		    		elements2Sb[0].p[nIUN].o,
			  		elements2Sb[0].p[nIUN].l
			  	);
			}
  		
			if(szSubjName == null) {
	    		szSubjName = new String("unnamed certificate request");
			}
			// The comparison ignores case, and an empty stored name is compared as the placeholder
			// text.
			if(!szSubjName.equalsIgnoreCase(szCFName[0])) {
	    		return(-71);
			}			
		}    	
	
	
		// Removing the only request empties the store rather than encoding an empty list.
		if(nRlCnt[0] == 1) {
			pCmFileDesc[0].byData = null;
			pCmFileDesc[0].nDataLength   = 0;
			pCmFileDesc[0].nHeaderLength = 0;
			pCmFileDesc[0].bModified     = true;
		}
		else {
			i2[] claReqNew = new i2[1];
			int nRcNew = h1.H1D(claReqNew, nRlCnt[0]-1);
			if(nRcNew != 0) {
	     		return(nRcNew);
			}
			i2[] claNamesNew = new i2[1];
			nRcNew = h1.H1D(claNamesNew, nRlCnt[0]-1);
			if(nRcNew != 0) {
	     		return(nRcNew);
			}
			
			int[] nArrCorr = new int[nRlCnt[0]-1];
			for(i = 0, n = 0; i < nRlCnt[0]; i++) {
				// Entries are moved, not copied, and the old slots are cleared, so only the new
				// arrays hold them.
				if((Rfe[0].p[i] != null) && (i != nIUN)) {		
	    			claReqNew[0].p[n] = Rfe[0].p[i];
	    			Rfe[0].p[i] = null;
	    			if(
	      				(elements2Sb[0].p[i] != null)
	    			) {
		      			claNamesNew[0].p[n] = elements2Sb[0].p[i];
						elements2Sb[0].p[i] = null;
	    			}
	    			// Maps the kept entries one to one, in order, to their new positions.
	    			nArrCorr[n] = n;
					n++;
				}
			}
			nRlCnt[0]--;
			byte[][] byNewData = new byte[1][];
			byNewData[0] = null;
			int[] pnNewDataLength = new int[1];
			pnNewDataLength[0] = 0;
			Large_cert_warning.m_check_cert_len(claReqNew[0], nRlCnt[0]);
			// Re-encodes the remaining requests with the same password, fb_u value and file type;
			// the descriptor changes only if this succeeds.
			nRc = hsslglib.H5H(
				pbyPwSnk,
				0,
				pbyPwSnk.length,
				fb_u[0],
				pCmFileDesc[0].nFileType,
				nRlCnt[0],
				nArrCorr,
				claReqNew[0],
				claNamesNew[0],
				byNewData,
				pnNewDataLength
				);
			if(nRc < 0) {
	    		return(nRc); 
			}
			pCmFileDesc[0].byData = byNewData[0];
			pCmFileDesc[0].nDataLength = pnNewDataLength[0];
			pCmFileDesc[0].bModified = true;
		}
	
		return(nRc);
   	}

  /**
   * Returns the table index of the first file descriptor whose correlation list holds alEl's hash
   * ID, or -1 when none does or the lookup fails.
   */
  private int
  getCorrFDIdx(
     CmFileDesc alEl
    ) {
    int[]                     nTabCnt = new int[1];
    nTabCnt[0] = -1;
    CmFileDesc[]              cFrC = new CmFileDesc[1];
    cFrC[0] = null;
    int[]                     kCurrEcsTL = new int[1];
    kCurrEcsTL[0] = -1;
    int                       cKf=-1;
    int                       n1, nR;

	// Type 4 of alEl selects table 2; otherwise the type of this panel's own first descriptor
	// picks table 1 or 0.
	if(alEl.nFileType == 4) {
		n1=2;
	}
	else if(pclaFileDesc[0].nFileType == 3) {
		n1=1;
	}
	else {
		n1=0;
	}
	// Called first with only a count holder to learn how many entries table n1 has, then once per
	// index to fetch each descriptor and its table index.
	nR = ((SecuMgr)fParentFrame).getTypeSelFileDesc(n1, 0, nTabCnt, null, null);
	if(nR < 0) {
		return(-1);
	}
	if(nR > 0) {
		for(int i = 0; i < nTabCnt[0]; i++) {
			if(((SecuMgr)fParentFrame).getTypeSelFileDesc(n1, i, null, cFrC, kCurrEcsTL) > 0) {
				if(cFrC[0].pnCorrList != null) {
     				for(int m=0; m<cFrC[0].pnCorrList.length; m++) {
	      				if(cFrC[0].pnCorrList[m] == alEl.nHashID) {
							cKf=kCurrEcsTL[0];
		    				break;
	      				}
					}
				}
				if(cKf >= 0) {
					break;
				}
			}
		}
	}
   	if(cKf >= 0) {
      return(cKf);
    }
    return(-1);
  }

/*
 * Creates a new certificate with its key pair and appends it to the certificate database described
 * by the parent frame's file descriptor. A modal loop collects the certificate fields
 * (EnterCertDlg), generated key parameters (ScParamGen) and an alias name (AliasNameDlg). The
 * existing database is then decoded with the file password, and an x1 structure is built field by
 * field and encoded. The encoding is appended to copies of the content and alias descriptor
 * arrays, and the file bytes are rebuilt with hsslglib.H5H. The descriptor arrays, index array,
 * entry count and file descriptor are shared fields, and only a fully successful run replaces
 * them.
 */
	/**
	 * Returns -1 for a negative index and -2 for a null output array, passes through any negative
	 * lookup code, and otherwise returns 0 with the name in pcorrFileName[0].
	 */
	private int getCorrFdFilename(int nCorrFileIdx, String[] pcorrFileName)
	{
		CmFileDesc[] pclaFileDescIt = new CmFileDesc[1];
		pclaFileDescIt[0] = null;

		if(nCorrFileIdx < 0)
		{
			return	-1;
		}
		if(pcorrFileName == null)
		{
			return	-2;
		}
		int	nTmpRetc0 = ((SecuMgr)(fParentFrame)).getFileDescFromIndex(nCorrFileIdx, pclaFileDescIt);
		if(nTmpRetc0 < 0)
		{
			return	nTmpRetc0;
		}
		pcorrFileName[0] = new String(pclaFileDescIt[0].szFileName);
		return 0;
	}

	/**
	 * Every early return leaves the shared fields untouched, because they are only reassigned
	 * after H5H succeeds.
	 */
	private void JBtnCssCert_actionPerformed(ActionEvent e)
	{
		// The one-element outer arrays act as out-parameters that EnterCertDlg fills.
		String[][]        pchFieldTexts = new String[1][EnterCertDlg.nStringArSize]; // cert field texts
		int[][]           pnFieldValues = new int[1][7];// cert field values
		long[][]          plFieldValues = new long[1][2];// cert validity dates in ms UTC

		pnFieldValues[0][2] = -1; // !!sty uninitialized 

		int               nTmpKeyAlg1 = -1;
		int               nTmpKeyAlg2 = 0;
		int[]             pnDlgReturn = new int[1];
		Object[]          pOutputTmp = null;
		int               fgextraparamgen = 0;
		String[][]        paliasraw = new String[1][];
		paliasraw[0] = null;
		String[]          paliastxt = new String[1];
		paliastxt[0] = null;
		int[]             pnTmpRetc0 = new int[1];

		fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		// Field 0 later becomes NewCert.iVer and is encoded with H2D when nonzero; 2 is the value
		// the dialog starts from.
		pnFieldValues[0][0] = 2;
		pnDlgReturn[0] = -1;
		// Repeats the dialogs while the alias step reports a positive pretc, which sends the user
		// back to the certificate dialog; a pretc of 0 leaves the loop.
		do
		{
			pnTmpRetc0[0] = -1;
			try
			{
				EnterCertDlg	EnterCertDlgIt = new EnterCertDlg(fParentFrame, claFSwiTo, 0, pclaFileDesc[0].nFileType, pchFieldTexts, pnFieldValues, plFieldValues, 0, pnTmpRetc0);
				EnterCertDlgIt.setModal(true);
				EnterCertDlgIt.setVisible(true);
			}
			catch(Exception eam)
			{
				showErrorMsgDialog(50, 0);
				pnTmpRetc0[0] = -1;
			}
			// Zero or negative means the dialog was cancelled or failed, so nothing is created.
			if(pnTmpRetc0[0] <= 0)
			{
				return;
			}
			// key parameters have to be generated again when the key settings change
			if(pnFieldValues[0][1] != nTmpKeyAlg1)
			{
				// On the first pass fgextraparamgen is already 0, so parameters are always
				// generated once; later passes regenerate them only if field 1 or 3 changed.
				nTmpKeyAlg1 = pnFieldValues[0][1];
				fgextraparamgen = 0;
			}
			if(pnFieldValues[0][3] != nTmpKeyAlg2)
			{
				nTmpKeyAlg2 = pnFieldValues[0][3];
				fgextraparamgen = 0;
			}
			if(fgextraparamgen == 0)
			{
				// Negative is an error and zero means no seed; both abort before key generation.
				int	nretc_m_seed_rgen = FocPaDlg.m_seed_random_generator(fParentFrame, claFSwiTo);
				if(nretc_m_seed_rgen < 0)
				{
					showErrorMsgDialog(99, nretc_m_seed_rgen);
					return;
				}
				if(nretc_m_seed_rgen == 0)
				{
					// no seed available
					showErrorMsgDialog(98, 0);
					return;
				}
				// pOutputTmp[0] receives the key object, later cast to r3 when field 1 is 0 or to
				// d1 when it is 2.
				pOutputTmp = new Object[1];
				pnDlgReturn[0] = 0;
				try
				{
					ScParamGen	ScParamGenIt = new ScParamGen(fParentFrame, false, pclaFileDesc[0].nFileType, nTmpKeyAlg1, nTmpKeyAlg2, pOutputTmp, null, pnDlgReturn);
					ScParamGenIt.setModal(true);
					ScParamGenIt.setVisible(true);
				}
				catch(Exception eam)
				{
					showErrorMsgDialog(51, 0);
					pnDlgReturn[0] = -1;
				}
				if(pnDlgReturn[0] <= 0)
				{
					return;
				}
				fgextraparamgen = 1;
			}
			// Existing alias names are fetched once and reused on later passes.
			if(paliasraw[0] == null)
			{
				returnCertAliasNames(pi2NameDescArr[0], paliasraw);
			}

			pnDlgReturn[0] = -1;

			// pnDlgReturn[0] comes back as the byte count to decode as UTF-8 from the returned
			// array.
			byte[]	aliasnamebytes = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo, pchFieldTexts[0][0] // string with alias name from alias name dialog
				, plFieldValues[0][1], pnDlgReturn);
			if(aliasnamebytes != null && pnDlgReturn[0] > 0)
			{
				try
				{
					paliastxt[0] = new String(aliasnamebytes, 0, pnDlgReturn[0], "UTF8");
				}
				catch(Throwable e22)
				{
					paliastxt[0] = null;
				}
			}

			// Without a usable proposed alias, text 0 is used as the alias.
			if(paliastxt[0] == null)
			{
				paliastxt[0] = new String(pchFieldTexts[0][0]);	// subject name as string
			}

			aliasnamebytes = null;

			fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			pnDlgReturn[0] = 0;

			pnTmpRetc0[0] = -1;

			int	nretc_getAliasName = AliasNameDlg.getAliasName_ImportOrCreate(fParentFrame, claFSwiTo	// pclaSwiTo
				, 5 // nmode 5
				, paliasraw[0] 		// pchaliasthere
				, pnTmpRetc0 		// pretc
				, paliastxt); 			// pchaliasout

			// The function result signals errors, while pretc signals the user's choice: negative
			// to cancel, positive to go round the loop again, zero to proceed.
			if(nretc_getAliasName < 0)
			{
				showErrorMsgDialog(52, nretc_getAliasName);
				return;
			}
			if(pnTmpRetc0[0] < 0)
			{
				return; // alias name input cancelled or failed
			}
			if(pnTmpRetc0[0] > 0)
			{
				pnDlgReturn[0] = 1;
			}
			else
			{
				pnDlgReturn[0] = pnTmpRetc0[0];
			}
		}
		while(pnDlgReturn[0] > 0);

		// From here on the code is non-interactive; any failure shows an error code and returns.
		fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// ==== cert meta-data, asn1 ==== =====================
		x1[]	pcl_x1_write_tmp_1 = new x1[1];		// certificate structure, decoded form
		int 	nretc_H1o0 = -1;
		int	nretc_H2D = -1;
		byte[][]	pDatA = new byte[1][];		// octet string data, finally the certificate's ASN.1 encoding
		pDatA[0] = null;
		int[]	pnDatALen = new int[1];pnDatALen[0] = -1;
		byte[][] daer_for_KeyIdentifier = new byte[1][];daer_for_KeyIdentifier[0] = null;
		i2[]	pSeq = new i2[1];   	// sequence used for encoding in i2 structure format
		i2[]	pID_Str = new i2[1];
		x5dn[]	pcl_x5dn_write_1 = new x5dn[1];
		int[][] pnUTCTime = new int[1][];			// array to hold the date-time components
		r3	prsapri = null;
		d1  	pdsapri = null;

		int nMaxDecIndic;
		// Types 3 and 12 decode with indicator 0, type 4 with 1; any other file type is refused.
		if(pclaFileDesc[0].nFileType == 3 || pclaFileDesc[0].nFileType == 12)
		{
			nMaxDecIndic = 0;
		}
		else
		if(pclaFileDesc[0].nFileType == 4)
		{
			nMaxDecIndic = 1;
		}
		else
		{
			showErrorMsgDialog(53, -10);
			return;
		}

		// convert password in form of string, which must be converted to byte codes, to java byte array
		byte[] pchTmpData = new byte[pclaFileDesc[0].pcPassword[0].length];
		String strTmp = new String(pclaFileDesc[0].pcPassword[0]);
		byte[]	pcPwdMatchActPwdBytes = null;	// array to hold password in byte-coded form
		try
		{
			// The String's bytes in the platform default charset serve as the password for both
			// H1ra calls, the certificate encoding and H5H.
			pcPwdMatchActPwdBytes = strTmp.getBytes();
		}
		catch(Exception eam)
		{
			pcPwdMatchActPwdBytes = null;
		}
		if(pcPwdMatchActPwdBytes == null) // password not convertible
		{
			showErrorMsgDialog(54, -11);
			return;
		}

		ct[]	pclaC_ct_read_tmp_1 = new ct[1] ;
		pclaC_ct_read_tmp_1[0] = null;
		// Decodes the current database to obtain its counts and the existing certificates, which
		// the serial number check needs.
		int 	nretc_H1ra = h1.H1ra(pi2Asn1ContDescArr[0], 2 // eacas, external alias asn.1 description = 2
			, 3 // dbti, decoding bit information, 3 for private keys and certificates
			, nMaxDecIndic 
			, pcPwdMatchActPwdBytes 
			, pcPwdMatchActPwdBytes.length 
			, pclaC_ct_read_tmp_1);
		if(nretc_H1ra != 0)
		{
			showErrorMsgDialog(55, nretc_H1ra);
			return; // function returned nonzero
		}

		// A mismatch means the stored count and the descriptor array disagree, so adding an entry
		// would misplace it.
		if(pnEntryCnt[0] != pclaC_ct_read_tmp_1[0].cn) // consistency check
		{
			showErrorMsgDialog(55, -16);
			return; // wrong data number out
		}

		// Baseline totals: after the new entry is appended and decoded again, the total and rc
		// must both have grown, e.g. total 3 and rc 1 must become at least 4 and 2.
		int		ntiPcl = pclaC_ct_read_tmp_1[0].rc + pclaC_ct_read_tmp_1[0].sc + pclaC_ct_read_tmp_1[0].rsc + pclaC_ct_read_tmp_1[0].dsc + pclaC_ct_read_tmp_1[0].dhrc + pclaC_ct_read_tmp_1[0].dhdc;		
		int 	ntiRC = pclaC_ct_read_tmp_1[0].rc;		
		// H1o0 supplies the empty x1 that the following steps fill.
		nretc_H1o0  = h1.H1o0(pcl_x1_write_tmp_1);
		if(nretc_H1o0 != 0)
		{
			showErrorMsgDialog(56, nretc_H1o0);
			return; // function returned nonzero
		}
		x1	NewCert = pcl_x1_write_tmp_1[0];

		// A version of 0 writes no version field; otherwise H2D encodes the value and H1G stores
		// it in NewCert.Ver.
		if(pnFieldValues[0][0] != 0)
		{
			nretc_H2D = h1.H2D(pnFieldValues[0][0], pDatA, pnDatALen);
			if(nretc_H2D != 0)
			{
				showErrorMsgDialog(57, nretc_H2D);
				return;
			}
			int	ntmpRetcH1G = h1.H1G(NewCert.Ver.p, 0, pDatA[0], 0, pnDatALen[0], 1); // Mode bit 0, set
			if(ntmpRetcH1G != 0)
			{
				showErrorMsgDialog(58, ntmpRetcH1G);
				return;
			}
		}

		NewCert.iVer = pnFieldValues[0][0];

		// Serials are 5 bytes long, written into a 6-byte buffer.
		pDatA[0] = new byte[6];
		pnDatALen[0] = 5;
		int	nSerialTries = 0;
		int	nretc_checkNewSerialNumber;
		// create random serial numbers until one is not used yet, giving up after a bounded number of attempts
		do
		{
			pnDlgReturn[0] = -1;
			nretc_H2D = claFSwiTo.createSerialNumber(pDatA[0], pnDatALen[0]);
			if(nretc_H2D != 0)
			{
				if(nretc_H2D < -10) // error rather than no-rng-data error
				{
					showErrorMsgDialog(57, nretc_H2D);
				}
				else
				{
					showErrorMsgDialog(76, nretc_H2D);
				}
				return;
			}
			++nSerialTries;
			nretc_checkNewSerialNumber = CmFileDesc.checkNewSerialNumber(pclaC_ct_read_tmp_1[0], pDatA[0], pnDatALen[0], pnDlgReturn);
		}
		while((nretc_checkNewSerialNumber != 0 || pnDlgReturn[0] != 0) && nSerialTries < 16112);

		if(pnDlgReturn[0] != 0)
		{
			showErrorMsgDialog(59, nretc_checkNewSerialNumber);
			return;
		}

		pSeq[0] = null;
		// Wraps the serial bytes in an i2 descriptor so they can be copied into NewCert.Ser.
		int nretc_H1I = h1.H1I(pDatA[0], 0, pnDatALen[0], 0, 1, pSeq);
		if(nretc_H1I != 0)
		{
			showErrorMsgDialog(60, nretc_H1I);
			return;
		}
		int ntmpRetcAllCopyDat = hasn1hli.AllocCopyDatArrayDesc(pSeq[0], NewCert.Ser);
		if(ntmpRetcAllCopyDat != 0)
		{
			showErrorMsgDialog(61, ntmpRetcAllCopyDat);
			return;
		}

		pSeq[0].f &= ~1;
		h1.H1C(pSeq[0]);
		// Pty and Sal both take the key algorithm from field 1.
		NewCert.Pty = pnFieldValues[0][1];
		NewCert.Sal = pnFieldValues[0][1];
		NewCert.Sty = pnFieldValues[0][2];

		// An 18-slot i2 receives the subject name texts, each placed at the slot that
		// PaKo.pnReqStringSortArray gives for text m.
		int ntmpRetcAllRdnSeq = h1.H1D(pID_Str, 18);
		if(ntmpRetcAllRdnSeq != 0)
		{
			showErrorMsgDialog(62, ntmpRetcAllRdnSeq);
			return;
		}

		pID_Str[0].f |= 1;

		// from subject name texts, create i2 from it, assign alias-name string to ber-data
		for(int m = 0; m < PaKo.pnReqStringSortArray.length; ++m)
		{
			pDatA[0] = CmFileDesc.fromJavaStringToStringArray(pchFieldTexts[0][m]);

			pID_Str[0].p[PaKo.pnReqStringSortArray[m]].b = pDatA[0];
			// A null text gives an empty slot of length 0.
			if(pDatA[0] == null)
			{
				pID_Str[0].p[PaKo.pnReqStringSortArray[m]].l = 0;
			}
			else
			{
				pID_Str[0].p[PaKo.pnReqStringSortArray[m]].l = pDatA[0].length;
			}
			pID_Str[0].p[PaKo.pnReqStringSortArray[m]].o = 0;
		}

		int ntmpRetcFromStringArrayToASN1DN = hasn1hli.FromStringArrayToASN1_DN(pID_Str[0], 0
			, pcl_x5dn_write_1); 
		if(ntmpRetcFromStringArrayToASN1DN != 0)
		{
			showErrorMsgDialog(63, ntmpRetcFromStringArrayToASN1DN);
			return;
		}

		NewCert.SRD = pcl_x5dn_write_1[0];

		ntmpRetcAllRdnSeq = h1.H1D(pSeq, NewCert.SRD.c);
		if(ntmpRetcAllRdnSeq != 0)
		{
			showErrorMsgDialog(62, ntmpRetcAllRdnSeq);
			return;
		}

		pSeq[0].f |= 1;
		// The issuer name is produced by copying the subject name, so both carry the same content.
		ntmpRetcAllCopyDat = hasn1hli.AllocCopyX501DnDesc(NewCert.SRD, pcl_x5dn_write_1[0]);
		if(ntmpRetcAllCopyDat != 0)
		{
			showErrorMsgDialog(61, ntmpRetcAllCopyDat);
			return;
		}

		NewCert.IRD = pcl_x5dn_write_1[0];

		pnUTCTime[0] = new int[8];

		// Milliseconds are converted to seconds before splitting into the 8-int time array, e.g.
		// 1500 ms becomes 1 s.
		int ntmpRetcH1y1 = h1.H1y1(plFieldValues[0][0] / 1000L, 1, pnUTCTime[0]);
		if(ntmpRetcH1y1 != 0)
		{
			showErrorMsgDialog(64, ntmpRetcH1y1);
			return;
		}

		int ntmpToASNTimeThere = hasn1hli.ToASN1_TimeString(pnUTCTime[0], 1, pSeq);
		// Format 1 is tried first; only the -2601 result falls back to format 2, while any other
		// nonzero result is an error.
		if(ntmpToASNTimeThere == -2601) // retry with time format 2
		{
			ntmpToASNTimeThere = hasn1hli.ToASN1_TimeString(pnUTCTime[0], 2, pSeq);
			if(ntmpToASNTimeThere != 0)
			{
				showErrorMsgDialog(65, ntmpToASNTimeThere);
				return;
			}
		}
		else if(ntmpToASNTimeThere != 0)
		{
			showErrorMsgDialog(65, ntmpToASNTimeThere);
			return;
		}
		ntmpRetcAllCopyDat = hasn1hli.AllocCopyDatArrayDesc(pSeq[0], NewCert.NBe);
		if(ntmpRetcAllCopyDat != 0)
		{
			showErrorMsgDialog(61, ntmpRetcAllCopyDat);
			return;
		}

		// The same steps turn field 1, the end of validity, into NAf as field 0 became NBe.
		ntmpRetcH1y1 = h1.H1y1(plFieldValues[0][1] / 1000L, 1, pnUTCTime[0]);
		if(ntmpRetcH1y1 != 0)
		{
			showErrorMsgDialog(64, ntmpRetcH1y1);
			return;
		}

		ntmpToASNTimeThere = hasn1hli.ToASN1_TimeString(pnUTCTime[0], 1, pSeq);
		if(ntmpToASNTimeThere == -2601) // retry with time format 2
		{
			ntmpToASNTimeThere = hasn1hli.ToASN1_TimeString(pnUTCTime[0], 2, pSeq);
			if(ntmpToASNTimeThere != 0)
			{
				showErrorMsgDialog(65, ntmpToASNTimeThere);
				return;
			}
		}
		else if(ntmpToASNTimeThere != 0)
		{
			showErrorMsgDialog(65, ntmpToASNTimeThere);
			return;
		}
		ntmpRetcAllCopyDat = hasn1hli.AllocCopyDatArrayDesc(pSeq[0], NewCert.NAf);
		if(ntmpRetcAllCopyDat != 0)
		{
			showErrorMsgDialog(61, ntmpRetcAllCopyDat);
			return;
		}

		pnUTCTime[0] = null;

		int ntmpRetcFrom_Priv_Params_To = -1;
		// Only algorithms 0 and 2 are handled; any other value leaves -1 and ends with error 66.
		switch(pnFieldValues[0][1])
		{
			case 0: // RSA
				prsapri = (r3)(pOutputTmp[0]);
				ntmpRetcFrom_Priv_Params_To = hasn1hli.FromRSAPrivParamsToArrayDesc(prsapri, pSeq);
				break;
			case 2: // DSA
				pdsapri = (d1)(pOutputTmp[0]);
				ntmpRetcFrom_Priv_Params_To = hasn1hli.FromDSAPrivParamsToArrayDesc(pdsapri, pSeq);
				break;
		}
		if(ntmpRetcFrom_Priv_Params_To != 0)
		{
			showErrorMsgDialog(66, ntmpRetcFrom_Priv_Params_To);
			return;
		}

		// pKy receives the private key encoding, and the next switch produces the public
		// parameters for SPar from the same key object.
		NewCert.pKy = pSeq[0]; // assign

		int ntmpRetcFrom_ToPubParBytes = -1;
		switch(pnFieldValues[0][1])
		{
			case 0: // RSA
				ntmpRetcFrom_ToPubParBytes = hasn1hli.FromRSAPubParamsToArrayDesc(prsapri, pSeq);
				break;
			case 2: // DSA
				ntmpRetcFrom_ToPubParBytes = hasn1hli.FromDSAPubParamsToArrayDesc(pdsapri, pSeq);
				break;
		}
		if(ntmpRetcFrom_ToPubParBytes != 0)
		{
			showErrorMsgDialog(67, ntmpRetcFrom_ToPubParBytes);
			return;
		}

		NewCert.SPar = pSeq[0];
		int	naliasnamelen = 0;
		byte[] paliasnamebytes = null;
		// Alias bytes are UTF-8; on failure the entry is stored with no alias bytes and a length
		// of 0.
		if(paliastxt[0].length() > 0)
		{
			try
			{
				paliasnamebytes = paliastxt[0].getBytes("UTF8");
				naliasnamelen = paliasnamebytes.length; // associate alias name to cert bytes
			}
			catch(Throwable e23)
			{
				paliasnamebytes = null;
				naliasnamelen = 0;
			}
		}

		// Key usage and extended key usage are set only when iVer is neither 0 nor 1.
		if(NewCert.iVer != 0 && NewCert.iVer != 1)
		{
			NewCert.BCM = 2;	// if ca certificate at any case
			NewCert.BCP = -1;

			if(pnFieldValues[0][5] != 0)
			{
				// Bit 0 is always added to the chosen bits; BCM gains bit 0 only with the
				// cert-sign bit and a nonzero field 4, e.g. field 5 = 0x04000000 and field 4 = 1
				// give KUF 0x04000001 and BCM 3.
				NewCert.KUF = pnFieldValues[0][5] | 0x00000001; 
				if((pnFieldValues[0][5] & 0x04000000) != 0) // bit of cert sign
				{
					if(pnFieldValues[0][4] != 0)
					{
						NewCert.BCM |= 1; 
					}
				}
			}
			else
			{
				NewCert.KUF = 0; // no key usage bits selected
			}

			if(pnFieldValues[0][6] != 0)
			{
				NewCert.EKU = -0x7fffffff;
				NewCert.PXKP = pnFieldValues[0][6];
			}
			else
			{
				NewCert.EKU = 0;
				NewCert.PXKP = 0;
			}
		}

		// Text 16 holds the subject alternative names; failure gets its own explanatory message.
		int	ntmpRetcSetAltDNsNames = hasn1hli.m_set_alt_dns_names(NewCert, pchFieldTexts[0][16]);
		if(ntmpRetcSetAltDNsNames != 0)
		{
			JOptionPane.showMessageDialog(this, "<html><body><p style='width: 300px;'>"
				+ "An error was detected when processing the subject alternative names. Check, that they only use ASCII symbols, are no more than 255 characters each and are separated by spaces"
				+ "</p></body></html>", "Subject alternative name error"
				, JOptionPane.ERROR_MESSAGE, claFSwiTo.getHLSecuIcon(0x1c));
			return;
		}

		// Encodes the complete certificate into pDatA and pnDatALen as entry number pnEntryCnt[0]
		// + 1, with the alias bytes attached.
		ntmpRetcFrom_ToPubParBytes =hasn1hli.FromCertStrucToASN1Cert(NewCert, 2, pnEntryCnt[0] + 1, prsapri, pdsapri, pcPwdMatchActPwdBytes, pcPwdMatchActPwdBytes.length, 5, 3
			, paliasnamebytes // alias name bytes
			, naliasnamelen
			, 1, 1, pDatA, pnDatALen);
		if(ntmpRetcFrom_ToPubParBytes != 0)
		{
			showErrorMsgDialog(68, ntmpRetcFrom_ToPubParBytes);
			return;
		}

		i2[]	pi2NewAsn1ContDescArr = new i2[1];
		pi2NewAsn1ContDescArr[0] = null;
		// The new array is one slot longer; H1L copies the existing entries, and the last slot
		// then receives the new encoding.
		ntmpRetcAllRdnSeq = h1.H1D(pi2NewAsn1ContDescArr, pnEntryCnt[0] + 1);
		if(ntmpRetcAllRdnSeq != 0)
		{
			showErrorMsgDialog(62, ntmpRetcAllRdnSeq);
			return;
		}

		int	ntmpRetcH1L = h1.H1L(pi2Asn1ContDescArr[0], 0, pi2NewAsn1ContDescArr[0], 0, pnEntryCnt[0], 0); // continuous asn.1 desc array
		if(ntmpRetcH1L != 0)
		{
			showErrorMsgDialog(69, ntmpRetcH1L);
			return;
		}

		pi2NewAsn1ContDescArr[0].p[pnEntryCnt[0]].b = pDatA[0];
		pi2NewAsn1ContDescArr[0].p[pnEntryCnt[0]].o = 0;
		pi2NewAsn1ContDescArr[0].p[pnEntryCnt[0]].l = pnDatALen[0];

		i2[]	pi2NewAsn1ContDescArr2 = new i2[1];
		pi2NewAsn1ContDescArr2[0] = null;
		// The alias array is extended the same way, so each alias stays at the same position as
		// its certificate.
		ntmpRetcAllRdnSeq = h1.H1D(pi2NewAsn1ContDescArr2, pnEntryCnt[0] + 1);
		if(ntmpRetcAllRdnSeq != 0)
		{
			showErrorMsgDialog(62, ntmpRetcAllRdnSeq);
			return;
		}

		ntmpRetcH1L = h1.H1L(pi2NameDescArr[0], 0, pi2NewAsn1ContDescArr2[0], 0, pnEntryCnt[0], 0); // continuous asn.1 desc array
		if(ntmpRetcH1L != 0)
		{
			showErrorMsgDialog(69, ntmpRetcH1L);
			return;
		}

		pi2NewAsn1ContDescArr2[0].p[pnEntryCnt[0]].b = paliasnamebytes;
		pi2NewAsn1ContDescArr2[0].p[pnEntryCnt[0]].o = 0;
		pi2NewAsn1ContDescArr2[0].p[pnEntryCnt[0]].l = naliasnamelen;

		// Copies the index array and appends the new count, e.g. 3 entries [a,b,c] become
		// [a,b,c,4].
		int[]	pmnIndexArray = new int[pnEntryCnt[0] + 1];
		int		ntmplrun;		// temporary loop run for a for loop
		for(ntmplrun = 0; ntmplrun < pnEntryCnt[0]; ++ntmplrun)
		{
			pmnIndexArray[ntmplrun] = ppnIndexArray[0][ntmplrun];
		}
		int	nNewEntryCnt = pnEntryCnt[0] + 1;
		pmnIndexArray[ntmplrun] = nNewEntryCnt;

		pclaC_ct_read_tmp_1[0] = null;
		// Decodes the extended array again to confirm the new entry reads back before anything is
		// committed.
		nretc_H1ra = h1.H1ra(pi2NewAsn1ContDescArr[0], 2 // eacas, external alias asn.1 description = 2
			, 3 // dbti
			, nMaxDecIndic , pcPwdMatchActPwdBytes // pcpwd
			, pcPwdMatchActPwdBytes.length // nlenpwd
			, pclaC_ct_read_tmp_1);
		if(nretc_H1ra != 0)
		{
			showErrorMsgDialog(70, nretc_H1ra);
			return;
		}
		int     ntiPcl2 = pclaC_ct_read_tmp_1[0].rc + pclaC_ct_read_tmp_1[0].sc + pclaC_ct_read_tmp_1[0].rsc + pclaC_ct_read_tmp_1[0].dsc + pclaC_ct_read_tmp_1[0].dhrc + pclaC_ct_read_tmp_1[0].dhdc;
		if(ntiPcl2 <= ntiPcl)
		{
			showErrorMsgDialog(71, -28);
			return;
		}

		if(pclaC_ct_read_tmp_1[0].rc <= ntiRC)
		{
			showErrorMsgDialog(71, -25);
			return;
		}
		// The new total of the six counts, not nNewEntryCnt, becomes the stored entry count.
		int nPcl = ntiPcl2;
		// password expiration in minutes
		int nPwExpMinutes = (int)(lPwdExpUTC / 60000L); 
		byte[][] pbyNewData = new byte[1][];
		pbyNewData[0] = null;
		int[]    pnTmplSize = new int[1]; 		// temporary length of data returned from hsslghlib c h5h function
		pnTmplSize[0] = 0;

		Large_cert_warning.m_check_cert_len(pi2NewAsn1ContDescArr[0], nNewEntryCnt);

		// Builds the new file bytes from the password, expiry, file type, index array and both
		// descriptor arrays; only a negative result is treated as failure.
		int ntmpRetcHsslgH5h = hsslglib.H5H(pcPwdMatchActPwdBytes, 0, pcPwdMatchActPwdBytes.length, nPwExpMinutes, pclaFileDesc[0].nFileType
			, nNewEntryCnt, pmnIndexArray 
			, pi2NewAsn1ContDescArr[0], pi2NewAsn1ContDescArr2[0], pbyNewData, pnTmplSize);
		if(ntmpRetcHsslgH5h < 0)
		{
			showErrorMsgDialog(72, ntmpRetcHsslgH5h);
			return;
		}
		// Commit point: the shared state is replaced only here, and bModified marks the file
		// descriptor as changed.
		pi2Asn1ContDescArr = pi2NewAsn1ContDescArr;
		pi2NameDescArr = pi2NewAsn1ContDescArr2;
		ppnIndexArray[0] = pmnIndexArray;
		pnEntryCnt[0] = nPcl;
		pclaFileDesc[0].byData = pbyNewData[0];
		pclaFileDesc[0].nDataLength = pnTmplSize[0];
		pclaFileDesc[0].bModified = true; // indicates certificate has changed
		updateDeleteCertsJList();
		if(pclaC_ct_read_tmp_1 != null)
		{
			if(pnEntryCnt[0] > 0)
			{
				fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// The decoded certificate at the last position under the new count has Ppt set to
				// -1 and pKy cleared on this decoded copy before it is imported into the client
				// database for file types 3 and 12.
				x1	x1_read_temp_1 = pclaC_ct_read_tmp_1[0].pCl[pnEntryCnt[0] - 1];
				x1_read_temp_1.Ppt = -1;
				x1_read_temp_1.pKy = null; 
				if(pclaFileDesc[0].nFileType == 3)
				{
					importSrvrCertToClntDb(x1_read_temp_1, paliastxt[0], 4); 
					((SecuMgr)fParentFrame).processJTreeFullUpdate();
				}
				else if(pclaFileDesc[0].nFileType == 12)
				{
					importSrvrCertToClntDb(x1_read_temp_1, paliastxt[0], 12); 
					((SecuMgr)fParentFrame).processJTreeFullUpdate();
				}
			}
		}
		((SecuMgr)(fParentFrame)).processJTreeUpdate();
		return;
	}

/*
 * Imports a server certificate into client certificate database files that the user picks.
 * Candidate files of the requested database type come from the parent SecuMgr frame, and the file
 * whose hash ID matches pclaFileDesc[0] is left out. The user chooses among them in a modal
 * UniCertLstDlg. Each chosen file is decoded with its stored password and its existing entries are
 * compared with the certificate. Where a new record is needed, it is built under a unique alias
 * and the whole file is re-encoded back into its descriptor. Every failure shows an error dialog
 * and returns a negative code, 0 means nothing was chosen, and 1 means all choices were processed.
 */
    private int importSrvrCertToClntDb(x1 x1r, String p_sSrvrName, int p_nCertDbType)
    {
        int nStatus;

        // import file
        int[] pnSelectedFiles0 = new int[1];
        // The first getTypeSelFileDesc call passes null descriptor holders and returns the number
        // of candidate indexes through this slot.
        pnSelectedFiles0[0] = -1;
        CmFileDesc[]      cmFileDesc = new CmFileDesc[1];
        cmFileDesc[0] = null;
        nStatus = ((SecuMgr)fParentFrame).getTypeSelFileDesc(p_nCertDbType, 0, pnSelectedFiles0, null, null);
        if (nStatus < 0)
        {
            showErrorMsgDialog(100, nStatus);
            return nStatus;
        }
        // A status of 0 means there is nothing to offer, so the method returns quietly without a
        // dialog.
        if (nStatus == 0) return 0;
        int nfd = 0;
        int nMaxSelectFiles = pnSelectedFiles0[0];
        String[] recdfilelist = new String[nMaxSelectFiles];
        String[] recdfiletype = new String[nMaxSelectFiles];
        int[] recdfilesel = new int[nMaxSelectFiles];
        int[] pnSelectedFiles1 = new int[1];
        for (int i= 0; i < pnSelectedFiles0[0]; i++)
        {
            pnSelectedFiles1[0] = -1;
            // Per-index call that fills cmFileDesc[0] and pnSelectedFiles1[0]; only entries with a
            // positive status go into the dialog lists.
            nStatus = ((SecuMgr)fParentFrame).getTypeSelFileDesc(p_nCertDbType, i, null, cmFileDesc, pnSelectedFiles1);
            if (nStatus > 0)
            {
                // Guards the arrays, which are sized from the first count, in case more entries
                // report success than were announced.
                if (nfd >= nMaxSelectFiles) { break; }
                // check the hashID
                if (!(pclaFileDesc[0].nHashID == cmFileDesc[0].nHashID))
                {
                    recdfilelist[nfd] = new String(cmFileDesc[0].szFileName);
                    recdfiletype[nfd] = new String(cmFileDesc[0].szFullType);
                    // The values the dialog hands back in pnarrSelectFileList are later passed to
                    // getFileDescFromIndex.
                    recdfilesel[nfd++] = pnSelectedFiles1[0];
                }
            }
        }
        int[][] pnarrSelectFileList = new int[1][];
        pnarrSelectFileList[0] = null;
        if (nfd > 0)
        {
            int nDialogType = 1;
            // Database type 12 gets dialog type 4; every other type gets dialog type 1.
            if (p_nCertDbType == 12)
            {
                nDialogType = 4;
            }
            try
            {
                UniCertLstDlg uniCertLstDlg =
                    new UniCertLstDlg(fParentFrame, nDialogType,
                    recdfilelist, recdfiletype, recdfilesel, pnarrSelectFileList);
                uniCertLstDlg.setModal(true);
                uniCertLstDlg.setVisible(true);
            }
            catch (Exception e)
            {
                // Any exception while building or showing the dialog is reported as -137.
                showErrorMsgDialog(101, -137);
                return -137;
            }
        }
        else
        {
            return 0;
        }
        // The dialog leaves the list null when nothing was chosen, which is not an error.
        if (pnarrSelectFileList[0] == null) return 0;


        // These single-slot arrays are output holders, reused and overwritten for each chosen
        // file.
        int errCode = 0;
        byte[]   pbyaux = null;
        int[] pnFType = new int[1];
        pnFType[0] = 0;
        int[][] pcontnam = new int[1][];
        pcontnam[0] = null;
        i2[]  pAr = new i2[1], pData = new i2[1];
        pAr[0] = null; pData[0] = null;
        int[] pRno = new int[1];
        pRno[0] = 0;
        ct[] pcn = new ct[1];
        pcn[0] = null;
        int[] pfSame = new int[1];
        for (int c = 0; c < pnarrSelectFileList[0].length; c++)
        {
            int nPwStrLen1 = -1;
            cmFileDesc[0] = null;
            int cnt = pnarrSelectFileList[0][c];

            // try to open this file
            nStatus = ((SecuMgr)fParentFrame).getFileDescFromIndex(cnt, cmFileDesc);
            if (nStatus < 0)
            {
                showErrorMsgDialog(114, nStatus);
                return nStatus;
            }
            byte[] pbyte1 = new byte[cmFileDesc[0].pcPassword[0].length];
            String pswd1 = new String(cmFileDesc[0].pcPassword[0]);
            byte[] pintpsw = null;
            try
            {
                pintpsw = pswd1.getBytes();
            }
            catch (Exception e)
            {
                pintpsw = null;
            }
            // The header is the first nHeaderLength bytes of byData and the payload is the rest,
            // up to nDataLength. The call yields the file type, the record table, the records,
            // their titles and the record count.
            errCode = hsslglib.H5J(cmFileDesc[0].byData, 0, cmFileDesc[0].nHeaderLength, 
                cmFileDesc[0].byData, cmFileDesc[0].nHeaderLength, 
                cmFileDesc[0].nDataLength - cmFileDesc[0].nHeaderLength, 
                pintpsw, 0, pintpsw.length, cmFileDesc[0].nFileType, 
                pnFType, pcontnam, pAr, pData, pRno);

            if (errCode < 0)
            {
                showErrorMsgDialog(102, errCode);
                return errCode;
            }
            // The decoded record count must match the title count, else -26.
            if (pRno[0] != pData[0].c)
            {
                showErrorMsgDialog(103, -26);
                return -26;
            }

            // parse the container
            errCode = h1.H1ra(pAr[0], 2, 3, 1, pintpsw, pintpsw.length, pcn);
            if (errCode < 0)
            {
                showErrorMsgDialog(104, errCode);
                return errCode;
            }
            // The parsed container must report the same number of entries as records, else -28.
            if (pRno[0] != pcn[0].cn)
            {
                showErrorMsgDialog(105, -28);
                return -28;
            }
            boolean theresame = false;
            int i, ib;
            for (i = 0; i < pcn[0].cn; i++)
            {
                pfSame[0] = -1;
                // pCn holds 8 ints per entry, and slot 3 indexes pCl; for example, entry 2 reads
                // pCn[19].
                ib = pcn[0].pCn[i*8 + 3];
                errCode = h1.H1q(x1r, pcn[0].pCl[ib], 1, pfSame);
                // Stops at the first call error or at the first entry that sets the comparison
                // flag to 0.
                if (errCode != 0 || pfSame[0] == 0)
                    break;
            }
            if (errCode != 0)
            {
                showErrorMsgDialog(106, errCode);
                return errCode;
            }
            // If no entries exist, pfSame keeps its -1 start value, so a new record is still
            // added.
            if (pfSame[0] != 0)
                theresame = true;

            if (theresame)
            {
                String wstr1 = null;
                // cro0 keeps the root count from before pcn is replaced, for the consistency check
                // after reparsing; idco is used only in the log message.
                int cro0 = pcn[0].rc, idco;
                idco = cro0 + pcn[0].sc + pcn[0].rsc + pcn[0].dsc + pcn[0].dhrc + pcn[0].dhdc;
                String[][] pcertalias = new String[1][];
                pcertalias[0] = null;

                returnCertAliasNames(pData[0], pcertalias);

                // find an alias name that is not yet in use
                wstr1 = new String(p_sSrvrName);
                // Case-insensitive search for a free alias. For example, if "srv" and "srv 1" are
                // taken, the passes try "srv", then "srv 1", then settle on "srv 2".
                int ni = 1;
                while (true)
                {
                    int foundso = 0;
                    for (i=0; pcertalias[0] != null && i<pcertalias[0].length; i++)
                    {
                        if (pcertalias[0][i].equalsIgnoreCase(wstr1))
                        {
                            foundso = -1;
                            break;
                        }
                    }
                    if (foundso < 0) // found
                    {
                        StringBuffer sbufu0 = new StringBuffer();
                        sbufu0.append(p_sSrvrName).append(' ');
                        sbufu0.append((new Integer(ni)).toString());
                        wstr1 = new String(sbufu0);
                        ni++;
                    }
                    // The suffix counter is capped so the search cannot loop without end; reaching
                    // the cap returns -999999.
                    if (ni > 999999)
                    {
                        showErrorMsgDialog(17, -999999);
                        return -999999;
                    }
                    if (foundso >= 0)
                        break;
                }
                p_sSrvrName = new String(wstr1);
                char tcc;
                StringBuffer aliasname = new StringBuffer(p_sSrvrName);
                int lth = aliasname.length(); ib = 0;
                pbyaux = new byte[lth];
                try
                {
                    for (i = 0; i < lth; i++)
                    {
                        tcc = aliasname.charAt(i);
                        // Each char is cut to its low 8 bits, so 'é' (0xE9) is kept, but U+0141
                        // becomes 0x41.
                        pbyaux[ib] = (byte) (tcc & 0xff);
                        ib++;
                    }
                    aliasname = null;
                }
                catch (java.lang.StringIndexOutOfBoundsException se)
                {
                    // lth becomes the number of bytes actually written.
                    lth = ib;
                }

               // create a new certificate container
                byte[][] cont2 = new byte[1][];
                cont2[0] = null;
                pfSame[0] = -1;
                // The certificate bytes are taken from x1r.Cer.p[0] (array, offset, length) and
                // the new record number is pRno[0] + 1. The alias bytes are passed along, and the
                // built container comes back in cont2[0], with its length in pfSame[0].
                errCode = hasn1hli.GenIbmContainer 
                (x1r.Cer.p[0].b, x1r.Cer.p[0].o, x1r.Cer.p[0].l, 
                1, pRno[0] + 1, 
                null, null, null, 
                pintpsw, pintpsw.length, 0,
                0, 0, 
                pbyaux, lth, 1, 1,
                cont2, pfSame); 

                if (errCode != 0)
                {
                    showErrorMsgDialog(108, errCode);
                    return errCode;
                }
                // A zero or negative container length is treated as failure, -17.
                if (pfSame[0] <= 0)
                {
                    showErrorMsgDialog(108, -17);
                    return -17;
                }

                // prepare the security records
                i2[] p_blobSecRec = new i2[1];
                // The new record table needs pRno[0] + 1 slots, because the extra slot at index
                // pRno[0] is set by hand below.
                errCode = h1.H1D(p_blobSecRec, pRno[0] + 1);
                if (errCode != 0)
                {
                    showErrorMsgDialog(109, errCode);
                    return errCode;
                }
                // The existing pRno[0] records from pAr[0] go ahead of the new one.
                errCode = h1.H1L(pAr[0], 0, p_blobSecRec[0], 0, pRno[0], 0);
                if (errCode != 0)
                {
                    showErrorMsgDialog(110, errCode);
                    return errCode;
                }
                p_blobSecRec[0].p[pRno[0]].b = cont2[0];
                p_blobSecRec[0].p[pRno[0]].o = 0;
                p_blobSecRec[0].p[pRno[0]].l = pfSame[0];
                // prepare the record titles
                i2[] p_blobRecdTitle = new i2[1];
                errCode = h1.H1D(p_blobRecdTitle, pRno[0] + 1);
                if (errCode != 0)
                {
                    showErrorMsgDialog(109, errCode);
                    return errCode;
                }
                // Titles follow the same layout as the records, so index pRno[0] pairs the new
                // container with its alias.
                errCode = h1.H1L(pData[0], 0, p_blobRecdTitle[0], 0, pRno[0], 0);
                if (errCode != 0)
                {
                    showErrorMsgDialog(110, errCode);
                    return errCode;
                }
                p_blobRecdTitle[0].p[pRno[0]].b = pbyaux;
                p_blobRecdTitle[0].p[pRno[0]].o = 0;
                p_blobRecdTitle[0].p[pRno[0]].l = lth;
                // build the record table, the new record is appended last
                int[] ptb = new int[pRno[0] + 1];
                for (i = 0; i < pRno[0]; i++)
                {
                    ptb[i] = pcontnam[0][i];
                }
                ptb[i] = pRno[0] + 1;
                // parse this container
                pcn[0] = null;
                // The extended record set is reparsed so that the change can be checked before the
                // file is rebuilt.
                errCode = h1.H1ra(p_blobSecRec[0], 2, 3, 1, pintpsw, pintpsw.length, pcn);
                if (errCode != 0)
                {
                    showErrorMsgDialog(111, errCode);
                    return errCode;
                }
                // Adding the certificate must raise the root certificate count above cro0;
                // otherwise the details are logged and -112 is returned.
                if (pcn[0].rc <= cro0)
                {

                    System.out.println("CdbSettings.importSrvrCertToClntDb: number of root certificates inconsistent; root # = " + String.valueOf(cro0) + ", total # = " + String.valueOf(idco) + ".");
                    showErrorMsgDialog(112, -112);
                    return -112;
                }
                // reconstruct all the container
                byte[][] longcer = new byte[1][];
                longcer[0] = null;
                int[] pnslen = new int[1];
                pnslen[0] = 0;
                // Check whether the length of certificate is too large
                Large_cert_warning.m_check_cert_len(p_blobSecRec[0], (pRno[0] + 1));
                
                // Re-encodes all records and titles with the same password and the original type
                // values, giving the new file bytes in longcer[0] and their length in pnslen[0].
                errCode = hsslglib.H5H(pintpsw, 0, pintpsw.length, 
                pnFType[0], cmFileDesc[0].nFileType, 
                (pRno[0] + 1), ptb, p_blobSecRec[0], p_blobRecdTitle[0], 
                longcer, pnslen);
                if (errCode < 0)
                {
                    showErrorMsgDialog(113, errCode);
                    return errCode;
                }
                else
                {
                    // Only the in-memory descriptor is replaced here; bModified marks it as
                    // changed.
                    cmFileDesc[0].byData = longcer[0];
                    cmFileDesc[0].nDataLength = pnslen[0];
                    cmFileDesc[0].bModified = true;
                }
            }
        }
        // Returned after every chosen file has been processed, including files where no record was
        // added.
        return 1;
    }

/*
 * Imports one root certificate from an encoded buffer into the certificate database held by this
 * tabbed settings component, then rebuilds the database's serialized data. The import method
 * decodes the buffer and requires exactly one certificate that has a subject common name and the
 * root flag set. It takes an alias, optionally from a dialog, and then works only on copies of the
 * shared descriptor arrays, order index and entry count. In those copies it drops an equal
 * certificate or one with the same alias, appends a new container entry, regenerates the tree and
 * checks the counts. The fields and the file descriptor are replaced only after the final data
 * generation succeeds, so every earlier error return leaves the shared state as it was.
 */
/**
* Imports a root certificate from the given buffer and adds it to the certificate database.
*
* 0 : Root added
* 10: Root added and an already contained equal certificate removed
* 11: Root added and an older certificate with the same alias name removed
*
* Otherwise an error code, e.g.
*
* -710: Decoding of the data failed
* -711: No certificate found
* -712: Unsupported data type
* -713: CRL can not be added
* -714, -715, -716: CertList invalid
* -717: More than one certificate found
* -720: Certificate has no alias name
* -721: Certificate is not a root
* -722 .. -733: Internal errors
* -734, -735, -736: Error in ProcessInsertionCertListEX
* -737: Error in MatchCerts
* -738, -739: Error in removeCertFromDescArr
* -742, -743: Error in GenIbmContainer
* -744 .. -750: Internal errors
* -751: Error in H5H
* -760: General certificate checking error
* -761: Expired certificate can not replace a good certificate
***/

    protected int checkImportRootCertAndAddToCDb( String pcCallName, byte[][] ppcBuffer, int[] pnDataLen, String[] pcRootAlias, String[][] ppcErrorMsg ) 

    {

    // Holds the status of the latest library call; at the end a non-negative value is replaced by
    // nResult.
    int     nRet = 0;

    // After the duplicate search loop, i is the index of the matching entry that is passed to
    // removeCertFromDescArr.
    int     i = 0,
            j = 0,
            nIndex = 0,
            nResult = 0;

    // Single-element arrays serve as output parameters for the decoder.
    x1[]        ppclX509Cert = new x1[1];
    PK10CREQ[]  ppclPK10CReq = new PK10CREQ[1];
    x1[][]      ppclX509List = new x1[1][];

        ppclX509List[0] = null;

    int[]               pnEntityCnt = new int[1];

        // Seeding with -1 lets unset outputs be detected; for example, pnFileType[0] still being
        // -1 after decoding leads to -711.
        pnEntityCnt[0] = -1;
	int[]               pnType = new int[1];

        pnType[0] = -1;
	int[]               pnFileType = new int[1];

        pnFileType[0] = -1;
	byte                abyData[][] = new byte[1][];

        abyData[0] = null;
	int[]               pnEntitiesRead = new int[1];

        pnEntitiesRead[0] = -1;
	int[]               pnRetInt = new int[1];

        pnRetInt[0] = -1;

    // pcCn[0] receives the subject common name and pcCn[1] the alias reported to the caller.
    String[]    pcCn = new String[2]; 
    int[][]     pnNotAfter = new int[1][];
    // Stays 0 when the certificate has no NotAfter value or that value does not parse.
    long        lExpiryUTC = 0;

        pcCn[0] = null;
        pcCn[1] = null;

    // Outputs are cleared first so that an early return leaves no stale value.
    if ( pcRootAlias != null )

        pcRootAlias[0] = null;

    if ( ppcErrorMsg != null )

        ppcErrorMsg[0] = null;

        // Decodes the whole buffer, pnDataLen[0] bytes from offset 0; the result arrives either as
        // a single certificate or as a list with a count.
        nRet = pemb64.GetDecodeCertOrCertReqDataEX( ppcBuffer[0], 0, pnDataLen[0], 3,

							ppclX509Cert, ppclPK10CReq, ppclX509List, pnEntityCnt, pnType, pnFileType, abyData, pnEntitiesRead );

    // A decoder failure is returned unchanged, not as -710; only the message text uses 710.
    if ( nRet != 0 )

	{

        System.out.println( "CdbSettings: Error -710 " + pcCallName + " pemb64.GetDecodeCertOrCertReqDataEX: " + nRet );

        returnErrorMsgText( 710, nRet, ppcErrorMsg );

	return ( nRet );

	}

   // Fails when the file type was never set, or when there is neither a single certificate nor any
   // list entry.
   if ( pnFileType[0] == -1 || ( ppclX509Cert[0] == null && pnEntityCnt[0] == 0 ) )

	{

        System.out.println( "CdbSettings: Error -711 " + pcCallName + " pemb64.GetDecodeCertOrCertReqDataEX: FileType = " + pnFileType[0] );

        returnErrorMsgText( 711, nRet, ppcErrorMsg );

	return ( -711 );

	}

    // Data types 0 and 3 are rejected with -712; type 6 is rejected with -713.
    if ( pnType[0] == 0 || pnType[0] == 3 )

	{

        System.out.println( "CdbSettings: Error -712 " + pcCallName + " pemb64.GetDecodeCertOrCertReqDataEX: FileType = "
				+ pnFileType[0] + ", DataType = " + pnType[0] );

        returnErrorMsgText( 712, nRet, ppcErrorMsg );

	return ( -712 );

	}

        if ( pnType[0] == 6 ) //CRL

	{

        System.out.println( "CdbSettings: Error -713 "
				+ pcCallName
				+ " pemb64.GetDecodeCertOrCertReqDataEX: FileType = "
				+ pnFileType[0] );

        returnErrorMsgText( 713, nRet, ppcErrorMsg );

	return ( -713 );

        }

	// When only a list came back, it must hold exactly one certificate: a count of 0 or less gives
	// -714, a count of 2 gives -717, a missing list gives -715 and a null first element gives
	// -716.
	if ( ppclX509Cert[0] == null )

	{

        if ( pnEntityCnt[0] <= 0 )

        {

            System.out.println( "CdbSettings: Error -714 "
				+ pcCallName
				+ " pemb64.GetDecodeCertOrCertReqDataEX: CertListCount = "
				+ pnEntityCnt[0] );

            returnErrorMsgText( 714, nRet, ppcErrorMsg );

        return ( -714 );

        }

            if ( pnEntityCnt[0] != 1 )

            {

                System.out.println( "CdbSettings: Error -717 "
                                + pcCallName
                                + " pemb64.GetDecodeCertOrCertReqDataEX: CertListCount = "
                                + pnEntityCnt[0] );

            returnErrorMsgText( 717, nRet, ppcErrorMsg );

        return ( -717 );

            }

        if ( ppclX509List[0] == null )

        {

            System.out.println( "CdbSettings: Error -715 "
				+ pcCallName
				+ " pemb64.GetDecodeCertOrCertReqDataEX: CertListCount = "
				+ pnEntityCnt[0] );

            returnErrorMsgText( 715, nRet, ppcErrorMsg );

        return ( -715 );

        }

		if ( ppclX509List[0][0] == null )

		{

            System.out.println( "CdbSettings: Error -716 "
				+ pcCallName
				+ " pemb64.GetDecodeCertOrCertReqDataEX: CertListCount = "
				+ pnEntityCnt[0] );

            returnErrorMsgText( 716, nRet, ppcErrorMsg );

        return ( -716 );

    	}

        // From here on, only ppclX509Cert[0] is used.
        ppclX509Cert[0] = ppclX509List[0][0];

    }

    // getSubjectCommonName must return a positive value; it fills pcCn[0], which later serves as
    // the stored alias and as the key for the same-alias search.
    if ( getSubjectCommonName( ppclX509Cert, pcCn ) <= 0 )

	{

        System.out.println( "CdbSettings: Error -720 " + pcCallName + " getSubjectCommonName: no alias name found" );

        returnErrorMsgText( 720, nRet, ppcErrorMsg );

	return ( -720 );

	}

    pnNotAfter[0] = null;

    // The expiry is computed only if a NotAfter entry exists; elements 0 to 5 of the parsed array
    // are passed in order.
    if ( ppclX509Cert[0].NAf.c > 0 )

    {

    nRet = hasn1hli.FromASN1_TimeString( ppclX509Cert[0].NAf.p[ 0 ].b, ppclX509Cert[0].NAf.p[ 0 ].o,
					   ppclX509Cert[0].NAf.p[ 0 ].l, pnNotAfter );

    if ( nRet == 0 )

        lExpiryUTC =

            clTFC.getUtcTimeFromFields( fParentFrame, claFSwiTo,

				 pnNotAfter[0][ 0 ], pnNotAfter[0][ 1 ], pnNotAfter[0][ 2 ],

				 pnNotAfter[0][ 3 ], pnNotAfter[0][ 4 ], pnNotAfter[0][ 5 ],

				 nDateFormat, cDateSepChars );

    }

    // Reset so that the dialog's length output can be checked.
    pnRetInt[0] = -1;

    // The dialog starts from the common name and the expiry, and returns alias bytes together with
    // their length in pnRetInt[0].
    byte[] abyAliasInput =

        AliasNameDlg.createAliasNameFromInput( fParentFrame, claFSwiTo, pcCn[ 0 ], lExpiryUTC, pnRetInt );

    // The bytes are decoded only when the length is positive; a null result or a decoding failure
    // leaves pcCn[1] null, so the alias falls back to the common name.
    if ( abyAliasInput != null && pnRetInt[0] > 0 )

	try 

	{

        pcCn[ 1 ] = new String( abyAliasInput, 0, pnRetInt[0], "UTF8" );

    }

    catch ( Throwable cl )

	{

        pcCn[ 1 ] = null;

    }

    if ( pcCn[ 1 ] == null )

	pcCn[ 1 ] = pcCn[ 0 ];

    // The alias is reported before the root check, so the caller receives it even when the result
    // is -721.
    if ( pcRootAlias != null )

        pcRootAlias[0] = new String( pcCn[1] );

    // Bit 1 of Flg must be set; without it the import ends with -721.
    if ( ( ppclX509Cert[0].Flg & 1 ) == 0 )

	{

        System.out.println( "CdbSettings: Error -721 - Certificate \""
			   + pcCn[ 0 ]
			   + "\" in " + pcCallName + " is not a root." );

            returnErrorMsgText( 721, nRet, ppcErrorMsg );

        return ( -721 );

    }

    // work on copies of the current descriptor arrays
    i2[]	ppclASN1ContDescArr = new i2[1];
    // Working copies: every later removal and addition touches only these, not the fields.
    i2[]	ppclNameDescArr = new i2[1];
    int     pnOrderIndex[][] = new int[1][];
	int[]   pnEntryCntDCont = new int[1];

        // The working count is passed to removeCertFromDescArr, which may lower it.
        pnEntryCntDCont[0] = pnEntryCnt[0];

	  // Allocates the copy with the current entry count and then copies that many content
	  // descriptors into it.
	  if ( ( nRet = h1.H1D( ppclASN1ContDescArr, pnEntryCntDCont[0] ) ) != 0 )

      {

        System.out.println( "CdbSettings: Internal error -722 " + pcCallName + " (AllocIDATPARR_Struc)." );

        returnErrorMsgText( 722, nRet, ppcErrorMsg );

        return ( -722 );

      }


    if ( ( nRet = h1.H1L( pi2Asn1ContDescArr[0], 0,

					ppclASN1ContDescArr[0], 0, pnEntryCntDCont[0], 0 ) ) != 0 )

	{

        System.out.println( "CdbSettings: Internal error -723 " + pcCallName + " (AllocCopyDatArrayToDatArray)." );

        returnErrorMsgText( 723, nRet, ppcErrorMsg );

	return ( -723 );

	}

	// The name descriptors are copied the same way, so the two arrays stay index-aligned.
	if ( ( nRet = h1.H1D( ppclNameDescArr, pnEntryCntDCont[0] ) ) != 0 )

    {

        System.out.println( "CdbSettings: Internal error -724 " + pcCallName + " (AllocIDATPARR_Struc)." );

        returnErrorMsgText( 724, nRet, ppcErrorMsg );

        return ( -724 );

    }


    if ( ( nRet = h1.H1L( pi2NameDescArr[0], 0,

					ppclNameDescArr[0], 0, pnEntryCntDCont[0], 0 ) ) != 0 )

	{

        System.out.println( "CdbSettings: Internal error -725 " + pcCallName + " (AllocCopyDatArrayToDatArray)." );

        returnErrorMsgText( 725, nRet, ppcErrorMsg );

	return ( -725 );

	}

	// The order index is copied value by value from the shared one.
	pnOrderIndex[0] = new int[pnEntryCntDCont[0]];

	for ( i = 0; i < pnEntryCntDCont[0]; i++ )

	pnOrderIndex[0][ i ] = ppnIndexArray[0][ i ];

    int nEntityType;

    // nFileType 3 or 12 selects entity type 0 and 4 selects 1; any other value ends with -730
    // before the tree is built.
    if ( pclaFileDesc[0].nFileType == 3

						|| pclaFileDesc[0].nFileType == 12 )

	nEntityType = 0;

        else

	if ( pclaFileDesc[0].nFileType == 4 )

	nEntityType = 1;

        else

        {

        System.out.println( "CdbSettings: Internal error -730 " + pcCallName + " (entity not set)." );

        returnErrorMsgText( 730, nRet, ppcErrorMsg );

	return ( -730 );

	}

            // The password characters are turned into bytes once, and those same bytes are used
            // for both tree builds, the container and H5H.
            byte[]  abyCharPasswd = new byte[pclaFileDesc[0].pcPassword[0].length];
            String  clPassword = new String( pclaFileDesc[0].pcPassword[0] );
            byte[] abyPasswd;

	  try

	  {

		abyPasswd = clPassword.getBytes();

	  }

	  catch ( Exception cl )

	  {

        System.out.println( "CdbSettings: Internal error -731 " + pcCallName + " (password exception)." );

        returnErrorMsgText( 731, nRet, ppcErrorMsg );

	return ( -731 );

    }

    // Receives the tree that is built from the copied content array.
    ct[] ppclCTI = new ct[1];

    ppclCTI[0] = null;

    if ( ( nRet = h1.H1ra( ppclASN1ContDescArr[0], 2, 3,

				nEntityType, abyPasswd, abyPasswd.length,
				ppclCTI ) ) != 0 )

	{

        System.out.println( "CdbSettings: Error -732 "
			  + pcCallName
			  + " hasn1.GenTreeFromASN1DatArrayDescEX: "
			  + nRet );

        returnErrorMsgText( 732, nRet, ppcErrorMsg );

	return ( -732 );

	}


    	// The tree's cn must equal the working entry count, so that the duplicate search index i
    	// matches a descriptor position.
    	if ( pnEntryCntDCont[0] != ppclCTI[0].cn )

	{

        System.out.println( "CdbSettings: Internal error -733 "
			  + pcCallName
			  + " (node count mismatch)." );

                returnErrorMsgText( 733, nRet, ppcErrorMsg );

	return ( -733 );

	}


    // nCount and nRootCount are lowered for each removed certificate; the rebuilt tree must then
    // exceed both to prove the new certificate was added.
    int nCount = ppclCTI[0].rc + ppclCTI[0].sc
		  + ppclCTI[0].rsc + ppclCTI[0].dsc + ppclCTI[0].dhrc + ppclCTI[0].dhdc;

    int nRootCount = ppclCTI[0].rc;

    int[]       pnCAInsertStatus = new int[1];
    int[]       anCAInsertIndex = new int[1];
    int[]       pnASN1CertChkErrorCode = new int[1];
	int[][]     ppanASN1CertChkErrorDetails = new int[1][];
	String[][]  sppSpecErrorMsg2D = new String[1][];
    cp[]        ppfXArr = new cp[1];

    // Sized by ppclX509Cert.length, which is 1; on failure a dialog is shown and nRet is returned
    // without setting message text.
    if ( ( nRet = hasn1hli.AllocCertParrStruc( ppfXArr, ppclX509Cert.length ) ) != 0 )

	{

        showErrorMsgDialog( 18, nRet );

	return ( nRet );

	}

        ppfXArr[0].p[0] = ppclX509Cert[0];

        pnCAInsertStatus[0] = -1;

        anCAInsertIndex[0] = 0;

        pnASN1CertChkErrorCode[0] = 0;

        ppanASN1CertChkErrorDetails[0] = null;

        pnRetInt[0] = -1;

    // A non-zero return gives -734. anCAInsertIndex then chooses the path: -1 runs the H4I check
    // and sets pnRetInt[0] to 0, which enables the duplicate search; 0 and -3 set it to 1; any
    // other value gives -736.
    nIndex = hasn1hli.ProcessInsertionCertListEX( ppfXArr[0], ppclCTI[0], 1, 1, 1,

		null, pnCAInsertStatus, anCAInsertIndex, pnASN1CertChkErrorCode, ppanASN1CertChkErrorDetails );

    if ( nIndex != 0 )

	{

        System.out.println( "CdbSettings: Error -734 "
			  + pcCallName
			  + " hasn1hli.ProcessInsertionCertListEX: "
			  + nIndex );

        returnErrorMsgText( 734, nIndex, ppcErrorMsg );

	return ( -734 );

	}

    if ( anCAInsertIndex[0] != 0 )

	{

        if ( anCAInsertIndex[0] == -1 )

	{

        pnASN1CertChkErrorCode[0] = 0;

        // A one-element details array is supplied so that the later check of details element 0 has
        // something to read.
        ppanASN1CertChkErrorDetails[0] = new int[1];

        if ( ( nIndex = h1.H4I( ppclX509Cert, 1, 2,

                null, ppanASN1CertChkErrorDetails[0], pnASN1CertChkErrorCode, null, null ) ) != 0 )

	{

        System.out.println( "CdbSettings: Error -735 "
				+ pcCallName
				+ " hasn1hli.ProcessInsertionCertListEX: "
				+ nIndex );

        returnErrorMsgText( 735, nIndex, ppcErrorMsg );

	return ( -735 );

	}

        pnRetInt[0] = 0;

	}

        else

        if ( anCAInsertIndex[0] == -3 )

        pnRetInt[0] = 1;

        else

	{

        System.out.println( "CdbSettings: Error -736 "
			  + pcCallName
			  + " hasn1hli.ProcessInsertionCertListEX: "
			  + nIndex );

        returnErrorMsgText( 736, anCAInsertIndex[0], ppcErrorMsg );

	return ( -736 );

	}

    }

        else

        pnRetInt[0] = 1;

    // Reset so that only text collected below can trigger -760.
    sppSpecErrorMsg2D[0] = null;

    // The bit groups are tested in priority order: 0x7ff00, then 6, then 0xf0. With 0xf0 the low
    // nibble of details[0] decides: 1 gives library text, 2 gives message 791, and 4 gives 790
    // only on the -1 path. For example, code 0x30 with detail 0x12 has low nibble 2, which gives
    // 791 and then -760.
    if ( anCAInsertIndex[0] != 0 && pnASN1CertChkErrorCode[0] != 0 ) // check errors for certificates

	{

        if ( ( pnASN1CertChkErrorCode[0] & 0x7ff00 ) != 0 )

	CmFileDesc.getASN1CertChkErrText( pnASN1CertChkErrorCode[0], ppanASN1CertChkErrorDetails[0], 0x7ff00, sppSpecErrorMsg2D );

        else

        if ( ( pnASN1CertChkErrorCode[0] & 6 ) != 0 )

	CmFileDesc.getASN1CertChkErrText( pnASN1CertChkErrorCode[0], ppanASN1CertChkErrorDetails[0], 6, sppSpecErrorMsg2D );

        else

            if ( ( pnASN1CertChkErrorCode[0] & 0xf0 ) != 0 )

        {

            if ( ( ppanASN1CertChkErrorDetails[0][ 0 ] & 0xf ) == 1 )

	CmFileDesc.getASN1CertChkErrText( pnASN1CertChkErrorCode[0], ppanASN1CertChkErrorDetails[0], 0xf0, sppSpecErrorMsg2D );

            else

	if ( ( ppanASN1CertChkErrorDetails[0][ 0 ] & 0xf ) == 2 )

	{

                returnErrorMsgText( 791, 0, ppcErrorMsg );

                sppSpecErrorMsg2D[0] = ppcErrorMsg[0];

    	}

            else

	if ( ( ppanASN1CertChkErrorDetails[0][ 0 ] & 0xf ) == 4 && pnRetInt[0] == 0 )

	{

            returnErrorMsgText( 790, 0, ppcErrorMsg );

                    sppSpecErrorMsg2D[0] = ppcErrorMsg[0];

	}

        }

        // Any collected text ends the import with -760 and is passed along with the message.
        if ( sppSpecErrorMsg2D[0] != null )

	{

        System.out.println( "CdbSettings: Error -760 "
			  + pcCallName
			  + ", checking error found. " );

                returnErrorMsgText( 760, 0, sppSpecErrorMsg2D[0], ppcErrorMsg );

	return ( -760 );

	}

    }

    // The search for an equal certificate runs only on the path where anCAInsertIndex was -1.
    if ( pnRetInt[0] == 0 )

    {

      // look for an already contained equal certificate
      for ( i = 0; i < ppclCTI[0].cn; i++ )

	{

            // Reset on each pass so that a 0 left from an earlier call cannot end the loop.
            pnRetInt[0] = -1;

            // pCn is read in groups of eight ints; the fourth value of entry i selects the pCl
            // element that is compared with the new certificate.
            j = ppclCTI[0].pCn[ i * 8 + 3 ];

            nIndex = h1.H1q( ppclX509Cert[0], ppclCTI[0].pCl[ j ], 1, pnRetInt );

            // The loop stops at the first library error or at a match, which is signalled by
            // pnRetInt[0] equal to 0.
            if ( nIndex != 0 || pnRetInt[0] == 0 )

                break;

            }

        if ( nIndex != 0 )

	{

            System.out.println( "CdbSettings: Error -737 "
			  + pcCallName
			  + " hasn1.MatchCerts: "
			  + nIndex );

            returnErrorMsgText( 737, nIndex, ppcErrorMsg );

	return ( -737 );

	}

                // On a match, entry i is removed from the copies, the result becomes 10, and both
                // counts drop so that the growth checks start from the reduced totals.
                if ( pnRetInt[0] == 0 )

        {

            nIndex = removeCertFromDescArr( i, ppclASN1ContDescArr, ppclNameDescArr, pnOrderIndex, pnEntryCntDCont, ppclCTI );

        if ( nIndex < 0 )

	{

            System.out.println( "CdbSettings: Error -738 "
			  + pcCallName
			  + " removeCertFromDescArr: "
			  + nIndex );

            returnErrorMsgText( 738, nIndex, ppcErrorMsg );

	// Returns removeCertFromDescArr's own negative value rather than -738.
	return ( nIndex );

	}

        nResult = 10;

                nCount--;

            nRootCount--;

    } 

    }

    // Alias names are read from the copied name array, so an entry removed above is no longer
    // listed.
    String[][] pcppAliases = new String[1][];

    pcppAliases[0] = null;

    returnCertAliasNames( ppclNameDescArr[0], pcppAliases );

    if ( pcppAliases[0] != null )

    for ( i = 0; i < pcppAliases[0].length; i++ )

    if ( pcCn[ 0 ].compareTo( pcppAliases[0][ i ] ) == 0 )

    {

            // When Flg bit 2 is set and Vst is 3, replacing a certificate with the same alias is
            // refused with -761, carrying message 790 text.
            if ( ( ppclX509Cert[0].Flg & 2 ) != 0 && ppclX509Cert[0].Vst == 3 )

        {

                    returnErrorMsgText( 790, 0, ppcErrorMsg );

                    sppSpecErrorMsg2D[0] = ppcErrorMsg[0];

                    System.out.println( "CdbSettings: Error -761 "
			  + pcCallName
			  + ", checking error found. " );

                    returnErrorMsgText( 761, 0, sppSpecErrorMsg2D[0], ppcErrorMsg );

        return ( -761 );

}


                nIndex = removeCertFromDescArr( i, ppclASN1ContDescArr, ppclNameDescArr, pnOrderIndex, pnEntryCntDCont, ppclCTI );

                    if ( nIndex < 0 )

    	  {

                        System.out.println( "CdbSettings: Error -739 "
				  + pcCallName
				  + " removeCertFromDescArr: "
				  + nIndex );

                returnErrorMsgText( 739, nIndex, ppcErrorMsg );

        return ( nIndex );

    }


                    // Result 11 overrides a 10 set earlier.
                    nResult = 11;

                    nCount--;

                nRootCount--;        

        }


        // Flg bit 2 only produces a warning: Vst other than 2 gives 740 and Vst 2 gives 741. The
        // text stays in ppcErrorMsg while the import continues, so a success code can come back
        // together with a message.
        if ( ( ppclX509Cert[0].Flg & 2 ) != 0 )

    {

        if ( ppclX509Cert[0].Vst != 2 )

	{ // switch to warning level

        System.out.println( "CdbSettings: Warning 740 - Certificate \""
			  + pcCn[ 0 ]
			  + "\" in " + pcCallName + " already expired." );

                returnErrorMsgText( 740, nIndex, ppcErrorMsg );

	}

        	else

	{

        System.out.println( "CdbSettings: Warning 741 - Certificate \""
			  + pcCn[ 0 ]
			  + "\" in " + pcCallName + " not yet valid." );

                returnErrorMsgText( 741, nIndex, ppcErrorMsg );

        }

    }


    // Each alias byte is the low 8 bits of a common-name character; for example, 'é' (0xE9) stays
    // 0xE9 while U+03A9 becomes 0xA9. nAliasCnt ends equal to the string length.
    int nAliasLen = pcCn[0].length();

    byte[] abyAlias = new byte[nAliasLen];

    int nAliasCnt;

        for ( nAliasCnt = 0; nAliasCnt < nAliasLen; nAliasCnt++ )

	{

        try

		{

            abyAlias[ nAliasCnt ] = ( byte )( ( int )( pcCn[ 0 ].charAt( nAliasCnt ) ) & 0xFF );

		}

        catch ( StringIndexOutOfBoundsException cl )

		{

            break;

        }

   }

        // Cleared so that the container output and its length can be checked.
        abyData[0] = null;

        pnRetInt[0] = -1;

    // Builds a container from the certificate bytes Cer.p[0] using the password, Pty, the alias
    // and the position pnEntryCntDCont[0] + 1. A failure gives -742, and a returned length of 0 or
    // less gives -743.
    if ( ( nRet = hasn1hli.GenIbmContainer(

		ppclX509Cert[0].Cer.p[ 0 ].b, ppclX509Cert[0].Cer.p[ 0 ].o, ppclX509Cert[0].Cer.p[ 0 ].l,

		1, pnEntryCntDCont[0] + 1, null, null, null,

		abyPasswd, abyPasswd.length, ppclX509Cert[0].Pty, 0, 0,

		abyAlias, nAliasCnt, 1, 

		1,
		abyData, pnRetInt ) ) != 0 )

	{

        System.out.println( "CdbSettings: Error -742 "
			  + pcCallName
			  + " GenIbmContainer: "
			  + nRet );

        returnErrorMsgText( 742, nRet, ppcErrorMsg );

	return ( -742 );

	}

        if ( pnRetInt[0] <= 0 )

	{

        System.out.println( "CdbSettings: Error -743 "
			  + pcCallName
			  + " GenIbmContainer: "
			  + nRet
			  + ", ReturnInt = "
			  + pnRetInt[0]
			  + "." );

    returnErrorMsgText( 743, nRet, ppcErrorMsg );

	return ( -743 );

	}

    // The working count after any removals.
    int nEntries = pnEntryCntDCont[0];

    i2[]	ppclASN1ContDescArr2 = new i2[1];

    // The new arrays hold nEntries + 1 slots; the copy is skipped when nEntries is 0 so that an
    // empty database still works. For example, 3 entries with one removed gives nEntries 2 and the
    // new container goes into slot 2.
    if ( ( nRet = h1.H1D( ppclASN1ContDescArr2, nEntries + 1 ) ) != 0 )

	{

        System.out.println( "CdbSettings: Internal error -744 " + pcCallName + " (AllocIDATPARR_Struc)." );

        returnErrorMsgText( 744, nRet, ppcErrorMsg );

	return ( -744 );

	}

	if ( nEntries > 0 )

	if ( ( nRet = h1.H1L( ppclASN1ContDescArr[0], 0,

                                  ppclASN1ContDescArr2[0], 0, nEntries, 0 ) ) != 0 )

	{

        System.out.println( "CdbSettings: Internal error -745 " + pcCallName + " (AllocCopyDatArrayToDatArray)." );

        returnErrorMsgText( 745, nRet, ppcErrorMsg );

	return ( -745 );

	}

	// The last slot refers to the whole container buffer, from offset 0 for the returned length.
	ppclASN1ContDescArr2[0].p[ nEntries ].b = abyData[0];

	ppclASN1ContDescArr2[0].p[ nEntries ].o = 0;

	ppclASN1ContDescArr2[0].p[ nEntries ].l = pnRetInt[0];

    i2[]	ppclNameDescArr2 = new i2[1];

    if ( ( nRet = h1.H1D( ppclNameDescArr2, nEntries + 1 ) ) != 0 )

    {

        System.out.println( "CdbSettings: Internal error -746 " + pcCallName + " (AllocIDATPARR_Struc)." );

        returnErrorMsgText( 746, nRet, ppcErrorMsg );

        return ( -746 );

    }

	if ( nEntries > 0 )

	if ( ( nRet = h1.H1L( ppclNameDescArr[0], 0,

                                  ppclNameDescArr2[0], 0, nEntries, 0 ) ) != 0 )

	{

        System.out.println( "CdbSettings: Internal error -747 " + pcCallName + " (AllocCopyDatArrayToDatArray)." );

        returnErrorMsgText( 747, nRet, ppcErrorMsg );

	return ( -747 );

	}

	// The matching name slot refers to the alias bytes.
	ppclNameDescArr2[0].p[ nEntries ].b = abyAlias;

	ppclNameDescArr2[0].p[ nEntries ].o = 0;

	ppclNameDescArr2[0].p[ nEntries ].l = nAliasCnt;

	// The order index is extended by one.
	int[]	pnNewOrderIndex = new int[nEntries + 1];

	    for ( i = 0; i < nEntries; i++ )

        pnNewOrderIndex[ i ] = pnOrderIndex[0][ i ];

    nEntries++;

    // The new entry receives the incremented count, one more than its zero-based slot; for
    // example, slot 2 gets 3.
    pnNewOrderIndex[ i ] = nEntries; // added certificate

    // Cleared so that the rebuilt tree replaces the earlier one.
    ppclCTI[0] = null;

    if ( ( nRet = h1.H1ra( ppclASN1ContDescArr2[0], 2, 3,

		nEntityType, abyPasswd, abyPasswd.length,
		ppclCTI ) ) != 0 )

	{

        System.out.println( "CdbSettings: Error -748 "
			  + pcCallName
			  + " GenTreeFromASN1DatArrayDescEX: "
			  + nRet );

        returnErrorMsgText( 748, nRet, ppcErrorMsg );

	return ( -748 );

	}

	    // The rebuilt tree must hold more roots than remained after the removals, otherwise the
	    // import ends with -749.
	    if ( ppclCTI[0].rc <= nRootCount )

	{

        System.out.println( "CdbSettings: Internal error -749 " + pcCallName + " (root not added)." );

        returnErrorMsgText( 749, nRet, ppcErrorMsg );

	return ( -749 );

	}

	int nNewCount = ppclCTI[0].rc + ppclCTI[0].sc
		  + ppclCTI[0].rsc + ppclCTI[0].dsc + ppclCTI[0].dhrc + ppclCTI[0].dhdc;

    // The new total must exceed nCount, otherwise the import ends with -750.
    if ( nNewCount <= nCount )

	{

        System.out.println( "CdbSettings: Internal error -750 " + pcCallName + " (number of certs inconsistent)." );

        returnErrorMsgText( 750, nRet, ppcErrorMsg );

	return ( -750 );

	}

    // Truncating division: 119999 gives 1.
    int     nLongExpiryUTC = ( int )( lPwdExpUTC / 60000L );

    byte[][]                ppbyPKCS7RetData = new byte[1][];

        ppbyPKCS7RetData[0] = null;

    int[]                   pnRetPKCS7Len = new int[1];

        pnRetPKCS7Len[0] = 0;

    // Called with the new content array and count before generation; its result is not used here.
    Large_cert_warning.m_check_cert_len( ppclASN1ContDescArr2[0], nEntries );

    // Generates the serialized database from the password, expiry, file type, count, order index
    // and both new arrays; a negative result gives -751 and a non-negative one stays in nRet.
    if ( ( nRet = hsslglib.H5H(
                abyPasswd, 0, abyPasswd.length,

		nLongExpiryUTC, pclaFileDesc[0].nFileType,

		nEntries, pnNewOrderIndex,

                ppclASN1ContDescArr2[0], ppclNameDescArr2[0], ppbyPKCS7RetData, pnRetPKCS7Len ) ) < 0 )

	{

        System.out.println( "CdbSettings: Error -751 " + pcCallName + " GenerateCertData: " + nRet );

        returnErrorMsgText( 751, nRet, ppcErrorMsg );

	return ( -751 );

	}

	// Commit point: the arrays are replaced by reference, while the index and the count are
	// replaced through element 0.
	pi2Asn1ContDescArr = ppclASN1ContDescArr2;

	pi2NameDescArr = ppclNameDescArr2;

	ppnIndexArray[0] = pnNewOrderIndex;

	// Set from the tree's counters, not from nEntries.
	pnEntryCnt[0] = nNewCount;


        // The descriptor takes the generated bytes and their length and is flagged as modified.
        pclaFileDesc[0].byData = ppbyPKCS7RetData[0];

        pclaFileDesc[0].nDataLength = pnRetPKCS7Len[0];

        pclaFileDesc[0].bModified = true;


    // A non-negative generation result becomes 0, 10 or 11, which tells the caller whether
    // anything was removed.
    if ( nRet >= 0 )

	nRet = nResult;

    return ( nRet );

}

/*
 * Lets the user delete selected certificates from a loaded container file, then rewrites that
 * file's data. It also carries password and expiry changes over to a related file descriptor. A
 * delete request comes from the button handler or from releasing the Delete key. The handler
 * decodes the container into a link table with h1.H1ra and nulls the chosen entries and the
 * entries linked to them. It then compacts the parallel descriptor arrays and re-encodes them into
 * the file descriptor through setChangesToCrntFileDesc. If a later step fails,
 * undoChangesAndRestoreArrays rebuilds the arrays from the stored file bytes. The one-element
 * arrays act as in-out holders, so library calls can replace the arrays they hold.
 */
	/**
	 * Drops entry nIndex from the three parallel arrays by moving every other reference into
	 * shrunk copies, nulling it in the old arrays. The holders are replaced only at the end, so an
	 * error return before that leaves them unchanged. Index values after nIndex drop by one: with
	 * four entries and nIndex 1, old entries 0, 2, 3 land at 0, 1, 2, and the last two index
	 * values are reduced by 1.
	 */
	private int removeCertFromDescArr(
		int nIndex, 
		i2 pi2AsDesc[], 
		i2 pi2NamDesc[], 
		int ppnIndArr[][], 
		int pnEnCnt[],
		ct ct1[]) {
		
		i2 pi2NewAsnDesc[] = new i2[1];
		i2 pi2NewNamDesc[] = new i2[1];
		int ppnNewIndArr[][] = new int[1][];
		int pnNewEntryCnt[] = new int[1];
		pnNewEntryCnt[0] = 0;
		
		// Table entries are eight ints wide, so entry nIndex starts at nIndex*8; an entry whose
		// slot 2 link is set is refused.
		if (ct1[0].pCn[nIndex * 8 + 2] >= 0) return -770;
		
		int nEntryCnt = pnEnCnt[0];
		// Removing the only entry leaves null arrays and a count of 0, not empty arrays.
		if (nEntryCnt <= 1) {
			pi2NewAsnDesc[0] = null;
			pi2NewNamDesc[0] = null;
			ppnNewIndArr[0] = null;
			pnNewEntryCnt[0] = 0;
		}
		else {
			int result = h1.H1D(pi2NewAsnDesc, nEntryCnt - 1);
			if (result != 0) return -771;
			result = h1.H1D(pi2NewNamDesc, nEntryCnt - 1);
			if (result != 0) return -772;
			ppnNewIndArr[0] = new int[nEntryCnt - 1];

			int nNewIdx = 0;
			for (int k = 0; k < nEntryCnt; k++) {
				if (k == nIndex) continue;
				pi2NewAsnDesc[0].p[nNewIdx] = pi2AsDesc[0].p[k];
				pi2AsDesc[0].p[k] = null;
				pi2NewNamDesc[0].p[nNewIdx] = pi2NamDesc[0].p[k];
				pi2NamDesc[0].p[k] = null;
				if (k < nIndex) ppnNewIndArr[0][nNewIdx] = ppnIndArr[0][k];
				else ppnNewIndArr[0][nNewIdx] = ppnIndArr[0][k] - 1;
				nNewIdx++;
			}

			pnNewEntryCnt[0] = nEntryCnt - 1;
		}

		pi2AsDesc[0] = pi2NewAsnDesc[0];
		pi2NamDesc[0] = pi2NewNamDesc[0];
		ppnIndArr[0] = ppnNewIndArr[0];
		pnEnCnt[0] = pnNewEntryCnt[0];

		return 0;
	}

	/**
	 * Deletes the selected certificates. It first checks that the file type is supported, then
	 * decodes the container and walks the link table for each selected row. Deleted entries are
	 * nulled, the surviving entries are compacted, and the result is written back. Finally the
	 * list and the parent's tree are refreshed.
	 */
	private void JBtnDelLst_actionPerformed(ActionEvent e) {
		int nIndArr[] = JListDel.getSelectedIndices();
		int nLen = nIndArr.length;
		if (nLen == 0) return;
		if (pnEntryCnt[0] <= 0) return;
		if (pnDelListIdx == null) return;
		
		// Selecting as many rows as pnDelListIdx holds means every certificate; deletion is
		// skipped and message 271 is shown in a modal dialog.
		if (nLen >= pnDelListIdx.length) {
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			int nSelRet[] = new int[1];
			nSelRet[0] = -1;
			try {
				if (claFSwiTo.getUserDialogMessageObj(271, null, ppobjMsg, ppszButtons, pnSelIcon) == true) {
					dlgShowMsg = new MsgShowDlg(
						fParentFrame, 
						claFSwiTo, 
						"Security Manager - Delete Certificate(s)", 
						ppobjMsg[0], 
						true, 
						ppszButtons[0], 
						pnSelIcon[0], 
						nSelRet
					);
					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}
			}
			catch (Exception e1) {
				System.out.println("CdbSettings: exception in JBtnDelLst_actionPerformed = " + e1.toString() + ".");
			}
			return;
		}
		
		int nCntSpec = -1;
		ct new_ct[] = new ct[1];
		new_ct[0] = null;
		
		// choose the container mode from the file type
		int nIDC;
		// The container mode passed to H1ra depends on the file type; any other type shows an
		// error before anything changes.
		if (pclaFileDesc[0].nFileType == 3) nIDC = 0;
		else if (pclaFileDesc[0].nFileType == 12) nIDC = 0;
		else if (pclaFileDesc[0].nFileType == 4) nIDC = 1;
		else { showErrorMsgDialog(80, -11); return; }
		
		fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// A short pause after setting the wait cursor; an interrupt only resets nCntSpec.
			Thread.sleep(10);
		}
		catch (InterruptedException e1) {
			nCntSpec = -1;
		}
		
		int nRet = 0;
		byte ba[] = new byte[pclaFileDesc[0].pcPassword[0].length];
		String szPass = new String(pclaFileDesc[0].pcPassword[0]);
		byte[] baPassword = null;
		try {
			baPassword = szPass.getBytes();
		} 
		catch (Exception ex) {
			baPassword = null;
		}

		// Decodes the container under the stored password into new_ct[0]; ct.cn is its entry count
		// and pCn its eight-int-per-entry table.
		nRet = h1.H1ra(pi2Asn1ContDescArr[0], 2, 3, nIDC, baPassword, baPassword.length, new_ct);
		if (nRet != 0) {
			fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			showErrorMsgDialog(80, nRet);
			return;
		}

		// The table must have exactly pnEntryCnt entries so its positions line up with
		// pi2Asn1ContDescArr.
		if (pnEntryCnt[0] != new_ct[0].cn) {
			fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			showErrorMsgDialog(80, -12);
			return;
		}

		// An rc of 1 in the table leads to the same message 271 and no deletion.
		if (new_ct[0].rc == 1) {
			fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			int nSelRet[] = new int[1];
			nSelRet[0] = -1;
			try {
				if (claFSwiTo.getUserDialogMessageObj(271, null, ppobjMsg, ppszButtons, pnSelIcon) == true) {
					dlgShowMsg = new MsgShowDlg(
						fParentFrame, 
						claFSwiTo, 
						"Security Manager - Delete Certificate(s)", 
						ppobjMsg[0], 
						true, 
						ppszButtons[0], 
						pnSelIcon[0], 
						nSelRet
					);
					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}
			}
			catch (Exception e1) {
				System.out.println("CdbSettings: exception in JBtnDelLst_actionPerformed = " + e1.toString() + ".");
			}
			return;
		}
		else {
			int nFd[] = new_ct[0].pCn;
			for (int kd = 0; kd < nLen; kd++) {
				int nFileRefSel = nIndArr[kd];
				int nFileRef = pnDelListIdx[nFileRefSel];
				int nCCTElcnt = -1;
				// Finds the table entry whose slot 3 equals the container index of the selected
				// row.
				for (nCCTElcnt = 0; nCCTElcnt < new_ct[0].cn; nCCTElcnt++) {
					int nI = nCCTElcnt * 8;
					if (nFd[nI + 3] == nFileRef) break;
				}

				if (nCCTElcnt < new_ct[0].cn) {
					// clear the selected entry and follow the chain of entries it references
					int nI = nCCTElcnt * 8;
					int nCntI = nFileRef;
					int nHashVal = nFd[nI + 4];
					while ((nCntSpec = nCntI) >= 0 && nCntI < pi2Asn1ContDescArr[0].c) {
						if (pi2Asn1ContDescArr[0].p[nCntSpec] != null) {
							pi2Asn1ContDescArr[0].p[nCntSpec] = null;
							if (nFd[nI + 2] >= 0) {
								nI = nFd[nI + 2];
								nCntI = nFd[nI + 3];
							} else if (nFd[nI + 1] >= 0) {
								nI = nFd[nI + 1];
								nCntI = nFd[nI + 3];
								if (nFd[nI + 4] == nHashVal)
									break;
							} else {
								nI = nFd[nI + 0];
								if (nI < 0)
									break;
								nCntI = nFd[nI + 3];
								if (nFd[nI + 4] < nHashVal)
									break;
							}
						} else {
							if (nFd[nI + 1] >= 0) {
								nI = nFd[nI + 1];
								nCntI = nFd[nI + 3];
								if (nFd[nI + 4] == nHashVal)
									break;
							} else {
								nI = nFd[nI + 0];
								if (nI < 0)
									break;
								nCntI = nFd[nI + 3];
								if (nFd[nI + 4] < nHashVal)
									break;
							}
						}

						// Returning to the starting index ends the walk, so a cyclic chain cannot
						// loop forever.
						if (nCntI == nFileRef)
							break;
					}
				} 
				else {
					// A row whose index is missing from the table gets a dialog, but the other
					// selected rows are still processed.
					showErrorMsgDialog(81, -27);
				}
			}
							
			// The number of nulled entries decides the new length; with none, nothing is
			// rewritten.
			int nCnt = 0;
			for (int k = 0; k < pi2Asn1ContDescArr[0].c; k++) 
				if (pi2Asn1ContDescArr[0].p[k] == null) nCnt++;

			if (nCnt > 0) {
				int nNewLen = pi2Asn1ContDescArr[0].c - nCnt;
				int nNewIndArr[] = new int[nNewLen];
				i2 pi2NewAsnDesc[] = new i2[1];
				pi2NewAsnDesc[0] = null;
				i2 pi2NewNamDesc[] = new i2[1];
				pi2NewNamDesc[0] = null;
				int result = h1.H1D(pi2NewAsnDesc, nNewLen);
				if (result != 0) {
					fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					showErrorMsgDialog(82, result);
					// Entries are already nulled at this point, so the arrays are rebuilt from the
					// stored file data.
					undoChangesAndRestoreArrays();
					return;
				}
				
				result = h1.H1D(pi2NewNamDesc, nNewLen);
				if (result != 0) {
					fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					showErrorMsgDialog(82, result);
					undoChangesAndRestoreArrays();
					return;
				}
			
				// compact the remaining entries into the new arrays
				int nNewIdx = 0;
				// Each name descriptor moves with its ASN.1 descriptor, keeping both arrays
				// parallel, and index values are renumbered from 1. With five entries and entries
				// 1 and 3 nulled, entries 0, 2, 4 land at 0, 1, 2 with index values 1, 2, 3.
				for (int k = 0; k < pi2Asn1ContDescArr[0].c; k++) {
					if (nNewIdx >= nNewLen)
						break;
					if (pi2Asn1ContDescArr[0].p[k] != null) {
						pi2NewAsnDesc[0].p[nNewIdx] = pi2Asn1ContDescArr[0].p[k];
						pi2Asn1ContDescArr[0].p[k] = null;
						pi2NewNamDesc[0].p[nNewIdx] = pi2NameDescArr[0].p[k];
						pi2NameDescArr[0].p[k] = null;
						nNewIndArr[nNewIdx] = nNewIdx + 1;
						nNewIdx++;
					}
				}

				// The holders themselves are replaced here, while ppnIndexArray keeps its holder
				// and only element 0 changes.
				pi2Asn1ContDescArr = pi2NewAsnDesc;
				pi2NameDescArr = pi2NewNamDesc;
				ppnIndexArray[0] = nNewIndArr;
				pnEntryCnt[0] = nNewIdx;
				
				fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// Null keeps the current password; a negative result restores the arrays from the
				// file data.
				int nRetFCCD = setChangesToCrntFileDesc(null);
				if (nRetFCCD < 0) {
					showErrorMsgDialog(83, 0);
					undoChangesAndRestoreArrays();
					return;
				}

				updateDeleteCertsJList();
				((SecuMgr) fParentFrame).processJTreeUpdate();
			}
		}
	}

	/**
	 * Replaces the model's rows with the names from getRootCertsAliNames and sizes the list at width 411.
	 * The height is the larger of 60 and row height times row count: three rows of 16 give 60, ten
	 * give 160. With no names the height is 147.
	 */
	private void updateDeleteCertsJList() {
		String ppsRootCertsAN[][] = new String[1][];
		ppsRootCertsAN[0] = null;
		getRootCertsAliNames(ppsRootCertsAN);
		DelListModel.clear();
		if (ppsRootCertsAN[0] != null) {
			for (int l = 0; l < ppsRootCertsAN[0].length; l++) {
				DelListModel.addElement(ppsRootCertsAN[0][l]);
			}
		}
	
		JListDel.setModel(DelListModel);
		int nAdjListHeight;
		if ((ppsRootCertsAN[0] != null) && (ppsRootCertsAN[0].length > 0)) {
			int h = JListDel.getCellBounds(0, 0).height;
			int nVisRwCnt = ppsRootCertsAN[0].length;
			nAdjListHeight = Math.max(60, h * nVisRwCnt);
			JListDel.setBounds(0, 0, 411, nAdjListHeight);
			JListDel.setVisibleRowCount(nVisRwCnt);
		}
		else {
			JListDel.setBounds(0, 0, 411, 147);
		}
		
		JListDel.validate();
		scroller.repaint();
		scroller.revalidate();	
		
		return;
	}

	/**
	 * Parses the descriptor's byData with the stored password. The first nHeaderLength bytes are
	 * the header and the rest is the body. The results are written straight into the shared
	 * holders, replacing any in-memory edits.
	 */
	private void undoChangesAndRestoreArrays() {
		byte ba[] = new byte[pclaFileDesc[0].pcPassword[0].length];
		String szPass = new String(pclaFileDesc[0].pcPassword[0]);
		byte[] baPassword = null;
		try {
			baPassword = szPass.getBytes();
		} catch (Exception ex) {
			baPassword = null;
		}		
		// rebuild the arrays from the stored file data
		int nStatusArr[] = new int[1];
		hsslglib.H5J(
			pclaFileDesc[0].byData, 
			0, 
			pclaFileDesc[0].nHeaderLength, 
			pclaFileDesc[0].byData, 
			pclaFileDesc[0].nHeaderLength, 
			pclaFileDesc[0].nDataLength - pclaFileDesc[0].nHeaderLength, 
			baPassword, 
			0, 
			baPassword.length, 
			pclaFileDesc[0].nFileType, 
			nStatusArr, 
			ppnIndexArray, 
			pi2Asn1ContDescArr, 
			pi2NameDescArr, 
			pnEntryCnt);
	}

	/**
	 * With null, this re-encodes the arrays under the current password. With a new password, it
	 * first re-encrypts the container's private key from the old password to the new one, then
	 * encodes under the new one. The file descriptor is updated and marked modified only after H5H
	 * succeeds.
	 */
	private int setChangesToCrntFileDesc(char[] cPwd) {
		int nRet = 0;
		byte[] baPassword = null;
		if (cPwd == null) {
			byte ba[] = new byte[pclaFileDesc[0].pcPassword[0].length];
			String szPass = new String(pclaFileDesc[0].pcPassword[0]);
			try {
				baPassword = szPass.getBytes();
			} 
			catch (Exception ex) {
				baPassword = null;
				return -33;
			}
		}
		else {
			byte ba[] = new byte[cPwd.length];
			String szPass = new String(cPwd);
			try {
				baPassword = szPass.getBytes();
			} 
			catch (Exception ex) {
				baPassword = null;
				return -34;
			}
			
			byte ba1[] = new byte[pclaFileDesc[0].pcPassword[0].length];
			String szPass1 = new String(pclaFileDesc[0].pcPassword[0]);
			byte[] ba1Password = null;
			try {
				ba1Password = szPass1.getBytes();
			} 
			catch (Exception ex) {
				ba1Password = null;
				return -35;
			}
			
			int nG = hasn1hli.ReencryptContainerPrivKey(
					pi2Asn1ContDescArr[0],
					ba1Password, 
					ba1Password.length, 
					baPassword, 
					baPassword.length);
			
			if (nG != 0) {
				showErrorMsgDialog(4, nG);
				return nG;
			}
		}
		
		// Whole minutes by integer division; the cast to int truncates.
		int nPwdExpTimeInMin = (int) (lPwdExpUTC / 60000);
		byte ppbyData[][] = new byte[1][];
		ppbyData[0] = null;
		int pnLen[] = new int[1];
		pnLen[0] = 0;

		Large_cert_warning.m_check_cert_len(pi2Asn1ContDescArr[0], pnEntryCnt[0]);
		
		int nStat = hsslglib.H5H(
			baPassword, 
			0, 
			baPassword.length, 
			nPwdExpTimeInMin, 
			pclaFileDesc[0].nFileType, 
			pnEntryCnt[0], 
			ppnIndexArray[0], 
			pi2Asn1ContDescArr[0], 
			pi2NameDescArr[0], 
			ppbyData, 
			pnLen);

		if (nStat < 0) {
			showErrorMsgDialog(5, nStat);
			return nStat;
		}
		
		if (cPwd != null) {
			pclaFileDesc[0].pcPassword[0] = cPwd;
		}
		pclaFileDesc[0].pnPwdExpTime[0] = nPwdExpTimeInMin;
		pclaFileDesc[0].byData = ppbyData[0];
		pclaFileDesc[0].nDataLength = pnLen[0];
		pclaFileDesc[0].bModified = true;
		
		// pnLen is reused as the out-parameter that receives the descriptor index found by hash
		// ID.
		pnLen[0] = -1;
		nRet = ((SecuMgr) fParentFrame).getIdxAndFileDescFromHID(
				pclaFileDesc[0].nHashID, 
				null, 
				pnLen);
		if (nRet >= 0) {
			((SecuMgr) fParentFrame).setShowDlgsFromFDIdx(pnLen[0], 0);
		}
		
		// The result comes from the index lookup, not from H5H; a negative lookup skips the dialog
		// refresh.
		return nRet;
	}

	/**
	 * Decodes the related descriptor with its own password through H5K. That yields its config,
	 * ASN.1 data and stored expiry minutes. It compares that descriptor's password and expiry with
	 * this file's password (or cPwd) and the current expiry. If either differs, it regenerates the
	 * data under the new password and stores it.
	 */
	private int setPwdChangesToCorrFileDesc(char[] cPwd) {
		int nRet = 0;
		CmFileDesc ppclaFileDesc[] = new CmFileDesc[1];
		ppclaFileDesc[0] = null;
		boolean bExpTimeModfd = false;
		boolean bPwdModfd = false;
		
		if (nCorrFDIdx < 0) return nRet;
		
		nRet = ((SecuMgr) fParentFrame).getFileDescFromIndex(
			nCorrFDIdx, 
			ppclaFileDesc);
		if (nRet < 0) return nRet;
		
		CF cf[] = new CF[1];
		cf[0] = null;
		byte ppbyAsnData[][] = new byte[1][];
		ppbyAsnData[0] = null;
		int panAsnDataLen[] = new int[1];
		panAsnDataLen[0] = 0;
		int droDataps[] = new int[1];
		droDataps[0] = -1;
		byte ba[] = new byte[ppclaFileDesc[0].pcPassword[0].length];
		String szPass = new String(ppclaFileDesc[0].pcPassword[0]);
		byte[] baPassword = null;
		try {
			baPassword = szPass.getBytes();
		} 
		catch (Exception ex) {
			baPassword = null;
		}
		// droDataps receives the stored expiry in minutes, which is compared below with the
		// current value.
		nRet = hsslglib.H5K(
			ppclaFileDesc[0].byData, 
			0, 
			ppclaFileDesc[0].nDataLength,
			baPassword,
			0,
			baPassword.length,
			ppclaFileDesc[0].nFileType,
			cf,
			ppbyAsnData,
			panAsnDataLen,
			droDataps);

		if (nRet < 0) {
			showErrorMsgDialog(40, nRet);
			return nRet;
		}
		
		// set pwd
		char ppcPass[];
		byte[] ba1Password = null;
		if (cPwd == null) {
			byte ba1[] = new byte[pclaFileDesc[0].pcPassword[0].length];
			String szPass1 = new String(pclaFileDesc[0].pcPassword[0]);
			try {
				ba1Password = szPass1.getBytes();
			} 
			catch (Exception ex) {
				ba1Password = null;
				return -33;
			}

			int nLen = pclaFileDesc[0].pcPassword[0].length;
			// The password is copied into ppcPass, so the related descriptor does not share the
			// source char array.
			ppcPass = new char[nLen];
			try {
				System.arraycopy(pclaFileDesc[0].pcPassword[0], 0, ppcPass, 0, nLen);
			}
			catch (ArrayIndexOutOfBoundsException ec) { ppcPass = null; }
			catch (ArrayStoreException ec) { ppcPass = null; }
			
		}
		else {
			byte ba1[] = new byte[cPwd.length];
			String szPass1 = new String(cPwd);
			try {
				ba1Password = szPass1.getBytes();
			} 
			catch (Exception ex) {
				ba1Password = null;
				return -34;
			}
			
			int nLen = cPwd.length;
			ppcPass = new char[nLen];
			try {
				System.arraycopy(cPwd, 0, ppcPass, 0, nLen);
			}
			catch (ArrayIndexOutOfBoundsException ec) { ppcPass = null; }
			catch (ArrayStoreException ec) { ppcPass = null; }
		}
		if (ppcPass == null) return -35;
		
		// check pwd
		if (baPassword.length == ba1Password.length) {
			for (int k = 0; k < baPassword.length; k++) {
				if (baPassword[k] != ba1Password[k]) {
					bPwdModfd = true;
					break;
				}
			}
		}
		else bPwdModfd = true;

		int nPwdExpTimeInMin = (int) (lPwdExpUTC / 60000);
		if (nPwdExpTimeInMin != droDataps[0]) bExpTimeModfd = true;
		
		// regenerate the data when the password or the expiry time changed
		if (bPwdModfd == true || bExpTimeModfd == true) {
			// Only bit 0x80 of Pf follows SecuMgr.bTryOut; Pf 0x05 becomes 0x85 when set, and
			// stays 0x05 when cleared.
			if (((SecuMgr) fParentFrame).bTryOut == true) {
				cf[0].Pf = (byte) ((cf[0].Pf & 0xff) | 0x80);
			}
			else {
				cf[0].Pf = (byte) ((cf[0].Pf & 0xff) & ~0x80);
			}
			byte ppbyData[][] = new byte[1][];
			ppbyData[0] = null;
			int pnLen[] = new int[1];
			pnLen[0] = 0;
			
			// create new byte[] data using new password
			nRet = hsslllib.GenerateConfigDataEx(
				ba1Password, 
				0, 
				ba1Password.length,
				nPwdExpTimeInMin,
				cf[0],
				ppbyAsnData[0],
				0,
				panAsnDataLen[0],
				ppbyData,
				pnLen);

			if (nRet < 0) {
				showErrorMsgDialog(41, nRet);
				return nRet;
			}

			ppclaFileDesc[0].pcPassword[0] = ppcPass;
			ppclaFileDesc[0].bPwdModfd = true;
			ppclaFileDesc[0].pnPwdExpTime[0] = nPwdExpTimeInMin;
			ppclaFileDesc[0].byData = ppbyData[0];
			ppclaFileDesc[0].nDataLength = pnLen[0];
			ppclaFileDesc[0].bModified = true;
		}

		// Nothing is rewritten when the password and expiry both match, and the H5K status is
		// returned.
		return nRet;
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Delete is handled on key release by passing a synthetic action event to the delete handler.
	 */
	public void keyReleased(KeyEvent e) {
		Object obj = e.getSource();
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
			JBtnDelLst_actionPerformed(new ActionEvent(obj, ActionEvent.ACTION_PERFORMED, e.toString()));
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Forwards to the four-argument overload with null as the third argument.
	 */
	private void returnErrorMsgText(int nDestCode, int nSrcCode, String ppLogMsg[][]) {
		returnErrorMsgText(nDestCode, nSrcCode, null, ppLogMsg);
	}

/*
 * Turns a numeric certificate-import status into the lines of text a user is shown about it. A
 * status code selects a fixed message, split into one to four strings. Some codes also weave in a
 * second number, error, together with the name of the routine that reported it, and two codes take
 * their detail line from status_arg. The result goes back through the first slot of a
 * caller-supplied array rather than as a return value, so the caller must pass an array of at
 * least one element and read slot zero afterwards. A status with no case yields null there.
 */
/**
 * Swing tabbed pane that implements the action, key and change listener interfaces; the message
 * builder below is private and keeps no state between calls.
 */
	//A status specific method that builds the error text from the status number
	private void returnErrorMsgText (int status, int error, String[] status_arg,
						String[][] msg_text_arr)
	{
		// Stays null unless a case below matches, so any status outside the listed codes (for
		// example 718 or 726) ends with a null result rather than a generic text.
		String[] msg_text = null;
		StringBuffer msg_text_sb;

		// Without an output array there is nowhere to deliver the text, so the call does nothing;
		// a zero-length array would instead throw on the next line.
		if (msg_text_arr == null) return;
		msg_text_arr[0] = null;

		// Codes fall in bands: 710 to 761 abort the import, 740 and 741 only warn about the
		// validity period, and 790 and 791 report validity decisions. Several codes share one case
		// body through fall-through.
		switch (status)
		{
			// Import aborted! The file data could not be interpreted and
			// seems to be corrupted.
			case 710:
				// The error number goes on the third line, and the routine name gets its own
				// fourth line after it.
				msg_text = new String[4];
				msg_text[0] = "Import aborted! The file data could not";
				msg_text[1] = "be interpreted and seem to be corrupted.";
				msg_text_sb = new StringBuffer();
				// The error number is appended in decimal, so error -3 gives the line "Error -3
				// was returned from the", and the next line names the reporting routine.
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the");
				msg_text[2] = msg_text_sb.toString();
				msg_text[3] = "GetDecodeCertOrCertReqDataEX method.";
				break;

			// Import aborted! The data in the file do not match the
			// known certificate data specifications implemented in this
			// version of the Security Manager.
			// Maybe the select file is not a certificate file.
			case	711:
				msg_text = new String[3];
				msg_text[0] = "Import aborted! The data in the file do not match the known certificate";
				msg_text[1] = "data specifications implemented in this version of the Security Manager.";
				msg_text[2] = "Maybe the select file is not a certificate file.";
				break;

			// Import aborted! The data in the file represent a
			// certificate request and cannot be imported in the currently
			// selected certificate database.
			case 712:
				msg_text = new String[3];
				msg_text[0] = "Import aborted! The data in the file represent";
				msg_text[1] = "a certificate request and cannot be imported";
				msg_text[2] = "in the currently selected certificate database.";
				break;

			// Import aborted! The data in the file represent a PKCS12
			// certificate and cannot be processed in the multiple root
			// certificate import function.
			case 713:
				msg_text = new String[3];
				msg_text[0] = "Import aborted! The data in the file represent";
				msg_text[1] = "a PKCS12 certificate and cannot be processed";
				msg_text[2] = "in the multiple root certificate import function.";
				break;

			// Import aborted! The data in the file have been recognized
			// as a certificate but could not be extracted in X509 format.
			case 714:
			// 714, 715 and 716 all fall through to the same two-line text; error is not used for
			// them.
			case 715:
			case 716:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! The data in the file have been recognized";
				msg_text[1] = "as a certificate but could not be extracted in X509 format.";
				break;

			// Import aborted! The data in the file represent more
			// than one certificate and cannot be processed in the
			// multiple root certificate import function.
			case 717:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! The data in the file represent more than one certificate";
				msg_text[1] = "and cannot be processed in the multiple root certificate import function.";
				break;

			// Import aborted! It was not possible to generate a
			// container alias name from the certificate content.
			case 720:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! It was not possible to generate";
				msg_text[1] = "a container alias name from the certificate content.";
				break;

			// Import aborted! The certificate is not a root certificate
			// and can not be imported here.
			case 721:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! The certificate is not a root";
				msg_text[1] = "certificate and can not be imported here.";
				break;

			// Import aborted! Internal import processing error.
			case 722:
			// 722 to 725 share one line, with no error detail.
			case 723:
			case 724:
			case 725:
				msg_text = new String[1];
				msg_text[0] = "Import aborted! Internal import processing error.";
				break;

			// Import aborted! Internal database processing error.
			case 730:
			case 731:
			// 732 is left out of this group because its own case adds the error number and routine
			// name.
			case 733:
				msg_text = new String[1];
				msg_text[0] = "Import aborted! Internal database processing error.";
				break;

			// Import aborted! Internal database processing error.
			case 732:
				// Three lines: the fixed sentence, the error number, and the routine name. 748
				// names the same routine but splits its sentence over two lines, giving four.
				msg_text = new String[3];
				msg_text[0] = "Import aborted! Internal database processing error.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the");
				msg_text[1] = msg_text_sb.toString();
				msg_text[2] = "GenTreeFromASN1DatArrayDescEX method.";
				break;

			// Import aborted! Internal certificate checking error.
			case 734:
				msg_text = new String[3];
				msg_text[0] = "Import aborted! Internal certificate checking error.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the");
				msg_text[1] = msg_text_sb.toString();
				msg_text[2] = "ProcessInsertionCertListEX method.";
				break;

			// Import aborted! Internal certificate testing error.
			case 735:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Internal certificate testing error.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the VerifyCertsChainEX method.");
				msg_text[1] = msg_text_sb.toString();
				break;

			// Import aborted! Internal certificate testing error.
			case 736:
				msg_text = new String[3];
				msg_text[0] = "Import aborted! Internal certificate testing error.";
				msg_text_sb = new StringBuffer();
				// Here error is shown as an insert status rather than an error number. For
				// example, 4 gives "Unusual insert status 4 was returned from the ", with a
				// trailing space before the routine name on the next line.
				msg_text_sb.append("Unusual insert status ").append(error);
				msg_text_sb.append(" was returned from the ");
				msg_text[1] = msg_text_sb.toString();
				msg_text[2] = "ProcessInsertionCertListEX method.";
				break;

			// Import aborted! Internal certificate matching error.
			case 737:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Internal certificate matching error.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the MatchCerts method.");
				msg_text[1] = msg_text_sb.toString();
				break;

			// Import aborted! Internal certificate removing error.
			case 738:
			case 739:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Internal certificate removing error.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the removeCertFromDescArr method.");
				msg_text[1] = msg_text_sb.toString();
				break;

			// Warning! Certificate has already expired.
			case 740:
				msg_text = new String[1];
				msg_text[0] = "Warning! Certificate has already expired.";
				break;

			// Warning! Certificate is not yet valid.
			case 741:
				msg_text = new String[1];
				msg_text[0] = "Warning! Certificate is not yet valid.";
				break;

			// Import aborted! Preparing the data did not work properly.
			case 742:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Preparing the data did not work properly.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the GenIbmContainer method.");
				msg_text[1] = msg_text_sb.toString();
				break;

			// Import aborted! Internal certificate processing error.
			case 743:
			// 743 to 747 all share one generic line with no error detail.
			case 744:
			case 745:
			case 746:
			case 747:
				msg_text = new String[1];
				msg_text[0] = "Import aborted! Internal certificate processing error.";
				break;

			// Import aborted! Preparing the resulting data did not work properly.
			case 748:
				msg_text = new String[4];
				msg_text[0] = "Import aborted! Preparing the resulting";
				msg_text[1] = "data did not work properly.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the");
				msg_text[2] = msg_text_sb.toString();
				msg_text[3] = "GenTreeFromASN1DatArrayDescEX method.";
				break;

			// Import aborted! The root certificate has not been added.
			case 749:
				msg_text = new String[1];
				msg_text[0] = "Import aborted! The root certificate has not been added.";
				break;

			// Import aborted! The total number of certificates
			// in the new database is not consistent any more.
			case 750:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! The total number of certificates";
				msg_text[1] = "in the new database is not consistent any more.";
				break;

			// Import aborted! Preparing the data did not work properly.
			case	751:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Preparing the data did not work properly.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the GenerateCertData method.");
				msg_text[1] = msg_text_sb.toString();
				break;

			// Import aborted! Testing the certificate data resulted
			// in errors.
			case	760:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Testing the certificate data resulted in errors.";
				// Only the first element of status_arg is used. A non-null array must hold at
				// least one element, and a null element gives a null second line. A null array
				// falls back to the generic sentence below.
				if (status_arg != null) msg_text[1] = status_arg[0];
					else msg_text[1] = "Errors could not be specified in detail.";
				break;

			// Import aborted! Testing the certificate container alias
			// name resulted in errors.
			case	761:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Testing the certificate container alias name resulted in errors.";
				// Same detail rule as 760: the first status_arg entry, or the fallback sentence
				// when the array is null.
				if (status_arg != null) msg_text[1] = status_arg[0];
					else msg_text[1] = "Errors could not be specified in detail.";
				break;

			// An expired certificate does not replace an existing certificate.
			case	790:
				msg_text = new String[1];
				msg_text[0] = "An expired certificate does not replace an existing certificate.";
				break;
			// Testing the validity of a certificate resulted in an unusual
			// validity mismatch.
			case	791:
				msg_text = new String[1];
				msg_text[0] = "Testing the validity of a certificate resulted in an unusual validity mismatch.";
				break;
		}
		// Always reached for a non-null array, so slot zero holds either the one-to-four line
		// array built above or null for an unknown status.
		msg_text_arr[0] = msg_text;
	}

/*
 * Turns a numeric message id into a window title and a list of text lines, often with the caller's
 * error number written into one of the lines, and shows them in a modal message dialog with a
 * single OK button over the parent frame. The class is a tabbed pane that also listens for action,
 * key and change events, but the code here covers only this error display. The message id picks
 * the text in one large switch. The chosen lines are wrapped into ppobjMsg and handed to
 * MsgShowDlg together with fParentFrame and claFSwiTo. fParentFrame must be set before the method
 * is called; its cursor is set to the default while the dialog is shown and the caller's cursor is
 * put back afterwards.
 */
	/** Shows an error message in an additional message dialog.
	 * <br><br>
   * The value of msgId selects the window title and the text lines
   * of the message; an unknown value shows a general error text.
	 * 
	 * @param msgId The error code selecting the message.
	 * @param errNo The number of the error occurred. 
   */
	protected void showErrorMsgDialog( int msgId, int errNo ) {
    // Loop index and cached length, used when the chosen text lines are copied into ppobjMsg after
    // the switch.
    int i, len;
    
    // Rebuilt on every call and shared by many cases. Index 0 says the file cannot be interpreted,
    // 1 that preparing the data failed, and 2 that no new certificate is made. Indexes 3 and 4
    // form one two-line sentence, used only by the client-database cases from 108 on. Changing a
    // slot here changes every case that copies it.
    String[] certnf = new String[ 5 ];
    { // certificate name related text
      certnf[ 0 ] = "The certificate file could not be interpreted !" ;
      certnf[ 1 ] = "Preparing the data did not work properly.";
      certnf[ 2 ] = "A new certificate will not be generated.";
      certnf[ 3 ] = "A problem encountered adding the certificate to";
      certnf[ 4 ] = "the selected client certificate database file(s).";
    }

    // These defaults stay in effect when msgId matches no case. An unlisted id such as 7 therefore
    // shows the title "Security Manager Error" with the two lines set just below. A case that
    // replaces only the text keeps this title.
    String winTitle = new String( "Security Manager Error" );
    String msgText1 = "Security manager: Certificate settings.";
    String[] msgText = new String[ 2 ];
	  // msgText1 is read only here, as the first line of the fallback message.
	  msgText[ 0 ] = msgText1;
	  msgText[ 1 ] = "Undefined error: SNAFU.";
    // Saved before any cursor change, so the final statement can restore whatever cursor the
    // caller had, whether or not the dialog code throws.
    Cursor callerCursor = this.fParentFrame.getCursor();
	  // Each case replaces msgText with a new array sized to exactly the lines it fills. The array
	  // length alone decides how many lines reach the dialog, so the size and the assigned indexes
	  // must be changed together. Ids fall into groups: 1 to 6 for settings and extraction, 10 to
	  // 38 for import, 40 and 41 for the configuration file, 50 to 76 for creation, 80 to 83 for
	  // deleting a list, 90 for tree insertion, 98 and 99 for randomness, 100 to 114 for adding to
	  // a client database, 120 and 121 for the clipboard, and 130 for root import. Gaps such as 7
	  // to 9 or 32 fall to the default.
	  switch( msgId ) {
	    // Extraction failure while the settings are loaded. Four fixed lines come first, then the
	    // error-number line and the name of the failing step, six lines in all. Case 6 repeats the
	    // first four lines under a different title and step name.
	    case 1 :
	      winTitle = new String( "Certificate Extract Settings Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "The certificate file could not be interpreted !" ;
	      msgText[ 1 ] = "The file data are corrupted or have been";
	      msgText[ 2 ] = "modified outside of the Security Manager.";
	      msgText[ 3 ] = "The contents may not be displayed properly.";
	      // Declared in case 1 but in scope for the whole switch body, so every later case assigns
	      // it without declaring it again. If case 1 is removed or moved below others, this
	      // declaration has to move with it, or the later assignments will not compile.
	      StringBuffer errNoB = new StringBuffer();
        // The int is appended in decimal. With errNo -3 this line reads "Error -3 was returned
        // from", and the next array slot finishes the sentence with the step name.
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 4 ] = errNoB.toString();
	      msgText[ 5 ] = "the ExtractCertData method.";
	      break;
	    // Cases 2 and 3 share one title and report failures that carry no error number, so errNo
	    // is ignored. Their last line tells the user that the previous expire time or password is
	    // kept.
	    case 2 :
	      winTitle = new String( "Certificate Settings Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "An error occurred while attempting";
	      msgText[ 1 ] = "to add the new expire time to the data.";
	      msgText[ 2 ] = "The expire time has not been changed.";
	      break;
	    case 3 :
	      winTitle = new String( "Certificate Settings Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "An error occurred while attempting";
	      msgText[ 1 ] = "to add the new password to the data.";
	      msgText[ 2 ] = "The password has not been changed.";
	      break;
	    // Cases 4 and 5 open with the same notice and certnf[1]. With errNo 12, case 4 shows
	    // "Error 12 was returned from the" and then "ReencryptContainerPrivKey method.". Case 5
	    // moves the article to the start of the step line. The two lines must be read as one
	    // sentence, so "the" must appear exactly once across them when text is edited.
	    case 4 :
          winTitle = new String( "Certificate Settings Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = "The certificate database changes are ignored !";
          msgText[ 1 ] = certnf[ 1 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "ReencryptContainerPrivKey method.";
	      break;
	    case 5 :
          winTitle = new String( "Certificate Settings Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = "The certificate database changes are ignored !";
          msgText[ 1 ] = certnf[ 1 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the GenerateCertData method.";
	      break;
	    // Same wording as case 1 but with an extraction title and a different step name, so the
	    // two can be told apart by the user only through the title and the last line.
	    case 6 :
	      winTitle = new String( "Certificate Extraction Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "The certificate file could not be interpreted !" ;
	      msgText[ 1 ] = "The file data are corrupted or have been";
	      msgText[ 2 ] = "modified outside of the Security Manager.";
	      msgText[ 3 ] = "The contents may not be displayed properly.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 4 ] = errNoB.toString();
	      msgText[ 5 ] = "GenTreeFromASN1DatArrayDescEX method.";
	      break;
	    // Import ids start here, and all of them use the title "Certificate Import Error". Case 10
	    // reports an unusable file name. With errNo 2 the lines end with "Error 2 was returned
	    // from" and "methods handling the filename input.".
	    case 10:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The import certificate file name is" ;
	      msgText[ 1 ] = "not usable or wrongly specified ! The";
	      msgText[ 2 ] = "data of this file can not be imported.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "methods handling the filename input.";
	      break;
	    // Cases 11 and 12 differ only in "file" versus "data" in the second line and in the name
	    // of the failing step.
	    case 11:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The import certificate file could not" ;
	      msgText[ 1 ] = "be interpreted ! The file seems to be";
	      msgText[ 2 ] = "corrupted and will not be imported.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "the FileDataToBuffer method.";
	      break;
        case 12:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "The import certificate file could not" ;
          msgText[ 1 ] = "be interpreted ! The data seem to be";
          msgText[ 2 ] = "corrupted and will not be imported.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "GetDecodeCertOrCertReqDataEX method.";
          break;
        // Shortest import message, two lines: certnf[0] and a sentence that states the number as
        // an internal error. errNo 4 gives "The internal error 4 occurred.".
        case 13:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 2 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      errNoB = new StringBuffer();
        errNoB.append( "The internal error " ).append( errNo );
        errNoB.append( " occurred." );
          msgText[ 1 ] = errNoB.toString();
          break;
	    // Cases 14, 15, 17 and 18 use the same layout: certnf[0], certnf[1], the error line and
	    // the step name, four lines in all. They differ only in the step and in where the word
	    // "the" is placed.
	    case 14:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "showImpCertData method.";
	      break;
	    case 15:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "GenTreeFromASN1DatArrayDescEX method.";
	      break;
	    // Seven lines. A consistency failure between the imported end certificate and the database
	    // is followed by the error line, the step, and the note that the database file is left
	    // unchanged.
	    case 16:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 7 ];
          msgText[ 0 ] = certnf[ 0 ];
          msgText[ 1 ] = "The data of the imported end certificate";
          msgText[ 2 ] = "did not fit to the certificate database.";
          msgText[ 3 ] = "The number of certificates is not consistent.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 4 ] = errNoB.toString();
          msgText[ 5 ] = "GenTreeFromASN1DatArrayDescEX method.";
          msgText[ 6 ] = "The certificate database file is not changed.";
	      break;
	    case 17:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "from the MatchCerts method.";
	      break;
	    case 18:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "AllocCertParrStruc method.";
	      break;
	    // Three lines with no certnf text: a data-access notice, the error line and the step name.
	    case 19:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "There was a data access problem.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 1 ] = errNoB.toString();
	      msgText[ 2 ] = "the getFileDescFromIndex method.";
	      break;
	    // Reports that the check of an imported certificate against its matching request failed.
	    // The second line ends with a space because it is displayed as a separate line.
	    case 20:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "Trying to check the matching certificate";
	      msgText[ 1 ] = "request with the imported certificate ";
	      msgText[ 2 ] = "did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "checkImportCertMatchesReqCert method.";
	      break;
	    // Private-key failure on import. Only two descriptive lines come before the error line, so
	    // the array has four slots.
	    case 21:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "Adding the private key to the imported";
	      msgText[ 1 ] = "certificate did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "FromArrayDescToXxPrivParams method.";
	      break;
	    // Cases 22 to 24 repeat the four-line layout of case 14 with other step names. The uneven
	    // indentation has no effect on the result.
	    case 22:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = certnf[ 0 ];
          msgText[ 1 ] = certnf[ 1 ];
	    errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
      msgText[ 3 ] = "the GenIbmContainer method.";
      break;
	    case 23:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = certnf[ 0 ];
          msgText[ 1 ] = certnf[ 1 ];
	    errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
      msgText[ 3 ] = "the AllocIDATPARR_Struc method.";
      break;
	    case 24:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = certnf[ 0 ];
          msgText[ 1 ] = certnf[ 1 ];
	    errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
      msgText[ 3 ] = "AllocCopyDatArrayToDatArray method.";
      break;
	    // The error line ends with "was returned." and names no step, so errNo 9 shows "Error 9
	    // was returned." between the consistency explanation and the closing note, seven lines in
	    // all.
	    case 25:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 7 ];
          msgText[ 0 ] = "An error occurred while attempting to add";
          msgText[ 1 ] = "the imported certificate to the database.";
          msgText[ 2 ] = "According to the import action taken";
          msgText[ 3 ] = "the number of root certificates in the";
          msgText[ 4 ] = "database is not consistent.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned." );
          msgText[ 5 ] = errNoB.toString();
        msgText[ 6 ] = "The certificate database has not been changed.";
          break;
	    // Cases 26, 27 and 28 carry no error number. They explain why the certificate could not be
	    // added and end by stating that the database is unchanged.
	    case 26:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "An error occurred while attempting to add";
	      msgText[ 1 ] = "the imported certificate to the database.";
	      msgText[ 2 ] = "The number of certificates in the";
	      msgText[ 3 ] = "database is not consistent.";
	      msgText[ 4 ] = "The end certificate has not been added.";
	      msgText[ 5 ] = "The certificate database has not been changed.";
	      break;
	    case 27:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = "The certificate which you tried to import";
	      msgText[ 2 ] = "has the Public Key Type \"Diffie-Hellman\",";
	      msgText[ 3 ] = "but could not be resolved as end certificate.";
	      msgText[ 4 ] = "The certificate database has not been changed.";
	      break;
	    case 28:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "An error occurred while attempting to add";
	      msgText[ 1 ] = "the imported certificate to the database.";
	      msgText[ 2 ] = "There seems to be no certificate";
	      msgText[ 3 ] = "which fits to the issuer of the";
	      msgText[ 4 ] = "imported subordinate certificate.";
	      msgText[ 5 ] = "The certificate database has not been changed.";
	      break;
	    case 29:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "the GenerateCertData method.";
        msgText[ 4 ] = "The certificate database has not been changed.";
	      break;
	    // Tells the user that the certificate request is removed only after a successful import,
	    // and that this removal step failed with the given number.
	    case 30:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The certificate request can be unregistered";
	      msgText[ 1 ] = "when the import of the end certificate succeeded.";
	      msgText[ 2 ] = "Processing the certificate request failed.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "removeImportedCertReqFromCertReqDB method.";
	      break;
	    // Cases 31 and 33 put certnf[0] after the explanation of the subtree problem instead of
	    // first, and neither shows errNo.
	    case 31:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "You are trying to import a PEM or PKCS7";
	      msgText[ 1 ] = "certificate which may contain a subtree.";
	      msgText[ 2 ] = "At least one of the importable certificates";
	      msgText[ 3 ] = "has not been added to the database.";
	      msgText[ 4 ] = certnf[ 0 ];
	      msgText[ 5 ] = "The certificate database has not been changed.";
	      break;
	    case 33:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "You are trying to import a certificate";
	      msgText[ 1 ] = "which contains a subtree of unknown format.";
	      msgText[ 2 ] = "This format is not supported.";
	      msgText[ 3 ] = certnf[ 0 ];
	      msgText[ 4 ] = "The certificate database has not been changed.";
	      break;
	    // No error number is available from the file dialog, so only fixed text is shown.
	    case 34:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = "The file open dialog returned an error";
	      msgText[ 2 ] = "for unknown reason. The import is canceled.";
	      break;
	    case 35:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "ProcessInsertionCertListEX method.";
	      break;
	    // Unlike most cases, the message id itself is added in brackets. errNo 5 gives "The
	    // internal error 5 (36) occurred.". Case 52 builds the same pattern, so there it shows
	    // "(52)".
	    case 36:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "A problem encountered openening or processing ";
	      msgText[ 1 ] = "the \"alias name\" dialog for the certificate import.";
          msgText[ 2 ] = certnf[ 2 ];
	      errNoB = new StringBuffer();
        errNoB.append( "The internal error " ).append( errNo );
        errNoB.append( " (" ).append( msgId ).append( ") occurred." );
	      msgText[ 3 ] = errNoB.toString();
	      break;
	    // Covers both corrupted input and a wrong password, because the failing check cannot tell
	    // the two apart in this message. The step name ends the text.
	    case 38:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The import certificate file could not" ;
	      msgText[ 1 ] = "be interpreted or the password is wrong!";
	      msgText[ 2 ] = "The data will not be imported.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "PKCS12_CheckDecodeFormat method.";
	      break;
	    // Cases 40 and 41 concern the related configuration file. They share the first two lines
	    // and differ in whether extracting or building the configuration data failed. The error
	    // line ends with "occurred while" rather than "was returned from".
	    case 40:
	      winTitle = new String( "Certificate Settings Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The correlated configuration file will";
	      msgText[ 1 ] = "also be affected by these changes.";
	      msgText[ 2 ] = "The configuration changes are ignored !";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " occurred while extracting" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "the data from the configuration file.";
	      break;
	    case 41:
	      winTitle = new String( "Certificate Settings Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The correlated configuration file will";
	      msgText[ 1 ] = "also be affected by these changes.";
	      msgText[ 2 ] = "Generating the configuration data failed !";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " occurred while building" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "the data of the configuration file.";
	      break;
	    // Creation ids start here, titled "Certificate Creation Error". Most of them end with
	    // certnf[2], so the user is told that no new certificate is generated.
	    case 50:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "A problem encountered opening the" ;
	      msgText[ 1 ] = "\"enter certificate data\" dialog.";
          msgText[ 2 ] = certnf[ 2 ];
	      msgText[ 3 ] = "Probably the JVM has too less memory.";
	      break;
	    // Same four-line shape as case 50 for a different dialog, with a fixed memory hint in
	    // place of an error number.
	    case 51:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "A problem encountered openening the" ;
	      msgText[ 1 ] = "\"certificate parameter generation\" dialog.";
          msgText[ 2 ] = certnf[ 2 ];
	      msgText[ 3 ] = "Probably the JVM has too less memory.";
	      break;
	    // Same layout as case 36, with a creation title and the msgId written in brackets.
	    case 52:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "A problem encountered openening or processing ";
	      msgText[ 1 ] = "the \"alias name\" dialog for the certificate creation.";
          msgText[ 2 ] = certnf[ 2 ];
	      errNoB = new StringBuffer();
        errNoB.append( "The internal error " ).append( errNo );
        errNoB.append( " (" ).append( msgId ).append( ") occurred." );
	      msgText[ 3 ] = errNoB.toString();
	      break;
	    // Cases 53 and 59 show only fixed text, so errNo is ignored for them.
	    case 53:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "An error occurred while attempting";
	      msgText[ 1 ] = "to verify the file type.";
          msgText[ 2 ] = certnf[ 2 ];
	      break;
	    case 54:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "An error occurred while attempting";
	      msgText[ 1 ] = "to convert the format of the password.";
          msgText[ 2 ] = certnf[ 2 ];
	      msgText[ 3 ] = "Probably the JVM has too less memory.";
	      break;
	    // The closing line is written as a literal with the same text as certnf[2], so editing
	    // certnf[2] does not change this case.
	    case 55:
	      winTitle = new String( "Certificate Creation Error" );
        msgText = new String[ 4 ];
        msgText[ 0 ] = "Certificate processing resulted with problems.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
        msgText[ 1 ] = errNoB.toString();
        msgText[ 2 ] = "GenTreeFromASN1DatArrayDescEX method.";
        msgText[ 3 ] = "A new certificate will not be generated.";
        break;
	    // Cases 56 to 69 follow one five-line pattern: a two-line description, the error line, the
	    // step name, then certnf[2]. For example, case 57 with errNo 1 shows "Error 1 was returned
	    // from" and "the UnsignedBIT32NumToByteBuf method.".
	    case 56:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate certificate" ;
          msgText[ 1 ] = "memory did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the AllocCertStruc method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 57:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert numeric data" ;
          msgText[ 1 ] = "did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the UnsignedBIT32NumToByteBuf method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 58:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert numeric data" ;
          msgText[ 1 ] = "did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the FromBufToDatArray method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 59:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 3 ];
	      msgText[ 0 ] = "It was not possible to create a unique" ;
	      msgText[ 1 ] = "serial number for the new certificate.";
          msgText[ 2 ] = certnf[ 2 ];
	      break;
	    case 60:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert data arrays" ;
          msgText[ 1 ] = "did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the FromBufToDesc method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 61:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate memory and copy certi-";
          msgText[ 1 ] = "ficate data did not proceed successfully.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the AllocCopyX501DnDesc method.";
          msgText[ 4 ] = certnf[ 2 ];
          break;
	    case 62:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate certificate";
          msgText[ 1 ] = "memory did not proceed successfully.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the AllocIDATPARR_Struc method.";
          msgText[ 4 ] = certnf[ 2 ];
          break;
	    case 63:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert the certificate";
          msgText[ 1 ] = "subject data did not proceed successfully.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "FromStringArrayToASN1_DN method.";
          msgText[ 4 ] = certnf[ 2 ];
          break;
	    case 64:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to verify the validity" ;
          msgText[ 1 ] = "data did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "GetCheckCurrentTimeArray method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 65:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert the validity" ;
          msgText[ 1 ] = "data did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the ToASN1_TimeString method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 66:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate certificate data" ;
          msgText[ 1 ] = "memory did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "FromXSAPrivParamsToArrayDesc method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 67:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate certificate data" ;
          msgText[ 1 ] = "memory did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "FromXSAPubParamsToArrayDesc method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 68:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert certificate data" ;
          msgText[ 1 ] = "did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "FromCertStrucToASN1Cert method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 69:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate certificate data" ;
          msgText[ 1 ] = "memory did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "AllocCopyDatArrayToDatArray method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    // Cases 70 to 72 end with a note that the database file is unchanged instead of certnf[2].
	    // Case 71 has no error number.
	    case 70:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to generate the certificate database" ;
          msgText[ 1 ] = "entry description did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "GenTreeFromASN1DatArrayDescEX method.";
          msgText[ 4 ] = "The certificate database file is not changed.";
	      break;
	    case 71:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "The generated certificate was not successfully";
	      msgText[ 1 ] = "added to the certificate database.";
	      msgText[ 2 ] = "The certificate database file is not changed.";
	      break;
	    case 72:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 5 ];
          msgText[ 0 ] = "The certificate database changes are ignored !";
          msgText[ 1 ] = certnf[ 1 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the GenerateCertData method.";
	      msgText[ 4 ] = "The certificate database file is not changed.";
	      break;
	    // Follows the creation pattern with certnf[2] last, and names the serial-number step as
	    // the source of errNo.
	    case 76:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "An internal error occurred ";
	      msgText[ 1 ] = "while processing numeric data.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the createSerialNumber method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    // Delete-list ids 80 to 83 share one title. Case 80 repeats the corrupted-file wording of
	    // case 1 without the display warning, five lines.
	    case 80 :
	      winTitle = new String( "Delete Certificate List Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The certificate file could not be interpreted !" ;
	      msgText[ 1 ] = "The file data are corrupted or have been";
	      msgText[ 2 ] = "modified outside of the Security Manager.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "GenTreeFromASN1DatArrayDescEX method.";
	      break;
	    // The error line begins with "Unspecific error", so errNo 0 reads "Unspecific error 0 was
	    // returned.".
	    case 81:
	      winTitle = new String( "Delete Certificate List Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "A certificate could not be deleted.";
	      msgText[ 1 ] = "The selected certificate could not be found.";
	      errNoB = new StringBuffer();
        errNoB.append( "Unspecific error " ).append( errNo );
        errNoB.append( " was returned." );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "The certificate data seem to be corrupted.";
	      break;
	    case 82 :
	      winTitle = new String( "Delete Certificate List Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "The certificate list could not be deleted.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 1 ] = errNoB.toString();
	      msgText[ 2 ] = "the AllocIDATPARR_Struc method.";
	      msgText[ 3 ] = "Probably the JVM has too less memory.";
	      break;
	    // No error number. It reports only that joining the remaining data failed and that nothing
	    // was changed.
	    case 83 :
	      winTitle = new String( "Delete Certificate List Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "An error occurred while attempting";
	      msgText[ 1 ] = "to join the remaining data.";
	      msgText[ 2 ] = "The data have not been changed.";
	      break;
	    // The only id in the insertion group, with fixed text only.
	    case 90 :
	      winTitle = new String( "Insert Certificate Tree List Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "An alias name for one of the certificates";
	      msgText[ 1 ] = "could not be created properly.";
	      msgText[ 2 ] = "The data have not been changed.";
	      break;
	    // Cases 98 and 99 concern randomness for key generation. Only 99 shows errNo, and both end
	    // by saying the cdb-file data are unchanged.
	    case 98:
	      winTitle = new String( "Cryptographic security user interaction" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The dialog that is used to improve the";
	      msgText[ 1 ] = "\"cryptographic security entropy\" was";
	      msgText[ 2 ] = "closed unexpectedly. Thus a flawless";
	      msgText[ 3 ] = "key generation is not guaranteed.";
	      msgText[ 4 ] = "The cdb-file data have not been changed.";
	      break;
	    case 99:
          winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "Generating keys for the certificates failed.";
	      msgText[ 1 ] = "Ensuring sufficient randomness for the key";
	      msgText[ 2 ] = "generation resulted in an error.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "the random generator reseed method.";
	      msgText[ 5 ] = "The cdb-file data have not been changed.";
	      break;
	    // Ids 100 to 114 cover adding a certificate to a client database and share one title. Case
	    // 100 states errNo as an internal error in three lines.
	    case 100 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "Checking the available client databases";
	      msgText[ 1 ] = "for adding a server certificate failed.";
	      errNoB = new StringBuffer();
        errNoB.append( "The internal error " ).append( errNo );
        errNoB.append( " occurred." );
	      msgText[ 2 ] = errNoB.toString();
	      break;
	    case 101 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "A problem encountered openening the" ;
	      msgText[ 1 ] = "\"Add certificate to client cert. DB\" dialog.";
	      msgText[ 2 ] = "Probably the JVM has too less memory.";
	      break;
	    // Cases 102 and 104 share their first four lines and differ only in the failing step.
	    case 102 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 6 ];;
	      msgText[ 0 ] = "The selected certificate database file";
	      msgText[ 1 ] = "could not be interpreted !";
	      msgText[ 2 ] = "The file data seem to be corrupted.";
	      msgText[ 3 ] = "Adding the certificate will be canceled.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 4 ] = errNoB.toString();
	      msgText[ 5 ] = "the ExtractCertData method.";
	      break;
	    // Cases 103 and 105 open with certnf[1] and report an inconsistent certificate count, each
	    // naming its own step.
	    case 103 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = certnf[ 1 ];
	      msgText[ 1 ] = "The number of certificates in the database" ;
	      msgText[ 2 ] = "seems to be inconsistent !";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "the GenerateCertData method.";
	      break;
	    case 104 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 6 ];;
	      msgText[ 0 ] = "The selected certificate database file";
	      msgText[ 1 ] = "could not be interpreted !";
	      msgText[ 2 ] = "The file data seem to be corrupted.";
	      msgText[ 3 ] = "Adding the certificate will be canceled.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 4 ] = errNoB.toString();
	      msgText[ 5 ] = "GenTreeFromASN1DatArrayDescEX method.";
	      break;
	    case 105 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = certnf[ 1 ];
	      msgText[ 1 ] = "The number of certificates in the database" ;
	      msgText[ 2 ] = "seems to be inconsistent !";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "GenTreeFromASN1DatArrayDescEX method.";
	      break;
	    case 106 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = "A problem encountered checking the certificates" ;
          msgText[ 2 ] = "for equality on the intended import.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "from the MatchCerts method.";
          break;
	    // The number is shown as an overrun count rather than a return code. errNo 3 gives
	    // "Execution lead to the internal overrun 3.".
	    case 107 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = "A problem encountered preparing the suitable" ;
	      msgText[ 2 ] = "'alias name' for the certificate to import.";
	      errNoB = new StringBuffer();
        errNoB.append( "Execution lead to the internal overrun " );
        errNoB.append( errNo ).append( "." );
	      msgText[ 3 ] = errNoB.toString();
	      break;
	    // Cases 108 to 111 all show certnf[1], then certnf[3] and certnf[4] as one two-line
	    // sentence, then the error line and the step name, five lines in all.
	    case 108 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = certnf[ 3 ] ;
          msgText[ 2 ] = certnf[ 4 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "the GenIbmContainer method.";
          break;
	    case 109 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = certnf[ 3 ] ;
          msgText[ 2 ] = certnf[ 4 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "the AllocIDATPARR_Struc method.";
          break;
	    case 110 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = certnf[ 3 ] ;
          msgText[ 2 ] = certnf[ 4 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "AllocCopyDatArrayToDatArray method.";
          break;
	    case 111 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = certnf[ 3 ] ;
          msgText[ 2 ] = certnf[ 4 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "GenTreeFromASN1DatArrayDescEX method.";
          break;
	    // Same seven-line layout as case 25 except that the certificate is called "created" rather
	    // than "imported".
	    case 112 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 7 ];
          msgText[ 0 ] = "An error occurred while attempting to add";
          msgText[ 1 ] = "the created certificate to the database.";
          msgText[ 2 ] = "According to the import action taken";
          msgText[ 3 ] = "the number of root certificates in the";
          msgText[ 4 ] = "database is not consistent.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned." );
          msgText[ 5 ] = errNoB.toString();
  	      msgText[ 6 ] = "The certificate database has not been changed.";
          break;
	    case 113 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = certnf[ 3 ] ;
          msgText[ 2 ] = certnf[ 4 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the GenerateCertData method.";
	      msgText[ 4 ] = "The client certificate database has not been changed.";
          break;
	    // Same three-line layout as case 100, with "Accessing" in place of "Checking".
	    case 114 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 3 ];
          msgText[ 0 ] = "Accessing the selected client databases";
          msgText[ 1 ] = "for adding a server certificate failed.";
          errNoB = new StringBuffer();
          errNoB.append( "The internal error " ).append( errNo );
          errNoB.append( " occurred." );
          msgText[ 2 ] = errNoB.toString();
          break;
	    // Clipboard ids 120 and 121 use the import title. Case 120 has no number, while case 121
	    // adds the internal-error line.
	    case 120:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 3 ];
          msgText[ 0 ] = certnf[ 0 ];
          msgText[ 1 ] = "The clipboard is not available.";
          msgText[ 2 ] = "Data cannot be copied from the clipboard.";
	      break;
	    case 121:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "The certificate data could not be added !";
	      msgText[ 1 ] = "The clipboard is either empty or the type of";
	      msgText[ 2 ] = "data in the clipboard can not be processed.";
	      errNoB = new StringBuffer();
        errNoB.append( "The internal error " ).append( errNo );
        errNoB.append( " occurred." );
	      msgText[ 3 ] = errNoB.toString();
          break;
	    // Plural form of case 10, for several root import file names, with the same error-line
	    // wording.
	    case 130:
	      winTitle = new String( "Certificate Root Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The import certificate file names are" ;
	      msgText[ 1 ] = "not usable or wrongly specified ! The";
	      msgText[ 2 ] = "data of these files can not be imported.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "methods handling the filename input.";
	      break;
	    case 512 :
	      msgText = new String[ 1 ];
	      msgText[ 0 ] = "Not yet implemented !";
	      break;
	    // Unlisted ids keep the default title and the two fallback lines set before the switch, so
	    // the method still shows a dialog for any msgId.
	    default:
      }
    // Rebuilt on every call, so the previous message is discarded. There is one row, and each text
    // line becomes its own one-element String array. A four-line message gives ppobjMsg[0] with
    // four elements, each a String[1] holding one line.
    this.ppobjMsg = new Object[ 1 ][];
    this.ppobjMsg[ 0 ] = new Object[ msgText.length ];
    for( i = 0, len = msgText.length; i < len; i++) {
      String[] o = new String[ 1 ];
      o[ 0 ] = msgText[ i ];
      this.ppobjMsg[ 0 ][ i ] = o;
    }
    // Exactly one button is offered, so the dialog can only be acknowledged.
    String[] buttonsText = new String[ 1 ];
    buttonsText[ 0 ] = new String( "OK" );
    // Passed to the dialog as a one-element int array that starts at -1. This method does not read
    // it after the dialog closes.
    int[] buttonChoice = new int[ 1 ];
    buttonChoice[ 0 ] = -1;
    // The cursor change, dialog creation and display are all inside this block. Any Exception is
    // printed and swallowed, so the method always reaches the cursor restore and returns normally
    // without the caller learning of the failure.
    try {
      // Changing the cursor.
      this.fParentFrame.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );    
      // Define the message box
      this.dlgShowMsg = new MsgShowDlg( this.fParentFrame,
                                        this.claFSwiTo,
                                        winTitle, 
                                        this.ppobjMsg[ 0 ], 
                                        false,
                                        buttonsText, 
                                        28, 
                                        buttonChoice );
		    // Show the dialog
		    this.dlgShowMsg.setModal( true );
        // setModal(true) was called just before. For a dialog built on java.awt.Dialog, this call
        // blocks until the user closes the message, so the cursor restore below runs only after
        // that.
        this.dlgShowMsg.setVisible( true );
    }
    catch( Exception extErr ) {
        // Logged to standard output with the exception text, and not rethrown.
        System.out.println( "CdbSettings: exception in showErrorMsgDialog = " + 
                            extErr.toString() + "." );
    }
    // Runs after both the normal and the exception path inside the try, so the cursor saved before
    // the switch is always put back. A failure before the try, such as a null fParentFrame, never
    // gets this far.
    this.fParentFrame.setCursor( callerCursor );    
	}
}
