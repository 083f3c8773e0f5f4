/*
 * Checks that ReadWrite_XML keeps numbered string values, writes them to an XML file and reads
 * them back unchanged, and that it turns the certificate parameter values into numeric codes. The
 * read state is 1 when no file exists yet, 0 after a successful load and negative for a truncated
 * file, and setValue answers 1 for an accepted index and -1 for a rejected one.
 */
package hob.ssl.cege;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The value store of default properties files and unit files: written, then read back.
 */
class ReadWrite_XMLTest {

	@Test
	void valuesWrittenAreReadBack(@TempDir File dir) {
		String path = new File(dir, "CertificateGenX.hxml").getPath();
		ReadWrite_XML xml = new ReadWrite_XML(null, null, path);
		assertEquals(1, xml.getReadState());			// no file yet
		// An index that has not been set reads as an empty string, not null.
		assertEquals("", xml.getValue(5));

		assertEquals(1, xml.setValue(1, "hclient"));
		// Ampersand, angle brackets and quotes must survive the save and the load unchanged.
		assertEquals(1, xml.setValue(2, "A & B <Ltd> \"x\""));
		// Leading and trailing blanks are kept, so values are not trimmed on either side.
		assertEquals(1, xml.setValue(23, "  pw with blanks "));
		assertEquals(1, xml.setValue(30, "t.txt)(2024-01-02T03:04:05"));
		assertEquals(1, xml.setValue(33, "0A:1B 2C"));
		assertEquals(1, xml.setValue(7, "Stra\u00dfe \u20ac"));
		assertEquals(0, xml.saveToFile(path));

		ReadWrite_XML back = new ReadWrite_XML(null, null, path);
		assertEquals(0, back.getReadState());
		assertEquals("hclient", back.getValue(1));
		assertEquals("A & B <Ltd> \"x\"", back.getValue(2));
		assertEquals("  pw with blanks ", back.getValue(23));
		assertEquals("t.txt)(2024-01-02T03:04:05", back.getValue(30));
		assertEquals("0A:1B 2C", back.getValue(33));
		assertEquals("Stra\u00dfe \u20ac", back.getValue(7));
		assertEquals("", back.getValue(4));

		// values not changed are kept by a later save
		back.setValue(28, "2024-05-06T07:08:09");
		// Saving after one change must rewrite the values loaded earlier too, which the fresh load
		// below checks.
		assertEquals(0, back.saveToFile(path));
		ReadWrite_XML again = new ReadWrite_XML(null, null, path);
		assertEquals("hclient", again.getValue(1));
		assertEquals("2024-05-06T07:08:09", again.getValue(28));
	}

	@Test
	void indexOutOfRangeAndBrokenFile(@TempDir File dir) throws Exception {
		ReadWrite_XML xml = new ReadWrite_XML(null, null, new File(dir, "x.dhxml").getPath());
		// Index 34 and index -1 are both refused, and reading index 34 gives null, unlike the
		// empty string of an unset index.
		assertEquals(-1, xml.setValue(34, "x"));
		assertEquals(-1, xml.setValue(-1, "x"));
		assertNull(xml.getValue(34));

		File broken = new File(dir, "broken.dhxml");
		Files.write(broken.toPath(), "<CertGenValues><Value Index=\"1\">".getBytes(StandardCharsets.UTF_8));
		ReadWrite_XML bad = new ReadWrite_XML(null, null, broken.getPath());
		assertTrue(bad.getReadState() < 0);
		// Conversion also fails when the file could not be read.
		assertTrue(bad.getIntValues(new int[4]) < 0);
	}

	@Test
	void certificateParametersConvertToCodes(@TempDir File dir) {
		String path = new File(dir, "d.dhxml").getPath();
		ReadWrite_XML xml = new ReadWrite_XML(null, null, path);
		xml.setValue(12, "v3");
		xml.setValue(13, "RSA");
		xml.setValue(15, "ripemd");
		xml.setValue(16, "2048");
		xml.saveToFile(path);

		int[] codes = new int[4];
		ReadWrite_XML back = new ReadWrite_XML(null, null, path);
		assertEquals(0, back.getIntValues(codes));
		// Version "v3" gives 2, "RSA" gives 0, "ripemd" gives 3, and the key length is taken as
		// its number, 2048.
		assertArrayEquals(new int[] { 2, 0, 3, 2048 }, codes);

		back.setValue(13, "DSA");
		back.setValue(15, "SHA1");
		back.setValue(16, "abc");
		// Codes come from the values as set in memory, without saving first; "DSA" gives 2, "SHA1"
		// gives 8 and a non-numeric length gives -1.
		back.getIntValues(codes);
		assertArrayEquals(new int[] { 2, 2, 8, -1 }, codes);

		back.setValue(13, "dsa");			// the algorithm is compared exactly
		back.setValue(15, "MD5");
		back.getIntValues(codes);
		assertEquals(-1, codes[1]);
		assertEquals(1, codes[2]);
	}
}
