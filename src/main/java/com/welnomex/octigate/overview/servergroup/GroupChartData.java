/*
 * Reads one hour of samples from a result set into parallel lists of time, response time, JVM CPU,
 * heap size and session count. It also maps each probe ID to that probe's own request-count list.
 * The ResultSet constructor relies on rows grouped by PROBEID and keeps at most 60 rows per probe.
 * Helpers reduce any list of Integer or Long values to a minimum, maximum, average, sum or last
 * value.
 */
package com.welnomex.octigate.overview.servergroup;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

public class GroupChartData implements Serializable 
{
    String probeId = "";
    /**
     * This list and the ones below it (except throughput) are shared by all probes, with rows
     * appended across probes; two probes of 60 rows each leave 120 entries in each.
     */
    ArrayList resTime = new ArrayList();
    /**
     * Replaced with a fresh list at each new probe ID, so after construction it holds only the
     * last probe's request counts; earlier lists stay reachable through result.
     */
    ArrayList throughput = new ArrayList();
    ArrayList jvmCPU = new ArrayList();
    ArrayList jvmHeapSize = new ArrayList();
    ArrayList sessionCount = new ArrayList();
    ArrayList timeStamp = new ArrayList();

    /**
     * Maps each probe ID to the request-count list built for it.
     */
    Hashtable result = new Hashtable ();
 

    public GroupChartData()
    {
    }
    
    public GroupChartData(String probeId) {
         this.probeId = probeId;
    }

    /**
     * A new probe is detected only when PROBEID differs from the previous row's. A probe that
     * reappears after another probe gets a new list, which replaces its earlier entry in result.
     */
    public GroupChartData(ResultSet rs) throws SQLException {
        int i = 0; 
        
        String probeid  = "";
        String prevProbeid = "";
         
        while(rs.next()) 
        {
            probeid = rs.getString("PROBEID");
            // prevProbeid starts empty, so the first row opens a group unless its ID is the empty
            // string; in that case its rows go into the initial throughput list and result gets no
            // entry.
            if (!prevProbeid.equals(probeid)) { // new PROBEID
               i=0; // reset for new set
               prevProbeid = probeid;
               setProbeId (probeid);
               throughput = new ArrayList(); // get a new one
               result.put (probeid, throughput); // throughput for this server
            }
            // Rows past a probe's 60th are read but skipped, which keeps the cursor moving to the
            // next probe; 75 rows for one probe keep the first 60.
            if (i < 60) {
               // Column 2 is read by position: getResponseTime selects the full CURRENT_TIME
               // there, while getThruoghput selects minute(CURRENT_TIME).
               timeStamp.add (new String(rs.getString(2)));
               resTime.add(new Integer(rs.getInt("AVG_RES_TIME")));
               throughput.add(new Long(rs.getLong("REQ_COUNT")));            
               jvmCPU.add(new Integer(rs.getInt("JVM_CPU")));
               jvmHeapSize.add(new Integer(rs.getInt("JVM_HEAP_SIZE")));
               sessionCount.add(new Integer(rs.getInt("SESSION_COUNT")));
               i++;
            }
        }
    }

    /**
     * Any element that is not an Integer is cast to Long, so other types throw ClassCastException;
     * the same holds for the other helpers.
     */
    public long getMin(ArrayList values)
    {
        long min = 1000000;
        Object obj = null;
        long value = 0;
        
        for(int i=0; i<values.size(); i++) {
            obj = values.get(i);
            if (obj instanceof Integer) {
                value = ((Integer)obj).longValue();
            }
            else  
                value = ((Long)obj).longValue();

            if (value < min) {
                 min = value;
            }
        }
        
        return min;
    }

    /**
     * Starts at 0, so an empty list or an all-negative list returns 0.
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
            else  
                value = ((Long)obj).longValue();
            
           if (value > max) {
                max = value;
           }
        }
        
        return max;
    } 
    
    /**
     * Integer division truncates: Integer 3 and Long 4 give 7 / 2 = 3; an empty list returns 0
     * without dividing.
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
            else  
                value = ((Long)obj).longValue();

            avg += value;
        }
        if (values.size() > 0) avg /= values.size();
        return avg;
    } 

    /**
     * Adds every element as long without dividing: Integer 5 and Long 7 give 12, and an empty list
     * gives 0.
     */
    public long getSum(ArrayList values)
    {
        long avg = 0;
        Object obj = null;
        long value = 0;
        
        for(int i=0; i<values.size(); i++) {
            obj = values.get(i);
            if (obj instanceof Integer) {
                value = ((Integer)obj).longValue();
            }
            else  
                value = ((Long)obj).longValue();

            avg += value;
        }
        return avg;
    }
    /**
     * For an empty list, get(-1) throws IndexOutOfBoundsException, which is caught to return 0.
     */
    public long getLast(ArrayList values) {
        long value = 0;

        try {
            Object obj = values.get(values.size()-1);
            if (obj instanceof Integer) {
               value = ((Integer)obj).longValue();
            }
            else
               value = ((Long)obj).longValue();

            return value;
        } catch (IndexOutOfBoundsException e) {
           return 0;
        }
    }
    /**
     * The getters return the stored lists and map themselves, not copies.
     */
    public ArrayList getResTime()
    {
        return resTime;
    }

    public ArrayList getThroughput()
    {
        return throughput;
    }
    public ArrayList getJvmCpu()
    {
        return jvmCPU;
    }
    public ArrayList getJvmHeapSize()
    {
        return jvmHeapSize;
    }
    public ArrayList getSessionCount()
    {
        return sessionCount;
    }
    public String getProbeId () 
    {
        return probeId;
    }
    public ArrayList getTimeStamp()
    {
        return timeStamp;
    }
    /**
     * Its values are the same list objects that throughput pointed to while each probe was read.
     */
    public Hashtable getResult ()
    {
        return result;
    }
    public void setResTime(ArrayList resTime) {
        this.resTime = resTime;
    }
    /**
     * Replacing throughput leaves the lists already stored in result unchanged.
     */
    public void setThroughput(ArrayList throughput) {
        this.throughput = throughput;
    }
    public void setJvmCpu (ArrayList jvmCPU) {
        this.jvmCPU = jvmCPU;
    }
    public void setJvmHeapSize (ArrayList jvmHeapSize) {
        this.jvmHeapSize = jvmHeapSize;
    }
    public void setSessionCount (ArrayList sessionCount) {
        this.sessionCount = sessionCount;
    }

    public void setTimeStamp(ArrayList timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setProbeId(String probeId) {
        this.probeId = probeId;
    }

}
