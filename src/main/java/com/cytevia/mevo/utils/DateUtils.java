package com.cytevia.mevo.utils;

import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day, month and year ranges (first and last millisecond, local time) and the date formats of the
 * home screen and of new session names.
 */
public class DateUtils {
    public static final SimpleDateFormat homeDateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    public static final SimpleDateFormat homeDayFormat = new SimpleDateFormat("EEE d", Locale.getDefault());
    public static final SimpleDateFormat homeCalendarDateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
    public static final SimpleDateFormat sessionNameDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static Pair<Date, Date> getStartEndOfDay(Date date) {
        return range(date, Calendar.DAY_OF_MONTH);
    }

    public static Pair<Date, Date> getStartEndOfMonth(Date date) {
        return range(date, Calendar.MONTH);
    }

    public static Pair<Date, Date> getStartEndOfYear(Date date) {
        return range(date, Calendar.YEAR);
    }

    /** From the start of the given date's day, month or year (field) to the last millisecond before the next one. */
    private static Pair<Date, Date> range(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (field != Calendar.DAY_OF_MONTH) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (field == Calendar.YEAR) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
        }
        Date start = calendar.getTime();
        calendar.add(field, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return new Pair<>(start, calendar.getTime());
    }
}
