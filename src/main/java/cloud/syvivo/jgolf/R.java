package cloud.syvivo.jgolf;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2131034157;
        public static final int colorNull = 2131034158;
        public static final int colorPrimary = 2131034159;
        public static final int colorPrimaryDark = 2131034160;
        public static final int colorTimeup = 2131034161;
        public static final int darkgray = 2131034162;
        public static final int green = 2131034209;
        public static final int red = 2131034847;
        public static final int transparent = 2131034862;
        public static final int white = 2131034863;


        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;


        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ball = 2131165305;
        public static final int border = 2131165306;
        public static final int btnmemberstate = 2131165315;
        public static final int btnvisitorstate = 2131165316;
        public static final int egc = 2131165322;
        public static final int ic_done_white_24dp = 2131165327;
        public static final int ic_schedule_black_24dp = 2131165336;
        public static final int ic_schedule_white = 2131165337;


        private drawable() {
        }
    }

    public static final class id {
        public static final int btnMember = 2131230808;
        public static final int btnVisitor = 2131230809;
        public static final int coordinatorLayout = 2131230835;
        public static final int ivLogo = 2131230922;
        public static final int tvErrorMsg = 2131231160;
        public static final int tvMsg = 2131231161;
        public static final int tvTimeup = 2131231162;
        public static final int vgControl = 2131231168;
        public static final int vgMessage = 2131231169;


        private id() {
        }
    }

    public static final class layout {
        public static final int activity_full_screen = 2131427356;
        public static final int activity_setting = 2131427357;
        public static final int main_activity = 2131427381;


        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623965;
        public static final int app_version = 2131623966;
        public static final int msg_time_is_up = 2131624026;
        public static final int msg_timeup = 2131624027;
        public static final int pref_exit = 2131624096;
        public static final int pref_member = 2131624097;
        public static final int pref_quit = 2131624098;
        public static final int pref_update = 2131624099;
        public static final int pref_visitor = 2131624100;
        public static final int pref_wifi_connect = 2131624101;
        public static final int pref_wifi_left = 2131624102;
        public static final int pref_wifi_pass = 2131624103;
        public static final int pref_wifi_right = 2131624104;
        public static final int tag_member = 2131624114;
        public static final int tag_visitor = 2131624115;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131689483;
        public static final int Theme_Transparent = 2131690129;
        public static final int ToolbarWhite = 2131690244;


        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131820544;
        public static final int data_extraction_rules = 2131820545;
        public static final int header_setting = 2131820546;


        private xml() {
        }
    }
}
