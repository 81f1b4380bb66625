/*
 * Copies the plan, database, user, in-use flag and SQL statement from a
 * Db2JdbcPooledConnectionInfoIntf once, when constructed, and returns them from matching getters
 * as a Serializable value.
 */
package com.welnomex.ve.sra;

import com.welnomex.command.Db2JdbcPooledConnectionInfoIntf;

import java.io.Serializable;

public class Db2JdbcPooledConnectionInfoBean
	implements Serializable
{
	String					plan;
	String					db;
	String					user;
	boolean					isInUse;
	String					sql;

	/**
	 * Constructor for Db2JdbcPooledConnectionInfoBean.
	 */
	public Db2JdbcPooledConnectionInfoBean(Db2JdbcPooledConnectionInfoIntf cs)
	{
		super();

		// Reads every value at construction, so the getters later return these fields without
		// calling cs again.
		plan = cs.getPlanName();
		db = cs.getDatabaseName();
		user = cs.getUserName();
		isInUse = cs.isConnectionInuse();
		sql = cs.getSqlStatement();

	}

	public String getPlanName()
	{
		return plan;
	}

	public String getDatabaseName()
	{
		return db;
	}

	public String getUserName()
	{
		return user;
	}

	public boolean isConnectionInuse()
	{
		return isInUse;
	}

	public String getSqlStatement()
	{
		return sql;
	}
}
