/*
 * Shows the OCSP, compression and advanced-option settings of the configuration blob in the first
 * CmFileDesc as a two-tab Swing pane, and writes each edit straight back into that blob. The
 * constructor decodes the blob with hsslglib.H5K into pkConfgStru, a 16-bit flag word
 * (nAddExtConfFlags) and an extension buffer of tag/length entries, then reads the OCSP URL list
 * (tag 48) and the AES entry (tag 96) from that buffer. Each listener changes one of these
 * in-memory copies and then calls addChangesToConfigurationData, which rebuilds the blob with
 * hsslllib.GenerateConfigDataEx and stores it in the descriptor. When that call fails, the handler
 * restores its backup and resets its checkbox with its listener removed, so no second event fires.
 * The list buttons keep vcOcspUrlArr, the JList model and the tag-48 entry in step.
 */
package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.CF;
import hob.ssl.hsslglib;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.hsslllib;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DCompressMe extends JTabbedPane implements ActionListener, ItemListener, ChangeListener  {

  JPanel PnlOcspSettings = new JPanel();
  JPanel JPnlOcspCtrl = new JPanel();
  JCheckBox JCkBxEnableOcsp = new JCheckBox();
  JCheckBox JCkBxDisOcspNcn = new JCheckBox();
  JCheckBox JCkBxIgnOcspPAT = new JCheckBox();
  JLabel JLblUrlListTxt = new JLabel();
  JPanel JPnlUrlListShow = new JPanel();
  /**
   * Replaced by a new model each time the URL list is rebuilt, so any reference held elsewhere
   * goes stale after each list edit.
   */
  DefaultListModel DefLstModel;
  JList JListUrlLst;
  JScrollPane JScrlPaneUrlList;
  JButton JBtnMoveUp = new JButton();
  JButton JBtnMoveDn = new JButton();
  JPanel JPnlUrlListBtns = new JPanel();
  JButton JBtnAddName = new JButton();
  JButton JBtnRemoveName = new JButton();
  JPanel JPnlBtnDummy = new JPanel();
  JPanel PnlAdditOptions = new JPanel();
  JLabel JLblComprTxt = new JLabel();
  JCheckBox JCkBxV42bisCompr = new JCheckBox();
  JLabel JLblValChkTxt = new JLabel();
  JCheckBox JCkBxValidityChk = new JCheckBox();
  JLabel JLblCdbPlusExtTxt = new JLabel();
  JCheckBox JCkBxCdbPlusExt = new JCheckBox();
  JLabel JLblCpuAesTxt = new JLabel();
  JCheckBox JCkBxCpuAesExt = new JCheckBox();

  EtchedBorder etchedBorder1;
  BevelBorder bevelBorder1;

  protected Frame fParentFrame;
  private SwitchTo claFSwiTo;
  private CmFileDesc[] pclaFileDesc;
  private MsgShowDlg dlgShowMsg = null;

  /**
   * Index of the tab shown before the current change; TabbedPaneChng_actionPerformed hides the
   * panel at this index before it shows the new one.
   */
  private int nTabbedSelIndex;
  /**
   * Compression list that is copied into CmL when the V.42 bis checkbox changes; null disables
   * that handler. The handler writes either {2, 244, 0} or {1, 0}, and the constructor reports
   * V.42 bis as on only for the first form.
   */
  private byte[] pbyCmpressionList;

  /**
   * Ordered OCSP responder URLs, matching the JList rows one for one. It stays null until a tag-48
   * entry is parsed or the first URL is added, and the move and remove handlers return early while
   * it is null.
   */
  private Vector vcOcspUrlArr;
  /**
   * Mirrors bit 0x40 of nAddExtConfFlags; it gates the Add button handler and the nonce and
   * produced-at handlers.
   */
  private boolean bOcspEnabled;

  /**
   * These one-element arrays are the out-parameters of H5K and GenerateConfigDataEx; pkConfgStru
   * is set to null when decoding fails, and that disables the controls.
   */
  private CF[] pkConfgStru = new CF[1];
  /**
   * Low 16 bits of Ecf2. The code uses bit 0x20 for the validity checkbox, 0x40 for OCSP enable,
   * 0x80 for the nonce checkbox, 0x8000 for the produced-at checkbox, and 0x100 together with
   * 0x200 for the cdb checkbox. It is stored back as a short, so 0x8000 becomes the sign bit.
   */
  private int nAddExtConfFlags;
  /**
   * Extension buffer of entries, each with a 2-byte tag, a 2-byte length and then the data, all
   * big-endian. Only the first pnExtCfgBufLen[0] bytes are valid, because entries are removed in
   * place without shrinking the array.
   */
  private byte[][] ppbyExtConfigBuf = new byte[1][];
  private int[] pnExtCfgBufLen = new int[1];
  /**
   * Filled by H5K and handed unchanged to every GenerateConfigDataEx call, so rebuilding the blob
   * keeps this value.
   */
  private int[] pnPwdExpireTime = new int[1];

  /**
   * If the descriptor array or its first element is null, the constructor returns before any
   * layout or listener setup and leaves an empty pane whose fields are unset.
   */
  public DCompressMe(Frame owner, SwitchTo apclaFSwiTo, CmFileDesc[] apclaFileDesc) {

    if (apclaFileDesc == null || apclaFileDesc[0] == null)
      return;
    fParentFrame = owner;
    claFSwiTo = apclaFSwiTo;
    pclaFileDesc = apclaFileDesc;

    setBounds(0, 0, 435, 326);

    etchedBorder1 = new EtchedBorder();
    bevelBorder1 = new  BevelBorder(BevelBorder.RAISED);

    PnlOcspSettings.setOpaque(true);
    PnlOcspSettings.setLayout(new GridBagLayout());
    PnlOcspSettings.setToolTipText("Settings to control OCSP configuration");

    // The OCSP tab gets index 0 and the advanced tab index 1; TabbedPaneChng_actionPerformed turns
    // these into help topics 25 and 26.
    addTab("OCSP settings", PnlOcspSettings);
    PnlOcspSettings.setBounds(2, 27, 431, 318);
    PnlOcspSettings.setVisible(true);

    JPnlOcspCtrl.setRequestFocusEnabled(false);
    JPnlOcspCtrl.setOpaque(false);
    JPnlOcspCtrl.setBorder(etchedBorder1);
    JPnlOcspCtrl.setDoubleBuffered(false);
    JPnlOcspCtrl.setLayout(new GridBagLayout());

    JCkBxEnableOcsp.setText(" Enable OCSP (Online Certificate Status Protocol)");
    JCkBxEnableOcsp.setActionCommand("EnableOcsp");
    JCkBxEnableOcsp.setForeground(Color.black);
    JCkBxEnableOcsp.setFont(new Font("Dialog", Font.PLAIN, 12));
    JPnlOcspCtrl.add(JCkBxEnableOcsp, new GridBagConstraintsHOB(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(3, 18, 1, 12), 5, 2));

    JCkBxDisOcspNcn.setText(" Do not send own / not check received OCSP nonce data");
    JCkBxDisOcspNcn.setActionCommand("DisableOcspNonce");
    JCkBxDisOcspNcn.setForeground(Color.black);
    JCkBxDisOcspNcn.setFont(new Font("Dialog", Font.PLAIN, 12));
    JPnlOcspCtrl.add(JCkBxDisOcspNcn, new GridBagConstraintsHOB(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 18, 1, 12), 5, 2));

    JCkBxIgnOcspPAT.setText(" Ignore 'produced at' time in OCSP response");
    JCkBxIgnOcspPAT.setActionCommand("IgnoreOcspProducedAtTime");
    JCkBxIgnOcspPAT.setForeground(Color.black);
    JCkBxIgnOcspPAT.setFont(new Font("Dialog", Font.PLAIN, 12));
    JPnlOcspCtrl.add(JCkBxIgnOcspPAT, new GridBagConstraintsHOB(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 18, 4, 12), 5, 2));
    PnlOcspSettings.add(JPnlOcspCtrl, new GridBagConstraintsHOB(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(15, 18, 6, 18), 20, 2));

    JLblUrlListTxt.setRequestFocusEnabled(false);
    JLblUrlListTxt.setText("URL list of OCSP responders:");
    PnlOcspSettings.add(JLblUrlListTxt, new GridBagConstraintsHOB(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 18, 5, 18), 20, 2));
    JLblUrlListTxt.setForeground(Color.black);
    JLblUrlListTxt.setFont(new Font("Dialog", Font.PLAIN, 12));

    JPnlUrlListShow.setRequestFocusEnabled(false);
    JPnlUrlListShow.setOpaque(false);
    JPnlUrlListShow.setDoubleBuffered(false);
    JPnlUrlListShow.setLayout(new GridBagLayout());

    JListUrlLst = new JList();	
    JListUrlLst.setForeground(Color.black);
    JListUrlLst.setFont(new Font("Dialog", Font.PLAIN, 11));
    JListUrlLst.setToolTipText("List of OCSP Responder URLs in given order");
    // Multiple-interval selection lets Remove drop any set of rows; Move up and Move down reject
    // selections that are not contiguous and show message 304.
    JListUrlLst.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);   
    JScrlPaneUrlList = new JScrollPane(JListUrlLst);
    JScrlPaneUrlList.setOpaque(true);
    JScrlPaneUrlList.setBorder(etchedBorder1);
    JScrlPaneUrlList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    JScrlPaneUrlList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    JPnlUrlListShow.add(JScrlPaneUrlList, new GridBagConstraintsHOB(0, 0, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 27, 1));

    JBtnMoveUp.setHorizontalTextPosition(SwingConstants.CENTER);
    JBtnMoveUp.setActionCommand("move list up");
    JBtnMoveUp.setToolTipText("Moves selected item(s) one line up");
    JBtnMoveUp.setIcon(claFSwiTo.getHLSecuIcon(39));
    JBtnMoveUp.setOpaque(true);
    JBtnMoveUp.setBorder(bevelBorder1);
    JPnlUrlListShow.add(JBtnMoveUp, new GridBagConstraintsHOB(1, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(3, 6, 10, 0), 6, 4));

    JBtnMoveDn.setHorizontalTextPosition(SwingConstants.CENTER);
    JBtnMoveDn.setActionCommand("move list down");
    JBtnMoveDn.setToolTipText("Move selected item(s) one line down");
    JBtnMoveDn.setIcon(claFSwiTo.getHLSecuIcon(38));
    JBtnMoveDn.setOpaque(true);
    JBtnMoveDn.setBorder(bevelBorder1);
    JPnlUrlListShow.add(JBtnMoveDn, new GridBagConstraintsHOB(1, 1, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 6, 3, 0), 6, 4));
    PnlOcspSettings.add(JPnlUrlListShow, new GridBagConstraintsHOB(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 18, 2, 18), 0, 0));

    JPnlUrlListBtns.setRequestFocusEnabled(false);
    JPnlUrlListBtns.setOpaque(false);
    JPnlUrlListBtns.setDoubleBuffered(false);
    JPnlUrlListBtns.setLayout(new GridBagLayout());

    JBtnAddName.setHorizontalTextPosition(SwingConstants.CENTER);
    JBtnAddName.setText("Add URL to list");
    JBtnAddName.setActionCommand("jbtn add url");
    JBtnAddName.setOpaque(true);
    JBtnAddName.setBorder(bevelBorder1);
    JPnlUrlListBtns.add(JBtnAddName, new GridBagConstraintsHOB(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 25, 1, 18), 75, 16));
    JBtnAddName.setForeground(Color.black);
    JBtnAddName.setFont(new Font("Dialog", Font.BOLD, 12));

    JBtnRemoveName.setHorizontalTextPosition(SwingConstants.CENTER);
    JBtnRemoveName.setText("Remove URL");
    JBtnRemoveName.setActionCommand("jbtn remove url");
    JBtnRemoveName.setOpaque(true);
    JBtnRemoveName.setBorder(bevelBorder1);
    JPnlUrlListBtns.add(JBtnRemoveName, new GridBagConstraintsHOB(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 18, 1, 25), 75, 16));
    JBtnRemoveName.setForeground(Color.black);
    JBtnRemoveName.setFont(new Font("Dialog", Font.BOLD, 12));

    JPnlBtnDummy.setRequestFocusEnabled(false);
    JPnlUrlListBtns.add(JPnlBtnDummy, new GridBagConstraintsHOB(2, 0, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 1, 1, 1), 5, 18));
    PnlOcspSettings.add(JPnlUrlListBtns, new GridBagConstraintsHOB(0, 3, 1, 1, 1, 0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(6, 18, 14, 18), 10, 2));

    // The four other checkboxes below get the same five icon indices, so all checkboxes share one
    // set of state icons.
    JCkBxEnableOcsp.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));
    JCkBxEnableOcsp.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));
    JCkBxEnableOcsp.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));
    JCkBxEnableOcsp.setIcon(claFSwiTo.getHLSecuIcon(6));
    JCkBxEnableOcsp.setPressedIcon(claFSwiTo.getHLSecuIcon(8));

    JCkBxDisOcspNcn.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));
    JCkBxDisOcspNcn.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));
    JCkBxDisOcspNcn.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));
    JCkBxDisOcspNcn.setIcon(claFSwiTo.getHLSecuIcon(6));
    JCkBxDisOcspNcn.setPressedIcon(claFSwiTo.getHLSecuIcon(8));

    JCkBxIgnOcspPAT.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));
    JCkBxIgnOcspPAT.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));
    JCkBxIgnOcspPAT.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));
    JCkBxIgnOcspPAT.setIcon(claFSwiTo.getHLSecuIcon(6));
    JCkBxIgnOcspPAT.setPressedIcon(claFSwiTo.getHLSecuIcon(8));

    PnlAdditOptions.setOpaque(true);
    // This tab uses absolute positions; each label/checkbox pair sits 67 pixels below the previous
    // one (rows at 22, 89, 156 and 223).
    PnlAdditOptions.setLayout(null);
    PnlAdditOptions.setToolTipText("Settings to control advanced options");

    addTab("Advanced options", PnlAdditOptions);
    PnlAdditOptions.setBounds(2, 27, 431, 318);
    PnlAdditOptions.setVisible(true);

    JLblComprTxt.setRequestFocusEnabled(false);
    JLblComprTxt.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblComprTxt.setText("Select this checkbox to enable the data compression:");
    PnlAdditOptions.add(JLblComprTxt);
    JLblComprTxt.setForeground(Color.black);
    JLblComprTxt.setFont(new Font("Dialog", Font.BOLD, 12));
    JLblComprTxt.setBounds(20, 22, 420, 20);

    JCkBxV42bisCompr.setText(" V.42 bis compression");
    JCkBxV42bisCompr.setActionCommand("V.42_bis");
    PnlAdditOptions.add(JCkBxV42bisCompr);
    JCkBxV42bisCompr.setForeground(Color.black);
    JCkBxV42bisCompr.setFont(new Font("Dialog", Font.PLAIN, 12));
    JCkBxV42bisCompr.setBounds(35, 52, 300, 22);

    JCkBxV42bisCompr.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));
    JCkBxV42bisCompr.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));
    JCkBxV42bisCompr.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));
    JCkBxV42bisCompr.setIcon(claFSwiTo.getHLSecuIcon(6));
    JCkBxV42bisCompr.setPressedIcon(claFSwiTo.getHLSecuIcon(8));
    
    JLblValChkTxt.setRequestFocusEnabled(false);
    JLblValChkTxt.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblValChkTxt.setText("Select this checkbox to change certificate validity checking:");
    PnlAdditOptions.add(JLblValChkTxt);
    JLblValChkTxt.setForeground(Color.black);
    JLblValChkTxt.setFont(new Font("Dialog", Font.BOLD, 12));
    JLblValChkTxt.setBounds(20, 89, 420, 20);

    JCkBxValidityChk.setText(" Valid end certificate is sufficient");
    JCkBxValidityChk.setActionCommand("OnlyEndCertValid");
    PnlAdditOptions.add(JCkBxValidityChk);
    JCkBxValidityChk.setForeground(Color.black);
    JCkBxValidityChk.setFont(new Font("Dialog", Font.PLAIN, 12));
    JCkBxValidityChk.setBounds(35, 119, 400, 22);

    JCkBxValidityChk.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));
    JCkBxValidityChk.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));
    JCkBxValidityChk.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));
    JCkBxValidityChk.setIcon(claFSwiTo.getHLSecuIcon(6));
    JCkBxValidityChk.setPressedIcon(claFSwiTo.getHLSecuIcon(8));

    JLblCpuAesTxt.setRequestFocusEnabled(false);
    JLblCpuAesTxt.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblCpuAesTxt.setText("Select this checkbox to activate CPU-based AES support:");
    PnlAdditOptions.add(JLblCpuAesTxt);
    JLblCpuAesTxt.setForeground(Color.black);
    JLblCpuAesTxt.setFont(new Font("Dialog", Font.BOLD, 12));
    JLblCpuAesTxt.setBounds(20, 156, 420, 20);

    JCkBxCpuAesExt.setText(" CPU support for AES is used, if available");
    JCkBxCpuAesExt.setActionCommand("CpuSupportForAes");
    PnlAdditOptions.add(JCkBxCpuAesExt);
    JCkBxCpuAesExt.setForeground(Color.black);
    JCkBxCpuAesExt.setFont(new Font("Dialog", Font.PLAIN, 12));
    JCkBxCpuAesExt.setBounds(35, 186, 400, 22);

    JCkBxCpuAesExt.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));
    JCkBxCpuAesExt.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));
    JCkBxCpuAesExt.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));
    JCkBxCpuAesExt.setIcon(claFSwiTo.getHLSecuIcon(6));
    JCkBxCpuAesExt.setPressedIcon(claFSwiTo.getHLSecuIcon(8));

    JLblCdbPlusExtTxt.setRequestFocusEnabled(false);
    JLblCdbPlusExtTxt.setHorizontalTextPosition(SwingConstants.LEFT);
    JLblCdbPlusExtTxt.setText("Select this checkbox to also search for certificates in a cdb-file:");
    // The cdb label and checkbox are added only when bit 0x100 of nFileSpec is set; otherwise they
    // are still built and their state is still set below, but they are never shown.
    if ((pclaFileDesc[0].nFileSpec & 0x100) != 0)
      PnlAdditOptions.add(JLblCdbPlusExtTxt);
    JLblCdbPlusExtTxt.setForeground(Color.black);
    JLblCdbPlusExtTxt.setFont(new Font("Dialog", Font.BOLD, 12));
    JLblCdbPlusExtTxt.setBounds(20, 223, 420, 20);

    JCkBxCdbPlusExt.setText(" Additionally use client cdb-file");
    JCkBxCdbPlusExt.setActionCommand("AdditionalCdbFileUsed");
    if ((pclaFileDesc[0].nFileSpec & 0x100) != 0)
      PnlAdditOptions.add(JCkBxCdbPlusExt);
    JCkBxCdbPlusExt.setForeground(Color.black);
    JCkBxCdbPlusExt.setFont(new Font("Dialog", Font.PLAIN, 12));
    JCkBxCdbPlusExt.setBounds(35, 253, 400, 22);

    JCkBxCdbPlusExt.setDisabledSelectedIcon(claFSwiTo.getHLSecuIcon(5));
    JCkBxCdbPlusExt.setDisabledIcon(claFSwiTo.getHLSecuIcon(4));
    JCkBxCdbPlusExt.setSelectedIcon(claFSwiTo.getHLSecuIcon(7));
    JCkBxCdbPlusExt.setIcon(claFSwiTo.getHLSecuIcon(6));
    JCkBxCdbPlusExt.setPressedIcon(claFSwiTo.getHLSecuIcon(8));

    int nRetval;
    byte[] pwdBuf = new byte[pclaFileDesc[0].pcPassword[0].length];  
    // The password characters are turned into bytes with the platform default charset;
    // addChangesToConfigurationData repeats the same steps, so both decoding and encoding see the
    // same key bytes.
    String pwdText = new String(pclaFileDesc[0].pcPassword[0]);
    byte[] byPwd;
    try {
      byPwd = pwdText.getBytes();
    } catch (Exception ex) {
      byPwd = null;
    }      
    pwdText = null;

    // H5K fills pkConfgStru, the extension buffer and its length, and the expiry time through the
    // one-element arrays; the code treats a negative result as failure.
    nRetval = hsslglib.H5K(pclaFileDesc[0].byData, 0, pclaFileDesc[0].nDataLength, byPwd, 
      0, byPwd.length, pclaFileDesc[0].nFileType, pkConfgStru, ppbyExtConfigBuf, pnExtCfgBufLen, pnPwdExpireTime);
    // On failure the user sees message 10, and pkConfgStru is cleared so the else branch below
    // disables the controls.
    if (nRetval < 0) {
      showErrorMsgDialog(10, nRetval);
      pkConfgStru = null;
    }

    pbyCmpressionList = null;
    nAddExtConfFlags = 0;
    boolean bV42bisCompressionYes = false;
    if (pkConfgStru != null && pkConfgStru[0] != null) {
      JCkBxV42bisCompr.setEnabled(true);
      JCkBxValidityChk.setEnabled(true);
      JCkBxCdbPlusExt.setEnabled(true);
      pbyCmpressionList = pkConfgStru[0].CmL;
      // V.42 bis counts as on only when the list has at least two bytes, byte 0 is above 1 and
      // byte 1 read unsigned is 244. For example {2, -12, 0} passes because -12 & 0xff is 244,
      // while {1, 0} fails the byte 0 test.
      if (pbyCmpressionList != null && pbyCmpressionList.length > 0
        && pbyCmpressionList[0] > 1 && pbyCmpressionList.length > 1
        && (pbyCmpressionList[1] & 0xff) == 244) {
        bV42bisCompressionYes = true;
      }
      // Masking with 0xffff stops a negative short from sign-extending; for example (short)0x8040
      // is read as 0x8040 rather than 0xFFFF8040.
      nAddExtConfFlags = pkConfgStru[0].Ecf2 & 0xffff;
    } else {
      JCkBxV42bisCompr.setEnabled(false);
      JCkBxValidityChk.setEnabled(false);
      JCkBxCdbPlusExt.setEnabled(false);
      JCkBxCpuAesExt.setEnabled(false);
      JCkBxEnableOcsp.setEnabled(false);
      JCkBxDisOcspNcn.setEnabled(false);
      JCkBxIgnOcspPAT.setEnabled(false);
      JBtnAddName.setEnabled(false);
      JBtnRemoveName.setEnabled(false);
    }

    // Runs before any listener is attached at the end of the constructor, so the setSelected calls
    // it makes trigger no handler and write nothing back.
    processOcspFlagsDisplayItems();

    if (!bV42bisCompressionYes) {
      JCkBxV42bisCompr.setSelected(false);
    } else {
      JCkBxV42bisCompr.setSelected(true);
    }

    if ((nAddExtConfFlags & 0x20) == 0) {
      JCkBxValidityChk.setSelected(false);
    } else {
      JCkBxValidityChk.setSelected(true);
    }

    // Shown as checked only when both 0x100 and 0x200 are set; the checkbox handler toggles 0x200
    // alone and leaves 0x100 as read.
    if ((nAddExtConfFlags & 0x100) != 0
      && (nAddExtConfFlags & 0x200) != 0) {
      JCkBxCdbPlusExt.setSelected(true);
    } else {
      JCkBxCdbPlusExt.setSelected(false);
    }

    // Starts unchecked and becomes checked only if a tag-96 entry with bit 0 of its first data
    // byte set is found in the loop below.
    JCkBxCpuAesExt.setSelected(false);
    vcOcspUrlArr = null;
    if (ppbyExtConfigBuf[0] != null && pnExtCfgBufLen[0] > 0) {
      byte[] byAdditConf = ppbyExtConfigBuf[0];
      int nPos = 0;
      // each entry: 2-byte tag type, 2-byte data length, then the data
      while(nPos < pnExtCfgBufLen[0]) {
        int nTagType = -1;
        int nTagLength = 0;
        if((pnExtCfgBufLen[0] - nPos) >= 4) {
          nTagType = ((byAdditConf[nPos] & 0xff) << 8) |
                     ((byAdditConf[nPos + 1]) & 0xff);
          nTagLength = ((byAdditConf[nPos + 2] & 0xff) << 8) |
                         (byAdditConf[nPos + 3] & 0xff);
        }
        nPos += 4;
        // An entry is read only when its whole data part fits in the valid bytes that remain; an
        // entry that is too long is skipped, and the jump past it ends the loop.
        if (nTagLength > 0 && (pnExtCfgBufLen[0] - nPos) >= nTagLength) {
          switch (nTagType) {
            default:
              break;
            case 48:
              // zero-terminated URL strings, list ends with an extra zero byte
              if (nTagLength > 2) {
                vcOcspUrlArr = new Vector(5, 3);
                int nUtf8UrlStart = nPos;
                // Each zero byte ends one URL, empty strings are dropped, and a second zero right
                // after a terminator stops the scan. For example "a\0b\0\0" yields "a" and "b".
                for (int j = nPos; j < (nPos + nTagLength); j++) {
                  if (byAdditConf[j] == 0) {
                    // Decodes the bytes with the platform default charset, the same charset
                    // createOcspUrlListFromArray uses to encode them.
                    String sUrl = new String(byAdditConf, nUtf8UrlStart, (j - nUtf8UrlStart));
                    nUtf8UrlStart = j + 1;
                    if (sUrl.length() > 0) {
                      vcOcspUrlArr.addElement(sUrl);
                    }
                    if (byAdditConf[j + 1] == 0)
                      break;
                  }
                }
              }
              break;
            case 96:
              // Only bit 0 of the first data byte is tested; other bits in that byte are kept by
              // the AES handler but not shown.
              if (nTagLength > 0 && ((byAdditConf[nPos] & 0xff) & 1) != 0) {
                JCkBxCpuAesExt.setSelected(true);
              }
              break;
          }
        }

        // Advances past the data; the 4 header bytes were already skipped before the switch.
        if (nTagLength > 0)
          nPos += nTagLength;
      }
      if (vcOcspUrlArr != null && !vcOcspUrlArr.isEmpty()) {
        int nVecSize = vcOcspUrlArr.size();
        String[] pUrlArr = new String[nVecSize];
        for (int x = 0; x < nVecSize; x++)  pUrlArr[x] = null;
        int nOcspArrCount = 0;
        String sOcspURL;
        for (int i = 0; i < nVecSize; i++) {
          sOcspURL = (String)vcOcspUrlArr.elementAt(i);
          boolean bCopyToUnique = true;
          for (int j = 0; j < nOcspArrCount; j++) {
            if (sOcspURL.equalsIgnoreCase(pUrlArr[j])) {
              bCopyToUnique = false;
              break;
            }
          }
          if (bCopyToUnique) {
            try {
              URL reqURL = new URL(sOcspURL);
              pUrlArr[nOcspArrCount] = new String(sOcspURL);
              String sUserInfo = reqURL.getUserInfo();
              if (sUserInfo != null && sUserInfo.length() > 0) {
                // User info in a URL only prints a console line; the URL is still kept.
                System.out.println("OcspUrl contains user info.");
              }
              nOcspArrCount++;
            } catch (Throwable thw) { 
              // The count is not raised, so the next valid URL overwrites this slot.
              pUrlArr[nOcspArrCount] = null;
            }
          }
        }
        // Shows the cleaned list and makes the vector match it; the tag-48 bytes in the extension
        // buffer stay as read until the next list edit rewrites them.
        updateOcspUrlList(pUrlArr, false);
        vcOcspUrlArr.clear();
        for (int j = 0; j < nOcspArrCount; j++) {
          vcOcspUrlArr.addElement(pUrlArr[j]);
        }
      }
    }

    ((SecuMgr)fParentFrame).setHelpOnTopicIndex(25);
    // Tab 0 is selected first and nTabbedSelIndex is set to match, because the first tab change
    // hides the panel at that stored index.
    setSelectedIndex(0);
    setSelectedComponent(PnlOcspSettings);
    nTabbedSelIndex = 0;

    // Listeners are attached last, so the selection state set above does not reach the handlers
    // and causes no write to the configuration.
    this.addChangeListener(this);
    JBtnAddName.addActionListener(this);
    JBtnRemoveName.addActionListener(this); 
    JBtnMoveUp.addActionListener(this); 
    JBtnMoveDn.addActionListener(this); 

    JCkBxEnableOcsp.addItemListener(this); 
    JCkBxDisOcspNcn.addItemListener(this); 
    JCkBxIgnOcspPAT.addItemListener(this); 

    JCkBxV42bisCompr.addItemListener(this); 
    JCkBxValidityChk.addItemListener(this); 
    JCkBxCpuAesExt.addItemListener(this); 
    JCkBxCdbPlusExt.addItemListener(this); 
  }


  /**
   * Sets bOcspEnabled from bit 0x40 and the three OCSP controls to match. When OCSP is off, bits
   * 0x80 and 0x8000 are cleared in the local word only, not in Ecf2, and the sub-options and Add
   * button are disabled. When it is on, their enabled state is left unchanged. Called from the
   * constructor and from the rollback in the enable handler.
   */
  private void processOcspFlagsDisplayItems() {
    if ((nAddExtConfFlags & 0x40) == 0) {
      bOcspEnabled = false;
    } else {
      bOcspEnabled = true;
    }
    JCkBxEnableOcsp.setSelected(bOcspEnabled);

    if (bOcspEnabled) {
      if ((nAddExtConfFlags & 0x80) == 0) {
        JCkBxDisOcspNcn.setSelected(false);
      } else {
        JCkBxDisOcspNcn.setSelected(true);
      }
      if ((nAddExtConfFlags & 0x8000) == 0) {
        JCkBxIgnOcspPAT.setSelected(false);
      } else {
        JCkBxIgnOcspPAT.setSelected(true);
      }

    } else {
      nAddExtConfFlags = (nAddExtConfFlags & ~0x80);
      nAddExtConfFlags = (nAddExtConfFlags & ~0x8000);
      JCkBxDisOcspNcn.setSelected(false);
      JCkBxDisOcspNcn.setEnabled(false);
      JCkBxIgnOcspPAT.setSelected(false);
      JCkBxIgnOcspPAT.setEnabled(false);
      JBtnAddName.setEnabled(false);
    }

  }

  /**
   * Returns -101 for a null array, -102 for an empty one and 0 otherwise. It builds a fresh model
   * from the non-empty entries and sets the visible row count to their number; with none, the
   * JList keeps its previous model. Every caller here passes false and revalidates on its own.
   */
  private int updateOcspUrlList(String[] pStrgArr, boolean setVisible) {
    if (pStrgArr == null)
      return -101;
    if (pStrgArr.length <= 0)
      return -102;

    int nRetval = 0;
    int nOcspUrlCount; 
    DefLstModel = new DefaultListModel();

    nOcspUrlCount = 0;
    for (int i = 0; i < pStrgArr.length; i++)  {
      if (pStrgArr[i] != null && pStrgArr[i].length() > 0) {
        nOcspUrlCount++;
        DefLstModel.addElement(pStrgArr[i]);
      }
    }

    // With zero usable entries the old model stays in place, so callers that empty the list
    // install a blank model themselves.
    if (nOcspUrlCount > 0) {
      JListUrlLst.setModel(DefLstModel);
      JListUrlLst.setVisibleRowCount(nOcspUrlCount);
    }

    if (setVisible) {
      JListUrlLst.validate();
      JScrlPaneUrlList.repaint();
      JScrlPaneUrlList.revalidate();
    }
    return nRetval;
  }


  public void stateChanged(ChangeEvent aClChEv) {
    TabbedPaneChng_actionPerformed(aClChEv);    
  }

  /**
   * Hides the panel of the previously selected tab, shows the newly selected one, stores its index
   * for the next change and sets the help topic to 25 plus the tab index.
   */
  private void TabbedPaneChng_actionPerformed(ChangeEvent aClChEv) {
    JComponent tempJC;

    tempJC = (JComponent)getComponentAt(nTabbedSelIndex);
    tempJC.setOpaque(false);
    tempJC.setVisible(false);
    int index = getSelectedIndex();
    tempJC = (JComponent)getComponentAt(index);
    // Selecting the index that is already selected fires no further ChangeEvent from the default
    // selection model, so this does not re-enter the method.
    setSelectedIndex(index);
    setSelectedComponent(tempJC);
    tempJC.setOpaque(true);
    tempJC.setVisible(true);
    setEnabledAt(index, true);

    repaint();
    nTabbedSelIndex = index;
    ((SecuMgr)fParentFrame).setHelpOnTopicIndex(25 + index);
  }

  /**
   * Routes button clicks by source; the four sources are distinct, so at most one branch runs.
   */
  public void actionPerformed(ActionEvent aEv) {
    Object oNe = aEv.getSource();
    if (oNe == JBtnAddName) {
      JBtnAddName_actionPerformed(aEv);
    }
    if (oNe == JBtnRemoveName) {
      JBtnRemoveName_actionPerformed(aEv);
    }
    if (oNe == JBtnMoveUp) {
      JBtnMoveUp_actionPerformed(aEv); 
    }
    if (oNe == JBtnMoveDn) {
      JBtnMoveDn_actionPerformed(aEv);
    }
  }


  /**
   * Does nothing while OCSP is off. It copies the non-empty URLs into an array one slot larger
   * than the list and opens the modal OcspUrlListAdd dialog with it. The dialog reports a status
   * in pnOcspEntryStatVal and the new URL in pStringVal; status 1 inserts at the top and any other
   * positive value appends.
   */
  private void JBtnAddName_actionPerformed(ActionEvent aEv) {
    if (!bOcspEnabled)
      return;
    String[] pStrgArr = null;
    int nOcspUrlCount = 0;
    int nArrSize = 1;
    if (vcOcspUrlArr == null) {
      vcOcspUrlArr = new Vector(5, 3);
    } else {   
      if (!vcOcspUrlArr.isEmpty())
        nOcspUrlCount = vcOcspUrlArr.size();
      if (nOcspUrlCount > 0) {
        nArrSize += nOcspUrlCount;
      }
    }
    pStrgArr = new String[nArrSize];
    for (int x = 0; x < nArrSize; x++) {
      pStrgArr[x] = null;
    }
    if (nOcspUrlCount > 0) {
      int nOcspUrlCount2 = 0;
      for (int j = 0; j < nOcspUrlCount; j++) {
        String sOcspUrl = (String)vcOcspUrlArr.elementAt(j);
        if (sOcspUrl != null && sOcspUrl.length() > 0) {
          pStrgArr[nOcspUrlCount2] = sOcspUrl;
          nOcspUrlCount2++;
        }
      }
      nOcspUrlCount = nOcspUrlCount2;
    }

    int[] pnOcspEntryStatVal = new int[1];
    pnOcspEntryStatVal[0] = -1;
    String[] pStringVal = new String[1];
    pStringVal[0] = null;
    try {
      OcspUrlListAdd dlgOcspUrlAdd = new OcspUrlListAdd(fParentFrame, claFSwiTo, pclaFileDesc[0].nFileType, 
                                                        pStrgArr, pStringVal, pnOcspEntryStatVal);
      dlgOcspUrlAdd.setModal(true);
      dlgOcspUrlAdd.setVisible(true);
    }
    catch(Exception ex) {
      System.out.println("DCompressMe: OcspUrlListAdd exception = " + ex.toString() + ".");
    }
    // The status is preset to -1, so it stays non-positive and nothing changes when the dialog
    // cannot be created or leaves it untouched.
    if (pnOcspEntryStatVal[0] <= 0)
      return;

    int nArrIdx = nOcspUrlCount;
    if (pnOcspEntryStatVal[0] == 1) {
      // insert at the top: shift existing entries one place down
      nArrIdx = 0;
      // The shift runs from the end so no entry is overwritten before it is copied. For example
      // [A, B, free] with new C: slot 2 gets B, slot 1 gets A, then slot 0 gets C, giving [C, A,
      // B].
      int nSrcIdx = nOcspUrlCount - 1;
      for (int i = nOcspUrlCount; i > 0; i--) {
        pStrgArr[i] = pStrgArr[nSrcIdx];
        nSrcIdx--;
      }
    }
 
    // Without the top insert, nArrIdx is the count of existing URLs, which is the free last slot
    // of the array.
    pStrgArr[nArrIdx] = pStringVal[0];
    nOcspUrlCount++;

    if (pStrgArr.length > 0) {
      updateOcspUrlList(pStrgArr, false);
      vcOcspUrlArr.removeAllElements();
      for (int i = 0; i < nOcspUrlCount; i++) {
        vcOcspUrlArr.addElement(pStrgArr[i]);
      }
    } else {
      DefLstModel = new DefaultListModel();
      JListUrlLst.setModel(DefLstModel);
      JListUrlLst.setVisibleRowCount(1);
    }
    // Replaces the tag-48 entry with the new list and regenerates the blob; a failure there rolls
    // back only the extension buffer, not the list on screen.
    addOcspUrlListToConfigData(pStrgArr);

    JListUrlLst.validate();
    JScrlPaneUrlList.repaint();
    JScrlPaneUrlList.revalidate();
  }

  private void JBtnRemoveName_actionPerformed(ActionEvent aEv) {
    // getSelectedIndices returns indices in ascending order, which the merge walk below relies on
    // to match them one after another.
    int[] pMarkedIdx = JListUrlLst.getSelectedIndices();
    int nSelIdxCount = pMarkedIdx.length;
    if (nSelIdxCount == 0)
      return;

    if (vcOcspUrlArr == null) {
      return;
    }

    String[] pStrgArr = null;
    int nOcspUrlCount = 0;
    if (!vcOcspUrlArr.isEmpty()) {
      int nArrSize = vcOcspUrlArr.size();
      pStrgArr = new String[nArrSize];
      for (int x = 0; x < nArrSize; x++) {
        pStrgArr[x] = null;
      }

      int nSelectedStart = 0;
      // Walks the list with a pointer into the selected indices and skips each entry whose index
      // equals the next selected one. For example [A, B, C, D] with {1, 3} selected leaves [A, C].
      for (int j = 0; j < nArrSize; j++) {
        String sOcspUrl = (String)vcOcspUrlArr.elementAt(j);
        if (nSelectedStart < nSelIdxCount) {
          if (j == pMarkedIdx[nSelectedStart])
            nSelectedStart++;
          else if (sOcspUrl != null && sOcspUrl.length() > 0) {
            pStrgArr[nOcspUrlCount] = sOcspUrl;
            nOcspUrlCount++;
          }
        } else if (sOcspUrl != null && sOcspUrl.length() > 0) {
          pStrgArr[nOcspUrlCount] = sOcspUrl;
          nOcspUrlCount++;
        }
      }
      // When every URL is removed, the null array makes the code below install an empty model and
      // makes addOcspUrlListToConfigData drop the tag-48 entry entirely.
      if (nOcspUrlCount == 0)
        pStrgArr = null;
      vcOcspUrlArr.removeAllElements();
    }

    if (pStrgArr != null) {
      updateOcspUrlList(pStrgArr, false);
      for (int i = 0; i < nOcspUrlCount; i++) {
        vcOcspUrlArr.addElement(pStrgArr[i]);
      }
    } else {
      DefLstModel = new DefaultListModel();
      JListUrlLst.setModel(DefLstModel);
      JListUrlLst.setVisibleRowCount(1);
    }

    addOcspUrlListToConfigData(pStrgArr);

    JListUrlLst.validate();
    JScrlPaneUrlList.repaint();
    JScrlPaneUrlList.revalidate();
  }

  /**
   * Moves a contiguous selected block up one row. It shows message 301 if every row is selected,
   * shows 304 if the selection has gaps, and returns silently if the block already starts at row
   * 0.
   */
  private void JBtnMoveUp_actionPerformed(ActionEvent aEv) {
    int[] pMarkedIndxs = JListUrlLst.getSelectedIndices();
    int nSelectedIdxCount = pMarkedIndxs.length;
    if (nSelectedIdxCount <= 0)
      return;
    if (vcOcspUrlArr == null) {
      return;

    }
    int nExistingOcspUrlsCount = vcOcspUrlArr.size();
    if (nSelectedIdxCount == nExistingOcspUrlsCount) {
      showHowToDoIt(301);
      return;
    }
    if (nSelectedIdxCount > 1) {
      for (int i = 1; i < nSelectedIdxCount; i++) {
        if (pMarkedIndxs[i] != (pMarkedIndxs[i - 1] + 1)) {
          showHowToDoIt(304);
          return;
        }
      }
    }

    if (pMarkedIndxs[0] <= 0)
      return;

    String[] pStrgArr = new String[nExistingOcspUrlsCount];
    for (int x = 0; x < nExistingOcspUrlsCount; x++) {
      pStrgArr[x] = null;
    }

    int nOcspUrlCount2 = 0;
    for (int j = 0; j < nExistingOcspUrlsCount; j++) {
      String sOcspUrl = (String)vcOcspUrlArr.elementAt(j);
      if (sOcspUrl != null && sOcspUrl.length() > 0) {
        pStrgArr[nOcspUrlCount2] = sOcspUrl;
        nOcspUrlCount2++;
      }
    }

    // Swaps in ascending order, so the row above the block ends up below it. For example [A, B, C,
    // D] with {2, 3} selected: the first swap gives [A, C, B, D], the second gives [A, C, D, B].
    for (int i = 0; i < nSelectedIdxCount; i++) {
      int temp = pMarkedIndxs[i];
      if (temp > 0 && temp < nOcspUrlCount2) {
        String tempMem = pStrgArr[temp - 1];
        pStrgArr[temp -1] = pStrgArr[temp];
        pStrgArr[temp] = tempMem;
      }
    }
    vcOcspUrlArr.removeAllElements();
    updateOcspUrlList(pStrgArr, false);
    for (int i = 0; i < nOcspUrlCount2; i++) {
      vcOcspUrlArr.addElement(pStrgArr[i]);
    }
    addOcspUrlListToConfigData(pStrgArr);

    JListUrlLst.validate();
    JScrlPaneUrlList.repaint();
    JScrlPaneUrlList.revalidate();

    // Setting a new list model clears the selection, so the moved rows are reselected at their new
    // indices, here {1, 2}.
    for (int i = 0; i < nSelectedIdxCount; i++) {
      pMarkedIndxs[i] -= 1;
    }
    JListUrlLst.setSelectedIndices(pMarkedIndxs);

  }

  /**
   * Moves a contiguous selected block down one row, with the same 301 and 304 checks as Move up.
   * It returns once the last selected row is already the last URL.
   */
  private void JBtnMoveDn_actionPerformed(ActionEvent aEv) {
    int[] pMarkedIndxs = JListUrlLst.getSelectedIndices();
    int nSelectedIdxCount = pMarkedIndxs.length;
    if (nSelectedIdxCount <= 0)
      return;
    if (vcOcspUrlArr == null) {
      return;
    }
    int nExistingOcspUrlsCount = vcOcspUrlArr.size();
    if (nSelectedIdxCount == nExistingOcspUrlsCount) {
      showHowToDoIt(301);
      return;
    }
    if (nSelectedIdxCount > 1) {
      for (int i = 1; i < nSelectedIdxCount; i++) {
        if (pMarkedIndxs[i] != (pMarkedIndxs[i - 1] + 1)) {
          showHowToDoIt(304);
          return;
        }
      }
    }

    String[] pStrgArr = new String[nExistingOcspUrlsCount];
    for (int x = 0; x < nExistingOcspUrlsCount; x++) {
      pStrgArr[x] = null;
    }

    int nOcspUrlCount2 = 0;
    for (int j = 0; j < nExistingOcspUrlsCount; j++) {
      String sOcspUrl = (String)vcOcspUrlArr.elementAt(j);
      if (sOcspUrl != null && sOcspUrl.length() > 0) {
        pStrgArr[nOcspUrlCount2] = sOcspUrl;
        nOcspUrlCount2++;
      }
    }
    if (pMarkedIndxs[nSelectedIdxCount -1] >= (nOcspUrlCount2 - 1))
      return;

    // Swaps from the last selected row upward so the row below the block ends up above it. For
    // example [A, B, C, D] with {0, 1} selected: the first swap gives [A, C, B, D], the second
    // gives [C, A, B, D], and the selection becomes {1, 2}.
    for (int i = nSelectedIdxCount -1; i >= 0; i--) {
      int temp = pMarkedIndxs[i];
      if (temp >= 0 && temp < (nOcspUrlCount2 - 1)) {
        String tempMem = pStrgArr[temp + 1];
        pStrgArr[temp +1] = pStrgArr[temp];
        pStrgArr[temp] = tempMem;
      }
    }
    vcOcspUrlArr.removeAllElements();
    updateOcspUrlList(pStrgArr, false);
    for (int i = 0; i < nOcspUrlCount2; i++) {
      vcOcspUrlArr.addElement(pStrgArr[i]);
    }
    addOcspUrlListToConfigData(pStrgArr);

    JListUrlLst.validate();
    JScrlPaneUrlList.repaint();
    JScrlPaneUrlList.revalidate();

    for (int i = 0; i < nSelectedIdxCount; i++) {
      pMarkedIndxs[i] += 1;
    }
    JListUrlLst.setSelectedIndices(pMarkedIndxs);

  }


  /**
   * Removes every tag-48 entry from the extension buffer, appends one built from pStrgArr if it
   * yields any bytes, and regenerates the blob in phase 2. It snapshots the original bytes first
   * and restores them when the regeneration fails. It returns -2 to -5 for copy failures,
   * otherwise the code from the helpers.
   */
  private int addOcspUrlListToConfigData(String[] pStrgArr) {

    int nRetval = 0;
    byte[][] ppAdditOcspUrlList = new byte[1][];
    ppAdditOcspUrlList[0] = null;
    int[] pNewOcspListLength = new int[1];
    pNewOcspListLength[0] = 0;
    byte[] byOrigArr = null;
    // The snapshot is taken before the in-place removal below changes the shared buffer, so a
    // failed regeneration can put the exact original bytes back.
    int nOrigLength = pnExtCfgBufLen[0];
    if (nOrigLength > 0) {
      byOrigArr = new byte[nOrigLength];
      try {
        System.arraycopy(ppbyExtConfigBuf[0], 0, byOrigArr, 0, nOrigLength);
      } catch (Throwable thex) {
        System.out.println("OCSP processing addOcspUrlListToConfigData: arraycopy exception1 = " + thex.toString() + ".");
        return -2;
      }
    } else {
      nOrigLength = 0;
    }

    if (ppbyExtConfigBuf[0] != null && pnExtCfgBufLen[0] > 0) {
      pNewOcspListLength[0] = 0;
      byte[] byAdditConf = ppbyExtConfigBuf[0];

      // remove every existing OCSP URL list entry from the buffer
      int nPos = 0;
      // Removing a tag-48 entry shifts the remaining bytes down over it and shortens the valid
      // length without moving nPos, so the entry that slid into place is examined next. For
      // example, in a 20-byte buffer with a 6-byte tag-48 entry at 0, bytes 10 to 19 move to 0 and
      // the length becomes 10.
      while(nPos < pnExtCfgBufLen[0] && nRetval >= 0) {
        int nTagType = -1;
        int nTagLength = 0;
        if((pnExtCfgBufLen[0] - nPos) >= 4) {
          nTagType = ((byAdditConf[nPos] & 0xff) << 8) |
                     ((byAdditConf[nPos + 1]) & 0xff);
          nTagLength = ((byAdditConf[nPos + 2] & 0xff) << 8) |
                         (byAdditConf[nPos + 3] & 0xff);
          if (nTagLength > 0 && (pnExtCfgBufLen[0] - nPos) >= nTagLength) {
            switch (nTagType) {
              case 48:
                try {
                  int nNewPos = nPos + nTagLength + 4;
                  System.arraycopy(byAdditConf, nNewPos, byAdditConf, nPos, (pnExtCfgBufLen[0] - nNewPos));
                  pnExtCfgBufLen[0] -= (nTagLength + 4);
                } catch (Throwable thex) {
                  System.out.println("OCSP processing addOcspUrlListToConfigData: arraycopy exception2 = " + thex.toString() + ".");
                  nRetval = -3;
                }
                break;
              default:
                nPos += (nTagLength + 4);
                break;
            }
            continue;
          } else if (nTagLength > 0) {
            nPos += (nTagLength + 4);
            continue;
          } else {
            nPos += 4;
            continue;
          }
        } else {
          nPos += 4;
        }
      }

    } else {
      // A missing or empty buffer is normalised to null and 0, so the append below starts a new
      // buffer.
      ppbyExtConfigBuf[0] = null;
      pnExtCfgBufLen[0] = 0;
    }

    if (nRetval < 0) {
      return nRetval;
    }

    if (pStrgArr != null) {

      nRetval = createOcspUrlListFromArray(pStrgArr, ppAdditOcspUrlList, pNewOcspListLength);
      if (nRetval >= 0 && pNewOcspListLength[0] > 0) {
        int nNewOcspListLength;
        nNewOcspListLength = (int)(pNewOcspListLength[0]);
        // The new buffer holds the surviving entries plus a 4-byte header and the new URL data.
        byte[] byNewBuf = new byte[pnExtCfgBufLen[0] + nNewOcspListLength + 4];
        int nDstPos = 0;
 
        if (pnExtCfgBufLen[0] > 0) {
          try {
            System.arraycopy(ppbyExtConfigBuf[0], 0, byNewBuf, nDstPos, pnExtCfgBufLen[0]);
            nDstPos += pnExtCfgBufLen[0];
          } catch (Throwable thex) {
            System.out.println("OCSP processing addOcspUrlListToConfigData: arraycopy exception3 = " + thex.toString() + ".");
            nRetval = -4;
            return nRetval;
          }
        }

        int nOcspUtf8UrlListTag = 48;
        // Writes the header in the same big-endian tag-then-length form the parsers read.
        byNewBuf[nDstPos + 0] = (byte)((nOcspUtf8UrlListTag >>> 8) & 0xff);
        byNewBuf[nDstPos + 1] = (byte)(nOcspUtf8UrlListTag & 0xff);
        byNewBuf[nDstPos + 2] = (byte)((nNewOcspListLength >>> 8) & 0xff);
        byNewBuf[nDstPos + 3] = (byte)(nNewOcspListLength & 0xff);
        nDstPos += 4;
        try {
          System.arraycopy(ppAdditOcspUrlList[0], 0, byNewBuf, nDstPos, nNewOcspListLength);
          nDstPos += nNewOcspListLength;
        } catch (Throwable thex) {
          System.out.println("OCSP processing addOcspUrlListToConfigData: arraycopy exception4 = " + thex.toString() + ".");
          nRetval = -5;
          return nRetval;
        }
        pnExtCfgBufLen[0] = nDstPos;
        ppbyExtConfigBuf[0] = byNewBuf;
      }
    }

    // Regenerates only when building the list succeeded; a failure from the regeneration itself
    // restores the snapshot taken above.
    if (nRetval >= 0) {
      nRetval = addChangesToConfigurationData(false, 2);
      if (nRetval < 0) {
        pnExtCfgBufLen[0] = nOrigLength;
        ppbyExtConfigBuf[0] = byOrigArr;
      }
    }
    return nRetval;
  }


  /**
   * Encodes the URLs as zero-terminated strings followed by one extra zero, the form the
   * constructor parses. It returns -11 or -12 when an out-parameter is null, and -13 if encoding
   * throws. With no non-empty strings, both outputs stay null and 0 and the return is 0, so the
   * caller appends nothing.
   */
  private int createOcspUrlListFromArray(String[] pStrgArr, byte[][] ppAdditOcspUrlList, int[] pNewOcspListLength) {

    int nRetval = 0;
    if (ppAdditOcspUrlList == null) {
      nRetval = -11;
    } else if (pNewOcspListLength == null) {
      nRetval = -12;
    } else {

      pNewOcspListLength[0] = 0;
      ppAdditOcspUrlList[0] = null;

      byte[] byOcspUtf8Strgs = null;
      int nOcspUrlCount;
      int nUrlArrLength;

      if (pStrgArr != null) {

        nOcspUrlCount = pStrgArr.length;
        if (nOcspUrlCount > 0) {
     
          nUrlArrLength = 0;
          for (int i = 0; i < nOcspUrlCount; i++) {
            if (pStrgArr[i] != null) {
              int nUrlLength = pStrgArr[i].length();
              if (nUrlLength > 0) {
                nUrlArrLength += ((nUrlLength * 3) >>> 1) + 3;
              }
            }
          }
          if (nUrlArrLength > 0) {
            int nUrlIdx = 0;
            try {
              byOcspUtf8Strgs = new byte[nUrlArrLength];
              for (int i = 0; i < nOcspUrlCount; i++) {
                if (pStrgArr[i] != null && pStrgArr[i].length() > 0) {
                  byte[] byUrlStrg = pStrgArr[i].getBytes();
                  if (byUrlStrg != null) {
                    int nUrlLength = byUrlStrg.length;
                    if (nUrlLength > 0) {
                      System.arraycopy(byUrlStrg, 0, byOcspUtf8Strgs, nUrlIdx, nUrlLength);
                      nUrlIdx += nUrlLength;
                      byOcspUtf8Strgs[nUrlIdx] = 0;
                      nUrlIdx++;
                    }
                  }
                 }
              }
              if (nUrlIdx > 0) {
                byOcspUtf8Strgs[nUrlIdx] = 0;
                nUrlIdx++;
              }

            } catch (Throwable thex) {
              nRetval = -13;
              System.out.println("OCSP processing createOcspUrlListFromArray resulted in an exception: " + thex.getMessage() + ".");  
            }
            // The reported length is the number of bytes written, which is usually smaller than
            // the array, so callers must copy only that many.
            pNewOcspListLength[0] = nUrlIdx;
            ppAdditOcspUrlList[0] = byOcspUtf8Strgs;
          }

        }

      }

    }

    return nRetval;
  }


  /**
   * Routes checkbox events by source; each checkbox has its own handler that writes back on both
   * SELECTED and DESELECTED.
   */
  public void itemStateChanged(ItemEvent aIe) {
    Object oNe = aIe.getSource();
    if (oNe == JCkBxV42bisCompr) {
      JCkBxV42bisCompr_ItemStateChanged(aIe);
    }
    else if (oNe == JCkBxValidityChk) {
      JCkBxValidityChk_ItemStateChanged(aIe);
    }
    else if (oNe == JCkBxCpuAesExt) {
      JCkBxCpuAesExt_ItemStateChanged(aIe);
    }
    else if (oNe == JCkBxCdbPlusExt) {
      JCkBxCdbPlusExt_ItemStateChanged(aIe);
    }
    else if (oNe == JCkBxEnableOcsp) {
      JCkBxEnableOcsp_ItemStateChanged(aIe);
    }
    else if (oNe == JCkBxDisOcspNcn) {
      JCkBxDisOcspNcn_ItemStateChanged(aIe);
    }
    else if (oNe == JCkBxIgnOcspPAT) {
      JCkBxIgnOcspPAT_ItemStateChanged(aIe);
    }
  }

  /**
   * Returns at once when no compression list was read. Otherwise it backs up the list, puts in one
   * of two fixed lists and regenerates with bUpdateCompressionPart true so the list is copied into
   * CmL. On failure it restores the list, CmL and the checkbox.
   */
  private void JCkBxV42bisCompr_ItemStateChanged(ItemEvent aIe) {
    if (pbyCmpressionList == null) return;
    int nRetval;
    byte[] pBackupList = new byte[pbyCmpressionList.length];
    for (int i = 0; i < pbyCmpressionList.length; i++)
      pBackupList[i] = pbyCmpressionList[i];

    if (aIe.getStateChange() == ItemEvent.SELECTED) {
      // Byte 1 is -12, which reads as 244 unsigned, so this list passes the constructor's V.42 bis
      // test; the two-byte list below fails it because its byte 0 is 1.
      pbyCmpressionList = new byte[3];
      pbyCmpressionList[0] = 2;
      pbyCmpressionList[1] = -12;
      pbyCmpressionList[2] = (byte)0;
    } else {
      pbyCmpressionList = new byte[2];
      pbyCmpressionList[0] = 1;
      pbyCmpressionList[1] = (byte)0;
    }


    nRetval = addChangesToConfigurationData(true, 0);

    if (nRetval < 0) {
      pbyCmpressionList = pBackupList;
      pkConfgStru[0].CmL = pbyCmpressionList;
      int nVectorCompare = 0;
      if (pbyCmpressionList != null && pbyCmpressionList[0] > 1 && pbyCmpressionList.length > 1
        && (pbyCmpressionList[1] & 0xff) == 244) {
        nVectorCompare = 1;
      }
      // The listener is removed while the checkbox is reset, so setSelected does not re-enter this
      // handler and write again.
      JCkBxV42bisCompr.removeItemListener(this);
      if (nVectorCompare == 0) {
        JCkBxV42bisCompr.setSelected(false);
      } else {
        JCkBxV42bisCompr.setSelected(true);
      }
      JCkBxV42bisCompr.addItemListener(this);
    }
  }


  /**
   * Toggles bit 0x20, copies the word into Ecf2 and regenerates in phase 1, so a failure shows
   * message 21.
   */
  private void JCkBxValidityChk_ItemStateChanged(ItemEvent aIe) {
    int nRetval;
    int nBackupAddExtConfFlags = nAddExtConfFlags;

    if (aIe.getStateChange() == ItemEvent.SELECTED) {
      nAddExtConfFlags |= 0x20;
    } else {
      nAddExtConfFlags = (nAddExtConfFlags & ~0x20);
    }

    pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
    nRetval = addChangesToConfigurationData(false, 1);
    if (nRetval < 0) {
      nAddExtConfFlags = nBackupAddExtConfFlags;
      pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
      JCkBxValidityChk.removeItemListener(this);
      if ((nAddExtConfFlags & 0x20) == 0) {
        JCkBxValidityChk.setSelected(false);
      } else {
        JCkBxValidityChk.setSelected(true);
      }
      JCkBxValidityChk.addItemListener(this);
    }
  }

  /**
   * Rebuilds the extension buffer into a new array: other entries are copied unchanged, and any
   * tag-96 entry gets bit 0 of its first data byte set from the checkbox. A new one-byte tag-96
   * entry is appended if none existed and support is on. The extra 8 bytes cover that appended
   * entry, which takes 5.
   */
  private void JCkBxCpuAesExt_ItemStateChanged(ItemEvent aIe) {
    int nRetval;
    int nCpuAesSupport = 0;
    boolean bCMP = JCkBxCpuAesExt.isSelected();

    if (bCMP) {
      nCpuAesSupport = 1;
    }

    byte[] pByBackup = ppbyExtConfigBuf[0];
    int nPdateB = pnExtCfgBufLen[0];
    int nCalculLength = 8;
    if (pnExtCfgBufLen[0] > 0) {
      nCalculLength += pnExtCfgBufLen[0];
    }
    byte[] byNewBuf = new byte[nCalculLength];
    int nDstPos = 0;

    if (ppbyExtConfigBuf[0] != null && pnExtCfgBufLen[0] > 0) {
      byte[] byAdditConf = ppbyExtConfigBuf[0];
      int nPos;
      // The loop step adds the 4 header bytes and the body adds the data length, so each entry
      // that fits advances by its full size.
      for (nPos = 0; nPos < pnExtCfgBufLen[0]; nPos += 4) {
        int nTagType = -1;
        int nTagLength = 0;
        if((pnExtCfgBufLen[0] - nPos) >= 4) {
          nTagType = ((byAdditConf[nPos] & 0xff) << 8) |
                     ((byAdditConf[nPos + 1]) & 0xff);
          nTagLength = ((byAdditConf[nPos + 2] & 0xff) << 8) |
                         (byAdditConf[nPos + 3] & 0xff);
        }
        if (nTagLength > 0 && (pnExtCfgBufLen[0] - nPos) >= (nTagLength + 4)) {
          switch (nTagType) {
            default:
              try {
                System.arraycopy(byAdditConf, nPos, byNewBuf, nDstPos, (nTagLength + 4));
                nDstPos += (nTagLength + 4);
              } catch (Throwable thex) {
                System.out.println("DCompressMe: arraycopy exception1 = " + thex.toString() + ".");
              }
              break;
            case 96:
              // the entry is dropped when no other flag bits remain and AES support is switched off
              int nVectorCompare = ((byAdditConf[nPos + 4] & 0xff) & ~1);
              if (nVectorCompare != 0 || nCpuAesSupport != 0) {
                int nChangableLegth = 1;
                if (nTagLength > 1)
                  nChangableLegth = nTagLength;
                byNewBuf[nDstPos + 0] = (byte)((nTagType >>> 8) & 0xff);
                byNewBuf[nDstPos + 1] = (byte)(nTagType & 0xff);
                byNewBuf[nDstPos + 2] = (byte)((nChangableLegth >>> 8) & 0xff);
                byNewBuf[nDstPos + 3] = (byte)(nChangableLegth & 0xff);
                nDstPos += 4;
                byNewBuf[nDstPos] = (byte)(((byAdditConf[nPos + 4] & 0xff & (~1)) | (nCpuAesSupport & 1)) & 0xff);
                nDstPos++;
                // Cleared so the append below does not add a second tag-96 entry when one was
                // already rewritten here.
                nCpuAesSupport = 0;
                if (nTagLength > 1) {
                  for (int j = 1; j < nTagLength; j++) {
                    byNewBuf[nDstPos] = byAdditConf[nPos + 4 + j];
                    nDstPos++;
                  }
                }
              }
              break;
          }
          nPos += nTagLength;
        }
      }
    }

    if (nCpuAesSupport != 0) {
      int nChangableLegth = 1;
      byNewBuf[nDstPos + 0] = (byte)((96 >>> 8) & 0xff);
      byNewBuf[nDstPos + 1] = (byte)(96 & 0xff);
      byNewBuf[nDstPos + 2] = (byte)((nChangableLegth >>> 8) & 0xff);
      byNewBuf[nDstPos + 3] = (byte)(nChangableLegth & 0xff);
      nDstPos += 4;
      byNewBuf[nDstPos] = (byte)(nCpuAesSupport & 0xff);
      nDstPos++;
      nCpuAesSupport = 0;
    }

    // If no entry survives, the buffer becomes null with length 0 instead of an empty array.
    if (nDstPos > 0) {
      ppbyExtConfigBuf[0] = byNewBuf;
      pnExtCfgBufLen[0] = nDstPos;
    } else {
      ppbyExtConfigBuf[0] = null;
      pnExtCfgBufLen[0] = 0;
    }

    nRetval = addChangesToConfigurationData(false, 3);
    if (nRetval < 0) {
      ppbyExtConfigBuf[0] = pByBackup;
      pnExtCfgBufLen[0] = nPdateB;
      JCkBxCpuAesExt.removeItemListener(this);
      // The checkbox is set back to the opposite of its new state, that is, the state it had
      // before the click.
      JCkBxCpuAesExt.setSelected(!bCMP);
      JCkBxCpuAesExt.addItemListener(this);
    }
  }


  /**
   * Toggles only bit 0x200 and regenerates in phase 1; bit 0x100 keeps the value it had when the
   * blob was read.
   */
  private void JCkBxCdbPlusExt_ItemStateChanged(ItemEvent aIe) {
    int nRetval;
    int nBackupAddExtConfFlags = nAddExtConfFlags;

    if (aIe.getStateChange() == ItemEvent.SELECTED) {
      nAddExtConfFlags |= 0x200;
    } else {
      nAddExtConfFlags = (nAddExtConfFlags & ~0x200);
    }

    pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
    nRetval = addChangesToConfigurationData(false, 1);
    if (nRetval < 0) {
      nAddExtConfFlags = nBackupAddExtConfFlags;
      pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
      JCkBxCdbPlusExt.removeItemListener(this);
      if ((nAddExtConfFlags & 0x200) == 0) {
        JCkBxCdbPlusExt.setSelected(false);
      } else {
        JCkBxCdbPlusExt.setSelected(true);
      }
      JCkBxCdbPlusExt.addItemListener(this);
    }
  }

  /**
   * Enabling or disabling OCSP always clears 0x80 and 0x8000 and unchecks both sub-options.
   * bOcspEnabled changes only after the write succeeds, so while enabling, the sub-option events
   * fired here return early. While disabling, a sub-option that was checked still runs its handler
   * and writes the already updated flags once more.
   */
  private void JCkBxEnableOcsp_ItemStateChanged(ItemEvent aIe) {
    int nRetval;
    int nBackupAddExtConfFlags = nAddExtConfFlags;
    boolean bCurrentState;

    if (aIe.getStateChange() == ItemEvent.SELECTED) {
      bCurrentState = true;
    } else {
      bCurrentState = false;
    }

    if (bCurrentState) {
      nAddExtConfFlags |= 0x40;
      nAddExtConfFlags = (nAddExtConfFlags & ~0x80);
      nAddExtConfFlags = (nAddExtConfFlags & ~0x8000);
      JCkBxDisOcspNcn.setSelected(false);
      JCkBxDisOcspNcn.setEnabled(true);
      JCkBxIgnOcspPAT.setSelected(false);
      JCkBxIgnOcspPAT.setEnabled(true);
      JBtnAddName.setEnabled(true);
    } else {
      nAddExtConfFlags = (nAddExtConfFlags & ~0x40);
      nAddExtConfFlags = (nAddExtConfFlags & ~0x80);
      nAddExtConfFlags = (nAddExtConfFlags & ~0x8000);
      JCkBxDisOcspNcn.setSelected(false);
      JCkBxDisOcspNcn.setEnabled(false);
      JCkBxIgnOcspPAT.setSelected(false);
      JCkBxIgnOcspPAT.setEnabled(false);
      JBtnAddName.setEnabled(false);
    }
    pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
    nRetval = addChangesToConfigurationData(false, 2);
    if (nRetval < 0) {
      nAddExtConfFlags = nBackupAddExtConfFlags;
      pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
      // On failure the old flags go back into Ecf2, and processOcspFlagsDisplayItems resets the
      // OCSP controls from them; the enable checkbox is not reset here.
      processOcspFlagsDisplayItems();
    } else {
      bOcspEnabled = bCurrentState;
    }
  }

  /**
   * Ignored while OCSP is off; it toggles bit 0x80 and regenerates in phase 2, restoring the flag
   * and the checkbox on failure.
   */
  private void JCkBxDisOcspNcn_ItemStateChanged(ItemEvent aIe) {
    if (!bOcspEnabled) return;
    int nRetval;
    int nBackupAddExtConfFlags = nAddExtConfFlags;

    if (aIe.getStateChange() == ItemEvent.SELECTED) {
      nAddExtConfFlags |= 0x80;
    } else {
     nAddExtConfFlags = (nAddExtConfFlags & ~0x80);
    }

    pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
    nRetval = addChangesToConfigurationData(false, 2);
    if (nRetval < 0) {
      nAddExtConfFlags = nBackupAddExtConfFlags;
      pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
      JCkBxDisOcspNcn.removeItemListener(this);
      if ((nAddExtConfFlags & 0x80) == 0) {
        JCkBxDisOcspNcn.setSelected(false);
      } else {
        JCkBxDisOcspNcn.setSelected(true);
      }
      JCkBxDisOcspNcn.addItemListener(this);
    }
  }

  /**
   * Ignored while OCSP is off; it toggles bit 0x8000, which becomes the sign bit when stored in
   * the short Ecf2.
   */
  private void JCkBxIgnOcspPAT_ItemStateChanged(ItemEvent aIe) {
    if (!bOcspEnabled) return;
    int nRetval;
    int nBackupAddExtConfFlags = nAddExtConfFlags;

    if (aIe.getStateChange() == ItemEvent.SELECTED) {
      nAddExtConfFlags |= 0x8000;
    } else {
      nAddExtConfFlags = (nAddExtConfFlags & ~0x8000);
    }

    pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
    nRetval = addChangesToConfigurationData(false, 2);
    if (nRetval < 0) {
      nAddExtConfFlags = nBackupAddExtConfFlags;
      pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
      JCkBxIgnOcspPAT.removeItemListener(this);
      if ((nAddExtConfFlags & 0x8000) == 0) {
        JCkBxIgnOcspPAT.setSelected(false);
      } else {
        JCkBxIgnOcspPAT.setSelected(true);
      }
      JCkBxIgnOcspPAT.addItemListener(this);
    }
  }


  /**
   * Rebuilds the whole blob from pkConfgStru[0], the password bytes, the stored expiry time and
   * the current extension buffer. nCallPhase only chooses the error message (20 plus phase): 0
   * compression, 1 advanced, 2 OCSP, 3 AES. On success the descriptor gets the new data and is
   * marked modified, and the result of the SecuMgr index lookup is returned, so callers also treat
   * a negative lookup as failure.
   */
  private int addChangesToConfigurationData(boolean bUpdateCompressionPart, int nCallPhase) {
    int nRetval = 0;

    byte[] pwdBuf = new byte[pclaFileDesc[0].pcPassword[0].length];  
    String pwdText = new String(pclaFileDesc[0].pcPassword[0]);
    byte[] byPwd;
    try {
      byPwd = pwdText.getBytes();
    } catch (Exception ex) {
      byPwd = null;
    }      
    pwdText = null;

    if (bUpdateCompressionPart) {
      pkConfgStru[0].CmL = pbyCmpressionList;
    }

    // Bit 0x80 of Pf follows the parent frame's bTryOut flag on every write, whichever setting was
    // changed.
    if (((SecuMgr)fParentFrame).bTryOut) {
       pkConfgStru[0].Pf = (byte)(((pkConfgStru[0].Pf & 0xff) | 0x80));
    } else {
       pkConfgStru[0].Pf = (byte)(((pkConfgStru[0].Pf & 0xff) & ~0x80));
    }
      
    byte[][] ppbyNewData = new byte[1][];
    ppbyNewData[0] = null;
    int[] nlenNewDatabuf = new int[1];
    nlenNewDatabuf[0] = 0;    
    nRetval = hsslllib.GenerateConfigDataEx(byPwd, 0, byPwd.length, pnPwdExpireTime[0], pkConfgStru[0],
                                            ppbyExtConfigBuf[0], 0, pnExtCfgBufLen[0], ppbyNewData, nlenNewDatabuf); 
    if (nRetval >= 0) {
      pclaFileDesc[0].byData = ppbyNewData[0];
      pclaFileDesc[0].nDataLength = nlenNewDatabuf[0];
      pclaFileDesc[0].bModified = true;
      // The length array is reused as the out-parameter for the descriptor index and preset to -1
      // before the lookup by nHashID.
      nlenNewDatabuf[0] = -1;
      nRetval = ((SecuMgr)fParentFrame).getIdxAndFileDescFromHID(pclaFileDesc[0].nHashID, null, nlenNewDatabuf);
      if (nRetval >= 0) {
        ((SecuMgr)fParentFrame).setShowDlgsFromFDIdx(nlenNewDatabuf[0], 0);
      }
    } else {   
      showErrorMsgDialog(20 + nCallPhase, nRetval);
    }

    return nRetval;
  }


  /**
   * Makes the OCSP flag agree with the URL list and returns true when it changed anything. With
   * OCSP off and at least one URL, it empties the list and removes the tag-48 entry. With OCSP on
   * and no URL, it turns OCSP off and writes the flags. If the enable checkbox is still selected,
   * unchecking it also runs its handler, which writes before the write below.
   */
  public boolean setOcspListOptionsConformity() {
    boolean bConfigTagsHaveBeenChanged = false;
    int nRetval = 0;

    if (!bOcspEnabled) {
      if (vcOcspUrlArr != null && !vcOcspUrlArr.isEmpty()) {
        int nVecSize = vcOcspUrlArr.size();
        String sOcspURL;
        for (int i = 0; i < nVecSize; i++) {
          sOcspURL = (String)vcOcspUrlArr.elementAt(i);
          if (sOcspURL != null && sOcspURL.length() > 0) {
            bConfigTagsHaveBeenChanged = true;
          }
        }
      }
      if (bConfigTagsHaveBeenChanged) {
        if (vcOcspUrlArr != null) {
          vcOcspUrlArr.removeAllElements();
          DefLstModel = new DefaultListModel();
          JListUrlLst.setModel(DefLstModel);
          JListUrlLst.setVisibleRowCount(1);
        }
        nRetval = addOcspUrlListToConfigData(null);
      }

    } else {
      bConfigTagsHaveBeenChanged = true;
      if (vcOcspUrlArr != null && !vcOcspUrlArr.isEmpty()) {
        int nVecSize = vcOcspUrlArr.size();
        String sOcspURL;
        for (int i = 0; i < nVecSize; i++) {
          sOcspURL = (String)vcOcspUrlArr.elementAt(i);
          if (sOcspURL != null && sOcspURL.length() > 0) {
            bConfigTagsHaveBeenChanged = false;
          }
        }
      }

      if (bConfigTagsHaveBeenChanged) {
        nAddExtConfFlags = (nAddExtConfFlags & ~0x40);
        nAddExtConfFlags = (nAddExtConfFlags & ~0x80);
        nAddExtConfFlags = (nAddExtConfFlags & ~0x8000);
        JCkBxEnableOcsp.setSelected(false);
        JCkBxDisOcspNcn.setSelected(false);
        JCkBxDisOcspNcn.setEnabled(false);
        JCkBxIgnOcspPAT.setSelected(false);
        JCkBxIgnOcspPAT.setEnabled(false);
        JBtnAddName.setEnabled(false);
        bOcspEnabled = false;
        pkConfgStru[0].Ecf2 = (short)nAddExtConfFlags;
        nRetval = addChangesToConfigurationData(false, 2);
      }
    }
    // Errors are only printed; the return value still reports that a change was attempted.
    if (bConfigTagsHaveBeenChanged && nRetval < 0) {
      System.out.println("DCompressMe: setOcspListOptionsConformity resulted with error, ErrNmb = " + nRetval + ".");
    }

    return bConfigTagsHaveBeenChanged;
  }


  /**
   * Gets the dialog content for messageID from claFSwiTo and shows it modally; if no content is
   * found, it returns without showing anything.
   */
  private void showHowToDoIt(int messageID) {
    Object[][] paMsgObject = new Object[1][];
    String[][] paSpecialButtonStrings = new String[1][];
    int[] pDialogType = new int[1];
    pDialogType[0] = 0;
    int[] chDialogMsg = new int[1];
    chDialogMsg[0] = -1;

    if (!claFSwiTo.getUserDialogMessageObj(messageID, null, paMsgObject, paSpecialButtonStrings, pDialogType)) {
      return;
    }

    try {
      dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - OCSP URL List", 
                                  paMsgObject[0], true, paSpecialButtonStrings[0], pDialogType[0], chDialogMsg);
      dlgShowMsg.setModal(true);
      dlgShowMsg.setVisible(true);
    } catch (Exception ex) {
      System.out.println("DCompressMe: exception in showHowToDoIt = " + ex.toString() + ".");
    }
  }


  /**
   * Builds the message lines for the given ID; an unknown ID keeps the two-line default text. IDs
   * 10 and 21 keep the default title, and the others set their own.
   */
  private void showErrorMsgDialog(int messageID, int nErrNmb) {

    String[] sttBuf = new String[2];
    sttBuf[0] = "Security Manager: Configuration settings.";
    sttBuf[1] = "Undefined error: SNAFU.";
    StringBuffer sbftemp;
    String sDialogTitle = new String("Secu.Mgr. - Advanced options settings");

    switch (messageID) {
      case 10:
        sttBuf = new String[4];
        sttBuf[0] = "The configuration file could not be interpreted !";
        sttBuf[1] = "The contents may not be displayed properly.";
        sbftemp = new StringBuffer();
        sbftemp.append("Error ").append(nErrNmb);
        sbftemp.append(" was returned from");
        sttBuf[2] = sbftemp.toString();
        sttBuf[3] = "the ExtractConfigDataEx method.";
        break;

      case 20:
        sttBuf = new String[5];
        sttBuf[0] = "An error occurred while attempting";
        sttBuf[1] = "to add the new compression settings";
        sttBuf[2] = "to the data. The data have not been";
        sbftemp = new StringBuffer();
        sbftemp.append("changed. Error ").append(nErrNmb);
        sbftemp.append(" was returned");
        sttBuf[3] = sbftemp.toString();
        sttBuf[4] = "from the GenerateConfigDataEx method.";
        sDialogTitle = new String("Secu.Mgr. - Compression settings");
        break;

      case 21:
        sttBuf = new String[5];
        sttBuf[0] = "An error occurred while attempting";
        sttBuf[1] = "to add the new advanced options settings";
        sttBuf[2] = "to the data. The data have not been";
        sbftemp = new StringBuffer();
        sbftemp.append("changed. Error ").append(nErrNmb);
        sbftemp.append(" was returned");
        sttBuf[3] = sbftemp.toString();
        sttBuf[4] = "from the GenerateConfigDataEx method.";
        break;

      case 22:
        sttBuf = new String[5];
        sttBuf[0] = "An error occurred while attempting";
        sttBuf[1] = "to add the new OCSP settings";
        sttBuf[2] = "to the data. The data have not been";
        sbftemp = new StringBuffer();
        sbftemp.append("changed. Error ").append(nErrNmb);
        sbftemp.append(" was returned");
        sttBuf[3] = sbftemp.toString();
        sttBuf[4] = "from the GenerateConfigDataEx method.";
        sDialogTitle = new String("Secu.Mgr. - OCSP settings");
        break;

      case 23:
        sttBuf = new String[5];
        sttBuf[0] = "An error occurred while attempting to add";
        sttBuf[1] = "the new CPU-based AES support settings";
        sttBuf[2] = "to the data. The data have not been";
        sbftemp = new StringBuffer();
        sbftemp.append("changed. Error ").append(nErrNmb);
        sbftemp.append(" was returned");
        sttBuf[3] = sbftemp.toString();
        sttBuf[4] = "from the GenerateConfigDataEx method.";
        sDialogTitle = new String("Secu.Mgr. - CPU-based AES support");
        break;
    }

    Object[][] paMsgObject = new Object[1][];
    paMsgObject[0] = new Object[sttBuf.length];
    // Each line is wrapped in its own one-element String array, the entry form passed to
    // MsgShowDlg here.
    for (int i = 0; i < sttBuf.length; i++) {
      String[] temp = new String[1];
      temp[0] = sttBuf[i];
      paMsgObject[0][i] = temp;
    }
    String[] paSpecialButtonStrings = new String[1];
    paSpecialButtonStrings[0] = new String("OK");
    int[] pDialogType = new int[1];
    pDialogType[0] = -1;
    
    int dialogtype = 28;
    
    try {
      dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, sDialogTitle, paMsgObject[0], 
                                  false, paSpecialButtonStrings, dialogtype, pDialogType);
      dlgShowMsg.setModal(true);
      dlgShowMsg.setVisible(true);
    }
    catch(Exception ex) {
      System.out.println("DCompressMe: MsgShowDlg exception = " + ex.toString() + ".");
    }
  }

}
