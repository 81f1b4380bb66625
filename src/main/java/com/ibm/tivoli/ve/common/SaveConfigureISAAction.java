/*
 * Validates and stores the user's ISA host name and port, then shows the configuration page again.
 * The host must resolve through InetAddress and the port must be 1 to 65535. Otherwise an audit
 * message, an error key and the submitted values go back on the page, and nothing is written.
 * Valid input is saved in ISA_URL under version V3 and the user's id, by update when a row already
 * exists and by insert otherwise.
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

import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Validates the input for hostname and port number and stores the values for future use.
 */

public class SaveConfigureISAAction implements AuthorizedAction {

    public Page processRequest(HttpServletRequest p_req) throws Exception {
        String METHOD = SaveConfigureISAAction.class.getName() + ".processRequest()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }
        String key = this.getClass().getName();
        HttpSession hs = p_req.getSession();
        LoginSession loginSession = (LoginSession) hs.getAttribute("loginSession");
        final Account login = loginSession.getAccount();
        String ISAversion = "V3"; 		//Only ISA version 3 is supported

        String hostname = p_req.getParameter("Hostname");

        // A missing or non-numeric Port parameter becomes 0, which the range check below rejects,
        // so bad text shows up as the port error rather than an exception.
        int port = 0;
        try
        {
        	port = Integer.parseInt(p_req.getParameter("Port"));
        } catch(NumberFormatException e) {
        	port = 0;
        }

        //Validate host name and port; failures are audited and reported on the page
	    ArrayList _errorList = new ArrayList();
		Page page = new Page("/common/isa_config.jsp", _errorList);

        try {
            // The resolved address is discarded, since the call only checks that the name
            // resolves, which may involve a name-service lookup. Any failure takes the host-name
            // error path, and the port is then not checked.
            InetAddress.getByName(hostname);
        } catch (Exception e) {
            if(UIConstants.AUDIT_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AUDIT_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0031E", p_req.getParameter("Hostname"));
            }
            p_req.setAttribute("hostname", hostname);
            // The raw parameter is echoed back so the user sees what was typed, even when it did
            // not parse.
            p_req.setAttribute("portnumber", p_req.getParameter("Port"));
            _errorList.add(key + ".HOSTNAME");
            return page;
        }
        // Valid ports are 1 to 65535; for example, 8080 passes while 0 and 65536 are rejected.
        if (port <= 0 || port >=65536 ) {
            if (UIConstants.AUDIT_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AUDIT_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0032E", p_req.getParameter("Port"));
            }
            p_req.setAttribute("hostname", hostname);
            p_req.setAttribute("portnumber", p_req.getParameter("Port"));
            _errorList.add(key + ".PORT");
            return page;
        }

        DbAccess _dba = new DbAccessContainer();
        String sqlQuery = "select HOSTNAME,PORTNUMBER from ISA_URL where VERSIONNUMBER = ? and USERID=?";

        DbPreparedStatement pstmt =null;
        DbPreparedStatement updatepstmt =null;
        ResultSet rs = null;
        // This is set inside the try; if the query throws, the method exits before the
        // insert-or-update step reads it.
        boolean exist;

        try {
            pstmt = _dba.prepareStatement(sqlQuery);
            pstmt.setString(1,ISAversion);
            pstmt.setInt(2,login.getUserId());
            rs = pstmt.executeQuery();

            if(rs.next()) {
                exist = true;
            } else {
                exist = false;
            }
        } catch (SQLException e) {
            throw e;
        } finally {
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

        String sqlInsert = "insert into ISA_URL(HOSTNAME,PORTNUMBER,VERSIONNUMBER,USERID) values(?,?,?,?)";
        // Both statements take their four parameters in the same order (host name, port, version,
        // user id), so the setters below serve either one.
        String sqlUpdate = "update ISA_URL set HOSTNAME=?,PORTNUMBER=? where VERSIONNUMBER=? and USERID=?";
        DbAccess _dba1 = new DbAccessContainer();

        try {
            if(exist) {
                updatepstmt = _dba1.prepareStatement(sqlUpdate);
            } else {
                updatepstmt = _dba1.prepareStatement(sqlInsert);
            }

            updatepstmt.setString(1,hostname);
            updatepstmt.setInt(2,port);
            updatepstmt.setString(3,ISAversion);
            updatepstmt.setInt(4,login.getUserId());

            updatepstmt.executeUpdate();

            p_req.setAttribute("hostname", hostname);
            // On success the port is returned as an Integer, while the error paths return the raw
            // parameter string.
            p_req.setAttribute("portnumber", new Integer(port));
        } catch (SQLException e) {
            throw e;
        } finally {
            try {
                if (updatepstmt != null) {
                    updatepstmt.close();
                    updatepstmt = null;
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
