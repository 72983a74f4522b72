/*
 * Static helpers that format double and float values with String.format under Locale.ENGLISH,
 * building the format string from the precision argument; the one-argument overloads pass a
 * precision of 5, and escape runs a replaceAll on its input.
 */
package com.cytevia.mevobusinesslogiclayer.utils;

import java.util.Locale;

public class Format
{
    public static String toString(double value, int precision)
    {
        return String.format(Locale.ENGLISH, "" + precision + "", value);
    }

    public static String toString(double value)
    {
        return toString(value, 5);
    }

    public static String toString(float value, int precision)
    {
        return String.format(Locale.ENGLISH, "" + precision + "", value);
    }

    public static String toString(float value)
    {
        return toString(value, 5);
    }

    public static String escape(String value)
    {
        return value.replaceAll("", "");
    }
}
