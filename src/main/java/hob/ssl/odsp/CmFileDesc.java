package hob.ssl.odsp;

import hob.ssl.ct;
import hob.ssl.x1;
import hob.ssl.semg.CmTreeNode;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Descriptor of one opened (or newly created) program file: the whole file image, its header
 * values, names, password and the tree nodes that show it. The static part holds the tables of
 * file types and endings, the directories of the packaged classes and default files, and small
 * helpers shared by the panes (type marks, sort order, hex and name-slot texts, serial number
 * check, texts for the certificate check bits).
 *
 * File type marks (getFdFileType): kind 0x01 configuration, 0x02 certificate database,
 * 0x04 certificate request file, 0x08 password file; role 0x10 client, 0x20 server, 0x40 VPN.
 * The file spec (getFdFileSpec) is the marks plus the header extension flags 0x100 (client
 * configuration using external certificate stores) and 0x200; the program itself adds 0x2000 and
 * 0x4000 for data of a remote unit.
 */
public class CmFileDesc
{
//---------------------------------------------------------------
//	static tables
//---------------------------------------------------------------

	/** descriptive type text per file type, index = type - 1 (types 9 and 10 do not exist) */
	public static String[] IDFtdEnuTab =
		{	"Server Configuration",					//  1
			"Client Configuration",					//  2
			"Server Certificate Database",			//  3
			"Client Certificate Database",			//  4
			"Server Certificate Request File",		//  5
			"Client Certificate Request File",		//  6
			"Server Password File",					//  7
			"Client Password File",					//  8
			null,									//  9
			null,									// 10
			"VPN Password File",					// 11
			"VPN Certificate Database",				// 12
			"VPN Certificate Request File"			// 13
		};

	/** appended to the type text of a client configuration using external certificate stores */
	public static String ExtStoreAddTypeDesc = " (external cert. stores)";

	/** endings incl. the dot: [0] configuration, [1] certificate database, [2] request file, [3] password file */
	public static String[] szCertFileEndings = {".cfg", ".cdb", ".req", ".pwd"};

	/** directories of the packaged classes below the start path; entries from index 2 on are the package path */
	public static String[] pszHLSecuPackageDir = {"target", "classes", "hob", "ssl"};

	/** directory of the packaged default files (*.def) below the start path; entries 2..4 = resource path */
	public static String[] pszHLSecuManPackDir = {"target", "classes", "hob", "ssl", "semg"};

	/** [0] = sub-directory of the user path that receives the copies of the default files */
	public static String[] pszSecuMgrDefDstDir = {"SecuDefs"};

	/** type marks per file type, index = type - 1 */
	private static final int[] pnFileTypeMarks =
		{	0x21, 0x11,			// 1 server cfg, 2 client cfg
			0x22, 0x12,			// 3 server cdb, 4 client cdb
			0x24, 0x14,			// 5 server request, 6 client request
			0x28, 0x18,			// 7 server pwd (of 1, 3), 8 client pwd (of 2, 4)
			0, 0,				// 9, 10 unused
			0x48,				// 11 VPN pwd (of 12)
			0x42,				// 12 VPN cdb
			0x44				// 13 VPN request
		};

//---------------------------------------------------------------
//	instance fields
//---------------------------------------------------------------

	public String		szFullFileName;		// full path, null = never saved
	public String		szPath;				// directory
	public String		szFileName;			// plain name shown in the tree
	public String		szTypeID;			// 7 character type id of the header
	public String		szFullType;			// descriptive type text
	public int			nFileType;			// file type number (1..13)
	public int			nFileSpec;			// spec bits, see getFdFileSpec
	public short		wFileVers;			// header version
	public int			nHeaderLength;		// header bytes at the start of byData
	public int			nDataLength;		// valid bytes in byData
	public byte[]		byData;				// whole file image
	public boolean		bModified;			// unsaved changes
	public char[][]		pcPassword;			// [0] = password
	public boolean		bPwdModfd;			// password changed
	public int[]		pnPwdExpTime;		// [0] = password expiry in minutes since 1970, 0 = never
	public int			nHashID;			// id among the open descriptors
	public int[]		pnCorrList;			// hash ids of the correlated descriptors
	public CmTreeNode[]	nodesCMFD;			// tree nodes, [0] = file node

