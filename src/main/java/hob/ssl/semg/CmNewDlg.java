/*
 * Lets the user choose which kind of file to create, then builds it and registers the new file
 * descriptors with the parent SecuMgr frame. Two environment flag bits decide which radio choices
 * appear. OK turns the choice into a type code in the caller's one-element pnSelType array and
 * runs createDatabaseButtonActionPerformed. That method either derives a configuration and
 * certificate database pair or a single file from default data, or assembles a certificate request
 * through a chain of modal dialogs. It applies a user-chosen password by decoding and re-encoding
 * the data through the library. Every finishing path ends in closeCmNewDialog, which deletes
 * copied default files and hides the dialog.
 */
package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.CF;
import hob.ssl.ct;
import hob.ssl.d1;
import hob.ssl.d2;
import hob.ssl.d3;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.r3;
import hob.ssl.r6;
import hob.ssl.util.PK10CREQ;
import hob.ssl.util.fileio;
import hob.ssl.util.hasn1hli;
import hob.ssl.util.hsslllib;
import hob.ssl.util.pemb64;
import hob.ssl.x1;
import hob.ssl.x5dn;
import hob.tools.CHM;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Implements the listener interfaces itself, so one instance receives action, key, item, focus,
 * mouse motion and window events from its own components. Each handler tells components apart by
 * comparing the event source with the fields.
 */
