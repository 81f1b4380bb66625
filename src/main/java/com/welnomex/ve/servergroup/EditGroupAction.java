/*
 * Lets an administrator create or edit a server group on one form. Without the adminGroup function
 * the user gets the access-denied page, and a cancel goes straight back to group management.
 * Otherwise the group is either built fresh from the system defaults or loaded by its id. On save,
 * its name, description, servers and accounts are replaced from the posted values, and the group
 * is created or modified. Success returns to management; a failed save, or a first display, shows
 * the edit page again with the group as edited, all servers, all accounts and any error keys.
 */
package com.welnomex.ve.servergroup;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.octigate.account.SystemProperties;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.DuplicateNameException;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AccessDeniedPage;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Creates a server group (no groupid) or modifies one: its name, description, servers
 * (parameter server, server ids) and the accounts granted it (parameter account, user ids).
 */
public class EditGroupAction implements AuthorizedAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        LoginSession loginSession = (LoginSession) request.getSession().getAttribute("loginSession");
        if (!loginSession.hasAccessToFunction("adminGroup"))
            return new AccessDeniedPage(request);
        // Cancel is checked before any lookup, so a cancelled form is never loaded or saved.
        if (request.getParameter("cancel") != null)
            return new Page(request.getServletPath() + "/servergroup/management", true);

        ServerGroupManager groupManager = ServerGroupManagerCommand.getServerGroupManager();
        ServerManager serverManager = ServerManagerCommand.getServerManager();
        AccountManager accountManager = AccountManagerCommand.getAccountManager();
        String groupId = request.getParameter("groupid");
        ServerGroup group;
        if (groupId == null || groupId.equals(""))
        {
            // A new group takes its thresholds and baseline settings from the system properties
            // and starts with empty server and account lists, so the edit page can render it
            // before anything is saved.
            group = new ServerGroup();
            SystemProperties defaults = accountManager.getSystemProperties();
            group.setThreshold1(defaults.getThreshold1());
            group.setThreshold2(defaults.getThreshold2());
            group.setBaselineDuration(defaults.getBaselineDuration());
            group.setBaselineStartDate(defaults.getBaselineStartDate());
            group.setBaselineEndDate(defaults.getBaselineEndDate());
            group.setBaselineResponseTime(defaults.getBaselineResponseTime());
            group.setBaselineType(defaults.getBaselineType());
            group.setAuthorizedAccounts(new ArrayList());
            group.setLinkedServers(new ArrayList());
        }
        else
        {
            // A non-numeric groupid makes Integer.parseInt throw out of this method. The group is
            // the first element returned by the find for that id.
            group = groupManager.findServerGroupByGroupID(Integer.parseInt(groupId), request.getLocale().toString())
                .next();
        }

        ArrayList errors = new ArrayList();
        if (request.getParameter("save") != null)
        {
            // The name is trimmed, so a name of only spaces becomes empty and fails the
            // NAME_REQUIRED check below.
            group.setName(request.getParameter("name").trim());
            group.setDescription(request.getParameter("description"));
            // The server list is replaced rather than merged, so any server not posted is unlinked
            // from the group.
            group.setLinkedServers(new ArrayList());
            String[] servers = request.getParameterValues("server");
            // getParameterValues gives null when no box is ticked; the null test in the loop
            // condition leaves the list empty in that case.
            for (int i = 0; servers != null && i < servers.length; i++)
                group.getLinkedServers().add(serverManager.findServerByServerId(Integer.parseInt(servers[i])));
            group.setAuthorizedAccounts(new ArrayList());
            String[] accounts = request.getParameterValues("account");
            for (int i = 0; accounts != null && i < accounts.length; i++)
            {
                // Each granted account carries only its user id, taken from the posted value.
                Account account = new Account();
                account.setUserId(Integer.parseInt(accounts[i]));
                group.getAuthorizedAccounts().add(account);
            }

            if (group.getName().equals(""))
                errors.add(getClass().getName() + ".NAME_REQUIRED");
            else
            {
                try
                {
                    // A group whose ID is 0 is created; any other ID is modified.
                    if (group.getID() == 0)
                        groupManager.createGroup(group);
                    else
                        groupManager.modifyGroup(group);
                    return new Page(request.getServletPath() + "/servergroup/management", true);
                }
                catch (DuplicateNameException e)
                {
                    // On a duplicate name the method falls through to the form, which redisplays
                    // with the posted values because the edited group is the one set as the
                    // attribute.
                    errors.add(getClass().getName() + ".DUPLICATE_NAME");
                }
            }
        }

        request.setAttribute("group", group);
        // The server types are passed as a single comma-separated string.
        request.setAttribute("servers", serverManager.findServerList("ADMIN_SERVER, APP_SERVER"));
        request.setAttribute("accounts", accountManager.findAccountList());
        return new Page("/servergroup/edit.jsp", errors);
    }
}
