package hob.ssl.cege;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name ends in "." + the given ending (without dot, compared ignoring
 * case), e.g. "dhxml" accepts "Standard.dhxml". Directories are never accepted.
 */
public class ExtensionFilter implements FilenameFilter {

	private String szEnding;

	public ExtensionFilter(String szExt) {
		if (szExt ==null)
			szExt ="";
		if (szExt.startsWith("."))
			szExt =szExt.substring(1);
		szEnding ="." +szExt.toLowerCase();
	}

	public boolean accept(File dir, String name) {
		if (name ==null)
			return false;
		// a name that is only the ending is no file of this kind
		if (name.length() <=szEnding.length())
			return false;
		if (!name.toLowerCase().endsWith(szEnding))
			return false;
		if (dir !=null) {
			File fi =new File(dir, name);
			if (fi.isDirectory())
				return false;
		}
		return true;
	}
}
