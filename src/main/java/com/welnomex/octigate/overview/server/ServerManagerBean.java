/*
 * Session bean that reads the last hour of MEMORY_DATA rows for probes whose ID starts with a
 * given prefix and returns them as ServerChartData. ejbCreate must run before either query method,
 * because it creates the DbAccess they both use. Each call prepares a statement, binds the prefix
 * and a whole-minute time window, and lets ServerChartData read the rows. It then closes the
 * result set and statement in finally. Any failure is logged at ERROR level with the method name
 * and a message key, then rethrown as an SQLException.
 */
package com.welnomex.octigate.overview.server;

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

public class ServerManagerBean implements SessionBean
{
    private static final String copyright = "(c) 2003 Welnomex Systems Corp.\nAll Rights Reserved\n";
    /**
     * Message keys handed to the error logger: KEY1 for getResponseTime and KEY2 for
     * getThruoghput.
     */
    public static final String KEY1 = "CYNVE1173E";    
    public static final String KEY2 = "CYNVE1174E";    
    public static final String METHOD1 = "getResponseTime";
    public static final String METHOD2 = "getThruoghput";
    /**
     * Caches this bean's Class object; class$ fills it the first time CLASS is computed.
     */
    static Class class$com$welnomex$octigate$overview$server$ServerManagerBean;
    /**
     * Fully qualified class name passed as the logger's class argument, computed once when the
     * class initialises.
     */
    public static final String CLASS = 
	(class$com$welnomex$octigate$overview$server$ServerManagerBean == null ? 
			(class$com$welnomex$octigate$overview$server$ServerManagerBean = class$("com.welnomex.octigate.overview.server.ServerManagerBean")) : 
			class$com$welnomex$octigate$overview$server$ServerManagerBean)
		.getName();

    private SessionContext _context;
    /**
     * Set only in ejbCreate, and both query methods prepare their statements through it.
     */
    private DbAccess _dba;

    /* No-arg Constructor */
    public ServerManagerBean() {}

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
     * Returns up to 60 samples from the hour that ends at the start of the current minute, in time
     * order.
     */
    public ServerChartData getResponseTime( String probeId ) throws SQLException
    {
        // Column 2 is minute(CURRENT_TIME), so ServerChartData stores minute numbers as text
        // rather than full timestamps.
        String sql = new StringBuffer().append("select PROBEID, minute(m.CURRENT_TIME), AVG_RES_TIME, REQ_COUNT ")
                .append ("from MEMORY_DATA m where PROBEID like ?")
                .append (" and m.CURRENT_TIME >= ? and m.CURRENT_TIME < ? order by m.CURRENT_TIME")
                .toString();

        DbPreparedStatement pstmt = _dba.prepareStatement (sql);

        ResultSet rs = null;

        try { 
            java.sql.Timestamp qryStart = new java.sql.Timestamp (new java.util.Date().getTime());
            java.sql.Timestamp qryStop = new java.sql.Timestamp (new java.util.Date().getTime());

            Calendar c = Calendar.getInstance();
            // Clearing seconds and milliseconds aligns the window to whole minutes: at
            // 10:37:42.500 the stop is 10:37:00.000 and the start is 09:37:00.000. With >= start
            // and < stop, that is exactly 60 one-minute slots.
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);
            qryStop = new java.sql.Timestamp (c.getTime().getTime());

            c.add(Calendar.MINUTE, -60);
            qryStart = new java.sql.Timestamp (c.getTime().getTime());
            
            // The appended % makes this a LIKE prefix match, so web1 also matches web10; a null
            // probeId becomes the text null%.
            pstmt.setString (1, new StringBuffer().append (probeId).append ("%").toString());
            pstmt.setTimestamp (2, qryStart);
            pstmt.setTimestamp (3, qryStop);
            
            rs = pstmt.executeQuery();
          
            // The rows are fully read here, before finally closes the result set; the returned
            // object holds only its own list values.
            ServerChartData chartData = new ServerChartData (rs);
        
            return chartData;
        }   catch (Exception e) {
              if (UIConstants.EJB_AVAIL_LOGGER.isLogging(LogLevel.ERROR))
                 UIConstants.EJB_AVAIL_LOGGER.message(LogLevel.ERROR, CLASS,
                      METHOD1, KEY1, StringUtil.getExceptionSubstring(e));

              throw new SQLException (e.toString());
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
     * Runs the same query and time window as getResponseTime and builds the same kind of object;
     * only the logged method name and key differ.
     */
    public ServerChartData getThruoghput( String probeId ) throws SQLException
    { 
        String sql = new StringBuffer().append("select PROBEID, minute(m. CURRENT_TIME), AVG_RES_TIME, REQ_COUNT ")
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
            
            pstmt.setString (1, new StringBuffer().append (probeId).append ("%").toString());
            pstmt.setTimestamp (2, qryStart);
            pstmt.setTimestamp (3, qryStop);
            
            rs = pstmt.executeQuery();
          
            ServerChartData chartData = new ServerChartData (rs);
        
            return chartData;
        }   catch (Exception e) {
              if (UIConstants.EJB_AVAIL_LOGGER.isLogging(LogLevel.ERROR))
                 UIConstants.EJB_AVAIL_LOGGER.message(LogLevel.ERROR, CLASS,
                      METHOD2, KEY2, StringUtil.getExceptionSubstring(e));

              throw new SQLException (e.toString());
        } finally {
          if (rs != null) rs.close();
          pstmt.close();
        }
    }
    
    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, so
     * static field initialisers can call it without handling a checked exception.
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
