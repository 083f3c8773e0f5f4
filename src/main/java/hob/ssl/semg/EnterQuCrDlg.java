/*
 * Collects the data for a quick creation of certificates in one modal dialog: three common names,
 * organisation, locality, country, key size and validity duration. The constructor pads the
 * caller's string, int and time arrays, fills the fields from them, computes the validity start
 * and builds the fixed layout. On OK, getValuesAndCheckInput checks each entry against the
 * label/field/limit rows built by setStringCheckingArrays, writes the results back into row 0 of
 * the caller's arrays and hides the dialog. pnUsrDecs[0] reports 1 for OK, 0 for Cancel or Escape,
 * and -1 for closing the window. Key handlers add arrow and Enter navigation through two shared
 * flags.
 */
package hob.ssl.semg;

import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/*! \class EnterQuCrDlg
    \brief EnterQuickCreateDialog to specify all information required
           for QuickCreate functions.

    The data required for the quick-create function is all entered with
    this dialog.

    Input to this dialog is provided in a string-array, an integer-array
    and a time-array. The string-array contains the name strings for the
    root certificate, the server certificate and the client certificate (if
    client authentication is used). It contains the name of the
    organisation to which the certificates belong, the name of the
    location (city) and the country, encoded as a 2 letter code.

    Upon completion, this dialog fills the arrays with the entered data,
    the certificate version, the asymmetric encryption algorithm, the
    signature type, the key size and the validity start and end times.

    This dialog runs modal.
*/

