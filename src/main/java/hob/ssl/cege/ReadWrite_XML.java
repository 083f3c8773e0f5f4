package hob.ssl.cege;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import hob.ssl.odsp.SwitchTo;

/**
 * Value store of the certificate generator, kept as a small XML file. It is used for the
 * default properties files (*.dhxml in the save path) and for the CertificateGenX.hxml of every
 * unit folder. Values are addressed by index 1 to 33 (0 is not used by the generator):
 * <pre>
 * &lt;CertGenValues&gt;
 *   &lt;Value Index="1"&gt;hclient&lt;/Value&gt;
 *   ...
 * &lt;/CertGenValues&gt;
 * </pre>
 * The constructor reads the file if it exists; saveToFile writes every value held, so values
 * read but not changed are kept.
 * <br>Value meaning: 1 destination base file name, 2-4 O, C, L, 5-11 SN, G, ST, street, postal
 * code, e-mail, phone, 12 version (V1/V2/V3), 13 public key algorithm (RSA/DSA), 14 description,
 * 15 signature algorithm (MD2/MD5/SHA1/RipeMD), 16 key size, 17/18 validity (ISO 8601), 19-22 OU,
 * T, GQ, I, 23 client password, 24-27 input files (server configuration, server certificate
 * database, client configuration, client certificate database), 28 creation time, 29 password
 * file flag, 30 unit description "A)(B", 31 common name of the server certificate, 32 length of
 * generated passwords, 33 serial number (hex).
 */
public class ReadWrite_XML {

	public static final int MAX_VALUE_INDEX =33;

	static final String ROOT_ELEMENT ="CertGenValues";
	static final String VALUE_ELEMENT ="Value";
	static final String INDEX_ATTRIBUTE ="Index";

	private String[] pszValues;
	/** 0 = read, 1 = file did not exist (empty store), negative = file not readable */
	private int nReadState;

	/**
	 * The parent and the SwitchTo are not needed for reading; the parameters follow the callers.
	 */
	public ReadWrite_XML(Frame fParentFrame, SwitchTo claFSwiTo, String szFullPath) {
		pszValues =new String[MAX_VALUE_INDEX +1];
		nReadState =readFromFile(szFullPath);
	}

	/**
	 * 0 = values read from the file, 1 = no such file (all values empty), negative = the file
	 * exists but could not be read or parsed.
	 */
	public int getReadState() {
		return nReadState;
	}

	/**
	 * Returns the value, "" when it is not set, or null for an index out of range.
	 */
	public String getValue(int nIdx) {
		if ((nIdx <0) || (nIdx >MAX_VALUE_INDEX))
			return null;
		if (pszValues[nIdx] ==null)
			return "";
		return pszValues[nIdx];
	}

	/**
	 * Sets one value (null clears it). Returns 1 on success (the callers add the result to a
	 * counter), -1 for an index out of range.
	 */
	public int setValue(int nIdx, String szValue) {
		if ((nIdx <0) || (nIdx >MAX_VALUE_INDEX))
			return -1;
		pszValues[nIdx] =szValue;
		return 1;
	}

	/**
	 * Converts the values 12, 13, 15 and 16 to the codes of the generator: [0] version 0..2,
	 * [1] public key algorithm 0 (RSA) or 2 (DSA), [2] signature type 0..3 (MD2, MD5, SHA1,
	 * RipeMD) or 8 (SHA1 with DSA), [3] key size. An entry that cannot be converted is -1.
	 * Returns 0, or a negative value when no values were read or the array is too short.
	 */
	public int getIntValues(int[] pnValues) {
		if ((pnValues ==null) || (pnValues.length <4))
			return -1;
		if (nReadState !=0)
			return -2;

		pnValues[0] =getVersionCode(getValue(12));
		pnValues[1] =getPubAlgorCode(getValue(13));
		pnValues[2] =getSignatTypeCode(getValue(15), pnValues[1]);
		try {
			pnValues[3] =Integer.parseInt(getValue(16).trim());
			if (pnValues[3] <=0)
				pnValues[3] =-1;
		} catch (NumberFormatException exnf) {
			pnValues[3] =-1;
		}
		return 0;
	}

