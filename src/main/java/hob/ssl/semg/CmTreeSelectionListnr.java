package hob.ssl.semg;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Turns a selection in the file tree into an ItemSelEvent for the registered ItemSelectListeners.
 * The event carries the selected CmTreeNode, its file-descriptor index, its right-pane number and
 * its tree level. When the selection becomes empty nothing is fired.
 */
public class CmTreeSelectionListnr
	implements	TreeSelectionListener, ItemSelectable
	{
	private		JTree							JTreeSel;
	private		Vector<ItemSelectListener>		vecListeners = new Vector<ItemSelectListener>();

	public
CmTreeSelectionListnr(
			JTree	pJTree
			)
		{
		JTreeSel = pJTree;
		}

	public
void addSelectListener(
			ItemSelectListener	listener
			)
		{
		if ((listener != null) && !vecListeners.contains(listener))
			vecListeners.addElement(listener);
		}

	public
void valueChanged(
			TreeSelectionEvent	e
			)
		{
		// The newly selected path; null when the selection became empty.
		TreePath tpSel = (JTreeSel != null) ? JTreeSel.getSelectionPath() : e.getNewLeadSelectionPath();
		if (tpSel == null)
			return;

		Object objNode = tpSel.getLastPathComponent();
		if (!(objNode instanceof CmTreeNode))
			return;

		CmTreeNode nodeSel = (CmTreeNode)objNode;
		ItemSelEvent evSel = new ItemSelEvent(this, nodeSel, nodeSel.getFileDescIdx(),
										nodeSel.getEditWndSel(), nodeSel.getLevel());

		// A copy, so a listener may register others while the event is handed out.
		Object[] pobjLstnrs = vecListeners.toArray();
		for (int i = 0; i < pobjLstnrs.length; i++)
			((ItemSelectListener)pobjLstnrs[i]).itemSelectedStateChanged(evSel);
		}
	}
