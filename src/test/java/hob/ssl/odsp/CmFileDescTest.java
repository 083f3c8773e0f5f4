package hob.ssl.odsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hob.ssl.CF;
import hob.ssl.hsslglib;
import hob.ssl.util.hsslllib;

import org.junit.jupiter.api.Test;

/** File type marks and file spec codes the panes and the file header rely on. */
class CmFileDescTest
{
	@Test
	void typeMarksOfAllFileTypes()
	{
		// kind 0x01 cfg, 0x02 cdb, 0x04 request, 0x08 password; role 0x10 client, 0x20 server, 0x40 VPN
		int[][] pnExpected = {{1, 0x21}, {2, 0x11}, {3, 0x22}, {4, 0x12}, {5, 0x24}, {6, 0x14},
							  {7, 0x28}, {8, 0x18}, {11, 0x48}, {12, 0x42}, {13, 0x44},
							  {0, 0}, {9, 0}, {10, 0}, {14, 0}, {-1, 0}};
		for (int[] pn : pnExpected)
			assertEquals(pn[1], CmFileDesc.getFdFileType(pn[0]), "type " + pn[0]);

		// configuration and database of one role form a pair (share a role bit, kinds give 0x03)
		int[][] pnPairs = {{1, 3}, {2, 4}};
		for (int[] pn : pnPairs) {
			int a = CmFileDesc.getFdFileType(pn[0]), b = CmFileDesc.getFdFileType(pn[1]);
			assertNotEquals(0, a & b & 0x70);
			assertEquals(0x03, (a | b) & 0x07);
		}
		assertEquals(0, CmFileDesc.getFdFileType(1) & CmFileDesc.getFdFileType(4) & 0x70);
		// password files belong to the role of their configuration / database
		assertEquals(CmFileDesc.getFdFileType(1) & 0x70, CmFileDesc.getFdFileType(7) & 0x70);
		assertEquals(CmFileDesc.getFdFileType(4) & 0x70, CmFileDesc.getFdFileType(8) & 0x70);
		assertEquals(CmFileDesc.getFdFileType(12) & 0x70, CmFileDesc.getFdFileType(11) & 0x70);
	}

	@Test
	void fileSpecKeepsOnlyHeaderFlags0x300()
	{
		assertEquals(0x21, CmFileDesc.getFdFileSpec(1, 0));
		assertEquals(0x111, CmFileDesc.getFdFileSpec(2, 0x100));
		assertEquals(0x311, CmFileDesc.getFdFileSpec(2, 0xFF00));
		assertEquals(0x42, CmFileDesc.getFdFileSpec(12, 0x0400));
		assertEquals(0, CmFileDesc.getFdFileSpec(9, 0x100));
	}

	@Test
	void specOfWrittenConfigHeaderShowsExternalStore()
	{
		// as QuickCreate / CmNewDlg: E from the client mark, external stores as 0x100 in Ecf2
		CF cfg = new CF();
		cfg.E = ((CmFileDesc.getFdFileType(2) & 0x10) != 0) ? 1 : 0;
		cfg.Ecf2 = (short) (0x100 | 0x1F);
		byte[][] out = new byte[1][];
		int[] outLen = new int[1];
		byte[] pwd = "secret".getBytes();
		assertEquals(0, hsslllib.GenerateConfigDataEx(pwd, 0, pwd.length, 0, cfg, null, 0, 0, out, outLen));

		int[] val = new int[1];
		assertEquals(0, hsslglib.H5M(out[0], 0, 80, 1, val));
		int nType = val[0];
		assertEquals(2, nType);
		assertEquals(0, hsslglib.H5M(out[0], 0, 80, 5, val));
		int nSpec = CmFileDesc.getFdFileSpec(nType, val[0]);
		assertEquals(0x111, nSpec & 0x1FF);			// client configuration with external store

		cfg.E = ((CmFileDesc.getFdFileType(1) & 0x10) != 0) ? 1 : 0;
		cfg.Ecf2 = 0x1F;
		assertEquals(0, hsslllib.GenerateConfigDataEx(pwd, 0, pwd.length, 0, cfg, null, 0, 0, out, outLen));
		assertEquals(0, hsslglib.H5M(out[0], 0, 80, 1, val));
		assertEquals(1, val[0]);
		assertEquals(0, hsslglib.H5M(out[0], 0, 80, 5, val));
		assertEquals(0x21, CmFileDesc.getFdFileSpec(1, val[0]));
	}

	@Test
	void sortPositionGroupsPairsByRole()
	{
		CmFileDesc srvCfg = desc(1), srvCdb = desc(3), cliCfg = desc(2), vpnCdb = desc(12), cliReq = desc(6);
		int nSrv = CmFileDesc.getFDSortPosition(srvCfg, srvCdb);
		assertTrue(nSrv > 0);
		assertEquals(nSrv, CmFileDesc.getFDSortPosition(srvCfg, null));
		assertTrue(CmFileDesc.getFDSortPosition(cliCfg, null) > nSrv);
		assertTrue(CmFileDesc.getFDSortPosition(vpnCdb, null) > CmFileDesc.getFDSortPosition(cliCfg, null));
		assertTrue(CmFileDesc.getFDSortPosition(cliReq, null) > CmFileDesc.getFDSortPosition(vpnCdb, null));
		assertEquals(0, CmFileDesc.getFDSortPosition(srvCfg, cliCfg));	// no pair
		assertEquals(0, CmFileDesc.getFDSortPosition(desc(9), null));
	}

	private static CmFileDesc desc(int nType)
	{
		CmFileDesc fd = new CmFileDesc();
		fd.nFileType = nType;
		fd.nFileSpec = CmFileDesc.getFdFileSpec(nType, 0);
		return fd;
	}
}
