/*
 * A modal Swing dialog that lets the user pick several certificate files in one file chooser and
 * imports them into the current certificate database. The import runs in an ImportMulCerThrd
 * worker, driven by a UniPrBarDlg progress dialog. The start time and the outcome are logged to a
 * read-only text area. The dialog itself is the listener for every button's clicks and keys, and
 * for its own window and resize events, so each user action ends up in actionPerformed, keyPressed
 * or keyReleased. The Select flow goes getMultFile, then the worker under the progress dialog,
 * then a check of the result code that the progress dialog left in a one-element array.
 * bTextAreaCleared is the only state shared between the button handlers, and it decides whether
 * the info text gets a blank separator line.
 */
package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.hlc.util.UniPrBarDlg;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.PlainDocument;

/**
 * Implements all four listener interfaces itself rather than using adapters, which is why the
 * empty window, component and key methods below are present.
 */
public class ImportMulCerDlg extends JDialog implements ActionListener, ComponentListener, KeyListener, WindowListener
{

protected Frame fParentFrame; 
/**
 * Refers to the same object as fParentFrame, cast to SecuMgr so its shared file dialogs and
 * remembered directories can be used.
 */
private SecuMgr claSecuMangr;
/**
 * Helper that supplies icons and help pages, and handles dialog centering and minimum size.
 */
protected SwitchTo claFSwiTo;

private CdbSettings claCdbSetts;
private String szCdbName;

protected StringBuffer sbDispl;
/**
 * Starts false and becomes true the first time Clear is used; nothing shown sets it back, so from
 * then on Info no longer inserts a blank line first.
 */
protected boolean bTextAreaCleared;

JPanel JPnlMsg = new JPanel();
JLabel JLblDummy = new JLabel();

JButton JBtnInfor = new JButton();
JButton JBtnCopy = new JButton();
JButton JBtnClear = new JButton();

JTextArea TextAreaOut;
JScrollPane JScrollPaneTA;
Keymap mapKM;
/**
 * Ctrl+C and Tab are bound in mapKM to one CpyAction that tells them apart by their action
 * command.
 */
KeyStroke copyKS, tabulKS;

JButton JBtnOk = new JButton();
JButton JBtnCncl = new JButton();
JButton JBtnHelp = new JButton();

TitledBorder titledBorderPnl = null;
EtchedBorder etchedBorder1 = new EtchedBorder();
BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

/**
 * The parent frame must be a SecuMgr, because the cast below throws ClassCastException otherwise.
 */
public ImportMulCerDlg(Frame fParent, SwitchTo claParentFSwiTo, CdbSettings claCdbSettings,
	String szCurrentCdbName)
{
super(fParent);

this.fParentFrame = fParent;
this.claSecuMangr = (SecuMgr)fParent;
this.claFSwiTo = claParentFSwiTo;

this.claCdbSetts = claCdbSettings;
this.szCdbName = szCurrentCdbName;

getContentPane().setLayout(new GridBagLayout());
// Initial size before addNotify widens it by the window insets; componentResized keeps it at least
// 360 x 270.
this.setSize(new Dimension(540, 350));
this.setVisible(false);
this.setModal(true);
this.setTitle("Import a list of root certificates");

titledBorderPnl = new TitledBorder(" Verbose ");
titledBorderPnl.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
titledBorderPnl.setTitleColor(Color.black);
titledBorderPnl.setBorder(etchedBorder1);
JPnlMsg.setBorder(titledBorderPnl);
JPnlMsg.setLayout(new GridBagLayout());
this.getContentPane().add(JPnlMsg, new GridBagConstraintsHOB
	(0, 0, 5, 2, 1.0, 1.0, GridBagConstraints.CENTER,
	 GridBagConstraints.BOTH, new Insets(10, 18, 0, 18), 0, 0));
// GridBagLayout assigns component bounds on every layout, so this and the other setBounds calls
// only hold until the first layout pass.
JPnlMsg.setBounds(new Rectangle(18, 74, 404, 197));

JLblDummy.setText(" ");
JLblDummy.setOpaque(false);
JPnlMsg.add(JLblDummy, new GridBagConstraintsHOB
	(0, 0, 3, 1, 100.0, 0.0, GridBagConstraints.WEST,
	 GridBagConstraints.HORIZONTAL, new Insets(1, 10, 10, 0), 0, 0));
JLblDummy.setForeground(Color.black);
JLblDummy.setFont(new Font("Dialog", Font.PLAIN, 12));
JLblDummy.setBounds(new Rectangle(16, 27, 230, 15));

ImageIcon iconInfor = 
	claFSwiTo.getHLSecuIcon(37);
// A null icon leaves the button with neither icon nor text, since no text is set for the three
// small buttons.
if (iconInfor != null) JBtnInfor.setIcon(iconInfor);
JBtnInfor.setBorder(bevelBorder1);
JPnlMsg.add(JBtnInfor, new GridBagConstraintsHOB
	(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
	 GridBagConstraints.NONE, new Insets(1, 10, 10, 4), 0, 0));
JBtnInfor.setBounds(new Rectangle(247, 22, 25, 25));
JBtnInfor.setActionCommand("BtnInfor");
JBtnInfor.setToolTipText("Show information on display area");

ImageIcon iconCopy = 
	claFSwiTo.getHLSecuIcon(22);
if (iconCopy != null) JBtnCopy.setIcon(iconCopy);
JBtnCopy.setBorder(bevelBorder1);
JPnlMsg.add(JBtnCopy, new GridBagConstraintsHOB
	(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
	 GridBagConstraints.NONE, new Insets(1, 4, 10, 4), 0, 0));
JBtnCopy.setBounds(new Rectangle(286, 22, 25, 25));
JBtnCopy.setActionCommand("BtnCopy");
JBtnCopy.setToolTipText("Copy messages to clipboard");

ImageIcon iconClear = 
	claFSwiTo.getHLSecuIcon(17);
if (iconClear != null) JBtnClear.setIcon(iconClear);
JBtnClear.setBorder(bevelBorder1);
JPnlMsg.add(JBtnClear, new GridBagConstraintsHOB
	(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
	 GridBagConstraints.NONE, new Insets(1, 4, 10, 10), 0, 0));
JBtnClear.setBounds(new Rectangle(325, 22, 25, 25));
JBtnClear.setActionCommand("BtnClear");
JBtnClear.setToolTipText("Clear display");

// The area is read-only; clearTextArea switches editing on only for the removal.
PlainDocument docPD = new PlainDocument();
TextAreaOut = new JTextArea(docPD);
TextAreaOut.setFont(new Font("SansSerif", Font.PLAIN, 12));
TextAreaOut.setForeground(Color.black);
TextAreaOut.setBackground(Color.white);
TextAreaOut.setSelectedTextColor(Color.white);
TextAreaOut.setSelectionColor(new Color(0, 0, 128));
TextAreaOut.setEditable(false);
JScrollPaneTA = new JScrollPane(TextAreaOut);
JScrollPaneTA.setBorder(etchedBorder1);
JPnlMsg.add(JScrollPaneTA, new GridBagConstraintsHOB
	(0, 1, 6, 1, 1.0, 1.0, GridBagConstraints.CENTER,
	 GridBagConstraints.BOTH, new Insets(0, 10, 8, 10), 0, 0));
JScrollPaneTA.setBounds(new Rectangle(16, 57, 372, 126));

JBtnOk.setText("Select...");
JBtnOk.setActionCommand("Import");
JBtnOk.setBorder(bevelBorder1);
this.getContentPane().add(JBtnOk, new GridBagConstraintsHOB
	(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
	 GridBagConstraints.NONE, new Insets(12, 18, 12, 10), 56, 12));
JBtnOk.setFont(new Font("Dialog", Font.BOLD, 12));
JBtnOk.setBounds(new Rectangle(61, 271, 126, 25));

JBtnCncl.setText("Close");
JBtnCncl.setActionCommand("Close");
JBtnCncl.setBorder(bevelBorder1);
this.getContentPane().add(JBtnCncl, new GridBagConstraintsHOB
	(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
	 GridBagConstraints.NONE, new Insets(12, 10, 12, 10), 56, 12));
JBtnCncl.setFont(new Font("Dialog", Font.BOLD, 12));
JBtnCncl.setBounds(new Rectangle(207, 271, 126, 25));

JBtnHelp.setText("Help");
JBtnHelp.setActionCommand("Help");
JBtnHelp.setBorder(bevelBorder1);
this.getContentPane().add(JBtnHelp, new GridBagConstraintsHOB
	(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
	 GridBagConstraints.NONE, new Insets(12, 10, 12, 18), 56, 12));
JBtnHelp.setFont(new Font("Dialog", Font.BOLD, 12));
JBtnHelp.setBounds(new Rectangle(353, 271, 126, 25));

// writeInitializationText appends through JScrollPaneTA, so it must run after the scroll pane is
// created above.
sbDispl = new StringBuffer();
writeInitializationText();
bTextAreaCleared = false;

// A keymap with a null name and TextAreaOut's keymap as parent keeps every existing binding and
// overrides only the two strokes added below, without touching the shared default keymap.
mapKM = JTextComponent.addKeymap(null, TextAreaOut.getKeymap());
TextAreaOut.setKeymap(mapKM);
copyKS = 
	KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false);
tabulKS = 
	KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false);
