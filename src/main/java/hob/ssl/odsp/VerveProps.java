package hob.ssl.odsp;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Persistent user properties of one frame: recent files, help browser, password-file mode
 * (CertGen: log detail), default save location. Kept in a properties file in the user path;
 * every setter writes the file at once and the next start reads it back.
 * Setters return 0 when stored, &lt;0 on error: -1 no user path / file name, -2 write error,
 * -3 value out of range.
 */
public class VerveProps
{
	public static final int MAX_RECENT_FILES = 10;		// GuiseOptsDlg range 0..10

	private static final String KEY_REC_CNT		= "RecentFileCount";
	private static final String KEY_REC_FULL	= "RecentFileShowFullPath";
	private static final String KEY_REC_FILE	= "RecentFile.";
	private static final String KEY_BROWSER		= "BrowserPath";
	private static final String KEY_PWD_CTRL	= "PwdFileCtrl";
	private static final String KEY_SDL_CTRL	= "SaveDefLocCtrl";
	private static final String KEY_SDL_PATH	= "SaveDefLocPath";

	private static final int DEF_REC_CNT = 4;

	private String		szPropFile;			// full path of the properties file, null = not stored
	private String		szHeader;
	private Properties	propsAll = new Properties();


	/**
	 * @param fParent		owning frame
	 * @param claSwitchTo	the frame's SwitchTo
	 * @param szUserPath	directory of the properties file (ends with a separator or not); null = in memory only
	 * @param pszTexts		[0] properties file name, [1] header comment (from SwitchTo.getPropParamTexts)
	 */
	public VerveProps(Frame fParent, SwitchTo claSwitchTo, String szUserPath, String[] pszTexts)
	{
		String szName = ((pszTexts != null) && (pszTexts.length > 0)) ? pszTexts[0] : null;
		szHeader      = ((pszTexts != null) && (pszTexts.length > 1)) ? pszTexts[1] : null;
		if ((szName == null) || (szName.length() == 0))	{szName = "SecuProps.properties";}
		szPropFile = null;
		if ((szUserPath != null) && (szUserPath.length() > 0))
			szPropFile = new File(szUserPath, szName).getPath();
		loadProps();
	}


	private void loadProps()
	{
		if (szPropFile == null)	{return;}
		File fProps = new File(szPropFile);
		if (!fProps.isFile())	{return;}
		InputStream is = null;
		try {
			is = new FileInputStream(fProps);
			propsAll.load(is);
		} catch (IOException | IllegalArgumentException e) {
			System.out.println("VerveProps: reading " + szPropFile + " failed: " + e.toString() + ".");
		} finally {
			if (is != null)	{try {is.close();} catch (IOException e) {}}
		}
	}


	private int storeProps()
	{
		if (szPropFile == null)	{return -1;}
		OutputStream os = null;
		try {
			File fProps = new File(szPropFile);
			File fDir = fProps.getParentFile();
			if ((fDir != null) && !fDir.isDirectory() && !fDir.mkdirs())	{return -2;}
			os = new FileOutputStream(fProps);
			propsAll.store(os, szHeader);
		} catch (IOException | SecurityException e) {
			System.out.println("VerveProps: writing " + szPropFile + " failed: " + e.toString() + ".");
			return -2;
		} finally {
			if (os != null)	{try {os.close();} catch (IOException e) {return -2;}}
		}
		return 0;
	}


	private int getInt(String szKey, int nDefault)
	{
		String szVal = propsAll.getProperty(szKey);
		if (szVal == null)	{return nDefault;}
		try {return Integer.parseInt(szVal.trim());}	catch (NumberFormatException e) {return nDefault;}
	}


	/** sets or (value null) removes a property and writes the file; the old value stays on error */
	private int putAndStore(String szKey, String szVal)
	{
		String szOld = propsAll.getProperty(szKey);
		if (szVal == null)	{propsAll.remove(szKey);}
		else				{propsAll.setProperty(szKey, szVal);}
		int nRet = storeProps();
		if (nRet < 0) {
			if (szOld == null)	{propsAll.remove(szKey);}
			else				{propsAll.setProperty(szKey, szOld);}
		}
		return nRet;
	}


//---------------------------------------------------------------
//		Recent files
//---------------------------------------------------------------

	/** number of recent files shown (0..10), 0 = no list */
	public int getRecFileCnt()
	{
		int n = getInt(KEY_REC_CNT, DEF_REC_CNT);
		if (n < 0)					{n = 0;}
		if (n > MAX_RECENT_FILES)	{n = MAX_RECENT_FILES;}
		return n;
	}

	public int setRecentFileCnt(int nCnt)
	{
		if ((nCnt < 0) || (nCnt > MAX_RECENT_FILES))	{return -3;}
		return putAndStore(KEY_REC_CNT, String.valueOf(nCnt));
	}

