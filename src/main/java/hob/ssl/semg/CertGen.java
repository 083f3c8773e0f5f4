package hob.ssl.semg;

import hob.hlc.JTrelRead;
import hob.ssl.CF;
import hob.ssl.cege.ConvFilePrBarDlg;
import hob.ssl.cege.DirectoryFilter;
import hob.ssl.cege.ExtensionFilter;
import hob.ssl.cege.GenerDispl;
import hob.ssl.cege.ListDefFilesDlg;
import hob.ssl.cege.ListDelDefFiDlg;
import hob.ssl.cege.ReadWrite_XML;
import hob.ssl.cege.SaveNameDlg;
import hob.ssl.cege.SortFileTableDlg;
import hob.ssl.cege.SpecMastFileDlg;
import hob.ssl.cege.WriteToTextFile;
import hob.ssl.cege.XmParamGen;
import hob.ssl.cege.ciret;
import hob.ssl.ct;
import hob.ssl.d1;
import hob.ssl.d3;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.odsp.VerveProps;
import hob.ssl.r3;
import hob.ssl.r6;
import hob.ssl.util.fileio;
import hob.ssl.util.hasn1hli;
import hob.ssl.util.hsslllib;
import hob.ssl.x1;
import hob.ssl.x5dn;
import hob.tools.CHM;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * Fields used unqualified below but not declared here, such as inc_env_flags, claVveProps,
 * claHelpBro, ppobjMsg, ppszButtons, pnSelIcon, dlgShowMsg, szSerialNo and szHlSecuVersion, come
 * from BackingSecu; the message helpers in this class reassign the message arrays before every
 * dialog they show.
 */
public class CertGen extends BackingSecu implements ActionListener, WindowListener {

 	JMenuBar JMenuBar1 = new JMenuBar();
 	JMenu fileMenu = new JMenu();
 	JMenuItem openItem = new JMenuItem();
 	JSeparator JSeparator1 = new JSeparator();
 	JMenuItem procintMenu = new JMenuItem();
 	JMenuItem editintMenu = new JMenuItem();
 	JSeparator JSeparator2 = new JSeparator();
 	JMenu rcntflMenu = new JMenu();
 	JSeparator JSeparator3 = new JSeparator();
 	JMenuItem exitItem = new JMenuItem();
 	/**
 	 * One menu item per recent-file slot, rebuilt by updateRecentFileMenuList and null while the
 	 * stored count is zero; actionPerformed matches event sources against this array and opens the
 	 * file with the same index.
 	 */
 	JMenuItem p_rcntflItem[];
 	JMenu editMenu = new JMenu();
 	JMenuItem newEmItem = new JMenuItem();
 	JMenuItem editEmItem = new JMenuItem();
 	JMenuItem deleteEmItem = new JMenuItem();
 	JSeparator JSeparator4 = new JSeparator();
 	JMenuItem delRprcEmItem = new JMenuItem();
 	JSeparator JSeparator5 = new JSeparator();
 	JMenuItem copyEmItem = new JMenuItem();
 	JMenuItem clearEmItem = new JMenuItem();
 	JMenu configuMenu = new JMenu();
 	JMenuItem browserItem = new JMenuItem();
 	JMenu logfCtrlMenu = new JMenu();
 	JCheckBoxMenuItem logfStdItem = new JCheckBoxMenuItem();
 	JCheckBoxMenuItem logfExtItem = new JCheckBoxMenuItem();
 	JMenuItem recentNmbItem = new JMenuItem();
 	JMenu helpMenu = new JMenu();
 	JMenuItem helpItem = new JMenuItem();
 	JMenuItem wjvmItem = new JMenuItem();
 	JMenuItem aboutItem = new JMenuItem();
 	JPanel JPanel2 = new JPanel();
 	JToolBar JToolBar1 = new JToolBar();
 	JButton openButton = new JButton();
 	JButton newEmButton = new JButton();
 	JButton editEmButton = new JButton();
 	JButton deleteEmButton = new JButton();
 	JButton delRprcButton = new JButton();
 	JButton copyEmButton = new JButton();
 	JButton clearEmButton = new JButton();
 	JButton aboutButton = new JButton();
 	JButton helpButton = new JButton();
 	ToolBarSeparee JToolBarSeparator1 = new ToolBarSeparee();
 	ToolBarSeparee JToolBarSeparator2 = new ToolBarSeparee();
 	ToolBarSeparee JToolBarSeparator3 = new ToolBarSeparee();
 	JPanel JPanel1 = new JPanel();
 	JScrollPane JScrollPane1;
 	JPanel JPanel3;
 	JLabel JLblHlSecu = new JLabel();
 	JLabel JLblUnaut1 = new JLabel();
 	JLabel JLblUnaut2 = new JLabel();
 	/**
 	 * Status text area shown inside JScrollPane1; the start message and every progress line of a
 	 * run are appended here, and it is also handed to
 	 * SpecMastFileDlg.createNewDefaultPropertiesFile.
 	 */
 	public GenerDispl claGenDispl;
 	EtchedBorder etchedBorderJPnl = new EtchedBorder();

 	/**
 	 * A single open dialog is reused for every import, so after the first use it keeps the
 	 * directory the user last chose.
 	 */
 	public FileDialog openFiDlgCertD;

 	/**
 	 * Set on the first call of getFDlgFirstOpenedPath so the user path is applied to
 	 * openFiDlgCertD only once.
 	 */
 	protected boolean bOpenFileDlg1stOpened =false;
 	/**
 	 * Guards addNotify so the frame is grown by its insets and menu bar height only once, even
 	 * when the peer is created again.
 	 */
 	protected boolean bFrameSizeAdjusted =false;
 	/**
 	 * Static, so it is shared by every frame in the JVM; main sets it for a "SecuMgr" argument,
 	 * the constructor for the bit with value 2 in the environment flags, and shutdownApplication
 	 * clears it.
 	 */
 	private static boolean bSecuMgrCalled =false;
 	/**
 	 * Set by checkSNPIET so the check in setVisible runs only the first time the frame is shown.
 	 */
 	protected boolean bTryOutCheckOk =false;
 	/**
 	 * Limits a run to five common names in openFileOkPressed; cleared only when checkSNPIET reads
 	 * a positive serial number.
 	 */
 	protected boolean bTryOut =true;
 	/**
 	 * Result of the CGThr check in the constructor; false leads to doDumInit and keeps setVisible
 	 * from running checkSNPIET.
 	 */
 	private boolean bCeGeOk =false;
 	protected TimeFmtConv clTFC;
 	/**
 	 * Date format and separators read once in the constructor and used for every time string shown
 	 * to the user; cISO8601SepChars is used instead when times are parsed from or written to the
 	 * XML files.
 	 */
 	public int nDateFormat;
 	public char[] cDateSepChars;
 	private char[] cISO8601SepChars;
 	
 	/**
 	 * Four descriptor slots filled through addNewFileDescToFixedArray; prepareClntsFromIntFmt
 	 * needs slot 1 (the file holding the server certificate) and slot 2 (the client configuration
 	 * source), while an empty slot 0 only produces a message.
 	 */
 	public CmFileDesc[] claFileDesc =null;
 	
 	protected SwitchTo claSwitchTo;
 	protected boolean bExtLogFileMsg;
 	protected ConvFilePrBarDlg claCFPBDlg;
 	/**
 	 * Common names from the converted table, in ppszCommonNamLst[0]; try-out mode cuts this list
 	 * to five entries.
 	 */
 	protected String[][] ppszCommonNamLst;
 	/**
 	 * Paths of CertificateGenX.hxml files already in the save directory, from getExistingHxmlList;
 	 * their stored serial numbers go into ppbySerNumArr so new serials can be compared with them.
 	 */
 	protected String[][] ppszHxmlFileList;
 	/**
 	 * Serial numbers already in use, with nSerNumArrIdx counting filled entries from index 0;
 	 * allocated in prepareClntsFromIntFmt with room for existing files, the server chain, the
 	 * server and one entry per client.
 	 */
 	protected byte[][] ppbySerNumArr;
 	protected int nSerNumArrIdx;
 	/**
 	 * Slot 0 holds the parsed server certificate that acts as issuer for every client.
 	 */
 	protected x1[] pCertStruc;
 	/**
 	 * Output slot of h1.H1ra, reused: the server chain tree in prepareClntsFromIntFmt, then each
 	 * client's tree in generateClntsLoop.
 	 */
 	protected ct[] ppTreeStruc;
 	/**
 	 * Encoded containers of the chain certificates followed by the server certificate, lengths in
 	 * pnASN1CertLen; index i here belongs with ppbyTreeContName[i].
 	 */
 	protected byte[][] ppbyASN1CertArr;
 	protected int[] pnASN1CertLen;
 	/**
 	 * Slot 0 is reused, first for the key generated for a client and then for the server's signing
 	 * key decoded from pSavePKyDesc before each signature.
 	 */
 	protected r3[] pkRsaStruc;
 	protected d1[] pkDsaStruc;
 	/**
 	 * Copy of the server certificate's pKy descriptor, decoded again for every client because
 	 * pkRsaStruc and pkDsaStruc are overwritten by each client key.
 	 */
 	protected i2 pSavePKyDesc;
 	/**
 	 * Alias names of the chain certificates, topmost first, with the server certificate's own
 	 * alias in the last slot.
 	 */
 	protected byte[][] ppbyTreeContName;
 	/**
 	 * Defaults from the four integer values of the default settings file, used when a client's XML
 	 * value is not recognized or out of range.
 	 */
 	protected int nDefVersion;
 	protected int nDefPubAlgor;
 	protected int nDefSignatType;
 	protected int nDefKeySize;
 	/**
 	 * Length of generated passwords, from value 32 of the default settings file; values below 3
 	 * stop the run.
 	 */
 	protected int nPwdLen;
	/**
	 * Ppt of the server certificate; only 0 and 2 are accepted, selecting the pkRsaStruc or the
	 * pkDsaStruc path.
	 */
	protected int nSavePpt;
 	/**
 	 * Default validity from values 17 and 18 of the default settings file, in milliseconds as
 	 * returned by TimeFmtConv; used when a client gives no validity or one that does not parse.
 	 */
 	protected long lDefValStarts;
	protected long lDefValEnds;
 	/**
 	 * Validity of the server certificate in milliseconds; each client's validity is clipped to
 	 * this range.
 	 */
 	protected long lMCertValStarts;
 	protected long lMCertValEnds;
 	/**
 	 * Client configuration decoded from claFileDesc[2] by hsslglib.H5K: structure, extension
 	 * buffer and its length, and the password expiry value passed on for every client file.
 	 */
 	protected CF[] pkConfgStru;
 	protected byte[][] ppbyExtConfigBuf;
	protected int[] pnExtCfgBufLen;
 	protected int[] pnPwdExpireTime;
 	/**
 	 * Log file Logfile.txt in the save path, created in the constructor; each run writes a header
 	 * through startEntries before anything else.
 	 */
 	public WriteToTextFile claWTLog;
 	/**
 	 * Reassigned per use: the default settings file in prepareClntsFromIntFmt, then each client's
 	 * CertificateGenX.hxml in generateClntsLoop.
 	 */
 	protected ReadWrite_XML claAccessXML;
 	/**
 	 * Password.txt in the save path, receiving one "name: password" line per created client.
 	 */
 	protected WriteToTextFile claWTPwd;
 	/**
 	 * From value 29 of the default settings file; when its first character is '1' each client's
 	 * password is also written to a file of its own.
 	 */
 	protected boolean bSavePwdToFile;

	// source of randomness for generated client passwords
	private static final SecureRandom PWD_RANDOM = new SecureRandom();

	/**
	 * Shown at start and after every Clear, passed line by line to addMultiLineToTextArea.
	 */
	static final String[] pszStartMsg = {
		"Import a Client Names Table file to start the generator. "," ",
		"Status messages: "
		};

	/**
	 * Starts without environment flags and path, so shutdownApplication will end the JVM.
	 */
	public CertGen() {
		this(0, null);
	}

	/**
	 * Builds the full frame only after three gates: SwitchTo must load (otherwise it returns with
	 * a bare frame), CGThr must report the generator usable (otherwise doDumInit), and later steps
	 * only print on failure. The bit with value 2 in inc_env_flags, or a static flag set earlier,
	 * forces the bit with value 1, which shutdownApplication reads to skip System.exit; flags 2
	 * therefore print as "3 (0x3)". Listeners are registered at the very end, so no event reaches
	 * half-built menus.
	 */
	public CertGen(int inc_env_flags, String szPath) {

		setJMenuBar(JMenuBar1);
		setTitle("SampleLink Certificate Generator");
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(640, 420);
		setVisible(false);

		inc_mymainprogtype = 2;
		this.inc_env_flags = inc_env_flags;

			// The bit with value 2 has the same effect as the "SecuMgr" argument of main; once the
			// static flag is set the bit with value 1 follows, keeping the JVM alive when this
			// frame closes.
			if ((this.inc_env_flags & 2) != 0) {
				bSecuMgrCalled = true;
			}
			if (bSecuMgrCalled) {
				this.inc_env_flags |= 1;
			}

			System.out.println("Certificate Generator v" +
				CmAboutDlg.strcsd_secumgr_version + " started with options: " + this.inc_env_flags +
				" (0x" + Integer.toString(this.inc_env_flags, 16) + ").");

		// Wait cursor during setup; each early return restores save_cursor first.
		Cursor save_cursor = getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		claSwitchTo =null;
		claVveProps =null;
		claHelpBro =null;
		claWTLog =null;
		String szFDName =null;
		szSerialNo  =new String("Try Out");
		bTryOut	    =true;
		szHlSecuVersion =new String("N.N.");

		// Icons, paths and dialog texts all come from claSwitchTo, so nothing else can be built
		// when it fails.
		try {
			claSwitchTo  = new SwitchTo(this, szPath);
		} catch (Throwable exc) {
			System.out.println("Certificate Generator failed on initialization step 1: " + exc.toString() + ".");
			setCursor(save_cursor);
			return;
		}
    	setIconImage(claSwitchTo.getHLSecuIcon(15).getImage());

		// CGThr decides whether the full generator may start; any throwable counts as no.
		try {
			CGThr cgthr = new CGThr (claSwitchTo, false);
			bCeGeOk = cgthr.isCertGenOk();
		} catch (Throwable ex530) {
			System.out.println("Certificate Generator failed on initialization step 2: " + ex530.toString() + ".");
			bCeGeOk =false;
		}

		if (!bCeGeOk) {
				// don't load other VIEWs ...
			doDumInit();
			setCursor(save_cursor);
			return;
		}

		// A failure here is only printed and setup goes on.
		try {
			clTFC = new TimeFmtConv();
			cDateSepChars = new char[2];
			nDateFormat   = TimeFmtConv.getCurrentDateFormat(this, claSwitchTo, cDateSepChars);
		} catch (Throwable exf96) {
			System.out.println("Certificate Generator failed on initialization step 3: " + exf96.toString() + ".");
		}

		openFiDlgCertD = new FileDialog(this);
		openFiDlgCertD.setMode(FileDialog.LOAD);
		openFiDlgCertD.setTitle("Open");
		szFDName =claSwitchTo.getCurrentUserPath();
		if (szFDName ==null) {
			szFDName =claSwitchTo.getCurrentUserPath();
		}
		if (szFDName !=null) {
			openFiDlgCertD.setDirectory(szFDName);
		}

		// The log goes to the save path when createSavePath succeeds, else to the user path; the
		// file name is appended directly, so "/save/" gives "/save/Logfile.txt".
		String[] pszPath =new String[1];
		pszPath[0] =null;
		if (claSwitchTo.createSavePath(pszPath) ==false)
			szFDName =claSwitchTo.getCurrentUserPath();
		else
			szFDName =pszPath[0];

		if (szFDName!=null) {
			String szaLogFName =szFDName +"Logfile.txt";
			try {
				claWTLog =new WriteToTextFile(this, szaLogFName, 0x40000);
				System.out.println("LogFile destination = " + szaLogFName + ".");
			} catch (Throwable exf106) {
				System.out.println("Certificate Generator failed on initialization step 4: " + exf106.toString() + ".");
				claWTLog =null;
			}

		} else {
			System.out.println("Certificate Generator LogFile not available.");
		}
	
		// JMenuBar1, fileMenu

		fileMenu.setText("File"); 
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic('F');
		JMenuBar1.add(fileMenu);
	
		openItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		openItem.setText("Import Client Names Table...");
		openItem.setActionCommand("Open...");
		openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		openItem.setMnemonic(111);
		openItem.setIcon(claSwitchTo.getHLSecuIcon(43));
		fileMenu.add(openItem);
	
		fileMenu.add(JSeparator1);
	
		procintMenu.setHorizontalTextPosition(SwingConstants.LEFT);
		procintMenu.setText("Process internal database");
		procintMenu.setActionCommand("ProcIntDB");
		procintMenu.setMnemonic(115);
		// Both internal database entries start disabled; their handlers only show message 510.
		procintMenu.setEnabled(false);
		fileMenu.add(procintMenu);
	
		editintMenu.setHorizontalTextPosition(SwingConstants.LEFT);
		editintMenu.setText("Edit internal database");
		editintMenu.setActionCommand("EditIntDB");
		editintMenu.setMnemonic(105);
		editintMenu.setEnabled(false);
		fileMenu.add(editintMenu);
	
		fileMenu.add(JSeparator2);
	
		rcntflMenu.setText("Recent files");
		rcntflMenu.setActionCommand("recntfiles");
		fileMenu.add(rcntflMenu);
	
		fileMenu.add(JSeparator3);
	
		exitItem.setText("Exit");
		exitItem.setActionCommand("Exit");
		exitItem.setMnemonic('X');
		fileMenu.add(exitItem);
	

		// JMenuBar1, editMenu

		editMenu.setText("Edit"); 
		editMenu.setActionCommand("Edit");
		editMenu.setMnemonic('E');
		JMenuBar1.add(editMenu);
	
		newEmItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		newEmItem.setText("New default properties files...");
		newEmItem.setActionCommand("New");	
		newEmItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		newEmItem.setMnemonic('N');
		newEmItem.setIcon(claSwitchTo.getHLSecuIcon(41));
		editMenu.add(newEmItem);
	
		editEmItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		editEmItem.setText("Edit default properties files...");
		editEmItem.setActionCommand("Edit");
		editEmItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
		editEmItem.setMnemonic(100);
		editEmItem.setIcon(claSwitchTo.getHLSecuIcon(27));
		editMenu.add(editEmItem);
	
		deleteEmItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		deleteEmItem.setText("Delete default properties files...");
		deleteEmItem.setActionCommand("Delete Def");
		deleteEmItem.setMnemonic(116);
		deleteEmItem.setIcon(claSwitchTo.getHLSecuIcon(23));
		editMenu.add(deleteEmItem);
	
		editMenu.add(JSeparator4);

	
		delRprcEmItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		delRprcEmItem.setText("Delete created HLSecurity Units...");
		delRprcEmItem.setActionCommand("Delete Mdg");
		delRprcEmItem.setMnemonic(102);
		delRprcEmItem.setIcon(claSwitchTo.getHLSecuIcon(24));
		editMenu.add(delRprcEmItem);
	
		editMenu.add(JSeparator5);

	
		copyEmItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		copyEmItem.setText("Copy selected text area");
		copyEmItem.setActionCommand("Copy");
		copyEmItem.setMnemonic(121);
		copyEmItem.setIcon(claSwitchTo.getHLSecuIcon(22));
		editMenu.add(copyEmItem);
	
		clearEmItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		clearEmItem.setText("Clear text area");
		clearEmItem.setActionCommand("Clear");
		clearEmItem.setMnemonic(108);
		clearEmItem.setIcon(claSwitchTo.getHLSecuIcon(17));
		editMenu.add(clearEmItem);
	

		// JMenuBar1, configuMenu

		configuMenu.setText("Configure"); 
		configuMenu.setActionCommand("Configure");
		configuMenu.setMnemonic('C');
		JMenuBar1.add(configuMenu);
	
		recentNmbItem.setHorizontalTextPosition(SwingConstants.LEFT);
		recentNmbItem.setText("Recent files options...");
		recentNmbItem.setActionCommand("RecentFiOpts");
		recentNmbItem.setMnemonic('R');
		configuMenu.add(recentNmbItem);
	
		logfStdItem.setText(" default information");
		logfStdItem.setActionCommand("standard");
		logfCtrlMenu.add(logfStdItem);
		logfExtItem.setText(" extended information");
		logfExtItem.setActionCommand("extended");
		logfCtrlMenu.add(logfExtItem);
		logfCtrlMenu.setText("Log file contents");
		configuMenu.add(logfCtrlMenu);
	
		browserItem.setHorizontalTextPosition(SwingConstants.LEFT);
		browserItem.setText("Select current browser...");
		browserItem.setActionCommand("SetBrowser");
		browserItem.setMnemonic(98);
		configuMenu.add(browserItem);

		// JMenuBar1, helpMenu

		helpMenu.setText("Help"); 
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic('H');
		JMenuBar1.add(helpMenu);
	
		helpItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		helpItem.setText("Help...");
		helpItem.setActionCommand("Help...");
		helpItem.setMnemonic(112);
		helpItem.setIcon(claSwitchTo.getHLSecuIcon(31));
		helpMenu.add(helpItem);
	
		wjvmItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		wjvmItem.setText("JVM Info...");
		wjvmItem.setActionCommand("JVMInfo...");
		wjvmItem.setMnemonic('J');
		wjvmItem.setIcon(claSwitchTo.getHLSecuIcon(65));
		helpMenu.add(wjvmItem);
	
		aboutItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		aboutItem.setText("About...");
		aboutItem.setActionCommand("About...");
		aboutItem.setMnemonic('A');
		aboutItem.setIcon(claSwitchTo.getHLSecuIcon(0));
		helpMenu.add(aboutItem);


		// claVveProps

		try {
			int  nOccsDigits;
			int nNmbOfFiles;

			// Recent-file items are built from the stored count; getShowRecFileFull chooses
			// between full paths and bare names for both label and action command.
			String szFileDesc =claSwitchTo.getCurrentUserPath();
			String szDialogTitle[] =claSwitchTo.getPropParamTexts();
			claVveProps =new VerveProps(this, claSwitchTo, szFileDesc, szDialogTitle);

			nNmbOfFiles= claVveProps.getRecFileCnt();
			if (nNmbOfFiles<=0) {
				rcntflMenu.setEnabled(false);
				p_rcntflItem =null;

			} else {
				p_rcntflItem =new JMenuItem[nNmbOfFiles];
				if (claVveProps.getShowRecFileFull()) {
					for (int indi=0; indi<nNmbOfFiles; indi++) {
						szFileDesc= claVveProps.getSelectedRecentFile(indi);
						p_rcntflItem[indi] =new JMenuItem();
						// An item with a null name is not added to the menu but stays in the array
						// and still gets a listener below.
						if (szFileDesc!=null) {
							p_rcntflItem[indi].setText(szFileDesc);
							p_rcntflItem[indi].setActionCommand(szFileDesc);
							rcntflMenu.add(p_rcntflItem[indi]);
						}
					}
				} else {
					for (int indi=0; indi<nNmbOfFiles; indi++) {
						szFileDesc= claVveProps.getSelRecentFileNameOnly(indi);
						p_rcntflItem[indi] =new JMenuItem();
						if (szFileDesc!=null) {
							p_rcntflItem[indi].setText(szFileDesc);
							p_rcntflItem[indi].setActionCommand(szFileDesc);
							rcntflMenu.add(p_rcntflItem[indi]);
						}
					}
				}
			}

			// getPwdFileCtrl holds the log detail: 2 selects extended messages, any other value
			// the standard ones; bExtLogFileMsg gates the extra log lines written during a run.
			nOccsDigits =claVveProps.getPwdFileCtrl();
			if (nOccsDigits ==2) {
				logfStdItem.setSelected(false);
				logfExtItem.setSelected(true);
				bExtLogFileMsg =true;
			} else { 
					logfStdItem.setSelected(true);
					logfExtItem.setSelected(false);
					bExtLogFileMsg =false;
			}
		} catch (Throwable exf389) {
			System.out.println("Certificate Generator failed on initialization step 5: " + exf389.toString() + ".");
		}

	// ----------
	// Contents of visual container object
	// ----------
		JPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		getContentPane().add("North", JPanel2);
		JPanel2.setBounds(0,0,640,32);

		JToolBar1.setAlignmentY(0.222222F);
		JPanel2.add(JToolBar1);
		JToolBar1.setBounds(0,0,288,29);
		// Buttons are placed left to right at 23 pixels each and 15 per separator, starting at x
		// 16: open 16, new 39, edit 62, delete 85, separator 108, reprocess 123, separator 146,
		// copy 161, clear 184, separator 207, about 222, help 245.
		int xllpos   =16;
		openButton.setToolTipText("Process a description of certificates from import");
		openButton.setMnemonic('O');
		openButton.setIcon(claSwitchTo.getHLSecuIcon(43));
		JToolBar1.add(openButton);
		openButton.setBounds(xllpos,4,23,23);

		xllpos +=23;
		newEmButton.setToolTipText("New default properties files");
		newEmButton.setMnemonic('N');
		newEmButton.setIcon(claSwitchTo.getHLSecuIcon(41));
		JToolBar1.add(newEmButton);
		newEmButton.setBounds(xllpos,4,23,23);

		xllpos +=23;
		editEmButton.setToolTipText("Edit default properties files");
		editEmButton.setMnemonic(100);
		editEmButton.setIcon(claSwitchTo.getHLSecuIcon(27));
		JToolBar1.add(editEmButton);
		editEmButton.setBounds(xllpos,4,23,23);

		xllpos +=23;
		deleteEmButton.setToolTipText("Delete default properties files");
		deleteEmButton.setMnemonic(116);
		deleteEmButton.setIcon(claSwitchTo.getHLSecuIcon(23));
		JToolBar1.add(deleteEmButton);
		deleteEmButton.setBounds(xllpos,4,23,23);

		xllpos +=23;
		JToolBar1.add(JToolBarSeparator1);
		JToolBarSeparator1.setBounds(xllpos,2,15,5);

		xllpos +=15;
		delRprcButton.setToolTipText("Delete for reprocessing");
		delRprcButton.setMnemonic(102);
		delRprcButton.setIcon(claSwitchTo.getHLSecuIcon(24));
		JToolBar1.add(delRprcButton);
		delRprcButton.setBounds(xllpos,4,23,23);

		xllpos +=23;
		JToolBar1.add(JToolBarSeparator2);
		JToolBarSeparator2.setBounds(xllpos,2,15,5);

		xllpos +=15;
		copyEmButton.setToolTipText("Copy the text to the clipboard");
		copyEmButton.setMnemonic(121);
		copyEmButton.setIcon(claSwitchTo.getHLSecuIcon(22));
		JToolBar1.add(copyEmButton);
		copyEmButton.setBounds(xllpos,4,23,23);

		xllpos +=23;
		clearEmButton.setToolTipText("Clear the text area");
		clearEmButton.setMnemonic(108);
		clearEmButton.setIcon(claSwitchTo.getHLSecuIcon(17));
		JToolBar1.add(clearEmButton);
		clearEmButton.setBounds(xllpos,4,23,23);

		xllpos +=23;
		JToolBar1.add(JToolBarSeparator3);
		JToolBarSeparator3.setBounds(xllpos,2,15,5);

		xllpos +=15;
		aboutButton.setToolTipText("Display program information, version number and copyright");
		aboutButton.setMnemonic('A');
		aboutButton.setIcon(claSwitchTo.getHLSecuIcon(0));
		JToolBar1.add(aboutButton);
		aboutButton.setBounds(xllpos,4,23,23);

		xllpos +=23;
		helpButton.setToolTipText("Display help topics");
		helpButton.setMnemonic(112);
		helpButton.setIcon(claSwitchTo.getHLSecuIcon(31));
		JToolBar1.add(helpButton);
		helpButton.setBounds(xllpos,4,23,23);

		// Slots start empty; prepareClntsFromIntFmt refuses to run until slots 1 and 2 are set.
		claFileDesc =new CmFileDesc[4];

		int ind;
		for (ind=0; ind<4; ind++) {
			claFileDesc[ind] =null;
		}

		JPanel1.setBorder(etchedBorderJPnl);
		JPanel1.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", JPanel1);
		JPanel1.setBounds(0,29,640,386);

		claGenDispl =new GenerDispl(this, claSwitchTo);
		Dimension ddms =new Dimension(633, 380);
		claGenDispl.setPreferredSize(ddms);

		JScrollPane1 =new JScrollPane(claGenDispl);
		JScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		JScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// The minimum size is three times the scrollbar minimums, width from the vertical bar and
		// height from the horizontal one; bars 15 pixels thick give 45 by 45.
		ddms =JScrollPane1.getHorizontalScrollBar().getMinimumSize();
		Dimension ddms1 =JScrollPane1.getVerticalScrollBar().getMinimumSize();
		ddms =new Dimension(ddms1.width*3, ddms.height*3);
		JScrollPane1.setMinimumSize(ddms);

		JPanel1.add("Center", JScrollPane1);
		
		// The start text is written before any listener exists, so it is always the first content
		// of the area.
		claGenDispl.addMultiLineToTextArea(pszStartMsg);

		setCursor(save_cursor);

		addWindowListener(this);

		openItem.addActionListener(this);
		procintMenu.addActionListener(this);
		editintMenu.addActionListener(this);
		exitItem.addActionListener(this);
		newEmItem.addActionListener(this);
		editEmItem.addActionListener(this);
		deleteEmItem.addActionListener(this);
		delRprcEmItem.addActionListener(this);
		copyEmItem.addActionListener(this);
		clearEmItem.addActionListener(this);
		browserItem.addActionListener(this);
		logfStdItem.addActionListener(this);
		logfExtItem.addActionListener(this);
		recentNmbItem.addActionListener(this);
		helpItem.addActionListener(this);
		wjvmItem.addActionListener(this);
		aboutItem.addActionListener(this);
		openButton.addActionListener(this);
		newEmButton.addActionListener(this);
		editEmButton.addActionListener(this);
		deleteEmButton.addActionListener(this);
		delRprcButton.addActionListener(this);
		copyEmButton.addActionListener(this);
		clearEmButton.addActionListener(this);
		aboutButton.addActionListener(this);
		helpButton.addActionListener(this);

		// Recent items created above get their listeners only here, after all other controls.
		if (p_rcntflItem!=null) {
			for (int subi=0; subi<p_rcntflItem.length; subi++) {
				p_rcntflItem[subi].addActionListener(this);
			}
		}

	}
	/**
	 * A "SecuMgr" argument counts only when there are at least two arguments, so {"SecuMgr"} alone
	 * still opens a frame; "-pX" passes "X" as the SwitchTo path, and the last such argument wins.
	 * With the static flag set no frame is created, and an error then does not end the JVM.
	 */
	public static void main(String args[]) {

		try {

			String szPath =null;

			if (args !=null) {
				if (args.length>1) {
					for (int ssi=0; ssi<args.length; ssi++) {
						if (args[ssi].indexOf("SecuMgr")>=0) {
							bSecuMgrCalled =true;
						}
					}
				}
				for (int ssi=0; ssi<args.length; ssi++) {
					if ((args[ssi].startsWith("-p") == true) && (args[ssi].length() >= 3)) {
						szPath = args[ssi].substring(2);
					}
				}
			}

			if (bSecuMgrCalled == false) {
				CertGen frCertGenObj =new CertGen(0, szPath);
				frCertGenObj.setVisible(true);
			}

		} catch (Throwable exml) {
			System.out.println("CertGen: Exception in main() method");
			System.out.println(exml.toString());
			exml.printStackTrace();
			if (bSecuMgrCalled == false)
				System.exit(1);
		}

	}

