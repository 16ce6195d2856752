package ru.pelraro.maps.sdk;

public final class R {
    private R() {
    }

    public static final class attr {

        public static final int isDarkModeEnabled = 2130969232;
        public static final int mapView = 2130969398;
    }

    public static final class dimen {
        public static final int button_height = 2131165273;
        public static final int button_width = 2131165274;
        public static final int view_elevation = 2131166048;
        public static final int view_margin = 2131166049;
        public static final int watermark_height = 2131166063;
        public static final int watermark_width = 2131166064;
    }

    public static final class drawable {
        public static final int ic_aim = 2131231671;
        public static final int ic_background_minus = 2131231680;
        public static final int ic_background_minus_default = 2131231681;
        public static final int ic_background_plus = 2131231682;
        public static final int ic_background_plus_default = 2131231683;
        public static final int ic_comp_arrow_black = 2131231695;
        public static final int ic_comp_arrow_black_default = 2131231696;
        public static final int ic_comp_arrow_blue = 2131231697;
        public static final int ic_comp_arrow_blue_default = 2131231698;
        public static final int ic_compass_background_black = 2131231699;
        public static final int ic_compass_background_black_default = 2131231700;
        public static final int ic_compass_background_blue = 2131231701;
        public static final int ic_compass_background_blue_default = 2131231702;
        public static final int ic_icon_minus = 2131231714;
        public static final int ic_icon_minus_default = 2131231715;
        public static final int ic_icon_minus_pressed = 2131231716;
        public static final int ic_icon_plus = 2131231717;
        public static final int ic_icon_plus_default = 2131231718;
        public static final int ic_icon_plus_pressed = 2131231719;
        public static final int ic_mail_electric_info = 2131231726;
        public static final int ic_mail_electric_person = 2131231727;
        public static final int ic_mail_electric_photo = 2131231728;
        public static final int ic_mail_electric_pin = 2131231729;
        public static final int ic_mail_electric_star = 2131231730;
        public static final int ic_mail_electric_target = 2131231731;
        public static final int ic_mail_electric_warning = 2131231732;
        public static final int ic_minus_selector = 2131231751;
        public static final int ic_minus_selector_default = 2131231752;
        public static final int ic_my_pos_not_precise = 2131231758;
        public static final int ic_my_pos_not_precise_bckg = 2131231759;
        public static final int ic_my_pos_precise = 2131231760;
        public static final int ic_my_pos_unknown = 2131231761;
        public static final int ic_my_position_black = 2131231762;
        public static final int ic_my_position_black_default = 2131231763;
        public static final int ic_my_position_blue = 2131231764;
        public static final int ic_my_position_blue_default = 2131231765;
        public static final int ic_my_position_drive = 2131231766;
        public static final int ic_my_position_gray = 2131231767;
        public static final int ic_my_position_gray_default = 2131231768;
        public static final int ic_plus_selector = 2131231778;
        public static final int ic_plus_selector_default = 2131231779;
        public static final int ic_transparent_oval = 2131231817;
        public static final int ic_transparent_oval_default = 2131231818;
        public static final int ic_watermark = 2131231849;
    }

    public static final class id {
        public static final int arrow = 2131361963;
        public static final int background = 2131361973;
        public static final int minus = 2131362472;
        public static final int plus = 2131362689;
    }

    public static final class layout {
        public static final int compass_view = 2131558456;
        public static final int zoom_view = 2131558654;
    }

    public static final class string {
        public static final int service_not_available = 2131952127;
    }

    public static final class style {
        public static final int Widget_MapTheme_Compass = 2132018009;
        public static final int Widget_MapTheme_CompassArrow = 2132018010;
        public static final int Widget_MapTheme_CompassBackground = 2132018011;
        public static final int Widget_MapTheme_ZoomButton = 2132018012;
        public static final int Widget_MapTheme_ZoomMinusButton = 2132018013;
        public static final int Widget_MapTheme_ZoomPlusButton = 2132018014;
    }

    public static final class styleable {

        public static final int[] CompassView = {
            2130969232,
            2130969398
        };
        public static final int[] CurrentLocationView = {
            2130969232,
            2130969398
        };
        public static final int CompassView_isDarkModeEnabled = 0;
        public static final int CompassView_mapView = 1;
        public static final int CurrentLocationView_isDarkModeEnabled = 0;
        public static final int CurrentLocationView_mapView = 1;
        public static final int[] MapView = {
            2130969232
        };
        public static final int MapView_isDarkModeEnabled = 0;
        public static final int[] MyLocationButton = {
            2130969232
        };
        public static final int MyLocationButton_isDarkModeEnabled = 0;
        public static final int[] ZoomView = {
            2130969232,
            2130969398
        };
        public static final int ZoomView_isDarkModeEnabled = 0;
        public static final int ZoomView_mapView = 1;
    }
}
