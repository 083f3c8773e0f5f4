/*
 * Replacement for the maker's outside crypto library class hob.ssl.util.pemb64 (import and export
 * of certificates, certificate chains and requests as DER, Base64 and PEM). The parsing, PKCS#7
 * (CMS) and PEM work is handed to BouncyCastle; Base64 to the JDK (java.util.Base64).
 *
 * Data type codes (decoders): 0 = certificate request (DER or Base64 / "CERTIFICATE REQUEST"),
 * 1 = one certificate, 2 = PKCS#7 certificate bag, 3 = certificate request in "NEW CERTIFICATE
 * REQUEST" armour, 4 = list of certificates (several PEM blocks), 6 = PKCS#12 (DER handed back).
 * Input type (EX decoder): -1 nothing recognised, 0 DER, 1 Base64 / PEM. Encoding (older decoder):
 * -1 nothing recognised, 0 DER, 512 Base64 / PEM.
 * Export (PutEncodeCertOrCertRequestData): kind 0 request, 1 certificate, 2 PKCS#7 chain,
 * 3 request in "NEW CERTIFICATE REQUEST" armour; format 0 DER, 1 Base64 with PEM armour
 * (CERTIFICATE REQUEST / CERTIFICATE / PKCS7), 2 PEM (kind 3). PKCS#12 Base64 uses label PKCS12.
 */
package hob.ssl.util;

import hob.ssl.d1;
import hob.ssl.r3;
import hob.ssl.x1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.openssl.MiscPEMGenerator;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.util.CollectionStore;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemObjectGenerator;
import org.bouncycastle.util.io.pem.PemReader;
import org.bouncycastle.util.io.pem.PemWriter;

public class pemb64 {

  // result of one decode
  private static final class Dec {
    int        dataType  = -1;
    int        inputType = -1;
    x1         cert;
    x1[]       list;
    int        count;
    PK10CREQ   req;
    byte[]     p12;
  }