CpyAction cpyActPD = new CpyAction();
mapKM.addActionForKeyStroke(copyKS, cpyActPD);
// Binding Tab here takes Tab out of the read-only text area; CpyAction moves the focus to Select
// for it.
mapKM.addActionForKeyStroke(tabulKS, cpyActPD);

// register listeners
addWindowListener(this);

JBtnOk.addActionListener(this);
JBtnCncl.addActionListener(this);
JBtnHelp.addActionListener(this);
JBtnInfor.addActionListener(this);
JBtnCopy.addActionListener(this);
JBtnClear.addActionListener(this);

// Key listeners go only on the buttons, so Escape, Enter and arrow navigation work only while a
// button has focus.
JBtnOk.addKeyListener(this);
JBtnCncl.addKeyListener(this);
JBtnHelp.addKeyListener(this);
JBtnInfor.addKeyListener(this);
JBtnCopy.addKeyListener(this);
JBtnClear.addKeyListener(this);

addComponentListener(this);

} // end of ImportMulCerDlg(Frame fParent, ...)

////////////////////////////////////////////////////////////////////////////////

// flag used to avoid adjusting twice when addNotify is called
boolean fComponentsAdjusted = false;

////////////////////////////////////////////////////////////////////////////////

public void addNotify()
{
// record the size of the window prior to calling parents addNotify.
Dimension tSize = getSize();

// Insets are only meaningful once the native peer exists, so they are read after super.addNotify.
super.addNotify();

// addNotify can run more than once, and without this guard each run would enlarge the window and
// shift the children again.
if (fComponentsAdjusted) return;

JBtnOk.requestFocus();
claFSwiTo.centerCompToComp(this, fParentFrame);

// adjust components according to insets
Insets tInsets = getInsets();
// Grows the window by its insets so the earlier size becomes the inner area; with insets of 30 top
// and 8 on the other sides, 540 x 350 becomes 556 x 388.
setSize(tInsets.left + tInsets.right + tSize.width,
        tInsets.top + tInsets.bottom + tSize.height);
Component[] claComponents = getContentPane().getComponents();
for (int iIndex=0; iIndex < claComponents.length; iIndex++)
	{
	Point tPoint = claComponents[iIndex].getLocation();
	tPoint.translate(tInsets.left, tInsets.top);
	claComponents[iIndex].setLocation(tPoint);
	}
fComponentsAdjusted = true;

} // end of addNotify()

