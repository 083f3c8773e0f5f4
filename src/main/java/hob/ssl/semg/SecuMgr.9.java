package hob.ssl.semg;
import hob.ssl.ct;
import hob.ssl.hsslglib;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.fileio;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class SecuMgr extends BackingSecu implements ItemSelectListener,
                            ActionListener, ComponentListener, MouseListener,
                            WindowListener
{
    /**
     * The AWT dialogs are used whenever the matching JFileChooser field is null.
     */
    FileDialog          openFileDialog  = new FileDialog(this);
    JFileChooser        openFileDialogFC = null;
    FileDialog          saveFileDialog  = new FileDialog(this);
    JFileChooser        saveFileDialogFC = null;
    /**
     * Once the open dialog has been shown, its directory is the starting point for the first save
     * dialog.
     */
    boolean             bOpenFileDlg1stOpened = false;
    boolean             bSaveFileDlg1stOpened = false;

    JComponent          compRightView;

    protected CmFileDesc[]      claFileDesc = null;

    protected String            szTmpFiNaTF;

    protected SwitchTo          claSwitchTo;

    /**
     * Returns 0 when there are no descriptors, the index is out of range or the dialog is
     * cancelled, -2 when showing the dialog throws, and otherwise the result of checkSaveAsFile.
     */
    private int saveCertDataToFileDialog(int nFileDescIdx)
    {
        int     nResult;
        String  szDir;
        String  szSaveDir;
        String  szSaveName;
        StringBuffer        sbTitle;

        nResult = 0;
        szDir = null;
        szSaveDir = null;
        szSaveName = null;

        if (claFileDesc == null)
        {
            return nResult;
        }

        if (nFileDescIdx < 0 || nFileDescIdx >= claFileDesc.length)
        {
            return nResult;
        }

        // The start directory is chosen on the first save only; later, szDir stays null and the
        // dialog keeps its own last directory.
        if (bSaveFileDlg1stOpened == false)
        {
            // start in the directory of the last open dialog if there was one
            if (bOpenFileDlg1stOpened != false)
            {
                if (openFileDialogFC != null)
                {
                    szDir = openFileDialogFC.getCurrentDirectory().
                                getAbsolutePath();
                }
                else
                {
                    szDir = openFileDialog.getDirectory();
                }
            }
            // If createSavePath fails, szDir stays null and the dialog opens in its default
            // directory.
            if (szDir == null || szDir.length() <= 0)
            {
                String[] szDirTmp = new String[1];
                szDirTmp[0] = null;
                if (claSwitchTo.createSavePath(szDirTmp) != false)
                {
                    szDir = szDirTmp[0];
                }
                else
                {
                    szDir = null;
                }
            }
            bSaveFileDlg1stOpened = true;
        }
        sbTitle = new StringBuffer("Save");
        if (claFileDesc[nFileDescIdx].szFullType != null)
        {
            sbTitle.append(' ');
            sbTitle.append(claFileDesc[nFileDescIdx].szFullType);
        }
        // szTmpFiNaTF keeps the name from before the dialog, for the comparison after saving.
        if (claFileDesc[nFileDescIdx].szFileName != null)
        {
            szTmpFiNaTF = new String(claFileDesc[nFileDescIdx].szFileName);
            sbTitle.append(" - ");
            sbTitle.append(szTmpFiNaTF);
        }

        try
        {
            if (saveFileDialogFC != null)
            {
                saveFileDialogFC.setDialogTitle(sbTitle.toString());
                if (szDir != null)
                {
                    saveFileDialogFC.setCurrentDirectory(new File(szDir));
                }
                if (saveFileDialogFC.showSaveDialog(this) ==
                        JFileChooser.APPROVE_OPTION)
                {
                    // The target is the chooser's current directory; only the last name part of
                    // the selected file is used.
                    szSaveDir = saveFileDialogFC.getCurrentDirectory().
                                    getAbsolutePath();
                    szSaveName = saveFileDialogFC.getSelectedFile().getName();
                }
            }
            else
            {
                saveFileDialog.setTitle(sbTitle.toString());
                if (szDir != null)
                {
                    saveFileDialog.setDirectory(szDir);
                }
                saveFileDialog.setVisible(true);
                // The AWT dialog returns a null file on cancel, which skips saving.
                szSaveDir = saveFileDialog.getDirectory();
                szSaveName = saveFileDialog.getFile();
            }
        }
        catch (Exception e)
        {
            return -2;
        }
        if (szSaveName != null)
        {
            String[]    szSaveToTmp = new String[1];
            
            szSaveToTmp[0] = szSaveName;
            nResult = checkSaveAsFile(szSaveDir, szSaveToTmp, nFileDescIdx);
            if (nResult >= 0)
            {
                // The recent list receives the final name, which checkSaveAsFile may have
                // replaced.
                addNameToRecentList(szSaveDir, szSaveToTmp[0]);
                // The tree is redrawn only when the name typed in the dialog differs from the
                // previous name.
                if (szTmpFiNaTF.compareTo(szSaveName) != 0)
                {
                    renderFileDescJTree(nFileDescIdx, 0, 0, true);
                }
            }
        }
        return nResult;
    }

    /**
     * Returns 0 when the user declines or the name is rejected (a message has been shown). Returns
     * -2 for null arguments or a file-creation failure, -3 or -4 for other creation failures, and
     * otherwise the lookup or saveCertData status. szSaveAsFile[0] receives the final name.
     */
    private int checkSaveAsFile(String szSaveAsPath, String[] szSaveAsFile,
                                int nFileDescIdx)
    {
        int[]       pnFnameRvi;
        String[]    szFnameExt;
        String      szTmpToSave;
        int[]       dlgResult;
        int         nFnameRes;
        int         nFileSpec;
        int         nAssocTypes;
        String      szTmpFiName;
        String      szTmpCorrName;
        int         nCorrFiInd;
        int         nResult;
        int         nOutStatus;
        boolean     bTested;
        File        cfFindFile;
        File        cfCorrFile;
        String      szSaveFullName;
        String      szSaveFullCorrName;
        int         nSecFlags;
        CmFileDesc[]  cfdDataBlock;

        pnFnameRvi  = new int[1];
        pnFnameRvi[0] = -1;
        szFnameExt = new String[1];
        szFnameExt[0] = null;
        szTmpToSave = null;
        // These inherited message fields are reallocated on every call, before the dialog helpers
        // fill them.
        ppobjMsg    = new Object[1][];
        ppszButtons = new String[1][];
        pnSelIcon   = new int[1];
        dlgResult   = new int[1];
        nResult     = 0;
        bTested     = false;

        if (szSaveAsPath == null || szSaveAsFile == null)
        {
            return -2;
        }
        if (szSaveAsFile[0] == null)
        {
            return -2;
        }

        szTmpFiName = szSaveAsFile[0];
        nFileSpec = claFileDesc[nFileDescIdx].nFileSpec;

        // get user file extension
        nFnameRes = getFilenameEnding(szTmpFiName, szFnameExt, pnFnameRvi);

        // A replacement name is built for no ending, a trailing dot only, or any ending after a
        // non-empty stem. The required ending is chosen by spec bit 1, then 2, then 4; with none
        // of these, only the stem remains.
        if (nFnameRes == 0 ||       // no file ending
            (nFnameRes == 1 &&
             pnFnameRvi[0] == szTmpFiName.length()-1) ||
                                    // file ending is a dot at the end only
            nFnameRes > 0 && pnFnameRvi[0] > 0)
        {                           // user choiced TYPE or TYPE.something
            try
            {
                StringBuffer sbTmpTS;

                // For "abc." the position is 3, giving "abc" plus the required ending. If the
                // position is out of range for substring (e.g. still -1), no replacement is built.
                sbTmpTS = new StringBuffer (szTmpFiName.substring(0,
                                                      pnFnameRvi[0]));
                if ((nFileSpec & 1) != 0)
                {
                    sbTmpTS.append(CmFileDesc.szCertFileEndings[0]);
                }
                else if ((nFileSpec & 2) != 0)
                {
                    sbTmpTS.append(CmFileDesc.szCertFileEndings[1]);
                }
                else if ((nFileSpec & 4) != 0)
                {
                    sbTmpTS.append(CmFileDesc.szCertFileEndings[2]);
                }
                szTmpToSave = new String(sbTmpTS);
            }
            catch (StringIndexOutOfBoundsException e)
            {
                szTmpToSave = null;
            }
        }
        // The ending is compared case-insensitively with the three known endings; nRvResult 3
        // means none matched.
        if (nFnameRes == 4 && pnFnameRvi[0] > 0)
        {
            int     nRvResult;
            // get index of user choiced and required extension
            for (nRvResult=0; nRvResult<3; nRvResult++)
            {
                if (szFnameExt[0].equalsIgnoreCase(
                                           CmFileDesc.szCertFileEndings[nRvResult]) != false)
                {
                    break;
                }
            }
            // decide what is wrong and need to be modified
            if ((nFileSpec & 1) != 0)
            {
                if (nRvResult == 0)
                {
                    // file ending is correct
                    nResult = 1;
                }
                else
                {
                    // Without a replacement name nothing can be offered, so the name is rejected
                    // with message 17.
                    if (szTmpToSave == null)
                    {
                        showErrorMsgDialogs(17, 0, szTmpFiName);
                        return 0;
                    }
                    // file ending for user needs to be changed
                    pnSelIcon[0] = 0;
                    dlgResult[0] = -1;
                    String[] arszMessArg = new String[2];
                    arszMessArg[0] = szTmpFiName;
                    arszMessArg[1] = szTmpToSave;
                    try
                    {
                        // Only a dialog result of 1 accepts the change. If the message text is
                        // unavailable or the dialog throws, the result stays -1 and counts as a
                        // refusal.
                        if (claSwitchTo.getUserDialogMessageObj(110,
                                            arszMessArg, ppobjMsg,
                                            ppszButtons, pnSelIcon) != false)
                        {
                            dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
                                                        "Security Manager - Save as",
                                                        ppobjMsg[0], true,
                                                        ppszButtons[0],
                                                        pnSelIcon[0], dlgResult);
                            dlgShowMsg.setModal(true);
                            dlgShowMsg.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
                    }
                    if (dlgResult[0] != 1)
                    {
                        return 0;   // user does not want to change file name
                    }
                    szTmpFiName = new String(szTmpToSave);
                    nResult = 1;
                }
            }
            else if ((nFileSpec & 2) != 0)
            {
                if (nRvResult == 1)
                {
                    // file ending is correct
                    nResult = 1;
                }
                else
                {
                    if (szTmpToSave == null)
                    {
                        showErrorMsgDialogs(17, 0, szTmpFiName);
                        return 0;
                    }
                    // file ending for user needs to be changed
                    pnSelIcon[0] = 0;
                    dlgResult[0] = -1;
                    String[] arszMessArg = new String[2];
                    arszMessArg[0] = szTmpFiName;
                    arszMessArg[1] = szTmpToSave;
                    try
                    {
                        if (claSwitchTo.getUserDialogMessageObj(110,
                                            arszMessArg, ppobjMsg,
                                            ppszButtons, pnSelIcon) != false)
                        {
                            dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
                                                        "Security Manager - Save as",
                                                        ppobjMsg[0], true,
                                                        ppszButtons[0],
                                                        pnSelIcon[0], dlgResult);
                            dlgShowMsg.setModal(true);
                            dlgShowMsg.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
                    }
                    if (dlgResult[0] != 1)
                    {
                        return 0;   // user does not want to change file name
                    }
                    szTmpFiName = new String(szTmpToSave);
                    nResult = 1;
                }
            }
            else if ((nFileSpec & 4) != 0)
            {
                if (nRvResult == 2)
                {
                    // file ending is correct
                    nResult = 1;
                }
                else
                {
                    // For spec bit 4, another known ending is rejected outright. An unknown ending
                    // may be kept after confirmation, and the name is not replaced.
                    if (nRvResult < 3)
                    {
                        showErrorMsgDialogs(17, 0, szTmpFiName);
                        return 0;
                    }
                    // some unspecific others allowed
                    pnSelIcon[0] = 0;
                    dlgResult[0] = -1;
                    String[] arszMessArg = new String[2];
                    arszMessArg[0] = szTmpFiName;
                    arszMessArg[1] = szTmpToSave;
                    try
                    {
                        if (claSwitchTo.getUserDialogMessageObj(111,
                                            arszMessArg, ppobjMsg,
                                            ppszButtons, pnSelIcon) != false)
                        {
                            dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
                                                        "Security Manager - Save as",
                                                        ppobjMsg[0], true,
                                                        ppszButtons[0],
                                                        pnSelIcon[0], dlgResult);
                            dlgShowMsg.setModal(true);
                            dlgShowMsg.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
                    }
                    if (dlgResult[0] != 1)
                    {
                        return 0;
                    }
                    nResult = 1;    // user accepts that file ending
                }
            }
        }
        else
        {
            // A name that is nothing but an ending (position 0) is rejected.
            if (nFnameRes > 0 && pnFnameRvi[0] == 0)
            {
                showErrorMsgDialogs(17, 0, szTmpFiName);
                return 0;
            }
            // Every shape other than no ending or a trailing dot is rejected, so only those two
            // reach the replacement below.
            if (nFnameRes != 0 &&
                (nFnameRes != 1 ||
                 pnFnameRvi[0] != szTmpFiName.length()-1))
            {
                showErrorMsgDialogs(17, 0, szTmpFiName);
                return 0;
            }
            // changed to a correct filename
            szTmpFiName = new String(szTmpToSave);
            nResult = 1;
        }

        // construct main and correlated file names
        getFilenameEnding(szTmpFiName, null, pnFnameRvi);
        // The partner name is the final stem plus the partner ending, e.g. "abc" plus
        // szCertFileEndings[1] when the main file has spec bit 1.
        StringBuffer sbTmpTFN = new StringBuffer(szTmpFiName.substring(0, pnFnameRvi[0]));
        // decide end naming of the correlated file
        if ((nFileSpec & 1) != 0)
        {
            // Spec bit 1 pairs with a partner that uses ending[1] and has spec bit 2. Spec bit 2
            // without 0x40 pairs with ending[0] and spec bit 1. Any other spec gets no partner.
            sbTmpTFN.append(CmFileDesc.szCertFileEndings[1]);
            nAssocTypes = 2;
        }
        else if ((nFileSpec & 2) != 0)
        {
            if ((nFileSpec & 0x40) == 0)
            {
                sbTmpTFN.append(CmFileDesc.szCertFileEndings[0]);
                nAssocTypes = 1;
            }
            else
            {
                nAssocTypes = 0;
            }
        }
        else
        {
            nAssocTypes = 0;
        }
        szTmpCorrName = new String(sbTmpTFN);
        if ((nAssocTypes & 4) != 0)
        {
            szTmpCorrName = null;
        }
        // Without a correlation list, no partner is searched for, whatever the spec asks.
        if (claFileDesc[nFileDescIdx].pnCorrList == null)
        {
            nAssocTypes = 0;
        }
        nCorrFiInd = -1;
        if (nAssocTypes != 0)   // correlated data required
        {
            // The first listed descriptor having the partner bit is taken; an id that cannot be
            // resolved ends the search with no partner.
            for (int nCorrIdx=0; nCorrIdx<claFileDesc[nFileDescIdx].pnCorrList.length;
                 nCorrIdx++)
            {
                pnFnameRvi[0] = -1;
                if (getIdxAndFileDescFromHID(claFileDesc[nFileDescIdx].pnCorrList[nCorrIdx],
                                             null, pnFnameRvi) < 0)
                {
                    szTmpCorrName = null;
                    break;
                }
                if ((claFileDesc[pnFnameRvi[0]].nFileSpec & nAssocTypes) != 0)
                {
                    nCorrFiInd = pnFnameRvi[0];
                    break;
                }
            }
        }

        szSaveFullCorrName = null;
        cfdDataBlock = new CmFileDesc[1];
        // A missing target is probed by creating an empty file, which also sets bTested. An
        // existing file sets bTested only when a partner type applies. An existing path that is
        // not a file is neither created nor rejected.
        cfFindFile = new File(szSaveAsPath, szTmpFiName);
        if (cfFindFile.isFile() != false) // file exists yes and is file
        {
            szSaveFullName = cfFindFile.toString();
            if ((nAssocTypes & 3) != 0)
            {
                bTested = true;
            }
        }
        else                    // not existing or not a file
        {
            if (cfFindFile.exists() == false)
            {
                bTested = true;
                try
                {
                    FileOutputStream fosWFile = new FileOutputStream(cfFindFile);
                    if (fosWFile != null)
                    {
                        fosWFile.close();
                    }
                }
                catch (IOException me)
                {
                    // nResult is 1 whenever the name was checked or replaced, giving -2. Only a
                    // kept name with no matching spec bit gives -3.
                    if (nResult == 1)
                    {
                        return -2;
                    }
                    return -3;
                }
                catch (SecurityException me)
                {
                    return -4;
                }
            }
            szSaveFullName = cfFindFile.toString();
        }
        // The partner file is probed the same way, but any failure returns -2; by then the main
        // file may already exist as an empty file.
        if (nCorrFiInd >= 0)
        {
            cfCorrFile = new File(szSaveAsPath, szTmpCorrName);
            if (cfCorrFile.isFile() != false) // file exists yes and is file
            {
                szSaveFullCorrName = cfCorrFile.toString();
            }
            else                    // not existing or not a file
            {
                if (cfCorrFile.exists() == false)
                {
                    try
                    {
                        FileOutputStream fosWFile = new FileOutputStream(cfCorrFile);
                        if (fosWFile != null)
                        {
                            fosWFile.close();
                        }
                    }
                    catch (IOException me)
                    {
                        return -2;
                    }
                    catch (SecurityException me)
                    {
                        return -2;
                    }
                }
                szSaveFullCorrName = cfCorrFile.toString();
            }
            cfdDataBlock[0] = claFileDesc[nCorrFiInd];
            // Conformity is applied to the partner first and then the main descriptor, without the
            // user-sign request, so only file types 1 and 2 are affected.
            checkDataConformity(cfdDataBlock, nCorrFiInd, false);
        }
        cfdDataBlock[0] = claFileDesc[nFileDescIdx];
        checkDataConformity(cfdDataBlock, nFileDescIdx, false);

        nSecFlags = 0;
        nSecFlags |= (claFileDesc[nFileDescIdx].nFileSpec & 0x6000);
        if (nCorrFiInd >= 0)
        {
            nSecFlags |= (claFileDesc[nCorrFiInd].nFileSpec & 0x6000);
        }
        // Only when environment bit 0x80 is set and either descriptor has bit 0x2000 are new
        // descriptors added; otherwise the existing ones are renamed in place.
        if ((inc_env_flags & 0x80) != 0 &&
            (nSecFlags & 0x2000) != 0)
        {
            CmFileDesc[]        np_fcmfd;

            // save as new file descriptors instead of renaming the existing ones
            np_fcmfd = new CmFileDesc[3];
            // The copies drop the 0x6000 bits, get no tree nodes and no correlation list, and get
            // a fresh hash; the original descriptors are left unchanged.
            np_fcmfd[0] = new CmFileDesc(szSaveFullName,
                                         szSaveAsPath, szTmpFiName);
            np_fcmfd[0].bModified = true;
            np_fcmfd[0].szTypeID = claFileDesc[nFileDescIdx].szTypeID;
            np_fcmfd[0].szFullType = claFileDesc[nFileDescIdx].szFullType;
            np_fcmfd[0].nFileType = claFileDesc[nFileDescIdx].nFileType;
            np_fcmfd[0].nFileSpec = (claFileDesc[nFileDescIdx].nFileSpec &
                                     ~0x6000);
            np_fcmfd[0].wFileVers = claFileDesc[nFileDescIdx].wFileVers;
            np_fcmfd[0].nHeaderLength = claFileDesc[nFileDescIdx].nHeaderLength;
            np_fcmfd[0].nDataLength = claFileDesc[nFileDescIdx].nDataLength;
            np_fcmfd[0].bPwdModfd = claFileDesc[nFileDescIdx].bPwdModfd;
            // must be a copy of byte field not copy of array pointer
            np_fcmfd[0].pcPassword[0] = new char[claFileDesc[nFileDescIdx].pcPassword[0].length];
            // The source pcPassword[0] must be non-null here; it is copied element by element.
            System.arraycopy(claFileDesc[nFileDescIdx].pcPassword[0], 0,
                             np_fcmfd[0].pcPassword[0], 0,
                             claFileDesc[nFileDescIdx].pcPassword[0].length);
            if (claFileDesc[nFileDescIdx].pnPwdExpTime == null)
            {
                np_fcmfd[0].pnPwdExpTime = null;
            }
            else
            {
                np_fcmfd[0].pnPwdExpTime = new int[1];
                np_fcmfd[0].pnPwdExpTime[0] = claFileDesc[nFileDescIdx].pnPwdExpTime[0];
            }
            // must be a copy of byte field not copy of array pointer
            np_fcmfd[0].byData = new byte[np_fcmfd[0].nDataLength];
            // The source byData must hold at least nDataLength bytes, or arraycopy throws.
            System.arraycopy(claFileDesc[nFileDescIdx].byData, 0,
                             np_fcmfd[0].byData, 0,
                             claFileDesc[nFileDescIdx].nDataLength);
            np_fcmfd[0].nodesCMFD = null;
            np_fcmfd[0].pnCorrList = null;
            // The hash is set while the descriptor just built is in slot 0; the first copy is
            // parked in slot 2 before the partner is built in slot 0.
            setHashIdToCurrentFileDesc(np_fcmfd);
            if (nCorrFiInd >= 0)
            {
                np_fcmfd[2] = np_fcmfd[0];
                np_fcmfd[0] = new CmFileDesc(szSaveFullCorrName,
                                             szSaveAsPath, szTmpCorrName);
                np_fcmfd[0].bModified = true;
                np_fcmfd[0].szTypeID = claFileDesc[nCorrFiInd].szTypeID;
                np_fcmfd[0].szFullType = claFileDesc[nCorrFiInd].szFullType;
                np_fcmfd[0].nFileType = claFileDesc[nCorrFiInd].nFileType;
                np_fcmfd[0].nFileSpec = (claFileDesc[nCorrFiInd].nFileSpec &
                                         ~0x6000);
                np_fcmfd[0].wFileVers = claFileDesc[nCorrFiInd].wFileVers;
                np_fcmfd[0].nHeaderLength = claFileDesc[nCorrFiInd].nHeaderLength;
                np_fcmfd[0].nDataLength = claFileDesc[nCorrFiInd].nDataLength;
                np_fcmfd[0].bPwdModfd = claFileDesc[nCorrFiInd].bPwdModfd;
                // must be a copy of byte field not copy of array pointer
                np_fcmfd[0].pcPassword[0] = new char[claFileDesc[nCorrFiInd].pcPassword[0].length];
                System.arraycopy(claFileDesc[nCorrFiInd].pcPassword[0], 0,
                                 np_fcmfd[0].pcPassword[0], 0,
                                 claFileDesc[nCorrFiInd].pcPassword[0].length);
                if (claFileDesc[nCorrFiInd].pnPwdExpTime == null)
                {
                    np_fcmfd[0].pnPwdExpTime = null;
                }
                else
                {
                    np_fcmfd[0].pnPwdExpTime = new int[1];
                    np_fcmfd[0].pnPwdExpTime[0] = claFileDesc[nCorrFiInd].pnPwdExpTime[0];
                }
                // must be a copy of byte field not copy of array pointer
                np_fcmfd[0].byData = new byte[np_fcmfd[0].nDataLength];
                System.arraycopy(claFileDesc[nCorrFiInd].byData, 0,
                                 np_fcmfd[0].byData, 0,
                                 claFileDesc[nCorrFiInd].nDataLength);
                np_fcmfd[0].nodesCMFD = null;
                np_fcmfd[0].pnCorrList = null;
                setHashIdToCurrentFileDesc(np_fcmfd);
                // order the pair and remember the hash of the saved file
                if ((np_fcmfd[0].nFileSpec & 1) != 0)
                {
                    // If the partner carries spec bit 1, it stays in slot 0 and the main copy goes
                    // to slot 1; otherwise the two swap so the main copy is in slot 0. In both
                    // cases pnFnameRvi[0] ends up holding the main copy's hash.
                    np_fcmfd[1] = np_fcmfd[2];
                    pnFnameRvi[0] = np_fcmfd[1].nHashID;
                }
                else
                {
                    np_fcmfd[1] = np_fcmfd[0];
                    np_fcmfd[0] = np_fcmfd[2];
                    pnFnameRvi[0] = np_fcmfd[0].nHashID;
                }
                np_fcmfd[2] = null;
                // link both descriptors to each other
                int[] pnCorrFirst = new int[1];
                pnCorrFirst[0] = np_fcmfd[1].nHashID;
                np_fcmfd[0].pnCorrList = pnCorrFirst;
                int[] pnCorrSecond = new int[1];
                pnCorrSecond[0] = np_fcmfd[0].nHashID;
                np_fcmfd[1].pnCorrList = pnCorrSecond;
            }
            else
            {
                np_fcmfd[1] = null;
                pnFnameRvi[0] = np_fcmfd[0].nHashID;
            }
            szSaveAsFile[0] = szTmpFiName;
            // A failure to add the new descriptors only triggers handleCheckFOandGD(2); it does
            // not stop the method, and the save below still runs if the hash lookup finds the main
            // copy.
            if (addNewFdToFileDesc(np_fcmfd[0], np_fcmfd[1], -1, pnFnameRvi, true) < 0)
            {
                handleCheckFOandGD(2);
            }
            // pnFnameRvi[0] goes in as the main copy's hash and comes back as its index, which
            // saveCertData then uses; a negative lookup result is returned as the status.
            nOutStatus = getIdxAndFileDescFromHID(pnFnameRvi[0], null, pnFnameRvi);
            if (nOutStatus >= 0)
            {
                nOutStatus = saveCertData(pnFnameRvi[0], bTested);
            }
        }
        else
        {
            // The descriptors are renamed before saveCertData runs, so they carry the new name
            // even if that save fails.
            claFileDesc[nFileDescIdx].szFullFileName = szSaveFullName;
            claFileDesc[nFileDescIdx].szPath = szSaveAsPath;
            claFileDesc[nFileDescIdx].szFileName = szTmpFiName;
            claFileDesc[nFileDescIdx].bModified = true;
            if (nCorrFiInd >= 0)
            {
                claFileDesc[nCorrFiInd].szFullFileName = szSaveFullCorrName;
                claFileDesc[nCorrFiInd].szPath = szSaveAsPath;
                claFileDesc[nCorrFiInd].szFileName = szTmpCorrName;
                claFileDesc[nCorrFiInd].bModified = true;
            }
            szSaveAsFile[0] = szTmpFiName;
            nOutStatus = saveCertData(nFileDescIdx, bTested);
        }
        // Runs with the original index on both paths, including when new descriptors were added.
        setShowDlgsFromFDIdx(nFileDescIdx, 0);
        return nOutStatus;
    }

    /**
     * nType 1 and 3 map to GPD type 7, 2 and 4 to 8, and 12 to 11; any other type returns 0 with
     * nothing written. Returns MakeFullFname's nonzero status, a negative GPD or write status, or
     * 0.
     */
    private int savePasswordToFile(String szDir, String szFileNameToSave,
                                   char[] pcClearKey, int nType, int nFlags)
    {
        byte[]      abyData;
        int         nOutStatus;
        int         nGPDtypes;
        String[]    pszCompletePath;
        String      szEncDataPass;
        byte[][]    ppbyGPDData;
        int[]       ppnLength;
        byte[]      pbyClearKey;

        if (nType == 1 || nType == 3)
        {
            nGPDtypes = 7;
        }
        else if (nType == 2 || nType == 4)
        {
            nGPDtypes = 8;
        }
        else if (nType == 12)
        {
            nGPDtypes = 11;
        }
        else
        {
            return 0;
        }

        // compute the absolute path and filename
        pszCompletePath = new String[1];
        pszCompletePath[0] = null;

        nOutStatus = fileio.MakeFullFname(szDir,
                                          szFileNameToSave, pszCompletePath);
        if (nOutStatus != 0)
        {
            return nOutStatus;
        }

        abyData = new byte[pcClearKey.length];
        szEncDataPass = new String(pcClearKey);
        try
        {
            // getBytes without a charset uses the platform default encoding, so non-ASCII keys can
            // give different bytes on different platforms.
            pbyClearKey = szEncDataPass.getBytes();
        }
        catch (Exception conv)
        {
            pbyClearKey = null;
        }

        ppbyGPDData = new byte[1][];
        ppbyGPDData[0] = null;
        ppnLength = new int[1];
        ppnLength[0] = -1;
        nOutStatus = hsslglib.GPD(pbyClearKey, 0, pbyClearKey.length,
                                  nFlags, nGPDtypes, ppbyGPDData, ppnLength);
        if (nOutStatus < 0)
        {
            return nOutStatus;
        }

        // Exactly ppnLength[0] bytes of the GPD output are written.
        nOutStatus = writeDataToFile(pszCompletePath[0], ppbyGPDData[0], ppnLength[0]);

        if (nOutStatus < 0)
        {
            return nOutStatus;
        }

        return 0;
    }

    /**
     * Does nothing for a null array or a null first element. File types 1 and 2 get the names and
     * OCSP list conformity; type 3 is checked only on user request.
     */
    private void checkDataConformity(CmFileDesc[] cmfdTmp, int nFileIndx,
                                     boolean bRequestSignByUser)
    {
        if (cmfdTmp == null || cmfdTmp[0] == null)
        {
            return;
        }

        if (cmfdTmp[0].nFileType == 1 ||
        	cmfdTmp[0].nFileType == 2)
        {
            // The shown view is used when it is of the right class, so its displayed state is
            // updated; otherwise a temporary instance over cmfdTmp applies the conformity.
            if (compRightView instanceof CfgSettings)
            {
                ((CfgSettings)compRightView).setNamesListOptionsConformity();
            }
            else
            {
                new CfgSettings(this, claSwitchTo, cmfdTmp).
                                    setNamesListOptionsConformity();
            }
            if (compRightView instanceof DCompressMe)
            {
                ((DCompressMe)compRightView).setOcspListOptionsConformity();
            }
            else
            {
                new DCompressMe(this, claSwitchTo, cmfdTmp).
                                    setOcspListOptionsConformity();
            }
        }

        // Callers in this file pass false, so this branch is reached only from elsewhere.
        if (cmfdTmp[0].nFileType == 3 &&
            bRequestSignByUser != false)
        {
            boolean     bCorr;
            int[]       nDataPartCt;
            int[][]     nDataPartsArr;
            int         nDataPart;
            int         nDataPartCtIndx;
            ct[]        pCtTmp;
            int         nCt;

            bCorr = false;
            nDataPartCt = new int[6];
            nDataPartsArr = new int[6][];
            pCtTmp         = new ct[1];
            pCtTmp[0]      = null;

            nCt = generateCertificateJTree(nFileIndx, (String[][]) null, pCtTmp);
            if (nCt >= 0)
            {
                nDataPartCt[0]  = pCtTmp[0].dhdc;
                nDataPartCt[1]  = pCtTmp[0].dhrc;
                nDataPartCt[2]  = pCtTmp[0].dsc;
                nDataPartCt[3]  = pCtTmp[0].rsc;
                nDataPartCt[4]  = pCtTmp[0].sc;
                nDataPartCt[5]  = pCtTmp[0].rc;
                nDataPartsArr[0] = pCtTmp[0].pDHDi;
                nDataPartsArr[1] = pCtTmp[0].pDHRi;
                nDataPartsArr[2] = pCtTmp[0].pDSi;
                nDataPartsArr[3] = pCtTmp[0].pRSi;
                nDataPartsArr[4] = pCtTmp[0].pSi;
                nDataPartsArr[5] = pCtTmp[0].pRi;

                // look for any node carrying flag 0x08 in its type word
                for (nDataPart=0; nDataPart<6; nDataPart++)
                {
                    for (nDataPartCtIndx=0; nDataPartCtIndx<nDataPartCt[nDataPart];
                         nDataPartCtIndx++)
                    {
                        // Entries of the six index lists are offsets into pCn; the word at offset
                        // +5 is tested.
                        if ((pCtTmp[0].pCn[nDataPartsArr[nDataPart][nDataPartCtIndx]+
                                        5]&
                                      8) != 0)
                        {
                            bCorr = true;
                            break;
                        }
                    }
                    if (bCorr != false)
                    {
                        break;
                    }
                }

                // Message 320 is informational only; no result array is passed to the dialog.
                if (bCorr == false)
                {
                    ppobjMsg = new Object[1][];
                    ppszButtons = new String[1][];
                    pnSelIcon = new int[1];

                    pnSelIcon[0] = 0;
                    try
                    {
                        if (claSwitchTo.getUserDialogMessageObj(320,
                                            null, ppobjMsg,
                                            ppszButtons, pnSelIcon) != false)
                        {
                            dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
                                                        "Security Manager - Server database inconsistency",
                                                        ppobjMsg[0], true,
                                                        ppszButtons[0],
                                                        pnSelIcon[0], null);
                            dlgShowMsg.setModal(true);
                            dlgShowMsg.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("SecuMgr: exception on MsgShowDlg = "+e.toString()+".");
                    }
                }
            }
            else
            {
                // A negative tree result is passed on as the detail of message 57.
                showErrorMsgDialogs(57, nCt, null);
            }
        }

    }
}
