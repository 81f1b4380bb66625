/*
 * Counts REQUEST rows of one fixed request type per TEXTSTRING name within a start/end time
 * window, ranks the names by that count and returns at most 100 ranked rows as a DataSet. The SQL
 * text differs by database: Oracle groups in an inner query and limits with rownum, while the
 * other dialect ranks and limits in a single statement. The connection taken from DbAccess is
 * closed in a finally block, whether the query succeeds or throws.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

public class TopTableUsedProc
{
  private final static String COPYRIGHT =
      "Licensed Materials - Property of Northwind Ltd.\n" + "\n" + "\n" + "(C) Copyright Northwind Ltd. 2005 All Rights Reserved.\n"
          + "\n" + "US Government Users Restricted Rights - Use, duplication or\n"
          + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n" + "\n"
          + "@(#)56   1.1.1.3   octigate.web/src/java/com/welnomex/ve/report/sql/TopTableUsedProc.java, am_octigate.web, itcam6 7/7/05 14:39:34\n";
  private final static String copyright = "(c) 2002 Fabrikam Ltd.\nAll Rights Reserved\n";

  /**
   * Run the query for the 100 most used tables in the given time range
   */
  public static DataSet execute(DbAccess dba, RecordFilter recordFilter, DateFilter dateFilter,
      Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo) throws SQLException
  {
    String sql = "";
    // Only the Oracle branch adds the CLEARED_SAMPLING = 1 condition. rank() gives equal counts
    // the same RANK_NO, so counts 9, 9, 7 become ranks 1, 1, 3.
    if (dba.usingOracle())
    {
      sql = "select rank() over (order by count_no desc) RANK_NO, table_name, count_no from ";
      sql = sql + "(select ";
      sql = sql + " tn.TEXTSTRING TABLE_NAME";
      sql = sql + ", count(*) COUNT_NO";
      sql = sql + " from REQUEST r, TEXTSTRING tn ";
      sql = sql + " where r.REQUESTNAME_ID = tn.ID and r.REQUEST_TYPE = " + 5;
      // The filter fragments are appended straight after a where condition, so each must be empty
      // or begin with its own connector.
      sql = sql + dateFilter.getWhereClause("r.END_TIME");
      sql = sql + recordFilter.getProbeIdListWhereClause("r.PROBEID");
      // These two placeholders are the only bind parameters, and they are filled by position
      // below: start first, then end.
      sql = sql + " and r.END_TIME >= ?";
      sql = sql + " and r.END_TIME < ?";
      sql = sql + " and r.CLEARED_SAMPLING = 1";
      sql = sql + " GROUP BY tn.TEXTSTRING";
      sql = sql + " ORDER BY COUNT_NO desc";
      // rownum is applied to the already ordered inner result, so the 100 kept rows are the ones
      // with the highest counts.
      sql = sql + ") where rownum <= 100";
      sql = sql + " ORDER BY RANK_NO";
    }
    else
    {
      sql = "select ";
      sql = sql + "rank() over (order by count(*) desc) RANK_NO";
      sql = sql + ", tn.TEXTSTRING TABLE_NAME";
      sql = sql + ", count(*) COUNT_NO";
      sql = sql + " from REQUEST r, TEXTSTRING tn ";
      sql = sql + " where r.REQUESTNAME_ID = tn.ID and r.REQUEST_TYPE = " + 5;
      sql = sql + dateFilter.getWhereClause("r.END_TIME");
      sql = sql + recordFilter.getProbeIdListWhereClause("r.PROBEID");
      sql = sql + " and r.END_TIME >= ?";
      sql = sql + " and r.END_TIME < ?";
      sql = sql + " GROUP BY tn.TEXTSTRING";
      sql = sql + " ORDER BY RANK_NO";
      sql = sql + " fetch first 100 rows only";
    }
    Connection conn = dba.getDbConn();
    try {
    // Read-uncommitted isolation is set only when the database is not Oracle.
    if (!dba.usingOracle())
      conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
    // JDBC parameter indexes start at 1, and x advances once per bound value.
    int x = 1;
    // The Calendar is converted through its millisecond time into a Timestamp.
    pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
    pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
    ResultSet rs = pstmt.executeQuery();
    // The DataSet is created from the open result set before any row is read, and rows are then
    // appended to its row list.
    DataSet data = SqlUtil.createDataSet(rs, sessionInfo);
    while (rs.next())
    {
      // Rows with a null name are skipped, and an empty name is shown as the session's blank text.
      // The columns are added in select order: rank, name, count.
      if (rs.getString(2) != null)
      {
        Row row = new Row();
        row.add(new Integer(rs.getInt(1)));
        row.add(rs.getString(2).equals("") ? SqlUtil.getBlankText(sessionInfo) : rs.getString(2));
        row.add(new Integer(rs.getInt(3)));
        data.getRowList().add(row);
      }
    }
    rs.close();
    pstmt.close();
    return data;
    } finally {
      conn.close();
    }
  }
}
