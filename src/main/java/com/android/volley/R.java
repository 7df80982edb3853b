package com.android.volley;

public final class R {
    private R() {
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int photo_preview_size = 2131165604;

        public static final int photo_crop_stroke_width = 2131165602;

        public static final int photo_crop_width = 2131165603;

    }

    public static final class color {

        private color() {
        }

        public static final int solid_black = 2131099949;
        public static final int photo_crop_dim_color = 2131099909;
        public static final int photo_crop_highlight_color = 2131099910;


    }

    public static final class string {

        private string() {
        }

        public static final int generic_error = 2131820662;

        public static final int generic_server_down = 2131820663;

        public static final int parsing_failed = 2131820753;

        public static final int generic_server_timeout = 2131820664;

        public static final int no_internet = 2131820738;

        public static final int no_network_connection = 2131820739;

        public static final int auth_failed = 2131820590;

    }

}
