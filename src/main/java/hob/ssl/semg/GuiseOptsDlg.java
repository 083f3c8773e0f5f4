package hob.ssl.semg;

import hob.ssl.odsp.MsgShowDlg;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Modal dialog that edits the length of the recent file list and the full-path flag. Results go
 * back only through element 0 of the caller's arrays, and only when OK is pressed with valid
 * input.
 */
public class GuiseOptsDlg extends JDialog implements ActionListener, KeyListener, WindowListener
{
	boolean				frameSizeAdjusted = false;
	JLabel				JTxt1Label = new JLabel();
	JTextField			JTextField1 = new JTextField();
	JLabel				JTxt2Label = new JLabel();
	JLabel				JTxt3Label = new JLabel();
	JCheckBox			JCB1FNamFP = new JCheckBox();
	JButton				JBtnOptsOk = new JButton();
	JButton				JBtnCancel = new JButton();
	EtchedBorder	etchedBorder1;
	BevelBorder		bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
	Frame					fParentFrame;
	SwitchTo			claFSwiTo;
	/**
	 * One-element in/out array shared with the caller. Element 0 is shown as the start value and
	 * overwritten on a valid OK.
	 */
	int[]				pnNmbOfRcnFi;							// number of recent files for the recent file list
	/**
	 * One-element in/out array shared with the caller. Element 0 presets the checkbox and receives
	 * its state on OK.
	 */
	boolean[]		pbDisplFPath;							// true: display file name with full path
	Object[][]		ppobjMsg;										// for message dialogs: message
	String[][]		ppszButtons;								// button texts for message dialogs
	int[]					pnSelIcon;									// icon to show
	int[]					pnUsrDecision;							// user decision, set by the message dialog
	MsgShowDlg		dlgShowMsg;									// message dialog of the type MsgShowDlg

