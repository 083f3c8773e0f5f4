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
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Modal dialog that asks for one OCSP server URL. Results go back through the caller's arrays:
 * pnUsrDecn[0] becomes -1 when the window is closed, 0 on cancel or when no valid entry is kept, 1
 * for "add to top" and 2 for "add to bottom". pszAddName[0] receives the accepted URL.
 */
public class OcspUrlListAdd extends JDialog implements ActionListener, KeyListener, WindowListener
{
	boolean frameSizeAdjusted = false;
	JLabel JTxt1Label = new JLabel();
	JTextField JTextFieldUrl = new JTextField();
	JLabel JTxt2Label = new JLabel();
	JLabel JTxt3Label = new JLabel();
	JLabel JTxt4Label = new JLabel();
	JLabel JTxt5Label = new JLabel();
	ButtonGroup BtnGrpListAddDest = new ButtonGroup();
	JPanel JPnlListAddDest = new JPanel();
	JRadioButton JRB1_AddUrlTop = new JRadioButton();
	JRadioButton JRB2_AddUrlBot = new JRadioButton();
	JPanel JPnlAddToListBtns = new JPanel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	EtchedBorder etchedBorder1;
	BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
	Frame fParentFrame;
	SwitchTo claFSwiTo;
	String[] pszExistUrlLst, pszAddName;
	/**
	 * Must be non-null with at least one element, because every exit path writes pnUsrDecn[0].
	 */
	int[] pnUsrDecn;

