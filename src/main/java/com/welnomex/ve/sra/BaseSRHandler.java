/*
 * Static helpers for the SRA handlers: they trim strings, look up titles, find agents through the
 * lookup service, rank EJB rows by response time and load JNDI statistics into a portal map.
 * getPublishAgent depends on getCommandAgent, because the publish service is found by the
 * component id that the command agent reports. Lookup failures are logged at ERROR under CLASS
 * with METHOD1 or METHOD2 and a KEY message, then rethrown as the handler's own exception types.
 */
package com.welnomex.ve.sra;

import com.welnomex.command.cai;
import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.model.ResourceStat;
import com.welnomex.publish.psi;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * Base class for all SRA PMI Collection related handlers. The base class defines several common utility methods.
 */
public class BaseSRHandler
{
    private static final String    copyright        = "(c) 2002-2003 Example Vendor Inc.\nAll Rights Reserved\n";

    // sorting constants
    private static final int SORT_EJB_RESPONSETIME = 1;
    /**
     * Passed to SRAComparator to pick its sort mode; populateWorstEJBPerformers uses
     * SORT_EJB_RESPONSETIME.
     */
    protected static final int SORT_SERVLET_RESPONSETIME = 2;

    // ResourceBundle keys
    public static final String KEY1 = "CYNVE3000E";
    public static final String KEY2 = "CYNVE3001E";

    public static final String METHOD1 = "getCommandAgent";
    public static final String METHOD2 = "getPublishAgent";
    /**
     * Static initializers run in text order, and baseSRHandlerClass is declared below with no
     * initializer, so it is still null here. This line loads the class once, caches it in that
     * field and sets CLASS to the fully qualified name.
     */
    public static final String CLASS = BaseSRHandler.baseSRHandlerClass == null ? (BaseSRHandler.baseSRHandlerClass = loadClass("com.welnomex.ve.sra.BaseSRHandler")).getName() : BaseSRHandler.baseSRHandlerClass.getName();


    /**
     * Trim the last character of the string.
     * @param str String
     * @return String
     */
    public static String trimLastChar(String str)
    {
        // An empty string is returned unchanged; otherwise one character is removed, so "a,b,"
        // becomes "a,b". A null str throws NullPointerException.
        if (str.length() < 1)
        {
            return str;
        }

        return str.substring(0, str.length() - 1);
    }

    /**
     * Do an rb lookup and return the properly internationalized string.
     */
    public static String lookupName(String key, SessionInfo sessionInfo)
    {
        // The key is prefixed with "sra.title.", so "ejb" looks up "sra.title.ejb".
        return sessionInfo.getMessage("sra.title." + key);
    }

    /**
     * Retrieves the command agent for the given component ID.
     * @param componentID String
     * @return cai
     * @exception SystemUnavailableException
     */
    public static cai getCommandAgent(String componentID) throws SystemUnavailableException
    {
        LookupAgent lookupAgent = null;
        ServiceProxy serviceProxy = null;
        ServiceAttribute serviceAttribute;
        cai commandAgent = null;

        try
        {
            // Asks the lookup service for the PPEPROBE service registered under componentID and
            // casts the proxy's service object to cai.
            lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();

            String serviceName = "PPEPROBE";
            serviceAttribute = new ServiceAttribute(serviceName, componentID);
            serviceProxy = lookupAgent.lookup(serviceAttribute);
            commandAgent = (cai) serviceProxy.getService();
            return commandAgent;
        }
        catch (Exception e)
        {
            // Any failure, including a failed cast or a null proxy, is logged and wrapped in
            // SystemUnavailableException.
            if( UIConstants.AVAIL_LOGGER.isLogging( LogLevel.ERROR ) )
            UIConstants.AVAIL_LOGGER.message( LogLevel.ERROR, CLASS, METHOD1, KEY1 );
            throw new SystemUnavailableException(e);
        }
    }

