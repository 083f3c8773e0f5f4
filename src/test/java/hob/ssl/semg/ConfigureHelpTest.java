/*
 * Tests the Configure and Help menu items and the file tree of the main window, each against a
 * temporary user home so the settings file under .secumgr starts empty and can be read back with
 * props(). setUp redirects user.home and remembers the default locale. tearDown closes help
 * viewers and main windows on the event thread, then restores both. Tests drive menus and dialogs,
 * check the written properties, and call restart() to prove a new frame loads them. The help tests
 * use a shell script as the browser; it appends each page to args.txt, and lastPage() waits for
 * that file and consumes it.
 */
package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hob.ssl.odsp.CmFileDesc;

/** Configure, Help and tree jobs of the main window, user settings in a test home. */
class ConfigureHelpTest
{
  /**
   * JUnit gives each test a new directory; it holds the home, the args file and the browser
   * script, and is the frame's start directory.
   */
  @TempDir File dir;
  SecuMgr frame;
  /**
   * home is the redirected user home; args collects one line per page handed to the browser
   * script.
   */
  File home, args;
  String szOldHome;
  Locale locOld;

  @BeforeEach
  void setUp() throws Exception
  {
    // user.home is process-wide, so it is saved here and restored in tearDown, or later test
    // classes would see the temporary home.
    szOldHome = System.getProperty("user.home");
    locOld = Locale.getDefault();
    home = new File(dir, "home");
    // Only the property is set; the directory is first created by the frame or by
    // recentFilesOptions.
    System.setProperty("user.home", home.getPath());
    args = new File(dir, "args.txt");
  }

  @AfterEach
  void tearDown() throws Exception
  {
    // Any help viewer or main window still open is disposed, including those left by restart() or
    // a failed test; other windows stay.
    Gui.edt(() -> { for(Window w : Window.getWindows())
                      if(w instanceof HelpHtmlDlg || w instanceof SecuMgr) w.dispose(); });
    System.setProperty("user.home", szOldHome);
    Locale.setDefault(locOld);
  }

  private Properties props() throws Exception
  {
    Properties p = new Properties();
    // The file is read again on every call, so each assertion sees the last write; it throws if
    // the frame never wrote settings.
    try(FileInputStream is = new FileInputStream(new File(home, ".secumgr/SecuMgr.properties"))) { p.load(is); }
    return p;
  }

  private void restart() throws Exception
  {
    // A new frame has to read its settings from the file, since the old instance is gone.
    Gui.edt(frame::dispose);
    frame = Gui.secuMgr(0, dir.getPath());
  }

  /** a "browser" that records its argument */
  private File browser() throws Exception
  {
    File f = new File(dir, "browser.sh");
    // The script appends its first argument as one line, so every opened page adds a line; this
    // needs a POSIX shell.
    Files.writeString(f.toPath(), "#!/bin/sh\necho \"$1\" >> '" + args.getPath() + "'\n");
    assertTrue(f.setExecutable(true));
    return f;
  }

  private String lastPage() throws Exception
  {
    // The browser runs as its own process, so the test polls until it has written something.
    Gui.until(() -> args.isFile() && args.length() > 0);
    List<String> lines = Files.readAllLines(args.toPath());
    // Deleting the file makes the next call wait for a new page instead of returning this one
    // again.
    Files.delete(args.toPath());
    return lines.get(lines.size() - 1);
  }

  private static String texts(Container c)
  {
    // Label texts and text-component texts are joined separately and concatenated with no space
    // between the groups; callers only check for a substring.
    return Gui.all(c, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining(" "))
        + Gui.all(c, JTextComponent.class).stream().map(JTextComponent::getText).collect(Collectors.joining(" "));
  }

  /** Default file location; an empty specified path is refused */
  @Test
  void defaultFileLocation() throws Exception
  {
    File out = new File(dir, "units");
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.click(frame.getJMenuBar(), "Default file location");
    PathDestDlg dlg = Gui.dialog(PathDestDlg.class);
    Gui.edt(() -> { dlg.JRBtnSpecPath.setSelected(true); dlg.JTxtFldSpecPa.setText(""); });
    Gui.click(dlg, "OK");
    Gui.msg(1);                                  // 390: no path
    // A refused empty path leaves the dialog open for another try.
    assertTrue(Gui.edt(dlg::isShowing));
    Gui.edt(() -> dlg.JTxtFldSpecPa.setText(out.getPath()));
    Gui.click(dlg, "OK");
    Gui.until(() -> !dlg.isShowing());
    // SaveDefLocCtrl holds the specified-path choice as "3"; the same value is checked again after
    // Cancel.
    assertEquals("3", props().getProperty("SaveDefLocCtrl"));
    assertEquals(out.getPath(), props().getProperty("SaveDefLocPath"));

    restart();
    String[] psz = new String[1];
    // createSavePath fills psz[0] with the saved path plus a trailing separator and creates the
    // directory, as the next two asserts show.
    assertTrue(frame.claSwitchTo.createSavePath(psz));
    assertEquals(out.getPath() + File.separator, psz[0]);
    assertTrue(out.isDirectory());
    Gui.click(frame.getJMenuBar(), "Default file location");
    PathDestDlg dlg2 = Gui.dialog(PathDestDlg.class);
    // The reopened dialog shows the choice restored from the settings.
    assertTrue(Gui.edt(dlg2.JRBtnSpecPath::isSelected));
    assertEquals(out.getPath() + File.separator, Gui.edt(() -> dlg2.JTxtFldSpecPa.getText()));
    Gui.click(dlg2, "Cancel");
    Gui.until(() -> !dlg2.isShowing());
    assertEquals("3", props().getProperty("SaveDefLocCtrl"));
  }

