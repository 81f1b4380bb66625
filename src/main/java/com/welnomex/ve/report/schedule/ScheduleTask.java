package com.welnomex.ve.report.schedule;

import com.welnomex.common.util.FileUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.Report;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportDefConstants;
import com.welnomex.ve.report.ReportHelper;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * The schedule of a saved report. While active, a timer runs the report at each time of its
 * recurrence (the report definition's properties frequency, hour, min, recurrWeeks, recurrDays,
 * monthlyPattern, recurrDates, recurrMonths) over a period as long as its saved one and ending
 * then, and mails the PDF to its emailList through the SMTP server of the settings
 * (mail.smtp.host, mail.smtp.port, mail.from).
 */
public class ScheduleTask
{
    private static final HashMap TIMERS = new HashMap();
    private static final String[] DAYS = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

    private final int _reportId;

    public ScheduleTask(int reportId)
    {
        _reportId = reportId;
    }

    /** Starts the timer of the report (again). */
    public void activateTask()
    {
        deactivateTask();
        ReportDef def = ReportHelper.getReportDefById(_reportId);
        Timer timer = new Timer("report " + _reportId, true);
        synchronized (TIMERS)
        {
            TIMERS.put(new Integer(_reportId), timer);
        }
        schedule(timer, getRecurrenceSchedule(def), def);
    }

    /** Stops the timer of the report, if it runs. */
    public void deactivateTask()
    {
        Timer timer;
        synchronized (TIMERS)
        {
            timer = (Timer) TIMERS.remove(new Integer(_reportId));
        }
        if (timer != null)
            timer.cancel();
    }

