/*
 * Replacement for the maker's outside crypto library class hob.ssl.util.pkcs12 (PKCS#12 export and
 * import). The PKCS#12 structures, password-based encryption and MAC are handed to BouncyCastle
 * (PKCS12PfxPduBuilder / PKCS12PfxPdu); the files written are readable by the JDK KeyStore "PKCS12".
 *
 * Export levels: 2 high = keys and certificates PBES2 (PBKDF2-HMAC-SHA256, AES-256-CBC), MAC
 * HMAC-SHA256; 1 medium = keys PBE-SHA1-3DES, certificates PBE-SHA1-RC2-128, MAC HMAC-SHA1;
 * 0 low = keys PBE-SHA1-3DES, certificates PBE-SHA1-RC2-40, MAC HMAC-SHA1. Version 1 ("V1", the
 * older format) can not be produced exactly: it is written in the same (V3) structure.
 * Passwords are taken as the text the program made them from (platform charset).
 */
package hob.ssl.util;

import hob.ssl.x1;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.RC2Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.pkcs.PKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBagFactory;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12PBEOutputEncryptorBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCS12MacCalculatorBuilderProvider;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;
import org.bouncycastle.operator.InputDecryptorProvider;

public class pkcs12 {

  // ---------------------------------------------------------------------------------------------
  // PKCS12_Encode: exports certs[0..n-1] as PKCS#12; the elements with pKy != null keep their key.
  // 0 = OK.
  // ---------------------------------------------------------------------------------------------
  public static int PKCS12_Encode(x1[] certs, int n, int version, int level, byte[] pwd, int pOff,
                                  int pLen, byte[][] out, int[] outLen) {
    if ((certs == null) || (n <= 0) || (n > certs.length) || (out == null) || (outLen == null))
      return -1;
    if ((pwd == null) || (pLen <= 0) || (pOff < 0) || (pOff + pLen > pwd.length))
      return -2;
    if ((level < 0) || (level > 2))
      return -5;
    char[] pw = new String(pwd, pOff, pLen, Charset.defaultCharset()).toCharArray();
    try {
      OutputEncryptor keyEnc;
      OutputEncryptor certEnc;
      PKCS12MacCalculatorBuilder mac;
      if (level == 2) {
        JcePKCSPBEOutputEncryptorBuilder eb = new JcePKCSPBEOutputEncryptorBuilder(NISTObjectIdentifiers.id_aes256_CBC)
            .setProvider(hasn1hli.BC).setIterationCount(10000)
            .setPRF(new AlgorithmIdentifier(PKCSObjectIdentifiers.id_hmacWithSHA256, DERNull.INSTANCE));
        keyEnc = eb.build(pw);
        certEnc = eb.build(pw);
        mac = new JcePKCS12MacCalculatorBuilder(NISTObjectIdentifiers.id_sha256).setProvider(hasn1hli.BC)
            .setIterationCount(10000);
      } else {
        keyEnc = new BcPKCS12PBEOutputEncryptorBuilder(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC,
                   CBCBlockCipher.newInstance(new DESedeEngine())).setIterationCount(2048).build(pw);
        certEnc = new BcPKCS12PBEOutputEncryptorBuilder((level == 1) ? PKCSObjectIdentifiers.pbeWithSHAAnd128BitRC2_CBC
                                                                      : PKCSObjectIdentifiers.pbeWithSHAAnd40BitRC2_CBC,
                   CBCBlockCipher.newInstance(new RC2Engine())).setIterationCount(2048).build(pw);
        mac = new BcPKCS12MacCalculatorBuilder().setIterationCount(2048);
      }
      List<PKCS12SafeBag> certBags = new ArrayList<PKCS12SafeBag>();
      List<PKCS12SafeBag> keyBags = new ArrayList<PKCS12SafeBag>();
      for (int i = 0; i < n; i++) {
        X509CertificateHolder h = hasn1hli.holderOf(certs[i]);
        if (h == null)
          return -32;
        String szCn = hasn1hli.commonName(h.getSubject());
        DERBMPString name = new DERBMPString((szCn != null) ? szCn : "certificate " + (i + 1));
        PKCS12SafeBagBuilder cb = new PKCS12SafeBagBuilder(h);
        cb.addBagAttribute(PKCS12SafeBag.friendlyNameAttribute, name);
        if ((certs[i].pKy != null) && (certs[i].pKy.c > 0)) {
          int nType = (certs[i].Ppt >= 0) ? certs[i].Ppt : certs[i].Pty;
          PrivateKeyInfo pki = hasn1hli.privInfoFromDesc(certs[i].pKy, nType);
          if (pki == null)
            return -26;
          DEROctetString id = new DEROctetString(java.security.MessageDigest.getInstance("SHA-1")
                                .digest(h.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()));
          cb.addBagAttribute(PKCS12SafeBag.localKeyIdAttribute, id);
          PKCS12SafeBagBuilder kb = new PKCS12SafeBagBuilder(pki, keyEnc);
          kb.addBagAttribute(PKCS12SafeBag.friendlyNameAttribute, name);
          kb.addBagAttribute(PKCS12SafeBag.localKeyIdAttribute, id);
          keyBags.add(kb.build());
        }
        certBags.add(cb.build());
      }
      PKCS12PfxPduBuilder pb = new PKCS12PfxPduBuilder();
      pb.addEncryptedData(certEnc, certBags.toArray(new PKCS12SafeBag[0]));
      for (PKCS12SafeBag kb : keyBags)
        pb.addData(kb);
      byte[] b = pb.build(mac, pw).getEncoded(ASN1Encoding.DER);
      out[0] = b;
      outLen[0] = b.length;
      return 0;
    } catch (Exception e) {
      return -35;
    } finally {
      Arrays.fill(pw, '\0');
    }
  }

