package hob.ssl.semg;

import hob.ssl.CF;
import hob.ssl.hsslglib;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.hsslllib;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The Protocol Hello function panel.
 * Provides the GUI capability to modify the protocol control
 * options for SSL server role with HTTPS client browsers.
 * Presents the dialog.
 */
public class ProtocolHello extends JPanel
  implements ItemListener
 {

    // ------------------------------------------------------ Start of Declarations.

    // GUI declarations.
    JLabel JLblProtSel1Txt = new JLabel();
    JLabel JLblProtSel2Txt = new JLabel();
    JCheckBox JCkBxNoHlReq = new JCheckBox();
    JCheckBox JCkBxV2ClntH = new JCheckBox();
    JLabel JLblProtSel3Txt = new JLabel();
    JLabel JLblProtSel4Txt = new JLabel();
    JCheckBox JCkBxAsnSqEn = new JCheckBox();
    JCheckBox JCkBxExactMat = new JCheckBox();

    Frame fParentFrame;
    SwitchTo claFSwiTo;
    // Descriptor structures to arrays of opened certificate files.
    protected CmFileDesc[] pclaFileDesc;

    // Configuration related data.
    private int nAddExtConfFlags;
    private CF[] pkConfgStru = new CF[1];
    private byte[][] ppbyExtConfigBuf = new byte[1][];
    private int[] pnExtCfgBufLen = new int[1];
    private int[] pnPwdExpireTime = new int[1];


    // ---------------------------------------------------------- End of Declarations.

 /**
  * Construct panel.
  * @param fParentFrame the parent frame instance.
  * @param claFSwiTo the SwitchTo instance.
  * @param pclaFileDesc array of CmFileDesc for certificate files.
  */
    public ProtocolHello (
        Frame fParentFrame,
        SwitchTo claFSwiTo,
        CmFileDesc[] pclaFileDesc)
     {
        super();
        // The panel is built only when a first file descriptor exists. Otherwise it stays empty,
        // with no listeners and null frame and descriptor fields.
        if (pclaFileDesc != null && pclaFileDesc[0] != null) {
            this.fParentFrame = fParentFrame;
            this.claFSwiTo = claFSwiTo;
            this.pclaFileDesc = pclaFileDesc;

            // Layout design.
            setLayout(null);

            // Make this the Protocol Control dialog.
            setBounds(0, 0, 435, 315);

            // Panel header text field 1.
            JLblProtSel1Txt.setRequestFocusEnabled(false);
            JLblProtSel1Txt.setHorizontalTextPosition(SwingConstants.LEFT);
            JLblProtSel1Txt.setText("Select the applicable options to enable specific protocol");
            add(JLblProtSel1Txt);
            JLblProtSel1Txt.setForeground(Color.black);
            JLblProtSel1Txt.setFont(new Font("Dialog", Font.BOLD, 12));
            // With the null layout these bounds are absolute. The labels sit 20 px apart and the
            // check boxes 28 px apart inside the 435 x 315 panel.
            JLblProtSel1Txt.setBounds(20, 25, 404, 20);

            // Panel header text field 2.
            JLblProtSel2Txt.setRequestFocusEnabled(false);
            JLblProtSel2Txt.setHorizontalTextPosition(SwingConstants.LEFT);
            JLblProtSel2Txt.setText("behavior for communication with Internet browsers:");
            add(JLblProtSel2Txt);
            JLblProtSel2Txt.setForeground(Color.black);
            JLblProtSel2Txt.setFont(new Font("Dialog", Font.BOLD, 12));
            JLblProtSel2Txt.setBounds(20, 45, 404, 20);

            // [0] Check box for withholding the hello request.
            JCkBxNoHlReq.setText(" Do not send hello request");
            JCkBxNoHlReq.setActionCommand("NoHelloReq");
            add(JCkBxNoHlReq);
            JCkBxNoHlReq.setForeground(Color.black);
            JCkBxNoHlReq.setFont(new Font("Dialog", Font.PLAIN, 12));
            JCkBxNoHlReq.setBounds(35, 80, 300, 22);
            JCkBxNoHlReq.setDisabledSelectedIcon(this.claFSwiTo.getHLSecuIcon(5));
            JCkBxNoHlReq.setDisabledIcon(this.claFSwiTo.getHLSecuIcon(4));
            JCkBxNoHlReq.setSelectedIcon(this.claFSwiTo.getHLSecuIcon(7));
            JCkBxNoHlReq.setIcon(this.claFSwiTo.getHLSecuIcon(6));
            JCkBxNoHlReq.setPressedIcon(this.claFSwiTo.getHLSecuIcon(8));

            // [1] Check box for allowing SSLv2 compatible client hello messages.
            JCkBxV2ClntH.setText(" Accept SSL v2 compatible client hello");
            JCkBxV2ClntH.setActionCommand("SslV2ClntHello");
            add(JCkBxV2ClntH);
            JCkBxV2ClntH.setForeground(Color.black);
            JCkBxV2ClntH.setFont(new Font("Dialog", Font.PLAIN, 12));
            JCkBxV2ClntH.setBounds(35, 108, 300, 22);
            JCkBxV2ClntH.setDisabledSelectedIcon(this.claFSwiTo.getHLSecuIcon(5));
            JCkBxV2ClntH.setDisabledIcon(this.claFSwiTo.getHLSecuIcon(4));
            JCkBxV2ClntH.setSelectedIcon(this.claFSwiTo.getHLSecuIcon(7));
            JCkBxV2ClntH.setIcon(this.claFSwiTo.getHLSecuIcon(6));
            JCkBxV2ClntH.setPressedIcon(this.claFSwiTo.getHLSecuIcon(8));

            // Panel header text field 3.
            JLblProtSel3Txt.setRequestFocusEnabled(false);
            JLblProtSel3Txt.setHorizontalTextPosition(SwingConstants.LEFT);
            JLblProtSel3Txt.setText("Select the applicable options to enable specific protocol");
            add(JLblProtSel3Txt);
            JLblProtSel3Txt.setForeground(Color.black);
            JLblProtSel3Txt.setFont(new Font("Dialog", Font.BOLD, 12));
            JLblProtSel3Txt.setBounds(20, 150, 404, 20);

            // Panel header text field 4.
            JLblProtSel4Txt.setRequestFocusEnabled(false);
            JLblProtSel4Txt.setHorizontalTextPosition(SwingConstants.LEFT);
            JLblProtSel4Txt.setText("behavior for vendor compatible communication:");
            add(JLblProtSel4Txt);
            JLblProtSel4Txt.setForeground(Color.black);
            JLblProtSel4Txt.setFont(new Font("Dialog", Font.BOLD, 12));
            JLblProtSel4Txt.setBounds(20, 170, 404, 20);

            // [2] Check box for use of the IBM format list of known roots.
            JCkBxAsnSqEn.setText(" IBM formatted list of known roots");
            JCkBxAsnSqEn.setActionCommand("IbmFmtKnownRoots");
            add(JCkBxAsnSqEn);
            JCkBxAsnSqEn.setForeground(Color.black);
            JCkBxAsnSqEn.setFont(new Font("Dialog", Font.PLAIN, 12));
            JCkBxAsnSqEn.setBounds(35, 205, 300, 22);
            JCkBxAsnSqEn.setDisabledSelectedIcon(this.claFSwiTo.getHLSecuIcon(5));
            JCkBxAsnSqEn.setDisabledIcon(this.claFSwiTo.getHLSecuIcon(4));
            JCkBxAsnSqEn.setSelectedIcon(this.claFSwiTo.getHLSecuIcon(7));
            JCkBxAsnSqEn.setIcon(this.claFSwiTo.getHLSecuIcon(6));
            JCkBxAsnSqEn.setPressedIcon(this.claFSwiTo.getHLSecuIcon(8));

            // [3] Check box for the exact match of Issuer/Subject items.
            JCkBxExactMat.setText(" Exact certificate Issuer/Subject items match");
            JCkBxExactMat.setActionCommand("IbmFmtKnownRoots");
            add(JCkBxExactMat);
            JCkBxExactMat.setForeground(Color.black);
            JCkBxExactMat.setFont(new Font("Dialog", Font.PLAIN, 12));
            JCkBxExactMat.setBounds(35, 233, 300, 22);
            JCkBxExactMat.setDisabledSelectedIcon(this.claFSwiTo.getHLSecuIcon(5));
            JCkBxExactMat.setDisabledIcon(this.claFSwiTo.getHLSecuIcon(4));
            JCkBxExactMat.setSelectedIcon(this.claFSwiTo.getHLSecuIcon(7));
            JCkBxExactMat.setIcon(this.claFSwiTo.getHLSecuIcon(6));
            JCkBxExactMat.setPressedIcon(this.claFSwiTo.getHLSecuIcon(8));

            // Retrieve the configuration flags from the input certificate file.
            nAddExtConfFlags = 0;
            // These single-element arrays are out-parameters that H5K fills. They are cleared so
            // that no stale result survives a failed call.
            pkConfgStru[0] = null;
            ppbyExtConfigBuf[0] = null;
            pnExtCfgBufLen[0] = 0;
            // The expiry time starts at -1 and is passed back unchanged to GenerateConfigDataEx
            // later, unless H5K overwrites it.
            pnPwdExpireTime[0] = -1;
            byte[] pbyPassword = new byte[this.pclaFileDesc[0].pcPassword[0].length];
            String sPassword = new String(this.pclaFileDesc[0].pcPassword[0]);
            byte[] pbyPasswordBytes;
            try {
                // The platform default charset turns the password into bytes.
                // addChangesToConfigurationData uses the same conversion, so extraction and
                // regeneration see the same bytes.
                pbyPasswordBytes = sPassword.getBytes();
            } catch (Exception e) {
                pbyPasswordBytes = null;
            }
            Object oNone = null;
            int nRet = hsslglib.H5K(
                this.pclaFileDesc[0].byData,
                0,
                this.pclaFileDesc[0].nDataLength,
                pbyPasswordBytes,
                0,
                pbyPasswordBytes.length,
                this.pclaFileDesc[0].nFileType,
                pkConfgStru,
                ppbyExtConfigBuf,
                pnExtCfgBufLen,
                pnPwdExpireTime);
            // Show an error message on unsuccessful data retrieval.
            if (nRet < 0) {
                // On failure the flags stay 0, so all four boxes end up unchecked and disabled and
                // no change can be written.
                showErrorMsgDialog(10, nRet);
                JCkBxNoHlReq.setEnabled(false);
                JCkBxV2ClntH.setEnabled(false);
                JCkBxAsnSqEn.setEnabled(false);
                JCkBxExactMat.setEnabled(false);
            } else {
                // Ecf2 is a short, and the int cast sign-extends it. The mask keeps only the 16
                // flag bits. For example, (short)0x800B becomes -32757, and masking gives 0x800B.
                // That checks boxes [0], [1] and [3] and keeps 0x8000 unchanged for the
                // write-back.
                nAddExtConfFlags = ((int) pkConfgStru[0].Ecf2) & 0xFFFF;
                JCkBxNoHlReq.setEnabled(true);
                JCkBxV2ClntH.setEnabled(true);
                JCkBxAsnSqEn.setEnabled(true);
                JCkBxExactMat.setEnabled(true);
            }
            // Set the initial checkbox flag states.
            if ((nAddExtConfFlags & 0x0001) == 0x0000)
                JCkBxNoHlReq.setSelected(false);
            else
                JCkBxNoHlReq.setSelected(true);

            // Bits 0x0001, 0x0002, 0x0004 and 0x0008 belong to boxes [0] to [3] in that order. All
            // other bits are carried along untouched.
            if ((nAddExtConfFlags & 0x0002) == 0x0000)
                JCkBxV2ClntH.setSelected(false);
            else
                JCkBxV2ClntH.setSelected(true);

            if ((nAddExtConfFlags & 0x0004) == 0x0000)
                JCkBxAsnSqEn.setSelected(false);
            else
                JCkBxAsnSqEn.setSelected(true);

            if ((nAddExtConfFlags & 0x0008) == 0x0000)
                JCkBxExactMat.setSelected(false);
            else
                JCkBxExactMat.setSelected(true);

            // Set the initial help topic.
            ((SecuMgr)this.fParentFrame).setHelpOnTopicIndex(40);

            // Add the state listeners.
            JCkBxNoHlReq.addItemListener(this);
            // Listeners are attached only after the initial setSelected calls. Loading the stored
            // flags therefore does not run the handlers and regenerate the file data.
            JCkBxV2ClntH.addItemListener(this);
            JCkBxAsnSqEn.addItemListener(this);
            JCkBxExactMat.addItemListener(this);
        }
    }

 /**
  * Checkbox selection state changes.
  * @param event event instance (checkbox).
  */
    public void itemStateChanged(ItemEvent event) {
        // Only the four check boxes are dispatched. Events from any other source are ignored.
        Object source = event.getSource();
        if (source == JCkBxNoHlReq) {
            JCkBxNoHlReq_ItemStateChanged(event);
        } else if (source == JCkBxV2ClntH) {
            JCkBxV2ClntH_ItemStateChanged(event);
        } else if (source == JCkBxAsnSqEn) {
            JCkBxAsnSqEn_ItemStateChanged(event);
        } else if (source == JCkBxExactMat) {
            JCkBxExactMat_ItemStateChanged(event);
        }
    }

 /**
  * [0] Checkbox selection state changes: No hello request.
  * @param event event instance (checkbox).
  */
    void JCkBxNoHlReq_ItemStateChanged(ItemEvent event) {
        // The previous flags are saved so they can be restored if writing the new data fails.
        int nAddExtConfFlags = this.nAddExtConfFlags;
        if (event.getStateChange() == ItemEvent.SELECTED)
            this.nAddExtConfFlags |=  0x0001;
        else
            this.nAddExtConfFlags &= ~0x0001;
        int nRet = addChangesToConfigurationData();
        if (nRet < 0) {
            // On failure both the field and the box go back to the old state. The listener is
            // detached around this setSelected call, so the restored state does not re-enter
            // this handler.
            this.nAddExtConfFlags = nAddExtConfFlags;
            JCkBxNoHlReq.removeItemListener(this);
            if ((this.nAddExtConfFlags & 0x0001) == 0x0000)
                JCkBxNoHlReq.setSelected(false);
            else
                JCkBxNoHlReq.setSelected(true);
            JCkBxNoHlReq.addItemListener(this);
        }
    }

 /**
  * [1] Checkbox selection state changes: SSLv2 compatible client hello.
  * @param event event instance (checkbox).
  */
    void JCkBxV2ClntH_ItemStateChanged(ItemEvent event) {
        // Same save, write and restore pattern as box [0], for bit 0x0002.
        int nAddExtConfFlags = this.nAddExtConfFlags;
        if (event.getStateChange() == ItemEvent.SELECTED)
            this.nAddExtConfFlags |= 0x0002;
         else
            this.nAddExtConfFlags &= ~0x0002;
        int nRet = addChangesToConfigurationData();
        if (nRet < 0) {
            this.nAddExtConfFlags = nAddExtConfFlags;
            JCkBxV2ClntH.removeItemListener(this);
            if ((this.nAddExtConfFlags & 0x0002) == 0x0000)
                JCkBxV2ClntH.setSelected(false);
            else
                JCkBxV2ClntH.setSelected(true);
            JCkBxV2ClntH.addItemListener(this);
        }
    }

 /**
  * [2] Checkbox selection state changes: IBM format list of known roots.
  * @param event event instance (checkbox).
  */
    void JCkBxAsnSqEn_ItemStateChanged(ItemEvent event) {
        // Same save, write and restore pattern as box [0], for bit 0x0004.
        int nAddExtConfFlags = this.nAddExtConfFlags;
        if (event.getStateChange() == ItemEvent.SELECTED)
            this.nAddExtConfFlags |= 0x0004;
        else
            this.nAddExtConfFlags &= ~0x0004;
        int nRet = addChangesToConfigurationData();
        if (nRet < 0) {
            this.nAddExtConfFlags = nAddExtConfFlags;
            JCkBxAsnSqEn.removeItemListener(this);
            if ((this.nAddExtConfFlags & 0x0004) == 0x0000)
                JCkBxAsnSqEn.setSelected(false);
            else
                JCkBxAsnSqEn.setSelected(true);
            JCkBxAsnSqEn.addItemListener(this);
        }
    }

 /**
  * [3] Checkbox selection state changes: exact Issuer/Subject match.
  * @param event event instance (checkbox).
  */
    void JCkBxExactMat_ItemStateChanged(ItemEvent event) {
        // Same save, write and restore pattern as box [0], for bit 0x0008.
        int nAddExtConfFlags = this.nAddExtConfFlags;
        if (event.getStateChange() == ItemEvent.SELECTED)
            this.nAddExtConfFlags |= 0x0008;
        else
            this.nAddExtConfFlags &= ~0x0008;
        int nRet = addChangesToConfigurationData();
        if (nRet < 0) {
            this.nAddExtConfFlags = nAddExtConfFlags;
            JCkBxExactMat.removeItemListener(this);
            if ((this.nAddExtConfFlags & 0x0008) == 0x0000)
                JCkBxExactMat.setSelected(false);
            else
                JCkBxExactMat.setSelected(true);
            JCkBxExactMat.addItemListener(this);
        }
    }

 /**
  * Add the option to the configuration data of the accessed file.
  * @return
  * zero, and positive: success,
  * negative: failure.
  */
    int addChangesToConfigurationData() {
        int nResult = 0;

        // Regenerate the configuration data.
        byte[] pbyPassword = new byte[this.pclaFileDesc[0].pcPassword[0].length];
        String sPassword = new String(this.pclaFileDesc[0].pcPassword[0]);
        byte[] pbyPasswordBytes;
        try {
            pbyPasswordBytes = sPassword.getBytes();
        } catch (Exception e) {
            pbyPasswordBytes = null;
        }
        Object oNone = null;
        // Mark or unmark the try-out state.
        if (((SecuMgr)fParentFrame).bTryOut)
            pkConfgStru[0].Pf |= 0x80;
        else
            pkConfgStru[0].Pf &= ~0x80;
        // The whole flag word is written back at once. The short cast keeps the low 16 bits, so
        // 0x800B is stored as 0x800B again.
        pkConfgStru[0].Ecf2 = (short) nAddExtConfFlags;
        // Out-parameters for GenerateConfigDataEx: the new buffer, and the index that ends up as
        // the data length.
        byte[][] ppbyCfgData = new byte[1][];
        ppbyCfgData[0] = null;
        int[] pnIdx = new int[1];
        pnIdx[0] = 0;
        // The try-out bit 0x80 of Pf was set above from the frame's current bTryOut state,
        // whatever the file held before.
        int nGenResult =
        hsslllib.GenerateConfigDataEx(
            pbyPasswordBytes,
            0,
            pbyPasswordBytes.length,
            pnPwdExpireTime[0],
            pkConfgStru[0],
            ppbyExtConfigBuf[0],
            0,
            pnExtCfgBufLen[0],
            ppbyCfgData,
            pnIdx);

        // On failure the file descriptor is left untouched, and the negative code is returned so
        // the caller reverts its box.
        if (nGenResult < 0) {
            // Display not modified error message, passing the error code.
            showErrorMsgDialog (14, nGenResult);
            return nGenResult;
        }

        // Place the new data in content buffer.
        this.pclaFileDesc[0].byData = ppbyCfgData[0];
        // pnIdx[0] as returned by generation becomes the length of the new data buffer.
        this.pclaFileDesc[0].nDataLength = pnIdx[0];
        // Marking the descriptor modified happens only after the new buffer and length are in
        // place.
        this.pclaFileDesc[0].bModified = true;

        // Update all changed items on display for the accessed certificate file.
        pnIdx[0] = -1;
        // pnIdx is reused as the out-parameter for the lookup and preset to -1. The lookup goes by
        // the file's hash ID.
        int idxAndFileDescFromHID = ((SecuMgr)fParentFrame).getIdxAndFileDescFromHID(pclaFileDesc[0].nHashID, null, pnIdx);
        nResult = idxAndFileDescFromHID;
        
        // The displayed dialogs are refreshed only when the lookup found the file.
        if (nResult >= 0) {
            ((SecuMgr)fParentFrame).setShowDlgsFromFDIdx(pnIdx[0], 0);
        }

        // The lookup result is returned, so zero or positive here means the file was found after
        // the data were replaced.
        return nResult;
    }

 /**
  * Show the requested error message dialog.
  * @param nMsgId the method to return information for the error message text.
  * @param nErrorCode the related error code to the error message.
  */
    void showErrorMsgDialog(int nMsgId, int nErrorCode) {
        // Create a string array with the message text.
        String[] sTxt = new String[2];
        // The title line and the generic line are the message shown for any message ID other than
        // 10 or 14.
        sTxt[0] = "Security Manager: Configuration settings.";
        sTxt[1] = "Undefined error: SNAFU.";
        switch (nMsgId) {
            // Show local message: configuration file not interpreted.
            case 10:
                // Message 10 is used when H5K fails while the panel is built, and nErrorCode is
                // its return value.
                sTxt = new String[4];
                sTxt[0] = "The configuration file could not be interpreted !";
                sTxt[1] = "The contents may not be displayed properly.";
                StringBuffer buffer = new StringBuffer();
                buffer.append("Error ").append(nErrorCode);
                buffer.append(" was returned from");
                sTxt[2] = buffer.toString();
                sTxt[3] = "the ExtractConfigDataEx method.";
                break;
            // Show local message: configuration data not updated, error.
            case 14:
                // Message 14 is used when GenerateConfigDataEx fails, and nErrorCode is its
                // negative result.
                sTxt = new String[5];
                sTxt[0] = "An error occurred while attempting";
                sTxt[1] = "to add the new protocol settings";
                sTxt[2] = "to the data. The data have not been";
                buffer = new StringBuffer();
                buffer.append("changed. Error ").append(nErrorCode);
                buffer.append(" was returned");
                sTxt[3] = buffer.toString();
                sTxt[4] = "from the GenerateConfigDataEx method.";
                break;
            // The default message is active.
            default:
        }

        String sTitle = new String("Secur.Mgr. - Protocol Control");
        Object[][] omsgTxt = new Object[1][];
        int nLines = sTxt.length;
        omsgTxt[0] = new Object[nLines];
        // Each text line is placed in its own one-element String array, and these form the entries
        // of the message set.
        for (int i = 0; i < nLines; i++) {
            String[] pathNameSplit = new String[1];
            pathNameSplit[0] = sTxt[i];
            omsgTxt[0][i] = pathNameSplit;
        }
        String[] sButtons = new String[1];
        sButtons[0] = new String("OK");
        int[] pnDialogResult = new int[1];
        pnDialogResult[0] = -1;

        // The dialog is always opened in the non-stand-alone mode.
        boolean sslSecurMgrStandAlone = false;

        try {
            // Set up the message dialog (info, OK).
            MsgShowDlg dialogMessage =
            new MsgShowDlg (
                fParentFrame,
                claFSwiTo,
                sTitle,
                omsgTxt[0],  // A set of text field message lines in the entry.
                sslSecurMgrStandAlone, // Stand-alone calling thread or as administrator.
                sButtons,
                28,
                pnDialogResult);
            // The dialog is modal, so the calling handler continues only after it is dismissed.
            dialogMessage.setModal(true);
            dialogMessage.setVisible(true);
        } catch (Exception e) {
            // A failure to show the dialog is only printed, and the caller carries on as if the
            // message had been seen.
            System.out.println("ProtocolHello: exception in showErrorMsgDialog = "
                + e.toString() + ".");
            return;
        }
    }

}