	public GuiseOptsDlg(Frame fParent, SwitchTo classSwiTo, int[] pnNmbOfRecentFilesCialog, boolean[] pbDisplayFileNameWithFullPath)
	{
		super(fParent);

		fParentFrame		= fParent;
		claFSwiTo				= classSwiTo;
		pnNmbOfRcnFi		= pnNmbOfRecentFilesCialog;
		pbDisplFPath		= pbDisplayFileNameWithFullPath;

		setTitle("Recent file list options");
		setResizable(false);
		setModal(true);

		getContentPane().setLayout(null);
		getContentPane().setForeground(Color.black);
		getContentPane().setFont(new Font("Dialog", Font.PLAIN, 12));

		setSize(300, 190);				// width, height

		// This runs the overridden setVisible. The fields already exist here because field
		// initializers run right after super().
		setVisible(false);

		etchedBorder1 = new EtchedBorder(EtchedBorder.LOWERED, getBackground().brighter(), new Color(101, 101, 101));
		String[] ppszOptionentries = new String[5];					// display Text for all the five entries in this dialog

		// Both arrays are needed for the normal texts. If either is null, the labels show an error
		// text and the number field holds a single blank, which never parses.
		if((null != pnNmbOfRcnFi) && (null != pbDisplFPath))
		{
			ppszOptionentries[0] = new String("The recent file list contains:");
			// The current list length becomes the start text of the number field.
			ppszOptionentries[1] = new Integer(pnNmbOfRcnFi[0]).toString();
			ppszOptionentries[2] = new String("files.");
			ppszOptionentries[3] = new String("(Please enter a number in the range 0 ... 10).");
			ppszOptionentries[4] = new String("Display the file name with full path.");
		}
		else
		{
			ppszOptionentries[0] = new String("The dialog box was created with corrupted parameters.");
			ppszOptionentries[1] = new String(" ");
			ppszOptionentries[2] = new String(" ");
			ppszOptionentries[3] = new String("An error occurred !");
			ppszOptionentries[4] = new String(" ");
		}

		JTxt1Label.setRequestFocusEnabled(false);
		JTxt1Label.setText(ppszOptionentries[0]);
		getContentPane().add(JTxt1Label);
		JTxt1Label.setForeground(Color.black);
		JTxt1Label.setFont(new Font("Dialog", Font.PLAIN, 12));
		JTxt1Label.setBounds(18, 12, 264, 20);

		JTextField1.setText(ppszOptionentries[1]);
		JTextField1.setHorizontalAlignment(SwingConstants.CENTER);
		JTextField1.setBorder(etchedBorder1);
		getContentPane().add(JTextField1);
		JTextField1.setForeground(Color.black);
		JTextField1.setBounds(80, 41, 50, 22);

		JTxt2Label.setRequestFocusEnabled(false);
		JTxt2Label.setText(ppszOptionentries[2]);
		getContentPane().add(JTxt2Label);
		JTxt2Label.setForeground(Color.black);
		JTxt2Label.setFont(new Font("Dialog", Font.PLAIN, 12));
		JTxt2Label.setBounds(140, 41, 120, 22);

		JTxt3Label.setRequestFocusEnabled(false);
		JTxt3Label.setText(ppszOptionentries[3]);
		getContentPane().add(JTxt3Label);
		JTxt3Label.setForeground(Color.black);
		JTxt3Label.setFont(new Font("Dialog", Font.PLAIN, 12));
		JTxt3Label.setBounds(18, 72, 264, 20);

		JCB1FNamFP.setText(ppszOptionentries[4]);
		JCB1FNamFP.setActionCommand("FileNameFullPath");
		getContentPane().add(JCB1FNamFP);
		JCB1FNamFP.setForeground(Color.black);
		JCB1FNamFP.setFont(new Font("Dialog", Font.PLAIN, 12));
		JCB1FNamFP.setBounds(20, 104, 260, 20);

		// Icon numbers are passed as they stand to claFSwiTo, one per checkbox state.
		JCB1FNamFP.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));	// selected & disabled (grey)
		JCB1FNamFP.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));					// deselected & disabled (grey)
		JCB1FNamFP.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));					// selected
		JCB1FNamFP.setIcon(claFSwiTo.getHLSecuIcon(6));									// deselected
		JCB1FNamFP.setPressedIcon(claFSwiTo.getHLSecuIcon(8));					// pressed
		JCB1FNamFP.setEnabled(true);
		// A null array leaves the box unchecked.
		if((null == pbDisplFPath) || !pbDisplFPath[0])	JCB1FNamFP.setSelected(false);
		else									JCB1FNamFP.setSelected(true);

		JBtnOptsOk.setText("OK");
		JBtnOptsOk.setActionCommand("OK");
		JBtnOptsOk.setOpaque(false);
		JBtnOptsOk.setMnemonic(KeyEvent.VK_O);
		JBtnOptsOk.setBorder(bevelBorder1);
		getContentPane().add(JBtnOptsOk);
		JBtnOptsOk.setForeground(Color.black);
		JBtnOptsOk.setFont(new Font("Dialog", Font.BOLD, 12));
		JBtnOptsOk.setBounds(35, 142, 100, 32);

		JBtnCancel.setText("Cancel");
		JBtnCancel.setActionCommand("Cancel");
		JBtnCancel.setOpaque(false);
		JBtnCancel.setMnemonic(KeyEvent.VK_C);
		JBtnCancel.setBorder(bevelBorder1);
		getContentPane().add(JBtnCancel);
		JBtnCancel.setForeground(Color.black);
		JBtnCancel.setFont(new Font("Dialog", Font.BOLD, 12));
		JBtnCancel.setBounds(165, 142, 100, 32);

		// listeners
		this.addWindowListener(this);
		JBtnOptsOk.addActionListener(this);
		JBtnCancel.addActionListener(this);
		JTextField1.addActionListener(this);
		JTextField1.addKeyListener(this);
		JCB1FNamFP.addKeyListener(this);
		JBtnOptsOk.addKeyListener(this);
		JBtnCancel.addKeyListener(this);
	}	// end of constructor

	// center the dialog on its parent when it gets visible and focus the number field
	public void setVisible(boolean boolVisible)
	{
		Rectangle rctParent;
		Dimension objDim;
		int nX, nY;

		if(boolVisible)
		{
			// Centers on the parent. A parent at x=100 with width 800 and this dialog's width 300
			// gives nX = 100 + (800-300)/2 = 350.
			rctParent = (getParent()).getBounds();
			objDim = getSize();
			nX = rctParent.x + ((rctParent.width - objDim.width) / 2);
			nY = rctParent.y + ((rctParent.height - objDim.height) / 2);
			setLocation(nX, nY);
		}	// if(boolVisible)
		//
		JTextField1.requestFocus();
		super.setVisible(boolVisible);
	}	// end of function

	// set position to center relativ to parent frame when the dialog has been <configured>
	public void addNotify()
	{
		Dimension objDimPacked;		// dialog dimension before the peer is created
		Insets objInsets;

		// The size is read before the peer exists, so the insets can be added afterwards. Example:
		// 300x190 with insets left 4, right 4, top 23, bottom 4 becomes 308x217.
		objDimPacked = getSize();
		super.addNotify();
		JTextField1.requestFocus();
		// addNotify can run again after removeNotify. The flag stops the insets from being added a
		// second time.
		if(frameSizeAdjusted)														// do this only once
			return;
		frameSizeAdjusted = true;
		objInsets = getInsets();
		setSize(objInsets.left + objInsets.right + objDimPacked.width, objInsets.top + objInsets.bottom + objDimPacked.height);
		SwitchTo.centerCompToComp(this, fParentFrame);
	}	// end of function


	public void windowClosing(WindowEvent e)
	{
	  if(e.getSource() == this)
	    GuiseOptsDlg_windowClosing(e);
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

	/**
	 * Only hides the dialog. The object and the caller's arrays stay usable after the modal show
	 * returns.
	 */
	void GuiseOptsDlg_windowClosing(WindowEvent e)
	{
		try{
				setVisible(false);						// hide this dialog
			}
		catch(Exception ex) { System.out.println("GuiseOptsDlg: setVisible(false) exception1 = " + ex.toString() + "."); }
	}


	public void actionPerformed(ActionEvent e)
	{
			Object o = e.getSource();

			if (o == JBtnOptsOk)
				JBtnOptsOk_actionPerformed(e);
			else if (o == JBtnCancel)
				JBtnCancel_actionPerformed(e);
			else if (o == JTextField1)
				JTextField1_actionPerformed(e);
	}

	/**
	 * Enter in the number field checks only that the text is an integer. The 0..10 range is
	 * checked on OK.
	 */
	void JTextField1_actionPerformed(ActionEvent e)
	{
		Object objOpt = e.getSource();
		String szNmbOfRcnFiDlg = JTextField1.getText();		// number of recent files during the dialog
		int nNmbOfRcnFiDlg;						// number of recent files during the dialog

		try{
			// parseInt rejects empty text, blanks and values outside the int range, and all of
			// these take the error path.
			nNmbOfRcnFiDlg = Integer.parseInt(szNmbOfRcnFiDlg); 	}	// ok if we get here
		catch (NumberFormatException ex)
		{
			// New holders for every message. getUserDialogMessageObj fills element 0, and the
			// message dialog sets the user's choice, which starts at -1.
			ppobjMsg				= new Object[1][];									// for message dialogs: message
			ppszButtons			= new String[1][];									// button texts for message dialogs
			pnSelIcon				= new int[1];													// icon to show
			pnSelIcon[0]		= 0;
			pnUsrDecision		= new int[1];													// user decision, set by the message dialog
			pnUsrDecision[0]= -1;

			// read the input error message
			try{	if(claFSwiTo.getUserDialogMessageObj(370, null, ppobjMsg, ppszButtons, pnSelIcon))
							{ // show error dialog
								dlgShowMsg	= new MsgShowDlg(fParentFrame, claFSwiTo, "Recent file list input error", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnUsrDecision);
								dlgShowMsg.setModal(true);
								dlgShowMsg.show();
							}
					}
			catch(Exception ex1) { System.out.println("GuiseOptsDlg: MsgShowDlg exception1 = " + ex1.toString() + "."); }
			// Invalid text is cleared so the user can type again.
			JTextField1.setText("");
			JTextField1.requestFocus();
			return;
		}

		// here the user input is a number
		JBtnOptsOk.requestFocus();				// let the user decide what to do with this input
	}	// end of function


	/**
	 * OK is accepted only if the text parses and lies in 0..10 inclusive. On any error the dialog
	 * stays open and the caller's arrays keep their old values.
	 */
	void JBtnOptsOk_actionPerformed(ActionEvent e)
	{
		String szNmbOfRcnFiDlg = JTextField1.getText();		// number of recent files during dialog
		int nNmbOfRcnFiDlg;						// number of recent files during dialog
		boolean bNmbOfRcnFiDlg;				// state of the checkbox, display recent files list with path

		try{
					nNmbOfRcnFiDlg = Integer.parseInt(szNmbOfRcnFiDlg); }
		catch(NumberFormatException ex)
		{
			ppobjMsg				= new Object[1][];									// for message dialogs: message
			ppszButtons			= new String[1][];									// button texts for message dialogs
			pnSelIcon				= new int[1];													// icon to show
			pnSelIcon[0]		= 0;
			pnUsrDecision		= new int[1];													// user decision, set by the message dialog
			pnUsrDecision[0]= -1;

			// read the input error message
			try{	if(claFSwiTo.getUserDialogMessageObj(370, null, ppobjMsg, ppszButtons, pnSelIcon))
							{ // show error dialog
								dlgShowMsg	= new MsgShowDlg(fParentFrame, claFSwiTo, "Recent file list input error", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnUsrDecision);
								dlgShowMsg.setModal(true);
								dlgShowMsg.show();
							}
					}
			catch(Exception exc) { System.out.println("GuiseOptsDlg: MsgShowDlg exception2 = " + exc.toString() + "."); }
			JTextField1.setText("");
			JTextField1.requestFocus();
			return;
		}
		// The bounds match the hint text. Unlike a parse error, the out-of-range text is kept for
		// editing.
		if((nNmbOfRcnFiDlg < 0) || (nNmbOfRcnFiDlg > 10))
		{
			ppobjMsg				= new Object[1][];									// for message dialogs: message
			ppszButtons			= new String[1][];									// button texts for message dialogs
			pnSelIcon				= new int[1];													// icon to show
			pnSelIcon[0]		= 0;
			pnUsrDecision		= new int[1];													// user decision, set by the message dialog
			pnUsrDecision[0]= -1;

			// read the range error message
			try{	if(claFSwiTo.getUserDialogMessageObj(371, null, ppobjMsg, ppszButtons, pnSelIcon))
							{ // show error dialog
								dlgShowMsg	= new MsgShowDlg(fParentFrame, claFSwiTo, "Recent file list input error", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnUsrDecision);
								dlgShowMsg.setModal(true);
								dlgShowMsg.show();
							}
					}
			catch(Exception ex) { System.out.println("GuiseOptsDlg: MsgShowDlg exception3 = " + ex.toString() + "."); }
			JTextField1.requestFocus();
			return;
		}

		// Display Path checkbox
		bNmbOfRcnFiDlg = JCB1FNamFP.isSelected();

		// The only place the caller's values change. Cancel, Escape and closing the window never
		// write them.
		pnNmbOfRcnFi[0]	= nNmbOfRcnFiDlg;
		pbDisplFPath[0]	= bNmbOfRcnFiDlg;
		Button_actionPerformed_Interaction(e);
	}	// end of function

	void JBtnCancel_actionPerformed(ActionEvent e)
	{
		Button_actionPerformed_Interaction(e);
	}
	// close the dialog when OK or Cancel is pressed
	void Button_actionPerformed_Interaction(ActionEvent e)
	{
		try{
				setVisible(false);						// hide the dialog
			}
		catch(Exception ex) { System.out.println("GuiseOptsDlg: setVisible(false) exception2 = " + ex.toString() + "."); }
	}	// end of function


	// implementation of interface "KeyListener"
	public void keyPressed(java.awt.event.KeyEvent e)
	{
	Object objOpt = e.getSource();								// get the source of the key event

		// All four focusable controls route Enter here.
		if((objOpt == JTextField1) || (objOpt == JCB1FNamFP) ||
	    (objOpt == JBtnOptsOk) || (objOpt == JBtnCancel))
			JButton_keyPressed(e);
	}

	public void keyReleased(java.awt.event.KeyEvent e)
	{
	Object objOpt = e.getSource();								// get the source of the key event

		// Every key release is forwarded, whatever its source.
		JButton_keyReleased(e);
	}

	public void keyTyped(java.awt.event.KeyEvent e)
	{
	}

	/**
	 * Enter on a focused button runs that button's action through a synthetic ActionEvent.
	 */
	void JButton_keyPressed(java.awt.event.KeyEvent e)
	{
	Object objOpt = e.getSource();								// get the source of the key event
	ActionEvent actButt;													// simulated button event

		if(e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if((objOpt == JBtnOptsOk) ||
			   (objOpt == JBtnCancel))
			{ // Ok- or Cancel-Button
				// Both buttons are disabled first, so they take no further clicks while the action
				// runs.
				JBtnOptsOk.setEnabled(false);
				JBtnCancel.setEnabled(false);
				actButt = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, e.toString());
				if(objOpt == JBtnOptsOk)
				{
					JBtnOptsOk_actionPerformed(actButt);
				}
				else if(objOpt == JBtnCancel)
				{
					JBtnCancel_actionPerformed(actButt);
				}
				JBtnOptsOk.setEnabled(true);
				JBtnCancel.setEnabled(true);
			  // Consumed so the Enter key goes no further.
			  e.consume();
			}	// if((objOpt == JBtnOptsOk) ||
		}	// if(e.getKeyCode() == KeyEvent.VK_ENTER)
	}	// end of function

	/** Keyboard handling:
	*		Escape cancels the dialog, Enter toggles the checkbox and
	*		the cursor keys move the focus between the entries.
	*/
	void JButton_keyReleased(java.awt.event.KeyEvent e)
	{
	// Escape cancels from any control. The focus moves below are checked afterwards in the same
	// call.
	Object objOpt = e.getSource();								// get the source of the key event
	ActionEvent actButt;													// simulated button event

		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{ // cancel dialog
				actButt = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, e.toString());
				JBtnCancel_actionPerformed(actButt);
			  e.consume();
		}	// if(e.getKeyCode() == KeyEvent.VK_ESCAPE)

		if(objOpt == JTextField1)
		{
			if(e.getKeyCode() == KeyEvent.VK_DOWN)
				JCB1FNamFP.requestFocus();
		}	// if(objOpt == JTextField1)

		else if(objOpt == JCB1FNamFP)
		{
			// The checkbox toggles on release of Enter, not on press.
			if(e.getKeyCode() == KeyEvent.VK_ENTER)
			{ // toggle the checkbox
				if(!JCB1FNamFP.isSelected())
						JCB1FNamFP.setSelected(true);
				else
						JCB1FNamFP.setSelected(false);
			}
			else if(e.getKeyCode() == KeyEvent.VK_UP)
			{
				JTextField1.requestFocus();
			}
			else if(e.getKeyCode() == KeyEvent.VK_DOWN)
			{
				JBtnOptsOk.requestFocus();
			}
		}	// else if(objOpt == JCB1FNamFP)

		else if(objOpt == JBtnOptsOk)
		{
			// Two separate checks. Up and Right are independent keys on the OK button.
			if(e.getKeyCode() == KeyEvent.VK_UP)
			{
				JCB1FNamFP.requestFocus();
			}
			if(e.getKeyCode() == KeyEvent.VK_RIGHT)
			{
				JBtnCancel.requestFocus();
			}
		}	// else if(objOpt == JBtnOptsOk)

		else if(objOpt == JBtnCancel)
		{
			if(e.getKeyCode() == KeyEvent.VK_LEFT)
			{
				JBtnOptsOk.requestFocus();
			}
		}	// else if(objOpt == JBtnCancel)
	}	// end of function

}	// end of class GuiseOptsDlg
