package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha;
        public static int font;
        public static int fontProviderAuthority;
        public static int fontProviderCerts;
        public static int fontProviderFetchStrategy;
        public static int fontProviderFetchTimeout;
        public static int fontProviderPackage;
        public static int fontProviderQuery;
        public static int fontStyle;
        public static int fontVariationSettings;
        public static int fontWeight;
        public static int ttcIndex;

        private attr() {
        }

        static {
            alpha = 2130968629;
            font = 2130969171;
            fontProviderAuthority = 2130969173;
            fontProviderCerts = 2130969174;
            fontProviderFetchStrategy = 2130969176;
            fontProviderFetchTimeout = 2130969177;
            fontProviderPackage = 2130969178;
            fontProviderQuery = 2130969179;
            fontStyle = 2130969181;
            fontVariationSettings = 2130969182;
            fontWeight = 2130969183;
            ttcIndex = 2130970031;
        }
    }

    public static final class color {
        public static int notification_action_color_filter;
        public static int notification_icon_bg_color;
        public static int ripple_material_light;
        public static int secondary_text_default_material_light;

        private color() {
        }

        static {
            notification_action_color_filter = 2131100610;
            notification_icon_bg_color = 2131100611;
            ripple_material_light = 2131100621;
            secondary_text_default_material_light = 2131100623;
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material;
        public static int compat_button_inset_vertical_material;
        public static int compat_button_padding_horizontal_material;
        public static int compat_button_padding_vertical_material;
        public static int compat_control_corner_material;
        public static int compat_notification_large_icon_max_height;
        public static int compat_notification_large_icon_max_width;
        public static int notification_action_icon_size;
        public static int notification_action_text_size;
        public static int notification_big_circle_margin;
        public static int notification_content_margin_start;
        public static int notification_large_icon_height;
        public static int notification_large_icon_width;
        public static int notification_main_column_padding_top;
        public static int notification_media_narrow_margin;
        public static int notification_right_icon_size;
        public static int notification_right_side_padding_top;
        public static int notification_small_icon_background_padding;
        public static int notification_small_icon_size_as_large;
        public static int notification_subtext_size;
        public static int notification_top_pad;
        public static int notification_top_pad_large_text;

        private dimen() {
        }

        static {
            compat_button_inset_horizontal_material = 2131165272;
            compat_button_inset_vertical_material = 2131165273;
            compat_button_padding_horizontal_material = 2131165274;
            compat_button_padding_vertical_material = 2131165275;
            compat_control_corner_material = 2131165276;
            compat_notification_large_icon_max_height = 2131165277;
            compat_notification_large_icon_max_width = 2131165278;
            notification_action_icon_size = 2131166288;
            notification_action_text_size = 2131166289;
            notification_big_circle_margin = 2131166290;
            notification_content_margin_start = 2131166291;
            notification_large_icon_height = 2131166292;
            notification_large_icon_width = 2131166293;
            notification_main_column_padding_top = 2131166294;
            notification_media_narrow_margin = 2131166295;
            notification_right_icon_size = 2131166296;
            notification_right_side_padding_top = 2131166297;
            notification_small_icon_background_padding = 2131166298;
            notification_small_icon_size_as_large = 2131166299;
            notification_subtext_size = 2131166300;
            notification_top_pad = 2131166301;
            notification_top_pad_large_text = 2131166302;
        }
    }

    public static final class drawable {
        public static int notification_action_background;
        public static int notification_bg;
        public static int notification_bg_low;
        public static int notification_bg_low_normal;
        public static int notification_bg_low_pressed;
        public static int notification_bg_normal;
        public static int notification_bg_normal_pressed;
        public static int notification_icon_background;
        public static int notification_template_icon_bg;
        public static int notification_template_icon_low_bg;
        public static int notification_tile_bg;
        public static int notify_panel_notification_icon_bg;

        private drawable() {
        }

        static {
            notification_action_background = 2131231090;
            notification_bg = 2131231091;
            notification_bg_low = 2131231092;
            notification_bg_low_normal = 2131231093;
            notification_bg_low_pressed = 2131231094;
            notification_bg_normal = 2131231095;
            notification_bg_normal_pressed = 2131231096;
            notification_icon_background = 2131231097;
            notification_template_icon_bg = 2131231099;
            notification_template_icon_low_bg = 2131231100;
            notification_tile_bg = 2131231101;
            notify_panel_notification_icon_bg = 2131231102;
        }
    }

    public static final class id {
        public static int action_container;
        public static int action_divider;
        public static int action_image;
        public static int action_text;
        public static int actions;
        public static int async;
        public static int blocking;
        public static int chronometer;
        public static int forever;
        public static int icon;
        public static int icon_group;
        public static int info;
        public static int italic;
        public static int line1;
        public static int line3;
        public static int normal;
        public static int notification_background;
        public static int notification_main_column;
        public static int notification_main_column_container;
        public static int right_icon;
        public static int right_side;
        public static int tag_transition_group;
        public static int tag_unhandled_key_event_manager;
        public static int tag_unhandled_key_listeners;
        public static int text;
        public static int text2;
        public static int time;
        public static int title;

        private id() {
        }

        static {
            action_container = 2131361851;
            action_divider = 2131361853;
            action_image = 2131361854;
            action_text = 2131361860;
            actions = 2131361861;
            async = 2131361881;
            blocking = 2131361896;
            chronometer = 2131361964;
            forever = 2131362065;
            icon = 2131362091;
            icon_group = 2131362092;
            info = 2131362107;
            italic = 2131362111;
            line1 = 2131362126;
            line3 = 2131362127;
            normal = 2131362227;
            notification_background = 2131362229;
            notification_main_column = 2131362230;
            notification_main_column_container = 2131362231;
            right_icon = 2131362327;
            right_side = 2131362328;
            tag_transition_group = 2131362418;
            tag_unhandled_key_event_manager = 2131362419;
            tag_unhandled_key_listeners = 2131362420;
            text = 2131362422;
            text2 = 2131362423;
            time = 2131362439;
            title = 2131362440;
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum;

        private integer() {
        }

        static {
            status_bar_notification_info_maxnum = 2131427403;
        }
    }

    public static final class layout {
        public static int notification_action;
        public static int notification_action_tombstone;
        public static int notification_template_custom_big;
        public static int notification_template_icon_group;
        public static int notification_template_part_chronometer;
        public static int notification_template_part_time;

        private layout() {
        }

        static {
            notification_action = 2131558564;
            notification_action_tombstone = 2131558565;
            notification_template_custom_big = 2131558566;
            notification_template_icon_group = 2131558567;
            notification_template_part_chronometer = 2131558568;
            notification_template_part_time = 2131558569;
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow;

        private string() {
        }

        static {
            status_bar_notification_info_overflow = 2131952079;
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification;
        public static int TextAppearance_Compat_Notification_Info;
        public static int TextAppearance_Compat_Notification_Line2;
        public static int TextAppearance_Compat_Notification_Time;
        public static int TextAppearance_Compat_Notification_Title;
        public static int Widget_Compat_NotificationActionContainer;
        public static int Widget_Compat_NotificationActionText;

        private style() {
        }

        static {
            TextAppearance_Compat_Notification = 2132017725;
            TextAppearance_Compat_Notification_Info = 2132017726;
            TextAppearance_Compat_Notification_Line2 = 2132017727;
            TextAppearance_Compat_Notification_Time = 2132017728;
            TextAppearance_Compat_Notification_Title = 2132017729;
            Widget_Compat_NotificationActionContainer = 2132018262;
            Widget_Compat_NotificationActionText = 2132018263;
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem;
        public static int[] FontFamily;
        public static int[] FontFamilyFont;
        public static int[] GradientColor;
        public static int[] GradientColorItem;

        private styleable() {
        }

        static {
            int[] iArr = new int[5];
            iArr[0] = 16843173;
            iArr[1] = 16843551;
            iArr[2] = 16844359;
            iArr[3] = R.attr.alpha;
            iArr[4] = 2130969303;
            ColorStateListItem = iArr;
            int[] iArr2 = new int[8];
            iArr2[0] = R.attr.fontProviderAuthority;
            iArr2[1] = R.attr.fontProviderCerts;
            iArr2[2] = 2130969175;
            iArr2[3] = R.attr.fontProviderFetchStrategy;
            iArr2[4] = R.attr.fontProviderFetchTimeout;
            iArr2[5] = R.attr.fontProviderPackage;
            iArr2[6] = R.attr.fontProviderQuery;
            iArr2[7] = 2130969180;
            FontFamily = iArr2;
            int[] iArr3 = new int[10];
            iArr3[0] = 16844082;
            iArr3[1] = 16844083;
            iArr3[2] = 16844095;
            iArr3[3] = 16844143;
            iArr3[4] = 16844144;
            iArr3[5] = R.attr.font;
            iArr3[6] = R.attr.fontStyle;
            iArr3[7] = R.attr.fontVariationSettings;
            iArr3[8] = R.attr.fontWeight;
            iArr3[9] = R.attr.ttcIndex;
            FontFamilyFont = iArr3;
            int[] iArr4 = new int[12];
            iArr4[0] = 16843165;
            iArr4[1] = 16843166;
            iArr4[2] = 16843169;
            iArr4[3] = 16843170;
            iArr4[4] = 16843171;
            iArr4[5] = 16843172;
            iArr4[6] = 16843265;
            iArr4[7] = 16843275;
            iArr4[8] = 16844048;
            iArr4[9] = 16844049;
            iArr4[10] = 16844050;
            iArr4[11] = 16844051;
            GradientColor = iArr4;
            int[] iArr5 = new int[2];
            iArr5[0] = 16843173;
            iArr5[1] = 16844052;
            GradientColorItem = iArr5;
        }
    }
}
