/*
 * Converts between Date and "yyyy-MM-dd HH:mm:ss" text in UTC, with both directions sharing one
 * static SimpleDateFormat.
 */
package com.cytevia.mevobusinesslogiclayer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter
{
    /**
     * Shared by both methods, and each sets UTC before using it, so the zone does not depend on
     * which method ran last.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String dateToString(Date date)
    {
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date);
    }

    public static Date stringToDate(String date)
    {
        Date result = null;
        try
        {
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            result = df.parse(date);
        }
        catch (ParseException e)
        {
        }
        // Text that fails to parse leaves result null, so callers get null instead of an
        // exception.
        return result;
    }
}
