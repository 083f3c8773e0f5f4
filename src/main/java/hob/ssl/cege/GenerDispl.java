/*
 * Shows the generator's status lines in a read-only text area and turns message numbers into
 * texts, titles and message boxes. The text methods may be called from any thread. Off the event
 * thread they repost themselves with invokeLater, so lines appear in the order they were posted.
 * For a message number, showErrorMsgDialog gets the lines from getMessageText and the title from
 * getMessageTitle. getMessageText first tries its fixed cases, then the processing texts of
 * getProcessingText by number range, and otherwise builds a general text. The lines are logged,
 * and isRunStopping decides whether a processing message also needs a modal box.
 * showSwitchToMessage instead takes text and buttons from SwitchTo and returns the pressed button.
 */
package hob.ssl.cege;

import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.semg.CertGen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Status text area of the certificate generator window, and the central reporter of the
 * generator's errors (showErrorMsgDialog). The text area sits in its own scroll pane, so it keeps
 * scrolling although the window fixes the preferred size of this panel. The text methods may be
 * called from worker threads; they hand the work to the event dispatch thread.
 */
public class GenerDispl extends JPanel {

	/**
	 * Lines are not wrapped, so long paths scroll horizontally in the scroll pane instead of
	 * breaking.
	 */
	JTextArea JTxtArGenDispl = new JTextArea();
	JScrollPane JScrlPnGenDispl;

	public GenerDispl(CertGen fParentFrame, SwitchTo claFSwiTo) {
		setLayout(new BorderLayout(0, 0));
		JTxtArGenDispl.setEditable(false);
		JTxtArGenDispl.setLineWrap(false);
		JTxtArGenDispl.setForeground(Color.black);
		JTxtArGenDispl.setFont(new Font("Monospaced", Font.PLAIN, 12));
		// Wrapping the area in a scroll pane keeps it scrollable whatever size the window gives
		// this panel.
		JScrlPnGenDispl =new JScrollPane(JTxtArGenDispl);
		add(JScrlPnGenDispl, BorderLayout.CENTER);
	}

