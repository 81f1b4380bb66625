package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.pdf.TrendPDFReport;

/**
 * A top-N report: [0] rank, [1] name, [2] value.
 */
public class TopReport extends Report
{
    private final int _reportType;

    /** @param reportType ReportDefConstants.TOP_* */
    public TopReport(DataSet data, int reportType, SessionInfo sessionInfo)
    {
        super(data, sessionInfo);
        _reportType = reportType;
    }

    public int getReportType()
    {
        return _reportType;
    }

    /** The PDF: the table of ranks, as a trend PDF of no time slots draws it. */
    public byte[] getPDF() throws AnalysisException
    {
        TrendPDFReport pdf = new TrendPDFReport(_sessionInfo);
        pdf.setColumnNum(2);
        return generate(pdf, "report.topreport.title", 1, 0, 3);
    }
}
