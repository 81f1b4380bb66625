package com.ibm.tivoli.itcam.toolkit.gve.resource;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The user interface texts of one locale, from the message bundle "messages".
 */
public class CyOneResources implements Serializable
{
    public static final String BUNDLE = "messages";

    private final Locale locale;

    /**
     * @param locale a locale name such as "en" or "en_US"
     */
    public CyOneResources(String locale)
    {
        this.locale = Locale.forLanguageTag(locale.replace('_', '-'));
    }

    public Locale getLocale()
    {
        return locale;
    }

    /**
     * The text of a key.
     * @throws java.util.MissingResourceException when the bundle has no such key
     */
    public String getString(String key)
    {
        return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
    }
}
