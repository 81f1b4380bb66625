/*
 * Turns a server group's portal trend data into a line chart object. buildChart first copies style
 * settings from a properties set onto a new chart. It then fetches trend data through a remote
 * portal manager and writes it as comma-separated value lists for three datasets: the measured
 * response time, and two thresholds scaled from the baseline. The manager's home interface class
 * is loaded once and cached in a static field shared by all instances. testX11 is a separate probe
 * that renders a throwaway chart to learn whether images can be produced, and the servlet runs it
 * before building.
 */
package com.welnomex.ve.overview.portal;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.portal.PortalDataBean;
import com.welnomex.octigate.overview.portal.PortalManager;
import com.welnomex.octigate.overview.portal.PortalManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.ve.common.SessionInfo;

import java.util.Properties;

import javachart.servlet.Bean;
import javachart.servlet.lineApp;

/**
 * Builds the portal response time trend chart from a set of chart style properties
 * and the trend data of a server group.
 */

public class PortalBuildChart
{
   public static final String COPYRIGHT =
   "Licensed Materials - Property of Example Vendor\n\n\n" +
   "(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n\n" +
   "US Government Users Restricted Rights - Use, duplication or\n" +
   "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n" +
   "@(#)46   1.3   octigate.web/src/java/com/welnomex/ve/overview/portal/PortalBuildChart.java, am_octigate.web, itcam61_refresh, 20071106122007 8/5/05 19:10:17\n";
   /**
    * Home interface class for the portal manager lookup; it stays null until buildChart first
    * runs, is then filled by classForName, and is reused by later calls.
    */
   static Class portalManagerHomeClass;
   