	/**
	 * Runs once the peer exists and real insets are known; the stored size is taken as content
	 * size and grown by the insets and the menu bar height. Example: 640 by 420 with insets 4, 4,
	 * 30, 4 and a 22 pixel menu bar becomes 648 by 476.
	 */
	public void addNotify() {
		Dimension si_size = getSize();
		super.addNotify();
		if (bFrameSizeAdjusted)
			return;
		bFrameSizeAdjusted =true;

		// Adjust size of frame according to the insets and menu bar

		int si_menuBarHeight =0;
	
		JMenuBar si_menuBar =getRootPane().getJMenuBar();
		if (si_menuBar!=null) {
			si_menuBarHeight =si_menuBar.getPreferredSize().height;
		}
		Insets si_insets =getInsets();
		setSize((si_insets.left+si_insets.right+si_size.width), 
			(si_insets.top+si_insets.bottom+si_size.height+si_menuBarHeight) );

		SwitchTo.centerCompToScreen(this);
	}

	/**
	 * On the first showing of a usable generator checkSNPIET runs and may close the application at
	 * once; hiding the frame and later showings skip it.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		if ((bTryOutCheckOk==false) && b) {
			if (bCeGeOk) {
				if (checkSNPIET()) {
					exitApplication();
				}
			}
		}
	}

	/**
	 * Ends the application through shutdownApplication; any exception on the way is only printed
	 * and the frame stays as it is.
	 */
	private void exitApplication() {
		final int nMkYesNoDlg =0;
		final int nLogInDlg =1;
		try {

			if (nLogInDlg ==nMkYesNoDlg) {
				Toolkit.getDefaultToolkit().beep();
				ppobjMsg =new Object[1][];
				ppszButtons =new String[1][];
				pnSelIcon =new int[1];
				pnSelIcon[0] =0;

				int bcsDialogReturnValue[] = new int[1];
				bcsDialogReturnValue[0] = -1;

				if (claSwitchTo.getUserDialogMessageObj(100, null, ppobjMsg, ppszButtons, pnSelIcon)) {
					dlgShowMsg = new MsgShowDlg (this, claSwitchTo, "Certificate Generator - Exit",
						ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], bcsDialogReturnValue);

					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);

					if (bcsDialogReturnValue[0] == 1) {
						bcsDialogReturnValue[0] = 2;
					}
					if (bcsDialogReturnValue[0] == 2) {

						shutdownApplication();

					}
				}
			} else {

				shutdownApplication();

			}

		} catch (Exception e571) {
			System.out.println("CertGen: exception on exitApplication = " + e571.toString() + ".");
		}
	}

	/**
	 * Stops the help browser process if one was started, hides and disposes the frame, and ends
	 * the JVM only when the bit with value 1 of inc_env_flags is clear.
	 */
	private void shutdownApplication() {

		if ((claHelpBro !=null) && (claHelpBro instanceof Process)) {
			((Process) claHelpBro).destroy();
			claHelpBro =null;
		}

		setVisible(false);

		dispose();
		// no longer alive for CGThr.testAlive: the next Run builds a new, checked generator
		bSecuMgrCalled =false;

		// The constructor sets the bit with value 1 whenever the static flag was set; then only
		// this frame goes away and the JVM keeps running.
		if ((inc_env_flags & 1) == 0)
			System.exit(0);
	}

	protected boolean getSecuMgrCalled() {
		return bSecuMgrCalled;
	}

	/**
	 * Returns true when the application must close: when JTrelRead.isExpired gives no result, or
	 * when element 2 of its result is not a number. A positive number there becomes szSerialNo and
	 * ends try-out mode, while zero or a negative number keeps try-out mode and returns false. A
	 * non-empty element 0 replaces the version text.
	 */
	private boolean checkSNPIET() {

		boolean bLa =false;
		String[] pszErrMessage =null;

		// Set before anything else so the check is never repeated, even after an early return.
		bTryOutCheckOk =true;

		pszErrMessage =(String[]) JTrelRead.isExpired(47, null, null, null);
		if (pszErrMessage ==null)
			return true;

		if ((pszErrMessage[0]!=null) && (pszErrMessage[0].length() > 0))
			szHlSecuVersion =pszErrMessage[0];

		claSwitchTo.writeVersionInfoToConsole();

		int nVal =0;

		try {
			nVal =(new Integer(pszErrMessage[2].toString())).intValue();
			if (nVal > 0) {
				szSerialNo  =new String(pszErrMessage[2]);
				bTryOut =false;
			}
		}
		catch (NumberFormatException nfex) {
			bLa =true;
		}

		return bLa;
	}

	/**
	 * Builds the reduced frame used when the generator may not run: File with Exit, Help with
	 * About, the About button and a panel with an icon and two fixed labels. The try-out values
	 * are set again so nothing shown later depends on checkSNPIET, which setVisible skips in this
	 * mode.
	 */
	void doDumInit() {

		fileMenu.setText("File"); 
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic('F');
		JMenuBar1.add(fileMenu);
	
		exitItem.setText("Exit");
		exitItem.setActionCommand("Exit");
		exitItem.setMnemonic('X');
		fileMenu.add(exitItem);
	

		helpMenu.setText("Help"); 
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic('H');
		JMenuBar1.add(helpMenu);
	
		aboutItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		aboutItem.setText("About...");
		aboutItem.setActionCommand("About...");
		aboutItem.setMnemonic('A');
		aboutItem.setIcon(claSwitchTo.getHLSecuIcon(0));
		helpMenu.add(aboutItem);

		JPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		getContentPane().add("North", JPanel2);
		JPanel2.setBounds(0,0,640,29);

		JToolBar1.setAlignmentY(0.222222F);
		JPanel2.add(JToolBar1);
		JToolBar1.setBounds(0,0,153,29);
	
		aboutButton.setToolTipText("Display program information, version number and copyright");
		aboutButton.setMnemonic('A');
		aboutButton.setIcon(claSwitchTo.getHLSecuIcon(0));
		JToolBar1.add(aboutButton);
		aboutButton.setBounds(16,4,23,23);

		JPanel1.setBorder(etchedBorderJPnl);
		JPanel1.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", JPanel1);
		JPanel1.setBounds(0,29,636,391);

		JPanel3 =new JPanel();
		JPanel3.setLayout(null);

		JPanel3.setBorder(etchedBorderJPnl);
		JPanel3.setBounds(0,0,633,381);
		JPanel3.setBackground(new Color(224,224,224));
		Dimension ddms =new Dimension(633, 381);
		JPanel3.setPreferredSize(ddms);

		JLblHlSecu.setRequestFocusEnabled(false);
		JLblHlSecu.setOpaque(false);
		JLblHlSecu.setIcon(claSwitchTo.getHLSecuIcon(48));
		JPanel3.add(JLblHlSecu);
		JLblHlSecu.setBounds(20,25,550,96);

		JLblUnaut1.setRequestFocusEnabled(false);
		JLblUnaut1.setHorizontalTextPosition(SwingConstants.LEFT);
		JLblUnaut1.setText("You are not authorized");
		JPanel3.add(JLblUnaut1);
		JLblUnaut1.setForeground(Color.black);
		JLblUnaut1.setFont(new Font("Dialog", Font.PLAIN, 24));
		JLblUnaut1.setBounds(24,170,400,36);

		JLblUnaut2.setRequestFocusEnabled(false);
		JLblUnaut2.setHorizontalTextPosition(SwingConstants.LEFT);
		JLblUnaut2.setText("to run this program !");
		JPanel3.add(JLblUnaut2);
		JLblUnaut2.setForeground(Color.black);
		JLblUnaut2.setFont(new Font("Dialog", Font.PLAIN, 24));
		JLblUnaut2.setBounds(24,206,400,36);

		JScrollPane1 =new JScrollPane(JPanel3);
		JScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		JScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		ddms =JScrollPane1.getHorizontalScrollBar().getMinimumSize();
		Dimension ddms1 =JScrollPane1.getVerticalScrollBar().getMinimumSize();
		ddms =new Dimension(ddms1.width*3, ddms.height*3);
		JScrollPane1.setMinimumSize(ddms);

		ddms =new Dimension(638, 388);

		JPanel1.add("Center", JScrollPane1);

		addWindowListener(this);

		exitItem.addActionListener(this);
		aboutItem.addActionListener(this);
		aboutButton.addActionListener(this);

		szSerialNo  =new String("Try Out");
		bTryOut	    =true;

	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Close requests reach exitApplication here because the default close operation is
	 * DO_NOTHING_ON_CLOSE.
	 */
	public void windowClosing(WindowEvent e) {
		if (e.getSource() == this)
			SecuMgr_windowClosing(e);
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	private void SecuMgr_windowClosing(WindowEvent e) {
		exitApplication();
	}

	/**
	 * Dispatches by event source identity, not action command, so sources whose commands coincide,
	 * such as the Edit menu and the edit item (both "Edit"), stay apart; any other source is taken
	 * to be a recent-file item.
	 */
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == openItem) openItem_actionPerformed(event);
		else if (object == procintMenu) procintMenu_actionPerformed(event);
		else if (object == editintMenu) editintMenu_actionPerformed(event);
		else if (object == exitItem) exitItem_actionPerformed(event);
		else if (object == newEmItem) newEmItem_actionPerformed(event);
		else if (object == editEmItem) editEmItem_actionPerformed(event);
		else if (object == deleteEmItem) deleteEmItem_actionPerformed(event); 
		else if (object == delRprcEmItem) 
			delRprcEmItem_actionPerformed(event);
		else if (object == copyEmItem) 
			copyEmItem_actionPerformed(event);
		else if (object == clearEmItem) 
			clearEmItem_actionPerformed(event);
		else if (object == browserItem) 
			browserItem_actionPerformed(event);
		else if (object == logfStdItem) 
			logfStdItem_actionPerformed(event);
		else if (object == logfExtItem) 
			logfExtItem_actionPerformed(event);
		else if (object == recentNmbItem) 
			recentNmbItem_actionPerformed(event);
		else if (object == helpItem) helpItem_actionPerformed(event);
		else if (object == wjvmItem) wjvmItem_actionPerformed(event);
		else if (object == aboutItem) aboutItem_actionPerformed(event);
		else if (object == openButton) openButton_actionPerformed(event);
		else if (object == newEmButton) newEmButton_actionPerformed(event);
		else if (object == editEmButton) editEmButton_actionPerformed(event);
		else if (object == deleteEmButton) deleteEmButton_actionPerformed(event);
		else if (object == delRprcButton) 
			delRprcButton_actionPerformed(event);
		else if (object == copyEmButton) 
			copyEmButton_actionPerformed(event);
		else if (object == clearEmButton) 
			clearEmButton_actionPerformed(event);
		else if (object == aboutButton) 
			aboutButton_actionPerformed(event);
		else if (object == helpButton) helpButton_actionPerformed(event);
		else { // there remain recent file set by the user as action
			// Only the first getRecFileCnt slots are searched, and a recent item opens by its
			// index, not by its label.
			int nNmbOfFiles =claVveProps.getRecFileCnt();
			if (nNmbOfFiles >0) {
				for (int lcc=0; lcc<nNmbOfFiles; lcc++) {
					if (p_rcntflItem[lcc] !=null) {
						if (object == p_rcntflItem[lcc]) {
							openRecentItem_actionPerformed(event, lcc);
				   			return;
						}
					}
				}
			}
		}
	}

	private void openItem_actionPerformed(ActionEvent event) {
		openActionPerformed_Interaction(event);
	}

	private void openButton_actionPerformed(ActionEvent event) {
		openActionPerformed_Interaction(event);
	}

	/**
	 * Shows the open dialog, records the file in the recent list before processing so it stays
	 * listed even when the run fails, runs the whole generation in openFileOkPressed and then
	 * rebuilds the recent menu. Cancelling the dialog leaves getFile null and does nothing.
	 */
	private void openActionPerformed_Interaction(ActionEvent event) {
		String szFDName[] =new String[1];
		szFDName[0] =null;

		getFDlgFirstOpenedPath(szFDName);

		try {
	
			if (szFDName[0]!=null) {
				openFiDlgCertD.setDirectory(szFDName[0]);
			}
			openFiDlgCertD.setVisible(true);
	
			szFDName[0] =openFiDlgCertD.getDirectory();
			String fileName =openFiDlgCertD.getFile();
	
			if ((fileName !=null) ) {
				addNameToRecentList(szFDName[0], fileName);
				openFileOkPressed(szFDName[0], fileName);
				updateRecentFileMenuList();
			}
		} catch (Exception exf1426) {
			System.out.println("CertGen: exception on file open = " + exf1426.toString() + ".");
		}

	}

	/**
	 * Internal database entries are disabled in the constructor; when reached they only show
	 * message 510.
	 */
	void procintMenu_actionPerformed(ActionEvent event) {
		showErrorMsgDialogs(510, 0, null, false);
	}

	void editintMenu_actionPerformed(ActionEvent event) {
		showErrorMsgDialogs(510, 0, null, false);
	}

	void newEmItem_actionPerformed(ActionEvent event) { 
		newEmActionPerformed_Interaction(event);
	}

	void newEmButton_actionPerformed(ActionEvent event) { 
		newEmActionPerformed_Interaction(event);
	}

	/**
	 * Needs the save path; SpecMastFileDlg.createNewDefaultPropertiesFile then carries out the
	 * whole creation of a new default properties file. Results -41 and -42, which other dialogs
	 * here return on cancel, are not printed. A temporary file named in pszSum[0] is deleted
	 * afterwards whether creation worked or not.
	 */
	private void newEmActionPerformed_Interaction(ActionEvent event) { 

		int nret;

			String[][] szDefInpFiChoice;
			String[] pszDialogHeading;
			String[] pszSaveDirectory = new String[1];

			szDefInpFiChoice = new String[1][50];
			pszSaveDirectory[0] = null;

			pszDialogHeading = new String[1];

		if (claSwitchTo.createSavePath(pszSaveDirectory) == false) {
			claWTLog.write("Error: create save path (SwitchTo.createSavePath) failed.");
			return;
		}

		String[] pszSum = new String[1];

			nret = SpecMastFileDlg.createNewDefaultPropertiesFile(this, claSwitchTo,
				true, claWTLog, szDefInpFiChoice, pszDialogHeading, pszSaveDirectory,
				null, clTFC, nDateFormat, cDateSepChars, TimeFmtConv.getISO8601SeparChars(), 
				claGenDispl, pszSum, null, null);

		if ((nret < 0) &&
			(nret != -41) &&
			(nret != -42)) {
			System.out.println(
			"CertGen.newEmActionPerformed_Interaction: SpecMastFile" +
			".createNewDefaultPropertiesFile returned " + nret + ".");
		}

		if (pszSum[0] != null) {
			try {
				File jfx = new File(pszSum[0]);
				if (jfx.exists() && jfx.isFile()) {
					if (CHM.delFile(jfx) == false) {
						System.out.println(
						"CertGen.newEmActionPerformed_Interaction: CHM.delFile() resulted in errors. " +
						"Affected file = '" + pszSum[0] + "'.");
					}
				}

			} catch (Throwable thx) {
				System.out.println(
				"CertGen.newEmActionPerformed_Interaction: clear temporary file exception = " +
				thx.toString() + ". Affected file = '" + pszSum[0] + "'.");
			}
		}

	}

	void editEmItem_actionPerformed(ActionEvent event) {
		editEmActionPerformed_Interaction(event);
	}

	void editEmButton_actionPerformed(ActionEvent event) {
		editEmActionPerformed_Interaction(event);
	}

	/**
	 * Lets the user pick one .dhxml file in the save path, edit it in SpecMastFileDlg and, only if
	 * the dialog ends with ACTION_OVERWRITE and at least one value changed, save it under the old
	 * or a new name. An empty list shows message 1100 and stops.
	 */
	private void editEmActionPerformed_Interaction(ActionEvent event) {

		final int ACTION_OVERWRITE = 1;

		String[] pszSaveName = null;
		String[] pszSaveDirectory = null;
		String[][] szDefInpFiChoiceOriginal = null;
		String[][] szDefInpFiChoice =null;
		int[] pnDialogReturnValue =null;
		final int nDefOption =0;
		File ftdir;
		pszSaveDirectory =new String[1];
		pszSaveDirectory[0] =null;

		if (claSwitchTo.createSavePath(pszSaveDirectory) ==false) {
			showErrorMsgDialogs(30, -57, null, false);
			return;
		}

		pszSaveName =new String[1];
		ftdir =new File(pszSaveDirectory[0]);
		ExtensionFilter hxmlFi =new ExtensionFilter("dhxml");
		String[] szHxmlFileChoice =ftdir.list(hxmlFi);
		if (szHxmlFileChoice.length <=0) {
			ppobjMsg =new Object[1][];
			ppszButtons =new String[1][];
			pnSelIcon =new int[1];
			pnDialogReturnValue = new int[1];
			pnDialogReturnValue[0] = -1;

			try {
				if (claSwitchTo.getUserDialogMessageObj(1100, null, ppobjMsg, ppszButtons, pnSelIcon)) {
					dlgShowMsg = new MsgShowDlg (this, claSwitchTo,
						"Editing default certificate description", ppobjMsg[0], true, 
						ppszButtons[0], pnSelIcon[0], pnDialogReturnValue);

					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}
			} catch (Exception exf2424) {
				System.out.println("CertGen: exception2 on MsgShowDlg = " + exf2424.toString() + ".");
			}
			return;
		}

		int[] pnSelectedFile =new int[1];
		pnSelectedFile[0] =nDefOption;

		// The list dialog returns the chosen index in pnSelectedFile[0], or -1 or -2 when nothing
		// is to be edited.
		ListDefFilesDlg ldfDlg =new ListDefFilesDlg(this, szHxmlFileChoice, pnSelectedFile);

		ldfDlg.setModal(true);
		ldfDlg.setVisible(true);

		if (pnSelectedFile[0] == -1)
			return;
		if (pnSelectedFile[0] == -2)
			return;
	
		szDefInpFiChoiceOriginal =new String[1][50];
		szDefInpFiChoice =new String[1][50];
		pnDialogReturnValue =new int[1];
		// The dialog writes its result over this start value; only 1 leads to saving.
		pnDialogReturnValue[0] =23;
		String szSelectedDefFi =szHxmlFileChoice[pnSelectedFile[0]];
		String szHoldSaveDir =pszSaveDirectory[0];

		ReadWrite_XML dlRdWrOb = new ReadWrite_XML(this, claSwitchTo, 
			szHoldSaveDir + szSelectedDefFi);
		dlRdWrOb.getValue(12);
		// Fourteen XML values map to slots: 12 to 18 go to slots 0 to 6, 24 to 27 to slots 8 to
		// 11, and 29, 31 and 32 to slots 13, 14 and 15, while slots 7 and 12 stay null. The dialog
		// edits szDefInpFiChoice in place and the copy below detects changes.
		szDefInpFiChoice[0][0] = dlRdWrOb.getValue(12);
		szDefInpFiChoice[0][1] = dlRdWrOb.getValue(13);
		szDefInpFiChoice[0][2] = dlRdWrOb.getValue(14);
		szDefInpFiChoice[0][3] = dlRdWrOb.getValue(15);
		szDefInpFiChoice[0][4] = dlRdWrOb.getValue(16);
		szDefInpFiChoice[0][5] = dlRdWrOb.getValue(17);
		szDefInpFiChoice[0][6] = dlRdWrOb.getValue(18);
		szDefInpFiChoice[0][8] = dlRdWrOb.getValue(24);
		szDefInpFiChoice[0][9] = dlRdWrOb.getValue(25);
		szDefInpFiChoice[0][10]= dlRdWrOb.getValue(26);
		szDefInpFiChoice[0][11]= dlRdWrOb.getValue(27);
		szDefInpFiChoice[0][13]= dlRdWrOb.getValue(29);
		szDefInpFiChoice[0][14]= dlRdWrOb.getValue(31);
		szDefInpFiChoice[0][15]= dlRdWrOb.getValue(32);

		szDefInpFiChoiceOriginal[0][0] = dlRdWrOb.getValue(12);
		szDefInpFiChoiceOriginal[0][1] = dlRdWrOb.getValue(13);
		szDefInpFiChoiceOriginal[0][2] = dlRdWrOb.getValue(14);
		szDefInpFiChoiceOriginal[0][3] = dlRdWrOb.getValue(15);
		szDefInpFiChoiceOriginal[0][4] = dlRdWrOb.getValue(16);
		szDefInpFiChoiceOriginal[0][5] = dlRdWrOb.getValue(17);
		szDefInpFiChoiceOriginal[0][6] = dlRdWrOb.getValue(18);
		szDefInpFiChoiceOriginal[0][8] = dlRdWrOb.getValue(24);
		szDefInpFiChoiceOriginal[0][9] = dlRdWrOb.getValue(25);
		szDefInpFiChoiceOriginal[0][10]= dlRdWrOb.getValue(26);
		szDefInpFiChoiceOriginal[0][11]= dlRdWrOb.getValue(27);
		szDefInpFiChoiceOriginal[0][13]= dlRdWrOb.getValue(29);
		szDefInpFiChoiceOriginal[0][14]= dlRdWrOb.getValue(31);
		szDefInpFiChoiceOriginal[0][15]= dlRdWrOb.getValue(32);

		pszSaveName[0] =null;

		try {
		SpecMastFileDlg lfiDlg =new SpecMastFileDlg(this, claSwitchTo, pszSaveName, 
			1, szSelectedDefFi, szDefInpFiChoice, pnDialogReturnValue);

		lfiDlg.setModal(true);
		lfiDlg.setVisible(true);
		} catch (Exception exf2444) {
			System.out.println("CertGen: exception2 on SpecMastfileDlg = " + exf2444.toString() + ".");
		}

	if (pnDialogReturnValue[0] == ACTION_OVERWRITE) {

		// Any difference in a mapped slot starts the save-name loop; identical values end without
		// writing.
		if ((szDefInpFiChoiceOriginal[0][0].compareTo(szDefInpFiChoice[0][0]) != 0) ||
			(szDefInpFiChoiceOriginal[0][1].compareTo(szDefInpFiChoice[0][1]) != 0) ||
			(szDefInpFiChoiceOriginal[0][2].compareTo(szDefInpFiChoice[0][2]) != 0) ||
			(szDefInpFiChoiceOriginal[0][3].compareTo(szDefInpFiChoice[0][3]) != 0) ||
			(szDefInpFiChoiceOriginal[0][4].compareTo(szDefInpFiChoice[0][4]) != 0) ||
			(szDefInpFiChoiceOriginal[0][5].compareTo(szDefInpFiChoice[0][5]) != 0) ||
			(szDefInpFiChoiceOriginal[0][6].compareTo(szDefInpFiChoice[0][6]) != 0) ||
			(szDefInpFiChoiceOriginal[0][8].compareTo(szDefInpFiChoice[0][8]) != 0) ||
			(szDefInpFiChoiceOriginal[0][9].compareTo(szDefInpFiChoice[0][9]) != 0) ||
			(szDefInpFiChoiceOriginal[0][10].compareTo(szDefInpFiChoice[0][10]) != 0) ||
			(szDefInpFiChoiceOriginal[0][11].compareTo(szDefInpFiChoice[0][11]) != 0) ||
			(szDefInpFiChoiceOriginal[0][13].compareTo(szDefInpFiChoice[0][13]) != 0) ||
			(szDefInpFiChoiceOriginal[0][14].compareTo(szDefInpFiChoice[0][14]) != 0) ||
			(szDefInpFiChoiceOriginal[0][15].compareTo(szDefInpFiChoice[0][15]) != 0)) {


		pszSaveName[0] =szSelectedDefFi;
		int[] pnSaveNameRet =new int[1];
		boolean bEbbdLoopEnd =false;
		// Repeats until a target name is settled: button 2 asks for a new name and ends the loop
		// only when that file does not exist yet, buttons 0 and 3 leave without saving, and any
		// other button (1 is overwrite) keeps the current name. A cancelled name dialog (-41 or
		// -42) or an existing file brings the warning back.
		while (bEbbdLoopEnd == false) {
			String[] spOwMessageArg = new String[1];

			ppobjMsg =new Object[1][];
			ppszButtons =new String[1][];

			spOwMessageArg[0] =szHoldSaveDir +pszSaveName[0];
			pnSelIcon =new int[1];

			pnDialogReturnValue[0] =-1;

			try {
				if (claSwitchTo.getUserDialogMessageObj(1000, spOwMessageArg, ppobjMsg, ppszButtons, pnSelIcon)) {
					dlgShowMsg = new MsgShowDlg (this, claSwitchTo, "Warning: File exists",
						ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnDialogReturnValue);

					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}
			} catch (Exception exf2471) {
				System.out.println("CertGen: exception3 on MsgShowDlg = " + exf2471.toString() + ".");
			}

			if (pnDialogReturnValue[0] == 2) { // save under a new name

				claWTLog.write("new name " + spOwMessageArg[0]);

				SaveNameDlg snIdlg =new SaveNameDlg(this, claSwitchTo, pszSaveName, pnSaveNameRet);
				snIdlg.setModal(true);
				snIdlg.setVisible(true);
				snIdlg.dispose();

				if ((pnSaveNameRet[0] == -42) ||
					(pnSaveNameRet[0] == -41)) {

				} else {
					File fjh =new File(szHoldSaveDir, pszSaveName[0]);

					if (fjh.exists()) {

					} else {
						claWTLog.write("new default file: " + pszSaveName[0]);

						bEbbdLoopEnd =true;
					}
				}

			} else

			if ((pnDialogReturnValue[0] == 0) ||
				(pnDialogReturnValue[0] == 3)) {

				claWTLog.write("exit/cancel" + spOwMessageArg[0]);

				return;
	
			} else {

				if (pnDialogReturnValue[0] == 1) { // overwrite
					claWTLog.write("overwrite default file: " + pszSaveName[0]);
				}

				bEbbdLoopEnd =true;
			}

		}

		// Writes back the same fourteen slot-to-value pairs read above, then saves under the
		// chosen name in the same directory.
		dlRdWrOb.setValue(12, szDefInpFiChoice[0][0]);
		dlRdWrOb.setValue(13, szDefInpFiChoice[0][1]);
		dlRdWrOb.setValue(14, szDefInpFiChoice[0][2]);
		dlRdWrOb.setValue(15, szDefInpFiChoice[0][3]);
		dlRdWrOb.setValue(16, szDefInpFiChoice[0][4]);
		dlRdWrOb.setValue(17, szDefInpFiChoice[0][5]);
		dlRdWrOb.setValue(18, szDefInpFiChoice[0][6]);
		dlRdWrOb.setValue(24, szDefInpFiChoice[0][8]);
		dlRdWrOb.setValue(25, szDefInpFiChoice[0][9]);
		dlRdWrOb.setValue(26, szDefInpFiChoice[0][10]);
		dlRdWrOb.setValue(27, szDefInpFiChoice[0][11]);
		dlRdWrOb.setValue(29, szDefInpFiChoice[0][13]);
		dlRdWrOb.setValue(31, szDefInpFiChoice[0][14]);
		dlRdWrOb.setValue(32, szDefInpFiChoice[0][15]);

		claWTLog.write("save " +szHoldSaveDir +pszSaveName[0]);

		dlRdWrOb.saveToFile(szHoldSaveDir +pszSaveName[0]);
		} // values modified
	}

	}

	private void deleteEmItem_actionPerformed(ActionEvent event) {
		deleteEmAction_actionPerformed(event);
	}

	private void deleteEmButton_actionPerformed(ActionEvent event) {
		deleteEmAction_actionPerformed(event);
	}

	/**
	 * Lists .dhxml files in the save path and hands the list and directory to ListDelDefFiDlg,
	 * which does the rest; an empty list only shows message 1100.
	 */
	private void deleteEmAction_actionPerformed(ActionEvent event) {

		String[] szHoldSaveDir = null;
		int nDialogReturnValue[] = null;

		szHoldSaveDir =new String[1];
		szHoldSaveDir[0] =null;

		if (claSwitchTo.createSavePath(szHoldSaveDir) ==false) {
			showErrorMsgDialogs(30, -74, null, false);
			return;
		}

		File jhfi =new File(szHoldSaveDir[0]);
		ExtensionFilter hmxFile =new ExtensionFilter("dhxml");
		String[] szFilteredList =jhfi.list(hmxFile);
		if (szFilteredList.length <=0) {
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			nDialogReturnValue = new int[1];
			nDialogReturnValue[0] = -1;

			try {
				if (claSwitchTo.getUserDialogMessageObj(1100, null, ppobjMsg, ppszButtons, pnSelIcon)) {
					dlgShowMsg = new MsgShowDlg (this, claSwitchTo,
						"Deleting default certificate description", ppobjMsg[0], true,
						ppszButtons[0], pnSelIcon[0], nDialogReturnValue);

					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}
			} catch (Exception exf2652) {
				System.out.println("CertGen: exception4 on MsgShowDlg = " + exf2652.toString() + ".");
			}
			return;
		}

		nDialogReturnValue =new int[1];
		try {

			ListDelDefFiDlg lddfiDlg =new ListDelDefFiDlg(this, claSwitchTo, 
				szFilteredList, szHoldSaveDir[0], nDialogReturnValue);
			lddfiDlg.setModal(true);
			lddfiDlg.setVisible(true);
		} catch (Exception exf2661) { 
			System.out.println("CertGen: exception on ListDelDefFiDlg = " + exf2661.toString() + ".");
		}

	}

	void delRprcEmItem_actionPerformed(ActionEvent event) {
		deleteReprocActionPerformed_Interaction(event);
	}

	void delRprcButton_actionPerformed(ActionEvent event) {
		deleteReprocActionPerformed_Interaction(event);
	}

	/**
	 * Collects every subdirectory of the save path, reads value 30 of its CertificateGenX.hxml and
	 * shows names and values in SortFileTableDlg. A value like "text)(time" is shown as "text
	 * (time)" with time converted from ISO 8601 to the user's date format; values without ")(" are
	 * shown unchanged.
	 */
	private void deleteReprocActionPerformed_Interaction(ActionEvent event) {

		String[] szOwResultStr = null;
		int nDialogReturnValue[] = null;

		szOwResultStr =new String[1];
		szOwResultStr[0] =null;

		if (claSwitchTo.createSavePath(szOwResultStr) ==false) {
			showErrorMsgDialogs(30, -58, null, false);
			return;
		}

		File jhfi =new File(szOwResultStr[0]);
		DirectoryFilter filt2 =new DirectoryFilter();
		String[] pszFileList2 =null;
		try {
			pszFileList2 =jhfi.list(filt2);
		} catch (SecurityException excf2718) { 
			showErrorMsgDialogs(35, -61, null, false);
			return;
		}
		// File.list gives null when the path is not a directory or cannot be read; that ends
		// silently, while an empty list shows message 1021.
		if (pszFileList2 ==null)
			return;
		if (pszFileList2.length <=0) {
			ppobjMsg =new Object[1][];
			ppszButtons =new String[1][];
			pnSelIcon =new int[1];

			nDialogReturnValue = new int[1];
			nDialogReturnValue[0] = -1;

			try {
				if (claSwitchTo.getUserDialogMessageObj(1021, null, ppobjMsg, ppszButtons, pnSelIcon)) {
					dlgShowMsg = new MsgShowDlg (this, claSwitchTo, "Deleting HlSecurity Units",
						ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], nDialogReturnValue);

					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}
			} catch (Exception exf2741) {
				System.out.println("CertGen: exception5 on MsgShowDlg = " + exf2741.toString() + ".");
			}

			return;
		}

		String[] szhdysim =new String[pszFileList2.length];
		long wval64 =0;
		String[][] szRetErr4 = new String[1][];
		char[] cVsepChars = TimeFmtConv.getISO8601SeparChars();

		for (int mfl=0; mfl<pszFileList2.length; mfl++) {
			ReadWrite_XML dlRdWrOb = new ReadWrite_XML(this, claSwitchTo, 
				szOwResultStr[0] +File.separator +pszFileList2[mfl]  +File.separator +
				"CertificateGenX.hxml");
			szhdysim[mfl] =dlRdWrOb.getValue(30);

			int nFo =szhdysim[mfl].indexOf(")(");
			if (nFo >=0) {
				String str234AiS;
				String str234BiS;
				try {
					str234AiS=szhdysim[mfl].substring(0, nFo);
					str234BiS=szhdysim[mfl].substring(nFo+2);
				} catch (StringIndexOutOfBoundsException sioobe) {
					showErrorMsgDialogs(34, -63, null, false);
					return;
				}
				// A time that does not parse to a positive value shows message 1020 and ends the
				// whole listing, not just this entry.
				wval64 = TimeFmtConv.getUtcTimeFromStringISO8601(this, claSwitchTo, str234BiS, cVsepChars, false, szRetErr4);
				if (wval64 <= 0) {
					ppobjMsg =new Object[1][];
					ppszButtons =new String[1][];
					pnSelIcon =new int[1];

					nDialogReturnValue = new int[1];
					nDialogReturnValue[0] = -1;

					try {
						if (claSwitchTo.getUserDialogMessageObj(1020, null, ppobjMsg, ppszButtons, pnSelIcon)) {
							dlgShowMsg = new MsgShowDlg (this, claSwitchTo, "Deleting HlSecurity Units",
								ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], nDialogReturnValue);

							dlgShowMsg.setModal(true);
							dlgShowMsg.setVisible(true);
						}
					} catch (Exception exf2786) {
						System.out.println("CertGen: exception6 on MsgShowDlg = " + exf2786.toString() + ".");
					}
					return;
				}
				str234BiS = TimeFmtConv.getStringFromUtcTime(this, claSwitchTo, wval64, nDateFormat, cDateSepChars);
				szhdysim[mfl] = str234AiS +"   (" +str234BiS +")";
			}
		}

		// Both arrays must hold one non-null entry per directory before the dialog gets them;
		// otherwise codes -64 to -66 are shown.
		if (pszFileList2!=null) {
			if (szhdysim!=null) {
				if (pszFileList2.length !=szhdysim.length) {
					showErrorMsgDialogs(34, -64, null, false);
					return;
				}
				for (int mfl12=0; mfl12<pszFileList2.length; mfl12++) { 
					if ((pszFileList2[mfl12]==null) || (szhdysim[mfl12]==null)) {
						showErrorMsgDialogs(34, -65, null, false);
						return;
					}
				}
			} else {
				showErrorMsgDialogs(34, -66, null, false);
				return;
			}
		} else {
			showErrorMsgDialogs(34, -66, null, false);
			return;
		}

		nDialogReturnValue =new int[1];
		String[][] szSelectedInfoNames =new String[1][];
		szSelectedInfoNames[0] =null;

		SortFileTableDlg fSfileDlg =new SortFileTableDlg(this, claSwitchTo, 
			pszFileList2, szhdysim, true, szSelectedInfoNames, nDialogReturnValue);

		fSfileDlg.setModal(true);
		fSfileDlg.setVisible(true);

		if ((nDialogReturnValue[0] ==-2) ||
			(nDialogReturnValue[0] ==-1))
			return;
	}

	void copyEmItem_actionPerformed(ActionEvent event) {
		copyEmActionPerformed_Interaction(event);
	}

	void copyEmButton_actionPerformed(ActionEvent event) {
		copyEmActionPerformed_Interaction(event);
	}

	void copyEmActionPerformed_Interaction(ActionEvent event) {
		claGenDispl.copyToClipoard();
	}

	void clearEmItem_actionPerformed(ActionEvent event) {
		clearEmActionPerformed_Interaction(event);
	}

	void clearEmButton_actionPerformed(ActionEvent event) {
		clearEmActionPerformed_Interaction(event);
	}

	/**
	 * Clear puts the start text back, so the area never stays empty.
	 */
	void clearEmActionPerformed_Interaction(ActionEvent event) {
		claGenDispl.clearTextArea();
		claGenDispl.addMultiLineToTextArea(pszStartMsg);
	}

	void browserItem_actionPerformed(ActionEvent event) {
		setBrowserActionPerformed_Interaction(event);
	}

	/**
	 * BrowsLocDlg edits pszPath[0] in place, starting from the stored browser path; an exception
	 * while showing it leaves the setting unchanged. A negative store result is shown shifted by
	 * 60, so -2 appears as -62.
	 */
	void setBrowserActionPerformed_Interaction(ActionEvent event) {
		String[] pszPath = new String[1];
		String szAstPar =claVveProps.getBrowserPath();
		if (szAstPar == null)
			pszPath[0] =null;
		else
			pszPath[0] =new String(szAstPar);

		try {
			BrowsLocDlg brLdlg =new BrowsLocDlg (this, claSwitchTo, pszPath);
			brLdlg.setModal(true);
			brLdlg.setVisible(true);
		} catch (Exception atkt) {
			return;
		}

		int nRst =claVveProps.setNewBrowserPath(pszPath[0]);
		if (nRst <0) {
			showErrorMsgDialogs(52, nRst-60, null, false);
		}

	}

	/**
	 * Keeps the two check items in line with the stored value 1 (standard) or 2 (extended).
	 * Selecting the active level only reselects it; if storing 1 fails while 2 was stored, the
	 * extended item is selected again so the menu matches the stored setting.
	 */
	void logfStdItem_actionPerformed(ActionEvent event) {
		int nret =claVveProps.getPwdFileCtrl();
		if (nret ==1) {
			logfStdItem.setSelected(true);
			bExtLogFileMsg =false;
			return; // no change
		}
		if (claVveProps.setPwdFileCtrl(1) <0) {
			if (nret ==2) {
				logfStdItem.setSelected(false);
				logfExtItem.setSelected(true);
				bExtLogFileMsg =true;
			}
			return; // something went wrong
		}
		logfExtItem.setSelected(false);
		logfStdItem.setSelected(true);
		bExtLogFileMsg =false;
	}

	/**
	 * Same as logfStdItem_actionPerformed with the values 1 and 2 and the two items swapped.
	 */
	void logfExtItem_actionPerformed(ActionEvent event) {
		int nret =claVveProps.getPwdFileCtrl();
		if (nret ==2) {
			logfExtItem.setSelected(true);
			bExtLogFileMsg =true;
			return; // no change
		}
		if (claVveProps.setPwdFileCtrl(2) <0) {
			if (nret ==1) {
				logfStdItem.setSelected(true);
				logfExtItem.setSelected(false);
				bExtLogFileMsg =false;
			}
			return; // something went wrong
		}
		logfStdItem.setSelected(false);
		logfExtItem.setSelected(true);
		bExtLogFileMsg =true;
	}

	/**
	 * GuiseOptsDlg edits count and full-path flag through one-element arrays; both are stored even
	 * when unchanged, the menu is rebuilt only on a change, and when both stores fail only the
	 * first error is shown.
	 */
	void recentNmbItem_actionPerformed(ActionEvent event) {

		int nNmbOfFiles[] =new int[1];
		boolean bFullPath[] =new boolean[1];

		if (claVveProps ==null)
			return;

		int nOrigNmbOfFiles =claVveProps.getRecFileCnt();
		if (nOrigNmbOfFiles<0) // should never happen
			nOrigNmbOfFiles =0;
		nNmbOfFiles[0] =nOrigNmbOfFiles;
		boolean bOrigFullPath =claVveProps.getShowRecFileFull();
		bFullPath[0] =bOrigFullPath;

		try {
			GuiseOptsDlg opDlg = 
				new GuiseOptsDlg(this, claSwitchTo, nNmbOfFiles, bFullPath);
			opDlg.setModal(true);
			opDlg.setVisible(true);
		} catch (Exception opDlge) {
			System.out.println("CertGen: exception on GuiseOptsDlg = " + opDlge.toString() + ".");
		}

		int nRetu1 = claVveProps.setShowRecFileFullPath(bFullPath[0]);
		int nRetu2 = claVveProps.setRecentFileCnt(nNmbOfFiles[0]);

		if ((nNmbOfFiles[0]!=nOrigNmbOfFiles) ||
			(bFullPath[0]!=bOrigFullPath)) {
			updateRecentFileMenuList();
		}

		if ((nRetu1 < 0) || (nRetu2 < 0)) {
			if (nRetu1 < 0)
				showErrorMsgDialogs(54, nRetu1, null, false);
			else
			if (nRetu2 < 0)
				showErrorMsgDialogs(54, nRetu2, null, false);
		}

	}

	void helpItem_actionPerformed(ActionEvent event) {
		helpActionPerformed_Interaction(event);
	}

	void helpButton_actionPerformed(ActionEvent event) {
		helpActionPerformed_Interaction(event);
	}

	/**
	 * Topic 300 maps to the main help page in getHelpOnTopicPageName.
	 */
	void helpActionPerformed_Interaction(ActionEvent event) {
		claSwitchTo.startBrowserAndShowHelp(300, claHelpBro);
	}

	/**
	 * JVM vendor and version are passed as the two arguments of message 550.
	 */
	void wjvmItem_actionPerformed(ActionEvent event) {

		String[] szvmReturnStr22 = new String[2];

		szvmReturnStr22[0] = System.getProperty("java.vendor");
		szvmReturnStr22[1] = System.getProperty("java.version");
		ppobjMsg = new Object[1][];
		ppszButtons = new String[1][];
		pnSelIcon = new int[1];

		try {
			if (claSwitchTo.getUserDialogMessageObj(550, szvmReturnStr22, ppobjMsg, ppszButtons, pnSelIcon)) {
				dlgShowMsg = new MsgShowDlg (this, claSwitchTo, "JVM Version Information",
					ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], null);

				dlgShowMsg.setModal(true);
				dlgShowMsg.setVisible(true);
			}
		} catch (Exception exf3031) {
			System.out.println("CertGen: exception7 on MsgShowDlg = " + exf3031.toString() + ".");
		}

	}

	void aboutItem_actionPerformed(ActionEvent event) {
		aboutActionPerformed_Interaction(event);
	}

	void aboutButton_actionPerformed(ActionEvent event) {
		aboutActionPerformed_Interaction(event);
	}

	void aboutActionPerformed_Interaction(ActionEvent event) {
		try {
			CmAboutDlg abtDlg =new CmAboutDlg(this, claSwitchTo);
			abtDlg.setModal(true);
			abtDlg.setVisible(true);
		} catch (Exception exfa) {
			System.out.println("CertGen: exception on CmAboutDlg = " + exfa.toString() + ".");
		}
	}

	void exitItem_actionPerformed(ActionEvent event) {
		exitItem_actionPerformed_Interaction(event);
	}

	void exitItem_actionPerformed_Interaction(ActionEvent event) {
		exitApplication();
	}

	/**
	 * Splits the stored full path into directory and name by removing the name's length from the
	 * end: "/d/x.txt" (8 characters) and "x.txt" (5) give the directory "/d/" (3). A name longer
	 * than the full path stops here.
	 */
	void openRecentItem_actionPerformed(ActionEvent event, int nNumberOfRecentFile) {

		int nOccsSlash;
		String szFDName[] =new String[1];
		String szFNName[] =new String[1];

		szFDName[0] =null;
		szFNName[0] =null;
		if (claVveProps ==null)
			return;

		szFDName[0] = claVveProps.getSelectedRecentFile(nNumberOfRecentFile);
		if (szFDName[0] ==null)
			return;
		nOccsSlash =szFDName[0].length();
		szFNName[0] =claVveProps.getSelRecentFileNameOnly(nNumberOfRecentFile);
		nOccsSlash -=szFNName[0].length();
		if (nOccsSlash<0)
			return;

		openFileOkPressed(szFDName[0].substring(0, nOccsSlash), szFNName[0]);

	}

	/**
	 * Runs one whole import: builds the full name, starts the log, lets ConvFilePrBarDlg pick the
	 * default settings, lists existing outputs, converts the table into common names, applies the
	 * try-out limit, then calls prepareClntsFromIntFmt and generateClntsLoop. Each step ends the
	 * run on failure after showing or logging it.
	 */
	private void openFileOkPressed(String dirName, String fileName) {

			int nRet1 =-1;
			String szName[] =new String[1];
			szName[0] =null;

			nRet1 =fileio.MakeFullFname(fileName, dirName, szName);

			if (nRet1 !=0) {
				showErrorMsgDialogs(1, nRet1, fileName, true);
				return;
			}


		// startEntries writes the log header; a negative result stops the run and the message
		// names the log file.
		nRet1 =claWTLog.startEntries("Sample Certificate Generator Log File");
		if (nRet1<0) {
			szName[0] =claWTLog.getTextFileFullName();
			showErrorMsgDialogs(48, nRet1, szName[0], false);
			return;
		}

		String szDefaultSettingName[] =new String[1];
		szDefaultSettingName[0] =null;

		// nReturn[0] carries the status; nReturn[1] and nReturn[2] are filled by the dialog
		// constructor and passed on unchanged to convFile.
		int[] nReturn =new int[3];		// nReturn[2] contains the number
						// of common names
		nReturn[0] =-1;
		nReturn[1] =0;
		nReturn[2] =0;

		claCFPBDlg =new ConvFilePrBarDlg(this, claSwitchTo, dirName, fileName, 
			szDefaultSettingName, nReturn);

		// -41 and -42 are the user's cancel and are only logged; -15 ends without any message.
		if ((nReturn[0] ==-42) ||
			(nReturn[0] ==-41) ||
			(nReturn[0] ==-15)) {

			if (nReturn[0] ==-15)
				return;

			String spxCtelwH[] = new String[1];
			spxCtelwH[0] =new String("Selecting the default property files has been canceled by the user.");
			claWTLog.write(spxCtelwH[0]);
			claWTLog.write(" ");

			claGenDispl.addSingleLineToTextArea(" ");
			return;

		}
		if (nReturn[0] <0) {
			showErrorMsgDialogs(31, nReturn[0], null, false);
			return;
		}

		String ypxCtelwI[] = new String[1];
		ypxCtelwI[0] =new String("Tab separated input file: " +szName[0] +". ");
		claGenDispl.addSingleLineToTextArea(ypxCtelwI[0]);
		claWTLog.write(ypxCtelwI[0]);

		ypxCtelwI[0] =new String("Selected default settings file: " +szDefaultSettingName[0] +". ");
		claGenDispl.addSingleLineToTextArea(ypxCtelwI[0]);
		claWTLog.write(ypxCtelwI[0]);

		ppszHxmlFileList =new String[1][];
		ppszHxmlFileList[0] =null;
		// A failed listing is shown but not fatal; ppszHxmlFileList[0] then stays null and no
		// existing serial numbers are taken into account.
		nRet1 =getExistingHxmlList(ppszHxmlFileList);
		if (nRet1 <0) {
			showErrorMsgDialogs(12304, nRet1, null, true);
			ppszHxmlFileList[0] =null;
		}

		ppszCommonNamLst =new String[1][];
		ppszCommonNamLst[0] =null;

		nReturn[0] =-1;

		// convFile receives the settings, startConvertToFile starts the work and the modal
		// setVisible blocks until the dialog closes; an exception anywhere becomes status -12.
		claCFPBDlg.convFile(ppszCommonNamLst, nReturn[1], nReturn[2], nReturn);

		try {
			claCFPBDlg.setModal(true);
			claCFPBDlg.startConvertToFile();
			claCFPBDlg.setVisible(true);
		} catch (Exception exf3845) {
			nReturn[0] =-12;
		}

		if ((nReturn[0] ==-42) ||
			(nReturn[0] ==-41)) {

			String spxCtelwN[] = new String[1];
			spxCtelwN[0] =new String("Converting the import data file has been canceled by the user.");
			claGenDispl.addSingleLineToTextArea(spxCtelwN[0]);
			claGenDispl.addSingleLineToTextArea(" ");
			claWTLog.write(spxCtelwN[0]);
			claWTLog.write(" ");
			return;

		} else
		if (nReturn[0] <0) {
			showErrorMsgDialogs(32, nReturn[0], null, false);
			return;
		}

		// The converter dialog is dropped once the names are read.
		claCFPBDlg =null;

		invalidate();
		repaint();

		if (bTryOut) {
			int nLel;
			// the try out version processes at most five entries
			if (ppszCommonNamLst[0].length >5) {
				// With twelve names only the first five remain, so a try-out run never handles
				// more than five clients.
				String[] szMcannedStrings =new String[5];
				for (nLel =0; nLel<5; nLel++) {
					szMcannedStrings[nLel] =ppszCommonNamLst[0][nLel];
				}
				ppszCommonNamLst[0] =szMcannedStrings;
			}
			ppobjMsg =new Object[1][];
			ppszButtons =new String[1][];
			pnSelIcon =new int[1];
			nReturn =new int[1];
			nReturn[0] =-1;

			try {
				if (claSwitchTo.getUserDialogMessageObj(1111, null, ppobjMsg, ppszButtons, pnSelIcon)) {
					dlgShowMsg = new MsgShowDlg (this, claSwitchTo,
						"Certificate Generator - Version Control", ppobjMsg[0], true, ppszButtons[0],
						pnSelIcon[0], nReturn);

					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}
			} catch (Exception exf4001) {
				System.out.println("CertGen: exception8 on MsgShowDlg = " + exf4001.toString() + ".");
			}

			szName[0] =new String("Try Out version detected. Processing limited to 5 HLSecurity Units.");
			claWTLog.write(szName[0]);
		}

		String[] szTemporaryPath1 =new String[1];
		String[] szSavePath =null;

		szTemporaryPath1[0] =null;

		// A zero result, also returned for an empty name list, leads into generateClntsLoop; any
		// other value ends the run here.
		if (prepareClntsFromIntFmt(szDefaultSettingName[0], ppszCommonNamLst[0], 
					ppszHxmlFileList[0], szTemporaryPath1) !=0) {
			szName[0] =new String("Processing aborted after error.");
			claGenDispl.addSingleLineToTextArea(szName[0]);
			claGenDispl.addSingleLineToTextArea(" ");
			return;
		}

		// szTemporaryPath1[0] now holds the save directory with a trailing separator, set by
		// prepareClntsFromIntFmt.
		szSavePath =szTemporaryPath1;
		nRet1 =generateClntsLoop(ppszCommonNamLst[0], szSavePath);	// number (int) of entries

		// A negative result shows message 60 as an abort; zero only adds a blank line after the
		// messages already written.
		if (nRet1 <= 0) {
			if (nRet1 < 0) {
				szName[0] =new String("Processing aborted.");
				claGenDispl.addSingleLineToTextArea(szName[0]);
				showErrorMsgDialogs(60, nRet1, null, false);
			}
			claGenDispl.addSingleLineToTextArea(" ");
			return;
		}

		claGenDispl.addSingleLineToTextArea(" ");
		return;
	}

	/**
	 * Stores one or two file descriptors in claFileDesc after checking their types: the
	 * getFdFileType values must share a bit in 0x70, and together their bits in 0x07 must be 0x03;
	 * if they give only 0x01 the second is dropped, only 0x02 the first, otherwise -93. Example:
	 * 0x11 with 0x12 keeps both, 0x11 with 0x21 gives -92. Returns the file type of the first kept
	 * descriptor.
	 */
	public int addNewFileDescToFixedArray(CmFileDesc p_szcmFilDesc, int nIndex,
			CmFileDesc p_szcmFilDesc2, int nIndex2) {

		int nRet =-1;
		int nFTyp =-1;
		int nFTyp2 =-1;
		int[] nAcceptedFTyp =new int[2];
		nAcceptedFTyp[0] =-1;
		nAcceptedFTyp[1] =-1;


		if (p_szcmFilDesc ==null) {
			nRet =-91;
			showErrorMsgDialogs(39, nRet, null, false);
			return nRet;
		}

		nFTyp =p_szcmFilDesc.nFileType;
		nAcceptedFTyp[0] =CmFileDesc.getFdFileType(nFTyp);

		if (p_szcmFilDesc2 !=null) {
			nFTyp2 =p_szcmFilDesc2.nFileType;
			nAcceptedFTyp[1] =CmFileDesc.getFdFileType(nFTyp2);

			if ((nAcceptedFTyp[0] & nAcceptedFTyp[1] & 0x70        ) ==0) {
				nRet =-92;
				showErrorMsgDialogs(39, nRet, null, false);
				return nRet;
			}

			if (((nAcceptedFTyp[0] | nAcceptedFTyp[1]) & 0x07      ) !=0x03) {

				if (((nAcceptedFTyp[0] | nAcceptedFTyp[1]) & 0x07  ) ==0x01) {
					p_szcmFilDesc2 =null;
					nAcceptedFTyp[1] =-1;
				} else

				if (((nAcceptedFTyp[0] | nAcceptedFTyp[1]) & 0x07  ) ==0x02) {
					p_szcmFilDesc =null;
					nFTyp =nFTyp2;
					nAcceptedFTyp[0] =-1;
				} else {

					nRet =-93;
					showErrorMsgDialogs(39, nRet, null, false);
					return nRet;
				}
			}
		}

		// nIndex must address one of the four slots; an out-of-range nIndex2 silently drops only
		// the second descriptor.
		if ((nIndex <0) ||
			(nIndex >=4)) {
			nRet =-94;
			showErrorMsgDialogs(39, nRet, null, false);
			return nRet;
		}

		if (p_szcmFilDesc2 !=null) {
			if ((nIndex2 <0) ||
				(nIndex2 >=4)) {
				p_szcmFilDesc2 =null;
			}
		}

		// When the first descriptor was dropped its slot is set to null here.
		if ((nIndex >=0) && (nIndex < 4))
			claFileDesc[nIndex] =p_szcmFilDesc;

		if ((nIndex2 >=0) && (nIndex2< 4))
			claFileDesc[nIndex2] =p_szcmFilDesc2;

		return nFTyp;
	} 

	/**
	 * Prepares everything the per-client loop shares: checks inputs, reads the default settings
	 * file, decodes the client configuration, finds the server certificate by common name, reads
	 * its validity, builds its chain when it is not self signed, gathers serial numbers in use and
	 * encodes chain and server certificate into containers. Returns 0 on success and for an empty
	 * name list, otherwise a negative code after a message. pszPath[0] receives the save directory
	 * with a trailing separator.
	 */
	private int prepareClntsFromIntFmt(String szDefaultSettingName, String[] pszCommonNamLst,
		String[] szHxmlFileList, String[] pszPath) {

	if (claFileDesc==null) {
		showErrorMsgDialogs(12289, -1, null, true);
		return -1;
	}

	if (claFileDesc.length <3) {	// array must hold at least the descriptors 0 to 2
		showErrorMsgDialogs(12290, -2, null, true);
		return -2;
	}
	if ((claFileDesc[1] ==null) || (claFileDesc[2] ==null)) {
		if (claFileDesc[1] ==null)
			showErrorMsgDialogs(12292, 1, null, true);
		if (claFileDesc[2] ==null)
			showErrorMsgDialogs(12292, 2, null, true);
		showErrorMsgDialogs(12291, -3, null, true);
		return -3;
	}

	// A missing slot 0 is only reported; the run goes on.
	if (claFileDesc[0]==null)
		showErrorMsgDialogs(12292, 0, null, true);

	if (szDefaultSettingName==null) {
		showErrorMsgDialogs(12293, -4, null, true);
		return -4;
	}

	if (pszCommonNamLst==null) {
		showErrorMsgDialogs(12294, -5, null, true);
		return -5;
	}

	if ((pszPath==null) || (pszPath.length <1)) {
		showErrorMsgDialogs(12295, -6, null, true);
		return -6;
	}

	if (pszCommonNamLst.length <=0) {	// nothing for processing
		showErrorMsgDialogs(12296, 0, null, true);
		return 0;
	}

	String[] pszSaveDir =new String[1];
	pszSaveDir[0] =null;
	String[][] szTimeErrors =new String[1][];
	szTimeErrors[0] =null;
	int[] nPUTParams =new int[4];
	String[] pszTrelogmsg =new String[1];
	int nRet;

	// The current time only feeds the start message; the field is replaced by the default validity
	// start below.
	lDefValStarts =System.currentTimeMillis();

	String szTimeStr =TimeFmtConv.getStringFromUtcTime(this, claSwitchTo, lDefValStarts, 
			nDateFormat, cDateSepChars);
	pszTrelogmsg[0] =new String("Certificate generation started on " 
		+szTimeStr);
	claGenDispl.addSingleLineToTextArea(pszTrelogmsg[0]);

	if (bExtLogFileMsg) {
		claWTLog.write(pszTrelogmsg[0]);
	}

	if (bExtLogFileMsg) {
		pszTrelogmsg[0] =new String("Client configuration copied from " +claFileDesc[2].szFullFileName);
		claWTLog.write(pszTrelogmsg[0]);
	}

	// Kept in a field so the loop parses client times with the same separators.
	cISO8601SepChars = TimeFmtConv.getISO8601SeparChars();

	claSwitchTo.createSavePath(pszSaveDir);

	// A separator is appended when missing so file names can be concatenated, "/save" becoming
	// "/save/"; the default settings file is then read from this directory.
	int nInaParIdx =pszSaveDir[0].length();
	if (pszSaveDir[0].charAt(nInaParIdx -1) !=File.separatorChar)
		pszSaveDir[0] =pszSaveDir[0] +File.separator;
	pszPath[0] =new String(pszSaveDir[0]);
	String szDefSettingPath =new String(pszSaveDir[0] +szDefaultSettingName);

	pszTrelogmsg[0] =new String("Preparing ....");
	claGenDispl.addSingleLineToTextArea(pszTrelogmsg[0]);

	claAccessXML =new ReadWrite_XML(this, claSwitchTo, szDefSettingPath);
	// getIntValues fills four numbers in order: version, public key algorithm, signature type and
	// key size; any negative one stops the run with its own code.
	nRet =claAccessXML.getIntValues(nPUTParams);
	if (nRet <0) {
		showErrorMsgDialogs(12327, nRet, null, true);
		return nRet;
	}
	nDefVersion =nPUTParams[0];
	if (nDefVersion <0) {
		nRet =-40;
		showErrorMsgDialogs(12328, nRet, null, true);
		return nRet;
	}
	nDefPubAlgor =nPUTParams[1];
	if (nDefPubAlgor <0) {
		nRet =-41;
		showErrorMsgDialogs(12329, nRet, null, true);
		return nRet;
	}
	nDefSignatType =nPUTParams[2];
	if (nDefSignatType <0) {
		nRet =-42;
		showErrorMsgDialogs(12330, nRet, null, true);
		return nRet;
	}
	nDefKeySize =nPUTParams[3];
	if (nDefKeySize <0) {
		nRet =-43;
		showErrorMsgDialogs(12331, nRet, null, true);
		return nRet;
	}
	// Values 17 and 18 are ISO 8601 times converted to milliseconds; a negative result is passed
	// on as the error code.
	String szValue =claAccessXML.getValue(17);
	lDefValStarts =TimeFmtConv.getUtcTimeFromStringISO8601(this, claSwitchTo, szValue, 
		cISO8601SepChars, false, szTimeErrors);
	if (lDefValStarts <0) {
		nRet =(int)lDefValStarts;
		showErrorMsgDialogs(12332, nRet, null, true);
		return nRet;
	}
	szValue =claAccessXML.getValue(18);
	lDefValEnds =TimeFmtConv.getUtcTimeFromStringISO8601(this, claSwitchTo, szValue, 
		cISO8601SepChars, false, szTimeErrors);
	if (lDefValEnds <0) {
		nRet =(int)lDefValEnds;
		showErrorMsgDialogs(12333, nRet, null, true);
		return nRet;
	}
	szValue =claAccessXML.getValue(29);
	if (szValue==null) {
		bSavePwdToFile =false;
	} else
	try {
		// Only the first character counts: "1" or "1x" turn password files on, an empty value or
		// any other start turns them off.
		if (szValue.charAt(0) =='1') {
			bSavePwdToFile =true;
		} else {
			bSavePwdToFile =false;
		}
	} catch (StringIndexOutOfBoundsException exf502) {
		bSavePwdToFile =false;
	}
	// Value 31 names the server certificate to sign with; it is compared exactly with the aliases
	// found in claFileDesc[1].
	String szServerCommonName =claAccessXML.getValue(31);
	if (szServerCommonName==null) {
		nRet =-47;
		showErrorMsgDialogs(12335, nRet, null, true);
		return nRet;
	}
	if (bExtLogFileMsg) {
		pszTrelogmsg[0] =new String("Server certificate copied from " +claFileDesc[1].szFullFileName);
		claWTLog.write(pszTrelogmsg[0]);

		pszTrelogmsg[0] =new String("Common name of selected server certificate: " +szServerCommonName);
		claWTLog.write(pszTrelogmsg[0]);
	}

	szValue =claAccessXML.getValue(32);
	if (szValue==null) {
		nRet =-48;
		showErrorMsgDialogs(12336, nRet, null, true);
		return nRet;
	}
	try {
		// Value 32 must be a decimal number of at least 3: "2" gives -50 and "x" gives -49.
		nPwdLen =(new Integer(szValue)).intValue();
	} catch (NumberFormatException excf667) {
		nRet =-49;
		showErrorMsgDialogs(12337, nRet, null, true);
		return nRet;
	}
	if (nPwdLen <3) {
		nRet =-50;
		showErrorMsgDialogs(12338, nRet, null, true);
		return nRet;
	}

	pkConfgStru =new CF[1];
	ppbyExtConfigBuf =new byte[1][];
	pnExtCfgBufLen =new int[1];
	pnPwdExpireTime =new int[1];

	// The configuration password is the first char array of claFileDesc[2], turned into bytes with
	// the platform default charset.
	byte[] pbyCfgPwd =new byte[claFileDesc[2].pcPassword[0].length];
	String szPwd =new String(claFileDesc[2].pcPassword[0]);

	try {
		pbyCfgPwd =szPwd.getBytes();
	} catch (Exception anyres) {
		showErrorMsgDialogs(12352, pbyCfgPwd.length, null, true);
		pbyCfgPwd =null;
	}

	// The decoded configuration lands in the one-element arrays allocated above and is reused
	// unchanged for every client.
	nRet =hsslglib.H5K(claFileDesc[2].byData, 0, claFileDesc[2].nDataLength, 
		pbyCfgPwd, 0, pbyCfgPwd.length, claFileDesc[2].nFileType, pkConfgStru,
		ppbyExtConfigBuf, pnExtCfgBufLen, pnPwdExpireTime); 
	if (nRet <0) {
		showErrorMsgDialogs(12353, nRet, null, true);
		return nRet;
	}

	int[][] pnTimeFields =new int[1][];
	pnTimeFields[0] =null;
	i2[] pkCertArray =new i2[1];
	i2[] pkCertNames =new i2[1];
	int[] pnLen =new int[1];
	pnLen[0] =0;
	pCertStruc =new x1[1];
	ppTreeStruc =new ct[1];
	ppTreeStruc[0] =null;
	x1[] p_certStru_res =null;
	ppbyTreeContName =null;

	byte[] pbyUstrPwd;
	szPwd =new String(claFileDesc[1].pcPassword[0]);
	try {
		pbyUstrPwd =szPwd.getBytes();
	} catch (Exception anyres) {
		showErrorMsgDialogs(12354, nRet, null, true);
		pbyUstrPwd =null;
	}

	// The server file's data is split at nHeaderLength into header and body; the results are two
	// arrays, certificates and aliases, read below with the same index.
	nRet =hsslglib.H5J(claFileDesc[1].byData, 0, claFileDesc[1].nHeaderLength, 
		claFileDesc[1].byData, claFileDesc[1].nHeaderLength, (claFileDesc[1].nDataLength - claFileDesc[1].nHeaderLength),
		pbyUstrPwd, 0, pbyUstrPwd.length, claFileDesc[1].nFileType, null,
		pnTimeFields, pkCertArray, pkCertNames, pnLen);
	if (nRet <0) {
		showErrorMsgDialogs(12355, nRet, null, true);
		return nRet;
	}

	if (pkCertNames[0].c <=0) {
		showErrorMsgDialogs(12356, -68, null, true);
		return -68;
	}

	// look up the server certificate by its common name
	int nEdCurrent;
	// Stops at the first alias equal to the configured name; empty aliases never match. nHPIdx
	// keeps this index for the chain lookup and the last container alias.
	for (nEdCurrent =0; nEdCurrent <pkCertNames[0].c; nEdCurrent++) {
		if ((pkCertNames[0].p[nEdCurrent].l >0) &&
			(szServerCommonName.compareTo(new String(pkCertNames[0].p[nEdCurrent].b, pkCertNames[0].p[nEdCurrent].o, pkCertNames[0].p[nEdCurrent].l)) ==0)) {
			break;
		}
	}
	if (nEdCurrent >=pkCertNames[0].c) {
		showErrorMsgDialogs(12357, -69, null, true);
		return -69;
	}
	int nHPIdx =nEdCurrent;

	// The found certificate is parsed into pCertStruc[0], the issuer of every client.
	nRet =h1.H1p1(pkCertArray[0].p[nEdCurrent].b, pkCertArray[0].p[nEdCurrent].o, pkCertArray[0].p[nEdCurrent].l,
		2, 3, pbyUstrPwd, pbyUstrPwd.length, pCertStruc);
	if (nRet !=0) {
		showErrorMsgDialogs(12358, nRet, null, true);
		return nRet;
	}

	// Validity comes from the first NBe and NAf entries; a missing entry stops the run with -170
	// and a decoding failure with the decoder's code.
	pnTimeFields[0] =null;
	lMCertValStarts =-1;
	if (pCertStruc[0].NBe.c >0) { 
		nRet =hasn1hli.FromASN1_TimeString(pCertStruc[0].NBe.p[0].b, pCertStruc[0].NBe.p[0].o, 
			pCertStruc[0].NBe.p[0].l, pnTimeFields);
		if (nRet ==0) {
			lMCertValStarts = clTFC.getUtcTimeFromFields(this, claSwitchTo, pnTimeFields[0][0], 
				pnTimeFields[0][1], pnTimeFields[0][2], pnTimeFields[0][3], pnTimeFields[0][4], 
				pnTimeFields[0][5], nDateFormat, cDateSepChars);
		}
	} else {
		nRet =-170;
	}
	if (lMCertValStarts <=0) { 
		showErrorMsgDialogs(12380, nRet, null, true);
		return nRet;
	}

	pnTimeFields[0] =null;
	lMCertValEnds =-1;
	if (pCertStruc[0].NAf.c >0) { 
		nRet =hasn1hli.FromASN1_TimeString(pCertStruc[0].NAf.p[0].b, pCertStruc[0].NAf.p[0].o, 
			pCertStruc[0].NAf.p[0].l, pnTimeFields);
		if (nRet ==0) {
			lMCertValEnds = clTFC.getUtcTimeFromFields(this, claSwitchTo, pnTimeFields[0][0], 
				pnTimeFields[0][1], pnTimeFields[0][2], pnTimeFields[0][3], pnTimeFields[0][4], 
				pnTimeFields[0][5], nDateFormat, cDateSepChars);
		}
	} else {
		nRet =-170;
	}
	if (lMCertValEnds <=0) { 
		showErrorMsgDialogs(12380, nRet, null, true);
		return nRet;
	}

	if ((pCertStruc[0].Flg & 1)==0) {
		// the server certificate is not self signed: collect its chain
		nRet =h1.H1ra(pkCertArray[0], 2, 3, 0, pbyUstrPwd, pbyUstrPwd.length, ppTreeStruc);
		if (nRet !=0) {
			showErrorMsgDialogs(12359, nRet, null, true);
			return nRet;
		}

		int nNode;
		// Node records in pCn take eight ints each; slot 3 holds the certificate index, so the
		// server's node is the one whose slot 3 equals nHPIdx.
		for (nNode =0; nNode <ppTreeStruc[0].cn; nNode++) {
			if (ppTreeStruc[0].pCn[(nNode * 8)+3] ==nHPIdx)
				break;
		}
		if (nNode >=ppTreeStruc[0].cn) {
			showErrorMsgDialogs(12360, -72, null, true);
			return -72;
		}

		// Slot 4 of the server node sizes the chain: p_certStru_res gets that many entries and
		// ppbyTreeContName one more, whose last slot later takes the server's own alias.
		int nNodeOffs =nNode * 8;
		int lnNumberOf =ppTreeStruc[0].pCn[nNodeOffs +4];
		p_certStru_res =new x1[lnNumberOf];
		ppbyTreeContName =new byte[lnNumberOf +1][];

		// Follows slot 0 from node to node, filling both arrays from the end so index 0 ends with
		// the topmost certificate. Example: slot 4 holding 2 puts the next node's certificate at
		// index 1 and the one after it at index 0.
		do {
			lnNumberOf--;
			nNodeOffs =ppTreeStruc[0].pCn[nNodeOffs +0];
			if (nNodeOffs <0)
				break;
			int nCertIdx =ppTreeStruc[0].pCn[nNodeOffs +3];
			p_certStru_res[lnNumberOf] =ppTreeStruc[0].pCl[nCertIdx];
			byte[] certBytNam2 =new byte[pkCertNames[0].p[nCertIdx].l];
			System.arraycopy(pkCertNames[0].p[nCertIdx].b, pkCertNames[0].p[nCertIdx].o,
				certBytNam2, 0, pkCertNames[0].p[nCertIdx].l);
			ppbyTreeContName[lnNumberOf] =certBytNam2;
		} while (lnNumberOf >0);

		if (lnNumberOf !=0) {
			showErrorMsgDialogs(12361, -73, null, true);
			return -73;
		}
		// The topmost entry must have bit 0 of Flg set, the same test applied to the server
		// certificate above, or the run stops with -74.
		if ((p_certStru_res[0].Flg & 1)==0) {
			showErrorMsgDialogs(12362, -74, null, true);
			return -74;
		}
	}

	// Without a chain the alias array has one slot; either way the server's alias goes into the
	// last slot.
	int nNameIdx;
	if (ppbyTreeContName==null) {
		ppbyTreeContName =new byte[1][];
		nNameIdx =0;
	} else {
		nNameIdx =ppbyTreeContName.length -1;
	}
	byte[] certBytNam =new byte[pkCertNames[0].p[nHPIdx].l];
	System.arraycopy(pkCertNames[0].p[nHPIdx].b, pkCertNames[0].p[nHPIdx].o, certBytNam, 0,
		pkCertNames[0].p[nHPIdx].l);
	ppbyTreeContName[nNameIdx] =certBytNam;

	if (bExtLogFileMsg) {
		for (int nloopi =0; nloopi <ppbyTreeContName.length; nloopi++) {
			pszTrelogmsg[0] =new String("Server certificate container #" 
				+String.valueOf(nloopi) +" alias name = " +new String(ppbyTreeContName[nloopi]));
			claWTLog.write(pszTrelogmsg[0]);
		}
	}

	int nCertStructArrIdx =1;
	if (p_certStru_res!=null) {
		nCertStructArrIdx +=p_certStru_res.length;
	}
	// Room for every serial that can be added: existing files, chain, server and one per client.
	// Example: a chain of 2, 10 names and 4 existing files give 3 + 10 + 4 = 17 slots.
	int nSerNumCapacity =nCertStructArrIdx +pszCommonNamLst.length;
	if (szHxmlFileList !=null)
		nSerNumCapacity +=szHxmlFileList.length;

	ppbySerNumArr =new byte[nSerNumCapacity][];
	nSerNumArrIdx =0;

	byte[][] l6b =new byte[1][];
	l6b[0] =null;
	int nLenOfKeybuf;

	// Serials of existing files fill from index 0 and nSerNumArrIdx becomes their count; chain and
	// server serials follow.
	nSerNumArrIdx =getSerNumFromExstFiles(szHxmlFileList, ppbySerNumArr);

	// collect the serial numbers of the chain certificates
	if (p_certStru_res!=null) {
		for (int nChain =0; nChain <p_certStru_res.length; nChain++) {
			if ((p_certStru_res[nChain] !=null) && (p_certStru_res[nChain].Ser.c >0)) {
				l6b[0] =null;
				// Each serial is turned into hex text, then into a Java string and back into bytes
				// by convertSerNumStringToByteArr, so all entries share one byte form for
				// compareSerNumByteArrs; a failed conversion is reported but does not stop the
				// run.
				if (hasn1hli.FromBytes_ToHexString(p_certStru_res[nChain].Ser.p[0].b, p_certStru_res[nChain].Ser.p[0].o,
						p_certStru_res[nChain].Ser.p[0].l, l6b) ==0) {
					String szSerNum =CmFileDesc.fromHexStringToJavaString(l6b[0]);
					l6b[0] =null;
					nLenOfKeybuf =convertSerNumStringToByteArr(szSerNum, l6b);
					if (nLenOfKeybuf >0) {
						ppbySerNumArr[nSerNumArrIdx] =l6b[0];
						nSerNumArrIdx++;
					} else {
						showErrorMsgDialogs(12363, nLenOfKeybuf, String.valueOf(nChain), true);
					}
				}
			}
		}
	}

	// nSerCount is set to -1 while trying and restored only when the server serial was stored, so
	// every failure path ends with -75.
	int nSerCount =pCertStruc[0].Ser.c;
	if (nSerCount >0) {
		nSerCount =-1;
		l6b[0] =null;
		if (hasn1hli.FromBytes_ToHexString(pCertStruc[0].Ser.p[0].b, pCertStruc[0].Ser.p[0].o,
				pCertStruc[0].Ser.p[0].l, l6b) ==0) {
			String szSerNum =CmFileDesc.fromHexStringToJavaString(l6b[0]);
			l6b[0] =null;
			nLenOfKeybuf =convertSerNumStringToByteArr(szSerNum, l6b);
			if (nLenOfKeybuf >0) {
				ppbySerNumArr[nSerNumArrIdx] =l6b[0];
				nSerNumArrIdx++;
				nSerCount =pCertStruc[0].Ser.c;
			} else {
				showErrorMsgDialogs(12364, nLenOfKeybuf, null, true);
			}
		}
	}
	if (nSerCount <=0) {
		showErrorMsgDialogs(12365, -75, null, true);
		return -75;
	}

	// Only Ppt 0 and 2 are handled by the key decoding here and in the loop; any other value stops
	// with -76.
	nSavePpt =pCertStruc[0].Ppt;
	pSavePKyDesc =new i2();
	pkRsaStruc =new r3[1];
	pkRsaStruc[0] =null;
	pkDsaStruc =new d1[1];
	pkDsaStruc[0] =null;

	if ((nSavePpt !=0) && (nSavePpt !=2)) {
		showErrorMsgDialogs(12366, -76, null, true);
		return -76;
	}

	// The key descriptor is copied so it can be decoded anew for every client.
	nRet =hasn1hli.AllocCopyDatArrayDesc(pCertStruc[0].pKy, pSavePKyDesc);
	if (nRet !=0) {
		showErrorMsgDialogs(12367, nRet, null, true);
		return nRet;
	}

	// One container per chain certificate plus one for the server; the chain loop leaves nCertIdx
	// equal to the chain length, which is the server's slot, and nCertIdx + 1 is its container
	// number.
	int nCertCount =1;
	if (p_certStru_res!=null) {
		nCertCount +=p_certStru_res.length;
	}
	ppbyASN1CertArr =new byte[nCertCount][];
	pnASN1CertLen =new int[nCertCount];

	int nCertIdx =0;
	if (p_certStru_res!=null) {
		for (nCertIdx =0; nCertIdx <p_certStru_res.length; nCertIdx++) {
			l6b[0] =null;
			pnLen[0] =0;
			// Chain certificate i becomes container number i + 1 with alias ppbyTreeContName[i]; a
			// zero length result counts as failure.
			nRet =hasn1hli.GenIbmContainer(p_certStru_res[nCertIdx].Cer.p[0].b,
				p_certStru_res[nCertIdx].Cer.p[0].o,
				p_certStru_res[nCertIdx].Cer.p[0].l,
				1, nCertIdx +1,
				null, null, null, pbyUstrPwd, pbyUstrPwd.length,
				0, 0,
				0, ppbyTreeContName[nCertIdx],
				ppbyTreeContName[nCertIdx].length,
				1, 1,
				l6b, pnLen);
			if (nRet !=0) {
				showErrorMsgDialogs(12368, nRet, String.valueOf(nCertIdx), true);
				return nRet;
			}
			if (pnLen[0] <=0) {
				showErrorMsgDialogs(12369, -79, String.valueOf(nCertIdx), true);
				return -79;
			}
			ppbyASN1CertArr[nCertIdx] =l6b[0];
			pnASN1CertLen[nCertIdx] =pnLen[0];
		}
	}

	// Decoding the server key once here stops the run with a broken key before any client is
	// processed.
	if (nSavePpt ==0) {
		nRet =h1.H1Q(pSavePKyDesc, pkRsaStruc);
	} else {
		nRet =h1.H1R(pSavePKyDesc, pkDsaStruc);
	}
	if (nRet !=0) {
		showErrorMsgDialogs(12370, nRet, null, true);
		return nRet;
	}

	l6b[0] =null;
	pnLen[0] =0;
	// The server certificate's container comes last, at index nCertIdx with number nCertIdx + 1,
	// matching the last alias slot.
	nRet =hasn1hli.GenIbmContainer(pCertStruc[0].Cer.p[0].b,
		pCertStruc[0].Cer.p[0].o,
		pCertStruc[0].Cer.p[0].l,
		1, nCertIdx +1,
		null, null, null, pbyUstrPwd, pbyUstrPwd.length,
		0, 0,
		0, ppbyTreeContName[nCertIdx],
		ppbyTreeContName[nCertIdx].length,
		1, 1,
		l6b, pnLen);
	if (nRet !=0) {
		showErrorMsgDialogs(12372, nRet, null, true);
		return nRet;
	}
	if (pnLen[0] <=0) {
		showErrorMsgDialogs(12373, -79, String.valueOf(nCertIdx), true);
		return -79;
	}
	ppbyASN1CertArr[nCertIdx] =l6b[0];
	pnASN1CertLen[nCertIdx] =pnLen[0];

	return 0;
	 }

	/**
	 * Creates the output of one client per common name, reading that client's settings from
	 * CertificateGenX.hxml in a subdirectory named after it. Per-client problems are shown and the
	 * loop moves on to the next name; a cancelled key generation and failures while encoding the
	 * version return at once. Returns the number of completed clients, or the cancel status, or -7
	 * or -315 for setup failures. prepareClntsFromIntFmt must have succeeded first.
	 */
	private int generateClntsLoop(String[] p_pszCommonNamLst, String[] p_szSavePath) {

	String[] pszTrelogmsg =new String[1];
	pszTrelogmsg[0] =new String("Processing ....");
	claGenDispl.addSingleLineToTextArea(pszTrelogmsg[0]);

	if ((p_szSavePath==null) || (p_szSavePath.length <1)) {
		showErrorMsgDialogs(12295, -7, null, true);
		return -7;
	}
	// Password.txt is started once per run; a failed header is shown but the run goes on.
	claWTPwd =new WriteToTextFile(this, p_szSavePath[0] +"Password.txt", 0xa000);
	if (claWTPwd.startEntries("Sample Certificate Generator Password Text File") <0)
		showErrorMsgDialogs(12600, -3, null, true);

	x1[] certStru =new x1[1];
	byte[][] l6b =new byte[1][];
	i2[] pk3MemTree_4 =new i2[1];		// subject name strings
	i2[] pk3_MemTree_4a =new i2[1];	// general purpose descriptor
	i2[] pk3MemTree_4Ccn =new i2[1];	// container names
	x5dn[] x5dnCNDesc =new x5dn[1];
	int[][] nTimeArr =new int[1][];
	nTimeArr[0] =null;
	// Slot 0 is reset before library calls and read back as an output length or status; after
	// parameter generation slots 1 and 2 carry error details.
	int[] nMapLenOfKeybuf =new int[4];
	ppTreeStruc =new ct[1];
	int[] nCreatedCounts =new int[2];	// [0]: units created, [1]: of these with generated passwords
	nCreatedCounts[0] =0;
	nCreatedCounts[1] =0;
	String[][] szCrerorString =new String[1][];
	szCrerorString[0] =null;
	String[] szSaveFileName =new String[1];
	szSaveFileName[0] =null;

	pszTrelogmsg[0] =new String("Number of client common names to process: " 
		+String.valueOf(p_pszCommonNamLst.length));
	claWTLog.write(pszTrelogmsg[0]);

	// One parameter generation dialog serves the whole run and is shown modally again for each
	// client.
	XmParamGen paramGen;
	try {
		paramGen =new XmParamGen(this);
	} catch (Exception exit4) {
		showErrorMsgDialogs(12603, -315, null, true);
		return -315;
	}

	for (int nLoaInd04Ncs =0; nLoaInd04Ncs <p_pszCommonNamLst.length; nLoaInd04Ncs++) {
		String szSelectedCommonNam =p_pszCommonNamLst[nLoaInd04Ncs];
		l6b[0] =null;
		nMapLenOfKeybuf[0] =-1;
		// The directory name is the common name with spaces turned into underscores; a name that
		// would resolve outside the save path, for example through "../", skips this client.
		String filename =convertCommonNameToPathPart(szSelectedCommonNam);
		if (!isInsideDir(new File(p_szSavePath[0]), new File(p_szSavePath[0] +filename))) {
			showErrorMsgDialogs(12588, -9, szSelectedCommonNam, true);
			continue;
		}
		String szHxmlPath =new String(p_szSavePath[0] +filename +File.separator
			+"CertificateGenX.hxml");

		if (bExtLogFileMsg) {
			pszTrelogmsg[0] =new String("Processing client certificate and configuration files #" 
				+String.valueOf((nLoaInd04Ncs+1)) +".");
			claWTLog.write(pszTrelogmsg[0]);
			pszTrelogmsg[0] =new String("Client certificate alias name = " +szSelectedCommonNam);
			claWTLog.write(pszTrelogmsg[0]);
			pszTrelogmsg[0] =new String("Reading certificate data from " +szHxmlPath);
			claWTLog.write(pszTrelogmsg[0]);
		}

		claAccessXML =new ReadWrite_XML(this, claSwitchTo, szHxmlPath);
		// Value 1 is the base file name of the outputs; when missing or empty it becomes
		// "hclient", the 11 characters of "hclient.cdb" minus the last 4, and is stored back into
		// the XML.
		String szIatKeyFi =claAccessXML.getValue(1);
		if ((szIatKeyFi !=null) && (szIatKeyFi.length() <=0))
			szIatKeyFi =null;
		if (szIatKeyFi ==null) {

			int nTgloop ="hclient.cdb".length() -4;
			String szSubst;
			try {
				szSubst =new String("hclient.cdb".substring(0,nTgloop));
			} catch (StringIndexOutOfBoundsException exitl6) {
				szSubst =convertCommonNameToPathPart(szSelectedCommonNam);
			}
			int nSet =claAccessXML.setValue(1, szSubst);
			if (nSet <0) {
				showErrorMsgDialogs(12544, nSet, szSelectedCommonNam, true);
			}
			szIatKeyFi =new String(szSubst);
			if (bExtLogFileMsg) {
				pszTrelogmsg[0] =new String("Destination file name not available; substituted by general name '" 
					+szIatKeyFi +"'.");
				claWTLog.write(pszTrelogmsg[0]);
			}
		}
		if (bExtLogFileMsg) {
			pszTrelogmsg[0] =new String("The destination file name has been found as " +szIatKeyFi 
				+".");
			claWTLog.write(pszTrelogmsg[0]);
		}

		// Values 2, 3 and 4 are required with at least two characters each; they become the second
		// to fourth subject parts below.
		String szAttr02 =claAccessXML.getValue(2);
		if (szAttr02==null) {
			showErrorMsgDialogs(12545, -257, szSelectedCommonNam, true);
			continue;
		}
		if (szAttr02.length() <2) {
			showErrorMsgDialogs(12546, -258, szSelectedCommonNam, true);
			continue;
		}

		String szAttr03 =claAccessXML.getValue(3);
		if (szAttr03==null) {
			showErrorMsgDialogs(12547, -259, szSelectedCommonNam, true);
			continue;
		}
		if (szAttr03.length() <2) {
			showErrorMsgDialogs(12548, -260, szSelectedCommonNam, true);
			continue;
		}

		String szAttr04 =claAccessXML.getValue(4);
		if (szAttr04==null) {
			showErrorMsgDialogs(12549, -261, szSelectedCommonNam, true);
			continue;
		}
		if (szAttr04.length() <2) {
			showErrorMsgDialogs(12550, -262, szSelectedCommonNam, true);
			continue;
		}

		// The version text is compared without case; anything other than V1, V2 or V3 falls back
		// to the default version.
		String szValue =claAccessXML.getValue(12); // certificate version
		int nVersion;
		if (szValue.equalsIgnoreCase("V1"))
			nVersion =0;
		else
		if (szValue.equalsIgnoreCase("V2"))
			nVersion =1;
		else
		if (szValue.equalsIgnoreCase("V3"))
			nVersion =2;
		else
			nVersion =nDefVersion;

		// Only the exact texts "RSA" and "DSA" select 0 and 2; any other text uses the default
		// algorithm.
		szValue =claAccessXML.getValue(13); // public key algorithm
		int nPubAlgor;
		if (szValue.equals("RSA")) {
			nPubAlgor =0;
		} else
		if (szValue.equals("DSA")) {
			nPubAlgor =2;
		} else
			nPubAlgor =nDefPubAlgor;

		// The signature choice depends on the server key type Pty: with 0, MD2, MD5, SHA1 and
		// RipeMD map to 0 to 3; with 2 only SHA1 maps to 8; every other combination uses the
		// default.
		int nSignerType =pCertStruc[0].Pty;
		szValue =claAccessXML.getValue(15); // signature algorithm
		int nSignatType;
		if (szValue.equals("MD2") && (nSignerType == 0))
			nSignatType =0;
		else
		if (szValue.equals("MD5") && (nSignerType == 0))
			nSignatType =1;
		else
		if (szValue.equals("SHA1") && (nSignerType == 0))
			nSignatType =2;
		else
		if (szValue.equalsIgnoreCase("RipeMD") && (nSignerType == 0))
			nSignatType =3;
		else
		if (szValue.equals("SHA1") && (nSignerType == 2))
			nSignatType =8;
		else
			nSignatType =nDefSignatType;

		// A key size that is not a number is reported and replaced by the default.
		szValue =claAccessXML.getValue(16); // key size
		int nKeySize;
		try {
			nKeySize =(new Integer(szValue)).intValue();
		} catch (NumberFormatException excsz) {
			showErrorMsgDialogs(12551, -263, szSelectedCommonNam, true);
			nKeySize =nDefKeySize;
		}
		// An out-of-range size falls back to the default, which is then itself clamped into the
		// range: 8000 takes the default, and a default of 256 becomes 472.
		if (nPubAlgor ==0) {
			if ((nKeySize <472) || (nKeySize >3072))
				nKeySize =nDefKeySize;
			if (nKeySize <472)
				nKeySize =472;
			else 
			if (nKeySize >3072)
				nKeySize =3072;
		} else {
			// Algorithm 2 sizes are held to 512 through 1024; any algorithm other than 0 and 2
			// skips the client.
			if (nPubAlgor !=2) {
				showErrorMsgDialogs(12602, -314, szSelectedCommonNam, true);
				continue;
			}
			if ((nKeySize <512) || (nKeySize >1024))
				nKeySize =nDefKeySize;
			if (nKeySize <512)
				nKeySize =512;
			else
			if (nKeySize >1024)
				nKeySize =1024;
			// Rounds to the nearest multiple of 64, halfway up: 700 + 32 = 732, clearing the low
			// six bits gives 704; 1000 gives 1024.
			if ((nKeySize &0x3f) !=0) {
				nKeySize =((nKeySize +0x20) &~0x3f);
			}
		}

		// Empty or missing times use the defaults of the settings file; times that do not parse
		// are reported, their detail lines logged, and the defaults used.
		szValue =claAccessXML.getValue(17); // validity start
		long lValidFrom;
		if (szValue ==null) {
			lValidFrom =lDefValStarts;
		} else if (szValue.length() ==0) {
			lValidFrom =lDefValStarts;
		} else {
			lValidFrom =TimeFmtConv.getUtcTimeFromStringISO8601(this, claSwitchTo, szValue, 
				cISO8601SepChars, false, szCrerorString);
			if (lValidFrom <0) {
				showErrorMsgDialogs(12552, (int)lValidFrom, szSelectedCommonNam, true);
				if ((szCrerorString[0] !=null) && (szCrerorString[0].length >0)) {
					for (int lnlogr =0; lnlogr<szCrerorString[0].length; lnlogr++) {
						if (szCrerorString[0][lnlogr] !=null) {
							claWTLog.write(szCrerorString[0][lnlogr]);
						}
					}
				}
				lValidFrom =lDefValStarts;
			}
		}
		szValue =claAccessXML.getValue(18); // validity end
		long lValidTo;
		if (szValue ==null) {
			lValidTo =lDefValEnds;
		} else if (szValue.length() ==0) {
			lValidTo =lDefValEnds;
		} else {
			lValidTo =TimeFmtConv.getUtcTimeFromStringISO8601(this, claSwitchTo, szValue, 
				cISO8601SepChars, false, szCrerorString);
			if (lValidTo <0) {
				showErrorMsgDialogs(12553, (int)lValidTo, szSelectedCommonNam, true);
				if ((szCrerorString[0] !=null) && (szCrerorString[0].length >0)) {
					for (int lnlogr =0; lnlogr<szCrerorString[0].length; lnlogr++) {
						if (szCrerorString[0][lnlogr] !=null) {
							claWTLog.write(szCrerorString[0][lnlogr]);
						}
					}
				}
				lValidTo =lDefValEnds;
			}
		}

		// the client validity must lie within the validity of the server certificate
		if (lValidFrom >=lMCertValEnds) {
			showErrorMsgDialogs(12650, -362, szSelectedCommonNam, true);
			continue;
		}
		if (lValidTo <=lMCertValStarts) {
			showErrorMsgDialogs(12651, -363, szSelectedCommonNam, true);
			continue;
		}
		// Partly overlapping ranges are clipped with a warning. Example: server valid 100 to 200
		// and client 50 to 250 give 100 to 200 with both warnings; a client starting at 200 or
		// later, or ending at 100 or earlier, was already skipped above.
		if (lValidFrom <lMCertValStarts) {
			lValidFrom =lMCertValStarts;
			showErrorMsgDialogs(12652, -364, szSelectedCommonNam, true);
		}
		if (lValidTo >lMCertValEnds) {
			lValidTo =lMCertValEnds;
			showErrorMsgDialogs(12653, -365, szSelectedCommonNam, true);
		}
		// Checked after clipping, so an inverted range taken from the XML is caught here.
		if (lValidTo <=lValidFrom) {
			showErrorMsgDialogs(12654, -366, szSelectedCommonNam, true);
			continue;
		}

		// Optional subject parts; empty strings count as absent.
		String szAttr05 =emptyToNull(claAccessXML.getValue(5));
		String szAttr06 =emptyToNull(claAccessXML.getValue(6));
		String szAttr07 =emptyToNull(claAccessXML.getValue(7));
		String szAttr08 =emptyToNull(claAccessXML.getValue(8));
		String szAttr09 =emptyToNull(claAccessXML.getValue(9));
		String szAttr10 =emptyToNull(claAccessXML.getValue(10));
		String szAttr11 =emptyToNull(claAccessXML.getValue(11));
		String szAttr19 =emptyToNull(claAccessXML.getValue(19));
		String szAttr20 =emptyToNull(claAccessXML.getValue(20));
		String szAttr21 =emptyToNull(claAccessXML.getValue(21));
		String szAttr22 =emptyToNull(claAccessXML.getValue(22));

		// A missing password is generated with nPwdLen characters and stored as value 23 so the
		// saved XML keeps it; bPwdGiven feeds the count of generated passwords.
		boolean bPwdGiven =true;
		String szPassword =emptyToNull(claAccessXML.getValue(23));
		if (szPassword==null) {
			bPwdGiven =false;
			String szNewPwd =getNewRandomPwd(nPwdLen);
			int nSet =claAccessXML.setValue(23, szNewPwd);
			if (nSet <0) {
				showErrorMsgDialogs(12554, nSet, szSelectedCommonNam, true);
			}
			szPassword =szNewPwd;
		}

		if (szPassword==null) {
			showErrorMsgDialogs(12555, -267, szSelectedCommonNam, true);
			continue;
		}  
		int nPwdChars =szPassword.length();
		if (nPwdChars <=0) {
			showErrorMsgDialogs(12556, -268, szSelectedCommonNam, true);
			continue;
		}

		// The password is kept as chars for the password outputs and as bytes in the platform
		// charset for the library calls.
		char[] cTempPassArr =szPassword.toCharArray();
		byte[] pbyUstrPwd;
		try {
			pbyUstrPwd =szPassword.getBytes();
		} catch (Exception anyres2) {
			showErrorMsgDialogs(12557, -269, szSelectedCommonNam, true);
			continue;
		}

		Object[] objeCopyName =new Object[1];
		nMapLenOfKeybuf[0] =0;
		String szGenTitle =new String("Parameter generation for client # " 
			+String.valueOf(nLoaInd04Ncs +1));
		try {
			// The dialog fills objeCopyName[0] with the generated key object, cast below by
			// algorithm, and nMapLenOfKeybuf[0] with a status: zero or less means cancelled, 2
			// means an error detailed in slots 1 and 2.
			paramGen.startParamGen(4, nPubAlgor, nKeySize, objeCopyName, szGenTitle, nMapLenOfKeybuf);
			paramGen.setModal(true);
			paramGen.setVisible(true);	 
		} catch (Exception exf5501) {
			showErrorMsgDialogs(12558, -270, szSelectedCommonNam, true);
			continue;
		}

		if (nMapLenOfKeybuf[0] <=0) {
			pszTrelogmsg[0] =
				new String("User canceled the creation at common name " +szSelectedCommonNam +".");
			claWTLog.write(pszTrelogmsg[0]);
			pszTrelogmsg[0] =
				new String("The value " +nMapLenOfKeybuf[0] +" was returned from the parameter generation.");
			claWTLog.write(pszTrelogmsg[0]);

			pszTrelogmsg[0] =new String(nCreatedCounts[0] +" HL Security Units were successfully created.");
			claWTLog.write(pszTrelogmsg[0]);
			claGenDispl.addSingleLineToTextArea(pszTrelogmsg[0]);
			pszTrelogmsg[0] =new String("Processing was stopped by user interaction.");
			claGenDispl.addSingleLineToTextArea(pszTrelogmsg[0]);
			return nMapLenOfKeybuf[0];	// user canceled creation dialog
		}
		// The message argument reads "slot 2;# client number", for example "5;# 3" for the third
		// client.
		if (nMapLenOfKeybuf[0] ==2) {
			pszTrelogmsg[0] =new String(String.valueOf(nMapLenOfKeybuf[2]) +";# " +
				String.valueOf((nLoaInd04Ncs+1)));
			showErrorMsgDialogs(201, nMapLenOfKeybuf[1], pszTrelogmsg[0], true);
			continue;
		}

		// H1o0 prepares a new certificate structure in certStru[0]; everything below fills this
		// cert.
		int nbIdKey =h1.H1o0(certStru);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12559, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		x1 cert =certStru[0];
		// Version 0 is left as the fresh structure holds it; other versions are encoded into
		// cert.Ver, and a failure there ends the whole loop.
		if (nVersion !=0) {
			nbIdKey =h1.H2D(nVersion, l6b, nMapLenOfKeybuf);
			if (nbIdKey !=0) {
				showErrorMsgDialogs(12560, nbIdKey, szSelectedCommonNam, true);
				return nbIdKey;
			}
			nbIdKey =h1.H1G(cert.Ver.p, 0, l6b[0], 0, nMapLenOfKeybuf[0], 1);
			if (nbIdKey !=0) {
				showErrorMsgDialogs(12561, nbIdKey, szSelectedCommonNam, true);
				return nbIdKey;
			}
			l6b[0] =null;
			nMapLenOfKeybuf[0] =-1;
		}
		cert.iVer =nVersion;

		// A fresh serial is made per client and stored as value 33 in hex, the value
		// getSerNumFromExstFiles reads back in later runs.
		nbIdKey =createUniqueSerialNumber(ppbySerNumArr, nSerNumArrIdx, szSelectedCommonNam, l6b, nMapLenOfKeybuf);
		if (nbIdKey <=0) {
			showErrorMsgDialogs(12562, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		String szSerHex =CmFileDesc.fromByteArrToHexText(l6b[0]);
		int nSetSer =claAccessXML.setValue(33, szSerHex);
		if (nSetSer <0) {
			showErrorMsgDialogs(12563, nSetSer, szSelectedCommonNam, true);
		}
		ppbySerNumArr[nSerNumArrIdx] =l6b[0];
		nSerNumArrIdx +=nSetSer;

		pk3_MemTree_4a[0] =null;
		nbIdKey =h1.H1I(l6b[0], 0, nMapLenOfKeybuf[0], 0, 1, pk3_MemTree_4a);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12564, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		if (hasn1hli.AllocCopyDatArrayDesc(pk3_MemTree_4a[0], cert.Ser) !=0) {
			showErrorMsgDialogs(12565, -277, szSelectedCommonNam, true);
			continue;
		}
		pk3_MemTree_4a[0].f &=~1;
		h1.H1C(pk3_MemTree_4a[0]);
		l6b[0] =null;
		nMapLenOfKeybuf[0] =-1;

		// Client key type, signer key type taken from the server certificate, and the chosen
		// signature algorithm.
		cert.Pty =nPubAlgor;
		cert.Sal =pCertStruc[0].Pty;
		cert.Sty =nSignatType;

		// The descriptor from H1D has 18 entries for the subject parts.
		nbIdKey =h1.H1D(pk3MemTree_4, 18);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12566, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		pk3MemTree_4[0].f |=1;

		// Part nPart goes to the entry named by PaKo.pnReqStringSortArray[nPart]; indexes beyond
		// 14 get null, and an absent part gets length 0.
		for (int nPart =0; nPart <PaKo.pnReqStringSortArray.length; nPart++) {
			l6b[0] =null;
			String szPart;
			switch (nPart) {
			case 0:
				szPart =szSelectedCommonNam;
				break;
			case 1:
				szPart =szAttr02;
				break;
			case 2:
				szPart =szAttr03;
				break;
			case 3:
				szPart =szAttr04;
				break;
			case 4:
				szPart =szAttr05;
				break;
			case 5:
				szPart =szAttr06;
				break;
			case 6:
				szPart =szAttr20;
				break;
			case 7:
				szPart =szAttr21;
				break;
			case 8:
				szPart =szAttr22;
				break;
			case 9:
				szPart =szAttr07;
				break;
			case 10:
				szPart =szAttr08;
				break;
			case 11:
				szPart =szAttr09;
				break;
			case 12:
				szPart =szAttr10;
				break;
			case 13:
				szPart =szAttr11;
				break;
			case 14:
				szPart =szAttr19;
				break;
			default:
				szPart =null;
				break;
			}

			l6b[0] =CmFileDesc.fromJavaStringToStringArray(szPart);
			pk3MemTree_4[0].p[PaKo.pnReqStringSortArray[nPart]].b =l6b[0];
			if (l6b[0]==null) { 
				pk3MemTree_4[0].p[PaKo.pnReqStringSortArray[nPart]].l =0;
			} else {
				pk3MemTree_4[0].p[PaKo.pnReqStringSortArray[nPart]].l =l6b[0].length;
			}
			pk3MemTree_4[0].p[PaKo.pnReqStringSortArray[nPart]].o =0;
		}
		l6b[0] =null;

		// The filled entries become the subject name; the issuer is a copy of the server's subject
		// name, allocated by H5C from its count.
		nbIdKey =hasn1hli.FromStringArrayToASN1_DN(pk3MemTree_4[0], 0, x5dnCNDesc);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12567, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		cert.SRD =x5dnCNDesc[0];
		cert.IRD =h1.H5C(pCertStruc[0].SRD.c, 0, 0, 0);
		if (cert.IRD ==null) {
			showErrorMsgDialogs(12568, -62, szSelectedCommonNam, true);
			continue;
		}
		nbIdKey =hasn1hli.AllocCopyX501DnDesc(pCertStruc[0].SRD, cert.IRD); 
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12569, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		nTimeArr[0] =new int[8];
		// Milliseconds are divided by 1000 before H1y1 fills the eight time fields.
		nbIdKey =h1.H1y1(lValidFrom /1000L, 1, nTimeArr[0]);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12570, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		nbIdKey =hasn1hli.ToASN1_TimeString(nTimeArr[0], 1, pk3_MemTree_4a);
		if (nbIdKey ==-2601) {
			// retry with the second time string format
			nbIdKey =hasn1hli.ToASN1_TimeString(nTimeArr[0], 2, pk3_MemTree_4a);
			if (nbIdKey !=0) {
				showErrorMsgDialogs(12571, nbIdKey, szSelectedCommonNam, true);
				continue;
			}
		} else if (nbIdKey !=0) {
			showErrorMsgDialogs(12572, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		nbIdKey =hasn1hli.AllocCopyDatArrayDesc(pk3_MemTree_4a[0], cert.NBe);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12573, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		nbIdKey =h1.H1y1(lValidTo /1000L, 1, nTimeArr[0]);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12574, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		nbIdKey =hasn1hli.ToASN1_TimeString(nTimeArr[0], 1, pk3_MemTree_4a);
		if (nbIdKey ==-2601) {
			// retry with the second time string format
			nbIdKey =hasn1hli.ToASN1_TimeString(nTimeArr[0], 2, pk3_MemTree_4a);
			if (nbIdKey !=0) {
				showErrorMsgDialogs(12575, nbIdKey, szSelectedCommonNam, true);
				continue;
			}
		} else if (nbIdKey !=0) {
			showErrorMsgDialogs(12576, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		nbIdKey =hasn1hli.AllocCopyDatArrayDesc(pk3_MemTree_4a[0], cert.NAf);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12577, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		// Slots are cleared so the switch below sees only this client's key.
		nTimeArr[0] =null;
		pkRsaStruc[0] =null;
		pkDsaStruc[0] =null;

		// Private and then public parameters of the client key are encoded through the same slot
		// pk3_MemTree_4a[0], so each result is saved into cert.pKy or cert.SPar before the next
		// call replaces the slot.
		switch (nPubAlgor) {
		case 0:
			pkRsaStruc[0] =(r3)objeCopyName[0];
			nbIdKey =hasn1hli.FromRSAPrivParamsToArrayDesc(pkRsaStruc[0], pk3_MemTree_4a);
			break;
		case 2:
			pkDsaStruc[0] =(d1)objeCopyName[0];
			nbIdKey =hasn1hli.FromDSAPrivParamsToArrayDesc(pkDsaStruc[0], pk3_MemTree_4a);
			break;
		default:
			nbIdKey =-1;
			break;
		}
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12578, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		cert.pKy =pk3_MemTree_4a[0];

		switch (nPubAlgor) {
		case 0:
			nbIdKey =hasn1hli.FromRSAPubParamsToArrayDesc(pkRsaStruc[0], pk3_MemTree_4a);
			// After its public parameters are encoded, the client key goes to r6.R6A or d3.D1A and
			// is not used again.
			r6.R6A(pkRsaStruc[0]);
			break;
		case 2:
			nbIdKey =hasn1hli.FromDSAPubParamsToArrayDesc(pkDsaStruc[0], pk3_MemTree_4a);
			d3.D1A(pkDsaStruc[0]);
			break;
		default:
			nbIdKey =-1;
			break;
		}

		objeCopyName[0] =null;
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12579, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		cert.SPar =pk3_MemTree_4a[0];

		// The slots now receive the server's signing key, decoded fresh from pSavePKyDesc for this
		// client.
		pkRsaStruc[0] =null;
		pkDsaStruc[0] =null;

		// restore the private key of the signing server certificate
		switch (nSavePpt) {
		case 0:
			nbIdKey =h1.H1Q(pSavePKyDesc, pkRsaStruc);
			break;
		case 2:
			nbIdKey =h1.H1R(pSavePKyDesc, pkDsaStruc);
			break;
		default:
			nbIdKey =-1;
			break;
		}
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12580, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		switch (nPubAlgor) {
		case 0:
			cert.KUF =-1140850687;
			break;
		case 2:
			cert.KUF =-2080374783;
			break;
		default:
			cert.KUF =0;
			break;
		}

		cert.BCM =2;
		cert.BCP =-1;

		// Alias bytes are the low eight bits of each character, so only characters up to 0xFF keep
		// their value.
		int nNameLen =szSelectedCommonNam.length();
		byte[] l6USA =new byte[nNameLen];
		int nNameBytes =0;
		while (nNameBytes <nNameLen) {
			try {
				l6USA[nNameBytes] = (byte) (szSelectedCommonNam.charAt(nNameBytes) &0xff);
				nNameBytes++;
			} catch (StringIndexOutOfBoundsException stbouex) {
				break;
			}
		}

		// Chain and server containers must match their aliases one to one; one more slot for the
		// client makes nLoaInd06Ncs the client's container number, so a chain of 2 gives 3
		// existing containers and the client becomes number 4.
		int nLoaInd06Ncs =ppbyASN1CertArr.length;
		if (ppbyTreeContName.length !=nLoaInd06Ncs) {
			showErrorMsgDialogs(12581, -293, szSelectedCommonNam, true);
			continue;
		}
		nLoaInd06Ncs++;

		l6b[0] =null;
		nMapLenOfKeybuf[0] =-1;
		// The client certificate is signed with the server key in pkRsaStruc[0] or pkDsaStruc[0],
		// one of which is null, and encoded with the client's alias and password.
		nbIdKey =hasn1hli.FromCertStrucToASN1Cert(cert, 2, nLoaInd06Ncs, pkRsaStruc[0], pkDsaStruc[0],
			pbyUstrPwd, pbyUstrPwd.length, 5, 3, l6USA, nNameBytes, 1, 1, l6b, nMapLenOfKeybuf);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12582, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		// Two descriptors of nLoaInd06Ncs entries list containers and aliases in the same order,
		// prepared chain and server first and the new client last, while nTimeArr[0] numbers them
		// 1 to n.
		pk3_MemTree_4a =new i2[1];
		nbIdKey =h1.H1D(pk3_MemTree_4a, nLoaInd06Ncs);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12583, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		for (int lnlogr =0; lnlogr <nLoaInd06Ncs -1; lnlogr++) {
			pk3_MemTree_4a[0].p[lnlogr].b =ppbyASN1CertArr[lnlogr];
			pk3_MemTree_4a[0].p[lnlogr].o =0;
			pk3_MemTree_4a[0].p[lnlogr].l =pnASN1CertLen[lnlogr];
		}
		nbIdKey =h1.H1D(pk3MemTree_4Ccn, nLoaInd06Ncs);
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12584, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		for (int lnlogr =0; lnlogr <nLoaInd06Ncs -1; lnlogr++) {
			pk3MemTree_4Ccn[0].p[lnlogr].b =ppbyTreeContName[lnlogr];
			pk3MemTree_4Ccn[0].p[lnlogr].o =0;
			pk3MemTree_4Ccn[0].p[lnlogr].l =ppbyTreeContName[lnlogr].length;
		}
		nTimeArr[0] =new int[nLoaInd06Ncs];
		for (int lnlogr =0; lnlogr <nLoaInd06Ncs -1; lnlogr++) {
			nTimeArr[0][lnlogr] =lnlogr +1;
		}

		pk3_MemTree_4a[0].p[nLoaInd06Ncs-1].b =l6b[0];
		pk3_MemTree_4a[0].p[nLoaInd06Ncs-1].o =0;
		pk3_MemTree_4a[0].p[nLoaInd06Ncs-1].l =nMapLenOfKeybuf[0];
		pk3MemTree_4Ccn[0].p[nLoaInd06Ncs-1].b =l6USA;
		pk3MemTree_4Ccn[0].p[nLoaInd06Ncs-1].o =0;
		pk3MemTree_4Ccn[0].p[nLoaInd06Ncs-1].l =nNameBytes;
		nTimeArr[0][nLoaInd06Ncs-1] =nLoaInd06Ncs;

		// The tree over the full set must account for every container and have exactly one root,
		// or the client is skipped with -297 or -298.
		ppTreeStruc[0] =null;
		nbIdKey =h1.H1ra(pk3_MemTree_4a[0], 2, 3, 1, pbyUstrPwd, pbyUstrPwd.length, ppTreeStruc); 
		if (nbIdKey !=0) {
			showErrorMsgDialogs(12585, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		int nTreeCount =ppTreeStruc[0].rc +ppTreeStruc[0].sc +ppTreeStruc[0].rsc +ppTreeStruc[0].dsc +
			ppTreeStruc[0].dhrc +ppTreeStruc[0].dhdc;
		if (nTreeCount !=nLoaInd06Ncs) {
			showErrorMsgDialogs(12586, -297, szSelectedCommonNam, true);
			continue;
		}
		if (ppTreeStruc[0].rc !=1) {
			showErrorMsgDialogs(12586, -298, szSelectedCommonNam, true);
			continue;
		}

		l6b[0] =null;
		nMapLenOfKeybuf[0] =0;
		Large_cert_warning.m_check_cert_len(pk3_MemTree_4a[0], nLoaInd06Ncs);
		// The database bytes are built from containers, aliases and numbers together with the
		// client password and the configuration's expiry value.
		nbIdKey =hsslglib.H5H(pbyUstrPwd, 0, pbyUstrPwd.length, pnPwdExpireTime[0],
			4, nLoaInd06Ncs, nTimeArr[0], pk3_MemTree_4a[0], pk3MemTree_4Ccn[0], l6b, nMapLenOfKeybuf);
		if (nbIdKey <0) {
			showErrorMsgDialogs(12587, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		h1.H1C(pk3MemTree_4Ccn[0]);

		// Outputs go into the client's directory under names from checkSaveFileName: flag 2 for
		// the database, 1 for the configuration, 8 for the optional password file.
		String szDestDir =new String(p_szSavePath[0] +convertCommonNameToPathPart(szSelectedCommonNam));

		// client certificate database
		szSaveFileName[0] =null;
		nbIdKey =checkSaveFileName(szDestDir, szIatKeyFi, szSaveFileName, 2);
		if (nbIdKey <=0) {
			showErrorMsgDialogs(12588, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		nbIdKey =writeDataToFile(szSaveFileName[0], l6b[0], nMapLenOfKeybuf[0]);
		if (nbIdKey <0) {
			showErrorMsgDialogs(12589, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		// client configuration
		l6b[0] =null;
		nMapLenOfKeybuf[0] =0;
		// The configuration bytes come from the decoded configuration of claFileDesc[2] combined
		// with this client's password.
		nbIdKey =hsslllib.GenerateConfigDataEx(pbyUstrPwd, 0, pbyUstrPwd.length, pnPwdExpireTime[0],
			pkConfgStru[0], ppbyExtConfigBuf[0], 0, pnExtCfgBufLen[0], l6b, nMapLenOfKeybuf);
		if (nbIdKey <0) {
			showErrorMsgDialogs(12590, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		szSaveFileName[0] =null;
		nbIdKey =checkSaveFileName(szDestDir, szIatKeyFi, szSaveFileName, 1);
		if (nbIdKey <=0) {
			showErrorMsgDialogs(12591, nbIdKey, szSelectedCommonNam, true);
			continue;
		}
		nbIdKey =writeDataToFile(szSaveFileName[0], l6b[0], nMapLenOfKeybuf[0]);
		if (nbIdKey <0) {
			showErrorMsgDialogs(12592, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		if (bSavePwdToFile) {
			szSaveFileName[0] =null;
			nbIdKey =checkSaveFileName(szDestDir, szIatKeyFi, szSaveFileName, 8);
			if (nbIdKey <=0) {
				showErrorMsgDialogs(12593, nbIdKey, szSelectedCommonNam, true);
				continue;
			}
			nbIdKey =SaveNameDlg.savePasswordToFile(szSaveFileName[0], null, cTempPassArr,
				2, pnPwdExpireTime[0]);
			if (nbIdKey <0) {
				showErrorMsgDialogs(12594, nbIdKey, szSelectedCommonNam, true);
				continue;
			}
		} 

		// Every created client gets a line in Password.txt, whether its password was given or
		// generated; a write failure is shown but not fatal.
		String szPwdLine =new String(szSelectedCommonNam +": " +new String(cTempPassArr));
		nbIdKey =claWTPwd.write(szPwdLine);
		if (nbIdKey <0) {
			showErrorMsgDialogs(12601, nbIdKey, szSelectedCommonNam, true);
		}

		// Creation time is stored as value 28 in ISO 8601, then the whole XML, including any
		// generated password and the new serial, is saved back.
		String szCreateTime =TimeFmtConv.getStringFromUtcTimeISO8601(this, claSwitchTo, System.currentTimeMillis(), 
			cISO8601SepChars);
		nbIdKey =claAccessXML.setValue(28, szCreateTime);
		if (nbIdKey <0) {
			showErrorMsgDialogs(12595, nbIdKey, szSelectedCommonNam, true);
		}

		nbIdKey =claAccessXML.saveToFile(szHxmlPath);
		if (nbIdKey <0) {
			showErrorMsgDialogs(12596, nbIdKey, szSelectedCommonNam, true);
			continue;
		}

		// A client counts only after its XML was saved; slot 1 counts those with generated
		// passwords.
		nCreatedCounts[0]++;
		if (!bPwdGiven) {
			nCreatedCounts[1]++;
		}

	}
	this.lDefValEnds =System.currentTimeMillis();

	String currTimeStr =TimeFmtConv.getStringFromUtcTime(this, claSwitchTo, this.lDefValEnds, 
		nDateFormat, cDateSepChars);
	pszTrelogmsg[0] =new String("Certificate generation finished on " 
		+currTimeStr);
	claGenDispl.addSingleLineToTextArea(pszTrelogmsg[0]);
	if (bExtLogFileMsg) {
		claWTLog.write(pszTrelogmsg[0]);
	}

	// With 3 clients created, 1 of them with a generated password, the summary reads "3 files ..."
	// and "with 1 passwords automatically added."
	if (nCreatedCounts[0] >0) {
		szCrerorString[0] =new String[4];

		szCrerorString[0][0] =new String(nCreatedCounts[0] +" files of type \"Client Configuration\" " +
			"and ");
		szCrerorString[0][1] =new String("\"Client Certificate Database\" were created ");
		if (nCreatedCounts[1] >0)
			szCrerorString[0][2] =
			new String("with " +nCreatedCounts[1] +" passwords automatically added. ");
		else
			szCrerorString[0][2] =
			new String("with the given passwords.");
			
		szCrerorString[0][3] =new String("Processing finished. ");

		claGenDispl.addMultiLineToTextArea(szCrerorString[0]);
		if (bExtLogFileMsg) {
			for (int lnlogr =0; lnlogr<szCrerorString[0].length; lnlogr++) {
				claWTLog.write(szCrerorString[0][lnlogr]);
			}
		}
	} else {
		pszTrelogmsg[0] =new String("No output files created. Processing aborted. ");
		claGenDispl.addSingleLineToTextArea(pszTrelogmsg[0]);
		claWTLog.write(pszTrelogmsg[0]);
	}

	// Clients skipped with continue are not counted.
	return nCreatedCounts[0];
	}

	// true if the target lies below the base directory
	private static boolean isInsideDir(File base, File target) {
		try {
			// Canonical paths resolve ".." and links before the prefix test, and the trailing
			// separator keeps "/a/bc" from passing as inside "/a/b"; any I/O error counts as
			// outside.
			String szBase =base.getCanonicalPath();
			if (!szBase.endsWith(File.separator))
				szBase =szBase +File.separator;
			return target.getCanonicalPath().startsWith(szBase);
		} catch (IOException excdir) {
			return false;
		}
	}

	// an empty attribute value counts as missing
	private static String emptyToNull(String szValue) {
		if ((szValue !=null) && (szValue.length() <=0))
			return null;
		return szValue;
	}

	/**
	 * Lists the certificates of one file that pass the key tests below and are not yet expired, as
	 * ciret records in the order of the tree numbering. Returns how many qualify (0 when none) or
	 * a negative code after a message; szmOutputArray[0] stays null unless at least one qualifies.
	 */
	public final int getCommonNamesPrivKeyValid(CmFileDesc p_szcmFilDesc, ciret[][] szmOutputArray) {

		int[][] pnTimeFields =new int[1][];
		pnTimeFields[0] =null;
		i2[] pkCertArray =new i2[1];
		i2[] pkCertNames =new i2[1];
		int[] pnLen =new int[1];
		pnLen[0] =0;
		ct[] appTreePre =new ct[1];
		appTreePre[0] =null;

		if ((p_szcmFilDesc ==null) ||
			(szmOutputArray ==null)) {
			showErrorMsgDialogs(39, -120, null, false);
			return -120;
		}

		szmOutputArray[0] =null;

		String szUStr =new String(p_szcmFilDesc.pcPassword[0]);
		byte[] pbyUstrPwd;
		try {
			pbyUstrPwd =szUStr.getBytes();
		} catch (Exception anyres) {
			pbyUstrPwd =null;
		}

		int i_nMainEr =hsslglib.H5J(p_szcmFilDesc.byData, 0, p_szcmFilDesc.nHeaderLength, 
			p_szcmFilDesc.byData, p_szcmFilDesc.nHeaderLength,(p_szcmFilDesc.nDataLength-p_szcmFilDesc.nHeaderLength),
			pbyUstrPwd, 0, pbyUstrPwd.length, p_szcmFilDesc.nFileType, null, pnTimeFields, 
			pkCertArray, pkCertNames, pnLen);	
		if (i_nMainEr <0) {
			showErrorMsgDialogs(40, i_nMainEr, p_szcmFilDesc.szFileName, true);
			return i_nMainEr;
		}

		int nCount =pkCertNames[0].c;
		int nResult;
		if (nCount >0) {
			String[] szNames =new String[nCount];
			int[] nNameState =new int[nCount];
			// Filled from the end; nameless entries are shown as "unnamed certificate" and start
			// with state -1, named ones with 0.
			do {
				nCount--;
				if (pkCertNames[0].p[nCount].l >0) {
					szNames[nCount] =new String(pkCertNames[0].p[nCount].b, pkCertNames[0].p[nCount].o,
						pkCertNames[0].p[nCount].l);
					nNameState[nCount] =0;
				} else {
					szNames[nCount] =new String("unnamed certificate");
					nNameState[nCount] =-1;
				}
			} while (nCount >0);

			int nTreeMode;
			// File type 3 builds the tree in mode 0 and type 4 in mode 1; other types give -114.
			if (p_szcmFilDesc.nFileType ==3) { 
				nTreeMode =0;
			} else 
			if (p_szcmFilDesc.nFileType ==4) { 
				nTreeMode =1;
			} else {
				showErrorMsgDialogs(41, -114, p_szcmFilDesc.szFileName, true);
				return -114;
			}

			i_nMainEr =h1.H1ra(pkCertArray[0], 2, 3, nTreeMode, pbyUstrPwd, pbyUstrPwd.length, appTreePre);
			if (i_nMainEr !=0) {
				showErrorMsgDialogs(42, i_nMainEr, p_szcmFilDesc.szFileName, true);
				return i_nMainEr;
			}

			// Every name needs its own node, and the per-type counts must cover all nodes.
			if (szNames.length !=appTreePre[0].cn) {
				showErrorMsgDialogs(43, -116, p_szcmFilDesc.szFileName, true);
				return -116;
			}

			if ((appTreePre[0].rc +appTreePre[0].sc +
				appTreePre[0].rsc +appTreePre[0].dsc +
				appTreePre[0].dhrc +appTreePre[0].dhdc) <appTreePre[0].cn) {
				showErrorMsgDialogs(43, -117, p_szcmFilDesc.szFileName, true);
				return -117;
			}

			// Numbers the nodes depth first into slot 7, so slot 7 minus 1 is the node's position
			// in the result.
			reorderCertTreeStruc_NodeArray_JTreeIndex(appTreePre);

			ciret[] setLoadCommonNames =new ciret[szNames.length];
			for (int i =0; i <szNames.length; i++) {
				setLoadCommonNames[i] =new ciret();
			}
			int[] did_ok =new int[nNameState.length];
			for (int i =0; i <did_ok.length; i++) {
				did_ok[i] =-1;
			}

			int[] pCn =appTreePre[0].pCn;
			for (int nNode =0; nNode <appTreePre[0].cn; nNode++) {
				int nTreeIdx =pCn[nNode * 8 +7];
				if ((nTreeIdx >0) && (nTreeIdx <=did_ok.length)) {
					int nCert =pCn[nNode * 8 +3];
					if ((nCert >=0) && (nCert <nNameState.length)) {
						ciret cir =setLoadCommonNames[nTreeIdx -1];
						x1 certCl =appTreePre[0].pCl[nCert];
						cir.szCommonName =szNames[nCert];
						did_ok[nTreeIdx -1] =nNameState[nCert];
						// An entry is marked usable (1) only when node slots 5 and 6 and the
						// certificate's Ppu, EPF, KUF, BCM and BCP fields pass these tests;
						// otherwise it keeps its name state.
						if (((pCn[nNode * 8 +5] & 8) !=0) && (pCn[nNode * 8 +6] !=2)
								&& (pCn[nNode * 8 +6] !=3) && ((certCl.Ppu & 4) !=0)) {
							int nExtFlags =certCl.EPF;
							if ((((nExtFlags & 0x100) ==0) || ((certCl.KUF & 1) ==0)
									|| ((certCl.KUF & 0x4000000) !=0)) && (((nExtFlags & 0x10) ==0)
									|| ((certCl.BCM !=-1) && ((certCl.BCM & 1) !=0) && (certCl.BCP !=0)))) {
								did_ok[nTreeIdx -1] =1;
							}
						}
						// Details are filled only for usable entries; the others keep the ciret
						// defaults.
						if (did_ok[nTreeIdx -1] >0) {
							cir.nVersion =certCl.iVer;

							pnTimeFields[0] =null;
							long lcerTimeBe =-1;
							if ((certCl.NBe.c >0) && (hasn1hli.FromASN1_TimeString(certCl.NBe.p[0].b,
									certCl.NBe.p[0].o, certCl.NBe.p[0].l, pnTimeFields) ==0)) {
								lcerTimeBe =clTFC.getUtcTimeFromFields(this, claSwitchTo, pnTimeFields[0][0], pnTimeFields[0][1],
									pnTimeFields[0][2], pnTimeFields[0][3], pnTimeFields[0][4], pnTimeFields[0][5],
									nDateFormat, cDateSepChars);
							}
							cir.lValStart =lcerTimeBe;

							pnTimeFields[0] =null;
							long lcerTimeAf =-1;
							if ((certCl.NAf.c >0) && (hasn1hli.FromASN1_TimeString(certCl.NAf.p[0].b,
									certCl.NAf.p[0].o, certCl.NAf.p[0].l, pnTimeFields) ==0)) {
								lcerTimeAf =clTFC.getUtcTimeFromFields(this, claSwitchTo, pnTimeFields[0][0], pnTimeFields[0][1],
									pnTimeFields[0][2], pnTimeFields[0][3], pnTimeFields[0][4], pnTimeFields[0][5],
									nDateFormat, cDateSepChars);
							}
							cir.lValEnd =lcerTimeAf;

							// The key size is read from SPar for types 0 and 2; it stays -1 for
							// other types or when decoding fails.
							int nKeySize =-1;
							int nPubAlgor =certCl.Pty;
							if (nPubAlgor ==0) {
								r3[] rsaKey =new r3[1];
								if (h1.H1M(certCl.SPar, rsaKey) ==0) {
									nKeySize =r6.R6D(rsaKey[0]);
								}
							} else if (nPubAlgor ==2) {
								d1[] dsaKey =new d1[1];
								if (h1.H1N(certCl.SPar, dsaKey) ==0) {
									nKeySize =d3.D1C(dsaKey[0]);
								}
							}
							cir.nPublicAlgor =nPubAlgor;
							cir.nKeySize =nKeySize;
							cir.nSignatType =certCl.Sty;
						}
					}
				}
			}

			// drop certificates that are already expired
			long lNow =System.currentTimeMillis();
			// lValEnd is compared with the current time in milliseconds (the unit of
			// getUtcTimeFromFields), so an end that could not be decoded (-1) always counts as expired.
			for (int i =0; i <did_ok.length; i++) {
				if (setLoadCommonNames[i].lValEnd <lNow) {
					did_ok[i] =-2;
				}
			}
			// Output is packed in tree order: states {1, -1, 1} give two records, from positions 0
			// and 2.
			int nValid =0;
			for (int i =0; i <did_ok.length; i++) {
				if (did_ok[i] >0) {
					nValid++;
				}
			}
			nResult =nValid;
			if (nValid >0) {
				szmOutputArray[0] =new ciret[nValid];
				int nOut =0;
				for (int i =0; i <szNames.length; i++) {
					if ((did_ok[i] >0) && (nOut <nValid)) {
						szmOutputArray[0][nOut] =setLoadCommonNames[i];
						nOut++;
					}
				}
			}
		} else {
			// nCount is the name count here, so a file without names returns 0; a negative count
			// is reported as well.
			nResult =nCount;
			if (nResult <0) {
				showErrorMsgDialogs(44, nResult, p_szcmFilDesc.szFileName, true);
			}
		}
		return nResult;

	}


	// numbers the nodes of the certificate tree in depth first order (slot 7 of each node)
	void reorderCertTreeStruc_NodeArray_JTreeIndex(ct[] pTreeStruc) {
		if (pTreeStruc ==null)
			return;

		// Walks depth first: child (slot 2) first, then the next sibling (slot 1), then back
		// through slot 0 to the next sibling further up; each visited node gets the next number
		// from 1. Unnumbered nodes carry a negative slot 7, and a node already holding a
		// non-negative value is treated as numbered and passed over.
		ct pTreeStrucObj =pTreeStruc[0];
		if (pTreeStrucObj.cn ==0)
			return;

		int[] xtnsDigInd =pTreeStrucObj.pCn;
		boolean bAndaechtig =false;
		boolean bHaveNode =false;
		int nRootToRight =0;
		int nCurrentABC =1;
		int nActPtr6_16 =0;

	nodeLoop:
	do {
		// grab the next root to work with
		if (!bHaveNode) {
			// Takes the next root from pRi whose slot 7 is still negative; the walk ends when no
			// such root is left or more than rc roots have been started.
			int nRootIdx =nRootToRight;
			while (nRootIdx <pTreeStrucObj.pRi.length) {
				if (xtnsDigInd[pTreeStrucObj.pRi[nRootIdx] +7] >=0) {
					nRootIdx++;
					continue;
				}
				bHaveNode =true;
				nRootToRight++;
				nActPtr6_16 =pTreeStrucObj.pRi[nRootIdx];
				if (nRootToRight > pTreeStrucObj.rc) {
					bAndaechtig =true;
				}
				break;
			}
			if (!bHaveNode) {
				bAndaechtig =true;
			}
		}
		if (!bAndaechtig) {
			xtnsDigInd[nActPtr6_16 +7] =nCurrentABC;
			nCurrentABC++;

			int nChild =xtnsDigInd[nActPtr6_16 +2];
			if ((nChild >=0) && (xtnsDigInd[nChild +7] <0)) {
				nActPtr6_16 =nChild;
			} else {
				int nSibling =xtnsDigInd[nActPtr6_16 +1];
				if ((nSibling <0) || (xtnsDigInd[nSibling +7] >=0)) {
					// walk over siblings and parents to the next unnumbered node
					int nWalk =nActPtr6_16;
					while (true) {
						if (xtnsDigInd[nWalk +7] <0) {
							nActPtr6_16 =nWalk;
							continue nodeLoop;
						}
						// From the node just numbered: a numbered sibling is stepped over, a node
						// without sibling passes on to the slot 0 node, and a slot 0 of -1 ends
						// this root.
						if (xtnsDigInd[nWalk +1] !=-1) {
							if (xtnsDigInd[nWalk +7] <0) {
								nActPtr6_16 =nWalk;
								continue nodeLoop;
							}
							nWalk =xtnsDigInd[nWalk +1];
						} else {
							if (xtnsDigInd[nWalk +0] ==-1) {
								bHaveNode =false;
								continue nodeLoop;
							}
							nWalk =xtnsDigInd[nWalk +0];
						}
					}
				}
				nActPtr6_16 =nSibling;
			}
		}
	} while (!bAndaechtig);

		pTreeStrucObj.pCn =xtnsDigInd;
		pTreeStruc[0] =pTreeStrucObj;

	}

	/**
	 * Returns how many subdirectories of the save path contain CertificateGenX.hxml and puts their
	 * full paths in szownResultStr[0]; returns 0 when the directory does not exist (the array is
	 * then untouched), -71 when the save path cannot be made and -72 when listing is refused.
	 */
	private int getExistingHxmlList(String[][] szownResultStr) {
		if (szownResultStr ==null)
			return 0;

		String[] szownResultStr2 =null;
		File jfx33 =null;
		String szDirJavaList[] =null;
		DirectoryFilter filt4 =null;
		int nLoaArray01N =0;

		szownResultStr2 =new String[1];

		szownResultStr2[0] =null;

		if (claSwitchTo.createSavePath(szownResultStr2) ==false)
			return -71;

		// The trailing separator is removed here and added back with File.separator in each path.
		int si_nTreCount =szownResultStr2[0].length();
		String szBaseDir;
		if (szownResultStr2[0].charAt(si_nTreCount -1) ==File.separatorChar) {
			szBaseDir =new String(szownResultStr2[0].substring(0,si_nTreCount -1));
		} else {
			szBaseDir =new String(szownResultStr2[0]);
		}

		jfx33 =new File(szBaseDir);
		if (!jfx33.exists())
			return 0;

		filt4 =new DirectoryFilter();
		try {
			szDirJavaList =jfx33.list(filt4);
		} catch (SecurityException excf123) { 
			return -72;
		}

		Vector t4ita = new Vector ();

		if (szDirJavaList !=null) {
			for (si_nTreCount=0; si_nTreCount<szDirJavaList.length; si_nTreCount++) {
				String szHxmlPath =
					new String(szBaseDir +File.separator +szDirJavaList[si_nTreCount]
					+File.separator +"CertificateGenX.hxml");
				jfx33 = new File(szHxmlPath);
				try {
					if (jfx33.exists()) {

						t4ita.addElement (szHxmlPath);
					
					}
				} catch (SecurityException excf4667) {
					System.out.println("CertGen: exception on file access = " + excf4667.toString() + ".");
				}
			}

			t4ita.trimToSize();
			szownResultStr2 =new String[t4ita.size()];

			for (si_nTreCount=0; si_nTreCount<szownResultStr2.length; si_nTreCount++) {
				szownResultStr2[si_nTreCount] =
					(String) t4ita.elementAt(si_nTreCount);
			}
			nLoaArray01N =szownResultStr2.length;
			szownResultStr[0] =szownResultStr2;

		} else {
			nLoaArray01N =0;
		}

		return nLoaArray01N;
	}

	private int getSerNumFromExstFiles(String[] szaPathToHxml, byte[][] p_bnArray) {
//  positive:	number of serial numbers found
//  negative:	invalid arguments

		if (szaPathToHxml ==null) {
			return 0;
		}
		if (p_bnArray ==null) {
			return -1;
		}
		if (szaPathToHxml.length ==0) {
			return 0;
		}
		// The output needs a slot per file; entries fill from 0 and files without a usable value
		// 33 are skipped, so the count can be below the number of files.
		if (p_bnArray.length <szaPathToHxml.length) {
			return -2;
		}


		String szbbBuffer =null;
		byte[][] l6 =new byte[1][];
		l6[0] =null;
		int nItemCount =0;

		int nLoaInd03Ncs =0;

		while (nLoaInd03Ncs <szaPathToHxml.length) {
			szbbBuffer =(new ReadWrite_XML(this, claSwitchTo, szaPathToHxml[nLoaInd03Ncs])).getValue(33);

			l6[0] =null;
			if ((convertSerNumStringToByteArr(szbbBuffer, l6) >0) && (l6[0] !=null)) {
				p_bnArray[nItemCount] =l6[0];
				nItemCount++;
			}
			nLoaInd03Ncs++;
		}

		return nItemCount;
	}

	/**
	 * Parses hex text into bytes, two digits per byte, allowing a space or colon only between
	 * complete pairs. Example: "0A:1B" gives {0x0A, 0x1B} and returns 2, "A:1B" returns -3 and
	 * "0G" returns -4. A single digit left at the end is not stored.
	 */
	private int convertSerNumStringToByteArr(String pszSerNumString, byte[][] p_bnArray) {
//  positive:	number of bytes in buffer
//  negative:	error no bytes in buffer possible
// -1: error pszSerNumString == null
// -2: error p_bnArray == null
// -3: error wrong count of digits per block of two OR missing whitespaces
// -4: error wrong character in string


		if (pszSerNumString ==null) {
			return -1;
		}
		if (p_bnArray ==null) {
			return -2;
		}
		if (pszSerNumString.length() ==0) {
			p_bnArray[0] =null;
			return 0;
		}


		Vector vector1 = new Vector();
		char[] cArrVdhbobj =new char[2];
		int nVdhbI =0;
		char cVdhbLetter;

		for (int nVdhbR =0; nVdhbR <pszSerNumString.length(); nVdhbR++) {
			cVdhbLetter =pszSerNumString.charAt(nVdhbR);
			if ((cVdhbLetter ==0x20) ||
				(cVdhbLetter ==0x3a)) {
				if (nVdhbI !=0) {
					return -3;
				}
				continue;
			}
			if (!CmFileDesc.isHexDigit(cVdhbLetter)) {
				return -4;
			}
			cArrVdhbobj[(nVdhbI++)] =cVdhbLetter;
			if (nVdhbI >=2) {
				nVdhbI =0;
				vector1.addElement(new String(cArrVdhbobj));
			}
		}
		vector1.trimToSize();
		int nLoaInd02N =vector1.size();
		byte[] byrr =new byte[nLoaInd02N];
		String pszbbbuf =null;
		for (int nVdhbR =0; nVdhbR <byrr.length; nVdhbR++) {
			pszbbbuf =null;

			try {
				pszbbbuf =(String)(vector1.elementAt(nVdhbR));
			} catch (ArrayIndexOutOfBoundsException anyres) {
				pszbbbuf =null;
			}
			if (pszbbbuf !=null) {
				byrr[nVdhbR] =(byte)(((CmFileDesc.getValueFromHexDigit(pszbbbuf.charAt(0)) <<4) +
							CmFileDesc.getValueFromHexDigit(pszbbbuf.charAt(1))) &0xff);
			} else {
				byrr[nVdhbR] =(byte) 0x00;
			}
		}
		p_bnArray[0] =byrr;

		return nLoaInd02N;
	}

	/**
	 * Equal only when both are non-null, have the same length and hsslglib.H5B returns 0 over all
	 * bytes.
	 */
	private boolean compareSerNumByteArrs(byte[] pbnArray, byte[] pbnArrayCompareTo) {

		if ((pbnArray ==null) ||
			(pbnArrayCompareTo ==null))
			return false;

		if (pbnArray.length !=pbnArrayCompareTo.length)
			return false;

		if (hsslglib.H5B(pbnArray, 0, pbnArrayCompareTo, 0, pbnArray.length) ==0) {
			return true;
		}

		return false;
	}

	/**
	 * Draws values 0 to 254 and keeps only ASCII letters and digits, upper-casing letters, so the
	 * result has nRequestedLaenge characters from A to Z and 0 to 9; prepareClntsFromIntFmt
	 * ensures a length of at least 3.
	 */
	private String getNewRandomPwd(int nRequestedLaenge) {
		StringBuffer siThrLbPtk2 =new StringBuffer(nRequestedLaenge);
		int nLeScurrent =0;

		do {
			char jCecbOR =(char) (PWD_RANDOM.nextInt(255) &0xff);
			if (((jCecbOR >='A') && (jCecbOR <='Z')) ||
				((jCecbOR >='a') && (jCecbOR <='z')) ||
				((jCecbOR >='0') && (jCecbOR <='9'))) {
				siThrLbPtk2.append(Character.toUpperCase(jCecbOR));
				nLeScurrent++;
			}
		} while (nLeScurrent <nRequestedLaenge);

		return siThrLbPtk2.toString();
	}

	/**
	 * Builds a 10-byte serial: the low bytes hold the current time in seconds, least significant
	 * first, up to the highest nonzero byte; the rest is random, with up to four bytes from
	 * position 6 or later replaced by nonzero bytes of the name's hash. The value is compared with
	 * the first nLoaArray01N entries and re-randomized from nUsedBytes on, up to 32767 tries.
	 * Returns 1 with the bytes in s6b[0] and 10 in idxOfByPoint[0], 0 when no unique value was
	 * found, -1 for a null s6b.
	 */
	private int createUniqueSerialNumber(byte[][] pbnArray, int nLoaArray01N, String szCommonName, byte[][] s6b, int[] idxOfByPoint) {

//  positive:   serial number created
//  zero:       no unique serial number found
//  negative:   ERROR

		byte[] bnNrb =new byte[10];

		if (s6b ==null) {
			return -1;
		}
		s6b[0] =null;

		// the first bytes hold the current time in seconds
		long lSeconds =System.currentTimeMillis() / 1000L;
		// Example: a seconds value whose highest nonzero byte is byte 3 gives nUsedBytes 4, random
		// bytes 4 and 5 and hash bytes 6 to 9.
		int nUsedBytes =-1;
		for (int nByte =0; nByte <8; nByte++) {
			int nVal =(int)(lSeconds &0xffL);
			lSeconds >>>=8;
			if (nVal !=0) {
				nUsedBytes =nByte;
			}
			bnNrb[nByte] =(byte) nVal;
		}
		nUsedBytes++;
		for (int nByte =nUsedBytes; nByte <10; nByte++) {
			bnNrb[nByte] =(byte)(int)(Math.random() *255.0);
		}

		// mix in the hash of the common name
		if (szCommonName !=null) {
			int nHash =szCommonName.hashCode();
			int nStart =Math.max(6, nUsedBytes);
			for (int nByte =nStart; (nByte <10) && (nByte <nStart +4); nByte++) {
				int nVal =nHash &0xff;
				nHash >>>=8;
				if (nVal !=0) {
					bnNrb[nByte] =(byte) nVal;
				}
			}
		}

		int nTries =0;
		boolean bUnique;
		do {
			bUnique =true;
			nTries++;
			if (pbnArray ==null) {
				break;
			}
			for (int nIdx =0; nIdx <nLoaArray01N; nIdx++) {
				if (compareSerNumByteArrs(bnNrb, pbnArray[nIdx])) {
					bUnique =false;
					break;
				}
			}
			// A retry rewrites the hash bytes as well, so after the first try the serial depends
			// only on time and chance.
			if (!bUnique) {
				for (int nByte =nUsedBytes; nByte <10; nByte++) {
					bnNrb[nByte] =(byte)(int)(Math.random() *255.0);
				}
			}
		} while (!bUnique && (nTries <32767));

		if (!bUnique) {
			return 0;
		}

		s6b[0] =bnNrb;
		if (idxOfByPoint !=null)
			idxOfByPoint[0] =10;

		return 1;
	}

	/**
	 * "a b c" becomes "a_b_c"; no other character changes.
	 */
	private String convertCommonNameToPathPart(String szSelectedCommonName) {

		int si_nTreCount =szSelectedCommonName.indexOf(' ');
		StringBuffer sbawidc2 = new StringBuffer(szSelectedCommonName);

		while (si_nTreCount >=0) {

			try {
				sbawidc2.setCharAt(si_nTreCount,'_');
			} catch (StringIndexOutOfBoundsException ex6257) {
				System.out.println("CertGen: exception on setCharAt = " + ex6257.toString() + ".");
			}
			si_nTreCount =szSelectedCommonName.indexOf(' ',(si_nTreCount+1));
		}

		return new String(sbawidc2.toString());
	}

	/**
	 * Reads at most the first 80 bytes of a file into a buffer of 84 and reports the count
	 * actually read, which is smaller for shorter files. Returns 0 on success, -11 for null out
	 * arrays, -13 or -14 when the file cannot be opened and -17 to -19 for read or close failures;
	 * both streams are closed before returning.
	 */
	public int readFileHeader (String szzFilename, byte[][] pbyStFilHeader, int[] pnNoOfByRead) {

		final int nPkX30FILE_HEADER_LEN = 80;
	
		FileInputStream is =null;
		int nAktuali =0;
		int nAktuali2 =0;
		int i_nMainEr =0;
		int nBytesRead =0;
		byte[] pbyBuffy =null;
		BufferedInputStream bis =null;

	if ( (pbyStFilHeader ==null) ||
	     (pnNoOfByRead ==null) ) {
	return -11;
	}

		pbyStFilHeader[0] =null;
		pnNoOfByRead[0] =0;

		File fi =new File(szzFilename);
		if (fi ==null)
			return -12;

	try {
		is =new FileInputStream(fi);
	} catch (FileNotFoundException excz88) {
		return -13;
	} catch (SecurityException excz92) {
		return -14;
	}

		bis = new BufferedInputStream(is, 0x100);
	if (bis ==null) {
		return -15;
	}

		pbyBuffy =null;
		nAktuali =0;
		nAktuali2 =nPkX30FILE_HEADER_LEN +4;

		try {
			pbyBuffy = new byte[nAktuali2];
		if (pbyBuffy ==null) {
			return -16;
		}

		// Loops until 80 bytes are in or read delivers nothing or end of stream.
		do {
			nAktuali =nPkX30FILE_HEADER_LEN -nBytesRead;
			if (nAktuali >0) {
				nAktuali =bis.read(pbyBuffy, nBytesRead, nAktuali);
				if (nAktuali <0)
					nAktuali =0;
				nBytesRead +=nAktuali;
			} else
				nAktuali =0;

		} while ((nAktuali >0) && (nBytesRead <nPkX30FILE_HEADER_LEN));

		} catch (Throwable exz143) {
			i_nMainEr =-17;
		}

		try {
			bis.close();
		} catch(IOException exz148) {
			i_nMainEr =-18;
		}
		try {
			is.close();
		} catch(IOException exz153) {
			i_nMainEr =-19;
		}

		if (i_nMainEr !=0)
			return i_nMainEr;

		pbyStFilHeader[0] =pbyBuffy;
		pnNoOfByRead[0] =nBytesRead;
		return 0;
	}

	/**
	 * Gives pFileDesc[0] a hash id: up to 32 bytes are gathered from the file name and data, boxed
	 * and hashed, and the value is counted up until no slot of claFileDesc uses it.
	 */
	public void setHashIdToCurrentFileDesc(CmFileDesc[] pFileDesc) {
		if (pFileDesc ==null)
			return;
		if (pFileDesc[0] ==null)
			return;

		int nFill =0;
		byte[] byHashSrc =new byte[32];

		// up to eight characters spread over the file name
		if (pFileDesc[0].szFileName !=null) {
			int nNameLen =pFileDesc[0].szFileName.length();
			if (nNameLen >8) {
				// Names over eight characters give eight samples spread over the name: 16
				// characters give a step of about 2.0003 and positions 0, 2, and so on up to 14.
				float fStep =(float) (nNameLen / 7.999);
				float fPos =0.0F;
				try {
					for (int i =0; i <8; i++) {
						byHashSrc[nFill] =(byte) pFileDesc[0].szFileName.charAt((int) fPos);
						nFill++;
						fPos +=fStep;
					}
				} catch (StringIndexOutOfBoundsException exc) {
					System.out.println("CertGen: exception = " + exc.toString() + ".");
				}
			} else {
				for (int i =0; i <nNameLen; i++) {
					byHashSrc[nFill] =(byte) pFileDesc[0].szFileName.charAt(i);
					nFill++;
				}
			}
		}

		// the rest is taken from the file data
		int nRest =32 -nFill;
		// Short data is copied whole and padded with random bytes. Longer data is sampled every
		// (nDataLength - 1) / (nRest - 1) bytes, e.g. 1000 bytes with nRest 24 take every 43rd byte from
		// 0 to 989. Bytes 13, 26 and 31 are then replaced by random values.
		if (pFileDesc[0].nDataLength <=nRest) {
			for (int i =0; i <pFileDesc[0].nDataLength; i++) {
				byHashSrc[nFill] =pFileDesc[0].byData[i];
				nFill++;
			}
			int nRandom =32 -nFill;
			for (int i =0; i <nRandom; i++) {
				byHashSrc[nFill] =(byte)(int)(Math.random() *255.0);
				nFill++;
			}
		} else {
			int nStep =(pFileDesc[0].nDataLength -1) / (nRest -1);
			int nPos =0;
			for (int i =0; i <nRest; i++) {
				byHashSrc[nFill] =pFileDesc[0].byData[nPos];
				nFill++;
				nPos +=nStep;
			}
			byHashSrc[13] =(byte)(int)(Math.random() *255.0);
			byHashSrc[26] =(byte)(int)(Math.random() *255.0);
			byHashSrc[31] =(byte)(int)(Math.random() *255.0);
		}

		Byte[] byBoxed =new Byte[nFill];
		for (int i =0; i <nFill; i++) {
			byBoxed[i] =new Byte(byHashSrc[i]);
		}
		int nHashId;
		// Counting up keeps the new id distinct from every id held in claFileDesc at this moment.
		for (nHashId =byBoxed.hashCode(); existsHashIdInFD(nHashId); nHashId++) {
		}
		pFileDesc[0].nHashID =nHashId;
	}

	/**
	 * Empty slots are ignored.
	 */
	public boolean existsHashIdInFD(int nHashId) {
		if (claFileDesc !=null) {
			for (int i =0; i <claFileDesc.length; i++) {
				if ((claFileDesc[i] !=null) && (claFileDesc[i].nHashID ==nHashId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds an output path in szaSaveDefaultsDirectory from the base name plus one ending chosen
	 * by flag: bit 1 uses szCertFileEndings[0], bit 2 index 1, bit 8 index 3, anything else gives
	 * -4. A missing file is created empty. Returns the path length with the path in
	 * pszReturnFullPathName[0], or -1 or -2 for null arguments, -6 for an unusable ending
	 * position, -5 for a failed cut, -9 outside the directory, -7 or -8 when creation fails.
	 */
	private int checkSaveFileName(String szaSaveDefaultsDirectory, String szSelectedCommonName, 
		String[] pszReturnFullPathName, int nCreateCertToKeyFileEnding) { 

		int[] pnEndingIdx =new int[1];
		pnEndingIdx[0] =-1;
		String[] pszEnding =new String[1];
		pszEnding[0] =null;

	if ((szaSaveDefaultsDirectory ==null) || (szSelectedCommonName ==null)) {
		return -1; 
	}

	if (pszReturnFullPathName ==null) {
		return -2; 
	}
	pszReturnFullPathName[0] =null;

		// Accepted when getFilenameEnding returns 0, returns 1 with the position at the last
		// character, or returns any positive value with a position above 0; pnEndingIdx[0] is the
		// cut point for the base name.
		int nEndingRet =getFilenameEnding(szSelectedCommonName, pszEnding, pnEndingIdx);
		if ((nEndingRet !=0) &&
			((nEndingRet !=1) || (pnEndingIdx[0] !=szSelectedCommonName.length() -1)) &&
			((nEndingRet <=0) || (pnEndingIdx[0] <=0))) {
			return -6;
		}

		String szFileName;
		try {
			StringBuffer sbName =new StringBuffer(szSelectedCommonName.substring(0, pnEndingIdx[0]));
			if ((nCreateCertToKeyFileEnding & 1) !=0) {
				sbName.append(CmFileDesc.szCertFileEndings[0]);
			} else if ((nCreateCertToKeyFileEnding & 2) !=0) {
				sbName.append(CmFileDesc.szCertFileEndings[1]);
			} else {
				if ((nCreateCertToKeyFileEnding & 8) ==0) {
					return -4;
				}
				sbName.append(CmFileDesc.szCertFileEndings[3]);
			}
			szFileName =new String(sbName);
		} catch (StringIndexOutOfBoundsException excx311) {
			return -5;
		}

		File fjh =new File(szaSaveDefaultsDirectory, szFileName);
		if (!isInsideDir(new File(szaSaveDefaultsDirectory), fjh)) {
			return -9;
		}
		String szFullName;
		// An existing file is returned as is; a missing one is created empty first.
		if (fjh.isFile()) {
			szFullName =fjh.toString();
		} else {
			if (!fjh.exists()) {
				try {
					FileOutputStream fos =new FileOutputStream(fjh);
					if (fos !=null) {
						fos.close();
					}
				} catch (IOException excx328) {
					return -7;
				} catch (SecurityException excx333) {
					return -8;
				}
			}
			szFullName =fjh.toString();
		}

		int nLen =0;
		if (szFullName !=null) {
			nLen =szFullName.length();
			pszReturnFullPathName[0] =szFullName;
		}
		return nLen;
	}

	
	/**
	 * Adds only while the recent list is enabled (count above 0) and the full name can be built.
	 */
	private void addNameToRecentList(String szDirName, String szFileName) {

		if (claVveProps ==null)
			return;

		if (claVveProps.getRecFileCnt() <=0)
			return;

		String s40442si[] =new String[1];


			s40442si[0] =null;

		if (fileio.MakeFullFname(szFileName, szDirName, s40442si) !=0)
			return;

		claVveProps.addNewRecentFileToList(s40442si[0]);
	}

	/**
	 * Removes listeners and items of the old menu, then builds getRecFileCnt new items labelled by
	 * full path or bare name as configured; a count of 0 disables the menu and sets the array to
	 * null. Layout and repaint follow so an open menu shows the change.
	 */
	private void updateRecentFileMenuList() {

		if (claVveProps ==null)
			return;

		int nNmbOfFiles =claVveProps.getRecFileCnt();
		boolean bFullPath2 =claVveProps.getShowRecFileFull();
		String szLPTagApMD =null;

		if (nNmbOfFiles <=0) {
			if (p_rcntflItem!=null) {
				if (p_rcntflItem.length>0) {
					int nLoaArray01N2;
					for (nLoaArray01N2=0; nLoaArray01N2<p_rcntflItem.length; nLoaArray01N2++) {
						p_rcntflItem[nLoaArray01N2].removeActionListener(this);
					}
					rcntflMenu.removeAll();
				}
			}
			rcntflMenu.setEnabled(false);
			p_rcntflItem =null;
		} else {
			int nLoaInd03Ncs =0;
			if (!rcntflMenu.isEnabled()) {
				rcntflMenu.setEnabled(true);
			}
			if (p_rcntflItem!=null) {
				if (p_rcntflItem.length>0) {
					int nLoaArray01N2;
					for (nLoaArray01N2=0; nLoaArray01N2<p_rcntflItem.length; nLoaArray01N2++) {
						p_rcntflItem[nLoaArray01N2].removeActionListener(this);
					}
					rcntflMenu.removeAll();
				}
				p_rcntflItem =null;
			}

			p_rcntflItem =new JMenuItem[nNmbOfFiles];
			for (nLoaInd03Ncs =0; nLoaInd03Ncs<nNmbOfFiles; nLoaInd03Ncs++) {
				if (bFullPath2) {
					szLPTagApMD =claVveProps.getSelectedRecentFile(nLoaInd03Ncs);
				} else {
					szLPTagApMD =claVveProps.getSelRecentFileNameOnly(nLoaInd03Ncs);
				}
				p_rcntflItem[nLoaInd03Ncs] =new JMenuItem();
				if (szLPTagApMD!=null) {
					p_rcntflItem[nLoaInd03Ncs].setText(szLPTagApMD);
					p_rcntflItem[nLoaInd03Ncs].setActionCommand(szLPTagApMD);
					rcntflMenu.add(p_rcntflItem[nLoaInd03Ncs]);
				}
			}
			if (p_rcntflItem !=null) {
				for (nLoaInd03Ncs=0; nLoaInd03Ncs<p_rcntflItem.length; nLoaInd03Ncs++) {
					p_rcntflItem[nLoaInd03Ncs].addActionListener(this);
				}
			}
		}
		rcntflMenu.doLayout();
		rcntflMenu.repaint();
		rcntflMenu.revalidate();

	}

	/**
	 * Gives the user path on the first call only; later calls give null so the open dialog keeps
	 * its last directory.
	 */
	private void getFDlgFirstOpenedPath(String[] pszFolderName) {
		if (pszFolderName ==null)
			return;
	
		if (!bOpenFileDlg1stOpened) {
			String szFDName2 =claSwitchTo.getCurrentUserPath();
			bOpenFileDlg1stOpened =true;

			if (szFDName2!=null) {
				pszFolderName[0] =new String(szFDName2);
			} else {
				pszFolderName[0] =null;
			}
		} else {
			pszFolderName[0] =null;
		}
	}

	public Object getSwitchToClassObj() {
		return claSwitchTo;
	}

	/**
	 * Maps help topic ids 300 to 306 to page names; any other id gives the general help page.
	 */
	public String getHelpOnTopicPageName(int nHandBreakId) {
		String szaFiLeaPat =null;

		switch(nHandBreakId) {
		case 300:
			szaFiLeaPat =new String("Redir_CertGen.html");
			break;
		case 301:
			szaFiLeaPat =new String("HLCGSelDefProp.html");
			break;
		case 302:
			szaFiLeaPat =new String("HLCGSpecPw.html");
			break;
		case 303:
			szaFiLeaPat =new String("HLCGSelInpFiles.html");
			break;
		case 304:
			szaFiLeaPat =new String("HLCGSelClientCertDef.html");
			break;
		case 305:
			szaFiLeaPat =new String("HLCGDelDefProp.html");
			break;
		case 306:
			szaFiLeaPat =new String("HLCGDelHLSec.html");
			break;
		default:
			szaFiLeaPat =new String("HLCertGenhlp.html");
			break;
		}

		if (szaFiLeaPat ==null) {
			szaFiLeaPat =new String("HLCertGenhlp.html");
		}
		return szaFiLeaPat;
	}

	/**
	 * Every error message here goes through GenerDispl.showErrorMsgDialog together with the log
	 * writer and the current extended-log flag.
	 */
	public void showErrorMsgDialogs(int nAcSwTo7, int nCode, String szString, boolean bCheckforCancs) {
		GenerDispl.showErrorMsgDialog(this, claSwitchTo, claWTLog,
						nAcSwTo7, nCode, szString, bCheckforCancs, bExtLogFileMsg);
	}
}