public class CmNewDlg extends JDialog implements ActionListener, FocusListener,
						ItemListener, KeyListener, MouseMotionListener, WindowListener
{
 /**
  * Set by the first addNotify, so the border insets are added to the size only once even if the
  * peer is created again.
  */
 boolean frameSizeAdjusted = false;

 JLabel JLblSelTypeText = new JLabel();
 JPanel JPnlGrpRBtns = new JPanel();
 /**
  * Makes the shown radio buttons mutually exclusive. Only buttons added inside the flag checks
  * below join the group.
  */
 ButtonGroup CmNewBtnGrp = new ButtonGroup();
 JRadioButton JRBtnClntCdCf = new JRadioButton();
 JRadioButton JRBtnSrvrCdCf = new JRadioButton();
 JRadioButton JRBtnClntExtCS = new JRadioButton();
 JRadioButton JRBtnVpnCdb = new JRadioButton();
 JRadioButton JRBtnNewCReq = new JRadioButton();
 JPanel JPnlButtons = new JPanel();
 JButton JBtnNewDlgOk = new JButton();
 JButton JBtnNewDlgCancel = new JButton();
 JButton JBtnNewDlgHelp = new JButton();
 EtchedBorder etchedBorder1 = new EtchedBorder();
 BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

 protected Frame fParentFrame;
 private SwitchTo claFSwiTo;
 /**
  * One-element result slot shared with the caller. OK stores the chosen type code, Cancel stores
  * -42 and closing the window stores -41. On the request path it first receives the value from
  * ReqNewDlg, which is then rewritten.
  */
 private int[] pnSelType;
 private CmFileDesc[] pclaFileDesc;
 /**
  * Together with ppszButtons and pnSelIcon, holds what SwitchTo.getUserDialogMessageObj returns
  * for the warning dialogs. Each use replaces them with fresh arrays.
  */
 private Object[][] ppobjMsg;
 private String[][] ppszButtons;
 private int[] pnSelIcon;
 /**
  * Last message dialog created for import errors and alias warnings; it is reassigned on each use.
  */
 private MsgShowDlg dlgShowMsg;

 /**
  * Builds the layout and wires the listeners but leaves the dialog hidden; the caller shows it.
  * claFSwiTo must be non-null, because its flags are read at once.
  */
 public CmNewDlg(Frame fParentFrame, SwitchTo claFSwiTo, int[] pnSelType, CmFileDesc[] pclaFileDesc)
 {
  super(fParentFrame);
  this.fParentFrame = fParentFrame;
  this.claFSwiTo = claFSwiTo;
  // A null pnSelType gets a private slot, so the dialog still works but the caller cannot read the
  // result.
  if(pnSelType != null) this.pnSelType = pnSelType;
   else this.pnSelType = new int[1];
  this.pclaFileDesc = pclaFileDesc;
  setTitle("Create new file(s)");
  // Modal, so the caller's setVisible(true) blocks until the dialog is hidden, normally by
  // closeCmNewDialog, after which pnSelType[0] holds the outcome.
  setModal(true);
  setResizable(true);
  getContentPane().setLayout(new GridBagLayout());
  setVisible(false);

  // The height grows with the rows that will be shown: 93 for the three client and server rows
  // (bit 0x20 clear), 35 for the VPN row (bit 0x10 clear), and 2 more when both are present. Both
  // clear gives 138 + 93 + 35 + 2 = 268, while both set leaves 138 for the request row alone.
  int nDlgH = 138;
  if((claFSwiTo.getMainProgEnvFlags() & 0x20) == 0) nDlgH += 93;
  if((claFSwiTo.getMainProgEnvFlags() & 0x10) == 0) nDlgH += 35;
  if(((claFSwiTo.getMainProgEnvFlags() & 0x20) == 0) &&
      ((claFSwiTo.getMainProgEnvFlags() & 0x10) == 0)) nDlgH += 2;
  setSize(400, nDlgH);

  // One constraints object is reused for every component. Each setGridBagConstrHOB call overwrites
  // all of its fields before the following add.
  GridBagConstraintsHOB gridBagConstraints1 = new GridBagConstraintsHOB();
  JLblSelTypeText.setRequestFocusEnabled(false);
  JLblSelTypeText.setText("Select the type of file(s) to be created:");
  JLblSelTypeText.setForeground(Color.black);
  JLblSelTypeText.setFont(new Font("Dialog", Font.PLAIN, 12));
  gridBagConstraints1.setGridBagConstrHOB(0, 0, 1, 1, 1.0, 1.0,
          gridBagConstraints1.NORTH, gridBagConstraints1.HORIZONTAL,
          new Insets(10, 18, 8, 18), 10, 1);
  getContentPane().add(JLblSelTypeText, gridBagConstraints1);
  JPnlGrpRBtns.setRequestFocusEnabled(false);
  JPnlGrpRBtns.setOpaque(false);
  JPnlGrpRBtns.setBorder(etchedBorder1);
  JPnlGrpRBtns.setDoubleBuffered(false);
  JPnlGrpRBtns.setLayout(new GridBagLayout());
  gridBagConstraints1.setGridBagConstrHOB(0, 1, 1, 1, 1.0, 1.0,
          gridBagConstraints1.NORTH, gridBagConstraints1.BOTH,
          new Insets(2, 18, 8, 18), 0, 0);
  getContentPane().add(JPnlGrpRBtns, gridBagConstraints1);
 
  // Row counter inside the radio panel, so the rows stay contiguous whichever groups the flags
  // leave out.
  int ijRow = 0;
  // Bit 0x20 clear adds the client database, server database and external-store client
  // configuration choices.
  if((claFSwiTo.getMainProgEnvFlags() & 0x20) == 0)
  {
   JRBtnClntCdCf.setText(" Client Certificate DB & Configuration");
   JRBtnClntCdCf.setActionCommand("Client Cdb_Cfg");
   JRBtnClntCdCf.setForeground(Color.black);
   JRBtnClntCdCf.setFont(new Font("Dialog", Font.PLAIN, 13));
   gridBagConstraints1.setGridBagConstrHOB(0, ijRow, 1, 1, 1.0, 1.0,
          gridBagConstraints1.CENTER, gridBagConstraints1.HORIZONTAL,
          new Insets(4, 12, 2, 12), 0, 1);
   JPnlGrpRBtns.add(JRBtnClntCdCf, gridBagConstraints1);
   CmNewBtnGrp.add(JRBtnClntCdCf);
   ijRow++;

   JRBtnSrvrCdCf.setText(" Server Certificate DB & Configuration");
   JRBtnSrvrCdCf.setActionCommand("Server Cdb_Cfg");
   JRBtnSrvrCdCf.setForeground(Color.black);
   JRBtnSrvrCdCf.setFont(new Font("Dialog", Font.PLAIN, 13));
   gridBagConstraints1.setGridBagConstrHOB(0, ijRow, 1, 1, 1.0, 1.0,
          gridBagConstraints1.CENTER, gridBagConstraints1.HORIZONTAL,
          new Insets(0, 12, 2, 12), 0, 1);
   JPnlGrpRBtns.add(JRBtnSrvrCdCf, gridBagConstraints1);
   CmNewBtnGrp.add(JRBtnSrvrCdCf);
   ijRow++;

   JRBtnClntExtCS.setText(" Client Configuration using external cert. stores");
   JRBtnClntExtCS.setActionCommand("Client Cfg_ExtStore");
   JRBtnClntExtCS.setForeground(Color.black);
   JRBtnClntExtCS.setFont(new Font("Dialog", Font.PLAIN, 13));
   gridBagConstraints1.setGridBagConstrHOB(0, ijRow, 1, 1, 1.0, 1.0,
          gridBagConstraints1.CENTER, gridBagConstraints1.HORIZONTAL,
          new Insets(0, 12, 4, 12), 0, 1);
   JPnlGrpRBtns.add(JRBtnClntExtCS, gridBagConstraints1);
   CmNewBtnGrp.add(JRBtnClntExtCS);
   ijRow++;  
  }

  // Bit 0x10 clear adds the VPN database choice, placed after any client and server rows.
  if((claFSwiTo.getMainProgEnvFlags() & 0x10) == 0)
  {
   JRBtnVpnCdb.setText(" VPN Certificate Database");
   JRBtnVpnCdb.setActionCommand("VPN Cdb");
   JRBtnVpnCdb.setForeground(Color.black);
   JRBtnVpnCdb.setFont(new Font("Dialog", Font.PLAIN, 13));
   gridBagConstraints1.setGridBagConstrHOB(0, ijRow, 1, 1, 1.0, 1.0,
          gridBagConstraints1.CENTER, gridBagConstraints1.HORIZONTAL,
          new Insets(4, 12, 4, 12), 0, 1);
   JPnlGrpRBtns.add(JRBtnVpnCdb, gridBagConstraints1);
   CmNewBtnGrp.add(JRBtnVpnCdb);
   ijRow++;   
  }

  // The certificate request choice is added unconditionally, so the group always has at least one
  // shown button.
  JRBtnNewCReq.setText(" New Certificate Request ...");
  JRBtnNewCReq.setActionCommand("New Cert Req");
  JRBtnNewCReq.setForeground(Color.black);
  JRBtnNewCReq.setFont(new Font("Dialog", Font.PLAIN, 13));
  gridBagConstraints1.setGridBagConstrHOB(0, ijRow, 1, 1, 1.0, 1.0,
          gridBagConstraints1.CENTER, gridBagConstraints1.HORIZONTAL,
          new Insets(4, 12, 6, 12), 0, 1);
  JPnlGrpRBtns.add(JRBtnNewCReq, gridBagConstraints1);
  CmNewBtnGrp.add(JRBtnNewCReq);
  ijRow++;   

  JPnlButtons.setRequestFocusEnabled(false);
  JPnlButtons.setOpaque(false);
  JPnlButtons.setLayout(new GridBagLayout());
  // Weight 10.0 on this row gives the button panel most of the extra vertical space, which keeps
  // the label and the radio panel at the top.
  gridBagConstraints1.setGridBagConstrHOB(0, 2, 1, 1, 1.0, 10.0,
          gridBagConstraints1.NORTH, gridBagConstraints1.HORIZONTAL,
          new Insets(6, 18, 8, 18), 0, 0);
  getContentPane().add(JPnlButtons, gridBagConstraints1);

  JBtnNewDlgOk.setText("OK");
  JBtnNewDlgOk.setActionCommand("OK");
  JBtnNewDlgOk.setMnemonic(KeyEvent.VK_O);
  JBtnNewDlgOk.setBorder(bevelBorder1);
  JBtnNewDlgOk.setForeground(Color.black);
  JBtnNewDlgOk.setFont(new Font("Dialog", Font.BOLD, 12));
  gridBagConstraints1.setGridBagConstrHOB(0, 0, 1, 1, 1.0, 0.0,
          gridBagConstraints1.EAST, gridBagConstraints1.HORIZONTAL,
          new Insets(0, 8, 0, 8), 50, 7);
  JPnlButtons.add(JBtnNewDlgOk, gridBagConstraints1);

  JBtnNewDlgCancel.setText("Cancel");
  JBtnNewDlgCancel.setActionCommand("Cancel");
  JBtnNewDlgCancel.setMnemonic(KeyEvent.VK_C);
  JBtnNewDlgCancel.setBorder(bevelBorder1);
  JBtnNewDlgCancel.setForeground(Color.black);
  JBtnNewDlgCancel.setFont(new Font("Dialog", Font.BOLD, 12));
  gridBagConstraints1.setGridBagConstrHOB(1, 0, 1, 1, 1.0, 0.0,
          gridBagConstraints1.CENTER, gridBagConstraints1.HORIZONTAL,
          new Insets(0, 8, 0, 8), 36, 7);
  JPnlButtons.add(JBtnNewDlgCancel, gridBagConstraints1);

  JBtnNewDlgHelp.setText("Help");
  JBtnNewDlgHelp.setActionCommand("Help");
  JBtnNewDlgHelp.setMnemonic(KeyEvent.VK_H);
  JBtnNewDlgHelp.setBorder(bevelBorder1);
  JBtnNewDlgHelp.setForeground(Color.black);
  JBtnNewDlgHelp.setFont(new Font("Dialog", Font.BOLD, 12));
  gridBagConstraints1.setGridBagConstrHOB(2, 0, 1, 1, 1.0, 0.0,
          gridBagConstraints1.WEST, gridBagConstraints1.HORIZONTAL,
          new Insets(0, 8, 0, 8), 50, 7);
  JPnlButtons.add(JBtnNewDlgHelp, gridBagConstraints1);

  // Preselects the first visible choice in the same order the rows were added, so OK always finds
  // a selection to map.
  if((claFSwiTo.getMainProgEnvFlags() & 0x20) == 0)
   JRBtnClntCdCf.setSelected(true);
  else if((claFSwiTo.getMainProgEnvFlags() & 0x10) == 0)
   JRBtnVpnCdb.setSelected(true);
  else JRBtnNewCReq.setSelected(true);

  // Every radio button and push button gets the same listeners whether or not it was added to the
  // panel. Buttons that are not shown never fire.
  addWindowListener(this);
  JRBtnClntCdCf.addActionListener(this);
  JRBtnSrvrCdCf.addActionListener(this);
  JRBtnClntExtCS.addActionListener(this);
  JRBtnVpnCdb.addActionListener(this);
  JRBtnNewCReq.addActionListener(this);
  JBtnNewDlgOk.addActionListener(this);
  JBtnNewDlgCancel.addActionListener(this);
  JBtnNewDlgHelp.addActionListener(this);
  JRBtnClntCdCf.addKeyListener(this);
  JRBtnSrvrCdCf.addKeyListener(this);
  JRBtnClntExtCS.addKeyListener(this);
  JRBtnVpnCdb.addKeyListener(this);
  JRBtnNewCReq.addKeyListener(this);
  JBtnNewDlgOk.addKeyListener(this);
  JBtnNewDlgCancel.addKeyListener(this);
  JBtnNewDlgHelp.addKeyListener(this);
  JRBtnClntCdCf.addItemListener(this);
  JRBtnSrvrCdCf.addItemListener(this);
  JRBtnClntExtCS.addItemListener(this);
  JRBtnVpnCdb.addItemListener(this);
  JRBtnNewCReq.addItemListener(this);
  // Mouse motion over these components, and focus changes of the dialog, are reported to
  // SwitchTo.m_add_event_time_now.
  JLblSelTypeText.addMouseMotionListener(this);
  JRBtnClntCdCf.addMouseMotionListener(this);
  JRBtnSrvrCdCf.addMouseMotionListener(this);
  JRBtnClntExtCS.addMouseMotionListener(this);
  JRBtnVpnCdb.addMouseMotionListener(this);
  JRBtnNewCReq.addMouseMotionListener(this);
  JBtnNewDlgOk.addMouseMotionListener(this);
  JBtnNewDlgCancel.addMouseMotionListener(this);
  JBtnNewDlgHelp.addMouseMotionListener(this);
  addFocusListener(this);
 }


 /**
  * Centres the dialog on the parent's bounds when shown. For a parent at x=100 with width 800 and
  * a dialog 400 wide, x becomes 100 + (800 - 400) / 2 = 300; y is computed the same way.
  */
 public void setVisible(boolean boFlag)
 {
  if(boFlag)
  {
   Rectangle bounds = getParent().getBounds();
   Dimension size = getSize();
   setLocation(bounds.x + (bounds.width - size.width) / 2,
               bounds.y + (bounds.height - size.height) / 2);
  }
  // Focus is requested on the first radio button both when showing and when hiding.
  JRBtnClntCdCf.requestFocus();
  super.setVisible(boFlag);
 }


 /**
  * Reads the size before super.addNotify creates the peer, then enlarges it once by the insets.
  * The 400 by nDlgH set in the constructor thus becomes the content area rather than the outer
  * size: insets of 30 at the top and 8 elsewhere turn 400 by 268 into 416 by 306.
  */
 public void addNotify()
 {
  Dimension size = getSize();
  super.addNotify();
  JRBtnClntCdCf.requestFocus();
  if(frameSizeAdjusted) return;
  frameSizeAdjusted = true;
  Insets insets = getInsets();
  setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  // Centring is repeated here because the size has just changed.
  SwitchTo.centerCompToComp(this, fParentFrame);
 }

 // WindowListener interface implementation:
 public void windowClosing(WindowEvent e)
 {
  // Closing through the window frame works like Cancel but stores -41 instead of -42, so the
  // caller can tell the two apart.
  if(e.getSource() == this) CmNewDlg_windowClosing(e);
 }

 public void windowActivated(WindowEvent e)
 {
 }

 public void windowClosed(WindowEvent e)
 {
 }

 public void windowDeactivated(WindowEvent e)
 {
 }

 public void windowDeiconified(WindowEvent e)
 {
 }

 public void windowIconified(WindowEvent e)
 {
 }

 public void windowOpened(WindowEvent e)
 {
 }

 private void CmNewDlg_windowClosing(WindowEvent e)
 {
  if(pnSelType != null) pnSelType[0] = -41;
  closeCmNewDialog();
 }

 /**
  * Choosing a radio button with the mouse moves focus to OK, so Enter then confirms. The push
  * buttons go to their own handlers.
  */
 public void actionPerformed(ActionEvent e)
 {
  Object eSource = e.getSource();
  if (eSource == JBtnNewDlgOk)
   JBtnNewDlgOk_actionPerformed(e);
  else if (eSource == JBtnNewDlgCancel)
   JBtnNewDlgCancel_actionPerformed(e);
  else if (eSource == JBtnNewDlgHelp)
    JBtnNewDlgHelp_actionPerformed(e);
  else if((eSource == JRBtnClntCdCf) || (eSource == JRBtnSrvrCdCf) ||
      (eSource == JRBtnClntExtCS) || (eSource == JRBtnVpnCdb) ||
        (eSource == JRBtnNewCReq)) { JBtnNewDlgOk.requestFocus(); }
 }
 
 /**
  * Maps the selection to a type code in pnSelType[0]: client database 4, server database 3,
  * external-store client configuration 2 with nFlag 256, VPN database 12. The request choice is
  * resolved through ReqNewDlg first. nFlag is passed on to createDatabaseButtonActionPerformed.
  */
 private void JBtnNewDlgOk_actionPerformed(ActionEvent e)
 {
  int nFlag = 0;
  if(JRBtnClntCdCf.isSelected()) pnSelType[0] = 4;
  else if(JRBtnSrvrCdCf.isSelected()) pnSelType[0] = 3;
    else if(JRBtnClntExtCS.isSelected())
    {
     pnSelType[0] = 2;
     nFlag |= 256;
    }
      else if(JRBtnVpnCdb.isSelected()) pnSelType[0] = 12;
         else if(JRBtnNewCReq.isSelected())
         {
          // The buttons stay disabled while ReqNewDlg and the creation that follows are running.
          JBtnNewDlgOk.setEnabled(false);
          JBtnNewDlgCancel.setEnabled(false);
          JBtnNewDlgHelp.setEnabled(false);
          try
          {
           // ReqNewDlg writes its result into the same pnSelType slot. If creating or showing it
           // throws, the slot gets -42 and this handler returns at once without closing.
           ReqNewDlg dlg = new ReqNewDlg(fParentFrame, claFSwiTo, pnSelType);
           dlg.setModal(true);
           dlg.setVisible(true);
          } catch(Exception exx) {pnSelType[0] = -42; return;}
          // Odd positive results give nFlag 1 and even ones nFlag 2, because ~v & 1 is 1 exactly
          // when v is even: 3 gives 1 + 0 = 1 and 4 gives 1 + 1 = 2. nFlag 2 later selects import
          // from an existing request file.
          if(pnSelType[0] > 0)
           nFlag = 1 + (~pnSelType[0] & 1);
          // Pairs of results collapse to one type code: 1 or 2 become 6, 3 or 4 become 5, and 5 or
          // 6 become 13. Any other value, including zero or a negative value, is handled like
          // Cancel.
          switch(pnSelType[0])
          {
           case 1: case 2: pnSelType[0] = 6; break;
            case 3: case 4: pnSelType[0] = 5; break;
             case 5: case 6: pnSelType[0] = 13; break;
             default: JBtnNewDlgCancel_actionPerformed(e); return;
          }
         }

  createDatabaseButtonActionPerformed(nFlag);
 }

 /**
  * Cancel stores -42, which differs from the -41 stored when the window is closed.
  */
 private void JBtnNewDlgCancel_actionPerformed(ActionEvent e)
 {
  if(pnSelType != null) pnSelType[0] = -42;
  closeCmNewDialog();
 }
 
 /**
  * Picks the help topic from the flags: 211 when only bit 0x10 is set, 212 when only bit 0x20 is
  * set, and 210 when both or neither are set.
  */
 private void JBtnNewDlgHelp_actionPerformed(ActionEvent e)
 {
  if(((claFSwiTo.getMainProgEnvFlags() & 0x10) != 0) &&
      ((claFSwiTo.getMainProgEnvFlags() & 0x20) == 0))
    claFSwiTo.startBrowserAndShowHelp(211);
  else if(((claFSwiTo.getMainProgEnvFlags() & 0x20) != 0) &&
      ((claFSwiTo.getMainProgEnvFlags() & 0x10) == 0))
    claFSwiTo.startBrowserAndShowHelp(212);
  else claFSwiTo.startBrowserAndShowHelp(210);
 }
 

 /**
  * Six rows of four entries each: source resource name, destination file name, identifier and full
  * type description. Rows start at index 0 server configuration, 4 client configuration, 8
  * external-store client configuration, 12 server database, 16 client database and 20 VPN
  * database. The three database rows share one source name.
  */
 private static final String szDefFileNames[] =
 {
  "Htlssrvr.def", "hserver.cfg", "HOBDEFSRVRCFG", "default server configuration data",
   "Htlsclnt.def", "hclient.cfg", "HOBDEFCLNTCFG", "default client configuration data",
    "Htlscexs.def", "hclient.cfg", "HOBDEFCLESCFG", "default client config. data for ext. stores",
    "Htlscert.def", "hserver.cdb", "HOBDEFROOTCERTS", "default server certificate data",
   "Htlscert.def", "hclient.cdb", "HOBDEFROOTCERTS", "default client certificate data",
  "Htlscert.def", "hvpn.cdb", "HOBDEFROOTCERTS", "default VPN certificate data"
 };
 
 /**
  * Builds the new file descriptors for the type in pnSelType[0]. The kind of generation comes from
  * the bits of CmFileDesc.getFdFileType. Default data is then located or copied, the user supplies
  * a password, the data is rebuilt with it, the file names are validated and the descriptors are
  * added to SecuMgr.
  */
 private void createDatabaseButtonActionPerformed(int nFlag)
 {
  // pk is the one-element status slot passed to the SecuMgr helpers and dialogs. It is reset to -1
  // before each call, so a slot left untouched reads as failure.
  int k = -1;
  int[] pk = new int[] {-1};
  int nKind = 0;
  StringBuffer szPathNBuffer = null;

  // Casts the parent frame to SecuMgr. Without a start path no default data can be found, and the
  // dialog closes after error 2.
  String szStartPath = ((SecuMgr)fParentFrame).claSwitchTo.getCurrentStartPath();
  if(szStartPath == null)
  {
   showErrorMsgDialog(2, 0);
   closeCmNewDialog();
   return;
  }

  // createSavePath may succeed and still leave a null path. Later steps treat a null szSavePath as
  // having no destination, and the file names stay null.
  String[] pszSavePath = new String[] {null};
  if(!claFSwiTo.createSavePath(pszSavePath))
  {
   showErrorMsgDialog(2, 0);
   closeCmNewDialog();
   return;
  }
  String szSavePath = pszSavePath[0];

  int nKindOfGen = 0;
  // Bit 0x04 selects a certificate request (kind 3), 0x40 a single file (kind 2) and 0x20 a
  // configuration plus database pair (kind 1). With bit 0x10, nFlag decides: 0x100 set with 0x200
  // clear, as nFlag 256 from the external-store choice, gives a single file; otherwise a pair. No
  // matching bit leaves kind 0, and nothing is created.
  int nId = CmFileDesc.getFdFileType(pnSelType[0]);
  if((nId & 0x04) != 0) nKindOfGen = 3;
   else if((nId & 0x40) != 0) nKindOfGen = 2;
    else if((nId & 0x20) != 0) nKindOfGen = 1;
      else if((nId & 0x10) != 0)
       if((nFlag & 0x300) == 0x100)
         nKindOfGen = 2; else nKindOfGen = 1;

  if(nKindOfGen == 1) // Generating a new config file and a new cdb file.
  {
   String szSrcCfgFileName, szDstCfgFileName, szCfgIdentifier, szCfgFullType;
   int nCfgFileType, nCfgPasswordType;
   String szSrcCdbFileName, szDstCdbFileName, szCdbIdentifier, szCdbFullType;
   int nCdbFileType, nCdbPasswordType;

   // Type 3 takes the server rows (0 and 12); every other type reaching this branch uses the
   // client rows (4 and 16).
   if(pnSelType[0] == 3)
   {
    szSrcCfgFileName = szDefFileNames[0]; szDstCfgFileName = szDefFileNames[1];
     szCfgIdentifier = szDefFileNames[2]; szCfgFullType = szDefFileNames[3];
     nCfgFileType = 1;
     nCfgPasswordType = 1;

    szSrcCdbFileName = szDefFileNames[12]; szDstCdbFileName = szDefFileNames[13];
     szCdbIdentifier = szDefFileNames[14]; szCdbFullType = szDefFileNames[15];
     nCdbFileType = 3;
     nCdbPasswordType = 3;
   }
    else // pnSelType[0] == 4
    {
     szSrcCfgFileName = szDefFileNames[4]; szDstCfgFileName = szDefFileNames[5];
      szCfgIdentifier = szDefFileNames[6]; szCfgFullType = szDefFileNames[7];
      nCfgFileType = 2;
      nCfgPasswordType = 2;

     szSrcCdbFileName = szDefFileNames[16]; szDstCdbFileName = szDefFileNames[17];
      szCdbIdentifier = szDefFileNames[18]; szCdbFullType = szDefFileNames[19];
      nCdbFileType = 3;
      nCdbPasswordType = 4;
    }
    // The default directory is the start path followed by each entry of
    // CmFileDesc.pszHLSecuManPackDir, each one ended by the platform separator.
    szPathNBuffer = new StringBuffer(szStartPath);
    for(int i = 0; i < CmFileDesc.pszHLSecuManPackDir.length; i++)
    {
     szPathNBuffer.append(CmFileDesc.pszHLSecuManPackDir[i]);
     szPathNBuffer.append(File.separator);
    }
    String szDefPath = new String(szPathNBuffer);

    // Slot 0 receives the directory written by each copyDefDataToLocDisk call. Slot 1 keeps the
    // configuration copy's directory so that the two copies can be compared.
    String szLastCopyPath[] = new String[] {null, null};

    try
    {
     szPathNBuffer.append(szSrcCfgFileName);
     String szCfgSource = new String(szPathNBuffer);
     // When the configuration source is not on disk, it is read as a class resource named from
     // entries 2 to 4 of the pack directory list with '/' separators, and then written below the
     // user path.
     if(!(new File(szCfgSource)).exists())
     {
      szPathNBuffer.setLength(0);
      (szPathNBuffer.append("/").append(CmFileDesc.pszHLSecuManPackDir[2])).
       append("/").append(CmFileDesc.pszHLSecuManPackDir[3]).
        append("/").append(CmFileDesc.pszHLSecuManPackDir[4]).append("/").
         append(szSrcCfgFileName);
      String szSrcLoc1 = new String(szPathNBuffer);
      // k is negative on failure. The printout names the resource path, so a missing resource can
      // be traced from the console.
      k = copyDefDataToLocDisk(szSrcLoc1, claFSwiTo, szSrcCfgFileName, szLastCopyPath);
      if(k < 0)
      {
       System.out.println("CmNewDlg: copyDefDataToLocDisk (1) returned error = " + k +
                           ", ReadLocation = " + szSrcLoc1 + ".");
       showErrorMsgDialog(1, 0);
       closeCmNewDialog();
       return;
      }
      // Moves the configuration copy's directory aside, so the database copy can fill slot 0 for
      // the comparison below.
      szLastCopyPath[1] = szLastCopyPath[0];
      szLastCopyPath[0] = null;
     }

     // Reuses the buffer for the database source in the same default directory.
     szPathNBuffer.setLength(0);
     (szPathNBuffer.append(szDefPath)).append(szSrcCdbFileName);
      String szCdbSource = new String(szPathNBuffer);
     if(!(new File(szCdbSource)).exists())
     {
      szPathNBuffer.setLength(0);
      (szPathNBuffer.append("/").append(CmFileDesc.pszHLSecuManPackDir[2])).
       append("/").append(CmFileDesc.pszHLSecuManPackDir[3]).
        append("/").append(CmFileDesc.pszHLSecuManPackDir[4]).append("/").
         append(szSrcCdbFileName);
      String szSrcLoc2 = new String(szPathNBuffer);
      k = copyDefDataToLocDisk(szSrcLoc2, claFSwiTo, szSrcCdbFileName, szLastCopyPath);
      if(k < 0)
      {
       System.out.println("CmNewDlg: copyDefDataToLocDisk (2) returned error = " + k +
                           ", ReadLocation = " + szSrcLoc2 + ".");
       showErrorMsgDialog(1, 0);
       closeCmNewDialog();
       return;
      }
      // Both defaults must have been copied to the same directory, which then replaces szDefPath
      // when they are read.
      if(!(szLastCopyPath[1].equals(szLastCopyPath[0])))
      {
       showErrorMsgDialog(1, 0);
       closeCmNewDialog();
       return;
      }
      szDefPath = new String(szLastCopyPath[0]);
     }
    } catch(Throwable ft)
    {
     // A SecurityException from file access gets its own message (5); anything else counts as
     // missing default data (1).
     if(ft instanceof java.lang.SecurityException) showErrorMsgDialog(5, 0);
      else showErrorMsgDialog(1, 0);
     closeCmNewDialog();
     return;
    }

    // pclaFDOut is a one-element in/out slot, pointed in turn at each descriptor that
    // getNewCfgCdbData or the password helpers fill.
    CmFileDesc[] pclaFDOut = new CmFileDesc[1];
    CmFileDesc clCfgFD = new CmFileDesc();
    pclaFDOut[0] = clCfgFD;
    pk[0] = -1;
    ((SecuMgr)fParentFrame).getNewCfgCdbData(szDefPath,
     szSrcCfgFileName, szCfgIdentifier, szCfgFullType, nCfgFileType, pclaFDOut, pk);
    // A negative pk from getNewCfgCdbData ends creation without any further message here.
    if(pk[0] < 0) {closeCmNewDialog(); return;}
    CmFileDesc clCdbFD = new CmFileDesc();
    pclaFDOut[0] = clCdbFD;
    pk[0] = -1;
    ((SecuMgr)fParentFrame).getNewCfgCdbData(szDefPath,
     szSrcCdbFileName, szCdbIdentifier, szCdbFullType, nCdbFileType, pclaFDOut, pk);
    if(pk[0] < 0) {closeCmNewDialog(); return;}
    // The pair must carry distinct hash IDs, because each lists the other as its correspondent. On
    // a clash the database takes the next ID not already used by SecuMgr: with both at 7 and 8
    // taken, it becomes 9.
    if(clCfgFD.nHashID == clCdbFD.nHashID)
    {
     k = clCdbFD.nHashID + 1;
     while(((SecuMgr)fParentFrame).existsHashIdInFD(k)) k++;
     clCdbFD.nHashID = k;
    }
    // NewPwdDialog stores the entered password in slot 0. Null there means the user aborted or an
    // error occurred.
    char[][] pcNewPassword = new char[][] {null};
     
    try
    {
     NewPwdDialog dlg = new NewPwdDialog(fParentFrame, claFSwiTo, pcNewPassword);
     dlg.setModal(true);
     dlg.setVisible(true);
    } catch(Exception e) {pcNewPassword[0] = null; showErrorMsgDialog(3, 0);}
    
    if(pcNewPassword[0] == null) {closeCmNewDialog(); return;} // Error or abort.

    // The configuration is re-encoded under its own password type, and nFlag sets its extension
    // bits. The database is re-encrypted separately. Either failure ends creation after the
    // helper's own message.
    pclaFDOut[0] = clCfgFD;
    if(setPwdChangesToCfgFileDesc(pclaFDOut, pcNewPassword[0], nCfgPasswordType, nFlag) < 0)
    {closeCmNewDialog(); return;}
    pclaFDOut[0] = clCdbFD;
    if(setPwdChangesToCdbFileDesc(pclaFDOut, pcNewPassword[0], nCdbPasswordType) < 0)
    {closeCmNewDialog(); return;}
    
    String[] szNewNames = new String[2];
    
    // The default destination names are used only when neither file already exists in the save
    // path. If one does, both names stay null and validateNewFilenamesInCmFd decides.
    if(szSavePath != null)
    {
     boolean boNoFileOfTheseNames = true;
     try
     {
      szPathNBuffer.setLength(0);
      (szPathNBuffer.append(szSavePath)).append(szDstCfgFileName);
       String szCfgDest = new String(szPathNBuffer);
      if((new File(szCfgDest)).exists()) boNoFileOfTheseNames = false;

      szPathNBuffer.setLength(0);
      (szPathNBuffer.append(szSavePath)).append(szDstCdbFileName);
       String szCdbDest = new String(szPathNBuffer);
      if((new File(szCdbDest)).exists()) boNoFileOfTheseNames = false;
     } catch(Throwable ft)
     {
      if(ft instanceof java.lang.SecurityException) showErrorMsgDialog(5, 0);
       else showErrorMsgDialog(4, -53);
      closeCmNewDialog();
      return;
     }

     if(boNoFileOfTheseNames)
     {
      szNewNames[0] = szDstCfgFileName;
      szNewNames[1] = szDstCdbFileName;
     }
     else szNewNames[0] = szNewNames[1] = null;
    }
    else szNewNames[0] = szNewNames[1] = null;

    int[] nFileTypes = new int[2];
    nFileTypes[0] = nCfgPasswordType;
    nFileTypes[1] = nCdbPasswordType;

    // validateNewFilenamesInCmFd may change the names. pk below 0 is an error, 0 means the files
    // stay unsaved with no path, and a positive value gives them the save path.
    pk[0] = -1;
    ((SecuMgr)fParentFrame).validateNewFilenamesInCmFd(szSavePath, szNewNames, nFileTypes, pk);
    if(pk[0] < 0)
    {
     showErrorMsgDialog(6, -54);
     closeCmNewDialog();
     return;
    }
    if(pk[0] == 0)
    {
     clCfgFD.szPath = null; clCdbFD.szPath = null;
     clCfgFD.szFullFileName = null; clCdbFD.szFullFileName = null;
    }
    else
    {
     clCfgFD.szPath = new String(szSavePath);
     clCdbFD.szPath = new String(szSavePath);

     szPathNBuffer.setLength(0);
     (szPathNBuffer.append(szSavePath)).append(szNewNames[0]);
     clCfgFD.szFullFileName = new String(szPathNBuffer);

     szPathNBuffer.setLength(0);
     (szPathNBuffer.append(szSavePath)).append(szNewNames[1]);
     clCdbFD.szFullFileName = new String(szPathNBuffer);
    }
    // File names come from szNewNames after validation and can be null when no name was settled.
    clCfgFD.szFileName = szNewNames[0];
    clCdbFD.szFileName = szNewNames[1];

    // Each correspondence list holds exactly the other descriptor's hash ID, which ties the
    // configuration and the database together.
    int[] npCorrespond = new int[1];
    npCorrespond[0] = clCfgFD.nHashID;
    clCdbFD.pnCorrList = npCorrespond;
    npCorrespond = new int[1];
    npCorrespond[0] = clCdbFD.nHashID;
    clCfgFD.pnCorrList = npCorrespond;

    // Adds the pair to SecuMgr with the configuration's hash ID as the selection. A negative
    // result triggers handleCheckFOandGD(3).
    if(((SecuMgr)fParentFrame).addNewFdToFileDesc(clCfgFD, clCdbFD, 0, new int[] {clCfgFD.nHashID}, true) < 0)
     ((SecuMgr)fParentFrame).handleCheckFOandGD(3);
    
   // Here end the cfg and cdb generation cases.
  }
   else if(nKindOfGen == 2) // Generating a single new config file or VPN cdb file.
   {
    // Type 12 takes the VPN database row 20; every other type reaching this branch uses the
    // external-store configuration row 8.
    String szSrcCfgFileName, szDstCfgFileName, szCfgIdentifier, szCfgFullType;
    int nCfgFileType, nCfgPasswordType;
    String szSrcCdbFileName;
    if(pnSelType[0] == 12)
    {
     szSrcCfgFileName = szDefFileNames[20]; szDstCfgFileName = szDefFileNames[21];
      szCfgIdentifier = szDefFileNames[22]; szCfgFullType = szDefFileNames[23];
      nCfgFileType = 3;
      nCfgPasswordType = 12;
     szSrcCdbFileName  = null; // VPN.
    }
     else
     {
      szSrcCfgFileName = szDefFileNames[8]; szDstCfgFileName = szDefFileNames[9];
       szCfgIdentifier = szDefFileNames[10]; szCfgFullType = szDefFileNames[11];
       nCfgFileType = 2;
       nCfgPasswordType = 2;
      // Not used as a source here. The client database destination name is kept so that the
      // existence check below also rejects the default name when that database file is already in
      // the save path.
      szSrcCdbFileName  = szDefFileNames[17];
     }

    szPathNBuffer = new StringBuffer(szStartPath);
    for(k = 0; k < CmFileDesc.pszHLSecuManPackDir.length; k++)
    {
     szPathNBuffer.append(CmFileDesc.pszHLSecuManPackDir[k]);
     szPathNBuffer.append(File.separator);
    }
    String szDefPath = new String(szPathNBuffer);

    // A single slot, since only one file is copied; its directory replaces szDefPath on success.
    String szLastCopyPath[] = new String[] {null};
    szPathNBuffer.append(szSrcCfgFileName);
    try
    {
     String szLocName = new String(szPathNBuffer);
     if(!(new File(szLocName)).exists())
     {
      szPathNBuffer.setLength(0);
      (szPathNBuffer.append("/").append(CmFileDesc.pszHLSecuManPackDir[2])).
       append("/").append(CmFileDesc.pszHLSecuManPackDir[3]).
        append("/").append(CmFileDesc.pszHLSecuManPackDir[4]).append("/").
         append(szSrcCfgFileName);
      String szSrcLoc1 = new String(szPathNBuffer);
      k = copyDefDataToLocDisk(szSrcLoc1, claFSwiTo, szSrcCfgFileName, szLastCopyPath);
      if(k < 0)
      {
       System.out.println("CmNewDlg: copyDefDataToLocDisk (3) returned error = " + k +
                           ", ReadLocation = " + szSrcLoc1 + ".");
       showErrorMsgDialog(1, 0);
       closeCmNewDialog();
       return;
      }
      szDefPath = new String(szLastCopyPath[0]);
     }
    } catch(Throwable ft)
    {
     if(ft instanceof java.lang.SecurityException) showErrorMsgDialog(5, 0);
      else showErrorMsgDialog(4, -55);
     closeCmNewDialog();
     return;
    }

    CmFileDesc[] pclaFDOut = new CmFileDesc[1];
    CmFileDesc clCfgFD = new CmFileDesc();
    pclaFDOut[0] = clCfgFD;
    pk[0] = -1;
    ((SecuMgr)fParentFrame).getNewCfgCdbData(szDefPath,
     szSrcCfgFileName, szCfgIdentifier, szCfgFullType, nCfgFileType, pclaFDOut, pk);
    if(pk[0] < 0) {closeCmNewDialog(); return;}

    char[][] pcNewPassword = new char[][] {null};
     
    try
    {
     NewPwdDialog dlg = new NewPwdDialog(fParentFrame, claFSwiTo, pcNewPassword);
     dlg.setModal(true);
     dlg.setVisible(true);
    } catch(Exception e) {pcNewPassword[0] = null; showErrorMsgDialog(3, 0);}
    if(pcNewPassword[0] == null) {closeCmNewDialog(); return;} // Error or abort.
    
    // For the VPN database the new password is applied with the database routine, then root
    // certificates from the other loaded VPN databases are merged in. Creation goes on whatever
    // importVpnPkRootCerts returns; on a failure return the descriptor keeps the data it already
    // had.
    if(pnSelType[0] == 12)
    {
     pclaFDOut[0] = clCfgFD;
     if(setPwdChangesToCdbFileDesc(pclaFDOut, pcNewPassword[0], nCfgPasswordType) < 0)
     {closeCmNewDialog(); return;}
     
     importVpnPkRootCerts(pclaFDOut);
    }
    else
    {
     pclaFDOut[0] = clCfgFD;
     if(setPwdChangesToCfgFileDesc(pclaFDOut, pcNewPassword[0], nCfgPasswordType, nFlag) < 0)
     {closeCmNewDialog(); return;}
    }

    String[] szNewNames = new String[1];
    
    if(szSavePath != null)
    {
     boolean boNoFileOfTheseNames = true;
     szPathNBuffer.setLength(0);
     (szPathNBuffer.append(szSavePath)).append(szDstCfgFileName);
     File szFO = new File(szPathNBuffer.toString());
     try{if(szFO.exists()) boNoFileOfTheseNames = false;}
     catch(Throwable ft)
     {
      if(ft instanceof java.lang.SecurityException) showErrorMsgDialog(5, 0);
       else showErrorMsgDialog(4, -56);
      closeCmNewDialog();
      return;
     }
     // For the external-store configuration the client database name is checked as well, as kept
     // above.
     if(szSrcCdbFileName != null) // True for the client configuration.
     {
      szPathNBuffer.setLength(0);
      (szPathNBuffer.append(szSavePath)).append(szSrcCdbFileName);
       szFO = new File(szPathNBuffer.toString());
       try{if(szFO.exists()) boNoFileOfTheseNames = false;}
       catch(Throwable ft)
       {
        if(ft instanceof java.lang.SecurityException) showErrorMsgDialog(5, 0);
         else showErrorMsgDialog(4, -56);
        closeCmNewDialog();
        return;
       }
     }
     
     if(boNoFileOfTheseNames) szNewNames[0] = szDstCfgFileName;
     else szNewNames[0] = null;
    }
    else szNewNames[0] = null;

    int[] nFileTypes = new int[1];
    nFileTypes[0] = nCfgPasswordType;

    // Same decision as in the pair branch, with one name and one type.
    pk[0] = -1;
    ((SecuMgr)fParentFrame).validateNewFilenamesInCmFd(szSavePath, szNewNames, nFileTypes, pk);
    if(pk[0] < 0)
    {
     showErrorMsgDialog(6, -57);
     closeCmNewDialog();
     return;
    }
    if(pk[0] == 0)
    {
     clCfgFD.szPath = null;
     clCfgFD.szFullFileName = null;
    }
    else
    {
     clCfgFD.szPath = new String(szSavePath);

     szPathNBuffer.setLength(0);
     (szPathNBuffer.append(szSavePath)).append(szNewNames[0]);
     clCfgFD.szFullFileName = new String(szPathNBuffer);
    }
    clCfgFD.szFileName = szNewNames[0];
    // A single file has no correspondent, so its list is cleared.
    clCfgFD.pnCorrList = null;

    if(((SecuMgr)fParentFrame).addNewFdToFileDesc(clCfgFD, null, 0,
     new int[] {clCfgFD.nHashID}, true) < 0)
     ((SecuMgr)fParentFrame).handleCheckFOandGD(3);
     
   // Here end the cfg generation case.
   }
    else if(nKindOfGen == 3) // Generating a new certificate request.
    {
     // Holders shared with EnterCertDlg: subject strings ordered like PaKo.pnReqStringSortArray;
     // four ints for version, key type, signature type and key bit count; and two longs that are
     // only passed on here.
     String[][] szaaDNSubjData = new String[1][PaKo.pnReqStringSortArray.length];
     int[][] naIntData = new int[1][4];
     long[][] naLongData = new long[1][2];
     // boCheck records whether the key parameters in pbyKeyholder match nIntPairKeyType and
     // nIntPairKeyBits. A change in either clears it, so parameters are generated again.
     boolean boCheck = false;
     int nIntPairKeyType = -1;
     int nIntPairKeyBits = 0;
     Object[] pbyKeyholder = null;
     String[] szaNewAlias = new String[1]; szaNewAlias[0] = null;
     String[] szaPrevAlias = new String[1]; szaPrevAlias[0] = null;

     // nFlag 2, from an even ReqNewDlg result, preloads the fields from a request file the user
     // picks. Otherwise creation starts from empty data.
     if(nFlag == 2)
     {
      byte[][] paszCertData = new byte[][] {null};
      int[] paszCertDLength = new int[] {-1};

      String[] szaFileData = new String[2]; szaFileData[0] = null; szaFileData[1] = null;
      // Opens a file dialog and reads the whole file. On failure the helpers have already shown an
      // error.
      if(getCertImportData(szaFileData, paszCertData, paszCertDLength) < 0)
      {closeCmNewDialog(); return;}

      x1[] pclaCert = new x1[1];
      PK10CREQ[] pclaCertReq = new PK10CREQ[] {null};
      x1[][] pppclaCCertFdSrc = new x1[][] {null};
      int[] npF1 = new int[] {-1}, npF2 = new int[] {-1}, npF3 = new int[] {-1};
      pk[0] = -1;
      // The decoder accepts either a certificate or a request. A non-zero k means the data could
      // not be decoded at all.
      k = pemb64.GetDecodeCertOrCertRequestData(paszCertData[0], 0, paszCertDLength[0],
                 pclaCert, pclaCertReq, pppclaCCertFdSrc, npF1, npF2, npF3);
      if(k != 0)
      {showErrorMsgDialog(25, k); closeCmNewDialog(); return;}
      // Rejected with message 222 when npF3 stays -1 or nothing usable was found. After that, an
      // npF2 other than 0 or 3 gives message 223, and a file without a request gives 222 again;
      // each of these ends creation.
      if((npF3[0] == -1) || ((pclaCert[0] == null) && (npF1[0] == 0) && (pclaCertReq[0] == null)))
      {
       ppobjMsg = new Object[1][];
       ppszButtons = new String[1][];
       pnSelIcon = new int[] {0};
       pk[0] = -1;
       try
       {
        if(claFSwiTo.getUserDialogMessageObj(222, szaFileData, ppobjMsg, ppszButtons, pnSelIcon))
        {
         dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - Import error",
                                     ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pk);
         dlgShowMsg.setModal(true);
         dlgShowMsg.setVisible(true);
        }
       } catch(Exception e) {System.out.println("CmNewDlg: MsgShowDlg exception1 = " + e.toString() + ".");}
       closeCmNewDialog();
       return;
      }
      if((npF2[0] != 0) && (npF2[0] != 3))
      {
       ppobjMsg = new Object[1][];
       ppszButtons = new String[1][];
       pnSelIcon = new int[] {0};
       pk[0] = -1;
       try
       {
        if(claFSwiTo.getUserDialogMessageObj(223, szaFileData, ppobjMsg, ppszButtons, pnSelIcon))
        {
         dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - Import error",
                                     ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pk);
         dlgShowMsg.setModal(true);
         dlgShowMsg.setVisible(true);
        }
       } catch(Exception e) {System.out.println("CmNewDlg: MsgShowDlg exception2 = " + e.toString() + ".");}
       closeCmNewDialog();
       return;
      }
      if(pclaCertReq[0] == null)
      {
       ppobjMsg = new Object[1][];
       ppszButtons = new String[1][];
       pnSelIcon = new int[] {0};
       pk[0] = -1;
       try
       {
        if(claFSwiTo.getUserDialogMessageObj(222, szaFileData, ppobjMsg, ppszButtons, pnSelIcon))
        {
         dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - Import error",
                                     ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pk);
         dlgShowMsg.setModal(true);
         dlgShowMsg.setVisible(true);
        }
       } catch(Exception e) {System.out.println("CmNewDlg: MsgShowDlg exception3 = " + e.toString() + ".");}
       closeCmNewDialog();
       return;
      }

      // Defaults are version 0, key type and signature type -1, and key bit count 0. Each is
      // overwritten only by a value read successfully.
      naIntData[0][0] = 0;
      naIntData[0][1] = -1;
      naIntData[0][2] = -1;
      naIntData[0][3] = 0;

      // The version is decoded from the first VersionNumber item and kept only when H6E returns 0.
      if(pclaCertReq[0].VersionNumber.c > 0)
      {
       int[] nNum = new int[1]; nNum[0] = -1;
       if(h1.H6E(pclaCertReq[0].VersionNumber.p[0].b, pclaCertReq[0].VersionNumber.p[0].o,
         pclaCertReq[0].VersionNumber.p[0].l, nNum) == 0) naIntData[0][0] = nNum[0];
       nNum = null;
      }

      i2[] pclaSubjectDN = new i2[1];
      if(pclaCertReq[0].Subject.c > 0)
      {
       if(h1.H5A(pclaCertReq[0].Subject, pclaSubjectDN) == 0)
       {
        int nOsi = pclaSubjectDN[0].c; // Object string item count, may contain also empty items.
        if(nOsi > 0)
        {
         int ni;
         // This loop only tests whether any item is non-empty. A hit sets ni to nOsi * 2 + 2,
         // which exceeds nOsi + 2 for any positive nOsi, while a normal end leaves ni at nOsi.
         // With nOsi 5 a hit gives 12 > 7 and no hit gives 5.
         for(ni = 0; ni < nOsi; ni++) if(pclaSubjectDN[0].p[ni].l > 0) {ni = nOsi * 2 + 2; break;}
         if(ni > nOsi + 2) // At least one item is not empty.
         {
          // Copies at most 18 entries and no more than the sort array holds. Slot k of the subject
          // array takes DN item pnReqStringSortArray[k] when that index exists and the item is
          // non-empty.
          for(k = 0; (k < Math.min(nOsi, 18) && ((k) < PaKo.pnReqStringSortArray.length)); k++)
          {
           if((PaKo.pnReqStringSortArray[k] < nOsi) && (pclaSubjectDN[0].p[PaKo.pnReqStringSortArray[k]].l > 0))
           {
            String szTrans = CmFileDesc.fromStringArrayToJavaString(
                              pclaSubjectDN[0].p[PaKo.pnReqStringSortArray[k]].b); // Transcode it.
            if(szTrans != null) szaaDNSubjData[0][k] = new String(szTrans);
           }
          }
         }
        }
       }
      }

      // Only signature types 0 to 4, 6 and 8 to 10 are carried into naIntData[0][2]; any other
      // value leaves -1.
      int nKtype = pclaCertReq[0].SignatType;
      switch(nKtype)
      {
       case 0: naIntData[0][2] = nKtype; break;
        case 1: naIntData[0][2] = nKtype; break;
         case 2: naIntData[0][2] = nKtype; break;
          case 3: naIntData[0][2] = nKtype; break;
           case 4: naIntData[0][2] = nKtype; break;
            case 6: naIntData[0][2] = nKtype; break;
             case 8: naIntData[0][2] = nKtype; break;
              case 9: naIntData[0][2] = nKtype; break;
               case 10: naIntData[0][2] = nKtype; break;
       default: break;
      }
      // The key bit count is computed for key types 0, 2 and 1 through their own parameter
      // decoders. It is stored only when positive, so otherwise it stays 0.
      int nKeyBitCount = -1;
      nKtype = pclaCertReq[0].PublicKeyType;
      if(nKtype == 0)
      {
       naIntData[0][1] = nKtype;
       r3[] pclaRsapub = new r3[1];
       k = h1.H1M(pclaCertReq[0].SubjPubKeyParVal, pclaRsapub);
       if(k == 0) nKeyBitCount = r6.R6D(pclaRsapub[0]);
       pclaRsapub = null;
      }
      else if(nKtype == 2)
      {
       naIntData[0][1] = nKtype;
       d1[] pclaDsaprv = new d1[1];
       k = h1.H1N(pclaCertReq[0].SubjPubKeyParVal, pclaDsaprv);
       if(k == 0) nKeyBitCount = d3.D1C(pclaDsaprv[0]);
       pclaDsaprv = null;
      }
      else if(nKtype == 1)
      {
       naIntData[0][1] = nKtype;
       d2[] pclaDsaPub = new d2[1];
       k = h1.H1O(pclaCertReq[0].SubjPubKeyParVal, pclaDsaPub);
       if(k == 0) nKeyBitCount = d3.D1H(pclaDsaPub[0]);
       pclaDsaPub = null;
      }
      if(nKeyBitCount > 0) naIntData[0][3] = nKeyBitCount;
     }
      else
      {// Create empty certificate data.
       // Without an import file, all fields keep the same defaults used above.
       naIntData[0][0] = 0;
       naIntData[0][1] = -1;
       naIntData[0][2] = -1;
       naIntData[0][3] = 0;
      }

     // The slot stays null until the first pass asks for a password; later passes reuse it.
     char[][] pcNewPassword = new char[][] {null};
     pk[0] = -1;
      
     // Repeats while pk ends positive, which happens when the alias step asks to go back.
     // EnterCertDlg can then edit the data again, key parameters are regenerated only if the type
     // or size changed, and the alias is refreshed if the first subject string changed.
     do
     {
      try
      {
       EnterCertDlg ecdlg = new EnterCertDlg(fParentFrame, claFSwiTo, 2,
        pnSelType[0], szaaDNSubjData, naIntData, naLongData, 0, pk);
       ecdlg.setModal(true);
       ecdlg.setVisible(true);
      } catch(Exception e) {showErrorMsgDialog(7, 0); pk[0] = -1;}
      // A pk of 0 or less from EnterCertDlg, or an exception while showing it, cancels the whole
      // creation.
      if(pk[0] <= 0) {closeCmNewDialog(); return;} // Cancel btn or error on EnterCertDlg.

      if(pcNewPassword[0] == null)
      {
       try
       {
        NewPwdDialog dlg = new NewPwdDialog(fParentFrame, claFSwiTo, pcNewPassword);
        dlg.setModal(true);
        dlg.setVisible(true);
       } catch(Exception e) {pcNewPassword[0] = null; showErrorMsgDialog(3, 0);}

       if(pcNewPassword[0] == null) {closeCmNewDialog(); return;} // Cancel btn or error.
      }

      // A changed key type or key size requires new key parameters.
      if(naIntData[0][1] != nIntPairKeyType)
      {nIntPairKeyType = naIntData[0][1]; boCheck = false;}
      // After these two checks nIntPairKeyType and nIntPairKeyBits always equal the values last
      // confirmed in EnterCertDlg.
      if(naIntData[0][3] != nIntPairKeyBits)
      {nIntPairKeyBits = naIntData[0][3]; boCheck = false;}
      if(!boCheck)
      {
       pbyKeyholder = new Object[1];
       pk[0] = 0;
       // The library kind follows the type code: 13 and 5 keep their value and anything else uses
       // 6. The same nKind later becomes the new descriptor's file type.
       if(pnSelType[0] == 13) nKind = 13;
        else if(pnSelType[0] == 5) nKind = 5;
         else nKind = 6;
       // The random generator is seeded before key parameters are produced. A negative result
       // reports error 99 with the code, zero reports 98, and both end creation.
       int pdlg_n_ret = FocPaDlg.m_seed_random_generator(fParentFrame, claFSwiTo);
       if(pdlg_n_ret < 0)
       {
        showErrorMsgDialog(99, pdlg_n_ret);
        closeCmNewDialog();
        return;
       }
       if(pdlg_n_ret == 0)
       {
        showErrorMsgDialog(98, 0);
        closeCmNewDialog();
        return;
       }
       // ScParamGen writes the generated key object into pbyKeyholder[0] and a status into pk; a
       // status of 0 or less ends creation.
       try
       {
        ScParamGen paramgen = new ScParamGen(fParentFrame, false,
            nKind,
             nIntPairKeyType,
              nIntPairKeyBits,
               pbyKeyholder, null, pk);
        paramgen.setModal(true);
        paramgen.setVisible(true);
       } catch(Exception e) {showErrorMsgDialog(11, 0); pk[0] = -1;}

       if(pk[0] <= 0) {closeCmNewDialog(); return;} // Cancel btn or error.
       boCheck = true;
      }

      // On the first pass the alias is seeded from subject string 0. Later it is replaced only
      // when subject string 0 differs from the previous one, so a name edited in the alias dialog
      // survives a return to EnterCertDlg with an unchanged subject.
      if(szaNewAlias[0] == null)
      {
       szaPrevAlias[0] = new String(szaaDNSubjData[0][0]);
       szaNewAlias[0] = new String(szaPrevAlias[0]);
      }
       else if(szaPrevAlias[0] != null)
       {
        if(szaPrevAlias[0].compareTo(szaaDNSubjData[0][0]) != 0)
        {
         szaPrevAlias[0] = new String(szaaDNSubjData[0][0]);
         szaNewAlias[0] = new String(szaPrevAlias[0]);
        }
       }
       else szaPrevAlias[0] = new String(szaaDNSubjData[0][0]);

      // getCreateAliasName leaves pk at 0 when a non-empty alias was accepted, which ends the
      // loop. It sets 2 when the alias dialog asked to go back, which repeats the loop, and -1 on
      // cancel. A negative return is shown as error 12 and treated as cancel.
      pk[0] = -1;
      k = getCreateAliasName(4, pk, szaNewAlias);
      if(k < 0)
      {
       showErrorMsgDialog(12, k);
       pk[0] = -1;
      }
      if(pk[0] < 0) {closeCmNewDialog(); return;} // Cancel btn or error on AliasNameDlg.
     } while(pk[0] > 0);

     PK10CREQ[] ppclPK10CertRequestFdSrc = new PK10CREQ[] {null};
     byte[][] ppbyBuffer = new byte[][] {null};
     int[] pnBufferLen = new int[] {-1};
     i2[] clOsi2Holder = new i2[1];
     i2[] pclOsi2Holder = new i2[1];
     x5dn[] pclaDN = new x5dn[] {null};
     r3 clRsaPriv = null;
     d1 clDsaPriv = null;

     // Assembly starts here. The allocated structure receives the version, key and signature
     // types, the subject and the private and public parameters, and is then encoded with the
     // password and the alias.
     k = hasn1hli.AllocCertReqStruc(ppclPK10CertRequestFdSrc);
     if(k != 0) {showErrorMsgDialog(13, k); closeCmNewDialog(); return;}

     PK10CREQ clCertReq = ppclPK10CertRequestFdSrc[0];
     // The number 0 is converted into a buffer and copied into the first VersionNumber item; the
     // buffer reference is dropped afterwards.
     k = h1.H2D(0, ppbyBuffer, pnBufferLen);
     if(k != 0) {showErrorMsgDialog(14, k); closeCmNewDialog(); return;}
     k = h1.H1G(clCertReq.VersionNumber.p, 0, ppbyBuffer[0], 0, pnBufferLen[0], 1);
     if(k != 0) {showErrorMsgDialog(15, k); closeCmNewDialog(); return;}
     ppbyBuffer[0] = null;
     clCertReq.PublicKeyType = nIntPairKeyType;
     // The signature algorithm is set to the key type itself, while the signature type comes from
     // the collected data.
     clCertReq.SignatAlgor = nIntPairKeyType;
     clCertReq.SignatType = naIntData[0][2];

     // Eighteen items hold the subject strings. pnReqStringSortArray places collected string k at
     // its DN position, and a null string becomes an empty item of length 0.
     k = h1.H1D(clOsi2Holder, 18);
     if(k != 0)
     {
      showErrorMsgDialog(16, k);
      closeCmNewDialog();
      return;
     }
     clOsi2Holder[0].f |= 1;

     for(int ni = 0; ni < PaKo.pnReqStringSortArray.length; ni++)
     {
      ppbyBuffer[0] = CmFileDesc.fromJavaStringToStringArray(szaaDNSubjData[0][ni]);
      clOsi2Holder[0].p[PaKo.pnReqStringSortArray[ni]].b = ppbyBuffer[0];
      if(ppbyBuffer[0] == null) clOsi2Holder[0].p[PaKo.pnReqStringSortArray[ni]].l = 0;
       else clOsi2Holder[0].p[PaKo.pnReqStringSortArray[ni]].l = ppbyBuffer[0].length;
      clOsi2Holder[0].p[PaKo.pnReqStringSortArray[ni]].o = 0;
     }

     k = hasn1hli.FromStringArrayToASN1_DN(clOsi2Holder[0], 0, pclaDN);
     if(k != 0)
     {
      showErrorMsgDialog(17, k);
      closeCmNewDialog();
      return;
     }
     clCertReq.Subject = pclaDN[0];
     ppbyBuffer[0] = null;
      
     // Only key types 0 and 2 carry a private key object. Type 0 uses the RSA conversion and type
     // 2 the DSA one, each casting pbyKeyholder[0] to its class. Any other type gives k = -1 and
     // error 18.
     switch(nIntPairKeyType)
     {
      case 0:
       clRsaPriv = (r3) pbyKeyholder[0];
       k = hasn1hli.FromRSAPrivParamsToArrayDesc(clRsaPriv, pclOsi2Holder);
       break;
      case 2:
       clDsaPriv = (d1) pbyKeyholder[0];
       k = hasn1hli.FromDSAPrivParamsToArrayDesc(clDsaPriv, pclOsi2Holder);
       break;
      default: k = -1; break;
     }
     if(k != 0)
     {
      showErrorMsgDialog(18, k);
      closeCmNewDialog();
      return;
     }
     clCertReq.PrivKeyData = pclOsi2Holder[0];
      
     // Public parameters come from the same private key object kept above; either clRsaPriv or
     // clDsaPriv is set, depending on the type.
     switch(nIntPairKeyType)
     {
      case 0: k = hasn1hli.FromRSAPubParamsToArrayDesc(clRsaPriv, pclOsi2Holder); break;
      case 2: k = hasn1hli.FromDSAPubParamsToArrayDesc(clDsaPriv, pclOsi2Holder); break;
      default: k = -1; break;
     }
     if(k != 0)
     {
      showErrorMsgDialog(19, k);
      closeCmNewDialog();
      return;
     }
     clCertReq.SubjPubKeyParVal = pclOsi2Holder[0];

     // The alias and the password are turned into bytes with the platform default charset before
     // encoding.
     byte[] pbyAlias = new byte[szaNewAlias[0].length()];
     try{pbyAlias = szaNewAlias[0].getBytes();}
      catch(Exception escf){pbyAlias = null;}
     byte[] pszPwd = new byte[pcNewPassword[0].length];
     String szHelpStr = new String(pcNewPassword[0]);
     try{pszPwd = szHelpStr.getBytes();}
      catch(Exception escf){pszPwd = null;}
     szHelpStr = null;
     
     pnBufferLen[0] = -1;
     // The encoder returns the request in ppbyBuffer[0] with its length in pnBufferLen[0]; a
     // non-zero k aborts with error 20.
     k = hasn1hli.FromCertReqStrucToASN1CertReq(clCertReq, 2,
             clRsaPriv, clDsaPriv, pszPwd, pszPwd.length, 5, 3, 1,
              pbyAlias, pbyAlias.length, 2, 2, ppbyBuffer, pnBufferLen);
     if(k != 0)
     {
      showErrorMsgDialog(20, k);
      closeCmNewDialog();
      return;
     }

     // The request and the alias are each wrapped in a one-item holder, the form in which H5H
     // takes a container list and its names.
     i2[] pclReqHolder = new i2[1];
     k = h1.H1D(pclReqHolder, 1);
     if(k != 0) {showErrorMsgDialog(16, k); closeCmNewDialog(); return;}
     pclReqHolder[0].p[0].b = ppbyBuffer[0];
     pclReqHolder[0].p[0].o = 0;
     pclReqHolder[0].p[0].l = pnBufferLen[0];

     i2[] pclAliasHolder = new i2[1];
     k = h1.H1D(pclAliasHolder, 1);
     if(k != 0) {showErrorMsgDialog(16, k); closeCmNewDialog(); return;}
     pclAliasHolder[0].p[0].b = pbyAlias;
     pclAliasHolder[0].p[0].o = 0;
     pclAliasHolder[0].p[0].l = pbyAlias.length;

     // The new request file holds a single container with hash ID 1.
     int[] pnHashIDs = new int[] {1};
     int nContainerCount = 1;
     byte[][] ppbyFileData = new byte[][] {null};
     int[] pnFileDataLength = new int[] {0};
     Large_cert_warning.m_check_cert_len(pclReqHolder[0], nContainerCount);
     // H5H builds the complete file image protected by the password; a negative result aborts with
     // error 22.
     k = hsslglib.H5H(pszPwd, 0, pszPwd.length, 0, nKind, nContainerCount, pnHashIDs,
             pclReqHolder[0], pclAliasHolder[0], ppbyFileData, pnFileDataLength);
     if(k < 0) {showErrorMsgDialog(22, k); closeCmNewDialog(); return;}

     CmFileDesc[] pclaCertFileDesc = new CmFileDesc[1];
     CmFileDesc clCertFD = new CmFileDesc();
     pclaCertFileDesc[0] = clCertFD;
     // The descriptor is filled by hand. Its file type is nKind, its spec comes from getFdFileSpec
     // with no flags, its type ID is the first 7 characters of the library table entry and its
     // full type comes from the description table. Each table lookup is guarded against a short
     // table.
     clCertFD.nFileType = nKind;
     clCertFD.nFileSpec = CmFileDesc.getFdFileSpec(nKind, 0);
     if(nKind - 1 < hsslglib.H4a.length)
      clCertFD.szTypeID = new String(hsslglib.H4a[nKind - 1], 0, 7);
      else clCertFD.szTypeID = null;
     if(nKind - 1 < CmFileDesc.IDFtdEnuTab.length)
      clCertFD.szFullType = new String(CmFileDesc.IDFtdEnuTab[nKind - 1]);
      else clCertFD.szFullType = null;
     // The password and the data are both marked modified, so the new file counts as unsaved
     // changes.
     clCertFD.pcPassword[0] = pcNewPassword[0];
     clCertFD.bPwdModfd = true;
     // Readers of this descriptor split byData at nHeaderLength into header and body, as
     // setPwdChangesToCdbFileDesc does.
     clCertFD.nHeaderLength = 80;
     clCertFD.byData = ppbyFileData[0];
     clCertFD.nDataLength = pnFileDataLength[0];
     clCertFD.bModified = true;
        
     // A null path asks validateNewFilenamesInCmFd for a name only, so the request file gets no
     // save path.
     String[] pszaNewNames = new String[] {null};
     int[] naType = new int[] {nKind};
     pk[0] = -1;
     ((SecuMgr)fParentFrame).validateNewFilenamesInCmFd(null, pszaNewNames, naType, pk);
     if(pk[0] < 0) {showErrorMsgDialog(6, -55); closeCmNewDialog(); return;}

     clCertFD.szPath = null;
     clCertFD.szFullFileName = null;
     clCertFD.szFileName = pszaNewNames[0];
     ((SecuMgr)fParentFrame).setHashIdToCurrentFileDesc(pclaCertFileDesc);
     // SecuMgr has just assigned the hash ID; a request has no correspondent.
     clCertFD.pnCorrList = null;
     if(((SecuMgr)fParentFrame).addNewFdToFileDesc(clCertFD, null, 0,
      null, true) < 0) ((SecuMgr)fParentFrame).handleCheckFOandGD(3);
    }

  // Reached after every kind, including kind 0 where nothing was created.
  closeCmNewDialog();
  return;
 }

 /**
  * Deletes the copied default sources, named at index 0, 4, 8 and so on of szDefFileNames, from
  * the default directory below the user path, then hides the dialog. Failures are only logged, so
  * the hide step still runs and the caller's modal setVisible returns.
  */
 private void closeCmNewDialog()
 {
  File szFO;
  // Without a user path no copies can exist there, so only the hide step runs.
  String szFullPath = claFSwiTo.getCurrentUserPath();
  if(szFullPath != null)
  {
   // The same directory that copyDefDataToLocDisk writes to.
   szFullPath = new String(szFullPath + CmFileDesc.pszSecuMgrDefDstDir[0] + File.separator);
   for(int j = 0; j < szDefFileNames.length; j += 4)
   {
    try
    {
     // Entries 12, 16 and 20 repeat one name, so after the first deletion the later checks find no
     // file and skip it.
     szFO = new File(szFullPath + szDefFileNames[j]);
     if(szFO.exists() && szFO.isFile())
      if(!CHM.delFile(szFO)) System.out.println("CmNewDlg: CHM.delFile() resulted in errors.");
    } catch(Throwable e)
    {
     System.out.println("CmNewDlg: clear temporary files exception = " + e.toString() + ".");
    }
   }
  }

  // Goes through the overridden setVisible, which also requests focus on the first radio button.
  try{this.setVisible(false);}
  catch(Exception e)
  {System.out.println("CmNewDlg: setVisible(false) exception = " + e.toString() + ".");}
 }
 
 /**
  * Reads a default data resource through the class of SwitchTo's parent frame and saves it under
  * the given name in the default directory below the user path. Returns 0 on success, -1 to -4 for
  * null arguments, -5 for a missing resource, -6 for an empty one, -7 without a user path and -8
  * when saving fails.
  */
 public static int copyDefDataToLocDisk(String szReadLocation, SwitchTo claFSwiTo,
  String szDestinationFileName, String[] pszDestinationExpPath)
 {
  if(szReadLocation == null) return(-1);
  if(szDestinationFileName == null) return(-2);
  if(claFSwiTo == null) return(-3);
  if(pszDestinationExpPath == null) return(-4);
  byte[] b = CHM.getResourceAsByte(claFSwiTo.getSwiToParentFrame().getClass(), szReadLocation);
  if(b == null) return(-5);
  else
  {
   if(b.length <= 0) return(-6);
   String szDestPath = claFSwiTo.getCurrentUserPath();
   if(szDestPath == null) return(-7);
   // The target directory, ending in a separator, is stored for the caller before the save is
   // attempted.
   pszDestinationExpPath[0] = new String(szDestPath + CmFileDesc.pszSecuMgrDefDstDir[0] +
                                         File.separator);
   if(!CHM.saveLFile(b, new String(pszDestinationExpPath[0] + szDestinationFileName),
                        0, -1)) return(-8);
  }

  return(0);
 }

 /**
  * Decodes the configuration in the descriptor with its current password through H5K, adjusts two
  * flag fields, and re-encodes it with the new password through GenerateConfigDataEx. On success
  * the descriptor gets the new data, type, spec, type strings and its own password copy. On
  * failure an error is shown and the negative code returned, with the descriptor fields left as
  * they were.
  */
 private int setPwdChangesToCfgFileDesc(CmFileDesc[] pclaCfgFileDesc,
  char[] pcNewPassword, int nFileType, int nFlag)
 {
  int k;
 
  if((pclaCfgFileDesc == null) || (pcNewPassword == null)) return(-1);

  // The old password comes from the descriptor filled by getNewCfgCdbData and is converted with
  // the platform default charset.
  byte[] pszOldPassword = new byte[pclaCfgFileDesc[0].pcPassword[0].length];
  String szHelpStr = new String(pclaCfgFileDesc[0].pcPassword[0]);
  try{pszOldPassword = szHelpStr.getBytes();}
   catch(Exception escf){pszOldPassword = null;}
  szHelpStr = null;
  CF[] ppclConfigFdSrc = new CF[1];
  byte[][] pbyInputData = new byte[1][];
  int[] pnCounter = new int[1];
  pnCounter[0] = 0;
  int[] pnAdditionalFlags = new int[1];
  pnAdditionalFlags[0] = -1;
  ppclConfigFdSrc[0] = null;
  pbyInputData[0] = null;
  // H5K returns the parsed configuration object, its input data, a counter and extra flags; all
  // four are passed back to the generator below.
  k = hsslglib.H5K(pclaCfgFileDesc[0].byData, 0, pclaCfgFileDesc[0].nDataLength,
      pszOldPassword, 0, pszOldPassword.length,
       pclaCfgFileDesc[0].nFileType,
        ppclConfigFdSrc,
         pbyInputData,
          pnCounter,
           pnAdditionalFlags);
  if(k < 0) { showErrorMsgDialog(40, k); return(k); }

  byte[] pszPwd = new byte[pcNewPassword.length];
  szHelpStr = new String(pcNewPassword);
  try{pszPwd = szHelpStr.getBytes();}
   catch(Exception escf){showErrorMsgDialog(4, -44); return(-44);}
  szHelpStr = null;

  // The descriptor keeps its own copy of the password array, so later changes to the caller's
  // array do not reach it.
  char[] pcPwdCopy = new char[pcNewPassword.length];
  try{System.arraycopy(pcNewPassword, 0, pcPwdCopy, 0, pcNewPassword.length);}
   catch(ArrayIndexOutOfBoundsException | ArrayStoreException escf){pcPwdCopy = null;}
  if(pcPwdCopy == null) { showErrorMsgDialog(4, -45); return(-45); }

  // The top bit of Pf follows SecuMgr.bTryOut: it is set when true and cleared otherwise.
  if(((SecuMgr)fParentFrame).bTryOut)
   ppclConfigFdSrc[0].Pf = (byte)((ppclConfigFdSrc[0].Pf & 0xff) | 0x80);
   else ppclConfigFdSrc[0].Pf = (byte)(ppclConfigFdSrc[0].Pf & 0xff & ~0x80);
  // Only the high byte of nFlag reaches Ecf2. nFlag 256 ORs in 0x0100, while nFlag 1 or 2 from the
  // request path adds nothing.
  if(nFlag != 0)
   ppclConfigFdSrc[0].Ecf2 = (short)((ppclConfigFdSrc[0].Ecf2 & 0xffff) | (nFlag & 0xff00));

  byte[][] ppbyOutputData = new byte[][] {null};
  int[] pnOutputDataLength = new int[] {0};
  k = hsslllib.GenerateConfigDataEx(pszPwd, 0, pszPwd.length,
         pnAdditionalFlags[0],
          ppclConfigFdSrc[0],
           pbyInputData[0],
            0,
             pnCounter[0],
              ppbyOutputData,
               pnOutputDataLength);
  if(k < 0) { showErrorMsgDialog(41, k); return(k); }

  // The type ID is the first 7 characters of the library table entry for nFileType; a type beyond
  // the table leaves it null.
  if(nFileType - 1 < hsslglib.H4a.length)
   pclaCfgFileDesc[0].szTypeID = new String(hsslglib.H4a[nFileType - 1], 0, 7);
   else pclaCfgFileDesc[0].szTypeID = null;
  pclaCfgFileDesc[0].nFileType = nFileType;
  pclaCfgFileDesc[0].nFileSpec = CmFileDesc.getFdFileSpec(nFileType, nFlag);
  if((((nFileType - 1) < CmFileDesc.IDFtdEnuTab.length) &&
       (CmFileDesc.IDFtdEnuTab[nFileType - 1] != null)))
  {
   pclaCfgFileDesc[0].szFullType = new String(CmFileDesc.IDFtdEnuTab[nFileType - 1]);
   // Spec bit 0x100, derived here from nFlag as for the external-store choice, appends the extra
   // external-store description to the full type.
   if((pclaCfgFileDesc[0].nFileSpec & 0x100) != 0)
    pclaCfgFileDesc[0].szFullType += (new String(CmFileDesc.ExtStoreAddTypeDesc));
  }
  else pclaCfgFileDesc[0].szFullType = null;
  pclaCfgFileDesc[0].pcPassword[0] = pcPwdCopy;
  pclaCfgFileDesc[0].bPwdModfd = true;
  pclaCfgFileDesc[0].byData = ppbyOutputData[0];
  pclaCfgFileDesc[0].nDataLength = pnOutputDataLength[0];

  pclaCfgFileDesc[0].bModified = true;

  return(k);
 }


 /**
  * Re-encrypts a certificate database to a new password. H5J splits the data into containers and
  * names using the old password, ReencryptContainerPrivKey re-encrypts the private keys, and H5H
  * rebuilds the file. nFileType 0 returns 0 and changes nothing. Descriptor fields are assigned
  * only after every step succeeds.
  */
 private int setPwdChangesToCdbFileDesc(CmFileDesc[] pclaCdbFileDesc,
  char[] pcNewPassword, int nFileType)
 {
  int k;
  
  if(nFileType == 0) return(0);

  if((pclaCdbFileDesc == null) || (pcNewPassword == null)) return(-1);

  byte[] pszOldPwdCertDB = new byte[pclaCdbFileDesc[0].pcPassword[0].length];
  String szHelpStr = new String(pclaCdbFileDesc[0].pcPassword[0]);
  try{pszOldPwdCertDB = szHelpStr.getBytes();}
   catch(Exception escf){pszOldPwdCertDB = null;}
  szHelpStr = null;

  int[] pnPIndicator = new int[] {0};
  int[][] pppnHashID = new int[][] {null};
  i2[] pHashContainer = new i2[1];
  i2[] pppHashContNames = new i2[1];
  pHashContainer[0] = null;
  pppHashContNames[0] = null;
  int[] pnTriple = new int[1];
  pnTriple[0] = 0;
  // The header is byData from 0 up to nHeaderLength and the body runs from there to nDataLength.
  // H5J returns the container count in pnTriple and the hash IDs, containers and names in their
  // slots.
  k = hsslglib.H5J(pclaCdbFileDesc[0].byData, 0, pclaCdbFileDesc[0].nHeaderLength,
      pclaCdbFileDesc[0].byData, pclaCdbFileDesc[0].nHeaderLength,
       pclaCdbFileDesc[0].nDataLength - pclaCdbFileDesc[0].nHeaderLength,
        pszOldPwdCertDB, 0, pszOldPwdCertDB.length,
         pclaCdbFileDesc[0].nFileType,
          pnPIndicator,
           pppnHashID,
            pHashContainer, pppHashContNames, pnTriple);
  if(k < 0) { showErrorMsgDialog(30, k); return(k); }

  byte[] pszPwdCertDB = new byte[pcNewPassword.length];
  szHelpStr = new String(pcNewPassword);
  try{pszPwdCertDB = szHelpStr.getBytes();}
   catch(Exception escf){showErrorMsgDialog(4, -34); return(-34);}
  szHelpStr = null;

  char[] pcPwdCopy = new char[pcNewPassword.length];
  try{System.arraycopy(pcNewPassword, 0, pcPwdCopy, 0, pcNewPassword.length);}
   catch(ArrayIndexOutOfBoundsException | ArrayStoreException escf){pcPwdCopy = null;}
  if(pcPwdCopy == null) { showErrorMsgDialog(4, -35); return(-35); }

  // Only the containers are re-encrypted; names and hash IDs are reused as they were read.
  k = hasn1hli.ReencryptContainerPrivKey(pHashContainer[0],
        pszOldPwdCertDB, pszOldPwdCertDB.length, pszPwdCertDB, pszPwdCertDB.length);

  if(k != 0) { showErrorMsgDialog(31, k); return(k); }

  byte[][] ppbyInputData = new byte[1][];
  int[] npInputDataLength = new int[1];
  npInputDataLength[0] = 0;
  Large_cert_warning.m_check_cert_len(pHashContainer[0], pnTriple[0]);
  // The rebuilt data is written with the new password under nFileType, which may differ from the
  // type it was read with.
  k = hsslglib.H5H(pszPwdCertDB, 0, pszPwdCertDB.length, pnPIndicator[0],
         nFileType,
          pnTriple[0],
           pppnHashID[0],
            pHashContainer[0],
             pppHashContNames[0],
              ppbyInputData,
               npInputDataLength);

  if(k < 0) {showErrorMsgDialog(32, k); return(k);}

  if(nFileType - 1 < hsslglib.H4a.length)
   pclaCdbFileDesc[0].szTypeID = new String(hsslglib.H4a[nFileType - 1], 0, 7);
   else pclaCdbFileDesc[0].szTypeID = null;
  if(nFileType - 1 < CmFileDesc.IDFtdEnuTab.length)
   pclaCdbFileDesc[0].szFullType = new String(CmFileDesc.IDFtdEnuTab[nFileType - 1]);
   else pclaCdbFileDesc[0].szFullType = null;
  pclaCdbFileDesc[0].nFileType = nFileType;
  pclaCdbFileDesc[0].nFileSpec = CmFileDesc.getFdFileSpec(nFileType, 0);
  pclaCdbFileDesc[0].pcPassword[0] = pcPwdCopy;
  pclaCdbFileDesc[0].bPwdModfd = true;
  pclaCdbFileDesc[0].byData = ppbyInputData[0];
  pclaCdbFileDesc[0].nDataLength = npInputDataLength[0];

  pclaCdbFileDesc[0].bModified = true;

  return(k);
 }


 /**
  * Shows AliasNameDlg until it gets a usable answer. A non-empty alias sets pk to 0. A null or
  * empty alias shows warning 221 and repeats only when its button 1 is chosen; otherwise pk
  * becomes -1. A dialog result of 128 sets pk to 2. Other positive results show the dialog again.
  */
 private int getCreateAliasName(int nKindOfCertFile, int[] pk, String[] szAlias)
 {
  // Returns 0 except on null arguments (-1) and when a dialog throws: -19 for the alias dialog,
  // -20 or -21 for the warning.
  if(pk == null) return(-1);
  if(szAlias == null) return(-1);
  do
  {
   pk[0] = -1;
   try
   {
    AliasNameDlg dlg = new AliasNameDlg(fParentFrame, nKindOfCertFile, szAlias, pk);
    dlg.setModal(true);
    dlg.setVisible(true);
    // The dialog is disposed after each showing, and a fresh one is created on the next pass.
    dlg.dispose();
   } catch(Exception e) {pk[0] = -2; return(-19);}

   if(pk[0] == 1)
   {
    if(szAlias[0] == null)
    {
     ppobjMsg = new Object[1][];
     ppszButtons = new String[1][];
     pnSelIcon = new int[] {0};
     pk[0] = -1;
     try
     {
      // When no message object is available for 221, pk stays -1 and the loop ends as a cancel.
      if(claFSwiTo.getUserDialogMessageObj(221, null, ppobjMsg, ppszButtons, pnSelIcon))
      {
       dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
                                   "Security Manager - Import warning", ppobjMsg[0], true,
                                   ppszButtons[0], pnSelIcon[0], pk);
       dlgShowMsg.setModal(true);
       dlgShowMsg.setVisible(true);
      }
     } catch(Exception ex)
     {return(-20);}
     if(pk[0] != 1) pk[0] = -1;
    }
    else if(szAlias[0].length() == 0)
    {
     ppobjMsg = new Object[1][];
     ppszButtons = new String[1][];
     pnSelIcon = new int[] {0};
     pk[0] = -1;
     try
     {
      if(claFSwiTo.getUserDialogMessageObj(221, null, ppobjMsg, ppszButtons, pnSelIcon))
      {
       dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
                                   "Security Manager - Import warning", ppobjMsg[0], true,
                                   ppszButtons[0], pnSelIcon[0], pk);
       dlgShowMsg.setModal(true);
       dlgShowMsg.setVisible(true);
      }
     } catch(Exception ex)
     {return(-21);}
     if(pk[0] != 1) pk[0] = -1;
    }
    else pk[0] = 0;
   }
   else if(pk[0] == 128) {pk[0] = 2; return(0);}
  } while(pk[0] > 0);

  return(0);
 }

 /**
  * Asks for a file through getCertImportFileNamePath and reads it whole with
  * fileio.FileDataToBuffer; slot 0 gets the name and slot 1 the directory. Returns 0 on success,
  * -2 for null arguments, -23 for a name array shorter than 2, or the helpers' own code. Read
  * errors are shown as message 51.
  */
 private int getCertImportData(String[] pszFileName, byte[][] byFileData,
  int[] pnDataLength1)
 {
  if((pszFileName == null) || (byFileData == null) || (pnDataLength1 == null))
   return(-2);

  if(pszFileName.length < 2)
  {
   showErrorMsgDialog(50, -23);
   return(-23);
  }
  int npk = getCertImportFileNamePath(pszFileName);
  if(npk < 0) return(npk);

  npk = fileio.FileDataToBuffer(pszFileName[0], pszFileName[1], byFileData, pnDataLength1);
  if(npk != 0)
  {
   showErrorMsgDialog(51, npk);
   return(npk);
  }
  return(0);
 }

 /**
  * Shows the parent's shared file dialog in mode 0, starting in the path SecuMgr supplies when
  * that is non-null. Returns -1 when no file was chosen, -26 when the dialog throws, and 0 once
  * the name and directory are stored.
  */
 private int getCertImportFileNamePath(String[] pszFileName)
 {
  String[] pszFDlgPath = null;
  String szFDocPath;

  if(pszFileName == null) return(-4);
  if(pszFileName.length < 2)
  {
   showErrorMsgDialog(50, -25);
   return(-25);
  }

  pszFDlgPath = new String[1];
  ((SecuMgr)fParentFrame).getFDlgFirstOpenedPath(pszFDlgPath, 1);

  try
  {
   ((SecuMgr)fParentFrame).openExpoImpoDlg.setMode(0);
   ((SecuMgr)fParentFrame).openExpoImpoDlg.setTitle("Open for import");
   if(pszFDlgPath[0] != null)
    ((SecuMgr)fParentFrame).openExpoImpoDlg.setDirectory(pszFDlgPath[0]);
   ((SecuMgr)fParentFrame).openExpoImpoDlg.setVisible(true);
   szFDocPath = ((SecuMgr)fParentFrame).openExpoImpoDlg.getDirectory();
   String szFileName = ((SecuMgr)fParentFrame).openExpoImpoDlg.getFile();
   if(szFileName == null) return(-1);
   pszFileName[0] = new String(szFileName);
   pszFileName[1] = new String(szFDocPath);
  } catch(Exception e1)
  {
   showErrorMsgDialog(50, -26);
   return(-26);
  }

  return(0);
 }

 // Adds the root certificates of the other loaded VPN cdbs to the new VPN cdb.
 private int importVpnPkRootCerts(CmFileDesc[] pclaNewVpnFD)
 {
  // Works in three stages: collect the other loaded VPN databases, read the new database's
  // certificate table, then gather each source's root certificates, keep those neither present nor
  // duplicated, append them as new containers and rebuild. Returns 0 when nothing applies and a
  // negative or library code on failure; the descriptor changes only at the very end.
  int k;
  int nType = 12;
  int[] pin = new int[1];
  CmFileDesc[] pclaSelFD = new CmFileDesc[1];
  pclaSelFD[0] = null;

  pin[0] = -1;
  // This call fills pin[0] with the count used to size the arrays; a k of 0 or less ends the
  // merge.
  k = ((SecuMgr)fParentFrame).getTypeSelFileDesc(nType, 0, pin, null, null);
  if(k < 0) return(k);
  if(k == 0) return(0);

  int npin = pin[0];
  CmFileDesc[] pclaVpnFDs = new CmFileDesc[npin];
  int[] pnVpnFDOffsets = new int[npin];
  int[] npOffsetInTypeVector = new int[1];
  int nVpnFDCount = 0;

  // Each index is fetched with its descriptor and offset. Indexes without a positive result are
  // skipped, and the count never exceeds the size from the first call.
  for(int vcty = 0; vcty < pin[0]; vcty++)
  {
   npOffsetInTypeVector[0] = -1;
   if(((SecuMgr)fParentFrame).getTypeSelFileDesc(nType, vcty, null, pclaSelFD,
       npOffsetInTypeVector) > 0)
   {
    if(nVpnFDCount >= npin) break;
    pclaVpnFDs[nVpnFDCount] = pclaSelFD[0];
    pnVpnFDOffsets[nVpnFDCount] = npOffsetInTypeVector[0];
    nVpnFDCount++;
   }
  }

  if(nVpnFDCount == 0) return(0);
  pin[0] = nVpnFDCount;

  int[] pnPIndicator = new int[] {0};
  int[][] pppnHashID = new int[][] {null};
  i2[] pHashContainer = new i2[] {null};
  i2[] pHashContNames = new i2[] {null};
  int[] pnTriple = new int[] {-1};
  ct[] pclaCertTab = new ct[] {null};
  byte[] pbyPassword;
  String szHelpStr = new String(pclaNewVpnFD[0].pcPassword[0]);
  try{pbyPassword = szHelpStr.getBytes();}
   catch(Exception escf){pbyPassword = null;}
  szHelpStr = null;

  // The new database is read with its fresh password, which setPwdChangesToCdbFileDesc has just
  // applied.
  k = hsslglib.H5J(pclaNewVpnFD[0].byData, 0, pclaNewVpnFD[0].nHeaderLength,
                    pclaNewVpnFD[0].byData, pclaNewVpnFD[0].nHeaderLength,
                     pclaNewVpnFD[0].nDataLength - pclaNewVpnFD[0].nHeaderLength,
                      pbyPassword, 0, pbyPassword.length,
                       pclaNewVpnFD[0].nFileType,
                        pnPIndicator, pppnHashID, pHashContainer, pHashContNames, pnTriple);
  if(k < 0) return(k);
  // A new database without containers ends the merge with 0 and no change.
  if(pnTriple[0] <= 0) return(0);

  // The table must list exactly as many entries as there are containers; otherwise the merge
  // returns -105.
  k = h1.H1ra(pHashContainer[0], 2, 3, 0, pbyPassword, pbyPassword.length, pclaCertTab);
  if(k < 0) return(k);
  if(pnTriple[0] != pclaCertTab[0].cn) return(-105);

  // These counts from before the merge are checked afterwards, so that no certificate has been
  // lost.
  int nTotalCerts = pclaCertTab[0].rc + pclaCertTab[0].sc + pclaCertTab[0].rsc +
                    pclaCertTab[0].dsc + pclaCertTab[0].dhrc + pclaCertTab[0].dhdc;
  int nRootCerts = pclaCertTab[0].rc;

  // For each source database, the root certificates taken and their aliases, indexed like
  // pclaVpnFDs.
  x1[][] pclaRootCerts = new x1[pin[0]][];
  String[][] pszaRootAliases = new String[pin[0]][];
  int[] pnSrcPIndicator = new int[] {0};
  int[][] pppnSrcHashID = new int[][] {null};
  i2[] pSrcHashContainer = new i2[] {null};
  i2[] pSrcHashContNames = new i2[] {null};
  int[] pnSrcTriple = new int[] {-1};
  ct[] pclaSrcCertTab = new ct[] {null};
  String[][] pszaSrcAliases = new String[1][];
  int[] pnCmpResult = new int[1];

  for(int nFD = 0; nFD < pin[0]; nFD++)
  {
   byte[] pbySrcPassword;
   szHelpStr = new String(pclaVpnFDs[nFD].pcPassword[0]);
   try{pbySrcPassword = szHelpStr.getBytes();}
    catch(Exception escf){pbySrcPassword = null;}
   szHelpStr = null;

   k = hsslglib.H5J(pclaVpnFDs[nFD].byData, 0, pclaVpnFDs[nFD].nHeaderLength,
                     pclaVpnFDs[nFD].byData, pclaVpnFDs[nFD].nHeaderLength,
                      pclaVpnFDs[nFD].nDataLength - pclaVpnFDs[nFD].nHeaderLength,
                       pbySrcPassword, 0, pbySrcPassword.length,
                        pclaVpnFDs[nFD].nFileType,
                         pnSrcPIndicator, pppnSrcHashID, pSrcHashContainer, pSrcHashContNames, pnSrcTriple);
   if(k < 0) return(k);
   // A source with no containers ends the whole merge with 0, leaving the new database unchanged.
   if(pnSrcTriple[0] <= 0) return(0);

   // The table from the previous source is released before the next one is built into the same
   // slot.
   h1.H1r1(pclaSrcCertTab[0]);
   k = h1.H1ra(pSrcHashContainer[0], 2, 3, 0, pbySrcPassword, pbySrcPassword.length, pclaSrcCertTab);
   if(k < 0) return(k);
   if(pnSrcTriple[0] != pclaSrcCertTab[0].cn) return(-106);

   if(pnSrcTriple[0] > 0)
   {
    pszaSrcAliases[0] = null;
    // Only sources whose container names convert to strings contribute. For them, arrays sized to
    // the root count are prepared and filled from the front.
    if((((SecuMgr)fParentFrame).convertAliasNamesToString(pSrcHashContNames[0], pszaSrcAliases) > 0) &&
        (pszaSrcAliases[0] != null))
    {
     int nSrcRootCerts = pclaSrcCertTab[0].rc;
     pclaRootCerts[nFD] = new x1[nSrcRootCerts];
     pszaRootAliases[nFD] = new String[nSrcRootCerts];
     for(int ni = 0; ni < nSrcRootCerts; ni++)
     {
      pclaRootCerts[nFD][ni] = null;
      pszaRootAliases[nFD][ni] = null;
     }
     int nTaken = 0;
     for(int ni = 0; ni < nSrcRootCerts; ni++)
     {
      // The root index list pRi points into pCn with an offset of 3, and pCn gives the position in
      // pCl and in the alias array. Entries with Ppt below 0 or with Pty 1 are not taken.
      int nCnIdx = pclaSrcCertTab[0].pRi[ni] + 3;
      int nClIdx = pclaSrcCertTab[0].pCn[nCnIdx];
      if((pclaSrcCertTab[0].pCl[nClIdx].Ppt > -1) && (pclaSrcCertTab[0].pCl[nClIdx].Pty != 1))
      {
       pclaRootCerts[nFD][nTaken] = pclaSrcCertTab[0].pCl[nClIdx];
       // The taken entry's slot in the source table is cleared before that table is passed to
       // H1r1.
       pclaSrcCertTab[0].pCl[nClIdx] = null;
       pszaRootAliases[nFD][nTaken] = pszaSrcAliases[0][nClIdx];
       nTaken++;
      }
     }
    }
   }
  }
  h1.H1r1(pclaSrcCertTab[0]);
  pclaSrcCertTab[0] = null;

  // nMaxCerts times the source count bounds the candidate list, since no source contributes more
  // than its array length.
  int nMaxCerts = 0;
  for(int nFD = 0; nFD < pin[0]; nFD++)
   nMaxCerts = Math.max(pclaRootCerts[nFD].length, nMaxCerts);

  // Collect the root certificates not yet contained in the new cdb.
  int[][] pnCandidates = new int[nMaxCerts * pin[0]][2];
  // A root becomes a candidate only when no entry of the new table matches it. A compare error
  // counts like a match, so that certificate is dropped.
  int nCandidates = 0;
  for(int nFD = 0; nFD < pin[0]; nFD++)
  {
   for(int ni = 0; ni < pclaRootCerts[nFD].length; ni++)
   {
    if(pclaRootCerts[nFD][ni] != null)
    {
     int nj;
     for(nj = 0; nj < pclaCertTab[0].cn; nj++)
     {
      pnCmpResult[0] = -1;
      if((h1.H1q(pclaRootCerts[nFD][ni], pclaCertTab[0].pCl[nj], 1, pnCmpResult) != 0) ||
          (pnCmpResult[0] == 0)) break;
     }
     if(nj < pclaCertTab[0].cn) pclaRootCerts[nFD][ni] = null;
     else
     {
      pnCandidates[nCandidates][0] = nFD;
      pnCandidates[nCandidates][1] = ni;
      nCandidates++;
     }
    }
   }
  }

  // Drop duplicates among the candidates.
  int nNewCerts = nCandidates;
  // Pairwise pass: a later candidate equal to an earlier one is nulled, and nNewCerts counts the
  // rest, which sizes the new lists.
  if(nCandidates > 1)
  {
   int nDuplicates = 0;
   for(int ni = 0; ni < nCandidates - 1; ni++)
   {
    for(int nj = ni + 1; nj < nCandidates; nj++)
    {
     pnCmpResult[0] = -1;
     if((h1.H1q(pclaRootCerts[pnCandidates[ni][0]][pnCandidates[ni][1]],
                pclaRootCerts[pnCandidates[nj][0]][pnCandidates[nj][1]], 1, pnCmpResult) == 0) &&
         (pnCmpResult[0] == 0))
     {
      pclaRootCerts[pnCandidates[nj][0]][pnCandidates[nj][1]] = null;
      nDuplicates++;
     }
    }
   }
   nNewCerts = nCandidates - nDuplicates;
  }
  if(nCandidates <= 0) return(0);

  // The new container and name lists hold the existing entries plus nNewCerts. The first pnTriple
  // entries are copied, and their hash IDs are carried over below.
  i2[] pNewHashContainer = new i2[1];
  k = h1.H1D(pNewHashContainer, pnTriple[0] + nNewCerts);
  if(k != 0) return(k);
  k = h1.H1L(pHashContainer[0], 0, pNewHashContainer[0], 0, pnTriple[0], 0);
  if(k != 0) return(k);
  i2[] pNewHashContNames = new i2[1];
  k = h1.H1D(pNewHashContNames, pnTriple[0] + nNewCerts);
  if(k != 0) return(k);
  k = h1.H1L(pHashContNames[0], 0, pNewHashContNames[0], 0, pnTriple[0], 0);
  if(k != 0) return(k);

  int[] pnNewHashID = new int[pnTriple[0] + nNewCerts];
  for(int ni = 0; ni < pnTriple[0]; ni++) pnNewHashID[ni] = pppnHashID[0][ni];

  x1[] pclaCert = new x1[1];
  szHelpStr = new String(pclaNewVpnFD[0].pcPassword[0]);
  byte[] pbyNewPassword;
  try{pbyNewPassword = szHelpStr.getBytes();}
   catch(Exception escf){pbyNewPassword = null;}
  szHelpStr = null;

  // Appended containers get the next position as hash ID: with 3 existing and 2 new ones, they
  // become 4 and 5.
  int nContainers = pnTriple[0];
  for(int ni = 0; ni < nCandidates; ni++)
  {
   pclaCert[0] = pclaRootCerts[pnCandidates[ni][0]][pnCandidates[ni][1]];
   if(pclaCert[0] != null)
   {
    String szAlias = pszaRootAliases[pnCandidates[ni][0]][pnCandidates[ni][1]];
    // Alias bytes are the low 8 bits of each character.
    byte[] pbyAlias = new byte[szAlias.length()];
    int nAliasLen = 0;
    while(nAliasLen < szAlias.length())
    {
     try
     {
      pbyAlias[nAliasLen] = (byte)(szAlias.charAt(nAliasLen) & 0xff);
      nAliasLen++;
      continue;
     } catch(StringIndexOutOfBoundsException escf) {}
     break;
    }
    byte[][] ppbyContainer = new byte[][] {null};
    pnCmpResult[0] = -1;
    pclaCert[0].Ppt = -1;
    pclaCert[0].pKy = null;
    // Builds a container from the certificate's encoded bytes and the new password. Only a success
    // with a positive length in pnCmpResult appends it, so a failed build leaves no gap.
    if((hasn1hli.GenIbmContainer(pclaCert[0].Cer.p[0].b, pclaCert[0].Cer.p[0].o, pclaCert[0].Cer.p[0].l,
         1, nContainers + 1, null, null, null, pbyNewPassword, pbyNewPassword.length, 0, 0, 0,
          pbyAlias, nAliasLen, 1, 1, ppbyContainer, pnCmpResult) == 0) && (pnCmpResult[0] > 0))
    {
     pNewHashContainer[0].p[nContainers].b = ppbyContainer[0];
     pNewHashContainer[0].p[nContainers].o = 0;
     pNewHashContainer[0].p[nContainers].l = pnCmpResult[0];
     pNewHashContNames[0].p[nContainers].b = pbyAlias;
     pNewHashContNames[0].p[nContainers].o = 0;
     pNewHashContNames[0].p[nContainers].l = nAliasLen;
     pnNewHashID[nContainers] = nContainers + 1;
     nContainers++;
     // Stops once the allocated size is reached.
     if(nContainers >= pnTriple[0] + nNewCerts) break;
    }
   }
  }

  pclaSrcCertTab[0] = null;
  // Re-reads the result as a check. Fewer root entries than before returns -112 and fewer entries
  // in total returns -113; either way the descriptor keeps its earlier data.
  k = h1.H1ra(pNewHashContainer[0], 2, 3, 1, pbyNewPassword, pbyNewPassword.length, pclaSrcCertTab);
  if(k != 0) return(k);
  if(pclaSrcCertTab[0].rc < nRootCerts) return(-112);
  if(pclaSrcCertTab[0].rc + pclaSrcCertTab[0].sc + pclaSrcCertTab[0].rsc + pclaSrcCertTab[0].dsc +
      pclaSrcCertTab[0].dhrc + pclaSrcCertTab[0].dhdc < nTotalCerts) return(-113);

  byte[][] ppbyOutputData = new byte[][] {null};
  int[] pnOutputDataLength = new int[] {0};
  // The rebuild uses the indicator from the first read, the descriptor's file type and the actual
  // container count. That count can be below the allocated size when some containers were not
  // built.
  Large_cert_warning.m_check_cert_len(pNewHashContainer[0], nContainers);
  k = hsslglib.H5H(pbyNewPassword, 0, pbyNewPassword.length, pnPIndicator[0],
         pclaNewVpnFD[0].nFileType, nContainers, pnNewHashID, pNewHashContainer[0],
          pNewHashContNames[0], ppbyOutputData, pnOutputDataLength);
  if(k < 0) return(k);
  
  // Only now does the descriptor change.
  pclaNewVpnFD[0].byData = ppbyOutputData[0];
  pclaNewVpnFD[0].nDataLength = pnOutputDataLength[0];
  pclaNewVpnFD[0].bModified = true;

  return(0);
 }


 /**
  * Every listened component goes to JRadioButton_keyPressed. Enter on the push buttons acts on key
  * press, while Escape acts on key release.
  */
 public void keyPressed(KeyEvent e)
 {
  Object eSource = e.getSource();
  if ((eSource == JRBtnClntCdCf) || (eSource == JRBtnSrvrCdCf) ||
      (eSource == JRBtnClntExtCS) || (eSource == JRBtnVpnCdb) ||
       (eSource == JRBtnNewCReq) || (eSource == JBtnNewDlgOk) ||
    (eSource == JBtnNewDlgCancel) || (eSource == JBtnNewDlgHelp))
   JRadioButton_keyPressed(e);
 }

 public void keyReleased(KeyEvent e)
 {
  // Every listened source is a JComponent, so each key release reaches JButton_keyReleased.
  if (e.getSource() instanceof JComponent)
   JButton_keyReleased(e);
 }

 public void keyTyped(KeyEvent e)
 {
  // Each typed key is reported to SwitchTo.m_add_event_time_now.
  claFSwiTo.m_add_event_time_now(true);
 }

 /**
  * Enter on one of the three push buttons runs that button's handler directly with a new
  * ActionEvent and consumes the key. Up and Down on a radio button move focus to its neighbour in
  * the order the rows are added.
  */
 private void JRadioButton_keyPressed(KeyEvent e)
 {
  Object eSource = e.getSource();
  int nKey = e.getKeyCode();

  if(nKey == KeyEvent.VK_ENTER)
  {
   if((eSource == JBtnNewDlgOk) || (eSource == JBtnNewDlgCancel) || (eSource == JBtnNewDlgHelp))
   {
    // Disables the buttons before the request path starts, as the OK handler also does itself.
    if((eSource == JBtnNewDlgOk) && JRBtnNewCReq.isSelected())
    {
     JBtnNewDlgOk.setEnabled(false);
     JBtnNewDlgCancel.setEnabled(false);
     JBtnNewDlgHelp.setEnabled(false);
    }
    ActionEvent aEvObject = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, e.toString());
    
    if (eSource == JBtnNewDlgOk)
     JBtnNewDlgOk_actionPerformed(aEvObject);
    else if (eSource == JBtnNewDlgCancel)
     JBtnNewDlgCancel_actionPerformed(aEvObject);
    else if (eSource == JBtnNewDlgHelp)
     JBtnNewDlgHelp_actionPerformed(aEvObject);

    // Consumed, so the key is not processed further by the button.
    e.consume();
   }
  }
  else if(eSource == JRBtnClntCdCf)
   {if(nKey == KeyEvent.VK_DOWN) JRBtnSrvrCdCf.requestFocus();}
  else if(eSource == JRBtnSrvrCdCf)
   {if(nKey == KeyEvent.VK_UP) JRBtnClntCdCf.requestFocus();
     else if(nKey == KeyEvent.VK_DOWN) JRBtnClntExtCS.requestFocus();}
  else if(eSource == JRBtnClntExtCS)
   {if(nKey == KeyEvent.VK_UP) JRBtnSrvrCdCf.requestFocus();
     else if(nKey == KeyEvent.VK_DOWN) JRBtnVpnCdb.requestFocus();}
  else if(eSource == JRBtnVpnCdb)
   {if(nKey == KeyEvent.VK_UP) JRBtnClntExtCS.requestFocus();
     else if(nKey == KeyEvent.VK_DOWN) JRBtnNewCReq.requestFocus();}
  else if(eSource == JRBtnNewCReq)
   {if(nKey == KeyEvent.VK_UP) JRBtnVpnCdb.requestFocus();}
 }

 /**
  * Escape from any component cancels. Enter on a radio button selects it and moves focus to OK, so
  * a second Enter confirms. Left and Right move between the push buttons, and Up from OK or Help
  * goes to the request button.
  */
 private void JButton_keyReleased(KeyEvent e)
 {
  Object eSource = e.getSource();
  int nKey = e.getKeyCode();

  if(nKey == KeyEvent.VK_ESCAPE)
  {
   ActionEvent aEvObject = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, e.toString());
   JBtnNewDlgCancel_actionPerformed(aEvObject);
   e.consume();
  }
  else if(eSource == JRBtnClntCdCf)
  {
   if(nKey == KeyEvent.VK_ENTER)
   {
    JRBtnClntCdCf.setSelected(true);
    JBtnNewDlgOk.requestFocus();
   }
  }
  else if(eSource == JRBtnSrvrCdCf)
  {
   if(nKey == KeyEvent.VK_ENTER)
   {
    JRBtnSrvrCdCf.setSelected(true);
    JBtnNewDlgOk.requestFocus();
   }
  }
  else if(eSource == JRBtnClntExtCS)
  {
   if(nKey == KeyEvent.VK_ENTER)
   {
    JRBtnClntExtCS.setSelected(true);
    JBtnNewDlgOk.requestFocus();
   }
  }
  else if(eSource == JRBtnVpnCdb)
  {
   if(nKey == KeyEvent.VK_ENTER)
   {
    JRBtnVpnCdb.setSelected(true);
    JBtnNewDlgOk.requestFocus();
   }
  }
  else if(eSource == JRBtnNewCReq)
  {
   if(nKey == KeyEvent.VK_ENTER)
   {
    JRBtnNewCReq.setSelected(true);
    JBtnNewDlgOk.requestFocus();
   }
  }
  else if(eSource == JBtnNewDlgOk)
  {
    if(nKey == KeyEvent.VK_RIGHT) JBtnNewDlgCancel.requestFocus();
     else if(nKey == KeyEvent.VK_UP) JRBtnNewCReq.requestFocus();
  }
  else if(eSource == JBtnNewDlgCancel)
  {
    if(nKey == KeyEvent.VK_LEFT) JBtnNewDlgOk.requestFocus();
    if(nKey == KeyEvent.VK_RIGHT) JBtnNewDlgHelp.requestFocus();
  }
  else if(eSource == JBtnNewDlgHelp)
  {
   if(nKey == KeyEvent.VK_LEFT) JBtnNewDlgCancel.requestFocus();
    else if(nKey == KeyEvent.VK_UP) JRBtnNewCReq.requestFocus();
  }
 }

 // ItemListener interface implementation:
 public void itemStateChanged(ItemEvent e)
 {
  // Each selection change is reported to SwitchTo.m_add_event_time_now.
  if (e.getSource() instanceof JComponent)
   claFSwiTo.m_add_event_time_now(true);
 }

 // MouseMotionListener interface implementation:
 public void mouseDragged(MouseEvent e)
 {
 }

 /**
  * FocPaDlg.m_check_mouse_event receives the event, the component size and its centre (half width
  * and height by unsigned shift). Only when it returns true is the movement recorded, with
  * argument false.
  */
 public void mouseMoved(MouseEvent e)
 {
  Object eSource = e.getSource();
  if (eSource instanceof Component)
  {
   Component eSrc = (Component) eSource;
   Dimension eSrcSize = eSrc.getSize();
   if (FocPaDlg.m_check_mouse_event(e, eSrcSize, (eSrcSize.width >>> 1), (eSrcSize.height >>> 1)))
    claFSwiTo.m_add_event_time_now(false);
  }
 }

 // FocusListener interface implementation:
 public void focusGained(FocusEvent event)
 {
  // Only the dialog itself registered for focus events. Gains are recorded when the source is the
  // dialog, and every loss is recorded.
  if (event.getSource() == this)
   claFSwiTo.m_add_event_time_now(true);
 }

 public void focusLost(FocusEvent event)
  {claFSwiTo.m_add_event_time_now(true);}

 /**
  * Shows a modal message with one OK button. errorId picks the title and text lines, and errorNum
  * is quoted in texts that contain it. An unknown errorId keeps the generic title and two default
  * lines. Exceptions while showing are only printed, so callers continue with their own cleanup.
  */
 private void showErrorMsgDialog(int errorId, int errorNum)
 {
  String[] szDlgHeader = new String[] {"Create New Request Error", "Security Manager - New File Dialog"};
  String szButtonLabel = new String("OK");
  String[] szHelpStringArray = new String[] {"The 'new' dialog was not successfully finished.",
                                              "Security manager - undefined error: SNAFU."};
  String szDlgTitle = new String("Security Manager Error");

  switch(errorId)
  {
   case 1:
    szDlgTitle = new String(szDlgHeader[1]);
    szHelpStringArray = new String[] {"The source of the predefined 'new data'",
      "could not be located ! ", "Some files of this program package",
       "must have been modified or removed.",
        "The 'new file(s)' will not be generated."};
    break;
   case 2:
    szDlgTitle = new String(szDlgHeader[1]);
    szHelpStringArray = new String[] {"The source of the predefined 'new data'",
      "could not be located ! ", "Read the installation instructions and",
       "reinstall the product or adapt the", "settings in the Java Vitual Machine.",
       "The 'new file(s)' will not be generated."};
    break;
   case 3:
    szDlgTitle = new String(szDlgHeader[1]);
    szHelpStringArray = new String[] {"Processing the 'new password' dialog",
      "returned an error ! ",
       "The 'new file(s)' will not be generated."};
    break;
   // All three branches for 4 produce the same text.
   case 4:
    if(errorNum == -53)
    {
     szDlgTitle = new String(szDlgHeader[1]);
     szHelpStringArray = new String[] {"Processing the data failed !",
       "Unspecific error " + errorNum +  " occurred.",
        "The 'new file(s)' will not be generated."};
    }
     else if(errorNum == -55)
     {
      szDlgTitle = new String(szDlgHeader[1]);
      szHelpStringArray = new String[] {"Processing the data failed !",
        "Unspecific error " + errorNum +  " occurred.",
         "The 'new file(s)' will not be generated."};
     }
      else
      {
       szDlgTitle = new String(szDlgHeader[1]);
       szHelpStringArray = new String[] {"Processing the data failed !",
         "Unspecific error " + errorNum +  " occurred.",
          "The 'new file(s)' will not be generated."};
      }
    break;
   case 5:
    szDlgTitle = new String(szDlgHeader[1]);
    szHelpStringArray = new String[] {"Processing the file verification failed !",
      "File access in JVM threw a SecurityException.",
       "The 'new file(s)' will not be generated."};
    break;
   case 6:
    szDlgTitle = new String(szDlgHeader[1]);
    szHelpStringArray = new String[] {"Processing the destination data failed !",
      "Unspecific error " + errorNum +  " occurred.",
       "The 'new file(s)' will not be generated."};
    break;
   case 7:
    szDlgTitle = new String(szDlgHeader[1]);
    szHelpStringArray = new String[] {"Processing the 'enter cert. data'",
            " dialog returned an error ! ",
             "The 'new file' will not be generated."};
    break;
   case 8:
    szDlgTitle = new String(szDlgHeader[1]);
    szHelpStringArray = new String[] {"Processing the data failed !",
            "Some files of this program package", "must have been modified.",
             "The error " + errorNum + " occurred.",
      "The 'new file(s)' will not be generated."};
    break;
  case 10:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"A problem encountered openening the",
    "\"enter certificate request data\" dialog.",
    "A new cert. request will not be generated.",
    "Probably the JVM has too less memory."};
   break;
  case 11:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"A problem encountered openening the \"certificate",
    "request parameter generation\" dialog.",
    "A new cert. request will not be generated.",
    "Probably the JVM has too less memory."};
   break;
  case 12:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"A problem encountered openening the \"alias",
    "name\" dialog for the cert. request creation.",
    "A new cert. request will not be generated.",
    "Error " + errorNum + " was returned from the",
     "getCreateAliasName method.",
      "Probably the JVM has too less memory."};
   break;
  case 13:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"Trying to allocate the certificate request",
    "structure did not proceed successfully.",
    "Error " + errorNum + " was returned from",
    "the AllocCertReqStruc method.",
    "A new cert. request will not be generated."};
   break;
  case 14:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"Trying to allocate certificate request",
    "memory did not proceed successfully.",
    "Error " + errorNum + " was returned from the",
    "UnsignedBIT32NumToByteBuf method.",
    "A new cert. request will not be generated."};
   break;
  case 15:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"Trying to allocate certificate request",
    "memory did not proceed successfully.",
    "Error " + errorNum + " was returned from",
    "the FromBufToDatArray method.",
    "A new cert. request will not be generated."};
   break;
  case 16:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"Trying to allocate certificate request",
    "memory did not proceed successfully.",
    "Error " + errorNum + " was returned from",
    "the AllocIDATPARR_Struc method.",
    "A new cert. request will not be generated."};
   break;
  case 17:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"Trying to convert the certificate request",
    "subject data did not proceed successfully.",
    "Error " + errorNum + " was returned from the",
    "FromStringArrayToASN1_DN method.",
    "A new cert. request will not be generated."};
   break;
  case 18:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"Trying to allocate certificate request",
    "memory did not proceed successfully.",
    "Error " + errorNum + " was returned from the",
    "FromXSAPrivParamsToArrayDesc method.",
    "A new cert. request will not be generated."};
   break;
  case 19:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"Trying to allocate certificate request",
    "memory did not proceed successfully.",
    "Error " + errorNum + " was returned from the",
    "FromXSAPubParamsToArrayDesc method.",
    "A new cert. request will not be generated."};
   break;
  case 20:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"Converting the certificate request data",
    "into ASN1 format did not proceed successfully.",
    "Error " + errorNum + " was returned from the", 
    "FromCertReqStrucToASN1CertReq method.",     
    "A new cert. request will not be generated."};
   break;
  case 21:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"Copying the certificate request data",
    "did not proceed successfully.",
    "Error " + errorNum + " was returned from the",
    "AllocCopyDatArrayToDatArray method.",
    "A new cert. request will not be generated."};
   break;
  case 22:
   szDlgTitle = new String(szDlgHeader[0]);
   szHelpStringArray = new String[] {"The data changes in the certificate",
    "request file could not be saved !",
    "The changes will be ignored.",
    "Error " + errorNum + " was returned from",
    "the GenerateConfigDataEx method."};
   break;
  case 25:
   szDlgTitle = new String("Import Request Data Error");
   szHelpStringArray = new String[] {"The data in the certificate request",
    "file could not be used for an import !",
    "The file creation will be canceled.",
    "Error " + errorNum + " was returned from the",
     "GetDecodeCertOrCertRequestData method."};
   break;
  case 30:
   szDlgTitle = new String(szDlgHeader[1]);
   szHelpStringArray = new String[] {"The creation of the certificate data failed !",
    "The default data are corrupted or have been", "modified outside of the Security Manager.",
     "Error " + errorNum + " was returned from",
    "the ExtractCertData method.",
     "The 'new file(s)' will not be generated."};
   break;
  case 31:
   szDlgTitle = new String(szDlgHeader[1]);
   szHelpStringArray = new String[] {"The creation of the certificate data failed !",
    "Preparing the data did not work properly.",
     "Error " + errorNum + " was returned from the",
    "ReencryptContainerPrivKey method.",
     "The 'new file(s)' will not be generated."};
   break;
  case 32:
   szDlgTitle = new String(szDlgHeader[1]);
   szHelpStringArray = new String[] {"The creation of the certificate data failed !",
    "Preparing the data did not work properly.",
     "Error " + errorNum + " was returned from",
    "the GenerateCertData method.",
     "The 'new file(s)' will not be generated."};
   break;
  case 40:
   szDlgTitle = new String(szDlgHeader[1]);
   szHelpStringArray = new String[] {"The creation of the configuration data failed !",
     "Error " + errorNum + " occurred while extracting", "the data from the default configuration.",
      "The 'new file(s)' will not be generated."};
   break;
  case 41:
   szDlgTitle = new String(szDlgHeader[1]);
   szHelpStringArray = new String[] {"The creation of the configuration data failed !",
     "Error " + errorNum + " occurred while rebuilding", "the data of the default configuration.",
      "The 'new file(s)' will not be generated."};
   break;
  case 50:
   szDlgTitle = new String("Certificate Request Import Error");
   szHelpStringArray = new String[] {"The import certificate request file name",
    "is not usable or wrongly specified ! The", "data of this file can not be imported.",
    "Error " + errorNum + " was returned from", "methods handling the filename input."};
   break;
  case 51:
   szDlgTitle = new String("Certificate Request Import Error");
   szHelpStringArray = new String[] {"The import certificate request file could",
    "not be interpreted ! The file seems to be", "corrupted and will not be imported.",
    "Error " + errorNum + " was returned from", "the FileDataToBuffer method."};
   break;
  case 98:
   szDlgTitle = new String("Cryptographic security user interaction");
   szHelpStringArray = new String[] {"The dialog that is used to improve the",
    "\"cryptographic security entropy\" was", "closed unexpectedly. Thus a flawless",
     "key generation is not guaranteed.", "The 'new file(s)' will not be generated."};
   break;
  case 99:
   szDlgTitle = new String("Certificate Creation Error");
   szHelpStringArray = new String[] {"Generating keys for the certificates failed.",
    "Ensuring sufficient randomness for the key", "generation resulted in an error.",
    "Error " + errorNum + " was returned from", "the random generator reseed method.",
     "The 'new file(s)' will not be generated."};
   break;
  case 100: // not used
   szDlgTitle = new String("Add VPN Certificate To New DB Error");
   szHelpStringArray = new String[] {"Checking the available VPN databases",
    "for adding a VPN certificate failed.",
    "The internal error " + errorNum + " occurred ."};
   break;
  case 512:
   szDlgTitle = new String("Security Manager Error");
   szHelpStringArray = new String[] {"Not yet implemented !"};
   break;
  default: break;
 }

 // MsgShowDlg receives one object per line, each one a single-element String array.
 Object[][] displayedMessage = new Object[1][]; // Collects the String objects in an overhead.
 displayedMessage[0] = new Object[szHelpStringArray.length];
 for(int i = 0; i < szHelpStringArray.length; i++) // Add in the array rows with one-line overhead;
  displayedMessage[0][i] = new String[] {szHelpStringArray[i]};

 int[] pnForInit = new int[] {-1};
 try
 {
  // The button index returned in pnForInit is not read, since only one button is offered.
  MsgShowDlg dlg = new MsgShowDlg(fParentFrame,
         claFSwiTo, szDlgTitle, displayedMessage[0],
          false, new String[] {szButtonLabel}, 28, pnForInit);
  dlg.setModal(true);
  dlg.setVisible(true);
 } catch(Exception e){System.out.println("CmNewDlg: exception in showErrorMsgDialog = " + e.toString() + ".");}
 return;
 }

} // End of class CmNewDlg.
