package com.welnomex.ve.heap;

import com.welnomex.model.heap.ClassHeapInfo;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.ve.common.SessionInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class HeapHandler
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Acme\n" +
		"5724-L62\n" +
		"\n\n" +
		"(C) Copyright Acme Inc. 2005 All Rights Reserved.\n" +
		"\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n" +
		"\n" +
		"@(#)91   1.1.1.2   octigate.web/src/java/com/welnomex/ve/heap/HeapHandler.java, am_octigate.web, claret, 20050427010014 3/16/05 20:30:53\n";  

  /**
   * This method pass the heap snapshot information to CynTable class.
   *
   * @param heapSnapShot The heap snapshot information.
   * @param contextPath Portal context path.
   * @param sessionInfo The session info.
   * @return The CynTable for heap information.
   */
  public static CynTable getHeapTable(HeapSnapShot heapSnapShot, String contextPath, SessionInfo sessionInfo)
  {
    CynTable table = new CynTable(sessionInfo.getMessage("heap.results.TABLE"), sessionInfo);
    // The header links are built with DESCENDING, which is also the order passed to initProperites
    // below. Keep the two in step.
    populateHeapColumnList(table, contextPath, sessionInfo, CynTable.DESCENDING);
    ArrayList classHeapList = heapSnapShot.getClassHeapList();
    Iterator iter = classHeapList.iterator();
    while(iter.hasNext()) {
      ClassHeapInfo info = (ClassHeapInfo) iter.next();
      populateHeapRowList(table, heapSnapShot, info);
    }
    table.initProperites("20", "1", "1", CynTable.DESCENDING, "", "", new Integer(0));

    return table;
  }

  /**
   * This method pass the heap snapshot information to CynTable table column class.
   *
   * @param table The CynTable for heap information.
   * @param contextPath The portal context path.
   * @param sessionInfo The session info.
   * @param sortOrder The sort order. (ascending or descending)
   * 
   */
  public static void populateHeapColumnList(CynTable table, String contextPath, SessionInfo sessionInfo, String sortOrder)
  {
    ArrayList colList = table.getColumns();
    // The column list belongs to the table. Clearing it first stops repeated calls from adding a
    // second set of headers.
    colList.clear();
    // get url
    String url = contextPath + "/ve/heap/results?sortOrder=" + sortOrder + "&sortBy=";
    // Each header's sortBy index is its position in a row. populateHeapRowList adds cells in this
    // same order, so the two lists must change together.
    colList.add(new CellData(sessionInfo.getMessage("heap.results.CLASSNAME"), url + "0"));
    colList.add(new CellData(sessionInfo.getMessage("heap.results.TOTALSIZE"),url + "1"));
    colList.add(new CellData(sessionInfo.getMessage("heap.results.PERCENTTOTALSIZE"),url + "2"));
    colList.add(new CellData(sessionInfo.getMessage("heap.results.NUMOFINSTANCES"), url + "3"));
    colList.add(new CellData(sessionInfo.getMessage("heap.results.PERCENTTOTALNUM"), url + "4"));
  }   

  /**
   * This method pass the heap snapshot information to CynTable rows class.
   *
   * @param table The CynTable for heap information.
   * @param heapSnapShot The heap snapshot information.
   * @param info The class heap information.
   */
  private static ArrayList populateHeapRowList(CynTable table, HeapSnapShot heapSnapShot, ClassHeapInfo info)
  {
    ArrayList rowData = table.getRows();
    long heapSize = heapSnapShot.getHeapSize();
    long objCount = heapSnapShot.getObjectCount();
    
    // Both ratios use double division, so a heap size or object count of 0 gives Infinity or NaN
    // instead of throwing. For example, 2048 bytes of an 8192-byte heap gives 25.0.
    double sizePercent = info.getTotalSize() * 100.0 / heapSize;
    double countPercent = info.getInstanceCount() * 100.0 / objCount;

    ArrayList cellList = new ArrayList(5);
    cellList.add(new CellData(info.getClassName()));
    // Integer division drops the remainder, so 1500 bytes shows as 1 and anything under 1024 shows
    // as 0.
    cellList.add(new CellData(new Long(info.getTotalSize() / 1024))); // unit is Kbyte
    cellList.add(new CellData(CynTable.roundTo(sizePercent, 3)));
    cellList.add(new CellData(new Long(info.getInstanceCount())));
    cellList.add(new CellData(CynTable.roundTo(countPercent, 3)));

    // The row is appended to the table's own row list, and that same list is returned.
    rowData.add(new RowData(cellList));
    return rowData;
  }
}
