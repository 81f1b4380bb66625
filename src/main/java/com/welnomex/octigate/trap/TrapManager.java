package com.welnomex.octigate.trap;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

/** 
 * Remote interface to the Trap Manager.
 */
public interface TrapManager extends EJBObject {
	/** 
	 * Returns all trap definitions.
	 * 
	 * 
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.EJBException
	 * @return java.util.ArrayList
	 * 
	 */
	java.util.ArrayList getAllTrapDefs() throws RemoteException, EJBException;

	/** 
	 * Returns the trap definitions of a user.
	 * 
	 * 
	 * @param userId int
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.EJBException
	 * @return java.util.ArrayList
	 * 
	 */
	public ArrayList getAllTrapDefsByUser(int userId)
			throws RemoteException, EJBException;

	/** 
	 * Returns the trap definitions of a server.
	 * 
	 * 
	 * @param serverId int
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.EJBException
	 * @return java.util.ArrayList
	 * 
	 */
	public ArrayList getAllTrapDefsByServer(int serverId)
			throws RemoteException, EJBException;

	/** 
	 * Returns a trap definition by its id.
	 * 
	 * 
	 * @param trapDefId int
	 * Trap definition id 
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.EJBException
	 * @return com.welnomex.octigate.trap.TrapDefinition
	 * 
	 */
	com.welnomex.octigate.trap.TrapDefinition getTrapDefByID(int trapDefId)
			throws RemoteException, EJBException;

	/** 
	 * Saves a trap definition.
	 * 
	 * 
	 * @param trapDef com.welnomex.octigate.trap.TrapDefinition
	 * Trap definition object
	 * @param savePersistent int
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.EJBException
	 * @return int
	 * 
	 */
	int saveTrapDef(com.welnomex.octigate.trap.TrapDefinition trapDef,
			int savePersistent) throws RemoteException, EJBException;

	/** 
	 * Deletes a trap definition.
	 * 
	 * 
	 * @param trapDefId int
	 * Id of the trap definition to be deleted
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.EJBException
	 */
	void deleteTrapDef(int trapDefId) throws RemoteException, EJBException;

	/** 
	 * Activates a trap.
	 * 
	 * 
	 * @param TrapDef com.welnomex.octigate.trap.TrapDefinition
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.EJBException
	 */
	void activateTrap(com.welnomex.octigate.trap.TrapDefinition TrapDef)
			throws RemoteException, EJBException;

	/** 
	 * Deactivates a trap.
	 * 
	 * 
	 * @param TrapId String
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.EJBException
	 */
	void deactivateTrap(String TrapId) throws RemoteException, EJBException;

	/** 
	 * Modifies an activated trap.
	 * 
	 * 
	 * @param trapRecord com.welnomex.octigate.trap.ActivationRecord
	 * @param trapDef com.welnomex.octigate.trap.TrapDefinition
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.EJBException
	 */
	void modifyActivateTrap(
			com.welnomex.octigate.trap.ActivationRecord trapRecord,
			com.welnomex.octigate.trap.TrapDefinition trapDef)
			throws RemoteException, EJBException;
}
