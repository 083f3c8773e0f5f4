/*
 * Lets the user pick several default properties file names from a list and deletes them from the
 * save directory after one confirmation. The count deleted is reported through the caller's
 * one-element array. The caller shows the modal dialog and reads pnReturn[0] once setVisible(true)
 * returns. Delete first asks through MsgShowDlg, then deletes name by name, logging each outcome,
 * and closes with the number deleted. Cancel, Escape and closing the window also end through
 * shutdown, with their own codes.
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
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

/**
 * Modal dialog that deletes the selected default properties files (*.dhxml) of the save path
 * itself, after a confirmation. pnReturn[0]: number of files deleted, -1 window closed, -2 Cancel.
 */
public class ListDelDefFiDlg extends JDialog implements ActionListener, KeyListener, WindowListener {
	boolean frameSizeAdjusted = false;
	JLabel JLblSelText = new JLabel();
	JList<String> JLstDefFiles;
	JScrollPane JScrlPnDefFiles;
	JPanel JPnlBtns = new JPanel();
	JButton JBtnDel = new JButton();
	JButton JBtnCncl = new JButton();
	JButton JBtnHelp = new JButton();
	BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

	protected CertGen fParentFrame;
	private SwitchTo claFSwiTo;
	/**
	 * Each listed name is joined to this directory, never used as a path on its own.
	 */
	private String szSaveDir;
	private int[] pnReturn;

	public ListDelDefFiDlg(CertGen fParentFrame, SwitchTo claFSwiTo, String[] pszFileNames, String szSaveDir,
			int[] pnReturn) {
		super(fParentFrame);
		this.fParentFrame = fParentFrame;
		this.claFSwiTo = claFSwiTo;
		this.szSaveDir = szSaveDir;
		this.pnReturn = pnReturn;
		if (pnReturn != null)
			pnReturn[0] = -1;

		setModal(true);
		setTitle("Delete default properties files");
		getContentPane().setLayout(new GridBagLayout());
		setSize(400, 300);
		setVisible(false);

		JLblSelText.setRequestFocusEnabled(false);
		JLblSelText.setText("Select the default properties files to delete:");
		JLblSelText.setForeground(Color.black);
		JLblSelText.setFont(new Font("Dialog", 1, 12));
		getContentPane().add(JLblSelText, new GridBagConstraintsHOB(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 18, 5, 18), 0, 0));

