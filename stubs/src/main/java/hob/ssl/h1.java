/*
 * Replacement for the maker's outside crypto library class hob.ssl.h1 (static helpers for byte
 * range descriptors, names, times, key parameter codecs and the certificate tree of a database).
 * All ASN.1, X.509 and key work is handed to BouncyCastle (bcprov / bcpkix) and the JDK.
 *
 * Format decisions held here:
 *
 *  - Results: 0 = ok, negative = error (-1 missing data / bad argument, -2 index out of range,
 *    -3 wrong password (from hasn1hli.ContainerParse), -5 undecodable data, -6 wrong key
 *    algorithm, -7 private key does not belong to the certificate, -8 unsupported value).
 *  - Key parameter lists (x1.SPar / pKy, PK10CREQ.SubjPubKeyParVal / PrivKeyData) are read in
 *    both forms: c == 1 -> p[0] = SubjectPublicKeyInfo DER / plain PKCS#8 DER; c >= 2 -> one
 *    unsigned big-endian integer per slot, RSA n,e(,d,p,q,dP,dQ,qInv), DSA p,q,g,y(,x),
 *    DH p,q,g,y(,x). H1P writes the DH public list p,q,g,y.
 *  - H1y1 fields: [0] year, [1] month 1-12, [2] day, [3] hour, [4] minute, [5] second,
 *    [6] day of week (0 = Sunday), [7] day of year; mode 1 = UTC, other modes = local time.
 *  - Decoded certificates (H1ra, H1p1): fields as described in x1. Root = subject equals issuer
 *    and the signature verifies with the certificate's own key. Ppu = 5 for a stored RSA/DSA key
 *    (usable for signing certificates), 1 for a stored DH key, 0 without key.
 *    decodeBits bit 0 = hand out the decrypted private keys (x1.pKy); without it pKy stays null,
 *    but Ppt / Flg 8 still tell that the database holds a key. aliasMode (always 2, names kept
 *    outside the containers) and the other decodeBits need no work here.
 *  - Certificate tree ct (H1ra): node i describes entry i. Node table pCn, 8 ints per node,
 *    links are offsets (node * 8), -1 = none:
 *      +0 parent (issuer) node, +1 next sibling, +2 first child, +3 entry index,
 *      +4 depth (0 at a root), +5 node flags = x1.Flg (1 root, 2 validity problem, 8 key),
 *      +6 validity state = x1.Vst, +7 -1 (filled later by the program).
 *    The issuer of a certificate is the first other entry (entry order) whose subject equals its
 *    issuer name and whose key verifies its signature (if no signature can be checked, the first
 *    entry with the matching name). Only nodes reached from a root are linked; the others keep
 *    all links -1 and depth 0 and are counted in no category. Children are in entry order.
 *    Categories (lists of node offsets in entry order): roots -> rc/pRi; linked with RSA key ->
 *    rsc/pRSi; with DSA key -> dsc/pDSi; DH with key signed by RSA -> dhrc/pDHRi, by DSA ->
 *    dhdc/pDHDi; other linked certificates without key -> sc/pSi, except DH certificates
 *    without key, which are counted nowhere. dp = greatest depth + 1 (0 for an empty tree).
 *  - H4I check code bits: 0x2 self-signature does not verify, 0x4 not self-signed, 0x100 not
 *    yet valid, 0x200 expired, 0x400 certificate undecodable, 0x8 (info only) not marked as a
 *    CA; details[0] = 1-based index of the first certificate with an error bit, 0 none.
 */
package hob.ssl;

import hob.ssl.util.hasn1hli;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1UniversalString;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.DHParameter;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.teletrust.TeleTrusTObjectIdentifiers;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.DSAParameter;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.DomainParameters;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentVerifierProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.util.BigIntegers;

public class h1 {

  private static final Provider  BC_PROV  = new BouncyCastleProvider();
  private static final String    ID_KP    = "1.3.6.1.5.5.7.3.";

  // =====================================================================================
  // byte range descriptors
  // =====================================================================================

  /** AllocIDATPARR_Struc: new descriptor with n empty slots */
  public static int H1D(i2[] out, int n) {
    if (out == null || out.length < 1 || n < 0) return -1;
    i2 d = new i2();
    d.p = new i1[n];
    for (int k = 0; k < n; k++) d.p[k] = new i1();
    d.c = n;
    d.f = 0;
    out[0] = d;
    return 0;
  }

  /** AllocCopyDatArrayToDatArray: n slots src[srcIdx..] -> dst[dstIdx..], bytes shared */
  public static int H1L(i2 src, int srcIdx, i2 dst, int dstIdx, int n, int mode) {
    if (n == 0) return 0;
    if (src == null || dst == null || src.p == null || dst.p == null || n < 0) return -1;
    if (srcIdx < 0 || dstIdx < 0 || srcIdx + n > src.p.length || dstIdx + n > dst.p.length) return -2;
    for (int k = 0; k < n; k++) {
      i1 s = src.p[srcIdx + k];
      i1 d = new i1();
      if (s != null && s.b != null && s.l > 0) {
        d.b = s.b;
        d.o = s.o;
        d.l = s.l;
      }
      dst.p[dstIdx + k] = d;
    }
    if (dst.c < dstIdx + n) dst.c = dstIdx + n;
    return 0;
  }

