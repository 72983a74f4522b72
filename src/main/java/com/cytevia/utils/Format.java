package com.cytevia.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Format {
	
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String toString(double i, int dp) {
        String toStringFormat = "%." + dp + "f";
        String x = String.format(Locale.ENGLISH, toStringFormat, i);
        return x;
    }

    public static String toString(double i) {
        return toString(i, 5);
    }

    public static String toString(float i, int dp) {
        String toStringFormat = "%." + dp + "f";
        String x = String.format(Locale.ENGLISH, toStringFormat, i);
        return x;
    }

    public static String toString(float i) {
        return toString(i, 5);
    }

    public static String toString(int i) {
        return toString((double) i, 0);
    }
    
    public static String escape(String input) {
    	// Replace characters outside the Basic Multilingual Plane
    	return input.replaceAll("[^\u0000-\uFFFF]", "_");
    }
    
    public static String dateToString(Date date) {
    	f.setTimeZone( TimeZone.getTimeZone("UTC") );
    	return f.format(date);
    }

}
