/*
 * Replacement for the maker's outside crypto library class hob.ssl.x5dn (an encoded X.501
 * distinguished name). Plain data holder; all ASN.1 work on it is handed to BouncyCastle
 * (org.bouncycastle.asn1.x500.RDN / X500Name) in h1.H5A and hasn1hli.
 *
 * Format decisions (shared with hasn1hli, which builds and copies x5dn objects):
 *
 *  - DER form: p[k] (k < c) holds the complete DER of the k-th RelativeDistinguishedName of the
 *    name, i.e. one "SET OF AttributeTypeAndValue" TLV (tag 0x31), in the order of the name
 *    (most significant first, as in the certificate). Each slot may point into a shared
 *    buffer (b/o/l); nobody modifies the bytes. The whole name is rebuilt by
 *    new X500Name(RDN[]) with RDN.getInstance(ASN1Primitive.fromByteArray(slot bytes)).
 *  - c = number of valid RDNs (0 = empty name). p.length may be larger than c: h1.H5C(n,..)
 *    makes a descriptor with n empty slots and c = 0, to be filled by
 *    hasn1hli.AllocCopyX501DnDesc (which sets c, and may replace p when it is too short).
 *  - SLOT_OIDS: the 18-slot string table used by h1.H5A (DN -> strings) and by
 *    hasn1hli.FromStringArrayToASN1_DN (strings -> DN). Slot k carries the attribute with
 *    OID SLOT_OIDS[k]; slot strings are UTF-8. Slots 0..14 and 16 follow the program's own
 *    slot -> field mapping (CertAdmin copyRdnObjectToStrArr, EnterCertDlg text list); slot 10
 *    is the common name, slot 9 carries the request name as X.520 "name". The two slots the
 *    program does not map are decided here: 15 = "Additional Attribute" as dnQualifier,
 *    17 = domainComponent (the last fallback for a display name).
 *    Strings -> DN: non-empty slots are written as one single-valued RDN each, in the order
 *    C, ST, L, street, postalCode, O, OU, title, name, CN, surname, givenName, initials,
 *    generationQualifier, dnQualifier, DC, e-mail, telephone (SLOT_ORDER, broad to narrow);
 *    C as PrintableString, e-mail and DC as IA5String, all others UTF8String.
 *    DN -> strings: every attribute whose OID is in the table goes to its slot (a repeated
 *    attribute appends ", " and the next value); attributes not in the table are not shown.
 */
package hob.ssl;

public class x5dn {

  /** number of valid RDN entries in p */
  public int c;
  /** p[0..c-1] : DER of each RDN (SET OF AttributeTypeAndValue) */
  public i1[] p;

  /** slot index (0..17) -> attribute type OID */
  public static final String[] SLOT_OIDS = {
    "2.5.4.6",                     //  0 countryName (C)
    "2.5.4.7",                     //  1 localityName (L)
    "2.5.4.8",                     //  2 stateOrProvinceName (ST)
    "2.5.4.9",                     //  3 streetAddress
    "2.5.4.10",                    //  4 organizationName (O)
    "2.5.4.11",                    //  5 organizationalUnitName (OU)
    "2.5.4.12",                    //  6 title
    "2.5.4.17",                    //  7 postalCode
    "2.5.4.20",                    //  8 telephoneNumber
    "2.5.4.41",                    //  9 name (the request name)
    "2.5.4.3",                     // 10 commonName (CN)
    "2.5.4.4",                     // 11 surname
    "2.5.4.42",                    // 12 givenName
    "2.5.4.43",                    // 13 initials
    "2.5.4.44",                    // 14 generationQualifier
    "2.5.4.46",                    // 15 dnQualifier ("Additional Attribute")
    "1.2.840.113549.1.9.1",        // 16 emailAddress
    "0.9.2342.19200300.100.1.25"   // 17 domainComponent (DC)
  };

  /** order in which the non-empty slots are written as RDNs when a DN is built from strings */
  public static final int[] SLOT_ORDER = {
    0, 2, 1, 3, 7, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 17, 16, 8
  };
}