	/** descriptor of a new file without name */
	public CmFileDesc()
	{
		this(null, null, null);
	}

	/**
	 * @param szFullFileName	full path (nullable)
	 * @param szPath			directory (nullable)
	 * @param szFileName		plain name (nullable)
	 */
	public CmFileDesc(String szFullFileName, String szPath, String szFileName)
	{
		this.szFullFileName	= szFullFileName;
		this.szPath			= szPath;
		this.szFileName		= szFileName;
		pcPassword			= new char[1][];
		pnPwdExpTime		= new int[1];
	}

//---------------------------------------------------------------
//	file types
//---------------------------------------------------------------

	/** type marks of a file type (kind | role), 0 for an unknown type */
	public static int getFdFileType(int nFileType)
	{
		if ((nFileType < 1) || (nFileType > pnFileTypeMarks.length))	{return 0;}
		return pnFileTypeMarks[nFileType - 1];
	}

	/**
	 * File spec of a file type: the type marks plus the header extension flags 0x100 / 0x200
	 * (hsslglib.H5M mode 5 gives CF.Ecf2 & 0xFF00 for configurations, 0 else).
	 * 0 for an unknown type.
	 */
	public static int getFdFileSpec(int nFileType, int nHdrFlags)
	{
		int nMarks = getFdFileType(nFileType);
		if (nMarks == 0)	{return 0;}
		return nMarks | (nHdrFlags & 0x300);
	}

	/** spec bits of a descriptor; the type marks when the spec holds no kind */
	private static int getDescSpec(CmFileDesc fd)
	{
		if ((fd.nFileSpec & 0x0F) != 0)	{return fd.nFileSpec;}
		return getFdFileType(fd.nFileType) | (fd.nFileSpec & 0x300);
	}

	/**
	 * Rank of a descriptor (or of a configuration / database pair) in the list of open files:
	 * server, client, client with external stores, VPN database, then request files and password
	 * files in the same role order. Returns 0 when the descriptor has no known kind or the
	 * partner does not form a pair with it, -1 for a null descriptor.
	 */
	public static int getFDSortPosition(CmFileDesc fd, CmFileDesc partner)
	{
		if (fd == null)	{return -1;}
		int nSpec = getDescSpec(fd);
		if (partner != null) {
			int nSpec2 = getDescSpec(partner);
			if ((nSpec & nSpec2 & 0x70) == 0)				{return 0;}
			if (((nSpec | nSpec2) & 0x07) != 0x03)			{return 0;}
			nSpec |= nSpec2;
		}
		int nRole;
		if ((nSpec & 0x20) != 0)		{nRole = 0;}
		else if ((nSpec & 0x10) != 0)	{nRole = ((nSpec & 0x100) != 0) ? 2 : 1;}
		else if ((nSpec & 0x40) != 0)	{nRole = 3;}
		else							{return 0;}

		if ((nSpec & 0x03) != 0)		{return 1 + nRole;}			// 1..4
		if (nRole == 2)					{nRole = 1;}				// request / password: client
		if (nRole == 3)					{nRole = 2;}				// VPN
		if ((nSpec & 0x04) != 0)		{return 5 + nRole;}			// 5..7
		if ((nSpec & 0x08) != 0)		{return 8 + nRole;}			// 8..10
		return 0;
	}

//---------------------------------------------------------------
//	serial numbers
//---------------------------------------------------------------

