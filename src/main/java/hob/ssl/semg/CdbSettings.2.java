/*
 * Shows the settings of one certificate database file, held in pclaFileDesc[0], as four tabs:
 * password and its expiry time, certificate import, a third import tab whose buttons run a
 * clipboard import and a separate action, and a list of root certificates to delete. Button clicks
 * and tab changes come in through actionPerformed and stateChanged, which first record the event
 * time with claFSwiTo and then dispatch. An import reads raw bytes from a file or the clipboard
 * and decodes them with pemb64, asking for a password if a PKCS12 blob is found. The resulting
 * chain is then added with doAllStandardCertificateImport, and the parent SecuMgr refreshes its
 * views. The single-element holder arrays are created and filled by
 * setContainerArraysAndGetPwdExpTime, and getRootCertsAliNames reads them, so the first must run
 * before the second.
 */
package hob.ssl.semg;
import hob.ssl.ct;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.util.PK10CREQ;
import hob.ssl.util.PK12STRU;
import hob.ssl.util.pemb64;
import hob.ssl.util.pkcs12;
import hob.ssl.x1;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//=================================================================================
public class CdbSettings extends JTabbedPane implements ActionListener, KeyListener, ChangeListener
{
    /**
     * Tab 0; the tab change handler maps this panel to help topic 60.
     */
    JPanel      Password    = new JPanel();
    JButton     ChngPwdBtn  = new JButton();
    JTextField  ExpTimeField = new JTextField();
    JButton     ChngExpTimeBtn = new JButton();
    
    /**
     * Tab 1; the single-certificate buttons call JBtnImpCert_actionPerformed with flags 1 and 2,
     * and JBtnImpRSMult opens ImportMulCerDlg.
     */
    JPanel      ImpoCertP = new JPanel();
    JButton     JBtnImpRScert = new JButton();
    JButton     JBtnImpRSMult = new JButton();
    JButton     JBtnImpEDcert = new JButton();
    
    /**
     * Tab 2; JBtnCssCert runs under a wait cursor, and JBtnCssPfCb imports from the clipboard
     * through flag 3.
     */
    JPanel      CssRcPane = new JPanel();
    JButton     JBtnCssCert = new JButton();
    JButton     JBtnCssPfCb = new JButton();
    
    /**
     * Tab 3; shows the root certificate aliases built by getRootCertsAliNames.
     */
    JPanel      DelCList = new JPanel();
    JButton     JBtnDelLst = new JButton();
    

    /**
     * Cast to SecuMgr for help topics, password dialogs and tree updates, so it must be a SecuMgr
     * instance.
     */
    protected   Frame           fParentFrame;
    private     SwitchTo        claFSwiTo;
    /**
     * Only element 0 is used; it supplies the password, raw data, header length, file type and
     * file name.
     */
    private     CmFileDesc[]    pclaFileDesc;
    protected   TimeFmtConv     clTFC;
    protected   int             nDateFormat;
    protected   char[]          cDateSepChars;
    private     String          szDateFmtDesc;
                                                          
    /**
     * Index of the tab shown before the last change, so the change handler can hide it; it starts
     * at 0.
     */
    private     int             nTabbedSelIndex;
    /**
     * Password expiry time in milliseconds, kept truncated to whole minutes.
     */
    private     long            lPwdExpUTC;
    /**
     * These single-element holders are out-parameters of hsslglib.H5J, filled in
     * setContainerArraysAndGetPwdExpTime and read in getRootCertsAliNames.
     */
    private     int[][]         ppnIndexArray;
    private     i2[]            pi2Asn1ContDescArr;
    private     i2[]            pi2NameDescArr;
    private     int[]           pnEntryCnt;      
    /**
     * Parallel to the displayed alias rows: entry i holds the name index of row i, or the whole
     * array is null when only the placeholder row is shown.
     */
    private     int[]           pnDelListIdx;      
    /**
     * Out-parameters of getUserDialogMessageObj; they are reallocated before each message so no
     * older text is reused.
     */
    private     Object[][]      ppobjMsg;
    private     String[][]      ppszButtons;
    private     int[]           pnSelIcon;
    private     MsgShowDlg      dlgShowMsg;
    

