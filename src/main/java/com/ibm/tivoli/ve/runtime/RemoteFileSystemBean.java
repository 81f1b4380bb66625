package com.ibm.tivoli.ve.runtime;

import com.welnomex.command.cai;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManagerCommand;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The installed binaries of a server, as its data collector listed them when loaded: its root
 * folders and the files below them.
 */
public class RemoteFileSystemBean implements Serializable
{
    private String serverId;
    private String serverName;
    private ArrayList roots = new ArrayList();

    /** The server clone id ("serverId.pid") of the loaded server; null before a load. */
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }

    /** Lists the files of a server clone, depth folders below its roots, through its data collector. */
    public void load(String serverCloneId, int depth) throws Exception
    {
        ServerClone clone = ServerManagerCommand.getServerManager().findServerCloneByServerCloneId(serverCloneId);
        ServiceProxy proxy = clone == null ? null : LookupAgentFactory.getInstance().getLookupAgent()
            .lookup(new ServiceAttribute("PPEPROBE", clone.getFullProbeId()));
        if (proxy == null)
            throw new RemoteException("no data collector for the server " + serverCloneId);
        roots = ((cai) proxy.getService()).getRootBinaries(depth);
        serverId = serverCloneId;
        serverName = clone.getDisplayName();
    }

    public String getSeparator()
    {
        return roots.isEmpty() ? "/" : ((RemoteFile) roots.get(0)).getSeparator();
    }

    /** The root folders, as RemoteFileBeans keyed by their names. */
    public ArrayList getRoots()
    {
        return RemoteFileBean.beans(roots, "");
    }

    /** The file of a complete name, or null. */
    public RemoteFileBean getFile(String path)
    {
        ArrayList files = getRoots();
        for (int i = 0; files != null && i < files.size(); i++)
        {
            RemoteFileBean f = (RemoteFileBean) files.get(i);
            if (f.getPath().equals(path))
                return f;
            if (path.startsWith(f.getPath() + getSeparator()))
            {
                files = f.getChildren();
                i = -1;
            }
        }
        return null;
    }

    /** Puts every file below the roots of this name whose type is in the mask fileTypes into the map, by key. */
    public void findFiles(String root, HashMap keyToFile, int fileTypes)
    {
        ArrayList roots = getRoots();
        for (int i = 0; i < roots.size(); i++)
            if (((RemoteFileBean) roots.get(i)).getName().equals(root))
                findFiles(((RemoteFileBean) roots.get(i)).getChildren(), keyToFile, fileTypes);
    }

    private static void findFiles(ArrayList files, HashMap keyToFile, int fileTypes)
    {
        for (int i = 0; files != null && i < files.size(); i++)
        {
            RemoteFileBean f = (RemoteFileBean) files.get(i);
            if ((f.getType() & fileTypes) != 0)
                keyToFile.put(f.getKey(), f);
            findFiles(f.getChildren(), keyToFile, fileTypes);
        }
    }
}
