/*
 * Shows a modal single-selection list of default properties file names and reports the user's
 * choice through the caller's one-element array. The caller builds the dialog and calls
 * setVisible(true), which blocks until the dialog is hidden. OK, Enter or a double click take the
 * selected index, Cancel or Escape give -2, and closing the window gives -1. Every ending goes
 * through shutdown, which stores the code before hiding, so the caller can read it as soon as
 * setVisible returns.
 */
package hob.ssl.cege;

import hob.hlc.util.GridBagConstraintsHOB;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

/**
 * Modal dialog to select one default properties file. pnSelected[0] in: index to preselect;
 * out: the chosen index into the names, -1 window closed, -2 Cancel or Escape.
 */
public class ListDefFilesDlg extends JDialog implements ActionListener, KeyListener, WindowListener {
	/**
	 * Guards addNotify so the insets are added to the size only when the first native peer is
	 * created.
	 */
	boolean frameSizeAdjusted = false;
	JLabel JLblSelText = new JLabel();
	JList<String> JLstDefFiles;
	JScrollPane JScrlPnDefFiles;
	JPanel JPnlBtns = new JPanel();
	JButton JBtnOk = new JButton();
	JButton JBtnCncl = new JButton();
	JButton JBtnHelp = new JButton();
	BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

	protected CertGen fParentFrame;
	private SwitchTo claFSwiTo;
	/**
	 * The array is owned by the caller. Element 0 is read once in the constructor for the
	 * preselection and is written only by shutdown.
	 */
	private int[] pnSelected;

	public ListDefFilesDlg(CertGen fParentFrame, String[] pszFileNames, int[] pnSelected) {
		super(fParentFrame);
		this.fParentFrame = fParentFrame;
		this.pnSelected = pnSelected;
		this.claFSwiTo = (SwitchTo) fParentFrame.getSwitchToClassObj();

		setModal(true);
		setTitle("Select default properties file");
		getContentPane().setLayout(new GridBagLayout());
		setSize(400, 300);
		// This runs through the override below while the list is still null. It works only because
		// the override touches the list just for true.
		setVisible(false);

		JLblSelText.setRequestFocusEnabled(false);
		JLblSelText.setText("Default properties files:");
		JLblSelText.setForeground(Color.black);
		JLblSelText.setFont(new Font("Dialog", 1, 12));
		getContentPane().add(JLblSelText, new GridBagConstraintsHOB(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 18, 5, 18), 0, 0));

		JLstDefFiles = new JList<String>((pszFileNames == null) ? new String[0] : pszFileNames);
		JLstDefFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JLstDefFiles.setFont(new Font("Dialog", 0, 12));
		// Only an index inside the list is preselected. With 3 names, 0 to 2 are taken; -1 or 3
		// leave nothing selected, so OK does nothing until the user picks an entry.
		if ((pnSelected != null) && (pszFileNames != null) && (pnSelected[0] >= 0) && (pnSelected[0] < pszFileNames.length))
			JLstDefFiles.setSelectedIndex(pnSelected[0]);
		JScrlPnDefFiles = new JScrollPane(JLstDefFiles);
		getContentPane().add(JScrlPnDefFiles, new GridBagConstraintsHOB(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 18, 4, 18), 0, 0));

		JPnlBtns.setOpaque(false);
		JPnlBtns.setLayout(new GridBagLayout());
		getContentPane().add(JPnlBtns, new GridBagConstraintsHOB(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 18, 12, 18), 0, 0));
		initButton(JBtnOk, " OK ", KeyEvent.VK_O, 0, new Insets(0, 0, 0, 8));
		initButton(JBtnCncl, "Cancel", KeyEvent.VK_C, 1, new Insets(0, 8, 0, 8));
		initButton(JBtnHelp, "Help", KeyEvent.VK_H, 2, new Insets(0, 8, 0, 0));

		JLstDefFiles.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				if (me.getClickCount() == 2)
					JBtnOk_actionPerformed();
			}
		});
		addWindowListener(this);
		// Enter and Escape are seen only while the list or a button has the focus, since only they
		// get this listener.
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

	public void setVisible(boolean b) {
		// Focus is requested before showing, because for a modal dialog super.setVisible(true)
		// blocks until the dialog is hidden.
		if (b)
			JLstDefFiles.requestFocus();
		super.setVisible(b);
	}

	public void addNotify() {
		// The size is read before the peer exists and the insets are added afterwards, so the 400
		// by 300 set earlier becomes the inner area. With insets of 30 on top and 4 elsewhere, the
		// window grows to 408 by 334 before it is centred on the parent.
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
		// The result is stored before hiding, because hiding ends the caller's blocking
		// setVisible(true) call and the caller then reads the array.
		if (pnSelected != null)
			pnSelected[0] = nResult;
		try {
			setVisible(false);
		} catch (Exception e) {
			System.out.println("ListDefFilesDlg: setVisible(false) exception = " + e.toString() + ".");
		}
	}

	private void JBtnOk_actionPerformed() {
		// With no selection, getSelectedIndex gives -1. The dialog then stays open and the array
		// is left untouched.
		int nIdx = JLstDefFiles.getSelectedIndex();
		if (nIdx < 0)
			return;			// nothing selected yet
		shutdown(nIdx);
	}

	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == JBtnOk)
			JBtnOk_actionPerformed();
		else if (object == JBtnCncl)
			shutdown(-2);
		else if (object == JBtnHelp)
			claFSwiTo.startBrowserAndShowHelp(301);
	}

	public void keyPressed(KeyEvent e) {
		// Enter on Cancel cancels, Enter on Help opens help and leaves the dialog open, and Enter
		// on the list or OK accepts. The event is consumed so no other binding acts on it as well.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource() == JBtnCncl)
				shutdown(-2);
			else if (e.getSource() == JBtnHelp)
				claFSwiTo.startBrowserAndShowHelp(301);
			else
				JBtnOk_actionPerformed();
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e) {
		// Escape is handled on release, from the list or any button, and cancels like the Cancel
		// button.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			shutdown(-2);
			e.consume();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void windowClosing(WindowEvent event) {
		// Closing through the window frame reports -1, distinct from the -2 of Cancel, so the
		// caller can tell the two apart.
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
