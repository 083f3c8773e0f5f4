package hob.ssl;

import static org.junit.jupiter.api.Assertions.*;

import hob.ssl.util.hasn1hli;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** h1 decoders: certificates read back from database containers, the DN slot codec, the tree. */
class h1Test {

  static KeyPair kpRoot, kpLeaf;
  static byte[] pwd = "secret-pw".getBytes(StandardCharsets.UTF_8);
  static final long DAY = 86400000L;

  @BeforeAll
  static void keys() throws Exception {
    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
    g.initialize(2048);
    kpRoot = g.generateKeyPair();
    kpLeaf = g.generateKeyPair();
  }

  static byte[] cert(String subj, String iss, KeyPair subjKp, KeyPair signKp, BigInteger ser,
                     Date nb, Date na, boolean ca) throws Exception {
    JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name(iss), ser, nb, na,
        new X500Name(subj), subjKp.getPublic());
    b.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
    b.addExtension(Extension.keyUsage, true, new KeyUsage(ca ? KeyUsage.keyCertSign | KeyUsage.cRLSign
        : KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
    X509CertificateHolder h = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(signKp.getPrivate()));
    return h.getEncoded();
  }

  static r3 rsa(KeyPair kp) {
    RSAPrivateCrtKey k = (RSAPrivateCrtKey) kp.getPrivate();
    r3 r = new r3();
    r.n = k.getModulus(); r.e = k.getPublicExponent(); r.d = k.getPrivateExponent();
    r.p = k.getPrimeP(); r.q = k.getPrimeQ(); r.dP = k.getPrimeExponentP();
    r.dQ = k.getPrimeExponentQ(); r.qInv = k.getCrtCoefficient();
    return r;
  }

  /** a database container made by hasn1hli (the container format's owner) */
  static byte[] container(byte[] der, int entryNo, KeyPair withKey) {
    byte[][] out = new byte[1][];
    int[] len = new int[1];
    byte[] alias = "alias".getBytes(StandardCharsets.UTF_8);
    int rc = (withKey == null)
        ? hasn1hli.GenIbmContainer(der, 0, der.length, 1, entryNo, null, null, null, pwd, pwd.length,
                                   0, 0, 0, alias, alias.length, 1, 1, out, len)
        : hasn1hli.GenIbmContainer(der, 0, der.length, 2, entryNo, rsa(withKey), null, null, pwd, pwd.length,
                                   0, 5, 3, alias, alias.length, 0, 1, out, len);
    assertEquals(0, rc);
    return java.util.Arrays.copyOf(out[0], len[0]);
  }

  static String slot(i2 t, int k) {
    return (t.p[k].l > 0) ? new String(t.p[k].b, t.p[k].o, t.p[k].l, StandardCharsets.UTF_8) : null;
  }

  static x5dn dnOf(String s) throws Exception {
    RDN[] r = new X500Name(s).getRDNs();
    x5dn d = new x5dn();
    d.p = new i1[r.length];
    for (int k = 0; k < r.length; k++) {
      d.p[k] = new i1();
      d.p[k].b = r[k].getEncoded(ASN1Encoding.DER);
      d.p[k].l = d.p[k].b.length;
    }
    d.c = r.length;
    return d;
  }

  @Nested
  class CertificateReadBack {

    @Test
    void fieldsSurviveContainerAndDecode() throws Exception {
      long now = System.currentTimeMillis() / 1000 * 1000;
      Date nb = new Date(now - DAY), na = new Date(now + 365 * DAY);
      byte[] der = cert("CN=Leaf,O=Acme,C=DE", "CN=Root CA,O=Acme,C=DE", kpLeaf, kpRoot,
                        new BigInteger("00ff1234", 16), nb, na, false);
      x1[] out = new x1[1];
      byte[] c = container(der, 1, kpLeaf);
      assertEquals(0, h1.H1p1(c, 0, c.length, 2, 3, pwd, pwd.length, out));
      x1 x = out[0];
      assertArrayEquals(der, java.util.Arrays.copyOfRange(x.Cer.p[0].b, x.Cer.p[0].o, x.Cer.p[0].o + x.Cer.p[0].l));
      i2[] t = new i2[1];
      assertEquals(0, h1.H5A(x.SRD, t));
      assertEquals("Leaf", slot(t[0], 10));
      assertEquals("Acme", slot(t[0], 4));
      assertEquals(0, h1.H5A(x.IRD, t));
      assertEquals("Root CA", slot(t[0], 10));
      assertEquals("DE", slot(t[0], 0));
      assertArrayEquals(new byte[] { (byte) 0xff, 0x12, 0x34 }, java.util.Arrays.copyOfRange(x.Ser.p[0].b, x.Ser.p[0].o, x.Ser.p[0].o + x.Ser.p[0].l));
      int[][] f = new int[1][];
      assertEquals(0, hasn1hli.FromASN1_TimeString(x.NAf.p[0].b, x.NAf.p[0].o, x.NAf.p[0].l, f));
      int[] e = new int[8];
      assertEquals(0, h1.H1y1(na.getTime() / 1000, 1, e));
      for (int k = 0; k < 6; k++) assertEquals(e[k], f[0][k]);
      assertEquals(2, x.iVer);
      assertEquals(0, x.Pty);
      assertEquals(0, x.Ppt);
      assertEquals(4, x.Sty);             // SHA-256 with RSA
      assertEquals(1, x.Vst);
      assertEquals(8, x.Flg);             // key present, not a root, valid
      assertEquals(2, x.BCM);
      assertEquals(0xA0000001, x.KUF);
      r3[] pub = new r3[1], priv = new r3[1];
      assertEquals(0, h1.H1M(x.SPar, pub));
      assertEquals(0, h1.H1Q(x.pKy, priv));
      assertEquals(rsa(kpLeaf).n, pub[0].n);
      assertEquals(rsa(kpLeaf).d, priv[0].d);
    }

