package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.FileDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hob.ssl.odsp.CmFileDesc;

/**
 * Certificate request jobs: the ReqSettings pane of a request file and the CReqAdmin pane
 * of one request, run behind the try-out check on a server request file made by File > New.
 */
class RequestTest
{
  @TempDir File dir;
  SecuMgr frame;

  @AfterEach
  void close() throws Exception
  {
    if(frame != null) Gui.edt(frame::dispose);
  }

  /** starts the main window and makes a request file holding the request szName (see newRequestFile) */
  void newRequestFile(String szName, String szSigType) throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    newRequestFile(frame, szName, szSigType);
  }

  /** File > New > New Certificate Request in frame: a server request file (password "reqpass") holding
   *  the self-defined request szName signed with szSigType (null: the dialog's default, SHA-256) */
  static void newRequestFile(SecuMgr frame, String szName, String szSigType) throws Exception
  {
    // user events for the random seed, so FocPaDlg need not ask for them
    Gui.edt(() -> { for(int i = 0; i < 30; i++) frame.claSwitchTo.m_add_event_time_now(true); });
    Gui.click(frame.getJMenuBar(), "New");
    CmNewDlg dlg = Gui.dialog(CmNewDlg.class);
    Gui.click(dlg, "New Certificate Request");
    Gui.click(dlg, "OK");
    ReqNewDlg r = Gui.dialog(ReqNewDlg.class);
    Gui.click(r, "Server Certificate Request");
    Gui.click(r, "create selfdefined");
    Gui.click(r, "OK");
    EnterCertDlg d = Gui.dialog(EnterCertDlg.class);
    if(szSigType != null) Gui.edt(() -> d.JComboBoxSignatType.setSelectedItem(szSigType));
    CertPaneTest.certFields(d, szName, 0);
    Gui.pwd(NewPwdDialog.class, "reqpass");
    CertPaneTest.keyGen();
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    Gui.until(() -> frame.compRightView instanceof ReqSettings);
  }

  /** the request file (read on the event thread) */
  CmFileDesc reqFile()
  {
    return reqFile(frame);
  }

  static CmFileDesc reqFile(SecuMgr frame)
  {
    for(CmFileDesc f : frame.claFileDesc) if(f.nFileType == 5) return f;
    return null;
  }

  /** the labels of the request file's tree nodes (read on the event thread) */
  List<String> nodes()
  {
    List<String> l = new ArrayList<>();
    for(CmTreeNode n : reqFile().nodesCMFD) l.add(n.toString());
    return l;
  }

  /** selects the node labelled szName of the request file; returns its pane */
  Container select(String szName) throws Exception
  {
    return select(frame, szName);
  }

  static Container select(SecuMgr frame, String szName) throws Exception
  {
    CmTreeNode node = Gui.edt(() -> { for(CmTreeNode n : reqFile(frame).nodesCMFD) if(n.toString().equals(szName)) return n; return null; });
    Gui.edt(() -> frame.JTreeLft.setSelectionPath(new TreePath(node.getPath())));
    Gui.until(() -> frame.compRightView != null && frame.JTreeLft.getLastSelectedPathComponent() == node);
    return Gui.edt(() -> frame.compRightView);
  }

  /** answers the main window's AWT export / import file dialog with szName in dir, as a user would */
  void fileDialog(String szName) throws Exception
  {
    fileDialog(frame, dir, szName);
  }

  static void fileDialog(SecuMgr frame, File dir, String szName) throws Exception
  {
    Gui.edt(() -> frame.openExpoImpoDlg = new FileDialog(frame) {
      @Override public void setVisible(boolean b) { if(b) { setDirectory(dir.getPath() + File.separator); setFile(szName); } }
    });
  }

  /** exports the request with the button szButton to the name szName; returns the file written */
  File export(Container pane, String szButton, String szName) throws Exception
  {
    return export(frame, dir, pane, szButton, szName);
  }

  /** exports the request shown in pane (CReqAdmin) with the button szButton ("Export DER", "Export BASE 64",
   *  "Export PEM") to the name szName in dir; returns the file written (ending completed) */
  static File export(SecuMgr frame, File dir, Container pane, String szButton, String szName) throws Exception
  {
    fileDialog(frame, dir, szName);
    Gui.click(pane, szButton);
    Gui.until(() -> dir.list((d, n) -> n.startsWith(szName + ".")).length > 0);
    File f = new File(dir, dir.list((d, n) -> n.startsWith(szName + "."))[0]);
    Gui.until(() -> f.length() > 0);
    return f;
  }

  /** the rows of a pane's data table as "type=value" lines */
  static String rows(Container pane) throws Exception
  {
    return Gui.edt(() -> { JTable t = Gui.all(pane, JTable.class).get(0); StringBuilder sb = new StringBuilder();
      for(int r = 0; r < t.getRowCount(); r++) sb.append(String.valueOf(t.getValueAt(r, 0)).trim()).append('=').append(String.valueOf(t.getValueAt(r, 1)).trim()).append('\n');
      return sb.toString(); });
  }

  /** "Create certificate request" adds a second self-defined request to the file */
  @Test
  void createRequest() throws Exception
  {
    newRequestFile("Req One", null);
    Gui.click((Container) frame.compRightView, "Create certificate request");
    CertPaneTest.certFields(Gui.dialog(EnterCertDlg.class), "Req Two", 0);
    CertPaneTest.keyGen();
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    Gui.until(() -> nodes().contains("Req Two"));
    assertEquals(List.of("Untitled_1.req", "Req One", "Req Two"), Gui.edt(this::nodes));
    assertTrue(Gui.edt(() -> reqFile().bModified));
  }

  /** "Import certificate request" takes the subject of an exported request into a new one with a new key;
   *  a file that is no request is refused with the program's message */
  @Test
  void importRequest() throws Exception
  {
    newRequestFile("Req One", null);
    File b64 = export(select("Req One"), "Export BASE 64", "r1");
    File no = new File(dir, "no.txt");
    Files.writeString(no.toPath(), "no request");
    Container set = select("Untitled_1.req");

    fileDialog(no.getName());
    Gui.click(set, "Import certificate request");
    Container msg = (Container) Gui.window(w -> "MsgShowDlg".equals(w.getName()));
    assertTrue(Gui.edt(() -> Gui.all(msg, JLabel.class).stream().anyMatch(l -> "The data is not a certificate request:".equals(l.getText()))));
    Gui.msg(1);

    fileDialog(b64.getName());
    Gui.click(set, "Import certificate request");
    EnterCertDlg d = Gui.dialog(EnterCertDlg.class);
    assertEquals("Req One", Gui.edt(() -> d.JTextFieldCommonName.getText()));
    Gui.edt(() -> d.JTextFieldCommonName.setText("Req Copy"));
    Gui.click(d, "Next");
    CertPaneTest.keyGen();
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    Gui.until(() -> nodes().contains("Req Copy"));
    String szRows = rows(select("Req Copy"));
    assertTrue(szRows.contains("Common Name=Req Copy\n") && szRows.contains("Organization Name=Org\n"), szRows);
    File copy = export(frame.compRightView, "Export DER", "r2");
    String szMod = CertPaneTest.tool("openssl", "req", "-inform", "DER", "-in", copy.getPath(), "-noout", "-modulus");
    assertTrue(!szMod.equals(CertPaneTest.tool("openssl", "req", "-in", b64.getPath(), "-noout", "-modulus")), "new key");
  }

  /** The request's data in its table */
  @Test
  void display() throws Exception
  {
    newRequestFile("Req One", null);
    String szRows = rows(select("Req One"));
    assertTrue(szRows.contains("Common Name=Req One\n"), szRows);
    assertTrue(szRows.contains("Locality (City)=Town\n"), szRows);
    assertTrue(szRows.contains("RSA"), szRows);
  }

  /** DER, Base64 and PEM exports, endings completed, read and verified by openssl req */
  @Test
  void exportRequest() throws Exception
  {
    newRequestFile("Req One", "MD5");           // PEM is offered for MD2/MD5 requests only
    Container pane = select("Req One");
    File der = export(pane, "Export DER", "rd");
    File b64 = export(pane, "Export BASE 64", "rb");
    File pem = export(pane, "Export PEM", "rp");
    assertEquals(List.of("rd.der", "rb.b64", "rp.prq"), List.of(der.getName(), b64.getName(), pem.getName()));
    for(String[] cmd : new String[][] {{"-inform", "DER", "-in", der.getPath()}, {"-in", b64.getPath()}, {"-in", pem.getPath()}}) {
      List<String> l = new ArrayList<>(List.of("openssl", "req", "-noout", "-verify", "-subject"));
      l.addAll(List.of(cmd));
      assertTrue(CertPaneTest.tool(l.toArray(new String[0])).contains("CN = Req One"));
    }
  }

  /** A request is deleted at once; the last one only after the question, leaving an empty file
   *  that Save deletes from disk when asked */
  @Test
  void deleteRequest() throws Exception
  {
    newRequestFile("Req One", null);
    Gui.click((Container) frame.compRightView, "Create certificate request");
    CertPaneTest.certFields(Gui.dialog(EnterCertDlg.class), "Req Two", 0);
    CertPaneTest.keyGen();
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    Gui.until(() -> nodes().contains("Req Two"));

    Gui.click(select("Req One"), "Delete selected cert. request");
    Gui.until(() -> !nodes().contains("Req One"));
    assertEquals(List.of("Untitled_1.req", "Req Two"), Gui.edt(this::nodes));
    File f = new File(dir, "rq.req");
    Gui.click(frame.getJMenuBar(), "Save As");
    Gui.choose(f);
    Gui.until(() -> f.length() > 0 && !reqFile().bModified);
    Gui.click(select("Req Two"), "Delete selected cert. request");
    Gui.msg(1);
    Gui.until(() -> reqFile().nDataLength == 0);
    assertTrue(Gui.edt(() -> reqFile().bModified));
    Gui.click(frame.getJMenuBar(), "Save");
    Gui.msg(1);                                  // 118: no data any more - Delete the file
    Gui.until(() -> (frame.claFileDesc == null || reqFile() == null) && !f.exists());
  }
}
