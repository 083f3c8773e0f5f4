/*
 * Shows a modal dialog that lists files as "index   -   description" rows and reports the user's
 * choice through the caller's int array pnUsrDecs, slot 0. The constructor builds either the
 * selection list or an error message, then the OK and Cancel buttons. The OK button, the Cancel
 * button, the Enter and Escape keys, and closing the window each write a value into that slot and
 * hide the dialog. OK writes the selected row's entry from pnFilDscIdx, Cancel and Escape write
 * -1, and closing the window writes -2. Because the dialog is modal, the caller can read the slot
 * once setVisible(true) returns.
 */
package hob.ssl.semg;

import hob.ssl.odsp.SwitchTo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

////////////////////////////////////////
public class CpyCiSuDlg
	extends JDialog
	implements ActionListener, KeyListener, WindowListener
{
	/**
	 * Makes addNotify grow the window by the insets only once, even if addNotify runs again.
	 */
	protected boolean		frameSizeAdjusted = false;
	JLabel 					JLblCfgCpy = new JLabel();
	JLabel 					JLblErrTxt = new JLabel();
	JList                	JListCfgDa = new JList();
	DefaultListModel	 	DLstMdlCfgDa = new DefaultListModel();
	JScrollPane 			scroller;
	JButton 				okButton = new JButton();
	JButton 				cancelButton = new JButton();
	EtchedBorder 			etchedBorder1 = new EtchedBorder();
	BevelBorder 			bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
 	/**
 	 * Used by addNotify to center the dialog over the caller's frame.
 	 */
 	protected Frame			fParentFrame;
 	/**
 	 * The caller's array, used as an out-parameter; only element 0 is written, and every write is
 	 * skipped when the array is null.
 	 */
 	private int[]			pnUsrDecs;
	/**
	 * Maps a list row to the value reported on OK: row nI reports pnFilDscIdx[nI]. It is set to
	 * null when the parameters are unusable.
	 */
	private int[] 			pnFilDscIdx;

	//-----------------------------
	//Creates new form CpyCiSuDlg
	public CpyCiSuDlg(Frame fParentFrm, String[] sFilIdx, String[] sFilDsc, int[] pnCpyFilDs, int[] pnCpyUsDec)
	{
		// The modal setting below blocks the caller's setVisible(true) until one of the handlers
		// hides the dialog.
		super(fParentFrm);
		int			 nRowHgt, nNumFils;
		int			 nI;

		fParentFrame = fParentFrm;
		pnUsrDecs = pnCpyUsDec;
		pnFilDscIdx = pnCpyFilDs;

		nNumFils = 0;
		setTitle("Copy cipher suites settings");
		setModal(true);
		setResizable(false);
		getContentPane().setLayout(null);
		// 430x200 is the intended client area; addNotify later adds the window insets to it.
		setSize(430, 200);
		// This calls the overridden setVisible below, which with false skips centering and only
		// requests focus for OK.
		setVisible(false);

		// Only as many rows as all three arrays can supply are shown; for example, lengths 5, 4
		// and 6 give 4 rows.
		if ((sFilIdx != null) && (sFilDsc != null) && (pnCpyFilDs != null))
		{ nNumFils = Math.min(Math.min(sFilIdx.length, sFilDsc.length), pnCpyFilDs.length); }
		//endif - (sFilIdx != null) && (sFilDsc != null) && (pnCpyFilDs != null)

		if (nNumFils > 0)
		{
			StringBuffer	 sbList;

			JLblCfgCpy.setText("Select a file from which to copy the cipher suite settings:");
			JLblCfgCpy.setRequestFocusEnabled(false);
			getContentPane().add(JLblCfgCpy);
			JLblCfgCpy.setForeground(Color.black);
			JLblCfgCpy.setFont(new Font("Dialog", 0, 12));
			JLblCfgCpy.setBounds(18, 12, 400, 22);

			for (nI = 0; nI < nNumFils; nI++)
			{
				// The capacity allows room for the 7-character separator appended next.
				sbList = new StringBuffer(sFilIdx[nI].length() + sFilDsc[nI].length() + 10);
				sbList.append(sFilIdx[nI]).append("   -   ");
				sbList.append(sFilDsc[nI]);
				DLstMdlCfgDa.addElement(sbList.toString());
			}
			//endfor - nI

			JListCfgDa.setForeground(Color.black);
			JListCfgDa.setFont(new Font("Dialog", 0, 12));
			JListCfgDa.setModel(DLstMdlCfgDa);
			JListCfgDa.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// getCellBounds(0, 0) needs at least one element, which the nNumFils > 0 branch
			// guarantees.
			nRowHgt = JListCfgDa.getCellBounds(0, 0).height;
			// The list is tall enough to show all the table rows, but at least 96 pixels.
			nRowHgt = (int) Math.max(96, nNumFils * nRowHgt);
			JListCfgDa.setBounds(0, 0, 393, nRowHgt);
			JListCfgDa.setVisibleRowCount(nNumFils);
			scroller = new JScrollPane(JListCfgDa);
			scroller.setOpaque(true);
			scroller.setBorder(etchedBorder1);
			getContentPane().add(scroller);
			// The viewport is fixed at 99 pixels high whatever height the list gets.
			scroller.setBounds(18, 45, 396, 99);
			scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			//Set the default selection in the copy list
			JListCfgDa.setSelectedIndex(0);
		}
		else
		{
			JLblCfgCpy.setText("The file selection table will not be displayed.");
			JLblCfgCpy.setRequestFocusEnabled(false);
			getContentPane().add(JLblCfgCpy);
			JLblCfgCpy.setForeground(Color.black);
			JLblCfgCpy.setFont(new Font("Dialog", 0, 12));
			JLblCfgCpy.setBounds(18, 12, 400, 22);

			JLblErrTxt.setText("Error: The parameters could not be interpreted.");
			JLblErrTxt.setRequestFocusEnabled(false);
			getContentPane().add(JLblErrTxt);
			JLblErrTxt.setForeground(Color.black);
			JLblErrTxt.setFont(new Font("Dialog", 0, 12));
			JLblErrTxt.setBounds(18, 34, 400, 22);
			// Clearing the index array makes OK report -1 instead of a file index.
			pnFilDscIdx = (int[]) null;
		}
		//endif - nNumFils > 0

		//Button form objects
		okButton.setHorizontalTextPosition(SwingConstants.CENTER);
		okButton.setText("OK");
		okButton.setActionCommand("OK");
		okButton.setMnemonic((int) 'O');
		okButton.setBorder(bevelBorder1);
		getContentPane().add(okButton);
		okButton.setForeground(Color.black);
		okButton.setFont(new Font("Dialog", 1, 12));
		okButton.setBounds(100, 158, 100, 30);

		cancelButton.setHorizontalTextPosition(SwingConstants.CENTER);
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		cancelButton.setMnemonic((int) 'C');
		cancelButton.setBorder(bevelBorder1);
		getContentPane().add(cancelButton);
		cancelButton.setForeground(Color.black);
		cancelButton.setFont(new Font("Dialog", 1, 12));
		cancelButton.setBounds(230, 158, 100, 30);


		//Register target handler objects
		addWindowListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		okButton.addKeyListener(this);
		cancelButton.addKeyListener(this);
		JListCfgDa.addKeyListener(this);

	}//end constructor CpyCiSuDlg


	/* **************************************************************************/
	// When the form is shown, center it over its parent.
	public void setVisible(boolean show)
	{
		Rectangle		RectScrn;
		Dimension		DimSize;

		if (show)
		{
			// The dialog is centered over getParent(); for example, a parent at x=100, width 800
			// and a dialog width of 430 give x=285.
			RectScrn = getParent().getBounds();
			DimSize = getSize();
			setLocation(RectScrn.x + (RectScrn.width - DimSize.width) / 2, RectScrn.y + (RectScrn.height - DimSize.height) / 2);
		}
		//endif - show

		okButton.requestFocus();
		super.setVisible(show);

	}//end setVisible


	//-----------------------------------
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		// The size is read before super.addNotify() because it is taken as the client area, before
		// the native peer adds its insets.
		super.addNotify();
		okButton.requestFocus();

		if (frameSizeAdjusted)
		{ return; }
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// For example, insets of 4 on each side and 30 at the top turn 430x200 into 438x234.
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
		SwitchTo.centerCompToComp(this, fParentFrame);

	}//end addNotify


	// Handle button and WindowEvent events.
	///////////////////////////////////////
	@Override
	public void windowClosing(WindowEvent e)
	{
		// Only closing this dialog records -2, which tells the caller the window was closed rather
		// than cancelled.
		if (e.getSource() == this)
		{ CpyCiSuDlg_windowClosing(e); }

	}//end windowClosing


	// For the unwanted events required by the WindowListener interface:
	@Override
	public void windowActivated(WindowEvent e) {}
	@Override
	public void windowClosed(WindowEvent e) {}
	@Override
	public void windowDeactivated(WindowEvent e) {}
	@Override
	public void windowDeiconified(WindowEvent e) {}
	@Override
	public void windowIconified(WindowEvent e) {}
	@Override
	public void windowOpened(WindowEvent e) {}


	///////////////////////////////////////
	private void CpyCiSuDlg_windowClosing(WindowEvent e)
	{
		// -2 marks a close through the window frame, unlike the -1 that Cancel writes.
		if (pnUsrDecs != null)
		{ pnUsrDecs[0] = -2; }
		shutdownCpyCiSuDlg();

	}//end CpyCiSuDlg_windowClosing


	///////////////////////////////////////
	private void shutdownCpyCiSuDlg()
	{
		// Any exception while hiding is printed and not thrown, so the handlers that call this
		// always return.
		try
		{
			setVisible(false);
		}
		catch (Exception e5)
		{ System.out.println("CpyCiSuDlg: setVisible(false) exception = " + e5.toString() + "."); }

	}//end shutdownCpyCiSuDlg


	///////////////////////////////////////
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		Object ActSrc;

		ActSrc = evt.getSource();
		if (ActSrc == okButton)
		{ okButton_actionPerformed(evt); }
		else if (ActSrc == cancelButton)
		{ cancelButton_actionPerformed(evt); }

	}//end actionPerformed


	///////////////////////////////////////
	private void okButton_actionPerformed(ActionEvent evt)
	{
		int		minRowIndex, maxRowIndex;
		int		nI;

		minRowIndex = JListCfgDa.getMinSelectionIndex();
		maxRowIndex = JListCfgDa.getMaxSelectionIndex();
		// With no row selected, OK does nothing and the dialog stays open.
		if ((minRowIndex < 0)  ||  (maxRowIndex < 0))
		{ return; }

		//Here we should look at all the selected copy-file numbers.
		//Here we will only look at the first selected item.
		for (nI = minRowIndex; nI <= maxRowIndex; nI++)
		{ if (nI >= 0) { break; } }

		//Here, nI will be equal to minRowIndex, if it was in the range of selected files.
		if (nI >= pnFilDscIdx.length)
		{ return; }

		// With a selected row 2 and pnFilDscIdx {7, 3, 9}, 9 is written to slot 0.
		if (pnUsrDecs != null)
		{
			if (pnFilDscIdx != null)
			{ pnUsrDecs[0] = pnFilDscIdx[nI]; }
			else
			{ pnUsrDecs[0] = -1; }
			//endif
		}
		//endif - pnUsrDecs != null

		shutdownCpyCiSuDlg();

	}//end okButton_actionPerformed


	///////////////////////////////////////
	private void cancelButton_actionPerformed(ActionEvent evt)
	{
		// -1 tells the caller no file was chosen.
		if (pnUsrDecs != null)
		{ pnUsrDecs[0] = -1; }

		shutdownCpyCiSuDlg();

	}//end cancelButton_actionPerformed


	/* ***************************************************************************/
	// Handle KeyEvent events.
	///////////////////////////////////////
	@Override
	public void keyPressed(KeyEvent evt)
	{
		Object	ActSrc;

		ActSrc = evt.getSource();
		// Only the three components that registered this listener are handled; events from other
		// sources are ignored.
		if ((ActSrc == okButton) || (ActSrc == cancelButton) || (ActSrc == JListCfgDa))
		{ CpyCiSuDlg_keyPressed(evt); }

	}//end keyPressed


	///////////////////////////////////////
	@Override
	public void keyReleased(KeyEvent evt)
	{
		Object	ActSrc;

		ActSrc = evt.getSource();
		CpyCiSuDlg_keyReleased(evt);

	}//end keyReleased


	///////////////////////////////////////
	@Override
	public void keyTyped(KeyEvent evt) {}	//unused But defined by the interface


	///////////////////////////////////////
	private void CpyCiSuDlg_keyPressed(KeyEvent evt)
	{
		ActionEvent  ActEvt;
		Object ActSrc;

		// The labeled block serves as an early exit: each check that fails breaks out without
		// acting on the key.
		const1:
		{
			ActSrc = evt.getSource();
			// Only Enter is turned into a button action here; Enter on the list is handled on
			// release instead, by moving focus to OK.
			if (evt.getKeyCode() != evt.VK_ENTER)
			{ break const1; }
			//endif - evt.getKeyCode() != KeyEvent.VK_ENTER

			if ((ActSrc != okButton) && (ActSrc != cancelButton))
			{ break const1; }
			//endif

			ActEvt = new ActionEvent(evt.getSource(), ActionEvent.ACTION_PERFORMED, evt.toString());
			// Enter on a focused button runs the same handler as clicking it, through a
			// synthesized ActionEvent.
			if (ActSrc == okButton)
			{ okButton_actionPerformed(ActEvt); }
			else if (ActSrc == cancelButton)
			{ cancelButton_actionPerformed(ActEvt); }
			// Consuming the event stops Enter from being processed further after the dialog has
			// already acted and hidden.
			evt.consume();
		}//endblock const1

	}//end CpyCiSuDlg_keyPressed


	///////////////////////////////////////
	private void CpyCiSuDlg_keyReleased(KeyEvent evt)
	{
		ActionEvent  ActEvt;
		Object ActSrc;
		int			 nI;

		ActSrc = evt.getSource();
		nI = evt.getKeyCode();
		// Escape cancels from any registered component, including the list, and writes -1 just
		// like the Cancel button.
		if (nI == evt.VK_ESCAPE)
		{
			ActEvt = new ActionEvent(evt.getSource(), ActionEvent.ACTION_PERFORMED, evt.toString());
			cancelButton_actionPerformed(ActEvt);
		}
		else if (ActSrc == JListCfgDa)
		{
			// Enter on the list only moves focus to OK, so a second Enter, handled on key press,
			// confirms the selection.
			if (nI == evt.VK_ENTER)
			{ okButton.requestFocus(); }
			else  if (nI == evt.VK_DOWN)
			{ JListCfgDa.requestFocus(); }
			else  if (nI == evt.VK_UP)
			{ JListCfgDa.requestFocus(); }
			//endif
		}
		else  if (ActSrc == okButton)
		{
			// The Right and Left arrows move focus between the two buttons: Right from OK to
			// Cancel, Left from Cancel back to OK.
			if (nI == evt.VK_RIGHT)
			{ cancelButton.requestFocus(); }
		}
		else  if (ActSrc == cancelButton)
		{
			if (nI == evt.VK_LEFT)
			{ okButton.requestFocus(); }
			//endif
		}
		//endif

	}//end CpyCiSuDlg_keyReleased

}//end class CpyCiSuDlg
