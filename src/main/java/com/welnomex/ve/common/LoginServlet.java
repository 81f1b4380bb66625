/*
 * Logs a user in by checking the posted j_username and j_password with the account manager, and
 * logs out by invalidating the session; both finish with a redirect. A successful login replaces
 * any existing session with a new one and stores the LoginSession under "loginSession", which the
 * controller checks before it runs any AuthorizedAction. A failed login forwards back to
 * /index.jsp with one message key in errorList.
 */
package com.welnomex.ve.common;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerCommand;
import com.welnomex.ve.framework.ControllerServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Logs a user in (/login, from the form of /index.jsp) and out (/logout).
 */
public class LoginServlet extends HttpServlet
{
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException
    {
        // getSession(false) keeps a logout from creating a session only to invalidate it.
        HttpSession session = req.getSession(false);
        if (session != null)
            session.invalidate();
        ControllerServlet.sendRedirect(req, resp, "/index.jsp");
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException
    {
        // A POST to /logout is handled like a GET; a POST to any other path is treated as a login.
        if (req.getServletPath().equals("/logout"))
        {
            doGet(req, resp);
            return;
        }
        Account account;
        LoginSession loginSession;
        try
        {
            AccountManager accountManager = AccountManagerCommand.getAccountManager();
            account = accountManager.checkLocalUser(req.getParameter("j_username"), req.getParameter("j_password"));
            // A LoginSession is built only for a found account, and its constructor's exceptions
            // are wrapped by the same catch.
            loginSession = account == null ? null : new LoginSession(account, accountManager);
        }
        catch (Exception e)
        {
            // A failed lookup or check ends the request with an error, not with the invalid-login
            // message.
            throw new ServletException(e);
        }
        if (account == null)
        {
            req.setAttribute("errorList", new ArrayList(Collections.singletonList(
                "com.welnomex.ve.common.LoginServlet.INVALID_LOGIN")));
            req.getRequestDispatcher("/index.jsp").forward(req, resp);
            return;
        }

        // The old session is dropped before a new one is created, so the logged-in user gets a new
        // session id and no attribute of the old session carries over.
        HttpSession old = req.getSession(false);
        if (old != null)
            old.invalidate();
        HttpSession session = req.getSession(true);
        // SessionInfo records the id of the new session, so it must be built after
        // getSession(true).
        SessionInfo sessionInfo = new SessionInfo(session.getId(), req);
        session.setAttribute("loginSession", loginSession);
        session.setAttribute("sessionInfo", sessionInfo);
        session.setAttribute("isBasic", "true");
        session.setAttribute("FullProduct", sessionInfo.getMessage("product.full"));
        session.setAttribute("BasicProduct", sessionInfo.getMessage("product.basic"));
        // The redirect after a successful POST means a reload of the next page does not resend the
        // credentials.
        ControllerServlet.sendRedirect(req, resp, "/home?fromLogin=true");
    }
}
