/*
 * Serializable holder for the web server list shown by manageWebServers.jsp; the actions fill it
 * and store it as a request attribute, and the setter keeps the given list itself.
 */
package com.welnomex.ve.overview;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The data bean class for the manageWebServers.jsp.
 */
public class ManageWebServersPage implements Serializable
{
    public ManageWebServersPage(HttpServletRequest request)
    {
    }
    
    public ArrayList getWebServersList()
    {
        return webServersList;
    }
    
    public void setWebServersList(ArrayList value)
    {
        webServersList = value;
    }
    
    private ArrayList webServersList;
    
}
