package hob.ssl.semg;

import hob.tools.HashtableResourceBundle;

/** German resource bundle RcSecuMgr_de.
  * Here, the <B>only</B> entry is HELPBASE.
  */
public
class RcSecuMgr_de extends HashtableResourceBundle {
	protected final void getContents() {
                // Relative help directory; the trailing slash lets a page name follow directly.
                put("HELPBASE", "help/de/hlsecure/Content/");
	} /* getContents() */
} // *************************** RcSecuMgr_de ************************
