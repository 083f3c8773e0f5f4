package hob.ssl.odsp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Common base of the main window (SecuMgr) and the certificate generator window (CertGen).
 * It holds the fields both frames use for message dialogs, user properties, help browser and
 * version information, and the static file helpers the panes call as BackingSecu.xxx().
 * The version fields are only written by the frames' expiry check; nothing here sets or
 * changes them.
 */
public abstract class BackingSecu extends javax.swing.JFrame
{
	// out-parameter holders for SwitchTo.getUserDialogMessageObj, re-allocated before each use
	protected Object[][]	ppobjMsg;
	protected String[][]	ppszButtons;
	protected int[]			pnSelIcon;
	protected MsgShowDlg	dlgShowMsg;

	protected VerveProps	claVveProps;		// user properties, null until the frame created them
	protected Object		claHelpBro;			// help browser process started by SwitchTo, or null

	protected int			inc_env_flags;		// start options (1 hosted, 2 from SecuMgr, 4, 0x10, 0x20, 0x80)
	protected int			inc_mymainprogtype;	// 1 = SecuMgr, 2 = CertGen

	// version information, filled by the frame's expiry check only
	public String			szHlSecuVersion;
	public String			szReleaseDate;
	public String			szSerialNo;


	public BackingSecu()
	{
		super();
	}


	/** Returns the SwitchTo object of this frame. */
	public abstract Object getSwitchToClassObj();

	/** Maps a help id to the name of its HTML page; never null. Called by SwitchTo. */
	public abstract String getHelpOnTopicPageName(int nHelpId);


//---------------------------------------------------------------
//		File helpers
//---------------------------------------------------------------

	/**
	 * Deletes the file if it exists: a file emptied of its data, or one an export left behind.
	 * @return 1 deleted, 0 nothing to do (missing), -1 bad argument, -2 delete failed
	 */
	public static int deleteBlankFile(String szFullPath)
	{
		if ((szFullPath == null) || (szFullPath.length() == 0))	{return -1;}
		try {
			File fBlank = new File(szFullPath);
			if (!fBlank.isFile())			{return 0;}
			if (!fBlank.delete())			{return -2;}
		} catch (SecurityException e) {
			System.out.println("BackingSecu.deleteBlankFile: exception = " + e.toString() + ".");
			return -2;
		}
		return 1;
	}


	/**
	 * Writes the first nLen bytes of byData to the file (created or overwritten).
	 * @return 0 ok, -1 no file name, -2 bad data/length, -3 write error
	 */
	public static int writeDataToFile(String szFullPath, byte[] byData, int nLen)
	{
		if ((szFullPath == null) || (szFullPath.length() == 0))			{return -1;}
		if ((byData == null) || (nLen < 0) || (nLen > byData.length))	{return -2;}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(szFullPath);
			fos.write(byData, 0, nLen);
			fos.flush();
		} catch (IOException | SecurityException e) {
			System.out.println("BackingSecu.writeDataToFile: exception = " + e.toString() + ".");
			return -3;
		} finally {
			if (fos != null) {
				try {fos.close();}	catch (IOException e) {return -3;}
			}
		}
		return 0;
	}


	/** True if the directory + name denotes an existing file. */
	public static boolean doesFileExist(String szDir, String szName)
	{
		if (szName == null)	{return false;}
		try {
			File fTest = (szDir == null) ? new File(szName) : new File(szDir, szName);
			return fTest.isFile();
		} catch (SecurityException e) {
			return false;
		}
	}


	/** True if the full path denotes an existing file. */
	public static boolean doesFileExist(String szFullPath)
	{
		return doesFileExist(null, szFullPath);
	}


	/**
	 * Finds the ending of a plain file name.
	 * @param szName		file name (without directory)
	 * @param pszEnding		nullable; [0] receives the ending including the dot (result 4) or "." (result 1)
	 * @param pnIdx			[0] receives the length of the stem, so substring(0, pnIdx[0]) is the stem
	 * @return 0 no dot (pnIdx = length), 1 name ends with a dot (pnIdx = length-1),
	 *         4 regular ending (pnIdx = index of the last dot, 0 if the name is only an ending),
	 *         -1 no name, -2 no index array
	 */
	protected static int getFilenameEnding(String szName, String[] pszEnding, int[] pnIdx)
	{
		if (szName == null)							{return -1;}
		if ((pnIdx == null) || (pnIdx.length < 1))	{return -2;}
		int nLen = szName.length();
		// a dot before the last separator belongs to a directory, not to the ending
		int nSep = Math.max(szName.lastIndexOf('/'), szName.lastIndexOf('\\'));
		int nDot = szName.lastIndexOf('.');
		if (nDot <= nSep) {
			pnIdx[0] = nLen;
			if ((pszEnding != null) && (pszEnding.length > 0))	{pszEnding[0] = null;}
			return 0;
		}
		pnIdx[0] = nDot;
		if ((pszEnding != null) && (pszEnding.length > 0))		{pszEnding[0] = szName.substring(nDot);}
		if (nDot == nLen - 1)	{return 1;}
		return 4;
	}


