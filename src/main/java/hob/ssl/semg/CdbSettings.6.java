/*
 * Imports a server certificate into client certificate database files that the user picks.
 * Candidate files of the requested database type come from the parent SecuMgr frame, and the file
 * whose hash ID matches pclaFileDesc[0] is left out. The user chooses among them in a modal
 * UniCertLstDlg. Each chosen file is decoded with its stored password and its existing entries are
 * compared with the certificate. Where a new record is needed, it is built under a unique alias
 * and the whole file is re-encoded back into its descriptor. Every failure shows an error dialog
 * and returns a negative code, 0 means nothing was chosen, and 1 means all choices were processed.
 */
package hob.ssl.semg;

import hob.ssl.ct;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.util.hasn1hli;
import hob.ssl.x1;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class CdbSettings
extends JTabbedPane
implements ActionListener,
    KeyListener,
    ChangeListener
{
    /**
     * Always cast to SecuMgr before use, so it must hold a SecuMgr instance.
     */
    protected Frame fParentFrame;

    /**
     * Only element 0 is read; its nHashID keeps that file out of the candidate list, so it must be
     * set before candidates are listed.
     */
    private CmFileDesc[] pclaFileDesc;

    private int importSrvrCertToClntDb(x1 x1r, String p_sSrvrName, int p_nCertDbType)
    {
        int nStatus;

        // import file
        int[] pnSelectedFiles0 = new int[1];
        // The first getTypeSelFileDesc call passes null descriptor holders and returns the number
        // of candidate indexes through this slot.
        pnSelectedFiles0[0] = -1;
        CmFileDesc[]      cmFileDesc = new CmFileDesc[1];
        cmFileDesc[0] = null;
        nStatus = ((SecuMgr)fParentFrame).getTypeSelFileDesc(p_nCertDbType, 0, pnSelectedFiles0, null, null);
        if (nStatus < 0)
        {
            showErrorMsgDialog(100, nStatus);
            return nStatus;
        }
        // A status of 0 means there is nothing to offer, so the method returns quietly without a
        // dialog.
        if (nStatus == 0) return 0;
        int nfd = 0;
        int nMaxSelectFiles = pnSelectedFiles0[0];
        String[] recdfilelist = new String[nMaxSelectFiles];
        String[] recdfiletype = new String[nMaxSelectFiles];
        int[] recdfilesel = new int[nMaxSelectFiles];
        int[] pnSelectedFiles1 = new int[1];
        for (int i= 0; i < pnSelectedFiles0[0]; i++)
        {
            pnSelectedFiles1[0] = -1;
            // Per-index call that fills cmFileDesc[0] and pnSelectedFiles1[0]; only entries with a
            // positive status go into the dialog lists.
            nStatus = ((SecuMgr)fParentFrame).getTypeSelFileDesc(p_nCertDbType, i, null, cmFileDesc, pnSelectedFiles1);
            if (nStatus > 0)
            {
                // Guards the arrays, which are sized from the first count, in case more entries
                // report success than were announced.
                if (nfd >= nMaxSelectFiles) { break; }
                // check the hashID
                if (!(pclaFileDesc[0].nHashID == cmFileDesc[0].nHashID))
                {
                    recdfilelist[nfd] = new String(cmFileDesc[0].szFileName);
                    recdfiletype[nfd] = new String(cmFileDesc[0].szFullType);
                    // The values the dialog hands back in pnarrSelectFileList are later passed to
                    // getFileDescFromIndex.
                    recdfilesel[nfd++] = pnSelectedFiles1[0];
                }
            }
        }
        int[][] pnarrSelectFileList = new int[1][];
        pnarrSelectFileList[0] = null;
        if (nfd > 0)
        {
            int nDialogType = 1;
            // Database type 12 gets dialog type 4; every other type gets dialog type 1.
            if (p_nCertDbType == 12)
            {
                nDialogType = 4;
            }
            try
            {
                UniCertLstDlg uniCertLstDlg =
                    new UniCertLstDlg(fParentFrame, nDialogType,
                    recdfilelist, recdfiletype, recdfilesel, pnarrSelectFileList);
                uniCertLstDlg.setModal(true);
                uniCertLstDlg.setVisible(true);
            }
            catch (Exception e)
            {
                // Any exception while building or showing the dialog is reported as -137.
                showErrorMsgDialog(101, -137);
                return -137;
            }
        }
        else
        {
            return 0;
        }
        // The dialog leaves the list null when nothing was chosen, which is not an error.
        if (pnarrSelectFileList[0] == null) return 0;


        // These single-slot arrays are output holders, reused and overwritten for each chosen
        // file.
        int errCode = 0;
        byte[]   pbyaux = null;
        int[] pnFType = new int[1];
        pnFType[0] = 0;
        int[][] pcontnam = new int[1][];
        pcontnam[0] = null;
        i2[]  pAr = new i2[1], pData = new i2[1];
        pAr[0] = null; pData[0] = null;
        int[] pRno = new int[1];
        pRno[0] = 0;
        ct[] pcn = new ct[1];
        pcn[0] = null;
        int[] pfSame = new int[1];
        for (int c = 0; c < pnarrSelectFileList[0].length; c++)
        {
            int nPwStrLen1 = -1;
            cmFileDesc[0] = null;
            int cnt = pnarrSelectFileList[0][c];

            // try to open this file
            nStatus = ((SecuMgr)fParentFrame).getFileDescFromIndex(cnt, cmFileDesc);
            if (nStatus < 0)
            {
                showErrorMsgDialog(114, nStatus);
                return nStatus;
            }
            byte[] pbyte1 = new byte[cmFileDesc[0].pcPassword[0].length];
            String pswd1 = new String(cmFileDesc[0].pcPassword[0]);
            byte[] pintpsw = null;
            try
            {
                pintpsw = pswd1.getBytes();
            }
            catch (Exception e)
            {
                pintpsw = null;
            }
            // The header is the first nHeaderLength bytes of byData and the payload is the rest,
            // up to nDataLength. The call yields the file type, the record table, the records,
            // their titles and the record count.
            errCode = hsslglib.H5J(cmFileDesc[0].byData, 0, cmFileDesc[0].nHeaderLength, 
                cmFileDesc[0].byData, cmFileDesc[0].nHeaderLength, 
                cmFileDesc[0].nDataLength - cmFileDesc[0].nHeaderLength, 
                pintpsw, 0, pintpsw.length, cmFileDesc[0].nFileType, 
                pnFType, pcontnam, pAr, pData, pRno);

            if (errCode < 0)
            {
                showErrorMsgDialog(102, errCode);
                return errCode;
            }
            // The decoded record count must match the title count, else -26.
            if (pRno[0] != pData[0].c)
            {
                showErrorMsgDialog(103, -26);
                return -26;
            }

            // parse the container
            errCode = h1.H1ra(pAr[0], 2, 3, 1, pintpsw, pintpsw.length, pcn);
            if (errCode < 0)
            {
                showErrorMsgDialog(104, errCode);
                return errCode;
            }
            // The parsed container must report the same number of entries as records, else -28.
            if (pRno[0] != pcn[0].cn)
            {
                showErrorMsgDialog(105, -28);
                return -28;
            }
            boolean theresame = false;
            int i, ib;
            for (i = 0; i < pcn[0].cn; i++)
            {
                pfSame[0] = -1;
                // pCn holds 8 ints per entry, and slot 3 indexes pCl; for example, entry 2 reads
                // pCn[19].
                ib = pcn[0].pCn[i*8 + 3];
                errCode = h1.H1q(x1r, pcn[0].pCl[ib], 1, pfSame);
                // Stops at the first call error or at the first entry that sets the comparison
                // flag to 0.
                if (errCode != 0 || pfSame[0] == 0)
                    break;
            }
            if (errCode != 0)
            {
                showErrorMsgDialog(106, errCode);
                return errCode;
            }
            // If no entries exist, pfSame keeps its -1 start value, so a new record is still
            // added.
            if (pfSame[0] != 0)
                theresame = true;

            if (theresame)
            {
                String wstr1 = null;
                // cro0 keeps the root count from before pcn is replaced, for the consistency check
                // after reparsing; idco is used only in the log message.
                int cro0 = pcn[0].rc, idco;
                idco = cro0 + pcn[0].sc + pcn[0].rsc + pcn[0].dsc + pcn[0].dhrc + pcn[0].dhdc;
                String[][] pcertalias = new String[1][];
                pcertalias[0] = null;

                returnCertAliasNames(pData[0], pcertalias);

                // find an alias name that is not yet in use
                wstr1 = new String(p_sSrvrName);
                // Case-insensitive search for a free alias. For example, if "srv" and "srv 1" are
                // taken, the passes try "srv", then "srv 1", then settle on "srv 2".
                int ni = 1;
                while (true)
                {
                    int foundso = 0;
                    for (i=0; i<pcertalias[0].length; i++)
                    {
                        if (pcertalias[0][i].equalsIgnoreCase(wstr1))
                        {
                            foundso = -1;
                            break;
                        }
                    }
                    if (foundso < 0) // found
                    {
                        StringBuffer sbufu0 = new StringBuffer();
                        sbufu0.append(p_sSrvrName).append(' ');
                        sbufu0.append((new Integer(ni)).toString());
                        wstr1 = new String(sbufu0);
                        ni++;
                    }
                    // The suffix counter is capped so the search cannot loop without end; reaching
                    // the cap returns -999999.
                    if (ni > 999999)
                    {
                        showErrorMsgDialog(17, -999999);
                        return -999999;
                    }
                    if (foundso >= 0)
                        break;
                }
                p_sSrvrName = new String(wstr1);
                char tcc;
                StringBuffer aliasname = new StringBuffer(p_sSrvrName);
                int lth = aliasname.length(); ib = 0;
                pbyaux = new byte[lth];
                try
                {
                    for (i = 0; i < lth; i++)
                    {
                        tcc = aliasname.charAt(i);
                        // Each char is cut to its low 8 bits, so 'é' (0xE9) is kept, but U+0141
                        // becomes 0x41.
                        pbyaux[ib] = (byte) (tcc & 0xff);
                        ib++;
                    }
                    aliasname = null;
                }
                catch (java.lang.StringIndexOutOfBoundsException se)
                {
                    // lth becomes the number of bytes actually written.
                    lth = ib;
                }

               // create a new certificate container
                byte[][] cont2 = new byte[1][];
                cont2[0] = null;
                pfSame[0] = -1;
                // The certificate bytes are taken from x1r.Cer.p[0] (array, offset, length) and
                // the new record number is pRno[0] + 1. The alias bytes are passed along, and the
                // built container comes back in cont2[0], with its length in pfSame[0].
                errCode = hasn1hli.GenIbmContainer 
                (x1r.Cer.p[0].b, x1r.Cer.p[0].o, x1r.Cer.p[0].l, 
                1, pRno[0] + 1, 
                null, null, null, 
                pintpsw, pintpsw.length, 0,
                0, 0, 
                pbyaux, lth, 1, 1,
                cont2, pfSame); 

                if (errCode != 0)
                {
                    showErrorMsgDialog(108, errCode);
                    return errCode;
                }
                // A zero or negative container length is treated as failure, -17.
                if (pfSame[0] <= 0)
                {
                    showErrorMsgDialog(108, -17);
                    return -17;
                }

                // prepare the security records
                i2[] p_blobSecRec = new i2[1];
                // The new record table needs pRno[0] + 1 slots, because the extra slot at index
                // pRno[0] is set by hand below.
                errCode = h1.H1D(p_blobSecRec, pRno[0] + 1);
                if (errCode != 0)
                {
                    showErrorMsgDialog(109, errCode);
                    return errCode;
                }
                // The existing pRno[0] records from pAr[0] go ahead of the new one.
                errCode = h1.H1L(pAr[0], 0, p_blobSecRec[0], 0, pRno[0], 0);
                if (errCode != 0)
                {
                    showErrorMsgDialog(110, errCode);
                    return errCode;
                }
                p_blobSecRec[0].p[pRno[0]].b = cont2[0];
                p_blobSecRec[0].p[pRno[0]].o = 0;
                p_blobSecRec[0].p[pRno[0]].l = pfSame[0];
                // prepare the record titles
                i2[] p_blobRecdTitle = new i2[1];
                errCode = h1.H1D(p_blobRecdTitle, pRno[0] + 1);
                if (errCode != 0)
                {
                    showErrorMsgDialog(109, errCode);
                    return errCode;
                }
                // Titles follow the same layout as the records, so index pRno[0] pairs the new
                // container with its alias.
                errCode = h1.H1L(pData[0], 0, p_blobRecdTitle[0], 0, pRno[0], 0);
                if (errCode != 0)
                {
                    showErrorMsgDialog(110, errCode);
                    return errCode;
                }
                p_blobRecdTitle[0].p[pRno[0]].b = pbyaux;
                p_blobRecdTitle[0].p[pRno[0]].o = 0;
                p_blobRecdTitle[0].p[pRno[0]].l = lth;
                // build the record table, the new record is appended last
                int[] ptb = new int[pRno[0] + 1];
                for (i = 0; i < pRno[0]; i++)
                {
                    ptb[i] = pcontnam[0][i];
                }
                ptb[i] = pRno[0] + 1;
                // parse this container
                pcn[0] = null;
                // The extended record set is reparsed so that the change can be checked before the
                // file is rebuilt.
                errCode = h1.H1ra(p_blobSecRec[0], 2, 3, 1, pintpsw, pintpsw.length, pcn);
                if (errCode != 0)
                {
                    showErrorMsgDialog(111, errCode);
                    return errCode;
                }
                // Adding the certificate must raise the root certificate count above cro0;
                // otherwise the details are logged and -112 is returned.
                if (pcn[0].rc <= cro0)
                {

                    System.out.println("CdbSettings.importSrvrCertToClntDb: number of root certificates inconsistent; root # = " + String.valueOf(cro0) + ", total # = " + String.valueOf(idco) + ".");
                    showErrorMsgDialog(112, -112);
                    return -112;
                }
                // reconstruct all the container
                byte[][] longcer = new byte[1][];
                longcer[0] = null;
                int[] pnslen = new int[1];
                pnslen[0] = 0;
                // Check whether the length of certificate is too large
                Large_cert_warning.m_check_cert_len(p_blobSecRec[0], (pRno[0] + 1));
                
                // Re-encodes all records and titles with the same password and the original type
                // values, giving the new file bytes in longcer[0] and their length in pnslen[0].
                errCode = hsslglib.H5H(pintpsw, 0, pintpsw.length, 
                pnFType[0], cmFileDesc[0].nFileType, 
                (pRno[0] + 1), ptb, p_blobSecRec[0], p_blobRecdTitle[0], 
                longcer, pnslen);
                if (errCode < 0)
                {
                    showErrorMsgDialog(113, errCode);
                    return errCode;
                }
                else
                {
                    // Only the in-memory descriptor is replaced here; bModified marks it as
                    // changed.
                    cmFileDesc[0].byData = longcer[0];
                    cmFileDesc[0].nDataLength = pnslen[0];
                    cmFileDesc[0].bModified = true;
                }
            }
        }
        // Returned after every chosen file has been processed, including files where no record was
        // added.
        return 1;
    }

}
