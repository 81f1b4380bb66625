/*
 * Gives clients one static call that looks up the GroupManager home through EJBFinder under the
 * name GroupManagerHome and creates a bean from it.
 */
package com.welnomex.octigate.overview.servergroup;

import com.welnomex.octigate.common.EJBFinder;

public class GroupManagerCommand {
	
	    private static final String copyright = "(c) 2003 Welnomex Systems Corp.\nAll Rights Reserved\n";
	    /**
	     * Caches the GroupManagerHome Class object; it is filled on the first call and passed to
	     * findEJBHome together with the name.
	     */
	    static Class class$com$welnomex$octigate$overview$servergroup$GroupManagerHome;
	    
	    /**
	     * Looks up the GroupManager home and creates a session bean instance.
	     *
	     * @exception    Exception           Any exception that occurs in the creation of the bean.
	     */
	    public static GroupManager getGroupManager()
	    throws Exception
	    {
	        GroupManagerHome home = 
	            (GroupManagerHome) EJBFinder.getInstance() .findEJBHome(
	                                                      "GroupManagerHome",
	                                                      (class$com$welnomex$octigate$overview$servergroup$GroupManagerHome == null ? 
	                                                      (class$com$welnomex$octigate$overview$servergroup$GroupManagerHome = class$("com.welnomex.octigate.overview.servergroup.GroupManagerHome" )) : 
	                                                      			class$com$welnomex$octigate$overview$servergroup$GroupManagerHome));	
	        // Every call creates a new bean; lookup and create failures reach the caller as
	        // Exception.
	        return  home.create();
	    }
	    /**
	     * Resolves a class by name and rethrows ClassNotFoundException as NoClassDefFoundError.
	     */
	    static Class class$(String className)
	   {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
	   }
}