  /** release a descriptor; with flag bit 1 the slot bytes are wiped first */
  public static void H1C(i2 d) {
    if (d == null) return;
    if ((d.f & 2) != 0 && d.p != null) {
      for (i1 s : d.p) {
        if (s != null && s.b != null && s.l > 0 && s.o >= 0 && s.o + s.l <= s.b.length) {
          Arrays.fill(s.b, s.o, s.o + s.l, (byte) 0);
        }
      }
    }
    d.p = null;
    d.c = 0;
    d.f = 0;
  }

  /** wrap a copy of b[off..off+len) into a new one-slot descriptor */
  public static int H1I(byte[] b, int off, int len, int a, int b2, i2[] out) {
    if (out == null || out.length < 1 || b == null || len < 0) return -1;
    if (off < 0 || off + len > b.length) return -2;
    i2 d = new i2();
    d.p = new i1[] { slotOf(Arrays.copyOfRange(b, off, off + len)) };
    d.c = 1;
    d.f = 1;
    out[0] = d;
    return 0;
  }

  /** store src[off..off+len) in dst[idx]; mode bit 0 = store a copy, else reference the bytes */
  public static int H1G(i1[] dst, int idx, byte[] src, int off, int len, int mode) {
    if (dst == null || src == null || len < 0) return -1;
    if (idx < 0 || idx >= dst.length || off < 0 || off + len > src.length) return -2;
    i1 d = dst[idx];
    if (d == null) {
      d = new i1();
      dst[idx] = d;
    }
    if ((mode & 1) != 0) {
      d.b = Arrays.copyOfRange(src, off, off + len);
      d.o = 0;
    } else {
      d.b = src;
      d.o = off;
    }
    d.l = len;
    return 0;
  }

  // =====================================================================================
  // version integer and times
  // =====================================================================================

  /** encode an integer as DER INTEGER TLV */
  public static int H2D(int v, byte[][] out, int[] outLen) {
    if (out == null || out.length < 1 || v < 0) return -1;
    try {
      byte[] der = new ASN1Integer(v).getEncoded(ASN1Encoding.DER);
      out[0] = der;
      if (outLen != null && outLen.length > 0) outLen[0] = der.length;
      return 0;
    } catch (Exception e) {
      return -5;
    }
  }

  /** decode a version integer (DER INTEGER TLV, or its bare content bytes) */
  public static int H6E(byte[] b, int off, int len, int[] out) {
    if (b == null || out == null || out.length < 1 || len <= 0) return -1;
    if (off < 0 || off + len > b.length) return -2;
    try {
      BigInteger v;
      if (b[off] == 0x02 && len >= 3 && (b[off + 1] & 0xff) == len - 2) {
        v = ASN1Integer.getInstance(ASN1Primitive.fromByteArray(
            Arrays.copyOfRange(b, off, off + len))).getValue();
      } else {
        v = new BigInteger(Arrays.copyOfRange(b, off, off + len));
      }
      if (v.bitLength() > 31) return -8;
      out[0] = v.intValue();
      return 0;
    } catch (Exception e) {
      return -5;
    }
  }

  /** split epoch seconds into Y,M,D,h,m,s (+ day of week, day of year) */
  public static int H1y1(long secondsUtc, int mode, int[] f8) {
    if (f8 == null || f8.length < 6) return -1;
    try {
      ZoneId z = (mode == 1) ? ZoneOffset.UTC : ZoneId.systemDefault();
      ZonedDateTime t = ZonedDateTime.ofInstant(java.time.Instant.ofEpochSecond(secondsUtc), z);
      f8[0] = t.getYear();
      f8[1] = t.getMonthValue();
      f8[2] = t.getDayOfMonth();
      f8[3] = t.getHour();
      f8[4] = t.getMinute();
      f8[5] = t.getSecond();
      if (f8.length > 6) f8[6] = t.getDayOfWeek().getValue() % 7;
      if (f8.length > 7) f8[7] = t.getDayOfYear();
      return 0;
    } catch (Exception e) {
      return -8;
    }
  }

  // =====================================================================================
  // distinguished names
  // =====================================================================================

  /** new empty DN descriptor with room for n RDNs (c = 0); null on failure */
  public static x5dn H5C(int n, int a, int b, int c) {
    if (n < 0) return null;
    x5dn d = new x5dn();
    d.p = new i1[n];
    for (int k = 0; k < n; k++) d.p[k] = new i1();
    d.c = 0;
    return d;
  }

  /** DN -> 18-slot string table (x5dn.SLOT_OIDS), UTF-8, every non-empty slot its own array */
  public static int H5A(x5dn dn, i2[] out) {
    if (dn == null || out == null || out.length < 1) return -1;
    RDN[] rdns = rdnsOf(dn);
    if (rdns == null) return -5;
    String[] vals = new String[x5dn.SLOT_OIDS.length];
    for (RDN r : rdns) {
      for (AttributeTypeAndValue tv : r.getTypesAndValues()) {
        int k = slotOfOid(tv.getType().getId());
        if (k < 0) continue;
        String s = valueString(tv.getValue());
        if (s == null || s.length() == 0) continue;
        vals[k] = (vals[k] == null) ? s : vals[k] + ", " + s;
      }
    }
    i2 t = new i2();
    t.p = new i1[vals.length];
    for (int k = 0; k < vals.length; k++) {
      t.p[k] = (vals[k] == null) ? new i1() : slotOf(vals[k].getBytes(StandardCharsets.UTF_8));
      if (vals[k] == null) t.p[k].b = new byte[0];
    }
    t.c = vals.length;
    t.f = 1;
    out[0] = t;
    return 0;
  }

