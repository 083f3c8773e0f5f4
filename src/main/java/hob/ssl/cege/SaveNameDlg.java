/*
 * Asks in a modal dialog for the name of a default properties file, checks and normalizes it, and
 * returns it through the caller's arrays. Once setVisible(true) returns, the caller reads
 * pnReturn[0] and, when that is 0, the new name in pszName[0]. An invalid entry shows a message
 * and leaves the dialog open. The static checkDefFileName holds the name rule. The separate static
 * savePasswordToFile passes a password through hsslglib.GPD and writes the returned bytes to a
 * file through BackingSecu.
 */
package hob.ssl.cege;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.hsslglib;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.semg.CertGen;
import hob.ssl.util.fileio;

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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Modal dialog asking for a new name of a default properties file. pszName[0] in: the current
 * name; out: the new name, always ending in ".dhxml". pnReturn[0]: 0 ok, -41 Cancel, -42 window
 * closed. Also holds savePasswordToFile, which writes the password file of a generated unit.
 */
public class SaveNameDlg extends JDialog implements ActionListener, KeyListener, WindowListener {
	boolean frameSizeAdjusted = false;
	JLabel JLblName = new JLabel();
	JTextField JTxtFldName = new JTextField();
	JPanel JPnlBtns = new JPanel();
	JButton JBtnOk = new JButton();
	JButton JBtnCncl = new JButton();
	BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

	protected CertGen fParentFrame;
	private SwitchTo claFSwiTo;
	private String[] pszName;
	private int[] pnReturn;

	/**
	 * The ending is always appended in lower case, whatever case the user typed.
	 */
	static final String DEF_FILE_ENDING = ".dhxml";

	public SaveNameDlg(CertGen fParentFrame, SwitchTo claFSwiTo, String[] pszName, int[] pnReturn) {
		super(fParentFrame);
		this.fParentFrame = fParentFrame;
		this.claFSwiTo = claFSwiTo;
		this.pszName = pszName;
		this.pnReturn = pnReturn;
		if (pnReturn != null)
			pnReturn[0] = -42;

		setModal(true);
		setTitle("Save default properties file as");
		getContentPane().setLayout(new GridBagLayout());
		setSize(400, 130);
		setVisible(false);

		JLblName.setRequestFocusEnabled(false);
		JLblName.setText("New file name:");
		JLblName.setForeground(Color.black);
		JLblName.setFont(new Font("Dialog", 1, 12));
		getContentPane().add(JLblName, new GridBagConstraintsHOB(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14, 18, 6, 8), 0, 0));
		JTxtFldName.setFont(new Font("Dialog", 0, 12));
		// pszName[0] only fills the field here. It is overwritten only when OK accepts a valid
		// name.
		if ((pszName != null) && (pszName[0] != null))
			JTxtFldName.setText(pszName[0]);
		getContentPane().add(JTxtFldName, new GridBagConstraintsHOB(1, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(14, 0, 6, 18), 0, 2));

