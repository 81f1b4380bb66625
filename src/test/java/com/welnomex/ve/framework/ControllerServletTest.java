package com.welnomex.ve.framework;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * The redirect rule of the controller: "/..." is relative to the web application, anything else
 * to the request.
 */
public class ControllerServletTest
{
    private String redirectedTo;

    private String redirect(String url) throws Exception
    {
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { HttpServletRequest.class }, (proxy, method, args) -> "/console");
        HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { HttpServletResponse.class }, (proxy, method, args) -> {
                if (method.getName().equals("sendRedirect"))
                    redirectedTo = (String) args[0];
                return args[0];
            });
        ControllerServlet.sendRedirect(req, resp, url);
        return redirectedTo;
    }

    @Test
    public void aPathFromTheRootIsRelativeToTheWebApplication() throws Exception
    {
        assertEquals("/console/ve/config/viewConfig", redirect("/ve/config/viewConfig"));
    }

    @Test
    public void anyOtherPathIsRelativeToTheRequest() throws Exception
    {
        assertEquals("manageReport?errorKey=x", redirect("manageReport?errorKey=x"));
    }
}
