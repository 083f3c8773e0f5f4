package hob.ssl.odsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Constant tables of the program.
 *
 * Name slots: the distinguished-name strings are kept in an 18-slot table whose slot k carries
 * the attribute hob.ssl.x5dn.SLOT_OIDS[k]:
 *   0 C, 1 L, 2 ST, 3 street, 4 O, 5 OU, 6 title, 7 postal code, 8 telephone, 9 name (request
 *   name), 10 CN, 11 surname, 12 given name, 13 initials, 14 generation qualifier,
 *   15 dnQualifier ("additional attribute"), 16 e-mail, 17 domain component.
 *
 * File chooser tables: row i of a ...Exts table = endings (without dot) of filter i,
 * the ...Descs table = the descriptions of these filters.
 */
public class PaKo
{
	/**
	 * Text index of the certificate dialogs (EnterCertDlg ppszSTexts 0..15:
	 * CN, O, C, L, SN, G, T, GQ, I, ST, street, postal code, e-mail, phone, OU, request name)
	 * -&gt; name slot.
	 */
	public static final int[] pnReqStringSortArray =
		{10, 4, 0, 1, 11, 12, 6, 14, 13, 2, 3, 7, 16, 8, 5, 9};

	/**
	 * Display row of the request data (CN, O, OU, DC, name, surname, first name, title,
	 * generation qualifier, initials, C, ST, L, street, postal code, additional attribute,
	 * e-mail, phone) -&gt; name slot.
	 */
	public static final int[] pnRdnStringSortArray =
		{10, 4, 5, 17, 9, 11, 12, 6, 14, 13, 0, 2, 1, 3, 7, 15, 16, 8};

	/** names of the signature types 0..10, [11] = unknown type */
	public static final String[] pszCertSignatTypeTexts =
		{	"MD2 with RSA",					//  0
			"MD5 with RSA",					//  1
			"SHA-1 with RSA",				//  2
			"RIPEMD-160 with RSA",			//  3
			"SHA-256 with RSA",				//  4
			"SHA-224 with RSA",				//  5
			"SHA-512 with RSA",				//  6
			"SHA-384 with RSA",				//  7
			"SHA-1 with DSA",				//  8
			"SHA-256 with DSA",				//  9
			"SHA-224 with DSA",				// 10
			"unknown signature type"		// 11
		};

	/** country choices: ISO 3166 two-letter code, blank, English name; sorted by code */
	public static final String[] szSelectCountries = buildCountryList();

	// --- main Open dialog: [0] all, [1] VPN files, [2] request files, then per kind
	public static final String[][] ppszAllSecUniExts =
		{	{"cfg", "cdb", "req", "pwd"},
			{"cdb", "req", "pwd"},
			{"req"},
			{"cfg"},
			{"cdb"},
			{"pwd"}
		};
	public static final String[] pszAllSecUniDescs =
		{	"All security files (*.cfg, *.cdb, *.req, *.pwd)",
			"VPN files (*.cdb, *.req, *.pwd)",
			"Certificate request files (*.req)",
			"Configuration files (*.cfg)",
			"Certificate database files (*.cdb)",
			"Password files (*.pwd)"
		};

	// --- certificate export / import, all formats
	public static final String[][] ppszCerFiAlExts =
		{	{"der", "cer", "crt", "b64", "pem", "p7c", "p7b", "pfx", "p12"},
			{"der", "cer", "crt"},
			{"b64", "pem"},
			{"p7c"},
			{"p7b"},
			{"pfx", "p12"}
		};
	public static final String[] pszCerFiAlDescs =
		{	"All certificate files (*.der, *.cer, *.crt, *.b64, *.pem, *.p7c, *.p7b, *.pfx, *.p12)",
			"DER encoded X.509 (*.der, *.cer, *.crt)",
			"Base64 encoded X.509 (*.b64, *.pem)",
			"PKCS #7 DER (*.p7c)",
			"PKCS #7 Base64 (*.p7b)",
			"PKCS #12 (*.pfx, *.p12)"
		};

	// --- multiple import: public certificate formats
	public static final String[][] ppszCerFiPuExts =
		{	{"der", "cer", "crt", "b64", "pem", "p7c", "p7b"},
			{"der", "cer", "crt"},
			{"b64", "pem"},
			{"p7c"},
			{"p7b"}
		};
	public static final String[] pszCerFiPuDescs =
		{	"Public certificate files (*.der, *.cer, *.crt, *.b64, *.pem, *.p7c, *.p7b)",
			"DER encoded X.509 (*.der, *.cer, *.crt)",
			"Base64 encoded X.509 (*.b64, *.pem)",
			"PKCS #7 DER (*.p7c)",
			"PKCS #7 Base64 (*.p7b)"
		};

	// --- export families: 1 DER, 2 Base64, 3 PKCS #7 DER, 4 PKCS #7 Base64, 5/6 PKCS #12
	public static final String[][] ppszCerFi_1_Exts	= {{"der", "cer", "crt"}};
	public static final String[]   pszCerFi_1_Descs	= {"DER encoded X.509 (*.der, *.cer, *.crt)"};
	public static final String[][] ppszCerFi_2_Exts	= {{"b64"}};
	public static final String[]   pszCerFi_2_Descs	= {"Base64 encoded X.509 (*.b64)"};
	public static final String[][] ppszCerFi_3_Exts	= {{"p7c"}};
	public static final String[]   pszCerFi_3_Descs	= {"PKCS #7 DER (*.p7c)"};
	public static final String[][] ppszCerFi_4_Exts	= {{"p7b"}};
	public static final String[]   pszCerFi_4_Descs	= {"PKCS #7 Base64 (*.p7b)"};
	public static final String[][] ppszCerFi_56_Exts	= {{"pfx"}, {"p12"}};
	public static final String[]   pszCerFi_56_Descs	= {"PKCS #12 (*.pfx)", "PKCS #12 (*.p12)"};

	private static String[] buildCountryList()
	{
		String[] pszCodes = Locale.getISOCountries();
		Arrays.sort(pszCodes);
		ArrayList<String> al = new ArrayList<String>(pszCodes.length);
		for (int i = 0; i < pszCodes.length; i++) {
			if (pszCodes[i].length() != 2)	{continue;}
			String szName = new Locale("", pszCodes[i]).getDisplayCountry(Locale.ENGLISH);
			if ((szName == null) || (szName.length() == 0) || szName.equals(pszCodes[i]))
				al.add(pszCodes[i]);
			else
				al.add(pszCodes[i] + "  " + szName);
		}
		return al.toArray(new String[al.size()]);
	}
}
