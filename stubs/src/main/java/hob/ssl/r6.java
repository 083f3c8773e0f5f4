/*
 * Replacement for the maker's outside crypto library class hob.ssl.r6 (RSA key helpers). The key
 * values are java.math.BigInteger (JDK); see r7 for the generation, handed to the JDK.
 */
package hob.ssl;

public class r6 {

  // ---------------------------------------------------------------------------------------------
  // R6D: key size in bits (bit length of the modulus); <= 0 when unknown.
  // ---------------------------------------------------------------------------------------------
  public static int R6D(r3 key) {
    if ((key == null) || (key.n == null))
      return -1;
    return key.n.bitLength();
  }

  // ---------------------------------------------------------------------------------------------
  // R6A: releases a key after use: the private parts are dropped (BigInteger values can not be
  // overwritten in place). Null is allowed.
  // ---------------------------------------------------------------------------------------------
  public static void R6A(r3 key) {
    if (key == null)
      return;
    key.d = null;
    key.p = null;
    key.q = null;
    key.dP = null;
    key.dQ = null;
    key.qInv = null;
  }
}
