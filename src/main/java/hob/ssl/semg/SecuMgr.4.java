package hob.ssl.semg;
import hob.ssl.hsslglib;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.fileio;
import hob.ssl.util.hsslllib;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JButton;
import javax.swing.JTextField;

public class SecuMgr extends		BackingSecu
					 implements 	ItemSelectListener, ActionListener, ComponentListener,
									MouseListener, WindowListener							{


	JTextField JTextFieldFN = new JTextField();
	JTextField JTextFieldFT = new JTextField();
	
	JButton JBtnHelpTopic = new JButton();
	
	
	protected	CmFileDesc[] claFileDesc = null;
	protected	int			nCrntFileDescIdx;
	
	protected 	String		szTmpFiNaTF;
	protected 	String		szTmpFiTyTF;
	
	
	protected 	SwitchTo 	claSwitchTo;
	
	protected	int			nHelpTopicIdx;
	private		CGThr		claCeGe;
	
	
	
    private  void treswiButton_actionPerformed(ActionEvent event) {
    	CloseTreeMainBranches();
    }


    private  void runCertGen_actionPerformed(ActionEvent event) {
    	// A certificate generator thread that is still alive is reactivated rather than started a
    	// second time.
    	if (claCeGe != null	 &&
    		claCeGe.testAlive()									)	{
    		claCeGe.setActiveAction();
    	 } else {
    	 	try 	{ claCeGe = new CGThr(claSwitchTo, true);
    	 			  claCeGe.start();									}	catch (IllegalThreadStateException e1)
   	 															{System.out.println("SecuMgr: CGThr ITSException = "+e1.toString()+".");}
   	 															catch (Exception e)
   	 															{System.out.println("SecuMgr: CGThr exception = "+e.toString()+".");}
    	}
    }


    private void helpItem_actionPerformed(ActionEvent event) {
        helpActionPerformed_Interaction(event);
    }


    private void helpButton_actionPerformed(ActionEvent event) {
        helpActionPerformed_Interaction(event);
    }


	private void helpActionPerformed_Interaction(ActionEvent event) {
        claSwitchTo.startBrowserAndShowHelp(0, claHelpBro);
	}


    private void wjvmItem_actionPerformed(ActionEvent event) {
        String[]	bmi = new String[2];
        bmi[0] = System.getProperty("java.vendor");
        bmi[1] = System.getProperty("java.version");

		// These one-element arrays are output slots filled by getUserDialogMessageObj.
		ppobjMsg = new Object[1][];
		ppszButtons = new String[1][];
		pnSelIcon = new int[1];

		try {	if (claSwitchTo.getUserDialogMessageObj(550, bmi, ppobjMsg, ppszButtons, pnSelIcon)) {
					dlgShowMsg =new MsgShowDlg(this, claSwitchTo, "JVM Version Information", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], null);
					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}												}	catch (Exception e) {
																		System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
																	}
    }


    private void aboutItem_actionPerformed(ActionEvent event) {
        aboutActionPerformed_Interaction(event);
    }


    private void aboutButton_actionPerformed(ActionEvent event) {
        aboutActionPerformed_Interaction(event);
    }


    private void aboutActionPerformed_Interaction(ActionEvent event) {
		try	{	CmAboutDlg about = new CmAboutDlg(this, claSwitchTo);
				about.setModal(true);
				about.setVisible(true); 					}	catch (Exception e) {System.out.println("SecuMgr: CmAboutDlg exception = "+e.toString()+".");}
    }


    private  void exitItem_actionPerformed(ActionEvent event) {
        exitItem_actionPerformed_Interaction(event);
    }


    private  void exitItem_actionPerformed_Interaction(ActionEvent event) {
    	try	{	exitApplication();									}	catch (Exception e) {
    																		System.out.println("SecuMgr: exitApplication() exception3 = "+e.toString()+".");
    																	}
    }