		JLstDefFiles = new JList<String>((pszFileNames == null) ? new String[0] : pszFileNames);
		// Disjoint ranges may be selected too. All chosen names share one confirmation and one
		// deletion pass.
		JLstDefFiles.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JLstDefFiles.setFont(new Font("Dialog", 0, 12));
		JScrlPnDefFiles = new JScrollPane(JLstDefFiles);
		getContentPane().add(JScrlPnDefFiles, new GridBagConstraintsHOB(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 18, 4, 18), 0, 0));

		JPnlBtns.setOpaque(false);
		JPnlBtns.setLayout(new GridBagLayout());
		getContentPane().add(JPnlBtns, new GridBagConstraintsHOB(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 18, 12, 18), 0, 0));
		initButton(JBtnDel, "Delete", KeyEvent.VK_D, 0, new Insets(0, 0, 0, 8));
		initButton(JBtnCncl, "Cancel", KeyEvent.VK_C, 1, new Insets(0, 8, 0, 8));
		initButton(JBtnHelp, "Help", KeyEvent.VK_H, 2, new Insets(0, 8, 0, 0));

		addWindowListener(this);
		// No double click is wired here, so deletion starts only from the Delete button, by click
		// or by Enter on it.
		JLstDefFiles.addKeyListener(this);
	}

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

	public void addNotify() {
		// The insets are added once, as in the other dialogs, so the 400 by 300 becomes the inner
		// area before the dialog is centred on the parent.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		SwitchTo.centerCompToComp(this, fParentFrame);
	}

	private void shutdown(int nResult) {
		// Written before hiding, since hiding returns control to the caller, which reads the array
		// next.
		if (pnReturn != null)
			pnReturn[0] = nResult;
		try {
			setVisible(false);
		} catch (Exception e) {
			System.out.println("ListDelDefFiDlg: setVisible(false) exception = " + e.toString() + ".");
		}
	}

	/**
	 * Asks once for all selected files, then deletes them; files outside the save path or not
	 * ending in .dhxml are never touched.
	 */
	private void JBtnDel_actionPerformed() {
		List<String> lSel = JLstDefFiles.getSelectedValuesList();
		// With nothing selected, Delete does nothing and the dialog stays open.
		if (lSel.isEmpty())
			return;

		Object[] pobjMsg = new Object[2];
		pobjMsg[0] = new String[] { "Delete " + lSel.size() + " default properties file(s)?" };
		// Only the first name is shown. Selecting a.dhxml and b.dhxml gives "Delete 2 default
		// properties file(s)?" above "a.dhxml, ...".
		pobjMsg[1] = new String[] { lSel.get(0) + ((lSel.size() > 1) ? ", ..." : "") };
		int[] pnChoice = new int[1];
		// The preset -1 stays if MsgShowDlg cannot be shown, and then nothing is deleted. Only a
		// choice of 1 goes on to deletion.
		pnChoice[0] = -1;
		try {
			MsgShowDlg dlgMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Delete default properties files",
				pobjMsg, false, new String[] { "Delete", "Cancel" }, 29, pnChoice);
			dlgMsg.setModal(true);
			dlgMsg.setVisible(true);
		} catch (Exception exmsg) {
			System.out.println("ListDelDefFiDlg: exception on MsgShowDlg = " + exmsg.toString() + ".");
		}
		if (pnChoice[0] != 1)
			return;

		ExtensionFilter filtDef = new ExtensionFilter("dhxml");
		File fiDir = new File(szSaveDir);
		int nDeleted = 0;
		for (int i = 0; i < lSel.size(); i++) {
			String szName = lSel.get(i);
			// The File is built before the name check so that the log line can show the full path
			// even for a rejected name.
			File fi = new File(fiDir, szName);
			boolean bOk = false;
			// A name containing a slash or backslash, or one the dhxml filter rejects, is never
			// deleted. It is logged and shown as a failed delete.
			if ((szName.indexOf('/') < 0) && (szName.indexOf('\\') < 0) && filtDef.accept(fiDir, szName)) {
				try {
					bOk = fi.delete();
				} catch (SecurityException exsec) {
					// A SecurityException from delete is handled like a false return: reported as
					// a failure and not counted.
					bOk = false;
				}
			}
			if (bOk)
				nDeleted++;
			// Both outputs are optional. When present, each gets one line per name: the full path
			// in the log and the bare name in the display.
			if (fParentFrame.claWTLog != null)
				fParentFrame.claWTLog.write((bOk ? "deleted default file: " : "delete failed: ") + fi.getPath());
			if (fParentFrame.claGenDispl != null)
				fParentFrame.claGenDispl.addSingleLineToTextArea((bOk ? "Deleted default properties file " :
					"The default properties file could not be deleted: ") + szName);
		}
		// The dialog closes even if nothing could be deleted. For example, 3 selected with 1
		// failure gives 2, and all failing gives 0, which differs from the -2 of Cancel.
		shutdown(nDeleted);
	}

	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == JBtnDel)
			JBtnDel_actionPerformed();
		else if (object == JBtnCncl)
			shutdown(-2);
		else if (object == JBtnHelp)
			claFSwiTo.startBrowserAndShowHelp(305);
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter on the list itself is only consumed and deletes nothing. Deleting by Enter
			// needs the focus on the Delete button.
			if (e.getSource() == JBtnDel)
				JBtnDel_actionPerformed();
			else if (e.getSource() == JBtnCncl)
				shutdown(-2);
			else if (e.getSource() == JBtnHelp)
				claFSwiTo.startBrowserAndShowHelp(305);
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e) {
		// Escape is handled on release and cancels from the list or any button, giving -2.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			shutdown(-2);
			e.consume();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void windowClosing(WindowEvent event) {
		// Closing through the window frame leaves -1, the same value the constructor preset.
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
