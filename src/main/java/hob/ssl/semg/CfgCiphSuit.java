/*
 * Shows and edits two ordered lists of one decoded configuration file in a two-tab pane: TLS
 * cipher suite IDs and hash/signature algorithm pairs. The constructor decodes the file data with
 * its password through hsslglib.H5K into one-element out arrays (configuration structure,
 * extension buffer and its length, expiry time), which every later write reads and replaces. Each
 * tab keeps an int array of used values whose entries match the rows of the used JList; the
 * available list is rebuilt from a fixed table minus those values. A button handler builds a new
 * int array, puts it into CiL or the tag 19 entry, and regenerates the whole file data through
 * hsslllib.GenerateConfigDataEx; only on success does the used array change, otherwise the old
 * bytes are put back. After each attempt both lists of the tab are refilled and the button states
 * recomputed from the selections.
 */
package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.CF;
import hob.ssl.hsslglib;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.util.hsslllib;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Cipher Suites / Signature Algorithms function panel of a configuration file.
 * Tab 0 edits the cipher suite list of the configuration (CF.CiL, 2-byte big-endian
 * suite IDs in the order of preference), tab 1 edits the signature algorithm list
 * (extended configuration entry tag 19, pairs of hash and signature algorithm bytes).
 * Every accepted change is written back into the configuration data at once.
 */