    private void  setContainerArraysAndGetPwdExpTime(int[] pnResultsForPwdInp)
    {
      // Resets every holder to empty, so a failed call leaves nulls and a zero count instead of
      // results from an earlier file.
      ppnIndexArray = new int[1][];
      ppnIndexArray[0] = null;
      pi2Asn1ContDescArr = new i2[1];
      pi2Asn1ContDescArr[0] = null;
      pi2NameDescArr = new i2[1];
      pi2NameDescArr[0] = null;
      pnEntryCnt = new int[1];
      pnEntryCnt[0] = 0;
      
      byte[] abyPswd = new byte[pclaFileDesc[0].pcPassword[0].length];
      // The password chars are turned into bytes with the platform default charset, and those
      // bytes replace the array allocated above.
      String str = new String(pclaFileDesc[0].pcPassword[0]);
      try {
        abyPswd = str.getBytes();
      } catch (Exception e) {
        abyPswd = null;
      }
      byte[] abyTempKey = null;
      // The header is byData[0, nHeaderLength) and the body follows it; for example, with a header
      // of 16 and nDataLength 100, the body is 84 bytes starting at offset 16.
      int nRet = hsslglib.H5J(pclaFileDesc[0].byData, 0, pclaFileDesc[0].nHeaderLength, 
                              pclaFileDesc[0].byData, pclaFileDesc[0].nHeaderLength, 
                              pclaFileDesc[0].nDataLength - pclaFileDesc[0].nHeaderLength,
                              abyPswd, 0, abyPswd.length,
                              pclaFileDesc[0].nFileType, pnResultsForPwdInp,  ppnIndexArray,
                              pi2Asn1ContDescArr, pi2NameDescArr, pnEntryCnt);
      // Only a negative result is reported, through message 1 with that code; the holders keep
      // whatever the call stored.
      if (nRet < 0)
          showErrorMsgDialog(1, nRet);

    }

                                         
    //---------------------------------------------------------------------------------
    private void  getRootCertsAliNames(String[][] pszAliArray)
    {
      // With no holder there is nowhere to put the list, so the method does nothing; on every
      // error path below pszAliArray[0] is also left unchanged.
      if (pszAliArray == null)
          return;
      
      String[][] ppszAliasAll = new String[1][];
      ppszAliasAll[0] = null;
      int nCdStoreType = -1;
      int nRet;
      ct[] pctTempTables = new ct[1];
      pctTempTables[0] = null;

      
      // 0. check file type of current status
      if (pclaFileDesc[0].nFileType == 3 ||
          pclaFileDesc[0].nFileType == 12)
      {
          // File types 3 and 12 select store type 0 and type 4 selects store type 1; any other
          // type is rejected with message 6, code -15.
          nCdStoreType = 0;
      }
      else if (pclaFileDesc[0].nFileType == 4)
      {
          nCdStoreType = 1;
      }
      else
      {
          showErrorMsgDialog(6, -15);
          return;
      }
      
      // 1. construct all arrays including any subarrays
       byte[] abyPswd = new byte[pclaFileDesc[0].pcPassword[0].length];
       String str = new String(pclaFileDesc[0].pcPassword[0]);
       try {
         abyPswd = str.getBytes();
       } catch (Exception e) {
       abyPswd = null;
      }
      byte[] abyNonce = null;
              
      // Reads the descriptor that setContainerArraysAndGetPwdExpTime stored in
      // pi2Asn1ContDescArr[0]; on success the table comes back in pctTempTables[0].
      nRet = h1.H1ra(pi2Asn1ContDescArr[0], 2, 3, nCdStoreType, abyPswd, abyPswd.length, 
                     pctTempTables);
      if (nRet == 0)
      {
          if (pnEntryCnt[0] == pctTempTables[0].cn)   // test if all descriptions correspond to the number of entries
          {
              // ppszAliasAll[0] is then read as the list of all alias names, indexed by name
              // index.
              returnCertAliasNames(pi2NameDescArr[0], ppszAliasAll);
              
              
              // 2. construct array with aliases from root-certificates
              int nRootCertCnt = pctTempTables[0].rc;
              String[] pszaCrtDispNa = new String[nRootCertCnt]; 
              int[] parRootCertIndexes = new int[nRootCertCnt];
              int i;
              int k = 0;
              int nRootTableIndex;
              int nNameIndex;
              for (i=0; i<nRootCertCnt; i++)
              {
                  // The name index is stored three slots past the root's entry point; for example,
                  // pRi[i] = 8 reads pCn[11].
                  nRootTableIndex = pctTempTables[0].pRi[i]; // n entry point to table for i-th root
                  nNameIndex      = pctTempTables[0].pCn[nRootTableIndex + 3]; 
                  // A name index beyond the alias list is skipped, so k can end up smaller than
                  // nRootCertCnt and only the first k slots are filled.
                  if (nNameIndex < ppszAliasAll[0].length)
                  {
                      pszaCrtDispNa[k] = ppszAliasAll[0][nNameIndex];
                      parRootCertIndexes[k] = nNameIndex;
                      k++;
                  }
              }
              // Copies the k hits into exact-size arrays with a leading space; root name indexes 2
              // and 5 give rows " " + alias 2 and " " + alias 5, with pnDelListIdx {2, 5}.
              if (k > 0)
              {
                  pszAliArray[0] = new String[k];
                  pnDelListIdx = new int[k];
                  StringBuffer sb = new StringBuffer();
                  for (i=0; i<k; i++)
                  {
                      sb.setLength(0);
                      sb.append(" ").append(pszaCrtDispNa[i]);
                      pszAliArray[0][i] = new String(sb.toString());
                      pnDelListIdx[i] = parRootCertIndexes[i];
                  }
              }
              else
              {
                  // A single placeholder row is shown, and pnDelListIdx is set to null so that no
                  // row maps to a certificate.
                  pszAliArray[0] = new String[1];
                  pszAliArray[0][0] = new String (" No entry found");
                  pnDelListIdx = null;
              }
                
              
          }
          else
          {
              showErrorMsgDialog(6, -16);
              return;
          }
              
      }
      else
      {
          showErrorMsgDialog(6, nRet);
          return;
      }


    }





