/*
 * Exercises account and role administration through the web pages with a browser logged in as the
 * administrator, checking both the pages shown and the database rows behind them. Tests create
 * their own accounts and roles, with names made unique by System.nanoTime, so they do not depend
 * on each other; newRole posts the new-role form and reads the id back from ROLES. Access rules
 * are checked from other accounts too: an operator cannot delete user 1, and a regular user is
 * refused every role change.
 */
package com.welnomex.ve.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.Role;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import org.junit.Test;

/**
 * The jobs of accounts and roles administration, as the administrator does them in a browser.
 */
public class AccountsAndRolesTest extends InWebApp
{
    private final Browser admin;

    public AccountsAndRolesTest() throws Exception
    {
        // JUnit makes a new instance for each test method, so every test gets a fresh
        // administrator login.
        admin = Browser.loggedIn("admin", "admin");
    }

    /** A new custom role, made on the new-role page; returns its id. */
    private String newRole(String name) throws Exception
    {
        admin.post("/ve/newRole", "roleName", name, "save", "Save");
        // A successful save redirects to the role editor.
        assertTrue(admin.location.endsWith("/ve/editRoles"));
        // Apostrophes are doubled for the SQL literal, since role names may hold them.
        return value("select ROLEID from ROLES where ROLE = '" + name.replace("'", "''") + "'");
    }

    @Test
    public void theListSortsBothWaysAndDeletesAnAccount() throws Exception
    {
        Account a = newAccount(Role.ROLE_REGULAR);
        Account b = newAccount(Role.ROLE_REGULAR);
        admin.get("/ve/manageAccounts?sortField=username&sortOrder=asc");
        // The check relies on a's username sorting before b's, as they were created in that order;
        // the descending list must reverse them.
        assertTrue(admin.body.indexOf(a.getUsername()) < admin.body.indexOf(b.getUsername()));
        admin.get("/ve/manageAccounts?sortField=username&sortOrder=desc");
        assertTrue(admin.body.indexOf(a.getUsername()) > admin.body.indexOf(b.getUsername()));

        // The delete goes as a query parameter, and the list comes back with the same sort.
        admin.get("/ve/manageAccounts?sortField=username&sortOrder=desc&delete=" + b.getUserId());
        assertFalse(admin.body.contains(b.getUsername()));
        assertEquals("0", value("select count(*) from USERS where USERID = " + b.getUserId()));
    }

    @Test
    public void yourselfTheAdministratorAndAReportOwnerAreNotDeleted() throws Exception
    {
        // User 1 is the administrator logged in here, so this request meets the self-delete rule.
        admin.get("/ve/manageAccounts?delete=1");
        assertTrue(admin.body.contains("You cannot delete your own account."));

        Account owner = newAccount(Role.ROLE_REGULAR);
        // Reusing the owner's id as the report id keeps it distinct per test; the OWNERID column
        // is what blocks the delete.
        sql("insert into REPORTDEF (ID, NAME, REPORTTYPE, OWNERID) values (" + owner.getUserId() + ", 'r', 1, "
            + owner.getUserId() + ")");
        admin.get("/ve/manageAccounts?delete=" + owner.getUserId());
        assertTrue(admin.body.contains("The account owns reports."));

        Account operator = newAccount(Role.ROLE_OPERATOR);
        Browser browser = Browser.loggedIn(operator.getUsername(), "pw");
        browser.get("/ve/manageAccounts?delete=1");
        // An operator asking to delete user 1 is refused with its own message.
        assertTrue(browser.body.contains("The administrator account cannot be deleted."));
        // Both refused accounts are still in USERS.
        assertEquals("2", value("select count(*) from USERS where USERID in (1, " + owner.getUserId() + ")"));
    }

