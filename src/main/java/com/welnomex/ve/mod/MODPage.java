/*
 * Holds the parameters of one request to the schedule pages. The constructor parses them once from
 * the HttpServletRequest, and the action classes then read them through the getters. Missing
 * string IDs become "", missing numeric fields become -1, and an unknown or missing period becomes
 * day, while displayName and eventId stay null when absent. The action code comes from the
 * "action" parameter, or, when that matches nothing, from the path info, and defaults to
 * ACTION_NONE. The method profiling settings depend on the session attribute "isBasic" as well as
 * on the request.
 */
package com.welnomex.ve.mod;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * --------------------------MODPage.java---------------------
 *  Description:
 *           This class defines the mod page.
 */
public class MODPage implements Serializable {
  private static final String copyright = "(c) 2002 Example Works Ltd.\n" +
  "All Rights Reserved\n";

  /**
   * The actions compare these codes with ==, so every value within the group must be distinct.
   * Only the constructor's action mapping sets them.
   */
  public static final int ACTION_NONE = 1000;
  public static final int ACTION_CREATE_SCHEDULE = 1001;
  public static final int ACTION_EDIT_SCHEDULE = 1002;
  public static final int ACTION_DELETE_SCHEDULE = 1003;
  public static final int ACTION_SAVE_SCHEDULE = 1004;
  public static final int ACTION_ADD_EVENT = 1005;
  public static final int ACTION_REMOVE_EVENT = 1006;
  public static final int ACTION_ASSIGN_SCHEDULE = 1007;
  public static final int ACTION_DUPLICATE_SCHEDULE = 1008;
  public static final int ACTION_MANAGE_SCHEDULE = 1009;
  public static final int ACTION_SAVE_OPTIONS = 2001;

  /**
   * Period codes are set only by setPeriod and lie in their own numeric range, apart from the
   * action codes.
   */
  public static final int CHART_PERIOD_DAY = 3001;
  public static final int CHART_PERIOD_WEEK = 3002;
  public static final int CHART_PERIOD_MONTH = 3003;

  /**
   * Sort field codes use a separate range starting at 4001, so they cannot collide with the action
   * or period codes.
   */
  public static final int SORT_FIELD_GROUPSERVER = 4001;
  public static final int SORT_FIELD_SCHEDULENAME = 4002;
  public static final int SORT_FIELD_LEVEL = 4003;
  public static final int SORT_FIELD_SAMPLING = 4004;

  
  /**
   * Message present this page
   */
  private String errorMessage;

  /**
   * Refresh this page
   */
  private boolean refresh;

  /**
   * Action to be taken
   */
  private int action;

  /**
   * Group ID 
   */
  private String groupId;
 
  /**
   * Server ID 
   */
  private String serverId;

  /**
   * Schedule ID 
   */
  private String scheduleId;
  
  /**
   * Displayname 
   */
  private String displayName;

  /**
   * Event ID 
   */
  private String eventId;

  /**
   * destination page
   */
  private String dest;

  /**
   * Minute of schedule
   */
  private int minute;
  
  /**
   * Hour of Schedule
   */
  private int hour;

  /**
   * Day of week of Schedule
   */
  private int dayOfWeek;

  /**
   * Month of Schedule
   */
  private int month;
  
  /**
   * Day of month of schedule
   */
  private int dayOfMonth;

  /**
   * Level of schedule event
   */
  private int level;

  /**
   * Period of chart
   */
  private int period;

  /**
   * Flag for method profiling enabled
   */
  private boolean methodProfileEnabled;

  /**
   * Duration for method profiling enabled
   */
  private String methodProfileDuration;

  /*
   * Message present this page
   *
   */
  public String getErrorMessage () {
    return errorMessage;
  }
  public void setErrorMessage (final String value) {
    errorMessage = value;
  }

  /*
   * Refresh this page
   *
   */
  public boolean getRefresh () {
    return refresh;
  }
  public void setRefresh (final boolean value) {
    refresh = value;
  }

  /*
   * Get Action to be taken
   *
   */
  public int getAction () {
    return action;
  }
  public void setAction (final int value) {
    action = value;
  }

