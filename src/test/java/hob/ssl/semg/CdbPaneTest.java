package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hob.ssl.odsp.ImpCertDlg;

/** Certificate database pane jobs: import, self-signed root, paste, delete roots. */
class CdbPaneTest
{
  @TempDir static File dirCerts;
  @TempDir File dir;
  SecuMgr frame;

  /** certificates made with openssl: roots (DER, PEM), PKCS#7 files and a file that is no certificate */
  @BeforeAll
  static void makeCerts() throws Exception
  {
    ssl("req", "-x509", "-newkey", "rsa:1024", "-nodes", "-keyout", "ca.key", "-out", "ca.pem", "-days", "365",
        "-subj", "/CN=Test Root A/O=Test", "-addext", "basicConstraints=critical,CA:true",
        "-addext", "keyUsage=keyCertSign,cRLSign");
    ssl("x509", "-in", "ca.pem", "-outform", "der", "-out", "ca.der");
    for(String b : new String[] {"B", "C"})
      ssl("req", "-x509", "-newkey", "rsa:1024", "-nodes", "-keyout", "ca" + b + ".key", "-out", "ca" + b + ".pem",
          "-days", "365", "-subj", "/CN=Test Root " + b + "/O=Test", "-addext", "basicConstraints=critical,CA:true");
    ssl("crl2pkcs7", "-nocrl", "-certfile", "caC.pem", "-out", "caC.p7b");
    // roots D (the later expiry first) and E valid for over a year in one PKCS#7, S expires in 10 days
    for(String[] b : new String[][] {{"D", "400"}, {"E", "365"}, {"S", "10"}})
      ssl("req", "-x509", "-newkey", "rsa:1024", "-nodes", "-keyout", "ca" + b[0] + ".key", "-out", "ca" + b[0] + ".pem",
          "-days", b[1], "-subj", "/CN=Test Root " + b[0] + "/O=Test", "-addext", "basicConstraints=critical,CA:true");
    ssl("crl2pkcs7", "-nocrl", "-certfile", "caD.pem", "-certfile", "caE.pem", "-out", "caDE.p7b");
    ssl("req", "-newkey", "rsa:1024", "-nodes", "-keyout", "end.key", "-out", "end.csr", "-subj", "/CN=end.example/O=Test");
    ssl("x509", "-req", "-in", "end.csr", "-CA", "ca.pem", "-CAkey", "ca.key", "-CAcreateserial", "-days", "300", "-out", "end.pem");
    ssl("pkcs12", "-export", "-in", "end.pem", "-inkey", "end.key", "-certfile", "ca.pem", "-passout", "pass:p12pass", "-out", "end.p12");
    java.nio.file.Files.writeString(new File(dirCerts, "none.cer").toPath(), "this is no certificate\n");
  }

