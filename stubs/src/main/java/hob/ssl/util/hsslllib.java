/*
 * Replacement for the maker's outside crypto library class hob.ssl.util.hsslllib (configuration file
 * generation and header look-ups). The file format is written down once, at the top of
 * hob.ssl.hsslglib; the encryption there is handed to the JDK (AES/GCM) and BouncyCastle (PBKDF2).
 */
package hob.ssl.util;

import hob.ssl.CF;
import hob.ssl.hsslglib;

public class hsslllib {

  // ---------------------------------------------------------------------------------------------
  // GenerateConfigDataEx: builds a whole configuration file (header + encrypted CF + ext buffer).
  // The type is 2 (client) when cfg.E == 1, else 1 (server); the add-flags are cfg.Ecf2 & 0xFF00.
  // ---------------------------------------------------------------------------------------------
  public static int GenerateConfigDataEx(byte[] pwd, int pOff, int pLen, int pwdExpMin, CF cfg,
                                         byte[] ext, int extOff, int extLen,
                                         byte[][] out, int[] outLen) {
    return hsslglib.GenCfgFileData(pwd, pOff, pLen, pwdExpMin, cfg, ext, extOff, extLen, out, outLen);
  }

  // ---------------------------------------------------------------------------------------------
  // GetFileTypeFromHdrId: the file type whose H4a id the header carries; 0 = unknown id,
  // < 0 = bad argument or fewer than 80 bytes.
  // ---------------------------------------------------------------------------------------------
  public static int GetFileTypeFromHdrId(byte[] hdr, int off, int len) {
    if ((hdr == null) || (off < 0))
      return -1;
    if ((len < 80) || (off + 80 > hdr.length))
      return -2;
    for (int nType = 1; nType <= hsslglib.H4a.length; nType++) {
      byte[] id = hsslglib.H4a[nType - 1];
      if (id == null)
        continue;
      int i = 0;
      while ((i < 7) && (hdr[off + i] == id[i]))
        i++;
      if (i == 7) {
        int[] type = new int[1];
        // the type field of the header must agree with the id
        if ((hsslglib.H5M(hdr, off, len, 1, type) == 0) && (type[0] == nType))
          return nType;
        return 0;
      }
    }
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // GetExpireTime: the header's password expiry (minutes since 1970 UTC, 0 = none) into expOut[0].
  // ---------------------------------------------------------------------------------------------
  public static int GetExpireTime(byte[] hdr, int off, int hdrLen, int[] expOut) {
    if (expOut == null)
      return -1;
    int[] val = new int[1];
    int nRet = hsslglib.H5M(hdr, off, hdrLen, 2, val);
    if (nRet < 0)
      return nRet;
    expOut[0] = val[0];
    return 0;
  }
}
