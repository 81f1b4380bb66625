package com.welnomex.octigate.common;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.SequenceGen;

import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Base for stateless session beans. It keeps the session context and one lazily created DbAccess
 * per bean instance, and wraps checked failures in EJBException.
 */
public abstract class StatelessSessionBean implements SessionBean
{

    /*********************************************************************************
     * Constants
     *********************************************************************************/

    private static final String copyright = "(c) 2002 Acme Labs\nAll Rights Reserved\n";

    /*********************************************************************************
     * Members
     *********************************************************************************/

    private DbAccess _dba = null;
    protected SessionContext _context;

    /*********************************************************************************
     * Methods
     *********************************************************************************/

    /**
     * No-op.
     */
    public void ejbCreate() throws EJBException {}

    /**
     * No-op.
     */
    public void ejbActivate() throws EJBException {}

    /**
     * No-op.
     */
    public void ejbPassivate() throws EJBException {}

    /**
     * No-op.
     */
    public void ejbRemove() throws EJBException {}

    /**
     * Sets the session context.
     *
     * @param ctx - The session context.
     */
    public void setSessionContext(SessionContext ctx) throws EJBException
    {
        // The container calls this before ejbCreate, so subclasses can rely on _context in their
        // business methods.
        _context = ctx;

    }

    /**
     * Gets the session context.
     *
     * @return The session context.
     */
    public SessionContext getSessionContext() throws EJBException
    {
        return _context;

    }

    /**
     * Helper method for throwing an EJBException from a generic exception.
     *
     * After the exception is created, but before it is thrown, fillInStackTrace
     * is called on the exception so that it can report stack trace information
     * coming from this detail, rather than further down in the call tree from where
     * the stack trace on the EJBException was set.
     */
    protected void throwException(Exception e) throws EJBException
    {
        EJBException exception = new EJBException(e);
        exception.fillInStackTrace();
        throw exception;

    }

    /**
     * Helper method for creating the db access, which is internally cached.
     */
    protected DbAccess getDbAccess() throws EJBException
    {
        try
        {
            // The data source lookup happens at most once per bean instance. Later calls reuse the
            // same DbAccess.
            if (_dba == null)
            {
                _dba = new DbAccessContainer();

            }

        }
        catch (NamingException e)
        {
            // throwException always throws, so a failed lookup never returns a null DbAccess.
            throwException(e);

        }

        return _dba;

    }

    /**
     * Executes an update within a try/catch block.
     */
    protected int executeUpdate(String sql) throws EJBException
    {
        // This 0 is never returned on failure, because throwException always throws.
        int modifiedRows = 0;

        try
        {
            modifiedRows = getDbAccess().executeUpdate(sql);

        }
        catch (SQLException e)
        {
            // The failing statement is written to stdout before the exception is rethrown.
            System.out.println("ERROR SQL: " + sql);
            throwException(e);

        }

        return modifiedRows;

    }

    /**
     * Gets the next key for a table from the sequence generator.
     */
    protected int getNextKey(String tableName) throws EJBException
    {
        // This 0 is never returned on failure, because throwException always throws.
        int nextKey = 0;

        try
        {
            // A new SequenceGen is built for each call, over the cached DbAccess.
            SequenceGen seqGen = new SequenceGen(getDbAccess(), tableName);
            nextKey = seqGen.getNextKey();
        }
        catch (SQLException e)
        {
            throwException(e);
        }

        return nextKey;

    }

}
