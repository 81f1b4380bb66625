/*
 * A serializable carrier for one schedule entry. It holds the day, time, MOD level and event-time
 * fields as strings, plus the method-profile settings as boxed values. The getters and setters
 * only store and return fields, with no checks or conversion. The ORDER constants are the sort-key
 * and direction codes that ScheduleBeanComparator reads.
 */
package com.welnomex.ve.mod;

import java.io.Serializable;

public class ScheduleBean implements Serializable {
  private static final String copyright = "(c) 2002-2003 Example Software Inc.\nAll Rights Reserved\n";
  
  /**
   * Sort-key codes compared against a comparator's orderBy. Of the three, ScheduleBeanComparator
   * acts only on ORDER_BY_DAY and returns 0 for the others.
   */
  public static final String ORDER_BY_DAY = "1"; 
  public static final String ORDER_BY_TIME = "2"; 
  public static final String ORDER_BY_MOD = "3"; 
  /**
   * ScheduleBeanComparator compares direction with equalsIgnoreCase against ORDER_ASC. Any other
   * value, not only ORDER_DES, sorts descending.
   */
  public static final String ORDER_ASC = "ASC"; 
  public static final String ORDER_DES = "DES";
  
  /**
   * These fields have no access modifier, so other classes in this package can read and write them
   * directly.
   */
  String dayOfWeek;
  String dayOfMonth;
  String time;
  String modLevel;
  String effectiveDay;
  String evHour;
  String evMinute;
  /**
   * In ScheduleBeanComparator, an evDayOfWeek of "9" or an evDayOfMonth of "00" replaces the
   * hour-minute part of the sort key with "0000".
   */
  String evDayOfWeek;
  String evDayOfMonth;
  
  /**
   * Boxed types let these two settings stay null when not set, which primitives could not do.
   */
  Boolean methodProfileEnabled;
  Integer methodProfileDuration;

  String eventMODLevel;

     
  public void setDayOfWeek(String data){
      this.dayOfWeek = data;
  }
  
  public void setDayOfMonth(String data){
      this.dayOfMonth = data;
  }

  public void setTime(String data){
      this.time = data;
  }

  /**
   * The MOD level is kept apart from eventMODLevel. Each has its own accessor pair.
   */
  public void setMODLevel(String data){
      this.modLevel = data;
  }
  
  public void setEffectiveDay(String data){
      this.effectiveDay = data;
  }
  
  public void setEvHour(String data){
      this.evHour = data;
  }
  
  public void setEvMinute(String data){
      this.evMinute = data;
  }

  public void setEvDayOfWeek(String data){
      this.evDayOfWeek = data;
  }

  public void setEvDayOfMonth(String data){
      this.evDayOfMonth = data;
  }

  public String getDayOfWeek() {
      return this.dayOfWeek;
  }
  
  public String getDayOfMonth() {
      return this.dayOfMonth;
  }

  public String getTime() {
      return this.time;
  }

  public String getMODLevel() {
      return this.modLevel;
  }

  public String getEffectiveDay() {
      return this.effectiveDay;
  }

  public String getEvHour() {
      return this.evHour;
  }

  public String getEvMinute() {
      return this.evMinute;
  }

  public String getEvDayOfWeek() {
      return this.evDayOfWeek;
  }

  public String getEvDayOfMonth() {
      return this.evDayOfMonth;
  }

  
  public Boolean getMethodProfileEnabled() {
    return this.methodProfileEnabled;
  }
  
  public void setMethodProfileEnabled(Boolean methodProfileEnabled) {
      this.methodProfileEnabled = methodProfileEnabled;
  }
  
  public Integer getMethodProfileDuration() {
      return this.methodProfileDuration;
  }
  
  public void setMethodProfileDuration(Integer methodProfileDuration) {
      this.methodProfileDuration = methodProfileDuration;
  }
  
  public String getEventMODLevel() {
    return this.eventMODLevel;  
  }

  public void setEventMODLevel(String eventMODLevel) {
    this.eventMODLevel = eventMODLevel;  
  }
  

}
