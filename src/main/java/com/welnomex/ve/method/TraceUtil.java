package com.welnomex.ve.method;

import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.octigate.method.NestingSummaryBean;
import com.welnomex.octigate.method.SlowComponentBean;
import com.welnomex.ve.common.SessionInfo;

import java.util.ArrayList;
import java.util.MissingResourceException;

/**
 * The rules of the method trace pages: the thresholds that mark the slow records, and the names of
 * the event types of the summaries.
 */
public class TraceUtil
{
    /**
     * Marks each record of the trace (the primary one, or the asynchronous one of the key) whose
     * delta elapsed time exceeds the response time threshold, and whose delta CPU time exceeds the
     * CPU threshold, of the trace; unmarks the others.
     */
    public static void recalcThreshold(MethodTrace mt, String key) throws Exception
    {
        ArrayList trace = mt.getTraceFragment(key);
        for (int i = 0; i < trace.size(); i++)
            if (trace.get(i) instanceof MethodTraceBean)
            {
                MethodTraceBean mtb = (MethodTraceBean) trace.get(i);
                mtb.setExceedClockThreshold(mtb.getDeltaClock() > mt.getResTimeThreshold());
                mtb.setExceedCpuThreshold(mtb.getDeltaCpu() > mt.getCpuThreshold());
            }
    }

    /** The nesting summary (NestingSummaryBean), each with the name of its event type. */
    public static ArrayList prepareNestingSummary(ArrayList summary, SessionInfo sessionInfo)
    {
        for (int i = 0; i < summary.size(); i++)
        {
            NestingSummaryBean bean = (NestingSummaryBean) summary.get(i);
            bean.setEventName(eventTypeName(bean.getEventType(), sessionInfo));
        }
        return summary;
    }

    /** The first max of the slowest components (SlowComponentBean), ranked from 1, with the names of their types. */
    public static ArrayList prepareSlowComponents(ArrayList components, int max, SessionInfo sessionInfo)
    {
        ArrayList slowest = new ArrayList(components.subList(0, Math.min(max, components.size())));
        for (int i = 0; i < slowest.size(); i++)
        {
            SlowComponentBean bean = (SlowComponentBean) slowest.get(i);
            bean.setRank(i + 1);
            bean.setTypeDisplay(eventTypeName(bean.getType(), sessionInfo));
        }
        return slowest;
    }

    /** A method (type 0), or the request type of the key com.welnomex.model.RequestTypes.N (N where there is none). */
    private static String eventTypeName(int type, SessionInfo sessionInfo)
    {
        try
        {
            return sessionInfo.getMessage(type == MethodTraceBean.REQUEST_TYPE_METHOD ? "method.summary.METHOD"
                : "com.welnomex.model.RequestTypes." + type);
        }
        catch (MissingResourceException e)
        {
            return String.valueOf(type);
        }
    }
}
