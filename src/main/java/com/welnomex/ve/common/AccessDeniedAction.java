/*
 * Handles a request for the access denied page by logging an error message, then returning a Page
 * for /common/denied.jsp that carries one message key. Entry and exit are traced at DEBUG_MID, and
 * the request itself is not read.
 */
package com.welnomex.ve.common;

import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Action to process a request to display the common access denied page.
 */
public class AccessDeniedAction implements AuthorizedAction {
    //****CLASS COPYRIGHT INFO****************************************************
    private static final String copyright =
        "(c) 2002 Welnomex Systems Corp.\nAll Rights Reserved\n";

    //****INSTANCE METHODS********************************************************
    public Page processRequest(HttpServletRequest request) throws Exception {

        final String METHOD =
            AccessDeniedAction.class.getName() + ".processRequest()";

        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);

        // Logged at ERROR on every call while that level is enabled, with the class and method
        // names as the source and CYNVE0003E as the message identifier.
        if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR))
            UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR,
                AccessDeniedAction.class.getName(), "processRequest",
                "CYNVE0003E");

        List messageKeyList = new ArrayList();
        // getClass() returns the runtime class, so a subclass would get a key under its own name;
        // here the single key is com.welnomex.ve.common.AccessDeniedAction.ACCESS_DENIED.
        String key = getClass().getName();
        messageKeyList.add(key + ".ACCESS_DENIED");
        Page page = new Page("/common/denied.jsp", messageKeyList);

        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
            UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);

        return page;
    }

}
