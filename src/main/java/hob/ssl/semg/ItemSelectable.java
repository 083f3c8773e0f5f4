/*
 * Empty marker type; ItemSelEvent requires its source to implement it.
 */
package hob.ssl.semg;

public interface ItemSelectable
	{
	}