   /**
   * Creates a line chart styled by the given properties, holding the
   * response time history and two threshold lines derived from the
   * baseline history.
   */
   public lineApp buildChart(SessionInfo sessionInfo, ServerGroup group, PortalDataBean dataBean,
         Properties props)
       throws Exception
   {
       // Most settings below copy the property of the same name; a key absent from props yields
       // null from Properties.getProperty, and that null is handed to the chart as is.
       lineApp chart = new lineApp();
       chart.setProperty("byteStream",        props.getProperty("byteStream"));
       chart.setProperty("imageType",         props.getProperty("imageType"));
       chart.setProperty("useCache",          props.getProperty("useCache"));
       chart.setProperty("labelsOn",          props.getProperty("labelsOn"));
       chart.setProperty("lineOff",           props.getProperty("lineOff"));
       chart.setProperty("dataset0MarkerStyle",      props.getProperty("dataset0MarkerStyle"));
       chart.setProperty("dataset0LabelFont",         props.getProperty("dataset0LabelFont"));
       chart.setProperty("dataset0LabelColor",  props.getProperty("dataset0LabelColor"));
       chart.setProperty("titleFont", props.getProperty("titleFont"));
       chart.setProperty("titleX",     props.getProperty("titleX"));
     
       chart.setProperty("backgroundColor", props.getProperty("backgroundColor"));
       chart.setProperty("outlineBackground",   props.getProperty("outlineBackground"));
       chart.setProperty("plotAreaColor",        props.getProperty("plotAreaColor"));
       chart.setProperty("outlinePlotarea",      props.getProperty("outlinePlotarea"));
       chart.setProperty("plotAreaOutlineColor",    props.getProperty("plotAreaOutlineColor"));  
   
       chart.setProperty("xAxisTitleFont",      props.getProperty("xAxisTitleFont"));
       chart.setProperty("xAxisTitleColor",         props.getProperty("xAxisTitleColor"));
       chart.setProperty("xAxisLineColor",      props.getProperty("xAxisLineColor"));
       chart.setProperty("xAxisLabelColor",      props.getProperty("xAxisLabelColor"));
       chart.setProperty("xAxisLabelFont",      props.getProperty("xAxisLabelFont"));
       chart.setProperty("xAxisLabelCount",     props.getProperty("xAxisLabelCount"));
  
       chart.setProperty("xAxisGridColor",     props.getProperty("xAxisGridColor"));
       chart.setProperty("xAxisGridWidth",         props.getProperty("xAxisGridWidth"));
       chart.setProperty("xAxisGridCount",         props.getProperty("xAxisGridCount"));
       chart.setProperty("xAxisTickColor",         props.getProperty("xAxisTickColor"));
       chart.setProperty("xAxisTickCount",         props.getProperty("xAxisTickCount"));
       chart.setProperty("xAxisOptions",   props.getProperty("xAxisOptions"));      

       chart.setProperty("xAxisStart",            props.getProperty("xAxisStart"));
       chart.setProperty("xAxisEnd",    props.getProperty("xAxisEnd"));
       chart.setProperty("xAxisStepSize",  props.getProperty("xAxisStepSize"));       

       chart.setProperty("yAxisTitleFont",      props.getProperty("yAxisTitleFont"));
       chart.setProperty("yAxisTitleColor",         props.getProperty("yAxisTitleColor"));
       chart.setProperty("yAxisLineColor",      props.getProperty("yAxisLineColor"));
       chart.setProperty("yAxisLabelColor",      props.getProperty("yAxisLabelColor"));
       chart.setProperty("yAxisLabelFont",      props.getProperty("yAxisLabelFont"));
       chart.setProperty("yAxisLabelCount",     props.getProperty("yAxisLabelCount"));
  
       chart.setProperty("yAxisGridColor",     props.getProperty("yAxisGridColor"));
       chart.setProperty("yAxisGridWidth",         props.getProperty("yAxisGridWidth"));
       chart.setProperty("yAxisGridCount",         props.getProperty("yAxisGridCount"));
       chart.setProperty("yAxisTickColor",         props.getProperty("yAxisTickColor"));
       chart.setProperty("yAxisTickCount",         props.getProperty("yAxisTickCount"));

       chart.setProperty("3D",           props.getProperty("3D"));
       chart.setProperty("antialiasOn",  props.getProperty("antialiasOn"));

       chart.setProperty("dwellUseDatasetName",  props.getProperty("dwellUseDatasetName"));
       chart.setProperty("dwellUseLabelString",  props.getProperty("dwellUseLabelString"));
       chart.setProperty("dwellUseXValue",       props.getProperty("dwellUseXValue"));
       chart.setProperty("dwellUseYValue",       props.getProperty("dwellUseYValue"));
       chart.setProperty("dwellXString",         props.getProperty("dwellXString"));
       chart.setProperty("dwellYString",         props.getProperty("dwellYString"));

       chart.setProperty("dataset0Type",      props.getProperty("dataset0Type"));
       chart.setProperty("dataset1Type",        props.getProperty("dataset1Type"));
       chart.setProperty("dataset2Type",      props.getProperty("dataset2Type"));

       // Size, layout, dataset line styles and title color come from keys with a 'portal.' prefix,
       // so one style file can hold portal-specific values beside shared ones; the chart property
       // name drops the prefix.
       chart.setProperty("width",         props.getProperty("portal.width"));  
       chart.setProperty("height",         props.getProperty("portal.height"));

       chart.setProperty("titleY",   props.getProperty("portal.titleY"));
       chart.setProperty("plotAreaTop",   props.getProperty("portal.plotAreaTop"));
       chart.setProperty("plotAreaLeft",   props.getProperty("portal.plotAreaLeft"));
       chart.setProperty("plotAreaRight",   props.getProperty("portal.plotAreaRight"));
       chart.setProperty("plotAreaBottom",   props.getProperty("portal.plotAreaBottom")); 

       chart.setProperty("dataset0LineWidth",   props.getProperty("portal.dataset0LineWidth"));
       chart.setProperty("dataset0Color",   props.getProperty("portal.dataset0Color"));

       chart.setProperty("dataset1LineWidth",   props.getProperty("portal.dataset1LineWidth"));
       chart.setProperty("dataset1Color",   props.getProperty("portal.dataset1Color"));
       chart.setProperty("dataset2LineWidth",   props.getProperty("portal.dataset2LineWidth"));
       chart.setProperty("dataset2Color",   props.getProperty("portal.dataset2Color"));
       chart.setProperty("titleColor",   props.getProperty("portal.titleColor"));
   
       chart.setProperty("yAxisOptions",   props.getProperty("yAxisOptions"));

       EJBFinder ejbf = EJBFinder.getInstance(); 
       // The ternary loads the home class only while the cached field is null and stores it, so
       // later calls skip Class.forName.
       PortalManagerHome home = (PortalManagerHome) ejbf.findEJBHome("PortalManagerHome", (portalManagerHomeClass == null) ? (portalManagerHomeClass = classForName("com.welnomex.octigate.overview.portal.PortalManagerHome")) : portalManagerHomeClass);
       PortalManager pmHome = home.create();
       
       // The manager's return value replaces the bean passed in, so the histories and thresholds
       // below are read from its result.
       dataBean = pmHome.getPortalTrendData(group, dataBean); 

       long[] x1 = dataBean.getResponseTimeHistory();  
       long[] x2 = dataBean.getBaselineHistory();
       
       StringBuffer tempxValues = new StringBuffer("");
       StringBuffer tempyValues0 = new StringBuffer("");
       StringBuffer tempyValues1 = new StringBuffer("");
       StringBuffer tempyValues2 = new StringBuffer("");
       
       // Builds a fixed x axis of 60 points, -59 through 0, as "-59,-58,...,-1,0"; the comma is
       // left off only after 0, so there is no trailing separator. The axis does not depend on the
       // history lengths.
       for (int i=-59; i<=0; i++) {
           if (i==0) {
         	  tempxValues.append(i);
           } else {
         	  tempxValues.append(i+",");
           }
       }
       
       // All three datasets share these x values, so the response line and both threshold lines
       // are plotted against one axis.
       chart.setProperty("dataset0xValues", tempxValues.toString());
       chart.setProperty("dataset1xValues", tempxValues.toString());
       chart.setProperty("dataset2xValues", tempxValues.toString());
       
       // Each response time sample is written five times in a row, and on the last sample's fifth
       // pass the value is written twice with no trailing comma. A history of 12 samples therefore
       // gives 12 × 5 + 1 = 61 values, and an empty history leaves the string empty.
       for (int i=0; i<x1.length; i++) {
         for (int j=0; j<5; j++) {
           if (i==x1.length-1 && j==4) {
             tempyValues0.append(x1[i] + "," + x1[i]);
           } else {
             tempyValues0.append(x1[i] + ",");
           }
         }
               
       }
           
       chart.setProperty("dataset0yValues", tempyValues0.toString()); // inputs
       
       
       // Set the two threshold lines, each raised above the baseline by its percentage.
       double adj1 = dataBean.getThreshold1() * 0.01;
       // Thresholds are percentages: a threshold of 25 gives adj 0.25, so a baseline of 200
       // becomes 200 + 0.25 × 200 = 250.0. The long is widened to double, so every value is
       // written with a decimal part.
       double adj2 = dataBean.getThreshold2() * 0.01;
       // Uses the same layout as the response list: five copies per baseline sample plus an extra
       // copy of the last one. That is why the final branch appends a comma-terminated value and
       // then a bare one.
       for (int i=0; i<x2.length; i++) {
    	 for (int j=0; j<5; j++) {
             if (i==x2.length-1 && j==4) {
               tempyValues1.append(x2[i] + (adj1*x2[i]) + ",");
               tempyValues2.append(x2[i] + (adj2*x2[i]) + ",");
               tempyValues1.append(x2[i] + (adj1*x2[i]));
               tempyValues2.append(x2[i] + (adj2*x2[i]));
             } else {
               tempyValues1.append(x2[i] + (adj1*x2[i]) + ",");
               tempyValues2.append(x2[i] + (adj2*x2[i]) + ",");
             }
         }        
       }
       
       chart.setProperty("dataset1yValues", tempyValues1.toString()); // inputs
       chart.setProperty("dataset2yValues", tempyValues2.toString()); // inputs
       
       // The chart is returned unrendered; the caller asks it for the image bytes.
       return chart;
   } 
   