  // =====================================================================================
  // certificate structure
  // =====================================================================================

  /** new empty certificate structure */
  public static int H1o0(x1[] out) {
    if (out == null || out.length < 1) return -1;
    out[0] = emptyCert();
    return 0;
  }

  /** compare two certificates: result[0] 0 = same, 1 = different */
  public static int H1q(x1 a, x1 b, int mode, int[] result) {
    if (a == null || b == null || result == null || result.length < 1) return -1;
    byte[] ca = firstSlot(a.Cer);
    byte[] cb = firstSlot(b.Cer);
    if (ca != null && cb != null) {
      result[0] = Arrays.equals(ca, cb) ? 0 : 1;
      return 0;
    }
    // no certificate bytes: compare issuer name and serial number
    X500Name ia = nameOf(a.IRD);
    X500Name ib = nameOf(b.IRD);
    byte[] sa = firstSlot(a.Ser);
    byte[] sb = firstSlot(b.Ser);
    if (ia == null || ib == null || sa == null || sb == null) return -1;
    boolean same = ia.equals(ib) && new BigInteger(1, sa).equals(new BigInteger(1, sb));
    result[0] = same ? 0 : 1;
    return 0;
  }

  // =====================================================================================
  // key parameter codecs
  // =====================================================================================

  /** RSA public key (SPKI DER or list n,e) -> public-only r3 */
  public static int H1M(i2 spki, r3[] out) {
    if (out == null || out.length < 1) return -1;
    BigInteger[] v = intList(spki, 2);
    try {
      r3 k = new r3();
      if (v != null) {
        k.n = v[0];
        k.e = v[1];
      } else {
        SubjectPublicKeyInfo si = spkiOf(spki);
        if (si == null) return -1;
        if (!PKCSObjectIdentifiers.rsaEncryption.equals(si.getAlgorithm().getAlgorithm())) return -6;
        RSAPublicKey pk = RSAPublicKey.getInstance(si.parsePublicKey());
        k.n = pk.getModulus();
        k.e = pk.getPublicExponent();
      }
      if (k.n.signum() <= 0) return -5;
      out[0] = k;
      return 0;
    } catch (Exception e) {
      return -5;
    }
  }

  /** DSA public key (SPKI DER or list p,q,g,y) -> public-only d1 */
  public static int H1N(i2 spki, d1[] out) {
    if (out == null || out.length < 1) return -1;
    BigInteger[] v = intList(spki, 4);
    try {
      d1 k = new d1();
      if (v != null) {
        k.p = v[0]; k.q = v[1]; k.g = v[2]; k.y = v[3];
      } else {
        SubjectPublicKeyInfo si = spkiOf(spki);
        if (si == null) return -1;
        AlgorithmIdentifier ai = si.getAlgorithm();
        if (!X9ObjectIdentifiers.id_dsa.equals(ai.getAlgorithm())) return -6;
        if (ai.getParameters() == null) return -5;
        DSAParameter dp = DSAParameter.getInstance(ai.getParameters());
        k.p = dp.getP(); k.q = dp.getQ(); k.g = dp.getG();
        k.y = ASN1Integer.getInstance(si.parsePublicKey()).getValue();
      }
      if (k.p.signum() <= 0) return -5;
      out[0] = k;
      return 0;
    } catch (Exception e) {
      return -5;
    }
  }

  /** DH public key (SPKI DER or list p,q,g,y) -> public-only d2 */
  public static int H1O(i2 spki, d2[] out) {
    if (out == null || out.length < 1) return -1;
    BigInteger[] v = intList(spki, 4);
    try {
      d2 k = new d2();
      if (v != null) {
        k.p = v[0]; k.q = v[1]; k.g = v[2]; k.y = v[3];
      } else {
        SubjectPublicKeyInfo si = spkiOf(spki);
        if (si == null) return -1;
        if (!setDhParams(si.getAlgorithm(), k)) return -6;
        k.y = ASN1Integer.getInstance(si.parsePublicKey()).getValue();
      }
      if (k.p.signum() <= 0) return -5;
      out[0] = k;
      return 0;
    } catch (Exception e) {
      return -5;
    }
  }

  /** DH key -> public parameter list p,q,g,y (the x1.SPar form of hasn1hli's public lists) */
  public static int H1P(d2 dh, i2[] out) {
    if (dh == null || out == null || out.length < 1) return -1;
    if (dh.p == null || dh.g == null || dh.q == null) return -1;
    BigInteger y = dh.y;
    if (y == null) {
      if (dh.x == null) return -1;
      y = dh.g.modPow(dh.x, dh.p);
    }
    BigInteger[] v = { dh.p, dh.q, dh.g, y };
    i2 d = new i2();
    d.p = new i1[v.length];
    for (int k = 0; k < v.length; k++) d.p[k] = slotOf(BigIntegers.asUnsignedByteArray(v[k]));
    d.c = v.length;
    d.f = 1;
    out[0] = d;
    return 0;
  }

