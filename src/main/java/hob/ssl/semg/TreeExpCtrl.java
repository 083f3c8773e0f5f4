/*
 * Plain data holder with level, hash ID, expanded flag, count and node string.
 */
package hob.ssl.semg;

class TreeExpCtrl {

	int nLevel;
	int nHashID;
	boolean bExpanded;
	int nCount;
	String szNodeObj;
}