	/** This constructor creates an OcspUrlListAdd dialog which will
	 *  be displayed as a modal dialog. */
	public OcspUrlListAdd(Frame fParentFrame, SwitchTo claFSwiTo, int initDecn, String[] pszExistUrlLst, String[] pszAddName, int[] pnUsrDecn) 
	{
		super(fParentFrame); // call the super class constructor
		this.fParentFrame = fParentFrame;
		this.claFSwiTo = claFSwiTo;
		this.pszExistUrlLst = pszExistUrlLst;
		this.pszAddName = pszAddName;
		this.pnUsrDecn = pnUsrDecn;
		
		int initDecnCopy = initDecn;
		setTitle("Add new OCSP Server URL to the List");
		setResizable(false);
		setModal(true); // set the JDialog 'modality' type property (false=default)
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().setFont(new Font("Dialog", Font.PLAIN, 12));
		setSize(400, 256);
		// This runs the override below, which already touches JTextFieldUrl; field initializers
		// have run by now, so the field exists.
		setVisible(false);
	   
		etchedBorder1 = new EtchedBorder(EtchedBorder.LOWERED, this.getBackground().brighter(), new Color(101, 101, 101));

		GridBagConstraintsHOB gbc = new GridBagConstraintsHOB();

		// window's content
		String[] labelTexts = new String[5];
		labelTexts[0] = new String("Please enter full qualified Server's HTTP-URL:");
		labelTexts[1] = new String("The URL must comply with the standards of common");
		labelTexts[2] = new String("scheme syntax for Uniform Resource Locators (URLs)");
		labelTexts[3] = new String("using HyperText Transfer Protocol (HTTP).");
		labelTexts[4] = new String("E.g.: 'http://pks.telesec.de:80/ocspr'.");

		int i0 = 0;
		JTxt1Label.setRequestFocusEnabled(false);
		JTxt1Label.setText(labelTexts[i0]);
		JTxt1Label.setForeground(Color.black);
		JTxt1Label.setFont(new Font("Dialog", Font.BOLD, 12));
		gbc.setGridBagConstrHOB(0,i0++/*y=0*/,  1,1 /*w,h*/,   1d,10d /*wx,wy*/, GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, 
		                        new Insets(12,18,2,18) /*top, left, bottom, right*/,  10 /*noCompOverlap*/,1 /*space between comps*/);
		getContentPane().add(JTxt1Label, gbc);		

		JTextFieldUrl.setBorder(etchedBorder1); // create a border
		JTextFieldUrl.setForeground(Color.black);
		gbc.setGridBagConstrHOB(0,i0++/*y=1*/,  1,1 /*w,h*/,   1d,10d /*wx,wy*/, GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, 
		                        new Insets(8,18,2,18) /*top, left, bottom, right*/,  10 /*noCompOverlap*/,2 /*space between comps*/);
		getContentPane().add(JTextFieldUrl, gbc);
  	
		JTxt2Label.setRequestFocusEnabled(false);
		// The text field took grid row 1, so each label's text index trails i0 by one. Here i0 is
		// 2, giving labelTexts[1] on row 2.
		JTxt2Label.setText(labelTexts[i0-1]);
		JTxt2Label.setForeground(Color.black);
		JTxt2Label.setFont(new Font("Dialog", Font.PLAIN, 12));
		gbc.setGridBagConstrHOB(0,i0++/*y=2*/,  1,1 /*w,h*/,   1d,10d /*wx,wy*/, GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, 
		                        new Insets(10,18,0,18) /*top, left, bottom, right*/,  10 /*noCompOverlap*/,1 /*space between comps*/);
		getContentPane().add(JTxt2Label, gbc);		

		JTxt3Label.setRequestFocusEnabled(false);
		JTxt3Label.setText(labelTexts[i0-1]);
		JTxt3Label.setForeground(Color.black);
		JTxt3Label.setFont(new Font("Dialog", Font.PLAIN, 12));
		gbc.setGridBagConstrHOB(0,i0++/*y=3*/,  1,1 /*w,h*/,   1d,10d /*wx,wy*/, GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, 
		                        new Insets(2,18,0,18) /*top, left, bottom, right*/,  10 /*noCompOverlap*/,1 /*space between comps*/);
		getContentPane().add(JTxt3Label, gbc);		

		JTxt4Label.setRequestFocusEnabled(false);
		JTxt4Label.setText(labelTexts[i0-1]);
		JTxt4Label.setForeground(Color.black);
		JTxt4Label.setFont(new Font("Dialog", Font.PLAIN, 12));
		gbc.setGridBagConstrHOB(0,i0++/*y=4*/,  1,1 /*w,h*/,   1d,10d /*wx,wy*/, GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, 
		                        new Insets(2,18,0,18) /*top, left, bottom, right*/,  10 /*noCompOverlap*/,1 /*space between comps*/);
		getContentPane().add(JTxt4Label, gbc);		

		JTxt5Label.setRequestFocusEnabled(false);
		JTxt5Label.setText(labelTexts[i0-1]);
		JTxt5Label.setForeground(Color.black);
		JTxt5Label.setFont(new Font("Dialog", Font.PLAIN, 12));
		gbc.setGridBagConstrHOB(0,i0++/*y=5*/,  1,1 /*w,h*/,   1d,10d /*wx,wy*/, GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, 
		                        new Insets(2,18,0,18) /*top, left, bottom, right*/,  10 /*noCompOverlap*/,1 /*space between comps*/);
		getContentPane().add(JTxt5Label, gbc);		

		// radio button panel (with buttons "top" or "bottom")
		JPnlListAddDest.setRequestFocusEnabled(false);
		JPnlListAddDest.setOpaque(false); // indicates whether the subcomponent is opaque
		JPnlListAddDest.setBorder(etchedBorder1); // create a border
		JPnlListAddDest.setDoubleBuffered(false);
		// With a null layout the radio buttons stay where setBounds puts them. Longer texts need
		// their bounds widened by hand.
		JPnlListAddDest.setLayout(null); // set layout for JPanel, Bounds properties
	
		JRB1_AddUrlTop.setText("add to top of list");
		JRB1_AddUrlTop.setActionCommand("add2top");
		JPnlListAddDest.add(JRB1_AddUrlTop);
		BtnGrpListAddDest.add(JRB1_AddUrlTop);
		JRB1_AddUrlTop.setForeground(Color.black);
		JRB1_AddUrlTop.setFont(new Font("Dialog", Font.PLAIN, 12));
		JRB1_AddUrlTop.setBounds(12,2,140,22);
	
		JRB2_AddUrlBot.setText("add to bottom of list");
		JRB2_AddUrlBot.setActionCommand("add2bottom");
		JPnlListAddDest.add(JRB2_AddUrlBot);
		BtnGrpListAddDest.add(JRB2_AddUrlBot);
		JRB2_AddUrlBot.setForeground(Color.black);
		JRB2_AddUrlBot.setFont(new Font("Dialog", Font.PLAIN, 12));
		JRB2_AddUrlBot.setBounds(180,2,150,22);

		gbc.setGridBagConstrHOB(0,i0++/*y=6*/,  1,1 /*w,h*/,   1d,1d /*wx,wy*/, GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, 
		                        new Insets(14,18,2,18) /*top, left, bottom, right*/, 320 /*noCompOverlap*/, 26 /*space between comps*/);
		getContentPane().add(JPnlListAddDest, gbc);
	
		// Buttons panel (with buttons "ok" and "cancel")
		JPnlAddToListBtns.setRequestFocusEnabled(false);
		JPnlAddToListBtns.setOpaque(false); // indicates whether the subcomponent is opaque
		JPnlAddToListBtns.setDoubleBuffered(false);
		JPnlAddToListBtns.setLayout(new GridBagLayout());
	
		okButton.setText("OK");
		okButton.setActionCommand("OK");
		okButton.setOpaque(false);
		okButton.setMnemonic('O');
		okButton.setBorder(bevelBorder1);
		okButton.setForeground(Color.black);
		okButton.setFont(new Font("Dialog", Font.BOLD, 12));
		gbc.setGridBagConstrHOB(0,0  ,  1,1 /*w,h*/,   1d,1d /*wx,wy*/, GridBagConstraints.EAST,GridBagConstraints.NONE, 
		                        new Insets(0,10,0,20) /*top, left, bottom, right*/, 72 /*noCompOverlap*/, 10 /*space between comps*/);
		JPnlAddToListBtns.add(okButton, gbc);
	
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		cancelButton.setOpaque(false);
		cancelButton.setMnemonic('C');
		cancelButton.setBorder(bevelBorder1);
		cancelButton.setForeground(Color.black);
		cancelButton.setFont(new Font("Dialog", Font.BOLD, 12));
		gbc.setGridBagConstrHOB(1,0  ,  1,1 /*w,h*/,   1d,1d /*wx,wy*/, GridBagConstraints.WEST,GridBagConstraints.NONE, 
		                        new Insets(0,20,0,10) /*top, left, bottom, right*/, 60 /*noCompOverlap*/, 10 /*space between comps*/);
		JPnlAddToListBtns.add(cancelButton, gbc);
	
		gbc.setGridBagConstrHOB(0,i0++/*y=7*/,  1,1 /*w,h*/,   1d,100d /*wx,wy*/, GridBagConstraints.NORTH,GridBagConstraints.BOTH, 
		                        new Insets(10,18,8,18) /*top, left, bottom, right*/, 0 /*noCompOverlap*/, 0 /*space between comps*/);
		getContentPane().add(JPnlAddToListBtns, gbc);
	
		// event set/unset ...        
		JRB1_AddUrlTop.setSelected(true);     

		addWindowListener(this);			

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// Enter in the field fires an action that only moves focus to OK. Submitting needs a
		// second Enter on OK.
		JTextFieldUrl.addActionListener(this);
		JTextFieldUrl.addKeyListener(this);
		JRB1_AddUrlTop.addKeyListener(this);
		JRB2_AddUrlBot.addKeyListener(this);
		okButton.addKeyListener(this);
		cancelButton.addKeyListener(this);
	}

