package com.welnomex.model.heap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The live objects of the heap of a monitored JVM, class by class, as its data collector counted them.
 */
public class HeapSnapShot implements Serializable
{
    private final ArrayList classHeapList;
    private final long heapSize;
    private final long objectCount;

    /**
     * @param classHeapList the ClassHeapInfo of each class
     * @param heapSize the bytes of all the objects
     * @param objectCount the number of all the objects
     */
    public HeapSnapShot(ArrayList classHeapList, long heapSize, long objectCount)
    {
        this.classHeapList = classHeapList;
        this.heapSize = heapSize;
        this.objectCount = objectCount;
    }

    public ArrayList getClassHeapList()
    {
        return classHeapList;
    }

    public long getHeapSize()
    {
        return heapSize;
    }

    public long getObjectCount()
    {
        return objectCount;
    }
}
