package com.welnomex.ve.report;

import java.util.HashMap;

/**
 * The AnalysisDefinition is a container for the named parameters that define an analysis.
 */
public class AnalysisDefinition {
private static final String copyright = "(c) 2002 Example Software Inc.\nAll Rights Reserved\n";
   /**
    * This map is package-visible so merge can read another definition's map directly. A missing
    * label and a stored null both read back as null.
    */
   HashMap _parameters = new HashMap();
/**
 * Constructs a new empty definition
 */
   public AnalysisDefinition(){
   }
/**
 * Adds a new parameter to the definition, or overrides an existing one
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
/**
 * Merges another AnalysisDefinition into this one. Entries in the analysis definition that already exist
 * are replaced by the new object.
 * 
 */
   public void merge(AnalysisDefinition other){
   	// The other definition must be non-null, and its values are shared rather than copied.
   	_parameters.putAll(other._parameters);
   }
   
   public String toString(){
     return _parameters.toString();
   }
   
  }
