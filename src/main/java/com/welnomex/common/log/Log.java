package com.welnomex.common.log;

/**
 * A class's log; the beans that hold one write through UIConstants.
 */
public class Log
{
    /**
     * Takes the class whose log this is; this constructor keeps nothing of it.
     */
    public Log(Class owner)
    {
    }
}
