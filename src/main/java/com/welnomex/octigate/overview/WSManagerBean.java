/*
 * Session bean behind WSManager that loads the last hour of web server chart samples from
 * WEBSERVERCHARTDATA. ejbCreate builds the database access object that both finders use to prepare
 * statements, so it must run before them. Each finder computes a window ending at the start of the
 * current minute, binds its key and the window bounds, and runs the query ordered by CURRENTTIME.
 * It hands the cursor to WSChartData, then sets that object's start stamp to the window start.
 * Failures are logged at ERROR and rethrown as SQLException, and the cursor and statement are
 * closed in finally.
 */
package com.welnomex.octigate.overview;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.StringUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.DbAccessContainer;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

public class WSManagerBean implements SessionBean
{
	private SessionContext _context;
	private DbAccess _dba;
	
	private static final String copyright = 
	  "Licensed Materials - Property of Northwind\n5724-L62\n\n"+
	  "(C) Copyright Northwind Ltd. 2005 All Rights Reserved.\n\n"+
	  "US Government Users Restricted Rights - Use, duplication or\n"+
	  "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n"+
	  "\n@(#)36   1.3   octigate.ejb/src/java/com/welnomex/octigate/overview/WSManagerBean.java, am_octigate.ejb, itcam61_refresh, 20071106122007 6/14/05 20:25:35\n"+
	  "\n(c) 2003 Acme Software Ltd." +
	  "\nAll Rights Reserved\n";         
	
	// Message catalog key constants
	public static final String KEY1 = "CYNVE1175E";

	// Method name constants
	public static final String METHOD1 = "findWSByServerId";
	public static final String METHOD2 = "findWSByIpPort";

	// Class name constants
	public static final String CLASS = WSManagerBean.class.getName();

	/**
	 * The only place _dba is set; both finders call it without a null check.
	 */
	public void ejbCreate() throws NamingException, EJBException
	{   
	    _dba = new DbAccessContainer();
	}


	public void ejbActivate() throws EJBException
	{
	}


	public void ejbPassivate() throws EJBException
	{
	}


	public void ejbRemove() throws EJBException
	{
	}

    public void setSessionContext(
	    SessionContext         ctx)
		throws EJBException
	{
        _context = ctx;
	}


	/**
	 * The window is half-open. Called at 10:42:37, it covers 09:42:00 up to but not including
	 * 10:42:00, so rows in the current, unfinished minute are left out.
	 */
	public WSChartData findWSByServerId(int id)
        throws SQLException
	{
        boolean debug = false;
        // Column order matters: WSChartData reads the timestamp as column 2, so CURRENTTIME must
        // stay second in the select list.
        String sql = "select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, IP_HOST, PORT from " +
                     "WEBSERVERCHARTDATA where SERVERID = ? and CURRENTTIME >= ? and "+
                     "CURRENTTIME < ? order by CURRENTTIME";

        if (debug)
            sql = "select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, IP_HOST, PORT from "+
                  "WEBSERVERCHARTDATA where SERVERID = ? order by CURRENTTIME";

        DbPreparedStatement pstmt = _dba.prepareStatement(sql);
        ResultSet rs = null;
        try
		{
            Timestamp qry_start = null;
            Timestamp qry_stop  = null;

            Calendar c = Calendar.getInstance();
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);

            // Query the last hour, aligned to whole minutes
            qry_stop = new Timestamp(c.getTime().getTime());
            // Calendar.add rolls back across hour and day boundaries, so a window that crosses
            // midnight is still 60 minutes long.
            c.add(Calendar.MINUTE, -60);
            qry_start = new Timestamp(c.getTime().getTime());
            
            pstmt.setInt(1,id);
            // The debug query has only the server id placeholder, so the two time bounds are bound
            // only in the normal case.
            if (!debug)
            {
                pstmt.setTimestamp(2,qry_start);
                pstmt.setTimestamp(3,qry_stop);
            }
            rs = pstmt.executeQuery();			
            WSChartData webServer = new WSChartData(rs);
            // The ResultSet constructor leaves the start stamp null, so it is set here to the
            // window start, which can be earlier than the first sample.
            webServer.setStartStamp(qry_start);

			return webServer;
		}
        catch (Exception e)
		{
			if (UIConstants.EJB_AVAIL_LOGGER.isLogging(LogLevel.ERROR))
			{
				UIConstants.EJB_AVAIL_LOGGER.message(LogLevel.ERROR,CLASS,METHOD1,KEY1,StringUtil.getExceptionSubstring(e));
			}
            throw new SQLException(e.toString());
        }
		finally
		{
			// rs is still null when the failure came before executeQuery returned; in that case
			// only the statement is closed.
			if (rs != null)
				rs.close();
			pstmt.close();
		}
    }
	

    /**
     * Uses the same one-hour, minute-aligned window and steps as findWSByServerId, but keys the
     * query by host string and port instead of server id.
     */
    public WSChartData findWSByIpPort(String ip,int port)
        throws SQLException
	{
        System.out.println(".in WS Mgr bean");
        String sql = "select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, IP_HOST, PORT from "+
                     "WEBSERVERCHARTDATA where IP_HOST = ? and PORT = ? and CURRENTTIME >= ? and "+
                     "CURRENTTIME < ? order by CURRENTTIME";

        DbPreparedStatement pstmt = _dba.prepareStatement(sql);
        ResultSet rs = null;

        try
		{
            Timestamp qry_start = null;
            Timestamp qry_stop  = null;
            int time_increment = 10;
            int num_iterations = 48;


            Calendar c = Calendar.getInstance();
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);

            qry_stop = new Timestamp(c.getTime().getTime());
            c.add(Calendar.MINUTE, -60);
            qry_start = new Timestamp(c.getTime().getTime());
            
            time_increment = 12;
            num_iterations = 60;

            pstmt.setString(1,ip);
            pstmt.setInt(2,port);
            pstmt.setTimestamp(3,qry_start);
            pstmt.setTimestamp(4,qry_stop);
            rs = pstmt.executeQuery();
            WSChartData webServer = new WSChartData(rs);
            webServer.setStartStamp(qry_start);
			return webServer;
		}
        catch (Exception e)
		{
			if (UIConstants.EJB_AVAIL_LOGGER.isLogging(LogLevel.ERROR))
			{
				UIConstants.EJB_AVAIL_LOGGER.message(LogLevel.ERROR,CLASS,METHOD2,KEY1,
				                         StringUtil.getExceptionSubstring(e));
			}
            throw new SQLException(e.toString());
		}
		finally
		{
			if (rs != null)
				rs.close();
			pstmt.close();
		}
    }
}