  /**
   * Group ID 
   *
   */
  public String getGroupId () {
    return groupId;
  }
  public void setGroupId (final String value) {
    groupId = value;
  }
 
  /**
   * Server ID 
   *
   */
  public String getServerId () {
    return serverId;
  }
  public void setServerId (final String value) {
    serverId = value;
  }

  /**
   * Schedule ID 
   *
   */
  public String getScheduleId() {
    return scheduleId;
  }
  public void setScheduleId (final String value) {
    scheduleId = value;
  }
  
  /**
   * Displayname 
   *
   */
  public String getDisplayName () {
    return displayName;
  }
  public void setDisplayName (final String value) {
    displayName = value;
  }

  /**
   * Event ID 
   *
   */
  public String getEventId () {
    return eventId;
  }
  public void setEventId (final String value) {
    eventId = value;
  }

  /**
   * Minute 
   *
   */
  public int getMinute () {
    return minute;
  }
  public void setMinute (final int value) {
    minute = value;
  }

  /**
   * Hour
   *
   */
  public int getHour () {
    return hour;
  }
  public void setHour (final int value) {
    hour = value;
  }

  /**
   * Day of week  
   *
   */
  public int getDayOfWeek () {
    return dayOfWeek;
  }
  public void setDayOfWeek (final int value) {
    dayOfWeek = value;
  }
  
  /**
   * Month
   *
   */
  public int getMonth () {
    return month;
  }
  public void setMonth (final int value) {
    month = value;
  }
  
  /**
   * Day of month  
   *
   */
  public int getDayOfMonth () {
    return dayOfMonth;
  }
  public void setDayOfMonth (final int value) {
    dayOfMonth = value;
  }

  /**
   * Level of schedule events
   *
   */
  public int getLevel () {
    return level;
  }
  public void setLevel (final int value) {
    level = value;
  }

  /**
   * destination page
   *
   */
  public String getDest () {
    return dest;
  }
  public void setDest (final String value) {
    dest = value;
  }

  /**
   * Period of chart 
   *
   */
  public void setPeriod (final String value) {
    // The match is exact and case-sensitive, so null, "year" and "Week" all give CHART_PERIOD_DAY.
    // Only "week" and "month" choose the other two codes.
    if ((value == null) || "day".equals (value)) {
      this.period = MODPage.CHART_PERIOD_DAY;
    } else if ("week".equals (value)) {
      this.period = MODPage.CHART_PERIOD_WEEK;
    } else if ("month".equals (value)) {
      this.period = MODPage.CHART_PERIOD_MONTH;
    } else {
      this.period = MODPage.CHART_PERIOD_DAY;
    }
  }
  public int getPeriod () {
    return this.period;
  }


  public boolean getMethodProfileEnabled () {
      return methodProfileEnabled;
  }
  public void setMethodProfileEnabled (boolean methodProfileEnabled) {
      this.methodProfileEnabled = methodProfileEnabled;
  }

  public String getMethodProfileDuration () {
      return methodProfileDuration;
  }
  public void setMethodProfileDuration (String methodProfileDuration) {
      this.methodProfileDuration = methodProfileDuration;
  }

