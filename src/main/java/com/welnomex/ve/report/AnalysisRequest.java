package com.welnomex.ve.report;

import java.util.HashMap;

/**
 * The AnalysisRequest is a container for the named parameters used to acquire a set of data for a
 * given analysis.
 * 
 */
public class AnalysisRequest {
private static final String copyright = "(c) 2002 Example Software Inc.\nAll Rights Reserved\n";

   /**
    * Each label holds one value, and adding an existing label replaces it. A missing label and a
    * stored null both read back as null.
    */
   private HashMap _parameters = new HashMap();
/**
 * Constructs a new empty request
 */
   public AnalysisRequest(){
   }
/**
 * Adds a new parameter to the request, or overrides an existing one
 */
   public void addParameter(String label, Object parameter){
      _parameters.put(label, parameter);
   }
/**
 * Gets the parameter with the specified label
 */
   public Object getParameter(String label){
      return _parameters.get(label);
   }
   public String toString(){
     return _parameters.toString();
   }
   
}
