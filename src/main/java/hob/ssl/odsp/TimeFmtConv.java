package hob.ssl.odsp;

import java.awt.Frame;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Conversion of date / time texts and fields to UTC milliseconds and back.
 *
 * All times are UTC: the texts in the user's date format show UTC, the field arrays
 * int[6] = {year, month 1-12, day, hour, minute, second} are UTC (same layout as
 * hasn1hli.FromASN1_TimeString). The user's date format is a code for the order of the date
 * parts (DMY, MDY, YMD, taken from the locale) plus two separator characters,
 * sep[0] between the date parts and sep[1] between the time parts. Texts: "dd.MM.yyyy hh:mm:ss".
 * ISO 8601 texts: "yyyy-MM-ddThh:mm:ssZ" with the separators of getISO8601SeparChars.
 *
 * Errors are negative results: -1 nothing entered / bad arguments, -2 wrong characters or
 * layout, -3 wrong number of parts, -4 a value out of range.
 */
public class TimeFmtConv
{
	/** date order day.month.year */
	public static final int FMT_DMY = 1;
	/** date order month/day/year */
	public static final int FMT_MDY = 2;
	/** date order year-month-day */
	public static final int FMT_YMD = 3;

	private static final String szErrTitle = "Date/Time conversion error";

	public TimeFmtConv()
	{
	}

//---------------------------------------------------------------
//	user date format
//---------------------------------------------------------------

	/**
	 * Date format code of the user's locale; pcSepOut[0] = date separator, pcSepOut[1] = time
	 * separator (nullable or shorter: only what fits is written).
	 */
	public static int getCurrentDateFormat(Frame fParent, SwitchTo claSwitchTo, char[] pcSepOut)
	{
		int nFmt = FMT_DMY;
		char cDateSep = 0;
		char cTimeSep = ':';
		Locale loc = Locale.getDefault();
		try {
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, loc);
			if (df instanceof SimpleDateFormat) {
				String szPat = ((SimpleDateFormat) df).toPattern();
				int nD = szPat.indexOf('d');
				int nM = szPat.indexOf('M');
				int nY = szPat.indexOf('y');
				if ((nD >= 0) && (nM >= 0) && (nY >= 0)) {
					if ((nY < nM) && (nM < nD))			{nFmt = FMT_YMD;}
					else if ((nM < nD) && (nD < nY))	{nFmt = FMT_MDY;}
					else								{nFmt = FMT_DMY;}
				}
				for (int i = 0; i < szPat.length(); i++) {
					char c = szPat.charAt(i);
					if (!Character.isLetter(c) && !Character.isWhitespace(c) && (c != '\'')) {cDateSep = c; break;}
				}
			}
			DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, loc);
			if (tf instanceof SimpleDateFormat) {
				String szPat = ((SimpleDateFormat) tf).toPattern();
				int nH = Math.max(szPat.indexOf('H'), szPat.indexOf('h'));
				for (int i = (nH < 0) ? 0 : nH; i < szPat.length(); i++) {
					char c = szPat.charAt(i);
					if (!Character.isLetter(c) && !Character.isWhitespace(c) && (c != '\'')) {cTimeSep = c; break;}
				}
			}
		} catch (RuntimeException e) {
			nFmt = FMT_DMY;
		}
		if (cDateSep == 0)	{cDateSep = getDefaultSeps(nFmt)[0];}
		if (cTimeSep == cDateSep)	{cTimeSep = (cDateSep == ':') ? '.' : ':';}
		if ((pcSepOut != null) && (pcSepOut.length > 0))	{pcSepOut[0] = cDateSep;}
		if ((pcSepOut != null) && (pcSepOut.length > 1))	{pcSepOut[1] = cTimeSep;}
		return nFmt;
	}

	private static char[] getDefaultSeps(int nFmt)
	{
		switch (nFmt) {
			case FMT_MDY:	return new char[] {'/', ':'};
			case FMT_YMD:	return new char[] {'-', ':'};
			default:		return new char[] {'.', ':'};
		}
	}

	/** separators to use: the given ones, defaults for missing or zero entries */
	private static char[] getSeps(int nFmt, char[] pcSep)
	{
		char[] cSep = getDefaultSeps(nFmt);
		if ((pcSep != null) && (pcSep.length > 0) && (pcSep[0] != 0))	{cSep[0] = pcSep[0];}
		if ((pcSep != null) && (pcSep.length > 1) && (pcSep[1] != 0))	{cSep[1] = pcSep[1];}
		return cSep;
	}

	/** pattern text of a date format, e.g. "DD.MM.YYYY hh:mm:ss (UTC)" */
	public String getDateFormatDescription(int nFmt, char[] pcSep)
	{
		char[] cSep = getSeps(nFmt, pcSep);
		String szD;
		switch (nFmt) {
			case FMT_MDY:	szD = "MM" + cSep[0] + "DD" + cSep[0] + "YYYY";	break;
			case FMT_YMD:	szD = "YYYY" + cSep[0] + "MM" + cSep[0] + "DD";	break;
			default:		szD = "DD" + cSep[0] + "MM" + cSep[0] + "YYYY";	break;
		}
		return szD + " hh" + cSep[1] + "mm" + cSep[1] + "ss (UTC)";
	}

