/*
 * Thrown by getPortal when no publish agent is available for the given ID.
 */
package com.welnomex.ve.sra;

public class PSUnavailableException extends PMIHandlerException {

    private static final String copyright = "(c) 2003 Acme Widgets Ltd.\n"
        + "All Rights Reserved\n";


    PSUnavailableException(Exception pe) {
        super(pe);
    }

}
