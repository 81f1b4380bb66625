/*
 * Builds a line chart for one probe by copying chart style settings from the supplied properties,
 * then picking size, layout and dataset look from the page and chart type codes. It then looks up
 * the group and server manager beans, fetches the probe's chart data, picks one series by type and
 * turns its records into comma-separated x and y value strings for dataset 0. The x values are
 * minute offsets, so the chart's x axis counts minutes back from now. Both bean home classes are
 * resolved once through the static class cache and loadClass, and the cache is shared by every
 * call. testX11 runs on its own, rendering a small throwaway chart to see whether image output
 * works at all.
 */
package com.welnomex.ve.overview.servergroup;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.servergroup.GroupChartData;
import com.welnomex.octigate.overview.servergroup.GroupManager;
import com.welnomex.octigate.overview.servergroup.GroupManagerHome;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.common.SessionInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javachart.servlet.Bean;
import javachart.servlet.lineApp;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the line chart shown on the server group overview and server overview pages,
 * using the chart style properties and the data returned by the GroupManager.
 */
public class GroupBuildChart {	

 /**
  * Main processing method for the bean.
  * @param request  the servlet request
  * @param probeId  server probe Id
  * @param type represents Chart Type
  * @param page represents type of page - either Group Overview page or Server OverView Page
  */

