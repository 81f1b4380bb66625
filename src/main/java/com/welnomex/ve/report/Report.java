package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.pdf.PDFReport;
import com.welnomex.ve.report.sql.SqlUtil;

import java.util.ArrayList;

/**
 * A report: its data (columns named by their labels' texts), chart and PDF.
 */
public abstract class Report
{
    protected DataSet _data;
    protected SessionInfo _sessionInfo;
    private String _bannerPath;
    private ArrayList _subTitles = new ArrayList();

    protected Report(DataSet data, SessionInfo sessionInfo)
    {
        _data = data;
        _sessionInfo = sessionInfo;
        if (data != null)
        {
            ColumnList columns = data.getColumnList();
            for (int i = 0; i < columns.size(); i++)
                columns.get(i).setName(SqlUtil.getColumnName(columns.get(i).getName(), sessionInfo));
        }
    }

    public DataSet getData()
    {
        return _data;
    }

    public SessionInfo getSessionInfo()
    {
        return _sessionInfo;
    }

    /** The URL of the banner image of the PDF. */
    public void setBannerPath(String bannerPath)
    {
        _bannerPath = bannerPath;
    }

    /** The lines under the title of the PDF. */
    public void setSubTitles(ArrayList subTitles)
    {
        _subTitles = subTitles;
    }

    public byte[] getPDF() throws AnalysisException
    {
        throw new AnalysisException("no PDF of this report");
    }

    /** A chart of the metric (column 1) over the rows. */
    public ReportChart getChart() throws AnalysisException
    {
        return new ReportChart(_data, 1);
    }

    /** The view of the report in the analysis of ReportServlet. */
    public String getJSPFile()
    {
        return "/report/analysis.jsp";
    }

    /** Generates the PDF of the given kind (0 trend, 1 decomposition, 2 detail), titled by a message key. */
    protected byte[] generate(PDFReport pdf, String titleKey, int reportType, int startingCol, int endingCol)
        throws AnalysisException
    {
        pdf.setData(_data);
        pdf.setBanner(_bannerPath);
        pdf.setReportTitle(_sessionInfo.getMessage(titleKey));
        pdf.setSubTitles(_subTitles);
        pdf.setReportType(reportType);
        pdf.setStartingCol(startingCol);
        pdf.setEndingCol(endingCol);
        try
        {
            return pdf.generatePDF();
        }
        catch (Exception e)
        {
            throw new AnalysisException(e.toString());
        }
    }
}
