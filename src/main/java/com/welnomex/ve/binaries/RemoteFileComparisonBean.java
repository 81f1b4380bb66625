/*
 * Holds one entry of a binaries comparison: an authoritative file, its counterpart on a comparison
 * server, and a category code. InstalledBinariesComparisonBean leaves the comparison file null for
 * missing files and the authoritative file null for extra files, so callers must allow for either
 * being null.
 */
package com.welnomex.ve.binaries;

import com.ibm.tivoli.ve.runtime.RemoteFileBean;

import java.io.Serializable;

public class RemoteFileComparisonBean implements Serializable {
    	public static final String COPYRIGHT =
    		"Licensed Materials - Property of Contoso\n" +
			"5724-L62\n\n\n" +
    		"(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
    		"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
    		"@(#)44   1.3   octigate.web/src/java/com/welnomex/ve/binaries/RemoteFileComparisonBean.java, am_octigate.web, itcam61_refresh, 20071106122007 6/30/06 04:16:05\n";

	/**
	 * Category codes; LIKE means equal length but a different modification time, and UNLIKE means
	 * a different length.
	 */
	public static final int MATCHED_FILE = 1001;
	public static final int LIKE_FILE = 1002;
	public static final int UNLIKE_FILE = 1003;
	public static final int MISSING_FILE = 1004;
	public static final int EXTRA_FILE = 1005;



    RemoteFileBean authoritative;
    RemoteFileBean comparison;
    
    /**
     * Stored by the constructor, though the shown code has no getter for it.
     */
    int fileType;
    
    public RemoteFileComparisonBean() {}
    
    public RemoteFileComparisonBean(RemoteFileBean aFile, RemoteFileBean cFile, int fileType) {
        authoritative = aFile;
        comparison = cFile;
        this.fileType = fileType;
    }
    
    public RemoteFileBean getAuthoritativeFile() { return authoritative; }
    public RemoteFileBean getComparisonFile() { return comparison; }

}
