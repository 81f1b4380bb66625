/*
 * Writes each audit event as an INFO message of the audit logger, keyed by its event key, with its
 * parameters.
 */
package com.welnomex.common.audit;

import com.welnomex.common.util.UIConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

/**
 * Writes audit events to the audit log.
 */
public class Audit
{
    public static void add(String eventKey, String[] params)
    {
        // When the audit logger does not log INFO, the event is dropped without error.
        if (UIConstants.AUDIT_LOGGER.isLogging(LogLevel.INFO))
            UIConstants.AUDIT_LOGGER.message(LogLevel.INFO, Audit.class, "add", eventKey, (Object[]) params);
    }
}
