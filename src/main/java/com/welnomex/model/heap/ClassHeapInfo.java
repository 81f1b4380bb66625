package com.welnomex.model.heap;

import java.io.Serializable;

/**
 * The live objects of one class on the heap of a monitored JVM.
 */
public class ClassHeapInfo implements Serializable
{
    private final String className;
    private final long totalSize;
    private final long instanceCount;

    /**
     * @param totalSize the bytes of the objects
     */
    public ClassHeapInfo(String className, long totalSize, long instanceCount)
    {
        this.className = className;
        this.totalSize = totalSize;
        this.instanceCount = instanceCount;
    }

    public String getClassName()
    {
        return className;
    }

    public long getTotalSize()
    {
        return totalSize;
    }

    public long getInstanceCount()
    {
        return instanceCount;
    }
}