public class CfgCiphSuit extends JTabbedPane
  implements ActionListener, ListSelectionListener, ChangeListener
 {

    // ------------------------------------------------------ Start of Declarations.

    // Tab 0: cipher suites.
    JPanel PnlCiphSuites = new JPanel();
    JLabel JLblCiSuUsedTxt = new JLabel();
    JLabel JLblCiSuAvailTxt = new JLabel();
    /**
     * List models of tab 0; row i of the used model is the display name of pnCiSuUsed[i], so the
     * model and the array are always refilled together in showCipherSuiteLists.
     */
    DefaultListModel<String> DLstMdlCiSuUsed = new DefaultListModel<String>();
    DefaultListModel<String> DLstMdlCiSuAvail = new DefaultListModel<String>();
    /**
     * The JLists get their models, font and selection mode in createListScrollPane, not at
     * construction.
     */
    JList<String> JListCiSuUsed = new JList<String>();
    JList<String> JListCiSuAvail = new JList<String>();
    /**
     * Assigned in the constructor from createListScrollPane; they stay null when the constructor
     * returns early.
     */
    JScrollPane JScrlPaneCiSuUsed;
    JScrollPane JScrlPaneCiSuAvail;
    /**
     * Enabled only when the selected block can still move one row, see setButtonStates.
     */
    JButton JBtnCiSuMoveUp = new JButton();
    JButton JBtnCiSuMoveDn = new JButton();
    /**
     * Holds the row of text buttons so the whole row takes a single grid cell spanning the three
     * columns under the lists.
     */
    JPanel JPnlCiSuBtns = new JPanel();
    JButton JBtnCiSuAdd = new JButton();
    JButton JBtnCiSuRemove = new JButton();
    JButton JBtnCiSuDetails = new JButton();
    JButton JBtnCiSuCopy = new JButton();
    /**
     * Explains the marks that Cipher_list_renderer draws on the names; isMarkedWeak tests the same
     * name parts.
     */
    JLabel JLblWeakLegend = new JLabel();

    // Tab 1: signature algorithms.
    JPanel PnlSignAlgor = new JPanel();
    JLabel JLblSigUsedTxt = new JLabel();
    JLabel JLblSigAvailTxt = new JLabel();
    /**
     * List models of tab 1, kept row for row equal to pnSigUsed and pnSigAvail by
     * showSignAlgorLists.
     */
    DefaultListModel<String> DLstMdlSigUsed = new DefaultListModel<String>();
    DefaultListModel<String> DLstMdlSigAvail = new DefaultListModel<String>();
    JList<String> JListSigUsed = new JList<String>();
    JList<String> JListSigAvail = new JList<String>();
    /**
     * Assigned in the constructor, like the cipher suite scroll panes.
     */
    JScrollPane JScrlPaneSigUsed;
    JScrollPane JScrlPaneSigAvail;
    JButton JBtnSigMoveUp = new JButton();
    JButton JBtnSigMoveDn = new JButton();
    /**
     * Holds the Add and Remove buttons of tab 1 in one grid cell under the lists.
     */
    JPanel JPnlSigBtns = new JPanel();
    JButton JBtnSigAdd = new JButton();
    JButton JBtnSigRemove = new JButton();

    /**
     * Shared by every list scroll pane and every button; the constructor creates them before the
     * helpers that store them on the components.
     */
    EtchedBorder etchedBorder1;
    BevelBorder bevelBorder1;

    /**
     * Must be a SecuMgr: the constructor and several handlers cast it to set help topics and to
     * read claFileDesc and bTryOut.
     */
    protected Frame fParentFrame;
    /**
     * Supplies the move button icons and is passed to MsgShowDlg; it is assigned before any button
     * is built.
     */
    private SwitchTo claFSwiTo;
    // Descriptor structures to arrays of opened certificate files.
    private CmFileDesc[] pclaFileDesc;

    /**
     * Tab shown before the latest change event, so TabbedPaneChng_actionPerformed can hide that
     * panel; it is updated only after the new panel is visible.
     */
    private int nTabbedSelIndex;

    // Configuration related data.
    private boolean bConfigDataOk = false;
    /**
     * One-element arrays serve as out parameters of H5K and then as the working copy: CiL and Pf
     * of the structure are edited in place, and the write-back methods swap the buffer and its
     * length.
     */
    private CF[] pkConfgStru = new CF[1];
    /**
     * The length in pnExtCfgBufLen, not the array length, counts the valid bytes, because
     * createExtConfigWithSignAlgor returns arrays that can be longer than their content.
     */
    private byte[][] ppbyExtConfigBuf = new byte[1][];
    private int[] pnExtCfgBufLen = new int[1];
    /**
     * Expiry time read from the file, -1 until decoded; it is passed unchanged to every
     * regeneration, so rewriting a list keeps it.
     */
    private int[] pnPwdExpireTime = new int[1];

    // Row i of the used lists shows entry i of these arrays. A cipher suite is its 2-byte ID, a
    // signature algorithm is (hash << 8) | signature.
    private int[] pnCiSuUsed = new int[0];
    /**
     * Rebuilt on every refill and matching the available list rows, so a selected row number
     * indexes the right ID.
     */
    private int[] pnCiSuAvail = new int[0];
    private int[] pnSigUsed = new int[0];
    private int[] pnSigAvail = new int[0];

    // Icon of the warning shown when weak cipher suites are added; null = JOptionPane default.
    private static Icon warningIcon = null;

    // Extended configuration entry holding the signature algorithm list.
    private static final int SIGN_ALGOR_TAG = 19;

    // +------------------------------------------------------------------+
    // - Cipher suites the panel offers, names and IDs as in the IANA TLS
    // - cipher suite registry. Only suites CiSuDetls can describe are
    // - listed. Second value: CiSuDetls detail code,
    // -   bits 0..5   cipher: 0 none, 1 RC2-40 CBC, 2 RC4-40, 3 RC4-128,
    // -               4 DES-40 CBC, 5 DES CBC, 6 3DES EDE CBC,
    // -               7 AES-128 GCM, 8 AES-128 CBC, 9 AES-256 CBC
    // -   bit  6      export version
    // -   bits 8..10  key exchange: 1 RSA, 2 DH, 3 DHE, 7 ECDHE
    // -   bit  11     DSS signed (else RSA signed)
    // -   bits 12..14 MAC: 1 MD5, 2 SHA-1, 4 SHA-256, 5 AES GCM
    // +------------------------------------------------------------------+
    private static final String[] pszCiSuIanaNames = {
        "TLS_RSA_WITH_NULL_MD5",
        "TLS_RSA_WITH_NULL_SHA",
        "TLS_RSA_EXPORT_WITH_RC4_40_MD5",
        "TLS_RSA_WITH_RC4_128_MD5",
        "TLS_RSA_WITH_RC4_128_SHA",
        "TLS_RSA_EXPORT_WITH_RC2_CBC_40_MD5",
        "TLS_RSA_EXPORT_WITH_DES40_CBC_SHA",
        "TLS_RSA_WITH_DES_CBC_SHA",
        "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
        "TLS_DH_DSS_EXPORT_WITH_DES40_CBC_SHA",
        "TLS_DH_DSS_WITH_DES_CBC_SHA",
        "TLS_DH_DSS_WITH_3DES_EDE_CBC_SHA",
        "TLS_DH_RSA_EXPORT_WITH_DES40_CBC_SHA",
        "TLS_DH_RSA_WITH_DES_CBC_SHA",
        "TLS_DH_RSA_WITH_3DES_EDE_CBC_SHA",
        "TLS_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA",
        "TLS_DHE_DSS_WITH_DES_CBC_SHA",
        "TLS_DHE_DSS_WITH_3DES_EDE_CBC_SHA",
        "TLS_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA",
        "TLS_DHE_RSA_WITH_DES_CBC_SHA",
        "TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA",
        "TLS_RSA_WITH_AES_128_CBC_SHA",
        "TLS_DH_DSS_WITH_AES_128_CBC_SHA",
        "TLS_DH_RSA_WITH_AES_128_CBC_SHA",
        "TLS_DHE_DSS_WITH_AES_128_CBC_SHA",
        "TLS_DHE_RSA_WITH_AES_128_CBC_SHA",
        "TLS_RSA_WITH_AES_256_CBC_SHA",
        "TLS_DH_DSS_WITH_AES_256_CBC_SHA",
        "TLS_DH_RSA_WITH_AES_256_CBC_SHA",
        "TLS_DHE_DSS_WITH_AES_256_CBC_SHA",
        "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
        "TLS_RSA_WITH_NULL_SHA256",
        "TLS_RSA_WITH_AES_128_CBC_SHA256",
        "TLS_RSA_WITH_AES_256_CBC_SHA256",
        "TLS_DH_DSS_WITH_AES_128_CBC_SHA256",
        "TLS_DH_RSA_WITH_AES_128_CBC_SHA256",
        "TLS_DHE_DSS_WITH_AES_128_CBC_SHA256",
        "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",
        "TLS_DH_DSS_WITH_AES_256_CBC_SHA256",
        "TLS_DH_RSA_WITH_AES_256_CBC_SHA256",
        "TLS_DHE_DSS_WITH_AES_256_CBC_SHA256",
        "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256",
        "TLS_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_DH_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_DHE_DSS_WITH_AES_128_GCM_SHA256",
        "TLS_DH_DSS_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_RSA_WITH_NULL_SHA",
        "TLS_ECDHE_RSA_WITH_RC4_128_SHA",
        "TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA",
        "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
        "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
        "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
        "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256" };

    // {suite ID, CiSuDetls detail code}, same row order as pszCiSuIanaNames.
    private static final int[][] pnCiSuIdAndCode = {
        { 0x0001, 0x1100 },
        { 0x0002, 0x2100 },
        { 0x0003, 0x1142 },
        { 0x0004, 0x1103 },
        { 0x0005, 0x2103 },
        { 0x0006, 0x1141 },
        { 0x0008, 0x2144 },
        { 0x0009, 0x2105 },
        { 0x000A, 0x2106 },
        { 0x000B, 0x2A44 },
        { 0x000C, 0x2A05 },
        { 0x000D, 0x2A06 },
        { 0x000E, 0x2244 },
        { 0x000F, 0x2205 },
        { 0x0010, 0x2206 },
        { 0x0011, 0x2B44 },
        { 0x0012, 0x2B05 },
        { 0x0013, 0x2B06 },
        { 0x0014, 0x2344 },
        { 0x0015, 0x2305 },
        { 0x0016, 0x2306 },
        { 0x002F, 0x2108 },
        { 0x0030, 0x2A08 },
        { 0x0031, 0x2208 },
        { 0x0032, 0x2B08 },
        { 0x0033, 0x2308 },
        { 0x0035, 0x2109 },
        { 0x0036, 0x2A09 },
        { 0x0037, 0x2209 },
        { 0x0038, 0x2B09 },
        { 0x0039, 0x2309 },
        { 0x003B, 0x4100 },
        { 0x003C, 0x4108 },
        { 0x003D, 0x4109 },
        { 0x003E, 0x4A08 },
        { 0x003F, 0x4208 },
        { 0x0040, 0x4B08 },
        { 0x0067, 0x4308 },
        { 0x0068, 0x4A09 },
        { 0x0069, 0x4209 },
        { 0x006A, 0x4B09 },
        { 0x006B, 0x4309 },
        { 0x009C, 0x5107 },
        { 0x009E, 0x5307 },
        { 0x00A0, 0x5207 },
        { 0x00A2, 0x5B07 },
        { 0x00A4, 0x5A07 },
        { 0xC010, 0x2700 },
        { 0xC011, 0x2703 },
        { 0xC012, 0x2706 },
        { 0xC013, 0x2708 },
        { 0xC014, 0x2709 },
        { 0xC027, 0x4708 },
        { 0xC02F, 0x5707 } };

    // TLS 1.2 HashAlgorithm and SignatureAlgorithm registry names, index = registry value.
    private static final String[] pszHashAlgNames =
        { null, "MD5", "SHA-1", "SHA-224", "SHA-256", "SHA-384", "SHA-512" };
    private static final String[] pszSignAlgNames =
        { null, "RSA", "DSA", "ECDSA" };

    // Signature algorithms the panel offers: (hash << 8) | signature.
    private static final int[] pnSigAlgOffered = {
        0x0201, 0x0301, 0x0401, 0x0501, 0x0601,
        0x0202, 0x0302, 0x0402, 0x0502, 0x0602 };

    // ---------------------------------------------------------- End of Declarations.

 /**
  * Construct panel.
  * @param owner the parent frame instance (the Security Manager frame).
  * @param apclaFSwiTo the SwitchTo instance.
  * @param apclaFileDesc array of CmFileDesc, [0] = the configuration file shown.
  */
    public CfgCiphSuit(Frame owner, SwitchTo apclaFSwiTo, CmFileDesc[] apclaFileDesc) {

        // Without a file descriptor the pane stays empty, with no listeners.
        if (apclaFileDesc == null || apclaFileDesc[0] == null)
            return;
        // The fields are set only past the null check; after the early return they stay null and
        // no tab exists.
        fParentFrame = owner;
        claFSwiTo = apclaFSwiTo;
        pclaFileDesc = apclaFileDesc;

        setBounds(0, 0, 435, 326);

        // Both borders must exist before createListScrollPane, setupMoveButton and setupTextButton
        // run, since those put them on each component.
        etchedBorder1 = new EtchedBorder();
        bevelBorder1 = new BevelBorder(BevelBorder.RAISED);

        // ---------------- Tab 0: cipher suites.
        PnlCiphSuites.setOpaque(true);
        PnlCiphSuites.setLayout(new GridBagLayout());
        PnlCiphSuites.setToolTipText("Cipher suites of the configuration");
        // Tabs are added in this order, so the cipher suite panel is index 0 and the signature
        // panel index 1; the tab change handler derives the help topic from that index.
        addTab("Cipher suites", PnlCiphSuites);
        PnlCiphSuites.setBounds(2, 27, 431, 318);
        PnlCiphSuites.setVisible(true);

        JLblCiSuUsedTxt.setRequestFocusEnabled(false);
        JLblCiSuUsedTxt.setText("Used (in order of preference):");
        JLblCiSuUsedTxt.setForeground(Color.black);
        JLblCiSuUsedTxt.setFont(new Font("Dialog", Font.BOLD, 12));
        PnlCiphSuites.add(JLblCiSuUsedTxt, new GridBagConstraintsHOB(0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 12, 3, 6), 0, 0));

        JLblCiSuAvailTxt.setRequestFocusEnabled(false);
        JLblCiSuAvailTxt.setText("Available:");
        JLblCiSuAvailTxt.setForeground(Color.black);
        JLblCiSuAvailTxt.setFont(new Font("Dialog", Font.BOLD, 12));
        PnlCiphSuites.add(JLblCiSuAvailTxt, new GridBagConstraintsHOB(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 6, 3, 12), 0, 0));

        // The used list spans grid rows 1 and 2, so the up button can sit at the bottom of row 1
        // and the down button at the top of row 2, both near its middle.
        JScrlPaneCiSuUsed = createListScrollPane(JListCiSuUsed, DLstMdlCiSuUsed,
            "Cipher suites used by the configuration, the first one is preferred");
        // Only the two cipher suite lists get Cipher_list_renderer; the signature lists keep the
        // default renderer.
        JListCiSuUsed.setCellRenderer(new Cipher_list_renderer());
        PnlCiphSuites.add(JScrlPaneCiSuUsed, new GridBagConstraintsHOB(0, 1, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 12, 0, 3), 0, 0));

        // The icon is fetched from claFSwiTo, so claFSwiTo has to be assigned before this call.
        setupMoveButton(JBtnCiSuMoveUp, "move list up", "Moves selected item(s) one line up", 39);
        PnlCiphSuites.add(JBtnCiSuMoveUp, new GridBagConstraintsHOB(1, 1, 1, 1, 0, 1, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(3, 3, 8, 3), 6, 4));
        setupMoveButton(JBtnCiSuMoveDn, "move list down", "Moves selected item(s) one line down", 38);
        PnlCiphSuites.add(JBtnCiSuMoveDn, new GridBagConstraintsHOB(1, 2, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(8, 3, 3, 3), 6, 4));

        JScrlPaneCiSuAvail = createListScrollPane(JListCiSuAvail, DLstMdlCiSuAvail,
            "Cipher suites that can be added to the configuration");
        JListCiSuAvail.setCellRenderer(new Cipher_list_renderer());
        PnlCiphSuites.add(JScrlPaneCiSuAvail, new GridBagConstraintsHOB(2, 1, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 0, 12), 0, 0));

        JPnlCiSuBtns.setRequestFocusEnabled(false);
        JPnlCiSuBtns.setOpaque(false);
        JPnlCiSuBtns.setLayout(new GridBagLayout());
        // Action commands are set, but actionPerformed dispatches on the event source and never
        // reads them.
        setupTextButton(JBtnCiSuAdd, "Add", "jbtn add cipher suite", "Adds the selected available suite(s) to the end of the used list");
        JPnlCiSuBtns.add(JBtnCiSuAdd, new GridBagConstraintsHOB(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 4), 4, 10));
        setupTextButton(JBtnCiSuRemove, "Remove", "jbtn remove cipher suite", "Removes the selected suite(s) from the used list");
        JPnlCiSuBtns.add(JBtnCiSuRemove, new GridBagConstraintsHOB(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 4, 3, 4), 4, 10));
        setupTextButton(JBtnCiSuDetails, "Details...", "jbtn cipher suite details", "Shows the details of the selected cipher suite");
        JPnlCiSuBtns.add(JBtnCiSuDetails, new GridBagConstraintsHOB(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 4, 3, 4), 4, 10));
        setupTextButton(JBtnCiSuCopy, "Copy from...", "jbtn copy cipher suites", "Copies the cipher suites and signature algorithms of another open configuration");
        JPnlCiSuBtns.add(JBtnCiSuCopy, new GridBagConstraintsHOB(3, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 4, 3, 0), 4, 10));
        // The button row spans all three grid columns below the lists.
        PnlCiphSuites.add(JPnlCiSuBtns, new GridBagConstraintsHOB(0, 3, 3, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 12, 2, 12), 0, 0));

        JLblWeakLegend.setRequestFocusEnabled(false);
        JLblWeakLegend.setText("** = weak, not recommended     * = 3DES, limited security");
        JLblWeakLegend.setForeground(Color.black);
        JLblWeakLegend.setFont(new Font("Dialog", Font.PLAIN, 11));
        PnlCiphSuites.add(JLblWeakLegend, new GridBagConstraintsHOB(0, 4, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 12, 8, 12), 0, 0));

        // ---------------- Tab 1: signature algorithms.
        PnlSignAlgor.setOpaque(true);
        PnlSignAlgor.setLayout(new GridBagLayout());
        PnlSignAlgor.setToolTipText("Signature algorithms of the configuration");
        // Second tab, index 1; it mirrors tab 0 without Details and Copy buttons and without a
        // legend.
        addTab("Signature algorithms", PnlSignAlgor);
        PnlSignAlgor.setBounds(2, 27, 431, 318);
        PnlSignAlgor.setVisible(true);

        JLblSigUsedTxt.setRequestFocusEnabled(false);
        JLblSigUsedTxt.setText("Used (in order of preference):");
        JLblSigUsedTxt.setForeground(Color.black);
        JLblSigUsedTxt.setFont(new Font("Dialog", Font.BOLD, 12));
        PnlSignAlgor.add(JLblSigUsedTxt, new GridBagConstraintsHOB(0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 12, 3, 6), 0, 0));

        JLblSigAvailTxt.setRequestFocusEnabled(false);
        JLblSigAvailTxt.setText("Available:");
        JLblSigAvailTxt.setForeground(Color.black);
        JLblSigAvailTxt.setFont(new Font("Dialog", Font.BOLD, 12));
        PnlSignAlgor.add(JLblSigAvailTxt, new GridBagConstraintsHOB(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 6, 3, 12), 0, 0));

        JScrlPaneSigUsed = createListScrollPane(JListSigUsed, DLstMdlSigUsed,
            "Signature algorithms (hash / signature) used, the first one is preferred");
        PnlSignAlgor.add(JScrlPaneSigUsed, new GridBagConstraintsHOB(0, 1, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 12, 0, 3), 0, 0));

        setupMoveButton(JBtnSigMoveUp, "move list up", "Moves selected item(s) one line up", 39);
        PnlSignAlgor.add(JBtnSigMoveUp, new GridBagConstraintsHOB(1, 1, 1, 1, 0, 1, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(3, 3, 8, 3), 6, 4));
        setupMoveButton(JBtnSigMoveDn, "move list down", "Moves selected item(s) one line down", 38);
        PnlSignAlgor.add(JBtnSigMoveDn, new GridBagConstraintsHOB(1, 2, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(8, 3, 3, 3), 6, 4));

        JScrlPaneSigAvail = createListScrollPane(JListSigAvail, DLstMdlSigAvail,
            "Signature algorithms that can be added to the configuration");
        PnlSignAlgor.add(JScrlPaneSigAvail, new GridBagConstraintsHOB(2, 1, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 0, 12), 0, 0));

        JPnlSigBtns.setRequestFocusEnabled(false);
        JPnlSigBtns.setOpaque(false);
        JPnlSigBtns.setLayout(new GridBagLayout());
        setupTextButton(JBtnSigAdd, "Add", "jbtn add signature algorithm", "Adds the selected available algorithm(s) to the end of the used list");
        JPnlSigBtns.add(JBtnSigAdd, new GridBagConstraintsHOB(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 9), 4, 10));
        setupTextButton(JBtnSigRemove, "Remove", "jbtn remove signature algorithm", "Removes the selected algorithm(s) from the used list");
        JPnlSigBtns.add(JBtnSigRemove, new GridBagConstraintsHOB(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 9, 3, 0), 4, 10));
        PnlSignAlgor.add(JPnlSigBtns, new GridBagConstraintsHOB(0, 3, 3, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 12, 26, 12), 0, 0));

        // ---------------- Retrieve the configuration data.
        pkConfgStru[0] = null;
        ppbyExtConfigBuf[0] = null;
        pnExtCfgBufLen[0] = 0;
        pnPwdExpireTime[0] = -1;
        // Without a password decoding is skipped; nRetval stays -1 and message 10 reports error
        // -1.
        byte[] byPwd = getPasswordBytes(pclaFileDesc[0]);
        int nRetval = -1;
        if (byPwd != null) {
            nRetval = hsslglib.H5K(pclaFileDesc[0].byData, 0, pclaFileDesc[0].nDataLength, byPwd,
                0, byPwd.length, pclaFileDesc[0].nFileType, pkConfgStru, ppbyExtConfigBuf, pnExtCfgBufLen, pnPwdExpireTime);
        }
        // A null structure with a non-negative return also counts as failure, because every
        // write-back dereferences pkConfgStru[0].
        if (nRetval < 0 || pkConfgStru[0] == null) {
            // Nothing can be shown or written: empty lists, all buttons disabled.
            showErrorMsgDialog(10, nRetval);
            bConfigDataOk = false;
        } else {
            bConfigDataOk = true;
            // Example: CiL bytes 00 2F C0 13 give pnCiSuUsed {0x002F, 0xC013}; the signature pairs
            // come from the first tag 19 entry of the extension buffer.
            pnCiSuUsed = getCipherSuitesFromList(pkConfgStru[0].CiL);
            pnSigUsed = getSignAlgorFromExtConfig(ppbyExtConfigBuf[0], pnExtCfgBufLen[0]);
        }
        // Also run on failure: with bConfigDataOk false the available lists stay empty, so every
        // button ends up disabled.
        showCipherSuiteLists(null);
        showSignAlgorLists(null);

        ((SecuMgr)fParentFrame).setHelpOnTopicIndex(20);
        // Selecting tab 0 before the change listener exists keeps the tab change handler from
        // running during construction.
        setSelectedIndex(0);
        setSelectedComponent(PnlCiphSuites);
        nTabbedSelIndex = 0;

        // Listeners are attached only after the initial state is set.
        this.addChangeListener(this);
        // Attached after the lists are filled, so the refills and clearSelection calls above cause
        // no handler calls.
        JListCiSuUsed.addListSelectionListener(this);
        JListCiSuAvail.addListSelectionListener(this);
        JListSigUsed.addListSelectionListener(this);
        JListSigAvail.addListSelectionListener(this);
        JBtnCiSuMoveUp.addActionListener(this);
        JBtnCiSuMoveDn.addActionListener(this);
        JBtnCiSuAdd.addActionListener(this);
        JBtnCiSuRemove.addActionListener(this);
        JBtnCiSuDetails.addActionListener(this);
        JBtnCiSuCopy.addActionListener(this);
        JBtnSigMoveUp.addActionListener(this);
        JBtnSigMoveDn.addActionListener(this);
        JBtnSigAdd.addActionListener(this);
        JBtnSigRemove.addActionListener(this);
    }

 /**
  * Set the icon of the weak cipher suite warning. A null icon makes JOptionPane use its
  * default warning icon.
  * @param icon the warning icon.
  */
    public static void m_set_warning_icon(Icon icon) {
        // Static, so one icon applies to every instance, including panels already open.
        CfgCiphSuit.warningIcon = icon;
    }

    // +------------------------------------------------------------------+
    // - GUI helpers
    // +------------------------------------------------------------------+

    private JScrollPane createListScrollPane(JList<String> jList, DefaultListModel<String> lstModel, String sToolTip) {
        // The model is set first; the show methods then fill it and the JList follows each change.
        // Multiple interval selection lets non-adjacent rows be marked, which removeRows and
        // moveRows accept as any ascending set of rows.
        jList.setModel(lstModel);
        jList.setForeground(Color.black);
        jList.setFont(new Font("Dialog", Font.PLAIN, 11));
        jList.setToolTipText(sToolTip);
        jList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane jScrlPane = new JScrollPane(jList);
        jScrlPane.setOpaque(true);
        jScrlPane.setBorder(etchedBorder1);
        jScrlPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrlPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return jScrlPane;
    }

    /**
     * Sets up an icon-only move button; nIconIdx selects the icon from claFSwiTo.getHLSecuIcon.
     */
    private void setupMoveButton(JButton jBtn, String sCmd, String sToolTip, int nIconIdx) {
        jBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        jBtn.setActionCommand(sCmd);
        jBtn.setToolTipText(sToolTip);
        jBtn.setIcon(claFSwiTo.getHLSecuIcon(nIconIdx));
        jBtn.setOpaque(true);
        jBtn.setBorder(bevelBorder1);
    }

    /**
     * Sets up a labelled button with the shared raised bevel border and a bold 12-point Dialog
     * font.
     */
    private void setupTextButton(JButton jBtn, String sText, String sCmd, String sToolTip) {
        jBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        jBtn.setText(sText);
        jBtn.setActionCommand(sCmd);
        jBtn.setToolTipText(sToolTip);
        jBtn.setOpaque(true);
        jBtn.setBorder(bevelBorder1);
        jBtn.setForeground(Color.black);
        jBtn.setFont(new Font("Dialog", Font.BOLD, 12));
    }

 /**
  * Refill both cipher suite lists from pnCiSuUsed: the used suites in their order, then every
  * table suite not used, in table order.
  * @param pnSelRows rows of the used list to select afterwards, or null.
  */
    private void showCipherSuiteLists(int[] pnSelRows) {
        // Available suites are gathered into a table-sized scratch array and then trimmed.
        // Example: with pnCiSuUsed {0x002F, 0xC013}, 52 of the 54 table suites become pnCiSuAvail,
        // in table order. A used ID missing from the table still shows in the used list under its
        // hex name but never appears as available.
        int nAvailCount = 0;
        int[] pnAvail = new int[pnCiSuIdAndCode.length];
        for (int i = 0; i < pnCiSuIdAndCode.length; i++) {
            // bConfigDataOk false leaves the available list empty, so nothing can be added to a
            // configuration that was not decoded.
            if (bConfigDataOk && indexOfValue(pnCiSuUsed, pnCiSuIdAndCode[i][0]) < 0)
                pnAvail[nAvailCount++] = pnCiSuIdAndCode[i][0];
        }
        pnCiSuAvail = new int[nAvailCount];
        System.arraycopy(pnAvail, 0, pnCiSuAvail, 0, nAvailCount);

        // Both models are cleared and refilled from the int arrays, which keeps row i of each list
        // equal to entry i of its array.
        DLstMdlCiSuUsed.removeAllElements();
        for (int i = 0; i < pnCiSuUsed.length; i++)
            DLstMdlCiSuUsed.addElement(getCipherSuiteName(pnCiSuUsed[i]));
        DLstMdlCiSuAvail.removeAllElements();
        for (int i = 0; i < pnCiSuAvail.length; i++)
            DLstMdlCiSuAvail.addElement(getCipherSuiteName(pnCiSuAvail[i]));
        // The available selection is dropped since its rows change with every refill; the used
        // list selects pnSelRows, the rows of added or moved entries, or nothing.
        JListCiSuAvail.clearSelection();
        if (pnSelRows != null && pnSelRows.length > 0)
            JListCiSuUsed.setSelectedIndices(pnSelRows);
        else
            JListCiSuUsed.clearSelection();
        // Button states depend on the new selections and array lengths, so they are recomputed
        // after each refill.
        setButtonStates();
    }

 /**
  * Refill both signature algorithm lists from pnSigUsed.
  * @param pnSelRows rows of the used list to select afterwards, or null.
  */
    private void showSignAlgorLists(int[] pnSelRows) {
        // Same scheme as showCipherSuiteLists over the ten offered pairs; a used pair outside
        // pnSigAlgOffered shows only in the used list.
        int nAvailCount = 0;
        int[] pnAvail = new int[pnSigAlgOffered.length];
        for (int i = 0; i < pnSigAlgOffered.length; i++) {
            if (bConfigDataOk && indexOfValue(pnSigUsed, pnSigAlgOffered[i]) < 0)
                pnAvail[nAvailCount++] = pnSigAlgOffered[i];
        }
        pnSigAvail = new int[nAvailCount];
        System.arraycopy(pnAvail, 0, pnSigAvail, 0, nAvailCount);

        DLstMdlSigUsed.removeAllElements();
        for (int i = 0; i < pnSigUsed.length; i++)
            DLstMdlSigUsed.addElement(getSignAlgorName(pnSigUsed[i]));
        DLstMdlSigAvail.removeAllElements();
        for (int i = 0; i < pnSigAvail.length; i++)
            DLstMdlSigAvail.addElement(getSignAlgorName(pnSigAvail[i]));
        // As for the cipher suites, the available selection is dropped and the used selection set
        // or cleared.
        JListSigAvail.clearSelection();
        if (pnSelRows != null && pnSelRows.length > 0)
            JListSigUsed.setSelectedIndices(pnSelRows);
        else
            JListSigUsed.clearSelection();
        setButtonStates();
    }

 /**
  * Enable the buttons that can act on the current selections.
  */
    private void setButtonStates() {
        // Move up needs the first selected row below row 0, move down needs the last selected row
        // above the last row, since moveRows shifts the whole selection by one. Example: four used
        // suites with rows {1, 3} marked enable both; rows {0, 3} enable neither.
        int[] pnSel = JListCiSuUsed.getSelectedIndices();
        JBtnCiSuAdd.setEnabled(bConfigDataOk && JListCiSuAvail.getSelectedIndices().length > 0);
        JBtnCiSuRemove.setEnabled(bConfigDataOk && pnSel.length > 0);
        JBtnCiSuMoveUp.setEnabled(bConfigDataOk && pnSel.length > 0 && pnSel[0] > 0);
        JBtnCiSuMoveDn.setEnabled(bConfigDataOk && pnSel.length > 0 && pnSel[pnSel.length - 1] < pnCiSuUsed.length - 1);
        // Details has no bConfigDataOk check; it follows getDetailsCodeOfSelection alone, which
        // needs a selected row and so a filled list.
        JBtnCiSuDetails.setEnabled(getDetailsCodeOfSelection() >= 0);
        JBtnCiSuCopy.setEnabled(bConfigDataOk);

        // Same rules for tab 1, applied to pnSigUsed.
        pnSel = JListSigUsed.getSelectedIndices();
        JBtnSigAdd.setEnabled(bConfigDataOk && JListSigAvail.getSelectedIndices().length > 0);
        JBtnSigRemove.setEnabled(bConfigDataOk && pnSel.length > 0);
        JBtnSigMoveUp.setEnabled(bConfigDataOk && pnSel.length > 0 && pnSel[0] > 0);
        JBtnSigMoveDn.setEnabled(bConfigDataOk && pnSel.length > 0 && pnSel[pnSel.length - 1] < pnSigUsed.length - 1);
    }

 /**
  * @return the CiSuDetls code of the single suite selected in one of the two cipher suite
  * lists, -1 when not exactly one known suite is selected.
  */
    private int getDetailsCodeOfSelection() {
        int[] pnUsedSel = JListCiSuUsed.getSelectedIndices();
        int[] pnAvailSel = JListCiSuAvail.getSelectedIndices();
        int nId = -1;
        // A selection in both lists or of several rows leaves nId at -1. The bound check keeps a
        // row number from indexing past its array. Example: the used row holding 0x0035 finds
        // table row 26 and returns 0x2109.
        if (pnUsedSel.length == 1 && pnAvailSel.length == 0 && pnUsedSel[0] < pnCiSuUsed.length)
            nId = pnCiSuUsed[pnUsedSel[0]];
        else if (pnAvailSel.length == 1 && pnUsedSel.length == 0 && pnAvailSel[0] < pnCiSuAvail.length)
            nId = pnCiSuAvail[pnAvailSel[0]];
        if (nId < 0)
            return -1;
        // A used suite not in the table has no detail code, so Details stays disabled for it.
        int nTabIdx = getCipherSuiteTabIdx(nId);
        if (nTabIdx < 0)
            return -1;
        return pnCiSuIdAndCode[nTabIdx][1];
    }

    // +------------------------------------------------------------------+
    // - Table and data conversions
    // +------------------------------------------------------------------+

    private static int indexOfValue(int[] pnArr, int nValue) {
        // Linear search for the first match; used for value lookups and, in removeRows, to test
        // whether a row number is marked.
        for (int i = 0; i < pnArr.length; i++) {
            if (pnArr[i] == nValue)
                return i;
        }
        return -1;
    }

    /**
     * Maps a suite ID to its row in pnCiSuIdAndCode and pszCiSuIanaNames, which share row order;
     * -1 when the table lacks the ID.
     */
    private static int getCipherSuiteTabIdx(int nId) {
        for (int i = 0; i < pnCiSuIdAndCode.length; i++) {
            if (pnCiSuIdAndCode[i][0] == nId)
                return i;
        }
        return -1;
    }

 /**
  * Display name of a suite: the IANA name without "TLS_", as key exchange / cipher / MAC,
  * e.g. "RSA/AES_128_CBC/SHA256". Cipher_list_renderer marks names by these parts.
  * Suites not in the table are shown with their hexadecimal ID.
  */
    static String getCipherSuiteName(int nId) {
        // Example: 0x003C finds TLS_RSA_WITH_AES_128_CBC_SHA256, cut to
        // RSA_WITH_AES_128_CBC_SHA256; nWith is 3, so the key exchange is RSA and the rest
        // AES_128_CBC_SHA256, giving RSA/AES_128_CBC/SHA256.
        int nTabIdx = getCipherSuiteTabIdx(nId);
        if (nTabIdx < 0)
            return String.format("0x%04X (unknown suite)", nId);
        // Every table name starts with TLS_ and contains _WITH_, so nWith is never -1 for a table
        // entry.
        String sName = pszCiSuIanaNames[nTabIdx].substring(4);
        int nWith = sName.indexOf("_WITH_");
        String sKea = sName.substring(0, nWith);
        String sRest = sName.substring(nWith + 6);
        // The MAC is the part after the last underscore, so cipher parts such as AES_128_CBC keep
        // their inner underscores. Example: TLS_RSA_EXPORT_WITH_RC4_40_MD5 is shown as
        // RSA_EXPORT/RC4_40/MD5.
        int nMac = sRest.lastIndexOf('_');
        return sKea + "/" + sRest.substring(0, nMac) + "/" + sRest.substring(nMac + 1);
    }

    /**
     * Splits a pair into its high byte (hash) and low byte (signature) and names both from the
     * tables. Example: 0x0401 gives SHA-256 / RSA, while 0x0701 has hash 7 beyond the table and
     * shows as 0x0701 (unknown algorithm). Index 0 is null in both tables, so a zero byte also
     * counts as unknown.
     */
    static String getSignAlgorName(int nPair) {
        int nHash = (nPair >> 8) & 0xff;
        int nSign = nPair & 0xff;
        if (nHash < pszHashAlgNames.length && pszHashAlgNames[nHash] != null
            && nSign < pszSignAlgNames.length && pszSignAlgNames[nSign] != null)
            return pszHashAlgNames[nHash] + " / " + pszSignAlgNames[nSign];
        return String.format("0x%04X (unknown algorithm)", nPair);
    }

    // The renderer's marks: "**" for RC2/RC4, single DES and NULL, "*" for 3DES.
    private static boolean isMarkedWeak(String sName) {
        // Tests display names from getCipherSuiteName: RC matches RC2 and RC4, /DES matches cipher
        // parts that begin with DES, and 3DES is tested on its own since /3DES does not contain
        // /DES. Example: RSA/3DES_EDE_CBC/SHA matches only the last test;
        // ECDHE_RSA/AES_128_GCM/SHA256 matches none.
        return sName.contains("RC") || sName.contains("/DES") || sName.contains("NULL")
            || sName.contains("3DES");
    }

 /**
  * Suite IDs of a cipher suite list (2-byte big-endian IDs, no count). A trailing odd byte is
  * ignored.
  */
    private static int[] getCipherSuitesFromList(byte[] pbyCiL) {
        // A null list gives an empty array, shown as no used suites.
        if (pbyCiL == null)
            return new int[0];
        // Length / 2 rounds down, dropping an odd trailing byte. Example: 00 2F C0 13 gives
        // {0x002F, 0xC013}; a fifth byte would give the same two IDs.
        int[] pnIds = new int[pbyCiL.length / 2];
        for (int i = 0; i < pnIds.length; i++)
            pnIds[i] = ((pbyCiL[2 * i] & 0xff) << 8) | (pbyCiL[2 * i + 1] & 0xff);
        return pnIds;
    }

    /**
     * Inverse of getCipherSuitesFromList: each ID is written high byte first, so {0xC02F} becomes
     * C0 2F; bits above the low 16 are dropped.
     */
    private static byte[] createCipherSuiteList(int[] pnIds) {
        byte[] pbyCiL = new byte[2 * pnIds.length];
        for (int i = 0; i < pnIds.length; i++) {
            pbyCiL[2 * i] = (byte)((pnIds[i] >>> 8) & 0xff);
            pbyCiL[2 * i + 1] = (byte)(pnIds[i] & 0xff);
        }
        return pbyCiL;
    }

 /**
  * Signature algorithm pairs of the first tag 19 entry of an extended configuration buffer
  * (each entry: 2-byte tag type, 2-byte data length, then the data).
  */
    private static int[] getSignAlgorFromExtConfig(byte[] byAdditConf, int nBufLen) {
        // Walks the entries from offset 0 and returns the pairs of the first tag 19 entry; the
        // walk stops at a header that no longer fits or a length running past nBufLen. Example: 00
        // 05 00 02 01 02 00 13 00 04 04 01 02 01 skips the tag 5 entry, meets tag 19 at offset 6
        // and returns {0x0401, 0x0201}.
        if (byAdditConf == null)
            return new int[0];
        // The length is clamped to the array, so a length larger than the buffer cannot index past
        // it.
        nBufLen = Math.min(nBufLen, byAdditConf.length);
        int nPos = 0;
        while ((nBufLen - nPos) >= 4) {
            int nTagType = ((byAdditConf[nPos] & 0xff) << 8) | (byAdditConf[nPos + 1] & 0xff);
            int nTagLength = ((byAdditConf[nPos + 2] & 0xff) << 8) | (byAdditConf[nPos + 3] & 0xff);
            nPos += 4;
            if ((nBufLen - nPos) < nTagLength)
                break;
            if (nTagType == SIGN_ALGOR_TAG) {
                // An odd data length drops its last byte, as for cipher suite lists.
                int[] pnPairs = new int[nTagLength / 2];
                for (int i = 0; i < pnPairs.length; i++)
                    pnPairs[i] = ((byAdditConf[nPos + 2 * i] & 0xff) << 8) | (byAdditConf[nPos + 2 * i + 1] & 0xff);
                return pnPairs;
            }
            nPos += nTagLength;
        }
        return new int[0];
    }

 /**
  * Copy of the extended configuration buffer with the tag 19 entry replaced by the given
  * pairs. Every other entry is kept byte for byte and in place; the new entry takes the place
  * of the first old tag 19 entry, or goes behind the last complete entry. With no pairs, the
  * tag 19 entries are dropped.
  * @param ppbyNewBuf out: the new buffer.
  * @return the length of the new buffer.
  */
    private static int createExtConfigWithSignAlgor(byte[] byAdditConf, int nBufLen, int[] pnPairs, byte[][] ppbyNewBuf) {
        // A null buffer or an out-of-range length collapses to a length between 0 and the array
        // size; with a null buffer the result holds only the new entry.
        if (byAdditConf == null)
            nBufLen = 0;
        nBufLen = Math.max(0, Math.min(nBufLen, (byAdditConf == null) ? 0 : byAdditConf.length));
        // Sized for the old bytes plus one complete new entry, the most the result can need; the
        // returned nDstPos, not byNewBuf.length, is the valid length, so callers store both.
        byte[] byNewBuf = new byte[nBufLen + 4 + 2 * pnPairs.length];
        int nDstPos = 0;
        // With no pairs the entry counts as already written: no new entry is made and every old
        // tag 19 entry is skipped, which removes them.
        boolean bWritten = (pnPairs.length == 0);
        int nPos = 0;
        while (nPos < nBufLen) {
            int nTagLength = -1;
            int nTagType = -1;
            if ((nBufLen - nPos) >= 4) {
                nTagType = ((byAdditConf[nPos] & 0xff) << 8) | (byAdditConf[nPos + 1] & 0xff);
                nTagLength = ((byAdditConf[nPos + 2] & 0xff) << 8) | (byAdditConf[nPos + 3] & 0xff);
                if ((nBufLen - nPos - 4) < nTagLength)
                    nTagLength = -1;
            }
            if (nTagLength < 0) {
                // Incomplete rest: the new entry goes in front of it, the rest is kept as it is.
                break;
            }
            // Only the first tag 19 entry is replaced; later tag 19 entries are skipped as well,
            // so the result holds at most one.
            if (nTagType == SIGN_ALGOR_TAG) {
                if (!bWritten) {
                    nDstPos = putSignAlgorEntry(byNewBuf, nDstPos, pnPairs);
                    bWritten = true;
                }
            } else {
                // Every other entry is copied together with its 4-byte header.
                System.arraycopy(byAdditConf, nPos, byNewBuf, nDstPos, nTagLength + 4);
                nDstPos += nTagLength + 4;
            }
            // Example: 14 old bytes (a tag 5 entry with 2 data bytes, then a tag 19 entry with 4)
            // and pairs {0x0501}: the tag 5 entry fills offsets 0 to 5, the new entry 00 13 00 02
            // 05 01 fills 6 to 11, and 12 is returned from a 20-byte array.
            nPos += nTagLength + 4;
        }
        // No tag 19 entry was met: the new entry goes after the last complete entry.
        if (!bWritten)
            nDstPos = putSignAlgorEntry(byNewBuf, nDstPos, pnPairs);
        // nPos is below nBufLen only after the break, so this copies the trailing bytes that did
        // not form a complete entry.
        if (nPos < nBufLen) {
            System.arraycopy(byAdditConf, nPos, byNewBuf, nDstPos, nBufLen - nPos);
            nDstPos += nBufLen - nPos;
        }
        ppbyNewBuf[0] = byNewBuf;
        return nDstPos;
    }

    /**
     * Writes tag 19 and the 2-byte data length, then each pair high byte first, and returns the
     * offset after the entry; the caller must leave room for 4 + 2 * pairs bytes.
     */
    private static int putSignAlgorEntry(byte[] byNewBuf, int nDstPos, int[] pnPairs) {
        int nLength = 2 * pnPairs.length;
        byNewBuf[nDstPos++] = (byte)((SIGN_ALGOR_TAG >>> 8) & 0xff);
        byNewBuf[nDstPos++] = (byte)(SIGN_ALGOR_TAG & 0xff);
        byNewBuf[nDstPos++] = (byte)((nLength >>> 8) & 0xff);
        byNewBuf[nDstPos++] = (byte)(nLength & 0xff);
        for (int i = 0; i < pnPairs.length; i++) {
            byNewBuf[nDstPos++] = (byte)((pnPairs[i] >>> 8) & 0xff);
            byNewBuf[nDstPos++] = (byte)(pnPairs[i] & 0xff);
        }
        return nDstPos;
    }

 /**
  * The password characters go through a String and getBytes, as in the other configuration
  * panels, so extraction and regeneration see the same bytes.
  * @return the password bytes, null if there is no password.
  */
    private static byte[] getPasswordBytes(CmFileDesc claFileDesc) {
        // pcPassword holds the characters in element 0; a null array or element means no password.
        // getBytes without a charset uses the platform default.
        if (claFileDesc.pcPassword == null || claFileDesc.pcPassword[0] == null)
            return null;
        String pwdText = new String(claFileDesc.pcPassword[0]);
        try {
            return pwdText.getBytes();
        } catch (Exception ex) {
            return null;
        }
    }

    // +------------------------------------------------------------------+
    // - Events
    // +------------------------------------------------------------------+

    public void stateChanged(ChangeEvent aClChEv) {
        // Every tab switch goes through TabbedPaneChng_actionPerformed.
        TabbedPaneChng_actionPerformed(aClChEv);
    }

 /**
  * The previously shown panel is hidden and the newly selected one is shown. The help topic
  * follows the tab: 20 for cipher suites, 21 for signature algorithms.
  */
    private void TabbedPaneChng_actionPerformed(ChangeEvent aClChEv) {
        JComponent tempJC;

        // The old panel comes from nTabbedSelIndex, which still names the previous tab because it
        // is updated only at the end.
        tempJC = (JComponent)getComponentAt(nTabbedSelIndex);
        tempJC.setOpaque(false);
        tempJC.setVisible(false);
        int index = getSelectedIndex();
        tempJC = (JComponent)getComponentAt(index);
        // With the default selection model no event fires when the index does not change, so
        // reselecting the current index here raises no further change event.
        setSelectedIndex(index);
        setSelectedComponent(tempJC);
        tempJC.setOpaque(true);
        tempJC.setVisible(true);
        setEnabledAt(index, true);

        repaint();
        // Stored after the new panel is shown, so the next change hides this one.
        nTabbedSelIndex = index;
        ((SecuMgr)fParentFrame).setHelpOnTopicIndex(20 + index);
    }

 /**
  * A selection in one list clears the selection in the other list of the same tab, so the
  * buttons always act on one list.
  */
    public void valueChanged(ListSelectionEvent aLsEv) {
        // Events sent while a mouse drag is still adjusting are skipped; the final event does the
        // work.
        if (aLsEv.getValueIsAdjusting())
            return;
        Object oNe = aLsEv.getSource();
        // Clearing the other list fires its own event, which finds that list empty, clears nothing
        // and only recomputes the buttons, so the calls do not loop.
        if (oNe == JListCiSuUsed && !JListCiSuUsed.isSelectionEmpty())
            JListCiSuAvail.clearSelection();
        else if (oNe == JListCiSuAvail && !JListCiSuAvail.isSelectionEmpty())
            JListCiSuUsed.clearSelection();
        else if (oNe == JListSigUsed && !JListSigUsed.isSelectionEmpty())
            JListSigAvail.clearSelection();
        else if (oNe == JListSigAvail && !JListSigAvail.isSelectionEmpty())
            JListSigUsed.clearSelection();
        // Runs for every final event, so the buttons follow each selection change.
        setButtonStates();
    }

    /**
     * Dispatches by event source to one handler per button; with bConfigDataOk false nothing runs,
     * so no handler reaches the null structure.
     */
    public void actionPerformed(ActionEvent aEv) {
        if (!bConfigDataOk)
            return;
        Object oNe = aEv.getSource();
        if (oNe == JBtnCiSuAdd) {
            JBtnCiSuAdd_actionPerformed(aEv);
        } else if (oNe == JBtnCiSuRemove) {
            JBtnCiSuRemove_actionPerformed(aEv);
        } else if (oNe == JBtnCiSuMoveUp) {
            JBtnCiSuMoveUp_actionPerformed(aEv);
        } else if (oNe == JBtnCiSuMoveDn) {
            JBtnCiSuMoveDn_actionPerformed(aEv);
        } else if (oNe == JBtnCiSuDetails) {
            JBtnCiSuDetails_actionPerformed(aEv);
        } else if (oNe == JBtnCiSuCopy) {
            JBtnCiSuCopy_actionPerformed(aEv);
        } else if (oNe == JBtnSigAdd) {
            JBtnSigAdd_actionPerformed(aEv);
        } else if (oNe == JBtnSigRemove) {
            JBtnSigRemove_actionPerformed(aEv);
        } else if (oNe == JBtnSigMoveUp) {
            JBtnSigMoveUp_actionPerformed(aEv);
        } else if (oNe == JBtnSigMoveDn) {
            JBtnSigMoveDn_actionPerformed(aEv);
        }
    }

 /**
  * The selected available suites are appended to the used list, in the order shown. A warning
  * is shown first when one of them is marked weak.
  */
    private void JBtnCiSuAdd_actionPerformed(ActionEvent aEv) {
        // Row numbers of the available list index pnCiSuAvail, which matches the rows shown since
        // the last refill.
        int[] pnMarkedIdx = JListCiSuAvail.getSelectedIndices();
        if (pnMarkedIdx.length == 0)
            return;
        // Example: used {0x002F} and available rows {0, 2} (0x0001 and 0x0003) give {0x002F,
        // 0x0001, 0x0003} with rows {1, 2} selected afterwards; RSA/NULL/MD5 and
        // RSA_EXPORT/RC4_40/MD5 both appear in the warning.
        int nOld = pnCiSuUsed.length;
        int[] pnNewIds = new int[nOld + pnMarkedIdx.length];
        System.arraycopy(pnCiSuUsed, 0, pnNewIds, 0, nOld);
        int[] pnSelRows = new int[pnMarkedIdx.length];
        StringBuffer sbWeak = new StringBuffer();
        for (int i = 0; i < pnMarkedIdx.length; i++) {
            pnNewIds[nOld + i] = pnCiSuAvail[pnMarkedIdx[i]];
            pnSelRows[i] = nOld + i;
            String sName = getCipherSuiteName(pnNewIds[nOld + i]);
            if (isMarkedWeak(sName))
                sbWeak.append("\n    ").append(sName);
        }
        // The warning only informs; the suites are written after it closes, whatever the user
        // does.
        if (sbWeak.length() > 0)
            showWeakCipherWarning(sbWeak.toString());
        setCipherSuitesToConfigData(pnNewIds, pnSelRows);
    }

 /**
  * The selected suites leave the used list. Removing every suite is refused, a configuration
  * without cipher suites cannot connect.
  */
    private void JBtnCiSuRemove_actionPerformed(ActionEvent aEv) {
        // null means no row is selected; an empty result means every row was selected.
        int[] pnNewIds = removeRows(pnCiSuUsed, JListCiSuUsed.getSelectedIndices());
        if (pnNewIds == null)
            return;
        if (pnNewIds.length == 0) {
            // Message 30 is shown and both the configuration and the list stay as they were.
            showErrorMsgDialog(30, 0);
            return;
        }
        setCipherSuitesToConfigData(pnNewIds, null);
    }

    private void JBtnCiSuMoveUp_actionPerformed(ActionEvent aEv) {
        // moveRows rewrites pnSelRows to the new rows, so the moved block stays selected after the
        // refill.
        int[] pnSelRows = JListCiSuUsed.getSelectedIndices();
        int[] pnNewIds = moveRows(pnCiSuUsed, pnSelRows, -1);
        if (pnNewIds != null)
            setCipherSuitesToConfigData(pnNewIds, pnSelRows);
    }

    private void JBtnCiSuMoveDn_actionPerformed(ActionEvent aEv) {
        // Same as moving up, with the block shifted one row down.
        int[] pnSelRows = JListCiSuUsed.getSelectedIndices();
        int[] pnNewIds = moveRows(pnCiSuUsed, pnSelRows, 1);
        if (pnNewIds != null)
            setCipherSuitesToConfigData(pnNewIds, pnSelRows);
    }

    private void JBtnCiSuDetails_actionPerformed(ActionEvent aEv) {
        // Recomputed here instead of relying on the enabled state of the button.
        int nCode = getDetailsCodeOfSelection();
        if (nCode < 0)
            return;
        try {
            // The dialog is modal; setVisible returns when it is hidden again.
            CiSuDetls dlgDetails = new CiSuDetls(fParentFrame, nCode);
            dlgDetails.setVisible(true);
            dlgDetails.dispose();
        } catch (Exception ex) {
            System.out.println("CfgCiphSuit: CiSuDetls exception = " + ex.toString() + ".");
        }
    }

 /**
  * Copies the cipher suite list and the signature algorithm list of another open
  * configuration file into this configuration.
  */
    private void JBtnCiSuCopy_actionPerformed(ActionEvent aEv) {
        // Collects the candidate files of the owner frame; sFilName, sFilDsc and pnFilIdx are
        // filled in step, so entry k of each describes the same file.
        CmFileDesc[] claAllFileDesc = ((SecuMgr)fParentFrame).claFileDesc;
        int nCount = 0;
        int nAll = (claAllFileDesc == null) ? 0 : claAllFileDesc.length;
        String[] sFilName = new String[nAll];
        String[] sFilDsc = new String[nAll];
        int[] pnFilIdx = new int[nAll];
        for (int i = 0; i < nAll; i++) {
            CmFileDesc claFD = claAllFileDesc[i];
            // Other configuration files with data and password only.
            if (claFD == null || claFD == pclaFileDesc[0] || claFD.nHashID == pclaFileDesc[0].nHashID)
                continue;
            // Only files with bit 0 of nFileSpec set and file type 1 or 2 are offered; H5K later
            // decodes the chosen file with that same type.
            if ((claFD.nFileSpec & 1) == 0 || (claFD.nFileType != 1 && claFD.nFileType != 2))
                continue;
            // A candidate needs data and a password, because copyFromConfigFile decodes it.
            if (claFD.byData == null || claFD.pcPassword == null || claFD.pcPassword[0] == null)
                continue;
            // Label preference: the full file name, then the short name, then the text unknown.
            if (claFD.szFullFileName != null)
                sFilName[nCount] = claFD.szFullFileName;
            else if (claFD.szFileName != null)
                sFilName[nCount] = claFD.szFileName;
            else
                sFilName[nCount] = "unknown";
            sFilDsc[nCount] = (claFD.szFullType != null) ? claFD.szFullType : ("type " + claFD.nFileType);
            // Keeps the index into claAllFileDesc, so the answer of the dialog can index that
            // array directly.
            pnFilIdx[nCount] = i;
            nCount++;
        }
        if (nCount == 0) {
            // Message 31 when no other file qualifies; nothing changes.
            showErrorMsgDialog(31, 0);
            return;
        }
        // Copies trimmed to nCount entries are what the dialog receives.
        String[] sLabels = new String[nCount];
        String[] sDescrs = new String[nCount];
        int[] pnIdx = new int[nCount];
        System.arraycopy(sFilName, 0, sLabels, 0, nCount);
        System.arraycopy(sFilDsc, 0, sDescrs, 0, nCount);
        System.arraycopy(pnFilIdx, 0, pnIdx, 0, nCount);

        int[] pnUsrDecs = new int[1];
        // Preset to -1, so a dialog that sets nothing counts as cancelled.
        pnUsrDecs[0] = -1;
        try {
            CpyCiSuDlg dlgCopy = new CpyCiSuDlg(fParentFrame, sLabels, sDescrs, pnIdx, pnUsrDecs);
            // Modal, so pnUsrDecs is read only after the dialog has closed.
            dlgCopy.setModal(true);
            dlgCopy.setVisible(true);
            dlgCopy.dispose();
        } catch (Exception ex) {
            System.out.println("CfgCiphSuit: CpyCiSuDlg exception = " + ex.toString() + ".");
            return;
        }
        // -1 Cancel, -2 window closed.
        if (pnUsrDecs[0] < 0 || pnUsrDecs[0] >= nAll)
            return;
        // Index into claAllFileDesc chosen in the dialog; the range check above keeps it inside
        // the array.
        copyFromConfigFile(claAllFileDesc[pnUsrDecs[0]]);
    }

 /**
  * Decode the other configuration with its own password and take over its lists.
  * @return zero and positive: success, negative: failure.
  */
    int copyFromConfigFile(CmFileDesc claSrcFD) {
        // The source gets its own out arrays, so decoding it cannot disturb the configuration
        // shown here.
        CF[] pkSrcCfg = new CF[1];
        pkSrcCfg[0] = null;
        byte[][] ppbySrcExt = new byte[1][];
        ppbySrcExt[0] = null;
        int[] pnSrcExtLen = new int[1];
        pnSrcExtLen[0] = 0;
        int[] pnSrcPwdExp = new int[1];
        pnSrcPwdExp[0] = -1;
        // The source is decoded with its own password and file type.
        byte[] byPwd = getPasswordBytes(claSrcFD);
        int nRetval = -1;
        if (byPwd != null) {
            nRetval = hsslglib.H5K(claSrcFD.byData, 0, claSrcFD.nDataLength, byPwd, 0, byPwd.length,
                claSrcFD.nFileType, pkSrcCfg, ppbySrcExt, pnSrcExtLen, pnSrcPwdExp);
        }
        if (nRetval < 0 || pkSrcCfg[0] == null) {
            showErrorMsgDialog(22, nRetval);
            // A null structure with a non-negative return gives -1.
            return (nRetval < 0) ? nRetval : -1;
        }
        int[] pnNewIds = getCipherSuitesFromList(pkSrcCfg[0].CiL);
        // A source without cipher suites is refused, keeping at least one suite in this
        // configuration.
        if (pnNewIds.length == 0) {
            showErrorMsgDialog(32, 0);
            return -1;
        }
        // A source without a tag 19 entry gives no pairs; the write below then drops this
        // configuration's tag 19 entries.
        int[] pnNewPairs = getSignAlgorFromExtConfig(ppbySrcExt[0], pnSrcExtLen[0]);

        // Both lists are written with one regeneration; on failure both are restored.
        byte[] pbyOldCiL = pkConfgStru[0].CiL;
        byte[] pbyOldExt = ppbyExtConfigBuf[0];
        int nOldExtLen = pnExtCfgBufLen[0];
        byte[][] ppbyNewExt = new byte[1][];
        // Both new values are in place before the single regeneration with phase 0, so any failure
        // here reports the cipher suite message 20.
        int nNewExtLen = createExtConfigWithSignAlgor(pbyOldExt, nOldExtLen, pnNewPairs, ppbyNewExt);
        pkConfgStru[0].CiL = createCipherSuiteList(pnNewIds);
        ppbyExtConfigBuf[0] = ppbyNewExt[0];
        pnExtCfgBufLen[0] = nNewExtLen;
        nRetval = addChangesToConfigurationData(0);
        if (nRetval < 0) {
            pkConfgStru[0].CiL = pbyOldCiL;
            ppbyExtConfigBuf[0] = pbyOldExt;
            pnExtCfgBufLen[0] = nOldExtLen;
        } else {
            // The used arrays change only after the regeneration succeeded.
            pnCiSuUsed = pnNewIds;
            pnSigUsed = pnNewPairs;
        }
        // Both tabs are refilled with no selection; after a failure the arrays still hold the old
        // values.
        showCipherSuiteLists(null);
        showSignAlgorLists(null);
        return nRetval;
    }

    /**
     * Same pattern as adding cipher suites, without a weakness check; pairs are appended in
     * available list order, since getSelectedIndices returns ascending rows.
     */
    private void JBtnSigAdd_actionPerformed(ActionEvent aEv) {
        int[] pnMarkedIdx = JListSigAvail.getSelectedIndices();
        if (pnMarkedIdx.length == 0)
            return;
        int nOld = pnSigUsed.length;
        int[] pnNewPairs = new int[nOld + pnMarkedIdx.length];
        System.arraycopy(pnSigUsed, 0, pnNewPairs, 0, nOld);
        int[] pnSelRows = new int[pnMarkedIdx.length];
        for (int i = 0; i < pnMarkedIdx.length; i++) {
            pnNewPairs[nOld + i] = pnSigAvail[pnMarkedIdx[i]];
            pnSelRows[i] = nOld + i;
        }
        setSignAlgorToConfigData(pnNewPairs, pnSelRows);
    }

    /**
     * An empty result is refused with message 33, so at least one signature algorithm stays.
     */
    private void JBtnSigRemove_actionPerformed(ActionEvent aEv) {
        int[] pnNewPairs = removeRows(pnSigUsed, JListSigUsed.getSelectedIndices());
        if (pnNewPairs == null)
            return;
        // Message 33 is shown and the configuration is left unchanged.
        if (pnNewPairs.length == 0) {
            showErrorMsgDialog(33, 0);
            return;
        }
        setSignAlgorToConfigData(pnNewPairs, null);
    }

    /**
     * moveRows rewrites pnSelRows, so the moved pairs stay selected after the refill.
     */
    private void JBtnSigMoveUp_actionPerformed(ActionEvent aEv) {
        int[] pnSelRows = JListSigUsed.getSelectedIndices();
        int[] pnNewPairs = moveRows(pnSigUsed, pnSelRows, -1);
        if (pnNewPairs != null)
            setSignAlgorToConfigData(pnNewPairs, pnSelRows);
    }

    /**
     * Same as moving up, with the block shifted one row down.
     */
    private void JBtnSigMoveDn_actionPerformed(ActionEvent aEv) {
        int[] pnSelRows = JListSigUsed.getSelectedIndices();
        int[] pnNewPairs = moveRows(pnSigUsed, pnSelRows, 1);
        if (pnNewPairs != null)
            setSignAlgorToConfigData(pnNewPairs, pnSelRows);
    }

 /**
  * @return a copy of pnArr without the marked rows, null when no row is marked.
  */
    private static int[] removeRows(int[] pnArr, int[] pnMarkedIdx) {
        // Builds the unmarked entries in their order. Example: {A, B, C} with rows {0, 2} marked
        // gives {B}; all rows marked gives an empty array, which both callers refuse.
        if (pnMarkedIdx.length == 0)
            return null;
        int nCount = 0;
        int[] pnNew = new int[pnArr.length];
        for (int i = 0; i < pnArr.length; i++) {
            if (indexOfValue(pnMarkedIdx, i) < 0)
                pnNew[nCount++] = pnArr[i];
        }
        int[] pnResult = new int[nCount];
        System.arraycopy(pnNew, 0, pnResult, 0, nCount);
        return pnResult;
    }

 /**
  * Moves the marked rows (ascending, as JList returns them) one line up (nDir -1) or down
  * (nDir 1). The marked row numbers are changed to the new positions.
  * @return the new order, null when the block is already at the top / bottom.
  */
    private static int[] moveRows(int[] pnArr, int[] pnSelRows, int nDir) {
        // Expects the rows ascending, as JList returns them.
        int nSel = pnSelRows.length;
        if (nSel == 0)
            return null;
        // These checks repeat the button conditions: a move past either end returns null and
        // changes nothing.
        if (nDir < 0 && pnSelRows[0] <= 0)
            return null;
        if (nDir > 0 && pnSelRows[nSel - 1] >= pnArr.length - 1)
            return null;
        // Works on a copy; pnArr stays unchanged until the write-back has succeeded.
        int[] pnNew = new int[pnArr.length];
        System.arraycopy(pnArr, 0, pnNew, 0, pnArr.length);
        // Upward, rows are handled top to bottom, so each marked row swaps with a row above that
        // is already in its final place. Example: {A, B, C, D} with rows {1, 2} gives {B, C, A, D}
        // and rows {0, 1}.
        if (nDir < 0) {
            for (int i = 0; i < nSel; i++) {
                int nRow = pnSelRows[i];
                int nTemp = pnNew[nRow - 1];
                pnNew[nRow - 1] = pnNew[nRow];
                pnNew[nRow] = nTemp;
                pnSelRows[i] = nRow - 1;
            }
        } else {
            // Downward, rows are handled bottom to top for the same reason. Example: {A, B, C, D}
            // with rows {1, 2} gives {A, D, B, C} and rows {2, 3}.
            for (int i = nSel - 1; i >= 0; i--) {
                int nRow = pnSelRows[i];
                int nTemp = pnNew[nRow + 1];
                pnNew[nRow + 1] = pnNew[nRow];
                pnNew[nRow] = nTemp;
                pnSelRows[i] = nRow + 1;
            }
        }
        return pnNew;
    }

    // +------------------------------------------------------------------+
    // - Write back
    // +------------------------------------------------------------------+

 /**
  * Write a new cipher suite list. On failure the old list stays in the configuration and on
  * display.
  * @return zero and positive: success, negative: failure.
  */
    private int setCipherSuitesToConfigData(int[] pnNewIds, int[] pnSelRows) {
        // The new bytes go into the structure before regeneration, because
        // addChangesToConfigurationData reads pkConfgStru[0]; the old array is kept to be put
        // back.
        byte[] pbyOldCiL = pkConfgStru[0].CiL;
        pkConfgStru[0].CiL = createCipherSuiteList(pnNewIds);
        int nRetval = addChangesToConfigurationData(0);
        if (nRetval < 0) {
            pkConfgStru[0].CiL = pbyOldCiL;
            // On failure the selection is dropped and pnCiSuUsed keeps its old value, so the
            // refill shows the old order.
            pnSelRows = null;
        } else {
            pnCiSuUsed = pnNewIds;
        }
        showCipherSuiteLists(pnSelRows);
        return nRetval;
    }

 /**
  * Write a new signature algorithm list (tag 19 of the extended configuration). On failure the
  * old buffer stays in the configuration and the old list on display.
  * @return zero and positive: success, negative: failure.
  */
    private int setSignAlgorToConfigData(int[] pnNewPairs, int[] pnSelRows) {
        // The old buffer and length are kept, because the new buffer is put in place before
        // regeneration reads it.
        byte[] pbyOldExt = ppbyExtConfigBuf[0];
        int nOldExtLen = pnExtCfgBufLen[0];
        byte[][] ppbyNewExt = new byte[1][];
        // An empty pair list would drop the tag 19 entries, but the remove handler refuses an
        // empty list before this point.
        int nNewExtLen = createExtConfigWithSignAlgor(pbyOldExt, nOldExtLen, pnNewPairs, ppbyNewExt);
        ppbyExtConfigBuf[0] = ppbyNewExt[0];
        pnExtCfgBufLen[0] = nNewExtLen;
        int nRetval = addChangesToConfigurationData(1);
        if (nRetval < 0) {
            ppbyExtConfigBuf[0] = pbyOldExt;
            pnExtCfgBufLen[0] = nOldExtLen;
            // On failure the old buffer, the old length and pnSigUsed remain, so the refill shows
            // the old list without a selection.
            pnSelRows = null;
        } else {
            pnSigUsed = pnNewPairs;
        }
        showSignAlgorLists(pnSelRows);
        return nRetval;
    }

 /**
  * Rebuild the whole configuration from the configuration structure and the extension buffer.
  * On success the file data is replaced and marked modified. On failure nothing in the file
  * descriptor changes, and message 20 + nCallPhase is shown (0 cipher suites, 1 signature
  * algorithms).
  * @return zero and positive: success, negative: failure.
  */
    private int addChangesToConfigurationData(int nCallPhase) {
        // Regenerates from pkConfgStru[0], ppbyExtConfigBuf[0] with pnExtCfgBufLen[0] and the
        // stored expiry; callers must put their new values there first and restore them on a
        // negative return.
        int nRetval = 0;

        // The password is read from the descriptor on each call; without it nothing can be
        // regenerated, reported as error -1.
        byte[] byPwd = getPasswordBytes(pclaFileDesc[0]);
        if (byPwd == null) {
            showErrorMsgDialog(20 + nCallPhase, -1);
            return -1;
        }

        // Bit 0x80 of Pf is set or cleared on every write, following the parent's bTryOut state.
        if (((SecuMgr)fParentFrame).bTryOut) {
            // Example: Pf 0x05 becomes 0x85 in try-out mode; Pf 0x85 becomes 0x05 when try-out
            // mode is off.
            pkConfgStru[0].Pf = (byte)(((pkConfgStru[0].Pf & 0xff) | 0x80));
        } else {
            pkConfgStru[0].Pf = (byte)(((pkConfgStru[0].Pf & 0xff) & ~0x80));
        }

        byte[][] ppbyNewData = new byte[1][];
        ppbyNewData[0] = null;
        int[] nlenNewDatabuf = new int[1];
        nlenNewDatabuf[0] = 0;
        // The new data and its length come back through one-element out arrays.
        nRetval = hsslllib.GenerateConfigDataEx(byPwd, 0, byPwd.length, pnPwdExpireTime[0], pkConfgStru[0],
                                                ppbyExtConfigBuf[0], 0, pnExtCfgBufLen[0], ppbyNewData, nlenNewDatabuf);
        if (nRetval < 0) {
            showErrorMsgDialog(20 + nCallPhase, nRetval);
            return nRetval;
        }
        // The file descriptor changes only here, after GenerateConfigDataEx succeeded; until then
        // it keeps the old data.
        pclaFileDesc[0].byData = ppbyNewData[0];
        pclaFileDesc[0].nDataLength = nlenNewDatabuf[0];
        pclaFileDesc[0].bModified = true;

        // Update the displayed name ("(modified)") of the accessed file, found by its hash ID.
        nlenNewDatabuf[0] = -1;
        // nlenNewDatabuf is reused as the out slot for the file index and preset to -1, so the
        // display refresh runs only when a non-negative index comes back.
        if (((SecuMgr)fParentFrame).getIdxAndFileDescFromHID(pclaFileDesc[0].nHashID, null, nlenNewDatabuf) >= 0
            && nlenNewDatabuf[0] >= 0) {
            ((SecuMgr)fParentFrame).setShowDlgsFromFDIdx(nlenNewDatabuf[0], 0);
        }
        return 0;
    }

    // +------------------------------------------------------------------+
    // - Messages
    // +------------------------------------------------------------------+

 /**
  * Warn about weak cipher suites being added. Without a display (or when the dialog cannot be
  * shown) the suites are added anyway.
  */
    private void showWeakCipherWarning(String sSuites) {
        // sSuites already holds one line per suite, each starting with a newline and an indent.
        String sText = "The following cipher suite(s) are considered weak:" + sSuites
            + "\n\nThey are added to the configuration. Use them only if a peer"
            + "\ncannot connect with stronger cipher suites.";
        try {
            // Throwable is caught, so a HeadlessException or other failure only logs and the
            // suites are added anyway.
            JOptionPane.showMessageDialog(fParentFrame, sText, "Security Manager - Cipher suite warning",
                JOptionPane.WARNING_MESSAGE, warningIcon);
        } catch (Throwable thw) {
            System.out.println("CfgCiphSuit: warning not shown = " + thw.toString() + ".");
        }
    }

 /**
  * Show the requested error message dialog.
  * @param messageID the message.
  * @param nErrNmb the related error code.
  */
    private void showErrorMsgDialog(int messageID, int nErrNmb) {
        // Starts from a two-line default text, which stays for any messageID without a case.
        String[] sttBuf = new String[2];
        sttBuf[0] = "Security Manager: Configuration settings.";
        sttBuf[1] = "Undefined error: SNAFU.";
        StringBuffer sbftemp;
        String sDialogTitle = "Secu.Mgr. - Cipher suites settings";

        // IDs 10 and 22 are decoding failures, 20 and 21 regeneration failures of cipher suites
        // and signature algorithms, and 30 to 33 refusals that leave the data unchanged.
        switch (messageID) {
            case 10:
                sttBuf = new String[4];
                sttBuf[0] = "The configuration file could not be interpreted !";
                sttBuf[1] = "The contents may not be displayed properly.";
                sbftemp = new StringBuffer();
                sbftemp.append("Error ").append(nErrNmb);
                sbftemp.append(" was returned from");
                sttBuf[2] = sbftemp.toString();
                sttBuf[3] = "the ExtractConfigDataEx method.";
                break;

            case 20:
            case 21:
                sttBuf = new String[5];
                sttBuf[0] = "An error occurred while attempting";
                sttBuf[1] = (messageID == 20) ? "to add the new cipher suite settings"
                                              : "to add the new signature algorithm settings";
                sttBuf[2] = "to the data. The data have not been";
                sbftemp = new StringBuffer();
                sbftemp.append("changed. Error ").append(nErrNmb);
                sbftemp.append(" was returned");
                sttBuf[3] = sbftemp.toString();
                sttBuf[4] = "from the GenerateConfigDataEx method.";
                if (messageID == 21)
                    sDialogTitle = "Secu.Mgr. - Signature algorithms settings";
                break;

            case 22:
                sttBuf = new String[4];
                sttBuf[0] = "The selected configuration file could not be interpreted !";
                sttBuf[1] = "Its cipher suite settings have not been copied.";
                sbftemp = new StringBuffer();
                sbftemp.append("Error ").append(nErrNmb);
                sbftemp.append(" was returned from");
                sttBuf[2] = sbftemp.toString();
                sttBuf[3] = "the ExtractConfigDataEx method.";
                break;

            case 30:
                sttBuf = new String[2];
                sttBuf[0] = "At least one cipher suite must remain in the list.";
                sttBuf[1] = "The cipher suites have not been removed.";
                break;

            case 31:
                sttBuf = new String[2];
                sttBuf[0] = "No other configuration file is open.";
                sttBuf[1] = "Open the file to copy the cipher suite settings from.";
                break;

            case 32:
                sttBuf = new String[2];
                sttBuf[0] = "The selected configuration file contains no cipher suites.";
                sttBuf[1] = "The cipher suite settings have not been copied.";
                break;

            case 33:
                sttBuf = new String[2];
                sttBuf[0] = "At least one signature algorithm must remain in the list.";
                sttBuf[1] = "The signature algorithms have not been removed.";
                sDialogTitle = "Secu.Mgr. - Signature algorithms settings";
                break;
        }

        // Only element 0 of the outer array is used; it receives one entry per text line.
        Object[][] paMsgObject = new Object[1][];
        paMsgObject[0] = new Object[sttBuf.length];
        for (int i = 0; i < sttBuf.length; i++) {
            // Each line is wrapped in its own one-element String array.
            String[] temp = new String[1];
            temp[0] = sttBuf[i];
            paMsgObject[0][i] = temp;
        }
        String[] paSpecialButtonStrings = new String[1];
        paSpecialButtonStrings[0] = "OK";
        int[] pDialogType = new int[1];
        pDialogType[0] = -1;

        try {
            MsgShowDlg dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, sDialogTitle, paMsgObject[0],
                                                   false, paSpecialButtonStrings, 28, pDialogType);
            // Modal, so the call returns after the user closes the message; an exception while
            // building the dialog is only logged.
            dlgShowMsg.setModal(true);
            dlgShowMsg.setVisible(true);
        } catch (Exception ex) {
            System.out.println("CfgCiphSuit: MsgShowDlg exception = " + ex.toString() + ".");
        }
    }

}
