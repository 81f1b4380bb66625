/*
 * Keeps an ordered list of AdhocServer entries and walks it with one shared cursor. add skips an
 * entry whose group ID and probe component ID are already in the list. remove(AdhocServer) drops
 * one matching entry, or for ZOS and OS390 platforms every entry in that group whose component ID
 * starts with a generic ID. sort orders the list with the inner comparator on one ORDER_BY key and
 * resets the cursor. Callers then loop on hasNext and next, and may call remove() straight after
 * next to drop the current entry.
 */
package com.welnomex.octigate.avm;

import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.ServiceAttribute;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class AdhocServerGroup implements Serializable {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2004,2007 All Rights Reserved.\n"
            + "\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
            + "\n@(#)87   1.10   octigate.ejb/src/java/com/welnomex/octigate/avm/AdhocServerGroup.java, am_octigate.ejb, itcam61_refresh, 20071106122007 3/5/07 21:56:32\n";

    /**
     * The comparator matches the ORDER_BY keys without regard to case; a key that matches none of
     * them leaves every comparison at 0.
     */
    public final static String ORDER_BY_SERVER_NAME = "SERVER_NAME";

    public final static String ORDER_BY_STATUS = "STATUS";

    public final static String ORDER_BY_INC_VOLUME = "INC_VOLUME";  
    
    public final static String ORDER_BY_INC_JVM_CPU_TIME = "INC_JVM_CPU_TIME";
    
    public final static String ORDER_BY_TTL_VOLUME = "TTL_VOLUME";

    public final static String ORDER_BY_JVM_CPU_UTIL = "JVM_CPU_UTIL";

    public final static String ORDER_BY_TOTAL_CPU_UTIL = "TTL_CPU_UTIL";

    public final static String ORDER_BY_MEM_USAGE = "MEM_USAGE";

    public final static String ORDER_BY_GROUP_NAME = "GROUP_NAME";

    public final static String ORDER_BY_IP = "IP";

    public final static String ORDER_BY_UP_TIME = "UP_TIME";    
    
    public final static String ORDER_BY_INC_PLATFORM_CPU_TIME = "INC_PLATFORM_CPU_TIME";
    
    public final static String ORDER_BY_START_TIME = "START_TIME";

    public final static String ORDER_BY_PROBE_UP_TIME = "PROBE_UP_TIME";

    public final static String ORDER_BY_PLATFORM = "PLATFORM";

    public final static String ORDER_BY_PAGING_RATE = "PAGING_RATE";

    public final static String ORDER_BY_ACTIVE_SESSIONS = "ACTIVE_SESSIONS";

    public final static String ORDER_BY_AVG_RESPONSE_TIME = "AVG_RESPONSE_TIME";
    
    public final static String ORDER_BY_APP_SERVER_PLATFORM = "APP_SERVER_PLATFORM";
    
    public final static String ORDER_BY_INC_ZAAP_TIME = "INC_ZAAP_TIME";

    public final static String ORDER_BY_INC_NORMAL_CP_TIME = "INC_NORMAL_CP_TIME";

    public final static String ORDER_BY_INC_ZAAP_ELIGABLE_TIME_ON_CP = "INC_ZAAP_ELIGABLE_TIME_ON_CP";

    public final static String ORDER_BY_INC_ZAAP_ELIGABLE_TIME = "INC_ZAAP_ELIGABLE_TIME";
    
    public final static String ORDER_BY_VOL_PER_SECOND = "VOL_PER_SECOND";

    /**
     * The comparator tests only for ASC; DES or any other value reverses the order.
     */
    public final static String ORDER_ASC = "ASC";

    public final static String ORDER_DES = "DES";
    
    /**
     * Prefix for resource bundle keys: the platform or app server platform value is appended to it
     * to look up a display name.
     */
    public final static String key = "avm.availability_01_main.";

    /**
     * Raw list that must hold only AdhocServer objects, because next and the comparator cast every
     * element to that type.
     */
    protected ArrayList adhocServerGroup;

    /**
     * Orders two AdhocServer entries by the key in orderBy and then applies the direction in
     * order; string keys go through a locale collator.
     */
    class AdhocServerComparator implements Comparator {

        String orderBy;

        String order;

        Collator collator;

        Locale locale;

        public AdhocServerComparator(String orderBy, String order, Locale locale) {
            this.orderBy = orderBy;

            this.order = order;

            this.locale = locale;
            
            // String keys are compared with this collator, so names order by the rules of the
            // locale rather than by raw character codes.
            collator = Collator.getInstance(locale);
        }

        public int compare(Object obj1, Object obj2) {
            AdhocServer probe1 = (AdhocServer) obj1;

            AVMData data1 = probe1.getAVMData();
            
            String appServerPlatform1 = probe1.getAppServerPlatform();

            AdhocServer probe2 = (AdhocServer) obj2;

            AVMData data2 = probe2.getAVMData();
            
            String appServerPlatform2 = probe2.getAppServerPlatform();

            // The key tests below are separate ifs, but the keys are distinct strings, so at most
            // one branch sets result; an unknown key returns 0.
            int result = 0;

            if (orderBy.equalsIgnoreCase(ORDER_BY_SERVER_NAME)) {
                String serverName1 = probe1.getServerName();

                String serverName2 = probe2.getServerName();

                result = collator.compare(serverName1, serverName2);
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_STATUS)) {
                int status1 = probe1.getStatus();

                int status2 = probe2.getStatus();

                if (status1 > status2) {
                    result = 1;
                } else if (status1 < status2) {
                    result = -1;
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_INC_VOLUME)) {
                long long1 = 0;

                long long2 = 0;

                // An entry with no AVMData counts as 0 for every numeric key, so it sorts
                // alongside entries that report zero, first in ascending order.
                if (data1 != null) {
                    long1 = data1.getServerIncCompletedReq();
                }

                if (data2 != null) {
                    long2 = data2.getServerIncCompletedReq();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            }
            
            // Reads the same incremental completed request count as INC_VOLUME, so these two keys
            // give the same order.
            if (orderBy.equalsIgnoreCase(ORDER_BY_VOL_PER_SECOND)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                    long1 = data1.getServerIncCompletedReq();
                }

                if (data2 != null) {
                    long2 = data2.getServerIncCompletedReq();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            }
            
            if (orderBy.equalsIgnoreCase(ORDER_BY_INC_JVM_CPU_TIME)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                    long1 = data1.getServerIncCPUTime();
                }

                if (data2 != null) {
                    long2 = data2.getServerIncCPUTime();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_TTL_VOLUME)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                    long1 = data1.getServerTTLCompletedReq();
                }

                if (data2 != null) {
                    long2 = data2.getServerTTLCompletedReq();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_JVM_CPU_UTIL)) {
                double double1 = 0;

                double double2 = 0;

                if (data1 != null) {
                    double1 = data1.getServerCPUUtil();
                }

                if (data2 != null) {
                    double2 = data2.getServerCPUUtil();
                }

                if (double1 > double2) {
                    result = 1;
                } else if (double1 < double2) {
                    result = -1;
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_TOTAL_CPU_UTIL)) {
                double double1 = 0;

                double double2 = 0;

                if (data1 != null) {
                    double1 = data1.getPlatformTTLCPUUtil();
                }

                if (data2 != null) {
                    double2 = data2.getPlatformTTLCPUUtil();
                }

                if (double1 > double2) {
                    result = 1;
                } else if (double1 < double2) {
                    result = -1;
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_MEM_USAGE)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                	// For a CICS app server platform the DSA memory figure is compared; for any
                	// other platform the server memory figure is used.
                	long1 = appServerPlatform1.equals("CICS") ? 
                			data1.getCicsDsaMemoryUsage() : data1.getServerMemoryUsage();
                }

                if (data2 != null) {
                	long2 = appServerPlatform2.equals("CICS") ? 
                			data2.getCicsDsaMemoryUsage() : data2.getServerMemoryUsage();
                }
                
                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_GROUP_NAME)) {
                String str1 = probe1.getGroupName();

                String str2 = probe2.getGroupName();

                result = collator.compare(str1, str2);
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_IP)) {
                String str1 = probe1.getIPAddr();

                String str2 = probe2.getIPAddr();

                result = collator.compare(str1, str2);
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_UP_TIME)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                    long1 = data1.getServerUpTime();
                }

                if (data2 != null) {
                    long2 = data2.getServerUpTime();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            }
            
            if (orderBy.equalsIgnoreCase(ORDER_BY_INC_PLATFORM_CPU_TIME)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                    long1 = data1.getPlatformIncCPUTime();
                }

                if (data2 != null) {
                    long2 = data2.getPlatformIncCPUTime();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            }
            
            if (orderBy.equalsIgnoreCase(ORDER_BY_START_TIME)) {
                // With START_TIME, an entry without data sorts before one with data, and two
                // without data are equal; ascending, [with data, without] becomes [without, with
                // data].
                if (data1 == null) {
                    result = (data2 == null) ? 0 : -1;
                } else if (data2 == null) {
                    result = 1;
                } else {
                    Date date1 = data1.getServerStartTime();

                    Date date2 = data2.getServerStartTime();

                    result = date1.compareTo(date2);
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_PROBE_UP_TIME)) {
                if (data1 == null) {
                    // Same null ordering as START_TIME: ascending, entries without data come
                    // first, and only two entries with data compare their probe up times.
                    result = (data2 == null) ? 0 : -1;
                } else if (data2 == null) {
                    result = 1;
                } else {
                    long long1 = data1.getProbeUpTime();

                    long long2 = data2.getProbeUpTime();

                    if (long1 > long2) {
                        result = 1;
                    } else if (long1 < long2) {
                        result = -1;
                    }
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_PLATFORM)) {
                String str1 = probe1.getPlatform();

                String str2 = probe2.getPlatform();
                
                // Loads the msg bundle for the locale and falls back to msg_en in English. If both
                // fail, bundle stays null and the lookup below fails.
                ResourceBundle bundle = null;
        		
        		try {
        			bundle = ResourceBundle.getBundle("msg", locale);
        		} catch (Exception ex) {
        			try {
        				bundle = ResourceBundle.getBundle("msg_en", Locale.ENGLISH);
        			} catch (Exception e) {
        				
        			}
        		}
        		
        		// A missing key or a null bundle throws, and the catch puts both raw platform
        		// strings back, so a translated name is never compared with a raw one.
        		try{
        			str1 = bundle.getString(key+str1);
        			str2 = bundle.getString(key+str2);
        		}catch (Exception e){
        			str1 = probe1.getPlatform();
                    str2 = probe2.getPlatform();
        		}

                // If either platform is null, result stays 0 and the two entries count as equal.
                if (str1 != null && str2 != null) {
                    result = collator.compare(str1, str2);
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_PAGING_RATE)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                    long1 = data1.getPagingRate();
                }

                if (data2 != null) {
                    long2 = data2.getPagingRate();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_ACTIVE_SESSIONS)) {
                int int1 = 0;

                int int2 = 0;

                if (data1 != null) {
                    int1 = data1.getActiveSessions();
                }

                if (data2 != null) {
                    int2 = data2.getActiveSessions();
                }

                if (int1 > int2) {
                    result = 1;
                } else if (int1 < int2) {
                    result = -1;
                }
            }

            if (orderBy.equalsIgnoreCase(ORDER_BY_AVG_RESPONSE_TIME)) {
                double double1 = 0;

                double double2 = 0;

                if (data1 != null) {
                    double1 = data1.getAverageResponseTime();
                }

                if (data2 != null) {
                    double2 = data2.getAverageResponseTime();
                }

                if (double1 > double2) {
                    result = 1;
                } else if (double1 < double2) {
                    result = -1;
                }
            }
            
            if (orderBy.equalsIgnoreCase(ORDER_BY_APP_SERVER_PLATFORM)) {
                String str1 = probe1.getAppServerPlatform();

                String str2 = probe2.getAppServerPlatform();
                
                // Display names are looked up as for PLATFORM, under the same key prefix.
                ResourceBundle bundle = null;
        		
        		try {
        			bundle = ResourceBundle.getBundle("msg", locale);
        		} catch (Exception ex) {
        			try {
        				// Unlike the PLATFORM branch, this fallback loads msg_en with the caller's
        				// locale rather than Locale.ENGLISH.
        				bundle = ResourceBundle.getBundle("msg_en", locale);
        			} catch (Exception e) {

        			}
        		}
        			
        		try{
        			str1 = bundle.getString(key+str1);
        			str2 = bundle.getString(key+str2);
        		}catch (Exception e){        			
        			str1 = probe1.getAppServerPlatform();
        			str2 = probe2.getAppServerPlatform();
        		}

                if (str1 != null && str2 != null) {
                    result = collator.compare(str1, str2);
                }
            }
                 
            if (orderBy.equalsIgnoreCase(ORDER_BY_INC_ZAAP_TIME)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                    long1 = data1.getIncrementalTimeOnIFA();
                }

                if (data2 != null) {
                    long2 = data2.getIncrementalTimeOnIFA();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            } 
           
            if (orderBy.equalsIgnoreCase(ORDER_BY_INC_NORMAL_CP_TIME)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                    long1 = data1.getIncrementalTimeOnCP();
                }

                if (data2 != null) {
                    long2 = data2.getIncrementalTimeOnCP();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            } 
            
            if (orderBy.equalsIgnoreCase(ORDER_BY_INC_ZAAP_ELIGABLE_TIME_ON_CP)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                    long1 = data1.getIncrementalTimeIFAOnCP();
                }

                if (data2 != null) {
                    long2 = data2.getIncrementalTimeIFAOnCP();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            } 
            
            if (orderBy.equalsIgnoreCase(ORDER_BY_INC_ZAAP_ELIGABLE_TIME)) {
                long long1 = 0;

                long long2 = 0;

                if (data1 != null) {
                    // Eligible time is the time eligible work spent on a CP plus the time spent on
                    // the IFA; for example, 40 plus 60 gives 100.
                    long1 = data1.getIncrementalTimeIFAOnCP()+data1.getIncrementalTimeOnIFA();
                }

                if (data2 != null) {
                    long2 = data2.getIncrementalTimeIFAOnCP()+data2.getIncrementalTimeOnIFA();
                }

                if (long1 > long2) {
                    result = 1;
                } else if (long1 < long2) {
                    result = -1;
                }
            } 
            
            // Descending order negates the ascending result; for example, a server name comparison
            // that gives 1 returns -1.
            if (order.equalsIgnoreCase(ORDER_ASC)) {
                return result;
            } else {
                return 0 - result;
            }
        }
        
        /**
         * Compares this <code>AdhocServerComparator</code> against the specified object.
         *
         * @param obj the object to compare.
         *
         * @return True if this object is the same as the obj argument; false otherwise.
         *
         * @see #hashCode
         */
        public boolean equals(Object obj) {
            // Two comparators are equal when both orderBy and order match without regard to case;
            // locale and collator are not compared.
            if (this == obj) {
                return true;
            }
            if ((obj != null) && (obj.getClass() == this.getClass())) {
                AdhocServerComparator comp = (AdhocServerComparator) obj;
                return ((comp.getOrderBy() == orderBy) || comp.getOrderBy().equalsIgnoreCase(orderBy)) &&
                    ((comp.getOrder() == order) || comp.getOrder().equalsIgnoreCase(order));
            }
            return false;
        }

        /**
         * Returns a hash code for this <code>AdhocServerComparator</code>.
         *
         * @return a hash code for this <code>AdhocServerComparator</code>.
         *
         * @see #equals
         */
        public int hashCode() {
            // Combines 31 times 7 with the hash codes of orderBy and order; when both are null the
            // result is 217.
            int hash = 7;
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

    /**
     * Position of the element that the next call to next returns; right after next, it is one past
     * the element just returned.
     */
    private int index = 0;

    public AdhocServerGroup() {

        // Starts empty with the cursor at 0, so hasNext is false until add is called.
        adhocServerGroup = new ArrayList();

        first();

    }

    public boolean hasNext() {

        return (index < adhocServerGroup.size());

    }

    public void first() {

        index = 0;

    }

    public int size() {

        return adhocServerGroup.size();

    }

    public AdhocServer next() {

        // Does not check bounds; callers must see hasNext return true first, or ArrayList.get
        // throws IndexOutOfBoundsException.
        AdhocServer dataObject = (AdhocServer) adhocServerGroup.get(index);

        index++;

        return dataObject;

    }

    /**
     * Matches entries on both group ID and probe component ID. The platform of the given entry
     * decides whether one entry or a whole family of entries is removed.
     */
    public void remove(AdhocServer data) {

        String platform = data.getPlatform();

        if (platform.equalsIgnoreCase("ZOS") || platform.equalsIgnoreCase("OS390")) {

            // Every entry in the same group whose component ID starts with this generic ID is
            // removed, not only the one passed in.
            String genericID = ServiceAttribute.getGenericID(data.getProbeComponentID());

            // Remove all servers in the provided group that share the generic component ID.
            ArrayList result = new ArrayList();

            // Copies the entries to keep into a new list and swaps it in, so the loop index never
            // skips an element after a removal.
            for (int i = 0; i < adhocServerGroup.size(); i++) {

                AdhocServer server = (AdhocServer) adhocServerGroup.get(i);

                if (!(server.getProbeComponentID().startsWith(genericID) && (server.getGroupID() == data.getGroupID()))) {

                    result.add(server);

                }

            }

            adhocServerGroup = result;

        } else {

            for (int i = 0; i < adhocServerGroup.size(); i++) {

                AdhocServer server = (AdhocServer) adhocServerGroup.get(i);

                // Removes only the first match; add keeps group and component ID pairs unique, so
                // entries added through add match at most once.
                if ((server.getProbeComponentID().equals(data.getProbeComponentID())) && (server.getGroupID() == data.getGroupID())) {

                    adhocServerGroup.remove(i);

                    break;

                }

            }

        }

    }

    /**
     * Removes the element returned by the last next call. Stepping index back makes the following
     * next return the element that slid into the freed slot, so this must come right after next.
     */
    public void remove() {

        adhocServerGroup.remove(index - 1);

        index--;

    }

    public void add(AdhocServer data) {

        // The group ID and probe component ID pair decides duplicates; the entry already in the
        // list is kept and the new one is dropped.
        AdhocServer server = findIdenticalAdhocServer(data.getGroupID(), data.getProbeComponentID());

        if (server != null) {

            // Server already exists. Not to add.

        } else {

            adhocServerGroup.add(data);

        }

    }

    private AdhocServer findIdenticalAdhocServer(int groupID, String componentID) {

        AdhocServer result = null;

        for (int i = 0; i < adhocServerGroup.size(); i++) {

            AdhocServer server = (AdhocServer) adhocServerGroup.get(i);

            String probeid = server.getProbeComponentID();

            // Entries with a null component ID never match. A null componentID also matches
            // nothing, so an entry with no component ID is always added.
            if (probeid != null) {

                if (probeid.equals(componentID) && (server.getGroupID() == groupID)) {

                    result = server;

                    break;

                }

            }

        }

        return result;

    }

    public void sort(String orderBy, String order, Locale locale) {

        // Collections.sort is stable, so entries that compare equal, including every entry under
        // an unknown key, keep their earlier order.
        Collections.sort(adhocServerGroup, new AdhocServerComparator(orderBy, order, locale));

        // Resets the cursor so the next pass starts at the first sorted entry.
        first();

    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the live backing list, so changes made through it skip the duplicate check in add
     * and can leave the cursor pointing past the end.
     */
    public java.util.ArrayList getAdhocServerGroup() {
        return adhocServerGroup;
    }
}
