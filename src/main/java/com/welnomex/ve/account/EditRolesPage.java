/*
 * Form object for the role-editing page. Its request constructor reads a numeric deleteRoleId and
 * presence flags for cancel, save, delete, restore and newRole, and it takes the role name from
 * the newRole parameter. The action later fills in the role list, the function group list and the
 * list of deletable custom roles before the JSP reads them.
 */
package com.welnomex.ve.account;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class EditRolesPage implements Serializable {
    private ArrayList _roleList;
    private ArrayList _fGroupList;
    /**
     * When the action sets this list, it holds only custom roles, the choices offered for
     * deletion.
     */
    private ArrayList _deleteRoleList;
    /**
     * Zero means no role was chosen; the action reports it as a missing selection.
     */
    private int _deleteRoleId;
    private boolean _cancel;
    private boolean _save;
    private boolean _delete;
    private boolean _restore;
    private boolean _new;
    private String _roleName;
  
    public ArrayList getRoleList() {
        return _roleList;
    }
    
    public void setRoleList(ArrayList value) {
        _roleList = value;
    }
    
    public ArrayList getFGroupList() {
        return _fGroupList;
    }
    
    public void setFGroupList(ArrayList value) {
        _fGroupList = value;
    }
    
    public ArrayList getDeleteRoleList() {
        return _deleteRoleList;
    }
    
    public void setDeleteRoleList(ArrayList value) {
        _deleteRoleList = value;
    }
    
    public int getDeleteRoleId() {
        return _deleteRoleId;
    }
    
    public void setDeleteRoleId(int value) {
        _deleteRoleId = value;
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
    
    public boolean getDelete() {
        return _delete;
    }
    
    public void setDelete(boolean value) {
        _delete = value;
    }
    
    public boolean getRestore() {
        return _restore;
    }
    
    public void setRestore(boolean value) {
        _restore = value;
    }
    
    public boolean getNew() {
        return _new;
    }
    
    public void setNew(boolean value) {
        _new = value;
    }
    
    public String getRoleName() {
        return _roleName;
    }
    
    public void setRoleName(String value) {
        _roleName = value;
    }

    /**
     * These defaults keep every list non-null and empty, every flag false and the role name empty.
     */
    public EditRolesPage() {
        _roleList = new ArrayList();
        _fGroupList = new ArrayList();
        _deleteRoleList = new ArrayList();
        _deleteRoleId = 0;
        _cancel = false;
        _save = false;
        _delete = false;
        _restore = false;
        _new = false;
        _roleName = "";
    }

    public EditRolesPage(HttpServletRequest request) {
       this();
       int id = 0;
       // parseInt throws NumberFormatException both for a missing parameter and for non-numeric
       // text, so either case leaves the id at 0.
       try { id = Integer.parseInt(request.getParameter("deleteRoleId")); }
       catch (NumberFormatException ex) { id = 0; }
       setDeleteRoleId(id);
       setCancel((request.getParameter("cancel") != null) ? true : false);
       setSave((request.getParameter("save") != null) ? true : false);
       setDelete((request.getParameter("delete") != null) ? true : false);
       setRestore((request.getParameter("restore") != null) ? true : false);
       // The newRole parameter serves twice: its presence sets the new flag and its value becomes
       // the role name. A present but empty value therefore gives a true flag with an empty name.
       setNew((request.getParameter("newRole") != null) ? true : false);
       setRoleName((request.getParameter("newRole") == null) ? "" : request.getParameter("newRole"));
    }
}
