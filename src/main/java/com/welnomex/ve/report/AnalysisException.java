package com.welnomex.ve.report;

/**
 * A report could not be made.
 */
public class AnalysisException extends Exception
{
    public AnalysisException(String message)
    {
        super(message);
    }
}
