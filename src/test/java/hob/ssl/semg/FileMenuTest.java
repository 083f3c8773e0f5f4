package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File menu jobs of the main window, run behind the try-out check. */
class FileMenuTest
{
  @TempDir File dir;
  SecuMgr frame;
  String szOldHome;

  /** a user home of its own: settings and the default save location start empty */
  @BeforeEach
  void home()
  {
    szOldHome = System.getProperty("user.home");
    System.setProperty("user.home", new File(dir, "home").getPath());
  }

  @AfterEach
  void close() throws Exception
  {
    if(frame != null) Gui.edt(frame::dispose);
    System.setProperty("user.home", szOldHome);
  }

  /** the text of the showing message box, answered with its button n */
  private static String msg(int n) throws Exception
  {
    Window w = Gui.window(x -> "MsgShowDlg".equals(x.getName()));
    String sz = Gui.edt(() -> Gui.all((Container) w, JLabel.class).stream()
                  .map(l -> String.valueOf(l.getText())).reduce("", (a, b) -> a + " " + b));
    Gui.click((Container) w, "MsgShowDlg.button" + n);
    Gui.until(() -> !w.isShowing());
    return sz;
  }

  /** number of open files (read on the event thread by Gui.until) */
  private int count()
  {
    return frame.claFileDesc == null ? 0 : frame.claFileDesc.length;
  }

  /** File > New client pair saved with Save As as dir/stem.cfg + .cdb, password file question answered with button nPwdBtn */
  private void newSavedPair(String szStem, int nPwdBtn) throws Exception
  {
    Gui.newFiles(frame, "Client Certificate DB", "secret1");
    Gui.click(frame.getJMenuBar(), "Save As");
    Gui.choose(new File(dir, szStem));
    msg(nPwdBtn);
    Gui.until(() -> new File(dir, szStem + ".cdb").length() > 0 && !frame.claFileDesc[0].bModified);
  }

  /** File > Open of f with the password szPwd */
  private void open(File f, String szPwd) throws Exception
  {
    Gui.click(frame.getJMenuBar(), "Open");
    Gui.choose(f);
    Gui.pwd(FocPaDlg.class, szPwd);
  }