////////////////////////////////////////////////////////////////////////////////

public void setVisible(boolean fIsVisisble)
{

// Centers over the parent using integer division; a parent at (100,100) of 800 x 600 places a 540
// x 350 dialog at (230,225), and a dialog larger than its parent gets a negative offset.
if (fIsVisisble)
	{
	Rectangle rectParent = getParent().getBounds();
	Dimension dimThis = this.getSize();
	this.setLocation(
		rectParent.x+(rectParent.width - dimThis.width)/2,
		rectParent.y+(rectParent.height - dimThis.height)/2);
	}

super.setVisible(fIsVisisble);

} // end of setVisible(boolean)

////////////////////////////////////////////////////////////////////////////////
//                                  INTERFACE
//                          INTERFACE WindowListener
////////////////////////////////////////////////////////////////////////////////

public void windowActivated(WindowEvent event) {}
public void windowClosed(WindowEvent event) {}
/**
 * Closing through the window frame takes the same shutdown path as the Close button and Escape.
 */
public void windowClosing(WindowEvent event)
{ if (event.getSource() == this) 
	ImportMulCerDlg_WindowClosing(event); }
public void windowDeactivated(WindowEvent event) {}
public void windowDeiconified(WindowEvent event) {}
public void windowIconified(WindowEvent event) {}
public void windowOpened(WindowEvent event) {}

