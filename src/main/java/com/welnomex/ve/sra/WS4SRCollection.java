package com.welnomex.ve.sra;

import com.welnomex.command.monitoring.ConnectionPoolInfo;
import com.welnomex.command.monitoring.ExecutionCount;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.pmi.SRData;
import com.welnomex.publish.psi;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ws40.monitoring.ExecuteQueue;
import com.welnomex.ws40.monitoring.JTARuntime;
import com.welnomex.ws40.monitoring.WebAppComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The resources of one module (WS4SRHandler.moduleName) of a WebSphere server, from the snapshot its
 * publish server takes now (the last of psi.getPmiData): a member collection for each resource,
 * named after it, holding the SRData "<module>.<statistic>". A module of which the snapshot holds
 * nothing (J2C pools, sessions, SQL statements) has no member.
 */
public class WS4SRCollection extends BaseSRCollection implements Serializable {

    public WS4SRCollection(Locale locale, SessionInfo sessionInfo) {
        super(locale, sessionInfo);
    }

    private WS4SRCollection(String name) {
        super(new Date());
        setName(name);
    }

    public void populateEJB(psi publishAgent, String dcId, String moduleName) {
        ExecutionCount[] beans = snapshot(publishAgent, dcId).getEJBExecutionCounts();
        for (int i = 0; i < beans.length; i++) {
            add(this, beans[i].getName(), moduleName, new String[] {"creates", "avgMethodRt", "activeMethods"},
                new double[] {beans[i].getCreateCount(), beans[i].getAverageResponseTime(), beans[i].getActiveCount()});
        }
    }

    public void populateDB(psi publishAgent, String dcId, String moduleName) {
        ConnectionPoolInfo[] pools = snapshot(publishAgent, dcId).getConnectionPools();
        for (int i = 0; i < pools.length; i++) {
            add(this, pools[i].getName(), moduleName, new String[] {"poolSize", "percentUsed"},
                new double[] {pools[i].getActiveConnectionsCount(), pools[i].getPercentUsed()});
        }
    }

    public void populateConnector(psi publishAgent, String dcId, String moduleName) {
        // the snapshot holds no J2C connection pool
    }

    public void populateSession(psi publishAgent, String dcId, String moduleName) {
        // the snapshot holds no HTTP session
    }

    public void populateThreadPool(psi publishAgent, String dcId, String moduleName) {
        for (Iterator i = snapshot(publishAgent, dcId).getExecuteQueues().iterator(); i.hasNext();) {
            ExecuteQueue pool = (ExecuteQueue) i.next();
            WS4SRCollection member = add(this, pool.getName(), moduleName, new String[] {"poolSize", "maxPoolSize"},
                new double[] {pool.getPoolSize().getCurrent(), pool.getMaxPoolSize()});
            if (pool instanceof com.welnomex.ws50.monitoring.ExecuteQueue) {
                add(member, moduleName + ".activeThreads",
                    ((com.welnomex.ws50.monitoring.ExecuteQueue) pool).getActiveThreads().getCurrent());
            }
        }
    }

    public void populateTxn(psi publishAgent, String dcId, String moduleName) {
        JTARuntime jta = (JTARuntime) snapshot(publishAgent, dcId).getJTARuntime();
        add(this, moduleName, moduleName, new String[] {"globalTransCommitted", "globalTransRolledBack"},
            new double[] {jta.getGlobalTransCommitted().getCount(), jta.getGlobalTransRolledBack().getCount()});
    }

    /**
     * The web applications with their servlets as members (and as child apps: the application's name
     * to the Set of its servlets' WebAppComponents) or, not by application, the servlets.
     */
    public void populateWebApp(psi publishAgent, String dcId, String moduleName, boolean byApplication) {
        ExecutionCount[] servlets = snapshot(publishAgent, dcId).getServletExecutionCounts();
        String[] columns = byApplication ? new String[] {"totalRequests", "concurrentRequests"}
            : new String[] {"responseTime", "errors", "totalRequests", "concurrentRequests"};
        Map sums = new HashMap(); // application -> its requests and concurrent requests
        for (int i = 0; i < servlets.length; i++) {
            String name = servlets[i].getName();
            double[] values = {servlets[i].getTotalExecutionCount(), servlets[i].getActiveCount()};
            if (!byApplication) {
                add(this, name.replace('#', '-'), moduleName, columns, new double[] {
                    servlets[i].getAverageResponseTime(), servlets[i].getErrorCount(), values[0], values[1]});
                continue;
            }
            String app = name.substring(0, name.indexOf('#')), servlet = name.substring(app.length() + 1);
            WS4SRCollection application = (WS4SRCollection) findCollection(app);
            if (application == null) {
                application = add(this, app, moduleName, new String[0], new double[0]);
                application.getChildApps().put(app, new HashSet());
                sums.put(application, new double[2]);
            }
            add(application, servlet, moduleName, columns, values);
            ((Set) application.getChildApps().get(app)).add(new WebAppComponent(servlet,
                servlets[i].getAverageResponseTime()));
            double[] sum = (double[]) sums.get(application);
            sum[0] += values[0];
            sum[1] += values[1];
        }
        for (Iterator i = sums.keySet().iterator(); i.hasNext();) {
            WS4SRCollection application = (WS4SRCollection) i.next();
            for (int c = 0; c < columns.length; c++) {
                add(application, moduleName + "." + columns[c], ((double[]) sums.get(application))[c]);
            }
        }
    }

    public void populateSQL(psi publishAgent, String dcId, String moduleName) {
        // the snapshot holds no SQL statement
    }

    /** The snapshot of the server now: the last of its PMI data. */
    static PerfSnapshot snapshot(psi publishAgent, String dcId) {
        try {
            ArrayList data = publishAgent.getPmiData(dcId);
            return (PerfSnapshot) data.get(data.size() - 1);
        } catch (java.rmi.RemoteException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /** Adds to a collection a member named name holding the values of the statistics of a module. */
    private WS4SRCollection add(BaseSRCollection parent, String name, String moduleName, String[] statistics,
        double[] values) {
        WS4SRCollection member = new WS4SRCollection(name);
        for (int i = 0; i < statistics.length; i++) {
            add(member, moduleName + "." + statistics[i], values[i]);
        }
        parent.getCollectionList().add(member);
        return member;
    }

    private void add(BaseSRCollection collection, String name, double value) {
        collection.getDataList().add(new SRData(name, df.format(value)));
    }
}