  // ---------------------------------------------------------------------------------------------
  // PKCS12_CheckDecodeFormat: decrypts and parses an imported PKCS#12 with the user's password.
  // certsOut[0] = the certificates; the one owning a key gets pKy (PKCS#8), Ppt, Ppu and Flg |= 8.
  // format[0] comes in as the decoder's hint (0 DER, 1 Base64) and goes out as 0.
  // 0 = OK, -3 = wrong password (MAC or key decryption), other negatives = bad data.
  // ---------------------------------------------------------------------------------------------
  public static int PKCS12_CheckDecodeFormat(byte[] der, int off, int len, byte[] pwd, int pOff,
                                             int pLen, int[] format, PK12STRU[] struOut,
                                             x1[][] certsOut, int[] countOut) {
    if ((der == null) || (off < 0) || (len <= 0) || (off + len > der.length) || (certsOut == null)
        || (countOut == null))
      return -1;
    char[] pw = (pwd == null) ? new char[0]
                : new String(pwd, pOff, Math.max(0, Math.min(pLen, pwd.length - pOff)), Charset.defaultCharset()).toCharArray();
    try {
      PKCS12PfxPdu pfx;
      try {
        pfx = new PKCS12PfxPdu(Arrays.copyOfRange(der, off, off + len));
      } catch (Exception e) {
        return -10;
      }
      if (pfx.hasMac() && !pfx.isMacValid(new JcePKCS12MacCalculatorBuilderProvider().setProvider(hasn1hli.BC), pw))
        return -3;
      InputDecryptorProvider dp = new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(hasn1hli.BC).build(pw);
      List<X509CertificateHolder> hs = new ArrayList<X509CertificateHolder>();
      List<byte[]> certIds = new ArrayList<byte[]>();
      List<PrivateKeyInfo> keys = new ArrayList<PrivateKeyInfo>();
      List<byte[]> keyIds = new ArrayList<byte[]>();
      for (ContentInfo ci : pfx.getContentInfos()) {
        PKCS12SafeBagFactory f;
        if (PKCSObjectIdentifiers.encryptedData.equals(ci.getContentType())) {
          try {
            f = new PKCS12SafeBagFactory(ci, dp);
          } catch (PKCSException e) {
            return -3;
          }
        } else {
          f = new PKCS12SafeBagFactory(ci);
        }
        for (PKCS12SafeBag bag : f.getSafeBags()) {
          if (PKCSObjectIdentifiers.certBag.equals(bag.getType())) {
            hs.add((X509CertificateHolder) bag.getBagValue());
            certIds.add(localId(bag));
          } else if (PKCSObjectIdentifiers.pkcs8ShroudedKeyBag.equals(bag.getType())) {
            try {
              keys.add(((PKCS8EncryptedPrivateKeyInfo) bag.getBagValue()).decryptPrivateKeyInfo(dp));
            } catch (PKCSException e) {
              return -3;
            }
            keyIds.add(localId(bag));
          } else if (PKCSObjectIdentifiers.keyBag.equals(bag.getType())) {
            keys.add((PrivateKeyInfo) bag.getBagValue());
            keyIds.add(localId(bag));
          }
        }
      }
      if (hs.isEmpty())
        return -36;
      x1[] certs = new x1[hs.size()];
      for (int i = 0; i < certs.length; i++) {
        certs[i] = hasn1hli.certToX1(hs.get(i).getEncoded());
        if (certs[i] == null)
          return -41;
      }
      for (int k = 0; k < keys.size(); k++) {
        int nOwner = -1;
        for (int i = 0; (i < certs.length) && (nOwner < 0); i++)
          if ((keyIds.get(k) != null) && Arrays.equals(keyIds.get(k), certIds.get(i)))
            nOwner = i;
        SubjectPublicKeyInfo pub = hasn1hli.spkiFromPriv(keys.get(k));
        for (int i = 0; (i < certs.length) && (nOwner < 0) && (pub != null); i++)
          if (Arrays.equals(pub.getEncoded(ASN1Encoding.DER), hs.get(i).getSubjectPublicKeyInfo().getEncoded(ASN1Encoding.DER)))
            nOwner = i;
        if (nOwner < 0)
          continue;                                      // a key without its certificate
        int nType = hasn1hli.keyTypeOf(keys.get(k).getPrivateKeyAlgorithm().getAlgorithm());
        if (nType < 0)
          continue;
        certs[nOwner].pKy = new hob.ssl.i2();
        hasn1hli.setSingle(certs[nOwner].pKy, keys.get(k).getEncoded(ASN1Encoding.DER));
        certs[nOwner].Ppt = nType;
        certs[nOwner].Ppu = (nType == 1) ? 1 : 5;
        certs[nOwner].Flg |= 8;
      }
      certsOut[0] = certs;
      countOut[0] = certs.length;
      if (format != null)
        format[0] = 0;
      if (struOut != null)
        struOut[0] = new PK12STRU();
      return 0;
    } catch (Exception e) {
      return -11;
    } finally {
      Arrays.fill(pw, '\0');
    }
  }

  // ------------------------------------ private helpers ----------------------------------------

  private static byte[] localId(PKCS12SafeBag bag) {
    Attribute[] at = bag.getAttributes();
    if (at == null)
      return null;
    for (Attribute a : at)
      if (PKCS12SafeBag.localKeyIdAttribute.equals(a.getAttrType()) && (a.getAttrValues().size() > 0))
        return ASN1OctetString.getInstance(a.getAttrValues().getObjectAt(0)).getOctets();
    return null;
  }
}
