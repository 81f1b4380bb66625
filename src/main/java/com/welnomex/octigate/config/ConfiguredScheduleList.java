package com.welnomex.octigate.config;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 *
 * Represents a typed list of ConfiguredSchedule objects
 */
public class ConfiguredScheduleList implements Serializable{

    public static final String ORDER_BY_SCHEDULE_NAME = "ORDER_BY_SCHEDULE_NAME";

    public static final String ORDER_ASC = "ASC";
    public static final String ORDER_DES = "DES";

    /**
     * Shared iteration cursor for hasNext/next. Only first() and sort() reset it; add() leaves it
     * where it is.
     */
    private int index = 0;
    protected ArrayList list;
    private static final String copyright = "(c) 2002 Northwind Labs Inc.\n" +
        "All Rights Reserved\n";

   /**
    *    Creates a new instance of ConfiguredScheduleList
    */
    public ConfiguredScheduleList() {
      	list = new ArrayList();
    }

    /**
   *  Set the index to the starting position, which is zero
   */
    public void first(){
      index = 0;
    }

    /**
    *  Returns true if there are more of the specified data object in the list
    *  @return boolean  True if there are more of the data object, false otherwise.
    */
    public boolean hasNext(){
       return index < list.size();
    }

    /**
    *  Returns the size of the list
    *  @return int The size of the list
    */
    public int size(){
      return list.size();
    }

    /**
    *  Returns the next ConfiguredSchedule object
    *  @return ConfiguredSchedule The next ConfiguredSchedule object
    */
    public ConfiguredSchedule next(){
      // Calling this after hasNext() has returned false makes ArrayList.get throw
      // IndexOutOfBoundsException. The cursor does not move in that case.
      ConfiguredSchedule dataObject = (ConfiguredSchedule)list.get(index);
      index++;
      return dataObject;
    }

    /**
    *  Adds a ConfiguredSchedule object to the list
    *  @param data The ConfiguredSchedule to add
    */
    public void add(ConfiguredSchedule data){
       list.add(data);
    }

    /**
    * Sort the list based on the parameters specifed in the parameter list
    * @param orderBy The key to order by - for example, to sort by schedule name, you specify "ORDER_BY_SCHEDULE_NAME"
    * @param order The order to sort the list - "ASC" or "DES"
    * @param locale The locale used to compare names
    */
    public void sort(String orderBy, String order, Locale locale){
      ConfiguredScheduleComparator comp = new ConfiguredScheduleComparator(orderBy,order,locale);
      Collections.sort(list, comp);
      // The cursor is reset so that the next walk starts at the first element in sorted order.
      this.first();
    }

   /**
    *  Inner class used to compare ConfiguredSchedule objects
    */
    class ConfiguredScheduleComparator implements Comparator {

	    String orderBy;
	    String order;
	    Collator collator;

      public ConfiguredScheduleComparator(String orderBy, String order, Locale locale){
		    this.orderBy = orderBy;
		    this.order = order;
        collator = Collator.getInstance(locale);
      }

      public int compare(Object obj1, Object obj2){

        ConfiguredSchedule schedule1 = (ConfiguredSchedule)obj1;
        ConfiguredSchedule schedule2 = (ConfiguredSchedule)obj2;

        int retVal = 0;

        // An unknown orderBy key makes every pair compare equal. Collections.sort is stable, so
        // the list then keeps its current order.
        if (orderBy.equalsIgnoreCase(ORDER_BY_SCHEDULE_NAME)){
          String name1 = schedule1.getDisplayName();
          String name2 = schedule2.getDisplayName();

          // Only "ASC" (any case) sorts ascending. Any other value, not just "DES", sorts
          // descending.
          if (order.equalsIgnoreCase(ORDER_ASC))
            retVal = collator.compare(name1,name2);
          else
            retVal = collator.compare(name2,name1);
        }
        return retVal;
      }
    }
}
