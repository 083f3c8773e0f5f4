/*
 * Replacement for the maker's outside library class hob.comm.Hobjni (a wrapper around a native
 * Windows helper library). A stand-in: only its constructor is used by the program, and only
 * after hob.tools.CHM.loadNative has loaded that native library, which does not exist here. No
 * native method is declared and the program calls none, so there is nothing to keep.
 */
package hob.comm;

public class Hobjni
	{
	/**
	 * @param pszOurHome	program home directory (hob.tools.CHM.m_OurHome), not needed
	 */
	public
Hobjni(
			String	pszOurHome
			)
		{
		}
	}
