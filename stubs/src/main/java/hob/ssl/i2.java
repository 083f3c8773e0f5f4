/*
 * Replacement for the maker's outside crypto library class hob.ssl.i2 (descriptor of an array of
 * byte ranges). Plain data holder; the byte work is done by the JDK / BouncyCastle in h1 and hasn1hli.
 */
package hob.ssl;

public class i2 {

  public i1[] p;            // the slots
  public int  c;            // number of valid slots
  public int  f;            // flags: bit 0 = may free the data, bit 1 = wipe the data on free (h1.H1C)
}
