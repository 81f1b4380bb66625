/*
 * Callback that returns the link URL for a given row's linked cell.
 */
package com.welnomex.ve.report.data;

public interface ColumnLinker
{
	public String getLink(Row row);
}
