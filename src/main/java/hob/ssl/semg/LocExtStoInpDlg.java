/*
 * Modal dialog that asks for one line of text giving access details for an external certificate
 * store and returns it through the caller's String array. The constructor places three labels, a
 * text field and OK and Cancel buttons at fixed pixel positions. It also prefills the field and
 * slot 0 of the array, and registers the dialog as window, action and key listener. OK copies the
 * field text into slot 0 before hiding; Cancel, Escape and closing the window only hide, so slot 0
 * keeps the prefilled value. The key handlers add Enter activation and arrow-key focus moves.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public
class LocExtStoInpDlg
extends		JDialog
implements	ActionListener,  KeyListener,  WindowListener
	{
	/**
	 * Guards addNotify so the window grows by its insets only on the first peer creation.
	 */
	boolean frameSizeAdjusted = false;

	JLabel		JTxt1Label = new JLabel();
	JTextField	JTextField1 = new JTextField();
	JLabel		JTxt2Label = new JLabel();
	JLabel		JTxt3Label = new JLabel();

	JButton		okButton = new JButton();
	JButton		cancelButton = new JButton();

	EtchedBorder	etchedBorder1;
	BevelBorder		bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

	Frame fParentFrame;
	SwitchTo	claFSwiTo;
	/**
	 * Caller-owned result array; only element 0 is written, and only when the array is non-null.
	 */
	String[]		pszNewLocText;


//******************************************************************************
	public
LocExtStoInpDlg(
		Frame		p_fFrame,
		SwitchTo	p_claFSwiTo,
		String		p_pszNewLocText,
		String[]	p_pszNewLocVal
		)
	{
	super(p_fFrame);

	fParentFrame	= p_fFrame;
	claFSwiTo		= p_claFSwiTo;
	pszNewLocText	= p_pszNewLocVal;

	setTitle("Enter External Store information");
	setResizable(false);
	setModal(true);
	// With a null layout, every component below is placed with setBounds in content-pane pixels.
	getContentPane().setLayout(null);
	getContentPane().setForeground(Color.black);
	getContentPane().setFont(new Font("Dialog", Font.PLAIN, 12));

	// Intended content size; addNotify later adds the window insets to it.
	setSize(480,180);
	setVisible(false);

	etchedBorder1 = new EtchedBorder(
			EtchedBorder.LOWERED,getBackground().brighter(),new Color(101,101,101));

	JTxt1Label.setRequestFocusEnabled(false);
	JTxt1Label.setText("Please enter the information to access the external"
												+ " store:");
	getContentPane().add(JTxt1Label);
	JTxt1Label.setForeground(Color.black);
	JTxt1Label.setFont(new Font("Dialog", Font.BOLD, 12));
	JTxt1Label.setBounds(20,15,440,20);

	JTextField1.setBorder(etchedBorder1);
	getContentPane().add(JTextField1);
	JTextField1.setForeground(Color.black);
	JTextField1.setBackground(Color.white);
	JTextField1.setBounds(20,44,440,22);

	JTxt2Label.setRequestFocusEnabled(false);
	JTxt2Label.setText("Refer to the documentation for details on how to provide appropriate");
	getContentPane().add(JTxt2Label);
	JTxt2Label.setForeground(Color.black);
	JTxt2Label.setFont(new Font("Dialog", Font.PLAIN, 12));
	JTxt2Label.setBounds(20, 78, 440, 20);

	JTxt3Label.setRequestFocusEnabled(false);
	JTxt3Label.setText("information allowing access to an external certificate store.");
	getContentPane().add(JTxt3Label);
	JTxt3Label.setForeground(Color.black);
	JTxt3Label.setFont(new Font("Dialog", Font.PLAIN, 12));
	JTxt3Label.setBounds(20,98,440,20);

	okButton.setText("OK");
	okButton.setActionCommand("OK");
	okButton.setOpaque(false);
	okButton.setMnemonic(KeyEvent.VK_O);
	okButton.setBorder(bevelBorder1);
	getContentPane().add(okButton);
	okButton.setForeground(Color.black);
	okButton.setFont(new Font("Dialog", Font.BOLD, 12));
	okButton.setBounds(100,134,115,32);

	cancelButton.setText("Cancel");
	cancelButton.setActionCommand("Cancel");
	cancelButton.setOpaque(false);
	cancelButton.setMnemonic(KeyEvent.VK_C);
	cancelButton.setBorder(bevelBorder1);
	getContentPane().add(cancelButton);
	cancelButton.setForeground(Color.black);
	cancelButton.setFont(new Font("Dialog", Font.BOLD, 12));
	cancelButton.setBounds(265,134,115,32);

	// A null initial text leaves the field empty but still stores null in slot 0.
	if (p_pszNewLocText != null)
		{
		JTextField1.setText(p_pszNewLocText);
		}

	if (pszNewLocText != null)
		{
		// Because slot 0 is prefilled, any exit other than OK returns the initial text unchanged.
		pszNewLocText[0] = p_pszNewLocText;
		}

	// Listeners are attached only to the field and the two buttons, so key events from other
	// components are not seen.
	addWindowListener(this); 

	okButton.addActionListener(this);
	cancelButton.addActionListener(this);
	JTextField1.addActionListener(this);

	okButton.addKeyListener(this);
	cancelButton.addKeyListener(this);
	JTextField1.addKeyListener(this);
	}



