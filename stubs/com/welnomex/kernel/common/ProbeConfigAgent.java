// Stand-in for the kernel's client entry point of the probe configurations: reads and writes the
// configurations that the in-process kernel (standin.kernel.Kernel) keeps while the program runs.
package com.welnomex.kernel.common;

import java.util.Properties;

import standin.kernel.Kernel;

public class ProbeConfigAgent
{
    /** A copy of the configuration of a data collector; a KernelException when it has none. */
    public ProbeConfig getProbeConfigByControllerID(String controllerID) throws KernelException
    {
        Properties detail = Kernel.getInstance().getProbeConfig(controllerID);
        if (detail == null)
            throw new KernelException("no probe configuration for " + controllerID);
        return new ProbeConfig(controllerID, detail);
    }

    public int newProbeConfig(ProbeConfig config) throws KernelException
    {
        Kernel.getInstance().setProbeConfig(config.getControllerID(), config.getDetail());
        return 0;
    }

    public int updateProbeConfig(ProbeConfig config) throws KernelException
    {
        getProbeConfigByControllerID(config.getControllerID());
        return newProbeConfig(config);
    }

    public int removeProbeConfig(ProbeConfig config) throws KernelException
    {
        Kernel.getInstance().setProbeConfig(config.getControllerID(), null);
        return 0;
    }
}
