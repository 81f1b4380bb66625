package com.welnomex.ve.memory;

import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The page of a failed memory diagnosis: its messages, and the servers of the user's groups
 * (request groupList, as for LeakOverview) to choose another server.
 */
public class LeakDiagnosisReport extends LeakOverview
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        super.processRequest(request);
        return new Page("/memory/leakDiagnosisReport.jsp");
    }
}
