package hob.ssl.odsp;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of the certificate and request displays: a fixed array of rows and the
 * column titles exactly as given (JTable.getColumn looks the columns up by these titles).
 */
public class TblModelCustom extends AbstractTableModel
{
	private final Object[][]	ppobjData;
	private final String[]		pszColumnNames;

	/**
	 * @param ppobjData			rows, each with one object per column (rows may be shorter or null)
	 * @param pszColumnNames	column titles
	 */
	public TblModelCustom(Object[][] ppobjData, String[] pszColumnNames)
	{
		this.ppobjData		= (ppobjData == null) ? new Object[0][] : ppobjData;
		this.pszColumnNames	= (pszColumnNames == null) ? new String[0] : pszColumnNames;
	}

	public int getRowCount()
	{
		return ppobjData.length;
	}

	public int getColumnCount()
	{
		return pszColumnNames.length;
	}

	public String getColumnName(int nCol)
	{
		if ((nCol < 0) || (nCol >= pszColumnNames.length) || (pszColumnNames[nCol] == null))	{return "";}
		return pszColumnNames[nCol];
	}

	public Object getValueAt(int nRow, int nCol)
	{
		if ((nRow < 0) || (nRow >= ppobjData.length) || (ppobjData[nRow] == null))	{return null;}
		if ((nCol < 0) || (nCol >= ppobjData[nRow].length))						{return null;}
		return ppobjData[nRow][nCol];
	}
}