	/** true: menu shows full paths, false: names only */
	public boolean getShowRecFileFull()
	{
		return Boolean.parseBoolean(propsAll.getProperty(KEY_REC_FULL, "false").trim());
	}

	public int setShowRecFileFullPath(boolean bFull)
	{
		return putAndStore(KEY_REC_FULL, String.valueOf(bFull));
	}

	/** full path of recent file i (0 = newest), null if none or beyond the shown count */
	public String getSelectedRecentFile(int i)
	{
		if ((i < 0) || (i >= getRecFileCnt()))	{return null;}
		String szFile = propsAll.getProperty(KEY_REC_FILE + i);
		if ((szFile == null) || (szFile.length() == 0))	{return null;}
		return szFile;
	}

	/** name part of recent file i (the full path ends with it), null if none */
	public String getSelRecentFileNameOnly(int i)
	{
		String szFile = getSelectedRecentFile(i);
		if (szFile == null)	{return null;}
		int nSep = Math.max(szFile.lastIndexOf('/'), szFile.lastIndexOf('\\'));
		nSep = Math.max(nSep, szFile.lastIndexOf(File.separatorChar));
		return szFile.substring(nSep + 1);
	}

	/** puts the file at the top of the list (removing an older entry of it); keeps up to 10 */
	public void addNewRecentFileToList(String szFullPath)
	{
		if ((szFullPath == null) || (szFullPath.length() == 0))	{return;}
		String[] pszOld = new String[MAX_RECENT_FILES];
		for (int i = 0; i < MAX_RECENT_FILES; i++)	{pszOld[i] = propsAll.getProperty(KEY_REC_FILE + i);}
		boolean bIgnCase = File.separatorChar == '\\';
		int nOut = 0;
		propsAll.setProperty(KEY_REC_FILE + nOut++, szFullPath);
		for (int i = 0; (i < MAX_RECENT_FILES) && (nOut < MAX_RECENT_FILES); i++) {
			if ((pszOld[i] == null) || (pszOld[i].length() == 0))	{continue;}
			if (bIgnCase ? pszOld[i].equalsIgnoreCase(szFullPath) : pszOld[i].equals(szFullPath))	{continue;}
			propsAll.setProperty(KEY_REC_FILE + nOut++, pszOld[i]);
		}
		for (; nOut < MAX_RECENT_FILES; nOut++)	{propsAll.remove(KEY_REC_FILE + nOut);}
		int nRet = storeProps();
		if (nRet < 0)	{System.out.println("VerveProps: recent file list not stored, error " + nRet + ".");}
	}


//---------------------------------------------------------------
//		Help browser, password file mode, save location
//---------------------------------------------------------------

	/** external help browser program, null = internal viewer */
	public String getBrowserPath()
	{
		String szPath = propsAll.getProperty(KEY_BROWSER);
		if ((szPath == null) || (szPath.trim().length() == 0))	{return null;}
		return szPath;
	}

	public int setNewBrowserPath(String szPath)
	{
		if ((szPath != null) && (szPath.trim().length() == 0))	{szPath = null;}
		return putAndStore(KEY_BROWSER, szPath);
	}

	/** SecuMgr: 1 ask, 2 always, 3 never write a password file; CertGen: 1 standard, 2 extended log */
	public int getPwdFileCtrl()
	{
		int n = getInt(KEY_PWD_CTRL, 1);
		if ((n < 1) || (n > 3))	{n = 1;}
		return n;
	}

	public int setPwdFileCtrl(int nCtrl)
	{
		if ((nCtrl < 1) || (nCtrl > 3))	{return -3;}
		return putAndStore(KEY_PWD_CTRL, String.valueOf(nCtrl));
	}

	/** 1 sub-directory of the user home, 2 user home, 3 specified path */
	public int getSaveDefLocCtrl()
	{
		int n = getInt(KEY_SDL_CTRL, 1);
		if ((n < 1) || (n > 3))	{n = 1;}
		return n;
	}

	public int setSaveDefLocCtrl(int nCtrl)
	{
		if ((nCtrl < 1) || (nCtrl > 3))	{return -3;}
		return putAndStore(KEY_SDL_CTRL, String.valueOf(nCtrl));
	}

	/** the specified default path (option 3); null or empty removes it */
	public int setSaveDefLocPath(String szPath)
	{
		if ((szPath != null) && (szPath.trim().length() == 0))	{szPath = null;}
		return putAndStore(KEY_SDL_PATH, szPath);
	}

	/** for SwitchTo.createSavePath / getSelectiveDestPath */
	String getSaveDefLocPath()
	{
		String szPath = propsAll.getProperty(KEY_SDL_PATH);
		if ((szPath == null) || (szPath.trim().length() == 0))	{return null;}
		return szPath;
	}

} // class VerveProps
