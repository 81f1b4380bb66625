// Stand-in for the instrumentation that the data collector puts in its application server (this
// JVM): it counts the executions of the servlets (a filter of every request, WEB-INF/web.xml, by
// the servlet whose mapping serves it, named "<application>#<servlet>"; an answer of status 400 or
// more, or an exception, is an error), of the EJB methods and creations (told by the EJB container
// stand-in) and the JNDI lookups of the EJB homes, with their times, since this JVM started; it
// tells WorkloadManager the time of each execution.
package standin.collector;

import com.welnomex.command.monitoring.ExecutionCount;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRegistration;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Activity implements Filter
{
    public static final String SERVLET = "servlet", EJB = "ejb", JNDI = "jndi";

    /** kind + ":" + name -> { executions, running, total ns, errors, creations } */
    private static final Map counts = new TreeMap();

    private ServletContext context;

    /** Counts the start of an execution; returns its start (ns). */
    public static synchronized long start(String kind, String name)
    {
        count(kind, name)[1]++;
        return System.nanoTime();
    }

    /** Counts the end of an execution that started at start (ns). */
    public static synchronized void end(String kind, String name, long start, boolean failed)
    {
        long[] count = count(kind, name);
        long ns = System.nanoTime() - start;
        count[0]++;
        count[1]--;
        count[2] += ns;
        WorkloadManager.ended(kind, ns);
        if (failed)
            count[3]++;
    }

    /** Counts the creation of an EJB. */
    public static synchronized void created(String name)
    {
        count(EJB, name)[4]++;
    }

    /** The executions of each servlet, EJB or JNDI name of a kind. */
    public static synchronized ExecutionCount[] counts(String kind)
    {
        ArrayList list = new ArrayList();
        for (Iterator i = counts.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            String key = (String) entry.getKey();
            long[] c = (long[]) entry.getValue();
            if (key.startsWith(kind + ":"))
                list.add(new ExecutionCount(key.substring(kind.length() + 1), c[0], c[1],
                    c[0] == 0 ? 0 : c[2] / 1e6 / c[0], c[3], c[4]));
        }
        return (ExecutionCount[]) list.toArray(new ExecutionCount[list.size()]);
    }

    private static long[] count(String kind, String name)
    {
        long[] count = (long[]) counts.get(kind + ":" + name);
        if (count == null)
            counts.put(kind + ":" + name, count = new long[5]);
        return count;
    }

    public void init(FilterConfig config)
    {
        context = config.getServletContext();
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException
    {
        String name = context.getServletContextName() + "#" + servlet(((HttpServletRequest) request).getServletPath());
        long start = start(SERVLET, name);
        boolean failed = true;
        try
        {
            chain.doFilter(request, response);
            failed = ((HttpServletResponse) response).getStatus() >= 400;
        }
        finally
        {
            end(SERVLET, name, start, failed);
        }
    }

    /** The servlet whose mapping serves a servlet path: exact or by path, else by extension, else the default one. */
    private String servlet(String path)
    {
        String byExtension = null, byDefault = null;
        for (Iterator r = context.getServletRegistrations().values().iterator(); r.hasNext();)
        {
            ServletRegistration servlet = (ServletRegistration) r.next();
            for (Iterator m = servlet.getMappings().iterator(); m.hasNext();)
            {
                String mapping = (String) m.next();
                if (mapping.equals(path) || mapping.equals(path + "/*"))
                    return servlet.getName();
                if (mapping.startsWith("*.") && path.endsWith(mapping.substring(1)))
                    byExtension = servlet.getName();
                if (mapping.equals("/"))
                    byDefault = servlet.getName();
            }
        }
        return byExtension != null ? byExtension : byDefault;
    }

    public void destroy()
    {
    }
}
