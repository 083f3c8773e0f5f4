/*
 * Callback through which listeners receive ItemSelEvent notifications.
 */
package hob.ssl.semg;

import java.util.EventListener;

public interface ItemSelectListener
	extends	EventListener
	{
	public 
void itemSelectedStateChanged(hob.ssl.semg.ItemSelEvent e);
	}
