/*
 * Builds a tabbed panel that edits one configuration file description held in pclaFileDesc [0]:
 * the password and its expiry, protocol and authentication options, certificate-failure policies
 * and a list of subject names. The constructor decodes the file bytes with hsslglib.H5K into
 * pkConfgStru and three flag fields, lays out the tabs, mirrors the flags into the controls and
 * only then registers itself as listener. Every handler edits those fields and calls
 * setChangesToCrntFileDesc, which regenerates the file bytes; on a negative result the handler
 * restores its saved values and reselects the controls. Password and expiry changes are then
 * pushed to the correlated certificate file by setPwdChangesToCorrFileDesc.
 */
package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.CF;
import hob.ssl.ct;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.util.hasn1hli;
import hob.ssl.util.hsslllib;
import hob.ssl.x1;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The pane is its own ActionListener, ItemListener and ChangeListener. The dispatch methods
 * compare the event source by identity with the fields below, so any control that must react needs
 * both a branch in the matching dispatch method and a listener registration at the end of the
 * constructor.
 */
public class CfgSettings
// ======================
   extends JTabbedPane implements ActionListener, ItemListener,
                                  ChangeListener
{                                           // START "class CfgSettings"
  /**
   * The follwoing data are used by the JTabbedPane
   */
  JPanel Password = new JPanel ();

  /**
   * Names the file the Password tab applies to, and the correlated file as well when one is found;
   * the text is assembled in the constructor from both file names.
   */
  JLabel JLblPwdFor    = new JLabel ();
  /**
   * Opens NewPwdDialog. The constructor disables it when the correlated file reports a version
   * from 1 up to 0x0101.
   */
  JButton ChngPwdBtn   = new JButton ();

  JLabel PwdExpTimeTxt = new JLabel ();
  /**
   * Read-only display of lPwdExpUTC in the date format found at construction. Only
   * ChngExpTimeBtn_actionPerformed changes its text later, and only after a successful save.
   */
  JTextField ExpTimeField = new JTextField ();
  JLabel     ExpTimeFmtTxt = new JLabel ();

  JButton ChngExpTimeBtn = new JButton ();

  JPanel CfgOptions = new JPanel ();
  JPanel JPnlOptions1 = new JPanel ();
  /**
   * The four protocol boxes map to bits of two different fields: SSL is 0x01 and TLS 1.0 is 0x02
   * of nConfigFlags, while TLS 1.1 is 0x10 and TLS 1.2 is 0x08 of nExtConfFlags. The handlers keep
   * at least one of the four switched on.
   */
  JCheckBox SSLProtocolJCB = new JCheckBox ();
  JCheckBox TLSProtocolJCB = new JCheckBox ();
  JCheckBox TLSProto_11JCB = new JCheckBox ();
  JCheckBox TLSProto_12JCB = new JCheckBox ();
  JPanel JPnlOptions2 = new JPanel ();
  JCheckBox SrvrAuthentJCB = new JCheckBox ();
  /**
   * Bound to bit 0x08 of nConfigFlags. Selecting it adds the Names list tab and warns when the
   * stored list is empty; deselecting it removes the tab.
   */
  JCheckBox SrvrInclNaLJCB = new JCheckBox ();
  /**
   * Client options, placed only for file type 1: authenticate is bit 0x04, include names 0x10,
   * exclude names 0x20 and request client certificate 0x40 of nConfigFlags. The handlers keep
   * include and exclude mutually exclusive, and request certificate is disabled while authenticate
   * is selected.
   */
  JCheckBox ClntAuthentJCB = new JCheckBox ();
  JCheckBox ClntInclNaLJCB = new JCheckBox ();
  JCheckBox ClntExclNaLJCB = new JCheckBox ();
  JCheckBox ClntReqCertJCB = new JCheckBox ();
  JLabel JLblConnCntTxt = new JLabel ();
  /**
   * Input for a new connection limit. The label above shows the stored value, and the text is
   * parsed only when JBtnSetConnCnt is pressed.
   */
  JTextField JTxtFldConnCnt = new JTextField ();
  JButton JBtnSetConnCnt = new JButton ();
  JLabel JLblCTimOutTxt = new JLabel ();
  /**
   * Input for a new timeout in seconds. It is parsed and range-checked (20 to 20000) only when
   * JBtnConnTimOut is pressed.
   */
  JTextField JTxtFldCTimOut = new JTextField ();
  JButton JBtnConnTimOut = new JButton ();

  JPanel Policy = new JPanel ();
  /**
   * Created in the constructor around JPnlInsPolicy. The inner panel's height depends on how many
   * policy groups the file type gets, so the groups can scroll vertically.
   */
  JScrollPane JScrlPanePolRaBtns;
  JPanel JPnlInsPolicy = new JPanel ();

  // data for the Certificate-Policy tab:
  JLabel CRevokPoLbl = new JLabel ();                // Certificate-Revoked
  /**
   * Each policy has a label, a button group, an etched panel and up to three radio buttons. The
   * position 0, 1 or 2 of the selected button is the two-bit value stored for that policy in
   * nCertPolicyFlags; this group uses bits 0-1.
   */
  ButtonGroup CRevokBtnGrp = new ButtonGroup ();
  JPanel JPnlCRevokPolicy = new JPanel ();
  JRadioButton CRevokPoJRB1 = new JRadioButton ();
  JRadioButton CRevokPoJRB2 = new JRadioButton ();
  JRadioButton CRevokPoJRB3 = new JRadioButton ();

  /**
   * Bits 2-3 of nCertPolicyFlags.
   */
  JLabel CNotYetVldPoLbl = new JLabel ();        // Certificate-NotYetValid
  ButtonGroup CNotYetVldBtnGrp = new ButtonGroup ();
  JPanel JPnlCNotYetVldPolicy = new JPanel ();
  JRadioButton CNotYetVldJRB1 = new JRadioButton ();
  JRadioButton CNotYetVldJRB2 = new JRadioButton ();
  JRadioButton CNotYetVldJRB3 = new JRadioButton ();

  /**
   * Bits 4-5 of nCertPolicyFlags.
   */
  JLabel CExpirPoLbl = new JLabel ();                // Certificate-Expired
  ButtonGroup CExpirBtnGrp = new ButtonGroup ();
  JPanel JPnlCExpirPolicy = new JPanel ();
  JRadioButton CExpirPoJRB1 = new JRadioButton ();
  JRadioButton CExpirPoJRB2 = new JRadioButton ();
  JRadioButton CExpirPoJRB3 = new JRadioButton ();

  /**
   * Bits 6-7 of nCertPolicyFlags.
   */
  JLabel CChaElExPoLbl = new JLabel ();        // Chain element expired
  ButtonGroup CChaElExBtnGrp = new ButtonGroup ();
  JPanel JPnlCChaElExPolicy = new JPanel ();
  JRadioButton CChaElExpJRB1 = new JRadioButton ();
  JRadioButton CChaElExpJRB2 = new JRadioButton ();
  JRadioButton CChaElExpJRB3 = new JRadioButton ();

  /**
   * Bits 8-9 of nCertPolicyFlags.
   */
  JLabel CRootExPoLbl = new JLabel ();                // Root certificate expired
  ButtonGroup CRootExBtnGrp = new ButtonGroup ();
  JPanel JPnlCRootExPolicy = new JPanel ();
  JRadioButton CRootExPoJRB1 = new JRadioButton ();
  JRadioButton CRootExPoJRB2 = new JRadioButton ();
  JRadioButton CRootExPoJRB3 = new JRadioButton ();

  /**
   * Bits 10-11 of nCertPolicyFlags. The group is laid out only for files whose type is not 1, and
   * only its reject and prompt buttons are put into the panel.
   */
  JLabel NTruRooPoLbl = new JLabel ();                // No trusted root
  ButtonGroup NTruRooBtnGrp = new ButtonGroup ();
  JPanel JPnlNTruRooPolicy = new JPanel ();
  JRadioButton NTruRooPoJRB1 = new JRadioButton ();
  JRadioButton NTruRooPoJRB2 = new JRadioButton ();
  JRadioButton NTruRooPoJRB3 = new JRadioButton ();

  /**
   * Bits 12-13 of nCertPolicyFlags.
   */
  JLabel UnkOcspPoLbl = new JLabel ();                // OSCP status unavailable
  ButtonGroup UnkOcspBtnGrp = new ButtonGroup ();
  JPanel JPnlUnkOcspPolicy = new JPanel ();
  JRadioButton UnkOcspPoJRB1 = new JRadioButton ();
  JRadioButton UnkOcspPoJRB2 = new JRadioButton ();
  JRadioButton UnkOcspPoJRB3 = new JRadioButton ();

  // WTS self-signed cert policy:
  JLabel dsp_wts_cert_label = new JLabel ();                // WTS generated cert
  /**
   * Bits 14-15 of nCertPolicyFlags. The three buttons follow the same reject, prompt, accept order
   * as the other groups, so the same 0, 1, 2 values apply.
   */
  ButtonGroup dsp_wts_cert_group = new ButtonGroup ();                // WTS generated cert
  JPanel dsp_wts_cert_pol  = new JPanel ();
  JRadioButton dsp_wts_cert_reject_btn = new JRadioButton ();
  JRadioButton dsp_wts_cert_prompt_btn = new JRadioButton ();
  JRadioButton dsp_wts_cert_accept_btn = new JRadioButton ();
  // end of WTS

  JPanel NamesList = new JPanel ();
  JLabel JLblNamesListTxt = new JLabel ();
  /**
   * The scroll pane and the list are created in the constructor. The list's model is replaced, not
   * edited, each time the names are rebuilt.
   */
  JScrollPane JScrlPaneNamList;
  JList JListNaLst;
  /**
   * Replaced by a fresh model in each rebuild and when all names are cleared. A reference to this
   * field taken before such a call no longer points at the model the list shows.
   */
  DefaultListModel DefLstModel = new DefaultListModel ();
  /**
   * Chooses only the display order. The stored byte list keeps insertion order whichever button is
   * selected.
   */
  ButtonGroup NamesLstSortBtnGrp = new ButtonGroup ();
  JPanel JPnlNamesListSort = new JPanel ();
  JRadioButton NamLSortChronoJRB1 = new JRadioButton ();
  JRadioButton NamLSortAlphabJRB2 = new JRadioButton ();
  JPanel JPnlNamesListBtns = new JPanel ();
  JButton JBtnAddName = new JButton ();
  JButton JBtnRemoveName = new JButton ();

  EtchedBorder etchedBorder1 = new EtchedBorder();
  /**
   * Lowered etched border for the two number inputs. It is created in the constructor because it
   * takes the highlight colour of this pane.
   */
  EtchedBorder etchedBorder2;
  BevelBorder  bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

  /**
   * The following data are used for management and control:
   * ==========================================================
   */
  /**
   * The owner frame, which is the Security Manager main window.
   */
  private Frame fParentFrame;

  /**
   * A private member of the class SwitchTo class that contains all the methods
   * needed for retrieving data.
   */
  private SwitchTo claFSwiTo;

  /**
   * The member of the FileDescription data array that is used according to the
   * opened tab sheet. Inside the constructor this is a single array holding
   * only one element, which contains the data based on which the dialog needs
   * to be opened.
   */
  protected CmFileDesc [] pclaFileDesc;

  /**
   * The index of the correlated file description, or -1 if there is no
   * correlated file. The propagation of the data happens in reverse, meaning
   * the certificate database file will receive any changes done to the
   * password file, but not the opposite.
   */
  private int nCorrFDIdx;

  /**
   * This object is used for formatting the time string of the password
   * expiry time display.
   * It is initialized once at constructor.
   */
  public TimeFmtConv clTFC;

  /**
   * The date format used for the date/time conversion functions.
   */
  int nDateFormat;

  /**
   * This variable is used for the date/time conversion functions.
   */
  char [] cDateSepChars;

  /**
   * The description of the date format, shown at the Password tab and
   * passed to the expiry time dialog.
   */
  String szDateFmtDesc;

  /**
   * The member last index stores the index of the previously selected tab.
   * It is used by the tabbed pane change handler.
   */
  private int nTabbedSelIndex;

  /**
   * The configuration structure extracted from the current file data.
   */
  private CF [] pkConfgStru = new CF [1];

  /**
   * The password expiry time in milliseconds (UTC).
   */
  private long     lPwdExpUTC;

  /**
   * The extended configuration buffer and its length, as extracted from
   * the current file data.
   */
  private byte [][] ppbyExtConfigBuf = new byte [1][];

  /**
   * Passed unchanged to GenerateConfigDataEx, together with ppbyExtConfigBuf [0], on every save.
   * This class writes it only through the constructor's decode call.
   */
  private int [] pnExtCfgBufLen = new int [1];

  /**
   * The configuration flags, the extended configuration flags and the
   * certificate policy flags.
   */
  private int nConfigFlags;
  /**
   * Low byte of the extended flags. Bit 0x10 is TLS 1.1 and 0x08 is TLS 1.2, as used by the
   * protocol handlers.
   */
  private int nExtConfFlags;
  /**
   * Sixteen bits holding eight two-bit fields, one per certificate-failure case; the value 0, 1 or
   * 2 picks the first, second or third button of the matching group. Example: 0x0024 decodes to
   * revoked 0, validity forthcoming 1 and expired 2.
   */
  private int nCertPolicyFlags;

  /**
   * This member is used for storing the modified order information of the
   * Names List (SubjCommonNamesLst) to the matching index of the modified
   * order.
   */
  private int [] pnNamesListIdx;

  /**
   * This member holds the state of the current sorting order.
   * The value 'true' is for alphabetical and 'false' for chronological sorting.
   */
  private boolean bSortNLAlph;

  /**
   * True while the Names list tab is in the pane. Every addTab and remove of NamesList checks and
   * updates it, so the tab is never added twice or removed when absent.
   */
  private boolean bNamesListDisplayed;

// **************************************************************************
/**
 * The character order used for sorting the Names List entries alphabetically.
 */
// **************************************************************************
private static final char [] pcCharSortTbl =
{ ' ', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'A', 'á', 'Á',
  'à', 'À', 'ä', 'Ä', 'ã', 'Ã', 'â', 'Â', 'å', 'Å', 'æ', 'Æ', 'b', 'B', 'c',
  'C', 'd', 'D', 'e', 'E', 'é', 'É', 'è', 'È', 'ë', 'Ë', 'ê', 'Ê', 'f', 'F',
  'g', 'G', 'h', 'H', 'i', 'I', 'í', 'Í', 'ì', 'Ì', 'ï', 'Ï', 'î', 'Î', 'j',
  'J', 'k', 'K', 'l', 'L', 'm', 'M', 'n', 'N', 'ñ', 'Ñ', 'o', 'O', 'ó', 'Ó',
  'ò', 'Ò', 'ö', 'Ö', 'õ', 'Õ', 'ô', 'Ô', 'p', 'P', 'q', 'Q', 'r', 'R', 's',
  'S', 'š', 'Š', 'ß', 't', 'T', 'u', 'U', 'ú', 'Ú', 'ù', 'Ù', 'ü', 'Ü', 'û',
  'Û', 'v', 'V', 'w', 'W', 'x', 'X', 'y', 'Y', 'ý', 'Ý', 'ÿ', 'Ÿ', 'z', 'Z',
  'ç', 'Ç', '@', '#', '&', '$', '¢', '£', '¥', 'ð', 'Ð' , '§' };
// **************************************************************************

//*************************************************
//*** Some initialisation and setup methods     ***
//*************************************************

  public CfgSettings (java.awt.Frame parentFrame, SwitchTo classSwiTo,
                      CmFileDesc [] pclaCmFileDesc)
  // ================================================
  {                                        // START "public CfgSettings"

    // i serves several jobs in turn: a length estimate for the label text, the running y-position
    // while laying out tabs, the result of the decode call, and each decoded two-bit policy value.
    int    i;
    // One-element holder from which the expiry in minutes is read after the decode call; -1
    // beforehand.
    int    [] pnPwdUTC = new int [1];
    byte   [] pbyPwd;

    // Without a file description the constructor stops here. That leaves an empty pane with no
    // tabs, null fields and no listeners.
    if (pclaCmFileDesc == null)  return;
    if (pclaCmFileDesc [0] == null) return;

    // The following data need to be taken over for later access:
    fParentFrame = parentFrame;
    claFSwiTo    = classSwiTo;
    // Only element 0 is used. setChangesToCrntFileDesc replaces its byData, length and password in
    // place, so the caller sees every saved change through this shared array.
    pclaFileDesc = pclaCmFileDesc;

    // The border style used for the text fields:
      etchedBorder2 = new EtchedBorder(EtchedBorder.LOWERED,
                                     etchedBorder1.getHighlightColor(this),
                                     new Color(101,101,101));

    // File type 1 gets a taller pane for the extra row of client options.
    if (pclaFileDesc [0].nFileType == 1)
    {
      setBounds (0, 0, 430, 374);
    }
    else {
      setBounds (0, 0, 430, 350);
    }

    // The correlated file data is needed for the text of the password tab:

    nCorrFDIdx = getCorrFDIdx (pclaFileDesc [0]);

    // Chronological order is the start state. The matching radio button is selected from this
    // value further down.
    bSortNLAlph = false;

    Password.setOpaque (true);
    Password.setLayout (null);
    Password.setToolTipText ("Change the password and its expire time");
    addTab ("Password", Password);
    Password.setBounds (2, 27, 373, 308);
    Password.setVisible (true);

    String [] pszCorName = new String [1];
    pszCorName [0] = (String) null;
    i = pclaFileDesc [0].szFileName.length();
    // When a correlated file exists, its name is appended after " & ", so its length plus three
    // characters is added to the capacity. Example: names of 8 and 10 characters give i = 21 and a
    // capacity of 46.
    if (getCorrFdFilename (nCorrFDIdx, pszCorName) >= 0)
    {
      i += pszCorName [0].length();
      i += 3;                              // for glueing in the '&' char
    }

    // The 25 extra characters cover the fixed prefix and the colon. StringBuffer grows anyway if
    // the estimate is short.
    StringBuffer szPwdTxt = new StringBuffer (25 + i);
    szPwdTxt.append ("Password settings for ");
    szPwdTxt.append (pclaFileDesc [0].szFileName);
    if (pszCorName [0] != null)
    {
      szPwdTxt.append (" & ");
      szPwdTxt.append (pszCorName [0]);
    }
    szPwdTxt.append (":");

    JLblPwdFor.setRequestFocusEnabled (false);
    JLblPwdFor.setHorizontalTextPosition (SwingConstants.LEFT);
    JLblPwdFor.setText (szPwdTxt.toString());
    JLblPwdFor.setAlignmentX (0.5f);
    Password.add (JLblPwdFor);
    JLblPwdFor.setForeground (java.awt.Color.black);
    JLblPwdFor.setFont(new java.awt.Font ("Dialog", 0, 12));
    JLblPwdFor.setBounds (18, 14, 400, 20);

    // A correlated file with a version below 0x0102 disables the password change:
    int [] pnFileVers = new int [1];
    // Stays -1 when no correlated file is found, and the check below treats that as no
    // restriction.
    pnFileVers [0] = -1;
    if (getCorrFdFiVersion (nCorrFDIdx, pnFileVers) >= 0)
    {
      // Only a known positive version below 0x0102 disables the password button. Version 0 or a
      // failed lookup leaves it enabled.
      if ((pnFileVers [0] > 0) && (pnFileVers [0] < 0x0102))
      {
        ChngPwdBtn.setEnabled (false);
      }
    }

    ChngPwdBtn.setHorizontalTextPosition (SwingConstants.CENTER);
    ChngPwdBtn.setText ("Change password");
    ChngPwdBtn.setActionCommand ("Change password");
    ChngPwdBtn.setOpaque (true);
    ChngPwdBtn.setBorder (bevelBorder1);
    Password.add (ChngPwdBtn);
    ChngPwdBtn.setForeground (java.awt.Color.black);
    ChngPwdBtn.setFont (new java.awt.Font ("Dialog", 1, 12));
    ChngPwdBtn.setBounds (18, 46, 280, 48);

    PwdExpTimeTxt.setRequestFocusEnabled (false);
    PwdExpTimeTxt.setHorizontalTextPosition (SwingConstants.LEFT);
    PwdExpTimeTxt.setText ("Password expire time:");
    PwdExpTimeTxt.setAlignmentX (0.5f);
    Password.add (PwdExpTimeTxt);
    PwdExpTimeTxt.setForeground (java.awt.Color.black);
    PwdExpTimeTxt.setFont(new java.awt.Font ("Dialog", 0, 12));
    PwdExpTimeTxt.setBounds (18, 116, 200, 20);

    ExpTimeField.setRequestFocusEnabled (false);
    ExpTimeField.setHorizontalAlignment (SwingConstants.CENTER);
    ExpTimeField.setBorder (etchedBorder1);
    ExpTimeField.setEditable (false);
    Password.add (ExpTimeField);
    ExpTimeField.setBackground (java.awt.Color.white);
    ExpTimeField.setForeground (java.awt.Color.black);
    ExpTimeField.setFont(new java.awt.Font ("SansSerif", 0, 12));
    ExpTimeField.setBounds (18, 146, 280, 22);

    ExpTimeFmtTxt.setRequestFocusEnabled (false);
    ExpTimeFmtTxt.setHorizontalTextPosition (SwingConstants.LEFT);
    ExpTimeFmtTxt.setText ("The time format is  yyyy/mm/dd  hh:mm:ss.");
    ExpTimeFmtTxt.setAlignmentX (0.5f);
    Password.add (ExpTimeFmtTxt);
    ExpTimeFmtTxt.setForeground (java.awt.Color.black);
    ExpTimeFmtTxt.setFont (new java.awt.Font ("Dialog", 0, 12));
    ExpTimeFmtTxt.setBounds (18, 176, 400, 20);

    ChngExpTimeBtn.setHorizontalTextPosition (SwingConstants.CENTER);
    ChngExpTimeBtn.setText ("Change password expire time");
    ChngExpTimeBtn.setActionCommand ("Change password expire time");
    ChngExpTimeBtn.setOpaque (true);
    ChngExpTimeBtn.setBorder (bevelBorder1);
    Password.add (ChngExpTimeBtn);
    ChngExpTimeBtn.setForeground (java.awt.Color.black);
    ChngExpTimeBtn.setFont (new java.awt.Font ("Dialog", 1, 12));
    ChngExpTimeBtn.setBounds (18, 211, 280, 48);

    Password.setPreferredSize (new Dimension (373, 308));

    CfgOptions.setOpaque (false);
    CfgOptions.setLayout (null);
    CfgOptions.setToolTipText ("Change the configuration options");
    addTab ("Options", CfgOptions);
    CfgOptions.setBounds (2, 27, 373, 308);
    CfgOptions.setVisible (false);

    JPnlOptions1.setRequestFocusEnabled (false);
    JPnlOptions1.setOpaque (false);
    JPnlOptions1.setBorder(etchedBorder1);
    JPnlOptions1.setDoubleBuffered (false);
    JPnlOptions1.setLayout (null);
    CfgOptions.add (JPnlOptions1);
    // i tracks the next y-position of the absolute layout. For file type 1 the rows land at 20,
    // 91, 191, 220, 257 and 286, ending at 358; otherwise at 20, 91, 165, 194, 231 and 260, ending
    // at 332.
    i = 20;
    JPnlOptions1.setBounds(16,i,361,61);
    i += 71;

    SSLProtocolJCB.setText ("SSL Protocol");
    SSLProtocolJCB.setActionCommand ("SSL Protocol");
    JPnlOptions1.add(SSLProtocolJCB);
    SSLProtocolJCB.setForeground (java.awt.Color.black);
    SSLProtocolJCB.setFont (new java.awt.Font ("Dialog", 0, 12));
    SSLProtocolJCB.setBounds (18, 7, 150, 22);
    TLSProtocolJCB.setText ("TLS Protocol v1.0");
    TLSProtocolJCB.setActionCommand ("TLS Protocol v1.0");
    JPnlOptions1.add(TLSProtocolJCB);
    TLSProtocolJCB.setForeground (java.awt.Color.black);
    TLSProtocolJCB.setFont (new java.awt.Font ("Dialog", 0, 12));
    TLSProtocolJCB.setBounds (194, 7, 150, 22);

    TLSProto_11JCB.setText ("TLS Protocol v1.1");
    TLSProto_11JCB.setActionCommand ("TLS Protocol v1.1");
    JPnlOptions1.add(TLSProto_11JCB);
    TLSProto_11JCB.setForeground (java.awt.Color.black);
    TLSProto_11JCB.setFont (new java.awt.Font ("Dialog", 0, 12));
    TLSProto_11JCB.setBounds (18, 32, 150, 22);
    TLSProto_12JCB.setText ("TLS Protocol v1.2");
    TLSProto_12JCB.setActionCommand ("TLS Protocol v1.2");
    JPnlOptions1.add(TLSProto_12JCB);
    TLSProto_12JCB.setForeground (java.awt.Color.black);
    TLSProto_12JCB.setFont (new java.awt.Font ("Dialog", 0, 12));
    TLSProto_12JCB.setBounds (194, 32, 150, 22);

    JPnlOptions2.setRequestFocusEnabled (false);
    JPnlOptions2.setOpaque (false);
    JPnlOptions2.setBorder(etchedBorder1);
    JPnlOptions2.setDoubleBuffered (false);
    JPnlOptions2.setLayout (null);
    CfgOptions.add(JPnlOptions2);

    SrvrAuthentJCB.setText ("Server authenticate, use server names list:");
    SrvrAuthentJCB.setRequestFocusEnabled (false);
    SrvrAuthentJCB.setActionCommand ("Srvr authent");
    SrvrAuthentJCB.setForeground (java.awt.Color.black);
    SrvrAuthentJCB.setFont (new java.awt.Font ("Dialog", 0, 12));

    SrvrInclNaLJCB.setText ("include names");
    SrvrInclNaLJCB.setActionCommand ("Srvr authent incl");
    SrvrInclNaLJCB.setForeground (java.awt.Color.black);
    SrvrInclNaLJCB.setFont (new java.awt.Font ("Dialog", 0, 12));

    ClntAuthentJCB.setText ("Client authenticate, use client names list:");
    ClntAuthentJCB.setActionCommand ("Clnt authent");
    ClntAuthentJCB.setForeground (java.awt.Color.black);
    ClntAuthentJCB.setFont (new java.awt.Font ("Dialog", 0, 12));

    ClntInclNaLJCB.setText ("include names");
    ClntInclNaLJCB.setActionCommand ("Clnt authent incl");
    ClntInclNaLJCB.setForeground (java.awt.Color.black);
    ClntInclNaLJCB.setFont (new java.awt.Font ("Dialog", 0, 12));
    ClntExclNaLJCB.setText ("exclude names");
    ClntExclNaLJCB.setActionCommand ("Clnt authent excl");
    ClntExclNaLJCB.setForeground (java.awt.Color.black);
    ClntExclNaLJCB.setFont (new java.awt.Font ("Dialog", 0, 12));

    ClntReqCertJCB.setText ("Request client end certificate");
    ClntReqCertJCB.setActionCommand ("Request clnt cert");
    ClntReqCertJCB.setForeground (java.awt.Color.black);
    ClntReqCertJCB.setFont (new java.awt.Font ("Dialog", 0, 12));

    // Only one set of authentication boxes goes into the panel: the client boxes for file type 1,
    // the server boxes otherwise. The panel height and the increment of i differ to match: 86 and
    // 100 against 61 and 74.
    if (pclaFileDesc[0].nFileType == 1)
    {
       JPnlOptions2.add(ClntAuthentJCB);
       ClntAuthentJCB.setBounds (18, 7, 300, 22);
       JPnlOptions2.add(ClntInclNaLJCB);
       ClntInclNaLJCB.setBounds (18, 32, 130, 22);
       JPnlOptions2.add(ClntExclNaLJCB);
       ClntExclNaLJCB.setBounds (194, 32, 130, 22);
       JPnlOptions2.add(ClntReqCertJCB);
       ClntReqCertJCB.setBounds (18, 57, 300, 22);
       JPnlOptions2.setBounds(16,i,361,86);
       i += 100;
    }
    else {
       JPnlOptions2.add(SrvrAuthentJCB);
       SrvrAuthentJCB.setBounds (18, 7, 300, 22);
       JPnlOptions2.add(SrvrInclNaLJCB);
       SrvrInclNaLJCB.setBounds (18, 32, 130, 22);
       JPnlOptions2.setBounds(16,i,361,61);
       i += 74;
    }
    // Every check box gets its five state icons from claFSwiTo.getHLSecuIcon. The numbers are
    // passed straight to that method.
    SSLProtocolJCB.setDisabledSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    SSLProtocolJCB.setDisabledIcon (claFSwiTo.getHLSecuIcon(4));
    SSLProtocolJCB.setSelectedIcon (claFSwiTo.getHLSecuIcon(7));
    SSLProtocolJCB.setIcon (claFSwiTo.getHLSecuIcon(6));
    SSLProtocolJCB.setPressedIcon (claFSwiTo.getHLSecuIcon(8));
    TLSProtocolJCB.setDisabledSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    TLSProtocolJCB.setDisabledIcon (claFSwiTo.getHLSecuIcon(4));
    TLSProtocolJCB.setSelectedIcon (claFSwiTo.getHLSecuIcon(7));
    TLSProtocolJCB.setIcon (claFSwiTo.getHLSecuIcon(6));
    TLSProtocolJCB.setPressedIcon (claFSwiTo.getHLSecuIcon(8));

    TLSProto_11JCB.setDisabledSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    TLSProto_11JCB.setDisabledIcon (claFSwiTo.getHLSecuIcon(4));
    TLSProto_11JCB.setSelectedIcon (claFSwiTo.getHLSecuIcon(7));
    TLSProto_11JCB.setIcon (claFSwiTo.getHLSecuIcon(6));
    TLSProto_11JCB.setPressedIcon (claFSwiTo.getHLSecuIcon(8));

    TLSProto_12JCB.setDisabledSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    TLSProto_12JCB.setDisabledIcon (claFSwiTo.getHLSecuIcon(4));
    TLSProto_12JCB.setSelectedIcon (claFSwiTo.getHLSecuIcon(7));
    TLSProto_12JCB.setIcon (claFSwiTo.getHLSecuIcon(6));
    TLSProto_12JCB.setPressedIcon (claFSwiTo.getHLSecuIcon(8));

    SrvrAuthentJCB.setDisabledSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    SrvrAuthentJCB.setDisabledIcon (claFSwiTo.getHLSecuIcon(5));
    SrvrAuthentJCB.setSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    SrvrAuthentJCB.setIcon (claFSwiTo.getHLSecuIcon(5));
    SrvrAuthentJCB.setPressedIcon (claFSwiTo.getHLSecuIcon(5));
    SrvrInclNaLJCB.setDisabledSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    SrvrInclNaLJCB.setDisabledIcon (claFSwiTo.getHLSecuIcon(4));
    SrvrInclNaLJCB.setSelectedIcon (claFSwiTo.getHLSecuIcon(7));
    SrvrInclNaLJCB.setIcon (claFSwiTo.getHLSecuIcon(6));
    SrvrInclNaLJCB.setPressedIcon (claFSwiTo.getHLSecuIcon(8));

    ClntAuthentJCB.setDisabledSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    ClntAuthentJCB.setDisabledIcon (claFSwiTo.getHLSecuIcon(4));
    ClntAuthentJCB.setSelectedIcon (claFSwiTo.getHLSecuIcon(7));
    ClntAuthentJCB.setIcon (claFSwiTo.getHLSecuIcon(6));
    ClntAuthentJCB.setPressedIcon (claFSwiTo.getHLSecuIcon(8));
    ClntInclNaLJCB.setDisabledSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    ClntInclNaLJCB.setDisabledIcon (claFSwiTo.getHLSecuIcon(4));
    ClntInclNaLJCB.setSelectedIcon (claFSwiTo.getHLSecuIcon(7));
    ClntInclNaLJCB.setIcon (claFSwiTo.getHLSecuIcon(6));
    ClntInclNaLJCB.setPressedIcon (claFSwiTo.getHLSecuIcon(8));
    ClntExclNaLJCB.setDisabledSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    ClntExclNaLJCB.setDisabledIcon (claFSwiTo.getHLSecuIcon(4));
    ClntExclNaLJCB.setSelectedIcon (claFSwiTo.getHLSecuIcon(7));
    ClntExclNaLJCB.setIcon (claFSwiTo.getHLSecuIcon(6));
    ClntExclNaLJCB.setPressedIcon (claFSwiTo.getHLSecuIcon(8));
    ClntReqCertJCB.setDisabledSelectedIcon (claFSwiTo.getHLSecuIcon(5));
    ClntReqCertJCB.setDisabledIcon (claFSwiTo.getHLSecuIcon(5));
    ClntReqCertJCB.setSelectedIcon (claFSwiTo.getHLSecuIcon(7));
    ClntReqCertJCB.setIcon (claFSwiTo.getHLSecuIcon(6));
    ClntReqCertJCB.setPressedIcon (claFSwiTo.getHLSecuIcon(8));

    JLblConnCntTxt.setRequestFocusEnabled (false);
    JLblConnCntTxt.setHorizontalTextPosition (SwingConstants.LEFT);
    JLblConnCntTxt.setText ("Maximum number of connections:");
    CfgOptions.add (JLblConnCntTxt);
    JLblConnCntTxt.setForeground (java.awt.Color.black);
    JLblConnCntTxt.setFont(new java.awt.Font ("Dialog", 0, 12));
    JLblConnCntTxt.setBounds (18, i, 400, 20);
    i += 29;

    JTxtFldConnCnt.setText ("");
    JTxtFldConnCnt.setBorder (etchedBorder2);
    CfgOptions.add (JTxtFldConnCnt);
    JTxtFldConnCnt.setBackground (Color.white);
    JTxtFldConnCnt.setForeground (java.awt.Color.black);
    JTxtFldConnCnt.setFont(new java.awt.Font ("SansSerif", 0, 12));
    JTxtFldConnCnt.setBounds (18, i, 90, 24);

    JBtnSetConnCnt.setHorizontalTextPosition (SwingConstants.CENTER);
    // The lower limit shown here must match the check in JBtnSetConnCnt_actionPerformed: 16 for
    // file type 1, 1 otherwise.
    if (pclaFileDesc[0].nFileType == 1)
    {
      JBtnSetConnCnt.setText ("Set new value  (16 ... 65535)");
    }
    else {
      JBtnSetConnCnt.setText ("Set new value  (1 ... 65535)");
    }
    JBtnSetConnCnt.setActionCommand ("SetConnCntValue");
    JBtnSetConnCnt.setBorder (bevelBorder1);
    CfgOptions.add (JBtnSetConnCnt);
    JBtnSetConnCnt.setForeground (java.awt.Color.black);
    JBtnSetConnCnt.setFont(new java.awt.Font ("Dialog", 0, 12));
    JBtnSetConnCnt.setBounds (132, i, 245, 24);
    i += 37;

    JLblCTimOutTxt.setRequestFocusEnabled (false);
    JLblCTimOutTxt.setHorizontalTextPosition (SwingConstants.LEFT);
    JLblCTimOutTxt.setText ("Connection timeout in seconds:");
    CfgOptions.add (JLblCTimOutTxt);
    JLblCTimOutTxt.setForeground (java.awt.Color.black);
    JLblCTimOutTxt.setFont(new java.awt.Font ("Dialog", 0, 12));
    JLblCTimOutTxt.setBounds (18, i, 400, 20);
    i += 29;

    JTxtFldCTimOut.setText ("");
    JTxtFldCTimOut.setBorder (etchedBorder2);
    CfgOptions.add (JTxtFldCTimOut);
    JTxtFldCTimOut.setBackground (Color.white);
    JTxtFldCTimOut.setForeground (java.awt.Color.black);
    JTxtFldCTimOut.setFont(new java.awt.Font ("SansSerif", 0, 12));
    JTxtFldCTimOut.setBounds (18, i, 90, 24);

    JBtnConnTimOut.setHorizontalTextPosition (SwingConstants.CENTER);
    // The range in the caption is the same 20 to 20000 that JBtnConnTimOut_actionPerformed
    // enforces for every file type.
    JBtnConnTimOut.setText ("Set new value  (20 ... 20000)");
    JBtnConnTimOut.setActionCommand("SetCTimOutValue");
    JBtnConnTimOut.setBorder (bevelBorder1);
    CfgOptions.add (JBtnConnTimOut);
    JBtnConnTimOut.setForeground (java.awt.Color.black);
    JBtnConnTimOut.setFont(new java.awt.Font ("Dialog", 0, 12));
    JBtnConnTimOut.setBounds (132, i, 245, 24);
    i += 72;

    // The final i becomes the tab's height, so the panel fits the rows actually placed.
    CfgOptions.setBounds (2, 27, 373, i);
    CfgOptions.setPreferredSize (new Dimension (373, i));

    Policy.setOpaque (false);
    Policy.setLayout (new BorderLayout());
    Policy.setToolTipText ("Change the certificate failure actions");
    addTab ("Certificate policy", Policy);
    Policy.setBounds (2, 27, 373, 308);
    Policy.setVisible (false);

    JPnlInsPolicy.setRequestFocusEnabled (false);
    JPnlInsPolicy.setOpaque (false);
    JPnlInsPolicy.setBorder (etchedBorder1);
    JPnlInsPolicy.setDoubleBuffered (false);
    JPnlInsPolicy.setLayout (null);

    // Policy groups are stacked 52 pixels apart. Each label sits at y and its panel at y + 10; the
    // helper returns the panel's y and the caller adds 42 for the next label. Labels therefore
    // fall at 12, 64, 116 and so on.
    i = 0;
    CRevokPoLbl.setText(" Certificate revoked");
    i += 12;
    CRevokPoLbl.setBounds(22,i,180,22);
    i = m_setup_cert_button_group (CRevokPoJRB1, CRevokPoJRB2, CRevokPoJRB3,
                                   CRevokBtnGrp, JPnlCRevokPolicy,
                                   CRevokPoLbl, i);
    CNotYetVldPoLbl.setText (" Certificate validity forthcoming");
    i += 42;
    CNotYetVldPoLbl.setBounds(22,i,250,22);
    i = m_setup_cert_button_group (CNotYetVldJRB1, CNotYetVldJRB2, CNotYetVldJRB3,
                                   CNotYetVldBtnGrp, JPnlCNotYetVldPolicy,
                                   CNotYetVldPoLbl, i);
    CExpirPoLbl.setText (" Certificate expired");
    i += 42;
    CExpirPoLbl.setBounds(22,i,175,22);
    i = m_setup_cert_button_group (CExpirPoJRB1, CExpirPoJRB2, CExpirPoJRB3,
                                   CExpirBtnGrp, JPnlCExpirPolicy,
                                   CExpirPoLbl, i);
    CChaElExPoLbl.setText (" Chain elements certificate expired");
    i += 42;
    CChaElExPoLbl.setBounds(22,i,275,22);
    i = m_setup_cert_button_group (CChaElExpJRB1, CChaElExpJRB2, CChaElExpJRB3,
                                   CChaElExBtnGrp, JPnlCChaElExPolicy,
                                   CChaElExPoLbl, i);
    CRootExPoLbl.setText (" Root certificate expired");
    i += 42;
    CRootExPoLbl.setBounds(22,i,205,22);
    i = m_setup_cert_button_group (CRootExPoJRB1, CRootExPoJRB2, CRootExPoJRB3,
                                   CRootExBtnGrp, JPnlCRootExPolicy,
                                   CRootExPoLbl, i);
    UnkOcspPoLbl.setText (" OCSP status unavailable");
    i += 42;
    UnkOcspPoLbl.setBounds(22,i,225,22);
    i = m_setup_cert_button_group (UnkOcspPoJRB1, UnkOcspPoJRB2, UnkOcspPoJRB3,
                                   UnkOcspBtnGrp, JPnlUnkOcspPolicy,
                                   UnkOcspPoLbl, i);
    // The tooltip text is shown as written. This group is placed for every file type.
    dsp_wts_cert_label.setText (" WTS generated certificate");
    dsp_wts_cert_label.setToolTipText ("Self-signed RDP certificates generated by Windows Terminal Servers have a non-standard set of flags which usually would be rejected by SSL.");
    i += 42;
    dsp_wts_cert_label.setBounds(22,i,225,22);
    i = m_setup_cert_button_group (dsp_wts_cert_reject_btn, dsp_wts_cert_prompt_btn, dsp_wts_cert_accept_btn,
                                   dsp_wts_cert_group, dsp_wts_cert_pol,
                                   dsp_wts_cert_label, i);

    // For file type 1 the No trusted root group is left out and every prompt button is disabled,
    // so each remaining policy can only be set to reject or accept from the panel.
    if (pclaFileDesc[0].nFileType != 1)
    {
      NTruRooPoLbl.setText (" No trusted root");
      i += 42;
      NTruRooPoLbl.setBounds(22,i,156,22);
      i = m_setup_cert_button_group (NTruRooPoJRB1, NTruRooPoJRB2, null,
                                     NTruRooBtnGrp, JPnlNTruRooPolicy,
                                     NTruRooPoLbl, i);
    }
    else {
      CRevokPoJRB2.setEnabled (false);
      CNotYetVldJRB2.setEnabled (false);
      CExpirPoJRB2.setEnabled (false);
      CChaElExpJRB2.setEnabled (false);
      CRootExPoJRB2.setEnabled (false);
      UnkOcspPoJRB2.setEnabled (false);
      NTruRooPoJRB2.setEnabled (false);
      dsp_wts_cert_prompt_btn.setEnabled (false);
    }

    // The bottom of the last panel plus 52 gives the inner height: 438 pixels with eight groups,
    // 386 with seven.
    i += 52;
    JPnlInsPolicy.setBounds (0, 0, 363, i);
    JPnlInsPolicy.setPreferredSize (new Dimension (363, i));
    JScrlPanePolRaBtns = new JScrollPane (JPnlInsPolicy);
    JScrlPanePolRaBtns.setOpaque (true);
    JScrlPanePolRaBtns.setHorizontalScrollBarPolicy
                            (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrlPanePolRaBtns.setVerticalScrollBarPolicy
                            (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // A negative empty border shifts the scroll pane two pixels outward at the top, left and
    // bottom.
    JScrlPanePolRaBtns.setBorder (new EmptyBorder (-2, -2, -2, 0));
    Policy.add (BorderLayout.CENTER, JScrlPanePolRaBtns);

    NamesList.setOpaque (false);
    NamesList.setLayout (new GridBagLayout ());
    NamesList.setToolTipText ("Change the names list for authentification");
    NamesList.setBounds (2, 27, 373, 308);
    NamesList.setVisible (false);

    // NamesList is built here but added as a tab only further down, when the stored flags enable a
    // names-list option.
    bNamesListDisplayed = false;

    JLblNamesListTxt.setRequestFocusEnabled (false);
    if (pclaFileDesc[0].nFileType == 1)
    {
      JLblNamesListTxt.setText ("Table of the names list used for client authentication:");
    }
    else {
      JLblNamesListTxt.setText ("Table of the names list used for server authentication:");
    }

    NamesList.add(JLblNamesListTxt, new GridBagConstraintsHOB (0, 0, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTH,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets (15, 16, 6, 18), 320, 2));
    JLblNamesListTxt.setForeground (java.awt.Color.black);
    JLblNamesListTxt.setFont(new java.awt.Font ("Dialog", 0, 12));
    JLblNamesListTxt.setBounds (16, 12, 400, 22);

    JListNaLst = new JList ();
    JListNaLst.setForeground(Color.black);
    JListNaLst.setFont(new java.awt.Font("Dialog",0,11));
    JListNaLst.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    JListNaLst.setBounds(0,0,317,148);
    JScrlPaneNamList = new JScrollPane (JListNaLst);
    JScrlPaneNamList.setOpaque (true);
    JScrlPaneNamList.setBorder (etchedBorder1);
    JScrlPaneNamList.setHorizontalScrollBarPolicy (
                     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    JScrlPaneNamList.setVerticalScrollBarPolicy (
                     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    NamesList.add (JScrlPaneNamList, new GridBagConstraintsHOB
                      (0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, new Insets (5, 16, 2, 18), 27, -151));
    JScrlPaneNamList.setBounds (16, 44, 321, 152);

    JPnlNamesListSort.setRequestFocusEnabled (false);
    JPnlNamesListSort.setOpaque (false);
    JPnlNamesListSort.setDoubleBuffered (false);
    JPnlNamesListSort.setLayout(null);
    JPnlNamesListSort.setBounds (16, 199, 321, 27);

    NamLSortChronoJRB1.setText ("sort chronologically");
    NamLSortChronoJRB1.setActionCommand ("chronological");
    JPnlNamesListSort.add (NamLSortChronoJRB1);
    NamesLstSortBtnGrp.add(NamLSortChronoJRB1);
    NamLSortChronoJRB1.setForeground(java.awt.Color.black);
    NamLSortChronoJRB1.setFont(new java.awt.Font("Dialog", 0, 12));
    NamLSortChronoJRB1.setBounds (6, 2, 138, 22);

    NamLSortAlphabJRB2.setText ("sort alphabetically");
    NamLSortAlphabJRB2.setActionCommand ("alphabetical");
    JPnlNamesListSort.add (NamLSortAlphabJRB2);
    NamesLstSortBtnGrp.add(NamLSortAlphabJRB2);
    NamLSortAlphabJRB2.setForeground(java.awt.Color.black);
    NamLSortAlphabJRB2.setFont(new java.awt.Font("Dialog", 0, 12));
    NamLSortAlphabJRB2.setBounds (178, 2, 138, 22);

    NamesList.add (JPnlNamesListSort, new GridBagConstraintsHOB (0, 2, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new
                                               Insets (2, 16, 4, 18), 320, 26));

    // bSortNLAlph was just set to false, so the chronological button is the one selected.
    if (bSortNLAlph == false)
    {
      NamLSortChronoJRB1.setSelected (true);
    }
    else {
      NamLSortAlphabJRB2.setSelected (true);
    }

    JPnlNamesListBtns.setRequestFocusEnabled (false);
    JPnlNamesListBtns.setOpaque (false);
    JPnlNamesListBtns.setDoubleBuffered (false);
    JPnlNamesListBtns.setLayout(null);
    JPnlNamesListBtns.setBounds(16, 235, 321, 44);
    JBtnAddName.setHorizontalTextPosition (SwingConstants.CENTER);
    JBtnAddName.setText("Add name to list");
    JBtnAddName.setActionCommand("jbtn add name");
    JBtnAddName.setOpaque (true);
    JBtnAddName.setBorder (bevelBorder1);
    JPnlNamesListBtns.add (JBtnAddName);
    JBtnAddName.setForeground(java.awt.Color.black);
    JBtnAddName.setFont(new java.awt.Font("Dialog", 1, 12));
    JBtnAddName.setBounds (1, 1, 145, 42);
    JBtnRemoveName.setHorizontalTextPosition (SwingConstants.CENTER);
    JBtnRemoveName.setText("Remove name");
    JBtnRemoveName.setActionCommand("jbtn remove name");
    JBtnRemoveName.setOpaque (true);
    JBtnRemoveName.setBorder (bevelBorder1);
    JPnlNamesListBtns.add(JBtnRemoveName);
    JBtnRemoveName.setForeground(java.awt.Color.black);
    JBtnRemoveName.setFont(new java.awt.Font("Dialog", 1, 12));
    JBtnRemoveName.setBounds (174, 1, 145, 42);

    NamesList.add (JPnlNamesListBtns, new GridBagConstraintsHOB (0, 3, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.SOUTHWEST,
                                                GridBagConstraints.NONE, new
                                                Insets (6, 16, 14, 18), 320, 43));

    NamesList.setPreferredSize (new Dimension(373, 308));

    // The Password tab is shown first, and nTabbedSelIndex is set to match before the change
    // listener is added. That matters because the handler hides the tab at the stored index on the
    // next change.
    setSelectedIndex(0);
    setSelectedComponent(Password);
    nTabbedSelIndex = 0;

    // First the change-listener for the JTabbedPane needs to be added:
    addChangeListener (this);

    // Initialize the date format conversion:

    clTFC = new TimeFmtConv();
    // The separator array is handed to getCurrentDateFormat and then reused for every time
    // conversion and for NewTimeInpDlg.
    cDateSepChars = new char [2];
    nDateFormat = TimeFmtConv.getCurrentDateFormat (fParentFrame,
                                                    claFSwiTo, cDateSepChars);
    szDateFmtDesc = clTFC.getDateFormatDescription (nDateFormat,
                                                    cDateSepChars);

    // Fresh one-element holders for the decode call. After a failure pkConfgStru [0] may stay
    // null, which the label code and the number handlers test for.
    pkConfgStru    = new CF [1];
    pkConfgStru [0] = (CF) null;
    ppbyExtConfigBuf = new byte [1][];
    ppbyExtConfigBuf [0] = (byte []) null;
    pnExtCfgBufLen = new int [1];
    pnExtCfgBufLen [0] = 0;
    pnPwdUTC [0] = -1;                       // initialize the value holder
    lPwdExpUTC = 0L;
    // The password is turned into bytes through String.getBytes, which uses the platform's default
    // charset. The same conversion is used before every later generate or decode call, so the byte
    // form stays consistent with what the file was built from.
    pbyPwd = new byte [pclaFileDesc [0].pcPassword[0].length];
    String szPwd = new String (pclaFileDesc [0].pcPassword [0]);
    try
    {
      pbyPwd = szPwd.getBytes();
    }
    catch (Exception clExce)
    {
      szPwd = (String) null;
      pbyPwd = (byte []) null;
    }
    szPwd = (String) null;
    // Decodes the file's bytes with the password. On success the code reads the flags, connection
    // limit, timeout and names list from pkConfgStru [0] and the expiry from pnPwdUTC [0].
    i = hsslglib.H5K (pclaFileDesc [0].byData, 0, pclaFileDesc [0].nDataLength,
                      pbyPwd, 0, pbyPwd.length, pclaFileDesc [0].nFileType,
                      pkConfgStru, ppbyExtConfigBuf, pnExtCfgBufLen,
                      pnPwdUTC);

    // A negative status shows error dialog type 1 with the code and zeroes all flags. Every box
    // and policy group then starts from its zero state.
    if (i < 0)
    {
      showErrorMsgDialog (1, i);
      nConfigFlags = 0;
      nExtConfFlags = 0;
      nCertPolicyFlags = 0;
      lPwdExpUTC = 0;
    }
    else {
      // Only the low byte of the protocol and extended flags and the low 16 bits of the policy
      // flags are kept. This matches the byte and short casts used when they are written back.
      nConfigFlags = (pkConfgStru [0].Pf & 0x000000FF);
      nExtConfFlags = (pkConfgStru [0].Ecf & 0x000000FF);
      nCertPolicyFlags = (pkConfgStru [0].Cpf & 0x0000FFFF);
      // The expiry comes back in minutes and is kept in milliseconds: 1440 minutes become
      // 86,400,000 ms.
      lPwdExpUTC = 60000L * (long) pnPwdUTC [0];
    }

    szPwdTxt = new StringBuffer
            (TimeFmtConv.getStringFromUtcTime (fParentFrame, claFSwiTo,
                                               lPwdExpUTC, nDateFormat,
                                               cDateSepChars));
    ExpTimeField.setText (szPwdTxt.toString());
    szPwdTxt = new StringBuffer (50);                    // reuse the variable !
    szPwdTxt.append("The time format is  ");
    szPwdTxt.append(szDateFmtDesc);
    szPwdTxt.append(".");
    ExpTimeFmtTxt.setText(szPwdTxt.toString());

    // The protocol boxes are set before any listener exists, so these setSelected calls do not
    // save anything.
    SSLProtocolJCB.setEnabled (true);
    if ((nConfigFlags & 0x00000001) == 0)
    {
      SSLProtocolJCB.setSelected (false);
    }
    else {
      SSLProtocolJCB.setSelected (true);
    }

    TLSProtocolJCB.setEnabled (true);
    if ((nConfigFlags & 0x00000002) == 0)
    {
      TLSProtocolJCB.setSelected (false);
    }
    else {
      TLSProtocolJCB.setSelected (true);
    }

    TLSProto_11JCB.setEnabled (true);

    if ((nExtConfFlags & 0x00000010) == 0)
    {
      TLSProto_11JCB.setSelected (false);
    }
    else {
      TLSProto_11JCB.setSelected (true);
    }

    TLSProto_12JCB.setEnabled (true);
    if ((nExtConfFlags & 0x00000008) == 0)
    {
      TLSProto_12JCB.setSelected (false);
    }
    else {
      TLSProto_12JCB.setSelected (true);
    }

    // For file type 1 the request certificate box starts enabled and is disabled again when
    // authenticate is set, since 0x40 and 0x04 are handled as alternatives.
    if (pclaFileDesc[0].nFileType == 1)
    {
      ClntReqCertJCB.setEnabled (true);

      if ((nConfigFlags & 0x00000040) == 0)
      {
        ClntReqCertJCB.setSelected (false);
      }
      else {
        ClntReqCertJCB.setSelected (true);
      }

      ClntAuthentJCB.setEnabled (true);
      if ((nConfigFlags & 0x00000004) == 0)
      {
        ClntAuthentJCB.setSelected (false);
        ClntInclNaLJCB.setSelected (false);
        ClntInclNaLJCB.setEnabled (false);
        ClntExclNaLJCB.setSelected (false);
        ClntExclNaLJCB.setEnabled (false);
      }
      else {
        ClntAuthentJCB.setSelected (true);
        ClntInclNaLJCB.setEnabled (true);
        ClntExclNaLJCB.setEnabled (true);
        ClntReqCertJCB.setEnabled (false);

        // When both include and exclude are set, include wins. The exclude bit is cleared only in
        // memory and reaches the file with the next save.
        if (((nConfigFlags & 0x00000010) != 0) &&
            ((nConfigFlags & 0x00000020) != 0))
        {
          ClntInclNaLJCB.setSelected (true);
          ClntExclNaLJCB.setSelected (false);
          nConfigFlags &= 0xFFFFFFDF;
          addTab ("Names list", NamesList);
          bNamesListDisplayed = true;
        }
        else if ((nConfigFlags & 0x00000010) != 0)
        {
          ClntInclNaLJCB.setSelected (true);
          ClntExclNaLJCB.setSelected (false);
          addTab ("Names list", NamesList);
          bNamesListDisplayed = true;
        }
        else if ((nConfigFlags & 0x00000020) != 0)
        {
          ClntInclNaLJCB.setSelected (false);
          ClntExclNaLJCB.setSelected (true);
          addTab ("Names list", NamesList);
          bNamesListDisplayed = true;
        }
        else {
          ClntInclNaLJCB.setSelected (false);
          ClntExclNaLJCB.setSelected (false);
        }
      }
    }
    else {
      // Non-client files: bit 0x08 drives the include box and whether the Names list tab is added.
      SrvrInclNaLJCB.setEnabled (true);
      if ((nConfigFlags & 0x00000008) == 0)
      {
        SrvrInclNaLJCB.setSelected (false);
      }
      else {
        SrvrInclNaLJCB.setSelected (true);
        addTab ("Names list", NamesList);
        bNamesListDisplayed = true;
      }
    }
    szPwdTxt = new StringBuffer(40);                    // reuse again !
    szPwdTxt.append("Maximum number of connections:   ");
    // Mcc is masked to 0..65535 because it is held as a short: a stored -1 displays as 65535.
    if (pkConfgStru [0] != (CF) null)
    {
      szPwdTxt.append (Integer.toString ((int) (pkConfgStru [0].Mcc &
                                                0x0000FFFF)));
    }
    else {
      szPwdTxt.append ("unavailable");
    }
    JLblConnCntTxt.setText (szPwdTxt.toString());

    szPwdTxt = new StringBuffer(40);                    // reuse yet again !
    szPwdTxt.append("Connection timeout in seconds:   ");
    if (pkConfgStru [0] != (CF) null)
    {
      szPwdTxt.append (Integer.toString ((int) (pkConfgStru [0].CTo &
                                                0x0000FFFF)));
    }
    else {
      szPwdTxt.append ("unavailable");
    }
    JLblCTimOutTxt.setText (szPwdTxt.toString());

    // Each policy is a two-bit field, read by masking and then shifting right by the field's
    // offset. A value of 3 matches no branch, so no button of that group is selected.
    i = (nCertPolicyFlags & 0x0003) >>> 0;
    if (i == 0)
    {
      CRevokPoJRB1.setSelected (true);
    }
    else if (i == 1)
    {
      CRevokPoJRB2.setSelected (true);
    }
    else if (i == 2)
    {
      CRevokPoJRB3.setSelected (true);
    }

    i = (nCertPolicyFlags & 0x000C) >>> 2;
    if (i == 0)
    {
      CNotYetVldJRB1.setSelected (true);
    }
    else if (i == 1)
    {
      CNotYetVldJRB2.setSelected (true);
    }
    else if (i == 2)
    {
      CNotYetVldJRB3.setSelected (true);
    }

    i = (nCertPolicyFlags & 0x0030) >>> 4;
    if (i == 0)
    {
      CExpirPoJRB1.setSelected (true);
    }
    else if (i == 1)
    {
      CExpirPoJRB2.setSelected (true);
    }
    else if (i == 2)
    {
      CExpirPoJRB3.setSelected (true);
    }

    i = (nCertPolicyFlags & 0x00C0) >>> 6;
    if (i == 0)
    {
      CChaElExpJRB1.setSelected (true);
    }
    else if (i == 1)
    {
      CChaElExpJRB2.setSelected (true);
    }
    else if (i == 2)
    {
      CChaElExpJRB3.setSelected (true);
    }

    i = (nCertPolicyFlags & 0x0300) >>> 8;
    if (i == 0)
    {
      CRootExPoJRB1.setSelected (true);
    }
    else if (i == 1)
    {
      CRootExPoJRB2.setSelected (true);
    }
    else if (i == 2)
    {
      CRootExPoJRB3.setSelected (true);
    }

    i = (nCertPolicyFlags & 0x3000) >>> 12;
    if (i == 0)
    {
      UnkOcspPoJRB1.setSelected (true);
    }
    else if (i == 1)
    {
      UnkOcspPoJRB2.setSelected (true);
    }
    else if (i == 2)
    {
      UnkOcspPoJRB3.setSelected (true);
    }

    // No trusted root uses bits 10-11, between the root-expired and OCSP fields, although its
    // group is laid out last.
    i = (nCertPolicyFlags & 0x0C00) >>> 10;
    if (i == 0)
    {
      NTruRooPoJRB1.setSelected (true);
    }
    else if (i == 1)
    {
      NTruRooPoJRB2.setSelected (true);
    }
    else if (i == 2)
    {
      NTruRooPoJRB2.setSelected (true);
    }

    // The WTS field: masking with 0xC000 and shifting by 14 yields 0, 1 or 2, or 3 for none.
    i = (nCertPolicyFlags & 0xc000) >>> 14;
    if (i == 0)
    {
      dsp_wts_cert_reject_btn.setSelected (true);
    }
    else if (i == 1)
    {
      dsp_wts_cert_prompt_btn.setSelected (true);
    }
    else if (i == 2)
    {
      dsp_wts_cert_accept_btn.setSelected (true);
    }

    // The visible list is filled only when a non-empty names byte array exists. Otherwise
    // pnNamesListIdx stays null, and the remove button returns early.
    if ((pkConfgStru [0] != (CF) null) &&
        (pkConfgStru[0].SCnP != (byte []) null) &&
        (pkConfgStru[0].SCnP.length > 0))
    {
      i = createNamesListJLstChronological();
    }

    ((SecuMgr) fParentFrame).setHelpOnTopicIndex(10);

//*************************************************
//*** The event handling                        ***
//*************************************************
    ChngExpTimeBtn.addActionListener (this);
    // Listeners are registered only after every control has its initial state. That keeps the
    // setSelected calls above from reaching the handlers and triggering saves.
    ChngPwdBtn.addActionListener (this);
    JBtnSetConnCnt.addActionListener (this);
    JBtnConnTimOut.addActionListener (this);
    JBtnAddName.addActionListener (this);
    JBtnRemoveName.addActionListener (this);

    // Item listeners fire for programmatic setSelected as well as for clicks. The handlers rely on
    // this when they select a companion box or roll back.
    SSLProtocolJCB.addItemListener (this);
    TLSProtocolJCB.addItemListener (this);
    TLSProto_11JCB.addItemListener (this);
    TLSProto_12JCB.addItemListener (this);
    SrvrInclNaLJCB.addItemListener (this);
    ClntAuthentJCB.addItemListener (this);
    ClntInclNaLJCB.addItemListener (this);
    ClntExclNaLJCB.addItemListener (this);
    ClntReqCertJCB.addItemListener (this);

    CRevokPoJRB1.addItemListener (this);
    CRevokPoJRB2.addItemListener (this);
    CRevokPoJRB3.addItemListener (this);

    CNotYetVldJRB1.addItemListener (this);
    CNotYetVldJRB2.addItemListener (this);
    CNotYetVldJRB3.addItemListener (this);

    CExpirPoJRB1.addItemListener (this);
    CExpirPoJRB2.addItemListener (this);
    CExpirPoJRB3.addItemListener (this);

    CChaElExpJRB1.addItemListener (this);
    CChaElExpJRB2.addItemListener (this);
    CChaElExpJRB3.addItemListener (this);

    CRootExPoJRB1.addItemListener (this);
    CRootExPoJRB2.addItemListener (this);
    CRootExPoJRB3.addItemListener (this);

    UnkOcspPoJRB1.addItemListener (this);
    UnkOcspPoJRB2.addItemListener (this);
    UnkOcspPoJRB3.addItemListener (this);

    NTruRooPoJRB1.addItemListener (this);
    NTruRooPoJRB2.addItemListener (this);
    NTruRooPoJRB3.addItemListener (this);

    dsp_wts_cert_accept_btn.addItemListener (this);
    dsp_wts_cert_reject_btn.addItemListener (this);
    dsp_wts_cert_prompt_btn.addItemListener (this);

    NamLSortChronoJRB1.addItemListener (this);
    NamLSortAlphabJRB2.addItemListener (this);
  }                                          // END "CfgSettings(...)"

  /**
   * Adds a policy label and a bordered panel of radio buttons to JPnlInsPolicy and puts the
   * buttons into the given group, so only one can be on. It returns the panel's y, which is 10
   * below vertical_pos. A null btn_accept gives a two-button group.
   */
  private int m_setup_cert_button_group (JRadioButton btn_reject,
                                         JRadioButton btn_prompt,
                                         JRadioButton btn_accept,
                                         ButtonGroup pol_btn_group,
                                         JPanel pnl_pol_button,
                                         JLabel pol_label, int vertical_pos)
    {
      pol_label.setRequestFocusEnabled (false);
      pol_label.setHorizontalTextPosition (SwingConstants.LEFT);
      pol_label.setHorizontalAlignment (SwingConstants.LEFT);
      // The caller places this opaque label so that it overlaps the top edge of its panel. Being
      // opaque, it covers the etched border behind it like a title.
      pol_label.setOpaque (true);
      JPnlInsPolicy.add (pol_label);
      pol_label.setForeground (java.awt.Color.black);
      pol_label.setFont(new java.awt.Font ("Dialog", Font.BOLD, 12));

      pnl_pol_button.setRequestFocusEnabled (false);
      pnl_pol_button.setOpaque (false);
      pnl_pol_button.setBorder (etchedBorder1);
      pnl_pol_button.setDoubleBuffered (false);
      pnl_pol_button.setLayout(null);
      JPnlInsPolicy.add (pnl_pol_button);
      vertical_pos += 10;
      pnl_pol_button.setBounds (18, vertical_pos, 321, 36);
      btn_reject.setText ("reject");
      btn_reject.setActionCommand ("reject");
      pnl_pol_button.add (btn_reject);
      pol_btn_group.add(btn_reject);
      btn_reject.setForeground (java.awt.Color.black);
      btn_reject.setFont(new java.awt.Font ("Dialog", 0, 12));
      btn_reject.setBounds (18, 10, 75, 22);

      btn_prompt.setText ("prompt");
      // The handlers identify buttons by source, not by these action commands.
      btn_prompt.setActionCommand ("ask user");
      pnl_pol_button.add (btn_prompt);
      pol_btn_group.add (btn_prompt);
      btn_prompt.setForeground (java.awt.Color.black);
      btn_prompt.setFont (new java.awt.Font ("Dialog", 0, 12));
      btn_prompt.setBounds (118, 10, 75, 22);

      // The No trusted root group passes null here, so it has only reject and prompt.
      if (btn_accept != null)
      {
        btn_accept.setText ("accept");
        btn_accept.setActionCommand("accept");
        pnl_pol_button.add (btn_accept);
        pol_btn_group.add (btn_accept);
        btn_accept.setForeground (java.awt.Color.black);
        btn_accept.setFont (new java.awt.Font ("Dialog", 0, 12));
        btn_accept.setBounds (218, 10, 75, 22);
      }
      return vertical_pos;
    }

//*************************************************
//*** The implementation methods                ***
//*************************************************

// ******************** implementation of ChangeListener *****************
public void stateChanged (ChangeEvent e)
// **************
  {                                       // START "stateChanged (e)"
    // Selection changes, including those caused when remove (NamesList) drops the selected tab,
    // arrive here once the listener has been added.
    TabbedPaneChng_actionPerformed (e);
  }                                       // END "stateChanged (e)"

/**
 * ************************************************************************
 * This handler makes sure, that the correct components are visible.
 * First it adjusts the old sheet and then handles the newly selected one.
 * ************************************************************************
 */
private void TabbedPaneChng_actionPerformed (ChangeEvent clEvt)
// =============================
  { // START "private void TabbedPaneChng_actionPerformed(clEvt)"

    int i;
    JComponent focused;

    // STEP 1: Prepare the invisible sheet for being unfocussed:
    // *********************************************************

    focused = (JComponent) getComponentAt(nTabbedSelIndex);
    // The previously shown tab component is hidden and made transparent before the new one is
    // shown, because each tab panel's visibility and opacity were set by hand.
    focused.setOpaque (false);
    focused.setVisible (false);

    // STEP 2: Prepare the focussable activated sheet:
    // ***********************************************

    i = getSelectedIndex ();
    // setSelectedIndex and setSelectedComponent are called with the index already selected, so the
    // selection itself does not change again.
    focused = (JComponent) getComponentAt(i);
    setSelectedIndex (i);
    setSelectedComponent (focused);
    focused.setOpaque (true);
    focused.setVisible(true);
    setEnabledAt (i, true);
    repaint();

    // At the end, the new index has to be remembered, since we'll fail
    // to retrieve it the next time round.
    nTabbedSelIndex = i;
    // The list inside the names tab is repainted and revalidated on each visit, so rows rebuilt
    // while the tab was hidden appear. The help topic then follows the tab index: 10 for the first
    // tab, 11 for the second.
    if (focused == NamesList)
    {
      JScrlPaneNamList.repaint ();
      JScrlPaneNamList.revalidate ();
    }
    ((SecuMgr) fParentFrame).setHelpOnTopicIndex(10+i);
    // Tab changes, button presses and item changes each record the event time through
    // m_add_event_time_now.
    claFSwiTo.m_add_event_time_now (true);
  } // END "private void TabbedPaneChng_actionPerformed(clEvt)"


// ******************** implementation of ActionHandler ******************
  public void actionPerformed(ActionEvent evt)
// -------------------------------------------
  { // START "actionPerformed(evt)"
    // The event time is recorded before dispatching, for every action event, including ones from
    // sources without a branch.
    claFSwiTo.m_add_event_time_now (true);
    Object source;
    source = evt.getSource();
    // Sources are matched by identity; an unlisted source falls through without effect.
    if (source == ChngExpTimeBtn)
    { ChngExpTimeBtn_actionPerformed (evt); }
    else
    if (source == ChngPwdBtn)
    { ChngPwdBtn_actionPerformed (evt); }
    else
    if (source == JBtnSetConnCnt)
    { JBtnSetConnCnt_actionPerformed (evt); }
    else
    if (source == JBtnConnTimOut)
    { JBtnConnTimOut_actionPerformed (evt); }
    else
    if (source == JBtnAddName)
    { JBtnAddName_actionPerformed (evt); }
    else
    if (source == JBtnRemoveName)
    { JBtnRemoveName_actionPerformed (evt); }
  } // END "actionPerformed(evt)"

/**
 * ************************************************************************
 * The handlers for the Action Events:
 * ****************************************
 */

private void ChngExpTimeBtn_actionPerformed (ActionEvent evt)
// ---------------------------
  { // START "private void ChngExpTimeBtn_actionPerformed(evt)"

      long [] pnNewUTC = new long [1];
      long lPreviousExpUTC;

      // Stays -1 unless the dialog writes a value. An exception while showing the dialog resets it
      // to -1.
      pnNewUTC [0] = -1L;

      // and start the Dialog box:
      try
      {

         NewTimeInpDlg clNTI = new NewTimeInpDlg (fParentFrame, claFSwiTo, clTFC,
                                                  1,
                                                  nDateFormat, cDateSepChars,
                                                  szDateFmtDesc, pnNewUTC);

         // The modal dialog blocks here until it is closed, so pnNewUTC [0] is read only
         // afterwards.
         clNTI.setModal (true);
         clNTI.setVisible (true);

      } catch (Exception clExce) { pnNewUTC [0] = -1L;	}

    if (pnNewUTC [0] >= 0L)		// convert the date
    {
      StringBuffer szUTC_TimeText;
      lPreviousExpUTC = lPwdExpUTC;
      // The new time is truncated to whole minutes, because the save passes minutes to the
      // generator: 90,500 ms becomes 60,000 ms.
      lPwdExpUTC = (pnNewUTC [0] / 60000L);
      lPwdExpUTC *= 60000L;
      szUTC_TimeText = new StringBuffer (TimeFmtConv.getStringFromUtcTime
                                           (fParentFrame,
                                            claFSwiTo, lPwdExpUTC,
                                            nDateFormat, cDateSepChars));
      // lPwdExpUTC must hold the new value before this call, since the save reads it. On failure
      // the previous value is put back and the field keeps its old text.
      if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
      {
        lPwdExpUTC = lPreviousExpUTC;
      }
      else {
        // Null tells the correlated file to keep its password and take only the new expiry.
        setPwdChangesToCorrFileDesc ((char []) null);
        ExpTimeField.setText (szUTC_TimeText.toString());
      }
    }
  } // END "private void ChngExpTimeBtn_actionPerformed(evt)"


/**
 * ******************************************************
 * The password Dialog is a modal one and WAITS until it
 * returns. It writes the new password back into the
 * provided array.
 * ******************************************************
 */
private void ChngPwdBtn_actionPerformed(ActionEvent evt)
// -----------------------------------
  { // START "private void ChngPwdBtn_actionPerformed(evt)"

    char[][] pcNewPwd;
    pcNewPwd = new char [1][];
    pcNewPwd[0] = (char[]) null;

    // and start the Dialog box:
    try
    {

       // NewPwdDialog writes the accepted password into pcNewPwd [0]. A null there after the modal
       // returns means there is nothing to apply.
       NewPwdDialog clNPD = new NewPwdDialog(fParentFrame, claFSwiTo, pcNewPwd);
       clNPD.setModal (true);
       clNPD.setVisible (true);
    }
    catch (Exception clExce) { pcNewPwd[0] = (char[]) null; }

	if (pcNewPwd[0] == (char[]) null) return;

      // The file is regenerated with the new password before the description's password is
      // replaced. On failure, message type 4 follows the generator's own error dialog.
      if (setChangesToCrntFileDesc (pcNewPwd[0]) < 0)
      {
        showErrorMsgDialog (4, -1);
      }
      else {
        // setChangesToCrntFileDesc already stored this array. The flag marks the password as
        // changed before the password is pushed to the correlated file.
        pclaFileDesc[0].pcPassword[0] = pcNewPwd[0];
        pclaFileDesc[0].bPwdModfd = true;
        setPwdChangesToCorrFileDesc (pcNewPwd [0]);
      }
  } // END "private void ChngPwdBtn_actionPerformed(evt)"

/**
 * Reads the text field, accepts only 16..65535 for file type 1 and 1..65535 otherwise, and saves
 * the new limit. An empty field, an unchanged value or a missing configuration object ends without
 * a message.
 */
private void JBtnSetConnCnt_actionPerformed (ActionEvent evt)
// =======================================
  { // START "private void JBtnSetConnCnt_actionPerformed"

    int nNewTyp, nCrntTyp, nSts;
    StringBuffer szNewCnt;
    String szTmp;
    Integer szNewCnt1;

    // Look and save the current max connection counter:

    if (pkConfgStru [0] == (CF) null) return;
    // The current value is kept so it can be restored if regeneration fails.
    nCrntTyp = (int) (pkConfgStru [0].Mcc & 0x0000FFFF);
    nNewTyp = nCrntTyp;

    szTmp = JTxtFldConnCnt.getText();
    if (szTmp == null) return;
    if (szTmp.length() == 0) return;

    try {
      // A non-numeric entry such as "12a" raises NumberFormatException and shows error type 80.
      szNewCnt1 = new Integer (szTmp);
    }
    catch (NumberFormatException clFormat) {
      showErrorMsgDialog (80, 0);
      return;
    }
    nNewTyp = szNewCnt1.intValue();
    if (pclaFileDesc[0].nFileType == 1)
    {
      if ((nNewTyp < 16) || (nNewTyp > 65535))
      {
         showErrorMsgDialog (81, 0);
         return;
      }
    }
    else {
      if ((nNewTyp < 1) || (nNewTyp > 65535))
      {
        showErrorMsgDialog (81, 0);
        return;
      }
    }
    // An equal value skips the save, so pressing the button twice regenerates the file only once.
    if (nNewTyp == (int) (pkConfgStru [0].Mcc & 0x0000FFFF)) return;
    // The cast keeps the low 16 bits: 65535 is stored as -1 and shows as 65535 again through the
    // 0xFFFF mask.
    pkConfgStru [0].Mcc = (short) nNewTyp;
    nSts = setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]);
    if (nSts < 0)
    {
      // Restoring Mcc alone is enough, because a failed save leaves pclaFileDesc [0] unchanged.
      pkConfgStru [0].Mcc = (short) nCrntTyp;
    }
    else {
      szNewCnt = new StringBuffer (40);
      szNewCnt.append("Maximum number of connections:   ");
      szNewCnt.append(Integer.toString ((int) (pkConfgStru [0].Mcc &
                                               0x0000FFFF)));
      JLblConnCntTxt.setText (szNewCnt.toString());
    }
  } // END "private void JBtnSetConnCnt_actionPerformed"

/**
 * Same flow as the connection limit, with the range 20 to 20000 for every file type and error
 * types 85 and 86.
 */
private void JBtnConnTimOut_actionPerformed (ActionEvent evt)
// =======================================
  { // START "private void JBtnConnTimOut_actionPerformed"

    int nNewTyp, nCrntTyp, nSts;
    StringBuffer szNewCnt;
    String szTmp;
    Integer szNewCnt1;

    // Look and save the current connection timeout:

    if (pkConfgStru [0] == (CF) null) return;
    nCrntTyp = (int) (pkConfgStru [0].CTo & 0x0000FFFF);
    nNewTyp = nCrntTyp;

    szTmp = JTxtFldCTimOut.getText();
    if (szTmp == null) return;
    if (szTmp.length() == 0) return;

    try {
      szNewCnt1 = new Integer (szTmp);
    }
    catch (NumberFormatException clFormat) {
      showErrorMsgDialog (85, 0);
      return;
    }
    nNewTyp = szNewCnt1.intValue();

    if ((nNewTyp < 20) || (nNewTyp > 20000))
    {
      showErrorMsgDialog (86, 0);
      return;
    }
    if (nNewTyp == (int) (pkConfgStru [0].CTo & 0x0000FFFF)) return;
    pkConfgStru [0].CTo = (short) nNewTyp;
    nSts = setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]);
    if (nSts < 0)
    {
      pkConfgStru [0].CTo = (short) nCrntTyp;
    }
    else {
      szNewCnt = new StringBuffer (40);
      szNewCnt.append("Connection timeout in seconds:   ");
      szNewCnt.append(Integer.toString ((int) (pkConfgStru [0].CTo &
                                               0x0000FFFF)));
      JLblCTimOutTxt.setText (szNewCnt.toString());
    }
  } // END "private void JBtnConnTimOut_actionPerformed"


/**
 * Gets either a single name from NamesListAdd or, when it reports type 2, the subject names of
 * chosen certificate databases. Names not already present are appended to the stored list, which
 * is saved through generateSubjNamesList.
 */
private void JBtnAddName_actionPerformed (ActionEvent evt)
// -----------------------------------
  { // START "private void JBtnAddName_actionPerformed(evt)"

    String  [] szNewName = new String [1];
    int [] pnDataTyp = new int [1];

    pnDataTyp [0] = -1;
    szNewName [0] = (String) null;

    // and start the Dialog box:
    try
    {

       NamesListAdd clNLA = new NamesListAdd (fParentFrame, claFSwiTo,
                                               pclaFileDesc[0].nFileType,
                                               szNewName, pnDataTyp);
       clNLA.setModal (true);
       clNLA.setVisible (true);
    }
    catch (Exception clExce) { pnDataTyp [0] = -1; }

    // A type of 0 or below means the dialog gave nothing to add.
    if (pnDataTyp [0] <= 0) return;

    String [][] pszNewNames = new String [1][];

    // Type 2 fetches names from certificate databases. A result of 0 (no database or nothing
    // selected) or an error ends here.
    if (pnDataTyp [0] == 2)
    {
      int nSts = getSubjCommonNamLst (pszNewNames);
      if (nSts < 0) return;
      if (nSts == 0) return;
    }
    else {
      // Any other positive type uses the dialog's one-element name array directly as the list of
      // new names.
      pszNewNames [0] = new String [1];
      pszNewNames [0] = szNewName;
    }
    if ((pszNewNames != (String [][]) null) &&
        (pszNewNames [0] != (String []) null))
    {
      int i, j, k, l;

      // Finds the last non-null entry and sets k to its index plus one, so trailing nulls are
      // ignored. Example: ["a", null, "b", null] gives k = 3; an array of only nulls drives k to
      // -1, and the method returns.
      k = pszNewNames [0].length;
      if (k == 0) return;
      do
      {
        k--;
        if (pszNewNames [0] [k] != (String) null) break;
        if (k == 0) k--;
      } while (k > 0);
      if (k < 0) return;
      k++;

      String [][] pszCrntNames = new String [1][];
      pszCrntNames [0] = (String []) null;
      // Existing names are decoded from the stored bytes; the result is null when no list is
      // stored.
      createSubjNamesListStrings (pkConfgStru [0].SCnP, pszCrntNames);
      String [] pszNewNamesList = (String []) null;
      if (pszCrntNames [0] == (String []) null)
      {
        pszNewNamesList = new String [k];
        j = 0;
      }
      else {
        j = pszCrntNames [0].length;
        // Room for all old and new names. Unused slots at the end stay null and are skipped by
        // generateSubjNamesList.
        pszNewNamesList = new String [k + j];
        l = j;
        j = 0;
        for (i = 0; i < l; i++)
        {
          if (pszCrntNames [0][i] != (String) null)
          {
            pszNewNamesList [j] = pszCrntNames [0][i];
            j++;
          }
        }
      }
      // Each new name is compared with every name already in the combined array, including ones
      // added earlier in this loop, so duplicates among the new names are dropped too. Example:
      // old ["a"] and new ["b", "a", "b"] give ["a", "b", null, null].
      for (i = 0; i < k; i++)
      {
        if (pszNewNames [0][i] == (String) null) continue;
        for (l = 0; l < j; l++)
        {
          // compareTo is exact and case-sensitive, so "Abc" and "abc" are both kept.
          if (pszNewNames [0][i].compareTo (pszNewNamesList [l]) == 0)
          {
            // -1 marks a match. After the inner loop, a non-negative l means the name was not
            // found.
            l = -1;
            break;
          }
        }
        if (l >= 0)
        {
          pszNewNamesList [j] = pszNewNames [0][i];
          j++;
        }
      }
      pszCrntNames [0] = pszNewNamesList;
      pszNewNamesList = (String []) null;
      generateSubjNamesList (pszCrntNames [0]);
    }
  } // END "private void JBtnAddName_actionPerformed(evt)"


/**
 * Lets the user select certificate databases and collects the subject common
 * names of their certificates. Returns 1 if names were delivered, 0 if
 * nothing was selected and a negative value on error.
 */
private int getSubjCommonNamLst (String [][] p_pszSelNam) // prepare ...
  {                                         // START "getSubjCommonNamLst ("
    int nSts, nTyp, nDlgTyp;
    int [] pnDbCts = new int [1];     // the number of available databases
    pnDbCts [0] = -1;
    CmFileDesc [] pclaFDsc = new CmFileDesc [1];
    pclaFDsc [0] = (CmFileDesc) null;
    String [] pszCommonNam = new String [1];
    pszCommonNam [0] = (String ) null;

    // Type 2 files look up files of type 3 and type 1 files type 4. Any other type returns -110
    // without a message.
    if (pclaFileDesc[0].nFileType == 2)
    {
      nTyp = 3;
      pszCommonNam [0] = new String ("server");
    }
    else
    if (pclaFileDesc[0].nFileType == 1)
    {
      nTyp = 4;
      pszCommonNam [0] = new String ("client");
    }
    else {
      // some other - file type is not anticipated here !
      return -110;
    }
    // Called with index 0 and only the count holder; the loop below reads the number of matching
    // files from pnDbCts [0].
    nSts = ((SecuMgr) fParentFrame).getTypeSelFileDesc
                (nTyp, 0X00000000, pnDbCts, (CmFileDesc[]) null,
                 (int [])null);
    if (nSts < 0)
    {
      showErrorMsgDialog (100, nSts);
      return nSts;
    }
    // With no matching files, a modal notice built from message 255 is shown and 0 is returned,
    // which the caller treats like an empty selection.
    if (nSts == 0)		// no databases !
    {
       // show the warning message and return !!!

      Object [][] oaMessageOptions = new Object [1][];
      String   [][] pszObjectFlgs = new String   [1][];
      int [] pnFlgNum     = new int [1];
      pnFlgNum    [0] = 0;
      int [] pnUserAns    = new int [1];
      pnUserAns   [0] = -1;
      if (claFSwiTo.getUserDialogMessageObj (255, pszCommonNam,
                                             oaMessageOptions, pszObjectFlgs, pnFlgNum) == true)

      {
        // invoke the dialog box:
        try
        {
          MsgShowDlg clDlg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - Names List",
                                            oaMessageOptions [0],
                                            true, pszObjectFlgs [0], pnFlgNum [0], pnUserAns);
          clDlg.setModal (true);
          clDlg.setVisible (true);
        } catch (Exception clExce)
        { System.out.println ("CfgSettings: exception in getSubjCommonNamLst = "+clExce.toString()+"."); }
      }
      return 0;
    }

    // collect the names, types and indices of the available databases:

    int nDbCnt = pnDbCts [0];
    String [] saControls = new String [nDbCnt];
    String [] saTheCont = new String [nDbCnt];
    int [] pnContIdx = new int [nDbCnt];
    int [] pnFileIdx = new int [1];
    int nFound = 0;
    // Each index n is queried again for its file description and control index. Only positive
    // results are collected, so nFound can end below nDbCnt, and the tail of the three arrays
    // stays null or 0.
    for (int n = 0; n < pnDbCts [0]; n++)
    {
      pnFileIdx [0] = -1;
      nSts = ((SecuMgr) fParentFrame).getTypeSelFileDesc
                (nTyp, n, (int[])null, pclaFDsc, pnFileIdx);
      if (nSts > 0)
      {
        if (nFound >= nDbCnt) break;
        saControls [nFound] = new String (pclaFDsc [0].szFileName);
        saTheCont [nFound] = new String (pclaFDsc [0].szFullType);
        pnContIdx [nFound] = pnFileIdx [0];
        nFound++;
      }
    }

    // display the dialog and get the selected databases:
    int [][] pnSelIdx = new int [1][];
    pnSelIdx [0] = (int []) null;
    // Client files open the selection dialog with type 2, all others with type 3.
    if (pclaFileDesc[0].nFileType == 1)
    {
      nDlgTyp = 2;
    }
    else {
      nDlgTyp = 3;
    }
    try
    {
      UniCertLstDlg clUCLD = new UniCertLstDlg (fParentFrame, nDlgTyp,
                                                saControls, saTheCont, pnContIdx,
                                                pnSelIdx);
      clUCLD.setModal (true);
      clUCLD.setVisible (true);
    }
    catch (Exception clExc)
    {
      showErrorMsgDialog (101, -237);
      return -237;
    }
    // A null selection means the dialog closed without choosing a database.
    if (pnSelIdx [0] == (int []) null) return 0;

    int [] pnPwdTime0 = new int [1];
    pnPwdTime0 [0] = 0;
    int [][] pnTC2Lst = new int [1][];
    pnTC2Lst [0] = (int []) null;
    i2 [] phaASN1 = new i2 [1];
    phaASN1 [0] = (i2) null;
    i2 [] phaTC2 = new i2 [1];
    phaTC2 [0] = (i2) null;
    int [] pnTC2NmbrEntrs = new int [1];
    pnTC2NmbrEntrs [0] = 0;
    ct [] pclaCTDsc = new ct [1];
    pclaCTDsc [0] = (ct) null;
    x1 [] pclaB01x = new x1 [1];
    String [][] pszDbNames = new String [pnSelIdx [0].length][];
    String [] pszTempName = new String [1];
    pszTempName [0] = (String) null;

    // For each chosen database, the password is converted with String.getBytes, the data are
    // decoded with H5J and a tree is built with H1ra. Each failing step shows its own error dialog
    // and returns its code.
    for (int m = 0; m < pnSelIdx [0].length; m++)
    {
      pclaFDsc [0] = (CmFileDesc) null;
      if ((nSts = ((SecuMgr) fParentFrame).getFileDescFromIndex (pnSelIdx [0][m], pclaFDsc)) < 0)
      {
        showErrorMsgDialog (114, nSts);
        return nSts;
      }
      byte [] pbyPwd;
      String szPwd = new String (pclaFDsc [0].pcPassword [0]);
      try
      {
        pbyPwd = szPwd.getBytes();
      }
      catch (Exception clExce) { pbyPwd = (byte []) null; }
      szPwd = (String) null;
      // Header and body are passed as two ranges of the same byData array, split at nHeaderLength.
      if ((nSts = hsslglib.H5J (pclaFDsc[0].byData, 0, pclaFDsc[0].nHeaderLength,
                                pclaFDsc[0].byData, pclaFDsc[0].nHeaderLength,
                                pclaFDsc[0].nDataLength - pclaFDsc[0].nHeaderLength,
                                pbyPwd, 0, pbyPwd.length,
                                pclaFDsc[0].nFileType, pnPwdTime0, pnTC2Lst, phaASN1,
                                phaTC2, pnTC2NmbrEntrs)) < 0)
      {
        showErrorMsgDialog (102, nSts);
        return nSts;
      }
      // The entry count reported by H5J must equal phaTC2 [0].c; otherwise -26 is returned. The
      // same check against cn after H1ra gives -28.
      if (pnTC2NmbrEntrs[0] != phaTC2 [0].c)
      {
        showErrorMsgDialog (103, -26);
        return -26;
      }
      if ((nSts = h1.H1ra (phaASN1[0], 2, 3, 1,
                           pbyPwd, pbyPwd.length, pclaCTDsc)) < 0)
      {
        showErrorMsgDialog (104, nSts);
        return nSts;
      }
      if (pnTC2NmbrEntrs[0] != pclaCTDsc [0].cn)
      {
        showErrorMsgDialog (105, -28);
        return -28;
      }
      // One slot per node. Slots whose node yields no common name stay null and are skipped when
      // the names are joined.
      pszDbNames [m] = new String [pclaCTDsc [0].cn];
      ((SecuMgr) fParentFrame).reorderCertTreeStruc_NodeArray_JTreeIndex (pclaCTDsc);
      // The n-th name comes from the node whose record (eight ints per node in pCn) holds n + 1 in
      // slot 7. Slot 3 of that record selects the element of pCl to read, so names follow the
      // slot-7 order set by reorderCertTreeStruc_NodeArray_JTreeIndex.
      for (int n = 0; n < pclaCTDsc [0].cn; n++)
      {
        int k;
        for (k = 0; k < pclaCTDsc [0].cn; k++)
        {
          if (pclaCTDsc [0].pCn [k * 8 + 7] == (n + 1)) break;
        }
        if (k < pclaCTDsc [0].cn)            // we have an index
        {
          pclaB01x [0] = pclaCTDsc [0].pCl [pclaCTDsc [0].pCn [k * 8 + 3]];
          pszTempName [0] = (String) null;
          if (getSubjectCommonName (pclaB01x, pszTempName) <= 0)
          {
            pszDbNames [m][n] = (String) null;
          }
          else {
            pszDbNames [m][n] = new String (pszTempName [0]);
          }
        }
      }
    }

    // join the names of all selected databases:
    int nTotal = 0;
    // nTotal counts every slot including nulls, so pszAllNames may end with null entries.
    // JBtnAddName_actionPerformed trims the trailing nulls and skips the rest.
    for (int m = 0; m < pszDbNames.length; m++)
    {
      nTotal += pszDbNames [m].length;
    }
    String [] pszAllNames = new String [nTotal];
    int j = 0;
    for (int m = 0; m < pszDbNames.length; m++)
    {
      for (int n = 0; n < pszDbNames [m].length; n++)
      {
        if (pszDbNames [m][n] != (String) null)
        {
          pszAllNames [j] = pszDbNames [m][n];
          j++;
        }
      }
    }
    // Returns 1 even when no names were found; the caller then meets an array of nulls.
    if (p_pszSelNam != (String [][]) null)
    {
      p_pszSelNam [0] = pszAllNames;
      return 1;
    }
    return 0;
  } // END "private int getSubjCommonNamLst ("