   /**
   * X11 must be on before you can generate web charts
   * This tests for that
   */
   public static boolean testX11()
   {
      // Starts true and becomes false only when rendering throws a Throwable that is not an
      // Exception, such as an Error; an ordinary Exception is swallowed by the first catch and
      // still reports success. The catch order matters, since Exception placed after Throwable
      // would be unreachable and not compile.
      boolean test = true;
      try
      {
         // Renders a minimal 92 by 220 PNG line chart to a byte array without caching; only
         // whether rendering throws matters, and the bytes are discarded.
         Bean chart = new lineApp();
         chart.setProperty("imageType",   "j_png");
         chart.setProperty("height",      "220");
         chart.setProperty("width",       "92");
         chart.setProperty("chartType",   "line");
         chart.setProperty("useCache",    "false");
         chart.setProperty("byteStream",  "true");
         
         chart.getImageBytes();
      
      }
      catch(Exception e)
      {}
      catch(Throwable t)
      {
         test = false;
      }

      return test;
   }
   
   /**
    * Finds the largest element by a linear scan seeded with the first element, so {3, 9, 4} gives
    * 9 and a one-element array returns that element. An empty array throws
    * ArrayIndexOutOfBoundsException and null throws NullPointerException.
    */
   public long getLongMax (long[] x) {
     long xMax = x[0];
      //find max value
     for ( int i=1; i<x.length; i++ )  {
         if ( x[i] > xMax ) {
           xMax = x[i];
         }
      }

      //return max value
      return xMax;
   }
   
   /**
    * Loads a class by name and turns the checked ClassNotFoundException into a
    * NoClassDefFoundError, so the inline ternary in buildChart needs no try block.
    */
   static Class classForName(String arg0) {
	   try {
		  return Class.forName(arg0);
	   } catch (ClassNotFoundException e) {
		  throw new java.lang.NoClassDefFoundError(e.getMessage());
	    }
   }
}
