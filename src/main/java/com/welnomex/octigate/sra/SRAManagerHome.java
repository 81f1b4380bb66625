/*
 * EJB home whose create method returns the SRAManager remote interface for this bean.
 */
package com.welnomex.octigate.sra;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for SRAManagerBean.
 */
public interface SRAManagerHome extends EJBHome {
	public SRAManager create() throws CreateException, RemoteException;
}
