package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hob.ssl.odsp.CmFileDesc;

/** Units handed over by a host program (flag 0x80), with a callback like the README's. */
class HostModeTest
{
  @TempDir File dir;
  SecuMgr frame;
  /** server cfg, server cdb, client cfg, client cdb as File > New makes them (passwords secret1, secret2) */
  static byte[][] units;

  /** the host's side: serves the units, keeps the commands and saved names it gets */
  public static class Host
  {
    final List<String> got = new ArrayList<>();
    byte[][] savedCfg;

    public int units(byte[][] cfg, byte[][] cdb, byte[][] pwd, Integer func) throws Exception
    {
      switch(func) {
        case 0x11: cfg[0] = new byte[] { 2 }; return 0;
        case 1:
          String[] names = { "srv.cfg", "srv.cdb", "cli.cfg", "cli.cdb" };
          for(int i = 0; i < 4; i++) {
            byte[][] dst = i % 2 == 0 ? cfg : cdb;
            dst[i / 2 * 2] = units[i];
            dst[i / 2 * 2 + 1] = names[i].getBytes("UTF8");
          }
          return 0;
        case 2:
          savedCfg = cfg;
          got.add("saved " + new String(cfg[1], "UTF8") + " " + new String(cdb[1], "UTF8"));
          return 0;
      }
      got.add("command " + func);
      return 0;
    }
  }

  @BeforeEach
  void makeUnits() throws Exception
  {
    if(units != null) return;
    SecuMgr maker = Gui.secuMgr(0, dir.getPath());
    try {
      Gui.newFiles(maker, "Server Certificate DB", "secret1");
      Gui.newFiles(maker, "Client Certificate DB", "secret2");
      byte[][] all = new byte[4][];
      for(CmFileDesc fd : maker.claFileDesc)   // types 1, 3 server cfg/cdb, 2, 4 client
        all[fd.nFileType == 1 ? 0 : fd.nFileType == 3 ? 1 : fd.nFileType == 2 ? 2 : 3] =
          Arrays.copyOf(fd.byData, fd.nDataLength);
      units = all;
    }
    finally {
      Gui.edt(maker::dispose);
    }
  }

  @AfterEach
  void close() throws Exception
  {
    if(frame != null) Gui.edt(frame::dispose);
  }

  /** starts the host frame and hands it the units; returns what InitRemoteDataAccess answers */
  private java.util.concurrent.Future<Object> start(Host host, int[] result) throws Exception
  {
    frame = Gui.edt(() -> new SecuMgr(0x81, dir.getPath(), null));
    frame.bTryOutCheckOk = true;
    Gui.edt(() -> frame.setVisible(true));
    Method m = Host.class.getMethod("units", byte[][].class, byte[][].class, byte[][].class, Integer.class);
    return Gui.later(() -> result[0] = frame.InitRemoteDataAccess(host, m));
  }

  /** answers the showing password dialog and waits until it has gone */
  private static void pwd(String szPwd) throws Exception
  {
    java.awt.Window w = Gui.dialog(FocPaDlg.class);
    Gui.pwd(FocPaDlg.class, szPwd);
    Gui.until(() -> !w.isShowing());
  }

  private String names()
  {
    StringBuilder sb = new StringBuilder();
    for(CmFileDesc fd : frame.claFileDesc) sb.append(fd.szFileName).append(' ');
    return sb.toString().trim();
  }

  /** both units are asked for their passwords and shown; Save hands a unit back; Exit sends 4 */
  @Test
  void unitsShownSavedAndClosed() throws Exception
  {
    Host host = new Host();
    int[] result = new int[1];
    java.util.concurrent.Future<Object> task = start(host, result);
    pwd("secret1");
    pwd("secret2");
    Gui.done(task);
    assertEquals(2, result[0]);
    assertEquals("srv.cfg srv.cdb cli.cfg cli.cdb", Gui.edt(this::names));
    Gui.click(frame.getJMenuBar(), "Save");
    Gui.until(() -> !host.got.isEmpty());
    String szSaved = host.got.get(0);
    assertTrue(szSaved.equals("saved srv.cfg srv.cdb") || szSaved.equals("saved cli.cfg cli.cdb"), szSaved);
    assertArrayEquals(units[szSaved.contains("srv") ? 0 : 2], host.savedCfg[0]);
    Gui.click(frame.getJMenuBar(), "Exit");
    Gui.until(() -> host.got.size() == 2);
    assertEquals("command 4", host.got.get(1));
    assertTrue(Gui.edt(() -> !frame.isDisplayable()));
  }

  /** a wrong password, then Cancel in "Try again?", leaves that unit out; the other is shown */
  @Test
  void wrongPasswordLeavesUnitOut() throws Exception
  {
    int[] result = new int[1];
    java.util.concurrent.Future<Object> task = start(new Host(), result);
    pwd("wrong");
    Gui.msg(2);
    pwd("secret2");
    Gui.done(task);
    assertEquals(1, result[0]);
    assertEquals("cli.cfg cli.cdb", Gui.edt(this::names));
  }
}
