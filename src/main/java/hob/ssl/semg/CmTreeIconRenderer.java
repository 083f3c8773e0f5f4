package hob.ssl.semg;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell renderer of the file tree: a CmTreeNode with its own icon is drawn with that icon, all other
 * nodes keep the default leaf / open / closed icons.
 */
public class CmTreeIconRenderer
	extends	DefaultTreeCellRenderer
	{
	public
CmTreeIconRenderer()
		{
		super();
		}

	public
Component getTreeCellRendererComponent(
			JTree	tree,
			Object	value,
			boolean	bSelected,
			boolean	bExpanded,
			boolean	bLeaf,
			int		nRow,
			boolean	bHasFocus
			)
		{
		super.getTreeCellRendererComponent(tree, value, bSelected, bExpanded, bLeaf, nRow, bHasFocus);

		if (value instanceof CmTreeNode)
			{
			Icon icoNode = ((CmTreeNode)value).getIcon();
			if (icoNode != null)
				setIcon(icoNode);
			}
		return	this;
		}
	}
