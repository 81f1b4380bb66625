/*
 * Keeps configured collectors in a list with a cursor and sorts them in place by a chosen key. A
 * walk starts with first(), then alternates hasNext() and next(). sort() compares with a collator
 * for the given locale and resets the cursor when done.
 */
package com.welnomex.octigate.config;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * A list of configured data collectors, walked with first/hasNext/next.
 */
public class ConfiguredProbeList implements Serializable
{
    /** A sort key of sort(), besides those of UnconfiguredProbeList: the configuration name. */
    public static final String ORDER_BY_CONFIG = "ORDER_BY_CONFIG";

    private final ArrayList list = new ArrayList();
    /**
     * Cursor of the walk; next() reads the entry at it and then advances, so calling next() past
     * the end throws from the list.
     */
    private int index;

    public void first()                   { index = 0; }
    public boolean hasNext()              { return index < list.size(); }
    public ConfiguredProbe next()         { return (ConfiguredProbe) list.get(index++); }
    public int size()                     { return list.size(); }
    public void add(ConfiguredProbe data) { list.add(data); }
    /**
     * Returns the backing list itself, so changes made through it change this list and can leave
     * the cursor past its end.
     */
    public ArrayList getConfiguredProbeList() { return list; }

    /**
     * Sorts by ORDER_BY_ADMIN (admin server name, the default), ORDER_BY_APP, ORDER_BY_MOD,
     * ORDER_BY_ASP (application server platform) or ORDER_BY_CONFIG, in the order ASC or DES.
     */
    public void sort(final String orderBy, final String order, Locale locale)
    {
        final Collator collator = Collator.getInstance(locale);
        Collections.sort(list, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                // For DES the two operands are swapped, which reverses the order; any other order
                // value, null included, sorts ascending.
                ConfiguredProbe p1 = (ConfiguredProbe) (UnconfiguredProbeList.ORDER_DES.equalsIgnoreCase(order) ? o2 : o1);
                ConfiguredProbe p2 = (ConfiguredProbe) (UnconfiguredProbeList.ORDER_DES.equalsIgnoreCase(order) ? o1 : o2);
                // MOD levels compare by difference: 1001 against 1003 gives -2, so the lower level
                // comes first when ascending.
                if (UnconfiguredProbeList.ORDER_BY_MOD.equalsIgnoreCase(orderBy))
                    return p1.getMODLevel() - p2.getMODLevel();
                return collator.compare(key(p1), key(p2));
            }

            private String key(ConfiguredProbe p)
            {
                if (UnconfiguredProbeList.ORDER_BY_APP_SERVER_NAME.equalsIgnoreCase(orderBy))
                    return p.getAppServerName();
                if (UnconfiguredProbeList.ORDER_BY_ASP.equalsIgnoreCase(orderBy))
                    return p.getAppServerPlatform();
                if (ORDER_BY_CONFIG.equalsIgnoreCase(orderBy))
                    return p.getConfigName();
                // Any key not matched above, ORDER_BY_ADMIN included, falls back to the admin
                // server name.
                return p.getAdminServerName();
            }
        });
        // Resets the cursor so that a walk after sorting starts at the new first entry.
        first();
    }
}
