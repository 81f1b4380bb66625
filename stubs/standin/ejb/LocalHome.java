// Stand-in for the application server's EJB container: a home of a stateless session bean,
// bound in JNDI by WEB-INF/jetty-env.xml. create() makes a new XxxBean for the remote interface
// Xxx, calls setSessionContext and ejbCreate, and returns a proxy of Xxx that calls the bean's
// method of the same name and parameter types, in this class loader, copying nothing. As a
// container does for a remote client, it turns an EJBException (or another runtime exception of
// the bean) into a RemoteException.
package standin.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.SessionBean;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import standin.collector.Activity;

public class LocalHome implements InvocationHandler, ObjectFactory
{
    private final Object target;

    /** The resolver of the references to the homes. */
    public LocalHome()
    {
        this(null);
    }

    private LocalHome(Object target)
    {
        this.target = target;
    }

    /** What to bind for the home of the given home interface, such as com.welnomex.octigate.account.AccountManagerHome. */
    public static Object of(String homeInterface)
    {
        return new Reference(homeInterface, LocalHome.class.getName(), null);
    }

    /** A lookup of a home: the home of the interface the reference names. */
    public Object getObjectInstance(Object reference, Name name, Context context, Hashtable environment)
        throws ClassNotFoundException
    {
        long start = Activity.start(Activity.JNDI, "lookup");
        try
        {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class home = Class.forName(((Reference) reference).getClassName(), true, loader);
            return Proxy.newProxyInstance(loader, new Class[] { home }, new LocalHome(null));
        }
        finally
        {
            Activity.end(Activity.JNDI, "lookup", start, false);
        }
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        if (method.getDeclaringClass() == Object.class)
            return objectMethod(proxy, method, args);
        if (target == null)
        {
            if (!method.getName().equals("create"))
                throw new RemoteException(method.getName() + " is not supported by the EJB stand-in");
            return create(method.getReturnType());
        }
        Method beanMethod;
        try
        {
            beanMethod = target.getClass().getMethod(method.getName(), method.getParameterTypes());
        }
        catch (NoSuchMethodException e)
        {
            throw new RemoteException(method + " is not implemented by " + target.getClass().getName());
        }
        String bean = target.getClass().getSimpleName();
        long start = Activity.start(Activity.EJB, bean);
        boolean failed = true;
        try
        {
            Object result = call(beanMethod, target, args);
            failed = false;
            return result;
        }
        finally
        {
            Activity.end(Activity.EJB, bean, start, failed);
        }
    }

    private static Object create(Class remote) throws Throwable
    {
        Class beanClass = Class.forName(remote.getName() + "Bean", true, remote.getClassLoader());
        SessionBean bean = (SessionBean) beanClass.getDeclaredConstructor().newInstance();
        bean.setSessionContext(null);
        call(beanClass.getMethod("ejbCreate"), bean, null);
        Activity.created(beanClass.getSimpleName());
        return Proxy.newProxyInstance(remote.getClassLoader(), new Class[] { remote }, new LocalHome(bean));
    }

    private static Object call(Method method, Object bean, Object[] args) throws Throwable
    {
        try
        {
            return method.invoke(bean, args);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw new RemoteException(cause.toString(), cause);
            throw cause;
        }
    }

    private Object objectMethod(Object proxy, Method method, Object[] args)
    {
        if (method.getName().equals("equals"))
            return Boolean.valueOf(proxy == args[0]);
        if (method.getName().equals("hashCode"))
            return new Integer(System.identityHashCode(proxy));
        return "EJB stand-in for " + (target == null ? "a home" : target.getClass().getName());
    }
}
