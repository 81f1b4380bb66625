package com.ibm.tivoli.cyn.logging.util;

import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.JulLogger;

/**
 * Builds the message and trace loggers of the product.
 */
public class LogUtil
{
    /** A trace logger named after its component. */
    public static IExtendedLogger getTraceLogger(String name)
    {
        return new JulLogger(name);
    }

    /** A message logger of a component; the messages print as key and parameters. */
    public static IExtendedLogger getMessageLogger(String component, String bundle, ClassLoader loader)
    {
        return new JulLogger(component);
    }
}
