/*
 * Replacement for the maker's outside library class hob.ssl.util.fileio (file name and file read
 * helpers). The work is handed to the JDK (java.io.File, java.nio.file.Files).
 */
package hob.ssl.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class fileio {

  // ---------------------------------------------------------------------------------------------
  // MakeFullFname: fullOut[0] = directory + separator + name (only the name when dir is empty).
  // 0 = OK, -1 = no name or no output.
  // ---------------------------------------------------------------------------------------------
  public static int MakeFullFname(String fileName, String dirPath, String[] fullOut) {
    if ((fileName == null) || (fullOut == null) || (fileName.length() == 0))
      return -1;
    if ((dirPath == null) || (dirPath.length() == 0))
      fullOut[0] = fileName;
    else
      fullOut[0] = new File(dirPath, fileName).getPath();
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // FileDataToBuffer: reads the whole file; out[0] holds exactly lenOut[0] bytes.
  // dirPath null = fileName is the full path. 0 = OK, -1 bad argument, -2 not found, -3 read error.
  // ---------------------------------------------------------------------------------------------
  public static int FileDataToBuffer(String fileName, String dirPath, byte[][] out, int[] lenOut) {
    if ((fileName == null) || (out == null) || (lenOut == null))
      return -1;
    File f = ((dirPath == null) || (dirPath.length() == 0)) ? new File(fileName) : new File(dirPath, fileName);
    if (!f.isFile())
      return -2;
    try {
      byte[] b = Files.readAllBytes(f.toPath());
      out[0] = b;
      lenOut[0] = b.length;
      return 0;
    } catch (IOException | SecurityException | OutOfMemoryError e) {
      return -3;
    }
  }
}
