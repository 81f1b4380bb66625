/*
 * Holds the data a composite stack trace page shows: a header list, entry probe, clone and thread
 * ids, and a list of stack trace beans added one at a time. The constructor fills only the clone
 * and thread ids from the request; the probe id and both lists keep their defaults until the
 * setters or addStackTrace change them.
 */
package com.welnomex.ve.sad;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 *
 * 'CompositeStackTracePage' is the javabean for passing the composite stack trace calls
 * back from the proxy agent to the page.
 *
 */
public class CompositeStackTracePage implements Serializable {
   private ArrayList _header = new ArrayList();
   private String _entryProbe = "";
   private String _entryClone = "";
   private String _entryThread = "";
   private ArrayList _stackTraces = new ArrayList();

   public ArrayList getHeader() { return _header; }
   public void setHeader(ArrayList val) { _header = val; }
   public String getEntryProbeId() { return _entryProbe; }
   public void setEntryProbeId(String val) { _entryProbe = val; }
   public String getEntryCloneId() { return _entryClone; }
   public void setEntryCloneId(String val) { _entryClone = val; }
   public String getEntryThreadId() { return _entryThread; }
   public void setEntryThreadId(String val) { _entryThread = val; }

   public ArrayList getStackTraces() { return _stackTraces; }
   public void setStackTraces(ArrayList arr) { _stackTraces = arr; }
   /**
    * Appends to the list currently held, which is the one passed to setStackTraces if that was
    * called.
    */
   public void addStackTrace(CompositeStackTraceBean csb) { _stackTraces.add (csb); }

   public CompositeStackTracePage(HttpServletRequest request) {
      // Missing 'clone' or 'thread' parameters become empty strings rather than null.
      setEntryCloneId (
         (request.getParameter("clone") == null) ?
         "" : request.getParameter("clone"));
      setEntryThreadId (
         (request.getParameter("thread") == null) ?
         "" : request.getParameter("thread"));
   }
}
