/*
 * AWT event that carries a selection: the ItemSelectable source, the selected node object, a file
 * descriptor index, an edit-window selection and a tree level, all read through getters.
 */
package hob.ssl.semg;

import java.awt.AWTEvent;

public class ItemSelEvent extends AWTEvent
	{
	Object objItemNode;
	int nFileDescIdx, nEditWndSel, nTreeLevel;

	public
ItemSelEvent(
			ItemSelectable p_clscr,
			Object p_objNode,
			int p_nFileDescIdx,
			int p_nEditWndSel,
			int p_nTreeLevel
		   	)
		{
		// The event id is fixed at -1.
		super((java.lang.Object)p_clscr, -1);

		objItemNode = p_objNode;
		nFileDescIdx = p_nFileDescIdx;
		nEditWndSel = p_nEditWndSel;
		nTreeLevel = p_nTreeLevel;
		}

	public 
hob.ssl.semg.ItemSelectable getItemSelectable()
		{
		return	(hob.ssl.semg.ItemSelectable)source;
		}

	public 
Object getItemNode()
		{
		return	objItemNode;
		}

	public 
int getFileDescIndex()
		{
		return	(int)nFileDescIdx;
		}

	public
int getEditWindowSelection()
		{
		return	(int)nEditWndSel;
		}

	public
int getTreeLevel()
		{
		return	(int)nTreeLevel;
		}
	}
