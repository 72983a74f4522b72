package com.cytevia.loggerfs;

/**
 * This class holds the references for all the resources defined in raw files or string resources.
 */
public final class R {

    /**
     * This class holds the references for all the resources defined in raw files.
     */
    public static final class raw {

        private raw() { }

        /**
         * The ORMLite configuration file.
         */
        public static final int ormlite_config = 2131755024;
    }

    /**
     * This class holds the references for all the resources defined in string resources.
     */
    public static final class string {

        private string() { }

        /**
         * The application name.
         */
        public static final int app_name = 2131820612;
    }

    private R() { }
}
