package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hob.ssl.cege.ReadWrite_XML;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;

/**
 * Generator window jobs, run behind the try-out check (so in try-out mode). The inputs
 * (server and client pair with a certificate chain, password "secret1") are made once by the
 * main window's Auto Wizard in the save path of a user home of its own.
 */
class CertGenTest
{
  static final String PWD = "secret1";
  @TempDir static File home;
  static File save;
  static String szOldHome;
  CertGen cg;

  @BeforeAll
  static void inputs() throws Exception
  {
    szOldHome = System.getProperty("user.home");
    System.setProperty("user.home", home.getPath());
    save = new File(home, "SecurityUnits");
    SecuMgr frame = Gui.secuMgr(0, home.getPath());
    try {
      seed(frame);
      Gui.click(frame.getContentPane(), "Auto Wizard");
      QuickStartInfo qs = Gui.dialog(QuickStartInfo.class);
      Gui.click(qs, "use client authentication");
      Gui.click(qs, "Start");
      Gui.pwd(NewPwdDialog.class, PWD);
      EnterQuCrDlg eq = Gui.dialog(EnterQuCrDlg.class);
      Gui.edt(() -> { eq.JTFldRootCommonName.setText("Test Root"); eq.JTFldSrvrCommonName.setText("Test Server");
        eq.JTFldClntCommonName.setText("Test Client"); eq.JTextFieldOrganisationName.setText("Test Org");
        eq.JTextFieldLocality.setText("Town"); eq.JComboBoxCountry.setSelectedIndex(1); });
      Gui.click(eq, "1536");
      Gui.click(eq, "OK");
      Gui.choose(new File(home, "root.p12"));
      Gui.msg(1);
      Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 4);
      // a self-signed root with its key in the server cdb (the wizard keeps the root key only in root.p12)
      Gui.edt(() -> frame.JTreeLft.setSelectionRow(2));
      Gui.until(() -> frame.compRightView instanceof CdbSettings);
      Gui.click((Container) frame.compRightView, "Create selfsigned certificate");
      EnterCertDlg ec = Gui.dialog(EnterCertDlg.class);
      Gui.edt(() -> { ec.JTextFieldCommonName.setText("Gen Root"); ec.JTextFieldOrganisationName.setText("Test Org");
        ec.JTextFieldLocality.setText("Town"); ec.JComboBoxCountry.setSelectedIndex(1); ec.JTextFieldKeySize.setText("1024");
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        df.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        ec.JTxtFldValidityStarts.setText(df.format(new java.util.Date(System.currentTimeMillis() - 86400000L)));
        ec.JTxtFldValidityEnds.setText(df.format(new java.util.Date(System.currentTimeMillis() + 86400000L * 700))); });
      Gui.click(ec, "Next");
      ScParamGen sp = Gui.dialog(ScParamGen.class);
      Gui.until(() -> Gui.button(sp, "Continue").isEnabled() && Gui.all(sp, javax.swing.JLabel.class).stream().anyMatch(l -> String.valueOf(l.getText()).contains("finished")));
      Gui.click(sp, "Continue");
      Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
      UniCertLstDlg ul = Gui.dialog(UniCertLstDlg.class);
      Gui.click(ul, "Skip");
      Gui.until(() -> !ul.isShowing());
      Gui.click(frame.getJMenuBar(), "Save All");
      Gui.msg(2);
      Gui.msg(2);
      Gui.until(() -> new File(save, "hclient.cfg").length() > 0 && new File(save, "hserver.cdb").length() > 0);
    } finally {
      closeAll();
    }
  }

  @AfterAll
  static void home()
  {
    System.setProperty("user.home", szOldHome);
  }

  @AfterEach
  void close() throws Exception
  {
    closeAll();
  }

  static void closeAll() throws Exception
  {
    for(Window w : Gui.edt(Window::getWindows)) Gui.edt(w::dispose);
  }

  /** the random generator of the window counts as seeded (the user moved the mouse before) */
  static void seed(hob.ssl.odsp.BackingSecu frame)
  {
    ((SwitchTo) frame.getSwitchToClassObj()).m_set_new_seed_2_randgen(false, null);
  }

  /** starts the generator window hosted (flag 1: no System.exit) behind the try-out check */
  static CertGen certGen(int nFlags) throws Exception
  {
    CertGen frame = Gui.edt(() -> new CertGen(1 | nFlags, home.getPath()));
    frame.bTryOutCheckOk = true;
    Gui.edt(() -> frame.setVisible(true));
    seed(frame);
    return frame;
  }

  /** the status text area (read on the event thread) */
  String area()
  {
    return Gui.all(cg.claGenDispl, JTextArea.class).get(0).getText();
  }

  String text() throws Exception
  {
    return Gui.edt(this::area);
  }

  /** a default properties file for the Auto Wizard's files, signing with the server certificate */
  File defaults(String szName) throws Exception
  {
    File f = new File(save, szName + ".dhxml");
    ReadWrite_XML x = new ReadWrite_XML(cg, (SwitchTo) cg.getSwitchToClassObj(), f.getPath());
    long lNow = System.currentTimeMillis();
    String[] pszIso = {
      TimeFmtConv.getStringFromUtcTimeISO8601(cg, (SwitchTo) cg.getSwitchToClassObj(), lNow, TimeFmtConv.getISO8601SeparChars()),
      TimeFmtConv.getStringFromUtcTimeISO8601(cg, (SwitchTo) cg.getSwitchToClassObj(), lNow + 86400000L * 300, TimeFmtConv.getISO8601SeparChars()) };
    String[][] ppsz = {{"12", "V3"}, {"13", "RSA"}, {"15", "SHA1"}, {"16", "1024"}, {"17", pszIso[0]}, {"18", pszIso[1]},
      {"24", new File(save, "hserver.cfg").getPath()}, {"25", new File(save, "hserver.cdb").getPath()},
      {"26", new File(save, "hclient.cfg").getPath()}, {"27", new File(save, "hclient.cdb").getPath()},
      {"29", "1"}, {"31", signer()}, {"32", "8"}};
    for(String[] psz : ppsz) x.setValue(Integer.parseInt(psz[0]), psz[1]);
    assertTrue(x.saveToFile(f.getPath()) >= 0);
    return f;
  }

  /** the first usable signing certificate of the server cdb, as the dialog lists them */
  String signer() throws Exception
  {
    hob.ssl.odsp.CmFileDesc[] pDesc = new hob.ssl.odsp.CmFileDesc[1];
    assertEquals(0, hob.ssl.cege.InpFiLoader.loadFile(cg, (SwitchTo) cg.getSwitchToClassObj(),
        new File(save, "hserver.cdb").getPath(), 3, PWD.toCharArray(), pDesc));
    hob.ssl.cege.ciret[][] ppci = new hob.ssl.cege.ciret[1][];
    int n = Gui.edt(() -> cg.getCommonNamesPrivKeyValid(pDesc[0], ppci));
    assertTrue(n > 0);
    return ppci[0][0].szCommonName;
  }

  File table(String szText) throws Exception
  {
    File f = new File(home, "names" + System.nanoTime() + ".txt");
    Files.writeString(f.toPath(), szText);
    return f;
  }

  /** value idx of a default properties file or unit file */
  String value(File f, int nIdx)
  {
    return new ReadWrite_XML(cg, (SwitchTo) cg.getSwitchToClassObj(), f.getPath()).getValue(nIdx);
  }

  /** answers the AWT file dialog with the file f */
  static void fileDialog(File f) throws Exception
  {
    FileDialog fd = Gui.dialog(FileDialog.class);
    Gui.edt(() -> { fd.setDirectory(f.getParent() + File.separator); fd.setFile(f.getName()); fd.setVisible(false); });
  }

  /** answers the steps of a run: defaults file, the passwords of the server cdb and client cfg */
  void answerRun(String szDefaults) throws Exception
  {
    pickDefaults(szDefaults);
    for(int i = 0; i < 2; i++) {
      FocPaDlg dlg = Gui.dialog(FocPaDlg.class);
      Gui.pwd(FocPaDlg.class, PWD);
      Gui.until(() -> !dlg.isShowing());
    }
  }

  /** picks the default properties file in the list and OK */
  static void pickDefaults(String szDefaults) throws Exception
  {
    Window lst = Gui.dialog(hob.ssl.cege.ListDefFilesDlg.class);
    Gui.edt(() -> Gui.all((Container) lst, JList.class).get(0).setSelectedValue(szDefaults + ".dhxml", true));
    Gui.click((Container) lst, "OK");
  }

  void untilRunEnds() throws Exception
  {
    Gui.until(() -> area().contains("Processing finished") || area().contains("Processing aborted"));
  }

  /** the text of the next message box (answered with OK) */
  static String msgText() throws Exception
  {
    Window w = Gui.window(x -> "MsgShowDlg".equals(x.getName()));
    String s = Gui.edt(() -> { StringBuilder sb = new StringBuilder();
      for(javax.swing.JLabel l : Gui.all((Container) w, javax.swing.JLabel.class)) sb.append(l.getText()).append('\n');
      return sb.toString(); });
    Gui.msg(1);
    Gui.until(() -> !w.isShowing());
    return s;
  }

  /**
   * A table of 6 names, in try-out mode only 5 are processed (message 1111); each unit folder
   * holds client cdb, client configuration, password file and CertificateGenX.hxml; Password.txt
   * and Logfile.txt are written; a unit opens in the main window with its password.
   */
  @Test
  void importNamesTable() throws Exception
  {
    cg = certGen(0);
    defaults("imp");
    StringBuilder sb = new StringBuilder();
    for(int i = 1; i <= 6; i++) sb.append("Client ").append(i).append("\t\tTest Org\tDE\tTown\n");
    File fTable = table(sb.toString());
    Gui.click(cg.getJMenuBar(), "Import Client Names Table");
    fileDialog(fTable);
    answerRun("imp");
    assertTrue(msgText().contains("try-out"));    // 1111: first 5 names only
    untilRunEnds();
    assertTrue(text().contains("Processing finished"), text());
    File fUnit = new File(save, "Client_1");
    for(String szFile : new String[] {"hclient.cdb", "hclient.cfg", "hclient.pwd", "CertificateGenX.hxml"})
      assertTrue(new File(fUnit, szFile).length() > 0, szFile);
    assertTrue(new File(save, "Client_5/hclient.cdb").isFile());
    assertFalse(new File(save, "Client_6/hclient.cdb").exists());
    String szPwds = Files.readString(new File(save, "Password.txt").toPath());
    assertTrue(new File(save, "Logfile.txt").length() > 0);
    int nAt = szPwds.indexOf("Client 1: ");
    assertTrue(nAt >= 0, szPwds);
    String szPwd = szPwds.substring(nAt + 10).split("\\R")[0].trim();

    // the unit opens in the main window (File > Open) with its password
    SecuMgr frame = Gui.secuMgr(0, home.getPath());
    Gui.click(frame.getJMenuBar(), "Open");
    Gui.choose(new File(fUnit, "hclient.cfg"));
    Gui.pwd(FocPaDlg.class, szPwd);
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 2);
  }

  /** Recent tables and the error paths: an empty names table (run refused), then the same table from the
   *  recent files menu holding a line without a common name (line skipped, the other unit made) */
  @Test
  void recentTableAndErrors() throws Exception
  {
    cg = certGen(0);
    defaults("rec");
    File fTable = table("");
    Gui.click(cg.getJMenuBar(), "Import Client Names Table");
    fileDialog(fTable);
    answerRun("rec");
    assertTrue(msgText().contains("failed"));
    Files.writeString(fTable.toPath(), "\tTest Org\tDE\tTown\nClient R\t\tTest Org\tDE\tTown\n");
    Gui.click(cg.getJMenuBar(), fTable.getName());
    pickDefaults("rec");
    msgText();                                    // 1111: try-out
    untilRunEnds();
    assertTrue(text().contains("Table row 1 has no common name"), text());
    assertTrue(new File(save, "Client_R/hclient.cdb").isFile());
  }

  /** Edit > New default properties files: the dialog writes the .dhxml with the chosen signer */
  @Test
  void newDefaults() throws Exception
  {
    cg = certGen(0);
    Gui.click(cg.getJMenuBar(), "New default properties files");
    Window dlg = Gui.dialog(hob.ssl.cege.SpecMastFileDlg.class);
    Gui.type((Container) dlg, JTextField.class, 0, "new1");
    String[] pszFiles = {"hserver.cfg", "hserver.cdb", "hclient.cfg", "hclient.cdb"};
    Container pnlFiles = Gui.edt(() -> Gui.button((Container) dlg, "...").getParent());
    for(int i = 0; i < 4; i++) Gui.type(pnlFiles, JTextField.class, i, new File(save, pszFiles[i]).getPath());
    Gui.click((Container) dlg, "Select");
    Gui.pwd(FocPaDlg.class, PWD);
    Thread.sleep(500);
    Gui.click((Container) dlg, "OK");
    File f = new File(save, "new1.dhxml");
    Gui.until(() -> f.isFile() && !dlg.isShowing());
    assertTrue(value(f, 31).startsWith("Gen Root"), value(f, 31));
    assertEquals(new File(save, "hserver.cdb").getPath(), value(f, 25));
  }

  /** Edit > Edit default properties files: a changed value is written after "overwrite" */
  @Test
  void editDefaults() throws Exception
  {
    cg = certGen(0);
    File f = defaults("ed");
    Gui.click(cg.getJMenuBar(), "Edit default properties files");
    pickDefaults("ed");
    Window dlg = Gui.dialog(hob.ssl.cege.SpecMastFileDlg.class);
    Gui.edt(() -> Gui.all((Container) dlg, JCheckBox.class).get(0).setSelected(false));
    Gui.click((Container) dlg, "OK");
    Gui.click((Container) Gui.window(w -> "MsgShowDlg".equals(w.getName())), "Overwrite");   // 1000: the file exists
    Gui.until(() -> "0".equals(value(f, 29)));
  }

  /** Edit > Delete default properties files: the selected file is removed */
  @Test
  void deleteDefaults() throws Exception
  {
    cg = certGen(0);
    File f = defaults("del");
    Gui.click(cg.getJMenuBar(), "Delete default properties files");
    Window lst = Gui.dialog(hob.ssl.cege.ListDelDefFiDlg.class);
    Gui.edt(() -> Gui.all((Container) lst, JList.class).get(0).setSelectedValue("del.dhxml", true));
    Gui.click((Container) lst, "Delete");
    Gui.msg(1);                                   // confirm
    Gui.until(() -> !f.exists());
  }

  /** Edit > Delete created units: the selected unit folder is removed for reprocessing */
  @Test
  void deleteUnit() throws Exception
  {
    cg = certGen(0);
    File fUnit = new File(save, "Unit_Del");
    assertTrue(fUnit.mkdirs());
    ReadWrite_XML x = new ReadWrite_XML(cg, (SwitchTo) cg.getSwitchToClassObj(), new File(fUnit, "CertificateGenX.hxml").getPath());
    x.setValue(30, "names.txt)(" + TimeFmtConv.getStringFromUtcTimeISO8601(cg, (SwitchTo) cg.getSwitchToClassObj(),
        System.currentTimeMillis(), TimeFmtConv.getISO8601SeparChars()));
    x.saveToFile(new File(fUnit, "CertificateGenX.hxml").getPath());
    Gui.click(cg.getJMenuBar(), "Delete created");
    Window dlg = Gui.dialog(hob.ssl.cege.SortFileTableDlg.class);
    Gui.edt(() -> { JTable t = Gui.all((Container) dlg, JTable.class).get(0);
      for(int r = 0; r < t.getRowCount(); r++) if("Unit_Del".equals(t.getValueAt(r, 0))) t.setRowSelectionInterval(r, r); });
    Gui.click((Container) dlg, "Delete");
    Gui.until(() -> { for(Window w : Window.getWindows()) if(w.isShowing() && "MsgShowDlg".equals(w.getName())) Gui.button((Container) w, "MsgShowDlg.button1").doClick();
      return !fUnit.exists(); });
  }

  /** The text area is copied to the clipboard, then cleared to the start message */
  @Test
  void copyAndClear() throws Exception
  {
    cg = certGen(0);
    Gui.edt(() -> cg.claGenDispl.addSingleLineToTextArea("line to copy"));
    Gui.until(() -> area().contains("line to copy"));
    Gui.click(cg.getJMenuBar(), "Copy selected text area");
    Gui.until(() -> clip().contains("line to copy"));
    Gui.click(cg.getJMenuBar(), "Clear text area");
    Gui.until(() -> !area().contains("line to copy") && area().contains("Import a Client Names Table"));
  }

  static String clip()
  {
    try {
      return String.valueOf(java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor));
    } catch(Exception e) {
      return "";
    }
  }

  /** Configure > Log file contents > extended is kept for the next start */
  @Test
  void logDetail() throws Exception
  {
    cg = certGen(0);
    Gui.click(cg.getJMenuBar(), "extended information");
    Gui.until(() -> ((JCheckBoxMenuItem) Gui.button(cg.getJMenuBar(), "extended information")).isSelected());
    Gui.edt(cg::dispose);
    cg = certGen(0);
    assertTrue(Gui.edt(() -> ((JCheckBoxMenuItem) Gui.button(cg.getJMenuBar(), "extended information")).isSelected()));
    assertFalse(Gui.edt(() -> ((JCheckBoxMenuItem) Gui.button(cg.getJMenuBar(), "default information")).isSelected()));
    Gui.click(cg.getJMenuBar(), "default information");
    Gui.until(() -> ((JCheckBoxMenuItem) Gui.button(cg.getJMenuBar(), "default information")).isSelected());
  }

  /** Configure > Select current browser: Help then starts that browser with the help page */
  @Test
  void browser() throws Exception
  {
    cg = certGen(0);
    File fUrl = new File(home, "url.txt");
    File fBro = new File(home, "bro.sh");
    Files.writeString(fBro.toPath(), "#!/bin/sh\necho \"$1\" > " + fUrl.getPath() + "\n");
    assertTrue(fBro.setExecutable(true));
    Gui.click(cg.getJMenuBar(), "Select current browser");
    Window dlg = Gui.dialog(BrowsLocDlg.class);
    Gui.type((Container) dlg, JTextField.class, 0, fBro.getPath());
    Gui.click((Container) dlg, "OK");
    Gui.until(() -> !dlg.isShowing());
    try {
      Gui.click(cg.getJMenuBar(), "Help...");
      Gui.until(() -> fUrl.length() > 0);
      assertTrue(Files.readString(fUrl.toPath()).contains(".htm"));
    } finally {
      Gui.click(cg.getJMenuBar(), "Select current browser");
      Window dlg2 = Gui.dialog(BrowsLocDlg.class);
      Gui.type((Container) dlg2, JTextField.class, 0, "");
      Gui.click((Container) dlg2, "OK");
      Gui.until(() -> !dlg2.isShowing());
    }
  }

  /** Configure > Recent files options: "full path" is kept */
  @Test
  void recentOptions() throws Exception
  {
    cg = certGen(0);
    Gui.click(cg.getJMenuBar(), "Recent files options");
    Window dlg = Gui.dialog(GuiseOptsDlg.class);
    Gui.edt(() -> Gui.all((Container) dlg, JCheckBox.class).get(0).setSelected(true));
    Gui.click((Container) dlg, "OK");
    Gui.until(() -> !dlg.isShowing());
    Gui.click(cg.getJMenuBar(), "Recent files options");
    Window dlg2 = Gui.dialog(GuiseOptsDlg.class);
    assertTrue(Gui.edt(() -> Gui.all((Container) dlg2, JCheckBox.class).get(0).isSelected()));
    Gui.edt(() -> Gui.all((Container) dlg2, JCheckBox.class).get(0).setSelected(false));
    Gui.click((Container) dlg2, "OK");
  }

  /** Help > Help shows the generator's help page (no browser chosen: the internal viewer) */
  @Test
  void help() throws Exception
  {
    cg = certGen(0);
    Gui.click(cg.getJMenuBar(), "Help...");
    HelpHtmlDlg dlg = Gui.dialog(HelpHtmlDlg.class);
    assertTrue(Gui.edt(() -> Gui.all(dlg, javax.swing.JEditorPane.class).get(0).getPage() != null));
  }

  /** JVM info (message 550 with the Java version) and About */
  @Test
  void jvmInfoAndAbout() throws Exception
  {
    cg = certGen(0);
    Gui.click(cg.getJMenuBar(), "JVM Info");
    assertTrue(msgText().contains(System.getProperty("java.version")));
    Gui.click(cg.getJMenuBar(), "About");
    assertNotNull(Gui.dialog(CmAboutDlg.class));
  }

  /** File > Exit closes the generator started hosted (flags as from the main window), the main window stays */
  @Test
  void exit() throws Exception
  {
    SecuMgr frame = Gui.secuMgr(0, home.getPath());
    cg = certGen(2);
    Gui.click(cg.getJMenuBar(), "Exit");
    Gui.until(() -> !cg.isDisplayable());
    assertTrue(Gui.edt(frame::isShowing));
  }

  /** An input file whose length is a multiple of the sampled bytes gets a hash id when loaded */
  @Test
  void hashIdOfInputFile() throws Exception
  {
    cg = certGen(0);
    hob.ssl.odsp.CmFileDesc fd = new hob.ssl.odsp.CmFileDesc(new File(save, "hserver.cdb").getPath(), save.getPath(), "hserver.cdb");
    fd.byData = new byte[46];
    fd.nDataLength = 46;
    Gui.edt(() -> cg.setHashIdToCurrentFileDesc(new hob.ssl.odsp.CmFileDesc[] {fd}));
  }

  /** The two disabled items only show message 510 */
  @Test
  void internalDatabase() throws Exception
  {
    cg = certGen(0);
    assertFalse(Gui.edt(() -> Gui.button(cg.getJMenuBar(), "Process internal database").isEnabled()));
    assertFalse(Gui.edt(() -> Gui.button(cg.getJMenuBar(), "Edit internal database").isEnabled()));
    Gui.later(() -> cg.procintMenu_actionPerformed(null));
    assertTrue(msgText().contains("not available"));
    Gui.later(() -> cg.editintMenu_actionPerformed(null));
    assertTrue(msgText().contains("not available"));
  }
}
