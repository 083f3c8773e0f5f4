/*
 * Replacement for the maker's outside library class hob.comm.Hobjni (a wrapper around a native
 * Windows helper library). Only its constructor is used by the program, and only after
 * hob.tools.CHM.loadNative has loaded that native library, which the replacement CHM never
 * achieves here. No native method is declared; the object only keeps the home directory.
 */
package hob.comm;

public class Hobjni
	{
	private		String		szOurHome;

	/**
	 * @param pszOurHome	program home directory (hob.tools.CHM.m_OurHome)
	 */
	public
Hobjni(
			String	pszOurHome
			)
		{
		szOurHome = pszOurHome;
		}
	}
