/*
 * Turns a JDBC result set into a DataSet of columns and rows, and opens database access for
 * callers.
 */
package com.welnomex.ve.report.data;

import com.welnomex.common.database.DbAccess;
import com.welnomex.octigate.common.DbAccessContainer;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class DataManager
{
	private static final String copyright =
		"(c) 2002 Welnomex Systems Corp.\n"
			+ "All Rights Reserved\n";

	/**
	 * Construction failures propagate unchanged to the caller.
	 */
	public static DbAccess getDbAccess() throws Exception
	{
		DbAccess dba = null;
		
		dba = new DbAccessContainer();
		
		return dba;
	}

	/**
	 * Columns take their labels and zero-based positions from the metadata. Each row holds its
	 * column values in order, as returned by getObject. Reads the result set to its end and leaves
	 * closing it to the caller.
	 */
	public static DataSet getDataSet(ResultSet rs) throws Exception
	{
		DataSet data = new DataSet();

		ResultSetMetaData rsmd = rs.getMetaData();

		for (int i = 1; i < rsmd.getColumnCount() + 1; i++)
		{
			Column column = new Column();
			column.setName(rsmd.getColumnLabel(i));
			column.setColumnNumber(i - 1);

			data.getColumnList().add(column);
		}

		while (rs.next())
		{
			Row row = new Row();

			for (int i = 1; i < rsmd.getColumnCount() + 1; i++)
			{
				row.add(rs.getObject(i));
			}

			data.getRowList().add(row);
		}

		return data;
	}
}