    private void schedule(final Timer timer, final RecurrenceSchedule schedule, final ReportDef def)
    {
        Date next = getNextRun(schedule, def.getParameter("monthlyPattern"), def.getDateCreated(), Calendar.getInstance());
        if (next == null)
            return;
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                try
                {
                    mail(ReportHelper.getReportDefById(_reportId));
                }
                catch (Exception e)
                {
                    UIConstants.PAR_TRACE_LOGGER.log(LogLevel.ERROR, this, "run", e.toString());
                }
                schedule(timer, schedule, def);
            }
        }, next);
    }

    /** The recurrence of a report definition. */
    public static RecurrenceSchedule getRecurrenceSchedule(ReportDef def)
    {
        int hour = Integer.parseInt(def.getParameter("hour"));
        int min = Integer.parseInt(def.getParameter("min"));
        String frequency = def.getParameter("frequency");
        if (frequency.equals(ReportDefConstants.WEEKLY))
            return new RecurrenceSchedule(frequency, hour, min, Integer.parseInt(def.getParameter("recurrWeeks")),
                ScheduleHelper.getRecurrDays(def.getParameter("recurrDays")), def.getParameter("emailList"));
        if (frequency.equals(ReportDefConstants.MONTHLY))
            return new RecurrenceSchedule(frequency, hour, min, def.getParameter("recurrDates"),
                Integer.parseInt(def.getParameter("recurrMonths")), def.getParameter("emailList"));
        return new RecurrenceSchedule(frequency, hour, min, def.getParameter("emailList"));
    }

    /**
     * The first time of a recurrence after a time (null when there is none in five years): daily; on the given days of every n-th week
     * (weeks counted from the week of the anchor, the report's creation); or on the given dates
     * (pattern 1, "1,15"), or on the given day of the month (pattern 2, "first,monday",
     * "last,weekday", ...), of every n-th month counted from the anchor's month.
     */
    public static Date getNextRun(RecurrenceSchedule schedule, String monthlyPattern, Date anchor, Calendar after)
    {
        Calendar start = Calendar.getInstance();
        start.setTime(anchor);
        Calendar day = (Calendar) after.clone();
        day.set(Calendar.HOUR_OF_DAY, schedule.getHour());
        day.set(Calendar.MINUTE, schedule.getMins());
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar last = (Calendar) after.clone();
        last.add(Calendar.YEAR, 5);
        for (; day.before(last); day.add(Calendar.DAY_OF_MONTH, 1))
        {
            if (!day.after(after))
                continue;
            String frequency = schedule.getFrequency();
            int months = (day.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH)
                - start.get(Calendar.MONTH);
            if (frequency.equals(ReportDefConstants.WEEKLY))
            {
                if (schedule.getRecurrDays().contains(DAYS[day.get(Calendar.DAY_OF_WEEK) - 1])
                    && (epochDay(day) - day.get(Calendar.DAY_OF_WEEK) - epochDay(start) + start.get(Calendar.DAY_OF_WEEK))
                        / 7 % schedule.getRecurrWeeks() == 0)
                    return day.getTime();
            }
            else if (frequency.equals(ReportDefConstants.MONTHLY))
            {
                if (months % schedule.getRecurrMonths() == 0 && ("2".equals(monthlyPattern)
                    ? isNthDay(day, schedule.getRecurrDates().split(",")) : isDate(day, schedule.getRecurrDates())))
                    return day.getTime();
            }
            else
                return day.getTime();
        }
        return null;
    }

    private static boolean isDate(Calendar day, String dates)
    {
        int[] list = ScheduleHelper.getRecurrDates(dates);
        for (int i = 0; i < list.length; i++)
            if (list[i] == day.get(Calendar.DAY_OF_MONTH))
                return true;
        return false;
    }

    /** Whether the day is the n-th (first..fourth, last) day, weekday, weekend day or named day of its month. */
    private static boolean isNthDay(Calendar day, String[] pattern)
    {
        if (!isKind(day, pattern[1]))
            return false;
        int before = 0;
        boolean later = false;
        Calendar d = (Calendar) day.clone();
        for (d.set(Calendar.DAY_OF_MONTH, 1); d.get(Calendar.MONTH) == day.get(Calendar.MONTH); d.add(Calendar.DAY_OF_MONTH, 1))
            if (isKind(d, pattern[1]) && d.before(day))
                before++;
            else if (isKind(d, pattern[1]) && d.after(day))
                later = true;
        int order = ScheduleHelper.getRecurrWeekOrder(pattern[0]);
        return order == 5 ? !later : before + 1 == order;
    }

    /** Whether the day is of a kind: "day", "weekday", "weekendday", "sunday".."saturday". */
    private static boolean isKind(Calendar day, String kind)
    {
        int dow = day.get(Calendar.DAY_OF_WEEK);
        boolean weekend = dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
        return kind.equals("day") || (kind.equals("weekday") && !weekend) || (kind.equals("weekendday") && weekend)
            || (!kind.startsWith("week") && kind.substring(0, 3).equalsIgnoreCase(DAYS[dow - 1]));
    }

    private static long epochDay(Calendar c)
    {
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 86400000L;
    }

    /** Runs the report over the period that ends now and mails its PDF. */
    private static void mail(ReportDef def) throws Exception
    {
        long length = def.getReportEndTime().getTime() - def.getReportStartTime().getTime();
        def.setTime("reportEnd", System.currentTimeMillis());
        def.setTime("reportStart", System.currentTimeMillis() - length);
        SessionInfo si = ScheduleHelper.createSessionInfo(def.getId());
        Report report = ReportHelper.getReport(def, def.getParameter("decompType"), "", si);

        Properties settings = FileUtil.getProperties();
        Session session = Session.getInstance(settings);
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(settings.getProperty("mail.from")));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(def.getParameter("emailList")));
        message.setSubject(MessageFormat.format(si.getMessage("report.schedule.mail.subject"), new Object[] { def.getName() }));
        MimeBodyPart text = new MimeBodyPart();
        text.setText(si.getMessage("report.schedule.mail.text"));
        MimeBodyPart pdf = new MimeBodyPart();
        pdf.setDataHandler(new DataHandler(new ByteArrayDataSource(report.getPDF(), "application/pdf")));
        pdf.setFileName(def.getName() + ".pdf");
        MimeMultipart parts = new MimeMultipart();
        parts.addBodyPart(text);
        parts.addBodyPart(pdf);
        message.setContent(parts);
        Transport.send(message);
    }
}
