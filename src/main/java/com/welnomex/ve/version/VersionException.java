/*
 * Checked exception carrying only a message, thrown when version information cannot be loaded.
 */
package com.welnomex.ve.version;

public class VersionException extends Exception
{

  public VersionException(String s)
  {
    super(s);
  }

}
