package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Configuration pane jobs on a new configuration, run behind the try-out check. */
class ConfigPaneTest
{
  static final String PWD = "secret1";

  @TempDir File dir;
  SecuMgr frame;

  @BeforeEach
  void open() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    useDir(frame, dir);
  }

  @AfterEach
  void close() throws Exception
  {
    useDir(frame, null);
    Gui.edt(frame::dispose);
  }

  /** Configure menu: new files go to dir and no password file is written; null sets the defaults back */
  static void useDir(SecuMgr frame, File dir) throws Exception
  {
    Gui.click(frame.getJMenuBar(), dir == null ? "ask, if desired" : "never create");
    Gui.click(frame.getJMenuBar(), "Default file location");
    PathDestDlg dlg = Gui.dialog(PathDestDlg.class);
    Gui.edt(() -> {
      if(dir == null) dlg.JRBtnUsHoSubDir.setSelected(true);
      else { dlg.JRBtnSpecPath.setSelected(true); dlg.JTxtFldSpecPa.setText(dir.getPath()); }
    });
    Gui.click(dlg, "OK");
    Gui.until(() -> !dlg.isShowing());
  }

  /** selects the tree node of file descriptor nFdi showing pane nEws; returns the pane */
  static Component pane(SecuMgr frame, int nFdi, int nEws) throws Exception
  {
    return Gui.edt(() -> {
      Enumeration<?> e = ((CmTreeNode) frame.JTreeLft.getModel().getRoot()).depthFirstEnumeration();
      while(e.hasMoreElements()) {
        CmTreeNode n = (CmTreeNode) e.nextElement();
        if(n.getFileDescIdx() == nFdi && n.getEditWndSel() == nEws) {
          frame.JTreeLft.setSelectionPath(new TreePath(n.getPath()));
          return frame.compRightView;
        }
      }
      throw new AssertionError("no node " + nFdi + "/" + nEws);
    });
  }

  /** the configuration data the pane edits */
  static hob.ssl.CF cf(Object pane)
  {
    try {
      java.lang.reflect.Field f = pane.getClass().getDeclaredField("pkConfgStru");
      f.setAccessible(true);
      return ((hob.ssl.CF[]) f.get(pane))[0];
    } catch(ReflectiveOperationException e) { throw new AssertionError(e); }
  }

  /** saves the selected file (and its partner), closes all, opens szName again with szPwd */
  static void saveAndReopen(SecuMgr frame, File dir, String szName, String szPwd) throws Exception
  {
    int nFiles = frame.claFileDesc.length;
    Gui.click(frame.getJMenuBar(), "Save");
    // a new server cdb holds no server certificate: message 320 warns
    if(frame.claFileDesc[0].nFileType == 1) Gui.msg(1);
    Gui.until(() -> { for(var fd : frame.claFileDesc) if(fd.bModified) return false; return true; });
    Gui.click(frame.getJMenuBar(), "Close All");
    Gui.until(() -> frame.claFileDesc == null || frame.claFileDesc.length == 0);
    Gui.click(frame.getJMenuBar(), "Open...");
    Gui.choose(new File(dir, szName));
    Gui.pwd(FocPaDlg.class, szPwd);
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == nFiles);
  }

  /** Maximum connections and timeout are set, kept after save and reopen; values out of range refused */
  @Test
  void connectionLimits() throws Exception
  {
    Gui.newFiles(frame, "Server Certificate DB", PWD);
    CfgSettings cs = (CfgSettings) pane(frame, 0, 1);
    Gui.type(cs, javax.swing.JTextField.class, 0, "");
    Gui.edt(() -> cs.JTxtFldConnCnt.setText("300"));
    Gui.click(cs, "Set new value  (16");
    assertEquals(300, cf(cs).Mcc & 0xFFFF);
    assertTrue(frame.claFileDesc[0].bModified);
    Gui.edt(() -> cs.JTxtFldCTimOut.setText("20001"));
    Gui.click(cs, "Set new value  (20");
    Gui.msg(1);
    Gui.edt(() -> cs.JTxtFldCTimOut.setText("120"));
    Gui.click(cs, "Set new value  (20");
    saveAndReopen(frame, dir, "hserver.cfg", PWD);
    CfgSettings cs2 = (CfgSettings) pane(frame, 0, 1);
    assertEquals(300, cf(cs2).Mcc & 0xFFFF);
    assertEquals(120, cf(cs2).CTo & 0xFFFF);
    assertTrue(cs2.JLblConnCntTxt.getText().endsWith("300"));
  }

  /** the pixels of the box's left 14 columns as painted */
  static int[] look(javax.swing.JCheckBox b)
  {
    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(14, b.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = img.createGraphics();
    b.paint(g);
    g.dispose();
    return img.getRGB(0, 0, 14, b.getHeight(), null, 0, 14);
  }

  /** Protocol versions; unticking all leaves one on and shows it ticked; the choice is kept after save and reopen */
  @Test
  void protocolVersions() throws Exception
  {
    Gui.newFiles(frame, "Client Certificate DB", PWD);
    CfgSettings cs = (CfgSettings) pane(frame, 0, 1);
    javax.swing.JCheckBox[] boxes = {cs.SSLProtocolJCB, cs.TLSProtocolJCB, cs.TLSProto_11JCB, cs.TLSProto_12JCB};
    for(javax.swing.JCheckBox b : boxes) if(Gui.edt(b::isSelected)) Gui.click(cs, b.getText());
    boolean[] on = new boolean[4];
    int nOn = 0;
    for(int i = 0; i < 4; i++) if(on[i] = boxes[i].isSelected()) nOn++;
    assertEquals(1, nOn);
    // the ticked box and an unticked one look different (the left part, before the text)
    int nOnIdx = on[0] ? 0 : on[1] ? 1 : on[2] ? 2 : 3;
    assertFalse(Gui.edt(() -> java.util.Arrays.equals(look(boxes[nOnIdx]), look(boxes[(nOnIdx + 1) % 4]))));
    hob.ssl.CF cf = cf(cs);
    assertEquals(on[0], (cf.Pf & 1) != 0);
    assertEquals(on[1], (cf.Pf & 2) != 0);
    assertEquals(on[2], (cf.Ecf & 0x10) != 0);
    assertEquals(on[3], (cf.Ecf & 0x08) != 0);
    assertTrue(frame.claFileDesc[0].bModified);
    saveAndReopen(frame, dir, "hclient.cfg", PWD);
    CfgSettings cs2 = (CfgSettings) pane(frame, 0, 1);
    javax.swing.JCheckBox[] boxes2 = {cs2.SSLProtocolJCB, cs2.TLSProtocolJCB, cs2.TLSProto_11JCB, cs2.TLSProto_12JCB};
    for(int i = 0; i < 4; i++) assertEquals(on[i], boxes2[i].isSelected());
  }

  /** Client authentication with an include list adds the Names list tab; names typed in
   *  (a one-letter name refused) and removed are kept after save and reopen */
  @Test
  void namesList() throws Exception
  {
    Gui.newFiles(frame, "Server Certificate DB", PWD);
    CfgSettings cs = (CfgSettings) pane(frame, 0, 1);
    // off and on again: the include box follows client authentication
    if(cs.ClntAuthentJCB.isSelected()) Gui.click(cs, "Client authenticate");
    assertFalse(cs.ClntInclNaLJCB.isEnabled());
    Gui.click(cs, "Client authenticate");
    Gui.later(cs.ClntInclNaLJCB::doClick);
    Gui.msg(1);   // the names list is empty
    Gui.until(() -> cs.indexOfTab("Names list") >= 0);
    assertEquals(0x14, cf(cs).Pf & 0x34);
    for(String sz : new String[] {"alice.example", "bob.example"}) {
      Gui.click(cs, "Add name to list");
      NamesListAdd dlg = Gui.dialog(NamesListAdd.class);
      if(sz.startsWith("a")) {
        Gui.type(dlg, javax.swing.JTextField.class, 0, "x");
        Gui.click(dlg, "OK");
        Gui.msg(1);   // name too short: enter again
      }
      Gui.type(dlg, javax.swing.JTextField.class, 0, sz);
      Gui.click(dlg, "OK");
      Gui.until(() -> !dlg.isShowing());
    }
    Gui.until(() -> cs.JListNaLst.getModel().getSize() == 2);
    Gui.edt(() -> cs.JListNaLst.setSelectedValue("alice.example", false));
    Gui.click(cs, "Remove name");
    Gui.until(() -> cs.JListNaLst.getModel().getSize() == 1);
    saveAndReopen(frame, dir, "hserver.cfg", PWD);
    CfgSettings cs2 = (CfgSettings) pane(frame, 0, 1);
    assertTrue(cs2.ClntAuthentJCB.isSelected() && cs2.ClntInclNaLJCB.isSelected());
    assertTrue(cs2.indexOfTab("Names list") >= 0);
    assertEquals(1, cs2.JListNaLst.getModel().getSize());
    assertEquals("bob.example", cs2.JListNaLst.getModel().getElementAt(0));
  }

  /** Certificate policies chosen per case are kept after save and reopen */
  @Test
  void certPolicies() throws Exception
  {
    Gui.newFiles(frame, "Client Certificate DB", PWD);
    CfgSettings cs = (CfgSettings) pane(frame, 0, 1);
    int nCpf = cf(cs).Cpf;
    java.util.List<javax.swing.JRadioButton> rbs = Gui.edt(() -> Gui.all(cs, javax.swing.JRadioButton.class));
    rbs.removeIf(b -> !b.getText().matches("reject|prompt|accept"));
    // per case: the button not yet selected, first case accept-or-reject, second prompt-or-reject
    javax.swing.JRadioButton b0 = rbs.get(rbs.get(2).isSelected() ? 0 : 2), b1 = rbs.get(rbs.get(4).isSelected() ? 3 : 4);
    Gui.later(b0::doClick);
    Gui.later(b1::doClick);
    Gui.until(() -> cf(cs).Cpf != nCpf && frame.claFileDesc[0].bModified);
    java.util.List<Boolean> sel = new java.util.ArrayList<>();
    for(javax.swing.JRadioButton b : rbs) sel.add(b.isSelected());
    int nCpfNew = cf(cs).Cpf;
    saveAndReopen(frame, dir, "hclient.cfg", PWD);
    CfgSettings cs2 = (CfgSettings) pane(frame, 0, 1);
    assertEquals(nCpfNew, cf(cs2).Cpf);
    java.util.List<javax.swing.JRadioButton> rbs2 = Gui.edt(() -> Gui.all(cs2, javax.swing.JRadioButton.class));
    rbs2.removeIf(b -> !b.getText().matches("reject|prompt|accept"));
    for(int i = 0; i < rbs2.size(); i++) assertEquals(sel.get(i), rbs2.get(i).isSelected());
  }

  /** OCSP options, responder URLs (an empty URL refused, added, moved, removed) and
   *  advanced options are kept after save and reopen */
  @Test
  void ocspAndAdvanced() throws Exception
  {
    Gui.newFiles(frame, "Client Certificate DB", PWD);
    DCompressMe dc = (DCompressMe) pane(frame, 0, 3);
    String[] boxes = {"Enable OCSP", "Do not send own", "Ignore 'produced at'", "V.42 bis", "Valid end certificate", "CPU support for AES"};
    boolean[] was = new boolean[boxes.length];
    for(int i = 0; i < boxes.length; i++) {
      javax.swing.AbstractButton b = Gui.button(dc, boxes[i]);
      was[i] = b.isSelected();
      Gui.click(dc, boxes[i]);
    }
    for(String sz : new String[] {"http://ocsp1.example/", "http://ocsp2.example/"}) {
      Gui.click(dc, "Add URL to list");
      OcspUrlListAdd dlg = Gui.dialog(OcspUrlListAdd.class);
      if(sz.contains("1")) {
        Gui.click(dlg, "OK");
        Gui.msg(1);   // empty URL: enter again
      }
      Gui.edt(() -> { dlg.JTextFieldUrl.setText(sz); dlg.JRB2_AddUrlBot.setSelected(true); });
      Gui.click(dlg, "OK");
      Gui.until(() -> !dlg.isShowing());
    }
    Gui.until(() -> dc.JListUrlLst.getModel().getSize() == 2);
    Gui.edt(() -> dc.JListUrlLst.setSelectedIndex(1));
    Gui.later(dc.JBtnMoveUp::doClick);
    Gui.until(() -> "http://ocsp2.example/".equals(dc.JListUrlLst.getModel().getElementAt(0)));
    Gui.edt(() -> dc.JListUrlLst.setSelectedIndex(1));
    Gui.click(dc, "Remove URL");
    Gui.until(() -> dc.JListUrlLst.getModel().getSize() == 1);
    assertTrue(frame.claFileDesc[0].bModified);
    saveAndReopen(frame, dir, "hclient.cfg", PWD);
    DCompressMe dc2 = (DCompressMe) pane(frame, 0, 3);
    for(int i = 0; i < boxes.length; i++) assertEquals(!was[i], Gui.button(dc2, boxes[i]).isSelected(), boxes[i]);
    assertEquals(1, dc2.JListUrlLst.getModel().getSize());
    assertEquals("http://ocsp2.example/", dc2.JListUrlLst.getModel().getElementAt(0));
  }

  /** Protocol-control options are kept after save and reopen */
  @Test
  void protocolControl() throws Exception
  {
    Gui.newFiles(frame, "Server Certificate DB", PWD);
    ProtocolHello ph = (ProtocolHello) pane(frame, 0, 4);
    String[] boxes = {"Do not send hello request", "Accept SSL v2", "IBM formatted", "Exact certificate"};
    boolean[] was = new boolean[boxes.length];
    for(int i = 0; i < boxes.length; i++) {
      was[i] = Gui.button(ph, boxes[i]).isSelected();
      Gui.click(ph, boxes[i]);
    }
    Gui.until(() -> frame.claFileDesc[0].bModified);
    saveAndReopen(frame, dir, "hserver.cfg", PWD);
    ProtocolHello ph2 = (ProtocolHello) pane(frame, 0, 4);
    for(int i = 0; i < boxes.length; i++) assertEquals(!was[i], Gui.button(ph2, boxes[i]).isSelected(), boxes[i]);
  }

  /** Key usage, selection dialog and the access information of external stores are kept after save and reopen */
  @Test
  void externalStore() throws Exception
  {
    Gui.newFiles(frame, "Client Configuration using external", PWD);
    ZkExtStore zk = (ZkExtStore) pane(frame, 0, 5);
    Gui.click(zk, "Digital signature");
    boolean bWas = Gui.button(zk, "Always show selection").isSelected();
    Gui.click(zk, "Always show selection");
    Gui.click(zk, "Edit...");
    LocExtStoInpDlg dlg = Gui.dialog(LocExtStoInpDlg.class);
    Gui.type(dlg, javax.swing.JTextField.class, 0, "store=test;slot=1");
    Gui.click(dlg, "OK");
    Gui.until(() -> "store=test;slot=1".equals(zk.JTxtFldAddFile.getText()) && frame.claFileDesc[0].bModified);
    saveAndReopen(frame, dir, "hclient.cfg", PWD);
    ZkExtStore zk2 = (ZkExtStore) pane(frame, 0, 5);
    assertTrue(Gui.button(zk2, "Digital signature").isSelected());
    assertEquals(!bWas, Gui.button(zk2, "Always show selection").isSelected());
    assertEquals("store=test;slot=1", zk2.JTxtFldAddFile.getText());
    // access information of non-ASCII characters is kept whole
    Gui.click(zk2, "Edit...");
    LocExtStoInpDlg dlg2 = Gui.dialog(LocExtStoInpDlg.class);
    Gui.type(dlg2, javax.swing.JTextField.class, 0, "store=t\u00e4st;slot=1");
    Gui.click(dlg2, "OK");
    Gui.until(() -> frame.claFileDesc[0].bModified);
    saveAndReopen(frame, dir, "hclient.cfg", PWD);
    assertEquals("store=t\u00e4st;slot=1", ((ZkExtStore) pane(frame, 0, 5)).JTxtFldAddFile.getText());
  }

  /** Browse: a chosen file's path becomes the access information and enters the configuration data;
   *  a directory is refused with message 311 */
  @Test
  void externalStoreBrowse() throws Exception
  {
    Gui.newFiles(frame, "Client Configuration using external", PWD);
    ZkExtStore zk = (ZkExtStore) pane(frame, 0, 5);
    File api = new File(dir, "store-api.so");
    java.nio.file.Files.writeString(api.toPath(), "api");
    Gui.click(zk, "Browse...");
    CertGenTest.fileDialog(api);
    Gui.until(() -> api.getAbsolutePath().equals(zk.JTxtFldAddFile.getText()) && frame.claFileDesc[0].bModified);
    java.lang.reflect.Field f = ZkExtStore.class.getDeclaredField("ppbyExtConfigBuf");
    f.setAccessible(true);
    assertTrue(new String(((byte[][]) f.get(zk))[0], "ISO-8859-1").contains(api.getAbsolutePath()));
    assertEquals(0x0400, cf(zk).Ecf2 & 0x0400);
    File sub = new File(dir, "sub");
    assertTrue(sub.mkdir());
    Gui.click(zk, "Browse...");
    CertGenTest.fileDialog(sub);
    Gui.msg(1);   // 311: not a file
    Gui.until(() -> api.getAbsolutePath().equals(zk.JTxtFldAddFile.getText()));
  }

  /** Names copied from the subject common names of the open client certificate database (UniCertLstDlg) */
  @Test
  void namesCopied() throws Exception
  {
    PasswordWizardTest.wizard(frame, dir, PWD, true);   // client authentication on: hclient.cdb holds "Client One" too
    CfgSettings cs = (CfgSettings) pane(frame, 0, 1);
    Gui.later(cs.ClntInclNaLJCB::doClick);
    Gui.msg(1);   // the names list is empty
    Gui.click(cs, "Add name to list");
    Gui.click(Gui.dialog(NamesListAdd.class), "Copy");
    UniCertLstDlg dlg = Gui.dialog(UniCertLstDlg.class);
    assertTrue(Gui.edt(() -> dlg.JListCdbDa.getModel().getElementAt(0).toString().startsWith("hclient.cdb")));
    Gui.edt(() -> dlg.JListCdbDa.setSelectedIndex(0));
    Gui.click(dlg, "Add");
    Gui.until(() -> cs.JListNaLst.getModel().getSize() > 0);
    java.util.List<Object> names = new java.util.ArrayList<>();
    for(int i = 0; i < cs.JListNaLst.getModel().getSize(); i++) names.add(cs.JListNaLst.getModel().getElementAt(i));
    assertTrue(names.contains("Root One") && names.contains("Client One"), names.toString());
    PasswordWizardTest.saveAll(frame);
    Gui.click(frame.getJMenuBar(), "Open...");
    Gui.choose(new File(dir, "hserver.cfg"));
    Gui.pwd(FocPaDlg.class, PWD);
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 2);
    CfgSettings cs2 = (CfgSettings) pane(frame, 0, 1);
    assertEquals(names.size(), cs2.JListNaLst.getModel().getSize());
  }
}
