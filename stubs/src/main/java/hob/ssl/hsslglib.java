/*
 * Replacement for the maker's outside crypto library class hob.ssl.hsslglib (the program's own file
 * formats: header, password-protected body, password files). The crypto work is handed to the JDK
 * (javax.crypto AES/GCM) and BouncyCastle (PBKDF2 with HMAC-SHA256).
 *
 * ===================================================================================================
 * FILE FORMAT DECISIONS (the one place where they are written down; every reader and writer in
 * hsslglib, hob.ssl.util.hsslllib and hob.ssl.util.hasn1hli follows them). Files of the maker's own
 * library can not be read; this is a new format.
 *
 * 1. Header: always 80 bytes, readable without a password, all numbers big-endian:
 *      0..6   type id = H4a[type-1][0..6] (7 ASCII bytes)      7       0
 *      8..9   header length (80)                                10..11  file version (0x0102)
 *     12..13  file type (1..13)                                 14..15  add ext config flags (H5M mode 5)
 *     16..19  password expiry, minutes since 1970-01-01 UTC, 0 = none
 *     20..23  body length in bytes (cipher text + 16 byte GCM tag)
 *     24..39  PBKDF2 salt (random)                              40..51  AES-GCM nonce (random)
 *     52..55  PBKDF2 iteration count                            56..79  0 (reserved)
 *    The add-flags are CF.Ecf2 & 0xFF00 for configurations (0x0100 = external cert stores), 0 else.
 * 2. Body: AES-256/GCM/NoPadding (128 bit tag) over the plain payload; the key is
 *    PBKDF2-HMAC-SHA256(password bytes as given, salt, iterations, 256 bit); the 80 header bytes are
 *    the additional authenticated data, so a changed header also fails. A wrong password fails
 *    the tag check -> -3. Empty passwords are refused (-2) for configuration, cert DB and request
 *    files. Iterations: 100000 for those files.
 * 3. Plain payloads (u8/u16/u32 = unsigned big-endian, i32 = signed big-endian):
 *    - cert DB (types 3, 4, 12) and request files (5, 6, 13):
 *        u32 N, then N times { u32 index ("hash ID"), u32 length + container, u32 length + alias }
 *      A container is one PKCS#12 PFX, see hob.ssl.util.hasn1hli (container format).
 *      Aliases are the bytes the program hands in (UTF-8).
 *    - configuration (types 1 server, 2 client): the CF record in declaration order
 *        u8 Pf, u8 Ecf, u16 Ecf2, u16 Cpf, u16 Mcc, u16 CTo, i32 E, i32 CaT, i32 RnT,
 *        i32 length (-1 = null) + CiL, i32 length (-1 = null) + CmL, i32 length (-1 = null) + SCnP,
 *      then i32 length + extended config buffer (0 = none; a list of {u16 tag, u16 len, value}).
 *      The type is not in the CF: it is 2 (client) when CF.E == 1, else 1 (server), as QuickCreate sets
 *      E from the client mark 0x10 of CmFileDesc.getFdFileType; H5K sets CF.E back from the type.
 *    - password files (types 7, 8, 11): the clear password bytes. They are encrypted as in 2., but
 *      with the FIXED PROGRAM KEY PWF_KEY below instead of a user password (1000 iterations).
 *      This ONLY OBSCURES the password: anybody with this program can recover it (the program
 *      itself must, H5G), it is no protection against a reader of the file.
 * 4. Type ids (H4a): 1 "HSCFGSV", 2 "HSCFGCL", 3 "HSCDBSV", 4 "HSCDBCL", 5 "HSREQSV", 6 "HSREQCL",
 *    7 "HSPWDSV", 8 "HSPWDCL", 9 and 10 none (null), 11 "HSPWDVP", 12 "HSCDBVP", 13 "HSREQVP".
 * 5. Return codes: 0 ok; -1 missing data / bad argument; -2 empty password (H5E, H5J, H5K, H5H),
 *    or fewer than 80 header bytes (H5M, H5F); -3 wrong password; -4 not a header of this program / wrong type; -5 unsupported
 *    version or mode; -6 corrupt body or payload; -7 crypto failure of the platform.
 * ===================================================================================================
 */
