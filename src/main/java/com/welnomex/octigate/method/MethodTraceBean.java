/*
 * Represents one event in a method trace. It holds a sequence number and depth, method type and
 * name, an event type, a timestamp string, elapsed and delta clock and CPU figures with threshold
 * flags, method data, a user name, three text slots, context data, a request id, and a second
 * group of sequence, depth and failure fields prefixed sam. Most string fields start as empty
 * strings, but the text and context fields start as null. Sorting uses seq and accepts
 * GpsRecordBean too, so a list mixing both kinds sorts into one sequence.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;

public class MethodTraceBean implements Serializable, Comparable 
{
	public static final String COPYRIGHT= "Licensed Materials - Property of Northwind Ltd\n\n\n(C) Copyright Northwind Ltd 2005, 2006 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd\n\n@(#)23   1.3   octigate.ejb/src/java/com/welnomex/octigate/method/MethodTraceBean.java, am_octigate.ejb, itcam61_refresh, 20071106122007 10/12/06 12:19:16\n";
	private static final String copyright = 
            "(c) 2002 Contoso Ltd\n"
			+ "All Rights Reserved\n";
    
    /**
     * Entry and exit event codes; this class only declares them, so any matching against
     * _eventTypeId happens in callers.
     */
    public static final int METHOD_ENTRY_TYPE = 1;
    public static final int METHOD_EXIT_TYPE  = 2;
    public static final int REQUEST_TYPE_METHOD = 0;
    public static final int CUSTOM_REQUEST_TYPE = 101;
    
	/**
	 * Stays null until set, and compareTo needs it to be non-null.
	 */
	private Integer _seq;
	private int     _depth          = 0;
	private String  _methodType     = "";
    private int     _methodTypeId   = 0;
    private int     _eventTypeId    = 0;
	private String  _methodName     = "";
    /**
     * Held as a string, whereas GpsRecordBean keeps its timestamp as a Date.
     */
    private String  _timestamp      = "";
    /**
     * Clock figures are long and CPU figures are double. Each has an elapsed and a delta form with
     * its own exceeded flag, and the flags are only stored here, never computed.
     */
    private long    _elapsedClock   = 0;
    private long    _deltaClock     = 0;
    private boolean _exceedClockThreshold = false;
    /**
     * No initializer, so both CPU fields start at 0.0 by Java defaults.
     */
    private double  _elapsedCpu;
    private double  _deltaCpu;
    private boolean _exceedCpuThreshold = false;
    private String  _methodData     = "";
    private String  _userName       = "";
    private String _text1;
    private String _text2;
    private String _text3;
    private String _ctxData;
	/**
	 * The sam fields keep a second depth, sequence and failure state beside _depth and _seq;
	 * _samSeq is null until set and plays no part in compareTo.
	 */
	private int _samDepth;
	private Integer _samSeq;
	private int _requestId;
	private boolean _samFailed = false;
    
	public Integer getSeq(){ return _seq; }
	public void setSeq(Integer value){ this._seq=value; }
	public int getDepth(){ return _depth; }
	public void setDepth(int value){ this._depth=value; }
	public String getMethodType(){ return _methodType; }
    public void setMethodType(String value){ this._methodType=value; }
	public int getMethodTypeId(){ return _methodTypeId; }
    public void setMethodTypeId(int value){ this._methodTypeId=value; }
    public int getEventTypeId(){ return _eventTypeId; }
	public void setEventTypeId(int value){ this._eventTypeId=value; }
	public String getMethodName(){ return _methodName; }
    public void setMethodName(String value){ this._methodName=value; }
    public String getTimestamp(){ return _timestamp; }
    public void setTimestamp(String value){ this._timestamp=value; }
    public long getElapsedClock(){ return _elapsedClock; }
    public void setElapsedClock(long value){ this._elapsedClock=value; }
    public long getDeltaClock(){ return _deltaClock; }
    public void setDeltaClock(long value){ this._deltaClock=value; }
    public boolean getExceedClockThreshold(){ return _exceedClockThreshold; }
    public void setExceedClockThreshold(boolean value){ this._exceedClockThreshold=value; }
    public double getElapsedCpu(){ return _elapsedCpu; }
    public void setElapsedCpu(double value){ this._elapsedCpu=value; }
    public double getDeltaCpu(){ return _deltaCpu; }
    public void setDeltaCpu(double value){ this._deltaCpu=value; }
    public boolean getExceedCpuThreshold(){ return _exceedCpuThreshold; }
    public void setExceedCpuThreshold(boolean value){ this._exceedCpuThreshold=value; }
    public String getMethodData(){ return _methodData; }
    public void setMethodData(String value){ this._methodData=value; }
    public String getUserName(){ return _userName; }
    public void setUserName(String value){ this._userName=value; }
	public String getText1(){ return _text1; }
	public String getText2(){ return _text2; }
	public String getText3(){ return _text3; }
	public String getContextData(){ return _ctxData; }
    public void setText1(String val){ this._text1=val; }
	public void setText2(String val) { this._text2=val; }
	public void setText3(String val) { this._text3=val; }
	public void setContextData(String val){ this._ctxData=val; }
	public int getRequestId(){ return _requestId; }
	public void setRequestId(int val){ _requestId=val; }
	public int getSamDepth(){ return _samDepth; }
	public void setSamDepth(int val){ _samDepth=val; }
	public Integer getSamSeq(){ return _samSeq; }
	public void setSamSeq(Integer val){ _samSeq=val; }
	public boolean getSamFailed(){ return _samFailed; }
	public void setSamFailed(boolean val){ _samFailed=val; }
		
	/**
	 * Orders by seq against another MethodTraceBean or a GpsRecordBean and returns 0 for anything
	 * else, including null; a null seq on either side throws NullPointerException.
	 */
	public int compareTo(Object o) {
		int ret = 0;
		
		if( o instanceof MethodTraceBean ) {
			MethodTraceBean mb = (MethodTraceBean)o;
			
			ret = this.getSeq().compareTo(mb.getSeq());
		} else if( o instanceof GpsRecordBean ) {
			GpsRecordBean grb = (GpsRecordBean)o;
			
			ret = this.getSeq().compareTo(grb.getSeq());
		}
		
		return ret;
	}		
}
