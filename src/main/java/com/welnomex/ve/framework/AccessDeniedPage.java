/*
 * A page that forwards to /common/denied.jsp with a single access-denied message key. Building it
 * also logs an error message naming the request URI.
 */
package com.welnomex.ve.framework;

import com.welnomex.common.util.UIConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

/**
 * The page that tells a user he may not do what he asked.
 */
public class AccessDeniedPage extends Page
{
    public AccessDeniedPage(HttpServletRequest request)
    {
        super("/common/denied.jsp", new ArrayList(Collections.singletonList(
            "com.welnomex.ve.common.AccessDeniedAction.ACCESS_DENIED")));

        // The log call is made only when the message logger has ERROR enabled.
        if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR))
            UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR, AccessDeniedPage.class.getName(),
                "AccessDeniedPage", "CYNVE0003E", request.getRequestURI());
    }
}