//-----------------------------------------------------------------------------------------------------------------------------------------------------------
//		Recent Files
//----

	private void openRecentItem_actionPerformed(ActionEvent eObject, int nRecItemIdx) {
		String szInitialDir;
		String szDefaultFile;
		int		nInitialLength;

		if (claVveProps == null)										{return;}
		szInitialDir = claVveProps.getSelectedRecentFile(nRecItemIdx);	if (szInitialDir == null)	{return;}

		nInitialLength = szInitialDir.length();

		szDefaultFile = claVveProps.getSelRecentFileNameOnly(nRecItemIdx);

		// The directory is the stored path minus the file name. For example, "C:\d\a.cer" (10)
		// minus "a.cer" (5) leaves "C:\d\".
		nInitialLength -= szDefaultFile.length();	if (nInitialLength < 0)		{return;}

		szInitialDir = szInitialDir.substring(0, nInitialLength);

		openFileOkPressed(szInitialDir, szDefaultFile);

		// This runs whether or not the open succeeded.
		updateRecentFileMenuList();
	}




//---------------------------------------------------------------
//		Buttons
//---------------------------------------------------------------

	public void mouseReleased(MouseEvent e) {
		if (e.getSource() == JBtnHelpTopic) {JBtnHelpTopic_mouseReleased(e);}
		// The event time is recorded for every mouse release, not only on the help button.
		claSwitchTo.m_add_event_time_now(true);
	}
	public void mouseEntered(MouseEvent e) 	{}
	public void mouseExited(MouseEvent e) 	{}
	public void mousePressed(MouseEvent e) 	{}
	public void mouseClicked(MouseEvent e) 	{}


	
	private void JBtnHelpTopic_mouseReleased(MouseEvent e) {
		claSwitchTo.startBrowserAndShowHelp(nHelpTopicIdx, claHelpBro);		
	}


