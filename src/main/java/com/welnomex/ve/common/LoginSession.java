package com.welnomex.ve.common;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.Function;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The logged-in user of a session: his account, and the rights of his role as they were at login.
 */
public class LoginSession implements Serializable
{
    private final Account account;
    private final boolean adminRole;
    private final HashSet functions = new HashSet();

    public LoginSession(Account account, AccountManager accountManager) throws Exception
    {
        this.account = account;
        adminRole = accountManager.hasAdminRole(account);
        for (Iterator i = accountManager.findFunctionListByAccount(account).iterator(); i.hasNext();)
            functions.add(((Function) i.next()).getFunction());
    }

    public Account getAccount()
    {
        return account;
    }

    public boolean getIsLoggedIn()
    {
        return account != null;
    }

    public boolean hasAdminRole()
    {
        return adminRole;
    }

    /** The administrator may do everything; any other role what its functions name. */
    public boolean hasAccessToFunction(String function)
    {
        return adminRole || functions.contains(function);
    }
}
