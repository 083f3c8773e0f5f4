package hob.ssl.semg;
import hob.ssl.hsslglib;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.fileio;
import hob.ssl.util.hsslllib;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import javax.swing.JTextField;

/**
 * Keeps the open file descriptions in claFileDesc, ordered by sort position with correlated pairs
 * kept next to each other, and shows them in a tree.
 */
public class SecuMgr extends BackingSecu implements ItemSelectListener,ActionListener,ComponentListener,MouseListener,WindowListener
{
	JTextField	JTextFieldFN = new JTextField();     // Filename TextField-Object
	JTextField	JTextFieldFT = new JTextField();     // Filetype TextField-Object

	// Filedescription Data
	protected CmFileDesc	claFileDesc[] = null;	// all current file description objects
	protected int	nCrntFileDescIdx;				// index of the current file description

	protected CmTreeNode	nodesCMJT[];

	protected String	szTmpFiNaTF;			// temp filename text for JTextField
	protected String	szTmpFiTyTF;			// temp filetype text for JTextField

	protected SwitchTo	claSwitchTo;

	// --------------------- check file open and return file descriptions --------------------------

	// -<>--------------------------------------------------------------------------
	// Entry  :  open directory and file name, the accepted file type marks, an optional
	//			 file description whose password is tried first, the open state, and
	//			 the result fields for tree index and new file description
	// Results:	  0 = file read into a new file description (descNew[0])
	//			 -108 = file type not accepted by the caller
	// openState: in  1 -> reopen an already open file without asking
	//			  out 2 -> user declined to reopen, 1 -> file was already open, -1 -> file was not open
	// any Error raises an Exception !
	// -<>--------------------------------------------------------------------------
	private int checkFileOpenAndGetData( String szOpenDir, String szOpenFname, int nAllFDFileSpec, CmFileDesc descReferred, int openState[], int nNewTreeIdx[], CmFileDesc descNew[] ) throws CmExcp
	{
		int		  hdrDataVal[] = new int[3];	// [0]=Type, [1]=Spec, [2]=Version
		int		  nTreeIdx = -1;				// tree position of an already open file
		int		  nDupFDIdx = -1;				// index of the already open file
		int		  mBind = 0;
		int		  dlgChoice[] = new int[1];
		int		  nErc;

		if( (descNew == null) || (nNewTreeIdx == null) )
			showCmExcpMsgDialogs( 9, -44, szOpenFname );

		// -------------------- get the full filename path --------------------
		String	szFullPathFN[] = new String[1];
		szFullPathFN[0] = null;
		nErc = fileio.MakeFullFname( szOpenFname, szOpenDir, szFullPathFN );
		if( nErc != 0 )
			showCmExcpMsgDialogs( 1, nErc, szOpenFname );

		// -------------------------- read the file header from disc ---------------------------------
		String	szFullFileName = new String( szFullPathFN[0] );
		byte	  DataBuf[][] = new byte[1][];
		DataBuf[0] = null;
		int		  DataLen[] = new int[1];
		DataLen[0] = 0;
		nErc = readFileHeader( szFullFileName, DataBuf, DataLen );
		if( nErc != 0 )
			showCmExcpMsgDialogs( 2, nErc, szFullFileName );

		// --------------------- check the header signature and get the file type ------------------------
		nErc = hsslglib.H5M( DataBuf[0], 0, DataLen[0], 0, hdrDataVal );
		if( nErc < 0 )
		{
			if( nErc==(-1) || nErc==(-2) )
				showCmExcpMsgDialogs( 3, hdrDataVal[0], szFullFileName );
			else
				showCmExcpMsgDialogs( 4, hdrDataVal[0], szFullFileName );
		}

		// ---------------------------- get file version ---------------------------------------------
		hdrDataVal[2] = hdrDataVal[0];
		nErc = hsslglib.H5M( DataBuf[0], 0, DataLen[0], 5, hdrDataVal );
		if( nErc < 0 )
		{
			if( nErc==(-1) || nErc==(-2) )
				showCmExcpMsgDialogs( 3, hdrDataVal[0], szFullFileName );
			else
				showCmExcpMsgDialogs( 4, hdrDataVal[0], szFullFileName );
		}

		// --------------------- get the file type, fail the open if < 0 -------------
		hdrDataVal[1] = hdrDataVal[0];
		nErc = hsslglib.H5M( DataBuf[0], 0, DataLen[0], 1, hdrDataVal );
		if( nErc < 0 )
			showCmExcpMsgDialogs( 5, hdrDataVal[0], szFullFileName );
		// return if the file has one of the type marks 0x01, 0x02, 0x04, 0x10, 0x20, 0x40
		// that the caller did not ask for
		int nFileTypeMarks = CmFileDesc.getFdFileType( hdrDataVal[0] );
		// Mask 0x77 leaves out 0x08 and 0x80, so a password file is never rejected here and is
		// handled in the password loop instead. For example, marks 0x02 with nAllFDFileSpec 0x01
		// give 0x02 & ~0x01 & 0x77 = 0x02, so the call returns -108.
		if( (nFileTypeMarks & ~nAllFDFileSpec & 0x77) != 0 )
			return( -108 );

		nErc = hsslglib.H5F( DataBuf[0], 0, DataLen[0], hdrDataVal[0], 1 );
		if( nErc != 0 )
			showCmExcpMsgDialogs( 6, nErc, szFullFileName );

		// ---------------------------- check the file is open ---------------------------------------
		nErc = getFDIdxFromFileNamePath( szFullFileName );
		if( nErc >= 0 )							// the file is already open
		{
			if( (openState != null) && (openState[0] == 1) )
			{
				// forced reopen, the old entry is replaced without asking
				if( claFileDesc[nErc].nodesCMFD != null )
					nTreeIdx = nodesCMJT[0].getIndex( claFileDesc[nErc].nodesCMFD[0] );
				nDupFDIdx = nErc;
				// Setting nErc to -1 skips the reopen question below, while nDupFDIdx still marks
				// the old entry for removal.
				nErc      = -1;
			}
			if( nErc >= 0 )
			{
				// --------------------------- ask whether to reopen the file -----------------------
				szTmpFiNaTF = JTextFieldFN.getText();
				szTmpFiTyTF = JTextFieldFT.getText();
				JTextFieldFN.setText( szFullFileName );					// change the FN in dia. temporary
				if( claFileDesc[nErc].szFullType != null )
					JTextFieldFT.setText( claFileDesc[nErc].szFullType );

				ppobjMsg = new Object[1][];
				ppszButtons = new String[1][];
				pnSelIcon = new int[1];
				pnSelIcon[0] = 0;

				// message argument, also used for the wrong password message below
				szFullPathFN = new String[1];
				// If the file was not already open, szFullPathFN still holds the full path from
				// MakeFullFname. Message 131 then gets the full path instead of the name as
				// passed.
				szFullPathFN[0] = new String( szOpenFname );

				dlgChoice[0] = -1;
				try {
					if( claSwitchTo.getUserDialogMessageObj( 130, szFullPathFN, ppobjMsg, ppszButtons, pnSelIcon ) != false )
						{
							dlgShowMsg = new MsgShowDlg( this, claSwitchTo, "Security Manager - Open", 
																ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], dlgChoice );
							dlgShowMsg.setModal( true );
							dlgShowMsg.setVisible( true );
						}
					} catch (Exception e) { 
						   System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
					}

				// Any value other than 1 counts as "No", including -1 left when the dialog could
				// not be built or threw.
				if( dlgChoice[0] != 1 )					// != "Yes"
				{
					if( openState != null )
						openState[0] = 2;						// return for -> not open at all to caller
					JTextFieldFN.setText( szTmpFiNaTF );// and restore the filename in the dialog
					JTextFieldFT.setText( szTmpFiTyTF );
					throw new CmExcp( 2 );				// throw a not open at all exception to stop open
				}
				if( openState != null )
					openState[0] = 1;						// redefinition
				if( claFileDesc[nErc].nodesCMFD != null )
					nTreeIdx = nodesCMJT[0].getIndex( claFileDesc[nErc].nodesCMFD[0] );
				nDupFDIdx = nErc;
			}
		}
		else										// File not open
		{
		   if( openState != null )
			   openState[0] = -1;
		}