	/**
	 * Checks a new serial number against the certificates of a database tree.
	 * pnResult[0] = 0 when no certificate has it, 1 when it is used (or zero, which is no valid
	 * serial number). Returns 0 when checked, &lt; 0 on bad arguments (pnResult[0] = -1 then).
	 */
	public static int checkNewSerialNumber(ct certTree, byte[] bySerial, int nLen, int[] pnResult)
	{
		if (pnResult == null)	{return -1;}
		pnResult[0] = -1;
		if ((bySerial == null) || (nLen <= 0) || (nLen > bySerial.length))	{return -2;}

		int nStart = skipLeadingZeros(bySerial, 0, nLen);
		pnResult[0] = 0;
		if (nStart >= nLen)	{pnResult[0] = 1; return 0;}				// serial 0
		if ((certTree == null) || (certTree.pCl == null))	{return 0;}

		for (int i = 0; i < certTree.pCl.length; i++) {
			x1 cert = certTree.pCl[i];
			if ((cert == null) || (cert.Ser == null) || (cert.Ser.c <= 0)
					|| (cert.Ser.p == null) || (cert.Ser.p.length == 0) || (cert.Ser.p[0] == null)
					|| (cert.Ser.p[0].b == null))	{continue;}
			byte[] byB = cert.Ser.p[0].b;
			int nO = cert.Ser.p[0].o;
			int nE = nO + cert.Ser.p[0].l;
			if ((nO < 0) || (nE > byB.length) || (nE <= nO))	{continue;}
			int nS = skipLeadingZeros(byB, nO, nE);
			if ((nE - nS) != (nLen - nStart))	{continue;}
			boolean bSame = true;
			for (int j = 0; j < (nLen - nStart); j++) {
				if (byB[nS + j] != bySerial[nStart + j])	{bSame = false; break;}
			}
			if (bSame)	{pnResult[0] = 1; return 0;}
		}
		return 0;
	}

	private static int skipLeadingZeros(byte[] by, int nFrom, int nEnd)
	{
		while ((nFrom < nEnd) && (by[nFrom] == 0))	{nFrom++;}
		return nFrom;
	}

//---------------------------------------------------------------
//	string and hex helpers
//---------------------------------------------------------------

	/** bytes of a name slot (UTF-8), null for null */
	public static byte[] fromJavaStringToStringArray(String s)
	{
		if (s == null)	{return null;}
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Text of a name slot: UTF-8; bytes that are no valid UTF-8 are read one char per byte.
	 * Trailing zero bytes are ignored. Null for null.
	 */
	public static String fromStringArrayToJavaString(byte[] b)
	{
		if (b == null)	{return null;}
		int nLen = b.length;
		while ((nLen > 0) && (b[nLen - 1] == 0))	{nLen--;}
		try {
			return StandardCharsets.UTF_8.newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT)
				.decode(ByteBuffer.wrap(b, 0, nLen)).toString();
		} catch (CharacterCodingException e) {
			return new String(b, 0, nLen, StandardCharsets.ISO_8859_1);
		}
	}

	/** ASCII hex text (e.g. from hasn1hli.FromBytes_ToHexString) as String, null for null */
	public static String fromHexStringToJavaString(byte[] hexText)
	{
		if (hexText == null)	{return null;}
		int nLen = hexText.length;
		while ((nLen > 0) && (hexText[nLen - 1] == 0))	{nLen--;}
		return new String(hexText, 0, nLen, StandardCharsets.US_ASCII);
	}

	/** bytes as hex pairs separated by single blanks ("0A 1B 2C"), null for null */
	public static String fromByteArrToHexText(byte[] b)
	{
		if (b == null)	{return null;}
		final char[] cHex = "0123456789ABCDEF".toCharArray();
		StringBuilder sb = new StringBuilder(b.length * 3);
		for (int i = 0; i < b.length; i++) {
			if (i > 0)	{sb.append(' ');}
			sb.append(cHex[(b[i] >> 4) & 0x0F]).append(cHex[b[i] & 0x0F]);
		}
		return sb.toString();
	}

