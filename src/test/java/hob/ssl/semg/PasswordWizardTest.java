/*
 * Drives the main window's password, password-expiry and Auto Wizard flows from the test thread
 * through Gui, as a user would. Each test gets a fresh frame behind the try-out check, working in
 * a temporary directory that open() hands to ConfigPaneTest.useDir and close() resets to null. The
 * wizard helper builds a server and a client set of four files that two tests start from, and
 * saveAll saves and then closes everything so that files can be reopened from disk. Dialog answers
 * must come in the order the program opens the dialogs, since each Gui call waits for the next
 * matching showing window.
 */
package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Password and expiry changes and the Auto Wizard, run behind the try-out check. */
class PasswordWizardTest
{
  @TempDir File dir;
  SecuMgr frame;

  @BeforeEach
  void open() throws Exception
  {
    // Flag 0 gives a plain main window; Gui.secuMgr sets bTryOutCheckOk before showing it.
    frame = Gui.secuMgr(0, dir.getPath());
    ConfigPaneTest.useDir(frame, dir);
  }

  @AfterEach
  void close() throws Exception
  {
    // The directory setting is reset before the frame is disposed, undoing what open() set.
    ConfigPaneTest.useDir(frame, null);
    Gui.edt(frame::dispose);
  }

  /** runs the Auto Wizard with password szPwd (keys of 1536 bit), exporting the root certificate to root.pfx */
  static void wizard(SecuMgr frame, File dir, String szPwd) throws Exception
  {
    wizard(frame, dir, szPwd, false);
  }

