/*
 * Remote EJB business interface for managing accounts, roles, functions, function groups, system
 * properties and per-account or keyed property sets. A caller gets an instance through
 * AccountManagerHome.create, as AccountManagerCommand shows. Every method declares
 * RemoteException, and all but the three access checks also declare SQLException. Accounts and
 * roles are passed by value across the remote boundary, so changes made on the server are not seen
 * in the caller's objects unless they are returned.
 */
package com.welnomex.octigate.account;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBObject;

/**
 * Because this extends EJBObject, every method here must declare RemoteException and take and
 * return serializable or primitive types.
 */
public interface AccountManager extends EJBObject
{
	public Account findAccountByUsername(String username) throws RemoteException, SQLException;

	public Account findAccountByUserId(int id) throws RemoteException, SQLException;

	public boolean reportsExistForAccount(Account account) throws RemoteException, SQLException;

	/**
	 * The caller account is passed alongside the account being saved; the meaning of the returned
	 * int is not defined by this interface.
	 */
	public int saveAccount(Account account,
						   Account caller)
	throws RemoteException, SQLException;

	public void deleteAccount(Account account, Account caller) throws RemoteException, SQLException;

	public ArrayList findAccountList() throws RemoteException, SQLException;

	/**
	 * Overload of the no-argument list that also takes a sort column name.
	 */
	public ArrayList findAccountList(String sortcolumn) throws RemoteException, SQLException;

	/**
	 * Group ids are int here, while Account stores its group id and saveDefaultPage takes it as a
	 * String, so callers must convert between the two.
	 */
	public ArrayList findAccountListByGroupId(int groupId) throws RemoteException, SQLException;

	public ArrayList findAccountListByGroupId(int groupId,String sortcolumn) throws RemoteException, SQLException;

	public ArrayList findAccountListByRoleId(int roleId) throws RemoteException, SQLException;

	public int saveRole(Account account, Role role) throws RemoteException, SQLException;

	/**
	 * Overload of saveRole with an extra boolean flag; the two-argument form is a separate method
	 * that callers can use as well.
	 */
	public int saveRole (Account account, Role role, boolean bFunctionWriteOnly) throws RemoteException, SQLException;

	public void deleteRole(Account account, Role role) throws RemoteException, SQLException;

	public void duplicateRole(Account caller,
							  int roleId,
							  String roleName)
		throws RemoteException, SQLException;

	public Role findRoleByRoleId(int id) throws RemoteException, SQLException;

	public Role findRoleByRoleName(String roleName) throws RemoteException, SQLException;

	public ArrayList findRoleList() throws RemoteException, SQLException;

	public int saveDefaultPage(Account account, String page, String portalId, String serverId, String groupId) throws RemoteException, SQLException;

	public int saveCurrentLocale(Account account, String value) throws RemoteException, SQLException;

	public ArrayList findFunctionListByAccount(Account account) throws RemoteException, SQLException;

	public ArrayList findFunctionListByFGroupId(int fGroupId) throws RemoteException, SQLException;

	public ArrayList findFunctionList() throws RemoteException, SQLException;

	public Hashtable findFunctionTableByRoleId(int roleId) throws RemoteException, SQLException;

	public ArrayList findFunctionIdByRoleId(int roleId) throws RemoteException, SQLException;

	public ArrayList findFGroupList() throws RemoteException, SQLException;

	public Account checkLocalUser(String username, String password) throws RemoteException, SQLException;

	public Account authenticateUser(String username, String ldapPassword, String ldapUrl) throws RemoteException, SQLException;

    /**
     * These three access checks declare only RemoteException, so callers do not have to handle SQL
     * errors for them.
     */
    public boolean hasAdminRole(Account account) throws RemoteException;

	public boolean hasAccessToFunction(Account account, String function) throws RemoteException;

	public boolean hasAccessToServer(Account account, String serverId) throws RemoteException;

	public void assignGroupsToAccount(Account account, Account caller, String[] groups) throws RemoteException, SQLException;

	/**
	 * Here the role is named by a String, while saveRole and deleteRole take a Role object.
	 */
	public void assignFunctionsToRole(Account account, String role, String[] functions) throws RemoteException, SQLException;

	public SystemProperties getSystemProperties() throws RemoteException, SQLException;

	public void saveSystemProperties(SystemProperties values) throws RemoteException, SQLException;

	public Properties getAccountProperties(Account account) throws RemoteException, SQLException;

	public void saveAccountProperties(Account account, Properties properties) throws RemoteException, SQLException;

	public Properties getPropertiesByKey(String nodeName) throws RemoteException, SQLException;

	public void savePropertiesByKey(String nodeName, Properties properties) throws RemoteException, SQLException;

	public void deletePropertiesByKey(String nodeName) throws RemoteException, SQLException;

	public String findUserNameByExtUser(String extUser) throws RemoteException, SQLException;

}
