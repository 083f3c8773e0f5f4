/*
 * Replacement for the maker's outside crypto library class hob.ssl.d3 (DSA and Diffie-Hellman key
 * generation and helpers). The work is handed to the JDK (KeyPairGenerator "DSA", BigInteger prime
 * tests) and BouncyCastle (DH key pair generation).
 */
package hob.ssl;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.DHKeyPairGenerator;
import org.bouncycastle.crypto.params.DHKeyGenerationParameters;
import org.bouncycastle.crypto.params.DHParameters;
import org.bouncycastle.crypto.params.DHPrivateKeyParameters;
import org.bouncycastle.crypto.params.DHPublicKeyParameters;

public class d3 {

  private static final SecureRandom RNG = new SecureRandom();

  // ---------------------------------------------------------------------------------------------
  // D1P: DSA domain parameters + key pair of p with 'bits' bits into out[0]. 0 = OK.
  // Sizes the JDK knows (512..1024 in steps of 64, 2048, 3072) go to KeyPairGenerator "DSA";
  // other sizes get FIPS 186 style parameters (q 160 bits up to 1024, else 256 bits) made here.
  // The progress callback is not used.
  // ---------------------------------------------------------------------------------------------
  public static int D1P(int bits, d1[] out, Object cb, String cbName) {
    if ((out == null) || (bits < 512) || (bits > 8192))
      return -1;
    try {
      d1 k = new d1();
      if ((((bits % 64) == 0) && (bits <= 1024)) || (bits == 2048) || (bits == 3072)) {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("DSA");
        kpg.initialize(bits, RNG);
        KeyPair kp = kpg.generateKeyPair();
        DSAParams prm = ((DSAPublicKey) kp.getPublic()).getParams();
        k.p = prm.getP();
        k.q = prm.getQ();
        k.g = prm.getG();
        k.y = ((DSAPublicKey) kp.getPublic()).getY();
        k.x = ((DSAPrivateKey) kp.getPrivate()).getX();
      } else {
        BigInteger[] pqg = genPQG(bits, (bits <= 1024) ? 160 : 256);
        k.p = pqg[0];
        k.q = pqg[1];
        k.g = pqg[2];
        k.x = randomBelow(k.q);
        k.y = k.g.modPow(k.x, k.p);
      }
      out[0] = k;
      return 0;
    } catch (Exception e) {
      return -2;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // D1Q: Diffie-Hellman domain parameters (p of pBits, prime subgroup order q of qBits, g) into
  // out[0]; the key pair follows with D1R. 0 = OK.
  // ---------------------------------------------------------------------------------------------
  public static int D1Q(int pBits, int qBits, d2[] out, Object cb, String cbName) {
    if ((out == null) || (pBits < 256) || (pBits > 8192) || (qBits < 128) || (qBits >= pBits))
      return -1;
    try {
      BigInteger[] pqg = genPQG(pBits, qBits);
      d2 k = new d2();
      k.p = pqg[0];
      k.q = pqg[1];
      k.g = pqg[2];
      out[0] = k;
      return 0;
    } catch (Exception e) {
      return -2;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // D1R: generates the DH key pair (x, y) for the domain parameters in 'params'. 0 = OK.
  // ---------------------------------------------------------------------------------------------
  public static int D1R(d2 params, Object cb, String cbName) {
    if ((params == null) || (params.p == null) || (params.g == null))
      return -1;
    try {
      DHKeyPairGenerator gen = new DHKeyPairGenerator();
      gen.init(new DHKeyGenerationParameters(RNG, new DHParameters(params.p, params.g, params.q)));
      AsymmetricCipherKeyPair kp = gen.generateKeyPair();
      params.x = ((DHPrivateKeyParameters) kp.getPrivate()).getX();
      params.y = ((DHPublicKeyParameters) kp.getPublic()).getY();
      return 0;
    } catch (Exception e) {
      return -2;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // D1C / D1H: key size in bits (bit length of p); <= 0 when unknown.
  // ---------------------------------------------------------------------------------------------
  public static int D1C(d1 key) {
    if ((key == null) || (key.p == null))
      return -1;
    return key.p.bitLength();
  }

  public static int D1H(d2 key) {
    if ((key == null) || (key.p == null))
      return -1;
    return key.p.bitLength();
  }

  // ---------------------------------------------------------------------------------------------
  // D1A: releases a DSA key after use: the private value is dropped. Null is allowed.
  // ---------------------------------------------------------------------------------------------
  public static void D1A(d1 key) {
    if (key != null)
      key.x = null;
  }

  // ------------------------------------ private helpers ----------------------------------------

  // p (pBits, prime, q | p-1), q (qBits, prime), g of order q
  private static BigInteger[] genPQG(int pBits, int qBits) {
    BigInteger q = BigInteger.probablePrime(qBits, RNG);
    BigInteger q2 = q.shiftLeft(1);
    BigInteger p;
    while (true) {
      BigInteger x = new BigInteger(pBits, RNG).setBit(pBits - 1);
      p = x.subtract(x.mod(q2)).add(BigInteger.ONE);
      if ((p.bitLength() == pBits) && p.isProbablePrime(80))
        break;
    }
    BigInteger e = p.subtract(BigInteger.ONE).divide(q);
    BigInteger h = BigInteger.valueOf(2);
    BigInteger g;
    while ((g = h.modPow(e, p)).equals(BigInteger.ONE))
      h = h.add(BigInteger.ONE);
    return new BigInteger[] { p, q, g };
  }

  // random value in 1..n-1
  private static BigInteger randomBelow(BigInteger n) {
    BigInteger r;
    do {
      r = new BigInteger(n.bitLength(), RNG);
    } while ((r.signum() == 0) || (r.compareTo(n) >= 0));
    return r;
  }
}
