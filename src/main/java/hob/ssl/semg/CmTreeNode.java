package hob.ssl.semg;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the file tree in the main window. Besides its label it holds the icon drawn by
 * CmTreeIconRenderer, the index of its file descriptor in SecuMgr.claFileDesc (-1 = none, e.g. the
 * root) and the number of the right pane shown when it is selected (0 = QuickCreate, the default).
 */
public class CmTreeNode
	extends	DefaultMutableTreeNode
	{
	private		Icon		icoNode     = null;
	private		int			nFileDescIdx = -1;
	private		int			nEditWndSel  = 0;

	public
CmTreeNode(
			String	szLabel
			)
		{
		super(szLabel);
		}

	public
void setIcon(
			Icon	picoNode
			)
		{
		icoNode = picoNode;
		}

	public
Icon getIcon()
		{
		return	icoNode;
		}

	/**
	 * Sets the file-descriptor index and the right-pane number together.
	 */
	public
void setFDIandEWS(
			int		pnFileDescIdx,
			int		pnEditWndSel
			)
		{
		nFileDescIdx = pnFileDescIdx;
		nEditWndSel  = pnEditWndSel;
		}

	public
void setFileDescIdx(
			int		pnFileDescIdx
			)
		{
		nFileDescIdx = pnFileDescIdx;
		}

	public
int getFileDescIdx()
		{
		return	nFileDescIdx;
		}

	public
int getEditWndSel()
		{
		return	nEditWndSel;
		}
	}
