/*
 * Replacement for the maker's outside crypto library class hob.ssl.i1 (one byte range).
 * Plain data holder; the byte work around it is done by the JDK / BouncyCastle in h1 and hasn1hli.
 */
package hob.ssl;

public class i1 {

  public byte[] b;          // buffer
  public int    o;          // offset into b
  public int    l;          // length, l <= 0 = empty slot
}