    //---------------------------------------------------------------------------------
    @Override
    public void stateChanged(ChangeEvent e)
    {
      TabbedPaneChng_actionPerformed(e);
    }

    //---------------------------------------------------------------------------------

    private void TabbedPaneChng_actionPerformed(ChangeEvent e)
    {
      // Hides the panel recorded by nTabbedSelIndex; on the first change this is tab 0, because
      // the field starts at 0.
      JComponent jcCompOld = (JComponent)getComponentAt(nTabbedSelIndex);
      jcCompOld.setOpaque(false);
      jcCompOld.setVisible(false);
      int nTabSelIndex = getSelectedIndex();
      JComponent jcCompCurrent = (JComponent)getComponentAt(nTabSelIndex);
      setSelectedIndex(nTabSelIndex);
      setSelectedComponent(jcCompCurrent);
      jcCompCurrent.setOpaque(true);
      jcCompCurrent.setVisible(true);
      setEnabledAt(nTabSelIndex, true);
      this.repaint();
      // Remembered so the next change hides this panel.
      nTabbedSelIndex = nTabSelIndex;


      // Converts the panel into tab number 0 to 3, so help topics run from 60 to 63; any other
      // panel keeps its pane index.
      if (jcCompCurrent == Password)
          nTabSelIndex = 0;
      else if (jcCompCurrent == ImpoCertP)
          nTabSelIndex = 1;
      else if (jcCompCurrent == CssRcPane)
          nTabSelIndex = 2;
      else if (jcCompCurrent == DelCList)
          nTabSelIndex = 3;
      ((SecuMgr)fParentFrame).setHelpOnTopicIndex(60 + nTabSelIndex);
      
      claFSwiTo.m_add_event_time_now(true);
    }


