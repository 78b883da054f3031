package com.bravalor.app;

public final class R {

    private R() {
    }

    public static final class color {

        public static int black = 2131099681;
        public static int purple_200 = 2131100456;
        public static int purple_500 = 2131100457;
        public static int purple_700 = 2131100458;
        public static int teal_200 = 2131100472;
        public static int teal_700 = 2131100473;
        public static int white = 2131100480;

        private color() {
        }
    }

    public static final class drawable {

        public static int ic_launcher_background = 2131231132;
        public static int ic_launcher_foreground = 2131231133;

        private drawable() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
        public static int ic_launcher_sword = 2131689474;
        public static int ic_launcher_sword_background = 2131689475;
        public static int ic_launcher_sword_foreground = 2131689476;
        public static int ic_launcher_sword_round = 2131689477;
        public static int ic_stat_onesignal_default = 2131689478;

        private mipmap() {
        }
    }

    public static final class string {

        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886192;
        public static int default_web_client_id = 2131886245;
        public static int facebook_app_id = 2131886336;
        public static int facebook_app_name = 2131886337;
        public static int facebook_client_token = 2131886338;
        public static int facebook_protocol_scheme = 2131886339;
        public static int firebase_database_url = 2131886342;
        public static int gcm_defaultSenderId = 2131886344;
        public static int google_api_key = 2131886349;
        public static int google_app_id = 2131886350;
        public static int google_crash_reporting_api_key = 2131886351;
        public static int google_storage_bucket = 2131886353;
        public static int onesignal_notification_accent_color = 2131886590;
        public static int project_id = 2131886608;

        private string() {
        }
    }

    public static final class style {

        public static int Theme_BravaLor = 2131952306;

        private style() {
        }
    }

    public static final class xml {

        public static int automotive_app_desc = 2132082689;
        public static int backup_rules = 2132082690;
        public static int data_extraction_rules = 2132082692;

        private xml() {
        }
    }
}