    /**
     * Retrieves the publish agent for the given probe.
     * @param probeID String
     * @return psi
     * @exception /SystemUnavailableException
     * @exception /DataUnavailableException
     * @exception /PSUnavailableException
     */
    public static psi getPublishAgent(String probeID)
        throws DataUnavailableException, SystemUnavailableException, PSUnavailableException
    {
        LookupAgent lookupAgent = null;
        ServiceProxy serviceProxy = null;
        ServiceAttribute serviceAttribute;
        psi publishAgent;
        cai commandAgent = null;

        // Resolves the command agent for the probe first; its failures are wrapped again as
        // SystemUnavailableException, apart from the publish lookup failures below.
        try
        {
            commandAgent = getCommandAgent(probeID);
        }
        catch (Exception e)
        {
            if( UIConstants.AVAIL_LOGGER.isLogging( LogLevel.ERROR ) )
                UIConstants.AVAIL_LOGGER.message( LogLevel.ERROR, CLASS, METHOD2, KEY1 );
            throw new SystemUnavailableException(e);
        }

        try
        {
            lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();

            String serviceName = "PPEPUBLISH";

            // The PPEPUBLISH service is keyed by the component id that the command agent reports,
            // not by probeID, so both lookups must succeed.
            serviceAttribute =
                new ServiceAttribute(
                    serviceName,
                    commandAgent.getPSComponentId());
            serviceProxy = lookupAgent.lookup(serviceAttribute);
            publishAgent = (psi) serviceProxy.getService();
            return publishAgent;
        }
        catch (Exception e)
        {


            e.printStackTrace();
            if( UIConstants.AVAIL_LOGGER.isLogging( LogLevel.ERROR ) )
                UIConstants.AVAIL_LOGGER.message( LogLevel.ERROR, CLASS, METHOD2, KEY2 );

            // A failed publish lookup prints a stack trace, logs KEY2 and is thrown as
            // PSUnavailableException.
            throw new PSUnavailableException(e);
        }
    }


    /**
     * Populate the worst 5 performers table
     * @param rtColumn int
     * @param table SRATable
     * @param locale Locale
     */

    public static void populateWorstEJBPerformers(int rtColumn, SRATable table, Locale locale)
    {

        // Builds a two-column copy that holds column 0 and the rtColumn value of each row, so the
        // sort below does not reorder the caller's rows.
        SRATable tmpTable = new SRATable();
        SRARow tmpRow = null;


        // Populate the tmpTable
        SRARowList rl = table.getRowList();
        // Resets the row list cursor so that iteration starts at the first row, whatever reads
        // came before.
        rl.first();
        SRARow row = null;
        String o = null;
        while (rl.hasNext())
        {
            row = rl.next();
            tmpRow = new SRARow();
            o = row.get(0);
            tmpRow.add(o);
            // For the row ("beanA", "7", "120") and rtColumn 2, the copied row is ("beanA",
            // "120").
            o = row.get(rtColumn);
            tmpRow.add(o);
            tmpTable.getRowList().add(tmpRow);
            row  = null;
            tmpRow = null;
            o = null;
        }

        // Now sort
        SRAComparator sraComparator = new SRAComparator(SORT_EJB_RESPONSETIME, "dec", locale);
        // Sorts the copied rows by EJB response time in "dec" order under the given locale; the
        // whole sorted copy is then stored as the table's worst-5 table.
        Collections.sort( tmpTable.getRowList().getObjectList(),
                      sraComparator);


        // Set the 5 worst
        table.setWorst5(tmpTable);

        return;
    }


    /**
     * Stores the JNDI lookup count and average response time in portalData under "jndiinfo".
     * @param portalData Hashtable the data to be populated
     * @param publishAgent psi
     * @param componentID String
     */

    public static void getJNDIInfo(Hashtable portalData, psi publishAgent, String componentID)
    {
        int jndiLookups = 0;
        double avgRt   = 0;
        Properties props = new Properties();

        try {
            // Reads only the first ResourceStat in the list; a null or empty list leaves the count
            // at 0 and the average at 0.0.
            ArrayList jndiInfo = publishAgent.getJNDIResourceStats(componentID);

            if (jndiInfo != null && jndiInfo.size() > 0)
            {
                jndiLookups = ((ResourceStat) jndiInfo.get(0)).getCount();
                avgRt = ((ResourceStat) jndiInfo.get(0)).getAvgRespTime();
            }

            // Stores the values as strings, so a count of 12 with an average of 3.5 gives "12" and
            // "3.5", and the defaults give "0" and "0.0".
            props.setProperty("jndilookups", String.valueOf(jndiLookups));
            props.setProperty("avgrt", String.valueOf(avgRt));
            portalData.put("jndiinfo", props);
        }
        catch (Exception e) {
            e.printStackTrace();
            if( UIConstants.AVAIL_LOGGER.isLogging( LogLevel.ERROR ) )
                UIConstants.AVAIL_LOGGER.message( LogLevel.ERROR, CLASS, METHOD2, KEY2 );
            // On any exception an empty Properties is stored, so the "jndiinfo" key is written on
            // both paths.
            portalData.put("jndiinfo", new Properties());
        }


    }

	static Class baseSRHandlerClass;

    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, an
     * unchecked error, so it can be called from field initializers.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(java.lang.ClassNotFoundException x)
        {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