  /** plain RSA private key (PKCS#8 DER or list n,e,d,p,q,dP,dQ,qInv) -> r3 */
  public static int H1Q(i2 key, r3[] out) {
    if (out == null || out.length < 1) return -1;
    BigInteger[] v = intList(key, 8);
    try {
      r3 k = new r3();
      if (v != null) {
        k.n = v[0]; k.e = v[1]; k.d = v[2]; k.p = v[3];
        k.q = v[4]; k.dP = v[5]; k.dQ = v[6]; k.qInv = v[7];
      } else {
        PrivateKeyInfo pi = pkcs8Of(key);
        if (pi == null) return -1;
        if (!PKCSObjectIdentifiers.rsaEncryption.equals(pi.getPrivateKeyAlgorithm().getAlgorithm())) return -6;
        RSAPrivateKey rk = RSAPrivateKey.getInstance(pi.parsePrivateKey());
        k.n = rk.getModulus(); k.e = rk.getPublicExponent(); k.d = rk.getPrivateExponent();
        k.p = rk.getPrime1(); k.q = rk.getPrime2(); k.dP = rk.getExponent1();
        k.dQ = rk.getExponent2(); k.qInv = rk.getCoefficient();
      }
      if (k.n.signum() <= 0 || k.d.signum() <= 0) return -5;
      out[0] = k;
      return 0;
    } catch (Exception e) {
      return -5;
    }
  }

  /** plain DSA private key (PKCS#8 DER or list p,q,g,y,x) -> d1 */
  public static int H1R(i2 key, d1[] out) {
    if (out == null || out.length < 1) return -1;
    BigInteger[] v = intList(key, 5);
    try {
      d1 k = new d1();
      if (v != null) {
        k.p = v[0]; k.q = v[1]; k.g = v[2]; k.y = v[3]; k.x = v[4];
      } else {
        PrivateKeyInfo pi = pkcs8Of(key);
        if (pi == null) return -1;
        AlgorithmIdentifier ai = pi.getPrivateKeyAlgorithm();
        if (!X9ObjectIdentifiers.id_dsa.equals(ai.getAlgorithm())) return -6;
        if (ai.getParameters() == null) return -5;
        DSAParameter dp = DSAParameter.getInstance(ai.getParameters());
        k.p = dp.getP(); k.q = dp.getQ(); k.g = dp.getG();
        k.x = ASN1Integer.getInstance(pi.parsePrivateKey()).getValue();
        k.y = k.g.modPow(k.x, k.p);
      }
      if (k.p.signum() <= 0 || k.x.signum() <= 0) return -5;
      out[0] = k;
      return 0;
    } catch (Exception e) {
      return -5;
    }
  }

  /** plain DH private key (PKCS#8 DER or list p,q,g,y,x) -> d2 */
  public static int H1S(i2 key, d2[] out) {
    if (out == null || out.length < 1) return -1;
    BigInteger[] v = intList(key, 5);
    try {
      d2 k = new d2();
      if (v != null) {
        k.p = v[0]; k.q = v[1]; k.g = v[2]; k.y = v[3]; k.x = v[4];
      } else {
        PrivateKeyInfo pi = pkcs8Of(key);
        if (pi == null) return -1;
        if (!setDhParams(pi.getPrivateKeyAlgorithm(), k)) return -6;
        k.x = ASN1Integer.getInstance(pi.parsePrivateKey()).getValue();
        k.y = k.g.modPow(k.x, k.p);
      }
      if (k.p.signum() <= 0 || k.x.signum() <= 0) return -5;
      out[0] = k;
      return 0;
    } catch (Exception e) {
      return -5;
    }
  }

  // =====================================================================================
  // database containers and the certificate tree
  // =====================================================================================

  /** GenTreeFromASN1DatArrayDescEX: decode every container of a database and build the tree */
  public static int H1ra(i2 containers, int aliasMode, int decodeBits, int entity, byte[] pwd,
                         int pwdLen, ct[] out) {
    if (out == null || out.length < 1) return -1;
    int n = (containers == null || containers.p == null) ? 0 : Math.min(containers.c, containers.p.length);
    if (n < 0) n = 0;
    X509CertificateHolder[] hold = new X509CertificateHolder[n];
    x1[] certs = new x1[n];
    for (int i = 0; i < n; i++) {
      i1 s = containers.p[i];
      if (s == null || s.b == null || s.l <= 0) return -1;
      X509CertificateHolder[] ph = new X509CertificateHolder[1];
      x1[] px = new x1[1];
      int rc = decodeContainer(s.b, s.o, s.l, decodeBits, pwd, pwdLen, ph, px);
      if (rc != 0) return rc;
      hold[i] = ph[0];
      certs[i] = px[0];
    }
    out[0] = buildTree(hold, certs);
    return 0;
  }

  /** decode one container into one certificate structure */
  public static int H1p1(byte[] b, int off, int len, int aliasMode, int decodeBits, byte[] pwd,
                         int pwdLen, x1[] out) {
    if (b == null || out == null || out.length < 1 || len <= 0) return -1;
    if (off < 0 || off + len > b.length) return -2;
    X509CertificateHolder[] ph = new X509CertificateHolder[1];
    x1[] px = new x1[1];
    int rc = decodeContainer(b, off, len, decodeBits, pwd, pwdLen, ph, px);
    if (rc != 0) return rc;
    out[0] = px[0];
    return 0;
  }

