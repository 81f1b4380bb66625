/*
 * Mutable holder of ten public String fields with a no-argument constructor; the values are kept
 * as text and nothing checks or converts them.
 */
package com.welnomex.ve.webapi;

public class RtsQueryData {

    public RtsQueryData() {
        super();
    }

    public String asid;

    public String jvmCpu;

    public String jvmHeap;

    public String requests;

    public String avgResponseTime;

    public String activeSessions;

    public String paging;

    public String gcs;

    public String gcTime;

    public String avgHeapAfterGc;

}
