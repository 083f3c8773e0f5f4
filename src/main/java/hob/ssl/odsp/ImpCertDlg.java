/*
 * Shows a certificate as a two-column table of field names and values, above a row of buttons the
 * caller supplies, and stores which button closed the window in the caller's int array. The
 * constructor calls the static fillCertDataDisplayInfo. That method walks the certificate's fields
 * through small formatters for names, times, key size, usage bits and fingerprints, and returns
 * parallel type, value and state arrays. Rows with state -1 are dropped before the table model is
 * built. A button press, Escape or the close box all end in closeDialog, which writes the result
 * and then disposes the window, so the caller reads the result only after the dialog has closed.
 */
package hob.ssl.odsp;

import hob.ssl.i1;
import hob.ssl.i2;
import hob.ssl.x1;
import hob.ssl.x5dn;
import hob.ssl.util.hasn1hli;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.DHPublicKeyParameters;
import org.bouncycastle.crypto.params.DSAPublicKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.util.PublicKeyFactory;

/**
 * Dialog that shows a certificate (to be imported, or rejected) with a heading and lets the user
 * answer with one of the given buttons: pnResult[0] = 1-based index of the pressed button,
 * -1 when the window is closed otherwise.
 *
 * fillCertDataDisplayInfo builds the rows of the certificate display (also used by the
 * certificate pane): out[0][0] = content type texts, out[0][1] = values, rowState[0] = state per
 * line: 1 section heading, 0 data, 2 private key data, -1 not available (not shown).
 */
public class ImpCertDlg extends JDialog implements ActionListener
{
	/**
	 * Used only by addNotify for centering; when it is null the dialog is centered on the screen.
	 */
	private final Frame		fParentFrame;
	/**
	 * Optional; when set, every button press records an event time through it. The constructor's
	 * parameter of the same object adds icons to the column headers.
	 */
	private final SwitchTo	claFSwiTo;
	/**
	 * Owned by the caller; only index 0 is written, and only when the dialog closes.
	 */
	private final int[]		pnResult;
	/**
	 * Kept in the same order as the captions, so position i gives result i + 1. Element 0 is the
	 * default button and gets the initial focus.
	 */
	private final JButton[]	pJBtns;

	/** labels of the name slots (index = slot, see PaKo) */
	private static final String[] pszSlotLabels =
		{	"Country Name", "Locality (City)", "State / Province", "Street Address",
			"Organization Name", "Organizational Unit Name", "Title", "Postal/Zip Code",
			"Phone Number", "Name", "Common Name", "Surname", "First Name", "Initials",
			"Generation Qualifier", "Additional Attribute", "E-Mail Address", "Domain Component"
		};

	/**
	 * Index i is shown when bit 0x80000000 >>> i is set in keyUsageText, so this order must match
	 * the bit order counted from the top.
	 */
	private static final String[] pszKeyUsageTexts =
		{	"digital signature", "non repudiation", "key encipherment", "data encipherment",
			"key agreement", "certificate signing", "CRL signing", "encipher only", "decipher only"
		};

	/**
	 * Index i is shown when bit 1 << i is set in extKeyUsageText; for higher bits that method
	 * builds the text itself.
	 */
	private static final String[] pszExtKeyUsageTexts =
		{	"server authentication", "client authentication", "code signing", "e-mail protection",
			"IPSec end system", "IPSec tunnel", "IPSec user", "time stamping", "OCSP signing",
			"DVCS", "1.3.6.1.5.5.7.3.11", "1.3.6.1.5.5.7.3.12", "EAP over PPP", "EAP over LAN"
		};

