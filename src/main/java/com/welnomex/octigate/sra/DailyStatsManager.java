package com.welnomex.octigate.sra;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Session bean manager with methods to retrieve daily stats
 * reports from the database.
 */
public interface DailyStatsManager
    extends javax.ejb.EJBObject 
{

	/**
	 * Returns an arraylist of reports for the given date.
	 */
	public ArrayList getReportList(Date date)
		throws RemoteException;

	/**
	 * Retrieves the report from the database for the given ID,
	 * including its associated XML.
	 */
	public DailyStatsReport getReport(int reportID)
		throws RemoteException;


	/**
	 * Deletes any Daily Report messages that are older than
	 * the given date.
	 */
	public void purgeReports(Date date)
		throws RemoteException;
}
