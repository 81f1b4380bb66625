package com.welnomex.command;

/** A pooled DB2 JDBC connection of a region on z/OS. */
public interface Db2JdbcPooledConnectionInfoIntf
{
    String getPlanName();

    String getDatabaseName();

    String getUserName();

    boolean isConnectionInuse();

    /** The SQL statement the connection runs. */
    String getSqlStatement();
}
