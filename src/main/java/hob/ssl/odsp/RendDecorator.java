package hob.ssl.odsp;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Column header renderer that shows an icon in front of the title. It hands the painting to the
 * given renderer, or (when that is null, as TableColumn.getHeaderRenderer() usually is) to the
 * default renderer of the table header.
 */
public class RendDecorator implements TableCellRenderer
{
	private final TableCellRenderer	rndInner;
	private final Icon				icoHead;
	private DefaultTableCellRenderer	rndFallback;		// without table header

	/**
	 * @param rndInner	renderer to decorate, nullable
	 * @param icoHead	icon before the title, nullable
	 */
	public RendDecorator(TableCellRenderer rndInner, Icon icoHead)
	{
		this.rndInner	= rndInner;
		this.icoHead	= icoHead;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		TableCellRenderer rnd = rndInner;
		if (rnd == null) {
			JTableHeader th = (table == null) ? null : table.getTableHeader();
			if (th != null)	{rnd = th.getDefaultRenderer();}
		}
		if ((rnd == null) || (rnd == this)) {
			if (rndFallback == null) {
				rndFallback = new DefaultTableCellRenderer();
				rndFallback.setHorizontalAlignment(JLabel.CENTER);
			}
			rnd = rndFallback;
		}
		Component c = rnd.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (c instanceof JLabel) {
			JLabel lbl = (JLabel) c;
			lbl.setIcon(icoHead);
			lbl.setHorizontalTextPosition(JLabel.RIGHT);
			lbl.setIconTextGap(6);
		}
		return c;
	}
}