  static void ssl(String... args) throws Exception
  {
    List<String> cmd = new ArrayList<>();
    cmd.add("openssl");
    cmd.addAll(Arrays.asList(args));
    Process p = new ProcessBuilder(cmd).directory(dirCerts).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor(), out);
  }

  @AfterEach
  void close() throws Exception
  {
    if(frame != null) useDir(null);
    for(java.awt.Window w : Gui.edt(java.awt.Window::getWindows)) Gui.edt(w::dispose);
  }

  /** Configure menu: new files go to d and no password file is written; null sets the defaults back */
  void useDir(File d) throws Exception
  {
    Gui.click(frame.getJMenuBar(), d == null ? "ask, if desired" : "never create");
    Gui.click(frame.getJMenuBar(), "Default file location");
    PathDestDlg dlg = Gui.dialog(PathDestDlg.class);
    Gui.edt(() -> {
      if(d == null) dlg.JRBtnUsHoSubDir.setSelected(true);
      else { dlg.JRBtnSpecPath.setSelected(true); dlg.JTxtFldSpecPa.setText(d.getPath()); }
    });
    Gui.click(dlg, "OK");
    Gui.until(() -> !dlg.isShowing());
  }

  /** Auto Wizard (a new File > New cdb is empty and gets no tree node), then selects the server cdb node: its pane */
  CdbSettings openCdb() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    useDir(dir);
    Gui.click(frame.compRightView, "Auto Wizard");
    Gui.click(Gui.dialog(QuickStartInfo.class), "Start");
    Gui.pwd(NewPwdDialog.class, "secret1");
    EnterQuCrDlg q = Gui.dialog(EnterQuCrDlg.class);
    Gui.edt(() -> { q.JTFldRootCommonName.setText("Root One"); q.JTFldSrvrCommonName.setText("server.example"); q.JTFldClntCommonName.setText("Client One");
      q.JTextFieldOrganisationName.setText("Test Org"); q.JTextFieldLocality.setText("Town");
      q.JComboBoxCountry.setSelectedIndex(1); q.JRaBut_KeySz_1536.setSelected(true); });
    Gui.later(q.JButtonOK::doClick);
    Gui.entropy();
    // no PKCS#12 export of the root: cancel the chooser, then "skip" (button 2)
    cancelChooser();
    Gui.msg(2);
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 4);
    settled();
    return selectCdb();
  }

  CdbSettings selectCdb() throws Exception
  {
    Gui.edt(() -> {
      JTree t = frame.JTreeLft;
      java.util.Enumeration<?> en = ((javax.swing.tree.DefaultMutableTreeNode) t.getModel().getRoot()).depthFirstEnumeration();
      while(en.hasMoreElements()) {
        Object o = en.nextElement();
        if(o instanceof CmTreeNode && ((CmTreeNode) o).getEditWndSel() == 6) {
          t.setSelectionPath(new TreePath(((CmTreeNode) o).getPath())); return; }
      }
      throw new AssertionError("no cdb node");
    });
    Gui.until(() -> frame.compRightView instanceof CdbSettings);
    return (CdbSettings) frame.compRightView;
  }

  /** Imports a root certificate from a DER file; ImpCertDlg shows it, the tree gains it; two roots
   *  of a PKCS#7 file valid for a year come without the 30-day warning, a root expiring sooner gets it */
  @Test
  void importRootFromFile() throws Exception
  {
    CdbSettings pane = openCdb();
    importRoot(pane, "ca.der");
    Gui.until(() -> has("hserver.cdb", "Test Root A"));
    Gui.later(pane.JBtnImpRScert::doClick);
    Gui.choose(new File(dirCerts, "caDE.p7b"));
    answerUntil(() -> has("hserver.cdb", "Test Root D") && has("hserver.cdb", "Test Root E"));
    Gui.later(pane.JBtnImpRScert::doClick);
    Gui.choose(new File(dirCerts, "caS.pem"));
    Gui.click(Gui.dialog(ImpCertDlg.class), "OK");
    java.awt.Container warn = (java.awt.Container) Gui.window(w -> "MsgShowDlg".equals(w.getName()));
    assertTrue(Gui.edt(() -> Gui.all(warn, javax.swing.JLabel.class).stream().anyMatch(l -> String.valueOf(l.getText()).contains("within 30 days"))));
    Gui.click(warn, "Accept");
    answerUntil(() -> has("hserver.cdb", "Test Root S"));
    saveAndReopen("hserver.cdb");
    assertTrue(has("hserver.cdb", "Test Root A"), names("hserver.cdb").toString());
  }

  /** Import root or sub. certificate with the file szFile: chooser, ImpCertDlg OK, alias OK */
  void importRoot(CdbSettings pane, String szFile) throws Exception
  {
    Gui.later(pane.JBtnImpRScert::doClick);
    Gui.choose(new File(dirCerts, szFile));
    Gui.click(Gui.dialog(ImpCertDlg.class), "OK");
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
  }

  /** answers ImpCertDlg and AliasNameDlg with OK until cond holds */
  static void answerUntil(java.util.function.BooleanSupplier cond) throws Exception
  {
    long lEnd = System.currentTimeMillis() + Gui.WAIT;
    while(!Gui.edt(cond::getAsBoolean)) {
      if(System.currentTimeMillis() > lEnd) throw new AssertionError("condition not reached");
      java.awt.Window w = Gui.edt(() -> { for(java.awt.Window x : java.awt.Window.getWindows())
        if(x.isShowing() && (x instanceof ImpCertDlg || x instanceof AliasNameDlg)) return x; return null; });
      if(w != null) { Gui.click(w, "OK"); Gui.until(() -> !w.isShowing()); }
      Thread.sleep(100);
    }
  }

  /** Imports a PKCS#12 end certificate with its key (password asked) */
  @Test
  void importEndPkcs12() throws Exception
  {
    CdbSettings pane = openCdb();
    Gui.later(pane.JBtnImpEDcert::doClick);
    Gui.choose(new File(dirCerts, "end.p12"));
    Gui.pwd(FocPaDlg.class, "p12pass");
    // the end certificate and its root from the PKCS#12 chain, each shown and named
    answerUntil(() -> has("hserver.cdb", "end.example") && has("hserver.cdb", "Test Root A"));
  }

  /** A request made and exported here, signed by openssl, comes back as end certificate
   *  with the request's private key; the request leaves its (now modified) request file */
  @Test
  void importEndForRequest() throws Exception
  {
    importRoot(openCdb(), "ca.der");
    Gui.until(() -> has("hserver.cdb", "Test Root A"));
    RequestTest.newRequestFile(frame, "Req One", null);
    File der = RequestTest.export(frame, dir, RequestTest.select(frame, "Req One"), "Export DER", "req");
    ssl("x509", "-req", "-inform", "DER", "-in", der.getPath(), "-CA", "ca.pem", "-CAkey", "ca.key",
        "-CAcreateserial", "-days", "300", "-out", "req.pem");
    Gui.later(selectCdb().JBtnImpEDcert::doClick);
    Gui.choose(new File(dirCerts, "req.pem"));
    Gui.click(Gui.dialog(ImpCertDlg.class), "OK");
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    // "Remove the used request from the request file?": Remove
    Gui.msg(2);
    Gui.until(() -> has("hserver.cdb", "Req One"));
    settled();
    // a leaf with the key's icon (26, no validity problem), the request gone from its modified file
    assertTrue(Gui.edt(() -> { for(hob.ssl.odsp.CmFileDesc fd : frame.claFileDesc) if("hserver.cdb".equals(fd.szFileName))
      for(CmTreeNode n : fd.nodesCMFD) if(String.valueOf(n.getUserObject()).trim().startsWith("Req One"))
        return n.getIcon() == frame.claSwitchTo.getHLSecuIcon(26); return false; }));
    assertEquals(List.of("Untitled_1.req"), Gui.edt(() -> { List<String> l = new ArrayList<>();
      for(CmTreeNode n : RequestTest.reqFile(frame).nodesCMFD) l.add(n.toString()); return l; }));
    assertTrue(Gui.edt(() -> RequestTest.reqFile(frame).bModified));
  }

  /** Imports two roots at once */
  @Test
  void importMultiple() throws Exception
  {
    CdbSettings pane = openCdb();
    Gui.later(pane.JBtnImpRSMult::doClick);
    ImportMulCerDlg dlg = Gui.dialog(ImportMulCerDlg.class);
    Gui.click(dlg, "Select");
    java.awt.Window w = Gui.window(x -> x instanceof java.awt.Dialog && !Gui.all((java.awt.Container) x, javax.swing.JFileChooser.class).isEmpty());
    javax.swing.JFileChooser fc = Gui.all((java.awt.Container) w, javax.swing.JFileChooser.class).get(0);
    Gui.later(() -> { fc.setSelectedFiles(new File[] {new File(dirCerts, "caB.pem"), new File(dirCerts, "caC.p7b")}); fc.approveSelection(); });
    javax.swing.text.JTextComponent msgs = Gui.edt(() -> Gui.all(dlg, javax.swing.JTextArea.class).get(0));
    Gui.until(() -> msgs.getText().contains("2 certificates added"));
    Gui.click(dlg, "Close");
    Gui.until(() -> has("hserver.cdb", "Test Root B") && has("hserver.cdb", "Test Root C"));
    saveAndReopen("hserver.cdb");
    assertTrue(has("hserver.cdb", "Test Root B") && has("hserver.cdb", "Test Root C"));
  }

  /** Creates a self-signed root */
  @Test
  void createSelfSigned() throws Exception
  {
    CdbSettings pane = openCdb();
    Gui.later(pane.JBtnCssCert::doClick);
    EnterCertDlg ec = Gui.dialog(EnterCertDlg.class);
    Gui.edt(() -> { ec.JTextFieldCommonName.setText("Own Root"); ec.JTextFieldOrganisationName.setText("Test Org");
      ec.JTextFieldLocality.setText("Town"); ec.JComboBoxCountry.setSelectedIndex(1); ec.JTextFieldKeySize.setText("1024"); });
    Gui.click(ec, "Current date");
    Gui.click(ec, "Set duration");
    Gui.click(ec, "Next");
    ScParamGen gen = Gui.dialog(ScParamGen.class);
    javax.swing.AbstractButton cont = Gui.edt(() -> Gui.button(gen, "Continue"));
    Gui.until(cont::isEnabled);
    Gui.click(gen, "Continue");
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    // server cdb: offer to add the new root to the open client cdb
    UniCertLstDlg lst = Gui.dialog(UniCertLstDlg.class);
    Gui.edt(() -> lst.JListCdbDa.setSelectedIndex(0));
    Gui.click(lst, "Import");
    Gui.until(() -> has("hserver.cdb", "Own Root") && has("hclient.cdb", "Own Root"));
    saveAndReopen("hserver.cdb");
    assertTrue(has("hserver.cdb", "Own Root"));
  }

  /** Pastes a root from the clipboard */
  @Test
  void pasteFromClipboard() throws Exception
  {
    CdbSettings pane = openCdb();
    String szPem = java.nio.file.Files.readString(new File(dirCerts, "caB.pem").toPath());
    Gui.edt(() -> java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection(szPem), null));
    Gui.later(pane.JBtnCssPfCb::doClick);
    Gui.click(Gui.dialog(ImpCertDlg.class), "OK");
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    Gui.until(() -> has("hserver.cdb", "Test Root B"));
  }

  /** Deletes a root; all roots at once is refused */
  @Test
  void deleteRoots() throws Exception
  {
    CdbSettings pane = openCdb();
    // the only root: refused
    Gui.edt(() -> pane.JListDel.setSelectedIndex(0));
    Gui.later(pane.JBtnDelLst::doClick);
    Gui.msg(1);
    importRoot(pane, "ca.der");
    Gui.until(() -> has("hserver.cdb", "Test Root A"));
    assertEquals(2, Gui.edt(() -> pane.JListDel.getModel().getSize()));    // the list is built anew
    CdbSettings pane2 = selectCdb();
    Gui.edt(() -> { for(int i = 0; i < pane2.JListDel.getModel().getSize(); i++)
      if(String.valueOf(pane2.JListDel.getModel().getElementAt(i)).contains("Test Root A")) pane2.JListDel.setSelectedIndex(i); });
    Gui.later(pane2.JBtnDelLst::doClick);
    Gui.until(() -> !has("hserver.cdb", "Test Root A"));
    assertTrue(Gui.edt(() -> has("hserver.cdb", "Root One")));
  }

  /** error paths: a file with no certificate, a duplicate root, a wrong PKCS#12 password */
  @Test
  void importErrors() throws Exception
  {
    CdbSettings pane = openCdb();
    List<String> before = Gui.edt(() -> names("hserver.cdb"));
    Gui.later(pane.JBtnImpRScert::doClick);
    Gui.choose(new File(dirCerts, "none.cer"));
    Gui.msg(1);
    settled();
    assertEquals(before, Gui.edt(() -> names("hserver.cdb")));
    Gui.later(pane.JBtnImpEDcert::doClick);
    Gui.choose(new File(dirCerts, "end.p12"));
    Gui.pwd(FocPaDlg.class, "wrong");
    Gui.msg(1);
    settled();
    assertEquals(before, Gui.edt(() -> names("hserver.cdb")));
    importRoot(pane, "ca.der");
    Gui.until(() -> has("hserver.cdb", "Test Root A"));
    List<String> after = Gui.edt(() -> names("hserver.cdb"));
    CdbSettings pane2 = selectCdb();
    Gui.later(pane2.JBtnImpRScert::doClick);
    Gui.choose(new File(dirCerts, "ca.der"));
    Gui.click(Gui.dialog(ImpCertDlg.class), "OK");
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    // "A certificate with this alias name already exists": Cancel
    Gui.msg(2);
    settled();
    assertEquals(after, Gui.edt(() -> names("hserver.cdb")));
  }

  /** waits until no dialog shows */
  static void settled() throws Exception
  {
    Gui.until(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).noneMatch(w -> w.isShowing() && w instanceof java.awt.Dialog));
  }


  /** whether the open file szName shows a certificate whose label starts with szPrefix */
  boolean has(String szName, String szPrefix)
  {
    return names(szName).stream().anyMatch(n -> n.startsWith(szPrefix));
  }

  /** the labels of the certificate nodes of the open file szName */
  List<String> names(String szName)
  {
    List<String> list = new ArrayList<>();
    for(hob.ssl.odsp.CmFileDesc fd : frame.claFileDesc)
      if(szName.equals(fd.szFileName) && fd.nodesCMFD != null)
        for(int i = 1; i < fd.nodesCMFD.length; i++) list.add(String.valueOf(fd.nodesCMFD[i].getUserObject()).trim());
    return list;
  }

  /** saves all files, closes them, opens szName again (with its partner) */
  void saveAndReopen(String szName) throws Exception
  {
    String szPath = Gui.edt(() -> {
      for(hob.ssl.odsp.CmFileDesc fd : frame.claFileDesc) if(szName.equals(fd.szFileName)) return fd.szFullFileName;
      return null;
    });
    Gui.click(frame.getJMenuBar(), "Save All");
    Gui.until(() -> { for(var fd : frame.claFileDesc) if(fd.bModified) return false; return true; });
    Gui.click(frame.getJMenuBar(), "Close All");
    Gui.until(() -> frame.claFileDesc == null || frame.claFileDesc.length == 0);
    Gui.click(frame.getJMenuBar(), "Open...");
    Gui.choose(new File(szPath));
    Gui.pwd(FocPaDlg.class, "secret1");
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length >= 1);
    settled();
  }

  /** cancels the next file chooser */
  static void cancelChooser() throws Exception
  {
    java.awt.Window w = Gui.window(x -> x instanceof java.awt.Dialog && !Gui.all((java.awt.Container) x, javax.swing.JFileChooser.class).isEmpty());
    javax.swing.JFileChooser fc = Gui.all((java.awt.Container) w, javax.swing.JFileChooser.class).get(0);
    Gui.later(fc::cancelSelection);
  }
}
