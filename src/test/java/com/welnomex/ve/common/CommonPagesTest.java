/*
 * Checks logging in, logging out and the common pages, each through a fresh Browser, by the
 * status, redirect location and body it records. Most tests use accessDenied as a probe: it
 * answers 200 with a session and redirects with 302 without one. No test shares state with
 * another.
 */
package com.welnomex.ve.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.Browser;

import org.junit.Test;

/**
 * The jobs of the foundation: log in and out, and the common pages.
 */
public class CommonPagesTest
{
    @Test
    public void logInWithAWrongPasswordShowsTheLoginPageAgain() throws Exception
    {
        // A fresh Browser has no session, so no login has happened.
        Browser browser = new Browser();
        browser.post("/login", "j_username", "admin", "j_password", "wrong");
        // A failed login answers 200 with the login form again instead of redirecting.
        assertEquals(200, browser.status);
        assertTrue(browser.body.contains("The user name or the password is not valid."));
        assertTrue(browser.body.contains("name=\"j_password\""));
    }

    @Test
    public void logInGoesHomeAndLogOutEndsTheSession() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        // A successful login redirects to home with the fromLogin flag.
        assertTrue(browser.location.endsWith("/home?fromLogin=true"));
        // Reachable with a session, which sets up the contrast after logout.
        browser.get("/ve/common/accessDenied");
        assertEquals(200, browser.status);

        browser.get("/logout");
        assertTrue(browser.location.endsWith("/index.jsp"));
        browser.get("/ve/common/accessDenied");
        // The same page now redirects, which shows the session ended with logout.
        assertEquals(302, browser.status);
    }

    @Test
    public void aboutNeedsNoLogin() throws Exception
    {
        Browser browser = new Browser();
        // The about page answers 200 without any login.
        browser.get("/ve/about");
        assertEquals(200, browser.status);
        assertTrue(browser.body.contains("<h1>About</h1>"));
    }

    @Test
    public void theMenuLinksAboutThisFeatureWhichOffersTheLoginOnlyWhenLoggedOut() throws Exception
    {
        Browser browser = new Browser();
        browser.get("/ve/aboutThisFeature");
        assertTrue(browser.body.contains("It is part of ITCAM for WebSphere."));
        // Logged out, the page links to /index.jsp to offer the login.
        assertTrue(browser.body.contains("/index.jsp"));

        browser = Browser.loggedIn("admin", "admin");
        browser.get("/ve/about");
        // The about page links to this page once logged in.
        assertTrue(browser.body.contains("/ve/aboutThisFeature\">About this feature</a>"));
        browser.get("/ve/aboutThisFeature");
        assertTrue(browser.body.contains("It is part of ITCAM for WebSphere."));
        // Logged in, the login link is gone.
        assertTrue(!browser.body.contains("/index.jsp"));
    }

    @Test
    public void accessDeniedShowsItsMessage() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        browser.get("/ve/common/accessDenied");
        assertTrue(browser.body.contains("You are not authorized to use this function."));
    }

    @Test
    public void anUnknownPathShowsPageNotFound() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        // Unknown paths both under /ve and outside it answer 404 with the same text.
        browser.get("/ve/no/such/page");
        assertEquals(404, browser.status);
        assertTrue(browser.body.contains("The page you asked for does not exist."));

        browser.get("/no-such-servlet");
        assertEquals(404, browser.status);
        assertTrue(browser.body.contains("The page you asked for does not exist."));
    }

    @Test
    public void theErrorPageShowsItsMessage() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        browser.get("/ve/common/error");
        assertTrue(browser.body.contains("An error occurred while processing the request."));
        // With report=1 the error page shows a different message.
        browser.get("/ve/common/error?report=1");
        assertTrue(browser.body.contains("This report is not available in this edition of the product."));
    }

    @Test
    public void anAuthorizedActionWithoutLoginGoesToTheLoginPage() throws Exception
    {
        Browser browser = new Browser();
        browser.get("/ve/common/accessDenied");
        assertEquals(302, browser.status);
        assertTrue(browser.location.contains("/index.jsp"));
        // Anonymous, even an unknown /ve path redirects to login, so the login check comes before
        // the not-found answer there.
        browser.get("/ve/no/such/page");
        assertTrue(browser.location.contains("/index.jsp"));
    }
}
