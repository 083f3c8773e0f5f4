/*
 * Replacement for the maker's outside crypto library class hob.ssl.util.PK12STRU (summary of a
 * decoded PKCS#12 file). A stand-in: pkcs12.PKCS12_CheckDecodeFormat (PKCS#12 work handed to
 * BouncyCastle) hands one out, but the program reads none of its fields, so it has none.
 */
package hob.ssl.util;

public class PK12STRU {
}
