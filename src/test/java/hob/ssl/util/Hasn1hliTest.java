package hob.ssl.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import hob.ssl.h1;
import hob.ssl.i1;
import hob.ssl.i2;
import hob.ssl.r3;
import hob.ssl.r7;
import hob.ssl.x1;
import hob.ssl.x5dn;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.io.ByteArrayInputStream;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.jupiter.api.Test;

/** Certificates, requests, database containers and PKCS#12 export of hasn1hli / pkcs12. */
class Hasn1hliTest {

  private static final byte[] PWD = "db password".getBytes();

  private static i2 nameSlots(String cn) {
    i2 d = new i2();
    d.p = new i1[18];
    for (int i = 0; i < 18; i++)
      d.p[i] = new i1();
    d.p[10].b = cn.getBytes();
    d.p[10].l = d.p[10].b.length;
    d.c = 18;
    return d;
  }

  private static i2 time(int year) {
    i2[] t = new i2[1];
    assertEquals(0, hasn1hli.ToASN1_TimeString(new int[] {year, 1, 2, 3, 4, 5, 0, 0}, 1, t));
    return t[0];
  }

  // a self-signed v3 certificate with its RSA key, made the way the program does it
  private static x1 selfSigned(r3 k, String cn, byte[][] cont, int[] contLen) {
    x1[] px = new x1[1];
    assertEquals(0, h1.H1o0(px));
    x1 c = px[0];
    c.iVer = 2;
    c.Ser = new i2();
    hasn1hli.setSingle(c.Ser, new byte[] {1, 2, 3, 4, 5});
    x5dn[] dn = new x5dn[1];
    assertEquals(0, hasn1hli.FromStringArrayToASN1_DN(nameSlots(cn), 0, dn));
    c.SRD = dn[0];
    c.IRD = h1.H5C(c.SRD.c, 0, 0, 0);
    assertEquals(0, hasn1hli.AllocCopyX501DnDesc(c.SRD, c.IRD));
    c.NBe = time(2020);
    c.NAf = time(2045);
    c.Pty = 0;
    c.Sal = 0;
    c.Sty = 4;
    i2[] d = new i2[1];
    assertEquals(0, hasn1hli.FromRSAPubParamsToArrayDesc(k, d));
    c.SPar = d[0];
    assertEquals(0, hasn1hli.FromRSAPrivParamsToArrayDesc(k, d));
    c.pKy = d[0];
    c.Ppt = 0;
    c.KUF = 0x86000001;
    c.BCM = 3;
    byte[] alias = "root alias".getBytes();
    assertEquals(0, hasn1hli.FromCertStrucToASN1Cert(c, 2, 7, k, null, PWD, PWD.length, 5, 3,
                                                     alias, alias.length, 1, 1, cont, contLen));
    return c;
  }

  @Test
  void containerKeepsCertKeyEntryAndAliasAndNeedsThePassword() throws Exception {
    r3 k = r7.R6J(1024, 65537, null, null);
    byte[][] cont = new byte[1][];
    int[] len = new int[1];
    x1 c = selfSigned(k, "Container Root", cont, len);

    X509CertificateHolder h = new X509CertificateHolder(hasn1hli.slotBytes(c.Cer, 0));
    assertEquals(3, h.getVersionNumber());
    assertEquals(true, h.isSignatureValid(new JcaContentVerifierProviderBuilder().build(h)));

    hasn1hli.Cont[] pc = new hasn1hli.Cont[1];
    assertEquals(0, hasn1hli.parseCont(cont[0], 0, len[0], PWD, 0, PWD.length, true, pc));
    assertArrayEquals(h.getEncoded(), pc[0].der);
    assertArrayEquals(hasn1hli.privInfoFromKeys(k, null, null).getEncoded(), pc[0].key);
    assertEquals(7, pc[0].entryNo);
    assertEquals("root alias", pc[0].alias);

    byte[] wrong = "other".getBytes();
    assertEquals(-3, hasn1hli.ContainerParse(cont[0], 0, len[0], wrong, 0, wrong.length, null, new byte[1][], null));

    // after re-encryption only the new password opens the key
    i2 all = new i2();
    hasn1hli.setSingle(all, cont[0]);
    assertEquals(0, hasn1hli.ReencryptContainerPrivKey(all, PWD, PWD.length, wrong, wrong.length));
    byte[][] key = new byte[1][];
    assertEquals(-3, hasn1hli.ContainerParse(all.p[0].b, all.p[0].o, all.p[0].l, PWD, 0, PWD.length, null, key, null));
    assertEquals(0, hasn1hli.ContainerParse(all.p[0].b, all.p[0].o, all.p[0].l, wrong, 0, wrong.length, null, key, null));
    assertArrayEquals(pc[0].key, key[0]);
  }