		// --------------------------- produce a new FileDesc object ------------------------------
		CmFileDesc fDescTmp = new CmFileDesc( szFullFileName, szOpenDir, szOpenFname );

		// The header length read earlier (at most 80 bytes) becomes the split point of the full
		// file data. For a 200-byte file with an 80-byte header, H5E gets the header at 0..79 and
		// the body at offset 80 with length 120.
		fDescTmp.nHeaderLength = DataLen[0];
        DataBuf[0] = null;
        DataLen[0] = 0;
        nErc = fileio.FileDataToBuffer( szFullFileName, null, DataBuf, DataLen );
        if( nErc != 0 )
			showCmExcpMsgDialogs( 7, nErc, szFullFileName );

		// Type n maps to table entry n-1, and only the first 7 chars form the ID. A type past the
		// table end gets no ID.
		if( (hdrDataVal[0]-1 < hsslglib.H4a.length) && (hsslglib.H4a[hdrDataVal[0]-1] != null) )
			fDescTmp.szTypeID = new String( hsslglib.H4a[hdrDataVal[0]-1], 0, 7 );
		else
			fDescTmp.szTypeID = null;

		fDescTmp.nFileType = hdrDataVal[0];
		fDescTmp.wFileVers = (short)hdrDataVal[2];
		fDescTmp.nFileSpec = CmFileDesc.getFdFileSpec(hdrDataVal[0],hdrDataVal[1]);
		if( (hdrDataVal[0]-1 < CmFileDesc.IDFtdEnuTab.length) && (CmFileDesc.IDFtdEnuTab[hdrDataVal[0]-1] != null) )
		{
		    fDescTmp.szFullType = new String( CmFileDesc.IDFtdEnuTab[hdrDataVal[0]-1] );
		    // The extra store text is added only when the spec has all three bits 0x10, 0x01 and
		    // 0x100.
		    if( ((fDescTmp.nFileSpec & 0x10)!=0) && ((fDescTmp.nFileSpec & 0x01)!=0)
		    		   && ((fDescTmp.nFileSpec & 0x100)!=0) )
		    	fDescTmp.szFullType = fDescTmp.szFullType + new String( CmFileDesc.ExtStoreAddTypeDesc );
        }
		else
			fDescTmp.szFullType = null;

