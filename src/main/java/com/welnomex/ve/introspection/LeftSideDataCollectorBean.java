/*
 * Records a component's identifier and name together with one child's identifier and name, so a
 * single entry links a parent to one child. All four values are plain strings that are stored and
 * returned exactly as given, and each stays null until it is set.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;

public class LeftSideDataCollectorBean implements Serializable
{
	private static final String copyright = "(c) 2002 Northwind Labs\n" +
											"All Rights Reserved\n";


	private String componentID;
	private String componentName;
	private String childID;
	private String childName;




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

	public String getChildID()
	{
		return this.childID;
	}

	public void setChildID( String value )
	{
		this.childID = value;
	}

	public String getChildName()
	{
		return this.childName;
	}

	public void setChildName( String value )
	{
		this.childName = value;
	}


}