//--
//	Reads the file header and checks the file type, then loads the whole file data
//	and processes it with the given password.
 
	protected void getNewCfgCdbData(String szOpenPath, String szOpenFileName, String szPass, String szCaseInfo, int nFileTypeExpected, 
									CmFileDesc[] claFileDescOut, int[] pnStatDataGet															) {
		String[]		szFullFileNam;
		byte[][]		byDataAll;
		int[]			nDataLen = new int[1];
		int				nRetVal;
		char[][]		cPassw;
		int				nFileType;


//	Check input and output parameter table references.
		if ((claFileDescOut == null)	||
			(pnStatDataGet  == null)		)	{if (pnStatDataGet != null)		{pnStatDataGet[0] = -1;}
												 return;																	}


		if (claFileDescOut[0] == null)	{
			pnStatDataGet[0] = -2;
			return;
		}


//	Get the full file name (with path).
		szFullFileNam = new String[1];
		nRetVal = fileio.MakeFullFname(szOpenFileName, szOpenPath, szFullFileNam);
		if (nRetVal != 0)							{ showErrorMsgDialogs(31, nRetVal, szCaseInfo);
													  pnStatDataGet[0] = -31;
													  return;																		}

//	Read header from file and get the file type from it.
		byDataAll  = new byte[1][];
		byDataAll[0] = null;
		nDataLen[0] = 0;
		// The header is read and checked alone, and its length kept, before the whole file is read
		// again below.
		nRetVal = readFileHeader(szFullFileNam[0], byDataAll, nDataLen);
		if (nRetVal != 0)							{ showErrorMsgDialogs(32, nRetVal, szCaseInfo);
													  pnStatDataGet[0] = -32;
													  return;																		}

		nFileType = hsslllib.GetFileTypeFromHdrId(byDataAll[0], 0, nDataLen[0]);

		if (nFileType < 0)							{ showErrorMsgDialogs(33, nFileType, szCaseInfo);
													  pnStatDataGet[0] = -33;
													  return;																		}

		if (nFileType == 0)							{ showErrorMsgDialogs(34, nFileType, szCaseInfo);
													  pnStatDataGet[0] = -34;
													  return;																		}
		if (nFileType != nFileTypeExpected)			{ showErrorMsgDialogs(35, nFileType, szCaseInfo);
													  pnStatDataGet[0] = -35;
													  return;																		}

//	Move it through the H5F block.
		nRetVal = hsslglib.H5F(byDataAll[0], 0, nDataLen[0],
							   nFileType,
							   1														);
		if (nRetVal != 0)							{ showErrorMsgDialogs(36, nRetVal, szCaseInfo);
													  pnStatDataGet[0] = -36;
													  return;																		}

		claFileDescOut[0].nHeaderLength = nDataLen[0];

//	Now read the whole file data.
		byDataAll[0]  = null;
		nDataLen[0] = 0;
		nRetVal = fileio.FileDataToBuffer(szFullFileNam[0],
				   						  null,
				   						  byDataAll, nDataLen											);
		if (nRetVal != 0)							{ showErrorMsgDialogs(37, nRetVal, szCaseInfo);
													  pnStatDataGet[0] = -37;
													  return;																		}

//	Setup the file description.
		claFileDescOut[0].szFullFileName = new String(szFullFileNam[0]);
		claFileDescOut[0].szPath = new String(szOpenPath);
		claFileDescOut[0].szFileName = new String(szOpenFileName);

		// The type is at least 1 here because 0 and negative types returned above, so index
		// nFileType-1 is never negative. A type past the table end gives a null ID.
		if ((nFileType-1) < hsslglib.H4a.length)	{claFileDescOut[0].szTypeID = new String(hsslglib.H4a[nFileType-1], 0, 7);}
		else										{claFileDescOut[0].szTypeID = null;									}
		claFileDescOut[0].nFileType = nFileType;
		claFileDescOut[0].nFileSpec = CmFileDesc.getFdFileSpec(claFileDescOut[0].nFileType, 0);

		if ((nFileType-1) < CmFileDesc.IDFtdEnuTab.length)	{claFileDescOut[0].szFullType = new String(CmFileDesc.IDFtdEnuTab[nFileType-1]);}
		else												{claFileDescOut[0].szFullType = null;									}
		claFileDescOut[0].nDataLength = nDataLen[0];
		claFileDescOut[0].byData = byDataAll[0];
		claFileDescOut[0].bModified = false;

//	Password conversion.
		cPassw = new char[1][];
		cPassw[0] = new char[szPass.length()];
		try		{	szPass.getChars(0, szPass.length(), cPassw[0], 0);			}catch (StringIndexOutOfBoundsException efp)
																					{cPassw[0] = null;															}
//	Converter char to byte.
		try		{	szPass = new String(cPassw[0]);
					byDataAll[0] = szPass.getBytes();
					nDataLen[0] = szPass.length();												} catch (Exception ece)
																								{byDataAll[0] = null;
																								 nDataLen[0] = 0;	   																}
//	Process the file data behind the header with the password.
		nRetVal = hsslglib.H5E(claFileDescOut[0].byData, 0, claFileDescOut[0].nHeaderLength,
							   claFileDescOut[0].byData, claFileDescOut[0].nHeaderLength,
							   claFileDescOut[0].nDataLength - claFileDescOut[0].nHeaderLength,
							   byDataAll[0], 0, nDataLen[0],
							   1																			);
		if (nRetVal != 0)							{ showErrorMsgDialogs(38, nRetVal, szCaseInfo);
													  pnStatDataGet[0] = -38;
													  return;																	}
		else										{claFileDescOut[0].pcPassword[0] = cPassw[0];}

// Now calculate the ID number of the file.
		setHashIdToCurrentFileDesc(claFileDescOut);
		pnStatDataGet[0] = 0;
	}



