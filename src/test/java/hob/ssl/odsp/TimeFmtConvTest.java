/*
 * Checks TimeFmtConv's conversions between UTC millisecond times and date texts, both in the
 * numbered user formats with caller-given separator characters and in ISO 8601. Each parse returns
 * the time, or a negative value on error. When given a one-slot String[][] holder, a failed parse
 * fills it with the error texts. The tests cover round trips, shortened inputs and one rejected
 * input per rule.
 */
package hob.ssl.odsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Date texts in the user format and ISO 8601 (all UTC), and the error results. */
class TimeFmtConvTest
{
	private static final long T = 1706702400000L;		// 2024-01-31 12:00:00 UTC

	@Test
	void userFormatRoundTripAndParsing()
	{
		TimeFmtConv tfc = new TimeFmtConv();
		char[] sep = {'.', ':'};
		assertEquals("31.01.2024 12:00:00", TimeFmtConv.getStringFromUtcTime(null, null, T, TimeFmtConv.FMT_DMY, sep));
		// Format numbers 1 to 3 each round-trip a time that has 5 seconds, so seconds survive
		// formatting and parsing in each of them.
		for (int nFmt = 1; nFmt <= 3; nFmt++) {
			String s = TimeFmtConv.getStringFromUtcTime(null, null, T + 5000, nFmt, sep);
			assertEquals(T + 5000, tfc.getUtcTimeFromString(null, null, s, nFmt, sep, false, null), s);
		}
		// A two-digit year and a missing seconds field still give exactly T under FMT_MDY with '/'
		// as the date separator.
		assertEquals(T, tfc.getUtcTimeFromString(null, null, "01/31/24 12:00", TimeFmtConv.FMT_MDY, new char[] {'/', ':'}, false, null));
		// Blanks around the text and a one-digit month are accepted, and a date with no time means
		// midnight, which is T minus 12 hours.
		assertEquals(T - 12 * 3600000L, tfc.getUtcTimeFromString(null, null, " 31.1.2024 ", TimeFmtConv.FMT_DMY, sep, false, null));
		assertEquals(0, tfc.getUtcTimeFromString(null, null, "0", TimeFmtConv.FMT_DMY, sep, false, null));

		// The one-slot array receives year, month, day, hour, minute and second, and the return
		// value 0 marks success.
		int[][] f = {new int[6]};
		assertEquals(0, tfc.getFieldsFromUtcTime(null, null, T, f));
		assertArrayEquals(new int[] {2024, 1, 31, 12, 0, 0}, f[0]);
		// day beyond the month end (after adding months) is set to the last day
		assertEquals(tfc.getUtcTimeFromFields(null, null, 2024, 2, 29, 0, 0, 0, 1, sep),
					 tfc.getUtcTimeFromFields(null, null, 2024, 2, 31, 0, 0, 0, 1, sep));
	}

	@Test
	void userFormatErrors()
	{
		TimeFmtConv tfc = new TimeFmtConv();
		char[] sep = {'.', ':'};
		String[][] err = new String[1][];
		// Each entry breaks one rule: empty text, no year, day 32, 29 February in a non-leap year,
		// hour 24, minute 60, trailing text, month 13, a year before 1970, and too many fields.
		String[] bad = {"", "31.01", "32.01.2024", "29.02.2023", "31.01.2024 24:00", "31.01.2024 12:60:00",
						"31.01.2024 x", "31.13.2024", "1.1.1969", "1.2.3.4.5.6.7"};
		for (String s : bad) {
			// Reset so that each case has to set its own error text.
			err[0] = null;
			assertTrue(tfc.getUtcTimeFromString(null, null, s, TimeFmtConv.FMT_DMY, sep, false, err) < 0, s);
			assertNotNull(err[0], s);
			assertTrue(err[0].length >= 2, s);
		}
		// A null text is rejected even when no error holder is passed.
		assertTrue(tfc.getUtcTimeFromString(null, null, null, TimeFmtConv.FMT_DMY, sep, false, null) < 0);
		assertTrue(tfc.getUtcTimeFromFields(null, null, 2024, 13, 1, 0, 0, 0, 1, sep) <= 0);

		// A text of "d:hh:mm" counts as days, hours and minutes: 3*1440 + 4*60 + 5 = 4565, while a
		// bare number counts as minutes.
		assertEquals(3 * 1440 + 4 * 60 + 5, tfc.getTimeMinutesFromString(null, null, "3:04:05", sep));
		assertEquals(90, tfc.getTimeMinutesFromString(null, null, "90", sep));
	}

	@Test
	void iso8601RoundTripAndErrors()
	{
		char[] iso = TimeFmtConv.getISO8601SeparChars();
		assertEquals("2024-01-31T12:00:00Z", TimeFmtConv.getStringFromUtcTimeISO8601(null, null, T, iso));
		assertEquals(T, TimeFmtConv.getUtcTimeFromStringISO8601(null, null, "2024-01-31T12:00:00Z", iso, false, null));
		// The +01:00 offset is subtracted, giving 12:00 UTC, and the .250 fraction does not change
		// the result T.
		assertEquals(T, TimeFmtConv.getUtcTimeFromStringISO8601(null, null, "2024-01-31T13:00:00.250+01:00", iso, false, null));
		assertEquals(T - 12 * 3600000L, TimeFmtConv.getUtcTimeFromStringISO8601(null, null, "2024-01-31", iso, false, null));

		String[][] err = new String[1][];
		// Rejected inputs: an empty text, a one-digit month, an hour without minutes, the unknown
		// zone letter Q, and 30 February.
		for (String s : new String[] {"", "2024-1-31", "2024-01-31T12", "2024-01-31T12:00:00Q", "2024-02-30"}) {
			err[0] = null;
			assertTrue(TimeFmtConv.getUtcTimeFromStringISO8601(null, null, s, iso, false, err) < 0, s);
			assertNotNull(err[0], s);
		}
		err[0] = null;
		// A successful parse leaves the error holder untouched.
		TimeFmtConv.getUtcTimeFromStringISO8601(null, null, "2024-01-31T12:00:00Z", iso, false, err);
		assertNull(err[0]);
	}
}
