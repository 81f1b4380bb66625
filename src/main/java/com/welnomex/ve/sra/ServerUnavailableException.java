/*
 * Signals that a server could not be reached; its constructors are package-private.
 */
package com.welnomex.ve.sra;

public class ServerUnavailableException extends PMIHandlerException {

// constants
    private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" + "All Rights Reserved\n";

// constructors

    ServerUnavailableException() {
    }

    ServerUnavailableException(Exception e) {
        super(e);
    }
}
