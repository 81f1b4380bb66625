/*
 * Wraps an ArrayList with a single shared cursor: first resets it, hasNext compares it with the
 * size, and doNext returns the current element and advances. Adding and sorting do not move the
 * cursor. Calling doNext past the end throws IndexOutOfBoundsException.
 */
package com.welnomex.ve.report.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ObjectList
{
	private static final String copyright =
		"(c) 2002 Welnomex Systems Corp.\n"
			+ "All Rights Reserved\n";

	public ObjectList()
	{
		first();
	}

	public boolean hasNext()
	{
		return _index < _objectList.size();
	}

	public void first()
	{
		_index = 0;
	}

	public int size()
	{
		return _objectList.size();
	}

	public Object doNext()
	{
		Object obj = _objectList.get(_index);
		_index++;
		return obj;
	}

	public void doAdd(Object obj)
	{
		_objectList.add(obj);
	}

	public Object doGet(int index)
	{
		return _objectList.get(index);
	}

	public void sort(Comparator comparator)
	{
		Collections.sort(_objectList, comparator);
	}

	/**
	 * Sorts ascending with the comparator and then reverses, giving descending order; elements
	 * that compare equal also end up in reversed order.
	 */
	public void sortReverse(Comparator comparator)
	{
		Collections.sort(_objectList, comparator);
		Collections.reverse(_objectList);
	}

	private ArrayList _objectList = new ArrayList();
	private int _index;

}
