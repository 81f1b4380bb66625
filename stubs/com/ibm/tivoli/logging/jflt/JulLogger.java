// Stand-in for IBM JLog: an IExtendedLogger over java.util.logging. A message prints its key and parameters.
package com.ibm.tivoli.logging.jflt;

import java.util.Arrays;
import java.util.logging.Logger;

public class JulLogger implements IExtendedLogger
{
    private final Logger logger;

    public JulLogger(String name)
    {
        logger = Logger.getLogger(name);
    }

    public boolean isLogging(LogLevel level)
    {
        return logger.isLoggable(level.getLevel());
    }

    public void message(LogLevel level, Object caller, String method, String msgKey, Object... params)
    {
        logger.logp(level.getLevel(), name(caller), method, msgKey + " " + Arrays.deepToString(params));
    }

    public void log(LogLevel level, Object caller, String method, String text)
    {
        logger.logp(level.getLevel(), name(caller), method, text);
    }

    public void entry(LogLevel level, Object caller, String method)
    {
        logger.logp(level.getLevel(), name(caller), method, "ENTRY");
    }

    public void entry(LogLevel level, Object caller, String method, Object[] args)
    {
        logger.logp(level.getLevel(), name(caller), method, "ENTRY " + Arrays.deepToString(args));
    }

    public void exit(LogLevel level, Object caller, String method)
    {
        logger.logp(level.getLevel(), name(caller), method, "RETURN");
    }

    public void exit(LogLevel level, Object caller, String method, Object result)
    {
        logger.logp(level.getLevel(), name(caller), method, "RETURN " + result);
    }

    public void exception(LogLevel level, Object caller, String method, Throwable t)
    {
        logger.logp(level.getLevel(), name(caller), method, "THROW", t);
    }

    private static String name(Object caller)
    {
        if (caller instanceof String) return (String) caller;
        if (caller instanceof Class) return ((Class) caller).getName();
        return caller == null ? null : caller.getClass().getName();
    }
}
