package com.welnomex.ws40.monitoring;

import java.io.Serializable;

/** The transaction service of a server: its global transactions committed and rolled back so far. */
public class JTARuntime implements Serializable
{
    private final CountStatistic globalTransCommitted;
    private final CountStatistic globalTransRolledBack;

    public JTARuntime(long globalTransCommitted, long globalTransRolledBack)
    {
        this.globalTransCommitted = new CountStatistic(globalTransCommitted);
        this.globalTransRolledBack = new CountStatistic(globalTransRolledBack);
    }

    public CountStatistic getGlobalTransCommitted() { return globalTransCommitted; }
    public CountStatistic getGlobalTransRolledBack() { return globalTransRolledBack; }
}
