package com.welnomex.command.runtime;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A file installed on a monitored server, as its data collector lists it: a directory holds its
 * children (null beyond the depth asked for). The types are bits, so that a set of them is a mask.
 */
public class RemoteFile implements Serializable
{
    public static final int DIRECTORY = 1;
    public static final int CLASS_FILE = 2;
    /** jar, zip, war, ear, rar */
    public static final int ARCHIVE = 4;
    public static final int OTHER = 8;

    private final String fileName;
    private final String path;
    private final String separator;
    private final int fileType;
    private final long length;
    private final long lastModified;
    private final ArrayList children;

    /**
     * @param separator the file separator of the server
     * @param children the RemoteFiles in a directory, or null
     */
    public RemoteFile(String fileName, String path, String separator, int fileType, long length, long lastModified,
        ArrayList children)
    {
        this.fileName = fileName;
        this.path = path;
        this.separator = separator;
        this.fileType = fileType;
        this.length = length;
        this.lastModified = lastModified;
        this.children = children;
    }

    public String getFileName() { return fileName; }
    /** The complete name, with every folder. */
    public String getPath() { return path; }
    public String getSeparator() { return separator; }
    public int getFileType() { return fileType; }
    public long getLength() { return length; }
    public long getLastModified() { return lastModified; }
    public ArrayList getChildren() { return children; }
}
