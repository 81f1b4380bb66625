/*
 * Serializable holder that carries two lists and their sort settings: one integer sort index and
 * one order string for the first list, and a separate integer sort index for the second list. Each
 * field is set and read through a plain getter and setter, with no checks.
 */
package com.welnomex.octigate.sra.samcics;

import java.io.Serializable;
import java.util.ArrayList;

public class SAMCICSData implements Serializable {
	private static final String copyright = "(c) 2003 Examplesoft Ltd." + "\n" + "All Rights Reserved" + "\n";
	private ArrayList dataObjList;
	private ArrayList worstObjList;
	private int sortby;
	private String sortOrder;
	private int sortbyWorst;

	public SAMCICSData() {
	}

	/**
	 * The setters keep the caller's list itself, not a copy, so later changes to that list show
	 * through the getter.
	 */
	public void setDataObjList(ArrayList dataObjList) {
		this.dataObjList = dataObjList;
	}

	public ArrayList getDataObjList() {
		return this.dataObjList;
	}

	public void setWorstObjList(ArrayList worstObjList) {
		this.worstObjList = worstObjList;
	}

	public ArrayList getWorstObjList() {
		return this.worstObjList;
	}

	public void setSortby(int sortby) {
		this.sortby = sortby;
	}

	public int getSortby() {
		return this.sortby;
	}

	public void setSortbyWorst(int sortbyWorst) {
		this.sortbyWorst = sortbyWorst;
	}

	public int getSortbyWorst() {
		return this.sortbyWorst;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getSortOrder() {
		return this.sortOrder;
	}
}
