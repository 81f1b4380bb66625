package com.ibm.tivoli.ve.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/*
 *
 * This is a wrapper utility class for the Calendar Class, for the purpose of date validation.
 *
 */
public class CalendarUtil {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-L62\n\n\n(C) Copyright Example Vendor 2006 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n @(#)70   1.3   octigate.web/src/java/com/ibm/tivoli/ve/common/CalendarUtil.java, am_octigate.web, itcam61_refresh, 20071106122007 7/19/06 07:41:43\n";

    /**
     * Checks whether the provided date is a valid one.
     *
     * @param year  The year, for example, 1999.
     * @param month The month range from 0(jan) to 11(dec)
     * @param day   The day must range accordingly from 1 to 30 or 1 to 31 or 1 to 28/29, depending on the month
     *
     * @return      indicates whether the provided date is valid
     */
    public static boolean validate(
                          int year, int month, int day)
    {
         boolean result = false;
         try
         {
             Calendar date = new GregorianCalendar(year, month, day);
             // Must come before getTime(). Fields are only checked when the time is computed, and
             // a lenient calendar would roll 1999, 1, 30 over to 2 March instead of throwing.
             date.setLenient(false);
             SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
             // The formatted text is discarded. This call exists to force getTime(), which throws
             // IllegalArgumentException for any out-of-range field.
             simpleDateFormat.format(date.getTime());
             result = true;
         }
         catch (IllegalArgumentException ex)
         {
             result = false;
         }

        return result;
    }

    /**
     * Parses the date from the input string using the format yyyyMMddHHmmss.
     *
     * @param dateStr The date string to be parsed.
     * @return The parsed date object.
     * @throws ParseException indicates that the string is not in the
     *         required format.
     */
    public static Date parseDate(String dateStr) throws ParseException {
        // Parsing is lenient by default, so an out-of-range field such as month 13 rolls into the
        // next year instead of failing. A new formatter is made per call because SimpleDateFormat
        // instances are not thread-safe.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdFormat.parse(dateStr);
    }

    /**
     * Formats the date in the format yyyyMMddHHmmss.
     *
     * @param date The date object to be formatted.
     * @return The formatted date string.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdFormat.format(date);
    }

}
