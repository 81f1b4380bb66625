/*
 * Looks up the WSManager home through EJBFinder under the name WSManagerHome; each getWSManager
 * call then creates a new bean from it.
 */
package com.welnomex.octigate.overview;

import com.welnomex.octigate.common.EJBFinder;

public class WSManagerCommand
{
	private static final String copyright = 
		"(c) 2003 Acme Software Ltd." +
		"\nAll Rights Reserved\n";
    
	public WSManagerCommand()
	{
		super();
	}


	public static WSManager getWSManager() throws Exception
	{
		WSManagerHome home = (WSManagerHome)EJBFinder.getInstance().findEJBHome("WSManagerHome", WSManagerHome.class);
		return home.create();
	}
}
