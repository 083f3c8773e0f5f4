/*
 * Shows a modal dialog that asks for a new password twice and passes the accepted value back to
 * the caller through the first slot of the caller's array. On OK, both entries must be 3 to 128
 * characters long and identical. On failure, a numbered message is fetched from the SwitchTo
 * object and shown in a modal MsgShowDlg, and the button the user picks there decides whether to
 * retry or close. Actions, typed keys and focus losses all report user activity through
 * m_add_event_time_now(true). Enter moves focus forward through the fields or triggers a focused
 * button, Escape cancels, and the arrow keys move between the buttons.
 */
package hob.ssl.semg;

import hob.ssl.odsp.BackingSecu;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class NewPwdDialog extends JDialog implements ActionListener,
  FocusListener, KeyListener, WindowListener  {

  /**
   * Makes sure addNotify grows the window by its insets only once, even if addNotify runs again.
   */
  protected boolean frameSizeAdjusted = false;

  JButton okButton = new JButton();
  JLabel JTxt1Label = new JLabel();
  JLabel JTxt2Label = new JLabel();
  JButton cancelButton = new JButton();
  JPasswordField JTextField1 = new JPasswordField();
  JPasswordField JTextField2 = new JPasswordField();
  EtchedBorder etchedBorder1;
  BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

  protected Frame fParentFrame;

  private SwitchTo claFSwiTo;

  /**
   * Output parameter shared with the caller; only element 0 is read or written, and the caller can
   * read it once the modal setVisible(true) returns.
   */
  private char[] pchNewPwd[];

  public NewPwdDialog(java.awt.Frame parent, SwitchTo claFSwiTo,
    char[] ppParNewPwd[])  {
    super(parent);
    // Without a result array the constructor returns straight after super, so no components,
    // listeners or references are set up.
    if (ppParNewPwd == null)  {
      return;
    }

    fParentFrame = parent;
    this.claFSwiTo = claFSwiTo;
    pchNewPwd = ppParNewPwd;
    setTitle("New password");
    setResizable(false);
    setModal(true);
    // A null layout means each component is placed by its own setBounds in pixels inside the
    // 300x200 area.
    getContentPane().setLayout(null);
    getContentPane().setForeground(Color.black);
    getContentPane().setFont(new Font("Dialog", Font.PLAIN, 12));
    // This size is treated as the content size; addNotify later adds the window insets to it.
    setSize(300, 200);
    setVisible(false);
    etchedBorder1 = new EtchedBorder(EtchedBorder.LOWERED,
      this.getBackground().brighter(), new Color(101, 101, 101));
    JTxt1Label.setRequestFocusEnabled(false);
    JTxt1Label.setText("Please enter the new password:");
    getContentPane().add(JTxt1Label);
    JTxt1Label.setForeground(Color.black);
    JTxt1Label.setFont(new Font("Dialog", Font.BOLD, 12));
    JTxt1Label.setBounds(20, 15, 260, 20);
    JTextField1.setBorder(etchedBorder1);
    getContentPane().add(JTextField1);
    JTextField1.setForeground(Color.black);
    JTextField1.setEchoChar('*');
    JTextField1.setBounds(20, 44, 260, 22);
    JTxt2Label.setRequestFocusEnabled(false);
    JTxt2Label.setText("Please re-enter the password:");
    getContentPane().add(JTxt2Label);
    JTxt2Label.setForeground(Color.black);
    JTxt2Label.setFont(new Font("Dialog", Font.BOLD, 12));
    JTxt2Label.setBounds(20, 81, 260, 20);
    JTextField2.setBorder(etchedBorder1);
    getContentPane().add(JTextField2);
    JTextField2.setForeground(Color.black);
    JTextField2.setEchoChar('*');
    JTextField2.setBounds(20, 110, 260, 22);
    okButton.setText("OK");
    okButton.setActionCommand("OK");
    okButton.setOpaque(false);
    okButton.setMnemonic(KeyEvent.VK_O);
    okButton.setBorder(bevelBorder1);
    getContentPane().add(okButton);
    okButton.setForeground(Color.black);
    okButton.setFont(new Font("Dialog", Font.BOLD, 12));
    // The two 100-pixel buttons span 40-140 and 160-260, so they sit evenly around the horizontal
    // centre at 150.
    okButton.setBounds(40, 154, 100, 32);
    cancelButton.setText("Cancel");
    cancelButton.setActionCommand("Cancel");
    cancelButton.setOpaque(false);
    cancelButton.setMnemonic(KeyEvent.VK_C);
    cancelButton.setBorder(bevelBorder1);
    getContentPane().add(cancelButton);
    cancelButton.setForeground(Color.black);
    cancelButton.setFont(new Font("Dialog", Font.BOLD, 12));
    cancelButton.setBounds(160, 154, 100, 32);

    // The dialog handles every event itself; only the two password fields get focus listeners.
    addWindowListener(this);
    JTextField1.addActionListener(this);
    JTextField2.addActionListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    JTextField1.addKeyListener(this);
    JTextField2.addKeyListener(this);
    okButton.addKeyListener(this);
    cancelButton.addKeyListener(this);
    JTextField1.addFocusListener(this);
    JTextField2.addFocusListener(this);
  }

  /**
   * When shown, the dialog is centred on the parent's bounds: for a parent at x=100 with width
   * 800, a 300-wide dialog is placed at 100+(800-300)/2 = 350. Focus is requested on the first
   * field both when showing and when hiding.
   */
  public void setVisible(boolean b)  {
    if (b)  {
      Rectangle bounds = getParent().getBounds();
      Dimension size = this.getSize();
      this.setLocation(bounds.x + (bounds.width - size.width) / 2,
        bounds.y + (bounds.height - size.height) / 2);
    }
    JTextField1.requestFocus();
    super.setVisible(b);
  }

  public void addNotify() {
    Dimension size = getSize();
    // The size is read before super.addNotify because the insets are only known once the native
    // peer exists; for example, content of 300x200 with insets 4/4/23/4 becomes 308x227.
    super.addNotify();
    JTextField1.requestFocus();
    if (frameSizeAdjusted)
      return;
    frameSizeAdjusted = true;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top +
      insets.bottom + size.height);
    SwitchTo.centerCompToComp(this, fParentFrame);
  }

  /**
   * Reacts only when the event comes from this dialog, and then closes it the same way Cancel
   * does.
   */
  public void windowClosing(WindowEvent e)  {
    Object object = e.getSource();
    if (object == this)  {
      NewPwdDialog_windowClosing(e);
    }
  }

  public void windowActivated(WindowEvent e) {
    ;
  }

  public void windowClosed(WindowEvent e)  {
    ;
  }

  public void windowDeactivated(WindowEvent e)  {
    ;
  }

  public void windowDeiconified(WindowEvent e)  {
    ;
  }

  public void windowIconified(WindowEvent e)  {
    ;
  }

  public void windowOpened(WindowEvent e)  {
    ;
  }

  private void NewPwdDialog_windowClosing(WindowEvent windowEvent)  {
    closeNewPwdDialog();
  }

  /**
   * Records activity, then hides the dialog; any exception from hiding is printed and swallowed.
   * The result slot is not touched here, so Cancel leaves it as it was.
   */
  private void closeNewPwdDialog()  {
    claFSwiTo.m_add_event_time_now(true);
    try {
      setVisible(false);
    } catch (Exception e)  {
      System.out.println("NewPwdDialog: setVisible(false) exception = " +
        e.toString()  + ".");
    }
  }

  /**
   * Enter in the first field moves focus to the second, and Enter in the second moves it to OK;
   * neither submits the form.
   */
  public void actionPerformed(ActionEvent event)  {
    claFSwiTo.m_add_event_time_now(true);
    Object object = event.getSource();
    if (object == okButton)
      okButton_actionPerformed(event);
    else if (object == cancelButton)
      cancelButton_actionPerformed(event);
    else if (object == JTextField1) {
      JTextField2.requestFocus();
    } else if (object == JTextField2) {
      okButton.requestFocus();
    }
  }

  private void okButton_actionPerformed(ActionEvent actionEvent)  {
    // A value of 1 marks that the dialog should close once validation is done.
    int iCloseFlag = 0;
    if (pchNewPwd != null)  {
      // The slot is cleared first, so it only holds a value after a successful match.
      pchNewPwd[0] = null;
      char chPwd1[] = JTextField1.getPassword();
      char chPwd2[] = JTextField2.getPassword();
      // The allowed length is 3 to 128 inclusive for both entries. A 2-character entry gives code
      // 3 (too short), and a 130-character entry gives code 2 (too long); if both problems occur,
      // too short wins.
      if ((chPwd1.length < 3) || (chPwd2.length < 3) ||
        (chPwd1.length > 128) || (chPwd2.length > 128))  {
        int iRetPwdNok = 2;
        if ((chPwd1.length < 3) || (chPwd2.length < 3)) {
          iRetPwdNok = 3;
        }

        // A return of true means the user chose to retry, so the fields are cleared and the
        // buttons, which showPwdNotOkBox disabled, are turned back on. Any other choice closes the
        // dialog with a null result.
        if (!showPwdNotOkBox(iRetPwdNok))  {
          iCloseFlag = 1;
          pchNewPwd[0] = null;
        } else  {
          JTextField1.setText("");
          JTextField2.setText("");
          JTextField1.requestFocus();
          okButton.setEnabled(true);
          cancelButton.setEnabled(true);
        }
      }
      else  {
        if (comparePwds(chPwd1, chPwd2))  {
          iCloseFlag = 1;

          // The match is copied into a new array of the same length before it is stored in the
          // caller's slot.
          char chPwdRet[] = new char[chPwd1.length];
          for (int iInd = 0 ; iInd < chPwd1.length; iInd++) {
            chPwdRet[iInd] = chPwd1[iInd];
          }
          pchNewPwd[0] = chPwdRet;
        } else  {
          if (!showPwdNotOkBox(1))  {
            iCloseFlag = 1;
            pchNewPwd[0] = null;
          } else  {
            JTextField1.setText("");
            JTextField2.setText("");
            JTextField1.requestFocus();
            okButton.setEnabled(true);
            cancelButton.setEnabled(true);
          }
        }
      }

    } else  {
      // With no result array, message 480 is shown and the dialog always closes. The
      // single-element arrays act as output parameters for the message lookup.
      Object parObjs[][] = new Object[1][];
      String parUtilBtCaptions[][] = new String[1][];
      int iaUtilParInt[] = new int[1];
      iaUtilParInt[0] = 0;
      int iaUtilBtRetCodes[] = new int[1];
      iaUtilBtRetCodes[0] = -1;
      try  {
        if (claFSwiTo.getUserDialogMessageObj(480, null, parObjs, parUtilBtCaptions,
          iaUtilParInt))  {
          MsgShowDlg msdA = new MsgShowDlg(fParentFrame, claFSwiTo,
            "Security Man. - New password error",
            parObjs[0], true, parUtilBtCaptions[0], iaUtilParInt[0],
            iaUtilBtRetCodes);
          msdA.setModal(true);
          msdA.setVisible(true);
        }
      } catch (Exception e1)  {
        System.out.println("NewPwdDialog: MsgShowDlg exception1 = " +
          e1.toString() + ".");
      }
      iCloseFlag = 1;
    }

    if (iCloseFlag == 1) {
      closeNewPwdDialog();
    }
  }

  private void cancelButton_actionPerformed(ActionEvent actionEvent)  {
    closeNewPwdDialog();
  }

  /**
   * Turns a failure code into a message number (1 gives 183 for a mismatch, 2 gives 184 for too
   * long, anything else 185) and shows that message. It returns true only if the message dialog
   * stores 1 in iaUtilBtRetCodes[0]. If the lookup fails or throws, the code stays -1 and the
   * result is false, which makes the caller close the dialog.
   */
  private boolean showPwdNotOkBox(int iRetPwdNok)  {
    int iActMessNo = 185;

    int iaUtilBtRetCodes[] = new int[1];
    iaUtilBtRetCodes[0] = -1;

    Object parObjs[][] = new Object[1][];
    String parUtilBtCaptions[][] = new String[1][];
    int iaUtilParInt[] = new int[1];
    iaUtilParInt[0] = 0;

    // Both buttons stay disabled while the message is open; only the retry path in the caller
    // turns them back on.
    okButton.setEnabled(false);
    cancelButton.setEnabled(false);

    if (iRetPwdNok == 1)  {
      iActMessNo = 183;
    } else if (iRetPwdNok == 2)  {
      iActMessNo = 184;
    }

    try {
      if (claFSwiTo.getUserDialogMessageObj(iActMessNo, null, parObjs,
        parUtilBtCaptions, iaUtilParInt))  {
        MsgShowDlg msdA = new MsgShowDlg(fParentFrame, claFSwiTo,
          "Password Error", parObjs[0], true, parUtilBtCaptions[0],
          iaUtilParInt[0], iaUtilBtRetCodes);
        msdA.setModal(true);
        msdA.setVisible(true);
      }
    } catch (Exception e)  {
      System.out.println("NewPwdDialog: MsgShowDlg exception2 = " +
        e.toString() + ".");
    }

    if (iaUtilBtRetCodes[0] == 1)  {
      return(true);
    }
    return(false);
  }

  /**
   * Checks the lengths first, then compares character by character and stops at the first
   * difference.
   */
  private boolean comparePwds(char[] pwd1, char[] pwd2)  {
    if (pwd1.length != pwd2.length) {
      return(false);
    }
    int iInd;
    for (iInd = 0 ; iInd < pwd1.length; iInd++) {
      if (pwd1[iInd] != pwd2[iInd]) {
        return(false);
      }
    }

    return(true);
  }

