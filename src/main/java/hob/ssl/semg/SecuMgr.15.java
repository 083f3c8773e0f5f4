package hob.ssl.semg;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JTextField;

public class SecuMgr extends BackingSecu implements ItemSelectListener, ActionListener, ComponentListener, MouseListener, WindowListener {
    JTextField JTextFieldFN = new JTextField();
    JTextField JTextFieldFT = new JTextField();
    protected String               szTmpFiNaTF;   // temporary
    protected String               szTmpFiTyTF;   // temporary
    protected SwitchTo             claSwitchTo;
    /**
     * Always ends by throwing CmExcp, so callers never return normally. Status 8 and negative
     * statuses throw CmExcp(3). Other statuses throw CmExcp(1) when the file name equals the name
     * that was shown, and CmExcp(2) otherwise.
     */
    private void showCmExcpMsgDialogs(int   nStatErr,
                                      int   nOSErrorNo,
                                      String szFileNmPt) throws CmExcp
						{
	    // Statuses 0 and above 11 fall through the switch and show only these two lines.
	    String[] szArr = new String[2];
                            // message for undefined errors
        String       szMsgTx = "Undefined error: SNAFU.";
        StringBuffer strMsgBu = new StringBuffer();
        String      szMsgCpt = new String("Security Manager Error");
        szArr[0] = "Security Manager";  szArr[1] = szMsgTx;
                // messages for error 8:
        if (nStatErr == 8)
        {
        	// Status 8 blanks both fields and returns no saved text, unlike the statuses below.
        	szMsgCpt  = "Security Manager - Open";
        	szArr = new String[4];
        	szMsgTx = "Selected file or password corrupted !";
        	szArr[0] = szMsgTx;
        	szMsgTx = "Error ";
        	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
        	// For example, nOSErrorNo 5 gives the line "Error 5 occurred while attempting to".
        	strMsgBu.append(nOSErrorNo);
        	strMsgBu.append(" occurred while attempting to");
        	szArr[1] = strMsgBu.toString();
        	szMsgTx = "verify the password of the file:";
        	szArr[2] = szMsgTx;
        	szMsgTx = ".";
        	strMsgBu.setLength(0);
        	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
        	szArr[3] = strMsgBu.toString();
        	displayErrorMsg(szArr, szMsgCpt, 28);
    		JTextFieldFN.setText(" ");
    		JTextFieldFT.setText(" ");
    		throw new CmExcp(3);
        }
        else if (nStatErr < 0)
        {
        	// Negative statuses throw without showing any dialog or touching the fields.
        	throw new CmExcp(3);
        }
    		
                // save the displayed fields before showing the message
        szTmpFiNaTF = JTextFieldFN.getText();
        szTmpFiTyTF = JTextFieldFT.getText();
	    if (szFileNmPt != null)  JTextFieldFN.setText(szFileNmPt);
        else                     JTextFieldFN.setText(" ");
	    JTextFieldFT.setText(" ");
	    szMsgCpt = "Security Manager - Open";
        // Each case replaces szArr with an array sized to its line count, and displayErrorMsg
        // shows exactly szArr.length lines.
        switch ( nStatErr )
        {
            case 1:			
	    	szArr = new String[3];
	    	szMsgTx = "File name or path is corrupted !";
	    	szArr[0] = szMsgTx;
	    	szMsgTx = "An error occurred while attempting";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "to create the filename string.";
	    	szArr[2] = szMsgTx;
            	break;
            case 2:
	    	szArr = new String[4];
	    	szMsgTx = "This file could not be opened !";
	    	szArr[0] = szMsgTx;
	    	szMsgTx = "Maybe it has been renamed or deleted.";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[2] = strMsgBu.toString();
	    	szMsgTx = "to read from the selected file.";
	    	szArr[3] = szMsgTx;
            	break;
            case 3:
	    	szArr = new String[3];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
	    	szMsgTx = "This file contains zero data !";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Try to open a suitable file.";
	    	szArr[2] = szMsgTx;
            	break;
            // Statuses 4 and 5 share one message.
            case 4:
            case 5:
	    	szArr = new String[4];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
		    szMsgTx = "This file is not editable by";
		    szArr[1] = szMsgTx;
		    szMsgTx = "the security manager program !";
		    szArr[2] = szMsgTx;
		    szMsgTx = "Try to open a suitable file.";
		    szArr[3] = szMsgTx;
            	break;
            case 6:
	    	szArr = new String[5];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
		    szMsgTx = "This file is not editable by";
		    szArr[1] = szMsgTx;
		    szMsgTx = "the security manager program !";
		    szArr[2] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[3] = strMsgBu.toString();
	    	szMsgTx = "to verify the selected file.";
		    szArr[4] = szMsgTx;
            	break;
            case 7:
	    	szArr = new String[4];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
	    	szMsgTx = "This file could not be opened !";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[2] = strMsgBu.toString();
	    	szMsgTx = "to read from the selected file.";
	    	szArr[3] = szMsgTx;
            	break;
            case 9:
	    	szArr = new String[4];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
	    	szMsgTx = "This file could not be opened !";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[2] = strMsgBu.toString();
	    	szMsgTx = "to verify the return variables.";
	    	szArr[3] = szMsgTx;
            	break;
            case 10:
	    	szArr = new String[4];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
	    	szMsgTx = "This file could not be opened !";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[2] = strMsgBu.toString();
	    	szMsgTx = "to get the password expire time.";
	    	szArr[3] = szMsgTx;
            	break;
            case 11:
	    	szArr = new String[4];
	    	szMsgTx = "Error in ";
	    	strMsgBu.setLength(0);
	    	strMsgBu.append(szMsgTx);
	    	szMsgTx = ".";
	    	strMsgBu.append(szFileNmPt);  strMsgBu.append(szMsgTx);
	    	szArr[0] = strMsgBu.toString();
	    	szMsgTx = "This file could not be opened !";
	    	szArr[1] = szMsgTx;
	    	szMsgTx = "Error ";
	    	strMsgBu.setLength(0);  strMsgBu.append(szMsgTx);
	    	strMsgBu.append(nOSErrorNo);
	    	strMsgBu.append(" occurred while attempting");
	    	szArr[2] = strMsgBu.toString();
	    	szMsgTx = "to interpret this old-version file.";
	    	szArr[3] = szMsgTx;
            	break;
            default:
            	break;
        }
        // The dialog is modal, so this call returns only after it is closed, and the field restore
        // below runs after that.
        displayErrorMsg(szArr, szMsgCpt, 28);
        
                // restore the displayed fields
        if (szFileNmPt == null)
        {
	        JTextFieldFN.setText(szTmpFiNaTF);
	        JTextFieldFT.setText(szTmpFiTyTF);
	        throw new CmExcp(2);
        }
        // The name shown during the dialog equals the saved one, so the fields stay as they are.
        if (szFileNmPt.compareTo(szTmpFiNaTF) == 0)
            throw new CmExcp(1);
        else
        {
	        JTextFieldFN.setText(szTmpFiNaTF);
	        JTextFieldFT.setText(szTmpFiTyTF);
	        throw new CmExcp(2);    // restore fields
        }
    }
    /**
     * Shows szArr as one line per entry with a single OK button. Exceptions from the dialog are
     * only printed, so the caller carries on either way.
     */
    private void displayErrorMsg(String[] szArr,
                                 String   szMsgCpt,
                                 int      nErrorType)
						{
        int i;
        int[] iRetTo;
        String szMsgTx = "SecuMgr";

                // load the fields to display
        ppobjMsg = new Object[1][];   // the array of item to be displayed
        ppobjMsg[    0] = new Object[szArr.length];
        for (i = 0;  i < szArr.length;  i++)
        {
            // Each line is wrapped in its own one-element String array before it goes into the
            // message row.
            String[] szLine = new String[1];
            szLine[0] = szArr[i];
            ppobjMsg[0][     i] = szLine;
        }
        ppszButtons  = new String[1][];
        ppszButtons[ 0] = new String[1];
		ppszButtons [0][0] = new String("OK");
		iRetTo  = new int[1];
		// Starts at -1, before the dialog gets the chance to set it.
		iRetTo[0] = -1;

        try
        {
        dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
            szMsgCpt, ppobjMsg[0], false, ppszButtons[0], nErrorType, iRetTo);
        dlgShowMsg.setModal(true);
        dlgShowMsg.setVisible(true);
        }
        catch (Exception exError)
        {
            System.out.println(szMsgTx + ": exception on MsgShowDlg = "
                               + exError.toString() + ".");
        }
    }
    /**
     * Returns at once for a null descriptor or when bit 2 of nFileSpec is clear.
     */
    private static void m_check_cert_len( CmFileDesc  fdFileDecr)
  {
    if (  (fdFileDecr == null)  ||  ((fdFileDecr.nFileSpec & 2) == 0)  )
    { return;  }
    byte[] abyJavaPwd = new byte[fdFileDecr.pcPassword[ 0].length];
    String  strPassword = new String(fdFileDecr.pcPassword[ 0]);
    byte[] abyPassword;
    try
    {
      // getBytes() uses the platform default charset, so the password bytes depend on it.
      abyPassword = strPassword.getBytes();
    }
    catch (Exception excEx)
    {
      abyPassword = null;
    }
                // open the certificate
    Object Expire_date = null;
    int[] nRetNValue = new int[1];
    i2[] i2Certif = new i2[1];
    // The first region is bytes 0 up to nHeaderLength, and the second is the rest of the data. For
    // example, nDataLength 1000 and nHeaderLength 64 give 936 bytes starting at offset 64.
    int ret = hsslglib.H5J(fdFileDecr.byData, 0, fdFileDecr.nHeaderLength,
                           fdFileDecr.byData, fdFileDecr.nHeaderLength,
                           fdFileDecr.nDataLength - fdFileDecr.nHeaderLength,
                           abyPassword, 0, abyPassword.length, fdFileDecr.nFileType, null, (int[][]) null, i2Certif, null, nRetNValue);
    // Only a return value of 0 passes the certificate on to Large_cert_warning.
    if (ret == 0)
      Large_cert_warning.m_check_cert_len(i2Certif[0],
                                          nRetNValue[0]);
  }
}
