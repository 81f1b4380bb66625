// Stand-in for KavaChart's line chart (javachart.servlet.lineApp): draws each data set
// "datasetN" (comma lists datasetNxValues and datasetNyValues, N = 0, 1, ...; a point for each x
// value) as a line in a plot area whose axes run from xAxisStart to xAxisEnd and from yAxisStart
// to yAxisEnd (from the data where unset), labelled at both ends. A data set whose "datasetNType"
// is "scatter" is drawn as a mark at each point, without the line.
package javachart.servlet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class lineApp extends Bean
{
    private static final Color[] COLORS = { Color.BLUE, Color.RED, Color.GREEN.darker() };

    protected void draw(Graphics2D g, int width, int height)
    {
        ArrayList xs = new ArrayList();
        ArrayList ys = new ArrayList();
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = 0;
        for (int n = 0; properties.getProperty("dataset" + n + "yValues") != null; n++)
        {
            double[] y = values("dataset" + n + "yValues");
            double[] x = values("dataset" + n + "xValues");
            if (x.length == 0)
            {
                x = new double[y.length];
                for (int i = 0; i < x.length; i++)
                    x[i] = i;
            }
            if (y.length > x.length) // a point for each x value
                y = java.util.Arrays.copyOf(y, x.length);
            for (int i = 0; i < y.length; i++)
            {
                minX = Math.min(minX, x[i]);
                maxX = Math.max(maxX, x[i]);
                minY = Math.min(minY, y[i]);
                maxY = Math.max(maxY, y[i]);
            }
            xs.add(x);
            ys.add(y);
        }
        double x0 = getDouble("xAxisStart", minX > maxX ? 0 : minX);
        double x1 = getDouble("xAxisEnd", minX >= maxX ? x0 + 1 : maxX);
        double y0 = getDouble("yAxisStart", minY);
        double y1 = getDouble("yAxisEnd", maxY > y0 ? maxY : y0 + 1);

        int left = 45, top = 8, right = width - 10, bottom = height - 18;
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
        g.setColor(Color.GRAY);
        g.drawRect(left, top, right - left, bottom - top);
        g.setColor(Color.BLACK);
        g.drawString(label(y1), 2, top + 10);
        g.drawString(label(y0), 2, bottom);
        g.drawString(label(x0), left, height - 4);
        g.drawString(label(x1), right - g.getFontMetrics().stringWidth(label(x1)), height - 4);
        for (int n = 0; n < ys.size(); n++)
        {
            double[] x = (double[]) xs.get(n);
            double[] y = (double[]) ys.get(n);
            int[] px = new int[y.length];
            int[] py = new int[y.length];
            for (int i = 0; i < y.length; i++)
            {
                px[i] = left + (int) Math.round((x[i] - x0) * (right - left) / (x1 - x0));
                py[i] = bottom - (int) Math.round((y[i] - y0) * (bottom - top) / (y1 - y0));
            }
            g.setColor(getColor("dataset" + n + "Color", COLORS[n % COLORS.length]));
            if ("scatter".equals(properties.getProperty("dataset" + n + "Type")))
                for (int i = 0; i < y.length; i++)
                    g.fillRect(px[i] - 2, py[i] - 2, 5, 5);
            else
                g.drawPolyline(px, py, y.length);
        }
    }

    /** The numbers of a comma list property; blanks are skipped. */
    private double[] values(String name)
    {
        StringTokenizer tokens = new StringTokenizer(properties.getProperty(name, ""), ", ");
        double[] values = new double[tokens.countTokens()];
        for (int i = 0; i < values.length; i++)
            values[i] = Double.parseDouble(tokens.nextToken());
        return values;
    }

    private static String label(double value)
    {
        return Math.abs(value - Math.rint(value)) < 1e-6 ? String.valueOf(Math.round(value)) : String.valueOf((float) value);
    }
}