  /** release a tree (null-safe); certificate structures taken out stay untouched */
  public static void H1r1(ct t) {
    if (t == null) return;
    t.pCn = null;
    t.pCl = null;
    t.pRi = null;
    t.pSi = null;
    t.pRSi = null;
    t.pDSi = null;
    t.pDHRi = null;
    t.pDHDi = null;
    t.cn = t.rc = t.sc = t.rsc = t.dsc = t.dhrc = t.dhdc = t.dp = 0;
  }

  /** check certificates meant as new roots: self-signature, validity, CA marking */
  public static int H4I(x1[] certs, int n, int mode, Object a, int[] details, int[] code,
                        Object b, Object c) {
    if (certs == null || code == null || code.length < 1 || n < 1 || n > certs.length) return -1;
    int nCode = 0;
    int nFirst = 0;
    Date now = new Date();
    for (int i = 0; i < n; i++) {
      int nBits = 0;
      X509CertificateHolder h = (certs[i] == null) ? null : holderOf(firstSlot(certs[i].Cer));
      if (h == null) {
        nBits |= 0x400;
      } else {
        if (now.before(h.getNotBefore())) nBits |= 0x100;
        if (now.after(h.getNotAfter())) nBits |= 0x200;
        if (!h.getSubject().equals(h.getIssuer())) {
          nBits |= 0x4;
        } else if (verify(h, h.getSubjectPublicKeyInfo()) == 0) {
          nBits |= 0x2;
        }
        if (!markedAsCa(h)) nBits |= 0x8;
      }
      if ((nBits & ~0x8) != 0 && nFirst == 0) nFirst = i + 1;
      nCode |= nBits;
    }
    code[0] = nCode;
    if (details != null && details.length > 0) details[0] = nFirst;
    return 0;
  }

  // =====================================================================================
  // private helpers
  // =====================================================================================

  private static x1 emptyCert() {
    x1 x = new x1();
    x.Ver = new i2();
    x.Ver.p = new i1[] { new i1() };
    x.Ver.c = 1;
    x.Cer = emptyDesc();
    x.Ser = emptyDesc();
    x.NBe = emptyDesc();
    x.NAf = emptyDesc();
    x.SRD = null;
    x.IRD = null;
    x.SPar = null;
    x.pKy = null;
    x.Ppt = -1;
    x.BCM = -1;
    x.BCP = -1;
    x.Pty = -1;
    x.Sty = -1;
    return x;
  }

  private static i2 emptyDesc() {
    i2 d = new i2();
    d.p = new i1[0];
    d.c = 0;
    return d;
  }

  private static i1 slotOf(byte[] b) {
    i1 s = new i1();
    s.b = b;
    s.o = 0;
    s.l = b.length;
    return s;
  }

  private static i2 oneSlot(byte[] b) {
    i2 d = new i2();
    d.p = new i1[] { slotOf(b) };
    d.c = 1;
    d.f = 1;
    return d;
  }

  /** copy of slot 0 of a descriptor, null if there is none */
  private static byte[] firstSlot(i2 d) {
    if (d == null || d.c < 1 || d.p == null || d.p.length < 1) return null;
    return slotBytes(d.p[0]);
  }

  private static byte[] slotBytes(i1 s) {
    if (s == null || s.b == null || s.l <= 0 || s.o < 0 || s.o + s.l > s.b.length) return null;
    return Arrays.copyOfRange(s.b, s.o, s.o + s.l);
  }

  /** integer list form (c >= 2): the first `need` slots as unsigned integers, else null */
  private static BigInteger[] intList(i2 d, int need) {
    if (d == null || d.c < 2 || d.p == null || d.c < need || d.p.length < need) return null;
    BigInteger[] v = new BigInteger[need];
    for (int k = 0; k < need; k++) {
      byte[] b = slotBytes(d.p[k]);
      if (b == null) return null;
      v[k] = new BigInteger(1, b);
    }
    return v;
  }

  private static SubjectPublicKeyInfo spkiOf(i2 d) {
    byte[] b = firstSlot(d);
    if (b == null) return null;
    return SubjectPublicKeyInfo.getInstance(b);
  }

  private static PrivateKeyInfo pkcs8Of(i2 d) {
    byte[] b = firstSlot(d);
    if (b == null) return null;
    return PrivateKeyInfo.getInstance(b);
  }

  /** DH domain parameters: X9.42 (dhpublicnumber, with q) or PKCS#3 (dhKeyAgreement, no q) */
  private static boolean setDhParams(AlgorithmIdentifier ai, d2 k) {
    ASN1ObjectIdentifier oid = ai.getAlgorithm();
    if (ai.getParameters() == null) return false;
    if (X9ObjectIdentifiers.dhpublicnumber.equals(oid)) {
      DomainParameters dp = DomainParameters.getInstance(ai.getParameters());
      k.p = dp.getP(); k.g = dp.getG(); k.q = dp.getQ();
      return true;
    }
    if (PKCSObjectIdentifiers.dhKeyAgreement.equals(oid)) {
      DHParameter dp = DHParameter.getInstance(ai.getParameters());
      k.p = dp.getP(); k.g = dp.getG(); k.q = null;
      return true;
    }
    return false;
  }

