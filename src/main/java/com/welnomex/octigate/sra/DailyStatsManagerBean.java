/*
 * Reads and deletes rows of the smfdailystats table and assembles them into DailyStatsReport
 * objects. getReportList and purgeReports build their SQL text from dates formatted by one shared
 * SimpleDateFormat, switching to Oracle's to_date form when DbAccess reports Oracle. extractReport
 * maps the current result-set row to a report and resolves its server through the ServerManager
 * bean, and getReport then adds the report's XML, joined from smfdailyxml rows. SQL errors are
 * handed to throwException from the base class.
 */
package com.welnomex.octigate.sra;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.ejb.EJBException;

public class DailyStatsManagerBean
  extends com.welnomex.octigate.common.StatelessSessionBean {
  private static final String copyright =
	"(c) 2002 Example Works Ltd.\n" +
	"All Rights Reserved\n";

	/**
	 * SimpleDateFormat keeps internal state while formatting, so this single shared instance is
	 * only used inside the synchronized block in formatPollTime.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Oracle to_date mask that matches the Java pattern above, so the formatted string is read
	 * back with the same fields and a 24-hour clock.
	 */
	private static final String dateFormat = "yyyy-MM-dd hh24:mi:ss";

	public ArrayList getReportList(Date date) 
	throws EJBException{
		
		ArrayList list = new ArrayList();

		// The window runs from the given instant to the same time one calendar day later, and both
		// bounds are exclusive, so a row polled exactly at either instant is left out.
		Date start = date;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date end = cal.getTime();
		
		DbAccess dba = null;
		java.sql.PreparedStatement pstmt = null;
		java.sql.ResultSet rs = null;
        String sql = "";
		try {
		
			dba = this.getDbAccess();

      if (dba.usingOracle()){
        sql = "select * from smfdailystats where poll_time > to_date('" + formatPollTime(start) + "', '" + dateFormat + "') and poll_time < to_date('" + formatPollTime(end) + "', '" + dateFormat + "')";
      } else{
        sql = "select * from smfdailystats where poll_time > '" + formatPollTime(start) + "' and poll_time < '" + formatPollTime(end) + "'";
      }

			pstmt = dba.prepareStatement(sql);
			
			rs = pstmt.executeQuery();

			// A row that extractReport fails on is dropped, and the remaining rows are still
			// returned.
			while(rs.next()){
				try{
					DailyStatsReport dsr = extractReport(rs);
					list.add(dsr);
				} catch(Exception e){
					//Skip this report; most likely the server
					//that linked to it was deleted
				}
			}

		} catch (SQLException e) {
			throwException(e);
		}
		finally {
			try {
				if( rs != null ){
					rs.close();
				}
				if( pstmt != null ){
					pstmt.close();
				}
			}
			catch (SQLException e) {}
		}
		
		return list;		
	}



	/**
	 * Returns null when no row has the ID; otherwise the report carries the XML joined from its
	 * smfdailyxml rows, or an empty string when there are none.
	 */
	public DailyStatsReport getReport(int reportID){

		DbAccess dba = this.getDbAccess();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		
		DailyStatsReport dsr = null;
		String sql = "select * from smfdailystats where id = " + reportID;
		
		try {
			
			pstmt = dba.prepareStatement(sql);
			rs = pstmt.executeQuery();

			if(rs.next()){
				dsr = extractReport(rs);
			} else {
				return null;
			}
		}
		catch (SQLException e) {
			throwException(e);
		}
		finally {
			try {rs.close();} catch (Exception ignore) {}
			try {pstmt.close();} catch (Exception ignore) {}
		}

		// A report's XML can span several rows; ordering by seq rebuilds the text in stored order
		// before the pieces are appended.
		sql = "select * from smfdailyxml where id = " + reportID + " order by seq";

		StringBuffer xml = new StringBuffer();

		try {
			
			pstmt = dba.prepareStatement(sql);
			rs = pstmt.executeQuery();

			while(rs.next()){
				// A null XMLDATA value is appended by StringBuffer as the four characters null.
				xml.append(rs.getString("XMLDATA"));
			}
			
		}
		catch (SQLException e) {
			throwException(e);
		}
		finally {
			try {rs.close();} catch (Exception ignore) {}
			try {pstmt.close();} catch (Exception ignore) {}
		}

		System.err.println("");
		System.err.println(xml.toString());
		System.err.println("");

		dsr.setReportXML(xml.toString());
	
		return dsr;
	}



	/**
	 * Deletes rows polled strictly before the given instant. The non-Oracle statement is built
	 * first, so if getting DbAccess or checking the database type fails, the error is printed and
	 * that form still runs.
	 */
	public void purgeReports(Date date){

		String sql = "delete from smfdailystats where poll_time < '" + formatPollTime(date) + "'";

    try{
      DbAccess dba = this.getDbAccess();
      if (dba.usingOracle()){
        sql = "delete from smfdailystats where poll_time < to_date('" + formatPollTime(date) + "', '" + dateFormat + "')";
      }
    }catch(Exception e){
      e.printStackTrace();
    }

		executeUpdate(sql);
	}

	/**
	 * Uses a 24-hour clock down to seconds, so 9:05:03 PM becomes 21:05:03 after the
	 * year-month-day part.
	 */
	private static String formatPollTime(Date d){
		synchronized(sdf){
			return sdf.format(d);
		}
	}

	/**
	 * A null server lookup is passed to throwException, and getReportList's per-row catch takes
	 * any exception from here. POLL_TIME is read twice: setPollTime gets the JDBC date value,
	 * while setDate gets the full timestamp turned into a java.util.Date.
	 */
	private DailyStatsReport extractReport(ResultSet rs){
		
		DailyStatsReport dsr = new DailyStatsReport();

		try{
			dsr.setReportID(rs.getInt("ID"));
      	
	  	    Server server = this.getServerManager().findServerByProbeId(rs.getString("APP_SERVER_ID"));
	  	    if(server == null){
	  	    	throwException(new Exception());
	  	    }
	  	    
			dsr.setServer(this.getServerManager().findServerByProbeId(rs.getString("APP_SERVER_ID")));
			dsr.setPollTime(rs.getDate("POLL_TIME"));
			dsr.setEjbVolume(rs.getInt("EJB_VOL"));
			dsr.setServletVolume(rs.getInt("SERVLET_VOL"));
			dsr.setTransactionVolume(rs.getInt("TRANSACT_VOL"));
			dsr.setDate(new Date(rs.getTimestamp("POLL_TIME").getTime()));

		} catch(RemoteException e){
			this.throwException(e);
		} catch(java.sql.SQLException e){
			this.throwException(e);
		}

		return dsr;
	}




	/**
	 * Fetches a ServerManager reference through ServerManagerCommand on each call; a lookup
	 * failure goes to throwException, and null is returned if that call returns normally.
	 */
	private ServerManager getServerManager()
	  throws EJBException {
			
		ServerManager sm = null;
		try {
			sm = ServerManagerCommand.getServerManager();}
		catch (Exception e) {
			throwException(e);
		}
		return sm;
	}


}