	/** Shows or hides the component depending on the boolean flag b.
	 *  @param b if true, show the component; otherwise, hide the component. */
	public void setVisible(boolean b) 
	{
		if(b) 
		{
		    // Centers on the parent. Parent x=100, width 800, dialog width 400: x = 100 +
		    // (800-400)/2 = 300.
		    Rectangle bounds = getParent().getBounds();
		    Dimension size = this.getSize();
		    this.setLocation(bounds.x + (bounds.width - size.width)/2, bounds.y + (bounds.height - size.height)/2);
		}
		// Focus is requested before super.setVisible because, for a modal dialog,
		// super.setVisible(true) blocks until the dialog is hidden again.
		JTextFieldUrl.requestFocus();
		super.setVisible(b);
    }

	/** Makes this Window displayable by creating the connection 
	 *  to its native screen resource. */
	public void addNotify() 
	{
		// The size is read before super.addNotify so that the 400x256 set in the constructor stays
		// the content area once the native insets are known.
		Dimension size = getSize();
		super.addNotify();
		JTextFieldUrl.requestFocus();
		// addNotify can run again after the peer is removed; the flag stops the frame from growing
		// by its insets each time.
		if (frameSizeAdjusted) return;
		// Adjust size of frame according to the insets
		frameSizeAdjusted = true;
		Insets insets = this.getInsets();
		// Insets of 30 at the top and 4 elsewhere give 400+8 by 256+34, i.e. 408x290.
		this.setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		
		SwitchTo.centerCompToComp(this,fParentFrame);
	}

