/*
 * Collects subject name parts, algorithms, key size, validity period and key usage settings for a
 * new certificate request, derived certificate or self-signed root certificate in a modal dialog,
 * and hands them back through the caller's arrays. The constructor normalizes the inputs, builds
 * either the scrollable entry grid or, for unsupported type pairings, a message with only Cancel,
 * and then attaches listeners. Handlers keep nPubAlg, nSigTyp, nKeySize and the usage bits in
 * ppnIValues consistent through updateSignatureTypeAndKeySize and m_update_extensions. Next runs
 * getValuesAndCheckInput, which writes results only after every check passes and sets pnUsrDecs[0]
 * to 1; Cancel gives 0 and closing the window gives -1.
 */
package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
* Dialog for entering the X509 fields of a new certificate request,
* a new derived certificate or a new selfsigned root certificate.<br>
* Every string field entered is checked against a minimum and a maximum length.<br>
* The time entries are checked against the minimum validity of 30 days and,
* for derived certificates, against the validity of the signer certificate.<br>
*
* The main constructor parameters are:<br>
* <code>fParentFrame</code> - the parent Frame.<br>
* <code>claFSwiTo</code> - the <code>SwitchTo</code> class object.<br>
* <code>nCertTyp</code> - user decision to create a new certificate request,
*  a new derived certificate or a new selfsigned root certificate:<ul>
* <code>==2</code> - a new certificate request.<br>
* <code>==1</code> - a new derived certificate.<br>
*  default (<code>==0</code>) - a new selfsigned root certificate.<br></ul>
* <code>nFileTyp</code> - the file type of the new certificate; only some
*  combinations with <code>nCertTyp</code> show the entry fields.<br>
* <code>ppszSTexts</code> - the array of string field values:<ul>
* <code>ppszSTexts[0][0]</code> - X509 name part <code>CN</code> to be edited.<br>
* <code>ppszSTexts[0][1]</code> - X509 name part <code>O</code> to be edited.<br>
* <code>ppszSTexts[0][2]</code> - X509 name part <code>C</code> to be edited.<br>
* <code>ppszSTexts[0][3]</code> - X509 name part <code>L</code> to be edited.<br>
* <code>ppszSTexts[0][4]</code> - X509 name part <code>SN</code> to be edited.<br>
* <code>ppszSTexts[0][5]</code> - X509 name part <code>G</code> to be edited.<br>
* <code>ppszSTexts[0][6]</code> - X509 name part <code>T</code> to be edited.<br>
* <code>ppszSTexts[0][7]</code> - X509 name part <code>GQ</code> to be edited.<br>
* <code>ppszSTexts[0][8]</code> - X509 name part <code>I</code> to be edited.<br>
* <code>ppszSTexts[0][9]</code> - X509 name part <code>ST</code> to be edited.<br>
* <code>ppszSTexts[0][10]</code> - X509 name part <code>SA</code> to be edited.<br>
* <code>ppszSTexts[0][11]</code> - X509 name part <code>PC</code> to be edited.<br>
* <code>ppszSTexts[0][12]</code> - X509 name part <code>EA</code> to be edited.<br>
* <code>ppszSTexts[0][13]</code> - X509 name part <code>PN</code> to be edited.<br>
* <code>ppszSTexts[0][14]</code> - X509 name part <code>OU</code> to be edited.<br>
* <code>ppszSTexts[0][15]</code> - the request name to be edited.<br>
* <code>ppszSTexts[0][16]</code> - the alternative DNS names to be edited.<br>
* <code>ppszSTexts[0][x]</code> where <code>x > nStringArSize-1</code> are not modified.<br></ul>
* <code>ppnIValues</code> - the array of integer field values:<ul>
* <code>ppnIValues[0][0]</code> - certificate version <code>nVersion</code> to be edited.<br>
* <code>ppnIValues[0][1]</code> - public key algorithm <code>nPubAlg</code> to be edited.<br>
* <code>ppnIValues[0][2]</code> - signature type <code>nSigTyp</code> to be edited.<br>
* <code>ppnIValues[0][3]</code> - key size <code>nKeySize</code> to be edited.<br>
* <code>ppnIValues[0][4]</code> - basic constraints <code>may act as CA</code> to be edited.<br>
* <code>ppnIValues[0][5]</code> - <code>selected key usages</code> to be edited.<br>
* <code>ppnIValues[0][6]</code> - <code>selected extended key usages</code> to be edited.<br>
* <code>ppnIValues[0][x]</code> where <code>x > 6</code> are not modified.<br></ul>
* <code>pplValTimes</code> - the array of long integer time values:<ul>
* <code>pplValTimes[0][0]</code> - time array valid from <code>nNotBeforeMsecs</code> to be edited.<br>
* <code>pplValTimes[0][1]</code> - time array valid to <code>nNotAfterMsecs</code> to be edited.<br>
* <code>pplValTimes[0][2]</code> - additional time array valid from <code>nMotherNBeforeMsecs</code><br>
*                                  optional and unchanged (only requested if <code>certType == 1</code>).<br>
* <code>pplValTimes[0][3]</code> - additional time array valid to <code>nMotherNAfterMsecs</code><br>
*                                  optional and unchanged (only requested if <code>certType == 1</code>).<br>
* <code>pplValTimes[0][x]</code> <code>x > 1</code> are not modified.<br></ul>
* <code>nSigAlg</code> is the signature algorithm of the mother certificate
*  only relevant if <code>nCertTyp==1</code>.<br>
* <code>pnUsrDecs</code> the array where user decision get stored
*  (1: OK, 0: Cancel, -1: window closed).<br>
* <p>
* <code>SigAlg -1</code>: mother certificate has unknown signature algorithm.<br>
* <code>SigAlg 0</code>: mother certificate has RSA signature algorithm.<br>
* <code>SigAlg 2</code>: mother certificate has DSA signature algorithm.<br>
*/
public class EnterCertDlg extends JDialog
	implements ActionListener, AdjustmentListener, FocusListener, ItemListener, KeyListener,
			   MouseMotionListener, WindowListener {
	/**
	 * Header label: the prompt line in the entry layout, or the first line of the error text in
	 * the fallback layout.
	 */
	JLabel                   JLblHeader           = new JLabel();
	/**
	 * Holder panel with a BorderLayout whose center receives JScrlPaneECD; in the fallback layout
	 * it stays empty and only fills the growing middle row.
	 */
	JPanel                   JPnlHldScrl          = new JPanel();
	JLabel                   JLblAstsk            = new JLabel();
	/**
	 * Bottom button row; the blank labels JLblBtnDumLft and JLblBtnDumRgt at both ends take the
	 * spare width so the buttons stay centred.
	 */
	JPanel                   JPnlHldBtns          = new JPanel();
	JLabel                   JLblBtnDumLft        = new JLabel();
	JButton                  JButtonOK            = new JButton();
	JButton                  JButtonReset         = new JButton();
	JButton                  JButtonCancel        = new JButton();
	JButton                  JButtonHelp          = new JButton();
	JLabel                   JLblBtnDumRgt        = new JLabel();
	/**
	 * Grid panel holding all entry rows; fillEnterDlgScroller lays it out on 56 columns, with
	 * labels spanning columns 0 to 19 and fields spanning columns 20 to 55, and then wraps it in
	 * JScrlPaneECD.
	 */
	JPanel                   JPnlECD              = new JPanel();
	JLabel                   JLabelCommonName     = new JLabel();
	JTextField               JTextFieldCommonName  = new JTextField();
	JLabel                   JLabelOrganisation   = new JLabel();
	JTextField               JTextFieldOrganisationName = new JTextField();
	JLabel                   JLabelOrgUnitName    = new JLabel();
	JTextField               JTextFieldOrgUnitName = new JTextField();
	JLabel                   JLabelLine1          = new JLabel();
	JLabel                   JLabelVersion        = new JLabel();
	JComboBox                JComboBoxVersion     = new JComboBox();
	JLabel                   JLblCBVDummy         = new JLabel();
	JLabel                   JLabelPubAlgor       = new JLabel();
	JComboBox                JComboBoxPubAlgor     = new JComboBox();
	JLabel                   JLblPSADummy         = new JLabel();
	JLabel                   JLabelSignatAlgor    = new JLabel();
	JTextField               JTextFieldSignatAlgor = new JTextField();
	JLabel                   JLabelSignatType     = new JLabel();
	JComboBox                JComboBoxSignatType   = new JComboBox();
	/**
	 * Sub-panel to the right of the signature type combo; it holds the CA checkbox on its east
	 * side, or only the blank label for requests.
	 */
	JPanel                   JPnlSTMACA           = new JPanel();
	JLabel                   JLblMCADummy         = new JLabel();
	JCheckBox                JCkBxMayActCA        = new JCheckBox();
	JLabel                   JLabelKeySize        = new JLabel();
	/**
	 * Sub-panel holding the read-only key size text field and the key size scroll bar side by
	 * side.
	 */
	JPanel                   JPnlKSTSSC           = new JPanel();
	JTextField               JTextFieldKeySize     = new JTextField();
	/**
	 * Key size scroll bar; its value is mirrored into JTextFieldKeySize and, for DSA, snapped to
	 * multiples of 64.
	 */
	JScrollBar               JScrollBarKeySize     = new JScrollBar();
	JLabel                   JLabelExtensions     = new JLabel();
	JPanel                   JPnlCExtBtn          = new JPanel();
	JButton                  JBtnConfigExtensn    = new JButton();
	JLabel                   JLblCEBDummy         = new JLabel();
	JLabel                   JLabelLine2          = new JLabel();
	JLabel                   JLabelDateFormat     = new JLabel();
	JLabel                   JLabelValidityStarts = new JLabel();
	JTextField               JTxtFldValidityStarts = new JTextField();
	JLabel                   JLblSetStartTime     = new JLabel();
	/**
	 * Sub-panel for the three buttons that fill the start time field.
	 */
	JPanel                   JPnlSSTBtns          = new JPanel();
	JButton                  JBtnCurrentDate      = new JButton();
	JButton                  JBtnCurDateMidn      = new JButton();
	JButton                  JBtnCurDateNoon      = new JButton();
	JLabel                   JLabelValidityEnds   = new JLabel();
	JTextField               JTxtFldValidityEnds   = new JTextField();
	JLabel                   JLblSetEndTime       = new JLabel();
	/**
	 * Duration choices for Set duration: index 0 adds six months, and indices 1 to 5 add that many
	 * years to the start time.
	 */
	JComboBox                JComboBoxDuration     = new JComboBox();
	JButton                  JBtnSetDuration      = new JButton();
	JLabel                   JLabelLine3          = new JLabel();
	JLabel                   JLabelCountry        = new JLabel();
	/**
	 * Country combo filled from PaKo.szSelectCountries; the first two characters of the selected
	 * entry become the country code written to string index 2.
	 */
	JComboBox                JComboBoxCountry      = new JComboBox();
	JLabel                   JLabelLocality       = new JLabel();
	JTextField               JTextFieldLocality    = new JTextField();
	JLabel                   JLabelPostalCode     = new JLabel();
	JPanel                   JPnlPosCod           = new JPanel();
	JTextField               JTextFieldPostalCode  = new JTextField();
	JLabel                   JLblPoCDummy         = new JLabel();
	JLabel                   JLabelStreetAddr     = new JLabel();
	JTextField               JTextFieldStreetAddr  = new JTextField();
	JLabel                   JLabelStateProv      = new JLabel();
	JTextField               JTextFieldStateProv   = new JTextField();
	JLabel                   JLabelLine4          = new JLabel();
	JLabel                   JLabelSurname        = new JLabel();
	JTextField               JTextFieldSurname     = new JTextField();
	JLabel                   JLabelFirstName      = new JLabel();
	JTextField               JTextFieldFirstName   = new JTextField();
	JLabel                   JLabelEmailAddr      = new JLabel();
	JTextField               JTextFieldEmailAddr   = new JTextField();
	JLabel                   JLabelPhoneNmb       = new JLabel();
	JTextField               JTextFieldPhoneNmb    = new JTextField();
	JLabel                   JLabelTitle          = new JLabel();
	JTextField               JTextFieldTitle       = new JTextField();
	JLabel                   JLabelGeneraQualif   = new JLabel();
	JTextField               JTextFieldGeneraQualif = new JTextField();
	JLabel                   JLabelInitials       = new JLabel();
	JTextField               JTextFieldInitials    = new JTextField();
	JLabel                   JLabelRequestName    = new JLabel();
	JTextField               JTextFieldRequestName = new JTextField();
	
	/**
	 * Alternative DNS name row, stored at string index 16; it is laid out only when the dialog
	 * does not build a request, but its field is still length-checked and copied back.
	 */
	JLabel dsc_san_label = new JLabel();
	JTextField dsc_san_text_field = new JTextField();

	/**
	 * Stays null in the fallback layout; setVisible, addNotify and showErrorMessage depend on it
	 * to tell which layout was built.
	 */
	JScrollPane              JScrlPaneECD         = null;
	/**
	 * Assigned in the constructor, because its highlight colour is taken from etchedBorder2 for
	 * this dialog.
	 */
	EtchedBorder             etchedBorder1;
	EtchedBorder             etchedBorder2 = new EtchedBorder();
	BevelBorder              bevelBorderRsd = new BevelBorder(BevelBorder.RAISED);
	BevelBorder              bevelBorderLwd = new BevelBorder(BevelBorder.LOWERED);

	/**
	 * Set by the first addNotify, so the dialog is grown by its insets only once even if addNotify
	 * runs again.
	 */
	boolean                  frameSizeAdjusted = false;

	protected Frame          fParentFrame;
	private SwitchTo         claFSwiTo;
	/**
	 * Caller-owned result slot: 1 after Next, 0 after Cancel or Escape, and -1 after the window is
	 * closed; null is allowed, and then no decision is recorded.
	 */
	private int[]            pnUsrDecs;
	/**
	 * 2 is a request, 1 a derived certificate and 0 a root certificate, as the class description
	 * says; the constructor's title and algorithm rules treat other values like 0.
	 */
	private int              nCertTyp;
	private int              nFileTyp;
	/**
	 * Caller's string array, padded to nStringArSize entries; its row [0] is overwritten only
	 * after every check in getValuesAndCheckInput has passed.
	 */
	private String[][]       ppszSTexts;
	/**
	 * Caller's integer array, padded to at least 7 entries; [4] and [5] are kept in step with the
	 * CA checkbox while the dialog is open, and [0] to [3] are written on Next.
	 */
	private int[][]          ppnIValues;
	/**
	 * Validity times in milliseconds; [0] and [1] are written on Next, while [2] and [3], when the
	 * caller supplies them, hold the signer certificate's bounds for derived certificates.
	 */
	private long[][]         pplValTimes;
	/**
	 * Working copies of the editable values: nVersion is the version combo index, where 2 means
	 * X509 V3, and nPubAlg is 0 for RSA, 1 for DH and 2 for DSA.
	 */
	private int              nVersion;
	private int              nPubAlg;
	/**
	 * Algorithm of the signing key: the mother certificate's algorithm for derived certificates
	 * (-1 when it is neither 0 nor 2), otherwise the selected public algorithm; the value 2 limits
	 * the signature type to SHA-1 with code 8.
	 */
	private int              nSigAlg;
	private int              nSigTyp;
	private int              nKeySize;
	/**
	 * Inclusive key size range for the current nPubAlg, set by updateSignatureTypeAndKeySize and
	 * used as the scroll bar's bounds.
	 */
	private int              nMinKeySize;
	private int              nMaxKeySize;
	protected TimeFmtConv    clTFC;
	/**
	 * Date format code and its two separator characters, obtained once in fillEnterDlgScroller and
	 * passed to every string-to-time and time-to-string conversion in the dialog.
	 */
	private int              nDateFormat;
	private char[]           cDateSepChars;
	private String           szDateFmtDesc;
	/**
	 * One row per string index: the label (column 0) named in error messages, and the field
	 * (column 1) read on Next; index 2 holds nulls because the country comes from the combo box.
	 */
	private JComponent[][]   ppcompStrFlds;
	/**
	 * Inclusive minimum and maximum text length per string index, in the same order as
	 * ppcompStrFlds.
	 */
	private int[][]          ppnTxtFldsLimits;
	/**
	 * Set once the extensions dialog returns a positive decision; after that, m_update_extensions
	 * stops adding the default RSA key usages to a non-zero value, so the configured bits stay as
	 * chosen.
	 */
	private boolean          boc_extbuttonpressed;

	/**
	 * Length of the string array; setStringCheckingArrays fills indices 0 to 16, so
	 * PaKo.pnReqStringSortArray needs at least 16 entries.
	 */
	public  static final int nStringArSize = PaKo.pnReqStringSortArray.length + 1;


	/**
	 * Normalizes the arguments, builds one of the two layouts and attaches listeners; the dialog
	 * is modal and stays hidden until the caller calls setVisible(true), which blocks until one of
	 * the close paths hides it again.
	 */
	@SuppressWarnings("unchecked")
	public EnterCertDlg(Frame fParentFrame, SwitchTo claFSwiTo, int nCertTyp, int nFileTyp,
						String[][] ppszSTexts, int[][] ppnIValues, long[][] pplValTimes,
						int nSigAlg, int[] pnUsrDecs) {
		super(fParentFrame);

		this.fParentFrame = fParentFrame;
		this.claFSwiTo = claFSwiTo;
		this.nCertTyp  = nCertTyp;
		this.nFileTyp  = nFileTyp;
		this.pnUsrDecs = pnUsrDecs;
		//----------------------------------------------------------------------
		// replace missing or too short argument arrays ...
		if (ppszSTexts == null) {
			// A null array is replaced by a private one, so results written later cannot reach the
			// caller; only a caller-supplied outer array carries them back.
			ppszSTexts = new String[1][];
			ppszSTexts[0] = new String[nStringArSize];
			for (int i = 0; i < nStringArSize; i++)
				ppszSTexts[0][i] = null;
		} else if (ppszSTexts[0].length < nStringArSize) {
			// A short inner row is copied into a longer one and put back into the caller's outer
			// array, so the caller sees the padded row afterwards; the added entries start as
			// null.
			String[] pszHelp = new String[nStringArSize];
			int i;
			for (i = 0; i < ppszSTexts[0].length; i++)
				pszHelp[i] = ppszSTexts[0][i];
			for (; i < nStringArSize; i++)
				pszHelp[i] = null;
			ppszSTexts[0] = pszHelp;
		}
		// Missing integer values default to -1; seven entries cover the version through the
		// extended key usages.
		if (ppnIValues == null) {
			ppnIValues = new int[1][];
			ppnIValues[0] = new int[7];
			for (int i = 0; i < 7; i++)
				ppnIValues[0][i] = -1;
		} else if (ppnIValues[0].length < 7) {
			int[] pnHelp = new int[7];
			int i;
			for (i = 0; i < ppnIValues[0].length; i++)
				pnHelp[i] = ppnIValues[0][i];
			for (; i < 7; i++)
				pnHelp[i] = -1;
			ppnIValues[0] = pnHelp;
		}
		// Only two time slots are guaranteed; the signer bounds at [2] and [3] exist only when the
		// caller passed four or more, which is why each use of them checks for length >= 4.
		if (pplValTimes == null) {
			pplValTimes = new long[1][];
			pplValTimes[0] = new long[2];
			for (int i = 0; i < 2; i++)
				pplValTimes[0][i] = -1;
		} else if (pplValTimes[0].length < 2) {
			long[] plHelp = new long[2];
			int i;
			for (i = 0; i < pplValTimes[0].length; i++)
				plHelp[i] = pplValTimes[0][i];
			for (; i < 2; i++)
				plHelp[i] = -1;
			pplValTimes[0] = plHelp;
		}
		//----------------------------------------------------------------------
		this.ppszSTexts   = ppszSTexts;
		// Working copies are normalized below and written back only on Next.
		this.ppnIValues   = ppnIValues;
		this.pplValTimes  = pplValTimes;
		nVersion = ppnIValues[0][0];
		nPubAlg  = ppnIValues[0][1];
		nSigTyp  = ppnIValues[0][2];
		nKeySize = ppnIValues[0][3];
		//----------------------------------------------------------------------
		int    nSclPaneHeight = (SwitchTo.getScreenWidthOrHeight(false) - 180) * 7 >>> 3;
		// The scroll area height is seven eighths of what getScreenWidthOrHeight(false) returns,
		// minus 180: for 1080 that gives (900 * 7) >>> 3 = 787. A height of 0 below selects the
		// fallback layout. szError holds the text for the read-only signature algorithm field; it
		// stays "Error" for a derived certificate whose signer algorithm is neither 0 nor 2.
		String szError = new String("Error");

		// Requests and root certificates accept only RSA (0) or DSA (2), and nSigAlg follows
		// nPubAlg; a derived certificate also accepts DH (1), and its nSigAlg comes from the
		// mother certificate instead.
		if (this.nCertTyp == 2) {
			setTitle("Create selfdefined certificate request");
			if (nPubAlg != 0 && nPubAlg != 2)
				nPubAlg = 0;
			this.nSigAlg = nPubAlg;
		} else if (this.nCertTyp == 1) {
			setTitle("Create selfdefined derived certificate");
			if (nSigAlg == 0) {
				szError     = new String("RSA");
				this.nSigAlg = nSigAlg;
			} else if (nSigAlg == 2) {
				szError     = new String("DSA");
				this.nSigAlg = nSigAlg;
			} else
				this.nSigAlg = -1;
			if (nPubAlg != 0 && nPubAlg != 1 && nPubAlg != 2)
				nPubAlg = 0;
		} else {
			setTitle("Create selfsigned root certificate");
			if (nPubAlg != 0 && nPubAlg != 2)
				nPubAlg = 0;
			this.nSigAlg = nPubAlg;
		}
		//----------------------------------------------------------------------
		if (this.nCertTyp == 1) {
			// Signature type codes as mapped in JComboBoxSignatType_ItemStateChanged: 0 MD2, 1
			// MD5, 2 SHA-1, 3 RipeMD-160, 4 SHA-256, 6 SHA-512, and 8 for SHA-1 with a DSA signer.
			// A DSA signer forces 8, and other unknown codes fall back to 4.
			if (this.nSigAlg == 2) {
				if (nSigTyp != 8)
					nSigTyp  = 8;
			} else {
				if (nSigTyp != 0 &&
					nSigTyp != 1 &&
					nSigTyp != 2 &&
					nSigTyp != 4 &&
					nSigTyp != 6 &&
					nSigTyp != 3)
					nSigTyp  = 4;
			}
		} else if (this.nCertTyp == 2) {
			// Requests do not accept code 3 (RipeMD-160) at this point, so a requested 3 becomes
			// 4.
			if (nPubAlg == 2) {
				if (nSigTyp != 8)
					nSigTyp  = 8;
			} else {
				if (nSigTyp != 0 &&
					nSigTyp != 1 &&
					nSigTyp != 2 &&
					nSigTyp != 4 &&
					nSigTyp != 6)
					nSigTyp  = 4;
			}
		} else {
			if (nPubAlg == 2) {
				if (nSigTyp != 8)
					nSigTyp  = 8;
			} else if (nPubAlg == 0) {
				if (nSigTyp != 0 &&
					nSigTyp != 1 &&
					nSigTyp != 2 &&
					nSigTyp != 4 &&
					nSigTyp != 6 &&
					nSigTyp != 3)
					nSigTyp  = 4;
			} else {
				if (nSigTyp != 0 &&
					nSigTyp != 1 &&
					nSigTyp != 2)
					nSigTyp  = 2;
			}
		}
		// A missing or non-positive key size defaults to 2048; updateSignatureTypeAndKeySize later
		// clamps it to the algorithm's range.
		if (nKeySize <= 0)
			nKeySize = 2048;

		// only the supported certificate and file type combinations get the entry fields
		if (this.nCertTyp != 0 && this.nCertTyp != 1 || this.nFileTyp == 3 || this.nFileTyp == 4 || this.nFileTyp == 12) {
			// Operator precedence groups the test as (not 0 and not 1) or file type 3, 4 or 12.
			// Types 0 and 1 keep the entry layout only with file type 3, 4 or 12, and type 2 only
			// with file type 5, 6 or 13; other pairings of these types set the height to 0.
			if (this.nCertTyp == 2 && this.nFileTyp != 5 && this.nFileTyp != 6 && this.nFileTyp != 13)
				nSclPaneHeight = 0;
		} else
			nSclPaneHeight = 0;

		setResizable(true);
		setModal(true);
		// Runs the overridden setVisible with false; because JScrlPaneECD is still null, it only
		// requests focus for Cancel and hides the dialog.
		setVisible(false);
		getContentPane().setLayout(new GridBagLayout());
		// The fallback layout has no grid and uses the narrower width of 432; the 104 extra pixels
		// hold the header, note and button rows around the scroll area.
		int nSizeX = 580;
		if (nSclPaneHeight == 0) {
			nSizeX = 432;
		}
		setSize(nSizeX, nSclPaneHeight + 104);

		etchedBorder1 = new javax.swing.border.EtchedBorder(
						EtchedBorder.LOWERED,
						etchedBorder2.getHighlightColor(this),
						new Color(101, 101, 101));
		// One constraints object is reused for every add; GridBagLayout copies the constraints
		// when a component is added, so resetting the object for the next component leaves earlier
		// ones intact.
		GridBagConstraintsHOB constHOB = new GridBagConstraintsHOB();

		// Fallback layout: two lines of error text, an empty growing middle row and a lone Cancel
		// button; OK, Reset and Help are never added, so the dialog can only be cancelled or
		// closed.
		if (nSclPaneHeight == 0) {
			JLblHeader.setRequestFocusEnabled(false);
			JLblHeader.setText("This dialog was initialized using faulty parameters.");
			JLblHeader.setForeground(Color.black);
			JLblHeader.setFont(new Font("Dialog", 0, 12));
			constHOB.setGridBagConstrHOB(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,  GridBagConstraints.HORIZONTAL, new Insets(12, 18, 0, 18), 10, 1);
			getContentPane().add(JLblHeader, constHOB);
			JLblAstsk.setRequestFocusEnabled(false);
			JLblAstsk.setText("Refer to installation guide or contact your Examplesoft representative.");
			JLblAstsk.setForeground(Color.black);
			JLblAstsk.setFont(new Font("Dialog", 0, 12));
			constHOB.setGridBagConstrHOB(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,  GridBagConstraints.HORIZONTAL, new Insets(2, 18, 0, 18), 10, 1);
			getContentPane().add(JLblAstsk, constHOB);
			JPnlHldScrl.setLayout(new BorderLayout());
			constHOB.setGridBagConstrHOB(0, 2, 1, 1, 10.0, 10.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 18, 0, 18), 40, 1);
			getContentPane().add(JPnlHldScrl, constHOB);
			JPnlHldBtns.setLayout(new GridBagLayout());
			JLblBtnDumLft.setRequestFocusEnabled(false);
			JLblBtnDumLft.setForeground(getBackground());
			constHOB.setGridBagConstrHOB(0, 0, 1, 1, 10.0, 10.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 2), 2, 0);
			JPnlHldBtns.add(JLblBtnDumLft, constHOB);
			JButtonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
			JButtonCancel.setText("Cancel");
			JButtonCancel.setActionCommand("Cancel");
			JButtonCancel.setBorder(bevelBorderRsd);
			JButtonCancel.setMnemonic(KeyEvent.VK_C);
			JButtonCancel.setForeground(Color.black);
			JButtonCancel.setFont(new Font("Dialog", 1, 12));
			constHOB.setGridBagConstrHOB(1, 0, 1, 1, 10.0, 10.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 2, 1, 2), 60, 8);
			JPnlHldBtns.add(JButtonCancel, constHOB);
			JLblBtnDumRgt.setRequestFocusEnabled(false);
			JLblBtnDumRgt.setForeground(getBackground());
			constHOB.setGridBagConstrHOB(2, 0, 1, 1, 10.0, 10.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 0), 2, 0);
			JPnlHldBtns.add(JLblBtnDumRgt, constHOB);
			constHOB.setGridBagConstrHOB(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(6, 18, 12, 18), 10, 2);
			getContentPane().add(JPnlHldBtns, constHOB);
		} else {
			// Entry layout: the header, the scroll area built by fillEnterDlgScroller with the
			// highest weights so it takes extra space on resize, the note about optional fields,
			// and the four-button row.
			JLblHeader.setRequestFocusEnabled(false);
			JLblHeader.setText("Please specify the following items:");
			JLblHeader.setForeground(Color.black);
			JLblHeader.setFont(new Font("Dialog", 1, 12));
			constHOB.setGridBagConstrHOB(0, 0, 1, 1, 10.0, 1.0, GridBagConstraints.NORTH,  GridBagConstraints.HORIZONTAL, new Insets(12, 18, 0, 18), 10, 1);
			getContentPane().add(JLblHeader, constHOB);
			JPnlHldScrl.setLayout(new BorderLayout());
			fillEnterDlgScroller(constHOB, szError);
			if (JScrlPaneECD != null)
				JPnlHldScrl.add(JScrlPaneECD, BorderLayout.CENTER);
			constHOB.setGridBagConstrHOB(0, 1, 1, 1, 100.0, 100.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 18, 0, 18), 0, 0);
			getContentPane().add(JPnlHldScrl, constHOB);
			JLblAstsk.setRequestFocusEnabled(false);
			JLblAstsk.setText("The asterisk (*) indicates optional fields.");
			JLblAstsk.setForeground(Color.black);
			JLblAstsk.setFont(new Font("Dialog", 0, 12));
			constHOB.setGridBagConstrHOB(0, 2, 1, 1, 10.0, 1.0, GridBagConstraints.SOUTH,  GridBagConstraints.HORIZONTAL, new Insets(12, 18, 2, 18), 10, 1);
			getContentPane().add(JLblAstsk, constHOB);
			JPnlHldBtns.setLayout(new GridBagLayout());
			JLblBtnDumLft.setRequestFocusEnabled(false);
			JLblBtnDumLft.setForeground(getBackground());
			constHOB.setGridBagConstrHOB(0, 0, 1, 1, 10.0, 10.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 2), 2, 0);
			JPnlHldBtns.add(JLblBtnDumLft, constHOB);
			JButtonOK.setHorizontalTextPosition(SwingConstants.CENTER);
			JButtonOK.setText("Next >");
			// Action commands are set, but actionPerformed dispatches on the event source rather
			// than on the command string.
			JButtonOK.setActionCommand("OK");
			JButtonOK.setBorder(bevelBorderRsd);
			JButtonOK.setMnemonic(KeyEvent.VK_O);
			JButtonOK.setForeground(Color.black);
			JButtonOK.setFont(new Font("Dialog", 1, 12));
			constHOB.setGridBagConstrHOB(1, 0, 1, 1, 10.0, 10.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 2, 1, 8), 50, 8);
			JPnlHldBtns.add(JButtonOK, constHOB);
			JButtonReset.setHorizontalTextPosition(SwingConstants.CENTER);
			JButtonReset.setText("Reset");
			JButtonReset.setActionCommand("Reset");
			JButtonReset.setBorder(bevelBorderRsd);
			JButtonReset.setMnemonic(KeyEvent.VK_R);
			JButtonReset.setForeground(Color.black);
			JButtonReset.setFont(new Font("Dialog", 1, 12));
			constHOB.setGridBagConstrHOB(2, 0, 1, 1, 10.0, 10.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 8, 1, 8), 50, 8);
			JPnlHldBtns.add(JButtonReset, constHOB);
			JButtonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
			JButtonCancel.setText("Cancel");
			JButtonCancel.setActionCommand("Cancel");
			JButtonCancel.setBorder(bevelBorderRsd);
			JButtonCancel.setMnemonic(KeyEvent.VK_C);
			JButtonCancel.setForeground(Color.black);
			JButtonCancel.setFont(new Font("Dialog", 1, 12));
			constHOB.setGridBagConstrHOB(3, 0, 1, 1, 10.0, 10.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 8, 1, 8), 50, 8);
			JPnlHldBtns.add(JButtonCancel, constHOB);
			JButtonHelp.setHorizontalTextPosition(SwingConstants.CENTER);
			JButtonHelp.setText("Help");
			JButtonHelp.setActionCommand("Help");
			JButtonHelp.setBorder(bevelBorderRsd);
			JButtonHelp.setMnemonic(KeyEvent.VK_H);
			JButtonHelp.setForeground(Color.black);
			JButtonHelp.setFont(new Font("Dialog", 1, 12));
			constHOB.setGridBagConstrHOB(4, 0, 1, 1, 10.0, 10.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 8, 1, 2), 50, 8);
			JPnlHldBtns.add(JButtonHelp, constHOB);
			JLblBtnDumRgt.setRequestFocusEnabled(false);
			JLblBtnDumRgt.setForeground(getBackground());
			constHOB.setGridBagConstrHOB(5, 0, 1, 1, 10.0, 10.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 0), 2, 0);
			JPnlHldBtns.add(JLblBtnDumRgt, constHOB);
			constHOB.setGridBagConstrHOB(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(8, 18, 12, 18), 10, 2);
			getContentPane().add(JPnlHldBtns, constHOB);
		}
		//----------------------------------------------------------------------
		boc_extbuttonpressed = false;
		// Runs after the layout so m_update_extensions can read the checkbox state set in
		// fillEnterDlgScroller; the validation tables are filled next.
		m_update_extensions();
		setStringCheckingArrays();

		// Listeners are attached only now, so the selections and texts set while the layout was
		// built fire no handler.
		this.addWindowListener(this);

		JBtnConfigExtensn.addActionListener(this);
		JBtnCurrentDate.addActionListener(this);
		JBtnCurDateMidn.addActionListener(this);
		JBtnCurDateNoon.addActionListener(this);
		JBtnSetDuration.addActionListener(this);
		JButtonOK.addActionListener(this);
		JButtonReset.addActionListener(this);
		JButtonCancel.addActionListener(this);
		JButtonHelp.addActionListener(this);

		JScrollBarKeySize.addAdjustmentListener(this);

		JComboBoxVersion.addItemListener(this);
		JComboBoxPubAlgor.addItemListener(this);
		JComboBoxSignatType.addItemListener(this);
		JCkBxMayActCA.addItemListener(this);
		JComboBoxCountry.addItemListener(this);

		// Key listeners give each of these components the Escape shortcut and, for buttons and the
		// checkbox, Enter activation; see keyPressed and keyReleased.
		JTextFieldCommonName.addKeyListener(this);
		JTextFieldOrganisationName.addKeyListener(this);
		JTextFieldOrgUnitName.addKeyListener(this);

		JComboBoxVersion.addKeyListener(this);
		JComboBoxPubAlgor.addKeyListener(this);
		JTextFieldSignatAlgor.addKeyListener(this);
		JComboBoxSignatType.addKeyListener(this);
		JCkBxMayActCA.addKeyListener(this);

		JTextFieldKeySize.addKeyListener(this);
		JScrollBarKeySize.addKeyListener(this);
		JBtnConfigExtensn.addKeyListener(this);

		JTxtFldValidityStarts.addKeyListener(this);
		JBtnCurrentDate.addKeyListener(this);
		JBtnCurDateMidn.addKeyListener(this);
		JBtnCurDateNoon.addKeyListener(this);
		JTxtFldValidityEnds.addKeyListener(this);
		JComboBoxDuration.addKeyListener(this);
		JBtnSetDuration.addKeyListener(this);

		JComboBoxCountry.addKeyListener(this);
		JTextFieldLocality.addKeyListener(this);
		JTextFieldPostalCode.addKeyListener(this);
		JTextFieldStreetAddr.addKeyListener(this);
		JTextFieldStateProv.addKeyListener(this);

		JTextFieldSurname.addKeyListener(this);
		JTextFieldFirstName.addKeyListener(this);
		JTextFieldEmailAddr.addKeyListener(this);
		dsc_san_text_field.addKeyListener(this);
		JTextFieldPhoneNmb.addKeyListener(this);
		JTextFieldTitle.addKeyListener(this);
		JTextFieldGeneraQualif.addKeyListener(this);
		JTextFieldInitials.addKeyListener(this);
		JTextFieldRequestName.addKeyListener(this);

		JButtonOK.addKeyListener(this);
		JButtonReset.addKeyListener(this);
		JButtonCancel.addKeyListener(this);
		JButtonHelp.addKeyListener(this);

		// Mouse motion over these components is reported through mouseMoved.
		JLblHeader.addMouseMotionListener(this);
		JLblAstsk.addMouseMotionListener(this);
		JButtonOK.addMouseMotionListener(this);
		JButtonReset.addMouseMotionListener(this);
		JButtonCancel.addMouseMotionListener(this);
		JButtonHelp.addMouseMotionListener(this);

		JLabelCommonName.addMouseMotionListener(this);
		JTextFieldCommonName.addMouseMotionListener(this);
		JLabelOrganisation.addMouseMotionListener(this);
		JTextFieldOrganisationName.addMouseMotionListener(this);
		JLabelOrgUnitName.addMouseMotionListener(this);
		JTextFieldOrgUnitName.addMouseMotionListener(this);

		JLabelVersion.addMouseMotionListener(this);
		JLabelPubAlgor.addMouseMotionListener(this);
		JLabelSignatAlgor.addMouseMotionListener(this);
		JTextFieldSignatAlgor.addMouseMotionListener(this);

		JLabelSignatType.addMouseMotionListener(this);
		JCkBxMayActCA.addMouseMotionListener(this);
		JLabelKeySize.addMouseMotionListener(this);
		JLabelExtensions.addMouseMotionListener(this);
		JBtnConfigExtensn.addMouseMotionListener(this);

		JLabelDateFormat.addMouseMotionListener(this);
		JLabelValidityStarts.addMouseMotionListener(this);
		JTxtFldValidityStarts.addMouseMotionListener(this);
		JLblSetStartTime.addMouseMotionListener(this);
		JBtnCurrentDate.addMouseMotionListener(this);
		JBtnCurDateMidn.addMouseMotionListener(this);
		JBtnCurDateNoon.addMouseMotionListener(this);
		JLabelValidityEnds.addMouseMotionListener(this);
		JTxtFldValidityEnds.addMouseMotionListener(this);
		JLblSetEndTime.addMouseMotionListener(this);
		JBtnSetDuration.addMouseMotionListener(this);

		JLabelCountry.addMouseMotionListener(this);
		JLabelLocality.addMouseMotionListener(this);
		JTextFieldLocality.addMouseMotionListener(this);
		JLabelPostalCode.addMouseMotionListener(this);
		JTextFieldPostalCode.addMouseMotionListener(this);
		JLabelStreetAddr.addMouseMotionListener(this);
		JTextFieldStreetAddr.addMouseMotionListener(this);
		JLabelStateProv.addMouseMotionListener(this);
		JTextFieldStateProv.addMouseMotionListener(this);

		JLabelSurname.addMouseMotionListener(this);
		JTextFieldSurname.addMouseMotionListener(this);
		JLabelFirstName.addMouseMotionListener(this);
		JTextFieldFirstName.addMouseMotionListener(this);
		JLabelEmailAddr.addMouseMotionListener(this);
		dsc_san_label.addMouseMotionListener(this);
		JTextFieldEmailAddr.addMouseMotionListener(this);
		dsc_san_text_field.addMouseMotionListener(this);
		JLabelPhoneNmb.addMouseMotionListener(this);
		JTextFieldPhoneNmb.addMouseMotionListener(this);
		JLabelTitle.addMouseMotionListener(this);
		JTextFieldTitle.addMouseMotionListener(this);
		JLabelGeneraQualif.addMouseMotionListener(this);
		JTextFieldGeneraQualif.addMouseMotionListener(this);
		JLabelInitials.addMouseMotionListener(this);
		JTextFieldInitials.addMouseMotionListener(this);
		JLabelRequestName.addMouseMotionListener(this);
		JTextFieldRequestName.addMouseMotionListener(this);

		// Losing focus on these text fields or on the dialog itself runs focusLost.
		JTextFieldCommonName.addFocusListener(this);
		JTextFieldOrganisationName.addFocusListener(this);
		JTextFieldOrgUnitName.addFocusListener(this);
		JTxtFldValidityStarts.addFocusListener(this);
		JTxtFldValidityEnds.addFocusListener(this);
		JTextFieldLocality.addFocusListener(this);
		JTextFieldPostalCode.addFocusListener(this);
		JTextFieldStreetAddr.addFocusListener(this);
		JTextFieldStateProv.addFocusListener(this);
		JTextFieldSurname.addFocusListener(this);
		JTextFieldFirstName.addFocusListener(this);
		JTextFieldEmailAddr.addFocusListener(this);
		dsc_san_text_field.addFocusListener(this);
		JTextFieldPhoneNmb.addFocusListener(this);
		JTextFieldTitle.addFocusListener(this);
		JTextFieldGeneraQualif.addFocusListener(this);
		JTextFieldInitials.addFocusListener(this);
		JTextFieldRequestName.addFocusListener(this);

		addFocusListener(this);
	}

	/**
	 * Centres the dialog over its parent when shown, and moves focus to the first entry field, or
	 * to Cancel in the fallback layout, before delegating to JDialog; for a modal dialog, the
	 * super call with true blocks until the dialog is hidden.
	 */
	public void setVisible(boolean boc_visible) {

		if (boc_visible == true) {
			// center over the parent ...
			Rectangle rectRealParent = getParent().getBounds();
			// For a 580-pixel dialog over an 800-pixel parent at x 100, the left edge becomes 100
			// + (800 - 580) / 2 = 210; a dialog larger than its parent gets a negative offset.
			Dimension dimDlgSize     = getSize();
			setLocation(rectRealParent.x + (rectRealParent.width - dimDlgSize.width) / 2,
						rectRealParent.y + (rectRealParent.height - dimDlgSize.height) / 2);
		}

		if (JScrlPaneECD != null)
			JTextFieldCommonName.requestFocus();
		else
			JButtonCancel.requestFocus();
		super.setVisible(boc_visible);
	}

	/**
	* we need the size rendering from setSize before show ...
	*/
	public void addNotify() {

		// Takes the size set in the constructor before the peer exists, then once grows it by the
		// window insets, which are known only after super.addNotify, so the requested size becomes
		// the content size: a 580 by 891 request with a 30-pixel top inset and 8-pixel other
		// insets becomes 596 by 929.
		Dimension ksize = this.getSize();
		super.addNotify();

		if (JScrlPaneECD != null)
			JTextFieldCommonName.requestFocus();
		else
			JButtonCancel.requestFocus();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		Insets insets = getInsets();
		setSize(insets.left + insets.right + ksize.width,
				insets.top + insets.bottom + ksize.height);

		// Recentres over the parent because the size has just changed.
		SwitchTo.centerCompToComp(this, fParentFrame);
	}

	/**
	* The JScrollPane content will be put together.
	*/
	private void fillEnterDlgScroller(GridBagConstraintsHOB constHOB, String szError) {
		// Adds the entry rows to JPnlECD from top to bottom, with nRow counting grid rows and each
		// helper call returning the next free row, and finally wraps the panel in JScrlPaneECD. It
		// reads the normalized working values and the padded ppszSTexts, may reset nVersion, and
		// shows szError only for derived certificates.
		int   nRow    = 0;
		// Right inset after each label in column 0.
		int   nColIns = 12;
		JPnlECD.setLayout(new GridBagLayout());
		JPnlECD.setBorder(etchedBorder2);
		//----------------------------------------------------------------------
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelCommonName, "Common Name:",
								 JTextFieldCommonName, 0);
		// The last argument of each helper call is the ppszSTexts index for the initial text, and
		// setStringCheckingArrays uses the same index for that field.
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelOrganisation, "Organization Name:",
								 JTextFieldOrganisationName, 1);
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelOrgUnitName, "Organizational Unit Name: *",
								 JTextFieldOrgUnitName, 14);
		// Separator line: an empty label with a lowered bevel spanning all 56 columns.
		JLabelLine1.setRequestFocusEnabled(false);
		JLabelLine1.setBorder(bevelBorderLwd);
		JLabelLine1.setForeground(Color.black);
		constHOB.setGridBagConstrHOB(0, nRow, 56, 1, 10.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 5, 12), 0, 0);
		JPnlECD.add(JLabelLine1, constHOB);
		nRow++;
		JLabelVersion.setRequestFocusEnabled(false);
		// A trailing asterisk marks an optional field, as the note below the grid explains.
		if (nCertTyp == 2)
			JLabelVersion.setText("Version: *");
		else
			JLabelVersion.setText("Version:");
		JLabelVersion.setForeground(Color.black);
		JLabelVersion.setFont(new Font("Dialog", 0, 12));
		// The version row is laid out only for derived and root certificates; for requests, the
		// combo holds the single entry "fixed", is never added, and nVersion is forced to 0.
		if (nCertTyp == 0 || nCertTyp == 1) {
			constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 3, nColIns), 10, 1);
			JPnlECD.add(JLabelVersion, constHOB);
		}
		JComboBoxVersion.setRequestFocusEnabled(true);
		JComboBoxVersion.setMaximumRowCount(3);
		if (nCertTyp == 2) {
			JComboBoxVersion.addItem("fixed");
			nVersion = 0;
		} else {
			JComboBoxVersion.addItem("X509 V1");
			JComboBoxVersion.addItem("X509 V2");
			JComboBoxVersion.addItem("X509 V3");
			// Out-of-range versions become 2, X509 V3, the only version for which Configure is
			// enabled.
			if (nVersion < 0 || nVersion > 2)
				nVersion = 2;
		}
		// Selected before listeners exist, so no handler runs.
		JComboBoxVersion.setSelectedIndex(nVersion);
		JComboBoxVersion.setBackground(Color.white);
		JComboBoxVersion.setForeground(Color.black);
		JComboBoxVersion.setFont(new Font("SansSerif", 0, 12));
		if (nCertTyp == 0 || nCertTyp == 1) {
			constHOB.setGridBagConstrHOB(20, nRow, 16, 1, 15.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 3, 6), 10, 0);
			JPnlECD.add(JComboBoxVersion, constHOB);
			JLblCBVDummy.setRequestFocusEnabled(false);
			JLblCBVDummy.setForeground(getBackground());
			constHOB.setGridBagConstrHOB(36, nRow, 20, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 3, 12), 0, 0);
			JPnlECD.add(JLblCBVDummy, constHOB);

			nRow++;
		}
		//----------------------------------------------------------------------
		JLabelPubAlgor.setRequestFocusEnabled(false);
		JLabelPubAlgor.setText("Public Algorithm:");
		JLabelPubAlgor.setForeground(Color.black);
		JLabelPubAlgor.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLabelPubAlgor, constHOB);
		JComboBoxPubAlgor.setRequestFocusEnabled(true);
		JComboBoxPubAlgor.setMaximumRowCount(3);
		JComboBoxPubAlgor.addItem("RSA");
		JComboBoxPubAlgor.addItem("DSA");
		// Combo index and nPubAlg differ: index 0 is RSA (0), index 1 is DSA (2) and index 2 is DH
		// (1); DH is offered only for derived certificates when the file type is not 12.
		if (nCertTyp == 1 && nFileTyp != 12) {
			JComboBoxPubAlgor.addItem("DH");
			if (nPubAlg == 2)
				JComboBoxPubAlgor.setSelectedIndex(1);
			else if (nPubAlg == 1)
				JComboBoxPubAlgor.setSelectedIndex(2);
			else
				JComboBoxPubAlgor.setSelectedIndex(0);
		} else if (nPubAlg == 2)
			JComboBoxPubAlgor.setSelectedIndex(1);
		else
			JComboBoxPubAlgor.setSelectedIndex(0);
		JComboBoxPubAlgor.setBackground(Color.white);
		JComboBoxPubAlgor.setForeground(Color.black);
		JComboBoxPubAlgor.setFont(new Font("SansSerif", 0, 12));
		constHOB.setGridBagConstrHOB(20, nRow, 9, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 12), 10, 0);
		JPnlECD.add(JComboBoxPubAlgor, constHOB);
		JLblPSADummy.setRequestFocusEnabled(false);
		JLblPSADummy.setForeground(getBackground());
		constHOB.setGridBagConstrHOB(29, nRow, 3, 1, 15.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 4, 3, 4), 0, 0);
		JPnlECD.add(JLblPSADummy, constHOB);
		JLabelSignatAlgor.setRequestFocusEnabled(false);
		JLabelSignatAlgor.setText("Signature Algorithm:");
		JLabelSignatAlgor.setForeground(Color.black);
		JLabelSignatAlgor.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(32, nRow, 17, 1, 15.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 4, 3, 8), 10, 1);
		JPnlECD.add(JLabelSignatAlgor, constHOB);
		JTextFieldSignatAlgor.setRequestFocusEnabled(false);
		JTextFieldSignatAlgor.setBorder(etchedBorder1);
		JTextFieldSignatAlgor.setEditable(false);
		// For requests and root certificates, the signature algorithm shown equals the selected
		// public algorithm; for derived certificates, it keeps the szError text chosen from the
		// mother certificate.
		if (nCertTyp != 1)
			szError = JComboBoxPubAlgor.getSelectedItem().toString();
		JTextFieldSignatAlgor.setText(szError);
		JTextFieldSignatAlgor.setBackground(new Color(224, 224, 224));
		JTextFieldSignatAlgor.setForeground(Color.black);
		JTextFieldSignatAlgor.setFont(new Font("SansSerif", 0, 12));
		constHOB.setGridBagConstrHOB(49, nRow, 7, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 2, 3, 12), 12, 1);
		JPnlECD.add(JTextFieldSignatAlgor, constHOB);

		nRow++;
		//----------------------------------------------------------------------
		JLabelSignatType.setRequestFocusEnabled(false);
		JLabelSignatType.setText("Signature Type:");
		JLabelSignatType.setForeground(Color.black);
		JLabelSignatType.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLabelSignatType, constHOB);
		JComboBoxSignatType.setRequestFocusEnabled(true);
		JComboBoxSignatType.setMaximumRowCount(6);
		// Placeholder entry; updateSignatureTypeAndKeySize rebuilds the list below for the chosen
		// algorithm.
		JComboBoxSignatType.addItem("SHA-1      ");
		JComboBoxSignatType.setSelectedIndex(0);
		JComboBoxSignatType.setBackground(Color.white);
		JComboBoxSignatType.setForeground(Color.black);
		JComboBoxSignatType.setFont(new Font("SansSerif", 0, 12));
		constHOB.setGridBagConstrHOB(20, nRow, 9, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 12), 4, 0);
		JPnlECD.add(JComboBoxSignatType, constHOB);
		// hereby the checkbox "may act as CA"
		JPnlSTMACA.setLayout(new BorderLayout());
		constHOB.setGridBagConstrHOB(29, nRow, 27, 1, 5.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 12), 0, 0);
		JPnlECD.add(JPnlSTMACA, constHOB);
		JLblMCADummy.setRequestFocusEnabled(false);
		JLblMCADummy.setForeground(getBackground());
		JPnlSTMACA.add(JLblMCADummy, BorderLayout.WEST);
		JCkBxMayActCA.setText(" may act as CA");
		JCkBxMayActCA.setActionCommand("MayActAsCA");
		JCkBxMayActCA.setForeground(Color.black);
		JCkBxMayActCA.setFont(new Font("Dialog", 0, 12));
		// Requests cannot act as CA: the checkbox gets the same icon for every state, is disabled
		// and unselected, and is never added to the panel.
		if (nCertTyp == 2) {
			JCkBxMayActCA.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(4));
			JCkBxMayActCA.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));
			JCkBxMayActCA.setSelectedIcon(claFSwiTo.getHLSecuIcon(4));
			JCkBxMayActCA.setIcon(claFSwiTo.getHLSecuIcon(4));
			JCkBxMayActCA.setPressedIcon(claFSwiTo.getHLSecuIcon(4));
			JCkBxMayActCA.setEnabled(false);
			JCkBxMayActCA.setSelected(false);
		} else {
			JCkBxMayActCA.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));
			JCkBxMayActCA.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));
			JCkBxMayActCA.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));
			JCkBxMayActCA.setIcon(claFSwiTo.getHLSecuIcon(6));
			JCkBxMayActCA.setPressedIcon(claFSwiTo.getHLSecuIcon(8));
			// DH keys never get the CA flag; in V3 the box is editable and preset on only for root
			// certificates, while in V1 and V2 it is forced on and locked.
			if (nPubAlg == 1) {
				JCkBxMayActCA.setEnabled(false);
				JCkBxMayActCA.setSelected(false);
			} else if (nVersion == 2) {
				JCkBxMayActCA.setEnabled(true);
				if (nCertTyp == 1)
					JCkBxMayActCA.setSelected(false);
				else
					JCkBxMayActCA.setSelected(true);
			} else {
				JCkBxMayActCA.setSelected(true);
				JCkBxMayActCA.setEnabled(false);
			}
			JPnlSTMACA.add(JCkBxMayActCA, BorderLayout.EAST);
		}

		nRow++;
		//----------------------------------------------------------------------
		JLabelKeySize.setRequestFocusEnabled(false);
		JLabelKeySize.setText("Key Size:");
		JLabelKeySize.setForeground(Color.black);
		JLabelKeySize.setFont(new Font("Dialog", 0, 12));
		// The fixed bounds are replaced when the grid layout positions the label.
		JLabelKeySize.setBounds(new Rectangle(15, 152, 170, 24));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLabelKeySize, constHOB);
		JPnlKSTSSC.setLayout(new GridBagLayout());
		constHOB.setGridBagConstrHOB(20, nRow, 36, 1, 5.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 12), 0, 0);
		JPnlECD.add(JPnlKSTSSC, constHOB);
		JTextFieldKeySize.setRequestFocusEnabled(false);
		JTextFieldKeySize.setBorder(etchedBorder1);
		JTextFieldKeySize.setEditable(false);
		JTextFieldKeySize.setBackground(new Color(224, 224, 224));
		JTextFieldKeySize.setForeground(Color.black);
		JTextFieldKeySize.setFont(new Font("SansSerif", 0, 12));
		constHOB.setGridBagConstrHOB(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 16), 14, 1);
		JPnlKSTSSC.add(JTextFieldKeySize, constHOB);
		JScrollBarKeySize.setBorder(etchedBorder1);
		JScrollBarKeySize.setOrientation(JScrollBar.HORIZONTAL);
		JScrollBarKeySize.setBackground(Color.white);
		constHOB.setGridBagConstrHOB(1, 0, 2, 1, 10.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 14, 3, 0), 0, 4);
		JPnlKSTSSC.add(JScrollBarKeySize, constHOB);
		// Fills the signature type list and the key size controls; false is passed because no item
		// listener is attached yet.
		updateSignatureTypeAndKeySize(false);

		nRow++;
		//----------------------------------------------------------------------
		JLabelExtensions.setRequestFocusEnabled(false);
		JLabelExtensions.setText("Extensions:");
		JLabelExtensions.setForeground(Color.black);
		JLabelExtensions.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLabelExtensions, constHOB);
		JPnlCExtBtn.setLayout(new GridBagLayout());
		constHOB.setGridBagConstrHOB(20, nRow, 36, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 12), 0, 0);
		JPnlECD.add(JPnlCExtBtn, constHOB);
		JBtnConfigExtensn.setHorizontalTextPosition(SwingConstants.CENTER);
		JBtnConfigExtensn.setText("Configure");
		JBtnConfigExtensn.setActionCommand("Configure");
		JBtnConfigExtensn.setBorder(bevelBorderRsd);
		JBtnConfigExtensn.setForeground(Color.black);
		JBtnConfigExtensn.setFont(new Font("Dialog", 0, 11));
		// Extensions exist only in X509 V3, so Configure is enabled only for nVersion 2;
		// JComboBoxVersion_ItemStateChanged keeps this in step later.
		if (nVersion == 2)
			JBtnConfigExtensn.setEnabled(true);
		else
			JBtnConfigExtensn.setEnabled(false);
		constHOB.setGridBagConstrHOB(0, 0, 1, 1, 10.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 16), 14, 2);
		JPnlCExtBtn.add(JBtnConfigExtensn, constHOB);
		JLblCEBDummy.setRequestFocusEnabled(false);
		JLblCEBDummy.setForeground(getBackground());
		constHOB.setGridBagConstrHOB(1, 0, 1, 1, 25.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 1, 1);
		JPnlCExtBtn.add(JLblCEBDummy, constHOB);

		nRow++;
		JLabelLine2.setRequestFocusEnabled(false);
		JLabelLine2.setBorder(bevelBorderLwd);
		JLabelLine2.setForeground(Color.black);
		constHOB.setGridBagConstrHOB(0, nRow, 56, 1, 10.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 5, 12), 0, 0);
		JPnlECD.add(JLabelLine2, constHOB);

		nRow++;
		//----------------------------------------------------------------------
		clTFC = new TimeFmtConv();
		// TimeFmtConv.getCurrentDateFormat fills the two separator characters and returns the
		// format code; the description text built from them tells the user how to type validity
		// times.
		cDateSepChars = new char[2];
		nDateFormat = TimeFmtConv.getCurrentDateFormat(fParentFrame, claFSwiTo, cDateSepChars);
		szDateFmtDesc = clTFC.getDateFormatDescription(nDateFormat, cDateSepChars);
		StringBuffer buffer = new StringBuffer(80);
		buffer.append("The time format of the validity fields equals  ").append(szDateFmtDesc).append(".");
		JLabelDateFormat.setRequestFocusEnabled(false);
		JLabelDateFormat.setText(buffer.toString());
		JLabelDateFormat.setForeground(Color.black);
		JLabelDateFormat.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 56, 1, 10.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 12, 3, 12), 10, 1);
		JPnlECD.add(JLabelDateFormat, constHOB);

		nRow++;
		//----------------------------------------------------------------------
		JLabelValidityStarts.setRequestFocusEnabled(false);
		if (nCertTyp == 2)
			JLabelValidityStarts.setText("Validity starts: *");
		else
			JLabelValidityStarts.setText("Validity starts:");
		JLabelValidityStarts.setForeground(Color.black);
		JLabelValidityStarts.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLabelValidityStarts, constHOB);
		// Non-positive times count as not set and leave the field empty.
		if (pplValTimes[0][0] > 0) {
			szError = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, pplValTimes[0][0],
													   nDateFormat, cDateSepChars);
			JTxtFldValidityStarts.setText(szError);
		} else
			JTxtFldValidityStarts.setText("");
		JTxtFldValidityStarts.setBorder(etchedBorder1);
		JTxtFldValidityStarts.setBackground(Color.white);
		JTxtFldValidityStarts.setForeground(Color.black);
		JTxtFldValidityStarts.setFont(new Font("SansSerif", 0, 12));
		constHOB.setGridBagConstrHOB(20, nRow, 36, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 12), 10, 1);
		JPnlECD.add(JTxtFldValidityStarts, constHOB);

		nRow++;
		//----------------------------------------------------------------------
		JLblSetStartTime.setRequestFocusEnabled(false);
		JLblSetStartTime.setHorizontalTextPosition(SwingConstants.CENTER);
		JLblSetStartTime.setHorizontalAlignment(SwingConstants.CENTER);
		JLblSetStartTime.setText("     set start time");
		JLblSetStartTime.setForeground(Color.black);
		JLblSetStartTime.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLblSetStartTime, constHOB);
		JPnlSSTBtns.setLayout(new GridBagLayout());
		constHOB.setGridBagConstrHOB(20, nRow, 36, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 12), 0, 0);
		JPnlECD.add(JPnlSSTBtns, constHOB);
		JBtnCurrentDate.setHorizontalTextPosition(SwingConstants.CENTER);
		JBtnCurrentDate.setText("Current date");
		JBtnCurrentDate.setActionCommand("Current date");
		JBtnCurrentDate.setBorder(bevelBorderRsd);
		JBtnCurrentDate.setForeground(Color.black);
		JBtnCurrentDate.setFont(new Font("Dialog", 0, 11));
		constHOB.setGridBagConstrHOB(0, 0, 1, 1, 5.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 8), 12, 2);
		JPnlSSTBtns.add(JBtnCurrentDate, constHOB);
		JBtnCurDateMidn.setHorizontalTextPosition(SwingConstants.CENTER);
		JBtnCurDateMidn.setText("Midnight (UTC)");
		JBtnCurDateMidn.setActionCommand("Midnight");
		JBtnCurDateMidn.setBorder(bevelBorderRsd);
		JBtnCurDateMidn.setForeground(Color.black);
		JBtnCurDateMidn.setFont(new Font("Dialog", 0, 11));
		constHOB.setGridBagConstrHOB(1, 0, 1, 1, 5.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 12, 2);
		JPnlSSTBtns.add(JBtnCurDateMidn, constHOB);
		JBtnCurDateNoon.setHorizontalTextPosition(SwingConstants.CENTER);
		JBtnCurDateNoon.setText("Noon (UTC)");
		JBtnCurDateNoon.setActionCommand("Noon");
		JBtnCurDateNoon.setBorder(bevelBorderRsd);
		JBtnCurDateNoon.setForeground(Color.black);
		JBtnCurDateNoon.setFont(new Font("Dialog", 0, 11));
		constHOB.setGridBagConstrHOB(2, 0, 1, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 1), 12, 2);
		JPnlSSTBtns.add(JBtnCurDateNoon, constHOB);

		nRow++;
		//----------------------------------------------------------------------
		JLabelValidityEnds.setRequestFocusEnabled(false);
		if (nCertTyp == 2)
			JLabelValidityEnds.setText("Validity ends: *");
		else
			JLabelValidityEnds.setText("Validity ends:");
		JLabelValidityEnds.setForeground(Color.black);
		JLabelValidityEnds.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLabelValidityEnds, constHOB);
		if (pplValTimes[0][1] > 0) {
			szError = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, pplValTimes[0][1],
													   nDateFormat, cDateSepChars);
			JTxtFldValidityEnds.setText(szError);
		} else
			JTxtFldValidityEnds.setText("");
		JTxtFldValidityEnds.setBorder(etchedBorder1);
		JTxtFldValidityEnds.setBackground(Color.white);
		JTxtFldValidityEnds.setForeground(Color.black);
		JTxtFldValidityEnds.setFont(new Font("SansSerif", 0, 12));
		constHOB.setGridBagConstrHOB(20, nRow, 36, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 12), 10, 1);
		JPnlECD.add(JTxtFldValidityEnds, constHOB);

		nRow++;
		//----------------------------------------------------------------------
		JLblSetEndTime.setRequestFocusEnabled(false);
		JLblSetEndTime.setHorizontalTextPosition(SwingConstants.CENTER);
		JLblSetEndTime.setHorizontalAlignment(SwingConstants.CENTER);
		JLblSetEndTime.setText("     set end time");
		JLblSetEndTime.setForeground(Color.black);
		JLblSetEndTime.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLblSetEndTime, constHOB);
		JComboBoxDuration.setRequestFocusEnabled(true);
		JComboBoxDuration.setMaximumRowCount(4);
		// Index 0 is half a year; JBtnSetDuration_actionPerformed relies on this order, with
		// indices 1 to 5 adding that many years.
		JComboBoxDuration.addItem("\u00bd year");
		JComboBoxDuration.addItem("1 year");
		JComboBoxDuration.addItem("2 years");
		JComboBoxDuration.addItem("3 years");
		JComboBoxDuration.addItem("4 years");
		JComboBoxDuration.addItem("5 years");
		// One year is preselected, and Reset returns to this index.
		JComboBoxDuration.setSelectedIndex(1);
		JComboBoxDuration.setBackground(Color.white);
		JComboBoxDuration.setForeground(Color.black);
		JComboBoxDuration.setFont(new Font("SansSerif", 0, 12));
		JComboBoxDuration.setBounds(new Rectangle(192, 209, 130, 24));
		constHOB.setGridBagConstrHOB(20, nRow, 12, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 10), 10, 0);
		JPnlECD.add(JComboBoxDuration, constHOB);
		JBtnSetDuration.setHorizontalTextPosition(SwingConstants.CENTER);
		JBtnSetDuration.setText("Set duration");
		JBtnSetDuration.setActionCommand("SetDuration");
		JBtnSetDuration.setBorder(bevelBorderRsd);
		JBtnSetDuration.setForeground(Color.black);
		JBtnSetDuration.setFont(new Font("Dialog", 0, 11));
		JBtnSetDuration.setBounds(new Rectangle(420, 240, 95, 22));
		constHOB.setGridBagConstrHOB(32, nRow, 12, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 3, 12), 12, 2);
		JPnlECD.add(JBtnSetDuration, constHOB);

		nRow++;
		JLabelLine3.setRequestFocusEnabled(false);
		JLabelLine3.setBorder(bevelBorderLwd);
		JLabelLine3.setForeground(Color.black);
		constHOB.setGridBagConstrHOB(0, nRow, 56, 1, 10.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 5, 12), 0, 0);
		JPnlECD.add(JLabelLine3, constHOB);

		nRow++;
		//----------------------------------------------------------------------
		JLabelCountry.setRequestFocusEnabled(false);
		JLabelCountry.setText("Country:");
		JLabelCountry.setForeground(Color.black);
		JLabelCountry.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLabelCountry, constHOB);
		JComboBoxCountry.setRequestFocusEnabled(true);
		JComboBoxCountry.setMaximumRowCount(12);
		// Each list entry is added; the selection ends on the last entry whose first two
		// characters match the code case-sensitively, or stays on index 0 if none matches.
		int nSelectCountryIndex = 0;
		szError = getAnyKnownCountryCode(ppszSTexts[0][2]);
		for (int i = 0; i < PaKo.szSelectCountries.length; i++) {
			JComboBoxCountry.addItem(PaKo.szSelectCountries[i]);
			if (PaKo.szSelectCountries[i].regionMatches(false, 0, szError, 0, 2))
				nSelectCountryIndex = i;
		}
		JComboBoxCountry.setSelectedIndex(nSelectCountryIndex);
		JComboBoxCountry.setBackground(Color.white);
		JComboBoxCountry.setForeground(Color.black);
		JComboBoxCountry.setFont(new Font("SansSerif", 0, 12));
		constHOB.setGridBagConstrHOB(20, nRow, 24, 1, 10.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 3, 6), 10, 0);
		JPnlECD.add(JComboBoxCountry, constHOB);

		nRow++;
		//----------------------------------------------------------------------
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelLocality, "Locality (City) :",
								 JTextFieldLocality, 3);
		JLabelPostalCode.setRequestFocusEnabled(false);
		JLabelPostalCode.setText("Postal Code (ZIP): *");
		JLabelPostalCode.setForeground(Color.black);
		JLabelPostalCode.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLabelPostalCode, constHOB);
		// A one-row, two-column grid with a blank label in the second cell keeps the postal code
		// field at half width.
		JPnlPosCod.setLayout(new GridLayout(1,2));
		constHOB.setGridBagConstrHOB(20, nRow, 36, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 12), 0, 0);
		JPnlECD.add(JPnlPosCod, constHOB);
		// Filled here rather than through ms_set_text_field, because the field sits in the
		// sub-panel instead of directly in the grid.
		if (ppszSTexts[0][11] != null)
			JTextFieldPostalCode.setText(ppszSTexts[0][11]);
		else
			JTextFieldPostalCode.setText("");
		JTextFieldPostalCode.setBorder(etchedBorder1);
		JTextFieldPostalCode.setBackground(Color.white);
		JTextFieldPostalCode.setForeground(Color.black);
		JTextFieldPostalCode.setFont(new Font("SansSerif", 0, 12));
		JPnlPosCod.add(JTextFieldPostalCode);
		JLblPoCDummy.setRequestFocusEnabled(false);
		JLblPoCDummy.setForeground(getBackground());
		JPnlPosCod.add(JLblPoCDummy);

		nRow++;
		//----------------------------------------------------------------------
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelStreetAddr, "Street Address: *",
								 JTextFieldStreetAddr, 10);
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelStateProv, "State/Province: *",
								 JTextFieldStateProv, 9);
		JLabelLine4.setRequestFocusEnabled(false);
		JLabelLine4.setBorder(bevelBorderLwd);
		JLabelLine4.setForeground(Color.black);
		constHOB.setGridBagConstrHOB(0, nRow, 56, 1, 10.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 5, 12), 0, 0);
		JPnlECD.add(JLabelLine4, constHOB);

		nRow++;
		//----------------------------------------------------------------------
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelSurname, "Surname: *",
								 JTextFieldSurname, 4);
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelFirstName, "First Name: *",
								 JTextFieldFirstName, 5);
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
									JLabelEmailAddr, "Email Address: *",
									JTextFieldEmailAddr, 12);
		// The alternative DNS name row is skipped for requests; its field then keeps its empty
		// initial text, which still passes the 0 to 10240 length check on Next.
		if (nCertTyp != 2) {
			nRow = ms_set_text_field(constHOB, nRow, nColIns,
					dsc_san_label, "Alternative DNS name(s): *",
					dsc_san_text_field, 16);
			dsc_san_text_field.setToolTipText("Use a space to separate multiple DNS names.");
			dsc_san_label.setToolTipText("Use a space to separate multiple DNS names.");
		}
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelPhoneNmb, "Phone Number: *",
								 JTextFieldPhoneNmb, 13);
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelTitle, "Title: *",
								 JTextFieldTitle, 6);
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelGeneraQualif, "Generation Qualifier: *",
								 JTextFieldGeneraQualif, 7);
		// A width of 18 instead of the default 36 keeps the initials field at half width.
		nRow = ms_set_text_field(constHOB, nRow, nColIns,
								 JLabelInitials, "Initials: *",
								 JTextFieldInitials, 8, 18);
		// The request name row exists only for requests; otherwise a blank label keeps the bottom
		// spacing, and the hidden field still yields an empty string on Next.
		if (nCertTyp == 2) {
			JLabelRequestName.setRequestFocusEnabled(false);
			JLabelRequestName.setText("Request Name: *");
			JLabelRequestName.setForeground(Color.black);
			JLabelRequestName.setFont(new Font("Dialog", 0, 12));
			constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 10, nColIns), 10, 1);
			JPnlECD.add(JLabelRequestName, constHOB);
			if (ppszSTexts[0][15] != null)
				JTextFieldRequestName.setText(ppszSTexts[0][15]);
			else
				JTextFieldRequestName.setText("");
			JTextFieldRequestName.setBorder(etchedBorder1);
			JTextFieldRequestName.setBackground(Color.white);
			JTextFieldRequestName.setForeground(Color.black);
			JTextFieldRequestName.setFont(new Font("SansSerif", 0, 12));
			constHOB.setGridBagConstrHOB(20, nRow, 36, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 10, 12), 10, 1);
			JPnlECD.add(JTextFieldRequestName, constHOB);
		} else {
			JLabelRequestName.setRequestFocusEnabled(false);
			JLabelRequestName.setForeground(getBackground());
			constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 6, nColIns), 10, 1);
			JPnlECD.add(JLabelRequestName, constHOB);
			JTextFieldRequestName.setVisible(false);
		}

		nRow++;
		//----------------------------------------------------------------------
		JScrlPaneECD = new JScrollPane(JPnlECD);
		// A unit increment of 20 makes each arrow or wheel step scroll 20 pixels instead of the
		// default.
		JScrlPaneECD.setBorder(etchedBorder2);
		JScrlPaneECD.getVerticalScrollBar().setUnitIncrement(20);
	}

	/**
	 * Short form of the row helper, with the standard 36-column field width.
	 */
	private int ms_set_text_field(GridBagConstraintsHOB constHOB, int nRow, int nColIns,
								  JLabel JLabelITD, String szLabel,
								  JTextField JTextFieldITD, int nIndex) {
		return ms_set_text_field(constHOB, nRow, nColIns, JLabelITD, szLabel, JTextFieldITD, nIndex, 36);
	}

	/**
	 * Adds one label at column 0 and one text field from column 20, spanning gh_size columns, on
	 * row nRow; it preloads the field from ppszSTexts[0][nIndex], or leaves it empty when that
	 * entry is null, and returns nRow + 1 for the next row.
	 */
	private int ms_set_text_field(GridBagConstraintsHOB constHOB, int nRow, int nColIns,
								  JLabel JLabelITD, String szLabel,
								  JTextField JTextFieldITD, int nIndex, int gh_size) {

		JLabelITD.setRequestFocusEnabled(false);
		JLabelITD.setText(szLabel);
		JLabelITD.setForeground(Color.black);
		JLabelITD.setFont(new Font("Dialog", 0, 12));
		constHOB.setGridBagConstrHOB(0, nRow, 20, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, nColIns), 10, 1);
		JPnlECD.add(JLabelITD, constHOB);
		if (ppszSTexts[0][nIndex] != null)
			JTextFieldITD.setText(ppszSTexts[0][nIndex]);
		else
			JTextFieldITD.setText("");
		JTextFieldITD.setBorder(etchedBorder1);
		JTextFieldITD.setBackground(Color.white);
		JTextFieldITD.setForeground(Color.black);
		JTextFieldITD.setFont(new Font("SansSerif", 0, 12));
		constHOB.setGridBagConstrHOB(20, nRow, gh_size, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 12), 10, 1);
		JPnlECD.add(JTextFieldITD, constHOB);

		nRow++;
		return nRow;
	}

	/**
	* Returns the 2-character country code taken from the given value, or else
	* the local machine's country if it is a selectable one, or else the first
	* selectable country; so there always is a value for the internal country
	* field and the country combo box.
	*/
	private String getAnyKnownCountryCode(String szCSR) {
		// A value from the caller is cut to two characters but not checked against the list;
		// values shorter than two characters fall through to the locale.
		String szPatch = null;

		if (szCSR != null) {
			if (szCSR.length() == 2)
				szPatch = new String(szCSR);
			else if (szCSR.length() > 2)
				szPatch = szCSR.substring(0, 2);
		}
		if (szPatch == null) {
			// The locale's country is taken only if some list entry starts with it; an empty
			// country string skips both length tests and is returned as is, so the combo box then
			// falls back to index 0.
			Locale locRealLocal = Locale.getDefault();
			if (locRealLocal != null) {
				szPatch = locRealLocal.getCountry();
				if (szPatch != null) {
					if (szPatch.length() > 2)
						szPatch = new String(szPatch.substring(0, 2));
					if (szPatch.length() == 2) {
						for (int i = 0; i < PaKo.szSelectCountries.length; i++) {
							if (PaKo.szSelectCountries[i].regionMatches(false, 0, szPatch, 0, 2)) {
								return szPatch;
							}
						}
						// No list entry matches, so the first entry's code is used below.
						szPatch = null; // non existent
					}
				}
			}
		}
		if (szPatch == null)
			szPatch = PaKo.szSelectCountries[0].substring(0, 2);
		return szPatch;
	}

	/**
	 * Calls m_add_event_time_now on the SwitchTo object, and handles closing only for window
	 * events of this dialog itself.
	 */
	public void windowClosing(WindowEvent windowEvent) {

		claFSwiTo.m_add_event_time_now(true);
		if (windowEvent.getSource() == this)
			EnterCertDlg_windowClosing(windowEvent);
	}
	public void windowActivated(WindowEvent windowEvent) {}
	public void windowClosed(WindowEvent windowEvent)    {}
	public void windowDeactivated(WindowEvent windowEvent) {}
	public void windowDeiconified(WindowEvent windowEvent) {}
	public void windowIconified(WindowEvent windowEvent)  {}
	public void windowOpened(WindowEvent windowEvent)     {}

	/**
	 * Closing the window is recorded as its own decision, -1, distinct from Cancel's 0.
	 */
	private void EnterCertDlg_windowClosing(WindowEvent windowEvent) {
		if (pnUsrDecs != null)
			pnUsrDecs[0] = -1;
		closeEnterCertDialog();
	}

	/**
	 * Derives nPubAlg from the algorithm combo, sets the key size range, rebuilds the signature
	 * type list with the entry matching nSigTyp selected, and clamps and snaps nKeySize into the
	 * scroll bar and its field. With true, the signature type listener is detached during the
	 * rebuild, because removeAllItems and setSelectedIndex fire item events whose handler would
	 * overwrite nSigTyp with an intermediate selection.
	 */
	private void updateSignatureTypeAndKeySize(boolean boc_itemlistener) {
		if (boc_itemlistener == true)
			JComboBoxSignatType.removeItemListener(this);
		// The combo text, not its index, decides nPubAlg, because the indices of DSA and DH differ
		// from their codes.
		String szAlgoUi = JComboBoxPubAlgor.getSelectedItem().toString();
		if (szAlgoUi.compareTo("RSA") == 0)
			nPubAlg = 0;
		else if (szAlgoUi.compareTo("DH") == 0)
			nPubAlg = 1;
		else if (szAlgoUi.compareTo("DSA") == 0)
			nPubAlg = 2;
		else
			nPubAlg = 0;
		// Unit step 1 and page step 128; DSA raises the unit step to 64.
		int   nKeyInc = 1;
		int   nKeyPgI = 128;
		switch (nPubAlg) {
			case 0:  nMinKeySize = 512;
					 nMaxKeySize = 4096;
					 break;
			case 1:  nMinKeySize = 320;
					 nMaxKeySize = 2048;  // Diffie-Hellmann Key Agreement
					 break;
			case 2:  nMinKeySize = 512;
					 nMaxKeySize = 2048;
					 nKeyInc = 64;
					 break;
			default: nMinKeySize = 472;
					 nMaxKeySize = 2048;  // unknown algorithm
					 break;
		}

		JComboBoxSignatType.removeAllItems();
		// For requests and root certificates, the list depends on the subject's own algorithm: DSA
		// gets only SHA-1 with code 8, and the others get six entries.
		if (nCertTyp != 1) { // cert request or root cert
			if (nPubAlg == 2) {
				JComboBoxSignatType.addItem("SHA-1      "); // padded to widen the combo box
				JComboBoxSignatType.setSelectedIndex(0);
				nSigTyp = 8;
			} else { // DH, RSA and unknown fallback
				JComboBoxSignatType.addItem("SHA-1      ");
				JComboBoxSignatType.addItem("SHA-256");
				JComboBoxSignatType.addItem("SHA-512");
				JComboBoxSignatType.addItem("RipeMD-160");
				JComboBoxSignatType.addItem("MD5");
				JComboBoxSignatType.addItem("MD2");
				// Example: nSigTyp 6 selects index 2, SHA-512; a code that matches no entry
				// selects SHA-1 and becomes 2.
				if (nSigTyp == 4)
					JComboBoxSignatType.setSelectedIndex(1);
				else if (nSigTyp == 6)
					JComboBoxSignatType.setSelectedIndex(2);
				else if (nSigTyp == 3)
					JComboBoxSignatType.setSelectedIndex(3);
				else if (nSigTyp == 1)
					JComboBoxSignatType.setSelectedIndex(4);
				else if (nSigTyp == 0)
					JComboBoxSignatType.setSelectedIndex(5);
				else {
					JComboBoxSignatType.setSelectedIndex(0);
					nSigTyp = 2;
				}
			}
		} else { // "derived" cert
			// For derived certificates, the list depends on the mother's algorithm nSigAlg
			// instead, and nSigTyp is left as the constructor normalized it.
			if (nSigAlg == 2) {
				JComboBoxSignatType.addItem("SHA-1      "); // padded to widen the combo box
				JComboBoxSignatType.setSelectedIndex(0);
			} else {
				JComboBoxSignatType.addItem("SHA-1      ");
				JComboBoxSignatType.addItem("SHA-256");
				JComboBoxSignatType.addItem("SHA-512");
				JComboBoxSignatType.addItem("RipeMD-160");
				JComboBoxSignatType.addItem("MD5");
				JComboBoxSignatType.addItem("MD2");
				if (nSigTyp == 4)
					JComboBoxSignatType.setSelectedIndex(1);
				else if (nSigTyp == 6)
					JComboBoxSignatType.setSelectedIndex(2);
				else if (nSigTyp == 3)
					JComboBoxSignatType.setSelectedIndex(3);
				else if (nSigTyp == 1)
					JComboBoxSignatType.setSelectedIndex(4);
				else if (nSigTyp == 0)
					JComboBoxSignatType.setSelectedIndex(5);
				else
					JComboBoxSignatType.setSelectedIndex(0);
			}
		}

		// Clamping example: DH allows 320 to 2048, so a key size of 4096 becomes 2048.
		if (nKeySize < nMinKeySize)
			nKeySize = nMinKeySize;
		if (nKeySize > nMaxKeySize)
			nKeySize = nMaxKeySize;
		JScrollBarKeySize.setMinimum(nMinKeySize);
		JScrollBarKeySize.setMaximum(nMaxKeySize);
		// With a visible amount of 0, the scroll bar can reach its maximum, because a JScrollBar
		// value can go up to the maximum minus the visible amount.
		JScrollBarKeySize.setVisibleAmount(0);
		JScrollBarKeySize.setUnitIncrement(nKeyInc);
		JScrollBarKeySize.setBlockIncrement(nKeyPgI);

		// Rounds to the nearest multiple of the step: with step 64, 1000 becomes 1000 + 31 = 1031,
		// and subtracting 1031 % 64 = 7 gives 1024.
		if (nKeyInc > 1 && nKeySize % nKeyInc != 0) {
			nKeySize += (nKeyInc - 1) / 2;
			nKeySize -= nKeySize % nKeyInc;
		}

		// Reattached before setValue; the scroll bar reports to adjustmentValueChanged, not to
		// item listeners, so the order does not affect it.
		if (boc_itemlistener == true)
			JComboBoxSignatType.addItemListener(this);

		// Once listeners exist, this fires adjustmentValueChanged, which reads the value back into
		// nKeySize and the text field.
		JScrollBarKeySize.setValue(nKeySize);
		JTextFieldKeySize.setText(Integer.toString(nKeySize));
	}

	/**
	 * Recomputes the key usage word ppnIValues[0][5] and clears the extended key usage word [6]
	 * from the certificate type, version, algorithm and checkbox; it runs at the end of
	 * construction and after each version or algorithm change.
	 */
	private void m_update_extensions() {

		// Requests carry no key usages.
		if (nCertTyp == 2) {
			ppnIValues[0][5] = 0;  // key usages = 0
			ppnIValues[0][6] = 0;  // extended key usages = 0
		} else {
			if (nVersion == 2) {
				// RSA in V3: an empty word gets the default usages, plus the may-act-as-CA bit
				// when checked. A non-zero word keeps its bits, gains the CA and signature bits
				// when checked, and gains the defaults only until the extensions dialog has been
				// accepted.
				if (nPubAlg == 0) {
					if (ppnIValues[0][5] == 0) {
						ppnIValues[0][5] = -1207959552; // default key usages
						if (JCkBxMayActCA.isSelected() == true)
							ppnIValues[0][5] |= 67108864;    // may_act_as_CA
					} else {
						if (JCkBxMayActCA.isSelected() == true)
							ppnIValues[0][5] |= 0x84000000;  // may_act_as_CA | signature
						if (boc_extbuttonpressed == false)
							ppnIValues[0][5] |= -1207959552; // default key usages
					}
				} else if (nPubAlg == 2) {
					// DSA in V3: the signature-only bit is set; an existing word is then ANDed
					// with a fixed mask, and the CA bit is added when the box is checked.
					if (ppnIValues[0][5] == 0) {
						ppnIValues[0][5] = -2147483648; // signature_only
					} else {
						ppnIValues[0][5] |= -2147483648; // signature_only
						ppnIValues[0][5] &= -939524097;
					}
					if (JCkBxMayActCA.isSelected() == true)
						ppnIValues[0][5] |= 67108864;    // may_act_as_CA
				} else if (nPubAlg == 1) {
					// DH replaces the word with key agreement alone, dropping any CA bit.
					ppnIValues[0][5] = 134217728; // key_agreement
				} else {
					ppnIValues[0][5] = 0;
				}
				ppnIValues[0][6] = 0;  // extended key usages = 0
			} else {
				// V1 and V2 certificates carry no extensions.
				ppnIValues[0][5] = 0;  // key usages = 0
				ppnIValues[0][6] = 0;  // extended key usages = 0
			}
		}
	}

	/**
	 * Fills the validation tables indexed like ppszSTexts[0]; getValuesAndCheckInput walks them in
	 * index order, so the lowest failing index is the one reported.
	 */
	private void setStringCheckingArrays() {

		//----------------------------------------------------------------------
		ppcompStrFlds = new JComponent[nStringArSize][2];
		// Sized by nStringArSize, so every index the loop in getValuesAndCheckInput visits has a
		// row; rows beyond 16 would stay null and fail there.
		ppnTxtFldsLimits = new int[nStringArSize][2];

		ppcompStrFlds[0][0] = JLabelCommonName;
		ppcompStrFlds[0][1] = JTextFieldCommonName;
		// Common name needs 4 to 64 characters and organization 2 to 64; these two and locality (2
		// to 128) are the only fields that may not be left empty.
		ppnTxtFldsLimits[0][0] = 4;
		ppnTxtFldsLimits[0][1] = 64;
		ppcompStrFlds[1][0] = JLabelOrganisation;
		ppcompStrFlds[1][1] = JTextFieldOrganisationName;
		ppnTxtFldsLimits[1][0] = 2;
		ppnTxtFldsLimits[1][1] = 64;

		ppcompStrFlds[2][0] = null; // the country comes from the combo box
		ppcompStrFlds[2][1] = null;
		// These limits are never read, because checkTextField accepts a null field without looking
		// at them.
		ppnTxtFldsLimits[2][0] = 0;
		ppnTxtFldsLimits[2][1] = 0;
		ppcompStrFlds[3][0] = JLabelLocality;
		ppcompStrFlds[3][1] = JTextFieldLocality;
		ppnTxtFldsLimits[3][0] = 2;
		ppnTxtFldsLimits[3][1] = 128;
		ppcompStrFlds[4][0] = JLabelSurname;
		ppcompStrFlds[4][1] = JTextFieldSurname;
		ppnTxtFldsLimits[4][0] = 0;
		ppnTxtFldsLimits[4][1] = 128;
		ppcompStrFlds[5][0] = JLabelFirstName;
		ppcompStrFlds[5][1] = JTextFieldFirstName;
		ppnTxtFldsLimits[5][0] = 0;
		ppnTxtFldsLimits[5][1] = 255;
		ppcompStrFlds[6][0] = JLabelTitle;
		ppcompStrFlds[6][1] = JTextFieldTitle;
		ppnTxtFldsLimits[6][0] = 0;
		ppnTxtFldsLimits[6][1] = 64;
		ppcompStrFlds[7][0] = JLabelGeneraQualif;
		ppcompStrFlds[7][1] = JTextFieldGeneraQualif;
		ppnTxtFldsLimits[7][0] = 0;
		ppnTxtFldsLimits[7][1] = 32;
		ppcompStrFlds[8][0] = JLabelInitials;
		ppcompStrFlds[8][1] = JTextFieldInitials;
		ppnTxtFldsLimits[8][0] = 0;
		ppnTxtFldsLimits[8][1] = 64;

		ppcompStrFlds[9][0] = JLabelStateProv;
		ppcompStrFlds[9][1] = JTextFieldStateProv;
		ppnTxtFldsLimits[9][0] = 0;
		ppnTxtFldsLimits[9][1] = 128;
		ppcompStrFlds[10][0] = JLabelStreetAddr;
		ppcompStrFlds[10][1] = JTextFieldStreetAddr;
		ppnTxtFldsLimits[10][0] = 0;
		ppnTxtFldsLimits[10][1] = 128;
		ppcompStrFlds[11][0] = JLabelPostalCode;
		ppcompStrFlds[11][1] = JTextFieldPostalCode;
		ppnTxtFldsLimits[11][0] = 0;
		ppnTxtFldsLimits[11][1] = 40;

		ppcompStrFlds[12][0] = JLabelEmailAddr;
		ppcompStrFlds[12][1] = JTextFieldEmailAddr;
		ppnTxtFldsLimits[12][0] = 0;
		ppnTxtFldsLimits[12][1] = 255;
		ppcompStrFlds[13][0] = JLabelPhoneNmb;
		ppcompStrFlds[13][1] = JTextFieldPhoneNmb;
		ppnTxtFldsLimits[13][0] = 0;
		ppnTxtFldsLimits[13][1] = 32;

		ppcompStrFlds[14][0] = JLabelOrgUnitName;
		ppcompStrFlds[14][1] = JTextFieldOrgUnitName;
		ppnTxtFldsLimits[14][0] = 0;
		ppnTxtFldsLimits[14][1] = 64;
		ppcompStrFlds[15][0] = JLabelRequestName;
		ppcompStrFlds[15][1] = JTextFieldRequestName;
		ppnTxtFldsLimits[15][0] = 0;
		ppnTxtFldsLimits[15][1] = 255;

		ppcompStrFlds[16][0] = dsc_san_label;
		ppcompStrFlds[16][1] = dsc_san_text_field;
		ppnTxtFldsLimits[16][0] = 0;
		// The alternative DNS name field takes up to 10240 characters, since it may hold several
		// names separated by spaces, as its tooltip says.
		ppnTxtFldsLimits[16][1] = 10240;
	}

	/**
	 * Calls m_add_event_time_now, then dispatches on the event source to the button's handler;
	 * other sources are ignored.
	 */
	public void actionPerformed(ActionEvent actionEvent) {

		claFSwiTo.m_add_event_time_now(true);
		Object objActSrc = actionEvent.getSource();

		if (objActSrc == JBtnConfigExtensn)
			JBtnConfigExtensn_actionPerformed(actionEvent);
		else if (objActSrc == JBtnCurrentDate)
			JBtnCurrentDate_actionPerformed(actionEvent);
		else if (objActSrc == JBtnCurDateMidn)
			JBtnCurDateMidn_actionPerformed(actionEvent);
		else if (objActSrc == JBtnCurDateNoon)
			JBtnCurDateNoon_actionPerformed(actionEvent);
		else if (objActSrc == JBtnSetDuration)
			JBtnSetDuration_actionPerformed(actionEvent);
		else if (objActSrc == JButtonOK)
			JButtonOK_actionPerformed(actionEvent);
		else if (objActSrc == JButtonReset)
			JButtonReset_actionPerformed(actionEvent);
		else if (objActSrc == JButtonCancel)
			JButtonCancel_actionPerformed(actionEvent);
		else if (objActSrc == JButtonHelp)
			JButtonHelp_actionPerformed(actionEvent);
	}

	/**
	 * Writes the current time into the start field. For a derived certificate with signer bounds,
	 * a current time before the signer's start leaves the field unchanged and shows message 14
	 * with the earliest start and the current time.
	 */
	private void JBtnCurrentDate_actionPerformed(ActionEvent actionEvent) {

		long    lCurTime = System.currentTimeMillis();
		String  szStartTime;

		// Compared in whole seconds: 5,000,900 ms against a signer start of 5,000,100 ms gives
		// 5000 on both sides and is accepted.
		if (nCertTyp == 1 && pplValTimes[0].length >= 4
			&& lCurTime / 1000 < pplValTimes[0][2] / 1000) {
			szStartTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
														   pplValTimes[0][2],
														   nDateFormat, cDateSepChars);
			// Slot 0 is the earliest start and slot 1 the current time, as case 14 of
			// showErrorMessage expects.
			String[] pszArg = new String[2];
			pszArg[0] = new String(szStartTime);
			szStartTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
														   lCurTime,
														   nDateFormat, cDateSepChars);
			pszArg[1] = new String(szStartTime);

			showErrorMessage(14, pszArg, JLabelValidityStarts, JTxtFldValidityStarts, null);
			return;
		}

		szStartTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, lCurTime,
													   nDateFormat, cDateSepChars);
		JTxtFldValidityStarts.setText(szStartTime);
	}

	/**
	 * Sets the start field to today at 00:00:00 as split by getFieldsFromUtcTime, after the same
	 * signer start check as Current date; that check passes only one argument, so its message
	 * omits the current time line.
	 */
	private void JBtnCurDateMidn_actionPerformed(ActionEvent actionEvent) {

		long    lCurTime = System.currentTimeMillis();
		String  szStartTime;

		// Six fields filled by getFieldsFromUtcTime: year and month in slots 0 and 1, and hour,
		// minute and second in slots 3 to 5.
		int[][] ppnDateValues = new int[1][];
		ppnDateValues[0]      = new int[6];

		if (nCertTyp == 1 && pplValTimes[0].length >= 4
			&& lCurTime / 1000 < pplValTimes[0][2] / 1000) {
			szStartTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
														   pplValTimes[0][2],
														   nDateFormat, cDateSepChars);
			String[] pszArg = new String[1];
			pszArg[0] = szStartTime;

			showErrorMessage(14, pszArg, JLabelValidityStarts, JTxtFldValidityStarts, null);
			return;
		}

		// A negative result means the split failed, and the button then does nothing.
		if (clTFC.getFieldsFromUtcTime(fParentFrame, claFSwiTo, lCurTime, ppnDateValues) < 0)
			return;
		ppnDateValues[0][3] = 0; // hour
		ppnDateValues[0][4] = 0; // min
		ppnDateValues[0][5] = 0; // sec

		lCurTime = clTFC.getUtcTimeFromFields(fParentFrame, claFSwiTo,
											  ppnDateValues[0][0], ppnDateValues[0][1], ppnDateValues[0][2],
											  ppnDateValues[0][3], ppnDateValues[0][4], ppnDateValues[0][5],
											  nDateFormat, cDateSepChars);
		szStartTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, lCurTime,
													   nDateFormat, cDateSepChars);
		JTxtFldValidityStarts.setText(szStartTime);
	}

	/**
	 * Same as the midnight button, but with the hour set to 12, so the start field shows today at
	 * noon.
	 */
	private void JBtnCurDateNoon_actionPerformed(ActionEvent actionEvent) {

		long    lCurTime = System.currentTimeMillis();
		String  szStartTime;

		int[][] ppnDateValues = new int[1][];
		ppnDateValues[0]      = new int[6];

		if (nCertTyp == 1 && pplValTimes[0].length >= 4
			&& lCurTime / 1000 < pplValTimes[0][2] / 1000) {
			szStartTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
														   pplValTimes[0][2],
														   nDateFormat, cDateSepChars);
			String[] pszArg = new String[1];
			pszArg[0] = szStartTime;

			showErrorMessage(14, pszArg, JLabelValidityStarts, JTxtFldValidityStarts, null);
			return;
		}

		if (clTFC.getFieldsFromUtcTime(fParentFrame, claFSwiTo, lCurTime, ppnDateValues) < 0)
			return;
		ppnDateValues[0][3] = 12; // hour
		ppnDateValues[0][4] = 0;  // min
		ppnDateValues[0][5] = 0;  // sec

		lCurTime = clTFC.getUtcTimeFromFields(fParentFrame, claFSwiTo,
											  ppnDateValues[0][0], ppnDateValues[0][1], ppnDateValues[0][2],
											  ppnDateValues[0][3], ppnDateValues[0][4], ppnDateValues[0][5],
											  nDateFormat, cDateSepChars);
		szStartTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, lCurTime,
													   nDateFormat, cDateSepChars);
		JTxtFldValidityStarts.setText(szStartTime);
	}

	/**
	 * Sets the end field to the parsed start time plus the chosen duration. A missing or
	 * unparsable start shows message 16, and an end after the signer's end shows message 15; both
	 * leave the end field unchanged.
	 */
	private void JBtnSetDuration_actionPerformed(ActionEvent actionEvent) {

		int[][]  ppnDateValues = new int[1][];
		ppnDateValues[0]       = new int[6];
		String[][] ppszErrMsgs = new String[1][];
		ppszErrMsgs[0] = null;

		String szTime = JTxtFldValidityStarts.getText();
		if (szTime == null) {
			showErrorMessage(16, null, JLabelValidityStarts, JTxtFldValidityStarts, null);
			return;
		}
		// Texts of three characters or fewer are treated as empty rather than passed to the
		// parser.
		if (szTime.length() <= 3) { // so we assume an empty field ...
			showErrorMessage(16, null, JLabelValidityStarts, JTxtFldValidityStarts, null);
			return;
		}
		// On failure, the parser's explanation lines land in ppszErrMsgs[0] and are added to the
		// message.
		long lCurTime = clTFC.getUtcTimeFromString(fParentFrame, claFSwiTo, szTime,
												   nDateFormat, cDateSepChars,
												   false, ppszErrMsgs);
		if (lCurTime <= 0) {
			showErrorMessage(16, ppszErrMsgs[0], JLabelValidityStarts, JTxtFldValidityStarts, null);
			return;
		}
		int nIndex = JComboBoxDuration.getSelectedIndex();
		// An index outside the six entries falls back to one year.
		if (nIndex < 0 || nIndex >= 6) {
			nIndex = 1;
		}
		int nHalfMonth = 0; // months to add, 6 for the half year entry
		if (clTFC.getFieldsFromUtcTime(fParentFrame, claFSwiTo, lCurTime, ppnDateValues) < 0)
			return;
		// Index 0 adds six months and no years; indices 1 to 5 add that many years and no months.
		// For a half year from month 9: 9 + 6 = 15 exceeds 12, so one year is added and the month
		// becomes 9 - 12 + 6 = 3.
		if (nIndex == 0)
			nHalfMonth = 6;
		// Only the half-year choice can push the month past 12, because nHalfMonth is 0 for every
		// other index.
		if (ppnDateValues[0][1] + nHalfMonth > 12) {
			nIndex++;
			ppnDateValues[0][1] -= 12;
		}
		ppnDateValues[0][0] += nIndex;     // years to add
		ppnDateValues[0][1] += nHalfMonth;

		lCurTime = clTFC.getUtcTimeFromFields(fParentFrame, claFSwiTo,
											  ppnDateValues[0][0], ppnDateValues[0][1], ppnDateValues[0][2],
											  ppnDateValues[0][3], ppnDateValues[0][4], ppnDateValues[0][5],
											  nDateFormat, cDateSepChars);

		// Compared in whole seconds against the signer's end at [3].
		if (nCertTyp == 1 && pplValTimes[0].length >= 4
			&& lCurTime / 1000 > pplValTimes[0][3] / 1000) {
			szTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
													  pplValTimes[0][3],
													  nDateFormat, cDateSepChars);
			String[] pszArg = new String[1];
			pszArg[0] = szTime;

			showErrorMessage(15, pszArg, JLabelValidityEnds, JTxtFldValidityEnds, null);
			return;
		}

		szTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, lCurTime,
												  nDateFormat, cDateSepChars);
		JTxtFldValidityEnds.setText(szTime);
	}

	/**
	 * Opens the modal extensions dialog on the shared ppnIValues, so it can change the usage words
	 * in place; before that, it writes the current algorithm into [1] and makes the CA flag [4]
	 * agree with the checkbox, logging when the two disagreed.
	 */
	private void JBtnConfigExtensn_actionPerformed(ActionEvent actionEvent) {

		KeyUsagExtDlg keyuseextDlg;
		int[] pnUsrDecs = new int[1];
		pnUsrDecs[0] = 0;

		ppnIValues[0][1] = nPubAlg;
		if (nPubAlg == 0 || nPubAlg == 2) {
			if (JCkBxMayActCA.isSelected() == true) {
				if (ppnIValues[0][4] == 0) {
					System.out.println("EnterCertDlg: internal CA settings damaged.");
					ppnIValues[0][4] = 1;
				}
			} else {
				if (ppnIValues[0][4] != 0) {
					System.out.println("EnterCertDlg: internal CA settings damaged.");
					ppnIValues[0][4] = 0;
				}
			}
		} else {
			// DH cannot act as CA, so the flag and the may-act-as-CA bit are cleared; XOR with all
			// ones yields a mask with every bit set except that one.
			ppnIValues[0][4] = 0;
			ppnIValues[0][5] &= 67108864 ^ (int) 0xffffffff; // without may_act_as_CA
		}

		try {
			keyuseextDlg = new KeyUsagExtDlg(fParentFrame, claFSwiTo, nCertTyp, nFileTyp, ppnIValues, pnUsrDecs);
			keyuseextDlg.setModal(true);
			// setVisible(true) on the modal dialog returns only after it is closed.
			keyuseextDlg.setVisible(true);
		} catch (Exception excNDC) {
			// A failure while building or showing the dialog counts as decision -3, which is not
			// positive, so the flag below stays unchanged.
			pnUsrDecs[0] = -3;
		}
		// A positive decision marks the usages as configured by the user, which stops
		// m_update_extensions from adding the RSA defaults to a non-zero word.
		if (pnUsrDecs[0] > 0) {
			boc_extbuttonpressed = true;
		}
	}

	private void JButtonOK_actionPerformed(ActionEvent actionEvent) {

		// The dialog stays open when validation fails; showErrorMessage has already named the
		// field to fix.
		if (!getValuesAndCheckInput())
			return;

		if (pnUsrDecs != null)
			pnUsrDecs[0] = 1;
		closeEnterCertDialog();
	}

	/**
	 * Clears every text field and returns the selections to their defaults; the resulting change
	 * events run the version and algorithm handlers, which rebuild the dependent controls and key
	 * usages.
	 */
	private void JButtonReset_actionPerformed(ActionEvent actionEvent) {

		JTextFieldCommonName.setText("");
		JTextFieldOrganisationName.setText("");
		JTextFieldOrgUnitName.setText("");

		if (nCertTyp == 2)
			JComboBoxVersion.setSelectedIndex(0);
		else
			JComboBoxVersion.setSelectedIndex(2);
		// Switching to DSA first makes the final switch to RSA a real change, so
		// JComboBoxPubAlgor_ItemStateChanged rebuilds the list and key size from nSigTyp 2 and
		// nKeySize 2048, set in between, giving SHA-1 and 2048.
		if (JComboBoxPubAlgor.getSelectedIndex() == 0)
			JComboBoxPubAlgor.setSelectedIndex(1);
		nSigTyp = 2;
		nKeySize = 2048;
		JScrollBarKeySize.setValue(nKeySize);
		JComboBoxPubAlgor.setSelectedIndex(0);
		// The version was reset to V3 above, so for non-requests the checkbox is made editable and
		// preset on.
		if (nCertTyp != 2) {
			JCkBxMayActCA.setEnabled(true);
			JCkBxMayActCA.setSelected(true);
		}

		JTxtFldValidityStarts.setText("");
		JTxtFldValidityEnds.setText("");
		JComboBoxDuration.setSelectedIndex(1);
		// Index 0 is selected, not the caller's original country.
		JComboBoxCountry.setSelectedIndex(0);

		JTextFieldLocality.setText("");
		JTextFieldPostalCode.setText("");
		JTextFieldStreetAddr.setText("");
		JTextFieldStateProv.setText("");
		JTextFieldSurname.setText("");
		JTextFieldFirstName.setText("");
		JTextFieldEmailAddr.setText("");
		dsc_san_text_field.setText("");
		JTextFieldPhoneNmb.setText("");
		JTextFieldTitle.setText("");
		JTextFieldGeneraQualif.setText("");
		JTextFieldInitials.setText("");
		JTextFieldRequestName.setText("");
	}

	/**
	 * Records 0 and hides the dialog without reading or writing any field values.
	 */
	private void JButtonCancel_actionPerformed(ActionEvent actionEvent) {

		if (pnUsrDecs != null)
			pnUsrDecs[0] = 0;
		closeEnterCertDialog();
	}

	/**
	 * Help topic 200 covers derived and root certificates, and 201 covers requests.
	 */
	private void JButtonHelp_actionPerformed(ActionEvent actionEvent) {

		if (nCertTyp < 2)
			claFSwiTo.startBrowserAndShowHelp(200);
		else
			claFSwiTo.startBrowserAndShowHelp(201);
	}

	/**
	 * Hides the dialog, which ends the modal setVisible(true) call in the caller, which then reads
	 * pnUsrDecs and the arrays. The parent frame must be a BackingSecu, because its SwitchTo
	 * object is fetched through that cast.
	 */
	private void closeEnterCertDialog() {
		((SwitchTo)(((BackingSecu)fParentFrame).getSwitchToClassObj())).m_add_event_time_now(true);

		try {
			setVisible(false);
		} catch (Exception excNDC) {
			System.out.println("EnterCertDlg: setVisible(false) exception = " + excNDC.toString() + ".");
		}
	}

	/**
	 * Only the key size scroll bar is handled.
	 */
	public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {

		if (adjustmentEvent.getSource() == JScrollBarKeySize)
			JScrollBarKeySize_AdjustmentValueChanged(adjustmentEvent);
	}

	/**
	 * For DSA the value is rounded to the nearest multiple of 64: 1100 + 31 = 1131, minus 1131 %
	 * 64 = 43, gives 1088. Setting it back fires one more event, which finds a multiple and takes
	 * the else branch.
	 */
	private void JScrollBarKeySize_AdjustmentValueChanged(AdjustmentEvent adjustmentEvent) {

		int  i = JScrollBarKeySize.getValue();
		if (nPubAlg == 2 && i % 64 != 0) {
			i += 31;
			nKeySize = i - (i % 64);
			JScrollBarKeySize.setValue(nKeySize);
		} else
			nKeySize = i;
		JTextFieldKeySize.setText(Integer.toString(nKeySize));
	}

	/**
	 * Dispatches item events by source, then calls m_add_event_time_now on the SwitchTo object.
	 */
	public void itemStateChanged(ItemEvent itemEvent) {

		Object    objCompork = itemEvent.getSource();

		if (objCompork == JComboBoxVersion)
			JComboBoxVersion_ItemStateChanged(itemEvent);
		else if (objCompork == JComboBoxPubAlgor)
			JComboBoxPubAlgor_ItemStateChanged(itemEvent);
		else if (objCompork == JComboBoxSignatType)
			JComboBoxSignatType_ItemStateChanged(itemEvent);
		else if (objCompork == JComboBoxCountry)
			JComboBoxCountry_ItemStateChanged(itemEvent);
		else if (objCompork == JComboBoxDuration)
			JComboBoxDuration_ItemStateChanged(itemEvent);
		else if (objCompork == JCkBxMayActCA)
			JCkBxMayActCA_ItemStateChanged(itemEvent);

		claFSwiTo.m_add_event_time_now(true);
	}

	/**
	 * Applies a version choice: requests are pinned to their single entry, and other types take
	 * the index as nVersion. V3 enables Configure and the CA checkbox except for DH, while V1 and
	 * V2 lock the checkbox on (off for DH) and disable Configure; m_update_extensions then
	 * recomputes the usage words.
	 */
	void JComboBoxVersion_ItemStateChanged(ItemEvent itemEvent) {
		int nVstIndx = JComboBoxVersion.getSelectedIndex();

		if (nCertTyp == 2)
			JComboBoxVersion.setSelectedIndex(0);
		else {
			if (nVstIndx >= 0 && nVstIndx <= 2)
				nVersion = nVstIndx;
			else {
				nVersion = 2;
				JComboBoxVersion.setSelectedIndex(2);
			}
			if (nVersion == 2) {
				if (nPubAlg == 1) {
					JCkBxMayActCA.setSelected(false);
					JCkBxMayActCA.setEnabled(false);
				} else
					JCkBxMayActCA.setEnabled(true);
				JBtnConfigExtensn.setEnabled(true);
			} else {
				if (nPubAlg == 1)
					JCkBxMayActCA.setSelected(false);
				else
					JCkBxMayActCA.setSelected(true);
				JCkBxMayActCA.setEnabled(false);
				JBtnConfigExtensn.setEnabled(false);
			}
		}

		m_update_extensions();

	}

	/**
	 * Rebuilds the signature list and key size for the new algorithm with the signature listener
	 * detached, updates the shown signature algorithm and nSigAlg for non-derived types, resets
	 * the CA checkbox and recomputes the key usages.
	 */
	void JComboBoxPubAlgor_ItemStateChanged(ItemEvent itemEvent) {

		Object selectedItem;

		updateSignatureTypeAndKeySize(true);

		if (nCertTyp != 1) { // cert request or root cert
			selectedItem = JComboBoxPubAlgor.getSelectedItem();
			JTextFieldSignatAlgor.setText(selectedItem.toString());
			// Keeping nSigAlg equal to nPubAlg makes a SHA-1 choice map to code 8 for DSA.
			nSigAlg = nPubAlg;
		}

		if (nCertTyp != 2) {
			if (nPubAlg == 1) {
				JCkBxMayActCA.setSelected(false);
				JCkBxMayActCA.setEnabled(false);
			} else {
				// A change of algorithm presets the checkbox on for RSA and DSA; it stays editable
				// only in V3.
				JCkBxMayActCA.setSelected(true);
				if (nVersion == 2)
					JCkBxMayActCA.setEnabled(true);
				else
					JCkBxMayActCA.setEnabled(false);
			}
		}

		m_update_extensions();
	}

	/**
	 * Maps the selected label back to nSigTyp. The SHA-1 label is padded with spaces, so it
	 * reaches the last branch, which picks 8 when the signer is DSA and 2 otherwise.
	 */
	private void JComboBoxSignatType_ItemStateChanged(ItemEvent itemEvent) {
		String  szSigAlg = JComboBoxSignatType.getSelectedItem().toString();

		if (szSigAlg.compareTo("SHA-256") == 0)
			nSigTyp  = 4;
		else if (szSigAlg.compareTo("SHA-512") == 0)
			nSigTyp  = 6;
		else if (szSigAlg.compareTo("MD5") == 0)
			nSigTyp  = 1;
		else if (szSigAlg.compareTo("MD2") == 0)
			nSigTyp  = 0;
		else if (szSigAlg.compareTo("RipeMD-160") == 0)
			nSigTyp  = 3;
		else { // SHA-1
			if (nSigAlg == 2)
				nSigTyp = 8;
			else
				nSigTyp  = 2;
		}
	}

	/**
	 * Looks up the two-letter prefix of the selected entry in the list. When nothing matches, it
	 * reselects the caller's original country, or the first entry, with its own listener detached
	 * so the reselection does not re-enter this handler.
	 */
	private void JComboBoxCountry_ItemStateChanged(ItemEvent itemEvent) {

		String szSeledCtry = JComboBoxCountry.getSelectedItem().toString().substring(0, 2);
		int i = -1;

		for (int j = 0; j < PaKo.szSelectCountries.length; j++) {
			if (PaKo.szSelectCountries[j].regionMatches(false, 0, szSeledCtry, 0, 2)) {
				i = j;
				break;
			}
		}
		if (i < 0) {
			int    nSelectCountryIndex = 0;
			String szMapThisCountry;
			// An original value that is null or shorter than two characters maps to the first list
			// entry.
			if (ppszSTexts[0][2] != null) {
				if (ppszSTexts[0][2].length() < 2)
					szMapThisCountry = PaKo.szSelectCountries[0].substring(0, 2);
				else if (ppszSTexts[0][2].length() == 2)
					szMapThisCountry = ppszSTexts[0][2];
				else
					szMapThisCountry = ppszSTexts[0][2].substring(0, 2);
			} else
				szMapThisCountry = PaKo.szSelectCountries[0].substring(0, 2);
			for (i = 0; i < PaKo.szSelectCountries.length; i++) {
				if (PaKo.szSelectCountries[i].regionMatches(false, 0, szMapThisCountry, 0, 2)) {
					nSelectCountryIndex = i;
					break;
				}
			}
			JComboBoxCountry.removeItemListener(this);
			JComboBoxCountry.setSelectedIndex(nSelectCountryIndex);
			JComboBoxCountry.addItemListener(this);
			return;
		}
	}

	/**
	 * Pulls an out-of-range selection back to one year.
	 */
	private void JComboBoxDuration_ItemStateChanged(ItemEvent itemEvent) {

		int i = JComboBoxDuration.getSelectedIndex();
		if (i < 0 || i >= 6) {
			JComboBoxDuration.setSelectedIndex(1);
		}
	}

	/**
	 * Mirrors the checkbox into the CA flag [4] and the may-act-as-CA bit of [5] at once, so the
	 * extensions dialog sees the current choice.
	 */
	private void JCkBxMayActCA_ItemStateChanged(ItemEvent itemEvent) {

		if (ppnIValues[0].length > 5) {
			if (itemEvent.getStateChange() == 1) { // 1 == ItemEvent.SELECTED
				ppnIValues[0][4] = 1;
				ppnIValues[0][5] |= 67108864; // may_act_as_CA
			} else {
				ppnIValues[0][4] = 0;
				ppnIValues[0][5] &= 67108864 ^ (int) 0xffffffff; // without may_act_as_CA
			}
		}
	}

	/**
	 * Validates the validity times (except for requests) and every text field. Only when all pass
	 * does it copy the strings, country code, version, algorithm, signature type, key size, CA
	 * settings and times into the caller's arrays; on the first failure it shows the matching
	 * message and returns false without writing them.
	 */
	private boolean getValuesAndCheckInput() {

		String[] pszStrings = new String[nStringArSize];
		String[] pszString  = new String[1];
		long[] plNoValBtTm  = new long[2];
		long[] plCurValTime = new long[1];
		String[][] ppszErrMsgs = new String[1][];
		ppszErrMsgs[0] = null;

		// Requests carry no validity period, so both times become 0 without any check.
		if (nCertTyp == 2) {
			plNoValBtTm[0] = 0;
			plNoValBtTm[1] = 0;
		} else {
			plCurValTime[0] = -1;
			if (!checkValidityField(JTxtFldValidityStarts, plCurValTime, ppszErrMsgs)) {
				// A parse result of exactly 0 gets message 1 (zero is no valid date); negative
				// results get message 2 with the parser's explanation lines.
				if (plCurValTime[0] == 0)
					showErrorMessage(1, null, JLabelValidityStarts, JTxtFldValidityStarts, null);
				else
					showErrorMessage(2, ppszErrMsgs[0], JLabelValidityStarts, JTxtFldValidityStarts, null);

				return false;
			}
			// Times are kept in whole seconds from here on, and the field is rewritten in the
			// canonical format so the user sees how the entry was read.
			plNoValBtTm[0] = plCurValTime[0] / 1000;
			String szValTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
															   plCurValTime[0],
															   nDateFormat, cDateSepChars);
			JTxtFldValidityStarts.setText(szValTime);
			//-------------------------------------------------------------------
			plCurValTime[0] = -1;
			// Reset to -1 so a leftover start value cannot be mistaken for the end field's result.
			if (!checkValidityField(JTxtFldValidityEnds, plCurValTime, ppszErrMsgs)) {
				if (plCurValTime[0] == 0)
					showErrorMessage(1, null, JLabelValidityEnds, JTxtFldValidityEnds, null);
				else
					showErrorMessage(2, ppszErrMsgs[0], JLabelValidityEnds, JTxtFldValidityEnds, null);

				return false;
			}
			plNoValBtTm[1] = plCurValTime[0] / 1000;
			szValTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
														 plCurValTime[0],
														 nDateFormat, cDateSepChars);
			JTxtFldValidityEnds.setText(szValTime);
			// now, to be valid, dates have to differ at least 30 days
			long    lCurTime = System.currentTimeMillis();
			// The current time is formatted and parsed again so it has the same precision as the
			// parsed entries, then turned into seconds.
			szValTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, lCurTime,
														 nDateFormat, cDateSepChars);
			lCurTime = clTFC.getUtcTimeFromString(fParentFrame, claFSwiTo, szValTime,
												  nDateFormat, cDateSepChars,
												  false, (String[][])null)
					   / 1000L;
			// A start in the future measures the 30 days (2,592,000 seconds) from the start,
			// otherwise from now. Example: a start of 1,000,000 and an end of 2,728,000 differ by
			// 1,728,000 seconds, which is 20 days, so message 3 is shown.
			if (plNoValBtTm[0] > lCurTime) {
				if (plNoValBtTm[1] - plNoValBtTm[0] < 30L * 86400L) {
					// A shorter span is accepted only for a derived certificate with signer bounds
					// whose signer end lies no more than 30 days after the reference time.
					if (nCertTyp != 1 // not subCA
					|| pplValTimes[0].length < 4) {
						showErrorMessage(3, null, JLabelValidityEnds, JTxtFldValidityEnds, null);
						return false;
					}
					if ((pplValTimes[0][3] / 1000L - plNoValBtTm[0]) > 30L * 86400L) {
						showErrorMessage(3, null, JLabelValidityEnds, JTxtFldValidityEnds, null);
						return false;
					}
				}
			} else {
				if (plNoValBtTm[1] - lCurTime < 30L * 86400L) {
					if (nCertTyp != 1 // not subCA
					|| pplValTimes[0].length < 4) {
						showErrorMessage(4, null, JLabelValidityEnds, JTxtFldValidityEnds, null);
						return false;
					}
					if ((pplValTimes[0][3] / 1000L - lCurTime) > 30L * 86400L) {
						showErrorMessage(4, null, JLabelValidityEnds, JTxtFldValidityEnds, null);
						return false;
					}
				}
			}

			// to be valid, also derived certificates must be
			// within the original certificates validity time
			if (nCertTyp == 1 && pplValTimes[0].length >= 4) {
				// A derived certificate must start no earlier and end no later than its signer's
				// validity, compared in seconds.
				if (plNoValBtTm[0] < (pplValTimes[0][2] / 1000L)) {
					showErrorMessage(5, null, JLabelValidityStarts, JTxtFldValidityStarts, null);
					return false;
				}
				if (plNoValBtTm[1] > (pplValTimes[0][3] / 1000L)) {
					showErrorMessage(6, null, JLabelValidityEnds, JTxtFldValidityEnds, null);
					return false;
				}
			}

		}

		//----------------------------------------------------------------------
		for (int i = 0; i < nStringArSize; i++) {
			// Stops at the first field whose length is outside its limits; the limits row is
			// passed on so the message can name them.
			pszString[0] = null;
			if (!checkTextField(ppcompStrFlds[i][1], ppnTxtFldsLimits[i][0], ppnTxtFldsLimits[i][1], pszString)) {
				showErrorMessage(8, null, ppcompStrFlds[i][0], ppcompStrFlds[i][1], ppnTxtFldsLimits[i]);
				return false;
			}
			// A null result comes only from index 2, whose slot stays null until the country code
			// is filled in next.
			if (pszString[0] != null)
				pszStrings[i] = new String(pszString[0]);
		}

		// The first two characters of the selected list entry are the country code.
		String szTheLostCntry = JComboBoxCountry.getSelectedItem().toString().substring(0, 2);
		pszStrings[2] = new String(szTheLostCntry);

		//----------------------------------------------------------------------
		for (int i = 0; i < nStringArSize; i++)
			ppszSTexts[0][i] = pszStrings[i];

		// These come from the working values as the handlers last set them, not from the widgets
		// directly.
		ppnIValues[0][0] = nVersion;
		ppnIValues[0][1] = nPubAlg;
		ppnIValues[0][2] = nSigTyp;
		ppnIValues[0][3] = nKeySize;

		//----------------------------------------------------------------------
		if (ppnIValues[0].length > 5) {
			// Final CA settings: RSA and DSA follow the checkbox, and an unchecked box clears the
			// may-act-as-CA bit except for root certificates; DH always clears it.
			if (nPubAlg == 0 || nPubAlg == 2) {
				if (JCkBxMayActCA.isSelected() == true) {
					ppnIValues[0][4] = 1;
					ppnIValues[0][5] |= 67108864;    // may_act_as_CA
				} else {
					ppnIValues[0][4] = 0;
					if (nCertTyp != 0)              // root certificate keeps it
						ppnIValues[0][5] &= 67108864 ^ (int) 0xffffffff;  // without may_act_as_CA
				}
			} else {
				ppnIValues[0][4] = 0;
				ppnIValues[0][5] &= 67108864 ^ (int) 0xffffffff; // without may_act_as_CA
			}
		}

		// Seconds are turned back into milliseconds, so any sub-second part of an entry is
		// dropped: 1,234,567 ms becomes 1,234,000.
		pplValTimes[0][0] = plNoValBtTm[0] * 1000;
		pplValTimes[0][1] = plNoValBtTm[1] * 1000;

		return true;
	}

	/**
	 * Parses a validity field in the dialog's date format. The result goes to plCurValTime[0] even
	 * on failure, so the caller can tell 0 from a negative error value, and parser messages go to
	 * ppszErrMsgs[0].
	 */
	private boolean checkValidityField(JTextField JTxtFld, long[] plCurValTime,
									   String[][] ppszErrMsgs) {

		String szTime = new String(JTxtFld.getText());
		long lCurTime = clTFC.getUtcTimeFromString(fParentFrame, claFSwiTo, szTime,
												   nDateFormat, cDateSepChars,
												   false, ppszErrMsgs);
		if (lCurTime <= 0) {
			if (plCurValTime != null)
				plCurValTime[0] = lCurTime;
			return false;
		}
		// this is a reasonable time
		if (plCurValTime != null)
			plCurValTime[0] = lCurTime;
		return true;
	}

	/**
	 * Accepts a null component as an absent field with a null result. Otherwise the component must
	 * be a JTextField whose text length lies within nMin to nMax inclusive; a 3-character common
	 * name fails the 4 to 64 limit. The accepted text is returned through pszString[0], and null
	 * on failure.
	 */
	private boolean checkTextField(JComponent JTxtFld, int nMin, int nMax, String[] pszString) {

		if (JTxtFld == null) {
			if (pszString != null)
				pszString[0] = null;
			return true;
		}

		String szDomTituName = new String(((JTextField)JTxtFld).getText());
		if (szDomTituName.length() >= nMin && szDomTituName.length() <= nMax) {
			if (pszString != null)
				pszString[0] = new String(szDomTituName);
			return true;
		}
		// the length is out of limits
		if (pszString != null)
			pszString[0] = null;
		return false;
	}

	/**
	* Shows a modal message for the given error and scrolls to the faulty field.<br>
	*
	* @param nError 1: the specified Date/Time value is zero.<br>
	*               2: Problem with the specified Date/Time value string.<br>
	*               3, 4: the validity duration is less than 30 days.<br>
	*               5, 6: the validity lies outside the originating certificate's validity.<br>
	*               8: Problem with the length of a text field value.<br>
	*               14, 15: start / end time outside the signer certificate's validity.<br>
	*               16: no usable start time for the "Set duration" button.<br>
	*/
	private void showErrorMessage(int nError, String[] pszErrMsg,
								  JComponent JonkLabel, JComponent JTxtFld,
								  int[] pnTxtFldsLimits) {

		// Message type 28 is passed to MsgShowDlg for every error except 16, which uses 29.
		int the_nMessageType = 28;
		String szLabel;
		if (JonkLabel != null)
			szLabel = ((JLabel)JonkLabel).getText();
		else
			szLabel = new String("unknown field");

		// Default lines, kept for codes without a case below.
		String[] pszErr = new String[2];
		pszErr[0] = "Security manager - undefined error: SNAFU.";
		pszErr[1] = "The enter data dialog failed.";
		String szTitle      = new String("Security Manager error");

		switch (nError) {
			case 1:
				pszErr = new String[5];
				pszErr[0] = "The value in the field \"" + szLabel + "\"";
				pszErr[1] = "was not properly specified !";
				pszErr[2] = "A problem encountered while";
				pszErr[3] = "converting date / time input.";
				pszErr[4] = "The value 0 (zero) is not a valid date!";
				szTitle = "Date/Time conversion error";
				break;
			case 2:
				{
					int nn = 0;
					if (pszErrMsg != null)
						nn = pszErrMsg.length;
					// The two fixed lines are followed by each parser message.
					pszErr = new String[2 + nn];

					pszErr[0] = "The value in the field \"" + szLabel + "\"";
					pszErr[1] = "was not properly specified !";
					for (int i = 0; i < nn; i++)
						pszErr[i + 2] = pszErrMsg[i];
					szTitle = "Date/Time conversion error";
				}
				break;
			case 3:
				pszErr = new String[3];
				pszErr[0] = "The validity duration described as the";
				pszErr[1] = "difference between \"Validity starts\" and";
				pszErr[2] = "\"Validity ends\" must not be less than 30 days.";
				szTitle = "Validity duration error";
				break;
			case 4:
				pszErr = new String[3];
				pszErr[0] = "The validity duration described as the";
				pszErr[1] = "difference between \"current time\" and";
				pszErr[2] = "\"Validity ends\" must not be less than 30 days.";
				szTitle = "Validity duration error";
				break;
			case 5:
				pszErr = new String[3];
				pszErr[0] = "The validity of the generated certificate";
				pszErr[1] = "can not start before the validity of the";
				pszErr[2] = "certificate from which it is originated.";
				szTitle = "Validity relation error";
				break;
			case 6:
				pszErr = new String[3];
				pszErr[0] = "The validity of the generated certificate";
				pszErr[1] = "can not end after the validity of the";
				pszErr[2] = "certificate from which it is originated.";
				szTitle = "Validity relation error";
				break;
			case 8: {
					// The limits line is shown only when a limits row with both a minimum and a
					// maximum is given.
					int nli = 0;
					if (pnTxtFldsLimits != null) {
						nli = pnTxtFldsLimits.length;
						if (nli < 2)
							nli = 0;
					}
					pszErr = new String[4];

					pszErr[0] = "The value in the field \"" + szLabel + "\"";
					pszErr[1] = "was not properly specified !";
					if (nli > 0) {
						pszErr[2] = "The size of this text should be within";
						String szMessage = "minimum " + Integer.toString(pnTxtFldsLimits[0]);
						szMessage += " and maximum " + Integer.toString(pnTxtFldsLimits[1]);
						szMessage += " characters.";
						pszErr[3] = szMessage;
					} else {
						pszErr[2] = "The size of this text should be";
						pszErr[3] = "within reasonable limits.";
					}
					szTitle = "Field size error";
				}
				break;
			case 14: {
					// Five lines, plus a sixth with the current time when a second argument is
					// present.
					int nj = 5;
					if (pszErrMsg != null && pszErrMsg.length >= 2
						&& pszErrMsg[1] != null)
						nj++;
					pszErr = new String[nj];

					pszErr[0] = "The validity of the generated certificate can not start";
					pszErr[1] = "before the validity of the certificate it shall be signed with.";
					if (pszErrMsg != null && pszErrMsg.length >= 1 && pszErrMsg[0] != null)
						pszErr[2] = "Earliest possible start time: " + pszErrMsg[0] + ".";
					else
						pszErr[2] = "Check the validity of the signer certificate.";
					pszErr[3] = "The value in the field \"" + szLabel + "\"";
					pszErr[4] = "will not be overwritten !";
					if (pszErrMsg != null && pszErrMsg.length >= 2 && pszErrMsg[1] != null)
						pszErr[5] = "Current date on your system: " + pszErrMsg[1] + ".";
					szTitle = "Validity relation error";
				}
				break;
			case 15: {
					pszErr = new String[5];

					pszErr[0] = "The validity of the generated certificate can not end";
					pszErr[1] = "after the validity of the certificate it shall be signed with.";
					// Callers that pass a non-null array must put the latest end time in its first
					// element.
					if (pszErrMsg != null)
						pszErr[2] = "Latest possible end time: " + pszErrMsg[0] + ".";
					else
						pszErr[2] = "Check the validity of the signer certificate.";
					pszErr[3] = "The value in the field \"" + szLabel + "\"";
					pszErr[4] = "will not be overwritten !";
					szTitle = "Validity relation error";
				}
				break;
			case 16: {
					int nn = 0;
					if (pszErrMsg != null)
						nn = pszErrMsg.length;
					// Two fixed lines, then the parser messages, then two lines explaining the Set
					// duration button.
					pszErr = new String[4 + nn];

					pszErr[0] = "The value in the field \"" + szLabel + "\"";
					pszErr[1] = "was not properly specified !";
					int nj = 0;
					for (nj = 0; nj < nn; nj++)
						pszErr[nj + 2] = pszErrMsg[nj];
					pszErr[nj + 2] = "Please enter a reasonable validity time";
					pszErr[nj + 3] = "to make the \"Set duration\" button work.";
					the_nMessageType = 29;
					szTitle = "Date/Time conversion error";
				}
				break;
			default:
				break;
		}

		// Each line is wrapped in its own one-element String array, and the array of these lines
		// is what MsgShowDlg receives as its message.
		Object[][] ppszMessages = new Object[1][];
		ppszMessages[0] = new Object[pszErr.length];
		for (int i = 0; i < pszErr.length; i++) {
			String[] xpsz = new String[1];
			xpsz[0] = pszErr[i];
			ppszMessages[0][i] = (Object)xpsz;
		}

		String[] pszButtons = new String[1];
		pszButtons[0] = new String("Ok");
		int[] pnUsrDecs = new int[1];
		pnUsrDecs[0] = -1;

		// The message is shown modally, so the scrolling below happens only after the user has
		// dismissed it.
		try {
			MsgShowDlg msgsDlg = new MsgShowDlg(fParentFrame, claFSwiTo, szTitle, (Object[])ppszMessages[0],
												false, pszButtons, the_nMessageType, pnUsrDecs);
			msgsDlg.setModal(true);
			msgsDlg.setVisible(true);
		} catch (Exception excNDC) {
			System.out.println("EnterCertDlg: MsgShowDlg exception = " + excNDC.toString() + ".");
		}

		// Scrolls the grid so the faulty field sits about two field heights below the top edge,
		// clamped to the scrollable range: a field at y 400 that is 20 high targets 360, and a
		// 900-high panel in a 600-high pane limits this to 300. This needs JScrlPaneECD, which
		// exists only in the entry layout.
		if (JTxtFld != null) {
			EnterCertDlg.this.requestFocus();
			JViewport jViewport = JScrlPaneECD.getViewport();
			Point     ptNewPoint = jViewport.getViewPosition();
			Rectangle rectECD = JPnlECD.getBounds(null);
			Rectangle rectSPn = JScrlPaneECD.getBounds(null);
			Rectangle rectTxt = JTxtFld.getBounds(null);
			int nPosDiff = rectTxt.y - rectTxt.height * 2;
			if (nPosDiff < 0)
				nPosDiff = 0;
			nPosDiff = Math.min(nPosDiff, rectECD.height - rectSPn.height);
			ptNewPoint.setLocation(ptNewPoint.x, nPosDiff);
			jViewport.setViewPosition(ptNewPoint);
			JTxtFld.requestFocus();
		}
	}

	/**
	 * Only buttons and the CA checkbox get Enter handling here; text fields and combo boxes are
	 * left to keyReleased.
	 */
	public void keyPressed(KeyEvent keyEvent) {

		Object objActSrc = keyEvent.getSource();

		if (objActSrc == JButtonOK ||
			objActSrc == JButtonReset ||
			objActSrc == JButtonCancel ||
			objActSrc == JButtonHelp ||
			objActSrc == JBtnCurrentDate ||
			objActSrc == JBtnCurDateMidn ||
			objActSrc == JBtnCurDateNoon ||
			objActSrc == JBtnSetDuration ||
			objActSrc == JBtnConfigExtensn ||
			objActSrc == JCkBxMayActCA)
			EnterCertDlg_keyPressed(keyEvent);
	}

	/**
	 * Every listened component passes key releases on, so Escape works from any of them.
	 */
	public void keyReleased(KeyEvent keyEvent) {
		EnterCertDlg_keyReleased(keyEvent);
	}

	/**
	 * Typing calls m_add_event_time_now on the SwitchTo object.
	 */
	public void keyTyped(KeyEvent keyEvent) {
		claFSwiTo.m_add_event_time_now(true);
	}

	/**
	 * Enter on a focused button runs the same handler as a click, and on the enabled checkbox
	 * toggles it, which fires the item event that updates the CA settings; the event is consumed
	 * so the component does not act on it as well.
	 */
	private void EnterCertDlg_keyPressed(KeyEvent keyEvent) {

		Object objActSrc = keyEvent.getSource();
		if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER
			&& (objActSrc instanceof JButton || objActSrc instanceof JCheckBox)) {
			ActionEvent actionEvent = new ActionEvent(keyEvent.getSource(), ActionEvent.ACTION_FIRST,
													  keyEvent.toString());
			if (objActSrc == JButtonOK)
				JButtonOK_actionPerformed(actionEvent);
			else if (objActSrc == JButtonReset)
				JButtonReset_actionPerformed(actionEvent);
			else if (objActSrc == JButtonCancel)
				JButtonCancel_actionPerformed(actionEvent);
			else if (objActSrc == JButtonHelp)
				JButtonHelp_actionPerformed(actionEvent);
			else if (objActSrc == JBtnCurrentDate)
				JBtnCurrentDate_actionPerformed(actionEvent);
			else if (objActSrc == JBtnCurDateMidn)
				JBtnCurDateMidn_actionPerformed(actionEvent);
			else if (objActSrc == JBtnCurDateNoon)
				JBtnCurDateNoon_actionPerformed(actionEvent);
			else if (objActSrc == JBtnSetDuration)
				JBtnSetDuration_actionPerformed(actionEvent);
			else if (objActSrc == JBtnConfigExtensn)
				JBtnConfigExtensn_actionPerformed(actionEvent);
			else if (objActSrc == JCkBxMayActCA) {
				if (JCkBxMayActCA.isEnabled() == true) {
					if (JCkBxMayActCA.isSelected() == true)
						JCkBxMayActCA.setSelected(false);
					else
						JCkBxMayActCA.setSelected(true);
				}
			}
			keyEvent.consume();
		}
	}

	private void EnterCertDlg_keyReleased(KeyEvent keyEvent) {

		Object objActSrc = keyEvent.getSource();
		int key = keyEvent.getKeyCode();

		// Escape released over any listened component cancels the dialog. Left and right arrows
		// move focus along Next, Reset, Cancel and Help, and Enter released on any other component
		// moves focus to Next instead of submitting.
		if (key == KeyEvent.VK_ESCAPE) {
			ActionEvent actionEvent = new ActionEvent(keyEvent.getSource(), ActionEvent.ACTION_FIRST,
													  keyEvent.toString());
			JButtonCancel_actionPerformed(actionEvent);
			keyEvent.consume();
		} else if (objActSrc == JButtonOK) {
			if (key == KeyEvent.VK_RIGHT)
				JButtonReset.requestFocus();
		} else if (objActSrc == JButtonReset) {
			if (key == KeyEvent.VK_LEFT)
				JButtonOK.requestFocus();
			else if (key == KeyEvent.VK_RIGHT)
				JButtonCancel.requestFocus();
		} else if (objActSrc == JButtonCancel) {
			if (key == KeyEvent.VK_LEFT)
				JButtonReset.requestFocus();
			else if (key == KeyEvent.VK_RIGHT)
				JButtonHelp.requestFocus();
		} else if (objActSrc == JButtonHelp) {
			if (key == KeyEvent.VK_LEFT)
				JButtonCancel.requestFocus();
		} else if (key == KeyEvent.VK_ENTER)
			JButtonOK.requestFocus();
	}

	public void mouseDragged(MouseEvent mouseEvent) {}

	/**
	 * Passes the component size and its centre point, obtained by halving width and height, to
	 * FocPaDlg.m_check_mouse_event; when that returns true, it calls m_add_event_time_now with
	 * false, unlike the true used by the other handlers.
	 */
	public void mouseMoved(MouseEvent mouseEvent) {

		Object objActSrc = mouseEvent.getSource();
		if (objActSrc instanceof Component) {
			Dimension dimComp = ((Component)objActSrc).getSize();

			if (FocPaDlg.m_check_mouse_event(mouseEvent, dimComp, dimComp.width >>> 1, dimComp.height >>> 1))
				claFSwiTo.m_add_event_time_now(false);
		}
	}

	/**
	 * Reaches the SwitchTo object through the parent frame, as closeEnterCertDialog does, rather
	 * than through claFSwiTo.
	 */
	public void focusLost(FocusEvent focusEvent)  {
		((SwitchTo)(((BackingSecu)fParentFrame).getSwitchToClassObj())).m_add_event_time_now(true);
	}
	public void focusGained(FocusEvent focusEvent) {}

}
