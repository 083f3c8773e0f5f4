/*
 * Replacement for the maker's outside crypto library class hob.ssl.util.hasn1hli (ASN.1 helpers:
 * certificates, requests, names, times, key parameter lists, database containers, chain checks).
 * All ASN.1, signing and password-based encryption is handed to BouncyCastle (bcprov / bcpkix);
 * big numbers and dates to the JDK.
 *
 * CONTAINER FORMAT (one entry of a cert DB or request file; the file around it is described at the
 * top of hob.ssl.hsslglib). A container is one PKCS#12 PFX (BouncyCastle PKCS12PfxPduBuilder) with
 * one unencrypted "data" safe content holding:
 *   - for a certificate: a certBag (x509Certificate) with the certificate DER;
 *   - for a certificate request: a secretBag of type REQ_BAG_OID (1.2.840.113549.1.10, the PKCS #10
 *     arc) whose value is an OCTET STRING with the PKCS#10 request DER;
 *   - optionally a pkcs8ShroudedKeyBag: the PKCS#8 private key encrypted with the DB password,
 *     PBES2 / PBKDF2-HMAC-SHA256 (KEY_ITER iterations) / AES-256-CBC.
 * Every bag carries friendlyName = alias (BMPString) and localKeyId = entry number (4 bytes, big
 * endian). The PFX has no MAC (the whole file body is authenticated by AES-GCM already), so a
 * certificate-only container parses with any password; a wrong password shows when the stored
 * key does not decrypt (-3). The key switches enc1/enc2 (5,3 or 0,0) and f1/f2 of the callers
 * select nothing else: there is only this one protection scheme. Passwords are used byte by byte
 * (each byte one char 0..255) as PKCS#12 password characters.
 *
 * Key parameter lists (From{RSA,DSA,DH}{Priv,Pub}ParamsToArrayDesc): an i2 with one slot per
 * unsigned big-endian integer: RSA priv n,e,d,p,q,dP,dQ,qInv; RSA pub n,e; DSA priv p,q,g,y,x;
 * DSA pub p,q,g,y; DH priv p,q,g,y,x; DH pub p,q,g,y. Every reader here accepts such a list or a
 * single slot holding SubjectPublicKeyInfo / PKCS#8 PrivateKeyInfo DER (what decoders produce).
 * Key type codes: 0 RSA, 1 DH, 2 DSA. Signature type codes: 0 MD2, 1 MD5, 2 SHA-1, 3 RIPEMD-160,
 * 4 SHA-256, 5 SHA-224, 6 SHA-512, 7 SHA-384 with RSA; 8 SHA-1, 9 SHA-256, 10 SHA-224 with DSA
 * (5, 7, 9, 10 are this replacement's choice, the same as h1's decoder).
 *
 * Certificate check bits (ProcessInsertionCertListEX; same meaning as h1.H4I): 0x2 the self-signed
 * certificate's signature does not verify, 0x4 chain has no anchor (not self-signed, issuer not in
 * the database), 0x8 info: issuer not marked as CA, 0x400 certificate cannot be decoded, 0x800 the
 * signature by the issuer does not verify. Per element (errInfo) the top bits are set when fine:
 * 0x1000000 signature verified, 0x2000000 issuer allowed to sign (CA), 0x4000000 already valid
 * (notBefore passed), 0x8000000 not expired, 0x10000000 does not expire within the warn time.
 * Validity dates only give these warning bits, never an error code.
 */
package hob.ssl.util;

import hob.ssl.d1;
import hob.ssl.d2;
import hob.ssl.i1;
import hob.ssl.i2;
import hob.ssl.r3;
import hob.ssl.ct;
import hob.ssl.x1;
import hob.ssl.x5dn;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.pkcs.SecretBag;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.DSAParameter;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x9.DomainParameters;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.ContentVerifierProvider;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBagFactory;
import org.bouncycastle.pkcs.PKCS12SecretBag;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

public class hasn1hli {

  /** secretBag type of a request container (the PKCS #10 arc) */
  static final ASN1ObjectIdentifier REQ_BAG_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.10");
  static final int      KEY_ITER = 10000;
  static final Provider BC = new BouncyCastleProvider();

  // one parsed container
  static final class Cont {
    byte[]  der;       // certificate or request DER
    boolean isReq;     // true = request container
    byte[]  key;       // plain PKCS#8 or null
    int     entryNo;
    String  alias;
  }

  // =============================================================================================
  // Database containers
  // =============================================================================================

