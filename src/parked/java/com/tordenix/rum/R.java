package com.tordenix.rum;

public final class R {

    private R() {
    }

    public static final class layout {
        public static int activity_testsupport_verify = 2131492931;
        private layout() {
        }
    }

    public static final class drawable {
        public static int background_with_border = 2131230864;

        private drawable() {
        }
    }

    /**
     * 资源ID类
     */
    public static final class ResourceIds {
        public static int tv_home_title = 2131297592;
        public static int alibabacloud_rum_sr_hidden = 2131296365;
        public static int alibabacloud_rum_sr_image_privacy = 2131296366;
        public static int alibabacloud_rum_sr_text_and_input_privacy = 2131296367;
        public static int alibabacloud_rum_sr_touch_privacy = 2131296368;

        public static int alr_webview_id = 0x7f090076;
        public static int alr_webview_skip_inject = 0x7f090077;

        private ResourceIds() {
        }

        public static int alr_testsupport_error_text = 2131296372;
        public static int alr_testsupport_state_text = 2131296373;
    }
}