//---------------------------------------------------------------
//		Validate the new filenames, check if they already exist 
//		in the list and if so assign them an untitled name.
//---------------------------------------------------------------

	protected void validateNewFilenamesInCmFd(String szSavePath, String[] pszFileNames, int[] pnFileTypes, int[] pnValidStatus) {
		int 			i, j;
		int				nFStot;
		StringBuffer	SB = new StringBuffer();
		int				nSearchRet;
		String			szEndMark;
		int				nNrTyps = 0;
		String[]		szMkUn = new String[1];
		int				nStsRetVal;
		String[]		szFullFileName = new String[1];



		if (pnValidStatus == null)																			{return;}
		if ((pszFileNames == null) || (pnFileTypes == null))		{pnValidStatus[0] = -1;
																	 return;																}
		if (pszFileNames.length < pnFileTypes.length)				{pnValidStatus[0] = -2;
																	 return;																}
//	Test the file type IDs
		for (i = 0, nFStot = 0; i < pnFileTypes.length; i++) 	{nFStot |= CmFileDesc.getFdFileType(pnFileTypes[i]);							}

		if ((nFStot & 0x10) != 0)	{nNrTyps++;																 	}
		if ((nFStot & 0x20) != 0)	{nNrTyps++;															        }
		if ((nFStot & 0x40) != 0)	{nNrTyps++;																	}
				
    	// An empty type list also ends here, because it sets no group bit. So pnFileTypes[0] below
    	// always exists.
    	if (nNrTyps != 1)											{pnValidStatus[0] = -3;
																	 return;																}

		for (i = 0; i < (pnFileTypes.length - 1); i++) {for (j = i + 1; j < pnFileTypes.length; j++) {
															if (pnFileTypes[i] == pnFileTypes[j])	{pnValidStatus[0] = -3;
																									 return;																}
														   }
		       										   }

	    szTmpFiNaTF = JTextFieldFN.getText();
	    szTmpFiTyTF = JTextFieldFT.getText();

//	check that the path and filename combinations not already in list. 
		nSearchRet = 0;

		// A null path or name forces untitled names. So does a full name that equals an existing
		// description's name, ignoring case.
		if (szSavePath == null)												{nSearchRet = 1;}
		else	{
			for (i = 0; i < pszFileNames.length; i++) {if (pszFileNames[i] == null) {nSearchRet = 1; break;}}
		}
		
		if (nSearchRet == 0)	{
//	Are the file names already in list?
			for (i = 0; i < pnFileTypes.length; i++) {
														szMkUn[0] = null;
														nStsRetVal = fileio.MakeFullFname(pszFileNames[i],
																						  szSavePath,
																						  szMkUn							);
														if (nStsRetVal != 0)			{ showErrorMsgDialogs(41, nStsRetVal, pszFileNames[i]);
															 							  pnValidStatus[0] = -41;
															 							  return;							}
														szFullFileName[0] = new String(szMkUn[0]);
														// The first full name becomes the name shown in the
														// file name field.
														if (i == 0)													
															{szTmpFiNaTF = new String(szFullFileName[0]);	  	  	 	   	 
														}


														if (claFileDesc != null)	{
															for (j = 0; j < claFileDesc.length; j++) {
																if (szFullFileName[0].equalsIgnoreCase(claFileDesc[j].szFullFileName))
																	{nSearchRet = 1;
																}															  
															}
														}
													}
		}

//	Assign untitled names if needed.
		String[]	szNamsList;
		int			nEndPos = -1;
		int[]		pnEndPos = new int[1];
		int			nNamsListLen;
									
		if (claFileDesc != null) 	{nNamsListLen = claFileDesc.length;}
		else						{nNamsListLen = pnFileTypes.length;}

		szNamsList = new String[nNamsListLen];

		pnEndPos[0] = -1;

		if (nSearchRet == 1)	{
				
		    // Only descriptions without a full file name are unsaved, and their names feed the
		    // untitled numbering.
		    if (claFileDesc != null) {
				for (i = 0, j = 0; i < claFileDesc.length; i++) {
					if (claFileDesc[i].szFullFileName == null)	{
																szNamsList[j] = new String(claFileDesc[i].szFileName);
																j++;
					}
				}
				nEndPos = j;
						
		    } else {nEndPos = 0;}

			if (nEndPos > 0)	{
		    	String[]		szUntitledVerTab;
		    	int				nInxp;
				
		    	nInxp = 0;
		    	szUntitledVerTab = new String[nEndPos];	
//		  		Only one occurrences of each filename. 
		  		for (i = 0; i < nEndPos; i++) {getFilenameEnding(szNamsList[i], null, pnEndPos);
		  									   szUntitledVerTab[i] = new String(szNamsList[i].substring(0, pnEndPos[0]));		}
		  	
		  		for (i = 0; i < (szUntitledVerTab.length - 1); i++) {
		  													if (szUntitledVerTab[i] != null)	{
		  														for (j = 1; j < szUntitledVerTab.length; j++) {
		  															if ((szUntitledVerTab[j] != null) 			&&
		  																(i != j) 								&&
		  																(szUntitledVerTab[i].equalsIgnoreCase(szUntitledVerTab[j])))
																		{szUntitledVerTab[j] = null;
		  														}   
		  				   									}										}
		  		       										}
		  		
		  		for (i = 0, nSearchRet = 0; i < szUntitledVerTab.length; i++) {if (szUntitledVerTab[i] != null) {nSearchRet++;}	}
		  			
		  		int[]	nMaxVal = new int[nSearchRet];
		  		
		  		for (i = 0, j = 0; i < szUntitledVerTab.length; i++)	{
		  													try {	if (szUntitledVerTab[i] != null)	{
					  														 SB.setLength(0);
		  																	 // The number after the last "Untitled_" is parsed. A
		  																	 // stem without it, or with a non-number, counts as
		  																	 // 0.
		  																	 nInxp = szUntitledVerTab[i].lastIndexOf("Untitled_");
		  																	if (nInxp < 0)	{nMaxVal[j] = 0;}
		  																	else			{
		  																		nInxp = nInxp + "Untitled_".length();
		  																		SB.append(szUntitledVerTab[i].substring(nInxp));
		  																		nMaxVal[j] = Integer.valueOf(SB.toString());
		  																	}
		  																	j++;
		  																	if (j > nMaxVal.length)		{i = szUntitledVerTab.length;}
		  																}}	catch (Throwable t)			{nMaxVal[j] = 0;
		  																							 j++;
		  																							 if (j > nMaxVal.length) {i = szUntitledVerTab.length;}
		  																							}
		  										}
		  		
				// The next untitled number is the highest found plus one. For example, Untitled_3
				// and Untitled_5 give Untitled_6.
				for (i = 0, j = 0; i < nMaxVal.length; i++) {j = Math.max(nMaxVal[i], j);}
				j++;
				szEndMark = new String("Untitled_"+j);
			} else 	{
						szEndMark = new String("Untitled_1");
					}
			for (j = 0; j < pnFileTypes.length; j++) {
						SB.setLength(0); SB.append(szEndMark);
						
						nStsRetVal = CmFileDesc.getFdFileType(pnFileTypes[j]);

						// File type bit 1 selects ending 0 and bit 2 selects ending 1; anything
						// else gets ending 2.
						if ((nStsRetVal & 1) != 0)
							 		 																	{SB.append(CmFileDesc.szCertFileEndings[0]); }
						else {if ((nStsRetVal & 2) != 0)								
								  {SB.append(CmFileDesc.szCertFileEndings[1]); }
							  else	
							  	  {SB.append(CmFileDesc.szCertFileEndings[2]); 
							  }
							 }
						pszFileNames[j] = new String(SB);
			}			
			pnValidStatus[0] = 0;
			szTmpFiNaTF = new String(pszFileNames[0]);
		}	else 	{pnValidStatus[0] = 1;
					}

		JTextFieldFN.setText(szTmpFiNaTF);
		
		// The type field shows the first type's description, or a blank when the type lies past
		// the table.
		if ((pnFileTypes[0]-1) < CmFileDesc.IDFtdEnuTab.length)
					{szTmpFiTyTF = new String(CmFileDesc.IDFtdEnuTab[pnFileTypes[0]-1]);
					 JTextFieldFT.setText(szTmpFiTyTF);
		} else 		{JTextFieldFT.setText(" "); 
					}	
	}

	
	


