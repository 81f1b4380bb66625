/*
 * Builds groups through the group manager bean and checks which groups a user sees: a regular user
 * gets only the groups granted to them and never group 0, while user 1 gets group 0 first, whose
 * linked servers are the ones in no group. newGroup links one server and one account, admin gives
 * an account with only user id 1 set, and hasGroup walks a list cursor, so a caller rewinds it
 * with first before each further search.
 */
package com.welnomex.octigate.servergroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.test.InWebApp;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The rules of the groups and of the server clones, through the EJBs as the web code calls them.
 */
public class ServerGroupManagerBeanTest extends InWebApp
{
    private ServerGroup newGroup(int serverId, Account account) throws Exception
    {
        ServerGroup group = new ServerGroup();
        // newId keeps group names distinct across tests.
        group.setName("g" + newId());
        group.setLinkedServers(new ArrayList());
        group.getLinkedServers().add(ServerManagerCommand.getServerManager().findServerByServerId(serverId));
        group.setAuthorizedAccounts(new ArrayList());
        group.getAuthorizedAccounts().add(account);
        ServerGroupManagerCommand.getServerGroupManager().createGroup(group);
        return group;
    }

    private static Account admin()
    {
        Account admin = new Account();
        // Only the id is set, which is all the grant needs to point at user 1.
        admin.setUserId(1);
        return admin;
    }

    private static boolean hasGroup(ServerGroupList list, int id)
    {
        // Reads on from the list's current position and stops at the first match, so the cursor is
        // left partway or at the end.
        while (list.hasNext())
            if (list.next().getID() == id)
                return true;
        return false;
    }

    @Test
    public void aUserSeesOnlyTheGroupsGrantedAndOnlyTheAdministratorGroupZero() throws Exception
    {
        ServerGroupManager manager = ServerGroupManagerCommand.getServerGroupManager();
        Account regular = newAccount(Role.ROLE_REGULAR);
        // loose is put in no group, so it must appear among group 0's servers; grouped goes into
        // the granted group.
        int loose = newServer(null);
        int grouped = newServer(null);
        ServerGroup granted = newGroup(grouped, regular);
        ServerGroup other = newGroup(newServer(null), admin());

        ServerGroupList mine = manager.findServerGroupListByUserID(regular.getUserId());
        assertTrue(hasGroup(mine, granted.getID()));
        mine.first();
        assertFalse(hasGroup(mine, other.getID()));
        mine.first();
        assertFalse(hasGroup(mine, 0));
        // Only the granted group counts, not other and not group 0.
        assertEquals(1, manager.getNonEmptyGroupCount(regular.getUserId()));

        ServerGroupList admins = manager.findServerGroupListByUserID(1);
        // Group 0 comes first in the administrator's list.
        assertEquals(0, admins.next().getID());
        ArrayList none = manager.findServerGroupByGroupID(0, "en").next().getLinkedServers();
        // Group 0's linked servers are the servers in no group: loose is among them, grouped is
        // not.
        assertTrue(none.contains(ServerManagerCommand.getServerManager().findServerByServerId(loose)));
        assertFalse(none.contains(ServerManagerCommand.getServerManager().findServerByServerId(grouped)));
    }
}
