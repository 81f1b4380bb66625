package com.welnomex.ve.memory;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.model.heap.ClassHeapInfo;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The memory leak diagnosis of a server, through its data collector (kernel service PPEPROBE): the
 * heap references of a class, as a table. A step that fails sets the last error, a code of
 * errorTypes (the caller shows its message).
 */
public class LeakDiagnosisManager
{
    /** The name of each error code. */
    public static String[] errorTypes = { "NO_ERROR", "SERVER_NOT_REGISTERED", "SERVER_CALL_FAILED",
        "FEATURE_NOT_SUPPORTED", "KERNEL_UNAVAILABLE", "SERVER_UNAVAILABLE", "INVALID_SERVER",
        "HEAP_NOT_INSTRUMENTED", "CLASS_NOT_ON_HEAP", "NO_HEAP_REFERENCES", "NO_CLASS_NAME", "SYSTEM_ERROR",
        "NO_DATA", "NO_SERVER_ID", "SERVER_INACTIVE", "PLATFORM_NOT_SUPPORTED", "UNKNOWN_SERVER",
        "SYSTEM_UNAVAILABLE", "REFRESH_FAILED" };

    private SessionInfo sessionInfo;
    private String contextPath;
    private String fullProbeId;
    private int lastError;
    private cai agent;
    private CynTable table;
    private ArrayList references;
    private String timeStamp;
    private String appServerName;
    private String appServerIP;

    /**
     * @param fullServerId the server, "serverId.pid"
     * @param fullProbeId its data collector, "probeId.pid"
     */
    public LeakDiagnosisManager(SessionInfo sessionInfo, String contextPath, String fullServerId, String fullProbeId)
    {
        this.sessionInfo = sessionInfo;
        this.contextPath = contextPath;
        this.fullProbeId = fullProbeId;
    }

    public void clear()
    {
        lastError = 0;
        agent = null;
        table = null;
        references = null;
    }

    public static boolean isError(int error)
    {
        return error > 0 && error < errorTypes.length;
    }

    public boolean isError()
    {
        return isError(lastError);
    }

    public int getLastError()
    {
        return lastError;
    }

    /** Finds the data collector of the server. */
    public void initLeakDiagnosisManager()
    {
        clear();
        try
        {
            ServiceProxy proxy = fullProbeId == null ? null : LookupAgentFactory.getInstance().getLookupAgent()
                .lookup(new ServiceAttribute("PPEPROBE", fullProbeId));
            if (proxy == null)
                lastError = fullProbeId == null ? 6 : 1;
            else
                agent = (cai) proxy.getService();
        }
        catch (KernelException e)
        {
            lastError = 4;
        }
    }

    /** An empty table of heap references, with its page size, sort column and order (or the defaults). */
    public void formatHeapReferencesTable(String pageSize, String sortBy, String sortOrder)
    {
        String order = sortOrder == null ? CynTable.DESCENDING : sortOrder;
        table = new CynTable(sessionInfo.getMessage("memleak.references.TABLE"), sessionInfo);
        populateHeapReferencesColumns(table, contextPath + "/ve/memory/leakHeapReferencesReport?sortOrder="
            + (CynTable.DESCENDING.equalsIgnoreCase(order) ? CynTable.ASCENDING : CynTable.DESCENDING) + "&sortBy=");
        table.initProperites(pageSize == null ? "20" : pageSize, "1", sortBy == null ? "1" : sortBy, order, "", "",
            new Integer(0));
    }

    /**
     * The headers of the heap references table.
     * @param urlStem the link that sorts, less the column number
     */
    public void populateHeapReferencesColumns(CynTable cynTable, String urlStem)
    {
        cynTable.getColumns().clear();
        cynTable.getColumns().add(new CellData(sessionInfo.getMessage("memleak.references.CLASSNAME"), urlStem + "0"));
        cynTable.getColumns().add(new CellData(sessionInfo.getMessage("memleak.references.INSTANCES"), urlStem + "1"));
        cynTable.getColumns().add(new CellData(sessionInfo.getMessage("memleak.references.SIZE"), urlStem + "2"));
    }

    /**
     * Asks the data collector which live classes refer to objects of the class. The allocation
     * site of the leaking objects (application, request, class, method, line) is shown, not asked.
     */
    public void loadHeapReferences(String className, String appName, String requestName, String requestType,
        String allocClassName, String allocMethodName, String lineNumber)
    {
        if (className == null || className.trim().length() == 0)
        {
            lastError = 10;
            return;
        }
        try
        {
            references = agent.getHeapReferences(className.trim());
            appServerName = agent.getAppServerName();
            appServerIP = agent.getIpAddress();
            timeStamp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
                sessionInfo.getLocale()).format(new Date());
            if (references == null)
                lastError = 8;
            else if (references.isEmpty())
                lastError = 9;
        }
        catch (RemoteException e)
        {
            lastError = 2;
        }
    }

    /** The table with a row of each referring class: name, instances, kilobytes. */
    public CynTable populateHeapReferencesRows()
    {
        for (int i = 0; i < references.size(); i++)
        {
            ClassHeapInfo info = (ClassHeapInfo) references.get(i);
            ArrayList cells = new ArrayList();
            cells.add(new CellData(info.getClassName()));
            cells.add(new CellData(new Long(info.getInstanceCount())));
            cells.add(new CellData(new Long(info.getTotalSize() / 1024)));
            table.getRows().add(new RowData(cells));
        }
        return table;
    }

    public String getHeapReferenceTimeStamp()
    {
        return timeStamp;
    }

    public String getAppServerName()
    {
        return appServerName;
    }

    public String getAppServerIP()
    {
        return appServerIP;
    }

    /** A method name as HTML text, such as &lt;init&gt;; "" for none. */
    public String convertMethodNameToHtml(String methodName)
    {
        return methodName == null ? "" : methodName.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }
}
