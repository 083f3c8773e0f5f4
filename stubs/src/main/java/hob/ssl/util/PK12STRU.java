/*
 * Replacement for the maker's outside crypto library class hob.ssl.util.PK12STRU (summary of a
 * decoded PKCS#12 file). Plain data holder, filled by pkcs12.PKCS12_CheckDecodeFormat, which hands
 * the PKCS#12 work to BouncyCastle (PKCS12PfxPdu).
 */
package hob.ssl.util;

public class PK12STRU {

  public int iMac;      // 1 = integrity MAC present and verified
  public int nCerts;    // number of certificate bags found
  public int nKeys;     // number of key bags found

  public PK12STRU() {
  }
}
