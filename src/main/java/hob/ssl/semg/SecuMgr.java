package hob.ssl.semg;
import hob.hlc.util.ShowSplash;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.SwitchTo;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * The window acts as its own listener for item selection, action, component, mouse and window
 * events, so one handler instance serves all of them.
 */
public class SecuMgr extends BackingSecu implements 
  ItemSelectListener, ActionListener, ComponentListener, MouseListener, WindowListener {
  
  /**
   * The AWT dialogs are built in field initializers, which run after the superclass constructor,
   * so "this" is already a usable owner window. This only compiles because BackingSecu is an AWT
   * Frame or Dialog.
   */
  FileDialog openFileDialog = new java.awt.FileDialog(this); 
  /**
   * Stays null here; each AWT dialog has a Swing chooser counterpart that starts unset.
   */
  JFileChooser openFileDialogFC = null; 
  FileDialog saveFileDialog = new java.awt.FileDialog(this); 
  JFileChooser saveFileDialogFC = null; 
  boolean bOpenFileDlg1stOpened = false;
  boolean bSaveFileDlg1stOpened = false;
  
  FileDialog openExpoImpoDlg = new java.awt.FileDialog(this); 
  JFileChooser openExpImpDlgFC = null; 
  boolean bOpenExpoImpoDlg1stOpened = false;
  
  JMenuBar JMenuBar1 = new JMenuBar();
  JMenu fileMenu = new JMenu();
  JMenuItem newItem = new JMenuItem();
  JMenuItem openItem = new JMenuItem();
  JMenuItem saveItem = new JMenuItem();
  JMenuItem saveAsItem = new JMenuItem();
  JMenuItem savallItem = new JMenuItem();
  JMenuItem closeItem = new JMenuItem();
  JMenuItem closeAllItem = new JMenuItem();
  JSeparator JSeparator1 = new JSeparator();
  JMenu rcntflMenu = new JMenu();
  JSeparator JSeparator2 = new JSeparator();
  JMenuItem exitItem = new JMenuItem();
 JMenuItem[] p_rcntflItem;
  JMenu configuMenu = new JMenu();
  JMenuItem browserItem = new JMenuItem();
  JMenu cfgpwdMenu = new JMenu();
  JCheckBoxMenuItem pwdAskifItem = new JCheckBoxMenuItem();
  JCheckBoxMenuItem pwdAlwaysItem = new JCheckBoxMenuItem();
  JCheckBoxMenuItem pwdNeverItem = new JCheckBoxMenuItem();
  JMenuItem recentNmbItem = new JMenuItem();
  JMenuItem defSavLocItem = new JMenuItem();
  JSeparator JSeparator3 = new JSeparator();
  JMenu   certgenMenu = new JMenu();
  JMenuItem   runCGenItem = new JMenuItem();
  JMenu helpMenu = new JMenu();
  JMenuItem helpItem = new JMenuItem();
  JMenuItem wjvmItem = new JMenuItem();
  JMenuItem aboutItem = new JMenuItem();
  JPanel JPanel2 = new JPanel();
  JToolBar JToolBar1 = new JToolBar();
  JButton newButton = new JButton();
  JButton openButton = new JButton();
  JButton saveButton = new JButton();
  JButton savallButton = new JButton();
  JButton closeButton = new JButton();
  JButton treswiButton = new JButton();
  JButton certgenButton = new JButton();
  JButton aboutButton = new JButton();
  JButton helpButton = new JButton();
  ToolBarSeparee JToolBarSeparator1 = new ToolBarSeparee();
  ToolBarSeparee JToolBarSeparator2 = new ToolBarSeparee();
  ToolBarSeparee JToolBarSeparator3 = new ToolBarSeparee();
  EtchedBorder etchedBorderJPnl = new EtchedBorder();
  BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
  JPanel JPanel1 = new JPanel();
  JPanel JPanelTopMain = new JPanel();
  JLabel JLblFileName = new JLabel();
  JTextField JTextFieldFN = new JTextField();
  JLabel JLblFileType = new JLabel();
  JTextField JTextFieldFT = new JTextField();
  JButton JBtnHelpTopic = new JButton();
  JSplitPane JSplitPaneMain;
  JScrollPane JScrollPane1;
  JTree JTreeLft;
  JPanel JPanelRgt;
  JScrollPane JScrollPane2;
  JComponent compRightView;

  protected int nSplPnDivPos = -1;  // divider location of the split pane
  private boolean bFrameSizeAdjusted = false;

  /**
   * Stays null until descriptors are assigned, while nCrntFileDescIdx defaults to 0, so check the
   * array for null before using that index.
   */
  protected CmFileDesc[] claFileDesc = null;
    protected int nCrntFileDescIdx;
  
  protected CmTreeNode[] nodesCMJT;
  protected String szTmpFiNaTF;
  protected String szTmpFiTyTF;
  protected boolean bTryOutCheckOk = false;
  protected boolean bTryOut = true;
  private Window winStrtOnDispose = null;
  protected SwitchTo claSwitchTo;
  protected int nHelpTopicIdx;
  protected int nWtsCfgCtrl;
  
  protected java.lang.Object claWinReg;
  private CGThr claCeGe;
  private boolean bCeGeOk = false;
  private Object dsc_obj_call_inst;
  private Method dsc_met_remote_callbk;
  /**
   * Static, so every SecuMgr instance shares one splash reference.
   */
  private static ShowSplash claShowSplash;

  /**
   * Delegates with mode 0 and null for both the name and the third argument.
   */
  public SecuMgr(){
    this(0,null,null);
  }

  /**
   * Passes null as the third argument, so only mode and name differ from the no-argument form.
   */
  public SecuMgr(int mode, String name){
    this(mode, name,null);
  }
  
}
