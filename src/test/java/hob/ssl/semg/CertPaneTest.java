package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hob.ssl.odsp.CmFileDesc;

/**
 * Certificate pane jobs on the databases the Auto Wizard makes, run behind the try-out
 * check: server cdb (type 3) with root "Root One" (key only in the wizard's PKCS#12 file) and end
 * certificate "server.example" with its key, client cdb (type 4) with the root.
 */
class CertPaneTest
{
  @TempDir File dir;
  SecuMgr frame;

  @AfterEach
  void close() throws Exception
  {
    if(frame != null) Gui.edt(frame::dispose);
  }

  /** Auto Wizard with the smallest key size; waits until its four files are in the tree */
  void wizard() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    // user events for the random seed, so FocPaDlg need not ask for them
    Gui.edt(() -> { for(int i = 0; i < 30; i++) frame.claSwitchTo.m_add_event_time_now(true); });
    Gui.click(frame.compRightView, "Auto Wizard");
    Gui.click(Gui.dialog(QuickStartInfo.class), "Start");
    Gui.pwd(NewPwdDialog.class, "secret1");
    EnterQuCrDlg q = Gui.dialog(EnterQuCrDlg.class);
    Gui.edt(() -> { q.JTFldRootCommonName.setText("Root One"); q.JTFldSrvrCommonName.setText("server.example");
      q.JTextFieldOrganisationName.setText("Org"); q.JTextFieldLocality.setText("Town"); q.JComboBoxCountry.setSelectedIndex(1); });
    Gui.click(q, "1536");
    Gui.click(q, "OK");
    Gui.choose(new File(dir, "root.p12"));
    Gui.msg(1);                                   // keep the ending .p12
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 4 && frame.claFileDesc[3].nodesCMFD != null);
  }

  /** the first open file of type nType (read on the event thread) */
  CmFileDesc file(int nType)
  {
    for(CmFileDesc f : frame.claFileDesc) if(f.nFileType == nType) return f;
    return null;
  }

  /** the tree nodes below the file of type nType as "label/parent label" (read on the event thread) */
  List<String> nodes(int nType)
  {
    CmFileDesc fd = file(nType);
    List<String> l = new ArrayList<>();
    for(int i = 1; i < fd.nodesCMFD.length; i++) l.add(fd.nodesCMFD[i] + "/" + fd.nodesCMFD[i].getParent());
    return l;
  }

  static void select(SecuMgr f, CmTreeNode n) throws Exception
  {
    Gui.edt(() -> f.JTreeLft.setSelectionPath(new TreePath(n.getPath())));
  }

  /** fills EnterCertDlg with the name szName, valid from now for duration entry nDuration (0 half a year), and goes on */
  static void certFields(EnterCertDlg d, String szName, int nDuration) throws Exception
  {
    Gui.edt(() -> { d.JTextFieldCommonName.setText(szName); d.JTextFieldOrganisationName.setText("Org");
      d.JTextFieldLocality.setText("Town"); d.JComboBoxCountry.setSelectedIndex(1); d.JComboBoxDuration.setSelectedIndex(nDuration); });
    Gui.click(d, "Current date");
    Gui.click(d, "Set duration");
    Gui.click(d, "Next");
  }

  /** lets ScParamGen finish the key and continues */
  static void keyGen() throws Exception
  {
    ScParamGen g = Gui.dialog(ScParamGen.class);
    Gui.until(() -> Gui.button(g, "Continue").isEnabled());
    Gui.click(g, "Continue");
  }

  /** On the server cdb: a self-signed root szName with its key, also imported to the client cdb */
  void selfSigned(String szName) throws Exception
  {
    select(frame, Gui.edt(() -> file(3).nodesCMFD[0]));
    Gui.until(() -> frame.compRightView instanceof CdbSettings);
    Gui.click(frame.compRightView, "Create selfsigned");
    certFields(Gui.dialog(EnterCertDlg.class), szName, 1);
    keyGen();
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    UniCertLstDlg u = Gui.dialog(UniCertLstDlg.class);
    Gui.edt(() -> u.JListCdbDa.setSelectionInterval(0, u.JListCdbDa.getModel().getSize() - 1));
    Gui.click(u, "Import");
    Gui.until(() -> String.valueOf(file(4).nodesCMFD[file(4).nodesCMFD.length - 1]).startsWith(szName));
  }

  /** selects the certificate node whose label starts with szName in the cdb of type nType; returns its pane */
  CertAdmin cert(int nType, String szName) throws Exception
  {
    CmTreeNode node = Gui.edt(() -> { for(CmTreeNode n : file(nType).nodesCMFD) if(n.toString().startsWith(szName)) return n; return null; });
    select(frame, node);
    Gui.until(() -> frame.compRightView instanceof CertAdmin);
    return (CertAdmin) frame.compRightView;
  }

  /** runs a tool, returns its output (stdout and stderr); fails on a nonzero exit */
  static String tool(String... cmd) throws Exception
  {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor(), out);
    return out;
  }

  /** selects the radio button r, clicks "Export certificate", answers the chooser with szName, waits for szFile */
  File export(CertAdmin pane, JRadioButton r, String szName, String szFile) throws Exception
  {
    Gui.edt(() -> r.setSelected(true));
    Gui.click(pane, "Export certificate");
    Gui.choose(new File(dir, szName));
    File f = new File(dir, szFile);
    Gui.until(() -> f.length() > 0);
    return f;
  }

  /** The certificate's data in its table */
  @Test
  void display() throws Exception
  {
    wizard();
    CertAdmin pane = cert(3, "server.example");
    String szRows = Gui.edt(() -> { JTable t = pane.JTableCrtDa; StringBuilder sb = new StringBuilder();
      for(int r = 0; r < t.getRowCount(); r++) sb.append(String.valueOf(t.getValueAt(r, 0)).trim()).append('=').append(t.getValueAt(r, 1)).append('\n');
      return sb.toString(); });
    assertTrue(szRows.contains("Common Name=server.example\n"), szRows);    // subject
    assertTrue(szRows.contains("Common Name=Root One\n"), szRows);          // issuer
    assertTrue(szRows.contains("Public Key=RSA, 1536 bits\n"), szRows);
  }

  /** X.509 DER and PKCS#7 Base64 with its chain, endings completed, read by openssl */
  @Test
  void exportX509AndPkcs7() throws Exception
  {
    wizard();
    CertAdmin pane = cert(3, "server.example");
    File der = export(pane, pane.JRBtnDERencd, "srv", "srv.der");
    assertTrue(tool("openssl", "x509", "-inform", "DER", "-in", der.getPath(), "-noout", "-subject").contains("CN = server.example"));
    File p7 = export(pane, pane.JRBtnPKCS7bt, "chain", "chain.p7b");
    String out = tool("openssl", "pkcs7", "-in", p7.getPath(), "-print_certs", "-noout");
    assertTrue(out.contains("subject=C = AD, L = Town, O = Org, CN = server.example") && out.contains("subject=C = AD, L = Town, O = Org, CN = Root One"), out);
  }

  /** PKCS#12 with the password given twice; openssl and keytool open it with that password */
  @Test
  void exportPkcs12() throws Exception
  {
    wizard();
    CertAdmin pane = cert(3, "server.example");
    Gui.edt(() -> pane.JRBtnPKCS12do.setSelected(true));
    Gui.click(pane, "Export certificate");
    Gui.pwd(K12ParamDlg.class, "p12pass");
    Gui.choose(new File(dir, "srvkey"));
    File p12 = new File(dir, "srvkey.pfx");
    Gui.until(() -> p12.length() > 0);
    String out = tool("openssl", "pkcs12", "-in", p12.getPath(), "-passin", "pass:p12pass", "-nodes");
    assertTrue(out.contains("CN = server.example") && out.contains("BEGIN PRIVATE KEY"), out);
    assertTrue(tool("keytool", "-list", "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", "p12pass").contains("PrivateKeyEntry"));
  }

  /** PKCS#12 error paths: passwords that differ are refused; without its private key no PKCS#12 is offered */
  @Test
  void pkcs12Refused() throws Exception
  {
    wizard();
    CertAdmin pane = cert(3, "server.example");
    Gui.edt(() -> pane.JRBtnPKCS12do.setSelected(true));
    Gui.click(pane, "Export certificate");
    K12ParamDlg dlg = Gui.dialog(K12ParamDlg.class);
    Gui.edt(() -> { dlg.JTextField1.setText("p12pass"); dlg.JTextField2.setText("p12pasz"); });
    Gui.click(dlg, "OK");
    Gui.msg(2);                                   // do not repeat: no export
    Gui.until(() -> !dlg.isShowing());
    Gui.edt(() -> null);
    assertEquals(1, dir.list().length);           // root.p12 only, no chooser came
    CertAdmin root = cert(3, "Root One");
    assertFalse(Gui.edt(() -> root.JRBtnPKCS12do.isEnabled() || root.JRBtnPKCS12bo.isEnabled()
      || root.JRBtnPKCS12dt.isEnabled() || root.JRBtnPKCS12bt.isEnabled()));
  }

  /** The certificate as Base64 on the clipboard */
  @Test
  void copyToClipboard() throws Exception
  {
    wizard();
    CertAdmin pane = cert(3, "server.example");
    Gui.edt(() -> pane.JCBxCopyToClBd.setSelected(true));
    Gui.edt(() -> pane.JBtnExport.doClick());
    String szClip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    File f = new File(dir, "clip.pem");
    Files.writeString(f.toPath(), szClip);
    assertTrue(tool("openssl", "x509", "-in", f.getPath(), "-noout", "-subject").contains("CN = server.example"), szClip);
  }

  /** Base64 X.509 with "+ private key file": a PEM key beside the certificate, matching it */
  @Test
  void exportPrivateKey() throws Exception
  {
    wizard();
    CertAdmin pane = cert(3, "server.example");
    Gui.edt(() -> pane.JCBxExpPrivKey.setSelected(true));
    File b64 = export(pane, pane.JRBtnB64encd, "srv", "srv.b64");
    File key = new File(dir, "srv.rsapriv.pem");
    Gui.until(() -> key.length() > 0);
    tool("openssl", "rsa", "-in", key.getPath(), "-check", "-noout");
    assertEquals(tool("openssl", "x509", "-in", b64.getPath(), "-noout", "-modulus"),
                 tool("openssl", "rsa", "-in", key.getPath(), "-noout", "-modulus"));
  }

  /** Deleting a root deletes its dependants, the other root stays */
  @Test
  void deleteCert() throws Exception
  {
    wizard();
    selfSigned("Root Two");
    CertAdmin pane = cert(3, "Root One");
    Gui.click(pane, "Delete selected certificate");
    Gui.until(() -> file(3).nodesCMFD.length == 2);
    List<String> l = Gui.edt(() -> nodes(3));
    assertEquals(1, l.size(), l.toString());
    assertTrue(l.get(0).matches("Root Two .*/hserver.cdb"), l.toString());
    assertTrue(Gui.edt(() -> file(3).bModified));
  }

  /** Derived certificates signed by a root whose key is in this database, and for the client
   *  database by the same root's key in the open server database; each shown under its issuer */
  @Test
  void derivedCert() throws Exception
  {
    wizard();
    selfSigned("Root Two");
    CertAdmin pane = cert(3, "Root Two");
    Gui.click(pane, "Create derived certificate");
    certFields(Gui.dialog(EnterCertDlg.class), "Leaf Two", 0);
    keyGen();
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    Gui.until(() -> nodes(3).stream().anyMatch(s -> s.startsWith("Leaf Two")));
    assertTrue(Gui.edt(() -> nodes(3).stream().anyMatch(s -> s.matches("Leaf Two .*/Root Two .*"))));

    CertAdmin client = cert(4, "Root Two");
    Gui.click(client, "Create derived certificate");
    certFields(Gui.dialog(EnterCertDlg.class), "Client Two", 0);
    keyGen();
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    Gui.until(() -> nodes(4).stream().anyMatch(s -> s.startsWith("Client Two")));
    assertTrue(Gui.edt(() -> nodes(4).stream().anyMatch(s -> s.matches("Client Two .*/Root Two .*"))));
    assertTrue(Gui.edt(() -> file(4).bModified));
  }

  /** For the client database with the server database closed, the server cdb holding the
   *  root's key is asked for and opened; the new certificate is shown under its issuer */
  @Test
  void derivedCertServerClosed() throws Exception
  {
    wizard();
    selfSigned("Root Two");
    select(frame, Gui.edt(() -> file(3).nodesCMFD[0]));
    Gui.click(frame.getJMenuBar(), "Save As...");
    Gui.choose(new File(dir, "hserver.cdb"));
    Gui.msg(2);                                   // no password file
    Gui.until(() -> !file(3).bModified);
    Gui.click(frame.getJMenuBar(), "Close");
    Gui.until(() -> file(3) == null && frame.claFileDesc.length == 2);
    CertAdmin client = cert(4, "Root Two");
    Gui.click(client, "Create derived certificate");
    Gui.msg(1);                                   // 350: open the server cdb holding the root
    Gui.choose(new File(dir, "hserver.cdb"));
    Gui.pwd(FocPaDlg.class, "secret1");
    certFields(Gui.dialog(EnterCertDlg.class), "Client Two", 0);
    keyGen();
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    Gui.until(() -> nodes(4).stream().anyMatch(s -> s.startsWith("Client Two")));
    assertTrue(Gui.edt(() -> nodes(4).stream().anyMatch(s -> s.matches("Client Two .*/Root Two .*"))));
    assertTrue(Gui.edt(() -> file(3) != null && file(4).bModified));
  }
}
