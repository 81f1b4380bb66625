package com.welnomex.octigate.common;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;

import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The statements of the beans: each on a connection of its own, closed when done.
 */
public class BeanSql
{
    private final DbAccess dba;

    public BeanSql(DbAccess dba)
    {
        this.dba = dba;
    }

    /** A statement with its parameters set; the caller closes it. */
    public DbPreparedStatement prepare(String sql, Object[] args) throws SQLException
    {
        DbPreparedStatement pstmt = dba.prepareStatement(sql);
        try
        {
            for (int i = 0; i < args.length; i++)
                pstmt.setObject(i + 1, args[i]);
        }
        catch (SQLException e)
        {
            pstmt.close();
            throw e;
        }
        return pstmt;
    }

    public int update(String sql, Object[] args) throws SQLException
    {
        DbPreparedStatement pstmt = prepare(sql, args);
        try
        {
            return pstmt.executeUpdate();
        }
        finally
        {
            pstmt.close();
        }
    }

    /** The first column of the first row, a count. */
    public int count(String sql, Object[] args) throws SQLException
    {
        DbPreparedStatement pstmt = prepare(sql, args);
        try
        {
            ResultSet rs = pstmt.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
        finally
        {
            pstmt.close();
        }
    }

    /** The rows of a query, each made by the (ResultSet) constructor of the row class. */
    public ArrayList list(Class rowClass, String sql, Object[] args) throws SQLException
    {
        ArrayList list = new ArrayList();
        DbPreparedStatement pstmt = prepare(sql, args);
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
                list.add(rowClass.getConstructor(new Class[] { ResultSet.class }).newInstance(new Object[] { rs }));
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause() instanceof SQLException ? (SQLException) e.getCause() : new SQLException(e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new SQLException(e);
        }
        finally
        {
            pstmt.close();
        }
        return list;
    }
}
