package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.ColumnLinker;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.pdf.DecompPDFReport;
import com.welnomex.ve.report.sql.SqlUtil;

import javax.servlet.http.HttpSession;

/**
 * A decomposition report of the session's report definition: one row per item ([0] id,
 * [1] name, [2] metric, [3] sample count, [4] projected count). An item links to its detail
 * report, but for availability.
 */
public class DecompositionReport extends Report
{
    /** More items than this show as a bar chart without percentages. */
    private static final int MAX_PIE_ITEMS = 20;

    private final int _reportType;
    private final boolean _throughput;

    public DecompositionReport(DataSet data, HttpSession session)
    {
        this(data, (SessionInfo) session.getAttribute("sessionInfo"), (ReportDef) session.getAttribute("reportDef"));
    }

    /** @param def the report definition, or null for the requests of the analysis */
    public DecompositionReport(DataSet data, SessionInfo sessionInfo, ReportDef def)
    {
        super(data, sessionInfo);
        _reportType = def == null ? ReportDefConstants.TYPE_REQUEST : def.getReportType();
        _throughput = def == null || SqlUtil.getMetric(def).startsWith("throughPut");
        data.getColumnList().get(0).setLinker(new ColumnLinker()
        {
            public String getLink(Row row)
            {
                return getIsAvailReport() ? null : "reportDetail?decompValue=" + SqlUtil.encode(row.get(0))
                    + "&decompValueString=" + SqlUtil.encode(row.get(1));
            }
        });
    }

    public boolean getIsAvailReport()
    {
        return _reportType == ReportDefConstants.TYPE_AVAILABILITY;
    }

    /** A report of the server's own statistics. */
    public boolean getIsSRReport()
    {
        return _reportType == ReportDefConstants.TYPE_APP_SERVER;
    }

    public ReportChart getChart() throws AnalysisException
    {
        return new ReportChart(_data, 2);
    }

    public byte[] getPDF() throws AnalysisException
    {
        DecompPDFReport pdf = new DecompPDFReport(_sessionInfo);
        pdf.ISBARCHART = _data.getRowList().size() > MAX_PIE_ITEMS || getIsAvailReport() || getIsSRReport();
        pdf.setChart(getChart().getImage());
        return generate(pdf, "report.decompreport.title", 1, 1, _throughput ? 5 : 4);
    }
}
