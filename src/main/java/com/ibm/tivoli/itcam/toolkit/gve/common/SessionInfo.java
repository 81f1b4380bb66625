package com.ibm.tivoli.itcam.toolkit.gve.common;

import com.ibm.tivoli.itcam.toolkit.gve.resource.CyOneResources;

import java.io.Serializable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * What a user's session needs to render pages: the texts and locale, and the skin path.
 */
public class SessionInfo implements Serializable
{
    private final CyOneResources resources;
    /** The folder of the web application with the chart styles (kavachart/) and PDF banners (images/). */
    private String skinPath = "skins/default";

    /** The session of a browser: texts in the locale the browser asks for. */
    public SessionInfo(String sessionId, HttpServletRequest req)
    {
        this(new CyOneResources(req.getLocale().toString()));
    }

    public SessionInfo(CyOneResources resources)
    {
        this.resources = resources;
    }

    /**
     * The text of a message key.
     * @throws java.util.MissingResourceException when there is no such key
     */
    public String getMessage(String key)
    {
        return resources.getString(key);
    }

    public Locale getLocale()
    {
        return resources.getLocale();
    }

    public String getSkinPath()
    {
        return skinPath;
    }

    public void setSkinPath(String skinPath)
    {
        this.skinPath = skinPath;
    }
}
