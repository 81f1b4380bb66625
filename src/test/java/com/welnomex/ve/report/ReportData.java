package com.welnomex.ve.report;

import com.welnomex.ve.test.InWebApp;

/**
 * The records of a server of a test's own (ids from s; texts s*10+1..8, requests s*10+1, s*10+2) on
 * DAY: two servlet requests /cart of App<s> at 11:10 (1000 ms, with a method and an SQL call of
 * 300 ms to ORDERS) and 11:20 (2000 ms); availability samples at 11:00-11:03, the third down.
 */
class ReportData
{
    static final String DAY = "2026-01-05";

    static int insert() throws Exception
    {
        // newServer gives a fresh id s; each other id is s followed by one digit, so s = 7 gives
        // texts 71..78 and requests 71 and 72.
        int s = InWebApp.newServer(null);
        String cols = "REQUEST_ID, ENTRY_SEQ, EXIT_SEQ, REQUEST_TYPE, APPNAME_ID, REQUESTNAME_ID, URL_ID, ADDITIONAL_INFO, TOP_RN_ID, "
            + "TOP_AN_ID, TOP_RTYPE, PROBEID, START_TIME, END_TIME, RESPONSE_TIME, CPU_TIME";
        // Request 71 spans ENTRY_SEQ 0 to 5. The method row (1 to 4) and the SQL row (2 to 3) nest
        // inside it, which is what the method trace shows. Times are in microseconds: 1000000 is
        // 1000 ms.
        InWebApp.sql(String.format("insert into PROBES values (%1$d, 'p%1$d')", s),
            String.format("insert into TEXTSTRING values (%1$d1, '/cart'), (%1$d2, 'App%1$d'), (%1$d3, 'http://x'), (%1$d4, 'al'),"
                + " (%1$d5, 'com.Cart'), (%1$d6, 'add'), (%1$d7, 'ORDERS'), (%1$d8, 'select')", s),
            String.format("insert into REQUEST (" + cols + ") values (%1$d1, 0, 5, 1, %1$d2, %1$d1, %1$d3, %1$d4, %1$d1, %1$d2, 1, %1$d,"
                + " '%2$s 11:09:59', '%2$s 11:10', 1000000, 10000), (%1$d2, 0, 1, 1, %1$d2, %1$d1, %1$d3, %1$d4, %1$d1, %1$d2, 1, %1$d,"
                + " '%2$s 11:19:58', '%2$s 11:20', 2000000, 20000)", s, DAY),
            String.format("insert into REQUEST (" + cols + ", PAR_CN_ID, PAR_MN_ID, SQL_CALL) values (%1$d1, 2, 3, 5, %1$d2, %1$d7,"
                + " %1$d8, %1$d4, %1$d1, %1$d2, 1, %1$d, '%2$s 11:09:59.5', '%2$s 11:09:59.8', 300000, 5000, %1$d5, %1$d6, 3)", s, DAY),
            String.format("insert into METHOD (REQUEST_ID, ENTRY_SEQ, EXIT_SEQ, CLASSNAME_ID, METHODNAME_ID, TOP_RN_ID, TOP_AN_ID, TOP_RTYPE,"
                + " PROBEID, START_TIME, RESPONSE_TIME) values (%1$d1, 1, 4, %1$d5, %1$d6, %1$d1, %1$d2, 1, %1$d, '%2$s 11:09:59.2', 800000)", s, DAY),
            String.format("insert into SERVERSTATS values ('%2$s 11:00', 1, %1$d), ('%2$s 11:01', 1, %1$d), ('%2$s 11:02', 0, %1$d),"
                + " ('%2$s 11:03', 1, %1$d)", s, DAY));
        // Every row carries s, so tests sharing the database see only their own server's records.
        return s;
    }
}
