// Stand-in for IBM JLog (com.ibm.tivoli.logging.jflt.LogLevel): the levels the code compares,
// each mapped onto a java.util.logging level.
package com.ibm.tivoli.logging.jflt;

import java.util.logging.Level;

public final class LogLevel
{
    public static final LogLevel DEBUG_MIN = new LogLevel(Level.FINE);
    public static final LogLevel DEBUG_MID = new LogLevel(Level.FINER);
    public static final LogLevel INFO = new LogLevel(Level.INFO);
    public static final LogLevel WARN = new LogLevel(Level.WARNING);
    public static final LogLevel ERROR = new LogLevel(Level.SEVERE);
    public static final LogLevel FATAL = new LogLevel(Level.SEVERE);

    private final Level level;

    private LogLevel(Level level)
    {
        this.level = level;
    }

    public Level getLevel()
    {
        return level;
    }
}
