package com.welnomex.ve.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * The VE web application, started once per test run on an embedded Jetty with the real web.xml,
 * jetty-env.xml and action map, against the test database (system properties db.port, db.name).
 */
public class VeServer
{
    private static WebAppContext webApp;
    private static String base;

    /** The base URL of the running application, such as http://localhost:41234 . */
    public static synchronized String start() throws Exception
    {
        // Synchronized with the null check, so the application starts once per JVM and every later
        // call returns the same URL.
        if (base == null)
        {
            // Port 0 lets the system pick a free port; the port actually bound is read back from
            // the first connector once the server has started.
            Server server = new Server(0);
            webApp = new WebAppContext("src/main/webapp", "/");
            // Parent-first class loading, so the application and the tests share the classes on
            // the test class path.
            webApp.setParentLoaderPriority(true);
            webApp.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(),
                new EnvConfiguration(), new PlusConfiguration(), new AnnotationConfiguration(),
                new JettyWebXmlConfiguration() });
            // Of the jars on the container class path, only apache-jsp jars are scanned.
            webApp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
            server.setHandler(webApp);
            server.start();
            base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
        return base;
    }

    /** The class loader of the web application, through which its JNDI names resolve. */
    public static ClassLoader classLoader() throws Exception
    {
        start();
        return webApp.getClassLoader();
    }

    /** A connection to the test database. */
    public static Connection db() throws SQLException
    {
        // Defaults to port 5433 and database ve_test when the system properties are absent.
        return DriverManager.getConnection("jdbc:postgresql://localhost:" + System.getProperty("db.port", "5433")
            + "/" + System.getProperty("db.name", "ve_test"), "ve", "");
    }
}