/**
 * When SRD holds entries and h1.H5A returns 0, part 10 of the reply, if present and non-empty, is
 * converted into a Java string. The method returns its length and stores a copy in p_pszName [0],
 * or returns 0 and stores null.
 */
private int getSubjectCommonName (x1 [] p_clB01x, String [] p_pszName)
  {                                         // START "getSubjectCommonName ("
    i2 [] pclaReply = new i2 [1];
    pclaReply [0] = (i2) null;

    String pszCN = (String) null;

    if ((p_clB01x[0].SRD.c > 0) &&
        (h1.H5A (p_clB01x[0].SRD, pclaReply) == 0))
    {
      if ((pclaReply[0].c > 10) &&
          (pclaReply[0].p[10].l > 0))
      {
        pszCN = CmFileDesc.fromStringArrayToJavaString (pclaReply[0].p[10].b);
      }
    }
    int n;
    if (pszCN == (String) null)
    {
      n = 0;
      if (p_pszName != (String []) null) p_pszName [0] = (String) null;
    }
    else {
      n = pszCN.length();
      if (p_pszName != (String []) null) p_pszName [0] = new String (pszCN);
    }
    return n;
  }                                         // END "private int getSubjectCommonName ("


/**
 * Removes the selected rows from the stored names. Rows are first mapped to stored positions
 * through pnNamesListIdx, so removal works in either sort order; removing all names needs
 * confirmation.
 */
