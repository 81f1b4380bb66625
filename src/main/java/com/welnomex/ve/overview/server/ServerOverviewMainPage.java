/*
 * Serializable holder that carries one server's ServerData, plus an optional table of SR data,
 * from the action to the JSP; the request passed to the constructor is not read.
 */
package com.welnomex.ve.overview.server;

import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class ServerOverviewMainPage implements Serializable {
	private ServerData serverData;

	private Hashtable srData;

	public ServerOverviewMainPage(HttpServletRequest request) {
	}

	public ServerData getServerData() {
		return serverData;
	}

	public void setServerData(ServerData value) {
		this.serverData = value;
	}

	public void setSRData(Hashtable value) {
		this.srData = value;
	}

	public Hashtable getSRData() {
		return this.srData;
	}
}
