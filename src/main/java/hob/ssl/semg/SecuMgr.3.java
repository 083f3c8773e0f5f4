package hob.ssl.semg;
import hob.hlc.JTrelRead;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.tools.CHM;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.Method;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;

/**
* Security Manager main - application.
*/
public class SecuMgr extends BackingSecu
	implements ItemSelectListener, ActionListener, ComponentListener, MouseListener, WindowListener
{

// instantiate file dialogs
FileDialog openFileDialog = new FileDialog(this);
JFileChooser openFileDialogFC = null;

// main menu:
// file: 
JMenuItem newItem = new JMenuItem();
JMenuItem openItem = new JMenuItem();
JMenuItem saveItem = new JMenuItem();
JMenuItem saveAsItem = new JMenuItem();
JMenuItem savallItem = new JMenuItem();
JMenuItem closeItem = new JMenuItem();
JMenuItem closeAllItem = new JMenuItem();
JMenuItem exitItem = new JMenuItem();
JMenuItem[] p_rcntflItem;
// view:
JMenuItem browserItem = new JMenuItem();
JCheckBoxMenuItem pwdAskifItem = new JCheckBoxMenuItem();
JCheckBoxMenuItem pwdAlwaysItem = new JCheckBoxMenuItem();
JCheckBoxMenuItem pwdNeverItem = new JCheckBoxMenuItem();
JMenuItem recentNmbItem = new JMenuItem();
JMenuItem defSavLocItem = new JMenuItem();
// tools:
JMenuItem runCGenItem = new JMenuItem();
// help: 
JMenuItem helpItem = new JMenuItem();
JMenuItem wjvmItem = new JMenuItem();
JMenuItem aboutItem = new JMenuItem();

// main toolbar:
JButton newButton = new JButton();
JButton openButton = new JButton();
JButton saveButton = new JButton();
JButton savallButton = new JButton();
JButton closeButton = new JButton();
JButton treswiButton = new JButton();
JButton certgenButton = new JButton();
JButton aboutButton = new JButton();
JButton helpButton = new JButton();

// main JSplitPane
JSplitPane JSplitPaneMain;

// main frame-resize adjustment support
private boolean bFrameSizeAdjusted = false;

// array of CmFileDesc objects
protected CmFileDesc[] claFileDesc = null;
// the index of the current file descriptor in the array of fdesc objects
protected int nCrntFileDescIdx;

// try-out check processed flag (used to process runtime check only once):
protected boolean bTryOutCheckOk = false;
// try-out flag used during program operation in try-out (need to know this);
// : true=(try-out) cc did not find correct date file;
// : false=full version (expiration date not passed or cc not applicable);
protected boolean bTryOut = true;

// window brought to front when this frame is disposed
private Window winStrtOnDispose = null;

// the class to access auxiliary windows from
protected SwitchTo claSwitchTo;

// remote data callback: calling instance and method
private Object dsc_obj_call_inst;
private Method dsc_met_remote_callbk;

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

} // class SecuMgr
