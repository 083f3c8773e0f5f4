/*
 * Edits the default values of a default properties file in a modal dialog and, through a static
 * method, creates such a file. The constructor builds the controls and then fills them from the
 * caller's slot array, showing ISO 8601 validity times in the user's date format. OK validates
 * every field, writes the slot array back and stores ACTION_OVERWRITE; Cancel, Escape and closing
 * the window leave the array untouched. The Select button loads the server certificate database
 * through InpFiLoader and lists the signing certificates supplied by the parent frame.
 * createNewDefaultPropertiesFile runs the dialog in create mode, resolves a clash with an existing
 * file name, and writes the slots to an XML file through pnSlotToValue.
 */
package hob.ssl.cege;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.semg.CertGen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog to create (mode 0) or edit (mode 1) the contents of a default properties file:
 * the default certificate parameters of the clients, the input files (server certificate
 * database and client configuration to sign with, and their optional partners), the signing
 * server certificate and the password settings.
 * <br>The values are exchanged in ppszDefInpFiChoice[0][slot] (slot 0..6 = values 12..18,
 * 8..11 = 24..27, 13 = 29, 14 = 31, 15 = 32; slot 2 = value 14, a free description). Validity
 * times are kept in ISO 8601 and shown in the user's date format.
 * <br>pnDialogReturnValue[0]: 1 = save (OK), -41 Cancel, -42 window closed.
 */
public class SpecMastFileDlg extends JDialog implements ActionListener, KeyListener, WindowListener {

	/**
	 * The result OK stores; createNewDefaultPropertiesFile treats any other result as a cancel.
	 */
	public static final int ACTION_OVERWRITE = 1;

	/** slot of the edit array -> value index of the default properties file */
	static final int[][] pnSlotToValue = {
		{0, 12}, {1, 13}, {2, 14}, {3, 15}, {4, 16}, {5, 17}, {6, 18},
		{8, 24}, {9, 25}, {10, 26}, {11, 27}, {13, 29}, {14, 31}, {15, 32} };

	/**
	 * The fixed choices of the version, algorithm, signature and key size combos; selectCombo
	 * picks among them when filling.
	 */
	static final String[] pszVersions = {"V1", "V2", "V3"};
	static final String[] pszAlgors = {"RSA", "DSA"};
	static final String[] pszSignatures = {"SHA1", "MD5", "RipeMD", "MD2"};
	static final String[] pszKeySizes = {"1024", "1536", "2048", "3072"};

	/**
	 * Set by the first addNotify so the insets are added to the dialog size only once.
	 */
	boolean frameSizeAdjusted = false;
	JLabel JLblFileName = new JLabel();
	JTextField JTxtFldFileName = new JTextField();
	JLabel JLblDescr = new JLabel();
	JTextField JTxtFldDescr = new JTextField();
	JPanel JPnlCert = new JPanel();
	JLabel JLblVersion = new JLabel();
	JComboBox<String> JCmbVersion = new JComboBox<String>(pszVersions);
	JLabel JLblAlgor = new JLabel();
	JComboBox<String> JCmbAlgor = new JComboBox<String>(pszAlgors);
	JLabel JLblSignat = new JLabel();
	JComboBox<String> JCmbSignat = new JComboBox<String>(pszSignatures);
	JLabel JLblKeySize = new JLabel();
	JComboBox<String> JCmbKeySize = new JComboBox<String>(pszKeySizes);
	JLabel JLblValFrom = new JLabel();
	JTextField JTxtFldValFrom = new JTextField();
	JLabel JLblValTo = new JLabel();
	JTextField JTxtFldValTo = new JTextField();
	JLabel JLblTimeFmt = new JLabel();
	JPanel JPnlFiles = new JPanel();
	/**
	 * Four input file rows; row i is shown from and saved to slot 8 + i, and is treated as
	 * InpFiLoader slot i for texts and checks.
	 */
	JLabel[] JLblInpFi = new JLabel[4];
	JTextField[] JTxtFldInpFi = new JTextField[4];
	JButton[] JBtnInpFi = new JButton[4];
	JLabel JLblSrvCert = new JLabel();
	JComboBox<String> JCmbSrvCert = new JComboBox<String>();
	JButton JBtnSrvCert = new JButton();
	JLabel JLblSrvCertInfo = new JLabel();
	JLabel JLblPwdLen = new JLabel();
	JTextField JTxtFldPwdLen = new JTextField();
	JCheckBox JChkPwdFile = new JCheckBox();
	JPanel JPnlBtns = new JPanel();
	JButton JBtnOk = new JButton();
	JButton JBtnCncl = new JButton();
	JButton JBtnHelp = new JButton();
	BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

