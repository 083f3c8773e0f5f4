/*
 * Shows a modal Swing dialog that asks for a certificate alias name, and provides two static
 * helpers: one that shows the dialog repeatedly and checks the entered name for being empty,
 * blank-only or already in use, and one that builds a UTF-8 byte alias from a name plus a year.
 * Results go back through caller-owned one-element arrays: one holds the alias text and one holds
 * an integer decision code. The handlers write the code before hiding the dialog, so it is ready
 * when the caller's blocked modal setVisible(true) returns. Most user events also call
 * m_add_event_time_now on the SwitchTo object obtained by casting the parent frame to BackingSecu,
 * so every event handler depends on the parent being a BackingSecu.
 */
package hob.ssl.semg;

import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * The dialog is its own listener for every interface it implements, so each handler tells
 * components apart by comparing getSource() with the component fields by identity.
 */
public class AliasNameDlg extends JDialog implements ActionListener, FocusListener, KeyListener, MouseMotionListener, WindowListener
{
    /**
     * The content pane uses a null layout, so every component keeps the absolute bounds set in the
     * constructor and nothing reflows if a text or font changes.
     */
    JLabel JLblAliNamTxt = new JLabel();
    JTextField JTxtFldAliNam = new JTextField();
    JLabel JLblAliNoteTxt = new JLabel();
    JButton JBtnImpOk = new JButton();
    JButton JBtnImpCnc = new JButton();
    JButton JBtnImpPrv  = new JButton();
    /**
     * Built in the constructor rather than as a field initializer because it derives its highlight
     * colour from the dialog's own getBackground().
     */
    EtchedBorder etchedBorder1;
    BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

    /**
     * Guards addNotify so the insets are added to the size only once, even if the peer is created
     * again when the dialog is shown after a dispose.
     */
    protected boolean frameSizeAdjusted = false;
    
    /**
     * Used for centering and for reaching SwitchTo; the casts to BackingSecu in the handlers throw
     * ClassCastException if the owner is any other Frame.
     */
    protected Frame fParentFrame;
    
    /**
     * Caller-owned array: element 0 supplies the initial field text and receives the text on OK or
     * Previous. A null array is tolerated, and then nothing is read or written.
     */
    private String[] pszAliasName;
    
    /**
     * Caller-owned array whose element 0 receives 1 for OK, -42 for Cancel or Escape, -41 for
     * closing the window and 128 for Previous. A null array is tolerated.
     */
    private int[] pnUsrDecn;

//----------------------------------------------------------------------------------------

