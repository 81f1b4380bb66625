/*
 * Describes one event in a drilldown view: its position, nesting depth, entry and exit sequence
 * numbers, type, timing and display text, plus two flags that say whether response time or CPU
 * time passed a threshold. The caller sets the flags, and the bean only combines them in
 * getThresholdExceed. It also works out a child count from the sequence range. For example, entry
 * 10 and exit 15 give (15 - 1 - 10) / 2 = 2 children, a leaf with entry 5 and exit 6 gives 0, and
 * integer division drops any remainder.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;

public class DrilldownEntryBean implements Serializable{
    
    private int     _order; 
    
    private int     _depth;
    private int     _entrySeq;
    private int     _exitSeq;
    private int     _eventType;
    private String  _eventString;   
    private long    _resTime;
    /**
     * Response time is a long, but CPU time is a double, so the two are not directly
     * interchangeable in arithmetic without a conversion.
     */
    private double  _cpuTime;
    private String  _text1;
    private String  _text2;
    private String  _text3;
    private String  _displayName;
    private boolean _restimeExceed;
    private boolean _cputimeExceed;
    
    public DrilldownEntryBean(){}
    
    public int getOrder(){ return _order; }
    public int getDepth(){ return _depth; }
    public int getEntrySeq(){ return _entrySeq; }
    public int getExitSeq(){ return _exitSeq; }
    public int getEventType(){ return _eventType; }
    public String getEventString(){ return _eventString; }
    public long getResTime(){ return _resTime; }
    public double getCpuTime(){ return _cpuTime; }
    // Each nested event takes one entry and one exit sequence number
    public int getChildren(){ return ((getExitSeq() - 1) - getEntrySeq()) / 2; }
    public String getText1(){ return _text1; }
    public String getText2(){ return _text2; }
    public String getText3(){ return _text3; }
    public String getDisplayName(){ return _displayName; }
    public boolean getResTimeExceed(){ return _restimeExceed; }
    public boolean getCpuTimeExceed(){ return _cputimeExceed; }
    /**
     * True if either flag is set; both start false until their setters run.
     */
    public boolean getThresholdExceed(){ return (_restimeExceed || _cputimeExceed); }
    
    public void setOrder(int val){ _order=val; }
    public void setDepth(int val){ _depth=val; }
    public void setEntrySeq(int val){ _entrySeq=val; }
    public void setExitSeq(int val){ _exitSeq=val; }
    public void setEventType(int val){ _eventType=val; }
    public void setEventString(String val){ _eventString=val; }
    public void setResTime(long val){ _resTime=val; }
    public void setCpuTime(double val){ _cpuTime=val; }
    public void setText1(String val){ _text1=val; }
    public void setText2(String val){ _text2=val; }
    public void setText3(String val){ _text3=val; }
    public void setDisplayName(String val){ _displayName=val; }
    public void setResTimeExceed(boolean val){ _restimeExceed=val; }
    public void setCpuTimeExceed(boolean val){ _cputimeExceed=val; }
}
