/*
 * Replacement for the maker's outside crypto library class hob.ssl.util.cp (one certificate list
 * or chain). Plain data holder; the certificates in it are decoded with BouncyCastle.
 * Order of a chain: p[0] = end certificate, last used element = top of the chain.
 */
package hob.ssl.util;

import hob.ssl.x1;

public class cp {

  public x1[] p;        // the certificates
}
