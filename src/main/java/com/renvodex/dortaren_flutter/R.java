package com.renvodex.dortaren_flutter;

public final class R {
    private R() {}

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[] {0x7f040246, 0x7f0403b3};
        public static final int CoordinatorLayout_keylines = 0x0;
        public static final int CoordinatorLayout_statusBarBackground = 0x1;
        public static final int[] CoordinatorLayout_Layout = new int[] {
            0x010100b3, 0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04027b,
            0x7f040287, 0x7f040288
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0x0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 0x1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 0x2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 0x3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0x4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 0x5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 0x6;
        public static final int[] FontFamily = new int[] {
            0x7f040202, 0x7f040203, 0x7f040204, 0x7f040205, 0x7f040206, 0x7f040207
        };
        public static final int FontFamily_fontProviderAuthority = 0x0;
        public static final int FontFamily_fontProviderCerts = 0x1;
        public static final int FontFamily_fontProviderFetchStrategy = 0x2;
        public static final int FontFamily_fontProviderFetchTimeout = 0x3;
        public static final int FontFamily_fontProviderPackage = 0x4;
        public static final int FontFamily_fontProviderQuery = 0x5;
        public static final int[] FontFamilyFont = new int[] {
            0x01010532, 0x01010533, 0x0101053f, 0x7f040200, 0x7f040208,
            0x7f040209
        };
        public static final int FontFamilyFont_android_font = 0x0;
        public static final int FontFamilyFont_android_fontStyle = 0x2;
        public static final int FontFamilyFont_android_fontWeight = 0x1;
        public static final int FontFamilyFont_font = 0x3;
        public static final int FontFamilyFont_fontStyle = 0x4;
        public static final int FontFamilyFont_fontWeight = 0x5;

        private styleable() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f100115;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f100116;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f100117;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100118;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f100119;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f10011a;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f10011b;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f10011c;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f10011d;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f10011e;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f10019f;
        public static final int Widget_Compat_NotificationActionText = 0x7f1001a0;
        public static final int Widget_Support_CoordinatorLayout = 0x7f1001ac;

        private style() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0f011a;

        private string() {}
    }

    public static final class layout {
        public static final int notification_action = 0x7f0b0131;
        public static final int notification_action_tombstone = 0x7f0b0132;
        public static final int notification_media_action = 0x7f0b0133;
        public static final int notification_media_cancel_action = 0x7f0b0134;
        public static final int notification_template_big_media = 0x7f0b0135;
        public static final int notification_template_big_media_custom = 0x7f0b0136;
        public static final int notification_template_big_media_narrow = 0x7f0b0137;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b0138;
        public static final int notification_template_custom_big = 0x7f0b0139;
        public static final int notification_template_icon_group = 0x7f0b013a;
        public static final int notification_template_lines_media = 0x7f0b013b;
        public static final int notification_template_media = 0x7f0b013c;
        public static final int notification_template_media_custom = 0x7f0b013d;
        public static final int notification_template_part_chronometer = 0x7f0b013e;
        public static final int notification_template_part_time = 0x7f0b013f;

        private layout() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0a0005;
        public static final int status_bar_notification_info_maxnum = 0x7f0a000c;

        private integer() {}
    }

    public static final class id {
        public static final int action0 = 0x7f090021;
        public static final int action_container = 0x7f090029;
        public static final int action_divider = 0x7f09002b;
        public static final int action_image = 0x7f09002c;
        public static final int action_text = 0x7f090035;
        public static final int actions = 0x7f090036;
        public static final int async = 0x7f09004e;
        public static final int blocking = 0x7f09006b;
        public static final int bottom = 0x7f09006c;
        public static final int cancel_action = 0x7f090093;
        public static final int chronometer = 0x7f0900a9;
        public static final int end = 0x7f090142;
        public static final int end_padder = 0x7f090143;
        public static final int forever = 0x7f090193;
        public static final int icon = 0x7f090211;
        public static final int icon_group = 0x7f090215;
        public static final int info = 0x7f09023d;
        public static final int italic = 0x7f090245;
        public static final int left = 0x7f0902f3;
        public static final int line1 = 0x7f0902f7;
        public static final int line3 = 0x7f0902f9;
        public static final int media_actions = 0x7f09036f;
        public static final int none = 0x7f0903a2;
        public static final int normal = 0x7f0903a3;
        public static final int notification_background = 0x7f0903a5;
        public static final int notification_main_column = 0x7f0903a6;
        public static final int notification_main_column_container = 0x7f0903a7;
        public static final int right = 0x7f090433;
        public static final int right_icon = 0x7f090436;
        public static final int right_side = 0x7f09043b;
        public static final int start = 0x7f09052b;
        public static final int status_bar_latest_event_content = 0x7f090534;
        public static final int tag_transition_group = 0x7f09055c;
        public static final int text = 0x7f090563;
        public static final int text2 = 0x7f090565;
        public static final int time = 0x7f09057b;
        public static final int title = 0x7f090581;
        public static final int top = 0x7f0905a0;

