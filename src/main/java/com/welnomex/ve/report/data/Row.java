/*
 * A list of one report row's cell values, built on the inherited ObjectList storage, with add,
 * indexed get and a next that casts its result to String.
 */
package com.welnomex.ve.report.data;

public class Row extends ObjectList
{
    private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

    public String next()
    {
        return (String) super.doNext();
    }

    public void add(Object data)
    {
        super.doAdd(data);
    }

    public Object get(int index)
    {
        return super.doGet(index);
    }
}