/**********************  Focus Section Start  ************************/
/*******************************************************************/
  public void focusGained(FocusEvent fe)  {
  }

  /**
   * Gets the SwitchTo object from the parent frame rather than from claFSwiTo, so the parent must
   * be a BackingSecu or the cast throws.
   */
  public void focusLost(FocusEvent fe)  {
    SwitchTo claSwitchTo = (SwitchTo) ((BackingSecu)fParentFrame).
      getSwitchToClassObj();
    claSwitchTo.m_add_event_time_now(true);
  }

/***********************  Focus Section End  *************************/
/*******************************************************************/

  public void keyPressed(KeyEvent keyEvent)  {
    // Only the buttons act on key presses; Enter in the text fields is handled through
    // actionPerformed instead.
    Object objRef = keyEvent.getSource();
    if ((objRef == okButton) || (objRef == cancelButton)) {
      JFocPaButton_keyPressed(keyEvent);
    }
  }

  public void keyReleased(KeyEvent keyEvent)  {
    Object objRef = keyEvent.getSource();
    if ((objRef == okButton) || (objRef == cancelButton) ||
      (objRef == JTextField1) || (objRef == JTextField2))  {
      JButton_keyReleased(keyEvent);
    }
  }

  /**
   * Every typed key counts as user activity.
   */
  public void keyTyped(KeyEvent keyEvent)  {
    claFSwiTo.m_add_event_time_now(true);
  }

  private void JFocPaButton_keyPressed(KeyEvent keyEvent)  {
    Object objRef = keyEvent.getSource();
    if ((objRef != okButton) && (objRef != cancelButton))  {
      return;
    }
    // Enter on a focused button disables both buttons and then calls the matching handler directly
    // with an ActionEvent built from the key event. The key event is then consumed so nothing else
    // processes it.
    if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)  {
      okButton.setEnabled(false);
      cancelButton.setEnabled(false);
      ActionEvent act_ev = new ActionEvent(keyEvent.getSource(),
        ActionEvent.ACTION_PERFORMED, keyEvent.toString());
      if (objRef == okButton) {
        okButton_actionPerformed(act_ev);
      }
      else if (objRef == cancelButton) {
        cancelButton_actionPerformed(act_ev);
      }
      keyEvent.consume();
    }
  }

  private void JButton_keyReleased(KeyEvent keyEvent)  {
    Object objRef = keyEvent.getSource();
    int iPressedKey = keyEvent.getKeyCode();
    // Escape on any of the four components cancels. Right arrow moves focus from OK to Cancel, and
    // left arrow moves it back.
    if (iPressedKey == KeyEvent.VK_ESCAPE) {
      cancelButton_actionPerformed(new ActionEvent(keyEvent.getSource(),
        ActionEvent.ACTION_PERFORMED, keyEvent.toString()));
    }
    else if (objRef == okButton) {
      if (iPressedKey == KeyEvent.VK_RIGHT)   {
        cancelButton.requestFocus();
      }
    }
    else if (objRef == cancelButton) {
      if (iPressedKey == KeyEvent.VK_LEFT) {
        okButton.requestFocus();
      }
    }
  }


}
