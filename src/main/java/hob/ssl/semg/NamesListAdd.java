/*
 * Shows a modal dialog that asks for one name to add to a list, and returns the result through
 * one-element arrays the caller supplies. pnUserDecision[0] ends up as -1 when the window is
 * closed, 0 for Cancel or a rejected name, 1 for an accepted name and 2 for Copy. For an accepted
 * name the text goes into pszListAddName[0], if that array is not null. The constructor lays out
 * every component at fixed coordinates with wording picked by the role, and registers the dialog
 * itself as the window, action and key listener. Clicks, Enter on a focused button and Esc all
 * lead to the same per-button handlers, which set the decision and then hide the dialog.
 */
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

//
// This class is displayed when the user wants to ask the user to enter a name to
// add to the list of choices.
//
public
class NamesListAdd extends JDialog implements ActionListener, KeyListener, WindowListener {

    //The following are the GUI related Java variables for this panel.
    boolean frameSizeAdjusted = false;
    /**
     * Five labels hold the five wording lines chosen in the constructor, one line per label.
     */
    JLabel JTxt1Label = new JLabel();
    JTextField JTextField1 = new JTextField();
    JLabel JTxt2Label = new JLabel();
    JLabel JTxt3Label = new JLabel();
    JLabel JTxt4Label = new JLabel();
    JLabel JTxt5Label = new JLabel();
    JButton okButton = new JButton();
    JButton copyButton = new JButton();
    JButton cancelButton = new JButton();
    /**
     * Built in the constructor rather than here, because its highlight colour comes from
     * getBackground().
     */
    EtchedBorder etchedBorder1;
    BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

    //The following are not GUI related Java variables for this panel.
    Frame fParentFrame;
    /**
     * Used to centre the dialog and to fetch the invalid-name message contents.
     */
    SwitchTo claFSwiTo;
    /**
     * Both arrays belong to the caller, and only element 0 of each is ever written.
     */
    String pszAddName[];
    int pnUsrDecn[];

