package com.example.amazonuploader;

public final class R {
    private R() {}

    public static final class style {
        public static final int AppBaseTheme = 0x7f120006;
        public static final int AppTheme = 0x7f120007;

        private style() {}
    }
}
