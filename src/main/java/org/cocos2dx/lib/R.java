package org.cocos2dx.lib;

public final class R {
    public static final class attr {
        public static final int font = 2130772354;
        public static final int fontStyle = 2130772353;
        public static final int fontWeight = 2130772355;
        public static final int fontProviderPackage = 2130772348;
        public static final int fontProviderQuery = 2130772349;
        public static final int fontProviderAuthority = 2130772347;
        public static final int fontProviderCerts = 2130772350;
        public static final int fontProviderFetchStrategy = 2130772351;
        public static final int fontProviderFetchTimeout = 2130772352;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }
    public static final class color {
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624298;
        public static final int notification_material_background_media_default_color = 2131624299;
        public static final int primary_text_default_material_dark = 2131624321;
        public static final int ripple_material_light = 2131624395;
        public static final int secondary_text_default_material_dark = 2131624454;
        public static final int secondary_text_default_material_light = 2131624455;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131297356;
        public static final int compat_button_inset_vertical_material = 2131297357;
        public static final int compat_button_padding_horizontal_material = 2131297358;
        public static final int compat_button_padding_vertical_material = 2131297359;
        public static final int compat_control_corner_material = 2131297360;
        public static final int notification_action_icon_size = 2131297476;
        public static final int notification_action_text_size = 2131297477;
        public static final int notification_big_circle_margin = 2131297478;
        public static final int notification_content_margin_start = 2131297213;
        public static final int notification_large_icon_height = 2131297479;
        public static final int notification_large_icon_width = 2131297480;
        public static final int notification_main_column_padding_top = 2131297214;
        public static final int notification_media_narrow_margin = 2131297215;
        public static final int notification_right_icon_size = 2131297481;
        public static final int notification_right_side_padding_top = 2131297211;
        public static final int notification_small_icon_background_padding = 2131297482;
        public static final int notification_small_icon_size_as_large = 2131297483;
        public static final int notification_subtext_size = 2131297484;
        public static final int notification_top_pad = 2131297485;
        public static final int notification_top_pad_large_text = 2131297486;
    }
    public static final class drawable {
        public static final int notification_action_background = 2130838615;
        public static final int notification_bg = 2130838616;
        public static final int notification_bg_low = 2130838617;
        public static final int notification_bg_low_normal = 2130838618;
        public static final int notification_bg_low_pressed = 2130838619;
        public static final int notification_bg_normal = 2130838620;
        public static final int notification_bg_normal_pressed = 2130838621;
        public static final int notification_icon_background = 2130838622;
        public static final int notification_template_icon_bg = 2130839791;
        public static final int notification_template_icon_low_bg = 2130839792;
        public static final int notification_tile_bg = 2130838623;
        public static final int notify_panel_notification_icon_bg = 2130838624;
    }
    public static final class id {
        public static final int action0 = 2131756732;
        public static final int action_container = 2131756729;
        public static final int action_divider = 2131756736;
        public static final int action_image = 2131756730;
        public static final int action_text = 2131756731;
        public static final int actions = 2131756744;
        public static final int async = 2131755171;
        public static final int blocking = 2131755172;
        public static final int cancel_action = 2131756733;
        public static final int chronometer = 2131756740;
        public static final int end_padder = 2131756746;
        public static final int forever = 2131755173;
        public static final int icon = 2131755214;
        public static final int icon_group = 2131756745;
        public static final int info = 2131756741;
        public static final int italic = 2131755174;
        public static final int line1 = 2131755024;
        public static final int line3 = 2131755025;
        public static final int media_actions = 2131756735;
        public static final int normal = 2131755126;
        public static final int notification_background = 2131756742;
        public static final int notification_main_column = 2131756738;
        public static final int notification_main_column_container = 2131756737;
        public static final int right_icon = 2131756743;
        public static final int right_side = 2131756739;
        public static final int startButton = 2131755672;
        public static final int status_bar_latest_event_content = 2131756734;
        public static final int surfaceView = 2131755671;
        public static final int text = 2131755092;
        public static final int text2 = 2131755093;
        public static final int time = 2131756260;
        public static final int title = 2131755096;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558406;
        public static final int status_bar_notification_info_maxnum = 2131558422;
    }
    public static final class layout {
        public static final int cocos_view = 2130968666;
        public static final int notification_action = 2130968942;
        public static final int notification_action_tombstone = 2130968943;
        public static final int notification_media_action = 2130968944;
        public static final int notification_media_cancel_action = 2130968945;
        public static final int notification_template_big_media = 2130968946;
        public static final int notification_template_big_media_custom = 2130968947;
        public static final int notification_template_big_media_narrow = 2130968948;
        public static final int notification_template_big_media_narrow_custom = 2130968949;
        public static final int notification_template_custom_big = 2130968950;
        public static final int notification_template_icon_group = 2130968951;
        public static final int notification_template_lines_media = 2130968952;
        public static final int notification_template_media = 2130968953;
        public static final int notification_template_media_custom = 2130968954;
        public static final int notification_template_part_chronometer = 2130968955;
        public static final int notification_template_part_time = 2130968956;
    }
    public static final class string {
        public static final int app_name = 2131362226;
        public static final int status_bar_notification_info_overflow = 2131361812;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427471;
        public static final int TextAppearance_Compat_Notification_Info = 2131427472;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427473;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427657;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427658;
        public static final int TextAppearance_Compat_Notification_Media = 2131427474;
        public static final int TextAppearance_Compat_Notification_Time = 2131427475;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427476;
        public static final int TextAppearance_Compat_Notification_Title = 2131427477;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427478;
        public static final int Widget_Compat_NotificationActionContainer = 2131427479;
        public static final int Widget_Compat_NotificationActionText = 2131427480;
    }
    public static final class styleable {
        public static final int[] FontFamily = { 2130772347, 2130772348, 2130772349, 2130772350, 2130772351, 2130772352 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamilyFont = { 2130772353, 2130772354, 2130772355 };
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
    }
}
