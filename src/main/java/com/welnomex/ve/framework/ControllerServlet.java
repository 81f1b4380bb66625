/*
 * Maps the path info of each request to an action class name from /WEB-INF/actions.properties,
 * loaded once in init, and creates a new instance of that class for every request. An
 * AuthorizedAction runs only when the session holds a logged-in LoginSession; otherwise the
 * browser is redirected to /index.jsp. An unmapped path runs ShowPageNotFoundAction with status
 * 404. An exception from an action is logged and replaced by ShowErrorAction's page with status
 * 500. showPage then either redirects or forwards to the page's JSP.
 */
package com.welnomex.ve.framework;

import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.ShowErrorAction;
import com.welnomex.ve.common.ShowPageNotFoundAction;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Dispatches the requests under /ve to the actions of the action map (WEB-INF/actions.properties:
 * path info = action class), one new action per request, and shows the page the action returns.
 */
public class ControllerServlet extends HttpServlet
{
    public static final String ACTION_MAP = "/WEB-INF/actions.properties";

    /**
     * Filled once by init and only read afterwards, so all requests share it.
     */
    private final Properties actions = new Properties();

    public void init() throws ServletException
    {
        try
        {
            InputStream in = getServletContext().getResourceAsStream(ACTION_MAP);
            try
            {
                actions.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            // If the action map cannot be read, initialization of the servlet fails.
            throw new ServletException(ACTION_MAP, e);
        }
    }

    protected void service(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException
    {
        final String METHOD = "service";
        // The key is the whole path info, including its leading slash; a request without path info
        // has no class name.
        String className = req.getPathInfo() == null ? null : actions.getProperty(req.getPathInfo());
        Action action;
        try
        {
            // A mapped class must have an accessible no-argument constructor, or the request fails
            // with the ServletException below.
            action = className == null ? new ShowPageNotFoundAction()
                : (Action) Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new ServletException(className, e);
        }

        if (action instanceof AuthorizedAction)
        {
            // getSession() creates a session when there is none, so a first request with no
            // attribute counts as not logged in.
            LoginSession loginSession = (LoginSession) req.getSession().getAttribute("loginSession");
            if (loginSession == null || !loginSession.getIsLoggedIn())
            {
                sendRedirect(req, resp, "/index.jsp");
                return;
            }
        }

        Page page;
        try
        {
            page = action.processRequest(req);
            // The status is set after the action has run, so the not-found page is still rendered,
            // only with 404.
            if (className == null)
                resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
        catch (Exception e)
        {
            if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.ERROR))
                UIConstants.COMMON_TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
            try
            {
                // If the error action itself fails, the request ends in a ServletException.
                page = new ShowErrorAction().processRequest(req);
            }
            catch (Exception e2)
            {
                throw new ServletException(e2);
            }
            resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        showPage(req, resp, page);
    }

    /**
     * Shows a page: redirects, or puts its messages in the request attribute "errorList"
     * and forwards to its JSP.
     */
    public static void showPage(HttpServletRequest req, HttpServletResponse resp, Page page)
        throws ServletException, IOException
    {
        // The no-cache headers are set before the redirect check, so they apply to redirects as
        // well as forwards.
        if (page.isForceReload())
        {
            resp.setHeader("Cache-Control", "no-cache");
            resp.setHeader("Pragma", "no-cache");
            resp.setDateHeader("Expires", -1);
        }
        if (page.isRedirect())
        {
            sendRedirect(req, resp, page.getPath());
            return;
        }
        // Each forwarded JSP finds a list in errorList, an empty one when the page has no
        // messages.
        req.setAttribute("errorList",
            page.getMessageKeyList() == null ? new ArrayList() : page.getMessageKeyList());
        req.getServletContext().getRequestDispatcher(page.getPath()).forward(req, resp);
    }

    /**
     * Redirects the browser. A url that starts with "/" is relative to the web application,
     * any other is relative to the request.
     */
    public static void sendRedirect(HttpServletRequest req, HttpServletResponse resp, String url)
        throws IOException
    {
        // For example, with context path "/app", "/index.jsp" becomes "/app/index.jsp", while
        // "results.jsp" is left for the browser to resolve. encodeRedirectURL lets the container
        // add the session id when needed.
        if (url.startsWith("/"))
            url = req.getContextPath() + url;
        resp.sendRedirect(resp.encodeRedirectURL(url));
    }
}