  /** Password-file mode "always" writes the password file on save without asking; "never" deletes it */
  @Test
  void passwordFileMode() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.click(frame.getJMenuBar(), "always write pwd");
    // Choosing "always" also clears the ask-if item, since only one mode may be selected.
    Gui.until(() -> frame.pwdAlwaysItem.isSelected() && !frame.pwdAskifItem.isSelected());
    assertEquals("2", props().getProperty("PwdFileCtrl"));

    restart();
    assertTrue(Gui.edt(frame.pwdAlwaysItem::isSelected));
    Gui.newFiles(frame, "Server Certificate DB", "secret1");
    // The first file's directory is where the password file is expected.
    String szPath = frame.claFileDesc[0].szPath;
    Gui.click(frame.getJMenuBar(), "Save");
    Gui.msg(1);                                  // 320: server cdb without own certificate (info)
    Gui.until(() -> !frame.claFileDesc[0].bModified);
    // After the save, exactly one file in that directory ends with the fourth entry of
    // CmFileDesc.szCertFileEndings.
    File[] pwd = new File(szPath).listFiles((d, n) -> n.endsWith(CmFileDesc.szCertFileEndings[3]));
    assertEquals(1, pwd.length);

    // "never": Save after a password change deletes the existing password file
    Gui.click(frame.getJMenuBar(), "never create");
    Gui.until(() -> frame.pwdNeverItem.isSelected());
    Gui.click((Container) ConfigPaneTest.pane(frame, 0, 1), "Change password");
    Gui.pwd(NewPwdDialog.class, "secret2");
    // The flag confirms the password change is pending, so the next Save has to handle the
    // password file.
    Gui.until(() -> frame.claFileDesc[0].bPwdModfd);
    Gui.click(frame.getJMenuBar(), "Save");
    Gui.msg(1);                                  // 320
    // pwd[0] is the password file found after the first save.
    Gui.until(() -> !pwd[0].exists());
  }

  /** Recent-files count and full path; a bad count is refused */
  @Test
  void recentFilesOptions() throws Exception
  {
    Properties seed = new Properties();
    // Three entries are seeded so that a count of 2 must drop the last one.
    for(int i = 0; i < 3; i++) seed.setProperty("RecentFile." + i, new File(dir, "f" + i + ".cdb").getPath());
    new File(home, ".secumgr").mkdirs();
    // The file is written before the frame starts, so the frame loads these entries.
    try(FileOutputStream os = new FileOutputStream(new File(home, ".secumgr/SecuMgr.properties"))) { seed.store(os, null); }
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.click(frame.getJMenuBar(), "Recent files options");
    GuiseOptsDlg dlg = Gui.dialog(GuiseOptsDlg.class);
    // Each bad value must bring up a message and leave the dialog open for the next value.
    for(String bad : new String[] {"x", "11"}) {
      Gui.edt(() -> dlg.JTextField1.setText(bad));
      Gui.click(dlg, "OK");
      Gui.msg(1);                                // 370 not a number, 371 out of range
    }
    Gui.edt(() -> { dlg.JTextField1.setText("2"); dlg.JCB1FNamFP.setSelected(true); });
    Gui.click(dlg, "OK");
    Gui.until(() -> !dlg.isShowing());
    assertEquals("2", props().getProperty("RecentFileCount"));
    assertEquals("true", props().getProperty("RecentFileShowFullPath"));
    List<String> items = Gui.edt(() -> Gui.all(frame.rcntflMenu, JMenuItem.class).stream().map(JMenuItem::getText).toList());
    // With full paths shown, the menu texts are the first two seeded paths, in order.
    assertEquals(List.of(new File(dir, "f0.cdb").getPath(), new File(dir, "f1.cdb").getPath()), items);

    restart();
    // The count of 2 survives the restart.
    assertEquals(2, (int) Gui.edt(() -> Gui.all(frame.rcntflMenu, JMenuItem.class).size()));
  }

  /** The chosen browser gets the page of Help, of the topic and of a dialog's Help;
   *  a missing browser file is refused, a browser gone later falls back to the viewer, an empty path clears it */
  @Test
  void helpBrowser() throws Exception
  {
    File bro = browser();
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.click(frame.getJMenuBar(), "Select current browser");
    BrowsLocDlg dlg = Gui.dialog(BrowsLocDlg.class);
    Gui.edt(() -> dlg.JTextField1.setText(new File(dir, "none").getPath()));
    Gui.click(dlg, "OK");
    Gui.msg(1);                                  // 311: not a file
    Gui.edt(() -> dlg.JTextField1.setText(bro.getPath()));
    Gui.click(dlg, "OK");
    Gui.until(() -> !dlg.isShowing());
    assertEquals(bro.getPath(), props().getProperty("BrowserPath"));

    restart();
    // After the restart the browser path can only come from the settings file.
    Gui.click(frame.getJMenuBar(), "Help...");
    assertTrue(lastPage().endsWith("/HLSecure.html"));
    // The topic button acts on a mouse release, so a synthetic button-1 release is dispatched
    // instead of a click.
    Gui.edt(() -> frame.JBtnHelpTopic.dispatchEvent(new MouseEvent(frame.JBtnHelpTopic, MouseEvent.MOUSE_RELEASED,
        System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    assertTrue(lastPage().endsWith("/" + frame.getHelpOnTopicPageName(1)));
    Gui.click(frame.getJMenuBar(), "Default file location");
    PathDestDlg pdd = Gui.dialog(PathDestDlg.class);
    Gui.click(pdd, "Help");
    assertTrue(lastPage().endsWith("/" + frame.getHelpOnTopicPageName(270)));
    Gui.click(pdd, "Cancel");

    // The browser file is removed while its path stays in the settings.
    assertTrue(bro.delete());
    Gui.click(frame.getJMenuBar(), "Help...");
    // With the browser gone, Help has to open the built-in viewer.
    Gui.until(() -> java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof HelpHtmlDlg && w.isShowing()));

    Gui.click(frame.getJMenuBar(), "Select current browser");
    BrowsLocDlg dlg2 = Gui.dialog(BrowsLocDlg.class);
    Gui.edt(() -> dlg2.JTextField1.setText(""));
    Gui.click(dlg2, "OK");
    Gui.until(() -> !dlg2.isShowing());
    // An empty path removes the key instead of storing an empty value.
    assertNull(props().getProperty("BrowserPath"));
  }

  /** Help without a browser: the viewer shows the page, also when the default locale has no bundle */
  @Test
  void helpViewer() throws Exception
  {
    // No bundle exists for this locale; tearDown restores the old default.
    Locale.setDefault(Locale.FRENCH);
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.click(frame.getJMenuBar(), "Help...");
    HelpHtmlDlg help = Gui.dialog(HelpHtmlDlg.class);
    assertTrue(Gui.edt(() -> help.JEdiPane.getPage().getPath().endsWith("/HLSecure.html")));
  }

  /** JVM info, About */
  @Test
  void jvmInfoAndAbout() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.click(frame.getJMenuBar(), "JVM Info");
    // The message window is found by its component name.
    Window msg = Gui.window(w -> "MsgShowDlg".equals(w.getName()));
    assertTrue(Gui.edt(() -> texts((Container) msg)).contains(System.getProperty("java.version")));
    // Closes the JVM info message before About is opened.
    Gui.msg(1);
    Gui.click(frame.getJMenuBar(), "About");
    CmAboutDlg about = Gui.dialog(CmAboutDlg.class);
    Gui.click(about, "OK");
    Gui.until(() -> !about.isShowing());
  }

  /** A selected node shows its pane and its file in the top fields, the toolbar button collapses the tree */
  @Test
  void treeNodes() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.newFiles(frame, "Server Certificate DB", "secret1");
    // i runs over the two files created by newFiles.
    for(int i = 0; i < 2; i++) {
      CmFileDesc fd = frame.claFileDesc[i];
      Gui.edt(() -> frame.JTreeLft.setSelectionPath(new TreePath(fd.nodesCMFD[0].getPath())));
      // The name field starts with the full file name, or with the short name while no full name
      // is set.
      Gui.until(() -> frame.JTextFieldFN.getText().startsWith(fd.szFullFileName == null ? fd.szFileName : fd.szFullFileName));
      assertEquals(fd.szFullType, Gui.edt(() -> frame.JTextFieldFT.getText()));
      // Files of type 1 show a CfgSettings pane, all others a CdbSettings pane.
      Class<?> cls = fd.nFileType == 1 ? CfgSettings.class : CdbSettings.class;
      assertTrue(Gui.edt(() -> cls.isInstance(frame.compRightView)), fd.nFileType + " " + frame.compRightView);
    }
    // getRowCount is read on each pass, so rows shown by an expansion are expanded as well.
    Gui.edt(() -> { for(int r = 0; r < frame.JTreeLft.getRowCount(); r++) frame.JTreeLft.expandRow(r); });
    // Once collapsed, the tree shows the root row plus its direct children.
    int nTop = frame.nodesCMJT[0].getChildCount();
    assertTrue(Gui.edt(frame.JTreeLft::getRowCount) > 1 + nTop);
    // The click is queued with Gui.later and its result is polled on the next line.
    Gui.later(frame.treswiButton::doClick);
    Gui.until(() -> frame.JTreeLft.getRowCount() == 1 + nTop);
  }
}