//---------------------------------------------------------------
//	texts in the user date format
//---------------------------------------------------------------

	/** text of a UTC time in the user date format */
	public static String getStringFromUtcTime(Frame fParent, SwitchTo claSwitchTo, long lMillis, int nFmt, char[] pcSep)
	{
		char[] cSep = getSeps(nFmt, pcSep);
		int[] pnF = toFields(lMillis);
		String szY = pad(pnF[0], 4), szMo = pad(pnF[1], 2), szD = pad(pnF[2], 2);
		StringBuilder sb = new StringBuilder(24);
		switch (nFmt) {
			case FMT_MDY:	sb.append(szMo).append(cSep[0]).append(szD).append(cSep[0]).append(szY);	break;
			case FMT_YMD:	sb.append(szY).append(cSep[0]).append(szMo).append(cSep[0]).append(szD);	break;
			default:		sb.append(szD).append(cSep[0]).append(szMo).append(cSep[0]).append(szY);	break;
		}
		sb.append(' ').append(pad(pnF[3], 2)).append(cSep[1]).append(pad(pnF[4], 2)).append(cSep[1]).append(pad(pnF[5], 2));
		return sb.toString();
	}

	/**
	 * UTC milliseconds of a text in the user date format. The time part (hours, minutes,
	 * seconds) may be left out from the right. "0" gives 0 (= never).
	 * Returns &gt; 0 ms, 0 for "0", &lt; 0 on error: pszErrOut[0] = text lines (if not null);
	 * with bOwnErrorDlg the error is also shown in a message box.
	 */
	public long getUtcTimeFromString(Frame fParent, SwitchTo claSwitchTo, String s, int nFmt, char[] pcSep,
									 boolean bOwnErrorDlg, String[][] pszErrOut)
	{
		if (pszErrOut != null)	{pszErrOut[0] = null;}
		char[] cSep = getSeps(nFmt, pcSep);
		String[] pszErr = new String[1];
		long lRet = parseUserTime(s, nFmt, cSep, pszErr);
		if (lRet < 0) {
			String[] pszLines = errLines(s, pszErr[0], "The time format is  " + getDateFormatDescription(nFmt, cSep) + ".");
			if (pszErrOut != null)	{pszErrOut[0] = pszLines;}
			if (bOwnErrorDlg)		{showError(fParent, claSwitchTo, pszLines);}
		}
		return lRet;
	}

	private static long parseUserTime(String s, int nFmt, char[] cSep, String[] pszErr)
	{
		if (s == null)	{pszErr[0] = "No date / time was entered."; return -1;}
		String szT = s.trim();
		if (szT.length() == 0)		{pszErr[0] = "No date / time was entered."; return -1;}
		if (szT.equals("0"))		{return 0;}

		// split into numbers; allowed between them: the separators, blanks, '.', '/', '-', ':', ','
		ArrayList<String> alNum = new ArrayList<String>();
		StringBuilder sbNum = new StringBuilder();
		for (int i = 0; i <= szT.length(); i++) {
			char c = (i < szT.length()) ? szT.charAt(i) : ' ';
			if ((c >= '0') && (c <= '9'))	{sbNum.append(c); continue;}
			if ((c != cSep[0]) && (c != cSep[1]) && !Character.isWhitespace(c)
					&& (".:/-,".indexOf(c) < 0)) {
				pszErr[0] = "The character '" + c + "' is not allowed.";
				return -2;
			}
			if (sbNum.length() > 0)	{alNum.add(sbNum.toString()); sbNum.setLength(0);}
		}
		if ((alNum.size() < 3) || (alNum.size() > 6)) {
			pszErr[0] = "A date needs day, month and year, optionally followed by hours, minutes and seconds.";
			return -3;
		}
		int[] pnVal = new int[6];
		for (int i = 0; i < alNum.size(); i++) {
			String szN = alNum.get(i);
			if (szN.length() > 9)	{pszErr[0] = "The number " + szN + " is too large."; return -4;}
			pnVal[i] = Integer.parseInt(szN);
		}
		int nY, nMo, nD;
		int nYLen;
		switch (nFmt) {
			case FMT_MDY:	nMo = pnVal[0]; nD = pnVal[1]; nY = pnVal[2]; nYLen = alNum.get(2).length(); break;
			case FMT_YMD:	nY = pnVal[0]; nMo = pnVal[1]; nD = pnVal[2]; nYLen = alNum.get(0).length(); break;
			default:		nD = pnVal[0]; nMo = pnVal[1]; nY = pnVal[2]; nYLen = alNum.get(2).length(); break;
		}
		if (nYLen <= 2)	{nY += (nY < 50) ? 2000 : 1900;}		// two-digit year as in UTCTime
		return fieldsToMillis(nY, nMo, nD, pnVal[3], pnVal[4], pnVal[5], false, pszErr);
	}

	/**
	 * UTC milliseconds of time fields. A day beyond the end of its month is set to the last day
	 * (e.g. 31 after adding months). Returns &gt; 0, &lt;= 0 on error.
	 */
	public long getUtcTimeFromFields(Frame fParent, SwitchTo claSwitchTo, int nYear, int nMonth, int nDay,
									 int nHour, int nMin, int nSec, int nFmt, char[] pcSep)
	{
		String[] pszErr = new String[1];
		long lRet = fieldsToMillis(nYear, nMonth, nDay, nHour, nMin, nSec, true, pszErr);
		if (lRet == 0)	{return -4;}
		return lRet;
	}

	private static long fieldsToMillis(int nY, int nMo, int nD, int nH, int nMi, int nS,
									   boolean bClampDay, String[] pszErr)
	{
		if ((nY < 1970) || (nY > 9999))	{pszErr[0] = "The year " + nY + " is out of range (1970 - 9999)."; return -4;}
		if ((nMo < 1) || (nMo > 12))		{pszErr[0] = "The month " + nMo + " is out of range (1 - 12)."; return -4;}
		int nDays = YearMonth.of(nY, nMo).lengthOfMonth();
		if (bClampDay && (nD > nDays) && (nD <= 31))	{nD = nDays;}
		if ((nD < 1) || (nD > nDays))		{pszErr[0] = "The day " + nD + " is out of range (1 - " + nDays + ")."; return -4;}
		if ((nH < 0) || (nH > 23))			{pszErr[0] = "The hour " + nH + " is out of range (0 - 23)."; return -4;}
		if ((nMi < 0) || (nMi > 59))		{pszErr[0] = "The minute " + nMi + " is out of range (0 - 59)."; return -4;}
		if ((nS < 0) || (nS > 59))			{pszErr[0] = "The second " + nS + " is out of range (0 - 59)."; return -4;}
		return LocalDateTime.of(nY, nMo, nD, nH, nMi, nS).toEpochSecond(ZoneOffset.UTC) * 1000L;
	}

	/** UTC fields of a time into ppnOut[0] (allocated when missing or short); &lt; 0 on error */
	public int getFieldsFromUtcTime(Frame fParent, SwitchTo claSwitchTo, long lMillis, int[][] ppnOut)
	{
		if (ppnOut == null)	{return -1;}
		if (lMillis < 0)	{return -2;}
		int[] pnF = toFields(lMillis);
		if ((ppnOut[0] == null) || (ppnOut[0].length < 6))	{ppnOut[0] = new int[6];}
		System.arraycopy(pnF, 0, ppnOut[0], 0, 6);
		return 0;
	}

	private static int[] toFields(long lMillis)
	{
		LocalDateTime ldt = LocalDateTime.ofInstant(Instant.ofEpochMilli(lMillis), ZoneOffset.UTC);
		return new int[] {ldt.getYear(), ldt.getMonthValue(), ldt.getDayOfMonth(),
						  ldt.getHour(), ldt.getMinute(), ldt.getSecond()};
	}

	/**
	 * Minutes of a duration text: a plain number of minutes or "ddd<sep>hh<sep>mm" (days, hours
	 * 0-23, minutes 0-59) with sep = pcSep[1] (':' also accepted). Errors (&lt; 0) are shown in a
	 * message box.
	 */
	public long getTimeMinutesFromString(Frame fParent, SwitchTo claSwitchTo, String s, char[] pcSep)
	{
		char cSep = ((pcSep != null) && (pcSep.length > 1) && (pcSep[1] != 0)) ? pcSep[1] : ':';
		String szHint = "Enter minutes or  ddd" + cSep + "hh" + cSep + "mm  as days, hours, minutes.";
		String szErr = null;
		long lRet = -1;
		String szT = (s == null) ? "" : s.trim();
		check: {
			if (szT.length() == 0)	{szErr = "No time was entered."; break check;}
			String[] pszParts = new String[3];
			int nParts = 0;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= szT.length(); i++) {
				char c = (i < szT.length()) ? szT.charAt(i) : cSep;
				if ((c >= '0') && (c <= '9'))	{sb.append(c); continue;}
				if ((c != cSep) && (c != ':'))	{szErr = "The character '" + c + "' is not allowed."; lRet = -2; break check;}
				if ((sb.length() == 0) || (nParts >= 3) || (sb.length() > 9))
												{szErr = "The time has a wrong layout."; lRet = -2; break check;}
				pszParts[nParts++] = sb.toString();
				sb.setLength(0);
			}
			if (nParts == 1) {
				lRet = Long.parseLong(pszParts[0]);
			} else if (nParts == 3) {
				long lD = Long.parseLong(pszParts[0]);
				long lH = Long.parseLong(pszParts[1]);
				long lM = Long.parseLong(pszParts[2]);
				if ((lH > 23) || (lM > 59))	{szErr = "Hours must be 0 - 23, minutes 0 - 59."; lRet = -4; break check;}
				lRet = lD * 1440L + lH * 60L + lM;
			} else {
				szErr = "The time has a wrong layout."; lRet = -3; break check;
			}
			if (lRet > Integer.MAX_VALUE)	{szErr = "The time is too large."; lRet = -4; break check;}
			return lRet;
		}
		showError(fParent, claSwitchTo, errLines(s, szErr, szHint));
		return (lRet < 0) ? lRet : -1;
	}

	/** elapsed time as text, e.g. "12.345 seconds" or "2 minutes 5 seconds" */
	public static String getMinuSecoStringFromTime(long lMillis)
	{
		if (lMillis < 0)	{lMillis = 0;}
		long lMin = lMillis / 60000L;
		long lSecMs = lMillis % 60000L;
		if (lMin == 0) {
			return (lSecMs / 1000L) + "." + pad((int) (lSecMs % 1000L), 3) + " seconds";
		}
		long lSec = lSecMs / 1000L;
		return lMin + ((lMin == 1) ? " minute " : " minutes ") + lSec + ((lSec == 1) ? " second" : " seconds");
	}

	/** ppnOut[0] = absolute UTC fields {y, mo, d, h, mi, s} of now + lMillis; 0 ok */
	public static int getTimeArrayAbsFromLong(long lMillis, int[][] ppnOut)
	{
		if (ppnOut == null)	{return -1;}
		if (lMillis < 0)	{return -2;}
		ppnOut[0] = toFields(System.currentTimeMillis() + lMillis);
		return 0;
	}

