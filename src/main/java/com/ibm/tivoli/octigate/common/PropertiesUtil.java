package com.ibm.tivoli.octigate.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Properties kept in a text column, in the XML format of java.util.Properties.
 */
public class PropertiesUtil
{
    /** The properties of the XML text; none for a null, empty or unreadable text. */
    public static Properties convertXMLtoProps(String xml)
    {
        Properties props = new Properties();
        if (xml != null && xml.trim().length() > 0)
        {
            try
            {
                props.loadFromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            }
            catch (IOException e)
            {
                props.clear();
            }
        }
        return props;
    }
}
