/*
 * Remote interface for reading and deleting stored trap history. Most lookups come in pairs: a
 * count method and a paged list method that take the same filter, either none, trap id, server id
 * (optionally limited to a date range), server plus trap, group, or group plus trap. The list
 * methods also take startIndex, endIndex, sortBy and ascending. Separate methods fetch one
 * record's details, thread dump or stack traces, delete a batch of records, and list trap names.
 * Every method declares SQLException alongside RemoteException, so callers must handle database
 * errors as well as remote ones.
 */
package com.welnomex.octigate.trap;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

public interface TrapHistory extends EJBObject {
	public int getUnfilterTrapHistoryCount() throws RemoteException, EJBException,
			SQLException;

	/**
	 * Page through the results by passing bounds that fit within the total reported by the
	 * matching count method.
	 */
	public ArrayList getUnfilterTrapHistory(int startIndex, int endIndex, int sortBy, int ascending)
			throws RemoteException, EJBException, SQLException;

	public int getFilteredByTrapIdCount(int trapDefId) throws RemoteException, EJBException,
			SQLException;

	public ArrayList getFilteredByTrapId(int trapDefId, int startIndex, int endIndex, int sortBy, int ascending)
			throws RemoteException, EJBException, SQLException;

	public int getFilteredByServerIdCount(int serverid) throws RemoteException, EJBException,
			SQLException;

	public ArrayList getFilteredByServerId(int serverId, int startIndex, int endIndex, int sortBy, int ascending)
			throws RemoteException, EJBException, SQLException;
	
	/**
	 * Date-bounded overload of the server count. Pair it with the date-bounded list below so that
	 * the total and the pages cover the same range.
	 */
	public int getFilteredByServerIdCount(int serverid, Date startDate, Date endDate) throws RemoteException, EJBException,
	SQLException;

	public ArrayList getFilteredByServerId(int serverId, int startIndex, int endIndex, int sortBy, int ascending, Date startDate, Date endDate)
	throws RemoteException, EJBException, SQLException;


	public int getFilteredByServerIdTrapIdCount(int trapDefId, int serverId) throws RemoteException,
			EJBException, SQLException;

	public ArrayList getFilteredByServerIdTrapId(int trapDefId, int serverId, int startIndex, int endIndex, int sortBy,
			int ascending) throws RemoteException, EJBException, SQLException;

	public int getFilteredByGroupIdCount(int groupId) throws RemoteException, EJBException,
			SQLException;

	public ArrayList getFilteredByGroupId(int groupId, int startIndex, int endIndex, int sortBy, int ascending)
			throws RemoteException, EJBException, SQLException;

	public int getFilteredByGroupIdTrapIdCount(int trapDefId, int groupId) throws RemoteException,
			EJBException, SQLException;

	public ArrayList getFilteredByGroupIdTrapId(int trapDefId, int serverId, int startIndex, int endIndex, int sortBy,
			int ascending) throws RemoteException, EJBException, SQLException;

	/**
	 * Takes a list of trap history ids to delete and reports the outcome as a single boolean.
	 */
	public boolean deleteTrapHistory(ArrayList trapHistoryIds) throws RemoteException, EJBException,
			SQLException;

	/**
	 * This detail method and the three that follow each take one trap history id.
	 */
	public TrapHistoryData getTrapHistory(int traphistoryid) throws RemoteException, EJBException,
			SQLException;

	public String getTrapHistoryThreadDump(int traphistoryid) throws RemoteException, EJBException,
			SQLException;

	public ArrayList getTrapHistoryStackTrace(int traphistoryid) throws RemoteException,
			EJBException, SQLException;

	public String getUncaughtTrapHistoryStackTrace(int traphistoryid) throws RemoteException,
			EJBException, SQLException;

	/**
	 * Takes no filter, unlike the history lookups.
	 */
	public ArrayList getTrapNames() throws RemoteException, EJBException, SQLException;
}
