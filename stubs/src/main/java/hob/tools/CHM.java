/*
 * Replacement for the maker's outside general-library class hob.tools.CHM: static start-up and file
 * helpers, done with the JDK (System properties, class-path resources, java.io files,
 * StringTokenizer, System.load / System.loadLibrary). Errors give the return values the callers
 * test (null, false, negative numbers), never exceptions.
 */
package hob.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public class CHM
	{
	/** Install directory: the text after the "-p" option, null when the option was not given. */
	public static	String	m_InstallDir = null;

	/** Home directory of the program: the install directory if given, else the working directory. */
	public static	String	m_OurHome = System.getProperty("user.dir");

	/** Operating system: 0 Windows, 1 other (Unix, Linux), 2 Mac OS. */
	public static	int		osType = findOsType();

	/**
	 * Reads the system parameters from the command line: "-p<path>" (at least one character after
	 * -p) sets m_InstallDir and m_OurHome; the last such option counts. Other options are left to
	 * the caller. osType is set from the running system.
	 * @param args		command-line arguments (may be null)
	 * @param objExtra	not used (callers pass null)
	 */
	public static
void setSysParam(
			String[]	args,
			Object		objExtra
			)
		{
		osType = findOsType();

		if (args == null)
			return;
		for (int i = 0; i < args.length; i++)
			{
			if ((args[i] != null) && args[i].startsWith("-p") && (args[i].length() >= 3))
				m_InstallDir = args[i].substring(2);
			}
		if (m_InstallDir != null)
			m_OurHome = m_InstallDir;
		}

	/**
	 * Loads a native library: first the file of that name in m_OurHome, then through
	 * java.library.path.
	 * @param cls		class asking for the library (not needed by the JDK loader)
	 * @param szLibName	library name without prefix / ending, e.g. "mylib"
	 * @param nMode		loading mode of the callers (not evaluated)
	 * @return	0 loaded, -1 bad argument, -2 the library could not be loaded
	 */
	public static
int loadNative(
			Class<?>	cls,
			String		szLibName,
			int			nMode
			)
		{
		if ((szLibName == null) || (szLibName.length() == 0))
			return	-1;
		try
			{
			String szFileName = System.mapLibraryName(szLibName);
			if (m_OurHome != null)
				{
				File fLib = new File(m_OurHome, szFileName);
				if (fLib.isFile())
					{
					System.load(fLib.getAbsolutePath());
					return	0;
					}
				}
			System.loadLibrary(szLibName);
			return	0;
			}
		catch (Throwable thr)
			{
			// UnsatisfiedLinkError, SecurityException, ...: not loaded.
			return	-2;
			}
		}

	/**
	 * Reads a whole class-path resource.
	 * @param cls		class whose getResourceAsStream resolves the path (null: this class)
	 * @param szResPath	resource path, absolute ("/dir/name") or relative to cls
	 * @return	the bytes, or null when the resource is missing or unreadable
	 */
	public static
byte[] getResourceAsByte(
			Class<?>	cls,
			String		szResPath
			)
		{
		if (szResPath == null)
			return	null;
		Class<?> clsLoad = (cls != null) ? cls : CHM.class;
		try (InputStream is = clsLoad.getResourceAsStream(szResPath))
			{
			if (is == null)
				return	null;
			return	is.readAllBytes();
			}
		catch (IOException | RuntimeException e)
			{
			return	null;
			}
		}

	/**
	 * Writes bytes to a file (created or overwritten; missing parent directories are created).
	 * @param pbyData	data
	 * @param szFullName	full file name
	 * @param nOffset	first byte to write
	 * @param nLen		number of bytes; -1 (any negative value): up to the end of pbyData
	 * @return	true when written, false on bad arguments or a write error
	 */
	public static
boolean saveLFile(
			byte[]	pbyData,
			String	szFullName,
			int		nOffset,
			int		nLen
			)
		{
		if ((pbyData == null) || (szFullName == null) || (szFullName.length() == 0))
			return	false;
		if ((nOffset < 0) || (nOffset > pbyData.length))
			return	false;
		if (nLen < 0)
			nLen = pbyData.length - nOffset;
		if (nLen > pbyData.length - nOffset)
			return	false;

		File fOut = new File(szFullName);
		File fDir = fOut.getAbsoluteFile().getParentFile();
		if ((fDir != null) && !fDir.isDirectory() && !fDir.mkdirs())
			return	false;

		try (FileOutputStream fos = new FileOutputStream(fOut))
			{
			fos.write(pbyData, nOffset, nLen);
			return	true;
			}
		catch (IOException | RuntimeException e)
			{
			return	false;
			}
		}

	/**
	 * Deletes a file.
	 * @return	true when the file is gone afterwards because of this call, false otherwise
	 */
	public static
boolean delFile(
			File	fDel
			)
		{
		if (fDel == null)
			return	false;
		try
			{
			return	fDel.delete();
			}
		catch (RuntimeException e)
			{
			return	false;
			}
		}

	/**
	 * Splits a text like java.util.StringTokenizer: every character of szDelims separates, empty
	 * tokens are dropped.
	 * @return	the tokens (possibly none), or null when szText is null
	 */
	public static
String[] tokenize(
			String	szText,
			String	szDelims
			)
		{
		if (szText == null)
			return	null;
		StringTokenizer st = (szDelims != null) ? new StringTokenizer(szText, szDelims)
												: new StringTokenizer(szText);
		String[] pszTok = new String[st.countTokens()];
		for (int i = 0; i < pszTok.length; i++)
			pszTok[i] = st.nextToken();
		return	pszTok;
		}

	private static
int findOsType()
		{
		String szOs = System.getProperty("os.name", "");
		if (szOs.startsWith("Windows"))
			return	0;
		if (szOs.startsWith("Mac"))
			return	2;
		return	1;
		}
	}