    //---------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Recorded before dispatch, so every source, even one not matched below, counts as activity.
      claFSwiTo.m_add_event_time_now(true);
      Object oSrc = e.getSource();
      if(oSrc == ChngExpTimeBtn)
      {
          ChngExpTimeBtn_actionPerformed(e);
      }
      else if(oSrc == ChngPwdBtn)
      {
          ChngPwdBtn_actionPerformed(e);
      }
      else if(oSrc == JBtnImpRScert)
      {
          JBtnImpCert_actionPerformed(e, 1);
      }
      else if(oSrc == JBtnImpRSMult)
      {
          JBtnImpRSMult_actionPerformed(e);
      }
      else if(oSrc == JBtnImpEDcert)
      {
          JBtnImpCert_actionPerformed(e, 2);
      }
      else if(oSrc == JBtnCssCert)
      {
          // The earlier cursor is saved and put back once the action returns.
          Cursor crsCurr = fParentFrame.getCursor();
          fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          JBtnCssCert_actionPerformed(e);
          fParentFrame.setCursor(crsCurr);
      }
      else if(oSrc == JBtnCssPfCb)
      {
          JBtnImpCert_actionPerformed(e, 3);
      }
      else if(oSrc == JBtnDelLst)
      {
          JBtnDelLst_actionPerformed(e);
      }
      
    }
    //---------------------------------------------------------------------------------
    private void ChngExpTimeBtn_actionPerformed(ActionEvent e)
    {
      // Uses -1 as a sentinel: the dialog writes the chosen time into element 0, and it stays -1
      // if nothing was entered.
      long[] plTempNewTime = new long[1];
      plTempNewTime[0] = -1;
      NewTimeInpDlg timeInpDlg;
      try {
        timeInpDlg = new NewTimeInpDlg(fParentFrame, claFSwiTo, clTFC, 
                                        1, nDateFormat, cDateSepChars, 
                                        szDateFmtDesc, plTempNewTime);
        timeInpDlg.setModal(true);
        timeInpDlg.setVisible(true);
      } catch (Exception te) {
        // A failing dialog counts as no entry, so the expiry is left unchanged.
        plTempNewTime[0] = -1;
      }

      // a negative value means no new time was entered
      if (plTempNewTime[0] >= 0)
      {
          // The old value is kept so it can be restored if saving fails.
          long lOldPwdExpUTC = lPwdExpUTC;
          // truncate to full minutes
          lPwdExpUTC = plTempNewTime[0]/ 60000;
          // For example, 90,061,000 ms becomes 1501 minutes and then 90,060,000 ms.
          lPwdExpUTC *= 60000;
          String szPwdTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, lPwdExpUTC, 
                                                       nDateFormat, cDateSepChars);

          // set new time
          int nRet = 0;
          // lPwdExpUTC is already updated when this call runs.
          nRet = setChangesToCrntFileDesc(null);    // null will only save time

          if (nRet < 0)
          {
              // Rolls the field back so it still matches the saved state and the displayed text.
              lPwdExpUTC = lOldPwdExpUTC;
              showErrorMsgDialog(2, 0);            
              return;              
          }
          else
          {
              // Only after the current descriptor was saved is the same time passed on to the
              // corresponding descriptor and shown in ExpTimeField.
              setPwdChangesToCorrFileDesc(null);
              ExpTimeField.setText(szPwdTime);
              return;
          }
      }
      
    }
    //---------------------------------------------------------------------------------
    private void ChngPwdBtn_actionPerformed(ActionEvent e)
    {
      char[][] pcNewPwd = new char[1][];
      pcNewPwd[0] = null;
      try {
        NewPwdDialog npwDlg = new NewPwdDialog(fParentFrame, claFSwiTo, pcNewPwd);
        npwDlg.setModal(true);
        npwDlg.setVisible(true);
      } catch (Exception te) {
        // An exception is treated as a cancel.
        pcNewPwd[0] = null;
      }

      if (pcNewPwd[0] == null)
        return;
        
      // new password given
      setPwdChangesToCorrFileDesc(pcNewPwd[0]);   
      int nRet = 0;
      nRet = setChangesToCrntFileDesc(pcNewPwd[0]);

      if (nRet < 0)
      {
          showErrorMsgDialog(3, 0);            
          return;              
      }
      else
      {
          // The descriptor now owns the char array returned by the dialog.
          pclaFileDesc[0].pcPassword[0] = pcNewPwd[0];
          pclaFileDesc[0].bPwdModfd = true;
          return;
      }
        
    }
    //---************************************************************************************************
    //---------------------------------------------------------------------------------
    private void JBtnImpRSMult_actionPerformed(ActionEvent e)
    {
        try 
        {
            // Hands this pane and the current file name to the dialog; failures are only printed.
            ImportMulCerDlg importMultCertsDlg = new ImportMulCerDlg(fParentFrame, claFSwiTo, this, pclaFileDesc[0].szFileName);
            importMultCertsDlg.setModal(true);
            importMultCertsDlg.setVisible(true);
        } 
        catch (Exception te) 
        {
            System.out.println("Exception calling ImportMulCerDlg: " + te.toString());
        }

    }

    //---------------------------------------------------------------------------------
    private void JBtnImpCert_actionPerformed(ActionEvent e, int nTypeFlag)
      {
      int nRet = 0;
      // One-element out-parameters filled by the data getter; pszCapt has two caption slots and
      // pnCdatLen starts at -1.
      byte[][] pbeData = new byte[1][];
      pbeData[0] = null;
      int pnCdatLen[] = new int[1];
      pnCdatLen[0] = -1;
      String[] pszCapt = new String[2];
      pszCapt[0] = null;
      pszCapt[1] = null;
      int nStoreType = 0;  // 0 - certificate to be stored as cert; 1 - to be stored as root cert
      // Saved here and restored at the end; only the clipboard path sets a wait cursor.
      Cursor crsc = fParentFrame.getCursor();
      // Flag 1 gives store type 0, flag 2 gives store type 1 (root), and flag 3 reads the
      // clipboard with store type 2.
      if (nTypeFlag == 1)
      {
        nRet = getCertImportData(pszCapt, pbeData, pnCdatLen);
        nStoreType = 0;
      }
      else if (nTypeFlag == 2)
      {
          nRet = getCertImportData(pszCapt, pbeData, pnCdatLen);
          nStoreType = 1;
      }
      else if (nTypeFlag == 3) // from clipboard
      {
          fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          nRet = getCertClipboardData(pszCapt, pbeData, pnCdatLen);
          nStoreType = 2;
      }
      // A negative getter result skips the import.
      if (nRet >= 0)
      {
          checkImportCertDataAndAddToCDb(pszCapt, pbeData, pnCdatLen, nStoreType);
      }
      fParentFrame.setCursor(crsc);
  }

    /**
     * Returns a negative code on each rejection (-2 nothing usable, -3 unsupported PEM type, -5
     * password cancelled, -4 empty chain, or a decoder error), or the result of
     * doAllStandardCertificateImport.
     */
    private int  checkImportCertDataAndAddToCDb(String[] pszCapt, byte[][] pcCertData, 
                                                int[] pnDataLen,int nStoreType)
    {
      x1[] pxCMF11 = new x1[1];
      PK10CREQ[] ppk10CreqIfAny = new PK10CREQ[1];
      x1[][] pxCmf11x1Container = new x1[1][];
      pxCmf11x1Container[0] = null;
      int[] pnChainCount = new int[1];
      pnChainCount[0] = -1;
      int[] pnPemDecType = new int[1];
      pnPemDecType[0] = -1;
      int[] pnInptType = new int[1];
      pnInptType[0] = -1;
      int[] pnPKCS12Format = new int[1];
      pnPKCS12Format[0] = -1;
      byte[][] pbP12Der = new byte[1][];
      pbP12Der[0] = null;
      int nP12DerLen[] = new int[1];
      nP12DerLen[0] = -1;
      int[] pnDialogResult = new int[1]; 
      pnDialogResult[0] = -1;
      boolean bStoreAsRootCert = false;
      // Only store type 1 marks the data as root at this point; store type 2 is marked as root
      // later, and only in the PKCS12 branch.
      if (nStoreType == 1)  // store as root certificate
        bStoreAsRootCert = true;
      
      int nRet = pemb64.GetDecodeCertOrCertReqDataEX(pcCertData[0], 0, pnDataLen[0],
                                        3, 
                                        pxCMF11, ppk10CreqIfAny, 
                                        pxCmf11x1Container, pnChainCount, pnPemDecType, pnInptType, 
                                        pbP12Der, nP12DerLen);
                                              
      // A non-zero decode result is shown with message 12 and returned unchanged.
      if (nRet != 0)
      {
          showErrorMsgDialog(12, nRet);
          return nRet;
      }

      // Rejects input whose type was never set, or input with no single certificate, no chain, no
      // request and no PEM type 6; the user sees message 202 and -2 is returned.
      if (pnInptType[0] == -1  || (pxCMF11[0] == null &&  pnChainCount[0] == 0 
           && ppk10CreqIfAny[0] == null && pnPemDecType[0] != 6))
      {
          ppobjMsg = new Object[1][];
          ppszButtons = new String[1][];
          pnSelIcon = new int[1];
          pnSelIcon[0] = 0;
          pnDialogResult[0] = -1;

      try 
      {
          if (claFSwiTo.getUserDialogMessageObj(
               202, pszCapt, ppobjMsg,
                                     ppszButtons, pnSelIcon))
          {
              dlgShowMsg = new MsgShowDlg(fParentFrame,
                  claFSwiTo, "Security Manager - Import error",
                  ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnDialogResult);
        
              dlgShowMsg.setModal(true);
              dlgShowMsg.setVisible(true);
          }
      } 
      catch (Exception te) 
      {
        // A failure while building or showing the message returns -64 instead of -2.
        showErrorMsgDialog(13, -64);        
        return -64;
      }
          return -2;
      }
      else
      {
          // PEM decode types 0 and 3 are refused with message 203 and code -3.
          if (pnPemDecType[0]==0 || 
                  pnPemDecType[0]==3 )
          {
              ppobjMsg = new Object[1][];
              ppszButtons = new String[1][]; 
              pnSelIcon = new int[1];
              pnSelIcon[0] = 0;
              pnDialogResult[0] = -1;
            try 
            {
                if (claFSwiTo.getUserDialogMessageObj(
                     203, pszCapt, ppobjMsg,
                                           ppszButtons, pnSelIcon))
                {
                    dlgShowMsg = new MsgShowDlg(fParentFrame,
                        claFSwiTo, "Security Manager - Import error",
                        ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnDialogResult);
              
                    dlgShowMsg.setModal(true);
                    dlgShowMsg.setVisible(true);
                }
            } catch (Exception te) 
            {
              showErrorMsgDialog(13, -65);        
              return -65;
            }
                return -3;        
          }
          else if(pnPemDecType[0] == 6 
                  && (pnInptType[0] == 0 || pnInptType[0] == 1)
                  && (pnChainCount[0] == 1 || pnChainCount[0] == 0)) // PEM-PKCS12 blob
          {
              // The decoder's chain count is passed on as the PKCS12 format, and the container and
              // count are cleared so the PKCS12 decode can fill them.
              pnPKCS12Format[0] = pnChainCount[0];
              PK12STRU[] ppk12Stru = new PK12STRU[1];
              pxCmf11x1Container[0] = null;
              pnChainCount[0] = -1;
              
              char[][] pcPwdChars = new char[1][];
              pcPwdChars[0] = null;
              boolean bRet = ((SecuMgr)fParentFrame).showPwdDialogBox(2, pcPwdChars); // PKCS12PWD
              // A cancelled password dialog returns -5 without decoding.
              if (bRet == false)
                  return -5;
       
      fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      if (nStoreType==2)
      bStoreAsRootCert = true;
              byte[] abyPswd = null;
              int nPswdLen = -1;
              try {
                String str = new String(pcPwdChars[0]);
                abyPswd = str.getBytes();
                // nPswdLen is the char count of the password, not the byte count of abyPswd.
                nPswdLen = str.length();
              } catch (Exception e) 
              {
                abyPswd = null;
              }
        byte[] byConvParams = null;
              nRet = pkcs12.PKCS12_CheckDecodeFormat(pbP12Der[0], 0, nP12DerLen[0],
                                              abyPswd, 0,  nPswdLen,
                                              pnPKCS12Format, ppk12Stru,
                                              pxCmf11x1Container, pnChainCount);
              // On a decode error the code is reported with message 38 and returned.
              if (nRet != 0)
              {
                  showErrorMsgDialog(38, nRet);
                  return nRet;
              }
      fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // From here on both paths come together: when there is no single certificate, the chain in
        // pxCmf11x1Container decides the outcome.
        if (pxCMF11[0] == null)
        {
            // An empty chain shows message 202 and returns -4, or -66 if the message fails.
            if (pnChainCount[0] <= 0)
            {
                // prepare a user dialog message

                ppobjMsg = new Object[1][];
                ppszButtons = new String[1][];
                pnSelIcon = new int[1];
                pnSelIcon[0] = 0;
                pnDialogResult[0] = -1;
              try 
              {
                  if (claFSwiTo.getUserDialogMessageObj(
                       202, pszCapt, ppobjMsg,
                                             ppszButtons, pnSelIcon))
                  {
                      dlgShowMsg = new MsgShowDlg(fParentFrame,
                          claFSwiTo, "Security Manager - Import error",
                          ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnDialogResult);
                
                      dlgShowMsg.setModal(true);
                      dlgShowMsg.setVisible(true);
                  }
              } catch (Exception te) 
              {
              showErrorMsgDialog(13, -66);        
            return -66;
              }
                  return -4;
            }
            else if (pnChainCount[0] == 1)
            {
                // A one-certificate chain must have both a container and a non-null first element,
                // otherwise -34 or -35.
                if (pxCmf11x1Container[0] == null)
                {
                    showErrorMsgDialog(12, -34);
                    return -34;
                }
                if (pxCmf11x1Container[0][0] == null)
                {
                    showErrorMsgDialog(12, -35);
                    return -35;
                }
            }
            else if ((pnPemDecType[0] != 2 && pnPemDecType[0] != 6 || pnChainCount[0] <= 1)
                     && pnPemDecType[0] != 4)
            {
                showErrorMsgDialog(33, -33);
                return -33;
            }
        }
        else    // CMF11
        { 
            // A lone certificate is wrapped as a one-element chain, so the import always receives
            // a container and a count.
            pnChainCount[0] = 1;
            pxCmf11x1Container[0] = new x1[1];
            pxCmf11x1Container[0][0] = pxCMF11[0];
        }

        nRet = doAllStandardCertificateImport(pszCapt, pxCmf11x1Container, pnChainCount, pnPemDecType, bStoreAsRootCert);
        // Results of 0 or below are rolled back; exactly 1 is neither undone nor refreshed; above
        // 1, the delete list is rebuilt and the tree updated.
        if (nRet <= 0)      // nothing has been changed
        {
            undoChangesAndRestoreArrays();
        }
        else if (nRet > 1)  // something has been changed
        {
            updateDeleteCertsJList();           
        }
        if (nRet > 1)
        {
            ((SecuMgr)fParentFrame).processJTreeUpdate(); 
        }
        // Any non-negative result runs handleCheckFOandGD(2), including a result of 0 that was
        // just undone.
        if (nRet >= 0)  // even if only error message in list
        {
            ((SecuMgr)fParentFrame).handleCheckFOandGD(2);
        }
        return nRet;
      }
    }

}
