package hob.ssl.semg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Spacer between groups of tool-bar buttons: 15 x 16 pixels with a thin etched vertical line in
 * the middle. Its fixed minimum, preferred and maximum size keep the JToolBar's box layout from
 * stretching it.
 */
public class ToolBarSeparee
	extends	JComponent
	{
	private static final long	serialVersionUID = 1L;

	private static final int	nSepWidth  = 15;
	private static final int	nSepHeight = 16;

	public
ToolBarSeparee()
		{
		Dimension dimSep = new Dimension(nSepWidth, nSepHeight);
		setMinimumSize(dimSep);
		setPreferredSize(dimSep);
		setMaximumSize(dimSep);
		setOpaque(false);
		setFocusable(false);
		setRequestFocusEnabled(false);
		}

	protected
void paintComponent(
			Graphics	g
			)
		{
		int nH = getHeight();
		if (nH <= 2)
			return;	// too flat for a line

		Color colDark  = UIManager.getColor("Separator.foreground");
		Color colLight = UIManager.getColor("Separator.background");
		if (colDark == null)
			colDark = Color.gray;
		if (colLight == null)
			colLight = Color.white;

		int nX = getWidth() / 2 - 1;
		g.setColor(colDark);
		g.drawLine(nX, 1, nX, nH - 2);
		g.setColor(colLight);
		g.drawLine(nX + 1, 1, nX + 1, nH - 2);
		}
	}
