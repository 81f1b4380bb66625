/*
 * A checked exception that carries an optional message. Callers must catch or declare it, and the
 * no-argument form leaves the message null.
 */
package com.welnomex.ve.jtd;

/**
 * CommandAgentException
 *
 */ 
public class CommandAgentException extends Exception
{

	private static final String copyright = "(c) 2003 Northwind Labs\n" +
											"All Rights Reserved\n";

	public CommandAgentException()
	{
		super();
	}

	public CommandAgentException( String mesg)
	{
		super(mesg);
	}

}
