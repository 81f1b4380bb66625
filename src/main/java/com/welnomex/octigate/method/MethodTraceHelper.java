/*
 * Remote EJB business interface in which every query takes an int requestID. Each call can throw
 * RemoteException when the remote invocation fails, or EJBException from the bean. List results
 * are raw ArrayLists, so callers must cast the elements, and which classes those are is decided by
 * the bean implementation rather than this interface. Clients get an instance from
 * MethodTraceHelperHome.create.
 */
package com.welnomex.octigate.method;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

public interface MethodTraceHelper extends EJBObject 
{		
    public ArrayList getNestingSummary( int requestID, int startDepth, int startSequence, int exitSequence ) 
    	throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    public ArrayList getSlowestComponents( int requestID, int sortCol, int sortDir, int limit )
    	throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    public ArrayList getSlowestResponseTime( int requestID, int startDepth, int startSequence, int limit )
    	throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    public ArrayList getSlowestCpu( int requestID, int startDepth, int startSequence, int limit )
    	throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    /**
     * The two getMethodTrace overloads differ in their parameter lists: this one takes a depth,
     * the next a start sequence and a failure flag, and the compiler picks one from the argument
     * types.
     */
    public ArrayList getMethodTrace(int requestID, int depth) 
    	throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    public ArrayList getMethodTrace(int requestID, int startSeq, boolean isFailed)
		throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    public ArrayList getMethodTraceForDepth(int requestID, int depth, int startSeq, int range, int style )
		throws java.rmi.RemoteException, javax.ejb.EJBException;  
    
    public ArrayList getBreadCrumbTrail( int requestID, int startSeq, int startDepth, int currentSeq, int currentDepth )
		throws java.rmi.RemoteException, javax.ejb.EJBException;
      
    public boolean isTraceComplete(int requestID) throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    /**
     * Filters by an event type id as well as by the request and returns a count.
     */
    public int getTraceSize(int requestID, int eventTypeId) throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    public String getServerName( int requestID ) throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    public boolean isCics(int requestID) throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    public boolean isIMS(int requestID) throws java.rmi.RemoteException, javax.ejb.EJBException;
    
    public String getTracePlatform( int requestID ) throws java.rmi.RemoteException, javax.ejb.EJBException;
}
