package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.ColumnLinker;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.pdf.DetailPDFReport;

/**
 * A detail report: the records of a trend slot or decomposition item. The name of a request
 * record (whose column 0 holds its request id) links to its method trace.
 */
public class DetailReport extends Report
{
    private final int _reportTypeDef;

    public DetailReport(DataSet data, SessionInfo sessionInfo)
    {
        this(data, sessionInfo, ReportDefConstants.TYPE_REQUEST);
    }

    public DetailReport(DataSet data, SessionInfo sessionInfo, int reportTypeDef)
    {
        super(data, sessionInfo);
        _reportTypeDef = reportTypeDef;
        if (data != null)
            data.getColumnList().get(1).setLinker(new ColumnLinker()
            {
                public String getLink(Row row)
                {
                    return _reportTypeDef == ReportDefConstants.TYPE_REQUEST
                        ? "reportMethodTrace?requestId=" + row.get(0) : null;
                }
            });
    }

    public int getReportTypeDef()
    {
        return _reportTypeDef;
    }

    public byte[] getPDF() throws AnalysisException
    {
        DetailPDFReport pdf = new DetailPDFReport(_sessionInfo);
        pdf.setReportTypeDef(_reportTypeDef);
        return generate(pdf, "report.detailreport.title", 2, 1, _data.getColumnList().size());
    }
}