////////////////////////////////////////////////////////////////////////////////

private void ImportMulCerDlg_WindowClosing(WindowEvent event)
{
ImportMulCerDlg_ShutDown();
} // end of ImportMulCerDlg_WindowClosing(WindowEvent event)

////////////////////////////////////////////////////////////////////////////////

private void ImportMulCerDlg_ShutDown()
{

// Any exception while hiding or disposing is printed to standard output and not passed on.
try
{
this.setVisible(false);
this.dispose();
}

catch (Exception excSIGLUDlg)
{ System.out.println(
"ImportMulCerDlg: setVisible(false) exception = " + excSIGLUDlg.toString() + ".");
}

} // end of ImportMulCerDlg_ShutDown()

////////////////////////////////////////////////////////////////////////////////
//                                  INTERFACE
//                          INTERFACE ActionListener
////////////////////////////////////////////////////////////////////////////////

public void actionPerformed(ActionEvent event)
{
// Dispatch is by object identity of the source button; ImportMulCerDlg_keyPressed repeats the same
// mapping for Enter, so a change here must be made there too.
Object claObSource = event.getSource();
if (claObSource == JBtnOk)
	{
	JBtnOk_actionPerformed(event);
	}
else if (claObSource == JBtnCncl)
	{ JBtnCncl_actionPerformed(event); }
else if (claObSource == JBtnHelp)
	{ JBtnHelp_actionPerformed(event); }
else if (claObSource == JBtnInfor)
	{
	// Puts a blank line between the previous output and the repeated info text, unless the area
	// has been cleared at some point.
	if (bTextAreaCleared == false) addSingleLineToTextArea("");
	writeInitializationText();
	}
else if (claObSource == JBtnCopy)
	{ copyToClipoard(); }
else if (claObSource == JBtnClear)
	{ clearTextArea();
	  bTextAreaCleared = true;
	}

} // end of actionPerformed(ActionEvent)

////////////////////////////////////////////////////////////////////////////////

void JBtnOk_actionPerformed(ActionEvent event)
{

// open the file selection dialog
String[] pszRetrievedDir = { null };
// One-element arrays act as out parameters here and below; if no path comes back, the shared
// dialog's directory is used, otherwise the dialog is moved to the retrieved path.
claSecuMangr.getFDlgFirstOpenedPath(pszRetrievedDir, 1);
if (pszRetrievedDir[0] == null)
	pszRetrievedDir[0] = claSecuMangr.openExpoImpoDlg.getDirectory();
else claSecuMangr.openExpoImpoDlg.setDirectory(pszRetrievedDir[0]);
	
String[] pszFileNameDir = { null };
String[][] ppFileNames = { null };
int iGetMultFile = 0;
// Returns the number of files selected, 0 on cancel, or a negative code when the chooser could not
// be created or shown.
iGetMultFile = getMultFile(pszRetrievedDir[0], pszFileNameDir, ppFileNames);
// The chooser's directory is remembered on cancel as well as on success, but not after a failure.
if (pszFileNameDir[0] != null && iGetMultFile >= 0)
	claSecuMangr.openExpoImpoDlg.setDirectory(pszFileNameDir[0]);

// Approving with no files selected also returns 0, so it ends the same way as a cancel.
if (iGetMultFile == 0) return; // cancel was pressed

if (iGetMultFile < 0)
	{ claCdbSetts.showErrorMsgDialog(130, -130);
	  return;
	}

// Handed to the progress dialog and read only after the modal show() below returns; if nothing
// writes to it, it stays 0 and no outcome line is logged.
int[] piResultFromImport = new int[1];
piResultFromImport[0] = 0;
long lCurrMillis = System.currentTimeMillis();

String[] ppszMsgStartPart = new String[5];
ppszMsgStartPart[0] = new String("Importing process for ");
ppszMsgStartPart[1] = new String(szCdbName);
ppszMsgStartPart[2] = new String(" started on ");
// The start time is formatted with the database settings' date format and separator characters.
ppszMsgStartPart[3] = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, lCurrMillis,
	claCdbSetts.nDateFormat, claCdbSetts.cDateSepChars);
