/*
 * Replacement for the maker's outside crypto library class hob.ssl.d1 (DSA key parameter set).
 * Plain java.math.BigInteger fields; all arithmetic is handed to the JDK / BouncyCastle.
 * x is null for a public-only key.
 */
package hob.ssl;

import java.math.BigInteger;

public class d1 {

  public BigInteger p;      // prime modulus
  public BigInteger q;      // sub-prime
  public BigInteger g;      // generator
  public BigInteger y;      // public value
  public BigInteger x;      // private value
}
