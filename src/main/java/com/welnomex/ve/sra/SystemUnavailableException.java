/*
 * Wraps a cause as a PMIHandlerException subtype; its only constructor requires that cause.
 */
package com.welnomex.ve.sra;

public class SystemUnavailableException extends PMIHandlerException {

// constants
    private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" + "All Rights Reserved\n";

// constructors

    public SystemUnavailableException(Exception e) {
        super(e);
    }

}
