package com.welnomex.ve.report;

/**
 * This is the factory class responsible for creating instances of analyses. Each call creates a new
 * RequestAnalysis with the given definition.
 * 
 */
public class AnalysisFactory {
private static final String copyright = "(c) 2002 Example Software Inc.\nAll Rights Reserved\n";

  public static Analysis createAnalysis(AnalysisDefinition definition) throws AnalysisException {
		 
     Analysis analysis = new RequestAnalysis();
     // The definition is stored as given, so the caller's object changes on later merges.
     analysis.updateDefinition(definition);
     return analysis;
  }

}
