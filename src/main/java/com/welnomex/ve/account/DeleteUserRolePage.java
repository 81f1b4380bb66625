/*
 * Form object for the role-deletion page. It is built from the request's roleId and cancel
 * parameters, and the action then gives it the role and its holding accounts for the JSP.
 */
package com.welnomex.ve.account;

import com.welnomex.octigate.account.Role;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class DeleteUserRolePage implements Serializable {
    private ArrayList _accountList;
    private int _roleId;
    private boolean _cancel;
    private Role _role;
  
    public ArrayList getAccountList() {
        return _accountList;
    }
    public void setAccountList(ArrayList value) {
        _accountList = value;
    }
    public int getRoleId() {
        return _roleId;
    }
    public void setRoleId(int value) {
        _roleId = value;
    }
    public boolean getCancel() {
        return _cancel;
    }
    public void setCancel(boolean value) {
        _cancel = value;
    }
    public Role getRole() {
        return _role;
    }
    public void setRole(Role value) {
        _role = value;
    }

    /**
     * These defaults (an empty account list, id 0 and a fresh Role) mean the getters do not return
     * null before the setters run.
     */
    public DeleteUserRolePage() {
        _accountList = new ArrayList();
        _roleId = 0;
        _cancel = false;
        _role = new Role();
    }

    public DeleteUserRolePage(HttpServletRequest request) {
        this();
        int id = 0;
        // A missing or non-numeric roleId makes parseInt throw NumberFormatException, which is
        // caught so the id falls back to 0.
        try { id = Integer.parseInt(request.getParameter("roleId")); }
        catch (NumberFormatException ex) { id = 0; }
        setRoleId(id);
        // Cancel is true whenever the parameter is present, even with an empty value.
        setCancel((request.getParameter("cancel") != null) ? true : false);
    }
}
