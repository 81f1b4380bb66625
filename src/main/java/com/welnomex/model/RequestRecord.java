package com.welnomex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An in-flight request of a monitored server, as its publish server holds it: the thread that runs
 * it, its name (an IMS transaction), its message type, when it started and how long it has been
 * in the server (ms), its message data, and its method list (AsyncMessageEvent, MethodRecord,
 * RequestLevelRecord).
 */
public class RequestRecord implements Serializable
{
    private String threadID;
    private String requestName;
    private int threadType;
    private long startTimeInMillis;
    private long residentTime;
    private byte[] messageDataSegment;
    private ArrayList methodList = new ArrayList();

    public RequestRecord()
    {
    }

    public RequestRecord(String threadID, String requestName, int threadType, long startTimeInMillis,
        long residentTime, byte[] messageDataSegment, ArrayList methodList)
    {
        this.threadID = threadID;
        this.requestName = requestName;
        this.threadType = threadType;
        this.startTimeInMillis = startTimeInMillis;
        this.residentTime = residentTime;
        this.messageDataSegment = messageDataSegment;
        this.methodList = methodList;
    }

    public String getThreadID()
    {
        return threadID;
    }

    public String getRequestName()
    {
        return requestName;
    }

    public int getThreadType()
    {
        return threadType;
    }

    public long getStartTimeInMillis()
    {
        return startTimeInMillis;
    }

    public long getResidentTime()
    {
        return residentTime;
    }

    public byte[] getMessageDataSegment()
    {
        return messageDataSegment;
    }

    public ArrayList getMethodList()
    {
        return methodList;
    }
}