    @Test
    void treeLinksLeafUnderRoot() throws Exception {
      Date nb = new Date(System.currentTimeMillis() - DAY), na = new Date(System.currentTimeMillis() + DAY);
      byte[] leaf = cert("CN=Leaf", "CN=Root", kpLeaf, kpRoot, BigInteger.TEN, nb, na, false);
      byte[] root = cert("CN=Root", "CN=Root", kpRoot, kpRoot, BigInteger.ONE, nb, na, true);
      byte[] stray = cert("CN=Stray", "CN=Elsewhere", kpLeaf, kpRoot, BigInteger.TWO, nb, na, false);
      i2[] in = new i2[1];
      h1.H1D(in, 3);
      byte[][] cs = { container(leaf, 1, kpLeaf), container(root, 2, null), container(stray, 3, null) };
      for (int k = 0; k < 3; k++) { in[0].p[k].b = cs[k]; in[0].p[k].l = cs[k].length; }
      ct[] t = new ct[1];
      assertEquals(0, h1.H1ra(in[0], 2, 3, 0, pwd, pwd.length, t));
      ct c = t[0];
      assertEquals(3, c.cn);
      assertEquals(1, c.rc);
      assertEquals(1, c.rsc);
      assertEquals(0, c.sc);              // the stray certificate is linked nowhere
      assertEquals(2, c.dp);
      assertArrayEquals(new int[] { 8 }, c.pRi);
      assertArrayEquals(new int[] { 0 }, c.pRSi);
      assertEquals(8, c.pCn[0]);          // leaf's parent = root node
      assertEquals(0, c.pCn[8 + 2]);      // root's first child = leaf node
      assertEquals(1, c.pCn[4]);          // leaf depth
      assertEquals(1, c.pCl[1].Flg & 1);  // root flag
      assertEquals(-1, c.pCn[16]);
      ct[] bad = new ct[1];
      byte[] wrong = "other".getBytes(StandardCharsets.UTF_8);
      assertTrue(h1.H1ra(in[0], 2, 3, 0, wrong, wrong.length, bad) < 0);
    }
  }

  @Nested
  class DnSlots {

    @Test
    void decodedNameFillsItsSlots() throws Exception {
      i2[] t = new i2[1];
      assertEquals(0, h1.H5A(dnOf("C=DE,ST=Bavaria,L=Munich,O=Acme,OU=Dev,CN=Hans Müller,"
          + "E=h@acme.de,DC=acme,T=Boss"), t));
      assertEquals(18, t[0].c);
      assertEquals("DE", slot(t[0], 0));
      assertEquals("Munich", slot(t[0], 1));
      assertEquals("Bavaria", slot(t[0], 2));
      assertEquals("Acme", slot(t[0], 4));
      assertEquals("Dev", slot(t[0], 5));
      assertEquals("Boss", slot(t[0], 6));
      assertEquals("Hans Müller", slot(t[0], 10));
      assertEquals("h@acme.de", slot(t[0], 16));
      assertEquals("acme", slot(t[0], 17));
      assertNull(slot(t[0], 11));
      assertEquals(0, t[0].p[10].o);
      assertEquals(t[0].p[10].l, t[0].p[10].b.length);
    }

    @Test
    void slotsRoundTripThroughTheDnCodec() {
      i2[] in = new i2[1];
      h1.H1D(in, 18);
      for (int k = 0; k < 18; k++) {
        String s = (k == 0) ? "AT" : (k == 16) ? "x@example.org" : (k == 17) ? "example" : "Välue " + k;
        in[0].p[k].b = s.getBytes(StandardCharsets.UTF_8);
        in[0].p[k].l = in[0].p[k].b.length;
      }
      x5dn[] dn = new x5dn[1];
      assertEquals(0, hasn1hli.FromStringArrayToASN1_DN(in[0], 0, dn));
      x5dn copy = h1.H5C(dn[0].c, 0, 0, 0);
      assertEquals(0, hasn1hli.AllocCopyX501DnDesc(dn[0], copy));
      i2[] t = new i2[1];
      assertEquals(0, h1.H5A(copy, t));
      for (int k = 0; k < 18; k++) assertEquals(slot(in[0], k), slot(t[0], k), "slot " + k);
    }
  }
}
