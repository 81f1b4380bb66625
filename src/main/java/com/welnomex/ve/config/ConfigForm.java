package com.welnomex.ve.config;

import com.welnomex.octigate.config.Config;

import javax.servlet.http.HttpServletRequest;

/**
 * The form of a configuration (create and modify pages). Parameters: configID, configName,
 * exclude, excludeOverride, mqenabled (present when checked), mqExclude, mqExcludeOverride, and
 * action (apply, save or cancel; any other value shows the page).
 */
public class ConfigForm
{
    private String action = "";
    private Config config = new Config();

    public ConfigForm(HttpServletRequest request)
    {
        action = value(request, "action");
        String id = value(request, "configID");
        config.setId(id.length() == 0 ? 0 : Integer.parseInt(id));
        config.setConfigName(value(request, "configName"));
        config.setExclude(value(request, "exclude"));
        config.setExcludeOverride(value(request, "excludeOverride"));
        config.setMQEnabled(request.getParameter("mqenabled") != null);
        config.setMQExclude(value(request, "mqExclude"));
        config.setMQExcludeOverride(value(request, "mqExcludeOverride"));
    }

    /** A new configuration that starts with the lists of the given one. */
    public ConfigForm(Config template)
    {
        populateForm(template);
        config.setId(0);
        config.setConfigName("");
    }

    public void populateForm(Config value)
    {
        config = new Config(value.getExclude(), value.getExcludeOverride(), value.getConfigName(), value.getId());
        config.setMQEnabled(value.isMQEnabled());
        config.setMQExclude(value.getMQExclude());
        config.setMQExcludeOverride(value.getMQExcludeOverride());
    }

    public Config populateConfig()
    {
        return config;
    }

    public String getAction()
    {
        return action;
    }

    public int getConfigId()
    {
        return config.getId();
    }

    public String getConfigNameField()
    {
        return config.getConfigName();
    }

    public boolean isMQEnabled()
    {
        return config.isMQEnabled();
    }

    private static String value(HttpServletRequest request, String name)
    {
        String value = request.getParameter(name);
        return value == null ? "" : value;
    }
}
