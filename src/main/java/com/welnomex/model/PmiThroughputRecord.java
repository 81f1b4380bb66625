package com.welnomex.model;

import java.io.Serializable;

/**
 * A record of the history of a WebSphere Business Integration server's publish server: the
 * throughput of its doVerbFor and pollForEvents calls and the time of its serializations (ms).
 */
public class PmiThroughputRecord implements Serializable
{
    private final long doVerbForThroughput;
    private final long pollForEventsThroughput;
    private final long serializationRespTime;
    private final long deserializationRespTime;

    public PmiThroughputRecord(long doVerbForThroughput, long pollForEventsThroughput, long serializationRespTime,
        long deserializationRespTime)
    {
        this.doVerbForThroughput = doVerbForThroughput;
        this.pollForEventsThroughput = pollForEventsThroughput;
        this.serializationRespTime = serializationRespTime;
        this.deserializationRespTime = deserializationRespTime;
    }

    public long getDoVerbForThroughput() { return doVerbForThroughput; }
    public long getPollForEventsThroughput() { return pollForEventsThroughput; }
    public long getSerializationRespTime() { return serializationRespTime; }
    public long getDeserializationRespTime() { return deserializationRespTime; }
}
