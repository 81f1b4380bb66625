/*
 * Describes one ranked entry among components: rank, depth, type code and display text, one time
 * value, three text slots, and the entry and exit sequence numbers that bound its nested events.
 * getChildren turns that range into a count. For example, entry 3 and exit 8 give (8 - 1 - 3) / 2
 * = 2 nested events, while an exit one past the entry gives 0.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;

public class SlowComponentBean implements Serializable{
    /**
     * Rank is stored as set; the bean neither sorts nor numbers entries itself.
     */
    private int _rank; 
    private int _depth;
    private int _type;
    private String _typeDisplay;
    private String _textstring;   
    private long _time;
    private String _text1;
    private String _text2;
    private String _text3;
    private int _entrySeq;
    private int _exitSeq;
    
    public SlowComponentBean(){}
    
    public int getRank(){ return _rank; }
    public int getDepth(){ return _depth; }
    public int getType(){ return _type; }
    public String getTypeDisplay(){ return _typeDisplay; }
    public String getTextString(){ return _textstring; }
    public long getTime(){ return _time; }
    public int getEntrySeq(){ return _entrySeq; }    
	public int getExitSeq(){ return _exitSeq; }
	
	public void setRank(int val) { _rank = val; }
	public void setDepth(int val) { _depth = val; }
	public void setType(int val) { _type = val; }
	public void setTypeDisplay(String val) { _typeDisplay = val; }
	public void setTextString(String val) { _textstring = val; }
	public void setTime(long val) { _time = val; }
	public void setEntrySeq(int val) { _entrySeq = val; }
	public void setExitSeq(int val) { _exitSeq = val; }
	
	// Each nested event takes one entry and one exit sequence number
	public int getChildren(){ return ((getExitSeq() - 1) - getEntrySeq()) / 2; }
	public String getText1(){ return _text1; }
    public String getText2(){ return _text2; }
    public String getText3(){ return _text3; }
    
    public void setText1( String val ){ _text1 = val; }
    public void setText2( String val ){ _text2 = val; }
    public void setText3( String val ){ _text3 = val; }
}
