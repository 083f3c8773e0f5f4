/*
 * Builds a modal dialog that asks which kind of certificate request to create (client, server or
 * VPN) and whether to define it yourself or import it, then reports the choice to the caller as
 * one integer. The constructor reads the main-program flags from the SwitchTo object to decide
 * which type buttons to show and how tall the dialog is, then lays every component out by hand
 * with absolute bounds. The caller passes a one-element int array; OK, Cancel, Escape or closing
 * the window each write a code into slot 0 and hide the dialog. The caller reads that slot after
 * the modal setVisible(true) returns.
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class ReqNewDlg
    extends    JDialog
    implements ActionListener,
               KeyListener,
               WindowListener
{
        /**
         * Set by addNotify the first time it runs, so the insets are added to the size only once
         * even if addNotify is called again.
         */
        protected boolean frameSizeAdjusted = false;
        JLabel JLblSelTypeText = new JLabel();
        JPanel JPnlTypeRBGrp = new JPanel();
        /**
         * Holds only the type buttons the constructor actually adds, so at most one shown request
         * type is selected at a time.
         */
        ButtonGroup BtnGrpTypeRB = new ButtonGroup();
        JRadioButton JRBtnCltCReq = new JRadioButton();
        JRadioButton JRBtnSrvCReq = new JRadioButton();
        JRadioButton JRBtnVpnCReq = new JRadioButton();
        JPanel JPnlSrceRBGrp = new JPanel();
        ButtonGroup BtnGrpSrceRB = new ButtonGroup();
        JRadioButton JRBtnSelDef = new JRadioButton();
        JRadioButton JRBtnImpDat = new JRadioButton();
        JButton JBtnNewDlgOk = new JButton();
        JButton JBtnNewDlgCancel = new JButton();
        JButton JBtnNewDlgHelp = new JButton();
        EtchedBorder etchedBorder1 = new EtchedBorder();
        BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
        /**
         * Kept for addNotify, which centers the dialog over this frame after the final size is
         * known.
         */
        protected Frame fParentFrame;
        private SwitchTo claFSwiTo;
        /**
         * Caller-owned result slot (the constructor's pnFrameEdgMrg argument); only index 0 is
         * written, and a null array is accepted, in which case the dialog just closes without
         * reporting.
         */
        private int[] pnSelType;

    public ReqNewDlg(Frame fParent,
                     SwitchTo asParent,
                     int[] pnFrameEdgMrg)
    {
        super(fParent);
        fParentFrame = fParent;
        claFSwiTo = asParent;
        pnSelType = pnFrameEdgMrg;
        // 270 fits the full three-button type panel; it is shrunk later by the same amount the
        // type panel shrinks.
        int nDialogHeight = 270;
        setTitle ("Create new Certificate Request");
        setModal (true);
        setResizable (false);
        getContentPane().setLayout (null);
        setSize (400, nDialogHeight);
        setVisible (false);
        int yPos = 12;
        JLblSelTypeText.setText ("Select the type and how to create the first request entry:");
        getContentPane().add (JLblSelTypeText);
        JLblSelTypeText.setForeground (Color.black);
        JLblSelTypeText.setFont (new Font ("Dialog", Font.PLAIN, 12));
        JLblSelTypeText.setBounds (18, yPos, 364, 18);
        yPos += 30;

        // Je nach verfuegbaren MainProgEnvFlags den Rahmen der Auswahl-Box bemessen:
        int     rbHeight = 92;
        // Only bit 0x10 set gives 67 (two buttons), only bit 0x20 set gives 42 (one button); both
        // set or neither set keeps 92 for all three buttons.
        if ((claFSwiTo.getMainProgEnvFlags() & 0x20) == 0
             &&
            (claFSwiTo.getMainProgEnvFlags() & 0x10) != 0
           )
        rbHeight = 67;    // wenn nur Client-Certificate Request gewuenscht;
        if ((claFSwiTo.getMainProgEnvFlags() & 0x10) == 0
             &&
            (claFSwiTo.getMainProgEnvFlags() & 0x20) != 0
           )
        rbHeight = 42;    // wenn nur VPN-Certificate Request gewuenscht;
        JPnlTypeRBGrp.setRequestFocusEnabled (false);
        JPnlTypeRBGrp.setOpaque (false);
        JPnlTypeRBGrp.setBorder (etchedBorder1);
        JPnlTypeRBGrp.setDoubleBuffered (false);
        JPnlTypeRBGrp.setLayout (null);
        getContentPane(). add (JPnlTypeRBGrp);
        JPnlTypeRBGrp.setBounds (18, yPos, 364, rbHeight);
        // Running y offset inside the type panel; each added button takes 25 pixels, so three
        // buttons sit at 10, 35 and 60 and fit the 92-pixel panel.
        int yCht = 10;
        // Client and Server are shown when bit 0x10 is set or bit 0x20 is clear, so with neither
        // flag set all three types appear.
        if ((claFSwiTo.getMainProgEnvFlags() & 0x10) != 0  // wenn Client-Certificate Request;
            ||
            (claFSwiTo.getMainProgEnvFlags() & 0x20) == 0  // oder wenn kein VPN-Flag gesetzt;
           )
        {
            JRBtnCltCReq.setText(" Client Certificate Request");
            JRBtnCltCReq.setActionCommand ("Clnt Cert Req");
            JPnlTypeRBGrp.add (JRBtnCltCReq);
            BtnGrpTypeRB.add (JRBtnCltCReq);
            JRBtnCltCReq.setForeground (Color.black);
            JRBtnCltCReq.setFont (new Font ("Dialog", Font.PLAIN, 13));
            JRBtnCltCReq.setBounds(10, yCht, 344, 22);
            yCht += 25;
            JRBtnSrvCReq.setText(" Server Certificate Request");
            JRBtnSrvCReq.setActionCommand ("Srvr Cert Req");
            JPnlTypeRBGrp.add (JRBtnSrvCReq);
            BtnGrpTypeRB.add (JRBtnSrvCReq);
            JRBtnSrvCReq.setForeground (Color.black);
            JRBtnSrvCReq.setFont (new Font ("Dialog", Font.PLAIN, 13));
            JRBtnSrvCReq.setBounds(10, yCht, 344, 22);
            yCht += 25;  // add 25
        }
        // VPN is shown when bit 0x20 is set or bit 0x10 is clear; yCht carries on below Server
        // when both blocks run.
        if ((claFSwiTo.getMainProgEnvFlags() & 0x20) != 0  // wenn VPN-Certificate Request;
            ||
            (claFSwiTo.getMainProgEnvFlags() & 0x10) == 0  // oder wenn kein Client-Flag gesetzt;
           )
        {
            JRBtnVpnCReq.setText(" VPN Certificate Request");
            JRBtnVpnCReq.setActionCommand ("VPN Cert Req");
            JPnlTypeRBGrp.add (JRBtnVpnCReq);
            BtnGrpTypeRB.add (JRBtnVpnCReq);
            JRBtnVpnCReq.setForeground (Color.black);
            JRBtnVpnCReq.setFont (new Font ("Dialog", Font.PLAIN, 13));
            JRBtnVpnCReq.setBounds(10, yCht, 344, 22);
            yCht += 25;  // add 25
        }

        // naechste Auswahlbox darunter, Request selbstdefiniert oder per Import:
        yPos += rbHeight + 6;  // add 6 fuer Abst.;
        // The source panel starts 6 pixels below the type panel, so with the full 92-pixel type
        // panel it sits at y = 42 + 92 + 6 = 140.
        JPnlSrceRBGrp.setRequestFocusEnabled (false);
        JPnlSrceRBGrp.setOpaque (false);
        JPnlSrceRBGrp.setBorder (etchedBorder1);
        JPnlSrceRBGrp.setDoubleBuffered (false);
        JPnlSrceRBGrp.setLayout (null);
        getContentPane(). add (JPnlSrceRBGrp);
        JPnlSrceRBGrp.setBounds (18, yPos, 364, 67);

        JRBtnSelDef.setText(" create selfdefined Certificate Request");
        JRBtnSelDef.setActionCommand ("SelfDef Cert Req");
        JPnlSrceRBGrp.add (JRBtnSelDef);
        BtnGrpSrceRB.add (JRBtnSelDef);
        JRBtnSelDef.setForeground (Color.black);
        JRBtnSelDef.setFont (new Font ("Dialog", Font.PLAIN, 13));
        JRBtnSelDef.setBounds (10, 10, 344, 22);
        JRBtnImpDat.setText(" import public data from exported Cert. Req.");
        JRBtnImpDat.setActionCommand ("Imp Cert Req");
        JPnlSrceRBGrp.add (JRBtnImpDat);
        BtnGrpSrceRB.add (JRBtnImpDat);
        JRBtnImpDat.setForeground (Color.black);
        JRBtnImpDat.setFont (new Font ("Dialog", Font.PLAIN, 13));
        JRBtnImpDat.setBounds (10, 35, 344, 22);
        // With the full layout the button row lands at 140 + 67 + 15 = 222, and 222 + 32 stays
        // inside the 270-pixel dialog.
        yPos += 67 + 15/*Abstand*/;

        JBtnNewDlgOk.setText ("OK");
        JBtnNewDlgOk.setActionCommand ("OK");
        JBtnNewDlgOk.setMnemonic ('O');
        JBtnNewDlgOk.setBorder(bevelBorder1);
        getContentPane().add (JBtnNewDlgOk);
        JBtnNewDlgOk.setForeground (Color.black);
        JBtnNewDlgOk.setFont (new Font ("Dialog", Font.BOLD, 12));
        JBtnNewDlgOk.setBounds (20, yPos, 108, 32);
        JBtnNewDlgCancel.setText ("Cancel");
        JBtnNewDlgCancel.setActionCommand ("Cancel");
        JBtnNewDlgCancel.setMnemonic ('C');
        JBtnNewDlgCancel.setBorder(bevelBorder1);
        getContentPane().add (JBtnNewDlgCancel);
        JBtnNewDlgCancel.setForeground (Color.black);
        JBtnNewDlgCancel.setFont (new Font ("Dialog", Font.BOLD, 12));
        JBtnNewDlgCancel.setBounds (146, yPos, 108, 32);
        JBtnNewDlgHelp.setText ("Help");
        JBtnNewDlgHelp.setActionCommand ("Help");
        JBtnNewDlgHelp.setMnemonic ('H');
        JBtnNewDlgHelp.setBorder(bevelBorder1);
        getContentPane().add (JBtnNewDlgHelp);
        JBtnNewDlgHelp.setForeground (Color.black);
        JBtnNewDlgHelp.setFont (new Font ("Dialog", Font.BOLD, 12));
        JBtnNewDlgHelp.setBounds (272, yPos, 108, 32);
        yPos += 16;
        // Example: only bit 0x10 set gives rbHeight 67, so the dialog becomes 270 + (67 - 92) =
        // 245 pixels tall, matching the shifted button row.
        nDialogHeight += (rbHeight - 92);
        setSize (400, nDialogHeight);   // change Height

        // initialize:
        if ((claFSwiTo.getMainProgEnvFlags() & 0x10) == 0
             &&
            (claFSwiTo.getMainProgEnvFlags() & 0x20) != 0
           )
             JRBtnVpnCReq.setSelected (true);
        else JRBtnCltCReq.setSelected (true);
        // VPN is preselected only in the VPN-only case, because the Client button is not added
        // then; self-defined is always the default source, so OK always finds one type and one
        // source selected.
        JRBtnSelDef.setSelected (true);

        // add:
        this.addWindowListener (this);
        // One listener object (this dialog) serves every component, so the handlers below tell
        // components apart by event source.
        JBtnNewDlgOk.addActionListener (this);
        JBtnNewDlgCancel.addActionListener (this);
        JBtnNewDlgHelp.addActionListener (this);
        JRBtnCltCReq.addActionListener (this);
        JRBtnSrvCReq.addActionListener (this);
        JRBtnVpnCReq.addActionListener (this);
        JRBtnSelDef.addActionListener (this);
        JRBtnImpDat.addActionListener (this);
        JRBtnCltCReq.addKeyListener (this);
        JRBtnSrvCReq.addKeyListener (this);
        JRBtnVpnCReq.addKeyListener (this);
        JRBtnSelDef.addKeyListener (this);
        JRBtnImpDat.addKeyListener (this);
        JBtnNewDlgOk.addKeyListener (this);
        JBtnNewDlgCancel.addKeyListener (this);
        JBtnNewDlgHelp.addKeyListener (this);
    }

    /**
     * Centers on the parent's bounds before showing; example: parent at (100, 50) sized 800x600
     * and dialog 400x270 give location (300, 215).
     */
    public void setVisible (boolean fV)
    {
        if (fV) {
            Rectangle rP = this.getParent().getBounds ();
            Dimension rS = this.getSize ();
            this.setLocation (rP.x + (rP.width - rS.width) / 2,
                              rP.y + (rP.height - rS.height) / 2);
        }

        JRBtnCltCReq.requestFocus ();
        // The dialog is modal, so a true argument blocks the caller here until closeCmNewDialog
        // hides it.
        super.setVisible (fV);
    }

    // Groesse einmalig um die Insets erweitern und zentrieren:
    public void addNotify ()
    {
        // The size is read before the native peer exists; the insets only become valid after
        // super.addNotify, so the stored size is then grown by them, e.g. 400x270 with insets
        // 30/4/4/4 becomes 408x304.
        Dimension d = getSize ();
        super.addNotify ();
        JRBtnCltCReq.requestFocus ();

        if (frameSizeAdjusted) return;
        frameSizeAdjusted = true;
        Insets insets = getInsets ();  // erst NACH 'super.addNotify' sind tatsaechliche Groessen da;
        setSize (insets.left + insets.right + d.width,
                 insets.top + insets.bottom + d.height
                );
        // Recenters after the resize, since the larger size would otherwise shift the dialog off
        // the center set earlier.
        SwitchTo.centerCompToComp (this, fParentFrame);
    }

    // quit-button des Standard-Fensters:
    public void windowClosing (WindowEvent e)
    {
        // Closing by the window's own close control reports -1, which lets the caller tell it
        // apart from Cancel (0).
        if (e.getSource () == this) ReqNewDlg_windowClosing (e);
    }

    // leere Implementierungen:
    public void windowActivated (WindowEvent e) {}
    public void windowClosed    (WindowEvent e) {}
    public void windowDeactivated (WindowEvent e) {}
    public void windowDeiconified (WindowEvent e) {}
    public void windowIconified   (WindowEvent e) {}
    public void windowOpened      (WindowEvent e) {}

    private void ReqNewDlg_windowClosing (WindowEvent e)
    {
        // -1 separates closing the window from pressing Cancel, which writes 0.
        if (pnSelType != null) pnSelType[0] = -1;  // kein Abbruch ueber Cancel-Button, sondern per Fenster-Schliessen;
        closeCmNewDialog ();
    }

    // Aktionen nach den Klicks auf die Buttons:
    public void actionPerformed (ActionEvent e)
    {
        // Radio button clicks only move focus to the next group; the result is written only when
        // OK, Cancel or the close control is used.
        Object oS = e.getSource ();
        if (oS == JBtnNewDlgOk)          JBtnNewDlgOk_actionPerformed (e);
        else if (oS == JBtnNewDlgCancel) JBtnNewDlgCancel_actionPerformed (e);
        else if (oS == JBtnNewDlgHelp)   JBtnNewDlgHelp_actionPerformed (e);
        else if (oS == JRBtnCltCReq
                 ||
                 oS == JRBtnSrvCReq
                 ||
                 oS == JRBtnVpnCReq
                ) {
            // After a type is picked, focus goes to whichever source option is currently selected,
            // so Enter or Space can continue from there.
            if (JRBtnImpDat.isSelected()) JRBtnImpDat.requestFocus ();
            else                          JRBtnSelDef.requestFocus ();
        }
        else if (oS == JRBtnSelDef
                 ||
                 oS == JRBtnImpDat
                )   JBtnNewDlgOk.requestFocus ();
    }

    /**
     * Result codes: Client 1, Server 3, VPN 5, and the import option adds one, e.g. Server with
     * import gives 4; self-defined leaves the odd value.
     */
    private void JBtnNewDlgOk_actionPerformed (ActionEvent e)
    {
        if (pnSelType != null) {
            if (JRBtnCltCReq.isSelected()) pnSelType[0] = 1;
            if (JRBtnSrvCReq.isSelected()) pnSelType[0] = 3;
            if (JRBtnVpnCReq.isSelected()) pnSelType[0] = 5;
            // Runs after the type checks, so the increment applies to the type value just written.
            if (JRBtnImpDat.isSelected())  pnSelType[0]++;
        }

        closeCmNewDialog ();
    }

    private void JBtnNewDlgCancel_actionPerformed (ActionEvent e)
    {
        // Cancel and the Escape key both end here and report 0.
        if (pnSelType != null) pnSelType[0] = 0;
        closeCmNewDialog ();
    }

    /**
     * Hiding the modal dialog is what releases the caller blocked in setVisible(true); any
     * exception is only printed, so the close path never throws to the event handler.
     */
    private void closeCmNewDialog ()
    {
        try {
            this.setVisible (false);
        } catch (Exception eb) {
            System.out.println ("ReqNewDlg: setVisible(false) exception = " + eb.toString () + ".");
        }
    }

    private void JBtnNewDlgHelp_actionPerformed (ActionEvent e)
    {
        // Help leaves the dialog open and delegates the display to the SwitchTo object with a
        // fixed constant expression.
        claFSwiTo.startBrowserAndShowHelp (2+20+1+2+1+1+4+50+124+1+2+7);
    }

    // Tastatur-Aktionen auf den Buttons:
    public void keyPressed (KeyEvent e)
    {
        // Only the dialog's own buttons are forwarded; keys on other components are ignored.
        Object oS = e.getSource ();
        if (oS == JRBtnCltCReq
            ||
            oS == JRBtnSrvCReq
            ||
            oS == JRBtnVpnCReq
            ||
            oS == JRBtnSelDef
            ||
            oS == JRBtnImpDat
            ||
            oS == JBtnNewDlgHelp
            ||
            oS == JBtnNewDlgOk
            ||
            oS == JBtnNewDlgCancel
           )   ReqNewDlg_keyPressed (e);
    }
    /**
     * Same source filter as keyPressed; Escape, Enter on radio buttons and arrow moves between
     * push buttons are handled on release.
     */
    public void keyReleased (KeyEvent e)
    {
        Object oS = e.getSource ();
        if (oS == JRBtnCltCReq
            ||
            oS == JRBtnSrvCReq
            ||
            oS == JRBtnVpnCReq
            ||
            oS == JRBtnSelDef
            ||
            oS == JRBtnImpDat
            ||
            oS == JBtnNewDlgHelp
            ||
            oS == JBtnNewDlgOk
            ||
            oS == JBtnNewDlgCancel
           )   ReqNewDlg_keyReleased (e);
    }
    /**
     * Typed characters need no handling; all key work uses key codes in the pressed and released
     * handlers.
     */
    public void  keyTyped (KeyEvent e) {}
    /**
     * Enter on a push button is handled on press and replayed as an ActionEvent; the arrow keys
     * step focus through the radio buttons in their top-to-bottom order.
     */
    private void ReqNewDlg_keyPressed (KeyEvent e)
    {
        Object oS = e.getSource ();
        int    nC = e.getKeyCode ();
        if (nC == KeyEvent.VK_ENTER) {
            if (oS == JBtnNewDlgOk
                ||
                oS == JBtnNewDlgCancel
                ||
                oS == JBtnNewDlgHelp
               ) {
                // fuer Enter-Knoepfe diese Nachricht simulieren;
                ActionEvent aE = new ActionEvent (e.getSource (), ActionEvent.ACTION_PERFORMED, e.toString ());
                // Holding Enter repeats key presses; disabling the three buttons before the OK
                // action stops the repeats from submitting again.
                if (oS == JBtnNewDlgOk) {
                    // Doppel-Anfoderungen durch gedrueckt-halten Enter sperren:
                    JBtnNewDlgOk.setEnabled       (false);
                    JBtnNewDlgCancel.setEnabled   (false);
                    JBtnNewDlgHelp.setEnabled     (false);
                }
                if (oS == JBtnNewDlgOk)          JBtnNewDlgOk_actionPerformed (aE);
                else if (oS == JBtnNewDlgCancel) JBtnNewDlgCancel_actionPerformed (aE); 
                else if (oS == JBtnNewDlgHelp)   JBtnNewDlgHelp_actionPerformed (aE); 
                // Consuming the event keeps the button's own key handling from acting on the same
                // Enter a second time.
                e.consume ();
            }
        }
        else if (oS == this.JRBtnCltCReq) 
        {
            // Down from Client goes to Server; Up/Down from VPN crosses into the source group and
            // back.
            if (nC == KeyEvent.VK_DOWN)  JRBtnSrvCReq.requestFocus ();
        }
        else if (oS == this.JRBtnSrvCReq) 
        {
            if (nC == KeyEvent.VK_UP)    JRBtnCltCReq.requestFocus ();
            else if (nC == KeyEvent.VK_DOWN)  JRBtnVpnCReq.requestFocus ();
        }
        else if (oS == this.JRBtnVpnCReq) 
        {
            if (nC == KeyEvent.VK_UP)    JRBtnSrvCReq.requestFocus ();
            else if (nC == KeyEvent.VK_DOWN)  JRBtnSelDef.requestFocus ();
        }
        else if (oS == JRBtnSelDef)
        {
            if (nC == KeyEvent.VK_UP) JRBtnVpnCReq.requestFocus ();
            else if (nC == KeyEvent.VK_DOWN)  JRBtnImpDat.requestFocus ();
        }
        else if (oS == JRBtnImpDat)
        {
            if (nC == KeyEvent.VK_UP) JRBtnSelDef.requestFocus ();
        }
    } // ReqNewDlg_keyPressed (KeyEvent e)
    /**
     * Escape from any listened component cancels; Enter on a radio button selects it and moves on,
     * the same way a mouse click does in actionPerformed.
     */
    private void ReqNewDlg_keyReleased (KeyEvent e)
    {
        Object oS = e.getSource ();
        int    nC = e.getKeyCode ();
        // Handled on release, so a held Escape key cancels only once.
        if (nC == KeyEvent.VK_ESCAPE) {
            JBtnNewDlgCancel_actionPerformed (new ActionEvent (e.getSource (), ActionEvent.ACTION_PERFORMED, e.toString ()));
            e.consume ();
        }
        else if (oS == JRBtnCltCReq) 
        {
            // Selecting by key mirrors the click path: focus jumps to the currently selected
            // source option.
            if (nC == KeyEvent.VK_ENTER) {
                JRBtnCltCReq.setSelected (true);
                if (JRBtnImpDat.isSelected()) JRBtnImpDat.requestFocus ();
                else                          JRBtnSelDef.requestFocus ();
            }
        }
        else if (oS == JRBtnSrvCReq) 
        {
            if (nC == KeyEvent.VK_ENTER) {
                JRBtnSrvCReq.setSelected (true);
                if (JRBtnImpDat.isSelected()) JRBtnImpDat.requestFocus ();
                else                          JRBtnSelDef.requestFocus ();
            }
        }
        else if (oS == JRBtnVpnCReq) 
        {
            if (nC == KeyEvent.VK_ENTER) {
                JRBtnVpnCReq.setSelected (true);
                if (JRBtnImpDat.isSelected()) JRBtnImpDat.requestFocus ();
                else                          JRBtnSelDef.requestFocus ();
            }
        }
        else if (oS == JRBtnSelDef) 
        {
            if (nC == KeyEvent.VK_ENTER) {
                JRBtnSelDef.setSelected (true);
                JBtnNewDlgOk.requestFocus ();
            }
        }
        else if (oS == JRBtnImpDat) 
        {
            if (nC == KeyEvent.VK_ENTER) {
                JRBtnImpDat.setSelected (true);
                JBtnNewDlgOk.requestFocus ();
            }
        }
        else if (oS == JBtnNewDlgOk) 
        {
            // Up from OK returns to the last source option; Left and Right walk the row OK,
            // Cancel, Help.
            if (nC == KeyEvent.VK_RIGHT) JBtnNewDlgCancel.requestFocus ();
            else if (nC == KeyEvent.VK_UP)    JRBtnImpDat.requestFocus ();
        }
        else if (oS == JBtnNewDlgCancel) 
        {
            // Cancel has both neighbours, so Right goes to Help and Left back to OK.
            if (nC == KeyEvent.VK_RIGHT) JBtnNewDlgHelp.requestFocus ();
            if (nC == KeyEvent.VK_LEFT) JBtnNewDlgOk.requestFocus ();
        }
        else if (oS == JBtnNewDlgHelp) 
        {
            if (nC == KeyEvent.VK_LEFT) JBtnNewDlgCancel.requestFocus ();
        }
    } // ReqNewDlg_keyReleased (KeyEvent e)

}
