package com.welnomex.ve.mod;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Sorts ScheduleBean objects by building one key string per bean and comparing the keys with a
 * Collator for the given locale.
 */
public class ScheduleBeanComparator implements Comparator {
  
  String order;
  String orderBy;
  Collator collator;
  
  public ScheduleBeanComparator(String order, String orderBy, Locale locale){
    this.order = order;
    this.orderBy = orderBy;
    this.collator = Collator.getInstance(locale);
  }
  
  public int compare(Object o1, Object o2) {
    //sort by day,hour,minute
    ScheduleBean obj1 = (ScheduleBean) o1;
    ScheduleBean obj2 = (ScheduleBean) o2;
    int result = 0;
    
    if (orderBy.equals(ScheduleBean.ORDER_BY_DAY)) {
      // Key is weekday + time + month day + time. The first time becomes "0000" when evDayOfWeek
      // is "9", the second when evDayOfMonth is "00". Example: day "2", hour "08", minute "30",
      // month day "00" gives "20830000000". Parts are joined as given, so they order correctly
      // only at equal widths. Both day fields must be non-null.
      String evDay1 = obj1.getEvDayOfWeek().equals("9")? "0000":obj1.getEvHour()+""+obj1.getEvMinute();  //sort by hour,minute  
      String evDayOfWeek1 = obj1.getEvDayOfWeek();
      String evDayOfMonth1 = obj1.getEvDayOfMonth();
      String evTimeOfMonth1 = obj1.getEvDayOfMonth().equals("00")? "0000":obj1.getEvHour()+""+obj1.getEvMinute();  //sort by hour,minute  
      String o1Comparator = evDayOfWeek1+evDay1+evDayOfMonth1+evTimeOfMonth1;
	  String evDay2 = obj2.getEvDayOfWeek().equals("9")? "0000":obj2.getEvHour()+""+obj2.getEvMinute();  
      String evDayOfWeek2 = obj2.getEvDayOfWeek();
      String evDayOfMonth2 = obj2.getEvDayOfMonth();
      String evTimeOfMonth2 = obj2.getEvDayOfMonth().equals("00")? "0000":obj2.getEvHour()+""+obj2.getEvMinute();  
      String o2Comparator = evDayOfWeek2+evDay2+evDayOfMonth2+evTimeOfMonth2;
      System.out.println("comp1="+o1Comparator);
      System.out.println("comp2="+o2Comparator);
      
      // For descending order the two keys are passed in reverse.
      if (order.equalsIgnoreCase(ScheduleBean.ORDER_ASC))
        return collator.compare(o1Comparator,o2Comparator);
      else
        return collator.compare(o2Comparator, o1Comparator);
     }
    
    // Any orderBy other than ORDER_BY_DAY leaves every pair equal.
    return result;
  }
  
    /**
   * Indicates whether some other object is "equal to" this
   * Comparator.
   * @param obj the reference object with which to compare.
   * @return <code>true</code> if this object is the same as the obj
   *         argument; <code>false</code> otherwise.
   */
  public boolean equals(Object obj) {
      if (this == obj) {
          return true;
      }
      else if (obj != null && obj.getClass() == this.getClass()) {
         // Equal when orderBy and order match; the collator's locale is not compared.
         return  (orderBy == ((ScheduleBeanComparator)obj).getOrderBy() || orderBy.equals(((ScheduleBeanComparator)obj).getOrderBy())) &&
                 (order == ((ScheduleBeanComparator)obj).getOrder() || order.equals(((ScheduleBeanComparator)obj).getOrder()));
                 
      }
      return false;
  }
      
 
    /**
     * Return a hash code for this <code>ScheduleBeanComparator</code> object.
     * @return a hash code value for this object.
     */
    public int hashCode() {
      // Uses the same two fields as equals(), so equal comparators get equal hash codes.
      int hash = 7;
      hash = 31 * hash + (null == orderBy ? 0 : orderBy.hashCode()) + (null == order ? 0 : order.hashCode());
      return hash;
    }
  
  public String getOrder() {
    return this.order;
  }
  
  public String getOrderBy() {
    return this.orderBy;
  }

}
