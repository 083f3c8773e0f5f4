package hob.ssl.semg;

import hob.tools.HashtableResourceBundle;

/** English resource bundle RcSecuMgr_en.
  * Here, the <B>only</B> entry is HELPBASE.
  */
public
class RcSecuMgr_en extends HashtableResourceBundle {
	protected final void getContents() {
                // Same path as the German bundle except for the language folder.
                put("HELPBASE", "help/en/hlsecure/Content/");
	} /* getContents() */
} // *************************** RcSecuMgr_en ************************
