/*
 * Serializable WBI form of BaseSRCollection that passes both constructor forms straight to the
 * superclass. Its populateRequestProcessing has an empty body, so calling it adds no data.
 */
package com.welnomex.ve.sra;

import com.welnomex.publish.psi;
import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class WBISRCollection extends BaseSRCollection implements Serializable {

// constants
    private static final String copyright = "(c) 2004 Welnomex Systems Corp.\n" + "All Rights Reserved\n";

// constructors

    public WBISRCollection(Locale locale,
                           SessionInfo sessionInfo) {
        super(locale,
              sessionInfo);
    }

    /**
     * Builds the collection from a last-modified time alone, with no locale or session.
     */
    public WBISRCollection(Date lastModifiedTime) {
        super(lastModifiedTime);
    }

// public methods

    public void populateRequestProcessing(psi publishAgent,
                                          String dcId,
                                          String moduleName) {
        // Intentionally empty: no request processing data is collected here.
    }


}
