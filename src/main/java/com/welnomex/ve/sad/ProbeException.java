package com.welnomex.ve.sad;

/** The data collector of a server is not there or failed a command. */
public class ProbeException extends Exception
{
    public ProbeException(String message)
    {
        super(message);
    }
}
