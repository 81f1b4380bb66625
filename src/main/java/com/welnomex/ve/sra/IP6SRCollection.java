package com.welnomex.ve.sra;

import com.welnomex.command.monitoring.ConnectionPoolInfo;
import com.welnomex.pmi.SRData;
import com.welnomex.publish.psi;
import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * The resources of one module (IP6SRHandler.moduleName) of a SOA 6 server, from the snapshot its
 * publish server takes now: a member collection for each resource holding the SRData
 * "<module>.<statistic>". The snapshot holds no transaction, system or SQL statistic.
 */
public class IP6SRCollection extends BaseSRCollection implements Serializable {

    public IP6SRCollection(Locale locale, SessionInfo sessionInfo) {
        super(locale, sessionInfo);
    }

    private IP6SRCollection(String name) {
        super(new Date());
        setName(name);
    }

    public void populateDB(psi publishAgent, String dcId, String moduleName) {
        ConnectionPoolInfo[] pools = WS4SRCollection.snapshot(publishAgent, dcId).getConnectionPools();
        for (int i = 0; i < pools.length; i++) {
            IP6SRCollection pool = new IP6SRCollection(pools[i].getName());
            pool.getDataList().add(new SRData(moduleName + ".connectionsInPool", df.format(pools[i].getMaxCapacity())));
            pool.getDataList().add(new SRData(moduleName + ".connectionsInUse",
                df.format(pools[i].getActiveConnectionsCount())));
            getCollectionList().add(pool);
        }
    }

    public void populateTxn(psi publishAgent, String dcId, String moduleName) {
    }

    public void populateSystem(psi publishAgent, String dcId, String moduleName) {
    }

    public void populateSQL(psi publishAgent, String dcId, String moduleName) {
    }
}