//---------------------------------------------------------------
//		Open File 
//----

	private void openFileOkPressed(String szInitialDir, String szDefaultFile) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// The file goes into the recent list only when the open returns an index of 0 or more.
		if (processAndControlFileOpen(szInitialDir, szDefaultFile, 119, null) >= 0)
												{addNameToRecentList(szInitialDir, szDefaultFile);
		}

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}


	protected int openFileFromImport(String szOpenPath, String szOpenFileName, int nDecryptMode, int[] pnFileIdxField) {
		int nSaved$nCrntFileDescIdx;
		int nRet;

		// The current index is saved and restored so an import does not change the selection. The
		// new index is returned only through pnFileIdxField.
		nSaved$nCrntFileDescIdx = nCrntFileDescIdx;
		nRet = processAndControlFileOpen(szOpenPath, szOpenFileName, nDecryptMode, pnFileIdxField);
		if (nRet >= 0)	{if (pnFileIdxField != null) {pnFileIdxField[0] = nCrntFileDescIdx;}}
		nCrntFileDescIdx = nSaved$nCrntFileDescIdx;
		return nRet;
	}


	private int processAndControlFileOpen(String szOpenPath, String szOpenFileName, int nDecryptMode, int[] pnFileIdxField) {
        int[]			nStsRetVal = new int[1];
        int				nHashIdTarget;
        int[]			pnHashIdTarget = new int[1];
        int				nRet;
        int				nFileIdxCrnt;
        int				nFileTypeField;
        CmFileDesc[]	claFileDescLcl = new CmFileDesc[3];
        String[]		szCrntOpenPathPart = new String[1];
        int[]			nLen = new int[1];
        int[]			nFileIdxField = new int[2];

		nStsRetVal[0] = -1;
		nFileIdxField[0] = -1;
		nFileIdxField[1] = -1;
		claFileDescLcl[0] = null;
		claFileDescLcl[1] = null;
		claFileDescLcl[2] = null;


		pnHashIdTarget[0] = 0;
		szCrntOpenPathPart[0] = null;
		nLen[0] = -1;
		nFileTypeField = 0;


//		Open the file and read its data into a new file description.
		if (pnFileIdxField !=  null)	{if ((pnFileIdxField[0] >= 0) && (pnFileIdxField[0] < claFileDesc.length)) {claFileDescLcl[1] = claFileDesc[pnFileIdxField[0]];}}
		try {	nRet = checkFileOpenAndGetData(szOpenPath, szOpenFileName, nDecryptMode, claFileDescLcl[1], nStsRetVal, nFileIdxField, claFileDescLcl);	} catch (CmExcp ece) {
																																							nRet = handleCheckFOandGD(ece.nErrVal);																					}
																																																							
		if (nRet < 0)										{return nRet;}
		// The target hash ID comes from the first opened description, before any pair swap or ID
		// bump.
		pnHashIdTarget[0] = claFileDescLcl[0].nHashID;

		// Slot 1 only carried the existing description into the first open. It is cleared so it is
		// not added as a pair partner.
		claFileDescLcl[1] = null;
		nRet = 0;

		nFileTypeField = claFileDescLcl[0].nFileSpec;
		// The pair flags take the 0x30 bits of the spec plus 1 (spec bit 2) or plus 2 (spec bit 1
		// without 0x100, or with 0x200). They stay 0 when no 0x30 bit is set, and then no pair
		// file is looked for.
		if ((nFileTypeField & 2) != 0)														{
																								nRet = nFileTypeField & 0x30;
																								if (nRet != 0)	{nRet |= 1;}
		} else
		if ((nFileTypeField & 1) != 0 &&
			((nFileTypeField & 0x100) == 0 || (nFileTypeField & 0x200) != 0))					{
																								nRet = nFileTypeField & 0x30;
																								if (nRet != 0)	{nRet |= 2;}
		}


		if (nRet != 0)	{
//			The file may have a pair file with the same name and the other ending.
//			If that file exists it is opened too and both descriptions are correlated.
				if (getFilenameEnding(szOpenFileName, szCrntOpenPathPart, nLen) != 4)	{
										String[]  szFullFileNameLcl = new String[1];
										int[]	  fieldVal		    = new int[1];
										szFullFileNameLcl[0] = null; fieldVal[0] = -1;
										nRet = fileio.MakeFullFname(szOpenFileName, szOpenPath, szFullFileNameLcl);
										if (nRet == 0)		{
											try {	if (claSwitchTo.getUserDialogMessageObj(132, szFullFileNameLcl, ppobjMsg, ppszButtons, pnSelIcon))
													{dlgShowMsg = new MsgShowDlg(this, claSwitchTo, "Security Manager - Open", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], fieldVal);
													 dlgShowMsg.setModal(true);
													 dlgShowMsg.setVisible(true);
											}									}	catch (Exception e) {return -2;}
											if (fieldVal[0] != 1)			{return -1;}
				}	} else 	{
									String szFileStem;
									try 	{ szFileStem = szOpenFileName.substring(0, nLen[0]);	} catch (StringIndexOutOfBoundsException ese) {	return -3;	}
									StringBuffer SB = new StringBuffer(szFileStem);

									// Flag 1 picks the first certificate ending for the partner
									// and any other flag the second, so a file's pair carries the
									// opposite ending.
									if ((nRet & 1) != 0)									{SB.append(CmFileDesc.szCertFileEndings[0]); }
									else													{SB.append(CmFileDesc.szCertFileEndings[1]); }
									String szPairFileName = new String(SB);

//		Try to open the other file of the pair.
									if (doesFileExist(szOpenPath, szPairFileName))	{
																// The first description and its index move to slot 2
																// and index 1, so the pair file's open can fill slot
																// 0 and index 0.
																claFileDescLcl[2] = claFileDescLcl[0];
																claFileDescLcl[0] = null;
																nFileIdxField[1] = nFileIdxField[0];
																nFileIdxField[0] = -1;
																// The pair file is opened with the pair flags as its
																// mode, with the first description passed as the
																// related one.
																try {	 nStsRetVal[0] = checkFileOpenAndGetData(szOpenPath, szPairFileName, nRet, claFileDescLcl[2], nStsRetVal, nFileIdxField, claFileDescLcl);	} catch (CmExcp ece) {
																																							nStsRetVal[0] = handleCheckFOandGD(ece.nErrVal);																						}
									
																if (nStsRetVal[0] < 0)		{return nStsRetVal[0];}

																// After this swap, slot 0 holds the pair file when
																// its spec has bit 1 set, otherwise the first file.
																// Slot 1 holds the other half, and the correlation
																// below relies on that order.
																if ((claFileDescLcl[0].nFileSpec & 1) != 0){claFileDescLcl[1] = claFileDescLcl[2];
																}
																else	{claFileDescLcl[1] = claFileDescLcl[0];
																		 claFileDescLcl[0] = claFileDescLcl[2];
																}
										 
																claFileDescLcl[2] = null;
															
																// Both halves of a pair may get the same hash ID, so
																// the second one moves to the next ID no description
																// uses. For example, if both are 17 and 18 is taken,
																// it becomes 19.
																if (claFileDescLcl[0].nHashID == claFileDescLcl[1].nHashID)	{nHashIdTarget = claFileDescLcl[1].nHashID;
																															 nHashIdTarget++;
																															 while (existsHashIdInFD(nHashIdTarget))
																															 			   {nHashIdTarget++;
																															  }
																								  							 claFileDescLcl[1].nHashID = nHashIdTarget;
																}
//					Set up the correlation between the two related file descriptions
																claFileDescLcl[0].pnCorrList = new int[1]; claFileDescLcl[0].pnCorrList[0] = claFileDescLcl[1].nHashID;
																claFileDescLcl[1].pnCorrList = new int[1]; claFileDescLcl[1].pnCorrList[0] = claFileDescLcl[0].nHashID;
//					Set up the correlation in file specification between the two related file descriptions
																claFileDescLcl[1].nFileSpec |= (claFileDescLcl[0].nFileSpec & 0x300);
							}
			}
		}


		// This merges the two candidate indexes: -1 if neither is set, the smaller if both are,
		// else the one that is set.
		if (nFileIdxField[0] < 0 && nFileIdxField[1] < 0)	{nFileIdxField[0] = -1;				}
		else 
			if (nFileIdxField[0] >= 0 && nFileIdxField[1] >= 0) {nFileIdxField[0] = Math.min(nFileIdxField[0], nFileIdxField[1]);}
			else if (nFileIdxField[0] < 0 && nFileIdxField[1] >= 0) {nFileIdxField[0] = nFileIdxField[1];						 }


