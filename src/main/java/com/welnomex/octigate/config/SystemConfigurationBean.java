/*
 * Serializable holder of system settings kept as strings in one Properties object, with typed
 * getters and setters that convert on every access. Each getter reads its key, falls back to a
 * fixed default when the key is absent, then parses the text, so a stored value that is not a
 * valid number makes the getter throw NumberFormatException. The configuration beans exchange the
 * raw Properties through getDetails, so the key names here must match what the stored
 * configuration uses.
 */
package com.welnomex.octigate.config;

import java.io.Serializable;
import java.util.Properties;

public class SystemConfigurationBean implements Serializable {

  public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n5724-L62\n\n\n" +
  "(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
  "@(#)10   1.6   octigate.ejb/src/java/com/welnomex/octigate/config/SystemConfigurationBean.java, am_octigate.ejb, itcam61_refresh, 20071106122007 7/24/06 03:44:50\n";

  /**
   * Every setting lives here under a string key; the Properties passed to the second constructor
   * is kept by reference, so later setters also change that caller's object.
   */
  private Properties details;
  private final String PROPERTY_KEY_DEFAULT_CPUMON_LEVEL ="CPUMON_LEVEL";

  public SystemConfigurationBean() {
    details = new Properties();
  }

  /**
   * A null argument is stored as is, and any later getter or setter would then throw
   * NullPointerException.
   */
  public SystemConfigurationBean(Properties values) {
    details = values;
  }

  protected Properties getDetails() {
    return details;
  }

  public int getDefaultMODLevel() {
    // Returns -1 when MOD_LEVEL is absent; no range is checked on read or write.
    String modLevel = details.getProperty("MOD_LEVEL", "-1");
    return Integer.parseInt(modLevel);
  }

  public void setDefaultMODLevel(int level) {
    details.setProperty("MOD_LEVEL",  String.valueOf(level));
  }

  public int getDefaultCPUMONLevel() {
    // Unlike the other numeric settings, the default used when the key is absent is 2003 rather
    // than -1.
    String cpumonLevel = details.getProperty("CPUMON_LEVEL", "2003");
    return Integer.parseInt(cpumonLevel);
  }

  public void setDefaultCPUMONLevel(int cpumonLevel) {
    details.setProperty("CPUMON_LEVEL",  String.valueOf(cpumonLevel));
  }

  public int getPMIPollingFrequency() {
    String pmiFreq = details.getProperty("PMI_POLLING_FREQ", "-1");
    return Integer.parseInt(pmiFreq);
  }

  public void setPMIPollingFrequency(int freq) {
    details.setProperty("PMI_POLLING_FREQ",  String.valueOf(freq));
  }

  public double getLevelOneSamplingRate() {
    // String.valueOf writes 0.5 as 0.5 and 1 as 1.0, and Double.parseDouble reads either form
    // back, so a set rate round-trips exactly.
    String rate = details.getProperty("REQ_SAMPLING_RATE_L1", "-1");
    return Double.parseDouble(rate);
  }

  public void setLevelOneSamplingRate(double rate) {
    details.setProperty("REQ_SAMPLING_RATE_L1", String.valueOf(rate));
  }

  public double getLevelTwoSamplingRate() {
    String rate = details.getProperty("REQ_SAMPLING_RATE_L2", "-1");
    return Double.parseDouble(rate);
  }

  public void setLevelTwoSamplingRate(double rate) {
    details.setProperty("REQ_SAMPLING_RATE_L2", String.valueOf(rate));
  }

  public double getLevelThreeSamplingRate() {
    String rate = details.getProperty("REQ_SAMPLING_RATE_L3", "-1");
    return Double.parseDouble(rate);
  }

  public void setLevelThreeSamplingRate(double rate) {
    details.setProperty("REQ_SAMPLING_RATE_L3", String.valueOf(rate));
  }

  public long getMaxMethodRecords() {
    String data = details.getProperty("MAX_METHOD_RECORDS", "-1");
    // Parsed as long, so a stored count above Integer.MAX_VALUE still reads back.
    return Long.parseLong(data);
  }

  public void setMaxMethodRecords(long data) {
    details.setProperty("MAX_METHOD_RECORDS", String.valueOf(data));
  }

  public void setSnmpHost(String value) {
    // Properties.setProperty rejects null, so passing a null host throws NullPointerException;
    // setSnmpCommunity behaves the same way.
    details.setProperty("SNMP_HOST", value);
  }

  public String getSnmpHost() {
    return details.getProperty("SNMP_HOST", "");
  }

  public void setSnmpPort(int value) {
    details.setProperty("SNMP_PORT", String.valueOf(value));
  }

  public int getSnmpPort() {
    // An absent port reads as 162, while an absent host reads as an empty string and an absent
    // community as Public.
    String port = details.getProperty("SNMP_PORT", "162");
    return Integer.parseInt(port);
  }

  public void setSnmpCommunity(String value) {
    details.setProperty("SNMP_COMMUNITY", value);
  }

  public String getSnmpCommunity() {
    return details.getProperty("SNMP_COMMUNITY", "Public");
  }

  public void setMaxMessageDataLength(int value) {
    details.setProperty("MAX_IMS_MESSAGE_DATA_LENGTH", String.valueOf(value));
  }

  /**
   * Returned as unparsed text even though the setter takes an int; with no stored value the string
   * 256 comes back.
   */
  public String getMaxMessageDataLength() {
    return details.getProperty("MAX_IMS_MESSAGE_DATA_LENGTH", "256");
  }
  
  public void setMethodProfileEnabled(boolean enabled) {
	if (enabled)
	  details.setProperty("METHOD_PROFILING_ENABLED", "yes");
	else
	  details.setProperty("METHOD_PROFILING_ENABLED", "no");
  }
  
  public boolean getMethodProfileEnabled() {
	String enabled = details.getProperty("METHOD_PROFILING_ENABLED");
	// Only the exact lowercase yes counts as enabled; an absent key, YES or any other text reads
	// as false, matching the yes/no pair the setter writes.
	if ("yes".equals(enabled))
	  return true;
	return false;
  }	  
    
  public void setMethodProfileDuration(int duration) {
	details.setProperty("METHOD_PROFILING_INTERVAL", String.valueOf(duration));
  }
  
  public int getMethodProfileDuration() {
    // Stored under METHOD_PROFILING_INTERVAL and read back as 60 when that key is absent.
    String duration = details.getProperty("METHOD_PROFILING_INTERVAL", "60");
    return Integer.parseInt(duration);
  }
}
