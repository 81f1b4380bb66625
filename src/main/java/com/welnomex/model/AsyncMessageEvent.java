package com.welnomex.model;

import java.io.Serializable;

/**
 * An event of an in-flight IMS request: when it happened (timestamp, and clock in ms), the thread,
 * the event type, its data (the destination), the region, and four data areas: state data,
 * message control, user data and message data.
 */
public class AsyncMessageEvent implements Serializable
{
    private final long timestamp;
    private final long clock;
    private final String threadId;
    private final int eventType;
    private final String eventData;
    private final String region;
    private final byte[][] areas;

    /** areas: state data, message control, user data, message data. */
    public AsyncMessageEvent(long timestamp, long clock, String threadId, int eventType, String eventData,
        String region, byte[][] areas)
    {
        this.timestamp = timestamp;
        this.clock = clock;
        this.threadId = threadId;
        this.eventType = eventType;
        this.eventData = eventData;
        this.region = region;
        this.areas = areas;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public long getClock()
    {
        return clock;
    }

    public String getThreadId()
    {
        return threadId;
    }

    public int getEventType()
    {
        return eventType;
    }

    public String getEventData()
    {
        return eventData;
    }

    public String getRegion()
    {
        return region;
    }

    public byte[] getStateData()
    {
        return areas[0];
    }

    public byte[] getMessageControl()
    {
        return areas[1];
    }

    public byte[] getUserData()
    {
        return areas[2];
    }

    public byte[] getMessageData()
    {
        return areas[3];
    }
}
