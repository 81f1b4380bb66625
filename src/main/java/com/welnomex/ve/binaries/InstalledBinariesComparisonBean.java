package com.welnomex.ve.binaries;

import com.ibm.tivoli.ve.runtime.RemoteFileBean;
import com.ibm.tivoli.ve.runtime.RemoteFileSystemBean;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Sorts the files found under the same roots on two file systems into matched, like, unlike,
 * missing and extra lists. The comparison runs once, on the first getter call, and its lists are
 * kept; later setter calls do not rerun it.
 */
public class InstalledBinariesComparisonBean implements Serializable
{
    public static final String COPYRIGHT =
        "Licensed Materials - Property of Contoso\n" +
        "5724-L62\n\n\n" +
        "(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
        "@(#)41   1.1.1.3   octigate.web/src/java/com/welnomex/ve/binaries/InstalledBinariesComparisonBean.java, am_octigate.web, itcam61_refresh, 20071106122007 6/30/06 04:15:48\n";
	
	RemoteFileSystemBean authoritative = null;
	RemoteFileSystemBean comparison = null;
	String[] rootNames = null;
	int fileTypes = 0;
	
	ArrayList matchingFiles = null;
	ArrayList likeFiles = null;
	ArrayList unlikeFiles = null;
	ArrayList extraFiles = null;
	ArrayList missingFiles = null;
	
	

	public void setAuthoritativeFS(RemoteFileSystemBean bean) {
		authoritative = bean;
	}

	public void setComparisonFS(RemoteFileSystemBean bean) {
		comparison = bean;
	}

	public String getComparisonServerId() {
		if (comparison == null) return null;
		return comparison.getServerId();
	}

	public String getAuthoritativeServerId() {
		if (authoritative == null) return null;
		return authoritative.getServerId();
	}
	
	public void setSearchParameters(String[] roots, int types) {
		rootNames = roots;
		fileTypes = types;
	}
	
	public String[] getComparisonRoots() {
		return rootNames;
	}
	
	public int getComparisonTypes() {
		return fileTypes;
	}
	
	private void compareFileSystems() {
		
		// Without roots every list stays null, so each getter returns null and retries the
		// comparison on every call. Both file systems must be set before this point.
		if (rootNames == null) return;

		HashMap masterFiles = new HashMap(500);
		HashMap comparisonFiles = new HashMap(500);

		for ( int i = 0; i < rootNames.length; i++ ) {
			authoritative.findFiles(rootNames[i],masterFiles,fileTypes);
		}
		for ( int i = 0; i < rootNames.length; i++ ) {
			comparison.findFiles(rootNames[i],comparisonFiles,fileTypes);
		}
		
		// Go through each file in the authoritative map.
		//   - If the file isn't in the comparison map, then it's missing
		//   - If the file can be found in the comparison map, then remove the file from the
		//     comparison map so that we know it's already been processed.  Then check the
		//     length and last modified time to determine its status.
		// If there are any files still in the comparison map, they're extra.
		
		Iterator iter = masterFiles.values().iterator();
		matchingFiles = new ArrayList();
		likeFiles = new ArrayList();
		unlikeFiles = new ArrayList();
		missingFiles = new ArrayList();

		while (iter.hasNext()) {
			RemoteFileBean bean = (RemoteFileBean)iter.next();
			RemoteFileBean bean2;
			// Files pair by getKey(). Removing the partner here leaves only unpaired comparison
			// files in the map, and those become the extra list below.
			if ((bean2 = (RemoteFileBean)comparisonFiles.remove(bean.getKey())) != null) {
				// Length is tested before the modified time, so a file differing in both counts as
				// unlike, never like.
				if (bean.getLength() != bean2.getLength())
					unlikeFiles.add(new RemoteFileComparisonBean(bean,bean2,RemoteFileComparisonBean.UNLIKE_FILE));
				else if (bean.getLastModified() != bean2.getLastModified()) {
					likeFiles.add(new RemoteFileComparisonBean(bean,bean2,RemoteFileComparisonBean.LIKE_FILE));
				}
				else {
					matchingFiles.add(new RemoteFileComparisonBean(bean,bean2,RemoteFileComparisonBean.MATCHED_FILE));
				}

				// Each authoritative entry leaves masterFiles once classified, so the map ends
				// empty and only the five lists hold results.
				iter.remove();
			}
			else {
				missingFiles.add(new RemoteFileComparisonBean(bean,null,RemoteFileComparisonBean.MISSING_FILE));
				iter.remove();
			}
		}
		
		// Now any files left in the comparisonFiles map are extra
		
		extraFiles = new ArrayList();
		
		iter = comparisonFiles.values().iterator();
		while (iter.hasNext()) {
			extraFiles.add(new RemoteFileComparisonBean(null,(RemoteFileBean)iter.next(),RemoteFileComparisonBean.EXTRA_FILE));
		}
		
	}

	/**
	 * Get the files from the authoritative system that have a matching file on the comparison
	 * system.  Matching means the lengths and modified dates all match.
	 */
	public ArrayList getMatchedFiles() {
		// Any getter fills all five lists at once; the others then return without rescanning.
		if (matchingFiles == null) compareFileSystems();
		return matchingFiles;
	}
	
	
	/**
	 * Get the files from the authoritative system that have a matching file on the comparison
	 * system.  Matching means the lengths are the same but the modification dates are different.
	 */
	public ArrayList getLikeFiles() {
		if (likeFiles == null) compareFileSystems();
		return likeFiles;
	}
	
	/**
	 * Get the files from the authoritative system that have a matching file on the comparison
	 * system, but the length of the files are different (based on the authoritative file length).
	 */
	public ArrayList getUnlikeFiles() {
		if (unlikeFiles == null) compareFileSystems();
		return unlikeFiles;
	}
	
	/**
	 * Get the files from the authoritative system that DON'T have a matching file on the
	 * comparison system.
	 */
	public ArrayList getMissingFiles() {
		if (missingFiles == null) compareFileSystems();
		return missingFiles;
	}
	
	/**
	 * Get the files from the comparison system that don't appear on the authoritative system.
	 */
	public ArrayList getExtraFiles() {
		if (extraFiles == null) compareFileSystems();
		return extraFiles;
	}
	
	/**
	 * Dump the contents of the comparison to the printstream
	 */
	public void dumpComparison(PrintStream out)
	{
		// Reads state only and never starts the comparison, so it reports uninitialized until some
		// getter has run.
		if (matchingFiles == null) {
			out.println(" ComparisonBean not yet initialized ");
			return;
		}
		out.println("Matching files size: " + matchingFiles.size());
	}


}
