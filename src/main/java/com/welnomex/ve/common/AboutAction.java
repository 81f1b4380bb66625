/*
 * Answers a request for the about page by returning a Page that names /common/about.jsp, without
 * reading anything from the request. The only other work is entry and exit tracing on the common
 * trace logger at DEBUG_MID level.
 */
package com.welnomex.ve.common;

import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.framework.Action;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;

/**
 * Action that displays the common "about" page.
 */
public class AboutAction implements Action {
    //****CLASS VERSION CONTROL INFO**********************************************
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-L62\n\n\n"
            + "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
            + "@(#)45   1.3   octigate.web/src/java/com/welnomex/ve/common/AboutAction.java, am_octigate.web, itcam61_refresh, 20071106122007 8/11/05 17:53:25";

    //****CLASS COPYRIGHT INFO****************************************************
    private static final String copyright =
        "(c) 2002 Welnomex Systems Corp.\nAll Rights Reserved\n";

    //****INSTANCE METHODS********************************************************
    public Page processRequest(HttpServletRequest request) throws Exception {
        // The trace label is the fully qualified class name plus the method, giving
        // com.welnomex.ve.common.AboutAction.processRequest() for both the entry and exit records.
        final String METHOD =
            AboutAction.class.getName() + ".processRequest()";

        // Checking isLogging first skips the entry call when DEBUG_MID tracing is off; the exit
        // trace below is guarded the same way.
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);

        // Built with the one-argument constructor, so unlike the access denied page no message key
        // list is supplied.
        Page page = new Page("/common/about.jsp");

        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
            UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);

        return page;
    }

}