private void JBtnRemoveName_actionPerformed (ActionEvent evt)
// ==========================================
  { // START "private void JBtnRemoveName_actionPerformed(evt)"

    int i, j, k, l;
    int [] pnDelIdx = JListNaLst.getSelectedIndices ();

    if ((k = pnDelIdx.length) == 0) return;

    if (pnNamesListIdx == (int []) null) return;
    int [] pnDelNamListIdx = new int [k];
    for (i = 0; i < k; i++)
    {
      // Example: stored ["zed", "amy"] shown alphabetically has pnNamesListIdx [1, 0], so
      // selecting row 0 deletes stored position 1.
      pnDelNamListIdx [i] = pnNamesListIdx [pnDelIdx [i]];
    }
    String [][] pszNamesList = new String [1][];
    pszNamesList [0] = (String []) null;
    createSubjNamesListStrings (pkConfgStru [0].SCnP, pszNamesList);
    if (pszNamesList [0] == (String []) null) return;
    // All names selected: the user must confirm in a modal dialog, built from message 252 for file
    // type 1 and 253 otherwise, and only answer 1 continues.
    if (k == pszNamesList [0].length)
    {
      // all names are to be removed - ask the user first:
      Object [][] oaMessageOptions = new Object [1][];
      String   [][] pszObjectFlgs = new String   [1][];
      int [] pnFlgNum     = new int [1];
      pnFlgNum    [0] = 0;
      int [] pnUserAns    = new int [1];
      pnUserAns   [0] = -1;
      boolean bUserOkForDel = false;
      if ( pclaFileDesc[0].nFileType == 1 )
      {
        if (claFSwiTo.getUserDialogMessageObj (252,
                                               null, oaMessageOptions,
                                               pszObjectFlgs, pnFlgNum) == true)
       bUserOkForDel = true;
      }
      else if (claFSwiTo.getUserDialogMessageObj (253,
                                                  null, oaMessageOptions, pszObjectFlgs,
                                                  pnFlgNum) == true) bUserOkForDel = true;
      if ( bUserOkForDel == false ) return;

      // invoke the dialog box:
      try
      {
        MsgShowDlg clDlg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - Names List",
                                          oaMessageOptions [0],
                                          true, pszObjectFlgs [0], pnFlgNum [0], pnUserAns);
        clDlg.setModal (true);
        clDlg.setVisible (true);
      }
      catch (Exception clExce)
      {
        return;					// what else to do ?!
      }
      if (pnUserAns [0] != 1) return;
      // clear the displayed list:
      DefLstModel = new DefaultListModel ();
      JListNaLst.setModel(DefLstModel);
      JListNaLst.setBounds(0,0,317,149);
    }
    // l is the number of names left. A negative value would mean more rows were selected than
    // names decoded, which shows error type 2.
    l = pszNamesList [0].length - k;
    if (l < 0) // just to be sure:
    {
      showErrorMsgDialog (2, l);
    }
    // Builds the surviving list in stored order, copying each name whose position is not among the
    // deleted ones.
    if (l > 0)
    {
      String [] pszTemp = new String [l];
      j = 0;
      for (i = 0; i < pszNamesList [0].length; i++)
      {
        l = 0;
        for (k = 0; k < pnDelNamListIdx.length; k++)
        {
          if (i == pnDelNamListIdx [k])
          {
            l = 1;
            break;
          }
        }
        if ((l == 0) && (pszNamesList [0][i] != (String) null))
        {
          pszTemp [j] = new String (pszNamesList [0][i]);
          j++;
        }
      }
      pszNamesList [0] = pszTemp;
      pszTemp = (String []) null;
    }
    else pszNamesList [0] = (String []) null;

    // A null list removes the stored names entirely.
    generateSubjNamesList (pszNamesList [0]);
  } // END "private void JBtnRemoveName_actionPerformed(evt)"


  /**
   * Decodes the stored names list: a 2 byte count, followed by each name as
   * a 2 byte length and its UTF-16 characters. Empty names are dropped.
   */
  private void createSubjNamesListStrings (byte [] p_pbySrc, String [][] p_pszOut)
    { // START "createSubjNamesListStrings (p_pbySrc, p_pszOut)"
      // The output is set to null first, so every early return leaves null for callers to test.
      if (p_pszOut == (String [][]) null) return;
      String [] pszNamesList = (String [])null;
      p_pszOut [0] = pszNamesList;
      if (p_pbySrc == (byte []) null) return;
      if (p_pbySrc.length < 2) return;
      int i, j, k, l, n;

      j = 0;
      // Big-endian: bytes 0x01 0x02 give a count of 258.
      l = (((int) p_pbySrc [j]) & 0x000000FF) << 8;
      l |= ((int) p_pbySrc [j + 1]) & 0x000000FF;
      j += 2;
      if (l > 0)
      {
        pszNamesList = new String [l];
        for (i = 0; i < l; i++)
        {
          // The loop stops at the end of the buffer, leaving later slots null; the compaction
          // below removes them.
          if (j >= p_pbySrc.length) break;
          n = (((int) p_pbySrc [j]) & 0x000000FF) << 8;
          n |= ((int) p_pbySrc [j + 1]) & 0x000000FF;
          j += 2;
          char [] pcNames = new char [n];
          for (k = 0; k < n; k++)
          {
              // Example: the bytes 00 01 00 02 00 61 00 62 decode to one name, "ab".
              pcNames [k] = (char) (((((int) p_pbySrc [j]) & 0x000000FF) << 8)
                            | (((int) p_pbySrc [j + 1]) & 0x000000FF));
              j += 2;
          }
          // Zero-length names become null here and are dropped below.
          if (n == 0)
          {
            pszNamesList [i] = (String) null;
          }
          else {
            pszNamesList [i] = new String (pcNames);
          }
        }
      }
      if (pszNamesList == (String []) null) return;
      for (k = 0, l = 0; l < pszNamesList.length; l++)
      {
        if (pszNamesList [l] != (String) null)
        {
          k++;
        }
      }
      // A shorter copy is made only when some slot is null, so the result never contains nulls. A
      // count of 0 returns null, while a list of only empty names returns an empty array.
      if (k < l)
      {
        String [] pszTemp = new String [k];
        k = 0;
        for (l = 0; l < pszNamesList.length; l++)
        {
          if (pszNamesList [l] != (String) null)
          {
            pszTemp [k] = new String (pszNamesList [l]);
            k++;
          }
        }
        pszNamesList = pszTemp;
        pszTemp = (String []) null;
      }
      p_pszOut [0] = pszNamesList;
      return;
  } // END "createSubjNamesListStrings (p_pbySrc, p_pszOut)"


