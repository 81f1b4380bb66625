/*
 * Carries the outcome a web action returns: a success flag, the logical next page, a redirect
 * flag, an error flag and a message list.
 */
package com.welnomex.ve.trap;

import java.util.ArrayList;

public class ActionResult {
	
	private boolean mIsOk;
	
	private boolean mDoRedirect = false;
	
	private String mLogicalResultPage;
	
	private ArrayList mMessageList;
	
	private boolean error;
	
	/**
	 * Leaves ok false, so a result built this way reads as a failure; the page constructors set ok
	 * to true.
	 */
	public ActionResult() {
		mMessageList = new ArrayList();
	}
	
	/**
	 * Leaves the message list null; getMessageList creates it on first use.
	 */
	public ActionResult(String aNextPage) {
		mIsOk = true;
		mLogicalResultPage = aNextPage;
		this.error = false;
	}
	
	public ActionResult(String aNextPage, boolean doRedirect) {
		mIsOk = true;
		mLogicalResultPage = aNextPage;
		mDoRedirect = doRedirect;
		this.error = false;
	}
	
	public ActionResult(String aNextPage, boolean doRedirect, boolean error) {
		mIsOk = true;
		mLogicalResultPage = aNextPage;
		mDoRedirect = doRedirect;
		this.error = error;
	}
	
	public boolean isOk() {
		return mIsOk;
	}
	
	public void setOk(boolean ok) {
		mIsOk = ok;
	}
	
	public String getLogicalResultPage() {
		return mLogicalResultPage;
	}
	
 	public void setLogicalResultPage(String aResultPage) {
 		mLogicalResultPage = aResultPage;
 	}
	
	/**
	 * Creates an empty list when none is held, even after setMessageList(null), so addMessage
	 * never gets null.
	 */
	public ArrayList getMessageList() {
		if (mMessageList == null) {
			mMessageList = new ArrayList();
		}
		return mMessageList;
	}
	
	public void setMessageList(ArrayList aMessageList) {
		mMessageList = aMessageList;
	}
	
	public void addMessage(String aLogicalMessage) {
		getMessageList().add(aLogicalMessage);
	}
	
	public boolean getDoRedirect() {
		return mDoRedirect;
	}
	
	public void setDoRedirect(boolean aRedirectFlag) {
		mDoRedirect = aRedirectFlag;
	}
	
	/**
	 * Only the three-argument constructor sets this flag.
	 */
	public boolean isError() {
		return error;
	}
	
}
