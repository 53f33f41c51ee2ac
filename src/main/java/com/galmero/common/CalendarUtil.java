/*
 * Wraps a Calendar set from the current time, epoch milliseconds, an existing Calendar or a Date.
 * Its fields are read out as plain ints or as short month-day-time text.
 */
package com.galmero.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {
    private Calendar calendar;

    public CalendarUtil() {
        calendar = Calendar.getInstance();
    }

    public CalendarUtil(long timeInMillis) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
    }

    public CalendarUtil(Calendar cal) {
        // Keeps the caller's Calendar rather than a copy, so setTimeInMillis here also moves the
        // caller's object, and the caller's changes show up here.
        calendar = cal;
    }

    public CalendarUtil(Date date) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
    }

    public String getDateTime() {
        // Produces two-digit month and day with Chinese markers, followed by 24-hour time, using
        // the default time zone.
        DateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = new Date(calendar.getTimeInMillis());
        return dateFormat.format(date);
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDayOfWeek() {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getHours() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMilliSecond() {
        return calendar.get(Calendar.MILLISECOND);
    }

    public int getMinutes() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getMonth() {
        // Calendar.MONTH counts from 0, so adding 1 makes January read as 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public void setTimeInMillis(long millis) {
        calendar.setTimeInMillis(millis);
    }
}
