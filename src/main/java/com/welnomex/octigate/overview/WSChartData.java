/*
 * Holds one web server's chart samples as four parallel lists: index n in the request rate, byte
 * rate, bytes-per-request and timestamp lists always describes the same sample. The ResultSet
 * constructor fills the lists row by row and takes the server id, host and port from those rows.
 * The other constructors set identity only and stamp the start as the current minute. getMin,
 * getMax, getAvg and getLast each reduce one Integer list to a single int.
 */
package com.welnomex.octigate.overview;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class WSChartData implements Serializable
{
    String    ip             = "";
    int       port           = 0;
    int       serverId       = 0;
    ArrayList reqPerSec      = new ArrayList();
    ArrayList bytesPerSec    = new ArrayList();
    ArrayList bytesPerReq    = new ArrayList();
    ArrayList timeStamp      = new ArrayList();
    /**
     * Set to the current minute by every constructor except the ResultSet one, which leaves it
     * null until setStartStamp is called.
     */
    Timestamp startStamp     = null;

    public WSChartData()
    {
        initStartStamp();
    }

    public WSChartData(int id)
    {
        serverId = id;
        initStartStamp();
    }

    public WSChartData(String address, int portNum)
    {
        ip    = address;
        port  = portNum;
        initStartStamp();
    }

    /**
     * Reads every remaining row in cursor order and appends one entry to each list per row, so the
     * lists stay equal in length. serverId, ip and port are overwritten on each row and end with
     * the last row's values. A null result set leaves all lists empty and the start stamp null.
     */
    public WSChartData(ResultSet rs)
        throws SQLException
    {
        if (rs == null)
        {
            return;
        }
        int i = 0;


        while(rs.next())
        {
            setServerId(rs.getInt("SERVERID"));
            setIp(rs.getString("IP_HOST"));
            setPort(rs.getInt("PORT"));
            // The timestamp is read by position, so the query must keep its timestamp in column 2,
            // as CURRENTTIME is in the queries of WSManagerBean.
            timeStamp.add(rs.getTimestamp(2));
            reqPerSec.add(new Integer(rs.getInt("REQPERSEC")));
            bytesPerSec.add(new Integer(rs.getInt("BYTESPERSEC")));
            bytesPerReq.add(new Integer(rs.getInt("BYTESPERREQ")));
            i++;
        }
    }

    /**
     * Starts from a sentinel of 1,000,000,000 and keeps the smallest value below it; if nothing is
     * below it, as for an empty list, it returns 0. Example: [7, 3, 9] gives 3.
     */
    public int getMin(ArrayList values)
    {
        int min = 1000000000;
        for (int i=0;i<values.size();i++)
        {
            if (((Integer)values.get(i)).intValue()<min)
            {
                min = ((Integer)values.get(i)).intValue();
            }
        }
        if (min == 1000000000)
            min = 0;
        return min;
    }

    public int getMax(ArrayList values)
    {
        int max = 0;
        for (int i=0;i<values.size();i++)
        {
            if (((Integer)values.get(i)).intValue()>max)
            {
                max = ((Integer)values.get(i)).intValue();
            }
        }
        return max;
    }

    /**
     * Sums in an int, where a total past Integer.MAX_VALUE wraps, then divides with truncating
     * integer division. Example: [1, 2, 2] sums to 5 and gives 1. An empty list skips the division
     * and gives 0.
     */
    public int getAvg(ArrayList values)
    {
        int avg = 0;
        for (int i=0;i<values.size();i++)
        {
            avg += ((Integer)values.get(i)).intValue();
        }
        if (values.size()>0)
            avg = avg/values.size();
        return avg;
    }

    /**
     * On an empty list the index is -1, so the get throws and 0 is returned.
     */
    public int getLast(ArrayList values)
    {
        try
        {
            return ((Integer)values.get(values.size()-1)).intValue();
        } catch (IndexOutOfBoundsException ibe) {
            return 0;
        }
    }

    public ArrayList getReqPerSec()
    {
        return reqPerSec;
    }
    public ArrayList getBytesPerSec()
    {
        return bytesPerSec;
    }
    public ArrayList getBytesPerReq()
    {
        return bytesPerReq;
    }
    public String    getIp()
    {
        return ip;
    }
    public int getPort()
    {
       return port;
    }
    public int getServerId()
    {
       return serverId;
    }
    public ArrayList getTimeStamp()
    {
        return timeStamp;
    }
    public void      setReqPerSec(ArrayList r) {
        reqPerSec = r;
    }
    public void      setBytesPerSec(ArrayList b) {
        bytesPerSec = b;
    }
    public void      setBytesPerReq(ArrayList b) {
        bytesPerReq = b;
    }
    public void      setTimeStamp(ArrayList t) {
        timeStamp = t;
    }
    public void      setIp(String address)
    {
        ip = address;
    }
    public void      setServerId(int id) {
        serverId = id;
    }
    public void      setPort(int portNum) {
        port = portNum;
    }
    public void      setStartStamp(Timestamp ts) {
        startStamp = ts;
    }
    public Timestamp getStartStamp() {
        return startStamp;
    }
    /**
     * Truncates the current local time to the start of its minute, e.g. 10:42:37.512 becomes
     * 10:42:00.000, the same alignment WSManagerBean uses for its query window.
     */
    private void    initStartStamp() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        startStamp = new Timestamp(cal.getTime().getTime());
    }


}
