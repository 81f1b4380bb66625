/*
 * Remote EJB interface through which clients fetch probe data by component ID, the alive probes,
 * the IDs of disabled probes, and server-group summaries built for a given threshold; every call
 * can throw RemoteException.
 */
package com.welnomex.octigate.avm;

import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.AVMDataList;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

public interface AVM extends EJBObject
{
	public AVMData getAVMDataByProbeComponentID( String pcid )
		throws RemoteException;

	public AVMDataList getAllAliveProbe()
		throws RemoteException;

	public ArrayList getAllDisabledProbeID()
		throws RemoteException;

	public AVMServerGroupList getAVMSummary( int threshold )
		throws RemoteException;

	public AVMServerGroupList getAVMAvailabilityData( int threshold )
		throws RemoteException;

	public AVMServerGroupList getAVMHistoricSummary( int thresholds )
		throws RemoteException;

	public AdhocServerGroup populateAVMData( AdhocServerGroup asg )
		throws RemoteException;
}