/**
 * ******************************************************************************
 * The method takes the provided name list and produces the resulting array to
 * be stored at the configuration data. If null or 0 bytes-long is provided, it
 * adjusts the using array to null.
 * ******************************************************************************
 */
private void generateSubjNamesList(String [] pszNamesLst)
// =======================================================
  { // START "private void generateSubjNamesList(pszNamesLst)"

  int i, j, k;

  // SCnP is replaced before saving because setChangesToCrntFileDesc writes whatever SCnP holds at
  // that moment.
  byte    [] pbyStorOld = pkConfgStru [0].SCnP;

  // Since the list will be generated and any previous one has to be freed, it
  // is necessary to hold on to the old one and restore it in case of an error:

  if (pszNamesLst == (String [])null)
  {
    pkConfgStru [0].SCnP = (byte []) null;
  }
  else
  {
    if (pszNamesLst.length <= 0)
    {
      pkConfgStru [0].SCnP = (byte []) null;
    }
    else {
      // Capacity: each name contributes its characters plus one for its length field, doubled into
      // bytes, plus two for the count. Example: ["ab"] gives j = 3 and 8 bytes, exactly the
      // encoded size.
      j = 0;
      for (i = 0; i < pszNamesLst.length; i++)
      {
        if (pszNamesLst [i] != (String) null)
        {
          j += pszNamesLst [i].length();
          j++;
        }
      }
      Vector Names = new Vector (j * 2 + 2);

      j = 0;
      for (i = 0; i < pszNamesLst.length; i++)
      {
        // The count includes only non-null names, matching the entries written below.
        if (pszNamesLst [i] != (String) null) j++;
      }
      // Count and lengths are written high byte first, the order createSubjNamesListStrings reads.
      // Only their low 16 bits are kept.
      Names.addElement (new Byte ((byte) ((j >>> 8) & 0x000000FF)));
      Names.addElement (new Byte ((byte) (j & 0x000000FF)));

      for (i = 0; i < pszNamesLst.length; i++)
      {
        if (pszNamesLst [i] == (String) null) continue;
        j = pszNamesLst [i].length();
        Names.addElement (new Byte ((byte) ((j >>> 8) & 0x000000FF)));
        Names.addElement (new Byte ((byte) (j & 0x000000FF)));
        char c;
        for (k = 0; k < j; k++)
        {
          c = pszNamesLst [i].charAt (k);
          // Each char is written as two bytes, high byte first, so every UTF-16 code unit
          // round-trips through the decoder.
          Names.addElement (new Byte ((byte) ((c >>> 8) & 0x00FF)));
          Names.addElement (new Byte ((byte) (c & 0x00FF)));
        }
      }
      k = Names.size();
      if (Names.size() > 0)
      {
        byte [] pbyNames = new byte [k];
        for (i = 0; i < pbyNames.length; i++)
        {
          pbyNames [i] = ((Byte) Names.elementAt (i)).byteValue();
        }
        pkConfgStru [0].SCnP = pbyNames;
        pbyNames = (byte []) null;
      }
      else { pkConfgStru [0].SCnP = (byte []) null; }
      Names = (Vector) null;
    }
  }
  // Saved with the file's current password. On failure SCnP gets the old bytes back, and the
  // displayed list is left as it was.
  i = setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]);
  if (i < 0)
  {
    pkConfgStru [0].SCnP = pbyStorOld;
  }
  else {
    // The list is rebuilt from the newly stored bytes in the current display order.
    if (bSortNLAlph == false)
    {
      i = createNamesListJLstChronological ();
    }
    else {
      i = createNamesListJLstAlphabetical ();
    }
    // A result of 0 or below means no rows were built; the list is validated and the scroll pane
    // refreshed anyway.
    if (i <= 0)
    {
      // Now tell the list to reload the data !
      JListNaLst.validate();
      JScrlPaneNamList.repaint();
      JScrlPaneNamList.revalidate();
    }
  }
} // END "private void generateSubjNamesList(pszNamesLst)"


