package com.welnomex.octigate.servergroup;

/**
 * Thrown by the ServerGroupManager when a group is created or modified
 * with a name that is already used by an existing group.
 *
 * @see ServerGroupManager
 * @see ServerGroup
 */
public class DuplicateNameException 
	extends java.lang.Exception
{
    /**
     * Only the default constructor exists, so getMessage() always returns null for this exception.
     */
    private static final String copyright =
     "(c) 2002 Example Works Ltd.\n" +
     "All Rights Reserved\n";

}
