/*
 * Copies figures from a RegionInfoIntf into a serializable holder when it is constructed,
 * converting heap sizes to megabytes and wrapping each pooled connection entry in a bean. The JCA
 * list, JMS list and session total are never filled by the constructor; they stay null until their
 * setters are called.
 */
package com.welnomex.ve.sra;

import com.welnomex.command.Db2JdbcPooledConnectionInfoIntf;
import com.welnomex.command.RegionInfoIntf;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class that the data needed for the tooltip portlet associated to a node (JVM).
 */
public class RegionInfoBean implements Serializable {

    int cpu;
    int heapMax, heapCur;
    int threadMax, threadCur;
    int jdbcMax, jdbcCached, jdbcInUse;
    ArrayList poolInfoList = null;
    ArrayList jcaList = null;
    ArrayList jmsList = null;
    String totalSessions = null;

    /**
     * The values are read once, so the bean is a snapshot that does not follow later changes in
     * rInfo.
     */
    public RegionInfoBean(RegionInfoIntf rInfo)
    {
        // The CPU figure is rounded to the nearest whole number and narrowed to int.
        cpu = new Long(Math.round(rInfo.getJvmCpuUtilization())).intValue();
        // Heap figures are divided by 1024*1024 before rounding, so they are held as megabytes.
        heapMax = new Long(Math.round(rInfo.getJvmHeapSize()/(1024*1024))).intValue();
        heapCur = new Long(Math.round(rInfo.getUsedJvmHeapSize()/(1024*1024))).intValue();
        threadMax = rInfo.getNumContainerWorkerThread();
        threadCur = rInfo.getCurrentNumTransaction();
        jdbcMax = rInfo.getMaxDb2JdbcPoolSize();
        jdbcCached = rInfo.getDb2JdbcPoolSize();
        jdbcInUse = rInfo.getNumDb2JdbcPooledConnectionInuse();
        Db2JdbcPooledConnectionInfoIntf[] list = rInfo.getDb2JdbcPooledConnectionInfo();
        // When the source has no pooled connection array, poolInfoList stays null rather than
        // becoming an empty list.
        if (list != null)
        {
            poolInfoList = new ArrayList();
            for (int i=0; i<list.length; ++i)
            {
                Db2JdbcPooledConnectionInfoBean bean = new Db2JdbcPooledConnectionInfoBean(list[i]);  
                poolInfoList.add(bean);
            }
        }
    }
  
    public int getJvmCpuUtilization()   
	{
        return cpu;
	}

    public int getJvmHeapSize()
	{ 
        return heapMax;
	}

    public int getUsedJvmHeapSize()
	{
        return heapCur;
	}

    public int getNumContainerWorkerThread()
	{
        return threadMax;
	}

    public int getCurrentNumTransaction()
	{
        return threadCur;
	}

    public int getMaxDb2JdbcPoolSize()
	{
        return jdbcMax;
	}

    public int getDb2JdbcPoolSize()
	{
        return jdbcCached;
	}

    public int getNumDb2JdbcPooledConnectionInuse()
	{
        return jdbcInUse;
	}

    public ArrayList getPoolInfoList()
	{
        return poolInfoList;
	}


    public void setJCAList(ArrayList value)
	{
        jcaList = value;
	}

    public ArrayList getJCAList()
	{
        return jcaList;
	}

    public void setJMSList(ArrayList value)
	{
        jmsList = value;
	}

    public ArrayList getJMSList()
	{
        return jmsList;
	}

    public void setTotalSessions(String value)
	{
        totalSessions = value;
	}

    public String getTotalSessions()
	{
        return totalSessions;
	}
}