	public lineApp buildChart(HttpServletRequest request, 
                            String probeId,
                            int type,
                            int page,
                            int cics,
                            Properties properties) throws Exception {
    SessionInfo sessionInfo = (SessionInfo)request.getSession().getAttribute("sessionInfo");
    // Every setting below is passed to the chart as a string; each value is exactly what
    // Properties.getProperty returns, which is null when the key is absent from the style file.
    lineApp report = new lineApp();

    report.setProperty("byteStream", properties.getProperty("byteStream"));
    report.setProperty("imageType", properties.getProperty("imageType") );
    report.setProperty("useCache", properties.getProperty("useCache"));

    report.setProperty("labelsOn", properties.getProperty("labelsOn"));
    report.setProperty("lineOff", properties.getProperty("lineOff"));
    report.setProperty("dataset0MarkerStyle", properties.getProperty("dataset0MarkerStyle"));
    report.setProperty("dataset0LabelFont", properties.getProperty("dataset0LabelFont"));
    report.setProperty("dataset0LabelColor", properties.getProperty("dataset0LabelColor"));

    report.setProperty("titleFont", properties.getProperty("titleFont"));
    report.setProperty("titleX", properties.getProperty("titleX"));

    report.setProperty("backgroundColor", properties.getProperty("backgroundColor"));
    report.setProperty("outlineBackground", properties.getProperty("outlineBackground"));
    report.setProperty("plotAreaColor", properties.getProperty("plotAreaColor"));
    report.setProperty("outlinePlotarea", properties.getProperty("outlinePlotarea"));
    report.setProperty("plotAreaOutlineColor", properties.getProperty("plotAreaOutlineColor"));

    report.setProperty("xAxisTitleFont", properties.getProperty("xAxisTitleFont"));
    report.setProperty("xAxisTitleColor", properties.getProperty("xAxisTitleColor"));
    report.setProperty("xAxisLineColor", properties.getProperty("xAxisLineColor"));
    report.setProperty("xAxisGridColor", properties.getProperty("xAxisGridColor"));
    report.setProperty("xAxisGridWidth", properties.getProperty("xAxisGridWidth"));
    report.setProperty("xAxisLabelColor", properties.getProperty("xAxisLabelColor"));
    report.setProperty("xAxisLabelFont", properties.getProperty("xAxisLabelFont"));
    report.setProperty("xAxisStart", properties.getProperty("xAxisStart"));
    report.setProperty("xAxisEnd", properties.getProperty("xAxisEnd"));
    report.setProperty("xAxisTickColor", properties.getProperty("xAxisTickColor"));
    report.setProperty("xAxisOptions", properties.getProperty("xAxisOptions"));

    report.setProperty("yAxisTitleFont", properties.getProperty("yAxisTitleFont"));
    report.setProperty("yAxisTitleColor", properties.getProperty("yAxisTitleColor"));
    report.setProperty("yAxisLineColor", properties.getProperty("yAxisLineColor"));
    report.setProperty("yAxisLabelColor", properties.getProperty("yAxisLabelColor"));
    report.setProperty("yAxisLabelFont", properties.getProperty("yAxisLabelFont"));
    report.setProperty("yAxisGridColor", properties.getProperty("yAxisGridColor"));
    report.setProperty("yAxisGridWidth", properties.getProperty("yAxisGridWidth"));
    report.setProperty("yAxisTickCount", properties.getProperty("yAxisTickCount"));
    report.setProperty("yAxisGridCount", properties.getProperty("yAxisGridCount"));
    report.setProperty("yAxisTickColor", properties.getProperty("yAxisTickColor"));
    report.setProperty("yAxisLabelCount", properties.getProperty("yAxisLabelCount"));
    report.setProperty("yAxisOptions", properties.getProperty("yAxisOptions"));

    report.setProperty("3D", properties.getProperty("3D"));
    report.setProperty("antialiasOn", properties.getProperty("antialiasOn"));

    report.setProperty("dwellUseDatasetName", properties.getProperty("dwellUseDatasetName"));
    report.setProperty("dwellUseLabelString", properties.getProperty("dwellUseLabelString"));
    report.setProperty("dwellUseXValue", properties.getProperty("dwellUseXValue"));
    report.setProperty("dwellUseYValue", properties.getProperty("dwellUseYValue"));
    report.setProperty("dwellXString", properties.getProperty("dwellXString"));
    report.setProperty("dwellYString", properties.getProperty("dwellYString"));

    // Page 1 uses the group.* keys for size, x-axis counts, plot area and title position;
    // plotAreaBottom is not set on this page.
    if(page == 1){
      report.setProperty("width", properties.getProperty("group.width"));
      report.setProperty("height", properties.getProperty("group.height"));
      report.setProperty("xAxisTickCount", properties.getProperty("group.xAxisTickCount"));
      report.setProperty("xAxisGridCount", properties.getProperty("group.xAxisGridCount"));
      report.setProperty("xAxisLabelCount", properties.getProperty("group.xAxisLabelCount"));

      report.setProperty("plotAreaTop", properties.getProperty("group.plotAreaTop"));
      report.setProperty("plotAreaLeft", properties.getProperty("group.plotAreaLeft"));
      report.setProperty("plotAreaRight", properties.getProperty("group.plotAreaRight"));

      report.setProperty("titleY", properties.getProperty("group.titleY"));
    } 

    // Page 2 sizes the chart by type: types 1, 2 and 5 share the server.resTime layout, while
    // types 3 and 4 use server.jvmCPU, which also fixes the y-axis range from the style file; any
    // other type gets no width or height from this block.
    if(page == 2){
      if(type == 1 ||  type == 2 || type == 5){ //  response time or transactions per minute or sessionCount
        report.setProperty("width", properties.getProperty("server.resTime.width"));
        report.setProperty("height", properties.getProperty("server.resTime.height"));

        report.setProperty("titleY", properties.getProperty("server.resTime.titleY"));

        report.setProperty("plotAreaTop", properties.getProperty("server.resTime.plotAreaTop"));
        report.setProperty("plotAreaLeft", properties.getProperty("server.resTime.plotAreaLeft"));
        report.setProperty("plotAreaRight", properties.getProperty("server.resTime.plotAreaRight"));
        report.setProperty("plotAreaBottom", properties.getProperty("server.resTime.plotAreaBottom"));
      }else if(type == 3 || type == 4 ){// jvmCPUusage or jvmHeapsize
        report.setProperty("width", properties.getProperty("server.jvmCPU.width"));
        report.setProperty("height", properties.getProperty("server.jvmCPU.height"));

        report.setProperty("yAxisStart", properties.getProperty("server.jvmCPU.yAxisStart"));
        report.setProperty("yAxisEnd", properties.getProperty("server.jvmCPU.yAxisEnd"));
        report.setProperty("titleY", properties.getProperty("server.jvmCPU.titleY"));

        report.setProperty("plotAreaTop", properties.getProperty("server.jvmCPU.plotAreaTop"));
        report.setProperty("plotAreaLeft", properties.getProperty("server.jvmCPU.plotAreaLeft"));
        report.setProperty("plotAreaRight", properties.getProperty("server.jvmCPU.plotAreaRight"));
        report.setProperty("plotAreaBottom", properties.getProperty("server.jvmCPU.plotAreaBottom"));
      }

      // The x-axis counts on page 2 are the same for every type.
      report.setProperty("xAxisTickCount", properties.getProperty("server.xAxisTickCount"));
      report.setProperty("xAxisGridCount", properties.getProperty("server.xAxisGridCount"));
      report.setProperty("xAxisLabelCount", properties.getProperty("server.xAxisLabelCount"));
    }

    // The line width is chosen first; types 2 and 5 then set their own colour after this branch,
    // and types 3 and 4 take both width and colour from the jvmCPU.* keys.
    report.setProperty("dataset0Type", properties.getProperty("dataset0Type"));
    if(type == 3 || type == 4){  // jvmCPUusage or jvmHeapsize
      report.setProperty("dataset0LineWidth", properties.getProperty("jvmCPU.dataset0LineWidth"));
      report.setProperty("dataset0Color", properties.getProperty("jvmCPU.dataset0Color"));
    } else{  // default line for response time
        report.setProperty("dataset0LineWidth", properties.getProperty("resTime.dataset0LineWidth")); 
    }
    if( type == 2){  // line for throughput
      report.setProperty("dataset0Color", properties.getProperty("throughput.dataset0Color"));
    }
    if(type == 5){ // session count
      report.setProperty("dataset0Color", properties.getProperty("sessionCount.dataset0Color"));
    }

 // [obtaining data from GroupManager]
     StringBuffer xValues = new StringBuffer("");
     StringBuffer yValues = new StringBuffer("");
     // maxValue keeps 1.0 and both value buffers stay empty when there is no group manager or no
     // chart data.
     double maxValue = 1.0;
     ArrayList currentData = null;
     // [jndi lookup for GroupManager]
         // look up the EJB Home object
     GroupManagerHome groupHome = (GroupManagerHome)EJBFinder.getInstance().findEJBHome(
                                                          "GroupManagerHome",
                                                          groupManagerHomeClass == null ? ( groupManagerHomeClass = loadClass( "com.welnomex.octigate.overview.servergroup.GroupManagerHome" ) ) : groupManagerHomeClass
                                                                                       );

     // Both beans are created on every call, before any data is read.
     GroupManager groupManager = groupHome.create();
     // [jndi lookup for ServerManager]
        // look up the EJB Home object
    ServerManagerHome serverHome = (ServerManagerHome)EJBFinder.getInstance().findEJBHome(
                                                          "ServerManagerHome",
                                                          serverManagerHomeClass == null ? ( serverManagerHomeClass = loadClass( "com.welnomex.octigate.server.ServerManagerHome" ) ) : serverManagerHomeClass
                                                                                       );
    ServerManager serverManager = serverHome.create();
    // maxHeap stays 0 when no server clone matches the probe id, and type 4 then plots raw heap
    // values instead of percentages.
    ServerClone serverClone = serverManager.findServerCloneByFullProbeId(probeId);
    int maxHeap = 0;
    if(serverClone != null){
      maxHeap = serverClone.getMaxHeapSize();
    }
   if(groupManager != null){
     // This one call returns the object that supplies every series used below, not just response
     // times.
     GroupChartData chartData = groupManager.getResponseTime(probeId);
     
   if(chartData != null){
    ArrayList resTime = chartData.getResTime();
    // Throughput is looked up in the result map by probe id; an absent entry becomes an empty list
    // so later size-based code does not see null.
    ArrayList throughput = (ArrayList)chartData.getResult().get(probeId);
    if(throughput == null){
      throughput = new ArrayList();
    }
    ArrayList jvmCPU = chartData.getJvmCpu();
    ArrayList jvmHeap = chartData.getJvmHeapSize();
    ArrayList sessionCount = chartData.getSessionCount();
     // obtain the timestamps
    ArrayList arrayTimestamps = chartData.getTimeStamp();
    // Exactly one of these five blocks runs for types 1 to 5, choosing the series to plot and
    // setting that type's title colour key.
    if(type == 1){ // response time
        currentData = resTime;
        report.setProperty("resTime.titleColor", properties.getProperty("resTime.titleColor")); //  response time
        report.setProperty("resTime.dataset0Color", properties.getProperty("resTime.dataset0Color"));  // default line for response time
    }
    if( type == 2){  // line for throughput
      currentData = throughput;
      report.setProperty("throughput.titleColor", properties.getProperty("throughput.titleColor"));  // throughput
    }
    if(type == 3){
      currentData = jvmCPU;
      report.setProperty("jvmCPU.titleColor", properties.getProperty("jvmCPU.titleColor"));  //  jvmCPUusage
    }
    if(type == 4){
      currentData = jvmHeap;
      report.setProperty("jvmHeapsize.titleColor", properties.getProperty("jvmHeapsize.titleColor"));  // jvmHeapsize
    }
    if(type == 5){
      currentData = sessionCount;
      report.setProperty("sessionCount.titleColor", properties.getProperty("sessionCount.titleColor"));  // sessionCount
    }

    // get the maximum value of data for the y-axis end
    maxValue = 1.1*(chartData.getMax(currentData)) ;

     // maxValue already holds 1.1 times the series maximum, giving 10% headroom. Types 3 and 4
     // skip this block and keep the fixed range set earlier for page 2.
     if( type == 1 || type == 2 || type == 5){// response time or transactions per minute or sessionCount

              double minValue =  chartData.getMin(currentData);
              double yValue = minValue;
              double increment = ( (maxValue - minValue) / 4.0 );
              // With no data above zero, and a minimum of 0.0 or 1000000.0, the y range falls back
              // to the configured start and end.
              if((minValue == 1000000.0 || minValue == 0.0) && (maxValue == 0.0)){
                report.setProperty("yAxisStart", properties.getProperty("yAxisStart"));
                report.setProperty("yAxisEnd", properties.getProperty("yAxisEnd"));
              }else if(maxValue > 0 && maxValue < 5){
                report.setProperty("yAxisStart", "0");
                report.setProperty("yAxisEnd", "4");
              }else{
                 report.setProperty("yAxisStart", "0");
                 report.setProperty("yAxisEnd", Double.toString(maxValue));
                 report.setProperty("yAxisLabelPrecision", properties.getProperty("yAxisLabelPrecision"));
              }
       }

         String ts;
         String trimTimestamp;
       // With no timestamps both value strings stay empty, and the chart gets empty datasets.
       if(arrayTimestamps !=null){ // if there are records existing
         // When there are not exactly 60 records, each record is matched to a minute slot, so gaps
         // leave the missing minutes unplotted instead of shifting later points.
         if(arrayTimestamps.size() != 60){ // create last 60 minutes and fill data in them
            //set an array of minutes with original value and couple with data
            Timestamp timestamp = new Timestamp(new java.util.Date().getTime());
            // The calendar starts at the current time and is moved back one minute per loop step;
            // after the loop, entries 1 to 60 hold the whole minutes 1 to 60 minutes before now.
            Calendar calendarTimestamp  =  Calendar.getInstance();
            ArrayList arrayMinutes = new ArrayList();
            timestamp = new Timestamp( calendarTimestamp.getTime().getTime() );
             // determines every minute with the last minute excluding seconds and milliseconds
            for (int x=0; x<=60; x++ ){
                calendarTimestamp.set(Calendar.MILLISECOND, 0);
                calendarTimestamp.set(Calendar.SECOND, 0);
                arrayMinutes.add(x, timestamp);
                calendarTimestamp.add(Calendar.MINUTE, -1);
                timestamp  = new Timestamp( calendarTimestamp.getTime().getTime() );
            }
            // Slots are walked from 60 down to 0 so points are appended oldest first. Each slot
            // scans every record, so a record matches at most one slot, while two records in the
            // same minute both match it.
            for(int y=60; y>=0; y--){
                    for (int t=0; t<arrayTimestamps.size(); t++){
                      ts = (String)arrayTimestamps.get(t);
                      // The first 16 characters keep the date, hour and minute, so each record
                      // string must be at least that long. Appending ":00.0" makes it equal to
                      // Timestamp.toString of a whole-minute timestamp, which prints a single
                      // fractional zero.
                      trimTimestamp = ts.substring(0, 16);
                      trimTimestamp = trimTimestamp.concat(":00.0");
                      if(arrayMinutes.get(y).toString().equals(trimTimestamp)){
                          // Only a match on the last record omits the separator; any other match
                          // appends ", " and relies on the trim after the loops.
                          if(t == arrayTimestamps.size()-1){
                            xValues.append(y);
                            if(type == 4){
                              if(maxHeap != 0){
                                // Heap values become an integer percentage of the server's maximum
                                // heap, e.g. 256 * 100 / 512 = 50; the series elements must be
                                // Integer here or the cast fails.
                                yValues.append((((Integer)currentData.get(t)).intValue()*100)/maxHeap);
                              }else{
                               yValues.append(currentData.get(t));
                              }
                            }else{
                              yValues.append(currentData.get(t));
                            }
                          }else{
                            // The x value is the number of minutes before now, so a record 5
                            // minutes old plots at x = 5.
                            xValues.append(y+", "); //eg.5, 4, 3, 6
                            if(type == 4){
                              if(maxHeap != 0){
                                yValues.append((((Integer)currentData.get(t)).intValue()*100)/maxHeap+", ");
                              }else{
                                yValues.append(currentData.get(t)+", ");
                              }
                            }else{
                              yValues.append(currentData.get(t)+", ");
                            }
                          }
                      }
                  }
              }
            // Removes the trailing ", " left when the last record matched no slot. For example,
            // "60, 59, " becomes "60, 59".
            if(xValues.toString().endsWith(", ")){
              xValues.setLength(xValues.length()-2);
            }
            if(yValues.toString().endsWith(", ")){
              yValues.setLength(yValues.length()-2);
            }
         }else{//*******chartData has 60 with value
              // With exactly 60 records, no minute matching is done: record t is placed at x = 60
              // - t, so the first record plots at 60 and the last at 1.
              for( int t=0; t<arrayTimestamps.size() && t<60; t++){
                  // Every record but the last is followed by ", ", so no trim is needed in this
                  // branch.
                  if(t < arrayTimestamps.size()-1){
                    xValues.append((arrayTimestamps.size()-t)+", ");
                    if(type == 4){
                      if(maxHeap != 0){
                        yValues.append((((Integer)currentData.get(t)).intValue()*100)/maxHeap+", ");
                      }else{
                        yValues.append(currentData.get(t)+", ");
                      }
                    }else{
                      yValues.append(currentData.get(t)+", ");
                    }
                  }else{
                    xValues.append(arrayTimestamps.size()-t);
                    if(type == 4){
                      if(maxHeap != 0){
                        yValues.append((((Integer)currentData.get(t)).intValue()*100)/maxHeap);
                      }else{
                        yValues.append(currentData.get(t));
                      }
                    }else{
                      yValues.append(currentData.get(t));
                    }
                  }
              }
           }
         }
     }
    }

     // [bean passes data to servlet]
     report.setProperty("dataset0yValues", yValues.toString());
     // Both strings are handed to the chart as-is and are empty when no data was found.
     report.setProperty("dataset0xValues", xValues.toString());

    return report;
 }//end of buildChart

