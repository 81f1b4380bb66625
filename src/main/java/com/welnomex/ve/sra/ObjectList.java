package com.welnomex.ve.sra;

import java.util.ArrayList;

/**
 * ObjectList is a wrapper class for ArrayList that imposes iterator and accessor methods. 
 * The iterator methods - hasNext and next - is applied to itself and therefore only one enumeration is allowed
 * over a single list.
 */
public class ObjectList {

    private static final String copyright = "(c) 2002-2003 Acme Widgets Ltd.\n"
        + "All Rights Reserved\n";

    /**
     * The same list is returned by getObjectList, so sorting it outside this class changes the
     * order doNext walks.
     */
    private ArrayList _objectList = new ArrayList();
    private int _index;

    public ObjectList() {
        first();
    }

    /**
     * hasNext - checks if there is more elements to enumerate.
     */
    public boolean hasNext() {
        return (_index < _objectList.size());
    }

    /**
     * first - resets enumeration count.
     */
    public void first() {
        _index = 0;
    }

    /**
     * Returns the size of the list
     */
    public int size() {
        return _objectList.size();
    }

    /**
     * doNext returns the next element.
     */
    public Object doNext() {
        // Past the end this throws IndexOutOfBoundsException, so check hasNext first.
        Object object = _objectList.get(_index);
        _index++;
        return object;
    }

    /**
     * add an element. 
     */
    public void doAdd(Object object) {
        _objectList.add(object);
    }

    /**
     * doGet with an index.
     */
    public Object doGet(int index) {
        return _objectList.get(index);
    }


    /**
     * Gets the ArrayList reference
     */
    public ArrayList getObjectList() {
        return _objectList;
    }

    /**
     * Sets the ArrayList reference
     */
    public void setObjectList(ArrayList objectList) {
        // Replacing the list does not reset the cursor, so call first before enumerating again.
        _objectList = objectList;
    }

}
