package com.welnomex.ve.sra;

/** 
 * Thrown when the requested data is not available.
 */
public class DataUnavailableException extends PMIHandlerException
{
    private static final String copyright = "(c) 2002 Example Vendor Inc.\nAll Rights Reserved\n";

    /**
     * Package-private constructors, so only classes in this package can create this exception.
     */
    DataUnavailableException(Exception e) {
        super(e);
    }
    
    DataUnavailableException(String errorMsg) {
         super(errorMsg);
    }

      
}
