package com.welnomex.octigate.recent;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.common.BeanSql;
import com.welnomex.octigate.common.StatelessSessionBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The recent activity of one monitored server (full probe id "probe.process"): up to three metrics
 * over a window, in periods of a minute (windows up to two hours) or of an hour, from the rows the
 * archive agent writes into MEMORY_DATA and GC_DATA. A period without a row has the value 0.
 */
public class RecentActivityManagerBean extends StatelessSessionBean implements RAConstants
{
    private static final long MINUTE = 60000L;

    /** The minutes of the window of each duration (DURATION_*). */
    private static final int[] WINDOW = { 48 * 60, 60, 60, 6 * 60, 12 * 60, 24 * 60, 2 * 60 };

    public RADataSet getDataSet(String probeid, int duration, int metric1)
    {
        return getDataSet(probeid, duration, metric1, METRIC_NONE, METRIC_NONE, null, null);
    }

    public RADataSet getDataSet(String probeid, int duration, int metric1, int metric2)
    {
        return getDataSet(probeid, duration, metric1, metric2, METRIC_NONE, null, null);
    }

    public RADataSet getDataSet(String probeid, int duration, int metric1, Date startDate, Date stopDate)
    {
        return getDataSet(probeid, duration, metric1, METRIC_NONE, METRIC_NONE, startDate, stopDate);
    }

    public RADataSet getDataSet(String probeid, int duration, int metric1, int metric2, Date startDate, Date stopDate)
    {
        return getDataSet(probeid, duration, metric1, metric2, METRIC_NONE, startDate, stopDate);
    }

    /** The metrics metrics[0..2] (those present) over the window of the duration from startDate. */
    public RADataSet getDataSet(String probeid, int duration, int[] metrics, Date startDate)
    {
        return getDataSet(probeid, duration, metrics[0], metrics.length > 1 ? metrics[1] : METRIC_NONE,
            metrics.length > 2 ? metrics[2] : METRIC_NONE, startDate, null);
    }

    public RADataSet getDataSet(String probeId, int duration, int metric1, int metric2, int metric3)
    {
        return getDataSet(probeId, duration, metric1, metric2, metric3, null, null);
    }

    /**
     * The data set of the metrics (METRIC_NONE for none) from startDate to stopDate. Without dates
     * the window of the duration ends with the last whole minute, or with the current hour; with one
     * date it starts or ends there.
     */
    public RADataSet getDataSet(String probeId, int duration, int metric1, int metric2, int metric3,
        Date startDate, Date stopDate)
    {
        long window = WINDOW[duration] * MINUTE;
        boolean hourly = WINDOW[duration] > 2 * 60;
        long step = hourly ? 60 * MINUTE : MINUTE;
        if (startDate == null && stopDate == null)
        {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);
            if (hourly)
            {
                c.set(Calendar.MINUTE, 0);
                c.add(Calendar.HOUR_OF_DAY, 1);
            }
            stopDate = c.getTime();
        }
        if (startDate == null)
            startDate = new Date(stopDate.getTime() - window);
        if (stopDate == null)
            stopDate = new Date(startDate.getTime() + window);

        RADataSet set = new RADataSet();
        set.setProbeId(probeId);
        set.setDuration(duration);
        set.setMetric1(metric1);
        set.setMetric2(metric2);
        set.setMetric3(metric3);
        set.setStartDate(startDate);
        set.setStopDate(stopDate);
        ArrayList data = new ArrayList();
        for (long t = startDate.getTime(); t < stopDate.getTime(); t += step)
        {
            RAData period = new RAData();
            period.setPeriodStart(new Date(t));
            period.setPeriodStop(new Date(t + step));
            period.setTimeIndex(data.size());
            data.add(period);
        }
        set.setData(data);

        String[] sql = getDbAccess().usingOracle() ? (hourly ? ORA_SQL_48_HOUR : ORA_SQL_60_MINUTE)
            : (hourly ? SQL_48_HOUR : SQL_60_MINUTE);
        int[] metrics = { metric1, metric2, metric3 };
        for (int m = 0; m < metrics.length; m++)
            if (metrics[m] != METRIC_NONE)
                fill(set, sql[metrics[m]], m, step);
        set.setHasComparison(metric2 != METRIC_NONE);
        set.setHasSecondComparison(metric3 != METRIC_NONE);
        return set;
    }

    /** Sets value m (0 primary, 1 comparison, 2 second comparison) of the periods from the rows of sql. */
    private void fill(RADataSet set, String sql, int m, long step)
    {
        long start = set.getStartDate().getTime();
        try
        {
            DbPreparedStatement pstmt = new BeanSql(getDbAccess()).prepare(sql, new Object[] { set.getProbeId(),
                new Timestamp(start), new Timestamp(set.getStopDate().getTime()) });
            try
            {
                ResultSet rs = pstmt.executeQuery();
                while (rs.next())
                {
                    RAData period = (RAData) set.getData().get((int) ((rs.getTimestamp(2).getTime() - start) / step));
                    if (m == 0)
                        period.setPrimaryValue(rs.getInt(1));
                    else if (m == 1)
                        period.setComparisonValue(rs.getInt(1));
                    else
                        period.setSecondComparisonValue(rs.getInt(1));
                }
            }
            finally
            {
                pstmt.close();
            }
        }
        catch (SQLException e)
        {
            throwException(e);
        }
    }
}
