package hob.ssl.semg;
import hob.ssl.ct;
import hob.ssl.d1;
import hob.ssl.d3;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.r3;
import hob.ssl.r6;
import hob.ssl.util.pemb64;
import hob.ssl.x1;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.io.File;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class CertAdmin
    extends JTabbedPane
    implements ActionListener,
               ItemListener,
               KeyListener,
               ChangeListener
{
    protected Frame fParentFrame;
    private SwitchTo claFSwiTo;

    private CmFileDesc pclaFileDesc[];
    private int nSelectedIdx;
    private int nCreaDeriCtrl;
    private i2 pi2NameDescArr[];
    private Object ppobjMsg[][];
    private String ppszButtons[][];
    private int pnSelIcon[];

    private MsgShowDlg dlgShowMsg;

    //------------ Methods for JBtnDelCert

    private void JBtnDelCert_actionPerformed(ActionEvent e)
    {
	byte pcPwd[] = null, ppcByte[][] = null;
	int nError, nDataLength, nFileKind, nLogin = 0, pnKey[], pnKeyHint[] = new int[1], pnData13Hint[] = new int[1], ppnData13[][] = new int[1][];
	boolean bDeleted;
	i2 pi2[] = new i2[1], pi2Kt[] = new i2[1], pi2New[] = new i2[1], pi2KtNew[] = new i2[1];
	ct pct[] = new ct[1];

	pnKeyHint[0] = 0;
	pnData13Hint[0] = 0;
	ppnData13[0] = null;
	pi2[0] = null;
	pi2Kt[0] = null;
	pct[0] = null;

        //--- get the CS file which passes the password. ---

	nDataLength = 0;
	pcPwd = new byte[pclaFileDesc[0].pcPassword[0].length];
	pcPwd = (new String(pclaFileDesc[0].pcPassword[0])).getBytes();

        nError = hsslglib.H5J(pclaFileDesc[0].byData, 0, pclaFileDesc[0].nHeaderLength, pclaFileDesc[0].byData, pclaFileDesc[0].nHeaderLength, pclaFileDesc[0].nDataLength - pclaFileDesc[0].nHeaderLength, pcPwd, 0, pcPwd.length, pclaFileDesc[0].nFileType, pnKeyHint, ppnData13, pi2, pi2Kt, pnData13Hint);
	if (nError < 0) {
	    showErrorMsgDialog(12, nError);
	    return;
        }

	// The hint from H5J must match the count of the pi2Kt array, or the file is rejected with -21.
	if (pnData13Hint[0] != pi2Kt[0].c) {
	    showErrorMsgDialog(13, -21);
	    return;
        }

	if (pnData13Hint[0] > 0) {
            //--- find the tab array of the certs in the CS file. ---

	    if ((pclaFileDesc[0].nFileType == 3) || (pclaFileDesc[0].nFileType == 12))
		nFileKind = 0;
	    else if (pclaFileDesc[0].nFileType == 4)
		nFileKind = 1;
	    else {
		showErrorMsgDialog(14, -22);
		return;
	    }

	    // nFileKind is 0 for file types 3 and 12 and 1 for type 4; any other type ends with -22.
	    nError = h1.H1ra(pi2[0], 2, 3, nFileKind, pcPwd, pcPwd.length, pct);
	    if (nError < 0) {
		showErrorMsgDialog(15, nError);
		return;
            }

	    if (pnData13Hint[0] != pct[0].cn) {
		showErrorMsgDialog(16, -23);
		return;
            }

            //--- get the array index of the selected cert. ---

	    pnKey = pct[0].pCn;
	    for (nError = 0; nError < pct[0].cn; nError++) {
		// Each cert has 8 ints in pnKey. Slot 3 is its index into pi2[0].p, slot 4 is the level
		// compared below, and slots 0, 1 and 2 hold the pnKey offsets of linked entries, where a
		// negative value means no link.
		if (pnKey[(nError * 8) + 3] == nSelectedIdx)
		    break;
            }
	    if (nError >= pct[0].cn) {
		showErrorMsgDialog(17, -24);
		return;
            }

            //--- prepare to delete the selected certificate. ---

	    nDataLength = nError * 8;
	    nLogin = nSelectedIdx;
	    // pnData13Hint now holds the level of the selected entry, and the walk below compares
	    // other levels against it.
	    pnData13Hint[0] = pnKey[nDataLength + 4];
	    // When rc is 1 and the selected cert is at level 0, only message 270 is shown and nothing
	    // is deleted.
	    if ((pct[0].rc == 1) && (pnData13Hint[0] == 0)) {
		ppobjMsg = new Object[1][];
		ppszButtons = new String[1][];
		pnSelIcon = new int[1];
		pnSelIcon[0] = 0;
		pnKeyHint[0] = -1;
		try {
		    if (claFSwiTo.getUserDialogMessageObj(270, null, ppobjMsg, ppszButtons, pnSelIcon)) {
			dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - Delete Certificate", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnKeyHint);
			dlgShowMsg.setModal(true);
			dlgShowMsg.setVisible(true);
		    }
		}
		catch (Exception ex) {
		    System.out.println("SecuMgr-CertAdmin: call MsgShowDlg(1) failed; Exc = " + ex.toString());
		}
		return;
            }

            // walk the cert chain from the selected cert and clear the certs on the way.
	    while ((nLogin >= 0) && (nLogin < pi2[0].c)) {
		// bDeleted is true only on the first visit to an entry, so slot 2 is followed once; a
		// revisit moves on to slot 1 or slot 0.
		bDeleted = (pi2[0].p[nLogin] != null);
		pi2[0].p[nLogin] = null;

		if (bDeleted && (pnKey[nDataLength + 2] >= 0)) {
		    nDataLength = pnKey[nDataLength + 2];
		    nLogin = pnKey[nDataLength + 3];
		}
		else if (pnKey[nDataLength + 1] >= 0) {
		    nDataLength = pnKey[nDataLength + 1];
		    nLogin = pnKey[nDataLength + 3];
		    // Stop at a slot-1 entry on the selected cert's level, so certs beside it are kept.
		    if (pnKey[nDataLength + 4] == pnData13Hint[0])
			break;
                }
		else {
		    nDataLength = pnKey[nDataLength + 0];
		    if (nDataLength < 0)
			break;
		    nLogin = pnKey[nDataLength + 3];
		    // Stop at a slot-0 entry whose level is below the selected cert's.
		    if (pnKey[nDataLength + 4] < pnData13Hint[0])
			break;
                }

		// Reaching the selected cert again ends the walk.
		if (pnKey[nDataLength + 3] == nSelectedIdx)
		    break;
	    }

            //--- count the deleted certs. ---

	    nLogin = 0;
	    // Cleared entries are exactly the nulls left by the walk.
	    for (nError = 0; nError < pi2[0].c; nError++) {
		if (pi2[0].p[nError] == null)
		    nLogin++;
	    }

	    if (nLogin > 0) {
		nDataLength = pi2[0].c - nLogin;
		pnKey = new int[nDataLength];

		pi2New[0] = null;
		pi2KtNew[0] = null;
		nError = h1.H1D(pi2New, nDataLength);
		if (nError != 0) {
		    showErrorMsgDialog(18, nError);
		    return;
                }
		nError = h1.H1D(pi2KtNew, nDataLength);
		if (nError != 0) {
		    showErrorMsgDialog(18, nError);
		    return;
                }

		// move the remaining certs into the new arrays.
		nLogin = 0;
		for (nError = 0; nError < pi2[0].c; nError++) {
		    if (pi2[0].p[nError] != null) {
			pi2New[0].p[nLogin] = pi2[0].p[nError];
			pi2[0].p[nError] = null;
			// pi2Kt stays paired with pi2 by index, so both arrays are compacted in the same
			// order.
			pi2KtNew[0].p[nLogin] = pi2Kt[0].p[nError];
			pi2Kt[0].p[nError] = null;
			// pnKey is rebuilt as 1-based positions. For example, with 5 certs and 2 deleted,
			// pnKey becomes {1, 2, 3}.
			pnKey[nLogin] = nLogin + 1;
			nLogin++;
                    }
                }

		pi2[0] = null;
		pi2Kt[0] = null;
		ppnData13[0] = null;
		ppcByte = new byte[1][];
		ppcByte[0] = null;

		// H5H returns the new file length here, so the old value is reset first.
		pnData13Hint[0] = 0;
		Large_cert_warning.m_check_cert_len(pi2New[0], nDataLength);
		nError = hsslglib.H5H(pcPwd, 0, pcPwd.length, pnKeyHint[0], pclaFileDesc[0].nFileType, nDataLength, pnKey, pi2New[0], pi2KtNew[0], ppcByte, pnData13Hint);
		if (nError < 0) {
		    showErrorMsgDialog(19, nError);
		    return;
                }

		// The file data changes only after H5H succeeds; every earlier error leaves it as it was.
		pclaFileDesc[0].byData = ppcByte[0];
		pclaFileDesc[0].nDataLength = pnData13Hint[0];
		pclaFileDesc[0].bModified = true;
		((SecuMgr) fParentFrame).processJTreeUpdate();
            }
        }
    }

    private void returnCertAliasNames(String ppszNames[][])
    {
	int lnNumNames, lnLen, lnInx;
	String pszNames[] = null;

	if (ppszNames == null)
	    return;

	lnNumNames = pi2NameDescArr[0].c;
	if (lnNumNames > 0) {
	    pszNames = new String[lnNumNames];
	    lnNumNames = 0;
	    for (lnInx = 0; lnInx < pi2NameDescArr[0].c; lnInx++) {
		if ((lnLen = pi2NameDescArr[0].p[lnInx].l) <= 0)
		    continue;
		pszNames[lnNumNames] = new String(pi2NameDescArr[0].p[lnInx].b, pi2NameDescArr[0].p[lnInx].o, lnLen);
		lnNumNames++;
            }
	    // After the loop lnInx equals the count, so the array is trimmed only when empty names
	    // were skipped. For example, 4 names with 1 empty give 3 strings.
	    if (lnNumNames < lnInx) {
		String pszTmp[] = new String[lnNumNames];

		for (lnLen = 0; lnLen < lnNumNames; lnLen++)
		    pszTmp[lnLen] = pszNames[lnLen];
		pszNames = pszTmp;
		pszTmp = null;
            }
        }

	// With no entries the result is null, not an empty array.
	ppszNames[0] = pszNames;
    }

    private int checkExportPrivKeyFile(x1 pRA, String cs_path, String cs_file_name, String sOldFilePath, String ppsNewFilePath[], byte ppcData[][], int pnDataLength[])
    {
	int lnLen0, lnVal;
	String lsFilePath;
	StringBuffer lsb;
	r3 pR6[] = new r3[1];
	d1 pD3[] = new d1[1];

	pR6[0] = null;
	pD3[0] = null;

	if (pRA == null) {
	    return (-220);
        }

	if ((cs_path == null) || (cs_file_name == null) || (sOldFilePath == null)) {
	    return (-221);
        }

	if (ppsNewFilePath == null) {
	    return (-222);
        }
	if ((ppcData == null) || pnDataLength == null) {
	    return (-223);
        }

	// strip the last extension from the file name.
	lnLen0 = cs_file_name.lastIndexOf('.');
	// With no dot, or only a leading dot, the whole name is kept. For example, "certs.cdb" becomes
	// "certs.rsapriv.pem".
	if (lnLen0 <= 0)
	    lnLen0 = cs_file_name.length();
	if (lnLen0 <= 0) {
	    return (-224);
        }
	lsFilePath = cs_file_name.substring(0, lnLen0);

	lsb = new StringBuffer(lnLen0 + 16);
	lsb.append(lsFilePath);
	// Pty 0 fills pR6 and Pty 2 fills pD3, so only one key argument below is non-null.
	lnLen0 = pRA.Pty;
	if (lnLen0 == 0) {
	    lnVal = h1.H1Q(pRA.pKy, pR6);
	    if (lnVal != 0) {
		showErrorMsgDialog(93, lnVal);
		return (-93);
            }
	    lsb.append(".rsapriv");
        }
	else if (lnLen0 == 2) {

	    lnVal = h1.H1R(pRA.pKy, pD3);
	    if (lnVal != 0) {
		showErrorMsgDialog(94, lnVal);
		return (-94);
            }
	    lsb.append(".dsapriv");
        }
	else {
	    showErrorMsgDialog(95, lnLen0);
	    return (-95);
        }

	lsb.append(".pem");
	lsFilePath = lsb.toString();

	lsb.setLength(0);
	lsb.append(cs_path);
	if (!cs_path.endsWith(File.separator)) {
	    lsb.append(File.separator);
        }
	lsb.append(lsFilePath);

	lsFilePath = lsb.toString();

	// This refuses to write the key over the file it came from; the compare ignores case.
	if (sOldFilePath.equalsIgnoreCase(lsFilePath)) {
	    showErrorMsgDialog(96, -96);
	    return (-96);
        }

	// The path is set before the conversion, so the caller also gets it with -97 or -64.
	ppsNewFilePath[0] = lsFilePath;
	lnVal = pemb64.FromPrivKeyToOpenSslPEM(pR6[0], pD3[0], ppcData, pnDataLength);
	// Both key structures are released before the result is checked, so this happens on success
	// and on failure.
	r6.R6A(pR6[0]);
	d3.D1A(pD3[0]);

	if (lnVal != 0) {
	    showErrorMsgDialog(97, lnVal);
	    return (-97);
        }

	if ((new File(lsFilePath)).exists()) {
            //--- the file exists already: let the user decide.
	    int pnSelButton[] = new int[1];

	    ppobjMsg = new Object[1][];
	    ppszButtons = new String[1][];
	    pnSelIcon = new int[1];
	    pnSelIcon[0] = 0;
	    pnSelButton[0] = -1;
	    if (claFSwiTo.getUserDialogMessageObj(276, new String[] {lsFilePath}, ppobjMsg, ppszButtons, pnSelIcon)) {
		dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - Export Private Key", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnSelButton);
		dlgShowMsg.setModal(true);
		dlgShowMsg.setVisible(true);
	    }

	    // Only button 2 goes on; if the dialog is closed or not shown, the value stays -1 and the
	    // export is cancelled.
	    if (pnSelButton[0] != 2) {
		return (-64); // process cancel.
            }
        }

	// On success this returns the PEM byte count, which is never negative, while every error is
	// negative.
	return (pnDataLength[0]);
    }

    //------------ Methods for JBtnCsdCert

    private void JBtnCsdCert_actionPerformed(ActionEvent e)
    {
	Cursor lCursor;

	lCursor = fParentFrame.getCursor();

	// Bit 1 wins over bit 4; with neither bit set the cursor is left unchanged.
	if ((nCreaDeriCtrl & 1) != 0) {
	    fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    createDeriCertFromCertPKandAddToCDb();
        }
	else if ((nCreaDeriCtrl & 4) != 0) {
	    fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    createDeriCertFromServCertAndAddToCDb();
        }

	fParentFrame.setCursor(lCursor);
    }

}
