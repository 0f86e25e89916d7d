package com.zenlelor.drm;

public final class R {

    public static final class dimen {

        public static final int continue_menu_buttons_y = 2131099679;

        public static final int continue_menu_remaining_y = 2131099678;

        public static final int continue_menu_text_y = 2131099677;

        public static final int controls_menu_arrows_bottom_padding = 2131099691;

        public static final int controls_menu_arrows_height = 2131099690;

        public static final int controls_menu_arrows_width = 2131099689;

        public static final int controls_menu_arrows_y = 2131099688;

        public static final int controls_menu_buttons_y = 2131099686;

        public static final int controls_menu_name_bottom_padding = 2131099692;

        public static final int controls_menu_padding = 2131099687;

        public static final int controls_menu_text_height = 2131099685;

        public static final int controls_menu_text_y = 2131099684;

        public static final int demo_time_side_padding = 2131099698;

        public static final int demo_time_up_anim_height = 2131099697;

        public static final int gamescreen_hud_height = 2131099702;

        public static final int gamescreen_hud_y = 2131099703;

        public static final int generic_menu_okay_button_y = 2131099700;

        public static final int generic_menu_okay_button_y_i800 = 2131099701;

        public static final int gfont_en_font_h = 2131099648;

        public static final int gfont_title_font_h = 2131099649;

        public static final int gfont_ui_icon_h = 2131099650;

        public static final int help_menu_height = 2131099668;

        public static final int help_menu_height_i800 = 2131099672;

        public static final int help_menu_width = 2131099669;

        public static final int help_menu_width_i800 = 2131099673;

        public static final int help_menu_y = 2131099670;

        public static final int help_text_size = 2131099671;

        public static final int high_score_back_button_y = 2131099710;

        public static final int high_score_easy_y = 2131099711;

        public static final int high_score_menu_easy_y = 2131099705;

        public static final int high_score_menu_normal_y = 2131099706;

        public static final int high_score_menu_original_y = 2131099707;

        public static final int high_score_normal_y = 2131099712;

        public static final int high_score_original_y = 2131099713;

        public static final int high_score_padding = 2131099708;

        public static final int high_score_title_y = 2131099704;

        public static final int high_score_top_padding = 2131099709;

        public static final int loading_bar_height = 2131099696;

        public static final int loading_bar_padding = 2131099694;

        public static final int loading_bar_width = 2131099695;

        public static final int loading_bar_y = 2131099693;

        public static final int menu_bottom_padding = 2131099659;

        public static final int menu_bottom_padding_i800 = 2131099660;

        public static final int menu_button_height = 2131099652;

        public static final int menu_button_height_i800 = 2131099654;

        public static final int menu_button_width = 2131099651;

        public static final int menu_button_width_i800 = 2131099653;

        public static final int menu_item_padding = 2131099656;

        public static final int menu_layout_y = 2131099655;

        public static final int menu_padding = 2131099667;

        public static final int menu_side_padding = 2131099661;

        public static final int menu_title_padding = 2131099665;

        public static final int menu_title_padding_i800 = 2131099666;

        public static final int menu_title_width = 2131099662;

        public static final int menu_title_y = 2131099663;

        public static final int menu_title_y_i800 = 2131099664;

        public static final int menu_top_padding = 2131099657;

        public static final int menu_top_padding_i800 = 2131099658;

        public static final int sound_prompt_buttons_y = 2131099676;

        public static final int sound_prompt_menu_text_y = 2131099674;

        public static final int sound_prompt_menu_text_y_2 = 2131099675;

        public static final int titlescreen_flipper = 2131099699;

        public static final int victory_menu_buttons_y = 2131099683;

        public static final int victory_menu_text_y_1 = 2131099680;

        public static final int victory_menu_text_y_2 = 2131099681;

        public static final int victory_menu_text_y_3 = 2131099682;
    }

    public static final class id {

        public static final int Button02 = 2131230736;

        public static final int bn_error = 2131230720;

        public static final int drm_menu_text = 2131230734;

        public static final int exit_button = 2131230722;

        public static final int progress_bar = 2131230735;

        public static final int retry_button = 2131230721;

        public static final int retry_text = 2131230723;
    }

    public static final class layout {

        public static final int bn_retry_fail = 2130903040;

        public static final int bn_retry_no_net = 2130903041;

        public static final int buyscreen = 2130903043;

        public static final int drmmenu = 2130903044;

        public static final int vcastdrm = 2130903046;
    }

    public static final class string {

        public static final int bn_drm_error = 2131165186;

        public static final int connect_error = 2131165191;

        public static final int drm_bn_retry = 2131165185;

        public static final int drm_network_error = 2131165188;

        public static final int drm_retry = 2131165184;

        public static final int drm_validating = 2131165187;

        public static final int license_error = 2131165190;

        public static final int license_no_purchased = 2131165189;

        public static final int license_not_found = 2131165192;

        public static final int vcast_not_installed = 2131165193;
    }

    public static final class xml {

        public static final int build = 2130968576;

        public static final int settings = 2130968578;
    }
}
