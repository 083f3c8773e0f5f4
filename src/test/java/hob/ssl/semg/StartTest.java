package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenu;
import javax.swing.JWindow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hob.tools.CHM;

/** Starts of the main window and of the generator window. */
class StartTest
{
  @TempDir File dir;
  SecuMgr frame;
  final List<Window> opened = new CopyOnWriteArrayList<>();
  final AWTEventListener listener = e -> {
    if(e.getID() == WindowEvent.WINDOW_OPENED) opened.add(((WindowEvent) e).getWindow());
  };

  @BeforeEach
  void watch()
  {
    Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
  }

  @AfterEach
  void close() throws Exception
  {
    Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    Gui.edt(() -> { for(Window w : opened) w.dispose(); if(frame != null) frame.dispose(); });
  }

  private <T extends Window> T openedOf(Class<T> cls) throws Exception
  {
    Gui.until(() -> opened.stream().anyMatch(cls::isInstance));
    return cls.cast(opened.stream().filter(cls::isInstance).findFirst().get());
  }

  /** Splash, menus, toolbar, empty file tree and the QuickCreate pane, behind the check */
  @Test
  void mainWindow() throws Exception
  {
    // flag 0 shows the splash; the frame is only disposed here, never exited
    frame = Gui.edt(() -> new SecuMgr(0, dir.getPath()));
    frame.bTryOutCheckOk = true;
    Gui.edt(() -> frame.setVisible(true));
    JWindow splash = openedOf(JWindow.class);
    Gui.until(() -> !splash.isShowing() && frame.isShowing());

    List<String> menus = Gui.edt(() -> Gui.all(frame.getJMenuBar(), JMenu.class).stream()
        .map(JMenu::getText).toList());
    assertTrue(menus.containsAll(List.of("File", "Configure", "Run", "Help")), menus.toString());
    assertTrue(Gui.edt(() -> frame.JToolBar1.getComponentCount() > 0));
    assertEquals(0, (int) Gui.edt(() -> frame.JTreeLft.getModel().getChildCount(frame.JTreeLft.getModel().getRoot())));
    assertTrue(Gui.edt(() -> !Gui.all(frame.JPanelRgt, QuickCreate.class).isEmpty()));
    assertEquals(dir.getAbsolutePath() + File.separator, frame.claSwitchTo.getCurrentStartPath());
  }

  /** Main with -x<hex> and -p; the try-out check closes the window at its first show */
  @Test
  void mainOptionsAndTryOutCheck() throws Exception
  {
    String szOldDir = CHM.m_InstallDir, szOldHome = CHM.m_OurHome;
    try {
      // 0x11 = hosted (no System.exit) + SSL units only
      SecuMgr.main(new String[] {"-x11", "-p" + dir.getPath()});
    } finally {
      CHM.m_InstallDir = szOldDir;
      CHM.m_OurHome = szOldHome;
    }
    frame = openedOf(SecuMgr.class);
    Gui.until(() -> !frame.isDisplayable());
    assertEquals(0x11, frame.claSwitchTo.getMainProgEnvFlags());
    assertTrue(frame.getTitle().endsWith("for SSL HLSecurity Units"));
    assertEquals(dir.getAbsolutePath() + File.separator, frame.claSwitchTo.getCurrentStartPath());
  }

  /** The generator window with its start path, behind the check; without it the check closes it */
  @Test
  void certGen() throws Exception
  {
    CertGen cg = Gui.edt(() -> new CertGen(1, dir.getPath()));
    opened.add(cg);
    cg.bTryOutCheckOk = true;
    Gui.edt(() -> cg.setVisible(true));
    assertTrue(Gui.edt(cg::isShowing));
    assertTrue(Gui.edt(() -> Gui.all(cg.getJMenuBar(), JMenu.class).size() > 2), "full menus, not the dummy ones");
    assertEquals(dir.getAbsolutePath() + File.separator, cg.claSwitchTo.getCurrentStartPath());

    CertGen cg2 = Gui.edt(() -> new CertGen(1, dir.getPath()));
    opened.add(cg2);
    Gui.edt(() -> cg2.setVisible(true));
    assertFalse(Gui.edt(cg2::isDisplayable));
  }

  /** Run > Run Certificate Generator opens CertGen in this JVM; its closing leaves SecuMgr running */
  @Test
  void runCertGen() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    Gui.click(frame.getJMenuBar(), "Run Certificate Generator");
    CertGen cg = openedOf(CertGen.class);
    assertEquals(3, cg.claSwitchTo.getMainProgEnvFlags());
    // its own try-out check (never granting) closes it as the Exit item would, hosted: no System.exit
    Gui.until(() -> !cg.isDisplayable());
    assertTrue(Gui.edt(frame::isShowing));
  }
}
