/*
 * Reads release version, build number, build date, PTF version and patch level from a Java
 * properties file, then appends to the patch level the names of patch files found in a "patches"
 * directory beside that file. The constructor calls loadVersionInfo, which loads the properties
 * and then calls loadPatches, and turns any IOException into a VersionException. patchLevel is
 * static, so every instance and the static getter share one value, and each load appends to it.
 * toString reports the release, PTF and patch values.
 */
package com.welnomex.ve.version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

public class VeVersion implements Serializable
{
  /**
   * Property keys read by loadVersionInfo; a missing key keeps the field's current value, which is
   * null on the first load.
   */
  private static final String VERSION_KEY = "ITCAM_RELEASE_VERSION";
  private static final String BUILD_NUM_KEY = "ITCAM_BUILD_NUMBER";
  private static final String BUILD_DATE_KEY = "ITCAM_BUILD_DATE";
  private static final String PTF_KEY = "ITCAM_PTF_VERSION";
  private static final String PATCH_KEY = "ITCAM_PATCH_LEVEL";
  /**
   * Patch files are recognised by this prefix, which is then cut off to give the patch name, so
   * "patch_A1" yields "A1".
   */
  private static final String PATCH_FILE_PREFIX = "patch_";
  private static final String PATCH_DIRECTORY = "patches";
  private static final String PATCH_DELIMITER = "~";

  private String releaseVersion;
  private String buildNumber;
  private String buildDate;
  private String ptfVersion;
  /**
   * Static, so loadPatches keeps appending to one shared value across all instances and repeated
   * loads instead of replacing it.
   */
  private static String patchLevel;

  /**
   * versionFile is the path of the properties file itself; its parent directory is where the
   * patches directory is looked for.
   */
  public VeVersion(String versionFile) throws VersionException
  {
    //Load the values
    try
    {
      loadVersionInfo(versionFile);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // The IOException is only printed, not attached as a cause, so callers see just this
      // message.
      throw new VersionException("Cannot determine VE version information");
    }
  }


  public String getReleaseVersion()
  {
    return releaseVersion;
  }
  public String getBuildNumber()
  {
    return buildNumber;
  }
  public String getBuildDate()
  {
    return buildDate;
  }
  public String getPTFVersion()
  {
    return ptfVersion;
  }
  public static String getPatchLevel()
  {
    return patchLevel;
  }

  public void loadPatches(String versionDir)
  {
    // versionDir is joined without adding a separator, so it must already end in one;
    // loadVersionInfo passes it with a trailing "/", and an empty string means "patches" relative
    // to the working directory.
    File dir = new File(versionDir + PATCH_DIRECTORY);
    if(dir.exists() == false || dir.isDirectory() == false)

    {
      return;  //none installed
    }
    //parse list of files
    String[] list = dir.list(new PatchNameFilter());
    // File.list returns null on an I/O error, which is treated the same as no patches.
    if(list == null)
    {
      return;  //none installed
    }
    // Names are joined in the order File.list returns them, which is not guaranteed to be sorted.
    StringBuffer patchList = new StringBuffer();
    int sublen = PATCH_FILE_PREFIX.length();
    for(int i = 0; i < list.length; ++i)
    {
      // The delimiter goes before every name except the first, giving "A~B" for patch_A and
      // patch_B.
      if(i > 0)
      {
        patchList.append(PATCH_DELIMITER);
      }
      patchList.append(list[i].substring(sublen));

    }

    //patchLevel entries are delimited by "~"
    if( patchLevel != null && patchLevel.length() != 0 )
    {
    	// Separates the existing level from the new names: "P1" from the properties plus files
    	// patch_A and patch_B gives "P1~A~B".
    	patchLevel += PATCH_DELIMITER;
    }
    if( patchLevel == null )
    {
    	// Starting from an empty string stops concatenation from producing the text "null".
    	patchLevel = "";
    }
    patchLevel += patchList.toString();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Release version : " + releaseVersion + "\n" );
    sb.append("Ptf version : " + ptfVersion + "\n" );
    sb.append("Patch version : " + patchLevel + "\n" );
    return sb.toString();
  }

  /**
   * Accepts only names that begin with the patch prefix; a null name is rejected.
   */
  private class PatchNameFilter implements FilenameFilter
  {
    public boolean accept(File dir, String name)
    {
      if(name == null)
      {
        return false;
      }
      if(name.startsWith(PATCH_FILE_PREFIX))
      {
        return true;
      }
      return false;
    }
  }


  /**
   * Public and callable again: each reload passes the current field values as defaults, so keys
   * absent from the new file keep earlier values.
   */
  public void loadVersionInfo(String propFilePath) throws IOException
  {
    Properties props = new Properties();
    InputStream istream =  new FileInputStream(propFilePath);
    props.load(istream);
    istream.close();

    releaseVersion = props.getProperty(VERSION_KEY, releaseVersion);
    buildNumber = props.getProperty(BUILD_NUM_KEY, buildNumber);
    buildDate = props.getProperty(BUILD_DATE_KEY, buildDate);
    ptfVersion = props.getProperty(PTF_KEY, ptfVersion);
    patchLevel = props.getProperty(PATCH_KEY, patchLevel);

    //Append the patches found in the patch directory next to the properties file
    int index = propFilePath.lastIndexOf("/") + 1;
    // Keeps the trailing "/", e.g. "/opt/etc/version.properties" gives "/opt/etc/"; with no "/"
    // lastIndexOf returns -1, the index is 0, and the directory is "".
    String versionDir = propFilePath.substring(0, index);
    loadPatches(versionDir);
  }

  /**
   * Demo entry point that loads version data and prints toString, reporting any Throwable as a
   * stack trace.
   */
  public static void main(String[] args)
  {
    try
    {
      VeVersion vv = new VeVersion("/nfs/home/user1/projects.main/.deploy/mgmt_home/etc/");
      System.out.println(vv);
    }
    catch(Throwable t)
    {
      t.printStackTrace();
    }
  }
}