//---------------------------------------------------------------
//	ISO 8601
//---------------------------------------------------------------

	/** separators of ISO 8601 texts: date, time, date/time, UTC designator */
	public static char[] getISO8601SeparChars()
	{
		return new char[] {'-', ':', 'T', 'Z'};
	}

	private static char[] getIsoSeps(char[] pcIso)
	{
		char[] cSep = getISO8601SeparChars();
		if (pcIso != null) {
			for (int i = 0; (i < pcIso.length) && (i < cSep.length); i++)
				if (pcIso[i] != 0)	{cSep[i] = pcIso[i];}
		}
		return cSep;
	}

	/** ISO 8601 text of a UTC time, e.g. "2024-01-31T12:00:00Z" */
	public static String getStringFromUtcTimeISO8601(Frame fParent, SwitchTo claSwitchTo, long lMillis, char[] pcIso)
	{
		char[] cSep = getIsoSeps(pcIso);
		int[] pnF = toFields(lMillis);
		return pad(pnF[0], 4) + cSep[0] + pad(pnF[1], 2) + cSep[0] + pad(pnF[2], 2) + cSep[2]
			 + pad(pnF[3], 2) + cSep[1] + pad(pnF[4], 2) + cSep[1] + pad(pnF[5], 2) + cSep[3];
	}

	/**
	 * UTC milliseconds of an ISO 8601 text "yyyy-MM-dd[Thh:mm[:ss[.fff]]][Z|+hh:mm|-hh:mm]"
	 * (no zone = UTC; a blank is accepted for the 'T'). &lt; 0 on error, pszErrOut[0] = lines.
	 */
	public static long getUtcTimeFromStringISO8601(Frame fParent, SwitchTo claSwitchTo, String s, char[] pcIso,
												   boolean bOwnErrorDlg, String[][] pszErrOut)
	{
		if (pszErrOut != null)	{pszErrOut[0] = null;}
		char[] cSep = getIsoSeps(pcIso);
		String[] pszErr = new String[1];
		long lRet = parseIso(s, cSep, pszErr);
		if (lRet < 0) {
			String[] pszLines = errLines(s, pszErr[0], "The ISO 8601 format is  YYYY" + cSep[0] + "MM" + cSep[0] + "DD"
				+ cSep[2] + "hh" + cSep[1] + "mm" + cSep[1] + "ss" + cSep[3] + ".");
			if (pszErrOut != null)	{pszErrOut[0] = pszLines;}
			if (bOwnErrorDlg)		{showError(fParent, claSwitchTo, pszLines);}
		}
		return lRet;
	}

	private static long parseIso(String s, char[] cSep, String[] pszErr)
	{
		if ((s == null) || (s.trim().length() == 0))	{pszErr[0] = "No time was given."; return -1;}
		String szT = s.trim();
		int[] pnPos = {0};
		int[] pnV = new int[6];
		pnV[0] = readDigits(szT, pnPos, 4);
		if ((pnV[0] < 0) || !expect(szT, pnPos, cSep[0]))	{pszErr[0] = "The date must begin with YYYY" + cSep[0] + "MM" + cSep[0] + "DD."; return -2;}
		pnV[1] = readDigits(szT, pnPos, 2);
		if ((pnV[1] < 0) || !expect(szT, pnPos, cSep[0]))	{pszErr[0] = "The month must have two digits."; return -2;}
		pnV[2] = readDigits(szT, pnPos, 2);
		if (pnV[2] < 0)									{pszErr[0] = "The day must have two digits."; return -2;}
		long lOffsetMin = 0;
		if (pnPos[0] < szT.length()) {
			char c = szT.charAt(pnPos[0]);
			if ((c == cSep[2]) || (Character.toUpperCase(c) == Character.toUpperCase(cSep[2])) || (c == ' ')) {
				pnPos[0]++;
				pnV[3] = readDigits(szT, pnPos, 2);
				if ((pnV[3] < 0) || !expect(szT, pnPos, cSep[1]))	{pszErr[0] = "The time must be hh" + cSep[1] + "mm[" + cSep[1] + "ss]."; return -2;}
				pnV[4] = readDigits(szT, pnPos, 2);
				if (pnV[4] < 0)									{pszErr[0] = "The minutes must have two digits."; return -2;}
				if ((pnPos[0] < szT.length()) && (szT.charAt(pnPos[0]) == cSep[1])) {
					pnPos[0]++;
					pnV[5] = readDigits(szT, pnPos, 2);
					if (pnV[5] < 0)								{pszErr[0] = "The seconds must have two digits."; return -2;}
					if ((pnPos[0] < szT.length()) && ((szT.charAt(pnPos[0]) == '.') || (szT.charAt(pnPos[0]) == ','))) {
						pnPos[0]++;
						int nF = pnPos[0];
						while ((pnPos[0] < szT.length()) && Character.isDigit(szT.charAt(pnPos[0])))	{pnPos[0]++;}
						if (nF == pnPos[0])						{pszErr[0] = "A fraction of a second needs digits."; return -2;}
					}
				}
			} else {
				pszErr[0] = "Date and time must be separated by '" + cSep[2] + "'."; return -2;
			}
			// zone
			if (pnPos[0] < szT.length()) {
				c = szT.charAt(pnPos[0]);
				if (Character.toUpperCase(c) == Character.toUpperCase(cSep[3])) {
					pnPos[0]++;
				} else if ((c == '+') || (c == '-')) {
					pnPos[0]++;
					int nOh = readDigits(szT, pnPos, 2);
					int nOm = 0;
					if ((pnPos[0] < szT.length()) && (szT.charAt(pnPos[0]) == ':'))	{pnPos[0]++;}
					if (pnPos[0] < szT.length())	{nOm = readDigits(szT, pnPos, 2);}
					if ((nOh < 0) || (nOh > 14) || (nOm < 0) || (nOm > 59))	{pszErr[0] = "The time zone offset is invalid."; return -2;}
					lOffsetMin = ((c == '+') ? 1 : -1) * (nOh * 60L + nOm);
				}
			}
			if (pnPos[0] != szT.length())	{pszErr[0] = "Unexpected characters at the end: \"" + szT.substring(pnPos[0]) + "\"."; return -2;}
		}
		long lRet = fieldsToMillis(pnV[0], pnV[1], pnV[2], pnV[3], pnV[4], pnV[5], false, pszErr);
		if (lRet < 0)	{return lRet;}
		lRet -= lOffsetMin * 60000L;
		if (lRet < 0)	{pszErr[0] = "The time is before 1970."; return -4;}
		return lRet;
	}

	/** exactly nCnt digits at pnPos[0]; the value or -1 */
	private static int readDigits(String s, int[] pnPos, int nCnt)
	{
		if (pnPos[0] + nCnt > s.length())	{return -1;}
		int nV = 0;
		for (int i = 0; i < nCnt; i++) {
			char c = s.charAt(pnPos[0] + i);
			if ((c < '0') || (c > '9'))	{return -1;}
			nV = nV * 10 + (c - '0');
		}
		pnPos[0] += nCnt;
		return nV;
	}

	private static boolean expect(String s, int[] pnPos, char c)
	{
		if ((pnPos[0] < s.length()) && (s.charAt(pnPos[0]) == c))	{pnPos[0]++; return true;}
		return false;
	}

