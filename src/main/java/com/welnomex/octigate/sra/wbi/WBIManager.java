/*
 * Remote interface for asking for one server's business-object summary.
 */
package com.welnomex.octigate.sra.wbi;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface WBIManager extends EJBObject {
	public WBIBOData getBOSummary(int serverId)
			throws RemoteException;
}
