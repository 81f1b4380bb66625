/*
 * Describes one report column: its name, display label, zero-based position, description, and an
 * optional linker that builds a hyperlink for a row. DataManager fills the name and number from
 * result set metadata. The table handlers call the linker while turning rows into table cells.
 */
package com.welnomex.ve.report.data;

public class Column
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)91   1.3   octigate.web/src/java/com/welnomex/ve/report/data/Column.java, am_octigate.web, itcam61_refresh, 20071106122007 6/16/05 00:46:46\n";
	private static final String copyright =
		"(c) 2002 Welnomex Systems Corp.\n"
			+ "All Rights Reserved\n";

	public void setName(String name)
	{
		_name = name;
	}

	public void setLabel(String label)
	{
		_label = label;
	}

	public void setColumnNumber(int number)
	{
		_number = number;
	}

	public void setDescription(String desc)
	{
		_description = desc;
	}

	public void setLinked(boolean linked)
	{
		_linked = linked;
	}

	public void setLinker(ColumnLinker linker)
	{
		_linker = linker;
	}

	public String getName()
	{
		return _name;
	}

	public String getLabel()
	{
		return _label;
	}

	public int getColumnNumber()
	{
		return _number;
	}

	public String getDescription()
	{
		return _description;
	}

	public boolean getLinked()
	{
		return _linked;
	}

	public ColumnLinker getLinker()
	{
		return _linker;
	}

	private String _name;
	private String _label;
	private int _number;
	private String _description;
	/**
	 * Defaults to false and changes only through setLinked.
	 */
	private boolean _linked = false;
	/**
	 * Must be set on whichever column a table handler links from before that table is built.
	 */
	private ColumnLinker _linker;
}
