package com.welnomex.ve.jtd;

/**
 * The data collector of a server is not reachable, or failed a command.
 */
public class ProbeException extends Exception
{
    public ProbeException(String message)
    {
        super(message);
    }
}