ppszMsgStartPart[4] = new String(".");
String szFirstLineOut = ppszMsgStartPart[0] + ppszMsgStartPart[1] +
	ppszMsgStartPart[2] + ppszMsgStartPart[3] + ppszMsgStartPart[4];
addSingleLineToTextArea(szFirstLineOut);

// Any exception while building the worker or the progress dialog is recorded as -10000, which the
// error branch below then reports.
try
{
// thread initialization
ImportMulCerThrd threadImport =
	new ImportMulCerThrd(fParentFrame, claFSwiTo, claCdbSetts, this,
		ppFileNames[0], pszFileNameDir[0]);
// create the progressbar dialog
UniPrBarDlg clUniPrBarDlg =
	new UniPrBarDlg(fParentFrame, threadImport, this, true, piResultFromImport);
clUniPrBarDlg.setModal(true);
clUniPrBarDlg.startProgBarProcess();
clUniPrBarDlg.show();
}
catch (Exception excInThr)
{ piResultFromImport[0] = -10000; }

// The codes -1, -2 and -3 are reported as a user abort; any other negative value falls through to
// the generic error line.
if (piResultFromImport[0] == -1 || piResultFromImport[0] == -2 ||
	piResultFromImport[0] == -3)
	{
	String[] ppszSingleMessage = new String[2];
	ppszSingleMessage[0] = new String("Importing action was aborted by user.");
	ppszSingleMessage[1] = new String(" ");
	addMultiLineToTextArea(ppszSingleMessage);
	return;
	}

if (piResultFromImport[0] < 0)
	{
	String[] ppszSingleMessage = new String[2];
	ppszSingleMessage[0] = new String("Importing certificates to the database returned error: " +
		String.valueOf(piResultFromImport[0]));
	ppszSingleMessage[1] = new String(" ");
	addMultiLineToTextArea(ppszSingleMessage);
	return;
	}

} // end of JBtnOk_actionPerformed(ActionEvent)

////////////////////////////////////////////////////////////////////////////////

private void JBtnCncl_actionPerformed(ActionEvent event)
{
ImportMulCerDlg_ShutDown();
} // end of JBtnCncl_actionPerformed(ActionEvent)

////////////////////////////////////////////////////////////////////////////////

private void JBtnHelp_actionPerformed(ActionEvent event)
{
claFSwiTo.startBrowserAndShowHelp(220);
} // end of JBtnHelp_actionPerformed(ActionEvent)

////////////////////////////////////////////////////////////////////////////////

private int getMultFile(String pszCurrentDirectory, String[] ppszRetDir, String[][] ppRetFileNames)
{

((SecuMgr)fParentFrame).openExpImpDlgFC = 
	BackingSecu.getHobJFileChooser(
	"Open for multiple import", null, pszCurrentDirectory,
	PaKo.ppszCerFiPuExts, PaKo.pszCerFiPuDescs, true,
	0, false);
if (((SecuMgr)fParentFrame).openExpImpDlgFC == null) return -2;

((SecuMgr)fParentFrame).openExpImpDlgFC.setMultiSelectionEnabled(true);
((SecuMgr)fParentFrame).openExpImpDlgFC.setDialogType(JFileChooser.OPEN_DIALOG);
int retCode = 0;
try { retCode = ((SecuMgr)fParentFrame).openExpImpDlgFC.showOpenDialog(fParentFrame); }
catch (Throwable excOFCBox)
	{ return -3;
	}
if (retCode == JFileChooser.APPROVE_OPTION)
	{
	// Only bare file names are returned below, so the caller gets the directory separately and
	// passes both to the worker.
	ppszRetDir[0] = (((SecuMgr)fParentFrame).openExpImpDlgFC.getCurrentDirectory()).getAbsolutePath();
	if (ppszRetDir[0] != null) { ((SecuMgr)fParentFrame).openExpoImpoDlg.setDirectory(ppszRetDir[0]); }
	File[] filesSelected = ((SecuMgr)fParentFrame).openExpImpDlgFC.getSelectedFiles();
	int iFilesSel = filesSelected.length;
	ppRetFileNames[0] = new String[iFilesSel];
	for (int iCntr=0; iCntr < iFilesSel; iCntr++)
		ppRetFileNames[0][iCntr] = (filesSelected[iCntr]).getName();
	return iFilesSel;
	}
else if (retCode == JFileChooser.CANCEL_OPTION) return 0;

return -1;
} // end of getMultFile(String, String[], String[][])

