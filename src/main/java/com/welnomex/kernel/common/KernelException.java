package com.welnomex.kernel.common;

/**
 * A failure of the kernel or of a call through it.
 */
public class KernelException extends Exception
{
    public KernelException()
    {
    }

    public KernelException(String message)
    {
        super(message);
    }

    public KernelException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
