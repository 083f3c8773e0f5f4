package hob.ssl.cege;

import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plain text file written line by line: the generator's Logfile.txt and Password.txt. The file
 * is never held open; every line is appended and flushed to the disk at once, so nothing is lost
 * when the program ends without closing it.
 * <br>Results: 0 or more = ok, negative = error.
 */
public class WriteToTextFile {

	private static final String szLineEnd =System.getProperty("line.separator", "\n");

	private String szFullFileName;
	/** buffer size of the output stream, given by the caller (at least 512) */
	private int nBufSize;

	/**
	 * Nothing is written here (the parent frame is not needed); startEntries creates the file. A
	 * bad path is only detected by the first write.
	 */
	public WriteToTextFile(Frame fParentFrame, String szFullFileName, int nBufSize) {
		this.szFullFileName =szFullFileName;
		if (nBufSize <512)
			nBufSize =512;
		this.nBufSize =nBufSize;
	}

	public String getTextFileFullName() {
		return szFullFileName;
	}

	/**
	 * Starts the file anew: the old contents are dropped, and the title and the start time are
	 * written as the first lines.
	 */
	public synchronized int startEntries(String szTitle) {
		if (szFullFileName ==null)
			return -1;
		StringBuffer sbHead =new StringBuffer();
		if (szTitle !=null)
			sbHead.append(szTitle).append(szLineEnd);
		sbHead.append("Started: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		sbHead.append(szLineEnd).append(szLineEnd);
		return writeText(sbHead.toString(), false);
	}

	/**
	 * Appends one line (a null line is written empty).
	 */
	public synchronized int write(String szLine) {
		if (szFullFileName ==null)
			return -1;
		if (szLine ==null)
			szLine ="";
		return writeText(szLine +szLineEnd, true);
	}

	private int writeText(String szText, boolean bAppend) {
		File fi =new File(szFullFileName);
		try {
			File fiDir =fi.getAbsoluteFile().getParentFile();
			if ((fiDir !=null) && !fiDir.exists()) {
				if (!fiDir.mkdirs())
					return -2;
			}
		} catch (SecurityException exsec) {
			return -4;
		}
		return writeBytesToFile(fi, szText.getBytes(StandardCharsets.UTF_8), bAppend, nBufSize);
	}

	/**
	 * Writes the bytes to the file, appended or as the new contents. Returns 0, or -3 (write
	 * error), -4 (not allowed), -5 (close error).
	 */
	static int writeBytesToFile(File fi, byte[] pbyData, boolean bAppend, int nBufSize) {
		OutputStream os =null;
		int nRet =0;
		try {
			os =new BufferedOutputStream(new FileOutputStream(fi, bAppend), nBufSize);
			os.write(pbyData);
			os.flush();
		} catch (IOException exio) {
			nRet =-3;
		} catch (SecurityException exsec) {
			nRet =-4;
		} finally {
			if (os !=null) {
				try {
					os.close();
				} catch (IOException excl) {
					if (nRet ==0)
						nRet =-5;
				}
			}
		}
		return nRet;
	}
}
