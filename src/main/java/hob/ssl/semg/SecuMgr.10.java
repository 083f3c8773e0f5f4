package hob.ssl.semg;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.fileio;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/* This class contains the main control and manipulation routines for the files that 
	the user brings in for manipulation or for certificate display. The array
	'claFileDesc' holds one descriptor per opened file.*/

public class SecuMgr extends BackingSecu 
	implements ItemSelectListener, ActionListener, ComponentListener, MouseListener, WindowListener
{
	FileDialog saveFileDialog = new FileDialog(this);
JFileChooser saveFileDialogFC=null;
	boolean bSaveFileDlg1stOpened = false;
	FileDialog openExpoImpoDlg = new FileDialog(this);
JFileChooser openExpImpDlgFC=null;
	boolean bOpenExpoImpoDlg1stOpened = false;
	JMenu rcntflMenu  = new JMenu();
	JMenuItem [] p_rcntflItem;
	protected CmFileDesc [] claFileDesc = null;
	protected CmTreeNode [] nodesCMJT;
	protected SwitchTo claSwitchTo;

	//Close the selected file description/files together with its associated file, if any.
	//Before closing the selected file, if 'askSave', the user is asked if the current contents
	//should be saved or not.
	//Returns 1 on success, 0 if the action is cancelled or an error occurs.
	private int closeSelectedFileDesc(int nCrntFileDescIdx, boolean askSave)
	{
		int [] deletei = new int[2];
		int idx;
if (claFileDesc==null) return 0;
		if ((nCrntFileDescIdx < 0) || (nCrntFileDescIdx >= claFileDesc.length))
			return 0;
		int nFt = claFileDesc[nCrntFileDescIdx].nFileSpec;
		deletei[0] = nCrntFileDescIdx;
		deletei[1] = -1;
		//Check if there is a file that is associated with the one requested.
		int nWhatKind = 0;
		if(claFileDesc[nCrntFileDescIdx].pnCorrList != null)
		{
			// A descriptor with bit 2 in nFileSpec looks for a partner with bit 1, and one with
			// bit 1 looks for bit 2. For example, nFt = 2 gives nWhatKind = 1, matching a
			// descriptor whose nFileSpec has bit 1 set.
			if ((nFt & 2) != 0)
				nWhatKind = 1;
			else if ((nFt & 1) != 0)
				nWhatKind = 2;
		}
		if(nWhatKind != 0)
		{
			int i;
			for(i = 0; i < claFileDesc[nCrntFileDescIdx].pnCorrList.length; i++)
			{
				int otri = claFileDesc[nCrntFileDescIdx].pnCorrList[i];
				for(int j = 0; j < claFileDesc.length; j++)
				{
					// Partners are matched by nHashID from pnCorrList, not by index; only the
					// first match is taken.
					if(claFileDesc[j].nHashID == otri)
					{
						if(j != nCrntFileDescIdx) //Do not compare with self!
						{
							if((nWhatKind & claFileDesc[j].nFileSpec) != 0)//Found the correspondent!
							{
								deletei[1] = j;
								break;
							}
						}
					}
				}
				if(deletei[1] >= 0)
					break;
			}
			//Remove the higher index first.
			if((deletei[1] >= 0) && (deletei[1] > deletei[0]))
			{
				idx = deletei[1];
				deletei[1] = deletei[0];
				deletei[0] = idx;
			}
		}

		if(askSave == true) //MUST ask user?
		{
			int i, nCountModified = 0, nCountNN = 0;
			for(i = 0; i < deletei.length; i++) //If there is at least one file that needs to be saved,
			{
				if(deletei[i] >= 0)
				{
					if(claFileDesc[deletei[i]].bModified == true)
						nCountModified++;
				}
			}
			if(nCountModified > 0)//we have files to save.
			{
				for(i = 0; i < deletei.length; i++) //count the files without a name.
				{
					if(deletei[i] >= 0)
					{
						if(claFileDesc[deletei[i]].szFullFileName == null)
							nCountNN++;
					}
				}
				if(nCountNN > 0) //We have at least one file without name. 
				{
					setShowDlgsFromFDIdx(nCrntFileDescIdx, 1);
					// A return value of 2 means the user cancelled; the dialog state is reset and
					// nothing is removed.
					if (askUserToSaveModified(nCrntFileDescIdx, 3) == 2)
					{
						setShowDlgsFromFDIdx(nCrntFileDescIdx, 0);
						return 0;//Action cancelled.
					}
				}
				else //Not a single file is nameless. We'll only ask to save the modified!!!
				{
					if (askUserToSaveModified(nCrntFileDescIdx, 2) == 2)
					{
						setShowDlgsFromFDIdx(nCrntFileDescIdx, 0);
						return 0;//Action cancelled.
					}
				}
			}
			else //There are no modified files. Let's see if we have a file to save.
			{
				// Even with nothing modified, a nameless file still prompts the user, because its
				// contents exist nowhere else.
				for(i = 0; i < deletei.length; i++) //count the files without a name.
				{
					if(deletei[i] >= 0)
					{
						if(claFileDesc[deletei[i]].szFullFileName == null)
							nCountNN++;
					}
				}
				if(nCountNN > 0) //We only have at least one file without name. 
				{
					setShowDlgsFromFDIdx(nCrntFileDescIdx, 1);
					if (askUserToSaveModified(nCrntFileDescIdx, 3) == 2)
					{
						setShowDlgsFromFDIdx(nCrntFileDescIdx, 0);
						return 0;//Action cancelled.
					}
				}
			}
		}
		for(int i = 0; i < deletei.length; i++)
		{
			int iod = deletei[i];
			// Bounds and null are rechecked on each pass, since the previous removal changes the
			// array.
			if ((iod < 0) || (claFileDesc == null) || (claFileDesc.length <= iod))
				continue;
			// A node missing from the tree is ignored so the descriptor is still removed.
			try
			{
				if (claFileDesc[iod].nodesCMFD != null)
				{
					int whichNock = nodesCMJT[0].getIndex(claFileDesc[iod].nodesCMFD[0]);
					if (whichNock >= 0)
						nodesCMJT[0].remove(whichNock);
				}
			}
			catch(IllegalArgumentException iae)	{ }
			catch(ArrayIndexOutOfBoundsException aioobe) { }
			removeIdFromCorrList(iod);
			removeIndexFromFileDesc(iod);
		}
//		pick the file descriptor to show after the removal
		int nNewFdInd = -1;
		if (claFileDesc != null)
		{
			// nStart ends up as the length before removal. For example, with 4 descriptors,
			// removing 1 and 3 leaves length 2, nStart = 4 and minimum 1, so index 0 is shown.
			// Removing index 0 gives -1.
			nNewFdInd = claFileDesc.length;
			int nStart = nNewFdInd;
			for(int i = 0; i < deletei.length; i++)
			{
				if (deletei[i] >= 0)
				{
					nNewFdInd = Math.min(nNewFdInd, deletei[i]);
					nStart++;
				}
			}
			if((nNewFdInd < nStart) && (nNewFdInd <= claFileDesc.length))
			{
				nNewFdInd--;
			}
			else
				nNewFdInd = -1;
		}
		// -1 is passed when no descriptor remains or the removed one was at index 0.
		setShowDlgsFromFDIdx(nNewFdInd, 1);
		return 1;
	}

	//On entry, 'pszAccessPath' has at least length 2. On return, String [0] holds the
	//directory and String [1] the file name (no path) the user selected; an entry stays
	//unchanged if the dialog returned nothing for it.
	public void showExportFileDialog (String [] pszAccessPath) 
		throws Exception
	{
		String initSavePath = null;
		// The start folder is only computed on the first call; later calls keep whatever directory
		// the dialog last had.
		if (bOpenExpoImpoDlg1stOpened == false) //No need to look any further.
		{
			//Start in the folder of the save dialog if it was used, else in the save path.
			if (bSaveFileDlg1stOpened)
			{
	if (saveFileDialogFC != null) initSavePath=saveFileDialogFC.getCurrentDirectory().getAbsolutePath();
	else initSavePath = saveFileDialog.getDirectory();
			}
			if ((initSavePath == null) || (initSavePath.length() <= 0))
			{
				String [] pszSP = new String [1];
				pszSP[0] = null;
				if (claSwitchTo.createSavePath(pszSP))
					initSavePath = pszSP[0];
				else //Cannot create save path!!!
					initSavePath = null;
			}
			bOpenExpoImpoDlg1stOpened = true;
		}
		// This check runs after the first-call setup, so an invalid call still sets
		// bOpenExpoImpoDlg1stOpened.
		if(pszAccessPath.length<2) throw new Exception("Invalid input parameters at showExportFileDialog");

		openExpoImpoDlg.setMode(FileDialog.SAVE);
		openExpoImpoDlg.setTitle("Save for export");
		if (initSavePath  != null)
			openExpoImpoDlg.setDirectory(initSavePath);
		openExpoImpoDlg.setVisible(true);
		String szDir = openExpoImpoDlg.getDirectory(),
		szName = openExpoImpoDlg.getFile();
		// When the dialog is cancelled, both values are null and the caller's entries stay as they
		// were.
		if (szDir != null) pszAccessPath[0] = new String(szDir);
		if (szName != null) pszAccessPath[1] = new String(szName);
	}

	public void showExportFileDialogEx (	int nCurrentFilesFamily, //Selects the file type filters (1..6, other: all)
										int whatWeWannaExport,  //2: root certificate, 1: certificates, other: one certificate
										String [] pszAccessPath) throws Exception
	{
		String initSavePath = null;
		if (bOpenExpoImpoDlg1stOpened == false) //No need to look any further.
		{
			//Start in the folder of the save dialog if it was used, else in the save path.
			if (bSaveFileDlg1stOpened)
			{
	if (saveFileDialogFC != null) initSavePath=saveFileDialogFC.getCurrentDirectory().getAbsolutePath();
	else initSavePath = saveFileDialog.getDirectory();
			}
			if ((initSavePath == null) || (initSavePath.length() <= 0))
			{
				String [] pszSP = new String [1];
				pszSP[0] = null;
				if (claSwitchTo.createSavePath(pszSP))
					initSavePath = pszSP[0];
				else //Cannot create save path!!!
					initSavePath = null;
			}
			bOpenExpoImpoDlg1stOpened = true;
		}

		// Falls back to the AWT dialog's last directory, which line 313 keeps in step with the
		// chooser.
		if (initSavePath == null)
			initSavePath = openExpoImpoDlg.getDirectory();
		if (pszAccessPath != null)
		{
			if(pszAccessPath.length<2) throw new Exception("Invalid input parameters at showExportFileDialogEx.");
			// Cleared first, so a cancelled dialog leaves both entries null.
			pszAccessPath[0] = null;
			pszAccessPath[1] = null;
		}
		String szTitle;
		if(whatWeWannaExport == 2)
			szTitle = new String("Save root certificate");
		else if(whatWeWannaExport == 1)
			szTitle = new String("Save certificates");
		else
			szTitle = new String("Save certificate");
		String [][] ppszExts;
		String [] ppszDescs;
		switch(nCurrentFilesFamily)
		{
			case 1:
				ppszExts = PaKo.ppszCerFi_1_Exts;
				ppszDescs = PaKo.pszCerFi_1_Descs;
				break;
			case 2:
				ppszExts = PaKo.ppszCerFi_2_Exts;
				ppszDescs = PaKo.pszCerFi_2_Descs;
				break;
			case 3:
				ppszExts = PaKo.ppszCerFi_3_Exts;
				ppszDescs = PaKo.pszCerFi_3_Descs;
				break;
			case 4:
				ppszExts = PaKo.ppszCerFi_4_Exts;
				ppszDescs = PaKo.pszCerFi_4_Descs;
				break;
			case 5:
			case 6:
				ppszExts = PaKo.ppszCerFi_56_Exts;
				ppszDescs = PaKo.pszCerFi_56_Descs;
				break;
			default:
				ppszExts = PaKo.ppszCerFiAlExts;
				ppszDescs = PaKo.pszCerFiAlDescs;
				break;
		}
			// A new chooser is built on every call, using the filters picked above.
			openExpImpDlgFC=BackingSecu.getHobJFileChooser(szTitle,null, initSavePath, ppszExts,ppszDescs,true,0,true);
			if(openExpImpDlgFC==null) throw new Exception("Invalid return parameter from BackingSecu.getHobJFileChooser.");
			openExpImpDlgFC.setMultiSelectionEnabled(false);
			openExpImpDlgFC.setDialogType(JFileChooser.SAVE_DIALOG); 
			String fileName, dirName;
			if ((openExpImpDlgFC.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)) { fileName=null;dirName=null;}
			else   {fileName = openExpImpDlgFC.getSelectedFile().getName(); dirName= openExpImpDlgFC.getCurrentDirectory().getAbsolutePath(); }
		if(dirName != null)
		{
			openExpoImpoDlg.setDirectory(dirName);
		}
		if(pszAccessPath != null)
		{
			if (dirName != null)
				pszAccessPath[0] = new String(dirName);
			if (fileName != null)
				pszAccessPath[1] = new String(fileName);
		}
	}

	private void addNameToRecentList(String szName, String szDirectory)
	{	
		String [] szFullName = new String[1];

		if(claVveProps == null) //Error condition.
			return;
		// A count of zero or less means there is no recent-file list, so nothing is added.
		if(claVveProps.getRecFileCnt() <= 0)
			return;
		szFullName[0] = null;
		// A nonzero result means no full name could be built; the entry is skipped.
		if((fileio.MakeFullFname(szDirectory, szName, szFullName)) != 0)
			return;
		claVveProps.addNewRecentFileToList(szFullName[0]);
	}


	
	private void updateRecentFileMenuList()
	{	
		if(claVveProps == null) //Error condition.
			return;
		int nFCnt = claVveProps.getRecFileCnt();
		boolean bShowFRecFileFull = claVveProps.getShowRecFileFull();

		if(nFCnt <= 0) //No recent files!!!
		{
			if ((p_rcntflItem != null) && (p_rcntflItem.length > 0))
			{
				int i;
				// Listeners are detached before the items are dropped, so the old items stop
				// calling back into this object.
				for (i = 0; i < p_rcntflItem.length; i++)
					p_rcntflItem[i].removeActionListener(this);
				rcntflMenu.removeAll();
			}
			rcntflMenu.setEnabled(false);
			p_rcntflItem = null;
		}
		else
		{
			String szEntryName;
			int i;

			if (rcntflMenu.isEnabled() == false)
			{
				rcntflMenu.setEnabled(true);
			}
			if (p_rcntflItem != null)
			{
				if (p_rcntflItem.length > 0)
				{
					for (i = 0; i < p_rcntflItem.length; i++)
						p_rcntflItem[i].removeActionListener(this);
					rcntflMenu.removeAll();
				}
				p_rcntflItem = null;
			}
			p_rcntflItem = new JMenuItem[nFCnt];
			for (i = 0; i < nFCnt; i++)
			{
				if(bShowFRecFileFull == true)
					szEntryName = claVveProps.getSelectedRecentFile(i);
				else
					szEntryName = claVveProps.getSelRecentFileNameOnly(i);
				p_rcntflItem[i] = new JMenuItem();
				// An item with a null name is still created and gets a listener, but it is never
				// added to the menu.
				if (szEntryName != null)
				{
					p_rcntflItem[i].setText(szEntryName);
					// The action command equals the shown text, so in name-only mode it carries no
					// directory.
					p_rcntflItem[i].setActionCommand(szEntryName);
					rcntflMenu.add(p_rcntflItem[i]);
				}
			}
			if (p_rcntflItem != null)
				for (i = 0; i < p_rcntflItem.length; i++)
					p_rcntflItem[i].addActionListener(this);
		}
		// The menu is rebuilt while it may be visible, so it has to be laid out and repainted.
		rcntflMenu.doLayout();
		rcntflMenu.repaint();
		rcntflMenu.revalidate();
	}
	
}
