/*
 * Replacement for the maker's outside crypto library class hob.ssl.ct (certificate tree of one
 * certificate database). Plain data holder, built by h1.H1ra from certificates decoded with
 * BouncyCastle; see h1 for the node table layout.
 */
package hob.ssl;

public class ct {

  public int   cn;      // number of nodes = number of input entries
  public int   rc;      // roots (self-signed)
  public int   sc;      // linked certificates without private key
  public int   rsc;     // linked certificates with RSA private key
  public int   dsc;     // linked certificates with DSA private key
  public int   dhrc;    // DH certificates with private key, signed by RSA
  public int   dhdc;    // DH certificates with private key, signed by DSA
  public int   dp;      // number of tree levels (max. depth + 1)
  public int[] pCn;     // node table, 8 ints per node (see h1)
  public x1[]  pCl;     // decoded certificate per entry
  public int[] pRi;     // node offsets of the roots
  public int[] pSi;     // node offsets of the linked certs without key
  public int[] pRSi;    // node offsets of the linked certs with RSA key
  public int[] pDSi;    // node offsets of the linked certs with DSA key
  public int[] pDHRi;   // node offsets of the DH certs with key, signed by RSA
  public int[] pDHDi;   // node offsets of the DH certs with key, signed by DSA
}