  /**
   * constructor
   * 
   * @param request current http request
   */
  public MODPage (final HttpServletRequest request) {

    setErrorMessage (null);
    
    // refresh is true whenever the parameter is present, even with an empty value such as
    // "refresh=".
    setRefresh (request.getParameter ("refresh") != null);

    setGroupId (
      request.getParameter ("groupID") == null ? "" :
      request.getParameter ("groupID"));

    setServerId (
      request.getParameter ("serverID") == null ? "" :
      request.getParameter ("serverID"));

    // An absent scheduleID becomes "", which DuplicateScheduleAction treats differently from the
    // "-1" sent for no selection.
    setScheduleId (
      request.getParameter ("scheduleID") == null ? "" :
      request.getParameter ("scheduleID"));

    // Unlike the ID fields, displayName and eventId stay null when absent, so callers must handle
    // null.
    setDisplayName(request.getParameter("displayName"));

    setEventId(request.getParameter("eventID"));

    // -1 marks an absent value. A present but non-numeric or empty value such as "minute=" makes
    // Integer.parseInt throw NumberFormatException, so the whole constructor fails; the same holds
    // for the other numeric fields below.
    setMinute (
        request.getParameter ("minute") == null ? -1 :
        Integer.parseInt (request.getParameter ("minute")));

    setHour (
        request.getParameter ("hour") == null ? -1 :
        Integer.parseInt (request.getParameter("hour")));

    setDayOfWeek (
        request.getParameter ("dayofweek") == null ? -1 :
        Integer.parseInt (request.getParameter("dayofweek")));
    
    setMonth (
        request.getParameter ("month") == null ? -1 :
        Integer.parseInt (request.getParameter("month")));
    
    setDayOfMonth (
        request.getParameter ("dayofmonth") == null ? -1 :
        Integer.parseInt (request.getParameter("dayofmonth")));
    
    setLevel (
        request.getParameter ("level") == null ? -1 :
        Integer.parseInt (request.getParameter("level")));

    setDest (
        request.getParameter ("dest") == null ? "" :
        request.getParameter("dest"));

    // setPeriod handles null itself, so the raw parameter is passed without a default.
    setPeriod (request.getParameter ("period"));

    // When "isBasic" is present and not exactly "false", profiling is forced off with a duration
    // of "60", whatever the request says. When it is "false" or absent, profiling is on only for
    // the parameter value "1", and the duration defaults to "60". The duration stays a string and
    // is never parsed here.
    String isBasicProduct = (String) request.getSession().getAttribute ("isBasic");
    if (isBasicProduct != null) {
        if (!(isBasicProduct.equals("false"))) {
            setMethodProfileEnabled(false);
            setMethodProfileDuration("60");
        } else {
            setMethodProfileEnabled (
                "1".equals (request.getParameter ("methodProfileEnabled")));
            setMethodProfileDuration (
                request.getParameter ("methodProfileDuration") == null ? "60" :
                request.getParameter ("methodProfileDuration"));
        }
    } else {
        setMethodProfileEnabled (
            "1".equals (request.getParameter ("methodProfileEnabled")));
        setMethodProfileDuration (
            request.getParameter ("methodProfileDuration") == null ? "60" :
            request.getParameter ("methodProfileDuration"));
    }

    // The first matching action parameter wins, and the path info is consulted only when the
    // parameter matches none of them. For example, action=addevent on path "/options/save" gives
    // ACTION_ADD_EVENT.
    String actionStr = request.getParameter("action");
    String path = request.getPathInfo();
    if ("createschedule".equals(actionStr)) {
      setAction(ACTION_CREATE_SCHEDULE);
    } else if ("editschedule".equals (actionStr)) {
      setAction(ACTION_EDIT_SCHEDULE);
    } else if ("duplicateschedule".equals (actionStr)) {
      setAction(ACTION_DUPLICATE_SCHEDULE);
    } else if ("deleteschedule".equals (actionStr)) {
      setAction(ACTION_DELETE_SCHEDULE);
    } else if ("manageschedule".equals (actionStr)) {
      setAction(ACTION_MANAGE_SCHEDULE);
    }  else if ("saveschedule".equals (actionStr)) {
      setAction(ACTION_SAVE_SCHEDULE);
    } else if ("addevent".equals (actionStr)) {
      setAction(ACTION_ADD_EVENT);
    } else if ("removeevent".equals (actionStr)) {
      setAction(ACTION_REMOVE_EVENT);
    } else if ("assignschedule".equals (actionStr)) {
      setAction(ACTION_ASSIGN_SCHEDULE);
    } else if ((path != null) && path.startsWith("/options/save")) {
      setAction(MODPage.ACTION_SAVE_OPTIONS);
    } else if ((path != null) && path.startsWith("/duplicate/save")) {
      // This path maps to the display code ACTION_DUPLICATE_SCHEDULE, not to ACTION_SAVE_SCHEDULE,
      // so DuplicateScheduleAction shows the form for it.
      setAction(MODPage.ACTION_DUPLICATE_SCHEDULE);
    } else {
      setAction(ACTION_NONE);
    }
  }

}