	public static boolean isHexDigit(char c)
	{
		return ((c >= '0') && (c <= '9')) || ((c >= 'a') && (c <= 'f')) || ((c >= 'A') && (c <= 'F'));
	}

	/** value 0..15 of a hex digit, -1 for another character */
	public static int getValueFromHexDigit(char c)
	{
		if ((c >= '0') && (c <= '9'))	{return c - '0';}
		if ((c >= 'a') && (c <= 'f'))	{return c - 'a' + 10;}
		if ((c >= 'A') && (c <= 'F'))	{return c - 'A' + 10;}
		return -1;
	}

	/**
	 * Splits a text at word boundaries (blanks; also after ',', ';', '/', '-') into at most
	 * nMaxRows pieces of at most nMaxLen characters; a word longer than nMaxLen is cut. When the
	 * rows are used up the last piece takes the whole rest, so no text is lost.
	 * pszOut[0] = the pieces. Returns the number of pieces, 0 when the text needs no split (short
	 * enough or only one row allowed), &lt; 0 on bad arguments.
	 */
	public static int breakupStringsToWordBoundaries(String s, int nMaxLen, int nMaxRows, String[][] pszOut)
	{
		if ((s == null) || (pszOut == null) || (nMaxLen <= 0))	{return -1;}
		pszOut[0] = null;
		if ((s.length() <= nMaxLen) || (nMaxRows <= 1))	{return 0;}

		ArrayList<String> alPieces = new ArrayList<String>();
		String szRest = s.trim();
		while ((szRest.length() > nMaxLen) && (alPieces.size() < (nMaxRows - 1))) {
			int nCut = -1;			// end of the piece
			int nNext = -1;			// start of the rest
			for (int i = Math.min(nMaxLen, szRest.length() - 1); i > 0; i--) {
				char c = szRest.charAt(i);
				if (Character.isWhitespace(c))	{nCut = i; nNext = i + 1; break;}
				if ((i < nMaxLen) && ((c == ',') || (c == ';') || (c == '/') || (c == '-')))
												{nCut = i + 1; nNext = i + 1; break;}
			}
			if (nCut <= 0)	{nCut = nMaxLen; nNext = nMaxLen;}			// no boundary: hard cut
			String szPiece = szRest.substring(0, nCut).trim();
			if (szPiece.length() > 0)	{alPieces.add(szPiece);}
			szRest = szRest.substring(nNext).trim();
		}
		if (szRest.length() > 0)	{alPieces.add(szRest);}
		if (alPieces.size() <= 1)	{return 0;}
		pszOut[0] = alPieces.toArray(new String[alPieces.size()]);
		return pszOut[0].length;
	}

	/**
	 * Cuts a text into pieces of nLen characters (trailing blanks of a piece removed).
	 * pszOut[0] = the pieces. Returns their number, 0 when the text is not longer than nLen,
	 * &lt; 0 on bad arguments.
	 */
	public static int breakupStringsToFixedLength(String s, int nLen, String[][] pszOut)
	{
		if ((s == null) || (pszOut == null) || (nLen <= 0))	{return -1;}
		pszOut[0] = null;
		if (s.length() <= nLen)	{return 0;}
		int nCnt = (s.length() + nLen - 1) / nLen;
		String[] pszPieces = new String[nCnt];
		for (int i = 0; i < nCnt; i++) {
			String szP = s.substring(i * nLen, Math.min(s.length(), (i + 1) * nLen));
			int nE = szP.length();
			while ((nE > 0) && (szP.charAt(nE - 1) == ' '))	{nE--;}
			pszPieces[i] = szP.substring(0, nE);
		}
		pszOut[0] = pszPieces;
		return nCnt;
	}

//---------------------------------------------------------------
//	certificate check texts
//	(bits of h1.H4I and hasn1hli.ProcessInsertionCertListEX)
//---------------------------------------------------------------

