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

public class CertAdmin
		extends JTabbedPane implements
		ActionListener, ItemListener, KeyListener, ChangeListener {

	protected Frame fParentFrame;
	private SwitchTo claFSwiTo;
	private CmFileDesc[] pclaFileDesc;
	private int nSelectedIdx;
	protected TimeFmtConv clTFC;
	private int nDateFormat;
	private char[] cDateSepChars;
	private int nPublicAlg;
	private i2[] pi2NameDescArr;
	private Object[][] ppobjMsg;
	private String[][] ppszButtons;
	private int[] pnSelIcon;
	private MsgShowDlg dlgShowMsg;

	//////////////////////////////////////////////////////////////////////
	// create a certificate issued by the selected certificate and add it
	// to the certificate file
	//////////////////////////////////////////////////////////////////////
	private void createDeriCertFromCertPKandAddToCDb() {
		byte[] pbyPassword;
		byte[] pbPassword;
		int[] pnFileFlags;
		int[][] ppnIdxs;
		int[] pnNumberOfEntries;
		int nRet;
		String szPassword;
		i2[] ppi2Names;
		i2[] ppi2NewNames;
		ct[] ppclaCertLists;
		int nPrevCertCount;
		int nPrevRootCount;
		int nCertFormat;
		int nPropIdx;
		int[] pnCheckNam;
		r3 clRoKy;
		d2 clDhKy;
		d1 clDsKy;
		x1 clIssuCert;
		x1[] ppclIssuCerts;
		byte[][] cbyCsi;
		int[] cinCsi;
		i2[] ppi2ValueArr;
		i2[] pi2ValueArr;
		x5dn[] ppcl_SNam;
		int[][] ppnTimeFields;
		int[][] ppnCertTime;
		int[] pnRc;
		int[] pnDlgRc;
		int i;
		long[][] ppnValTis;
		String[][] ppszCInfos;
		long nNowTime;
		String szNow;
		String[][] ppszAlias;
		String[] ppszInAlia;
		byte[] pbyAlias;
		byte[] pbAlias;
		int nAliasLen;
		int nKeyAlg;
		int nKeySize;
		int nRdnCnt;
		i2[] ppi2NameForDns;
		int[][] ppnKnuen;
		int nNewPubAlg;
		int nNewPub;
		boolean bParamsChanged;
		Object[] privparam;
		int nSerialTries;
		int nSerialRc;
		i2[] ppi2NewCerts;
		i2[] ppi2NewF;
		int[] pnRenamingIdxs;
		int nNewCount;
		byte[][] ppbyBlobData;
		int[] pnBlobLen;
		r3[] ppnRsoKy;
		d1[] ppnSshKy;

		// Only nPublicAlg 0 (RSA) or 2 (DSA) may issue certificates here.
		if ((nPublicAlg == 0) || (nPublicAlg == 2)) // is RSA or DSA ?
		{ // yes 
			
		} else { // no - error
			showErrorMsgDialog(40, 0);
			return;
		}
		// read the possibly encrypted data
		pnFileFlags = new int[1];
		pnFileFlags[0] = 0;
		ppnIdxs = new int[1][];
		ppnIdxs[0] = null;
		ppi2Names = new i2[1];
		ppi2Names[0] = null;
		ppi2NewNames = new i2[1];
		ppi2NewNames[0] = null;
		pnNumberOfEntries = new int[1];
		pnNumberOfEntries[0] = 0;
		ppclaCertLists = new ct[1];
		ppclaCertLists[0] = null;	
		pbyPassword = new byte[pclaFileDesc[0].pcPassword[0].length];
		szPassword = new String(pclaFileDesc[0].pcPassword[0]);
		try
		{
			pbPassword = szPassword.getBytes();
		}
		
		catch (Exception e)
		{
			pbPassword = null;
		}
		pbyPassword = pbPassword;
		nRet = hsslglib.H5J(pclaFileDesc[0].byData, 0,
				pclaFileDesc[0].nHeaderLength,			
				pclaFileDesc[0].byData,
				pclaFileDesc[0].nHeaderLength,
				pclaFileDesc[0].nDataLength
				- pclaFileDesc[0].nHeaderLength,
				pbyPassword, 0, pbyPassword.length,
				pclaFileDesc[0].nFileType,
				pnFileFlags, ppnIdxs,
				ppi2Names, ppi2NewNames, pnNumberOfEntries);
		if (nRet < 0) {
			showErrorMsgDialog(41, nRet);
			return;
		}

		// The entry count must be positive and agree with the number of name descriptors, because
		// both lists are later extended by exactly one entry at index pnNumberOfEntries[0].
		if ((pnNumberOfEntries[0] != ppi2NewNames[0].c)
				|| (pnNumberOfEntries[0] <= 0)) {
			showErrorMsgDialog(42, -26);
			return;
		}
		// This member is read again when the enlarged alias list is built.
		pi2NameDescArr = ppi2NewNames;

		// get the list of all certificates 
		if ((pclaFileDesc[0].nFileType == 3) || (pclaFileDesc[0].nFileType == 12)) // pKCS#12 ? 
			nCertFormat = 0;
		else {
			if (pclaFileDesc[0].nFileType == 4) // pKCS#8 ?
				nCertFormat = 1;
			else { // no - error
				showErrorMsgDialog(43, -27);
				return;
			}
		}
		nRet = h1.H1ra(ppi2Names[0], 2, 3,
				nCertFormat, pbyPassword, pbyPassword.length, ppclaCertLists);
		if (nRet < 0) {
			showErrorMsgDialog(44, nRet);
			return;
		}
		if (pnNumberOfEntries[0] != ppclaCertLists[0].cn) {
			showErrorMsgDialog(45, -28);
			return;

		}
		// pCn holds 8 ints per entry, and slot 3 is compared with the selected index. If the loop
		// runs off the end, nPropIdx equals cn and the selection is rejected.
		pnCheckNam = ppclaCertLists[0].pCn;
		for (nPropIdx = 0; nPropIdx < ppclaCertLists[0].cn; nPropIdx++)
			if (pnCheckNam[nPropIdx * 8 + 3] == nSelectedIdx)
				break;
		if (nPropIdx >= ppclaCertLists[0].cn) {
			showErrorMsgDialog(46, -29);
			return;
		}
		if (ppclaCertLists[0].pCl[nSelectedIdx].Cer.c < 1) {
			showErrorMsgDialog(46, -30);
			return;
		}

		// firstly, get the validity of the selected certificate
		ppnValTis = new long[1][4];
		ppszCInfos = new String[1][16];
		pnRc = new int[1];
		ppnTimeFields = new int[1][];
		ppnTimeFields[0] = null;

		// 0 marks a missing date, and the check below requires both dates.
		ppnValTis[0][2] = 0; // disable not before
		if (ppclaCertLists[0].pCl[nSelectedIdx].NBe.c > 0) { // is there a not before date ?
			// yes - read it
			nRet = hasn1hli.FromASN1_TimeString(
					ppclaCertLists[0].pCl[nSelectedIdx].NBe.p[0].b,
					ppclaCertLists[0].pCl[nSelectedIdx].NBe.p[0].o,
					ppclaCertLists[0].pCl[nSelectedIdx].NBe.p[0].l, ppnTimeFields);
			if (nRet != 0) {
				showErrorMsgDialog(47, 0);
				return;
			}
			ppnValTis[0][2] = clTFC.getUtcTimeFromFields(fParentFrame,
					claFSwiTo, ppnTimeFields[0][0],
					ppnTimeFields[0][1],
					ppnTimeFields[0][2],
					ppnTimeFields[0][3],
					ppnTimeFields[0][4],
					ppnTimeFields[0][5],
					nDateFormat, cDateSepChars);
		}

		ppnValTis[0][3] = 0; // disable not after
		if (ppclaCertLists[0].pCl[nSelectedIdx].NAf.c > 0) { // is there a not after date ?
			// yes - read it
			nRet = hasn1hli.FromASN1_TimeString(
					ppclaCertLists[0].pCl[nSelectedIdx].NAf.p[0].b,
					ppclaCertLists[0].pCl[nSelectedIdx].NAf.p[0].o,
					ppclaCertLists[0].pCl[nSelectedIdx].NAf.p[0].l, ppnTimeFields);
			if (nRet != 0) {
				showErrorMsgDialog(47, 0);
				return;
			}
			ppnValTis[0][3] = clTFC.getUtcTimeFromFields(fParentFrame,
					claFSwiTo, ppnTimeFields[0][0],
					ppnTimeFields[0][1],
					ppnTimeFields[0][2],
					ppnTimeFields[0][3],
					ppnTimeFields[0][4],
					ppnTimeFields[0][5],
					nDateFormat, cDateSepChars);
		}

		// both dates are required
		if ((ppnValTis[0][2] <= 0) || (ppnValTis[0][3] <= 0)) {
			showErrorMsgDialog(48, 0);
			return;
		}

		// current time, passed through the display format
		nNowTime = System.currentTimeMillis();
		szNow = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
				nNowTime, nDateFormat, cDateSepChars);
		nNowTime = clTFC.getUtcTimeFromString(fParentFrame, claFSwiTo, szNow,
				nDateFormat, cDateSepChars, false, (String[][]) null);

		// An expired issuer always ends the method, whether or not the message could be shown.
		if (ppnValTis[0][3] <= nNowTime) { // issuer already expired
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			pnRc[0] = -1;
			try {
				ppszCInfos[0][0] = TimeFmtConv.getStringFromUtcTime(
						this.fParentFrame, this.claFSwiTo,
						ppnValTis[0][3], this.nDateFormat,
						this.cDateSepChars);
				if (claFSwiTo.getUserDialogMessageObj(280, ppszCInfos[0],
						ppobjMsg, ppszButtons, pnSelIcon)) {
					this.dlgShowMsg = new MsgShowDlg(this.fParentFrame,
							this.claFSwiTo,
							"Security Manager - Create Certificate",
							ppobjMsg[0], true, ppszButtons[0],
							pnSelIcon[0], pnRc);
					this.fParentFrame.setCursor(new Cursor(
							Cursor.DEFAULT_CURSOR));
					this.dlgShowMsg.setModal(true);
					this.dlgShowMsg.setVisible(true);
				}
			} catch (Exception e) {
				System.out
						.println("SecuMgr-CertAdmin: call MsgShowDlg(2) failed; Exc = "
								+ e.toString());
			}
			return;
		}
		// 2592000000 ms is 30 × 24 × 3600 × 1000, so this is the 30-day window. Unlike the expired
		// case, this is only a warning the user may accept.
		if (ppnValTis[0][3] < (nNowTime + 2592000000L)) { // issuer expires within 30 days
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			pnRc[0] = -1;
			try {
				ppszCInfos[0][0] = TimeFmtConv.getStringFromUtcTime(
						this.fParentFrame, this.claFSwiTo,
						ppnValTis[0][3], this.nDateFormat,
						this.cDateSepChars);
				if (claFSwiTo.getUserDialogMessageObj(281, ppszCInfos[0],
						ppobjMsg, ppszButtons, pnSelIcon)) {
					this.dlgShowMsg = new MsgShowDlg(this.fParentFrame,
							this.claFSwiTo,
							"Security Manager - Create Certificate",
							ppobjMsg[0], true, ppszButtons[0],
							pnSelIcon[0], pnRc);
					this.fParentFrame.setCursor(new Cursor(
							Cursor.DEFAULT_CURSOR));
					this.dlgShowMsg.setModal(true);
					this.dlgShowMsg.setVisible(true);
				}
			} catch (Exception e) {
				System.out
						.println("SecuMgr-CertAdmin: call MsgShowDlg(3) failed; Exc = "
								+ e.toString());
			}
			// pnRc[0] was preset to -1, so if the dialog could not be built or shown, creation is
			// abandoned, the same as any answer other than 1.
			if (pnRc[0] != 1)
				return;
			this.fParentFrame.setCursor(new Cursor(
					Cursor.WAIT_CURSOR));
			ppszCInfos[0][0] = null;
		}
		// Slots 0 and 1 are the proposed validity of the new certificate and start as the issuer's
		// own period. Slots 2 and 3 keep the issuer's limits, and the dialog receives both pairs.
		ppnValTis[0][0] = ppnValTis[0][2];
		ppnValTis[0][1] = ppnValTis[0][3];

		// get the old subject name parts
		ppi2NameForDns = new i2[1];
		if ((ppclaCertLists[0].pCl[nSelectedIdx].SRD.c > 0)
				&& (h1.H5A(ppclaCertLists[0].pCl[nSelectedIdx].SRD,
						ppi2NameForDns) == 0)) {
			nRdnCnt = ppi2NameForDns[0].c;
			if (nRdnCnt > 0) {
				copyRdnObjectToStrArr(nRdnCnt, 4, ppi2NameForDns[0], ppszCInfos);
				copyRdnObjectToStrArr(nRdnCnt, 0, ppi2NameForDns[0], ppszCInfos);
				copyRdnObjectToStrArr(nRdnCnt, 1, ppi2NameForDns[0], ppszCInfos);
				copyRdnObjectToStrArr(nRdnCnt, 2, ppi2NameForDns[0], ppszCInfos);
				copyRdnObjectToStrArr(nRdnCnt, 3, ppi2NameForDns[0], ppszCInfos);
				copyRdnObjectToStrArr(nRdnCnt, 7, ppi2NameForDns[0], ppszCInfos);
			}
		}

		// get the old number values: version, key algorithm, key size, signature type
		ppnKnuen = new int[1][7];
		nKeyAlg = -1;
		nKeySize = 0;
		// If the key cannot be read, nKeySize stays 0. For a type other than 0, 1 or 2, nKeyAlg
		// stays -1.
		switch (ppclaCertLists[0].pCl[nSelectedIdx].Pty) {
		case 0:
			// RSA key size
			nKeyAlg = 0;
			r3[] ppnRsoRsKy = new r3[1];
			if (h1.H1M(ppclaCertLists[0].pCl[nSelectedIdx].SPar,
					ppnRsoRsKy) == 0) // is the RSA key read ?
				nKeySize = r6.R6D(ppnRsoRsKy[0]);
			break;
		case 2:
			// DSA key size
			nKeyAlg = 2;
			d1[] ppnDshKy = new d1[1];
			if (h1.H1N(ppclaCertLists[0].pCl[nSelectedIdx].SPar,
					ppnDshKy) == 0) // is the DSA key read ?
				nKeySize = d3.D1C(ppnDshKy[0]);
			break;
		case 1:
			// DH key size
			nKeyAlg = 1;
			d2[] ppnDhmKy = new d2[1];
			if (h1.H1O(ppclaCertLists[0].pCl[nSelectedIdx].SPar,
					ppnDhmKy) == 0) // is the DH key read ?
				nKeySize = d3.D1H(ppnDhmKy[0]);
			break;
		}
		ppnKnuen[0][1] = nKeyAlg;
		ppnKnuen[0][3] = nKeySize;
		ppnKnuen[0][0] = ppclaCertLists[0].pCl[nSelectedIdx].iVer;
		
		// get the crypto hash algorithm
		ppnKnuen[0][2] = ppclaCertLists[0].pCl[nSelectedIdx].Sty;
		
		// user input
		nNewPubAlg = -1;
		nNewPub = 0;
		privparam = null;
		bParamsChanged = true;
		ppszAlias = new String[1][];
		ppszAlias[0] = null;
		ppszInAlia = new String[1];
		ppszInAlia[0] = null;
		pnDlgRc = new int[1];
		fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		pnRc[0] = -1;
		do {

			// call the creation dialog
			pnDlgRc[0] = -1;
			try {
				EnterCertDlg dlgCreCert = new EnterCertDlg(this.fParentFrame,
						this.claFSwiTo, 1,
						pclaFileDesc[0].nFileType, ppszCInfos,
						ppnKnuen, ppnValTis, nPublicAlg,
						pnDlgRc);
				dlgCreCert.setModal(true);
				dlgCreCert.setVisible(true);
			} catch (Exception e) {
				this.showErrorMsgDialog(50, 0);
				pnDlgRc[0] = -1;
			}

			// Zero or a negative value covers both cancel and a dialog that failed to open.
			if (pnDlgRc[0] <= 0) // was OK hit ?
			{ // no
				return;
			}

			// new key parameters are needed when algorithm or size changed
			if (ppnKnuen[0][1] != nNewPubAlg) {
				nNewPubAlg = ppnKnuen[0][1];
				bParamsChanged = true;
			}
			if (ppnKnuen[0][3] != nNewPub) {
				nNewPub = ppnKnuen[0][3];
				bParamsChanged = true;
			}
			if (bParamsChanged) {
				int seedRtn = FocPaDlg.m_seed_random_generator(fParentFrame,
						claFSwiTo);
				if (seedRtn < 0) {
					showErrorMsgDialog(99, seedRtn);
					return;
				}
				// A zero seed result is also treated as failure. Only a positive result lets key
				// generation run.
				if (seedRtn == 0) {
					showErrorMsgDialog(98, 0);
					return;
				}

				privparam = new Object[1];
				pnRc[0] = 0;
				try {
					ScParamGen dlgSpace = new ScParamGen(this.fParentFrame,
							false,
							pclaFileDesc[0].nFileType,
							nNewPubAlg, nNewPub,
							privparam, null, pnRc);
					dlgSpace.setModal(true);
					dlgSpace.setVisible(true);
				} catch (Exception e) {
					this.showErrorMsgDialog(51, 0);
					pnRc[0] = -1;
				}
				if (pnRc[0] <= 0) {
					return;
				}
				bParamsChanged = false;
			}

			// get the alias name
			if (ppszAlias[0] == null)
				returnCertAliasNames(ppszAlias);
			pnRc[0] = -1;
			pbAlias = AliasNameDlg.createAliasNameFromInput(fParentFrame,
					claFSwiTo, ppszCInfos[0][0], ppnValTis[0][1], pnRc);
			if ((pbAlias != null) && (pnRc[0] > 0)) {
				try {
					// pnRc[0] carries the byte length of the alias here.
					ppszInAlia[0] = new String(pbAlias, 0, pnRc[0], "UTF8");
				} catch (Throwable e) {
					ppszInAlia[0] = null;
				}
			}
			// Without a usable alias from input, the first string slot is used.
			if (ppszInAlia[0] == null) {
				ppszInAlia[0] = new String(ppszCInfos[0][0]);
			}

			// prompt for overwrite
			fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			pnRc[0] = 0;
			pnDlgRc[0] = -1;
			nRet = AliasNameDlg.getAliasName_ImportOrCreate(fParentFrame, claFSwiTo,
					5, ppszAlias[0], pnDlgRc, ppszInAlia);
			if (nRet < 0) {
				showErrorMsgDialog(52, nRet);
				return;
			}
			if (pnDlgRc[0] < 0) // was cancel hit ?
				return; // yes - return without an action
			// A positive answer from the overwrite prompt sends the user back to the creation
			// dialog. Zero leaves the loop and creates the certificate, and a negative answer has
			// already returned.
			if (pnDlgRc[0] > 0)
				pnRc[0] = 1;
			else
				pnRc[0] = pnDlgRc[0];

		} while (pnRc[0] > 0);
		fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// create the certificate stub
		ppclIssuCerts = new x1[1];
		cbyCsi = new byte[1][];
		cbyCsi[0] = null;
		cinCsi = new int[1];
		cinCsi[0] = -1;
		ppi2ValueArr = new i2[1];
		pi2ValueArr = new i2[1];
		ppcl_SNam = new x5dn[1];
		ppnCertTime = new int[1][];
		clRoKy = null;
		clDhKy = null;
		clDsKy = null;
		// These counts are taken from the list before the new certificate is added. The re-parsed
		// list must be larger, and its root count must not change.
		nPrevCertCount = ppclaCertLists[0].rc + ppclaCertLists[0].sc
				+ ppclaCertLists[0].rsc + ppclaCertLists[0].dsc
				+ ppclaCertLists[0].dhrc + ppclaCertLists[0].dhdc;
		nPrevRootCount = ppclaCertLists[0].rc;
		nRet = h1.H1o0(ppclIssuCerts);
		if (nRet != 0) { 
			showErrorMsgDialog(56, nRet);
			return;
		}
		clIssuCert = ppclIssuCerts[0]; 

		// set the version
		if (ppnKnuen[0][0] != 0) {
			nRet = h1.H2D(ppnKnuen[0][0],
					cbyCsi, cinCsi);
			if (nRet != 0) {
				showErrorMsgDialog(57, nRet);
				return;
			}
			nRet = h1.H1G(clIssuCert.Ver.p,
					0, cbyCsi[0], 0, cinCsi[0], 1);
			if (nRet != 0) {
				showErrorMsgDialog(58, nRet);
				return;
			}
		}
		clIssuCert.iVer = ppnKnuen[0][0];

		// generate a serial number not yet used in the file
		cbyCsi[0] = new byte[6];
		cinCsi[0] = 5;
		nSerialTries = 0;
		// Retry until the checker reports neither an error nor a collision with a serial already
		// in the list, giving up after 16112 attempts.
		do {
			pnRc[0] = -1;
			nRet = claFSwiTo.createSerialNumber(cbyCsi[0], cinCsi[0]);
			if (nRet != 0) {
				// Codes below -10 and the others from serial creation get different messages.
				if (nRet < -10) {
					showErrorMsgDialog(57, nRet);
				} else {
					showErrorMsgDialog(76, nRet);
				}
				return;
			}

			nSerialTries++;
			nSerialRc = CmFileDesc.checkNewSerialNumber(ppclaCertLists[0],
					cbyCsi[0], cinCsi[0], pnRc);
		} while (((nSerialRc != 0) || (pnRc[0] != 0)) && (nSerialTries < 16112));
		if (pnRc[0] != 0) {
			showErrorMsgDialog(59, nSerialRc);
			return;
		}

		// write the serial number
		pi2ValueArr[0] = null;
		nRet = h1.H1I(cbyCsi[0], 0,
				cinCsi[0], 0,
				1, pi2ValueArr);
		if (nRet != 0) {
			showErrorMsgDialog(60, nRet);
			return;
		}
		nRet = hasn1hli.AllocCopyDatArrayDesc(
				pi2ValueArr[0], clIssuCert.Ser);
		if (nRet != 0) {
			showErrorMsgDialog(61, nRet);
			return;
		}
		pi2ValueArr[0].f &= ~1;
		h1.H1C(pi2ValueArr[0]);

		// set the algorithms
		clIssuCert.Pty = ppnKnuen[0][1];
		clIssuCert.Sal = nPublicAlg;
		clIssuCert.Sty = ppnKnuen[0][2];

		// set the SubjectRDN
		nRet = h1.H1D(ppi2ValueArr, 18);
		if (nRet != 0) {
			showErrorMsgDialog(62, nRet);
			return;
		}
		ppi2ValueArr[0].f |= 1;
		// pnReqStringSortArray maps dialog string slot i to its position in the name array. A null
		// string becomes a zero-length entry.
		for (i = 0; i < PaKo.pnReqStringSortArray.length; i++) {
			cbyCsi[0] = CmFileDesc.fromJavaStringToStringArray(ppszCInfos[0][i]);
			ppi2ValueArr[0].p[PaKo.pnReqStringSortArray[i]].b = cbyCsi[0];
			if (cbyCsi[0] == null)
				ppi2ValueArr[0].p[PaKo.pnReqStringSortArray[i]].l = 0;
			else
				ppi2ValueArr[0].p[PaKo.pnReqStringSortArray[i]].l = cbyCsi[0].length;
			ppi2ValueArr[0].p[PaKo.pnReqStringSortArray[i]].o = 0;
		}
		nRet = hasn1hli.FromStringArrayToASN1_DN(
				ppi2ValueArr[0], 0, ppcl_SNam);
		if (nRet != 0) {
			showErrorMsgDialog(63, nRet);
			return;
		}
		clIssuCert.SRD = ppcl_SNam[0];

		// set the IssuerRDN
		clIssuCert.IRD = h1.H5C(
				ppclaCertLists[0].pCl[nSelectedIdx].SRD.c,
				0, 0, 0);
		if (clIssuCert.IRD == null) {
			showErrorMsgDialog(62, -62);
			return;
		}
		nRet = hasn1hli.AllocCopyX501DnDesc(
				ppclaCertLists[0].pCl[nSelectedIdx].SRD,
				clIssuCert.IRD);
		if (nRet != 0) {
			showErrorMsgDialog(75, nRet);
			return;
		}

		// set the not-before; fall back to the second time format if needed
		ppnCertTime[0] = new int[8];
		// Times are held in milliseconds but converted from seconds. For example, 1700000000000 ms
		// becomes 1700000000.
		nRet = h1.H1y1(ppnValTis[0][0]
				/ 1000L, 1, ppnCertTime[0]);
		if (nRet != 0) {
			showErrorMsgDialog(64, nRet);
			return;
		}
		nRet = hasn1hli.ToASN1_TimeString(ppnCertTime[0],
				1, pi2ValueArr);
		// Only -2601 from time format 1 triggers a retry with format 2. Any other nonzero code is
		// fatal.
		if (nRet == -2601) {
			nRet = hasn1hli.ToASN1_TimeString(
					ppnCertTime[0], 2,
					pi2ValueArr);
			if (nRet != 0) {
				showErrorMsgDialog(65, nRet);
				return;
			}
		} else {
			if (nRet != 0) {
				showErrorMsgDialog(65, nRet);
				return;
			}
		}
		nRet = hasn1hli.AllocCopyDatArrayDesc(
				pi2ValueArr[0], clIssuCert.NBe);
		if (nRet != 0) {
			showErrorMsgDialog(61, nRet);
			return;
		}

		// set the not-after
		nRet = h1.H1y1(ppnValTis[0][1]
				/ 1000L, 1, ppnCertTime[0]);
		if (nRet != 0) {
			showErrorMsgDialog(64, nRet);
			return;
		}
		nRet = hasn1hli.ToASN1_TimeString(ppnCertTime[0],
				1, pi2ValueArr);
		if (nRet == -2601) {
			nRet = hasn1hli.ToASN1_TimeString(
					ppnCertTime[0], 2,
					pi2ValueArr);
			if (nRet != 0) {
				showErrorMsgDialog(65, nRet);
				return;
			}
		} else {
			if (nRet != 0) {
				showErrorMsgDialog(65, nRet);
				return;
			}
		}
		nRet = hasn1hli.AllocCopyDatArrayDesc(
				pi2ValueArr[0], clIssuCert.NAf);
		if (nRet != 0) {
			showErrorMsgDialog(61, nRet);
			return;
		}

		// set the private key - derive the correct type
		ppnCertTime[0] = null;
		switch (ppnKnuen[0][1]) {
		case 0: // RSA
			// privparam[0] was produced for nNewPubAlg, which equals ppnKnuen[0][1] after the
			// loop, so this cast matches the generated key type.
			clRoKy = (r3) privparam[0];
			nRet = hasn1hli.FromRSAPrivParamsToArrayDesc(
					clRoKy, pi2ValueArr);
			break;
		case 1: // DH
			clDhKy = (d2) privparam[0];
			nRet = hasn1hli.FromDHPrivParamsToArrayDesc(
					clDhKy, pi2ValueArr);
			break;
		case 2: // DSA
			clDsKy = (d1) privparam[0];
			nRet = hasn1hli.FromDSAPrivParamsToArrayDesc(
					clDsKy, pi2ValueArr);
			break;
		default:
			nRet = -1;
			break;
		}
		if (nRet != 0) {
			showErrorMsgDialog(66, nRet);
			return;
		}
		// pi2ValueArr is the output holder for every conversion. Each result must be taken out
		// before the next call overwrites it, which is why every call is followed at once by its
		// assignment.
		clIssuCert.pKy = pi2ValueArr[0];

		// set the public key
		switch (ppnKnuen[0][1]) {
		case 0: // RSA
			nRet = hasn1hli.FromRSAPubParamsToArrayDesc(
					clRoKy, pi2ValueArr);
			break;
		case 1: // DH
			nRet = h1.H1P(clDhKy,
					pi2ValueArr);
			break;
		case 2: // DSA
			nRet = hasn1hli.FromDSAPubParamsToArrayDesc(
					clDsKy, pi2ValueArr);
			break;
		default:
			nRet = -1;
			break;
		}
		if (nRet != 0) {
			showErrorMsgDialog(67, nRet);
			return;
		}
		clIssuCert.SPar = pi2ValueArr[0];

		// get the issuer private key
		ppnRsoKy = new r3[1];
		ppnRsoKy[0] = null;
		ppnSshKy = new d1[1];
		ppnSshKy[0] = null;
		// The signer key comes from the selected certificate, which must hold an RSA or DSA
		// private key. The other key holder stays null.
		switch (ppclaCertLists[0].pCl[nSelectedIdx].Ppt) {
		case 0: // RSA
			nRet = h1.H1Q(
					ppclaCertLists[0].pCl[nSelectedIdx].pKy, ppnRsoKy);
			break;
		case 2: // DSA
			nRet = h1.H1R(
					ppclaCertLists[0].pCl[nSelectedIdx].pKy, ppnSshKy);
			break;
		default:
			nRet = -1;
			break;
		}
		if (nRet != 0) {
			showErrorMsgDialog(72, nRet);
			return;
		}
		// encode the alias name
		pbyAlias = null;
		nAliasLen = 0;
		// An empty alias is stored as null with length 0.
		if (ppszInAlia[0].length() > 0) {
			try {
				pbyAlias = ppszInAlia[0].getBytes("UTF8");
				nAliasLen = pbyAlias.length;
			} catch (Throwable e) {
				nAliasLen = 0;
				pbyAlias = null;
			}
		}

		// extensions only for version 3 certificates
		if ((clIssuCert.iVer == 0) || (clIssuCert.iVer == 1))
		{
		} else {
			clIssuCert.BCM = 2;
			clIssuCert.BCP = -1;

			// key usage, always with digitalSignature
			if (ppnKnuen[0][5] != 0) {
				clIssuCert.KUF = ppnKnuen[0][5] | 1;
				if (((ppnKnuen[0][5] & 0x4000000) != 0) // keyCertSign and
						&& (ppnKnuen[0][4] != 0))
					clIssuCert.BCM |= 1; // mark as CA
			} else
				clIssuCert.KUF = 0;

			// extended key usage
			if (ppnKnuen[0][6] != 0) {
				// -2147483647 is 0x80000001.
				clIssuCert.EKU = -2147483647;
				clIssuCert.PXKP = ppnKnuen[0][6];
			} else {
				clIssuCert.EKU = 0;
				clIssuCert.PXKP = 0;
			}
		}
		
		// set alternative names
		if (hasn1hli.m_set_alt_dns_names(clIssuCert, ppszCInfos[0][16]) != 0) {
			JOptionPane.showMessageDialog(this, "<html><body><p style='width: 300px;'>An error was detected when processing the subject alternative names. Check, that they only use ASCII symbols, are no more than 255 characters each and are separated by spaces</p></body></html>","Subject alternative name error",JOptionPane.ERROR_MESSAGE,claFSwiTo.getHLSecuIcon(28));
			return;
		}

		// encode and sign the certificate
		nRet = hasn1hli.FromCertStrucToASN1Cert(clIssuCert,
		2,		
		pnNumberOfEntries[0] + 1,
		ppnRsoKy[0],
		ppnSshKy[0], pbyPassword,
		pbyPassword.length, 5,
		3, pbyAlias, nAliasLen, 1, 1, 
				cbyCsi, cinCsi);
		if (nRet != 0) {
			showErrorMsgDialog(68, nRet);
			return;
		}

		// create the enlarged certificate list
		ppi2NewCerts = new i2[1];
		nRet = h1.H1D(ppi2NewCerts,
				pnNumberOfEntries[0] + 1);
		if (nRet != 0) {
			showErrorMsgDialog(62, nRet);
			return;
		}
		nRet = h1.H1L(ppi2Names[0], 0,
				ppi2NewCerts[0], 0, pnNumberOfEntries[0], 0);
		if (nRet != 0) {
			showErrorMsgDialog(69, nRet);
			return;
		}
		ppi2NewCerts[0].p[pnNumberOfEntries[0]].b = cbyCsi[0];
		ppi2NewCerts[0].p[pnNumberOfEntries[0]].o = 0;
		ppi2NewCerts[0].p[pnNumberOfEntries[0]].l = cinCsi[0];

		// create the enlarged alias name list
		ppi2NewF = new i2[1];
		nRet = h1.H1D(ppi2NewF,
				pnNumberOfEntries[0] + 1);
		if (nRet != 0) {
			showErrorMsgDialog(62, nRet);
			return;
		}
		nRet = h1.H1L(pi2NameDescArr[0],
				0, ppi2NewF[0], 0, pnNumberOfEntries[0], 0);
		if (nRet != 0) {
			showErrorMsgDialog(69, nRet);
			return;
		}
		ppi2NewF[0].p[pnNumberOfEntries[0]].b = pbyAlias;
		ppi2NewF[0].p[pnNumberOfEntries[0]].o = 0;
		ppi2NewF[0].p[pnNumberOfEntries[0]].l = nAliasLen;

		// After the copy loop, i equals the old count, so the new entry gets the last index,
		// nNewCount.
		pnRenamingIdxs = new int[pnNumberOfEntries[0] + 1];
		for (i = 0; i < pnNumberOfEntries[0]; i++)
			pnRenamingIdxs[i] = ppnIdxs[0][i];
		nNewCount = pnNumberOfEntries[0] + 1;
		pnRenamingIdxs[i] = nNewCount; // the new last

		// test the enlarged list
		ppclaCertLists[0] = null;
		nRet = h1.H1ra(ppi2NewCerts[0],
		2,
		3, nCertFormat,
				pbyPassword, pbyPassword.length, ppclaCertLists);
		if (nRet != 0) {
			showErrorMsgDialog(70, nRet);
			return;
		}
		// The new certificate must have been accepted into one of the six groups.
		if (ppclaCertLists[0].rc + ppclaCertLists[0].sc
				+ ppclaCertLists[0].rsc + ppclaCertLists[0].dsc
				+ ppclaCertLists[0].dhrc + ppclaCertLists[0].dhdc <= nPrevCertCount) {
			showErrorMsgDialog(71, -28);
			return;
		}
		// A certificate issued by the selected one must not show up as an additional root.
		if (ppclaCertLists[0].rc != nPrevRootCount) {
			showErrorMsgDialog(71, -25);
			return;
		}

		// regenerate the file data
		ppbyBlobData = new byte[1][];
		ppbyBlobData[0] = null;
		pnBlobLen = new int[1];
		pnBlobLen[0] = 0;
		// Its return value is not used, so it does not stop the creation.
		Large_cert_warning.m_check_cert_len(ppi2NewCerts[0], nNewCount);

		nRet = hsslglib.H5H(pbyPassword, 0,
				pbyPassword.length,
				pnFileFlags[0], pclaFileDesc[0].nFileType,
				nNewCount, pnRenamingIdxs,
				ppi2NewCerts[0], ppi2NewF[0], ppbyBlobData,
				pnBlobLen);
		if (nRet < 0) {
			showErrorMsgDialog(74, nRet);
			return;
		}

		// put in new data, mark modified and update the tree
		pclaFileDesc[0].byData = ppbyBlobData[0];
		pclaFileDesc[0].nDataLength = pnBlobLen[0];
		pclaFileDesc[0].bModified = true;
		((SecuMgr) fParentFrame).processJTreeUpdate();
	}
}
