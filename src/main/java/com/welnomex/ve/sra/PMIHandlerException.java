/*
 * Checked exception base for this package's handler errors, carrying a message or a wrapped cause.
 */
package com.welnomex.ve.sra;

class PMIHandlerException extends Exception {
    private static final String copyright = "(c) 2002 Acme Widgets Ltd.\n"
        + "All Rights Reserved\n";

    PMIHandlerException(){}
    PMIHandlerException(String errorMsg) 
	    {
		    super(errorMsg);
	    }
    PMIHandlerException(Exception e) { super(e); }

}
