package hob.ssl.odsp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Message dialog: an icon, the text lines and a row of buttons.
 * The caller shows it with setModal(true) + setVisible(true). Pressing button i (0-based in
 * the caption array) writes i+1 into pnResult[0] and closes the dialog; closing the window or
 * pressing Escape leaves pnResult[0] unchanged (callers preset -1 or 0).
 * Buttons are named "MsgShowDlg.button1", "MsgShowDlg.button2", ... for automated tests.
 */
public class MsgShowDlg extends JDialog implements ActionListener
{
	protected Frame		fParentFrame;
	private SwitchTo	claFSwiTo;
	private int[]		pnResult;
	private JButton[]	pBtnAll;
	private boolean		bFrameSizeAdjusted = false;


	/**
	 * @param fParent		owner frame (may be null)
	 * @param claSwitchTo	supplies the icon, nullable
	 * @param szTitle		caption
	 * @param pobjMessage	elements: String[] (one line per string), String, Component or other (toString)
	 * @param bFlag			true for texts from getUserDialogMessageObj; the dialog looks the same
	 * @param pszButtons	captions left to right; null or empty gives one "OK" button
	 * @param nIconIdx		index for SwitchTo.getHLSecuIcon (28 info/error, 29 warning, 66 dynamic)
	 * @param pnResult		nullable; [0] := 1-based index of the pressed button
	 */
	public MsgShowDlg(Frame fParent, SwitchTo claSwitchTo, String szTitle, Object[] pobjMessage,
					  boolean bFlag, String[] pszButtons, int nIconIdx, int[] pnResult)
	{
		super(fParent, (szTitle == null) ? "" : szTitle);
		fParentFrame	= fParent;
		claFSwiTo		= claSwitchTo;
		this.pnResult	= pnResult;
		setName("MsgShowDlg");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(true);

		JPanel JPnlMain = new JPanel(new BorderLayout(14, 10));
		JPnlMain.setBorder(BorderFactory.createEmptyBorder(14, 16, 10, 16));

		// icon on the left
		Icon icon = null;
		if (claFSwiTo != null) {
			try {icon = claFSwiTo.getHLSecuIcon(nIconIdx);}	catch (Throwable e) {icon = null;}
		}
		if (icon != null) {
			JLabel JLblIcon = new JLabel(icon);
			JLblIcon.setVerticalAlignment(JLabel.TOP);
			JPnlMain.add(JLblIcon, BorderLayout.WEST);
		}

		// message lines
		JPanel JPnlText = new JPanel(new GridLayout(0, 1, 0, 2));
		if (pobjMessage != null) {
			for (int i = 0; i < pobjMessage.length; i++) {
				Object objEl = pobjMessage[i];
				if (objEl == null)	{continue;}
				if (objEl instanceof String[]) {
					String[] pszLines = (String[]) objEl;
					for (int j = 0; j < pszLines.length; j++)
						JPnlText.add(makeLine(pszLines[j]));
				} else if (objEl instanceof Component) {
					JPnlText.add((Component) objEl);
				} else {
					JPnlText.add(makeLine(objEl.toString()));
				}
			}
		}
		JPnlMain.add(JPnlText, BorderLayout.CENTER);

		// buttons
		if ((pszButtons == null) || (pszButtons.length == 0))	{pszButtons = new String[] {"OK"};}
		JPanel JPnlBtns = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 4));
		pBtnAll = new JButton[pszButtons.length];
		for (int i = 0; i < pszButtons.length; i++) {
			pBtnAll[i] = new JButton((pszButtons[i] == null) ? "" : pszButtons[i]);
			pBtnAll[i].setName("MsgShowDlg.button" + (i + 1));
			pBtnAll[i].setMargin(new Insets(2, 12, 2, 12));
			pBtnAll[i].addActionListener(this);
			JPnlBtns.add(pBtnAll[i]);
		}
		JPnlMain.add(JPnlBtns, BorderLayout.SOUTH);

		setContentPane(JPnlMain);
		getRootPane().setDefaultButton(pBtnAll[0]);
		// Escape closes like the window close box: result unchanged
		getRootPane().registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {dispose();}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new WindowAdapter() {
				public void windowOpened(WindowEvent e) {
					pBtnAll[0].requestFocusInWindow();
					if (claFSwiTo != null)	{claFSwiTo.m_add_event_time_now(true);}
				}
			});
		pack();
	}


	private static JLabel makeLine(String szLine)
	{
		// an empty line keeps its height
		JLabel JLblLine = new JLabel(((szLine == null) || (szLine.length() == 0)) ? " " : szLine);
		JLblLine.setFont(JLblLine.getFont().deriveFont(Font.PLAIN));
		return JLblLine;
	}


	/** place the dialog over the owner once */
	public void addNotify()
	{
		super.addNotify();
		if (bFrameSizeAdjusted)	{return;}
		bFrameSizeAdjusted = true;
		pack();
		SwitchTo.centerCompToComp(this, fParentFrame);
	}


	/** a button was pressed: report its 1-based index and close */
	public void actionPerformed(ActionEvent event)
	{
		Object objSrc = event.getSource();
		for (int i = 0; i < pBtnAll.length; i++) {
			if (objSrc == pBtnAll[i]) {
				if ((pnResult != null) && (pnResult.length > 0))	{pnResult[0] = i + 1;}
				if (claFSwiTo != null)	{claFSwiTo.m_add_event_time_now(true);}
				dispose();
				return;
			}
		}
	}

} // class MsgShowDlg
