package com.welnomex.ws40.monitoring;

import java.io.Serializable;

/** A servlet or JSP of a web application: its average response time. */
public class WebAppComponent implements Serializable
{
    private final String name;
    private final TimeStatistic averageResponseTime;

    public WebAppComponent(String name, double averageResponseTime)
    {
        this.name = name;
        this.averageResponseTime = new TimeStatistic(averageResponseTime);
    }

    public String getName() { return name; }
    public TimeStatistic getAverageResponseTime() { return averageResponseTime; }
}
