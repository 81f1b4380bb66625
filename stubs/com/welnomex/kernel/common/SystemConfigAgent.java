// Stand-in for the kernel's client entry point of the system configuration: reads and writes the
// settings that the in-process kernel (standin.kernel.Kernel) keeps while the program runs.
package com.welnomex.kernel.common;

import standin.kernel.Kernel;

public class SystemConfigAgent
{
    public SystemConfigAgent() throws KernelException
    {
    }

    /** A copy of the system configuration. */
    public SystemConfig getSystemConfig() throws KernelException
    {
        return new SystemConfig(Kernel.getInstance().getSystemConfig());
    }

    public int updateSystemConfig(SystemConfig config) throws KernelException
    {
        Kernel.getInstance().setSystemConfig(config.getDetail());
        return 0;
    }
}
