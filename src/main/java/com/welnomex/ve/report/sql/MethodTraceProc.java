/*
 * Builds the trace of one request as a flat list of entry and exit rows for display. Two queries
 * run in turn on one connection: first the METHOD rows for the request id, with class and method
 * names read from TEXTSTRING, then the REQUEST rows, with application, request and URL strings.
 * Each row found adds two MethodTraceBean objects, an entry bean with type id 1 and then an exit
 * bean with type id 2, so method pairs come before request pairs in the list. Labels and
 * timestamps are localized through the SessionInfo, and the list goes through
 * SqlUtil.massageMethodTraceList before it is returned.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.common.SessionInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;

public class MethodTraceProc {

  public static final String COPYRIGHT =
    "Licensed Materials - Property of Example Vendor\n\n\n"+
    "(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n\n"+
    "US Government Users Restricted Rights - Use, duplication or\n"+
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n" +
    "@(#)32   1.1.1.4   octigate.web/src/java/com/welnomex/ve/report/sql/MethodTraceProc.java, am_octigate.web, itcam61_refresh, 20071106122007 7/7/05 14:16:22\n";

  private static final String copyright =
    "(c) 2002 Sample Software Ltd.\nAll Rights Reserved\n";

	/**
	 * An empty list goes to SqlUtil.massageMethodTraceList when no rows match. The connection from
	 * _dba is closed in the finally block whether the queries succeed or throw.
	 */
	public static ArrayList execute
  ( DbAccess _dba,
    int requestId,
    SessionInfo sessionInfo
  ) throws SQLException {
    ArrayList methodTraceList = new ArrayList();
    MethodTraceBean methodTraceBean;

    String sql = "select ";

    // method record
    sql += "m.ENTRY_SEQ, ";
    sql += "m.EXIT_SEQ, ";
    // Column 3 joins the class name and method name with a dot after trimming trailing blanks from
    // each, so 'Cart  ' and 'add' give "Cart.add".
    sql += "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING), ";
    sql += "m.ENTRY_CLOCK, ";
    sql += "m.EXIT_CLOCK, ";
    sql += "m.ENTRY_CPU, ";
    sql += "m.EXIT_CPU, ";
    sql += "m.RESPONSE_TIME, ";
    sql += "m.CPU_TIME, ";
    sql += "m.START_TIME ";
    sql += " from METHOD m, TEXTSTRING mn, TEXTSTRING cn";
    sql += " where m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID";
    sql += " and m.REQUEST_ID = ? ";

    Connection conn = _dba.getDbConn();
    try {
    // On databases other than Oracle, reads run at read-uncommitted isolation, so rows still being
    // written by other transactions can appear in the trace.
    if ( ! _dba.usingOracle() ) {
      conn.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
    }
    DbPreparedStatement pstmt = _dba.prepareStatement( conn, sql );
    pstmt.setInt( 1, requestId );
    ResultSet rs = pstmt.executeQuery();
    while ( rs.next() ) {
      // entry
      methodTraceBean = new MethodTraceBean();
      methodTraceBean.setSeq( new Integer( rs.getInt( 1 ) ) );
      methodTraceBean.setMethodTypeId( 1 );
      methodTraceBean.setMethodType(
        SqlUtil.getRecordType( "METHOD", sessionInfo ) + " " +
        SqlUtil.getRecordType( "ENTRY", sessionInfo ) );
      methodTraceBean.setMethodName( rs.getString( 3 ) );
      // START_TIME (column 10) must be non-null for every method row, since its millisecond value
      // is the base for the exit timestamp computed below.
      Timestamp timestamp = rs.getTimestamp( 10 );
      long time = timestamp.getTime();
      // Integer division drops the remainder: a RESPONSE_TIME of 2,500,700 gives 2500, which puts
      // the exit timestamp 2.5 seconds after START_TIME.
      long rt = ( rs.getLong( 8 ) ) / 1000L;  // milliseconds
      methodTraceBean.setTimestamp( DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM, DateFormat.MEDIUM, sessionInfo.getLocale()
      ).format( timestamp ) );
      // Clock values are divided by 1000 as longs, dropping any remainder, while CPU values are
      // divided by 1,000,000 as doubles, so an ENTRY_CPU of 3,500,000 gives 3.5.
      methodTraceBean.setElapsedClock( ( rs.getLong( 4 ) ) / 1000L );
      methodTraceBean.setElapsedCpu( ( rs.getDouble( 6 ) ) / 1000000D );
      methodTraceList.add( methodTraceBean );

      // exit
      methodTraceBean = new MethodTraceBean();
      methodTraceBean.setSeq( new Integer( rs.getInt( 2 ) ) );
      methodTraceBean.setMethodTypeId( 2 );
      methodTraceBean.setMethodType(
        SqlUtil.getRecordType( "METHOD", sessionInfo ) + " " +
        SqlUtil.getRecordType( "EXIT", sessionInfo ) );
      methodTraceBean.setMethodName( rs.getString( 3 ) );
      // The method query has no end time column, so the exit timestamp is START_TIME plus the
      // response time computed above.
      timestamp = new Timestamp( time + rt );
      methodTraceBean.setTimestamp( DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM, DateFormat.MEDIUM, sessionInfo.getLocale()
      ).format( timestamp ) );
      methodTraceBean.setElapsedClock( ( rs.getLong( 5 ) ) / 1000L );
      methodTraceBean.setElapsedCpu( ( rs.getDouble( 7 ) ) / 1000000D );
      methodTraceList.add( methodTraceBean );
    }
    rs.close();
    pstmt.close();

    // request record
    sql = "select ";
    sql += "r.ENTRY_SEQ, ";
    sql += "r.EXIT_SEQ, ";
    sql += "an.TEXTSTRING, ";
    sql += "rn.TEXTSTRING, ";
    sql += "un.TEXTSTRING, ";
    sql += "r.ENTRY_CLOCK, ";
    sql += "r.EXIT_CLOCK, ";
    sql += "r.ENTRY_CPU, ";
    sql += "r.EXIT_CPU, ";
    sql += "r.RESPONSE_TIME, ";
    sql += "r.CPU_TIME, ";
    sql += "r.START_TIME, ";
    sql += "r.END_TIME, ";
    sql += "r.REQUEST_TYPE ";
    sql += " from REQUEST r, TEXTSTRING an, TEXTSTRING rn, TEXTSTRING un";
    sql += " where r.APPNAME_ID = an.ID and r.REQUESTNAME_ID = rn.ID and r.URL_ID = un.ID and r.REQUEST_ID = ?";

    pstmt = _dba.prepareStatement( conn, sql );
    pstmt.setInt( 1, requestId );
    rs = pstmt.executeQuery();
    while ( rs.next() ) {
      int requestType = rs.getInt( 14 );

      // entry
      methodTraceBean = new MethodTraceBean();
      methodTraceBean.setSeq( new Integer( rs.getInt( 1 ) ) );
      methodTraceBean.setMethodTypeId( 1 );
      methodTraceBean.setMethodType(
        SqlUtil.getRequestType( requestType, sessionInfo ) + " " +
        SqlUtil.getRecordType( "ENTRY", sessionInfo ) );

      // For types 5 and 12 the name shown is the application name (column 3); any other type shows
      // the request name (column 4). The exit bean repeats this choice.
      switch ( requestType ) {
        case 5:
          methodTraceBean.setMethodName( rs.getString( 3 ) );
          break;

        case 12:
          methodTraceBean.setMethodName( rs.getString( 3 ) );
          break;

        default:
          methodTraceBean.setMethodName( rs.getString( 4 ) );
      }

      // Request rows carry their own END_TIME, so the entry bean uses START_TIME (column 12) and
      // the exit bean uses END_TIME (column 13) directly.
      methodTraceBean.setTimestamp( DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM, DateFormat.MEDIUM, sessionInfo.getLocale()
      ).format( rs.getTimestamp( 12 ) ) );
      methodTraceBean.setElapsedClock( ( rs.getLong( 6 ) ) / 1000L );
      methodTraceBean.setElapsedCpu( ( rs.getDouble( 8 ) ) / 1000000D );

      // Only the entry bean gets method data: type 5 gives the URL, type 12 the URL, a space and
      // the request name (URL "u" and name "r" give "u r"), type 13 the request name, and any
      // other type an empty string.
      switch ( requestType ) {
        case 5:
          methodTraceBean.setMethodData( rs.getString( 5 ) );
          break;

        case 12:
          methodTraceBean.setMethodData(
              rs.getString( 5 ) + " " +
              rs.getString( 4 ) );
          break;

        case 13:
          methodTraceBean.setMethodData( rs.getString( 4 ) );
          break;

        default:
          methodTraceBean.setMethodData( "" );
      }

      methodTraceList.add( methodTraceBean );

      // exit
      methodTraceBean = new MethodTraceBean();
      methodTraceBean.setSeq( new Integer( rs.getInt( 2 ) ) );
      methodTraceBean.setMethodTypeId( 2 );
      methodTraceBean.setMethodType(
        SqlUtil.getRequestType( requestType, sessionInfo ) + " " +
        SqlUtil.getRecordType( "EXIT", sessionInfo ) );

      switch ( requestType ) {
        case 5:
          methodTraceBean.setMethodName( rs.getString( 3 ) );
          break;

        case 12:
          methodTraceBean.setMethodName( rs.getString( 3 ) );
          break;

        default:
          methodTraceBean.setMethodName( rs.getString( 4 ) );
      }

      methodTraceBean.setTimestamp( DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM, DateFormat.MEDIUM, sessionInfo.getLocale()
      ).format( rs.getTimestamp( 13 ) ) );
      methodTraceBean.setElapsedClock( ( rs.getLong( 7 ) ) / 1000L );
      methodTraceBean.setElapsedCpu( ( rs.getDouble( 9 ) ) / 1000000D );
      methodTraceList.add( methodTraceBean );
    }
    rs.close();
    pstmt.close();


    return SqlUtil.massageMethodTraceList( methodTraceList );
    } finally {
      conn.close();
    }
  }

}