  @Test
  void requestMatchesTheCertificateOfItsKeyOnly() throws Exception {
    r3 k = r7.R6J(1024, 65537, null, null);
    PK10CREQ[] pr = new PK10CREQ[1];
    assertEquals(0, hasn1hli.AllocCertReqStruc(pr));
    PK10CREQ req = pr[0];
    x5dn[] dn = new x5dn[1];
    assertEquals(0, hasn1hli.FromStringArrayToASN1_DN(nameSlots("Request Holder"), 0, dn));
    req.Subject = dn[0];
    req.PublicKeyType = 0;
    req.SignatAlgor = 0;
    req.SignatType = 2;
    i2[] d = new i2[1];
    assertEquals(0, hasn1hli.FromRSAPubParamsToArrayDesc(k, d));
    req.SubjPubKeyParVal = d[0];
    assertEquals(0, hasn1hli.FromRSAPrivParamsToArrayDesc(k, d));
    req.PrivKeyData = d[0];
    byte[][] cont = new byte[1][];
    int[] len = new int[1];
    byte[] alias = "req".getBytes();
    assertEquals(0, hasn1hli.FromCertReqStrucToASN1CertReq(req, 2, k, null, PWD, PWD.length, 5, 3, 1,
                                                           alias, alias.length, 2, 2, cont, len));

    PK10CREQ[] back = new PK10CREQ[1];
    assertEquals(0, hasn1hli.FromASN1CertReqToCertReqStruc(cont[0], 0, len[0], 2, 1, PWD, PWD.length, back));
    PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(hasn1hli.slotBytes(back[0].CertificateRequest, 0));
    assertEquals(true, p10.isSignatureValid(new org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder()
                                            .build(p10.getSubjectPublicKeyInfo())));
    assertEquals(2, back[0].SignatType);
    assertEquals(0, back[0].PublicKeyType);
    assertArrayEquals(hasn1hli.privInfoFromKeys(k, null, null).getEncoded(), hasn1hli.slotBytes(back[0].PrivKeyData, 0));

    int[] rating = new int[1];
    x1 own = selfSigned(k, "Request Holder", new byte[1][], new int[1]);
    assertEquals(0, hasn1hli.MatchCertToCertReq(own, back[0], rating));
    assertEquals(0, rating[0]);
    x1 other = selfSigned(r7.R6J(1024, 65537, null, null), "Request Holder", new byte[1][], new int[1]);
    assertEquals(0, hasn1hli.MatchCertToCertReq(other, back[0], rating));
    assertEquals(2, rating[0]);
  }

  @Test
  void pkcs12ExportReadsBackWithItsPassword() throws Exception {
    r3 k = r7.R6J(1024, 65537, null, null);
    x1 c = selfSigned(k, "Export Me", new byte[1][], new int[1]);
    byte[] pw = "export pw".getBytes();
    for (int level = 0; level <= 2; level++) {
      byte[][] out = new byte[1][];
      int[] len = new int[1];
      assertEquals(0, pkcs12.PKCS12_Encode(new x1[] {c}, 1, 0, level, pw, 0, pw.length, out, len));
      KeyStore ks = KeyStore.getInstance("PKCS12");
      ks.load(new ByteArrayInputStream(out[0], 0, len[0]), "export pw".toCharArray());
      String alias = ks.aliases().nextElement();
      PrivateKey pk = (PrivateKey) ks.getKey(alias, "export pw".toCharArray());
      assertEquals(k.n, ((java.security.interfaces.RSAPrivateCrtKey) pk).getModulus());
      assertArrayEquals(hasn1hli.slotBytes(c.Cer, 0), ks.getCertificate(alias).getEncoded());

      // and through the program's own import
      x1[][] certs = new x1[1][];
      int[] cnt = new int[1];
      byte[] bad = "bad".getBytes();
      assertNotEquals(0, pkcs12.PKCS12_CheckDecodeFormat(out[0], 0, len[0], bad, 0, bad.length,
                                                         new int[1], new PK12STRU[1], certs, cnt));
      assertEquals(0, pkcs12.PKCS12_CheckDecodeFormat(out[0], 0, len[0], pw, 0, pw.length,
                                                      new int[1], new PK12STRU[1], certs, cnt));
      assertEquals(1, cnt[0]);
      assertEquals(8, certs[0][0].Flg & 8);
    }
  }
}
