package hob.ssl.semg;

import hob.ssl.hsslglib;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.Method;
import javax.swing.JTextField;

/**
  * The SecuMgr class implements the Security Manager dialog. The procedures of the
  * Security Manager manage the configurations and certificate databases
  * used by HL Security Units.
  *
  * @see			hob.ssl.odsp.BackingSecu
  */
public class SecuMgr extends BackingSecu implements ItemSelectListener, ActionListener,
                                            ComponentListener, MouseListener, WindowListener
{
	/**
	 * These fields show the full file name and type of the unit being examined, and they are
	 * cleared when nothing was added.
	 */
	JTextField	JTextFieldFN						= new JTextField();
	JTextField	JTextFieldFT						= new JTextField();

	/** Holds the presentation layer object used to obtain the dialog messages.
	  */
	protected SwitchTo claSwitchTo;
	
	/** Holds the application specific object on which the remote data callback method
	  * is invoked to provide one or more HL Security Units for display.
	  * @see			#getRemoteDataAndCheck()
	  */
	private Object dsc_obj_call_inst;

	/** Holds the Method object that represents the application specific method used to
	  * provide one or more HL Security Units for display together.
	  * @see			#getRemoteDataAndCheck()
	  */
	private Method dsc_met_remote_callbk;

	/** Retrieves the HL Security Units provided by the remote data callback method,
	  * verifies their headers and passwords and adds them to the file list processed
	  * by the Security Manager.
	  *
	  * @return			If successful the number of added HL Security Units, otherwise
      *                 the last processing result or an error code (number lower zero).
      * <P>Possible error values are:<BR>
      * <CODE>-830</CODE> =  invoke of remote data callback method failed<BR>
      * <CODE>-831</CODE> =  no results returned from remote callback method<BR>
      * <CODE>-832</CODE> =  no HL Security Units to be loaded returned from remote callback
      * method<BR>
	  */
	  private int getRemoteDataAndCheck()
      {
		 int nRetVal = 0;
		 int nRcdFileType;
		 int nSubRet;
         // [0] holds the query result, [1] the config flags and [2] the version. [0] also receives
         // the button chosen in MsgShowDlg.
         int [] anFuncInOut = new int [3];
		 // One-element holder, so showPwdDialogBox can return the entered password.
		 char [][] pcPwd = new char [1][];
		 pcPwd[0] = null;
		 // [0] holds the configuration and [1] the certificate database of the current unit.
		 CmFileDesc [] fdcCurrFDs = new CmFileDesc [2];
		 CmFileDesc [] fdcFDs = new CmFileDesc [1];
		 int nFunc = 1;
		 String szRmSrvHostName = null;
		 byte [] abyHostFDta = null;
		 byte [] abyHostCDDta = null;
		 int nFileCnt = 0;
		 int nCanclCnt = 0;
		 int nPwdLngth = 0;
		 int nIdx;
		 byte [][] aabyHostFileData;
		 byte [][] aabyHostCertDbData;
		 byte [][] aabyHostStaticRomData;
		 
		 // In the count call, element 0 of the file array returns the count and element 0 of the
		 // static ROM array the EA server name. The certificate database array is passed as null.
		 aabyHostFileData = new byte [1][];
		 aabyHostFileData[0] = null;
		 aabyHostCertDbData = (byte [][]) null;
		 aabyHostStaticRomData = new byte [1][];
		 aabyHostStaticRomData[0] = null;
		 int nCntFunc = nFunc | 0x10; 		// query the number of HL Security Units to be provided
		 getRemoteData:
		 {
			 try
			 {
				 nRcdFileType = ((Integer) dsc_met_remote_callbk.invoke(dsc_obj_call_inst, new Object []
				 				{
									aabyHostFileData, aabyHostCertDbData, aabyHostStaticRomData, new Integer(nCntFunc)
								})).intValue();
			 }
			 catch (Throwable e)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " failed. Exception = \"" +
									e.toString() + "\".");
				 nRetVal = -830;
				 break getRemoteData;
			 }
			 if (nRcdFileType < 0)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " failed. Return value = " +
									String.valueOf(nRcdFileType) + ".");
				 nRetVal = nRcdFileType;
				 break getRemoteData;
			 }
			 byte [] abySvrLT = aabyHostFileData[0];
			 if (abySvrLT == null)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " didn't " +
									"return necessary results.");
				 nRetVal = -831;
				 break getRemoteData;
			 }
			 // the count is passed little endian in up to four bytes
			 nFileCnt = 0;
			 // Reads from the highest byte down: {0x03, 0x01} gives 0x0103 = 259. Bytes beyond the
			 // fourth are ignored.
			 for (nIdx = Math.min(abySvrLT.length, 4); nIdx > 0; )
			 			 nFileCnt = (nFileCnt << 8) | (((int) abySvrLT[--nIdx]) & 0xff);
			 if (nFileCnt <= 0)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " returned " +
									"0 HL Security Units to be processed.");
				 nRetVal = -832;
				 break getRemoteData;
			 }
			 // Keeps nArrLen = nFileCnt << 1 from overflowing, since 0x40000000 << 1 would be
			 // negative. A four-byte count with the top bit set is already negative and rejected
			 // above.
			 if (nFileCnt > (Integer.MAX_VALUE >> 1))
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " returned " +
									"an invalid number of HL Security Units to be processed.");
				 nRetVal = -832;
				 break getRemoteData;
			 }
			 // The server name is optional, and a missing or undecodable name falls back to
			 // "unknown address".
			 if ((aabyHostStaticRomData.length >= 1) && (aabyHostStaticRomData[0] != null))
			 {
				 try
				 {
					 nIdx = aabyHostStaticRomData[0].length;
					 if (nIdx > 0)
						 	szRmSrvHostName = new String(aabyHostStaticRomData[0], 0, nIdx, "UTF8");
				 }
				 catch (Throwable e)
				 {
					 System.out.println("SecuMgr.getRmDaACk: Trying to retrieve the EA server name " +
					 					"returned an error. Exception = \"" + e.toString() + "\".");
				 }
			 }
			 if ((szRmSrvHostName == null) || (szRmSrvHostName.length() <= 0))
			 		szRmSrvHostName = new String("unknown address");
			 // two entries (data and file name) per HL Security Unit
			 int nArrLen = nFileCnt << 1;
			 try
			 {
				 // Per unit there are two file entries, two certificate database entries and one
				 // password file entry, so 3 units give arrays of 6, 6 and 3. A count too large to
				 // allocate ends in OutOfMemoryError, reported as -832.
				 aabyHostFileData = new byte [nArrLen][];
				 for (nIdx = 0; nIdx < nArrLen; nIdx++)
				 				aabyHostFileData [nIdx] = null;
				 aabyHostCertDbData = new byte [nArrLen][];
				 for (nIdx = 0; nIdx < nArrLen; nIdx++)
				 				aabyHostCertDbData [nIdx] = null;
				 aabyHostStaticRomData = new byte [nFileCnt][];
				 for (nIdx = 0; nIdx < nFileCnt; nIdx++)
				 				aabyHostStaticRomData [nIdx] = null;
			 }
			 catch (OutOfMemoryError e)
			 {
				 aabyHostFileData = null;
				 aabyHostCertDbData = null;
				 aabyHostStaticRomData = null;
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nCntFunc) + " returned " +
									"an invalid number of HL Security Units to be processed.");
				 nRetVal = -832;
				 break getRemoteData;
			 }
			 try
			 {
				 // The second call, without 0x10, fills the arrays allocated above.
				 nRcdFileType = ((Integer) dsc_met_remote_callbk.invoke(dsc_obj_call_inst, new Object []
				 				{
									aabyHostFileData, aabyHostCertDbData, aabyHostStaticRomData, new Integer(nFunc)
								})).intValue();
			 }
			 catch (Throwable e)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nArrLen) + " failed. Exception = \"" +
									e.toString() + "\".");
				 nRetVal = -830;
				 break getRemoteData;
			 }
			 if (nRcdFileType < 0)
			 {
				 System.out.println("SecuMgr.getRmDaACk: Invoke of remote data callback method with " +
				 					"parameter 0x" + Integer.toHexString(nArrLen) + " failed. Return value = " +
									String.valueOf(nRcdFileType) + ".");
				 nRetVal = nRcdFileType;
			 }
		 }
		 // Any failure up to here returns before a single unit is examined.
		 if (nRetVal < 0)
		 {
			 System.out.println("SecuMgr.getRmDaACk: Processing remotely provided HL Security Units " +
			 					"for content displaying resulted in an error. Error number = " +
								String.valueOf(nRetVal) + ".");
			 return nRetVal;
		 }
		 int nAddedCnt = 0;
		 // One slot per unit, filled with the password decoded from its password file and later
		 // replaced by the verified one.
		 char [][] pcFilePwds = new char [nFileCnt][];
		 for (nIdx = 0; nIdx < nFileCnt; nIdx++)
		 {
			int [] anValOut = new int [1];
			anValOut[0] = -1;
		 	byte [][] aabyKVPwd = new byte [1][];
		 	aabyKVPwd[0] = null;
		 	pcFilePwds[nIdx] = null;
		 	byte [] abyPwdFileDta;
		 	if (nIdx < aabyHostStaticRomData.length)
		 			abyPwdFileDta = aabyHostStaticRomData [nIdx];
		 	else
		 			abyPwdFileDta = null;
			// Password file data is optional. Unusable data is only logged, and the unit is still
			// processed, so the user is prompted instead.
			if (abyPwdFileDta != null)
			{
				nSubRet = hsslglib.H5M(abyPwdFileDta, 0,
	 					abyPwdFileDta.length, 1, anFuncInOut);
				if (nSubRet < 0)
				{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Password file data at array index " +
									   Integer.toString(nIdx) + " are not usable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = 0x" +
									   Integer.toHexString(anFuncInOut [0]) +
									   ".");
				}
				else
				{
					nRcdFileType = CmFileDesc.getFdFileType(anFuncInOut [0]);
					if (((nRcdFileType & 8) == 0) ||
									(((nRcdFileType & 0x10) == 0) &&
									((nRcdFileType & 0x20) == 0) &&
									((nRcdFileType & 0x40) == 0)))
					{
						System.out.println("SecuMgr.getRmDaACk: Examining the passed pwd file data " +
										   "at array index " + Integer.toString(nIdx) + " " +
										   "results in a wrong file type. " +
										   "Parameter file type = 0x" +
										    Integer.toHexString(nRcdFileType) + ".");
					}
					else
					{
						// Decodes the password behind the 80-byte header into aabyKVPwd[0], with
						// its length in anValOut[0].
						nSubRet = hsslglib.H5G(abyPwdFileDta, 0, 80,
											   abyPwdFileDta, 80,
											   abyPwdFileDta.length - 80,
											   anFuncInOut [0],
											   aabyKVPwd, anValOut);
						if (nSubRet != 0)
						{
							System.out.println("SecuMgr.getRmDaACk: Reprocessing password data " +
											   "returned an error. Password file data at array " +
											   "index " + Integer.toString(nIdx) + " are not " +
											   "usable. Return value = " + String.valueOf(nSubRet) +
											   ".");
							anValOut [0] = -1;
							aabyKVPwd [0] = null;
						}
						else
						{
							pcFilePwds[nIdx] = new String(aabyKVPwd[0], 0, anValOut[0]).toCharArray();
						}
					}
				}
				anFuncInOut [0] = 0;
			}
			int nAvail;
			try
			{
				int nAdx = nIdx << 1;
				abyHostFDta = aabyHostFileData[nAdx];
				abyHostCDDta = aabyHostCertDbData[nAdx];
				// 0x10 and 0x20 mark the array slots as present, 1 means configuration data and 2
				// database data. Any exception sets 0, and the unit is then logged as missing.
				nAvail = 0x10 | 0x20;
				if (aabyHostFileData.length < nAdx + 1)
						nAvail &= ~0x10;
				if (aabyHostFileData.length < nAdx + 1)
						nAvail &= ~0x20;
				if ((abyHostFDta != null) && (abyHostFDta.length > 0))
						nAvail |= 1;
				if ((abyHostCDDta != null) && (abyHostCDDta.length > 0))
						nAvail |= 2;
			}
			catch (Throwable e)
			{
				nAvail = 0;
			}
			checkUnit:
			{
			if (((nAvail & 0xff) != 0) && (nAvail >= 0x10))
			{
			fdcCurrFDs[0] = null;
			fdcCurrFDs[1] = null;
			if (abyHostFDta != null)
			{
				anFuncInOut [0] = -1;
				// Three header queries run in this order. Each result is moved out of
				// anFuncInOut[0] before the next call overwrites it: mode 0 gives the file version
				// (kept in [2]), mode 5 the additional config flags (kept in [1]), and mode 1 the
				// file type (left in [0]).
				nSubRet = hsslglib.H5M(abyHostFDta, 0, abyHostFDta.length, 0, anFuncInOut);
				if (nSubRet < 0)
				{
					// -1 and -2 are logged as zero or too little data, other negatives as not
					// editable. Both reject the unit.
					if ((nSubRet != -1) && (nSubRet != -2))
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Configuration file at array index " +
									   Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					else
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Configuration file at array index " +
									   Integer.toString(nIdx) + " contains zero or too less data. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					nRetVal = -841;
					break checkUnit;
				}
				anFuncInOut [2] = anFuncInOut [0];
				anFuncInOut [0] = -1;
				nSubRet = hsslglib.H5M(abyHostFDta, 0, abyHostFDta.length, 5, anFuncInOut);
				if (nSubRet < 0)
				{
					if ((nSubRet != -1) && (nSubRet != -2))
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Configuration file at array index " +
									   Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					else
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Configuration file at array index " +
									   Integer.toString(nIdx) + " contains zero or too less data. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					nRetVal = -842;
					break checkUnit;
				}
				anFuncInOut [1] = anFuncInOut [0];
				anFuncInOut [0] = -1;
				nSubRet = hsslglib.H5M(abyHostFDta, 0, abyHostFDta.length, 1, anFuncInOut);
				if (nSubRet < 0)
				{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Configuration file at array index " +
									   Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					nRetVal = -843;
					break checkUnit;
				}
				nRcdFileType = CmFileDesc.getFdFileType(anFuncInOut [0]);
				// A configuration must carry bit 1 and at least one of 0x10, 0x20 or 0x40 in the
				// derived type. The certificate database check needs bit 2, the password file
				// check bit 8.
				if (((nRcdFileType & 1) == 0) ||
									(((nRcdFileType & 0x10) == 0) &&
									((nRcdFileType & 0x20) == 0) &&
									((nRcdFileType & 0x40) == 0)))
				{
					System.out.println("SecuMgr.getRmDaACk: Examining the passed " +
									   "configuration data at " +
									   "array index " + Integer.toString(nIdx) + " " +
									   "results in a wrong file type. " +
									   "Parameters are: file type = " +
									   String.valueOf(anFuncInOut [0]) +
									   ", add ext config flags = " +
									   String.valueOf(anFuncInOut [1]) +
									   ", file version = " +
									   String.valueOf(anFuncInOut [2]) +
									   ".");
					nRetVal = -840;
					break checkUnit;
				}
				// The header is always the first 80 bytes, and the payload follows at offset 80.
				nSubRet = hsslglib.H5F(abyHostFDta, 0, 80, anFuncInOut[0], 1);
				if (nSubRet != 0)
				{
					System.out.println("SecuMgr.getRmDaACk: Calling " +
									   "hsslglib.GenVfyFixedFileHdrs returned an error. " +
									   "Configuration file at array index " +
									   Integer.toString(nIdx) + " is not usable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ".");
					nRetVal = -845;
					break checkUnit;
				}
				String szRmSrvRL = null;
				// An even array index holds the unit data and the next odd index its file name.
				// For example, nIdx 2 uses entries 4 and 5.
				int nNameIdx = (nIdx << 1) + 1;
				if (aabyHostFileData.length > nNameIdx)
				{
					byte [] abyName = aabyHostFileData[nNameIdx];
					if (abyName != null)
					{
						try
						{
							int nNameLen = abyName.length;
							if (nNameLen > 0)
									szRmSrvRL = new String(abyName, 0, nNameLen, "UTF8");
						}
						catch (Throwable e)
						{
							System.out.println("SecuMgr.getRmDaACk: Trying to retrieve the " +
											   "HL Security Unit configuration file name " +
											   "at array index " + Integer.toString(nNameIdx) + " " +
											   "returned an error. Exception = \"" +
											   e.toString() + "\".");
							szRmSrvRL = null;
						}
					}
				}
				String szTransfer = new String("Remote EA server [" + szRmSrvHostName +
										"] configuration file");
				CmFileDesc fdcDesc = new CmFileDesc(szTransfer, null, null);
				fdcDesc.nHeaderLength = 80;
				// The type tables are indexed by file type minus one. The first 7 chars of the H4a
				// entry form the type ID.
				if ((anFuncInOut[0] - 1 < hsslglib.H4a.length) &&
				   (hsslglib.H4a[anFuncInOut[0] - 1] != null))
				{
					fdcDesc.szTypeID = new String(hsslglib.H4a[anFuncInOut[0] - 1], 0, 7);
				}
				else
				{
					fdcDesc.szTypeID = null;
				}
				if (szRmSrvRL != null)
				{
					fdcDesc.szFileName = szRmSrvRL;
					// Combines host and file name: host "srv" and name "a.cfg" give "\\srv\a.cfg"
					// where the separator is a backslash.
					fdcDesc.szFullFileName =
										new String(File.separator + File.separator +
												   szRmSrvHostName + File.separator +
												   szRmSrvRL);
				}
				else 
				{
					fdcDesc.szFileName = fdcDesc.szTypeID;
				}
				fdcDesc.nFileType = anFuncInOut[0];
				fdcDesc.wFileVers = (short) anFuncInOut[2];
				fdcDesc.nFileSpec = CmFileDesc.getFdFileSpec(anFuncInOut[0], anFuncInOut[1]);
				// 0x2000 is set on every remotely provided unit, 0x4000 only when password file
				// data came with it.
				fdcDesc.nFileSpec |= 0x2000;
				if (abyPwdFileDta != null)
						fdcDesc.nFileSpec |= 0x4000;
				if ((anFuncInOut[0] - 1 < CmFileDesc.IDFtdEnuTab.length) &&
				   (CmFileDesc.IDFtdEnuTab[anFuncInOut[0] - 1] != null))
				{
					fdcDesc.szFullType = new String(CmFileDesc.IDFtdEnuTab[anFuncInOut[0] - 1]);
					// ExtStoreAddTypeDesc is appended only when spec bits 0x10, 1 and 0x100 are
					// all set.
					if (((fdcDesc.nFileSpec & 0x10) != 0) && ((fdcDesc.nFileSpec & 1) != 0) &&
									((fdcDesc.nFileSpec & 0x100) != 0))
						fdcDesc.szFullType += new String(CmFileDesc.ExtStoreAddTypeDesc);
					if (szRmSrvRL != null)
					{
						fdcDesc.szFullType = new String(
										fdcDesc.szFullType + " on remote EA server [" +
										szRmSrvHostName + "]");
					}
				}
				else 
				{
					fdcDesc.szFullType = new String("Not recognized as HL Security Unit");
				}

				fdcDesc.nDataLength = abyHostFDta.length;
				fdcDesc.byData = abyHostFDta;
				fdcDesc.bModified = false;
				fdcFDs[0] = fdcDesc;
				setHashIdToCurrentFileDesc(fdcFDs);
				JTextFieldFN.setText(fdcDesc.szFullFileName);
				if (fdcDesc.szFullType != null)
						JTextFieldFT.setText(fdcDesc.szFullType);
				int nPwdTry = 0;						// index of the stored password to try next
				int nVfyErr = 0;
				byte [] abyPwdBytes = null;
				// Loop states: 0 verified, 1 stop (cancel or verification error), 3 try the next
				// stored password. Any other value, such as -2 or -3 after the user chose to
				// retry, repeats the loop with a fresh prompt. Only passwords held for earlier
				// units (index below nIdx) are tried before prompting.
				do
				{
					nRetVal = 0;
					if (nPwdTry < nIdx)
					{
						// nPwdLngth is -1 only after a cancel in an earlier unit or a failed
						// conversion. Since continue also skips the reset at the loop end, stored
						// passwords are then passed over and the loop runs on to the prompt.
						if (nPwdLngth >= 0)
								pcPwd[0] = pcFilePwds[nPwdTry];
						if (pcPwd[0] == null)
						{
							nPwdTry++;
							nRetVal = 3;
							// continue jumps to the while test. With nRetVal 3 the loop repeats
							// and skips the wipe below, which must not zero a stored password that
							// pcPwd[0] shares with pcFilePwds.
							continue;
						}
					}
					else 
					{
						pcPwd[0] = null;
					}
					if (pcPwd[0] == null)
					{
						if (showPwdDialogBox(3, pcPwd) == true)
						{
							if (pcPwd[0] == null)
								nPwdLngth = 0;
							else
								nPwdLngth = pcPwd[0].length;
						}
						else
								nRetVal = 1;
					}
					else
							nPwdLngth = pcPwd[0].length;
					if ((nRetVal == 0) && (nPwdLngth > 0))
					{
						String szPwdTst = new String(pcPwd[0]);
						try
						{
							abyPwdBytes = szPwdTst.getBytes();
							nPwdLngth = szPwdTst.length();
						}
						catch (Exception e3)
						{
							nPwdLngth = -1;
						}
						szPwdTst = null;
					}
					if (nRetVal == 0)
					{
						nRetVal = hsslglib.H5E(fdcDesc.byData, 0, fdcDesc.nHeaderLength,
											fdcDesc.byData, fdcDesc.nHeaderLength,
											fdcDesc.nDataLength - fdcDesc.nHeaderLength,
											abyPwdBytes, 0, nPwdLngth, 1);
						if ((nRetVal != 0) && (nPwdTry < nIdx))
						{
							nPwdTry++;
							nRetVal = 3;
							continue;
						}
						// A -1 result with data present is treated as -2. With an empty password
						// that leads to the retry dialog rather than a hard stop.
						if ((nRetVal == -1) && (fdcDesc.byData != null))
								nRetVal = -2;
						// -3, or -2 with an empty password, shows message 131. Any other result
						// either succeeds or ends the loop, with the error kept in nVfyErr.
						if ((nRetVal != -3) && ((nRetVal != -2) || (nPwdLngth != 0)))
						{
							if (nRetVal == 0)
							{
								fdcDesc.pcPassword[0] = pcPwd[0];
								nRetVal = 0;
							}
							else
							{
								System.out.println("SecuMgr.getRmDaACk: Verifying the HL Security " +
												   "Units password at array index " + Integer.toString(nIdx) +
												   " resulted in an error. " +
												   "Return value = " + String.valueOf(nRetVal) + ".");
								nVfyErr = nRetVal;
								nRetVal = 1;
							}
						}
						else
						{
							ppobjMsg = new Object [1][];
							ppszButtons = new String [1][];
							pnSelIcon = new int [1];
							pnSelIcon[0] = 0;
							// Preset to -1 so that a dialog that is not shown, throws, or is
							// closed without button 1 ends the loop. Only button 1 keeps the
							// negative result and prompts again.
							anFuncInOut [0] = -1;
							try
							{
								if (claSwitchTo.getUserDialogMessageObj(131, null,
								ppobjMsg, ppszButtons, pnSelIcon) == true)
								{
									dlgShowMsg =
										new MsgShowDlg(this, claSwitchTo,
										"Security Manager - Remote open",
										ppobjMsg[0], true, ppszButtons[0],
										pnSelIcon[0], anFuncInOut);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							}
							catch (Exception e4)
							{
							System.out.println("SecuMgr.getRmDaACk: exception on MsgShowDlg = " +
												e4.toString() + ".");
								nRetVal = 1;
							}
							if (anFuncInOut [0] != 1)
								nRetVal = 1;
						}
					}
					// After a failed or cancelled attempt the password chars are zeroed in place
					// before the reference is dropped.
					if (nRetVal != 0)
					{
						if (pcPwd[0] != null)
						{
							for (int nPos = 0; nPos < pcPwd[0].length; nPos++)
										pcPwd[0][nPos] = (char) 0;
							pcPwd[0] = (char []) null;
						}
					}
					else 
					{
						// On success the password decoded from the password file is only compared,
						// and a mismatch is logged. The verified password then replaces it, so
						// later units try the verified one. The same char array is also held by
						// fdcDesc.pcPassword[0].
						int nSame = 1;
						if (pcFilePwds[nIdx] != null)
						{
							if (pcFilePwds[nIdx].length == pcPwd[0].length)
							{
						   		for (int nPos = 0; nPos < pcPwd[0].length; nPos++)
				        					if (pcFilePwds[nIdx][nPos] != pcPwd[0][nPos])
				        							{
				        								nSame = 0;
				        								break;
				        							}
							}
							else 
								nSame = 0;
							if (nSame == 0)
							{
								System.out.println("SecuMgr.getRmDaACk: The " +
													"passed data for the password file " +
													"at array index " + Integer.toString(nIdx) + " " +
													"do not represent " +
		 											"the password of the corresponding " +
													"configuration file.");
							}
						}
						pcFilePwds[nIdx] = pcPwd[0];
					}
					if (abyPwdBytes != null)
					{
						for (int nPos = 0; nPos < abyPwdBytes.length; nPos++)
									abyPwdBytes[nPos] = (byte) 0;
						abyPwdBytes = (byte []) null;
					}
					nPwdLngth = 0;
				}
				while ((nRetVal != 0) && (nRetVal != 1));
				if (nRetVal == 1)
				{
					// A stop caused by a negative verification error keeps 1. Otherwise it was a
					// user cancel, reported as -2 and counted below. nPwdLngth -1 makes the next
					// unit skip stored passwords.
					if (nVfyErr >= 0)
					{
						System.out.println("SecuMgr.getRmDaACk: User cancelled displaying " +
														   "the remote data HL Security Units.");
						nPwdLngth = -1;
						nRetVal = -2;
					}
					// The descriptor is emptied and the whole unit abandoned, so its certificate
					// database is not examined.
					fdcDesc.szFullFileName = null;
					fdcDesc.szTypeID = null;
					fdcDesc.szFullType = null;
					fdcDesc.nFileType = 0;
					fdcDesc.nFileSpec = 0;
					fdcDesc.wFileVers = 0;
					fdcDesc.pcPassword = (char [][]) null;
					fdcDesc.pnPwdExpTime = null;
					fdcDesc.nDataLength = 0;
					fdcDesc.byData = null;
					break checkUnit;
				}
				fdcCurrFDs[0] = fdcDesc;
			}
			if (abyHostCDDta != null)
			{
				anFuncInOut [0] = -1;
				nSubRet = hsslglib.H5M(abyHostCDDta, 0, abyHostCDDta.length, 0, anFuncInOut);
				if (nSubRet < 0)
				{
					if ((nSubRet != -1) && (nSubRet != -2))
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Certificate database file at array " +
									   "index " + Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					else
					{
					System.out.println("SecuMgr.getRmDaACk: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Certificate database file at array " +
									   "index " + Integer.toString(nIdx) + " contains zero or " +
									   "too less data. Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					nRetVal = -851;
					break checkUnit;
				}
				anFuncInOut [2] = anFuncInOut [0];
				anFuncInOut [0] = -1;
				nSubRet = hsslglib.H5M(abyHostCDDta, 0, abyHostCDDta.length, 5, anFuncInOut);
				if (nSubRet < 0)
				{
					if ((nSubRet != -1) && (nSubRet != -2))
					{
					System.out.println("SecuMgr: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Certificate database file at array " +
									   "index " + Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					else
					{
					System.out.println("SecuMgr: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Certificate database file at array " +
									   "index " + Integer.toString(nIdx) + " contains zero or " +
									   "too less data. Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					}
					nRetVal = -852;
					break checkUnit;
				}
				anFuncInOut [1] = anFuncInOut [0];
				anFuncInOut [0] = -1;
				nSubRet = hsslglib.H5M(abyHostCDDta, 0, abyHostCDDta.length, 1, anFuncInOut);
				if (nSubRet < 0)
				{
					System.out.println("SecuMgr: Calling hsslglib.GetConfigHeaderInfo " +
									   "returned an error. Certificate database file at array " +
									   "index " + Integer.toString(nIdx) + " is not editable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ", query return value = " + String.valueOf(anFuncInOut [0]) +
									   ".");
					nRetVal = -853;
					break checkUnit;
				}
				nRcdFileType = CmFileDesc.getFdFileType(anFuncInOut [0]);
				if (((nRcdFileType & 2) == 0) ||
									(((nRcdFileType & 0x10) == 0) &&
									((nRcdFileType & 0x20) == 0) &&
									((nRcdFileType & 0x40) == 0)))
				{
					System.out.println("SecuMgr: Examining the passed " +
									   "certificate database data at " +
									   "array index " + Integer.toString(nIdx) + " " +
									   "results in a wrong file type. " +
									   "Parameters are: file type = " +
									   String.valueOf(anFuncInOut [0]) +
									   ", add ext config flags = " +
									   String.valueOf(anFuncInOut [1]) +
									   ", file version = " +
									   String.valueOf(anFuncInOut [2]) +
									   ".");
					nRetVal = -850;
					break checkUnit;
				}
				nSubRet = hsslglib.H5F(abyHostCDDta, 0, 80, anFuncInOut[0], 1);
				if (nSubRet != 0)
				{
					System.out.println("SecuMgr: Calling " +
									   "hsslglib.GenVfyFixedFileHdrs returned an error. " +
									   "Certificate database file at array index " +
									   Integer.toString(nIdx) + " is not usable. " +
									   "Return value = " + String.valueOf(nSubRet) +
									   ".");
					nRetVal = -855;
					break checkUnit;
				}
				String szRmSrvRL = null;
				int nNameIdx = (nIdx << 1) + 1;
				if (aabyHostCertDbData.length > nNameIdx)
				{
					byte [] abyName = aabyHostCertDbData[nNameIdx];
					if (abyName != null)
					{
						try
						{
							int nNameLen = abyName.length;
							if (nNameLen > 0)
									szRmSrvRL = new String(abyName, 0, nNameLen, "UTF8");
						}
						catch (Throwable e)
						{
							System.out.println("SecuMgr.getRemoteDataAndCheck: Trying to retrieve " +
											   "the HL Security Unit certificate database filename " +
											   "at array index " + Integer.toString(nNameIdx) + " " +
											   "returned an error. Exception = \"" +
											   e.toString() + "\".");
						}
					}
				}
				String szTransfer = new String("Remote EA server [" + szRmSrvHostName + "] certificate " +
										"database file");
				CmFileDesc fdcDesc = new CmFileDesc(szTransfer, null, null);
				fdcDesc.nHeaderLength = 80;
				if ((anFuncInOut[0] - 1 < hsslglib.H4a.length) &&
				   (hsslglib.H4a[anFuncInOut[0] - 1] != null))
				{
					fdcDesc.szTypeID = new String(hsslglib.H4a[anFuncInOut[0] - 1], 0, 7);
				}
				else
				{
					fdcDesc.szTypeID = null;
				}
				if (szRmSrvRL != null)
				{
					fdcDesc.szFileName = szRmSrvRL;
					fdcDesc.szFullFileName =
										new String(File.separator + File.separator +
												   szRmSrvHostName + File.separator +
												   szRmSrvRL);
				}
				else 
				{
					fdcDesc.szFileName = fdcDesc.szTypeID;
				}
				fdcDesc.nFileType = anFuncInOut[0];
				fdcDesc.wFileVers = (short) anFuncInOut[2];
				fdcDesc.nFileSpec = CmFileDesc.getFdFileSpec(anFuncInOut[0], anFuncInOut[1]);
				fdcDesc.nFileSpec |= 0x2000;
				if (abyPwdFileDta != null)
						fdcDesc.nFileSpec |= 0x4000;
				if ((anFuncInOut[0] - 1 < CmFileDesc.IDFtdEnuTab.length) &&
				   (CmFileDesc.IDFtdEnuTab[anFuncInOut[0] - 1] != null))
				{
					fdcDesc.szFullType = new String(CmFileDesc.IDFtdEnuTab[anFuncInOut[0] - 1]);
					if (szRmSrvRL != null)
					{
						fdcDesc.szFullType = new String(
										fdcDesc.szFullType + " on remote EA server [" +
										szRmSrvHostName + "]");
					}
				}
				else 
				{
					fdcDesc.szFullType = new String("Not recognized as HL Security Unit");
				}

				fdcDesc.nDataLength = abyHostCDDta.length;
				fdcDesc.byData = abyHostCDDta;
				fdcDesc.bModified = false;
				fdcFDs[0] = fdcDesc;
				setHashIdToCurrentFileDesc(fdcFDs);
				JTextFieldFN.setText(fdcDesc.szFullFileName);
				if (fdcDesc.szFullType != null)
						JTextFieldFT.setText(fdcDesc.szFullType);
				int nPwdTry = 0;						// index of the stored password to try next
				int nVfyErr = 0;
				byte [] abyPwdBytes = null;
				do
				{
					nRetVal = 0;
					// Candidate order for the certificate database: passwords of earlier units,
					// then the password just verified for this unit's configuration, then the
					// prompt.
					if (nPwdTry < nIdx)
					{
						if (nPwdLngth >= 0)
								pcPwd[0] = pcFilePwds[nPwdTry];
						if (pcPwd[0] == null)
						{
							nPwdTry++;
							nRetVal = 3;
							continue;
						}
					}
					else if ((nPwdTry == nIdx) && (fdcCurrFDs[0] != null))
					{
						// try the password of the corresponding configuration file
						pcPwd[0] = fdcCurrFDs[0].pcPassword[0];
					}
					else 
					{
						pcPwd[0] = null;
					}
					if (pcPwd[0] == null)
					{
						// Step past nIdx when prompting without a configuration password, so a
						// wrong prompted password is not taken by the retry test below as the
						// failed configuration-password try.
						if (nPwdTry == nIdx)
								nPwdTry++;
						if (showPwdDialogBox(3, pcPwd) == true)
						{
							if (pcPwd[0] == null)
								nPwdLngth = 0;
							else
								nPwdLngth = pcPwd[0].length;
						}
						else
								nRetVal = 1;
					}
					else
							nPwdLngth = pcPwd[0].length;
					if ((nRetVal == 0) && (nPwdLngth > 0))
					{
						String szPwdTst = new String(pcPwd[0]);
						try
						{
							abyPwdBytes = szPwdTst.getBytes();
							nPwdLngth = szPwdTst.length();
						}
						catch (Exception e3)
						{
							nPwdLngth = -1;
						}
						szPwdTst = null;
					}
					if (nRetVal == 0)
					{
						nRetVal = hsslglib.H5E(fdcDesc.byData, 0, fdcDesc.nHeaderLength,
											fdcDesc.byData, fdcDesc.nHeaderLength,
											fdcDesc.nDataLength - fdcDesc.nHeaderLength,
											abyPwdBytes, 0, nPwdLngth, 1);
						if ((nRetVal != 0) && ((nPwdTry < nIdx) ||
										((nPwdTry == nIdx) && (fdcCurrFDs[0] != null))))
						{
							nPwdTry++;
							nRetVal = 3;
							continue;
						}
						if ((nRetVal != -3) && ((nRetVal != -2) || (nPwdLngth != 0)))
						{
							if (nRetVal == 0)
							{
								fdcDesc.pcPassword[0] = pcPwd[0];
								nRetVal = 0;
							}
							else
							{
								System.out.println("SecuMgr.getRemoteDataAndCheck: Verifying the HL " +
												   "Security Units password resulted in an error. " +
												   "Return value = " + String.valueOf(nRetVal) + ".");
								nVfyErr = nRetVal;
								nRetVal = 1;
							}
						}
						else
						{
							ppobjMsg = new Object [1][];
							ppszButtons = new String [1][];
							pnSelIcon = new int [1];
							pnSelIcon[0] = 0;
							anFuncInOut [0] = -1;
							try
							{
								if (claSwitchTo.getUserDialogMessageObj(131, null,
								ppobjMsg, ppszButtons, pnSelIcon) == true)
								{
									dlgShowMsg =
										new MsgShowDlg(this, claSwitchTo,
										"Security Manager - Open",
										ppobjMsg[0], true, ppszButtons[0],
										pnSelIcon[0], anFuncInOut);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							}
							catch (Exception e4)
							{
							System.out.println("SecuMgr.getRemoteDataAndCheck: exception on " +
							"MsgShowDlg = " + e4.toString() + ".");
								nRetVal = 1;
							}
							if (anFuncInOut [0] != 1)
								nRetVal = 1;
						}
					}
					if (nRetVal != 0)
					{
						if (pcPwd[0] != null)
						{
							for (int nPos = 0; nPos < pcPwd[0].length; nPos++)
										pcPwd[0][nPos] = (char) 0;
							pcPwd[0] = (char []) null;
						}
					}
					else 
					{
						int nSame = 1;
						if (pcFilePwds[nIdx] != null)
						{
							if (pcFilePwds[nIdx].length == pcPwd[0].length)
							{
						   		for (int nPos = 0; nPos < pcPwd[0].length; nPos++)
				        					if (pcFilePwds[nIdx][nPos] != pcPwd[0][nPos])
				        							{
				        								nSame = 0;
				        								break;
				        							}
							}
							else 
								nSame = 0;
							if (nSame == 0)
							{
								System.out.println("SecuMgr.getRmDaACk: The " +
													"passed data for the password file " +
													"at array index " + Integer.toString(nIdx) + " " +
													"do not represent " +
		 											"the password of the corresponding " +
													"certificate database file.");
							}
						}
						pcFilePwds[nIdx] = pcPwd[0];
					}
					if (abyPwdBytes != null)
					{
						for (int nPos = 0; nPos < abyPwdBytes.length; nPos++)
									abyPwdBytes[nPos] = (byte) 0;
						abyPwdBytes = (byte []) null;
					}
					nPwdLngth = 0;
				}
				while ((nRetVal != 0) && (nRetVal != 1));
				if (nRetVal == 1)
				{
					if (nVfyErr >= 0)
					{
						System.out.println("SecuMgr.getRmDaACk: User cancelled displaying " +
														   "the remote data HL Security Units.");
						nRetVal = -2;
					}
					fdcDesc.szFullFileName = null;
					fdcDesc.szTypeID = null;
					fdcDesc.szFullType = null;
					fdcDesc.nFileType = 0;
					fdcDesc.nFileSpec = 0;
					fdcDesc.wFileVers = 0;
					fdcDesc.pcPassword = (char [][]) null;
					fdcDesc.pnPwdExpTime = null;
					fdcDesc.nDataLength = 0;
					fdcDesc.byData = null;
					break checkUnit;
				}
				fdcCurrFDs[1] = fdcDesc;
			}
			if (fdcCurrFDs[1] != null)
			{
				if (fdcCurrFDs[0] != null)
				{
					// Configuration and database must have distinct hash IDs to be linked, so the
					// database moves to the next unused ID.
					if (fdcCurrFDs[0].nHashID == fdcCurrFDs[1].nHashID)
					{
						int nHashID = fdcCurrFDs[1].nHashID + 1;
						while (existsHashIdInFD(nHashID) == true)
									nHashID++;
						fdcCurrFDs[1].nHashID = nHashID;
					}
					// link configuration and certificate database to each other
					fdcCurrFDs[0].pnCorrList = new int [1];
					fdcCurrFDs[0].pnCorrList[0] = fdcCurrFDs[1].nHashID;
					fdcCurrFDs[1].pnCorrList = new int [1];
					fdcCurrFDs[1].pnCorrList[0] = fdcCurrFDs[0].nHashID;
					// The database inherits bits 0x300 of the configuration's spec.
					fdcCurrFDs[1].nFileSpec |= fdcCurrFDs[0].nFileSpec & 0x300;
				}
				else
				{
					// A database without a configuration moves to slot 0, so addNewFdToFileDesc
					// always gets the first unit in its first argument.
					fdcCurrFDs[0] = fdcCurrFDs[1];
					fdcCurrFDs[1] = null;
				}
			}
			// anValOut is reused here to pass the hash ID in.
			anValOut [0] = fdcCurrFDs[0].nHashID;
			nRetVal = addNewFdToFileDesc(fdcCurrFDs[0], fdcCurrFDs[1],
											  -1, anValOut, true);
			if (nRetVal < 0)
			{
				System.out.println("SecuMgr.getRmDaACk: Remotely provided HL Security Units " +
								   "at array index " + Integer.toString(nIdx) + " could not " +
								   "be added to the file list processed by the Security Manager.");
				handleCheckFOandGD(1);
			}
			else
			{
				nAddedCnt++;
			}
			}
			else
			{
				System.out.println("SecuMgr.getRmDaACk: Necessary parameters at array index " +
								   Integer.toString(nIdx) + " returned by the remote data callback " +
								   "method are missing.");
			}
			}
			// Cancels are counted over all units and never reset, and the third one ends
			// processing. Other errors are only logged, and the next unit follows.
			if (nRetVal < 0)
			{
				if (nRetVal == -2)
				{
					nCanclCnt++;
					if (nCanclCnt >= 3)
					{
						System.out.println("SecuMgr.getRmDaACk: User canceled password dialog " +
													"3 times. Adding HL Security Units finally stopped.");
						break;
					}
				}
				else
				{
					System.out.println("SecuMgr.getRmDaACk: Processing remotely provided HL Security Units " +
									   "for content displaying at array index " + Integer.toString(nIdx) + " " +
									   "resulted in an error. Error number = " + String.valueOf(nRetVal) + ".");
				}
			}
		} // end for
		System.out.println("Security Manager processing remote files: " + Integer.toString(nAddedCnt) +
						   " out of " + Integer.toString(nFileCnt) +
						   " HL Security Units were added to the Security Manager list.");
		// Returns the added count, and if the last unit ended in a cancel the dialogs are shown
		// from index 1. With nothing added the text fields are cleared and the last result is
		// returned, which can also be 0 or 1.
		if (nAddedCnt > 0)
		{
			if (nRetVal == -2)
					setShowDlgsFromFDIdx(1, 1);
			nRetVal = nAddedCnt;
		}
		else
		{
			JTextFieldFN.setText("");
			JTextFieldFT.setText("");
			setShowDlgsFromFDIdx(-1, 1);
		}
		return nRetVal;
	} // end getRemoteDataAndCheck

} // end class SecuMgr
