package com.norrivia.medmega;

public final class R {

    public static final class attr {
        public static int metaButtonBarButtonStyle = 2130969456;
        public static int metaButtonBarStyle = 2130969457;

        private attr() {
        }
    }

    public static final class drawable {
        public static int logo = 2131230901;
        public static int notification_icon = 2131230969;

        private drawable() {
        }
    }

    public static final class id {
        public static int viewFinder = 2131296775;
        public static int webviewPrintDialog = 2131296785;
        public static int wvBrowser = 2131296794;

        private id() {
        }
    }

    public static final class layout {
        public static int browser = 2131492892;
        public static int print_dialog = 2131492971;

        private layout() {
        }
    }

    public static final class string {
        public static int ALIM_DAGITIM_KEY = 2131755008;
        public static int APPLICATION_TAG = 2131755009;
        public static int CAMERA_ON_KEY = 2131755010;
        public static int CLOUD_MESSAGING_KEY = 2131755011;
        public static int FILE_NAME_URL_KEY = 2131755012;
        public static int FOLDER_MIME_TYPE = 2131755013;
        public static int FOLDER_NAME = 2131755014;
        public static int GELEN_ARAMA_BAGLANTI_URL = 2131755015;
        public static int GOOGLE_ACCOUNT_RESET_KEY = 2131755016;
        public static int IMAGE_UPLOAD_URL = 2131755017;
        public static int MAIN_URL = 2131755018;
        public static int MAIN_WITH_PARAMETER_URL = 2131755019;
        public static int MAKBUZ_YAZDIRMA_KEY = 2131755020;
        public static int NOTIFICATION_POST_URL = 2131755021;
        public static int SWIPE_CONTROL_KEY = 2131755022;
        public static int TEL_TYPE = 2131755023;
        public static int WHATSAPP_KEY = 2131755024;
        public static int app_name = 2131755055;
        public static int default_notification_channel_id = 2131755093;
        public static int default_web_client_id = 2131755094;
        public static int firebase_database_url = 2131755108;
        public static int gcm_defaultSenderId = 2131755109;
        public static int google_api_key = 2131755113;
        public static int google_app_id = 2131755114;
        public static int google_crash_reporting_api_key = 2131755115;
        public static int google_storage_bucket = 2131755116;
        public static int network_not_available_msg = 2131755227;
        public static int project_id = 2131755233;
        public static int removed_drive_account = 2131755234;

        private string() {
        }
    }

    public static final class styleable {
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static int[] ButtonBarContainerTheme = {R.attr.metaButtonBarButtonStyle, R.attr.metaButtonBarStyle};

        private styleable() {
        }
    }

    public static final class xml {
        public static int provider_paths = 2131951620;

        private xml() {
        }
    }

    private R() {
    }
}
