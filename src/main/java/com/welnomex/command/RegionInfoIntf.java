package com.welnomex.command;

/** A region of a CICS or IMS server on z/OS, as its data collector describes it (tool tips of the region). */
public interface RegionInfoIntf
{
    /** The CPU use of the JVM of the region, %. */
    double getJvmCpuUtilization();

    /** The heap of the JVM, bytes. */
    double getJvmHeapSize();

    /** The heap in use, bytes. */
    double getUsedJvmHeapSize();

    int getNumContainerWorkerThread();

    int getCurrentNumTransaction();

    int getMaxDb2JdbcPoolSize();

    int getDb2JdbcPoolSize();

    int getNumDb2JdbcPooledConnectionInuse();

    Db2JdbcPooledConnectionInfoIntf[] getDb2JdbcPooledConnectionInfo();
}
