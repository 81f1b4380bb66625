/*
 * Reads the thread page's request parameters once, turning missing ones into empty strings, then
 * holds what the page shows, which callers fill in through the setters. save and cancel are true
 * when their parameter is present at all, whatever its value. validate sets the error message, and
 * a request without serverid is invalid.
 */
package com.welnomex.ve.jtd;

import com.welnomex.ve.common.SessionInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The JVM thread detail page: the group and server chosen (parameters groupid, serverid), the
 * command asked for (save with newThreadPriority, or cancel), and what the page shows.
 */
public class JtdPage
{
    private String groupId;
    private String serverId;
    private String newThreadPriority;
    private boolean save;
    private boolean cancel;
    /**
     * A message key; empty until validate fails, and only validate sets it.
     */
    private String errorMessage = "";
    /**
     * "0" means that no row is chosen.
     */
    private String lastRow = "0";
    /**
     * The lists start empty rather than null.
     */
    private ArrayList groupBeanList = new ArrayList();
    private ArrayList serverBeanList = new ArrayList();
    /**
     * Null until a caller sets it.
     */
    private SnapshotBean snapshotBean;
    /**
     * Null until a caller sets it.
     */
    private ThreadGroupBean threadGroupBean;

    public JtdPage(HttpServletRequest request, SessionInfo sessionInfo)
    {
        groupId = value(request, "groupid");
        serverId = value(request, "serverid");
        newThreadPriority = value(request, "newThreadPriority");
        // Only the presence of the parameter counts, so an empty value still means save.
        save = request.getParameter("save") != null;
        cancel = request.getParameter("cancel") != null;
    }

    private static String value(HttpServletRequest request, String name)
    {
        // A missing parameter becomes "", so the getters never return null for these fields.
        return request.getParameter(name) == null ? "" : request.getParameter(name);
    }

    /** True when a server is chosen; otherwise getErrorMessage() tells the user to choose one. */
    public boolean validate()
    {
        // A missing or empty serverid returns false and sets the SELECT_SERVER key; a later valid
        // call does not reset errorMessage.
        if (serverId.length() == 0)
            errorMessage = "jtd.jtdpage.SELECT_SERVER";
        return serverId.length() != 0;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public boolean saveChanges()
    {
        return save;
    }

    public boolean cancel()
    {
        return cancel;
    }

    /**
     * An empty string when the parameter is absent; JtdManager.changeThreadPriority parses this
     * text, so an empty value fails there with NumberFormatException.
     */
    public String getNewThreadPriority()
    {
        return newThreadPriority;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getServerId()
    {
        return serverId;
    }

    /** The row (from 1) of the thread chosen in the thread list; "0" for none. */
    public String getLastRow()
    {
        return lastRow;
    }

    public void setLastRow(String lastRow)
    {
        this.lastRow = lastRow;
    }

    public ArrayList getGroupBeanList()
    {
        return groupBeanList;
    }

    public void setGroupBeanList(ArrayList groupBeanList)
    {
        this.groupBeanList = groupBeanList;
    }

    public ArrayList getServerBeanList()
    {
        return serverBeanList;
    }

    public void setServerBeanList(ArrayList serverBeanList)
    {
        this.serverBeanList = serverBeanList;
    }

    public SnapshotBean getSnapshotBean()
    {
        return snapshotBean;
    }

    public void setSnapshotBean(SnapshotBean snapshotBean)
    {
        this.snapshotBean = snapshotBean;
    }

    public ThreadGroupBean getThreadGroupBean()
    {
        return threadGroupBean;
    }

    public void setThreadGroupBean(ThreadGroupBean threadGroupBean)
    {
        this.threadGroupBean = threadGroupBean;
    }
}