	/**
	 * @param fParent		owner frame
	 * @param claSwitchTo	the frame's SwitchTo (nullable)
	 * @param szTitle		window title
	 * @param szHeading		text above the certificate data
	 * @param szFileName	file the certificate comes from (nullable)
	 * @param nMode			display mode handed to fillCertDataDisplayInfo (1 = import)
	 * @param cert			the certificate
	 * @param pszButtons	captions of the buttons, left to right
	 * @param pnResult		[0] := 1-based index of the pressed button, -1 when closed
	 */
	public ImpCertDlg(Frame fParent, SwitchTo claSwitchTo, String szTitle, String szHeading, String szFileName,
					  int nMode, x1 cert, String[] pszButtons, int[] pnResult)
	{
		// A null title becomes an empty string.
		super(fParent, (szTitle == null) ? "" : szTitle);
		fParentFrame	= fParent;
		claFSwiTo		= claSwitchTo;
		this.pnResult	= pnResult;
		setName("ImpCertDlg");
		// The windowClosing listener below runs before the dispose, so a close by the window frame
		// still records -1.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel JPnlMain = new JPanel(new BorderLayout(8, 8));
		JPnlMain.setBorder(BorderFactory.createEmptyBorder(12, 16, 10, 16));

		// heading and file name
		JPanel JPnlTop = new JPanel();
		JPnlTop.setLayout(new BoxLayout(JPnlTop, BoxLayout.Y_AXIS));
		JLabel JLblHead = new JLabel((szHeading == null) ? "" : szHeading);
		JLblHead.setFont(new Font("Dialog", Font.BOLD, 12));
		JLblHead.setForeground(Color.black);
		JPnlTop.add(JLblHead);
		if ((szFileName != null) && (szFileName.length() > 0)) {
			JLabel JLblFile = new JLabel("File:  " + szFileName);
			JLblFile.setFont(new Font("Dialog", Font.PLAIN, 12));
			JLblFile.setForeground(Color.black);
			JLblFile.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
			JPnlTop.add(JLblFile);
		}
		JPnlMain.add(JPnlTop, BorderLayout.NORTH);

		// certificate data
		String[][][] pppszData = new String[1][][];
		int[][] ppnState = new int[1][];
		Object[][] ppobjRows;
		// Only a non-negative return with both outputs filled counts as success; a null
		// certificate returns -2 and takes the fallback row.
		if ((fillCertDataDisplayInfo(fParent, claSwitchTo, null, nMode, cert, pppszData, ppnState) >= 0)
				&& (pppszData[0] != null) && (ppnState[0] != null)) {
			int nCnt = 0;
			for (int i = 0; i < ppnState[0].length; i++)	{if (ppnState[0][i] >= 0) {nCnt++;}}
			// The first loop counts the visible rows (state >= 0) to size the array. Example:
			// states {0, 1, -1, 0} give 3 rows. Math.max and the blank placeholder keep one empty
			// row when every state is -1; otherwise the first kept row overwrites the placeholder.
			ppobjRows = new Object[Math.max(nCnt, 1)][];
			ppobjRows[0] = new Object[] {"", ""};
			nCnt = 0;
			for (int i = 0; i < ppnState[0].length; i++) {
				if (ppnState[0][i] < 0)	{continue;}
				// Type and value texts at the same index i are copied as one table row, with nulls
				// shown as empty text.
				ppobjRows[nCnt++] = new Object[] {nz(pppszData[0][0][i]), nz(pppszData[0][1][i])};
			}
		} else {
			ppobjRows = new Object[][] {{"Certificate data", "not found"}};
		}
		// These captions are also the keys for getColumn below, so both places must use identical
		// strings, trailing space included.
		String[] pszCols = {"content type ", "value "};
		JTable JTblCert = new JTable(new TblModelCustom(ppobjRows, pszCols));
		JTblCert.setCellSelectionEnabled(false);
		JTblCert.getTableHeader().setReorderingAllowed(false);
		if (claSwitchTo != null) {
			TableColumn col0 = JTblCert.getColumn(pszCols[0]);
			col0.setHeaderRenderer(new RendDecorator(col0.getHeaderRenderer(), claSwitchTo.getHLSecuIcon(42)));
			TableColumn col1 = JTblCert.getColumn(pszCols[1]);
			col1.setHeaderRenderer(new RendDecorator(col1.getHeaderRenderer(), claSwitchTo.getHLSecuIcon(62)));
		}
		// The renderer is built with the final row count and a column count of 2.
		JTblCert.setDefaultRenderer(Object.class,
			new TableCellRend(ppobjRows.length, 2, JTblCert.getFontMetrics(JTblCert.getFont())));
		JTblCert.getColumnModel().getColumn(0).setPreferredWidth(170);
		JTblCert.getColumnModel().getColumn(1).setPreferredWidth(330);
		JScrollPane JScrl = new JScrollPane(JTblCert);
		JScrl.setPreferredSize(new Dimension(520, 300));
		JPnlMain.add(JScrl, BorderLayout.CENTER);

		// buttons
		if ((pszButtons == null) || (pszButtons.length == 0))	{pszButtons = new String[] {"OK"};}
		JPanel JPnlBtns = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 0));
		// The fallback above replaces a null or empty list with a single OK, so this array always
		// has an element 0 for setDefaultButton and the focus request.
		pJBtns = new JButton[pszButtons.length];
		for (int i = 0; i < pszButtons.length; i++) {
			// A null caption becomes an empty button label.
			pJBtns[i] = new JButton((pszButtons[i] == null) ? "" : pszButtons[i]);
			pJBtns[i].setFont(new Font("Dialog", Font.BOLD, 12));
			pJBtns[i].addActionListener(this);
			JPnlBtns.add(pJBtns[i]);
		}
		JPnlMain.add(JPnlBtns, BorderLayout.SOUTH);
		// Enter presses the first button, which gives result 1.
		getRootPane().setDefaultButton(pJBtns[0]);
		// Escape gives -1, the same result as the close box.
		getRootPane().registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {closeDialog(-1);}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {closeDialog(-1);}
				public void windowOpened(WindowEvent e) {pJBtns[0].requestFocusInWindow();}
			});

		setContentPane(JPnlMain);
		// pack sizes the window from the preferred sizes, mainly the 520 x 300 scroll pane.
		pack();
	}

	/**
	 * Each time the native peer is created, the dialog is centered over the owner frame, or on the
	 * screen when there is no owner.
	 */
	public void addNotify()
	{
		super.addNotify();
		if (fParentFrame != null)	{SwitchTo.centerCompToComp(this, fParentFrame);}
		else						{SwitchTo.centerCompToScreen(this);}
	}

	/**
	 * Matches the event source by identity against the buttons; result 1 is the leftmost button.
	 * The event time is recorded before that match.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (claFSwiTo != null)	{claFSwiTo.m_add_event_time_now(true);}
		for (int i = 0; i < pJBtns.length; i++) {
			if (event.getSource() == pJBtns[i])	{closeDialog(i + 1); return;}
		}
	}

	private void closeDialog(int nResult)
	{
		// The caller's array must have at least one element when it is not null.
		if (pnResult != null)	{pnResult[0] = nResult;}
		setVisible(false);
		dispose();
	}

	private static String nz(String s)
	{
		return (s == null) ? "" : s;
	}

//---------------------------------------------------------------
//	certificate display rows
//---------------------------------------------------------------

	/**
	 * Builds the display lines of a certificate.
	 * @param szDatabasePath	database the certificate belongs to (nullable, shown in mode 0)
	 * @param nMode				0 = certificate of a database, other = certificate from a file
	 * @param ppszOut			[0] := String[2][n]: [0] content type texts, [1] values
	 * @param ppnRowState		[0] := int[n]: 1 section heading, 0 data, 2 private key data,
	 *							-1 not available (not to be shown)
	 * @return 0 ok, &lt; 0 bad arguments
	 */
	public static int fillCertDataDisplayInfo(Frame fParent, SwitchTo claSwitchTo, String szDatabasePath, int nMode,
											  x1 cert, String[][][] ppszOut, int[][] ppnRowState)
	{
		// Returns -1 when an output holder is null. Both outputs are cleared before the
		// certificate check, so on -2 the caller sees nulls.
		if ((ppszOut == null) || (ppnRowState == null))	{return -1;}
		ppszOut[0] = null;
		ppnRowState[0] = null;
		if (cert == null)	{return -2;}

		ArrayList<String> alType = new ArrayList<String>();
		ArrayList<String> alVal = new ArrayList<String>();
		ArrayList<Integer> alState = new ArrayList<Integer>();

		// getCurrentDateFormat fills cSep. The same nFmt and cSep then go to both time
		// conversions, so the two validity dates share one format.
		char[] cSep = new char[2];
		int nFmt = TimeFmtConv.getCurrentDateFormat(fParent, claSwitchTo, cSep);

		// The value is shown one higher than stored, so iVer 2 displays as "V3". A negative iVer
		// gives null, which hides the row.
		addRow(alType, alVal, alState, "Version", (cert.iVer >= 0) ? ("V" + (cert.iVer + 1)) : null, 0);
		addRow(alType, alVal, alState, "Serial Number", hexOf(firstSlot(cert.Ser), false), 0);

		// Headings pass an empty value with state 1, which addRow keeps visible.
		addRow(alType, alVal, alState, "Subject:", "", 1);
		addNameRows(alType, alVal, alState, cert.SRD);
		addRow(alType, alVal, alState, "Issuer:", "", 1);
		addNameRows(alType, alVal, alState, cert.IRD);

		addRow(alType, alVal, alState, "Valid from", timeText(fParent, claSwitchTo, cert.NBe, nFmt, cSep), 0);
		addRow(alType, alVal, alState, "Valid until", timeText(fParent, claSwitchTo, cert.NAf, nFmt, cSep), 0);
		String szVst = null;
		// Only codes 1 to 3 have texts; any other code leaves null and hides the row.
		switch (cert.Vst) {
			case 1:	szVst = "valid";			break;
			case 2:	szVst = "not yet valid";	break;
			case 3:	szVst = "expired";			break;
			default: break;
		}
		addRow(alType, alVal, alState, "Validity state", szVst, 0);

		addRow(alType, alVal, alState, "Public Key", publicKeyText(cert), 0);
		String szSig = null;
		// Indices below the last entry map directly. Any larger non-negative Sty falls back to the
		// last entry; with 5 entries, Sty 7 shows entry 4. A negative Sty hides the row.
		if ((cert.Sty >= 0) && (cert.Sty < (PaKo.pszCertSignatTypeTexts.length - 1)))
			szSig = PaKo.pszCertSignatTypeTexts[cert.Sty];
		else if (cert.Sty >= 0)
			szSig = PaKo.pszCertSignatTypeTexts[PaKo.pszCertSignatTypeTexts.length - 1];
		addRow(alType, alVal, alState, "Signature Type", szSig, 0);

		// extensions
		addRow(alType, alVal, alState, "Key Usage", keyUsageText(cert.KUF), 0);
		String szBc = null;
		// Bit 0 of BCM picks CA or end entity. The path length is appended only for a CA with BCP
		// >= 0; for example BCM 1 and BCP 0 give "CA certificate, path length 0".
		if (cert.BCM >= 0) {
			szBc = ((cert.BCM & 1) != 0) ? "CA certificate" : "end entity";
			if (((cert.BCM & 1) != 0) && (cert.BCP >= 0))	{szBc += ", path length " + cert.BCP;}
		}
		addRow(alType, alVal, alState, "Basic Constraints", szBc, 0);
		// A zero EKU hides the row no matter what PXKP holds.
		addRow(alType, alVal, alState, "Extended Key Usage", (cert.EKU != 0) ? extKeyUsageText(cert.PXKP) : null, 0);
		String szSan = null;
		// Joins the non-empty entries with ", ". If every entry is null or empty, szSan stays null
		// and the row is hidden.
		if ((cert.SAN != null) && (cert.SAN.length > 0)) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < cert.SAN.length; i++) {
				if ((cert.SAN[i] == null) || (cert.SAN[i].length() == 0))	{continue;}
				if (sb.length() > 0)	{sb.append(", ");}
				sb.append(cert.SAN[i]);
			}
			if (sb.length() > 0)	{szSan = sb.toString();}
		}
		addRow(alType, alVal, alState, "DNS Names", szSan, 0);

		addRow(alType, alVal, alState, "Root Certificate", ((cert.Flg & 1) != 0) ? "yes (self-signed)" : null, 0);
		// The private key row counts as available if bit 3 of Flg is set or pKy is present. It
		// uses state 2, so callers can treat it apart from ordinary data.
		boolean bKey = ((cert.Flg & 8) != 0) || (cert.pKy != null);
		addRow(alType, alVal, alState, "Private Key", bKey ? "available" : null, 2);

		// Both fingerprints hash the same copied bytes. If those bytes cannot be taken, both rows
		// are hidden.
		byte[] byDer = slotBytes(firstSlot(cert.Cer));
		addRow(alType, alVal, alState, "Fingerprint (SHA-1)", digestText("SHA-1", byDer), 0);
		addRow(alType, alVal, alState, "Fingerprint (SHA-256)", digestText("SHA-256", byDer), 0);
		// Shown only in mode 0; the constructor passes a null path, so there this row is always
		// hidden.
		addRow(alType, alVal, alState, "Database", (nMode == 0) ? szDatabasePath : null, 0);

		int nCnt = alState.size();
		// Copies the three lists into parallel arrays, with index i referring to the same line in
		// each.
		String[][] ppszData = new String[2][nCnt];
		int[] pnState = new int[nCnt];
		for (int i = 0; i < nCnt; i++) {
			ppszData[0][i] = alType.get(i);
			ppszData[1][i] = alVal.get(i);
			pnState[i] = alState.get(i).intValue();
		}
		ppszOut[0] = ppszData;
		ppnRowState[0] = pnState;
		return 0;
	}

	/** one line; a missing value gives state -1 (section headings keep their state) */
	private static void addRow(ArrayList<String> alType, ArrayList<String> alVal, ArrayList<Integer> alState,
							   String szType, String szVal, int nState)
	{
		alType.add(szType);
		alVal.add((szVal == null) ? "" : szVal);
		// Example: ("Subject:", "", 1) keeps state 1, but ("Version", "", 0) and any null value
		// get -1.
		alState.add(Integer.valueOf(((szVal == null) || ((szVal.length() == 0) && (nState != 1))) ? -1 : nState));
	}

	/** name lines in the display order of PaKo.pnRdnStringSortArray, other attributes by OID */
	private static void addNameRows(ArrayList<String> alType, ArrayList<String> alVal, ArrayList<Integer> alState,
									x5dn dn)
	{
		// Indexed like x5dn.SLOT_OIDS. Repeated attributes of one OID are joined with ", " into a
		// single slot.
		String[] pszSlots = new String[x5dn.SLOT_OIDS.length];
		ArrayList<String> alOther = new ArrayList<String>();
		if ((dn != null) && (dn.p != null)) {
			// The loop is bounded by both dn.c and the array length.
			for (int k = 0; (k < dn.c) && (k < dn.p.length); k++) {
				byte[] byRdn = slotBytes(dn.p[k]);
				if (byRdn == null)	{continue;}
				try {
					// Each entry is parsed as a DER RDN; a multi-valued RDN yields several
					// attributes. A parse failure adds a placeholder line and does not stop the
					// loop.
					RDN rdn = RDN.getInstance(ASN1Primitive.fromByteArray(byRdn));
					AttributeTypeAndValue[] atv = rdn.getTypesAndValues();
					for (int j = 0; j < atv.length; j++) {
						String szOid = atv[j].getType().getId();
						String szV = valueText(atv[j].getValue());
						int nSlot = Arrays.asList(x5dn.SLOT_OIDS).indexOf(szOid);
						if (nSlot >= 0)
							pszSlots[nSlot] = (pszSlots[nSlot] == null) ? szV : (pszSlots[nSlot] + ", " + szV);
						else
							alOther.add(szOid + "=" + szV);
					}
				} catch (Exception e) {
					alOther.add("(undecodable name part)");
				}
			}
		}
		// Slots are listed in the order given by PaKo.pnRdnStringSortArray, and indices out of
		// range are skipped. Unfilled slots are null, so addRow hides them.
		for (int m = 0; m < PaKo.pnRdnStringSortArray.length; m++) {
			int nSlot = PaKo.pnRdnStringSortArray[m];
			if ((nSlot >= 0) && (nSlot < pszSlots.length))
				addRow(alType, alVal, alState, "   " + pszSlotLabels[nSlot], pszSlots[nSlot], 0);
		}
		// Attributes with no matching slot follow, as "OID=value" lines.
		for (int i = 0; i < alOther.size(); i++)
			addRow(alType, alVal, alState, "   Other Attribute", alOther.get(i), 0);
	}

	private static String valueText(ASN1Encodable val)
	{
		// String types give their plain text; any other value falls back to its toString form.
		if (val instanceof ASN1String)	{return ((ASN1String) val).getString();}
		return String.valueOf(val);
	}

	private static i1 firstSlot(i2 d)
	{
		// Returns null when the container is absent, holds a count of zero or less, or has an
		// empty array.
		if ((d == null) || (d.c <= 0) || (d.p == null) || (d.p.length == 0))	{return null;}
		return d.p[0];
	}

	private static byte[] slotBytes(i1 s)
	{
		// Copies l bytes of b starting at o. It returns null when that range does not fit inside
		// b, where copyOfRange would otherwise throw or pad.
		if ((s == null) || (s.b == null) || (s.l <= 0) || (s.o < 0) || (s.o + s.l > s.b.length))	{return null;}
		return Arrays.copyOfRange(s.b, s.o, s.o + s.l);
	}

	private static String hexOf(i1 s, boolean bColon)
	{
		byte[] by = slotBytes(s);
		if (by == null)	{return null;}
		String szHex = CmFileDesc.fromByteArrToHexText(by);
		// With bColon set, every space in the hex text is replaced by a colon.
		return bColon ? szHex.replace(' ', ':') : szHex;
	}

	private static String timeText(Frame fParent, SwitchTo claSwitchTo, i2 t, int nFmt, char[] cSep)
	{
		i1 s = firstSlot(t);
		if ((s == null) || (s.b == null))	{return null;}
		int[][] ppnF = new int[1][];
		// A nonzero return means the time could not be parsed. The six parsed fields are then
		// passed in order, and a result of 0 or less is also treated as failure; both cases hide
		// the row.
		if (hasn1hli.FromASN1_TimeString(s.b, s.o, s.l, ppnF) != 0)	{return null;}
		long lMs = new TimeFmtConv().getUtcTimeFromFields(fParent, claSwitchTo, ppnF[0][0], ppnF[0][1], ppnF[0][2],
														  ppnF[0][3], ppnF[0][4], ppnF[0][5], nFmt, cSep);
		if (lMs <= 0)	{return null;}
		return TimeFmtConv.getStringFromUtcTime(fParent, claSwitchTo, lMs, nFmt, cSep);
	}

	/** algorithm and size of the public key (SubjectPublicKeyInfo or integer list in SPar) */
	private static String publicKeyText(x1 cert)
	{
		String szAlg;
		// An unknown Pty leaves the name null, so the key parse below can still supply it.
		switch (cert.Pty) {
			case 0:	szAlg = "RSA";	break;
			case 1:	szAlg = "DH";	break;
			case 2:	szAlg = "DSA";	break;
			default: szAlg = null;	break;
		}
		int nBits = -1;
		// With exactly one slot, the bytes are parsed as SubjectPublicKeyInfo. The size is the
		// modulus length for RSA and the length of prime p for DSA and DH. Any exception keeps the
		// name and drops the size.
		if ((cert.SPar != null) && (cert.SPar.c == 1)) {
			byte[] by = slotBytes(firstSlot(cert.SPar));
			try {
				AsymmetricKeyParameter kp = PublicKeyFactory.createKey(SubjectPublicKeyInfo.getInstance(by));
				if (kp instanceof RSAKeyParameters) {
					nBits = ((RSAKeyParameters) kp).getModulus().bitLength();
					if (szAlg == null)	{szAlg = "RSA";}
				} else if (kp instanceof DSAPublicKeyParameters) {
					nBits = ((DSAPublicKeyParameters) kp).getParameters().getP().bitLength();
					if (szAlg == null)	{szAlg = "DSA";}
				} else if (kp instanceof DHPublicKeyParameters) {
					nBits = ((DHPublicKeyParameters) kp).getParameters().getP().bitLength();
					if (szAlg == null)	{szAlg = "DH";}
				}
			} catch (Exception e) {
				nBits = -1;
			}
		} else if ((cert.SPar != null) && (cert.SPar.c >= 2)) {
			// With two or more slots, the first one is read as an unsigned integer; sign 1 keeps a
			// leading 0x80 byte from turning it negative. For example, 256 bytes with the top bit
			// set give 2048.
			byte[] by = slotBytes(firstSlot(cert.SPar));			// RSA n, DSA / DH p
			if (by != null)	{nBits = new BigInteger(1, by).bitLength();}
		}
		// Without an algorithm name the row is hidden even when the size is known; with both it
		// reads, for example, "RSA, 2048 bits".
		if (szAlg == null)	{return null;}
		return (nBits > 0) ? (szAlg + ", " + nBits + " bits") : szAlg;
	}

	private static String keyUsageText(int nKuf)
	{
		// Bit 0 of nKuf works as the presence flag. Usage bits count down from the top: i = 0
		// tests 0x80000000 and i = 8 tests 0x00800000. For example, 0xA0000001 gives "digital
		// signature, key encipherment", and a value of 1 alone gives "(none)".
		if ((nKuf & 1) == 0)	{return null;}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pszKeyUsageTexts.length; i++) {
			int nBit = 0x80000000 >>> i;			// BIT STRING bits 0..8 from the top
			if ((nKuf & nBit) == 0)	{continue;}
			if (sb.length() > 0)	{sb.append(", ");}
			sb.append(pszKeyUsageTexts[i]);
		}
		return (sb.length() > 0) ? sb.toString() : "(none)";
	}

	private static String extKeyUsageText(int nPxkp)
	{
		StringBuilder sb = new StringBuilder();
		// Bit i selects table entry i; bits 14 and up build the OID text from i + 1, so bit 14
		// shows "1.3.6.1.5.5.7.3.15". Bit 31 is never tested. For example, 0x3 gives "server
		// authentication, client authentication".
		for (int i = 0; i < 31; i++) {
			if ((nPxkp & (1 << i)) == 0)	{continue;}
			if (sb.length() > 0)	{sb.append(", ");}
			sb.append((i < pszExtKeyUsageTexts.length) ? pszExtKeyUsageTexts[i] : ("1.3.6.1.5.5.7.3." + (i + 1)));
		}
		return (sb.length() > 0) ? sb.toString() : "(none)";
	}

	private static String digestText(String szAlg, byte[] by)
	{
		if (by == null)	{return null;}
		try {
			// If the algorithm is unavailable or any other exception occurs, the result is null
			// and the row is hidden.
			return CmFileDesc.fromByteArrToHexText(MessageDigest.getInstance(szAlg).digest(by)).replace(' ', ':');
		} catch (Exception e) {
			return null;
		}
	}
}
