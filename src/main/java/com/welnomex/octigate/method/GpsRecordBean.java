/*
 * Holds one record in a sequence: its sequence number, type, queue manager and queue name, two
 * direction flags, a timestamp, a token and a list of GpsDestination entries. Its compareTo uses
 * the same seq ordering as MethodTraceBean, so records of both kinds can share one list and be
 * sorted together by sequence number.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class GpsRecordBean implements Serializable, Comparable {
    
	private Integer _seq;
	private String _type;
	private String _queueManager;
	private String _queueName;
	private boolean _pointsRight;
	private boolean _alignsRight;
    /**
     * Starts as an empty list, so addDestination works without a prior setDestinations;
     * setDestinations replaces the list reference outright.
     */
    private ArrayList _destinations = new ArrayList();
	/**
	 * Defaults to the moment the bean is built; the long overload of setTimeStamp takes
	 * milliseconds since the epoch, as java.util.Date does.
	 */
	private Date _timeStamp = new Date();
	private String _token;
	
	public GpsRecordBean(){ }
	
	public Integer getSeq(){ return _seq; }
	public void setSeq(Integer val){ _seq=val; }
	public void setSeq(int val) { _seq = new Integer(val); };
	public String getType(){ return _type; }
	public void setType(String val){ _type=val; }
	public String getQueueManager(){ return _queueManager; }
	public void setQueueManager(String val){ _queueManager=val; }
	public String getQueueName(){ return _queueName; }
	public void setQueueName(String val){ _queueName=val; }
	public boolean pointsRight(){ return _pointsRight; }
	public void setPointsRight(boolean b){ _pointsRight = b; }
	public boolean alignsRight(){ return _alignsRight; }
	public void setAlignsRight( boolean val ) { _alignsRight = val; }
	public Date getTimeStamp(){ return _timeStamp; }
	public void setTimeStamp(Date val){ _timeStamp=val; }
	public void setTimeStamp(long val) { _timeStamp= new Date( val ); }
	public String getToken(){ return _token; }
	public void setToken(String val){ _token=val; }
	
	public ArrayList getDestinations(){ return _destinations; }
	public void setDestinations(ArrayList val){ _destinations = val; }
	public void addDestination(GpsDestination dest) { _destinations.add(dest); }
    
	/**
	 * Compares by seq against either bean type and returns 0 for any other argument; both seq
	 * values must be non-null, or Integer.compareTo throws NullPointerException.
	 */
	public int compareTo(Object o) {
		int ret = 0;
		
		if( o instanceof MethodTraceBean ) {
			MethodTraceBean mtb = (MethodTraceBean)o;
			
			ret = this.getSeq().compareTo(mtb.getSeq());
		} else if( o instanceof GpsRecordBean ) {
			GpsRecordBean grb = (GpsRecordBean)o;
			
			ret = this.getSeq().compareTo(grb.getSeq());
		}
		
		return ret;
	}		
    
}
