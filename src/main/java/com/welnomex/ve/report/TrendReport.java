package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.ColumnLinker;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.pdf.TrendPDFReport;
import com.welnomex.ve.report.sql.SqlUtil;

/**
 * A trend report: one row per time slot ([0] label, [1] metric, [2] slot value "v0^v1^...",
 * [3] -, [4] sort value, [5] sample count). A slot links to its decomposition.
 */
public class TrendReport extends Report
{
    /** More points than this make the PDF leave out the chart. */
    private static final int MAX_CHART_POINTS = 61;

    /**
     * @param baseline the data of a baseline to compare with; none is kept (the report
     *        definitions offer no baseline)
     */
    public TrendReport(DataSet data, DataSet baseline, SessionInfo sessionInfo)
    {
        super(data, sessionInfo);
        data.getColumnList().get(0).setLinker(new ColumnLinker()
        {
            public String getLink(Row row)
            {
                return "reportDecomp?param1=" + SqlUtil.encode(row.get(2));
            }
        });
    }

    public byte[] getPDF() throws AnalysisException
    {
        TrendPDFReport pdf = new TrendPDFReport(_sessionInfo);
        pdf.setAvgMetric(_data.getMetricAverage());
        pdf.setShowGraph(_data.getRowList().size() <= MAX_CHART_POINTS);
        pdf.setChart(getChart().getImage());
        pdf.setColumnNum(2);
        return generate(pdf, "report.trendreport.title", 0, 0, 2);
    }
}
