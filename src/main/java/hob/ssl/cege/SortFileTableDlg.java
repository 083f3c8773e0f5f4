/*
 * Lists the unit folders below the save path in a sortable table and returns the ones the user
 * picks, or deletes them first in delete mode. The constructor keeps only those passed folder
 * names whose folder holds the unit file, and pairs each with its display text by array index. OK
 * reads the selected rows back through the sorter and either returns them, or asks for
 * confirmation, deletes each unit with deleteUnit and returns only the names that were really
 * removed. Results go through the caller's one-element arrays, which shutdown fills before hiding
 * the dialog, so the caller reads them after its modal setVisible(true) returns.
 */
package hob.ssl.cege;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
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
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Modal dialog listing the created units of the save path (folder name and description) in a
 * table that sorts by a click on a column header. The user selects units; with bDelete set they
 * are deleted here (after a confirmation) so the names can be processed again.
 * Only folders holding a CertificateGenX.hxml are listed, and only their files are removed.
 * <br>ppszSelected[0]: the selected (deleted) folder names; pnReturn[0]: their number,
 * -1 window closed, -2 Cancel.
 */
public class SortFileTableDlg extends JDialog implements ActionListener, KeyListener, WindowListener {
	/**
	 * Set by the first addNotify so the insets are added to the dialog size only once.
	 */
	boolean frameSizeAdjusted = false;
	JLabel JLblSelText = new JLabel();
	JTable JTblUnits;
	JScrollPane JScrlPnUnits;
	JPanel JPnlBtns = new JPanel();
	JButton JBtnOk = new JButton();
	JButton JBtnCncl = new JButton();
	JButton JBtnHelp = new JButton();
	BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

	protected CertGen fParentFrame;
	private SwitchTo claFSwiTo;
	private boolean bDelete;
	private String[][] ppszSelected;
	private int[] pnReturn;
	/**
	 * Stays null when createSavePath fails; then no row is listed and deleteUnit refuses every
	 * folder.
	 */
	private String szSaveDir;

	public SortFileTableDlg(CertGen fParentFrame, SwitchTo claFSwiTo, String[] pszFolderNames,
			String[] pszDisplayTexts, boolean bDelete, String[][] ppszSelected, int[] pnReturn) {
		super(fParentFrame);
		this.fParentFrame = fParentFrame;
		this.claFSwiTo = claFSwiTo;
		this.bDelete = bDelete;
		this.ppszSelected = ppszSelected;
		this.pnReturn = pnReturn;
		// Preset to the window-closed result so the caller sees -1 unless a button, a key or the
		// window close stores another value.
		if (pnReturn != null)
			pnReturn[0] = -1;

		String[] pszSave = new String[1];
		if (claFSwiTo.createSavePath(pszSave))
			szSaveDir = pszSave[0];

		Vector<Object[]> vRows = new Vector<Object[]>();
		if ((pszFolderNames != null) && (szSaveDir != null)) {
			for (int i = 0; i < pszFolderNames.length; i++) {
				// Builds saveDir/folder/UNIT_FILE_NAME; a folder without that file is skipped, so
				// the table can hold fewer rows than pszFolderNames has names.
				File fiHxml = new File(new File(szSaveDir, pszFolderNames[i]), TextToInternFmt.UNIT_FILE_NAME);
				if (!fiHxml.isFile())
					continue;
				String szText = "";
				// Texts are matched by index, and a missing array, a shorter array or a null entry
				// gives an empty text; names {a, b, c} with texts {x} give the rows a/x, b/"" and
				// c/"".
				if ((pszDisplayTexts != null) && (i < pszDisplayTexts.length) && (pszDisplayTexts[i] != null))
					szText = pszDisplayTexts[i];
				vRows.addElement(new Object[] { pszFolderNames[i], szText });
			}
		}
		Object[][] ppobjRows = new Object[vRows.size()][];
		vRows.copyInto(ppobjRows);

		setModal(true);
		setTitle(bDelete ? "Delete created units for reprocessing" : "Select created units");
		getContentPane().setLayout(new GridBagLayout());
		setSize(560, 340);
		setVisible(false);

		JLblSelText.setRequestFocusEnabled(false);
		JLblSelText.setText(bDelete ? "Select the units to delete (click a column header to sort):"
			: "Select the units (click a column header to sort):");
		JLblSelText.setForeground(Color.black);
		JLblSelText.setFont(new Font("Dialog", 1, 12));
		getContentPane().add(JLblSelText, new GridBagConstraintsHOB(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 18, 5, 18), 0, 0));

