/*
 * Looks up the AccountManagerHome under that name through EJBFinder, then calls create on it to
 * return a remote AccountManager.
 */
package com.welnomex.octigate.account;

import com.welnomex.octigate.common.EJBFinder;

/**
 * <p>Title: AccountManagerCommand</p>
 * <p>Description: This command looks up the account manager EJB.</p>
 */
public class AccountManagerCommand
{
    private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" +
                                            "All Rights Reserved\n";

    public static AccountManager getAccountManager() throws Exception
    {
        AccountManagerHome mgrHome = (AccountManagerHome) EJBFinder.getInstance().findEJBHome("AccountManagerHome",AccountManagerHome.class);
        // Each call creates a new remote reference; none is cached here.
        return mgrHome.create();
    }

}
