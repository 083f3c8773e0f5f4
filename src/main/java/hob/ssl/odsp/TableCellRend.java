package hob.ssl.odsp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the two column "content type / value" table: the content type column on a
 * light background, section rows (content type ending with ':' and no value) in bold, and a
 * tool tip with the whole text where a value is wider than its column.
 */
public class TableCellRend extends DefaultTableCellRenderer
{
	private static final Color	colTypeBack	= new Color(236, 236, 242);

	private final int			nRows;
	private final int			nCols;
	private final FontMetrics	fmTable;

	/**
	 * @param nRows		number of rows of the table
	 * @param nCols		number of columns of the table
	 * @param fmTable	metrics of the table font (nullable), for the tool tip decision
	 */
	public TableCellRend(int nRows, int nCols, FontMetrics fmTable)
	{
		this.nRows		= nRows;
		this.nCols		= nCols;
		this.fmTable	= fmTable;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String szText = (value == null) ? "" : value.toString();
		Font fnt = (table == null) ? getFont() : table.getFont();
		boolean bInside = (row >= 0) && (row < nRows) && (column >= 0) && (column < nCols);

		setToolTipText(null);
		if (!isSelected) {
			setBackground(((column == 0) && bInside) ? colTypeBack : ((table == null) ? Color.white : table.getBackground()));
			setForeground((table == null) ? Color.black : table.getForeground());
		}
		if ((fnt != null) && bInside && (column == 0) && (table != null) && (nCols > 1)) {
			Object objVal = table.getValueAt(row, 1);
			boolean bSection = szText.trim().endsWith(":")
				&& ((objVal == null) || (objVal.toString().trim().length() == 0));
			fnt = fnt.deriveFont(bSection ? Font.BOLD : Font.PLAIN);
		}
		if (fnt != null)	{setFont(fnt);}

		if ((table != null) && (szText.length() > 0) && bInside) {
			FontMetrics fm = (fmTable != null) ? fmTable : table.getFontMetrics(getFont());
			int nWidth = table.getColumnModel().getColumn(column).getWidth();
			if (fm.stringWidth(szText) + 6 > nWidth)	{setToolTipText(szText);}
		}
		return this;
	}
}