////////////////////////////////////////////////////////////////////////////////

protected void addSingleLineToTextArea(String pszSingleLine)
{
// Null is ignored, while an empty string still produces a blank line.
if (pszSingleLine == null) return;

JViewport vwPortTA = JScrollPaneTA.getViewport();
// The scroll pane's height is taken before the append and serves as the visible height when the
// new scroll position is worked out.
Rectangle rectVisible = JScrollPaneTA.getBounds((Rectangle)null);
		
String pszLineNlOut = new String(pszSingleLine + "\n");
TextAreaOut.append(pszLineNlOut);

// in order to have scrolling when the new text line was entered!
Point ptView = vwPortTA.getViewPosition();
int iLastViewHeight = rectVisible.height;
int iNewViewHeight = TextAreaOut.getBounds((Rectangle)null).height;
// Scrolls so the end of the text is shown; a text area 400 high in a 126-high pane gives y = 274,
// and text shorter than the pane gives 0.
int iNewY = Math.max(0, iNewViewHeight - iLastViewHeight);
ptView.setLocation(ptView.x, iNewY);
vwPortTA.setViewPosition(ptView);

} // end of addSingleLineToTextArea(String pszSingleLine)

////////////////////////////////////////////////////////////////////////////////

protected void addMultiLineToTextArea(String[] ppszMultiLine)
{
if (ppszMultiLine == null) return;

JViewport vwPortTA = JScrollPaneTA.getViewport();
Rectangle rectVisible = JScrollPaneTA.getBounds((Rectangle)null);
		
String pszLineNlOut;
for (int iIndx = 0; iIndx < ppszMultiLine.length; iIndx++)
	{
	// Each entry becomes one line; a null entry is appended as the text "null" through string
	// concatenation.
	pszLineNlOut = new String(ppszMultiLine[iIndx] + "\n");
	TextAreaOut.append(pszLineNlOut);
	}

// in order to have scrolling when the new text line was entered!
Point ptView = vwPortTA.getViewPosition();
int iLastViewHeight = rectVisible.height;
int iNewViewHeight = (TextAreaOut.getBounds((Rectangle)null)).height;
int iNewY = Math.max(0, iNewViewHeight-iLastViewHeight);
ptView.setLocation(ptView.x, iNewY);
vwPortTA.setViewPosition(ptView);

} // end of addMultiLineToTextArea(String[] ppszMultiLine)

////////////////////////////////////////////////////////////////////////////////

private void clearTextArea()
{
// Text can only be removed while the area is editable; read-only is restored at the end.
TextAreaOut.setEditable(true);

Document docPD = TextAreaOut.getDocument();
if (TextAreaOut.getLineCount() <= 0) return;
boolean fSelect = false;
// If removal throws BadLocationException, the fallback selects all and cuts, which also puts the
// old text on the clipboard.
try { docPD.remove(0, docPD.getLength()); }
catch (BadLocationException excBLE)
	{ fSelect = true; }
if (fSelect)
	{ TextAreaOut.selectAll();
	  TextAreaOut.cut();
	}

TextAreaOut.revalidate();
TextAreaOut.setEditable(false);
JScrollPaneTA.repaint();
JScrollPaneTA.revalidate();

} // end of clearTextArea()

////////////////////////////////////////////////////////////////////////////////

