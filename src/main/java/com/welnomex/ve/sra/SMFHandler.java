package com.welnomex.ve.sra;

import com.welnomex.pmi.SRCollection;
import com.welnomex.pmi.SRData;
import com.welnomex.ve.common.SessionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * The daily statistics of a server, from its daily report: the modules of WS4SRHandler (moduleName,
 * the module type its index), each a collection of the report holding a collection for each of its
 * resources (and one named after the module, its totals), in which the values are named
 * "<module>.<statistic>". A report of a version 5 server has the same form as version 4's.
 */
public class SMFHandler {

    /** Each module of the report, by name: its number of resources ("resources"). */
    public static Hashtable getPortal(SRCollection col, SessionInfo sessionInfo) throws DataUnavailableException {
        Hashtable portal = new Hashtable();
        for (int type = 0; type < WS4SRHandler.moduleName.length; type++) {
            BaseSRCollection module = col.findCollection(WS4SRHandler.moduleName[type]);
            if (module != null) {
                Properties props = new Properties();
                props.setProperty("resources", String.valueOf(module.getCollectionList().size()));
                portal.put(WS4SRHandler.moduleName[type], props);
            }
        }
        if (portal.isEmpty()) {
            throw new DataUnavailableException("the report holds no module");
        }
        return portal;
    }

    /** The values of a resource of a module (rid), or of the module's totals when rid is empty. */
    public static SRATable getDetail(SRCollection col, int type, String rid, SessionInfo sessionInfo, boolean isWS5)
        throws DataUnavailableException {
        String name = rid == null || rid.equals("") ? WS4SRHandler.moduleName[type] : rid;
        try {
            return WS4SRHandler.getDetailTable(find(find(col, WS4SRHandler.moduleName[type]), name).getDataList(),
                type, name, sessionInfo);
        } catch (DataUnavailableException e) {
            throw e;
        } catch (PMIHandlerException e) {
            throw new DataUnavailableException(e);
        }
    }

    /**
     * The resources of a module (or the members of its resource rid) with the module's summary
     * statistics (WS4SRHandler.summaryColumn), sorted by a column; for EJBs, with the worst performers.
     */
    public static SRATable getSummary(SRCollection col, int type, String rid, SessionInfo sessionInfo, int sortCol,
        String sortOrder, Locale locale) throws DataUnavailableException {
        String module = WS4SRHandler.moduleName[type];
        String[] columns = WS4SRHandler.summaryColumn[type];
        BaseSRCollection resources = find(col, module);
        if (rid != null && !rid.equals("")) {
            resources = find(resources, rid);
        }
        SRATable table = new SRATable();
        for (int i = 0; i <= columns.length; i++) {
            SRAColumn column = new SRAColumn();
            column.setName(BaseSRHandler.lookupName(i == 0 ? module : module + "." + columns[i - 1], sessionInfo));
            column.setColumnNumber(i);
            column.setIsSortedBy(i == sortCol);
            column.setSortOrder(sortOrder);
            table.getColumnList().add(column);
        }
        ArrayList members = resources.getCollectionList();
        for (int r = 0; r < members.size(); r++) {
            BaseSRCollection member = (BaseSRCollection) members.get(r);
            SRARow row = new SRARow();
            row.add(member.getName());
            for (int i = 0; i < columns.length; i++) {
                SRData data = member.findData(module + "." + columns[i]);
                row.add(data == null ? BaseSRHandler.lookupName("NA", sessionInfo) : data.getString());
            }
            table.getRowList().add(row);
        }
        Collections.sort(table.getRowList().getObjectList(), new SRAComparator(sortCol, sortOrder, locale));
        if (type == WS4SRHandler.TYPE_EJB) {
            BaseSRHandler.populateWorstEJBPerformers(3, table, locale);
        }
        return table;
    }

    private static BaseSRCollection find(BaseSRCollection col, String name) throws DataUnavailableException {
        BaseSRCollection found = col.findCollection(name);
        if (found == null) {
            throw new DataUnavailableException("the report holds no " + name);
        }
        return found;
    }
}
