/*
 * Typed view of ObjectList for Column entries; next, add and get cast to and from Column and share
 * the parent's single cursor.
 */
package com.welnomex.ve.report.data;

public class ColumnList extends ObjectList
{
	private static final String copyright =
		"(c) 2002 Welnomex Systems Corp.\n"
			+ "All Rights Reserved\n";

	public Column next()
	{
		return (Column) super.doNext();
	}

	public void add(Column column)
	{
		super.doAdd(column);
	}

	public Column get(int index)
	{
		return (Column) super.doGet(index);
	}
}
