/*
 * Implements a modal Swing dialog that collects PKCS12 export settings and a new private-key
 * password, plus a static helper that completes an export file name and makes sure the file
 * exists. The constructor presets the radio buttons and checkbox from an int array, and results
 * are left in that array and in slot 0 of pchNewPwd once the modal setVisible(true) call returns.
 * OK writes the choices back, then checks the two password entries and either stores a copy, lets
 * the user retry, or closes with a null password. Cancel, Escape and the window close button only
 * hide the dialog. Key listeners add arrow-key focus movement and Enter handling, while claFSwiTo
 * supplies icons, message texts, help and event-time notification.
 */
package hob.ssl.semg;

import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dialog;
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class K12ParamDlg
    extends JDialog
    implements ActionListener,KeyListener,WindowListener
{
	JLabel JLblText1 = new JLabel();
	ButtonGroup BtnGrpEncoVer = new ButtonGroup(); 
	JRadioButton JRBtnEncV3 = new JRadioButton();
	JRadioButton JRBtnEncV1 = new JRadioButton();
    
	JLabel JLblText2 = new JLabel();
	ButtonGroup BtnGrpEncrLev = new ButtonGroup(); 
	JRadioButton JRBtnLowEncr = new JRadioButton();
	JRadioButton JRBtnMedEncr = new JRadioButton();
	JRadioButton JRBtnHigEncr = new JRadioButton();
    
	JLabel JLblText3 = new JLabel();
	JCheckBox JCkBxPrKyEdCe = new JCheckBox();
    
	JLabel JLblText4 = new JLabel();

	JLabel JLblText5 = new JLabel();
	JPasswordField JTextField1 = new JPasswordField();
    
	JLabel JLblText6 = new JLabel();
	JPasswordField JTextField2 = new JPasswordField();
    
	JButton JBtnOK = new JButton();
	JButton JBtnCnc = new JButton();
	JButton JBtnHlp = new JButton();
    EtchedBorder etchedBorder1;
    BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
    protected boolean frameSizeAdjusted = false;
    protected Frame fParentFrame;
	private SwitchTo claFSwiTo;
	/**
	 * Index 0 is the encoding version (1 selects V1, anything else V3), index 1 the encryption
	 * level (0 low, 1 medium, else high), index 2 a flag word: bit 1 means private key for the end
	 * certificate only, bit 0x100 enables that checkbox. pnEnVerEnLvl_Org is non-null only when
	 * the constructor had to allocate its own array.
	 */
	protected int[] pnEnVerEnLvl, pnEnVerEnLvl_Org;
	/**
	 * One-slot out parameter: slot 0 is cleared at construction and receives a copy of the
	 * accepted password on OK, or stays null.
	 */
	protected char[][] pchNewPwd;

    public K12ParamDlg(
      Frame fParentFrame,
      SwitchTo claFSwiTo,
      int pnVerLvl[],
      char[][] pchNewPwd)
    {
    	super(fParentFrame);
    	this.fParentFrame = fParentFrame;
    	this.claFSwiTo = claFSwiTo;
    	// A caller array with at least three entries is used and updated in place; otherwise a
    	// fresh array with defaults {0, 0, 1} (V3, low, end-certificate-only checked but disabled)
    	// is used, and the caller's own reference does not see the results.
    	if ((pnVerLvl != null)&&
    		(pnVerLvl.length >= 3))
    		pnEnVerEnLvl_Org = null;
    	else
    	{
    		pnVerLvl = new int[3];
    		pnEnVerEnLvl_Org = pnVerLvl;
    		pnEnVerEnLvl_Org[2] = 1;
    	}
    	pnEnVerEnLvl = pnVerLvl;
    	// A null pchNewPwd is replaced by a local one-slot array, so pchNewPwd is never null after
    	// construction.
    	if (pchNewPwd == null)
    		pchNewPwd = new char[1][];
    	this.pchNewPwd = pchNewPwd;
    	this.pchNewPwd[0] = null;
    	if (pnEnVerEnLvl_Org != null)
    	{
	    	for (int i = 0; i < Math.min(pnEnVerEnLvl_Org.length,pnEnVerEnLvl.length); i++)
    			pnEnVerEnLvl[i] = pnEnVerEnLvl_Org[i];
    	}
        setTitle("PKCS12 export parameters");
        setResizable(false);
        this.setModal(true);
        // Null layout: every component below is placed with absolute setBounds values inside the
        // 450 by 426 content area.
        getContentPane().setLayout(null);
        this.getContentPane().setForeground(Color.black);
        this.getContentPane().setFont(new Font("Dialog", 0, 12));
        setSize(450, 426);
        setVisible(false);
        etchedBorder1 = new EtchedBorder(EtchedBorder.LOWERED, getBackground().brighter(), new Color(101, 101, 101));

        JLblText1.setRequestFocusEnabled(false);
        JLblText1.setText("PKCS12 encoding version:");
        getContentPane().add(JLblText1);
        JLblText1.setForeground(Color.black);
        JLblText1.setFont(new Font("Dialog",Font.BOLD,12));
        JLblText1.setBounds(20, 12, 410, 20);
        JRBtnEncV3.setText(" V3  (common Microsoft format)");
        JRBtnEncV3.setActionCommand("PKCS12_V3");
        getContentPane().add(JRBtnEncV3);
    	BtnGrpEncoVer.add(JRBtnEncV3);
        JRBtnEncV3.setForeground(Color.black);
        JRBtnEncV3.setFont(new Font("Dialog", 0, 12));
        JRBtnEncV3.setBounds(80, 34, 410, 20);
        JRBtnEncV1.setText(" V1  (original Netscape format)");
        JRBtnEncV1.setActionCommand("PKCS12_V1");
        getContentPane().add(JRBtnEncV1);
    	BtnGrpEncoVer.add(JRBtnEncV1);
        JRBtnEncV1.setForeground(Color.black);
        JRBtnEncV1.setFont(new Font("Dialog", 0, 12));
        JRBtnEncV1.setBounds(80, 54, 300, 20);

        JLblText2.setRequestFocusEnabled(false);
        JLblText2.setText("Security encryption level:");
        getContentPane().add(JLblText2);
        JLblText2.setForeground(Color.black);
        JLblText2.setFont(new Font("Dialog",Font.BOLD,12));
        JLblText2.setBounds(20, 82, 410, 20);
        JRBtnLowEncr.setText(" low security");
        JRBtnLowEncr.setActionCommand("EncrLevelLow");
        getContentPane().add(JRBtnLowEncr);
    	BtnGrpEncrLev.add(JRBtnLowEncr);
        JRBtnLowEncr.setForeground(Color.black);
        JRBtnLowEncr.setFont(new Font("Dialog", 0, 12));
        JRBtnLowEncr.setBounds(80, 104, 350, 20);
        JRBtnMedEncr.setText(" medium security  (not supported by Microsoft)");
        JRBtnMedEncr.setActionCommand("EncrLevelMed");
        getContentPane().add(JRBtnMedEncr);
    	BtnGrpEncrLev.add(JRBtnMedEncr);
        JRBtnMedEncr.setForeground(Color.black);
        JRBtnMedEncr.setFont(new Font("Dialog", 0, 12));
        JRBtnMedEncr.setBounds(80, 124, 350, 20);
        JRBtnHigEncr.setText(" high security");
        JRBtnHigEncr.setActionCommand("EncrLevelHig");
        getContentPane().add(JRBtnHigEncr);
    	BtnGrpEncrLev.add(JRBtnHigEncr);
        JRBtnHigEncr.setForeground(Color.black);
        JRBtnHigEncr.setFont(new Font("Dialog", 0, 12));
        JRBtnHigEncr.setBounds(80, 144, 350, 20);

        JLblText3.setRequestFocusEnabled(false);
        JLblText3.setText("Exporting multiple certificates with private key:");
        getContentPane().add(JLblText3);
        JLblText3.setForeground(Color.black);
        // The label is bold only when the 0x100 bit enables the checkbox below it, so a disabled
        // option is shown in plain text.
        if ((pnEnVerEnLvl[2]&0x100) != 0)
        	JLblText3.setFont(new Font("Dialog",Font.BOLD,12));
        else
        	JLblText3.setFont(new Font("Dialog",Font.PLAIN,12));
        JLblText3.setBounds(20, 172, 410, 20);
        JCkBxPrKyEdCe.setText("Private key for end certificate only");
        JCkBxPrKyEdCe.setActionCommand("OECHPK");
        getContentPane().add(JCkBxPrKyEdCe);
        JCkBxPrKyEdCe.setForeground(Color.black);
        JCkBxPrKyEdCe.setFont(new Font("Dialog", 0, 12));
        JCkBxPrKyEdCe.setBounds(80, 194, 350, 22);
        JCkBxPrKyEdCe.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));
        JCkBxPrKyEdCe.setDisabledIcon(claFSwiTo.getHLSecuIcon(5));
        JCkBxPrKyEdCe.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));
        JCkBxPrKyEdCe.setIcon(claFSwiTo.getHLSecuIcon(6));
        JCkBxPrKyEdCe.setPressedIcon(claFSwiTo.getHLSecuIcon(8));

        JLblText4.setRequestFocusEnabled(false);
        JLblText4.setText("(Multiple certificates with private key may not be supported by all vendors.)");
        getContentPane().add(JLblText4);
        JLblText4.setForeground(Color.black);
        JLblText4.setFont(new Font("Dialog",Font.PLAIN,11));
        JLblText4.setBounds(20, 219, 410, 20);

        JLblText5.setRequestFocusEnabled(false);
        JLblText5.setText("Enter the password which protects the private key:");
        getContentPane().add(JLblText5);
        JLblText5.setForeground(Color.black);
        JLblText5.setFont(new Font("Dialog",Font.BOLD,12));
        JLblText5.setBounds(20, 248, 410, 20);
        JTextField1.setBorder(etchedBorder1);
        getContentPane().add(JTextField1);
        JTextField1.setForeground(Color.black);
        JTextField1.setEchoChar('*');
        JTextField1.setBounds(20, 276, 410, 22);

        JLblText6.setRequestFocusEnabled(false);
        JLblText6.setText("Please re-enter the password:");
        getContentPane().add(JLblText6);
        JLblText6.setForeground(Color.black);
        JLblText6.setFont(new Font("Dialog",Font.BOLD,12));
        JLblText6.setBounds(20, 310, 410, 20);
        JTextField2.setBorder(etchedBorder1);
        getContentPane().add(JTextField2);
        JTextField2.setForeground(Color.black);
        JTextField2.setEchoChar('*');
        JTextField2.setBounds(20, 338, 410, 22);

        JBtnOK.setText("OK");
        JBtnOK.setActionCommand("OK");
        JBtnOK.setOpaque(false);
        JBtnOK.setMnemonic(KeyEvent.VK_O);
        JBtnOK.setBorder(bevelBorder1);
        getContentPane().add(JBtnOK);
        JBtnOK.setForeground(Color.black);
        JBtnOK.setFont(new Font("Dialog",1,12));
        JBtnOK.setBounds(55, 380, 100, 32);
        JBtnCnc.setText("Cancel");
        JBtnCnc.setActionCommand("Cancel");
        JBtnCnc.setOpaque(false);
        JBtnCnc.setMnemonic(KeyEvent.VK_C);
        JBtnCnc.setBorder(bevelBorder1);
        getContentPane().add(JBtnCnc);
        JBtnCnc.setForeground(Color.black);
        JBtnCnc.setFont(new Font("Dialog",Font.BOLD,12));
        JBtnCnc.setBounds(175, 380, 100, 32);
        JBtnHlp.setText("Help");
        JBtnHlp.setActionCommand("Help");
        JBtnHlp.setOpaque(false);
        JBtnHlp.setMnemonic(KeyEvent.VK_H);
        JBtnHlp.setBorder(bevelBorder1);
        getContentPane().add(JBtnHlp);
        JBtnHlp.setForeground(Color.black);
        JBtnHlp.setFont(new Font("Dialog",Font.BOLD,12));
        JBtnHlp.setBounds(295, 380, 100, 32);
		// Presets follow the index meanings of pnEnVerEnLvl; for example {1, 5, 0x101} selects V1,
		// high security, a checked and enabled checkbox.
		if (pnEnVerEnLvl[0] == 1) JRBtnEncV1.setSelected(true);
		else JRBtnEncV3.setSelected(true);
		if (pnEnVerEnLvl[1] == 0) JRBtnLowEncr.setSelected(true);
		else if (pnEnVerEnLvl[1] == 1) JRBtnMedEncr.setSelected(true);
		else JRBtnHigEncr.setSelected(true);
		if ((pnEnVerEnLvl[2]&1) != 0) JCkBxPrKyEdCe.setSelected(true);
		if ((pnEnVerEnLvl[2]&0x100) != 0) JCkBxPrKyEdCe.setEnabled(true);
		else JCkBxPrKyEdCe.setEnabled(false);
        // Set window listener
        this.addWindowListener(this);
        // followind items of the JDialog are used to invoke
        // appropriate method when defined event is occurred
    		this.JTextField1.addActionListener(this);
    		this.JTextField2.addActionListener(this);
    		this.JBtnOK.addActionListener(this);
    		this.JBtnCnc.addActionListener(this);
    		this.JBtnHlp.addActionListener(this);
		// Key listeners go on every radio button, field and button but not on the checkbox, so
		// that control keeps only default Swing key behaviour.
		this.JRBtnEncV3.addKeyListener(this);
		this.JRBtnEncV1.addKeyListener(this);
		this.JRBtnLowEncr.addKeyListener(this);
		this.JRBtnMedEncr.addKeyListener(this);
		this.JRBtnHigEncr.addKeyListener(this);
    		this.JTextField1.addKeyListener(this);
    		this.JTextField2.addKeyListener(this);
    		this.JBtnOK.addKeyListener(this);
    		this.JBtnCnc.addKeyListener(this);
    		this.JBtnHlp.addKeyListener(this);
    }

    /**
     * Centers on the parent's bounds when shown: a parent at (100, 50) sized 1000 by 800 puts the
     * 450 by 426 dialog at (375, 237). Because the dialog is modal, super.setVisible(true) does
     * not return until the dialog is hidden again.
     */
    public void setVisible(boolean b)
    {
        if (b == true)
        {
        	//Put dialog in the center of the panel
        	Rectangle r=this.getParent().getBounds();
        	Dimension size = this.getSize();
        	this.setLocation(r.x+(r.width-size.width)/2,r.y+(r.height-size.height)/2);
        }
        JTextField1.requestFocus();
        super.setVisible(b);
    }

    /**
     * The size set in the constructor is the intended inner size; after the native peer exists the
     * insets are known, so the window grows by them once, guarded by frameSizeAdjusted so a later
     * addNotify does not grow it again.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();
        JTextField1.requestFocus();
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		// Centering is repeated here because the size just changed after the insets were added.
		SwitchTo.centerCompToComp(this,fParentFrame);
    }

    /**
     * Closing the window hides it the same way Cancel does, leaving pchNewPwd[0] null and the
     * settings array unchanged.
     */
    public void windowClosing(WindowEvent e)
    {
     claFSwiTo.m_add_event_time_now(true);
	 if(e.getSource()==this ) //K12ParamDlg
	 {
	  K12ParamDlg_windowClosing(e);
	 } 
    }

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}  
    public void windowDeiconified(WindowEvent e) {}  
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    private void K12ParamDlg_windowClosing(WindowEvent e)
    {
     closeK12ParamDlgWindow(e);
    }

	/**
	 * Hiding the dialog ends the modal setVisible(true) call that showed it; any exception is only
	 * printed.
	 */
	private void closeK12ParamDlgWindow(AWTEvent e)
	{ 
	   try 
	   {
	    this.setVisible(false);
	   }catch (Exception ex) {System.out.println("K12ParamDlg: setVisible(false) exception1 = " + ex.toString() + ".");}
	}

	/**
	 * Enter in either password field also fires an action event here, but it matches none of the
	 * three buttons, so only the event time is reported.
	 */
	public void actionPerformed(ActionEvent e)
	{
	    claFSwiTo.m_add_event_time_now(true);
		Object obj=e.getSource();
  	 	if(obj==(Object)JBtnOK)//OK button clicked
  	 	{
  	 	 JBtnOK_actionPerformed(e);
  	 	}
  	 	else if(obj==(Object)JBtnCnc)//Cancel button clicked
  	 	{
  	 	 JBtnCnc_actionPerformed(e);
  	 	}
  	 	else if(obj==(Object)JBtnHlp)//Help button clicked
  	 	{
	 	 JBtnHlp_actionPerformed(e);
  	 	}
	}

	/**
	 * The radio and checkbox choices are written back before the password is checked, so they are
	 * stored even if the password is later rejected and the dialog closes; the caller can tell the
	 * two outcomes apart by pchNewPwd[0] being null.
	 */
	private void JBtnOK_actionPerformed(ActionEvent e)
    {
		Dialog dlg=null;
		boolean done = false;
		if ((pnEnVerEnLvl != null)&&
			(pnEnVerEnLvl.length >= 3))
		{
			// update parameters list
			if (JRBtnEncV3.isSelected()) pnEnVerEnLvl[0] = 0;
			else if (JRBtnEncV1.isSelected()) pnEnVerEnLvl[0] = 1;
			else pnEnVerEnLvl[0] = 0;
			if (JRBtnLowEncr.isSelected()) pnEnVerEnLvl[1] = 0;
			else if (JRBtnMedEncr.isSelected()) pnEnVerEnLvl[1] = 1;
			else if (JRBtnHigEncr.isSelected()) pnEnVerEnLvl[1] = 2;
			else pnEnVerEnLvl[1] = 1;
			// When the checkbox is disabled (0x100 clear), bit 1 is forced on whatever its current
			// state; when enabled, bit 1 follows the checkbox.
			if ((pnEnVerEnLvl[2]&0x100) != 0)
			{
				if (JCkBxPrKyEdCe.isSelected()) pnEnVerEnLvl[2] |= 1;
				else pnEnVerEnLvl[2] &= ~1;
			}
			else
				pnEnVerEnLvl[2] |= 1;
			// Only the internally allocated array is mirrored into pnEnVerEnLvl_Org.
			if (pnEnVerEnLvl_Org != null)
			{
				for (int i = 0; i < Math.min(pnEnVerEnLvl_Org.length,pnEnVerEnLvl.length); i++)
					(pnEnVerEnLvl_Org[i]) = (pnEnVerEnLvl[i]);
			}
		}
		// store password characters
		if (pchNewPwd != null)
		{
			pchNewPwd[0] = null;
			char[] pchBuf1 = this.JTextField1.getPassword();
			char[] pchBuf2 = this.JTextField2.getPassword();
			// Both entries must be 3 to 128 characters; a too-short entry wins over a too-long
			// one, giving error kind 3, otherwise kind 2. For example "ab" and "abcdef" give kind
			// 3.
			if ((pchBuf1.length < 3)||
				(pchBuf2.length < 3)||
				(pchBuf1.length > 128)||
				(pchBuf2.length > 128))
			{
				int nErrKind = 2;
				if ((pchBuf1.length < 3)||
					(pchBuf2.length < 3))
					nErrKind = 3;
				// A true result means the user asked to repeat, so both fields are cleared and the
				// dialog stays open; otherwise it closes with no password.
				if (!showPwdNotOkBox(nErrKind))
				{
					done = true;
					pchNewPwd[0] = null;
				}
				else
				{
					this.JTextField1.setText("");
					this.JTextField2.setText("");
					this.JTextField1.requestFocus();
				}
			}
			else if (comparePwds(pchBuf1,pchBuf2))
			{
				done = true;
				// Matching entries of valid length, such as "abc" and "abc", are copied into a new
				// array of the same length that becomes pchNewPwd[0].
				char[] pch = new char[pchBuf1.length];
    			for (int i = 0; i < pchBuf1.length; i++)
    				pch[i] = pchBuf1[i];
				pchNewPwd[0] = pch;
			}
			else
			{
				if (!showPwdNotOkBox(1))
				{
					done = true;
					pchNewPwd[0] = null;
				}
				else
				{
					this.JTextField1.setText("");
					this.JTextField2.setText("");
					this.JTextField1.requestFocus();
				}
			}
		}
		else
		{
    		// Reached only when pchNewPwd is null; it shows message 480 through MsgShowDlg and
    		// then closes the dialog.
    		Object objMsgA[][]=new Object[1][];
    		String strMsguLngA[][]=new String[1][];
    		int[] nMsgTypeOptA=new int[1];nMsgTypeOptA[0]=0;
    		int nA[]=new int[1];nA[0]=-1;
    		try
    		{
    	     if (claFSwiTo.getUserDialogMessageObj(480,null,objMsgA,strMsguLngA,nMsgTypeOptA))
     		 //Can be used strMsgLngA (from objMsgA[0]) for language
     		 {
      		  dlg=(Dialog)new MsgShowDlg(
          	   					fParentFrame, claFSwiTo,"Security Man. - New password error",
          	   					objMsgA[0],true,strMsguLngA[0],nMsgTypeOptA[0],nA);
          	  ((Dialog) dlg).setModal(true);                                              
              ((Dialog) dlg).setVisible(true);
     		 }
	    	}
	    	catch (Exception ex) {System.out.println("K12ParamDlg: MsgShowDlg exception1 = " + ex.toString() + ".");}
			done = true;
		}
		if (done)
    		closeK12ParamDlgWindow(e);
    }

    /**
     * Cancel only hides the dialog, so pnEnVerEnLvl keeps its preset values and pchNewPwd[0] stays
     * null.
     */
    void JBtnCnc_actionPerformed(ActionEvent e)
    {
    	closeK12ParamDlgWindow(e);
    }

    void JBtnHlp_actionPerformed(ActionEvent e)
    {
      claFSwiTo.startBrowserAndShowHelp(76);
    }

    /**
     * Error kind 1 (mismatch) maps to message 183, kind 2 (too long) to 184, any other kind to
     * 185. Returns true only when MsgShowDlg leaves 1 in nA[0]; if the message lookup fails or
     * throws, nA[0] stays -1 and the result is false.
     */
    private boolean showPwdNotOkBox(int nKind)
    {
    	Dialog dlg=null;
		Object objMsgA[][]=new Object[1][];
		String strMsguLngA[][]=new String[1][];
		int[] nMsgTypeOptA=new int[1];nMsgTypeOptA[0]=0;
		int nA[]=new int[1];nA[0]=-1;
    	int nMsg = 185;
    	if (nKind == 1)
    		nMsg = 183;
    	else if (nKind == 2)
    		nMsg = 184;
    	try
    	{
         if (claFSwiTo.getUserDialogMessageObj(nMsg,null,objMsgA,strMsguLngA,nMsgTypeOptA))
     	 //Can be used strMsgLngA (from objMsgA[0]) for language
     	 {
  		  dlg=(Dialog)new MsgShowDlg(
      	   					fParentFrame,claFSwiTo,"Password Error",
      	   					objMsgA[0],true,strMsguLngA[0],nMsgTypeOptA[0],nA);
      	  ((Dialog)dlg).setModal(true);                                              
          ((Dialog)dlg).setVisible(true);
     	 }
    	}
    	catch (Exception ex) {System.out.println("K12ParamDlg: MsgShowDlg exception2 = " + ex.toString() + ".");}
    	if (nA[0] == 1) // repeat  
    		return true;
    	else
    		return false;
    }

    /**
     * Compares lengths first, then each character in order, returning false at the first
     * difference.
     */
    private boolean comparePwds(char[] pchBuf1, char[] pchBuf2)
    {
    	if (pchBuf1.length != pchBuf2.length)
    		return false;
    	for (int i = 0; i < pchBuf1.length; i++)
    	{
    		if (pchBuf1[i] != pchBuf2[i])
    			return false;
    	}
    	return true;
    }

	/**
	 * Only the registered controls reach this listener, but the source check still limits focus
	 * handling to them.
	 */
	public void keyPressed(KeyEvent ke)
	{
		Object obj=ke.getSource();
		if (
			(obj==(Object)JRBtnEncV3)||
			(obj==(Object)JRBtnEncV1)||
  	 		(obj==(Object)JRBtnLowEncr)||
  	 		(obj==(Object)JRBtnMedEncr)||
  	 		(obj==(Object)JRBtnHigEncr)||
  	 		(obj==(Object)JTextField1)||
  	 		(obj==(Object)JTextField2)||
  	 		(obj==(Object)JBtnOK)||
  	 		(obj==(Object)JBtnCnc)||
  	 		(obj==(Object)JBtnHlp))
  	 	{
  	 		JButton_keyPressed(ke);
  	 	}
	}

	public void keyReleased(KeyEvent ke)
	{
		JButton_keyReleased(ke);
	}

	public void keyTyped(KeyEvent ke)
	{
	    // Every typed key reports the event time to claFSwiTo, as mouse actions and window closing
	    // do.
	    claFSwiTo.m_add_event_time_now(true);
	}

	private void JButton_keyPressed(KeyEvent ke)
	{
		Object obj=ke.getSource();
    	int nKeyCode=ke.getKeyCode();
    	// Enter is only recorded here and acted on at key release; arrow keys move focus along a
    	// fixed order: version buttons, level buttons, password fields, then OK, Cancel and Help.
    	if(nKeyCode==KeyEvent.VK_ENTER)
    	{
    	 // remember Enter pressed in a password field, handled on key release
    	 if (obj==(Object)JTextField1) nBtnPressCtrl = 1;
    	 else if (obj==(Object)JTextField2) nBtnPressCtrl = 2;
    	}
    	else if(obj==(Object)JRBtnEncV3)
    	{
    	 if (nKeyCode==KeyEvent.VK_DOWN) JRBtnEncV1.requestFocus();
    	}
    	else if(obj==(Object)JRBtnEncV1)
    	{
    	 if (nKeyCode==KeyEvent.VK_DOWN) JRBtnLowEncr.requestFocus();
    	 else if (nKeyCode==KeyEvent.VK_UP) JRBtnEncV3.requestFocus();
    	}
    	else if(obj==(Object)JRBtnLowEncr)
    	{
    	 if (nKeyCode==KeyEvent.VK_DOWN) JRBtnMedEncr.requestFocus();
    	 else if (nKeyCode==KeyEvent.VK_UP) JRBtnEncV1.requestFocus();
    	}
    	else if(obj==(Object)JRBtnMedEncr)
    	{
    	 if (nKeyCode==KeyEvent.VK_DOWN) JRBtnHigEncr.requestFocus();
    	 else if (nKeyCode==KeyEvent.VK_UP) JRBtnLowEncr.requestFocus();
    	}
    	else if(obj==(Object)JRBtnHigEncr)
    	{
    	 if (nKeyCode==KeyEvent.VK_DOWN) JTextField1.requestFocus();
    	 else if (nKeyCode==KeyEvent.VK_UP) JRBtnMedEncr.requestFocus();
    	}
    	else if (obj==(Object)JTextField1)
    	{
    	 if (nKeyCode==KeyEvent.VK_DOWN) JTextField2.requestFocus();
    	 else if (nKeyCode==KeyEvent.VK_UP) JRBtnHigEncr.requestFocus();
    	}
    	else if (obj==(Object)JTextField2)
    	{
    	 if (nKeyCode==KeyEvent.VK_DOWN) JBtnOK.requestFocus();
    	 else if (nKeyCode==KeyEvent.VK_UP) JTextField1.requestFocus();
    	}
    	else if (obj==(Object)JBtnOK)
    	{
    	 if (nKeyCode==KeyEvent.VK_RIGHT) JBtnCnc.requestFocus();
    	 else if (nKeyCode==KeyEvent.VK_UP) JTextField2.requestFocus();
    	}
    	else if (obj==(Object)JBtnCnc)
    	{
    	 if (nKeyCode==KeyEvent.VK_LEFT) JBtnOK.requestFocus();
    	 else if (nKeyCode==KeyEvent.VK_RIGHT) JBtnHlp.requestFocus();
    	}
    	else if (obj==(Object)JBtnHlp)
    	{
    	 if (nKeyCode==KeyEvent.VK_LEFT) JBtnCnc.requestFocus();
    	 else if (nKeyCode==KeyEvent.VK_UP) JRBtnHigEncr.requestFocus();
    	}
	}
	/**
	 * Holds 1 or 2 when Enter was pressed in the first or second password field; it is reset to 0
	 * at the end of every key release.
	 */
	private int nBtnPressCtrl = 0;
	private void JButton_keyReleased(KeyEvent ke)
	{
		Object obj=ke.getSource();
    	int nKeyCode=ke.getKeyCode();
    	// Escape anywhere among the registered controls acts like Cancel.
    	if (nKeyCode==KeyEvent.VK_ESCAPE)
    	{
    		JBtnCnc_actionPerformed(new ActionEvent(ke.getSource(),ActionEvent.ACTION_PERFORMED,ke.toString()));
    	}
     	else if(nKeyCode==KeyEvent.VK_ENTER)
    	{
     		if (obj==(Object)JRBtnEncV3)
     			JRBtnEncV3.setSelected(true);
     		else if (obj==(Object)JRBtnEncV1)
     			JRBtnEncV1.setSelected(true);
     		else if (obj==(Object)JRBtnLowEncr)
     			JRBtnLowEncr.setSelected(true);
     		else if (obj==(Object)JRBtnMedEncr)
     			JRBtnMedEncr.setSelected(true);
     		else if (obj==(Object)JRBtnHigEncr)
     			JRBtnHigEncr.setSelected(true);
     		else if (obj==(Object)JTextField1)
     		{
     			// Focus moves on only when the Enter press was seen in this same field, so a
     			// release whose press landed on another control does nothing.
     			if (nBtnPressCtrl == 1)
     			{
     				nBtnPressCtrl = 0;
     				this.JTextField2.requestFocus();
     			}
     		}
     		else if (obj==(Object)JTextField2)
     		{
     			if (nBtnPressCtrl == 2)
     			{
     				nBtnPressCtrl = 0;
     				this.JBtnOK.requestFocus();
     			}
     		}
     		else
     		{
     			// Enter on a button runs that button's action on release, and the event is
     			// consumed.
     			ActionEvent ae = new ActionEvent(ke.getSource(),ActionEvent.ACTION_PERFORMED,ke.toString());
     			if (obj==(Object)JBtnOK)//OK button clicked
     				JBtnOK_actionPerformed(ae);
    	 		else if (obj==(Object)JBtnCnc)//Cancel button clicked
    	 			JBtnCnc_actionPerformed(ae);
    	 		else if (obj==(Object)JBtnHlp)//Help button clicked
    	 			JBtnHlp_actionPerformed(ae);
    			ke.consume();
     		}
    	}
     	nBtnPressCtrl = 0;
	}
	
    /**
     * Returns -45 when FileStrFullName is null, -1 when the user does not confirm a mismatching
     * extension, -2 when a new file cannot be created, -3 on a SecurityException, and 0 otherwise
     * with the full path in FileStrFullName[0].
     */
    public static int checkExportFile(Frame fParentFrame,SwitchTo claFSwiTo,
    	String strDir,String strFileNameExt,String[] FileStrFullName,
    	int nCodingFormat,int nVerLvl)
    {
    	Dialog dlg=null;
	    boolean bOk=false;
	    int n=0,nChkedMsg=275;
   	    String strFileExt=null;
   	    String strFileNm=null;
	    if (FileStrFullName==null)
	    	return -45;
	    StringBuffer strFileNameExtension=new StringBuffer(strFileNameExt);
	 	// Searches backwards for the last dot; a dot at index 0 is not counted, so ".pfx" is
	 	// treated as a name without extension.
	 	for (n=strFileNameExt.length()-1;n>0;n--)
	 	{
	 		if (strFileNameExt.charAt(n) == '.')
	 			break;
	 	}
	 	if (n > 0)
	 	{
	 		// A dot followed by at least one character is checked as an extension,
	 		// case-insensitively. For example "cert.p12" with format 5 and nVerLvl 0 gets ".p12",
	 		// which is the other PKCS12 extension, so nChkedMsg becomes 274.
	 		if (n+1 < strFileNameExt.length())
	 		{
	 			strFileExt = strFileNameExt.substring(n);
	 			switch (nCodingFormat)
	 			{
	 			// Formats 5 and 6 expect .pfx for nVerLvl 0 and .p12 for nVerLvl 1; any other
	 			// nVerLvl leaves bOk false with message 275.
	 			case 5:
	 			case 6:
	 				if (nVerLvl == 0)
	 				{
	 					if (strFileExt.equalsIgnoreCase(".PFX"))
	 						bOk = true;
	 					else if (strFileExt.equalsIgnoreCase(".P12")) nChkedMsg = 274;
	 				}
	 				else if (nVerLvl == 1)
	 				{
	 					if (strFileExt.equalsIgnoreCase(".P12"))
	 						bOk = true;
	 					else if (strFileExt.equalsIgnoreCase(".PFX")) nChkedMsg = 274;
	 				}
	 				break;
								case 2:
	 				if (strFileExt.equalsIgnoreCase(".B64")) bOk = true;
	 				break;
								case 3:
	 				if (strFileExt.equalsIgnoreCase(".P7C"))
	 					bOk = true;
	 				else
	 				{
	 					if (strFileExt.equalsIgnoreCase(".P7B")) nChkedMsg = 274;
	 				}
	 				break;
								case 4:
	 				if (strFileExt.equalsIgnoreCase(".P7B"))
	 					bOk = true;
	 				else
	 				{
	 					if (strFileExt.equalsIgnoreCase(".B64")) nChkedMsg = 274;
	 				}
	 				break;
								// Every other format code accepts .der, .cer or .crt.
								default:
				 	if ((strFileExt.equalsIgnoreCase(".DER")) ||
					 	(strFileExt.equalsIgnoreCase(".CER")) ||
			 			(strFileExt.equalsIgnoreCase(".CRT"))) bOk = true;
	 					break;
	 			}
			 	// A mismatch shows message nChkedMsg with the file name as parameter; only an
			 	// answer of 1 keeps the name unchanged, and any exception counts as a refusal.
			 	if (!bOk)
			 	{
	    			Object objMsgA[][]=new Object[1][];
	    			String strMsguLngA[][]=new String[1][];
	    			int[] nMsgTypeOptA=new int[1];nMsgTypeOptA[0]=0;
	    			int nA[]=new int[1];nA[0]=-1;
					String strNm=new String(strFileNameExt);
					String[] strL=new String[1];strL[0]=strNm;
    				try
    				{
    		         if (claFSwiTo.getUserDialogMessageObj(nChkedMsg,strL,objMsgA,strMsguLngA,nMsgTypeOptA))
    		 		 //Can be used strMsgLngA (from objMsgA[0]) for language
    		 		 {
    		  		  dlg=(Dialog)new MsgShowDlg(
    		      	   					fParentFrame,claFSwiTo,"Security Manager - Export certificate",
    		      	   					objMsgA[0],true,strMsguLngA[0],nMsgTypeOptA[0],nA);
    		      	  ((Dialog)dlg).setModal(true);                                              
    		          ((Dialog)dlg).setVisible(true);
    			     }
	    			}
   					catch (Exception ex) {nA[0]=-1;}
   					if (nA[0] != 1)
	    		 		return -1;
	    		 	else
	    		 		bOk = true;
			 	}
			}
			else
			{
	 			// A trailing dot gets the extension without its own dot, so "cert." with format 2
	 			// becomes "cert.b64".
	 			switch (nCodingFormat)
	 			{
	 			case 5:
	 			case 6:
	 				if (nVerLvl == 0)
	 				{
	 					strFileNameExtension.append("pfx"); 	
	 				}
	 				else if (nVerLvl == 1)
	 				{
	 					strFileNameExtension.append("p12");
	 				}
	 				break;
								case 2:
	 					strFileNameExtension.append("b64");
	 				break;
								case 3:
	 					strFileNameExtension.append("p7c");
	 				break;
								case 4:
	 					strFileNameExtension.append("p7b");
	 				break;
								default:
	 					strFileNameExtension.append("der");
	 				break;
	 			}
	 			bOk = true;
			}
	 	}
	 	else
	 	{
			// A name without a dot gets a dotted extension, so "cert" with format 3 becomes
			// "cert.p7c"; formats 5 and 6 with an nVerLvl other than 0 or 1 get none.
			switch (nCodingFormat)
			{
			case 5:
			case 6:
				if (nVerLvl == 0)
				{
					strFileNameExtension.append(".pfx"); 	
				}
				else if (nVerLvl == 1)
				{
					strFileNameExtension.append(".p12");
				}
				break;
						case 2:
					strFileNameExtension.append(".b64");
				break;
						case 3:
					strFileNameExtension.append(".p7c");
				break;
						case 4:
					strFileNameExtension.append(".p7b");
				break;
						default:
					strFileNameExtension.append(".der");
				break;
			}
	 		bOk = true;
	 	}
	 	strFileNm =	new String(strFileNameExtension);
	 	try
	 	{
		 	File fLclF2Chk = new File(strDir,strFileNm);				// check for an existing file
			// An existing regular file is accepted as it is and its path returned.
			if (fLclF2Chk.isFile())
			{
				FileStrFullName[0] = fLclF2Chk.toString();
				return 0;
			}
			// A missing file is created empty by opening and closing a FileOutputStream; a path
			// that exists but is not a regular file skips this step and still has its path stored.
			if (!fLclF2Chk.exists())									// try to create file if not exists
			{
			   	try
			   	{
			   		FileOutputStream fos = new FileOutputStream(fLclF2Chk);
			   		if (fos != null) fos.close();
			   	}
			   	catch (IOException e)
			   	{
			   		return -2;
			   	}
			}
			FileStrFullName[0] = fLclF2Chk.toString();
	 	}
	 	catch (SecurityException e)
	 	{
	 		return -3;
	 	}
    	return 0;
    }
}
