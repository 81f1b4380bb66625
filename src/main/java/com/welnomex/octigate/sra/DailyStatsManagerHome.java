package com.welnomex.octigate.sra;

import java.rmi.RemoteException;

/**
 * The home for the session bean manager used for
 * retrieving daily stats reports from the database.
 */
public interface DailyStatsManagerHome
	extends javax.ejb.EJBHome
{

	/**
	 * Creates a new session bean.
	 */
	public DailyStatsManager create()
		throws javax.ejb.CreateException, RemoteException;
}
