package hob.ssl.semg;

import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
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
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class BrowsLocDlg extends JDialog 
                         implements ActionListener, KeyListener, WindowListener 
{
  // === Implementation of a dialog to select the location of a HTML browser.

  boolean frameSizeAdjusted = false;

  // The main display of a dialog

  JLabel  JTxt1Label = new JLabel();
  JTextField JTextField1 = new JTextField();
  JLabel  JTxt2Label = new JLabel();
  JLabel  JTxt3Label = new JLabel();
  JLabel  JTxt4Label = new JLabel();
  JLabel  JTxt5Label = new JLabel();
  JButton JBtnBrowOk = new JButton();
  JButton JBtnSearch = new JButton();
  JButton JBtnCancel = new JButton();

  FileDialog   searchFileDlg;

  // Border
  EtchedBorder  etchedBorder1;
  // JButton border
  BevelBorder   bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

  // Parent, call and support objects

  Frame         fParentFrame;
  SwitchTo      claFSwiTo;
  // Caller reference
  String[]      pszBrowserLoc;
  String        szBrowsLocat;

  // Message definitions for MsgShowDlg

  Object[][]  ppobjMsg;
  String[][]  ppszButtons;
  int[]       pnSelIcon;
  MsgShowDlg  dlgShowMsg;

  /**
   * Constructor of a dialog to enter or search the location of a
   * HTML browser and to store it to 'pszBrowserLoc[0]'.
   * 
   * @param fParentFrame Owner of this dialog.
   * @param swiToCall    Reference to the SwitchTo object of the caller.
   * @param pszBrName    Location of the HTML bowser selected before
   *                     this dialog was called; 'null', if no HTML 
   *                     browser is specified or the location is not
   *                     defined.<br>D: 'pszBrowserLoc.length'= 1 !
   */
  public BrowsLocDlg( Frame fParentFrame, 
                      SwitchTo swiToCall,
                      String[] pszBrName ) 
  {

    super((Frame)fParentFrame);
    this.fParentFrame = fParentFrame;
    claFSwiTo         = swiToCall;
    pszBrowserLoc     = pszBrName;

    // Define this dialog

    this.setTitle( "Select HTML browser location" );
    this.setResizable( false ); // Dialog cannot be resized
    this.setModal( true );     // Modal
    getContentPane().setLayout(null);
    getContentPane().setForeground( Color.black );
    getContentPane().setFont( new Font("Dialog", Font.PLAIN, 12) );
    // Content size, excluding window insets, which addNotify adds once. Width is 18 + 414 + 18 =
    // 450; height is the buttons' bottom edge (168 + 32 = 200) plus a 12 margin = 212.
    setSize( 450, 212 ); // 18 + 414 + 18 (Comp + 2 insets)
                         // 12 + 20 + 5 + 22+30 + 4*20 + 5 + 32 + 12 (Comp + 4 insets)
    setVisible( false );

    // Create a border for all textfields

    etchedBorder1 = 
     new EtchedBorder( EtchedBorder.LOWERED, 
                       this.getBackground().brighter(), 
                       new Color(101, 101, 101) );

    // Initialize the displays

    String[] pszDisplText = new String[5];
    int      nBrowsLoc    = 0;

    // A null array only changes the texts shown; the edit field stays empty and the controls are
    // laid out as usual.
    if( pszBrowserLoc == null ) {

      // Error
      
      pszDisplText[0] = new String( "The dialog box was created with corrupted parameters.");
      pszDisplText[1] = new String( " " );
      pszDisplText[2] = new String( " " );
      pszDisplText[3] = new String( "An error occurred !");
      pszDisplText[4] = new String( " " );
    } else {
      
      // 'pszBrowserLoc' is 'pszBrowserLoc.length = 1' !
      
      if( pszBrowserLoc[0] == null ) {
	
	// A null and an empty stored location are treated alike: both show the entry prompt and leave
	// the field empty.
	pszDisplText[0] = new String( "Please enter the path "
	                            + "and executable file of "
	                            + "a HTML browser:" );
      } else if( pszBrowserLoc[0].length() == 0 ) {
	
	pszDisplText[0] = new String( "Please enter the path "
	                            + "and executable file of "
	                            + "a HTML browser:" );
      } else {
	
	// A HTML browser is specified
	
	pszDisplText[0] = new String( "Path and executable file "
	                            + "of the currently " 
	                            + "selected browser:" );
	// Marks a non-empty prior location so the edit field is prefilled with it further down.
	nBrowsLoc = 1;
      }

      pszDisplText[1] = new String( "You can explicitly specify a HTML browser to display the help");
      pszDisplText[2] = new String( "files. If the edit field is empty, the system default browser or");
      pszDisplText[3] = new String( "an internal viewer is used. Specify the complete installation");
      pszDisplText[4] = new String( "path or use the 'Browse...' button to search for the browser.");
    }

    // The main display of this dialog

    JTxt1Label.setRequestFocusEnabled( false );
    JTxt1Label.setText( pszDisplText[0] );
    getContentPane().add( JTxt1Label );   
    JTxt1Label.setForeground( Color.black );
    JTxt1Label.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
    JTxt1Label.setBounds( 18, 12, 414, 20 );
    // The caller's array is read here only when it held a non-empty location.
    if( nBrowsLoc == 1 ) {     
      szBrowsLocat = (String)pszBrowserLoc[0];
      JTextField1.setText( szBrowsLocat );
    }
    JTextField1.setBorder( etchedBorder1 );
    getContentPane().add( JTextField1 );
    JTextField1.setBackground( Color.white );
    JTextField1.setForeground( Color.black );
    JTextField1.setBounds( 18, 41, 414, 22 );
    JTxt2Label.setRequestFocusEnabled( false );
    JTxt2Label.setText( pszDisplText[1] );
    JTxt2Label.setHorizontalAlignment( SwingConstants.LEFT );
    getContentPane().add( JTxt2Label );
    JTxt2Label.setForeground( Color.black );
    JTxt2Label.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
    JTxt2Label.setBounds( 18,75+0,414,20 );
    JTxt3Label.setRequestFocusEnabled( false );
    JTxt3Label.setText( pszDisplText[2] );
    JTxt3Label.setHorizontalAlignment( SwingConstants.LEFT );
    getContentPane().add( JTxt3Label );
    JTxt3Label.setForeground( Color.black );
    JTxt3Label.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
    JTxt3Label.setBounds( 18,75+20,414,20 );
    JTxt4Label.setRequestFocusEnabled( false );
    JTxt4Label.setText( pszDisplText[3] );
    JTxt4Label.setHorizontalAlignment( SwingConstants.LEFT );
    getContentPane().add( JTxt4Label );
    JTxt4Label.setForeground( Color.black );
    JTxt4Label.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
    JTxt4Label.setBounds( 18,75+40,414,20 );
    JTxt5Label.setRequestFocusEnabled( false );
    JTxt5Label.setText( pszDisplText[4] );
    JTxt5Label.setHorizontalAlignment( SwingConstants.LEFT );
    getContentPane().add( JTxt5Label );
    JTxt5Label.setForeground( Color.black );
    JTxt5Label.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
    JTxt5Label.setBounds( 18,75+60,414,20 );
    JBtnBrowOk.setText( "OK" );
    JBtnBrowOk.setActionCommand( "OK" );
    JBtnBrowOk.setOpaque( false );
    JBtnBrowOk.setMnemonic( KeyEvent.VK_O );
    JBtnBrowOk.setBorder( bevelBorder1 );
    getContentPane().add( JBtnBrowOk );
    JBtnBrowOk.setForeground( Color.black );
    JBtnBrowOk.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
    JBtnBrowOk.setBounds( 30,168,100,32 );
    JBtnSearch.setText( "Browse..." );
    JBtnSearch.setActionCommand( "OK" );
    JBtnSearch.setOpaque( false );
    JBtnSearch.setMnemonic( KeyEvent.VK_B );
    JBtnSearch.setBorder( bevelBorder1 );
    getContentPane().add( JBtnSearch );
    JBtnSearch.setForeground( Color.black );
    JBtnSearch.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
    JBtnSearch.setBounds( 150,168,150,32 );
    JBtnCancel.setText( "Cancel" );
    JBtnCancel.setActionCommand( "Cancel" );
    JBtnCancel.setOpaque( false );
    JBtnCancel.setMnemonic( KeyEvent.VK_C );
    JBtnCancel.setBorder( bevelBorder1 );
    getContentPane().add( JBtnCancel );
    JBtnCancel.setForeground( Color.black );
    JBtnCancel.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
    JBtnCancel.setBounds( 320,168,100,32 );

    // Create a file dialog for HTML bowser search

    searchFileDlg = new FileDialog( fParentFrame );
    searchFileDlg.setMode( FileDialog.LOAD );
    searchFileDlg.setTitle( "Search HTML browser" );

    // Add listeners

    this.addWindowListener( this );
    JBtnBrowOk.addActionListener( this );
    JBtnSearch.addActionListener( this );
    JBtnCancel.addActionListener( this );
    JTextField1.addActionListener( this );
    JTextField1.addKeyListener( this );
    JBtnBrowOk.addKeyListener( this );
    JBtnSearch.addKeyListener( this );
    JBtnCancel.addKeyListener( this );
  }

  /**
   * Corresponding method of 'addNotify()'.
   * Used to shift this Dialog in the center of the parent frame.
   * @return void    None. 
   */
  public void setVisible( boolean bIsVisible )
  {

    Rectangle nBnds;
    Dimension DialgDim;

    // Centering only happens on show. Example: parent x = 100, width = 1050 and dialog width 450
    // give x = 100 + (1050 - 450) / 2 = 400.
    if( bIsVisible ) {
      nBnds = getParent().getBounds();
      DialgDim = this.getSize();
      setLocation( nBnds.x + (nBnds.width - DialgDim.width)/2,
                   nBnds.y + (nBnds.height - DialgDim.height)/2 );
    }
    // Focus is requested on both show and hide, before the superclass call.
    JTextField1.requestFocus();
    super.setVisible( bIsVisible );
  }

  /**
   * Override the framework method.
   * Support the correct caret position ...
   *  
   * @return void    None.
   */
  public void addNotify() 
  {

    // The size is taken before super.addNotify(), so the insets added below come from the real
    // peer and are added only once.
    Dimension DialogSize = getSize();

    super.addNotify();
    JTextField1.requestFocus();
    // addNotify can run again when a peer is recreated; the flag keeps the insets from being added
    // a second time. Example: 450 x 212 with insets 4/4/23/4 becomes 458 x 239.
    if( frameSizeAdjusted ) return;
    frameSizeAdjusted = true;

    // Adjust the size of the dialog

    Insets insets = getInsets();
    setSize( insets.left + insets.right + DialogSize.width,
             insets.top + insets.bottom + DialogSize.height );

    // Center the dialog over the parent frame

    SwitchTo.centerCompToComp( this,fParentFrame );
  }

  /**
   * Override the framework method.
   * Support actions:
   * <ul> CloseEvent.
   * </ul>
   *  
   * @param event  WindowEvent to be handled.
   * @return void  None.
   */
  public void windowClosing( WindowEvent event )
  {

    Object obj = event.getSource();

    if( obj == this ) 
      BrowsLocDlg_windowClosing( event );
  }

  /**
   * Override the framework method.
   * Support actions:
   * <ul> OpenEvent.
   * </ul>
   *  
   * @param event  WindowEvent to be handled.
   * @return void  None.
   */
  public void windowOpened( WindowEvent event )
  {
  }

  /**
   * Override the framework method.
   * Support actions:
   * <ul> IconifiedEvent.
   * </ul>
   *  
   * @param event  WindowEvent to be handled.
   * @return void  None.
   */
  public void windowIconified( WindowEvent event )
  { 
  }

  /**
   * Override the framework method.
   * Support actions:
   * <ul> DeiconifiedEvent.
   * </ul>
   *  
   * @param event  WindowEvent to be handled.
   * @return void  None.
   */
  public void windowDeiconified( WindowEvent event )
  { 
  }

  /**
   * Override the framework method.
   * Support actions:
   * <ul> DeactivatedEvent.
   * </ul>
   *  
   * @param event  WindowEvent to be handled.
   * @return void  None.
   */
  public void windowDeactivated( WindowEvent event )
  { 
  }

  /**
   * Override the framework method.
   * Support actions:
   * <ul> CloseEvent.
   * </ul>
   *  
   * @param event  WindowEvent to be handled.
   * @return void  None.
   */
  public void windowClosed( WindowEvent event )
  { 
  }

  /**
   * Override the framework method.
   * Support actions:
   * <ul> ActivatedEvent.
   * </ul>
   *  
   * @param event  WindowEvent to be handled.
   * @return void  None.
   */
  public void windowActivated( WindowEvent event )
  {
  }

  /**
   * Support actions:
   * <ul> WindowEvent.
   * </ul>
   * 
   * @param event  WindowEvent to be handled.
   */
  private void BrowsLocDlg_windowClosing( WindowEvent event ) 
  {

    shutdownBrowsLocDlg();
  }

  /**
   * Support actions:
   * <ul> OK         ButtonEvent,
   *      Browse     ButtonEvent,
   *      Cancel     ButtonEvent,
   *      Text field ActionEvent.
   * </ul>
   * 
   * @param event  ActionEvent to be handled.
   * @return void  None.
   */
  public void actionPerformed( ActionEvent event )
  {

    Object btn = event.getSource();

    if( btn == JBtnBrowOk ) 
      JBtnBrowOk_actionPerformed( event );
    else if( btn == JBtnSearch )
      JBtnSearch_actionPerformed( event );
    else if( btn == JBtnCancel )
      JBtnCancel_actionPerformed( event );
    else if( btn == JTextField1 )
      JBtnBrowOk.requestFocus();
  }

  /**
   * Support actions:
   * <ul> JBtnBrowOk_actionPerformed().
   * </ul>
   * 
   * @param event  ActionEvent to be handled.
   * @return void  None.
   */
  private void JBtnBrowOk_actionPerformed( ActionEvent event ) 
  {

    String szText  = (String)JTextField1.getText();
    File   BrowsFile = null;

    // Accept empty strings as valid input

    if( szText.length() > 0 ) {

      // If a string is entered, check it

      BrowsFile = new File( szText );

      // An invalid name will automatically invalidate 'BrowsFile'

      if( BrowsFile.isFile() == false ) {

        // No file name is specified or the test failed

        ppobjMsg = new Object[1][];
        ppszButtons = new String[1][];
        pnSelIcon = new int[1];
        pnSelIcon[0] = 0;
        int[] pnSize = new int[1];
        pnSize[0] = -1; // size was not set
        try {

          // Display the window

          if( claFSwiTo.getUserDialogMessageObj( 311,
                                               null,
                                               ppobjMsg,
                                               ppszButtons,
                                               pnSelIcon )
                                               == true ) {
	    dlgShowMsg = new MsgShowDlg( fParentFrame,
                                       claFSwiTo,
                                       "Browser location input error",
                                       ppobjMsg[0],
                                       true,
                                       ppszButtons[0],
                                       pnSelIcon[0],
                                       pnSize );
	    dlgShowMsg.setModal( true );
	    dlgShowMsg.show();
          }
        } catch( Exception Exc ) {
	  System.out.println( "BrowseLocDlg: MsgShowDlg exception = "+
	                      Exc.toString()+"." );
        }

        // Adjust any spaces around the name

        JTextField1.setText( szText.trim() );
        JTextField1.requestFocus();
        return;
      }

      // The file must exist
      
      if( BrowsFile.exists() == false ) {

        // The test failed

        ppobjMsg = new Object[1][];
        ppszButtons = new String[1][];
        pnSelIcon = new int[1];
        pnSelIcon[0] = 0;
        int[] pnSize = new int[1];
        pnSize[0] = -1; // size was not set
        try {

          // Display the window

          if( claFSwiTo.getUserDialogMessageObj( 310,
                                               null,
                                               ppobjMsg,
                                               ppszButtons,
                                               pnSelIcon )
                                               == true ) {
	    dlgShowMsg = new MsgShowDlg( fParentFrame,
                                       claFSwiTo,
                                       "Browser location input error",
                                       ppobjMsg[0],
                                       true,
                                       ppszButtons[0],
                                       pnSelIcon[0],
                                       pnSize );
	    dlgShowMsg.setModal( true );
	    dlgShowMsg.show();
          }
        } catch( Exception Exc ) {
	  System.out.println( "BrowseLocDlg: MsgShowDlg exception = "+
	                      Exc.toString()+"." );
        }

        // Adjust any spaces around the name

        JTextField1.setText( szText.trim() );
        JTextField1.requestFocus();
        return;
      }

      // Save the new string
      
      szBrowsLocat    = new String( BrowsFile.getAbsolutePath() );
      JTextField1.setText( szBrowsLocat );
      pszBrowserLoc[0] = new String( szBrowsLocat );
    } else {

      // Default
      
      JTextField1.setText( "" );
      // Null, not "", is handed back for "use the default browser".
      pszBrowserLoc[0] = null;
    }

    // Close the dialog

    shutdownBrowsLocDlg();
  }

  /**
   * Support actions:
   * <ul> JBtnSearch_actionPerformed().
   * </ul>
   * 
   * @param event  ActionEvent to be handled.
   * @return void  None.
   */
  private void JBtnSearch_actionPerformed( ActionEvent event ) 
  {

    String szFileDirS;
    String szFileS;
    File   BrowsFile;

    // Define the directory
    
    searchFileDlg.setVisible( true );
    szFileDirS = searchFileDlg.getDirectory();
    szFileS    = searchFileDlg.getFile();
    BrowsFile  = null;
    if( szFileS != null ) {
      BrowsFile = new File( szFileDirS,szFileS );

      // Assume, 'isFile()' (and 'exists()') always exists

      if( BrowsFile.isFile() == true ) {
        szBrowsLocat    = new String( BrowsFile.getAbsolutePath() );
        JTextField1.setText( szBrowsLocat );
        JBtnBrowOk.requestFocus();
      } else {

        // Display an error message

        ppobjMsg = new Object[1][];
        ppszButtons = new String[1][];
        pnSelIcon = new int[1];
        pnSelIcon[0] = 0;
        try {

          // Display the window

          if( claFSwiTo.getUserDialogMessageObj( 311,
                                               null,
                                               ppobjMsg,
                                               ppszButtons,
                                               pnSelIcon )
                                               == true ) {
	    // Unlike the OK path, no size array is passed here.
	    dlgShowMsg = new MsgShowDlg( fParentFrame,
                                       claFSwiTo,
                                       "Browser location input error",
                                       ppobjMsg[0],
                                       true,
                                       ppszButtons[0],
                                       pnSelIcon[0],
                                       null );
	    dlgShowMsg.setModal( true );
	    dlgShowMsg.show();
          }
        } catch( Exception Exc ) {
	  System.out.println( "BrowseLocDlg: MsgShowDlg exception = "+
	                      Exc.toString()+"." );
        }
	// After a rejected choice the field is cleared, not kept.
	JTextField1.setText( "" );
	JTextField1.requestFocus();
      }
    }
  }

  /**
   * Support actions:
   * <ul> JBtnCancel_actionPerformed().
   * </ul>
   * 
   * @param event  ActionEvent to be handled.
   * @return void  None.
   */
  private void JBtnCancel_actionPerformed( ActionEvent event ) 
  {

    // Cancel the dialog

    shutdownBrowsLocDlg();
  }

  /**
   * Shutdown the dialog ...
   *
   * @return void    None. 
   */
  private void shutdownBrowsLocDlg() 
  {
    // The dialog is only hidden, not disposed, so the caller can read pszBrowserLoc[0] after the
    // modal setVisible(true) returns. Cancel and window close leave it unchanged.
    try {
      setVisible( false );
    } catch( Exception ExMsDl ) {
      System.out.println( "BrowsLocDlg: setVisible(false) exception = "
                          + ExMsDl.toString() + "." );
    }
  }

  /**
   * Override the framework method.
   * Key maps for the text field.
   *  
   * @param evt    KeyEvent to be handled.
   * @return void  None.
   */
  public void keyPressed( KeyEvent evt ) 
  {

    Object keySource = evt.getSource();

    if( keySource == JTextField1 || keySource == JBtnBrowOk || 
        keySource == JBtnSearch || keySource == JBtnCancel )
      JButton_keyPressed( evt );
  }

  /**
   * Override the framework method.
   * Key maps for the text field.
   *  
   * @param evt    KeyEvent to be handled.
   * @return void  None.
   */
  public void keyReleased( KeyEvent evt ) 
  {

    Object keySource = evt.getSource();

    JButton_keyReleased( evt );
  }

  /**
   * Override the framework method.
   * Key maps for the text field.
   *  
   * @param evt    KeyEvent to be handled.
   * @return void  None.
   */
  public void keyTyped( KeyEvent evt )
  {
  }

  /**
   * Support key maps to the buttons on the dialog.
   * 
   * @param evt    KeyEvent to be handled.
   * @return void  None.
   */
  private void JButton_keyPressed( KeyEvent evt ) 
  {

    Object keySour = evt.getSource();
    
    // Enter on a focused button runs that button's action directly; Enter in the edit field is
    // left to its ActionEvent.
    if( (evt.getKeyCode() == KeyEvent.VK_ENTER) &&
        (keySour == JBtnBrowOk || keySour == JBtnSearch ||
        keySour == JBtnCancel) ) { 

      // Disable 'JBtnBrowOk', 'JBtnSearch', and 'JBtnCancel'
      
      JBtnBrowOk.setEnabled( false );
      JBtnSearch.setEnabled( false );
      JBtnCancel.setEnabled( false );
      ActionEvent ev = new
                   ActionEvent( evt.getSource(),ActionEvent.ACTION_PERFORMED,
                                evt.toString() );
      if( keySour == JBtnBrowOk )
        JBtnBrowOk_actionPerformed( ev );
      else if( keySour == JBtnSearch )
        JBtnSearch_actionPerformed( ev );
      else if( keySour == JBtnCancel )
        JBtnCancel_actionPerformed( ev );
      JBtnBrowOk.setEnabled( true );
      JBtnSearch.setEnabled( true );
      JBtnCancel.setEnabled( true );
      // Consuming the key stops Swing from also handling this Enter.
      evt.consume();
    }  
  }

  /**
   * Support key maps to the buttons on the dialog.
   * 
   * @param evt    KeyEvent to be handled.
   * @return void  None.
   */
  void JButton_keyReleased( KeyEvent evt ) 
  { 

    Object keySour = evt.getSource();
    int nKCode = evt.getKeyCode();

    // Escape, from any of the four listened controls, closes the dialog as Cancel. It is handled
    // on release, not on press.
    if( nKCode == KeyEvent.VK_ESCAPE ) {

      // Shutdown the dialog

      ActionEvent ev = new
                   ActionEvent( evt.getSource(),ActionEvent.ACTION_PERFORMED,
                                evt.toString() );
      JBtnCancel_actionPerformed( ev );
      evt.consume();
      return;
    }  

    // Find the focus ...

    if( keySour == JTextField1 ) {
      // Arrow keys move focus: Down from the field to OK, Up from OK back to the field, and
      // Left/Right along OK, Browse and Cancel.
      if( nKCode == KeyEvent.VK_DOWN )   
        JBtnBrowOk.requestFocus();
    } else if( keySour == JBtnBrowOk ) {
      if( nKCode == KeyEvent.VK_UP )
	JTextField1.requestFocus();
      else if( nKCode == KeyEvent.VK_RIGHT )
	JBtnSearch.requestFocus();
    } else if( keySour == JBtnSearch ) {
      if( nKCode == KeyEvent.VK_LEFT )
	JBtnBrowOk.requestFocus();
      if( nKCode == KeyEvent.VK_RIGHT ) 
	JBtnCancel.requestFocus();
    } else if( keySour == JBtnCancel ) {
      if( nKCode == KeyEvent.VK_LEFT )
	JBtnSearch.requestFocus();
    }
  }
}