//---------------------------------------------------------------
//	common helpers
//---------------------------------------------------------------

	private static String pad(int nVal, int nDigits)
	{
		StringBuilder sb = new StringBuilder(Integer.toString(nVal));
		while (sb.length() < nDigits)	{sb.insert(0, '0');}
		return sb.toString();
	}

	private static String[] errLines(String szInput, String szReason, String szHint)
	{
		ArrayList<String> al = new ArrayList<String>();
		al.add("The value \"" + ((szInput == null) ? "" : szInput) + "\" is not a valid time.");
		if (szReason != null)	{al.add(szReason);}
		if (szHint != null)		{al.add(szHint);}
		return al.toArray(new String[al.size()]);
	}

	/** message box with the error lines (MsgShowDlg, or a plain option pane without SwitchTo) */
	private static void showError(Frame fParent, SwitchTo claSwitchTo, String[] pszLines)
	{
		if (java.awt.GraphicsEnvironment.isHeadless())	{return;}
		try {
			if (claSwitchTo != null) {
				Object[] pobjMsg = new Object[pszLines.length];
				for (int i = 0; i < pszLines.length; i++)	{pobjMsg[i] = new String[] {pszLines[i]};}
				MsgShowDlg dlg = new MsgShowDlg(fParent, claSwitchTo, szErrTitle, pobjMsg, false,
												new String[] {"OK"}, 28, null);
				dlg.setModal(true);
				dlg.setVisible(true);
			} else {
				JOptionPane.showMessageDialog(fParent, pszLines, szErrTitle, JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception e) {
			System.out.println("TimeFmtConv: error message box failed: " + e.toString() + ".");
		}
	}
}