private void copyToClipoard()
{
int iCrtPosition = TextAreaOut.getCaretPosition();
// With no selection, the whole log is copied and the caret is put back, which also drops the
// temporary selection; with a selection, only that part is copied and the selection stays.
if (TextAreaOut.getSelectionStart() == TextAreaOut.getSelectionEnd())
	TextAreaOut.selectAll(); // all messages will be copied
else iCrtPosition = -1;
TextAreaOut.copy();
if (iCrtPosition >= 0) TextAreaOut.setCaretPosition(iCrtPosition);
}

////////////////////////////////////////////////////////////////////////////////

private void writeInitializationText()
{

// Seven lines, the last one blank so the next output is set apart.
String[] ppszMultiLine = new String[7];
ppszMultiLine[0] = new String("Information:");
ppszMultiLine[1] = new String(" ");
ppszMultiLine[2] = new String("Use the \"Select\" button to import a number of root certificates to");
ppszMultiLine[3] = new String("the currently selected certificate data base. Only certificates in");
ppszMultiLine[4] = new String("X509 or PKCS7 format from Binary DER or Base 64 Encapsulated files");
ppszMultiLine[5] = new String("are allowed, provided that each file contains only one certificate.");
ppszMultiLine[6] = new String(" ");

addMultiLineToTextArea(ppszMultiLine);

} // end of writeInitializationText()

////////////////////////////////////////////////////////////////////////////////
//                                  INTERFACE
//                          INTERFACE KeyListener
////////////////////////////////////////////////////////////////////////////////

public void keyPressed(KeyEvent event)
{ Object claObSource = event.getSource();
  ImportMulCerDlg_keyPressed(event);
} // end of keyPressed(KeyEvent event)

////////////////////////////////////////////////////////////////////////////////

public void keyReleased(KeyEvent event)
{ ImportMulCerDlg_keyReleased(event);
} // end of keyReleased(KeyEvent event)

////////////////////////////////////////////////////////////////////////////////

public void keyTyped(KeyEvent event) {}

////////////////////////////////////////////////////////////////////////////////

private void ImportMulCerDlg_keyPressed(KeyEvent event)
{

Object claObSource = event.getSource();
// Escape from any focused button closes the dialog, just as Close does.
if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
	{
	JBtnCncl_actionPerformed
		(new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, event.toString()));
	event.consume();
	}
else if (event.getKeyCode() == KeyEvent.VK_ENTER)
	{
	// Enter on a focused button runs the same action as clicking it, and the event is then
	// consumed so later handling of this key event is skipped.
	if (claObSource == JBtnOk || claObSource == JBtnCncl ||
	claObSource == JBtnHelp || claObSource == JBtnInfor ||
	claObSource == JBtnCopy || claObSource == JBtnClear)
		{
		ActionEvent ActEvt =
			new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, event.toString());
		if (claObSource == JBtnOk)
			JBtnOk_actionPerformed(ActEvt);
		else if (claObSource == JBtnCncl)
			{ JBtnCncl_actionPerformed(ActEvt); ActEvt = null; }
		else if (claObSource == JBtnHelp)
			{ JBtnHelp_actionPerformed(ActEvt); ActEvt = null; }
		else if (claObSource == JBtnInfor)
			{
			if (bTextAreaCleared == false) addSingleLineToTextArea("");
			writeInitializationText();
			ActEvt = null;
			}
		else if (claObSource == JBtnCopy)
			{ copyToClipoard(); ActEvt = null; }
		else if (claObSource == JBtnClear)
			{ clearTextArea();
			  bTextAreaCleared = true;
			  ActEvt = null;
			}
		event.consume();
		}
	}

} // end of ImportMulCerDlg_keyPressed(KeyEvent)

////////////////////////////////////////////////////////////////////////////////

