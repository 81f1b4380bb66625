/*
 * A list of Row objects built on the inherited ObjectList storage, with typed add and indexed get,
 * and a next that casts its result to Row.
 */
package com.welnomex.ve.report.data;

public class RowList extends ObjectList
{
    private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

    public Row next()
    {
        return (Row) super.doNext();
    }

    public void add(Row row)
    {
        super.doAdd(row);
    }

    public Row get(int index)
    {
        return (Row) this.doGet(index);
    }
}
