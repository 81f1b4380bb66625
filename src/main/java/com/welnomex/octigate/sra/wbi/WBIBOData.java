/*
 * Serializable result holding the business-object rows and their sort settings.
 * WBIManagerBean.getBOSummary fills it with column 0 and the order "asc".
 */
package com.welnomex.octigate.sra.wbi;

import java.io.Serializable;
import java.util.ArrayList;

public class WBIBOData implements Serializable {
	private static final String copyright = "(c) 2003 Examplesoft Ltd." + "\n"
			+ "All Rights Reserved" + "\n";
	/**
	 * Each element is an ArrayList of six Strings: verb, object, then four figures as text.
	 */
	private ArrayList BOList;
	private int sortby;
	private String sortOrder;

	public WBIBOData() {
	}

	public void setBOList(ArrayList BOList) {
		this.BOList = BOList;
	}

	public ArrayList getBOList() {
		return this.BOList;
	}

	public void setSortby(int sortby) {
		this.sortby = sortby;
	}

	public int getSortby() {
		return this.sortby;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getSortOrder() {
		return this.sortOrder;
	}
}