    public AliasNameDlg( Frame fParent,
                         int     nCertKind,
                         String[] pszAliNamForAli,
                         int[]    pnOutDecnForAli)
    {
        // Makes the frame the dialog's owner, which is what getParent() returns in setVisible
        // below.
        super(fParent);
        
        this.fParentFrame = fParent;
               
        // Only the references are stored, so writes to element 0 land directly in the caller's
        // arrays and are visible once the modal call returns.
        pszAliasName = pszAliNamForAli;
        pnUsrDecn = pnOutDecnForAli;
        
        setTitle("Enter Certificate Alias Name");
        
        // Modal, so the caller's setVisible(true) blocks until one of the handlers hides the
        // dialog.
        setModal(true);
        
        getContentPane().setLayout(null);
        getContentPane().setForeground(Color.black);
        setResizable(false);
        // This 436x168 size is treated as the content size; addNotify later grows it by the window
        // insets.
        setSize(436,168);
        // Runs the overridden setVisible below, which takes no centering branch for false. The
        // text field is already built because field initializers run before this constructor body.
        setVisible(false);
        
        etchedBorder1 = new EtchedBorder(EtchedBorder.LOWERED,getBackground().brighter(),new Color(101,101,101));

        JLblAliNamTxt.setRequestFocusEnabled(false);
        
        // Values 1 to 4 choose root, subordinate, end certificate or certificate request wording;
        // 5 and every other value share the same generic prompt.
        switch (nCertKind)
        {
            case  1:
                JLblAliNamTxt.setText("Please enter the \"alias name\" for this root certificate:");
                break;

            case  2:
                JLblAliNamTxt.setText("Please enter the \"alias name\" for this subordinate certificate:");
                break;

            case  3:
                JLblAliNamTxt.setText("Please enter the \"alias name\" for this end certificate:");
                break;

            case  4:
                JLblAliNamTxt.setText("Please enter the \"alias name\" for this certificate request:");
                break;
            
            case  5:
                JLblAliNamTxt.setText("Please enter the 'alias name' for this certificate:");
                break;
            
            default:
                JLblAliNamTxt.setText("Please enter the 'alias name' for this certificate:");
                break;
        }
                
        JLblAliNamTxt.setRequestFocusEnabled(false);
        getContentPane().add(JLblAliNamTxt);
        JLblAliNamTxt.setForeground(Color.black);
        JLblAliNamTxt.setFont(new Font("Dialog", 0, 12));
        JLblAliNamTxt.setBounds(20,13,396,25);
                      
        // The field is prefilled only when both the array and its element are non-null; otherwise
        // it starts empty.
        if ( (pszAliasName != null) &&
             (pszAliasName[0] != null))
        {
            JTxtFldAliNam.setText(pszAliasName[0]);
        }
        
        JTxtFldAliNam.setBorder(etchedBorder1);
        getContentPane().add(JTxtFldAliNam);
        JTxtFldAliNam.setBackground(Color.white);
        JTxtFldAliNam.setForeground(Color.black);
        JTxtFldAliNam.setFont(new Font("SansSerif", 0, 12));
        JTxtFldAliNam.setBounds(20,46,396,25);
                
        JLblAliNoteTxt.setText("Note: By default the specified 'subject common name' is suggested.");
        JLblAliNoteTxt.setRequestFocusEnabled(false);
        getContentPane().add(JLblAliNoteTxt);
        JLblAliNoteTxt.setForeground(Color.black);
        JLblAliNoteTxt.setFont(new Font("Dialog", 0, 11));
        JLblAliNoteTxt.setBounds(20,82,396,20);
               
        JBtnImpOk.setText("OK");
        // The action commands are set, but actionPerformed chooses a handler by source identity
        // and never reads them.
        JBtnImpOk.setActionCommand("Import_OK");
        JBtnImpOk.setMnemonic(KeyEvent.VK_O);
        JBtnImpOk.setBorder(bevelBorder1);
        getContentPane().add(JBtnImpOk);
        JBtnImpOk.setForeground(Color.black);
        JBtnImpOk.setFont(new Font("Dialog", 1, 12));
        // The three 116-pixel buttons sit at x = 22, 160 and 298, which leaves gaps of 22 pixels
        // between them.
        JBtnImpOk.setBounds(22,120,116,32);
        
        JBtnImpCnc.setText("Cancel");
        JBtnImpCnc.setActionCommand("ImportCancel");
        JBtnImpCnc.setMnemonic(KeyEvent.VK_C);
        JBtnImpCnc.setBorder(bevelBorder1);
        getContentPane().add(JBtnImpCnc);
        JBtnImpCnc.setForeground(Color.black);
        JBtnImpCnc.setFont(new Font("Dialog", 1, 12));
        JBtnImpCnc.setBounds(160,120,116,32);
                
        JBtnImpPrv.setText("< Previous");
        JBtnImpPrv.setActionCommand("ImportPrevious");
        JBtnImpPrv.setMnemonic(KeyEvent.VK_P);
        JBtnImpPrv.setBorder(bevelBorder1);
        getContentPane().add(JBtnImpPrv);
        JBtnImpPrv.setForeground(Color.black);
        JBtnImpPrv.setFont(new Font("Dialog", 1, 12));
        JBtnImpPrv.setBounds(298,120,116,32);
        
        // The text field also gets the action listener, so pressing Enter in it fires
        // actionPerformed, which only moves focus to OK.
        addWindowListener(this);
        JBtnImpOk.addActionListener(this);
        JBtnImpCnc.addActionListener(this);
        JBtnImpPrv.addActionListener(this);
        JTxtFldAliNam.addActionListener(this);
        
        JTxtFldAliNam.addKeyListener(this);
        JBtnImpOk.addKeyListener(this);
        JBtnImpCnc.addKeyListener(this);
        JBtnImpPrv.addKeyListener(this);
        
        // Every component reports mouse movement to mouseMoved, so motion anywhere over the
        // dialog's contents is checked.
        JLblAliNamTxt.addMouseMotionListener(this);
        JTxtFldAliNam.addMouseMotionListener(this);
        JLblAliNoteTxt.addMouseMotionListener(this);
        JBtnImpOk.addMouseMotionListener(this);
        JBtnImpCnc.addMouseMotionListener(this);
        JBtnImpPrv.addMouseMotionListener(this);
        
        // Focus events come from both the field and the dialog. focusGained reacts only to the
        // dialog's own events, while focusLost reacts to both.
        JTxtFldAliNam.addFocusListener(this);
        addFocusListener(this);
    }
    
//----------------------------------------------------------------------------------------

