package androidx.core;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int alpha = 2130772157;
        public static final int font = 2130772183;
        public static final int fontProviderAuthority = 2130772176;
        public static final int fontProviderCerts = 2130772179;
        public static final int fontProviderFetchStrategy = 2130772180;
        public static final int fontProviderFetchTimeout = 2130772181;
        public static final int fontProviderPackage = 2130772177;
        public static final int fontProviderQuery = 2130772178;
        public static final int fontStyle = 2130772182;
        public static final int fontVariationSettings = 2130772185;
        public static final int fontWeight = 2130772184;
        public static final int ttcIndex = 2130772186;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624068;
        public static final int ripple_material_light = 2131624079;
        public static final int secondary_text_default_material_light = 2131624081;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131361893;
        public static final int compat_button_inset_vertical_material = 2131361894;
        public static final int compat_button_padding_horizontal_material = 2131361895;
        public static final int compat_button_padding_vertical_material = 2131361896;
        public static final int compat_control_corner_material = 2131361897;
        public static final int compat_notification_large_icon_max_height = 2131361898;
        public static final int compat_notification_large_icon_max_width = 2131361899;
        public static final int notification_action_icon_size = 2131362152;
        public static final int notification_action_text_size = 2131362153;
        public static final int notification_big_circle_margin = 2131362154;
        public static final int notification_content_margin_start = 2131361810;
        public static final int notification_large_icon_height = 2131362155;
        public static final int notification_large_icon_width = 2131362156;
        public static final int notification_main_column_padding_top = 2131361811;
        public static final int notification_media_narrow_margin = 2131361812;
        public static final int notification_right_icon_size = 2131362157;
        public static final int notification_right_side_padding_top = 2131361808;
        public static final int notification_small_icon_background_padding = 2131362158;
        public static final int notification_small_icon_size_as_large = 2131362159;
        public static final int notification_subtext_size = 2131362160;
        public static final int notification_top_pad = 2131362161;
        public static final int notification_top_pad_large_text = 2131362162;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2130837753;
        public static final int notification_bg = 2130837754;
        public static final int notification_bg_low = 2130837755;
        public static final int notification_bg_low_normal = 2130837756;
        public static final int notification_bg_low_pressed = 2130837757;
        public static final int notification_bg_normal = 2130837758;
        public static final int notification_bg_normal_pressed = 2130837759;
        public static final int notification_icon_background = 2130837760;
        public static final int notification_template_icon_bg = 2130837786;
        public static final int notification_template_icon_low_bg = 2130837787;
        public static final int notification_tile_bg = 2130837761;
        public static final int notify_panel_notification_icon_bg = 2130837762;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 2131755403;
        public static final int action_divider = 2131755410;
        public static final int action_image = 2131755404;
        public static final int action_text = 2131755405;
        public static final int actions = 2131755417;
        public static final int async = 2131755078;
        public static final int blocking = 2131755079;
        public static final int chronometer = 2131755415;
        public static final int forever = 2131755080;
        public static final int icon = 2131755137;
        public static final int icon_group = 2131755418;
        public static final int info = 2131755121;
        public static final int italic = 2131755081;
        public static final int line1 = 2131755032;
        public static final int line3 = 2131755033;
        public static final int normal = 2131755046;
        public static final int notification_background = 2131755416;
        public static final int notification_main_column = 2131755412;
        public static final int notification_main_column_container = 2131755411;
        public static final int right_icon = 2131755419;
        public static final int right_side = 2131755413;
        public static final int tag_transition_group = 2131755037;
        public static final int tag_unhandled_key_event_manager = 2131755038;
        public static final int tag_unhandled_key_listeners = 2131755039;
        public static final int text = 2131755040;
        public static final int text2 = 2131755041;
        public static final int time = 2131755414;
        public static final int title = 2131755042;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131492904;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2130903162;
        public static final int notification_action_tombstone = 2130903163;
        public static final int notification_template_custom_big = 2130903170;
        public static final int notification_template_icon_group = 2130903171;
        public static final int notification_template_part_chronometer = 2130903175;
        public static final int notification_template_part_time = 2130903176;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131296364;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131427448;
        public static final int TextAppearance_Compat_Notification_Info = 2131427449;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427614;
        public static final int TextAppearance_Compat_Notification_Time = 2131427452;
        public static final int TextAppearance_Compat_Notification_Title = 2131427454;
        public static final int Widget_Compat_NotificationActionContainer = 2131427463;
        public static final int Widget_Compat_NotificationActionText = 2131427464;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ColorStateListItem = new int[] { 16843173, 16843551, 2130772157 };
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = new int[] {
                2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181
        };
        public static final int[] FontFamilyFont = new int[] {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130772182, 2130772183, 2130772184, 2130772185, 2130772186
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 6;
        public static final int FontFamilyFont_fontStyle = 5;
        public static final int FontFamilyFont_fontVariationSettings = 8;
        public static final int FontFamilyFont_fontWeight = 7;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] GradientColor = new int[] {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
        public static final int[] GradientColorItem = new int[] { 16843173, 16844052 };
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
    }
}