  /** key algorithm code of an algorithm OID: 0 RSA, 1 DH, 2 DSA, -1 other */
  private static int keyAlgOf(ASN1ObjectIdentifier oid) {
    if (PKCSObjectIdentifiers.rsaEncryption.equals(oid)) return 0;
    if (X9ObjectIdentifiers.dhpublicnumber.equals(oid) || PKCSObjectIdentifiers.dhKeyAgreement.equals(oid)) return 1;
    if (X9ObjectIdentifiers.id_dsa.equals(oid)) return 2;
    return -1;
  }

  /** signature type code (x1.Sty) of a signature OID, -1 unknown */
  private static int sigCodeOf(ASN1ObjectIdentifier oid) {
    if (PKCSObjectIdentifiers.md2WithRSAEncryption.equals(oid))    return 0;
    if (PKCSObjectIdentifiers.md5WithRSAEncryption.equals(oid))    return 1;
    if (PKCSObjectIdentifiers.sha1WithRSAEncryption.equals(oid))   return 2;
    if (TeleTrusTObjectIdentifiers.rsaSignatureWithripemd160.equals(oid)) return 3;
    if (PKCSObjectIdentifiers.sha256WithRSAEncryption.equals(oid)) return 4;
    if (PKCSObjectIdentifiers.sha224WithRSAEncryption.equals(oid)) return 5;
    if (PKCSObjectIdentifiers.sha512WithRSAEncryption.equals(oid)) return 6;
    if (PKCSObjectIdentifiers.sha384WithRSAEncryption.equals(oid)) return 7;
    if (X9ObjectIdentifiers.id_dsa_with_sha1.equals(oid))          return 8;
    if (NISTObjectIdentifiers.dsa_with_sha256.equals(oid))         return 9;
    if (NISTObjectIdentifiers.dsa_with_sha224.equals(oid))         return 10;
    return -1;
  }

  /** slot index of an attribute OID in x5dn.SLOT_OIDS, -1 if not in the table */
  private static int slotOfOid(String oid) {
    for (int k = 0; k < x5dn.SLOT_OIDS.length; k++) {
      if (x5dn.SLOT_OIDS[k].equals(oid)) return k;
    }
    return -1;
  }

  /** text of an attribute value */
  private static String valueString(ASN1Encodable v) {
    try {
      if (v instanceof ASN1UniversalString) {
        return new String(((ASN1UniversalString) v).getOctets(), "UTF-32BE");
      }
      if (v instanceof ASN1String) return ((ASN1String) v).getString();
      return IETFUtils.valueToString(v);
    } catch (Exception e) {
      return null;
    }
  }

  /** the RDNs of a DN descriptor, null if one cannot be decoded */
  private static RDN[] rdnsOf(x5dn dn) {
    int n = (dn.p == null) ? 0 : Math.min(dn.c, dn.p.length);
    if (n < 0) n = 0;
    RDN[] r = new RDN[n];
    try {
      for (int k = 0; k < n; k++) {
        byte[] b = slotBytes(dn.p[k]);
        if (b == null) return null;
        r[k] = RDN.getInstance(ASN1Primitive.fromByteArray(b));
      }
    } catch (Exception e) {
      return null;
    }
    return r;
  }

  private static X500Name nameOf(x5dn dn) {
    if (dn == null) return null;
    RDN[] r = rdnsOf(dn);
    return (r == null) ? null : new X500Name(r);
  }

  /** DN descriptor of an X500Name: one RDN DER per slot */
  private static x5dn dnOf(X500Name name) throws java.io.IOException {
    RDN[] r = name.getRDNs();
    x5dn d = new x5dn();
    d.p = new i1[r.length];
    for (int k = 0; k < r.length; k++) d.p[k] = slotOf(r[k].getEncoded(ASN1Encoding.DER));
    d.c = r.length;
    return d;
  }

  private static X509CertificateHolder holderOf(byte[] der) {
    if (der == null) return null;
    try {
      return new X509CertificateHolder(der);
    } catch (Exception e) {
      return null;
    }
  }

  /** 1 = signature of h verifies with the key, 0 = does not verify, -1 = cannot be checked */
  private static int verify(X509CertificateHolder h, SubjectPublicKeyInfo key) {
    ContentVerifierProvider vp;
    try {
      vp = new JcaContentVerifierProviderBuilder().setProvider(BC_PROV).build(key);
    } catch (Exception e) {
      return -1;
    }
    try {
      return h.isSignatureValid(vp) ? 1 : 0;
    } catch (Exception e) {
      return -1;
    }
  }

  /** v1/v2 certificates count as CA; v3 need basicConstraints cA and, with keyUsage, keyCertSign */
  private static boolean markedAsCa(X509CertificateHolder h) {
    if (h.getVersionNumber() < 3) return true;
    Extensions ex = h.getExtensions();
    if (ex == null) return false;
    BasicConstraints bc = BasicConstraints.fromExtensions(ex);
    if (bc == null || !bc.isCA()) return false;
    Extension ku = ex.getExtension(Extension.keyUsage);
    if (ku == null) return true;
    ASN1BitString bs = ASN1BitString.getInstance(ku.getParsedValue());
    byte[] kb = bs.getBytes();
    return kb.length > 0 && (kb[0] & 0x04) != 0;
  }

