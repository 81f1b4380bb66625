package com.welnomex.octigate.common;

import java.sql.SQLException;

/**
 * A stateless session bean that runs its SQL through BeanSql; update and count are for bean
 * methods whose remote interface declares no SQLException (it becomes an EJBException).
 */
public abstract class SqlSessionBean extends StatelessSessionBean
{
    protected BeanSql sql()
    {
        return new BeanSql(getDbAccess());
    }

    protected void update(String sql, Object[] args)
    {
        try
        {
            sql().update(sql, args);
        }
        catch (SQLException e)
        {
            throwException(e);
        }
    }

    protected int count(String sql, Object[] args)
    {
        try
        {
            return sql().count(sql, args);
        }
        catch (SQLException e)
        {
            throwException(e);
            return 0;
        }
    }
}
