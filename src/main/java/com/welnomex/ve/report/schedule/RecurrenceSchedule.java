/*
 * Serializable holder for one report schedule's recurrence: a name, a frequency string, the time
 * of day and an email list. It also holds weekly fields (a week interval and a day list) and
 * monthly fields (a dates string and a month interval). Each of the three frequency constructors
 * fills the common fields and those of one kind. The remaining fields keep their defaults, where
 * -1 marks an unset number.
 */
package com.welnomex.ve.report.schedule;

import java.io.Serializable;
import java.util.ArrayList;

public class RecurrenceSchedule implements Serializable, Cloneable {
  private static final String copyright = "(c) 2004 Sample Works Ltd.\n" 
      + "All Rights Reserved\n";

      private String scheduleName_="";
      private String frequency_ = "";
      /**
       * Time fields start at -1; the frequency constructors set seconds to 0, while the
       * no-argument and name constructors leave all three at -1.
       */
      private int hour_ = -1;
      private int mins_ = -1;
      private int secs_ = -1;
      /**
       * Kept as one string exactly as given; nothing here splits or checks it.
       */
      private String emailList_;
      
      //for weekly recurrence
      private int recurrWeeks_ = -1;
      /**
       * Null unless set by the weekly constructor or setRecurrDays; the getter returns this same
       * list, so changes made through it alter the schedule.
       */
      private ArrayList recurrDays_;
      
      //for monthly recurrence
      private String recurrDates_ = "";
      /**
       * Monthly fields stay at an empty dates string and -1 months when a non-monthly constructor
       * is used.
       */
      private int recurrMonths_ = -1;
      
      public RecurrenceSchedule()
      {
      }
      
      public RecurrenceSchedule (String name)
      {
    	  scheduleName_=name;
      }
      
      //frequency = Daily
      public RecurrenceSchedule (String freq, int hour, int min, String list)
      {
          frequency_ = freq;
          hour_ = hour;
          mins_ = min;
          secs_ = 0;
          emailList_ = list;
      }
      
      //frequency = Weekly
      public RecurrenceSchedule (String freq, int hour, int min, int week, ArrayList days, String list)
      {
          frequency_ = freq;
          hour_ = hour;
          mins_ = min;
          secs_ = 0;
          emailList_ = list;
          recurrWeeks_ = week;
          recurrDays_ = days;
      }
      
      //frequency = Monthly
      public RecurrenceSchedule (String freq, int hour, int min, String dates, int months, String list)
      {
          frequency_ = freq;
          hour_ = hour;
          mins_ = min;
          secs_ = 0;
          emailList_ = list;
          recurrDates_ = dates;
          recurrMonths_ = months;
      }    
      
      public String getScheduleName() {
    	  return scheduleName_;
      }
      
      public void setScheduleName(String val) {
    	  scheduleName_=val;
      }
      
      public String getFrequency()
      {
          return frequency_;
      }
      
      public void setFrequency (String val)
      {
          frequency_ = val;
      }
      
      public int getHour()
      {
          return hour_;
      }
      
      public void setHour (int val)
      {
          hour_ = val;
      }
      
      public int getMins()
      {
          return mins_;
      }
      
      public void setMins (int val)
      {
          mins_ = val;
      }
      
      public int getSecs()
      {
          return secs_;
      }
      
      public void setSecs (int val)
      {
          secs_ = val;
      }
      
      public String getEmailList()
      {
          return emailList_;
      }
      
      public void setEmailList (String val)
      {
          emailList_ = val;
      }
      
      public int getRecurrWeeks() {
          return recurrWeeks_;
      }
      public void setRecurrWeeks(int recurrWeeks) {
          this.recurrWeeks_ = recurrWeeks;
      }
      public ArrayList getRecurrDays() {
          return recurrDays_;
      }
      public void setRecurrDays(ArrayList recurrDays) {
          this.recurrDays_ = recurrDays;
      }
      public String getRecurrDates() {
          return recurrDates_;
      }
      public void setRecurrDates(String recurrDates) {
          this.recurrDates_ = recurrDates;
      }
      public int getRecurrMonths() {
          return recurrMonths_;
      }
      public void setRecurrMonths(int recurrMonths) {
          this.recurrMonths_ = recurrMonths;
      }
}
