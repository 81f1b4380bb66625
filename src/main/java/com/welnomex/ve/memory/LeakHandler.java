/*
 * Builds the table of the memory leak reports for a management page from the leak manager of
 * LeakDBAgent. For each report id given, in the given order, it adds one row: the id, the probe
 * the manager holds for it, the minutes left taken from the manager's map of durations, and a link
 * to leakMgmtReport with the id as parameter rid.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.memory.MemoryLeakManager;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LeakHandler
{
    /** The table of the memory leak reports: id, probe, minutes left, and a link that deletes the report. */
    public static CynTable getMgmtTable(ArrayList reportIds, String contextPath, SessionInfo sessionInfo, Locale locale)
        throws Exception
    {
        MemoryLeakManager leakMgr = LeakDBAgent.getMemoryLeakManager();
        // A map keyed by report id whose values are read as Strings and turned into numbers below.
        HashMap minutesLeft = leakMgr.getAllDurations();
        CynTable table = new CynTable(sessionInfo.getMessage("memleak.mgmt.TABLE"), sessionInfo);
        table.getColumns().add(new CellData(sessionInfo.getMessage("memleak.mgmt.REPORTID")));
        table.getColumns().add(new CellData(sessionInfo.getMessage("memleak.mgmt.PROBEID")));
        table.getColumns().add(new CellData(sessionInfo.getMessage("memleak.mgmt.MINUTESLEFT")));
        // The delete link column has an empty header.
        table.getColumns().add(new CellData(""));
        for (int i = 0; i < reportIds.size(); i++)
        {
            String reportId = (String) reportIds.get(i);
            ArrayList cells = new ArrayList();
            cells.add(new CellData(reportId));
            cells.add(new CellData(leakMgr.getProbeID(reportId)));
            // A report id that has no entry in the durations map gives Long.valueOf a null, which
            // throws NumberFormatException and fails the whole table.
            cells.add(new CellData(Long.valueOf((String) minutesLeft.get(reportId))));
            cells.add(new CellData(sessionInfo.getMessage("memleak.mgmt.DELETE"),
                contextPath + "/ve/memory/leakMgmtReport?rid=" + reportId));
            table.getRows().add(new RowData(cells));
        }
        return table;
    }
}
