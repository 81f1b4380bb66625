/*
 * Extends the toolkit SessionInfo as a serializable type in this package and adds no state of its
 * own; both constructors pass their arguments unchanged to the matching superclass constructor.
 */
package com.welnomex.ve.common;

import com.ibm.tivoli.itcam.toolkit.gve.resource.CyOneResources;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * Session information.
 */
public class SessionInfo
    extends com.ibm.tivoli.itcam.toolkit.gve.common.SessionInfo implements Serializable
{

    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Acme\n\n" +
        "\n(C) Copyright Acme Ltd. 2005 All Rights Reserved.\n\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n" +
        "@(#)59   1.7   octigate.web/src/java/com/welnomex/ve/common/SessionInfo.java, am_octigate.web, itcam61_refresh, 20071106122007 4/8/06 16:18:17\n";
    
    /**
     * Builds the session record from a session id and the current servlet request.
     */
    public SessionInfo(String sessionId,HttpServletRequest req)
    {
    	super(sessionId,req);
    }
    /**
     * Builds the session record from a resources object instead of a request.
     */
    public SessionInfo(CyOneResources r)
    {
    	super(r);
    }
                   
}
