/*
 * Carries the new-role form state: the entered role name and whether cancel or save was submitted.
 * The request constructor fills these, turning a missing name into "", so the name is not null.
 */
package com.welnomex.ve.account;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class NewRolePage implements Serializable {

	private static final String copyright = "(c) 2002 Initech\n"+"All Rights Reserved\n" ;
	
	private String _roleName = "";
	private boolean _cancel = false;
	private boolean _save = false;
	
	public NewRolePage()
	{
	}
	
	public NewRolePage(HttpServletRequest request)
	{
		setRoleName(request.getParameter("roleName") == null ? "" : request.getParameter("roleName"));
		// Each flag depends only on whether the parameter is present, even if its value is empty.
		// Both flags can be true, and NewRoleAction then acts on cancel first.
		setCancel(request.getParameter("cancel") != null);
		setSave(request.getParameter("save") != null);
	}
	
	public String getRoleName()
	{
		return _roleName;
	}
	
	public void setRoleName(String value)
	{
		_roleName = value;
	}
	
	public boolean getCancel()
	{
		return _cancel;
	}
	
	public void setCancel(boolean value)
	{
		_cancel = value;
	}
	
	public boolean getSave()
	{
		return _save;
	}
	
	public void setSave(boolean value)
	{
		_save = value;
	}
}
