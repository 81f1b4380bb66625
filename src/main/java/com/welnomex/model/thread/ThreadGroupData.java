package com.welnomex.model.thread;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A thread group of a monitored JVM and its own threads, as its data collector saw them.
 */
public class ThreadGroupData implements Serializable
{
    public String name;
    /** The names of the groups above this one, from the root group down to its parent. */
    public ArrayList parents = new ArrayList();
    /**
     * The fields from maxPriority down to destroyed hold the group's state as its data collector
     * read it, not live values.
     */
    public int maxPriority;
    public int activeCount;
    public int activeGroupCount;
    public boolean daemon;
    public boolean destroyed;
    /** The names of the groups right below this one. */
    public String[] groupNames;
    /** The threads of this group (not of its subgroups). */
    public ThreadData[] threads;
}
