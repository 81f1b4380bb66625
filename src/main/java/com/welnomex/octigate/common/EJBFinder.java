package com.welnomex.octigate.common;

import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.FinderException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * This provides one central location for all client access to lookup EJBHomes.
 * Found EJBHomes are cached by name.
 */
public class EJBFinder
{
    /**
     * Default initial context to use when connecting to the naming service/
     * JNDI lookup.
     */
    public static final String DEFAULT_INITIAL_CONTEXT_FACTORY = "com.ibm.websphere.naming.WsnInitialContextFactory";
    /**
     * Default provider URL to use when connecting to the naming service/
     * JNDI lookup.
     */
    public static final String DEFAULT_PROVIDER_URL = "iiop://localhost:900";
    /**
     * Created eagerly when the class loads. Every caller goes through getInstance and shares the
     * one home cache.
     */
    private static EJBFinder cInstance = new EJBFinder();

    private Hashtable mHomeCache = new Hashtable();
    /**
     * The JNDI InitialContext, looked up once and then reused.
     */
    private InitialContext mContext;

    /**
     * Returns the cached home if there is one. Otherwise it looks the home up and caches it under
     * the same name. Concurrent misses can each do the JNDI lookup, and the later put wins.
     */
    public EJBHome findEJBHome(String pECareEJBName, Class pE3CareEJBHomeClass)
            throws FinderException, NamingException
    {
        EJBHome eHome = getCachedEJBHome(pECareEJBName);

        if (eHome == null) {
            eHome = findEJBHomeJNDI(pECareEJBName, pE3CareEJBHomeClass);
            setEJBHome(pECareEJBName, eHome);
        }

        return eHome;
    }

    public EJBHome getCachedEJBHome(String pECareEJBName) {
        return ((EJBHome)mHomeCache.get(pECareEJBName));
    }

    public void setEJBHome(String pECareEJBName, EJBHome pHome) {
        mHomeCache.put(pECareEJBName, pHome);
    }

    /**
     * Drop a home here so that the next findEJBHome call looks it up again.
     */
    public void clearEJBHome(String pECareEJBName) {
        mHomeCache.remove(pECareEJBName);
    }

    /**
     * This method is called to lookup the initial JNDI context.
     */
    InitialContext getInitialContext()
            throws NamingException {

        // A SecurityException is printed and turned into a null return rather than thrown.
        try
        {
            InitialContext ctx = new InitialContext();
            return ctx;
        }
        catch (SecurityException secExc) {
            secExc.printStackTrace(System.err);
            return null;
        }
    }

    /**
     * Looks up an EJBHome through JNDI, bypassing the cache.
     */
    public EJBHome findEJBHomeJNDI(String pECareEJBName, Class pE3CareEJBHomeClass)
            throws FinderException, NamingException
    {
        // The context is created on first use and reused for every later lookup.
        if (mContext == null) {
            mContext = getInitialContext();
        }

        Object obj = mContext.lookup(pECareEJBName);
        // Remote homes arrive as RMI-IIOP stubs and must be narrowed to the home class. A plain
        // cast to that class can fail.
        EJBHome eHome = (EJBHome)PortableRemoteObject.narrow(obj, pE3CareEJBHomeClass);

        return eHome;
    }

    /**
     * Singleton access
     */
    public static EJBFinder getInstance() {
        return cInstance;
    }
}
