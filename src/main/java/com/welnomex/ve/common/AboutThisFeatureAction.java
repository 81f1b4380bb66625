/*
 * Prepares the about-this-feature page by looking up the LoginSession stored in the HTTP session
 * and recording on the request, as the string attribute nullLoginSession, whether the user counts
 * as logged in. It then returns a Page for /common/aboutthisfeature.jsp, with DEBUG_MID entry and
 * exit tracing around the work.
 */
package com.welnomex.ve.common;

import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.framework.Action;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Action that displays the "about this feature" page, flagging whether the
 * user is logged in.
 */
public class AboutThisFeatureAction implements Action {
    //****CLASS VERSION CONTROL INFO**********************************************
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-L62\n\n\n"
            + "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
            + "@(#)50   1.5   octigate.web/src/java/com/welnomex/ve/common/AboutThisFeatureAction.java, am_octigate.web, itcam6 9/10/05 18:25:36\n";

    //****CLASS COPYRIGHT INFO****************************************************
    private static final String copyright =
        "(c) 2002 Welnomex Systems Corp.\nAll Rights Reserved\n";

    //****INSTANCE METHODS********************************************************
    public Page processRequest(HttpServletRequest request) throws Exception {
        final String METHOD =
            AboutThisFeatureAction.class.getName() + ".processRequest()";

        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);

        // getSession() with no argument creates an HTTP session when the request has none, so a
        // first visit gets an empty session rather than null.
        HttpSession session = request.getSession();
        // The attribute is cast without a type check, so any other object stored under this name
        // throws ClassCastException.
        LoginSession loginSession =
            (LoginSession) session.getAttribute("loginSession");
        // The null check comes first, so getIsLoggedIn is only called on a session object that
        // exists.
        if ((loginSession != null) && loginSession.getIsLoggedIn()) {
            request.setAttribute("nullLoginSession", "false");
        } else {
            // The flag is the string true both when no loginSession attribute exists and when one
            // exists but reports not logged in, so it means not logged in rather than strictly a
            // null attribute.
            request.setAttribute("nullLoginSession", "true");
        }

        Page page = new Page("/common/aboutthisfeature.jsp");

        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
            UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);

        return page;
    }

}
