/*
 * Returns wall-clock time as seconds since the Unix epoch, including a millisecond fraction.
 */
package com.cytevia.galrinix.utils;

public class Timestamp {

    public static double now() {
        return System.currentTimeMillis() / 1000.;
    }
}
