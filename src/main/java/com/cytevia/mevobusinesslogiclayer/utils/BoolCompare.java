/*
 * Maps a text flag to a boolean: after lowercasing, only "1" and "true" give true, while the empty
 * string, "0" and any other text give false.
 */
package com.cytevia.mevobusinesslogiclayer.utils;

import android.annotation.SuppressLint;

public class BoolCompare
{
    @SuppressLint("DefaultLocale")
    public static boolean valueOf(String value)
    {
        // Lowercasing first lets "TRUE" or "True" match the "true" check; a null value throws
        // NullPointerException here.
        value = value.toLowerCase();

        if (value.equals(""))
        {
            return false;
        }

        if (value.equals("1"))
        {
            return true;
        }

        if (value.equals("0"))
        {
            return false;
        }

        if (value.equals("true"))
        {
            return true;
        }

        return false;
    }
}
