package com.welnomex.octigate.config;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * The ConfigComparator implements Comparator to sort
 * collections of Config objects on configName property.
 */
public class ConfigComparator implements Comparator {

    /**
     * Construct a ConfigComparator that
     * compares Strings using rules specific to a Locale.
     *
     * @param order the order in which to compare
     * @param locale - text for specific locals
     */
    public ConfigComparator(String order, Locale locale) {
        // The order string is not checked here. It is compared against ORDER_ASC, ignoring case,
        // on every compare call.
        this.order = order;
        collator = Collator.getInstance(locale);
    }


    /**
     * Compares its two arguments by config name in the desired order.
     *
     *
     * @param obj1 The first config.
     * @param obj2 The second config.
     * @return the collator result for ascending order, reversed
     * for any other order.
     */
    public int compare(Object obj1, Object obj2) {
        Config conf1 = (Config)obj1;
        Config conf2 = (Config)obj2;

        String configName1 = conf1.getConfigName();
        String configName2 = conf2.getConfigName();

        // Ascending passes the names to the collator as given. Every other order swaps the
        // arguments to reverse the result.
        if (order.equalsIgnoreCase(Config.ORDER_ASC)) {
            // The collator compares using the locale given to the constructor, so the same names
            // can sort differently under different locales.
            return collator.compare(configName1, configName2);
        }
        else {
            return collator.compare(configName2, configName1);
        }
    }

    public boolean equals(Object o) {
        if (this == o) return true;
       if (o == null || o.getClass()!= this.getClass()) return false;

        ConfigComparator comp = (ConfigComparator)o;

        // Two comparators count as equal when their orders match ignoring case. The locale is not
        // compared.
        if (comp.getOrder() == this.order || comp.getOrder().equalsIgnoreCase(this.order))
          return true;
        else
          return false;
    }
    
    public int hashCode() {
    	int hash = 7;
    	hash = 31 * hash + (null == this.order ? 0 : this.order.hashCode());
    	return hash;
    }

    // Helper declarations
    String order;
    Collator collator;


    public String getOrder() {
        return order;
    }
}
