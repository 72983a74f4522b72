package com.cytevia.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Format {
	
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String toString(double value, int dp) {
        String toStringFormat = "%." + dp + "f";
        return String.format(Locale.ENGLISH, toStringFormat, value);
    }

    public static String toString(double value) {
        return toString(value, 5);
    }

    public static String toString(float value, int dp) {
        String toStringFormat = "%." + dp + "f";
        return String.format(Locale.ENGLISH, toStringFormat, value);
    }

    public static String toString(float value) {
        return toString(value, 5);
    }

    public static String toString(int i) {
        return toString((double) i, 0);
    }
    
    public static String escape(String input) {
    	// Replace characters outside the Basic Multilingual Plane
    	return input.replaceAll("[^\u0000-\uFFFF]", "_");
    }
    
    public static String dateToString(Date date) {
    	dateFormat.setTimeZone( TimeZone.getTimeZone("UTC") );
    	return dateFormat.format(date);
    }

}