private void ImportMulCerDlg_keyReleased(KeyEvent event)
{
Object claObSource = event.getSource();
int iKeyCode = event.getKeyCode();

// Enter is also consumed on release; focus moves to Select only if the source is not one of the
// six buttons.
if (iKeyCode == KeyEvent.VK_ENTER)
	{
	if (!(claObSource == JBtnOk || claObSource == JBtnCncl ||
	      claObSource == JBtnHelp || claObSource == JBtnInfor ||
	      claObSource == JBtnCopy || claObSource == JBtnClear))
	      JBtnOk.requestFocus();
	event.consume();
	}

else if (claObSource == JBtnOk)
	{
	// Arrow keys move focus on release between a top row Info, Copy, Clear and a bottom row
	// Select, Close, Help, with Up and Down linking the rows.
	if (iKeyCode == KeyEvent.VK_RIGHT) 
		JBtnCncl.requestFocus();
	}

else if (claObSource == JBtnCncl)
	{
	if (iKeyCode == KeyEvent.VK_LEFT) JBtnOk.requestFocus();
	else if (iKeyCode == KeyEvent.VK_UP) JBtnClear.requestFocus();
	// A separate if rather than else-if, so Right from Close reaches Help regardless of the branch
	// above.
	if (iKeyCode == KeyEvent.VK_RIGHT) JBtnHelp.requestFocus();
	}

else if (claObSource == JBtnHelp)
	{
	if (iKeyCode == KeyEvent.VK_LEFT) JBtnCncl.requestFocus();
	}

else if (claObSource == JBtnInfor)
	{
	if (iKeyCode == KeyEvent.VK_DOWN) JBtnOk.requestFocus();
	else if (iKeyCode == KeyEvent.VK_RIGHT) JBtnCopy.requestFocus();
	}

else if (claObSource == JBtnCopy)
	{
	if (iKeyCode == KeyEvent.VK_DOWN) JBtnOk.requestFocus();
	else if (iKeyCode == KeyEvent.VK_RIGHT) JBtnClear.requestFocus();
	else if (iKeyCode == KeyEvent.VK_LEFT) JBtnInfor.requestFocus();
	}

else if (claObSource == JBtnClear)
	{
	if (iKeyCode == KeyEvent.VK_LEFT) JBtnCopy.requestFocus();
	else if (iKeyCode == KeyEvent.VK_DOWN) JBtnCncl.requestFocus();
	}

} // end of ImportMulCerDlg_keyReleased(KeyEvent event)

////////////////////////////////////////////////////////////////////////////////
//                                  INTERFACE
//                          INTERFACE ComponentListener
////////////////////////////////////////////////////////////////////////////////

public void componentResized(ComponentEvent event)
{
// The helper receives the dialog and this minimum, 360 x 270, on every resize.
Dimension minSize = new Dimension(360, 270);
claFSwiTo.setCompToMinSize(event, this, minSize);
} // end of componentResized(ComponentEvent)

////////////////////////////////////////////////////////////////////////////////

public void componentHidden(ComponentEvent event) {}

////////////////////////////////////////////////////////////////////////////////

public void componentMoved(ComponentEvent event) {}

////////////////////////////////////////////////////////////////////////////////

public void componentShown(ComponentEvent event) {}

////////////////////////////////////////////////////////////////////////////////
//                              INNER CLASS
//                              CPYACTION
////////////////////////////////////////////////////////////////////////////////

class CpyAction extends AbstractAction
{

/**
 * Called through the text area keymap for both Ctrl+C and Tab.
 */
public void actionPerformed(ActionEvent event)
{
Object claObSource = event.getSource();
Object itemSource;
// Only events whose source is a JTextArea are handled; any other source is ignored.
if (claObSource instanceof JTextArea)
	{
	itemSource = (JTextArea)claObSource;
	String pszActionCmd = event.getActionCommand();
	if (pszActionCmd != null && pszActionCmd.length() > 0)
		{
		// The action command carries the typed character; one equal to VK_TAB moves focus to
		// Select, and any other copies only the current selection, unlike the Copy button, which
		// copies everything when nothing is selected.
		int iCode2Check = (int)(pszActionCmd.charAt(0));
		if (iCode2Check == (int)KeyEvent.VK_TAB)
			JBtnOk.requestFocus();
		else ((JTextArea)itemSource).copy();
		} // if (pszActionCmd != null)
	} // if (claObSource instanceof JTextArea)

} // end of actionPerformed(ActionEvent event)

////////////////////////////////////////////////////////////////////////////////

} // end of CpyAction class

////////////////////////////////////////////////////////////////////////////////

} // end of ImportMulCerDlg