	protected CertGen fParentFrame;
	private SwitchTo claFSwiTo;
	private int nMode;
	private String[] pszSaveName;
	private String[][] ppszDefInpFiChoice;
	private int[] pnDialogReturnValue;
	private TimeFmtConv clTFC;
	private int nDateFormat;
	private char[] cDateSepChars;
	private char[] cIsoSepChars;
	/** the validity as shown at the start, and the ISO values it came from */
	private String[] pszShownTimes = new String[2];
	/**
	 * An entry becomes null when its slot was empty or could not be parsed; getIsoTime then always
	 * builds a new ISO string.
	 */
	private String[] pszIsoTimes = new String[2];
	/**
	 * Filled only by selectServerCert, so until then a typed or preset server name shows no
	 * certificate information.
	 */
	private ciret[] pciSrvCerts;

	/**
	 * Edit (nMode 1) or create (nMode 0) dialog. In create mode pszSaveName[0] receives the name of
	 * the new file (with the .dhxml ending).
	 */
	public SpecMastFileDlg(CertGen fParentFrame, SwitchTo claFSwiTo, String[] pszSaveName, int nMode,
			String szSelectedDefFi, String[][] ppszDefInpFiChoice, int[] pnDialogReturnValue) {
		super(fParentFrame);
		this.fParentFrame = fParentFrame;
		this.claFSwiTo = claFSwiTo;
		this.pszSaveName = pszSaveName;
		this.nMode = nMode;
		this.ppszDefInpFiChoice = ppszDefInpFiChoice;
		this.pnDialogReturnValue = pnDialogReturnValue;
		// Preset to the window-closed result, so any way of leaving other than OK or Cancel
		// reports -42.
		if (pnDialogReturnValue != null)
			pnDialogReturnValue[0] = -42;
		clTFC = new TimeFmtConv();
		nDateFormat = fParentFrame.nDateFormat;
		cDateSepChars = fParentFrame.cDateSepChars;
		// The ISO separators are used to parse slots 5 and 6 and, in getIsoTime, to write them
		// back.
		cIsoSepChars = TimeFmtConv.getISO8601SeparChars();

		setModal(true);
		if (nMode == 1)
			setTitle("Edit default properties file " + ((szSelectedDefFi == null) ? "" : szSelectedDefFi));
		else
			setTitle("New default properties file");
		getContentPane().setLayout(new GridBagLayout());
		setSize(600, 560);
		setVisible(false);
		// Must come before fillFromChoice, because the input file rows that fillFromChoice fills
		// are created in initComponents.
		initComponents();
		fillFromChoice();

		// Listeners are added after filling, so the initial selections in the combos fire no
		// actionPerformed.
		addWindowListener(this);
		JBtnOk.addActionListener(this);
		JBtnCncl.addActionListener(this);
		JBtnHelp.addActionListener(this);
		JBtnSrvCert.addActionListener(this);
		JCmbSrvCert.addActionListener(this);
		for (int i = 0; i < 4; i++)
			JBtnInpFi[i].addActionListener(this);
		JBtnOk.addKeyListener(this);
		JBtnCncl.addKeyListener(this);
		JBtnHelp.addKeyListener(this);
	}

