/*
 * Checks TextToInternFmt on tab-separated client names tables: reading a file into rows, picking
 * the rows that yield common names, and filling one unit's value store from a row plus the
 * defaults. readTableFile returns the row count and passes the rows out through a one-element
 * array, with a negative result for a missing file.
 */
package hob.ssl.cege;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Conversion of the client names table: which rows give common names, and which unit values a
 * row produces.
 */
class TextToInternFmtTest {

	@Test
	void emptyTableGivesNoRowsAndNoNames(@TempDir Path dir) throws Exception {
		Path table = dir.resolve("empty.txt");
		// Empty lines, lines of blanks or tabs only, and a line starting with '#' all produce no
		// rows.
		Files.write(table, "\n  \n\t\t\n# only a comment\n".getBytes(StandardCharsets.UTF_8));
		String[][][] rows = new String[1][][];
		assertEquals(0, TextToInternFmt.readTableFile(table.toString(), rows));

		String[][] names = new String[1][];
		// The row-index and message outputs may be null when the caller does not need them.
		assertEquals(0, TextToInternFmt.getCommonNames(rows[0], names, null, null));
		assertEquals(0, names[0].length);
		assertTrue(TextToInternFmt.readTableFile(dir.resolve("missing.txt").toString(), rows) < 0);
	}

	@Test
	void rowWithoutCommonNameAndDuplicateFolderAreSkipped() {
		// CRLF and LF line ends are both accepted, and the last line needs no line end.
		String text = "client one\tACME\tDE\tBerlin\r\n"
			+ "\tACME\tDE\tHamburg\n"
			+ "Client_One\tACME\tDE\tMunich\n"
			+ "client two\tACME\tDE\tBonn";
		String[][] rows = TextToInternFmt.splitTableText(text);
		assertEquals(4, rows.length);

		String[][] names = new String[1][];
		int[][] idx = new int[1][];
		String[][] msgs = new String[1][];
		// Row 2 has an empty first column, and "Client_One" gives the same folder as "client one",
		// so both are skipped with one message each; messages count rows from 1.
		assertEquals(2, TextToInternFmt.getCommonNames(rows, names, idx, msgs));
		assertArrayEquals(new String[] { "client one", "client two" }, names[0]);
		assertArrayEquals(new int[] { 0, 3 }, idx[0]);
		assertEquals(2, msgs[0].length);
		assertTrue(msgs[0][0].contains("row 2"));
		assertTrue(msgs[0][1].contains("Client_One"));
	}

	@Test
	void rowValuesFallBackToDefaultsForCertificateParameters(@TempDir Path dir) {
		ReadWrite_XML defaults = new ReadWrite_XML(null, null, new File(dir.toFile(), "none.dhxml").getPath());
		defaults.setValue(12, "V3");
		defaults.setValue(13, "RSA");
		defaults.setValue(16, "2048");
		defaults.setValue(29, "1");

		// Column n of the row feeds value n of the unit: ACME in column 2, Berlin in column 4, V1
		// in column 12, 1024 in column 16.
		String[] row = TextToInternFmt.splitTableText("cn 1\t\tACME\tDE\tBerlin\t\t\t\t\t\t\t\tV1\t\t\t\t1024")[0];
		ReadWrite_XML unit = new ReadWrite_XML(null, null, new File(dir.toFile(), "u.hxml").getPath());
		unit.setValue(33, "0A:0B");
		// Empty columns take the default, so column 13 becomes "RSA"; value 29, set only in the
		// defaults, stays empty, the unit's earlier value 33 is cleared, and the last argument
		// becomes value 30.
		assertEquals(0, TextToInternFmt.fillUnitValues(row, defaults, unit, "table.txt)(2024"));

		assertEquals("", unit.getValue(1));
		assertEquals("ACME", unit.getValue(2));
		assertEquals("Berlin", unit.getValue(4));
		assertEquals("V1", unit.getValue(12));		// from the row
		assertEquals("RSA", unit.getValue(13));		// from the defaults
		assertEquals("1024", unit.getValue(16));	// from the row
		assertEquals("", unit.getValue(29));		// defaults-only values are not copied
		assertEquals("", unit.getValue(33));		// a unit is converted anew
		assertEquals("table.txt)(2024", unit.getValue(30));
		assertEquals("cn_1", TextToInternFmt.convertCommonNameToPathPart("cn 1"));
	}

	@Test
	void latin1TableIsDecoded(@TempDir Path dir) throws Exception {
		Path table = dir.resolve("latin1.txt");
		// The bytes are written as ISO-8859-1, which is not valid UTF-8 for these umlauts, so the
		// reader must still decode them.
		Files.write(table, "M\u00fcller\tO\tDE\tK\u00f6ln\n".getBytes(StandardCharsets.ISO_8859_1));
		String[][][] rows = new String[1][][];
		assertEquals(1, TextToInternFmt.readTableFile(table.toString(), rows));
		assertEquals("M\u00fcller", rows[0][0][0]);
		assertEquals("K\u00f6ln", rows[0][0][3]);
	}
}
