package com.ibm.tivoli.ve.runtime;

import com.welnomex.command.runtime.RemoteFile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A file of a RemoteFileSystemBean. Its key is the name of its root folder and the names below it,
 * the same on every server, so that the files of two servers match by key.
 */
public class RemoteFileBean implements Serializable
{
    private final RemoteFile file;
    private final String key;

    public RemoteFileBean(RemoteFile file, String key)
    {
        this.file = file;
        this.key = key;
    }

    public Object getKey() { return key; }
    public String getName() { return file.getFileName(); }
    public String getPath() { return file.getPath(); }
    public int getType() { return file.getFileType(); }
    public long getLength() { return file.getLength(); }
    public long getLastModified() { return file.getLastModified(); }

    /** The RemoteFileBeans of a directory; null for a file. */
    public ArrayList getChildren()
    {
        return beans(file.getChildren(), key + "/");
    }

    /** RemoteFileBeans of RemoteFiles, keyed by the prefix and their names. */
    static ArrayList beans(ArrayList files, String keyPrefix)
    {
        if (files == null)
            return null;
        ArrayList beans = new ArrayList();
        for (int i = 0; i < files.size(); i++)
        {
            RemoteFile f = (RemoteFile) files.get(i);
            beans.add(new RemoteFileBean(f, keyPrefix + f.getFileName()));
        }
        return beans;
    }
}
