package hob.ssl.semg;

import hob.ssl.hsslglib;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.fileio;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.Method;

/**
 * Holds the file descriptors and, when remote saving is enabled, the object and method that
 * receive saved data instead of local files.
 */
public class SecuMgr extends BackingSecu implements ItemSelectListener, ActionListener,
								ComponentListener, MouseListener, WindowListener
{
	protected CmFileDesc[] claFileDesc = null;
	protected SwitchTo claSwitchTo;

	// Target object and method of the remote data callback
	private Object dsc_obj_call_inst;
	private Method dsc_met_remote_callbk;


	/**
	 *  Saves the data of the file descriptor at the given index together with its correlated
	 *  descriptors, either through the remote data callback or into the local files.
	 *  Afterwards blank files may be deleted and the password file is handled.
	 * @param index  :  index in array of objects CmFileDesc[].
	 * @param forcePwdCheck  :  true to handle the password file even if the password is unchanged.
	 * @return  a negative error code on failure.
	 */
	private int saveCertData( int index, boolean forcePwdCheck )
	{
		int i;
		int result = 0;

		// A missing array or an index out of range returns 0 without saving.
		if( claFileDesc == null )  {  return result;  }

		if( index < 0  ||  index >= claFileDesc.length )  {
			return result;
		}

		if( claFileDesc[index].szFullFileName == null ) {
			return saveCertDataToFileDialog( index );  }

		boolean atLeastOneError = false;
		boolean targetSaved = false;

		// Identify all objects whose data is to be saved
		int nIdx = index;

		// Try to find the best fileDesc index within the correlation list
		if( (claFileDesc[index].nFileSpec & 1) != 0  &&
				claFileDesc[index].pnCorrList != null )  {
			// A flag-1 descriptor is saved through the first correlated descriptor carrying flag
			// 2, so that descriptor's correlation list decides what is saved.
			for( int ii = 0;  ii < claFileDesc[index].pnCorrList.length;  ii++ )  {
				int nHash = claFileDesc[index].pnCorrList[ii];
				int jj = 0;
				while( jj < claFileDesc.length  &&  claFileDesc[jj].nHashID != nHash )
								{  jj++;  }
				if( (claFileDesc[jj].nFileSpec & 2) != 0 )
								{  nIdx = jj;  break;  }
			}
		}

		int[] pnSaveIds = null;
		int nFileSpec = claFileDesc[nIdx].nFileSpec;

		if( (nFileSpec & 2) != 0  && claFileDesc[nIdx].pnCorrList != null )
		{
			int l = claFileDesc[nIdx].pnCorrList.length;
			// One slot for the root descriptor plus one per correlated hash; a hash that matches
			// no descriptor leaves its slot at -1, which phases 1 and 2 skip.
			pnSaveIds = new int[l+1];
			for( i = 0; i < l+1;  i++ )  pnSaveIds[i] = -1;
			int jj = 0;
			pnSaveIds[jj] = nIdx;  jj++;
			for( i = 0; i < l;  i++ )
			{
				// nFileSpec is reused here to hold a correlated hash ID, not a file spec.
				nFileSpec = claFileDesc[nIdx].pnCorrList[i];
				for( int ii = 0; ii < claFileDesc.length;  ii++ )
					if( claFileDesc[ii].nHashID == nFileSpec )
					{  pnSaveIds[jj] = ii;  jj++;  break;  }
			}
		}

		if( pnSaveIds == null )
		{
			pnSaveIds = new int[1];
			pnSaveIds[0] = nIdx;
		}

		int[] rnErrorList = new int[pnSaveIds.length];
		CmFileDesc[] theSaveableFds = new CmFileDesc[1];
		boolean fileMissing = false;

		int fileSpecAll = 0;
		for( i = 0;  i < pnSaveIds.length;  i++ )
		{
			nIdx = pnSaveIds[i];
			// Only bits 0x2000 and 0x4000 are collected. Any save ID with 0x2000 selects the
			// remote path, and any with 0x4000 adds password data.
			fileSpecAll |= (claFileDesc[nIdx].nFileSpec & 0x6000);
		}

		// Remote saving through the callback method
		if( (inc_env_flags & 0x80) != 0  &&  (fileSpecAll & 0x2000) != 0 )
		{
			byte[][] byaPassInhalte = { null, null };

			if( (fileSpecAll & 0x4000) != 0 )
			{
				int nPwdIdx = pnSaveIds[0];
				nFileSpec = claFileDesc[nPwdIdx].nFileType;
				int nArt;

				// The file type of the first save ID selects the mode passed to GPD. Any other
				// type returns 0 without saving and leaves all flags set.
				switch( nFileSpec )
				{
					case 1:
					case 3:
					nArt = 7;
					break;

					case 2:
					case 4:
					nArt = 8;
					break;

					case 12:
					nArt = 11;
					break;

					default:
					// Wrong file type
					return 0;
				}

				byte[] abyP = new byte[claFileDesc[nPwdIdx].pcPassword[0].length];
				String[] sPass = new String[1];
				sPass[0] = new String( claFileDesc[nPwdIdx].pcPassword[0] );
				byte[] byaP;
				try {  byaP = sPass[0].getBytes();  }
				catch( Exception e )  {  byaP = null;  }
				sPass[0] = null;

				byte[][] aby = new byte[1][];
				aby[0] = null;
				int[] nLen = new int[1];
				nLen[0] = -1;

				int nRC = hsslglib.GPD( byaP, 0, byaP.length, claFileDesc[nPwdIdx].pnPwdExpTime[0],
																nArt, aby, nLen);

				if( nRC < 0 )
				{
					// Error situation
					return nRC;
				}

				// GPD may return a larger buffer; only the first nLen[0] bytes are sent.
				if( aby[0].length == nLen[0] )
										byaPassInhalte[0] = aby[0];
				else {
					byaPassInhalte[0] = new byte[nLen[0]];
					System.arraycopy( aby[0], 0, byaPassInhalte[0], 0, nLen[0] );
				}

				// Make the name of the password data
				try {
					// The entry name is the target's file name without directory and extension,
					// plus ".pwd", e.g. "client.cfg" gives "client.pwd". A name starting with '.'
					// yields no name, and byaPassInhalte[1] stays null.
					StringBuffer sb = new StringBuffer( 64 );

					int nIdxB = 0, nIdxE = 0;

					if( claFileDesc[index].szFileName != null )
					{
						nIdxE = claFileDesc[index].szFileName.lastIndexOf( '.' );
						if( nIdxE < 0 )  nIdxE = claFileDesc[index].szFileName.length();
						if( nIdxE > nIdxB )
										sb.append(
								claFileDesc[index].szFileName.substring( nIdxB, nIdxE ));
					}

					else if( claFileDesc[index].szFullFileName != null )
					{
						nIdxE = claFileDesc[index].szFullFileName.lastIndexOf( '.' );
						if( nIdxE < 0 )  nIdxE = claFileDesc[index].szFullFileName.length();

						nIdxB = claFileDesc[index].szFullFileName.lastIndexOf( File.separator );
						if( nIdxB < 0 )  nIdxB = 0;
						else nIdxB++;

						if( nIdxE > nIdxB )
										sb.append(
								claFileDesc[index].szFullFileName.substring( nIdxB, nIdxE ));
					}

					if( nIdxE > nIdxB )  sb.append( ".pwd" );

					if( sb.length() > 0 )
									byaPassInhalte[1] = sb.toString().getBytes( "UTF8" );
				}
				catch( Throwable t )
				{
	System.out.println( "SecuMgr.saveCertData: Preparing the pwd data for remote saving failed. "
																+ "Exception = \"" + t.toString() + "\"." );
				}
			}

			// Each pair holds the data and the UTF-8 file name. If several descriptors carry the
			// same flag, the last one in save order wins.
			byte[][] byaKonfInhalt  = new byte[2][];
			byaKonfInhalt[0] = null;
			byte[][] byaZertInhalte = new byte[2][];
			byaZertInhalte[0] = null;

			for( i = 0;  i < pnSaveIds.length;  i++ )
			{
				nIdx = pnSaveIds[i];

				if( (claFileDesc[nIdx].nFileSpec & 1) != 0 )
				{
					try {
						if( claFileDesc[nIdx].byData.length == claFileDesc[nIdx].nDataLength )
								byaKonfInhalt[0] = claFileDesc[nIdx].byData;
						else {
							byaKonfInhalt[0] = new byte[claFileDesc[nIdx].nDataLength];
							System.arraycopy( claFileDesc[nIdx].byData, 0, byaKonfInhalt[0], 0,
											claFileDesc[nIdx].nDataLength );
						}

						if( claFileDesc[nIdx].szFileName != null )
										byaKonfInhalt[1] = claFileDesc[nIdx].szFileName.getBytes( "UTF8" );
						else byaKonfInhalt[1] =
								claFileDesc[nIdx].szFullFileName.getBytes( "UTF8" );
					}
					catch( Throwable t )
					{
		System.out.println( "SecuMgr.saveCertData: Preparing the cfg data for remote saving failed. "
																	+ "Exception = \"" + t.toString() + "\"." );
					}
				}

				if( (claFileDesc[nIdx].nFileSpec & 2) != 0 )
				{
					try {
						if( claFileDesc[nIdx].byData.length == claFileDesc[nIdx].nDataLength )
								byaZertInhalte[0] = claFileDesc[nIdx].byData;
						else {
							byaZertInhalte[0] = new byte[claFileDesc[nIdx].nDataLength];
							System.arraycopy( claFileDesc[nIdx].byData, 0, byaZertInhalte[0], 0,
											claFileDesc[nIdx].nDataLength );
						}

						if( claFileDesc[nIdx].szFileName != null )
								byaZertInhalte[1] = claFileDesc[nIdx].szFileName.getBytes( "UTF8" );
						else byaZertInhalte[1] =
									claFileDesc[nIdx].szFullFileName.getBytes( "UTF8" );
					}
					catch( Throwable t )
					{
		System.out.println( "SecuMgr.saveCertData: Preparing the cdb data for remote saving failed. "
																	+ "Exception = \"" + t.toString() + "\"." );
					}
				}
			}

			int nPassverschluesselung = 2;
			int nRemoteResult;

			try {
						// The callback takes three byte[][] and an Integer and must return an
						// Integer. Any exception, including a null return, yields -127 and leaves
						// all flags set.
						nRemoteResult = (Integer) dsc_met_remote_callbk.invoke( dsc_obj_call_inst,
									byaKonfInhalt, byaZertInhalte, byaPassInhalte,
										new Integer( nPassverschluesselung ) );
			}
			catch( Throwable t )
			{
System.out.println( "SecuMgr.saveCertData: Invoke of remote data callback method for saving failed. "
																	+ "Exception = \"" + t.toString() + "\"." );
				return -127;
			}

			if( nRemoteResult < 0 )
			{
System.out.println( "SecuMgr.saveCertData: Invoke of remote data callback method for saving failed. "
												+ "Return value = " + String.valueOf( nRemoteResult ) + "." );
				return nRemoteResult;
			}

			// Password flags are cleared only when password data was actually sent.
			if( (fileSpecAll & 0x4000) != 0 )
			{
				for( i = 0;  i < pnSaveIds.length;  i++ )
				{
					nIdx = pnSaveIds[i];
					nFileSpec = claFileDesc[nIdx].nFileSpec;
					if( (nFileSpec & 1) != 0   ||  (nFileSpec & 2) != 0 )
												claFileDesc[nIdx].bPwdModfd = false;
				}
			}

			// Mark all saved objects as being saved.
			for( i = 0;  i < pnSaveIds.length;  i++ )
			{
				nIdx = pnSaveIds[i];
				claFileDesc[nIdx].bModified = false;
			}

			if( nFileSpec > 0 )  setShowDlgsFromFDIdx( index, 1 );

			return 0;

		}

		// Phase 1
		// Write the modified or missing files
		for( i = 0; i < pnSaveIds.length;  i++ )
		{
			// 1: modified, 2: file missing, -1: no file name
			int nSaveMode = 0;
			rnErrorList[i] = 0;
			nIdx = pnSaveIds[i];

			if( nIdx < 0  ||  nIdx >= claFileDesc.length )
			{
				continue;
			}

			// Empty descriptors are never written here; only the log line is produced. Phase 2 may
			// offer them for deletion.
			if( claFileDesc[nIdx].nDataLength <= 0 )
			{
				if( claFileDesc[nIdx].szFullFileName != null )
					System.out.println( "SecuMgr.saveCertData: File \"" +
						claFileDesc[nIdx].szFullFileName + "\" contains data of length " +
										claFileDesc[nIdx].nDataLength + "." );
			}

			else
			{
				if( claFileDesc[nIdx].szFullFileName == null )
				{
					nSaveMode = -1;
				}

				else
				{
					// A modified descriptor is written after the conformity check. An unmodified
					// one is rewritten only when its file no longer exists.
					if( claFileDesc[nIdx].bModified )
					{
						theSaveableFds[0] = claFileDesc[nIdx];
						checkDataConformity( theSaveableFds, nIdx, true );
						nSaveMode = 1;
					}

					else if( !BackingSecu.doesFileExist( claFileDesc[nIdx].szFullFileName ) )
					{
						nSaveMode = 2;
						fileMissing = true;
					}

					// Ask the user before recreating a missing correlated file
					int nFileSpec1 = claFileDesc[nIdx].nFileSpec;
					// A missing correlated file (not the target) is only recreated if the user
					// answers 1 to message 117. fileMissing is cleared whatever the answer, so
					// only a missing target file forces the password step in phase 3.
					if( nSaveMode == 2  &&  nIdx != index  &&  (nFileSpec1 & 3) != 0  &&
								claFileDesc[nIdx].szFullFileName != null )
					{
						fileMissing = false;

						String[] sNames = new String[2];
						sNames[0] = new String(
									claFileDesc[nIdx].szFullType );
						sNames[1] = new String(
									claFileDesc[nIdx].szFullFileName );
						ppobjMsg = new Object[1][];
						ppszButtons = new String[1][];
						pnSelIcon = new int[1];
						pnSelIcon[0] = 0;
						int[] rnInput = new int[1];  rnInput[0] = -1;

						try {
							if( claSwitchTo.getUserDialogMessageObj(
											117, sNames, ppobjMsg, ppszButtons, pnSelIcon ))
							{
								dlgShowMsg = new MsgShowDlg( this, claSwitchTo,
									"Security Manager - Save", ppobjMsg[0], true,
												ppszButtons[0], pnSelIcon[0], rnInput );
								dlgShowMsg.setModal( true );
								dlgShowMsg.setVisible( true );

								if( rnInput[0] != 1 )
												nSaveMode = 0;
							}

							StringBuffer sbInfo = new StringBuffer( 64 );
							// The log joins the first string of each String[] message part with
							// the chosen button; index 1 is logged for any answer other than 1.
							for( int o = 0;  o < ppobjMsg[0].length;  o++ )
							{
								if( ppobjMsg[0][o] instanceof String[] )
								{
									if( o > 0 )  sbInfo.append( " " );

									sbInfo.append(
													((String[])ppobjMsg[0][o])[0]);
								}
							}

							sbInfo.append( " Answer: " );

							if( rnInput[0] != 1 )
											sbInfo.append( ppszButtons[0][1] );
							else sbInfo.append( ppszButtons[0][0] );
							sbInfo.append( "." );

		System.out.println( "SecuMgr.saveCertData: " + sbInfo.toString() );
						}
						catch( Exception e )
						{
System.out.println( "SecuMgr.saveCertData: exception on MsgShowDlg = " + e.toString() + "." );
						}
					}
				}

				if( nSaveMode > 0 )
				{
					result = writeDataToFile( claFileDesc[nIdx].szFullFileName,
									claFileDesc[nIdx].byData, claFileDesc[nIdx].nDataLength );
					rnErrorList[i] = result;

					if( result < 0 )
		System.out.println( "SecuMgr.saveCertData: writeDataToFile returned error = " + result + "." );
					else {
						// Mark the target fileDesc as being saved.
						claFileDesc[nIdx].bModified = false;
					}

					// This is set once a write was attempted, even if it failed, so the dialogs
					// are refreshed either way.
					if( nIdx == index )  targetSaved = true;
				}
			}
		}

		// Show the write errors
		for( i = 0;  i < rnErrorList.length;  i++ )
		{
			if( rnErrorList[i] < 0 )
			{
				nIdx = pnSaveIds[i];
				if( nIdx >= 0 )
								showErrorMsgDialogs( 13, rnErrorList[i], claFileDesc[nIdx].szFullFileName );
				else showErrorMsgDialogs( 13, rnErrorList[i], null );
				atLeastOneError = true;
			}
		}

		// Sort the indices ascending, so that removal from the end keeps the lower indices valid
		for( i = 0;  i < pnSaveIds.length - 1;  i++ )
		{
			for( int j = i + 1;  j < pnSaveIds.length;  j++ )
			{
				if( pnSaveIds[i] > pnSaveIds[j] )
				{
					int nTmp = pnSaveIds[i];
					pnSaveIds[i] = pnSaveIds[j];
					pnSaveIds[j] = nTmp;
				}
			}
		}

		// Phase 2
		// Offer the deletion of blank files
		boolean fileDeleted = false;

		for( int l = pnSaveIds.length;  l > 0;  l-- )
		{
			// The list is reused for delete results; write errors were already shown above.
			rnErrorList[l-1] = 0;
			nIdx = pnSaveIds[l-1];

			if( nIdx < 0 )  continue;

			boolean bDelete = false;

			if( claFileDesc[nIdx].nDataLength <= 0  &&  l > 0  &&
						claFileDesc[nIdx].szFullFileName != null  &&
						(claFileDesc[nIdx].nFileSpec & 4) != 0 )
			{
				String[] sNames = new String[2];
				sNames[0] = new String(
							claFileDesc[nIdx].szFullType );
				sNames[1] = new String(
							claFileDesc[nIdx].szFullFileName );
				ppobjMsg = new Object[1][];
				ppszButtons = new String[1][];
				pnSelIcon = new int[1];
				pnSelIcon[0] = 0;
				int[] rnInput = new int[1];  rnInput[0] = -1;

				try {
					if( claSwitchTo.getUserDialogMessageObj(
										118, sNames, ppobjMsg, ppszButtons, pnSelIcon ))
					{
						dlgShowMsg = new MsgShowDlg( this, claSwitchTo,
								"Security Manager - Save", ppobjMsg[0], true,
										ppszButtons[0], pnSelIcon[0], rnInput );
						dlgShowMsg.setModal( true );
						dlgShowMsg.setVisible( true );
					}

					if( rnInput[0] == 1 )
					{
						bDelete = true;
					}

					StringBuffer sbInfo = new StringBuffer( 64 );
					for( int o = 0;  o < ppobjMsg[0].length;  o++ )
					{
						if( ppobjMsg[0][o] instanceof String[] )
						{
							if( o > 0 )  sbInfo.append( " " );

							sbInfo.append(
											((String[])ppobjMsg[0][o])[0]);
						}
					}

					sbInfo.append( " Answer: " );

					if( rnInput[0] != 1 )
										sbInfo.append( ppszButtons[0][1] );
					else sbInfo.append( ppszButtons[0][0] );
					sbInfo.append( "." );

	System.out.println( "SecuMgr.saveCertData: " + sbInfo.toString() );
				}
				catch( Exception e )
				{
System.out.println( "SecuMgr: exception on MsgShowDlg = " + e.toString() + "." );
				}
			}

			if( l > 0 )
			{
				if( bDelete )
				{
					result = deleteBlankFile( claFileDesc[nIdx].szFullFileName );
					rnErrorList[l-1] = result;
					// The ID is taken out of the correlation lists before the descriptor itself is
					// removed.
					removeIdFromCorrList( nIdx );
					removeIndexFromFileDesc( nIdx );
					fileDeleted = true;
				}
				else rnErrorList[l-1] = 0;
			}
		}

		if( targetSaved  ||  fileDeleted )
						setShowDlgsFromFDIdx( index, 1 );

		// Show the delete errors
		for( i = 0;  i < rnErrorList.length;  i++ )
		{
			if( rnErrorList[i] < 0 )
			{
				int nErrIdx = pnSaveIds[i];
				if( nErrIdx >= 0 )
								showErrorMsgDialogs( 14, rnErrorList[i], claFileDesc[nErrIdx].szFullFileName );
				else showErrorMsgDialogs( 14, rnErrorList[i], null );
				atLeastOneError = true;
			}
		}

		// After the deletion loop nIdx holds pnSaveIds[0], the lowest save index, so this returns
		// early only when something was deleted and the target is that lowest index; phase 3 is
		// then skipped.
		if( fileDeleted  &&  index == nIdx )
		{
			if( atLeastOneError  &&  result >= 0 )  result = -1;
			return result;
		}

		// Deletions may have shrunk the array so that index no longer points into it.
		if( index >= claFileDesc.length )
		{
			if( atLeastOneError  &&  result >= 0 )  result = -1;
			return result;
		}

		// Phase 3
		// Save the password to the pwd-file.
		boolean savePwd = false;
		int nFileS = claFileDesc[index].nFileSpec;
		// The pwd-file is handled only for flag-1 or flag-2 targets, when the password changed,
		// when forced, or when the target file was recreated.
		if( (nFileS & 1) != 0  ||  (nFileS & 2) != 0 )
		{
			if( claFileDesc[index].bPwdModfd )
							savePwd = true;
			else if( forcePwdCheck )
							savePwd = true;
			else if( fileMissing )
							savePwd = true;
		}

		if( savePwd )
		{
			boolean bNameValid = false;
			int[] rnEnd = new int[1];  rnEnd[0] = -1;
			int nEnding = getFilenameEnding( claFileDesc[index].szFileName, null, rnEnd );

			// Endings 4 and 0 are accepted; 0 only shows message -75. Other endings go on with a
			// warning if rnEnd lies inside the name, and otherwise skip the pwd-file.
			if( nEnding != 4  &&  nEnding != 0 )
			{
				if( rnEnd[0] >= 0  &&  rnEnd[0] <= claFileDesc[index].szFileName.length() )
				{
					showErrorMsgDialogs( 16, -74, claFileDesc[index].szFileName );
					bNameValid = true;
				}
				else showErrorMsgDialogs( 15, -73, claFileDesc[index].szFullFileName );
			}
			else
			{
				if( nEnding == 0 )
							showErrorMsgDialogs( 16, -75, claFileDesc[index].szFileName );
				bNameValid = true;
			}

			if( bNameValid )
			{
				String szBaseName;
				// If rnEnd stays -1, substring throws and the method returns -2.
				try {  szBaseName = claFileDesc[index].szFileName.substring( 0, rnEnd[0] );  }
				catch( StringIndexOutOfBoundsException e )
				{
					return -2;
				}

				StringBuffer sbPwdName = new StringBuffer( szBaseName );
				sbPwdName.append( CmFileDesc.szCertFileEndings[3] );

				boolean bExec = false;
				File f;
				try {
					f = new File( claFileDesc[index].szPath, sbPwdName.toString() );
					// An existing pwd-file is overwritten without asking, unless control mode 3
					// applies.
					if( f.isFile()  &&  f.exists() )  bExec = true;
				}
				catch( SecurityException e )
				{
					showErrorMsgDialogs( 18, -2, e.toString() );
					return -2;
				}

				// Mode 2 always writes and mode 3 deletes an existing pwd-file and never writes.
				// Otherwise a missing file is only created after asking.
				int nByteMode = claVveProps.getPwdFileCtrl();

				if( nByteMode == 2 )
				{
					bExec = true;
				}

				else if( nByteMode == 3 )
				{
					// Delete an existing pwd-file instead of saving it
					if( bExec )
					{
						String[] sNames = new String[1];
						sNames[0] = null;
						if( fileio.MakeFullFname( sbPwdName.toString(),
								claFileDesc[index].szPath, sNames ) == 0 )
										deleteBlankFile( sNames[0] );
						bExec = false;
					}

					for( int j = 0;  j < pnSaveIds.length;  j++ )
					{
						int nPwdIdx = pnSaveIds[j];
						int nFileSpec2 = claFileDesc[nPwdIdx].nFileSpec;
						if( (nFileSpec2 & 1) != 0  ||  (nFileSpec2 & 2) != 0 )
										claFileDesc[nPwdIdx].bPwdModfd = false;
					}
				}

				// Ask the user whether a new pwd-file should be created
				else if( !bExec )
				{
					String[] sNames = new String[1];
					sNames[0] = new String( f.getAbsolutePath() );
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;
					int[] rnInput = new int[1];  rnInput[0] = -1;
					int nFirstIdx = pnSaveIds[0];
					int nMsigNo;

					// Bit 0x40 of the first save ID selects message 121 instead of 120.
					if( (claFileDesc[nFirstIdx].nFileSpec & 0x40) != 0 )
										nMsigNo = 121;
					else nMsigNo = 120;

					try {  if( claSwitchTo.getUserDialogMessageObj(
												nMsigNo, sNames, ppobjMsg, ppszButtons, pnSelIcon ))
										{
											dlgShowMsg = new MsgShowDlg( this, claSwitchTo,
												"Security Manager - Save", ppobjMsg[0], true,
															ppszButtons[0], pnSelIcon[0], rnInput );
											dlgShowMsg.setModal( true );
											dlgShowMsg.setVisible( true );
						}

						// Answer 1 creates the file and answer 2 declines for good by clearing the
						// flags. Any other answer keeps the flags, so the question comes again on
						// the next save.
						if( rnInput[0] == 1 )
						{
							bExec = true;
						}

						else if( rnInput[0] == 2 )
						{
							for( int j = 0;  j < pnSaveIds.length;  j++ )
							{
								int nPwdIdx = pnSaveIds[j];
								int nFileSpec2 = claFileDesc[nPwdIdx].nFileSpec;
								if( (nFileSpec2 & 1) != 0  ||  (nFileSpec2 & 2) != 0 )
												claFileDesc[nPwdIdx].bPwdModfd = false;
							}
						}
					}

					catch( Exception e )
					{
	System.out.println( "SecuMgr: exception on MsgShowDlg = " + e.toString() + "." );
					}
				}

				if( bExec )
				{
					// The pwd-file always uses the target's password, file type and expiry, not
					// those of correlated descriptors.
					result = savePasswordToFile(
						sbPwdName.toString(), claFileDesc[index].szPath,
							claFileDesc[index].pcPassword[0],
							claFileDesc[index].nFileType,
								claFileDesc[index].pnPwdExpTime[0] );

					if( result < 0 )
						showErrorMsgDialogs( 19, result, sbPwdName.toString() );

					else {
						for( int j = 0;  j < pnSaveIds.length;  j++ )
						{
							int nPwdIdx = pnSaveIds[j];
							int nFileSpec2 = claFileDesc[nPwdIdx].nFileSpec;
							if( (nFileSpec2 & 1) != 0  ||  (nFileSpec2 & 2) != 0 )
											claFileDesc[nPwdIdx].bPwdModfd = false;
						}
					}
				}
			}
		}

		// Any write or delete error turns a non-negative result into -1. Otherwise result is the
		// last write, delete or password-save result.
		if( atLeastOneError )
		{
			if( result >= 0 )  result = -1;
		}

		else if( claFileDesc[index].bPwdModfd )
						claFileDesc[index].bPwdModfd = false;

		return result;
	}

}
