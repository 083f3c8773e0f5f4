/*
 * Handles certificate import and certificate-request bookkeeping for a tabbed settings panel. It
 * reads certificate data from a file the user picks or from the system clipboard, and shows it in
 * a modal confirmation dialog. It finds which stored certificate request an imported certificate
 * answers, and removes that request from the password-protected request store by decoding the
 * store, dropping one entry and re-encoding the rest. It also builds unique alias names for the
 * certificates of a chain and finds the table entry that correlates with a file descriptor.
 * Methods signal failure with negative return codes and pass results back through one-element
 * arrays; the parent frame must be a SecuMgr, whose file dialogs and last-used directory they
 * share.
 */
package hob.ssl.semg;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.ImpCertDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.util.PK10CREQ;
import hob.ssl.util.cp;
import hob.ssl.util.fileio;
import hob.ssl.util.hasn1hli;
import hob.ssl.x1;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.IOException;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;


/**
 * A tabbed pane that is also registered as its own action, key and change listener.
 */
public class CdbSettings extends JTabbedPane implements
    ActionListener,
    KeyListener,
    ChangeListener {
	
    /**
     * Cast to SecuMgr wherever file dialogs or file-descriptor tables are needed, so it must be a
     * SecuMgr instance.
     */
    protected Frame fParentFrame;
    private SwitchTo claFSwiTo;
    /**
     * Only element 0 is read here, and only for its file type in getCorrFDIdx.
     */
    private CmFileDesc[] pclaFileDesc;
    /**
     * Converts the six date fields of a certificate's NAf value into a UTC time for alias names,
     * using nDateFormat and cDateSepChars.
     */
    protected TimeFmtConv clTFC;
    
    protected int nDateFormat;
    protected char[]  cDateSepChars;
    /**
     * Element 0 is the upper bound for a request index accepted by
     * removeImportedCertReqFromCertReqDB.
     */
    private int[] pnEntryCnt;
    /**
     * Returns the best match rating over all decoded requests, or 1 when none was usable. Example:
     * ratings 2, 0, 3 give index 1 and return 0, because once 0 is held a 3 no longer replaces it.
     * The chosen request moves into pclaReqGot[0] and its name into peciFileName[0].
     */
    private int checkImportCertMatchesReqCert(
        x1[] cert,
        CmFileDesc[] pClaFDGot,
        PK10CREQ[]   pclaReqGot, 
        String[] peciFileName,
        int[] retReqIndex
       ) {
       	int[][] piArrayCntByL = new int[1][];
      	piArrayCntByL[0] = null;
      	i2[] asn1Req = new i2[1];
      	i2[] asn1Nam = new i2[1];
      	int[] nReqCnt = new int[1];
      	nReqCnt[0] = 0;
      	PK10CREQ[] ppcSPoo = new PK10CREQ[1];
      	ppcSPoo[0] = null;
      	int nRetCode;
      	
      	int nThisBestRating;
      	int[] nThisRating = new int[1];
      	nThisRating[0] = -1;
      	int i;
      	byte[] pbyPwSneaked;

     // peciFileName is optional; the other arrays are required and give -63 when null.
     if(null == cert
     || null == pClaFDGot
      || null == pclaReqGot
       || null == retReqIndex) {
       	return( -63);
      }
      // Outputs are reset first, so a caller that gets no match sees index -1 and a null request.
      retReqIndex[0] = -1;
      if(null != peciFileName) {
      	peciFileName[0] = null;
      }
      pclaReqGot[0] = null;

    	byte pbyPwSneL[] = new byte[
    		pClaFDGot[0].pcPassword[0].length];
    	// The password chars are turned into bytes with the platform default charset, the same
    	// conversion used when the store is rewritten.
    	String strPwSneL = new String(pClaFDGot[0].pcPassword[0]);
    	try {
    		pbyPwSneaked = strPwSneL.getBytes();
    	} catch(Exception fb_e) {
    		pbyPwSneaked = null;
    	}
    	// Splits the store into header bytes and body bytes, yielding the encoded requests in
    	// asn1Req, their names in asn1Nam and the count in nReqCnt.
    	nRetCode = hsslglib.H5J(
                pClaFDGot[0].byData, 
                0, 
                pClaFDGot[0].nHeaderLength, 
                pClaFDGot[0].byData, 
                pClaFDGot[0].nHeaderLength, 
                pClaFDGot[0].nDataLength - pClaFDGot[0].nHeaderLength, 
                pbyPwSneaked, 
                0, 
                pbyPwSneaked.length, 
                pClaFDGot[0].nFileType, 
                null, 
                piArrayCntByL, 
                asn1Req, 
                asn1Nam, 
                nReqCnt
                );
    		
    	if ( 0 > nRetCode) {
    		return(nRetCode);
    	}
    	nThisBestRating = 1;
    	// stops at the first request that cannot be decoded
    	for(i = 0; i < nReqCnt[0]
    		&& 0 == hasn1hli.FromASN1CertReqToCertReqStruc(
				asn1Req[0].p[i].b,
				asn1Req[0].p[i].o,
				asn1Req[0].p[i].l,
				2,
				1,
				pbyPwSneaked,
				pbyPwSneaked.length,
				ppcSPoo); i++) {
			// A nonzero result from the matcher forces rating 1, which is never taken, so only
			// ratings 0, 2 and 3 count as usable.
			if(0 !=
				hasn1hli.MatchCertToCertReq(
					cert[0], 
					ppcSPoo[0], 
					nThisRating) 
   			) {
   				nThisRating[0] = 1;
    		}
    		boolean bTakeIt = false;
			if(0 == nThisRating[0]
			 || 2 == nThisRating[0]
			  || 3 == nThisRating[0]) {
				// any usable match is taken until a rating of 0 is reached; then only further 0 ratings replace it
				if(0 != nThisBestRating) {
   				    nThisBestRating = nThisRating[0];
   				    bTakeIt = true;
   				}
   				else if(0 == nThisRating[0]) {
   				    nThisBestRating = nThisRating[0];
   				    bTakeIt = true;
   				}
   				if(bTakeIt) {
   				    retReqIndex[0] = i;
   				    pclaReqGot[0] = ppcSPoo[0];
   				    // Ownership of the decoded request passes to the caller; clearing the slot
   				    // keeps the next decode from touching it.
   				    ppcSPoo[0] = null;
   				    String oReqName = new String("unnamed certificate request");
   				    // Names may be fewer than requests; an empty name falls back to the
   				    // placeholder text.
   				    if(i < asn1Nam[0].c) {
   				    	if(0 < asn1Nam[0].p[i].l) {
   				    		oReqName = new String(asn1Nam[0].p[i].b, 
   				    			asn1Nam[0].p[i].o, asn1Nam[0].p[i].l);
   				    	}
   				    	if(null != peciFileName) {
   	   				    	peciFileName[0] = oReqName;
   	   				    }
   				    }
   				}
			}
			else {
				// A request that is not usable is dropped before the next one is decoded.
				ppcSPoo[0] = null;
			}
		}
   	return(nThisBestRating);
  }

   /**
    * Fills str_NP[0] with the file name and str_NP[1] with its folder, then reads the whole file
    * into byData[0] with its length in pnDataLen[0]. Returns 0 on success, -1 when the user
    * cancels, and other negative codes on error.
    */
   private int getCertImportData(
   	String[] str_NP,
   	byte[][] byData,
   	int[] pnDataLen
  ) {
  	int nRetCode;

   	if(null == str_NP
   	 || null == byData
   	  || null == pnDataLen) {
   		return(-2);
  	}
   	else if(2 > str_NP.length) {
        showErrorMsgDialog( 10, -3);
        return(-3);
    }
    
    nRetCode = getCertImportFileNamePath( str_NP);
    if(0 > nRetCode) {
    	return(nRetCode);
    }
    
	nRetCode = fileio.FileDataToBuffer( 
		str_NP[0],
		str_NP[1],
		byData, 
		pnDataLen);
	// A read failure is shown in an error dialog before the code is returned.
	if(0 !=nRetCode) {
        showErrorMsgDialog( 11, nRetCode);
       	return(nRetCode);
   	}
   	return(0);
   }

  /**
   * Asks the user for a certificate file, preferring a Swing chooser and falling back to the
   * frame's openExpoImpoDlg when no chooser can be built.
   */
  private int getCertImportFileNamePath(
   String[] szFileFolderPathUnPw
   ) {
   	String 				fb_szPath;
   	String	 			fb_szFile;
   	int fb_nOpenExpImp;

  	if(szFileFolderPathUnPw == null) {
  		return(-4);
  	}
  	else if(2 > szFileFolderPathUnPw.length) {
        showErrorMsgDialog( 10, -5);
        return(-5);
  	}
    
    // The starting folder is the first-opened path kept by the frame; if there is none, the folder
    // comes from the fallback dialog, otherwise it is pushed into that dialog so both dialogs
    // start in the same place.
    String[] str2                      = new String[1];
    ((SecuMgr) fParentFrame).getFDlgFirstOpenedPath(str2, 1);
    
    if(str2[0] == null) {
    	str2[0] = ((SecuMgr) fParentFrame).openExpoImpoDlg.getDirectory();
    }
    else {
        ((SecuMgr) fParentFrame).openExpoImpoDlg.setDirectory(str2[0]);
    }
    
    ((SecuMgr) fParentFrame).openExpImpDlgFC =
		BackingSecu.getHobJFileChooser(
	    "Open for import", 
	    null, 
	    str2[0],
	    PaKo.ppszCerFiAlExts,
	    PaKo.pszCerFiAlDescs,
	    true,
	    0,
	    false);

    if(((SecuMgr)fParentFrame).openExpImpDlgFC != null) {
        ((SecuMgr) fParentFrame).openExpImpDlgFC.setMultiSelectionEnabled(false);
        ((SecuMgr) fParentFrame).openExpImpDlgFC.setDialogType(JFileChooser.OPEN_DIALOG);
                    
    	try {
        	fb_nOpenExpImp = ((SecuMgr) fParentFrame).openExpImpDlgFC.showOpenDialog(fParentFrame);
    	}
    	catch(Throwable fb_nTO) {
    		showErrorMsgDialog(10, -7);	
       		return(-7);
    	}
        // Any result other than 0 (JFileChooser.APPROVE_OPTION) counts as cancel and returns -1.
        if(0 != fb_nOpenExpImp) {
        	return(-1);
        }
        fb_szFile = ((SecuMgr)fParentFrame).openExpImpDlgFC.getSelectedFile().getName();
        fb_szPath =
        	((SecuMgr) fParentFrame).openExpImpDlgFC.getCurrentDirectory().getAbsolutePath();
        // The chosen folder is stored in the fallback dialog, so the next open starts there.
        if(fb_szPath != null) {
        	((SecuMgr) fParentFrame).openExpoImpoDlg.setDirectory(fb_szPath);
        }
 	}
 	else {
     	try {
            ((SecuMgr) fParentFrame).openExpoImpoDlg.setMode( 0);
     		((SecuMgr) fParentFrame).openExpoImpoDlg.
     			setTitle("Open for import");
     		((SecuMgr) fParentFrame).openExpoImpoDlg.setVisible( true);
     		fb_szPath = ((SecuMgr) fParentFrame).openExpoImpoDlg.getDirectory();
     		fb_szFile = ((SecuMgr) fParentFrame).openExpoImpoDlg.getFile();
		}
   		catch(Exception Ex) {
   			showErrorMsgDialog(10, -6);	
   			return(-6);
   		}
	}
  
  if(fb_szFile != null) {
  	szFileFolderPathUnPw[0] = new String(fb_szFile);
  	// The folder slot is written only when a path is known; otherwise it keeps the caller's value.
  	if(fb_szPath != null) {
  		szFileFolderPathUnPw[1] = new String(fb_szPath);
  	}
  	return(0);
  }
  // A null file name, as from a cancelled fallback dialog, is reported as -1.
  return(-1);
 }

  /**
   * Reads text from the system clipboard into byData[0]. Unlike getCertImportData it returns the
   * positive byte count on success; codes -120 to -126 each mark a distinct failure, and each is
   * shown in a dialog.
   */
  private int getCertClipboardData(
  	String[] str_NP,
  	byte[][] byData,
  	int[]   pnDataLen
  ) {
  	int nRetCode;
  													
  	if(null == str_NP
   	 || null == byData
   	  || null == pnDataLen) {
   		return(-2);
  	}
  	
  	if(2 > str_NP.length) {
        showErrorMsgDialog( 10, -4);
        return(-4);
  	}
    // Only the display-name slot is set; str_NP[1] is left as the caller passed it.
    str_NP[0] = new String("\"Clipboard data\"");
  	
	Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
	if(cb == null) {
	  	nRetCode = -120;
	  	showErrorMsgDialog( 120, nRetCode);
	}
	else {
    	Transferable cbt = cb.getContents(fParentFrame);
    	if(cbt == null) {
    		nRetCode = -121;
    		showErrorMsgDialog( 121, nRetCode);
    	}
    	else {
			DataFlavor df = DataFlavor.stringFlavor;
			if(cbt.isDataFlavorSupported(df)) {
				String st;
				try	{
					st = (String)(String)cbt.getTransferData(df);
				} catch(IOException e1) {
					nRetCode = -123;
    				showErrorMsgDialog( 121, nRetCode);
    				return(nRetCode);
				}
				catch(UnsupportedFlavorException e2) {
					nRetCode = -124;
    				showErrorMsgDialog( 121, nRetCode);
    				return(nRetCode);
				}					
				if(st != null) {
			    	if(st.length() > 0) {
			    		pnDataLen[0]=st.length();
			    		byData[0] = new byte[pnDataLen[0]];					    		

              			for(int z=0; z < pnDataLen[0]; z++) {
							// Each char is narrowed to its low 8 bits, so only chars below 256
							// survive unchanged, which suits base64 or PEM text.
							byData[0][z] = (byte) st.charAt(z);
						}                							
				    	nRetCode = pnDataLen[0];
					}
				    else {
				    	nRetCode = -126; 
    					showErrorMsgDialog( 121, nRetCode);
				    }
				}
			    else {
			    	nRetCode = -125;
    				showErrorMsgDialog( 121, nRetCode);
				}
			}
			else {					
			  	nRetCode = -122;
    			showErrorMsgDialog( 121, nRetCode);
			}
		}
	}
   	return(nRetCode);
  }
  
  /**
   * Decodes each non-empty entry of source as UTF-8 into destination[0], skipping empty entries;
   * destination[0] becomes null when source has no entries.
   */
  private void
  returnCertAliasNames(
	i2 source, 
	String[][] destination
    ) {
    String[] szArrayNames=null;
    String[] retval;
    int i=0;
    int nK=0;
    
    if(source == null || destination == null) {
    	return;
    }
        
    if(source.c > 0) { 
    	szArrayNames = new String[source.c];	    		
	    			    	
		for(i=0, nK=0; i < source.c; i++) {
    		if(source.p[i].l > 0) {
    			try {
					szArrayNames[nK]=
					new String(
					source.p[i].b, 
 					source.p[i].o,
 	 				source.p[i].l,
  				"UTF8");
    			}
    			catch(Throwable oex) {
    				// A name that cannot be decoded still takes a slot, under a placeholder.
    				szArrayNames[nK]=new String("unnamed certificate");		 			
    			}
				nK++;
    		}
    	}

    	// Trims the array when entries were skipped. Example: 3 entries with the middle one empty
    	// give nK 2 and a 2-element result.
    	if(nK < i) {
    		retval = new String[nK];
    		for(i=0; i<nK; i++)   {     		    		
	    		retval[i]=szArrayNames[i];
	    	}
    		szArrayNames=retval;
    	}
	}
    destination[0] = szArrayNames;
  }
  


  /**
   * Shows the certificate to import in a modal dialog whose heading follows Status: 1 root, 2
   * subordinate, 3 end, 9 rejected, any other value generic.
   */
  private int
  showImpCertData(
  	int Status,
      String[] szFileName,
      x1[] imported,
      int[]   cPSquared
    ) {
  	String outputString, literal;
  	Cursor oswPrDynCursor;    
    if(imported==null) {
    	return(-1);
    }    
    if(cPSquared==null) {
    	return(-1);
    }
    
	outputString =
	new String("Security Manager - Import Certificate");
		
   	switch(Status) {
 		case 1: {
 			literal = new String("You are about to import the following root certificate:");
 	    	break;
 	    }
 		case 2: {
 			literal = new String("You are about to import the following subordinate certificate:");
 	    	break;
 	    }
 		case 3: {	 			
 			literal = new String("You are about to import the following end certificate:");
 			break;
 	    }
 		case 9: {
 			literal = new String("The following certificate will not be imported due to errors:");
 			break;
 	    }
 	    default: {
	 		literal = new String("You are about to import the following certificate:");
 	    }
    } 	       	
 		
    String[] Btns = new String[2];

    // A rejected certificate gets a Details button in place of OK.
    if((Status != 9))  { 
    	Btns[0] = new String("OK");
    }
    else {
    	Btns[0] = new String("Details");
    }
    Btns[1] = new String("Cancel");
    // The frame's cursor is set to the default while the dialog is up and restored on both exit
    // paths.
    oswPrDynCursor = fParentFrame.getCursor();
    fParentFrame.setCursor(new Cursor(
    Cursor.DEFAULT_CURSOR));
    
    // Cleared before the dialog, which receives the array; the caller reads it after return, and
    // it is -9 if the dialog failed.
    cPSquared[0] =0;

    try {
	 	ImpCertDlg oswd = new ImpCertDlg(
    		fParentFrame,
     		claFSwiTo,
   			 outputString,
   			 literal,
   			 szFileName[0],
     		1,
     		imported[0],
    		Btns,
    		cPSquared);  
  	     
   		oswd.setModal(true);
   		oswd.setVisible(true);
    }
    catch(Exception ex) {
    	fParentFrame.setCursor(oswPrDynCursor);
      	cPSquared[0] = -9;
     	return(-9);
    }
	fParentFrame.setCursor(oswPrDynCursor);
		                    
	return(0);

  }
  
    /**
     * Fills slots 1 and up of szOutputBuffer with alias names for the certificates in PcA, using
     * slot 0, filled by the caller, as the base name, then makes every name unique. Returns 1 on
     * success, 0 when the buffer has only slot 0, and negative on bad arguments.
     */
    private int createBranchAliNames(
     int nDeepness,
     cp PcA,
	 int nOutpLastSelectableIndex,
	 String[] szInputNames,
	 String[] szOutputBuffer
  	 ) {

		long ooUTC_Time;
		String[] SubNm = new String[1];
		SubNm[0] = null;
		x1[] spCerts = new x1[1];
		spCerts[0] = null;
		int fb_nRetCode, m, n, nMax, nActualLen;
		char ccRand;
		int[]  nNLen      = new int[1];
		int[][] ppnDateEndOnly = new int[1][];
		byte[] cicPcnad;
		
		if(null == szOutputBuffer) {
			return(-1);
		}
      	nActualLen = szOutputBuffer.length;
		if((0 >= nActualLen)
		 || nActualLen < nOutpLastSelectableIndex
		 ) {
			return(-2);
		}
	 	if(nActualLen <= 1) {
	 		return(0);
		}

	 	for(n=1; n < nActualLen; n++) {
			spCerts[0] = PcA.p[n];
			fb_nRetCode = getSubjectCommonName(spCerts, SubNm);
			// Only a non-empty subject name counts; otherwise the slot stays null and gets a
			// generated name below.
			if(0 < fb_nRetCode) {
				szOutputBuffer[n] = SubNm[0];
				ooUTC_Time = 0L;
				ppnDateEndOnly[0] = null;
				// The expiry time is added only when the certificate's first NAf value decodes
				// into fields; otherwise 0 is passed.
				if(spCerts[0].NAf.c > 0
				 && 0 == hasn1hli.FromASN1_TimeString(
					spCerts[0].NAf.p[0].b,
			  		spCerts[0].NAf.p[0].o,
			  	 	spCerts[0].NAf.p[0].l,
			 		ppnDateEndOnly)) {
					ooUTC_Time= clTFC.
						 getUtcTimeFromFields(
							 fParentFrame,
							 claFSwiTo,
							 ppnDateEndOnly[0][0],
							 ppnDateEndOnly[0][1],
							 ppnDateEndOnly[0][2],
							 ppnDateEndOnly[0][3],
							 ppnDateEndOnly[0][4],
							 ppnDateEndOnly[0][5],
							 nDateFormat,
							 cDateSepChars
							 );
				}
				nNLen[0] = -1;
				cicPcnad = AliasNameDlg.
		    		createAliasNameFromInput(
						fParentFrame,
						claFSwiTo,
						SubNm[0], 
						ooUTC_Time,
						nNLen
						);
					
				// The alias from the name dialog replaces the plain subject name only when it is
				// non-empty; a decoding failure sends the slot to generated naming.
				if(cicPcnad != null
				   && nNLen[0] > 0) {
					try {
						szOutputBuffer[n] = 
							new String(
								cicPcnad,
								0, 
								nNLen[0],
								"UTF8");
					}
					catch(Throwable oex) {
						szOutputBuffer[n] = null;
					}
				}
			}
			else {
				szOutputBuffer[n] = null;
			}
		}
		// nActualLen now indexes the last slot. At depth 1 an unnamed last slot becomes the root
		// name and is left out of the sub numbering.
		nActualLen--;
		if(nDeepness == 1
		  && null == szOutputBuffer[nActualLen]
		  ) {				
		  	szOutputBuffer[nActualLen] = new String("root for "+szOutputBuffer[0]);
		  	nActualLen--;
		}
		if(nActualLen > 0) {
			for(n = nActualLen; n > 0; n--) {
				if(szOutputBuffer[n] == null) {
					// Numbering counts down from the end of the chain. Example: 4 slots at depth
					// 1, all unnamed, give slot 3 "root for X", slot 2 "sub 1 for X", slot 1 "sub
					// 2 for X".
					szOutputBuffer[n] = new String("sub " + (nActualLen - n + 1) + " for " + szOutputBuffer[0]);
				}
			}
		}

		m = szOutputBuffer.length;
		if(szInputNames != null) {
			nMax = m + szInputNames.length - 1;
		}
		else {
			nMax = m - 1;
		}
		// Sized to hold the input names plus the m-1 branch names other than the one being
		// checked.
		String[] szAllNames = new String[nMax];
		if(szInputNames != null) {
			for(n = 0; n < szInputNames.length; n++) {
				szAllNames[n] = szInputNames[n];
			}
		}
		// make each name unique against the input names and the other branch names by appending random letters
		for(n = m - 1; n >= 0; n--) {
			int nK;
			if(szInputNames != null) {
				nK = szInputNames.length;
			}
			else {
				nK = 0;
			}
			// Rebuilt for each n from the current buffer, so a name renamed in an earlier pass is
			// compared in its new form.
			for(int k = 0; k < m; k++) {
				if(k != n && nK < szAllNames.length) {
					szAllNames[nK] = szOutputBuffer[k];
					nK++;
				}
			}
			int k = 0;
			do {
				if(szAllNames[k].equalsIgnoreCase(szOutputBuffer[n])) {
					ccRand = (char) (65 + (char) (int) (Math.random() * 25.25));
					szOutputBuffer[n] = new String(szOutputBuffer[n] + ' ' + ccRand);
					// The scan restarts after each rename, so the new name is checked against
					// every name again.
					k = 0;
				}
				else {
					k++;
				}
			} while(k < szAllNames.length);
		}
		
	return(1);
	}
	
    /**
     * Returns the length of the subject name found, 0 if none, or -1 for a null array; the name
     * goes into szNmbnN[0] when that array is given.
     */
    private int
    getSubjectCommonName(
    	x1[] PA,
    	String[] szNmbnN
	) {
		int fb_i;
		String szRetVl = null;i2[] oSbjsSeq = new i2[1];

		if(PA == null) {
			return(-1);
		}

		// The subject is decoded into a sequence of entries, and the first non-empty one among
		// entries 10, 16, 5, 4 and 17, in that order, is used.
		if(PA[0].SRD.c > 0) {
			if(0 == h1.H5A(
				PA[0].SRD,
	 			oSbjsSeq
				)) {

				int nE=oSbjsSeq[0].c;
				if(nE > 10) {
					if(oSbjsSeq[0].p[10].l > 0) {
		  				szRetVl = CmFileDesc.fromStringArrayToJavaString(oSbjsSeq[0].p[10].b);
	  				}
	  			}
	  			if(szRetVl == null) {
	  				if(nE > 16) {
	  					if(oSbjsSeq[0].p[16].l > 0) {
		  					szRetVl = CmFileDesc.fromStringArrayToJavaString(oSbjsSeq[0].p[16].b);
	  					}
	  				}
					if(szRetVl == null) {
	  					if(nE > 5) {
							if(oSbjsSeq[0].p[5].l > 0) {
			  					szRetVl = CmFileDesc.fromStringArrayToJavaString(oSbjsSeq[0].p[5].b);
							}
		  				}
				 		if(szRetVl == null) {
		 					if(nE > 4) {
								if(oSbjsSeq[0].p[4].l > 0) {
									szRetVl = CmFileDesc.fromStringArrayToJavaString(oSbjsSeq[0].p[4].b);
								}
			  				}
			  				
			  				if(szRetVl == null) {
			  					if(nE > 17) {
									if(oSbjsSeq[0].p[17].l > 0) {
				  					szRetVl = CmFileDesc.fromStringArrayToJavaString(oSbjsSeq[0].p[17].b);
				  					}
				  				}
			  				}
						}		  			
					}
				}
			}
		}
		
		if(szRetVl == null) {
			fb_i = 0;
			if(null != szNmbnN) {
				szNmbnN[0] = null;
			}
		}
		else {
			fb_i = szRetVl.length();
			if(null != szNmbnN) {
				szNmbnN[0] = new String(szRetVl);
			}
		}
		return(fb_i);
	}
	

    
	/**
	 * Removes request nIUN from the decoded store, but only after checking that its name equals
	 * szCFName[0], so a stale index cannot delete a different request.
	 */
	private int
	removeImportedCertReqFromCertReqDB(
		CmFileDesc[] pCmFileDesc,
		String[] szCFName,
		int nIUN
		) { int nRc, i, n;
		int fb_u[] = new int[1];
		fb_u[0] = 0;
   		int[][] piArrayCntByL = new int[1][];
   		piArrayCntByL[0] = null;
   		i2[] Rfe = new i2[1];
   		i2[] elements2Sb = new i2[1];
   		int[] nRlCnt = new int[1];
   		nRlCnt[0] = 0;
   		
		byte[] pbyPwSnk;
		
		if(pCmFileDesc == null) {
	     		return(-67);
		}

		{
		byte ppwsneak[] = new byte[pCmFileDesc[0].pcPassword[0].length];
		String ppw = new String(pCmFileDesc[0].pcPassword[0]);
	    	
			try {
		 		pbyPwSnk = ppw.getBytes();
			}
			catch(Exception fb_e) {
		 		pbyPwSnk = null;
		   	}
		   	
		// fb_u receives a value from decoding that is passed back unchanged when the store is
		// re-encoded.
		nRc =
			hsslglib.H5J(
				pCmFileDesc[0].byData, 
				0, 
				pCmFileDesc[0].nHeaderLength,
				pCmFileDesc[0].byData, 
				pCmFileDesc[0].nHeaderLength,
				pCmFileDesc[0].nDataLength - pCmFileDesc[0].nHeaderLength, 
				pbyPwSnk, 
				0, 
				pbyPwSnk.length, 
				pCmFileDesc[0].nFileType,
				fb_u, 
				piArrayCntByL, 
				Rfe,
				elements2Sb, 
				nRlCnt
			);

			if(nRc < 0) {
				return(nRc);
			}
   		
			if(nRlCnt[0] <= 0) {
	     		return(-68);
			}
			// Names and requests must line up one to one, or the name check below would compare
			// the wrong entry.
			if(nRlCnt[0] != elements2Sb[0].c) {
				return(-69);
			}
			
			if((nIUN>=pnEntryCnt[0])) {
				return(-70);
			}
		    String szSubjName; 
		    		szSubjName=null;
   		
			if(0 < elements2Sb[0].p[nIUN].l) {
	    		szSubjName = new String(
	    			elements2Sb[0].p[nIUN].b, 
		    		elements2Sb[0].p[nIUN].o,
			  		elements2Sb[0].p[nIUN].l
			  	);
			}
  		
			if(szSubjName == null) {
	    		szSubjName = new String("unnamed certificate request");
			}
			// The comparison ignores case, and an empty stored name is compared as the placeholder
			// text.
			if(!szSubjName.equalsIgnoreCase(szCFName[0])) {
	    		return(-71);
			}			
		}    	
	
	
		// Removing the only request empties the store rather than encoding an empty list.
		if(nRlCnt[0] == 1) {
			pCmFileDesc[0].byData = null;
			pCmFileDesc[0].nDataLength   = 0;
			pCmFileDesc[0].nHeaderLength = 0;
			pCmFileDesc[0].bModified     = true;
		}
		else {
			i2[] claReqNew = new i2[1];
			int nRcNew = h1.H1D(claReqNew, nRlCnt[0]-1);
			if(nRcNew != 0) {
	     		return(nRcNew);
			}
			i2[] claNamesNew = new i2[1];
			nRcNew = h1.H1D(claNamesNew, nRlCnt[0]-1);
			if(nRcNew != 0) {
	     		return(nRcNew);
			}
			
			int[] nArrCorr = new int[nRlCnt[0]-1];
			for(i = 0, n = 0; i < nRlCnt[0]; i++) {
				// Entries are moved, not copied, and the old slots are cleared, so only the new
				// arrays hold them.
				if((Rfe[0].p[i] != null) && (i != nIUN)) {		
	    			claReqNew[0].p[n] = Rfe[0].p[i];
	    			Rfe[0].p[i] = null;
	    			if(
	      				(elements2Sb[0].p[i] != null)
	    			) {
		      			claNamesNew[0].p[n] = elements2Sb[0].p[i];
						elements2Sb[0].p[i] = null;
	    			}
	    			// Maps the kept entries one to one, in order, to their new positions.
	    			nArrCorr[n] = n;
					n++;
				}
			}
			nRlCnt[0]--;
			byte[][] byNewData = new byte[1][];
			byNewData[0] = null;
			int[] pnNewDataLength = new int[1];
			pnNewDataLength[0] = 0;
			Large_cert_warning.m_check_cert_len(claReqNew[0], nRlCnt[0]);
			// Re-encodes the remaining requests with the same password, fb_u value and file type;
			// the descriptor changes only if this succeeds.
			nRc = hsslglib.H5H(
				pbyPwSnk,
				0,
				pbyPwSnk.length,
				fb_u[0],
				pCmFileDesc[0].nFileType,
				nRlCnt[0],
				nArrCorr,
				claReqNew[0],
				claNamesNew[0],
				byNewData,
				pnNewDataLength
				);
			if(nRc < 0) {
	    		return(nRc); 
			}
			pCmFileDesc[0].byData = byNewData[0];
			pCmFileDesc[0].nDataLength = pnNewDataLength[0];
			pCmFileDesc[0].bModified = true;
		}
	
		return(nRc);
   	}



  /**
   * Returns the table index of the first file descriptor whose correlation list holds alEl's hash
   * ID, or -1 when none does or the lookup fails.
   */
  private int
  getCorrFDIdx(
     CmFileDesc alEl
    ) {
    int[]                     nTabCnt = new int[1];
    nTabCnt[0] = -1;
    CmFileDesc[]              cFrC = new CmFileDesc[1];
    cFrC[0] = null;
    int[]                     kCurrEcsTL = new int[1];
    kCurrEcsTL[0] = -1;
    int                       cKf=-1;
    int                       n1, nR;

	// Type 4 of alEl selects table 2; otherwise the type of this panel's own first descriptor
	// picks table 1 or 0.
	if(alEl.nFileType == 4) {
		n1=2;
	}
	else if(pclaFileDesc[0].nFileType == 3) {
		n1=1;
	}
	else {
		n1=0;
	}
	// Called first with only a count holder to learn how many entries table n1 has, then once per
	// index to fetch each descriptor and its table index.
	nR = ((SecuMgr)fParentFrame).getTypeSelFileDesc(n1, 0, nTabCnt, null, null);
	if(nR < 0) {
		return(-1);
	}
	if(nR > 0) {
		for(int i = 0; i < nTabCnt[0]; i++) {
			if(((SecuMgr)fParentFrame).getTypeSelFileDesc(n1, i, null, cFrC, kCurrEcsTL) > 0) {
				if(cFrC[0].pnCorrList != null) {
     				for(int m=0; m<cFrC[0].pnCorrList.length; m++) {
	      				if(cFrC[0].pnCorrList[m] == alEl.nHashID) {
							cKf=kCurrEcsTL[0];
		    				break;
	      				}
					}
				}
				if(cKf >= 0) {
					break;
				}
			}
		}
	}
   	if(cKf >= 0) {
      return(cKf);
    }
    return(-1);
  }
	
}
