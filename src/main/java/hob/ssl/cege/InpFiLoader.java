package hob.ssl.cege;

import hob.ssl.hsslglib;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.semg.CertGen;
import hob.ssl.semg.FocPaDlg;
import hob.ssl.util.fileio;
import hob.ssl.util.hsslllib;

import java.awt.Cursor;
import java.io.File;

/**
 * Loads the input files of the generator (server certificate database, client configuration
 * and their optional partners) into file descriptors, as the main window opens a file: header
 * check, whole file into byData, password check. The file stays encrypted in memory.
 * <br>The descriptor slots of CertGen.claFileDesc: 0 server configuration (optional), 1 server
 * certificate database, 2 client configuration, 3 client certificate database (optional); the
 * default properties file names them in values 24 to 27.
 */
public class InpFiLoader {

	public static final int SLOT_SERVER_CFG =0;
	public static final int SLOT_SERVER_CDB =1;
	public static final int SLOT_CLIENT_CFG =2;
	public static final int SLOT_CLIENT_CDB =3;

	/** file type expected in each slot (see CmFileDesc: 1 server config, 3 server cdb, 2 client config, 4 client cdb) */
	public static final int[] pnSlotFileType ={1, 3, 2, 4};
	/** value index of the default properties file naming the file of each slot */
	public static final int[] pnSlotValueIdx ={24, 25, 26, 27};
	public static final String[] pszSlotText ={"server configuration", "server certificate database",
		"client configuration", "client certificate database"};

	/** user cancelled the password entry */
	public static final int RET_CANCEL =-42;

	/**
	 * Loads one file. With pcTryPwd set, only that password is tried (no dialog; a wrong password
	 * gives -3). Otherwise the user is asked for the password until it fits or he cancels.
	 * Returns 0 with the descriptor in pDescOut[0], RET_CANCEL, or a negative error:
	 * -1 bad arguments, -2 header not readable, -3 wrong password, -4 wrong file type,
	 * -5 file data not readable, other negatives from the library.
	 */
	public static int loadFile(CertGen fParentFrame, SwitchTo claFSwiTo, String szFullPath,
			int nExpectedType, char[] pcTryPwd, CmFileDesc[] pDescOut) {

		if ((szFullPath ==null) || (szFullPath.length() ==0) || (pDescOut ==null))
			return -1;
		pDescOut[0] =null;

		byte[][] pbyData =new byte[1][];
		int[] pnLen =new int[1];
		if (fParentFrame.readFileHeader(szFullPath, pbyData, pnLen) !=0)
			return -2;
		int[] pnHdrVal =new int[3];
		int nErc =hsslglib.H5M(pbyData[0], 0, pnLen[0], 1, pnHdrVal);
		if (nErc <0)
			return -2;
		int nFileType =pnHdrVal[0];
		if (nFileType !=nExpectedType)
			return -4;
		nErc =hsslglib.H5M(pbyData[0], 0, pnLen[0], 0, pnHdrVal);
		if (nErc <0)
			return -2;
		int nVersion =pnHdrVal[0];
		nErc =hsslglib.H5M(pbyData[0], 0, pnLen[0], 5, pnHdrVal);
		if (nErc <0)
			return -2;
		int nAddFlags =pnHdrVal[0];
		if (hsslglib.H5F(pbyData[0], 0, pnLen[0], nFileType, 1) !=0)
			return -2;

		File fi =new File(szFullPath);
		String szDir =fi.getAbsoluteFile().getParent();
		if ((szDir !=null) && !szDir.endsWith(File.separator))
			szDir =szDir +File.separator;
		CmFileDesc fDesc =new CmFileDesc(szFullPath, szDir, fi.getName());
		fDesc.nHeaderLength =pnLen[0];
		pbyData[0] =null;
		pnLen[0] =0;
		if (fileio.FileDataToBuffer(szFullPath, null, pbyData, pnLen) !=0)
			return -5;
		fDesc.byData =pbyData[0];
		fDesc.nDataLength =pnLen[0];
		fDesc.nFileType =nFileType;
		fDesc.wFileVers =(short) nVersion;
		fDesc.nFileSpec =CmFileDesc.getFdFileSpec(nFileType, nAddFlags);
		if ((nFileType -1 <hsslglib.H4a.length) && (hsslglib.H4a[nFileType -1] !=null))
			fDesc.szTypeID =new String(hsslglib.H4a[nFileType -1], 0, 7);
		if ((nFileType -1 <CmFileDesc.IDFtdEnuTab.length) && (CmFileDesc.IDFtdEnuTab[nFileType -1] !=null))
			fDesc.szFullType =CmFileDesc.IDFtdEnuTab[nFileType -1];
		fDesc.bModified =false;

		if (pcTryPwd !=null) {
			nErc =checkPassword(fDesc, pcTryPwd);
			if (nErc !=0)
				return (nErc ==-2) ? -3 : nErc;
			fDesc.pcPassword[0] =(char[]) pcTryPwd.clone();
		} else {
			char[][] ppcPwd =new char[1][];
			do {
				ppcPwd[0] =null;
				Cursor crsSave =fParentFrame.getCursor();
				fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				try {
					FocPaDlg dlgFoc =new FocPaDlg(fParentFrame, 1, ppcPwd, "'" +fi.getName() +"'");
					dlgFoc.setModal(true);
					dlgFoc.setVisible(true);
				} catch (Exception expwd) {
					ppcPwd[0] =null;
				}
				fParentFrame.setCursor(crsSave);
				if (ppcPwd[0] ==null)
					return RET_CANCEL;

				nErc =checkPassword(fDesc, ppcPwd[0]);
				if ((nErc ==-3) || (nErc ==-2)) {
					// wrong password: ask whether to try again
					if (!askRetry(fParentFrame, claFSwiTo, szFullPath))
						return RET_CANCEL;
				} else if (nErc !=0) {
					return nErc;
				}
			} while (nErc !=0);
			fDesc.pcPassword[0] =ppcPwd[0];
		}

		fDesc.pnPwdExpTime[0] =0;
		if (hsslllib.GetExpireTime(fDesc.byData, 0, fDesc.nHeaderLength, fDesc.pnPwdExpTime) <0)
			fDesc.pnPwdExpTime[0] =0;

		CmFileDesc[] pDescs =new CmFileDesc[1];
		pDescs[0] =fDesc;
		fParentFrame.setHashIdToCurrentFileDesc(pDescs);
		pDescOut[0] =fDesc;
		return 0;
	}

