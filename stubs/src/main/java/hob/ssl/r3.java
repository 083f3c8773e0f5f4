/*
 * Replacement for the maker's outside crypto library class hob.ssl.r3 (RSA key parameter set).
 * Plain java.math.BigInteger fields; all arithmetic is handed to the JDK / BouncyCastle.
 * Private parts are null for a public-only key.
 */
package hob.ssl;

import java.math.BigInteger;

public class r3 {

  public BigInteger n;      // modulus
  public BigInteger e;      // public exponent
  public BigInteger d;      // private exponent
  public BigInteger p;      // prime 1
  public BigInteger q;      // prime 2
  public BigInteger dP;     // d mod (p-1)
  public BigInteger dQ;     // d mod (q-1)
  public BigInteger qInv;   // q^-1 mod p
}
