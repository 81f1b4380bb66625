/*
 * Gets a remote ServerGroupManager by looking up its home through EJBFinder and calling create,
 * giving a new bean reference on each call. The home interface's Class object is loaded by name on
 * first use and then kept in a static field.
 */
package com.welnomex.octigate.servergroup;

import com.welnomex.octigate.common.EJBFinder;

public class ServerGroupManagerCommand {
	
	private static final String copyright =
		    "(c) 2002 Example Works Ltd.\n" +
		    "All Rights Reserved\n";
		/**
		 * Stays null until the first lookup fills it; two threads doing a first lookup at once may
		 * both load it, getting the same class.
		 */
		static Class serverGroupManagerHomeClass;

		/**
		 * Returns a reference to the remote ServerGroupManager.
		 */
		public static ServerGroupManager getServerGroupManager()
		    throws Exception {
		  final ServerGroupManagerHome svrSet =
					(ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome(
		              "ServerGroupManagerHome",
					serverGroupManagerHomeClass != null ? serverGroupManagerHomeClass
				              : (serverGroupManagerHomeClass =
		                  classForName(
		                      "com.welnomex.octigate.servergroup.ServerGroupManagerHome")));
		  return svrSet.create();
		}

		/**
		 * Turns a ClassNotFoundException into the unchecked NoClassDefFoundError, so the
		 * assignment inside the conditional expression above needs no try block.
		 */
		static Class classForName(final String className) {
		  try {
		    return java.lang.Class.forName(className);
		  } catch (final ClassNotFoundException ex) {
		    throw new java.lang.NoClassDefFoundError(ex.getMessage());
		  }
		}

}
