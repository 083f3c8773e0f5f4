package hob.ssl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hob.ssl.util.hsslllib;

import org.junit.jupiter.api.Test;

/** File formats of hsslglib: password-protected bodies and password files. */
class HsslglibTest {

  private static final byte[] PWD   = "right password".getBytes();
  private static final byte[] WRONG = "wrong password".getBytes();

  private static i2 slots(String... s) {
    i2 d = new i2();
    d.p = new i1[s.length];
    for (int i = 0; i < s.length; i++) {
      d.p[i] = new i1();
      d.p[i].b = s[i].getBytes();
      d.p[i].l = d.p[i].b.length;
    }
    d.c = s.length;
    return d;
  }

  @Test
  void certDbBodyOpensOnlyWithItsPassword() {
    byte[][] out = new byte[1][];
    int[] len = new int[1];
    assertEquals(0, hsslglib.H5H(PWD, 0, PWD.length, 12345, 3, 2, new int[] {1, 2},
                                 slots("container one", "container two"), slots("alias 1", "alias 2"), out, len));
    byte[] f = out[0];
    int[] v = new int[1];
    assertEquals(0, hsslglib.H5M(f, 0, 80, 1, v));
    assertEquals(3, v[0]);
    assertEquals(0, hsslglib.H5F(f, 0, 80, 3, 1));
    assertEquals(0, hsslglib.H5E(f, 0, 80, f, 80, len[0] - 80, PWD, 0, PWD.length, 1));
    assertEquals(-3, hsslglib.H5E(f, 0, 80, f, 80, len[0] - 80, WRONG, 0, WRONG.length, 1));
    assertEquals(-2, hsslglib.H5E(f, 0, 80, f, 80, len[0] - 80, WRONG, 0, 0, 1));

    int[] exp = new int[1];
    int[][] idx = new int[1][];
    i2[] conts = new i2[1];
    i2[] names = new i2[1];
    int[] cnt = new int[1];
    assertEquals(-3, hsslglib.H5J(f, 0, 80, f, 80, len[0] - 80, WRONG, 0, WRONG.length, 3, exp, idx, conts, names, cnt));
    assertEquals(0, hsslglib.H5J(f, 0, 80, f, 80, len[0] - 80, PWD, 0, PWD.length, 3, exp, idx, conts, names, cnt));
    assertEquals(2, cnt[0]);
    assertEquals(12345, exp[0]);
    assertArrayEquals(new int[] {1, 2}, idx[0]);
    assertEquals("container two", new String(conts[0].p[1].b, conts[0].p[1].o, conts[0].p[1].l));
    assertEquals("alias 1", new String(names[0].p[0].b, names[0].p[0].o, names[0].p[0].l));
  }

  @Test
  void configFileKeepsRecordAndExtBufferAndRefusesWrongPassword() {
    CF cf = new CF();
    cf.Pf = 0x43;
    cf.Ecf2 = (short) 0x0160;
    cf.Mcc = 512;
    cf.E = 0;
    cf.CiL = new byte[] {0, 4, 0, 0x3c};
    cf.CmL = new byte[] {1, 0};
    byte[] ext = {0, 19, 0, 6, 2, 1, 4, 1, 6, 1};
    byte[][] out = new byte[1][];
    int[] len = new int[1];
    assertEquals(0, hsslllib.GenerateConfigDataEx(PWD, 0, PWD.length, 7, cf, ext, 0, ext.length, out, len));
    assertEquals(1, hsslllib.GetFileTypeFromHdrId(out[0], 0, 80));
    int[] v = new int[1];
    assertEquals(0, hsslglib.H5M(out[0], 0, 80, 5, v));
    assertEquals(0x0100, v[0]);

    CF[] cfOut = new CF[1];
    byte[][] extOut = new byte[1][];
    int[] extLen = new int[1];
    int[] exp = new int[1];
    assertEquals(-3, hsslglib.H5K(out[0], 0, len[0], WRONG, 0, WRONG.length, 1, cfOut, extOut, extLen, exp));
    assertEquals(0, hsslglib.H5K(out[0], 0, len[0], PWD, 0, PWD.length, 1, cfOut, extOut, extLen, exp));
    assertEquals(0x43, cfOut[0].Pf);
    assertEquals((short) 0x0160, cfOut[0].Ecf2);
    assertEquals(0, cfOut[0].E);
    assertArrayEquals(cf.CiL, cfOut[0].CiL);
    assertEquals(null, cfOut[0].SCnP);
    assertArrayEquals(ext, extOut[0]);
    assertEquals(7, exp[0]);
  }

  @Test
  void passwordFileGivesBackThePassword() {
    byte[][] out = new byte[1][];
    int[] len = new int[1];
    assertEquals(0, hsslglib.GPD(PWD, 0, PWD.length, 0, 8, out, len));
    byte[][] pw = new byte[1][];
    int[] pwLen = new int[1];
    assertEquals(0, hsslglib.H5G(out[0], 0, 80, out[0], 80, len[0] - 80, 8, pw, pwLen));
    assertEquals(0, hsslglib.H5B(PWD, 0, pw[0], 0, pwLen[0]));
    assertEquals(-4, hsslglib.H5G(out[0], 0, 80, out[0], 80, len[0] - 80, 7, pw, pwLen));
  }
}
