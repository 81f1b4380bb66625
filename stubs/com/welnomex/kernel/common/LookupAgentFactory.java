// Stand-in for the kernel's client entry point: hands out the in-process kernel (standin.kernel.Kernel).
package com.welnomex.kernel.common;

import standin.kernel.Kernel;

public class LookupAgentFactory
{
    private static final LookupAgentFactory INSTANCE = new LookupAgentFactory();

    public static LookupAgentFactory getInstance()
    {
        return INSTANCE;
    }

    public LookupAgent getLookupAgent() throws KernelException
    {
        return Kernel.getInstance();
    }
}
