package hob.ssl.odsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Message lookup rule: "{n}" takes args[n], a line that is only a missing argument is left out,
 *  "{*}" lists all arguments; unknown numbers give false. */
class SwitchToMsgTest
{
	@Test
	void argumentsAreInsertedAndMissingOnesDropped()
	{
		assertArrayEquals(new String[] {"Java VM vendor: V", "Java VM version: 17"},
				SwitchTo.getMessageLines(550, new String[] {"V", "17"}));
		// 104: the file name line is dropped for a never saved file
		assertArrayEquals(new String[] {"The file has been modified:", "x.cfg", "Save the changes before closing?"},
				SwitchTo.getMessageLines(104, new String[] {"x.cfg"}));
		assertArrayEquals(new String[] {"The file has been modified:", "Save the changes before closing?"},
				SwitchTo.getMessageLines(104, new String[] {null}));
		// 195: every error line of the argument list
		assertArrayEquals(new String[] {"The certificate check failed:", "e1", "e2"},
				SwitchTo.getMessageLines(195, new String[] {"e1", null, "e2"}));
	}

	@Test
	void dialogPartsForCallers()
	{
		SwitchTo sw = new SwitchTo(null, System.getProperty("java.io.tmpdir"));
		Object[][] ppobjMsg = new Object[1][];
		String[][] ppszButtons = new String[1][];
		int[] pnSelIcon = new int[1];
		assertTrue(sw.getUserDialogMessageObj(100, null, ppobjMsg, ppszButtons, pnSelIcon));
		assertEquals(3, ppszButtons[0].length);				// 1 save all, 2 exit, 3 stay
		assertTrue(ppobjMsg[0][0] instanceof String[]);
		assertEquals(29, pnSelIcon[0]);
		assertFalse(sw.getUserDialogMessageObj(99999, null, ppobjMsg, ppszButtons, pnSelIcon));
	}
}
