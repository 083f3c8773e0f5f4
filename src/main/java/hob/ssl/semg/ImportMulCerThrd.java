/*
 * Runs a background import of several certificate files as a progress-bar task built on
 * ProgBarProcessed. The constructor stores the dialog, the settings object and the file list, and
 * sizes the bar to the file count. run() reads each file with fileio.FileDataToBuffer and hands
 * the bytes to CdbSettings.checkImportRootCertAndAddToCDb. It writes result lines to the
 * ImportMulCerDlg text area and counts added, replaced and skipped files. Progress and completion
 * are posted to the Swing event thread through rUpdate and rFinish, and the inherited pause and
 * cancel flags are checked between files. ProcessingStopped stores the result code in nRetVal
 * before it posts the final update and the finish runnable.
 */
package hob.ssl.semg;

import hob.hlc.util.ProgBarProcessed;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.fileio;

import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.SwingUtilities;

public
class ImportMulCerThrd
extends		ProgBarProcessed
{
	protected	Frame			fParentFrame;
	protected	SwitchTo		claFSwiTo;
	protected	CdbSettings		claCdbSetts;
	protected	ImportMulCerDlg	claImpMCDlg;
	/**
	 * File names passed to FileDataToBuffer together with szOpPath; their count sets the
	 * progress-bar maximum.
	 */
	protected	String[]		pszSelFiles;
	protected	String			szOpPath;
	protected	Runnable		rUpdate,  rFinish,  rIntrpt;

	/**
	 * Per-run counters for the summary: zero results from the database check count as added,
	 * positive results as removed and replaced, and negative results as skipped.
	 */
	private	     int			nAddedCerts   = 0;
	private	     int			nRemovedCerts = 0;
	private	     int			nErrorSkipped = 0;
	/**
	 * Scratch buffer reused for every message line and cleared before each message is built.
	 */
	private	StringBuffer		sbDispl;



//******************************************
public
ImportMulCerThrd(
			Frame			pfParentFrame,
			SwitchTo		pclaFSwiTo,
			CdbSettings		pclaCdbSetts,
			ImportMulCerDlg	pclaImpMCDlg,
			String[]		pszSelFiles,
			String			pszOpPath
			)
	{
	fParentFrame  = pfParentFrame;
	claFSwiTo     = pclaFSwiTo;
	claCdbSetts   = pclaCdbSetts;
	claImpMCDlg   = pclaImpMCDlg;
	this.pszSelFiles = pszSelFiles;
	szOpPath      = pszOpPath;

	// The bar bounds are set only when both the file list and the path exist; otherwise the
	// inherited defaults stay, and run() stops with -11.
	if ((pszSelFiles != null) && (szOpPath != null))
		{
		nPBMin    = 0;
		nPBMax    = pszSelFiles.length;
		}

	nValue		  = nPBMin;
	// -1 means no result has been set yet; ProcessingStopped overwrites it.
	nRetVal       = -1;
	sbDispl       = new StringBuffer(128);

// Klassenspezifische, erbende Laufzeitvariablen setzen:

	rUpdate  = new runUpd(this);
	rFinish  = new runFin(this);
	rIntrpt  = new runInt(this);
	}



//******************************************************************************
	public
String getProgressBarDlgTitle()
	{
	return	new String("Progress");
	}



//******************************************************************************
	public
String[] getProgressBarDlgText()
	{
	String[] pszStr = new String[1];
	pszStr[0] = new String("Import running...");
	return	pszStr;
	}



//******************************************************************************
	public
String getProgressBarCnclBtnText()
	{
	return	new String("Abort import operation");
	}



//******************************************************************************
	public
String[] getCancelReaskDlgText()
	{
	sbDispl.setLength(0);
	sbDispl.append("Do you really want to abort importing?\n");
	sbDispl.append("(All certificates imported so far remain stored ");
	sbDispl.append("in the database.)");

	// Element 0 is the question; elements 1 and 2 are the button labels.
	String[] pszStr = new String[3];
	pszStr[0] = new String(sbDispl.toString());
	pszStr[1] = new String("Yes");
	pszStr[2] = new String("No");

	return	pszStr;
	}



//******************************************************************************
	public
int doPrBarInterruptImpl(
			Frame	parentFrame,
			int		nPBMinTemp
			)
	{
	// Waits through the inherited suspendActionForTime, then clears the pause flag so the loop in
	// run() resumes on the file it was holding; always returns 0.
	suspendActionForTime(145);
	setPauseTheProc(false);
	return	0;
	}



//******************************************************************************
	private
void ProcessingStopped(
			int	pnRetVal
			)
	{
	nRetVal = pnRetVal;

	// Non-negative codes mean completion, so the bar is forced to full: ProcessingStopped(1) after
	// 5 files sets nValue to 5. The codes -10 and -11 leave nValue unchanged.
	if (nRetVal >= 0)
		nValue = nPBMax;

	// The update runnable is queued before the finish runnable, so the event thread runs them in
	// that order.
	SwingUtilities.invokeLater(rUpdate);
	suspendActionForTime(131);
	SwingUtilities.invokeLater(rFinish);
	}



//******************************************************************************
	public
void run()
	{

	suspendActionForTime(127);

	// -10 means a required collaborator is missing; -11 means there is nothing to import or no
	// path.
	if ((claFSwiTo == null) || (claCdbSetts == null) || 
												(claImpMCDlg == null))
		{
		ProcessingStopped(-10);
		return;
		}

	if ((pszSelFiles == null) || (pszSelFiles.length <= 0) || 
														(szOpPath == null))
		{
		ProcessingStopped(-11);
		return;
		}

	int  nSelFiLen = pszSelFiles.length;

	// One-element arrays serve as out-parameters that the called methods fill in.
	String[]  pszContAliNA = new String[1];	// [0] wird von checkImportRootCert...()
											// zurückgeliefert.

	byte[][]   pbyContArr1 = new byte[1][];	// ...wird von:
											// fileio.FileDataToBuffer()
											// zurückgeliefert (bytes Kopie der
											// Datei).

	int[]	   pnByteArrLen = new int[1];	// Anzahl der Datei-Bytes in pbyContArr1[0].

	sbDispl.setLength(0);
	sbDispl.append(nSelFiLen).append(" certificates selected for import.");
	claImpMCDlg.addSingleLineToTextArea(sbDispl.toString());
	sbDispl.setLength(0);
	sbDispl.append("Path to import root certificates from: ").append(szOpPath);
	claImpMCDlg.addSingleLineToTextArea(sbDispl.toString());

	int  nErrNum;
	String[][]  pszMulttLn = new String[1][];

// Zertifikat-Dateien nacheinander zum Import vorsehen:
	for (int i = 0; (i < nSelFiLen) && (!bCancelFlag); i++)
		{
		// While paused, i-- undoes the loop increment so the same file is retried after the wait;
		// the cancel flag is still tested on each pass.
		if (bPauseFlag)
			{
			i--;
			suspendActionForTime(241);
			continue;
			}

		// Progress is 1-based: when the third file starts (i = 2), the bar shows 3.
		nValue = i + 1;
		SwingUtilities.invokeLater(rUpdate);


		pbyContArr1[0]  = null;
		pnByteArrLen[0] = 0;

		sbDispl.setLength(0);
		sbDispl.append("File being processed: ");
		sbDispl.append(pszSelFiles[i]);
		claImpMCDlg.addSingleLineToTextArea(sbDispl.toString());

// Datei wird eingelesen. Der Inhalt wird pbyContArr1 übergeben, die Anzahl
// der Datei-Bytes steht in pnByteArrLen[0]:
		nErrNum	= fileio.FileDataToBuffer(pszSelFiles[i], szOpPath,
													pbyContArr1, pnByteArrLen);

		// A read failure is logged and the file is skipped without incrementing nErrorSkipped, so
		// these files are not included in the skipped count of the summary.
		if (nErrNum != 0)
			{
			sbDispl.setLength(0);
			sbDispl.append("MultiRootImport: Error 700 FileDataToBuffer: ");
			sbDispl.append(nErrNum).append(".");
			System.out.println(sbDispl.toString());
			claImpMCDlg.addSingleLineToTextArea(sbDispl.toString());

			sbDispl.setLength(0);
			sbDispl.append("MultiRootImport: Error in Datei \"" + pszSelFiles[i]
											+ "\", Pfad = " + szOpPath + ".");
			System.out.println(sbDispl.toString());
			continue;
			}

// Es folgen die dateibasierten Abfragen:
		pszContAliNA[0]  = null;
		pszMulttLn[0]    = null;

		nErrNum = claCdbSetts.checkImportRootCertAndAddToCDb(
							pszSelFiles[i], pbyContArr1, pnByteArrLen,
							pszContAliNA, pszMulttLn
							);

		// A negative result means the certificate was not stored; any detail lines from the check
		// are still shown before the file is skipped.
		if (nErrNum < 0)
			{
			System.out.println("Import multiple root certs.: Error in "
								+ "current module = " + nErrNum + ".");
			if ((pszMulttLn[0] != null) && (pszMulttLn[0].length > 0))
				{
				claImpMCDlg.addMultiLineToTextArea(pszMulttLn[0]);
				}

			nErrorSkipped++;
			continue;
			}

// pszMulttLn[][] wird eventuell zeilenweise ausgegeben:
		if ((pszMulttLn[0] != null) && (pszMulttLn[0].length > 0))
			{
			claImpMCDlg.addMultiLineToTextArea(pszMulttLn[0]);
			}

		sbDispl.setLength(0);

// szContAliNA wird zeilenweise ausgegeben:
		if ((pszContAliNA[0] != null) && (pszContAliNA[0].length() > 0))
			{
			sbDispl.append("Certificate with Container Alias Name = \"");
			sbDispl.append(pszContAliNA[0]).append("\" added.");
			claImpMCDlg.addSingleLineToTextArea(sbDispl.toString());
			sbDispl.setLength(0);
			}
		else
			{
			sbDispl.append("Certificate added. ");
			}

// Positiver Rückgabewert: ein vorhandenes Zertifikat wurde ersetzt.
		if (nErrNum > 0)
			{
			// Code 0x0B writes any pending "added" text on its own line and starts a new line for
			// the alias message; other positive codes append to the same line. Both count as
			// removals, not additions.
			if (nErrNum == 0x0000000B)
				{
				if (sbDispl.length() > 0)
					claImpMCDlg.addSingleLineToTextArea(sbDispl.toString());
				sbDispl.setLength(0);
				sbDispl.append("Certificate with identical alias name removed.");
				}
			else
				{
				sbDispl.append("Identical certificate removed.");
				}
			nRemovedCerts++;
			}
		else
			{
			nAddedCerts++;
			}

// Ausgabezeile anlegen:
		if (sbDispl.length() > 0)
			claImpMCDlg.addSingleLineToTextArea(sbDispl.toString());

// **************************************************** Neuer Baumaufbau:
		if (((i > 0) && ((i & 0x0007) == 0)))
			{
			((SecuMgr)fParentFrame).processJTreeUpdate();
			}
		}	// Ende: for (int i = 0;...

	// The wait cursor covers the full tree rebuild after the loop, which also runs when the loop
	// ended by cancel.
	fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	((SecuMgr)fParentFrame).processJTreeFullUpdate();

	fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

// Import-Zusammenfassung:
	sbDispl.setLength(0);
	sbDispl.append(nAddedCerts);
	// The singular form is used only for exactly 1; zero is written as "0 certificates".
	if (nAddedCerts != 1)
		sbDispl.append(" certificates added to the database.");
	else
		sbDispl.append(" certificate added to the database.");
	sbDispl.append(" ");
	claImpMCDlg.addSingleLineToTextArea(sbDispl.toString());

	// Removal and skip lines appear only when their count is non-zero.
	if (nRemovedCerts > 0)
		{
		sbDispl.setLength(0);
		sbDispl.append(nRemovedCerts);
		if (nRemovedCerts != 1)
			sbDispl.append(" identical certificates removed and replaced.");
		else
			sbDispl.append(" identical certificate removed and replaced.");
		sbDispl.append(" ");
		claImpMCDlg.addSingleLineToTextArea(sbDispl.toString());
		}

	if (nErrorSkipped > 0)
		{
		sbDispl.setLength(0);
		sbDispl.append(nErrorSkipped);
		if (nErrorSkipped != 1)
			sbDispl.append(" files ignored due to processing errors.");
		else
			sbDispl.append(" file ignored due to processing errors.");
		sbDispl.append(" ");
		claImpMCDlg.addSingleLineToTextArea(sbDispl.toString());
		}

	// On cancel, ProcessingStopped is not called and the flag is reset to false; only a full pass
	// reports code 1.
	if (!bCancelFlag)
		{
		claImpMCDlg.addSingleLineToTextArea(" ");
		ProcessingStopped(1);
		}
	else
		{
		bCancelFlag = false;
		}
	}

}