	private static int checkPassword(CmFileDesc fDesc, char[] pcPwd) {
		byte[] pbyPwd =new String(pcPwd).getBytes();
		return hsslglib.H5E(fDesc.byData, 0, fDesc.nHeaderLength,
			fDesc.byData, fDesc.nHeaderLength, fDesc.nDataLength -fDesc.nHeaderLength,
			pbyPwd, 0, pbyPwd.length, 1);
	}

	private static boolean askRetry(CertGen fParentFrame, SwitchTo claFSwiTo, String szFullPath) {
		return (GenerDispl.showSwitchToMessage(fParentFrame, claFSwiTo, 131, new String[] { szFullPath },
			"Certificate Generator - Open") ==1);
	}

	/**
	 * Makes sure the generator holds the input files named in the default properties file:
	 * server certificate database (value 25) and client configuration (value 26) are required,
	 * the server configuration (24) and the client certificate database (27) are loaded when
	 * named and when the password of their partner fits. A file that the generator already holds
	 * under the same path is kept (no password is asked again). Returns 0, RET_CANCEL, or the
	 * negative error of the slot that failed; pnFailedSlot[0] gets that slot.
	 */
	public static int loadInputFiles(CertGen fParentFrame, SwitchTo claFSwiTo, ReadWrite_XML claDefaults,
			int[] pnFailedSlot) {
		int[] pnOrder ={SLOT_SERVER_CDB, SLOT_CLIENT_CFG, SLOT_SERVER_CFG, SLOT_CLIENT_CDB};
		CmFileDesc[] pDesc =new CmFileDesc[1];

		if (fParentFrame.claFileDesc ==null)
			return -1;
		for (int k =0; k <pnOrder.length; k++) {
			int nSlot =pnOrder[k];
			if (pnFailedSlot !=null)
				pnFailedSlot[0] =nSlot;
			String szPath =claDefaults.getValue(pnSlotValueIdx[nSlot]).trim();
			boolean bOptional =(nSlot ==SLOT_SERVER_CFG) || (nSlot ==SLOT_CLIENT_CDB);
			if (szPath.length() ==0) {
				if (!bOptional)
					return -6;
				fParentFrame.claFileDesc[nSlot] =null;
				continue;
			}
			CmFileDesc fdHeld =fParentFrame.claFileDesc[nSlot];
			if ((fdHeld !=null) && (fdHeld.szFullFileName !=null)
					&& new File(fdHeld.szFullFileName).getAbsolutePath().equals(new File(szPath).getAbsolutePath())
					&& (new File(szPath).length() ==fdHeld.nDataLength)) {
				continue;
			}

			int nRet;
			if (bOptional) {
				// only with the password of the partner (slot 1 for 0, slot 2 for 3)
				CmFileDesc fdPartner =fParentFrame.claFileDesc[(nSlot ==SLOT_SERVER_CFG) ? SLOT_SERVER_CDB : SLOT_CLIENT_CFG];
				if ((fdPartner ==null) || (fdPartner.pcPassword ==null) || (fdPartner.pcPassword[0] ==null))
					continue;
				nRet =loadFile(fParentFrame, claFSwiTo, szPath, pnSlotFileType[nSlot], fdPartner.pcPassword[0], pDesc);
				if (nRet !=0) {
					System.out.println("InpFiLoader: optional " +pszSlotText[nSlot] +" " +szPath
						+" not loaded (" +nRet +").");
					fParentFrame.claFileDesc[nSlot] =null;
					continue;
				}
				nRet =fParentFrame.addNewFileDescToFixedArray(pDesc[0], nSlot, fdPartner,
					(nSlot ==SLOT_SERVER_CFG) ? SLOT_SERVER_CDB : SLOT_CLIENT_CFG);
			} else {
				nRet =loadFile(fParentFrame, claFSwiTo, szPath, pnSlotFileType[nSlot], null, pDesc);
				if (nRet !=0)
					return nRet;
				// a held partner of another file pair is dropped with the new file
				nRet =fParentFrame.addNewFileDescToFixedArray(pDesc[0], nSlot, null, -1);
				int nPartner =(nSlot ==SLOT_SERVER_CDB) ? SLOT_SERVER_CFG : SLOT_CLIENT_CDB;
				fParentFrame.claFileDesc[nPartner] =null;
			}
			if (nRet <0)
				return nRet;
		}
		return 0;
	}
}
