package com.welnomex.octigate.report.capacity;

import java.rmi.RemoteException;
import java.sql.Timestamp;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

/**
 * Remote interface for the application sizing report
 */
public interface ASManager extends EJBObject {

    /**
     *  Runs the application sizing report
     *
     * @param xDataType The metric to be used on the x axis
     * @param yDataType The metric to be used on the y axis
     * @param startDate The start of the date range
     * @param endDate The end of the date range
     * @param timeOfDayFilter The time of the day filter
     * @param serverFilter The server filter
     *
     * @return data set containing the results of the data collection
     * 
     * @exception RemoteException
     * @exception EJBException
     */
    public ASDataSet getDataSet( int xDataType, int yDataType,
                                 Timestamp startDate, Timestamp endDate,
                                 DateFilter timeOfDayFilter,
                                 RecordFilter serverFilter )
        throws RemoteException, EJBException;


}
