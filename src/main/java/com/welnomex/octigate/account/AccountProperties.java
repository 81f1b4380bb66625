/*
 * Supplies the default set of account-specific properties.
 */
package com.welnomex.octigate.account;

import java.io.Serializable;
import java.util.Properties;

/**
 * <p>Title: AccountProperties</p>
 * <p>Description: This class represents account specific properties.</p>
 */
public class AccountProperties implements Serializable
{
    private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" +
                                            "All Rights Reserved\n";

    public static Properties getDefaultProperties()
    {
        // Builds a new Properties object on each call, so a caller can change the result without
        // affecting later calls.
        Properties properties = new Properties();

        // Ten sra_ keys are set, each to the string "1".
        properties.setProperty("sra_cpu", "1");
        properties.setProperty("sra_memory", "1");
        properties.setProperty("sra_transaction", "1");
        properties.setProperty("sra_dbpool", "1");
        properties.setProperty("sra_threadpool", "1");
        properties.setProperty("sra_j2cpool", "1");
        properties.setProperty("sra_ejbactivity", "1");
        properties.setProperty("sra_ejbcoverage", "1");
        properties.setProperty("sra_servletactivity", "1");
        properties.setProperty("sra_servletcoverage", "1");
        return properties;
    }
}
