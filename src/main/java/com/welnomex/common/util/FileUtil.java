package com.welnomex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Reads the product's settings and other properties files.
 */
public class FileUtil
{
    private static Properties settings;

    /**
     * The settings: ve.properties from the class path, overlaid with ${am.home}/etc/ve.properties
     * where that file exists.
     */
    public static synchronized Properties getProperties() throws IOException
    {
        if (settings == null)
        {
            InputStream in = FileUtil.class.getResourceAsStream("/ve.properties");
            if (in == null)
                throw new IOException("ve.properties not found");
            Properties p = load(in);
            String amHome = System.getProperty("am.home");
            File installed = new File(amHome + "/etc/ve.properties");
            if (amHome != null && installed.isFile())
                p.putAll(getProperties(installed.getPath()));
            settings = p;
        }
        return settings;
    }

    /** Loads the properties file at the given path. */
    public static Properties getProperties(String path) throws IOException
    {
        return load(new FileInputStream(path));
    }

    /** Loads the properties file at the given URL. */
    public static Properties getPropertiesByURL(String url) throws IOException
    {
        return load(new URL(url).openStream());
    }

    private static Properties load(InputStream in) throws IOException
    {
        Properties p = new Properties();
        try
        {
            p.load(in);
        }
        finally
        {
            in.close();
        }
        return p;
    }
}