  // ---------------------------------------------------------------------------------------------
  // ContainerParse (contract 6, used by h1.H1ra / H1p1): certDer[0] = certificate or request DER,
  // pkcs8Key[0] = decrypted PKCS#8 or null, entryNo[0] = entry number.
  // 0 = OK, -3 = wrong password, -1 missing data, other negatives = bad data.
  // ---------------------------------------------------------------------------------------------
  public static int ContainerParse(byte[] b, int o, int l, byte[] pwd, int po, int pl,
                                   byte[][] certDer, byte[][] pkcs8Key, int[] entryNo) {
    Cont[] c = new Cont[1];
    int nRet = parseCont(b, o, l, pwd, po, pl, true, c);
    if (nRet != 0)
      return nRet;
    if (certDer != null)  certDer[0] = c[0].der;
    if (pkcs8Key != null) pkcs8Key[0] = c[0].key;
    if (entryNo != null)  entryNo[0] = c[0].entryNo;
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // GenIbmContainer: DB container from an existing certificate; mode 1 = certificate only,
  // mode 2 = with the private key given as r3 / d1 / d2 (exactly one non-null).
  // ---------------------------------------------------------------------------------------------
  public static int GenIbmContainer(byte[] certDer, int off, int len, int mode, int entryNo,
                                    r3 rsa, d1 dsa, d2 dh, byte[] pwd, int pwdLen, int keyType,
                                    int enc1, int enc2, byte[] alias, int aliasLen, int f1, int f2,
                                    byte[][] out, int[] outLen) {
    if ((certDer == null) || (off < 0) || (len <= 0) || (off + len > certDer.length)
        || (out == null) || (outLen == null))
      return -1;
    byte[] der = Arrays.copyOfRange(certDer, off, off + len);
    try {
      new X509CertificateHolder(der);
    } catch (Exception e) {
      return -20;                                        // not a certificate
    }
    PrivateKeyInfo pki = null;
    if (mode == 2) {
      pki = privInfoFromKeys(rsa, dsa, dh);
      if (pki == null)
        return -21;
    } else if (mode != 1) {
      return -5;
    }
    return makeCont(der, false, pki, entryNo, pwd, pwdLen, alias, aliasLen, out, outLen);
  }

  // ---------------------------------------------------------------------------------------------
  // FromCertStrucToASN1Cert: encodes the certificate described by the x1 and signs it with the
  // issuer key (signRsa or signDsa), then wraps it into a DB container; mode 2 also stores the
  // subject key cert.pKy. The certificate DER is also put into cert.Cer.
  // ---------------------------------------------------------------------------------------------
  public static int FromCertStrucToASN1Cert(x1 cert, int mode, int entryNo, r3 signRsa, d1 signDsa,
                                            byte[] pwd, int pwdLen, int enc1, int enc2,
                                            byte[] alias, int aliasLen, int f1, int f2,
                                            byte[][] out, int[] outLen) {
    if ((cert == null) || (out == null) || (outLen == null))
      return -1;
    if ((mode != 1) && (mode != 2))
      return -5;
    PrivateKeyInfo signKey = privInfoFromKeys(signRsa, signDsa, null);
    if (signKey == null)
      return -21;
    int nSignType = (signRsa != null) ? 0 : 2;
    byte[] der;
    try {
      X500Name issuer  = nameFromDn(cert.IRD);
      X500Name subject = nameFromDn(cert.SRD);
      byte[] ser = slotBytes(cert.Ser, 0);
      byte[] nb  = slotBytes(cert.NBe, 0);
      byte[] na  = slotBytes(cert.NAf, 0);
      if ((issuer == null) || (subject == null) || (ser == null) || (nb == null) || (na == null))
        return -22;
      SubjectPublicKeyInfo spki = spkiFromDesc(cert.SPar, cert.Pty);
      if (spki == null)
        return -23;
      ContentSigner signer = makeSigner(signKey, nSignType, cert.Sty);
      if (signer == null)
        return -24;
      ASN1EncodableVector tbs = new ASN1EncodableVector();
      if (cert.iVer > 0)
        tbs.add(new DERTaggedObject(true, 0, new ASN1Integer(cert.iVer)));
      tbs.add(new ASN1Integer(new BigInteger(1, ser)));
      tbs.add(signer.getAlgorithmIdentifier());
      tbs.add(issuer);
      tbs.add(new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
          Time.getInstance(ASN1Primitive.fromByteArray(nb)), Time.getInstance(ASN1Primitive.fromByteArray(na)) }));
      tbs.add(subject);
      tbs.add(spki);
      if (cert.iVer >= 2) {
        ExtensionsGenerator eg = new ExtensionsGenerator();
        addExtensions(cert, eg);
        if (!eg.isEmpty())
          tbs.add(new DERTaggedObject(true, 3, eg.generate()));
      }
      DERSequence tbsSeq = new DERSequence(tbs);
      OutputStream os = signer.getOutputStream();
      os.write(tbsSeq.getEncoded(ASN1Encoding.DER));
      os.close();
      ASN1EncodableVector cv = new ASN1EncodableVector();
      cv.add(tbsSeq);
      cv.add(signer.getAlgorithmIdentifier());
      cv.add(new DERBitString(signer.getSignature()));
      der = new DERSequence(cv).getEncoded(ASN1Encoding.DER);
      new X509CertificateHolder(der);                    // must decode again
    } catch (Exception e) {
      return -25;
    }
    PrivateKeyInfo subjKey = null;
    if (mode == 2) {
      int nType = (cert.Ppt >= 0) ? cert.Ppt : cert.Pty;
      subjKey = privInfoFromDesc(cert.pKy, nType);
      if (subjKey == null)
        return -26;
    }
    if (cert.Cer == null)
      cert.Cer = new i2();
    setSingle(cert.Cer, der);
    return makeCont(der, false, subjKey, entryNo, pwd, pwdLen, alias, aliasLen, out, outLen);
  }

  // ---------------------------------------------------------------------------------------------
  // FromCertReqStrucToASN1CertReq: builds and signs a PKCS#10 request from req with the generated
  // key (rsa or dsa), then wraps it with the encrypted key (req.PrivKeyData, else the signing
  // key) into a request container. req.CertificateRequest / CertReqSignature are filled too.
  // ---------------------------------------------------------------------------------------------
  public static int FromCertReqStrucToASN1CertReq(PK10CREQ req, int mode, r3 rsa, d1 dsa,
                                                  byte[] pwd, int pwdLen, int enc1, int enc2,
                                                  int entryNo, byte[] alias, int aliasLen,
                                                  int f1, int f2, byte[][] out, int[] outLen) {
    if ((req == null) || (out == null) || (outLen == null))
      return -1;
    PrivateKeyInfo signKey = privInfoFromKeys(rsa, dsa, null);
    if (signKey == null)
      return -21;
    int nKeyType = (rsa != null) ? 0 : 2;
    byte[] der;
    PKCS10CertificationRequest pr;
    try {
      X500Name subject = nameFromDn(req.Subject);
      if (subject == null)
        return -22;
      SubjectPublicKeyInfo spki = spkiFromDesc(req.SubjPubKeyParVal, req.PublicKeyType);
      if (spki == null)
        spki = spkiFromPriv(signKey);
      if (spki == null)
        return -23;
      ContentSigner signer = makeSigner(signKey, nKeyType, req.SignatType);
      if (signer == null)
        return -24;
      pr = new PKCS10CertificationRequestBuilder(subject, spki).build(signer);
      der = pr.getEncoded();
    } catch (Exception e) {
      return -25;
    }
    PrivateKeyInfo key = null;
    if ((req.PrivKeyData != null) && (req.PrivKeyData.c > 0))
      key = privInfoFromDesc(req.PrivKeyData, req.PublicKeyType);
    if (key == null)
      key = signKey;
    if (req.CertificateRequest == null)
      req.CertificateRequest = new i2();
    setSingle(req.CertificateRequest, der);
    if (req.CertReqSignature == null)
      req.CertReqSignature = new i2();
    setSingle(req.CertReqSignature, pr.getSignature());
    return makeCont(der, true, key, entryNo, pwd, pwdLen, alias, aliasLen, out, outLen);
  }

  // ---------------------------------------------------------------------------------------------
  // FromASN1CertReqToCertReqStruc: one request container (or a bare PKCS#10 DER) into a PK10CREQ,
  // with the decrypted private key in PrivKeyData (p5 == 0: key not wanted).
  // ---------------------------------------------------------------------------------------------
  public static int FromASN1CertReqToCertReqStruc(byte[] b, int off, int len, int p4, int p5,
                                                  byte[] pwd, int pwdLen, PK10CREQ[] out) {
    if ((b == null) || (out == null) || (off < 0) || (len <= 0) || (off + len > b.length))
      return -1;
    Cont[] c = new Cont[1];
    int nRet = parseCont(b, off, len, pwd, 0, pwdLen, p5 != 0, c);
    byte[] der;
    byte[] key = null;
    if (nRet == 0) {
      if (!c[0].isReq)
        return -27;                                      // a certificate container
      der = c[0].der;
      key = c[0].key;
    } else if (nRet == -3) {
      return -3;
    } else {
      der = Arrays.copyOfRange(b, off, off + len);       // maybe a bare request
    }
    PK10CREQ r = reqFromDer(der);
    if (r == null)
      return -28;
    if (key != null)
      setSingle(r.PrivKeyData = new i2(), key);
    out[0] = r;
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // ReencryptContainerPrivKey: re-encrypts the stored key of every container from the old to the
  // new password (in place: the element gets a new buffer). Containers without a key stay as they
  // are. 0 = OK, -3 = the old password does not open a key.
  // ---------------------------------------------------------------------------------------------
  public static int ReencryptContainerPrivKey(i2 containers, byte[] oldPwd, int oldLen,
                                              byte[] newPwd, int newLen) {
    if (containers == null)
      return -1;
    if (containers.c > 0 && ((containers.p == null) || (containers.p.length < containers.c)))
      return -1;
    byte[][] newConts = new byte[containers.c][];
    for (int i = 0; i < containers.c; i++) {
      i1 e = containers.p[i];
      if ((e == null) || (e.b == null) || (e.l <= 0))
        continue;
      Cont[] c = new Cont[1];
      int nRet = parseCont(e.b, e.o, e.l, oldPwd, 0, oldLen, true, c);
      if (nRet != 0)
        return nRet;
      if (c[0].key == null)
        continue;
      byte[] al = (c[0].alias == null) ? new byte[0] : c[0].alias.getBytes(StandardCharsets.UTF_8);
      byte[][] nb = new byte[1][];
      int[] nl = new int[1];
      nRet = makeCont(c[0].der, c[0].isReq, PrivateKeyInfo.getInstance(c[0].key), c[0].entryNo,
                      newPwd, newLen, al, al.length, nb, nl);
      Arrays.fill(c[0].key, (byte) 0);
      if (nRet != 0)
        return nRet;
      newConts[i] = nb[0];
    }
    // all re-encrypted: only now replace, so an error leaves the array unchanged
    for (int i = 0; i < containers.c; i++) {
      if (newConts[i] == null)
        continue;
      i1 e = new i1();
      e.b = newConts[i];
      e.o = 0;
      e.l = newConts[i].length;
      containers.p[i] = e;
    }
    return 0;
  }

  // =============================================================================================
  // Allocation and copies
  // =============================================================================================

  public static int AllocCertParrStruc(cp[] out, int n) {
    if ((out == null) || (n < 0))
      return -1;
    cp c = new cp();
    c.p = new x1[n];
    out[0] = c;
    return 0;
  }

  public static int AllocCertReqStruc(PK10CREQ[] out) {
    if (out == null)
      return -1;
    out[0] = newReq();
    return 0;
  }

  // deep copy of every slot (the copy owns its bytes)
  public static int AllocCopyDatArrayDesc(i2 src, i2 dst) {
    if ((src == null) || (dst == null))
      return -1;
    int n = src.c;
    if ((n < 0) || ((n > 0) && ((src.p == null) || (src.p.length < n))))
      return -2;
    i1[] p = new i1[n];
    for (int i = 0; i < n; i++)
      p[i] = copySlot(src.p[i]);
    dst.p = p;
    dst.c = n;
    dst.f |= 1;
    return 0;
  }

  // copies a DN descriptor (src may be dst)
  public static int AllocCopyX501DnDesc(x5dn src, x5dn dst) {
    if ((src == null) || (dst == null))
      return -1;
    if (src == dst)
      return 0;
    int n = src.c;
    if ((n < 0) || ((n > 0) && ((src.p == null) || (src.p.length < n))))
      return -2;
    i1[] p = new i1[Math.max(n, (dst.p == null) ? 0 : dst.p.length)];
    for (int i = 0; i < p.length; i++)
      p[i] = copySlot((i < n) ? src.p[i] : null);
    dst.p = p;
    dst.c = n;
    return 0;
  }

  // =============================================================================================
  // Times, hex, names
  // =============================================================================================

  // t = {year, month 1-12, day, hour, minute, second} UTC; fmt 1 = UTCTime, 2 = GeneralizedTime
  public static int ToASN1_TimeString(int[] t, int fmt, i2[] out) {
    if ((t == null) || (t.length < 6) || (out == null))
      return -1;
    if ((t[1] < 1) || (t[1] > 12) || (t[2] < 1) || (t[2] > 31) || (t[3] < 0) || (t[3] > 23)
        || (t[4] < 0) || (t[4] > 59) || (t[5] < 0) || (t[5] > 60) || (t[0] < 1) || (t[0] > 9999))
      return -2;
    try {
      byte[] der;
      if (fmt == 1) {
        if ((t[0] < 1950) || (t[0] > 2049))
          return -2601;
        der = new DERUTCTime(String.format("%02d%02d%02d%02d%02d%02dZ",
                             t[0] % 100, t[1], t[2], t[3], t[4], t[5])).getEncoded();
      } else if (fmt == 2) {
        der = new DERGeneralizedTime(String.format("%04d%02d%02d%02d%02d%02dZ",
                                     t[0], t[1], t[2], t[3], t[4], t[5])).getEncoded();
      } else {
        return -5;
      }
      i2 d = new i2();
      setSingle(d, der);
      out[0] = d;
      return 0;
    } catch (Exception e) {
      return -3;
    }
  }

  // out[0] = {year, month, day, hour, minute, second, 0, 0} UTC
  public static int FromASN1_TimeString(byte[] b, int off, int len, int[][] out) {
    if ((b == null) || (out == null) || (off < 0) || (len <= 0) || (off + len > b.length))
      return -1;
    try {
      Date d = Time.getInstance(ASN1Primitive.fromByteArray(Arrays.copyOfRange(b, off, off + len))).getDate();
      Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      cal.setTime(d);
      out[0] = new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                           cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
                           cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), 0, 0 };
      return 0;
    } catch (Exception e) {
      return -2;
    }
  }

  // out[0] = ASCII hex pairs separated by single spaces ("0A 1B 2C")
  public static int FromBytes_ToHexString(byte[] b, int off, int len, byte[][] out) {
    if ((b == null) || (out == null) || (off < 0) || (len < 0) || (off + len > b.length))
      return -1;
    StringBuilder sb = new StringBuilder(len * 3);
    for (int i = 0; i < len; i++) {
      if (i > 0)
        sb.append(' ');
      sb.append(String.format("%02X", b[off + i] & 0xff));
    }
    out[0] = sb.toString().getBytes(StandardCharsets.US_ASCII);
    return 0;
  }

  // 18 string slots (x5dn.SLOT_OIDS, UTF-8) -> DN descriptor, one RDN per non-empty slot
  public static int FromStringArrayToASN1_DN(i2 strings, int start, x5dn[] out) {
    if ((strings == null) || (strings.p == null) || (out == null) || (start < 0))
      return -1;
    List<RDN> rdns = new ArrayList<RDN>();
    for (int k : x5dn.SLOT_ORDER) {
      int i = start + k;
      if ((i >= strings.p.length) || (i >= start + strings.c))
        continue;
      i1 s = strings.p[i];
      if ((s == null) || (s.b == null) || (s.l <= 0))
        continue;
      String v = new String(s.b, s.o, s.l, StandardCharsets.UTF_8).trim();
      if (v.length() == 0)
        continue;
      ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(x5dn.SLOT_OIDS[k]);
      org.bouncycastle.asn1.ASN1Encodable val;
      if (k == 0) {
        if (!DERPrintableString.isPrintableString(v))
          return -3;
        val = new DERPrintableString(v);
      } else if ((k == 16) || (k == 17)) {
        if (!DERIA5String.isIA5String(v))
          return -3;
        val = new DERIA5String(v);
      } else {
        val = new DERUTF8String(v);
      }
      rdns.add(new RDN(oid, val));
    }
    if (rdns.isEmpty())
      return -2;
    x5dn d = dnFromName(new X500Name(rdns.toArray(new RDN[0])));
    if (d == null)
      return -4;
    out[0] = d;
    return 0;
  }

  // space separated DNS names (ASCII, <= 255 chars each) -> cert.SAN; empty text = no SAN
  public static int m_set_alt_dns_names(x1 cert, String names) {
    if (cert == null)
      return -1;
    if ((names == null) || (names.trim().length() == 0)) {
      cert.SAN = null;
      return 0;
    }
    String[] parts = names.trim().split("\\s+");
    for (String s : parts) {
      if ((s.length() > 255) || !DERIA5String.isIA5String(s))
        return -2;
      for (int i = 0; i < s.length(); i++)
        if ((s.charAt(i) < 0x21) || (s.charAt(i) > 0x7e))
          return -2;
      try {
        new GeneralName(GeneralName.dNSName, s);
      } catch (Exception e) {
        return -2;
      }
    }
    cert.SAN = parts;
    return 0;
  }

  // =============================================================================================
  // Key parameter lists (contract 3)
  // =============================================================================================

  public static int FromRSAPrivParamsToArrayDesc(r3 key, i2[] out) {
    if ((key == null) || (out == null))
      return -1;
    return intList(out, key.n, key.e, key.d, key.p, key.q, key.dP, key.dQ, key.qInv);
  }

  public static int FromRSAPubParamsToArrayDesc(r3 key, i2[] out) {
    if ((key == null) || (out == null))
      return -1;
    return intList(out, key.n, key.e);
  }

  public static int FromDSAPrivParamsToArrayDesc(d1 key, i2[] out) {
    if ((key == null) || (out == null))
      return -1;
    return intList(out, key.p, key.q, key.g, key.y, key.x);
  }

  public static int FromDSAPubParamsToArrayDesc(d1 key, i2[] out) {
    if ((key == null) || (out == null))
      return -1;
    return intList(out, key.p, key.q, key.g, key.y);
  }

  public static int FromDHPrivParamsToArrayDesc(d2 key, i2[] out) {
    if ((key == null) || (out == null))
      return -1;
    return intList(out, key.p, key.q, key.g, key.y, key.x);
  }

  // =============================================================================================
  // Chains and checks
  // =============================================================================================

  // ---------------------------------------------------------------------------------------------
  // GenCertsTreeInfo: splits a set of certificates (PKCS#7 / PKCS#12 content) into chains; each
  // cp holds p[0] = an end certificate (one that issues no other in the set), then its issuers.
  // ---------------------------------------------------------------------------------------------
  public static int GenCertsTreeInfo(x1[] certs, int n, int kind, cp[][] listsOut, int[] countOut) {
    if ((certs == null) || (listsOut == null) || (countOut == null) || (n < 0) || (n > certs.length))
      return -1;
    X509CertificateHolder[] h = new X509CertificateHolder[n];
    for (int i = 0; i < n; i++) {
      h[i] = holderOf(certs[i]);
      if (h[i] == null)
        return -2;
    }
    int[] parent = new int[n];
    boolean[] issuesOther = new boolean[n];
    for (int i = 0; i < n; i++) {
      parent[i] = -1;
      if (isSelfSigned(h[i]))
        continue;
      for (int j = 0; j < n; j++) {
        if ((j != i) && h[j].getSubject().equals(h[i].getIssuer()) && verifies(h[i], h[j])) {
          parent[i] = j;
          issuesOther[j] = true;
          break;
        }
      }
    }
    List<cp> lists = new ArrayList<cp>();
    for (int i = 0; i < n; i++) {
      if (issuesOther[i])
        continue;
      List<x1> chain = new ArrayList<x1>();
      int k = i;
      while ((k >= 0) && (chain.size() <= n)) {
        chain.add(certs[k]);
        k = parent[k];
      }
      cp c = new cp();
      c.p = chain.toArray(new x1[0]);
      lists.add(c);
    }
    listsOut[0] = lists.toArray(new cp[0]);
    countOut[0] = lists.size();
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // ProcessInsertionCertListEX: checks one chain (p[0] = end certificate) against the database
  // tree before it is inserted. resultOut 0 = acceptable, -3 = check errors (errCodeOut), -1 = no
  // anchor. errInfoOut[0][k] per element, bits as in the top comment. mode (1 insert / 0 verify
  // only) and p4 / p5 change nothing here: nothing is inserted by this check. warnTime: UTC time
  // fields {year, month, day, hour, minute, second} of the "expires soon" limit, or null.
  // ---------------------------------------------------------------------------------------------
  public static int ProcessInsertionCertListEX(cp list, ct db, int mode, int p4, int p5,
                                               int[] warnTime, int[] chainLenOut, int[] resultOut,
                                               int[] errCodeOut, int[][] errInfoOut) {
    if ((list == null) || (list.p == null) || (chainLenOut == null) || (resultOut == null)
        || (errCodeOut == null) || (errInfoOut == null))
      return -1;
    List<x1> elems = new ArrayList<x1>();
    for (x1 c : list.p)
      if (c != null)
        elems.add(c);
    int n = elems.size();
    chainLenOut[0] = n;
    errCodeOut[0] = 0;
    resultOut[0] = 0;
    errInfoOut[0] = new int[Math.max(n, 1)];
    if (n == 0) {
      resultOut[0] = -4;
      return 0;
    }
    Date now = new Date();
    Date warn = warnDate(warnTime, now);
    List<X509CertificateHolder> dbCerts = new ArrayList<X509CertificateHolder>();
    if ((db != null) && (db.pCl != null))
      for (x1 c : db.pCl) {
        X509CertificateHolder hd = holderOf(c);
        if (hd != null)
          dbCerts.add(hd);
      }
    X509CertificateHolder[] h = new X509CertificateHolder[n];
    for (int k = 0; k < n; k++)
      h[k] = holderOf(elems.get(k));
    int nCode = 0;
    boolean bAnchored = true;
    for (int k = 0; k < n; k++) {
      int nInfo = 0;
      if (h[k] == null) {
        errInfoOut[0][k] = 0x400;
        nCode |= 0x400;
        continue;
      }
      if (!h[k].getNotBefore().after(now))
        nInfo |= 0x4000000;
      if (!h[k].getNotAfter().before(now))
        nInfo |= 0x8000000;
      if ((warn == null) || h[k].getNotAfter().after(warn))
        nInfo |= 0x10000000;
      X509CertificateHolder iss = null;
      if (isSelfSigned(h[k])) {
        if (verifies(h[k], h[k]))
          nInfo |= 0x1000000 | 0x2000000;
        else
          nInfo |= 0x2;
      } else {
        boolean bNameFound = false;
        List<X509CertificateHolder> cand = new ArrayList<X509CertificateHolder>();
        for (int j = 0; j < n; j++)
          if ((j != k) && (h[j] != null))
            cand.add(h[j]);
        cand.addAll(dbCerts);
        for (X509CertificateHolder c : cand) {
          if (!c.getSubject().equals(h[k].getIssuer()))
            continue;
          bNameFound = true;
          if (verifies(h[k], c)) {
            iss = c;
            break;
          }
        }
        if (iss != null) {
          nInfo |= 0x1000000;
          if (isCa(iss))
            nInfo |= 0x2000000;
          else
            nInfo |= 0x8;
        } else if (bNameFound) {
          nInfo |= 0x800;
        } else {
          nInfo |= 0x4;
          bAnchored = false;
        }
      }
      errInfoOut[0][k] = nInfo;
      nCode |= nInfo & 0xffffff;
    }
    if ((nCode & ~0x8 & ~0x4) != 0) {
      resultOut[0] = -3;
      errCodeOut[0] = nCode;
    } else if (!bAnchored) {
      resultOut[0] = -1;
      errCodeOut[0] = nCode;
    } else {
      errCodeOut[0] = nCode;                             // only the 0x8 info bit may be left
    }
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // MatchCertToCertReq: ratingOut[0] 0 = same public key, 2 = same subject name but another key,
  // 3 = same common name but another key, 1 = no match. Returns 0 when compared.
  // ---------------------------------------------------------------------------------------------
  public static int MatchCertToCertReq(x1 cert, PK10CREQ req, int[] ratingOut) {
    if ((cert == null) || (req == null) || (ratingOut == null))
      return -1;
    X509CertificateHolder h = holderOf(cert);
    SubjectPublicKeyInfo cKey = (h != null) ? h.getSubjectPublicKeyInfo() : spkiFromDesc(cert.SPar, cert.Pty);
    X500Name cName = (h != null) ? h.getSubject() : nameFromDn(cert.SRD);
    PKCS10CertificationRequest pr = null;
    byte[] rd = slotBytes(req.CertificateRequest, 0);
    if (rd != null) {
      try {
        pr = new PKCS10CertificationRequest(rd);
      } catch (Exception e) {
        pr = null;
      }
    }
    SubjectPublicKeyInfo rKey = (pr != null) ? pr.getSubjectPublicKeyInfo()
                                             : spkiFromDesc(req.SubjPubKeyParVal, req.PublicKeyType);
    X500Name rName = (pr != null) ? pr.getSubject() : nameFromDn(req.Subject);
    if ((cKey == null) || (rKey == null))
      return -2;
    try {
      if (Arrays.equals(cKey.getEncoded(ASN1Encoding.DER), rKey.getEncoded(ASN1Encoding.DER)))
        ratingOut[0] = 0;
      else if ((cName != null) && (rName != null) && cName.equals(rName))
        ratingOut[0] = 2;
      else if ((cName != null) && (rName != null) && (commonName(cName) != null)
               && commonName(cName).equals(commonName(rName)))
        ratingOut[0] = 3;
      else
        ratingOut[0] = 1;
      return 0;
    } catch (IOException e) {
      return -3;
    }
  }

  // =============================================================================================
  // package helpers (also used by pemb64 and pkcs12)
  // =============================================================================================

  static char[] pwdChars(byte[] pwd, int off, int len) {
    if (pwd == null)
      return new char[0];
    int n = Math.max(0, Math.min(len, pwd.length - off));
    char[] c = new char[n];
    for (int i = 0; i < n; i++)
      c[i] = (char) (pwd[off + i] & 0xff);
    return c;
  }

  static void setSingle(i2 d, byte[] b) {
    i1 e = new i1();
    e.b = b;
    e.o = 0;
    e.l = b.length;
    d.p = new i1[] { e };
    d.c = 1;
    d.f |= 1;
  }

  static byte[] slotBytes(i2 d, int k) {
    if ((d == null) || (d.p == null) || (d.c <= k) || (d.p.length <= k) || (d.p[k] == null)
        || (d.p[k].b == null) || (d.p[k].l <= 0))
      return null;
    return Arrays.copyOfRange(d.p[k].b, d.p[k].o, d.p[k].o + d.p[k].l);
  }

  static X509CertificateHolder holderOf(x1 c) {
    if (c == null)
      return null;
    byte[] der = slotBytes(c.Cer, 0);
    if (der == null)
      return null;
    try {
      return new X509CertificateHolder(der);
    } catch (Exception e) {
      return null;
    }
  }

  // certificate DER -> fully decoded x1 (through h1.H1p1 on a key-less container); null = bad data
  static x1 certToX1(byte[] der) {
    byte[][] cont = new byte[1][];
    int[] contLen = new int[1];
    byte[] dummy = { 0x30 };                             // a key-less container needs no password
    if (makeCont(der, false, null, 0, dummy, 1, null, 0, cont, contLen) != 0)
      return null;
    x1[] out = new x1[1];
    if (hob.ssl.h1.H1p1(cont[0], 0, contLen[0], 2, 2, dummy, 1, out) != 0)
      return null;
    return out[0];
  }

  static PK10CREQ newReq() {
    PK10CREQ r = new PK10CREQ();
    r.VersionNumber = new i2();
    r.VersionNumber.p = new i1[] { new i1() };
    r.VersionNumber.c = 0;
    r.Subject = new x5dn();
    r.Subject.p = new i1[0];
    r.SubjPubKeyParVal = new i2();
    r.SubjPubKeyParVal.p = new i1[0];
    r.PrivKeyData = null;
    r.CertReqSignature = new i2();
    r.CertReqSignature.p = new i1[0];
    r.CertificateRequest = new i2();
    r.CertificateRequest.p = new i1[0];
    r.SignatType = -1;
    r.PublicKeyType = -1;
    r.SignatAlgor = -1;
    return r;
  }

  // PKCS#10 DER -> PK10CREQ (without private key); null = not a request
  static PK10CREQ reqFromDer(byte[] der) {
    try {
      PKCS10CertificationRequest pr = new PKCS10CertificationRequest(der);
      PK10CREQ r = newReq();
      int nVer = org.bouncycastle.asn1.pkcs.CertificationRequest.getInstance(
                   ASN1Primitive.fromByteArray(der)).getCertificationRequestInfo().getVersion().intValueExact();
      setSingle(r.VersionNumber, new ASN1Integer(nVer).getEncoded());
      r.Subject = dnFromName(pr.getSubject());
      SubjectPublicKeyInfo spki = pr.getSubjectPublicKeyInfo();
      r.PublicKeyType = keyTypeOf(spki.getAlgorithm().getAlgorithm());
      setSingle(r.SubjPubKeyParVal, spki.getEncoded(ASN1Encoding.DER));
      int[] st = sigTypeOf(pr.getSignatureAlgorithm());
      r.SignatAlgor = st[0];
      r.SignatType = st[1];
      setSingle(r.CertReqSignature, pr.getSignature());
      setSingle(r.CertificateRequest, pr.getEncoded());
      return (r.Subject == null) ? null : r;
    } catch (Exception e) {
      return null;
    }
  }

  static int keyTypeOf(ASN1ObjectIdentifier alg) {
    if (PKCSObjectIdentifiers.rsaEncryption.equals(alg))
      return 0;
    if (X9ObjectIdentifiers.id_dsa.equals(alg))
      return 2;
    if (X9ObjectIdentifiers.dhpublicnumber.equals(alg) || PKCSObjectIdentifiers.dhKeyAgreement.equals(alg))
      return 1;
    return -1;
  }

  // signature algorithm name for key type (0 RSA / 2 DSA) and signature type code
  static String sigName(int keyType, int sty) {
    if (keyType == 2) {
      switch (sty) {
        case 9:  return "SHA256withDSA";
        case 10: return "SHA224withDSA";
        default: return "SHA1withDSA";
      }
    }
    switch (sty) {
      case 0:  return "MD2withRSA";
      case 1:  return "MD5withRSA";
      case 2:  return "SHA1withRSA";
      case 3:  return "RIPEMD160withRSA";
      case 5:  return "SHA224withRSA";
      case 6:  return "SHA512withRSA";
      case 7:  return "SHA384withRSA";
      default: return "SHA256withRSA";
    }
  }

  // {key algorithm (0 RSA / 2 DSA / -1), signature type code (-1 unknown)}
  static int[] sigTypeOf(AlgorithmIdentifier sig) {
    DefaultSignatureAlgorithmIdentifierFinder f = new DefaultSignatureAlgorithmIdentifierFinder();
    int[][] codes = { {0, 0}, {0, 1}, {0, 2}, {0, 3}, {0, 4}, {0, 5}, {0, 6}, {0, 7}, {2, 8}, {2, 9}, {2, 10} };
    for (int[] c : codes) {
      try {
        if (f.find(sigName(c[0], c[1])).getAlgorithm().equals(sig.getAlgorithm()))
          return new int[] { c[0], c[1] };
      } catch (Exception e) {
        // name unknown to the finder: try the next one
      }
    }
    return new int[] { -1, -1 };
  }

  static ContentSigner makeSigner(PrivateKeyInfo key, int keyType, int sty) {
    try {
      PrivateKey pk = KeyFactory.getInstance((keyType == 2) ? "DSA" : "RSA", BC)
                                .generatePrivate(new PKCS8EncodedKeySpec(key.getEncoded()));
      return new JcaContentSignerBuilder(sigName(keyType, sty)).setProvider(BC).build(pk);
    } catch (Exception e) {
      return null;
    }
  }

  static X500Name nameFromDn(x5dn dn) {
    if (dn == null)
      return null;
    try {
      RDN[] r = new RDN[Math.max(dn.c, 0)];
      for (int i = 0; i < r.length; i++) {
        i1 e = dn.p[i];
        r[i] = RDN.getInstance(ASN1Primitive.fromByteArray(Arrays.copyOfRange(e.b, e.o, e.o + e.l)));
      }
      return new X500Name(r);
    } catch (Exception e) {
      return null;
    }
  }

  static x5dn dnFromName(X500Name name) {
    try {
      RDN[] r = name.getRDNs();
      x5dn d = new x5dn();
      d.p = new i1[r.length];
      for (int i = 0; i < r.length; i++) {
        d.p[i] = new i1();
        d.p[i].b = r[i].getEncoded(ASN1Encoding.DER);
        d.p[i].l = d.p[i].b.length;
      }
      d.c = r.length;
      return d;
    } catch (Exception e) {
      return null;
    }
  }

  // key object(s) -> PrivateKeyInfo (the first non-null of rsa, dsa, dh)
  static PrivateKeyInfo privInfoFromKeys(r3 rsa, d1 dsa, d2 dh) {
    try {
      if ((rsa != null) && (rsa.d != null))
        return rsaPriv(rsa.n, rsa.e, rsa.d, rsa.p, rsa.q, rsa.dP, rsa.dQ, rsa.qInv);
      if ((dsa != null) && (dsa.x != null))
        return new PrivateKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_dsa,
                                  new DSAParameter(dsa.p, dsa.q, dsa.g)), new ASN1Integer(dsa.x));
      if ((dh != null) && (dh.x != null))
        return new PrivateKeyInfo(dhAlgId(dh.p, dh.q, dh.g), new ASN1Integer(dh.x));
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  // private key descriptor (PKCS#8 DER in one slot, or a contract-3 list) -> PrivateKeyInfo
  static PrivateKeyInfo privInfoFromDesc(i2 d, int keyType) {
    if ((d == null) || (d.c <= 0))
      return null;
    try {
      if (d.c == 1)
        return PrivateKeyInfo.getInstance(ASN1Primitive.fromByteArray(slotBytes(d, 0)));
      BigInteger[] v = ints(d);
      if ((v.length == 8) && ((keyType == 0) || (keyType < 0)))
        return rsaPriv(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
      if ((v.length == 5) && (keyType == 2))
        return new PrivateKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_dsa,
                                  new DSAParameter(v[0], v[1], v[2])), new ASN1Integer(v[4]));
      if ((v.length == 5) && (keyType == 1))
        return new PrivateKeyInfo(dhAlgId(v[0], v[1], v[2]), new ASN1Integer(v[4]));
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  // public key descriptor (SPKI DER in one slot, or a contract-3 list, public or private)
  static SubjectPublicKeyInfo spkiFromDesc(i2 d, int keyType) {
    if ((d == null) || (d.c <= 0))
      return null;
    try {
      if (d.c == 1)
        return SubjectPublicKeyInfo.getInstance(ASN1Primitive.fromByteArray(slotBytes(d, 0)));
      BigInteger[] v = ints(d);
      if (((v.length == 2) || (v.length == 8)) && ((keyType == 0) || (keyType < 0)))
        return new SubjectPublicKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption,
                                        DERNull.INSTANCE), new RSAPublicKey(v[0], v[1]));
      if (((v.length == 4) || (v.length == 5)) && (keyType == 2))
        return new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_dsa,
                                        new DSAParameter(v[0], v[1], v[2])), new ASN1Integer(v[3]));
      if (((v.length == 4) || (v.length == 5)) && (keyType == 1))
        return new SubjectPublicKeyInfo(dhAlgId(v[0], v[1], v[2]), new ASN1Integer(v[3]));
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  // public half of a private key
  static SubjectPublicKeyInfo spkiFromPriv(PrivateKeyInfo k) {
    try {
      ASN1ObjectIdentifier alg = k.getPrivateKeyAlgorithm().getAlgorithm();
      if (PKCSObjectIdentifiers.rsaEncryption.equals(alg)) {
        RSAPrivateKey r = RSAPrivateKey.getInstance(k.parsePrivateKey());
        return new SubjectPublicKeyInfo(k.getPrivateKeyAlgorithm(),
                                        new RSAPublicKey(r.getModulus(), r.getPublicExponent()));
      }
      if (X9ObjectIdentifiers.id_dsa.equals(alg)) {
        DSAParameter p = DSAParameter.getInstance(k.getPrivateKeyAlgorithm().getParameters());
        BigInteger x = ASN1Integer.getInstance(k.parsePrivateKey()).getValue();
        return new SubjectPublicKeyInfo(k.getPrivateKeyAlgorithm(), new ASN1Integer(p.getG().modPow(x, p.getP())));
      }
      if (X9ObjectIdentifiers.dhpublicnumber.equals(alg)) {
        DomainParameters p = DomainParameters.getInstance(k.getPrivateKeyAlgorithm().getParameters());
        BigInteger x = ASN1Integer.getInstance(k.parsePrivateKey()).getValue();
        return new SubjectPublicKeyInfo(k.getPrivateKeyAlgorithm(), new ASN1Integer(p.getG().modPow(x, p.getP())));
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  // builds one container (format: top comment) into out[0] / outLen[0]
  static int makeCont(byte[] der, boolean isReq, PrivateKeyInfo key, int entryNo, byte[] pwd, int pwdLen,
                      byte[] alias, int aliasLen, byte[][] out, int[] outLen) {
    if ((key != null) && ((pwd == null) || (pwdLen <= 0)))
      return -2;
    char[] pw = pwdChars(pwd, 0, pwdLen);
    try {
      String szAlias = "";
      if ((alias != null) && (aliasLen > 0))
        szAlias = new String(alias, 0, Math.min(aliasLen, alias.length), StandardCharsets.UTF_8);
      DERBMPString friendly = new DERBMPString(szAlias);
      DEROctetString localId = new DEROctetString(new byte[] { (byte) (entryNo >>> 24),
                                 (byte) (entryNo >>> 16), (byte) (entryNo >>> 8), (byte) entryNo });
      PKCS12SafeBagBuilder cb;
      if (isReq)
        cb = new PKCS12SafeBagBuilder(new PKCS12SecretBag(new SecretBag(REQ_BAG_OID, new DEROctetString(der))));
      else
        cb = new PKCS12SafeBagBuilder(new X509CertificateHolder(der));
      cb.addBagAttribute(PKCS12SafeBag.friendlyNameAttribute, friendly);
      cb.addBagAttribute(PKCS12SafeBag.localKeyIdAttribute, localId);
      PKCS12PfxPduBuilder pb = new PKCS12PfxPduBuilder();
      pb.addData(cb.build());
      if (key != null) {
        OutputEncryptor enc = new JcePKCSPBEOutputEncryptorBuilder(NISTObjectIdentifiers.id_aes256_CBC)
            .setProvider(BC).setIterationCount(KEY_ITER)
            .setPRF(new AlgorithmIdentifier(PKCSObjectIdentifiers.id_hmacWithSHA256, DERNull.INSTANCE))
            .build(pw);
        PKCS12SafeBagBuilder kb = new PKCS12SafeBagBuilder(key, enc);
        kb.addBagAttribute(PKCS12SafeBag.friendlyNameAttribute, friendly);
        kb.addBagAttribute(PKCS12SafeBag.localKeyIdAttribute, localId);
        pb.addData(kb.build());
      }
      byte[] b = pb.build(null, pw).getEncoded(ASN1Encoding.DER);
      out[0] = b;
      outLen[0] = b.length;
      return 0;
    } catch (Exception e) {
      return -29;
    } finally {
      Arrays.fill(pw, '\0');
    }
  }

  // parses one container; bKey false = leave a stored key encrypted (key stays null)
  static int parseCont(byte[] b, int o, int l, byte[] pwd, int po, int pl, boolean bKey, Cont[] out) {
    if ((b == null) || (o < 0) || (l <= 0) || (o + l > b.length))
      return -1;
    PKCS12PfxPdu pfx;
    try {
      pfx = new PKCS12PfxPdu(Arrays.copyOfRange(b, o, o + l));
    } catch (Exception e) {
      return -10;
    }
    Cont c = new Cont();
    char[] pw = pwdChars(pwd, po, pl);
    try {
      for (org.bouncycastle.asn1.pkcs.ContentInfo ci : pfx.getContentInfos()) {
        PKCS12SafeBagFactory f;
        if (PKCSObjectIdentifiers.encryptedData.equals(ci.getContentType())) {
          try {
            f = new PKCS12SafeBagFactory(ci, new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(BC).build(pw));
          } catch (PKCSException e) {
            return -3;
          }
        } else {
          f = new PKCS12SafeBagFactory(ci);
        }
        for (PKCS12SafeBag bag : f.getSafeBags()) {
          Object v = bag.getBagValue();
          if (PKCSObjectIdentifiers.certBag.equals(bag.getType())) {
            c.der = ((X509CertificateHolder) v).getEncoded();
          } else if (PKCSObjectIdentifiers.secretBag.equals(bag.getType())
                     && REQ_BAG_OID.equals(((PKCS12SecretBag) v).getSecretTypeId())) {
            c.der = ASN1OctetString.getInstance(((PKCS12SecretBag) v).getSecretValue()).getOctets();
            c.isReq = true;
          } else if (PKCSObjectIdentifiers.pkcs8ShroudedKeyBag.equals(bag.getType())) {
            if (bKey) {
              if (pw.length == 0)
                return -3;
              InputDecryptorProvider dp = new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(BC).build(pw);
              try {
                c.key = ((PKCS8EncryptedPrivateKeyInfo) v).decryptPrivateKeyInfo(dp).getEncoded(ASN1Encoding.DER);
              } catch (Exception e) {
                return -3;
              }
            }
          } else if (PKCSObjectIdentifiers.keyBag.equals(bag.getType())) {
            if (bKey)
              c.key = ((PrivateKeyInfo) v).getEncoded(ASN1Encoding.DER);
          } else {
            continue;
          }
          Attribute[] at = bag.getAttributes();
          if (at == null)
            continue;
          for (Attribute a : at) {
            if (a.getAttrValues().size() < 1)
              continue;
            if (PKCS12SafeBag.friendlyNameAttribute.equals(a.getAttrType()))
              c.alias = ((ASN1String) a.getAttrValues().getObjectAt(0)).getString();
            else if (PKCS12SafeBag.localKeyIdAttribute.equals(a.getAttrType())) {
              byte[] id = ASN1OctetString.getInstance(a.getAttrValues().getObjectAt(0)).getOctets();
              if ((id.length > 0) && (id.length <= 4))
                c.entryNo = new BigInteger(1, id).intValue();
            }
          }
        }
      }
    } catch (Exception e) {
      return -11;
    } finally {
      Arrays.fill(pw, '\0');
    }
    if (c.der == null)
      return -12;
    out[0] = c;
    return 0;
  }

  // ------------------------------------ private helpers ----------------------------------------

  private static PrivateKeyInfo rsaPriv(BigInteger n, BigInteger e, BigInteger d, BigInteger p,
                                        BigInteger q, BigInteger dP, BigInteger dQ, BigInteger qInv)
                                        throws IOException {
    return new PrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                              new RSAPrivateKey(n, e, d, p, q, dP, dQ, qInv));
  }

  private static AlgorithmIdentifier dhAlgId(BigInteger p, BigInteger q, BigInteger g) {
    return new AlgorithmIdentifier(X9ObjectIdentifiers.dhpublicnumber, new DomainParameters(p, g, q, null, null));
  }

  // new slot owning a copy of the bytes of s (empty slot when s has none)
  private static i1 copySlot(i1 s) {
    i1 d = new i1();
    if ((s != null) && (s.b != null) && (s.l > 0)) {
      d.b = Arrays.copyOfRange(s.b, s.o, s.o + s.l);
      d.l = s.l;
    }
    return d;
  }

  private static BigInteger[] ints(i2 d) {
    BigInteger[] v = new BigInteger[d.c];
    for (int i = 0; i < d.c; i++) {
      byte[] b = slotBytes(d, i);
      if (b == null)
        throw new IllegalArgumentException("empty key slot");
      v[i] = new BigInteger(1, b);
    }
    return v;
  }

  private static int intList(i2[] out, BigInteger... v) {
    i2 d = new i2();
    d.p = new i1[v.length];
    for (int i = 0; i < v.length; i++) {
      if (v[i] == null)
        return -2;
      byte[] b = v[i].toByteArray();
      if ((b.length > 1) && (b[0] == 0))
        b = Arrays.copyOfRange(b, 1, b.length);
      d.p[i] = new i1();
      d.p[i].b = b;
      d.p[i].l = b.length;
    }
    d.c = v.length;
    d.f |= 1;
    out[0] = d;
    return 0;
  }

  private static void addExtensions(x1 cert, ExtensionsGenerator eg) throws IOException {
    if ((cert.KUF & 1) != 0) {
      int nBits = ((cert.KUF >>> 24) & 0xff) | (((cert.KUF >>> 16) & 0x80) << 8);
      if (nBits != 0)
        eg.addExtension(Extension.keyUsage, true, new KeyUsage(nBits));
    }
    if ((cert.BCM != -1) && ((cert.BCM & 2) != 0)) {
      boolean bCa = (cert.BCM & 1) != 0;
      BasicConstraints bc = (bCa && (cert.BCP >= 0)) ? new BasicConstraints(cert.BCP) : new BasicConstraints(bCa);
      eg.addExtension(Extension.basicConstraints, bCa, bc);
    }
    if ((cert.EKU != 0) && (cert.PXKP != 0)) {
      List<KeyPurposeId> ids = new ArrayList<KeyPurposeId>();
      for (int i = 0; i < 31; i++)
        if ((cert.PXKP & (1 << i)) != 0)
          ids.add(KeyPurposeId.getInstance(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.3." + (i + 1))));
      eg.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(ids.toArray(new KeyPurposeId[0])));
    }
    if ((cert.SAN != null) && (cert.SAN.length > 0)) {
      GeneralName[] g = new GeneralName[cert.SAN.length];
      for (int i = 0; i < g.length; i++)
        g[i] = new GeneralName(GeneralName.dNSName, cert.SAN[i]);
      eg.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(g));
    }
  }

  private static boolean isSelfSigned(X509CertificateHolder h) {
    return h.getSubject().equals(h.getIssuer());
  }

  private static boolean verifies(X509CertificateHolder c, X509CertificateHolder issuer) {
    try {
      ContentVerifierProvider vp = new JcaContentVerifierProviderBuilder().setProvider(BC)
          .build(new JcaX509CertificateConverter().setProvider(BC).getCertificate(issuer).getPublicKey());
      return c.isSignatureValid(vp);
    } catch (Exception e) {
      return false;
    }
  }

  // v1/v2 issuers count as CA; v3 needs basicConstraints cA and (if present) keyCertSign
  private static boolean isCa(X509CertificateHolder h) {
    if (h.getVersionNumber() < 3)
      return true;
    BasicConstraints bc = BasicConstraints.fromExtensions(h.getExtensions());
    if ((bc == null) || !bc.isCA())
      return false;
    KeyUsage ku = KeyUsage.fromExtensions(h.getExtensions());
    return (ku == null) || ku.hasUsages(KeyUsage.keyCertSign);
  }

  // first common name of a name, null if none (also pkcs12)
  static String commonName(X500Name n) {
    RDN[] r = n.getRDNs(org.bouncycastle.asn1.x500.style.BCStyle.CN);
    if ((r == null) || (r.length == 0))
      return null;
    AttributeTypeAndValue a = r[0].getFirst();
    return (a == null) ? null : a.getValue().toString();
  }

  // warn limit: absolute UTC fields {Y,M,D,h,m,s}; a year below 1900 is read as a duration
  private static Date warnDate(int[] t, Date now) {
    if ((t == null) || (t.length < 6))
      return null;
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    if (t[0] >= 1900) {
      cal.clear();
      cal.set(t[0], t[1] - 1, t[2], t[3], t[4], t[5]);
    } else {
      cal.setTime(now);
      cal.add(Calendar.YEAR, t[0]);
      cal.add(Calendar.MONTH, t[1]);
      cal.add(Calendar.DAY_OF_MONTH, t[2]);
      cal.add(Calendar.HOUR_OF_DAY, t[3]);
      cal.add(Calendar.MINUTE, t[4]);
      cal.add(Calendar.SECOND, t[5]);
    }
    return cal.getTime();
  }
}
