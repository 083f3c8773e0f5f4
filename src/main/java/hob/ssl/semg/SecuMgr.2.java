package hob.ssl.semg;
import hob.hlc.util.GridBagConstraintsHOB;
import hob.hlc.util.ShowSplash;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.VerveProps;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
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
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.TreeSelectionModel;

public class SecuMgr extends BackingSecu implements ItemSelectListener, ActionListener, ComponentListener, MouseListener, WindowListener
{
	FileDialog openFileDialog = new FileDialog(this);
	JFileChooser openFileDialogFC = null;
	FileDialog saveFileDialog = new FileDialog(this);
	JFileChooser saveFileDialogFC = null;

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
	JMenuItem  exitItem = new JMenuItem();
	JMenuItem[] p_rcntflItem;
	JMenu configuMenu = new JMenu();
	JMenuItem browserItem = new JMenuItem();
	JMenu cfgpwdMenu = new JMenu();
	JCheckBoxMenuItem pwdAskifItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem pwdAlwaysItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem pwdNeverItem = new JCheckBoxMenuItem();
	JMenuItem recentNmbItem = new JMenuItem();
	JMenuItem defSavLocItem = new JMenuItem();
	JMenu certgenMenu = new JMenu();
	JMenuItem runCGenItem = new JMenuItem();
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
	JTree       JTreeLft;
	JPanel      JPanelRgt;
	JScrollPane JScrollPane2;
	JComponent  compRightView;

	protected int nCrntFileDescIdx;
	protected CmTreeNode[] nodesCMJT;
	protected boolean bTryOut = true;
	private Window winStrtOnDispose = null;
	protected SwitchTo claSwitchTo;
	protected int nHelpTopicIdx;
	protected int nWtsCfgCtrl;
	protected Object claWinReg;
	private CGThr claCeGe;
	private boolean bCeGeOk = false;

	private static ShowSplash claShowSplash;
	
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

}
