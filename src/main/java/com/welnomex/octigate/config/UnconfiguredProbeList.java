package com.welnomex.octigate.config;

import com.welnomex.kernel.common.ServiceAttribute;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;

public class UnconfiguredProbeList implements Serializable {
  
  private static final String copyright =
      "(c) 2002-2004 Example Labs Inc.\n"
      + "All Rights Reserved\n";
    
	// Sort keys accepted by sort()
  public static final String ORDER_BY_ADMIN_SERVER_NAME = "ORDER_BY_ADMIN";
  public static final String ORDER_BY_APP_SERVER_NAME = "ORDER_BY_APP";
  public static final String ORDER_BY_MOD = "ORDER_BY_MOD";
  public static final String ORDER_BY_ASP = "ORDER_BY_ASP";	  	
  
  public static final String ORDER_ASC = "ASC";
  public static final String ORDER_DES = "DES";

  protected ArrayList unconfiguredProbeList;
    
  /**
   * Orders UnconfiguredProbe elements by one key. Any order value other than "ASC" (case ignored)
   * sorts descending, so "DES" is only one of many values that do.
   */
  class UnconfiguredProbeComparator implements Comparator {

    String orderBy;
    String order;      
    Collator collator;
      
    public UnconfiguredProbeComparator(final String orderBy, final String order, final Locale locale) {
      this.orderBy = orderBy;
      this.order = order;
      this.collator = Collator.getInstance(locale);         
    }
      
    /**
     * An unknown orderBy returns 0 for every pair. Collections.sort is stable, so the list then
     * keeps its current order.
     */
    public int compare(final Object obj1, final Object obj2) {
      UnconfiguredProbe probe1 = (UnconfiguredProbe) obj1; 
      UnconfiguredProbe probe2 = (UnconfiguredProbe) obj2;              
      if (orderBy.equalsIgnoreCase(ORDER_BY_ADMIN_SERVER_NAME)) {
        String adminServerName1 = probe1.getAdminServerName(); 
        String adminServerName2 = probe2.getAdminServerName();                      
        // The names must not be null, because Collator.compare throws NullPointerException on a
        // null argument.
        if (order.equalsIgnoreCase(ORDER_ASC)) {
          return (collator.compare(adminServerName1, adminServerName2));                        
        } else {
          return (collator.compare(adminServerName2, adminServerName1));
        }              
      } else if (orderBy.equalsIgnoreCase(ORDER_BY_APP_SERVER_NAME)) {
        String appServerName1 = probe1.getAppServerName(); 
        String appServerName2 = probe2.getAppServerName();                      
        if (order.equalsIgnoreCase(ORDER_ASC)) {
          return (collator.compare(appServerName1, appServerName2));                        
        } else {
          return (collator.compare(appServerName2, appServerName1));
        }
     } else if (orderBy.equalsIgnoreCase(ORDER_BY_MOD)) {
        int mod1 = probe1.getMODLevel();
        int mod2 = probe2.getMODLevel();
        if (order.equalsIgnoreCase(ORDER_ASC)) {
          if (mod1 > mod2) {return 1;}
          else if (mod1 < mod2) {return -1;}
        } else {
          if (mod1 < mod2) {return 1;}
          else if (mod1 > mod2) {return -1;}
        }        
      } else if (orderBy.equalsIgnoreCase(ORDER_BY_ASP)) {
        String data1 = probe1.getAppServerPlatform(); 
        String data2 = probe2.getAppServerPlatform();                      
        if (order.equalsIgnoreCase(ORDER_ASC)) {
          return (collator.compare(data1, data2));                        
        } else {
          return (collator.compare(data2, data1));
        }
     } 
     return 0;
    }      
    
    public boolean equals(final Object o) {
      if (this == o) {
        return true;
      } 
      if (o == null || o.getClass() != this.getClass()) {
        return false;
      }
      // Two comparators are equal when both orderBy and order match. The locale and collator are
      // not compared.
      return ((orderBy == ((UnconfiguredProbeComparator) o).getOrderBy() 
                || orderBy.equals(((UnconfiguredProbeComparator) o).getOrderBy())) && (order == ((UnconfiguredProbeComparator) o).getOrder() 
                || order.equals(((UnconfiguredProbeComparator) o).getOrder())));
    }
      
