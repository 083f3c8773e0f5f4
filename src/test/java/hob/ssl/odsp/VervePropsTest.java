/*
 * Checks that VerveProps keeps its settings under the user path given to the constructor, so that
 * a new instance on the same path reads them back. Setters return 0 when the value is stored and a
 * negative value when it is rejected or cannot be stored. When no settings exist yet, the getters
 * give defaults, and with a null path nothing is kept.
 */
package hob.ssl.odsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** User settings survive a restart: a new VerveProps on the same user path reads them back. */
class VervePropsTest
{
	/**
	 * The same text array is passed unchanged to every constructor in both tests.
	 */
	private static final String[] TEXTS = {"SecuMgr.properties", "test settings"};

	@Test
	void settingsReadBackAfterRestart(@TempDir Path dir)
	{
		// This path ends with a separator, while the defaults test passes the directory without
		// one.
		String szUser = dir.toString() + File.separator;
		String szA = dir.resolve("a.cfg").toString();
		String szB = dir.resolve("b.cdb").toString();

		VerveProps vp = new VerveProps(null, null, szUser, TEXTS);
		assertEquals(0, vp.setRecentFileCnt(5));
		assertEquals(0, vp.setShowRecFileFullPath(true));
		vp.addNewRecentFileToList(szA);
		vp.addNewRecentFileToList(szB);
		vp.addNewRecentFileToList(szA);				// again: moves to the top, no duplicate
		assertEquals(0, vp.setNewBrowserPath("/usr/bin/browser"));
		assertEquals(0, vp.setPwdFileCtrl(3));
		assertEquals(0, vp.setSaveDefLocCtrl(3));
		assertEquals(0, vp.setSaveDefLocPath("/data/units"));

		// The second instance reads the list back as A, then B, because re-adding A moved it up
		// instead of adding a second entry.
		VerveProps vp2 = new VerveProps(null, null, szUser, TEXTS);
		assertEquals(5, vp2.getRecFileCnt());
		assertTrue(vp2.getShowRecFileFull());
		assertEquals(szA, vp2.getSelectedRecentFile(0));
		assertEquals(szB, vp2.getSelectedRecentFile(1));
		assertNull(vp2.getSelectedRecentFile(2));
		// Only the file name is returned, with the directory part removed.
		assertEquals("a.cfg", vp2.getSelRecentFileNameOnly(0));
		assertEquals("/usr/bin/browser", vp2.getBrowserPath());
		assertEquals(3, vp2.getPwdFileCtrl());
		assertEquals(3, vp2.getSaveDefLocCtrl());
		assertEquals("/data/units", vp2.getSaveDefLocPath());

		// removing the browser (internal viewer) and an invalid value are kept/rejected across restarts
		assertEquals(0, vp2.setNewBrowserPath(null));
		// A control value of 7 is refused, so the stored 3 stays and vp3 reads it back.
		assertTrue(vp2.setPwdFileCtrl(7) < 0);
		VerveProps vp3 = new VerveProps(null, null, szUser, TEXTS);
		assertNull(vp3.getBrowserPath());
		assertEquals(3, vp3.getPwdFileCtrl());
	}

	@Test
	void defaultsWithoutFileAndErrorWithoutPath(@TempDir Path dir)
	{
		// An empty directory gives the defaults: 1, 1, false and no browser.
		VerveProps vp = new VerveProps(null, null, dir.toString(), TEXTS);
		assertEquals(1, vp.getPwdFileCtrl());
		assertEquals(1, vp.getSaveDefLocCtrl());
		assertFalse(vp.getShowRecFileFull());
		assertNull(vp.getBrowserPath());

		// With a null user path the setter fails, and the value in memory stays unchanged as well.
		VerveProps vpNoPath = new VerveProps(null, null, null, TEXTS);
		assertTrue(vpNoPath.setPwdFileCtrl(2) < 0);
		assertEquals(1, vpNoPath.getPwdFileCtrl());		// not stored -> old value stays
	}
}
