/*
 * Session bean behind the group overview: it reads the last hour of MEMORY_DATA rows into
 * GroupChartData and counts matching Problem_Center rows. ejbCreate must run first, because it
 * creates the DbAccess that every query uses. Each method binds parameters in the order the
 * placeholders appear in its SQL, reads the rows, and closes the result set and statement in
 * finally. The chart methods log an SQLException at ERROR level and rethrow a new one carrying
 * only the text.
 */
package com.welnomex.octigate.overview.servergroup;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.StringUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.DbAccessContainer;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

public class GroupManagerBean implements SessionBean
{
    private static final String copyright = "(c) 2003-2004 Welnomex Systems Corp.\nAll Rights Reserved\n";
    /**
     * Message keys handed to the error logger: KEY1 for getResponseTime and KEY2 for
     * getThruoghput.
     */
    public static final String KEY1 = "CYNVE1171E";    
    public static final String KEY2 = "CYNVE1172E";    
    public static final String METHOD1 = "getResponseTime";
    public static final String METHOD2 = "getThruoghput";
    /**
     * Caches this bean's Class object; class$ fills it when CLASS is computed.
     */
    static Class class$com$welnomex$octigate$overview$servergroup$GroupManagerBean;
    /**
     * Fully qualified class name passed as the logger's class argument.
     */
    public static final String CLASS = 
	(class$com$welnomex$octigate$overview$servergroup$GroupManagerBean == null ? 
			(class$com$welnomex$octigate$overview$servergroup$GroupManagerBean = class$("com.welnomex.octigate.overview.servergroup.GroupManagerBean")) : 
			class$com$welnomex$octigate$overview$servergroup$GroupManagerBean)
		.getName();

    private SessionContext _context;
    /**
     * Set only in ejbCreate, and all three query methods prepare their statements through it.
     */
    private DbAccess _dba;

    /* No-arg Constructor */
    public GroupManagerBean() {}

    /**
     * Required method for the EJB Spec.
     * EJB container calls ejbCreate when a bean instance is being created
     * for a Client. This includes all parameters passed to ejbCreate of
     * the EJB Home during creation of the bean.
     */
    public void ejbCreate()
	throws NamingException, javax.ejb.EJBException
    {
        _dba = new DbAccessContainer();
    }
    
    /**
     * Required method for the EJB Spec.
     * This method is called by EJB Container, when it wants to reactivate
     * an instance.
     */
    public void ejbActivate()
    	throws javax.ejb.EJBException
    {
    }
	
    /**
     * Required method for the EJB Spec.
     * This method is called by EJB Container, when it wants to passivate
     * an instance.
     */
    public void ejbPassivate()
	throws javax.ejb.EJBException
    {
    }

    /**
     * Required method for the EJB Spec.
     * This method is called by EJB Container, when it wants to remove
     * an instance.
     */
    public void ejbRemove()
	throws javax.ejb.EJBException
    {
    }

    /**
     * Required method for the EJB Spec.
     * Set the Session Context object
     */
    public void setSessionContext(SessionContext ctx)
    	throws javax.ejb.EJBException
    {
	_context = ctx;
    }
    
    /**
     * Counts rows whose probeid starts with fullProbeId, whose groupid equals groupId and whose
     * status is not 4; returns 0 if no row comes back.
     */
    public int getProblems (String fullProbeId, String groupId) throws SQLException {
        int count = 0;
        
        String sql = "select count(*) count from Problem_Center where probeid like ? and groupid = ? and status <> ?";
        
        DbPreparedStatement pstmt = _dba.prepareStatement (sql);
        // The appended % makes a prefix match; a null fullProbeId becomes the text null%.
        pstmt.setString (1, new StringBuffer().append (fullProbeId).append("%").toString());
        pstmt.setString (2, groupId);
        pstmt.setInt (3, 4);
        
        ResultSet rs = null;
        
        try {
            rs = pstmt.executeQuery();
            
            // count(*) yields a single row, so the loop keeps that one value.
            while (rs.next()) {
                count = rs.getInt ("count");
            }
        } catch (SQLException e) {
            // Prints the stack trace and rethrows the same exception, instead of logging through
            // the EJB logger as the chart methods do.
            e.printStackTrace();
            throw e;
        } finally {
            if (rs != null) rs.close();
            pstmt.close();            
        }
        
        return count;
    }
        
