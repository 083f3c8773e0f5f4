/*
 * Creates a new certificate with its key pair and appends it to the certificate database described
 * by the parent frame's file descriptor. A modal loop collects the certificate fields
 * (EnterCertDlg), generated key parameters (ScParamGen) and an alias name (AliasNameDlg). The
 * existing database is then decoded with the file password, and an x1 structure is built field by
 * field and encoded. The encoding is appended to copies of the content and alias descriptor
 * arrays, and the file bytes are rebuilt with hsslglib.H5H. The descriptor arrays, index array,
 * entry count and file descriptor are shared fields, and only a fully successful run replaces
 * them.
 */
package hob.ssl.semg;
import hob.ssl.ct;
import hob.ssl.d1;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.r3;
import hob.ssl.util.hasn1hli;
import hob.ssl.x1;
import hob.ssl.x5dn;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class CdbSettings extends javax.swing.JTabbedPane implements ActionListener, KeyListener, javax.swing.event.ChangeListener
{
	/**
	 * Cast to SecuMgr for file lookup and tree updates, so it must be a SecuMgr instance.
	 */
	protected Frame              fParentFrame;

	/**
	 * Supplies dialogs with context, creates serial numbers and provides the icon for the
	 * alternative-name error.
	 */
	private SwitchTo             claFSwiTo;

	/**
	 * Only element 0 is used; it holds the file type, the password, and the encoded file data that
	 * a successful creation rewrites.
	 */
	private CmFileDesc[]         pclaFileDesc;

	/**
	 * Milliseconds; divided by 60000 to give the minute count passed to H5H.
	 */
	private long                 lPwdExpUTC;

	/**
	 * Row 0 holds one index value per entry; it is replaced by a copy one element longer when a
	 * certificate is added.
	 */
	private int[][]              ppnIndexArray;

	/**
	 * Element 0 describes the encoded database entries that H1ra decodes; it is replaced by a copy
	 * with the new entry at the end.
	 */
	private i2[]         pi2Asn1ContDescArr;

	/**
	 * Element 0 holds alias-name bytes parallel to the content descriptor array, slot for slot.
	 */
	private i2[]         pi2NameDescArr;

	/**
	 * Element 0 is the entry count; it must equal the decoded cn before a certificate is added.
	 */
	private int[]                pnEntryCnt;

	/**
	 * Returns -1 for a negative index and -2 for a null output array, passes through any negative
	 * lookup code, and otherwise returns 0 with the name in pcorrFileName[0].
	 */
	private int getCorrFdFilename(int nCorrFileIdx, String[] pcorrFileName)
	{
		CmFileDesc[] pclaFileDescIt = new CmFileDesc[1];
		pclaFileDescIt[0] = null;

		if(nCorrFileIdx < 0)
		{
			return	-1;
		}
		if(pcorrFileName == null)
		{
			return	-2;
		}
		int	nTmpRetc0 = ((SecuMgr)(fParentFrame)).getFileDescFromIndex(nCorrFileIdx, pclaFileDescIt);
		if(nTmpRetc0 < 0)
		{
			return	nTmpRetc0;
		}
		pcorrFileName[0] = new String(pclaFileDescIt[0].szFileName);
		return 0;
	}

	/**
	 * Every early return leaves the shared fields untouched, because they are only reassigned
	 * after H5H succeeds.
	 */
	private void JBtnCssCert_actionPerformed(ActionEvent e)
	{
		// The one-element outer arrays act as out-parameters that EnterCertDlg fills.
		String[][]        pchFieldTexts = new String[1][EnterCertDlg.nStringArSize]; // cert field texts
		int[][]           pnFieldValues = new int[1][7];// cert field values
		long[][]          plFieldValues = new long[1][2];// cert validity dates in ms UTC

		pnFieldValues[0][2] = -1; // !!sty uninitialized 

		int               nTmpKeyAlg1 = -1;
		int               nTmpKeyAlg2 = 0;
		int[]             pnDlgReturn = new int[1];
		Object[]          pOutputTmp = null;
		int               fgextraparamgen = 0;
		String[][]        paliasraw = new String[1][];
		paliasraw[0] = null;
		String[]          paliastxt = new String[1];
		paliastxt[0] = null;
		int[]             pnTmpRetc0 = new int[1];

		fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		// Field 0 later becomes NewCert.iVer and is encoded with H2D when nonzero; 2 is the value
		// the dialog starts from.
		pnFieldValues[0][0] = 2;
		pnDlgReturn[0] = -1;
		// Repeats the dialogs while the alias step reports a positive pretc, which sends the user
		// back to the certificate dialog; a pretc of 0 leaves the loop.
		do
		{
			pnTmpRetc0[0] = -1;
			try
			{
				EnterCertDlg	EnterCertDlgIt = new EnterCertDlg(fParentFrame, claFSwiTo, 0, pclaFileDesc[0].nFileType, pchFieldTexts, pnFieldValues, plFieldValues, 0, pnTmpRetc0);
				EnterCertDlgIt.setModal(true);
				EnterCertDlgIt.setVisible(true);
			}
			catch(Exception eam)
			{
				showErrorMsgDialog(50, 0);
				pnTmpRetc0[0] = -1;
			}
			// Zero or negative means the dialog was cancelled or failed, so nothing is created.
			if(pnTmpRetc0[0] <= 0)
			{
				return;
			}
			// key parameters have to be generated again when the key settings change
			if(pnFieldValues[0][1] != nTmpKeyAlg1)
			{
				// On the first pass fgextraparamgen is already 0, so parameters are always
				// generated once; later passes regenerate them only if field 1 or 3 changed.
				nTmpKeyAlg1 = pnFieldValues[0][1];
				fgextraparamgen = 0;
			}
			if(pnFieldValues[0][3] != nTmpKeyAlg2)
			{
				nTmpKeyAlg2 = pnFieldValues[0][3];
				fgextraparamgen = 0;
			}
			if(fgextraparamgen == 0)
			{
				// Negative is an error and zero means no seed; both abort before key generation.
				int	nretc_m_seed_rgen = FocPaDlg.m_seed_random_generator(fParentFrame, claFSwiTo);
				if(nretc_m_seed_rgen < 0)
				{
					showErrorMsgDialog(99, nretc_m_seed_rgen);
					return;
				}
				if(nretc_m_seed_rgen == 0)
				{
					// no seed available
					showErrorMsgDialog(98, 0);
					return;
				}
				// pOutputTmp[0] receives the key object, later cast to r3 when field 1 is 0 or to
				// d1 when it is 2.
				pOutputTmp = new Object[1];
				pnDlgReturn[0] = 0;
				try
				{
					ScParamGen	ScParamGenIt = new ScParamGen(fParentFrame, false, pclaFileDesc[0].nFileType, nTmpKeyAlg1, nTmpKeyAlg2, pOutputTmp, null, pnDlgReturn);
					ScParamGenIt.setModal(true);
					ScParamGenIt.setVisible(true);
				}
				catch(Exception eam)
				{
					showErrorMsgDialog(51, 0);
					pnDlgReturn[0] = -1;
				}
				if(pnDlgReturn[0] <= 0)
				{
					return;
				}
				fgextraparamgen = 1;
			}
			// Existing alias names are fetched once and reused on later passes.
			if(paliasraw[0] == null)
			{
				returnCertAliasNames(pi2NameDescArr[0], paliasraw);
			}

			pnDlgReturn[0] = -1;

			// pnDlgReturn[0] comes back as the byte count to decode as UTF-8 from the returned
			// array.
			byte[]	aliasnamebytes = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo, pchFieldTexts[0][0] // string with alias name from alias name dialog
				, plFieldValues[0][1], pnDlgReturn);
			if(aliasnamebytes != null && pnDlgReturn[0] > 0)
			{
				try
				{
					paliastxt[0] = new String(aliasnamebytes, 0, pnDlgReturn[0], "UTF8");
				}
				catch(Throwable e22)
				{
					paliastxt[0] = null;
				}
			}

			// Without a usable proposed alias, text 0 is used as the alias.
			if(paliastxt[0] == null)
			{
				paliastxt[0] = new String(pchFieldTexts[0][0]);	// subject name as string
			}

			aliasnamebytes = null;

			fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			pnDlgReturn[0] = 0;

			pnTmpRetc0[0] = -1;

			int	nretc_getAliasName = AliasNameDlg.getAliasName_ImportOrCreate(fParentFrame, claFSwiTo	// pclaSwiTo
				, 5 // nmode 5
				, paliasraw[0] 		// pchaliasthere
				, pnTmpRetc0 		// pretc
				, paliastxt); 			// pchaliasout

			// The function result signals errors, while pretc signals the user's choice: negative
			// to cancel, positive to go round the loop again, zero to proceed.
			if(nretc_getAliasName < 0)
			{
				showErrorMsgDialog(52, nretc_getAliasName);
				return;
			}
			if(pnTmpRetc0[0] < 0)
			{
				return; // alias name input cancelled or failed
			}
			if(pnTmpRetc0[0] > 0)
			{
				pnDlgReturn[0] = 1;
			}
			else
			{
				pnDlgReturn[0] = pnTmpRetc0[0];
			}
		}
		while(pnDlgReturn[0] > 0);

		// From here on the code is non-interactive; any failure shows an error code and returns.
		fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// ==== cert meta-data, asn1 ==== =====================
		x1[]	pcl_x1_write_tmp_1 = new x1[1];		// certificate structure, decoded form
		int 	nretc_H1o0 = -1;
		int	nretc_H2D = -1;
		byte[][]	pDatA = new byte[1][];		// octet string data, finally the certificate's ASN.1 encoding
		pDatA[0] = null;
		int[]	pnDatALen = new int[1];pnDatALen[0] = -1;
		byte[][] daer_for_KeyIdentifier = new byte[1][];daer_for_KeyIdentifier[0] = null;
		i2[]	pSeq = new i2[1];   	// sequence used for encoding in i2 structure format
		i2[]	pID_Str = new i2[1];
		x5dn[]	pcl_x5dn_write_1 = new x5dn[1];
		int[][] pnUTCTime = new int[1][];			// array to hold the date-time components
		r3	prsapri = null;
		d1  	pdsapri = null;

		int nMaxDecIndic;
		// Types 3 and 12 decode with indicator 0, type 4 with 1; any other file type is refused.
		if(pclaFileDesc[0].nFileType == 3 || pclaFileDesc[0].nFileType == 12)
		{
			nMaxDecIndic = 0;
		}
		else
		if(pclaFileDesc[0].nFileType == 4)
		{
			nMaxDecIndic = 1;
		}
		else
		{
			showErrorMsgDialog(53, -10);
			return;
		}

		// convert password in form of string, which must be converted to byte codes, to java byte array
		byte[] pchTmpData = new byte[pclaFileDesc[0].pcPassword[0].length];
		String strTmp = new String(pclaFileDesc[0].pcPassword[0]);
		byte[]	pcPwdMatchActPwdBytes = null;	// array to hold password in byte-coded form
		try
		{
			// The String's bytes in the platform default charset serve as the password for both
			// H1ra calls, the certificate encoding and H5H.
			pcPwdMatchActPwdBytes = strTmp.getBytes();
		}
		catch(Exception eam)
		{
			pcPwdMatchActPwdBytes = null;
		}
		if(pcPwdMatchActPwdBytes == null) // password not convertible
		{
			showErrorMsgDialog(54, -11);
			return;
		}

		ct[]	pclaC_ct_read_tmp_1 = new ct[1] ;
		pclaC_ct_read_tmp_1[0] = null;
		// Decodes the current database to obtain its counts and the existing certificates, which
		// the serial number check needs.
		int 	nretc_H1ra = h1.H1ra(pi2Asn1ContDescArr[0], 2 // eacas, external alias asn.1 description = 2
			, 3 // dbti, decoding bit information, 3 for private keys and certificates
			, nMaxDecIndic 
			, pcPwdMatchActPwdBytes 
			, pcPwdMatchActPwdBytes.length 
			, pclaC_ct_read_tmp_1);
		if(nretc_H1ra != 0)
		{
			showErrorMsgDialog(55, nretc_H1ra);
			return; // function returned nonzero
		}

		// A mismatch means the stored count and the descriptor array disagree, so adding an entry
		// would misplace it.
		if(pnEntryCnt[0] != pclaC_ct_read_tmp_1[0].cn) // consistency check
		{
			showErrorMsgDialog(55, -16);
			return; // wrong data number out
		}

		// Baseline totals: after the new entry is appended and decoded again, the total and rc
		// must both have grown, e.g. total 3 and rc 1 must become at least 4 and 2.
		int		ntiPcl = pclaC_ct_read_tmp_1[0].rc + pclaC_ct_read_tmp_1[0].sc + pclaC_ct_read_tmp_1[0].rsc + pclaC_ct_read_tmp_1[0].dsc + pclaC_ct_read_tmp_1[0].dhrc + pclaC_ct_read_tmp_1[0].dhdc;		
		int 	ntiRC = pclaC_ct_read_tmp_1[0].rc;		
		// H1o0 supplies the empty x1 that the following steps fill.
		nretc_H1o0  = h1.H1o0(pcl_x1_write_tmp_1);
		if(nretc_H1o0 != 0)
		{
			showErrorMsgDialog(56, nretc_H1o0);
			return; // function returned nonzero
		}
		x1	NewCert = pcl_x1_write_tmp_1[0];

		// A version of 0 writes no version field; otherwise H2D encodes the value and H1G stores
		// it in NewCert.Ver.
		if(pnFieldValues[0][0] != 0)
		{
			nretc_H2D = h1.H2D(pnFieldValues[0][0], pDatA, pnDatALen);
			if(nretc_H2D != 0)
			{
				showErrorMsgDialog(57, nretc_H2D);
				return;
			}
			int	ntmpRetcH1G = h1.H1G(NewCert.Ver.p, 0, pDatA[0], 0, pnDatALen[0], 1); // Mode bit 0, set
			if(ntmpRetcH1G != 0)
			{
				showErrorMsgDialog(58, ntmpRetcH1G);
				return;
			}
		}

		NewCert.iVer = pnFieldValues[0][0];

		// Serials are 5 bytes long, written into a 6-byte buffer.
		pDatA[0] = new byte[6];
		pnDatALen[0] = 5;
		int	nSerialTries = 0;
		int	nretc_checkNewSerialNumber;
		// create random serial numbers until one is not used yet, giving up after a bounded number of attempts
		do
		{
			pnDlgReturn[0] = -1;
			nretc_H2D = claFSwiTo.createSerialNumber(pDatA[0], pnDatALen[0]);
			if(nretc_H2D != 0)
			{
				if(nretc_H2D < -10) // error rather than no-rng-data error
				{
					showErrorMsgDialog(57, nretc_H2D);
				}
				else
				{
					showErrorMsgDialog(76, nretc_H2D);
				}
				return;
			}
			++nSerialTries;
			nretc_checkNewSerialNumber = CmFileDesc.checkNewSerialNumber(pclaC_ct_read_tmp_1[0], pDatA[0], pnDatALen[0], pnDlgReturn);
		}
		while((nretc_checkNewSerialNumber != 0 || pnDlgReturn[0] != 0) && nSerialTries < 16112);

		if(pnDlgReturn[0] != 0)
		{
			showErrorMsgDialog(59, nretc_checkNewSerialNumber);
			return;
		}

		pSeq[0] = null;
		// Wraps the serial bytes in an i2 descriptor so they can be copied into NewCert.Ser.
		int nretc_H1I = h1.H1I(pDatA[0], 0, pnDatALen[0], 0, 1, pSeq);
		if(nretc_H1I != 0)
		{
			showErrorMsgDialog(60, nretc_H1I);
			return;
		}
		int ntmpRetcAllCopyDat = hasn1hli.AllocCopyDatArrayDesc(pSeq[0], NewCert.Ser);
		if(ntmpRetcAllCopyDat != 0)
		{
			showErrorMsgDialog(61, ntmpRetcAllCopyDat);
			return;
		}

		pSeq[0].f &= ~1;
		h1.H1C(pSeq[0]);
		// Pty and Sal both take the key algorithm from field 1.
		NewCert.Pty = pnFieldValues[0][1];
		NewCert.Sal = pnFieldValues[0][1];
		NewCert.Sty = pnFieldValues[0][2];

		// An 18-slot i2 receives the subject name texts, each placed at the slot that
		// PaKo.pnReqStringSortArray gives for text m.
		int ntmpRetcAllRdnSeq = h1.H1D(pID_Str, 18);
		if(ntmpRetcAllRdnSeq != 0)
		{
			showErrorMsgDialog(62, ntmpRetcAllRdnSeq);
			return;
		}

		pID_Str[0].f |= 1;

		// from subject name texts, create i2 from it, assign alias-name string to ber-data
		for(int m = 0; m < PaKo.pnReqStringSortArray.length; ++m)
		{
			pDatA[0] = CmFileDesc.fromJavaStringToStringArray(pchFieldTexts[0][m]);

			pID_Str[0].p[PaKo.pnReqStringSortArray[m]].b = pDatA[0];
			// A null text gives an empty slot of length 0.
			if(pDatA[0] == null)
			{
				pID_Str[0].p[PaKo.pnReqStringSortArray[m]].l = 0;
			}
			else
			{
				pID_Str[0].p[PaKo.pnReqStringSortArray[m]].l = pDatA[0].length;
			}
			pID_Str[0].p[PaKo.pnReqStringSortArray[m]].o = 0;
		}

		int ntmpRetcFromStringArrayToASN1DN = hasn1hli.FromStringArrayToASN1_DN(pID_Str[0], 0
			, pcl_x5dn_write_1); 
		if(ntmpRetcFromStringArrayToASN1DN != 0)
		{
			showErrorMsgDialog(63, ntmpRetcFromStringArrayToASN1DN);
			return;
		}

		NewCert.SRD = pcl_x5dn_write_1[0];

		ntmpRetcAllRdnSeq = h1.H1D(pSeq, NewCert.SRD.c);
		if(ntmpRetcAllRdnSeq != 0)
		{
			showErrorMsgDialog(62, ntmpRetcAllRdnSeq);
			return;
		}

		pSeq[0].f |= 1;
		// The issuer name is produced by copying the subject name, so both carry the same content.
		ntmpRetcAllCopyDat = hasn1hli.AllocCopyX501DnDesc(NewCert.SRD, pcl_x5dn_write_1[0]);
		if(ntmpRetcAllCopyDat != 0)
		{
			showErrorMsgDialog(61, ntmpRetcAllCopyDat);
			return;
		}

		NewCert.IRD = pcl_x5dn_write_1[0];

		pnUTCTime[0] = new int[8];

		// Milliseconds are converted to seconds before splitting into the 8-int time array, e.g.
		// 1500 ms becomes 1 s.
		int ntmpRetcH1y1 = h1.H1y1(plFieldValues[0][0] / 1000L, 1, pnUTCTime[0]);
		if(ntmpRetcH1y1 != 0)
		{
			showErrorMsgDialog(64, ntmpRetcH1y1);
			return;
		}

		int ntmpToASNTimeThere = hasn1hli.ToASN1_TimeString(pnUTCTime[0], 1, pSeq);
		// Format 1 is tried first; only the -2601 result falls back to format 2, while any other
		// nonzero result is an error.
		if(ntmpToASNTimeThere == -2601) // retry with time format 2
		{
			ntmpToASNTimeThere = hasn1hli.ToASN1_TimeString(pnUTCTime[0], 2, pSeq);
			if(ntmpToASNTimeThere != 0)
			{
				showErrorMsgDialog(65, ntmpToASNTimeThere);
				return;
			}
		}
		else if(ntmpToASNTimeThere != 0)
		{
			showErrorMsgDialog(65, ntmpToASNTimeThere);
			return;
		}
		ntmpRetcAllCopyDat = hasn1hli.AllocCopyDatArrayDesc(pSeq[0], NewCert.NBe);
		if(ntmpRetcAllCopyDat != 0)
		{
			showErrorMsgDialog(61, ntmpRetcAllCopyDat);
			return;
		}

		// The same steps turn field 1, the end of validity, into NAf as field 0 became NBe.
		ntmpRetcH1y1 = h1.H1y1(plFieldValues[0][1] / 1000L, 1, pnUTCTime[0]);
		if(ntmpRetcH1y1 != 0)
		{
			showErrorMsgDialog(64, ntmpRetcH1y1);
			return;
		}

		ntmpToASNTimeThere = hasn1hli.ToASN1_TimeString(pnUTCTime[0], 1, pSeq);
		if(ntmpToASNTimeThere == -2601) // retry with time format 2
		{
			ntmpToASNTimeThere = hasn1hli.ToASN1_TimeString(pnUTCTime[0], 2, pSeq);
			if(ntmpToASNTimeThere != 0)
			{
				showErrorMsgDialog(65, ntmpToASNTimeThere);
				return;
			}
		}
		else if(ntmpToASNTimeThere != 0)
		{
			showErrorMsgDialog(65, ntmpToASNTimeThere);
			return;
		}
		ntmpRetcAllCopyDat = hasn1hli.AllocCopyDatArrayDesc(pSeq[0], NewCert.NAf);
		if(ntmpRetcAllCopyDat != 0)
		{
			showErrorMsgDialog(61, ntmpRetcAllCopyDat);
			return;
		}

		pnUTCTime[0] = null;

		int ntmpRetcFrom_Priv_Params_To = -1;
		// Only algorithms 0 and 2 are handled; any other value leaves -1 and ends with error 66.
		switch(pnFieldValues[0][1])
		{
			case 0: // RSA
				prsapri = (r3)(pOutputTmp[0]);
				ntmpRetcFrom_Priv_Params_To = hasn1hli.FromRSAPrivParamsToArrayDesc(prsapri, pSeq);
				break;
			case 2: // DSA
				pdsapri = (d1)(pOutputTmp[0]);
				ntmpRetcFrom_Priv_Params_To = hasn1hli.FromDSAPrivParamsToArrayDesc(pdsapri, pSeq);
				break;
		}
		if(ntmpRetcFrom_Priv_Params_To != 0)
		{
			showErrorMsgDialog(66, ntmpRetcFrom_Priv_Params_To);
			return;
		}

		// pKy receives the private key encoding, and the next switch produces the public
		// parameters for SPar from the same key object.
		NewCert.pKy = pSeq[0]; // assign

		int ntmpRetcFrom_ToPubParBytes = -1;
		switch(pnFieldValues[0][1])
		{
			case 0: // RSA
				ntmpRetcFrom_ToPubParBytes = hasn1hli.FromRSAPubParamsToArrayDesc(prsapri, pSeq);
				break;
			case 2: // DSA
				ntmpRetcFrom_ToPubParBytes = hasn1hli.FromDSAPubParamsToArrayDesc(pdsapri, pSeq);
				break;
		}
		if(ntmpRetcFrom_ToPubParBytes != 0)
		{
			showErrorMsgDialog(67, ntmpRetcFrom_ToPubParBytes);
			return;
		}

		NewCert.SPar = pSeq[0];
		int	naliasnamelen = 0;
		byte[] paliasnamebytes = null;
		// Alias bytes are UTF-8; on failure the entry is stored with no alias bytes and a length
		// of 0.
		if(paliastxt[0].length() > 0)
		{
			try
			{
				paliasnamebytes = paliastxt[0].getBytes("UTF8");
				naliasnamelen = paliasnamebytes.length; // associate alias name to cert bytes
			}
			catch(Throwable e23)
			{
				paliasnamebytes = null;
				naliasnamelen = 0;
			}
		}

		// Key usage and extended key usage are set only when iVer is neither 0 nor 1.
		if(NewCert.iVer != 0 && NewCert.iVer != 1)
		{
			NewCert.BCM = 2;	// if ca certificate at any case
			NewCert.BCP = -1;

			if(pnFieldValues[0][5] != 0)
			{
				// Bit 0 is always added to the chosen bits; BCM gains bit 0 only with the
				// cert-sign bit and a nonzero field 4, e.g. field 5 = 0x04000000 and field 4 = 1
				// give KUF 0x04000001 and BCM 3.
				NewCert.KUF = pnFieldValues[0][5] | 0x00000001; 
				if((pnFieldValues[0][5] & 0x04000000) != 0) // bit of cert sign
				{
					if(pnFieldValues[0][4] != 0)
					{
						NewCert.BCM |= 1; 
					}
				}
			}
			else
			{
				NewCert.KUF = 0; // no key usage bits selected
			}

			if(pnFieldValues[0][6] != 0)
			{
				NewCert.EKU = -0x7fffffff;
				NewCert.PXKP = pnFieldValues[0][6];
			}
			else
			{
				NewCert.EKU = 0;
				NewCert.PXKP = 0;
			}
		}

		// Text 16 holds the subject alternative names; failure gets its own explanatory message.
		int	ntmpRetcSetAltDNsNames = hasn1hli.m_set_alt_dns_names(NewCert, pchFieldTexts[0][16]);
		if(ntmpRetcSetAltDNsNames != 0)
		{
			JOptionPane.showMessageDialog(this, "<html><body><p style='width: 300px;'>"
				+ "An error was detected when processing the subject alternative names. Check, that they only use ASCII symbols, are no more than 255 characters each and are separated by spaces"
				+ "</p></body></html>", "Subject alternative name error"
				, JOptionPane.ERROR_MESSAGE, claFSwiTo.getHLSecuIcon(0x1c));
			return;
		}

		// Encodes the complete certificate into pDatA and pnDatALen as entry number pnEntryCnt[0]
		// + 1, with the alias bytes attached.
		ntmpRetcFrom_ToPubParBytes =hasn1hli.FromCertStrucToASN1Cert(NewCert, 2, pnEntryCnt[0] + 1, prsapri, pdsapri, pcPwdMatchActPwdBytes, pcPwdMatchActPwdBytes.length, 5, 3
			, paliasnamebytes // alias name bytes
			, naliasnamelen
			, 1, 1, pDatA, pnDatALen);
		if(ntmpRetcFrom_ToPubParBytes != 0)
		{
			showErrorMsgDialog(68, ntmpRetcFrom_ToPubParBytes);
			return;
		}

		i2[]	pi2NewAsn1ContDescArr = new i2[1];
		pi2NewAsn1ContDescArr[0] = null;
		// The new array is one slot longer; H1L copies the existing entries, and the last slot
		// then receives the new encoding.
		ntmpRetcAllRdnSeq = h1.H1D(pi2NewAsn1ContDescArr, pnEntryCnt[0] + 1);
		if(ntmpRetcAllRdnSeq != 0)
		{
			showErrorMsgDialog(62, ntmpRetcAllRdnSeq);
			return;
		}

		int	ntmpRetcH1L = h1.H1L(pi2Asn1ContDescArr[0], 0, pi2NewAsn1ContDescArr[0], 0, pnEntryCnt[0], 0); // continuous asn.1 desc array
		if(ntmpRetcH1L != 0)
		{
			showErrorMsgDialog(69, ntmpRetcH1L);
			return;
		}

		pi2NewAsn1ContDescArr[0].p[pnEntryCnt[0]].b = pDatA[0];
		pi2NewAsn1ContDescArr[0].p[pnEntryCnt[0]].o = 0;
		pi2NewAsn1ContDescArr[0].p[pnEntryCnt[0]].l = pnDatALen[0];

		i2[]	pi2NewAsn1ContDescArr2 = new i2[1];
		pi2NewAsn1ContDescArr2[0] = null;
		// The alias array is extended the same way, so each alias stays at the same position as
		// its certificate.
		ntmpRetcAllRdnSeq = h1.H1D(pi2NewAsn1ContDescArr2, pnEntryCnt[0] + 1);
		if(ntmpRetcAllRdnSeq != 0)
		{
			showErrorMsgDialog(62, ntmpRetcAllRdnSeq);
			return;
		}

		ntmpRetcH1L = h1.H1L(pi2NameDescArr[0], 0, pi2NewAsn1ContDescArr2[0], 0, pnEntryCnt[0], 0); // continuous asn.1 desc array
		if(ntmpRetcH1L != 0)
		{
			showErrorMsgDialog(69, ntmpRetcH1L);
			return;
		}

		pi2NewAsn1ContDescArr2[0].p[pnEntryCnt[0]].b = paliasnamebytes;
		pi2NewAsn1ContDescArr2[0].p[pnEntryCnt[0]].o = 0;
		pi2NewAsn1ContDescArr2[0].p[pnEntryCnt[0]].l = naliasnamelen;

		// Copies the index array and appends the new count, e.g. 3 entries [a,b,c] become
		// [a,b,c,4].
		int[]	pmnIndexArray = new int[pnEntryCnt[0] + 1];
		int		ntmplrun;		// temporary loop run for a for loop
		for(ntmplrun = 0; ntmplrun < pnEntryCnt[0]; ++ntmplrun)
		{
			pmnIndexArray[ntmplrun] = ppnIndexArray[0][ntmplrun];
		}
		int	nNewEntryCnt = pnEntryCnt[0] + 1;
		pmnIndexArray[ntmplrun] = nNewEntryCnt;

		pclaC_ct_read_tmp_1[0] = null;
		// Decodes the extended array again to confirm the new entry reads back before anything is
		// committed.
		nretc_H1ra = h1.H1ra(pi2NewAsn1ContDescArr[0], 2 // eacas, external alias asn.1 description = 2
			, 3 // dbti
			, nMaxDecIndic , pcPwdMatchActPwdBytes // pcpwd
			, pcPwdMatchActPwdBytes.length // nlenpwd
			, pclaC_ct_read_tmp_1);
		if(nretc_H1ra != 0)
		{
			showErrorMsgDialog(70, nretc_H1ra);
			return;
		}
		int     ntiPcl2 = pclaC_ct_read_tmp_1[0].rc + pclaC_ct_read_tmp_1[0].sc + pclaC_ct_read_tmp_1[0].rsc + pclaC_ct_read_tmp_1[0].dsc + pclaC_ct_read_tmp_1[0].dhrc + pclaC_ct_read_tmp_1[0].dhdc;
		if(ntiPcl2 <= ntiPcl)
		{
			showErrorMsgDialog(71, -28);
			return;
		}

		if(pclaC_ct_read_tmp_1[0].rc <= ntiRC)
		{
			showErrorMsgDialog(71, -25);
			return;
		}
		// The new total of the six counts, not nNewEntryCnt, becomes the stored entry count.
		int nPcl = ntiPcl2;
		// password expiration in minutes
		int nPwExpMinutes = (int)(lPwdExpUTC / 60000L); 
		byte[][] pbyNewData = new byte[1][];
		pbyNewData[0] = null;
		int[]    pnTmplSize = new int[1]; 		// temporary length of data returned from hsslghlib c h5h function
		pnTmplSize[0] = 0;

		Large_cert_warning.m_check_cert_len(pi2NewAsn1ContDescArr[0], nNewEntryCnt);

		// Builds the new file bytes from the password, expiry, file type, index array and both
		// descriptor arrays; only a negative result is treated as failure.
		int ntmpRetcHsslgH5h = hsslglib.H5H(pcPwdMatchActPwdBytes, 0, pcPwdMatchActPwdBytes.length, nPwExpMinutes, pclaFileDesc[0].nFileType
			, nNewEntryCnt, pmnIndexArray 
			, pi2NewAsn1ContDescArr[0], pi2NewAsn1ContDescArr2[0], pbyNewData, pnTmplSize);
		if(ntmpRetcHsslgH5h < 0)
		{
			showErrorMsgDialog(72, ntmpRetcHsslgH5h);
			return;
		}
		// Commit point: the shared state is replaced only here, and bModified marks the file
		// descriptor as changed.
		pi2Asn1ContDescArr = pi2NewAsn1ContDescArr;
		pi2NameDescArr = pi2NewAsn1ContDescArr2;
		ppnIndexArray[0] = pmnIndexArray;
		pnEntryCnt[0] = nPcl;
		pclaFileDesc[0].byData = pbyNewData[0];
		pclaFileDesc[0].nDataLength = pnTmplSize[0];
		pclaFileDesc[0].bModified = true; // indicates certificate has changed
		updateDeleteCertsJList();
		if(pclaC_ct_read_tmp_1 != null)
		{
			if(pnEntryCnt[0] > 0)
			{
				fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// The decoded certificate at the last position under the new count has Ppt set to
				// -1 and pKy cleared on this decoded copy before it is imported into the client
				// database for file types 3 and 12.
				x1	x1_read_temp_1 = pclaC_ct_read_tmp_1[0].pCl[pnEntryCnt[0] - 1];
				x1_read_temp_1.Ppt = -1;
				x1_read_temp_1.pKy = null; 
				if(pclaFileDesc[0].nFileType == 3)
				{
					importSrvrCertToClntDb(x1_read_temp_1, paliastxt[0], 4); 
					((SecuMgr)fParentFrame).processJTreeFullUpdate();
				}
				else if(pclaFileDesc[0].nFileType == 12)
				{
					importSrvrCertToClntDb(x1_read_temp_1, paliastxt[0], 12); 
					((SecuMgr)fParentFrame).processJTreeFullUpdate();
				}
			}
		}
		((SecuMgr)(fParentFrame)).processJTreeUpdate();
		return;
	}
}
