package hob.ssl.semg;

import hob.ssl.ct;
import hob.ssl.d1;
import hob.ssl.d2;
import hob.ssl.d3;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.r3;
import hob.ssl.r6;
import hob.ssl.util.hasn1hli;
import hob.ssl.x1;
import hob.ssl.x5dn;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class CertAdmin extends JTabbedPane implements ActionListener, ItemListener, KeyListener, ChangeListener
{
	protected Frame fParentFrame;
	private SwitchTo claFSwiTo;
	private CmFileDesc[] pclaFileDesc;
	/**
	 * Index of the selected certificate. It is used directly to index pCl and is matched against
	 * slot 3 of each pCn entry.
	 */
	private int nSelectedIdx;
	protected TimeFmtConv clTFC;
	private int nDateFormat;
	private char[] cDateSepChars;
	private int nPublicAlg;
	/**
	 * Bit 8 selects the alternative root file type, messages and import type.
	 */
	private int nCreaDeriCtrl;
	private i2[] pi2NameDescArr;
	private Object[][] ppobjMsg;
	private String[][] ppszButtons;
	private int[] pnSelIcon;
	private MsgShowDlg dlgShowMsg;

	/**
	 * Creates a certificate derived from the selected server certificate, signs it with a
	 * matching root certificate and adds it to the currently opened certificate database.
	 * Returns 1 on success, 0 when cancelled by the user, a negative value on error.
	 */
	private int createDeriCertFromServCertAndAddToCDb() {
		// Only nPublicAlg values 0 and 2 are accepted, and the same value becomes the new
		// certificate's Sal.
		if (nPublicAlg != 0 && nPublicAlg != 2) {
			showErrorMsgDialog(40, 1);
			return -100;
		}
		int[] pnStoreCtrl = new int[1];
		pnStoreCtrl[0] = 0;
		int[][] ppnCertFlags = new int[1][];
		ppnCertFlags[0] = null;
		i2[] pi2CertData = new i2[1];
		pi2CertData[0] = null;
		i2[] pi2Names = new i2[1];
		pi2Names[0] = null;
		int[] pnCertCount = new int[1];
		pnCertCount[0] = 0;
		ct[] pctCerts = new ct[1];
		pctCerts[0] = null;
		byte[] byPwdBuf = new byte[pclaFileDesc[0].pcPassword[0].length];
		String szPassword = new String(pclaFileDesc[0].pcPassword[0]);
		byte[] byPassword;
		try {
			byPassword = szPassword.getBytes();
		} catch (Exception e) {
			byPassword = null;
		}
		// The buffer is split at nHeaderLength. With a header of 64 and a data length of 1000, the
		// second part starts at offset 64 and is 936 bytes long.
		int nRet = hsslglib.H5J(pclaFileDesc[0].byData, 0, pclaFileDesc[0].nHeaderLength, pclaFileDesc[0].byData,
				pclaFileDesc[0].nHeaderLength, pclaFileDesc[0].nDataLength - pclaFileDesc[0].nHeaderLength, byPassword, 0,
				byPassword.length, pclaFileDesc[0].nFileType, pnStoreCtrl, ppnCertFlags, pi2CertData, pi2Names, pnCertCount);
		if (nRet < 0) {
			showErrorMsgDialog(41, nRet);
			return nRet;
		}
		// The certificate count must equal the name count and be positive. Otherwise the method
		// ends with message 42 and -126.
		if (pnCertCount[0] == pi2Names[0].c && pnCertCount[0] > 0) {
			pi2NameDescArr = pi2Names;
			int nRootIdx = -1;
			int nChainType;
			// File types 3 and 12 use chain type 0 and type 4 uses chain type 1. Any other type is
			// rejected with -127. The same chain type is used again for the final check.
			if (pclaFileDesc[0].nFileType != 3 && pclaFileDesc[0].nFileType != 12) {
				if (pclaFileDesc[0].nFileType != 4) {
					showErrorMsgDialog(43, -127);
					return -127;
				}
				nChainType = 1;
			} else {
				nChainType = 0;
			}
			int nChainRet = h1.H1ra(pi2CertData[0], 2, 3, nChainType, byPassword, byPassword.length, pctCerts);
			if (nChainRet < 0) {
				showErrorMsgDialog(44, nChainRet);
				return nChainRet;
			}
			// The verified chain must cover exactly the decoded certificates.
			if (pnCertCount[0] != pctCerts[0].cn) {
				showErrorMsgDialog(45, -128);
				return -128;
			}
			// look up the entry of the selected certificate
			int[] pnCertEntries = pctCerts[0].pCn;
			int nIdx;
			// Each entry in pCn is 8 ints wide, and slot 3 is compared with nSelectedIdx. For
			// example, entry 2 reads pnCertEntries[19]. The loop only proves the selection exists;
			// pCl is indexed with nSelectedIdx itself, not nIdx.
			for (nIdx = 0; nIdx < pctCerts[0].cn && pnCertEntries[nIdx * 8 + 3] != this.nSelectedIdx; nIdx++) {}
			if (nIdx >= pctCerts[0].cn) {
				showErrorMsgDialog(46, -129);
				return -129;
			}
			int nCertIdx = this.nSelectedIdx;
			int nIssuerIdx = -1;
			int nIssuerType = -1;
			x1[] px1Cert = new x1[1];
			int nCertTotal = pctCerts[0].rc + pctCerts[0].sc + pctCerts[0].rsc + pctCerts[0].dsc + pctCerts[0].dhrc
					+ pctCerts[0].dhdc;
			int nRootCount = pctCerts[0].rc;
			px1Cert[0] = pctCerts[0].pCl[nCertIdx];
			if (px1Cert[0].Cer.c < 1) {
				showErrorMsgDialog(46, -130);
				return -130;
			}
			int[] pnDescCount = new int[1];
			pnDescCount[0] = -1;
			CmFileDesc[] pDescs = new CmFileDesc[1];
			pDescs[0] = null;
			int[] pnDescIdx = new int[1];
			pnDescIdx[0] = -1;
			x1[] px1Root = new x1[1];
			px1Root[0] = null;
			String[] pszAlias = new String[1];
			pszAlias[0] = null;
			int[] pnRootIdx = new int[1];
			pnRootIdx[0] = -1;
			int nUnusedIdx = -1;
			int nRootFound = 0;
			String[][] ppszAliasNames = new String[1][];
			ppszAliasNames[0] = null;
			int[] pnDlgRet = new int[1];
			pnDlgRet[0] = -1;
			int nRootFileType = 3;
			// Bit 8 of nCreaDeriCtrl switches the root file type from 3 to 12. The same bit
			// selects messages 355 and 356 instead of 350 and 351, and import type 66 instead of
			// 34.
			if ((nCreaDeriCtrl & 8) != 0) {
				nRootFileType = 12;
			}
			// search the opened files for a root certificate that issued the selected one
			int typeSelFileDesc = ((SecuMgr) fParentFrame).getTypeSelFileDesc(nRootFileType, 0, pnDescCount, null, null);
			if (typeSelFileDesc < 0) {
				showErrorMsgDialog(43, typeSelFileDesc);
				return typeSelFileDesc;
			}
			if (typeSelFileDesc > 0) {
				for (int nDesc = 0; nDesc < pnDescCount[0]; nDesc++) {
					if (((SecuMgr) fParentFrame).getTypeSelFileDesc(nRootFileType, nDesc, null, pDescs, pnDescIdx) > 0
							&& checkCrntCertMatchesRootCert(px1Cert, pDescs, nRootFileType, px1Root, pszAlias,
									pnRootIdx) >= 0
							&& pnRootIdx[0] >= 0) {
						nRootFound = 1;
						break;
					}
				}
			}
			long[][] plValidity = new long[1][4];
			String[][] ppszSubject = new String[1][16];
			int[] pnResult = new int[1];
			int[][] ppnTimeFields = new int[1][];
			ppnTimeFields[0] = null;
			plValidity[0][2] = 0L;
			if (px1Cert[0].NBe.c > 0) {
				int nTimeRet = hasn1hli.FromASN1_TimeString(px1Cert[0].NBe.p[0].b, px1Cert[0].NBe.p[0].o,
						px1Cert[0].NBe.p[0].l, ppnTimeFields);
				if (nTimeRet != 0) {
					showErrorMsgDialog(47, nTimeRet);
					return nTimeRet;
				}
				long utcTimeFromFields = clTFC.getUtcTimeFromFields(fParentFrame, claFSwiTo, ppnTimeFields[0][0],
						ppnTimeFields[0][1], ppnTimeFields[0][2], ppnTimeFields[0][3], ppnTimeFields[0][4],
						ppnTimeFields[0][5], nDateFormat, cDateSepChars);
				plValidity[0][2] = utcTimeFromFields;
			}
			plValidity[0][3] = 0L;
			if (px1Cert[0].NAf.c > 0) {
				int nTimeRet = hasn1hli.FromASN1_TimeString(px1Cert[0].NAf.p[0].b, px1Cert[0].NAf.p[0].o,
						px1Cert[0].NAf.p[0].l, ppnTimeFields);
				if (nTimeRet != 0) {
					showErrorMsgDialog(47, nTimeRet);
					return nTimeRet;
				}
				long utcTimeFromFields = clTFC.getUtcTimeFromFields(fParentFrame, claFSwiTo, ppnTimeFields[0][0],
						ppnTimeFields[0][1], ppnTimeFields[0][2], ppnTimeFields[0][3], ppnTimeFields[0][4],
						ppnTimeFields[0][5], nDateFormat, cDateSepChars);
				plValidity[0][3] = utcTimeFromFields;
			}
			// Both dates must be present and positive. Otherwise the whole creation is skipped and
			// the method ends with message 48 and -131.
			if (plValidity[0][2] > 0L && plValidity[0][3] > 0L) {
				long currentTimeMillis = System.currentTimeMillis();
				String stringFromUtcTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, currentTimeMillis,
						nDateFormat, cDateSepChars);
				long utcTimeFromString = clTFC.getUtcTimeFromString(fParentFrame, claFSwiTo, stringFromUtcTime,
						nDateFormat, cDateSepChars, false, (String[][]) null);
				// the server certificate has already expired
				if (plValidity[0][3] <= utcTimeFromString) {
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;
					pnResult[0] = -1;
					try {
						String stringFromUtcTime1 = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
								plValidity[0][3], nDateFormat, cDateSepChars);
						ppszSubject[0][0] = stringFromUtcTime1;
						if (claFSwiTo.getUserDialogMessageObj(280, ppszSubject[0], ppobjMsg, ppszButtons, pnSelIcon)) {
							dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
									"Security Manager - Create Certificate", ppobjMsg[0], true, ppszButtons[0],
									pnSelIcon[0], pnResult);
							dlgShowMsg.setModal(true);
							dlgShowMsg.setVisible(true);
						}
					} catch (Exception e) {
						System.out.println("SecuMgr-CertAdmin: call MsgShowDlg(4) failed; Exc = " + e.toString());
					}
					return -116;
				}
				// the server certificate expires within the next 30 days
				if (plValidity[0][3] < utcTimeFromString + 2592000000L) {
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;
					pnResult[0] = -1;
					try {
						String stringFromUtcTime1 = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
								plValidity[0][3], nDateFormat, cDateSepChars);
						ppszSubject[0][0] = stringFromUtcTime1;
						if (claFSwiTo.getUserDialogMessageObj(281, ppszSubject[0], ppobjMsg, ppszButtons, pnSelIcon)) {
							dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
									"Security Manager - Create Certificate", ppobjMsg[0], true, ppszButtons[0],
									pnSelIcon[0], pnResult);
							// Cursor 0 is the default cursor and cursor 3 the wait cursor. The
							// wait cursor is shown again only when processing continues.
							fParentFrame.setCursor(new Cursor(0));
							dlgShowMsg.setModal(true);
							dlgShowMsg.setVisible(true);
						}
					} catch (Exception e) {
						return -117;
					}
					if (pnResult[0] != 1) {
						return 0;
					}
					ppszSubject[0][0] = null;
					fParentFrame.setCursor(new Cursor(3));
				}
				// Slots 0 and 1 hold the validity proposed for the new certificate, in
				// milliseconds, and EnterCertDlg may change them. Slots 2 and 3 keep the server
				// certificate's own dates.
				plValidity[0][0] = plValidity[0][2];
				plValidity[0][1] = plValidity[0][3];
				// take over the subject name parts of the server certificate
				i2[] pi2Rdn = new i2[1];
				if (px1Cert[0].SRD.c > 0 && h1.H5A(px1Cert[0].SRD, pi2Rdn) == 0) {
					int nRdnCount = pi2Rdn[0].c;
					if (nRdnCount > 0) {
						copyRdnObjectToStrArr(nRdnCount, 4, pi2Rdn[0], ppszSubject);
						copyRdnObjectToStrArr(nRdnCount, 0, pi2Rdn[0], ppszSubject);
						copyRdnObjectToStrArr(nRdnCount, 1, pi2Rdn[0], ppszSubject);
						copyRdnObjectToStrArr(nRdnCount, 2, pi2Rdn[0], ppszSubject);
						copyRdnObjectToStrArr(nRdnCount, 3, pi2Rdn[0], ppszSubject);
						copyRdnObjectToStrArr(nRdnCount, 7, pi2Rdn[0], ppszSubject);
					}
				}
				// Slots 0 to 3 hold version, key algorithm, signature type and key length. Slots 4
				// to 6 are read only after EnterCertDlg has run.
				int[][] ppnCertParams = new int[1][7];
				int nKeyAlg = -1;
				int nKeyLen = 0;
				int nPubType = px1Cert[0].Pty;
				// Key types 0 and 2 supply a key length, and type 1 is rejected with -132. Any
				// other type leaves algorithm -1 and length 0.
				if (nPubType == 0) {
					nKeyAlg = nPubType;
					r3[] pr3Key = new r3[1];
					if (h1.H1M(px1Cert[0].SPar, pr3Key) == 0) {
						nKeyLen = r6.R6D(pr3Key[0]);
					}
				} else if (nPubType == 2) {
					nKeyAlg = nPubType;
					d1[] pd1Key = new d1[1];
					if (h1.H1N(px1Cert[0].SPar, pd1Key) == 0) {
						nKeyLen = d3.D1C(pd1Key[0]);
					}
				} else if (nPubType == 1) {
					showErrorMsgDialog(40, -132);
					return -132;
				}
				ppnCertParams[0][1] = nKeyAlg;
				ppnCertParams[0][3] = nKeyLen;
				int iVer = px1Cert[0].iVer;
				ppnCertParams[0][0] = iVer;
				int nSigType = px1Cert[0].Sty;
				ppnCertParams[0][2] = nSigType;
				returnCertAliasNames(ppszAliasNames);
				fParentFrame.setCursor(new Cursor(0));
				// no matching root certificate opened: let the user import one
				if (nRootFound == 0) {
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;
					pnDlgRet[0] = -1;
					int nMsgId = 350;
					if ((nCreaDeriCtrl & 8) != 0) {
						nMsgId = 355;
					}
					try {
						if (claFSwiTo.getUserDialogMessageObj(nMsgId, null, ppobjMsg, ppszButtons, pnSelIcon)) {
							dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
									"Security Manager - Import Certificate", ppobjMsg[0], true, ppszButtons[0],
									pnSelIcon[0], pnDlgRet);
							dlgShowMsg.setModal(true);
							dlgShowMsg.setVisible(true);
						}
					} catch (Exception e) {
						return -117;
					}
					// Only a dialog result of exactly 1 continues. 0, negative values and values
					// from 2 upward all cancel with 0.
					if (pnDlgRet[0] <= 0 || pnDlgRet[0] >= 2) {
						return 0;
					}
					fParentFrame.setCursor(new Cursor(3));
					String szDir = null;
					int nImportType = 34;
					if ((nCreaDeriCtrl & 8) != 0) {
						nImportType = 66;
					}
					int openFileFromImport;
					// The loop leaves only through the break on a matching root or through a
					// return. A rejected file, an accepted -108 warning or an accepted 352 warning
					// all leave openFileFromImport nonzero, so the user is asked for another file.
					do {
						pnDescIdx[0] = -1;
						String szFile;
						try {
							if (((SecuMgr) fParentFrame).openFileDialogFC != null) {
								if (((SecuMgr) fParentFrame).openFileDialogFC.showOpenDialog(this) == 0) {
									szFile = ((SecuMgr) fParentFrame).openFileDialogFC.getSelectedFile().getName();
									szDir = ((SecuMgr) fParentFrame).openFileDialogFC.getCurrentDirectory()
											.getAbsolutePath();
								} else {
									szFile = null;
								}
							} else {
								((SecuMgr) fParentFrame).openFileDialog.setVisible(true);
								szDir = ((SecuMgr) fParentFrame).openFileDialog.getDirectory();
								szFile = ((SecuMgr) fParentFrame).openFileDialog.getFile();
							}
						} catch (Exception e) {
							showErrorMsgDialog(73, -106);
							return -106;
						}
						if (szFile == null) {
							return 0;
						}
						pnRootIdx[0] = -1;
						openFileFromImport = ((SecuMgr) fParentFrame).openFileFromImport(szDir, szFile, nImportType,
								pnRootIdx);
						if (openFileFromImport == -108) {
							ppobjMsg = new Object[1][];
							ppszButtons = new String[1][];
							pnSelIcon = new int[1];
							pnSelIcon[0] = 0;
							pnDlgRet[0] = -1;
							int nWarnMsgId = 351;
							if ((nCreaDeriCtrl & 8) != 0) {
								nWarnMsgId = 356;
							}
							try {
								if (claFSwiTo.getUserDialogMessageObj(nWarnMsgId, null, ppobjMsg, ppszButtons,
										pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
											"Security Manager - Cert. Creation Warning", ppobjMsg[0], true,
											ppszButtons[0], pnSelIcon[0], pnDlgRet);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception e) {
								return -119;
							}
							if (pnDlgRet[0] <= 0 || pnDlgRet[0] >= 2) {
								return 0;
							}
						}
						if (openFileFromImport >= 0) {
							pDescs[0] = null;
							openFileFromImport = ((SecuMgr) fParentFrame).getFileDescFromIndex(pnRootIdx[0], pDescs);
							if (openFileFromImport < 0) {
								showErrorMsgDialog(54, openFileFromImport);
							} else {
								// pnRootIdx first carries the descriptor index set by
								// openFileFromImport. It is saved here because
								// checkCrntCertMatchesRootCert overwrites pnRootIdx with the root
								// position.
								pnDescIdx[0] = pnRootIdx[0];
								openFileFromImport = checkCrntCertMatchesRootCert(px1Cert, pDescs, 3, px1Root, pszAlias,
										pnRootIdx);
								if (openFileFromImport < 0) {
									showErrorMsgDialog(43, openFileFromImport);
								} else {
									if (pnRootIdx[0] >= 0) {
										nRootFound = 1;
										break;
									}
									ppobjMsg = new Object[1][];
									ppszButtons = new String[1][];
									pnSelIcon = new int[1];
									pnSelIcon[0] = 0;
									pnDlgRet[0] = -1;
									try {
										if (claFSwiTo.getUserDialogMessageObj(352, null, ppobjMsg, ppszButtons,
												pnSelIcon)) {
											dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
													"Security Manager - Import Warning", ppobjMsg[0], true,
													ppszButtons[0], pnSelIcon[0], pnDlgRet);
											dlgShowMsg.setModal(true);
											dlgShowMsg.setVisible(true);
										}
									} catch (Exception e) {
										showErrorMsgDialog(43, -120);
										return -120;
									}
									if (pnDlgRet[0] <= 0 || pnDlgRet[0] >= 2) {
										return 0;
									}
									openFileFromImport = 1;
								}
							}
						}
					} while (openFileFromImport != 0);
					if (nRootFound == 0) {
						return 0;
					}
				}
				// let the user edit the certificate data and choose the alias name
				int nPrevKeyAlg = -1;
				Object[] pobjKeyParams = null;
				int nParamsReady = 0;
				pszAlias[0] = null;
				int nPrevKeyLen = 0;
				fParentFrame.setCursor(new Cursor(0));
				pnResult[0] = -1;
				do {
					pnDlgRet[0] = -1;
					try {
						EnterCertDlg dlg = new EnterCertDlg(fParentFrame, claFSwiTo, 1, pclaFileDesc[0].nFileType,
								ppszSubject, ppnCertParams, plValidity, nPublicAlg, pnDlgRet);
						dlg.setModal(true);
						dlg.setVisible(true);
					} catch (Exception e) {
						showErrorMsgDialog(50, 0);
						pnDlgRet[0] = -1;
					}
					if (pnDlgRet[0] <= 0) {
						return 0;
					}
					// nParamsReady starts at 0, so the first pass always generates key parameters.
					// Later passes regenerate only if the algorithm or the key length changed.
					if (ppnCertParams[0][1] != nPrevKeyAlg) {
						nPrevKeyAlg = ppnCertParams[0][1];
						nParamsReady = 0;
					}
					if (ppnCertParams[0][3] != nPrevKeyLen) {
						nPrevKeyLen = ppnCertParams[0][3];
						nParamsReady = 0;
					}
					// key parameters are generated again only when algorithm or length changed
					if (nParamsReady == 0) {
						// A negative result is an error and 0 cancels with message 98. Only a
						// positive result generates parameters.
						int nSeedRet = FocPaDlg.m_seed_random_generator(fParentFrame, claFSwiTo);
						if (nSeedRet < 0) {
							showErrorMsgDialog(99, nSeedRet);
							return nSeedRet;
						}
						if (nSeedRet == 0) {
							showErrorMsgDialog(98, 0);
							return 0;
						}
						pobjKeyParams = new Object[1];
						pnResult[0] = 0;
						try {
							ScParamGen gen = new ScParamGen(fParentFrame, false, pclaFileDesc[0].nFileType, nPrevKeyAlg,
									nPrevKeyLen, pobjKeyParams, null, pnResult);
							gen.setModal(true);
							gen.setVisible(true);
						} catch (Exception e) {
							showErrorMsgDialog(51, 0);
							pnResult[0] = -1;
						}
						if (pnResult[0] <= 0) {
							return 0;
						}
						nParamsReady = 1;
					}
					if (ppszAliasNames[0] == null) {
						returnCertAliasNames(ppszAliasNames);
					}
					pnResult[0] = -1;
					byte[] byAliasInput = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo,
							ppszSubject[0][0], plValidity[0][1], pnResult);
					if (byAliasInput != null && pnResult[0] > 0) {
						try {
							pszAlias[0] = new String(byAliasInput, 0, pnResult[0], "UTF8");
						} catch (Throwable e) {
							pszAlias[0] = null;
						}
					}
					// Without a usable alias from the input, the first subject string becomes the
					// alias.
					if (pszAlias[0] == null) {
						pszAlias[0] = new String(ppszSubject[0][0]);
					}
					fParentFrame.setCursor(new Cursor(0));
					pnResult[0] = 0;
					pnDlgRet[0] = -1;
					int aliasName_ImportOrCreate = AliasNameDlg.getAliasName_ImportOrCreate(fParentFrame, claFSwiTo, 5,
							ppszAliasNames[0], pnDlgRet, pszAlias);
					if (aliasName_ImportOrCreate < 0) {
						showErrorMsgDialog(52, aliasName_ImportOrCreate);
						return aliasName_ImportOrCreate;
					}
					if (pnDlgRet[0] < 0) {
						return 0;
					}
					// A positive dialog result reopens EnterCertDlg with the current values, and
					// already generated parameters are kept. 0 ends the loop and builds the
					// certificate; a negative result cancels.
					if (pnDlgRet[0] > 0) {
						pnResult[0] = 1;
					} else {
						pnResult[0] = pnDlgRet[0];
					}
				} while (pnResult[0] > 0);
				fParentFrame.setCursor(new Cursor(3));
				byte[][] ppbyBuf = new byte[1][];
				ppbyBuf[0] = null;
				int[] pnBufLen = new int[1];
				pnBufLen[0] = -1;
				i2[] pi2DnStrings = new i2[1];
				i2[] pi2Asn1 = new i2[1];
				x5dn[] px5Dn = new x5dn[1];
				int[][] ppnTime = new int[1][];
				r3 r3Key = null;
				d1 d1Key = null;
				d2 d2Key = null;
				// build the new certificate on a copy of the server certificate
				int nCloneRet = h1.H1o0(px1Cert);
				if (nCloneRet != 0) {
					showErrorMsgDialog(56, nCloneRet);
					return nCloneRet;
				}
				x1 x1New = px1Cert[0];
				if (ppnCertParams[0][0] != 0) {
					int nVerRet = h1.H2D(ppnCertParams[0][0], ppbyBuf, pnBufLen);
					if (nVerRet != 0) {
						showErrorMsgDialog(57, nVerRet);
						return nVerRet;
					}
					int nVerCopyRet = h1.H1G(x1New.Ver.p, 0, ppbyBuf[0], 0, pnBufLen[0], 1);
					if (nVerCopyRet != 0) {
						showErrorMsgDialog(58, nVerCopyRet);
						return nVerCopyRet;
					}
				}
				x1New.iVer = ppnCertParams[0][0];
				// create a serial number not yet used in the database
				ppbyBuf[0] = new byte[6];
				pnBufLen[0] = 5;
				int nTries = 0;
				int checkNewSerialNumber;
				do {
					pnResult[0] = -1;
					int createSerialNumber = claFSwiTo.createSerialNumber(ppbyBuf[0], pnBufLen[0]);
					if (createSerialNumber != 0) {
						// Results below -10 use message 57, other failures message 76. Both return
						// the raw code.
						if (createSerialNumber < -10) {
							showErrorMsgDialog(57, createSerialNumber);
						} else {
							showErrorMsgDialog(76, createSerialNumber);
						}
						return createSerialNumber;
					}
					nTries++;
					checkNewSerialNumber = CmFileDesc.checkNewSerialNumber(pctCerts[0], ppbyBuf[0], pnBufLen[0], pnResult);
				} while ((checkNewSerialNumber != 0 || pnResult[0] != 0) && nTries < 16112);
				// pnResult still nonzero means every try collided or failed, and the method
				// returns -59.
				if (pnResult[0] != 0) {
					showErrorMsgDialog(59, checkNewSerialNumber);
					return -59;
				}
				pi2Asn1[0] = null;
				int nSerialRet = h1.H1I(ppbyBuf[0], 0, pnBufLen[0], 0, 1, pi2Asn1);
				if (nSerialRet != 0) {
					showErrorMsgDialog(60, nSerialRet);
					return nSerialRet;
				}
				int nSerialCopyRet = hasn1hli.AllocCopyDatArrayDesc(pi2Asn1[0], x1New.Ser);
				if (nSerialCopyRet != 0) {
					showErrorMsgDialog(61, nSerialCopyRet);
					return nSerialCopyRet;
				}
				pi2Asn1[0].f &= ~1;
				h1.H1C(pi2Asn1[0]);
				x1New.Pty = ppnCertParams[0][1];
				x1New.Sal = nPublicAlg;
				x1New.Sty = ppnCertParams[0][2];
				// subject distinguished name from the entered strings
				int nDnAllocRet = h1.H1D(pi2DnStrings, 18);
				if (nDnAllocRet != 0) {
					showErrorMsgDialog(62, nDnAllocRet);
					return nDnAllocRet;
				}
				pi2DnStrings[0].f |= 1;
				// Subject string nStr goes to slot pnReqStringSortArray[nStr]. Every entry of that
				// array must stay below the 18 slots allocated just above. A null string yields
				// length 0.
				for (int nStr = 0; nStr < PaKo.pnReqStringSortArray.length; nStr++) {
					ppbyBuf[0] = CmFileDesc.fromJavaStringToStringArray(ppszSubject[0][nStr]);
					pi2DnStrings[0].p[PaKo.pnReqStringSortArray[nStr]].b = ppbyBuf[0];
					if (ppbyBuf[0] == null) {
						pi2DnStrings[0].p[PaKo.pnReqStringSortArray[nStr]].l = 0;
					} else {
						pi2DnStrings[0].p[PaKo.pnReqStringSortArray[nStr]].l = ppbyBuf[0].length;
					}
					pi2DnStrings[0].p[PaKo.pnReqStringSortArray[nStr]].o = 0;
				}
				int nDnRet = hasn1hli.FromStringArrayToASN1_DN(pi2DnStrings[0], 0, px5Dn);
				if (nDnRet != 0) {
					showErrorMsgDialog(63, nDnRet);
					return nDnRet;
				}
				x1New.SRD = px5Dn[0];
				// issuer is the subject of the root certificate
				x1New.IRD = h1.H5C(px1Root[0].SRD.c, 0, 0, 0);
				if (x1New.IRD == null) {
					showErrorMsgDialog(62, -62);
					return nDnRet;
				}
				int nIssuerRet = hasn1hli.AllocCopyX501DnDesc(px1Root[0].SRD, x1New.IRD);
				if (nIssuerRet != 0) {
					showErrorMsgDialog(75, nIssuerRet);
					return nIssuerRet;
				}
				// validity period
				ppnTime[0] = new int[8];
				// Milliseconds are turned into seconds here, so 1700000000123 becomes 1700000000.
				int nNotBeforeRet = h1.H1y1(plValidity[0][0] / 1000L, 1, ppnTime[0]);
				if (nNotBeforeRet != 0) {
					showErrorMsgDialog(64, nNotBeforeRet);
					return nNotBeforeRet;
				}
				int nNotBeforeAsn1Ret = hasn1hli.ToASN1_TimeString(ppnTime[0], 1, pi2Asn1);
				// A result of -2601 for format 1 triggers a second attempt with format 2. Any
				// other nonzero result stops.
				if (nNotBeforeAsn1Ret == -2601) {
					int nGenTimeRet = hasn1hli.ToASN1_TimeString(ppnTime[0], 2, pi2Asn1);
					if (nGenTimeRet != 0) {
						showErrorMsgDialog(65, nGenTimeRet);
						return nGenTimeRet;
					}
				} else if (nNotBeforeAsn1Ret != 0) {
					showErrorMsgDialog(65, nNotBeforeAsn1Ret);
					return nNotBeforeAsn1Ret;
				}
				int nNotBeforeCopyRet = hasn1hli.AllocCopyDatArrayDesc(pi2Asn1[0], x1New.NBe);
				if (nNotBeforeCopyRet != 0) {
					showErrorMsgDialog(61, nNotBeforeCopyRet);
					return nNotBeforeCopyRet;
				}
				int nNotAfterRet = h1.H1y1(plValidity[0][1] / 1000L, 1, ppnTime[0]);
				if (nNotAfterRet != 0) {
					showErrorMsgDialog(64, nNotAfterRet);
					return nNotAfterRet;
				}
				int nNotAfterAsn1Ret = hasn1hli.ToASN1_TimeString(ppnTime[0], 1, pi2Asn1);
				if (nNotAfterAsn1Ret == -2601) {
					int nGenTimeRet = hasn1hli.ToASN1_TimeString(ppnTime[0], 2, pi2Asn1);
					if (nGenTimeRet != 0) {
						showErrorMsgDialog(65, nGenTimeRet);
						return nGenTimeRet;
					}
				} else if (nNotAfterAsn1Ret != 0) {
					showErrorMsgDialog(65, nNotAfterAsn1Ret);
					return nNotAfterAsn1Ret;
				}
				int nNotAfterCopyRet = hasn1hli.AllocCopyDatArrayDesc(pi2Asn1[0], x1New.NAf);
				if (nNotAfterCopyRet != 0) {
					showErrorMsgDialog(61, nNotAfterCopyRet);
					return nNotAfterCopyRet;
				}
				ppnTime[0] = null;
				// private and public key of the new certificate
				int nPrivKeyRet;
				// The casts rely on pobjKeyParams holding the class for the chosen algorithm: 0
				// expects r3, 1 expects d2, 2 expects d1. This holds because the last ScParamGen
				// run used nPrevKeyAlg, and the edit loop keeps nPrevKeyAlg equal to
				// ppnCertParams[0][1].
				switch (ppnCertParams[0][1]) {
					case 0:
						r3Key = (r3) pobjKeyParams[0];
						nPrivKeyRet = hasn1hli.FromRSAPrivParamsToArrayDesc(r3Key, pi2Asn1);
						break;
					case 1:
						d2Key = (d2) pobjKeyParams[0];
						nPrivKeyRet = hasn1hli.FromDHPrivParamsToArrayDesc(d2Key, pi2Asn1);
						break;
					case 2:
						d1Key = (d1) pobjKeyParams[0];
						nPrivKeyRet = hasn1hli.FromDSAPrivParamsToArrayDesc(d1Key, pi2Asn1);
						break;
					default:
						nPrivKeyRet = -1;
						break;
				}
				if (nPrivKeyRet != 0) {
					showErrorMsgDialog(66, nPrivKeyRet);
					return nPrivKeyRet;
				}
				x1New.pKy = pi2Asn1[0];
				int nPubKeyRet;
				switch (ppnCertParams[0][1]) {
					case 0:
						nPubKeyRet = hasn1hli.FromRSAPubParamsToArrayDesc(r3Key, pi2Asn1);
						break;
					case 1:
						nPubKeyRet = h1.H1P(d2Key, pi2Asn1);
						break;
					case 2:
						nPubKeyRet = hasn1hli.FromDSAPubParamsToArrayDesc(d1Key, pi2Asn1);
						break;
					default:
						nPubKeyRet = -1;
						break;
				}
				if (nPubKeyRet != 0) {
					showErrorMsgDialog(67, nPubKeyRet);
					return nPubKeyRet;
				}
				x1New.SPar = pi2Asn1[0];
				// signing key of the root certificate
				r3[] pr3Signer = new r3[1];
				pr3Signer[0] = null;
				d1[] pd1Signer = new d1[1];
				pd1Signer[0] = null;
				int nSignerRet;
				// Only root key types 0 and 2 can sign. Any other type returns -1 through message
				// 72.
				switch (px1Root[0].Ppt) {
					case 0:
						nSignerRet = h1.H1Q(px1Root[0].pKy, pr3Signer);
						break;
					case 2:
						nSignerRet = h1.H1R(px1Root[0].pKy, pd1Signer);
						break;
					default:
						nSignerRet = -1;
						break;
				}
				if (nSignerRet != 0) {
					showErrorMsgDialog(72, nSignerRet);
					return nSignerRet;
				}
				byte[] byAlias = null;
				int nAliasLen = 0;
				// An empty alias is passed on as null with length 0.
				if (pszAlias[0].length() > 0) {
					try {
						byAlias = pszAlias[0].getBytes("UTF8");
						nAliasLen = byAlias.length;
					} catch (Throwable e) {
						nAliasLen = 0;
						byAlias = null;
					}
				}
				// extensions only for version 3 certificates
				if (x1New.iVer != 0 && x1New.iVer != 1) {
					x1New.BCM = 2;
					x1New.BCP = -1;
					if (ppnCertParams[0][5] != 0) {
						// Bit 1 is always added once any key usage is chosen. BCM gains bit 1 only
						// when usage bit 0x4000000 is set and slot 4 is nonzero.
						x1New.KUF = ppnCertParams[0][5] | 1;
						if ((ppnCertParams[0][5] & 0x4000000) != 0 && ppnCertParams[0][4] != 0) {
							x1New.BCM |= 1;
						}
					} else {
						x1New.KUF = 0;
					}
					if (ppnCertParams[0][6] != 0) {
						// -2147483647 is 0x80000001.
						x1New.EKU = -2147483647;
						x1New.PXKP = ppnCertParams[0][6];
					} else {
						x1New.EKU = 0;
						x1New.PXKP = 0;
					}
				}
				int m_set_alt_dns_names = hasn1hli.m_set_alt_dns_names(x1New, ppszSubject[0][16]);
				if (m_set_alt_dns_names != 0) {
					JOptionPane.showMessageDialog(this,
							"<html><body><p style='width: 300px;'>An error was detected when processing the subject alternative names. Check, that they only use ASCII symbols, are no more than 255 characters each and are separated by spaces</p></body></html>",
							"Subject alternative name error", 0, claFSwiTo.getHLSecuIcon(28));
					return m_set_alt_dns_names;
				}
				// The new certificate is encoded with position pnCertCount[0] + 1, matching the
				// flag value given to it below.
				int nEncodeRet = hasn1hli.FromCertStrucToASN1Cert(x1New, 2, pnCertCount[0] + 1, pr3Signer[0],
						pd1Signer[0], byPassword, byPassword.length, 5, 3, byAlias, nAliasLen, 1, 1, ppbyBuf, pnBufLen);
				if (nEncodeRet != 0) {
					showErrorMsgDialog(68, nEncodeRet);
					return nEncodeRet;
				}
				// append the new certificate and its alias to the existing arrays
				i2[] pi2NewCerts = new i2[1];
				// The new arrays are one entry longer than the old ones, and the new certificate
				// and alias occupy index pnCertCount[0]. With 3 existing entries, the new one
				// lands at index 3 and gets flag value 4.
				int nCertsAllocRet = h1.H1D(pi2NewCerts, pnCertCount[0] + 1);
				if (nCertsAllocRet != 0) {
					showErrorMsgDialog(62, nCertsAllocRet);
					return nCertsAllocRet;
				}
				int nCertsCopyRet = h1.H1L(pi2CertData[0], 0, pi2NewCerts[0], 0, pnCertCount[0], 0);
				if (nCertsCopyRet != 0) {
					showErrorMsgDialog(69, nCertsCopyRet);
					return nCertsCopyRet;
				}
				pi2NewCerts[0].p[pnCertCount[0]].b = ppbyBuf[0];
				pi2NewCerts[0].p[pnCertCount[0]].o = 0;
				pi2NewCerts[0].p[pnCertCount[0]].l = pnBufLen[0];
				i2[] pi2NewNames = new i2[1];
				int nNamesAllocRet = h1.H1D(pi2NewNames, pnCertCount[0] + 1);
				if (nNamesAllocRet != 0) {
					showErrorMsgDialog(62, nNamesAllocRet);
					return nNamesAllocRet;
				}
				int nNamesCopyRet = h1.H1L(pi2NameDescArr[0], 0, pi2NewNames[0], 0, pnCertCount[0], 0);
				if (nNamesCopyRet != 0) {
					showErrorMsgDialog(69, nNamesCopyRet);
					return nNamesCopyRet;
				}
				pi2NewNames[0].p[pnCertCount[0]].b = byAlias;
				pi2NewNames[0].p[pnCertCount[0]].o = 0;
				pi2NewNames[0].p[pnCertCount[0]].l = nAliasLen;
				int[] pnNewFlags = new int[pnCertCount[0] + 1];
				int nFlag;
				for (nFlag = 0; nFlag < pnCertCount[0]; nFlag++) {
					pnNewFlags[nFlag] = ppnCertFlags[0][nFlag];
				}
				int nNewCount = pnCertCount[0] + 1;
				pnNewFlags[nFlag] = nNewCount;
				// verify the extended chain
				pctCerts[0] = null;
				int nNewChainRet = h1.H1ra(pi2NewCerts[0], 2, 3, nChainType, byPassword, byPassword.length, pctCerts);
				if (nNewChainRet != 0) {
					showErrorMsgDialog(70, nNewChainRet);
					return nNewChainRet;
				}
				// The re-verified chain must count more certificates than before, otherwise -28 is
				// returned. The root count must stay unchanged, otherwise -25.
				if (pctCerts[0].rc + pctCerts[0].sc + pctCerts[0].rsc + pctCerts[0].dsc + pctCerts[0].dhrc
						+ pctCerts[0].dhdc <= nCertTotal) {
					showErrorMsgDialog(71, -28);
					return -28;
				}
				if (pctCerts[0].rc != nRootCount) {
					showErrorMsgDialog(71, -25);
					return -25;
				}
				byte[][] ppbyNewData = new byte[1][];
				ppbyNewData[0] = null;
				int[] pnNewDataLen = new int[1];
				pnNewDataLen[0] = 0;
				Large_cert_warning.m_check_cert_len(pi2NewCerts[0], nNewCount);
				int nStoreRet = hsslglib.H5H(byPassword, 0, byPassword.length, pnStoreCtrl[0], pclaFileDesc[0].nFileType,
						nNewCount, pnNewFlags, pi2NewCerts[0], pi2NewNames[0], ppbyNewData, pnNewDataLen);
				if (nStoreRet < 0) {
					showErrorMsgDialog(74, nStoreRet);
					return nStoreRet;
				}
				// The descriptor's data is replaced only after H5H succeeds. Every earlier return
				// leaves the opened file contents as they were.
				pclaFileDesc[0].byData = ppbyNewData[0];
				pclaFileDesc[0].nDataLength = pnNewDataLen[0];
				pclaFileDesc[0].bModified = true;
				((SecuMgr) fParentFrame).processJTreeUpdate();
				return 1;
			}
			showErrorMsgDialog(48, 0);
			return -131;
		}
		showErrorMsgDialog(42, -126);
		return -126;
	}
}
