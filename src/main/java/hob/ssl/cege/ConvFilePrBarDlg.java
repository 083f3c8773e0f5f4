/*
 * Builds the progress dialog, then runs the whole interactive preparation inside the constructor:
 * the save path, the choice of a default properties file, loading the input files through
 * InpFiLoader, and reading the table into rows and common names. The caller must then call
 * convFile, startConvertToFile and setVisible(true), in that order. startConvertToFile starts a
 * worker thread on run(), and the modal setVisible blocks until the dialog is closed. The worker,
 * the Cancel button and the close box all end through finishConversion. Its bConvDone flag,
 * guarded by the dialog's monitor, lets only the first of them write the result and close the
 * dialog.
 */
package hob.ssl.cege;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.semg.CertGen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * First step of a generator run. The constructor lets the user select the default properties
 * file (*.dhxml in the save path), loads the input files it names (server certificate database and
 * client configuration, asking for their passwords) into the generator and reads the client names
 * table. convFile and startConvertToFile then convert the table while this dialog shows the
 * progress: every common name gets its unit folder below the save path with a
 * CertificateGenX.hxml (TextToInternFmt). Units that were already created (creation time set) are
 * left as they are and the name is not processed again; they must be deleted for reprocessing.
 * <br>nReturn[0]: 0 or more ok (after the conversion: number of names to process), -41/-42
 * cancelled, -15 stopped after an own message, other negatives errors (ERR_...).
 * nReturn[1]: number of table rows, nReturn[2]: number of common names found.
 */
public class ConvFilePrBarDlg extends JDialog implements ActionListener, WindowListener, Runnable {

	/**
	 * Constructor results run from -2 to -10 and the conversion result is -20.
	 * GenerDispl.getConvPrepText and getConvRunText turn these constants into texts, so a new code
	 * without a case there is shown only as "Error n.".
	 */
	public static final int ERR_SAVE_PATH =-2;
	public static final int ERR_DEF_FILE =-3;
	public static final int ERR_NO_SERVER_CDB =-4;
	public static final int ERR_NO_CLIENT_CFG =-5;
	public static final int ERR_LOAD_SERVER_CDB =-6;
	public static final int ERR_LOAD_CLIENT_CFG =-7;
	public static final int ERR_READ_TABLE =-8;
	public static final int ERR_NO_NAMES =-9;
	public static final int ERR_FILE_DESC =-10;
	public static final int ERR_WRITE_UNIT =-20;

	JLabel JLblTable = new JLabel();
	JLabel JLblCurrent = new JLabel();
	JProgressBar JPrBarConv = new JProgressBar();
	JButton JBtnCncl = new JButton();
	BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
	/**
	 * Set by the first addNotify so that the insets are added to the size only once.
	 */
	boolean frameSizeAdjusted = false;

	protected CertGen fParentFrame;
	private SwitchTo claFSwiTo;
	private String szSaveDir;
	private String szTableName;
	private ReadWrite_XML claDefaults;
	/**
	 * All table rows as read by TextToInternFmt.readTableFile. They are kept for the worker, which
	 * reads the row of each name.
	 */
	private String[][] ppszRows;
	/**
	 * Common names in processing order. convFile sets this to null when the caller's counts do not
	 * match, and startConvertToFile then ends with -1.
	 */
	private String[] pszNames;
	/**
	 * pnRowIdx[i] is the index in ppszRows of the row that belongs to pszNames[i].
	 */
	private int[] pnRowIdx;

	/**
	 * The caller's one-element output array. Slot 0 receives only the names whose unit file this
	 * run wrote, and only when the worker reaches the end.
	 */
	private String[][] ppszCommonNamLst;
	/**
	 * The caller's result array; finishConversion writes only slot 0.
	 */
	private int[] pnConvReturn;
	private Thread thrdConv;
	/**
	 * Volatile because the event thread sets it and the worker reads it. The worker checks it only
	 * before each name, so a name already in progress is still written.
	 */
	private volatile boolean bCancelled;
	/** the conversion has ended; setVisible(true) then returns at once */
	private boolean bConvDone;

	public ConvFilePrBarDlg(CertGen fParentFrame, SwitchTo claFSwiTo, String szDirName, String szFileName,
			String[] pszDefaultSettingName, int[] nReturn) {
		super(fParentFrame);
		this.fParentFrame = fParentFrame;
		this.claFSwiTo = claFSwiTo;
		this.szTableName = szFileName;

		// The components are built even when the arguments are unusable. In that case nothing is
		// loaded and no result is written, and pszNames stays null, so a later startConvertToFile
		// finishes with -1.
		initDialog();
		if ((nReturn == null) || (nReturn.length < 3) || (pszDefaultSettingName == null))
			return;
		nReturn[0] = selectAndLoad(szDirName, szFileName, pszDefaultSettingName, nReturn);
		// A failed dialog is never shown, and setVisible(true) would also refuse it because no
		// worker was started.
		if (nReturn[0] < 0)
			dispose();			// never shown
	}

