package com.welnomex.common.database;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Database access: connections, prepared statements and the dialect switches of the SQL.
 * Subclasses (DbAccessContainer) take their connections from a data source; this class
 * itself takes them from a JDBC driver and URL.
 */
public class DbAccess
{
    private String _url;
    private String _user;
    private String _password;

    protected DbAccess()
    {
    }

    public DbAccess(String jdbcDriver, String url, String user, String password) throws ClassNotFoundException
    {
        Class.forName(jdbcDriver);
        _url = url;
        _user = user;
        _password = password;
    }

    /** A new connection; the caller closes it. */
    public Connection getDbConn() throws SQLException
    {
        return DriverManager.getConnection(_url, _user, _password);
    }

    /** The SQL of this database is not Oracle's. */
    public boolean usingOracle()
    {
        return false;
    }

    /** No DB2 "selectivity" clauses. */
    public boolean selectivity()
    {
        return false;
    }

    /** No DB2 "selectivity" clauses in nested queries. */
    public boolean nestedselectivity()
    {
        return false;
    }

    /** A statement on a connection of its own; closing the statement closes that connection. */
    public DbPreparedStatement prepareStatement(String sql) throws SQLException
    {
        Connection conn = getDbConn();
        try
        {
            return wrap(conn.prepareStatement(sql), conn);
        }
        catch (SQLException e)
        {
            conn.close();
            throw e;
        }
    }

    /** A statement on the caller's connection, which stays open when the statement closes. */
    public DbPreparedStatement prepareStatement(Connection conn, String sql) throws SQLException
    {
        return wrap(conn.prepareStatement(sql), null);
    }

    public int executeUpdate(String sql) throws SQLException
    {
        Connection conn = getDbConn();
        try
        {
            Statement stmt = conn.createStatement();
            return stmt.executeUpdate(sql);
        }
        finally
        {
            conn.close();
        }
    }

    /** The rows of a query, copied so that they outlive the connection. */
    public DbRowSet getRowSet(String sql) throws SQLException
    {
        Connection conn = getDbConn();
        try
        {
            return new DbRowSet(conn.createStatement().executeQuery(sql));
        }
        finally
        {
            conn.close();
        }
    }

    private static DbPreparedStatement wrap(final PreparedStatement stmt, final Connection owned)
    {
        InvocationHandler handler = new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
            {
                try
                {
                    return method.invoke(stmt, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
                finally
                {
                    if (owned != null && method.getName().equals("close") && method.getParameterCount() == 0)
                        owned.close();
                }
            }
        };
        return (DbPreparedStatement) Proxy.newProxyInstance(DbPreparedStatement.class.getClassLoader(),
            new Class[] { DbPreparedStatement.class }, handler);
    }
}
