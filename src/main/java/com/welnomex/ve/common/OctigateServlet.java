/*
 * Admits only logged-in users to VE servlets: service redirects a request to /index.jsp when its
 * session lacks a logged-in LoginSession, else loads the session's SessionInfo into _sessionInfo
 * and passes on to HttpServlet dispatch for doGet/doPost.
 */
package com.welnomex.ve.common;

import com.welnomex.ve.framework.AccessDeniedPage;
import com.welnomex.ve.framework.ControllerServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base of the VE servlets that are not actions: only a logged-in user reaches doGet/doPost,
 * with _sessionInfo set from the session.
 */
public abstract class OctigateServlet extends HttpServlet
{
    /**
     * Shared by all requests of the instance; it holds the current request's session info only
     * while the synchronized dispatch runs.
     */
    protected SessionInfo _sessionInfo;

    protected void service(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException
    {
        HttpSession session = req.getSession();
        LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
        if (loginSession == null || !loginSession.getIsLoggedIn())
        {
            ControllerServlet.sendRedirect(req, resp, "/index.jsp");
            return;
        }
        // Dispatch runs one request at a time, so no other request overwrites _sessionInfo while
        // doGet or doPost reads it.
        synchronized (this)
        {
            _sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
            super.service(req, resp);
        }
    }

    /** Forwards to a JSP. */
    public void callPage(HttpServletRequest req, HttpServletResponse resp, String jsp)
        throws ServletException, IOException
    {
        getServletContext().getRequestDispatcher(jsp).forward(req, resp);
    }

    protected void showAccessDeniedPage(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException
    {
        ControllerServlet.showPage(req, resp, new AccessDeniedPage(req));
    }
}
