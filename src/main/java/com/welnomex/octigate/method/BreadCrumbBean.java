/*
 * Holds one step of a trail: a link, entry and exit sequence numbers, a depth, a type code and
 * three text slots, each set through plain accessors. When a list of these is sorted, compareTo
 * puts the steps in order by depth alone, shallowest first.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;

public class BreadCrumbBean implements Serializable, Comparable {
	private String _link;
	private int _entrySeq;
	private int _exitSeq;
	private int _depth;
	private int _type;
	private String _text1;
	private String _text2;
	private String _text3;
	
	public String getLink(){ return _link; }
	public void setLink(String val){ _link=val; }
	public int getEntrySeq(){ return _entrySeq; }
	public void setEntrySeq(int val){ _entrySeq=val; }
	public int getExitSeq(){ return _exitSeq; }
	public void setExitSeq(int val){ _exitSeq=val; }
	public int getDepth(){ return _depth; }
	public void setDepth(int val){ _depth=val; }
	public int getType(){ return _type; }
	public void setType(int val){ _type=val; }
	public String getText1(){ return _text1; }
	public void setText1(String val){ _text1=val; }
	public String getText2(){ return _text2; }
	public void setText2(String val){ _text2=val; }
	public String getText3(){ return _text3; }
	public void setText3(String val){ _text3=val; }
	
	/**
	 * Orders by depth only, so two beans at the same depth compare as 0 whatever their sequence
	 * numbers are. The argument must be a BreadCrumbBean, or the cast throws ClassCastException.
	 */
	public int compareTo(Object o) {
		BreadCrumbBean bcb = (BreadCrumbBean)o;
		
		Integer i1 = new Integer(this.getDepth() );
		Integer i2 = new Integer(bcb.getDepth() );
		
		return i1.compareTo(i2);
	}
}