//---------------------------------------------------------------
//		File chooser
//---------------------------------------------------------------

	/** filter by name endings; an empty list or "*" accepts every file */
	private static class EndingFilter extends FileFilter
	{
		private final String   szDesc;
		private final String[] pszEnds;		// lower case, without leading "*" and "."

		EndingFilter(String szDesc, String[] pszExts)
		{
			this.szDesc = (szDesc == null) ? "" : szDesc;
			int nCnt = 0;
			String[] pszTmp = new String[(pszExts == null) ? 0 : pszExts.length];
			for (int i = 0; i < pszTmp.length; i++) {
				String szE = pszExts[i];
				if (szE == null)	{continue;}
				while (szE.startsWith("*") || szE.startsWith("."))	{szE = szE.substring(1);}
				if (szE.length() == 0)	{nCnt = 0; pszTmp = new String[0]; break;}	// "*" or "*.*": all files
				pszTmp[nCnt++] = szE.toLowerCase();
			}
			pszEnds = new String[nCnt];
			System.arraycopy(pszTmp, 0, pszEnds, 0, nCnt);
		}

		public boolean accept(File f)
		{
			if (f == null)			{return false;}
			if (f.isDirectory())	{return true;}
			if (pszEnds.length == 0){return true;}
			String szLow = f.getName().toLowerCase();
			for (int i = 0; i < pszEnds.length; i++)
				if (szLow.endsWith("." + pszEnds[i]))	{return true;}
			return false;
		}

		public String getDescription()	{return szDesc;}
	}


	/**
	 * Builds a file chooser.
	 * @param szTitle		dialog title
	 * @param objUnused		not used (always null)
	 * @param szInitDir		start directory, nullable
	 * @param ppszExts		row i = endings of filter i, nullable
	 * @param pszDescs		description of filter i (parallel to ppszExts)
	 * @param bAddFilters	add the filter table to the chooser
	 * @param nSelFilter	index of the filter selected first
	 * @param bSaveMode		save dialog instead of open dialog
	 * @return the chooser, or null on error
	 */
	public static JFileChooser getHobJFileChooser(String szTitle, Object objUnused, String szInitDir,
			String[][] ppszExts, String[] pszDescs, boolean bAddFilters, int nSelFilter, boolean bSaveMode)
	{
		JFileChooser fc;
		try {
			fc = new JFileChooser();
			if (szTitle != null)	{fc.setDialogTitle(szTitle);}
			fc.setDialogType(bSaveMode ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (szInitDir != null) {
				File fDir = new File(szInitDir);
				if (fDir.isDirectory())	{fc.setCurrentDirectory(fDir);}
			}
			if (bAddFilters && (ppszExts != null)) {
				FileFilter ffSel = null;
				for (int i = 0; i < ppszExts.length; i++) {
					String szDesc = ((pszDescs != null) && (i < pszDescs.length)) ? pszDescs[i] : null;
					if ((ppszExts[i] == null) && (szDesc == null))	{continue;}
					FileFilter ff = new EndingFilter(szDesc, ppszExts[i]);
					fc.addChoosableFileFilter(ff);
					if (i == nSelFilter)	{ffSel = ff;}
				}
				if (ffSel != null)	{fc.setFileFilter(ffSel);}
			}
		} catch (Throwable e) {
			System.out.println("BackingSecu.getHobJFileChooser: exception = " + e.toString() + ".");
			return null;
		}
		return fc;
	}


	/**
	 * Selects the chooser filter with the given description.
	 * @param pszPrevDesc	nullable; [0] receives the description of the filter selected before
	 * @return 0 ok, -1 no chooser, -2 no description, -3 no filter with that description
	 */
	public static int changeJFileChooserFilter(JFileChooser fc, String szDesc, String[] pszPrevDesc)
	{
		if (fc == null)		{return -1;}
		if (szDesc == null)	{return -2;}
		FileFilter[] ffAll = fc.getChoosableFileFilters();
		for (int i = 0; i < ffAll.length; i++) {
			if (szDesc.equals(ffAll[i].getDescription())) {
				if ((pszPrevDesc != null) && (pszPrevDesc.length > 0)) {
					FileFilter ffPrev = fc.getFileFilter();
					pszPrevDesc[0] = (ffPrev == null) ? null : ffPrev.getDescription();
				}
				fc.setFileFilter(ffAll[i]);
				return 0;
			}
		}
		return -3;
	}

} // class BackingSecu
