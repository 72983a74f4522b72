package com.cytevia.loggerfs.logger.managers;

import java.util.Date;

/**
 * Keeps the day the app was started on.
 */
public class DayManager {

    private static Date currentDate;

    /**
     * Stores the current date as the app's day.
     */
    public static void setCurrentDate() {
        currentDate = new Date();
    }
}
