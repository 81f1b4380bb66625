package com.welnomex.octigate.sra;

import java.rmi.RemoteException;

/**
 * Interface for the service routines for the Octigate SRA.
 */
public interface SRAManager
	extends javax.ejb.EJBObject
{

	/**
	 * Retrieves the SRA configuration for the given user.
	 */
	public SRAConfig findSRAConfigByUserID(int userID)
		throws RemoteException;

	/**
	 * Updates the SRA configuration.
	 */
	public void updateSRAConfig(SRAConfig config)
		throws RemoteException;
}
