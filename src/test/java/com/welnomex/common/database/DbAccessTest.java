package com.welnomex.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.VeServer;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * What the beans rely on: keys from SequenceGen, statements that close their own connection,
 * row sets that can be read from their first row again.
 */
public class DbAccessTest
{
    private final DbAccess dba = new DbAccess("org.postgresql.Driver", "jdbc:postgresql://localhost:"
        + System.getProperty("db.port", "5433") + "/" + System.getProperty("db.name", "ve_test"), "ve", "");

    public DbAccessTest() throws Exception
    {
    }

    @Test
    public void generatorsOfOneTableNeverHandOutAKeyTwice() throws Exception
    {
        String table = "T" + System.nanoTime();
        SequenceGen block = new SequenceGen(dba, table, 2);
        SequenceGen single = new SequenceGen(dba, table);
        assertEquals(1, block.getNextKey());
        assertEquals(3, single.getNextKey());
        assertEquals(2, block.getNextKey());
        assertEquals(4, block.getNextKey());
        assertEquals(6, single.getNextKey());
    }

    @Test
    public void theSeededTablesGoOnAfterTheirSeedRows() throws Exception
    {
        Connection c = VeServer.db();
        ResultSet rs = c.createStatement().executeQuery("select max(USERID) from USERS where USERID < 1000"); // tests add theirs from 1000 on
        rs.next();
        int max = rs.getInt(1);
        c.close();
        assertTrue(new SequenceGen(dba, "USERS").getNextKey() > max);
    }

    @Test
    public void closingAStatementClosesOnlyItsOwnConnection() throws Exception
    {
        DbPreparedStatement own = dba.prepareStatement("select 1");
        Connection ownConnection = own.getConnection();
        own.close();
        assertTrue(ownConnection.isClosed());

        Connection callers = dba.getDbConn();
        DbPreparedStatement borrowed = dba.prepareStatement(callers, "select 1");
        borrowed.close();
        assertFalse(callers.isClosed());
        callers.close();
    }

    @Test
    public void firstGoesBackBeforeTheFirstRow() throws Exception
    {
        DbRowSet rows = dba.getRowSet("select ROLEID from ROLES where ROLEID < 3 order by ROLEID");
        assertTrue(rows.next());
        assertTrue(rows.next());
        assertFalse(rows.next());
        rows.first();
        assertTrue(rows.next());
        assertEquals(1, rows.getObject("roleid"));
    }
}
