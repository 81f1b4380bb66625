/*
 * Holds per-session display settings for the Recent Activity page: three label strings, two flag
 * arrays for the metric dropdowns, a group ID and a map of extra links from name to destination.
 * PrepareRecentActivity sets the labels and group ID and stores the object in the session under
 * "options". It is Serializable so that it can live in the HTTP session. Every metric option
 * starts enabled.
 */
package com.welnomex.ve.recent;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

/**
 * An RAConfig is a simple reference object that lets us manipulate the
 * Recent Activity Module configuration when used in Web pages.
 */
public class RAConfig implements Serializable
{
    // Variables
    private String pageTitle;                          // Title Bar
    private String pageContent;                        // Content Area
    private String optionBoxHeader;                    // Options Header
    /**
     * One flag per dropdown option, indexed by option number from 0 to 8. The enable, disable and
     * is methods throw ArrayIndexOutOfBoundsException for any other index.
     */
    private boolean metric1Enabled[] = { true, true, true, true, true, true, true, true, true };
    private boolean metric2Enabled[] = { true, true, true, true, true, true, true, true, true };
    /**
     * Stays 0 until setGroupId is called.
     */
    private int groupId;
    /**
     * Created empty by the constructor. After setExtraLinks(null), addLink and hasExtraLinks throw
     * NullPointerException.
     */
    private Properties extraLinks;                     // More links

    /*  .................................................... */
    /*  Get/Set Page Title                                   */
    /*  .................................................... */
    public String getPageTitle()
    {
        return pageTitle;
    }
    public void setPageTitle(String val)
    {
        pageTitle = val;
    }

    /*  .................................................... */
    /*  Get/Set Page Content                                 */
    /*  .................................................... */
    public String getPageContent()
    {
        return pageContent;
    }
    public void setPageContent(String val)
    {
        pageContent = val;
    }

    /*  .................................................... */
    /*  Get/Set Option Box Header                            */
    /*  .................................................... */
    public String getOptionBoxHeader()
    {
        return optionBoxHeader;
    }
    public void setOptionBoxHeader(String val)
    {
        optionBoxHeader = val;
    }

    /*  .................................................... */
    /*  Get/Set Metric1 Dropdown List Enables                */
    /*  .................................................... */
    public boolean[] getMetric1Enabled()
    {
        // The live array is returned, so a caller's changes alter this object's flags directly.
        return metric1Enabled;
    }
    public void setMetric1Enabled(boolean val[])
    {
        // The caller's array is kept as given. Its length, not nine, then sets the valid index
        // range.
        metric1Enabled = val;
    }

    /*  .................................................... */
    /*  Get/Set Metric2 Dropdown List Enables                */
    /*  .................................................... */
    public boolean[] getMetric2Enabled()
    {
        return metric2Enabled;
    }
    public void setMetric2Enabled(boolean val[])
    {
        metric2Enabled = val;
    }

    /*  .................................................... */
    /*  Enable a Metric1 option.                             */
    /*  .................................................... */
    public void enableMetric1(int metric)
    {
        // Sets the flag in place. Repeating the call has no further effect.
        metric1Enabled[metric] = true;
    }

    /*  .................................................... */
    /*  Disable a Metric1 option.                            */
    /*  .................................................... */
    public void disableMetric1(int metric)
    {
        metric1Enabled[metric] = false;
    }

    /*  .................................................... */
    /*  Enable a Metric2 option.                             */
    /*  .................................................... */
    public void enableMetric2(int metric)
    {
        metric2Enabled[metric] = true;
    }

    /*  .................................................... */
    /*  Disable a Metric2 option.                            */
    /*  .................................................... */
    public void disableMetric2(int metric)
    {
        metric2Enabled[metric] = false;
    }

    /*  .................................................... */
    /*  Determine if a Metric1 is enabled (for rendering)     */
    /*  .................................................... */
    public boolean isMetric1Enabled(int metric)
    {
        return metric1Enabled[metric];
    }

    /*  .................................................... */
    /*  Determine if a Metric2 is enabled (for rendering)     */
    /*  .................................................... */
    public boolean isMetric2Enabled(int metric)
    {
        return metric2Enabled[metric];
    }

    /*  .................................................... */
    /*  Get/Set Group ID                                     */
    /*  .................................................... */
    public int getGroupId()
    {
        return groupId;
    }
    public void setGroupId(int val)
    {
        groupId = val;
    }

    /*  .................................................... */
    /*  Get/Set Extra Links                                  */
    /*  .................................................... */
    public Properties getExtraLinks()
    {
        return extraLinks;
    }
    public void setExtraLinks(Properties prop)
    {
        extraLinks = prop;
    }

    /*  .................................................... */
    /*  Add a Link                                           */
    /*  .................................................... */
    public void addLink(String name, String dest)
    {
        // setProperty replaces the destination when a link name is added twice.
        extraLinks.setProperty(name, dest);
    }

    /*  .................................................... */
    /*  Has ExtraLinks                                       */
    /*  .................................................... */
    public boolean hasExtraLinks()
    {
        // propertyNames also lists default keys, so a Properties set via setExtraLinks with only
        // defaults still counts as having links.
        Enumeration en = null;
        en = extraLinks.propertyNames();
        return en.hasMoreElements();
    }

    /*   .................................................... */
    /*  Constructor: Default to Everything Enabled           */
    /*  .................................................... */
    public RAConfig()
    {
        // English fallbacks that PrepareRecentActivity replaces with localized text.
        pageTitle = "Recent Activity Analysis";
        pageContent = "Default Content for this page";
        optionBoxHeader = "Recent Activity Options";
        extraLinks = new Properties();
    }
}
