/*
 * Serializable holder that pairs a function-group name with a list of its functions.
 */
package com.welnomex.octigate.account;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>Title: FGroup</p>
 * <p>Description: This class represents a function group,
 *    a named list of functions.</p>
 */
public class FGroup implements Serializable
{
    private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" +
                                            "All Rights Reserved\n";

    private String   _fGroupName    = "";
    /**
     * The getter returns this list itself, not a copy, so a caller's changes alter the group; the
     * raw ArrayList does not enforce an element type.
     */
    private ArrayList   _functionList  = new ArrayList();

    public String   getFGroupName()     { return _fGroupName;    }
    public void     setFGroupName(String value) { _fGroupName = value; }
    public ArrayList   getFunctionList()   { return _functionList; }
    public void     setFunctionList(ArrayList value) { _functionList = value; }

}
