package hob.ssl.semg;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

/**
 * Test helper: starts the windows behind the try-out check, runs handlers on the event thread and
 * answers the modal dialogs they open, as a user would.
 */
final class Gui
{
  static final long WAIT = 60000;

  private Gui() {}

  /** starts the main window hosted (flag 1: no System.exit) behind the try-out check */
  static SecuMgr secuMgr(int nFlags, String szPath) throws Exception
  {
    SecuMgr frame = edt(() -> new SecuMgr(1 | nFlags, szPath));
    frame.bTryOutCheckOk = true;
    edt(() -> frame.setVisible(true));
    return frame;
  }

  /** waits until the condition, read on the event thread, holds */
  static void until(java.util.function.BooleanSupplier cond) throws Exception
  {
    long lEnd = System.currentTimeMillis() + WAIT;
    while(!edt(cond::getAsBoolean)) {
      if(System.currentTimeMillis() > lEnd) throw new AssertionError("condition not reached");
      Thread.sleep(50);
    }
  }

  /** File > New with the radio button szKind (e.g. "Server Certificate DB"), password szPwd */
  static void newFiles(SecuMgr frame, String szKind, String szPwd) throws Exception
  {
    int nBefore = edt(() -> frame.claFileDesc == null ? 0 : frame.claFileDesc.length);
    click(frame.getJMenuBar(), "New");
    CmNewDlg dlg = dialog(CmNewDlg.class);
    click(dlg, szKind);
    click(dlg, "OK");
    pwd(NewPwdDialog.class, szPwd);
    until(() -> frame.claFileDesc != null && frame.claFileDesc.length > nBefore);
  }

  /** runs r on the event thread without waiting for it (a modal dialog blocks it) */
  static Future<Object> later(Runnable r)
  {
    FutureTask<Object> task = new FutureTask<>(r, null);
    EventQueue.invokeLater(task);
    return task;
  }

  /** waits until the work started by later() has ended; rethrows its failure */
  static void done(Future<Object> task) throws Exception
  {
    task.get(WAIT, TimeUnit.MILLISECONDS);
    edt(() -> null);
  }

  static <T> T edt(Callable<T> c) throws Exception
  {
    if(EventQueue.isDispatchThread()) return c.call();
    FutureTask<T> task = new FutureTask<>(c);
    EventQueue.invokeAndWait(task);
    return task.get();
  }

  static void edt(Runnable r) throws Exception
  {
    edt(() -> { r.run(); return null; });
  }

  /** waits for a showing window that the test has not seen yet and that matches */
  static Window window(Predicate<Window> test) throws Exception
  {
    long lEnd = System.currentTimeMillis() + WAIT;
    while(System.currentTimeMillis() < lEnd) {
      Window[] wins = edt(Window::getWindows);
      for(int i = wins.length - 1; i >= 0; i--)
        if(wins[i].isShowing() && test.test(wins[i])) return wins[i];
      Thread.sleep(50);
    }
    throw new AssertionError("no such window showing");
  }

  @SuppressWarnings("unchecked")
  static <T extends Window> T dialog(Class<T> cls) throws Exception
  {
    return (T) window(w -> cls.isInstance(w));
  }

  /** all components of the class below c, in depth-first order */
  static <T extends Component> List<T> all(Container c, Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    collect(c, cls, list);
    return list;
  }

  private static <T extends Component> void collect(Container c, Class<T> cls, List<T> list)
  {
    for(Component comp : c.getComponents()) {
      if(cls.isInstance(comp)) list.add(cls.cast(comp));
      if(comp instanceof Container) collect((Container) comp, cls, list);
    }
    if(c instanceof javax.swing.JMenu)
      collect(((javax.swing.JMenu) c).getPopupMenu(), cls, list);
  }

  /** the button whose text starts with szText (or whose name is szText) */
  static AbstractButton button(Container c, String szText)
  {
    for(AbstractButton b : all(c, AbstractButton.class)) {
      String t = b.getText();
      if(szText.equals(b.getName()) || (t != null && t.trim().startsWith(szText))) return b;
    }
    throw new AssertionError("no button " + szText);
  }

  /** clicks without waiting for what the click opens */
  static void click(Container c, String szText) throws Exception
  {
    AbstractButton b = edt(() -> button(c, szText));
    later(b::doClick);
    edt(() -> null);
  }

  /** sets the text of the n-th text component of the class below c */
  static void type(Container c, Class<? extends JTextComponent> cls, int n, String szText) throws Exception
  {
    edt(() -> all(c, cls).get(n).setText(szText));
  }

  /** answers the next file chooser with the file f */
  static void choose(java.io.File f) throws Exception
  {
    Window w = window(x -> x instanceof java.awt.Dialog && !all((Container) x, javax.swing.JFileChooser.class).isEmpty());
    javax.swing.JFileChooser fc = all((Container) w, javax.swing.JFileChooser.class).get(0);
    later(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
  }

  /** answers the next password dialog (one or two password fields) with szPwd and OK */
  static void pwd(Class<? extends Window> cls, String szPwd) throws Exception
  {
    Window w = dialog(cls);
    edt(() -> all((Container) w, javax.swing.JPasswordField.class).forEach(f -> f.setText(szPwd)));
    click((Container) w, "OK");
  }

  /** answers the next message box with its button n (1-based) */
  static void msg(int n) throws Exception
  {
    Window w = window(x -> "MsgShowDlg".equals(x.getName()));
    click((Container) w, "MsgShowDlg.button" + n);
  }

  /** answers the random-seed dialog: mouse moves across its text area and distinct key strokes until OK is enabled */
  static void entropy() throws Exception
  {
    FocPaDlg dlg = dialog(FocPaDlg.class);
    javax.swing.JTextArea area = edt(() -> all(dlg, javax.swing.JTextArea.class).get(0));
    javax.swing.AbstractButton ok = edt(() -> button(dlg, "OK"));
    for(int i = 0; !edt(ok::isEnabled); i++) {
      if(i > 5000) throw new AssertionError("seed never sufficient");
      final int n = i;
      edt(() -> {
        java.awt.Dimension d = area.getSize();
        int x = (n * 37) % Math.max(1, d.width), y = (n * 53) % Math.max(1, d.height);
        area.dispatchEvent(new java.awt.event.MouseEvent(area, java.awt.event.MouseEvent.MOUSE_MOVED,
            System.currentTimeMillis(), 0, x, y, 0, false));
        if(n % 3 == 0)
          area.dispatchEvent(new java.awt.event.KeyEvent(area, java.awt.event.KeyEvent.KEY_TYPED, System.currentTimeMillis(),
              0, java.awt.event.KeyEvent.VK_UNDEFINED, (char) ('a' + (n / 3) % 26)));
      });
    }
    click(dlg, "OK");
  }
}