	static int getVersionCode(String szValue) {
		if (szValue.equalsIgnoreCase("V1"))
			return 0;
		if (szValue.equalsIgnoreCase("V2"))
			return 1;
		if (szValue.equalsIgnoreCase("V3"))
			return 2;
		return -1;
	}

	static int getPubAlgorCode(String szValue) {
		if (szValue.equals("RSA"))
			return 0;
		if (szValue.equals("DSA"))
			return 2;
		return -1;
	}

	static int getSignatTypeCode(String szValue, int nPubAlgor) {
		if (nPubAlgor ==2) {
			if (szValue.equals("SHA1"))
				return 8;
			return -1;
		}
		if (szValue.equals("MD2"))
			return 0;
		if (szValue.equals("MD5"))
			return 1;
		if (szValue.equals("SHA1"))
			return 2;
		if (szValue.equalsIgnoreCase("RipeMD"))
			return 3;
		return -1;
	}

	/**
	 * Writes all values that are set. Returns 0, or negative on error.
	 */
	public int saveToFile(String szFullPathToSave) {
		if (szFullPathToSave ==null)
			return -1;
		byte[] pbyXml;
		try {
			DocumentBuilder db =newDocumentBuilder();
			Document doc =db.newDocument();
			Element elRoot =doc.createElement(ROOT_ELEMENT);
			doc.appendChild(elRoot);
			for (int i =0; i <=MAX_VALUE_INDEX; i++) {
				if (pszValues[i] ==null)
					continue;
				Element elVal =doc.createElement(VALUE_ELEMENT);
				elVal.setAttribute(INDEX_ATTRIBUTE, String.valueOf(i));
				elVal.appendChild(doc.createTextNode(pszValues[i]));
				elRoot.appendChild(elVal);
			}
			TransformerFactory tf =TransformerFactory.newInstance();
			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer tr =tf.newTransformer();
			tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			tr.setOutputProperty(OutputKeys.INDENT, "yes");
			ByteArrayOutputStream bos =new ByteArrayOutputStream();
			tr.transform(new DOMSource(doc), new StreamResult(bos));
			pbyXml =bos.toByteArray();
		} catch (Exception exx) {
			return -2;
		}
		return WriteToTextFile.writeBytesToFile(new File(szFullPathToSave), pbyXml, false, 512);
	}

	private int readFromFile(String szPath) {
		if (szPath ==null)
			return -1;
		File fi =new File(szPath);
		if (!fi.exists())
			return 1;
		if (!fi.isFile())
			return -2;
		InputStream is =null;
		try {
			is =new FileInputStream(fi);
			Document doc =newDocumentBuilder().parse(is);
			Element elRoot =doc.getDocumentElement();
			if ((elRoot ==null) || !ROOT_ELEMENT.equals(elRoot.getTagName()))
				return -3;
			NodeList nl =elRoot.getChildNodes();
			for (int i =0; i <nl.getLength(); i++) {
				Node nd =nl.item(i);
				if ((nd.getNodeType() !=Node.ELEMENT_NODE) || !VALUE_ELEMENT.equals(nd.getNodeName()))
					continue;
				int nIdx;
				try {
					nIdx =Integer.parseInt(((Element) nd).getAttribute(INDEX_ATTRIBUTE).trim());
				} catch (NumberFormatException exnf) {
					continue;
				}
				if ((nIdx <0) || (nIdx >MAX_VALUE_INDEX))
					continue;
				pszValues[nIdx] =nd.getTextContent();
			}
		} catch (Exception exr) {
			return -4;
		} finally {
			if (is !=null) {
				try {
					is.close();
				} catch (IOException excl) {
					System.out.println("ReadWrite_XML: close exception = " + excl.toString() + ".");
				}
			}
		}
		return 0;
	}

	private static DocumentBuilder newDocumentBuilder() throws Exception {
		DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
		// no DOCTYPE, no external entities
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		dbf.setXIncludeAware(false);
		dbf.setExpandEntityReferences(false);
		return dbf.newDocumentBuilder();
	}
}
