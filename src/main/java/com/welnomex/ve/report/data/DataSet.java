/*
 * Report result table made of an ordered column list, a row list and an optional metric average
 * string. Rows can be sorted by column index, and the whole table can be written out as
 * comma-separated text.
 */
package com.welnomex.ve.report.data;

public class DataSet
{
	private static final String copyright =
		"(c) 2002 Welnomex Systems Corp.\n"
			+ "All Rights Reserved\n";

	public void setRowList(RowList rowList)
	{
		_rowList = rowList;
	}

	public void setColumnList(ColumnList columnList)
	{
		_columnList = columnList;
	}

	public RowList getRowList()
	{
		return _rowList;
	}

	public ColumnList getColumnList()
	{
		return _columnList;
	}

	/**
	 * Sorts rows in place by the given column index using RowComparator; sortReverse sorts the
	 * same way and then reverses the order.
	 */
	public void sort(int column)
	{
		getRowList().sort(new RowComparator(column));
	}

	public void sortReverse(int column)
	{
		getRowList().sortReverse(new RowComparator(column));
	}

	public String getMetricAverage()
	{
		return _metricAverage;
	}

	public void setMetricAverage(String value)
	{
		_metricAverage = value;
	}

	/**
	 * Writes the column names as a comma-joined header, then the first columnSize values of each
	 * row, then a trailing blank line; null values print as null. Rows are read through the list's
	 * shared cursor from its current position, and the cursor ends past the last row.
	 */
	public String toString()
	{
		String text = "";

		ColumnList columnList = getColumnList();
		RowList rowList = getRowList();

		boolean first = true;
		int columnSize = columnList.size();
		
		for(int i=0; i<columnSize; i++)
		{
			Column column = columnList.get(i);
			if(first)
			{
				text += column.getName();
				first = false;
			}
			else
				text += "," + column.getName();
		}

		text += "\n";

		while(rowList.hasNext())
		{
			Row row = rowList.next();

			first = true;
			for(int i=0; i<columnSize; i++)
			{
				Object value = row.get(i);
				if(first)
				{
					text += value;
					first = false;
				}
				else
					text += "," + value;
			}
			text += "\n";
		}

		text += "\n";

		return text;
	}

	/**
	 * Both lists start empty, so a new DataSet has no columns or rows until they are filled.
	 */
	RowList _rowList = new RowList();
	ColumnList _columnList = new ColumnList();

	String _metricAverage;
}
