/*
 * Describes one stack frame as three strings (depth, class name and method name), each empty until
 * its setter runs. Depth is kept as text, so any numeric use of it needs parsing first.
 */
package com.welnomex.ve.jtd;

import java.io.Serializable;

public class StackTraceBean implements Serializable
{
	private static final String copyright =
		"(c) 2003 Northwind Labs Ltd.\n" +
		"All Rights Reserved\n";


	private String _depth = "";
	private String _className = "";
	private String _methodName = "";
	 	
	


public StackTraceBean()
{
}

public String getDepth() 
{
	return _depth;
} //-- getDepth

public String getClassName() 
{
	return _className;
} //-- getClassName

public String getMethodName() 
{
	return _methodName;
} //-- getMethodName


public void setDepth(String value) 
{
	_depth = value;
} //-- setDepth

public void setClassName(String value) 
{
	_className = value;
} //-- setClassName

public void setMethodName(String value) 
{
	_methodName = value;
} //-- setMethodName


}