    /**
     * A non-empty probeId selects that probe exactly, with no prefix match. A null or empty
     * probeId selects every probe, sorted by probe and then by time, so GroupChartData can split
     * the rows per probe.
     */
    public GroupChartData getResponseTime( String probeId ) throws SQLException
    {
        String sql = "select PROBEID, m.CURRENT_TIME, AVG_RES_TIME, REQ_COUNT, JVM_CPU, JVM_HEAP_SIZE, SESSION_COUNT  from MEMORY_DATA m where m.CURRENT_TIME >= ? and m.CURRENT_TIME < ? ";
        
        if (probeId != null && !probeId.equals("")) {
            // Placeholder 3 exists only in this branch, which is why the binding step below
            // repeats the same test.
            sql = new StringBuffer().append(sql).append(" and PROBEID = ? order by m.CURRENT_TIME").toString();
        } else {
            sql = new StringBuffer().append(sql).append(" order by probeid, m.current_time").toString();            
        }

        DbPreparedStatement pstmt = _dba.prepareStatement (sql);

        ResultSet rs = null;
                
        try { 
            java.sql.Timestamp qryStart = new java.sql.Timestamp (new java.util.Date().getTime());
            java.sql.Timestamp qryStop = new java.sql.Timestamp (new java.util.Date().getTime());

            Calendar c = Calendar.getInstance();
            // Aligns the window to whole minutes: the stop is the start of the current minute and
            // the start is 60 minutes earlier, bounded by >= start and < stop.
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);
            qryStop = new java.sql.Timestamp (c.getTime().getTime());

            c.add(Calendar.MINUTE, -60);
            qryStart = new java.sql.Timestamp (c.getTime().getTime());
            
            // The time bounds are placeholders 1 and 2 here because the probe filter comes after
            // them in this query.
            pstmt.setTimestamp (1, qryStart);
            pstmt.setTimestamp (2, qryStop);
            
            if (probeId != null && !probeId.equals("")) {
                pstmt.setString (3, probeId);
            }
            
            rs = pstmt.executeQuery();
          
            GroupChartData chartData = new GroupChartData (rs);
        
            return chartData;
        }   catch (SQLException se) {
              if (UIConstants.EJB_AVAIL_LOGGER.isLogging(LogLevel.ERROR))
                 UIConstants.EJB_AVAIL_LOGGER.message(LogLevel.ERROR, CLASS,
                      METHOD1, KEY1, StringUtil.getExceptionSubstring(se));

              throw new SQLException (se.toString());
        } finally {
          if (rs != null) rs.close();
          pstmt.close();
        }
    }
    
    public static String quotify(String text)
    {
	return StringUtil.replace(text, "'", "''"); 
    }    
          
    /**
     * Matches probe IDs by prefix, binding the prefix first and then the start and stop, and
     * orders rows by time only, unlike the all-probes branch of getResponseTime.
     */
    public GroupChartData getThruoghput( String probeId ) throws SQLException
    { 
        // Column 2 is minute(CURRENT_TIME), so times come back as minute numbers rather than the
        // full timestamps that getResponseTime returns.
        String sql = new StringBuffer().append("select PROBEID, minute(m.CURRENT_TIME), AVG_RES_TIME, REQ_COUNT, JVM_CPU, JVM_HEAP_SIZE, SESSION_COUNT  ")
                .append ("from MEMORY_DATA m where PROBEID like ?")
                .append (" and m.CURRENT_TIME >= ? and m.CURRENT_TIME < ? order by m.CURRENT_TIME")
                .toString();

        DbPreparedStatement pstmt = _dba.prepareStatement (sql);

        ResultSet rs = null;

        try { 
            java.sql.Timestamp qryStart = new java.sql.Timestamp (new java.util.Date().getTime());
            java.sql.Timestamp qryStop = new java.sql.Timestamp (new java.util.Date().getTime());

            Calendar c = Calendar.getInstance();
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);
            qryStop = new java.sql.Timestamp (c.getTime().getTime());

            c.add(Calendar.MINUTE, -60);
            qryStart = new java.sql.Timestamp (c.getTime().getTime());
            
            // A null probeId becomes the text null%.
            pstmt.setString (1, new StringBuffer().append (probeId).append ("%").toString());
            pstmt.setTimestamp (2, qryStart);
            pstmt.setTimestamp (3, qryStop);
            
            rs = pstmt.executeQuery();
          
            GroupChartData chartData = new GroupChartData (rs);
        
            return chartData;
        }   catch (SQLException se) {
              if (UIConstants.EJB_AVAIL_LOGGER.isLogging(LogLevel.ERROR))
                 UIConstants.EJB_AVAIL_LOGGER.message(LogLevel.ERROR, CLASS,
                      METHOD2, KEY2, StringUtil.getExceptionSubstring(se));

              throw new SQLException (se.toString());
        } finally {
          if (rs != null) rs.close();
          pstmt.close();
        }
    }
    
    /**
     * Resolves a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, so
     * static field initialisers can call it.
     */
    static Class class$(String className)
    {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

}
