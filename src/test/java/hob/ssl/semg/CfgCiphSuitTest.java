package hob.ssl.semg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hob.ssl.odsp.CmFileDesc;

/** The cipher-suite pane of a configuration ("Cipher Suites / Sig. Alg."), run behind the try-out check. */
class CfgCiphSuitTest
{
  @TempDir File dir;
  SecuMgr frame;

  @AfterEach
  void close() throws Exception
  {
    if(frame != null) Gui.edt(frame::dispose);
  }

  /** File > New client pair saved with Save As as dir/stem.cfg + .cdb, no password file */
  private void newSavedPair(String szStem) throws Exception
  {
    Gui.newFiles(frame, "Client Certificate DB", "secret1");
    Gui.click(frame.getJMenuBar(), "Save As");
    Gui.choose(new File(dir, szStem));
    Gui.msg(3);
    Gui.until(() -> new File(dir, szStem + ".cdb").length() > 0 && !frame.claFileDesc[0].bModified);
  }

  /** selects the child node "Cipher Suites / Sig. Alg." of the configuration szName; returns its pane */
  private CfgCiphSuit pane(String szName) throws Exception
  {
    return Gui.edt(() -> {
      for(CmFileDesc fd : frame.claFileDesc)
        if(szName.equals(fd.szFileName) && fd.nodesCMFD != null) {
          assertEquals("Cipher Suites / Sig. Alg.", fd.nodesCMFD[1].toString());
          frame.JTreeLft.setSelectionPath(new TreePath(fd.nodesCMFD[1].getPath()));
          return (CfgCiphSuit) frame.compRightView;
        }
      throw new AssertionError("no configuration " + szName);
    });
  }

  /** the names in the pane's list of used suites (read on the event thread) */
  private static List<String> list(CfgCiphSuit pane)
  {
    List<String> list = new ArrayList<>();
    for(int i = 0; i < pane.DLstMdlCiSuUsed.size(); i++) list.add(pane.DLstMdlCiSuUsed.get(i));
    return list;
  }

  private static List<String> used(CfgCiphSuit pane) throws Exception
  {
    return Gui.edt(() -> list(pane));
  }

  /** closes all files, opens dir/szName again with its password */
  private void reopen(String szName) throws Exception
  {
    Gui.click(frame.getJMenuBar(), "Close All");
    Gui.until(() -> frame.claFileDesc == null || frame.claFileDesc.length == 0);
    Gui.click(frame.getJMenuBar(), "Open");
    Gui.choose(new File(dir, szName));
    Gui.pwd(FocPaDlg.class, "secret1");
    Gui.until(() -> frame.claFileDesc != null && frame.claFileDesc.length == 2);
  }

  /** the pane shows the suites of the configuration; a suite added there, and the list copied into
   *  another configuration, are saved and shown again after the files are reopened */
  @Test
  void chooseCopySaveReopen() throws Exception
  {
    frame = Gui.secuMgr(0, dir.getPath());
    newSavedPair("a");
    CfgCiphSuit paneA = pane("a.cfg");
    List<String> before = used(paneA);
    assertFalse(before.isEmpty());
    // an AES suite (no weak warning) is removed and added again: it moves to the end of the list
    String szMoved = before.stream().filter(n -> n.contains("/AES")).findFirst().orElseThrow();
    Gui.edt(() -> paneA.JListCiSuUsed.setSelectedIndex(before.indexOf(szMoved)));
    Gui.edt((Runnable) paneA.JBtnCiSuRemove::doClick);
    assertTrue(Gui.edt(() -> list(paneA).indexOf(szMoved) < 0 && paneA.DLstMdlCiSuAvail.contains(szMoved)));
    Gui.edt(() -> paneA.JListCiSuAvail.setSelectedIndex(paneA.DLstMdlCiSuAvail.indexOf(szMoved)));
    Gui.edt((Runnable) paneA.JBtnCiSuAdd::doClick);
    List<String> chosen = new ArrayList<>(before);
    chosen.remove(szMoved);
    chosen.add(szMoved);
    assertEquals(chosen, used(paneA));
    assertTrue(Gui.edt(() -> frame.claFileDesc[0].bModified || frame.claFileDesc[1].bModified));
    Gui.click(frame.getJMenuBar(), "Save");
    Gui.until(() -> !frame.claFileDesc[0].bModified && !frame.claFileDesc[1].bModified);

    newSavedPair("b");
    CfgCiphSuit paneB = pane("b.cfg");
    assertEquals(before, used(paneB));
    Gui.later(paneB.JBtnCiSuCopy::doClick);
    Gui.click(Gui.dialog(CpyCiSuDlg.class), "OK");   // a.cfg, the only other configuration
    Gui.until(() -> list(paneB).equals(chosen));
    Gui.click(frame.getJMenuBar(), "Save");
    Gui.until(() -> { for(CmFileDesc fd : frame.claFileDesc) if(fd.bModified) return false; return true; });

    reopen("a.cfg");
    assertEquals(chosen, used(pane("a.cfg")));
    reopen("b.cfg");
    assertEquals(chosen, used(pane("b.cfg")));
  }
}