//******************************************************************************
//                   The events of the item-listeners:
//******************************************************************************

public void itemStateChanged(ItemEvent event)
//=============================================================
  {
    // Records the event time and dispatches by source. The policy buttons pass their position 0, 1
    // or 2, which becomes the stored two-bit value.
    claFSwiTo.m_add_event_time_now (true);
    Object source;
    source          = event.getSource();

    if (source == SSLProtocolJCB)
    {
      SSLProtocolJCB_ItemStateChanged (event);
    }
    else
    if (source == TLSProtocolJCB)
    {
      TLSProtocolJCB_ItemStateChanged (event);
    }
    else
    if (source == TLSProto_11JCB)
    {
      TLSProto_11JCB_ItemStateChanged (event);
    }
    else
    if (source == TLSProto_12JCB)
    {
      TLSProto_12JCB_ItemStateChanged (event);
    }
    else
    if (source == SrvrInclNaLJCB)
    {
      SrvrInclNaLJCB_ItemStateChanged (event);
    }
    else
    if (source == ClntAuthentJCB)
    {
      ClntAuthentJCB_ItemStateChanged (event);
    }
    else
    if (source == ClntInclNaLJCB)
    {
      ClntInclNaLJCB_ItemStateChanged (event);
    }
    else
    if (source == ClntExclNaLJCB)
    {
      ClntExclNaLJCB_ItemStateChanged (event);
    }
    else
    if (source == ClntReqCertJCB)
    {
      ClntReqCertJCB_ItemStateChanged (event);
    }
    else
    if (source == CRevokPoJRB1)
    {
      CRevokPoJRB_ItemStateChanged (event, 0);
    }
    else
    if (source == CRevokPoJRB2)
    {
      CRevokPoJRB_ItemStateChanged (event, 1);
    }
    else
    if (source == CRevokPoJRB3)
    {
      CRevokPoJRB_ItemStateChanged (event, 2);
    }
    else
    if (source == CNotYetVldJRB1)
    {
      CNotYetVldJRB_ItemStateChanged (event, 0);
    }
    else
    if (source == CNotYetVldJRB2)
    {
      CNotYetVldJRB_ItemStateChanged (event, 1);
    }
    else
    if (source == CNotYetVldJRB3)
    {
      CNotYetVldJRB_ItemStateChanged (event, 2);
    }
    else
    if (source == CExpirPoJRB1)
    {
      CExpirPoJRB_ItemStateChanged (event, 0);
    }
    else
    if (source == CExpirPoJRB2)
    {
      CExpirPoJRB_ItemStateChanged (event, 1);
    }
    else
    if (source == CExpirPoJRB3)
    {
      CExpirPoJRB_ItemStateChanged (event, 2);
    }
    else
    if (source == CChaElExpJRB1)
    {
      CChaElExpJRB_ItemStateChanged (event, 0);
    }
    else
    if (source == CChaElExpJRB2)
    {
      CChaElExpJRB_ItemStateChanged (event, 1);
    }
    else
    if (source == CChaElExpJRB3)
    {
      CChaElExpJRB_ItemStateChanged (event, 2);
    }
    else
    if (source == CRootExPoJRB1)
    {
      CRootExPoJRB_ItemStateChanged (event, 0);
    }
    else
    if (source == CRootExPoJRB2)
    {
      CRootExPoJRB_ItemStateChanged (event, 1);
    }
    else
    if (source == CRootExPoJRB3)
    {
      CRootExPoJRB_ItemStateChanged (event, 2);
    }
    else
    if (source == UnkOcspPoJRB1)
    {
      UnkOcspPoJRB_ItemStateChanged (event, 0);
    }
    else
    if (source == UnkOcspPoJRB2)
    {
      UnkOcspPoJRB_ItemStateChanged (event, 1);
    }
    else
    if (source == UnkOcspPoJRB3)
    {
      UnkOcspPoJRB_ItemStateChanged (event, 2);
    }
    else
    if (source == NTruRooPoJRB1)
    {
      NTruRooPoJRB_ItemStateChanged (event, 0);
    }
    else
    if (source == NTruRooPoJRB2)
    {
      NTruRooPoJRB_ItemStateChanged (event, 1);
    }
    else
    if (source == NTruRooPoJRB3)
    {
      NTruRooPoJRB_ItemStateChanged (event, 2);
    }
    else
    if (source == dsp_wts_cert_reject_btn)
    {
      m_wts_btn_ItemStateChanged (event, 0);
    }
    else
    if (source == dsp_wts_cert_prompt_btn)
    {
      m_wts_btn_ItemStateChanged (event, 1);
    }
    else
    if (source == dsp_wts_cert_accept_btn)
    {
      m_wts_btn_ItemStateChanged (event, 2);
    }
    else
    if (source == NamLSortChronoJRB1)
    {
      NamLSortChronoJRB1_ItemStateChanged (event);
    }
    else
    if (source == NamLSortAlphabJRB2)
    {
      NamLSortAlphabJRB2_ItemStateChanged (event);
    }
  }

//******************************************************************************