    @Test
    public void modifyAnAccountItsFieldsRoleAndGroups() throws Exception
    {
        Account account = newAccount(Role.ROLE_REGULAR);
        String id = String.valueOf(account.getUserId());
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (" + id + ", 'group" + id + "')");
        admin.get("/ve/modifyAccount?userId=" + id);
        // Role 3 shows as Regular, the role the account was created with, and the new group is
        // offered in the grant list.
        assertTrue(admin.body.contains("<option value=\"3\" selected>Regular</option>"));
        assertTrue(admin.body.contains("name=\"grantList\" value=\"" + id + "\">group" + id));

        // Field names and values alternate; index 11 is the email value, first an address with no
        // dot in its domain.
        String[] form = { "userId", id, "username", account.getUsername(), "dest", "", "firstname", "Ann",
            "lastname", "Lee", "email", "ann@example", "status", "suspended", "roleId", "2", "grantList", id,
            "saveChanges", "Save" };
        admin.post("/ve/modifyAccount", form);
        assertTrue(admin.body.contains("The e-mail address is not valid."));
        // The refused form comes back with the chosen group still checked.
        assertTrue(admin.body.contains("value=\"" + id + "\" checked>group" + id));

        // Only the email is corrected; the rest of the form is posted unchanged.
        form[11] = "ann@example.com";
        admin.post("/ve/modifyAccount", form);
        // With dest empty the save goes to the account list; when dest is set, as in the cancel
        // below, it goes there instead.
        assertTrue(admin.location.endsWith("/ve/manageAccounts"));
        // One joined row checks the saved names, email, status, role and group mapping together.
        assertEquals("Ann Lee ann@example.com suspended 2 " + id, value("select FIRSTNAME || ' ' || LASTNAME || ' ' || "
            + "EMAIL || ' ' || STATUS || ' ' || ROLEID || ' ' || m.GROUPID from USERS u, MAP_US_GR m "
            + "where u.USERID = m.USERID and u.USERID = " + id));

        admin.post("/ve/modifyAccount", "userId", id, "dest", "/ve/editRoles", "cancel", "Cancel");
        assertTrue(admin.location.endsWith("/ve/editRoles"));
    }

    @Test
    public void theMatrixGrantsAndRevokesFunctionsOfACustomRoleThatCanBeDeleted() throws Exception
    {
        String name = "Matrix" + System.nanoTime();
        String id = newRole(name);
        // The checkbox name repeats once per function checked; posting 1 and 3 maps the role to
        // those two functions.
        admin.post("/ve/editRoles", "role_" + id, "1", "role_" + id, "3", "save", "Save");
        assertTrue(admin.body.contains("name=\"role_" + id + "\" value=\"3\" checked>"));
        assertEquals("2", value("select count(*) from MAP_RO_FU where ROLEID = " + id));
        // Posting only 3 replaces the whole set, so function 1 is revoked rather than kept.
        admin.post("/ve/editRoles", "role_" + id, "3", "save", "Save");
        assertEquals("3", value("select string_agg(FUNCTIONID::text, ',') from MAP_RO_FU where ROLEID = " + id));

        admin.post("/ve/editRoles", "deleteRoleId", "0", "delete", "Delete");
        // Id 0 means no role was chosen and is answered with a prompt instead of a delete.
        assertTrue(admin.body.contains("Choose the role to delete."));
        admin.post("/ve/editRoles", "deleteRoleId", id, "delete", "Delete");
        assertFalse(admin.body.contains(name));
        assertEquals("0", value("select count(*) from ROLES where ROLEID = " + id));
    }

    @Test
    public void aNewRoleNeedsAValidNewName() throws Exception
    {
        // The name holds an apostrophe, which role names allow, and nanoTime keeps it unique
        // across runs.
        String name = "Tester's " + System.nanoTime();
        newRole(name);
        admin.post("/ve/newRole", "roleName", name, "save", "Save");
        assertTrue(admin.body.contains("A role of this name exists already."));
        admin.post("/ve/newRole", "roleName", "no;good", "save", "Save");
        assertTrue(admin.body.contains("A role name may hold only letters, digits, spaces and apostrophes."));
        // The refused name is shown again in the form.
        assertTrue(admin.body.contains("value=\"no;good\""));
    }

