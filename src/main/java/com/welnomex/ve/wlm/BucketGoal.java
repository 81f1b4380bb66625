/*
 * Serializable bean holding a bucket's number, color, label, mouse-over text, width and value,
 * with a getter and setter for each; instances sort by number alone.
 */
package com.welnomex.ve.wlm;

import java.io.Serializable;

public class BucketGoal implements Serializable, Comparable {

  private int    _num;
  private String _color;
  private String _label;
  private String _mouseOver;
  private int    _width;
  private int    _value;

  public int getNum() {
    return _num;
  }
  
  public void setNum( int val ) {
    _num = val;
  }
  
  public String getColor() {
    return _color;
  }
  
  public void setColor( String val ) {
    _color = val;
  }
  
  public String getLabel() {
    return _label;
  }
  
  public void setLabel( String val ) {
    _label = val;
  }
  
  public String getMouseOver() {
    return _mouseOver;
  }
  
  public void setMouseOver( String val ) {
    _mouseOver = val;
  }
  
  public int getWidth() {
    return _width;
  }
  
  public void setWidth( int val ) {
    _width = val;
  }
  
  public int getValue() {
    return _value;
  }
  
  public void setValue( int val ) {
    _value = val;
  }
  
  /**
   * Compares only _num, so two goals with equal numbers compare as 0 even when other fields
   * differ; passing anything other than a BucketGoal throws ClassCastException.
   */
  public int compareTo( Object o ) {
    BucketGoal bg = (BucketGoal) o;
    return new Integer( _num ).compareTo( new Integer( bg.getNum() ) );
  }
}
