package hob.ssl.semg;

import hob.ssl.ct;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.pemb64;
import hob.ssl.util.pkcs12;
import hob.ssl.x1;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CertAdmin extends JTabbedPane
    implements ActionListener, ItemListener, KeyListener, ChangeListener {

    JRadioButton JRBtnDERencd = new JRadioButton();
    JRadioButton JRBtnB64encd = new JRadioButton();
    JRadioButton JRBtnPKCS7do = new JRadioButton();
    JRadioButton JRBtnPKCS7dt = new JRadioButton();
    JRadioButton JRBtnPKCS7bo = new JRadioButton();
    JRadioButton JRBtnPKCS7bt = new JRadioButton();
    JRadioButton JRBtnPKCS12do = new JRadioButton();
    JRadioButton JRBtnPKCS12dt = new JRadioButton();
    JRadioButton JRBtnPKCS12bo = new JRadioButton();
    JRadioButton JRBtnPKCS12bt = new JRadioButton();
    JCheckBox JCBxExpPrivKey = new JCheckBox();
    JCheckBox JCBxCopyToClBd = new JCheckBox();
    JButton JBtnExport = new JButton();
    JButton JBtnDelCert = new JButton();
    JButton JBtnCsdCert = new JButton();
    protected Frame fParentFrame;
    private SwitchTo claFSwiTo;
    private CmFileDesc[] pclaFileDesc;
    private int nSelectedIdx;
    private int nCreaDeriCtrl;
    private int nTabbedSelIndex;
	private int nBasCstrPathLen=-1;

    /**
     * StateChanged - Implementation
     */
    public void stateChanged(ChangeEvent e) {
        TabbedPaneChng_actionPerformed(e);
    }
    
    /**********************************************************************
     * Function Name: TabbedPaneChng_actionPerformed
     * 
     * Parameter Description:    
     * @e ChangeEvent object
     * 					  
     * Function Description: Hides the previously selected tab, shows the
     * newly selected one and updates the help topic.
     **********************************************************************/
    private void TabbedPaneChng_actionPerformed(ChangeEvent e) {
        int nNewIndex;
        // The stored index is the tab shown before this change (0 at start), so it is hidden
        // first; every tab component must be a JComponent or the cast fails.
        JComponent panel=(JComponent)getComponentAt(nTabbedSelIndex);
        panel.setOpaque(false);
        panel.setVisible(false);
        nNewIndex=getSelectedIndex();
        panel = (JComponent)getComponentAt(nNewIndex);
        // Re-selecting the index that is already selected fires no further change event, so this
        // does not re-enter the listener.
        setSelectedIndex(nNewIndex);
        setSelectedComponent(panel);
        panel.setOpaque(true);
        panel.setVisible(true);
        setEnabledAt(nNewIndex,true);
        repaint();
        // Remember the new tab so the next change hides it.
        nTabbedSelIndex = nNewIndex;
        ((SecuMgr)fParentFrame).setHelpOnTopicIndex(70+nNewIndex);
        claFSwiTo.m_add_event_time_now( true );

    }
    
    /**********************************************************************
     * Function Name: checkCertAuthAbility
     * 
     * Parameter Description:    
     * @pcCer: x1 object
     *					  
     * Function Description: This routine checks, if a given client certificate
     * is CA enabled or not.
     * The security manager only checks, if the respective settings make sense.
     * Returns true only, if we could prove that the given certificate is CA
     * enbaled. If the respective status of the given certificate is unknown, 
     * the function returns false.
     **********************************************************************/
    private boolean checkCertAuthAbility (x1 pcCer) {

        // Rules apply in order: iVer 0 or 1 is accepted without looking at KUF or BCM, and a Vst
        // of 3 or 0 rejects in every case.
        boolean bIsAble = false;
        
        if (pcCer.iVer == 1 || pcCer.iVer == 0) {
            bIsAble = true;	
        } else {
        	// When KUF bit 1 is clear the certificate is accepted here; when it is set, bit
        	// 0x4000000 decides.
        	if ((pcCer.KUF & 1) != 0) {
	        	if ((pcCer.KUF & 0x4000000) != 0) {
	        	    bIsAble = true;
	        	} else {
	                bIsAble = false;
	        	}	
	        } else {
	            bIsAble = true;
	        }
            //...there may be an extension which forbids CA
            if (pcCer.BCM != -1) { //not set
                // Only a set BCM is checked, and a clear bit 1 rejects even if KUF allowed it.
                if ( (pcCer.BCM & 1) == 0) {
                    //is marked as NO CA
                    bIsAble = false;
                }
            }
            // Side effect: nBasCstrPathLen only changes for iVer other than 0 or 1, otherwise it
            // keeps its previous value (-1 at start).
            nBasCstrPathLen = pcCer.BCP;
        }

        //check the validity state
        if ( (pcCer.Vst == 3) ||
             (pcCer.Vst == 0) ) {
            bIsAble = false;
        }
        return( bIsAble );
    }
    /**
     * ItemStateChanged - Implementation
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();

        if ( source == JCBxCopyToClBd ) {
            JCBxCopyToClBd_ItemStateChanged(e);
        } else if ( (source == JRBtnDERencd)   ||
                    (source == JRBtnB64encd)   ||
                    (source == JRBtnPKCS7do) || (source == JRBtnPKCS7dt)   ||
                    (source == JRBtnPKCS7bo) || (source == JRBtnPKCS7bt)   ||
                    (source == JRBtnPKCS12do) || (source == JRBtnPKCS12dt) ||
                    (source == JRBtnPKCS12bo) || (source == JRBtnPKCS12bt) ) {
            // Only the encoding radio buttons reach this handler; the private key checkbox itself
            // is not routed.
            JCBxExpPrivKey_State_ItemStateChanged(e);
        }
     }
    
    /**********************************************************************
     * Function Name: JCBxCopyToClBd_ItemStateChanged
     * 
     * Parameter Description:    
     * @e ItemEvent object
     * 					  
     * Function Description: Activate all buttons, which can yield in filetype
     * of Base64 encoded data.
     **********************************************************************/
    private void JCBxCopyToClBd_ItemStateChanged(ItemEvent e) {
        // Clipboard export must be Base64 text, so a selected DER choice moves to its Base64
        // counterpart: DER to B64, "do" to "bo", "dt" to "bt".
        if ( e.getStateChange() == ItemEvent.SELECTED ) {
            //use Clipboard for exporting
            //check if encodings are possible that do 
            //not return Base64!
            if ( JRBtnDERencd.isSelected() ) {
                JRBtnDERencd.setSelected(false);
                JRBtnB64encd.setSelected(true);
            } else if ( JRBtnPKCS7do.isSelected() ) {
                JRBtnPKCS7do.setSelected(false);
                JRBtnPKCS7bo.setSelected(true);
            } else if ( JRBtnPKCS7dt.isSelected() ) {
                JRBtnPKCS7dt.setSelected(false);
                JRBtnPKCS7bt.setSelected(true);
            } else if ( JRBtnPKCS12do.isSelected() ) {
                JRBtnPKCS12do.setSelected(false);
                JRBtnPKCS12bo.setSelected(true);
            } else if ( JRBtnPKCS12dt.isSelected() ) {
                JRBtnPKCS12dt.setSelected(false);
                JRBtnPKCS12bt.setSelected(true);
            }
            //disable buttons which would yield in 
            //non base64 encoded data!
            JRBtnDERencd.setEnabled(false);
            JRBtnPKCS7do.setEnabled(false);
            JRBtnPKCS12do.setEnabled(false);
            // With nCreaDeriCtrl bit 4 set the DER chain buttons are left as they are here, and
            // the else branch never enables them.
            if ( (nCreaDeriCtrl & 4) == 0 ) {
                JRBtnPKCS7dt.setEnabled(false);
                JRBtnPKCS12dt.setEnabled(false);
            }
            // No private key goes to the clipboard, so the checkbox is cleared as well as
            // disabled.
            JCBxExpPrivKey.setSelected(false);
            JCBxExpPrivKey.setEnabled(false);
        } else {
            //export to a file is done
            JRBtnDERencd.setEnabled(true);
            JRBtnPKCS7do.setEnabled(true);
            // PKCS#12 DER needs bit 1 of nCreaDeriCtrl; its chain variant also needs bit 4 clear.
            if ( (nCreaDeriCtrl & 1) != 0 ) {
                //activate PKCS#12 if cert is derived
                JRBtnPKCS12do.setEnabled(true);
                if ( (nCreaDeriCtrl & 4) == 0 ) {
                    //derived downwards, so be aware
                    //of Alias checking
                    JRBtnPKCS12dt.setEnabled(true);
                }
            }
            if ( (nCreaDeriCtrl & 4) == 0 ) {
                //derived downwards, so be aware
                //of Alias checking
                JRBtnPKCS7dt.setEnabled(true);
            }
            // The checkbox comes back only when Base64 is the current encoding, matching the rule
            // in JCBxExpPrivKey_State_ItemStateChanged.
            if ( JRBtnB64encd.isSelected() ) {
                JCBxExpPrivKey.setEnabled(true);
            }
        }
        return;
    }

    /**********************************************************************
     * Function Name: JCBxExpPrivKey_State_ItemStateChanged
     * 
     * Parameter Description:    
     * @e ItemEvent object
     * 					  
     * Function Description: De/Activate certain buttons/checkboxes, if
     * possible with or without private key exportation.
     **********************************************************************/
    private void JCBxExpPrivKey_State_ItemStateChanged(ItemEvent e) {
        
        // Every encoding change is ignored unless nCreaDeriCtrl bit 1 is set.
        if ( (nCreaDeriCtrl & 1) == 0 ) {
            //cert has no corresponding private key
            //->nothing to do...
            return;
        }
        
        if ( e.getSource() == JRBtnB64encd ) {
            // Only SELECTED events act; the DESELECTED event of the button that loses the
            // selection is ignored.
            if ( e.getStateChange() == ItemEvent.SELECTED ) {
                //B64 encoding...
                if ( JCBxCopyToClBd.isSelected() == false ) {
                    //activate brivat key exporting
                    JCBxExpPrivKey.setEnabled(true);
                }
            }
        } else {
            // Any encoding other than plain Base64 rules out exporting the private key.
            if ( e.getStateChange() == ItemEvent.SELECTED ) {
                //no B64 encoding
                JCBxExpPrivKey.setSelected(false);
                JCBxExpPrivKey.setEnabled(false);
            } 
        }
        return;
    }
    
    /**
     * ActionPerformed Implementation
     */
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        // The event time is stamped before dispatch, so every button press counts, even one that
        // exits early.
        claFSwiTo.m_add_event_time_now( true );
        if (source == JBtnExport) {
        	
            JBtnExport_actionPerformed(ev);
            
        } else if (source == JBtnDelCert) {
        	
            JBtnDelCert_actionPerformed(ev);
            
        } else if (source == JBtnCsdCert) {
        	
            JBtnCsdCert_actionPerformed(ev);
        } 
    }

    /**********************************************************************
     * Function Name: JBtnExport_actionPerformed
     * 
     * Parameter Description:    
     * @e ActionEvent object 
     * 					  
     * Function Description: Exporting a client certificate according to the
     * selected encoding options. In addition, a few checks have to take
     * place. See code for details.
     **********************************************************************/
    private void JBtnExport_actionPerformed(ActionEvent ev) {
        // If no radio button is selected the type stays 0, which exportCertificateAction maps like
        // DER.
        int nExportType=0;
        boolean bChain=false;
        boolean bClBoard=false;
        //determine the export type
        if ( JRBtnDERencd.isSelected() ) {
            nExportType = 1;        //Der encoding
        } else if ( JRBtnB64encd.isSelected() ) {
            nExportType = 2;        //Base 64 encoding
        } else if ( JRBtnPKCS7do.isSelected() ) {
            nExportType = 3;        //PKCS#7 der encoded objet only
        } else if ( JRBtnPKCS7bo.isSelected() ) {
            nExportType = 4;        //PKCS#7 B64 encoded objec only
        } else if ( JRBtnPKCS7dt.isSelected() ) {
            nExportType = 3;        //PKCS#7 der encoded
            // Chain and object-only variants share the same export type and differ only in bChain.
            bChain=true;            //with chain
        } else if ( JRBtnPKCS7bt.isSelected() ) {
            nExportType = 4;        //PKCS#7 B64 encoded
            bChain=true;            //with chain
        } else if ( JRBtnPKCS12do.isSelected() ) {
            nExportType = 5;        //PKCS#12 der encoded
        } else if ( JRBtnPKCS12bo.isSelected() ) {
            nExportType = 6;        //PKCS#12 B64 encoded
        } else if ( JRBtnPKCS12dt.isSelected() ) {
            nExportType = 5;        //PKCS#12 der encoded
            bChain=true;            //with chain
        } else if ( JRBtnPKCS12bt.isSelected() ) {
            nExportType = 6;        //PKCS#12 B64 encoded
            bChain=true;            //with chain
        }
        //If the export destination is the Clipboard, then we force
        //a base 64 encoding!
        if ( JCBxCopyToClBd.isSelected() == true ) {
            bClBoard=true;
        }
        
        exportCertificateAction(nExportType,bChain,bClBoard);
        // The clipboard option is reset after every clipboard export, failed or not, and the
        // resulting item event re-enables the DER buttons.
        if ( bClBoard == true ) {
            //deactivate the Clipboard option!
            JCBxCopyToClBd.setSelected(false);
        }
        
        return;
    }
    
    /**********************************************************************
     * Function Name: exportCertificateAction
     * 
     * Parameter Description:    
     * @nExportType type of export: 1-6
     * @bChain export only this certificate or certificates on the chain as well?
     * @bClBoard export to Clipboard (true) of to the Systems File API 
     * 					  
     * Function Description: Encodes the selected certificate (and optionally
     * its chain) and writes it to a file or to the system clipboard.
     **********************************************************************/
    private void exportCertificateAction(int nExportType, boolean bChain, boolean bClBoard) {
        //local helpers 
        int[]           pnErr=new int[1];
        int[][]         ppnAux=new int[1][];
        i2[]        claCnt        =new i2[1];
        i2[]        claPri        =new i2[1];
        int[]           pnCral      =new int[1];
        ct[] claCts=new ct[1];
        Clipboard       clClipboard=null;
        // The password characters are converted with the platform default charset; the first
        // allocation is replaced by getBytes.
        byte[]          pcKy=new byte[pclaFileDesc[0].pcPassword[0].length];
        String          sKy = new String(pclaFileDesc[0].pcPassword[0]);
        try {
            pcKy = sKy.getBytes();
        } catch (Exception e1){
            pcKy = null;
        }
        //Get the contents of certificate "nSelectedIdx" out of the certchain in the
        //given file!
        pnErr[0]      =0;
        ppnAux[0]     =null;
        pnCral[0]     =0;
        claCnt[0]     =null;
        claPri[0]     =null;
        claCts[0]     =null;
        int nResult=hsslglib.H5J(pclaFileDesc[0].byData,0,   //get encoded data-initialize
                                    pclaFileDesc[0].nHeaderLength,
                                    pclaFileDesc[0].byData,
                                    pclaFileDesc[0].nHeaderLength,
                                    (pclaFileDesc[0].nDataLength-pclaFileDesc[0].nHeaderLength),
                                    pcKy,0,pcKy.length,
                                    pclaFileDesc[0].nFileType,
                                    pnErr,ppnAux,claCnt,claPri, pnCral );
        // A negative result aborts; a pnCral that differs from claPri[0].c aborts with -26.
        if (nResult<0) {
            showErrorMsgDialog(1,nResult);
            return;                     //exit
        } else if (pnCral[0]!=claPri[0].c) {
            //consistency check failed!
            showErrorMsgDialog(2,-26);
            return;                     //exit
        }
        int nExportIdx=-1;
        int nIdIdx=-1;
        // A zero pnCral means no certificate data, and the method returns without a message.
        if ( pnCral[0] > 0 ) {
            //get the data in a structurized way
            int nRolCard=-1;
            // Only nFileType 3, 12 and 4 are accepted; any other type aborts with -27.
            if ((pclaFileDesc[0].nFileType == 3) ||
                (pclaFileDesc[0].nFileType ==12)) {
                nRolCard=0;
            } else if (pclaFileDesc[0].nFileType == 4) {
                nRolCard=1;
            } else {
                //Error condition...
                showErrorMsgDialog(3,-27);
                return;                 //exit
            }
            //get the CT, chain structure
            nResult=h1.H1ra(claCnt[0],2,3,nRolCard,
                       pcKy,pcKy.length,claCts);
            // Both checks must pass: a non-negative result and pnCral equal to claCts[0].cn,
            // otherwise -28.
            if (nResult<0) {
                showErrorMsgDialog(4,nResult);
                return;                 //exit
            } if (pnCral[0]!=claCts[0].cn) {
                //consistency check failed!
                showErrorMsgDialog(5,-28);
                return;                 //exit
            }
            //ok, now we have "all" available
            //search the corresponding X.509 certitificate in the CT
            for (nExportIdx=0; 
                ((nExportIdx<claCts[0].cn) &&
                 (claCts[0].pCn[nExportIdx*8+3]!=nSelectedIdx)); nExportIdx++) {
                /* empty loop body */
            }
            if (nExportIdx>=claCts[0].cn) {
                //consistency check failed!
                showErrorMsgDialog(6,-29);
                return;
            }
            // nIdIdx keeps the record number for pCn, while nExportIdx becomes the index into pCl.
            nIdIdx=nExportIdx;
            nExportIdx=nSelectedIdx;
            if (claCts[0].pCl[nExportIdx].Cer.c<1) {
                //consistency check failed!
                showErrorMsgDialog(6,-30);
                return;                 //...exit
            }
        } else {
            //no certificate data, nothing to export
            return;
        }
        
        //export the certificate!
        //1. Determine filename to which to export and get
        //	   overwrite permission if necessary
        int nExportMode=(bChain == true) ? 1 : 0;
        //PKCS#12 data: must define output key data first:
        int[] pnPkStuff=null;
        char[][] pcPWD=null;
        if ( (nExportType == 5) ||
             (nExportType == 6) ) {
            // Defaults 0, 2, 1 go to the dialog, which may change them; 0x100 marks chain export.
            pnPkStuff=new int[3];
            pnPkStuff[0] = 0;
            pnPkStuff[1] = 2;
            pnPkStuff[2] = 1;
            if (bChain == true) {
                pnPkStuff[2] |= 0x100; //also export chain
            }
            pcPWD=new char[1][]; //receive password here
            pcPWD[0]=null;
            try {
                //Make the dialog and see what happens...
                K12ParamDlg dlg = new K12ParamDlg(fParentFrame,claFSwiTo,
                                              pnPkStuff,pcPWD);
                dlg.setModal(true); //be sure
                dlg.setVisible(true);
            } catch (Exception e2) {
                pcPWD[0]=null;
            }
            // A cancelled or failed dialog leaves pcPWD[0] null and the export stops before any
            // file is chosen.
            if (pcPWD[0] == null) {
                return; //exit
            } 
        } //end of PKCS12 parameters
        
        String[] ssNames=new String[2];
        ssNames[0]=null; //initialize properly
        ssNames[1]=null;
        String[] sUrl=new String[1];
        sUrl[0]=null;
        if (bClBoard == false) {
            //fileAPI is demanded, check the name...
            try {
            	((SecuMgr)fParentFrame).showExportFileDialogEx(nExportType ,nExportMode,ssNames);
            } catch (Exception eee) {
                //try to be safe...
                return;
            }
            //ssNames[0] is path 
            //ssNames[1] is name incl. suffix
            if (ssNames[1] == null) { 
                return; //exit - no sense to continue
            }
            // Type 0 is passed on as type 1.
            int nNFT=nExportType;
            if (nExportType == 0) {
                nNFT=1;
            }
            // -1 is passed for non-PKCS#12 exports; PKCS#12 passes the dialog's pnPkStuff[0].
            int nKySzCt = -1;
            if ( pnPkStuff != null ) {
            	nKySzCt = pnPkStuff[0];
            }
            nResult = K12ParamDlg.checkExportFile(fParentFrame,claFSwiTo,
                                                  ssNames[0],ssNames[1],sUrl,
                                                  nNFT,nKySzCt);
            // -1 means the user declined and exits quietly; lower values are errors.
            if ( nResult == -1 ) {
                //user has decided to forget it...
                return;                 //exit
            } else if ( nResult < -1 ) {
                //something is wrong
                showErrorMsgDialog(7,-31);
                return;                 //exit
            }
        } else {
            clClipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
            if ( clClipboard == null ) {
                //cannot obtain the system clipboard
                showErrorMsgDialog(80,-80);
                return;                 //exit!
            }
        }
        
        //encode the output into this buffer
        byte[][] pcOut=new byte[1][];
        int[]    pnOut=new int[1];
        pnOut[0]=-1;
        x1[] claExpCerts=null;
        // Type 0 and 1 fall to the default: nRolCard 1 with nExportSwi 0; nExportSwi 1 selects
        // Base64 output for types 2, 4 and 6.
        int nRolCard=1;
        int nExportSwi=0;
        switch (nExportType) {
            case 2 : //B64
                nExportSwi=1;
                nRolCard=1;
                break;
            case 3 : //PKCS7 DER
                nRolCard=2;
                nExportSwi=0;
                break;
            case 4 : //PKCS7 B64
                nRolCard=2;
                nExportSwi=1;
                break;
            case 5 : //PKCS12 DER
                nRolCard=6;
                nExportSwi=0;
                break;
            case 6 : //PKCS12 B64
                nRolCard=6;
                nExportSwi=1;
                break;
            default: //"cardinal"
                break;
        }
        int nAntChn=0;
        if (bChain == true) {
            //create cert, chain (x1[])
            int nIdx2Ck=nIdIdx*8;
            // The array holds the down chain members plus the selected certificate, e.g. 2 members
            // give 3 entries.
            int nNumChn=claCts[0].pCn[nIdIdx*8+4];  //down chain members...
            if (nNumChn>0) {
                claExpCerts=new x1[nNumChn+1]; 
            } else {
                //only the certificate
                bChain=false;
            }
            if (bChain == true) {
                //so here we go deep down, again! 
                nAntChn=0;
                nIdx2Ck=nIdIdx*8;
                nNumChn=claExpCerts.length;  //receives total number
                int nCurIdx=nExportIdx;
                // pCn slot 0 of a record holds the offset of the next record used as-is, not a
                // record number; a negative value ends the chain.
                for (nAntChn=0; nAntChn < nNumChn; nAntChn++) {
                    claExpCerts[nAntChn] =
                        claCts[0].pCl [nCurIdx];   //put this to the CERT structure array
                    // Only PKCS#12 keeps keys: the first entry always does, the others only when
                    // bit 1 of pnPkStuff[2] is clear (it starts set); each stripped entry loses
                    // its key inside claCts.
                    if ((pnPkStuff != null) && ((nAntChn==0) || ((pnPkStuff[2] & 1)==0) )) {
                        //keep the private key usage of the certificate
                        claExpCerts[nAntChn].PUF=claExpCerts[nAntChn].KUF;
                    } else {
                        //Don't export the private key
                        claExpCerts[nAntChn].Ppt=-1;
                        claExpCerts[nAntChn].pKy=null;
                        claExpCerts[nAntChn].PUF=0;
                        claExpCerts[nAntChn].Flg&=~8; //do this for the B64 encoder
                    }
                    int nNextIdx=claCts[0].pCn[nIdx2Ck];
                    if (nNextIdx<0) {
                        //end of chain, count the current entry
                        nAntChn++;
                        break;
                    }
                    nIdx2Ck=nNextIdx;
                    nCurIdx=claCts[0].pCn[nIdx2Ck+3];
                }       
            }
        } else if ((nExportType >= 3) || (nExportType <= 6))  { //one certificate incl. key
            claExpCerts=new x1[1];
            claExpCerts[0]=claCts[0].pCl[nExportIdx];
            claExpCerts[0].PUF  = claExpCerts[0].KUF;
            nAntChn=1;
        }
        //the PKCS#12 options cannot be handled by the B64 manager
        if (nExportType < 5) {
            nResult = pemb64.PutEncodeCertOrCertRequestData
                     (nRolCard,    //output file format
                      nExportSwi,
                      claCts[0].pCl[nExportIdx],
                      null,
                      claExpCerts,
                      nAntChn,
                      null,
                      0,
                      null,
                      0,
                      0,
                      0,
                      pcOut,         //output
                      pnOut);
            // A file created by checkExportFile is deleted on failure; in clipboard mode sUrl[0]
            // is null and nothing is deleted.
            if (nResult != 0) {
                showErrorMsgDialog(8,nResult);
                if (sUrl[0] != null) {
                    //Remove empty files!
                    BackingSecu.deleteBlankFile(sUrl[0]);
                }
                return;             //exit
            } 
        } else if ( ((nExportType == 5) ||
                     (nExportType == 6) ) &&
                     /* PKCS#12 */
                    (pcPWD[0] != null) && //is safe
                    (pnPkStuff != null) ) {
            // The PKCS#12 password uses the platform default charset, like the input key.
            byte[] pcPasswd = new byte[ pcPWD[0].length ];
            String sPWD = new String(pcPWD[0]);
            try {
                pcPasswd = sPWD.getBytes();
            } catch (Exception ee) {
                pcPasswd = null;
            }
            sPWD = null;    //forget it!
            
            //the output is a BER encoded thing, ok.
            nResult=pkcs12.PKCS12_Encode(claExpCerts,nAntChn,
                                                 pnPkStuff[0],
                                                 pnPkStuff[1],
                                                 pcPasswd,0,pcPasswd.length,   //Mac stuff
                                                 pcOut,pnOut);      //Out stuff
            if (nResult != 0) {
                showErrorMsgDialog(9,nResult);
                if (sUrl[0] != null) {
                    //Remove empty files!
                    BackingSecu.deleteBlankFile(sUrl[0]);
                }
                return;             //exit
            }
            if (nExportSwi==1) {
                //do nice base 64 encoding
                byte[] pcOu2 = pcOut[0]; //handover
                pcOut[0] = null;
                int   nLn2 = pnOut[0];
                pnOut[0]=-1;
                nResult=pemb64.ToEncapsulatedBase64(pcOu2,0,nLn2,
                                                        1,1 ,pcOut,pnOut);
                if (nResult != 0) {
                    showErrorMsgDialog(10,nResult);
                    if (sUrl[0] != null) {
                        //Remove empty files!
                        BackingSecu.deleteBlankFile(sUrl[0]);
                    }
                    return;         //exit
                }
            }
        } 

        if (bClBoard==false) { //FileAPI demanded.
            /*** Write the output to a file... */
            int nFE=BackingSecu.writeDataToFile (sUrl[0],pcOut[0],pnOut[0]);
            // A failed write removes the partly written file.
            if (nFE<0) {
                showErrorMsgDialog(11,nFE);
                BackingSecu.deleteBlankFile(sUrl[0]);
                return;
            }
            //the e. g. .B64 file was written to the file system...
            //Private Key extraction..
            if (( nExportType == 2 ) && 
                ( JCBxExpPrivKey.isSelected() == true ) ) {
                pcOut[0] = null;
                pnOut[0]=-1;
                x1 claRsPrKy=claCts[0].pCl[nExportIdx];
                nResult=checkExportPrivKeyFile(claRsPrKy,
                                               ssNames[0],ssNames[1],
                                               sUrl[0],sUrl,pcOut,pnOut);
                if (nResult<0) {
                    // Values from -1 to -200 mean skipped and get no message; only values below
                    // -200 are reported.
                    if (nResult < -200) {
                        //try to handle real errors...
                        showErrorMsgDialog(90,nResult);
                    }
                    //writing the private key failed or was skipped
                    //reset the checkbox according to that...
                    JCBxExpPrivKey.setSelected(false);
                    return;
                } else if (nResult > 0) {
                    //private key data has to be saved...now
                    nResult=BackingSecu.writeDataToFile(sUrl[0],pcOut[0],pnOut[0]);
                    if (nResult<0) {
                        showErrorMsgDialog(91,nResult);
                        BackingSecu.deleteBlankFile(sUrl[0]);
                    }
                } //else: nothing to do (nResult==0)
                // The checkbox is cleared after every attempt so the next export does not repeat
                // it silently.
                JCBxExpPrivKey.setSelected(false);
            }
        } else {
            //export to Clipboard
            if (pnOut[0] <= 0) {
                return;
            }
            char[]  pcClipData = new char[pnOut[0]];
            // Each byte becomes the char with the same value 0 to 255, e.g. byte 0x41 gives 'A';
            // the output is Base64 text here.
            for (int i=0; i < pnOut[0]; i++) {
                pcClipData[i] = (char)(pcOut[0][i] & 0xFF);
            }
            sUrl[0] = new String(pcClipData); 
            
            StringSelection t = new StringSelection(sUrl[0]);
            if ( (clClipboard == null) || (t==null) ) {
                //cannot clear or fill the clipboard
                showErrorMsgDialog(81,-81);
                return;
            }
            clClipboard.setContents(t,null);
        }
    }
    
}