  /** as above; with bClntAuth the client database gets a client certificate "Client One" too */
  static void wizard(SecuMgr frame, File dir, String szPwd, boolean bClntAuth) throws Exception
  {
    Gui.click(frame.compRightView, "Auto Wizard");
    QuickStartInfo qs = Gui.dialog(QuickStartInfo.class);
    // Gui.click uses doClick, which toggles the check box, so it is clicked only when client
    // authentication is wanted.
    if(bClntAuth) Gui.click(qs, "use client authentication");
    Gui.click(qs, "Start");
    // The wizard asks for the new password first; autoWizard later uses the same password to load
    // root.pfx and to reopen the saved files.
    Gui.pwd(NewPwdDialog.class, szPwd);
    EnterQuCrDlg q = Gui.dialog(EnterQuCrDlg.class);
    // All fields are set in one event-thread call, so the dialog holds every value before OK is
    // pressed.
    Gui.edt(() -> { q.JTFldRootCommonName.setText("Root One"); q.JTFldSrvrCommonName.setText("server.example");
      q.JTFldClntCommonName.setText("Client One"); q.JRaBut_KeySz_1536.setSelected(true);
      q.JTextFieldOrganisationName.setText("Test Org"); q.JTextFieldLocality.setText("Town");
      // getItemCount() - 1 picks the last country in the list.
      q.JComboBoxCountry.setSelectedIndex(q.JComboBoxCountry.getItemCount() - 1); });
    Gui.click(q, "OK");
    Gui.entropy();
    // The file chooser that follows the seed dialog receives the export target root.pfx.
    Gui.choose(new File(dir, "root.pfx"));
    // The count of four is not enough on its own: the wizard is also awaited until the frame no
    // longer shows the wait cursor.
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 4 && !frame.getCursor().equals(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR)));
  }

  /** Auto Wizard builds server and client sets, exports the root certificate; the saved files reopen */
  @Test
  void autoWizard() throws Exception
  {
    wizard(frame, dir, "wizard1");
    String[] names = {"hserver.cfg", "hserver.cdb", "hclient.cfg", "hclient.cdb"};
    for(int i = 0; i < 4; i++) {
      hob.ssl.odsp.CmFileDesc fd = frame.claFileDesc[i];
      assertEquals(names[i], fd.szFileName);
      // Each new file is still unsaved (bModified) and already has its pnCorrList and tree nodes.
      assertTrue(fd.bModified && fd.pnCorrList != null && fd.nodesCMFD != null);
    }
    java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
    // The export must open with the wizard password, or load throws.
    try(java.io.FileInputStream in = new java.io.FileInputStream(new File(dir, "root.pfx"))) { ks.load(in, "wizard1".toCharArray()); }
    assertTrue(ks.size() >= 1);
    Gui.click(frame.getJMenuBar(), "Save All");
    Gui.until(() -> { for(var fd : frame.claFileDesc) if(fd.bModified) return false; return true; });
    Gui.click(frame.getJMenuBar(), "Close All");
    Gui.until(() -> frame.claFileDesc == null || frame.claFileDesc.length == 0);
    // Only the two configurations are opened; the count of four awaited below expects each to
    // bring in its certificate database.
    for(String sz : new String[] {"hserver.cfg", "hclient.cfg"}) {
      Gui.click(frame.getJMenuBar(), "Open...");
      Gui.choose(new File(dir, sz));
      Gui.pwd(FocPaDlg.class, "wizard1");
    }
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 4);
  }

  /** New password on a configuration: new password for the pair, refused when the two entries differ; after saving only the new one opens */
  @Test
  void configPassword() throws Exception
  {
    Gui.newFiles(frame, "Client Certificate DB", "oldpwd1");
    CfgSettings cs = (CfgSettings) ConfigPaneTest.pane(frame, 0, 1);
    Gui.click(cs, "Change password");
    NewPwdDialog dlg = Gui.dialog(NewPwdDialog.class);
    // The two entries differ (newpwd1, newpwd2), so OK is refused with a message.
    Gui.edt(() -> { dlg.JTextField1.setText("newpwd1"); dlg.JTextField2.setText("newpwd2"); });
    Gui.click(dlg, "OK");
    // Button 1 of the message box is pressed, then the password dialog is answered with matching
    // entries.
    Gui.msg(1);
    Gui.pwd(NewPwdDialog.class, "newpwd1");
    Gui.until(() -> frame.claFileDesc[0].bPwdModfd);
    // Both the configuration and its certificate database carry the new password and are marked
    // modified.
    for(var fd : frame.claFileDesc) {
      assertEquals("newpwd1", new String(fd.pcPassword[0]));
      assertTrue(fd.bModified);
    }
    saveAll(frame);
    Gui.click(frame.getJMenuBar(), "Open...");
    Gui.choose(new File(dir, "hclient.cfg"));
    Gui.pwd(FocPaDlg.class, "oldpwd1");
    // The old password is refused after saving; button 1 asks again, and only newpwd1 opens the
    // pair.
    Gui.msg(1);   // the password is wrong: try again
    Gui.pwd(FocPaDlg.class, "newpwd1");
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 2);
  }

  /** Expiry on a configuration: a malformed time is refused with a message; the new time is shown and read back after reopening */
  @Test
  void configExpireTime() throws Exception
  {
    Gui.newFiles(frame, "Client Certificate DB", "oldpwd1");
    CfgSettings cs = (CfgSettings) ConfigPaneTest.pane(frame, 0, 1);
    Gui.click(cs, "Change password expire time");
    NewTimeInpDlg dlg = Gui.dialog(NewTimeInpDlg.class);
    // The year "20xx" is malformed; after the message the same dialog stays showing, so the next
    // entry goes into dlg again.
    Gui.type(dlg, javax.swing.JTextField.class, 0, "12/31/20xx 10:20");
    Gui.click(dlg, "OK");
    Gui.msg(1);
    Gui.type(dlg, javax.swing.JTextField.class, 0, "12/31/2035 10:20:00");
    Gui.click(dlg, "OK");
    Gui.until(() -> !dlg.isShowing());
    String szShown = cs.ExpTimeField.getText();
    assertTrue(szShown.contains("2035"), szShown);
    int nMin = frame.claFileDesc[0].pnPwdExpTime[0];
    // The expiry is kept as whole minutes since the epoch, read as UTC: the integer division drops
    // the seconds, so 10:20:00 and 10:20:59 would give the same value.
    assertEquals(java.time.Instant.parse("2035-12-31T10:20:00Z").getEpochSecond() / 60, nMin);
    saveAll(frame);
    Gui.click(frame.getJMenuBar(), "Open...");
    Gui.choose(new File(dir, "hclient.cfg"));
    Gui.pwd(FocPaDlg.class, "oldpwd1");
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 2);
    // The minute value and the shown text must both survive saving and reopening unchanged.
    assertEquals(nMin, frame.claFileDesc[0].pnPwdExpTime[0]);
    assertEquals(szShown, ((CfgSettings) ConfigPaneTest.pane(frame, 0, 1)).ExpTimeField.getText());
  }

  /** Password and expiry on a certificate database: password and expiry go to the cdb and its configuration; the saved pair opens with the new password */
  @Test
  void cdbPasswordAndExpiry() throws Exception
  {
    wizard(frame, dir, "wizard1");
    CdbSettings cd = (CdbSettings) ConfigPaneTest.pane(frame, 1, 6);
    Gui.click(cd, "Change password expire time");
    NewTimeInpDlg dlg = Gui.dialog(NewTimeInpDlg.class);
    Gui.type(dlg, javax.swing.JTextField.class, 0, "06/30/2036 08:00:00");
    Gui.click(dlg, "OK");
    Gui.until(() -> !dlg.isShowing());
    Gui.click(cd, "Change password");
    Gui.pwd(NewPwdDialog.class, "cdbpwd2");
    // Index 1 is the server certificate database in the wizard's file order.
    Gui.until(() -> frame.claFileDesc[1].bPwdModfd);
    // The cast to int holds: about 35 million minutes fit easily.
    int nMin = (int) (java.time.Instant.parse("2036-06-30T08:00:00Z").getEpochSecond() / 60);
    // Both the server configuration and its database must have taken the password and the expiry.
    for(int i = 0; i < 2; i++) {
      assertEquals("cdbpwd2", new String(frame.claFileDesc[i].pcPassword[0]));
      assertEquals(nMin, frame.claFileDesc[i].pnPwdExpTime[0]);
    }
    String szShown = cd.ExpTimeField.getText();
    saveAll(frame);
    Gui.click(frame.getJMenuBar(), "Open...");
    Gui.choose(new File(dir, "hserver.cdb"));
    Gui.pwd(FocPaDlg.class, "cdbpwd2");
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 2);
    // After reopening, the file order is not assumed; type 3 marks the certificate database.
    int nCdb = frame.claFileDesc[0].nFileType == 3 ? 0 : 1;
    assertEquals(nMin, frame.claFileDesc[nCdb].pnPwdExpTime[0]);
    assertEquals(szShown, ((CdbSettings) ConfigPaneTest.pane(frame, nCdb, 6)).ExpTimeField.getText());
  }

  /** Password and expiry on a request file: new expiry and password; after saving only the new password opens it and the time is read back */
  @Test
  void requestPasswordAndExpiry() throws Exception
  {
    Gui.click(frame.getJMenuBar(), "New");
    Gui.click(Gui.dialog(CmNewDlg.class), "New Certificate Request");
    Gui.click(Gui.dialog(CmNewDlg.class), "OK");
    ReqNewDlg req = Gui.dialog(ReqNewDlg.class);
    Gui.click(req, "Client Certificate Request");
    Gui.click(req, "create selfdefined");
    Gui.click(req, "OK");
    EnterCertDlg ent = Gui.dialog(EnterCertDlg.class);
    Gui.edt(() -> { ent.JTextFieldCommonName.setText("Req One"); ent.JTextFieldOrganisationName.setText("Test Org");
      // A 512-bit key keeps the generation short.
      ent.JTextFieldLocality.setText("Town"); ent.JScrollBarKeySize.setValue(512); });
    Gui.click(ent, "Next");
    Gui.pwd(NewPwdDialog.class, "oldpwd1");
    Gui.entropy();
    ScParamGen gen = Gui.dialog(ScParamGen.class);
    // Continue is enabled only once parameter generation has finished, so the click waits for it.
    Gui.until(() -> Gui.button(gen, "Continue").isEnabled());
    Gui.click(gen, "Continue");
    Gui.click(Gui.dialog(AliasNameDlg.class), "OK");
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 1);
    String szName = frame.claFileDesc[0].szFileName;
    ReqSettings rs = (ReqSettings) ConfigPaneTest.pane(frame, 0, 8);
    Gui.click(rs, "Change password expire time");
    NewTimeInpDlg dlg = Gui.dialog(NewTimeInpDlg.class);
    Gui.type(dlg, javax.swing.JTextField.class, 0, "03/31/2037 09:30:00");
    Gui.click(dlg, "OK");
    Gui.until(() -> !dlg.isShowing());
    Gui.click(rs, "Change password");
    Gui.pwd(NewPwdDialog.class, "reqpwd2");
    Gui.until(() -> frame.claFileDesc[0].bPwdModfd);
    int nMin = (int) (java.time.Instant.parse("2037-03-31T09:30:00Z").getEpochSecond() / 60);
    assertEquals("reqpwd2", new String(frame.claFileDesc[0].pcPassword[0]));
    assertEquals(nMin, frame.claFileDesc[0].pnPwdExpTime[0]);
    String szShown = ((ReqSettings) ConfigPaneTest.pane(frame, 0, 8)).ExpTimeField.getText();
    assertTrue(szShown.contains("2037"), szShown);
    Gui.click(frame.getJMenuBar(), "Save All");
    Gui.choose(new File(dir, szName));   // a new request file has no path yet
    // saveAll presses Save All again and waits until nothing is modified before Close All.
    saveAll(frame);
    Gui.click(frame.getJMenuBar(), "Open...");
    Gui.choose(new File(dir, szName));
    Gui.pwd(FocPaDlg.class, "oldpwd1");
    Gui.msg(1);   // the password is wrong: try again
    // The old password is refused once; the retry with reqpwd2 opens the request file.
    Gui.pwd(FocPaDlg.class, "reqpwd2");
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 1);
    assertEquals(nMin, frame.claFileDesc[0].pnPwdExpTime[0]);
    assertEquals(szShown, ((ReqSettings) ConfigPaneTest.pane(frame, 0, 8)).ExpTimeField.getText());
  }

  /** File > Save All, then File > Close All */
  static void saveAll(SecuMgr frame) throws Exception
  {
    Gui.click(frame.getJMenuBar(), "Save All");
    // Saving is done only when no descriptor is still marked modified.
    Gui.until(() -> { for(var fd : frame.claFileDesc) if(fd.bModified) return false; return true; });
    Gui.click(frame.getJMenuBar(), "Close All");
    // Close All may leave claFileDesc either null or empty; both count as closed.
    Gui.until(() -> frame.claFileDesc == null || frame.claFileDesc.length == 0);
  }
}
