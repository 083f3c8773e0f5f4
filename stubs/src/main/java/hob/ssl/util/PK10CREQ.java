/*
 * Replacement for the maker's outside crypto library class hob.ssl.util.PK10CREQ (a PKCS#10
 * certificate request, decoded or being built). Plain data holder; the ASN.1 and crypto work is
 * handed to BouncyCastle (PKCS10CertificationRequest) in hasn1hli. Field encodings as in hob.ssl.x1:
 * VersionNumber = DER INTEGER TLV, SubjPubKeyParVal = SubjectPublicKeyInfo DER, PrivKeyData = plain
 * PKCS#8 DER, CertReqSignature = signature value bytes, CertificateRequest = request DER.
 */
package hob.ssl.util;

import hob.ssl.i2;
import hob.ssl.x5dn;

public class PK10CREQ {

  public i2   VersionNumber;       // version INTEGER TLV in p[0]
  public x5dn Subject;             // subject name
  public int  PublicKeyType;       // 0 RSA, 1 DH, 2 DSA
  public int  SignatAlgor;         // 0 RSA, 1 either, 2 DSA
  public int  SignatType;          // signature hash type (codes as x1.Sty)
  public i2   SubjPubKeyParVal;    // SubjectPublicKeyInfo DER
  public i2   PrivKeyData;         // plain PKCS#8 DER, null = none
  public i2   CertReqSignature;    // signature value bytes
  public i2   CertificateRequest;  // full request DER
}
