/*
 * Session bean that answers getBOSummary by running one query that joins servers, probes and
 * wbi_bo_view for a server id, then packing each row into a WBIBOData list. ejbCreate must run
 * before any query, because it creates the DbAccessContainer used to prepare statements. The
 * statement and result set are opened for each call and closed in finally. The other lifecycle
 * callbacks do nothing.
 */
package com.welnomex.octigate.sra.wbi;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.common.DbAccessContainer;

import java.sql.ResultSet;
import java.util.ArrayList;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

public class WBIManagerBean implements SessionBean {
	private static final String copyright = "(c) 2003 Examplesoft Ltd."
			+ "\n" + "All Rights Reserved" + "\n";

	private SessionContext context;
	private DbAccess dba;

	/**
	 * The single bind parameter is the server id, and rows come back sorted by verb. The column
	 * aliases are the names that getBOSummary reads back.
	 */
	private String wbiBusinessObjectSql = "select \n"
			+ "    req.verb verb, \n"
			+ "    req.object object, \n"
			+ "    req.fivemin_avg_resp_time fart, \n"
			+ "    req.fivemin_throughput ft, \n"
			+ "    req.onehour_avg_resp_time oart, \n"
			+ "    req.onehour_throughput ot\n"
			+ "from \n"
			+ "    servers s, \n"
			+ "    probes p, \n"
			+ "    wbi_bo_view req \n"
			+ "where \n"
			+ "    req.probeid = p.id \n"
			+ "     and p.probeid = s.probeid \n"
			+ "    and s.serverid = ? \n" + "order by req.verb";

	public void ejbCreate() throws NamingException, EJBException {
		dba = new DbAccessContainer();
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void setSessionContext(SessionContext ctx) throws EJBException {
		context = ctx;
	}

	public WBIBOData getBOSummary(int serverId) throws EJBException {
		WBIBOData BOData = new WBIBOData();
		ArrayList BOList = new ArrayList();

		String queryStr = wbiBusinessObjectSql;
		DbPreparedStatement queryStmt = null;
		ResultSet queryRS = null;
		try {
			// dba is only set in ejbCreate; without it this line throws, and the catch turns that
			// into an EJBException.
			queryStmt = dba.prepareStatement(queryStr);
			queryStmt.setInt(1, serverId);
			queryRS = queryStmt.executeQuery();
			ArrayList bodata = null;

			while (queryRS.next()) {
				// Each row becomes a new list in a fixed order: verb, object, then the four
				// figures converted from long to text, so a throughput of 42 is stored as "42". A
				// NULL numeric column reads as 0 through getLong.
				bodata = new ArrayList();
				bodata.add(queryRS.getString("verb"));
				bodata.add(queryRS.getString("object"));
				bodata.add(String.valueOf(queryRS.getLong("fart")));
				bodata.add(String.valueOf(queryRS.getLong("ft")));
				bodata.add(String.valueOf(queryRS.getLong("oart")));
				bodata.add(String.valueOf(queryRS.getLong("ot")));
				BOList.add(bodata);
			}
			// The list is returned even when no rows match. Column 0 ascending matches the query's
			// order by verb.
			BOData.setBOList(BOList);
			BOData.setSortby(0);
			BOData.setSortOrder("asc");
		} catch (Exception e) {
			e.printStackTrace();
			// Only the message text is passed on, so the caller gets an EJBException without the
			// original exception attached.
			throw new EJBException(e.toString());

		} finally {
			// The result set is closed before its statement. An exception thrown here replaces any
			// exception already leaving the try block.
			try{
				if (queryRS != null)
				    queryRS.close();
				if (queryStmt != null)
				    queryStmt.close();
			}catch(Exception ex){
				throw new EJBException(ex.toString());
			}
		}
		return BOData;
	}
}
