/*
 * Servlet that answers a GET by saving a report definition for a named server group owned by the
 * bmuser account, covering the last duration seconds, and then writing a one-element XML status
 * document. doGet checks the groupname and duration parameters and resolves the group through
 * getBmUserServerGroup. It then fills a Properties set with report start and end fields, picks
 * hourly or per-minute grouping, chooses an unused report name and saves the definition with
 * ReportHelper. Any exception replaces the buffered XML with a failure element carrying the
 * escaped message. The finally block calls Audit.add and, when a writer was obtained, prints and
 * closes the response.
 */
package com.welnomex.ve.webapi;

import com.welnomex.common.audit.Audit;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;
import com.ibm.tivoli.common.request.GenericRequest;
import com.ibm.tivoli.common.request.PARRequest;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportRequest extends HttpServlet {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of Example Corp.\n" + "\n" + "\n"
            + "(C) Copyright Example Corp. 2005, 2006 All Rights Reserved.\n" + "\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n"
            + "@(#)22   1.4   octigate.web/src/java/com/welnomex/ve/webapi/ReportRequest.java, am_octigate.web, itcam61_refresh, 20071106122007 6/22/06 04:00:31\n";

    /**
     * Nothing is prepared here; each request builds its own objects inside doGet, so the servlet
     * keeps no per-request state in fields.
     */
    public void init() {
    }

    /**
     * This function assumes over 60 minutes will be viewed by hourly snapshots.
     */

    public void doGet(HttpServletRequest request, HttpServletResponse response) {

        // These locals are declared before the try so the catch and finally blocks can read them;
        // pw stays null if getWriter throws, which is why finally checks it before printing.
        PrintWriter pw = null;
        String groupName = null;
        String durationParam = null;
        long duration = 0;
        Date currentTime = null;
        ReportDef reportDef = null;
        Calendar calendar = null;
        StringBuffer xmlStringBuffer = null;
        // Becomes true only after ReportHelper.save returns, so the audit entry records false on
        // every path that threw first.
        boolean status = false;

        try {
            // --- Output the XML data
            pw = response.getWriter();
            response.setContentType("text/xml");
            currentTime = new Date();
            reportDef = new ReportDef();
            calendar = Calendar.getInstance();
            xmlStringBuffer = new StringBuffer();
            // --- Retrieve the request parameters (groupname and duration
            // (in seconds))
            groupName = request.getParameter("groupname");
            durationParam = request.getParameter("duration");
            // Both parameters are required; a missing one reaches the generic catch, and its
            // message is sent back in a failure element.
            if ((groupName == null) || (durationParam == null))
                throw new Exception("Expected parameters are 'groupname' and 'duration'");

            // A non-numeric duration throws NumberFormatException, which the first catch reports
            // with the prefix "Invalid number format:".
            duration = Long.parseLong(durationParam);
            // Zero and negative durations are rejected, so the report window always ends after it
            // starts.
            if (duration < 1)
                throw new Exception("duration must be greater then 0");
            // Only groups returned for the bmuser account are searched; a name that matches none
            // of them gives null here.
            ServerGroup serverGroup = getBmUserServerGroup(groupName);
            if (serverGroup == null)
                throw new Exception("Group name does not exist");
            // Good to go so create the report definition
            AccountManagerHome accountManagerHome =
                (AccountManagerHome) EJBFinder.getInstance().findEJBHome("AccountManagerHome",
                    (class$com$welnomex$octigate$account$AccountManagerHome == null
                        ? (class$com$welnomex$octigate$account$AccountManagerHome = class$("com.welnomex.octigate.account.AccountManagerHome"))
                        : class$com$welnomex$octigate$account$AccountManagerHome));
            // The AccountManagerHome Class is loaded through class$ on first use and cached in its
            // static field for later requests.
            AccountManager accountManager = accountManagerHome.create();
            if (accountManager == null)
                throw new Exception("System Error:Failed to create accountmanager");
            // Create required request params
            Account account = accountManager.findAccountByUsername("bmuser");
            if (account == null)
                throw new Exception("bmuser account not created");
            // The id stored under requestType is whatever PARRequest maps the REQUEST_TYPE_ANY
            // name to.
            PARRequest parReq = GenericRequest.getPARRequest();
            Properties properties = new Properties();
            // Request type ANY
            properties.setProperty("requestType",
                parReq.getRequestTypeIdByType("REQUEST_TYPE_ANY"));
            // The start is now minus duration seconds, converted to milliseconds. For example,
            // duration 5400 puts the start 5,400,000 ms (90 minutes) back.
            Date startTime = new Date(currentTime.getTime() - (duration * 1000));
            calendar.setTime(startTime);
            // Calendar.getInstance uses the default time zone, so these fields are local server
            // time; Calendar.MONTH is zero-based, so January is stored as "0".
            properties.setProperty("reportStartMin", String.valueOf(calendar.get(Calendar.MINUTE)));
            properties
                .setProperty("reportStartHour", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
            properties
                .setProperty("reportStartDay", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            properties.setProperty("reportStartMonth", String.valueOf(calendar.get(Calendar.MONTH)));
            properties.setProperty("reportStartYear", String.valueOf(calendar.get(Calendar.YEAR)));
            // No baseline for a benchmark report
            properties.setProperty("baseLineType", String.valueOf(0));
            properties.setProperty("baseStartDay", "0");
            properties.setProperty("baseStartMonth", "0");
            properties.setProperty("baseStartYear", "0000");

            // The same calendar is reused for the end fields, so it must be reset to currentTime
            // only after all start fields have been read.
            calendar.setTime(currentTime);
            properties.setProperty("reportEndMin", String.valueOf(calendar.get(Calendar.MINUTE)));
            properties.setProperty("reportEndHour", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
            properties.setProperty("reportEndDay", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            properties.setProperty("reportEndMonth", String.valueOf(calendar.get(Calendar.MONTH)));
            properties.setProperty("reportEndYear", String.valueOf(calendar.get(Calendar.YEAR)));
            properties.setProperty("tableName", "");
            properties.setProperty("dowUnselected", "");
            properties.setProperty("methodName", "");
            properties.setProperty("domUnselected", "");
            properties.setProperty("hourUnselected", "");
            properties.setProperty("moyUnselected", "");
            properties.setProperty("requestName", "");
            properties.setProperty("pageSize", "20");
            // A span over 3,600,000 ms (one hour) uses metric 15 with hourOfDay grouping, and
            // anything shorter uses metric 14 with minuteOfHour. Duration 3600 gives exactly
            // 3,600,000, which is not greater, so it stays per-minute; 3601 switches to hourly.
            if ((currentTime.getTime() - startTime.getTime()) > 3600000) {
                properties.setProperty("metric", String.valueOf(15));
                properties.setProperty("reportDataGrouping", "hourOfDay");
            } else {
                properties.setProperty("metric", String.valueOf(14));
                properties.setProperty("reportDataGrouping", "minuteOfHour");
            }
            reportDef.setDateCreated(new Timestamp(currentTime.getTime()));
            reportDef.setGroupId(serverGroup.getID());
            reportDef.setGroupName(groupName);
            reportDef.setOwnerId(account.getUserId());
            reportDef.setOwnerName("bmuser");
            reportDef.setProperties(properties);
            reportDef.setReportType(0);
            reportDef.setServerId(-9999);
            // The first name tried is "benchmark:" followed by the current time at minute
            // resolution.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy hh:mm");
            String reportName = new StringBuffer().append("benchmark:").append(dateFormat.format(currentTime)).toString();
            // While ReportHelper reports the name as taken, it is rebuilt as "bmuser" plus the
            // current epoch milliseconds from a fresh Date, so each retry uses a newer clock
            // value.
            while (ReportHelper.reportNameUsed(reportName)) {
                reportName = new StringBuffer().append("bmuser").append(
                    String.valueOf(new Date().getTime())).toString();
            }
            reportDef.setName(reportName);
            // The success XML is built before save; if save throws, the catch discards this buffer
            // and writes a failure element instead.
            xmlStringBuffer.append("<?xml version=\"1.0\" ?>");
            // groupName comes straight from the request and is placed inside an attribute value,
            // so it is escaped first.
            xmlStringBuffer.append(new StringBuffer().append("<reportdata groupname=\"").append(
                escapeXml(groupName)).append("\" status=\"success\" message=\"\" />").toString());
            // Overwrites the creation time set earlier with the moment just before saving.
            reportDef.setDateCreated(new Timestamp(System.currentTimeMillis()));
            ReportHelper.save(reportDef);
            status = true;

        } catch (NumberFormatException ne) {
            // A fresh buffer drops any partial success text. Failure responses use a report
            // element, while success uses reportdata.
            xmlStringBuffer = new StringBuffer();
            xmlStringBuffer.append("<?xml version=\"1.0\" ?>");
            xmlStringBuffer.append("<report status=\"failure\" message=\"");
            xmlStringBuffer.append(new StringBuffer().append("Invalid number format:").append(
                escapeXml(ne.getMessage())).append("\" />").toString());
        } catch (Exception e) {
            // The message also goes to standard error. When the exception has no message,
            // escapeXml returns null and StringBuffer.append writes the text "null".
            System.err.println(e.getMessage());
            xmlStringBuffer = new StringBuffer();
            xmlStringBuffer.append("<?xml version=\"1.0\" ?>");
            xmlStringBuffer.append("<report status=\"failure\" message=\"");
            xmlStringBuffer.append(new StringBuffer().append(escapeXml(e.getMessage())).append("\" />")
                .toString());
        } finally {
            // The audit record holds status, then the raw groupname and duration strings; either
            // string is null when its parameter was missing.
            String auditParam[] = new String[3];
            auditParam[0] = String.valueOf(status);
            auditParam[1] = groupName;
            auditParam[2] = durationParam;
            Audit.add("CREATE_REPORTDEF", auditParam);
            // The whole document is written as one line and the writer is closed, which ends the
            // response body.
            if (pw != null) {
                pw.println(xmlStringBuffer.toString());
                pw.close();
            }
        }

    }

    /**
     * Escapes text for use inside an XML attribute value; null stays null.
     */
    private static String escapeXml(String value) {
        if (value == null)
            return null;
        // Each of the five XML special characters is replaced by its entity and every other
        // character is copied unchanged; for example a"b<c becomes a&quot;b&lt;c.
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Finds bmuser through AccountManager, fetches that user's server group list by user id, and
     * scans it for a case-sensitive exact name match. It returns the first match or null, and
     * throws when bmuser is missing or the list is null. groupName must be non-null; doGet checks
     * this before calling.
     */
    private ServerGroup getBmUserServerGroup(String groupName) throws FinderException,
        CreateException, RemoteException, NamingException, SQLException, Exception {
        AccountManagerHome accountManagerHome =
            (AccountManagerHome) EJBFinder.getInstance().findEJBHome("AccountManagerHome",
                (class$com$welnomex$octigate$account$AccountManagerHome == null
                    ? (class$com$welnomex$octigate$account$AccountManagerHome = class$("com.welnomex.octigate.account.AccountManagerHome"))
                    : class$com$welnomex$octigate$account$AccountManagerHome));
        AccountManager accountManager = accountManagerHome.create();
        Account account = accountManager.findAccountByUsername("bmuser");

        if (account == null)
            throw new Exception("bmuser not created");
        int userId = account.getUserId();
        ServerGroupManagerHome serverGroupManagerHome =
            (ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome",
                (class$com$welnomex$octigate$servergroup$ServerGroupManagerHome == null
                    ? (class$com$welnomex$octigate$servergroup$ServerGroupManagerHome = class$("com.welnomex.octigate.servergroup.ServerGroupManagerHome"))
                    : class$com$welnomex$octigate$servergroup$ServerGroupManagerHome));
        ServerGroupManager serverGroupManager = serverGroupManagerHome.create();
        ServerGroupList serverGroupList = serverGroupManager.findServerGroupListByUserID(userId);
        if (serverGroupList == null)
            throw new Exception("System Error");
        ServerGroup serverGroup = null;
        // The scan stops at the first equal name, so when names repeat, the earliest in list order
        // is returned.
        while (serverGroupList.hasNext() && serverGroup == null) {
            ServerGroup nextGroup = serverGroupList.next();
            if (groupName.compareTo(nextGroup.getName()) == 0)
                serverGroup = nextGroup;
        }
        return serverGroup;
    }

    /**
     * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, an Error,
     * so callers need no checked handling.
     */
    static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }

    /**
     * Starts null and is filled by class$ on first use; the AccountManagerHome lookups in doGet
     * and getBmUserServerGroup share it.
     */
    static Class class$com$welnomex$octigate$account$AccountManagerHome; /* synthetic field */

    /**
     * Filled on first use by the ServerGroupManagerHome lookup in getBmUserServerGroup and reused
     * after that.
     */
    static Class class$com$welnomex$octigate$servergroup$ServerGroupManagerHome; /* synthetic field */
}