	/** Called by AWT when the user attempts to close the window.
	    Is defined in interface WindowListener.
	  * @param we The WindowEvent triggered. */
	public void windowClosing(WindowEvent we)
	{
		if (we.getSource() == this) { OcspUrlListAdd_windowClosing(we); } // call method
	}
	public void windowActivated(WindowEvent we) {}
	public void windowClosed(WindowEvent we) {}
	public void windowDeactivated(WindowEvent we) {}
	public void windowDeiconified(WindowEvent we) {}
	public void windowIconified(WindowEvent we) {}
	public void windowOpened(WindowEvent we) {}

	/** Called by windowClosing(). */
	private void OcspUrlListAdd_windowClosing(WindowEvent we)
	{
		// -1 tells the caller the window was closed, as distinct from 0 for Cancel.
		pnUsrDecn[0] = -1; // indicate "abort"
		// should be performed thru the ActionPerformed(ActionEvent) method
		// of the listener but we call it direct
		OcspUrlListAdd_ShutDown(we.toString());
	}

	/** Makes this Window invisible again! */
	private void OcspUrlListAdd_ShutDown(String text)
	{
		// A failure while hiding is only printed, so closing never throws back into the event
		// thread.
		try { setVisible(false); } // to hide the OcspUrlListAdd window
		catch (Exception ex1)
		{
			System.out.println("OcspUrlListAdd shutdown event from " + text + ":");
			System.out.println("setVisible(false) exception1 = " + ex1.toString() + ".");
		}
	}
    
	/** Invoked when an action occurs. */
	public void actionPerformed(ActionEvent ae)
	{
		Object src = ae.getSource();
		if (src == okButton) { okButton_actionPerformed(ae); }
		else if (src == cancelButton) { cancelButton_actionPerformed(ae); }
		else if (src == JTextFieldUrl) { okButton.requestFocus(); }
	}

	/** Called by ActionPerformed event, when okButton was pressed. */
	private void okButton_actionPerformed(ActionEvent ae)
	{
		// First the new OCSP Server URL has to be verified against validity of such entries
		URL urlOfList = null;
		boolean bExisting = false;
		String pszPurl = JTextFieldUrl.getText();

		// Both branches below behave the same: a true reply clears the field and keeps the dialog
		// open, and any other reply closes it with 0.
		if (pszPurl == null) 
		{
			// no URL -> name empty -> error
			if (showNameIsInvalidBox(430)) 
			{ 
				JTextFieldUrl.setText(""); 
				JTextFieldUrl.requestFocus(); 
				return; 
			}
			else { pnUsrDecn[0] = 0; } // indicate "no valid new entry" to calling function
		}
		else if (pszPurl.length() <= 4)
		{
			// URL is empty or too short -> error
			if (showNameIsInvalidBox(430)) 
			{ 
				JTextFieldUrl.setText(""); 
				JTextFieldUrl.requestFocus(); 
				return; 
			}
			else { pnUsrDecn[0] = 0; } // indicate "no valid new entry" to calling function
		}
		else // check syntax of URL
		{
			try
			{
				// Only the syntax and scheme are checked here; the server is not contacted.
				urlOfList = new URL(pszPurl);
				String pszProt = urlOfList.getProtocol();
				if (!"http".equalsIgnoreCase(pszProt) && !"https".equalsIgnoreCase(pszProt)) { throw new MalformedURLException(pszPurl); }
			}
			catch (MalformedURLException ex1)
			{
				// URL is not a valid URL
				if (showNameIsInvalidBox(431)) 
				{ 
					// Returning keeps the dialog open for another try; pnUsrDecn is left untouched
					// on that path.
					JTextFieldUrl.setText(""); 
					JTextFieldUrl.requestFocus(); 
					return; 
				}
				else { pnUsrDecn[0] = 0; }
				urlOfList = null;
			}
			if (urlOfList != null) // due to the syntax is OK, check if it exists already
			{
				if ((pszExistUrlLst != null) &&
				    (pszExistUrlLst.length > 0))
				{ 
					for (int ii=0; ii<pszExistUrlLst.length; ii+=1)
					{
						if ((pszExistUrlLst[ii] != null) && (pszPurl.equalsIgnoreCase(pszExistUrlLst[ii])) == true) { bExisting = true; }
					}
				} 
				if (bExisting == true) 
				{
					// name/URL exists already ->error
					if (showNameIsInvalidBox(432)) { JTextFieldUrl.setText(""); JTextFieldUrl.requestFocus(); return; } 
					else { pnUsrDecn[0] = 0; } // indicate "no add a new entry" to calling function
				} 
				else // the provided URL is different from each other -> so all is fine and can be added to the list
				{
					// pszAddName may be null, in which case only the placement decision is
					// returned.
					if (pszAddName != null) { pszAddName[0] = new String(pszPurl); } // indicate "name" to calling function
					if (JRB2_AddUrlBot.isSelected()) { pnUsrDecn[0] = 2; } // indicate "Add to bottom" to calling function
					else { pnUsrDecn[0] = 1; } // indicate "Add to top" to calling function
				}
			}
			urlOfList = null;
		}
		// Reached for every path that did not return above, so the dialog closes with pnUsrDecn[0]
		// already set.
		OcspUrlListAdd_ShutDown(ae.toString());
	}

