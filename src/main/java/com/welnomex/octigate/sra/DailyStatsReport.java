/*
 * Serializable holder for one daily statistics report: row ID, linked server, two date values,
 * EJB, servlet and transaction volumes, and the report XML. Each field has a plain get and set
 * pair with no checks, and any field not set keeps its default of zero or null.
 */
package com.welnomex.octigate.sra;

import com.welnomex.octigate.server.Server;

/**
 * Container to hold data elements for an Octigate
 * daily statistics report.
 */
public class DailyStatsReport implements java.io.Serializable{

	private static final String copyright =
	"(c) 2002 Example Works Ltd.\n" +
	"All Rights Reserved\n";

	private int _reportID;
	private Server _server;
	/**
	 * DailyStatsManagerBean fills this from the POLL_TIME timestamp and fills _pollTime from the
	 * same column read as a JDBC date.
	 */
	private java.util.Date _date;
	private java.util.Date _pollTime;
	private int _ejbVolume;
	private int _servletVolume;
	private int _transactionVolume;

	/**
	 * Only getReport in DailyStatsManagerBean sets this, so reports built by getReportList leave
	 * it null.
	 */
	private String _reportXML;

	public void setReportID(int reportID){
		_reportID = reportID;
	}

	public int getReportID(){
		return _reportID;
	}

	public void setServer(Server server){
		_server = server;
	}

	public Server getServer(){
		return _server;
	}

	public void setDate(java.util.Date date){
		_date = date;
	}

	public java.util.Date getDate(){
		return _date;
	}

	public void setPollTime(java.util.Date pollTime){
		_pollTime = pollTime;
	}

	public java.util.Date getPollTime(){
		return _pollTime;
	}

	public void setEjbVolume(int ejbVolume){
		_ejbVolume = ejbVolume;
	}

	public int getEjbVolume(){
		return _ejbVolume;
	}

	public void setServletVolume(int servletVolume){
		_servletVolume = servletVolume;
	}

	public int getServletVolume(){
		return _servletVolume;
	}

	public void setTransactionVolume(int transactionVolume){
		_transactionVolume = transactionVolume;
	}

	public int getTransactionVolume(){
		return _transactionVolume;
	}

	public void setReportXML(String reportXML){
		_reportXML = reportXML;
	}

	public String getReportXML(){
		return _reportXML;
	}

}
