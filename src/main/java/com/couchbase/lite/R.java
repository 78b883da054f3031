package com.couchbase.lite;

public final class R {

    private R() {
    }

    public static final class raw {

        public static int errors = 2131820547;

        private raw() {
        }
    }

    public static final class string {

        public static int app_name = 2131886114;

        private string() {
        }
    }
}
