/*
 * Replacement for the maker's outside crypto library class hob.ssl.x1 (one X.509 certificate,
 * decoded or being built). Plain data holder; decoding (h1.H1ra / H1p1) and encoding
 * (hasn1hli.FromCertStrucToASN1Cert) hand the ASN.1 and crypto work to BouncyCastle / the JDK.
 *
 * Field encodings (shared with hasn1hli, pemb64, pkcs12):
 *  - Cer  : p[0] = DER of the whole certificate; c < 1 = no certificate.
 *  - Ver  : p[0] = version as DER INTEGER TLV (h1.H2D; decoded certificates always carry it). A new
 *           structure (h1.H1o0) has c = 1 with an empty slot (l = 0), filled by the program except
 *           for v1. iVer = 0/1/2 (v1/v2/v3) is the value encoders use.
 *  - Ser  : p[0] = serial number magnitude, big-endian, unsigned (new BigInteger(1, bytes));
 *           when decoded, the sign byte 0x00 of the DER INTEGER is dropped.
 *  - SRD / IRD : subject / issuer name, see x5dn (one RDN DER per slot).
 *  - NBe / NAf : p[0] = full DER time TLV, tag 0x17 UTCTime or 0x18 GeneralizedTime.
 *  - SPar : either c == 1, p[0] = DER SubjectPublicKeyInfo (decoded certificates), or c >= 2, one
 *           unsigned big-endian integer per slot (RSA n,e; DSA p,q,g,y; DH p,q,g,y).
 *  - pKy  : either c == 1, p[0] = plain (unencrypted) PKCS#8 PrivateKeyInfo DER (decoded
 *           certificates), or c >= 2, integer list (RSA n,e,d,p,q,dP,dQ,qInv; DSA / DH p,q,g,y,x);
 *           null = no private key.
 *  - SAN  : subjectAltName dNSName entries, null or empty = no extension.
 *  - Pty / Ppt : key algorithm 0 RSA, 1 DH, 2 DSA (Ppt -1 = no private key).
 *  - Sty  : signature hash 0 MD2, 1 MD5, 2 SHA-1, 3 RIPEMD-160, 4 SHA-256, 6 SHA-512, 8 SHA-1 with DSA
 *           (5 SHA-224, 7 SHA-384, 9 SHA-256 with DSA, 10 SHA-224 with DSA on decode only).
 *  - Flg  : 1 root (self-signed), 2 validity problem, 8 private key present.
 *  - Vst  : 0 unknown, 1 valid now, 2 not yet valid, 3 expired.
 *  - KUF  : keyUsage bits in DER order in the top bits (0x80000000 digitalSignature ..
 *           0x01000000 encipherOnly, 0x00800000 decipherOnly) + bit 0 = extension present.
 *  - BCM  : -1 no basicConstraints, else 2 | (1 if cA).  BCP : pathLenConstraint, -1 none.
 *  - EKU  : 0x80000001 extKeyUsage present, 0 absent; PXKP bit i = id-kp-(i+1) (1.3.6.1.5.5.7.3.(i+1)).
 *  - EPF  : extensions present: 0x100 keyUsage, 0x10 basicConstraints, 0x20 extKeyUsage,
 *           0x40 subjectAltName.
 *  - Ppu  : usage word of a stored private key: 0 none, 1 key stored, | 4 usable for signing
 *           other certificates (RSA / DSA keys; stored keys always come with key params 5,3).
 *  - Sal / PUF : set by the program only (issuer key algorithm, key usage for an export); the
 *           replacements read neither: the issuer key gives the signature algorithm, exports carry
 *           no key usage attribute.
 */
package hob.ssl;

public class x1 {

  public i2   Cer;      // DER of the certificate
  public i2   Ver;      // version INTEGER TLV
  public int  iVer;     // version 0/1/2
  public i2   Ser;      // serial number magnitude
  public x5dn SRD;      // subject name
  public x5dn IRD;      // issuer name
  public i2   NBe;      // notBefore time TLV
  public i2   NAf;      // notAfter time TLV
  public int  Pty;      // public key algorithm
  public int  Sal;      // signature algorithm (= issuer key algorithm)
  public int  Sty;      // signature hash type
  public i2   SPar;     // SubjectPublicKeyInfo DER
  public i2   pKy;      // plain PKCS#8 private key DER, null = none
  public int  Ppt;      // private key algorithm, -1 = none
  public int  Ppu;      // private key usage word of a stored key
  public int  PUF;      // private key usage for export
  public int  Flg;      // decode flags
  public int  Vst;      // validity state
  public int  KUF;      // key usage flags
  public int  BCM;      // basic constraints mode
  public int  BCP;      // path length constraint
  public int  EKU;      // extended key usage present
  public int  PXKP;     // extended key usage purposes
  public int  EPF;      // extensions present flags
  public String[] SAN;  // subjectAltName DNS names
}
