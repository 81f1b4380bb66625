/*
 * Chooses a view by the action of the request, loads the remote file system of the master server,
 * and for comparisons loads each target server and pairs it with the master. Target file systems
 * are cached in the session under "binaryAnalysis" plus the server id. They are reloaded only on
 * the compare frameset action or when not yet loaded. A RemoteException falls back to the select
 * page with a SERVER_UNAVAILABLE key, and any other exception becomes a ServletException. The
 * group list is set only for the select and files pages.
 */
package com.welnomex.ve.binaries;

import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.OctigateServlet;
import com.ibm.tivoli.ve.runtime.RemoteFileSystemBean;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The installed binaries of the servers (/binaries/*, /runtime/*): browse the files of one server,
 * and compare the files of a master server with those of other servers. InstalledBinariesPage
 * reads the request; the views get it as installedBinariesPage, with the groups of the user
 * (groups) to select servers, and the targets (RemoteFileSystemBean) and their comparisons
 * (InstalledBinariesComparisonBean) to compare.
 */
public class InstalledBinariesServlet extends OctigateServlet
{
    private static final String KEY = InstalledBinariesServlet.class.getName();
    private static final String SELECT = "/installed/select.jsp";
    private static final String FILES = "/installed/files.jsp";

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        InstalledBinariesPage page = new InstalledBinariesPage(request);
        int action = page.getAction();
        // Stays the select page when the action selects a master or validateDefault fails.
        String jsp = SELECT;
        ArrayList errors = new ArrayList();
        try
        {
            try
            {
                // The && skips validateDefault for the select-master action.
                if (action != InstalledBinariesPage.ACTION_SELECT_MASTER && page.validateDefault(_sessionInfo, request))
                {
                    // Only the compare frameset action reloads the master and the targets; other
                    // actions reuse what is loaded.
                    boolean fresh = action == InstalledBinariesPage.ACTION_COMPARE_FRAMESET;
                    load(page.getRemoteFSBean(), page.getServerId(), fresh, page.getSearchDepth());
                    // The files page is shown for file selection, or for a fresh frameset whose
                    // comparison settings fail validation.
                    if (action == InstalledBinariesPage.ACTION_SELECT_FILES
                        || fresh && !page.validateComparisonFrameset(_sessionInfo))
                        jsp = FILES;
                    else if (action == InstalledBinariesPage.ACTION_SHOW_DETAILS
                        || action == InstalledBinariesPage.ACTION_GET_FILE)
                    {
                        // The result of validateDetails is not checked; the details page is shown
                        // either way.
                        if (action == InstalledBinariesPage.ACTION_GET_FILE)
                            page.validateDetails(_sessionInfo);
                        jsp = "/installed/details.jsp";
                    }
                    else if (action >= InstalledBinariesPage.ACTION_COMPARE_FRAMESET && page.validateComparison(_sessionInfo))
                    {
                        compare(page, request, fresh);
                        jsp = action >= InstalledBinariesPage.ACTION_COMPARE_OVERVIEW ? "/installed/results.jsp"
                            : "/installed/compare.jsp";
                    }
                }
            }
            catch (RemoteException e)
            {
                // Only a RemoteException is turned into a page error here; other exceptions reach
                // the outer catch.
                log("installed binaries", e);
                errors.add(KEY + ".SERVER_UNAVAILABLE");
                jsp = SELECT;
            }
            // An identity comparison works because jsp is either of these constants or a different
            // literal.
            if (jsp == SELECT || jsp == FILES)
                request.setAttribute("groups", ServerGroupManagerCommand.getServerGroupManager().findServerGroupListByUserID(
                    ((LoginSession) request.getSession().getAttribute("loginSession")).getAccount().getUserId()));
        }
        catch (Exception e)
        {
            throw new ServletException(e);
        }
        // The page's own message follows any server error.
        if (page.getErrorMessage() != null)
            errors.add(page.getErrorMessage());
        request.setAttribute("errorList", errors);
        request.setAttribute("installedBinariesPage", page);
        callPage(request, response, jsp);
    }

    /** Sets request targets and comparisons: the file systems of the targets and their comparisons with the master. */
    private static void compare(InstalledBinariesPage page, HttpServletRequest request, boolean fresh) throws Exception
    {
        // The selected file types are ORed into one mask: "1" and "4" give 5, and no selection
        // gives 0. A non-numeric value throws and ends in a ServletException.
        int types = 0;
        for (int i = 0; page.getFileTypes() != null && i < page.getFileTypes().length; i++)
            types |= Integer.parseInt(page.getFileTypes()[i]);
        ArrayList targets = new ArrayList();
        ArrayList comparisons = new ArrayList();
        HttpSession session = request.getSession();
        for (int i = 0; i < page.getTargetServers().length; i++)
        {
            String key = "binaryAnalysis" + page.getTargetServers()[i];
            // The same bean serves later requests for this server in the session until a fresh
            // load replaces its contents.
            RemoteFileSystemBean target = (RemoteFileSystemBean) session.getAttribute(key);
            if (target == null)
                session.setAttribute(key, target = new RemoteFileSystemBean());
            load(target, page.getTargetServers()[i], fresh, page.getSearchDepth());
            // Each target gets its own comparison with the master as the authoritative side, at
            // the same index in both lists.
            InstalledBinariesComparisonBean comparison = new InstalledBinariesComparisonBean();
            comparison.setAuthoritativeFS(page.getRemoteFSBean());
            comparison.setComparisonFS(target);
            comparison.setSearchParameters(page.getComparisonRoots(), types);
            targets.add(target);
            comparisons.add(comparison);
        }
        request.setAttribute("targets", targets);
        request.setAttribute("comparisons", comparisons);
    }

    /** Loads a file system that is not loaded yet, or afresh. */
    private static void load(RemoteFileSystemBean fs, String serverId, boolean fresh, int depth) throws Exception
    {
        // A bean whose server id is null has never been loaded, so it loads even when fresh is
        // false.
        if (fresh || fs.getServerId() == null)
            fs.load(serverId, depth);
    }
}
