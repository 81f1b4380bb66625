/*
 * A serializable list of ScheduleConfig read through a cursor that starts at 0 and has no rewind,
 * so the entries can be walked only once.
 */
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The MOD schedules of the kernel, read once through.
 */
public class ScheduleConfigList implements Serializable
{
    private final ArrayList list = new ArrayList();
    private int index;

    public void add(ScheduleConfig config)
    {
        list.add(config);
    }

    public boolean hasNext()
    {
        return index < list.size();
    }

    public ScheduleConfig next()
    {
        // Advances the cursor; calling next once hasNext is false throws
        // IndexOutOfBoundsException.
        return (ScheduleConfig) list.get(index++);
    }
}