        private id() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f080287;
        public static final int notification_bg = 0x7f080288;
        public static final int notification_bg_low = 0x7f080289;
        public static final int notification_bg_low_normal = 0x7f08028a;
        public static final int notification_bg_low_pressed = 0x7f08028b;
        public static final int notification_bg_normal = 0x7f08028c;
        public static final int notification_bg_normal_pressed = 0x7f08028d;
        public static final int notification_icon_background = 0x7f08028e;
        public static final int notification_template_icon_bg = 0x7f08028f;
        public static final int notification_template_icon_low_bg = 0x7f080290;
        public static final int notification_tile_bg = 0x7f080291;
        public static final int notify_panel_notification_icon_bg = 0x7f080292;

        private drawable() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f07004d;
        public static final int compat_button_inset_vertical_material = 0x7f07004e;
        public static final int compat_button_padding_horizontal_material = 0x7f07004f;
        public static final int compat_button_padding_vertical_material = 0x7f070050;
        public static final int compat_control_corner_material = 0x7f070051;
        public static final int notification_action_icon_size = 0x7f070094;
        public static final int notification_action_text_size = 0x7f070095;
        public static final int notification_big_circle_margin = 0x7f070096;
        public static final int notification_content_margin_start = 0x7f070097;
        public static final int notification_large_icon_height = 0x7f070098;
        public static final int notification_large_icon_width = 0x7f070099;
        public static final int notification_main_column_padding_top = 0x7f07009a;
        public static final int notification_media_narrow_margin = 0x7f07009b;
        public static final int notification_right_icon_size = 0x7f07009c;
        public static final int notification_right_side_padding_top = 0x7f07009d;
        public static final int notification_small_icon_background_padding = 0x7f07009e;
        public static final int notification_small_icon_size_as_large = 0x7f07009f;
        public static final int notification_subtext_size = 0x7f0700a0;
        public static final int notification_top_pad = 0x7f0700a1;
        public static final int notification_top_pad_large_text = 0x7f0700a2;

        private dimen() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0600d6;
        public static final int notification_icon_bg_color = 0x7f0600d7;
        public static final int notification_material_background_media_default_color = 0x7f0600d8;
        public static final int primary_text_default_material_dark = 0x7f0600e8;
        public static final int ripple_material_light = 0x7f0600f4;
        public static final int secondary_text_default_material_dark = 0x7f060101;
        public static final int secondary_text_default_material_light = 0x7f060102;

        private color() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {}
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f040198;
        public static final int font = 0x7f040200;
        public static final int fontProviderAuthority = 0x7f040202;
        public static final int fontProviderCerts = 0x7f040203;
        public static final int fontProviderFetchStrategy = 0x7f040204;
        public static final int fontProviderFetchTimeout = 0x7f040205;
        public static final int fontProviderPackage = 0x7f040206;
        public static final int fontProviderQuery = 0x7f040207;
        public static final int fontStyle = 0x7f040208;
        public static final int fontWeight = 0x7f040209;
        public static final int keylines = 0x7f040246;
        public static final int layout_anchor = 0x7f04024c;
        public static final int layout_anchorGravity = 0x7f04024d;
        public static final int layout_behavior = 0x7f04024e;
        public static final int layout_dodgeInsetEdges = 0x7f04027b;
        public static final int layout_insetEdge = 0x7f040287;
        public static final int layout_keyline = 0x7f040288;
        public static final int statusBarBackground = 0x7f0403b3;

        private attr() {}
    }
}
