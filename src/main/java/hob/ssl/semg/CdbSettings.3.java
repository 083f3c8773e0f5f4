/*
 * Imports parsed certificates into an in-memory certificate database. The database is held in this
 * pane's descriptor arrays, entry count and index array, and is serialized into the selected file
 * descriptor at the end. doAllStandardCertificateImport first groups the certificates into lists,
 * either one list or chains built from a PKCS#7 or PKCS#12 input, and validates the existing
 * database. It then loops over the lists, verifying each and asking the user about warnings,
 * request matching and alias names. For each accepted list it builds one container per chain
 * element, swaps in enlarged arrays and checks the new counts, repeating passes while statuses
 * keep changing. The fields pclaFileDesc, pi2Asn1ContDescArr, pi2NameDescArr, ppnIndexArray and
 * pnEntryCnt must be populated before an import starts.
 */
package hob.ssl.semg;
import hob.ssl.ct;
import hob.ssl.d1;
import hob.ssl.d2;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.r3;
import hob.ssl.util.PK10CREQ;
import hob.ssl.util.cp;
import hob.ssl.util.hasn1hli;
import hob.ssl.x1;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/** 
 * Class CdbSettings contains security certificate database setting and support methods. It extends Class JTabbedPane.
 */
public class CdbSettings extends JTabbedPane implements ActionListener, 
												      KeyListener, 
												      ChangeListener {

	/**
	 * Cast to SecuMgr wherever the import needs file dialogs, request lookup or tree refresh, so
	 * it must hold a SecuMgr instance while an import runs.
	 */
	protected Frame	fParentFrame;

	/**
	 * Supplies the message objects, buttons and icons for every import prompt and warning dialog.
	 */
	private SwitchTo claFSwiTo;
	/**
	 * Element 0 is the database file being imported into. Its file type selects the container
	 * format and request source, its password unlocks the data, and it receives the rebuilt bytes
	 * when at least one certificate is added.
	 */
	private CmFileDesc[] pclaFileDesc;
	/**
	 * Converts the certificate's not-after fields into a UTC value that seeds the suggested alias
	 * name.
	 */
	protected TimeFmtConv clTFC;
	protected int nDateFormat;
	protected char[] cDateSepChars;	// The date separator characters.
	
	/**
	 * Divided by 60000 before serialization, so 3,600,000 becomes an expiry of 60 minutes.
	 */
	private long lPwdExpUTC;

	/**
	 * Element 0 runs parallel to the descriptor arrays and holds one 1-based entry number per
	 * database entry; it is replaced by an enlarged copy after each insertion.
	 */
	private int[][] ppnIndexArray;
	/**
	 * Element 0 holds the container descriptors of the database; the whole array reference is
	 * replaced after each successful insertion.
	 */
	private i2[] pi2Asn1ContDescArr;
	/**
	 * Name descriptors kept at the same indices as the container descriptors, holding each entry's
	 * UTF-8 alias bytes.
	 */
	private i2[] pi2NameDescArr;
	/**
	 * Element 0 is the number of database entries; it must equal the entry count reported for the
	 * parsed database, and it grows by the chain length on each insertion.
	 */
	private int[] pnEntryCnt;
	
	// Variables for handling certificate import:
	private Object 	ppobjMsg[][];
	/**
	 * Together with ppobjMsg and pnSelIcon these are output holders filled by
	 * getUserDialogMessageObj; they are reallocated at the start of each import and reused by
	 * every dialog.
	 */
	private String	ppszButtons[][];
	private int 	pnSelIcon[];
	/**
	 * Holds the most recently shown modal message dialog; each prompt creates a new one.
	 */
	private MsgShowDlg dlgShowMsg;
	
	/**
	 * Returns a negative code after showing an error dialog, the raw library code on library
	 * failures, 0 when the user cancels at any prompt, 1 when nothing was added and 2 when at
	 * least one entry was added. Cancelling returns before serialization, even though earlier
	 * lists may already have enlarged the descriptor fields. Types 2 and 6 are turned into chains.
	 * When bPermitUserCompletion is set, lists are only verified and the method looks for a
	 * matching certificate request whose private key is then stored with the certificate.
	 */
	private int doAllStandardCertificateImport( String[] szAllData, x1[][] pCerts,
												int[] nCountCerts, int[] nCerType, boolean bPermitUserCompletion ) {
		// One-element arrays in this method act as output parameters for the library calls.
		cp[][] ppclCertsLists = new cp[1][];	// The allocated certificate list structures.
		ppclCertsLists[0] = null;
		int[] pnCertCount = new int[1];	// Number of certificate lists to process.
		pnCertCount[0] = -1;

		// All three holders are dereferenced below, so a missing one ends the import with -36
		// before any work.
		if ((pCerts == null) || (nCountCerts == null) || (nCerType == null))
			{
			showErrorMsgDialog(13, -36);
			return -36;		// Error, a certificate pointer is null.
			}

	int l;
	// Every type except 2 and 6 puts the supplied certificates into one allocated list by copying
	// the references.
	if ((nCerType[0] != 2) && (nCerType[0] != 6))
		{
		// Single certificate(s): put them all into one certificate list.
		ppclCertsLists[0] = new cp[1];
		int nErTrC = hasn1hli.AllocCertParrStruc(ppclCertsLists[0], nCountCerts[0]);
		if (nErTrC != 0) {
			showErrorMsgDialog(18, nErTrC);
			return nErTrC;
		}
		for (int nCount = 0; nCount < nCountCerts[0]; nCount++) {
			ppclCertsLists[0][0].p[nCount] = pCerts[0][nCount];
		}
		pnCertCount[0] = nCountCerts[0];
	}
	else
		{
		// PKCS#7 or PKCS#12: build the certificate chains.
		l = hasn1hli.GenCertsTreeInfo(pCerts[0], nCountCerts[0], nCerType[0], ppclCertsLists, pnCertCount);
		if (l != 0)
			{
			showErrorMsgDialog(33, l);
			return -33;
			}
		if (pnCertCount[0] <= 0)
			{
			showErrorMsgDialog(34, l);
			return -34;
			}
		}

	int nSelFileDescIdx = -1;
	int nSelCertDescIdx = -1;
	int nSelReqIdx = -1;
	int nExtResult;
	// File types 3 and 12 use container mode 0 and type 4 uses mode 1; every other type is
	// rejected with -37 because no mode applies. The value is reused for both database checks.
	if ((pclaFileDesc[0].nFileType != 3) && (pclaFileDesc[0].nFileType != 12)) {
		if (pclaFileDesc[0].nFileType != 4) {
			showErrorMsgDialog(13, -37);
			return -37; // Internal data error; certificate cannot be imported.
		}
		nExtResult = 1; // PEM format file.
	} else {
		nExtResult = 0; // PKCS#12 PFX file.
	}
	byte[] pucPwdBuf = new byte[pclaFileDesc[0].pcPassword[0].length];
	// The password characters are turned into bytes with the platform default charset; the same
	// bytes are later passed to container generation and serialization.
	String szDec = new String(pclaFileDesc[0].pcPassword[0]);
	byte[] pucPassword;
	try {
		pucPassword = szDec.getBytes();
	} catch (Exception e) {
		showErrorMsgDialog(13, -38);
		return -38; // Internal data error; certificate cannot be imported.
	}

	ct[] pclaCTarr = new ct[1];
	pclaCTarr[0] = null;

	// Parses the current database with the password and fills pclaCTarr[0] with its counters; a
	// nonzero result is returned unchanged.
	l = h1.H1ra(pi2Asn1ContDescArr[0], 2, 3, nExtResult, pucPassword, pucPassword.length, pclaCTarr);
	if (l != 0) {
		showErrorMsgDialog(15, l);
		return l;
	}

	// The stored entry count must agree with the parsed one, otherwise the descriptor arrays and
	// the database data are out of step.
	if (pnEntryCnt[0] != pclaCTarr[0].cn) {
		showErrorMsgDialog(16, -16);
		return -16; // Internal data error; certificate cannot be imported.
	}

	// Baselines for the post-insertion checks: the sum of the six counters and the rc counter.
	// Both are updated after every committed list, so each check compares against the state just
	// before that list.
	int nTotalCerts = pclaCTarr[0].rc + pclaCTarr[0].sc + pclaCTarr[0].rsc + pclaCTarr[0].dsc + pclaCTarr[0].dhrc
			+ pclaCTarr[0].dhdc;
	int nCCerts = pclaCTarr[0].rc;

	// Per-list table. Row 0 is the status: -255 untouched, 0 acceptable, negative rejected, and
	// after commit the number of chain elements stored. Rows 1 and 2 are the file descriptor and
	// element index of a matched request. Row 3 collects bit flags: 1 CA, 4 chain ends in a CA, 8
	// key type 1, 0x10 no private key attached, 0x20 key taken from the certificate, 0x40 request
	// matched, 0x200 user approved, 0x8000 alias chosen, and 0x100000 or 0x200000 for match
	// results 2 and 3.
	int[][] ppnResultsTable = new int[4][];
	int[] pnBlockCount = new int[1]; // The returned block/chain count of the X509 certificates.
	int[] pnInsResult = new int[1];
	int[] pnErrCode = new int[1]; // Certificate processing error code.
	int[][] ppnErrInfo = new int[1][]; // Certificate processing error type/info.
	// Serves as output of the request checks, as the container length from GenIbmContainer and as
	// the control value of the dialog loop, where a negative value means show the certificate
	// again.
	int[] pnChosenFileCerIndex = new int[1];
	pnChosenFileCerIndex[0] = -1;
	int[][] ppnReturnEntryInfo = new int[1][];
	int[] pnResultSCert = new int[1];
	pnResultSCert[0] = -1;
	String[][] ppszAlternatAlias = new String[1][];
	ppszAlternatAlias[0] = null;
	x1[] pCerAC = new x1[1];
	pCerAC[0] = null;
	int[] nFileIndexToSave = new int[1];
	nFileIndexToSave[0] = -1;
	CmFileDesc pclFileFromIndex[] = new CmFileDesc[1];
	pclFileFromIndex[0] = null;
	int[] pnChosenFileIndex = new int[1];
	pnChosenFileIndex[0] = -1;
	String[] pszReqName = new String[1];
	pszReqName[0] = null;
	String[] pszCertNameNo = new String[1];
	pszCertNameNo[0] = null;
	PK10CREQ[] pclaPK10Crq = new PK10CREQ[1];
	pclaPK10Crq[0] = null;

	this.ppobjMsg = new Object[1][];
	this.ppszButtons = new String[1][];
	this.pnSelIcon = new int[1];
	String[][] ppszErrText = new String[1][];

	ppnReturnEntryInfo[0] = null;
	// Time array for 30 days (in milliseconds).
	if (TimeFmtConv.getTimeArrayAbsFromLong(2592000000L, ppnReturnEntryInfo) != 0) {
		ppnReturnEntryInfo[0] = null;
	}

	// Collects the aliases already in the database so that new alias names can be checked against
	// them.
	returnCertAliasNames(pi2NameDescArr[0], ppszAlternatAlias);

	int nCerCount = pnCertCount[0];
	ppnResultsTable[0] = new int[nCerCount];
	ppnResultsTable[1] = new int[nCerCount];
	ppnResultsTable[2] = new int[nCerCount];
	ppnResultsTable[3] = new int[nCerCount];

	int[] nOldStatus = new int[nCerCount];
	String[] ppszCANameTab = new String[nCerCount];

	// nOldStatus starts equal to the status so that only real status changes trigger a further
	// pass.
	for (int n = 0; n < nCerCount; n++) {
		ppnResultsTable[0][n] = -255;
		ppnResultsTable[1][n] = -1;
		ppnResultsTable[2][n] = -1;
		ppnResultsTable[3][n] = 0;
		nOldStatus[n] = ppnResultsTable[0][n];
		ppszCANameTab[n] = null;
	}

	// The main certificate(s) import loop.
	int nCount = 0;
	// Each pass visits every list but processes only those whose status is untouched, -2 or 0;
	// committed lists carry a positive status and are skipped on later passes.
	do {
		pclaPK10Crq[0] = null;
		pszCertNameNo[0] = null;
		if ((ppnResultsTable[0][nCount] <= -255) || (ppnResultsTable[0][nCount] == -2)
				|| (ppnResultsTable[0][nCount] == 0)) {
			pnBlockCount[0] = -1;
			pnInsResult[0] = 0;
			pnErrCode[0] = 0;
			ppnErrInfo[0] = null;

			// With user completion the call only verifies (mode 0); otherwise mode 1 is passed.
			int nInsertMode = 1;	// Adding into database.
			if (bPermitUserCompletion) {
				nInsertMode = 0;	// Only verification.
			}

			// Fills the chain length, the insertion result, the error code and per-element error
			// info; a nonzero return aborts the whole import.
			l = hasn1hli.ProcessInsertionCertListEX(ppclCertsLists[0][nCount], pclaCTarr[0], nInsertMode, 0, 1,
													ppnReturnEntryInfo[0], pnBlockCount, pnInsResult, pnErrCode,
													ppnErrInfo);
			if (l != 0) {
				showErrorMsgDialog(35, l);
				return l;
			}

			ppnResultsTable[0][nCount] = pnInsResult[0];
			if (pnInsResult[0] != 0) {
				// Result -3 is downgraded to acceptable when the error code has no bits outside
				// 0xf1 and the summed check error has neither of its two low bits; for example
				// code 0x11 passes the first test because 0x11 & ~0xf1 is 0.
				if (pnInsResult[0] == -3) {
					int nErrSum = CmFileDesc.getASN1CertChkErrSum(pnErrCode[0], ppnErrInfo[0], -1);
					if (((pnErrCode[0] & ~0xf1) == 0) && ((nErrSum & 3) == 0)) {
						pnInsResult[0] = 0;
					}

					// This one error code is always accepted, and a warning names the
					// configuration option that must not reject it.
					if (pnErrCode[0] == 524289) {
						pnInsResult[0] = 0;
						JOptionPane.showMessageDialog(
								this,
								"<html><body><p style='width: 300px;'>The added certificate is likely from a Windows Terminal Server. To use it, the 'WTS generated certificate' option in the 'Certificate policy' tab of the configuration must NOT be set to 'reject'.</p></body></html>",
								"WTS certificate added", JOptionPane.WARNING_MESSAGE,
								claFSwiTo.getHLSecuIcon(29));
					}
				}
			} else if (pnBlockCount[0] <= 0) {
				pnInsResult[0] = -4;
			}

			if (pnInsResult[0] == 0) {
				// 50331648 is 0x3000000. ANDing with the top byte of every error-info entry keeps
				// a bit only if all entries have it; with entries 0x1000005 and 0x3000002 only
				// 0x1000000 survives, so 0x2000000 is missing and flag 0x1000 is set. This loop
				// assumes the error-info array is non-null after an acceptable result.
				int nKeyUsage = 50331648;
				for (int mk = 0; mk < ppnErrInfo[0].length; mk++) {
					nKeyUsage &= (ppnErrInfo[0][mk] & ~0xffffff);
				}
				if (((nKeyUsage & 0x1000000) == 0) || ((nKeyUsage & 0x2000000) == 0)) {
					ppnResultsTable[3][nCount] |= 0x1000;
				}
				// Bits 0x4000000 and 0x8000000 of the first entry decide: the first alone sets
				// 0x400, the second alone sets 0x100, both set nothing, and neither makes the list
				// rejected with -3.
				if ((ppnErrInfo[0][0] & 0x4000000) != 0) {
					if ((ppnErrInfo[0][0] & 0x8000000) == 0) {
						ppnResultsTable[3][nCount] |= 0x400;
					}
				} else if ((ppnErrInfo[0][0] & 0x8000000) != 0) {
					ppnResultsTable[3][nCount] |= 0x100;
				} else {
					pnInsResult[0] = -3;
				}
				if ((ppnReturnEntryInfo[0] != null) && ((ppnResultsTable[3][nCount] & 0x400) == 0)
						&& ((ppnErrInfo[0][0] & 0x10000000) == 0)) {
					ppnResultsTable[3][nCount] |= 0x800;
				}
			}

			ppnResultsTable[0][nCount] = pnInsResult[0];

			pCerAC[0] = ppclCertsLists[0][nCount].p[0]; // Get Certificate

			// Lists with warning flags 0x100, 0x400 or 0x1000 continue to the user dialogs instead
			// of being rejected, so the user can approve them.
			if ((ppnResultsTable[0][nCount] == 0) || ((ppnResultsTable[3][nCount] & 0x1500) != 0)) {
				// Is CA ?
				if ((pCerAC[0].Flg & 1) != 0) {
					ppnResultsTable[3][nCount] |= 1;
				}
				// Certificate type
				if (pCerAC[0].Pty == 1) {
					ppnResultsTable[3][nCount] |= 8;
				}
				// See if a corresponding request can be found
				if (bPermitUserCompletion
						&& ((ppnResultsTable[1][nCount] < 0) || (ppnResultsTable[2][nCount] < 0)
								|| ((ppnResultsTable[3][nCount] & 0x40) == 0))
						&& ((ppnResultsTable[3][nCount] & 0x10) == 0)) {
					// For PKCS#12 certificates with Ppt above -1 no request is searched; key types
					// 0 and 2 set 0x20 so the certificate's own key is stored, matching the two
					// key types handled when containers are built.
					if ((pCerAC[0].Ppt > -1) && (nCerType[0] == 6)) {
						// Skip the searching of an existing request for PKCS#12.
						int nKeyType = pCerAC[0].Pty;
						if ((nKeyType == 0) || (nKeyType == 2)) {
							ppnResultsTable[3][nCount] |= 0x20;
						}
					} else {
						// The request source follows the database file type: 4 gives 6, 3 gives 5,
						// 12 gives 13, anything else 0.
						int nRequestSource;
						if (pclaFileDesc[0].nFileType == 4) {
							nRequestSource = 6;
						} else if (pclaFileDesc[0].nFileType == 3) {
							nRequestSource = 5;
						} else if (pclaFileDesc[0].nFileType == 12) {
							nRequestSource = 13;
						} else {
							nRequestSource = 0;
						}
						// The first call returns a negative error, zero when nothing is available,
						// or a positive value with the number of candidate files in
						// nFileIndexToSave[0]; each candidate is then fetched by index and
						// checked.
						int nErrProcF = ((SecuMgr) fParentFrame).getTypeSelFileDesc(nRequestSource, 0,
																				nFileIndexToSave, null, null);
						if (nErrProcF < 0) {
							showErrorMsgDialog(13, nErrProcF);
							return nErrProcF;
						}
						if (nErrProcF > 0) {
							for (int i11 = 0; i11 < nFileIndexToSave[0]; i11++) {
								if (((SecuMgr) fParentFrame).getTypeSelFileDesc(nRequestSource, i11, null,
										pclFileFromIndex, pnChosenFileIndex) > 0) {
									pnChosenFileCerIndex[0] = -1;
									// A non-negative result with an element index means a matching
									// request; results 2 and 3 set 0x100000 and 0x200000, which
									// later trigger the key-mismatch prompts. The first match ends
									// the search.
									int nCurIndexFound = checkImportCertMatchesReqCert(pCerAC,
											pclFileFromIndex, pclaPK10Crq, pszReqName, pnChosenFileCerIndex);
									if ((nCurIndexFound >= 0) && (pnChosenFileCerIndex[0] >= 0)) {
										ppnResultsTable[1][nCount] = pnChosenFileIndex[0];	// Found matching file descriptor.
										ppnResultsTable[2][nCount] = pnChosenFileCerIndex[0]; // Found matching certificate file element.
										ppnResultsTable[3][nCount] |= 0x40;
										if (nCurIndexFound == 2) {
											ppnResultsTable[3][nCount] |= 0x100000;
										}
										if (nCurIndexFound == 3) {
											ppnResultsTable[3][nCount] |= 0x200000;
										}
										break;	// Matching certificate request found, leave the loop.
									}
								}
							}
						}
					}
				}

				// Get the certificate "Common Name":
				if (getSubjectCommonName(pCerAC, pszCertNameNo) > 0) {
					ppszCANameTab[nCount] = pszCertNameNo[0];
				}
				long nTemTimeLong = 0L;
				ppnReturnEntryInfo[0] = null;
				if ((pCerAC[0].NAf.c > 0) && (hasn1hli.FromASN1_TimeString(pCerAC[0].NAf.p[0].b, pCerAC[0].NAf.p[0].o,
						pCerAC[0].NAf.p[0].l, ppnReturnEntryInfo) == 0)) {
					nTemTimeLong = clTFC.getUtcTimeFromFields(fParentFrame, claFSwiTo,
													   ppnReturnEntryInfo[0][0],
													   ppnReturnEntryInfo[0][1],
													   ppnReturnEntryInfo[0][2],
													   ppnReturnEntryInfo[0][3],
													   ppnReturnEntryInfo[0][4],
													   ppnReturnEntryInfo[0][5],
													   nDateFormat, cDateSepChars);
				}
				pnResultSCert[0] = -1;
				byte[] pucAliasName = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo,
						ppszCANameTab[nCount], nTemTimeLong, pnResultSCert);
				// pnResultSCert[0] returns the byte length of the alias; a decoding failure falls
				// back to the common name.
				if ((pucAliasName != null) && (pnResultSCert[0] > 0)) {
					try {
						pszCertNameNo[0] = new String(pucAliasName, 0, pnResultSCert[0], "UTF8");
					} catch (Throwable szEx) {
						pszCertNameNo[0] = null;
					}
				}
				if (pszCertNameNo[0] == null) {
					pszCertNameNo[0] = ppszCANameTab[nCount];
				}
				ppszCANameTab[nCount] = pszCertNameNo[0];

				// A continue inside this loop jumps to its condition, so the certificate is shown
				// again only when pnChosenFileCerIndex[0] is negative. That is why branches that
				// mean "show again" reset it to -1 first.
				do {
					// Display certificate information to user:
					int nDialogType;
					// Dialog type 3 is used in completion mode, 1 for a CA and 2 otherwise.
					if (bPermitUserCompletion) {
						nDialogType = 3;
					} else if ((ppnResultsTable[3][nCount] & 1) != 0) {
						nDialogType = 1;
					} else {
						nDialogType = 2;
					}

					pnResultSCert[0] = -1;
					l = showImpCertData(nDialogType, szAllData, pCerAC, pnResultSCert);
					if (l < 0) {
						showErrorMsgDialog(14, l);
						return -14;
					}
					// A negative selection cancels the whole import with 0.
					if (pnResultSCert[0] < 0) {
						return 0;
					}
					// 0x1d00 combines the warning flags 0x100, 0x400, 0x800 and 0x1000; the
					// prompts appear only until the user approval flag 0x200 is set.
					if (((ppnResultsTable[3][nCount] & 0x1d00) != 0)
							&& ((ppnResultsTable[3][nCount] & 0x200) == 0)) {
						// Issue warning to user, display certificate verification result and override option:
						int nIconIdx = 0;
						if ((ppnResultsTable[3][nCount] & 0x100) != 0) {
							nIconIdx = 196;
						}
						if ((ppnResultsTable[3][nCount] & 0x400) != 0) {
							nIconIdx = 197;
						}
						// In each warning prompt, a response of 0 or less, or 2, cancels; 1
						// accepts; any other value shows the certificate again. Accepting here
						// clears the status only if flags 0x800 and 0x1000 are absent, so their
						// own prompts still follow.
						if (nIconIdx > 0) {
							pnSelIcon[0] = 0;
							pnResultSCert[0] = -1;
							try {
								if (claFSwiTo.getUserDialogMessageObj(nIconIdx, null, ppobjMsg,
																	  ppszButtons, pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
														"Security Manager - Import warning",
														ppobjMsg[0], true, ppszButtons[0],
														pnSelIcon[0], pnResultSCert);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception dlgShErO) {
								showErrorMsgDialog(13, -39);
								return -39;
							}
							if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
								return 0;
							}
							if (pnResultSCert[0] != 1) {
								continue;
							}
							if ((ppnResultsTable[3][nCount] & 0x1800) == 0) {
								ppnResultsTable[0][nCount] = 0;
								ppnResultsTable[3][nCount] |= 0x200; // The user has approved the certificate.
							}
						}
						if ((ppnResultsTable[3][nCount] & 0x800) != 0) {
							pnSelIcon[0] = 0;
							pnResultSCert[0] = -1;
							try {
								if (claFSwiTo.getUserDialogMessageObj(205, null, ppobjMsg,
																	  ppszButtons, pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
														"Security Manager - Import warning",
														ppobjMsg[0], true, ppszButtons[0],
														pnSelIcon[0], pnResultSCert);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception dlgShErO) {
								showErrorMsgDialog(13, -40);
								return -40;
							}
							if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
								return 0;
							}
							if (pnResultSCert[0] != 1) {
								continue;
							}
							// The approval becomes final here only when no 0x1000 warning remains
							// to be shown.
							if ((ppnResultsTable[3][nCount] & 0x1000) == 0) {
								ppnResultsTable[0][nCount] = 0;
								ppnResultsTable[3][nCount] |= 0x200;
							}
						}
						if ((ppnResultsTable[3][nCount] & 0x1000) != 0) {
							pnSelIcon[0] = 0;
							pnResultSCert[0] = -1;
							try {
								if (claFSwiTo.getUserDialogMessageObj(200, null, ppobjMsg,
																	  ppszButtons, pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
														"Security Manager - Import warning",
														ppobjMsg[0], true, ppszButtons[0],
														pnSelIcon[0], pnResultSCert);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception dlgShErO) {
								showErrorMsgDialog(13, -41);
								return -41;
							}
							if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
								return 0;
							}
							if (pnResultSCert[0] != 1) {
								continue;
							}
							ppnResultsTable[0][nCount] = 0;
							ppnResultsTable[3][nCount] |= 0x200;
						}
					}
					// The public key of the certificate doesn't match the one of the request:
					if ((ppnResultsTable[3][nCount] & 0x300000) != 0) {
						pnSelIcon[0] = 0;
						pnResultSCert[0] = -1;
						int nxIconIdx = 208;
						if ((ppnResultsTable[3][nCount] & 0x200000) != 0) {
							nxIconIdx = 209;
						}
						try {
							if (claFSwiTo.getUserDialogMessageObj(nxIconIdx, null, ppobjMsg,
																  ppszButtons, pnSelIcon)) {
								dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
													"Security Manager - Import warning",
													ppobjMsg[0], true, ppszButtons[0],
													pnSelIcon[0], pnResultSCert);
								dlgShowMsg.setModal(true);
								dlgShowMsg.setVisible(true);
							}
						} catch (Exception dlgShErO) {
							showErrorMsgDialog(13, -42);
							return -42;
						}
						if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
							return 0;
						}
						if (pnResultSCert[0] != 1) {
							pnChosenFileCerIndex[0] = -1;
							continue;
						}
						ppnResultsTable[3][nCount] &= ~0x300000;
					}
					// Certificate request isn't yet found and no action has been performed yet on the certificate.
					if (bPermitUserCompletion && (nCerType[0] != 6)
							&& ((ppnResultsTable[1][nCount] < 0) || (ppnResultsTable[2][nCount] < 0))
							&& ((ppnResultsTable[3][nCount] & 0x30) == 0)) {
						pnSelIcon[0] = 0;
						pnResultSCert[0] = -1;
						try {
							if (claFSwiTo.getUserDialogMessageObj(207, null, ppobjMsg,
																  ppszButtons, pnSelIcon)) {
								dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
										"Security Manager - Import Certificate Completion",
										ppobjMsg[0], true, ppszButtons[0],
										pnSelIcon[0], pnResultSCert);
								dlgShowMsg.setModal(true);
								dlgShowMsg.setVisible(true);
							}
						} catch (Exception dlgShErO) {
							showErrorMsgDialog(13, -43);
							return -43;
						}
						if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
							return 0;
						}
						// Response 3 shows the certificate again instead of opening a file
						// chooser.
						if (pnResultSCert[0] == 3) {
							continue;
						}
						String[] ppSeLeFile = new String[1];
						((SecuMgr) fParentFrame).getFDlgFirstOpenedPath(ppSeLeFile, 0);
						int nxiiLotatF;
						do {
							pnResultSCert[0] = 1;
							String nxFileToLoad;
							String nxFileToLoadExt;
							try {
								// A JFileChooser is used when present, otherwise the AWT
								// FileDialog; both start in the first opened path when one is
								// known.
								if (((SecuMgr) fParentFrame).openFileDialogFC != null) {
									if (ppSeLeFile[0] != null) {
										((SecuMgr) fParentFrame).openFileDialogFC
												.setCurrentDirectory(new File(ppSeLeFile[0]));
									}
									ppSeLeFile[0] = null;
									// The chooser filter is switched to a fixed description for
									// the dialog, the previous filter is saved in ppSeLeFile[0],
									// and it is restored afterwards.
									int nFilterResult = BackingSecu.changeJFileChooserFilter(
											((SecuMgr) fParentFrame).openFileDialogFC,
											PaKo.pszAllSecUniDescs[2], ppSeLeFile);
									if (nFilterResult < 0) {
										System.out.println("CdbSettings: BackingSecu.changeJFileChooserFilter 1 error = "
												+ nFilterResult + ".");
									}
									// A return of 0 is JFileChooser.APPROVE_OPTION; any other
									// outcome leaves no file selected.
									if (((SecuMgr) fParentFrame).openFileDialogFC.showOpenDialog(this) == 0) {
										// Load the clicked file name and full path:
										nxFileToLoad = ((SecuMgr) fParentFrame).openFileDialogFC.getSelectedFile()
												.getName();
										nxFileToLoadExt = ((SecuMgr) fParentFrame).openFileDialogFC
												.getCurrentDirectory().getAbsolutePath();
									} else {
										nxFileToLoad = null;
										nxFileToLoadExt = null;
									}
									int nFilterResult2 = BackingSecu.changeJFileChooserFilter(
											((SecuMgr) fParentFrame).openFileDialogFC,
											ppSeLeFile[0], null);
									if (nFilterResult2 < 0) {
										System.out.println("CdbSettings: BackingSecu.changeJFileChooserFilter 2 error = "
												+ nFilterResult2 + ".");
									}
									ppSeLeFile[0] = null;
								} else {
									if (ppSeLeFile[0] != null) {
										((SecuMgr) fParentFrame).openFileDialog.setDirectory(ppSeLeFile[0]);
									}
									((SecuMgr) fParentFrame).openFileDialog.setVisible(true);
									// Get the selected file name and full path:
									nxFileToLoadExt = ((SecuMgr) fParentFrame).openFileDialog.getDirectory();
									nxFileToLoad = ((SecuMgr) fParentFrame).openFileDialog.getFile();
								}
							} catch (Exception dlgPErO) {
								showErrorMsgDialog(34, -6);
								return -6;
							}
							if (nxFileToLoad != null) {
								// The index of the current database file is passed in;
								// openFileFromImport loads the chosen file with type 20 for PEM
								// databases (file type 4) and 36 otherwise, and updates the index
								// to the loaded file.
								pnChosenFileCerIndex[0] = ((SecuMgr) fParentFrame)
										.getFDIdxFromFileNamePath(pclaFileDesc[0].szFullFileName);
								int nImportFileType = 36;
								if (pclaFileDesc[0].nFileType == 4) {
									nImportFileType = 20;
								}
								nxiiLotatF = ((SecuMgr) fParentFrame).openFileFromImport(nxFileToLoadExt,
										nxFileToLoad, nImportFileType, pnChosenFileCerIndex);
								// -108 opens a password prompt (210 for PEM, 211 otherwise).
								// Response 1 repeats the selection because -108 keeps the loop
								// condition true, 0 falls through and also repeats, and any other
								// positive value leaves the loop.
								if (nxiiLotatF == -108) {
									int nPassIconIdx;
									if (pclaFileDesc[0].nFileType == 4) {
										nPassIconIdx = 210;
									} else {
										nPassIconIdx = 211;
									}
									pnSelIcon[0] = 0;
									pnResultSCert[0] = -1;
									try {
										if (claFSwiTo.getUserDialogMessageObj(nPassIconIdx, null, ppobjMsg,
																			  ppszButtons, pnSelIcon)) {
											dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
																"Security Manager - Import Warning",
																ppobjMsg[0], true, ppszButtons[0],
																pnSelIcon[0], pnResultSCert);
											dlgShowMsg.setModal(true);
											dlgShowMsg.setVisible(true);
										}
									} catch (Exception dEOeRRO) {
										showErrorMsgDialog(13, -44);
										return -44;
									}
									if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
										return 0;
									}
									if (pnResultSCert[0] == 1) {
										continue;
									}
									if (pnResultSCert[0] != 0) {
										break;
									}
								}
								// Check for general errors:
								if (nxiiLotatF >= 0) {
									pclFileFromIndex[0] = null;
									nxiiLotatF = ((SecuMgr) fParentFrame).getFileDescFromIndex(pnChosenFileCerIndex[0],
											pclFileFromIndex);
									if (nxiiLotatF < 0) {
										showErrorMsgDialog(19, nxiiLotatF);
									} else {
										// Check if a corresponding certificate request can be found:
										pnChosenFileIndex[0] = pnChosenFileCerIndex[0];
										nxiiLotatF = checkImportCertMatchesReqCert(pCerAC, pclFileFromIndex,
												pclaPK10Crq, pszReqName, pnChosenFileCerIndex);
										if (nxiiLotatF < 0) {
											showErrorMsgDialog(20, nxiiLotatF);
											pnChosenFileCerIndex[0] = -1;
										} else {
											// A match records the file and element indices, sets
											// 0x40 plus the result flags, and ends the file
											// selection.
											if (pnChosenFileCerIndex[0] >= 0) {
												// Corresponding request to certificate found.
												ppnResultsTable[1][nCount] = pnChosenFileIndex[0];
												ppnResultsTable[2][nCount] = pnChosenFileCerIndex[0];
												ppnResultsTable[3][nCount] |= 0x40;
												if (nxiiLotatF == 2) {
													ppnResultsTable[3][nCount] |= 0x100000;
												}
												if (nxiiLotatF == 3) {
													ppnResultsTable[3][nCount] |= 0x200000;
												}
												break;
											}
											// Certificate request not found.
											pnSelIcon[0] = 0;
											pnResultSCert[0] = -1;
											try {
												if (claFSwiTo.getUserDialogMessageObj(215, null, ppobjMsg,
																					  ppszButtons, pnSelIcon)) {
													dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
																		"Security Manager - Import Warning",
																		ppobjMsg[0], true, ppszButtons[0],
																		pnSelIcon[0], pnResultSCert);
													dlgShowMsg.setModal(true);
													dlgShowMsg.setVisible(true);
												}
											} catch (Exception dlgPErO) {
												showErrorMsgDialog(13, -45);
												return -45;
											}
											// When no request is found: 0 or less cancels, 2 stops
											// selecting files, 1 selects again, and any other
											// value leaves the loop.
											if (pnResultSCert[0] <= 0) {
												return 0;
											}
											if (pnResultSCert[0] == 2) {
												nxiiLotatF = 0;
											} else {
												if (pnResultSCert[0] != 1) {
													break;
												}
												nxiiLotatF = 1;
											}
										}
									}
								}
							} else {
								// Closing the file dialog without a selection ends the file
								// selection.
								nxiiLotatF = 0;
							}
						} while (nxiiLotatF != 0);	// Repeat the file selection.
						if (pnResultSCert[0] == 3) {
							pnChosenFileCerIndex[0] = -1;
							continue;
						}
						// Still no matched request: a prompt (217 for key type 1, 216 otherwise)
						// decides. For key type 1 a positive response other than 3 sets status 2
						// and leaves the dialog loop, and anything else cancels. For other key
						// types, 1 stores the certificate without a private key (0x10), and other
						// responses set status 2 and show the certificate again.
						if ((ppnResultsTable[3][nCount] & 0x40) == 0) {
							// The certificate request wasn't found.
							int nNotFoundIdx;
							if (pCerAC[0].Pty == 1) {
								nNotFoundIdx = 217;
							} else {
								nNotFoundIdx = 216;
							}
							pnSelIcon[0] = 0;
							pnResultSCert[0] = -1;
							try {
								if (claFSwiTo.getUserDialogMessageObj(nNotFoundIdx, null, ppobjMsg,
																	  ppszButtons, pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
											"Security Manager - Import Warning",
											ppobjMsg[0], true, ppszButtons[0],
											pnSelIcon[0], pnResultSCert);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception dEOeRRO) {
								showErrorMsgDialog(13, -46);
								return -46;
							}
							if (pCerAC[0].Pty == 1) {
								if ((pnResultSCert[0] > 0) && (pnResultSCert[0] != 3)) {
									ppnResultsTable[0][nCount] = 2;
									pnChosenFileCerIndex[0] = -1;
									break;
								}
								return 0;
							}
							if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
								return 0;
							}
							if (pnResultSCert[0] != 1) {
								ppnResultsTable[0][nCount] = 2;
								pnChosenFileCerIndex[0] = -1;
								continue;
							}
							ppnResultsTable[3][nCount] |= 0x10;
						}
						// Repeats the key-mismatch prompt for a request found through the manual
						// file selection.
						if ((ppnResultsTable[3][nCount] & 0x300000) != 0) {
							pnSelIcon[0] = 0;
							pnResultSCert[0] = -1;
							int nflIcon = 208;
							if ((ppnResultsTable[3][nCount] & 0x200000) != 0) {
								nflIcon = 209;
							}
							try {
								if (claFSwiTo.getUserDialogMessageObj(nflIcon, null, ppobjMsg,
																	  ppszButtons, pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
														"Security Manager - Import warning",
														ppobjMsg[0], true, ppszButtons[0],
														pnSelIcon[0], pnResultSCert);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception dlgShErO) {
								showErrorMsgDialog(13, -47);
								return -47;
							}
							if ((pnResultSCert[0] <= 0) || (pnResultSCert[0] == 2)) {
								return 0;
							}
							if (pnResultSCert[0] != 1) {
								pnChosenFileCerIndex[0] = -1;
								continue;
							}
							ppnResultsTable[3][nCount] &= ~0x300000;
						}
					}
					// The alias dialog is shown until flag 0x8000 is set; a positive result shows
					// the certificate again with the new name, and 0 fixes it.
					if ((ppnResultsTable[3][nCount] & 0x8000) == 0) {
						// Open the unique alias name dialog:
						pnResultSCert[0] = -1;
						int nAliasResult = AliasNameDlg.getAliasName_ImportOrCreate(fParentFrame, claFSwiTo, 3,
								ppszAlternatAlias[0], pnResultSCert, pszCertNameNo);
						if (nAliasResult < 0) {
							showErrorMsgDialog(36, nAliasResult);
							return nAliasResult;
						}
						if (pnResultSCert[0] < 0) {
							return 0;
						}
						ppszCANameTab[nCount] = new String(pszCertNameNo[0]);
						if (pnResultSCert[0] > 0) {
							pnChosenFileCerIndex[0] = -1;
							continue;
						}
						ppnResultsTable[3][nCount] |= 0x8000; // Unique alias name set.
					}
					// A non-negative value ends the dialog loop.
					pnChosenFileCerIndex[0] = 0;
				} while (pnChosenFileCerIndex[0] < 0);

				// Insertion proceeds when the status is acceptable, when not in completion mode,
				// or when a key source was decided by 0x10, 0x20 or 0x40.
				if ((ppnResultsTable[0][nCount] == 0) || !bPermitUserCompletion
						|| ((ppnResultsTable[3][nCount] & 0x70) != 0)) {
					// Without a request and without the certificate's own key, the list is stored
					// without a private key.
					if (!bPermitUserCompletion || ((pclaPK10Crq[0] == null) && ((ppnResultsTable[3][nCount] & 0x20) == 0))) {
						ppnResultsTable[3][nCount] |= 0x10;
					}
					// Index 0 gets the user's alias. The remaining chain aliases are generated in
					// mode 1 when the last chain element is a CA, which also sets flag 4, and in
					// mode 2 otherwise.
					String[] pszChainAliases = new String[pnBlockCount[0]];
					pszChainAliases[0] = new String(ppszCANameTab[nCount]);
					int nBranchResult = 0;
					if (pnBlockCount[0] > 1) {
						pCerAC[0] = ppclCertsLists[0][nCount].p[pnBlockCount[0] - 1];
						if ((pCerAC[0].Flg & 1) != 0) {
							nBranchResult = createBranchAliNames(1, ppclCertsLists[0][nCount], pnBlockCount[0],
									ppszAlternatAlias[0], pszChainAliases);
							ppnResultsTable[3][nCount] |= 4;
						} else {
							nBranchResult = createBranchAliNames(2, ppclCertsLists[0][nCount], pnBlockCount[0],
									ppszAlternatAlias[0], pszChainAliases);
						}
					}
					if (nBranchResult < 0) {
						showErrorMsgDialog(90, 0);
						return nBranchResult;
					}
					// Allocate the enlarged descriptor arrays and copy the existing entries:
					i2[] pi2Asn1ContDescArrByLi = new i2[1];
					l = h1.H1D(pi2Asn1ContDescArrByLi, pnEntryCnt[0] + pnBlockCount[0]);
					if (l != 0) {
						showErrorMsgDialog(23, l);
						return l;
					}
					l = h1.H1L(pi2Asn1ContDescArr[0], 0, pi2Asn1ContDescArrByLi[0], 0, pnEntryCnt[0], 0);
					if (l != 0) {
						showErrorMsgDialog(24, l);
						return l;
					}
					i2[] pi2NameDescArrByLi = new i2[1];
					l = h1.H1D(pi2NameDescArrByLi, pnEntryCnt[0] + pnBlockCount[0]);
					if (l != 0) {
						showErrorMsgDialog(23, l);
						return l;
					}
					l = h1.H1L(pi2NameDescArr[0], 0, pi2NameDescArrByLi[0], 0, pnEntryCnt[0], 0);
					if (l != 0) {
						showErrorMsgDialog(24, l);
						return l;
					}
					int[] pnCurIdxArrElm = new int[pnEntryCnt[0] + pnBlockCount[0]];
					for (int i18 = 0; i18 < pnEntryCnt[0]; i18++) {
						pnCurIdxArrElm[i18] = ppnIndexArray[0][i18];
					}
					// Create the certificate containers, from the chain's root to the certificate:
					for (int nChainIdx = pnBlockCount[0] - 1; nChainIdx >= 0; nChainIdx--) {
						pCerAC[0] = ppclCertsLists[0][nCount].p[nChainIdx];
						int nAliasLen = 0;
						byte[] pucAliasUTF8 = null;
						if (pszChainAliases[nChainIdx].length() > 0) {
							try {
								pucAliasUTF8 = pszChainAliases[nChainIdx].getBytes("UTF8");
								nAliasLen = pucAliasUTF8.length;
							} catch (Throwable szEx) {
								nAliasLen = 0;
								pucAliasUTF8 = null;
							}
						}
						r3[] pr3PrivKey = new r3[1];
						pr3PrivKey[0] = null;
						d1[] pd1PrivKey = new d1[1];
						pd1PrivKey[0] = null;
						d2[] pd2PrivKey = new d2[1];
						pd2PrivKey[0] = null;
						// Default container parameters for an entry without a private key; they
						// are overwritten when a key is attached.
						int[] pnContParams = new int[6];
						pnContParams[0] = 1;
						pnContParams[1] = 0;
						pnContParams[2] = 0;
						pnContParams[3] = 0;
						pnContParams[4] = 1;
						pnContParams[5] = 1;
						// Key source: 0x10 attaches none; without 0x20 only chain element 0 gets
						// the request's key; with 0x20 an element gets its own key when Flg bit 8
						// is set and pKy is present.
						if ((ppnResultsTable[3][nCount] & 0x10) == 0) {
							if ((ppnResultsTable[3][nCount] & 0x20) == 0) {
								if (nChainIdx == 0) {
									// Private key from the corresponding PKCS#10 request:
									int nKeyErr = -51;
									// Request key types 0, 1 and 2 are decoded into different
									// holders; any other type keeps error -51 and aborts.
									switch (pclaPK10Crq[0].PublicKeyType) {
										case 0:
											nKeyErr = h1.H1Q(pclaPK10Crq[0].PrivKeyData, pr3PrivKey);
											break;
										case 1:
											nKeyErr = h1.H1S(pclaPK10Crq[0].PrivKeyData, pd2PrivKey);
											break;
										case 2:
											nKeyErr = h1.H1R(pclaPK10Crq[0].PrivKeyData, pd1PrivKey);
											break;
										default:
											break;
									}
									if (nKeyErr != 0) {
										showErrorMsgDialog(21, nKeyErr);
										return nKeyErr;
									}
									pnContParams[0] = 2;
									pnContParams[1] = pCerAC[0].Pty;
									pnContParams[2] = 5;
									pnContParams[3] = 3;
									pnContParams[4] = 0;
									pnContParams[5] = 1;
								}
							} else if (((pCerAC[0].Flg & 8) != 0) && (pCerAC[0].pKy != null)) {
								// Private key from the imported certificate:
								int nKeyErr = -52;
								switch (pCerAC[0].Pty) {
									case 0:
										nKeyErr = h1.H1Q(pCerAC[0].pKy, pr3PrivKey);
										break;
									case 2:
										nKeyErr = h1.H1R(pCerAC[0].pKy, pd1PrivKey);
										break;
									default:
										break;
								}
								if (nKeyErr != 0) {
									showErrorMsgDialog(21, nKeyErr);
									return nKeyErr;
								}
								pnContParams[0] = 2;
								pnContParams[1] = pCerAC[0].Pty;
								pnContParams[2] = 5;
								pnContParams[3] = 3;
								pnContParams[4] = 0;
								pnContParams[5] = 1;
							}
						}
						int nEntryIdx = pnEntryCnt[0] + pnBlockCount[0] - 1 - nChainIdx;
						byte[][] ppucContainer = new byte[1][];
						ppucContainer[0] = null;
						pnChosenFileCerIndex[0] = -1;
						// Builds the container for this element with its 1-based entry number; the
						// container length comes back in pnChosenFileCerIndex[0], and a length of
						// zero or less aborts with -17.
						l = hasn1hli.GenIbmContainer(pCerAC[0].Cer.p[0].b, pCerAC[0].Cer.p[0].o,
								pCerAC[0].Cer.p[0].l, pnContParams[0], nEntryIdx + 1, pr3PrivKey[0], pd1PrivKey[0],
								pd2PrivKey[0], pucPassword, pucPassword.length, pnContParams[1], pnContParams[2],
								pnContParams[3], pucAliasUTF8, nAliasLen, pnContParams[4], pnContParams[5],
								ppucContainer, pnChosenFileCerIndex);
						if (l != 0) {
							showErrorMsgDialog(22, l);
							return l;
						}
						if (pnChosenFileCerIndex[0] <= 0) {
							showErrorMsgDialog(22, -17);
							return -17;
						}
						// A fresh holder is used from here on, so later dialogs write their
						// responses into it.
						pnResultSCert = new int[1];
						pi2Asn1ContDescArrByLi[0].p[nEntryIdx].b = ppucContainer[0];
						pi2Asn1ContDescArrByLi[0].p[nEntryIdx].o = 0;
						pi2Asn1ContDescArrByLi[0].p[nEntryIdx].l = pnChosenFileCerIndex[0];
						pi2NameDescArrByLi[0].p[nEntryIdx].b = pucAliasUTF8;
						pi2NameDescArrByLi[0].p[nEntryIdx].o = 0;
						pi2NameDescArrByLi[0].p[nEntryIdx].l = nAliasLen;
						// The index array stores the 1-based entry number for the slot.
						pnCurIdxArrElm[nEntryIdx] = nEntryIdx + 1;
					}
					// Check the counts of the enlarged database:
					pclaCTarr[0] = null;
					// Re-parses the enlarged database with the same password to confirm the new
					// entries.
					l = h1.H1ra(pi2Asn1ContDescArrByLi[0], 2, 3, nExtResult, pucPassword, pucPassword.length, pclaCTarr);
					if (l != 0) {
						showErrorMsgDialog(15, l);
						return l;
					}
					// If neither the certificate nor the chain end is a CA, rc must be unchanged;
					// otherwise it must have grown.
					if (((ppnResultsTable[3][nCount] & 1) == 0) && ((ppnResultsTable[3][nCount] & 4) == 0)) {
						if (pclaCTarr[0].rc != nCCerts) {
							showErrorMsgDialog(25, -24);
							return -24;
						}
					} else if (pclaCTarr[0].rc <= nCCerts) {
						showErrorMsgDialog(25, -25);
						return -25;
					}
					int nNewTotal = pclaCTarr[0].rc + pclaCTarr[0].sc + pclaCTarr[0].rsc + pclaCTarr[0].dsc
							+ pclaCTarr[0].dhrc + pclaCTarr[0].dhdc;
					// Key type 1 stored without a key must raise the counter sum by one less than
					// the chain length while cn grows by the full length; for example 10 total and
					// a chain of 3 require a sum of 12 and cn 13. All other lists must raise the
					// sum by exactly the chain length.
					if (((ppnResultsTable[3][nCount] & 8) != 0) && ((ppnResultsTable[3][nCount] & 0x10) != 0)) {
						if ((nNewTotal != nTotalCerts + pnBlockCount[0] - 1)
								|| (pclaCTarr[0].cn != nTotalCerts + pnBlockCount[0])) {
							showErrorMsgDialog(31, -32);
							return -32;
						}
						nNewTotal = pclaCTarr[0].cn;
					} else if (nNewTotal != nTotalCerts + pnBlockCount[0]) {
						showErrorMsgDialog(31, -31);
						return -31;
					}
					// Commit: the status becomes the number of stored elements, which the summary
					// counts as added, and the enlarged arrays replace the fields.
					ppnResultsTable[0][nCount] = pnBlockCount[0];
					pi2Asn1ContDescArr = pi2Asn1ContDescArrByLi;
					pi2NameDescArr = pi2NameDescArrByLi;
					ppnIndexArray[0] = pnCurIdxArrElm;

					// (Re)set the total entry count (after adding a certificate):
					pnEntryCnt[0] = pnCurIdxArrElm.length;
					nTotalCerts = nNewTotal;
					nCCerts = pclaCTarr[0].rc;

					// Refreshes the alias list so later lists are checked against the names just
					// added.
					returnCertAliasNames(pi2NameDescArr[0], ppszAlternatAlias);
					// After a request key was used, the user may choose response 2 to remove the
					// consumed request; its key data is cleared first and a failed removal
					// refreshes the tree before returning.
					if (((ppnResultsTable[3][nCount] & 0x10) == 0) && ((ppnResultsTable[3][nCount] & 0x40) != 0)) {
						pnSelIcon[0] = 0;
						pnResultSCert[0] = -1;
						try {
							if (claFSwiTo.getUserDialogMessageObj(214, pszReqName, ppobjMsg,
																  ppszButtons, pnSelIcon)) {
								dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
													"Security Manager - Import Certificate Done",
													ppobjMsg[0], true, ppszButtons[0],
													pnSelIcon[0], pnResultSCert);
								dlgShowMsg.setModal(true);
								dlgShowMsg.setVisible(true);
							}
						} catch (Exception dlgShErO) {
							showErrorMsgDialog(13, -48);
							return -48;
						}
						if (pnResultSCert[0] == 2) { // Remove the imported certificate request.
							pclaPK10Crq[0].PrivKeyData = null;
							int nErrorCertRep = removeImportedCertReqFromCertReqDB(pclFileFromIndex, pszReqName,
									ppnResultsTable[2][nCount]);
							if (nErrorCertRep < 0) {
								showErrorMsgDialog(30, nErrorCertRep);
								((SecuMgr) fParentFrame).processJTreeUpdate();
								return nErrorCertRep;
							}
						}
					}
				}
			} else {
				// The certificate cannot be imported; display the reason:
				do {
					pnResultSCert[0] = -1;
					l = showImpCertData(9, szAllData, pCerAC, pnResultSCert);
					if (l < 0) {
						showErrorMsgDialog(14, l);
						return -14;
					}
					if (pnResultSCert[0] == 1) {
						if (pnInsResult[0] != 0) {
							if ((pnInsResult[0] != -1) && (pnInsResult[0] != -2) && (pnInsResult[0] != -4)
									&& (pnInsResult[0] != -5)) {
								if (pnInsResult[0] == -3) {
									ppszErrText[0] = null;
									if (pnErrCode[0] != 0) {
										CmFileDesc.getASN1CertChkErrText(pnErrCode[0], ppnErrInfo[0], -1, ppszErrText);
										pnSelIcon[0] = -1;
										pnResultSCert[0] = -1;
										try {
											if (claFSwiTo.getUserDialogMessageObj(195, ppszErrText[0], ppobjMsg,
																				  ppszButtons, pnSelIcon)) {
												dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
														"Security Manager - Import error",
														ppobjMsg[0], true, ppszButtons[0],
														pnSelIcon[0], pnResultSCert);
												dlgShowMsg.setModal(true);
												dlgShowMsg.setVisible(true);
											}
										} catch (Exception dlgShErO) {
											showErrorMsgDialog(13, -50);
											return -50;
										}
										if (pnResultSCert[0] <= 1) {
											pnChosenFileCerIndex[0] = 0;
										} else {
											pnChosenFileCerIndex[0] = -1;
										}
									}
								}
							} else {
								int nMsgIdx = 0;
								switch (pnInsResult[0]) {
									case -5:
										nMsgIdx = 206;
										break;
									case -4:
										nMsgIdx = 199;
										break;
									case -2:
										nMsgIdx = 198;
										break;
									case -1:
										nMsgIdx = 204;
										break;
									default:
										break;
								}
								pnSelIcon[0] = -1;
								pnResultSCert[0] = -1;
								try {
									if (claFSwiTo.getUserDialogMessageObj(nMsgIdx, null, ppobjMsg,
																		  ppszButtons, pnSelIcon)) {
										dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
												"Security Manager - Import error",
												ppobjMsg[0], true, ppszButtons[0],
												pnSelIcon[0], pnResultSCert);
										dlgShowMsg.setModal(true);
										dlgShowMsg.setVisible(true);
									}
								} catch (Exception dlgShErO) {
									showErrorMsgDialog(13, -49);
									return -49;
								}
								if (pnResultSCert[0] <= 1) {
									pnChosenFileCerIndex[0] = 0;
								} else {
									pnChosenFileCerIndex[0] = -1;
								}
							}
						}
					} else {
						pnChosenFileCerIndex[0] = 0;
					}
				} while (pnChosenFileCerIndex[0] < 0);
				// Recording the rejection here keeps it from counting as a status change that
				// would trigger another pass.
				nOldStatus[nCount] = ppnResultsTable[0][nCount];
			}
		}
		// After the last list, any status that differs from the recorded one restarts at list 0.
		// For example, if list 1 went from -255 to 3, a list still at -2 or 0 is processed again;
		// a pass without changes ends the loop.
		nCount++;
		// Restart the pass as long as any certificate status has changed:
		int nCountAllMatches = -1;
		int nLists = pnCertCount[0];
		if (nCount >= nLists) {
			for (int n = 0; n < nLists; n++) {
				if (nOldStatus[n] != ppnResultsTable[0][n]) {
					nCountAllMatches = 0;
					nOldStatus[n] = ppnResultsTable[0][n];
				}
			}
		}
		if (nCountAllMatches == 0) {
			nCount = 0;
		}
	} while (nCount < pnCertCount[0]);

	// Save changes to caching memory file:
	int nPwdExpMinutes = (int) (lPwdExpUTC / 60000L);
	byte[][] ppucFileData = new byte[1][];
	ppucFileData[0] = null;
	int[] pnFileDataLen = new int[1];
	pnFileDataLen[0] = 0;
	Large_cert_warning.m_check_cert_len(pi2Asn1ContDescArr[0], pnEntryCnt[0]);
	// Serializes the whole database, with password, expiry minutes, file type, entry count, index
	// array and both descriptor arrays, into new file data; a negative result aborts before the
	// file descriptor is touched.
	l = hsslglib.H5H(pucPassword, 0, pucPassword.length, nPwdExpMinutes, pclaFileDesc[0].nFileType,
					pnEntryCnt[0], ppnIndexArray[0], pi2Asn1ContDescArr[0],
					pi2NameDescArr[0], ppucFileData, pnFileDataLen);
	if (l < 0) {
		showErrorMsgDialog(29, l);
		return l;
	}
	// Check if any certificates were successfully added to security database:
	int nAdded = 0;
	int nFailed = 0;
	// Positive statuses add their element count, negatives count as failures; statuses 3, -2 and 1
	// give 4 added and 1 failed.
	for (int n = 0; n < pnCertCount[0]; n++) {
		if (ppnResultsTable[0][n] > 0) {
			nAdded += ppnResultsTable[0][n];
		} else if (ppnResultsTable[0][n] < 0) {
			nFailed++;
		}
	}
	// The file descriptor is updated and marked modified only when something was added.
	if (nAdded > 0) {
		// Save the file structure with the new information:
		pclaFileDesc[0].byData = ppucFileData[0];
		pclaFileDesc[0].nDataLength = pnFileDataLen[0];
		pclaFileDesc[0].bModified = true;
	}

	// The summary shows the added and failed counts and the input type; types 4 and 5 are both
	// reported as PEM.
	if (nFailed > 0) {
		// Issue message to user for errors that occurred:
		pnSelIcon[0] = -1;
		String pszTextP[] = new String[3];
		pszTextP[0] = String.valueOf(nAdded);
		pszTextP[1] = String.valueOf(nFailed);
		pszTextP[2] = new String("unknown data type");
		switch (nCerType[0]) {
			case 1:
				pszTextP[2] = new String("X.509 data type");
				break;
			case 2:
				pszTextP[2] = new String("PKCS#7 data type");
				break;
			case 4:
			case 5:
				pszTextP[2] = new String("PEM data type");
				break;
			case 6:
				pszTextP[2] = new String("PKCS#12 data type");
				break;
			default:
				break;
		}
		pnResultSCert[0] = -1;
		try {
			if (claFSwiTo.getUserDialogMessageObj(218, pszTextP, ppobjMsg, ppszButtons, pnSelIcon)) {
				dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
									"Security Manager - Import Certificate Summary",
									ppobjMsg[0], true, ppszButtons[0],
									pnSelIcon[0], null);
				dlgShowMsg.setModal(true);
				dlgShowMsg.setVisible(true);
			}
		} catch (Exception dlgShErO) {
			showErrorMsgDialog(13, -51);
			return -51;
		}
	}
	// 1 means nothing was added, 2 that the database changed.
	if (nAdded == 0) {
		return 1;
	}
	return 2;
	}
}
