/*
 * Shows a modal dialog where the user picks the default save location. There are three
 * destinations; their labels and paths come from the SwitchTo object, and the third path can be
 * changed with a directory chooser. The caller passes two single-element arrays as in/out
 * parameters. The constructor reads the preselection from pnSelectRet and seeds pszUsSpecPath, and
 * the OK, Cancel and window-close handlers write the outcome back before hiding the dialog. Mouse
 * clicks go through actionPerformed, while Enter, Escape and arrow keys are routed through the key
 * methods to the same handlers and to a fixed focus order.
 */
package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class PathDestDlg extends JDialog implements ActionListener, KeyListener, WindowListener {
	/**
	 * Set once by addNotify so the insets are added to the window size only the first time a peer
	 * is created, not again on a later addNotify.
	 */
	boolean frameSizeAdjusted = false;
	JLabel JLblSelText = new JLabel();
	ButtonGroup SvPathDstSelGroup = new ButtonGroup();
	JRadioButton JRBtnUsHoSubDir = new JRadioButton();
	JLabel JLblDummy1 = new JLabel();
	JTextField JTxtFldUsHoSubD = new JTextField();
	JRadioButton JRBtnUsHoItself = new JRadioButton();
	JLabel JLblDummy2 = new JLabel();
	JTextField JTxtFldUsHoItslf = new JTextField();
	JRadioButton JRBtnSpecPath = new JRadioButton();
	JLabel JLblDummy3 = new JLabel();
	JTextField JTxtFldSpecPa = new JTextField();
	JButton JBtnSpecPath = new JButton();
	JPanel JPnlBtns = new JPanel();
	JButton JBtnOk = new JButton();
	JButton JBtnCncl = new JButton();
	JButton JBtnHelp = new JButton();
	JLabel JLblDummy4 = new JLabel();
	BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

	/**
	 * Built once in the constructor and reused, so the browse button reopens it in whatever
	 * directory it was last given.
	 */
	JFileChooser fc = null;

	protected Frame fParentFrame;

	private SwitchTo claFSwiTo;

	/**
	 * In/out: on entry element 0 chooses the preselected radio button. On exit it holds 1, 2 or 3
	 * for the chosen option, 0 if no option is selected, -1 if the window was closed and -2 on
	 * Cancel. When null, no result is reported and the option-3 empty-path check is skipped.
	 */
	private int[] pnSelectRet;
	/**
	 * Element 0 is set in the constructor to the third destination's path (or null), then
	 * overwritten on OK with the path field's text whichever option is chosen; Cancel and close
	 * leave the constructor's value.
	 */
	private String[] pszUsSpecPath;

	private Object[][] ppobjMsg;
	private String[][] ppszButtons;
	private int[] pnSelIcon;
	private MsgShowDlg dlgShowMsg;

	// Constructor
	public PathDestDlg (Frame fParentFrame, SwitchTo claFSwiTo, int[] pnSelectRet,
						String[] pszUsSpecPath)
	{
		super (fParentFrame);
		this.fParentFrame = fParentFrame;
		this.claFSwiTo = claFSwiTo;
		this.pnSelectRet = pnSelectRet;
		this.pszUsSpecPath = pszUsSpecPath;

		// Reused for all three queries; clearing element 0 before each call keeps a failed query
		// from leaving the previous option's result in place.
		String[][] ppszResult = new String[1][];
		String[] pszLabels = new String[] { null, null, null };
		String[] pszPaths = new String[] { null, null, null };

		ppszResult[0] = null;
		// A return of 0 means success: result element 0 is the radio button label and element 1
		// the path, which may be null. On any other return both stay null, so the button gets no
		// text and its path field stays empty.
		if (this.claFSwiTo.getSelectiveDestPath(1, ppszResult) == 0) {
			pszLabels[0] = new String(ppszResult[0][0]);
			if (ppszResult[0][1] != null)
				pszPaths[0] = new String(ppszResult[0][1]);
		}

		ppszResult[0] = null;
		if (this.claFSwiTo.getSelectiveDestPath(2, ppszResult) == 0) {
			pszLabels[1] = new String(ppszResult[0][0]);
			if (ppszResult[0][1] != null)
				pszPaths[1] = new String(ppszResult[0][1]);
		}

		ppszResult[0] = null;
		if (this.claFSwiTo.getSelectiveDestPath(3, ppszResult) == 0) {
			pszLabels[2] = new String(ppszResult[0][0]);
			if (ppszResult[0][1] != null)
				pszPaths[2] = new String(ppszResult[0][1]);
		}

		// Seeds the caller's path with the stored option-3 path up front, so a Cancel or close
		// still leaves the caller the stored value rather than stale contents.
		if (this.pszUsSpecPath != null)
			if (pszPaths[2] != null)
				this.pszUsSpecPath[0] = new String(pszPaths[2]);
			else
				this.pszUsSpecPath[0] = null;


		// Modal, so making the dialog visible blocks the caller until one of the shutdown paths
		// hides it.
		setModal(true);
		setTitle ("Default file location");
		getContentPane().setLayout(new GridBagLayout());
		// Client-area size; addNotify later grows it by the window insets.
		setSize(480, 294);
		setVisible(false);
		JLblSelText.setRequestFocusEnabled(false);
		JLblSelText.setText("Select default file location for HLSecurity Units:");
		getContentPane().add(JLblSelText, new GridBagConstraintsHOB(0, 0, 5, 1, 0.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 18, 5, 18), 10, 1));
		JLblSelText.setForeground(Color.black);
		JLblSelText.setFont(new Font("Dialog", 1, 12));
		JRBtnUsHoSubDir.setText(pszLabels[0]);
		JRBtnUsHoSubDir.setActionCommand("useOptionOne");
		getContentPane().add(JRBtnUsHoSubDir, new GridBagConstraintsHOB(0, 1, 5, 1, 0.0, 10.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 18, 4, 18), 5, 0));
		SvPathDstSelGroup.add(JRBtnUsHoSubDir);
		JRBtnUsHoSubDir.setForeground(Color.black);
		JRBtnUsHoSubDir.setFont(new Font("Dialog", 0, 12));
		JLblDummy1.setRequestFocusEnabled(false);
		getContentPane().add(JLblDummy1, new GridBagConstraintsHOB(0, 2, 1, 1, 0.1, 10.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 18, 4, 10), 2, 1));
		JLblDummy1.setFont(new Font("Dialog", 1, 12));
		JTxtFldUsHoSubD.setRequestFocusEnabled(false);
		JTxtFldUsHoSubD.setEditable(false);
		getContentPane().add(JTxtFldUsHoSubD, new GridBagConstraintsHOB(1, 2, 4, 1, 10.0, 10.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 18), 4, 1));
		JTxtFldUsHoSubD.setForeground(Color.black);
		JTxtFldUsHoSubD.setBackground(new Color(224, 224, 224));
		JTxtFldUsHoSubD.setFont(new Font("Dialog", 0, 12));
		if (pszPaths[0] != null)
			JTxtFldUsHoSubD.setText(pszPaths[0]);
		JRBtnUsHoItself.setText(pszLabels[1]);
		JRBtnUsHoItself.setActionCommand("useOptionTwo");
		SvPathDstSelGroup.add(JRBtnUsHoItself);
		getContentPane().add(JRBtnUsHoItself, new GridBagConstraintsHOB(0, 3, 5, 1, 0.0, 10.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 18, 4, 18), 5, 0));
		JRBtnUsHoItself.setForeground(Color.black);
		JRBtnUsHoItself.setFont(new Font("Dialog", 0, 12));
		JLblDummy2.setRequestFocusEnabled(false);
		getContentPane().add(JLblDummy2, new GridBagConstraintsHOB(0, 4, 1, 1, 0.1, 10.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 18, 4, 10), 2, 1));
		JLblDummy2.setFont(new Font("Dialog", 1, 12));
		JTxtFldUsHoItslf.setRequestFocusEnabled(false);
		JTxtFldUsHoItslf.setEditable(false);
		getContentPane().add(JTxtFldUsHoItslf, new GridBagConstraintsHOB(1, 4, 4, 1, 10.0, 10.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 18), 4, 1));
		JTxtFldUsHoItslf.setForeground(Color.black);
		JTxtFldUsHoItslf.setBackground(new Color(224, 224, 224));
		JTxtFldUsHoItslf.setFont(new Font("Dialog", 0, 12));
		if (pszPaths[1] != null)
			JTxtFldUsHoItslf.setText(pszPaths[1]);
		JRBtnSpecPath.setText(pszLabels[2]);
		JRBtnSpecPath.setActionCommand("useFollowingPath");
		SvPathDstSelGroup.add(JRBtnSpecPath);
		getContentPane().add(JRBtnSpecPath, new GridBagConstraintsHOB(0, 5, 5, 1, 0.0, 10.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 18, 4, 18), 5, 0));
		JRBtnSpecPath.setForeground(Color.black);
		JRBtnSpecPath.setFont(new Font("Dialog", 0, 12));
		JLblDummy3.setRequestFocusEnabled(false);
		getContentPane().add(JLblDummy3, new GridBagConstraintsHOB(0, 6, 1, 1, 0.1, 10.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 18, 6, 10), 2, 1));
		JLblDummy3.setFont(new Font("Dialog", 1, 12));
		JTxtFldSpecPa.setRequestFocusEnabled(false);
		JTxtFldSpecPa.setEditable(false);
		getContentPane().add(JTxtFldSpecPa, new GridBagConstraintsHOB(1, 6, 3, 1, 100.0, 10.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 8, 6, 5), 4, 1));
		JTxtFldSpecPa.setForeground(Color.black);
		JTxtFldSpecPa.setBackground(new Color(224, 224, 224));
		JTxtFldSpecPa.setFont(new Font("Dialog", 0, 12));
		if (pszPaths[2] != null)
			JTxtFldSpecPa.setText(pszPaths[2]);
		JBtnSpecPath.setText(" ... ");
		JBtnSpecPath.setActionCommand("Browse");
		JBtnSpecPath.setOpaque(false);
		JBtnSpecPath.setToolTipText("Browse for destination path");
		JBtnSpecPath.setBorder(bevelBorder1);
		getContentPane().add(JBtnSpecPath, new GridBagConstraintsHOB(4, 6, 1, 1, 0.1, 10.0
			,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(3, 5, 4, 18), 6, 1));
		JBtnSpecPath.setForeground(Color.black);
		JBtnSpecPath.setFont(new Font("Dialog", 1, 12));
		JPnlBtns.setRequestFocusEnabled(false);
		JPnlBtns.setOpaque(false);
		JPnlBtns.setLayout(new GridBagLayout());
		getContentPane().add(JPnlBtns, new GridBagConstraintsHOB(0, 7, 5, 1, 1.0, 10.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(16, 18, 4, 18), 0, 0));
		JBtnOk.setText(" OK ");
		JBtnOk.setActionCommand("OK");
		JBtnOk.setOpaque(false);
		JBtnOk.setMnemonic(KeyEvent.VK_O);
		JBtnOk.setBorder(bevelBorder1);
		JPnlBtns.add(JBtnOk, new GridBagConstraintsHOB(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 18, 0, 8), 50, 9));
		JBtnOk.setForeground(Color.black);
		JBtnOk.setFont(new Font("Dialog", 1, 12));
		JBtnCncl.setText("Cancel");
		JBtnCncl.setActionCommand("Cancel");
		JBtnCncl.setOpaque(false);
		JBtnCncl.setMnemonic(KeyEvent.VK_C);
		JBtnCncl.setBorder(bevelBorder1);
		JPnlBtns.add(JBtnCncl, new GridBagConstraintsHOB(1, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 36, 9));
		JBtnCncl.setForeground(Color.black);
		JBtnCncl.setFont(new Font("Dialog", 1, 12));
		JBtnHelp.setText("Help");
		JBtnHelp.setActionCommand("Help");
		JBtnHelp.setOpaque(false);
		JBtnHelp.setMnemonic(KeyEvent.VK_H);
		JBtnHelp.setBorder(bevelBorder1);
		JPnlBtns.add(JBtnHelp, new GridBagConstraintsHOB(2, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 18), 50, 9));
		JBtnHelp.setForeground(Color.black);
		JBtnHelp.setFont(new Font("Dialog", 1, 12));
		JLblDummy4.setRequestFocusEnabled(false);
		// Empty filler with a very large vertical weight that takes up spare height, keeping the
		// rows above packed toward the top.
		getContentPane().add(JLblDummy4, new GridBagConstraintsHOB(0, 8, 5, 1, 1.0, 500.0
			,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 18, 12, 18), 0, 0));

		// Without a requested option, the first destination that has a path wins, in the order
		// specified path, user-home subdirectory, user home. Example: paths {null, "/home/x",
		// null} selects the user-home button.
		if (pnSelectRet == null) {
			if (pszPaths[2] != null)
				JRBtnSpecPath.setSelected(true);
			else if (pszPaths[0] != null)
				JRBtnUsHoSubDir.setSelected(true);
			else
				JRBtnUsHoItself.setSelected(true);
		}
		else if (pnSelectRet[0] == 2/*save user home*/)
			JRBtnUsHoItself.setSelected(true);
		else if (pnSelectRet[0] == 3/*save specified path*/) {
			// A request for the specified path falls back the same way as no request when that
			// path is missing.
			if (pszPaths[2] != null)
				JRBtnSpecPath.setSelected(true);
			else if (pszPaths[0] != null)
				JRBtnUsHoSubDir.setSelected(true);
			else
				JRBtnUsHoItself.setSelected(true);
		}
		// All other options are grouped to the first selection
		else {
			// Any code other than 2 or 3, including 1, 0 and negative values, lands here.
			// Selecting the user-home button afterwards moves the group's selection to it when the
			// subdirectory has no path.
			JRBtnUsHoSubDir.setSelected(true);
			if (pszPaths[0] == null)
				JRBtnUsHoItself.setSelected(true);
		}

		// A destination without a path is greyed out unless it is the current selection. The
		// specified-path option is never disabled, because its path can be browsed for.
		if (pszPaths[0] == null && JRBtnUsHoSubDir.isSelected() == false)
			JRBtnUsHoSubDir.setEnabled(false);
		if (pszPaths[1] == null && JRBtnUsHoItself.isSelected() == false)
			JRBtnUsHoItself.setEnabled(false);

		// Restricted to a single directory; the browse handler uses it to fill the specified-path
		// field.
		fc = new JFileChooser();
		fc.setDialogType(JFileChooser.SAVE_DIALOG);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setMultiSelectionEnabled(false);

        addWindowListener(this);
        JBtnSpecPath.addActionListener(this);
        JBtnOk.addActionListener(this);
        JBtnCncl.addActionListener(this);
        JBtnHelp.addActionListener(this);

		// Key listeners go only on the focusable controls; the read-only text fields do not take
		// focus and are left out of the arrow-key navigation.
		JRBtnUsHoSubDir.addKeyListener(this);
		JRBtnUsHoItself.addKeyListener(this);
		JRBtnSpecPath.addKeyListener(this);
        JBtnSpecPath.addKeyListener(this);
		JBtnOk.addKeyListener(this);
		JBtnCncl.addKeyListener(this);
		JBtnHelp.addKeyListener(this);
	}


	/**
	 * Focus is requested on OK before the window is shown, because a modal show does not return
	 * until the dialog is hidden again.
	 */
	public void setVisible (boolean setVis)
	{
		if (setVis)
			JBtnOk.requestFocus();
		super.setVisible(setVis);
	}

	/**
	 * The size is read before super.addNotify because the insets are only known once the native
	 * peer exists; the stored size is the intended client area.
	 */
	public void addNotify () {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// Sets the initial focus on OK once the peer exists.
		JBtnOk.requestFocus();

		if (frameSizeAdjusted)
			return;

		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Example: 480x294 with insets left 4, right 4, top 23, bottom 4 becomes 488x321, so the
		// client area keeps the laid-out size.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom +
																size.height);

		// Center this Frame on its parent.
		SwitchTo.centerCompToComp(this, fParentFrame);
	}

	/**
	 * Only the dialog's own close event counts; the closing path marks the result -1 before
	 * hiding.
	 */
	public void windowClosing (WindowEvent event) {
		if (event.getSource() == this)
			PathDestDlg_windowClosing(event);
	}

	public void windowActivated (WindowEvent event) {
	}

	public void windowClosed (WindowEvent event) {
	}

	public void windowDeactivated (WindowEvent event) {
	}

	public void windowDeiconified (WindowEvent event) {
	}

	public void windowIconified (WindowEvent event) {
	}

	public void windowOpened (WindowEvent event) {
	}


	/**
	 * -1 lets the caller tell the close box apart from the Cancel button (-2).
	 */
	private void PathDestDlg_windowClosing (WindowEvent event)
	{
		if (pnSelectRet != null)
			pnSelectRet[0] = -1;
		PathDestDlg_shutdown();
	}

	/**
	 * Hiding the dialog ends the modal wait in the caller. The dialog is not disposed, so the same
	 * instance keeps its state. A failure is only printed, so a close request never throws out of
	 * an event handler.
	 */
	private void PathDestDlg_shutdown()
	{
		try {
		    setVisible(false);
		}
		catch (Exception e) {
			System.out.println("PathDestDlg: setVisible(false) exception = "
									+ e.toString() + ".");
		}
	}


	/**
	 * Dispatches by source identity to the button handlers; clicks on the radio buttons only
	 * change the group selection and need no handler.
	 */
	public void actionPerformed (ActionEvent event) {
		Object object = event.getSource();

		if (object == JBtnSpecPath)
			JBtnSpecPath_actionPerformed(event);
		else if (object == JBtnOk)
			JBtnOk_actionPerformed(event);
		else if (object == JBtnCncl)
			JBtnCncl_actionPerformed(event);
		else if (object == JBtnHelp)
			JBtnHelp_actionPerformed(event);
	}

	/**
	 * Only updates the specified-path field; the selection and result arrays are written later by
	 * OK.
	 */
	private void JBtnSpecPath_actionPerformed (ActionEvent event)
	{
		String szRetPath = null;
		String dstPath = JTxtFldSpecPa.getText();

		String[] pszDirResult = new String[1];
		pszDirResult[0] = null;

		// The field's text, if any, is the start directory. Otherwise the parent's first-opened
		// path is asked for. The parent frame must be a SecuMgr here or the cast throws.
		// pszDirResult is cleared afterwards so no stale path remains.
		if (dstPath != null && dstPath.length() > 0)
			fc.setCurrentDirectory(new File(dstPath));
		else {
			// Set current directory to first opened
			((SecuMgr)fParentFrame).getFDlgFirstOpenedPath(pszDirResult, 2);
			if (pszDirResult[0] != null)
				fc.setCurrentDirectory(new File(pszDirResult[0]));
			pszDirResult[0] = null;
		}

		int fcRet = JFileChooser.CANCEL_OPTION;

		// Any Throwable from the chooser is treated like Cancel, so the field keeps its previous
		// text.
		try {
			fcRet = fc.showOpenDialog(null);
		}
		catch (Throwable exc) {
			fcRet = JFileChooser.CANCEL_OPTION;
		}

		// The selected directory's absolute path is used, falling back to the chooser's current
		// directory; the text goes into the read-only field, which the user cannot edit by hand.
		if (fcRet == JFileChooser.APPROVE_OPTION) {
			szRetPath = fc.getSelectedFile().getAbsolutePath();
			if (szRetPath == null)
				szRetPath = fc.getCurrentDirectory().getAbsolutePath();

			if (szRetPath == null)
				fcRet = JFileChooser.CANCEL_OPTION;
			else
				JTxtFldSpecPa.setText(szRetPath);
		}
	}

	/**
	 * All four buttons are disabled first so a second click or Enter cannot run the handler again
	 * while it works. On success they stay disabled and the dialog is hidden; on a validation
	 * error they are enabled again.
	 */
	private void JBtnOk_actionPerformed (ActionEvent event)
	{
		JBtnSpecPath.setEnabled(false);
		JBtnOk.setEnabled(false);
		JBtnCncl.setEnabled(false);
		JBtnHelp.setEnabled(false);

		String dstPath = JTxtFldSpecPa.getText();

		// The specified-path option needs a non-empty field. If the field is empty, the result
		// stays unchanged and the dialog remains open. Any other state maps to a result code.
		if (pnSelectRet != null) {
			if (JRBtnUsHoSubDir.isSelected())
				pnSelectRet[0] = 1;
			else if (JRBtnUsHoItself.isSelected())
				pnSelectRet[0] = 2;
			else if (JRBtnSpecPath.isSelected()) {
				if (dstPath == null || dstPath.length() <= 0) {
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;

					try {
						// The message text, buttons and icon are fetched by message number from
						// SwitchTo. If that lookup returns false, no message is shown, but the
						// dialog still stays open.
						if (this.claFSwiTo.getUserDialogMessageObj(
									390, null, ppobjMsg,
									ppszButtons, pnSelIcon)) {
							dlgShowMsg = new MsgShowDlg(fParentFrame, this.claFSwiTo,
											"Default save path input error", ppobjMsg[0],
											true, ppszButtons[0], pnSelIcon[0], null);
							dlgShowMsg.setModal(true);
							dlgShowMsg.show();
						}
					}
					catch (Exception e) {
						System.out.println("PathDestDlg: MsgShowDlg exception = "
											+ e.toString() + ".");
					}

					// Restores the buttons so the user can browse for a path or cancel after the
					// error.
					JBtnSpecPath.setEnabled(true);
					JBtnOk.setEnabled(true);
					JBtnCncl.setEnabled(true);
					JBtnHelp.setEnabled(true);
					return;
				}
				else
					pnSelectRet[0] = 3;
			}
			// else: All other options are grouped to pnSelectRet 0
			else
				pnSelectRet[0] = 0;
		}

		// The field text is handed back even when another option was selected, so the caller
		// always receives the current specified path on OK.
		String dstPathWithoutAlias = JTxtFldSpecPa.getText();
		if (pszUsSpecPath != null)
			pszUsSpecPath[0] = dstPathWithoutAlias;

		PathDestDlg_shutdown();
	}

	/**
	 * Marks Cancel with -2; the caller's path keeps the value the constructor stored.
	 */
	private void JBtnCncl_actionPerformed (ActionEvent event)
	{
		if (pnSelectRet != null)
			pnSelectRet[0] = -2;
		PathDestDlg_shutdown();
	}

	/**
	 * Opens help by topic number through SwitchTo; the dialog stays open.
	 */
	private void JBtnHelp_actionPerformed (ActionEvent event)
	{
		this.claFSwiTo.startBrowserAndShowHelp(270);
	}


    /**
     * Filters to the seven controls that registered this listener before running the Enter
     * handling.
     */
    public void keyPressed (KeyEvent event) {
        Object context = event.getSource();

		if (context == JRBtnUsHoSubDir || context == JRBtnUsHoItself
				|| context == JRBtnSpecPath || context == JBtnSpecPath
				|| context == JBtnOk || context == JBtnCncl
				|| context == JBtnHelp)
			JButton_keyPressed(event);
    }

    /**
     * Unlike keyPressed there is no source filter, since only registered controls deliver events
     * here. Escape and navigation act on release, after the key's default press handling.
     */
    public void keyReleased (KeyEvent event) {
        Object context = event.getSource();

		JButton_keyReleased(event);
   }

    public void keyTyped (KeyEvent event) {
    }


	/**
	 * Enter triggers the focused button's handler directly, because a focused button does not by
	 * default fire its action on Enter. On a radio button, Enter selects it.
	 */
	private void JButton_keyPressed (KeyEvent event)
	{
        Object context = event.getSource();

        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            if (context == JBtnSpecPath || context == JBtnOk || context == JBtnCncl
																|| context == JBtnHelp) {
				// OK and Cancel disable the buttons before dispatch so repeated Enter presses do
				// not queue a second run. For OK, a validation error re-enables them in the
				// handler.
				if (context == JBtnOk || context == JBtnCncl) {
					JBtnSpecPath.setEnabled(false);
					JBtnOk.setEnabled(false);
					JBtnCncl.setEnabled(false);
					JBtnHelp.setEnabled(false);
				}
				// A synthetic action event lets the key path reuse the same handlers as mouse
				// clicks; the key event's text is only used as the command string.
				ActionEvent enterEvent = new ActionEvent(event.getSource(),
														ActionEvent.ACTION_PERFORMED,
														event.toString());
				if (context == JBtnSpecPath)
					JBtnSpecPath_actionPerformed(enterEvent);
				else if (context == JBtnOk)
					JBtnOk_actionPerformed(enterEvent);
				else if (context == JBtnCncl)
					JBtnCncl_actionPerformed(enterEvent);
				else if (context == JBtnHelp)
					JBtnHelp_actionPerformed(enterEvent);
				// Consumed so the focused component does not also handle this Enter.
				event.consume();
			}
			else if (context == JRBtnUsHoSubDir || context == JRBtnUsHoItself
														|| context == JRBtnSpecPath) {

				// Enter on a radio button selects it without confirming. Even a disabled button
				// becomes selected here, because setSelected ignores the enabled state.
				if (context == JRBtnUsHoSubDir)
					JRBtnUsHoSubDir.setSelected(true);
				else if (context == JRBtnUsHoItself)
					JRBtnUsHoItself.setSelected(true);
				else if (context == JRBtnSpecPath)
					JRBtnSpecPath.setSelected(true);
			}
		}
	}


	/**
	 * Escape from any registered control acts as Cancel (-2). Otherwise the arrow keys move focus
	 * through a fixed grid: the three radios vertically, the specified-path radio right to the
	 * browse button or down to OK, and the OK, Cancel and Help buttons horizontally.
	 */
	private void JButton_keyReleased (KeyEvent event)
	{
        Object context = event.getSource();
        int iKeyCode = event.getKeyCode();

		if (iKeyCode == KeyEvent.VK_ESCAPE) {
			JBtnCncl_actionPerformed(
					new ActionEvent(event.getSource(),
									ActionEvent.ACTION_PERFORMED,
									event.toString()));
			event.consume();
		}
		else if (context == JRBtnUsHoSubDir) {
			// Down from the first radio goes to the second even if that radio is disabled;
			// requestFocus may then fail, and focus stays where it was.
			if (iKeyCode == KeyEvent.VK_DOWN)
				JRBtnUsHoItself.requestFocus();
		}
		else if (context == JRBtnUsHoItself) {
			if (iKeyCode == KeyEvent.VK_UP)
				JRBtnUsHoSubDir.requestFocus();
			else if (iKeyCode == KeyEvent.VK_DOWN)
				JRBtnSpecPath.requestFocus();
		}
		else if (context == JRBtnSpecPath) {
			if (iKeyCode == KeyEvent.VK_UP)
				JRBtnUsHoItself.requestFocus();
			// Separate if statements rather than else-if; one key code can match only one branch,
			// so the result is the same.
			if (iKeyCode == KeyEvent.VK_RIGHT)
				JBtnSpecPath.requestFocus();
			if (iKeyCode == KeyEvent.VK_DOWN)
				JBtnOk.requestFocus();
		}
		else if (context == JBtnSpecPath) {
			// From the browse button, Down goes to Help because Help sits under it at the right
			// edge of the button row.
			if (iKeyCode == KeyEvent.VK_LEFT)
				JRBtnSpecPath.requestFocus();
			if (iKeyCode == KeyEvent.VK_DOWN)
				JBtnHelp.requestFocus();
		}
		else if (context == JBtnOk) {
			// Up from OK skips the read-only path field and goes to the specified-path radio.
			if (iKeyCode == KeyEvent.VK_UP)
				JRBtnSpecPath.requestFocus();
			if (iKeyCode == KeyEvent.VK_RIGHT)
				JBtnCncl.requestFocus();
		}
		else if (context == JBtnCncl) {
			if (iKeyCode == KeyEvent.VK_LEFT)
				JBtnOk.requestFocus();
			if (iKeyCode == KeyEvent.VK_RIGHT)
				JBtnHelp.requestFocus();
		}
		else if (context == JBtnHelp) {
			// Up from Help goes back to the browse button, mirroring Down from the browse button.
			if (iKeyCode == KeyEvent.VK_UP)
				JBtnSpecPath.requestFocus();
			if (iKeyCode == KeyEvent.VK_LEFT)
				JBtnCncl.requestFocus();
		}
	}
}