private void SSLProtocolJCB_ItemStateChanged(ItemEvent event)
// --------------------------------------------------
  {
    // Both flag words are saved first, because unticking can also switch on another protocol.
    int nCrntConfgFlgs = nConfigFlags;
    int nCrntExtConfgFlgs = nExtConfFlags;
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      nConfigFlags |= 0x00000001;
    }
    else {
      // If SSL was the last protocol on, TLS 1.0 is switched on so one stays enabled. That
      // setSelected raises its own event, so TLSProtocolJCB_ItemStateChanged saves before this
      // method saves again.
      nConfigFlags &= 0xFFFFFFFE;        // disable SSL
      if (((nConfigFlags & 0x00000002) == 0) &&
          ((nExtConfFlags & 0x00000018) == 0))
      {
        TLSProtocolJCB.setSelected (true);
        nConfigFlags |= 0x00000002;        // enable TLSv1 as buffer
      }
    }
    // On failure both flag words are restored and all four boxes are set from them. Any box whose
    // state changes fires its handler again, which saves the restored value.
    if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
    {
      nConfigFlags = nCrntConfgFlgs;
      nExtConfFlags = nCrntExtConfgFlgs;
      if ((nConfigFlags & 0x00000001) == 0)
      {
        SSLProtocolJCB.setSelected (false);
      }
      else {
        SSLProtocolJCB.setSelected (true);
      }
      if ((nConfigFlags & 0x00000002) == 0)
      {
        TLSProtocolJCB.setSelected (false);
      }
      else {
        TLSProtocolJCB.setSelected (true);
      }
      if ((nExtConfFlags & 0x00000010) == 0)
      {
        TLSProto_11JCB.setSelected (false);
      }
      else {
        TLSProto_11JCB.setSelected (true);
      }
      if ((nExtConfFlags & 0x00000008) == 0)
      {
        TLSProto_12JCB.setSelected (false);
      }
      else {
        TLSProto_12JCB.setSelected (true);
      }
    }
  }

//******************************************************************************

private void TLSProtocolJCB_ItemStateChanged(ItemEvent event)
// --------------------------------------------------
  {
    int nCrntConfgFlgs = nConfigFlags;
    int nCrntExtConfgFlgs = nExtConfFlags;
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      nConfigFlags |= 0x00000002;
    }
    else {
      // With SSL off and neither TLS 1.1 nor TLS 1.2 on (mask 0x18), TLS 1.1 is switched on as the
      // remaining protocol.
      nConfigFlags &= 0xFFFFFFFD;        // disable TLS
      if (((nConfigFlags & 0x00000001) == 0) &&
          ((nExtConfFlags & 0x00000018) == 0))
      {
        TLSProto_11JCB.setSelected (true);
        nExtConfFlags |= 0x00000010;       // enable TLS1.1
      }

    }
    // Rollback works as in the SSL handler: the flag words are restored and all four boxes are
    // resynchronised from them.
    if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
    {
      nConfigFlags = nCrntConfgFlgs;
      nExtConfFlags = nCrntExtConfgFlgs;
      if ((nConfigFlags & 0x00000001) == 0)
      {
        SSLProtocolJCB.setSelected (false);
      }
      else {
        SSLProtocolJCB.setSelected (true);
      }
      if ((nConfigFlags & 0x00000002) == 0)
      {
        TLSProtocolJCB.setSelected (false);
      }
      else {
        TLSProtocolJCB.setSelected (true);
      }
      if ((nExtConfFlags & 0x00000010) == 0)
      {
        TLSProto_11JCB.setSelected (false);
      }
      else {
        TLSProto_11JCB.setSelected (true);
      }
      if ((nExtConfFlags & 0x00000008) == 0)
      {
        TLSProto_12JCB.setSelected (false);
      }
      else {
        TLSProto_12JCB.setSelected (true);
      }
    }
  }

//******************************************************************************

private void TLSProto_11JCB_ItemStateChanged(ItemEvent event)
// --------------------------------------------------
  {
    int nCrntConfgFlgs = nConfigFlags;
    int nCrntExtConfgFlgs = nExtConfFlags;
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      nExtConfFlags |= 0x00000010;
    }
    else {
      nExtConfFlags &= 0xFFFFFFEF;        // disable TLS 1.1
      // Mask 0x03 covers SSL and TLS 1.0. If both are off and TLS 1.2 is off too, TLS 1.2 is
      // switched on.
      if (((nConfigFlags & 0x00000003) == 0) &&
          ((nExtConfFlags & 0x00000008) == 0))
      {
        TLSProto_12JCB.setSelected (true);
        nExtConfFlags |= 0x00000008;       // enable TLS1.2 as buffer
      }
    }
    if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
    {
      nConfigFlags = nCrntConfgFlgs;
      nExtConfFlags = nCrntExtConfgFlgs;
      if ((nConfigFlags & 0x00000001) == 0)
      {
        SSLProtocolJCB.setSelected (false);
      }
      else {
        SSLProtocolJCB.setSelected (true);
      }
      if ((nConfigFlags & 0x00000002) == 0)
      {
        TLSProtocolJCB.setSelected (false);
      }
      else {
        TLSProtocolJCB.setSelected (true);
      }
      if ((nExtConfFlags & 0x00000010) == 0)
      {
        TLSProto_11JCB.setSelected (false);
      }
      else {
        TLSProto_11JCB.setSelected (true);
      }
      if ((nExtConfFlags & 0x00000008) == 0)
      {
        TLSProto_12JCB.setSelected (false);
      }
      else {
        TLSProto_12JCB.setSelected (true);
      }
    }
  }

//******************************************************************************

private void TLSProto_12JCB_ItemStateChanged(ItemEvent event)
// --------------------------------------------------
  {
    int nCrntConfgFlgs = nConfigFlags;
    int nCrntExtConfgFlgs = nExtConfFlags;
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      nExtConfFlags |= 0x00000008;
    }
    else {
      nExtConfFlags &= 0xFFFFFFF7;       // disable TLS 1.2
      // If no other protocol remains, TLS 1.1 is switched on instead.
      if (((nConfigFlags & 0x00000003) == 0) &&
          ((nExtConfFlags & 0x00000010) == 0))
      {
        TLSProto_11JCB.setSelected (true);
        nExtConfFlags |= 0x00000010;       // enable TLS1.1 as buffer
      }

    }
    if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
    {
      nConfigFlags = nCrntConfgFlgs;
      nExtConfFlags = nCrntExtConfgFlgs;
      if ((nConfigFlags & 0x00000001) == 0)
      {
        SSLProtocolJCB.setSelected (false);
      }
      else {
        SSLProtocolJCB.setSelected (true);
      }
      if ((nConfigFlags & 0x00000002) == 0)
      {
        TLSProtocolJCB.setSelected (false);
      }
      else {
        TLSProtocolJCB.setSelected (true);
      }
      if ((nExtConfFlags & 0x00000010) == 0)
      {
        TLSProto_11JCB.setSelected (false);
      }
      else {
        TLSProto_11JCB.setSelected (true);
      }
      if ((nExtConfFlags & 0x00000008) == 0)
      {
        TLSProto_12JCB.setSelected (false);
      }
      else {
        TLSProto_12JCB.setSelected (true);
      }
    }
  }

//******************************************************************************

private void SrvrInclNaLJCB_ItemStateChanged(ItemEvent event)
// --------------------------------------------------
  {
    int nCrntConfgFlgs = nConfigFlags;

    // Selecting adds the Names list tab once and warns if the stored list is empty; deselecting
    // removes the tab. The flag is saved afterwards in both cases.
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      nConfigFlags |= 0x00000008;
      if (bNamesListDisplayed == false)
      {
        try
        {
          addTab ("Names list", NamesList);
          NamesList.repaint();
          NamesList.revalidate();
        } catch (Throwable thErr)
        {
          System.out.println ("CfgSettings.SrvrInclNaLJCB_ItemStateChanged: "
                              +"exception in addNamesListTab = \""
                              +thErr.toString()+"\".");
        }
        bNamesListDisplayed = true;
      }
      // The box is disabled while the modal warning is open and enabled again afterwards.
      SrvrInclNaLJCB.setEnabled (false);
      showEmptyNamesListDialogBox (false);
      SrvrInclNaLJCB.setEnabled (true);
    }
    else {
      nConfigFlags &= 0xFFFFFFF7;
      if (bNamesListDisplayed == true)
      {
        remove (NamesList);
        bNamesListDisplayed = false;
      }
    }
    // On failure the flag is restored and the box reset. A changed box fires this handler again,
    // which adds or removes the tab to match.
    if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
    {
      nConfigFlags = nCrntConfgFlgs;
      if ((nConfigFlags & 0x00000008) == 0)
      {
        SrvrInclNaLJCB.setSelected (false);
      }
      else {
        SrvrInclNaLJCB.setSelected (true);
      }
    }
  }

//******************************************************************************

private void ClntAuthentJCB_ItemStateChanged(ItemEvent event)
// --------------------------------------------------
  {
    int nCrntConfgFlgs = nConfigFlags;
    // Selecting authentication enables include and exclude, disables request certificate and
    // clears its bit 0x40, and adds the tab if include or exclude is already set.
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      ClntInclNaLJCB.setEnabled (true);
      ClntExclNaLJCB.setEnabled (true);
      ClntReqCertJCB.setEnabled (false);

      nConfigFlags |= 0X00000004;
      nConfigFlags &= 0XFFFFFFBF;

      // Both bits set: include wins and exclude is cleared, as in the constructor.
      if (((nConfigFlags & 0x00000010) != 0) &&
          ((nConfigFlags & 0x00000020) != 0))
      {
        ClntInclNaLJCB.setSelected (true);
        ClntExclNaLJCB.setSelected (false);
        nConfigFlags &= 0xFFFFFFDF;
        if (bNamesListDisplayed == false)
        {
          try
          {
            addTab ("Names list", NamesList);
          NamesList.repaint();
          NamesList.revalidate();
          } catch (Throwable thErr)
          {
            System.out.println ("CfgSettings.ClntAuthentJCB_ItemStateChanged: "
                                +"exception in addNamesListTab = \""
                                +thErr.toString()+"\".");
          }
          bNamesListDisplayed = true;
        }
      }
      else
      if ((nConfigFlags & 0x00000010) != 0)
      {
        ClntInclNaLJCB.setSelected (true);
        ClntExclNaLJCB.setSelected (false);
        if (bNamesListDisplayed == false)
        {
           try
           {
            addTab ("Names list", NamesList);
            NamesList.repaint();
            NamesList.revalidate();
          } catch (Throwable thErr)
          {
            System.out.println ("CfgSettings.ClntAuthentJCB_ItemStateChanged: "
                               +"exception in addNamesListTab = \""
                               +thErr.toString()+"\".");
          }
          bNamesListDisplayed = true;
        }
      }
      else
      if ((nConfigFlags & 0x00000020) != 0)
      {
        ClntInclNaLJCB.setSelected (false);
        ClntExclNaLJCB.setSelected (true);
        if (bNamesListDisplayed == false)
        {
          try
          {
            addTab ("Names list", NamesList);
            NamesList.repaint();
            NamesList.revalidate();
          } catch (Throwable thErr)
          {
            System.out.println ("CfgSettings.ClntAuthentJCB_ItemStateChanged: "
                               +"exception in addNamesListTab = \""
                               +thErr.toString()+"\".");
          }
          bNamesListDisplayed = true;
        }
      }
      else {
        ClntInclNaLJCB.setSelected (false);
        ClntExclNaLJCB.setSelected (false);
      }
    }
    else {
      // Deselecting re-enables request certificate and copies its box state into bit 0x40, so a
      // ticked box is stored again without a new click.
      ClntInclNaLJCB.setEnabled (false);
      ClntExclNaLJCB.setEnabled (false);
      ClntReqCertJCB.setEnabled (true);

      nConfigFlags &= 0XFFFFFFFB;

      if (ClntReqCertJCB.isSelected() == false)
      {
        nConfigFlags &= 0XFFFFFFBF;
      }
      else {
       nConfigFlags |= 0X00000040;
      }

      if (bNamesListDisplayed == true)
      {
        remove (NamesList);
        bNamesListDisplayed = false;
      }
    }
    // The rollback rebuilds the whole client state from the old flags: box selections, enabled
    // states, bit 0x40 and whether the tab is shown.
    if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
    {
      nConfigFlags = nCrntConfgFlgs;
      if ((nConfigFlags & 0x00000004) == 0)
      {
        ClntAuthentJCB.setSelected (false);
        ClntInclNaLJCB.setEnabled (false);
        ClntExclNaLJCB.setEnabled (false);

        nConfigFlags &= 0XFFFFFFFB;
        ClntReqCertJCB.setEnabled (true);

        if ((nConfigFlags & 0X00000040) == 0)
        {
          ClntReqCertJCB.setSelected (false);
        }
        else {
          ClntReqCertJCB.setSelected (true);
        }

        if (bNamesListDisplayed == true)
        {
          remove (NamesList);
          bNamesListDisplayed = false;
        }
      }
      else {
        ClntAuthentJCB.setSelected (true);
        ClntInclNaLJCB.setEnabled (true);
        ClntExclNaLJCB.setEnabled (true);
        ClntReqCertJCB.setEnabled (false);

        nConfigFlags &= 0XFFFFFFBF;
        if (((nConfigFlags & 0x00000010) == 0) &&
            ((nConfigFlags & 0x00000020) == 0))
        {
          if (bNamesListDisplayed == true)
          {
            remove (NamesList);
            bNamesListDisplayed = false;
          }
        }
        else
        if (bNamesListDisplayed == false)
        {
          try
          {
            addTab ("Names list", NamesList);
            NamesList.repaint();
            NamesList.revalidate();
          } catch (Throwable thErr)
          {
            System.out.println ("CfgSettings.ClntAuthentJCB_ItemStateChanged: "
                               +"exception in addNamesListTab = \""
                               +thErr.toString()+"\".");
          }
          bNamesListDisplayed = true;
        }
        if ((nConfigFlags & 0x00000010) == 0)
        {
          ClntInclNaLJCB.setSelected (false);
        }
        else {
          ClntInclNaLJCB.setSelected (true);
        }
        if ((nConfigFlags & 0x00000020) == 0)
        {
          ClntExclNaLJCB.setSelected (false);
        }
        else {
          ClntExclNaLJCB.setSelected (true);
        }
      }
    }
  }

//******************************************************************************

private void ClntInclNaLJCB_ItemStateChanged(ItemEvent event)
// --------------------------------------------------
  {
    // This is enabled only for a specific file type but it should be checked
    int nCrntConfgFlgs = nConfigFlags;
    // Client include (0x10): selecting adds the tab, warns about an empty list and clears exclude;
    // deselecting removes the tab only when exclude is also off.
    if (pclaFileDesc[0].nFileType == 1)
    {
      if (event.getStateChange() == ItemEvent.SELECTED)
      {
        nConfigFlags |= 0x00000010;
        if (bNamesListDisplayed == false)
        {
          try
          {
            addTab ("Names list", NamesList);
            NamesList.repaint ();
            NamesList.revalidate ();
          } catch (Throwable thErr)
          {
            System.out.println ("ClntInclNaLJCB_ItemStateChanged: exception in "
                               +"addNamesListTab = \""+thErr.toString()+"\".");
          }
          bNamesListDisplayed = true;
        }
        ClntInclNaLJCB.setEnabled (false);
        showEmptyNamesListDialogBox (true);
        ClntInclNaLJCB.setEnabled (true);
        if ((nConfigFlags & 0x00000020) != 0)
        {
          nConfigFlags &= 0xFFFFFFDF;          // include and exclude are exclusive
          // Unticking the exclude box fires ClntExclNaLJCB_ItemStateChanged, which saves with the
          // exclude bit already cleared here.
          ClntExclNaLJCB.setSelected (false);
        }
      }
      else {
        nConfigFlags &= 0xFFFFFFEF;
        if (((nConfigFlags & 0x00000020) == 0) &&
            (bNamesListDisplayed == true))
        {
          remove (NamesList);
          bNamesListDisplayed = false;
        }
      }
      // The rollback restores the flags and makes the tab and both boxes match them.
      if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
      {
        nConfigFlags = nCrntConfgFlgs;
        if (((nConfigFlags & 0x00000010) == 0) &&
            ((nConfigFlags & 0x00000020) == 0))
        {
          if (bNamesListDisplayed == true)
          {
            remove (NamesList);
            bNamesListDisplayed = false;
          }
        }
        else
        if (bNamesListDisplayed == false)
        {
          try
          {
            addTab ("Names list", NamesList);
            NamesList.repaint ();
            NamesList.revalidate ();
          } catch (Throwable thErr)
          {
            System.out.println ("CfgSettings.ClntInclNaLJCB_ItemStateChanged: exception in "
                                +"addNamesListTab = \""+thErr.toString()+"\".");
          }
          bNamesListDisplayed = true;
        }
        if ((nConfigFlags & 0x00000010) == 0)
        {
          ClntInclNaLJCB.setSelected (false);
        }
        else {
          ClntInclNaLJCB.setSelected (true);
        }
        if ((nConfigFlags & 0x00000020) == 0)
        {
          ClntExclNaLJCB.setSelected (false);
        }
        else {
          ClntExclNaLJCB.setSelected (true);
        }
      }
    }
  }

//******************************************************************************

private void ClntExclNaLJCB_ItemStateChanged(ItemEvent event)
// --------------------------------------------------
  {
    // This is enabled only for a specific file type but it should be checked
    int nCrntConfgFlgs = nConfigFlags;
    // Mirror of the include handler with the two bits swapped; selecting exclude shows no
    // empty-list warning.
    if (pclaFileDesc[0].nFileType == 1)
    {
      if (event.getStateChange() == ItemEvent.SELECTED)
      {
        nConfigFlags |= 0x00000020;
        if (bNamesListDisplayed == false)
        {
          try
          {
            addTab ("Names list", NamesList);
            NamesList.repaint ();
            NamesList.revalidate ();
          } catch (Throwable thErr)
          {
            System.out.println ("CfgSettings.ClntExclNaLJCB_ItemStateChanged: exception in "
                               +"addNamesListTab = \""+thErr.toString()+"\".");
          }
          bNamesListDisplayed = true;
        }
        if ((nConfigFlags & 0x00000010) != 0)
        {
          nConfigFlags &= 0xFFFFFFEF;          // include and exclude are exclusive
          ClntInclNaLJCB.setSelected (false);
        }
      }
      else {
        nConfigFlags &= 0xFFFFFFDF;
        if (((nConfigFlags & 0x00000010) == 0) &&
            (bNamesListDisplayed == true))
        {
          remove (NamesList);
          bNamesListDisplayed = false;
        }
      }
      if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
      {
        nConfigFlags = nCrntConfgFlgs;
        if (((nConfigFlags & 0x00000010) == 0) &&
            ((nConfigFlags & 0x00000020) == 0))
        {
          if (bNamesListDisplayed == true)
          {
            remove (NamesList);
            bNamesListDisplayed = false;
          }
        }
        else
        if (bNamesListDisplayed == false)
        {
          try
          {
            addTab ("Names list", NamesList);
            NamesList.repaint ();
            NamesList.revalidate ();
          } catch (Throwable thErr)
          {
            System.out.println ("CfgSettings.ClntExclNaLJCB_ItemStateChanged: exception in "
                                +"addNamesListTab = \""+thErr.toString()+"\".");
          }
          bNamesListDisplayed = true;
        }
        if ((nConfigFlags & 0x00000010) == 0)
        {
          ClntInclNaLJCB.setSelected (false);
        }
        else {
          ClntInclNaLJCB.setSelected (true);
        }
        if ((nConfigFlags & 0x00000020) == 0)
        {
          ClntExclNaLJCB.setSelected (false);
        }
        else {
          ClntExclNaLJCB.setSelected (true);
        }
      }
    }
  }

//******************************************************************************

private void ClntReqCertJCB_ItemStateChanged(ItemEvent event)
// --------------------------------------------------
  {
    // This is enabled only for specific file type:
    int nCrntConfgFlgs = nConfigFlags;
    // Toggles bit 0x40 for file type 1 and saves; on failure the box is set back from the old
    // flags.
    if (pclaFileDesc[0].nFileType == 1)
    {
      if (event.getStateChange() == ItemEvent.SELECTED)
      {
        nConfigFlags |= 0X00000040;
      }
      else {
        nConfigFlags &= 0XFFFFFFBF;
      }
      if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
      {
        nConfigFlags = nCrntConfgFlgs;
        if ((nConfigFlags & 0x00000040) == 0)
        {
          ClntReqCertJCB.setSelected (false);
        }
        else {
          ClntReqCertJCB.setSelected (true);
        }
      }
    }
  }

//

private void CRevokPoJRB_ItemStateChanged (ItemEvent event, int pol)
//-----------------
  {
    // Only SELECTED events act. The DESELECTED event of the button switched off in the group is
    // ignored, so one click saves once.
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      // Mask 0x03 and shift 0 address bits 0-1 of nCertPolicyFlags.
      ProcessCertPolicyStateChanged (0x00000003, pol, 0,
                                     CRevokPoJRB1, CRevokPoJRB2,
                                     CRevokPoJRB3);
    }
  }

//

private void CNotYetVldJRB_ItemStateChanged (ItemEvent event, int pol)
//----------------
  {
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      // Mask 0x0C and shift 2 address bits 2-3.
      ProcessCertPolicyStateChanged (0X0000000C, pol, 2,
                                     CNotYetVldJRB1, CNotYetVldJRB2,
                                     CNotYetVldJRB3);
    }
  }

//

private void CExpirPoJRB_ItemStateChanged (ItemEvent event, int pol)
//------------------
  {
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      ProcessCertPolicyStateChanged (0X00000030, pol, 4,
                                     CExpirPoJRB1, CExpirPoJRB2,
                                     CExpirPoJRB3);
    }
  }

//

private void CChaElExpJRB_ItemStateChanged (ItemEvent event, int pol)
//-------------------
  {
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      ProcessCertPolicyStateChanged (0X000000C0, pol, 6,
                                     CChaElExpJRB1, CChaElExpJRB2,
                                     CChaElExpJRB3);
    }
  }