	public void addSingleLineToTextArea(final String szLine) {
		// Off the event thread the call is reposted and returns at once. The line is appended
		// later, in the order the calls were posted.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					addSingleLineToTextArea(szLine);
				}
			});
			return;
		}
		// A null line is shown as an empty line rather than the text "null".
		JTxtArGenDispl.append((szLine ==null ? "" : szLine) +"\n");
		// keep the newest line visible
		JTxtArGenDispl.setCaretPosition(JTxtArGenDispl.getDocument().getLength());
	}

	/**
	 * Each element is passed on separately, so from a worker thread every line is posted on its
	 * own. A null array is ignored, and a null element becomes an empty line.
	 */
	public void addMultiLineToTextArea(String[] pszLines) {
		if (pszLines ==null)
			return;
		for (int i =0; i <pszLines.length; i++) {
			addSingleLineToTextArea(pszLines[i]);
		}
	}

	public void clearTextArea() {
		// Also reposted when called off the event thread, so a clear posted after some lines
		// removes them too.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					clearTextArea();
				}
			});
			return;
		}
		JTxtArGenDispl.setText("");
	}

	/**
	 * Copies the selected text, or all text when nothing is selected, to the system clipboard.
	 */
	public void copyToClipoard() {
		// getSelectedText returns null when nothing is selected, and then the whole text is
		// copied.
		String szText =JTxtArGenDispl.getSelectedText();
		if ((szText ==null) || (szText.length() ==0))
			szText =JTxtArGenDispl.getText();
		// Clipboard access can throw, for example in a headless environment. The exception is only
		// printed, so the caller continues.
		try {
			StringSelection ssel =new StringSelection(szText);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ssel, ssel);
		} catch (Exception exclp) {
			System.out.println("GenerDispl: clipboard exception = " + exclp.toString() + ".");
		}
	}

	/**
	 * Reports one message of the generator. The text is chosen by nMsgId; nCode is the error code
	 * (or the slot / count the message is about) and szArg an optional file name, common name or
	 * index.
	 * <br>Every message is written to the log (with the message number and code when bExtLog is
	 * set). Messages of the processing steps (bCheckforCancs true) go to the status text area, so a
	 * run over many names does not stop at each of them; only those that end the whole run are
	 * also shown in a message box. All other messages are shown in a message box.
	 */
	public static void showErrorMsgDialog(CertGen fParentFrame, SwitchTo claFSwiTo, WriteToTextFile claWTLog,
			int nMsgId, int nCode, String szArg, boolean bCheckforCancs, boolean bExtLog) {

		// Text and title are resolved first, so the log, the text area and the box all show the
		// same lines.
		String[] pszText =getMessageText(nMsgId, nCode, szArg);
		String szTitle =getMessageTitle(nMsgId);

		// Logging does not depend on the display. Even a message whose box cannot be shown reaches
		// the log when a log is given.
		if (claWTLog !=null) {
			for (int i =0; i <pszText.length; i++)
				claWTLog.write(pszText[i]);
			if (bExtLog)
				claWTLog.write("(message " +nMsgId +", code " +nCode +")");
		}

		boolean bShowBox =true;
		// Example: 12545 (organization missing for one name) goes only to the area and the log,
		// and the run continues. 12295 also opens a box because it lies in the stopping range.
		if (bCheckforCancs) {
			if ((fParentFrame !=null) && (fParentFrame.claGenDispl !=null)) {
				fParentFrame.claGenDispl.addMultiLineToTextArea(pszText);
			}
			bShowBox =isRunStopping(nMsgId);
		}
		// Without a frame or a SwitchTo no box is shown at all, so such a message reaches only the
		// log and, for processing messages, the area.
		if (!bShowBox || (fParentFrame ==null) || (claFSwiTo ==null))
			return;

		// Each text line becomes a one-element String array and a last entry carries the code.
		// Example: two text lines give three entries.
		Object[] pobjMsg =new Object[pszText.length +1];
		for (int i =0; i <pszText.length; i++)
			pobjMsg[i] =new String[] { pszText[i] };
		pobjMsg[pszText.length] =new String[] { "(Code " +nCode +")" };
		int[] pnResult =new int[1];
		pnResult[0] =-1;
		// A failing message box is caught and printed, so reporting an error never throws into the
		// caller.
		try {
			MsgShowDlg dlgMsg =new MsgShowDlg(fParentFrame, claFSwiTo, szTitle, pobjMsg, false,
				new String[] { "OK" }, 28, pnResult);
			dlgMsg.setModal(true);
			dlgMsg.setVisible(true);
		} catch (Exception exmsg) {
			System.out.println("GenerDispl: exception on MsgShowDlg = " + exmsg.toString() + ".");
		}
	}

	/**
	 * Shows the SwitchTo message nMsgId with its own buttons in a modal box and returns the
	 * 1-based number of the pressed button, -1 when the box was closed or not shown.
	 */
	static int showSwitchToMessage(CertGen fParentFrame, SwitchTo claFSwiTo, int nMsgId, String[] pszArgs,
			String szTitle) {
		// One-element arrays receive the text, the buttons and the icon. The box is shown only
		// when SwitchTo knows the number; otherwise the result stays -1.
		Object[][] ppobjMsg =new Object[1][];
		String[][] ppszButtons =new String[1][];
		int[] pnSelIcon =new int[1];
		int[] pnChoice =new int[1];
		pnChoice[0] =-1;
		try {
			if (claFSwiTo.getUserDialogMessageObj(nMsgId, pszArgs, ppobjMsg, ppszButtons, pnSelIcon)) {
				MsgShowDlg dlgMsg =new MsgShowDlg(fParentFrame, claFSwiTo, szTitle,
					ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnChoice);
				dlgMsg.setModal(true);
				dlgMsg.setVisible(true);
			}
		} catch (Exception exmsg) {
			System.out.println("GenerDispl: exception on MsgShowDlg = " + exmsg.toString() + ".");
		}
		return pnChoice[0];
	}

	/**
	 * The processing messages that end the whole run (setup of the run and preparation of the
	 * server data). Messages about single names (0x3100 and up, 201) and notes do not.
	 */
	static boolean isRunStopping(int nMsgId) {
		// These two tests must come before the range test, because 12292 and 12304 lie inside
		// 12289 to 12543 and would otherwise stop the run.
		if (nMsgId ==12292)		// a descriptor slot is not loaded, only a note
			return false;
		if (nMsgId ==12304)		// existing units not listed, processing continues
			return false;
		if ((nMsgId >=12289) && (nMsgId <12544))
			return true;
		// 12603 and 1 lie outside the range but also end the run; every other number returns
		// false.
		if (nMsgId ==12603)
			return true;
		return (nMsgId ==1);
	}

	static String getMessageTitle(int nMsgId) {
		// The order of the tests decides the title. Any number from 12289 up, and 201, gets the
		// processing title; 39 to 44 get the server certificate title (example: 40); the rest get
		// the general title.
		if ((nMsgId >=12289) || (nMsgId ==201))
			return "Certificate Generator - Processing";
		if ((nMsgId >=39) && (nMsgId <=44))
			return "Certificate Generator - Server Certificate";
		return "Certificate Generator Error";
	}

	/**
	 * Text lines of a message; an unknown number gives a general text with the number.
	 */
	static String[] getMessageText(int nMsgId, int nCode, String szArg) {
		// szName is used only for the per-name processing messages from 12544 up; an absent
		// argument adds nothing.
		String szA =(szArg ==null) ? "" : szArg;
		String szName =(szArg ==null) ? "" : " (common name '" +szArg +"')";
		String szLine;

		switch (nMsgId) {
		case 1:
			return new String[] { "The name of the client names table file is not valid: " +szA +"." };
		case 30:
			return new String[] { "The save path for the default properties files is not available.",
				"Check the default file location." };
		case 31:
			// The second line comes from the constructor result in nCode, for example
			// ERR_READ_TABLE gives "The client names table cannot be read."
			return new String[] { "Selecting the default properties file or reading the input files failed.",
				getConvPrepText(nCode) };
		case 32:
			// The second line comes from the conversion result in nCode through getConvRunText.
			return new String[] { "Converting the client names table failed.",
				getConvRunText(nCode) };
		case 34:
			return new String[] { "The list of created units could not be built." };
		case 35:
			return new String[] { "Access to the save path is not allowed." };
		case 39:
			return new String[] { "The certificate database or configuration could not be taken over",
				"(the files do not belong together or are of a wrong type)." };
		case 40:
			return new String[] { "The certificate database " +szA +" could not be decoded." };
		case 41:
			return new String[] { "The file " +szA +" is no certificate database of a server or client." };
		case 42:
			return new String[] { "The certificates of " +szA +" could not be arranged in a tree." };
		case 43:
			return new String[] { "The certificate tree of " +szA +" is not consistent." };
		case 44:
			return new String[] { "The certificate database " +szA +" holds no certificates." };
		case 48:
			return new String[] { "The log file " +szA +" cannot be written." };
		case 52:
			return new String[] { "The browser setting could not be stored." };
		case 54:
			return new String[] { "The recent files options could not be stored." };
		case 60:
			return new String[] { "The certificate generation has been aborted." };
		case 201:
			// szArg is "<detail>;# <client number>"
			int nSep =szA.indexOf(";# ");
			if (nSep >=0)
				return new String[] { "The key generation failed for client #" +szA.substring(nSep +3)
					+" (error " +nCode +", algorithm " +szA.substring(0, nSep) +"); the name is skipped." };
			return new String[] { "The key generation failed (error " +nCode +"); the name is skipped." };
		case 510:
			return new String[] { "This function is not available in this version." };
		default:
			break;
		}

		// Reached only by numbers that the switch above does not handle. Numbers in the range
		// without a text make getProcessingText return null and fall through to the general text
		// below.
		if ((nMsgId >=12289) && (nMsgId <=12654)) {
			szLine =getProcessingText(nMsgId);
			if (szLine !=null) {
				if (nMsgId ==12292) {
					// For this note nCode is the descriptor slot, not an error code.
					return new String[] { szLine +" (descriptor slot " +nCode +")." };
				}
				if (nMsgId >=12544)
					return new String[] { szLine +szName +"." };
				if ((szArg !=null) && (szArg.length() >0))
					return new String[] { szLine +" (" +szArg +")." };
				return new String[] { szLine +"." };
			}
		}
		// The general text for unknown numbers. Example: number 99 without an argument gives
		// "Certificate generator: error 99 occurred."
		return new String[] { "Certificate generator: error " +nMsgId +" occurred" +
			(szArg ==null ? "." : " (" +szArg +").") };
	}

	/**
	 * Texts for the return codes of the ConvFilePrBarDlg constructor.
	 */
	static String getConvPrepText(int nCode) {
		// Keyed on the ConvFilePrBarDlg constants. Results such as -41, -42 or -15 never reach
		// here as errors and would show as "Error n.".
		switch (nCode) {
		case ConvFilePrBarDlg.ERR_SAVE_PATH:
			return "The save path is not available.";
		case ConvFilePrBarDlg.ERR_DEF_FILE:
			return "The default properties file cannot be read.";
		case ConvFilePrBarDlg.ERR_NO_SERVER_CDB:
			return "The default properties file names no server certificate database.";
		case ConvFilePrBarDlg.ERR_NO_CLIENT_CFG:
			return "The default properties file names no client configuration.";
		case ConvFilePrBarDlg.ERR_LOAD_SERVER_CDB:
			return "The server certificate database cannot be loaded.";
		case ConvFilePrBarDlg.ERR_LOAD_CLIENT_CFG:
			return "The client configuration cannot be loaded.";
		case ConvFilePrBarDlg.ERR_READ_TABLE:
			return "The client names table cannot be read.";
		case ConvFilePrBarDlg.ERR_NO_NAMES:
			return "The client names table contains no common names.";
		case ConvFilePrBarDlg.ERR_FILE_DESC:
			return "The loaded files were not accepted by the generator.";
		default:
			return "Error " +nCode +".";
		}
	}

	static String getConvRunText(int nCode) {
		// Only -12 and ERR_WRITE_UNIT have their own texts. The -1 that startConvertToFile reports
		// shows as "Error -1."
		switch (nCode) {
		case -12:
			return "The conversion could not be started.";
		case ConvFilePrBarDlg.ERR_WRITE_UNIT:
			return "A unit folder or its CertificateGenX.hxml could not be written.";
		default:
			return "Error " +nCode +".";
		}
	}

	/**
	 * Texts of the processing messages 0x3001 to 0x316E.
	 */
	static String getProcessingText(int nMsgId) {
		// Several numbers share one text, for example 12559 to 12561. Numbers without a case
		// return null so that getMessageText falls back to its general text.
		switch (nMsgId) {
		case 12289: return "The descriptors of the input files are missing";
		case 12290: return "The descriptor list of the input files is too short";
		case 12291: return "The server certificate database or the client configuration is not loaded";
		case 12292: return "Note: an optional input file is not loaded";
		case 12293: return "No default properties file is selected";
		case 12294: return "No list of common names is available";
		case 12295: return "The save path is not available";
		case 12296: return "There are no common names to process";
		case 12304: return "The existing units could not be listed; their serial numbers are not checked";
		case 12327: return "The default properties file cannot be read";
		case 12328: return "The default certificate version is not valid";
		case 12329: return "The default public key algorithm is not valid";
		case 12330: return "The default signature algorithm is not valid";
		case 12331: return "The default key size is not valid";
		case 12332: return "The default begin of validity is not valid";
		case 12333: return "The default end of validity is not valid";
		case 12335: return "The default properties file names no server certificate";
		case 12336: return "The default properties file gives no password length";
		case 12337: return "The password length is no number";
		case 12338: return "The password length must be 3 or more";
		case 12352: return "The password of the client configuration cannot be converted";
		case 12353: return "The client configuration cannot be decoded";
		case 12354: return "The password of the server certificate database cannot be converted";
		case 12355: return "The server certificate database cannot be decoded";
		case 12356: return "The server certificate database holds no certificates";
		case 12357: return "The selected server certificate is not in the server certificate database";
		case 12358: return "The server certificate cannot be decoded";
		case 12359: return "The certificate chain of the server certificate cannot be built";
		case 12360: return "The server certificate is not in its certificate chain";
		case 12361: return "The certificate chain of the server certificate is incomplete";
		case 12362: return "The certificate chain does not end with a self signed certificate";
		case 12363: return "A serial number in the certificate chain is not valid";
		case 12364: return "The serial number of the server certificate is not valid";
		case 12365: return "The server certificate has no serial number";
		case 12366: return "The key type of the server certificate is not supported";
		case 12367: return "The private key of the server certificate cannot be copied";
		case 12368: return "A chain certificate cannot be stored";
		case 12369: return "A chain certificate gives no data";
		case 12370: return "The private key of the server certificate cannot be decoded";
		case 12372: return "The server certificate cannot be stored";
		case 12373: return "The server certificate gives no data";
		case 12380: return "The validity of the server certificate cannot be decoded";
		case 12544: return "The destination file name cannot be stored";
		case 12545: return "The organization (O) is missing";
		case 12546: return "The organization (O) is shorter than 2 characters";
		case 12547: return "The country (C) is missing";
		case 12548: return "The country (C) is shorter than 2 characters";
		case 12549: return "The locality (L) is missing";
		case 12550: return "The locality (L) is shorter than 2 characters";
		case 12551: return "The key size is no number, the default is used";
		case 12552: return "The begin of validity is not valid, the default is used";
		case 12553: return "The end of validity is not valid, the default is used";
		case 12554: return "The generated password cannot be stored";
		case 12555:
		case 12556: return "No password is available";
		case 12557: return "The password cannot be converted";
		case 12558: return "The key generation could not be started";
		case 12559: case 12560: case 12561: return "The certificate structure cannot be built";
		case 12562: return "No unique serial number could be created";
		case 12563: return "The serial number cannot be stored";
		case 12564: case 12565: return "The serial number cannot be set";
		case 12566: case 12567: return "The subject name cannot be built";
		case 12568: case 12569: return "The issuer name cannot be built";
		case 12570: case 12571: case 12572: case 12573: return "The begin of validity cannot be set";
		case 12574: case 12575: case 12576: case 12577: return "The end of validity cannot be set";
		case 12578: case 12579: return "The generated key cannot be stored";
		case 12580: return "The key of the server certificate cannot be decoded";
		case 12581: return "The certificate chain does not match its names";
		case 12582: return "The client certificate cannot be signed";
		case 12583: case 12584: case 12585: case 12586: return "The certificate list of the client database cannot be built";
		case 12587: return "The client certificate database cannot be built";
		case 12588: return "The unit folder or the database file name is not valid";
		case 12589: return "The client certificate database cannot be written";
		case 12590: return "The client configuration cannot be built";
		case 12591: return "The client configuration file name is not valid";
		case 12592: return "The client configuration cannot be written";
		case 12593: return "The password file name is not valid";
		case 12594: return "The password file cannot be written";
		case 12595: return "The creation time cannot be stored";
		case 12596: return "CertificateGenX.hxml cannot be written";
		case 12600: return "Password.txt cannot be written";
		case 12601: return "The password line cannot be added to Password.txt";
		case 12602: return "The public key algorithm is not supported, the name is skipped";
		case 12603: return "The key generation dialog cannot be created";
		case 12650: return "The validity begins after the server certificate expires, the name is skipped";
		case 12651: return "The validity ends before the server certificate begins, the name is skipped";
		case 12652: return "The begin of validity was set to the begin of the server certificate";
		case 12653: return "The end of validity was set to the end of the server certificate";
		case 12654: return "The validity period is empty, the name is skipped";
		default: return null;
		}
	}
}
