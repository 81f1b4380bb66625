package com.welnomex.octigate.sra.samcics;

/**
 * Remote interface; each method declares RemoteException.
 */
public interface CTGManager extends javax.ejb.EJBObject {

	/**
	 * Return the CTG data for the specified user and transaction.
	 */
	public SAMCICSData getCTGData(int userId, String ajun, String tran)
				   throws java.rmi.RemoteException;

	
	/**
	 * Overload selecting the CTG data by user and server ID.
	 */
	public SAMCICSData getCTGData(int userId, String serverId)
				   throws java.rmi.RemoteException;
	
	
	/**
	 * Return the CTG data for the specified user.
	 */
	public SAMCICSData getCTGData(int userId)
		throws java.rmi.RemoteException;


}
