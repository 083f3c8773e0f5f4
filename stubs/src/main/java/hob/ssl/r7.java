/*
 * Replacement for the maker's outside crypto library class hob.ssl.r7 (RSA key generation). The
 * generation is handed to the JDK (java.security.KeyPairGenerator "RSA").
 */
package hob.ssl;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAKeyGenParameterSpec;

public class r7 {

  // ---------------------------------------------------------------------------------------------
  // R6J: generates an RSA key pair of 'bits' bits with public exponent pubExp; returns the private
  // key (all CRT parts set) or null on failure. The progress callback (cbObj / cbName) is not
  // used: the JDK generator reports no progress.
  // ---------------------------------------------------------------------------------------------
  public static r3 R6J(int bits, int pubExp, Object cbObj, String cbName) {
    if ((bits < 512) || (pubExp < 3) || ((pubExp & 1) == 0))
      return null;
    try {
      KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
      kpg.initialize(new RSAKeyGenParameterSpec(bits, BigInteger.valueOf(pubExp)), new SecureRandom());
      KeyPair kp = kpg.generateKeyPair();
      RSAPrivateCrtKey k = (RSAPrivateCrtKey) kp.getPrivate();
      r3 r = new r3();
      r.n = k.getModulus();
      r.e = k.getPublicExponent();
      r.d = k.getPrivateExponent();
      r.p = k.getPrimeP();
      r.q = k.getPrimeQ();
      r.dP = k.getPrimeExponentP();
      r.dQ = k.getPrimeExponentQ();
      r.qInv = k.getCrtCoefficient();
      return r;
    } catch (Exception e) {
      return null;
    }
  }
}
