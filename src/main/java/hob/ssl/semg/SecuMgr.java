package hob.ssl.semg;

import hob.comm.Hobjni;
import hob.hlc.JTrelRead;
import hob.hlc.util.GridBagConstraintsHOB;
import hob.hlc.util.ShowSplash;
import hob.ssl.ct;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.VerveProps;
import hob.ssl.util.fileio;
import hob.ssl.util.hsslllib;
import hob.tools.CHM;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import javax.swing.ImageIcon;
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
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
  * The SecuMgr class implements the Security Manager dialog. The procedures of the
  * Security Manager manage the configurations and certificate databases
  * used by HL Security Units.
  *
 * The window acts as its own listener for item selection, action, component, mouse and window
 * events, so one handler instance serves all of them.
  *
  * @see			hob.ssl.odsp.BackingSecu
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
   *
 * Keeps the open file descriptions in claFileDesc, ordered by sort position with correlated pairs
 * kept next to each other, and shows them in a tree.
   */
  protected CmFileDesc[] claFileDesc = null;
    protected int nCrntFileDescIdx;
  
/**
 * Each entry in claFileDesc owns the nodes in its nodesCMFD, and element 0 hangs under the root
 * nodesCMJT[0]. The nodes record the entry index, which must follow any shift of the array.
 */
  protected CmTreeNode[] nodesCMJT;
  protected String szTmpFiNaTF;
  protected String szTmpFiTyTF;
// try-out check processed flag (used to process runtime check only once):
  protected boolean bTryOutCheckOk = false;
// try-out flag used during program operation in try-out (need to know this);
// : true=(try-out) cc did not find correct date file;
// : false=full version (expiration date not passed or cc not applicable);
  protected boolean bTryOut = true;
  private Window winStrtOnDispose = null;
  protected SwitchTo claSwitchTo;
  protected int nHelpTopicIdx;
  protected int nWtsCfgCtrl;
  
  protected java.lang.Object claWinReg;
  private CGThr claCeGe;
  private boolean bCeGeOk = false;
/**
 * Holds the file descriptors and, when remote saving is enabled, the object and method that
 * receive saved data instead of local files.
 */
  private Object dsc_obj_call_inst;
	/** Holds the Method object that represents the application specific method used to
	  * provide one or more HL Security Units for display together.
	  * @see			#getRemoteDataAndCheck()
	  */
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

	public SecuMgr(int inc_env_flags, String cfgPath, Window winStrtOnDispose)
	  {
		Dimension dimension;
		int dim_dim;
		int nFOfi;
		int nIconIdx;

		// Bit 1 of inc_env_flags suppresses the splash screen. A splash failure is only logged,
		// and the null reference skips disposal at the end.
		if((inc_env_flags & 1) == 0)
		  {
			try
			  {
				claShowSplash = new ShowSplash("/hob/img/imgCM/", "CMsplscr.jpg", "HOBLink Security Manager (splashscreen image not found)");
				System.out.println("Security Manager SplashScreen is set up.");
			  }
			catch(Throwable e)
			  {
				System.out.println("Security Manager failed on initialization step 1: " + e.toString() + ".");
				claShowSplash = null;
			  }
		  }

		setJMenuBar(JMenuBar1);

		setTitle("HOBLink Security Manager");
		// Closing the frame does nothing by itself. Window events reach this class through the
		// WindowListener registered below.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(0, 0));
		dimension = new Dimension();
		// Width rule: an unknown (≤0) screen width counts as 640, widths below 680 give 640..679,
		// and wider screens get 7/8 of the width. For example 1280 gives 1120.
		dim_dim = SwitchTo.getScreenWidthOrHeight(true);
		if(dim_dim <= 0)
			dim_dim = 640;
		if(dim_dim < 680)
			dimension.width = Math.max(dim_dim, 640);
		else
			dimension.width  = dim_dim*7 >>> 3;
		// Height rule: the screen height is raised to at least 450, and every pixel above 456 adds
		// 1/8 to the 470 base. For example 1024 gives 470 + (568 >>> 3) = 541, and 768 gives 509.
		// Screens of 456 or less give 470.
		dim_dim = SwitchTo.getScreenWidthOrHeight(false);
		if(dim_dim < 450)
			dim_dim = 450;
		dim_dim -= 456;
		if(dim_dim > 0)
			dimension.height = 470 + (dim_dim >>> 3);
		else
			dimension.height = 470;
		setSize(dimension);
		setVisible(false);

		inc_mymainprogtype = 1;

		this.inc_env_flags = inc_env_flags;
		this.winStrtOnDispose = winStrtOnDispose;
		System.out.println("Security Manager v" + CmAboutDlg.strcsd_secumgr_version + " started with options: "
			+ this.inc_env_flags + " (0x" + Integer.toString(this.inc_env_flags, 16) + ").");

		// The original cursor is kept so every exit path can put it back after the wait cursor.
		// The helper references are nulled first so an early return leaves them null, not
		// half-built.
		Cursor cursor = getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		claSwitchTo = null;
		claVveProps = null;
		claHelpBro = null;
		claWinReg = null;
		claCeGe = null;
		// restricted modes get their own title and window icon
		nIconIdx = 54;
		// Flags 0x10 and 0x20 each select a restricted title only when the other is clear. With
		// both set the generic title stays, but the restricted icon is still used.
		if((this.inc_env_flags & 0x30) != 0)
		  {
			if((this.inc_env_flags & 0x10) != 0 && (this.inc_env_flags & 0x20) == 0)
				setTitle("HOBLink Security Manager for SSL HLSecurity Units");
			if((this.inc_env_flags & 0x10) == 0 && (this.inc_env_flags & 0x20) != 0)
				setTitle("HOBLink Security Manager for VPN certificates");
			nIconIdx = 53;
		  }
		// A failure in step 2 or step 3 returns at once, leaving the frame without menus, toolbar
		// or tree. Only the cursor is restored.
		try
		  {
			claSwitchTo = new SwitchTo(this, cfgPath);
			nWtsCfgCtrl = prepareWtsConfiguration();
			Large_cert_warning.m_set_icon(claSwitchTo.getHLSecuIcon(29));
			CfgCiphSuit.m_set_warning_icon(claSwitchTo.getHLSecuIcon(29));
		  }
		catch(Throwable e)
		  {
			System.out.println("Security Manager failed on initialization step 2: " + e.toString() + ".");
			setCursor(cursor);
			return;
		  }
		try
		  {
			setIconImage(claSwitchTo.getHLSecuIcon(nIconIdx).getImage());
		  }
		catch(Throwable e)
		  {
			System.out.println("Security Manager failed on initialization step 3: " + e.toString() + ". Obviously image gif files are missing from installation.");
			setCursor(cursor);
			return;
		  }

		// If no JFileChooser is returned, the AWT FileDialog created with the field is configured
		// instead. Only one of each pair is set up.
		saveFileDialogFC = BackingSecu.getHobJFileChooser("Save", null, null, (String[][])null, null , false, 0, true);
		if(saveFileDialogFC != null)
		  {
			saveFileDialogFC.setMultiSelectionEnabled(false);
			saveFileDialogFC.setDialogType(JFileChooser.SAVE_DIALOG);
		  }
		else
		  {
			saveFileDialog.setMode(FileDialog.SAVE);
			saveFileDialog.setTitle("Save");
		  }
		// The open dialog starts on filter index 1 under the same "0x20 only" condition as the VPN
		// title, otherwise on index 0.
		nFOfi = 0;
		if((this.inc_env_flags & 0x10) == 0 && (this.inc_env_flags & 0x20) != 0)
			nFOfi = 1;
		openFileDialogFC = BackingSecu.getHobJFileChooser("Open", null, null, PaKo.ppszAllSecUniExts, PaKo.pszAllSecUniDescs , true, nFOfi, false);
		if(openFileDialogFC != null)
		  {
			openFileDialogFC.setMultiSelectionEnabled(false);
			openFileDialogFC.setDialogType(JFileChooser.OPEN_DIALOG);
		  }
		else
		  {
			openFileDialog.setMode(FileDialog.LOAD);
			openFileDialog.setTitle("Open");
		  }
		// The generator object exists only to ask isCertGenOk and is dropped right after. Any
		// Throwable counts as "not available", which hides both the Run menu and the toolbar
		// button.
		try
		  {
			claCeGe = new CGThr(claSwitchTo, false);
			bCeGeOk = claCeGe.isCertGenOk();
			claCeGe = null;
		  }
		catch(Throwable e)
		  {
			bCeGeOk = false;
		  }
fileMenu.setText("File");
fileMenu.setActionCommand("File");
fileMenu.setMnemonic(java.awt.event.KeyEvent.VK_F);
JMenuBar1.add(fileMenu);
newItem.setHorizontalTextPosition(SwingConstants.RIGHT);
newItem.setText("New...");
newItem.setActionCommand("New");
newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
newItem.setMnemonic(java.awt.event.KeyEvent.VK_N);
newItem.setIcon(claSwitchTo.getHLSecuIcon(40));
fileMenu.add(newItem);
openItem.setHorizontalTextPosition(SwingConstants.RIGHT);
openItem.setText("Open...");
openItem.setActionCommand("Open...");
openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
openItem.setMnemonic(java.awt.event.KeyEvent.VK_O);
openItem.setIcon(claSwitchTo.getHLSecuIcon(43));
fileMenu.add(openItem);
saveItem.setHorizontalTextPosition(SwingConstants.RIGHT);
saveItem.setText("Save");
saveItem.setActionCommand("Save");
saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
saveItem.setMnemonic(java.awt.event.KeyEvent.VK_S);
saveItem.setIcon(claSwitchTo.getHLSecuIcon(47));
fileMenu.add(saveItem);
saveAsItem.setText("Save As...");
saveAsItem.setActionCommand("Save As...");
saveAsItem.setMnemonic(java.awt.event.KeyEvent.VK_A);
fileMenu.add(saveAsItem);
savallItem.setHorizontalTextPosition(SwingConstants.RIGHT);
savallItem.setText("Save All");
savallItem.setActionCommand("SaveAll");
savallItem.setIcon(claSwitchTo.getHLSecuIcon(46));
fileMenu.add(savallItem);
closeItem.setHorizontalTextPosition(SwingConstants.RIGHT);
closeItem.setText("Close");
closeItem.setActionCommand("Close");
closeItem.setMnemonic(java.awt.event.KeyEvent.VK_C);
closeItem.setIcon(claSwitchTo.getHLSecuIcon(21));
fileMenu.add(closeItem);
closeAllItem.setText("Close All");
closeAllItem.setMnemonic(108);
closeAllItem.setActionCommand("CloseAll");
fileMenu.add(closeAllItem);
fileMenu.add(JSeparator1);
rcntflMenu.setText("Recent files");
rcntflMenu.setActionCommand("recntfiles");
fileMenu.add(rcntflMenu);
fileMenu.add(JSeparator2);
exitItem.setText("Exit");
exitItem.setActionCommand("Exit");
exitItem.setMnemonic(java.awt.event.KeyEvent.VK_X);
fileMenu.add(exitItem);
configuMenu.setText("Configure");
configuMenu.setActionCommand("Configure");
configuMenu.setMnemonic(java.awt.event.KeyEvent.VK_G);
JMenuBar1.add(configuMenu);
defSavLocItem.setText("Default file location...");
defSavLocItem.setActionCommand("DefSaveLocat");
defSavLocItem.setMnemonic(java.awt.event.KeyEvent.VK_D);
configuMenu.add(defSavLocItem);
pwdAskifItem.setText(" ask, if desired");
pwdAskifItem.setActionCommand("ask");
cfgpwdMenu.add(pwdAskifItem);
pwdAlwaysItem.setText(" always write pwd to file");
pwdAlwaysItem.setActionCommand("always");
cfgpwdMenu.add(pwdAlwaysItem);
pwdNeverItem.setText(" never create a pwd file");
pwdNeverItem.setActionCommand("never");
cfgpwdMenu.add(pwdNeverItem);
cfgpwdMenu.setText("Create password file");
configuMenu.add(cfgpwdMenu);
recentNmbItem.setText("Recent files options...");
recentNmbItem.setActionCommand("RecentFiOpts");
recentNmbItem.setMnemonic(java.awt.event.KeyEvent.VK_R);
configuMenu.add(recentNmbItem);
browserItem.setHorizontalTextPosition(SwingConstants.LEFT);
browserItem.setText("Select current browser...");
browserItem.setActionCommand("SetBrowser");
browserItem.setMnemonic(java.awt.event.KeyEvent.VK_B);
// Flag 4 hides the browser selection entry.
if((this.inc_env_flags & 4) == 0)
    configuMenu.add(browserItem);
// The Run menu appears only if the generator probe succeeded and flag 0x20 is clear. runCGenItem
// still gets a listener later, but it is unreachable when not added.
if(bCeGeOk && (this.inc_env_flags & 0x20) == 0)
  {
	certgenMenu.setText("Run");
	JMenuBar1.add(certgenMenu);
	runCGenItem.setHorizontalTextPosition(SwingConstants.RIGHT);
	runCGenItem.setText("Run Certificate Generator");
	runCGenItem.setActionCommand("StartCertGen");
	runCGenItem.setIcon(claSwitchTo.getHLSecuIcon(13));
	certgenMenu.add(runCGenItem);
  }
helpMenu.setText("Help");
helpMenu.setActionCommand("Help");
helpMenu.setMnemonic(java.awt.event.KeyEvent.VK_H);
JMenuBar1.add(helpMenu);
helpItem.setHorizontalTextPosition(SwingConstants.RIGHT);
helpItem.setText("Help...");
helpItem.setActionCommand("Help...");
helpItem.setMnemonic(java.awt.event.KeyEvent.VK_F1);
helpItem.setIcon(claSwitchTo.getHLSecuIcon(31));
helpMenu.add(helpItem);
wjvmItem.setHorizontalTextPosition(SwingConstants.RIGHT);
wjvmItem.setText("JVM Info...");
wjvmItem.setActionCommand("JVMInfo...");
wjvmItem.setMnemonic(java.awt.event.KeyEvent.VK_J);
wjvmItem.setIcon(claSwitchTo.getHLSecuIcon(65));
helpMenu.add(wjvmItem);
aboutItem.setHorizontalTextPosition(SwingConstants.RIGHT);
aboutItem.setText("About...");
aboutItem.setActionCommand("About...");
aboutItem.setMnemonic(java.awt.event.KeyEvent.VK_A);
aboutItem.setIcon(claSwitchTo.getHLSecuIcon(0));
helpMenu.add(aboutItem);
try
  {
	String szStrtUsrPat;

	szStrtUsrPat = claSwitchTo.getCurrentUserPath();
	claVveProps = new VerveProps(this, claSwitchTo, szStrtUsrPat, claSwitchTo.getPropParamTexts());
	// A recent-file count of zero or less disables the submenu and leaves p_rcntflItem null. The
	// listener loop further down relies on that null check.
	dim_dim = claVveProps.getRecFileCnt();
	if(dim_dim <= 0)
	  {
		rcntflMenu.setEnabled(false);
		p_rcntflItem = null;
	  }
	else
	  {
		p_rcntflItem = new JMenuItem[dim_dim];
		if(claVveProps.getShowRecFileFull() == true)
			for(dim_dim=0; dim_dim<p_rcntflItem.length; dim_dim++)
			  {
				String szRFi;

				szRFi = claVveProps.getSelectedRecentFile(dim_dim);
				// Every slot gets an item even when the name is null, so the listener loop can
				// call addActionListener on each slot. Only items with a name are added to the
				// submenu.
				p_rcntflItem[dim_dim] = new JMenuItem();
				if(szRFi != null)
				  {
					p_rcntflItem[dim_dim].setText(szRFi);
					// The action command is either the full path or the bare file name, depending
					// on getShowRecFileFull, so handlers receive whichever form was shown.
					p_rcntflItem[dim_dim].setActionCommand(szRFi);
					rcntflMenu.add(p_rcntflItem[dim_dim]);
				  }
		      }
		else
			for(dim_dim=0; dim_dim<p_rcntflItem.length; dim_dim++)
			  {
				String szRFi;

				szRFi = claVveProps.getSelRecentFileNameOnly(dim_dim);
				p_rcntflItem[dim_dim] = new JMenuItem();
				if(szRFi != null)
				  {
					p_rcntflItem[dim_dim].setText(szRFi);
					p_rcntflItem[dim_dim].setActionCommand(szRFi);
					rcntflMenu.add(p_rcntflItem[dim_dim]);
				  }
		      }
	  }
	// 2 selects "always" and 3 selects "never". Any other value, including unknown ones, falls
	// back to "ask", so exactly one check box is selected.
	dim_dim = claVveProps.getPwdFileCtrl();
	if(dim_dim == 2)
	  {
		pwdAskifItem.setSelected(false);
		pwdAlwaysItem.setSelected(true);
		pwdNeverItem.setSelected(false);
	  }
	else if(dim_dim == 3)
	  {
		pwdAskifItem.setSelected(false);
		pwdAlwaysItem.setSelected(false);
		pwdNeverItem.setSelected(true);
	  }
	else
	  {
		pwdAskifItem.setSelected(true);
		pwdAlwaysItem.setSelected(false);
		pwdNeverItem.setSelected(false);
	  }
  }
catch(Throwable e)
  {
	System.out.println("Security Manager failed on initialization step 5: " + e.toString() + ".");
  }
JPanel2.setLayout(new FlowLayout(FlowLayout.LEFT	, 0, 0));
getContentPane().add("North", JPanel2);
JPanel2.setBounds(0, 0, 640, 29);
JToolBar1.setAlignmentY(0.222222F);
JPanel2.add(JToolBar1);
JToolBar1.setBounds(0, 0, 288, 29);
// Each button takes 23 px and each separator 15 px, starting at x = 16. JToolBar lays out its
// children itself, so these bounds only hold until the first layout.
int toolX = 16;
newButton.setToolTipText("Create a new document");
newButton.setMnemonic(java.awt.event.KeyEvent.VK_N);
newButton.setIcon(claSwitchTo.getHLSecuIcon(40));
JToolBar1.add(newButton);
newButton.setBounds(toolX, 4, 23, 23);
toolX += 23;
openButton.setToolTipText("Open an existing document");
openButton.setMnemonic(java.awt.event.KeyEvent.VK_O);
openButton.setIcon(claSwitchTo.getHLSecuIcon(43));
JToolBar1.add(openButton);
openButton.setBounds(toolX, 4, 23, 23);
toolX += 23;
saveButton.setToolTipText("Save the active document");
saveButton.setMnemonic(java.awt.event.KeyEvent.VK_S);
saveButton.setIcon(claSwitchTo.getHLSecuIcon(47));
JToolBar1.add(saveButton);
saveButton.setBounds(toolX, 4, 23, 23);
toolX += 23;
savallButton.setToolTipText("Save all modified documents");
savallButton.setIcon(claSwitchTo.getHLSecuIcon(46));
JToolBar1.add(savallButton);
savallButton.setBounds(toolX, 4, 23, 23);
toolX += 23;
closeButton.setToolTipText("Close the active document");
closeButton.setMnemonic(java.awt.event.KeyEvent.VK_C);
closeButton.setIcon(claSwitchTo.getHLSecuIcon(21));
JToolBar1.add(closeButton);
closeButton.setBounds(toolX, 4, 23, 23);
toolX += 23;
JToolBar1.add(JToolBarSeparator1);
JToolBarSeparator1.setBounds(toolX, 4, 15, 16);
toolX += 15;
treswiButton.setToolTipText("Hide all sub levels of the HLSecurity files tree");
treswiButton.setIcon(claSwitchTo.getHLSecuIcon(61));
JToolBar1.add(treswiButton);
treswiButton.setBounds(toolX, 4, 23, 23);
toolX += 23;
JToolBar1.add(JToolBarSeparator2);
JToolBarSeparator2.setBounds(146, 4, 15, 16);
toolX += 15;
// Same condition as the Run menu. When it is false, the about and help buttons move left by 38 px
// (23 + 15).
if(bCeGeOk && (this.inc_env_flags & 0x20) == 0)
  {
	certgenButton.setToolTipText("Run Certificate Generator");
	certgenButton.setIcon(claSwitchTo.getHLSecuIcon(13));
	JToolBar1.add(certgenButton);
	certgenButton.setBounds(toolX, 4, 23, 23);
	toolX += 23;
	JToolBar1.add(JToolBarSeparator3);
	JToolBarSeparator3.setBounds(toolX, 4, 15, 16);
	toolX += 15;
  }
aboutButton.setToolTipText("Display program information, version number and copyright");
aboutButton.setMnemonic(java.awt.event.KeyEvent.VK_A);
aboutButton.setIcon(claSwitchTo.getHLSecuIcon(0));
JToolBar1.add(aboutButton);
aboutButton.setBounds(toolX, 4, 23, 23);
toolX += 23;
helpButton.setToolTipText("Display help topics");
helpButton.setMnemonic(java.awt.event.KeyEvent.VK_H);
helpButton.setIcon(claSwitchTo.getHLSecuIcon(31));
JToolBar1.add(helpButton);
helpButton.setBounds(toolX, 4, 23, 23);
toolX += 23;
JPanel1.setBorder(etchedBorderJPnl);
JPanel1.setLayout(new BorderLayout(0, 0));
getContentPane().add("Center", JPanel1);
JPanel1.setBounds(0, 29, 640, 397);
JPanelTopMain.setBorder(etchedBorderJPnl);
JPanelTopMain.setLayout(new GridBagLayout());
JPanel1.add("North", JPanelTopMain);
JPanelTopMain.setBounds(2, 2, 636, 52);
JLblFileName.setHorizontalTextPosition(SwingConstants.CENTER);
JLblFileName.setHorizontalAlignment(SwingConstants.CENTER);
JLblFileName.setText("File name:");
JLblFileName.setAlignmentY(0.0F);
JPanelTopMain.add(JLblFileName, new GridBagConstraintsHOB(0, 0, 1, 1, 1.0, 0.0
		,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 2, 0), 0, 0));
JLblFileName.setForeground(Color.black);
JLblFileName.setFont(new Font("Dialog", 0, 12));
JLblFileName.setBounds(11, 8, 58, 15);
JTextFieldFN.setEditable(false);
JPanelTopMain.add(JTextFieldFN, new GridBagConstraintsHOB(1, 0, 2, 1, 100.0, 1.0
		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 2, 5), 0, 0));
JTextFieldFN.setBackground(Color.white);
JTextFieldFN.setForeground(Color.black);
JTextFieldFN.setFont(new Font("SansSerif", 0, 12));
JTextFieldFN.setBounds(73, 6, 420, 19);
JLblFileType.setHorizontalTextPosition(SwingConstants.CENTER);
JLblFileType.setHorizontalAlignment(SwingConstants.CENTER);
JLblFileType.setText("File type:");
JLblFileType.setAlignmentY(0.0F);
JPanelTopMain.add(JLblFileType, new GridBagConstraintsHOB(0, 1, 1, 1, 1.0, 0.0
		,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 4, 3, 0), 0, 0));
JLblFileType.setForeground(Color.black);
JLblFileType.setFont(new Font("Dialog", 0, 12));
JLblFileType.setBounds(21, 30, 48, 15);
JTextFieldFT.setEditable(false);
JPanelTopMain.add(JTextFieldFT, new GridBagConstraintsHOB(1, 1, 2, 1, 100.0, 1.0
		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 4, 3, 5), 0, 0));
JTextFieldFT.setBackground(Color.white);
JTextFieldFT.setForeground(Color.black);
JTextFieldFT.setFont(new Font("SansSerif", 0, 12));
JTextFieldFT.setBounds(73, 28, 420, 19);
JBtnHelpTopic.setHorizontalTextPosition(SwingConstants.LEFT);
JBtnHelpTopic.setText("   Help on topic");
JBtnHelpTopic.setToolTipText("Displays help related to currently selected tab/pane");
JBtnHelpTopic.setActionCommand("Help on topic");
JBtnHelpTopic.setBorder(bevelBorder1);
JBtnHelpTopic.setIcon(claSwitchTo.getHLSecuIcon(32));
// The help button sits in column 3 and spans both rows. The text fields span columns 1-2 with
// weight 100, so they take nearly all extra width.
JPanelTopMain.add(JBtnHelpTopic, new GridBagConstraintsHOB(3, 0, 1, 2, 2.0, 100.0
		,GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(4, 0, 3, 5), 18, 0));
JBtnHelpTopic.setForeground(Color.black);
JBtnHelpTopic.setFont(new Font("Dialog", 0, 12));
JBtnHelpTopic.setBounds(505, 6, 123, 41);

setCursor(cursor);

addWindowListener(this);
newItem.addActionListener(this);
openItem.addActionListener(this);
saveItem.addActionListener(this);
saveAsItem.addActionListener(this);
savallItem.addActionListener(this);
closeItem.addActionListener(this);
closeAllItem.addActionListener(this);
exitItem.addActionListener(this);
browserItem.addActionListener(this);
pwdAskifItem.addActionListener(this);
pwdAlwaysItem.addActionListener(this);
pwdNeverItem.addActionListener(this);
recentNmbItem.addActionListener(this);
defSavLocItem.addActionListener(this);
runCGenItem.addActionListener(this);
helpItem.addActionListener(this);
wjvmItem.addActionListener(this);
aboutItem.addActionListener(this);
newButton.addActionListener(this);
openButton.addActionListener(this);
saveButton.addActionListener(this);
savallButton.addActionListener(this);
closeButton.addActionListener(this);
treswiButton.addActionListener(this);
certgenButton.addActionListener(this);
aboutButton.addActionListener(this);
helpButton.addActionListener(this);
if(p_rcntflItem != null)
  {
	for(dim_dim=0; dim_dim<p_rcntflItem.length; dim_dim++)
	  {
		p_rcntflItem[dim_dim].addActionListener(this);
      }
  }
// This button gets a MouseListener and no ActionListener, so its action command never reaches
// actionPerformed.
JBtnHelpTopic.addMouseListener(this);

			JSplitPaneMain = new JSplitPane();
			JSplitPaneMain.setDividerSize(4);
			JSplitPaneMain.setAutoscrolls(true);
			JPanel1.add("Center", JSplitPaneMain);
			JSplitPaneMain.setBounds(2,54,636,341);

			String[] ss;
			ss = new String[1];
			ss[0] = new String("HLSecurity files                  ");
			// The array holds only the root node.
			nodesCMJT = new CmTreeNode[ss.length];
			nodesCMJT[0] = new CmTreeNode(ss[0]);

			nodesCMJT[0].setIcon(claSwitchTo.getHLSecuIcon(49));
			JTreeLft = new JTree(nodesCMJT[0]);
			JTreeLft.setCellRenderer(new CmTreeIconRenderer());
			JTreeLft.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			// Tree selections are forwarded to this frame through ItemSelectListener.
			CmTreeSelectionListnr listnr = new CmTreeSelectionListnr(JTreeLft);
			listnr.addSelectListener(this);
			JTreeLft.addTreeSelectionListener(listnr);

			JScrollPane1 = new JScrollPane(JTreeLft);
			JScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			JScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			// The tree pane's minimum is three scroll-bar widths by three scroll-bar heights, for
			// example 51 x 51 with 17-px bars. This keeps the divider from collapsing the tree
			// completely.
			Dimension dimTree1 = JScrollPane1.getHorizontalScrollBar().getMinimumSize();
			Dimension dimScrl1 = JScrollPane1.getVerticalScrollBar().getMinimumSize();
			dimTree1 = new Dimension(3 * dimScrl1.width, 3 * dimTree1.height);
			JScrollPane1.setMinimumSize(dimTree1);
			JSplitPaneMain.setLeftComponent(JScrollPane1);

			// The right view starts with a single, empty descriptor slot.
			CmFileDesc[] cfda = new CmFileDesc[1];
			compRightView = new QuickCreate(this, claSwitchTo, cfda);

			// some HELP to the scrollpanes of the splitpane:
			Dimension dimPrfSiz;
			// Fixing the preferred size to the panel's current size lets the surrounding scroll
			// pane show scroll bars when the right side is narrower than that.
			dimPrfSiz = compRightView.getSize();
			compRightView.setPreferredSize( dimPrfSiz );
			JScrollPane2 = new JScrollPane(compRightView);
			JPanelRgt = new JPanel(new BorderLayout());
			JPanelRgt.add("Center", JScrollPane2);
			JSplitPaneMain.setRightComponent(JPanelRgt);
			// Resizes of the tree pane are reported to this frame's ComponentListener methods.
			JScrollPane1.addComponentListener(this);
			// The proportional divider location is computed from the split pane's current width.
			// Because the bounds were set to 636 wide, it lands near (636 - 4) * 0.42 ≈ 265 px
			// until the next layout.
			JSplitPaneMain.setDividerLocation(0.42);

		// -1 means no file descriptor is current.
		nCrntFileDescIdx = -1;

		nHelpTopicIdx = 1;

		szReleaseDate = new String("not set");
		bTryOut = true;
		szHlSecuVersion = new String("N.N.");
		
		// The splash is disposed only when construction runs to the end.
		if(claShowSplash != null)
			claShowSplash.disposeSplash();
	}

/** 
* technical method for start from java JVM()
* (declared "public" for ability of execution w/o access obj. of the class)
*/
public static void main(String[] args) 
{
	int nInEvEnvFlags = 0;

	try 
	{
	// set to CHM.m_InstallDir if the -p option is passed
	String szStartPath = null;
	
                CHM.setSysParam(args, null);

                if(args != null) {
                        for(int i = 0; i < args.length; i++) {
                                if(args[i].startsWith("-x")
                                                && args[i].length() >= 3) {
                                        // The flags after -x are hexadecimal, so "-x81" gives 0x81
                                        // = 129, which sets bit 1 (not stand-alone) and bit 0x80
                                        // (remote data callback). A bad hex value throws
                                        // NumberFormatException, which the catch below turns into
                                        // exit status 1.
                                        nInEvEnvFlags = Integer.parseInt(args[i].substring(2), 16);
                                } // if -x
                                else if(args[i].startsWith("-p") && args[i].length() >= 3) {
                                        // -p needs at least one character after it, but that text
                                        // is ignored. The start path is always CHM.m_InstallDir as
                                        // it stands after CHM.setSysParam has seen the same
                                        // arguments.
                                        szStartPath = CHM.m_InstallDir;
                                } // if
                        } // for
                } // if(args)
		// instantiate new SecuMgr
		SecuMgr frame = new SecuMgr(nInEvEnvFlags, szStartPath);

		// Show the window.
		frame.setVisible(true);
	} // try
	catch(Throwable thr) {
		// Any Throwable while building or showing the frame ends the JVM with status 1.
		System.out.println("SecuMgr: Exception in main() method: ");
		System.out.println(thr.toString());
		thr.printStackTrace();
		System.exit(1);
	} // catch()
} // main()

/**
* addNotify
* when invoked will have all the program bounds calculated (center for form can 
* not be calculated before this method if called)
*/
@Override
public void addNotify() 
{
	// record the size of the window prior to calling parents addNotify.
Dimension d = getSize();

	// creates the peer so that the insets are known
super.addNotify();

	// addNotify can run more than once, and the size must grow only on the first call or it would
	// gain the insets and menu height again each time.
	if(bFrameSizeAdjusted) return;
	
	// adjust size to incl. the menu bar
	bFrameSizeAdjusted = true;
JMenuBar mb = getRootPane().getJMenuBar();
int mbHeight = 0;
	
	if(mb != null) mbHeight = mb.getPreferredSize().height;

Insets insets = getInsets();

	// Adds the insets and the menu bar height so that the content area keeps the size d set before
	// the peer existed. For example, d = 600x400 with insets 30/8/8/8 and a 22 px menu bar gives
	// 616x460.
	setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height + mbHeight);
	SwitchTo.centerCompToScreen(this);

	// limit the divider location to a quarter of the original width:
	// supposed that JSplitPane is already instantiated before the frame created
	if(JSplitPaneMain.getDividerLocation() > (d.width >>> 2)) {
		// Caps the divider at a quarter of the original width, so 600 px gives 150. JSplitPaneMain
		// must already exist when the frame's addNotify runs.
		JSplitPaneMain.setDividerLocation(d.width >>> 2);
		JSplitPaneMain.getDividerLocation();
	} // adjust divider location
} // addNotify()

/**
* setVisible redefined for processing of try-out expiration
*/
@Override
public void setVisible(boolean bVisible) 
{
	super.setVisible(bVisible);

	// Runs after super.setVisible, so the frame is already on screen when an expired program is
	// closed again. Hiding the frame, or showing it a second time, never repeats the check.
	if(!bTryOutCheckOk) {
		// when mainform is visible:
		if(bVisible) {
			// check expiration:
			if(checkSNPIET()) {
				try {
					// exit method;
					exitApplication();
				} // try
				catch(Exception e) {
					System.out.println("SecuMgr: exitApplication() exception1 = " + e.toString() + ".");
				} // catch
			} // isExpired
		} // if(visible == true)
	} // if(!try-out check OK)
} // setVisible

/** 
* exitApplication () 
*/
private void exitApplication() 
{
boolean bSavePromt = false;

	try 
	{
            // loop through fdesc:
            if(claFileDesc != null) {
                for(int nThrIdx = 0; nThrIdx < claFileDesc.length; nThrIdx++) {
                    // One modified set is enough to ask before exiting. Entries of claFileDesc
                    // must not be null.
                    if(claFileDesc[nThrIdx].bModified) bSavePromt = true;
                } // for// nThrIdx
            } // if
            
            // if any files are modified:
            if(bSavePromt) {
                    // get attention to message dialog:
                    Toolkit.getDefaultToolkit().beep();
                    ppobjMsg = new Object[1][];
                    ppszButtons = new String[1][];
                    pnSelIcon = new int[1];
                    pnSelIcon[0] = 0;
                    // -1 by default; is set inside MsgShowDlg
                    int[] nButPressed = new int[1];
                    // Stays -1 if the dialog is closed without a button. Then neither branch below
                    // runs, and the application stays open.
                    nButPressed[0] = -1;
                    // invoke dialog:
                    if(claSwitchTo.getUserDialogMessageObj(100, null, ppobjMsg, ppszButtons, pnSelIcon)) {
                            // create Message without button-auto-creation
                            dlgShowMsg = new MsgShowDlg (this, claSwitchTo, "Security Manager - Exit", ppobjMsg[0], true
                                    , ppszButtons[0], pnSelIcon[0], nButPressed);
                            // Modal, so setVisible blocks until the user has answered and
                            // nButPressed holds the choice.
                            dlgShowMsg.setModal(true);
                            dlgShowMsg.setVisible (true);

                            // 1 = 'Yes': save all modified files first
                            if(nButPressed[0] == 1) {
                                // loop through fdesc:
                                int nThrIdx = claFileDesc.length;

                                // Saves from the last set to the first. A failed save is only
                                // reported, and exit still goes ahead because nButPressed is
                                // forced to 2 afterwards.
                                while(nThrIdx > 0) {
                                    nThrIdx--; // decrement before use

                                    if(claFileDesc[nThrIdx].bModified) {
                                        // now save CA:
                                        int lResId = saveCertData(nThrIdx, false);
                                        // if problem occured:
                                        if(lResId < 0) {
                                            showErrorMsgDialogs(12, lResId, claFileDesc[nThrIdx].szFileName);
                                        } // if !saveCertData
                                    } // if(modified)
                                } // while(nThrIdx > 0)

                                // all CA's are now saved:
                                nButPressed[0] = 2;
                            } // if(is == YES)

                            // 2 = 'No' (or all saved): exit
                            if(nButPressed[0] == 2) {
                                shutdownApplication();
                            } // if(is == NO)
                    } // if(getUserDialogMessageObj())
            } // if(bSavePromt == true)
            else {
                // exit Shutdown application without promt:
                shutdownApplication();
            } // else no promt needed
        } // try
	catch(Exception e) {
            // in any case do exit:
            this.setVisible(false);
            // Any exception on the normal path still closes the frame. The JVM exits only when bit
            // 1 of inc_env_flags is clear (stand-alone). This path sends no remote exit command
            // and does not bring winStrtOnDispose to the front.
            this.dispose();

            if((inc_env_flags & 1) == 0) {
                // stand-alone application: exit
                System.exit(0);
            } // if standalone application
	} // catch
} // exitApplication() 

/**
* shutdown application
*/
private void shutdownApplication()
{
int iRetCode;

	// The help browser runs as a separate process and is ended here so it does not outlive the
	// frame.
	if(claHelpBro != null && claHelpBro instanceof Process) {
            // destroy process:
            ((Process)claHelpBro).destroy();
            claHelpBro = null;
	} // if(claHelpBro)

	// Bit 0x80 means remote data mode: the caller registered through InitRemoteDataAccess is told
	// about the exit with command 4 as the fifth argument.
	if((inc_env_flags & 0x80) != 0) {

            int iCommand;
                    
            // exit command:
            iCommand = 4;
            try {
                iRetCode = ((Integer)dsc_met_remote_callbk.invoke(dsc_obj_call_inst
                        , null
                        , null
                        , null
                        ,  new Integer(iCommand))).intValue();
            }
             catch(Throwable thr) {
                 // This also catches a callback that was never registered (null method), a result
                 // that is not an Integer, and errors thrown inside the callback. All of them
                 // become -1077.
                 System.out.println("SecuMgr.shutdownApplication: Invoke of remote data callback method for exiting failed. Exception = \""
                                            + thr.toString() + "\".");
                  iRetCode = -1077;
            } // catch

            // A failed remote exit is only logged, and the local shutdown continues anyway.
            if(iRetCode < 0) {
                System.out.println("SecuMgr.shutdownApplication: Invoke of remote data callback method for exiting returned an error. Error value = "
                                        + String.valueOf(iRetCode) + "\".");
            } // if(iRetCode < 0)
	} // if

	this.setVisible(false);
        // The window named in winStrtOnDispose gets focus back before this frame releases its
        // resources.
        if(winStrtOnDispose != null)  winStrtOnDispose.toFront();
        // now releases all components resources:
        this.dispose();
        // if stand-alone application: exit:
        if((inc_env_flags & 1) == 0) {
                // When embedded (bit 1 set), only this frame is disposed and the host JVM keeps
                // running.
                System.exit(0);
        } // if stand-alone
} // shutdownApplication()

/**
* check is secu prog (sl) is expired or not
* @return
* 		true if expired
*/
private boolean checkSNPIET() 
{
boolean bResult = false;
String[] pszVersionTest;

	// try-out check: first set flag, then call method
	bTryOutCheckOk = true;
	// Sets the flag before the check so that setVisible runs the expiration check only once, even
	// if JTrelRead.isExpired throws or exitApplication shows or hides the frame again.
	pszVersionTest = (String[]) JTrelRead.isExpired(
		10048
		, null, null, null);

	// null: the program is expired
	if(pszVersionTest != null) {
		// store version date in app
		szHlSecuVersion = new String(pszVersionTest[0]);
		szReleaseDate = new String(pszVersionTest[1]);
		// indicate not a try-out:
		bTryOut = false;
		// write info: provides szHlSecuVersion & szReleaseDate
		claSwitchTo.writeVersionInfoToConsole();
	} // if{return values}
	else {
		bResult = true;
	} // else expired
	
	return(bResult);
} // checkSNPIET()

/** WindowListener method */
@Override
public void windowActivated(WindowEvent e) 
{
}

/** WindowListener method */
@Override
public void windowClosed(WindowEvent e) 
{
}

/** WindowListener method */
@Override
public void windowClosing(WindowEvent e) 
{
	if(e.getSource() == this) SecuMgr_windowClosing(e);
} // windowClosing()

/** WindowListener method */
@Override
public void windowDeactivated(WindowEvent e) 
{
}

/** WindowListener method */
@Override
public void windowDeiconified(WindowEvent e) 
{
}

/** WindowListener method */
@Override
public void windowIconified(WindowEvent e)
{
}

/** WindowListener method */
@Override
public void windowOpened(WindowEvent e) 
{
}

/**
* WindowListener event for exitApplication()
* @param e
*		handled event
*/
private void SecuMgr_windowClosing(WindowEvent e) 
{
	try {
		// generic exit method
		exitApplication();
	} // try
	catch(Exception ex) {
		System.out.println("SecuMgr: exitApplication() exception2 = " + ex.toString() + ".");
	} // catch
} // SecuMgr_windowClosing()

//ActionListener:
/** ActionListener method*/
@Override
public void actionPerformed(ActionEvent e)
{
Object oc;

	oc = e.getSource();

		// file menu:
		if(oc == newItem) {
			newItem_actionPerformed(e);
		} // if(e not from MenuItem new)
		else if(oc == openItem) {
                    openItem_actionPerformed(e);
		} // if(e not from MenuItem open)
		else if(oc == saveItem) {
                    saveItem_actionPerformed(e);
		} // if(e not from MenuItem save)
		else if(oc == saveAsItem) {
                    saveAsItem_actionPerformed(e);
		} // if(e not from MenuItem save)
		else if(oc == savallItem) {
                    savallItem_actionPerformed(e);
		} // if(e not from MenuItem)
		else if(oc == closeItem) {
                    closeItem_actionPerformed(e);
		} // if(e not from MenuItem)
		else if(oc == closeAllItem) {
                    closeAllItem_actionPerformed(e);
		} // if(e not from MenuItem)
		else if(oc == exitItem) {
                    exitItem_actionPerformed(e);
		} // if(e not from MenuItem exit)->exitApplication()

                // view menu:
		else if(oc == browserItem) {
                    browserItem_actionPerformed(e);
		} // if(e not from MenuItem)
		else if(oc == pwdAskifItem) {
                    pwdAskifItem_actionPerformed(e);
		} // if(e not from MenuItem)
		else if(oc == pwdAlwaysItem) {
                    pwdAlwaysItem_actionPerformed(e);
		} // if(e not from MenuItem)
		else if(oc == pwdNeverItem) {
                    pwdNeverItem_actionPerformed(e);
		} // if(e not from MenuItem)
		else if(oc == defSavLocItem) {
                    defSavLocItem_actionPerformed(e);
		} // if(e not from MenuItem)
		else if(oc == recentNmbItem) {
                    recentNmbItem_actionPerformed(e);
		} // if(e not from MenuItem)
                
                // tools menu:
		else if(oc == runCGenItem) {
                    runCertGen_actionPerformed(e);
		} // if(e not from MenuItem)
                
                // help menu:
		else if(oc == wjvmItem) {
                    wjvmItem_actionPerformed(e);
		} // if(e not from MenuItem)
		else if(oc == helpItem) {
                    helpItem_actionPerformed(e);
		} // if(e not from MenuItem)
		else if(oc == aboutItem) {
                    aboutItem_actionPerformed(e);
		} // if(e not from MenuItem)

		// handle main toolbar commands:
		else if(oc == newButton) {
                    newButton_actionPerformed(e);
		} // if(e not from newButton)
		else if(oc == openButton) {
                    openButton_actionPerformed(e);
		} // if(e not from openButton)
		else if(oc == saveButton) {
                    saveButton_actionPerformed(e);
		} // if(e not from saveButton)
		else if(oc == savallButton) {
                    savallButton_actionPerformed(e);
		} // if(e not from savallButton)
		else if(oc == closeButton) {
                    closeButton_actionPerformed(e);
		} // if(e not from closeButton)
		else if(oc == treswiButton) {
                    treswiButton_actionPerformed(e);
		} // if(e not from treswiButton)
		else if(oc == certgenButton) {
                    this.runCertGen_actionPerformed(e);
		} // if(e not from certgenButton)
		else if(oc == aboutButton) {
                    this.aboutButton_actionPerformed(e);
		} // if(e not from aboutButton)
		else if(oc == helpButton) {
                    this.helpButton_actionPerformed(e);
		} // if(e not from helpButton)
		else {
                // event from a recently used file entry:
                int nRecFileCnt = claVveProps.getRecFileCnt();
                if(nRecFileCnt > 0) {
			// The loop is bounded by the stored recent-file count, so p_rcntflItem must have at
			// least that many entries. Null entries are skipped.
			for(int nThrIdx = 0; nThrIdx < nRecFileCnt; nThrIdx++) {
				if(p_rcntflItem[nThrIdx] != null) {
					if(oc == p_rcntflItem[nThrIdx]) {
						openRecentItem_actionPerformed(e, nThrIdx);
						// just drop out (one entry matches at most):
						break;
					} // if(== p_rcntflItem[nThrIdx]
				} // if(p_rcntflItem[nThrIdx] != null)
			} // for(): loop through recent files entries
		} // if( > 0): recently opened items
		} // else
				
	// Records the event time for every action, including sources that matched no entry.
	claSwitchTo.m_add_event_time_now(true);
} // actionPerformed()

// ///////////////////////////////////
// custom (program-specific) methods
// ///////////////////////////////////

/**
* to initialize remote data access
* @return
* 		< 0 on error
*/
public int  InitRemoteDataAccess(Object dsc_obj_call_inst_in, Method dsc_met_remote_callbk_in)
{
int iRetCode;

	// check
	if((inc_env_flags & 0x80) != 0) {

		// Both the instance and the method are needed. shutdownApplication calls the method on
		// that instance.
		if(dsc_obj_call_inst_in != null
				&& dsc_met_remote_callbk_in != null) {
			// restore
			dsc_obj_call_inst = dsc_obj_call_inst_in;
			dsc_met_remote_callbk = dsc_met_remote_callbk_in;
			iRetCode = getRemoteDataAndCheck();
		} // if
		else {
			System.out.println("SecuMgr: Remote access initialization is called"
					+ " but parameters are missing.");
			// Returns -865 for missing parameters and -866 when bit 0x80 is not set. Otherwise the
			// result of getRemoteDataAndCheck is returned, negative on error.
			iRetCode = -865;
		} // else
	} // if
	else {
		System.out.println("SecuMgr: Remote access initialization is called but environment flag is missing.");
		iRetCode = -866;
	} // else

	return(iRetCode);
} // InitRemoteDataAccess()

private void newItem_actionPerformed(ActionEvent e) 
{
newActionPerformed_Interaction(e);
} // newItem_actionPerformed()

private void newButton_actionPerformed(ActionEvent e) 
{
newActionPerformed_Interaction(e);
} // newButton_actionPerformed()

private void newActionPerformed_Interaction(ActionEvent event) {
    // create dialog:
    int[] nCrtID = new int[1];
    nCrtID[0] = -1;
        // indicate that we will be provided with the new array:
        CmFileDesc[] nc = new CmFileDesc[2];
        nc[0] = null;
        nc[1] = null;

    try {
        CmNewDlg dlg = new CmNewDlg(this, claSwitchTo, nCrtID, nc);
        dlg.setModal(true);
        dlg.setVisible(true);
    }
    catch(Exception e) {
        System.out.println("SecuMgr: CmNewDlg exception = " + e.toString() + ".");
    }
} // newActionPerformed_Interaction()

private void openItem_actionPerformed(ActionEvent e) 
{
openActionPerformed_Interaction(e);
} // openItem_actionPerformed()

private void openButton_actionPerformed(ActionEvent e) 
{
openActionPerformed_Interaction(e);
} // openButton_actionPerformed()

private void openActionPerformed_Interaction(ActionEvent e) 
{

// declare file parameters
// directory name;
String szDirName = null;
// file name
String szFileName = null;

// get prev loc from Props
String[] p_szFileDlgPath = new String[1];
	// Slot 0 receives the last used directory from the properties, or null, in which case the
	// dialog keeps its own directory.
	getFDlgFirstOpenedPath(p_szFileDlgPath, 0);

	try {
		// check to which dlg to work with:
		if(openFileDialogFC != null) {
			// set dir as obtained from Props
			if(p_szFileDlgPath[0] != null) {
				openFileDialogFC.setCurrentDirectory(new File(p_szFileDlgPath[0]));
			} // if
			// now use modal dialog:
			if(openFileDialogFC.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				// With JFileChooser, the directory is taken from the chooser's current directory.
				// The AWT dialog returns a null file name on cancel, and then nothing is opened.
				szFileName = openFileDialogFC.getSelectedFile().getName();
				szDirName = openFileDialogFC.getCurrentDirectory().getAbsolutePath();
			} // if()
		} // if(using JFileChooser)
		else {
			// set dir as obtained from Props
			if(p_szFileDlgPath[0] != null) openFileDialog.setDirectory(p_szFileDlgPath[0]);
			// if use AWT dialog:
			openFileDialog.setVisible(true);
			// get directory:
			szDirName = openFileDialog.getDirectory();
			// get file name:
			szFileName = openFileDialog.getFile();
		} // else using AWT FileDialog
                
		// if filename was provided:
		if(szFileName != null) {
                    // process obtained file name
                    openFileOkPressed(szDirName, szFileName);
		
                    // now store in rec.File Menu
                    updateRecentFileMenuList();
		} // if(!= null)
	} // try
	catch(Exception ex) {
		System.out.println("SecuMgr: openFileDialog exception = " + ex.toString() + ".");
	} // catch()
} // openActionPerformed_Interaction()

private void saveItem_actionPerformed(ActionEvent e) 
{
saveActionPerformed_Interaction(e);
} // saveItem_actionPerformed()

private void saveButton_actionPerformed(ActionEvent e) 
{
saveActionPerformed_Interaction(e);
} // saveButton_actionPerformed()

private void saveActionPerformed_Interaction(ActionEvent e) 
{
int lResId;
	// claFileDesc must be non-null and nCrntFileDescIdx in range. A negative result is shown with
	// message code 12 and the set's file name.
	lResId = saveCertData(nCrntFileDescIdx, false);

	// if problem occured:
	if(lResId < 0) {
		showErrorMsgDialogs(12, lResId, claFileDesc[nCrntFileDescIdx].szFileName);
	} // if !saveCertData
} // saveActionPerformed_Interaction()

private void saveAsItem_actionPerformed(ActionEvent e) 
{
saveAsItem_actionPerformed_Interaction(e);
} // saveAsItem_actionPerformed()

private void saveAsItem_actionPerformed_Interaction(ActionEvent e) 
{
int lResId;
int nLocFileIdx;

	nLocFileIdx = nCrntFileDescIdx;

	// The index is copied first, but the error below is reported for nCrntFileDescIdx, which the
	// save dialog may have changed.
	lResId = saveCertDataToFileDialog(nLocFileIdx);

	// if problem occured:
	if(lResId < 0) {
		showErrorMsgDialogs(12, lResId, claFileDesc[nCrntFileDescIdx].szFileName);
	} // if !saveCertData
} // saveAsItem_actionPerformed_Interaction()

private void savallItem_actionPerformed(ActionEvent e) 
{
savallActionPerformed_Interaction(e);
} // savallItem_actionPerformed()

private void savallButton_actionPerformed(ActionEvent e) 
{
savallActionPerformed_Interaction(e);
} // savallButton_actionPerformed()

private void savallActionPerformed_Interaction(ActionEvent e) 
{
int lResId;
int nLocFileIdx;
// no need to save all if filedescs are not opened yet
nLocFileIdx = -1;

	// NEED TO LOCALLY SAVE CURRENT SET INDEX BECAUSE MESSAGE DIALOG INDICATION IS SCREEN NEED
	// TO BE SET TO CURRENT SET:
	if(claFileDesc != null) {
		// Saving a set switches the displayed dialogs to that set, so the current index is kept
		// here and restored by setShowDlgsFromFDIdx after the loop.
		nLocFileIdx = nCrntFileDescIdx;

		// loop through all file descriptors
		for(int nThrIdx = 0; nThrIdx < claFileDesc.length; nThrIdx++) {
				// now save;
				lResId = saveCertData(nThrIdx, false);

				// if problem occured:
				if(lResId < 0) {
					showErrorMsgDialogs(12, lResId, claFileDesc[nThrIdx].szFileName);
				} // if !saveCertData
		} // for

		// restore current set idx
		setShowDlgsFromFDIdx(nLocFileIdx, 1);
	} // if(!= null)
} // savallActionPerformed_Interaction()

private void closeItem_actionPerformed(ActionEvent e) 
{
closeActionPerformed_Interaction(e);
} // closeItem_actionPerformed()

private void closeButton_actionPerformed(ActionEvent e) 
{
closeActionPerformed_Interaction(e);
} // closeButton_actionPerformed()

private void closeActionPerformed_Interaction(ActionEvent e) 
{
    int nDoRet = -1;
        
    // close selected:
    nDoRet = closeSelectedFileDesc(nCrntFileDescIdx, true);
                
    // now store in rec. File Desc.(order of num index probably will not change)
    updateRecentFileMenuList();
} // closeActionPerformed_Interaction()

private void closeAllItem_actionPerformed(ActionEvent e) 
{
int nDoRet = -1;
    
    if(claFileDesc != null) {
        while(claFileDesc != null) {
            if(claFileDesc.length <= 0) {
                // continue - lists also must be updated:
                break;
            } // if opend set array is empty - continue
            
            // close the last one
            int nThrIdx;
            // Closes from the last set backwards. The loop relies on each successful close
            // shrinking claFileDesc or setting it to null. It ends when the array is empty or
            // null, or when a close returns 0 because the user aborted.
            nThrIdx = claFileDesc.length - 1;

                if(nThrIdx >= 0) {
                    nDoRet = closeSelectedFileDesc(nThrIdx, true);

                    if(nDoRet == 0) {
                        // operaion was aborted:
                        break;
                    } // if(nDoRet == 0)
                } // if(nThrIdx >= 0)
                else {
                    // continue - lists also must be updated:
                    break;
                } // else
        } // while(claFileDesc != null)
    } // if(claFileDesc != null)
    // now store in rec. File Desc. (order of num index probably will not change)
    updateRecentFileMenuList();

} // closeAllItem_actionPerformed(ActionEvent e)

private void browserItem_actionPerformed(ActionEvent e) 
{
setBrowserActionPerformed_Interaction(e);
} // browserItem_actionPerformed()

private void setBrowserActionPerformed_Interaction(ActionEvent event) 
{
// store prev.value in string buffer
String[] paPathAttrStringBuffer = new String[1];

	// initialize: if Props value not existing:
	paPathAttrStringBuffer[0] = claVveProps.getBrowserPath();

	// Takes a copy of the stored path. The dialog writes the chosen path back into slot 0.
	if(paPathAttrStringBuffer[0] == null) paPathAttrStringBuffer[0] = null;
	else paPathAttrStringBuffer[0] = new String(paPathAttrStringBuffer[0]);

	try {
		// create dialog:
		BrowsLocDlg dlg = new BrowsLocDlg(this, claSwitchTo, paPathAttrStringBuffer);
		dlg.setModal(true);
		dlg.setVisible(true);
	} // try
	catch(Exception e) {
                // If the dialog fails, nothing is written back to the properties.
                return;
	} // catch

	// store back
	int nRetCode;

	nRetCode = claVveProps.setNewBrowserPath(paPathAttrStringBuffer[0]);

	if(nRetCode < 0) {
		// The property error is offset by 60 for message 52, so -3 is shown as -63.
		showErrorMsgDialogs(52, nRetCode - 60, null);
	} // if nRetCode
} // setBrowserActionPerformed_Interaction()

private void pwdAskifItem_actionPerformed(ActionEvent e) 
{
// Password file modes: 1 = ask if, 2 = save always, 3 = save never.
pwdSaveModeItems_actionPerformed(e, 1);
} // pwdAskifItem_actionPerformed()

private void pwdAlwaysItem_actionPerformed(ActionEvent e) 
{
pwdSaveModeItems_actionPerformed(e, 2);
} // pwdAlwaysItem_actionPerformed()

private void pwdNeverItem_actionPerformed(ActionEvent e) 
{
pwdSaveModeItems_actionPerformed(e, 3);
} // pwdNeverItem_actionPerformed()

private void pwdSaveModeItems_actionPerformed(ActionEvent e, int nNewPwdFileCtrl) 
{
int nCurrentPwdFileCtrl;

	nCurrentPwdFileCtrl = claVveProps.getPwdFileCtrl();

	// check is new value diff. from current:
	if(nCurrentPwdFileCtrl != nNewPwdFileCtrl) {
		// put new value:
		if(claVveProps.setPwdFileCtrl(nNewPwdFileCtrl) < 0) {
			// no additional message: continue with the original value
			nNewPwdFileCtrl = nCurrentPwdFileCtrl;
		} // if save to properties failed
	} // if(!nCurrPwdFileCtrl)

	// restore to actual item selection (UNCHECK previous flag/item) :
	orig_block: {
		switch(nNewPwdFileCtrl) {
			case 1: // ask if
                            pwdAlwaysItem.setSelected(false);
                            pwdNeverItem.setSelected(false);
                            pwdAskifItem.setSelected(true);
                            break orig_block;
			case 2: // save always
                            pwdAskifItem.setSelected(false);
                            pwdNeverItem.setSelected(false);
                            pwdAlwaysItem.setSelected(true);
                            break orig_block;
			case 3: // save never
                            pwdAskifItem.setSelected(false);
                            pwdAlwaysItem.setSelected(false);
                            pwdNeverItem.setSelected(true);
                            break orig_block;
			// Any other value leaves all three check items as they are.
			default:
		} // switch()
	} // orig_block
} // pwdSaveModeItems_actionPerformed()

private void recentNmbItem_actionPerformed(ActionEvent e) 
{
//
int nOldRecentFileCnt;
boolean bOldShowRecFileFull;

// local result
int nResultSet1 = -1;
int nResultSet2 = -1;

// store prev.value in buffers
int[] pa_nNewRecentFileCnt = new int[1];
boolean[] pb_bShowRecFileFull = new boolean[1];

	// check if not initialized:
	if(claVveProps == null) return;

	// save current:
	nOldRecentFileCnt = claVveProps.getRecFileCnt();
	// A negative stored count is treated as 0 before the dialog sees it.
	if(nOldRecentFileCnt < 0) nOldRecentFileCnt = 0;
	pa_nNewRecentFileCnt[0] = nOldRecentFileCnt;

	//
	pb_bShowRecFileFull[0] = bOldShowRecFileFull = claVveProps.getShowRecFileFull();

	// create dialog:
	try {
		GuiseOptsDlg dlg = new GuiseOptsDlg(this, claSwitchTo, pa_nNewRecentFileCnt, pb_bShowRecFileFull);
		dlg.setModal(true);
		dlg.setVisible(true);
	} // try
	catch(Exception ex) {
		System.out.println("SecuMgr: GuiseOptsDlg exception = " + ex.toString() + ".");
	} // catch

	// write both props even if they are not changed
	nResultSet1 = claVveProps.setShowRecFileFullPath(pb_bShowRecFileFull[0]);
	nResultSet2 = claVveProps.setRecentFileCnt(pa_nNewRecentFileCnt[0]);

	// redisplay list if either value was changed
	if((pa_nNewRecentFileCnt[0] != nOldRecentFileCnt || pb_bShowRecFileFull[0] != bOldShowRecFileFull)) {
		updateRecentFileMenuList();
	} // if

	// check for error in writing Properties result:
	if(nResultSet1 < 0 || nResultSet2 < 0) {
		if(nResultSet1 < 0) {
			showErrorMsgDialogs(54, nResultSet1, null);
		} // if 1 failed
		else if(nResultSet2 < 0) {
			showErrorMsgDialogs(54, nResultSet2, null);
		} // if 2 failed
	} // if(failed)
} // recentNmbItem_actionPerformed()

private void defSavLocItem_actionPerformed(ActionEvent e) 
{
int nDefSavLocCtrl;
int nNewResult;

// allocate array
int[] pa_nDefSavLocCtrl = new int[1];
String[] pa_szHomeDir = new String[1];

	// save current:
	pa_nDefSavLocCtrl[0] = nDefSavLocCtrl = claVveProps.getSaveDefLocCtrl();

	// save position for home dir
	pa_szHomeDir[0] = null;

	try {
		PathDestDlg dlg = new PathDestDlg(this, claSwitchTo, pa_nDefSavLocCtrl, pa_szHomeDir);
		dlg.setModal(true);
		dlg.setVisible(true);
	} // try
	catch(Exception ex) {
		System.out.println("SecuMgr: PathDestDlg exception = " + ex.toString() + ".");
	} // catch

	// cancel pressed:
	if(pa_nDefSavLocCtrl[0] < 0) return;

	nNewResult = claVveProps.setSaveDefLocCtrl(pa_nDefSavLocCtrl[0]);
	if(nNewResult < 0) {
		showErrorMsgDialogs(55, nNewResult, null);
		return;
	} // if set ctrl failed

	// The path is written after the control value. If the path write fails, the control value is
	// set back so the two stay consistent. The result of that restore is not checked.
	nNewResult = claVveProps.setSaveDefLocPath(pa_szHomeDir[0]);
	if(nNewResult < 0) {
		// restore to original and show error
		claVveProps.setSaveDefLocCtrl(nDefSavLocCtrl);
		showErrorMsgDialogs(55, nNewResult, null);
		return;
	} // if set path failed
} // defSavLocItem_actionPerformed()

    private  void treswiButton_actionPerformed(ActionEvent event) {
    	CloseTreeMainBranches();
    }

    private  void runCertGen_actionPerformed(ActionEvent event) {
    	// A certificate generator thread that is still alive is reactivated rather than started a
    	// second time.
    	if (claCeGe != null	 &&
    		claCeGe.testAlive()									)	{
    		claCeGe.setActiveAction();
    	 } else {
    	 	try 	{ claCeGe = new CGThr(claSwitchTo, true);
    	 			  claCeGe.start();									}	catch (IllegalThreadStateException e1)
   	 															{System.out.println("SecuMgr: CGThr ITSException = "+e1.toString()+".");}
   	 															catch (Exception e)
   	 															{System.out.println("SecuMgr: CGThr exception = "+e.toString()+".");}
    	}
    }

    private void helpItem_actionPerformed(ActionEvent event) {
        helpActionPerformed_Interaction(event);
    }

    private void helpButton_actionPerformed(ActionEvent event) {
        helpActionPerformed_Interaction(event);
    }

	private void helpActionPerformed_Interaction(ActionEvent event) {
        claSwitchTo.startBrowserAndShowHelp(0, claHelpBro);
	}

    private void wjvmItem_actionPerformed(ActionEvent event) {
        String[]	bmi = new String[2];
        bmi[0] = System.getProperty("java.vendor");
        bmi[1] = System.getProperty("java.version");

		// These one-element arrays are output slots filled by getUserDialogMessageObj.
		ppobjMsg = new Object[1][];
		ppszButtons = new String[1][];
		pnSelIcon = new int[1];

		try {	if (claSwitchTo.getUserDialogMessageObj(550, bmi, ppobjMsg, ppszButtons, pnSelIcon)) {
					dlgShowMsg =new MsgShowDlg(this, claSwitchTo, "JVM Version Information", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], null);
					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}												}	catch (Exception e) {
																		System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
																	}
    }

    private void aboutItem_actionPerformed(ActionEvent event) {
        aboutActionPerformed_Interaction(event);
    }

    private void aboutButton_actionPerformed(ActionEvent event) {
        aboutActionPerformed_Interaction(event);
    }

    private void aboutActionPerformed_Interaction(ActionEvent event) {
		try	{	CmAboutDlg about = new CmAboutDlg(this, claSwitchTo);
				about.setModal(true);
				about.setVisible(true); 					}	catch (Exception e) {System.out.println("SecuMgr: CmAboutDlg exception = "+e.toString()+".");}
    }

    private  void exitItem_actionPerformed(ActionEvent event) {
        exitItem_actionPerformed_Interaction(event);
    }

    private  void exitItem_actionPerformed_Interaction(ActionEvent event) {
    	try	{	exitApplication();									}	catch (Exception e) {
    																		System.out.println("SecuMgr: exitApplication() exception3 = "+e.toString()+".");
    																	}
    }

//-----------------------------------------------------------------------------------------------------------------------------------------------------------
//		Recent Files
//----

	private void openRecentItem_actionPerformed(ActionEvent eObject, int nRecItemIdx) {
		String szInitialDir;
		String szDefaultFile;
		int		nInitialLength;

		if (claVveProps == null)										{return;}
		szInitialDir = claVveProps.getSelectedRecentFile(nRecItemIdx);	if (szInitialDir == null)	{return;}

		nInitialLength = szInitialDir.length();

		szDefaultFile = claVveProps.getSelRecentFileNameOnly(nRecItemIdx);

		// The directory is the stored path minus the file name. For example, "C:\d\a.cer" (10)
		// minus "a.cer" (5) leaves "C:\d\".
		nInitialLength -= szDefaultFile.length();	if (nInitialLength < 0)		{return;}

		szInitialDir = szInitialDir.substring(0, nInitialLength);

		openFileOkPressed(szInitialDir, szDefaultFile);

		// This runs whether or not the open succeeded.
		updateRecentFileMenuList();
	}

//---------------------------------------------------------------
//		Buttons
//---------------------------------------------------------------

	public void mouseReleased(MouseEvent e) {
		if (e.getSource() == JBtnHelpTopic) {JBtnHelpTopic_mouseReleased(e);}
		// The event time is recorded for every mouse release, not only on the help button.
		claSwitchTo.m_add_event_time_now(true);
	}

	public void mouseEntered(MouseEvent e) 	{}

	public void mouseExited(MouseEvent e) 	{}

	public void mousePressed(MouseEvent e) 	{}

	public void mouseClicked(MouseEvent e) 	{}

	private void JBtnHelpTopic_mouseReleased(MouseEvent e) {
		claSwitchTo.startBrowserAndShowHelp(nHelpTopicIdx, claHelpBro);		
	}

//--
//	Reads the file header and checks the file type, then loads the whole file data
//	and processes it with the given password.
 
	protected void getNewCfgCdbData(String szOpenPath, String szOpenFileName, String szPass, String szCaseInfo, int nFileTypeExpected, 
									CmFileDesc[] claFileDescOut, int[] pnStatDataGet															) {
		String[]		szFullFileNam;
		byte[][]		byDataAll;
		int[]			nDataLen = new int[1];
		int				nRetVal;
		char[][]		cPassw;
		int				nFileType;


//	Check input and output parameter table references.
		if ((claFileDescOut == null)	||
			(pnStatDataGet  == null)		)	{if (pnStatDataGet != null)		{pnStatDataGet[0] = -1;}
												 return;																	}


		if (claFileDescOut[0] == null)	{
			pnStatDataGet[0] = -2;
			return;
		}


//	Get the full file name (with path).
		szFullFileNam = new String[1];
		nRetVal = fileio.MakeFullFname(szOpenFileName, szOpenPath, szFullFileNam);
		if (nRetVal != 0)							{ showErrorMsgDialogs(31, nRetVal, szCaseInfo);
													  pnStatDataGet[0] = -31;
													  return;																		}

//	Read header from file and get the file type from it.
		byDataAll  = new byte[1][];
		byDataAll[0] = null;
		nDataLen[0] = 0;
		// The header is read and checked alone, and its length kept, before the whole file is read
		// again below.
		nRetVal = readFileHeader(szFullFileNam[0], byDataAll, nDataLen);
		if (nRetVal != 0)							{ showErrorMsgDialogs(32, nRetVal, szCaseInfo);
													  pnStatDataGet[0] = -32;
													  return;																		}

		nFileType = hsslllib.GetFileTypeFromHdrId(byDataAll[0], 0, nDataLen[0]);

		if (nFileType < 0)							{ showErrorMsgDialogs(33, nFileType, szCaseInfo);
													  pnStatDataGet[0] = -33;
													  return;																		}

		if (nFileType == 0)							{ showErrorMsgDialogs(34, nFileType, szCaseInfo);
													  pnStatDataGet[0] = -34;
													  return;																		}
		if (nFileType != nFileTypeExpected)			{ showErrorMsgDialogs(35, nFileType, szCaseInfo);
													  pnStatDataGet[0] = -35;
													  return;																		}

//	Move it through the H5F block.
		nRetVal = hsslglib.H5F(byDataAll[0], 0, nDataLen[0],
							   nFileType,
							   1														);
		if (nRetVal != 0)							{ showErrorMsgDialogs(36, nRetVal, szCaseInfo);
													  pnStatDataGet[0] = -36;
													  return;																		}

		claFileDescOut[0].nHeaderLength = nDataLen[0];

//	Now read the whole file data.
		byDataAll[0]  = null;
		nDataLen[0] = 0;
		nRetVal = fileio.FileDataToBuffer(szFullFileNam[0],
				   						  null,
				   						  byDataAll, nDataLen											);
		if (nRetVal != 0)							{ showErrorMsgDialogs(37, nRetVal, szCaseInfo);
													  pnStatDataGet[0] = -37;
													  return;																		}

//	Setup the file description.
		claFileDescOut[0].szFullFileName = new String(szFullFileNam[0]);
		claFileDescOut[0].szPath = new String(szOpenPath);
		claFileDescOut[0].szFileName = new String(szOpenFileName);

		// The type is at least 1 here because 0 and negative types returned above, so index
		// nFileType-1 is never negative. A type past the table end gives a null ID.
		if ((nFileType-1) < hsslglib.H4a.length)	{claFileDescOut[0].szTypeID = new String(hsslglib.H4a[nFileType-1], 0, 7);}
		else										{claFileDescOut[0].szTypeID = null;									}
		claFileDescOut[0].nFileType = nFileType;
		claFileDescOut[0].nFileSpec = CmFileDesc.getFdFileSpec(claFileDescOut[0].nFileType, 0);

		if ((nFileType-1) < CmFileDesc.IDFtdEnuTab.length)	{claFileDescOut[0].szFullType = new String(CmFileDesc.IDFtdEnuTab[nFileType-1]);}
		else												{claFileDescOut[0].szFullType = null;									}
		claFileDescOut[0].nDataLength = nDataLen[0];
		claFileDescOut[0].byData = byDataAll[0];
		claFileDescOut[0].bModified = false;

//	Password conversion.
		cPassw = new char[1][];
		cPassw[0] = new char[szPass.length()];
		try		{	szPass.getChars(0, szPass.length(), cPassw[0], 0);			}catch (StringIndexOutOfBoundsException efp)
																					{cPassw[0] = null;															}
//	Converter char to byte.
		try		{	szPass = new String(cPassw[0]);
					byDataAll[0] = szPass.getBytes();
					nDataLen[0] = szPass.length();												} catch (Exception ece)
																								{byDataAll[0] = null;
																								 nDataLen[0] = 0;	   																}
//	Process the file data behind the header with the password.
		nRetVal = hsslglib.H5E(claFileDescOut[0].byData, 0, claFileDescOut[0].nHeaderLength,
							   claFileDescOut[0].byData, claFileDescOut[0].nHeaderLength,
							   claFileDescOut[0].nDataLength - claFileDescOut[0].nHeaderLength,
							   byDataAll[0], 0, nDataLen[0],
							   1																			);
		if (nRetVal != 0)							{ showErrorMsgDialogs(38, nRetVal, szCaseInfo);
													  pnStatDataGet[0] = -38;
													  return;																	}
		else										{claFileDescOut[0].pcPassword[0] = cPassw[0];}

// Now calculate the ID number of the file.
		setHashIdToCurrentFileDesc(claFileDescOut);
		pnStatDataGet[0] = 0;
	}

//---------------------------------------------------------------
//		Validate the new filenames, check if they already exist 
//		in the list and if so assign them an untitled name.
//---------------------------------------------------------------

	protected void validateNewFilenamesInCmFd(String szSavePath, String[] pszFileNames, int[] pnFileTypes, int[] pnValidStatus) {
		int 			i, j;
		int				nFStot;
		StringBuffer	SB = new StringBuffer();
		int				nSearchRet;
		String			szEndMark;
		int				nNrTyps = 0;
		String[]		szMkUn = new String[1];
		int				nStsRetVal;
		String[]		szFullFileName = new String[1];



		if (pnValidStatus == null)																			{return;}
		if ((pszFileNames == null) || (pnFileTypes == null))		{pnValidStatus[0] = -1;
																	 return;																}
		if (pszFileNames.length < pnFileTypes.length)				{pnValidStatus[0] = -2;
																	 return;																}
//	Test the file type IDs
		for (i = 0, nFStot = 0; i < pnFileTypes.length; i++) 	{nFStot |= CmFileDesc.getFdFileType(pnFileTypes[i]);							}

		if ((nFStot & 0x10) != 0)	{nNrTyps++;																 	}
		if ((nFStot & 0x20) != 0)	{nNrTyps++;															        }
		if ((nFStot & 0x40) != 0)	{nNrTyps++;																	}
				
    	// An empty type list also ends here, because it sets no group bit. So pnFileTypes[0] below
    	// always exists.
    	if (nNrTyps != 1)											{pnValidStatus[0] = -3;
																	 return;																}

		for (i = 0; i < (pnFileTypes.length - 1); i++) {for (j = i + 1; j < pnFileTypes.length; j++) {
															if (pnFileTypes[i] == pnFileTypes[j])	{pnValidStatus[0] = -3;
																									 return;																}
														   }
		       										   }

	    szTmpFiNaTF = JTextFieldFN.getText();
	    szTmpFiTyTF = JTextFieldFT.getText();

//	check that the path and filename combinations not already in list. 
		nSearchRet = 0;

		// A null path or name forces untitled names. So does a full name that equals an existing
		// description's name, ignoring case.
		if (szSavePath == null)												{nSearchRet = 1;}
		else	{
			for (i = 0; i < pszFileNames.length; i++) {if (pszFileNames[i] == null) {nSearchRet = 1; break;}}
		}
		
		if (nSearchRet == 0)	{
//	Are the file names already in list?
			for (i = 0; i < pnFileTypes.length; i++) {
														szMkUn[0] = null;
														nStsRetVal = fileio.MakeFullFname(pszFileNames[i],
																						  szSavePath,
																						  szMkUn							);
														if (nStsRetVal != 0)			{ showErrorMsgDialogs(41, nStsRetVal, pszFileNames[i]);
															 							  pnValidStatus[0] = -41;
															 							  return;							}
														szFullFileName[0] = new String(szMkUn[0]);
														// The first full name becomes the name shown in the
														// file name field.
														if (i == 0)													
															{szTmpFiNaTF = new String(szFullFileName[0]);	  	  	 	   	 
														}


														if (claFileDesc != null)	{
															for (j = 0; j < claFileDesc.length; j++) {
																if (szFullFileName[0].equalsIgnoreCase(claFileDesc[j].szFullFileName))
																	{nSearchRet = 1;
																}															  
															}
														}
													}
		}

//	Assign untitled names if needed.
		String[]	szNamsList;
		int			nEndPos = -1;
		int[]		pnEndPos = new int[1];
		int			nNamsListLen;
									
		if (claFileDesc != null) 	{nNamsListLen = claFileDesc.length;}
		else						{nNamsListLen = pnFileTypes.length;}

		szNamsList = new String[nNamsListLen];

		pnEndPos[0] = -1;

		if (nSearchRet == 1)	{
				
		    // Only descriptions without a full file name are unsaved, and their names feed the
		    // untitled numbering.
		    if (claFileDesc != null) {
				for (i = 0, j = 0; i < claFileDesc.length; i++) {
					if (claFileDesc[i].szFullFileName == null)	{
																szNamsList[j] = new String(claFileDesc[i].szFileName);
																j++;
					}
				}
				nEndPos = j;
						
		    } else {nEndPos = 0;}

			if (nEndPos > 0)	{
		    	String[]		szUntitledVerTab;
		    	int				nInxp;
				
		    	nInxp = 0;
		    	szUntitledVerTab = new String[nEndPos];	
//		  		Only one occurrences of each filename. 
		  		for (i = 0; i < nEndPos; i++) {getFilenameEnding(szNamsList[i], null, pnEndPos);
		  									   szUntitledVerTab[i] = new String(szNamsList[i].substring(0, pnEndPos[0]));		}
		  	
		  		for (i = 0; i < (szUntitledVerTab.length - 1); i++) {
		  													if (szUntitledVerTab[i] != null)	{
		  														for (j = 1; j < szUntitledVerTab.length; j++) {
		  															if ((szUntitledVerTab[j] != null) 			&&
		  																(i != j) 								&&
		  																(szUntitledVerTab[i].equalsIgnoreCase(szUntitledVerTab[j])))
																		{szUntitledVerTab[j] = null;
		  														}   
		  				   									}										}
		  		       										}
		  		
		  		for (i = 0, nSearchRet = 0; i < szUntitledVerTab.length; i++) {if (szUntitledVerTab[i] != null) {nSearchRet++;}	}
		  			
		  		int[]	nMaxVal = new int[nSearchRet];
		  		
		  		for (i = 0, j = 0; i < szUntitledVerTab.length; i++)	{
		  													try {	if (szUntitledVerTab[i] != null)	{
					  														 SB.setLength(0);
		  																	 // The number after the last "Untitled_" is parsed. A
		  																	 // stem without it, or with a non-number, counts as
		  																	 // 0.
		  																	 nInxp = szUntitledVerTab[i].lastIndexOf("Untitled_");
		  																	if (nInxp < 0)	{nMaxVal[j] = 0;}
		  																	else			{
		  																		nInxp = nInxp + "Untitled_".length();
		  																		SB.append(szUntitledVerTab[i].substring(nInxp));
		  																		nMaxVal[j] = Integer.valueOf(SB.toString());
		  																	}
		  																	j++;
		  																	if (j > nMaxVal.length)		{i = szUntitledVerTab.length;}
		  																}}	catch (Throwable t)			{nMaxVal[j] = 0;
		  																							 j++;
		  																							 if (j > nMaxVal.length) {i = szUntitledVerTab.length;}
		  																							}
		  										}
		  		
				// The next untitled number is the highest found plus one. For example, Untitled_3
				// and Untitled_5 give Untitled_6.
				for (i = 0, j = 0; i < nMaxVal.length; i++) {j = Math.max(nMaxVal[i], j);}
				j++;
				szEndMark = new String("Untitled_"+j);
			} else 	{
						szEndMark = new String("Untitled_1");
					}
			for (j = 0; j < pnFileTypes.length; j++) {
						SB.setLength(0); SB.append(szEndMark);
						
						nStsRetVal = CmFileDesc.getFdFileType(pnFileTypes[j]);

						// File type bit 1 selects ending 0 and bit 2 selects ending 1; anything
						// else gets ending 2.
						if ((nStsRetVal & 1) != 0)
							 		 																	{SB.append(CmFileDesc.szCertFileEndings[0]); }
						else {if ((nStsRetVal & 2) != 0)								
								  {SB.append(CmFileDesc.szCertFileEndings[1]); }
							  else	
							  	  {SB.append(CmFileDesc.szCertFileEndings[2]); 
							  }
							 }
						pszFileNames[j] = new String(SB);
			}			
			pnValidStatus[0] = 0;
			szTmpFiNaTF = new String(pszFileNames[0]);
		}	else 	{pnValidStatus[0] = 1;
					}

		JTextFieldFN.setText(szTmpFiNaTF);
		
		// The type field shows the first type's description, or a blank when the type lies past
		// the table.
		if ((pnFileTypes[0]-1) < CmFileDesc.IDFtdEnuTab.length)
					{szTmpFiTyTF = new String(CmFileDesc.IDFtdEnuTab[pnFileTypes[0]-1]);
					 JTextFieldFT.setText(szTmpFiTyTF);
		} else 		{JTextFieldFT.setText(" "); 
					}	
	}

//---------------------------------------------------------------
//		Open File 
//----

	private void openFileOkPressed(String szInitialDir, String szDefaultFile) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// The file goes into the recent list only when the open returns an index of 0 or more.
		if (processAndControlFileOpen(szInitialDir, szDefaultFile, 119, null) >= 0)
												{addNameToRecentList(szInitialDir, szDefaultFile);
		}

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	protected int openFileFromImport(String szOpenPath, String szOpenFileName, int nDecryptMode, int[] pnFileIdxField) {
		int nSaved$nCrntFileDescIdx;
		int nRet;

		// The current index is saved and restored so an import does not change the selection. The
		// new index is returned only through pnFileIdxField.
		nSaved$nCrntFileDescIdx = nCrntFileDescIdx;
		nRet = processAndControlFileOpen(szOpenPath, szOpenFileName, nDecryptMode, pnFileIdxField);
		if (nRet >= 0)	{if (pnFileIdxField != null) {pnFileIdxField[0] = nCrntFileDescIdx;}}
		nCrntFileDescIdx = nSaved$nCrntFileDescIdx;
		return nRet;
	}

	private int processAndControlFileOpen(String szOpenPath, String szOpenFileName, int nDecryptMode, int[] pnFileIdxField) {
        int[]			nStsRetVal = new int[1];
        int				nHashIdTarget;
        int[]			pnHashIdTarget = new int[1];
        int				nRet;
        int				nFileIdxCrnt;
        int				nFileTypeField;
        CmFileDesc[]	claFileDescLcl = new CmFileDesc[3];
        String[]		szCrntOpenPathPart = new String[1];
        int[]			nLen = new int[1];
        int[]			nFileIdxField = new int[2];

		nStsRetVal[0] = -1;
		nFileIdxField[0] = -1;
		nFileIdxField[1] = -1;
		claFileDescLcl[0] = null;
		claFileDescLcl[1] = null;
		claFileDescLcl[2] = null;


		pnHashIdTarget[0] = 0;
		szCrntOpenPathPart[0] = null;
		nLen[0] = -1;
		nFileTypeField = 0;


//		Open the file and read its data into a new file description.
		if (pnFileIdxField !=  null)	{if ((pnFileIdxField[0] >= 0) && (pnFileIdxField[0] < claFileDesc.length)) {claFileDescLcl[1] = claFileDesc[pnFileIdxField[0]];}}
		try {	nRet = checkFileOpenAndGetData(szOpenPath, szOpenFileName, nDecryptMode, claFileDescLcl[1], nStsRetVal, nFileIdxField, claFileDescLcl);	} catch (CmExcp ece) {
																																							nRet = handleCheckFOandGD(ece.nErrVal);																					}
																																																							
		if (nRet < 0)										{return nRet;}
		// The target hash ID comes from the first opened description, before any pair swap or ID
		// bump.
		pnHashIdTarget[0] = claFileDescLcl[0].nHashID;

		// Slot 1 only carried the existing description into the first open. It is cleared so it is
		// not added as a pair partner.
		claFileDescLcl[1] = null;
		nRet = 0;

		nFileTypeField = claFileDescLcl[0].nFileSpec;
		// The pair flags take the 0x30 bits of the spec plus 1 (spec bit 2) or plus 2 (spec bit 1
		// without 0x100, or with 0x200). They stay 0 when no 0x30 bit is set, and then no pair
		// file is looked for.
		if ((nFileTypeField & 2) != 0)														{
																								nRet = nFileTypeField & 0x30;
																								if (nRet != 0)	{nRet |= 1;}
		} else
		if ((nFileTypeField & 1) != 0 &&
			((nFileTypeField & 0x100) == 0 || (nFileTypeField & 0x200) != 0))					{
																								nRet = nFileTypeField & 0x30;
																								if (nRet != 0)	{nRet |= 2;}
		}


		if (nRet != 0)	{
//			The file may have a pair file with the same name and the other ending.
//			If that file exists it is opened too and both descriptions are correlated.
				if (getFilenameEnding(szOpenFileName, szCrntOpenPathPart, nLen) != 4)	{
										String[]  szFullFileNameLcl = new String[1];
										int[]	  fieldVal		    = new int[1];
										szFullFileNameLcl[0] = null; fieldVal[0] = -1;
										nRet = fileio.MakeFullFname(szOpenFileName, szOpenPath, szFullFileNameLcl);
										if (nRet == 0)		{
											try {	if (claSwitchTo.getUserDialogMessageObj(132, szFullFileNameLcl, ppobjMsg, ppszButtons, pnSelIcon))
													{dlgShowMsg = new MsgShowDlg(this, claSwitchTo, "Security Manager - Open", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], fieldVal);
													 dlgShowMsg.setModal(true);
													 dlgShowMsg.setVisible(true);
											}									}	catch (Exception e) {return -2;}
											if (fieldVal[0] != 1)			{return -1;}
				}	} else 	{
									String szFileStem;
									try 	{ szFileStem = szOpenFileName.substring(0, nLen[0]);	} catch (StringIndexOutOfBoundsException ese) {	return -3;	}
									StringBuffer SB = new StringBuffer(szFileStem);

									// Flag 1 picks the first certificate ending for the partner
									// and any other flag the second, so a file's pair carries the
									// opposite ending.
									if ((nRet & 1) != 0)									{SB.append(CmFileDesc.szCertFileEndings[0]); }
									else													{SB.append(CmFileDesc.szCertFileEndings[1]); }
									String szPairFileName = new String(SB);

//		Try to open the other file of the pair.
									if (doesFileExist(szOpenPath, szPairFileName))	{
																// The first description and its index move to slot 2
																// and index 1, so the pair file's open can fill slot
																// 0 and index 0.
																claFileDescLcl[2] = claFileDescLcl[0];
																claFileDescLcl[0] = null;
																nFileIdxField[1] = nFileIdxField[0];
																nFileIdxField[0] = -1;
																// The pair file is opened with the pair flags as its
																// mode, with the first description passed as the
																// related one.
																try {	 nStsRetVal[0] = checkFileOpenAndGetData(szOpenPath, szPairFileName, nRet, claFileDescLcl[2], nStsRetVal, nFileIdxField, claFileDescLcl);	} catch (CmExcp ece) {
																																							nStsRetVal[0] = handleCheckFOandGD(ece.nErrVal);																						}
									
																if (nStsRetVal[0] < 0)		{return nStsRetVal[0];}

																// After this swap, slot 0 holds the pair file when
																// its spec has bit 1 set, otherwise the first file.
																// Slot 1 holds the other half, and the correlation
																// below relies on that order.
																if ((claFileDescLcl[0].nFileSpec & 1) != 0){claFileDescLcl[1] = claFileDescLcl[2];
																}
																else	{claFileDescLcl[1] = claFileDescLcl[0];
																		 claFileDescLcl[0] = claFileDescLcl[2];
																}
										 
																claFileDescLcl[2] = null;
															
																// Both halves of a pair may get the same hash ID, so
																// the second one moves to the next ID no description
																// uses. For example, if both are 17 and 18 is taken,
																// it becomes 19.
																if (claFileDescLcl[0].nHashID == claFileDescLcl[1].nHashID)	{nHashIdTarget = claFileDescLcl[1].nHashID;
																															 nHashIdTarget++;
																															 while (existsHashIdInFD(nHashIdTarget))
																															 			   {nHashIdTarget++;
																															  }
																								  							 claFileDescLcl[1].nHashID = nHashIdTarget;
																}
//					Set up the correlation between the two related file descriptions
																claFileDescLcl[0].pnCorrList = new int[1]; claFileDescLcl[0].pnCorrList[0] = claFileDescLcl[1].nHashID;
																claFileDescLcl[1].pnCorrList = new int[1]; claFileDescLcl[1].pnCorrList[0] = claFileDescLcl[0].nHashID;
//					Set up the correlation in file specification between the two related file descriptions
																claFileDescLcl[1].nFileSpec |= (claFileDescLcl[0].nFileSpec & 0x300);
							}
			}
		}


		// This merges the two candidate indexes: -1 if neither is set, the smaller if both are,
		// else the one that is set.
		if (nFileIdxField[0] < 0 && nFileIdxField[1] < 0)	{nFileIdxField[0] = -1;				}
		else 
			if (nFileIdxField[0] >= 0 && nFileIdxField[1] >= 0) {nFileIdxField[0] = Math.min(nFileIdxField[0], nFileIdxField[1]);}
			else if (nFileIdxField[0] < 0 && nFileIdxField[1] >= 0) {nFileIdxField[0] = nFileIdxField[1];						 }


//		Now we add the new file description to the file descriptions vector.
		nFileIdxCrnt = addNewFdToFileDesc(claFileDescLcl[0], claFileDescLcl[1], nFileIdxField[0], pnHashIdTarget, true);
		// If adding the pair fails with -2, the opened name is the second description's own name,
		// and slot 0 has 0x10 with only 0x100 of 0x300 set, then the second description is added
		// alone. Any other failure shows error 61.
		if (nFileIdxCrnt < 0) {if (nFileIdxCrnt == -2 							&&
								   claFileDescLcl[1] != null 					&&
								   szOpenFileName.compareTo(claFileDescLcl[1].szFileName) == 0	&&
							       (claFileDescLcl[0].nFileSpec & 0x10) != 0 &&
								   (claFileDescLcl[0].nFileSpec & 0x300) == 256)				
								  {claFileDescLcl[0] = claFileDescLcl[1];
								   claFileDescLcl[1] = null;
								   nFileIdxCrnt = addNewFdToFileDesc(claFileDescLcl[0], claFileDescLcl[1], nFileIdxField[0], pnHashIdTarget, true);
								   if (nFileIdxCrnt < 0)	{handleCheckFOandGD(2);							  }
								  }				
					else 	{showErrorMsgDialogs(61, -12, claFileDescLcl[0].szFullFileName);
	    					 handleCheckFOandGD(2);
					}
		}
	 	return nFileIdxCrnt;
	}

	// --------------------- check file open and return file descriptions --------------------------

	// -<>--------------------------------------------------------------------------
	// Entry  :  open directory and file name, the accepted file type marks, an optional
	//			 file description whose password is tried first, the open state, and
	//			 the result fields for tree index and new file description
	// Results:	  0 = file read into a new file description (descNew[0])
	//			 -108 = file type not accepted by the caller
	// openState: in  1 -> reopen an already open file without asking
	//			  out 2 -> user declined to reopen, 1 -> file was already open, -1 -> file was not open
	// any Error raises an Exception !
	// -<>--------------------------------------------------------------------------
	private int checkFileOpenAndGetData( String szOpenDir, String szOpenFname, int nAllFDFileSpec, CmFileDesc descReferred, int openState[], int nNewTreeIdx[], CmFileDesc descNew[] ) throws CmExcp
	{
		int		  hdrDataVal[] = new int[3];	// [0]=Type, [1]=Spec, [2]=Version
		int		  nTreeIdx = -1;				// tree position of an already open file
		int		  nDupFDIdx = -1;				// index of the already open file
		int		  mBind = 0;
		int		  dlgChoice[] = new int[1];
		int		  nErc;

		if( (descNew == null) || (nNewTreeIdx == null) )
			showCmExcpMsgDialogs( 9, -44, szOpenFname );

		// -------------------- get the full filename path --------------------
		String	szFullPathFN[] = new String[1];
		szFullPathFN[0] = null;
		nErc = fileio.MakeFullFname( szOpenFname, szOpenDir, szFullPathFN );
		if( nErc != 0 )
			showCmExcpMsgDialogs( 1, nErc, szOpenFname );

		// -------------------------- read the file header from disc ---------------------------------
		String	szFullFileName = new String( szFullPathFN[0] );
		byte	  DataBuf[][] = new byte[1][];
		DataBuf[0] = null;
		int		  DataLen[] = new int[1];
		DataLen[0] = 0;
		nErc = readFileHeader( szFullFileName, DataBuf, DataLen );
		if( nErc != 0 )
			showCmExcpMsgDialogs( 2, nErc, szFullFileName );

		// --------------------- check the header signature and get the file type ------------------------
		nErc = hsslglib.H5M( DataBuf[0], 0, DataLen[0], 0, hdrDataVal );
		if( nErc < 0 )
		{
			if( nErc==(-1) || nErc==(-2) )
				showCmExcpMsgDialogs( 3, hdrDataVal[0], szFullFileName );
			else
				showCmExcpMsgDialogs( 4, hdrDataVal[0], szFullFileName );
		}

		// ---------------------------- get file version ---------------------------------------------
		hdrDataVal[2] = hdrDataVal[0];
		nErc = hsslglib.H5M( DataBuf[0], 0, DataLen[0], 5, hdrDataVal );
		if( nErc < 0 )
		{
			if( nErc==(-1) || nErc==(-2) )
				showCmExcpMsgDialogs( 3, hdrDataVal[0], szFullFileName );
			else
				showCmExcpMsgDialogs( 4, hdrDataVal[0], szFullFileName );
		}

		// --------------------- get the file type, fail the open if < 0 -------------
		hdrDataVal[1] = hdrDataVal[0];
		nErc = hsslglib.H5M( DataBuf[0], 0, DataLen[0], 1, hdrDataVal );
		if( nErc < 0 )
			showCmExcpMsgDialogs( 5, hdrDataVal[0], szFullFileName );
		// return if the file has one of the type marks 0x01, 0x02, 0x04, 0x10, 0x20, 0x40
		// that the caller did not ask for
		int nFileTypeMarks = CmFileDesc.getFdFileType( hdrDataVal[0] );
		// Mask 0x77 leaves out 0x08 and 0x80, so a password file is never rejected here and is
		// handled in the password loop instead. For example, marks 0x02 with nAllFDFileSpec 0x01
		// give 0x02 & ~0x01 & 0x77 = 0x02, so the call returns -108.
		if( (nFileTypeMarks & ~nAllFDFileSpec & 0x77) != 0 )
			return( -108 );

		nErc = hsslglib.H5F( DataBuf[0], 0, DataLen[0], hdrDataVal[0], 1 );
		if( nErc != 0 )
			showCmExcpMsgDialogs( 6, nErc, szFullFileName );

		// ---------------------------- check the file is open ---------------------------------------
		nErc = getFDIdxFromFileNamePath( szFullFileName );
		if( nErc >= 0 )							// the file is already open
		{
			if( (openState != null) && (openState[0] == 1) )
			{
				// forced reopen, the old entry is replaced without asking
				if( claFileDesc[nErc].nodesCMFD != null )
					nTreeIdx = nodesCMJT[0].getIndex( claFileDesc[nErc].nodesCMFD[0] );
				nDupFDIdx = nErc;
				// Setting nErc to -1 skips the reopen question below, while nDupFDIdx still marks
				// the old entry for removal.
				nErc      = -1;
			}
			if( nErc >= 0 )
			{
				// --------------------------- ask whether to reopen the file -----------------------
				szTmpFiNaTF = JTextFieldFN.getText();
				szTmpFiTyTF = JTextFieldFT.getText();
				JTextFieldFN.setText( szFullFileName );					// change the FN in dia. temporary
				if( claFileDesc[nErc].szFullType != null )
					JTextFieldFT.setText( claFileDesc[nErc].szFullType );

				ppobjMsg = new Object[1][];
				ppszButtons = new String[1][];
				pnSelIcon = new int[1];
				pnSelIcon[0] = 0;

				// message argument, also used for the wrong password message below
				szFullPathFN = new String[1];
				// If the file was not already open, szFullPathFN still holds the full path from
				// MakeFullFname. Message 131 then gets the full path instead of the name as
				// passed.
				szFullPathFN[0] = new String( szOpenFname );

				dlgChoice[0] = -1;
				try {
					if( claSwitchTo.getUserDialogMessageObj( 130, szFullPathFN, ppobjMsg, ppszButtons, pnSelIcon ) != false )
						{
							dlgShowMsg = new MsgShowDlg( this, claSwitchTo, "Security Manager - Open", 
																ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], dlgChoice );
							dlgShowMsg.setModal( true );
							dlgShowMsg.setVisible( true );
						}
					} catch (Exception e) { 
						   System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
					}

				// Any value other than 1 counts as "No", including -1 left when the dialog could
				// not be built or threw.
				if( dlgChoice[0] != 1 )					// != "Yes"
				{
					if( openState != null )
						openState[0] = 2;						// return for -> not open at all to caller
					JTextFieldFN.setText( szTmpFiNaTF );// and restore the filename in the dialog
					JTextFieldFT.setText( szTmpFiTyTF );
					throw new CmExcp( 2 );				// throw a not open at all exception to stop open
				}
				if( openState != null )
					openState[0] = 1;						// redefinition
				if( claFileDesc[nErc].nodesCMFD != null )
					nTreeIdx = nodesCMJT[0].getIndex( claFileDesc[nErc].nodesCMFD[0] );
				nDupFDIdx = nErc;
			}
		}
		else										// File not open
		{
		   if( openState != null )
			   openState[0] = -1;
		}

		// --------------------------- produce a new FileDesc object ------------------------------
		CmFileDesc fDescTmp = new CmFileDesc( szFullFileName, szOpenDir, szOpenFname );

		// The header length read earlier (at most 80 bytes) becomes the split point of the full
		// file data. For a 200-byte file with an 80-byte header, H5E gets the header at 0..79 and
		// the body at offset 80 with length 120.
		fDescTmp.nHeaderLength = DataLen[0];
        DataBuf[0] = null;
        DataLen[0] = 0;
        nErc = fileio.FileDataToBuffer( szFullFileName, null, DataBuf, DataLen );
        if( nErc != 0 )
			showCmExcpMsgDialogs( 7, nErc, szFullFileName );

		// Type n maps to table entry n-1, and only the first 7 chars form the ID. A type past the
		// table end gets no ID.
		if( (hdrDataVal[0]-1 < hsslglib.H4a.length) && (hsslglib.H4a[hdrDataVal[0]-1] != null) )
			fDescTmp.szTypeID = new String( hsslglib.H4a[hdrDataVal[0]-1], 0, 7 );
		else
			fDescTmp.szTypeID = null;

		fDescTmp.nFileType = hdrDataVal[0];
		fDescTmp.wFileVers = (short)hdrDataVal[2];
		fDescTmp.nFileSpec = CmFileDesc.getFdFileSpec(hdrDataVal[0],hdrDataVal[1]);
		if( (hdrDataVal[0]-1 < CmFileDesc.IDFtdEnuTab.length) && (CmFileDesc.IDFtdEnuTab[hdrDataVal[0]-1] != null) )
		{
		    fDescTmp.szFullType = new String( CmFileDesc.IDFtdEnuTab[hdrDataVal[0]-1] );
		    // The extra store text is added only when the spec has all three bits 0x10, 0x01 and
		    // 0x100.
		    if( ((fDescTmp.nFileSpec & 0x10)!=0) && ((fDescTmp.nFileSpec & 0x01)!=0)
		    		   && ((fDescTmp.nFileSpec & 0x100)!=0) )
		    	fDescTmp.szFullType = fDescTmp.szFullType + new String( CmFileDesc.ExtStoreAddTypeDesc );
        }
		else
			fDescTmp.szFullType = null;

		fDescTmp.nDataLength = DataLen[0];
		fDescTmp.byData = DataBuf[0];				// store the read file data
		fDescTmp.bModified = false;

		// ---------------------------- Fill the JText of the current diadesc -----------------------
		JTextFieldFN.setText( szFullFileName );
		if( fDescTmp.szFullType != null )
			JTextFieldFT.setText( fDescTmp.szFullType );

		// --------------------------------------------------------------------------------------
		// first try the password of the referred file description, if there is one
		// --------------------------------------------------------------------------------------
		char PWDchars[][] = new char[1][];
		PWDchars[0] = null;
		if( descReferred != null )
		{
			if( descReferred.pcPassword != null )
			{
				int nPwdLen = descReferred.pcPassword[0].length;
				if( nPwdLen > 0 )
				{
					DataBuf[0] = null;

					String	 strTempPWD = new String( descReferred.pcPassword[0] );
					Object	 ExScArg = null;
					try
					{
						DataBuf[0] = strTempPWD.getBytes();
						DataLen[0] = DataBuf[0].length;
					}
					catch( Exception e ) { DataBuf[0] = null; DataLen[0] = 0; }

					nErc = hsslglib.H5E( fDescTmp.byData,  0, fDescTmp.nHeaderLength,
										 fDescTmp.byData,  fDescTmp.nHeaderLength, fDescTmp.nDataLength - fDescTmp.nHeaderLength,
										 DataBuf[0],  0, DataLen[0], 1 );
					// -3 (wrong password) is not an error here. The user is then asked for the
					// password below.
					if( (nErc != 0) && (nErc != -3) )
						showCmExcpMsgDialogs( 8, nErc, szFullFileName );
					if( nErc == 0 )
					{
						// copy the PWD to the new file description
						PWDchars[0] = new char[nPwdLen];
						while( nPwdLen > 0 )
						{
							nPwdLen--;
							PWDchars[0][nPwdLen] = descReferred.pcPassword[0][nPwdLen];
						}
						fDescTmp.pcPassword[0] = PWDchars[0];
					}
				}
			}
		}
		if( PWDchars[0] == null )
		{
			do
			{
				// ---------------------------------------------------------------------------------------
				// ask the user for the password until it is correct or cancel is pressed
				// ---------------------------------------------------------------------------------------
				if( showPwdDialogBox( 1, PWDchars ) == false )
					throw new CmExcp( 3 );	// cancel pressed

				// --------------------------- build the pwd string -----------------------------------------
				DataBuf[0] = null;
				if( PWDchars[0] == null )
					  DataLen[0] = 0;
				else
				{
					String	 strTempPWD = new String( PWDchars[0] );
					try
					{
						DataBuf[0] = strTempPWD.getBytes();
						DataLen[0] = DataBuf[0].length;
					}
					catch( Exception e ) { DataBuf[0] = null; DataLen[0] = 0; }
					Object	 ExScArg = null;
				}

				// ------------------ password files are only compared, never opened ------------------
				if( (CmFileDesc.getFdFileType( hdrDataVal[0] ) & 0x08) != 0 )
                {
                	proofPwdForPwdfile( fDescTmp, hdrDataVal[0], DataBuf, DataLen );
                	throw new CmExcp( 3 );
                }

				nErc = hsslglib.H5E( fDescTmp.byData,  0, fDescTmp.nHeaderLength,
									 fDescTmp.byData,  fDescTmp.nHeaderLength, fDescTmp.nDataLength - fDescTmp.nHeaderLength,
									 DataBuf[0],  0, DataLen[0], 1 );

				// -------------------------------- proof returned result ---------------------
				if( (nErc == -3) || ((nErc == -2) && (DataLen[0] == 0)) )
				{											// wrong password, ask whether to try again
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;
					dlgChoice[0] = -1;

					try
					{ 
						if( claSwitchTo.getUserDialogMessageObj( 131,
															 szFullPathFN, ppobjMsg, ppszButtons, pnSelIcon ) != false )
						{
							dlgShowMsg = new MsgShowDlg( this, claSwitchTo, "Security Manager - Open", 
															ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], dlgChoice );
							dlgShowMsg.setModal( true );
							dlgShowMsg.setVisible( true );
						}
					} catch (Exception e) { 
						System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
					}

					if( dlgChoice[0] != 1 )
						throw new CmExcp( 3 );
					// -23 only keeps the loop running for the next try.
					nErc = -23;				// go on with the next try = "Yes"
				}
				else if( nErc == 0 )
					fDescTmp.pcPassword[0] = PWDchars[0];
				else
					showCmExcpMsgDialogs( 8, nErc, szFullFileName );
			} while( nErc != 0 );
		}

		// The old entry is removed only after the password was accepted, so a cancel or wrong
		// password leaves the already open file as it was.
		if( nDupFDIdx >= 0 )				// remove the old entry of the reopened file
		    removeIndexFromFileDesc( nDupFDIdx );
		
		// ---------------------- we read the expire date from the file as info ----------------------
		fDescTmp.pnPwdExpTime[0] = 0;
		nErc =  hsslllib.GetExpireTime( fDescTmp.byData, 0, fDescTmp.nHeaderLength, fDescTmp.pnPwdExpTime );
		if( nErc < 0 )
			showCmExcpMsgDialogs( 10, nErc, szFullFileName );

		CmFileDesc[] nDescs = new CmFileDesc[1];
		nDescs[0] = fDescTmp;
		// The hash id is set before the cdb version check, which gets the same one-element array.
		setHashIdToCurrentFileDesc( nDescs );

        // cdb files of an older version are checked, the user may cancel the open
        if( ((fDescTmp.nFileSpec & 0x02) != 0) &&
        	(fDescTmp.wFileVers != 0) && (fDescTmp.wFileVers < 0x0102) )
        {
        	dlgChoice[0] = -1;
        	nErc = checkCdbOldVersion( nDescs, dlgChoice );
        	if( nErc < 0 )
        		showCmExcpMsgDialogs( 11, nErc, szFullFileName );
        	if( dlgChoice[0] <= 0 )
        		throw new CmExcp( 3 );
        }

		// This stays -1 when the file was not open or its old entry had no tree node.
		nNewTreeIdx[0] = nTreeIdx;

		descNew[0] = fDescTmp;
		return( 0 );
	}

	// <>-----------------------------------------------------------------------------------
	// Entry  :  the new file description and an optional peer file description,
	//			 an index limiting the tree rebuild, an optional hash id of the file
	//			 to select afterwards, and the force flag for the tree rendering
	// Return :	 index of the current file description
	//			 == -1   no file description given
	//			 == -2   no sort position for the new file description
	// <>-----------------------------------------------------------------------------------
	protected int addNewFdToFileDesc( CmFileDesc fdout, CmFileDesc peerFD, int nFDIdx, int nFDInsIdx[], boolean bForceSet )
	{	
		TreeExpCtrl[][] expCtrlBuffer = new TreeExpCtrl[1][];
		expCtrlBuffer[0] = null;
		CmFileDesc	newClaFileDesc[];
		int			nInsIdx, nMinIdx, nSortPos, nTmpIdx;
		int			nSpV[] = new int[2];

		if( fdout == null )
		{
		   return( -1 );
		}
		// The expansion state is taken before the list changes and restored after the rebuild.
		GetTreeExpansionState( expCtrlBuffer );
		CmFileDesc	oldClaFileDesc[] = null;		// restored if the tree cannot be rendered

		// -- check the file spec of the pair
		nSpV[1] = nSpV[0] = 0;
		nSpV[0] = fdout.nFileSpec;

		if( peerFD != null )
		{
		   nSpV[1] = peerFD.nFileSpec;

	   	   // A pair is accepted only if both specs share a 0x30 bit and their combined low bits
	   	   // are exactly 0x03. For example, 0x11 and 0x12 pass. A bad peer is dropped after a
	   	   // message and the new file is added alone.
	   	   if( (nSpV[0] & nSpV[1] & 0x30) == 0 )
		   {
		   		showErrorMsgDialogs( 60, -10, peerFD.szFullFileName );
				peerFD = null;							// ignore the para
				nSpV[1] = 0;
		   }
		   if( ((nSpV[0] | nSpV[1]) & 0x07) != 0x03 )
		   {
		   		if( peerFD != null )
		   			showErrorMsgDialogs( 60, -11, peerFD.szFullFileName );
				else
					showErrorMsgDialogs( 60, -11, null );
				peerFD = null;							// ignore the para
				nSpV[1] = 0;
		   }
		}

		if( claFileDesc != null )
		{
			// A missing sort position returns before the list is touched.
			nSortPos = CmFileDesc.getFDSortPosition( fdout, peerFD );
			if( nSortPos <= 0 )
				return( -2 );

			// -- find the insert position; corresponding pairs are skipped as a whole
			nInsIdx = 0;
			int nPeerIdx = -1;
			int itcl = 0;
			// nSpV[1] codes: -1 broken link, 0 no pair, 1 valid pair, 2 insert position found. A
			// pair counts only when its partner comes later in the list, and the scan then jumps
			// past the partner so the new entry never splits a pair.
			while( itcl < claFileDesc.length )
			{
			   nSpV[0] = -1;
			   nSpV[1] = 0;

			   if( claFileDesc[itcl].pnCorrList != null )
			   {
				   if( claFileDesc[itcl].pnCorrList.length != 1 )
				   {
				   		nSpV[1] = -1;
				   		showErrorMsgDialogs( 62, -13, claFileDesc[itcl].szFullFileName );
				   }
				   else if( getIdxAndFileDescFromHID( claFileDesc[itcl].pnCorrList[0], null, nSpV ) < 0 )
				   {
				   		nSpV[1] = -1;
				   		showErrorMsgDialogs( 62, -14, claFileDesc[itcl].szFullFileName );
				   	    // A link that does not resolve is cleared, so it is not reported again.
				   	    claFileDesc[itcl].pnCorrList = null;
				   }
				   else if( (nSpV[0] < claFileDesc.length) && (nSpV[0] > itcl) )
				   {
						nTmpIdx = CmFileDesc.getFDSortPosition( claFileDesc[itcl], claFileDesc[nSpV[0]] );
						if( nTmpIdx > 0 )
						{
							nSpV[1] = 1;			// valid pair
							if( nTmpIdx > nSortPos )
							{
							   nSpV[1] = 2;			// insert in front of this pair
							   nInsIdx = itcl;
							   break;
							}
						}
				   }
			   }
			   if( nSpV[1] != 1 )
			   {
					nTmpIdx = CmFileDesc.getFDSortPosition( claFileDesc[itcl], null );
					if( (nTmpIdx > 0) && (nTmpIdx > nSortPos) )
					{
					   nSpV[1] = 2;
					   nInsIdx = itcl;
					   break;
					}
			   }
			   if( (nSpV[1] == 1) && (nSpV[0] > itcl) )
				   itcl = nSpV[0] + 1;
			   else
				   itcl++;
			}
			if( nSpV[1] != 2 )			// no position found, append at the end
				nInsIdx = claFileDesc.length;
			if( peerFD != null )
				nPeerIdx = nInsIdx + 1;
			int nAddCount = 1;
			if( nPeerIdx >= 0 )
				nAddCount++;

			// ---------------------- insert new element at the right place   ----------------
			newClaFileDesc = new CmFileDesc[claFileDesc.length + nAddCount];
			int jtl = 0, jtf = 0;
			for( ; jtl < nInsIdx; jtl++ )
			{
			   newClaFileDesc[jtf] = claFileDesc[jtl];
			   jtf++;
			}

			newClaFileDesc[jtf] = fdout;
			jtf++;
			// nPeerIdx is nInsIdx + 1 and so at least 1 whenever a peer is kept.
			if( nPeerIdx > 0 )
			{
			   newClaFileDesc[jtf] = peerFD;
			   jtf++;
			}

			for( ; jtl < claFileDesc.length; jtl++ )
			{
			   newClaFileDesc[jtf] = claFileDesc[jtl];
			   jtf++;
			}
			oldClaFileDesc = claFileDesc;
			claFileDesc = newClaFileDesc;     // put in place make claFileDesc the new extended storage
			// nMinIdx is the lowest list index whose tree part must be rebuilt.
			if( nFDIdx >= 0 )
				nMinIdx = Math.min( nFDIdx, nInsIdx );
			else
				nMinIdx = nInsIdx;
		}
		else
		{
			// For the first file oldClaFileDesc stays null, so a failed render leaves the list
			// empty again.
			if( peerFD == null )
			{
				claFileDesc = new CmFileDesc[1];
				claFileDesc[0] = fdout;
			}
			else
			{
				claFileDesc = new CmFileDesc[2];
				claFileDesc[0] = fdout;
				claFileDesc[1] = peerFD;
			}
			nInsIdx = 0;
			nMinIdx = 0;
		}
		// nFDInsIdx holds a hash id of the entry to select. An unknown id selects the new entry.
		if( nFDInsIdx == null )
			nCrntFileDescIdx = nInsIdx;
		else
		{
			nSpV[0] = -1;
	   		if( getIdxAndFileDescFromHID( nFDInsIdx[0], null, nSpV ) < 0 )
			   nCrntFileDescIdx = nInsIdx;
			else
			   nCrntFileDescIdx = nSpV[0];
		}

		// ------- rebuild the tree and show it to the view.
		int nStartIdx = nInsIdx;
		if( nMinIdx == 0 )
			nStartIdx = 0;
		if( renderFileDescJTree( nCrntFileDescIdx, nStartIdx, nMinIdx, bForceSet ) != true )
			claFileDesc = oldClaFileDesc;	// restore the former list
		RestoreTreeExpansion( expCtrlBuffer[0] );
		setJTreeScrollPos( nCrntFileDescIdx );
		m_check_cert_len( fdout );
		m_check_cert_len( peerFD );
		return( nCrntFileDescIdx );
	}

	// <>------------------------------------------------------------------------------------
	// Entry  :  a FullFileNamePath, the result buffer and its length
	// Returns:	 0 = up to 80 bytes of the file start read into the buffer
	//			 < 0 = error, the buffer is not set
	// <>------------------------------------------------------------------------------------
	private int readFileHeader( String szFullFileName, byte[][] byBuffer, int[] nBufferLen )
	{
		int Erc = 0;
		FileInputStream	 inputFStream;
		BufferedInputStream inputBStream;
		int  vDataLen;
		int  vaBufferLen;
		int  nResult;
		File   inputFile;
		byte[] vaReadBuffer;

		if( (byBuffer == null) || (nBufferLen == null) )  			// only valid call
			return( -11 );

		byBuffer[0] = null;
		nBufferLen[0] = 0;
		if( szFullFileName == null )
			return( -12 );
		try 
		{
			// open the file for buffer reading, all mode is binary
			inputFile = new File( szFullFileName );
			inputFStream  = new FileInputStream( inputFile );
		} catch ( FileNotFoundException e ) {
				return( -13 );
		} catch ( SecurityException e ) {
				return( -14 );
		}
		try
		{
			inputBStream = new BufferedInputStream( inputFStream, 1024 );
			vDataLen = 0;
			int DataPos = 0;
			vaBufferLen = 84;
			vaReadBuffer = null;
		} catch ( Throwable e ) {
				return( -15 );
		}

		try
		{
			vaReadBuffer = new byte[vaBufferLen];
			if( vaReadBuffer == null )
				return( -16 );
			do  // read as long as data is available, up to 80 bytes
			{
				// Only bytes reported by available() are read. The loop stops when none are
				// reported, so fewer than 80 bytes may come back, and vDataLen tells how many.
				nResult = Math.min( 80 - vDataLen, inputBStream.available());
				if( nResult > 0 )
				{
					int nRead = inputBStream.read( vaReadBuffer, vDataLen, nResult );
					// A read of -1 at end of stream is counted as 0 bytes.
					if( nRead < 0 )
						nRead = 0;
					vDataLen += nRead;
				}
				else
					nResult = 0;
			} while( (nResult > 0) && (vDataLen < 80) );
		} catch ( Throwable e ) {
				Erc = -17;
		}

		// Both streams are closed even after a read error. A close error replaces the earlier
		// code, and the buffer is returned only if no error occurred.
		try
		{
			inputBStream.close();
		} catch ( IOException e ) {
				Erc = -18;
		}
		try
		{
			inputFStream.close();
		} catch ( IOException e ) {
				Erc = -19;
		}

		if( Erc == 0 )	 // return the read header to the caller
		{
			byBuffer[0] = vaReadBuffer;
			nBufferLen[0] = vDataLen;
		}
		return( Erc );
	}

	// <>--------------------------------------------------------------------------------------
	// Entry  :  the dialog type (3 shows the file name of JTextFieldFN and is then
	//			 handled as type 1) and the buffer for the entered password
	// Returns:	 true if a password was entered
	// <>--------------------------------------------------------------------------------------
	protected boolean showPwdDialogBox( int nDialogType, char cPwdBuffer[][] )
	{
		Cursor		   	   ctCrntCursor;				// we have to fill temp the current cursor obj
		String			   szFullFileName = null;
		FocPaDlg		   dlgFoc;

		if( cPwdBuffer == null )
			return( false );
		cPwdBuffer[0] = null;

		// Only the part after the last separator is shown, in quotes. For example, "/a/b/key.pfx"
		// shows as 'key.pfx', and a name ending in a separator shows no name.
		if( nDialogType == 3 )
		{
		    szFullFileName = JTextFieldFN.getText();
		    if( szFullFileName.trim().length() <= 0 )  // empty name -> no name shown
		    	szFullFileName = null;
		    else
		    {
		    	int  nft = szFullFileName.length();
		       	int  kp = szFullFileName.lastIndexOf( File.separator );
		       	if( kp >= 0 )
		       		kp++;
		       	else
		       		kp = 0;
		       	if( nft > kp )
		       	   szFullFileName = new String("'"+szFullFileName.substring(kp,nft)+"'");
		       	else
		       	   szFullFileName = null;
		    }
		    nDialogType = 1;
	    }
		// The default cursor is used while the modal dialog is open, then the former cursor is
		// restored.
		ctCrntCursor = getCursor();
		setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		
		try
		{
			if( szFullFileName == null )
			     dlgFoc = new FocPaDlg( this, nDialogType, cPwdBuffer );
			else
				 dlgFoc = new FocPaDlg( this, nDialogType, cPwdBuffer, szFullFileName );
			dlgFoc.setModal( true );
			dlgFoc.setVisible( true );
		} catch (Exception e) { cPwdBuffer[0] = null; }

		setCursor( ctCrntCursor );
		// Only a password placed in the buffer by the dialog counts. An exception counts as
		// cancel.
		if( cPwdBuffer[0] != null )
			return( true );
		return( false );
	}

	// <>----------------------------------------------------------------------------------------
	// Entry  :  the password file description, its file type and the entered password
	// Returns:	  1 = the entered password matches the password file
	//			 -21 = the message could not be shown
	//			 else the result of H5G
	// Shows a message whether the passwords match.
	// <>----------------------------------------------------------------------------------------
	private int proofPwdForPwdfile( CmFileDesc PwdFd, int nRefingType, byte[][] ByPwd7B64Buffer,
									int[] ByPwd7B64PwdLen )
	{
		byte[][] DataBuf = new byte[1][];
		DataBuf[0] = null;
		int[] DataLen = new int[1];
		DataLen[0] = -1;
		int nMatch = 0;
		
		int nErc = hsslglib.H5G( PwdFd.byData, 0, PwdFd.nHeaderLength, PwdFd.byData, PwdFd.nHeaderLength, 
							     PwdFd.nDataLength - PwdFd.nHeaderLength, nRefingType, DataBuf, DataLen );
		// A match needs H5G success, equal lengths and H5B returning 0. DataLen starts at -1, so
		// it cannot equal a length that was never set.
		if( (nErc == 0) && (ByPwd7B64PwdLen[0] == DataLen[0])
				&& (hsslglib.H5B( ByPwd7B64Buffer[0], 0, DataBuf[0], 0, ByPwd7B64PwdLen[0] ) == 0) )
			nMatch = 1;
		int nShow = 0;
		try
		{
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			if( nMatch == 1 )
			{
				if( claSwitchTo.getUserDialogMessageObj( 136, null, ppobjMsg, ppszButtons, pnSelIcon ) != false )
					nShow = 1;
			}
			else if( claSwitchTo.getUserDialogMessageObj( 137, null, ppobjMsg, ppszButtons, pnSelIcon ) != false )
				nShow = 1;
			if( nShow == 1 )
			{
				dlgShowMsg = new MsgShowDlg( this, claSwitchTo, "Security Manager - Open", 
														ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], null );
				dlgShowMsg.setModal( true );
				dlgShowMsg.setVisible( true );
			}
			// 1 is returned only on a match. A mismatch returns H5G's result, and -21 only if
			// showing the message threw.
			if( nMatch == 1 )
				nErc = 1;
		} catch (Exception e) {
			nErc = -21;
		}
		return( nErc );
	}

	/** Retrieves the HL Security Units provided by the remote data callback method,
	  * verifies their headers and passwords and adds them to the file list processed
	  * by the Security Manager.
	  *
	  * @return			If successful the number of added HL Security Units, otherwise
      *                 the last processing result or an error code (number lower zero).
      * <P>Possible error values are:<BR>
      * <CODE>-830</CODE> =  invoke of remote data callback method failed<BR>
      * <CODE>-831</CODE> =  no results returned from remote callback method<BR>
      * <CODE>-832</CODE> =  no HL Security Units to be loaded returned from remote callback
      * method<BR>
	  */
	  private int getRemoteDataAndCheck()
      {
		 int nRetVal = 0;
		 int nRcdFileType;
		 int nSubRet;
         // [0] holds the query result, [1] the config flags and [2] the version. [0] also receives
         // the button chosen in MsgShowDlg.
         int [] anFuncInOut = new int [3];
		 // One-element holder, so showPwdDialogBox can return the entered password.
		 char [][] pcPwd = new char [1][];
		 pcPwd[0] = null;
		 // [0] holds the configuration and [1] the certificate database of the current unit.
		 CmFileDesc [] fdcCurrFDs = new CmFileDesc [2];
		 CmFileDesc [] fdcFDs = new CmFileDesc [1];
		 int nFunc = 1;
		 String szRmSrvHostName = null;
		 byte [] abyHostFDta = null;
		 byte [] abyHostCDDta = null;
		 int nFileCnt = 0;
		 int nCanclCnt = 0;
		 int nPwdLngth = 0;
		 int nIdx;
		 byte [][] aabyHostFileData;
		 byte [][] aabyHostCertDbData;
		 byte [][] aabyHostStaticRomData;
		 
		 // In the count call, element 0 of the file array returns the count and element 0 of the
		 // static ROM array the EA server name. The certificate database array is passed as null.
		 aabyHostFileData = new byte [1][];
		 aabyHostFileData[0] = null;
		 aabyHostCertDbData = (byte [][]) null;
		 aabyHostStaticRomData = new byte [1][];
		 aabyHostStaticRomData[0] = null;
		 int nCntFunc = nFunc | 0x10; 		// query the number of HL Security Units to be provided
		 getRemoteData:
		 {
			 try
			 {
				 nRcdFileType = ((Integer) dsc_met_remote_callbk.invoke(dsc_obj_call_inst, new Object []
				 				{
									aabyHostFileData, aabyHostCertDbData, aabyHostStaticRomData, new Integer(nCntFunc)
								})).intValue();
			 }
			 catch (Throwable e)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " failed. Exception = \"" +
									e.toString() + "\".");
				 nRetVal = -830;
				 break getRemoteData;
			 }
			 if (nRcdFileType < 0)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " failed. Return value = " +
									String.valueOf(nRcdFileType) + ".");
				 nRetVal = nRcdFileType;
				 break getRemoteData;
			 }
			 byte [] abySvrLT = aabyHostFileData[0];
			 if (abySvrLT == null)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " didn't " +
									"return necessary results.");
				 nRetVal = -831;
				 break getRemoteData;
			 }
			 // the count is passed little endian in up to four bytes
			 nFileCnt = 0;
			 // Reads from the highest byte down: {0x03, 0x01} gives 0x0103 = 259. Bytes beyond the
			 // fourth are ignored.
			 for (nIdx = Math.min(abySvrLT.length, 4); nIdx > 0; )
			 			 nFileCnt = (nFileCnt << 8) | (((int) abySvrLT[--nIdx]) & 0xff);
			 if (nFileCnt <= 0)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " returned " +
									"0 HL Security Units to be processed.");
				 nRetVal = -832;
				 break getRemoteData;
			 }
			 // Keeps nArrLen = nFileCnt << 1 from overflowing, since 0x40000000 << 1 would be
			 // negative. A four-byte count with the top bit set is already negative and rejected
			 // above.
			 if (nFileCnt > (Integer.MAX_VALUE >> 1))
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " returned " +
									"an invalid number of HL Security Units to be processed.");
				 nRetVal = -832;
				 break getRemoteData;
			 }
			 // The server name is optional, and a missing or undecodable name falls back to
			 // "unknown address".
			 if ((aabyHostStaticRomData.length >= 1) && (aabyHostStaticRomData[0] != null))
			 {
				 try
				 {
					 nIdx = aabyHostStaticRomData[0].length;
					 if (nIdx > 0)
						 	szRmSrvHostName = new String(aabyHostStaticRomData[0], 0, nIdx, "UTF8");
				 }
				 catch (Throwable e)
				 {
					 System.out.println("SecuMgr.getRmDaACk: Trying to retrieve the EA server name " +
					 					"returned an error. Exception = \"" + e.toString() + "\".");
				 }
			 }
			 if ((szRmSrvHostName == null) || (szRmSrvHostName.length() <= 0))
			 		szRmSrvHostName = new String("unknown address");
			 // two entries (data and file name) per HL Security Unit
			 int nArrLen = nFileCnt << 1;
			 try
			 {
				 // Per unit there are two file entries, two certificate database entries and one
				 // password file entry, so 3 units give arrays of 6, 6 and 3. A count too large to
				 // allocate ends in OutOfMemoryError, reported as -832.
				 aabyHostFileData = new byte [nArrLen][];
				 for (nIdx = 0; nIdx < nArrLen; nIdx++)
				 				aabyHostFileData [nIdx] = null;
				 aabyHostCertDbData = new byte [nArrLen][];
				 for (nIdx = 0; nIdx < nArrLen; nIdx++)
				 				aabyHostCertDbData [nIdx] = null;
				 aabyHostStaticRomData = new byte [nFileCnt][];
				 for (nIdx = 0; nIdx < nFileCnt; nIdx++)
				 				aabyHostStaticRomData [nIdx] = null;
			 }
			 catch (OutOfMemoryError e)
			 {
				 aabyHostFileData = null;
				 aabyHostCertDbData = null;
				 aabyHostStaticRomData = null;
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " returned " +
									"an invalid number of HL Security Units to be processed.");
				 nRetVal = -832;
				 break getRemoteData;
			 }
			 try
			 {
				 // The second call, without 0x10, fills the arrays allocated above.
				 nRcdFileType = ((Integer) dsc_met_remote_callbk.invoke(dsc_obj_call_inst, new Object []
				 				{
									aabyHostFileData, aabyHostCertDbData, aabyHostStaticRomData, new Integer(nFunc)
								})).intValue();
			 }
			 catch (Throwable e)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nArrLen) + " failed. Exception = \"" +
									e.toString() + "\".");
				 nRetVal = -830;
				 break getRemoteData;
			 }
			 if (nRcdFileType < 0)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nArrLen) + " failed. Return value = " +
									String.valueOf(nRcdFileType) + ".");
				 nRetVal = nRcdFileType;
			 }
		 }
		 // Any failure up to here returns before a single unit is examined.
		 if (nRetVal < 0)
		 {
			 System.out.println("SecuMgr.getRmDaACk: Processing remotely provided HL Security Units " +
			 					"for content displaying resulted in an error. Error number = " +
								String.valueOf(nRetVal) + ".");
			 return nRetVal;
		 }
		 int nAddedCnt = 0;
		 // One slot per unit, filled with the password decoded from its password file and later
		 // replaced by the verified one.
		 char [][] pcFilePwds = new char [nFileCnt][];
		 for (nIdx = 0; nIdx < nFileCnt; nIdx++)
		 {
			int [] anValOut = new int [1];
			anValOut[0] = -1;
		 	byte [][] aabyKVPwd = new byte [1][];
		 	aabyKVPwd[0] = null;
		 	pcFilePwds[nIdx] = null;
		 	byte [] abyPwdFileDta;
		 	if (nIdx < aabyHostStaticRomData.length)
		 			abyPwdFileDta = aabyHostStaticRomData [nIdx];
		 	else
		 			abyPwdFileDta = null;
			// Password file data is optional. Unusable data is only logged, and the unit is still
			// processed, so the user is prompted instead.
			if (abyPwdFileDta != null)
			{
				nSubRet = hsslglib.H5M(abyPwdFileDta, 0,
	 					abyPwdFileDta.length, 1, anFuncInOut);
				if (nSubRet < 0)
				{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Password file data at array index " +
									   Integer.toString(nIdx) + " are not usable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = 0x" +
									   Integer.toHexString(anFuncInOut [0]) +
									   ".");
				}
				else
				{
					nRcdFileType = CmFileDesc.getFdFileType(anFuncInOut [0]);
					if (((nRcdFileType & 8) == 0) ||
									(((nRcdFileType & 0x10) == 0) &&
									((nRcdFileType & 0x20) == 0) &&
									((nRcdFileType & 0x40) == 0)))
					{
						System.out.println("SecuMgr.getRmDaACk: Examining the passed pwd file data " +
										   "at array index " + Integer.toString(nIdx) + " " +
										   "results in a wrong file type. " +
										   "Parameter file type = 0x" +
										    Integer.toHexString(nRcdFileType) + ".");
					}
					else
					{
						// Decodes the password behind the 80-byte header into aabyKVPwd[0], with
						// its length in anValOut[0].
						nSubRet = hsslglib.H5G(abyPwdFileDta, 0, 80,
											   abyPwdFileDta, 80,
											   abyPwdFileDta.length - 80,
											   anFuncInOut [0],
											   aabyKVPwd, anValOut);
						if (nSubRet != 0)
						{
							System.out.println("SecuMgr.getRmDaACk: Reprocessing password data " +
											   "returned an error. Password file data at array " +
											   "index " + Integer.toString(nIdx) + " are not " +
											   "usable. Return value = " + String.valueOf(nSubRet) +
											   ".");
							anValOut [0] = -1;
							aabyKVPwd [0] = null;
						}
						else
						{
							pcFilePwds[nIdx] = new String(aabyKVPwd[0], 0, anValOut[0]).toCharArray();
						}
					}
				}
				anFuncInOut [0] = 0;
			}
			int nAvail;
			try
			{
				int nAdx = nIdx << 1;
				abyHostFDta = aabyHostFileData[nAdx];
				abyHostCDDta = aabyHostCertDbData[nAdx];
				// 0x10 and 0x20 mark the array slots as present, 1 means configuration data and 2
				// database data. Any exception sets 0, and the unit is then logged as missing.
				nAvail = 0x10 | 0x20;
				if (aabyHostFileData.length < nAdx + 1)
						nAvail &= ~0x10;
				if (aabyHostFileData.length < nAdx + 1)
						nAvail &= ~0x20;
				if ((abyHostFDta != null) && (abyHostFDta.length > 0))
						nAvail |= 1;
				if ((abyHostCDDta != null) && (abyHostCDDta.length > 0))
						nAvail |= 2;
			}
			catch (Throwable e)
			{
				nAvail = 0;
			}
			checkUnit:
			{
			if (((nAvail & 0xff) != 0) && (nAvail >= 0x10))
			{
			fdcCurrFDs[0] = null;
			fdcCurrFDs[1] = null;
			if (abyHostFDta != null)
			{
				anFuncInOut [0] = -1;
				// Three header queries run in this order. Each result is moved out of
				// anFuncInOut[0] before the next call overwrites it: mode 0 gives the file version
				// (kept in [2]), mode 5 the additional config flags (kept in [1]), and mode 1 the
				// file type (left in [0]).
				nSubRet = hsslglib.H5M(abyHostFDta, 0, abyHostFDta.length, 0, anFuncInOut);
				if (nSubRet < 0)
				{
					// -1 and -2 are logged as zero or too little data, other negatives as not
					// editable. Both reject the unit.
					if ((nSubRet != -1) && (nSubRet != -2))
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Configuration file at array index " +
									   Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					else
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Configuration file at array index " +
									   Integer.toString(nIdx) + " contains zero or too less data. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					nRetVal = -841;
					break checkUnit;
				}
				anFuncInOut [2] = anFuncInOut [0];
				anFuncInOut [0] = -1;
				nSubRet = hsslglib.H5M(abyHostFDta, 0, abyHostFDta.length, 5, anFuncInOut);
				if (nSubRet < 0)
				{
					if ((nSubRet != -1) && (nSubRet != -2))
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Configuration file at array index " +
									   Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					else
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Configuration file at array index " +
									   Integer.toString(nIdx) + " contains zero or too less data. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					nRetVal = -842;
					break checkUnit;
				}
				anFuncInOut [1] = anFuncInOut [0];
				anFuncInOut [0] = -1;
				nSubRet = hsslglib.H5M(abyHostFDta, 0, abyHostFDta.length, 1, anFuncInOut);
				if (nSubRet < 0)
				{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Configuration file at array index " +
									   Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					nRetVal = -843;
					break checkUnit;
				}
				nRcdFileType = CmFileDesc.getFdFileType(anFuncInOut [0]);
				// A configuration must carry bit 1 and at least one of 0x10, 0x20 or 0x40 in the
				// derived type. The certificate database check needs bit 2, the password file
				// check bit 8.
				if (((nRcdFileType & 1) == 0) ||
									(((nRcdFileType & 0x10) == 0) &&
									((nRcdFileType & 0x20) == 0) &&
									((nRcdFileType & 0x40) == 0)))
				{
					System.out.println("SecuMgr.getRmDaACk: Examining the passed " +
									   "configuration data at " +
									   "array index " + Integer.toString(nIdx) + " " +
									   "results in a wrong file type. " +
									   "Parameters are: file type = " +
									   String.valueOf(anFuncInOut [0]) +
									   ", add ext config flags = " +
									   String.valueOf(anFuncInOut [1]) +
									   ", file version = " +
									   String.valueOf(anFuncInOut [2]) +
									   ".");
					nRetVal = -840;
					break checkUnit;
				}
				// The header is always the first 80 bytes, and the payload follows at offset 80.
				nSubRet = hsslglib.H5F(abyHostFDta, 0, 80, anFuncInOut[0], 1);
				if (nSubRet != 0)
				{
					System.out.println("SecuMgr.getRmDaACk: Calling " +
									   "hsslglib.GenVfyFixedFileHdrs returned an error. " +
									   "Configuration file at array index " +
									   Integer.toString(nIdx) + " is not usable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ".");
					nRetVal = -845;
					break checkUnit;
				}
				String szRmSrvRL = null;
				// An even array index holds the unit data and the next odd index its file name.
				// For example, nIdx 2 uses entries 4 and 5.
				int nNameIdx = (nIdx << 1) + 1;
				if (aabyHostFileData.length > nNameIdx)
				{
					byte [] abyName = aabyHostFileData[nNameIdx];
					if (abyName != null)
					{
						try
						{
							int nNameLen = abyName.length;
							if (nNameLen > 0)
									szRmSrvRL = new String(abyName, 0, nNameLen, "UTF8");
						}
						catch (Throwable e)
						{
							System.out.println("SecuMgr.getRmDaACk: Trying to retrieve the " +
											   "HL Security Unit configuration file name " +
											   "at array index " + Integer.toString(nNameIdx) + " " +
											   "returned an error. Exception = \"" +
											   e.toString() + "\".");
							szRmSrvRL = null;
						}
					}
				}
				String szTransfer = new String("Remote EA server [" + szRmSrvHostName +
										"] configuration file");
				CmFileDesc fdcDesc = new CmFileDesc(szTransfer, null, null);
				fdcDesc.nHeaderLength = 80;
				// The type tables are indexed by file type minus one. The first 7 chars of the H4a
				// entry form the type ID.
				if ((anFuncInOut[0] - 1 < hsslglib.H4a.length) &&
				   (hsslglib.H4a[anFuncInOut[0] - 1] != null))
				{
					fdcDesc.szTypeID = new String(hsslglib.H4a[anFuncInOut[0] - 1], 0, 7);
				}
				else
				{
					fdcDesc.szTypeID = null;
				}
				if (szRmSrvRL != null)
				{
					fdcDesc.szFileName = szRmSrvRL;
					// Combines host and file name: host "srv" and name "a.cfg" give "\\srv\a.cfg"
					// where the separator is a backslash.
					fdcDesc.szFullFileName =
										new String(File.separator + File.separator +
												   szRmSrvHostName + File.separator +
												   szRmSrvRL);
				}
				else 
				{
					fdcDesc.szFileName = fdcDesc.szTypeID;
				}
				fdcDesc.nFileType = anFuncInOut[0];
				fdcDesc.wFileVers = (short) anFuncInOut[2];
				fdcDesc.nFileSpec = CmFileDesc.getFdFileSpec(anFuncInOut[0], anFuncInOut[1]);
				// 0x2000 is set on every remotely provided unit, 0x4000 only when password file
				// data came with it.
				fdcDesc.nFileSpec |= 0x2000;
				if (abyPwdFileDta != null)
						fdcDesc.nFileSpec |= 0x4000;
				if ((anFuncInOut[0] - 1 < CmFileDesc.IDFtdEnuTab.length) &&
				   (CmFileDesc.IDFtdEnuTab[anFuncInOut[0] - 1] != null))
				{
					fdcDesc.szFullType = new String(CmFileDesc.IDFtdEnuTab[anFuncInOut[0] - 1]);
					// ExtStoreAddTypeDesc is appended only when spec bits 0x10, 1 and 0x100 are
					// all set.
					if (((fdcDesc.nFileSpec & 0x10) != 0) && ((fdcDesc.nFileSpec & 1) != 0) &&
									((fdcDesc.nFileSpec & 0x100) != 0))
						fdcDesc.szFullType += new String(CmFileDesc.ExtStoreAddTypeDesc);
					if (szRmSrvRL != null)
					{
						fdcDesc.szFullType = new String(
										fdcDesc.szFullType + " on remote EA server [" +
										szRmSrvHostName + "]");
					}
				}
				else 
				{
					fdcDesc.szFullType = new String("Not recognized as HL Security Unit");
				}

				fdcDesc.nDataLength = abyHostFDta.length;
				fdcDesc.byData = abyHostFDta;
				fdcDesc.bModified = false;
				fdcFDs[0] = fdcDesc;
				setHashIdToCurrentFileDesc(fdcFDs);
				JTextFieldFN.setText(fdcDesc.szFullFileName);
				if (fdcDesc.szFullType != null)
						JTextFieldFT.setText(fdcDesc.szFullType);
				int nPwdTry = 0;						// index of the stored password to try next
				int nVfyErr = 0;
				byte [] abyPwdBytes = null;
				// Loop states: 0 verified, 1 stop (cancel or verification error), 3 try the next
				// stored password. Any other value, such as -2 or -3 after the user chose to
				// retry, repeats the loop with a fresh prompt. Only passwords held for earlier
				// units (index below nIdx) are tried before prompting.
				do
				{
					nRetVal = 0;
					if (nPwdTry < nIdx)
					{
						// nPwdLngth is -1 only after a cancel in an earlier unit or a failed
						// conversion. Since continue also skips the reset at the loop end, stored
						// passwords are then passed over and the loop runs on to the prompt.
						if (nPwdLngth >= 0)
								pcPwd[0] = pcFilePwds[nPwdTry];
						if (pcPwd[0] == null)
						{
							nPwdTry++;
							nRetVal = 3;
							// continue jumps to the while test. With nRetVal 3 the loop repeats
							// and skips the wipe below, which must not zero a stored password that
							// pcPwd[0] shares with pcFilePwds.
							continue;
						}
					}
					else 
					{
						pcPwd[0] = null;
					}
					if (pcPwd[0] == null)
					{
						if (showPwdDialogBox(3, pcPwd) == true)
						{
							if (pcPwd[0] == null)
								nPwdLngth = 0;
							else
								nPwdLngth = pcPwd[0].length;
						}
						else
								nRetVal = 1;
					}
					else
							nPwdLngth = pcPwd[0].length;
					if ((nRetVal == 0) && (nPwdLngth > 0))
					{
						String szPwdTst = new String(pcPwd[0]);
						try
						{
							abyPwdBytes = szPwdTst.getBytes();
							nPwdLngth = abyPwdBytes.length;
						}
						catch (Exception e3)
						{
							nPwdLngth = -1;
						}
						szPwdTst = null;
					}
					if (nRetVal == 0)
					{
						nRetVal = hsslglib.H5E(fdcDesc.byData, 0, fdcDesc.nHeaderLength,
											fdcDesc.byData, fdcDesc.nHeaderLength,
											fdcDesc.nDataLength - fdcDesc.nHeaderLength,
											abyPwdBytes, 0, nPwdLngth, 1);
						if ((nRetVal != 0) && (nPwdTry < nIdx))
						{
							nPwdTry++;
							nRetVal = 3;
							continue;
						}
						// A -1 result with data present is treated as -2. With an empty password
						// that leads to the retry dialog rather than a hard stop.
						if ((nRetVal == -1) && (fdcDesc.byData != null))
								nRetVal = -2;
						// -3, or -2 with an empty password, shows message 131. Any other result
						// either succeeds or ends the loop, with the error kept in nVfyErr.
						if ((nRetVal != -3) && ((nRetVal != -2) || (nPwdLngth != 0)))
						{
							if (nRetVal == 0)
							{
								fdcDesc.pcPassword[0] = pcPwd[0];
								nRetVal = 0;
							}
							else
							{
								System.out.println("SecuMgr.getRmDaACk: Verifying the HL Security " +
												   "Units password at array index " + Integer.toString(nIdx) +
												   " resulted in an error. " +
												   "Return value = " + String.valueOf(nRetVal) + ".");
								nVfyErr = nRetVal;
								nRetVal = 1;
							}
						}
						else
						{
							ppobjMsg = new Object [1][];
							ppszButtons = new String [1][];
							pnSelIcon = new int [1];
							pnSelIcon[0] = 0;
							// Preset to -1 so that a dialog that is not shown, throws, or is
							// closed without button 1 ends the loop. Only button 1 keeps the
							// negative result and prompts again.
							anFuncInOut [0] = -1;
							try
							{
								if (claSwitchTo.getUserDialogMessageObj(131, null,
								ppobjMsg, ppszButtons, pnSelIcon) == true)
								{
									dlgShowMsg =
										new MsgShowDlg(this, claSwitchTo,
										"Security Manager - Remote open",
										ppobjMsg[0], true, ppszButtons[0],
										pnSelIcon[0], anFuncInOut);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							}
							catch (Exception e4)
							{
							System.out.println("SecuMgr.getRmDaACk: exception on MsgShowDlg = " +
												e4.toString() + ".");
								nRetVal = 1;
							}
							if (anFuncInOut [0] != 1)
								nRetVal = 1;
						}
					}
					// After a failed or cancelled attempt the password chars are zeroed in place
					// before the reference is dropped.
					if (nRetVal != 0)
					{
						if (pcPwd[0] != null)
						{
							for (int nPos = 0; nPos < pcPwd[0].length; nPos++)
										pcPwd[0][nPos] = (char) 0;
							pcPwd[0] = (char []) null;
						}
					}
					else 
					{
						// On success the password decoded from the password file is only compared,
						// and a mismatch is logged. The verified password then replaces it, so
						// later units try the verified one. The same char array is also held by
						// fdcDesc.pcPassword[0].
						int nSame = 1;
						if (pcFilePwds[nIdx] != null)
						{
							if (pcFilePwds[nIdx].length == pcPwd[0].length)
							{
						   		for (int nPos = 0; nPos < pcPwd[0].length; nPos++)
				        					if (pcFilePwds[nIdx][nPos] != pcPwd[0][nPos])
				        							{
				        								nSame = 0;
				        								break;
				        							}
							}
							else 
								nSame = 0;
							if (nSame == 0)
							{
								System.out.println("SecuMgr.getRmDaACk: The " +
													"passed data for the password file " +
													"at array index " + Integer.toString(nIdx) + " " +
													"do not represent " +
		 											"the password of the corresponding " +
													"configuration file.");
							}
						}
						pcFilePwds[nIdx] = pcPwd[0];
					}
					if (abyPwdBytes != null)
					{
						for (int nPos = 0; nPos < abyPwdBytes.length; nPos++)
									abyPwdBytes[nPos] = (byte) 0;
						abyPwdBytes = (byte []) null;
					}
					nPwdLngth = 0;
				}
				while ((nRetVal != 0) && (nRetVal != 1));
				if (nRetVal == 1)
				{
					// A stop caused by a negative verification error keeps 1. Otherwise it was a
					// user cancel, reported as -2 and counted below. nPwdLngth -1 makes the next
					// unit skip stored passwords.
					if (nVfyErr >= 0)
					{
						System.out.println("SecuMgr.getRmDaACk: User cancelled displaying " +
														   "the remote data HL Security Units.");
						nPwdLngth = -1;
						nRetVal = -2;
					}
					// The descriptor is emptied and the whole unit abandoned, so its certificate
					// database is not examined.
					fdcDesc.szFullFileName = null;
					fdcDesc.szTypeID = null;
					fdcDesc.szFullType = null;
					fdcDesc.nFileType = 0;
					fdcDesc.nFileSpec = 0;
					fdcDesc.wFileVers = 0;
					fdcDesc.pcPassword = (char [][]) null;
					fdcDesc.pnPwdExpTime = null;
					fdcDesc.nDataLength = 0;
					fdcDesc.byData = null;
					break checkUnit;
				}
				fdcCurrFDs[0] = fdcDesc;
			}
			if (abyHostCDDta != null)
			{
				anFuncInOut [0] = -1;
				nSubRet = hsslglib.H5M(abyHostCDDta, 0, abyHostCDDta.length, 0, anFuncInOut);
				if (nSubRet < 0)
				{
					if ((nSubRet != -1) && (nSubRet != -2))
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Certificate database file at array " +
									   "index " + Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					else
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Certificate database file at array " +
									   "index " + Integer.toString(nIdx) + " contains zero or " +
									   "too less data. Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					nRetVal = -851;
					break checkUnit;
				}
				anFuncInOut [2] = anFuncInOut [0];
				anFuncInOut [0] = -1;
				nSubRet = hsslglib.H5M(abyHostCDDta, 0, abyHostCDDta.length, 5, anFuncInOut);
				if (nSubRet < 0)
				{
					if ((nSubRet != -1) && (nSubRet != -2))
					{
					System.out.println("SecuMgr: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Certificate database file at array " +
									   "index " + Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					else
					{
					System.out.println("SecuMgr: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Certificate database file at array " +
									   "index " + Integer.toString(nIdx) + " contains zero or " +
									   "too less data. Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					nRetVal = -852;
					break checkUnit;
				}
				anFuncInOut [1] = anFuncInOut [0];
				anFuncInOut [0] = -1;
				nSubRet = hsslglib.H5M(abyHostCDDta, 0, abyHostCDDta.length, 1, anFuncInOut);
				if (nSubRet < 0)
				{
					System.out.println("SecuMgr: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Certificate database file at array " +
									   "index " + Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					nRetVal = -853;
					break checkUnit;
				}
				nRcdFileType = CmFileDesc.getFdFileType(anFuncInOut [0]);
				if (((nRcdFileType & 2) == 0) ||
									(((nRcdFileType & 0x10) == 0) &&
									((nRcdFileType & 0x20) == 0) &&
									((nRcdFileType & 0x40) == 0)))
				{
					System.out.println("SecuMgr: Examining the passed " +
									   "certificate database data at " +
									   "array index " + Integer.toString(nIdx) + " " +
									   "results in a wrong file type. " +
									   "Parameters are: file type = " +
									   String.valueOf(anFuncInOut [0]) +
									   ", add ext config flags = " +
									   String.valueOf(anFuncInOut [1]) +
									   ", file version = " +
									   String.valueOf(anFuncInOut [2]) +
									   ".");
					nRetVal = -850;
					break checkUnit;
				}
				nSubRet = hsslglib.H5F(abyHostCDDta, 0, 80, anFuncInOut[0], 1);
				if (nSubRet != 0)
				{
					System.out.println("SecuMgr: Calling " +
									   "hsslglib.GenVfyFixedFileHdrs returned an error. " +
									   "Certificate database file at array index " +
									   Integer.toString(nIdx) + " is not usable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ".");
					nRetVal = -855;
					break checkUnit;
				}
				String szRmSrvRL = null;
				int nNameIdx = (nIdx << 1) + 1;
				if (aabyHostCertDbData.length > nNameIdx)
				{
					byte [] abyName = aabyHostCertDbData[nNameIdx];
					if (abyName != null)
					{
						try
						{
							int nNameLen = abyName.length;
							if (nNameLen > 0)
									szRmSrvRL = new String(abyName, 0, nNameLen, "UTF8");
						}
						catch (Throwable e)
						{
							System.out.println("SecuMgr.getRemoteDataAndCheck: Trying to retrieve " +
											   "the HL Security Unit certificate database filename " +
											   "at array index " + Integer.toString(nNameIdx) + " " +
											   "returned an error. Exception = \"" +
											   e.toString() + "\".");
						}
					}
				}
				String szTransfer = new String("Remote EA server [" + szRmSrvHostName + "] certificate " +
										"database file");
				CmFileDesc fdcDesc = new CmFileDesc(szTransfer, null, null);
				fdcDesc.nHeaderLength = 80;
				if ((anFuncInOut[0] - 1 < hsslglib.H4a.length) &&
				   (hsslglib.H4a[anFuncInOut[0] - 1] != null))
				{
					fdcDesc.szTypeID = new String(hsslglib.H4a[anFuncInOut[0] - 1], 0, 7);
				}
				else
				{
					fdcDesc.szTypeID = null;
				}
				if (szRmSrvRL != null)
				{
					fdcDesc.szFileName = szRmSrvRL;
					fdcDesc.szFullFileName =
										new String(File.separator + File.separator +
												   szRmSrvHostName + File.separator +
												   szRmSrvRL);
				}
				else 
				{
					fdcDesc.szFileName = fdcDesc.szTypeID;
				}
				fdcDesc.nFileType = anFuncInOut[0];
				fdcDesc.wFileVers = (short) anFuncInOut[2];
				fdcDesc.nFileSpec = CmFileDesc.getFdFileSpec(anFuncInOut[0], anFuncInOut[1]);
				fdcDesc.nFileSpec |= 0x2000;
				if (abyPwdFileDta != null)
						fdcDesc.nFileSpec |= 0x4000;
				if ((anFuncInOut[0] - 1 < CmFileDesc.IDFtdEnuTab.length) &&
				   (CmFileDesc.IDFtdEnuTab[anFuncInOut[0] - 1] != null))
				{
					fdcDesc.szFullType = new String(CmFileDesc.IDFtdEnuTab[anFuncInOut[0] - 1]);
					if (szRmSrvRL != null)
					{
						fdcDesc.szFullType = new String(
										fdcDesc.szFullType + " on remote EA server [" +
										szRmSrvHostName + "]");
					}
				}
				else 
				{
					fdcDesc.szFullType = new String("Not recognized as HL Security Unit");
				}

				fdcDesc.nDataLength = abyHostCDDta.length;
				fdcDesc.byData = abyHostCDDta;
				fdcDesc.bModified = false;
				fdcFDs[0] = fdcDesc;
				setHashIdToCurrentFileDesc(fdcFDs);
				JTextFieldFN.setText(fdcDesc.szFullFileName);
				if (fdcDesc.szFullType != null)
						JTextFieldFT.setText(fdcDesc.szFullType);
				int nPwdTry = 0;						// index of the stored password to try next
				int nVfyErr = 0;
				byte [] abyPwdBytes = null;
				do
				{
					nRetVal = 0;
					// Candidate order for the certificate database: passwords of earlier units,
					// then the password just verified for this unit's configuration, then the
					// prompt.
					if (nPwdTry < nIdx)
					{
						if (nPwdLngth >= 0)
								pcPwd[0] = pcFilePwds[nPwdTry];
						if (pcPwd[0] == null)
						{
							nPwdTry++;
							nRetVal = 3;
							continue;
						}
					}
					else if ((nPwdTry == nIdx) && (fdcCurrFDs[0] != null))
					{
						// try the password of the corresponding configuration file
						pcPwd[0] = fdcCurrFDs[0].pcPassword[0];
					}
					else 
					{
						pcPwd[0] = null;
					}
					if (pcPwd[0] == null)
					{
						// Step past nIdx when prompting without a configuration password, so a
						// wrong prompted password is not taken by the retry test below as the
						// failed configuration-password try.
						if (nPwdTry == nIdx)
								nPwdTry++;
						if (showPwdDialogBox(3, pcPwd) == true)
						{
							if (pcPwd[0] == null)
								nPwdLngth = 0;
							else
								nPwdLngth = pcPwd[0].length;
						}
						else
								nRetVal = 1;
					}
					else
							nPwdLngth = pcPwd[0].length;
					if ((nRetVal == 0) && (nPwdLngth > 0))
					{
						String szPwdTst = new String(pcPwd[0]);
						try
						{
							abyPwdBytes = szPwdTst.getBytes();
							nPwdLngth = abyPwdBytes.length;
						}
						catch (Exception e3)
						{
							nPwdLngth = -1;
						}
						szPwdTst = null;
					}
					if (nRetVal == 0)
					{
						nRetVal = hsslglib.H5E(fdcDesc.byData, 0, fdcDesc.nHeaderLength,
											fdcDesc.byData, fdcDesc.nHeaderLength,
											fdcDesc.nDataLength - fdcDesc.nHeaderLength,
											abyPwdBytes, 0, nPwdLngth, 1);
						if ((nRetVal != 0) && ((nPwdTry < nIdx) ||
										((nPwdTry == nIdx) && (fdcCurrFDs[0] != null))))
						{
							nPwdTry++;
							nRetVal = 3;
							continue;
						}
						if ((nRetVal != -3) && ((nRetVal != -2) || (nPwdLngth != 0)))
						{
							if (nRetVal == 0)
							{
								fdcDesc.pcPassword[0] = pcPwd[0];
								nRetVal = 0;
							}
							else
							{
								System.out.println("SecuMgr.getRemoteDataAndCheck: Verifying the HL " +
												   "Security Units password resulted in an error. " +
												   "Return value = " + String.valueOf(nRetVal) + ".");
								nVfyErr = nRetVal;
								nRetVal = 1;
							}
						}
						else
						{
							ppobjMsg = new Object [1][];
							ppszButtons = new String [1][];
							pnSelIcon = new int [1];
							pnSelIcon[0] = 0;
							anFuncInOut [0] = -1;
							try
							{
								if (claSwitchTo.getUserDialogMessageObj(131, null,
								ppobjMsg, ppszButtons, pnSelIcon) == true)
								{
									dlgShowMsg =
										new MsgShowDlg(this, claSwitchTo,
										"Security Manager - Open",
										ppobjMsg[0], true, ppszButtons[0],
										pnSelIcon[0], anFuncInOut);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							}
							catch (Exception e4)
							{
							System.out.println("SecuMgr.getRemoteDataAndCheck: exception on " +
							"MsgShowDlg = " + e4.toString() + ".");
								nRetVal = 1;
							}
							if (anFuncInOut [0] != 1)
								nRetVal = 1;
						}
					}
					if (nRetVal != 0)
					{
						if (pcPwd[0] != null)
						{
							for (int nPos = 0; nPos < pcPwd[0].length; nPos++)
										pcPwd[0][nPos] = (char) 0;
							pcPwd[0] = (char []) null;
						}
					}
					else 
					{
						int nSame = 1;
						if (pcFilePwds[nIdx] != null)
						{
							if (pcFilePwds[nIdx].length == pcPwd[0].length)
							{
						   		for (int nPos = 0; nPos < pcPwd[0].length; nPos++)
				        					if (pcFilePwds[nIdx][nPos] != pcPwd[0][nPos])
				        							{
				        								nSame = 0;
				        								break;
				        							}
							}
							else 
								nSame = 0;
							if (nSame == 0)
							{
								System.out.println("SecuMgr.getRmDaACk: The " +
													"passed data for the password file " +
													"at array index " + Integer.toString(nIdx) + " " +
													"do not represent " +
		 											"the password of the corresponding " +
													"certificate database file.");
							}
						}
						pcFilePwds[nIdx] = pcPwd[0];
					}
					if (abyPwdBytes != null)
					{
						for (int nPos = 0; nPos < abyPwdBytes.length; nPos++)
									abyPwdBytes[nPos] = (byte) 0;
						abyPwdBytes = (byte []) null;
					}
					nPwdLngth = 0;
				}
				while ((nRetVal != 0) && (nRetVal != 1));
				if (nRetVal == 1)
				{
					if (nVfyErr >= 0)
					{
						System.out.println("SecuMgr.getRmDaACk: User cancelled displaying " +
														   "the remote data HL Security Units.");
						nRetVal = -2;
					}
					fdcDesc.szFullFileName = null;
					fdcDesc.szTypeID = null;
					fdcDesc.szFullType = null;
					fdcDesc.nFileType = 0;
					fdcDesc.nFileSpec = 0;
					fdcDesc.wFileVers = 0;
					fdcDesc.pcPassword = (char [][]) null;
					fdcDesc.pnPwdExpTime = null;
					fdcDesc.nDataLength = 0;
					fdcDesc.byData = null;
					break checkUnit;
				}
				fdcCurrFDs[1] = fdcDesc;
			}
			if (fdcCurrFDs[1] != null)
			{
				if (fdcCurrFDs[0] != null)
				{
					// Configuration and database must have distinct hash IDs to be linked, so the
					// database moves to the next unused ID.
					if (fdcCurrFDs[0].nHashID == fdcCurrFDs[1].nHashID)
					{
						int nHashID = fdcCurrFDs[1].nHashID + 1;
						while (existsHashIdInFD(nHashID) == true)
									nHashID++;
						fdcCurrFDs[1].nHashID = nHashID;
					}
					// link configuration and certificate database to each other
					fdcCurrFDs[0].pnCorrList = new int [1];
					fdcCurrFDs[0].pnCorrList[0] = fdcCurrFDs[1].nHashID;
					fdcCurrFDs[1].pnCorrList = new int [1];
					fdcCurrFDs[1].pnCorrList[0] = fdcCurrFDs[0].nHashID;
					// The database inherits bits 0x300 of the configuration's spec.
					fdcCurrFDs[1].nFileSpec |= fdcCurrFDs[0].nFileSpec & 0x300;
				}
				else
				{
					// A database without a configuration moves to slot 0, so addNewFdToFileDesc
					// always gets the first unit in its first argument.
					fdcCurrFDs[0] = fdcCurrFDs[1];
					fdcCurrFDs[1] = null;
				}
			}
			// anValOut is reused here to pass the hash ID in.
			anValOut [0] = fdcCurrFDs[0].nHashID;
			nRetVal = addNewFdToFileDesc(fdcCurrFDs[0], fdcCurrFDs[1],
											  -1, anValOut, true);
			if (nRetVal < 0)
			{
				System.out.println("SecuMgr.getRmDaACk: Remotely provided HL Security Units " +
								   "at array index " + Integer.toString(nIdx) + " could not " +
								   "be added to the file list processed by the Security Manager.");
				handleCheckFOandGD(1);
			}
			else
			{
				nAddedCnt++;
			}
			}
			else
			{
				System.out.println("SecuMgr.getRmDaACk: Necessary parameters at array index " +
								   Integer.toString(nIdx) + " returned by the remote data callback " +
								   "method are missing.");
			}
			}
			// Cancels are counted over all units and never reset, and the third one ends
			// processing. Other errors are only logged, and the next unit follows.
			if (nRetVal < 0)
			{
				if (nRetVal == -2)
				{
					nCanclCnt++;
					if (nCanclCnt >= 3)
					{
						System.out.println("SecuMgr.getRmDaACk: User canceled password dialog " +
													"3 times. Adding HL Security Units finally stopped.");
						break;
					}
				}
				else
				{
					System.out.println("SecuMgr.getRmDaACk: Processing remotely provided HL Security Units " +
									   "for content displaying at array index " + Integer.toString(nIdx) + " " +
									   "resulted in an error. Error number = " + String.valueOf(nRetVal) + ".");
				}
			}
		} // end for
		System.out.println("Security Manager processing remote files: " + Integer.toString(nAddedCnt) +
						   " out of " + Integer.toString(nFileCnt) +
						   " HL Security Units were added to the Security Manager list.");
		// Returns the added count, and if the last unit ended in a cancel the dialogs are shown
		// from index 1. With nothing added the text fields are cleared and the last result is
		// returned, which can also be 0 or 1.
		if (nAddedCnt > 0)
		{
			if (nRetVal == -2)
					setShowDlgsFromFDIdx(1, 1);
			nRetVal = nAddedCnt;
		}
		else
		{
			JTextFieldFN.setText("");
			JTextFieldFT.setText("");
			setShowDlgsFromFDIdx(-1, 1);
		}
		return nRetVal;
	} // end getRemoteDataAndCheck

   // Set the 'nHashID' of the first 'CmFileDesc' from its file name and data,
   // unique among the loaded file descriptors.
   protected void setHashIdToCurrentFileDesc( CmFileDesc[] cla )
   {
      if ( cla == null ) return ;
      if ( cla[0] == null ) return ;
      String szFileName = null ;
      int nLen ;
      int nD = 0 ;
      byte[] byHashData = new byte[32] ;

      szFileName = cla[0].szFileName ;
      if ( szFileName == null  )  szFileName = cla[0].szFullFileName ;
      if ( szFileName != null  )
      {
         nLen = szFileName.length() ;
         if ( nLen > 8 )
         {
            float ffF, ffP ;
            // take 8 characters spread over the whole name
            ffF  = (float) (nLen / 7.999) ;
            ffP   = (float)0.0 ;
            try
            {
               for ( int k1 = 0 ; k1 < 8 ; k1++ )
               {
                  // The cast keeps only the low 8 bits of each char.
                  byHashData[nD++] = (byte) szFileName.charAt ((int)ffP) ; 
                  ffP   += ffF ;
               }
            }
            catch ( StringIndexOutOfBoundsException se )
            { // ignore it, keep the characters taken so far
            }
         }
         else
         {
            for ( int k1 = 0 ; k1 < nLen ; k1++ ) byHashData[nD++] = (byte) szFileName.charAt (k1) ; 
         }
      }

      int nMax = 32 - nD ;
      if ( cla[0].nDataLength > 0 )
      if ( cla[0].byData !=  null  )
      {
         if ( cla[0].nDataLength <= nMax )
         {
            // Data no longer than nMax is repeated cyclically until nD reaches 32.
            for ( int k2 = 0, k1 = 0 ; k1 < nMax ; k1++ )
            {
               if ( k2
                  >= cla[0].nDataLength )  k2 = 0 ;
               byHashData[nD++] = cla[0].byData[k2++] ; 
            }
            nMax = 32 - nD ;
            for ( int k1 = 0 ; k1 < nMax ; k1++ )
              byHashData[nD++] =(byte)(Math.random() * 255);
         }
         else
         {
            // The name gives at most 8 bytes, so nMax is at least 24 and nMax/2 is never zero.
            // Data longer than nMax is sampled with a growing stride. For 100 data bytes and nD 8:
            // nMax 24, k3 100/12 = 8, indexes 8, 16, 25, 35 … wrapped modulo 100.
            int k3 = cla[0].nDataLength / (nMax/2) ;

            if ( k3 >= cla[0].nDataLength )  k3 = 1 ;
            for ( int k2 = k3, k1 = 0 ; k1 < nMax ; k1++ )
            {
               if ( k2
                  >= cla[0].nDataLength )  k2 = k2 % cla[0].nDataLength ;
               byHashData[nD++] = cla[0].byData[k2] ; 
               k2 += k3 + k1 ;
            }
            // These fixed slots get random bytes, so the same file and data need not give the same
            // buffer twice.
            byHashData[13] =(byte)(Math.random() * 255);
            byHashData[26] =(byte)(Math.random() * 255);
            byHashData[31] =(byte)(Math.random() * 255);
         }
      }

      // With no name and no data nothing was written, and the whole 32-byte buffer is used.
      if ( nD <= 0 )  nD = byHashData.length ;
      Byte[] byArrHash = new Byte[nD] ;
      for ( int k1 = 0 ; k1 < nD ; k1++ )
        byArrHash[k1] = new Byte (byHashData[k1]) ;

      // The result is raised until no loaded descriptor holds it, so nHashID is unique within
      // claFileDesc.
      nD = byArrHash.hashCode() ;
      while ( existsHashIdInFD (nD))   nD++ ;
      cla[0].nHashID = nD ;
   }

public boolean existsHashIdInFD (int nHash) 
{
   if ( claFileDesc == null )  return ( false ) ;
   for ( int k1 = 0 ; k1 < claFileDesc.length ; k1++ )
   {
      if ( claFileDesc[k1] == null )  continue ;
      if ( claFileDesc[k1].nHashID == nHash )
        return ( true ) ;
   }
   return ( false ) ;
}

   /**
    * claFileDesc must be non-null in modes 2 and 3 once an index is in range. The result is always
    * -99.
    */
   protected int handleCheckFOandGD (int nMode)
   {
      if ( nMode == 1 )
      {
         setShowDlgsFromFDIdx( -1, 1 ) ;
      }
      else if ( nMode == 2 )
      {
         szTmpFiNaTF = JTextFieldFN.getText() ;
         int nIdx = getFDIdxFromFileNamePath (szTmpFiNaTF) ;
         if ( ( nIdx >=0 ) && ( nIdx < claFileDesc.length ) )
         {
            setJTreeToFileDescIndex (nIdx, true) ;
         }
         else
         {
            setShowDlgsFromFDIdx( -1, 1 ) ;
         }
      }
      else if ( nMode == 3 )
      {
         if ( ( nCrntFileDescIdx >= 0 ) && ( nCrntFileDescIdx < claFileDesc.length ) )
         {
            setShowDlgsFromFDIdx( nCrntFileDescIdx, 1 ) ;
         }
         else
         {
            setShowDlgsFromFDIdx( -1, 1 ) ;
         }
      }
      else
      {
         setShowDlgsFromFDIdx( -1, 1 ) ;
      }

      return( -99 );
   }

   /**
    * Returns 0 when saved, 1 for a button other than 1 and 3, and 2 for cancel, no message, dialog
    * or save failure.
    */
   private int askUserToSaveModified (int nIdx, int nType)
   {
      boolean bUserSay = false;
      ppobjMsg  = new Object[1][] ;
      ppszButtons = new String[1][] ;
      pnSelIcon  = new int[1] ;
      pnSelIcon[0]= 0 ;
      int[] pnSelButton = new int[1] ;
      pnSelButton[0]= -1 ;

      if ( nType == 1 )
      {
         bUserSay = claSwitchTo.getUserDialogMessageObj ( 103, null, ppobjMsg, ppszButtons, pnSelIcon ) ;
      }
      else if ( nType == 2 )
      {
         String[] paszS = new String[1];  paszS[0] = null ;
         // The short name is passed only when a full file name is set.
         if ( claFileDesc[nIdx].szFullFileName != null )
         {
            paszS[0] = claFileDesc[nIdx].szFileName ;
         }
         bUserSay = claSwitchTo.getUserDialogMessageObj ( 104, paszS, ppobjMsg, ppszButtons, pnSelIcon ) ;
      }
      else if ( nType == 3 )
      {
         bUserSay = claSwitchTo.getUserDialogMessageObj ( 105, null, ppobjMsg, ppszButtons, pnSelIcon ) ;
      }
      else
      {
         bUserSay = claSwitchTo.getUserDialogMessageObj ( 106, null, ppobjMsg, ppszButtons, pnSelIcon ) ;
      }

      int nRet = 0 ;

      if ( bUserSay == true )
      {
         try
         {
            dlgShowMsg = new MsgShowDlg (this, claSwitchTo, "Security Manager - Save data", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnSelButton) ;
            dlgShowMsg.setModal (true) ;
            dlgShowMsg.setVisible (true) ;
         }
         catch ( Exception s )
         {
            showErrorMsgDialogs( 511, -1, null ) ;
            return ( 2 );
         }
         // pnSelButton stays -1 if the modal dialog closes without a choice, which gives 2.
         if ( ( pnSelButton[0] > 0 ) && ( pnSelButton[0] != 3 ) )
         {
            if ( pnSelButton[0] == 1 )
            {
               int nRet99 = saveCertData (nIdx, false) ;
               if ( nRet99 < 0 )
               {
                  nRet = 2;
                  showErrorMsgDialogs (16, nRet99, claFileDesc[nIdx].szFileName );
               }
               else
               {
                  nRet = 0 ;
               }
            }
            else
            {
               nRet = 1 ;
            }
         }
         else
         {
            nRet = 2 ;
         }

      }
      else
      {
         nRet = 2 ;
      }

      return ( nRet ) ;
   }

	/**
	 *  Saves the data of the file descriptor at the given index together with its correlated
	 *  descriptors, either through the remote data callback or into the local files.
	 *  Afterwards blank files may be deleted and the password file is handled.
	 * @param index  :  index in array of objects CmFileDesc[].
	 * @param forcePwdCheck  :  true to handle the password file even if the password is unchanged.
	 * @return  a negative error code on failure.
	 */
	private int saveCertData( int index, boolean forcePwdCheck )
	{
		int i;
		int result = 0;

		// A missing array or an index out of range returns 0 without saving.
		if( claFileDesc == null )  {  return result;  }

		if( index < 0  ||  index >= claFileDesc.length )  {
			return result;
		}

		if( claFileDesc[index].szFullFileName == null ) {
			return saveCertDataToFileDialog( index );  }

		boolean atLeastOneError = false;
		boolean targetSaved = false;

		// Identify all objects whose data is to be saved
		int nIdx = index;

		// Try to find the best fileDesc index within the correlation list
		if( (claFileDesc[index].nFileSpec & 1) != 0  &&
				claFileDesc[index].pnCorrList != null )  {
			// A flag-1 descriptor is saved through the first correlated descriptor carrying flag
			// 2, so that descriptor's correlation list decides what is saved.
			for( int ii = 0;  ii < claFileDesc[index].pnCorrList.length;  ii++ )  {
				int nHash = claFileDesc[index].pnCorrList[ii];
				int jj = 0;
				while( jj < claFileDesc.length  &&  claFileDesc[jj].nHashID != nHash )
								{  jj++;  }
				if( jj < claFileDesc.length  &&  (claFileDesc[jj].nFileSpec & 2) != 0 )
								{  nIdx = jj;  break;  }
			}
		}

		int[] pnSaveIds = null;
		int nFileSpec = claFileDesc[nIdx].nFileSpec;

		if( (nFileSpec & 2) != 0  && claFileDesc[nIdx].pnCorrList != null )
		{
			int l = claFileDesc[nIdx].pnCorrList.length;
			// One slot for the root descriptor plus one per correlated hash; a hash that matches
			// no descriptor leaves its slot at -1, which phases 1 and 2 skip.
			pnSaveIds = new int[l+1];
			for( i = 0; i < l+1;  i++ )  pnSaveIds[i] = -1;
			int jj = 0;
			pnSaveIds[jj] = nIdx;  jj++;
			for( i = 0; i < l;  i++ )
			{
				// nFileSpec is reused here to hold a correlated hash ID, not a file spec.
				nFileSpec = claFileDesc[nIdx].pnCorrList[i];
				for( int ii = 0; ii < claFileDesc.length;  ii++ )
					if( claFileDesc[ii].nHashID == nFileSpec )
					{  pnSaveIds[jj] = ii;  jj++;  break;  }
			}
		}

		if( pnSaveIds == null )
		{
			pnSaveIds = new int[1];
			pnSaveIds[0] = nIdx;
		}

		int[] rnErrorList = new int[pnSaveIds.length];
		CmFileDesc[] theSaveableFds = new CmFileDesc[1];
		boolean fileMissing = false;

		int fileSpecAll = 0;
		for( i = 0;  i < pnSaveIds.length;  i++ )
		{
			nIdx = pnSaveIds[i];
			// Only bits 0x2000 and 0x4000 are collected. Any save ID with 0x2000 selects the
			// remote path, and any with 0x4000 adds password data.
			if( nIdx >= 0 )  fileSpecAll |= (claFileDesc[nIdx].nFileSpec & 0x6000);
		}

		// Remote saving through the callback method
		if( (inc_env_flags & 0x80) != 0  &&  (fileSpecAll & 0x2000) != 0 )
		{
			byte[][] byaPassInhalte = { null, null };

			if( (fileSpecAll & 0x4000) != 0 )
			{
				int nPwdIdx = pnSaveIds[0];
				nFileSpec = claFileDesc[nPwdIdx].nFileType;
				int nArt;

				// The file type of the first save ID selects the mode passed to GPD. Any other
				// type returns 0 without saving and leaves all flags set.
				switch( nFileSpec )
				{
					case 1:
					case 3:
					nArt = 7;
					break;

					case 2:
					case 4:
					nArt = 8;
					break;

					case 12:
					nArt = 11;
					break;

					default:
					// Wrong file type
					return 0;
				}

				byte[] abyP = new byte[claFileDesc[nPwdIdx].pcPassword[0].length];
				String[] sPass = new String[1];
				sPass[0] = new String( claFileDesc[nPwdIdx].pcPassword[0] );
				byte[] byaP;
				try {  byaP = sPass[0].getBytes();  }
				catch( Exception e )  {  byaP = null;  }
				sPass[0] = null;

				byte[][] aby = new byte[1][];
				aby[0] = null;
				int[] nLen = new int[1];
				nLen[0] = -1;

				int nRC = hsslglib.GPD( byaP, 0, byaP.length, claFileDesc[nPwdIdx].pnPwdExpTime[0],
																nArt, aby, nLen);

				if( nRC < 0 )
				{
					// Error situation
					return nRC;
				}

				// GPD may return a larger buffer; only the first nLen[0] bytes are sent.
				if( aby[0].length == nLen[0] )
										byaPassInhalte[0] = aby[0];
				else {
					byaPassInhalte[0] = new byte[nLen[0]];
					System.arraycopy( aby[0], 0, byaPassInhalte[0], 0, nLen[0] );
				}

				// Make the name of the password data
				try {
					// The entry name is the target's file name without directory and extension,
					// plus ".pwd", e.g. "client.cfg" gives "client.pwd". A name starting with '.'
					// yields no name, and byaPassInhalte[1] stays null.
					StringBuffer sb = new StringBuffer( 64 );

					int nIdxB = 0, nIdxE = 0;

					if( claFileDesc[index].szFileName != null )
					{
						nIdxE = claFileDesc[index].szFileName.lastIndexOf( '.' );
						if( nIdxE < 0 )  nIdxE = claFileDesc[index].szFileName.length();
						if( nIdxE > nIdxB )
										sb.append(
								claFileDesc[index].szFileName.substring( nIdxB, nIdxE ));
					}

					else if( claFileDesc[index].szFullFileName != null )
					{
						nIdxE = claFileDesc[index].szFullFileName.lastIndexOf( '.' );
						if( nIdxE < 0 )  nIdxE = claFileDesc[index].szFullFileName.length();

						nIdxB = claFileDesc[index].szFullFileName.lastIndexOf( File.separator );
						if( nIdxB < 0 )  nIdxB = 0;
						else nIdxB++;

						if( nIdxE > nIdxB )
										sb.append(
								claFileDesc[index].szFullFileName.substring( nIdxB, nIdxE ));
					}

					if( nIdxE > nIdxB )  sb.append( ".pwd" );

					if( sb.length() > 0 )
									byaPassInhalte[1] = sb.toString().getBytes( "UTF8" );
				}
				catch( Throwable t )
				{
	System.out.println( "SecuMgr.saveCertData: Preparing the pwd data for remote saving failed. "
																+ "Exception = \"" + t.toString() + "\"." );
				}
			}

			// Each pair holds the data and the UTF-8 file name. If several descriptors carry the
			// same flag, the last one in save order wins.
			byte[][] byaKonfInhalt  = new byte[2][];
			byaKonfInhalt[0] = null;
			byte[][] byaZertInhalte = new byte[2][];
			byaZertInhalte[0] = null;

			for( i = 0;  i < pnSaveIds.length;  i++ )
			{
				nIdx = pnSaveIds[i];

				if( (claFileDesc[nIdx].nFileSpec & 1) != 0 )
				{
					try {
						if( claFileDesc[nIdx].byData.length == claFileDesc[nIdx].nDataLength )
								byaKonfInhalt[0] = claFileDesc[nIdx].byData;
						else {
							byaKonfInhalt[0] = new byte[claFileDesc[nIdx].nDataLength];
							System.arraycopy( claFileDesc[nIdx].byData, 0, byaKonfInhalt[0], 0,
											claFileDesc[nIdx].nDataLength );
						}

						if( claFileDesc[nIdx].szFileName != null )
										byaKonfInhalt[1] = claFileDesc[nIdx].szFileName.getBytes( "UTF8" );
						else byaKonfInhalt[1] =
								claFileDesc[nIdx].szFullFileName.getBytes( "UTF8" );
					}
					catch( Throwable t )
					{
		System.out.println( "SecuMgr.saveCertData: Preparing the cfg data for remote saving failed. "
																	+ "Exception = \"" + t.toString() + "\"." );
					}
				}

				if( (claFileDesc[nIdx].nFileSpec & 2) != 0 )
				{
					try {
						if( claFileDesc[nIdx].byData.length == claFileDesc[nIdx].nDataLength )
								byaZertInhalte[0] = claFileDesc[nIdx].byData;
						else {
							byaZertInhalte[0] = new byte[claFileDesc[nIdx].nDataLength];
							System.arraycopy( claFileDesc[nIdx].byData, 0, byaZertInhalte[0], 0,
											claFileDesc[nIdx].nDataLength );
						}

						if( claFileDesc[nIdx].szFileName != null )
								byaZertInhalte[1] = claFileDesc[nIdx].szFileName.getBytes( "UTF8" );
						else byaZertInhalte[1] =
									claFileDesc[nIdx].szFullFileName.getBytes( "UTF8" );
					}
					catch( Throwable t )
					{
		System.out.println( "SecuMgr.saveCertData: Preparing the cdb data for remote saving failed. "
																	+ "Exception = \"" + t.toString() + "\"." );
					}
				}
			}

			int nPassverschluesselung = 2;
			int nRemoteResult;

			try {
						// The callback takes three byte[][] and an Integer and must return an
						// Integer. Any exception, including a null return, yields -127 and leaves
						// all flags set.
						nRemoteResult = (Integer) dsc_met_remote_callbk.invoke( dsc_obj_call_inst,
									byaKonfInhalt, byaZertInhalte, byaPassInhalte,
										new Integer( nPassverschluesselung ) );
			}
			catch( Throwable t )
			{
System.out.println( "SecuMgr.saveCertData: Invoke of remote data callback method for saving failed. "
																	+ "Exception = \"" + t.toString() + "\"." );
				return -127;
			}

			if( nRemoteResult < 0 )
			{
System.out.println( "SecuMgr.saveCertData: Invoke of remote data callback method for saving failed. "
												+ "Return value = " + String.valueOf( nRemoteResult ) + "." );
				return nRemoteResult;
			}

			// Password flags are cleared only when password data was actually sent.
			if( (fileSpecAll & 0x4000) != 0 )
			{
				for( i = 0;  i < pnSaveIds.length;  i++ )
				{
					nIdx = pnSaveIds[i];
					nFileSpec = claFileDesc[nIdx].nFileSpec;
					if( (nFileSpec & 1) != 0   ||  (nFileSpec & 2) != 0 )
												claFileDesc[nIdx].bPwdModfd = false;
				}
			}

			// Mark all saved objects as being saved.
			for( i = 0;  i < pnSaveIds.length;  i++ )
			{
				nIdx = pnSaveIds[i];
				claFileDesc[nIdx].bModified = false;
			}

			if( nFileSpec > 0 )  setShowDlgsFromFDIdx( index, 1 );

			return 0;

		}

		// Phase 1
		// Write the modified or missing files
		for( i = 0; i < pnSaveIds.length;  i++ )
		{
			// 1: modified, 2: file missing, -1: no file name
			int nSaveMode = 0;
			rnErrorList[i] = 0;
			nIdx = pnSaveIds[i];

			if( nIdx < 0  ||  nIdx >= claFileDesc.length )
			{
				continue;
			}

			// Empty descriptors are never written here; only the log line is produced. Phase 2 may
			// offer them for deletion.
			if( claFileDesc[nIdx].nDataLength <= 0 )
			{
				if( claFileDesc[nIdx].szFullFileName != null )
					System.out.println( "SecuMgr.saveCertData: File \"" +
						claFileDesc[nIdx].szFullFileName + "\" contains data of length " +
										claFileDesc[nIdx].nDataLength + "." );
			}

			else
			{
				if( claFileDesc[nIdx].szFullFileName == null )
				{
					nSaveMode = -1;
				}

				else
				{
					// A modified descriptor is written after the conformity check. An unmodified
					// one is rewritten only when its file no longer exists.
					if( claFileDesc[nIdx].bModified )
					{
						theSaveableFds[0] = claFileDesc[nIdx];
						checkDataConformity( theSaveableFds, nIdx, true );
						nSaveMode = 1;
					}

					else if( !BackingSecu.doesFileExist( claFileDesc[nIdx].szFullFileName ) )
					{
						nSaveMode = 2;
						fileMissing = true;
					}

					// Ask the user before recreating a missing correlated file
					int nFileSpec1 = claFileDesc[nIdx].nFileSpec;
					// A missing correlated file (not the target) is only recreated if the user
					// answers 1 to message 117. fileMissing is cleared whatever the answer, so
					// only a missing target file forces the password step in phase 3.
					if( nSaveMode == 2  &&  nIdx != index  &&  (nFileSpec1 & 3) != 0  &&
								claFileDesc[nIdx].szFullFileName != null )
					{
						fileMissing = false;

						String[] sNames = new String[2];
						sNames[0] = new String(
									claFileDesc[nIdx].szFullType );
						sNames[1] = new String(
									claFileDesc[nIdx].szFullFileName );
						ppobjMsg = new Object[1][];
						ppszButtons = new String[1][];
						pnSelIcon = new int[1];
						pnSelIcon[0] = 0;
						int[] rnInput = new int[1];  rnInput[0] = -1;

						try {
							if( claSwitchTo.getUserDialogMessageObj(
											117, sNames, ppobjMsg, ppszButtons, pnSelIcon ))
							{
								dlgShowMsg = new MsgShowDlg( this, claSwitchTo,
									"Security Manager - Save", ppobjMsg[0], true,
												ppszButtons[0], pnSelIcon[0], rnInput );
								dlgShowMsg.setModal( true );
								dlgShowMsg.setVisible( true );

								if( rnInput[0] != 1 )
												nSaveMode = 0;
							}

							StringBuffer sbInfo = new StringBuffer( 64 );
							// The log joins the first string of each String[] message part with
							// the chosen button; index 1 is logged for any answer other than 1.
							for( int o = 0;  o < ppobjMsg[0].length;  o++ )
							{
								if( ppobjMsg[0][o] instanceof String[] )
								{
									if( o > 0 )  sbInfo.append( " " );

									sbInfo.append(
													((String[])ppobjMsg[0][o])[0]);
								}
							}

							sbInfo.append( " Answer: " );

							if( rnInput[0] != 1 )
											sbInfo.append( ppszButtons[0][1] );
							else sbInfo.append( ppszButtons[0][0] );
							sbInfo.append( "." );

		System.out.println( "SecuMgr.saveCertData: " + sbInfo.toString() );
						}
						catch( Exception e )
						{
System.out.println( "SecuMgr.saveCertData: exception on MsgShowDlg = " + e.toString() + "." );
						}
					}
				}

				if( nSaveMode > 0 )
				{
					result = writeDataToFile( claFileDesc[nIdx].szFullFileName,
									claFileDesc[nIdx].byData, claFileDesc[nIdx].nDataLength );
					rnErrorList[i] = result;

					if( result < 0 )
		System.out.println( "SecuMgr.saveCertData: writeDataToFile returned error = " + result + "." );
					else {
						// Mark the target fileDesc as being saved.
						claFileDesc[nIdx].bModified = false;
					}

					// This is set once a write was attempted, even if it failed, so the dialogs
					// are refreshed either way.
					if( nIdx == index )  targetSaved = true;
				}
			}
		}

		// Show the write errors
		for( i = 0;  i < rnErrorList.length;  i++ )
		{
			if( rnErrorList[i] < 0 )
			{
				nIdx = pnSaveIds[i];
				if( nIdx >= 0 )
								showErrorMsgDialogs( 13, rnErrorList[i], claFileDesc[nIdx].szFullFileName );
				else showErrorMsgDialogs( 13, rnErrorList[i], null );
				atLeastOneError = true;
			}
		}

		// Sort the indices ascending, so that removal from the end keeps the lower indices valid
		for( i = 0;  i < pnSaveIds.length - 1;  i++ )
		{
			for( int j = i + 1;  j < pnSaveIds.length;  j++ )
			{
				if( pnSaveIds[i] > pnSaveIds[j] )
				{
					int nTmp = pnSaveIds[i];
					pnSaveIds[i] = pnSaveIds[j];
					pnSaveIds[j] = nTmp;
				}
			}
		}

		// Phase 2
		// Offer the deletion of blank files
		boolean fileDeleted = false;

		for( int l = pnSaveIds.length;  l > 0;  l-- )
		{
			// The list is reused for delete results; write errors were already shown above.
			rnErrorList[l-1] = 0;
			nIdx = pnSaveIds[l-1];

			if( nIdx < 0 )  continue;

			boolean bDelete = false;

			if( claFileDesc[nIdx].nDataLength <= 0  &&  l > 0  &&
						claFileDesc[nIdx].szFullFileName != null  &&
						(claFileDesc[nIdx].nFileSpec & 4) != 0 )
			{
				String[] sNames = new String[2];
				sNames[0] = new String(
							claFileDesc[nIdx].szFullType );
				sNames[1] = new String(
							claFileDesc[nIdx].szFullFileName );
				ppobjMsg = new Object[1][];
				ppszButtons = new String[1][];
				pnSelIcon = new int[1];
				pnSelIcon[0] = 0;
				int[] rnInput = new int[1];  rnInput[0] = -1;

				try {
					if( claSwitchTo.getUserDialogMessageObj(
										118, sNames, ppobjMsg, ppszButtons, pnSelIcon ))
					{
						dlgShowMsg = new MsgShowDlg( this, claSwitchTo,
								"Security Manager - Save", ppobjMsg[0], true,
										ppszButtons[0], pnSelIcon[0], rnInput );
						dlgShowMsg.setModal( true );
						dlgShowMsg.setVisible( true );
					}

					if( rnInput[0] == 1 )
					{
						bDelete = true;
					}

					StringBuffer sbInfo = new StringBuffer( 64 );
					for( int o = 0;  o < ppobjMsg[0].length;  o++ )
					{
						if( ppobjMsg[0][o] instanceof String[] )
						{
							if( o > 0 )  sbInfo.append( " " );

							sbInfo.append(
											((String[])ppobjMsg[0][o])[0]);
						}
					}

					sbInfo.append( " Answer: " );

					if( rnInput[0] != 1 )
										sbInfo.append( ppszButtons[0][1] );
					else sbInfo.append( ppszButtons[0][0] );
					sbInfo.append( "." );

	System.out.println( "SecuMgr.saveCertData: " + sbInfo.toString() );
				}
				catch( Exception e )
				{
System.out.println( "SecuMgr: exception on MsgShowDlg = " + e.toString() + "." );
				}
			}

			if( l > 0 )
			{
				if( bDelete )
				{
					result = deleteBlankFile( claFileDesc[nIdx].szFullFileName );
					rnErrorList[l-1] = result;
					// The ID is taken out of the correlation lists before the descriptor itself is
					// removed.
					removeIdFromCorrList( nIdx );
					removeIndexFromFileDesc( nIdx );
					fileDeleted = true;
				}
				else rnErrorList[l-1] = 0;
			}
		}

		if( targetSaved  ||  fileDeleted )
						setShowDlgsFromFDIdx( index, 1 );

		// Show the delete errors
		for( i = 0;  i < rnErrorList.length;  i++ )
		{
			if( rnErrorList[i] < 0 )
			{
				int nErrIdx = pnSaveIds[i];
				if( nErrIdx >= 0 )
								showErrorMsgDialogs( 14, rnErrorList[i], claFileDesc[nErrIdx].szFullFileName );
				else showErrorMsgDialogs( 14, rnErrorList[i], null );
				atLeastOneError = true;
			}
		}

		// After the deletion loop nIdx holds pnSaveIds[0], the lowest save index, so this returns
		// early only when something was deleted and the target is that lowest index; phase 3 is
		// then skipped.
		if( fileDeleted  &&  index == nIdx )
		{
			if( atLeastOneError  &&  result >= 0 )  result = -1;
			return result;
		}

		// Deletions may have shrunk the array so that index no longer points into it.
		if( index >= claFileDesc.length )
		{
			if( atLeastOneError  &&  result >= 0 )  result = -1;
			return result;
		}

		// Phase 3
		// Save the password to the pwd-file.
		boolean savePwd = false;
		int nFileS = claFileDesc[index].nFileSpec;
		// The pwd-file is handled only for flag-1 or flag-2 targets, when the password changed,
		// when forced, or when the target file was recreated.
		if( (nFileS & 1) != 0  ||  (nFileS & 2) != 0 )
		{
			if( claFileDesc[index].bPwdModfd )
							savePwd = true;
			else if( forcePwdCheck )
							savePwd = true;
			else if( fileMissing )
							savePwd = true;
		}

		if( savePwd )
		{
			boolean bNameValid = false;
			int[] rnEnd = new int[1];  rnEnd[0] = -1;
			int nEnding = getFilenameEnding( claFileDesc[index].szFileName, null, rnEnd );

			// Endings 4 and 0 are accepted; 0 only shows message -75. Other endings go on with a
			// warning if rnEnd lies inside the name, and otherwise skip the pwd-file.
			if( nEnding != 4  &&  nEnding != 0 )
			{
				if( rnEnd[0] >= 0  &&  rnEnd[0] <= claFileDesc[index].szFileName.length() )
				{
					showErrorMsgDialogs( 16, -74, claFileDesc[index].szFileName );
					bNameValid = true;
				}
				else showErrorMsgDialogs( 15, -73, claFileDesc[index].szFullFileName );
			}
			else
			{
				if( nEnding == 0 )
							showErrorMsgDialogs( 16, -75, claFileDesc[index].szFileName );
				bNameValid = true;
			}

			if( bNameValid )
			{
				String szBaseName;
				// If rnEnd stays -1, substring throws and the method returns -2.
				try {  szBaseName = claFileDesc[index].szFileName.substring( 0, rnEnd[0] );  }
				catch( StringIndexOutOfBoundsException e )
				{
					return -2;
				}

				StringBuffer sbPwdName = new StringBuffer( szBaseName );
				sbPwdName.append( CmFileDesc.szCertFileEndings[3] );

				boolean bExec = false;
				File f;
				try {
					f = new File( claFileDesc[index].szPath, sbPwdName.toString() );
					// An existing pwd-file is overwritten without asking, unless control mode 3
					// applies.
					if( f.isFile()  &&  f.exists() )  bExec = true;
				}
				catch( SecurityException e )
				{
					showErrorMsgDialogs( 18, -2, e.toString() );
					return -2;
				}

				// Mode 2 always writes and mode 3 deletes an existing pwd-file and never writes.
				// Otherwise a missing file is only created after asking.
				int nByteMode = claVveProps.getPwdFileCtrl();

				if( nByteMode == 2 )
				{
					bExec = true;
				}

				else if( nByteMode == 3 )
				{
					// Delete an existing pwd-file instead of saving it
					if( bExec )
					{
						String[] sNames = new String[1];
						sNames[0] = null;
						if( fileio.MakeFullFname( sbPwdName.toString(),
								claFileDesc[index].szPath, sNames ) == 0 )
										deleteBlankFile( sNames[0] );
						bExec = false;
					}

					for( int j = 0;  j < pnSaveIds.length;  j++ )
					{
						int nPwdIdx = pnSaveIds[j];
						int nFileSpec2 = claFileDesc[nPwdIdx].nFileSpec;
						if( (nFileSpec2 & 1) != 0  ||  (nFileSpec2 & 2) != 0 )
										claFileDesc[nPwdIdx].bPwdModfd = false;
					}
				}

				// Ask the user whether a new pwd-file should be created
				else if( !bExec )
				{
					String[] sNames = new String[1];
					sNames[0] = new String( f.getAbsolutePath() );
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;
					int[] rnInput = new int[1];  rnInput[0] = -1;
					int nFirstIdx = pnSaveIds[0];
					int nMsigNo;

					// Bit 0x40 of the first save ID selects message 121 instead of 120.
					if( (claFileDesc[nFirstIdx].nFileSpec & 0x40) != 0 )
										nMsigNo = 121;
					else nMsigNo = 120;

					try {  if( claSwitchTo.getUserDialogMessageObj(
												nMsigNo, sNames, ppobjMsg, ppszButtons, pnSelIcon ))
										{
											dlgShowMsg = new MsgShowDlg( this, claSwitchTo,
												"Security Manager - Save", ppobjMsg[0], true,
															ppszButtons[0], pnSelIcon[0], rnInput );
											dlgShowMsg.setModal( true );
											dlgShowMsg.setVisible( true );
						}

						// Answer 1 creates the file and answer 2 declines for good by clearing the
						// flags. Any other answer keeps the flags, so the question comes again on
						// the next save.
						if( rnInput[0] == 1 )
						{
							bExec = true;
						}

						else if( rnInput[0] == 2 )
						{
							for( int j = 0;  j < pnSaveIds.length;  j++ )
							{
								int nPwdIdx = pnSaveIds[j];
								int nFileSpec2 = claFileDesc[nPwdIdx].nFileSpec;
								if( (nFileSpec2 & 1) != 0  ||  (nFileSpec2 & 2) != 0 )
												claFileDesc[nPwdIdx].bPwdModfd = false;
							}
						}
					}

					catch( Exception e )
					{
	System.out.println( "SecuMgr: exception on MsgShowDlg = " + e.toString() + "." );
					}
				}

				if( bExec )
				{
					// The pwd-file always uses the target's password, file type and expiry, not
					// those of correlated descriptors.
					result = savePasswordToFile(
						sbPwdName.toString(), claFileDesc[index].szPath,
							claFileDesc[index].pcPassword[0],
							claFileDesc[index].nFileType,
								claFileDesc[index].pnPwdExpTime[0] );

					if( result < 0 )
						showErrorMsgDialogs( 19, result, sbPwdName.toString() );

					else {
						for( int j = 0;  j < pnSaveIds.length;  j++ )
						{
							int nPwdIdx = pnSaveIds[j];
							int nFileSpec2 = claFileDesc[nPwdIdx].nFileSpec;
							if( (nFileSpec2 & 1) != 0  ||  (nFileSpec2 & 2) != 0 )
											claFileDesc[nPwdIdx].bPwdModfd = false;
						}
					}
				}
			}
		}

		// Any write or delete error turns a non-negative result into -1. Otherwise result is the
		// last write, delete or password-save result.
		if( atLeastOneError )
		{
			if( result >= 0 )  result = -1;
		}

		else if( result >= 0  &&  claFileDesc[index].bPwdModfd )
						claFileDesc[index].bPwdModfd = false;

		return result;
	}

    /**
     * Returns 0 when there are no descriptors, the index is out of range or the dialog is
     * cancelled, -2 when showing the dialog throws, and otherwise the result of checkSaveAsFile.
     */
    private int saveCertDataToFileDialog(int nFileDescIdx)
    {
        int     nResult;
        String  szDir;
        String  szSaveDir;
        String  szSaveName;
        StringBuffer        sbTitle;

        nResult = 0;
        szDir = null;
        szSaveDir = null;
        szSaveName = null;

        if (claFileDesc == null)
        {
            return nResult;
        }

        if (nFileDescIdx < 0 || nFileDescIdx >= claFileDesc.length)
        {
            return nResult;
        }

        // The start directory is chosen on the first save only; later, szDir stays null and the
        // dialog keeps its own last directory.
        if (bSaveFileDlg1stOpened == false)
        {
            // start in the directory of the last open dialog if there was one
            if (bOpenFileDlg1stOpened != false)
            {
                if (openFileDialogFC != null)
                {
                    szDir = openFileDialogFC.getCurrentDirectory().
                                getAbsolutePath();
                }
                else
                {
                    szDir = openFileDialog.getDirectory();
                }
            }
            // If createSavePath fails, szDir stays null and the dialog opens in its default
            // directory.
            if (szDir == null || szDir.length() <= 0)
            {
                String[] szDirTmp = new String[1];
                szDirTmp[0] = null;
                if (claSwitchTo.createSavePath(szDirTmp) != false)
                {
                    szDir = szDirTmp[0];
                }
                else
                {
                    szDir = null;
                }
            }
            bSaveFileDlg1stOpened = true;
        }
        sbTitle = new StringBuffer("Save");
        if (claFileDesc[nFileDescIdx].szFullType != null)
        {
            sbTitle.append(' ');
            sbTitle.append(claFileDesc[nFileDescIdx].szFullType);
        }
        // szTmpFiNaTF keeps the name from before the dialog, for the comparison after saving.
        if (claFileDesc[nFileDescIdx].szFileName != null)
        {
            szTmpFiNaTF = new String(claFileDesc[nFileDescIdx].szFileName);
            sbTitle.append(" - ");
            sbTitle.append(szTmpFiNaTF);
        }

        try
        {
            if (saveFileDialogFC != null)
            {
                saveFileDialogFC.setDialogTitle(sbTitle.toString());
                if (szDir != null)
                {
                    saveFileDialogFC.setCurrentDirectory(new File(szDir));
                }
                if (saveFileDialogFC.showSaveDialog(this) ==
                        JFileChooser.APPROVE_OPTION)
                {
                    // The target is the chooser's current directory; only the last name part of
                    // the selected file is used.
                    szSaveDir = saveFileDialogFC.getCurrentDirectory().
                                    getAbsolutePath();
                    szSaveName = saveFileDialogFC.getSelectedFile().getName();
                }
            }
            else
            {
                saveFileDialog.setTitle(sbTitle.toString());
                if (szDir != null)
                {
                    saveFileDialog.setDirectory(szDir);
                }
                saveFileDialog.setVisible(true);
                // The AWT dialog returns a null file on cancel, which skips saving.
                szSaveDir = saveFileDialog.getDirectory();
                szSaveName = saveFileDialog.getFile();
            }
        }
        catch (Exception e)
        {
            return -2;
        }
        if (szSaveName != null)
        {
            String[]    szSaveToTmp = new String[1];
            
            szSaveToTmp[0] = szSaveName;
            nResult = checkSaveAsFile(szSaveDir, szSaveToTmp, nFileDescIdx);
            if (nResult >= 0)
            {
                // The recent list receives the final name, which checkSaveAsFile may have
                // replaced.
                addNameToRecentList(szSaveDir, szSaveToTmp[0]);
                // The tree is redrawn only when the name typed in the dialog differs from the
                // previous name.
                if (szTmpFiNaTF.compareTo(szSaveName) != 0)
                {
                    renderFileDescJTree(nFileDescIdx, 0, 0, true);
                }
            }
        }
        return nResult;
    }

    /**
     * Returns 0 when the user declines or the name is rejected (a message has been shown). Returns
     * -2 for null arguments or a file-creation failure, -3 or -4 for other creation failures, and
     * otherwise the lookup or saveCertData status. szSaveAsFile[0] receives the final name.
     */
    private int checkSaveAsFile(String szSaveAsPath, String[] szSaveAsFile,
                                int nFileDescIdx)
    {
        int[]       pnFnameRvi;
        String[]    szFnameExt;
        String      szTmpToSave;
        int[]       dlgResult;
        int         nFnameRes;
        int         nFileSpec;
        int         nAssocTypes;
        String      szTmpFiName;
        String      szTmpCorrName;
        int         nCorrFiInd;
        int         nResult;
        int         nOutStatus;
        boolean     bTested;
        File        cfFindFile;
        File        cfCorrFile;
        String      szSaveFullName;
        String      szSaveFullCorrName;
        int         nSecFlags;
        CmFileDesc[]  cfdDataBlock;

        pnFnameRvi  = new int[1];
        pnFnameRvi[0] = -1;
        szFnameExt = new String[1];
        szFnameExt[0] = null;
        szTmpToSave = null;
        // These inherited message fields are reallocated on every call, before the dialog helpers
        // fill them.
        ppobjMsg    = new Object[1][];
        ppszButtons = new String[1][];
        pnSelIcon   = new int[1];
        dlgResult   = new int[1];
        nResult     = 0;
        bTested     = false;

        if (szSaveAsPath == null || szSaveAsFile == null)
        {
            return -2;
        }
        if (szSaveAsFile[0] == null)
        {
            return -2;
        }

        szTmpFiName = szSaveAsFile[0];
        nFileSpec = claFileDesc[nFileDescIdx].nFileSpec;

        // get user file extension
        nFnameRes = getFilenameEnding(szTmpFiName, szFnameExt, pnFnameRvi);

        // A replacement name is built for no ending, a trailing dot only, or any ending after a
        // non-empty stem. The required ending is chosen by spec bit 1, then 2, then 4; with none
        // of these, only the stem remains.
        if (nFnameRes == 0 ||       // no file ending
            (nFnameRes == 1 &&
             pnFnameRvi[0] == szTmpFiName.length()-1) ||
                                    // file ending is a dot at the end only
            nFnameRes > 0 && pnFnameRvi[0] > 0)
        {                           // user choiced TYPE or TYPE.something
            try
            {
                StringBuffer sbTmpTS;

                // For "abc." the position is 3, giving "abc" plus the required ending. If the
                // position is out of range for substring (e.g. still -1), no replacement is built.
                sbTmpTS = new StringBuffer (szTmpFiName.substring(0,
                                                      pnFnameRvi[0]));
                if ((nFileSpec & 1) != 0)
                {
                    sbTmpTS.append(CmFileDesc.szCertFileEndings[0]);
                }
                else if ((nFileSpec & 2) != 0)
                {
                    sbTmpTS.append(CmFileDesc.szCertFileEndings[1]);
                }
                else if ((nFileSpec & 4) != 0)
                {
                    sbTmpTS.append(CmFileDesc.szCertFileEndings[2]);
                }
                szTmpToSave = new String(sbTmpTS);
            }
            catch (StringIndexOutOfBoundsException e)
            {
                szTmpToSave = null;
            }
        }
        // The ending is compared case-insensitively with the three known endings; nRvResult 3
        // means none matched.
        if (nFnameRes == 4 && pnFnameRvi[0] > 0)
        {
            int     nRvResult;
            // get index of user choiced and required extension
            for (nRvResult=0; nRvResult<3; nRvResult++)
            {
                if (szFnameExt[0].equalsIgnoreCase(
                                           CmFileDesc.szCertFileEndings[nRvResult]) != false)
                {
                    break;
                }
            }
            // decide what is wrong and need to be modified
            if ((nFileSpec & 1) != 0)
            {
                if (nRvResult == 0)
                {
                    // file ending is correct
                    nResult = 1;
                }
                else
                {
                    // Without a replacement name nothing can be offered, so the name is rejected
                    // with message 17.
                    if (szTmpToSave == null)
                    {
                        showErrorMsgDialogs(17, 0, szTmpFiName);
                        return 0;
                    }
                    // file ending for user needs to be changed
                    pnSelIcon[0] = 0;
                    dlgResult[0] = -1;
                    String[] arszMessArg = new String[2];
                    arszMessArg[0] = szTmpFiName;
                    arszMessArg[1] = szTmpToSave;
                    try
                    {
                        // Only a dialog result of 1 accepts the change. If the message text is
                        // unavailable or the dialog throws, the result stays -1 and counts as a
                        // refusal.
                        if (claSwitchTo.getUserDialogMessageObj(110,
                                            arszMessArg, ppobjMsg,
                                            ppszButtons, pnSelIcon) != false)
                        {
                            dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
                                                        "Security Manager - Save as",
                                                        ppobjMsg[0], true,
                                                        ppszButtons[0],
                                                        pnSelIcon[0], dlgResult);
                            dlgShowMsg.setModal(true);
                            dlgShowMsg.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
                    }
                    if (dlgResult[0] != 1)
                    {
                        return 0;   // user does not want to change file name
                    }
                    szTmpFiName = new String(szTmpToSave);
                    nResult = 1;
                }
            }
            else if ((nFileSpec & 2) != 0)
            {
                if (nRvResult == 1)
                {
                    // file ending is correct
                    nResult = 1;
                }
                else
                {
                    if (szTmpToSave == null)
                    {
                        showErrorMsgDialogs(17, 0, szTmpFiName);
                        return 0;
                    }
                    // file ending for user needs to be changed
                    pnSelIcon[0] = 0;
                    dlgResult[0] = -1;
                    String[] arszMessArg = new String[2];
                    arszMessArg[0] = szTmpFiName;
                    arszMessArg[1] = szTmpToSave;
                    try
                    {
                        if (claSwitchTo.getUserDialogMessageObj(110,
                                            arszMessArg, ppobjMsg,
                                            ppszButtons, pnSelIcon) != false)
                        {
                            dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
                                                        "Security Manager - Save as",
                                                        ppobjMsg[0], true,
                                                        ppszButtons[0],
                                                        pnSelIcon[0], dlgResult);
                            dlgShowMsg.setModal(true);
                            dlgShowMsg.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
                    }
                    if (dlgResult[0] != 1)
                    {
                        return 0;   // user does not want to change file name
                    }
                    szTmpFiName = new String(szTmpToSave);
                    nResult = 1;
                }
            }
            else if ((nFileSpec & 4) != 0)
            {
                if (nRvResult == 2)
                {
                    // file ending is correct
                    nResult = 1;
                }
                else
                {
                    // For spec bit 4, another known ending is rejected outright. An unknown ending
                    // may be kept after confirmation, and the name is not replaced.
                    if (nRvResult < 3)
                    {
                        showErrorMsgDialogs(17, 0, szTmpFiName);
                        return 0;
                    }
                    // some unspecific others allowed
                    pnSelIcon[0] = 0;
                    dlgResult[0] = -1;
                    String[] arszMessArg = new String[2];
                    arszMessArg[0] = szTmpFiName;
                    arszMessArg[1] = szTmpToSave;
                    try
                    {
                        if (claSwitchTo.getUserDialogMessageObj(111,
                                            arszMessArg, ppobjMsg,
                                            ppszButtons, pnSelIcon) != false)
                        {
                            dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
                                                        "Security Manager - Save as",
                                                        ppobjMsg[0], true,
                                                        ppszButtons[0],
                                                        pnSelIcon[0], dlgResult);
                            dlgShowMsg.setModal(true);
                            dlgShowMsg.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
                    }
                    if (dlgResult[0] != 1)
                    {
                        return 0;
                    }
                    nResult = 1;    // user accepts that file ending
                }
            }
        }
        else
        {
            // A name that is nothing but an ending (position 0) is rejected.
            if (nFnameRes > 0 && pnFnameRvi[0] == 0)
            {
                showErrorMsgDialogs(17, 0, szTmpFiName);
                return 0;
            }
            // Every shape other than no ending or a trailing dot is rejected, so only those two
            // reach the replacement below.
            if (nFnameRes != 0 &&
                (nFnameRes != 1 ||
                 pnFnameRvi[0] != szTmpFiName.length()-1))
            {
                showErrorMsgDialogs(17, 0, szTmpFiName);
                return 0;
            }
            // changed to a correct filename
            szTmpFiName = new String(szTmpToSave);
            nResult = 1;
        }

        // construct main and correlated file names
        getFilenameEnding(szTmpFiName, null, pnFnameRvi);
        // The partner name is the final stem plus the partner ending, e.g. "abc" plus
        // szCertFileEndings[1] when the main file has spec bit 1.
        StringBuffer sbTmpTFN = new StringBuffer(szTmpFiName.substring(0, pnFnameRvi[0]));
        // decide end naming of the correlated file
        if ((nFileSpec & 1) != 0)
        {
            // Spec bit 1 pairs with a partner that uses ending[1] and has spec bit 2. Spec bit 2
            // without 0x40 pairs with ending[0] and spec bit 1. Any other spec gets no partner.
            sbTmpTFN.append(CmFileDesc.szCertFileEndings[1]);
            nAssocTypes = 2;
        }
        else if ((nFileSpec & 2) != 0)
        {
            if ((nFileSpec & 0x40) == 0)
            {
                sbTmpTFN.append(CmFileDesc.szCertFileEndings[0]);
                nAssocTypes = 1;
            }
            else
            {
                nAssocTypes = 0;
            }
        }
        else
        {
            nAssocTypes = 0;
        }
        szTmpCorrName = new String(sbTmpTFN);
        if ((nAssocTypes & 4) != 0)
        {
            szTmpCorrName = null;
        }
        // Without a correlation list, no partner is searched for, whatever the spec asks.
        if (claFileDesc[nFileDescIdx].pnCorrList == null)
        {
            nAssocTypes = 0;
        }
        nCorrFiInd = -1;
        if (nAssocTypes != 0)   // correlated data required
        {
            // The first listed descriptor having the partner bit is taken; an id that cannot be
            // resolved ends the search with no partner.
            for (int nCorrIdx=0; nCorrIdx<claFileDesc[nFileDescIdx].pnCorrList.length;
                 nCorrIdx++)
            {
                pnFnameRvi[0] = -1;
                if (getIdxAndFileDescFromHID(claFileDesc[nFileDescIdx].pnCorrList[nCorrIdx],
                                             null, pnFnameRvi) < 0)
                {
                    szTmpCorrName = null;
                    break;
                }
                if ((claFileDesc[pnFnameRvi[0]].nFileSpec & nAssocTypes) != 0)
                {
                    nCorrFiInd = pnFnameRvi[0];
                    break;
                }
            }
        }

        szSaveFullCorrName = null;
        cfdDataBlock = new CmFileDesc[1];
        // A missing target is probed by creating an empty file, which also sets bTested. An
        // existing file sets bTested only when a partner type applies. An existing path that is
        // not a file is neither created nor rejected.
        cfFindFile = new File(szSaveAsPath, szTmpFiName);
        if (cfFindFile.isFile() != false) // file exists yes and is file
        {
            szSaveFullName = cfFindFile.toString();
            if ((nAssocTypes & 3) != 0)
            {
                bTested = true;
            }
        }
        else                    // not existing or not a file
        {
            if (cfFindFile.exists() == false)
            {
                bTested = true;
                try
                {
                    FileOutputStream fosWFile = new FileOutputStream(cfFindFile);
                    if (fosWFile != null)
                    {
                        fosWFile.close();
                    }
                }
                catch (IOException me)
                {
                    // nResult is 1 whenever the name was checked or replaced, giving -2. Only a
                    // kept name with no matching spec bit gives -3.
                    if (nResult == 1)
                    {
                        return -2;
                    }
                    return -3;
                }
                catch (SecurityException me)
                {
                    return -4;
                }
            }
            szSaveFullName = cfFindFile.toString();
        }
        // The partner file is probed the same way, but any failure returns -2; by then the main
        // file may already exist as an empty file.
        if (nCorrFiInd >= 0)
        {
            cfCorrFile = new File(szSaveAsPath, szTmpCorrName);
            if (cfCorrFile.isFile() != false) // file exists yes and is file
            {
                szSaveFullCorrName = cfCorrFile.toString();
            }
            else                    // not existing or not a file
            {
                if (cfCorrFile.exists() == false)
                {
                    try
                    {
                        FileOutputStream fosWFile = new FileOutputStream(cfCorrFile);
                        if (fosWFile != null)
                        {
                            fosWFile.close();
                        }
                    }
                    catch (IOException me)
                    {
                        return -2;
                    }
                    catch (SecurityException me)
                    {
                        return -2;
                    }
                }
                szSaveFullCorrName = cfCorrFile.toString();
            }
            cfdDataBlock[0] = claFileDesc[nCorrFiInd];
            // Conformity is applied to the partner first and then the main descriptor, without the
            // user-sign request, so only file types 1 and 2 are affected.
            checkDataConformity(cfdDataBlock, nCorrFiInd, false);
        }
        cfdDataBlock[0] = claFileDesc[nFileDescIdx];
        checkDataConformity(cfdDataBlock, nFileDescIdx, false);

        nSecFlags = 0;
        nSecFlags |= (claFileDesc[nFileDescIdx].nFileSpec & 0x6000);
        if (nCorrFiInd >= 0)
        {
            nSecFlags |= (claFileDesc[nCorrFiInd].nFileSpec & 0x6000);
        }
        // Only when environment bit 0x80 is set and either descriptor has bit 0x2000 are new
        // descriptors added; otherwise the existing ones are renamed in place.
        if ((inc_env_flags & 0x80) != 0 &&
            (nSecFlags & 0x2000) != 0)
        {
            CmFileDesc[]        np_fcmfd;

            // save as new file descriptors instead of renaming the existing ones
            np_fcmfd = new CmFileDesc[3];
            // The copies drop the 0x6000 bits, get no tree nodes and no correlation list, and get
            // a fresh hash; the original descriptors are left unchanged.
            np_fcmfd[0] = new CmFileDesc(szSaveFullName,
                                         szSaveAsPath, szTmpFiName);
            np_fcmfd[0].bModified = true;
            np_fcmfd[0].szTypeID = claFileDesc[nFileDescIdx].szTypeID;
            np_fcmfd[0].szFullType = claFileDesc[nFileDescIdx].szFullType;
            np_fcmfd[0].nFileType = claFileDesc[nFileDescIdx].nFileType;
            np_fcmfd[0].nFileSpec = (claFileDesc[nFileDescIdx].nFileSpec &
                                     ~0x6000);
            np_fcmfd[0].wFileVers = claFileDesc[nFileDescIdx].wFileVers;
            np_fcmfd[0].nHeaderLength = claFileDesc[nFileDescIdx].nHeaderLength;
            np_fcmfd[0].nDataLength = claFileDesc[nFileDescIdx].nDataLength;
            np_fcmfd[0].bPwdModfd = claFileDesc[nFileDescIdx].bPwdModfd;
            // must be a copy of byte field not copy of array pointer
            np_fcmfd[0].pcPassword[0] = new char[claFileDesc[nFileDescIdx].pcPassword[0].length];
            // The source pcPassword[0] must be non-null here; it is copied element by element.
            System.arraycopy(claFileDesc[nFileDescIdx].pcPassword[0], 0,
                             np_fcmfd[0].pcPassword[0], 0,
                             claFileDesc[nFileDescIdx].pcPassword[0].length);
            if (claFileDesc[nFileDescIdx].pnPwdExpTime == null)
            {
                np_fcmfd[0].pnPwdExpTime = null;
            }
            else
            {
                np_fcmfd[0].pnPwdExpTime = new int[1];
                np_fcmfd[0].pnPwdExpTime[0] = claFileDesc[nFileDescIdx].pnPwdExpTime[0];
            }
            // must be a copy of byte field not copy of array pointer
            np_fcmfd[0].byData = new byte[np_fcmfd[0].nDataLength];
            // The source byData must hold at least nDataLength bytes, or arraycopy throws.
            System.arraycopy(claFileDesc[nFileDescIdx].byData, 0,
                             np_fcmfd[0].byData, 0,
                             claFileDesc[nFileDescIdx].nDataLength);
            np_fcmfd[0].nodesCMFD = null;
            np_fcmfd[0].pnCorrList = null;
            // The hash is set while the descriptor just built is in slot 0; the first copy is
            // parked in slot 2 before the partner is built in slot 0.
            setHashIdToCurrentFileDesc(np_fcmfd);
            if (nCorrFiInd >= 0)
            {
                np_fcmfd[2] = np_fcmfd[0];
                np_fcmfd[0] = new CmFileDesc(szSaveFullCorrName,
                                             szSaveAsPath, szTmpCorrName);
                np_fcmfd[0].bModified = true;
                np_fcmfd[0].szTypeID = claFileDesc[nCorrFiInd].szTypeID;
                np_fcmfd[0].szFullType = claFileDesc[nCorrFiInd].szFullType;
                np_fcmfd[0].nFileType = claFileDesc[nCorrFiInd].nFileType;
                np_fcmfd[0].nFileSpec = (claFileDesc[nCorrFiInd].nFileSpec &
                                         ~0x6000);
                np_fcmfd[0].wFileVers = claFileDesc[nCorrFiInd].wFileVers;
                np_fcmfd[0].nHeaderLength = claFileDesc[nCorrFiInd].nHeaderLength;
                np_fcmfd[0].nDataLength = claFileDesc[nCorrFiInd].nDataLength;
                np_fcmfd[0].bPwdModfd = claFileDesc[nCorrFiInd].bPwdModfd;
                // must be a copy of byte field not copy of array pointer
                np_fcmfd[0].pcPassword[0] = new char[claFileDesc[nCorrFiInd].pcPassword[0].length];
                System.arraycopy(claFileDesc[nCorrFiInd].pcPassword[0], 0,
                                 np_fcmfd[0].pcPassword[0], 0,
                                 claFileDesc[nCorrFiInd].pcPassword[0].length);
                if (claFileDesc[nCorrFiInd].pnPwdExpTime == null)
                {
                    np_fcmfd[0].pnPwdExpTime = null;
                }
                else
                {
                    np_fcmfd[0].pnPwdExpTime = new int[1];
                    np_fcmfd[0].pnPwdExpTime[0] = claFileDesc[nCorrFiInd].pnPwdExpTime[0];
                }
                // must be a copy of byte field not copy of array pointer
                np_fcmfd[0].byData = new byte[np_fcmfd[0].nDataLength];
                System.arraycopy(claFileDesc[nCorrFiInd].byData, 0,
                                 np_fcmfd[0].byData, 0,
                                 claFileDesc[nCorrFiInd].nDataLength);
                np_fcmfd[0].nodesCMFD = null;
                np_fcmfd[0].pnCorrList = null;
                setHashIdToCurrentFileDesc(np_fcmfd);
                // order the pair and remember the hash of the saved file
                if ((np_fcmfd[0].nFileSpec & 1) != 0)
                {
                    // If the partner carries spec bit 1, it stays in slot 0 and the main copy goes
                    // to slot 1; otherwise the two swap so the main copy is in slot 0. In both
                    // cases pnFnameRvi[0] ends up holding the main copy's hash.
                    np_fcmfd[1] = np_fcmfd[2];
                    pnFnameRvi[0] = np_fcmfd[1].nHashID;
                }
                else
                {
                    np_fcmfd[1] = np_fcmfd[0];
                    np_fcmfd[0] = np_fcmfd[2];
                    pnFnameRvi[0] = np_fcmfd[0].nHashID;
                }
                np_fcmfd[2] = null;
                // link both descriptors to each other
                int[] pnCorrFirst = new int[1];
                pnCorrFirst[0] = np_fcmfd[1].nHashID;
                np_fcmfd[0].pnCorrList = pnCorrFirst;
                int[] pnCorrSecond = new int[1];
                pnCorrSecond[0] = np_fcmfd[0].nHashID;
                np_fcmfd[1].pnCorrList = pnCorrSecond;
            }
            else
            {
                np_fcmfd[1] = null;
                pnFnameRvi[0] = np_fcmfd[0].nHashID;
            }
            szSaveAsFile[0] = szTmpFiName;
            // A failure to add the new descriptors only triggers handleCheckFOandGD(2); it does
            // not stop the method, and the save below still runs if the hash lookup finds the main
            // copy.
            if (addNewFdToFileDesc(np_fcmfd[0], np_fcmfd[1], -1, pnFnameRvi, true) < 0)
            {
                handleCheckFOandGD(2);
            }
            // pnFnameRvi[0] goes in as the main copy's hash and comes back as its index, which
            // saveCertData then uses; a negative lookup result is returned as the status.
            nOutStatus = getIdxAndFileDescFromHID(pnFnameRvi[0], null, pnFnameRvi);
            if (nOutStatus >= 0)
            {
                nOutStatus = saveCertData(pnFnameRvi[0], bTested);
            }
        }
        else
        {
            // The descriptors are renamed before saveCertData runs, so they carry the new name
            // even if that save fails.
            claFileDesc[nFileDescIdx].szFullFileName = szSaveFullName;
            claFileDesc[nFileDescIdx].szPath = szSaveAsPath;
            claFileDesc[nFileDescIdx].szFileName = szTmpFiName;
            claFileDesc[nFileDescIdx].bModified = true;
            if (nCorrFiInd >= 0)
            {
                claFileDesc[nCorrFiInd].szFullFileName = szSaveFullCorrName;
                claFileDesc[nCorrFiInd].szPath = szSaveAsPath;
                claFileDesc[nCorrFiInd].szFileName = szTmpCorrName;
                claFileDesc[nCorrFiInd].bModified = true;
            }
            szSaveAsFile[0] = szTmpFiName;
            nOutStatus = saveCertData(nFileDescIdx, bTested);
        }
        // Runs with the original index on both paths, including when new descriptors were added.
        setShowDlgsFromFDIdx(nFileDescIdx, 0);
        return nOutStatus;
    }

    /**
     * nType 1 and 3 map to GPD type 7, 2 and 4 to 8, and 12 to 11; any other type returns 0 with
     * nothing written. Returns MakeFullFname's nonzero status, a negative GPD or write status, or
     * 0.
     */
    private int savePasswordToFile(String szFileNameToSave, String szDir,
                                   char[] pcClearKey, int nType, int nFlags)
    {
        byte[]      abyData;
        int         nOutStatus;
        int         nGPDtypes;
        String[]    pszCompletePath;
        String      szEncDataPass;
        byte[][]    ppbyGPDData;
        int[]       ppnLength;
        byte[]      pbyClearKey;

        if (nType == 1 || nType == 3)
        {
            nGPDtypes = 7;
        }
        else if (nType == 2 || nType == 4)
        {
            nGPDtypes = 8;
        }
        else if (nType == 12)
        {
            nGPDtypes = 11;
        }
        else
        {
            return 0;
        }

        // compute the absolute path and filename
        pszCompletePath = new String[1];
        pszCompletePath[0] = null;

        nOutStatus = fileio.MakeFullFname(szFileNameToSave,
                                          szDir, pszCompletePath);
        if (nOutStatus != 0)
        {
            return nOutStatus;
        }

        abyData = new byte[pcClearKey.length];
        szEncDataPass = new String(pcClearKey);
        try
        {
            // getBytes without a charset uses the platform default encoding, so non-ASCII keys can
            // give different bytes on different platforms.
            pbyClearKey = szEncDataPass.getBytes();
        }
        catch (Exception conv)
        {
            pbyClearKey = null;
        }

        ppbyGPDData = new byte[1][];
        ppbyGPDData[0] = null;
        ppnLength = new int[1];
        ppnLength[0] = -1;
        nOutStatus = hsslglib.GPD(pbyClearKey, 0, pbyClearKey.length,
                                  nFlags, nGPDtypes, ppbyGPDData, ppnLength);
        if (nOutStatus < 0)
        {
            return nOutStatus;
        }

        // Exactly ppnLength[0] bytes of the GPD output are written.
        nOutStatus = writeDataToFile(pszCompletePath[0], ppbyGPDData[0], ppnLength[0]);

        if (nOutStatus < 0)
        {
            return nOutStatus;
        }

        return 0;
    }

    /**
     * Does nothing for a null array or a null first element. File types 1 and 2 get the names and
     * OCSP list conformity; type 3 is checked only on user request.
     */
    private void checkDataConformity(CmFileDesc[] cmfdTmp, int nFileIndx,
                                     boolean bRequestSignByUser)
    {
        if (cmfdTmp == null || cmfdTmp[0] == null)
        {
            return;
        }

        if (cmfdTmp[0].nFileType == 1 ||
        	cmfdTmp[0].nFileType == 2)
        {
            // The shown view is used when it is of the right class, so its displayed state is
            // updated; otherwise a temporary instance over cmfdTmp applies the conformity.
            if (compRightView instanceof CfgSettings)
            {
                ((CfgSettings)compRightView).setNamesListOptionsConformity();
            }
            else
            {
                new CfgSettings(this, claSwitchTo, cmfdTmp).
                                    setNamesListOptionsConformity();
            }
            if (compRightView instanceof DCompressMe)
            {
                ((DCompressMe)compRightView).setOcspListOptionsConformity();
            }
            else
            {
                new DCompressMe(this, claSwitchTo, cmfdTmp).
                                    setOcspListOptionsConformity();
            }
        }

        // Callers in this file pass false, so this branch is reached only from elsewhere.
        if (cmfdTmp[0].nFileType == 3 &&
            bRequestSignByUser != false)
        {
            boolean     bCorr;
            int[]       nDataPartCt;
            int[][]     nDataPartsArr;
            int         nDataPart;
            int         nDataPartCtIndx;
            ct[]        pCtTmp;
            int         nCt;

            bCorr = false;
            nDataPartCt = new int[6];
            nDataPartsArr = new int[6][];
            pCtTmp         = new ct[1];
            pCtTmp[0]      = null;

            nCt = generateCertificateJTree(nFileIndx, (String[][]) null, pCtTmp);
            if (nCt >= 0)
            {
                nDataPartCt[0]  = pCtTmp[0].dhdc;
                nDataPartCt[1]  = pCtTmp[0].dhrc;
                nDataPartCt[2]  = pCtTmp[0].dsc;
                nDataPartCt[3]  = pCtTmp[0].rsc;
                nDataPartCt[4]  = pCtTmp[0].sc;
                nDataPartCt[5]  = pCtTmp[0].rc;
                nDataPartsArr[0] = pCtTmp[0].pDHDi;
                nDataPartsArr[1] = pCtTmp[0].pDHRi;
                nDataPartsArr[2] = pCtTmp[0].pDSi;
                nDataPartsArr[3] = pCtTmp[0].pRSi;
                nDataPartsArr[4] = pCtTmp[0].pSi;
                nDataPartsArr[5] = pCtTmp[0].pRi;

                // look for any node carrying flag 0x08 in its type word
                for (nDataPart=0; nDataPart<6; nDataPart++)
                {
                    for (nDataPartCtIndx=0; nDataPartCtIndx<nDataPartCt[nDataPart];
                         nDataPartCtIndx++)
                    {
                        // Entries of the six index lists are offsets into pCn; the word at offset
                        // +5 is tested.
                        if ((pCtTmp[0].pCn[nDataPartsArr[nDataPart][nDataPartCtIndx]+
                                        5]&
                                      8) != 0)
                        {
                            bCorr = true;
                            break;
                        }
                    }
                    if (bCorr != false)
                    {
                        break;
                    }
                }

                // Message 320 is informational only; no result array is passed to the dialog.
                if (bCorr == false)
                {
                    ppobjMsg = new Object[1][];
                    ppszButtons = new String[1][];
                    pnSelIcon = new int[1];

                    pnSelIcon[0] = 0;
                    try
                    {
                        if (claSwitchTo.getUserDialogMessageObj(320,
                                            null, ppobjMsg,
                                            ppszButtons, pnSelIcon) != false)
                        {
                            dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
                                                        "Security Manager - Server database inconsistency",
                                                        ppobjMsg[0], true,
                                                        ppszButtons[0],
                                                        pnSelIcon[0], null);
                            dlgShowMsg.setModal(true);
                            dlgShowMsg.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
                    }
                }
            }
            else
            {
                // A negative tree result is passed on as the detail of message 57.
                showErrorMsgDialogs(57, nCt, null);
            }
        }

    }

	//Close the selected file description/files together with its associated file, if any.
	//Before closing the selected file, if 'askSave', the user is asked if the current contents
	//should be saved or not.
	//Returns 1 on success, 0 if the action is cancelled or an error occurs.
	private int closeSelectedFileDesc(int nCrntFileDescIdx, boolean askSave)
	{
		int [] deletei = new int[2];
		int idx;
if (claFileDesc==null) return 0;
		if ((nCrntFileDescIdx < 0) || (nCrntFileDescIdx >= claFileDesc.length))
			return 0;
		int nFt = claFileDesc[nCrntFileDescIdx].nFileSpec;
		deletei[0] = nCrntFileDescIdx;
		deletei[1] = -1;
		//Check if there is a file that is associated with the one requested.
		int nWhatKind = 0;
		if(claFileDesc[nCrntFileDescIdx].pnCorrList != null)
		{
			// A descriptor with bit 2 in nFileSpec looks for a partner with bit 1, and one with
			// bit 1 looks for bit 2. For example, nFt = 2 gives nWhatKind = 1, matching a
			// descriptor whose nFileSpec has bit 1 set.
			if ((nFt & 2) != 0)
				nWhatKind = 1;
			else if ((nFt & 1) != 0)
				nWhatKind = 2;
		}
		if(nWhatKind != 0)
		{
			int i;
			for(i = 0; i < claFileDesc[nCrntFileDescIdx].pnCorrList.length; i++)
			{
				int otri = claFileDesc[nCrntFileDescIdx].pnCorrList[i];
				for(int j = 0; j < claFileDesc.length; j++)
				{
					// Partners are matched by nHashID from pnCorrList, not by index; only the
					// first match is taken.
					if(claFileDesc[j].nHashID == otri)
					{
						if(j != nCrntFileDescIdx) //Do not compare with self!
						{
							if((nWhatKind & claFileDesc[j].nFileSpec) != 0)//Found the correspondent!
							{
								deletei[1] = j;
								break;
							}
						}
					}
				}
				if(deletei[1] >= 0)
					break;
			}
			//Remove the higher index first.
			if((deletei[1] >= 0) && (deletei[1] > deletei[0]))
			{
				idx = deletei[1];
				deletei[1] = deletei[0];
				deletei[0] = idx;
			}
		}

		if(askSave == true) //MUST ask user?
		{
			int i, nCountModified = 0, nCountNN = 0;
			for(i = 0; i < deletei.length; i++) //If there is at least one file that needs to be saved,
			{
				if(deletei[i] >= 0)
				{
					if(claFileDesc[deletei[i]].bModified == true)
						nCountModified++;
				}
			}
			if(nCountModified > 0)//we have files to save.
			{
				for(i = 0; i < deletei.length; i++) //count the files without a name.
				{
					if(deletei[i] >= 0)
					{
						if(claFileDesc[deletei[i]].szFullFileName == null)
							nCountNN++;
					}
				}
				if(nCountNN > 0) //We have at least one file without name. 
				{
					setShowDlgsFromFDIdx(nCrntFileDescIdx, 1);
					// A return value of 2 means the user cancelled; the dialog state is reset and
					// nothing is removed.
					if (askUserToSaveModified(nCrntFileDescIdx, 3) == 2)
					{
						setShowDlgsFromFDIdx(nCrntFileDescIdx, 0);
						return 0;//Action cancelled.
					}
				}
				else //Not a single file is nameless. We'll only ask to save the modified!!!
				{
					if (askUserToSaveModified(nCrntFileDescIdx, 2) == 2)
					{
						setShowDlgsFromFDIdx(nCrntFileDescIdx, 0);
						return 0;//Action cancelled.
					}
				}
			}
			else //There are no modified files. Let's see if we have a file to save.
			{
				// Even with nothing modified, a nameless file still prompts the user, because its
				// contents exist nowhere else.
				for(i = 0; i < deletei.length; i++) //count the files without a name.
				{
					if(deletei[i] >= 0)
					{
						if(claFileDesc[deletei[i]].szFullFileName == null)
							nCountNN++;
					}
				}
				if(nCountNN > 0) //We only have at least one file without name. 
				{
					setShowDlgsFromFDIdx(nCrntFileDescIdx, 1);
					if (askUserToSaveModified(nCrntFileDescIdx, 3) == 2)
					{
						setShowDlgsFromFDIdx(nCrntFileDescIdx, 0);
						return 0;//Action cancelled.
					}
				}
			}
		}
		for(int i = 0; i < deletei.length; i++)
		{
			int iod = deletei[i];
			// Bounds and null are rechecked on each pass, since the previous removal changes the
			// array.
			if ((iod < 0) || (claFileDesc == null) || (claFileDesc.length <= iod))
				continue;
			// A node missing from the tree is ignored so the descriptor is still removed.
			try
			{
				if (claFileDesc[iod].nodesCMFD != null)
				{
					int whichNock = nodesCMJT[0].getIndex(claFileDesc[iod].nodesCMFD[0]);
					if (whichNock >= 0)
						nodesCMJT[0].remove(whichNock);
				}
			}
			catch(IllegalArgumentException iae)	{ }
			catch(ArrayIndexOutOfBoundsException aioobe) { }
			removeIdFromCorrList(iod);
			removeIndexFromFileDesc(iod);
		}
//		pick the file descriptor to show after the removal
		int nNewFdInd = -1;
		if (claFileDesc != null)
		{
			// nStart ends up as the length before removal. For example, with 4 descriptors,
			// removing 1 and 3 leaves length 2, nStart = 4 and minimum 1, so index 0 is shown.
			// Removing index 0 gives -1.
			nNewFdInd = claFileDesc.length;
			int nStart = nNewFdInd;
			for(int i = 0; i < deletei.length; i++)
			{
				if (deletei[i] >= 0)
				{
					nNewFdInd = Math.min(nNewFdInd, deletei[i]);
					nStart++;
				}
			}
			if((nNewFdInd < nStart) && (nNewFdInd <= claFileDesc.length))
			{
				nNewFdInd--;
			}
			else
				nNewFdInd = -1;
		}
		// -1 is passed when no descriptor remains or the removed one was at index 0.
		setShowDlgsFromFDIdx(nNewFdInd, 1);
		return 1;
	}

	//On entry, 'pszAccessPath' has at least length 2. On return, String [0] holds the
	//directory and String [1] the file name (no path) the user selected; an entry stays
	//unchanged if the dialog returned nothing for it.
	public void showExportFileDialog (String [] pszAccessPath) 
		throws Exception
	{
		String initSavePath = null;
		// The start folder is only computed on the first call; later calls keep whatever directory
		// the dialog last had.
		if (bOpenExpoImpoDlg1stOpened == false) //No need to look any further.
		{
			//Start in the folder of the save dialog if it was used, else in the save path.
			if (bSaveFileDlg1stOpened)
			{
	if (saveFileDialogFC != null) initSavePath=saveFileDialogFC.getCurrentDirectory().getAbsolutePath();
	else initSavePath = saveFileDialog.getDirectory();
			}
			if ((initSavePath == null) || (initSavePath.length() <= 0))
			{
				String [] pszSP = new String [1];
				pszSP[0] = null;
				if (claSwitchTo.createSavePath(pszSP))
					initSavePath = pszSP[0];
				else //Cannot create save path!!!
					initSavePath = null;
			}
			bOpenExpoImpoDlg1stOpened = true;
		}
		// This check runs after the first-call setup, so an invalid call still sets
		// bOpenExpoImpoDlg1stOpened.
		if(pszAccessPath.length<2) throw new Exception("Invalid input parameters at showExportFileDialog");

		openExpoImpoDlg.setMode(FileDialog.SAVE);
		openExpoImpoDlg.setTitle("Save for export");
		if (initSavePath  != null)
			openExpoImpoDlg.setDirectory(initSavePath);
		openExpoImpoDlg.setVisible(true);
		String szDir = openExpoImpoDlg.getDirectory(),
		szName = openExpoImpoDlg.getFile();
		// When the dialog is cancelled, both values are null and the caller's entries stay as they
		// were.
		if (szDir != null) pszAccessPath[0] = new String(szDir);
		if (szName != null) pszAccessPath[1] = new String(szName);
	}

	public void showExportFileDialogEx (	int nCurrentFilesFamily, //Selects the file type filters (1..6, other: all)
										int whatWeWannaExport,  //2: root certificate, 1: certificates, other: one certificate
										String [] pszAccessPath) throws Exception
	{
		String initSavePath = null;
		if (bOpenExpoImpoDlg1stOpened == false) //No need to look any further.
		{
			//Start in the folder of the save dialog if it was used, else in the save path.
			if (bSaveFileDlg1stOpened)
			{
	if (saveFileDialogFC != null) initSavePath=saveFileDialogFC.getCurrentDirectory().getAbsolutePath();
	else initSavePath = saveFileDialog.getDirectory();
			}
			if ((initSavePath == null) || (initSavePath.length() <= 0))
			{
				String [] pszSP = new String [1];
				pszSP[0] = null;
				if (claSwitchTo.createSavePath(pszSP))
					initSavePath = pszSP[0];
				else //Cannot create save path!!!
					initSavePath = null;
			}
			bOpenExpoImpoDlg1stOpened = true;
		}

		// Falls back to the AWT dialog's last directory, which line 313 keeps in step with the
		// chooser.
		if (initSavePath == null)
			initSavePath = openExpoImpoDlg.getDirectory();
		if (pszAccessPath != null)
		{
			if(pszAccessPath.length<2) throw new Exception("Invalid input parameters at showExportFileDialogEx.");
			// Cleared first, so a cancelled dialog leaves both entries null.
			pszAccessPath[0] = null;
			pszAccessPath[1] = null;
		}
		String szTitle;
		if(whatWeWannaExport == 2)
			szTitle = new String("Save root certificate");
		else if(whatWeWannaExport == 1)
			szTitle = new String("Save certificates");
		else
			szTitle = new String("Save certificate");
		String [][] ppszExts;
		String [] ppszDescs;
		switch(nCurrentFilesFamily)
		{
			case 1:
				ppszExts = PaKo.ppszCerFi_1_Exts;
				ppszDescs = PaKo.pszCerFi_1_Descs;
				break;
			case 2:
				ppszExts = PaKo.ppszCerFi_2_Exts;
				ppszDescs = PaKo.pszCerFi_2_Descs;
				break;
			case 3:
				ppszExts = PaKo.ppszCerFi_3_Exts;
				ppszDescs = PaKo.pszCerFi_3_Descs;
				break;
			case 4:
				ppszExts = PaKo.ppszCerFi_4_Exts;
				ppszDescs = PaKo.pszCerFi_4_Descs;
				break;
			case 5:
			case 6:
				ppszExts = PaKo.ppszCerFi_56_Exts;
				ppszDescs = PaKo.pszCerFi_56_Descs;
				break;
			default:
				ppszExts = PaKo.ppszCerFiAlExts;
				ppszDescs = PaKo.pszCerFiAlDescs;
				break;
		}
			// A new chooser is built on every call, using the filters picked above.
			openExpImpDlgFC=BackingSecu.getHobJFileChooser(szTitle,null, initSavePath, ppszExts,ppszDescs,true,0,true);
			if(openExpImpDlgFC==null) throw new Exception("Invalid return parameter from BackingSecu.getHobJFileChooser.");
			openExpImpDlgFC.setMultiSelectionEnabled(false);
			openExpImpDlgFC.setDialogType(JFileChooser.SAVE_DIALOG); 
			String fileName, dirName;
			if ((openExpImpDlgFC.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)) { fileName=null;dirName=null;}
			else   {fileName = openExpImpDlgFC.getSelectedFile().getName(); dirName= openExpImpDlgFC.getCurrentDirectory().getAbsolutePath(); }
		if(dirName != null)
		{
			openExpoImpoDlg.setDirectory(dirName);
		}
		if(pszAccessPath != null)
		{
			if (dirName != null)
				pszAccessPath[0] = new String(dirName);
			if (fileName != null)
				pszAccessPath[1] = new String(fileName);
		}
	}

	private void addNameToRecentList(String szName, String szDirectory)
	{	
		String [] szFullName = new String[1];

		if(claVveProps == null) //Error condition.
			return;
		// A count of zero or less means there is no recent-file list, so nothing is added.
		if(claVveProps.getRecFileCnt() <= 0)
			return;
		szFullName[0] = null;
		// A nonzero result means no full name could be built; the entry is skipped.
		if((fileio.MakeFullFname(szDirectory, szName, szFullName)) != 0)
			return;
		claVveProps.addNewRecentFileToList(szFullName[0]);
	}

	private void updateRecentFileMenuList()
	{	
		if(claVveProps == null) //Error condition.
			return;
		int nFCnt = claVveProps.getRecFileCnt();
		boolean bShowFRecFileFull = claVveProps.getShowRecFileFull();

		if(nFCnt <= 0) //No recent files!!!
		{
			if ((p_rcntflItem != null) && (p_rcntflItem.length > 0))
			{
				int i;
				// Listeners are detached before the items are dropped, so the old items stop
				// calling back into this object.
				for (i = 0; i < p_rcntflItem.length; i++)
					p_rcntflItem[i].removeActionListener(this);
				rcntflMenu.removeAll();
			}
			rcntflMenu.setEnabled(false);
			p_rcntflItem = null;
		}
		else
		{
			String szEntryName;
			int i;

			if (rcntflMenu.isEnabled() == false)
			{
				rcntflMenu.setEnabled(true);
			}
			if (p_rcntflItem != null)
			{
				if (p_rcntflItem.length > 0)
				{
					for (i = 0; i < p_rcntflItem.length; i++)
						p_rcntflItem[i].removeActionListener(this);
					rcntflMenu.removeAll();
				}
				p_rcntflItem = null;
			}
			p_rcntflItem = new JMenuItem[nFCnt];
			for (i = 0; i < nFCnt; i++)
			{
				if(bShowFRecFileFull == true)
					szEntryName = claVveProps.getSelectedRecentFile(i);
				else
					szEntryName = claVveProps.getSelRecentFileNameOnly(i);
				p_rcntflItem[i] = new JMenuItem();
				// An item with a null name is still created and gets a listener, but it is never
				// added to the menu.
				if (szEntryName != null)
				{
					p_rcntflItem[i].setText(szEntryName);
					// The action command equals the shown text, so in name-only mode it carries no
					// directory.
					p_rcntflItem[i].setActionCommand(szEntryName);
					rcntflMenu.add(p_rcntflItem[i]);
				}
			}
			if (p_rcntflItem != null)
				for (i = 0; i < p_rcntflItem.length; i++)
					p_rcntflItem[i].addActionListener(this);
		}
		// The menu is rebuilt while it may be visible, so it has to be laid out and repainted.
		rcntflMenu.doLayout();
		rcntflMenu.repaint();
		rcntflMenu.revalidate();
	}

  private boolean renderFileDescJTree(int nFDIdxIn, int nFDIdxStart, int nFDIdxEnd, boolean bShowCM)
  {
  ImageIcon claUIlock = null;
  int i;
  int j;

    if (claFileDesc != null)
    {
      i = nodesCMJT[0].getChildCount ();
      // When nFDIdxIn and nFDIdxStart are both negative, the root is emptied and every entry is
      // rendered again from index 0.
      if (nFDIdxIn < 0)
      {
        if (nFDIdxStart < 0)
        {
          if (i > 0)
          {
            nodesCMJT[0].removeAllChildren ();
          }
        }
      }

      if (nFDIdxEnd >= 0)
      {
        if ((i > 0) && (nFDIdxEnd < i))
        {
          // Removing at nFDIdxEnd repeatedly works because later children shift down. With 5
          // children and nFDIdxEnd = 2, index 2 is removed three times, leaving children 0 and 1.
          // Nodes rendered below are appended after whatever remains.
          for (j = nFDIdxEnd; j < i; j++)
          {
            nodesCMJT[0].remove (nFDIdxEnd);
          }
        }
      }

      if (nFDIdxStart < 0)
      {
        nFDIdxStart = 0;
      }

      // Each entry is rendered by the first of bits 1, 2 and 4 set in nFileSpec. An entry with
      // none of them gets no node in this pass.
      for (; nFDIdxStart < claFileDesc.length; nFDIdxStart++)
      {
        if ((claFileDesc[nFDIdxStart].nFileSpec & 1) != 0)
        { // file node with its fixed sub-entries
          // The base is three nodes: the file node, cipher suites and OCSP. Bits 0x20 and 0x100
          // each add one, so a spec with both set yields 5.
          i = 3;
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x20) != 0)
          {
            i++;
          }
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x100) != 0)
          {
            i++;
          }
          String[] szParamArray = new String[i];
          i = 0;
          szParamArray[i++] = claFileDesc[nFDIdxStart].szFileName;
          szParamArray[i++] = "Cipher Suites / Sig. Alg.";
          szParamArray[i++] = "OCSP / Advanced";
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x20) != 0)
          {
            szParamArray[i++] = "Protocol Control";
          }
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x100) != 0)
          {
            szParamArray[i++] = "External Store";
          }
          claFileDesc[nFDIdxStart].nodesCMFD = new CmTreeNode[szParamArray.length];

          for (i = 0; i < szParamArray.length; i++)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[i] = new CmTreeNode(szParamArray[i]);
          }

          for (i = 1; i < szParamArray.length; i++)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[0].add (claFileDesc[nFDIdxStart].nodesCMFD[i]);
          }

          // The second argument of setFDIandEWS numbers each node's role: 1 for the file node, 2
          // to 5 for the sub-entries. So j must advance in the same order szParamArray was filled.
          // claUIlock, chosen together with the file node's icon, is shared by all sub-entries.
          j = 0;
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x100) == 0)
          {
            if ((claFileDesc[nFDIdxStart].nFileSpec & 0x10) != 0)
            {
              claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claSwitchTo.getHLSecuIcon (19));
              claUIlock = claSwitchTo.getHLSecuIcon (16);
            }
            else
            {
              claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claSwitchTo.getHLSecuIcon (57));
              claUIlock = claSwitchTo.getHLSecuIcon (55);
            }
          }
          else
          {
            claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claSwitchTo.getHLSecuIcon (9));
            claUIlock = claSwitchTo.getHLSecuIcon (10);
          }
          claFileDesc[nFDIdxStart].nodesCMFD[j].setFDIandEWS (nFDIdxStart, 1);
          j++;
          claFileDesc[nFDIdxStart].nodesCMFD[j].setAllowsChildren (false);
          claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claUIlock);
          claFileDesc[nFDIdxStart].nodesCMFD[j].setFDIandEWS (nFDIdxStart, 2);
          j++;
          claFileDesc[nFDIdxStart].nodesCMFD[j].setAllowsChildren (false);
          claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claUIlock);
          claFileDesc[nFDIdxStart].nodesCMFD[j].setFDIandEWS (nFDIdxStart, 3);
          j++;
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x20) != 0)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[j].setAllowsChildren (false);
            claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claUIlock);
            claFileDesc[nFDIdxStart].nodesCMFD[j].setFDIandEWS (nFDIdxStart, 4);
            j++;
          }
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x100) != 0)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[j].setAllowsChildren (false);
            claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claUIlock);
            claFileDesc[nFDIdxStart].nodesCMFD[j].setFDIandEWS (nFDIdxStart, 5);
            j++;
          }
          nodesCMJT[0].add (claFileDesc[nFDIdxStart].nodesCMFD[0]);

        }
        else if ((claFileDesc[nFDIdxStart].nFileSpec & 2) != 0)
        {
          // These one-element arrays receive the report lines and the ct structure from
          // generateCertificateJTree.
          String[][] szCert = new String[1][];
          ct[] claCT = new ct[1];
          int nRet;

          szCert[0] = null;
          claCT[0] = null;

          nRet = generateCertificateJTree (nFDIdxStart, szCert, claCT);
          if (nRet < 0)
          {
            // -769 suppresses the error dialog; any other negative result shows one. Either way
            // the entry is closed, the tree updated and false returned, so later entries are not
            // rendered by this call.
            if (nRet != -769)
            {
              showErrorMsgDialogs (25, nRet, null);
            }
            closeSelectedFileDesc (nFDIdxStart, false);
            processJTreeUpdate ();
            return (false);
          }
          // Index 0 is the file node, and certificate line k lands at index k + 1, which is why
          // pCn[+3] is offset by one below.
          String[] szReportArray = new String[szCert[0].length + 1];
          szReportArray[0] = claFileDesc[nFDIdxStart].szFileName;
          for (i = 0; i < szCert[0].length; i++)
          {
            szReportArray[i + 1] = szCert[0][i];
          }

          claFileDesc[nFDIdxStart].nodesCMFD = new CmTreeNode[szReportArray.length];
          for (i = 0; i < szReportArray.length; i++)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[i] = new CmTreeNode (szReportArray[i]);
          }

          claFileDesc[nFDIdxStart].nodesCMFD[0].setFDIandEWS (nFDIdxStart, 6);
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x20) != 0)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (56));
          }
          else
          {
            if ((claFileDesc[nFDIdxStart].nFileSpec & 0x40) != 0)
            {
              claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (63));
            }
            else
            {
              claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (18));
            }
          }

          for (i = 1; i < szReportArray.length; i++)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[i].setFDIandEWS (nFDIdxStart, 7);
          }

          // Slot k+1 holds the nodesCMFD index of the last node attached with nNodeIdx (pCn[+4])
          // equal to k, and a node with nNodeIdx k is added under slot k. Slot 0 is fixed to the
          // file node, so nodes with nNodeIdx 0 hang directly under it. A parent must come earlier
          // in sequence order than its children, or the -1 left in its slot throws an index
          // exception. The array is sized dp + 1, so nNodeIdx values 0 to dp - 1 fit.
          int[] pnNSSEParentIndex = new int[claCT[0].dp + 1];
          for (i = 0; i < (claCT[0].dp + 1); i++)
          {
            pnNSSEParentIndex[i] = -1;
          }
          pnNSSEParentIndex[0] = 0;

          // Each node record in pCn is 8 ints: +2 is -1 for a leaf, +3 is its index in szCert[0],
          // +4 is nNodeIdx, +5 and +6 pick the icon, and +7 is its 1-based sequence number. With
          // cn = 3, the third record's sequence field is pCn[23]. Sequence numbers must run from 1
          // to cn without a gap; at the first missing number the loop stops, and later nodes stay
          // unattached. Each number scans all records, so cn nodes cost up to cn*cn comparisons.
          int nLoopLen = claCT[0].cn;
          for (i = 0; i < nLoopLen; i++)
          { // attach the nodes in sequence order (pCn[+7]) to their parents
            for (j = 0; j <claCT[0].cn; j++)
            {
              if (claCT[0].pCn[(j * 8) + 7] == (i + 1))
              {
                break;
              }
            }
            if (j >= claCT[0].cn)
            {
              break;     // no node with this sequence number
            }
            int nNodeIdx = claCT[0].pCn[(j * 8) + 4];
            int nSubIdx = claCT[0].pCn[(j * 8) + 3];

            pnNSSEParentIndex[nNodeIdx + 1] = (nSubIdx + 1);
            // Leaf records get no children. Icons depend on bit 8 of pCn[+5] and on whether
            // pCn[+6] is 2 or 3.
            if (claCT[0].pCn[(j * 8) + 2] == -1)
            { // leaf certificate node
              claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setAllowsChildren (false);
              if ((claCT[0].pCn[(j * 8) + 5] & 8) != 0)
              {
                if ((claCT[0].pCn[(j * 8) + 6] == 2) || (claCT[0].pCn[(j * 8) + 6] == 3))
                {
                  claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (25));
                } 
                else
                {
                  claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (26));
                }
              }
              else
              {
                claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (25));
              }
            } // leaf certificate node
            else
            {
              if ((claCT[0].pCn[(j * 8) + 5] & 8) != 0)
              {
                if ((claCT[0].pCn[(j * 8) + 6] == 2) || (claCT[0].pCn[(j * 8) + 6] == 3))
                {
                  claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (59));
                }
                else
                {
                  claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (60));
                }
              }
              else
              {
                claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (59));
              }
            }
            claFileDesc[nFDIdxStart].nodesCMFD[pnNSSEParentIndex[nNodeIdx]].add (claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)]);
          }

          nodesCMJT[0].add (claFileDesc[nFDIdxStart].nodesCMFD[0]);
        }
        else if ((claFileDesc[nFDIdxStart].nFileSpec & 4) != 0)
        {
          // Without request data but with a name, only a single leaf is shown. Its label uses
          // szFileName, so an entry with only szFullFileName set shows "unknown request file".
          if ((claFileDesc[nFDIdxStart].byData == null) && (claFileDesc[nFDIdxStart].nDataLength == 0)
               && ((claFileDesc[nFDIdxStart].szFullFileName != null)
               || (claFileDesc[nFDIdxStart].szFileName != null)))
          {  // no request data: a single node for the file
            String[] szCert = new String[1];
            if (claFileDesc[nFDIdxStart].szFileName != null)
            {
              szCert[0] = claFileDesc[nFDIdxStart].szFileName;
            }
            else
            {
              szCert[0] = new String ("unknown request file");
            }
            claFileDesc[nFDIdxStart].nodesCMFD = new CmTreeNode[szCert.length];
            claFileDesc[nFDIdxStart].nodesCMFD[0] = new CmTreeNode (szCert[0]);
            claFileDesc[nFDIdxStart].nodesCMFD[0].setFDIandEWS (nFDIdxStart, 10);
            claFileDesc[nFDIdxStart].nodesCMFD[0].setAllowsChildren (false);
            claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (30));
            nodesCMJT[0].add (claFileDesc[nFDIdxStart].nodesCMFD[0]);
          }
          else
          {
            String[][] szCert = new String[1][];
            int nRet;

            szCert[0] = null;

            // Unlike the certificate case, every negative result here shows an error dialog.
            nRet = generateCertReqJTree (nFDIdxStart, szCert);
            if (nRet < 0)
            {
              showErrorMsgDialogs (26, nRet, null);
              closeSelectedFileDesc (nFDIdxStart, false);
              processJTreeUpdate ();
              return (false);
            }
            String[] szReportArray = new String[szCert[0].length + 1];
            szReportArray[0] = claFileDesc[nFDIdxStart].szFileName;
            for (i = 0; i < szCert[0].length; i++)
            {
              szReportArray[i + 1] = szCert[0][i];
            }

            claFileDesc[nFDIdxStart].nodesCMFD = new CmTreeNode[szReportArray.length];
            for (i = 0; i < szReportArray.length; i++)
            {
              claFileDesc[nFDIdxStart].nodesCMFD[i] = new CmTreeNode (szReportArray[i]);
            }

            claFileDesc[nFDIdxStart].nodesCMFD[0].setFDIandEWS (nFDIdxStart, 8);
            if ((claFileDesc[nFDIdxStart].nFileSpec & 0x20) != 0)
            {
              claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (58));
            }
            else
            {
              if ((claFileDesc[nFDIdxStart].nFileSpec & 0x40) != 0)
              {
                claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (64));
              }
              else
              {
                claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (20));
              }
            }

            // Request lines form a flat list of leaves below the file node.
            for (i = 1; i < szReportArray.length; i++)
            {
              claFileDesc[nFDIdxStart].nodesCMFD[0].add (claFileDesc[nFDIdxStart].nodesCMFD[i]);

              claFileDesc[nFDIdxStart].nodesCMFD[i].setFDIandEWS (nFDIdxStart, 9);
              claFileDesc[nFDIdxStart].nodesCMFD[i].setAllowsChildren (false);
              claFileDesc[nFDIdxStart].nodesCMFD[i].setIcon (claSwitchTo.getHLSecuIcon (25));
            }
            nodesCMJT[0].add (claFileDesc[nFDIdxStart].nodesCMFD[0]);
          }
        }
      }
    }
    else
    { // no file descriptors left - clear the JTree
      if (nodesCMJT[0].getChildCount () > 0)
      {
        nodesCMJT[0].removeAllChildren ();
      }
      // The negative index is tested before claFileDesc.length in setJTreeToFileDescIndex, so the
      // null array is not read there.
      setJTreeToFileDescIndex (-1, true);
      nCrntFileDescIdx = -1;
      return (true);
    }

    if (setJTreeToFileDescIndex (nFDIdxIn, bShowCM) < 0)
    {
      return (false);
    }

    return (true);
  } // renderFileDescJTree()

  /**
   * Shows the name and type of entry nNewFileDescIdx and makes it current. An out-of-range index
   * or a null array blanks the fields and sets the current index to -1. A flag above 0 also moves
   * the tree selection.
   */
  protected void setShowDlgsFromFDIdx (int nNewFileDescIdx, int nJTreeRefreshFlag)
  {
  StringBuffer szNameBuff = new StringBuffer(20);

    if ((claFileDesc != null) && ((nNewFileDescIdx >= 0) && (nNewFileDescIdx < claFileDesc.length)))
    {
      // Name precedence is szFullFileName, then szFileName, then "unknown". The " (modified)"
      // suffix added below is a form getFDIdxFromFileNamePath accepts.
      if (claFileDesc[nNewFileDescIdx].szFullFileName == null)
      {
        if (claFileDesc[nNewFileDescIdx].szFileName == null)
        {
          szNameBuff.append("unknown");
        }
        else
        {
          szNameBuff.append(claFileDesc[nNewFileDescIdx].szFileName);
        }
      }
      else
      {
        szNameBuff.append(claFileDesc[nNewFileDescIdx].szFullFileName);
      }

      if (claFileDesc[nNewFileDescIdx].bModified)
      {
        szNameBuff.append(" (modified)");
      }

      JTextFieldFN.setText(szNameBuff.toString());
      szNameBuff.setLength(0);

      if (claFileDesc[nNewFileDescIdx].szFullType == null)
      {
        // Without szFullType, the numeric nFileType is shown.
        szNameBuff.append(claFileDesc[nNewFileDescIdx].nFileType);
      }
      else
      {
        szNameBuff.append(claFileDesc[nNewFileDescIdx].szFullType);

      }
      JTextFieldFT.setText(szNameBuff.toString());

      nCrntFileDescIdx = nNewFileDescIdx;
    }
    else
    {
        JTextFieldFN.setText(" ");
        JTextFieldFT.setText(" ");
        nCrntFileDescIdx = -1;
        // The calls between this method and setJTreeToFileDescIndex end. That method calls back
        // only with flag 0, and the flag is forced here only when no row was selected; the callee
        // then finds no earlier selection and does not call back.
        if ((JTreeLft.getSelectionRows() == null) && (nJTreeRefreshFlag == 0))
        {  // nothing selected: force a JTree refresh
          nJTreeRefreshFlag = 1;
        }
    }

    if (nJTreeRefreshFlag > 0)
    {
      setJTreeToFileDescIndex (nCrntFileDescIdx, true);
    }
  } // setShowDlgsFromFDIdx()

  /**
   * Selects the tree row of entry nFileDescNew and returns that index, or -134 when selecting
   * failed and the entry was dropped. A non-negative index requires claFileDesc to be non-null. An
   * out-of-range index selects row 0.
   */
  private int setJTreeToFileDescIndex (int nFileDescNew, boolean bShow)
  {
  int nIdx;
  int nRet;
  TreePath claTP;
  int[] nSelectedIndices;

    nIdx = 0;   // work value default
    nSelectedIndices = JTreeLft.getSelectionRows ();
    nRet = nFileDescNew;
    if ((nFileDescNew < 0) || (nFileDescNew >= claFileDesc.length))
    {
      JTreeLft.invalidate ();
      JTreeLft.updateUI ();
      JTreeLft.repaint ();
      JTreeLft.setSelectionRow (nIdx);
    }
    else
    {
      if (claFileDesc[nFileDescNew].nodesCMFD != null)
      {
        // getIndex gives -1 when the node is not a root child, which leads to row 0 below.
        nIdx = nodesCMJT[0].getIndex (claFileDesc[nFileDescNew].nodesCMFD[0]);
      }
      else
      {  // no tree nodes for this entry: drop it
        // nIdx stays 0 here and claFileDesc shifts, so nFileDescNew then names the entry that
        // followed.
        removeIndexFromFileDesc (nFileDescNew);
      }

      JTreeLft.invalidate ();
      JTreeLft.updateUI ();
      JTreeLft.repaint ();
      if (bShow)
      {
        if (nIdx >= 0)
        {
          int n;
          int nRow;
          CmTreeNode crntIndexedNode = null;
          CmTreeNode crntStepNode = null;
          int nGoalRoot = nodesCMJT[0].getChildCount ();
          if (nGoalRoot > 0)
          {
            crntIndexedNode = (CmTreeNode)nodesCMJT[0].getChildAt (nIdx);
          }
          n = JTreeLft.getRowCount ();
          if ((n <= nGoalRoot) && (n <= 1))
          {  // only the root row is visible: expand it and count again
            JTreeLft.expandRow (0);
            JTreeLft.repaint ();
            n = JTreeLft.getRowCount ();
          }

          // find the row showing the node of this entry
          for (nRow = 0; nRow < n; nRow++)
          {
            claTP = JTreeLft.getPathForRow (nRow);
            crntStepNode = (CmTreeNode)claTP.getLastPathComponent ();
            if (crntStepNode == crntIndexedNode)
            {
              nIdx = nRow;
              break;
            }
          }
          if (nRow < 0)
          {
            nIdx++;
          }
        }
        else
        {
          nIdx = 0;  // default value
        }

        // A failing selection drops the entry and rebuilds the whole tree: start 0 and end 0
        // remove every root child and render all entries again.
        try
        {
          JTreeLft.setSelectionRow (nIdx);
        }
        catch (Throwable t)
        {
          System.out.println ("SecuMgr: show FileDesc content exception = " + t.toString () + ".");
          removeIndexFromFileDesc (nFileDescNew);
          renderFileDescJTree (0, 0, 0, true);
          nRet = -134;
        }
      }
    }

    // nSelectedIndices was read before the selection changed.
    if (nSelectedIndices != null)
    {
      if (bShow && (nSelectedIndices.length > 0))
      {
        if (nIdx == nSelectedIndices[0])
        {  // selection row unchanged: no selection event follows, so update the fields here
          setShowDlgsFromFDIdx (nFileDescNew, 0);
        }
      }
    }

    return (nRet);
  } // setJTreeToFileDescIndex()

  /**
   * Returns the first entry whose szFullFileName equals szFNPin, or is followed in it by a blank.
   * So "keys.p12 (modified)" matches the full name "keys.p12". Entries without a full name are
   * skipped; a null input or no entries give -1.
   */
  protected int getFDIdxFromFileNamePath (String szFNPin)
  {
  int nIdx;
  int nFNPlen;
  int n;

    if ((claFileDesc != null) && (szFNPin != null))
    {
      nFNPlen = szFNPin.length ();
      for (nIdx = 0; nIdx < claFileDesc.length; nIdx++)
      {
        if (claFileDesc[nIdx].szFullFileName != null)
        {
          n = claFileDesc[nIdx].szFullFileName.length ();
          if (nFNPlen >= n)
          {
            if (nFNPlen > n)
            {
              if (szFNPin.charAt (n) == ' ')
              {
                if (szFNPin.substring (0 , n).compareTo (claFileDesc[nIdx].szFullFileName) == 0)
                {  // full file name followed by a blank
                  return (nIdx);
                }
              }
            }
            else
            {  // (nFNPlen == n)
              if (szFNPin.compareTo (claFileDesc[nIdx].szFullFileName) == 0)
              {
                return (nIdx);
              }
            }
          }
        }
      }
    }

    return (-1);
  } // getFDIdxFromFileNamePath()

  /**
   * Removes entry nIndex from the tree and the array, zeroing pcPassword[0] and the first
   * nDataLength bytes of byData before dropping them. byData must hold at least nDataLength bytes.
   * An empty array is left unchanged. Removing the last entry sets claFileDesc to null, which the
   * other methods treat as no entries.
   */
  private void removeIndexFromFileDesc (int nIndex)
  {
  int nLoopGuard;
  CmFileDesc[] claFileDescNew;

    if (claFileDesc != null)
    {
      if (claFileDesc.length == (int)0)
      {
        return;
      }

      if ((nIndex >= 0) && (nIndex < claFileDesc.length))
      {
        if (claFileDesc[nIndex].nodesCMFD != null)
        {
          if (nodesCMJT[0].isNodeChild (claFileDesc[nIndex].nodesCMFD[0]))
          {
            nodesCMJT[0].remove (claFileDesc[nIndex].nodesCMFD[0]);
          }
        }

        if (claFileDesc.length == 1)
        {
          nLoopGuard = 0;
          if (claFileDesc[0].pcPassword != null)
          {
            if (claFileDesc[0].pcPassword[0] != null)
            {
              nLoopGuard = claFileDesc[0].pcPassword[0].length;
            }
          }

          for (int i = 0; i < nLoopGuard; i++)
          { // ...sterilize password stored in claFileDesc[0]
            claFileDesc[0].pcPassword[0][i] = (char)0;
          }
          claFileDesc[0].pcPassword = (char[][])null;

          for (int i = 0; i < claFileDesc[0].nDataLength; i++)
          { // ...sterilize data stored in claFileDesc[0]
            claFileDesc[0].byData[i] = (byte)0;
          }
          claFileDesc[0].byData = null;
          claFileDesc[0] = null;
          claFileDesc = null;

          if (nodesCMJT[0].getChildCount () > 0)
          {
            nodesCMJT[0].removeAllChildren ();
          }
        }
        else
        {
          claFileDescNew = new CmFileDesc[claFileDesc.length - 1];
          for (int i = 0; i < nIndex; i++)
          {
            claFileDescNew[i] = claFileDesc[i];
          }

          // Entries after nIndex move down one slot. Their nodes carry the entry index, so it is
          // rewritten, and these entries must have nodesCMFD set. Sub-nodes are renumbered only
          // when the file node has children.
          for (int i = nIndex; i < claFileDescNew.length; i++)
          {
            claFileDescNew[i] = claFileDesc[i+1];
            claFileDescNew[i].nodesCMFD[0].setFileDescIdx (i);
            if (claFileDescNew[i].nodesCMFD[0].getChildCount () > 0)
            {
              for (int j = 1; j < claFileDescNew[i].nodesCMFD.length; j++)
              {
                claFileDescNew[i].nodesCMFD[j].setFileDescIdx (i);
              }
            }
          }

          nLoopGuard = 0;
          if (claFileDesc[nIndex].pcPassword != null)
          {
            if (claFileDesc[nIndex].pcPassword[0] != null)
            {
              nLoopGuard = claFileDesc[nIndex].pcPassword[0].length;
            }
          }

          for (int i = 0; i < nLoopGuard; i++)
          { // ...sterilize password stored in claFileDesc[nIndex]
            claFileDesc[nIndex].pcPassword[0][i] = (char)0;
          }
          claFileDesc[nIndex].pcPassword = (char[][])null;

          for (int i = 0; i < claFileDesc[nIndex].nDataLength; i++)
          {  // ...sterilize data stored in claFileDesc[nIndex]
             claFileDesc[nIndex].byData[i] = (byte)0;
          }
          claFileDesc[nIndex].byData = null;
          claFileDesc[nIndex] = null;

          claFileDesc = claFileDescNew;
        }
      }
    }
  } // removeIndexFromFileDesc()

//============================
//** remove the hash id of the given file descriptor from the correlation lists of all other file descriptors
   private void removeIdFromCorrList(int nFindHashId)
   {
      if (claFileDesc == null) {
         return;
      }
      if (claFileDesc.length == 0) {
         return;
      }
      if ((nFindHashId < 0) || (nFindHashId >= claFileDesc.length)) {
         return;
      }
      final int nHashId = claFileDesc[nFindHashId].nHashID;

      boolean bFind;
      int i, f;
      for (i = 0; i < claFileDesc.length; i++) {
         if ((i != nFindHashId) && (claFileDesc[i].pnCorrList != null)) {
            bFind = false;
            for (f = 0; f < claFileDesc[i].pnCorrList.length; f++) {
               if (claFileDesc[i].pnCorrList[f] == nHashId) {
                  bFind = true;  /* yes found */
                  break;
               }
            }
            if (bFind == true) {
               // If the only entry is the hash, the list becomes null rather than an empty array.
               if (claFileDesc[i].pnCorrList.length == 1) {
                  claFileDesc[i].pnCorrList = null;
               } else {
                  int[] pnTempList = new int[claFileDesc[i].pnCorrList.length - 1];
                  int p = 0;
                  for (f = 0; f < claFileDesc[i].pnCorrList.length; f++) {
                     if (claFileDesc[i].pnCorrList[f] != nHashId) {
                        pnTempList[p] = claFileDesc[i].pnCorrList[f];
                        p++;
                     }
                  }
                  claFileDesc[i].pnCorrList = pnTempList;
                  pnTempList = null;
               }
            }
         }
      }
   }

   @Override
   public void itemSelectedStateChanged(ItemSelEvent itemEvent)
   {
      // The event time is recorded only after the right pane has been rebuilt.
      treeItem_actionPerformed(itemEvent);
      claSwitchTo.m_add_event_time_now(true);
   }

   private void treeItem_actionPerformed(ItemSelEvent itemEvent)
   {
      final ItemSelectable jtrItm = itemEvent.getItemSelectable();
      CmTreeNode nodeSel = (CmTreeNode) itemEvent.getItemNode();
      int nTreeLevel, nFileDescIdx, nTreeEditItem;
      Object userObjSel;
      //-- vars for calling setRightSplitterPane
      nFileDescIdx = itemEvent.getFileDescIndex();
      nTreeEditItem = itemEvent.getEditWindowSelection();
      nTreeLevel = itemEvent.getTreeLevel();
      setShowDlgsFromFDIdx(nFileDescIdx, -1);
      userObjSel = nodeSel.getUserObject();
      // The node is first looked up among the top-level nodes. If it is not found below level 0,
      // the tree of the current file descriptor is searched.
      int nTreeNodeIdx = nodesCMJT[0].getIndex(nodeSel);
      if (jtrItm == null) {
         // nothing to do without an item source
      }
      int nSelFileDescIdx;
      // The pane is built for nCrntFileDescIdx, not for the index carried by the event. An
      // out-of-range current index gives the views a null descriptor.
      if ((nCrntFileDescIdx >= 0) && (nCrntFileDescIdx < claFileDesc.length)) {
         if ((nTreeNodeIdx < 0) && (nTreeLevel > 0)) {
            nTreeNodeIdx = claFileDesc[nCrntFileDescIdx].nodesCMFD[0].getIndex(nodeSel);
         }
         nSelFileDescIdx = nCrntFileDescIdx;
      } else {
         nSelFileDescIdx = -1;
      }
      setRightSplitterPane(nSelFileDescIdx, nTreeEditItem, nTreeNodeIdx,
            nTreeLevel, userObjSel);

   }

   private void setRightSplitterPane(int nFileDescIdx,
         int nTreeEditItem, int nTreeNodeIdx, int nTreeLevel, Object userObjSel)
   {
      // Only the first call records the divider location. Every later call sets the field to 0.
      if (nSplPnDivPos < 0) {
         nSplPnDivPos = JSplitPaneMain.getDividerLocation();
      } else {
         nSplPnDivPos = 0;
      }
      CmFileDesc[] CMFDMnew = new CmFileDesc[1];
      if (nFileDescIdx < 0) {
         CMFDMnew[0] = null;
      } else {
         CMFDMnew[0] = claFileDesc[nFileDescIdx];
      }

      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      compRightView = null;

      switch (nTreeEditItem) {
         case 0:

            compRightView = new QuickCreate(this, claSwitchTo, CMFDMnew);
            break;

         case 1:
            compRightView = new CfgSettings(this, claSwitchTo, CMFDMnew);

            break;
         case 2:
            compRightView = new CfgCiphSuit(this, claSwitchTo, CMFDMnew);

            break;
         case 3:
            compRightView = new DCompressMe(this, claSwitchTo, CMFDMnew);

            break;
         case 4:

            compRightView = new ProtocolHello(this, claSwitchTo, CMFDMnew);

            break;
         case 5:

            compRightView = new ZkExtStore(this, claSwitchTo, CMFDMnew);

            break;
         case 6:

            compRightView = new CdbSettings(this, claSwitchTo, CMFDMnew);

            break;
         case 7:
            if (CMFDMnew[0] == null) {
               compRightView = null;
               break;
            }
            // The selected node is matched by identity of its user object. If no node matches, nl
            // ends equal to the node count.
            int nl;
            for (nl = 0; nl < CMFDMnew[0].nodesCMFD.length; nl++) {
               if (CMFDMnew[0].nodesCMFD[nl].getUserObject() == userObjSel) {
                  break;
               }
            }
            String[] sCertName = new String[1];
            sCertName[0] = null;
            ct[] pTWordCN2 = new ct[1];
            pTWordCN2[0] = null;
            int nRCerti = getSelectedTreeStruc(nl, CMFDMnew, sCertName, pTWordCN2);
            // On a negative result compRightView stays null, and an empty scroll pane takes the
            // place of the view.
            if (nRCerti < 0) {
               break;
            }
            compRightView = new CertAdmin(this, claSwitchTo, CMFDMnew, sCertName[0], pTWordCN2, nl);
            break;

         case 8:
            compRightView = new ReqSettings(this, claSwitchTo, CMFDMnew);
            break;

         case 9:
            if (CMFDMnew[0] == null) {
               compRightView = null;
               break;
            }
            for (nl = 0; nl < CMFDMnew[0].nodesCMFD.length; nl++) {
               if (CMFDMnew[0].nodesCMFD[nl].getUserObject() == userObjSel) {
                  break;
               }
            }
            compRightView = new CReqAdmin(this, claSwitchTo, CMFDMnew, nl);
            break;

         // Cases 10 and default only change the help topic and show an empty pane. Case 11 shows
         // an empty pane and keeps the current help topic.
         case 10:
            setHelpOnTopicIndex(100);
            compRightView = null;
            break;
         case 11:
            break;
         default:
            setHelpOnTopicIndex(1);
            compRightView = null;
            break;

      }

      Object prevRightView = null;
      Rectangle RectRcgn = null;

      // The size of the old view is taken before removeAll so the new scroll pane can keep it.
      // This needs the panel to hold at least one child.
      Component comp = JPanelRgt.getComponent(0);
      if (comp != null) {
         RectRcgn = ((JComponent) comp).getBounds(null);
      }
      JPanelRgt.removeAll();

      if (compRightView == null) {

         JScrollPane2 = new javax.swing.JScrollPane();
         if (RectRcgn != null) {
            Dimension dim = new Dimension(RectRcgn.width, RectRcgn.height);
            JScrollPane2.setSize(dim);
            JScrollPane2.setPreferredSize(dim);
         }
         JPanelRgt.add("Center", JScrollPane2);

      } else {
         JScrollPane2 = new javax.swing.JScrollPane(compRightView);
         if (RectRcgn != null) {
            JScrollPane2.setSize(RectRcgn.width, RectRcgn.height);
         }
         // The view's current bounds become its preferred size, and the scroll pane's bars appear
         // when that size exceeds the visible area.
         Rectangle rect2 = compRightView.getBounds(null);
         Dimension dim2 = new Dimension(rect2.width, rect2.height);
         compRightView.setPreferredSize(dim2);

         javax.swing.JScrollBar scrollBarHorizontal;
         javax.swing.JScrollBar scrollBarVertical;
         JScrollPane2.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         JScrollPane2.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

         scrollBarHorizontal = JScrollPane2.getHorizontalScrollBar();
         scrollBarVertical = JScrollPane2.getVerticalScrollBar();
         java.awt.Dimension dmSBar = scrollBarHorizontal.getMinimumSize();
         java.awt.Dimension dmSBar2 = scrollBarVertical.getMinimumSize();
         // The minimum is three scroll bar thicknesses each way. Example: bars with a minimum of
         // 15 pixels give 45 x 45.
         Dimension dimExt = new Dimension(dmSBar2.width * 3, dmSBar.height * 3);
         JScrollPane2.setMinimumSize(dimExt);

         Dimension dimSP2 = dim2;
         if (RectRcgn != null) {
            dimSP2 = new Dimension(RectRcgn.width, RectRcgn.height);
         }
         JScrollPane2.setPreferredSize(dimSP2);

         JPanelRgt.add("Center", JScrollPane2);
      }

      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      JScrollPane2.revalidate();
      JSplitPaneMain.revalidate();
   }

   @Override
   public void componentResized(ComponentEvent evt)
   {
   }

   @Override
   public void componentHidden(ComponentEvent evt)
   {
   }

   @Override
   public void componentMoved(ComponentEvent evt)
   {
   }

   @Override
   public void componentShown(ComponentEvent evt)
   {
   }

   private int generateCertificateJTree(int nFile,
         String[][] sCertName, ct[] pTWordCN)
   {

      int nRcModBig = 0;
      int[][] pModBig = new int[1][];
      pModBig[0] = null;
      i2[] pBigInt = new i2[1];
      i2[] pBigAlias = new i2[1];
      int[] cnt = new int[1];
      cnt[0] = 0;

      if (pTWordCN == null) {
         return -15;
      }
      byte[] bgPasswToDispl = new byte[claFileDesc[nFile].pcPassword[0].length];
      String strInternPw = new String(claFileDesc[nFile].pcPassword[0]);
      byte[] bgInternPw;
      // The password characters are turned into bytes with the platform default charset.
      try {
         bgInternPw = strInternPw.getBytes();
      } catch (Exception expGetPw) {
         bgInternPw = null;
      }
      // A negative result from decoding the file is passed straight back to the caller.
      nRcModBig = hsslglib.H5J(claFileDesc[nFile].byData,
            0, claFileDesc[nFile].nHeaderLength,
            claFileDesc[nFile].byData, claFileDesc[nFile].nHeaderLength,
            claFileDesc[nFile].nDataLength - claFileDesc[nFile].nHeaderLength,
            bgInternPw, 0, bgInternPw.length, claFileDesc[nFile].nFileType,
            null, pModBig, pBigInt, pBigAlias, cnt);
      if (nRcModBig < 0) {
         return nRcModBig;
      }
      int hNm = 1;
      if (sCertName != null) {
         hNm = convertAliasNamesToString(pBigAlias[0], sCertName);
      }
      if (hNm <= 0) {
         // A name count of 0 or less maps below -18. Example: hNm = 0 gives -18 and hNm = -2 gives
         // -20.
         return -18 + hNm;
      }
      int nFileVersionMain = 1;
      int nCF = -1;
      // File types 3 and 12 share mode 0, type 4 uses mode 1, and any other type fails with -16.
      if (claFileDesc[nFile].nFileType == 3) {
         nCF = 0;
      } else if (claFileDesc[nFile].nFileType == 12) {
         nCF = 0;
      } else if (claFileDesc[nFile].nFileType == 4) {
         nCF = 1;
      } else {
         return -16;
      }
      //** files older than version 0x0102 are parsed with the old layout
      if ((claFileDesc[nFile].wFileVers != 0) && (claFileDesc[nFile].wFileVers < 0x0102)) {
         nFileVersionMain = 0;
      }
      nRcModBig = h1.H1ra(pBigInt[0], 2, nFileVersionMain | 0x02, nCF, bgInternPw, bgInternPw.length, pTWordCN);
      if (nRcModBig != 0) {
         return nRcModBig;
      }
      if ((sCertName != null) && (sCertName[0].length != pTWordCN[0].cn)) {
         return -17;
      }
      // Entries not reached through any tree only give a warning dialog when the decoded count cnt
      // matches cn. When cnt and cn differ, the same shortfall fails with -768.
      final int nLinked = pTWordCN[0].rc + pTWordCN[0].sc + pTWordCN[0].rsc
            + pTWordCN[0].dsc + pTWordCN[0].dhrc + pTWordCN[0].dhdc;
      if ((nLinked < cnt[0]) && (cnt[0] == pTWordCN[0].cn)) {
         System.out.println("SecuMgr: Unlinked certificate in database warning.");
         showErrorMsgDialogs(27, -767, claFileDesc[nFile].szFileName);
      }
      if ((nLinked < pTWordCN[0].cn) && (cnt[0] != pTWordCN[0].cn)) {
         System.out.println("SecuMgr: Unlinked certificate in database !");
         return -768;
      }
      // Tree indices are only renumbered when names were requested.
      if (sCertName != null) {
         reorderCertTreeStruc_NodeArray_JTreeIndex(pTWordCN);
      }
      return nRcModBig;
   }

   //** returns a negative value on error; nNameStatus[0] is set to 1 when the file descriptor was changed
   private int checkCdbOldVersion(CmFileDesc[] CMFDMnew, int[] nNameStatus)
   {
      int nRcChk = 0;
      final int[] iStatusA = new int[1];
      int[][] pModBig = new int[1][];
      pModBig[0] = null;
      i2[] pBigInt = new i2[1];
      i2[] pBigAlias = new i2[1];
      int[] cnt = new int[1];
      cnt[0] = 0;
      final ct[] pTWordCN = new ct[1];
      pTWordCN[0] = null;
      if (CMFDMnew == null) {
         return -115;
      }
      if (nNameStatus == null) {
         return -116;
      }
      nNameStatus[0] = 0;
      byte[] bgPasswToDispl = new byte[CMFDMnew[0].pcPassword[0].length];
      String strInternPw = new String(CMFDMnew[0].pcPassword[0]);
      byte[] bgInternPw;
      try {
         bgInternPw = strInternPw.getBytes();
      } catch (Exception expGetPw) {
         bgInternPw = null;
      }
      nRcChk = hsslglib.H5J(CMFDMnew[0].byData,
            0, CMFDMnew[0].nHeaderLength,
            CMFDMnew[0].byData, CMFDMnew[0].nHeaderLength,
            CMFDMnew[0].nDataLength - CMFDMnew[0].nHeaderLength,
            bgInternPw, 0, bgInternPw.length, CMFDMnew[0].nFileType, iStatusA, pModBig, pBigInt, pBigAlias, cnt);
      if (nRcChk < 0) {
         ppobjMsg = null;
         return nRcChk;
      }
      final int[] bCFile = new int[1];
      if (CMFDMnew[0].nFileType == 3) {
         bCFile[0] = 0;
      } else if (CMFDMnew[0].nFileType == 12) {
         bCFile[0] = 0;
      } else if (CMFDMnew[0].nFileType == 4) {
         bCFile[0] = 1;
      } else {
         nRcChk = -16;
         ppobjMsg = null;
         return nRcChk;
      }
      nRcChk = h1.H1ra(pBigInt[0], 2, 0x0A, bCFile[0], bgInternPw, bgInternPw.length, pTWordCN);
      if (nRcChk != 0) {
         ppobjMsg = null;
         return nRcChk;
      }
      // Linked entries counted by kind must cover every entry cn. Fewer means a broken database,
      // and the method stops with -769 before any dialog is shown.
      if ((pTWordCN[0].rc + pTWordCN[0].sc + pTWordCN[0].rsc + pTWordCN[0].dsc
            + pTWordCN[0].dhrc + pTWordCN[0].dhdc) < pTWordCN[0].cn) {
         // a major error in the database
         ppobjMsg = null;
         return -769;
      }
      final int nTotalBuNonRc = pTWordCN[0].sc + pTWordCN[0].rsc + pTWordCN[0].dsc
            + pTWordCN[0].dhrc + pTWordCN[0].dhdc;
      ppobjMsg = new Object[1][];
      ppszButtons = new String[1][];
      pnSelIcon = new int[1];
      pnSelIcon[0] = 0;
      final String[] sqTextMsg = new String[1];
      sqTextMsg[0] = null;
      final int[] aint = new int[1];
      aint[0] = -1;
      // The full file name is preferred for the message. The short name is used when the full name
      // is null or empty.
      if ((CMFDMnew[0].szFullFileName != null) && (CMFDMnew[0].szFullFileName.length() > 0)) {
         sqTextMsg[0] = CMFDMnew[0].szFullFileName;
      }
      if (sqTextMsg[0] == null) {
         sqTextMsg[0] = CMFDMnew[0].szFileName;
      }
      boolean bMsgNA = false;
      // Message 161 is used when only rc entries exist, and message 160 otherwise.
      if (nTotalBuNonRc == 0) {
         if (claSwitchTo.getUserDialogMessageObj(161, sqTextMsg, ppobjMsg, ppszButtons, pnSelIcon) != true) {
            bMsgNA = true;
         }
      } else {
         if (claSwitchTo.getUserDialogMessageObj(160, sqTextMsg, ppobjMsg, ppszButtons, pnSelIcon) != true) {
            bMsgNA = true;
         }
      }
      if (bMsgNA) {
         ppobjMsg = null;
      }
      if (ppobjMsg != null) {
         try {
            dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
                  "Security Manager - version conflict",
                  ppobjMsg[0], false, ppszButtons[0], pnSelIcon[0], aint);
            dlgShowMsg.setModal(true);
            dlgShowMsg.setVisible(true);
         } catch (Exception exgw) {
            System.out.println("SecuMgr: exception on MsgShowDlg = " + exgw.toString() + ".");
         }
      }
      ppszButtons = null;
      pnSelIcon = null;
      if (aint[0] < 0) {  //** no selection was made in the dialog
         nNameStatus[0] = 0;
      } else {
         if (nTotalBuNonRc == 0) {
            if ((aint[0] == 1) || (aint[0] == 2)) {
               if (aint[0] == 2) { //** only mark the type as old file version
                  sqTextMsg[0] = new String(CMFDMnew[0].szFullType);
                  CMFDMnew[0].szFullType = sqTextMsg[0] + " (old file version)";
                  nNameStatus[0] = 1;
               } else {
                  //** rewrite header and data in the current file version
                  byte[][] byDataCoerced = new byte[1][];
                  byDataCoerced[0] = null;
                  int[] nDataLenCoercedVal = new int[1];
                  nDataLenCoercedVal[0] = 0;
                  Large_cert_warning.m_check_cert_len(pBigInt[0], cnt[0]);
                  nRcChk = hsslglib.H5H(bgInternPw, 0, bgInternPw.length,
                        iStatusA[0], CMFDMnew[0].nFileType, cnt[0], pModBig[0], pBigInt[0],
                        pBigAlias[0], byDataCoerced, nDataLenCoercedVal);
                  if (nRcChk >= 0) {
                     //** read the file version back from the new header
                     iStatusA[0] = -1;
                     // The version is read back from the header of the new data before the
                     // descriptor is touched. A failure here is shifted by 730, so -5 becomes
                     // -735, and the descriptor keeps its old data.
                     nRcChk = hsslglib.H5M(byDataCoerced[0], 0,
                           CMFDMnew[0].nHeaderLength, 0, iStatusA);
                     if (nRcChk < 0) {
                        nRcChk -= 730;
                     } else {
                        // Header, data, length and version are replaced together, and bModified is
                        // set so the new data counts as a change.
                        CMFDMnew[0].wFileVers = (short) iStatusA[0];
                        CMFDMnew[0].byData = byDataCoerced[0];
                        CMFDMnew[0].nDataLength = nDataLenCoercedVal[0];
                        CMFDMnew[0].bModified = true;   // mark it modified !
                        nNameStatus[0] = 1;
                     }
                  }  // end of if  nRcChk >= 0 
               }
            } else {
               nNameStatus[0] = 0;
            }
         } else {
            if (aint[0] == 1) {
               sqTextMsg[0] = new String(CMFDMnew[0].szFullType);
               CMFDMnew[0].szFullType = sqTextMsg[0] + " (old file version)";
               nNameStatus[0] = 1;
            } else {
               nNameStatus[0] = 0;
            }
         }
      }
      ppobjMsg = null;
      return nRcChk;
   }

   //** assigns consecutive tree indices (offset 7 of each node entry) in depth-first order,
   //** starting from the root entries listed in pRi
   protected void reorderCertTreeStruc_NodeArray_JTreeIndex(ct[] pTWordCN)
   {
      if (pTWordCN == null) {
         return;
      }
      final ct aCN = pTWordCN[0];
      if (aCN.cn == 0) {
         return;
      }
      final int[] tCn = aCN.pCn;
      boolean bDone = false;
      boolean bNewIN = false;
      int nNewIdx = 0;
      int nNewIN = 1;
      int nNNIX = 0;
      int nInnerStx;
      nextNode: do {
         if (bNewIN == false) {
            for (nInnerStx = nNewIdx; nInnerStx < aCN.pRi.length; nInnerStx++) {
               // The scan for a root restarts at nNewIdx. Numbering stops once more than aCN.rc
               // roots have been taken or no root in pRi is left without an index.
               if (tCn[aCN.pRi[nInnerStx] + 7] < 0) {//** this index marks whether the particular item has been processed or not
                  bNewIN = true;
                  nNewIdx++;
                  nNNIX = aCN.pRi[nInnerStx];
                  if (nNewIdx > aCN.rc) {
                     bDone = true;
                  }
                  break;
               }
            }
            if (bNewIN == false) {
               bDone = true;
            }
         }
         if (bDone == false) {
            tCn[nNNIX + 7] = nNewIN;
            nNewIN++;
            final int nChild = tCn[nNNIX + 2];
            if ((nChild >= 0) && (tCn[nChild + 7] < 0)) {
               nNNIX = nChild;
               continue;
            }
            final int nNext = tCn[nNNIX + 1];
            if ((nNext >= 0) && (tCn[nNext + 7] < 0)) {
               nNNIX = nNext;
               continue;
            }
            // Climb from the entry just numbered, taking next siblings before parents, until an
            // entry without an index turns up. A root with no parent and no next sibling ends this
            // tree.
            nInnerStx = nNNIX;
            while (true) {
               if (tCn[nInnerStx + 7] < 0) {
                  nNNIX = nInnerStx;
                  continue nextNode;
               }
               if (tCn[nInnerStx + 1] != -1) {
                  if (tCn[nInnerStx + 7] < 0) {
                     nNNIX = nInnerStx;
                     continue nextNode;
                  }
                  nInnerStx = tCn[nInnerStx + 1];
               } else {
                  if (tCn[nInnerStx + 0] == -1) {
                     //** tree exhausted, search the next root
                     bNewIN = false;
                     continue nextNode;
                  }
                  nInnerStx = tCn[nInnerStx + 0];
               }
            }
         }
      } while (bDone == false);
      aCN.pCn = tCn;
      pTWordCN[0] = aCN;
   }

   private int generateCertReqJTree(int nFile, String[][] sCertName)
   {
      int nRcModBig = 0;
      int[][] pModBig = new int[1][];
      pModBig[0] = null;
      i2[] pBigInt = new i2[1];
      i2[] pBigAlias = new i2[1];
      int[] cnt = new int[1];
      cnt[0] = 0;

      // Without a name holder nothing is decoded, and the method returns -12.
      if (sCertName == null) {
         return -12;
      }

      byte[] bgPasswToDispl = new byte[claFileDesc[nFile].pcPassword[0].length];
      String strInternPw = new String(claFileDesc[nFile].pcPassword[0]);
      byte[] bgInternPw;
      try {
         bgInternPw = strInternPw.getBytes();
      } catch (Exception expGetPw) {
         bgInternPw = null;
      }

      nRcModBig = hsslglib.H5J(claFileDesc[nFile].byData,
            0, claFileDesc[nFile].nHeaderLength,
            claFileDesc[nFile].byData,
            claFileDesc[nFile].nHeaderLength,
            claFileDesc[nFile].nDataLength - claFileDesc[nFile].nHeaderLength,
            bgInternPw, 0, bgInternPw.length, claFileDesc[nFile].nFileType,
            null, pModBig, pBigInt, pBigAlias, cnt);

      if (nRcModBig < 0) {
         return nRcModBig;
      }

      // The result of the name conversion is ignored, so only a decoding error is returned.
      convertAliasNamesToString(pBigAlias[0], sCertName);
      return nRcModBig;
   }

   private int getSelectedTreeStruc(int CFit, CmFileDesc[] CMFDMnew,
         String[] sCertName, ct[] pTWordCN)
   {
      final int[][] pModBig = new int[1][];
      pModBig[0] = null;
      final i2[] pBigInt = new i2[1];
      final i2[] pBigAlias = new i2[1];
      final int[] cnt = new int[1];
      cnt[0] = 0;

      if ((CMFDMnew == null) || (sCertName == null) || (pTWordCN == null)) {
         return -12;
      }

      final byte[] bgPasswToDispl = new byte[CMFDMnew[0].pcPassword[0].length];
      final String strInternPw = new String(CMFDMnew[0].pcPassword[0]);
      byte[] bgInternPw;
      try {
         bgInternPw = strInternPw.getBytes();
      } catch (Exception expGetPw) {
         bgInternPw = null;
      }

      int nRcModBig = hsslglib.H5J(CMFDMnew[0].byData,
            0, CMFDMnew[0].nHeaderLength,
            CMFDMnew[0].byData, CMFDMnew[0].nHeaderLength,
            CMFDMnew[0].nDataLength - CMFDMnew[0].nHeaderLength,
            bgInternPw, 0, bgInternPw.length, CMFDMnew[0].nFileType,
            null, pModBig, pBigInt, pBigAlias, cnt);
      if (nRcModBig < 0) {
         return nRcModBig;
      }
      // CFit is the position of the node in nodesCMFD, and the alias table starts one lower.
      // Example: node 1 selects alias entry 0.
      int CF = CFit - 1;
      // With no aliases, the method returns the decode result and leaves sCertName and pTWordCN as
      // they were.
      if (pBigAlias[0].c > 0) {
         if (CF >= pBigAlias[0].c) {
            return -15;
         }
         String strTmpCName;
         try {
            if (pBigAlias[0].p[CF].l > 0) {
               // Names are decoded as UTF-8. An empty name or any decoding failure gives the fixed
               // text "unnamed certificate".
               strTmpCName = new String(pBigAlias[0].p[CF].b, pBigAlias[0].p[CF].o, pBigAlias[0].p[CF].l, "UTF8");
            } else {
               strTmpCName = new String("unnamed certificate");
            }
         } catch (Throwable excThr) {
            strTmpCName = new String("unnamed certificate");
         }
         sCertName[0] = strTmpCName;
         int bCFile = -1;
         if (CMFDMnew[0].nFileType == 3) {
            bCFile = 0;
         } else if (CMFDMnew[0].nFileType == 12) {
            bCFile = 0;
         } else if (CMFDMnew[0].nFileType == 4) {
            bCFile = 1;
         } else {
            return -14;
         }
         nRcModBig = h1.H1ra(pBigInt[0], 2, 0x02 | 0x01, bCFile, bgInternPw, bgInternPw.length, pTWordCN);
         if (nRcModBig != 0) {
            return nRcModBig;
         }
         // Here -16 means the alias count differs from cn. In generateCertificateJTree, -16 means
         // an unknown file type.
         if (pBigAlias[0].c != pTWordCN[0].cn) {
            return -16;
         }
      }
      return nRcModBig;
   }

   public void processJTreeUpdate()
   {
      // The expansion state is saved before the tree is rebuilt and restored afterwards, so
      // expanded nodes stay open.
      final TreeExpCtrl[][] TEC = new TreeExpCtrl[1][];
      TEC[0] = null;
      GetTreeExpansionState(TEC);
      renderFileDescJTree(nCrntFileDescIdx, nCrntFileDescIdx, nCrntFileDescIdx, true);
      RestoreTreeExpansion(TEC[0]);
   }

    /**
     * The expansion state has to be read before renderFileDescJTree rebuilds the nodes, and
     * applied afterwards. expCtrl[0] stays null without a tree, and RestoreTreeExpansion then
     * returns at once.
     */
    public void processJTreeFullUpdate( )
    {
        TreeExpCtrl[][] expCtrl = new TreeExpCtrl[1][];
        expCtrl[0] = null;
        GetTreeExpansionState( expCtrl );
        renderFileDescJTree( 0, 0, 0, false ); // display according to correct model
        RestoreTreeExpansion( expCtrl[0] );
    }

    /*----------------------------------------------------------------------
     * SecuMgr.getTypeSelFileDesc:
     * ---------------------------------------------------------------------
     * get the CmFileDesc at position snPos among all entries of file type nTypeSel
     * Input:
     * cdata[0] = filled with the found entry (null if none);
     * cdatSnPos[0] = filled with the index of that entry in claFileDesc;
     * cdatAvailExist[0] = filled with the number of entries of that type
     */

    // return means: -1 = cdata too short; -2 = unsupported type; 0 = no data available; 1 = entries of that type available
    protected int getTypeSelFileDesc( int nTypeSel, int snPos, int[] cdatAvailExist, CmFileDesc[] cdata, int[] cdatSnPos )
    {               
        int                                           snCnt, retDataAvail = 0;

        // A null cdata is allowed. An empty one is rejected. cdata[0] is cleared before the type
        // check, so it is also null after a return of -2.
        if( cdata != null )
            {
            if( cdata.length < 1 ) return( -1 );
            else
                {
                cdata[ 0 ] = null;
                }
            }

        // ------------------------------------------------------------------------------------------------------------------
        switch ( nTypeSel )
            {
            case 1:
            case 2:
            case 3:
            case 4:
            case 12:
            case 5:
            case 6:
            case 13:
                break;
            default:
                return( -2 );
            }
        // ------------------------------------------------------------------------------------------------------------------       
        if( claFileDesc == null )
            {
            return( retDataAvail );
            }
        
        for( snCnt = 0;  snCnt < claFileDesc.length; ++snCnt )
            {
            if( claFileDesc[ snCnt ].nFileType == nTypeSel )
                {
                if( retDataAvail == snPos )
                    {
                    if( cdata != null ) cdata[ 0 ] = claFileDesc[ snCnt ];
                    
                    if( cdatSnPos != null ) cdatSnPos[ 0 ] = snCnt; // the searched position in array of certs...
                    }
                ++retDataAvail;
                }
            }
        if(  cdatAvailExist != null ) cdatAvailExist[ 0 ] = retDataAvail;
        if( retDataAvail > 0 ) return( 1 );
        return( 0 );
    }  

    /** return means: -1 = argument null; -2 = length error; -3 = index out of bounds;
     * 0 = ok
     *
     * cdata[0] - filled with the entry at index snPos of claFileDesc
     */
    protected int getFileDescFromIndex( int snPos, CmFileDesc[] cdata )
        {
        if( cdata == null ) return( -1 );
        
        if( cdata.length < 1 ) return( -2 );
      
        if( snPos < 0 || snPos >= claFileDesc.length ) return( -3 );
        
        cdata[ 0 ] = claFileDesc[ snPos ];
        return( 0 );
        }

    // get claFileDesc from given HashID
    protected int getIdxAndFileDescFromHID( int hashID, CmFileDesc[] cdata, int[] snPos )
    {
        int                                           snCnt;

        if( cdata != null ) if( cdata.length < 1 ) return( -1 );
        if( snPos != null ) if( snPos.length < 1 ) return( -2 );
        
        for( snCnt = 0; snCnt < claFileDesc.length; ++snCnt )
            {
            if( claFileDesc[ snCnt ].nHashID == hashID )
                {
                if( cdata != null ) cdata[ 0 ] = claFileDesc[ snCnt ];       
                if( snPos != null ) snPos[ 0 ] = snCnt;
                return( 0 );
                }
            }
        return( -3 );
    }

    /**
     * cstring must have at least one element. On success, cstring[0] gets one String per alias,
     * i2aliasNamesList.c of them, and the result is 1. Each alias is decoded as UTF-8 from p[i].b,
     * starting at offset o with length l.
     */
    protected int convertAliasNamesToString( i2 i2aliasNamesList, String[][] cstring  )
    {
        int snPos;
        
        if( cstring == null ) return( -1 );
        if( i2aliasNamesList == null )
            {
            cstring[ 0 ] = null;
            return( -2 );
            }
        if( i2aliasNamesList.c <= 0 )
            {
            cstring[ 0 ] = null;
            return( 0 );
            }
        snPos = i2aliasNamesList.c;
        cstring[ 0 ] = new String[ snPos ];
        // Filled from the last index down to 0. The loop runs at least once, which is fine because
        // c > 0 was checked above.
        do  
            {
            --snPos;
            try
                {
                if( i2aliasNamesList.p[ snPos ].l > 0 )
                    {
                    cstring[ 0 ][ snPos ] = new String( i2aliasNamesList.p[ snPos ].b, i2aliasNamesList.p[ snPos ].o, i2aliasNamesList.p[ snPos ].l, "UTF8" );
                    }
                else cstring[ 0 ][ snPos ] = new String( "unnamed certificate" );
                }
            catch( Throwable thr2 )
                {
                cstring[ 0 ][ snPos ] = new String( "unnamed certificate" );  
                }
            } while( snPos > 0 );
        return( 1 );
    }

    /**
     * Records one TreeExpCtrl per visible row: certificate HashID, child count, label, level and
     * expanded flag. If only one row is visible or the root has no children, a single collapsed
     * root entry is stored instead. expCtrl[0] is left unchanged when expCtrl or JTreeLft is null.
     */
    private void GetTreeExpansionState( TreeExpCtrl[][] expCtrl )
    {
        CmTreeNode                                    claCmTreeNode;
        TreePath                                      pObjPath;
        Object                                        pfObject;
        String                                        pszNodeName;
        TreeExpCtrl[]                                 TmpExpCtrl = null;
        int                                           nCnt, nRow, nNumRows;
        boolean                                       bDoDefault;
        int                                           nJTreeRootNumKids;

        pObjPath           = null;
        pfObject           = null;
        claCmTreeNode      = null;
        pszNodeName        = null;
        bDoDefault         = false;
        nJTreeRootNumKids  = 0;
        
        if( expCtrl == null ) return;
        if( JTreeLft == null ) return;

        nNumRows = JTreeLft.getRowCount();

        // save root node data
        if( nodesCMJT[ 0 ] != null )
            {
            nJTreeRootNumKids = nodesCMJT[ 0 ].getChildCount( );
            pfObject = nodesCMJT[ 0 ].getUserObject();
            if( pfObject != null ) pszNodeName = pfObject.toString();
            }
            
        if( nNumRows <= 1 || nJTreeRootNumKids <= 0 )
            {
            bDoDefault = true;
            }
        else
            {
            TmpExpCtrl = new TreeExpCtrl[ nNumRows ];

            for( nRow = 0; nRow < nNumRows; ++nRow )
                {
                TmpExpCtrl[ nRow ] = new TreeExpCtrl();
                TmpExpCtrl[ nRow ].nLevel = -1; // stays -1 for rows without node
                TmpExpCtrl[ nRow ].nHashID = 0;
                TmpExpCtrl[ nRow ].nCount = 0;
                pObjPath = JTreeLft.getPathForRow( nRow );
                if( pObjPath != null )
                    {
                    if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                        {
                        claCmTreeNode = ( CmTreeNode ) pfObject;
                        // get HashID from claFileDesc for this CmTreeNode
                        nCnt = claCmTreeNode.getFileDescIdx();
                        // A node whose file-desc index lies outside claFileDesc keeps HashID 0.
                        if( nCnt >= 0 && nCnt < claFileDesc.length ) TmpExpCtrl[ nRow ].nHashID = claFileDesc[ nCnt ].nHashID;
                        // nCnt = retrieve the count of children nodes
                        nCnt = claCmTreeNode.getChildCount( );
                        TmpExpCtrl[ nRow ].nCount = nCnt;
                        // get string title
                        pfObject = claCmTreeNode.getUserObject();
                        if( pfObject != null ) TmpExpCtrl[ nRow ].szNodeObj = pfObject.toString();
                        // level
                        TmpExpCtrl[ nRow ].nLevel = claCmTreeNode.getLevel();
                        }
                    }
                TmpExpCtrl[ nRow ].bExpanded = JTreeLft.isExpanded( nRow ) ;            
                }
            }
        if( bDoDefault )
            {
            TmpExpCtrl = new TreeExpCtrl[ 1 ];
            TmpExpCtrl[ 0 ] = new TreeExpCtrl();
            TmpExpCtrl[ 0 ].nLevel = 0;
            TmpExpCtrl[ 0 ].nHashID = 0;  // no certs - no id  on top level
            TmpExpCtrl[ 0 ].bExpanded = false;
            TmpExpCtrl[ 0 ].nCount = nJTreeRootNumKids;
            TmpExpCtrl[ 0 ].szNodeObj = pszNodeName;
            }
        expCtrl[ 0 ] = TmpExpCtrl;     
    }

    /**
     * Reapplies a snapshot from GetTreeExpansionState to the rebuilt tree. It walks the saved
     * entries (nCnt2) and the visible rows (nExpAtNumRow) side by side. Rows are matched by
     * certificate HashID, then level, then node label. Every expandRow inserts the child rows
     * below the expanded row, so nNumRows is read again after each expansion. The walk ends when
     * the entries run out or the row index passes the last row.
     */
    private void RestoreTreeExpansion( TreeExpCtrl CurrentExpCtrl[] )
    {
        CmTreeNode                                    claCmTreeNode;
        TreePath                                      pObjPath;
        Object                                        pfObject;
        int                                           nCnt1, nCnt2, nCnt3, nCnt4, nNumRows, nExpAtNumRow, nAfterPos, nFindLevel;

        if( JTreeLft == null )  return;
        if( CurrentExpCtrl == null )  return;     
        nCnt1 = CurrentExpCtrl.length;
        nNumRows = JTreeLft.getRowCount();
        if( nNumRows <= 0 )  return;

        nExpAtNumRow = 0;
        nCnt2 = 0;

        // nCnt2 = current entry in CurrentExpCtrl, nExpAtNumRow = current row in JTree
        while( nCnt2 < nCnt1 )
            {
            nAfterPos = -1;
            claCmTreeNode = null;
            pObjPath = JTreeLft.getPathForRow( nExpAtNumRow );
            if( pObjPath != null )
                {
                if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                    {
                    claCmTreeNode = ( CmTreeNode ) pfObject;
                    nAfterPos = claCmTreeNode.getLevel();     // now also get level of data
                    }
                }
            if( CurrentExpCtrl[ nCnt2 ].nLevel == 0 )   // root entry
                {
                if( nAfterPos == CurrentExpCtrl[ nCnt2 ].nLevel && CurrentExpCtrl[ nCnt2 ].bExpanded )
                    {
                    JTreeLft.expandRow( nExpAtNumRow );
                    nNumRows = JTreeLft.getRowCount();
                    }
                ++nExpAtNumRow;
                ++nCnt2;
                }
            else if( CurrentExpCtrl[ nCnt2 ].nLevel > 0 )
                {
                // === check if the certificate of this entry is still available ===
                for( nCnt3 = 0; nCnt3 < claFileDesc.length; ++nCnt3 )
                    {
                    // Linear search per entry, so the cost grows with entries times certificates.
                    if( CurrentExpCtrl[ nCnt2 ].nHashID == claFileDesc[ nCnt3 ].nHashID ) break;
                    } 
                // The certificate of this entry is gone from claFileDesc. The entry is dropped
                // together with all directly following entries of the same HashID, because those
                // described its subnodes. No row is consumed.
                if( nCnt3 >= claFileDesc.length )
                    {
                    // not found: skip all following entries with the same HashID
                    for( nCnt4 = nCnt2 + 1; nCnt4 < nCnt1 && CurrentExpCtrl[ nCnt4 ].nHashID == CurrentExpCtrl[ nCnt2 ].nHashID; ++nCnt4 ) {}
                    nCnt2 = nCnt4;
                    continue;
                    }
                if( nAfterPos >= 0 )
                    {
                    // The current row lies deeper than the saved entry. Rows are skipped up to the
                    // next one at the saved level or above it. If there is none, nExpAtNumRow
                    // becomes nNumRows and the walk ends.
                    if( CurrentExpCtrl[ nCnt2 ].nLevel < nAfterPos ) 
                        {
                        // move on to the next row at or above the searched level
                        for( nCnt4 = nExpAtNumRow + 1; nCnt4 < nNumRows; ++nCnt4 )
                            {
                            nFindLevel = -1;
                            pObjPath = JTreeLft.getPathForRow( nCnt4 );
                            if( pObjPath != null )
                                {
                                if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                                    {
                                    nFindLevel = ( ( CmTreeNode ) pfObject ).getLevel();
                                    }
                                }
                            if( nFindLevel <= CurrentExpCtrl[ nCnt2 ].nLevel ) break;
                            }
                        nExpAtNumRow = nCnt4;
                        }
                    else if( claCmTreeNode != null )
                        {
                        // === search matching HashID + nodes level + node name =============
                        nCnt4 = -1;
                        nCnt3 = claCmTreeNode.getFileDescIdx();
                        if( nCnt3 >= 0 && nCnt3 < claFileDesc.length ) nCnt4 = claFileDesc[ nCnt3 ].nHashID;
                        // The row shows another certificate. The walk searches forward for the
                        // first row whose node maps to the saved HashID. If none is found, the row
                        // index becomes nNumRows and the loop stops at the end check.
                        if( CurrentExpCtrl[ nCnt2 ].nHashID != nCnt4 )     // this node had different hashID 
                            {
                            for( nCnt4 = nExpAtNumRow + 1; nCnt4 < nNumRows; ++nCnt4 )
                                {
                                pObjPath = JTreeLft.getPathForRow( nCnt4 ); 
                                if( pObjPath != null )
                                    {
                                    if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                                        {
                                        nCnt3 = ( ( CmTreeNode ) pfObject ).getFileDescIdx();
                                        if( nCnt3 >= 0 && nCnt3 < claFileDesc.length
                                                && claFileDesc[ nCnt3 ].nHashID == CurrentExpCtrl[ nCnt2 ].nHashID )
                                            {
                                            break; // found new position (row)
                                            }
                                        }
                                    }
                                }
                            nExpAtNumRow = nCnt4;
                            }
                        else if( CurrentExpCtrl[ nCnt2 ].nLevel == nAfterPos )     // same hashID: check node names
                            {
                            if( CurrentExpCtrl[ nCnt2 ].szNodeObj == null )
                                {
                                ++nCnt2;
                                continue;
                                }
                            pfObject = claCmTreeNode.getUserObject();
                            if( pfObject != null )
                                {
                                if( pfObject.toString().compareTo( CurrentExpCtrl[ nCnt2 ].szNodeObj ) == 0 )
                                    {                                    
                                    if( CurrentExpCtrl[ nCnt2 ].bExpanded )
                                        {
                                        JTreeLft.expandRow( nExpAtNumRow );
                                        nNumRows = JTreeLft.getRowCount();
                                        } 
                                    ++nExpAtNumRow;
                                    ++nCnt2;
                                    }
                                else
                                    {
                                    // search for node with correct name on the same level
                                    nCnt4 = nExpAtNumRow + 1;
                                    if( nCnt4 < nNumRows )
                                        {
                                        for( ; nCnt4 < nNumRows; ++nCnt4 )
                                            {
                                            pObjPath = JTreeLft.getPathForRow( nCnt4 ); 
                                            if( pObjPath != null )
                                                {
                                                if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                                                    {
                                                    claCmTreeNode = ( CmTreeNode ) pfObject;
                                                    nFindLevel = claCmTreeNode.getLevel();
                                                    if( nFindLevel == nAfterPos )
                                                        {
                                                        pfObject = claCmTreeNode.getUserObject();
                                                        if( pfObject != null && pfObject.toString().compareTo( CurrentExpCtrl[ nCnt2 ].szNodeObj ) == 0 )
                                                            {
                                                            nExpAtNumRow = nCnt4;
                                                            break;
                                                            }
                                                        }
                                                    else if( nFindLevel < nAfterPos )   // left the nodes of this level
                                                        {
                                                        ++nCnt2;
                                                        break;
                                                        }
                                                    }
                                                }
                                            }
                                        // No row with this label was found before the end, so the
                                        // entry is dropped.
                                        if( nCnt4 >= nNumRows ) ++nCnt2; 
                                        }
                                    else nExpAtNumRow = nCnt4;
                                    }
                                }
                            else
                                {
                                ++nExpAtNumRow;
                                }          
                            }
                        else if( CurrentExpCtrl[ nCnt2 ].nLevel > nAfterPos )
                            {
                            JTreeLft.expandRow( nExpAtNumRow );
                            nNumRows = JTreeLft.getRowCount();
                            ++nExpAtNumRow;
                            }
                        else
                            {
                            ++nExpAtNumRow;
                            }
                        }
                    else
                        {
                        ++nCnt2;
                        }
                    }
                }
            else
                {
                ++nExpAtNumRow;
                }
            if( nExpAtNumRow >= nNumRows ) break;
            }
    }

    /* scroll the JTree so that the level-1 node of the given certificate index
     * is shown, if possible with two rows above it; no scrolling if the whole
     * tree fits into the scroll pane
     */
    private void setJTreeScrollPos( int nSetVis_CertIdx )
    {
        CmTreeNode                                    claCmTreeNode;
        TreePath                                      pObjPath;
        Object                                        pfObject;
        int                                           nCnt3, nNumRows, nFindPos;
        
        pObjPath           = null;
        pfObject           = null;
        claCmTreeNode      = null;
        nFindPos = -1;    

        if( JTreeLft == null )  return;
        if( nSetVis_CertIdx < 0 ) return;  // idx of cert on level1
        nNumRows = JTreeLft.getRowCount();
        if( nNumRows <= 0 )  return;

        nCnt3 = 0;  
        for( nCnt3 = 0; nCnt3 < nNumRows; ++nCnt3 )
            {
            claCmTreeNode = null;
            nFindPos = -1; 
            pObjPath = JTreeLft.getPathForRow( nCnt3 );
            if( pObjPath != null )
                {
                if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                    {
                    claCmTreeNode = ( CmTreeNode ) pfObject;
                    if( claCmTreeNode.getLevel() == 1 )
                        {
                        nFindPos = claCmTreeNode.getFileDescIdx();
                        if( nFindPos >= 0 && nFindPos < claFileDesc.length )
                            {
                            if( claFileDesc[ nFindPos ].nHashID == claFileDesc[ nSetVis_CertIdx ].nHashID ) break;
                            }
                        }
                    }
                }
            } // for( ..
        if( nCnt3 >= nNumRows ) return;

        int nHY;
        Rectangle TheRect;
        Point pntCurView;
        JViewport theViewPort;
        TheRect = JTreeLft.getRowBounds( nCnt3 );
        theViewPort = JScrollPane1.getViewport();
        pntCurView = theViewPort.getViewPosition();

        Rectangle rcJTree, rcJScroll;

        rcJTree   = JTreeLft.getBounds( null );
        rcJScroll = JScrollPane1.getBounds( null );

        int why = -1;

        // Example: row height 16, row y 160 and the row not among the last two, so why = 160 - 32
        // = 128. For one of the last two rows, why = y + 32 instead. Negative values are clamped
        // to 0.
        if( nCnt3 < ( nNumRows - 2 ) ) why = TheRect.y - 2 * TheRect.height;
        else why = TheRect.y + 2 * TheRect.height;
        if( why < 0 ) why = 0;
        // try if all in view... => no scrolling
        if( rcJScroll.height > rcJTree.height ) return;

        // The view is clamped so it does not scroll past the tree end. Example: tree height 400,
        // pane height 300, why 128 gives 100.
        if( nCnt3 < ( nNumRows - 2 ) ) nHY = Math.min( why, ( rcJTree.height - rcJScroll.height ) );
        else nHY = why;
        pntCurView.setLocation( pntCurView.x, nHY );
        theViewPort.setViewPosition( pntCurView );
    }

    /**
     * Collapses every expanded level-1 node, so that only the root and its direct children remain
     * open.
     */
    private void CloseTreeMainBranches()
    {
        CmTreeNode                                    claCmTreeNode;
        TreePath                                      pObjPath;
        Object                                        pfObject;
        int                                           nCnt2, nNumRows;

        pObjPath           = null;
        pfObject           = null;
        claCmTreeNode      = null;      

        if( JTreeLft == null )  return;
        
        nNumRows = JTreeLft.getRowCount();
        if( nNumRows <= 0 )  return;
        
        // If only the root is visible and it is collapsed but has children, it is expanded first.
        // Otherwise no level-1 row would exist to work on.
        if( nNumRows == 1 ) 
            {
            pfObject = null;
            claCmTreeNode = null;
            pObjPath = JTreeLft.getPathForRow( 0 );  // first level column -> row 0
            if( pObjPath != null )
                {
                if( ! JTreeLft.isExpanded( 0 ) )  // root only is seen
                    {
                    if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                        {
                        claCmTreeNode = ( CmTreeNode ) pfObject;
                        if( claCmTreeNode.getLevel() == 0 && claCmTreeNode.getChildCount() > 0 )
                            {
                            JTreeLft.expandRow( 0 );
                            nNumRows = JTreeLft.getRowCount();
                            }
                        }
                    }
                }         
            }
        
        // Rows are walked bottom up. Collapsing a row removes only rows below it, so the indices
        // still to be visited stay valid.
        nCnt2 = nNumRows;
        do
            {
            --nCnt2;   
            pfObject = null;
            claCmTreeNode = null;
            pObjPath = JTreeLft.getPathForRow( nCnt2 );
            if( pObjPath != null )
                { 
                if( JTreeLft.isExpanded( nCnt2 ))
                    {
                    if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                        {
                        claCmTreeNode = ( CmTreeNode ) pfObject;
                        if( claCmTreeNode.getLevel() == 1 )
                            {
                            JTreeLft.collapseRow( nCnt2 );
                            nNumRows = JTreeLft.getRowCount();
                            }
                        }
                    }
                } 
            } while( nCnt2 > 0 );
    }

    /** getFDlgFirstOpenedPath:
     * cdir[0] gets a start directory for the file dialog only when the
     * open-file dialog (nFileDlgSelection = 0) or the export/import dialog (1)
     * is opened the first time, and every time for 2; otherwise null
    */
    protected void getFDlgFirstOpenedPath( String[] cdir, int nFileDlgSelection )
    {
        String                                        szNewSel_Path;

        if( cdir == null ) return;       
        szNewSel_Path = null;
        String strTemp[] = new String[ 1 ];
       
        switch( nFileDlgSelection )
            {
            // For selections 0 and 1 the flag is set even when no path was found, so every later
            // call for that dialog returns null.
            case 0:
                if( ! bOpenFileDlg1stOpened )
                    {
                    strTemp[ 0 ] = null;
                    // createSavePath returns true when it has put a path into strTemp[0].
                    // Otherwise a fallback directory from claSwitchTo is used.
                    if( ! claSwitchTo.createSavePath( strTemp ) ) szNewSel_Path = claSwitchTo.getDirLevelOneUpStartPath();
                    else szNewSel_Path = strTemp[ 0 ];
                    bOpenFileDlg1stOpened = true;
                    }  
                break;

            case 1:  // = ExpoImpo was called:
                    if( ! bOpenExpoImpoDlg1stOpened )
                    {
                    strTemp[ 0 ] = null;
                    if( ! claSwitchTo.createSavePath( strTemp ) ) szNewSel_Path = claSwitchTo.getDirLevelOneUpStartPath();
                    else szNewSel_Path = strTemp[ 0 ];
                    bOpenExpoImpoDlg1stOpened = true;
                    }
                break;

            // Selection 2 keeps no flag and computes the path again on every call.
            case 2:     // every time: save path, otherwise current user path
                strTemp[ 0 ] = null;
                if( ! claSwitchTo.createSavePath( strTemp ) ) szNewSel_Path = claSwitchTo.getCurrentUserPath();
                else szNewSel_Path = strTemp[ 0 ];
                break;
            }    
        // Any other selection leaves the path null, so cdir[0] becomes null.
        if( szNewSel_Path != null ) cdir[ 0 ] =  new String( szNewSel_Path );
        else cdir[ 0 ] = null;
    }

    /**
     * Returns a bit mask. 0 when CHM.osType is not 0 or cannot be read, or when the native library
     * does not load. 0x01 after the library has loaded. 0x11 once a Hobjni instance has also been
     * stored in claWinReg.
     */
    private int prepareWtsConfiguration()  throws Exception
    {
        Hobjni                                   claHobjni;
        int                                      nLoadNative;

        int nCertStoreFlags = 0;   // ===

        try
            {
            if( CHM.osType != 0 )
                {
                return( nCertStoreFlags );
                }
            }
        catch( Throwable exc )
            {
            System.out.println( "SecuMgr.PrepWtsConf: CHM.osType not available ! Exception = " + (exc.toString() ) + "." );
            return( nCertStoreFlags );
            }
        // A negative result from loadNative means the library did not load.
        nLoadNative = CHM.loadNative( this.getClass(), "hobjni", 5 );
        System.out.println( "PrepWtsConf - loadJNIntfNat: CHM.loadNative returns: " + nLoadNative + "." );
        if( nLoadNative < 0 ) return( nCertStoreFlags );

        nCertStoreFlags |= 0x01 ; // since jni-interface was loaded 
        claHobjni = new Hobjni( CHM.m_OurHome );
        if( claHobjni == null ) return( 0 );
        nCertStoreFlags |= 0x10;  // Hobjni instance created
        claWinReg = claHobjni;
        return( nCertStoreFlags );
    }

    @Override
    public Object getSwitchToClassObj() { return( claSwitchTo );  }    

    /** setHelpOnTopicIndex:
     * used by calling program to set initial help page...f.ex. on webpage selection **/
    protected void setHelpOnTopicIndex( int nTopicIndex )
        {
        nHelpTopicIdx = nTopicIndex;
        }

    /**
     * Maps a menu or dialog ID to a help page file name and never returns null. Unknown IDs and ID
     * 100 both give the general page. IDs 10, 60 and 80 share one page.
     */
    public String getHelpOnTopicPageName( int menuID )
        {
        String                                        szHelpPage;

        szHelpPage = null;
        
        switch( menuID )
            {
        // ================= ============== =========== ======== ======= =========== ======================= ==== ===    
        case 0:
            szHelpPage = new String( "HLSecure.html" );
            break;
        case 1:  
            szHelpPage = new String( "SecuManWindow.html" );
            break;
        case 10:
            szHelpPage = new String( "ConfSetPassword.html" );
            break;
        case 11:
            szHelpPage = new String( "ConfSetOptions.html" );
            break;
        case 12:
            szHelpPage = new String( "ConfSetCertPolicy.html" );
            break;
        case 13:
            szHelpPage = new String( "ConfSetNameslist.html" );
            break;
        case 20:
            szHelpPage = new String( "ConfCipherSuites.html" );
            break;
        case 21:
            szHelpPage = new String( "ConfSignatureAlgor.html" );
            break;
        case 25:
            szHelpPage = new String( "ConfOCSP.html" );
            break;
        case 26:
            szHelpPage = new String( "ConfCompression.html" );
            break;
        case 30:
            szHelpPage = new String( "ConfExtCertSel.html" );
            break;
        case 31:
            szHelpPage = new String( "ConfExtStore.html" );
            break;
        case 40:
            szHelpPage = new String( "ConfProtControl.html" );
            break;
        case 50:
            szHelpPage = new String( "SecuManhlp.html" );
            break;
        case 60:
            szHelpPage = new String( "ConfSetPassword.html" );
            break;
        case 61:
            szHelpPage = new String( "ImpCert.html" );
            break;
        case 62:
            szHelpPage = new String( "AddCert.html" );
            break;
        case 63:
            szHelpPage = new String( "DelCertList.html" );
            break;
        case 70:
            szHelpPage = new String( "DispCertData.html" );     
            break;
        case 71:
            szHelpPage = new String( "ExpCert.html" );
            break;
        case 72:
            szHelpPage = new String( "DelCert.html" );
            break;
        case 73:
            szHelpPage = new String( "AddDerCert.html" );
            break;
        case 76:
            szHelpPage = new String( "PKCS12Exp.html" );
            break;
        case 80:
            szHelpPage = new String( "ConfSetPassword.html" );
            break;
        case 81:
            szHelpPage = new String( "AddNewCertReq.html" );
            break;
        case 82:
            szHelpPage = new String( "ImpExpReq.html" );
            break;
        case 90:
            szHelpPage = new String( "DispCertReqData.html" );
            break;
        case 91:
            szHelpPage = new String( "ExpCertReq.html" );
            break;
        case 92:
            szHelpPage = new String( "DelCertReq.html" );
            break;
        case 100:
            break;
        case 200:
            szHelpPage = new String( "CreateSelfSgnCert.html" );
            break;
        case 201:
            szHelpPage = new String( "CreateSelfdefCertReq.html" );
            break;
        case 203:
            szHelpPage = new String( "SetCertExtensions.html" );
            break;
        case 210:
            szHelpPage = new String( "CreateNewFiles.html" );
            break;
        case 211:
            szHelpPage = new String( "CreateNewFilesSSL.html" );
            break;
        case 212:
            szHelpPage = new String( "CreateNewFilesVPN.html" );
            break;
        case 215:
            szHelpPage = new String( "CreateNewCertReq.html" );
            break;
        case 220:
            szHelpPage = new String( "DlgImpMultCert.html" );
            break;
        case 230:
            szHelpPage = new String( "Glossary_AutoWizard.html" );
            break;
        case 231:
            szHelpPage = new String( "AutoWizard.html" );
            break;
        case 270:
            szHelpPage = new String( "DlgDefFileLoc.html" );
            break;
        case 300:
            szHelpPage = new String( "DlgCryptoSecurity.html" );
            break;
        default:
            szHelpPage = new String( "SecuManhlp.html" );
            break;

            // ================= ============== ======== ======= =========== ======================= ==== ===
            }

        // Catches case 100, which leaves szHelpPage null.
        if( szHelpPage == null ) szHelpPage = new String( "SecuManhlp.html" );
        return( szHelpPage );
    }

    public void showErrorMsgDialogs( int nMsgNumber, int nThisCaller, String szIfNoTable, boolean bShowMsg )
        {
        showErrorMsgDialogs( nMsgNumber, nThisCaller, szIfNoTable );  // bShowMsg is ignored
        }

  /** 
   * displays the error messages
   * @param reason Identifies the return value used for the message
   * @param partNo error number inserted into the message text
   * @param entry  name or text inserted into the message text
  */
  protected void showErrorMsgDialogs( int reason,
                                      int partNo,
	                                    String entry) {
    // Fallback message for every reason no branch matches: below 10, 11, 20..24, 28..30, 39, 40,
    // 42..45, 46..49, 56, 58, 59, 63..510 and above 513.
    String[] errorMsg  = {"Security manager","Undefined error: SNAFU."};
    // Each group or case replaces this heading; a reason inside a group's range but without a case
    // gets that group's heading over the fallback two rows.
    String   errorHead = "Security Manager Error";
    // fontWidth is 28 for every message and is passed through unchanged. descrRow always equals
    // the length of the array a case builds; it stays 0 only when no case matches, and the
    // fallback array does not use it.
    int      fontWidth = 28,
             descrRow  = 0;
	  // One buffer is reused for every composed row, so it must be emptied with setLength(0)
	  // before each reuse, or the previous row's text would prefix the next one. Where a case
	  // appends without resetting first (10 and 32..37), the buffer is still empty because nothing
	  // earlier in the call has written to it.
	  StringBuffer txt = new StringBuffer();

    // Security Manager Error: undefined error
    if ((reason >= 12) && (reason <= 19)) {
      // Specific errors when saving data
      errorHead = "Security Manager - save";
	    // Every reason from 12 to 19 has a case, so this group never shows the fallback text.
	    switch (reason) {
        case 12:
          descrRow = 3;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Selected file could not be saved !";
          // partNo is appended as a decimal number, e.g. partNo 5 gives "Error 5 occurred while
          // attempting to".
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[1] = txt.toString();
          errorMsg[2] = "write the file to the destination.";
        break;

        case 13:
          descrRow  = 3;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Saving file(s) to disk did not work properly !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[1] = txt.toString();
          txt.setLength(0); txt.append("write ").append(entry);
          txt.append(".");
          errorMsg[2] = txt.toString();
        break;

        case 14:
          descrRow  = 3;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Deleting file(s) from disk did not work properly !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[1] = txt.toString();
          txt.setLength(0); txt.append("delete ").append(entry);
          txt.append(".");
          errorMsg[2] = txt.toString();
        break;

        case 15:
          descrRow  = 5;
          errorMsg = new String[descrRow];
          errorMsg[0] = "The currently saved filename was";
          errorMsg[1] = "not properly specified !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[2] = txt.toString();
          txt.setLength(0); txt.append("process ").append(entry);
          txt.append(".");
          errorMsg[3] = txt.toString();
          errorMsg[4] = "The password file will not be written.";
        break;

        case 16:
          descrRow  = 5;
          errorMsg = new String[descrRow];
          errorMsg[0] = "The currently saved filename was";
          errorMsg[1] = "not properly specified !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[2] = txt.toString();
          txt.setLength(0); txt.append("process ").append(entry);
          txt.append(".");
          errorMsg[3] = txt.toString();
          errorMsg[4] = "This filename may cause trouble.";
        break;

        case 17:
          descrRow  = 6;
          errorMsg = new String[descrRow];
          errorMsg[0] = "The specified filename can not be";
          errorMsg[1] = "used to save the selected data to !";
          // FileType related confusion
          errorMsg[2] = "To avoid filetype confusion the";
          // entry is shown wrapped in double quotes, e.g. entry abc.cdb gives the row: filename
          // "abc.cdb".
          txt.setLength(0); txt.append("filename \"").append(entry);
          txt.append("\"");
          errorMsg[3] = txt.toString();
          errorMsg[4] = "will not be accepted.";
          errorMsg[5] = "The 'save as ...' process is canceled.";
        break;

        case 18:
          descrRow  = 3;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Checking the file where to save the";
          errorMsg[1] = "password to resulted in a Security Exception !";
          errorMsg[2] = "The password file will not be saved.";
        break;

        case 19:
          descrRow  = 4;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Saving the password file to disk did not work properly !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[1] = txt.toString();
          txt.setLength(0); txt.append("write ").append(entry);
          txt.append(".");
          errorMsg[2] = txt.toString();
          errorMsg[3] = "The password file will not be saved.";
        break;
      } // end if-switch saving files
		}  // end if saving files
	  else if ((reason >= 25) && (reason <= 27)) {
      errorHead = "Security Manager - Display Certificate Tree";
      // Reason 27 needs two extra rows for its warning text, so it gets 6 rows while 25 and 26 get
      // 4.
      if (reason == 27)
        descrRow  = 6;
      else
        descrRow  = 4;
      errorMsg = new String[descrRow];
      errorMsg[0] = "Selected file could not be evaluated properly !";
      txt.setLength(0);
      if ( (reason == 25) 
          || (reason == 26)) {
        txt.append("Error ").append(partNo);
        txt.append(" occurred while attempting to");
        errorMsg[1] = txt.toString();
        errorMsg[2] = "build up the certificate's tree entries.";
        if (reason == 25) {
           errorMsg[3] = "Generating tree from extracted certificate data failed.";
        } else {
           errorMsg[3] = "Generating extracted certificate request data failed.";
        }
     } else {
       // Reason 27 is reported as a warning, not an error; rows 1 and 2 read the same as for 25
       // and 26 apart from that word.
       txt.append("Warning ").append(partNo);
       txt.append(" occurred while attempting to");
       errorMsg[1] = txt.toString();
       errorMsg[2] = "build up the certificate's tree entries.";
       errorMsg[3] = "The certificate database file contains (an) unlinked";
       errorMsg[4] = "certificate(s). Such a cdb-file must be deleted and";
       errorMsg[5] = "only a newly created file should be used.";
      }
    } else if ((reason >= 31) && (reason <= 45)) {
      errorHead = "Security Manager - New";
	    // Cases 39, 40 and 42..45 have no entry here: they keep the fallback text under the 'New'
	    // heading, but still reach the text field reset below.
	    switch (reason) {
        case 31:
          descrRow  = 4;
          errorMsg = new String[descrRow];
          errorMsg[0] = "The source of the predefined 'new data'";
          errorMsg[1] = "could not be located ! Some files of this";
          errorMsg[2] = "program package must have been modified.";
          errorMsg[3] = "The 'new file' will not be generated.";
        break;

        case 32:
          descrRow  = 7;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          errorMsg[0] = txt.toString();
          errorMsg[1] = "could not be read !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting");
          errorMsg[2] = txt.toString();
          errorMsg[3] = "to read from the selected source.";
          errorMsg[4] = "Some files of this program package";
          errorMsg[5] = "must have been removed or modified.";
          errorMsg[6] = "The 'new file' will not be generated.";
        break;

        case 33:
          descrRow  = 4;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          txt.append(" is not editable !");
          errorMsg[0] = txt.toString();
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting");
          errorMsg[1] = txt.toString();
          errorMsg[2] = "to check the selected source.";
          errorMsg[3] = "The 'new file' will not be generated.";
        break;

        case 34:
          descrRow  = 5;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          txt.append(" could not be read !");
          errorMsg[0] = txt.toString();
          errorMsg[1] = "The source contains zero data !";
          errorMsg[2] = "Some files of this program package";
          errorMsg[3] = "must have been modified unauthorized.";
          errorMsg[4] = "The 'new file' will not be generated.";
        break;

        case 35:
          descrRow  = 4;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          txt.append(" are uneditable !");
          errorMsg[0] = txt.toString();
          errorMsg[1] = "Some files of this program package";
          errorMsg[2] = "must have been modified unauthorized.";
          errorMsg[3] = "The 'new file' will not be generated.";
        break;

        case 36:
          descrRow  = 6;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          txt.append(" are uneditable !");
          errorMsg[0] = txt.toString();
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting");
          errorMsg[1] = txt.toString();
          errorMsg[2] = "to verify the predefined data source.";
          errorMsg[3] = "Some files of this program package";
          errorMsg[4] = "must have been modified unauthorized.";
          errorMsg[5] = "The 'new file' will not be generated.";
        break;

        case 37:
          descrRow  = 6;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          txt.append(" could not be opened !");
          errorMsg[0] = txt.toString();
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting");
          errorMsg[1] = txt.toString();
          errorMsg[2] = "to read from the selected file.";
          errorMsg[3] = "Some filenames or directory structures";
          errorMsg[4] = "must have been modified unauthorized.";
          errorMsg[5] = "The 'new file' will not be generated.";
        break;

        case 38:
          descrRow  = 5;
          errorMsg = new String[descrRow];
          errorMsg[0] = "The predefined default data are not valid !";
          errorMsg[1] = "An error occurred while attempting to verify";
          errorMsg[2] = "the data. The data are either corrupted";
          errorMsg[3] = "or have been modified unauthorized.";
          errorMsg[4] = "The 'new file' will not be generated.";
        break;

        case 41:
          descrRow  = 5;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Processing the file name or path";
          errorMsg[1] = "strings for the 'new data' failed.";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[2] = txt.toString();
          txt.setLength(0); txt.append("handle the string ");
          txt.append(entry).append(".");
          errorMsg[3] = txt.toString();
          errorMsg[4] = "The 'new file' will not be generated.";
        break;
      } // end if-switch new things
      // Runs for every reason from 31 to 45, including those without a case, and always before the
      // dialog is shown. The fields get one space, not an empty string.
      JTextFieldFN.setText(" ");
      JTextFieldFT.setText(" ");
    }
    else  {
      // now handle the single errors (not part of a group)
      switch (reason) {
         case 10:
           errorHead = "Security Manager - Open Database";
           descrRow  = 4;
           errorMsg = new String[descrRow];
           txt.append("The file ").append(entry);
           errorMsg[0] = txt.toString();
           errorMsg[1] = "could not be opened, as it does not exist.";
           errorMsg[2] = "Select 'New' from the file menu";
           errorMsg[3] = "to generate a 'new file'.";
         break;

         case 50:
           errorHead = "Security Manager - Help";
           descrRow  = 7;
           errorMsg = new String[descrRow];
           errorMsg[0] = "It was not possible to generate the path";
           errorMsg[1] = "where the html help files are located.";
           errorMsg[2] = "The help information cannot be displayed.";
           errorMsg[3] = "Obviously the installation path";
           errorMsg[4] = "was incorrectly specified.";
           errorMsg[5] = "Refer to the installation help manual.";
           errorMsg[6] = "Maybe you have to reinstall this product.";
         break;

         case 51:
           errorHead = "Security Manager - Help";
           descrRow  = 5;
           errorMsg = new String[descrRow];
           errorMsg[0] = "Displaying a HTML-page via browser failed !";
           txt.setLength(0); txt.append("Error ").append(partNo);
           txt.append(" was returned when executing.");
           errorMsg[1] = txt.toString();
           errorMsg[2] = "Select the item 'Select current";
           errorMsg[3] = "browser' in the 'Configure' menu";
           errorMsg[4] = "to specify an existing browser name.";
         break;

         case 52:
           errorHead = "Security Manager - Configuration";
           descrRow  = 7;
           errorMsg = new String[descrRow];
           errorMsg[0] = "The current browser settings could not be saved !";
           txt.setLength(0); txt.append("Error ").append(partNo);
           txt.append(" was returned when saving.");
           errorMsg[1] = txt.toString();
           errorMsg[2] = "When you run HOBLink Security Manager the next";
           errorMsg[3] = "time, you must specify the browser again.";
           errorMsg[4] = "Probably the installation directory is write";
           errorMsg[5] = "protected. Currently the HOBLink Security Manager";
           errorMsg[6] = "is not affected.";
         break;

         case 53:
           errorHead = "Security Manager - Help";
           descrRow  = 5;
           errorMsg = new String[descrRow];
           errorMsg[0] = "Displaying the HTML-help-page failed !";
           errorMsg[1] = "The following file (with path) was not found:";
           txt.setLength(0);
           txt.append(entry).append(".");
           errorMsg[2] = txt.toString();
           errorMsg[3] = "Refer to the installation help manual.";
           errorMsg[4] = "Maybe you have to reinstall this product.";
         break;

         case 54:
           errorHead = "Security Manager - Configuration";
           descrRow  = 7;
           errorMsg = new String[descrRow];
           errorMsg[0] = "The current 'Recent files options...' settings";
           errorMsg[1] = "could not be saved !";
           // A fresh buffer here has the same effect as the setLength(0) reset used in the other
           // cases.
           txt = new StringBuffer();
           txt.append("Error ").append(partNo);
           txt.append(" was returned when saving.");
           errorMsg[2] = txt.toString();
           errorMsg[3] = "When you run HOBLink Security Manager the next time,";
           errorMsg[4] = "you must specify the settings again. Probably the";
           errorMsg[5] = "installation directory is writeprotected. Currently";
           errorMsg[6] = "the HOBLink Security Manager is not affected.";
         break;

         case 55:
           errorHead = "Security Manager - Configuration";
           descrRow  = 7;
           errorMsg = new String[descrRow];
           errorMsg[0] = "The current 'Default save path...' settings";
           errorMsg[1] = "could not be saved !";
           txt = new StringBuffer();
           txt.append("Error ").append(partNo);
           txt.append(" was returned when saving.");
           errorMsg[2] = txt.toString();
           errorMsg[3] = "When you run HOBLink Security Manager the next time,";
           errorMsg[4] = "you must specify the settings again. Probably the";
           errorMsg[5] = "installation directory is writeprotected. Currently";
           errorMsg[6] = "the HOBLink Security Manager is not affected.";
         break;

         case 57:
           errorHead = "Security Manager - Verify server database";
           descrRow  = 3;
           errorMsg = new String[descrRow];
           errorMsg[0] = "Current data could not be interpreted properly !";
           txt.setLength(0); txt.append("Error ").append(partNo);
           txt.append(" occurred while attempting to");
           errorMsg[1] = txt.toString();
           errorMsg[2] = "build up the certificate's tree entries.";
         break;

         case 60:
           errorHead = "Security Manager - Opening/accessing files";
           descrRow  = 5;
           errorMsg = new String[descrRow];
           errorMsg[0] = "A problem occurred accessing combined files !";
           // Only this case checks entry for null. A null entry switches rows 1 and 2 to the "only
           // one file" text, so all five rows are still filled. In every other case a null entry
           // is appended as the literal text "null".
           if (entry != null) {
             errorMsg[1] = "The following file causes problems: ";
             txt.setLength(0); 
             txt.append(entry).append(".");
             errorMsg[2] = txt.toString();
           } else {
             errorMsg[1] = "There was only one file found";
             errorMsg[2] = "to perform the desired action.";
           }
           errorMsg[3] = "The current operation may lead to unpredicted";
           // This row starts with "results." to finish the sentence begun in row 3, e.g. partNo 7
           // gives "results. Error 7 was returned."
           txt.setLength(0); txt.append("results. Error ").append(partNo);
           txt.append(" was returned.");
           errorMsg[4] = txt.toString();
         break;

         case 61:
           errorHead = "Security Manager - Opening/accessing files";
           descrRow  = 6;
           errorMsg = new String[descrRow];
           errorMsg[0] = "A problem occurred accessing combined files !";
           errorMsg[1] = "The following file causes problems: ";
           txt.setLength(0); txt.append(entry).append(".");
           errorMsg[2] = txt.toString();
           errorMsg[3] = "It was not possible to determine the file type.";
           errorMsg[4] = "The current operation is canceled.";
           txt.setLength(0); txt.append("Error ").append(partNo);
           txt.append(" was returned.");
           errorMsg[5] = txt.toString();
         break;

         case 62:
           errorHead = "Security Manager - Opening/accessing files";
           descrRow  = 5;
           errorMsg = new String[descrRow];
           errorMsg[0] = "A problem occurred scanning the opened combined";
           errorMsg[1] = "files ! The following file causes problems: ";
           txt.setLength(0); txt.append(entry).append(".");
           errorMsg[2] = txt.toString();
           errorMsg[3] = "The state of the accessed files may be corrupted.";
           txt.setLength(0); txt.append("Error ").append(partNo);
           txt.append(" was returned.");
           errorMsg[4] = txt.toString();
         break;

         // Every case ends with break, so the order of 511, 512 and 513 in the switch does not
         // matter.
         case 512:
           errorHead = "Security Manager";
           descrRow  = 4;
           errorMsg = new String[descrRow];
           errorMsg[0] = "The specific help on the current";
           errorMsg[1] = "topic will be implemented in a ";
           errorMsg[2] = "future version of this program.";
           errorMsg[3] = "Refer to the 'User Manual'.";
		     break;

         case 513:
           errorHead = "Security Manager";
           descrRow  = 4;
           errorMsg = new String[descrRow];
           errorMsg[0] = "Calling the help from this point of";
           errorMsg[1] = "the program is not yet implemented.";
           errorMsg[2] = "Refer to the 'User Manual' at the";
           errorMsg[3] = "installation path.";	
         break;
		
         case 511:
           errorHead = "Security Manager";
           // One-row message, the only explicit case with no composed text.
           descrRow  = 1;
           errorMsg = new String[descrRow];
           errorMsg[0] = "Undetermined error !";
		 break;
      }           // end switch error case no
    }            // end if-else err type special
    // Every path reaches this call exactly once with a fully populated array. Each case fills
    // every index up to descrRow - 1, and unmatched reasons pass the two-row fallback.
    displayErrorMsg(errorMsg, errorHead, fontWidth);
  }              // end showErrorMsgDialogs

    /**
     * Always ends by throwing CmExcp, so callers never return normally. Status 8 and negative
     * statuses throw CmExcp(3). Other statuses throw CmExcp(1) when the file name equals the name
     * that was shown, and CmExcp(2) otherwise.
     */
    private void showCmExcpMsgDialogs(int   nStatErr,
                                      int   nOSErrorNo,
                                      String szFileNmPt) throws CmExcp
						{
	    // Statuses 0 and above 11 fall through the switch and show only these two lines.
	    String[] szArr = new String[2];
                            // message for undefined errors
        String       szMsgTx = "Undefined error: SNAFU.";
        StringBuffer strMsgBu = new StringBuffer();
        String      szMsgCpt = new String("Security Manager Error");
        szArr[0] = "Security Manager";  szArr[1] = szMsgTx;
                // messages for error 8:
        if (nStatErr == 8)
        {
        	// Status 8 blanks both fields and returns no saved text, unlike the statuses below.
        	szMsgCpt  = "Security Manager - Open";
        	szArr = new String[4];
        	szMsgTx = "Selected file or password corrupted !";
        	szArr[0] = szMsgTx;
        	szMsgTx = "Error ";
        	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
        	// For example, nOSErrorNo 5 gives the line "Error 5 occurred while attempting to".
        	strMsgBu.append(nOSErrorNo);
        	strMsgBu.append(" occurred while attempting to");
        	szArr[1] = strMsgBu.toString();
        	szMsgTx = "verify the password of the file:";
        	szArr[2] = szMsgTx;
        	szMsgTx = ".";
        	strMsgBu.setLength(0);
        	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
        	szArr[3] = strMsgBu.toString();
        	displayErrorMsg(szArr, szMsgCpt, 28);
    		JTextFieldFN.setText(" ");
    		JTextFieldFT.setText(" ");
    		throw new CmExcp(3);
        }
        else if (nStatErr < 0)
        {
        	// Negative statuses throw without showing any dialog or touching the fields.
        	throw new CmExcp(3);
        }
    		
                // save the displayed fields before showing the message
        szTmpFiNaTF = JTextFieldFN.getText();
        szTmpFiTyTF = JTextFieldFT.getText();
	    if (szFileNmPt != null)  JTextFieldFN.setText(szFileNmPt);
        else                     JTextFieldFN.setText(" ");
	    JTextFieldFT.setText(" ");
	    szMsgCpt = "Security Manager - Open";
        // Each case replaces szArr with an array sized to its line count, and displayErrorMsg
        // shows exactly szArr.length lines.
        switch ( nStatErr )
        {
            case 1:			
	    	szArr = new String[3];
	    	szMsgTx = "File name or path is corrupted !";
	    	szArr[0] = szMsgTx;
	    	szMsgTx = "An error occurred while attempting";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "to create the filename string.";
	    	szArr[2] = szMsgTx;
            	break;
            case 2:
	    	szArr = new String[4];
	    	szMsgTx = "This file could not be opened !";
	    	szArr[0] = szMsgTx;
	    	szMsgTx = "Maybe it has been renamed or deleted.";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[2] = strMsgBu.toString();
	    	szMsgTx = "to read from the selected file.";
	    	szArr[3] = szMsgTx;
            	break;
            case 3:
	    	szArr = new String[3];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
	    	szMsgTx = "This file contains zero data !";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Try to open a suitable file.";
	    	szArr[2] = szMsgTx;
            	break;
            // Statuses 4 and 5 share one message.
            case 4:
            case 5:
	    	szArr = new String[4];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
		    szMsgTx = "This file is not editable by";
		    szArr[1] = szMsgTx;
		    szMsgTx = "the security manager program !";
		    szArr[2] = szMsgTx;
		    szMsgTx = "Try to open a suitable file.";
		    szArr[3] = szMsgTx;
            	break;
            case 6:
	    	szArr = new String[5];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
		    szMsgTx = "This file is not editable by";
		    szArr[1] = szMsgTx;
		    szMsgTx = "the security manager program !";
		    szArr[2] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[3] = strMsgBu.toString();
	    	szMsgTx = "to verify the selected file.";
		    szArr[4] = szMsgTx;
            	break;
            case 7:
	    	szArr = new String[4];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
	    	szMsgTx = "This file could not be opened !";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[2] = strMsgBu.toString();
	    	szMsgTx = "to read from the selected file.";
	    	szArr[3] = szMsgTx;
            	break;
            case 9:
	    	szArr = new String[4];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
	    	szMsgTx = "This file could not be opened !";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[2] = strMsgBu.toString();
	    	szMsgTx = "to verify the return variables.";
	    	szArr[3] = szMsgTx;
            	break;
            case 10:
	    	szArr = new String[4];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
	    	szMsgTx = "This file could not be opened !";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[2] = strMsgBu.toString();
	    	szMsgTx = "to get the password expire time.";
	    	szArr[3] = szMsgTx;
            	break;
            case 11:
	    	szArr = new String[4];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
	    	szMsgTx = "This file could not be opened !";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[2] = strMsgBu.toString();
	    	szMsgTx = "to interpret this old-version file.";
	    	szArr[3] = szMsgTx;
            	break;
            default:
            	break;
        }
        // The dialog is modal, so this call returns only after it is closed, and the field restore
        // below runs after that.
        displayErrorMsg(szArr, szMsgCpt, 28);
        
                // restore the displayed fields
        if (szFileNmPt == null)
        {
	        JTextFieldFN.setText(szTmpFiNaTF);
	        JTextFieldFT.setText(szTmpFiTyTF);
	        throw new CmExcp(2);
        }
        // The name shown during the dialog equals the saved one, so the fields stay as they are.
        if (szFileNmPt.compareTo(szTmpFiNaTF) == 0)
            throw new CmExcp(1);
        else
        {
	        JTextFieldFN.setText(szTmpFiNaTF);
	        JTextFieldFT.setText(szTmpFiTyTF);
	        throw new CmExcp(2);    // restore fields
        }
    }
    /**
     * Shows szArr as one line per entry with a single OK button. Exceptions from the dialog are
     * only printed, so the caller carries on either way.
     */
    private void displayErrorMsg(String[] szArr,
                                 String   szMsgCpt,
                                 int      nErrorType)
						{
        int i;
        int[] iRetTo;
        String szMsgTx = "SecuMgr";

                // load the fields to display
        ppobjMsg = new Object[1][];   // the array of item to be displayed
        ppobjMsg[    0] = new Object[szArr.length];
        for (i = 0;  i < szArr.length;  i++)
        {
            // Each line is wrapped in its own one-element String array before it goes into the
            // message row.
            String[] szLine = new String[1];
            szLine[0] = szArr[i];
            ppobjMsg[0][     i] = szLine;
        }
        ppszButtons  = new String[1][];
        ppszButtons[ 0] = new String[1];
		ppszButtons [0][0] = new String("OK");
		iRetTo  = new int[1];
		// Starts at -1, before the dialog gets the chance to set it.
		iRetTo[0] = -1;

        try
        {
        dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
            szMsgCpt, ppobjMsg[0], false, ppszButtons[0], nErrorType, iRetTo);
        dlgShowMsg.setModal(true);
        dlgShowMsg.setVisible(true);
        }
        catch (Exception exError)
        {
            System.out.println(szMsgTx + ": exception on MsgShowDlg = "
                               + exError.toString() + ".");
        }
    }
    /**
     * Returns at once for a null descriptor or when bit 2 of nFileSpec is clear.
     */
    private static void m_check_cert_len( CmFileDesc  fdFileDecr)
  {
    if (  (fdFileDecr == null)  ||  ((fdFileDecr.nFileSpec & 2) == 0)  )
    { return;  }
    byte[] abyJavaPwd = new byte[fdFileDecr.pcPassword[ 0].length];
    String  strPassword = new String(fdFileDecr.pcPassword[ 0]);
    byte[] abyPassword;
    try
    {
      // getBytes() uses the platform default charset, so the password bytes depend on it.
      abyPassword = strPassword.getBytes();
    }
    catch (Exception excEx)
    {
      abyPassword = null;
    }
                // open the certificate
    Object Expire_date = null;
    int[] nRetNValue = new int[1];
    i2[] i2Certif = new i2[1];
    // The first region is bytes 0 up to nHeaderLength, and the second is the rest of the data. For
    // example, nDataLength 1000 and nHeaderLength 64 give 936 bytes starting at offset 64.
    int ret = hsslglib.H5J(fdFileDecr.byData, 0, fdFileDecr.nHeaderLength,
                           fdFileDecr.byData, fdFileDecr.nHeaderLength,
                           fdFileDecr.nDataLength - fdFileDecr.nHeaderLength,
                           abyPassword, 0, abyPassword.length, fdFileDecr.nFileType, null, (int[][]) null, i2Certif, null, nRetNValue);
    // Only a return value of 0 passes the certificate on to Large_cert_warning.
    if (ret == 0)
      Large_cert_warning.m_check_cert_len(i2Certif[0],
                                          nRetNValue[0]);
  }
}