    public
    NamesListAdd(Frame fParentFrame, SwitchTo claFSwiTo, int nRole, String pszListAddName[], int pnUserDecision[]) {
        super(fParentFrame);
        String pszTxLns[];

        this.fParentFrame = fParentFrame;
        this.claFSwiTo = claFSwiTo;
        this.pszAddName = pszListAddName;  // 'null' means not wanted.
        this.pnUsrDecn = pnUserDecision;
        setTitle("Add new name(s) to the Names List");
        setResizable(false);
        setModal(true); // Make the panel modal so that info can be returned.
        getContentPane().setLayout(null);
        getContentPane().setForeground(Color.black);
        getContentPane().setFont(new Font("Dialog", Font.PLAIN, 12));
        // 400x218 is the intended content size; addNotify later grows it by the window insets.
        setSize(400,218);
        // Field initialisers have already run, so the overridden setVisible can safely request
        // focus on JTextField1 here; with false it skips centring.
        setVisible(false);

        etchedBorder1 = new EtchedBorder(EtchedBorder.LOWERED, getBackground().brighter(), new Color(101, 101, 101));
        pszTxLns = new String[5];
        // Only role 1 selects the client wording; any other value, including 0 or negative
        // numbers, selects the server wording.
        if(nRole == 1) {
          pszTxLns[0] = new String("Please enter the new client identification name:");
          pszTxLns[1] = new String("The name must match the subject\'s common name");
          pszTxLns[2] = new String("in the client certificate.");
          pszTxLns[3] = new String("Select 'copy ...' to add automatically all names");
          pszTxLns[4] = new String("from the list of opened client certificate databases.");
        }
        else {
          pszTxLns[0] = new String("Please enter the new server identification name:");
          pszTxLns[1] = new String("The name must match the subject\'s common name");
          pszTxLns[2] = new String("in the server certificate.");
          pszTxLns[3] = new String("Select 'copy ...' to add automatically all names");
          pszTxLns[4] = new String("from the list of opened server certificate databases.");
        }

        //JTxtLabel
        JTxt1Label.setRequestFocusEnabled(false);
        JTxt1Label.setText(pszTxLns[0]);
        getContentPane().add(JTxt1Label);
        JTxt1Label.setForeground(Color.black);
        JTxt1Label.setFont(new Font("Dialog", Font.BOLD, 12));
        JTxt1Label.setBounds(20,12,360,20);

        //Text field
        JTextField1.setBorder(etchedBorder1);
        getContentPane().add(JTextField1);
        JTextField1.setForeground(Color.black);
        JTextField1.setBounds(20,40,360,22);

        //JTxt2Label
        JTxt2Label.setRequestFocusEnabled(false);
        JTxt2Label.setText(pszTxLns[1]);
        getContentPane().add(JTxt2Label);
        JTxt2Label.setForeground(Color.black);
        JTxt2Label.setFont(new Font("Dialog", Font.PLAIN, 12));
        JTxt2Label.setBounds(20, 74, 350, 20);

        //JTxt3Label
        JTxt3Label.setRequestFocusEnabled(false);
        JTxt3Label.setText(pszTxLns[2]);
        getContentPane().add(JTxt3Label);
        JTxt3Label.setForeground(Color.black);
        JTxt3Label.setFont(new Font("Dialog", Font.PLAIN, 12));
        JTxt3Label.setBounds(20, 94, 350, 20);

        //JTxt4Label
        JTxt4Label.setRequestFocusEnabled(false);
        JTxt4Label.setText(pszTxLns[3]);
        getContentPane().add(JTxt4Label);
        JTxt4Label.setForeground(Color.black);
        JTxt4Label.setFont(new Font("Dialog", Font.PLAIN, 12));
        JTxt4Label.setBounds(20, 114, 350, 20);

        //JTxt5Label
        JTxt5Label.setRequestFocusEnabled(false);
        JTxt5Label.setText(pszTxLns[4]);
        getContentPane().add(JTxt5Label);
        JTxt5Label.setForeground(Color.black);
        JTxt5Label.setFont(new Font("Dialog", Font.PLAIN, 12));
        JTxt5Label.setBounds(20, 134, 350, 20);

        //The OK Button
        okButton.setText("OK");
        okButton.setActionCommand("OK");
        okButton.setOpaque(false);
        okButton.setMnemonic(KeyEvent.VK_O);
        okButton.setBorder(bevelBorder1);
        getContentPane().add(okButton);
        okButton.setForeground(Color.black);
        okButton.setFont(new Font("Dialog", Font.BOLD, 12));
        // The three 100-pixel buttons start at x 25, 150 and 275, so each starts 125 pixels after
        // the previous one.
        okButton.setBounds(25, 170, 100, 32);

        //The Copy Button
        copyButton.setText("Copy ...");
        copyButton.setActionCommand("Copy");
        copyButton.setOpaque(false);
        copyButton.setBorder(bevelBorder1);
        getContentPane().add(copyButton);
        copyButton.setForeground(Color.black);
        copyButton.setFont(new Font("Dialog", Font.BOLD, 12));
        copyButton.setBounds(150, 170, 100, 32);

        //The Cancel Button
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        cancelButton.setOpaque(false);
        cancelButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.setBorder(bevelBorder1);
        getContentPane().add(cancelButton);
        cancelButton.setForeground(Color.black);
        cancelButton.setFont(new Font("Dialog", Font.BOLD, 12));
        cancelButton.setBounds(275, 170, 100, 32);

        addWindowListener(this);
        // Now add the listeners for the GUI elements.
        okButton.addActionListener(this);
        copyButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // The field's action listener only moves focus to OK, so Enter in the field never accepts
        // the name by itself.
        JTextField1.addActionListener(this);
        JTextField1.addKeyListener(this);
        // Key listeners on the buttons let Enter trigger the focused button and let Esc and the
        // arrow keys work from any of them.
        okButton.addKeyListener(this);
        copyButton.addKeyListener(this);
        cancelButton.addKeyListener(this);

        return;

    } // End of the constructor NamesListAdd().

    /**
     * When showing, centres the dialog on the parent's bounds; e.g. parent x=100 and width 800
     * with dialog width 400 gives x = 100 + (800-400)/2 = 300.
     */
    public
    void setVisible(boolean b) {
      if(b) {
        Rectangle bounds = getParent().getBounds();
        Dimension size = getSize();

        setLocation(bounds.x + (bounds.width - size.width) / 2, bounds.y + (bounds.height - size.height) / 2);
      }
      // Focus is requested on every call, including when hiding.
      JTextField1.requestFocus();
      super.setVisible(b);

      return;
    }

    /**
     * The size is read before super.addNotify because the window insets are only known once the
     * native window exists; the flag stops repeated calls from enlarging the window again.
     */
    public
    void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        JTextField1.requestFocus();

        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;

        //Adjust size of window.
        Insets insets = getInsets();

        // With, say, insets of left 4, right 4, top 30 and bottom 4, the 400x218 content becomes
        // 408x252.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