		JPnlBtns.setOpaque(false);
		JPnlBtns.setLayout(new GridBagLayout());
		getContentPane().add(JPnlBtns, new GridBagConstraintsHOB(0, 1, 2, 1, 1.0, 1.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 18, 12, 18), 0, 0));
		initButton(JBtnOk, " OK ", KeyEvent.VK_O, 0, new Insets(0, 0, 0, 8));
		initButton(JBtnCncl, "Cancel", KeyEvent.VK_C, 1, new Insets(0, 8, 0, 0));

		addWindowListener(this);
		// Enter and Escape work only while the text field or a button has the focus; Enter in the
		// field counts as OK.
		JTxtFldName.addKeyListener(this);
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
		// Focus is requested before showing, since super.setVisible(true) blocks for a modal
		// dialog until it is hidden.
		if (b)
			JTxtFldName.requestFocus();
		super.setVisible(b);
	}

	public void addNotify() {
		// The insets are added once so the 400 by 130 becomes the inner area before the dialog is
		// centred on the parent.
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
		// Written before hiding, because hiding returns control to the caller, which reads the
		// arrays next.
		if (pnReturn != null)
			pnReturn[0] = nResult;
		try {
			setVisible(false);
		} catch (Exception e) {
			System.out.println("SaveNameDlg: setVisible(false) exception = " + e.toString() + ".");
		}
	}

	/**
	 * Returns the name with the .dhxml ending, or null if it is no plain file name.
	 */
	static String checkDefFileName(String szName) {
		if (szName == null)
			return null;
		// Trimming comes first, so surrounding blanks neither defeat the ending test nor end up in
		// the file name.
		szName = szName.trim();
		// The ending is matched in any case and removed once. "Test.DHXML" becomes "Test" and
		// finally "Test.dhxml", while "x.dhxml.dhxml" keeps its inner ending and comes back
		// unchanged.
		if (szName.toLowerCase().endsWith(DEF_FILE_ENDING))
			szName = szName.substring(0, szName.length() - DEF_FILE_ENDING.length());
		// A bare ".dhxml" leaves an empty stem and is refused, as is an empty or blank entry.
		if (szName.length() == 0)
			return null;
		for (int i = 0; i < szName.length(); i++) {
			char c = szName.charAt(i);
			// Path separators, the colon, wildcards, quotes, angle brackets, the pipe and control
			// characters below 0x20 are refused. The result is therefore a single name with no
			// path part.
			if ((c == '/') || (c == '\\') || (c == ':') || (c == '*') || (c == '?') || (c == '"')
					|| (c == '<') || (c == '>') || (c == '|') || (c < 0x20))
				return null;
		}
		// A leading dot is refused, so ".hidden" or "..x" fail.
		if (szName.startsWith("."))
			return null;
		return szName + DEF_FILE_ENDING;
	}

	private void JBtnOk_actionPerformed() {
		String szNew = checkDefFileName(JTxtFldName.getText());
		if (szNew == null) {
			// The choice is never read; the message offers only OK.
			int[] pnChoice = new int[1];
			try {
				MsgShowDlg dlgMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Save default properties file",
					new Object[] { new String[] { "Please enter a valid file name" },
						new String[] { "(no path, none of the characters / \\ : * ? \" < > |)." } },
					false, new String[] { "OK" }, 28, pnChoice);
				dlgMsg.setModal(true);
				dlgMsg.setVisible(true);
			} catch (Exception exmsg) {
				System.out.println("SaveNameDlg: exception on MsgShowDlg = " + exmsg.toString() + ".");
			}
			// The dialog stays open and neither array is changed, so the user can correct the
			// name.
			return;
		}
		if (pszName != null)
			pszName[0] = szNew;
		shutdown(0);
	}

	/**
	 * Writes the password file of a unit. nType is the file type of the database the password
	 * belongs to (1/3 server, 2/4 client, 12 VPN), nPwdExpire the password expiry in minutes.
	 * With szDir set, szFileName is taken relative to it. Returns 0, or negative on error.
	 */
	public static int savePasswordToFile(String szFileName, String szDir, char[] pcClearKey, int nType,
			int nPwdExpire) {
		int nGPDtype;
		// The database type selects the GPD type code: 1 or 3 give 7, 2 or 4 give 8, and 12 gives
		// 11. Any other type returns -1 before the null checks, so a bad type with a null name
		// still gives -1.
		if ((nType == 1) || (nType == 3))
			nGPDtype = 7;
		else if ((nType == 2) || (nType == 4))
			nGPDtype = 8;
		else if (nType == 12)
			nGPDtype = 11;
		else
			return -1;
		if ((szFileName == null) || (pcClearKey == null))
			return -2;

		String szFullPath = szFileName;
		// Without szDir the name is used as given. With szDir, MakeFullFname builds the path; a
		// negative result is passed back, and any other nonzero result becomes -3.
		if (szDir != null) {
			String[] pszFull = new String[1];
			int nRet = fileio.MakeFullFname(szFileName, szDir, pszFull);
			if (nRet != 0)
				return (nRet < 0) ? nRet : -3;
			szFullPath = pszFull[0];
		}

		// getBytes uses the platform default charset. This byte copy is zeroed right after GPD,
		// whether GPD succeeded or not, while the caller's char array is left as it is.
		byte[] pbyClearKey = new String(pcClearKey).getBytes();
		byte[][] ppbyData = new byte[1][];
		int[] pnLen = new int[1];
		// GPD fills ppbyData[0] and pnLen[0]. The writer is given pnLen[0], not the array's own
		// length.
		pnLen[0] = -1;
		int nRet = hsslglib.GPD(pbyClearKey, 0, pbyClearKey.length, nPwdExpire, nGPDtype, ppbyData, pnLen);
		java.util.Arrays.fill(pbyClearKey, (byte) 0);
		// A negative GPD result is returned as is, and nothing is written.
		if (nRet < 0)
			return nRet;
		nRet = BackingSecu.writeDataToFile(szFullPath, ppbyData[0], pnLen[0]);
		// Only a negative result from the writer is an error; 0 or any positive result ends in 0.
		if (nRet < 0)
			return nRet;
		return 0;
	}

	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == JBtnOk)
			JBtnOk_actionPerformed();
		else if (object == JBtnCncl)
			shutdown(-41);
	}

	public void keyPressed(KeyEvent e) {
		// Enter on Cancel cancels. From the field or OK it runs the OK check, which keeps the
		// dialog open on an invalid name.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource() == JBtnCncl)
				shutdown(-41);
			else
				JBtnOk_actionPerformed();
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e) {
		// Escape is handled on release and gives -41, the same code as the Cancel button.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			shutdown(-41);
			e.consume();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void windowClosing(WindowEvent event) {
		// Closing through the window frame gives -42, distinct from the -41 of Cancel.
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
}