public class EnterQuCrDlg extends JDialog implements ActionListener,
                                                   FocusListener,
                                                   ItemListener,
                                                   KeyListener,
                                                   MouseMotionListener,
                                                   WindowListener
{
   // the frame content
    JLabel      JLblHeader = new JLabel();
    /**
     * Holds every input row. Child bounds are relative to this panel, which sits at (15,38), so a
     * field at y=40 in the panel appears at y=78 in the content pane.
     */
    JPanel      JPnlECD = new JPanel();

    JLabel      JLblRootCommonName = new JLabel();
    JTextField  JTFldRootCommonName = new JTextField();

    JLabel      JLblSrvrCommonName = new JLabel();
    JTextField  JTFldSrvrCommonName = new JTextField();

    JLabel      JLblClntCommonName = new JLabel();
    JTextField  JTFldClntCommonName = new JTextField();

    JLabel      JLabelOrganisation = new JLabel();
    JTextField  JTextFieldOrganisationName = new JTextField();

    JLabel      JLabelLocality = new JLabel();
    JTextField  JTextFieldLocality = new JTextField();

    JLabel      JLabelCountry = new JLabel();
    JComboBox   JComboBoxCountry = new JComboBox();

    JLabel      JLabelKeySize = new JLabel();
    /**
     * All three buttons share KeySize_BtnGrp, and nothing in the constructor selects one, so the
     * user must pick a size before OK is accepted.
     */
    JRadioButton JRaBut_KeySz_1536 = new JRadioButton();
    JRadioButton JRaBut_KeySz_2048 = new JRadioButton();
    JRadioButton JRaBut_KeySz_3072 = new JRadioButton();
    ButtonGroup  KeySize_BtnGrp = new ButtonGroup();

    JLabel      JLabelValDura = new JLabel();
    /**
     * Index 0 means half a year and index n from 1 to 5 means n years; getValuesAndCheckInput uses
     * the index directly as the number of years to add.
     */
    JComboBox   JComboBoxValDura = new JComboBox();
    JLabel      JLabelStartNow = new JLabel();

    JLabel      JLabelEncParam1 = new JLabel();

    JButton     JButtonOK     = new JButton();
    JButton     JButtonReset  = new JButton();
    JButton     JButtonCancel = new JButton();
    JButton     JButtonHelp   = new JButton();


    // border objects
    EtchedBorder etchedBorder1;
    /**
     * Used as the panel border; its highlight colour for this dialog also seeds etchedBorder1, so
     * etchedBorder1 exists only once the constructor has built it.
     */
    EtchedBorder etchedBorder2 = new EtchedBorder();
    BevelBorder  bevelBorder1 = new BevelBorder(BevelBorder.RAISED);


    // internal instance data
    protected boolean frameSizeAdjusted = false;
    protected Frame fParentFrame;
    /**
     * Shared helper used for event-time reports, date conversion, help display and centring.
     */
    private SwitchTo claFSwiTo;

    /**
     * Decides whether the client name field is editable; its text is validated and compared on OK
     * either way.
     */
    private boolean  bClntAuth;
    /**
     * Caller-owned result array: element 0 is set to 1 on OK, 0 on Cancel and -1 on window close,
     * and it is left untouched when null.
     */
    private int[]    pnUsrDecs;

    /**
     * Row 0 holds six strings in this order: root, server and client common name, organisation,
     * locality and country code. They are read to prefill the fields and overwritten only when OK
     * passes all checks.
     */
    private String[][]  ppszSTexts;
    /**
     * Row 0 receives version, algorithm, signature type and key size, in that order, on a
     * successful OK.
     */
    private int[][]     ppnIValues;
    /**
     * Row 0 holds the validity start and end in milliseconds. The start is written in the
     * constructor and the end only on a successful OK.
     */
    private long[][]    pplValTimes;

    /**
     * These four values are copied into ppnIValues[0][0..3] on OK; only nKeySize is changed by the
     * controls.
     */
    private int nVersion;       //!< The security version to be used.
    private int nPubAlg;        //!< The selected asym.encryption algorithm.
    private int nSigTyp;        //!< The signature type to be used.
    private int nKeySize;       //!< The key size to be used.

    /**
     * Date format and separator characters are looked up once in the constructor and passed back
     * whenever date fields are turned into a UTC time.
     */
    private TimeFmtConv clTFC;
    private int         nDateFormat;
    private char[]      cDateSepChars;
    private String      szDateFmtDesc;

    /**
     * Row k pairs a label with its input field (null for the country and key size rows) and a
     * minimum/maximum pair, in the fixed order that getValuesAndCheckInput indexes by number.
     */
    private JComponent[][]  ppcompStrFlds;
    private int[][]         ppnTxtFldsLimits;

    /**
     * An Enter press sets bEnterPressOk1 and the matching release then moves focus to OK. After an
     * error message, bEnterPressOk2 makes the next Enter press clear both flags instead, so that
     * release does nothing.
     */
    private boolean bEnterPressOk1 = false; //!< Enter-key press ok, but
    private boolean bEnterPressOk2 = false; //!< Ok-button not yet pressed.


    /**
     * Row 0 of each array serves as both input and output. The caller keeps the outer arrays and
     * reads them after setVisible(true) returns, because the dialog is modal.
     */
    public EnterQuCrDlg(Frame      pParentFrame,
                        SwitchTo   pSwTo,
                        boolean    bClntAuthentication,
                        String[][] ppszStrVals,
                        int[][]    ppnIntVals,
                        long[][]   pplTimeVals,
                        int        pnUsrDecsOnFile[])
    {
        super(pParentFrame);

// Standard initialisation of GUI
        fParentFrame = pParentFrame;
        claFSwiTo    = pSwTo;
        bClntAuth    = bClntAuthentication;

        pnUsrDecs    = pnUsrDecsOnFile;

        // The parent's cursor is saved and shows a wait cursor while the components are built; it
        // is restored at the end of the constructor.
        Cursor curs = fParentFrame.getCursor();
        fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Without input strings, a private six-slot row of nulls is used, so every text field
        // starts empty.
        if (ppszStrVals == null)
        {
            ppszSTexts = new String[1][];
            ppszSTexts[0] = new String[6];
            for (int nl =0; nl < 6; nl++) ppszSTexts[0][nl] = null;
        }
        else
        {
            ppszSTexts = ppszStrVals;
            // A short row is copied into a six-element array padded with null and stored back into
            // the caller's outer array. For example, [a,b,c] becomes [a,b,c,null,null,null], and
            // the caller's ppszStrVals[0] now refers to the new array.
            if (ppszStrVals[0].length < 6)
            {
                String[] aszVals = new String[6];
                for (int nl =0; nl < ppszStrVals[0].length; nl++)
                    aszVals[nl] = ppszStrVals[0][nl];
                for (int nl =ppszStrVals[0].length; nl < 6; nl++)
                    aszVals[nl] = null;
                ppszSTexts[0] = aszVals;
            }
        }

        // Integer values are padded the same way with -1; for example, a row [2,0] becomes
        // [2,0,-1,-1].
        if (ppnIntVals == null)
        {
            ppnIValues = new int[1][];
            ppnIValues[0] = new int[4];
        // loop should find an array length of 4
            for (int nl =0; nl < 4; nl++) ppnIValues[0][nl] = -1;
        }
        else
        {
            ppnIValues = ppnIntVals;
            if (ppnIntVals[0].length < 4)
            {
                int[] anVals = new int[4];
                for (int nl =0; nl < ppnIntVals[0].length; nl++)
                    anVals[nl] = ppnIntVals[0][nl];
                for (int nl =ppnIntVals[0].length; nl < 4; nl++)
                    anVals[nl] = -1;
                ppnIValues[0] = anVals;
            }
        }

        // Times are padded to two entries with -1; entry 0 is overwritten further down by the
        // computed start time.
        if (pplTimeVals == null)
        {
            pplValTimes = new long[1][];
            pplValTimes[0] = new long[2];
        // loop should find an array length of 2
            for (int nl =0; nl < 2; nl++) pplValTimes[0][nl] = -1;
        }
        else
        {
            pplValTimes = pplTimeVals;
            if (pplTimeVals[0].length < 2)
            {
                long[] alVals = new long[2];
                for (int nl =0; nl < pplTimeVals[0].length; nl++)
                    alVals[nl] = pplTimeVals[0][nl];
                for (int nl =pplTimeVals[0].length; nl < 2; nl++)
                    alVals[nl] = -1;
                pplValTimes[0] = alVals;
            }
        }

        // Fixed values returned on OK; no control in this dialog changes the first three, and
        // nKeySize is replaced by the radio selection.
        nVersion = 2;
        nPubAlg = 0;
        nSigTyp = 4;
        nKeySize = 1536;

// initialise the component layout of this dialog
        setTitle("Auto Wizard - Generate HLSecurity Units");
        // Modal, so the caller's setVisible(true) blocks until closeEnterQuCrDialog hides the
        // dialog.
        setModal(true);
        setResizable(false);
        // With no layout manager, every component is placed by setBounds. The 560x457 size is
        // enlarged by the window insets in addNotify.
        getContentPane().setLayout(null);
        setSize(560,457);
        setVisible(false);

        // One border instance, built from etchedBorder2's highlight colour for this dialog, is
        // shared by all the text fields.
        etchedBorder1 = new EtchedBorder(EtchedBorder.RAISED, etchedBorder2.getHighlightColor(this), new Color(101, 101, 101));
        JLblHeader.setRequestFocusEnabled(false);
        JLblHeader.setText("Please specify the following items:");
        getContentPane().add(JLblHeader);
        JLblHeader.setForeground(Color.black);
        JLblHeader.setFont(new Font("Dialog", Font.BOLD, 12));
        JLblHeader.setBounds(15,12,400,20);

        JPnlECD.setLayout(null);
        JPnlECD.setBorder(etchedBorder2);
        getContentPane().add(JPnlECD);
        JPnlECD.setBounds(15,38,530,327);

        JLblRootCommonName.setRequestFocusEnabled(false);
        JLblRootCommonName.setText("Root Certificate Common Name:  (a unique identification name)");
        JPnlECD.add(JLblRootCommonName);
        JLblRootCommonName.setForeground(Color.black);
        JLblRootCommonName.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLblRootCommonName.setBounds(15,12,499,22);
        JTFldRootCommonName.setBorder(etchedBorder1);
        // A null input leaves the field empty; the same pattern is used for every prefilled text
        // field.
        if (ppszSTexts[0][0] != null)
            JTFldRootCommonName.setText(ppszSTexts[0][0]);
        else
            JTFldRootCommonName.setText("");
        JPnlECD.add(JTFldRootCommonName);
        JTFldRootCommonName.setBackground(Color.white);
        JTFldRootCommonName.setForeground(Color.black);
        JTFldRootCommonName.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JTFldRootCommonName.setBounds(192,40,322,22);

        JLblSrvrCommonName.setRequestFocusEnabled(false);
        JLblSrvrCommonName.setText("Server Certificate Common Name:  (a unique identification name)");
        JPnlECD.add(JLblSrvrCommonName);
        JLblSrvrCommonName.setForeground(Color.black);
        JLblSrvrCommonName.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLblSrvrCommonName.setBounds(15,68,499,22);
        JTFldSrvrCommonName.setBorder(etchedBorder1);
        if (ppszSTexts[0][1] != null)
            JTFldSrvrCommonName.setText(ppszSTexts[0][1]);
        else
            JTFldSrvrCommonName.setText("");
        JPnlECD.add(JTFldSrvrCommonName);
        JTFldSrvrCommonName.setBackground(Color.white);
        JTFldSrvrCommonName.setForeground(Color.black);
        JTFldSrvrCommonName.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JTFldSrvrCommonName.setBounds(192,96,322,22);

        JLblClntCommonName.setRequestFocusEnabled(false);
        JLblClntCommonName.setText("Client Certificate Common Name:  (a unique identification name)");
        JPnlECD.add(JLblClntCommonName);
        JLblClntCommonName.setForeground(Color.black);
        JLblClntCommonName.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLblClntCommonName.setBounds(15,124,499,22);
        JTFldClntCommonName.setBorder(etchedBorder1);
        // With client authentication the field is prefilled and editable. Without it, the field
        // shows a grey placeholder that is validated on OK like any name (29 characters, inside
        // 4..64) and also compared with the root and server names.
        if (bClntAuth)
        {
            if (ppszSTexts[0][2] != null)
                JTFldClntCommonName.setText(ppszSTexts[0][2]);
            else
                JTFldClntCommonName.setText("");
            JTFldClntCommonName.setBackground(Color.white);
        }
        else
        {   JTFldClntCommonName.setText("No client authentication used");
            JTFldClntCommonName.setRequestFocusEnabled(false);
            JTFldClntCommonName.setEnabled(false);
            JTFldClntCommonName.setBackground(new Color(224,224,224));
            JTFldClntCommonName.setDisabledTextColor(Color.black);
        }
        JPnlECD.add(JTFldClntCommonName);
        JTFldClntCommonName.setForeground(Color.black);
        JTFldClntCommonName.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JTFldClntCommonName.setBounds(192,152,322,22);
        JTFldClntCommonName.setEditable(bClntAuth);

        JLabelOrganisation.setRequestFocusEnabled(false);
        JLabelOrganisation.setText("Organization Name:");
        JPnlECD.add(JLabelOrganisation);
        JLabelOrganisation.setForeground(Color.black);
        JLabelOrganisation.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLabelOrganisation.setBounds(15,180,170,22);
        JTextFieldOrganisationName.setBorder(etchedBorder1);
        if (ppszSTexts[0][3] != null)
            JTextFieldOrganisationName.setText(ppszSTexts[0][3]);
        else
            JTextFieldOrganisationName.setText("");
        JPnlECD.add(JTextFieldOrganisationName);
        JTextFieldOrganisationName.setBackground(Color.white);
        JTextFieldOrganisationName.setForeground(Color.black);
        JTextFieldOrganisationName.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JTextFieldOrganisationName.setBounds(192,180,322,22);

        JLabelLocality.setRequestFocusEnabled(false);
        JLabelLocality.setText("Locality (City) :");
        JPnlECD.add(JLabelLocality);
        JLabelLocality.setForeground(Color.black);
        JLabelLocality.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLabelLocality.setBounds(15,208,170,22);
        if (ppszSTexts[0][4] != null)
            JTextFieldLocality.setText(ppszSTexts[0][4]);
        else
            JTextFieldLocality.setText("");
        JTextFieldLocality.setBorder(etchedBorder1);
        JPnlECD.add(JTextFieldLocality);
        JTextFieldLocality.setBackground(Color.white);
        JTextFieldLocality.setForeground(Color.black);
        JTextFieldLocality.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JTextFieldLocality.setBounds(192,208,322,22);

        JLabelCountry.setRequestFocusEnabled(false);
        JLabelCountry.setText("Country:");
        JPnlECD.add(JLabelCountry);
        JLabelCountry.setForeground(Color.black);
        JLabelCountry.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLabelCountry.setBounds(15,236,170,22);
        JComboBoxCountry.setRequestFocusEnabled(true);
        // More than 12 countries show 12 rows at once; otherwise the list length plus one, for the
        // prompt entry, is used. For example, 5 countries give 6 rows.
        if (PaKo.szSelectCountries.length > 12)
            JComboBoxCountry.setMaximumRowCount(12);
        else
            JComboBoxCountry.setMaximumRowCount(PaKo.szSelectCountries.length+1);
        int countrynum = 0;
        // The prompt takes index 0, so the country at list position ncs appears at combo index
        // ncs+1.
        JComboBoxCountry.addItem("select country");
        for (int ncs = 0; ncs < PaKo.szSelectCountries.length; ncs++)
            JComboBoxCountry.addItem(PaKo.szSelectCountries[ncs]);
        String szCountCode;
        int ncs;
        // The code is the first two characters of the input. An input shorter than 2 falls back to
        // the first list entry's code, and a longer input such as "ABC" becomes "AB". The loop
        // compares these two characters case-sensitively (regionMatches with false) against the
        // start of each entry, has no break so the last match wins, and adds 1 for the prompt. A
        // null input keeps index 0, the prompt.
        if (ppszSTexts[0][5] != null)
        {   if (ppszSTexts[0][5].length() < 2)
                szCountCode = PaKo.szSelectCountries[0].substring(0,2);
            else if (ppszSTexts[0][5].length() == 2)
                szCountCode = ppszSTexts[0][5];
            else
                szCountCode = ppszSTexts[0][5].substring(0,2);
            for (ncs = 0; ncs < PaKo.szSelectCountries.length; ncs++)
            {   if (PaKo.szSelectCountries[ncs].regionMatches(false, 0, szCountCode, 0, 2))
                    countrynum = ncs +1;
            }
        }
        else
            szCountCode = new String("");
        JComboBoxCountry.setSelectedIndex(countrynum);
        JPnlECD.add(JComboBoxCountry);
        JComboBoxCountry.setBackground(Color.white);
        JComboBoxCountry.setForeground(Color.black);
        JComboBoxCountry.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JComboBoxCountry.setBounds(192,236,220,24);

        JLabelKeySize.setRequestFocusEnabled(false);
        JLabelKeySize.setText("Key Size (asym. encr.):");
        JPnlECD.add(JLabelKeySize);
        JLabelKeySize.setForeground(Color.black);
        JLabelKeySize.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLabelKeySize.setBounds(15,265,170,22);
        // The action commands are set, but actionPerformed dispatches by event source, not by
        // command string.
        JRaBut_KeySz_1536.setText("1536 bit ");
        JRaBut_KeySz_1536.setActionCommand("1536_bit");
        JPnlECD.add(JRaBut_KeySz_1536);
        KeySize_BtnGrp.add(JRaBut_KeySz_1536);
        JRaBut_KeySz_1536.setForeground(Color.black);
        JRaBut_KeySz_1536.setFont(new Font("Dialog", Font.PLAIN, 12));
        JRaBut_KeySz_1536.setBounds(192,265,90,22);
        JRaBut_KeySz_2048.setText("2048 bit ");
        JRaBut_KeySz_2048.setActionCommand("2048_bit");
        JPnlECD.add(JRaBut_KeySz_2048);
        KeySize_BtnGrp.add(JRaBut_KeySz_2048);
        JRaBut_KeySz_2048.setForeground(Color.black);
        JRaBut_KeySz_2048.setFont(new Font("Dialog", Font.PLAIN, 12));
        JRaBut_KeySz_2048.setBounds(292,265,90,22);
        JRaBut_KeySz_3072.setText("3072 bit ");
        JRaBut_KeySz_3072.setActionCommand("3072_bit");
        JPnlECD.add(JRaBut_KeySz_3072);
        KeySize_BtnGrp.add(JRaBut_KeySz_3072);
        JRaBut_KeySz_3072.setForeground(Color.black);
        JRaBut_KeySz_3072.setFont(new Font("Dialog", Font.PLAIN, 12));
        JRaBut_KeySz_3072.setBounds(392,265,90,22);

        JLabelValDura.setRequestFocusEnabled(false);
        JLabelValDura.setText("Validity Duration:");
        JPnlECD.add(JLabelValDura);
        JLabelValDura.setForeground(Color.black);
        JLabelValDura.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLabelValDura.setBounds(15,294,170,22);
        JComboBoxValDura.setRequestFocusEnabled(true);
        // Only three of the six durations are visible at once; the rest scroll.
        JComboBoxValDura.setMaximumRowCount(3);
        JComboBoxValDura.addItem("\u00bd year");
        JComboBoxValDura.addItem("1 year");
        JComboBoxValDura.addItem("2 years");
        JComboBoxValDura.addItem("3 years");
        JComboBoxValDura.addItem("4 years");
        JComboBoxValDura.addItem("5 years");
        // Defaults to one year; Reset restores the same index.
        JComboBoxValDura.setSelectedIndex(1);
        JPnlECD.add(JComboBoxValDura);
        JComboBoxValDura.setBackground(Color.white);
        JComboBoxValDura.setForeground(Color.black);
        JComboBoxValDura.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JComboBoxValDura.setBounds(192,294,130,24);
        JLabelStartNow.setRequestFocusEnabled(false);
        JLabelStartNow.setText("starting today");
        JPnlECD.add(JLabelStartNow);
        JLabelStartNow.setForeground(Color.black);
        JLabelStartNow.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLabelStartNow.setBounds(340,294,176,22);

        JLabelEncParam1.setRequestFocusEnabled(false);
        JLabelEncParam1.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabelEncParam1.setHorizontalAlignment(SwingConstants.CENTER);
        // Static text only; no control here changes nPubAlg or nSigTyp.
        JLabelEncParam1.setText("The asymmetric encryption algorithm will be RSA, the signature type will be SHA-256.");
        getContentPane().add(JLabelEncParam1);
        JLabelEncParam1.setForeground(Color.black);
        JLabelEncParam1.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLabelEncParam1.setBounds(15,371,530,22);


        // cDateSepChars is an output array that getCurrentDateFormat fills alongside the returned
        // format code.
        clTFC = new TimeFmtConv();
        cDateSepChars = new char[2];
        nDateFormat = TimeFmtConv.getCurrentDateFormat(fParentFrame, claFSwiTo, cDateSepChars);
        szDateFmtDesc = clTFC.getDateFormatDescription(nDateFormat, cDateSepChars);
        long lUTCnow = System.currentTimeMillis();

    // the validity starts today with the time fields 3..5 cleared
        int pnDateFields[][] = new int[1][];
        pnDateFields[0] = new int[6];
        long lUTCstart = 0;
        int nSuccess = clTFC.getFieldsFromUtcTime(fParentFrame, claFSwiTo, lUTCnow, pnDateFields);
        if (nSuccess >= 0)
        {   pnDateFields[0][3] = 0;
            pnDateFields[0][4] = 0;
            pnDateFields[0][5] = 0;
            lUTCstart = clTFC.getUtcTimeFromFields(fParentFrame,
                                                   claFSwiTo,
                                                   pnDateFields[0][0],
                                                   pnDateFields[0][1],
                                                   pnDateFields[0][2],
                                                   pnDateFields[0][3],
                                                   pnDateFields[0][4],
                                                   pnDateFields[0][5],
                                                   nDateFormat, cDateSepChars);
        }
        else
            lUTCstart = (lUTCnow/1000)*1000;
        // Written immediately, so the caller's start time is set even if the dialog is then
        // cancelled.
        pplValTimes[0][0] = lUTCstart;

        JButtonOK.setHorizontalTextPosition(SwingConstants.CENTER);
        JButtonOK.setText("OK");
        JButtonOK.setActionCommand("OK");
        JButtonOK.setBorder(bevelBorder1);
        // Each button gets a keyboard mnemonic on the first letter of its label.
        JButtonOK.setMnemonic(KeyEvent.VK_O);
        getContentPane().add(JButtonOK);
        JButtonOK.setForeground(Color.black);
        JButtonOK.setFont(new Font("Dialog", Font.BOLD, 12));
        JButtonOK.setBounds(22,410,105,28);
        JButtonReset.setHorizontalTextPosition(SwingConstants.CENTER);
        JButtonReset.setText("Reset");
        JButtonReset.setActionCommand("Reset");
        JButtonReset.setBorder(bevelBorder1);
        JButtonReset.setMnemonic(KeyEvent.VK_R);
        getContentPane().add(JButtonReset);
        JButtonReset.setForeground(Color.black);
        JButtonReset.setFont(new Font("Dialog", Font.BOLD, 12));
        JButtonReset.setBounds(159,410,105,28);
        JButtonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
        JButtonCancel.setText("Cancel");
        JButtonCancel.setActionCommand("Cancel");
        JButtonCancel.setBorder(bevelBorder1);
        JButtonCancel.setMnemonic(KeyEvent.VK_C);
        getContentPane().add(JButtonCancel);
        JButtonCancel.setForeground(Color.black);
        JButtonCancel.setFont(new Font("Dialog", Font.BOLD, 12));
        JButtonCancel.setBounds(296,410,105,28);
        JButtonHelp.setHorizontalTextPosition(SwingConstants.CENTER);
        JButtonHelp.setText("Help");
        JButtonHelp.setActionCommand("Help");
        JButtonHelp.setBorder(bevelBorder1);
        JButtonHelp.setMnemonic(KeyEvent.VK_H);
        getContentPane().add(JButtonHelp);
        JButtonHelp.setForeground(Color.black);
        JButtonHelp.setFont(new Font("Dialog", Font.BOLD, 12));
        JButtonHelp.setBounds(433,410,105,28);

        // Must run after all components exist, because it stores references to them.
        setStringCheckingArrays();

        // The root name label and field are not registered for key, mouse-motion or focus events,
        // so the Enter, Escape and arrow handling below never sees them.
        addWindowListener(this);
        JButtonOK.addActionListener(this);
        JButtonReset.addActionListener(this);
        JButtonCancel.addActionListener(this);
        JButtonHelp.addActionListener(this);
        JComboBoxCountry.addItemListener(this);
        JRaBut_KeySz_1536.addItemListener(this);
        JRaBut_KeySz_2048.addItemListener(this);
        JRaBut_KeySz_3072.addItemListener(this);
        JComboBoxValDura.addItemListener(this);
        JTFldSrvrCommonName.addKeyListener(this);
        JTFldClntCommonName.addKeyListener(this);
        JTextFieldOrganisationName.addKeyListener(this);
        JTextFieldLocality.addKeyListener(this);
        JComboBoxCountry.addKeyListener(this);
        JComboBoxValDura.addKeyListener(this);
        JButtonOK.addKeyListener(this);
        JButtonReset.addKeyListener(this);
        JButtonCancel.addKeyListener(this);
        JButtonHelp.addKeyListener(this);
        JLblHeader.addMouseMotionListener(this);
        JLblSrvrCommonName.addMouseMotionListener(this);
        JTFldSrvrCommonName.addMouseMotionListener(this);
        JLblClntCommonName.addMouseMotionListener(this);
        JTFldClntCommonName.addMouseMotionListener(this);
        JLabelOrganisation.addMouseMotionListener(this);
        JTextFieldOrganisationName.addMouseMotionListener(this);
        JLabelLocality.addMouseMotionListener(this);
        JTextFieldLocality.addMouseMotionListener(this);
        JLabelCountry.addMouseMotionListener(this);
        JComboBoxCountry.addMouseMotionListener(this);
        JLabelKeySize.addMouseMotionListener(this);
        JRaBut_KeySz_1536.addMouseMotionListener(this);
        JRaBut_KeySz_2048.addMouseMotionListener(this);
        JRaBut_KeySz_3072.addMouseMotionListener(this);
        JLabelValDura.addMouseMotionListener(this);
        JComboBoxValDura.addMouseMotionListener(this);
        JLabelStartNow.addMouseMotionListener(this);
        JLabelEncParam1.addMouseMotionListener(this);
        JButtonOK.addMouseMotionListener(this);
        JButtonReset.addMouseMotionListener(this);
        JButtonCancel.addMouseMotionListener(this);
        JButtonHelp.addMouseMotionListener(this);
        JTFldSrvrCommonName.addFocusListener(this);
        JTFldClntCommonName.addFocusListener(this);
        JTextFieldOrganisationName.addFocusListener(this);
        JTextFieldLocality.addFocusListener(this);
        // The dialog itself is a focus source; focusGained reports only events whose source is the
        // dialog.
        addFocusListener(this);

// finish up ...
        fParentFrame.setCursor(curs);
    }

// overload the standard visible methods
    // Overriding setVisible to be able to center.
    public void setVisible(boolean b) {
        // Centres on the parent's bounds. For example, a parent at (100,50) sized 800x600 and a
        // 560x457 dialog give x = 100+120 = 220 and y = 50+71 = 121 (143/2 truncated).
        if (b) {
	        Rectangle r = getParent().getBounds();
            Dimension d = getSize();
	        setLocation(r.x + (r.width - d.width) / 2, r.y + (r.height - d.height) / 2);
        }
        // Focus is requested on the root name field whether the dialog is being shown or hidden,
        // before the superclass call.
        JTFldRootCommonName.requestFocus();
        super.setVisible(b);
    }

    // enlarge the dialog by its insets once and center it on the parent frame
    public void addNotify() {
        // The size is read before the peer exists, so the later addition of the insets starts from
        // the design size.
        Dimension dim = getSize();
        super.addNotify();
        JTFldRootCommonName.requestFocus();
        // For example, with insets of 4, 4, 23 and 4, the first call makes the window 568x484;
        // later calls return here unchanged.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        // adjust size of frame
        Insets insets = getInsets();
        setSize(insets.left + insets.right + dim.width, insets.top + insets.bottom + dim.height);
        // After resizing, the SwitchTo helper centres the dialog on the parent frame.
        SwitchTo.centerCompToComp(this, fParentFrame);
    }

    public void windowClosing(WindowEvent event) {
        // The event time is reported before the close is handled.
        claFSwiTo.m_add_event_time_now(true);
        if (event.getSource() == this)  EnterQuCrDlg_windowClosing(event);
    }

    public void windowActivated(WindowEvent event) { }

    public void windowClosed(WindowEvent event) { }

    public void windowDeactivated(WindowEvent event) { }

    public void windowDeiconified(WindowEvent event) { }

    public void windowIconified(WindowEvent event) { }

    public void windowOpened(WindowEvent event) { }


// the window was closed by the user: report -1 and hide the dialog
    private void EnterQuCrDlg_windowClosing(WindowEvent event) {

        // -1 separates closing the window from Cancel (0) and OK (1); the close then hides the
        // dialog as Cancel does.
        if (pnUsrDecs != null)  pnUsrDecs[0] = -1;
        closeEnterQuCrDialog();

    } // EnterQuCrDlg_windowClosing(WindowEvent)

// set up the string checking arrays
    private void setStringCheckingArrays()
    {   int nc = 0;
        int ni = 0;
        // Seven rows, fixed by position: 0 root, 1 server, 2 client, 3 organisation, 4 locality, 5
        // country, 6 key size.
        ppcompStrFlds = new JComponent[7][2];
        ppnTxtFldsLimits = new int[7][2];

        // Each nested level fills one row and advances both counters, so the rows stay aligned
        // with the positions listed above.
        if (nc < 7 && ni < 7)
        {
            ppcompStrFlds[nc][0] = JLblRootCommonName;
            ppcompStrFlds[nc++][1] = JTFldRootCommonName;
            ppnTxtFldsLimits[ni][0] = 4;
            ppnTxtFldsLimits[ni++][1] = 64;
            if (nc < 7 && ni < 7)
            {   ppcompStrFlds[nc][0] = JLblSrvrCommonName;
                ppcompStrFlds[nc++][1] = JTFldSrvrCommonName;
                ppnTxtFldsLimits[ni][0] = 4;
                ppnTxtFldsLimits[ni++][1] = 64;
                if (nc < 7 && ni < 7)
                {   ppcompStrFlds[nc][0] = JLblClntCommonName;
                    ppcompStrFlds[nc++][1] = JTFldClntCommonName;
                    ppnTxtFldsLimits[ni][0] = 4;
                    ppnTxtFldsLimits[ni++][1] = 64;
                    if (nc < 7 && ni < 7)
                    {   ppcompStrFlds[nc][0] = JLabelOrganisation;
                        ppcompStrFlds[nc++][1] = JTextFieldOrganisationName;
                        ppnTxtFldsLimits[ni][0] = 2;
                        ppnTxtFldsLimits[ni++][1] = 64;
                        if (nc < 7 && ni < 7)
                        {   ppcompStrFlds[nc][0] = JLabelLocality;
                            ppcompStrFlds[nc++][1] = JTextFieldLocality;
                            ppnTxtFldsLimits[ni][0] = 2;
                            ppnTxtFldsLimits[ni++][1] = 128;
                            if (nc < 7 && ni < 7)
                            {   ppcompStrFlds[nc][0] = JLabelCountry;
                                // A null field makes checkTextField succeed with a null value. The
                                // country itself is checked separately from the combo box.
                                ppcompStrFlds[nc++][1] = null;
                                ppnTxtFldsLimits[ni][0] = 0;
                                ppnTxtFldsLimits[ni++][1] = 0;
                                if (nc < 7 && ni < 7)
                                {   ppcompStrFlds[nc][0] = JLabelKeySize;
                                    ppcompStrFlds[nc++][1] = null;
                                    // Row 6 lies outside the check loop (rows 0 to 5); its two
                                    // numbers only feed the text of error message 10.
                                    ppnTxtFldsLimits[ni][0] = 1536;
                                    ppnTxtFldsLimits[ni++][1] = 2048;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Both counters end at exactly 7 with the current rows, so this message is not printed.
        if (nc > 7 || ni > 7)
        {   System.out.println("EnterQuCrDlg.setStringCheckingArrays: Test array length inconcisistency found.");
        }

    }

    // action-event processing event method
    public void actionPerformed(ActionEvent event) {
        // Every button action reports the event time first and is then dispatched by source.
        claFSwiTo.m_add_event_time_now(true);
        Object object = event.getSource();
        if (object == JButtonOK)  JButtonOK_actionPerformed(event);
        else if (object == JButtonReset)  JButtonReset_actionPerformed(event);
        else if (object == JButtonCancel)  JButtonCancel_actionPerformed(event);
        else if (object == JButtonHelp)  JButtonHelp_actionPerformed(event);
    }

    // Processing of the action events associated with the buttons
    private void JButtonOK_actionPerformed(ActionEvent event) {

        // A failed check has already shown its message; the dialog stays open for correction.
        if (!getValuesAndCheckInput())  return;

        // The decision is set only after the output arrays are filled, then the modal dialog is
        // hidden.
        if (pnUsrDecs != null)  pnUsrDecs[0] = 1;
        closeEnterQuCrDialog();

    }

    /**
     * Clears every editable field. The client placeholder stays when there is no client
     * authentication, and the country returns to the prompt.
     */
    private void JButtonReset_actionPerformed(ActionEvent event) {
        JTFldRootCommonName.setText("");
        JTFldSrvrCommonName.setText("");
        if (bClntAuth)  JTFldClntCommonName.setText("");
        JTextFieldOrganisationName.setText("");
        JTextFieldLocality.setText("");
        JComboBoxCountry.setSelectedIndex(0);
        // setSelected(false) has no effect on a button that is still in its group, so each button
        // is taken out, cleared and put back, leaving no key size selected.
        KeySize_BtnGrp.remove(JRaBut_KeySz_1536);
        JRaBut_KeySz_1536.setSelected(false);
        KeySize_BtnGrp.add(JRaBut_KeySz_1536);
        KeySize_BtnGrp.remove(JRaBut_KeySz_2048);
        JRaBut_KeySz_2048.setSelected(false);
        KeySize_BtnGrp.add(JRaBut_KeySz_2048);
        KeySize_BtnGrp.remove(JRaBut_KeySz_3072);
        JRaBut_KeySz_3072.setSelected(false);
        KeySize_BtnGrp.add(JRaBut_KeySz_3072);
        // Restores the one-year default; the start time computed in the constructor is kept.
        JComboBoxValDura.setSelectedIndex(1);
    }

    private void JButtonCancel_actionPerformed(ActionEvent event) {
        // 0 marks Cancel; the arrays are left as they were, apart from the start time already
        // written.
        if (pnUsrDecs != null)  pnUsrDecs[0] = 0;
        closeEnterQuCrDialog();
    }

    private void JButtonHelp_actionPerformed(ActionEvent event) {
        // Opens the help through the SwitchTo helper with a fixed topic number.
        claFSwiTo.startBrowserAndShowHelp(231);
    }

    private void closeEnterQuCrDialog() {
        // Hiding the dialog ends the caller's modal wait; an exception here is printed and not
        // rethrown.
        try { setVisible(false);  } catch (Exception exc)
        {  System.out.println("EnterQuCrDlg: setVisible(false) exception = "+exc.toString()+".");  }
    }


    // Item-event processing event method
    public void itemStateChanged(ItemEvent event) {
        // Radio button item events match neither branch and only reach the event-time report.
        Object object = event.getSource();
        if (object == JComboBoxCountry)  JComboBoxCountry_ItemStateChanged(event);
        else if (object == JComboBoxValDura)  JComboBoxValDura_ItemStateChanged(event);
        claFSwiTo.m_add_event_time_now(true);
    }

    // Processing of the Item events associated with Combo boxes
    private void JComboBoxCountry_ItemStateChanged(ItemEvent event)
    {   int ncs;
        // Takes the first two characters of the selected item; for the prompt these are "se".
        String szCountCode = JComboBoxCountry.getSelectedItem().toString().substring(0,2);
        int countrynum = -1;
        for (ncs = 0; ncs < PaKo.szSelectCountries.length; ncs++)
        {   if (PaKo.szSelectCountries[ncs].regionMatches(false, 0, szCountCode, 0, 2))
            {   countrynum = ncs;
                break;
            }
        }
        // If the two characters match no entry, the selection is moved back to the input's country
        // code, or to the first list country. For example, an input code matching list position 3
        // selects combo index 4. Here the first match wins because of the break.
        if (countrynum < 0)  // none of the predefined countries was selected
        {   countrynum = 0;
            if (ppszSTexts[0][5] != null)
            {   if (ppszSTexts[0][5].length() < 2)
                    szCountCode = PaKo.szSelectCountries[0].substring(0,2);
                else if (ppszSTexts[0][5].length() == 2)
                    szCountCode = ppszSTexts[0][5];
                else
                    szCountCode = ppszSTexts[0][5].substring(0,2);
            }
            else
                szCountCode = PaKo.szSelectCountries[0].substring(0,2);
            for (ncs = 0; ncs < PaKo.szSelectCountries.length; ncs++)
            {   if (PaKo.szSelectCountries[ncs].regionMatches(false, 0, szCountCode, 0, 2))
                {   countrynum = ncs +1;
                    break;
                }
            }
            // The listener is removed while the index is set, so the programmatic change does not
            // re-enter this handler.
            JComboBoxCountry.removeItemListener(this);
            JComboBoxCountry.setSelectedIndex(countrynum);
            JComboBoxCountry.addItemListener(this);
        }
    }

    private void JComboBoxValDura_ItemStateChanged(ItemEvent event) {
        // Forces the one-year index if the selection is ever out of range, -1 included.
        int nSel = JComboBoxValDura.getSelectedIndex();
        if (nSel < 0 || nSel >= 6)
            JComboBoxValDura.setSelectedIndex(1);

    }


    // check the input data for consistency, and -if ok- fill the return arrays with the input data
    // the call returns true if no problem was found with the data, otherwise an error message
    // is shown and false is returned.
    private boolean getValuesAndCheckInput()
    {   int nd;
        // szIn collects the validated values by row position and is copied out only after every
        // check has passed.
        String[] szIn = new String[6];
        String[] sz1Val = new String[1];

    // get the entered field values and check them
        for (nd = 0; nd < 6; nd++)
        {   sz1Val[0] = null;
            // Checks rows 0 to 5 in order and stops at the first failure with message 8, naming
            // that row's label and limits. For example, an organisation of "X" (length 1, minimum
            // 2) fails row 3 with "minimum 2 and maximum 64".
            if (!checkTextField(ppcompStrFlds[nd][1],
                                ppnTxtFldsLimits[nd][0], ppnTxtFldsLimits[nd][1], sz1Val))
            {
                showErrorMessage(8, null, ppcompStrFlds[nd][0], ppcompStrFlds[nd][1], ppnTxtFldsLimits[nd]);
                return false;
            }
            // Row 5 has no text field and yields null here; its value is taken from the combo box
            // below.
            if (sz1Val[0] != null)  szIn[nd] = new String(sz1Val[0]);
        }
    // the different certificate names for root (0), server (1) and client (2) must be different
        if (szIn[0].equalsIgnoreCase(szIn[1]))
        {
            showErrorMessage(5, null, ppcompStrFlds[1][0], ppcompStrFlds[1][1], ppnTxtFldsLimits[1]);
            return false;
        }
        if (szIn[0].equalsIgnoreCase(szIn[2]))
        {
            showErrorMessage(6, null, ppcompStrFlds[2][0], ppcompStrFlds[2][1], ppnTxtFldsLimits[2]);
            return false;
        }
        if (szIn[1].equalsIgnoreCase(szIn[2]))
        {
            showErrorMessage(7, null, ppcompStrFlds[2][0], ppcompStrFlds[2][1], ppnTxtFldsLimits[2]);
            return false;
        }
    // check the selection for the country
        if (JComboBoxCountry.getSelectedIndex() == 0)
        {
            showErrorMessage(9, null, ppcompStrFlds[5][0], ppcompStrFlds[5][1], ppnTxtFldsLimits[5]);
            return false;
        }
        // The stored country code is the selected item's first two characters.
        String szCountCode = JComboBoxCountry.getSelectedItem().toString().substring(0,2);
        szIn[5] = new String(szCountCode);
    // check the selection for the key size
        if (!JRaBut_KeySz_1536.isSelected() && !JRaBut_KeySz_2048.isSelected() && !JRaBut_KeySz_3072.isSelected())
        {
            showErrorMessage(10, null, ppcompStrFlds[6][0], ppcompStrFlds[6][1], ppnTxtFldsLimits[6]);
            return false;
        }
        // 3072 is checked first; otherwise 1536 is kept only if its button is selected, and 2048
        // is used in all other cases.
        if (JRaBut_KeySz_3072.isSelected())
            nKeySize = 3072;
        else
        {   if (!JRaBut_KeySz_1536.isSelected())  nKeySize = 2048;
            else  nKeySize = 1536;
        }

    // get the selected certificate validity duration and complete time.
        int nSel = JComboBoxValDura.getSelectedIndex();
        if (nSel < 0 || nSel >= 6)
            nSel = 1;
        long lUTCend = 0;
        int yearsToAdd = 0;
        int poweredby2 = 0;
        int monthsToAdd = 0;
        int pnDateFields[][] = new int[1][];
        pnDateFields[0] = new int[6];

        // The end is derived from the stored start time, not from the moment OK is pressed.
        int nSuccess = clTFC.getFieldsFromUtcTime(fParentFrame, claFSwiTo, pplValTimes[0][0], pnDateFields);
        if (nSuccess >= 0)
        {
            // The code treats field 0 as years and field 1 as months wrapped at 12. For example,
            // half a year from month 9: 9+6 > 12, so the year gains 1 and the month becomes 9-12+6
            // = 3. Three years from month 9 only adds 3 to the year.
            monthsToAdd = nSel==0?6:0;
            if (pnDateFields[0][1] + monthsToAdd > 12)
            {   yearsToAdd = 1;  pnDateFields[0][1] -= 12;  }
            pnDateFields[0][0] += nSel + yearsToAdd;
            pnDateFields[0][1] += monthsToAdd;
            // Time-of-day fields are zeroed so the end falls on the same day boundary as the
            // start.
            pnDateFields[0][3] = 0;
            pnDateFields[0][4] = 0;
            pnDateFields[0][5] = 0;

            lUTCend = clTFC.getUtcTimeFromFields(fParentFrame,
                                                 claFSwiTo,
                                                 pnDateFields[0][0],
                                                 pnDateFields[0][1],
                                                 pnDateFields[0][2],
                                                 pnDateFields[0][3],
                                                 pnDateFields[0][4],
                                                 pnDateFields[0][5],
                                                 nDateFormat, cDateSepChars);

            pplValTimes[0][1] = lUTCend;
        }
        else
        {   if (nSel == 0)  poweredby2 = 15778800;
            else  poweredby2 = 31557600*nSel;
            pplValTimes[0][1] = pplValTimes[0][0]+((long)poweredby2)*1000;
        }
    // now fill the return buffers with the proper data and set the return code
        for (int n = 0; n < 6; n++) ppszSTexts[0][n] = szIn[n];

        ppnIValues[0][0] = nVersion;
        ppnIValues[0][1] = nPubAlg;
        ppnIValues[0][2] = nSigTyp;
        ppnIValues[0][3] = nKeySize;

        return true;
    }

// helper function check a standard text field against length limits:
    private boolean checkTextField(JComponent pTxtFld, int nMinLen, int nMaxLen, String[] szRetVal)
    {
        // A row without a text field counts as valid and returns null.
        if (pTxtFld == null)
        {   if (szRetVal != null)  szRetVal[0] = null;
            return true;
        }
        // Every non-null field in the check rows is a JTextField, so the cast holds for the rows
        // built here.
        String szIn = new String(((JTextField) pTxtFld).getText());
        // Both limits are inclusive. With limits 4 and 64, "abc" fails, "abcd" passes, and 65
        // characters fail.
        if (szIn.length() < nMinLen || szIn.length() > nMaxLen)
        {   if (szRetVal != null)  szRetVal[0] = null;
            return false;
        }
        if (szRetVal != null)  szRetVal[0] = new String(szIn);
        return true;
    }


// helper methods
// Write out a message dialog, and throw request focus to the field
    // where the error occured.
    private void showErrorMessage(int nEcode, String szValue, JComponent jpcmptLabel, JComponent jpcmptField, int[] panTstVals) {
        // Default box type and title; cases 5 to 7 replace both.
        int nMsgBoxType = 28;
        String szFldName, szFinalFldName;
        String[] aszMsg = null;
        String[] aszTitle = new String[1];
        aszTitle[0] = new String("Security Manager error");

        if (jpcmptLabel != null)       szFldName = ((JLabel)jpcmptLabel).getText();
        else                           szFldName = new String("unknown field");
        // The field name is cut at the first '(' or at 32 characters. For example, "Root
        // Certificate Common Name:  (a unique…" has '(' at index 31 and becomes its first 31
        // characters, while "Organization Name:" (18 characters, no '(') stays whole.
        int il = szFldName.indexOf('(');
        if (il <= 0 || il > 32)  il = 32;
        if (szFldName.length() > il)
        {   szFinalFldName = szFldName.substring(0,il);
            szFldName = new String(szFinalFldName);
            szFinalFldName = null;
        }
        else   szFinalFldName = null;

        switch(nEcode)
        {   case 5:  // Server common name and root certificate common name are identical
                aszMsg = new String[3];
                aszMsg[0] = "The server certificate common name";
                aszMsg[1] = "must be different from the root";
                aszMsg[2] = "certificate common name.";
                nMsgBoxType = 29;
                aszTitle[0] = new String("Field identity violation");
                break;
            case 6:  // Client common name and root certificate common name are identical
                aszMsg = new String[3];
                aszMsg[0] = "The client certificate common name";
                aszMsg[1] = "must be different from the root";
                aszMsg[2] = "certificate common name.";
                nMsgBoxType = 29;
                aszTitle[0] = new String("Field identity violation");
                break;
            case 7:  // Client common name and server certificate common name are identical
                aszMsg = new String[3];
                aszMsg[0] = "The client certificate common name";
                aszMsg[1] = "must be different from the server";
                aszMsg[2] = "certificate common name.";
                nMsgBoxType = 29;
                aszTitle[0] = new String("Field identity violation");
                break;
            case 8:  // Size of the entered text is not within the limits
                // Limits are shown only when the array has at least two values; otherwise a
                // generic sentence is used.
                int nmNumTstVals = 0;
                if (panTstVals != null) {
                    nmNumTstVals = panTstVals.length;
                    if (nmNumTstVals < 2) nmNumTstVals = 0;
                }
                aszMsg = new String[4];
                StringBuffer sbMsgTxt = new StringBuffer();
                sbMsgTxt.append("The value in the field \"");
                sbMsgTxt.append(szFldName).append("\"");
                aszMsg[0] = sbMsgTxt.toString();
                aszMsg[1] = "is not properly specified !";
                if (nmNumTstVals > 0)
                {   aszMsg[2] = "The size of this text should be within";
                    sbMsgTxt.setLength(0);
                    sbMsgTxt.append("minimum ");
                    sbMsgTxt.append(Integer.toString(panTstVals[0]));
                    sbMsgTxt.append(" and maximum ");
                    sbMsgTxt.append(Integer.toString(panTstVals[1]));
                    sbMsgTxt.append(" characters.");
                    aszMsg[3] = sbMsgTxt.toString();
                }
                else
                {   aszMsg[2] = "The size of this text should be";
                    aszMsg[3] = "within reasonable limits.";
                }
                aszTitle[0] = new String("Field size violation");
                break;
            case 9:  // A Countrycode has not been selected
                aszMsg = new String[4];
                sbMsgTxt = new StringBuffer();
                sbMsgTxt.append("The value in the field \"");
                sbMsgTxt.append(szFldName).append("\"");
                aszMsg[0] = sbMsgTxt.toString();
                aszMsg[1] = "is not yet specified !";
                aszMsg[2] = "Select a proper country code from the list";
                aszMsg[3] = "and continue.";
                break;
            // Reads panTstVals[0] and [1], which row 6 supplies as 1536 and 2048.
            case 10: // the key size has not been selected
                aszMsg = new String[2];
                sbMsgTxt = new StringBuffer();
                sbMsgTxt.append("The field \"");
                sbMsgTxt.append(szFldName).append("\"");
                sbMsgTxt.append(" is not selected.");
                aszMsg[0] = sbMsgTxt.toString();
                sbMsgTxt.setLength(0);
                sbMsgTxt.append("Choose a size of ");
                sbMsgTxt.append(Integer.toString(panTstVals[0]));
                sbMsgTxt.append(" or ");
                sbMsgTxt.append(Integer.toString(panTstVals[1]));
                sbMsgTxt.append(" bits for this field.");
                aszMsg[1] = sbMsgTxt.toString();
                break;
            default: // SNAFU
                aszMsg = new String[2];
                aszMsg[0] = "Security manager - undefined error: SNAFU.";
                aszMsg[1] = "The enter data dialog failed.";
        }
    // show the error message
        Object[][] paszMultiMsg = new Object[1][];
        paszMultiMsg[0] = new Object[aszMsg.length];
        for (int nl = 0; nl < aszMsg.length; nl++) {
            String[] aszL = new String[1];
            aszL[0] = aszMsg[nl];
            paszMultiMsg[0][nl] = aszL;
        }
        String[] aszButLab = new String[1];
        aszButLab[0] = new String("Ok");
        int[] pnButBack = new int[1];
        pnButBack[0] = -1;
        try
        {
            MsgShowDlg ErrorWarning = new MsgShowDlg(fParentFrame, claFSwiTo,
                                                     aszTitle[0], paszMultiMsg[0], false, aszButLab,
                                                     nMsgBoxType, pnButBack);

            // Modal, so this method continues only after the user dismisses the message.
            ErrorWarning.setModal(true);
            ErrorWarning.setVisible(true);
        }
        catch (Exception exc)
        {  System.out.println("EnterQuCrDlg: MsgShowDlg exception = "+exc.toString()+".");  }

    // throw focus to the field with the error
        if (jpcmptField != null)
        {
            requestFocus();
            jpcmptField.requestFocus();
            bEnterPressOk1 = false;
            bEnterPressOk2 = true;
        }
    }



    // Keyboard-event processing event method
    public void keyPressed(KeyEvent event) {
        // Button sources are handled first; the Enter flag logic below then runs for every source.
        Object object = event.getSource();
        if (object == JButtonOK || object == JButtonReset || object == JButtonCancel
                                                          || object == JButtonHelp)
                JButton_keyPressed(event);
        int nKeyCode = event.getKeyCode();
        // On key code 10 (KeyEvent.VK_ENTER): normally a press in the server field sets
        // bEnterPressOk1, and the release moves focus to OK and clears it. Just after an error,
        // bEnterPressOk2 is set, so the press clears both flags and the release does nothing.
        if (nKeyCode == 10)
        {
            if (!bEnterPressOk2)
                bEnterPressOk1 = true;
            else
            {   bEnterPressOk1 = false;
                bEnterPressOk2 = false;
            }
        }
    }

    public void keyReleased(KeyEvent event) {
        Object object = event.getSource();
        // Only the components registered in the constructor reach here; the root name field is not
        // among them.
        if (object == JTFldSrvrCommonName || object == JTFldClntCommonName
                || object == JTextFieldOrganisationName || object == JTextFieldLocality
                || object == JComboBoxCountry || object == JComboBoxValDura
                || object == JButtonOK || object == JButtonReset
                || object == JButtonCancel || object == JButtonHelp)
            JTextField_keyReleased(event);
    }

    public void keyTyped(KeyEvent event)  {
        // Typed keys only report the event time.
        claFSwiTo.m_add_event_time_now(true);
    }

    // Processing of the Keyboard events associated with the button-field
    private void JButton_keyPressed(KeyEvent event)
    {
        Object object = event.getSource();
        int nKeyCode = event.getKeyCode();

        // Enter on a focused button acts like a click. The key event is consumed, and the same
        // handler as a mouse click runs with a synthetic ActionEvent.
        if (nKeyCode == 10)
        {
            ActionEvent local_event = new ActionEvent(event.getSource(),
                                                      ActionEvent.ACTION_PERFORMED,
                                                      event.toString());
            event.consume();
            if (object == JButtonOK)  JButtonOK_actionPerformed(local_event);
            else if (object == JButtonReset)  JButtonReset_actionPerformed(local_event);
            else if (object == JButtonCancel)  JButtonCancel_actionPerformed(local_event);
            else if (object == JButtonHelp)  JButtonHelp_actionPerformed(local_event);
        }
    }

    // Processing of the KeyReleased events associated with the text-field input.
    private void JTextField_keyReleased(KeyEvent event)
    {
        Object object = event.getSource();
        int nKeyCode = event.getKeyCode();

        // Key code 27 (KeyEvent.VK_ESCAPE) on any listened component cancels the dialog with
        // decision 0.
        if (nKeyCode == 27)
        {
            ActionEvent local_event = new ActionEvent(event.getSource(),
                                                      ActionEvent.ACTION_PERFORMED,
                                                      event.toString());
            event.consume();
            JButtonCancel_actionPerformed(local_event);
        }
        else if (object == JButtonOK)
            if (nKeyCode == 39)  // right-key
                JButtonReset.requestFocus();
            else if (nKeyCode == 38)  // up-key
                JComboBoxValDura.requestFocus();
            else ;
        else if (object == JButtonReset)
            if (nKeyCode == 37)  // left-key
                JButtonOK.requestFocus();
            else if (nKeyCode == 39)  // right-key
                JButtonCancel.requestFocus();
            else if (nKeyCode == 38)  // up-key
                JComboBoxValDura.requestFocus();
            else ;
        else if (object == JButtonCancel)
            if (nKeyCode == 37)  // left-key
                JButtonReset.requestFocus();
            else if (nKeyCode == 39)  // right-key
                JButtonHelp.requestFocus();
            else if (nKeyCode == 38)  // up-key
                JComboBoxValDura.requestFocus();
            else ;
        else if (object == JButtonHelp)
            if (nKeyCode == 37)  // left-key
                JButtonCancel.requestFocus();
            else if (nKeyCode == 38)  // up-key
                JComboBoxValDura.requestFocus();
            else ;
        else if (nKeyCode == 10)
        {
            if (bEnterPressOk1)  JButtonOK.requestFocus();
            bEnterPressOk1 = false;
        }
        else if (object == JTFldSrvrCommonName)
            if (nKeyCode == 40)  // down-key
                if (bClntAuth)  JTFldClntCommonName.requestFocus();
                else JTextFieldOrganisationName.requestFocus();
            else ;
        else if (object == JTFldClntCommonName)
            if (nKeyCode == 38)  // up-key
                JTFldSrvrCommonName.requestFocus();
            else if (nKeyCode == 40)  // down-key
                JTextFieldOrganisationName.requestFocus();
            else ;
        else if (object == JTextFieldOrganisationName)
            if (nKeyCode == 38)  // up-key
                if (bClntAuth)  JTFldClntCommonName.requestFocus();
                else JTFldSrvrCommonName.requestFocus();
            else if (nKeyCode == 40)  // down-key
                JTextFieldLocality.requestFocus();
            else ;
        else if (object == JTextFieldLocality)
            if (nKeyCode == 38)  // up-key
                JTextFieldOrganisationName.requestFocus();
            else ;
        else ;
    }


    // Mouse-motion event processing event methods
    public void mouseDragged(MouseEvent event) { }

    /**
     * The check receives the component's size and its centre. For example, a field 322x22 passes
     * (161,11). Only a true result reports the event time, with false as the flag.
     */
    public void mouseMoved(MouseEvent event) {
        Object object = event.getSource();
        if (object instanceof Component)
        {   Dimension dim = ((Component) object).getSize();
            if (FocPaDlg.m_check_mouse_event(event, dim, dim.width >>> 1, dim.height >>> 1))
               claFSwiTo.m_add_event_time_now(false);
        }
    }


    // focus event handler methods
    public void focusGained(FocusEvent focusEvent) {
        // Only focus on the dialog itself is reported; the registered fields report on focus loss
        // instead.
        if (focusEvent.getSource() == this)
            claFSwiTo.m_add_event_time_now(true);
    }

    public void focusLost(FocusEvent focusEvent) {
        claFSwiTo.m_add_event_time_now(true);
    }


} // EnterQuCrDlg
