/*
 * Holds one summary row per event type: the type code and name, a count, and average response and
 * CPU times. The averages are stored as given; the bean does not compute them from the count.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;

public class NestingSummaryBean implements Serializable{
    
    private int _eventType;
    private String _eventName;   
    private int _count;
    private long _avg_response;
    private double _avg_cpu;
    
    public NestingSummaryBean(){}
    
    public int getEventType(){ return _eventType; }
    public String getEventName(){ return _eventName; }
    public int getCount(){ return _count; }
    public long getAvgResponse(){ return _avg_response; }
    public double getAvgCpu(){ return _avg_cpu; }
    
    public void setEventType(int val){ _eventType=val; }
    public void setEventName(String val){ _eventName=val; }
    public void setCount(int val){ _count=val; }
    public void setAvgResponse(long val){ _avg_response=val; }
    public void setAvgCpu(double val){ _avg_cpu=val; }    
}