		// Cells are read-only so the folder name in column 0, which OK reads back, cannot be
		// edited in the table.
		DefaultTableModel tmUnits = new DefaultTableModel(ppobjRows, new String[] { "Unit", "Created from" }) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		JTblUnits = new JTable(tmUnits);
		// The sorter reorders only the view, so selected view rows must be converted to model rows
		// before their values are read.
		JTblUnits.setRowSorter(new TableRowSorter<DefaultTableModel>(tmUnits));
		JTblUnits.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JTblUnits.setFont(new Font("Dialog", 0, 12));
		JScrlPnUnits = new JScrollPane(JTblUnits);
		getContentPane().add(JScrlPnUnits, new GridBagConstraintsHOB(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 18, 4, 18), 0, 0));

		JPnlBtns.setOpaque(false);
		JPnlBtns.setLayout(new GridBagLayout());
		getContentPane().add(JPnlBtns, new GridBagConstraintsHOB(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 18, 12, 18), 0, 0));
		// Only the OK label and mnemonic depend on the mode; actionPerformed tells the buttons
		// apart by source, not by action command.
		initButton(JBtnOk, bDelete ? "Delete" : " OK ", bDelete ? KeyEvent.VK_D : KeyEvent.VK_O, 0, new Insets(0, 0, 0, 8));
		initButton(JBtnCncl, "Cancel", KeyEvent.VK_C, 1, new Insets(0, 8, 0, 8));
		initButton(JBtnHelp, "Help", KeyEvent.VK_H, 2, new Insets(0, 8, 0, 0));

		addWindowListener(this);
		// The table gets the key listener too, so Escape cancels while the table has the focus.
		JTblUnits.addKeyListener(this);
	}

	/**
	 * Places a button at column nPos of the button row and registers this dialog for its clicks
	 * and keys, so Enter on a focused button clicks it through keyPressed.
	 */
	private void initButton(JButton jb, String szText, int nMnemo, int nPos, Insets ins) {
		jb.setText(szText);
		jb.setActionCommand(szText.trim());
		jb.setOpaque(false);
		jb.setMnemonic(nMnemo);
		jb.setBorder(bevelBorder1);
		jb.setForeground(Color.black);
		jb.setFont(new Font("Dialog", 1, 12));
		JPnlBtns.add(jb, new GridBagConstraintsHOB(nPos, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, ins, 36, 9));
		jb.addActionListener(this);
		jb.addKeyListener(this);
	}

	/**
	 * The size is taken before super.addNotify creates the peer, then widened by the insets, so
	 * 560 x 340 becomes the inner area; the dialog is then centred on the parent frame.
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
	 * Stores the result before hiding; hiding ends the modal setVisible(true) of the caller, and
	 * the dialog is not disposed here.
	 */
	private void shutdown(int nResult) {
		if (pnReturn != null)
			pnReturn[0] = nResult;
		try {
			setVisible(false);
		} catch (Exception e) {
			System.out.println("SortFileTableDlg: setVisible(false) exception = " + e.toString() + ".");
		}
	}

	private void JBtnOk_actionPerformed() {
		// With nothing selected OK does nothing and the dialog stays open.
		int[] pnRows = JTblUnits.getSelectedRows();
		if (pnRows.length == 0)
			return;
		String[] pszSel = new String[pnRows.length];
		for (int i = 0; i < pnRows.length; i++)
			pszSel[i] = (String) JTblUnits.getModel().getValueAt(JTblUnits.convertRowIndexToModel(pnRows[i]), 0);

		if (!bDelete) {
			if (ppszSelected != null)
				ppszSelected[0] = pszSel;
			shutdown(pszSel.length);
			return;
		}

		Object[] pobjMsg = new Object[2];
		pobjMsg[0] = new String[] { "Delete " + pszSel.length + " unit(s) with all their files?" };
		// The second message line shows the first name, plus ", ..." when more than one unit is
		// selected.
		pobjMsg[1] = new String[] { pszSel[0] + ((pszSel.length > 1) ? ", ..." : "") };
		int[] pnChoice = new int[1];
		// Preset to -1 so a message dialog that fails or is closed counts as no confirmation; any
		// value other than 1 keeps the files and leaves this dialog open.
		pnChoice[0] = -1;
		try {
			MsgShowDlg dlgMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Delete created units",
				pobjMsg, false, new String[] { "Delete", "Cancel" }, 29, pnChoice);
			dlgMsg.setModal(true);
			dlgMsg.setVisible(true);
		} catch (Exception exmsg) {
			System.out.println("SortFileTableDlg: exception on MsgShowDlg = " + exmsg.toString() + ".");
		}
		if (pnChoice[0] != 1)
			return;

		Vector<String> vDeleted = new Vector<String>();
		// Each unit is deleted on its own; a failure is logged and shown in the generator display
		// but does not stop the others.
		for (int i = 0; i < pszSel.length; i++) {
			boolean bOk = deleteUnit(pszSel[i]);
			if (bOk)
				vDeleted.addElement(pszSel[i]);
			if (fParentFrame.claWTLog != null)
				fParentFrame.claWTLog.write((bOk ? "deleted unit: " : "delete unit failed: ") + pszSel[i]);
			if (fParentFrame.claGenDispl != null)
				fParentFrame.claGenDispl.addSingleLineToTextArea((bOk ? "Deleted unit " :
					"The unit could not be deleted completely: ") + pszSel[i]);
		}
		// Only the names that were deleted are returned, so with 3 selected and 1 failing,
		// ppszSelected[0] holds 2 names and pnReturn[0] is 2, or 0 if all fail.
		String[] pszDel = new String[vDeleted.size()];
		vDeleted.copyInto(pszDel);
		if (ppszSelected != null)
			ppszSelected[0] = pszDel;
		shutdown(pszDel.length);
	}

	/**
	 * Removes the files of one unit folder directly below the save path, then the folder.
	 * Sub-folders are not touched (the folder then stays).
	 */
	private boolean deleteUnit(String szFolder) {
		// Rejects names holding a path separator and the names "." and "..", so only a direct
		// child folder of the save path can be removed.
		if ((szSaveDir == null) || (szFolder == null) || (szFolder.indexOf('/') >= 0)
				|| (szFolder.indexOf('\\') >= 0) || szFolder.equals("..") || szFolder.equals("."))
			return false;
		File fiUnit = new File(szSaveDir, szFolder);
		// Repeats the listing check, so a folder without the unit file is never touched.
		if (!new File(fiUnit, TextToInternFmt.UNIT_FILE_NAME).isFile())
			return false;
		boolean bOk = true;
		try {
			// listFiles returns null when the path is not a directory or cannot be read; that
			// counts as a failure.
			File[] pfiFiles = fiUnit.listFiles();
			if (pfiFiles == null)
				return false;
			for (int i = 0; i < pfiFiles.length; i++) {
				if (pfiFiles[i].isFile()) {
					if (!pfiFiles[i].delete())
						bOk = false;
				} else {
					// A sub-entry that is not a file marks the unit as failed; the other files are
					// still deleted but the folder is kept.
					bOk = false;
				}
			}
			// The folder itself is removed only when every entry in it was a file and was deleted.
			if (bOk)
				bOk = fiUnit.delete();
		} catch (SecurityException exsec) {
			bOk = false;
		}
		return bOk;
	}

	/**
	 * Dispatches by the event source; Help passes a fixed topic number to the help browser.
	 */
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == JBtnOk)
			JBtnOk_actionPerformed();
		else if (object == JBtnCncl)
			shutdown(-2);
		else if (object == JBtnHelp)
			claFSwiTo.startBrowserAndShowHelp(306);
	}

	/**
	 * Enter on a focused button clicks it; the event is consumed so it goes no further.
	 */
	public void keyPressed(KeyEvent e) {
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getSource() instanceof JButton)) {
			((JButton) e.getSource()).doClick();
			e.consume();
		}
	}

	/**
	 * Escape on any registered component, the table or a button, cancels with -2.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			shutdown(-2);
			e.consume();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Closing the window stores -1, the same value the constructor preset.
	 */
	public void windowClosing(WindowEvent event) {
		if (event.getSource() == this)
			shutdown(-1);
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
}