	/** Called by actionPerformed(ActionEvent), when cancelButton was pressed. */
	private void cancelButton_actionPerformed(ActionEvent ae)
	{
		// Cancel and Escape both end here with 0, meaning nothing is to be added.
		pnUsrDecn[0] = 0;
		OcspUrlListAdd_ShutDown(ae.toString());
	}

	/** generates the dialog box and displays it
		with the message returned from SwitchTo.getUserDialogMessageObj() */
	private boolean showNameIsInvalidBox(int msg_index) 
	{
		// These arrays are filled by getUserDialogMessageObj, whose index selects the message: 430
		// for an empty or short URL, 431 for bad syntax, 432 for a duplicate.
		Object[][] msgList = new Object[1][]; // array for the data to show, actual 1 array [0]
		String[][] pszButtLabels = new String[1][]; // array for the labels, actual 1 array [0]
		int[] nSelButt = new int[1]; nSelButt[0] = 0; // ptr for the return value "position in above button name array"  

		// Stays -1 if no message is found or anything throws, so the caller then treats the answer
		// as "do not retry".
		int[] retVal = new int[1]; retVal[0] = -1;

		try
		{
			if (claFSwiTo.getUserDialogMessageObj(msg_index,null,msgList,pszButtLabels,nSelButt) == true)
			{
				// generates the dialog window
				MsgShowDlg msgDlg = new MsgShowDlg(
					fParentFrame,           // parent frame
					claFSwiTo,              // communication Object SwitchTo Class
					"Add OCSP Server URL to list conflict", // message window title
					msgList[0],             // text content
					true,
					pszButtLabels[0],       // the button Name from above messages
					nSelButt[0],            // the preselected button
					retVal);                // pointer to the return value
				msgDlg.setModal(true);
				// Blocks until the message dialog is closed, so retVal holds the answer on the
				// next line.
				msgDlg.show();
			} 
		}
		catch (Exception ex1) 
		{ 
			System.out.println("OcspUrlListAdd: MsgShowDlg exception = " + ex1.toString() + "."); 
		}

		// Only button value 1 counts as "retry"; any other value, including -1, closes the add
		// dialog.
		return ((retVal[0] == 1)?true : false); // if it was pressed YES_Button
	}

	/** Invoked when a key has been pressed. See the class description for KeyEvent 
	 *  for a definition of a key pressed event. */
	public void keyPressed(KeyEvent ke) 
	{
		Object source = ke.getSource();
		// Enter is handled on key press for the buttons, while Escape and arrow keys are handled
		// on key release.
		if ((source == okButton) ||
			(source == cancelButton) ||
			(source == JRB1_AddUrlTop) ||
			(source == JRB2_AddUrlBot) ||
			(source == JTextFieldUrl))
		{
			OcspUrlListAdd_keyPressed(ke);
		}
	}

