/*
 * Lets the user delete selected certificates from a loaded container file, then rewrites that
 * file's data. It also carries password and expiry changes over to a related file descriptor. A
 * delete request comes from the button handler or from releasing the Delete key. The handler
 * decodes the container into a link table with h1.H1ra and nulls the chosen entries and the
 * entries linked to them. It then compacts the parallel descriptor arrays and re-encodes them into
 * the file descriptor through setChangesToCrntFileDesc. If a later step fails,
 * undoChangesAndRestoreArrays rebuilds the arrays from the stored file bytes. The one-element
 * arrays act as in-out holders, so library calls can replace the arrays they hold.
 */
package hob.ssl.semg;
import hob.ssl.CF;
import hob.ssl.ct;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.hasn1hli;
import hob.ssl.util.hsslllib;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class CdbSettings extends JTabbedPane 
implements ActionListener, KeyListener, ChangeListener {

	/**
	 * Holds the names shown in JListDel; updateDeleteCertsJList only appends to it.
	 */
	DefaultListModel DelListModel = new DefaultListModel<>();
	JList JListDel = new JList<>();
	JScrollPane scroller = new JScrollPane();
	protected Frame fParentFrame;
	private SwitchTo claFSwiTo;
	private CmFileDesc pclaFileDesc[];
	/**
	 * Index of the related descriptor in SecuMgr; a negative value makes
	 * setPwdChangesToCorrFileDesc return at once with 0.
	 */
	private int nCorrFDIdx;
	/**
	 * Milliseconds; it is stored and compared as whole minutes, so 7,200,000 becomes 120.
	 */
	private long lPwdExpUTC;
	/**
	 * Element 0 holds the per-entry index array passed to H5H alongside pnEntryCnt[0].
	 */
	private int ppnIndexArray[][];
	private i2 pi2Asn1ContDescArr[];
	private i2 pi2NameDescArr[];
	private int pnEntryCnt[];
	/**
	 * Maps each JListDel row to a container index, matched against slot 3 of the decoded link
	 * table.
	 */
	private int pnDelListIdx[];
	private Object ppobjMsg[][];
	private String ppszButtons[][];
	private int pnSelIcon[];
	private MsgShowDlg dlgShowMsg;
	
	/**
	 * Drops entry nIndex from the three parallel arrays by moving every other reference into
	 * shrunk copies, nulling it in the old arrays. The holders are replaced only at the end, so an
	 * error return before that leaves them unchanged. Index values after nIndex drop by one: with
	 * four entries and nIndex 1, old entries 0, 2, 3 land at 0, 1, 2, and the last two index
	 * values are reduced by 1.
	 */
	private int removeCertFromDescArr(
		int nIndex, 
		i2 pi2AsDesc[], 
		i2 pi2NamDesc[], 
		int ppnIndArr[][], 
		int pnEnCnt[],
		ct ct1[]) {
		
		i2 pi2NewAsnDesc[] = new i2[1];
		i2 pi2NewNamDesc[] = new i2[1];
		int ppnNewIndArr[][] = new int[1][];
		int pnNewEntryCnt[] = new int[1];
		pnNewEntryCnt[0] = 0;
		
		// Table entries are eight ints wide, so entry nIndex starts at nIndex*8; an entry whose
		// slot 2 link is set is refused.
		if (ct1[0].pCn[nIndex * 8 + 2] >= 0) return -770;
		
		int nEntryCnt = pnEnCnt[0];
		// Removing the only entry leaves null arrays and a count of 0, not empty arrays.
		if (nEntryCnt <= 1) {
			pi2NewAsnDesc[0] = null;
			pi2NewNamDesc[0] = null;
			ppnNewIndArr[0] = null;
			pnNewEntryCnt[0] = 0;
		}
		else {
			int result = h1.H1D(pi2NewAsnDesc, nEntryCnt - 1);
			if (result != 0) return -771;
			result = h1.H1D(pi2NewNamDesc, nEntryCnt - 1);
			if (result != 0) return -772;
			ppnNewIndArr[0] = new int[nEntryCnt - 1];

			int nNewIdx = 0;
			for (int k = 0; k < nEntryCnt; k++) {
				if (k == nIndex) continue;
				pi2NewAsnDesc[0].p[nNewIdx] = pi2AsDesc[0].p[k];
				pi2AsDesc[0].p[k] = null;
				pi2NewNamDesc[0].p[nNewIdx] = pi2NamDesc[0].p[k];
				pi2NamDesc[0].p[k] = null;
				if (k < nIndex) ppnNewIndArr[0][nNewIdx] = ppnIndArr[0][k];
				else ppnNewIndArr[0][nNewIdx] = ppnIndArr[0][k] - 1;
				nNewIdx++;
			}

			pnNewEntryCnt[0] = nEntryCnt - 1;
		}

		pi2AsDesc[0] = pi2NewAsnDesc[0];
		pi2NamDesc[0] = pi2NewNamDesc[0];
		ppnIndArr[0] = ppnNewIndArr[0];
		pnEnCnt[0] = pnNewEntryCnt[0];

		return 0;
	}

	/**
	 * Deletes the selected certificates. It first checks that the file type is supported, then
	 * decodes the container and walks the link table for each selected row. Deleted entries are
	 * nulled, the surviving entries are compacted, and the result is written back. Finally the
	 * list and the parent's tree are refreshed.
	 */
	private void JBtnDelLst_actionPerformed(ActionEvent e) {
		int nIndArr[] = JListDel.getSelectedIndices();
		int nLen = nIndArr.length;
		if (nLen == 0) return;
		if (pnEntryCnt[0] <= 0) return;
		
		// Selecting as many rows as pnDelListIdx holds means every certificate; deletion is
		// skipped and message 271 is shown in a modal dialog.
		if (nLen >= pnDelListIdx.length) {
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			int nSelRet[] = new int[1];
			nSelRet[0] = -1;
			try {
				if (claFSwiTo.getUserDialogMessageObj(271, null, ppobjMsg, ppszButtons, pnSelIcon) == true) {
					dlgShowMsg = new MsgShowDlg(
						fParentFrame, 
						claFSwiTo, 
						"Security Manager - Delete Certificate(s)", 
						ppobjMsg[0], 
						true, 
						ppszButtons[0], 
						pnSelIcon[0], 
						nSelRet
					);
					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}
			}
			catch (Exception e1) {
				System.out.println("CdbSettings: exception in JBtnDelLst_actionPerformed = " + e1.toString() + ".");
			}
			return;
		}
		
		int nCntSpec = -1;
		ct new_ct[] = new ct[1];
		new_ct[0] = null;
		
		// choose the container mode from the file type
		int nIDC;
		// The container mode passed to H1ra depends on the file type; any other type shows an
		// error before anything changes.
		if (pclaFileDesc[0].nFileType == 3) nIDC = 0;
		else if (pclaFileDesc[0].nFileType == 12) nIDC = 0;
		else if (pclaFileDesc[0].nFileType == 4) nIDC = 1;
		else { showErrorMsgDialog(80, -11); return; }
		
		fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// A short pause after setting the wait cursor; an interrupt only resets nCntSpec.
			Thread.sleep(10);
		}
		catch (InterruptedException e1) {
			nCntSpec = -1;
		}
		
		int nRet = 0;
		byte ba[] = new byte[pclaFileDesc[0].pcPassword[0].length];
		String szPass = new String(pclaFileDesc[0].pcPassword[0]);
		byte[] baPassword = null;
		try {
			baPassword = szPass.getBytes();
		} 
		catch (Exception ex) {
			baPassword = null;
		}

		// Decodes the container under the stored password into new_ct[0]; ct.cn is its entry count
		// and pCn its eight-int-per-entry table.
		nRet = h1.H1ra(pi2Asn1ContDescArr[0], 2, 3, nIDC, baPassword, baPassword.length, new_ct);
		if (nRet != 0) {
			fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			showErrorMsgDialog(80, nRet);
			return;
		}

		// The table must have exactly pnEntryCnt entries so its positions line up with
		// pi2Asn1ContDescArr.
		if (pnEntryCnt[0] != new_ct[0].cn) {
			fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			showErrorMsgDialog(80, -12);
			return;
		}

		// An rc of 1 in the table leads to the same message 271 and no deletion.
		if (new_ct[0].rc == 1) {
			fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			int nSelRet[] = new int[1];
			nSelRet[0] = -1;
			try {
				if (claFSwiTo.getUserDialogMessageObj(271, null, ppobjMsg, ppszButtons, pnSelIcon) == true) {
					dlgShowMsg = new MsgShowDlg(
						fParentFrame, 
						claFSwiTo, 
						"Security Manager - Delete Certificate(s)", 
						ppobjMsg[0], 
						true, 
						ppszButtons[0], 
						pnSelIcon[0], 
						nSelRet
					);
					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}
			}
			catch (Exception e1) {
				System.out.println("CdbSettings: exception in JBtnDelLst_actionPerformed = " + e1.toString() + ".");
			}
			return;
		}
		else {
			int nFd[] = new_ct[0].pCn;
			for (int kd = 0; kd < nLen; kd++) {
				int nFileRefSel = nIndArr[kd];
				int nFileRef = pnDelListIdx[nFileRefSel];
				int nCCTElcnt = -1;
				// Finds the table entry whose slot 3 equals the container index of the selected
				// row.
				for (nCCTElcnt = 0; nCCTElcnt < new_ct[0].cn; nCCTElcnt++) {
					int nI = nCCTElcnt * 8;
					if (nFd[nI + 3] == nFileRef) break;
				}

				if (nCCTElcnt < new_ct[0].cn) {
					// clear the selected entry and follow the chain of entries it references
					int nI = nCCTElcnt * 8;
					int nCntI = nFileRef;
					int nHashVal = nFd[nI + 4];
					while ((nCntSpec = nCntI) >= 0 && nCntI < pi2Asn1ContDescArr[0].c) {
						if (pi2Asn1ContDescArr[0].p[nCntSpec] != null) {
							pi2Asn1ContDescArr[0].p[nCntSpec] = null;
							if (nFd[nI + 2] >= 0) {
								nI = nFd[nI + 2];
								nCntI = nFd[nI + 3];
							} else if (nFd[nI + 1] >= 0) {
								nI = nFd[nI + 1];
								nCntI = nFd[nI + 3];
								if (nFd[nI + 4] == nHashVal)
									break;
							} else {
								nI = nFd[nI + 0];
								if (nI < 0)
									break;
								nCntI = nFd[nI + 3];
								if (nFd[nI + 4] < nHashVal)
									break;
							}
						} else {
							if (nFd[nI + 1] >= 0) {
								nI = nFd[nI + 1];
								nCntI = nFd[nI + 3];
								if (nFd[nI + 4] == nHashVal)
									break;
							} else {
								nI = nFd[nI + 0];
								if (nI < 0)
									break;
								nCntI = nFd[nI + 3];
								if (nFd[nI + 4] < nHashVal)
									break;
							}
						}

						// Returning to the starting index ends the walk, so a cyclic chain cannot
						// loop forever.
						if (nCntI == nFileRef)
							break;
					}
				} 
				else {
					// A row whose index is missing from the table gets a dialog, but the other
					// selected rows are still processed.
					showErrorMsgDialog(81, -27);
				}
			}
							
			// The number of nulled entries decides the new length; with none, nothing is
			// rewritten.
			int nCnt = 0;
			for (int k = 0; k < pi2Asn1ContDescArr[0].c; k++) 
				if (pi2Asn1ContDescArr[0].p[k] == null) nCnt++;

			if (nCnt > 0) {
				int nNewLen = pi2Asn1ContDescArr[0].c - nCnt;
				int nNewIndArr[] = new int[nNewLen];
				i2 pi2NewAsnDesc[] = new i2[1];
				pi2NewAsnDesc[0] = null;
				i2 pi2NewNamDesc[] = new i2[1];
				pi2NewNamDesc[0] = null;
				int result = h1.H1D(pi2NewAsnDesc, nNewLen);
				if (result != 0) {
					fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					showErrorMsgDialog(82, result);
					// Entries are already nulled at this point, so the arrays are rebuilt from the
					// stored file data.
					undoChangesAndRestoreArrays();
					return;
				}
				
				result = h1.H1D(pi2NewNamDesc, nNewLen);
				if (result != 0) {
					fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					showErrorMsgDialog(82, result);
					undoChangesAndRestoreArrays();
					return;
				}
			
				// compact the remaining entries into the new arrays
				int nNewIdx = 0;
				// Each name descriptor moves with its ASN.1 descriptor, keeping both arrays
				// parallel, and index values are renumbered from 1. With five entries and entries
				// 1 and 3 nulled, entries 0, 2, 4 land at 0, 1, 2 with index values 1, 2, 3.
				for (int k = 0; k < pi2Asn1ContDescArr[0].c; k++) {
					if (nNewIdx >= nNewLen)
						break;
					if (pi2Asn1ContDescArr[0].p[k] != null) {
						pi2NewAsnDesc[0].p[nNewIdx] = pi2Asn1ContDescArr[0].p[k];
						pi2Asn1ContDescArr[0].p[k] = null;
						pi2NewNamDesc[0].p[nNewIdx] = pi2NameDescArr[0].p[k];
						pi2NameDescArr[0].p[k] = null;
						nNewIndArr[nNewIdx] = nNewIdx + 1;
						nNewIdx++;
					}
				}

				// The holders themselves are replaced here, while ppnIndexArray keeps its holder
				// and only element 0 changes.
				pi2Asn1ContDescArr = pi2NewAsnDesc;
				pi2NameDescArr = pi2NewNamDesc;
				ppnIndexArray[0] = nNewIndArr;
				pnEntryCnt[0] = nNewIdx;
				
				fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// Null keeps the current password; a negative result restores the arrays from the
				// file data.
				int nRetFCCD = setChangesToCrntFileDesc(null);
				if (nRetFCCD < 0) {
					showErrorMsgDialog(83, 0);
					undoChangesAndRestoreArrays();
					return;
				}

				updateDeleteCertsJList();
				((SecuMgr) fParentFrame).processJTreeUpdate();
			}
		}
	}
	
	/**
	 * Appends the names from getRootCertsAliNames to the model and sizes the list at width 411.
	 * The height is the larger of 60 and row height times row count: three rows of 16 give 60, ten
	 * give 160. With no names the height is 147.
	 */
	private void updateDeleteCertsJList() {
		String ppsRootCertsAN[][] = new String[1][];
		ppsRootCertsAN[0] = null;
		getRootCertsAliNames(ppsRootCertsAN);
		if (ppsRootCertsAN[0] != null) {
			for (int l = 0; l < ppsRootCertsAN[0].length; l++) {
				DelListModel.addElement(ppsRootCertsAN[0][l]);
			}
		}
	
		JListDel.setModel(DelListModel);
		int nAdjListHeight;
		if ((ppsRootCertsAN[0] != null) && (ppsRootCertsAN[0].length > 0)) {
			int h = JListDel.getCellBounds(0, 0).height;
			int nVisRwCnt = ppsRootCertsAN[0].length;
			nAdjListHeight = Math.max(60, h * nVisRwCnt);
			JListDel.setBounds(0, 0, 411, nAdjListHeight);
			JListDel.setVisibleRowCount(nVisRwCnt);
		}
		else {
			JListDel.setBounds(0, 0, 411, 147);
		}
		
		JListDel.validate();
		scroller.repaint();
		scroller.revalidate();	
		
		return;
	}

	/**
	 * Parses the descriptor's byData with the stored password. The first nHeaderLength bytes are
	 * the header and the rest is the body. The results are written straight into the shared
	 * holders, replacing any in-memory edits.
	 */
	private void undoChangesAndRestoreArrays() {
		byte ba[] = new byte[pclaFileDesc[0].pcPassword[0].length];
		String szPass = new String(pclaFileDesc[0].pcPassword[0]);
		byte[] baPassword = null;
		try {
			baPassword = szPass.getBytes();
		} catch (Exception ex) {
			baPassword = null;
		}		
		// rebuild the arrays from the stored file data
		int nStatusArr[] = new int[1];
		hsslglib.H5J(
			pclaFileDesc[0].byData, 
			0, 
			pclaFileDesc[0].nHeaderLength, 
			pclaFileDesc[0].byData, 
			pclaFileDesc[0].nHeaderLength, 
			pclaFileDesc[0].nDataLength - pclaFileDesc[0].nHeaderLength, 
			baPassword, 
			0, 
			baPassword.length, 
			pclaFileDesc[0].nFileType, 
			nStatusArr, 
			ppnIndexArray, 
			pi2Asn1ContDescArr, 
			pi2NameDescArr, 
			pnEntryCnt);
	}
	
	/**
	 * With null, this re-encodes the arrays under the current password. With a new password, it
	 * first re-encrypts the container's private key from the old password to the new one, then
	 * encodes under the new one. The file descriptor is updated and marked modified only after H5H
	 * succeeds.
	 */
	private int setChangesToCrntFileDesc(char[] cPwd) {
		int nRet = 0;
		byte[] baPassword = null;
		if (cPwd == null) {
			byte ba[] = new byte[pclaFileDesc[0].pcPassword[0].length];
			String szPass = new String(pclaFileDesc[0].pcPassword[0]);
			try {
				baPassword = szPass.getBytes();
			} 
			catch (Exception ex) {
				baPassword = null;
				return -33;
			}
		}
		else {
			byte ba[] = new byte[cPwd.length];
			String szPass = new String(cPwd);
			try {
				baPassword = szPass.getBytes();
			} 
			catch (Exception ex) {
				baPassword = null;
				return -34;
			}
			
			byte ba1[] = new byte[pclaFileDesc[0].pcPassword[0].length];
			String szPass1 = new String(pclaFileDesc[0].pcPassword[0]);
			byte[] ba1Password = null;
			try {
				ba1Password = szPass1.getBytes();
			} 
			catch (Exception ex) {
				ba1Password = null;
				return -35;
			}
			
			int nG = hasn1hli.ReencryptContainerPrivKey(
					pi2Asn1ContDescArr[0],
					ba1Password, 
					ba1Password.length, 
					baPassword, 
					baPassword.length);
			
			if (nG != 0) {
				showErrorMsgDialog(4, nG);
				return nG;
			}
		}
		
		// Whole minutes by integer division; the cast to int truncates.
		int nPwdExpTimeInMin = (int) (lPwdExpUTC / 60000);
		byte ppbyData[][] = new byte[1][];
		ppbyData[0] = null;
		int pnLen[] = new int[1];
		pnLen[0] = 0;

		Large_cert_warning.m_check_cert_len(pi2Asn1ContDescArr[0], pnEntryCnt[0]);
		
		int nStat = hsslglib.H5H(
			baPassword, 
			0, 
			baPassword.length, 
			nPwdExpTimeInMin, 
			pclaFileDesc[0].nFileType, 
			pnEntryCnt[0], 
			ppnIndexArray[0], 
			pi2Asn1ContDescArr[0], 
			pi2NameDescArr[0], 
			ppbyData, 
			pnLen);

		if (nStat < 0) {
			showErrorMsgDialog(5, nStat);
			return nStat;
		}
		
		if (cPwd != null) {
			pclaFileDesc[0].pcPassword[0] = cPwd;
		}
		pclaFileDesc[0].pnPwdExpTime[0] = nPwdExpTimeInMin;
		pclaFileDesc[0].byData = ppbyData[0];
		pclaFileDesc[0].nDataLength = pnLen[0];
		pclaFileDesc[0].bModified = true;
		
		// pnLen is reused as the out-parameter that receives the descriptor index found by hash
		// ID.
		pnLen[0] = -1;
		nRet = ((SecuMgr) fParentFrame).getIdxAndFileDescFromHID(
				pclaFileDesc[0].nHashID, 
				null, 
				pnLen);
		if (nRet >= 0) {
			((SecuMgr) fParentFrame).setShowDlgsFromFDIdx(pnLen[0], 0);
		}
		
		// The result comes from the index lookup, not from H5H; a negative lookup skips the dialog
		// refresh.
		return nRet;
	}
	
	/**
	 * Decodes the related descriptor with its own password through H5K. That yields its config,
	 * ASN.1 data and stored expiry minutes. It compares that descriptor's password and expiry with
	 * this file's password (or cPwd) and the current expiry. If either differs, it regenerates the
	 * data under the new password and stores it.
	 */
	private int setPwdChangesToCorrFileDesc(char[] cPwd) {
		int nRet = 0;
		CmFileDesc ppclaFileDesc[] = new CmFileDesc[1];
		ppclaFileDesc[0] = null;
		boolean bExpTimeModfd = false;
		boolean bPwdModfd = false;
		
		if (nCorrFDIdx < 0) return nRet;
		
		nRet = ((SecuMgr) fParentFrame).getFileDescFromIndex(
			nCorrFDIdx, 
			ppclaFileDesc);
		if (nRet < 0) return nRet;
		
		CF cf[] = new CF[1];
		cf[0] = null;
		byte ppbyAsnData[][] = new byte[1][];
		ppbyAsnData[0] = null;
		int panAsnDataLen[] = new int[1];
		panAsnDataLen[0] = 0;
		int droDataps[] = new int[1];
		droDataps[0] = -1;
		byte ba[] = new byte[ppclaFileDesc[0].pcPassword[0].length];
		String szPass = new String(ppclaFileDesc[0].pcPassword[0]);
		byte[] baPassword = null;
		try {
			baPassword = szPass.getBytes();
		} 
		catch (Exception ex) {
			baPassword = null;
		}
		// droDataps receives the stored expiry in minutes, which is compared below with the
		// current value.
		nRet = hsslglib.H5K(
			ppclaFileDesc[0].byData, 
			0, 
			ppclaFileDesc[0].nDataLength,
			baPassword,
			0,
			baPassword.length,
			ppclaFileDesc[0].nFileType,
			cf,
			ppbyAsnData,
			panAsnDataLen,
			droDataps);

		if (nRet < 0) {
			showErrorMsgDialog(40, nRet);
			return nRet;
		}
		
		// set pwd
		char ppcPass[];
		byte[] ba1Password = null;
		if (cPwd == null) {
			byte ba1[] = new byte[pclaFileDesc[0].pcPassword[0].length];
			String szPass1 = new String(pclaFileDesc[0].pcPassword[0]);
			try {
				ba1Password = szPass1.getBytes();
			} 
			catch (Exception ex) {
				ba1Password = null;
				return -33;
			}

			int nLen = pclaFileDesc[0].pcPassword[0].length;
			// The password is copied into ppcPass, so the related descriptor does not share the
			// source char array.
			ppcPass = new char[nLen];
			try {
				System.arraycopy(pclaFileDesc[0].pcPassword[0], 0, ppcPass, 0, nLen);
			}
			catch (ArrayIndexOutOfBoundsException ec) { ppcPass = null; }
			catch (ArrayStoreException ec) { ppcPass = null; }
			
		}
		else {
			byte ba1[] = new byte[cPwd.length];
			String szPass1 = new String(cPwd);
			try {
				ba1Password = szPass1.getBytes();
			} 
			catch (Exception ex) {
				ba1Password = null;
				return -34;
			}
			
			int nLen = cPwd.length;
			ppcPass = new char[nLen];
			try {
				System.arraycopy(cPwd, 0, ppcPass, 0, nLen);
			}
			catch (ArrayIndexOutOfBoundsException ec) { ppcPass = null; }
			catch (ArrayStoreException ec) { ppcPass = null; }
		}
		if (ppcPass == null) return -35;
		
		// check pwd
		if (baPassword.length == ba1Password.length) {
			for (int k = 0; k < baPassword.length; k++) {
				if (baPassword[k] != ba1Password[k]) {
					bPwdModfd = true;
					break;
				}
			}
		}
		else bPwdModfd = true;

		int nPwdExpTimeInMin = (int) (lPwdExpUTC / 60000);
		if (nPwdExpTimeInMin != droDataps[0]) bExpTimeModfd = true;
		
		// regenerate the data when the password or the expiry time changed
		if (bPwdModfd == true || bExpTimeModfd == true) {
			// Only bit 0x80 of Pf follows SecuMgr.bTryOut; Pf 0x05 becomes 0x85 when set, and
			// stays 0x05 when cleared.
			if (((SecuMgr) fParentFrame).bTryOut == true) {
				cf[0].Pf = (byte) ((cf[0].Pf & 0xff) | 0x80);
			}
			else {
				cf[0].Pf = (byte) ((cf[0].Pf & 0xff) & ~0x80);
			}
			byte ppbyData[][] = new byte[1][];
			ppbyData[0] = null;
			int pnLen[] = new int[1];
			pnLen[0] = 0;
			
			// create new byte[] data using new password
			nRet = hsslllib.GenerateConfigDataEx(
				ba1Password, 
				0, 
				ba1Password.length,
				nPwdExpTimeInMin,
				cf[0],
				ppbyAsnData[0],
				0,
				panAsnDataLen[0],
				ppbyData,
				pnLen);

			if (nRet < 0) {
				showErrorMsgDialog(41, nRet);
				return nRet;
			}

			ppclaFileDesc[0].pcPassword[0] = ppcPass;
			ppclaFileDesc[0].bPwdModfd = true;
			ppclaFileDesc[0].pnPwdExpTime[0] = nPwdExpTimeInMin;
			ppclaFileDesc[0].byData = ppbyData[0];
			ppclaFileDesc[0].nDataLength = pnLen[0];
			ppclaFileDesc[0].bModified = true;
		}

		// Nothing is rewritten when the password and expiry both match, and the H5K status is
		// returned.
		return nRet;
	}
	
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Delete is handled on key release by passing a synthetic action event to the delete handler.
	 */
	public void keyReleased(KeyEvent e) {
		Object obj = e.getSource();
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
			JBtnDelLst_actionPerformed(new ActionEvent(obj, ActionEvent.ACTION_PERFORMED, e.toString()));
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Forwards to the four-argument overload with null as the third argument.
	 */
	private void returnErrorMsgText(int nDestCode, int nSrcCode, String ppLogMsg[][]) {
		returnErrorMsgText(nDestCode, nSrcCode, null, ppLogMsg);
	}
}
