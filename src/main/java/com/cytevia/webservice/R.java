package com.cytevia.webservice;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_action_search = 2131230974;
        public static final int ic_launcher = 2131231001;
        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 2131820612;
        public static final int default_golfbag = 2131820806;
        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131886087;
        private style() {}
    }
}
