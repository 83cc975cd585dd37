package com.velnenor.areffect.paper_puppets_theme.resources;

public final class R {
    public static final class attr {
    }

    public static final class bool {
        public static final int ga_anonymizeIp = 2131099650;
        public static final int ga_autoActivityTracking = 2131099648;
        public static final int ga_reportUncaughtExceptions = 2131099649;
    }

    public static final class color {
        public static final int dialog_button = 2131230720;
    }

    public static final class drawable {
        public static final int app_banner = 2130837504;
        public static final int app_icon = 2130837505;
        public static final int cam_dialog_separator_icn = 2130837506;
        public static final int cam_photo_stack_photo_frame_icn = 2130837507;
        public static final int cam_shortcut_dialog_background_icn = 2130837508;
        public static final int cam_shortcut_dialog_item_highlighted_rect_bottom_rounded_icn = 2130837509;
        public static final int cam_shortcut_dialog_item_highlighted_rect_icn = 2130837510;
        public static final int cam_shortcut_dialog_item_highlighted_rect_upper_rounded_icn = 2130837511;
        public static final int cam_shortcut_dialog_title_bg_icn = 2130837512;
        public static final int cam_shortcut_icon_pressed_square_bg_icn = 2130837513;
        public static final int custom_dialog_button_background = 2130837514;
        public static final int ic_launcher = 2130837515;
        public static final int theme_icon = 2130837516;
        public static final int unity_static_splash = 2130837517;
    }

    public static final class id {
        public static final int button = 2131296257;
        public static final int buttonBar = 2131296256;
        public static final int checkboxBar = 2131296258;
        public static final int scrollView1 = 2131296260;
        public static final int title = 2131296259;
    }

    public static final class layout {
        public static final int custom_terms_dialog = 2130903040;
    }

    public static final class string {
        public static final int app_name = 2131034151;
        public static final int btn_apply = 2131034119;
        public static final int btn_clear = 2131034120;
        public static final int btn_install = 2131034125;
        public static final int btn_launch = 2131034124;
        public static final int btn_ok = 2131034127;
        public static final int btn_update = 2131034126;
        public static final int disclaimerDataCharges = 2131034141;
        public static final int disclaimerDataCollection = 2131034142;
        public static final int disclaimerTermsAndPrivacyConsent = 2131034144;
        public static final int disclaimerUnityPrivacy = 2131034143;
        public static final int error_false_application_dialog_ok = 2131034139;
        public static final int error_false_application_dialog_text = 2131034138;
        public static final int error_false_application_dialog_title = 2131034137;
        public static final int error_latest_version_dialog_text = 2131034132;
        public static final int error_latest_version_dialog_title = 2131034131;
        public static final int error_permission_not_granted_dialog_cancel = 2131034149;
        public static final int error_permission_not_granted_dialog_text = 2131034148;
        public static final int error_permission_not_granted_dialog_title = 2131034147;
        public static final int error_permission_not_granted_dialog_uninstall = 2131034150;
        public static final int error_wrong_version_dialog_text = 2131034134;
        public static final int error_wrong_version_dialog_title = 2131034133;
        public static final int ga_sampleFrequency = 2131034113;
        public static final int ga_trackingId = 2131034112;
        public static final int get_latest_version_dialog_cancel = 2131034135;
        public static final int get_latest_version_dialog_update = 2131034136;
        public static final int labelTermsAndConditions = 2131034140;
        public static final int label_hint_add = 2131034117;
        public static final int label_hint_edit = 2131034118;
        public static final int label_hint_move = 2131034115;
        public static final int label_hint_trace = 2131034116;
        public static final int label_text_get_sketch_app = 2131034128;
        public static final int label_text_get_sticker = 2131034123;
        public static final int label_text_noitems = 2131034122;
        public static final int label_text_sketch_unknown_error = 2131034130;
        public static final int label_text_update_sketch_app = 2131034129;
        public static final int terms_accept = 2131034145;
        public static final int terms_decline = 2131034146;
        public static final int theme_paper_puppets = 2131034114;
        public static final int title_header_stickers = 2131034121;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int UnityThemeSelector = 2131165186;
    }

    public static final class xml {
        public static final int ar_effect_theme_info = 2130968576;
    }
}
