/*
 * Shows a modal Swing dialog that asks for a time value and hands the result back through the
 * caller's one-element array plExpireTime. nTimeMsgType picks the title, the help labels and the
 * TimeFmtConv parser. Type 1 parses an absolute date into UTC milliseconds. Types 2 and 3 parse a
 * duration in minutes. OK, Cancel, Escape and closing the window each write plExpireTime[0] and
 * then hide the dialog, so the caller reads the slot after the modal show returns. Cancel writes
 * -15; a window close or a declined limit retry writes -16.
 */
package hob.ssl.semg;

import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;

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

/**
 * One instance listens to its own window, both buttons and the text field, and each handler tells
 * them apart by comparing the event source.
 */
public class NewTimeInpDlg extends JDialog
                           implements ActionListener,
                                      KeyListener,
                                      WindowListener
{
	/**
	 * Set by the first addNotify so that the inset growth is applied only once, even if the peer
	 * is created again.
	 */
	boolean  frameSizeAdjusted = false;

  JButton okButton = new JButton();
  JLabel JTxt1Label = new JLabel();
  JLabel JTxt2Label = new JLabel();
  JButton cancelButton = new JButton();
  JTextField JTextField1 = new JTextField();
  JLabel JTxt3Label = new JLabel();
  JLabel JTxt4Label = new JLabel();
  EtchedBorder etchedBorder1;
  BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

	Frame fParentFrame = null;
	SwitchTo claFSwiTo = null;
	TimeFmtConv claTimeFmtCv = null;

	/**
	 * Only values 1, 2 and 3 have meaning; any other value gives the "erroneous" texts and stores
	 * -14 on OK.
	 */
	int nTimeMsgType = -1;
	/**
	 * Owned by the caller and used as an output slot; only index 0 is written.
	 */
	long[] plExpireTime = null;
	int nDateFormat = -1;
	/**
	 * Index 1 is read for the help text of types 2 and 3, so the array then needs at least two
	 * elements.
	 */
	char[] cDateSepaChars = null;
	String szDateFormatDesc = "";

  public NewTimeInpDlg ( Frame fParentFrame, SwitchTo claFSwiTo, Object claTimeFmtCv, int nTimeMsgType,
												 int nDateFormat, char[] cDateSepaChars, String szDateFormatDesc, long[] plExpireTime )
  {
    super ( fParentFrame );

    this.fParentFrame = fParentFrame;
		this.claFSwiTo = claFSwiTo;
		// The Object argument is cast here, so anything that is not a TimeFmtConv throws
		// ClassCastException during construction.
		this.claTimeFmtCv = (TimeFmtConv) claTimeFmtCv;
		this.nTimeMsgType = nTimeMsgType;
		this.plExpireTime = plExpireTime;
		this.nDateFormat = nDateFormat;
		this.cDateSepaChars = cDateSepaChars;
		// A null description throws NullPointerException at this copy.
		this.szDateFormatDesc = new String ( szDateFormatDesc );

		if ( this.nTimeMsgType == 1 )
      setTitle ( "New expire time" );
		else if ( this.nTimeMsgType == 2 )
		  setTitle ( "Change cache aging time" );
		else if ( this.nTimeMsgType == 3 )
		  setTitle ( "Change re-negatiation time" );
		else
			setTitle ( "Undefined dialog erroneous" );

    setResizable ( false );
		setModal ( true );
    // With a null layout every component sits at fixed setBounds positions, so the 300x200 size
    // and the bounds below must change together.
    getContentPane().setLayout ( null );
    getContentPane().setForeground ( Color.black );
    getContentPane().setFont ( new Font ( "Dialog", Font.PLAIN, 12 ) );
    setSize ( 300, 200 );
    setVisible ( false );

    etchedBorder1 = new EtchedBorder ( EtchedBorder.LOWERED, getBackground().brighter(), new Color( 101, 101, 101 ) );

    JTxt1Label.setRequestFocusEnabled ( false );
    if ( this.nTimeMsgType == 1 )
      JTxt1Label.setText ( "Please enter the new expire time:" );
    else if ( ( this.nTimeMsgType == 2 ) ||
              ( this.nTimeMsgType == 3 ) )
      JTxt1Label.setText ( "Please enter the new time:" );
		else
			JTxt1Label.setText ( "Do not enter text in an erroneous dialog !" );
    getContentPane().add ( JTxt1Label );
    JTxt1Label.setForeground ( Color.black );
    JTxt1Label.setFont ( new Font ( "Dialog", Font.BOLD, 12 ) );
    JTxt1Label.setBounds ( 20, 15, 260, 20 );

    JTextField1.setBorder ( etchedBorder1 );
    getContentPane().add ( JTextField1 );
    JTextField1.setForeground ( Color.black );
    JTextField1.setBounds ( 20, 44, 260, 22 );

    JTxt2Label.setRequestFocusEnabled ( false );
    if ( this.nTimeMsgType == 1 )
      JTxt2Label.setText ( "The expire time must be entered" );
    else if ( ( this.nTimeMsgType == 2 ) ||
							( this.nTimeMsgType == 3 ) )
	    JTxt2Label.setText ( "The time can be entered in minutes" );
		else
			JTxt2Label.setText ( "" );
    getContentPane().add ( JTxt2Label );
    JTxt2Label.setForeground ( Color.black );
    JTxt2Label.setFont ( new Font ( "Dialog", Font.PLAIN, 12 ) );
    JTxt2Label.setBounds ( 20, 78, 260, 20 );

    JTxt3Label.setRequestFocusEnabled ( false );
    if ( this.nTimeMsgType == 1 )
      JTxt3Label.setText ( " " );
    else if ( ( this.nTimeMsgType == 2 ) ||
	            ( this.nTimeMsgType == 3 ) )
			JTxt3Label.setText ( "as an integer number  or  in the format" );
		else
			JTxt3Label.setText ( "Please cancel this dialog." );
    getContentPane().add ( JTxt3Label );
    JTxt3Label.setForeground ( Color.black );
    JTxt3Label.setFont ( new Font ( "Dialog", Font.PLAIN, 12 ) );
    JTxt3Label.setBounds ( 20, 98, 260, 20 );

    JTxt4Label.setRequestFocusEnabled ( false );
    if ( this.nTimeMsgType == 1 )
      JTxt4Label.setText ( "Enter '0' (zero) for \"expires never\"." );
    else if ( ( this.nTimeMsgType == 2 ) ||
	            ( this.nTimeMsgType == 3 ) )
      JTxt4Label.setText ( " " );
		else
			JTxt4Label.setText ( "" );
    getContentPane().add ( JTxt4Label );
    JTxt4Label.setForeground ( Color.black );
    JTxt4Label.setFont ( new Font ( "Dialog", Font.PLAIN, 12 ) );
    JTxt4Label.setBounds ( 20, 119, 260, 20 );

    okButton.setText ( "OK" );
    okButton.setActionCommand ( "OK" );
    okButton.setOpaque ( false );
    okButton.setMnemonic ( (int) 'O' );
    okButton.setBorder ( bevelBorder1 );
    getContentPane().add ( okButton );
    okButton.setForeground ( Color.black );
    okButton.setFont ( new Font ( "Dialog", Font.BOLD, 12 ) );
    okButton.setBounds ( 40, 154, 100, 32 );

    cancelButton.setText ( "Cancel" );
    cancelButton.setActionCommand ( "Cancel" );
    cancelButton.setOpaque ( false );
    cancelButton.setMnemonic ( (int) 'C' );
    cancelButton.setBorder ( bevelBorder1 );
    getContentPane().add ( cancelButton );
    cancelButton.setForeground ( Color.black );
    cancelButton.setFont ( new Font ( "Dialog", Font.BOLD, 12 ) );
    cancelButton.setBounds ( 160, 154, 100, 32 );

		// Runs after the labels are built and overwrites the line that carries the format hint.
		// With ':' in cDateSepaChars[1], types 2 and 3 show "ddd:hh:mm as days, hours, minutes.".
		if ( this.nTimeMsgType == 1 )
		{
			String szHelpString = new String ( "in the format  " + this.szDateFormatDesc + "." );
			JTxt3Label.setText ( szHelpString );
		}
		else if ( ( this.nTimeMsgType == 2 ) ||
              ( this.nTimeMsgType == 3 ) )
		{
			StringBuffer szBuffer = new StringBuffer ( 40 );
			szBuffer.append ( "ddd" ).append ( this.cDateSepaChars[1] ).append ( "hh" );
			szBuffer.append ( this.cDateSepaChars[1] );
			szBuffer.append ( "mm as days, hours, minutes." );
			String szHelpString = new String ( szBuffer.toString() );
			JTxt4Label.setText ( szHelpString );
		}

    // The listeners are attached only after all components exist.
    addWindowListener ( this );
    okButton.addActionListener ( this );
    cancelButton.addActionListener ( this );
    JTextField1.addActionListener ( this );
    okButton.addKeyListener ( this );
    cancelButton.addKeyListener ( this );
    JTextField1.addKeyListener ( this );
  }

  /**
   * Centres the dialog on its parent's bounds: a parent at (100,50) sized 800x600 puts a 300x200
   * dialog at (350,250). Focus is requested before super.setVisible, because for a modal dialog
   * that call blocks until the dialog is hidden.
   */
  public void setVisible ( boolean bIsVisible )
  {
    if ( bIsVisible == true )
    { // show: center over the parent
      Rectangle  rectParentRect = getParent().getBounds();
      Dimension  dimDialog = getSize();
      this.setLocation ( rectParentRect.x + ( rectParentRect.width - dimDialog.width ) / 2,
                         rectParentRect.y + ( rectParentRect.height - dimDialog.height ) / 2 );
    } // show
    JTextField1.requestFocus();
    super.setVisible ( bIsVisible );
  }

	public void addNotify()
	{
		// The size is taken before super.addNotify, so it is still the content size set in the
		// constructor.
		Dimension d = getSize();
	  super.addNotify();
		JTextField1.requestFocus();

		if ( frameSizeAdjusted )
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Grows the window by its insets, which are only known once the peer exists, so the
		// content area keeps the intended size.
		setSize ( insets.left + insets.right + d.width, insets.top + insets.bottom + d.height );

    // Centring is left to claFSwiTo relative to fParentFrame, after the final size is set.
    claFSwiTo.centerCompToComp ( this, fParentFrame );
	}

  public void windowClosing ( WindowEvent event )
	{
		Object source = event.getSource();
    if ( source == this )
      NewTimeInpDlg_windowClosing ( event );
	}

  public void windowActivated ( WindowEvent event ) {}
  public void windowClosed ( WindowEvent event ) {}
  public void windowDeactivated ( WindowEvent event ) {}
  public void windowDeiconified ( WindowEvent event ) {}
  public void windowIconified ( WindowEvent event ) {}
  public void windowOpened ( WindowEvent event ) {}

  void NewTimeInpDlg_windowClosing ( WindowEvent event )
  {
		// Written before hiding so that the caller, once unblocked, sees the window was closed
		// rather than confirmed.
		plExpireTime[0] = -16L;
    NewTimeInpDlg_windowClosing_Interaction1 ( event );
  }

  void NewTimeInpDlg_windowClosing_Interaction1 ( WindowEvent event )
  {
		try
		{
			setVisible ( false );
 		} catch ( Exception except ) {
			System.out.println ( "GuiseOptsDlg: setVisible(false) exception1 = " + except.toString() + "." );
		}
  }

  /**
   * Enter in the text field does not accept the input; it only moves focus to OK, which the user
   * then activates.
   */
  public void actionPerformed ( ActionEvent event ) 
	{
		Object source = event.getSource();
		if ( source == okButton )
			okButton_actionPerformed ( event );
		else if ( source == cancelButton )
			cancelButton_actionPerformed ( event );
		else if ( source == JTextField1 )
			okButton.requestFocus();
  }

  void okButton_actionPerformed ( ActionEvent event )
  {
		// Stays -14 and is stored when nTimeMsgType matches no branch below.
		long  lExpireTime = -14L;
    String szInputString = JTextField1.getText();

		if ( this.nTimeMsgType == 1 )
		{
			// A positive result is a time in milliseconds and a negative one means the parse
			// failed. Zero matches neither test and falls through to be stored; the label offers 0
			// for "expires never".
			lExpireTime = claTimeFmtCv.getUtcTimeFromString ( fParentFrame, claFSwiTo, szInputString, this.nDateFormat,
																												this.cDateSepaChars, true, null );
			if ( lExpireTime > 0 )
			{
				// For a time at or before now, the user is asked: true means retry, so the field
				// is cleared and the dialog stays open. Otherwise -16 is stored and the dialog
				// closes.
				if ( lExpireTime <= System.currentTimeMillis() )
				{ // time in the past
					if ( showTimeExceedsLimitsBox ( 1 ) == true )
					{
						JTextField1.setText ( "" );
						JTextField1.requestFocus();
						return;
					}
					else
						lExpireTime = -16L;
				} // time in the past
				else
				{ // time too long to be represented as integer
					// Rejects a value whose minute count, truncated to int, comes out negative.
					// For example, 2147483648 minutes casts to -2147483648.
					if ( ( (int) ( lExpireTime / 60000L ) ) < 0 )
					{
						if ( showTimeExceedsLimitsBox ( 2 ) == true )
						{
							JTextField1.setText ( "" );
							JTextField1.requestFocus();
							return;
						}
						else
							lExpireTime = -16L;
					}
				} // time too long to be represented as integer
			}
			else if ( lExpireTime < 0 )
			{
				// Keeps the dialog open without writing a result, so the user can correct the
				// text.
				JTextField1.requestFocus();
				return;
			}
		}
		else if ( ( this.nTimeMsgType == 2 ) ||
              ( this.nTimeMsgType == 3 ) )
		{
			// A negative result keeps the dialog open; zero and positive minute counts are stored.
			lExpireTime = claTimeFmtCv.getTimeMinutesFromString ( fParentFrame, claFSwiTo, szInputString, this.cDateSepaChars );
			if ( lExpireTime < 0 )
			{
				JTextField1.requestFocus ();
				return;
			}
		}

		// Reached only on accepted paths or after a declined limit retry.
		plExpireTime[0] = lExpireTime;
    Button_actionPerformed_Interaction ( event );
  }

  /**
   * Also reached from Escape and from Enter on the Cancel button.
   */
  void cancelButton_actionPerformed ( ActionEvent event )
  {
		//Cancel button clicked
		plExpireTime[0] = -15L;
    Button_actionPerformed_Interaction ( event );
  }

  /**
   * Shared hide step for OK and Cancel; hiding ends the modal block in setVisible(true).
   */
  void Button_actionPerformed_Interaction ( ActionEvent event )
  {
		try
		{
			setVisible ( false );
 		} catch ( Exception except ) {
			System.out.println ( "GuiseOptsDlg: setVisible(false) exception2 = " + except.toString() + "." );
		}
  }

	/**
	 * Returns true only when the message dialog sets the confirm result to 1. If claFSwiTo finds
	 * no message object, or anything throws, the result stays -1 and false comes back. The caller
	 * then stores -16 and closes.
	 */
	boolean showTimeExceedsLimitsBox ( int nLimitMessNr )
	{
		// One-element arrays act as output parameters that getUserDialogMessageObj and MsgShowDlg
		// fill in.
		Object[][] claUserDialogData = new Object[1][];
		String[][] claUserDialogStrings = new String[1][];
		int[] nUserDialogFlags = new int[1];
		nUserDialogFlags[0] = 0;
		int[] nUserConfirmResult = new int[1];
		nUserConfirmResult[0] = -1;

		// Message 180 is used for a time in the past; every other limit number maps to 181.
		int nMessNr = 180;
		if ( nLimitMessNr == 1 )
			nMessNr = 180;
		else
	    nMessNr = 181;

		try
		{
			if ( claFSwiTo.getUserDialogMessageObj ( nMessNr, null,	claUserDialogData, claUserDialogStrings, nUserDialogFlags ) )
			{
        MsgShowDlg dlgMsgCertExc = new MsgShowDlg ( fParentFrame, claFSwiTo, "Security Man. - Expire time error",
				                                                    claUserDialogData[0], true /* bIsModal */, claUserDialogStrings[0],
																																nUserDialogFlags[0], nUserConfirmResult );
				dlgMsgCertExc.setModal ( true );
				// Blocks until the modal message dialog is dismissed, so nUserConfirmResult is
				// read after the user answers.
				dlgMsgCertExc.show();
      }
		} catch ( Exception except ) {
			System.out.println ( "NewTimeInpDlg: MsgShowDlg exception = " + except.toString() + "." );
		}

		if ( nUserConfirmResult[0] == 1 )
			return true;
		else
			return false;
	}


  public void keyPressed ( KeyEvent event )
	{
		Object source = event.getSource();
		// Only these three components feed the Enter handling.
		if ( ( source == JTextField1 ) || ( source == okButton ) || ( source == cancelButton ) )
			NewTimeInpDlg_keyPressed ( event );
  }

  public void keyReleased ( KeyEvent event )
	{
		Object source = event.getSource();
		// Every key release is forwarded whatever its source, so Escape cancels from any focused
		// listener.
		NewTimeInpDlg_keyReleased ( event );
		source = null;
	}

  public void keyTyped ( KeyEvent event ) {}

  void NewTimeInpDlg_keyPressed ( KeyEvent event )
  {
    // keyPressed event for ENTER with buttons
    Object source = event.getSource();
    // Enter on a focused button runs that button's handler directly with a synthetic action event.
    // The key event is then consumed so it goes no further.
    if ( event.getKeyCode() == KeyEvent.VK_ENTER )
      if ( ( source == okButton ) || ( source == cancelButton ) )
      {
				ActionEvent aE = new ActionEvent ( event.getSource(), ActionEvent.ACTION_PERFORMED, event.toString() );
				if ( source == okButton )
          okButton_actionPerformed ( aE );
        else if ( source == cancelButton )
          cancelButton_actionPerformed ( aE );
        event.consume();
      }
  }

  void NewTimeInpDlg_keyReleased ( KeyEvent event )
  {
    // keyReleased event only for Escape, Arrows with buttons
    Object source = event.getSource();
		int nKeyCode = event.getKeyCode();
    // Escape is checked before the source, so it cancels from the field or from either button.
    if ( nKeyCode == KeyEvent.VK_ESCAPE )
    { // escape
      ActionEvent aE = new ActionEvent ( event.getSource(), ActionEvent.ACTION_PERFORMED, event.toString() );
      cancelButton_actionPerformed ( aE );
    } // escape
    else if ( source == JTextField1 )
    { // JTextField1
      // Focus moves from the field to OK on Enter or Down, from OK to Cancel on Right, from OK
      // back up on Up, and from Cancel to OK on Left.
      if ( nKeyCode == KeyEvent.VK_ENTER )
        okButton.requestFocus();
      else if ( nKeyCode == KeyEvent.VK_DOWN )
        okButton.requestFocus();
    } // JTextField1
    else if ( source == okButton )
    {
      if ( nKeyCode == KeyEvent.VK_RIGHT )
        cancelButton.requestFocus();
      else if ( nKeyCode == KeyEvent.VK_UP )
        JTextField1.requestFocus();
    }
    else if ( source == cancelButton )
    {
      if ( nKeyCode == KeyEvent.VK_LEFT )
        okButton.requestFocus();
    }
  }

}