		fDescTmp.nDataLength = DataLen[0];
		fDescTmp.byData = DataBuf[0];				// store the read file data
		fDescTmp.bModified = false;

		// ---------------------------- Fill the JText of the current diadesc -----------------------
		JTextFieldFN.setText( szFullFileName );
		if( fDescTmp.szFullType != null )
			JTextFieldFT.setText( fDescTmp.szFullType );

		// --------------------------------------------------------------------------------------
		// first try the password of the referred file description, if there is one
		// --------------------------------------------------------------------------------------
		char PWDchars[][] = new char[1][];
		PWDchars[0] = null;
		if( descReferred != null )
		{
			if( descReferred.pcPassword != null )
			{
				int nPwdLen = descReferred.pcPassword[0].length;
				if( nPwdLen > 0 )
				{
					DataBuf[0] = null;

					String	 strTempPWD = new String( descReferred.pcPassword[0] );
					Object	 ExScArg = null;
					try
					{
						DataBuf[0] = strTempPWD.getBytes();
						DataLen[0] = strTempPWD.length();
					}
					catch( Exception e ) { DataBuf[0] = null; DataLen[0] = 0; }

					nErc = hsslglib.H5E( fDescTmp.byData,  0, fDescTmp.nHeaderLength,
										 fDescTmp.byData,  fDescTmp.nHeaderLength, fDescTmp.nDataLength - fDescTmp.nHeaderLength,
										 DataBuf[0],  0, DataLen[0], 1 );
					// -3 (wrong password) is not an error here. The user is then asked for the
					// password below.
					if( (nErc != 0) && (nErc != -3) )
						showCmExcpMsgDialogs( 8, nErc, szFullFileName );
					if( nErc == 0 )
					{
						// copy the PWD to the new file description
						PWDchars[0] = new char[nPwdLen];
						while( nPwdLen > 0 )
						{
							nPwdLen--;
							PWDchars[0][nPwdLen] = descReferred.pcPassword[0][nPwdLen];
						}
						fDescTmp.pcPassword[0] = PWDchars[0];
					}
				}
			}
		}
		if( PWDchars[0] == null )
		{
			do
			{
				// ---------------------------------------------------------------------------------------
				// ask the user for the password until it is correct or cancel is pressed
				// ---------------------------------------------------------------------------------------
				if( showPwdDialogBox( 1, PWDchars ) == false )
					throw new CmExcp( 3 );	// cancel pressed

				// --------------------------- build the pwd string -----------------------------------------
				DataBuf[0] = null;
				if( PWDchars[0] == null )
					  DataLen[0] = 0;
				else
				{
					String	 strTempPWD = new String( PWDchars[0] );
					try
					{
						DataBuf[0] = strTempPWD.getBytes();
						DataLen[0] = strTempPWD.length();
					}
					catch( Exception e ) { DataBuf[0] = null; DataLen[0] = 0; }
					Object	 ExScArg = null;
				}

				// ------------------ password files are only compared, never opened ------------------
				if( (CmFileDesc.getFdFileType( hdrDataVal[0] ) & 0x08) != 0 )
                {
                	proofPwdForPwdfile( fDescTmp, hdrDataVal[0], DataBuf, DataLen );
                	throw new CmExcp( 3 );
                }

				nErc = hsslglib.H5E( fDescTmp.byData,  0, fDescTmp.nHeaderLength,
									 fDescTmp.byData,  fDescTmp.nHeaderLength, fDescTmp.nDataLength - fDescTmp.nHeaderLength,
									 DataBuf[0],  0, DataLen[0], 1 );

				// -------------------------------- proof returned result ---------------------
				if( (nErc == -3) || ((nErc == -2) && (DataLen[0] == 0)) )
				{											// wrong password, ask whether to try again
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;
					dlgChoice[0] = -1;

					try
					{ 
						if( claSwitchTo.getUserDialogMessageObj( 131,
															 szFullPathFN, ppobjMsg, ppszButtons, pnSelIcon ) != false )
						{
							dlgShowMsg = new MsgShowDlg( this, claSwitchTo, "Security Manager - Open", 
															ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], dlgChoice );
							dlgShowMsg.setModal( true );
							dlgShowMsg.setVisible( true );
						}
					} catch (Exception e) { 
						System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
					}

					if( dlgChoice[0] != 1 )
						throw new CmExcp( 3 );
					// -23 only keeps the loop running for the next try.
					nErc = -23;				// go on with the next try = "Yes"
				}
				else if( nErc == 0 )
					fDescTmp.pcPassword[0] = PWDchars[0];
				else
					showCmExcpMsgDialogs( 8, nErc, szFullFileName );
			} while( nErc != 0 );
		}

		// The old entry is removed only after the password was accepted, so a cancel or wrong
		// password leaves the already open file as it was.
		if( nDupFDIdx >= 0 )				// remove the old entry of the reopened file
		    removeIndexFromFileDesc( nDupFDIdx );
		
		// ---------------------- we read the expire date from the file as info ----------------------
		fDescTmp.pnPwdExpTime[0] = 0;
		nErc =  hsslllib.GetExpireTime( fDescTmp.byData, 0, fDescTmp.nHeaderLength, fDescTmp.pnPwdExpTime );
		if( nErc < 0 )
			showCmExcpMsgDialogs( 10, nErc, szFullFileName );

		CmFileDesc[] nDescs = new CmFileDesc[1];
		nDescs[0] = fDescTmp;
		// The hash id is set before the cdb version check, which gets the same one-element array.
		setHashIdToCurrentFileDesc( nDescs );

        // cdb files of an older version are checked, the user may cancel the open
        if( ((fDescTmp.nFileSpec & 0x02) != 0) &&
        	(fDescTmp.wFileVers != 0) && (fDescTmp.wFileVers < 0x0102) )
        {
        	dlgChoice[0] = -1;
        	nErc = checkCdbOldVersion( nDescs, dlgChoice );
        	if( nErc < 0 )
        		showCmExcpMsgDialogs( 11, nErc, szFullFileName );
        	if( dlgChoice[0] <= 0 )
        		throw new CmExcp( 3 );
        }

		// This stays -1 when the file was not open or its old entry had no tree node.
		nNewTreeIdx[0] = nTreeIdx;

		descNew[0] = fDescTmp;
		return( 0 );
	}

	// <>-----------------------------------------------------------------------------------
	// Entry  :  the new file description and an optional peer file description,
	//			 an index limiting the tree rebuild, an optional hash id of the file
	//			 to select afterwards, and the force flag for the tree rendering
	// Return :	 index of the current file description
	//			 == -1   no file description given
	//			 == -2   no sort position for the new file description
	// <>-----------------------------------------------------------------------------------
	protected int addNewFdToFileDesc( CmFileDesc fdout, CmFileDesc peerFD, int nFDIdx, int nFDInsIdx[], boolean bForceSet )
	{	
		TreeExpCtrl[][] expCtrlBuffer = new TreeExpCtrl[1][];
		expCtrlBuffer[0] = null;
		CmFileDesc	newClaFileDesc[];
		int			nInsIdx, nMinIdx, nSortPos, nTmpIdx;
		int			nSpV[] = new int[2];

		if( fdout == null )
		{
		   return( -1 );
		}
		// The expansion state is taken before the list changes and restored after the rebuild.
		GetTreeExpansionState( expCtrlBuffer );
		CmFileDesc	oldClaFileDesc[] = null;		// restored if the tree cannot be rendered

		// -- check the file spec of the pair
		nSpV[1] = nSpV[0] = 0;
		nSpV[0] = fdout.nFileSpec;

		if( peerFD != null )
		{
		   nSpV[1] = peerFD.nFileSpec;

	   	   // A pair is accepted only if both specs share a 0x30 bit and their combined low bits
	   	   // are exactly 0x03. For example, 0x11 and 0x12 pass. A bad peer is dropped after a
	   	   // message and the new file is added alone.
	   	   if( (nSpV[0] & nSpV[1] & 0x30) == 0 )
		   {
		   		showErrorMsgDialogs( 60, -10, peerFD.szFullFileName );
				peerFD = null;							// ignore the para
				nSpV[1] = 0;
		   }
		   if( ((nSpV[0] | nSpV[1]) & 0x07) != 0x03 )
		   {
		   		if( peerFD != null )
		   			showErrorMsgDialogs( 60, -11, peerFD.szFullFileName );
				else
					showErrorMsgDialogs( 60, -11, null );
				peerFD = null;							// ignore the para
				nSpV[1] = 0;
		   }
		}

		if( claFileDesc != null )
		{
			// A missing sort position returns before the list is touched.
			nSortPos = CmFileDesc.getFDSortPosition( fdout, peerFD );
			if( nSortPos <= 0 )
				return( -2 );

			// -- find the insert position; corresponding pairs are skipped as a whole
			nInsIdx = 0;
			int nPeerIdx = -1;
			int itcl = 0;
			// nSpV[1] codes: -1 broken link, 0 no pair, 1 valid pair, 2 insert position found. A
			// pair counts only when its partner comes later in the list, and the scan then jumps
			// past the partner so the new entry never splits a pair.
			while( itcl < claFileDesc.length )
			{
			   nSpV[0] = -1;
			   nSpV[1] = 0;

			   if( claFileDesc[itcl].pnCorrList != null )
			   {
				   if( claFileDesc[itcl].pnCorrList.length != 1 )
				   {
				   		nSpV[1] = -1;
				   		showErrorMsgDialogs( 62, -13, claFileDesc[itcl].szFullFileName );
				   }
				   else if( getIdxAndFileDescFromHID( claFileDesc[itcl].pnCorrList[0], null, nSpV ) < 0 )
				   {
				   		nSpV[1] = -1;
				   		showErrorMsgDialogs( 62, -14, claFileDesc[itcl].szFullFileName );
				   	    // A link that does not resolve is cleared, so it is not reported again.
				   	    claFileDesc[itcl].pnCorrList = null;
				   }
				   else if( (nSpV[0] < claFileDesc.length) && (nSpV[0] > itcl) )
				   {
						nTmpIdx = CmFileDesc.getFDSortPosition( claFileDesc[itcl], claFileDesc[nSpV[0]] );
						if( nTmpIdx > 0 )
						{
							nSpV[1] = 1;			// valid pair
							if( nTmpIdx > nSortPos )
							{
							   nSpV[1] = 2;			// insert in front of this pair
							   nInsIdx = itcl;
							   break;
							}
						}
				   }
			   }
			   if( nSpV[1] != 1 )
			   {
					nTmpIdx = CmFileDesc.getFDSortPosition( claFileDesc[itcl], null );
					if( (nTmpIdx > 0) && (nTmpIdx > nSortPos) )
					{
					   nSpV[1] = 2;
					   nInsIdx = itcl;
					   break;
					}
			   }
			   if( (nSpV[1] == 1) && (nSpV[0] > itcl) )
				   itcl = nSpV[0] + 1;
			   else
				   itcl++;
			}
			if( nSpV[1] != 2 )			// no position found, append at the end
				nInsIdx = claFileDesc.length;
			if( peerFD != null )
				nPeerIdx = nInsIdx + 1;
			int nAddCount = 1;
			if( nPeerIdx >= 0 )
				nAddCount++;

			// ---------------------- insert new element at the right place   ----------------
			newClaFileDesc = new CmFileDesc[claFileDesc.length + nAddCount];
			int jtl = 0, jtf = 0;
			for( ; jtl < nInsIdx; jtl++ )
			{
			   newClaFileDesc[jtf] = claFileDesc[jtl];
			   jtf++;
			}

			newClaFileDesc[jtf] = fdout;
			jtf++;
			// nPeerIdx is nInsIdx + 1 and so at least 1 whenever a peer is kept.
			if( nPeerIdx > 0 )
			{
			   newClaFileDesc[jtf] = peerFD;
			   jtf++;
			}

			for( ; jtl < claFileDesc.length; jtl++ )
			{
			   newClaFileDesc[jtf] = claFileDesc[jtl];
			   jtf++;
			}
			oldClaFileDesc = claFileDesc;
			claFileDesc = newClaFileDesc;     // put in place make claFileDesc the new extended storage
			// nMinIdx is the lowest list index whose tree part must be rebuilt.
			if( nFDIdx >= 0 )
				nMinIdx = Math.min( nFDIdx, nInsIdx );
			else
				nMinIdx = nInsIdx;
		}
		else
		{
			// For the first file oldClaFileDesc stays null, so a failed render leaves the list
			// empty again.
			if( peerFD == null )
			{
				claFileDesc = new CmFileDesc[1];
				claFileDesc[0] = fdout;
			}
			else
			{
				claFileDesc = new CmFileDesc[2];
				claFileDesc[0] = fdout;
				claFileDesc[1] = peerFD;
			}
			nInsIdx = 0;
			nMinIdx = 0;
		}
		// nFDInsIdx holds a hash id of the entry to select. An unknown id selects the new entry.
		if( nFDInsIdx == null )
			nCrntFileDescIdx = nInsIdx;
		else
		{
			nSpV[0] = -1;
	   		if( getIdxAndFileDescFromHID( nFDInsIdx[0], null, nSpV ) < 0 )
			   nCrntFileDescIdx = nInsIdx;
			else
			   nCrntFileDescIdx = nSpV[0];
		}

		// ------- rebuild the tree and show it to the view.
		int nStartIdx = nInsIdx;
		if( nMinIdx == 0 )
			nStartIdx = 0;
		if( renderFileDescJTree( nCrntFileDescIdx, nStartIdx, nMinIdx, bForceSet ) != true )
			claFileDesc = oldClaFileDesc;	// restore the former list
		RestoreTreeExpansion( expCtrlBuffer[0] );
		setJTreeScrollPos( nCrntFileDescIdx );
		m_check_cert_len( fdout );
		m_check_cert_len( peerFD );
		return( nCrntFileDescIdx );
	}

	// <>------------------------------------------------------------------------------------
	// Entry  :  a FullFileNamePath, the result buffer and its length
	// Returns:	 0 = up to 80 bytes of the file start read into the buffer
	//			 < 0 = error, the buffer is not set
	// <>------------------------------------------------------------------------------------
	private int readFileHeader( String szFullFileName, byte[][] byBuffer, int[] nBufferLen )
	{
		int Erc = 0;
		FileInputStream	 inputFStream;
		BufferedInputStream inputBStream;
		int  vDataLen;
		int  vaBufferLen;
		int  nResult;
		File   inputFile;
		byte[] vaReadBuffer;

		if( (byBuffer == null) || (nBufferLen == null) )  			// only valid call
			return( -11 );

		byBuffer[0] = null;
		nBufferLen[0] = 0;
		if( szFullFileName == null )
			return( -12 );
		try 
		{
			// open the file for buffer reading, all mode is binary
			inputFile = new File( szFullFileName );
			inputFStream  = new FileInputStream( inputFile );
		} catch ( FileNotFoundException e ) {
				return( -13 );
		} catch ( SecurityException e ) {
				return( -14 );
		}
		try
		{
			inputBStream = new BufferedInputStream( inputFStream, 1024 );
			vDataLen = 0;
			int DataPos = 0;
			vaBufferLen = 84;
			vaReadBuffer = null;
		} catch ( Throwable e ) {
				return( -15 );
		}

		try
		{
			vaReadBuffer = new byte[vaBufferLen];
			if( vaReadBuffer == null )
				return( -16 );
			do  // read as long as data is available, up to 80 bytes
			{
				// Only bytes reported by available() are read. The loop stops when none are
				// reported, so fewer than 80 bytes may come back, and vDataLen tells how many.
				nResult = Math.min( 80 - vDataLen, inputBStream.available());
				if( nResult > 0 )
				{
					int nRead = inputBStream.read( vaReadBuffer, vDataLen, nResult );
					// A read of -1 at end of stream is counted as 0 bytes.
					if( nRead < 0 )
						nRead = 0;
					vDataLen += nRead;
				}
				else
					nResult = 0;
			} while( (nResult > 0) && (vDataLen < 80) );
		} catch ( Throwable e ) {
				Erc = -17;
		}

		// Both streams are closed even after a read error. A close error replaces the earlier
		// code, and the buffer is returned only if no error occurred.
		try
		{
			inputBStream.close();
		} catch ( IOException e ) {
				Erc = -18;
		}
		try
		{
			inputFStream.close();
		} catch ( IOException e ) {
				Erc = -19;
		}

		if( Erc == 0 )	 // return the read header to the caller
		{
			byBuffer[0] = vaReadBuffer;
			nBufferLen[0] = vDataLen;
		}
		return( Erc );
	}


	// <>--------------------------------------------------------------------------------------
	// Entry  :  the dialog type (3 shows the file name of JTextFieldFN and is then
	//			 handled as type 1) and the buffer for the entered password
	// Returns:	 true if a password was entered
	// <>--------------------------------------------------------------------------------------
	protected boolean showPwdDialogBox( int nDialogType, char cPwdBuffer[][] )
	{
		Cursor		   	   ctCrntCursor;				// we have to fill temp the current cursor obj
		String			   szFullFileName = null;
		FocPaDlg		   dlgFoc;

		if( cPwdBuffer == null )
			return( false );
		cPwdBuffer[0] = null;

		// Only the part after the last separator is shown, in quotes. For example, "/a/b/key.pfx"
		// shows as 'key.pfx', and a name ending in a separator shows no name.
		if( nDialogType == 3 )
		{
		    szFullFileName = JTextFieldFN.getText();
		    if( szFullFileName.trim().length() <= 0 )  // empty name -> no name shown
		    	szFullFileName = null;
		    else
		    {
		    	int  nft = szFullFileName.length();
		       	int  kp = szFullFileName.lastIndexOf( File.separator );
		       	if( kp >= 0 )
		       		kp++;
		       	else
		       		kp = 0;
		       	if( nft > kp )
		       	   szFullFileName = new String("'"+szFullFileName.substring(kp,nft)+"'");
		       	else
		       	   szFullFileName = null;
		    }
		    nDialogType = 1;
	    }
		// The default cursor is used while the modal dialog is open, then the former cursor is
		// restored.
		ctCrntCursor = getCursor();
		setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		
		try
		{
			if( szFullFileName == null )
			     dlgFoc = new FocPaDlg( this, nDialogType, cPwdBuffer );
			else
				 dlgFoc = new FocPaDlg( this, nDialogType, cPwdBuffer, szFullFileName );
			dlgFoc.setModal( true );
			dlgFoc.setVisible( true );
		} catch (Exception e) { cPwdBuffer[0] = null; }

		setCursor( ctCrntCursor );
		// Only a password placed in the buffer by the dialog counts. An exception counts as
		// cancel.
		if( cPwdBuffer[0] != null )
			return( true );
		return( false );
	}

	// <>----------------------------------------------------------------------------------------
	// Entry  :  the password file description, its file type and the entered password
	// Returns:	  1 = the entered password matches the password file
	//			 -21 = the message could not be shown
	//			 else the result of H5G
	// Shows a message whether the passwords match.
	// <>----------------------------------------------------------------------------------------
	private int proofPwdForPwdfile( CmFileDesc PwdFd, int nRefingType, byte[][] ByPwd7B64Buffer,
									int[] ByPwd7B64PwdLen )
	{
		byte[][] DataBuf = new byte[1][];
		DataBuf[0] = null;
		int[] DataLen = new int[1];
		DataLen[0] = -1;
		int nMatch = 0;
		
		int nErc = hsslglib.H5G( PwdFd.byData, 0, PwdFd.nHeaderLength, PwdFd.byData, PwdFd.nHeaderLength, 
							     PwdFd.nDataLength - PwdFd.nHeaderLength, nRefingType, DataBuf, DataLen );
		// A match needs H5G success, equal lengths and H5B returning 0. DataLen starts at -1, so
		// it cannot equal a length that was never set.
		if( (nErc == 0) && (ByPwd7B64PwdLen[0] == DataLen[0])
				&& (hsslglib.H5B( ByPwd7B64Buffer[0], 0, DataBuf[0], 0, ByPwd7B64PwdLen[0] ) == 0) )
			nMatch = 1;
		int nShow = 0;
		try
		{
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			if( nMatch == 1 )
			{
				if( claSwitchTo.getUserDialogMessageObj( 136, null, ppobjMsg, ppszButtons, pnSelIcon ) != false )
					nShow = 1;
			}
			else if( claSwitchTo.getUserDialogMessageObj( 137, null, ppobjMsg, ppszButtons, pnSelIcon ) != false )
				nShow = 1;
			if( nShow == 1 )
			{
				dlgShowMsg = new MsgShowDlg( this, claSwitchTo, "Security Manager - Open", 
														ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], null );
				dlgShowMsg.setModal( true );
				dlgShowMsg.setVisible( true );
			}
			// 1 is returned only on a match. A mismatch returns H5G's result, and -21 only if
			// showing the message threw.
			if( nMatch == 1 )
				nErc = 1;
		} catch (Exception e) {
			nErc = -21;
		}
		return( nErc );
	}
}