//		Now we add the new file description to the file descriptions vector.
		nFileIdxCrnt = addNewFdToFileDesc(claFileDescLcl[0], claFileDescLcl[1], nFileIdxField[0], pnHashIdTarget, true);
		// If adding the pair fails with -2, the opened name is the second description's own name,
		// and slot 0 has 0x10 with only 0x100 of 0x300 set, then the second description is added
		// alone. Any other failure shows error 61.
		if (nFileIdxCrnt < 0) {if (nFileIdxCrnt == -2 							&&
								   claFileDescLcl[1] != null 					&&
								   szOpenFileName.compareTo(claFileDescLcl[1].szFileName) == 0	&&
							       (claFileDescLcl[0].nFileSpec & 0x10) != 0 &&
								   (claFileDescLcl[0].nFileSpec & 0x300) == 256)				
								  {claFileDescLcl[0] = claFileDescLcl[1];
								   claFileDescLcl[1] = null;
								   nFileIdxCrnt = addNewFdToFileDesc(claFileDescLcl[0], claFileDescLcl[1], nFileIdxField[0], pnHashIdTarget, true);
								   if (nFileIdxCrnt < 0)	{handleCheckFOandGD(2);							  }
								  }				
					else 	{showErrorMsgDialogs(61, -12, claFileDescLcl[0].szFullFileName);
	    					 handleCheckFOandGD(2);
					}
		}
	 	return nFileIdxCrnt;
	}

	
}
