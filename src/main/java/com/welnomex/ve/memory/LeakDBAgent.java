/*
 * Gets MemoryLeakManager EJB instances. It looks up the home under the JNDI name
 * "MemoryLeakManagerHome", keeps it in a static field and calls create on it. If creation fails,
 * it drops the cached home, looks it up again and tries once more before giving up with a
 * ServletException.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.memory.MemoryLeakManager;
import com.welnomex.octigate.memory.MemoryLeakManagerHome;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletException;

public class LeakDBAgent {
  private static final String copyright =
    "(c) 2003 Sample Software\n" +
    "All Rights Reserved\n";

  /**
   * Shared by every caller in this class loader. A null value means the next call must do a JNDI
   * lookup first.
   */
  private static MemoryLeakManagerHome memLeakMgrHome = null;

  /**
   * getMemoryLeakManagerHome
   *
   * @return MemoryLeakManagerHome
   * @throws NamingException
   */
  public static MemoryLeakManagerHome getMemoryLeakManagerHome()
      throws NamingException
  {
    // Builds a new InitialContext on every call. PortableRemoteObject.narrow is needed to cast an
    // RMI-IIOP remote reference to the home interface.
    Context initialContext = new InitialContext();
    Object rhome = initialContext.lookup("MemoryLeakManagerHome");
    MemoryLeakManagerHome home = (MemoryLeakManagerHome)
        PortableRemoteObject.narrow(rhome, MemoryLeakManagerHome.class);
    return home;
  }

  /**
   * getMemoryLeakManager creates an instance of the memory leak manager.
   *   It will try creating the instance twice if there was a problem initially.
   *
   * @return MemoryLeakManager
   * @throws ServletException
   */
  public static MemoryLeakManager getMemoryLeakManager()
	  throws ServletException  {
    try {
    	if (memLeakMgrHome == null) {
            memLeakMgrHome = getMemoryLeakManagerHome();
        }
		return memLeakMgrHome.create();
	} catch( Exception e ) {
		// Clearing the cache makes the retry do a new lookup instead of reusing a home that may
		// have just failed.
		memLeakMgrHome = null;
		try{
		   if (memLeakMgrHome == null) {
			   memLeakMgrHome = getMemoryLeakManagerHome();
		   }
		   return memLeakMgrHome.create();
		} catch (Exception e1) {
			// Clears the cache again so the next call starts with a fresh lookup. The thrown
			// message reports only the second failure.
			memLeakMgrHome = null;
			throw new ServletException(" Failed to create MemoryLeakManager EJB: " +
					"Msg: " + e1.getMessage() + " Exception: " + e1 );			
		}
	}
  }
}