  /** File > New creates a server configuration with its certificate database, in the tree */
  @Test
  void newServerPair() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.newFiles(frame, "Server Certificate DB", "secret1");
    assertEquals(2, frame.claFileDesc.length);
    assertEquals(1, frame.claFileDesc[0].nFileType);
    assertEquals(3, frame.claFileDesc[1].nFileType);
  }

  /** A client configuration for external stores, a VPN certificate database */
  @Test
  void newExtStoreAndVpn() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.newFiles(frame, "Client Configuration using", "secret1");
    assertEquals(1, frame.claFileDesc.length);
    assertEquals(2, frame.claFileDesc[0].nFileType);
    assertTrue((frame.claFileDesc[0].nFileSpec & 0x100) != 0);
    Gui.newFiles(frame, "VPN Certificate", "secret1");
    assertEquals(2, frame.claFileDesc.length);
    assertTrue(frame.claFileDesc[0].nFileType == 12 || frame.claFileDesc[1].nFileType == 12);
  }

  /** File > New > New Certificate Request makes a request file with one self-defined request */
  @Test
  void newRequest() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    newRequestUpToPwd();
    Gui.entropy();
    ScParamGen gen = Gui.dialog(ScParamGen.class);
    Gui.until(() -> Gui.button(gen, "Continue").isEnabled());
    Gui.click(gen, "Continue");
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    Gui.until(() -> count() == 1);
    assertEquals(6, frame.claFileDesc[0].nFileType);
  }

  /** The random-seed dialog cancelled (message 98) closes File > New without a file */
  @Test
  void newRequestSeedCancelled() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    CmNewDlg dlg = newRequestUpToPwd();
    Gui.click(Gui.dialog(FocPaDlg.class), "Cancel");
    Gui.msg(1);
    Gui.until(() -> !dlg.isShowing());
    assertEquals(0, count());
  }

  /** File > New > New Certificate Request, a self-defined client request, up to its password */
  private CmNewDlg newRequestUpToPwd() throws Exception
  {
    Gui.click(frame.getJMenuBar(), "New");
    CmNewDlg dlg = Gui.dialog(CmNewDlg.class);
    Gui.click(dlg, "New Certificate Request");
    Gui.click(dlg, "OK");
    ReqNewDlg req = Gui.dialog(ReqNewDlg.class);
    Gui.click(req, "Client Certificate Request");
    Gui.click(req, "create selfdefined");
    Gui.click(req, "OK");
    EnterCertDlg ent = Gui.dialog(EnterCertDlg.class);
    Gui.edt(() -> { ent.JTextFieldCommonName.setText("Test Client");
      ent.JTextFieldOrganisationName.setText("Test Org"); ent.JTextFieldLocality.setText("Town");
      ent.JScrollBarKeySize.setValue(512); });
    Gui.click(ent, "Next");
    Gui.pwd(NewPwdDialog.class, "secret1");
    return dlg;
  }

  /** Save writes the pair (a missing partner again) and the password file; Close;
   *  Open of the configuration (a wrong password is asked again) opens the partner; an open file
   *  is not opened twice */
  @Test
  void saveCloseAndOpen() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    newSavedPair("cl", 1);
    assertTrue(new File(dir, "cl.pwd").length() > 0);
    assertTrue(new File(dir, "cl.cdb").delete());
    Gui.click(frame.getJMenuBar(), "Save");
    assertTrue(msg(1).contains("does not exist"));
    Gui.until(() -> new File(dir, "cl.cdb").length() > 0);
    Gui.click(frame.getJMenuBar(), "Close");
    Gui.until(() -> count() == 0);
    open(new File(dir, "cl.cfg"), "wrong");
    assertTrue(msg(1).contains("password is wrong"));
    Gui.pwd(FocPaDlg.class, "secret1");
    Gui.until(() -> count() == 2);
    assertEquals(2, frame.claFileDesc[0].nFileType);
    assertEquals(4, frame.claFileDesc[1].nFileType);
    assertFalse(frame.claFileDesc[1].bModified);
    assertEquals(2, frame.claFileDesc[1].nodesCMFD.length);    // file node + the default root
    Gui.click(frame.getJMenuBar(), "Open");
    Gui.choose(new File(dir, "cl.cdb"));
    assertTrue(msg(2).contains("already open"));
    assertEquals(2, count());
  }

  /** A pair saved with a password of non-ASCII characters opens again with it */
  @Test
  void openNonAsciiPassword() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.newFiles(frame, "Client Certificate DB", "s\u00e4\u00dfe1");
    Gui.click(frame.getJMenuBar(), "Save As");
    Gui.choose(new File(dir, "na"));
    msg(3);
    Gui.until(() -> new File(dir, "na.cdb").length() > 0 && !frame.claFileDesc[0].bModified);
    Gui.click(frame.getJMenuBar(), "Close All");
    Gui.until(() -> count() == 0);
    open(new File(dir, "na.cfg"), "s\u00e4\u00dfe1");
    Gui.until(() -> count() == 2);
  }

  /** Opening the password file only checks a password; Recent files reopens the pair */
  @Test
  void pwdFileAndRecent() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    newSavedPair("pw", 1);
    Gui.click(frame.getJMenuBar(), "Close All");
    Gui.until(() -> count() == 0);
    open(new File(dir, "pw.pwd"), "secret1");
    assertTrue(msg(1).contains("matches"));
    open(new File(dir, "pw.pwd"), "other");
    assertTrue(msg(1).contains("does not match"));
    assertEquals(0, count());
    Gui.click(frame.getJMenuBar(), "pw.cfg");
    Gui.pwd(FocPaDlg.class, "secret1");
    Gui.until(() -> count() == 2);
  }

  /** Save As gives the pair a new stem; a name that is only an ending is refused */
  @Test
  void saveAs() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    newSavedPair("a", 3);
    Gui.click(frame.getJMenuBar(), "Save As");
    Gui.choose(new File(dir, ".cfg"));
    assertTrue(msg(1).contains("can not be"));
    Gui.click(frame.getJMenuBar(), "Save As");
    Gui.choose(new File(dir, "b.cfg"));
    msg(3);
    Gui.until(() -> new File(dir, "b.cdb").length() > 0 && new File(dir, "b.cfg").length() > 0);
    assertEquals("b.cfg", frame.claFileDesc[0].szFileName);
    assertEquals("b.cdb", frame.claFileDesc[1].szFileName);
  }

  /** Save All writes every pair (missing partners again); Close All asks for each unsaved one */
  @Test
  void saveAllAndCloseAll() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    newSavedPair("a", 3);
    newSavedPair("b", 3);
    assertTrue(new File(dir, "a.cdb").delete() && new File(dir, "b.cdb").delete());
    Gui.click(frame.getJMenuBar(), "Save All");
    msg(1);
    msg(3);
    msg(1);
    msg(3);
    Gui.until(() -> new File(dir, "a.cdb").length() > 0 && new File(dir, "b.cdb").length() > 0);
    Gui.newFiles(frame, "Server Certificate DB", "secret2");
    Gui.click(frame.getJMenuBar(), "Close All");
    assertTrue(msg(2).contains("Save the changes"));
    Gui.until(() -> count() == 0);
  }

  /** Exit asks to save the modified files and closes the window */
  @Test
  void exitAsks() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.newFiles(frame, "Server Certificate DB", "secret1");
    Gui.click(frame.getJMenuBar(), "Exit");
    assertTrue(msg(2).contains("modified"));
    Gui.until(() -> !frame.isDisplayable());
  }
}