//

private void CRootExPoJRB_ItemStateChanged (ItemEvent event, int pol)
//-----------------
  {
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      ProcessCertPolicyStateChanged (0X00000300, pol, 8,
                                     CRootExPoJRB1, CRootExPoJRB2,
                                     CRootExPoJRB3);
    }
  }

//

private void UnkOcspPoJRB_ItemStateChanged (ItemEvent event, int pol)
//-------------------
  {
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      ProcessCertPolicyStateChanged (0X00003000, pol, 12,
                                     UnkOcspPoJRB1, UnkOcspPoJRB2,
                                     UnkOcspPoJRB3);
    }
  }

//

private void NTruRooPoJRB_ItemStateChanged (ItemEvent event, int pol)
//-----------------
  {
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      // Bits 10-11, the same field the constructor decodes for the No trusted root group.
      ProcessCertPolicyStateChanged (0X00000C00, pol, 10,
                                     NTruRooPoJRB1, NTruRooPoJRB2,
                                     NTruRooPoJRB3);
    }
  }

//

private void m_wts_btn_ItemStateChanged (ItemEvent event, int pol)
  {
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      // Mask 0xC000 and shift 14 address bits 14-15.
      ProcessCertPolicyStateChanged (0x0000C000, pol, 14,
                                     dsp_wts_cert_reject_btn,
                                     dsp_wts_cert_prompt_btn,
                                     dsp_wts_cert_accept_btn);
    }
  }

//

private void NamLSortChronoJRB1_ItemStateChanged(ItemEvent event)
//----------------
  {
    // Switches the display to stored order and keeps the same names selected by translating rows
    // to stored positions first. Example: stored ["zed", "amy"] shown alphabetically with row 0
    // selected maps to position 1, which is row 1 after the rebuild.
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      // A repeated selection in the current mode does nothing.
      if (bSortNLAlph == false) return;
      int [] pnSelLstIdx = JListNaLst.getSelectedIndices ();
      int i, j, k;
      k = pnSelLstIdx.length;
      int [] pnNmes = (int []) null;
      if ((k > 0) && (pnNamesListIdx != (int []) null))
      {
        pnNmes = new int [k];
        for (j = 0; j < k; j++)
        {
          pnNmes [j] = pnNamesListIdx [pnSelLstIdx [j]];
        }
      }
      bSortNLAlph = false;
      i = createNamesListJLstChronological ();
      if ((k > 0) && (pnNmes != (int []) null))
      {
        JListNaLst.setSelectedIndices (pnNmes);
      }
    }
  }

//

private void NamLSortAlphabJRB2_ItemStateChanged(ItemEvent event)
//----------------
  {
    if (event.getStateChange() == ItemEvent.SELECTED)
    {
      if (bSortNLAlph == true) return;
      int [] pnSelLstIdx = JListNaLst.getSelectedIndices ();
      int i, j, k;
      k = pnSelLstIdx.length;
      bSortNLAlph = true;
      // A null entry makes the alphabetical build return -1. Then error type 120 is shown, and the
      // chronological order and the old selection are restored.
      if ((i = createNamesListJLstAlphabetical ()) < 0)
      {
        showErrorMsgDialog (120, 0);
        bSortNLAlph = false;
        createNamesListJLstChronological ();
        NamLSortChronoJRB1.setSelected (true);
        if ((k > 0) && (pnSelLstIdx != (int []) null))
        {
          JListNaLst.setSelectedIndices (pnSelLstIdx);
        }
        return;
      }
      // In chronological mode rows equal stored positions. After the sort, pnNamesListIdx [row]
      // holds the stored position, so each selected position is searched to find its new row.
      // Example: stored ["zed", "amy"] with row 0 selected gives [1, 0] and selects row 1.
      if ((k > 0) && (pnNamesListIdx != (int []) null))
      {
        int [] pnNames = new int [k];
        for (j = 0; j < k; j++)
        {
          for (i = 0; i < pnNamesListIdx.length; i++)
          {
            if (pnNamesListIdx [i] == pnSelLstIdx [j])
            {
              pnNames [j] = i;
              break;
            }
          }
        }
        JListNaLst.setSelectedIndices (pnNames);
      }
    }
  }

//

private void showEmptyNamesListDialogBox (boolean bClient)
  {
    String [][] pszSubjectNames = new String [1][];
    pszSubjectNames [0] = (String [])null;
    boolean bOpenDialog = false;

    // Nothing is shown without a configuration object. Otherwise the warning appears only for an
    // absent or empty stored list, built from message 250 for clients and 251 otherwise.
    if (pkConfgStru [0] == (CF) null) return;
    createSubjNamesListStrings (pkConfgStru [0].SCnP, pszSubjectNames);
    if (pszSubjectNames [0] == (String []) null) bOpenDialog = true;
    else
    if (pszSubjectNames [0].length == 0) bOpenDialog = true;

    if (bOpenDialog == true)
    {                                        // START "bOpenDialog == true"
       Object [][] oaMessageOptions = new Object [1][];
       String   [][] pszObjectFlgs = new String [1][];
       int [] pnFlgNum = new int [1];
       pnFlgNum [0] = 0;
       boolean bInvokeDialog = false;
       String  pszMsgTyp = (String) null;

       if (bClient == true)
       {                                     // START "bClient == true"
         if (claFSwiTo.getUserDialogMessageObj (250,
                                                null, oaMessageOptions,
                                                pszObjectFlgs, pnFlgNum) == true)
         bInvokeDialog = true;
         pszMsgTyp = new String ("Security Manager - Client names list");
       }                                     // END "bClient == true"
       else {                                // START "else"
         if (claFSwiTo.getUserDialogMessageObj (251,
                                                null, oaMessageOptions,
                                                pszObjectFlgs, pnFlgNum) == true)
         bInvokeDialog = true;
         pszMsgTyp = new String ("Security Manager - Server authenticate");
       }                                     // END "else"

       if (bInvokeDialog == true)
       {
          // invoke the dialog box:
          try
          {
            MsgShowDlg clDlg = new MsgShowDlg (fParentFrame, claFSwiTo, pszMsgTyp, oaMessageOptions [0],
                                               true, pszObjectFlgs [0], pnFlgNum [0], null);
            clDlg.setModal (true);
            clDlg.setVisible (true);
          }
          catch (Exception clExce)
          { System.out.println ("CfgSettings: exception in showEmptyNamesListDialogBox = "+clExce.toString()+"."); }
       }
       pszObjectFlgs[0] = (String[]) null;
       pnFlgNum = (int []) null;
       oaMessageOptions[0] = (Object[])null;
       oaMessageOptions = (Object [][]) null;
    }                                        // END "bOpenDialog == true"
  } // showEmptyNamesListDialogBox (bClient);

// -----------------------------------------------------------------------------

  private void ProcessCertPolicyStateChanged (int filter, int btn, int sl,
                                              JRadioButton b1, JRadioButton b2,
                                              JRadioButton b3)
    {
      // Keeps the old flags, clears the group's two bits and writes the button position into them.
      // Example: filter 0x0C, btn 2 and sl 2 turn 0x0005 into 0x0009.
      int nCrntCrtPol = nCertPolicyFlags;

      nCertPolicyFlags &= ~filter;
      nCertPolicyFlags |= btn << sl;
      // On failure the old value is restored and its button reselected. That selection fires a
      // SELECTED event, which runs this method again with the restored value.
      if (setChangesToCrntFileDesc (pclaFileDesc[0].pcPassword[0]) < 0)
      {
        nCertPolicyFlags = nCrntCrtPol;
        int i = (nCertPolicyFlags & filter) >>> sl;
        if (i == 0)
        {
          b1.setSelected (true);
        }
        else
        if (i == 1)
        {
          b2.setSelected (true);
        }
        else
        if (i == 2)
        {
          b3.setSelected (true);
        }
      }
    }

// -----------------------------------------------------------------------------

  private int createNamesListJLstChronological ()
    {                                         // START "createNamesListJLstChronological"

      // Rebuilds the visible list in stored order. Returns -1 when no list is stored, leaving the
      // model unchanged, 0 for an empty list, otherwise the number of names.
      String [][] pszSerList = new String [1][];
      pszSerList [0] = (String []) null;
      createSubjNamesListStrings (pkConfgStru [0].SCnP, pszSerList);
      if (pszSerList [0] == (String []) null)
      {
        pnNamesListIdx = (int []) null;
        return -1;
      }
      if (pszSerList [0].length <= 0)
      {
        pnNamesListIdx = (int []) null;
        return 0;
      }
      DefLstModel = new DefaultListModel ();
      int i, j, k, l;
      i = 0;
      for (j = 0; j < pszSerList [0].length; j++)
      {
        if (pszSerList [0][j] != (String) null)
        {
          i++;
          DefLstModel.addElement (pszSerList [0][j]);
        }
      }
      JListNaLst.setModel(DefLstModel);
      // pnNamesListIdx [row] gives each row's stored position. Since the decoder already removed
      // nulls, this is 0, 1, 2 and so on.
      if (pnNamesListIdx != (int [])null)
      {
        if (pnNamesListIdx.length != i)
        {
          pnNamesListIdx = new int [i];
        }
      }
      else pnNamesListIdx = new int [i];
      k = 0;
      for (j = 0; j < pszSerList [0].length; j++)
      {
        if (pszSerList [0][j] != (String) null)
        {
          pnNamesListIdx [k] = j;
          k++;
        }
      }
      // The list is made at least 149 pixels tall, or one cell height per name: 20 names of 15
      // pixels give 300.
      if (i > 0)
      {
        l = 149;
        l = Math.max (l, JListNaLst.getCellBounds(0,0).height * i);
        JListNaLst.setBounds(0,0,317,l);
        JListNaLst.setVisibleRowCount (i);
      }
      else {
        JListNaLst.setBounds(0,0,317,149);
      }

      // Now tell the list to reload the data !
      JListNaLst.validate();
      JScrlPaneNamList.repaint();
      JScrlPaneNamList.revalidate();
      return i;
    }                                         // END "createNamesListJLstChronological"

// -----------------------------------------------------------------------------

  private int createNamesListJLstAlphabetical ()
    {                                         // START "createNamesListJLstAlphabetical"

      // Sorts the stored names with a selection sort driven by sortStringCouple, swapping
      // pnNamesListIdx alongside so each row keeps its stored position. Returns -1 if a decoded
      // entry is null, otherwise the count n of sorted names.
      String [][] pszSerList = new String [1][];
      pszSerList [0] = (String []) null;
      String [] pszAlphList = (String []) null;
      createSubjNamesListStrings (pkConfgStru [0].SCnP, pszSerList);
      int i, j, k;
      int n = 0;                               // number of sorted entries
      if (pszSerList [0] == (String []) null)
      {
        pnNamesListIdx = (int []) null;
      }
      else {
        if (pszSerList [0].length <= 0)
        {
          pnNamesListIdx = (int []) null;
        }
        else {
          String [] pszCouple = new String [2];
          i = pszSerList [0].length;
          for (j = 0; j < i; j++)
          {
            if (pszSerList [0][j] == (String) null)
            {
              pnNamesListIdx = (int []) null;
              return -1;
            }
          }
          pszAlphList = new String [i];
          if (pnNamesListIdx != (int [])null)
          {
            if (pnNamesListIdx.length != i)
            {
              pnNamesListIdx = new int [i];
            }
          }
          else pnNamesListIdx = new int [i];
          for (j = 0; j < i; j++) pnNamesListIdx [j] = j;
          // A single name needs no sorting, so the decoded array is used as is.
          if (i == 1)
          {
            pszAlphList = pszSerList [0];
          }
          else {
            // For each k, pszCouple [0] carries the smallest name seen so far. Every later entry
            // that sorts before it is swapped into position k, and after the inner loop that
            // minimum is appended to pszAlphList.
            for (k = 0; k < (i - 1); k++)
            {
              pszCouple [0] = new String (pszSerList [0][k]);
              for (j = k + 1; j < i; j++)
              {
                pszCouple [1] = new String (pszSerList [0][j]);
                if (sortStringCouple (pszCouple) > 0)
                {
                  pszSerList [0][k] = (String) pszCouple [0];
                  pszSerList [0][j] = (String) pszCouple [1];
                  int l = pnNamesListIdx [k];
                  pnNamesListIdx [k] = pnNamesListIdx [j];
                  pnNamesListIdx [j] = l;
                }
              }
              if (pszCouple [0] != (String) null)
              {
                pszAlphList [n] = new String (pszCouple [0]);
                n++;
              }
            }
            // After the last pass, pszCouple [1] holds the larger of the final pair, which is the
            // last entry.
            pszAlphList [n] = new String (pszCouple [1]);
            n++;
            pszCouple = (String []) null;
          }
        }
      }

      DefLstModel = new DefaultListModel ();
      i = 0;
      if (pszAlphList != (String [])null)
      {
        for (k = 0; k < pszAlphList.length; k++)
        {
          if (pszAlphList [k] != (String) null)
          {
            i++;
            DefLstModel.addElement (pszAlphList [k]);
          }
        }
      }
      JListNaLst.setModel(DefLstModel);
      if (i > 0)
      {
        k = 149;                         // br of visible rows x single element height
        k = Math.max(k, JListNaLst.getCellBounds(0,0).height * i);
        JListNaLst.setBounds(0,0,317,k);
        JListNaLst.setVisibleRowCount (i);
      }
      else {
        JListNaLst.setBounds(0,0,317,149);
      }

      // Now tell the list to reload the data !
      JListNaLst.validate();
      JScrlPaneNamList.repaint();
      JScrlPaneNamList.revalidate();
      return n;
    }                                         // END "createNamesListJLstAlphabetical"

// -----------------------------------------------------------------------------

/**
 * Puts the two strings into sorting order according to the character table.
 * Returns 1 if they were swapped, 0 if not and a negative value on error.
 */
private int sortStringCouple (String [] pszCouple)
//-----------------------
  {
    if (pszCouple == (String []) null) return -1;
    if (pszCouple.length < 2) return -2;
    if ((pszCouple [0] == (String) null) ||
        (pszCouple [1] == (String) null)) return -3;
    int i, j, k, l, n;
    int i1, i2, i3, i4;
    char c1, c2;

    i1 = pszCouple [0].length();
    i2 = pszCouple [1].length();

    // Before any character is compared, the shorter or equal-length string counts as in order, so
    // a prefix sorts first: "a" before "ab".
    if (i1 <= i2)
    {
      l = 0;      // flag for correct sorting order
    }
    else
    {
      l = 1;
    }
    k = Math.min (i1, i2);
    if (k > 0)
    {
      n = pcCharSortTbl.length;
      for (i = 0; i < k; i++)
      {
        c1 = pszCouple[0].charAt(i);
        c2 = pszCouple[1].charAt(i);

        if (c1 == c2) continue;
        i1 = n;
        i2 = n;
        // One scan looks for both characters; whichever appears first in the table stops it, and
        // the other keeps n. The found character sorts earlier, and characters missing from the
        // table sort after all listed ones. Example: 'b' (index 27) against 'A' (index 12) stops
        // at 12, so i1 = n and the strings swap.
        for (j = 0; j < n; j++)
        {
          if (c1 == pcCharSortTbl [j])
          {
            i1 = j;
            break;
          }
          else
          {
            if (c2 == pcCharSortTbl [j])
            {
              i2 = j;
              break;
            }
          }
        }
        // Neither character is in the table: they are ordered by char code, offset by n to stay
        // above table positions.
        if (i1 == i2)
        {
          i3 = n + (int) c1;
          i4 = n + (int) c2;
        }
        else {
          i3 = i1;
          i4 = i2;
        }
        if (i3 <= i4)
        {
          l = 0;
        }
        else
        {
          l = 1;
        }
        break;      // the first differing character decides
      }
      if (l > 0)
      {
        String pszTemp = new String (pszCouple [1]);
        pszCouple [1] = pszCouple [0];
        pszCouple [0] = pszTemp;
        pszTemp = (String) null;
      }
    }
    return l;
  }

// -----------------------------------------------------------------------------

private int getCorrFDIdx (CmFileDesc p_claFileDesc)
//------------------
  {
    int [] pnCorFilDscLst = new int [1];
    pnCorFilDscLst [0] = -1;
    CmFileDesc [] pclaFDsc = new CmFileDesc [1];
    pclaFDsc [0] = (CmFileDesc) null;
    int [] pnFileDescIdx = new int [1];
    pnFileDescIdx [0] = -1;
    int nSts, nTyp, nIndx = -1;

    // Type 2 files search files of type 4, and type 1 files search type 3. The first file whose
    // pnCorrList contains this file's nHashID gives the returned control index; otherwise -1.
    if (p_claFileDesc.nFileType == 2)
    {
      nTyp = 4;
    }
    else
    if (pclaFileDesc[0].nFileType == 1)
    {
      nTyp = 3;
    }
    else {
      nTyp = 0;
    }

    // With the file type, the control list will be queried.
    nSts = ((SecuMgr) fParentFrame).getTypeSelFileDesc (nTyp, 0x00000000, pnCorFilDscLst,
                                                        (CmFileDesc[]) null,
                                                        (int[]) null);
    // A lookup error shows error type 10 and is reported as no correlated file.
    if (nSts < 0)
    {
      showErrorMsgDialog (10, nSts);
      return -1;
    }
    if (nSts > 0)
    {
      for (int n = 0; n < pnCorFilDscLst [0]; n++)
      {
        nSts = ((SecuMgr) fParentFrame).getTypeSelFileDesc (nTyp, n, (int[]) null,
                                                            pclaFDsc, pnFileDescIdx);
        if (nSts > 0)
        {
          if (pclaFDsc [0].pnCorrList != (int[])null)
          {
            int m;
            for (m = 0; m < pclaFDsc [0].pnCorrList.length; m++)
            {
              if (pclaFDsc [0].pnCorrList [m] == p_claFileDesc.nHashID)
              {
                nIndx = pnFileDescIdx [0];
                break;
              }
            }
          }
          if (nIndx >= 0) break;
        }
      }
    }
    if (nIndx >= 0) return nIndx;
    return -1;
  }

// -----------------------------------------------------------------------------

private int getCorrFdFilename (int nCtrlIdx, String [] pszName)
//------------------------------
  {                                         // START "getCorrFdFilename (nCtrlIdx"
    // Returns -1 for a negative index, -2 for a null holder and the lookup's status on failure;
    // otherwise 0, with the file name copied into pszName [0].
    CmFileDesc [] pclaFDsc = new CmFileDesc [1];
    pclaFDsc [0] = (CmFileDesc) null;

    int nSts = -1;
    if (nCtrlIdx < 0) return nSts;
    if (pszName == (String []) null) return -2;

    if ((nSts = ((SecuMgr) fParentFrame).getFileDescFromIndex (nCtrlIdx, pclaFDsc)) < 0)
    {
      return nSts;
    }
    pszName [0] = new String (pclaFDsc [0].szFileName);
    return 0;
  }                                         // END "getCorrFdFilename (nCtrlIdx"

// -----------------------------------------------------------------------------

private int getCorrFdFiVersion (int nCtrlIdx, int [] pnVers)
//--------------------------------------
  {                                         // START "getCorrFdFiVersion (nCtrlIdx"
    // Same checks as getCorrFdFilename. The version is masked to 16 bits, so a stored short of -1
    // reads as 0xFFFF.
    CmFileDesc [] pclaFDsc = new CmFileDesc [1];
    pclaFDsc [0] = (CmFileDesc) null;

    int nSts = -1;
    if (nCtrlIdx < 0) return nSts;
    if (pnVers == (int []) null) return -2;

    if ((nSts = ((SecuMgr) fParentFrame).getFileDescFromIndex (nCtrlIdx, pclaFDsc)) < 0)
    {
      return nSts;
    }
    pnVers [0] = (int) (pclaFDsc [0].wFileVers & 0x0000FFFF);
    return 0;
  }                                         // END "getCorrFdFiVersion (nCtrlIdx"

// -----------------------------------------------------------------------------

/**
 * ******************************************************************************
 * The method stores the current settings into the configuration structure,
 * generates the configuration data with the provided password and expire time
 * and replaces the data of the current file description by them.
 * Returns a negative value on error.
 * ******************************************************************************
 */
