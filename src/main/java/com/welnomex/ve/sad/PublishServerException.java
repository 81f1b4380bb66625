package com.welnomex.ve.sad;

/** The publish server of a data collector is not there or failed a request. */
public class PublishServerException extends Exception
{
    public PublishServerException(String message)
    {
        super(message);
    }
}