package hob.ssl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

public class hsslglib {

  /** 7-character type ids, indexed by file type - 1 (types 9 and 10 do not exist) */
  public static byte[][] H4a = {
    "HSCFGSV".getBytes(), "HSCFGCL".getBytes(), "HSCDBSV".getBytes(), "HSCDBCL".getBytes(),
    "HSREQSV".getBytes(), "HSREQCL".getBytes(), "HSPWDSV".getBytes(), "HSPWDCL".getBytes(),
    null, null,
    "HSPWDVP".getBytes(), "HSCDBVP".getBytes(), "HSREQVP".getBytes()
  };

  private static final int    HDR_LEN     = 80;
  private static final int    FILE_VERS   = 0x0102;
  private static final int    ITER_FILE   = 100000;
  private static final int    ITER_PWF    = 1000;
  private static final int    TAG_BITS    = 128;
  // fixed program key of the password files: obscures only, see 3. in the top comment
  private static final byte[] PWF_KEY     = "SecuMgr password file obfuscation key 1".getBytes();
  private static final SecureRandom RNG   = new SecureRandom();

  // ---------------------------------------------------------------------------------------------
  // H5M ("GetConfigHeaderInfo"): one header field into out[0].
  // mode 0 = file version, 1 = file type, 5 = add ext config flags,
  // 2 = password expiry minutes (used by hsslllib.GetExpireTime).
  // ---------------------------------------------------------------------------------------------
  public static int H5M(byte[] hdr, int off, int len, int mode, int[] out) {
    if ((hdr == null) || (out == null) || (off < 0))     return -1;
    if ((len < HDR_LEN) || (off + HDR_LEN > hdr.length)) return -2;
    int nType = getU16(hdr, off + 12);
    if (checkId(hdr, off, nType) != 0)                   return -4;
    switch (mode) {
      case 0:  out[0] = getU16(hdr, off + 10);  break;
      case 1:  out[0] = nType;                  break;
      case 2:  out[0] = getI32(hdr, off + 16);  break;
      case 5:  out[0] = getU16(hdr, off + 14);  break;
      default: return -5;
    }
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // H5F ("GenVfyFixedFileHdrs"): mode 1 verifies the fixed parts of a header for the given type.
  // Generating (mode 0) is done by H5H, GPD and GenCfgFileData, so no other mode is supported.
  // ---------------------------------------------------------------------------------------------
  public static int H5F(byte[] hdr, int off, int len, int type, int mode) {
    if (mode != 1)                                       return -5;
    if ((hdr == null) || (off < 0))                      return -1;
    if ((len < HDR_LEN) || (off + HDR_LEN > hdr.length)) return -2;
    if (getU16(hdr, off + 12) != type)                   return -4;
    if (checkId(hdr, off, type) != 0)                    return -4;
    if (hdr[off + 7] != 0)                               return -4;
    if (getU16(hdr, off + 8) != HDR_LEN)                 return -4;
    if (getU16(hdr, off + 10) != FILE_VERS)              return -5;
    if (getI32(hdr, off + 52) <= 0)                      return -4;
    for (int i = 56; i < HDR_LEN; i++)
      if (hdr[off + i] != 0)                             return -4;
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // H5E: checks the password against the encrypted body; nothing is changed. Only mode 1.
  // ---------------------------------------------------------------------------------------------
  public static int H5E(byte[] hdr, int hOff, int hLen, byte[] body, int bOff, int bLen,
                        byte[] pwd, int pOff, int pLen, int mode) {
    if (mode != 1)                                       return -5;
    if ((hdr == null) || (body == null))                 return -1;
    if ((pwd == null) || (pLen <= 0))                    return -2;
    byte[][] plain = new byte[1][];
    int nRet = openBody(hdr, hOff, hLen, body, bOff, bLen, pwd, pOff, pLen, -1, plain);
    if (plain[0] != null)
      Arrays.fill(plain[0], (byte) 0);
    return nRet;
  }

  // ---------------------------------------------------------------------------------------------
  // H5J: decrypts a cert DB or request file and splits it into containers, names, index array.
  // ---------------------------------------------------------------------------------------------
  public static int H5J(byte[] hdr, int hOff, int hLen, byte[] body, int bOff, int bLen,
                        byte[] pwd, int pOff, int pLen, int type, int[] pwdExpOut,
                        int[][] indexOut, i2[] containersOut, i2[] namesOut, int[] countOut) {
    if (!isDbType(type))                                 return -4;
    if ((hdr == null) || (body == null) || (containersOut == null) || (countOut == null)) return -1;
    if ((pwd == null) || (pLen <= 0))                    return -2;
    byte[][] plain = new byte[1][];
    int nRet = openBody(hdr, hOff, hLen, body, bOff, bLen, pwd, pOff, pLen, type, plain);
    if (nRet != 0)
      return nRet;
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain[0]));
      int n = in.readInt();
      if ((n < 0) || (n > plain[0].length / 12))
        return -6;
      int[] index = new int[n];
      i2 conts = newI2(n);
      i2 names = newI2(n);
      for (int i = 0; i < n; i++) {
        index[i] = in.readInt();
        conts.p[i].b = readBlock(in);
        conts.p[i].l = conts.p[i].b.length;
        names.p[i].b = readBlock(in);
        names.p[i].l = names.p[i].b.length;
      }
      if (in.available() != 0)
        return -6;
      if (pwdExpOut != null) pwdExpOut[0] = getI32(hdr, hOff + 16);
      if (indexOut != null)  indexOut[0] = index;
      containersOut[0] = conts;
      if (namesOut != null)  namesOut[0] = names;
      countOut[0] = n;
      return 0;
    } catch (IOException | RuntimeException e) {
      return -6;
    } finally {
      Arrays.fill(plain[0], (byte) 0);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // H5H: builds a whole cert DB / request file (header + encrypted body).
  // ---------------------------------------------------------------------------------------------
  public static int H5H(byte[] pwd, int pOff, int pLen, int pwdExpMin, int type, int count,
                        int[] index, i2 containers, i2 names, byte[][] out, int[] outLen) {
    if (!isDbType(type))                                 return -4;
    if ((out == null) || (outLen == null) || (count < 0)) return -1;
    if ((pwd == null) || (pLen <= 0))                    return -2;
    if ((count > 0) && ((containers == null) || (containers.p == null) || (containers.p.length < count)))
      return -1;
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bo);
      dos.writeInt(count);
      for (int i = 0; i < count; i++) {
        dos.writeInt(((index != null) && (i < index.length)) ? index[i] : i + 1);
        writeBlock(dos, containers.p[i]);
        writeBlock(dos, ((names != null) && (names.p != null) && (i < names.p.length)) ? names.p[i] : null);
      }
      dos.flush();
      byte[] plain = bo.toByteArray();
      int nRet = sealFile(type, 0, pwdExpMin, pwd, pOff, pLen, ITER_FILE, plain, out, outLen);
      Arrays.fill(plain, (byte) 0);
      return nRet;
    } catch (IOException | RuntimeException e) {
      return -6;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // H5K: decrypts a whole configuration file (header + body) into CF + extended config buffer.
  // ---------------------------------------------------------------------------------------------
  public static int H5K(byte[] file, int off, int len, byte[] pwd, int pOff, int pLen, int type,
                        CF[] cfgOut, byte[][] extOut, int[] extLenOut, int[] pwdExpOut) {
    if ((type != 1) && (type != 2))                      return -4;
    if ((file == null) || (cfgOut == null) || (off < 0)) return -1;
    if (len < HDR_LEN)                                   return -6;
    if ((pwd == null) || (pLen <= 0))                    return -2;
    byte[][] plain = new byte[1][];
    int nRet = openBody(file, off, HDR_LEN, file, off + HDR_LEN, len - HDR_LEN, pwd, pOff, pLen, type, plain);
    if (nRet != 0)
      return nRet;
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain[0]));
      CF cf = new CF();
      cf.Pf   = in.readByte();
      cf.Ecf  = in.readByte();
      cf.Ecf2 = in.readShort();
      cf.Cpf  = in.readShort();
      cf.Mcc  = in.readShort();
      cf.CTo  = in.readShort();
      in.readInt();                                      // E: taken from the file type
      cf.E    = (type == 2) ? 1 : 0;
      cf.CaT  = in.readInt();
      cf.RnT  = in.readInt();
      cf.CiL  = readOptBlock(in);
      cf.CmL  = readOptBlock(in);
      cf.SCnP = readOptBlock(in);
      byte[] ext = readOptBlock(in);
      if (in.available() != 0)
        return -6;
      cfgOut[0] = cf;
      if (extOut != null)    extOut[0] = ((ext == null) || (ext.length == 0)) ? null : ext;
      if (extLenOut != null) extLenOut[0] = (ext == null) ? 0 : ext.length;
      if (pwdExpOut != null) pwdExpOut[0] = getI32(file, off + 16);
      return 0;
    } catch (IOException | RuntimeException e) {
      return -6;
    } finally {
      Arrays.fill(plain[0], (byte) 0);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // GenCfgFileData: builds a whole configuration file (type 2 if cfg.E == 1, else 1). Not called by
  // the program itself: it is the writer behind hsslllib.GenerateConfigDataEx, kept here beside
  // its reader H5K so that the format is in one class.
  // ---------------------------------------------------------------------------------------------
  public static int GenCfgFileData(byte[] pwd, int pOff, int pLen, int pwdExpMin, CF cfg,
                                   byte[] ext, int extOff, int extLen, byte[][] out, int[] outLen) {
    if ((cfg == null) || (out == null) || (outLen == null)) return -1;
    if ((pwd == null) || (pLen <= 0))                    return -2;
    if ((extLen < 0) || ((extLen > 0) && ((ext == null) || (extOff < 0) || (extOff + extLen > ext.length))))
      return -1;
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bo);
      dos.writeByte(cfg.Pf);
      dos.writeByte(cfg.Ecf);
      dos.writeShort(cfg.Ecf2);
      dos.writeShort(cfg.Cpf);
      dos.writeShort(cfg.Mcc);
      dos.writeShort(cfg.CTo);
      dos.writeInt(cfg.E);
      dos.writeInt(cfg.CaT);
      dos.writeInt(cfg.RnT);
      writeOptBlock(dos, cfg.CiL, 0, (cfg.CiL == null) ? -1 : cfg.CiL.length);
      writeOptBlock(dos, cfg.CmL, 0, (cfg.CmL == null) ? -1 : cfg.CmL.length);
      writeOptBlock(dos, cfg.SCnP, 0, (cfg.SCnP == null) ? -1 : cfg.SCnP.length);
      writeOptBlock(dos, ext, extOff, extLen);
      dos.flush();
      byte[] plain = bo.toByteArray();
      int nType = (cfg.E == 1) ? 2 : 1;
      int nRet = sealFile(nType, cfg.Ecf2 & 0xFF00, pwdExpMin, pwd, pOff, pLen, ITER_FILE, plain, out, outLen);
      Arrays.fill(plain, (byte) 0);
      return nRet;
    } catch (IOException | RuntimeException e) {
      return -6;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // H5G: recovers the clear password of a password file (types 7, 8, 11). Obfuscation only.
  // ---------------------------------------------------------------------------------------------
  public static int H5G(byte[] hdr, int hOff, int hLen, byte[] body, int bOff, int bLen, int type,
                        byte[][] pwdOut, int[] pwdLenOut) {
    if (!isPwdType(type))                                return -4;
    if ((hdr == null) || (body == null) || (pwdOut == null) || (pwdLenOut == null)) return -1;
    byte[][] plain = new byte[1][];
    int nRet = openBody(hdr, hOff, hLen, body, bOff, bLen, PWF_KEY, 0, PWF_KEY.length, type, plain);
    if (nRet != 0)
      return (nRet == -3) ? -6 : nRet;                   // the program key never is "wrong"
    pwdOut[0] = plain[0];
    pwdLenOut[0] = plain[0].length;
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // GPD: builds a complete password file (header of type 7, 8 or 11 + obscured password).
  // ---------------------------------------------------------------------------------------------
  public static int GPD(byte[] pwd, int off, int len, int pwdExpMin, int pwdFileType,
                        byte[][] out, int[] outLen) {
    if (!isPwdType(pwdFileType))                         return -4;
    if ((pwd == null) || (out == null) || (outLen == null) || (off < 0) || (len < 0)
        || (off + len > pwd.length))                     return -1;
    byte[] plain = Arrays.copyOfRange(pwd, off, off + len);
    int nRet = sealFile(pwdFileType, 0, pwdExpMin, PWF_KEY, 0, PWF_KEY.length, ITER_PWF, plain, out, outLen);
    Arrays.fill(plain, (byte) 0);
    return nRet;
  }

  // ---------------------------------------------------------------------------------------------
  // H5B: compares two byte ranges, 0 = equal, 1 = different, < 0 = bad argument.
  // ---------------------------------------------------------------------------------------------
  public static int H5B(byte[] a, int aOff, byte[] b, int bOff, int len) {
    if ((a == null) || (b == null) || (aOff < 0) || (bOff < 0) || (len < 0)) return -1;
    if ((aOff + len > a.length) || (bOff + len > b.length)) return -2;
    return MessageDigest.isEqual(Arrays.copyOfRange(a, aOff, aOff + len),
                                 Arrays.copyOfRange(b, bOff, bOff + len)) ? 0 : 1;
  }

  // =============================== private helpers ============================================

  private static boolean isDbType(int type) {
    return (type == 3) || (type == 4) || (type == 5) || (type == 6) || (type == 12) || (type == 13);
  }

  private static boolean isPwdType(int type) {
    return (type == 7) || (type == 8) || (type == 11);
  }

  // 0 when the header id at off is the id of the given type
  private static int checkId(byte[] hdr, int off, int type) {
    if ((type < 1) || (type > H4a.length) || (H4a[type - 1] == null))
      return -4;
    for (int i = 0; i < 7; i++)
      if (hdr[off + i] != H4a[type - 1][i])
        return -4;
    return 0;
  }

  private static int getU16(byte[] b, int o) {
    return ((b[o] & 0xff) << 8) | (b[o + 1] & 0xff);
  }

  private static int getI32(byte[] b, int o) {
    return ByteBuffer.wrap(b, o, 4).getInt();
  }

  private static i2 newI2(int n) {
    i2 d = new i2();
    d.p = new i1[n];
    for (int i = 0; i < n; i++)
      d.p[i] = new i1();
    d.c = n;
    d.f = 1;                                             // fresh buffers, may be freed
    return d;
  }

  private static byte[] readBlock(DataInputStream in) throws IOException {
    byte[] b = readOptBlock(in);
    if (b == null)
      throw new IOException("bad length");
    return b;
  }

  private static byte[] readOptBlock(DataInputStream in) throws IOException {
    int n = in.readInt();
    if (n == -1)
      return null;
    if ((n < 0) || (n > in.available()))
      throw new IOException("bad length");
    byte[] b = new byte[n];
    in.readFully(b);
    return b;
  }

  private static void writeBlock(DataOutputStream dos, i1 e) throws IOException {
    if ((e == null) || (e.b == null) || (e.l <= 0)) {
      dos.writeInt(0);
      return;
    }
    dos.writeInt(e.l);
    dos.write(e.b, e.o, e.l);
  }

  private static void writeOptBlock(DataOutputStream dos, byte[] b, int o, int l) throws IOException {
    if ((b == null) && (l <= 0)) {
      dos.writeInt(l < 0 ? -1 : 0);
      return;
    }
    dos.writeInt(l);
    dos.write(b, o, l);
  }

  private static byte[] deriveKey(byte[] pwd, int pOff, int pLen, byte[] salt, int iter) {
    PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(new SHA256Digest());
    byte[] pw = Arrays.copyOfRange(pwd, pOff, pOff + pLen);
    gen.init(pw, salt, iter);
    byte[] key = ((KeyParameter) gen.generateDerivedParameters(256)).getKey();
    Arrays.fill(pw, (byte) 0);
    return key;
  }

  // header + encrypted body into out[0] / outLen[0]
  private static int sealFile(int type, int addFlags, int pwdExpMin, byte[] pwd, int pOff, int pLen,
                              int iter, byte[] plain, byte[][] out, int[] outLen) {
    if ((pOff < 0) || (pOff + pLen > pwd.length))
      return -1;
    byte[] salt  = new byte[16];
    byte[] nonce = new byte[12];
    RNG.nextBytes(salt);
    RNG.nextBytes(nonce);
    byte[] file = new byte[HDR_LEN + plain.length + TAG_BITS / 8];
    System.arraycopy(H4a[type - 1], 0, file, 0, 7);
    ByteBuffer bb = ByteBuffer.wrap(file);
    bb.putShort(8, (short) HDR_LEN);
    bb.putShort(10, (short) FILE_VERS);
    bb.putShort(12, (short) type);
    bb.putShort(14, (short) addFlags);
    bb.putInt(16, pwdExpMin);
    bb.putInt(20, plain.length + TAG_BITS / 8);
    System.arraycopy(salt, 0, file, 24, 16);
    System.arraycopy(nonce, 0, file, 40, 12);
    bb.putInt(52, iter);
    byte[] key = deriveKey(pwd, pOff, pLen, salt, iter);
    try {
      Cipher ci = Cipher.getInstance("AES/GCM/NoPadding");
      ci.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, nonce));
      ci.updateAAD(file, 0, HDR_LEN);
      int n = ci.doFinal(plain, 0, plain.length, file, HDR_LEN);
      if (n != plain.length + TAG_BITS / 8)
        return -7;
    } catch (GeneralSecurityException e) {
      return -7;
    } finally {
      Arrays.fill(key, (byte) 0);
    }
    out[0] = file;
    outLen[0] = file.length;
    return 0;
  }

  // checks the header (type -1 = any known type) and decrypts the body into plain[0]
  private static int openBody(byte[] hdr, int hOff, int hLen, byte[] body, int bOff, int bLen,
                              byte[] pwd, int pOff, int pLen, int type, byte[][] plain) {
    if ((hOff < 0) || (bOff < 0) || (pOff < 0) || (pOff + pLen > pwd.length))
      return -1;
    if ((hLen < HDR_LEN) || (hOff + HDR_LEN > hdr.length))
      return -6;                                         // -2 stays "empty password" here
    int nType = getU16(hdr, hOff + 12);
    if ((type >= 0) && (nType != type))
      return -4;
    if (checkId(hdr, hOff, nType) != 0)
      return -4;
    if (getU16(hdr, hOff + 10) != FILE_VERS)
      return -5;
    int nBody = getI32(hdr, hOff + 20);
    int iter  = getI32(hdr, hOff + 52);
    if ((nBody < TAG_BITS / 8) || (bLen < nBody) || (bOff + nBody > body.length) || (iter <= 0))
      return -6;
    byte[] salt  = Arrays.copyOfRange(hdr, hOff + 24, hOff + 40);
    byte[] nonce = Arrays.copyOfRange(hdr, hOff + 40, hOff + 52);
    byte[] key = deriveKey(pwd, pOff, pLen, salt, iter);
    try {
      Cipher ci = Cipher.getInstance("AES/GCM/NoPadding");
      ci.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, nonce));
      ci.updateAAD(hdr, hOff, HDR_LEN);
      plain[0] = ci.doFinal(body, bOff, nBody);
      return 0;
    } catch (AEADBadTagException e) {
      return -3;
    } catch (GeneralSecurityException e) {
      return -7;
    } finally {
      Arrays.fill(key, (byte) 0);
    }
  }
}