	/**
	 * Labels sit in their own column with weight 0 and no fill, so the fields beside them take the
	 * extra width.
	 */
	private void addLabel(java.awt.Container cnt, JLabel jl, String szText, int x, int y) {
		jl.setRequestFocusEnabled(false);
		jl.setText(szText);
		jl.setForeground(Color.black);
		jl.setFont(new Font("Dialog", 0, 12));
		cnt.add(jl, new GridBagConstraintsHOB(x, y, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 8, 3, 6), 0, 0));
	}

	/**
	 * Fields stretch horizontally with weight 1 over w grid columns.
	 */
	private void addField(java.awt.Container cnt, Component cmp, int x, int y, int w) {
		cmp.setFont(new Font("Dialog", 0, 12));
		cnt.add(cmp, new GridBagConstraintsHOB(x, y, w, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 8), 0, 0));
	}

	/**
	 * A mnemonic of 0 is skipped, which the browse buttons use.
	 */
	private void initButton(JButton jb, String szText, int nMnemo) {
		jb.setText(szText);
		jb.setActionCommand(szText.trim());
		jb.setOpaque(false);
		if (nMnemo != 0)
			jb.setMnemonic(nMnemo);
		jb.setBorder(bevelBorder1);
		jb.setForeground(Color.black);
		jb.setFont(new Font("Dialog", 1, 12));
	}

	private void initComponents() {
		int nRow = 0;
		// The file name row exists only in create mode; in edit mode the description takes grid
		// row 0.
		if (nMode != 1) {
			addLabel(getContentPane(), JLblFileName, "File name (.dhxml):", 0, nRow);
			addField(getContentPane(), JTxtFldFileName, 1, nRow, 2);
			nRow++;
		}
		addLabel(getContentPane(), JLblDescr, "Description:", 0, nRow);
		addField(getContentPane(), JTxtFldDescr, 1, nRow, 2);
		nRow++;

		// default certificate parameters of the clients
		JPnlCert.setLayout(new GridBagLayout());
		JPnlCert.setBorder(new TitledBorder(new EtchedBorder(), "Client certificate defaults"));
		addLabel(JPnlCert, JLblVersion, "Version:", 0, 0);
		addField(JPnlCert, JCmbVersion, 1, 0, 1);
		addLabel(JPnlCert, JLblAlgor, "Public key algorithm:", 2, 0);
		addField(JPnlCert, JCmbAlgor, 3, 0, 1);
		addLabel(JPnlCert, JLblSignat, "Signature algorithm:", 0, 1);
		addField(JPnlCert, JCmbSignat, 1, 1, 1);
		addLabel(JPnlCert, JLblKeySize, "Key size (bits):", 2, 1);
		// Editable so key sizes outside the list can be typed; OK checks that the text is a
		// positive number.
		JCmbKeySize.setEditable(true);
		addField(JPnlCert, JCmbKeySize, 3, 1, 1);
		addLabel(JPnlCert, JLblValFrom, "Valid from:", 0, 2);
		addField(JPnlCert, JTxtFldValFrom, 1, 2, 1);
		addLabel(JPnlCert, JLblValTo, "Valid to:", 2, 2);
		addField(JPnlCert, JTxtFldValTo, 3, 2, 1);
		String szFmt;
		// Any exception while describing the date format leaves the hint label blank instead of
		// failing the dialog.
		try {
			szFmt = clTFC.getDateFormatDescription(nDateFormat, cDateSepChars);
		} catch (Exception exfmt) {
			szFmt = null;
		}
		JLblTimeFmt.setRequestFocusEnabled(false);
		JLblTimeFmt.setText((szFmt == null) ? " " : "The time format is " + szFmt);
		JLblTimeFmt.setForeground(Color.black);
		JLblTimeFmt.setFont(new Font("Dialog", 0, 11));
		JPnlCert.add(JLblTimeFmt, new GridBagConstraintsHOB(0, 3, 4, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 3, 8), 0, 0));
		getContentPane().add(JPnlCert, new GridBagConstraintsHOB(0, nRow, 3, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 8, 4, 8), 0, 0));
		nRow++;

		// input files: server configuration, server cdb, client configuration, client cdb
		JPnlFiles.setLayout(new GridBagLayout());
		JPnlFiles.setBorder(new TitledBorder(new EtchedBorder(), "Input files"));
		String[] pszLabels = {"Server configuration (optional):", "Server certificate database:",
			"Client configuration:", "Client certificate database (optional):"};
		for (int i = 0; i < 4; i++) {
			JLblInpFi[i] = new JLabel();
			JTxtFldInpFi[i] = new JTextField();
			JBtnInpFi[i] = new JButton();
			addLabel(JPnlFiles, JLblInpFi[i], pszLabels[i], 0, i);
			addField(JPnlFiles, JTxtFldInpFi[i], 1, i, 1);
			initButton(JBtnInpFi[i], " ... ", 0);
			// The browse tooltip uses InpFiLoader.pszSlotText[i], so the order of the labels above
			// must follow the InpFiLoader slot order.
			JBtnInpFi[i].setToolTipText("Browse for the " + InpFiLoader.pszSlotText[i]);
			JPnlFiles.add(JBtnInpFi[i], new GridBagConstraintsHOB(2, i, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 0, 3, 8), 6, 1));
		}
		addLabel(JPnlFiles, JLblSrvCert, "Server certificate:", 0, 4);
		// Editable so a server certificate name can be typed without loading the database.
		JCmbSrvCert.setEditable(true);
		addField(JPnlFiles, JCmbSrvCert, 1, 4, 1);
		initButton(JBtnSrvCert, "Select...", KeyEvent.VK_S);
		JBtnSrvCert.setToolTipText("List the usable certificates of the server certificate database");
		JPnlFiles.add(JBtnSrvCert, new GridBagConstraintsHOB(2, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 0, 3, 8), 6, 1));
		JLblSrvCertInfo.setText(" ");
		JLblSrvCertInfo.setFont(new Font("Dialog", 0, 11));
		JPnlFiles.add(JLblSrvCertInfo, new GridBagConstraintsHOB(1, 5, 2, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 8), 0, 0));
		getContentPane().add(JPnlFiles, new GridBagConstraintsHOB(0, nRow, 3, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 8), 0, 0));
		nRow++;

		addLabel(getContentPane(), JLblPwdLen, "Length of generated passwords:", 0, nRow);
		addField(getContentPane(), JTxtFldPwdLen, 1, nRow, 1);
		JChkPwdFile.setText("Write a password file for each client");
		JChkPwdFile.setFont(new Font("Dialog", 0, 12));
		getContentPane().add(JChkPwdFile, new GridBagConstraintsHOB(2, nRow, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 8, 3, 8), 0, 0));
		nRow++;

		JPnlBtns.setOpaque(false);
		JPnlBtns.setLayout(new GridBagLayout());
		getContentPane().add(JPnlBtns, new GridBagConstraintsHOB(0, nRow, 3, 1, 1.0, 1.0
			,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(12, 18, 12, 18), 0, 0));
		initButton(JBtnOk, " OK ", KeyEvent.VK_O);
		JPnlBtns.add(JBtnOk, new GridBagConstraintsHOB(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 18, 0, 8), 50, 9));
		initButton(JBtnCncl, "Cancel", KeyEvent.VK_C);
		JPnlBtns.add(JBtnCncl, new GridBagConstraintsHOB(1, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 36, 9));
		initButton(JBtnHelp, "Help", KeyEvent.VK_H);
		JPnlBtns.add(JBtnHelp, new GridBagConstraintsHOB(2, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 18), 50, 9));
	}

	/**
	 * Returns "" for a missing array, a missing row or a null slot, so the fill code never sees
	 * null; nSlot itself must be in range, and the static entry checks for at least 16 slots.
	 */
	private String getSlot(int nSlot) {
		if ((ppszDefInpFiChoice == null) || (ppszDefInpFiChoice[0] == null) || (ppszDefInpFiChoice[0][nSlot] == null))
			return "";
		return ppszDefInpFiChoice[0][nSlot];
	}

	/**
	 * Picks the first list entry equal to szValue, ignoring case if asked; otherwise an editable
	 * combo shows szValue itself when it is not empty, else the default is selected. For example
	 * "4096" stays in the key size combo, "v2" selects "V2", and "rsa" in the case-sensitive
	 * algorithm combo falls back to "RSA".
	 */
	private static void selectCombo(JComboBox<String> jcb, String szValue, String szDefault, boolean bIgnoreCase) {
		for (int i = 0; i < jcb.getItemCount(); i++) {
			String szItem = jcb.getItemAt(i);
			if (bIgnoreCase ? szItem.equalsIgnoreCase(szValue) : szItem.equals(szValue)) {
				jcb.setSelectedIndex(i);
				return;
			}
		}
		if (jcb.isEditable() && (szValue.length() > 0))
			jcb.setSelectedItem(szValue);
		else
			jcb.setSelectedItem(szDefault);
	}

	/**
	 * Shows the values of the edit array; empty ones get the defaults of a new file.
	 */
	private void fillFromChoice() {
		JTxtFldDescr.setText(getSlot(2));
		selectCombo(JCmbVersion, getSlot(0), "V3", true);
		selectCombo(JCmbAlgor, getSlot(1), "RSA", false);
		selectCombo(JCmbSignat, getSlot(3), "SHA1", true);
		selectCombo(JCmbKeySize, getSlot(4), "2048", false);

		// An empty or unparsable time is replaced by now for the start and now plus 365 days
		// (31,536,000,000 ms) for the end, and its ISO value is dropped so OK converts the shown
		// text.
		long lNow = System.currentTimeMillis();
		for (int i = 0; i < 2; i++) {
			pszIsoTimes[i] = getSlot(5 + i);
			long lTime = -1;
			if (pszIsoTimes[i].length() > 0)
				lTime = TimeFmtConv.getUtcTimeFromStringISO8601(fParentFrame, claFSwiTo, pszIsoTimes[i],
					cIsoSepChars, false, new String[1][]);
			if (lTime <= 0) {
				pszIsoTimes[i] = null;
				lTime = (i == 0) ? lNow : lNow + 365L * 24L * 3600000L;
			}
			pszShownTimes[i] = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, lTime, nDateFormat, cDateSepChars);
			((i == 0) ? JTxtFldValFrom : JTxtFldValTo).setText(pszShownTimes[i]);
		}

		for (int i = 0; i < 4; i++)
			JTxtFldInpFi[i].setText(getSlot(8 + i));
		// The stored name is only set when present; the combo is still empty here, so it shows as
		// edited text.
		if (getSlot(14).length() > 0)
			JCmbSrvCert.setSelectedItem(getSlot(14));
		// The checkbox is on only when slot 13 starts with "1"; OK writes back "1" or "0".
		JChkPwdFile.setSelected(getSlot(13).startsWith("1"));
		// An empty password length slot shows 8.
		JTxtFldPwdLen.setText((getSlot(15).length() > 0) ? getSlot(15) : "8");
	}

	/**
	 * The focus request comes before the dialog is shown, so the first editable field, the file
	 * name in create mode or the description in edit mode, gets the focus when the window opens.
	 */
	public void setVisible(boolean b) {
		if (b) {
			if (nMode != 1)
				JTxtFldFileName.requestFocus();
			else
				JTxtFldDescr.requestFocus();
		}
		super.setVisible(b);
	}

	/**
	 * The size is taken before super.addNotify, then widened by the insets so 600 x 560 becomes
	 * the inner area, and the dialog is centred on the parent.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		SwitchTo.centerCompToComp(this, fParentFrame);
	}

	/**
	 * Stores the result, then hides the dialog, which ends the caller's modal setVisible(true).
	 */
	private void shutdown(int nResult) {
		if (pnDialogReturnValue != null)
			pnDialogReturnValue[0] = nResult;
		try {
			setVisible(false);
		} catch (Exception e) {
			System.out.println("SpecMastFileDlg: setVisible(false) exception = " + e.toString() + ".");
		}
	}

	/**
	 * Shows each string on its own message line with a single OK button; the choice is not used
	 * and exceptions are only printed.
	 */
	private void showInfo(String[] pszLines) {
		Object[] pobjMsg = new Object[pszLines.length];
		for (int i = 0; i < pszLines.length; i++)
			pobjMsg[i] = new String[] { pszLines[i] };
		int[] pnChoice = new int[1];
		try {
			MsgShowDlg dlgMsg = new MsgShowDlg(fParentFrame, claFSwiTo, getTitle(), pobjMsg, false,
				new String[] { "OK" }, 28, pnChoice);
			dlgMsg.setModal(true);
			dlgMsg.setVisible(true);
		} catch (Exception exmsg) {
			System.out.println("SpecMastFileDlg: exception on MsgShowDlg = " + exmsg.toString() + ".");
		}
	}

	/**
	 * Converts a shown validity time back to ISO 8601; an unchanged text keeps the value read.
	 * Returns null for an invalid time (after a message), lTimeOut[0] gets the time.
	 */
	private String getIsoTime(int i, long[] lTimeOut) {
		// Parses the shown text in the user's date format; an error text from the parser is shown
		// if it gives one, otherwise a generic message.
		String szShown = ((i == 0) ? JTxtFldValFrom : JTxtFldValTo).getText().trim();
		String[][] ppszErr = new String[1][];
		long lTime = clTFC.getUtcTimeFromString(fParentFrame, claFSwiTo, szShown, nDateFormat, cDateSepChars,
			false, ppszErr);
		if (lTime <= 0) {
			if ((ppszErr[0] != null) && (ppszErr[0].length > 0))
				showInfo(ppszErr[0]);
			else
				showInfo(new String[] { "The time '" + szShown + "' is not valid." });
			return null;
		}
		lTimeOut[0] = lTime;
		// When the text still equals what was shown at the start, the original ISO string is
		// returned, so saving without edits keeps the stored value exactly as read.
		if ((pszIsoTimes[i] != null) && szShown.equals(pszShownTimes[i]))
			return pszIsoTimes[i];
		return TimeFmtConv.getStringFromUtcTimeISO8601(fParentFrame, claFSwiTo, lTime, cIsoSepChars);
	}

	private void JBtnOk_actionPerformed() {
		String szName = null;
		if (nMode != 1) {
			// Only create mode has a file name; checkDefFileName returns null for a name it
			// rejects.
			szName = SaveNameDlg.checkDefFileName(JTxtFldFileName.getText());
			if (szName == null) {
				showInfo(new String[] { "Please enter a valid name for the default properties file." });
				return;
			}
		}
		// The key size must parse as an int above 0, so "0", "-5" and "abc" are all rejected.
		String szKeySize = String.valueOf(JCmbKeySize.getSelectedItem()).trim();
		try {
			if (Integer.parseInt(szKeySize) <= 0)
				throw new NumberFormatException();
		} catch (NumberFormatException exnf) {
			showInfo(new String[] { "The key size must be a positive number." });
			return;
		}
		long[] lFrom = new long[1];
		long[] lTo = new long[1];
		// The start is checked first; each failing time has already shown its own message.
		String szIsoFrom = getIsoTime(0, lFrom);
		if (szIsoFrom == null)
			return;
		String szIsoTo = getIsoTime(1, lTo);
		if (szIsoTo == null)
			return;
		// An end equal to the start is rejected as well.
		if (lTo[0] <= lFrom[0]) {
			showInfo(new String[] { "The end of validity must be after its begin." });
			return;
		}
		for (int i = 0; i < 4; i++) {
			String szPath = JTxtFldInpFi[i].getText().trim();
			// The server certificate database and the client configuration are required; the two
			// optional files are checked only when a path is entered.
			boolean bRequired = (i == InpFiLoader.SLOT_SERVER_CDB) || (i == InpFiLoader.SLOT_CLIENT_CFG);
			if ((szPath.length() == 0) && bRequired) {
				showInfo(new String[] { "Please select the " + InpFiLoader.pszSlotText[i] + "." });
				return;
			}
			if ((szPath.length() > 0) && !new File(szPath).isFile()) {
				showInfo(new String[] { "The " + InpFiLoader.pszSlotText[i] + " does not exist:", szPath });
				return;
			}
		}
		// Of the editable combo, this is the listed or the typed name.
		Object objCN = JCmbSrvCert.getSelectedItem();
		String szCN = (objCN == null) ? "" : objCN.toString().trim();
		if (szCN.length() == 0) {
			showInfo(new String[] { "Please enter or select the server certificate that signs the clients." });
			return;
		}
		String szPwdLen = JTxtFldPwdLen.getText().trim();
		try {
			// Anything below 3 or not a number is rejected; "2" and "eight" both fail.
			if (Integer.parseInt(szPwdLen) < 3)
				throw new NumberFormatException();
		} catch (NumberFormatException exnf) {
			showInfo(new String[] { "The length of generated passwords must be a number of 3 or more." });
			return;
		}

		// Writes only after every check passed, so a failed check or a cancel leaves the caller's
		// array as it was; slots 7 and 12 are not written.
		String[] pszSlots = ppszDefInpFiChoice[0];
		pszSlots[0] = (String) JCmbVersion.getSelectedItem();
		pszSlots[1] = (String) JCmbAlgor.getSelectedItem();
		pszSlots[2] = JTxtFldDescr.getText().trim();
		pszSlots[3] = (String) JCmbSignat.getSelectedItem();
		pszSlots[4] = szKeySize;
		pszSlots[5] = szIsoFrom;
		pszSlots[6] = szIsoTo;
		for (int i = 0; i < 4; i++)
			pszSlots[8 + i] = JTxtFldInpFi[i].getText().trim();
		pszSlots[13] = JChkPwdFile.isSelected() ? "1" : "0";
		pszSlots[14] = szCN;
		pszSlots[15] = szPwdLen;
		// Only create mode returns a file name.
		if ((pszSaveName != null) && (szName != null))
			pszSaveName[0] = szName;
		shutdown(ACTION_OVERWRITE);
	}

	/**
	 * Starts the file dialog at the current path if one is entered; otherwise the file filter
	 * comes from szCertFileEndings, entry 1 for the odd rows 1 and 3 and entry 0 for rows 0 and 2.
	 */
	private void browseInputFile(int nSlot) {
		FileDialog fd = new FileDialog(fParentFrame, "Select the " + InpFiLoader.pszSlotText[nSlot], FileDialog.LOAD);
		String szOld = JTxtFldInpFi[nSlot].getText().trim();
		if (szOld.length() > 0) {
			File fi = new File(szOld);
			if (fi.getParent() != null)
				fd.setDirectory(fi.getParent());
			fd.setFile(fi.getName());
		} else {
			fd.setFile("*" + CmFileDesc.szCertFileEndings[((nSlot & 1) != 0) ? 1 : 0]);
		}
		fd.setVisible(true);
		// A cancelled file dialog returns no file, so the field keeps its text.
		if ((fd.getFile() != null) && (fd.getDirectory() != null))
			JTxtFldInpFi[nSlot].setText(new File(fd.getDirectory(), fd.getFile()).getPath());
		fd.dispose();
	}

	/**
	 * Loads the server certificate database (asking for its password) and lists the certificates
	 * with a usable private key. The loaded file is handed to the generator, so the run does not
	 * ask for the password again.
	 */
	private void selectServerCert() {
		// Works on the path in the field, which need not be saved yet.
		String szPath = JTxtFldInpFi[InpFiLoader.SLOT_SERVER_CDB].getText().trim();
		if (szPath.length() == 0) {
			showInfo(new String[] { "Please select the server certificate database first." });
			return;
		}
		CmFileDesc[] pDesc = new CmFileDesc[1];
		int nRet = InpFiLoader.loadFile(fParentFrame, claFSwiTo, szPath, InpFiLoader.pnSlotFileType[InpFiLoader.SLOT_SERVER_CDB],
			null, pDesc);
		// A cancel during loading, such as at the password prompt, returns silently.
		if (nRet == InpFiLoader.RET_CANCEL)
			return;
		if (nRet != 0) {
			showInfo(new String[] { "The server certificate database cannot be loaded (error " + nRet
				+ (nRet == -4 ? ": wrong file type" : "") + ")." });
			return;
		}
		ciret[][] ppciOut = new ciret[1][];
		int nCount = fParentFrame.getCommonNamesPrivKeyValid(pDesc[0], ppciOut);
		// A negative count has already been reported by the parent frame.
		if (nCount < 0)
			return;			// reported by the generator
		if ((nCount == 0) || (ppciOut[0] == null)) {
			showInfo(new String[] { "The server certificate database holds no valid certificate",
				"with a private key that may sign certificates." });
			return;
		}
		// The loaded file is handed over only after at least one usable certificate was found.
		fParentFrame.addNewFileDescToFixedArray(pDesc[0], InpFiLoader.SLOT_SERVER_CDB, null, -1);

		pciSrvCerts = ppciOut[0];
		Object objOld = JCmbSrvCert.getSelectedItem();
		// The listener is removed while the list is rebuilt so the item changes do not each call
		// serverCertSelected; it is called once at the end.
		JCmbSrvCert.removeActionListener(this);
		JCmbSrvCert.removeAllItems();
		for (int i = 0; i < pciSrvCerts.length; i++)
			JCmbSrvCert.addItem(pciSrvCerts[i].szCommonName);
		// A previous name that is in the new list stays selected; a name not in it leaves the
		// index at -1, so the first certificate is selected instead.
		if (objOld != null)
			JCmbSrvCert.setSelectedItem(objOld);
		if (JCmbSrvCert.getSelectedIndex() < 0)
			JCmbSrvCert.setSelectedIndex(0);
		JCmbSrvCert.addActionListener(this);
		serverCertSelected();
	}

	/**
	 * Shows the validity of the chosen server certificate; a DSA signer only allows SHA1.
	 */
	private void serverCertSelected() {
		// Clears the info line first, so a name that matches no loaded certificate shows nothing.
		Object objCN = JCmbSrvCert.getSelectedItem();
		JLblSrvCertInfo.setText(" ");
		if ((pciSrvCerts == null) || (objCN == null))
			return;
		for (int i = 0; i < pciSrvCerts.length; i++) {
			if (!objCN.toString().equals(pciSrvCerts[i].szCommonName))
				continue;
			StringBuffer sb = new StringBuffer();
			// An algorithm value of 2 is shown as DSA and any other value as RSA.
			sb.append((pciSrvCerts[i].nPublicAlgor == 2) ? "DSA" : "RSA");
			if (pciSrvCerts[i].nKeySize > 0)
				sb.append(" ").append(pciSrvCerts[i].nKeySize).append(" bits");
			// The validity is shown only when both start and end are known (above 0).
			if ((pciSrvCerts[i].lValStart > 0) && (pciSrvCerts[i].lValEnd > 0)) {
				sb.append(", valid ").append(TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
					pciSrvCerts[i].lValStart, nDateFormat, cDateSepChars));
				sb.append(" - ").append(TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
					pciSrvCerts[i].lValEnd, nDateFormat, cDateSepChars));
			}
			JLblSrvCertInfo.setText(sb.toString());
			// Only the combo is set; OK saves whatever signature is selected at that time.
			if (pciSrvCerts[i].nPublicAlgor == 2)
				JCmbSignat.setSelectedItem("SHA1");
			return;
		}
	}

	/**
	 * Dispatches by the event source; Help passes a fixed topic number to the help browser.
	 */
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == JBtnOk)
			JBtnOk_actionPerformed();
		else if (object == JBtnCncl)
			shutdown(-41);
		else if (object == JBtnHelp)
			claFSwiTo.startBrowserAndShowHelp(304);
		else if (object == JBtnSrvCert)
			selectServerCert();
		else if (object == JCmbSrvCert)
			serverCertSelected();
		else {
			// Any other source is looked up among the four browse buttons, and its index is the
			// input file row.
			for (int i = 0; i < 4; i++) {
				if (object == JBtnInpFi[i])
					browseInputFile(i);
			}
		}
	}

	/**
	 * Enter on a focused button clicks it, and the event is consumed.
	 */
	public void keyPressed(KeyEvent e) {
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getSource() instanceof JButton)) {
			((JButton) e.getSource()).doClick();
			e.consume();
		}
	}

	/**
	 * Escape on a button cancels with -41, the same result as the Cancel button.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			shutdown(-41);
			e.consume();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Closing the window stores -42, the constructor's preset.
	 */
	public void windowClosing(WindowEvent event) {
		if (event.getSource() == this)
			shutdown(-42);
	}

	public void windowActivated(WindowEvent event) {
	}

	public void windowClosed(WindowEvent event) {
	}

	public void windowDeactivated(WindowEvent event) {
	}

	public void windowDeiconified(WindowEvent event) {
	}

	public void windowIconified(WindowEvent event) {
	}

	public void windowOpened(WindowEvent event) {
	}

	/**
	 * Creates a new default properties file in the save path (pszSaveDirectory[0]): shows the
	 * dialog in create mode, asks before an existing file is replaced, and writes the file. Every
	 * step is logged. pszSum[0] names a temporary file to remove (none is used: null).
	 * Returns 0 after writing, -41/-42 when cancelled, another negative value on error.
	 * The Object parameters are not used.
	 */
	public static int createNewDefaultPropertiesFile(CertGen fParentFrame, SwitchTo claFSwiTo, boolean bLogSteps,
			WriteToTextFile claWTLog, String[][] ppszDefInpFiChoice, String[] pszDialogHeading,
			String[] pszSaveDirectory, Object objUnused8, TimeFmtConv clTFC, int nDateFormat,
			char[] cDateSepChars, char[] cIso8601SepChars, GenerDispl claGenDispl, String[] pszSum,
			Object objUnused15, Object objUnused16) {

		// The array slots must be at least 16 long because the dialog reads and writes slots 0 to
		// 15; -1 and -2 report a bad slot array and a missing save path.
		if (pszSum != null)
			pszSum[0] = null;
		if ((ppszDefInpFiChoice == null) || (ppszDefInpFiChoice[0] == null) || (ppszDefInpFiChoice[0].length < 16))
			return -1;
		if ((pszSaveDirectory == null) || (pszSaveDirectory[0] == null))
			return -2;
		String szSaveDir = pszSaveDirectory[0];
		// A separator is appended so that the plain concatenations below form a path inside the
		// save directory.
		if (!szSaveDir.endsWith(File.separator))
			szSaveDir = szSaveDir + File.separator;

		String[] pszSaveName = new String[1];
		int[] pnRet = new int[1];
		// Mode 0 opens the dialog in create mode, so pszSaveName[0] receives the checked file name
		// on OK.
		SpecMastFileDlg smfDlg = new SpecMastFileDlg(fParentFrame, claFSwiTo, pszSaveName, 0, null,
			ppszDefInpFiChoice, pnRet);
		// A given heading replaces the create-mode title.
		if ((pszDialogHeading != null) && (pszDialogHeading[0] != null))
			smfDlg.setTitle(pszDialogHeading[0]);
		smfDlg.setModal(true);
		smfDlg.setVisible(true);
		// Disposed after the modal call returns; its results are already in pnRet, pszSaveName and
		// the slot array.
		smfDlg.dispose();
		if (pnRet[0] != ACTION_OVERWRITE) {
			if ((claWTLog != null) && bLogSteps)
				claWTLog.write("new default file: canceled by the user");
			// Cancel keeps -41, and every other result, including a closed window, gives -42.
			return (pnRet[0] == -41) ? -41 : -42;
		}

		// an existing file: overwrite, other name or cancel (as when editing)
		while (new File(szSaveDir, pszSaveName[0]).exists()) {
			int nChoice = GenerDispl.showSwitchToMessage(fParentFrame, claFSwiTo, 1000,
				new String[] { szSaveDir + pszSaveName[0] }, "Warning: File exists");
			if (nChoice == 1) {
				if ((claWTLog != null) && bLogSteps)
					claWTLog.write("overwrite default file: " + pszSaveName[0]);
				break;
			}
			if (nChoice != 2) {
				if ((claWTLog != null) && bLogSteps)
					claWTLog.write("exit/cancel " + szSaveDir + pszSaveName[0]);
				return -41;
			}
			int[] pnNameRet = new int[1];
			SaveNameDlg snDlg = new SaveNameDlg(fParentFrame, claFSwiTo, pszSaveName, pnNameRet);
			snDlg.setModal(true);
			snDlg.setVisible(true);
			snDlg.dispose();
			// A cancelled or closed name dialog ends the whole creation with its own -41 or -42.
			if ((pnNameRet[0] == -41) || (pnNameRet[0] == -42))
				return pnNameRet[0];
			if ((claWTLog != null) && bLogSteps)
				claWTLog.write("new name " + pszSaveName[0]);
		}

		String szFullPath = szSaveDir + pszSaveName[0];
		ReadWrite_XML claXml = new ReadWrite_XML(fParentFrame, claFSwiTo, szFullPath);
		// Every value index is cleared first, then only the 14 mapped slots are set, so the file
		// holds just these values.
		for (int i = 0; i <= ReadWrite_XML.MAX_VALUE_INDEX; i++)
			claXml.setValue(i, null);
		for (int i = 0; i < pnSlotToValue.length; i++)
			claXml.setValue(pnSlotToValue[i][1], ppszDefInpFiChoice[0][pnSlotToValue[i][0]]);
		if ((claWTLog != null) && bLogSteps)
			claWTLog.write("save " + szFullPath);
		int nRet = claXml.saveToFile(szFullPath);
		if (nRet < 0) {
			// A write error is logged even when bLogSteps is off.
			if (claWTLog != null)
				claWTLog.write("Error " + nRet + ": the default properties file " + szFullPath + " cannot be written.");
			try {
				MsgShowDlg dlgMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "New default properties file",
					new Object[] { new String[] { "The default properties file cannot be written:" },
						new String[] { szFullPath } }, false, new String[] { "OK" }, 28, new int[1]);
				dlgMsg.setModal(true);
				dlgMsg.setVisible(true);
			} catch (Exception exmsg) {
				System.out.println("SpecMastFileDlg: exception on MsgShowDlg = " + exmsg.toString() + ".");
			}
			// The write error is shifted by 100, so -1 becomes -101 and cannot be mistaken for the
			// -1, -2, -41 or -42 returned above.
			return nRet - 100;
		}
		if ((claWTLog != null) && bLogSteps)
			claWTLog.write("new default file: " + pszSaveName[0]);
		// On success the new file is also announced in the generator display when one is given.
		if (claGenDispl != null)
			claGenDispl.addSingleLineToTextArea("Default properties file " + pszSaveName[0] + " created.");
		return 0;
	}
}