    public void setVisible(boolean fVisible)
    {
        // Centres on the owner's bounds each time the dialog is shown. For example, with an owner
        // at (100,50) sized 800x600 and the dialog at 436x168, the location is x = 100 + 364/2 =
        // 282 and y = 50 + 432/2 = 266.
        if (fVisible)
        {
            Rectangle r = getParent().getBounds();
            Dimension size = getSize();
            setLocation(r.x + (r.width - size.width) / 2, r.y + (r.height - size.height) / 2);
        }
        // Focus is requested before the window changes state, for both showing and hiding.
        JTxtFldAliNam.requestFocus();
        super.setVisible(fVisible);
    }
    
//----------------------------------------------------------------------------------

    public void addNotify()
    {
        // The size is read before super.addNotify(), because the insets are only known once the
        // peer exists. The saved content size is then grown by them, so with insets of 30 at the
        // top and 4 elsewhere, 436x168 becomes 444x202.
        Dimension d = getSize();
        super.addNotify();
        
        JTxtFldAliNam.requestFocus();
        
        if (frameSizeAdjusted) // already set?
            return;
        
        frameSizeAdjusted = true;
        
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

        // Called after the resize, so it works with the final outer size.
        SwitchTo.centerCompToComp(this,fParentFrame);
    }
    
//----------------------------------------------------------------------------------------

