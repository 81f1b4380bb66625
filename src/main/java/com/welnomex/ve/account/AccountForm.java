/*
 * Captures an account edit request at construction. Missing text parameters become empty strings
 * and the others are trimmed, unparseable numbers become 0, and the grant list is never null.
 * validate checks only the e-mail form and adds message keys to the error list. populate fills the
 * form from a stored account, and populateAccount copies the editable fields back into it. The
 * role list and the two group lists are filled by the caller for the view.
 */
package com.welnomex.ve.account;

import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The form of an account: its names, e-mail, status and role, the server groups granted to it
 * (parameter grantList, one value per group id), the page to return to (dest), and the button
 * pressed (saveChanges or cancel).
 */
public class AccountForm implements Serializable {

    private int _userId;
    private String _username;
    private String _firstname;
    private String _lastname;
    private String _email;
    private String _status;
    private int _roleId;
    private String[] _submittedGrantList;
    private String _dest;
    private boolean _saveChanges;
    private boolean _cancel;
    private ArrayList _roleList;
    private ServerGroupList _grantedGroupList;
    private ServerGroupList _remainingGroupList;
    private ArrayList _errorList = new ArrayList();

    public AccountForm(HttpServletRequest request) {
        // A missing or non-numeric userId becomes 0.
        _userId = parseInt(request.getParameter("userId"));
        _username = value(request, "username");
        _firstname = value(request, "firstname");
        _lastname = value(request, "lastname");
        _email = value(request, "email");
        _status = value(request, "status");
        _roleId = parseInt(request.getParameter("roleId"));
        _submittedGrantList = request.getParameterValues("grantList");
        // Replacing null with an empty array keeps isGroupGranted and the view free of null checks
        // when no group is checked.
        if (_submittedGrantList == null)
            _submittedGrantList = new String[0];
        _dest = value(request, "dest");
        // The buttons count by their presence alone; their values are ignored.
        _saveChanges = request.getParameter("saveChanges") != null;
        _cancel = request.getParameter("cancel") != null;
    }

    private static String value(HttpServletRequest request, String name) {
        return request.getParameter(name) == null ? "" : request.getParameter(name).trim();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well, so a missing parameter also
     * gives 0.
     */
    private static int parseInt(String value) {
        try { return Integer.parseInt(value); }
        catch (NumberFormatException e) { return 0; }
    }

    /** Checks the fields; the message key of each wrong one goes into the error list. */
    public boolean validate() {
        // An empty e-mail passes. The key is the class name plus ".EMAIL", as in
        // "com.welnomex.ve.account.AccountForm.EMAIL". Calling validate twice adds the key twice.
        if (!_email.equals("") && !StringUtil.hasValidEmailForm(_email))
            _errorList.add(getClass().getName() + ".EMAIL");
        return _errorList.isEmpty();
    }

    /** Fills the form from the account. */
    public void populate(Account account) {
        // The userId, grant list, dest and button flags keep their request values, and account
        // values are not trimmed.
        _username = account.getUsername();
        _firstname = account.getFirstname();
        _lastname = account.getLastname();
        _email = account.getEmail();
        _status = account.getStatus();
        _roleId = account.getRoleId();
    }

    /** Copies the fields of the form into the account. */
    public Account populateAccount(Account account) {
        // The username and userId are not copied, so this method never changes them.
        account.setFirstname(_firstname);
        account.setLastname(_lastname);
        account.setEmail(_email);
        account.setStatus(_status);
        account.setRoleId(_roleId);
        return account;
    }

    /** True when the id of the group is one of the ids. */
    public static boolean isGroupGranted(ServerGroup group, String[] groupIds) {
        // Compares the id's decimal text exactly: id 12 matches "12" but not "012" or " 12".
        for (int i = 0; i < groupIds.length; i++)
            if (String.valueOf(group.getID()).equals(groupIds[i]))
                return true;
        return false;
    }

    public int getUserId() { return _userId; }
    public String getUsername() { return _username; }
    public String getFirstname() { return _firstname; }
    public String getLastname() { return _lastname; }
    public String getEmail() { return _email; }
    public String getStatus() { return _status; }
    public int getRoleId() { return _roleId; }
    public String[] getSubmittedGrantList() { return _submittedGrantList; }
    public String getDest() { return _dest; }
    public boolean getSaveChanges() { return _saveChanges; }
    public boolean getCancel() { return _cancel; }
    /**
     * Returns the live list, so callers may add their own message keys.
     */
    public ArrayList getErrorList() { return _errorList; }
    public ArrayList getRoleList() { return _roleList; }
    public void setRoleList(ArrayList value) { _roleList = value; }
    public ServerGroupList getGrantedGroupList() { return _grantedGroupList; }
    public void setGrantedGroupList(ServerGroupList value) { _grantedGroupList = value; }
    public ServerGroupList getRemainingGroupList() { return _remainingGroupList; }
    public void setRemainingGroupList(ServerGroupList value) { _remainingGroupList = value; }
}
