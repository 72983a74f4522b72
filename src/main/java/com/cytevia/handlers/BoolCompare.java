/*
 * Maps text flags to booleans: after lowercasing, "1" and "true" give true, and everything else,
 * including "", "0", "yes" or " true", gives false.
 */
package com.cytevia.handlers;

import android.annotation.SuppressLint;

public class BoolCompare {

    @SuppressLint("DefaultLocale")
    public static boolean valueOf(String value) {

        // value must be non-null, since it is lowercased before any comparison.
        String s = value.toLowerCase();

        if (s.equals("")) {
            return false;
        } else if (s.equals("1")) {
            return true;
        } else if (s.equals("0")) {
            return false;
        } else if (s.equals("true")) {
            return true;
        }

        return false;
    }
}