//******************************************************************************
	public 
void setVisible(
		boolean b
		)
	{
	// Centres the dialog on the parent's bounds each time it is shown: a parent at (100,100) sized
	// 800x600 with this 480x180 dialog gives (260,310).
	if(b)
		{
		Rectangle r = getParent().getBounds();
		Dimension d = getSize();
		setLocation(r.x + (r.width - d.width)/2, r.y + (r.height - d.height)/2);
		}

	// Focus is requested for the field on both show and hide, before the superclass call.
	JTextField1.requestFocus();

	super.setVisible(b);
	}



//****************************************
	public 
void addNotify()
	{
	// The size is read before super.addNotify(), because the window's insets are only known after
	// the peer exists.
	Dimension d = getSize();
	super.addNotify();

	JTextField1.requestFocus();

	if (frameSizeAdjusted)
		{
		return;
		}

	frameSizeAdjusted = true;

	// Adjust size of frame according to the insets
	Insets insets = getInsets();

	// Grows the window by the decoration insets so the content area keeps the 480x180 layout:
	// insets of top 30 and 4 on the other sides give 488x214.
	setSize(
			insets.left + insets.right + d.width, 
			insets.top + insets.bottom + d.height);

	// Centres the dialog on the parent frame through SwitchTo; setVisible(true) later centres it
	// again on the parent's bounds.
	SwitchTo.centerCompToComp(this, fParentFrame);
	}



//******************************************************************************
	public
void windowClosing(
		WindowEvent e
		)
	{
	// Only close events for this dialog are handled; closing hides it like Cancel, leaving slot 0
	// untouched.
	if (e.getSource() == this)
		{
		LocExtStoInpDlg_windowClosing(e);
		}
	}



//******************************************************************************
	public
