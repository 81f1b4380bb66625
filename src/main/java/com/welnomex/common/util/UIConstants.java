/*
 * Holds the shared message and trace loggers of the VE web and EJB components as static constants,
 * built once when the class is initialized. Message loggers come from msg, which hands LogUtil one
 * component name together with the ADMIN_MSGS bundle name and this class's loader. Trace loggers
 * come straight from LogUtil.getTraceLogger with only a component name. No instance can be made,
 * so callers use the fields directly.
 */
package com.welnomex.common.util;

import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;

/**
 * The message and trace loggers of the VE web and EJB components.
 */
public final class UIConstants
{
    /**
     * The bundle name given to every message logger built by msg; trace loggers are built without
     * it.
     */
    private static final String ADMIN_MSGS = "com.ibm.tivoli.octigateweb.resource.AdminLogMessages";

    /**
     * Every message logger below is built here, so all of them share the same bundle and the same
     * class loader.
     */
    private static IExtendedLogger msg(String component)
    {
        // Passes UIConstants' own class loader rather than a caller's, so every message logger
        // gets the same loader however the constants are reached.
        return LogUtil.getMessageLogger(component, ADMIN_MSGS, UIConstants.class.getClassLoader());
    }

    public static final IExtendedLogger ADMIN_WEB_MSG_LOGGER = msg("CYN.msg.ve");
    public static final IExtendedLogger ADMIN_EJB_MSG_LOGGER = msg("CYN.msg.ve.adminejb");
    /**
     * Trace loggers take only a component name, without a bundle or loader.
     */
    public static final IExtendedLogger ADMIN_EJB_TRC_LOGGER = LogUtil.getTraceLogger("CYN.trc.ve.adminejb");
    public static final IExtendedLogger AUDIT_LOGGER = msg("CYN.msg.ve.audit");
    public static final IExtendedLogger AVAIL_LOGGER = msg("CYN.msg.ve.avail");
    public static final IExtendedLogger AVAIL_TRC_LOGGER = LogUtil.getTraceLogger("CYN.trc.ve.avail");
    public static final IExtendedLogger COMMON_MSG_LOGGER = msg("CYN.msg.ve.common");
    public static final IExtendedLogger COMMON_TRC_LOGGER = LogUtil.getTraceLogger("CYN.trc.ve.common");
    public static final IExtendedLogger EJBPROB_LOGGER = msg("CYN.msg.ve.probejb");
    public static final IExtendedLogger EJBPROB_TRC_LOGGER = LogUtil.getTraceLogger("CYN.trc.ve.probejb");
    public static final IExtendedLogger EJB_AVAIL_LOGGER = msg("CYN.msg.ve.availejb");
    public static final IExtendedLogger PAR_MSG_LOGGER = msg("CYN.msg.ve.par");
    public static final IExtendedLogger PAR_TRACE_LOGGER = LogUtil.getTraceLogger("CYN.trc.ve.par");
    public static final IExtendedLogger PROBLEM_MSG_LOGGER = msg("CYN.msg.ve.problem");
    public static final IExtendedLogger PROB_LOGGER = msg("CYN.msg.ve.prob");
    public static final IExtendedLogger PROB_TRC_LOGGER = LogUtil.getTraceLogger("CYN.trc.ve.prob");
    public static final IExtendedLogger SAD_MSG_LOGGER = msg("CYN.msg.ve.sad");
    public static final IExtendedLogger SAD_TRACE_LOGGER = LogUtil.getTraceLogger("CYN.trc.ve.sad");

    /**
     * Private, so the class only serves as a holder of its static fields.
     */
    private UIConstants()
    {
    }
}
