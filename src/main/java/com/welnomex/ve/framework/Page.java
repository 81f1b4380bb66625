package com.welnomex.ve.framework;

import java.util.List;

/**
 * What an action shows: a JSP to forward to, with its messages, or a path to redirect to.
 * A redirect path that starts with "/" is relative to the web application.
 */
public class Page
{
    private final String path;
    private final List messageKeyList;
    private final boolean redirect;
    private boolean forceReload;

    public Page(String jsp)
    {
        this(jsp, null, false);
    }

    /**
     * @param messageKeyList message keys or texts shown on the page; kept, not copied
     */
    public Page(String jsp, List messageKeyList)
    {
        this(jsp, messageKeyList, false);
    }

    public Page(String path, boolean redirect)
    {
        this(path, null, redirect);
    }

    private Page(String path, List messageKeyList, boolean redirect)
    {
        this.path = path;
        this.messageKeyList = messageKeyList;
        this.redirect = redirect;
    }

    public String getPath()
    {
        return path;
    }

    public List getMessageKeyList()
    {
        return messageKeyList;
    }

    public boolean isRedirect()
    {
        return redirect;
    }

    public boolean isForceReload()
    {
        return forceReload;
    }

    /** Tells the browser not to cache the page. */
    public void setForceReload(boolean forceReload)
    {
        this.forceReload = forceReload;
    }
}
