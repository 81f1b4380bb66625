package com.welnomex.common.database;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A disconnected copy of a query result. Column names are matched without regard to case.
 */
public class DbRowSet implements Serializable
{
    private final ArrayList rows = new ArrayList();
    private int cursor = -1;

    public DbRowSet(ResultSet rs) throws SQLException
    {
        ResultSetMetaData md = rs.getMetaData();
        while (rs.next())
        {
            HashMap row = new HashMap();
            for (int i = 1; i <= md.getColumnCount(); i++)
                row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
            rows.add(row);
        }
        rs.close();
    }

    /** Moves before the first row, so that next() gives the first row. */
    public void first()
    {
        cursor = -1;
    }

    public boolean next()
    {
        if (cursor < rows.size())
            cursor++;
        return cursor < rows.size();
    }

    public Object getObject(String column)
    {
        return ((HashMap) rows.get(cursor)).get(column.toUpperCase());
    }
}