  // ---------------------------------------------------------------------------------------------
  // GetDecodeCertOrCertReqDataEX: decodes imported data of any encoding (mode always 3).
  // 0 = decoded or nothing recognised (inputTypeOut -1); < 0 = bad argument or broken content.
  // ---------------------------------------------------------------------------------------------
  public static int GetDecodeCertOrCertReqDataEX(byte[] data, int off, int len, int mode,
                                                 x1[] certOut, PK10CREQ[] reqOut, x1[][] listOut,
                                                 int[] listCountOut, int[] dataTypeOut,
                                                 int[] inputTypeOut, byte[][] p12Out, int[] p12LenOut) {
    Dec d = new Dec();
    int nRet = decode(data, off, len, d);
    if (nRet != 0)
      return nRet;
    if (certOut != null)      certOut[0] = d.cert;
    if (reqOut != null)       reqOut[0] = d.req;
    if (listOut != null)      listOut[0] = d.list;
    if (dataTypeOut != null)  dataTypeOut[0] = d.dataType;
    if (inputTypeOut != null) inputTypeOut[0] = d.inputType;
    if (d.p12 != null) {
      // the count carries the format hint for PKCS12_CheckDecodeFormat: 0 DER, 1 Base64
      if (listCountOut != null) listCountOut[0] = d.inputType;
      if (p12Out != null)       p12Out[0] = d.p12;
      if (p12LenOut != null)    p12LenOut[0] = d.p12.length;
    } else if (listCountOut != null) {
      listCountOut[0] = d.count;
    }
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // GetDecodeCertOrCertRequestData: the older form; encodingOut 0 DER, 512 Base64/PEM, -1 none.
  // A PKCS#12 blob is not decoded here (encodingOut -1).
  // ---------------------------------------------------------------------------------------------
  public static int GetDecodeCertOrCertRequestData(byte[] data, int off, int len, x1[] certOut,
                                                   PK10CREQ[] reqOut, x1[][] listOut, int[] countOut,
                                                   int[] dataTypeOut, int[] encodingOut) {
    Dec d = new Dec();
    int nRet = decode(data, off, len, d);
    if (nRet != 0)
      return nRet;
    if (d.p12 != null)
      d = new Dec();
    if (certOut != null)     certOut[0] = d.cert;
    if (reqOut != null)      reqOut[0] = d.req;
    if (listOut != null)     listOut[0] = d.list;
    if (countOut != null)    countOut[0] = d.count;
    if (dataTypeOut != null) dataTypeOut[0] = d.dataType;
    if (encodingOut != null) encodingOut[0] = (d.inputType < 0) ? -1 : ((d.inputType == 1) ? 512 : 0);
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // PutEncodeCertOrCertRequestData: exports a request, certificate or PKCS#7 chain (codes in the
  // top comment). Arguments 7-12 are spare and not used.
  // ---------------------------------------------------------------------------------------------
  public static int PutEncodeCertOrCertRequestData(int kind, int format, x1 cert, PK10CREQ req,
                                                   x1[] chain, int chainCount, byte[] x7, int x8,
                                                   byte[] x9, int x10, int x11, int x12,
                                                   byte[][] out, int[] outLen) {
    if ((out == null) || (outLen == null))
      return -1;
    byte[] der;
    String szLabel;
    try {
      switch (kind) {
        case 0:
        case 3:
          if (req == null)
            return -1;
          der = hasn1hli.slotBytes(req.CertificateRequest, 0);
          if (der == null)
            return -31;
          new PKCS10CertificationRequest(der);
          szLabel = (kind == 3) ? "NEW CERTIFICATE REQUEST" : "CERTIFICATE REQUEST";
          if ((kind == 3) && (format != 2))
            return -5;
          break;
        case 1: {
          X509CertificateHolder h = hasn1hli.holderOf(cert);
          if (h == null)
            return -32;
          der = h.getEncoded();
          szLabel = "CERTIFICATE";
          break;
        }
        case 2: {
          if ((chain == null) || (chainCount <= 0) || (chainCount > chain.length))
            return -1;
          List<X509CertificateHolder> hl = new ArrayList<X509CertificateHolder>();
          for (int i = 0; i < chainCount; i++) {
            X509CertificateHolder h = hasn1hli.holderOf(chain[i]);
            if (h == null)
              return -32;
            hl.add(h);
          }
          CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
          gen.addCertificates(new CollectionStore<X509CertificateHolder>(hl));
          der = gen.generate(new CMSProcessableByteArray(new byte[0]), false).getEncoded(ASN1Encoding.DER);
          szLabel = "PKCS7";
          break;
        }
        default:
          return -5;
      }
    } catch (Exception e) {
      return -33;
    }
    byte[] b;
    if (format == 0)
      b = der;
    else if ((format == 1) || (format == 2))
      b = pem(new PemObject(szLabel, der));
    else
      return -5;
    if (b == null)
      return -34;
    out[0] = b;
    outLen[0] = b.length;
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // ToEncapsulatedBase64: wraps (PKCS#12) DER in Base64 with "PKCS12" boundaries; p4 / p5 spare.
  // ---------------------------------------------------------------------------------------------
  public static int ToEncapsulatedBase64(byte[] data, int off, int len, int p4, int p5,
                                         byte[][] out, int[] outLen) {
    if ((data == null) || (out == null) || (outLen == null) || (off < 0) || (len <= 0)
        || (off + len > data.length))
      return -1;
    byte[] der = new byte[len];
    System.arraycopy(data, off, der, 0, len);
    byte[] b = pem(new PemObject("PKCS12", der));
    if (b == null)
      return -34;
    out[0] = b;
    outLen[0] = b.length;
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // FromPrivKeyToOpenSslPEM: unencrypted traditional PEM ("RSA PRIVATE KEY" / "DSA PRIVATE KEY").
  // ---------------------------------------------------------------------------------------------
  public static int FromPrivKeyToOpenSslPEM(r3 rsa, d1 dsa, byte[][] out, int[] outLen) {
    if ((out == null) || (outLen == null))
      return -1;
    PrivateKeyInfo pki = hasn1hli.privInfoFromKeys(rsa, (rsa == null) ? dsa : null, null);
    if (pki == null)
      return -21;
    byte[] b = pem(new MiscPEMGenerator(pki));
    if (b == null)
      return -34;
    out[0] = b;
    outLen[0] = b.length;
    return 0;
  }

  // ------------------------------------ private helpers ----------------------------------------

  // PEM text of one object, null on failure
  private static byte[] pem(PemObjectGenerator obj) {
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      PemWriter pw = new PemWriter(new OutputStreamWriter(bo, StandardCharsets.US_ASCII));
      pw.writeObject(obj);
      pw.close();
      return bo.toByteArray();
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }

  // sniffs the data: PEM blocks, bare Base64, or DER; -1 = bad argument
  private static int decode(byte[] data, int off, int len, Dec d) {
    if ((data == null) || (off < 0) || (len < 0) || (off + len > data.length))
      return -1;
    String txt = new String(data, off, len, StandardCharsets.ISO_8859_1);
    if (txt.contains("-----BEGIN ")) {
      List<PemObject> objs = new ArrayList<PemObject>();
      try {
        PemReader pr = new PemReader(new StringReader(txt));
        PemObject o;
        while ((o = pr.readPemObject()) != null)
          objs.add(o);
        pr.close();
      } catch (Exception e) {
        return -40;
      }
      if (objs.isEmpty())
        return 0;
      d.inputType = 1;
      List<x1> certs = new ArrayList<x1>();
      for (PemObject o : objs) {
        String t = o.getType();
        if (t.equals("CERTIFICATE") || t.equals("X509 CERTIFICATE") || t.equals("TRUSTED CERTIFICATE")) {
          x1 c = hasn1hli.certToX1(o.getContent());
          if (c == null)
            return -41;
          certs.add(c);
        } else if (certs.isEmpty() && (t.equals("PKCS7") || t.equals("CMS") || t.equals("CERTIFICATE CHAIN"))) {
          return decodeDer(o.getContent(), d, 1);
        } else if (certs.isEmpty() && (t.equals("CERTIFICATE REQUEST") || t.equals("NEW CERTIFICATE REQUEST"))) {
          d.req = hasn1hli.reqFromDer(o.getContent());
          if (d.req == null)
            return -42;
          d.dataType = t.startsWith("NEW") ? 3 : 0;
          return 0;
        } else if (certs.isEmpty() && t.equals("PKCS12")) {
          return decodeDer(o.getContent(), d, 1);
        }
      }
      if (certs.size() == 1) {
        d.cert = certs.get(0);
        d.dataType = 1;
      } else if (certs.size() > 1) {
        d.list = certs.toArray(new x1[0]);
        d.count = certs.size();
        d.dataType = 4;
      } else {
        d.inputType = -1;
      }
      return 0;
    }
    // DER starts with a SEQUENCE tag; anything else may be bare Base64
    if ((len > 0) && (data[off] == 0x30)) {
      byte[] der = new byte[len];
      System.arraycopy(data, off, der, 0, len);
      return decodeDer(der, d, 0);
    }
    try {
      byte[] der = Base64.getMimeDecoder().decode(txt.trim());
      if ((der.length > 0) && (der[0] == 0x30))
        return decodeDer(der, d, 1);
    } catch (IllegalArgumentException e) {
      // not Base64 either: nothing recognised
    }
    return 0;
  }

  // DER: certificate, PKCS#7, PKCS#10 or PKCS#12, in this order
  private static int decodeDer(byte[] der, Dec d, int inputType) {
    try {
      new X509CertificateHolder(der);
      d.cert = hasn1hli.certToX1(der);
      if (d.cert == null)
        return -41;
      d.dataType = 1;
      d.inputType = inputType;
      return 0;
    } catch (Exception e) {
      // not a certificate
    }
    try {
      CMSSignedData sd = new CMSSignedData(der);
      Collection<X509CertificateHolder> hs = sd.getCertificates().getMatches(null);
      List<x1> certs = new ArrayList<x1>();
      for (X509CertificateHolder h : hs) {
        x1 c = hasn1hli.certToX1(h.getEncoded());
        if (c == null)
          return -41;
        certs.add(c);
      }
      d.list = certs.toArray(new x1[0]);
      d.count = certs.size();
      d.dataType = 2;
      d.inputType = inputType;
      return 0;
    } catch (Exception e) {
      // not PKCS#7
    }
    PK10CREQ r = hasn1hli.reqFromDer(der);
    if (r != null) {
      d.req = r;
      d.dataType = 0;
      d.inputType = inputType;
      return 0;
    }
    try {
      new PKCS12PfxPdu(der);
      d.p12 = der;
      d.dataType = 6;
      d.inputType = inputType;
      return 0;
    } catch (Exception e) {
      // not PKCS#12: nothing recognised
    }
    return 0;
  }
}