private int setChangesToCrntFileDesc (char [] pcPassword)
// =================================
  { // START "private void setChangesToCrntFileDesc(pszInputPwd)"

    // -4 is returned when there is no configuration object to write.
    int nSts = -4;
    // Milliseconds back to whole minutes for the generator: 86,400,000 ms gives 1440.
    int nExpirMin = (int) (lPwdExpUTC / 60000L);

    // Generate the configuration data with the given password and finally
    // update the FileDescription:

	if (((SecuMgr) fParentFrame).bTryOut == true)
	{
      // Bit 0x80 follows the main window's bTryOut on every save, whatever the boxes show.
      nConfigFlags |= 0X00000080;
	}
	else
    {
      nConfigFlags &= 0XFFFFFF7F;          // disable try-out mode
    }
    if (pkConfgStru [0] == (CF) null) return nSts;
    // The in-memory flag fields are copied into the configuration object here, narrowed to byte,
    // short and byte, so every save writes the current field values.
    pkConfgStru [0].Pf = (byte) nConfigFlags;
    pkConfgStru [0].Cpf = (short) nCertPolicyFlags;
    pkConfgStru [0].Ecf = (byte) nExtConfFlags;

    byte [][] ppbyOutBuf = new byte [1][];
    ppbyOutBuf [0] = (byte []) null;
    int [] pnOutBufLen = new int [1];
    pnOutBufLen [0] = 0;
    byte [] pbyPwd = new byte [pcPassword.length];
    String szTemp = new String (pcPassword);
    try
    {
      pbyPwd = szTemp.getBytes();
    }
    catch (Exception clExce)
    {
      nSts = -12;
      showErrorMsgDialog (3, nSts);
      return nSts;
    }
    szTemp = (String) null;

    // A negative result shows error type 3 and leaves pclaFileDesc [0] untouched. That is what
    // lets each caller roll back by restoring only its own fields.
    if ((nSts = hsslllib.GenerateConfigDataEx
                                                (pbyPwd, 0, pbyPwd.length,
                                                 nExpirMin,
                                                 pkConfgStru [0],
                                                 ppbyExtConfigBuf [0],
                                                 0,
                                                 pnExtCfgBufLen [0],
                                                 ppbyOutBuf, pnOutBufLen)) < 0)
    {
      showErrorMsgDialog (3, nSts);
      return nSts;
    }
    // At this point the "global" data can be replaces by the new ones:
    pclaFileDesc[0].pcPassword [0] = pcPassword;
    pclaFileDesc[0].pnPwdExpTime [0] = nExpirMin;
    pclaFileDesc[0].byData = ppbyOutBuf [0];
    pclaFileDesc[0].nDataLength = pnOutBufLen [0];
    pclaFileDesc[0].bModified = true;

    int [] pnFDIdx = new int [1];
    pnFDIdx [0] = -1;
    // The result comes from looking up this file's nHashID; when it is found, setShowDlgsFromFDIdx
    // is called for its index with 0. A negative lookup also reaches callers as a negative status.
    if ((nSts = ((SecuMgr) fParentFrame).getIdxAndFileDescFromHID
                                                             (pclaFileDesc[0].nHashID,
                                                              (CmFileDesc[])null,
                                                              pnFDIdx)) >= 0)
    {
      ((SecuMgr) fParentFrame).setShowDlgsFromFDIdx (pnFDIdx [0], 0);
    }
    return nSts;
  } // END "private void setChangesToCrntFileDesc(pszInputPwd)"

/**
 * ******************************************************************************
 * The method verifies that the environment settings are correctly done according
 * to the available subject common names list. The rule is that server and client
 * authenticate options are enabled only with existing names list. If the names
 * list is empty while one of the server or client names list options is
 * enabled, then these options are disabled.
 * Returns true if the options were disabled.
 * ******************************************************************************
 */

public boolean setNamesListOptionsConformity ()
// ============================================
  { // START "public boolean setNamesListOptionsConformity()"
    boolean bOptionDisabled;

    // bOptionDisabled first records whether a names-list option is on. It is cleared again below
    // if a non-empty list is stored.
    if (pclaFileDesc [0].nFileType == 1)
    {
      if (((nConfigFlags & 0X00000010) != 0) ||       // inclusion mask
          ((nConfigFlags & 0X00000020) != 0))         // exclusion mask
      {
        bOptionDisabled = true;
      }
      else {
        bOptionDisabled = false;
      }
    }
    else {
      if ((nConfigFlags & 0X00000008) != 0)         // server
      {
        bOptionDisabled = true;
      }
      else {
        bOptionDisabled = false;
      }
    }

    if (bOptionDisabled == true)
    {
      String [][] pszTestList = new String [1][];
      pszTestList [0] = (String []) null;
      // At least the two count bytes must exist before decoding is tried.
      if ((pkConfgStru [0].SCnP != (byte []) null) &&
          (pkConfgStru [0].SCnP.length >= 2))			// at least one name needs to be there
      {
        createSubjNamesListStrings (pkConfgStru [0].SCnP, pszTestList);
        if ((pszTestList [0] != (String []) null) &&
            (pszTestList [0].length > 0))
        {
          bOptionDisabled = false;
        }
      }
      if (bOptionDisabled == true)
      {
        // the reason of disabling - thus the options - need to be reset:

        if (pclaFileDesc [0].nFileType == 1)
        {
          // Mask 0xFFFFFFCF clears include (0x10) and exclude (0x20) together.
          nConfigFlags &= 0XFFFFFFCF;
          ClntInclNaLJCB.setSelected (false);
          ClntExclNaLJCB.setSelected (false);
        }
        else {
          nConfigFlags &= 0XFFFFFFF7;
          SrvrInclNaLJCB.setSelected (false);
        }
        if (bNamesListDisplayed == true)
        {
          remove (NamesList);
          bNamesListDisplayed = false;
        }
        // alter the flags in the pkConfgStru
        if (setChangesToCrntFileDesc (pclaFileDesc [0].pcPassword [0]) < 0)
        {
          return false;
        }
      }
    }
    return bOptionDisabled;
  } // END "public boolean setNamesListOptionsConformity()"


//

/**
 * *********************************************************************************
 * This method propagates the password and the password expire time to the
 * correlated certificate file, if there is one. The file data are extracted
 * with the old password, the private key is reencrypted if the password has
 * changed and the data are generated anew. With null the current password of
 * this file is used.
 * *********************************************************************************
 */

private int setPwdChangesToCorrFileDesc (char [] pcPassword)
//-------------------------
  {                                         // START "private void setPwdChangesToCorrFileDesc ("
    // nSts starts at 0, so the method returns 0 when there is no correlated file.
    int i, nSts = 0, nExpirMin;
    CmFileDesc [] pclaFDesc = new CmFileDesc [1];
    pclaFDesc [0] = (CmFileDesc) null;
    i2 [] pclaASN1 = (i2 []) null;
    boolean bChangesNeeded = false;

    if (nCorrFDIdx < 0) return nSts;

    // first get the filedescription object from the registered array: This
    // does not show any dialogs !

    if ((nSts = ((SecuMgr) fParentFrame).getFileDescFromIndex (nCorrFDIdx, pclaFDesc)) < 0)
    {
      return nSts;
    }

    // second, retrieve the asn1 data as one structure for the buffer change
    // method (and to avoid doing things twice):

    pclaASN1 = new i2 [1];
    pclaASN1 [0] = (i2) null;

    // The correlated file is decoded with its own current password, not the new one.
    byte [] pbyPwd = new byte [pclaFDesc [0].pcPassword [0].length];
    String pszPwd = new String (pclaFDesc [0].pcPassword [0]);
    try
    {
      pbyPwd = pszPwd.getBytes();
    }
    catch (Exception clExce) { pbyPwd = (byte []) null; }
    pszPwd = (String) null;
    int [] pnTime = new int [1];
    pnTime [0] = 0;
    int [][] pnTC2Lst = new int [1][];
    pnTC2Lst [0] = (int []) null;
    i2 [] pclaTC2A = new i2 [1];
    pclaTC2A [0] = (i2) null;
    int [] pnTC2Cnt = new int [1];
    pnTC2Cnt [0] = 0;

    nSts = hsslglib.H5J (pclaFDesc [0].byData, 0, pclaFDesc [0].nHeaderLength,
                         pclaFDesc [0].byData, pclaFDesc [0].nHeaderLength,
                         (pclaFDesc [0].nDataLength - pclaFDesc [0].nHeaderLength),
                         pbyPwd, 0, pbyPwd.length, pclaFDesc [0].nFileType,
                         pnTime, pnTC2Lst, pclaASN1, pclaTC2A, pnTC2Cnt );
    if (nSts < 0)
    {
      showErrorMsgDialog (7, nSts);
      return nSts;
    }

    // third, prepare the new password bytes and a copy of the new password:

    byte [] pbyTmp;
    char [] pcNewPwd;
    // With a null argument the new password is this file's current one, as after an expiry-only
    // change.
    if (pcPassword == (char []) null)
    {
      String szTmp = new String (pclaFileDesc[0].pcPassword [0]);
      try
      {
        pbyTmp = szTmp.getBytes();
      }
      catch (Exception clExce)
      { return -33; }
      szTmp = (String) null;
      i = pclaFileDesc [0].pcPassword [0].length;
      pcNewPwd = new char [i];
      try
      {
        System.arraycopy (pclaFileDesc [0].pcPassword [0], 0, pcNewPwd, 0, i);
      }
      catch (ArrayIndexOutOfBoundsException clExce)
      {
        pcNewPwd = (char []) null;
      }
      catch (ArrayStoreException clExce)
      {
        pcNewPwd = (char []) null;
      }
    }
    else {
      String szTmp = new String (pcPassword);
      try
      {
       pbyTmp = szTmp.getBytes();
      }
      catch (Exception clExce)
      { return -34; }
      szTmp = (String) null;
      i = pcPassword.length;
      pcNewPwd = new char [i];
      try
      {
        System.arraycopy (pcPassword, 0, pcNewPwd, 0, i);
      }
      catch (ArrayIndexOutOfBoundsException clExce)
      {
        pcNewPwd = (char []) null;
      }
      catch (ArrayStoreException clExce)
      {
        pcNewPwd = (char []) null;
      }
    }
    if (pcNewPwd == (char []) null) return -35;

    // Compares the old and new encoded passwords byte by byte; different lengths count as a change
    // without comparing.
    if (pbyPwd.length == pbyTmp.length)
    {
      for (i = 0; i < pbyPwd.length; i++)
      {
        if (pbyPwd [i] != pbyTmp [i])
        {
          bChangesNeeded = true;
          break;
        }
      }
    }
    else {
      bChangesNeeded = true;
    }

    // Now we have the pure ASN1 plus plus data in the pclaASN1 object and can
    // try to change the pointers of the pswds :

    if (bChangesNeeded == true)
    {                                   // START "if (bChangesNeeded == true)"
      // Only a changed password needs the private key re-encrypted from the old to the new
      // password bytes. Any non-zero result shows error type 8 and ends the method.
      if ((nSts = hasn1hli.ReencryptContainerPrivKey
                                                (pclaASN1 [0], pbyPwd, pbyPwd.length,
                                                 pbyTmp, pbyTmp.length)) != 0)
      {
         showErrorMsgDialog (8, nSts);
         return nSts;
      }
    }                                   // END "if (bChangesNeeded == true)"

    // Fourth, try to determine the change of the pswd expire time:
    if ((nExpirMin = (int) (lPwdExpUTC / 60000L)) != pnTime [0])
    {
      // The expiry in whole minutes is compared with the value decoded from the correlated file; a
      // difference alone also forces regeneration.
      bChangesNeeded = true;
    }

    // with or without changes compound the data within the filedescription:

    if (bChangesNeeded == true)
    {                                   // START "if (bChangesNeeded == true) 01"
      // Need to generate only the ASN1 data:
      byte [][] pbyASN1Buf = new byte [1][];
      pbyASN1Buf [0] = (byte []) null;
      int [] pnASN1Len = new int [1];
      pnASN1Len [0] = 0;

      // Called on the decoded data before H5H regenerates the bytes with the new password and
      // expiry.
      Large_cert_warning.m_check_cert_len (pclaASN1 [0], pnTC2Cnt [0]);
      if ((nSts = hsslglib.H5H (pbyTmp, 0, pbyTmp.length, nExpirMin,
                               pclaFDesc [0].nFileType, pnTC2Cnt [0],
                               pnTC2Lst [0], pclaASN1 [0], pclaTC2A [0],
                               pbyASN1Buf, pnASN1Len)) < 0)
      {
         showErrorMsgDialog (9, nSts);
         return nSts;
      }

      // rebuilt the password:

      pclaFDesc [0].pcPassword [0] = pcNewPwd;
      // Besides the copied password stored just above, the correlated description gets the
      // modified flags, the new expiry and the regenerated bytes.
      pclaFDesc [0].bPwdModfd = true;
      pclaFDesc [0].pnPwdExpTime [0] = nExpirMin;
      pclaFDesc [0].byData = pbyASN1Buf [0];
      pclaFDesc [0].nDataLength = pnASN1Len [0];
      pclaFDesc [0].bModified = true;
    }                                   // END "if (bChangesNeeded == true) 01"

    // Returns the most recent status. When nothing changed, that is the decode status.
    return nSts;
  }                                         // END "private void setPwdChangesToCorrFileDesc ("

//

// **********************************************************************
private void showErrorMsgDialog (int type, int err_code)
// **********************************************************************
  {                                         // START "showErrorMsgDialog"
    // Unknown types keep the generic title and two-line text. The switch replaces the text for
    // each known type and, for types 80 and above, the title as well.
    String  szTitle = new String      ("Configuration Settings Error");
    String [] pszText = new String [2];
    pszText [0] = "Security Manager: Configuration settings.";
    pszText [1] = "Undefined error: SNAFU.";

    switch (type)
    {                                       // START "switch"
      case 1:
           pszText = new String [4];
           pszText [0] = "Configuration data seem to be corrupted and";
           pszText [1] = "will not be displayed properly or not at all !";
           StringBuffer szTx1 = new StringBuffer();
           szTx1.append ("Error ").append(err_code);
           szTx1.append (" occurred while extracting");
           pszText [2] = szTx1.toString();
           pszText [3] = "the data from the configuration file.";
          break;
      case 2:
          pszText = new String [3];
          pszText [0] = "An internal error occurred determiming the";
          StringBuffer szTx2 = new StringBuffer();
          szTx2.append ("Names List size: ").append(err_code).append(".");
          pszText [1] = szTx2.toString();
          pszText [2] = "The Names List will not be processed properly.";
          break;
      case 3:
          pszText = new String [3];
          pszText [0] = "Generating the configuration data failed !";
          StringBuffer szTx3 = new StringBuffer();
          szTx3.append ("Error ").append(err_code);
          szTx3.append (" occurred while building");
          pszText [1] = szTx3.toString();
          pszText [2] = "the data of the configuration file.";
          break;
      case 4:
          pszText = new String [3];
          pszText [0] = "An error occurred while attempting";
          pszText [1] = "to add the new password to the data.";
          pszText [2] = "The password has not been changed.";
          break;
      case 7:
           pszText = new String [8];
           pszText [0] = "The correlated certificate file will";
           pszText [1] = "also be affected by these changes.";
           pszText [2] = "The certificate file could not be interpreted !";
           pszText [3] = "The file data are corrupted or have been";
           pszText [4] = "modified outside of the Security Manager.";
           pszText [5] = "The changes will be ignored for this file.";
           StringBuffer szTx7 = new StringBuffer();
           szTx7.append ("Error ").append(err_code);
           szTx7.append (" was returned from");
           pszText [6] = szTx7.toString();
           pszText [7] = "the ExtractCertData method.";
          break;
      case 8:
           pszText = new String [6];
           pszText [0] = "The correlated certificate file will";
           pszText [1] = "also be affected by these changes.";
           pszText [2] = "The certificate database changes are ignored !";
           pszText [3] = "Preparing the data did not work properly.";
           StringBuffer szTx8 = new StringBuffer();
           szTx8.append ("Error ").append(err_code);
           szTx8.append (" was returned from the");
           pszText [4] = szTx8.toString();
           pszText [5] = "ReencryptContainerPrivKey method.";
          break;
      case 9:
           pszText = new String [6];
           pszText [0] = "The correlated certificate file will";
           pszText [1] = "also be affected by these changes.";
           pszText [2] = "The certificate database changes are ignored !";
           pszText [3] = "Preparing the data did not work properly.";
           StringBuffer szTx9 = new StringBuffer();
           szTx9.append ("Error ").append(err_code);
           szTx9.append (" was returned from");
           pszText [4] = szTx9.toString();
           pszText [5] = "the GenerateCertData method.";
          break;
      case 10:
           pszText = new String [5];
           pszText [0] = "The correlated certificate file was";
           pszText [1] = "not found. Changes may be ignored.";
           pszText [2] = "Preparing the data did not work properly.";
           StringBuffer szT10 = new StringBuffer();
           szT10.append ("Error ").append(err_code);
           szT10.append (" was returned from");
           pszText [3] = szT10.toString();
           pszText [4] = "the getTypeSelFileDesc method.";
          break;
      case 80:
           szTitle = "Change number of connections Error";
           pszText = new String [4];
           pszText [0] = "It was not possible to convert the text";
           pszText [1] = "in the input field to a reasonable number.";
           pszText [2] = "The currently used value is not changed.";
           pszText [3] = "Please re-enter the number and try again.";
          break;
      case 81:
           szTitle = "Change number of connections Error";
           pszText = new String [4];
           pszText [0] = "The value for the number of connections";
           pszText [1] = "is not within the displayed limits.";
           pszText [2] = "The currently used value is not changed.";
           pszText [3] = "Please re-enter a number and try again.";
          break;
      case 85:
           szTitle = "Change connection timeout Error";
           pszText = new String [4];
           pszText [0] = "It was not possible to convert the text";
           pszText [1] = "in the input field to a reasonable number.";
           pszText [2] = "The currently used value is not changed.";
           pszText [3] = "Please re-enter the number and try again.";
          break;
      case 86:
           szTitle = "Change connection timeout Error";
           pszText = new String [4];
           pszText [0] = "The value for the connection timeout";
           pszText [1] = "is not within the displayed limits.";
           pszText [2] = "The currently used value is not changed.";
           pszText [3] = "Please re-enter a number and try again.";
          break;
      case 100:
           szTitle = "Add Subject Common Names Error";
           pszText = new String [3];
           pszText [0] = "Checking the available databases for adding the";
           pszText [1] = "subject common names to the names list failed.";
           StringBuffer szT100 = new StringBuffer();
           szT100.append ("The internal error ").append(err_code).append(" occurred.");
           pszText [2] = szT100.toString();
          break;
      case 101:
           szTitle = "Add Subject Common Names Error";
           pszText = new String [3];
           pszText [0] = "A problem encountered openening the";
           pszText [1] = "\"Copy subject common names ...\" dialog.";
           pszText [2] = "Probably the JVM has too less memory.";
          break;
      case 102:
           szTitle = "Add Subject Common Names Error";
           pszText = new String [6];
           pszText [0] = "The selected certificate database file";
           pszText [1] = "could not be interpreted !";
           pszText [2] = "The file data seem to be corrupted.";
           pszText [3] = "Copying the names will be canceled.";
           StringBuffer szT102 = new StringBuffer();
           szT102.append ("Error ").append(err_code);
           szT102.append (" was returned from");
           pszText [4] = szT102.toString();
           pszText [5] = "the ExtractCertData method.";
          break;
      case 103:
           szTitle = "Add Subject Common Names Error";
           pszText = new String [6];
           pszText [0] = "Processing the data of the selected certi-";
           pszText [1] = "ficate database file did not work properly.";
           pszText [2] = "The number of certificates in the database";
           pszText [3] = "seems to be inconsistent !";
           StringBuffer szT103 = new StringBuffer();
           szT103.append ("Error ").append(err_code);
           szT103.append (" was returned from");
           pszText [4] = szT103.toString();
           pszText [5] = "the GenerateCertData method.";
          break;
      case 104:
           szTitle = "Add Subject Common Names Error";
           pszText = new String [6];
           pszText [0] = "The selected certificate database file";
           pszText [1] = "could not be interpreted !";
           pszText [2] = "The file data seem to be corrupted.";
           pszText [3] = "Copying the names will be canceled.";
           StringBuffer szT104 = new StringBuffer();
           szT104.append ("Error ").append(err_code);
           szT104.append (" was returned from the");
           pszText [4] = szT104.toString();
           pszText [5] = "GenTreeFromASN1DatArrayDescEX method.";
          break;
      case 105:
           szTitle = "Add Subject Common Names Error";
           pszText = new String [6];
           pszText [0] = "Processing the data of the selected certi-";
           pszText [1] = "ficate database file did not work properly.";
           pszText [2] = "The number of certificates in the database";
           pszText [3] = "seems to be inconsistent !";
           StringBuffer szT105 = new StringBuffer();
           szT105.append ("Error ").append(err_code);
           szT105.append (" was returned from the");
           pszText [4] = szT105.toString();
           pszText [5] = "GenTreeFromASN1DatArrayDescEX method.";
          break;
      case 114:
           szTitle = "Add Subject Common Names Error";
           pszText = new String [3];
           pszText [0] = "Accessing the selected certificate database(s)";
           pszText [1] = "for adding the Subject Common Names failed.";
           StringBuffer szT114 = new StringBuffer();
           szT114.append ("The internal error ").append(err_code).append(" occurred.");
           pszText [2] = szT114.toString();
          break;
      case 120:
           szTitle = "Display Names List Error";
           pszText = new String [4];
           pszText [0] = "Processing the configuration data of";
           pszText [1] = "the \"names list\" did not work properly.";
           pszText [2] = "The list can not be sorted";
           pszText [3] = "in alphabetical order !";
          break;
      default:
          break;
    }                                       // END "switch"

    // Each text line is wrapped in its own one-element array for MsgShowDlg, with a single OK
    // button.
    Object [][] oaMessageOptions = new Object [1][];
    oaMessageOptions [0] = new Object [pszText.length];
    for (int n = 0; n < pszText.length; n++)
    {
      String [] pMsg = new String [1];
      pMsg [0] = pszText [n];
      oaMessageOptions [0][n] = pMsg;
    }
    String [] pszTitles = new String [1];
    pszTitles [0] = new String("OK");
    int [] pnOpt = new int [1];
    pnOpt [0] = -1;
    // An exception while showing the dialog is printed to standard output and otherwise ignored.
    try
    {
      MsgShowDlg clDlg = new MsgShowDlg (fParentFrame, claFSwiTo, szTitle,
                                         oaMessageOptions[0], false, pszTitles,
                                         28,
                                         pnOpt);
      clDlg.setModal (true);
      clDlg.setVisible (true);
    } catch (Exception clExce)
    { System.out.println ("CfgSettings: exception in showErrorMsgDialog = "+clExce.toString()+"."); }
  } // END "showErrorMsgDialog();

}                                           // END "class CfgSettings"