    public void windowActivated(WindowEvent e) {}
    /**
     * These window events need no action; only closing is handled.
     */
    public void windowClosed(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    
//----------------------------------------------------------------------------------------

    public void windowClosing(WindowEvent e)
    {
        ((SwitchTo)(((BackingSecu)(fParentFrame)).getSwitchToClassObj())).m_add_event_time_now(true);
        
        // Closing is treated as a decision only when the dialog itself is the source of the event.
        if (e.getSource() == AliasNameDlg.this)
            AliasNameDlg_WindowClosing(e);
    }

//----------------------------------------------------------------------------------------

    private void AliasNameDlg_WindowClosing(WindowEvent e)
    {
        // DialogHOB (es un "JDialog" any) nunca "se cierra" a si mismo directamente,
        // en su lugar oculta la ventaan con el metodo 'hide()', usado por este
        // mismo via "setVisible(false)".
        
        if (pnUsrDecn != null)
            pnUsrDecn[0] = -41;
        
        // The -41 code is written before hiding, because hiding releases the caller's blocked
        // modal call, and the caller reads the decision immediately.
        shutdownAliasNameDlg();
    }
    
//---------------------------------------------------------------------------------------

    private void shutdownAliasNameDlg()
    {
        // Only hides the dialog; disposing it is left to the caller. Any exception is printed and
        // swallowed, so the handler that called this always returns normally.
        try
        {
            setVisible(false);
        }
        catch (Exception e)
        {
            System.out.println("AliasNameDlg: setVisible(false) exception = " + e.toString() + ".");
        }
    }
    
//---------------------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e)
    {
        ((SwitchTo)(((BackingSecu)(fParentFrame)).getSwitchToClassObj())).m_add_event_time_now(true);
        
      // Dispatch is by object identity with the four registered components; any other source is
      // ignored.
      Object objOrig = e.getSource();
        
        if (objOrig == JBtnImpOk)
        {
            JBtnImpOk_actionPerformedX(e);
        }
        else if (objOrig == JBtnImpCnc)
        {
            JBtnImpCnc_actionPerformedX(e);
        }
        else if (objOrig == JBtnImpPrv)
        {
            JBtnImpPrv_actionPerformedX(e);
        }
        else if (objOrig == JTxtFldAliNam)
        {
            // Enter in the field does not accept the name. It only moves focus to OK, so a second
            // Enter, now on the button, confirms it.
            JTxtFldAliNam_actionPerformedX(e);
        }
    }
    
//----------------------------------------------------------------------------------------

    private void JBtnImpOk_actionPerformedX(ActionEvent e)
    {
        // The decision is set to 1 before the length check. When the name is too long, the dialog
        // stays open with 1 already written, and a later Cancel, Previous or close overwrites it.
        if (pnUsrDecn != null)
            pnUsrDecn[0] = 1;
        
        String szAliasName = JTxtFldAliNam.getText();
        
        if (szAliasName == null)
            return;
        
        // The limit counts Java chars, not bytes: a 201-character name shows message 228 and keeps
        // the dialog open, while a 200-character name is accepted.
        if (szAliasName.length() > 200)
        {
            // Single-element output holders that getUserDialogMessageObj fills. Their contents are
            // used only when it returns true.
            Object[][] cObjx = new Object[1][];
            String[][] cStrx = new String[1][];
            
            int[] pSizX = new int[1];
            pSizX[0] = 0;

            try
            {
                if (((SwitchTo)(((BackingSecu)(fParentFrame)).getSwitchToClassObj())).getUserDialogMessageObj(228,
                                                                                                               null,
                                                                                                               cObjx,
                                                                                                               cStrx,
                                                                                                               pSizX))
                {   
                    // A null decision array is passed, so whatever the user answers in this
                    // message box is not read.
                    MsgShowDlg msd = new MsgShowDlg(fParentFrame,
                                                    ((SwitchTo)(((BackingSecu)(fParentFrame)).getSwitchToClassObj())),
                                                    "Security Manager - Certificate Alias Name",
                                                    cObjx[0],
                                                    true,
                                                    cStrx[0],
                                                    pSizX[0],
                                                    null);
                                                    
                    msd.setModal(true);
                    msd.setVisible(true);
                }
            }
            catch (Exception e2)
            {
                // Any failure while building or showing the message is only logged; the alias
                // dialog stays open in either case.
                System.out.println("AliasNameDlg: exception in JBtnImpOk_actionPerformed = \"" + e2.toString() + "\".");
            }
            
            // The name is not stored and the dialog is not hidden, so the user can shorten the
            // text and press OK again.
            return;
        }
        
        // The text is stored only after it passes the length check, and it is stored before hiding
        // so the caller sees it on return.
        if (pszAliasName != null)
            pszAliasName[0] = new String(szAliasName);
        
        shutdownAliasNameDlg();
    }
    
//----------------------------------------------------------------------------------------

    private void JBtnImpCnc_actionPerformedX(ActionEvent e)
    {
        // Used by the Cancel button and by the Escape key, which calls this handler from
        // keyReleased.
        if (pnUsrDecn != null)
            pnUsrDecn[0] = -42;
        
        shutdownAliasNameDlg();
    }
    
//----------------------------------------------------------------------------------------

    private void JBtnImpPrv_actionPerformedX(ActionEvent e)
    {
        // Previous stores the current text without the length check, so going back keeps whatever
        // was typed, even past 200 characters.
        String szAliasName = JTxtFldAliNam.getText();
        
        if (pszAliasName != null)
            pszAliasName[0] = new String(szAliasName);
        
        if (pnUsrDecn != null)
            pnUsrDecn[0] = 128;
        
        shutdownAliasNameDlg();
    }
    
//----------------------------------------------------------------------------------------

    private void JTxtFldAliNam_actionPerformedX(ActionEvent e)
    {
        // This has the same effect as the Enter branch in AliasNameDlg_keyReleased, which also
        // focuses OK when the key comes from the field.
        JBtnImpOk.requestFocus();
    }
    
//---------------------------------------------------------------------------------------

    public void keyPressed(KeyEvent e)
    {
      // Only the four components registered in the constructor are passed on; any other source is
      // ignored.
      Object objOrig = e.getSource();
        
        if ((objOrig == JTxtFldAliNam) ||
            (objOrig == JBtnImpOk) ||
            (objOrig == JBtnImpCnc) ||
            (objOrig == JBtnImpPrv))
        {
            AliasNameDlg_keyPressed(e);
        }
    }
    
//---------------------------------------------------------------------------------------
    
    public void keyReleased(KeyEvent e)
    {
        // All four registered sources are JComponents, so this test lets each of their key
        // releases through to navigation.
        if (!(e.getSource() instanceof JComponent))
            return;
            
        AliasNameDlg_keyReleased(e);
    }
    
//---------------------------------------------------------------------------------------
    
    public void keyTyped(KeyEvent e)
    {
        ((SwitchTo)(((BackingSecu)(fParentFrame)).getSwitchToClassObj())).m_add_event_time_now(true);
    }
    
//---------------------------------------------------------------------------------------
    
    private void AliasNameDlg_keyPressed(KeyEvent e)
    {
      Object     objOrig = e.getSource();
        
        // Enter on a focused button calls that button's handler directly instead of going through
        // actionPerformed. Enter in the text field is left to the field's own action event.
        int nRetKey = (int)e.getKeyCode();
        if ((nRetKey == KeyEvent.VK_ENTER) &&
            ((objOrig == JBtnImpOk) ||
             (objOrig == JBtnImpCnc) ||
             (objOrig == JBtnImpPrv)))
        {
          // None of the three handlers reads its ActionEvent argument, so the command string built
          // from the key event's text carries no meaning.
          ActionEvent axApeeEntByPas = new ActionEvent(e.getSource(),ActionEvent.ACTION_PERFORMED,e.toString());

            if (objOrig == JBtnImpOk)
            {
                JBtnImpOk_actionPerformedX(axApeeEntByPas);
            }
            else if (objOrig == JBtnImpCnc)
            {
                JBtnImpCnc_actionPerformedX(axApeeEntByPas);
            }
            else if (objOrig == JBtnImpPrv)
            {
                JBtnImpPrv_actionPerformedX(axApeeEntByPas);
            }

            // Consumed so the button does no further processing of this key press after the
            // handler has already acted.
            e.consume();
        }
    }
    
//---------------------------------------------------------------------------------------

    private void AliasNameDlg_keyReleased(KeyEvent e)
    {
      // Navigation runs on key release, while Enter on a button acts on key press, so the two
      // never handle the same stroke.
      Object objOrig = e.getSource();
        
        int     nRetKey = (int)e.getKeyCode(); // OJO: ver (el KeyCode) o (el KeyChar) !
        
        // Escape is checked before the source, so it cancels (-42) from the field or from any of
        // the three buttons.
        if (nRetKey == KeyEvent.VK_ESCAPE)
        {
            JBtnImpCnc_actionPerformedX(new ActionEvent(e.getSource(),ActionEvent.ACTION_PERFORMED,e.toString()));
        }
        else if (objOrig == JTxtFldAliNam)
        {
            // Both Enter and Down in the field move focus to OK; other keys are left to the text
            // field.
            if (nRetKey == KeyEvent.VK_ENTER)
            {
                JBtnImpOk.requestFocus();
            }
            else if (nRetKey == KeyEvent.VK_DOWN)
            {
                JBtnImpOk.requestFocus();
            }
        }
        else if (objOrig == JBtnImpOk)
        {
            // From OK, Right goes to Cancel and Up goes back to the field; Left does nothing
            // because OK is the first button.
            if (nRetKey == KeyEvent.VK_RIGHT)
            {
                JBtnImpCnc.requestFocus();
            }
            else if (nRetKey == KeyEvent.VK_UP)
            {
                JTxtFldAliNam.requestFocus();
            }
        }
        else if (objOrig == JBtnImpCnc)
        {
            // From Cancel, Left goes to OK and Right goes to Previous. The two tests are
            // independent ifs, but only one key code can match.
            if (nRetKey == KeyEvent.VK_LEFT)
            {
                JBtnImpOk.requestFocus();
            }
            if (nRetKey == KeyEvent.VK_RIGHT)
            {
                JBtnImpPrv.requestFocus();
            }
        }
        else if (objOrig == JBtnImpPrv)
        {
            // Previous is the last button, so only Left moves focus, back to Cancel.
            if (nRetKey == KeyEvent.VK_LEFT)
            {
                JBtnImpCnc.requestFocus();
            }
        }
    }
    
//---------------------------------------------------------------------------------------

    public void mouseDragged(MouseEvent e) {}

//---------------------------------------------------------------------------------------

    public void mouseMoved(MouseEvent e)
    {
      // Only Component sources have a size to pass, so any other source is ignored.
      Object objOrig = e.getSource();
      
        if (objOrig instanceof Component)
        {
          Dimension dimObjOrig = ((Component)(objOrig)).getSize();
            
            // Passes the event, the component size and its centre point, halved with an unsigned
            // shift. For a 116x32 button that is 58 and 16. Only when the check returns true is
            // m_add_event_time_now called, and then with false.
            if (FocPaDlg.m_check_mouse_event(e,dimObjOrig,(dimObjOrig.width >>> 1),(dimObjOrig.height >>> 1)))
                ((SwitchTo)(((BackingSecu)(fParentFrame)).getSwitchToClassObj())).m_add_event_time_now(false);
        }
    }
    
//---------------------------------------------------------------------------------------

    public void focusGained(FocusEvent e)
    {
        // Reacts only when the dialog itself gains focus, and passes true. focusLost, by contrast,
        // reacts to the field and the dialog and passes false.
        if (e.getSource() == AliasNameDlg.this)
          ((SwitchTo)(((BackingSecu)(fParentFrame)).getSwitchToClassObj())).m_add_event_time_now(true);
    }
    
//---------------------------------------------------------------------------------------

    public void focusLost(FocusEvent e)
    {
          ((SwitchTo)(((BackingSecu)(fParentFrame)).getSwitchToClassObj())).m_add_event_time_now(false);
    }
    
//---------------------------------------------------------------------------------------

    static public byte[] createAliasNameFromInput(Frame fParent,
                                                  SwitchTo swTo,
                                                  String szAliasName,
                                                  long lnUniversalTime,
                                                  int[] pnAliNamLen)
    {
      // Builds the name's UTF-8 bytes, optionally followed by two spaces and a year in decimal
      // digits, and reports the number of bytes used through pnAliNamLen[0].
      byte[] pclAlcubNamBas = null;
      
        try
        {
            // Any failure, including a null szAliasName raising NullPointerException, is caught,
            // and the result is built as if there were no name part.
            pclAlcubNamBas = szAliasName.getBytes("UTF8");
        }
        catch (Throwable e)
        {
            pclAlcubNamBas = null;
        }
        
      byte[] pclAlcubNamTim = null;
        
        // A time of zero means no year part is added.
        if (lnUniversalTime != 0L)
        {
          TimeFmtConv tfc = new TimeFmtConv();
            
          int[][] pnUTFieldsX = new int[1][];
            // getFieldsFromUtcTime fills six fields, of which only the first is used. A negative
            // return leaves the year part absent.
            pnUTFieldsX[0] = new int[6];
            
            // field 0 holds the year
            if (tfc.getFieldsFromUtcTime(fParent,swTo,lnUniversalTime,pnUTFieldsX) >= 0)
                pclAlcubNamTim = Integer.toString(pnUTFieldsX[0][0]).getBytes();
        }
        
      byte[] pclAlcubNamRet = null;
      
      int nRetCodeX = 0;
      
        try
        {
          // The buffer holds name bytes plus year bytes plus 3, but at most two spaces are
          // written. For a 3-byte name and a four-digit year, 10 bytes are allocated and 9 used,
          // so callers must use pnAliNamLen[0] rather than the array length.
          int nAliNamLen = 0;
            
            if (pclAlcubNamBas != null)
            {
                nAliNamLen += pclAlcubNamBas.length; // OJO: "UTF8" !
            }
            if (pclAlcubNamTim != null)
            {
                nAliNamLen += pclAlcubNamTim.length;
            }
            
            // When both parts are absent or empty, no array is built, and the method returns null
            // with a length of 0.
            if (nAliNamLen > 0)
            {
                nAliNamLen += 3; // OJO: "UTF8" !
                
                pclAlcubNamRet = new byte[nAliNamLen];
                
                if (pclAlcubNamBas != null)
                {
                    System.arraycopy(pclAlcubNamBas,0,pclAlcubNamRet,0,pclAlcubNamBas.length);
                    nRetCodeX += pclAlcubNamBas.length; // OJO: "UTF8" !
                }
                
                if (pclAlcubNamTim != null)
                {
                    // The two spaces go in only when name bytes were already copied. A year alone
                    // starts at offset 0, so four digits give a used length of 4 in a 7-byte
                    // array.
                    if (nRetCodeX > 0)
                    {
                        // Casting the space character gives byte value 32, written as a separator
                        // between the name and the year.
                        pclAlcubNamRet[nRetCodeX++] = (byte)((Character)(' ')).charValue();
                        pclAlcubNamRet[nRetCodeX++] = (byte)((Character)(' ')).charValue();
                    }
                    System.arraycopy(pclAlcubNamTim,0,pclAlcubNamRet,nRetCodeX,pclAlcubNamTim.length);
                    nRetCodeX += pclAlcubNamTim.length;
                }
            }
        }
        catch (Throwable e)
        {
            // Any failure while building discards the partial result and reports a used length of
            // 0.
            pclAlcubNamRet = null;
            nRetCodeX = 0;
        }
        
        // Without a length holder, the result is dropped and null is returned, even when bytes
        // were built.
        if (pnAliNamLen != null)
            pnAliNamLen[0] = nRetCodeX;
        else
            pclAlcubNamRet = null;
        
        return (pclAlcubNamRet);
    }
    
//----------------------------------------------------------------------------------------

    static public int getAliasName_ImportOrCreate(Frame fParent,
                                                  SwitchTo swTo,
                                                  int nCertKind,
                                                  String[] psNamX,
                                                  int[] pnOutDecn,
                                                  String[] pszInAliasName)
    {
        // Both arrays are required, and -1 is returned before any cursor change or dialog when
        // either is null.
        if (pnOutDecn == null)
            return (-1);
        
        if (pszInAliasName == null)
            return (-1);
        
        // The cursor is saved here and restored on every return path, both normal and exception.
        Cursor cOrigDefAliNam = fParent.getCursor();
        fParent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        
        do
        {
            // Reset before each showing. Any value of 0 or below left at the bottom of the pass
            // ends the loop, because continue in a do-while jumps to the while test.
            pnOutDecn[0] = -2;
            
            try
            {
                // A fresh dialog is built on each pass and prefilled from pszInAliasName[0], which
                // after an OK holds the text the user last entered.
                AliasNameDlg antxtDlg = new AliasNameDlg(fParent,nCertKind,pszInAliasName,pnOutDecn);

                antxtDlg.setModal(true);
                antxtDlg.setVisible(true);
                // Disposed here because the dialog's own handlers only hide it.
                antxtDlg.dispose();
            }
            catch (Exception e)
            {
                fParent.setCursor(cOrigDefAliNam);
                
                // If the dialog cannot be created or shown, the method returns -30 with the
                // decision set to -3.
                pnOutDecn[0] = -3;
                
                return (-30);
            }

            // A decision of 1 means OK was pressed with at most 200 characters; a decision of 128
            // means Previous. Any other value skips both branches and ends the loop at the while
            // test.
            if (pnOutDecn[0] == 1)
            {
                Object[][] cObjOutLoc = new Object[1][];
                String[][] cStrOutLoc = new String[1][];
                
                int[] nOutSizLoc = new int[1];
                nOutSizLoc[0] = 0;

                // A null text and an empty text take the same path: they show message 231 for kind
                // 5 and 212 otherwise.
                String szAlaDatBas = pszInAliasName[0];

                if (szAlaDatBas == null)
                {
                    pnOutDecn[0] = -2;
                    
                    try
                    {
                        int nCodMsgRet = ((nCertKind == 5) ? 231 : 212);
                        
                        if (swTo.getUserDialogMessageObj(nCodMsgRet,
                                                         null,
                                                         cObjOutLoc,
                                                         cStrOutLoc,
                                                         nOutSizLoc))
                        {   
                            // The decision array is passed to the message box so the user's answer
                            // lands in pnOutDecn[0]. If the message is unavailable, the value
                            // stays at -2.
                            MsgShowDlg msd = new MsgShowDlg(fParent,
                                                            swTo,
                                                            "Security Manager - Alias Name Warning",
                                                            cObjOutLoc[0],
                                                            true,
                                                            cStrOutLoc[0],
                                                            nOutSizLoc[0],
                                                            pnOutDecn);

                            msd.setModal(true);
                            msd.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                        fParent.setCursor(cOrigDefAliNam);
                        pnOutDecn[0] = -4;
                        return (-31);
                    }
                    
                    // An answer of 1 makes the while test pass, so the alias dialog is shown again
                    // with the same text.
                    if (pnOutDecn[0] == 1)
                    {
                        pnOutDecn[0] = 1;
                        continue;
                    }
                    
                    // Any other answer, including the -2 left when no message was shown, becomes
                    // -1, and the loop then ends with a return of 0.
                    pnOutDecn[0] = -1;
            
                    continue;
                }
                else if (szAlaDatBas.length() == 0)
                {
                    pnOutDecn[0] = -2;
                    
                    try
                    {
                        int nCodMsgRet = ((nCertKind == 5) ? 231 : 212);
                        
                        if (swTo.getUserDialogMessageObj(nCodMsgRet,
                                                         null,
                                                         cObjOutLoc,
                                                         cStrOutLoc,
                                                         nOutSizLoc))
                        {   
                            MsgShowDlg msd = new MsgShowDlg(fParent,
                                                            swTo,
                                                            "Security Manager - Alias Name Warning",
                                                            cObjOutLoc[0],
                                                            true,
                                                            cStrOutLoc[0],
                                                            nOutSizLoc[0],
                                                            pnOutDecn);

                            msd.setModal(true);
                            msd.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                        fParent.setCursor(cOrigDefAliNam);
                        pnOutDecn[0] = -5;
                        return (-32);
                    }
                    
                    if (pnOutDecn[0] == 1)
                    {
                        pnOutDecn[0] = 1;
                        continue;
                    }
                    
                    pnOutDecn[0] = -1;

                    continue;
                }
                else
                {
                    // 9 marks a name made of blanks only
                    pnOutDecn[0] = 9;

                    // Only the space character counts as blank: a name of three spaces keeps 9,
                    // while a name containing a tab or any other character is set to 1.
                    for (int i=0;i<szAlaDatBas.length();i++)
                    {
                        if (szAlaDatBas.charAt(i) != ' ')
                        {
                            pnOutDecn[0] = 1;
                            break;
                        }
                    }

                    if (pnOutDecn[0] == 1)
                    {
                        // nothing
                    }
                    else
                    {
                        // A blank-only name gets the same warning and the same answers as an empty
                        // one: 1 shows the dialog again, and anything else ends the loop with -1.
                        pnOutDecn[0] = -2;
                    
                        try
                        {
                            int nCodMsgRet = ((nCertKind == 5) ? 231 : 212);
                            
                            if (swTo.getUserDialogMessageObj(nCodMsgRet,
                                                             null,
                                                             cObjOutLoc,
                                                             cStrOutLoc,
                                                             nOutSizLoc))
                            {   
                                MsgShowDlg msd = new MsgShowDlg(fParent,
                                                                swTo,
                                                                "Security Manager - Alias Name Warning",
                                                                cObjOutLoc[0],
                                                                true,
                                                                cStrOutLoc[0],
                                                                nOutSizLoc[0],
                                                                pnOutDecn);

                                msd.setModal(true);
                                msd.setVisible(true);
                            }
                        }
                        catch (Exception e)
                        {
                            fParent.setCursor(cOrigDefAliNam);
                            pnOutDecn[0] = -6;
                            return (-33);
                        }
                    
                        if (pnOutDecn[0] == 1)
                        {
                            pnOutDecn[0] = 1;
                        }
                        else
                        {
                            pnOutDecn[0] = -1;
                        }
                        
                        continue;
                    }
                        
                    // Without a list of existing names, the entered name is accepted as is, and 0
                    // ends the loop.
                    if (psNamX == null)
                    {
                        pnOutDecn[0] = 0;
                    
                        continue;
                    }
                    
                    // The comparison ignores case but not surrounding spaces, so "Web" matches
                    // "web" and " web" does not. The elements must be non-null, because a null
                    // element throws NullPointerException outside any try block here.
                    for (int i=0;i<psNamX.length;i++)
                    {
                        if ( psNamX[i].equalsIgnoreCase(szAlaDatBas) ) 
                        {
                            pnOutDecn[0] = 8;
                            break;
                        }
                    }

                    if (pnOutDecn[0] == 8)
                    {
                        pnOutDecn[0] = -2;
                    
                        try
                        {
                            // Duplicate warnings use message 230 for kind 5 and 232 otherwise.
                            int nCodMsgRet = ((nCertKind == 5) ? 230 : 232);
                        
                            if (swTo.getUserDialogMessageObj(nCodMsgRet,
                                                             null,
                                                             cObjOutLoc,
                                                             cStrOutLoc,
                                                             nOutSizLoc))
                            {   
                                MsgShowDlg msd = new MsgShowDlg(fParent,
                                                                swTo,
                                                                "Security Manager - Alias Name Warning",
                                                                cObjOutLoc[0],
                                                                true,
                                                                cStrOutLoc[0],
                                                                nOutSizLoc[0],
                                                                pnOutDecn);

                                msd.setModal(true);
                                msd.setVisible(true);
                            }
                        }
                        catch (Exception e)
                        {
                            fParent.setCursor(cOrigDefAliNam);
                            pnOutDecn[0] = -7;
                            return (-34);
                        }
                    
                        // For the duplicate warning, an answer of 1 shows the dialog again, and
                        // any other positive answer except 2 becomes 2 and leaves the loop. An
                        // answer of 2, 0 or a negative value becomes -1.
                        if ((pnOutDecn[0] > 0) && (pnOutDecn[0] != 2))
                        {
                            if (pnOutDecn[0] == 1)
                            {
                                continue;
                            }
                            
                            pnOutDecn[0] = 2;
                            
                            break;
                        }
                    
                        pnOutDecn[0] = -1;
                    
                        continue;
                    }
                    
                    // A unique, non-blank name ends the loop with 0, which tells the caller the
                    // name in pszInAliasName[0] was accepted.
                    pnOutDecn[0] = 0;
                    
                    continue;
                } // fin if ( (szAlaDatBas == null) || (szAlaDatBas.length() == 0) ) else...
            }
            else if (pnOutDecn[0] == 128)
            {
                // Previous becomes 2 and leaves through break, so the while test is not evaluated.
                pnOutDecn[0] = 2;
                
                break;
            }
        }
        while (pnOutDecn[0] > 0);
      
        // The cursor is restored only here on the normal path; each exception path restores it
        // before its own return.
        fParent.setCursor(cOrigDefAliNam);
        
        // Every normal exit returns 0, and the outcome is in pnOutDecn[0]. For example, 0 means
        // accepted, 2 means Previous or a confirmed duplicate, -1 means a declined warning, -42
        // means cancelled and -41 means the window was closed.
        return (0);
    }
    
} // fin class AliasNameDlg

//---------------------------------------------------------------------------------------
