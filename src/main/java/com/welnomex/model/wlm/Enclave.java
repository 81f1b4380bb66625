package com.welnomex.model.wlm;

import java.io.Serializable;

/** A WLM enclave of a z/OS server (the unit of work of a request): its token, whether it runs now, its CPU time (s). */
public class Enclave implements Serializable
{
    private final String token;
    private final boolean activeFlag;
    private final double cpuTime;

    public Enclave(String token, boolean activeFlag, double cpuTime)
    {
        this.token = token;
        this.activeFlag = activeFlag;
        this.cpuTime = cpuTime;
    }

    public String getToken()
    {
        return token;
    }

    public boolean getActiveFlag()
    {
        return activeFlag;
    }

    public double getCpuTime()
    {
        return cpuTime;
    }
}
