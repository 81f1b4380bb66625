/*
 * Builds the ISA address for the logged-in user and hands it to the redirect page. It looks up the
 * user's ISA_URL row for version V3, the same row the configure actions read and write. It then
 * either stores the built URL in the "isaurl" request attribute or adds an error key to the list
 * given to the /common/isa_redirect.jsp page.
 */
package com.ibm.tivoli.ve.common;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Prepares the redirect to ISA.  If there are existing configuration data for the current account, the ISA URL
 * is built from it.  Otherwise a missing URL error is reported.
 */
public class LaunchISAAction implements AuthorizedAction {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-L62\n\n\n(C) Copyright Example Vendor 2006 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)45   1.3   octigate.web/src/java/com/welnomex/ve/common/AboutAction.java, am_octigate.web, itcam61 8/11/05 17:53:25";

    public Page processRequest(HttpServletRequest p_req) throws Exception {
        String METHOD = LaunchISAAction.class.getName() + ".processRequest()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }
        // The class name prefixes error keys, so the missing-URL error below is this name followed
        // by ".MISSURL".
        String key = this.getClass().getName();
        HttpSession hs = p_req.getSession();
        LoginSession loginSession = (LoginSession) hs.getAttribute("loginSession");
        final Account login = loginSession.getAccount();

        DbAccess _dba = new DbAccessContainer();
        String sqlQuery = "select HOSTNAME,PORTNUMBER from ISA_URL where VERSIONNUMBER = ? and USERID=?";

        String ISAversion = "V3";
        Page page = null;
        DbPreparedStatement pstmt =null;
        ResultSet rs = null;

        try {
            pstmt = _dba.prepareStatement(sqlQuery);
            pstmt.setString(1,ISAversion);
            pstmt.setInt(2,login.getUserId());
            rs = pstmt.executeQuery();

            ArrayList _errorList = new ArrayList();
            // The page is created only after the query has run; if the query throws, the exception
            // leaves the method and no page is returned.
            page = new Page("/common/isa_redirect.jsp",_errorList);

            if(rs.next()) {
                String hostname = rs.getString(1);
                int port = rs.getInt(2);
                String url = "http://" + hostname + ":" + port + "/isav3";
                p_req.setAttribute("isaurl", url);
            } else {
                // With no saved row, an audit message is logged and the page is still returned,
                // carrying the missing-URL error instead of an "isaurl" attribute.
                if(UIConstants.AUDIT_LOGGER.isLogging(LogLevel.INFO)) {
                    UIConstants.AUDIT_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0035E");
                }

                _errorList.add(key + ".MISSURL");
            }
        } catch (SQLException e) {
            throw e;
        } finally {
            // Closing errors are swallowed, so a failure to close cannot mask the returned page or
            // a pending SQLException.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) {
                ;
            }
        }
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }

        return page;
    }

}