  /** ContainerParse + certificate decoding; ph[0] = holder, px[0] = structure */
  private static int decodeContainer(byte[] b, int off, int len, int decodeBits, byte[] pwd, int pwdLen,
                                     X509CertificateHolder[] ph, x1[] px) {
    byte[][] certDer = new byte[1][];
    byte[][] keyDer = new byte[1][];
    int[] entryNo = new int[1];
    int nPl = (pwd == null) ? 0 : Math.max(0, Math.min(pwdLen, pwd.length));
    int rc = hasn1hli.ContainerParse(b, off, len, pwd, 0, nPl, certDer, keyDer, entryNo);
    if (rc != 0) return (rc < 0) ? rc : -5;
    if (certDer[0] == null) return -5;
    X509CertificateHolder h = holderOf(certDer[0]);
    if (h == null) return -5;
    x1 x = new x1();
    rc = fillCert(h, certDer[0], keyDer[0], (decodeBits & 1) != 0, x);
    if (rc != 0) return rc;
    ph[0] = h;
    px[0] = x;
    return 0;
  }

  /** fill a certificate structure from a decoded certificate and its optional plain key */
  private static int fillCert(X509CertificateHolder h, byte[] der, byte[] key, boolean keepKey, x1 x) {
    try {
      x.Cer = oneSlot(der.clone());
      x.iVer = h.getVersionNumber() - 1;
      x.Ver = oneSlot(new ASN1Integer(x.iVer).getEncoded(ASN1Encoding.DER));
      byte[] ser = h.getSerialNumber().toByteArray();
      if (ser.length > 1 && ser[0] == 0) ser = Arrays.copyOfRange(ser, 1, ser.length);
      x.Ser = oneSlot(ser);
      x.SRD = dnOf(h.getSubject());
      x.IRD = dnOf(h.getIssuer());
      org.bouncycastle.asn1.x509.Certificate cs = h.toASN1Structure();
      x.NBe = oneSlot(cs.getStartDate().toASN1Primitive().getEncoded(ASN1Encoding.DER));
      x.NAf = oneSlot(cs.getEndDate().toASN1Primitive().getEncoded(ASN1Encoding.DER));
      SubjectPublicKeyInfo spki = h.getSubjectPublicKeyInfo();
      x.SPar = oneSlot(spki.getEncoded(ASN1Encoding.DER));
      x.Pty = keyAlgOf(spki.getAlgorithm().getAlgorithm());
      x.Sty = sigCodeOf(h.getSignatureAlgorithm().getAlgorithm());
      // private key
      x.pKy = null;
      x.Ppt = -1;
      x.Ppu = 0;
      x.Flg = 0;
      if (key != null) {
        PrivateKeyInfo pi = PrivateKeyInfo.getInstance(key);
        int nAlg = keyAlgOf(pi.getPrivateKeyAlgorithm().getAlgorithm());
        if (nAlg < 0 || nAlg != x.Pty) return -6;
        i2 kd = oneSlot(key.clone());
        if (!keyMatches(nAlg, kd, x.SPar)) return -7;
        x.Ppt = nAlg;
        x.Ppu = (nAlg == 1) ? 1 : 5;
        x.Flg |= 8;
        if (keepKey) x.pKy = kd;
      }
      // validity
      Date now = new Date();
      if (now.before(h.getNotBefore())) x.Vst = 2;
      else if (now.after(h.getNotAfter())) x.Vst = 3;
      else x.Vst = 1;
      if (x.Vst == 2 || x.Vst == 3) x.Flg |= 2;
      // root = self-signed
      if (h.getSubject().equals(h.getIssuer()) && verify(h, spki) == 1) x.Flg |= 1;
      // extensions
      x.KUF = 0; x.BCM = -1; x.BCP = -1; x.EKU = 0; x.PXKP = 0; x.EPF = 0; x.SAN = null;
      Extensions ex = h.getExtensions();
      if (ex != null) {
        Extension ku = ex.getExtension(Extension.keyUsage);
        if (ku != null) {
          byte[] kb = ASN1BitString.getInstance(ku.getParsedValue()).getBytes();
          int v = 1;
          if (kb.length > 0) v |= (kb[0] & 0xff) << 24;
          if (kb.length > 1) v |= (kb[1] & 0xff) << 16;
          x.KUF = v;
          x.EPF |= 0x100;
        }
        Extension bce = ex.getExtension(Extension.basicConstraints);
        if (bce != null) {
          BasicConstraints bc = BasicConstraints.getInstance(bce.getParsedValue());
          x.BCM = 2 | (bc.isCA() ? 1 : 0);
          BigInteger pl = bc.getPathLenConstraint();
          x.BCP = (pl == null) ? -1 : (pl.bitLength() > 30 ? Integer.MAX_VALUE : pl.intValue());
          x.EPF |= 0x10;
        }
        Extension eke = ex.getExtension(Extension.extendedKeyUsage);
        if (eke != null) {
          int m = 0;
          for (KeyPurposeId kp : ExtendedKeyUsage.getInstance(eke.getParsedValue()).getUsages()) {
            String id = kp.getId();
            if (id.startsWith(ID_KP)) {
              try {
                int nr = Integer.parseInt(id.substring(ID_KP.length()));
                if (nr >= 1 && nr <= 32) m |= 1 << (nr - 1);
              } catch (NumberFormatException nfe) {
                // deeper arc, not a purpose bit
              }
            }
          }
          x.EKU = 0x80000001;
          x.PXKP = m;
          x.EPF |= 0x20;
        }
        Extension sane = ex.getExtension(Extension.subjectAlternativeName);
        if (sane != null) {
          GeneralName[] gn = GeneralNames.getInstance(sane.getParsedValue()).getNames();
          int cnt = 0;
          String[] dns = new String[gn.length];
          for (GeneralName g : gn) {
            if (g.getTagNo() == GeneralName.dNSName) dns[cnt++] = ((ASN1String) g.getName()).getString();
          }
          x.SAN = Arrays.copyOf(dns, cnt);
          x.EPF |= 0x40;
        }
      }
      return 0;
    } catch (Exception ex) {
      return -5;
    }
  }

