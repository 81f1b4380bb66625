package com.welnomex.octigate.config;

import java.io.Serializable;

/**
 *
 * This bean holds the default enabled setting and the default
 * include/exclude lists applied to newly configured probes.
 */
public class DefaultProbeConfig implements Serializable {
  /**
   * All three values are plain strings and stay null until set. This class does no parsing and
   * supplies no defaults.
   */
  String defaultEnabled;
  String defaultExcludedList;
  String defaultIncludedList;

  /** Creates a new instance of DefaultProbeConfig */
  public DefaultProbeConfig() {
  }

  public String getDefaultEnabled(){
	return defaultEnabled;
  }

  public String getDefaultExcludedList(){
	return defaultExcludedList;
  }

  public String getDefaultIncludedList(){
	return defaultIncludedList;
  }

  public void setDefaultEnabled(String data){
	defaultEnabled = data;
  }

  public void setDefaultExcludedList(String data){
	defaultExcludedList = data;
  }

  public void setDefaultIncludedList(String data){
	defaultIncludedList = data;
  }
}
