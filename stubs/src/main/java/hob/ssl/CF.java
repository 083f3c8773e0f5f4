/*
 * Replacement for the maker's outside crypto library class hob.ssl.CF (SSL configuration record).
 * Plain data holder; its serialisation (with JDK / BouncyCastle encryption) lives in
 * hsslglib.H5K and hsslllib.GenerateConfigDataEx.
 */
package hob.ssl;

public class CF {

  public byte   Pf;     // config flags: 0x01 SSL, 0x02 TLS 1.0, 0x04 client auth., 0x08 server incl. names,
                        // 0x10 client incl. names, 0x20 client excl. names, 0x40 request client cert., 0x80 try-out
  public byte   Ecf;    // extended flags: 0x10 TLS 1.1, 0x08 TLS 1.2
  public short  Ecf2;   // more flags (validity check, OCSP, extended cdb, ...), read & 0xffff
  public short  Cpf;    // certificate policy, eight 2-bit fields (0 reject, 1 prompt, 2 accept)
  public short  Mcc;    // maximum connections
  public short  CTo;    // connection timeout in seconds
  public int    E;      // 1 = extended file type
  public int    CaT;    // (written 0)
  public int    RnT;    // (written 0)
  public byte[] CiL;    // cipher suite list, 2-byte big-endian codes, no count
  public byte[] CmL;    // compression list: count byte, then method ids
  public byte[] SCnP;   // server name list or null: 2-byte count, per name 2-byte char count + UTF-16BE chars
}
