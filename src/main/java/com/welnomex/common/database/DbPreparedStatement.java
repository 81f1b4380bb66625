package com.welnomex.common.database;

import java.sql.PreparedStatement;

/**
 * A prepared statement made by DbAccess. When DbAccess opened its connection for it,
 * closing the statement closes that connection too.
 */
public interface DbPreparedStatement extends PreparedStatement
{
}
