package com.welnomex.model.thread;

import java.io.Serializable;

/**
 * A thread of a monitored JVM, as its data collector saw it.
 */
public class ThreadData implements Serializable
{
    public String name;
    public int priority;
    public String contextClassLoader;
    public boolean alive;
    public boolean daemon;
    public boolean interrupted;
}