    @Test
    public void aRoleNamedSecureInAnotherSpellingShowsOnTheRolePages() throws Exception
    {
        String id = newRole("Secure");
        // A role with this name must appear as an ordinary option on each page that lists roles.
        String[] pages = { "/ve/editRoles", "/ve/duplicateRole", "/ve/modifyAccount?userId=1" };
        for (int i = 0; i < pages.length; i++)
            assertTrue(pages[i], admin.get(pages[i]).contains("<option value=\"" + id + "\">Secure</option>"));
    }

    @Test
    public void aDuplicatedRoleGetsTheFunctionsOfItsOriginal() throws Exception
    {
        String name = "Copy" + System.nanoTime();
        // Duplicating role 2 copies its function mappings; the expected list is its functions in
        // ascending order.
        admin.post("/ve/duplicateRole", "roleId", "2", "roleName", name, "save", "Save");
        assertTrue(admin.location.endsWith("/ve/editRoles"));
        assertEquals("2,3,4,5,6", value("select string_agg(FUNCTIONID::text, ',' order by FUNCTIONID) "
            + "from MAP_RO_FU m, ROLES r where m.ROLEID = r.ROLEID and r.ROLE = '" + name + "'"));
    }

    @Test
    public void aRoleHeldByAccountsIsDeletedOnceTheyHoldAnother() throws Exception
    {
        String id = newRole("Held" + System.nanoTime());
        // newAccount takes a role id, so the holder gets the new role.
        Account holder = newAccount(Integer.parseInt(id));
        admin.post("/ve/editRoles", "deleteRoleId", id, "delete", "Delete");
        String dest = "/ve/deleteUserRole?roleId=" + id;
        // A role that is still held is not deleted; the delete redirects to a page listing its
        // holders.
        assertTrue(admin.location.endsWith(dest));
        admin.get(dest);
        assertTrue(admin.body.contains(holder.getUsername()));

        // The holder is moved to role 3 with dest set to that page, so the save returns there.
        admin.post("/ve/modifyAccount", "userId", String.valueOf(holder.getUserId()), "dest", dest, "status",
            "active", "roleId", "3", "saveChanges", "Save");
        assertTrue(admin.location.endsWith(dest));
        admin.get(dest);
        // Once no account holds the role, visiting the page deletes it and redirects to the role
        // editor.
        assertTrue(admin.location.endsWith("/ve/editRoles"));
        assertEquals("0", value("select count(*) from ROLES where ROLEID = " + id));
    }

    @Test
    public void aUserWithoutAdminRoleMayNotChangeRoles() throws Exception
    {
        String id = newRole("Kept" + System.nanoTime());
        Account regular = newAccount(Role.ROLE_REGULAR);
        Browser browser = Browser.loggedIn(regular.getUsername(), "pw");
        // Each row is a path followed by two name-value pairs, covering create, grant and delete.
        String[][] forms = { { "/ve/newRole", "roleName", "Refused", "save", "Save" },
            { "/ve/editRoles", "role_" + id, "1", "save", "Save" }, { "/ve/editRoles", "deleteRoleId", id, "delete", "Delete" } };
        for (int i = 0; i < forms.length; i++)
        {
            browser.post(forms[i][0], forms[i][1], forms[i][2], forms[i][3], forms[i][4]);
            assertTrue(browser.body.contains("You are not authorized to use this function."));
        }
        // Nothing changed: the role has no function mappings and still exists.
        assertEquals("0 1", value("select (select count(*) from MAP_RO_FU where ROLEID = " + id + ") || ' ' || "
            + "(select count(*) from ROLES where ROLEID = " + id + ")"));
    }
}
