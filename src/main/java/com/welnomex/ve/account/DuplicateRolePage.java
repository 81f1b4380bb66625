/*
 * Form object for the duplicate-role page. It carries the source role id, the new name, and the
 * cancel and save flags from the request, plus the role list the action fills in.
 */
package com.welnomex.ve.account;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class DuplicateRolePage implements Serializable {
    private ArrayList _roleList;
    private int _roleId;
    private String _roleName;
    private boolean _cancel;
    private boolean _save;
  
    public ArrayList getRoleList() {
        return _roleList;
    }
    public void setRoleList(ArrayList value) {
        _roleList = value;
    }
    public int getRoleId() {
        return _roleId;
    }
    public void setRoleId(int value) {
        _roleId = value;
    }
    public String getRoleName() {
        return _roleName;
    }
    public void setRoleName(String value) {
        _roleName = value;
    }
    public boolean getCancel() {
        return _cancel;
    }
    public void setCancel(boolean value) {
        _cancel = value;
    }
    public boolean getSave() {
        return _save;
    }
    public void setSave(boolean value) {
        _save = value;
    }

    public DuplicateRolePage() {
        _roleList = new ArrayList();
        _roleId = 0;
        _roleName = "";
        _cancel = false;
        _save = false;
    }

    public DuplicateRolePage(HttpServletRequest request) {
       this();
       int id = 0;
       // A missing or non-numeric roleId is caught as NumberFormatException and left as 0.
       try { id = Integer.parseInt(request.getParameter("roleId")); }
       catch (NumberFormatException ex) { id = 0; }
       setRoleId(id);
       // A missing roleName becomes an empty string, so the action can trim it without a null
       // check.
       setRoleName((request.getParameter("roleName") == null) ? "" : request.getParameter("roleName"));
       setCancel((request.getParameter("cancel") != null) ? true : false);
       // Each flag is true when its parameter is present at all. The action checks cancel first,
       // so a request carrying both is treated as a cancel.
       setSave((request.getParameter("save") != null) ? true : false);
    }
}
