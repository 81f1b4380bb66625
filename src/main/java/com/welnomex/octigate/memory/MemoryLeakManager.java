/*
 * Remote interface of the memory leak session bean. Clients get new report IDs, enroll them for a
 * probe with a wait time, read heap comparison and per-class data, list reports and their
 * remaining minutes, and delete a report's rows.
 */
package com.welnomex.octigate.memory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBObject;

public interface MemoryLeakManager extends EJBObject { 

  HeapCompData getHeapCompData(String id) throws RemoteException;
  
  HeapData[] getHeapData(String id, int heapType) throws RemoteException;
  
  /**
   * duration is in milliseconds, since getAllDurations adds it to the enrollment timestamp.
   */
  void enrollReportID(String id, String probeID, long duration) throws RemoteException;

  void deleteID(String id) throws RemoteException;
  
  String getReportID() throws RemoteException;

  String getReportID(String tableName) throws RemoteException;

  ArrayList getAllReports() throws RemoteException;
  
  String getProbeID(String rid) throws RemoteException;
  
  HashMap getAllDurations() throws RemoteException;
}
