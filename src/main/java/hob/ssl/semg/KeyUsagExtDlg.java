/*
 * Shows a modal Swing dialog where the user picks key usage and extended key usage flags for a
 * certificate. The flags are read from and written back to row 0 of a caller-owned int array as
 * two bit masks. The constructor keeps the caller's arrays and builds the layout, then
 * m_fill_kued_dlgscroller ticks, unticks, enables or disables each checkbox from that row
 * according to the algorithm code, the CA flag and the file-type bits. While the dialog is open,
 * Reset applies fixed defaults to enabled boxes, and the Enter, Escape and arrow keys drive the
 * buttons. OK runs getValuesAndCheckInput, which writes elements 5 and 6 back only if some key
 * usage bit remains set. Every closing path records a decision code in inrc_usrdecs[0] and hides
 * the dialog through m_closeKeyUsagExtDialog, so the caller reads both arrays once the modal show
 * returns.
 */
package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * One instance listens to itself: it is the ActionListener of the four buttons, the KeyListener of
 * every checkbox and button, and the WindowListener of the dialog. Each callback finds the
 * component involved by comparing the event source with the fields by identity.
 */
public class KeyUsagExtDlg extends JDialog implements
	ActionListener,
	WindowListener,
	KeyListener 
{
	/**
	 * Set on the first addNotify so that the frame insets are added to the size only once, even if
	 * addNotify runs again later.
	 */
	boolean	boc_framesizeadjusted=false;

	JLabel		JLblHeader=new JLabel();
	JPanel		JPnlHldScrl=new JPanel();
	JPanel		JPnlHldBtns=new JPanel();
	/**
	 * This label and JLblBtnDumRgt are spacers at both ends of the button row; their text colour
	 * is set to the dialog background, so they only take up room.
	 */
	JLabel		JLblBtnDumLft=new JLabel();
	JButton 		JButtonOK=new JButton();
	JButton 		JButtonReset=new JButton();
	JButton 		JButtonCancel=new JButton();
	JButton 		JButtonHelp=new JButton();
	JLabel		JLblBtnDumRgt=new JLabel();
	/**
	 * Stays null until m_fill_kued_dlgscroller creates it; setVisible and addNotify test it to
	 * choose between OK and Cancel for the initial focus.
	 */
	JScrollPane	JScrlPaneKUED=null;

	JPanel		JPnlKUED=new JPanel();
	JPanel		JPnlKeyUsage=new JPanel();
	
	/**
	 * The seven key usage boxes map to bits of inrrc_ivalues[0][5]: DigSignat 0x80000000,
	 * NonRepudn 0x40000000, KeyEnciph 0x20000000, DatEnciph 0x10000000, KeyAgreem 0x08000000,
	 * Cert_Sign 0x04000000, Crvl_Sign 0x02000000.
	 */
	JCheckBox		JCB_KeyUsg_DigSignat=new JCheckBox();
	JCheckBox		JCB_KeyUsg_KeyEnciph=new JCheckBox();
	JCheckBox		JCB_KeyUsg_DatEnciph=new JCheckBox();
	JCheckBox		JCB_KeyUsq_KeyAgreem=new JCheckBox();
	JCheckBox		JCB_KeyUsg_Cert_Sign=new JCheckBox();
	JCheckBox		JCB_KeyUsg_NonRepudn=new JCheckBox();
	JCheckBox		JCB_KeyUsg_Crvl_Sign=new JCheckBox();
	
	JLabel		JLblNoCheckTxt=new JLabel();

	JPanel		JPnlExtKeyUsg=new JPanel();
	/**
	 * The twelve extended boxes map to bits of inrrc_ivalues[0][6], from ServerAuth 0x0001 up to
	 * IPsecUser 0x0040 and then TimeStamp 0x0080, OcspSign 0x0100, DVCS 0x0200, EAPoverPPP 0x1000
	 * and EAPoverLAN 0x2000; bits 0x0400 and 0x0800 have no box.
	 */
	JCheckBox		JCB_ExtKyUs_ServerAuth=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_ClientAuth=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_CodeSign=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_EmailProt=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_IPsecEndsys=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_IPsecTunnel=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_IPsecUser=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_TimeStamp=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_OcspSign=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_DVCS=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_EAPoverPPP=new JCheckBox();
	JCheckBox		JCB_ExtKyUs_EAPoverLAN=new JCheckBox();
	
	JLabel		JLblNotCriticalTxt=new JLabel();
	
	/**
	 * Built in the constructor rather than here, because its highlight colour comes from
	 * dsc_etchedborder2 as applied to this dialog.
	 */
	private	EtchedBorder	dsc_etchedborder1;
	private	EtchedBorder	dsc_etchedborder2=new EtchedBorder();
	private	BevelBorder	dsc_bevelborderrsd=new BevelBorder(BevelBorder.RAISED);
	
	/**
	 * Both titled borders draw over dsc_etchedborder1, so the two groups share one frame style.
	 */
	private	TitledBorder	dsc_titbordkeyusage;
	private	TitledBorder	dsc_titbordextkeyusg;

	protected	Frame	    	dsc_fparentframe;	
	private	SwitchTo		dsc_cla_fswito;
	
	/**
	 * Compared only with 0, in the presets for the Certificate Signing box.
	 */
	private   int	 inc_certtyp;
	private   int	 inc_filetyp;
	/**
	 * Derived from inc_filetyp through CmFileDesc.getFdFileType. Bits 0x10, 0x20 and 0x40 are
	 * counted to choose the title, and bit 0x40 also decides whether the IPsec boxes can be used.
	 */
	private   int	 inc_cmtype;
	
	/**
	 * Taken from inrrc_ivalues[0][1]. The values 0, 1 and 2 each select a preset and reset branch;
	 * any other value leaves every key usage box disabled.
	 */
	private   int	 inc_pubalg;
	/**
	 * Taken from inrrc_ivalues[0][4]; when nonzero, the presets tick Certificate Signing.
	 */
	private	int	 inc_act_ca;
	/**
	 * Held by reference: the dialog reads row 0 at indices 1, 4, 5 and 6, and the OK path writes
	 * indices 5 and 6 back into the caller's array.
	 */
	private	int	 inrrc_ivalues[][];
	/**
	 * Result slot: element 0 becomes 1 for OK, 0 for Cancel or Escape, and -1 for closing the
	 * window; it may be null, and then nothing is recorded.
	 */
	private   int	 inrc_usrdecs[];

	/**
	 * Requires inrrc_ivalues to have a row 0 with at least seven elements and dsc_cla_fswito to be
	 * non-null, because icons, event times, help and message conversion all go through it. The
	 * whole UI is built and preset here, so showing the dialog needs only setVisible(true).
	 */
	public KeyUsagExtDlg(Frame		dsc_fparentframe,
				  SwitchTo	    dsc_cla_fswito,
				  int		inc_certtyp_w,
				  int		inc_filetyp_w,
				  int		inrrc_ivalues_w[][],
				  int		inrc_usrdecs_w[] ) 
	{
		/* "super" bezieht sich auf JDialog und hiermit wird das
		   Elternobjekt bekannt - "Frame" muss nicht initialisiert sein und
		   kann null sein - notwendig fue korrekte Positionierung des Dialogs!
		*/
		super(dsc_fparentframe);
		
		this.dsc_fparentframe=dsc_fparentframe;

		this.dsc_cla_fswito=dsc_cla_fswito;
		
		// The references are stored, not copied, so the values written by getValuesAndCheckInput
		// reach the caller directly.
		inrrc_ivalues=inrrc_ivalues_w;
		inrc_usrdecs=inrc_usrdecs_w;

		inc_certtyp=inc_certtyp_w;
		inc_filetyp=inc_filetyp_w;
		inc_cmtype=CmFileDesc.getFdFileType(inc_filetyp);

		inc_pubalg    =inrrc_ivalues[0][1];
		inc_act_ca    =inrrc_ivalues[0][4];

		/* Zertifikatstyp-Bits im Dateityp zaehlen */
		int	inc_certtype_count=0;
		// Counts how many of the three type bits are set; for example inc_cmtype 0x50 gives 2,
		// while 0x0F gives 0 and selects the unknown-type title below.
		if((inc_cmtype & 0x10) != 0)
		{
			inc_certtype_count++;
		}
		if((inc_cmtype & 0x20) != 0)
		{
			inc_certtype_count++;
		}
		if((inc_cmtype & 0x40) != 0)
		{
			inc_certtype_count++;
		}

		setTitle("Set certificate extensions parameter");

		// The count serves only this title choice; any nonzero count keeps the plain title set
		// just above.
		if(inc_certtype_count == 0)
		{
			setTitle("Set certificate extensions parameter (unknown certificate type)");
		}

		/* erlaubt: Dlg mit verschiedenen Groessen			*/
		setResizable(true);
		/* kein Wechsel zum anderen Fenster bis Dialog geschlossen ist */
		setModal(true);
		/* damit addNotify() richtig ausgefuehrt wird */
		setVisible(false);

		// Default-Fenstergroesse
		setSize(540, (((SwitchTo.getScreenWidthOrHeight(false) - 180) * 7) >>> 3) + 54);
		
		// A lowered etched border that uses the default highlight of dsc_etchedborder2 and a fixed
		// dark grey shadow.
		dsc_etchedborder1=new EtchedBorder(EtchedBorder.LOWERED,
					       dsc_etchedborder2.getHighlightColor(this),
					       new Color(101, 101, 101));

		// One constraints object is filled again for every add. Reusing it is possible because
		// GridBagLayout keeps its own copy of the constraints when a component is added.
		GridBagConstraintsHOB	dsc_gbch=new GridBagConstraintsHOB();
		
		/* zusaetzlicher "gbl"-Layoutmanager */
		getContentPane().setLayout(new GridBagLayout());
		
		JLblHeader.setRequestFocusEnabled(false);
		JLblHeader.setText("Please specify the following items:");
		JLblHeader.setForeground(SystemColor.textText);
		JLblHeader.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		dsc_gbch.setGridBagConstrHOB(0,0, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(12,18,0,18), 10, 1);
		getContentPane().add(JLblHeader, dsc_gbch);

		// BorderLayout lets the scroll pane, placed at CENTER, fill the whole holder panel.
		JPnlHldScrl.setLayout(new BorderLayout());

		/* KUED-Panel mit Scroller aufbereiten */
		m_fill_kued_dlgscroller(dsc_gbch);

		// m_fill_kued_dlgscroller assigns JScrlPaneKUED before it returns, so in this flow the
		// pane is always added.
		if(JScrlPaneKUED != null)
		{
			JPnlHldScrl.add(JScrlPaneKUED, BorderLayout.CENTER);
		}
		dsc_gbch.setGridBagConstrHOB(0,1, 1, 1, 100.0D, 100.0D, 10, 1, new Insets(8,18,0,18), 0, 0);
		getContentPane().add(JPnlHldScrl, dsc_gbch);
		
		JPnlHldBtns.setLayout(new GridBagLayout());
		
		JLblBtnDumLft.setRequestFocusEnabled(false);
		// Giving the label the background colour as its text colour keeps it invisible while it
		// still affects the layout.
		JLblBtnDumLft.setForeground(getBackground());
		dsc_gbch.setGridBagConstrHOB(0,0, 1, 1, 10.0D, 10.0D, 17, 2, new Insets(1,0,1,2), 2, 0);
		JPnlHldBtns.add(JLblBtnDumLft, dsc_gbch);
		
		JButtonOK.setHorizontalTextPosition(SwingConstants.CENTER);
		JButtonOK.setText("OK");
		JButtonOK.setActionCommand("OK");
		JButtonOK.setBorder(dsc_bevelborderrsd);
		// Keyboard mnemonic; Reset, Cancel and Help get R, C and H the same way.
		JButtonOK.setMnemonic((int)'O');
		JButtonOK.setForeground(SystemColor.textText);
		JButtonOK.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		dsc_gbch.setGridBagConstrHOB(1,0, 1, 1, 10.0D, 10.0D, 10, 0, new Insets(1,2,1,8), 50, 8);
		JPnlHldBtns.add(JButtonOK, dsc_gbch);

		JButtonReset.setHorizontalTextPosition(SwingConstants.CENTER);
		JButtonReset.setText("Reset");
		JButtonReset.setActionCommand("Reset");
		JButtonReset.setBorder(dsc_bevelborderrsd);
		JButtonReset.setMnemonic((int)'R');
		JButtonReset.setForeground(SystemColor.textText);
		JButtonReset.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		dsc_gbch.setGridBagConstrHOB(2,0, 1, 1, 10.0D, 10.0D, 10, 0, new Insets(1,8,1,8), 50, 8);
		JPnlHldBtns.add(JButtonReset, dsc_gbch);
		
		JButtonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
		JButtonCancel.setText("Cancel");
		JButtonCancel.setActionCommand("Cancel");
		JButtonCancel.setBorder(dsc_bevelborderrsd);
		JButtonCancel.setMnemonic((int)'C');
		JButtonCancel.setForeground(SystemColor.textText);
		JButtonCancel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		dsc_gbch.setGridBagConstrHOB(3,0, 1, 1, 10.0D, 10.0D, 10, 0, new Insets(1,8,1,8), 50, 8);
		JPnlHldBtns.add(JButtonCancel, dsc_gbch);
		
		JButtonHelp.setHorizontalTextPosition(SwingConstants.CENTER);
		JButtonHelp.setText("Help");
		JButtonHelp.setActionCommand("Help");
		JButtonHelp.setBorder(dsc_bevelborderrsd);
		JButtonHelp.setMnemonic((int)'H');
		JButtonHelp.setForeground(SystemColor.textText);
		JButtonHelp.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		dsc_gbch.setGridBagConstrHOB(4,0, 1, 1, 10.0D, 10.0D, 10, 0, new Insets(1,8,1,2), 50, 8);
		JPnlHldBtns.add(JButtonHelp, dsc_gbch);
		
		JLblBtnDumRgt.setRequestFocusEnabled(false);
		JLblBtnDumRgt.setForeground(getBackground());
		dsc_gbch.setGridBagConstrHOB(5,0, 1, 1, 10.0D, 10.0D, 13, 2, new Insets(1,2,1,0), 2, 0);
		JPnlHldBtns.add(JLblBtnDumRgt, dsc_gbch);
		
		dsc_gbch.setGridBagConstrHOB(0,2, 1, 1, 1.0D, 0.0D, 15, 2, new Insets(8,18,12,18), 10, 2);
		getContentPane().add(JPnlHldBtns, dsc_gbch);

		/* als zusaetzliche Kontraststufe zum Rand benoetigt */
		JCB_KeyUsg_DigSignat.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		// Every checkbox gets the same five SwitchTo icons, by index, for the disabled-selected,
		// disabled, selected, normal and pressed states. A box that is preset and locked therefore
		// looks different from one the user can still change.
		JCB_KeyUsg_DigSignat.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_KeyUsg_DigSignat.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_KeyUsg_DigSignat.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_KeyUsg_DigSignat.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_KeyUsg_NonRepudn.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_KeyUsg_NonRepudn.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_KeyUsg_NonRepudn.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_KeyUsg_NonRepudn.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_KeyUsg_NonRepudn.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_KeyUsg_KeyEnciph.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_KeyUsg_KeyEnciph.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_KeyUsg_KeyEnciph.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_KeyUsg_KeyEnciph.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_KeyUsg_KeyEnciph.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_KeyUsg_DatEnciph.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_KeyUsg_DatEnciph.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_KeyUsg_DatEnciph.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_KeyUsg_DatEnciph.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_KeyUsg_DatEnciph.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_KeyUsq_KeyAgreem.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_KeyUsq_KeyAgreem.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_KeyUsq_KeyAgreem.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_KeyUsq_KeyAgreem.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_KeyUsq_KeyAgreem.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_KeyUsg_Cert_Sign.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_KeyUsg_Cert_Sign.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_KeyUsg_Cert_Sign.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_KeyUsg_Cert_Sign.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_KeyUsg_Cert_Sign.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_KeyUsg_Crvl_Sign.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_KeyUsg_Crvl_Sign.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_KeyUsg_Crvl_Sign.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_KeyUsg_Crvl_Sign.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_KeyUsg_Crvl_Sign.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		// The extended key usage boxes repeat the same five-icon setup as the key usage boxes
		// above.
		JCB_ExtKyUs_ServerAuth.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_ServerAuth.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_ServerAuth.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_ServerAuth.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_ServerAuth.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_ClientAuth.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_ClientAuth.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_ClientAuth.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_ClientAuth.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_ClientAuth.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_CodeSign.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_CodeSign.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_CodeSign.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_CodeSign.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_CodeSign.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_EmailProt.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_EmailProt.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_EmailProt.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_EmailProt.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_EmailProt.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_IPsecEndsys.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_IPsecEndsys.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_IPsecEndsys.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_IPsecEndsys.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_IPsecEndsys.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_IPsecTunnel.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_IPsecTunnel.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_IPsecTunnel.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_IPsecTunnel.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_IPsecTunnel.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_IPsecUser.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_IPsecUser.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_IPsecUser.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_IPsecUser.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_IPsecUser.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_TimeStamp.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_TimeStamp.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_TimeStamp.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_TimeStamp.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_TimeStamp.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_OcspSign.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_OcspSign.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_OcspSign.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_OcspSign.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_OcspSign.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_DVCS.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_DVCS.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_DVCS.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_DVCS.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_DVCS.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_EAPoverPPP.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_EAPoverPPP.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_EAPoverPPP.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_EAPoverPPP.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_EAPoverPPP.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		JCB_ExtKyUs_EAPoverLAN.setDisabledSelectedIcon(dsc_cla_fswito.getHLSecuIcon(5));
		JCB_ExtKyUs_EAPoverLAN.setDisabledIcon(dsc_cla_fswito.getHLSecuIcon(4));
		JCB_ExtKyUs_EAPoverLAN.setSelectedIcon(dsc_cla_fswito.getHLSecuIcon(7));
		JCB_ExtKyUs_EAPoverLAN.setIcon(dsc_cla_fswito.getHLSecuIcon(6));
		JCB_ExtKyUs_EAPoverLAN.setPressedIcon(dsc_cla_fswito.getHLSecuIcon(8));

		/* Listeners aktivieren */
		addWindowListener(this);
		
		// Only the buttons get action listeners; the checkboxes toggle through normal Swing
		// handling and are read only when OK is pressed.
		JButtonOK.addActionListener(this);
		JButtonReset.addActionListener(this);
		JButtonCancel.addActionListener(this);
		JButtonHelp.addActionListener(this);

		// Key listeners on all checkboxes let keyReleased handle Escape and Enter wherever the
		// focus is inside the scroll area.
		JCB_KeyUsg_DigSignat.addKeyListener(this);
		JCB_KeyUsg_NonRepudn.addKeyListener(this);
		JCB_KeyUsg_KeyEnciph.addKeyListener(this);
		JCB_KeyUsg_DatEnciph.addKeyListener(this);
		JCB_KeyUsq_KeyAgreem.addKeyListener(this);
		JCB_KeyUsg_Cert_Sign.addKeyListener(this);
		JCB_KeyUsg_Crvl_Sign.addKeyListener(this);
		JCB_ExtKyUs_ServerAuth.addKeyListener(this);
		JCB_ExtKyUs_ClientAuth.addKeyListener(this);
		JCB_ExtKyUs_CodeSign.addKeyListener(this);
		JCB_ExtKyUs_EmailProt.addKeyListener(this);
		JCB_ExtKyUs_IPsecEndsys.addKeyListener(this);
		JCB_ExtKyUs_IPsecTunnel.addKeyListener(this);
		JCB_ExtKyUs_IPsecUser.addKeyListener(this);
		JCB_ExtKyUs_TimeStamp.addKeyListener(this);
		JCB_ExtKyUs_OcspSign.addKeyListener(this);
		JCB_ExtKyUs_DVCS.addKeyListener(this);
		JCB_ExtKyUs_EAPoverPPP.addKeyListener(this);
		JCB_ExtKyUs_EAPoverLAN.addKeyListener(this);

		// Button key listeners let Enter activate the focused button and let the arrow keys move
		// the focus along the button row.
		JButtonOK.addKeyListener(this);
		JButtonReset.addKeyListener(this);
		JButtonCancel.addKeyListener(this);
		JButtonHelp.addKeyListener(this);
	}

	public void setVisible(boolean visible) {
		// When the dialog is shown, it is centred on its parent's bounds. Example: with a parent
		// at (100, 50) of size 1000x800 and a dialog of 556x879, x = 100 + 444/2 = 322 and y = 50
		// + (-79)/2 = 50 - 39 = 11, because Java integer division truncates toward zero.
		if( visible )
		{
			/* Dialog ueber dem Elternfenster zentrieren */
			Rectangle	dsc_rparent=getParent().getBounds();
			Dimension	dsc_cdialog=getSize();
			setLocation(dsc_rparent.x + (dsc_rparent.width - dsc_cdialog.width) / 2,
						dsc_rparent.y + (dsc_rparent.height - dsc_cdialog.height) / 2);
		}

		// The focus is requested on both show and hide; m_closeKeyUsagExtDialog also comes through
		// here with false.
		if(JScrlPaneKUED != null)
		{
			JButtonOK.requestFocus();
		}
		else
		{
			JButtonCancel.requestFocus();
		}

		// Only now is the dialog shown or hidden; because the dialog is modal, showing it blocks
		// the caller until one of the closing paths hides it again.
		super.setVisible(visible);
	}

	/**
	 * Turns the size set in the constructor into the content size: the frame insets, known only
	 * once the native peer exists, are added to it once, and the dialog is then centred on the
	 * parent frame.
	 */
	public void addNotify()
	{
		// Read before super.addNotify so the value is the size requested in the constructor,
		// before the peer is created.
		Dimension	dsc_cdialog_size=getSize();
		super.addNotify();

		if(JScrlPaneKUED != null)
		{
			JButtonOK.requestFocus();
		}
		else
		{
			JButtonCancel.requestFocus();
		}
		
		if( boc_framesizeadjusted )
		{
			return;
		}
		
		// Set before the resize so that a later addNotify returns early and the insets are not
		// added twice.
		boc_framesizeadjusted=true;
		
		/* wird genau fuer "Menue" und "Rahmen" mit zusaetzlicher Groesse versorgt */
		Insets	dsc_cinsets=getInsets();
		// Example: a 540x841 request with insets of 30 at the top and 8 elsewhere becomes 540+16
		// by 841+38, that is 556x879.
		setSize(dsc_cinsets.left + dsc_cinsets.right + dsc_cdialog_size.width, 
					   dsc_cinsets.top + dsc_cinsets.bottom + dsc_cdialog_size.height);

		// Centred after the resize, so the position uses the final size.
		SwitchTo.centerCompToComp(this, dsc_fparentframe);
	}

	/**
	 * Builds the key usage panel and the extended key usage panel inside JPnlKUED, wraps JPnlKUED
	 * in the scroll pane, and then presets every checkbox from the stored bit words. It runs in
	 * the constructor before any listener is added, so the setSelected calls here trigger none of
	 * this dialog's handlers.
	 */
	private void m_fill_kued_dlgscroller(GridBagConstraintsHOB	dsc_cla_gbcht)
	{
		/* Abstand */
		int	inc_xlabl=20;
		
		JPnlKUED.setLayout(new GridBagLayout());
		JPnlKUED.setBorder(dsc_etchedborder2);

		dsc_titbordkeyusage=new TitledBorder(this.dsc_etchedborder1, " Key usage ",
						     TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
						     new java.awt.Font("Dialog", Font.BOLD, 12),
						     SystemColor.textText);
		
		JPnlKeyUsage.setRequestFocusEnabled(false);
		JPnlKeyUsage.setOpaque(false);
		JPnlKeyUsage.setBorder(dsc_titbordkeyusage);
		JPnlKeyUsage.setDoubleBuffered(false);
		JPnlKeyUsage.setLayout(new GridBagLayout());

		// Row counter: each checkbox takes the current row and then increments it, so the note
		// label ends up on row 7, below the seven boxes.
		int	inc_gbch_ygrd=0;
		
		JCB_KeyUsg_DigSignat.setText(" Digital Signature");
		JCB_KeyUsg_DigSignat.setActionCommand("Digital_Signature");
		JCB_KeyUsg_DigSignat.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlKeyUsage.add(JCB_KeyUsg_DigSignat, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_KeyUsg_KeyEnciph.setText(" Key Encipherment");
		JCB_KeyUsg_KeyEnciph.setActionCommand("Key_Encipherment");
		JCB_KeyUsg_KeyEnciph.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlKeyUsage.add(JCB_KeyUsg_KeyEnciph, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_KeyUsg_DatEnciph.setText(" Data Encipherment");
		JCB_KeyUsg_DatEnciph.setActionCommand("Data_Encipherment");		
		JCB_KeyUsg_DatEnciph.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlKeyUsage.add(JCB_KeyUsg_DatEnciph, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_KeyUsq_KeyAgreem.setText(" Key Agreement");
		JCB_KeyUsq_KeyAgreem.setActionCommand("Key_Agreement");
		JCB_KeyUsq_KeyAgreem.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlKeyUsage.add(JCB_KeyUsq_KeyAgreem, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_KeyUsg_Cert_Sign.setText(" Certificate Signing");
		JCB_KeyUsg_Cert_Sign.setActionCommand("Certificate_Signing");
		JCB_KeyUsg_Cert_Sign.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlKeyUsage.add(JCB_KeyUsg_Cert_Sign, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_KeyUsg_NonRepudn.setText(" Non-Repudiation");
		JCB_KeyUsg_NonRepudn.setActionCommand("Non_Repudiation");
		JCB_KeyUsg_NonRepudn.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlKeyUsage.add(JCB_KeyUsg_NonRepudn, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_KeyUsg_Crvl_Sign.setText(" CRL Signing");
		JCB_KeyUsg_Crvl_Sign.setActionCommand("CRL_Signing");		
		JCB_KeyUsg_Crvl_Sign.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlKeyUsage.add(JCB_KeyUsg_Crvl_Sign, dsc_cla_gbcht);
		inc_gbch_ygrd++;
		
		JLblNoCheckTxt.setRequestFocusEnabled(false);
		JLblNoCheckTxt.setText("The settings are not checked for plausibility !");
		JLblNoCheckTxt.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		// Slightly larger top and bottom insets separate this note from the checkbox list.
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(4,inc_xlabl + 2,4,inc_xlabl), 10, 1);
		JPnlKeyUsage.add(JLblNoCheckTxt, dsc_cla_gbcht);
		
		// The key usage group is placed on row 0 of JPnlKUED, and the extended group goes on row 1
		// below it.
		dsc_cla_gbcht.setGridBagConstrHOB(0,0, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(8,12,6,12), 10, 1);
		JPnlKUED.add(JPnlKeyUsage, dsc_cla_gbcht);

		dsc_titbordextkeyusg=new TitledBorder(this.dsc_etchedborder1, " Extended key usage ",
						      TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
						      new java.awt.Font("Dialog", Font.BOLD, 12),
						      SystemColor.textText);
		
		JPnlExtKeyUsg.setRequestFocusEnabled(false);
		JPnlExtKeyUsg.setOpaque(false);
		JPnlExtKeyUsg.setBorder(dsc_titbordextkeyusg);
		JPnlExtKeyUsg.setDoubleBuffered(false);
		JPnlExtKeyUsg.setLayout(new GridBagLayout());
		
		// The extended group has its own GridBagLayout, so its rows count from 0 again.
		inc_gbch_ygrd=0;			

		JCB_ExtKyUs_ServerAuth.setText(" Server Authentication");
		JCB_ExtKyUs_ServerAuth.setActionCommand("Server_Authentication");
		JCB_ExtKyUs_ServerAuth.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		// The first extended row uses a top inset of 4, where the rows after it use 3.
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(4,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_ServerAuth, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_ClientAuth.setText(" Client Authentication");
		JCB_ExtKyUs_ClientAuth.setActionCommand("Client_Authentication");
		JCB_ExtKyUs_ClientAuth.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_ClientAuth, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_CodeSign.setText(" Code Signing");
		JCB_ExtKyUs_CodeSign.setActionCommand("Code_Signing");		
		JCB_ExtKyUs_CodeSign.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_CodeSign, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_EmailProt.setText(" Secure Email");
		JCB_ExtKyUs_EmailProt.setActionCommand("Secure_Email");		
		JCB_ExtKyUs_EmailProt.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_EmailProt, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_IPsecEndsys.setText(" IPsec End System");
		JCB_ExtKyUs_IPsecEndsys.setActionCommand("IPsec_End_System");		
		JCB_ExtKyUs_IPsecEndsys.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_IPsecEndsys, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_IPsecTunnel.setText(" IPsec Tunnel");
		JCB_ExtKyUs_IPsecTunnel.setActionCommand("IPsec_Tunnel");		
		JCB_ExtKyUs_IPsecTunnel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_IPsecTunnel, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_IPsecUser.setText(" IPsec User");
		JCB_ExtKyUs_IPsecUser.setActionCommand("IPsec_User");		
		JCB_ExtKyUs_IPsecUser.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_IPsecUser, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_TimeStamp.setText(" Time Stamping");
		JCB_ExtKyUs_TimeStamp.setActionCommand("Time_Stamping");		
		JCB_ExtKyUs_TimeStamp.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_TimeStamp, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_OcspSign.setText(" OCSP Signing");
		JCB_ExtKyUs_OcspSign.setActionCommand("OCSP_Signing");		
		JCB_ExtKyUs_OcspSign.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_OcspSign, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_DVCS.setText(" Data Validation and Certification Server");
		JCB_ExtKyUs_DVCS.setActionCommand("Data_Validation_Certification_Server");		
		JCB_ExtKyUs_DVCS.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_DVCS, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_EAPoverPPP.setText(" EAP over PPP");
		JCB_ExtKyUs_EAPoverPPP.setActionCommand("EAP_over_PPP");		
		JCB_ExtKyUs_EAPoverPPP.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_EAPoverPPP, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JCB_ExtKyUs_EAPoverLAN.setText(" EAP over LAN");
		JCB_ExtKyUs_EAPoverLAN.setActionCommand("EAP_over_LAN");		
		JCB_ExtKyUs_EAPoverLAN.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));		
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(3,inc_xlabl,0,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JCB_ExtKyUs_EAPoverLAN, dsc_cla_gbcht);
		inc_gbch_ygrd++;

		JLblNotCriticalTxt.setRequestFocusEnabled(false);
		JLblNotCriticalTxt.setText("The extended key usage is not marked critical.");
		JLblNotCriticalTxt.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		dsc_cla_gbcht.setGridBagConstrHOB(0,inc_gbch_ygrd, 1, 1, 10.0D, 1.0D, 11, 2, new Insets(4,inc_xlabl + 2,4,inc_xlabl), 10, 1);
		JPnlExtKeyUsg.add(JLblNotCriticalTxt, dsc_cla_gbcht);
		
		dsc_cla_gbcht.setGridBagConstrHOB(0,1, 1, 1, 10.0D, 10.0D, 11, 2, new Insets(6,12,8,12), 10, 1);
		JPnlKUED.add(JPnlExtKeyUsg, dsc_cla_gbcht);

		// The scroll pane lets the nineteen boxes and two notes scroll when the dialog is shorter
		// than its content.
		JScrlPaneKUED=new JScrollPane(JPnlKUED);
		JScrlPaneKUED.setBorder(dsc_etchedborder2);
		// One arrow click on the vertical scroll bar moves 20 pixels instead of Swing's small
		// default.
		JScrlPaneKUED.getVerticalScrollBar().setUnitIncrement(20);

		/* Key Usage nach Public-Key-Algorithmus vorbelegen */
		switch (inc_pubalg) {
			// All boxes start unticked and enabled, so in branches that only call
			// setSelected(true), a clear bit leaves the box unticked. For algorithm 0, every key
			// usage box follows its bit in inrrc_ivalues[0][5], except Certificate Signing, which
			// is handled separately.
			case 0:
				if((inrrc_ivalues[0][5] & 0x80000000) != 0)
				{
					JCB_KeyUsg_DigSignat.setSelected(true);
				}

				if((inrrc_ivalues[0][5] & 0x20000000) != 0)
				{
					JCB_KeyUsg_KeyEnciph.setSelected(true);
				}

				if((inrrc_ivalues[0][5] & 0x10000000) != 0)
				{
					JCB_KeyUsg_DatEnciph.setSelected(true);
				}

				if((inrrc_ivalues[0][5] & 0x08000000) != 0)
				{
					JCB_KeyUsq_KeyAgreem.setSelected(true);
				}

				// With a nonzero CA flag, Certificate Signing is forced on and locked. Otherwise
				// it starts unticked; it stays usable and follows bit 0x04000000 only when
				// inc_certtyp is 0, and any other certificate type locks it unticked. Example:
				// with act_ca 0, certtyp 0 and a word of 0x84000000, the box is ticked and
				// enabled.
				if(inc_act_ca != 0)
				{
					JCB_KeyUsg_Cert_Sign.setSelected(true);
					JCB_KeyUsg_Cert_Sign.setEnabled(false);
				}
				else
				{
					JCB_KeyUsg_Cert_Sign.setSelected(false);
						
					if(inc_certtyp == 0)
					{
						JCB_KeyUsg_Cert_Sign.setEnabled(true);

						if((inrrc_ivalues[0][5] & 0x04000000) != 0)
						{
							JCB_KeyUsg_Cert_Sign.setSelected(true);
						}
					}
					else
					{
						JCB_KeyUsg_Cert_Sign.setEnabled(false);
					}
				}

				// Non-Repudiation and CRL Signing mirror their bits both ways and stay enabled.
				if((inrrc_ivalues[0][5] & 0x40000000) != 0)
				{
					JCB_KeyUsg_NonRepudn.setSelected(true);
				}
				else
				{
					JCB_KeyUsg_NonRepudn.setSelected(false);
				}

				if((inrrc_ivalues[0][5] & 0x02000000) != 0)
				{
					JCB_KeyUsg_Crvl_Sign.setSelected(true);
				}
				else
				{
					JCB_KeyUsg_Crvl_Sign.setSelected(false);
				}
				break;
			// For algorithm 1, only Key Agreement stays usable, and it is ticked whatever the
			// stored bits say; the other six boxes are locked unticked.
			case 1:
				JCB_KeyUsg_DigSignat.setSelected(false);
				JCB_KeyUsg_DigSignat.setEnabled(false);

				JCB_KeyUsg_KeyEnciph.setSelected(false);
				JCB_KeyUsg_KeyEnciph.setEnabled(false);

				JCB_KeyUsg_DatEnciph.setSelected(false);
				JCB_KeyUsg_DatEnciph.setEnabled(false);

				JCB_KeyUsq_KeyAgreem.setSelected(true);
				JCB_KeyUsq_KeyAgreem.setEnabled(true);
					
				JCB_KeyUsg_Cert_Sign.setSelected(false);
				JCB_KeyUsg_Cert_Sign.setEnabled(false);

				JCB_KeyUsg_NonRepudn.setSelected(false);
				JCB_KeyUsg_NonRepudn.setEnabled(false);

				JCB_KeyUsg_Crvl_Sign.setSelected(false);
				JCB_KeyUsg_Crvl_Sign.setEnabled(false);
				break;
			// For algorithm 2, Digital Signature follows its bit, while the two encipherment boxes
			// and Key Agreement are locked unticked.
			case 2:
				if((inrrc_ivalues[0][5] & 0x80000000) != 0)
				{
					JCB_KeyUsg_DigSignat.setSelected(true);
				}

				JCB_KeyUsg_KeyEnciph.setSelected(false);
				JCB_KeyUsg_KeyEnciph.setEnabled(false);

				JCB_KeyUsg_DatEnciph.setSelected(false);
				JCB_KeyUsg_DatEnciph.setEnabled(false);

				JCB_KeyUsq_KeyAgreem.setSelected(false);
				JCB_KeyUsq_KeyAgreem.setEnabled(false);

				// With a nonzero CA flag the box is ticked, and it is locked only when the stored
				// word already has bit 0x04000000; otherwise it stays enabled, so the user can
				// untick it.
				if(inc_act_ca != 0)
				{
					JCB_KeyUsg_Cert_Sign.setSelected(true);

					if((inrrc_ivalues[0][5] & 0x04000000) != 0)
					{
						JCB_KeyUsg_Cert_Sign.setEnabled(false);
					}
				}
				else
				{
					// Without the CA flag, certificate type 0 ticks the box whatever the stored
					// bit says and locks it when the bit is set. Any other type locks it unticked.
					// Example: with word 0x80000000 and certtyp 0, the box is ticked and enabled.
					JCB_KeyUsg_Cert_Sign.setSelected(false);
					JCB_KeyUsg_Cert_Sign.setEnabled(true);
					
					if(inc_certtyp == 0)
					{
						JCB_KeyUsg_Cert_Sign.setSelected(true);
						
						if((inrrc_ivalues[0][5] & 0x04000000) != 0)
						{
							JCB_KeyUsg_Cert_Sign.setEnabled(false);
						}
					}
					else
					{
						JCB_KeyUsg_Cert_Sign.setEnabled(false);
					}
				}

				if((inrrc_ivalues[0][5] & 0x40000000) != 0)
				{
					JCB_KeyUsg_NonRepudn.setSelected(true);
				}
				else
				{
					JCB_KeyUsg_NonRepudn.setSelected(false);
				}

				if((inrrc_ivalues[0][5] & 0x02000000) != 0)
				{
					JCB_KeyUsg_Crvl_Sign.setSelected(true);
				}
				else
				{
					JCB_KeyUsg_Crvl_Sign.setSelected(false);
				}
				break;
			// Unknown algorithm: all seven boxes are disabled while still unticked, so on OK they
			// clear their bits, and the word passes the zero check only through bits outside the
			// seven masks.
			default:
				JCB_KeyUsg_DigSignat.setEnabled(false);
				JCB_KeyUsg_KeyEnciph.setEnabled(false);
				JCB_KeyUsg_DatEnciph.setEnabled(false);
				JCB_KeyUsq_KeyAgreem.setEnabled(false);
				JCB_KeyUsg_Cert_Sign.setEnabled(false);
				JCB_KeyUsg_NonRepudn.setEnabled(false);
				JCB_KeyUsg_Crvl_Sign.setEnabled(false);
				break;
		}

		/* Extended Key Usage */
		if((inc_pubalg==0)||(inc_pubalg==2))
		{
			// Extended key usage is offered only for algorithms 0 and 2; each box is ticked when
			// its bit in inrrc_ivalues[0][6] is set.
			if((inrrc_ivalues[0][6] & 0x0001) != 0)
			{
				JCB_ExtKyUs_ServerAuth.setSelected(true);
			}
				
			if((inrrc_ivalues[0][6] & 0x0002) != 0)
			{
				JCB_ExtKyUs_ClientAuth.setSelected(true);
			}
				
			if((inrrc_ivalues[0][6] & 0x0004) != 0)
			{
				JCB_ExtKyUs_CodeSign.setSelected(true);
			}
				
			if((inrrc_ivalues[0][6] & 0x0008) != 0)
			{
				JCB_ExtKyUs_EmailProt.setSelected(true);
			}
				
			// The IPsec boxes need bit 0x40 of inc_cmtype. Without it they are locked unticked
			// even when their stored bits are set, so OK clears those bits.
			if((inc_cmtype & 0x40) == 0)
			{
				JCB_ExtKyUs_IPsecEndsys.setSelected(false);
				JCB_ExtKyUs_IPsecEndsys.setEnabled(false);
				JCB_ExtKyUs_IPsecTunnel.setSelected(false);
				JCB_ExtKyUs_IPsecTunnel.setEnabled(false);
				JCB_ExtKyUs_IPsecUser.setSelected(false);
				JCB_ExtKyUs_IPsecUser.setEnabled(false);
			}
			else
			{
				if((inrrc_ivalues[0][6] & 0x0010) != 0)
				{
					JCB_ExtKyUs_IPsecEndsys.setSelected(true);
				}

				if((inrrc_ivalues[0][6] & 0x0020) != 0)
				{
					JCB_ExtKyUs_IPsecTunnel.setSelected(true);
				}

				if((inrrc_ivalues[0][6] & 0x0040) != 0)
				{
					JCB_ExtKyUs_IPsecUser.setSelected(true);
				}
			}

			// Bits 0x0400 and 0x0800 are skipped here; no box reflects them, and
			// getValuesAndCheckInput leaves them as they were.
			if((inrrc_ivalues[0][6] & 0x0080) != 0)
			{
				JCB_ExtKyUs_TimeStamp.setSelected(true);
			}

			if((inrrc_ivalues[0][6] & 0x0100) != 0)
			{
				JCB_ExtKyUs_OcspSign.setSelected(true);
			}

			if((inrrc_ivalues[0][6] & 0x0200) != 0)
			{
				JCB_ExtKyUs_DVCS.setSelected(true);
			}

			if((inrrc_ivalues[0][6] & 0x1000) != 0)
			{
				JCB_ExtKyUs_EAPoverPPP.setSelected(true);
			}

			if((inrrc_ivalues[0][6] & 0x2000) != 0)
			{
				JCB_ExtKyUs_EAPoverLAN.setSelected(true);
			}
		}
		else
		{
			// For any other algorithm code, all twelve extended boxes are locked unticked, so OK
			// clears their twelve bits.
			JCB_ExtKyUs_ServerAuth.setSelected(false);
			JCB_ExtKyUs_ServerAuth.setEnabled(false);

			JCB_ExtKyUs_ClientAuth.setSelected(false);
			JCB_ExtKyUs_ClientAuth.setEnabled(false);

			JCB_ExtKyUs_CodeSign.setSelected(false);
			JCB_ExtKyUs_CodeSign.setEnabled(false);
				
			JCB_ExtKyUs_EmailProt.setSelected(false);
			JCB_ExtKyUs_EmailProt.setEnabled(false);
				
			JCB_ExtKyUs_IPsecEndsys.setSelected(false);
			JCB_ExtKyUs_IPsecEndsys.setEnabled(false);

			JCB_ExtKyUs_IPsecTunnel.setSelected(false);
			JCB_ExtKyUs_IPsecTunnel.setEnabled(false);

			JCB_ExtKyUs_IPsecUser.setSelected(false);
			JCB_ExtKyUs_IPsecUser.setEnabled(false);

			JCB_ExtKyUs_TimeStamp.setSelected(false);
			JCB_ExtKyUs_TimeStamp.setEnabled(false);

			JCB_ExtKyUs_OcspSign.setSelected(false);
			JCB_ExtKyUs_OcspSign.setEnabled(false);

			JCB_ExtKyUs_DVCS.setSelected(false);
			JCB_ExtKyUs_DVCS.setEnabled(false);

			JCB_ExtKyUs_EAPoverPPP.setSelected(false);
			JCB_ExtKyUs_EAPoverPPP.setEnabled(false);

			JCB_ExtKyUs_EAPoverLAN.setSelected(false);
			JCB_ExtKyUs_EAPoverLAN.setEnabled(false);
		}
	}

	public void windowClosing(WindowEvent dsc_windowevent) {
		// Only the dialog's own window events are handled; a JDialog's default close operation
		// also hides the window.
		if(dsc_windowevent.getSource() == this)
		{
			KeyUsagExtDlg_windowClosing(dsc_windowevent);
		}
	}
	
	/**
	 * These empty handlers exist only to complete the WindowListener interface.
	 */
	public void windowActivated(WindowEvent dsc_windowevent) 
	{
	}
	
	public void windowClosed(WindowEvent dsc_windowevent) {
	}
	
	public void windowDeactivated(WindowEvent dsc_windowevent) {
	}

	public void windowDeiconified(WindowEvent dsc_windowevent) {
	}
	
	public void windowIconified(WindowEvent dsc_windowevent) {
	}
	
	public void windowOpened(WindowEvent dsc_windowevent) {
	}
	
	/**
	 * Records -1, so the caller can tell closing by the window frame apart from Cancel (0) and OK
	 * (1); the value array is not written.
	 */
	private void KeyUsagExtDlg_windowClosing(WindowEvent dsc_windowevent) {
		if(inrc_usrdecs != null)
		{
			inrc_usrdecs[0] = -1;
		}
		
		m_closeKeyUsagExtDialog();
	}

	public void actionPerformed(ActionEvent dsc_actionevent)
	{
		// Every button action first records the event time on SwitchTo and is then dispatched by
		// comparing its source.
		dsc_cla_fswito.m_add_event_time_now(true);

		Object	dsc_aesource=dsc_actionevent.getSource();
		
		if(dsc_aesource == JButtonOK)
		{
			JButtonOK_actionPerformed(dsc_actionevent);
		}
		else if(dsc_aesource == JButtonReset)
		{
			JButtonReset_actionPerformed(dsc_actionevent);
		}
		else if(dsc_aesource == JButtonCancel)
		{
			JButtonCancel_actionPerformed(dsc_actionevent);
		}
		else if(dsc_aesource == JButtonHelp)
		{
			JButtonHelp_actionPerformed(dsc_actionevent);
		}
	}
	
	/**
	 * If validation fails, the dialog stays open and neither the value array nor inrc_usrdecs
	 * changes; the decision code is set only after both words have been written back.
	 */
	private void JButtonOK_actionPerformed(ActionEvent dsc_actionevent)
	{
		if(!getValuesAndCheckInput())
		{
			return;
		}

		if(inrc_usrdecs != null)
		{
			inrc_usrdecs[0] = 1;
		}

		m_closeKeyUsagExtDialog();
	}
	/**
	 * Applies fixed defaults that depend only on the algorithm code and the CA flag, not on the
	 * values the dialog opened with. Disabled boxes are skipped, so any box locked by
	 * m_fill_kued_dlgscroller keeps its preset state.
	 */
	private void JButtonReset_actionPerformed(ActionEvent dsc_actionevent)
	{
		switch (inc_pubalg) {
			// Algorithm 0 defaults: Digital Signature, both encipherment boxes and Key Agreement
			// on; Certificate Signing follows the CA flag; Non-Repudiation and CRL Signing off.
			case 0:
				if(JCB_KeyUsg_DigSignat.isEnabled())
				{
					JCB_KeyUsg_DigSignat.setSelected(true);
				}

				if(JCB_KeyUsg_KeyEnciph.isEnabled())
				{
					JCB_KeyUsg_KeyEnciph.setSelected(true);
				}

				if(JCB_KeyUsg_DatEnciph.isEnabled())
				{
					JCB_KeyUsg_DatEnciph.setSelected(true);
				}

				if(JCB_KeyUsq_KeyAgreem.isEnabled())
				{
					JCB_KeyUsq_KeyAgreem.setSelected(true);
				}

				if(JCB_KeyUsg_Cert_Sign.isEnabled())
				{
					if(inc_act_ca != 0)
					{
						JCB_KeyUsg_Cert_Sign.setSelected(true);
					}
					else
					{
						JCB_KeyUsg_Cert_Sign.setSelected(false);
					}
				}

				if(JCB_KeyUsg_NonRepudn.isEnabled())
				{
					JCB_KeyUsg_NonRepudn.setSelected(false);
				}

				if(JCB_KeyUsg_Crvl_Sign.isEnabled())
				{
					JCB_KeyUsg_Crvl_Sign.setSelected(false);
				}
				break;
			// Algorithm 1 defaults: only Key Agreement on; every other enabled box is turned off.
			case 1:
				if(JCB_KeyUsg_DigSignat.isEnabled())
				{
					JCB_KeyUsg_DigSignat.setSelected(false);
				}

				if(JCB_KeyUsg_KeyEnciph.isEnabled())
				{
					JCB_KeyUsg_KeyEnciph.setSelected(false);
				}

				if(JCB_KeyUsg_DatEnciph.isEnabled())
				{
					JCB_KeyUsg_DatEnciph.setSelected(false);
				}

				if(JCB_KeyUsq_KeyAgreem.isEnabled())
				{
					JCB_KeyUsq_KeyAgreem.setSelected(true);
				}
					
				if(JCB_KeyUsg_Cert_Sign.isEnabled())
				{
					JCB_KeyUsg_Cert_Sign.setSelected(false);
				}

				if(JCB_KeyUsg_NonRepudn.isEnabled())
				{
					JCB_KeyUsg_NonRepudn.setSelected(false);
				}

				if(JCB_KeyUsg_Crvl_Sign.isEnabled())
				{
					JCB_KeyUsg_Crvl_Sign.setSelected(false);
				}
				break;
			// Algorithm 2 defaults: Digital Signature on, Certificate Signing follows the CA flag,
			// and everything else enabled is turned off.
			case 2:
				if(JCB_KeyUsg_DigSignat.isEnabled())
				{
					JCB_KeyUsg_DigSignat.setSelected(true);
				}

				if(JCB_KeyUsg_KeyEnciph.isEnabled())
				{
					JCB_KeyUsg_KeyEnciph.setSelected(false);
				}

				if(JCB_KeyUsg_DatEnciph.isEnabled())
				{
					JCB_KeyUsg_DatEnciph.setSelected(false);
				}

				if(JCB_KeyUsq_KeyAgreem.isEnabled())
				{
					JCB_KeyUsq_KeyAgreem.setSelected(false);
				}

				if(JCB_KeyUsg_Cert_Sign.isEnabled())
				{
					if(inc_act_ca != 0)
					{
						JCB_KeyUsg_Cert_Sign.setSelected(true);
					}
					else
					{
						JCB_KeyUsg_Cert_Sign.setSelected(false);
					}
				}
				if(JCB_KeyUsg_NonRepudn.isEnabled())
				{
					JCB_KeyUsg_NonRepudn.setSelected(false);
				}

				if(JCB_KeyUsg_Crvl_Sign.isEnabled())
				{
					JCB_KeyUsg_Crvl_Sign.setSelected(false);
				}
				break;
			// No key usage defaults exist for unknown codes; their boxes are all disabled anyway.
			default:
				break;
		}

		// Server and client authentication are turned on unless the algorithm is 1. For codes
		// other than 0 and 2 every extended box is disabled, so this section changes nothing for
		// them.
		if(JCB_ExtKyUs_ServerAuth.isEnabled())
		{
			if(inc_pubalg != 1)
			{
				JCB_ExtKyUs_ServerAuth.setSelected(true);
			}
			else
			{
				JCB_ExtKyUs_ServerAuth.setSelected(false);
			}
		}
		if(JCB_ExtKyUs_ClientAuth.isEnabled())
		{
			if(inc_pubalg != 1)
			{
				JCB_ExtKyUs_ClientAuth.setSelected(true);
			}
			else
			{
				JCB_ExtKyUs_ClientAuth.setSelected(false);
			}
		}
		
		// The other ten extended usages are reset to unticked.
		if(JCB_ExtKyUs_CodeSign.isEnabled())
		{
			JCB_ExtKyUs_CodeSign.setSelected(false);
		}
		if(JCB_ExtKyUs_EmailProt.isEnabled())
		{
			JCB_ExtKyUs_EmailProt.setSelected(false);
		}
		if(JCB_ExtKyUs_IPsecEndsys.isEnabled())
		{
			JCB_ExtKyUs_IPsecEndsys.setSelected(false);
		}
		if(JCB_ExtKyUs_IPsecTunnel.isEnabled())
		{
			JCB_ExtKyUs_IPsecTunnel.setSelected(false);
		}
		if(JCB_ExtKyUs_IPsecUser.isEnabled())
		{
			JCB_ExtKyUs_IPsecUser.setSelected(false);
		}
		if(JCB_ExtKyUs_TimeStamp.isEnabled())
		{
			JCB_ExtKyUs_TimeStamp.setSelected(false);
		}
		if(JCB_ExtKyUs_OcspSign.isEnabled())
		{
			JCB_ExtKyUs_OcspSign.setSelected(false);
		}
		if(JCB_ExtKyUs_DVCS.isEnabled())
		{
			JCB_ExtKyUs_DVCS.setSelected(false);
		}
		if(JCB_ExtKyUs_EAPoverPPP.isEnabled())
		{
			JCB_ExtKyUs_EAPoverPPP.setSelected(false);
		}
		if(JCB_ExtKyUs_EAPoverLAN.isEnabled())
		{
			JCB_ExtKyUs_EAPoverLAN.setSelected(false);
		}
	}
	/**
	 * Records 0 and hides the dialog; this is reached by the Cancel button, by Enter on Cancel and
	 * by Escape.
	 */
	private void JButtonCancel_actionPerformed(ActionEvent dsc_actionevent)
	{
		if(inrc_usrdecs != null)
		{
			inrc_usrdecs[0] = 0;
		}

		m_closeKeyUsagExtDialog();
	}
	private void JButtonHelp_actionPerformed(ActionEvent dsc_actionevent)
	{
		// Opens the help topic identified by this number through SwitchTo; the dialog stays open.
		dsc_cla_fswito.startBrowserAndShowHelp(203);
	}
	
	/**
	 * Hides the dialog rather than disposing of it, so the instance and its checkbox states
	 * survive. Any exception is printed to standard output instead of being passed to the caller.
	 */
	private void m_closeKeyUsagExtDialog() {
		try
		{
			this.setVisible(false);
		}
		catch (Exception e)
		{
			System.out.println("KeyUsagExtDlg: setVisible(false) exception = " + e.toString() + ".");
		}
	}

	/**
	 * Folds the checkbox states into the two stored bit words. It returns true after writing them
	 * to inrrc_ivalues[0][5] and [6]; if no key usage bit would remain, it shows a modal message
	 * and returns false without writing anything.
	 */
	private boolean getValuesAndCheckInput()
	{
		// Starting from the stored word keeps every bit that has no box; each box below then sets
		// or clears only its own bit.
		int	inc_keyusg=inrrc_ivalues[0][5];

		if(JCB_KeyUsg_DigSignat.isSelected())
		{
			inc_keyusg |= 0x80000000;
		}
		else
		{
			// XOR with 0xffffffff inverts the mask, giving 0x7fffffff, so the AND clears just this
			// bit. Example: 0xA4000000 with Digital Signature unticked becomes 0x24000000.
			inc_keyusg &= (0x80000000 ^ 0xffffffff);
		}
		
		if(JCB_KeyUsg_KeyEnciph.isSelected())
		{
			inc_keyusg |= 0x20000000;
		}
		else
		{
			inc_keyusg &= (0x20000000 ^ 0xffffffff);
		}
		
		if(JCB_KeyUsg_DatEnciph.isSelected())
		{
			inc_keyusg |= 0x10000000;
		}
		else
		{
			inc_keyusg &= (0x10000000 ^ 0xffffffff);
		}
		
		if(JCB_KeyUsq_KeyAgreem.isSelected())
		{
			inc_keyusg |= 0x08000000;
		}
		else
		{
			inc_keyusg &= (0x08000000 ^ 0xffffffff);
		}
		
		if(JCB_KeyUsg_Cert_Sign.isSelected())
		{
			inc_keyusg |= 0x04000000;
		}
		else
		{
			inc_keyusg &= (0x04000000 ^ 0xffffffff);
		}

		if(JCB_KeyUsg_NonRepudn.isSelected())
		{
			inc_keyusg |= 0x40000000;
		}
		else
		{
			inc_keyusg &= (0x40000000 ^ 0xffffffff);
		}
		
		if(JCB_KeyUsg_Crvl_Sign.isSelected())
		{
			inc_keyusg |= 0x02000000;
		}
		else
		{
			inc_keyusg &= (0x02000000 ^ 0xffffffff);
		}

		// The extended word is updated the same way, bit by bit, which keeps 0x0400, 0x0800 and
		// any higher bits unchanged.
		int	inc_extkeyusg=inrrc_ivalues[0][6];

		if(JCB_ExtKyUs_ServerAuth.isSelected())
		{
			inc_extkeyusg |= 0x0001;
		}
		else
		{
			inc_extkeyusg &= (0x0001 ^ 0xffffffff);
		}
		
		if(JCB_ExtKyUs_ClientAuth.isSelected())
		{
			inc_extkeyusg |= 0x0002;
		}
		else
		{
			inc_extkeyusg &= (0x0002 ^ 0xffffffff);
		}
		
		if(JCB_ExtKyUs_CodeSign.isSelected())
		{
			inc_extkeyusg |= 0x0004;
		}
		else
		{
			inc_extkeyusg &= (0x0004 ^ 0xffffffff);
		}
		
		if(JCB_ExtKyUs_EmailProt.isSelected())
		{
			inc_extkeyusg |= 0x0008;
		}
		else
		{
			inc_extkeyusg &= (0x0008 ^ 0xffffffff);
		}
		
		if(JCB_ExtKyUs_IPsecEndsys.isSelected())
		{
			inc_extkeyusg |= 0x0010;
		}
		else
		{
			inc_extkeyusg &= (0x0010 ^ 0xffffffff);
		}

		if(JCB_ExtKyUs_IPsecTunnel.isSelected())
		{
			inc_extkeyusg |= 0x0020;
		}
		else
		{
			inc_extkeyusg &= (0x0020 ^ 0xffffffff);
		}

		if(JCB_ExtKyUs_IPsecUser.isSelected())
		{
			inc_extkeyusg |= 0x0040;
		}
		else
		{
			inc_extkeyusg &= (0x0040 ^ 0xffffffff);
		}

		if(JCB_ExtKyUs_TimeStamp.isSelected())
		{
			inc_extkeyusg |= 0x0080;
		}
		else
		{
			inc_extkeyusg &= (0x0080 ^ 0xffffffff);
		}

		if(JCB_ExtKyUs_OcspSign.isSelected())
		{
			inc_extkeyusg |= 0x0100;
		}
		else
		{
			inc_extkeyusg &= (0x0100 ^ 0xffffffff);
		}

		if(JCB_ExtKyUs_DVCS.isSelected())
		{
			inc_extkeyusg |= 0x0200;
		}
		else
		{
			inc_extkeyusg &= (0x0200 ^ 0xffffffff);
		}

		if(JCB_ExtKyUs_EAPoverPPP.isSelected())
		{
			inc_extkeyusg |= 0x1000;
		}
		else
		{
			inc_extkeyusg &= (0x1000 ^ 0xffffffff);
		}

		if(JCB_ExtKyUs_EAPoverLAN.isSelected())
		{
			inc_extkeyusg |= 0x2000;
		}
		else
		{
			inc_extkeyusg &= (0x2000 ^ 0xffffffff);
		}

		// The test covers the whole word, including bits that have no box, so unticking every box
		// still passes if any such bit is set. The extended word is not checked and may end up as
		// 0.
		if(inc_keyusg == 0)
		{
			String		rc=new String("Problem with Certificate Extension Creation");
			String		errmsg[]=new String[3];
			errmsg[0]=new String("It is not possible to deselect all Key Usage Items.");
			errmsg[1]=new String("Select at least one of the available items and consider the necessary ");
			errmsg[2]=new String("key usages for the type of certificate you are about to create.");
			int		inc_part_count=1;

			// A single row describes the three message lines for SwitchTo.m_convmsg2obj, which
			// builds the argument MsgShowDlg expects.
			int[][]	inrrc_partex=new int[inc_part_count][2];
			
			inrrc_partex[0][0]=inc_part_count;
			inrrc_partex[0][1]=4;
			
		    Object[]	inrc_msgarg=null;
			
			inrc_msgarg=dsc_cla_fswito.m_convmsg2obj(errmsg, inrrc_partex);

			String	usrdecs[]=new String[1];
			usrdecs[0]=new String("OK");

			int	bitmap=28;

		    try
			{
		    	// The error dialog is modal, so this method waits until the user closes it. A
		    	// failure to show it is only printed, and false is still returned.
		    	MsgShowDlg		erdlg=new MsgShowDlg(dsc_fparentframe, dsc_cla_fswito,
		    											rc, inrc_msgarg,
					    								false, usrdecs,
					    								bitmap, null);
		    	erdlg.setModal(true);
		    	erdlg.setVisible(true);
		    }
			catch (Exception e)
			{
		    	System.out.println("KeyUsagExtDlg: MsgShowDlg exception = " + e.toString() + ".");
		    }
			// Returning false keeps this dialog open so the user can tick a key usage.
			return(false);
		}

		// Written only after the zero check has passed, so a rejected attempt leaves the caller's
		// values untouched.
		inrrc_ivalues[0][5] = inc_keyusg;
		inrrc_ivalues[0][6] = inc_extkeyusg;

		return(true);
	}
	
	/**
	 * Only the buttons are passed on, so pressing Enter on a checkbox does not reach
	 * EnterCertDlg_keyPressed by this route.
	 */
	public void keyPressed(KeyEvent dsc_keyevent) {
		Object	dsc_kesource=dsc_keyevent.getSource();
		
		if((dsc_kesource == JButtonOK)||(dsc_kesource == JButtonReset)||
		   (dsc_kesource == JButtonCancel)||(dsc_kesource == JButtonHelp))
		{
			EnterCertDlg_keyPressed(dsc_keyevent);
		}
	}
	
	/**
	 * Released keys from every registered component are handled, which is how Escape cancels from
	 * any checkbox or button.
	 */
	public void keyReleased(KeyEvent dsc_keyevent) {
		EnterCertDlg_keyReleased(dsc_keyevent);
	}
	
	/**
	 * Typed keys are used only to record the event time on SwitchTo.
	 */
	public void keyTyped(KeyEvent dsc_keyevent) {
		dsc_cla_fswito.m_add_event_time_now(true);
	}
	
	/**
	 * Acts only on Enter from a button or checkbox. It builds an ActionEvent and calls the
	 * matching handler directly, bypassing actionPerformed, so SwitchTo.m_add_event_time_now is
	 * not called on this path; the key event is then consumed.
	 */
	private void EnterCertDlg_keyPressed(KeyEvent dsc_keyevent) {
		/* keyCode ist von Umschalttasten etc. unabhaengig (siehe keyChar) */
		
		Object	dsc_kesource=dsc_keyevent.getSource();

		/* Bedeutendes Verhalten (und nicht Buchstabierfunktion) */
		if((dsc_keyevent.getKeyCode() != KeyEvent.VK_ENTER)||
		   (!((dsc_kesource instanceof JButton)||
		      (dsc_kesource instanceof JCheckBox))))
		{
			return;
		}

		ActionEvent	dsc_actionevent=
			new ActionEvent(dsc_keyevent.getSource(), ActionEvent.ACTION_PERFORMED,
							dsc_keyevent.toString());

		if(dsc_kesource == JButtonOK)
		{
			JButtonOK_actionPerformed(dsc_actionevent);
		}
		else if(dsc_kesource == JButtonReset)
		{
			JButtonReset_actionPerformed(dsc_actionevent);
		}
		else if(dsc_kesource == JButtonCancel)
		{
			JButtonCancel_actionPerformed(dsc_actionevent);
		}
		else if(dsc_kesource == JButtonHelp)
		{
			JButtonHelp_actionPerformed(dsc_actionevent);
		}
		else if(dsc_kesource == JCB_KeyUsg_DigSignat)
		{
			// Each checkbox branch flips its box only while it is enabled, so boxes locked by the
			// presets cannot be changed from the keyboard.
			if(JCB_KeyUsg_DigSignat.isEnabled())
			{
				if(JCB_KeyUsg_DigSignat.isSelected())
				{
					JCB_KeyUsg_DigSignat.setSelected(false);
				}
				else
				{
					JCB_KeyUsg_DigSignat.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_KeyUsg_KeyEnciph)
		{
			if(JCB_KeyUsg_KeyEnciph.isEnabled())
			{
				if(JCB_KeyUsg_KeyEnciph.isSelected())
				{
					JCB_KeyUsg_KeyEnciph.setSelected(false);
				}
				else
				{
					JCB_KeyUsg_KeyEnciph.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_KeyUsg_DatEnciph)
		{
			if(JCB_KeyUsg_DatEnciph.isEnabled())
			{
				if(JCB_KeyUsg_DatEnciph.isSelected())
				{
					JCB_KeyUsg_DatEnciph.setSelected(false);
				}
				else
				{
					JCB_KeyUsg_DatEnciph.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_KeyUsq_KeyAgreem)
		{
			if(JCB_KeyUsq_KeyAgreem.isEnabled())
			{
				if(JCB_KeyUsq_KeyAgreem.isSelected())
				{
					JCB_KeyUsq_KeyAgreem.setSelected(false);
				}
				else
				{
					JCB_KeyUsq_KeyAgreem.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_KeyUsg_Cert_Sign)
		{
			if(JCB_KeyUsg_Cert_Sign.isEnabled())
			{
				if(JCB_KeyUsg_Cert_Sign.isSelected())
				{
					JCB_KeyUsg_Cert_Sign.setSelected(false);
				}
				else
				{
					JCB_KeyUsg_Cert_Sign.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_KeyUsg_NonRepudn)
		{
			if(JCB_KeyUsg_NonRepudn.isEnabled())
			{
				if(JCB_KeyUsg_NonRepudn.isSelected())
				{
					JCB_KeyUsg_NonRepudn.setSelected(false);
				}
				else
				{
					JCB_KeyUsg_NonRepudn.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_KeyUsg_Crvl_Sign)
		{
			if(JCB_KeyUsg_Crvl_Sign.isEnabled())
			{
				if(JCB_KeyUsg_Crvl_Sign.isSelected())
				{
					JCB_KeyUsg_Crvl_Sign.setSelected(false);
				}
				else
				{
					JCB_KeyUsg_Crvl_Sign.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_ServerAuth)
		{
			if(JCB_ExtKyUs_ServerAuth.isEnabled())
			{
				if(JCB_ExtKyUs_ServerAuth.isSelected())
				{
					JCB_ExtKyUs_ServerAuth.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_ServerAuth.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_ClientAuth)
		{
			if(JCB_ExtKyUs_ClientAuth.isEnabled())
			{
				if(JCB_ExtKyUs_ClientAuth.isSelected())
				{
					JCB_ExtKyUs_ClientAuth.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_ClientAuth.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_CodeSign)
		{
			if(JCB_ExtKyUs_CodeSign.isEnabled())
			{
				if(JCB_ExtKyUs_CodeSign.isSelected())
				{
					JCB_ExtKyUs_CodeSign.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_CodeSign.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_EmailProt)
		{
			if(JCB_ExtKyUs_EmailProt.isEnabled())
			{
				if(JCB_ExtKyUs_EmailProt.isSelected())
				{
					JCB_ExtKyUs_EmailProt.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_EmailProt.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_IPsecEndsys)
		{
			if(JCB_ExtKyUs_IPsecEndsys.isEnabled())
			{
				if(JCB_ExtKyUs_IPsecEndsys.isSelected())
				{
					JCB_ExtKyUs_IPsecEndsys.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_IPsecEndsys.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_IPsecTunnel)
		{
			if(JCB_ExtKyUs_IPsecTunnel.isEnabled())
			{
				if(JCB_ExtKyUs_IPsecTunnel.isSelected())
				{
					JCB_ExtKyUs_IPsecTunnel.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_IPsecTunnel.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_IPsecUser)
		{
			if(JCB_ExtKyUs_IPsecUser.isEnabled())
			{
				if(JCB_ExtKyUs_IPsecUser.isSelected())
				{
					JCB_ExtKyUs_IPsecUser.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_IPsecUser.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_TimeStamp)
		{
			if(JCB_ExtKyUs_TimeStamp.isEnabled())
			{
				if(JCB_ExtKyUs_TimeStamp.isSelected())
				{
					JCB_ExtKyUs_TimeStamp.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_TimeStamp.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_OcspSign)
		{
			if(JCB_ExtKyUs_OcspSign.isEnabled())
			{
				if(JCB_ExtKyUs_OcspSign.isSelected())
				{
					JCB_ExtKyUs_OcspSign.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_OcspSign.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_DVCS)
		{
			if(JCB_ExtKyUs_DVCS.isEnabled())
			{
				if(JCB_ExtKyUs_DVCS.isSelected())
				{
					JCB_ExtKyUs_DVCS.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_DVCS.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_EAPoverPPP)
		{
			if(JCB_ExtKyUs_EAPoverPPP.isEnabled())
			{
				if(JCB_ExtKyUs_EAPoverPPP.isSelected())
				{
					JCB_ExtKyUs_EAPoverPPP.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_EAPoverPPP.setSelected(true);
				}
			}
		}
		else if(dsc_kesource == JCB_ExtKyUs_EAPoverLAN)
		{
			if(JCB_ExtKyUs_EAPoverLAN.isEnabled())
			{
				if(JCB_ExtKyUs_EAPoverLAN.isSelected())
				{
					JCB_ExtKyUs_EAPoverLAN.setSelected(false);
				}
				else
				{
					JCB_ExtKyUs_EAPoverLAN.setSelected(true);
				}
			}
		}

		/* nichts geht mehr nach unten */
		dsc_keyevent.consume();
	}
	
	/**
	 * Escape from any registered component cancels. The Left and Right arrows move the focus along
	 * OK, Reset, Cancel and Help without wrapping, so Left on OK and Right on Help do nothing.
	 */
	private void EnterCertDlg_keyReleased(KeyEvent dsc_keyevent) {
		Object	dsc_kesource=dsc_keyevent.getSource();
		
		int	inc_tpress=dsc_keyevent.getKeyCode();

		if(inc_tpress == KeyEvent.VK_ESCAPE)
		{
			ActionEvent	dsc_actionevent=
				new ActionEvent(dsc_keyevent.getSource(), ActionEvent.ACTION_PERFORMED,
								dsc_keyevent.toString());
			// Same result as the Cancel button: 0 is recorded and the dialog is hidden.
			JButtonCancel_actionPerformed(dsc_actionevent);

			/* nichts geht mehr nach unten */
			dsc_keyevent.consume();
		}
		else if(dsc_kesource == JButtonOK)
		{
			if(inc_tpress == KeyEvent.VK_RIGHT)
			{
				JButtonReset.requestFocus();
			}
		}
		else if(dsc_kesource == JButtonReset)
		{
			if(inc_tpress == KeyEvent.VK_LEFT)
			{
				JButtonOK.requestFocus();
			}
			else if(inc_tpress == KeyEvent.VK_RIGHT)
			{
				JButtonCancel.requestFocus();
			}
		}
		else if(dsc_kesource == JButtonCancel)
		{
			if(inc_tpress == KeyEvent.VK_LEFT)
			{
				JButtonReset.requestFocus();
			}
			else if(inc_tpress == KeyEvent.VK_RIGHT)
			{
				JButtonHelp.requestFocus();
			}
		}
		else if(dsc_kesource == JButtonHelp)
		{
			if(inc_tpress == KeyEvent.VK_LEFT)
			{
				JButtonCancel.requestFocus();
			}
		}
		else if(inc_tpress == KeyEvent.VK_ENTER)
		{
			// Releasing Enter on a component that is not a button, in practice a checkbox, moves
			// the focus to OK, so a second Enter confirms through keyPressed.
			JButtonOK.requestFocus();
		}
	}
}
