package com.welnomex.ve.framework;

import javax.servlet.http.HttpServletRequest;

/**
 * An action of the VE controller: handles one request and names the page to show.
 */
public interface Action
{
    Page processRequest(HttpServletRequest request) throws Exception;
}
