/*
 * Describes one related component by identifier, platform, IP address and listening port. All four
 * are held as strings exactly as set and are null until then. Because the port is kept as a
 * string, no parsing or range check happens here.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;

public class PublishServerRelationshipBean implements Serializable
{
	private static final String copyright = "(c) 2002 Northwind Labs\n" +
											"All Rights Reserved\n";


	private String componentID;
	private String platform;
	private String ipAddress;
	private String listenPortNumber;




	public String getComponentID()
	{
		return this.componentID;
	}

	public void setComponentID( String value )
	{
		this.componentID = value;
	}	

	public String getPlatform()
	{
		return this.platform;
	}

	public void setPlatform( String value )
	{
		this.platform = value;
	}	

	public String getIPAddress()
	{
		return this.ipAddress;
	}

	public void setIPAddress( String value )
	{
		this.ipAddress = value;
	}	

	public String getListenPortNumber()
	{
		return this.listenPortNumber;
	}

	public void setListenPortNumber( String value )
	{
		this.listenPortNumber = value;
	}


}