 /**
  * Returns true if we believe we have access to the X11 graphics system on this server.
  */
  public static boolean testX11() {
    // The result starts true and is cleared only when rendering throws something other than an
    // Exception.
    boolean isOK = true;
    try  {
      // The settings form a minimal byte-stream PNG line chart with caching turned off, so the
      // render below really runs each time.
      Bean testChart = new lineApp();

      testChart.setProperty("imageType", "j_png");
      testChart.setProperty("height", "220");
      testChart.setProperty("width", "92");
      testChart.setProperty("chartType", "line");
      testChart.setProperty("useCache", "false");
      testChart.setProperty("byteStream", "true");
      // The image bytes are discarded; only whether rendering throws matters. An ordinary
      // Exception is caught first and still counts as success, while an Error, caught by the
      // Throwable clause, makes the method return false.
      byte [] imageStream = testChart.getImageBytes();
    }
    catch (Exception e)  {
    }
    catch (Throwable t)  {
      isOK = false;
    }
    return isOK;
  }

  /**
   * Cached class instances. These are used by loadClass(String) to
   * atomically load a class and then assign the newly loaded instance to the cache variable.
   * If an error occurs while loading a class it is immediately propagated without modifying the corresponding cache variable.
   */
    static Class groupManagerHomeClass;
    /**
     * Both fields start null and are filled by buildChart the first time it looks up each home;
     * later calls reuse the stored Class.
     */
    static Class serverManagerHomeClass;

 /**
  * Loads a class by name.
  * @param name    name of the class to be loaded.
  * @return        the specified class.
  */
 static Class loadClass( String name ) {
        try {
            // Class.forName resolves the name with the class loader of this class.
            return Class.forName( name );
        }
        catch( ClassNotFoundException e ) {
            // The checked ClassNotFoundException is turned into an Error so the inline lookups in
            // buildChart need no handler. Only the message is kept, not the original exception as
            // a cause.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}//end of The bean class
