/*
 * Builds and runs a modal dialog that explains how to create a pair of security units, lets the
 * user choose whether to use client authentication, and writes that choice into the first slot of
 * an int array supplied by the caller. The constructor places every component with absolute
 * coordinates and sizes the dialog from a running y position. It also registers the dialog itself
 * as window, action, item, key and mouse-motion listener for its controls. Start, Cancel, Escape
 * and the window close box all end in closeQuickStartInfoWindow, which only hides the dialog, so a
 * caller blocked in setVisible(true) resumes and reads the decision. Button, window, typing,
 * radio-button and mouse-move handlers report user activity through the shared SwitchTo object,
 * which also supplies icons and starts the help browser.
 */
package hob.ssl.semg;

import hob.ssl.odsp.SwitchTo;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/** Shows the user how to start the Wizard to create pair(s)
  * of HLSecurity Units.
  */
public
class QuickStartInfo extends JDialog
			implements ActionListener, ItemListener, KeyListener,
				   MouseMotionListener, WindowListener
{
  /* inst vars
   */
  JLabel JLblInfoIcon;
  /**
   * Icons come from SwitchTo.getHLSecuIcon; when a lookup returns null, the matching label stays
   * null and is never added, and the layout below falls back to a text indent of 15.
   */
  ImageIcon icoImageInfoIcon;

  JLabel JLblExclIcon;
  ImageIcon icoImageExclIcon;


  /**
   * One label per descriptive text line; indexes 4 to 6 go into selectPanel in plain font, and all
   * others sit directly on the content pane in bold.
   */
  JLabel plblTxtArray[];

        // client authentication selection
        ButtonGroup ClntAuthBtnGrp = new ButtonGroup();
          /**
           * Both radio buttons share ClntAuthBtnGrp, so selecting one deselects the other;
           * okButton_actionPerformed reads only ClntAuthOffJRB2 to pick the result.
           */
          JRadioButton ClntAuthOnJRB1 = new JRadioButton();
          JRadioButton ClntAuthOffJRB2 = new JRadioButton();

        JPanel selectPanel = new JPanel();

        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        JButton helpButton = new JButton();

        EtchedBorder etchedBorder1 = new EtchedBorder();
        BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

  /**
   * Guards addNotify so the window insets are added to the size only once, even if the peer is
   * created again after the dialog was hidden.
   */
  protected boolean frameSizeAdjusted = false; // true: 1st time packed
  protected Frame fParentFrame;

  private SwitchTo claFSwiTo;
  /**
   * Result array owned by the caller; only index 0 is written: 0x00 cancel, 0x01 client
   * authentication, 0x02 no client authentication. A null array is tolerated and records nothing,
   * but a non-null one needs at least one element.
   */
  private int pnUsrDecs[];

  /**
   * Reused: first as the x offset inside selectPanel, later as the x offset on the content pane.
   */
  private int nTxtLeftPos; // x Pos of descriptive text lines
  private int nTxtLblWidth; // width of descriptive text lines



  /** Instantiate with parent frame, SwitchTo class access
    * and user decision array
    */
  public QuickStartInfo(Frame fParentFrame, SwitchTo claFSwiTo,
			int pnUsrDecs[]
			)
  {
    // The parent frame owns the dialog; setVisible centers over getParent() and addNotify passes
    // fParentFrame to SwitchTo for placement.
    super(fParentFrame);

    this.fParentFrame = fParentFrame;
    this.claFSwiTo = claFSwiTo;
    this.pnUsrDecs = pnUsrDecs;

    setTitle("Security Manager - Auto Wizard");
    setResizable(false);
    setModal(true);
    // Null layout: every component below is placed by setBounds, so changing one row means
    // shifting all following y values by hand.
    getContentPane().setLayout(null);
    getContentPane().setForeground(Color.black);
    getContentPane().setFont(new Font("Dialog", Font.PLAIN, 12));
    // Provisional size; the real height is set near the end of the constructor from the
    // accumulated y position.
    setSize(400,400);
    // This goes through the overridden setVisible, which already touches okButton; that works
    // because field initializers have run once super(fParentFrame) returned.
    setVisible(false);

    String[] plsTxtArray = { "Follow this description to create a set of",
			 "HLSecurity Units used by HOBLink Secure.",
			 "Both client and server require the files",
			 "of one HLSecurity Unit each.",
			 "Client authentication ensures secure client",
			 "identification. No client authentication",
			 "provides low security and faster results.",
			 "Just provide the minimum information",
			 "required to grant a secure connection.",
			 "The root certificate plus its private key",
			 "is stored to a user-defined PKCS#12 file",
			 "using the entered password.",
			 "Run the Auto Wizard using \"Start\" to",
			 "assign a password to the HLSecurity Units."
			};


    icoImageInfoIcon = claFSwiTo.getHLSecuIcon(34);
    if(icoImageInfoIcon != null) {
      JLblInfoIcon = new JLabel(icoImageInfoIcon);
      getContentPane().add(JLblInfoIcon);
    }

    icoImageExclIcon = claFSwiTo.getHLSecuIcon(29);
    if(icoImageExclIcon != null) {
      JLblExclIcon = new JLabel(icoImageExclIcon);
      getContentPane().add(JLblExclIcon);
    }

    // Labels are created for all strings first and positioned later one by one by index, so adding
    // a string also needs its own add and setBounds calls.
    plblTxtArray = new JLabel[plsTxtArray.length];
    for(int idx=0; idx < plsTxtArray.length; ++idx) {
      plblTxtArray[idx] = new JLabel();
      plblTxtArray[idx].setRequestFocusEnabled(false);
      plblTxtArray[idx].setText(plsTxtArray[idx]);
      plblTxtArray[idx].setForeground(Color.black);
      if((idx >= 4) && (idx <= 6)) {
	plblTxtArray[idx].setFont(new Font("Dialog", Font.PLAIN, 12));
      } else {
	plblTxtArray[idx].setFont(new Font("Dialog", Font.BOLD, 12));
      }
    } // build labels

    // client authentication selection portion on panel
    selectPanel.setRequestFocusEnabled(false);
    selectPanel.setOpaque(false); // to _see_ the components below
    selectPanel.setBorder(etchedBorder1);
    selectPanel.setDoubleBuffered(false);
    selectPanel.setLayout(null);
    getContentPane().add(selectPanel);

    // ------ client authentication radio buttons
    ClntAuthOnJRB1.setText(" use client authentication");
    // Action commands of the radio buttons are not read; the choice is taken from isSelected.
    ClntAuthOnJRB1.setActionCommand("authent ok");
    ClntAuthBtnGrp.add(ClntAuthOnJRB1);
    ClntAuthOnJRB1.setForeground(Color.black);
    ClntAuthOnJRB1.setFont(new Font("Dialog", Font.PLAIN, 12));
    ClntAuthOffJRB2.setText(" do not use client authentication");
    ClntAuthOffJRB2.setActionCommand("authent off");
    ClntAuthBtnGrp.add(ClntAuthOffJRB2);
    ClntAuthOffJRB2.setForeground(Color.black);
    ClntAuthOffJRB2.setFont(new Font("Dialog", Font.PLAIN, 12));


    // place all components
    nTxtLeftPos = 15; // left text pos in panel
    int nYpos = 8; // top pix line in panel
    nTxtLblWidth = 290; // length of descriptive text in panel

    // ============== entry lines =============
    selectPanel.add(plblTxtArray[4]);
    plblTxtArray[4].setBounds(nTxtLeftPos,nYpos,nTxtLblWidth,20);

    nYpos += 20;
    plblTxtArray[5].setBounds(nTxtLeftPos,nYpos,nTxtLblWidth,20);
    selectPanel.add(plblTxtArray[5]);

    nYpos += 20;
    plblTxtArray[6].setBounds(nTxtLeftPos,nYpos,nTxtLblWidth,20);
    selectPanel.add(plblTxtArray[6]);

    // ---- client authentication
    nYpos += 26; ClntAuthOnJRB1.setBounds(nTxtLeftPos+01,nYpos,260,22);
    selectPanel.add(ClntAuthOnJRB1);

    nYpos += 22; ClntAuthOffJRB2.setBounds(nTxtLeftPos+01,nYpos,260,22);
    selectPanel.add(ClntAuthOffJRB2);

    nYpos += 28; /* select panel ends here */
    // nSelendy later becomes the panel height, so the panel bounds match what was laid out inside
    // it.
    int nSelendy = nYpos;


    // =====================================================
    // adjust xpos for texts at top ( and to select panel)
    // =====================================================
    nTxtLeftPos = 15; // left top:text pos without icon (in content pane)
    // With an info icon 32 pixels wide, the icon sits at x 15 and the text starts at 15 + 15 + 32
    // = 62; without an icon the text starts at 15.
    if(icoImageInfoIcon != null) {
      int nInfoIcoHi = icoImageInfoIcon.getIconHeight();
      int nInfoIcoWi = icoImageInfoIcon.getIconWidth(); // x = 15
      if(JLblInfoIcon != null) {
	JLblInfoIcon.setBounds(nTxtLeftPos, 0+12, nInfoIcoWi, nInfoIcoHi);
	nTxtLeftPos = 15 + 15 + nInfoIcoWi;
      } // !null
    } // != null info icon

    // window top info entries
    nTxtLblWidth = 320; // length of descriptive text in window
    int nYbase = 10; // top position

    getContentPane().add(plblTxtArray[0]);
    plblTxtArray[0].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 20;

    getContentPane().add(plblTxtArray[1]);
    plblTxtArray[1].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 20;

    getContentPane().add(plblTxtArray[2]);
    plblTxtArray[2].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 20;

    getContentPane().add(plblTxtArray[3]);
    plblTxtArray[3].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 26;

    // and the client authentication selection panel
    getContentPane().add(selectPanel);
    // Moving the panel 15 pixels left and widening it by 15 keeps its inner indent of 15 aligned
    // with the top text: with text at 62 the panel starts at 47 and its labels at 47 + 15 = 62.
    if(nTxtLeftPos > 15) {
      selectPanel.setBounds(nTxtLeftPos-15,nYbase,nTxtLblWidth+15,nSelendy);
    } else {
      selectPanel.setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,nSelendy);
    } // select panel

    // #######################################################
    // ===================== more info =====================
    nYbase += nSelendy+6;
    getContentPane().add(plblTxtArray[7]);
    plblTxtArray[7].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 20;

    getContentPane().add(plblTxtArray[8]);
    plblTxtArray[8].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 20+4;

    // The warning icon goes into the left margin at x 15 only when an info icon widened that
    // margin to at least 30 plus the warning icon's width; otherwise its label keeps zero-size
    // bounds and does not show.
    if(nTxtLeftPos > 15) {
      if(icoImageExclIcon != null) {
	int nExclIcoHi = icoImageExclIcon.getIconHeight();
	int nExclIcoWi = icoImageExclIcon.getIconWidth(); // x = 15
	if(nTxtLeftPos >= (15 + 15 + nExclIcoWi)) { // space available
	  if(JLblExclIcon != null) {
	    JLblExclIcon.setBounds(15, nYbase + 7, nExclIcoWi,nExclIcoHi);
	  }
	} // icon space avail
      } // excl icon
    } // icon placed

    getContentPane().add(plblTxtArray[9]);
    plblTxtArray[9].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 20;

    getContentPane().add(plblTxtArray[10]);
    plblTxtArray[10].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 20;

    getContentPane().add(plblTxtArray[11]);
    plblTxtArray[11].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 24;

    getContentPane().add(plblTxtArray[12]);
    plblTxtArray[12].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 20;

    getContentPane().add(plblTxtArray[13]);
    plblTxtArray[13].setBounds(nTxtLeftPos,nYbase,nTxtLblWidth,20);
    nYbase += 20;

    // #######################################################
    // ====================== buttons ======================
    nYbase += 18+0;
    okButton.setText("Start");
    // Action commands are not read by actionPerformed, which dispatches on the event source
    // instead.
    okButton.setActionCommand("OK");
    okButton.setOpaque(false);
    okButton.setMnemonic('S');
    okButton.setBorder(bevelBorder1);
    getContentPane().add(okButton);
    okButton.setForeground(Color.black);
    okButton.setFont(new Font("Dialog", Font.BOLD, 12));
    okButton.setBounds(25,nYbase,100,32);

    cancelButton.setText("Cancel");
    cancelButton.setActionCommand("Cancel");
    cancelButton.setOpaque(false);
    cancelButton.setMnemonic('C');
    cancelButton.setBorder(bevelBorder1);
    getContentPane().add(cancelButton);
    cancelButton.setForeground(Color.black);
    cancelButton.setFont(new Font("Dialog", Font.BOLD, 12));
    cancelButton.setBounds(150,nYbase,100,32);

    helpButton.setText("Help");
    helpButton.setActionCommand("Help");
    helpButton.setOpaque(false);
    helpButton.setMnemonic('H');
    helpButton.setBorder(bevelBorder1);
    getContentPane().add(helpButton);
    helpButton.setForeground(Color.black);
    helpButton.setFont(new Font("Dialog", Font.BOLD, 12));
    helpButton.setBounds(275,nYbase,100,32);
    nYbase += 32; /* basic height */

    // ------- radio buttons
    ClntAuthOnJRB1.setSelected(false);
    // No client authentication is the default, so pressing Start at once yields 0x02.
    ClntAuthOffJRB2.setSelected(true); // initial radio button selection

    int nMainEnvFlags = claFSwiTo.getMainProgEnvFlags();
    if((nMainEnvFlags & 0x10) != 0) {
    }

    // ================== general size adjustment ==================
    nYbase += 15;
    setSize(400,nYbase); // this resizes the dialog

    // ********** register handler **********
    addWindowListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    helpButton.addActionListener(this);
    ClntAuthOnJRB1.addItemListener(this);
    ClntAuthOffJRB2.addItemListener(this);
    ClntAuthOnJRB1.addKeyListener(this);
    ClntAuthOffJRB2.addKeyListener(this);
    okButton.addKeyListener(this);
    cancelButton.addKeyListener(this);
    helpButton.addKeyListener(this);
    for(int mIdx=0; mIdx < plsTxtArray.length; ++mIdx) {
      plblTxtArray[mIdx].addMouseMotionListener(this);
    } // all labels
    ClntAuthOnJRB1.addMouseMotionListener(this);
    ClntAuthOffJRB2.addMouseMotionListener(this);
    okButton.addMouseMotionListener(this);
    cancelButton.addMouseMotionListener(this);
    helpButton.addMouseMotionListener(this);

  } /* c'tor */


  /** show dialog and request focus
    */
  public void setVisible(boolean bNewVisibility) {
    // Centers over the parent: a parent at x 100 and 800 wide with a 400-wide dialog gives x = 100
    // + (800 - 400) / 2 = 300.
    if(bNewVisibility) {
      Rectangle rectFrame = getParent().getBounds();
      Dimension dmDlgSize = getSize();

      setLocation(rectFrame.x +(rectFrame.width -dmDlgSize.width)/2,
		  rectFrame.y +(rectFrame.height -dmDlgSize.height)/2
		 );
    } //if
    // Focus is requested before the super call, because for a modal dialog super.setVisible(true)
    // does not return until the dialog is hidden again.
    okButton.requestFocus();
    super.setVisible(bNewVisibility);
  }

  /** entire window layout done - center dialog and request focus
    */
  public void addNotify() {
    // Size is read before the peer exists, while it still holds the content size set in the
    // constructor; after super.addNotify the insets are known.
    Dimension size = getSize();

    super.addNotify();
    okButton.requestFocus();

    if(frameSizeAdjusted) return;
    frameSizeAdjusted = true;

    // Adjust size of frame according to the insets
    Insets insets = getInsets();
    // Grows the window so the content area keeps the computed size, e.g. 400 x 439 with insets of
    // 4, 4, 23 and 4 becomes 408 x 466.
    setSize(insets.left + insets.right + size.width,
	    insets.top + insets.bottom + size.height);
    // Placement by SwitchTo.centerCompToComp comes after the resize, so it works with the final
    // size.
    SwitchTo.centerCompToComp(this, fParentFrame);

  } // addNotify()





  // #####################################################################
  // ==================== frame (window) functions ====================
  // #####################################################################
  /** Overriding method of windowClosing for the frame.
    * Close Dialog window
    */
  public void windowClosing(WindowEvent evt)   {
    // Reported before the source check, so any window-closing event counts as activity.
    claFSwiTo.m_add_event_time_now(true); // long activity period

    if(evt.getSource() == this) {
      QuickStartInfo_windowClosing(evt);
    } // this

  } /* windowClosing */

  public void windowActivated(WindowEvent evt) {}
  public void windowClosed(WindowEvent evt) {}
  public void windowDeactivated(WindowEvent evt) {}
  public void windowDeiconified(WindowEvent evt) {}
  public void windowIconified(WindowEvent evt) {}
  public void windowOpened(WindowEvent evt) {}

  /* called by windowClosing()
   */
  void QuickStartInfo_windowClosing(WindowEvent evt) {
    // Closing via the title bar counts as cancel.
    if(pnUsrDecs != null) {
      pnUsrDecs[0] = 0x00; // cancel
    }
    closeQuickStartInfoWindow(evt);
  } /* QuickStartInfo_windowClosing() */

  void closeQuickStartInfoWindow(AWTEvent evt) {
    // Only hides the dialog without disposing it, so it can be shown again and keeps its last
    // radio selection; hiding a modal dialog lets the caller's setVisible(true) return.
    try { setVisible(false); }
    catch(Exception e) {
      System.out.println("QuickStartInfo.closeQuickStartInfoWindow: setVisible(false) exception1 = "+e.toString()+".");
    }
  } /* closeQuickStartInfoWindow(AWTEvent evt) */



  // #####################################################################
  // ==================== button and its helper functions ====================
  // #####################################################################
  /** In case of an action performed:
    */
  public void actionPerformed(ActionEvent evt) {
    // Every action event is reported as activity before dispatching on its source.
    claFSwiTo.m_add_event_time_now(true); // long activity period

    Object obj = evt.getSource();
    if(obj == okButton) {
      okButton_actionPerformed(evt);
    } else if(obj == cancelButton) {
      cancelButton_actionPerformed(evt);
    } else if(obj == helpButton) {
      helpButton_actionPerformed(evt);
    } // else  = if-elseif
  } /* actionPerformed(ActionEvent) */

  /* called by actionPerformed
   */
  void okButton_actionPerformed(ActionEvent evt) {
    // The decision is written before hiding, so it is already in place when the caller's modal
    // setVisible(true) returns.
    if(pnUsrDecs != null) {
      // Only the "off" button is checked; any other state yields 0x01.
      if(ClntAuthOffJRB2.isSelected()) {
        pnUsrDecs[0] = 0x02; // no client authentication
      } else {
        pnUsrDecs[0] = 0x01; // do client authentication
      } // else no client authentication
    } // != null user decisions
    closeQuickStartInfoWindow(evt);
  } /* okButton_actionPerformed() */

  /* called by actionPerformed
   */
  void cancelButton_actionPerformed(ActionEvent evt) {
    if(pnUsrDecs != null) {
      pnUsrDecs[0] = 0x00; // cancel
    }
    closeQuickStartInfoWindow(evt);
  } /* cancelButton_actionPerformed() */

  /* called by actionPerformed
   */
  void helpButton_actionPerformed(ActionEvent evt) {
    // The dialog stays open; only the help browser is started through SwitchTo with a fixed help
    // id.
    claFSwiTo.startBrowserAndShowHelp(230);
  } /* helpButton_actionPerformed() */



  // #####################################################################
  // ==================== keyboard handling functions/helpers ====================
  // #####################################################################
  /** Overriding method keyPressed for the widget
    */
  public void keyPressed(KeyEvent evt) {
    // Intercept ENTER on the buttons and radio buttons
    Object obj = evt.getSource();
    // Only these five sources are forwarded; the ENTER handling lives in
    // QuickStartInfo_keyPressed.
    if((obj == okButton)
    || (obj == cancelButton)
    || (obj == helpButton)
    || (obj == ClntAuthOnJRB1)
    || (obj == ClntAuthOffJRB2)
      ) {
      QuickStartInfo_keyPressed(evt);
    } // trapped obj
  } /* keyPressed(KeyEvent) */

  /** Overriding method keyReleased for the widget
    */
  public void keyReleased(KeyEvent evt) {
    Object obj = evt.getSource();
    // Escape and arrow handling happen on release, in QuickStartInfo_keyReleased.
    if(obj instanceof JComponent) {
      QuickStartInfo_keyReleased(evt);
    } // JComponent instance
  } /* keyReleased() */

  /** Overriding method keyTyped.
    * Indicate progress for this function
    */
  public void keyTyped(KeyEvent evt) {
    // Only typed keys report activity; keyPressed and keyReleased do not.
    claFSwiTo.m_add_event_time_now(true); // long activity period
  } /* keyTyped(KeyEvent) */



  /* called by keyPressed()
   */
  private void QuickStartInfo_keyPressed(KeyEvent evt) {
    Object obj = evt.getSource();
    // ENTER on a button acts on key press and is consumed, so Swing's key bindings do not process
    // the event further.
    if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
      if((obj == okButton)
      || (obj == cancelButton)
      || (obj == helpButton)
	) {
        // Simulate pushing the focused button
        ActionEvent evtSimu;
        // The button handlers are called directly, bypassing actionPerformed, so this path reports
        // no activity.
        evtSimu = new ActionEvent(evt.getSource(),
                                  ActionEvent.ACTION_PERFORMED,
                                  evt.toString()
                                 );
        if(obj == okButton) {
          okButton_actionPerformed(evtSimu);
        } else if(obj == cancelButton) {
          cancelButton_actionPerformed(evtSimu);
        } else if(obj == helpButton) {
          helpButton_actionPerformed(evtSimu);
        }
        evt.consume();
      } else if(obj == ClntAuthOnJRB1) {
	// Pressing ENTER on a radio button clears the other one; the matching release in
	// QuickStartInfo_keyReleased then selects this one and moves focus to Start.
	ClntAuthOffJRB2.setSelected(false);
      } else if(obj == ClntAuthOffJRB2) {
	ClntAuthOnJRB1.setSelected(false);
      }
    } // ENTER
  } /* QuickStartInfo_keyPressed() */
  
  /* called by keyReleased()
   */
  private void QuickStartInfo_keyReleased(KeyEvent evt) {
    ActionEvent evtSimu;
    Object obj = evt.getSource();
    int iKeyCode = evt.getKeyCode();
    // Escape released on any forwarded component cancels; it is checked before the source-specific
    // arrow keys.
    if(iKeyCode == KeyEvent.VK_ESCAPE) {
      evtSimu = new ActionEvent(evt.getSource(),
                                ActionEvent.ACTION_PERFORMED,
                                evt.toString()
                               );
      cancelButton_actionPerformed(evtSimu);
      evt.consume();
    } else if(obj == okButton) {
      if(iKeyCode == KeyEvent.VK_RIGHT) {
        cancelButton.requestFocus();
      } else if(iKeyCode == KeyEvent.VK_UP) {
        ClntAuthOffJRB2.requestFocus();
      }
    } else if(obj == cancelButton) {
      if(iKeyCode == KeyEvent.VK_LEFT) {
        okButton.requestFocus();
      } else if(iKeyCode == KeyEvent.VK_RIGHT) {
        helpButton.requestFocus();
      } else if(iKeyCode == KeyEvent.VK_UP) {
        ClntAuthOffJRB2.requestFocus();
      }
    } else if(obj == helpButton) {
      if(iKeyCode == KeyEvent.VK_LEFT) {
        cancelButton.requestFocus();
      } else if(iKeyCode == KeyEvent.VK_UP) {
        ClntAuthOffJRB2.requestFocus();
      }
    } else if(obj == ClntAuthOnJRB1) {
      // Releasing ENTER on a radio button selects it and moves focus to Start, so a second ENTER
      // there runs okButton_actionPerformed.
      if(iKeyCode == KeyEvent.VK_ENTER) {
        ClntAuthOnJRB1.setSelected(true);
        okButton.requestFocus();
      } else if(iKeyCode == KeyEvent.VK_DOWN) {
        ClntAuthOffJRB2.requestFocus();
      }
    } else if(obj == ClntAuthOffJRB2) {
      if(iKeyCode == KeyEvent.VK_ENTER) {
        ClntAuthOffJRB2.setSelected(true);
        okButton.requestFocus();
      } else if(iKeyCode == KeyEvent.VK_UP) {
        ClntAuthOnJRB1.requestFocus();
      } else if(iKeyCode == KeyEvent.VK_DOWN) {
        okButton.requestFocus();
      }
    } else if(iKeyCode == KeyEvent.VK_ENTER) {
      okButton.requestFocus();
    } // = if-elseif
  } /* QuickStartInfo_keyReleased() */


  // #####################################################################
  // ==================== COMMON MOUSE HANDLING FUNCTIONS/HELPERS ===
  // #####################################################################
  //
  // for mouse events to show the window is in use
  //
  public void itemStateChanged(ItemEvent e) {
    // Each change in the group fires a deselect and a select event on the two buttons, so one
    // click can report activity twice.
    if(e.getSource() instanceof JRadioButton) {
      claFSwiTo.m_add_event_time_now(true); // long activity period
    } // JRadioButtons
  } /* itemStateChanged() */

  public void mouseDragged(MouseEvent evt) {
  } /* mouseDragged(MouseEvent) */

  public void mouseMoved(MouseEvent evt) {
    Object obj = evt.getSource();
    if(obj instanceof Component) {
      // The component's size and its centre, e.g. 145 and 10 for a 290 x 20 label, are passed to
      // FocPaDlg.m_check_mouse_event; activity is reported with false only when it returns true.
      Dimension dmSize = ((Component)obj).getSize();
      if(FocPaDlg.m_check_mouse_event(evt,
				      dmSize,
				      dmSize.width >>> 1,dmSize.height >>> 1)) {
        claFSwiTo.m_add_event_time_now(false);
      }
    } // instanceof Component
  } /* mouseMoved(MouseEvent) */
  // #####################################################################
  // ==================== END MOUSE HANDLING FUNCTIONS/HELPERS ===
  // #####################################################################


  /** converts a String into a byte array
   */
  public static byte[] convertStrToBy(String pszIn) {
    // Null and empty strings both give null rather than an empty array.
    if(pszIn == null) { return null; }
    int nLen = pszIn.length();
    if(nLen <= 0) { return null; }
    // Two bytes per char as big-endian UTF-16 code units: "A€" gives 00 41 20 AC, and a character
    // beyond 0xFFFF, held as a surrogate pair, gives four bytes.
    byte baConv[] = new byte[nLen<<1];
    char ca[] = pszIn.toCharArray();
    int bIdx,cIdx,cWord;
    for(bIdx=0,cIdx=0;cIdx<nLen;++cIdx) {
      // Masking keeps the value non-negative; the casts below keep only 8 bits, so bytes of 0x80
      // and above read back as negative Java bytes.
      cWord = ca[cIdx] & 0xFFFF; // unsigned char
      baConv[bIdx++] = (byte)(cWord >>> 8); // high part of word first
      baConv[bIdx++] = (byte)(cWord & 0x00FF); // then low
    } // conv whole string
    return baConv;
  } /* convertStrToBy(String pszIn) */


} // ************************* QuickStartInfo *********************
