/*
 * Holds the sort field, sort order, delete target and account list for the account management
 * page. The request constructor supplies defaults and replaces unacceptable values, so the action
 * can use the sort values directly in its query.
 */
package com.welnomex.ve.account;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class ManageAccountsPage implements Serializable {

	private static final String copyright = "(c) 2002 Initech\n"+"All Rights Reserved\n" ;
	
	private String _sortField;
	private String _sortOrder;
	private int _deleteUserId;
	private ArrayList _accountList;

	
	public ManageAccountsPage()
	{
	}
	
	public ManageAccountsPage(HttpServletRequest request)
	{
		// A missing sortField becomes "username" and a missing sortOrder becomes "asc".
		setSortField(request.getParameter("sortField") == null ? "username" : request.getParameter("sortField"));
		setSortOrder(request.getParameter("sortOrder") == null ? "asc" : request.getParameter("sortOrder"));
		// only a plain field name and a sort direction may reach the account query
		if (!_sortField.matches("[A-Za-z0-9_.]+"))
		{
			setSortField("username");
		}
		// The comparison ignores case, so "DESC" is kept as given while "up" becomes "asc".
		if (!_sortOrder.equalsIgnoreCase("asc") && !_sortOrder.equalsIgnoreCase("desc"))
		{
			setSortOrder("asc");
		}
		int id = 0;
		try
		{
			// Integer.parseInt also throws NumberFormatException on null, so a missing or
			// non-numeric "delete" parameter yields 0, which the action treats as no deletion.
			id = Integer.parseInt(request.getParameter("delete"));
		}
		catch(NumberFormatException e)
		{
			id = 0;
		}
		setDeleteUserId(id);
		
	}
	
	public String getSortField()
	{
		return _sortField;
	}
	
	public void setSortField(String value)
	{
		_sortField = value;
	}
	
	public String getSortOrder()
	{
		return _sortOrder;
	}
	
	public void setSortOrder(String value)
	{
		_sortOrder = value;
	}

	public ArrayList getAccountList()
	{
		return _accountList;
	}

	public void setAccountList(ArrayList value)
	{
		_accountList = value;
	}
	
	public int getDeleteUserId()
	{
		return _deleteUserId;
	}
	
	public void setDeleteUserId(int value)
	{
		_deleteUserId = value;
	}

	public String buildQueryString(String sortField, String sortOrder)
	{
		  // Builds from the arguments, not the fields, without URL-encoding; ("username", "asc")
		  // gives "sortField=username&sortOrder=asc&".
		  return "sortField=" + sortField + "&"
			  	+"sortOrder=" + sortOrder + "&";
	}
	
}
