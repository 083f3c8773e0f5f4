/*
 * Replacement for the maker's outside general-library class hob.hlc.util.GridBagConstraintsHOB.
 * A plain java.awt.GridBagConstraints (JDK) with a setter for all layout fields, so that one object
 * can be reused for many add(component, constraints) calls. GridBagLayout clones the constraints
 * on add, so reusing the object is safe.
 */
package hob.hlc.util;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagConstraintsHOB
	extends	GridBagConstraints
	{

	/**
	 * Constraints with the JDK defaults (RELATIVE cell, size 1 x 1, CENTER, NONE, no insets).
	 */
	public
GridBagConstraintsHOB()
		{
		super();
		}

	/**
	 * Constraints with all fields given, in the order of the full GridBagConstraints constructor.
	 */
	public
GridBagConstraintsHOB(
			int		gridx,
			int		gridy,
			int		gridwidth,
			int		gridheight,
			double	weightx,
			double	weighty,
			int		anchor,
			int		fill,
			Insets	insets,
			int		ipadx,
			int		ipady
			)
		{
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty,
				anchor, fill, copyInsets(insets), ipadx, ipady);
		}

	/**
	 * Sets every field, same parameter order as the constructor above:
	 * cell (gridx, gridy), span (gridwidth, gridheight), weights, anchor, fill, insets, padding.
	 */
	public
void setGridBagConstrHOB(
			int		gridx,
			int		gridy,
			int		gridwidth,
			int		gridheight,
			double	weightx,
			double	weighty,
			int		anchor,
			int		fill,
			Insets	insets,
			int		ipadx,
			int		ipady
			)
		{
		this.gridx      = gridx;
		this.gridy      = gridy;
		this.gridwidth  = gridwidth;
		this.gridheight = gridheight;
		this.weightx    = weightx;
		this.weighty    = weighty;
		this.anchor     = anchor;
		this.fill       = fill;
		this.insets     = copyInsets(insets);
		this.ipadx      = ipadx;
		this.ipady      = ipady;
		}

	// GridBagConstraints needs non-null insets; a null argument means no insets.
	private static
Insets copyInsets(
			Insets	insets
			)
		{
		if (insets == null)
			return	new Insets(0, 0, 0, 0);
		return	(Insets)insets.clone();
		}
	}
