/*
 * Run as a standalone main program, it has OrmLite's config utility write the table configuration
 * to ormlite_config.txt.
 */
package com.cytevia.mevobusinesslogiclayer.utils;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    public static void main(String[] args) throws Exception {
        String fileName = "ormlite_config.txt";
        writeConfigFile(fileName);

    }
}