    public int hashCode() {
      int hash = 7;
      // Both parts are added, not chained. With both fields null the hash is 31 * 7 = 217.
      hash = 31 * hash + (null == orderBy ? 0 : orderBy.hashCode())
      + (null == order ? 0 : order.hashCode()); 
      return hash;
    }

    public String getOrderBy() {
      return orderBy;
    }

    public String getOrder() {
      return order;
    }
  }

  /* 
	 * index indicates where next() should be fired. 
	 * It can be from 0 to unconfiguredProbeList.size().
	 */
  private int index = 0;

  /**
   * The cursor starts at 0, so the first next() returns element 0.
   */
  public UnconfiguredProbeList() {
    this.unconfiguredProbeList = new ArrayList();
    this.first();
  }

	/**
	 * To find out if there's any element left in unconfiguredProbeList
	 * without knowing the detail data. 
	 */
  public boolean hasNext() {
    return (index < unconfiguredProbeList.size()); 
  }
	
	/**
	 * To reset index indicating the beginning of the array.
	 * 
	 */
  public void first() {
    index = 0;
  }
	
	/** 
	 * Get the number of probes in unconfiguredProbeList.
	 */
  public int size() {
    return unconfiguredProbeList.size();
  }
  
	/** 
	 * Get the UnconfiguredProbe at index from unconfiguredProbeList
	 * and move index forward.
	 */
  public UnconfiguredProbe next() {
    // ArrayList.get throws IndexOutOfBoundsException once hasNext() is false.
    UnconfiguredProbe dataObject = (UnconfiguredProbe) unconfiguredProbeList.get(index);
    index++;
    return dataObject;
  }
	
	/** 
	 * To turn UnconfiguredProbeList into Hashtable.
	 * Using ServiceAttribute.getGenericID(componentID) 
	 * as the hash key.
	 */
  public Hashtable toHashtable() {
    // Keys are generic IDs of the controller component IDs. If two entries share a key, the later
    // one replaces the earlier.
    Hashtable result = new Hashtable();
    for (int i = 0; i < unconfiguredProbeList.size(); ++i) {
      UnconfiguredProbe temp = (UnconfiguredProbe) unconfiguredProbeList.get(i);
      String tempGenericID = ServiceAttribute.getGenericID(temp.getControllerComponentID());
      result.put(tempGenericID, temp);
    }
    return result;
  }

	/**
	 * To determine if there is already a identical UnconfiguredProbe
	 * found in unconfiguredProbeList. Uses generic ID to compare.
	 */
  public boolean containsProbe (UnconfiguredProbe probe) {
    for (int i = 0; i < unconfiguredProbeList.size(); ++i) {
      UnconfiguredProbe temp = (UnconfiguredProbe) unconfiguredProbeList.get(i);
      String tempGenericID = ServiceAttribute.getGenericID(temp.getControllerComponentID());
      // An empty list returns false without calling getGenericID at all.
      String probeGenericID = ServiceAttribute.getGenericID(probe.getControllerComponentID());
      if (tempGenericID.equals(probeGenericID)) return true;
    }
    return false;
  }
		
	/** 
	 * Add one UnconfiguredProbe to unconfiguredProbeList if there's no 
	 * identical probe. Uses generic ID to compare.
	 */
  public void add(UnconfiguredProbe data) {
    // A duplicate is dropped silently. The cursor is left unchanged.
    if (!containsProbe(data))
      unconfiguredProbeList.add(data);
  }

	
	/** 
	 * To remove element pointed by index-1 from unconfiguredProbeList.
	 * 
	 */
  public void remove() {
    // Removes the element last returned by next() and steps the cursor back, so iteration goes on
    // with the next element. Calling it before any next() passes -1 and throws.
    unconfiguredProbeList.remove(index-1);
    index--;
  }

	/**
	 * Sorts unconfiguredProbeList by the given key and direction using
	 * the UnconfiguredProbeComparator inner class and
	 * Collections.sort(List list, Comparator comparator), then resets
	 * index to 0, the first element.
	 */
  public void sort(String orderBy, String order, Locale locale) {
    UnconfiguredProbeComparator comp = new UnconfiguredProbeComparator(orderBy, order, locale);
    // Sorting moves elements under the cursor, so first() restarts iteration from the new order.
    Collections.sort(this.unconfiguredProbeList, comp);
    first();
  }

  public ArrayList getUnconfiguredProbeList() {
    // Returns the backing list itself. Changes made through it bypass the duplicate check in add
    // and move elements under the cursor.
    return unconfiguredProbeList;
  }            
}
