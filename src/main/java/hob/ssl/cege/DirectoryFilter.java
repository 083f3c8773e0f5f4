package hob.ssl.cege;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the sub-directories of a directory (the created units of the save path).
 */
public class DirectoryFilter implements FilenameFilter {

	public DirectoryFilter() {
	}

	public boolean accept(File dir, String name) {
		if (name ==null)
			return false;
		return new File(dir, name).isDirectory();
	}
}
