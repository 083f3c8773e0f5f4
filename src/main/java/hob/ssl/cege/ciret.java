package hob.ssl.cege;

/**
 * Data holder for one usable signing certificate of a certificate database, as listed by
 * CertGen.getCommonNamesPrivKeyValid. The numbers stay -1 when they are not known.
 */
public class ciret {

	public String szCommonName;		// alias name of the certificate, or "unnamed certificate"
	public int nVersion;			// 0 = V1, 1 = V2, 2 = V3
	public long lValStart;			// begin of validity (same unit as TimeFmtConv.getUtcTimeFromFields), -1 = unknown
	public long lValEnd;			// end of validity, -1 = unknown
	public int nPublicAlgor;		// 0 = RSA, 2 = DSA
	public int nKeySize;			// key size in bits
	public int nSignatType;			// 0 MD2, 1 MD5, 2 SHA1, 3 RipeMD, 8 DSA with SHA1

	public ciret() {
		szCommonName =null;
		nVersion =-1;
		lValStart =-1;
		lValEnd =-1;
		nPublicAlgor =-1;
		nKeySize =-1;
		nSignatType =-1;
	}
}
