/*
 * Remote EJB interface through which clients fetch a recent-activity RADataSet for one probe.
 * Every overload takes a probe id and a duration. They differ in whether one, two or three metric
 * codes or an int array are passed, and whether a start date, or start and stop dates, bound the
 * data. Each call can fail with RemoteException or EJBException.
 */
package com.welnomex.octigate.recent;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

public interface RecentActivityManager extends EJBObject {

    public RADataSet getDataSet(String probeid, int duration, int metric1) throws RemoteException, EJBException;

    public RADataSet getDataSet(String probeid, int duration, int metric1, int metric2) throws RemoteException, EJBException;

    public RADataSet getDataSet(String probeid, int duration, int metric1, Date startDate, Date stopDate) throws RemoteException, EJBException;

    public RADataSet getDataSet(String probeid, int duration, int metric1, int metric2, Date startDate, Date stopDate) throws RemoteException, EJBException;

    public RADataSet getDataSet(String probeid, int duration, int[] metrics, Date startDate) throws RemoteException, EJBException;

    public RADataSet getDataSet(final String probeId, final int duration, final int metric1, final int metric2,
            final int metric3) throws RemoteException, EJBException;

    public RADataSet getDataSet(final String probeId, final int duration, final int metric1, final int metric2,
            final int metric3,
            final Date startDate, final Date stopDate) throws RemoteException, EJBException;
}
