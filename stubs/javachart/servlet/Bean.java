// Stand-in for KavaChart (javachart.servlet), the chart renderer the product ships: the base of
// its chart beans. It keeps the properties a chart is given and renders the chart as a PNG image
// with java.awt (headless). It reads "width" and "height" (pixels) and, for the chart types,
// "datasetNColor" (hex rrggbb); every other style property is ignored.
package javachart.servlet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

import javax.imageio.ImageIO;

public abstract class Bean implements Serializable
{
    protected final Properties properties = new Properties();

    /** Sets a property of the chart; a null value leaves it unset. */
    public void setProperty(String name, String value)
    {
        if (value != null)
            properties.setProperty(name, value.trim());
    }

    /** The chart as a PNG image. */
    public byte[] getImageBytes()
    {
        int width = (int) getDouble("width", 400);
        int height = (int) getDouble("height", 200);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        draw(g, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(image, "png", out);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e.toString());
        }
        return out.toByteArray();
    }

    /** Draws the chart on a white image of the given size. */
    protected abstract void draw(Graphics2D g, int width, int height);

    /** A number property, or the given value when it is unset or not a number. */
    protected double getDouble(String name, double otherwise)
    {
        try
        {
            return Double.parseDouble(properties.getProperty(name));
        }
        catch (RuntimeException e)
        {
            return otherwise;
        }
    }

    /** A colour property given as hex rrggbb, or the given colour when it is unset or not one. */
    protected Color getColor(String name, Color otherwise)
    {
        try
        {
            return new Color(Integer.parseInt(properties.getProperty(name), 16));
        }
        catch (RuntimeException e)
        {
            return otherwise;
        }
    }
}
