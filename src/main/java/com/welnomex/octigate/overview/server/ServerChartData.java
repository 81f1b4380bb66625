/*
 * Holds up to 60 rows of per-probe chart samples as three parallel lists: time text, average
 * response time and request count. Index i of every list belongs to the same row, because the
 * ResultSet constructor appends to all three in row order. Helpers reduce any such list of Integer
 * or Long values to a minimum, maximum, average or last value, and the object is Serializable so
 * the ServerManager remote interface can return it.
 */
package com.welnomex.octigate.overview.server;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ServerChartData implements Serializable 
{
    String probeId = "";
    ArrayList resTime = new ArrayList();
    ArrayList throughput = new ArrayList();
    ArrayList timeStamp = new ArrayList();
 

    public ServerChartData()
    {
    }
    
    public ServerChartData(String probeId) {
         this.probeId = probeId;
    }

    /**
     * A null result set leaves the lists empty and probeId as the empty string; otherwise probeId
     * ends up holding the last row's value.
     */
    public ServerChartData(ResultSet rs) throws SQLException {
        if (rs == null) {
            return;
        }
        
        // rs.next() is tested before i < 60, so the final check moves the cursor one row past the
        // last row read.
        for(int i=0; rs.next() && i < 60 ; i++) 
        {
            setProbeId(rs.getString("PROBEID"));
            // Read by position because ServerManagerBean selects an unaliased minute(CURRENT_TIME)
            // expression as column 2.
            timeStamp.add (new String(rs.getString(2)));
            resTime.add(new Integer(rs.getInt("AVG_RES_TIME")));
            throughput.add(new Long(rs.getLong("REQ_COUNT")));            
        }
    }

    /**
     * The minimum is seeded from the first element (i == 0), so an all-negative list works; an
     * empty list returns 0, and elements that are neither Integer nor Long count as 0.
     */
    public long getMin(ArrayList values)
    {
        long min = 0;
        Object obj = null;
        
        for(int i=0; i<values.size(); i++) {
            obj = values.get(i);
            long value = 0;
            if (obj instanceof Integer) {
                value = ((Integer)obj).longValue();
            }
            else if (obj instanceof Long) { 
                value = ((Long)obj).longValue();
            }

            if (i == 0 || value < min) {
                 min = value;
            }
        }
        
        return min;
    }

    /**
     * Starts from 0, so an empty list or an all-negative list returns 0.
     */
    public long getMax(ArrayList values)
    {
        long max = 0;
        Object obj = null;
        long value = 0;
       
        for(int i=0; i<values.size(); i++) {
            obj = values.get(i);
            if (obj instanceof Integer) {
                value = ((Integer)obj).longValue();
            }
            else if (obj instanceof Long) { 
                value = ((Long)obj).longValue();
            }
            
           if (value > max) {
                max = value;
           }
        }
        
        return max;
    } 
    
    /**
     * Integer division truncates: 3 and 4 sum to 7 and return 3; an empty list returns 0 without
     * dividing.
     */
    public long getAvg(ArrayList values)
    {
        long avg = 0;
        Object obj = null;
        long value = 0;
        
        for(int i=0; i<values.size(); i++) {
            obj = values.get(i);
            if (obj instanceof Integer) {
                value = ((Integer)obj).longValue();
            }
            else if (obj instanceof Long) { 
                value = ((Long)obj).longValue();
            }

            avg += value;
        }
        if (values.size() > 0) avg /= values.size();
        return avg;
    } 

    /**
     * For an empty list, get(-1) throws IndexOutOfBoundsException, which is caught to return 0; a
     * last element of any other type also gives 0.
     */
    public long getLast(ArrayList values) {
        try {
            if (values.get(values.size()-1) instanceof Long)
               return ((Long)values.get(values.size()-1)).longValue();
            else if (values.get(values.size()-1) instanceof Integer)
               return ((Integer)values.get(values.size()-1)).longValue();
            else
               return 0;
        } catch (IndexOutOfBoundsException e) {
           return 0;
        }
    }
    /**
     * The getters return the stored lists themselves, so a caller's changes show up in this
     * object.
     */
    public ArrayList getResTime()
    {
        return resTime;
    }

    public ArrayList getThroughput()
    {
        return throughput;
    }

    public String getProbeId () 
    {
        return probeId;
    }
    public ArrayList getTimeStamp()
    {
        return timeStamp;
    }

    public void setResTime(ArrayList resTime) {
        this.resTime = resTime;
    }
    public void setThroughput(ArrayList throughput) {
        this.throughput = throughput;
    }

    public void setTimeStamp(ArrayList timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setProbeId(String probeId) {
        this.probeId = probeId;
    }

}