void windowActivated(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	public
void windowClosed(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	public
void windowDeactivated(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	public
void windowDeiconified(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	public
void windowIconified(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	public
void windowOpened(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	void LocExtStoInpDlg_windowClosing(
		WindowEvent e
		)
	{
	// Exceptions from hiding are printed, not rethrown, so they do not leave the listener.
	try
		{
		setVisible(false);
		}
	catch (Exception ex)
		{
		System.out.println("LocExtStoInpDlg: setVisible(false) exception1 = "
									+ ex.toString() + ".");
		}
	}



//******************************************************************************
	public
void actionPerformed(
		ActionEvent e
		)
	{
	Object source = e.getSource();

    // Enter in the text field only moves focus to OK; it does not confirm the dialog.
    if (source == okButton)
		{
		okButton_actionPerformed(e);
		}
	else
		{
		if (source == cancelButton)
			{
			cancelButton_actionPerformed(e);
			}
		else
			{
			if (source == JTextField1)
				{
				okButton.requestFocus();
				}
			}
		}
	}



//******************************************************************************
	void okButton_actionPerformed(
		ActionEvent e
		)
	{
	String szTxtFieldText;

	// The field text is stored even when it is empty.
	szTxtFieldText = JTextField1.getText();

	if (pszNewLocText != null)
		{
		pszNewLocText[0] = szTxtFieldText;
		}

	Button_actionPerformed_Interaction(e);
	}



//******************************************************************************
	void cancelButton_actionPerformed(
		ActionEvent e
		)
	{
	Button_actionPerformed_Interaction(e);
	}



//******************************************************************************
	void Button_actionPerformed_Interaction(
		ActionEvent e
		)
	{
	// Shared exit for both buttons; the caller's blocking setVisible(true) on this modal dialog
	// returns once it is hidden.
	try
		{
		setVisible(false);
		}
	catch (Exception ex)
		{
		System.out.println("LocExtStoInpDlg: setVisible(false) exception2 = "
									+ ex.toString() + ".");
		}
	}



//******************************************************************************
	public
void keyPressed(
		KeyEvent e
		)
	{
	Object source = e.getSource();

	// Only the three registered components are passed on for handling.
	if ((source == JTextField1) || (source == okButton)
			|| (source == cancelButton))
		{
		LocExtStoInpDlg_keyPressed(e);
		}
	}



//******************************************************************************
	public
void keyReleased(
		KeyEvent e
		)
	{
	Object source = e.getSource();

	// Unlike keyPressed, every key release is passed on without filtering by source.
	LocExtStoInpDlg_keyReleased(e);

	source = null;
	}



//******************************************************************************
	public
void keyTyped(
		KeyEvent e
		)
	{
	}



//******************************************************************************
	void LocExtStoInpDlg_keyPressed(
		KeyEvent e
		)
	{
	int	nKeyCode;
	Object source = e.getSource();

	nKeyCode = e.getKeyCode();

	// Enter on a focused button triggers that button on key press, and the event is consumed so it
	// is not processed further.
	if ((nKeyCode == KeyEvent.VK_ENTER)
					&& ((source == okButton) || (source == cancelButton)))
		{
		ActionEvent e2 = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, e.toString());

		if (source == okButton)
			{
			okButton_actionPerformed(e2);
			}
		else
			{
			if (source == cancelButton)
				{
				cancelButton_actionPerformed(e2);
				}
			}

		e.consume();
		}
	}



//******************************************************************************
	void LocExtStoInpDlg_keyReleased(
		KeyEvent e
		)
	{
	Object source = e.getSource();
	int	nKeyCode = e.getKeyCode();

	// Escape cancels from any of the registered components, including the text field.
	if (nKeyCode == KeyEvent.VK_ESCAPE)
		{
		ActionEvent e2 = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, e.toString());
		cancelButton_actionPerformed(e2);
		}
	else
		{
		if (source == JTextField1)
			{
			// Enter or Down in the field moves focus to OK; Right or Up from OK and Left from
			// Cancel move focus between the controls.
			if (nKeyCode == KeyEvent.VK_ENTER)
				{
				okButton.requestFocus();
				}
			else
				{
				if (nKeyCode == KeyEvent.VK_DOWN)
					{
					okButton.requestFocus();
					}
				}
			}
		else
			{
			if (source == okButton)
				{
				if (nKeyCode == KeyEvent.VK_RIGHT)
					{
					cancelButton.requestFocus();
					}
				else
					{
					if (nKeyCode == KeyEvent.VK_UP)
						{
						JTextField1.requestFocus();
						}
					}
				}
		    else
				{
				if (source == cancelButton)
					{
					if (nKeyCode == KeyEvent.VK_LEFT)
						{
						okButton.requestFocus();
						}
					}
				}
			}
		}
	}
}
