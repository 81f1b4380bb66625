/*
 * Serializable JavaBean that groups a DataCollectorControllerBean and a DataCollectorBean with a
 * relationship list and an error message, so one object carries both beans for a single collector
 * view.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;
import java.util.ArrayList;

public class DataCollectorViewBean implements Serializable {
	private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

	/**
	 * Both nested beans are null until set, and the getters return the same instances, so edits
	 * made through them change this view.
	 */
	private DataCollectorControllerBean dcc;
	private DataCollectorBean dc;

	/**
	 * Starts empty, so reading it before setPSRelationships yields an empty list rather than null.
	 */
	private ArrayList psRelationships = new ArrayList();
	private String errorMessage;

	public DataCollectorControllerBean getDataCollectorController() {
		return dcc;
	}

	public void setDataCollectorController(DataCollectorControllerBean value) {
		this.dcc = value;
	}

	public DataCollectorBean getDataCollector() {
		return dc;
	}

	public void setDataCollector(DataCollectorBean value) {
		this.dc = value;
	}

	public ArrayList getPSRelationships() {
		return psRelationships;
	}

	public void setPSRelationships(ArrayList value) {
		psRelationships = value;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String value) {
		this.errorMessage = value;
	}
}
