/*
 * Pairs a component's identifier with its name. Both are plain strings that are stored and
 * returned exactly as given, with no checking, and both stay null until their setters run.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;

public class LeftSideCollectionBean implements Serializable
{
	private static final String copyright = "(c) 2002 Northwind Labs\n" +
											"All Rights Reserved\n";


	private String componentID;
	private String componentName;

	/*
	 * Getters/Setters
	 */
	public String getComponentID()
	{
		return this.componentID;
	}

	public void setComponentID( String value )
	{
		this.componentID = value;
	}	

	public String getComponentName()
	{
		return this.componentName;
	}

	public void setComponentName( String value )
	{
		this.componentName = value;
	}	

}