	private static final int[]		pnChkErrBits =
		{0x002, 0x800, 0x400, 0x004, 0x100, 0x200, 0x008};
	private static final String[]	pszChkErrTexts =
		{	"The signature of the self-signed certificate does not verify.",
			"The signature of the certificate issuer does not verify.",
			"A certificate cannot be decoded.",
			"The certificate is not self-signed and its issuer is neither in the chain nor in the database (no root).",
			"A certificate is not yet valid.",
			"A certificate has expired.",
			"Note: an issuing certificate is not marked as a CA certificate."
		};

	/** all check bits of the code and of the chain elements, selected by nBitMask */
	private static int getChkBits(int nErrCode, int[] pnErrInfo, int nBitMask)
	{
		int nBits = nErrCode;
		if (pnErrInfo != null) {
			for (int k = 0; k < pnErrInfo.length; k++)	{nBits |= pnErrInfo[k] & 0x00FFFFFF;}
		}
		return nBits & nBitMask;
	}

	/**
	 * Text lines for the certificate check bits selected by nBitMask (-1 = all).
	 * pszOut[0] = the lines, null when nothing is to report. Returns the number of lines,
	 * &lt; 0 on bad arguments.
	 */
	public static int getASN1CertChkErrText(int nErrCode, int[] pnErrInfo, int nBitMask, String[][] pszOut)
	{
		if (pszOut == null)	{return -1;}
		pszOut[0] = null;
		int nBits = getChkBits(nErrCode, pnErrInfo, nBitMask);
		if (nBits == 0)	{return 0;}

		ArrayList<String> alLines = new ArrayList<String>();
		int nKnown = 0;
		for (int i = 0; i < pnChkErrBits.length; i++) {
			nKnown |= pnChkErrBits[i];
			if ((nBits & pnChkErrBits[i]) != 0)	{alLines.add(pszChkErrTexts[i]);}
		}
		if ((nBits & ~nKnown) != 0) {
			alLines.add("Further certificate check errors: 0x" + Integer.toHexString(nBits & ~nKnown).toUpperCase() + ".");
		}
		// which chain elements carry the errors (info bit 0x8 not counted)
		if ((pnErrInfo != null) && (pnErrInfo.length > 1)) {
			StringBuilder sb = new StringBuilder();
			for (int k = 0; k < pnErrInfo.length; k++) {
				if ((pnErrInfo[k] & 0x00FFFFFF & nBitMask & ~0x8) != 0) {
					if (sb.length() > 0)	{sb.append(", ");}
					sb.append(k + 1);
				}
			}
			if (sb.length() > 0) {
				alLines.add("Affected certificate(s) of the chain (1 = end certificate): " + sb + ".");
			}
		}
		pszOut[0] = alLines.toArray(new String[alLines.size()]);
		return pszOut[0].length;
	}

	/**
	 * Summary of the certificate check bits selected by nBitMask (-1 = all):
	 * 1 signature does not verify or certificate undecodable, 2 no root, 4 validity,
	 * 8 info only, 0x10 other bits. (sum &amp; 3) != 0 is severe.
	 */
	public static int getASN1CertChkErrSum(int nErrCode, int[] pnErrInfo, int nBitMask)
	{
		int nBits = getChkBits(nErrCode, pnErrInfo, nBitMask);
		int nSum = 0;
		if ((nBits & (0x002 | 0x400 | 0x800)) != 0)	{nSum |= 1;}
		if ((nBits & 0x004) != 0)						{nSum |= 2;}
		if ((nBits & (0x100 | 0x200)) != 0)			{nSum |= 4;}
		if ((nBits & 0x008) != 0)						{nSum |= 8;}
		if ((nBits & ~(0x002 | 0x004 | 0x008 | 0x100 | 0x200 | 0x400 | 0x800)) != 0)	{nSum |= 0x10;}
		return nSum;
	}
}