  /** does the private key belong to the public key of the certificate */
  private static boolean keyMatches(int nAlg, i2 key, i2 spar) {
    switch (nAlg) {
      case 0: {
        r3[] pr = new r3[1]; r3[] pu = new r3[1];
        return H1Q(key, pr) == 0 && H1M(spar, pu) == 0 && pr[0].n.equals(pu[0].n) && pr[0].e.equals(pu[0].e);
      }
      case 2: {
        d1[] pr = new d1[1]; d1[] pu = new d1[1];
        return H1R(key, pr) == 0 && H1N(spar, pu) == 0 && pr[0].p.equals(pu[0].p) && pr[0].y.equals(pu[0].y);
      }
      case 1: {
        d2[] pr = new d2[1]; d2[] pu = new d2[1];
        return H1S(key, pr) == 0 && H1O(spar, pu) == 0 && pr[0].p.equals(pu[0].p) && pr[0].y.equals(pu[0].y);
      }
      default:
        return false;
    }
  }

  /** build the tree of decoded certificates (node table layout in the top comment) */
  private static ct buildTree(X509CertificateHolder[] hold, x1[] certs) {
    int n = certs.length;
    ct t = new ct();
    t.cn = n;
    t.pCl = certs;
    t.pCn = new int[n * 8];
    // issuer of each certificate
    int[] parent = new int[n];
    boolean[] root = new boolean[n];
    for (int i = 0; i < n; i++) {
      parent[i] = -1;
      root[i] = (certs[i].Flg & 1) != 0;
      if (root[i]) continue;
      X500Name iss = hold[i].getIssuer();
      int nUnchecked = -1;
      for (int k = 0; k < n && parent[i] < 0; k++) {
        if (k == i || !hold[k].getSubject().equals(iss)) continue;
        int v = verify(hold[i], hold[k].getSubjectPublicKeyInfo());
        if (v == 1) parent[i] = k;
        else if (v < 0 && nUnchecked < 0) nUnchecked = k;
      }
      if (parent[i] < 0) parent[i] = nUnchecked;
    }
    // link the nodes reachable from the roots, breadth first
    int[] depth = new int[n];
    boolean[] linked = new boolean[n];
    int[] queue = new int[n];
    int qh = 0, qt = 0;
    for (int i = 0; i < n; i++) {
      int o = i * 8;
      t.pCn[o] = -1; t.pCn[o + 1] = -1; t.pCn[o + 2] = -1; t.pCn[o + 3] = i;
      t.pCn[o + 4] = 0; t.pCn[o + 5] = certs[i].Flg; t.pCn[o + 6] = certs[i].Vst; t.pCn[o + 7] = -1;
      if (root[i]) {
        linked[i] = true;
        queue[qt++] = i;
      }
    }
    int maxDepth = (n > 0) ? 0 : -1;
    while (qh < qt) {
      int u = queue[qh++];
      int nLast = -1;
      for (int j = 0; j < n; j++) {
        if (linked[j] || parent[j] != u) continue;
        linked[j] = true;
        depth[j] = depth[u] + 1;
        if (depth[j] > maxDepth) maxDepth = depth[j];
        t.pCn[j * 8] = u * 8;
        t.pCn[j * 8 + 4] = depth[j];
        if (nLast < 0) t.pCn[u * 8 + 2] = j * 8;
        else t.pCn[nLast * 8 + 1] = j * 8;
        nLast = j;
        queue[qt++] = j;
      }
    }
    t.dp = maxDepth + 1;
    // categories
    int[] cat = new int[n];
    int[] cnt = new int[6];
    for (int i = 0; i < n; i++) {
      cat[i] = -1;
      if (!linked[i]) continue;
      x1 x = certs[i];
      if (root[i]) cat[i] = 0;
      else if (x.Ppt == 0) cat[i] = 2;
      else if (x.Ppt == 2) cat[i] = 3;
      else if (x.Ppt == 1) cat[i] = (certs[parent[i]].Pty == 2) ? 5 : 4;
      else if (x.Pty != 1) cat[i] = 1;
      if (cat[i] >= 0) cnt[cat[i]]++;
    }
    int[][] lists = new int[6][];
    for (int k = 0; k < 6; k++) lists[k] = new int[cnt[k]];
    int[] fill = new int[6];
    for (int i = 0; i < n; i++) {
      if (cat[i] >= 0) lists[cat[i]][fill[cat[i]]++] = i * 8;
    }
    t.rc = cnt[0];   t.pRi = lists[0];
    t.sc = cnt[1];   t.pSi = lists[1];
    t.rsc = cnt[2];  t.pRSi = lists[2];
    t.dsc = cnt[3];  t.pDSi = lists[3];
    t.dhrc = cnt[4]; t.pDHRi = lists[4];
    t.dhdc = cnt[5]; t.pDHDi = lists[5];
    return t;
  }
}
