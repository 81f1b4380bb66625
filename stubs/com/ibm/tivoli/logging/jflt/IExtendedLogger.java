// Stand-in for IBM JLog (com.ibm.tivoli.logging.jflt.IExtendedLogger): the logger calls the code makes.
// com.ibm.tivoli.cyn.logging.util.LogUtil builds them over java.util.logging (JulLogger).
package com.ibm.tivoli.logging.jflt;

public interface IExtendedLogger
{
    boolean isLogging(LogLevel level);

    /** Logs a message key and its parameters (no message catalogue ships). */
    void message(LogLevel level, Object caller, String method, String msgKey, Object... params);

    void log(LogLevel level, Object caller, String method, String text);

    void entry(LogLevel level, Object caller, String method);

    void entry(LogLevel level, Object caller, String method, Object[] args);

    void exit(LogLevel level, Object caller, String method);

    void exit(LogLevel level, Object caller, String method, Object result);

    void exception(LogLevel level, Object caller, String method, Throwable t);
}
