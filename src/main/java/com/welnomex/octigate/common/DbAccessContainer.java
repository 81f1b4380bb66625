package com.welnomex.octigate.common;

import com.welnomex.common.database.DbAccess;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * A DbAccess whose connections come from a container DataSource found through JNDI.
 */
public class DbAccessContainer extends DbAccess
{

    public static final String COPYRIGHT = "Licensed Materials - Property of Exemplar Inc.\n5724-L62\n\n\n(C) Copyright Exemplar Inc. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Exemplar Inc.\n\n@(#)88   1.3   octigate.ejb/src/java/com/welnomex/octigate/common/DbAccessContainer.java, am_octigate.ejb, itcam61_refresh, 20071106122007 10/16/05 20:36:02\n";

    /*********************************************************************************
     * Constants
     *********************************************************************************/

    private static final String copyright = "(c) 2002 Acme Labs\nAll Rights Reserved\n";

    /*********************************************************************************
     * Members
     *********************************************************************************/

    private DataSource _ds;

    /*********************************************************************************
     * Methods
     *********************************************************************************/

    /** Looks up the data source named by the system property, falling back to the default names */
    public DbAccessContainer() throws NamingException
    {
        // System property can over-write the default
        String dsn = System.getProperty("ve.dsn");

        // The ve.dsn system property, when set, replaces the default data source name for the
        // first lookup attempt.
        if (dsn == null)
        {
            dsn = "jdbc/WelnomexDataSource";
        }

        try
        {
            // Try the configured name first, then the fallback names
            setup(dsn);
        }
        catch (NamingException firstEx)
        {
            // If the first name fails, two fallback names are tried in turn. Only the
            // NamingException from the last attempt reaches the caller.
            try
            {
                setup("jdbc/OctigateDataSource");
            }
            catch (NamingException secondEx)
            {
                setup("jdbc/WelnomexDataSource");

            }
        }

    }

    /** Looks up the data source with the given name */
    public DbAccessContainer(String lookupName) throws NamingException
    {
        setup(lookupName);

    }

    /**
     * Looks up data source ref. Assumes ref is via ejb ref > res ref > data source.
     * If lookup fails assume ref is via res ref > data source.
     */
    private void setup(String lookupName) throws NamingException
    {
        InitialContext context = new InitialContext();

        // Get datasource - assume ref is via ejb ref > res ref
        Context envCtx = null;

        // Failure to get java:comp/env is only printed. envCtx then stays null, no lookup is made,
        // and setup ends in the NamingException below.
        try
        {
            // Then local EJB reference context
            envCtx = (Context)context.lookup("java:comp/env");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (envCtx != null)
        {
            // The name is first resolved relative to java:comp/env, so "jdbc/X" means
            // "java:comp/env/jdbc/X". If that throws anything, the same name is retried on the
            // global initial context.
            try
            {
                _ds = (DataSource)envCtx.lookup(lookupName);

            }
            catch (Exception e)
            {
                // Look up failed - assume ref is via res ref
                _ds = (DataSource)context.lookup(lookupName);

            }

        }

        // Turns every way of ending up without a data source into a NamingException, so the
        // constructor's fallback chain can catch it.
        if (_ds == null)
        {
            throw new NamingException("Cannot get a datasource.");

        }

        // The context is closed only when a data source was found.
        context.close();

    }

    /**
     * Gets the db connection.
     *
     * @return The db connection.
     */
    public Connection getDbConn() throws SQLException
    {
        // Each call hands out a connection from the data source, and the caller must close it.
        return _ds.getConnection();

    }

}
