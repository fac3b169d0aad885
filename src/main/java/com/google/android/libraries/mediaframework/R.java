package com.google.android.libraries.mediaframework;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int gmf_icon = 2131230929;
        public static final int ic_action_full_screen = 2131230933;
        public static final int ic_action_overflow = 2131230934;
        public static final int ic_action_pause = 2131230935;
        public static final int ic_action_pause_large = 2131230936;
        public static final int ic_action_play = 2131230937;
        public static final int ic_action_play_large = 2131230938;
        public static final int ic_action_return_from_full_screen = 2131230939;
        public static final int ic_launcher = 2131230991;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int playback_control_layer = 2131558575;
        public static final int subtitle_layer = 2131558581;
        public static final int video_surface_layer = 2131558597;

        private layout() {
        }
    }

    public static final class id {
        public static final int actions_container = 2131361875;
        public static final int bottom_chrome = 2131361914;
        public static final int fullscreen = 2131362064;
        public static final int logo_image = 2131362188;
        public static final int mediacontroller_progress = 2131362212;
        public static final int middle_section = 2131362215;
        public static final int pause = 2131362328;
        public static final int subtitles = 2131362416;
        public static final int surface_view = 2131362417;
        public static final int time_current = 2131362463;
        public static final int time_duration = 2131362464;
        public static final int top_chrome = 2131362479;
        public static final int video_title = 2131362541;

        private id() {
        }
    }

    public static final class string {
        public static final int fullscreen_button = 2131886382;
        public static final int logo_image = 2131887472;
        public static final int overflow = 2131887592;
        public static final int pause = 2131887598;
        public static final int select_an_action = 2131887617;
        public static final int seekbar = 2131887616;
        public static final int time_current = 2131887631;
        public static final int time_duration = 2131887632;

        private string() {
        }
    }

    public static final class style {
        public static final int DemoButton = 2131951858;
        public static final int PlayerTheme = 2131951884;
        public static final int RootTheme = 2131951885;

        private style() {
        }
    }

    public static final class color {
        public static final int transparent_black_hex_8 = 2131099941;

        private color() {
        }
    }
}