	private void initDialog() {
		setTitle("Converting the client names table");
		setModal(true);
		setResizable(false);
		getContentPane().setLayout(new GridBagLayout());
		// 440 by 150 is meant as the content size; addNotify later adds the window insets to it.
		setSize(440, 150);
		setVisible(false);

		JLblTable.setRequestFocusEnabled(false);
		JLblTable.setText("Client names table: " + szTableName);
		JLblTable.setForeground(Color.black);
		JLblTable.setFont(new Font("Dialog", Font.PLAIN, 12));
		// All four components sit in one column, rows 0 to 3, with horizontal fill except the
		// button.
		getContentPane().add(JLblTable, new GridBagConstraintsHOB(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 18, 4, 18), 0, 0));
		JLblCurrent.setRequestFocusEnabled(false);
		JLblCurrent.setText(" ");
		JLblCurrent.setForeground(Color.black);
		JLblCurrent.setFont(new Font("Dialog", Font.PLAIN, 12));
		getContentPane().add(JLblCurrent, new GridBagConstraintsHOB(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 18, 4, 18), 0, 0));
		JPrBarConv.setStringPainted(true);
		getContentPane().add(JPrBarConv, new GridBagConstraintsHOB(0, 2, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 18, 8, 18), 0, 4));
		JBtnCncl.setText("Cancel");
		JBtnCncl.setActionCommand("Cancel");
		JBtnCncl.setMnemonic(KeyEvent.VK_C);
		JBtnCncl.setBorder(bevelBorder1);
		JBtnCncl.setForeground(Color.black);
		JBtnCncl.setFont(new Font("Dialog", Font.BOLD, 12));
		getContentPane().add(JBtnCncl, new GridBagConstraintsHOB(0, 3, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 18, 12, 18), 50, 9));

		addWindowListener(this);
		JBtnCncl.addActionListener(this);
	}

	/**
	 * The interactive part: default properties file, input files, names table.
	 */
	private int selectAndLoad(String szDirName, String szFileName, String[] pszDefaultSettingName,
			int[] nReturn) {
		String[] pszSave = new String[1];
		pszSave[0] = null;
		// createSavePath fills the one-element array. A false return or a null path both end the
		// run before any file is touched.
		if (!claFSwiTo.createSavePath(pszSave) || (pszSave[0] == null))
			return ERR_SAVE_PATH;
		szSaveDir = pszSave[0];
		// The trailing separator lets later code form paths by plain concatenation, as in
		// szSaveDir + szDefName.
		if (!szSaveDir.endsWith(File.separator))
			szSaveDir = szSaveDir + File.separator;

		// ExtensionFilter accepts only files, not directories, whose name ends in ".dhxml" in any
		// case. list returns null when the directory cannot be read, and that case is handled like
		// an empty list.
		String[] pszDefFiles = new File(szSaveDir).list(new ExtensionFilter("dhxml"));
		if ((pszDefFiles == null) || (pszDefFiles.length <= 0)) {
			// The message text comes from SwitchTo. The result is -15 because the user has already
			// been told.
			GenerDispl.showSwitchToMessage(fParentFrame, claFSwiTo, 1100, null, "Certificate Generator");
			return -15;
		}
		// Sorted so that the list is alphabetical and the returned index refers to this sorted
		// array.
		java.util.Arrays.sort(pszDefFiles);

		int[] pnSelected = new int[1];
		pnSelected[0] = 0;
		ListDefFilesDlg ldfDlg = new ListDefFilesDlg(fParentFrame, pszDefFiles, pnSelected);
		ldfDlg.setModal(true);
		ldfDlg.setVisible(true);
		// Any index outside the array counts as a cancelled selection, for example -1 left from a
		// closed list.
		if ((pnSelected[0] < 0) || (pnSelected[0] >= pszDefFiles.length))
			return -41;
		String szDefName = pszDefFiles[pnSelected[0]];

		claDefaults = new ReadWrite_XML(fParentFrame, claFSwiTo, szSaveDir + szDefName);
		if (claDefaults.getReadState() != 0)
			return ERR_DEF_FILE;
		// Values 25 and 26 name the required server certificate database and client configuration.
		// They are checked before any password is asked for.
		if (claDefaults.getValue(InpFiLoader.pnSlotValueIdx[InpFiLoader.SLOT_SERVER_CDB]).trim().length() == 0)
			return ERR_NO_SERVER_CDB;
		if (claDefaults.getValue(InpFiLoader.pnSlotValueIdx[InpFiLoader.SLOT_CLIENT_CFG]).trim().length() == 0)
			return ERR_NO_CLIENT_CFG;

		int[] pnFailedSlot = new int[1];
		// This call can show password dialogs. pnFailedSlot receives the slot being processed when
		// it fails.
		int nRet = InpFiLoader.loadInputFiles(fParentFrame, claFSwiTo, claDefaults, pnFailedSlot);
		if (nRet == InpFiLoader.RET_CANCEL)
			return -42;
		if (nRet <= -91)			// refused by the generator, which has shown a message
			return -15;
		if (nRet < 0) {
			// Reports the slot text, the path from the defaults and the code, for example "(error
			// -4: wrong file type)". The slot then selects the returned constant.
			addStatusLine("The " + InpFiLoader.pszSlotText[pnFailedSlot[0]] + " "
				+ claDefaults.getValue(InpFiLoader.pnSlotValueIdx[pnFailedSlot[0]])
				+ " cannot be loaded (error " + nRet + (nRet == -4 ? ": wrong file type" : "") + ").");
			if (pnFailedSlot[0] == InpFiLoader.SLOT_SERVER_CDB)
				return ERR_LOAD_SERVER_CDB;
			if (pnFailedSlot[0] == InpFiLoader.SLOT_CLIENT_CFG)
				return ERR_LOAD_CLIENT_CFG;
			return ERR_FILE_DESC;
		}

		String[][][] pppszRows = new String[1][][];
		// Without a directory, szFileName is used as the table path exactly as given.
		String szTablePath = (szDirName == null) ? szFileName : new File(szDirName, szFileName).getPath();
		if (TextToInternFmt.readTableFile(szTablePath, pppszRows) < 0)
			return ERR_READ_TABLE;
		ppszRows = pppszRows[0];

		String[][] ppszNames = new String[1][];
		int[][] ppnRowIdx = new int[1][];
		String[][] ppszMsg = new String[1][];
		// The messages are reported before the count is tested, so a table with no usable names
		// still shows why.
		int nNames = TextToInternFmt.getCommonNames(ppszRows, ppszNames, ppnRowIdx, ppszMsg);
		for (int i = 0; i < ppszMsg[0].length; i++)
			addStatusLine(ppszMsg[0][i]);
		if (nNames <= 0)
			return ERR_NO_NAMES;
		pszNames = ppszNames[0];
		pnRowIdx = ppnRowIdx[0];

		// Written only on success, together with the row count in slot 1 and the name count in
		// slot 2.
		pszDefaultSettingName[0] = szDefName;
		nReturn[1] = ppszRows.length;
		nReturn[2] = nNames;
		return 0;
	}

	/**
	 * Usable from the worker thread because addSingleLineToTextArea passes the text to the event
	 * thread. The display and the log are each written only when present.
	 */
	private void addStatusLine(String szLine) {
		if (fParentFrame.claGenDispl != null)
			fParentFrame.claGenDispl.addSingleLineToTextArea(szLine);
		if (fParentFrame.claWTLog != null)
			fParentFrame.claWTLog.write(szLine);
	}

	/**
	 * Takes the output array and the result array for the conversion. nNames must be the number
	 * the constructor found.
	 */
	public void convFile(String[][] ppszCommonNamLst, int nRows, int nNames, int[] nReturn) {
		this.ppszCommonNamLst = ppszCommonNamLst;
		this.pnConvReturn = nReturn;
		// This only stores state. Example: the constructor found 5 names but the caller passes 4,
		// so pszNames becomes null and startConvertToFile finishes with -1.
		if ((pszNames == null) || (nNames != pszNames.length) || (ppszRows == null) || (nRows != ppszRows.length))
			pszNames = null;
	}

	/**
	 * Starts the conversion worker; the caller shows the dialog next, and the worker closes it.
	 */
	public void startConvertToFile() {
		// Without a result array no worker starts, and setVisible(true) then returns at once
		// because thrdConv stays null.
		if (pnConvReturn == null)
			return;
		if ((pszNames == null) || (ppszCommonNamLst == null) || (claDefaults == null)) {
			finishConversion(-1);
			return;
		}
		JPrBarConv.setMinimum(0);
		// The bar runs from 0 to the name count. Name i shows value i while it is processed, and
		// the dialog closes without the bar reaching its maximum.
		JPrBarConv.setMaximum(pszNames.length);
		JPrBarConv.setValue(0);
		bCancelled = false;
		// Started before the caller's modal setVisible blocks. finishConversion later hides and
		// disposes the dialog to release that block.
		thrdConv = new Thread(this, "ConvFilePrBarDlg");
		thrdConv.start();
	}

	public void run() {
		Vector<String> vNames = new Vector<String>();
		File fiSave = new File(szSaveDir);
		// The time is taken once, so every unit of one run gets the same description.
		String szIsoTime = TimeFmtConv.getStringFromUtcTimeISO8601(fParentFrame, claFSwiTo,
			System.currentTimeMillis(), TimeFmtConv.getISO8601SeparChars());
		// Example: table "names.csv" and time text T give "names.csv)(T".
		String szDescription = szTableName + ")(" + szIsoTime;

		for (int i = 0; i < pszNames.length; i++) {
			if (bCancelled)
				return;
			final String szCN = pszNames[i];
			final int nDone = i;
			// Swing components are changed only on the event thread; i is copied into a final
			// local for the inner class.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JLblCurrent.setText("Common name: " + szCN);
					JPrBarConv.setValue(nDone);
				}
			});

			String szFolder = TextToInternFmt.convertCommonNameToPathPart(szCN);
			File fiUnit = new File(fiSave, szFolder);
			// The canonical test rejects names that would leave the save path. Example: folder
			// ".." resolves to the parent of the save path, fails isDirectChild, and the name is
			// skipped without ending the run.
			if ((szFolder.indexOf('/') >= 0) || (szFolder.indexOf('\\') >= 0) || !isDirectChild(fiSave, fiUnit)) {
				addStatusLine("Common name '" + szCN + "' cannot be used as a folder name and is skipped.");
				continue;
			}
			File fiHxml = new File(fiUnit, TextToInternFmt.UNIT_FILE_NAME);
			ReadWrite_XML claUnit = new ReadWrite_XML(fParentFrame, claFSwiTo, fiHxml.getPath());
			// A unit file that reads back with a non-empty value 28 makes the name skip. Such a
			// name is left out of the output list.
			if ((claUnit.getReadState() == 0) && (claUnit.getValue(28).length() > 0)) {
				addStatusLine("Unit '" + szFolder + "' already exists and is skipped (delete it for reprocessing).");
				continue;
			}
			// An existing folder is reused. A failure here ends the run with ERR_WRITE_UNIT; units
			// written before it stay on disk, but the output list is not set.
			if (!fiUnit.isDirectory() && !fiUnit.mkdirs()) {
				finishConversion(ERR_WRITE_UNIT);
				return;
			}
			// Fills the unit from the table row of this name (through pnRowIdx), the defaults and
			// the run description.
			if (TextToInternFmt.fillUnitValues(ppszRows[pnRowIdx[i]], claDefaults, claUnit, szDescription) != 0) {
				finishConversion(ERR_WRITE_UNIT);
				return;
			}
			if (claUnit.saveToFile(fiHxml.getPath()) < 0) {
				finishConversion(ERR_WRITE_UNIT);
				return;
			}
			vNames.addElement(szCN);
		}
		String[] pszOut = new String[vNames.size()];
		vNames.copyInto(pszOut);
		// Shares the monitor with finishConversion, so after a Cancel or close the caller's output
		// array is not changed.
		synchronized (this) {
			if (bConvDone)
				return;
			ppszCommonNamLst[0] = pszOut;
		}
		finishConversion(pszOut.length);
	}

	/**
	 * Canonical paths resolve ".." and links before the parent is compared. An IOException counts
	 * as "not a child", so that name is skipped.
	 */
	private static boolean isDirectChild(File fiDir, File fiChild) {
		try {
			File fiParent = fiChild.getCanonicalFile().getParentFile();
			return (fiParent != null) && fiParent.equals(fiDir.getCanonicalFile());
		} catch (IOException exio) {
			return false;
		}
	}

	private void finishConversion(int nResult) {
		// The first caller wins; for example the worker's later result after Cancel is ignored.
		// Only the result slot is written under the lock.
		synchronized (this) {
			if (bConvDone)
				return;
			bConvDone = true;
			if (pnConvReturn != null)
				pnConvReturn[0] = nResult;
		}
		// Posted to the event thread because the worker may be the caller. super.setVisible is
		// used so that the override's checks are not involved.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ConvFilePrBarDlg.super.setVisible(false);
				dispose();
			}
		});
	}

	/**
	 * Shown only while the conversion runs.
	 */
	public void setVisible(boolean b) {
		// Refuses to show the dialog before a worker was started or after the conversion ended.
		// Otherwise a modal dialog that nobody closes would block the caller.
		if (b) {
			synchronized (this) {
				if (bConvDone || (thrdConv == null))
					return;
			}
			SwitchTo.centerCompToComp(this, fParentFrame);
		}
		super.setVisible(b);
	}

	public void addNotify() {
		// The size is read before the peer exists; getInsets is meaningful only after
		// super.addNotify.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	public void actionPerformed(ActionEvent e) {
		// The flag stops the worker at its next name, while the result -41 is set and the dialog
		// closes at once.
		if (e.getSource() == JBtnCncl) {
			bCancelled = true;
			finishConversion(-41);
		}
	}

	public void windowClosing(WindowEvent e) {
		// The close box cancels like the button but gives -42.
		if (e.getSource() == this) {
			bCancelled = true;
			finishConversion(-42);
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
