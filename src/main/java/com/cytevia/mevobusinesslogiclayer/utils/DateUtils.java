/*
 * Derives a day's time range by zeroing a Calendar's time fields and stepping forward one day.
 */
package com.cytevia.mevobusinesslogiclayer.utils;

import android.util.Pair;

import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
    /**
     * First and last millisecond of the date's day in the device's time zone.
     */
    public static Pair<Date, Date> getStartEndOfDay(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date start = calendar.getTime();
        // Adding a day and then subtracting 1 ms gives 23:59:59.999 on any day length: for 14:30
        // the start is 00:00:00.000 and the end 23:59:59.999, even on a 23- or 25-hour
        // daylight-saving day.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return new Pair<>(start, calendar.getTime());
    }
}
