/*
 * A serializable list of AVMData with a cursor: first rewinds it, and hasNext and next step
 * through the entries in the order they were added.
 */
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The availability data of several JVMs.
 */
public class AVMDataList implements Serializable
{
    private final ArrayList list = new ArrayList();
    private int index;

    public void add(AVMData data)
    {
        list.add(data);
    }

    public void first()
    {
        index = 0;
    }

    public boolean hasNext()
    {
        return index < list.size();
    }

    public AVMData next()
    {
        // Advances the cursor; calling next past the end throws IndexOutOfBoundsException.
        return (AVMData) list.get(index++);
    }
}
