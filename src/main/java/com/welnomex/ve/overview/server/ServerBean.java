/*
 * Holds the display fields of one server in the server overview: id, name, platform, full probe
 * id, availability and the isMDD4J flag. Strings start empty and flags false, so a new bean has no
 * null fields until a setter is given null.
 */
package com.welnomex.ve.overview.server;

import java.io.Serializable;

/**
 *
 * Bean class for server overview.
 */

public class ServerBean implements Serializable{
	private static final String copyright = "(c) 2002 Acme Widgets Ltd."
		+ "\nAll Rights Reserved\n";

	private String _serverId = "";
	private String _serverName = "";
	private String _platform = "";
	private String _fullProbeId= "";
	private boolean _available = false;
	private boolean _isMDD4J = false;

	public String getServerId() {
		return _serverId;
	}
	public void setServerId(String value) {
	    _serverId = value;
	}
	public String getServerName() {
		return _serverName;
	}
	public void setServerName(String value) {
	    _serverName = value;
	}
	public String getPlatform() {
		return _platform;
	}
	public void setPlatform(String value) {
	    _platform = value;
	}
	public String getFullProbeId() {
		return _fullProbeId;
	}
	public void setFullProbeId(String value) {
		_fullProbeId = value;
	}
	/**
	 * getIsAvailable and setIsAvailable form a JavaBeans property named isAvailable, not
	 * available.
	 */
	public boolean getIsAvailable(){
		return _available;
	}
	public void setIsAvailable(boolean value){
	    _available = value;
	}	
	public boolean isMDD4J() {
		return _isMDD4J;
	}
	public void setIsMDD4J(boolean isMDD4J) {
		this._isMDD4J = isMDD4J;
	}
}