        //Center the window.
        claFSwiTo.centerCompToComp(this, fParentFrame);

        return;
    }

    //The following handles the closing of the dialog's window.
    public
    void windowActivated(WindowEvent event) {

    }

    public
    void windowClosed(WindowEvent event) {

    }

    public
    void windowDeactivated(WindowEvent event) {

    }

    public
    void windowDeiconified(WindowEvent event) {

    }

    public
    void windowIconified(WindowEvent event) {

    }

    public
    void windowClosing(WindowEvent event) {
        // Only closing events raised by this dialog itself count as a user exit.
        if ( event.getSource() == this )
            NamesListAdd_windowClosing(event);
    }

    public
    void windowOpened(WindowEvent event) {

    }

    /**
     * -1 keeps a window close apart from an explicit Cancel, which records 0.
     */
    void NamesListAdd_windowClosing(WindowEvent event) {
        // The user asked to exit.
        pnUsrDecn[0] = -1;  // Canceled operation.
        NamesListAdd_windowClosing_Interaction1(event);

        return;
    }

    /**
     * Any exception from hiding is only printed, so the decision already stored stays in place.
     */
    void NamesListAdd_windowClosing_Interaction1(WindowEvent event) {
        try {
            setVisible(false);
        } catch (Exception e) {
            System.out.println("NamesListAdd: setVisible(false) exception1 = " + e.toString() + ".");
        }

        return;
    }

    //The following are the routines to handle user input.
    public
    void actionPerformed(ActionEvent event) {
        // Dispatches by event source; an unknown source does nothing.
        Object object = event.getSource();

        //Process the various commands from the buttons.
        if (object == okButton) {
            okButton_actionPerformed(event);
        } else if (object == copyButton) {
            copyButton_actionPerformed(event);
        } else if (object == cancelButton) {
            cancelButton_actionPerformed(event);
        } else if (object == JTextField1) {
            okButton.requestFocus();
        }

        return;
    }

    /**
     * A name needs at least two characters, so "A" is rejected and "AB" is accepted. On a rejected
     * name, a true answer from the message box clears the field and keeps the dialog open; any
     * other answer records 0 and closes it.
     */
    void okButton_actionPerformed(ActionEvent event) {
        String inStr;

        inStr = JTextField1.getText();
        if(inStr == null) {
          if( showNameIsInvalidBox() ) {
            JTextField1.setText("");
            JTextField1.requestFocus();
            return;
          }
          pnUsrDecn[0] = 0;  // Close the dialogue and do nothing.
        }
        else if(inStr.length() <= 1) {
          if( showNameIsInvalidBox() ) {
            JTextField1.setText("");
            JTextField1.requestFocus();
            return;
          }
          pnUsrDecn[0] = 0;  // Close the dialogue and do nothing.
        }
        else {
          // With a null array the decision is still 1, but the name is not returned.
          if(pszAddName != null)
            pszAddName[0] = new String(inStr);  // Save an unmodified copy of the entered string.
          pnUsrDecn[0] = 1;  // Add the entered name.
        }

        Button_actionPerformed_Interaction(event);

        return;
    }

    /**
     * Only records choice 2; this dialog collects no names for the copy case.
     */
    void copyButton_actionPerformed(ActionEvent event) {
      pnUsrDecn[0] = 2;  // Copy all the names in the list.

      Button_actionPerformed_Interaction(event);

        return;
    }

    void cancelButton_actionPerformed(ActionEvent event) {
      pnUsrDecn[0] = 0;  // Close the dialogue and do nothing.

      Button_actionPerformed_Interaction(event);

        return;
    }

    /**
     * The shared close path for all three buttons, reached after the decision has been stored.
     */
    void Button_actionPerformed_Interaction(ActionEvent event) {
        //  Set the panel's visibility to false.
        try {
                setVisible(false);
        } catch (Exception e) {
                System.out.println("NamesListAdd: setVisible(false) exception2 = " + e.toString() + ".");
        }

        return;
    }

    /**
     * Loads the contents of message 188 into one-element arrays and, if the lookup succeeds, shows
     * them in a modal MsgShowDlg that receives nBttn. Returns true only when nBttn[0] is 1 after
     * that dialog returns.
     */
    boolean showNameIsInvalidBox() {
      Object pObjs[][] = new Object[1][];
      String pszStrngs[][] = new String[1][];
      int nDefButn[] = new int[1];
      int nBttn[] = new int[1];

      nDefButn[0] = 0;  //  The default can be any of the list display buttons.
      // Starting at -1 means a failed lookup or an exception yields false, so the caller closes
      // with decision 0.
      nBttn[0] = -1;  // The user has not made a selection yet.
      try {
              if(claFSwiTo.getUserDialogMessageObj(188, null, pObjs, pszStrngs, nDefButn)) {
                  MsgShowDlg mainDlg = new MsgShowDlg( fParentFrame, claFSwiTo, "Add name to list error", pObjs[0], true, pszStrngs[0], nDefButn[0], nBttn);
                  mainDlg.setModal(true);
                  mainDlg.show();
              }
      } catch (Exception e) {
              System.out.println("NamesListAdd: MsgShowDlg exception = " + e.toString() + ".");
      }
      if(nBttn[0] == 1)
        return(true);
      else
        return(false);
    }

    public
    void keyPressed(KeyEvent event) {
        Object object = event.getSource();

        // Key presses from anything other than the three buttons and the field are ignored.
        if ( object == okButton || object == cancelButton || object == copyButton || object == JTextField1 )
           NamesListAdd_keyPressed(event);

        return;
    }

    public
    void keyReleased(KeyEvent event) {
        Object object;

        object = event.getSource();
        // Unlike keyPressed, releases from every source are passed on, so Esc cancels wherever
        // focus is.
        NamesListAdd_keyReleased(event);

        return;
    }

    /**
     * Typed keys need no handling; Enter and Esc are handled on press and release.
     */
    public
    void keyTyped(KeyEvent event) {

        return;
    }

    /**
     * Handles Enter only while a button has focus; the field is left to its action listener and to
     * the key-release handler.
     */
    void NamesListAdd_keyPressed(KeyEvent event) {
        Object object;
        ActionEvent tempEvent;

        object = event.getSource();
        if(event.getKeyCode() == KeyEvent.VK_ENTER) {  // The return as not been consumed yet.
          if(object == okButton || object == cancelButton || object == copyButton) {
            // The synthetic event keeps the key event's source, so it matches the event a real
            // click would send.
            tempEvent = new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, event.toString());
            if(object == okButton)         // Process the ENTER as a click on 'OK' button.
              okButton_actionPerformed(tempEvent);
            else if(object == copyButton)  // Process the ENTER as a click on 'Copy ...' button.
              copyButton_actionPerformed(tempEvent);
            else if(object == cancelButton)
              cancelButton_actionPerformed(tempEvent);
            // Consumed so the Enter is not processed again further along.
            event.consume();
          }
        }

        return;
    }

    /**
     * Esc on release cancels with decision 0, whatever has focus. Other keys move focus: Left and
     * Right step through OK, Copy and Cancel; Up goes from any button to the field; Down and Enter
     * go from the field to OK.
     */
    void NamesListAdd_keyReleased(KeyEvent event) {
        Object object;
        ActionEvent tempEvent;
        int nKeyCode;

        object = event.getSource();
        nKeyCode = event.getKeyCode();
        if(nKeyCode == KeyEvent.VK_ESCAPE) {  // The ESC as not been consumed yet.
            tempEvent = new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, event.toString());
            cancelButton_actionPerformed(tempEvent);
            event.consume();
        }
        else {
          if(object == okButton) {
            if(nKeyCode == KeyEvent.VK_RIGHT)
              copyButton.requestFocus();
            else if(nKeyCode == KeyEvent.VK_UP)
              JTextField1.requestFocus();
          }
          else if(object == copyButton) {
            if(nKeyCode == KeyEvent.VK_LEFT)
              okButton.requestFocus();
            else if(nKeyCode == KeyEvent.VK_RIGHT)
              cancelButton.requestFocus();
            else if(nKeyCode == KeyEvent.VK_UP)
              JTextField1.requestFocus();
          }
          else if(object == cancelButton) {
            if(nKeyCode == KeyEvent.VK_LEFT)
              copyButton.requestFocus();
            else if(nKeyCode == KeyEvent.VK_UP)
              JTextField1.requestFocus();
          }
          else if(object == JTextField1) {
            if(nKeyCode == KeyEvent.VK_ENTER)
              okButton.requestFocus();  // Change Actionable element.
            else if(nKeyCode == KeyEvent.VK_DOWN)
              okButton.requestFocus();
          }
          else {  // Any other componet in the dialog box.
            // For any other source, Enter also moves focus to OK.
            if(nKeyCode == KeyEvent.VK_ENTER)
              okButton.requestFocus();  // Change Actionable element.
          }
        }

        return;
    }

} // End of class NamesListAdd.