	/** Invoked when a key has been released. See the class description for KeyEvent 
	 *  for a definition of a key released event.  */
	public void keyReleased(KeyEvent ke)
	{
		Object source = ke.getSource();
		OcspUrlListAdd_keyReleased(ke);
		source = null;
	}

	/** Invoked when a key has been typed. See the class description for KeyEvent 
	 *  for a definition of a key typed event.  */
	public void keyTyped(KeyEvent ke)
	{
		// we don't have to implement anything
	}

    /** Called by method keyPressed(), checks for the Enter key
	 *  pressed on the OK or Cancel button. */
    private void OcspUrlListAdd_keyPressed(KeyEvent ke)
	{
		Object source = ke.getSource();

		if (ke.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if ((source == okButton) || 
			    (source == cancelButton))
			{
				// Lets Enter activate the focused OK or Cancel button directly. Consuming the
				// event keeps it from being processed again.
				ActionEvent evt = new ActionEvent(ke.getSource(),ActionEvent.ACTION_PERFORMED,ke.toString());
				if (source == okButton) { okButton_actionPerformed(evt); }
				else if (source == cancelButton) { cancelButton_actionPerformed(evt); }
				ke.consume();
			} 
		} 
	}

	/** Called by keyReleased-method, checks released key for
	 *  Escape, Enter or arrow keys. */
    private void OcspUrlListAdd_keyReleased(KeyEvent ke)
    {
		Object source = ke.getSource();
		int pnKey = ke.getKeyCode();
		// context sensitive keyReleased on Enter, Arrowkeys, ESCAPE
		if (pnKey == KeyEvent.VK_ESCAPE) 
		{   // ESCAPE 
			cancelButton_actionPerformed(new ActionEvent(ke.getSource(),ActionEvent.ACTION_PERFORMED,ke.toString()));
			ke.consume();
		} 
		else
		{   // how to continue dep from item pressed ?
			// Arrow keys walk a grid: the text field on top, the radio buttons below it with "top"
			// over OK and "bottom" over Cancel, and the buttons last.
			if (source == okButton)
			{
				if (pnKey == KeyEvent.VK_RIGHT) { cancelButton.requestFocus(); }
				else if (pnKey == KeyEvent.VK_UP) { JRB1_AddUrlTop.requestFocus(); }
			}
			else if (source == cancelButton)
			{
				if (pnKey == KeyEvent.VK_LEFT) { okButton.requestFocus(); }
				else if (pnKey == KeyEvent.VK_UP) { JRB2_AddUrlBot.requestFocus(); }
			}
			else if (source == JTextFieldUrl)
			{
				if (pnKey == KeyEvent.VK_ENTER) { okButton.requestFocus(); }
				else if (pnKey == KeyEvent.VK_DOWN) { JRB1_AddUrlTop.requestFocus(); }
			}
			else if (source == JRB1_AddUrlTop)
			{
				if (pnKey == KeyEvent.VK_ENTER) { JRB1_AddUrlTop.setSelected(true); okButton.requestFocus(); }
				else if (pnKey == KeyEvent.VK_DOWN) { okButton.requestFocus(); }
				else if (pnKey == KeyEvent.VK_RIGHT) { JRB2_AddUrlBot.requestFocus(); }
				else if (pnKey == KeyEvent.VK_UP) { JTextFieldUrl.requestFocus(); }
			}
			else if (source == JRB2_AddUrlBot)
			{
				if (pnKey == KeyEvent.VK_ENTER) { JRB2_AddUrlBot.setSelected(true); okButton.requestFocus(); }
				if (pnKey == KeyEvent.VK_DOWN) { cancelButton.requestFocus(); }
				else if (pnKey == KeyEvent.VK_LEFT) { JRB1_AddUrlTop.requestFocus(); }
				else if (pnKey == KeyEvent.VK_UP) { JTextFieldUrl.requestFocus(); }
			}
			else if (pnKey == KeyEvent.VK_ENTER) { okButton.requestFocus(); }
		}
		source = null;
    }

} // end of "OcspUrlListAdd"
