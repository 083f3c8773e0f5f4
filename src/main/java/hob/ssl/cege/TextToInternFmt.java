package hob.ssl.cege;

import hob.ssl.odsp.CmFileDesc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Vector;

/**
 * Converts the tab separated client names table into the internal format of the generator:
 * one CertificateGenX.hxml (ReadWrite_XML) per common name.
 * <br>Table layout: one client per line, columns separated by tabs. Column 0 is the common name,
 * column k (1 to 23) gives value k of the unit file (1 destination base file name, 2-4 O, C, L,
 * 5-11 SN, G, ST, street, postal code, e-mail, phone, 12 version, 13 public key algorithm, 14 not
 * used, 15 signature algorithm, 16 key size, 17/18 validity start/end ISO 8601, 19-22 OU, T, GQ, I,
 * 23 password). Missing or empty columns are left empty; the certificate parameters 12, 13 and
 * 15-18 are then taken from the default properties file. Empty lines and lines starting with '#'
 * are ignored; column texts are trimmed.
 * <br>The file is read as UTF-8, or as ISO-8859-1 when it is no valid UTF-8.
 */
public class TextToInternFmt {

	public static final String UNIT_FILE_NAME ="CertificateGenX.hxml";
	/** highest value index taken from the table */
	public static final int MAX_TABLE_VALUE =23;
	/** values taken from the default properties file when the table leaves them empty */
	static final int[] pnDefaultedValues ={12, 13, 15, 16, 17, 18};

	/**
	 * Reads the table file and splits it into rows. Returns the number of rows, or -1 (bad
	 * arguments), -2 (no file), -3 (read error).
	 */
	public static int readTableFile(String szFullPath, String[][][] pppszRows) {
		if ((szFullPath ==null) || (pppszRows ==null))
			return -1;
		pppszRows[0] =null;
		File fi =new File(szFullPath);
		if (!fi.isFile())
			return -2;
		byte[] pbyData;
		try {
			pbyData =Files.readAllBytes(fi.toPath());
		} catch (IOException exio) {
			return -3;
		} catch (SecurityException exsec) {
			return -3;
		}
		pppszRows[0] =splitTableText(decodeTableBytes(pbyData));
		return pppszRows[0].length;
	}

	static String decodeTableBytes(byte[] pbyData) {
		// UTF-8, else one char per byte
		String szText =CmFileDesc.fromStringArrayToJavaString(pbyData);
		// byte order mark
		if ((szText.length() >0) && (szText.charAt(0) =='\uFEFF'))
			szText =szText.substring(1);
		return szText;
	}

	/**
	 * Splits the table text into rows of trimmed columns. Lines that are empty (also only tabs and
	 * blanks) or start with '#' are left out.
	 */
	public static String[][] splitTableText(String szText) {
		Vector<String[]> vRows =new Vector<String[]>();
		if (szText ==null)
			return new String[0][];
		String[] pszLines =szText.split("\r\n|\r|\n");
		for (int i =0; i <pszLines.length; i++) {
			String szLine =pszLines[i];
			if (szLine.trim().length() ==0)
				continue;
			if (szLine.trim().startsWith("#"))
				continue;
			String[] pszCols =szLine.split("\t", -1);
			for (int k =0; k <pszCols.length; k++) {
				pszCols[k] =pszCols[k].trim();
			}
			vRows.addElement(pszCols);
		}
		String[][] ppszRows =new String[vRows.size()][];
		vRows.copyInto(ppszRows);
		return ppszRows;
	}

	/**
	 * Collects the common names (column 0) of the rows. A row without a common name, and a row
	 * whose unit folder name (blanks turned to '_', case ignored) was already used, is skipped;
	 * a message line for it goes to pszMessages[0] and pnRowIdx[0] (if not null) gets the row
	 * index for each name. Returns the number of names.
	 */
	public static int getCommonNames(String[][] ppszRows, String[][] ppszNames, int[][] ppnRowIdx,
			String[][] ppszMessages) {
		Vector<String> vNames =new Vector<String>();
		Vector<Integer> vIdx =new Vector<Integer>();
		Vector<String> vMsg =new Vector<String>();
		HashSet<String> hsFolders =new HashSet<String>();

		if (ppszRows !=null) {
			for (int i =0; i <ppszRows.length; i++) {
				String szCN =null;
				if ((ppszRows[i] !=null) && (ppszRows[i].length >0))
					szCN =ppszRows[i][0];
				if ((szCN ==null) || (szCN.length() ==0)) {
					vMsg.addElement("Table row " +(i +1) +" has no common name and is skipped.");
					continue;
				}
				String szFolder =convertCommonNameToPathPart(szCN).toLowerCase();
				if (!hsFolders.add(szFolder)) {
					vMsg.addElement("Table row " +(i +1) +": common name '" +szCN
						+"' is used more than once and is skipped.");
					continue;
				}
				vNames.addElement(szCN);
				vIdx.addElement(Integer.valueOf(i));
			}
		}
		String[] pszNames =new String[vNames.size()];
		vNames.copyInto(pszNames);
		int[] pnIdx =new int[vIdx.size()];
		for (int i =0; i <pnIdx.length; i++)
			pnIdx[i] =vIdx.elementAt(i).intValue();
		String[] pszMsg =new String[vMsg.size()];
		vMsg.copyInto(pszMsg);

		if (ppszNames !=null)
			ppszNames[0] =pszNames;
		if (ppnRowIdx !=null)
			ppnRowIdx[0] =pnIdx;
		if (ppszMessages !=null)
			ppszMessages[0] =pszMsg;
		return pszNames.length;
	}

	/**
	 * Fills the unit values 1 to 33 from one table row: values 1-23 from the columns, the empty
	 * ones of 12, 13 and 15-18 from the defaults, 30 with szDescription, all others cleared (a
	 * unit is always converted anew). Returns 0, or negative on error.
	 */
	public static int fillUnitValues(String[] pszRow, ReadWrite_XML claDefaults, ReadWrite_XML claUnit,
			String szDescription) {
		if ((pszRow ==null) || (claUnit ==null))
			return -1;
		for (int nIdx =1; nIdx <=ReadWrite_XML.MAX_VALUE_INDEX; nIdx++) {
			String szVal =null;
			if ((nIdx <=MAX_TABLE_VALUE) && (nIdx <pszRow.length) && (pszRow[nIdx].length() >0))
				szVal =pszRow[nIdx];
			if ((szVal ==null) && (claDefaults !=null) && isDefaulted(nIdx)) {
				szVal =claDefaults.getValue(nIdx);
				if ((szVal !=null) && (szVal.length() ==0))
					szVal =null;
			}
			if (nIdx ==30)
				szVal =szDescription;
			if (claUnit.setValue(nIdx, szVal) <0)
				return -2;
		}
		return 0;
	}

	private static boolean isDefaulted(int nIdx) {
		for (int i =0; i <pnDefaultedValues.length; i++) {
			if (pnDefaultedValues[i] ==nIdx)
				return true;
		}
		return false;
	}

	/**
	 * Unit folder name of a common name: every blank becomes '_' (as the generator does).
	 */
	public static String convertCommonNameToPathPart(String szCommonName) {
		if (szCommonName ==null)
			return null;
		return szCommonName.replace(' ', '_');
	}
}
