/*
 * A checked exception with no state of its own, offering a no-argument constructor and one that
 * takes a message.
 */
package com.welnomex.ve.report.sql;

public class UnknownDefinitionException extends Exception
{
  private final static String copyright = "(c) 2002 Fabrikam Ltd.\nAll Rights Reserved\n";

  /**
   * Constructor
   */
  public UnknownDefinitionException()
  {
    super();
  }

  /**
   * Constructor
   */
  public UnknownDefinitionException(String msg)
  {
    super(msg);
  }
}
