package com.bravalor.presenter;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099681;
        public static int magenta = 2131100215;
        public static int purple_200 = 2131100456;
        public static int purple_500 = 2131100457;
        public static int purple_700 = 2131100458;
        public static int teal_200 = 2131100472;
        public static int teal_700 = 2131100473;
        public static int transparent = 2131100476;
        public static int white = 2131100480;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int arrow_u_up_left = 2131230843;
        public static int arrow_u_up_right = 2131230844;
        public static int bg_photo_view = 2131230847;
        public static int caret_left = 2131230856;
        public static int caret_right = 2131230857;
        public static int caret_right_thick = 2131230858;
        public static int check = 2131230915;
        public static int check_circle = 2131230916;
        public static int comment = 2131230936;
        public static int crown_simple = 2131230958;
        public static int detective = 2131230964;
        public static int download = 2131230965;
        public static int download_icon = 2131230966;
        public static int ear = 2131230967;
        public static int error_outline = 2131230968;
        public static int eye = 2131231050;
        public static int eye_closed = 2131231051;
        public static int facebook_logo = 2131231052;
        public static int facebook_logo_icon = 2131231053;
        public static int flag = 2131231054;
        public static int google_icon = 2131231055;
        public static int heart = 2131231058;
        public static int heart_fill = 2131231059;
        public static int horizontal_logo = 2131231060;
        public static int ic_apple_pay_logo = 2131231061;
        public static int ic_apple_pay_logo_white = 2131231062;
        public static int ic_arrow_down = 2131231064;
        public static int ic_arrow_up = 2131231065;
        public static int ic_camera = 2131231074;
        public static int ic_care_down = 2131231075;
        public static int ic_care_up = 2131231076;
        public static int ic_chat_empty = 2131231077;
        public static int ic_close_x = 2131231083;
        public static int ic_coffee_cup = 2131231084;
        public static int ic_delete = 2131231085;
        public static int ic_dislike = 2131231088;
        public static int ic_error = 2131231089;
        public static int ic_error_red = 2131231091;
        public static int ic_full_screen = 2131231092;
        public static int ic_full_screen_close = 2131231093;
        public static int ic_funnel = 2131231094;
        public static int ic_gear = 2131231095;
        public static int ic_google_pay = 2131231096;
        public static int ic_image = 2131231129;
        public static int ic_launcher_background = 2131231132;
        public static int ic_launcher_foreground = 2131231133;
        public static int ic_like = 2131231134;
        public static int ic_no_wifi = 2131231279;
        public static int ic_order_asc = 2131231280;
        public static int ic_order_desc = 2131231281;
        public static int ic_paper_plane = 2131231283;
        public static int ic_pause = 2131231284;
        public static int ic_paypal = 2131231285;
        public static int ic_report = 2131231286;
        public static int ic_screencast = 2131231287;
        public static int ic_search_not_found = 2131231289;
        public static int ic_share = 2131231290;
        public static int ic_sort = 2131231291;
        public static int ic_sort_asc = 2131231292;
        public static int ic_sort_desc = 2131231293;
        public static int ic_speaker = 2131231294;
        public static int ic_speaker_simple_x = 2131231295;
        public static int ic_stop_circle = 2131231296;
        public static int ic_stripe = 2131231297;
        public static int ic_sword_logo = 2131231298;
        public static int ic_sword_logo_blurred = 2131231299;
        public static int ic_three_dots = 2131231300;
        public static int ic_timer = 2131231301;
        public static int ic_timer_120 = 2131231302;
        public static int ic_timer_15 = 2131231303;
        public static int ic_timer_30 = 2131231304;
        public static int ic_timer_45 = 2131231305;
        public static int ic_timer_60 = 2131231306;
        public static int ic_timer_dot = 2131231307;
        public static int ic_user_circle = 2131231309;
        public static int ic_user_placeholder = 2131231310;
        public static int img_app_store = 2131231320;
        public static int img_comment = 2131231321;
        public static int img_play_store = 2131231322;
        public static int info = 2131231323;
        public static int instagram_logo_icon = 2131231324;
        public static int lock_simple = 2131231325;
        public static int microphone_stage = 2131231423;
        public static int money = 2131231424;
        public static int music_notes = 2131231492;
        public static int nightmare_placeholder = 2131231494;
        public static int no_image_user = 2131231495;
        public static int pause = 2131231509;
        public static int percent = 2131231510;
        public static int play = 2131231511;
        public static int play_fill = 2131231623;
        public static int play_circle = 2131231512;
        public static int play_primary = 2131231513;
        public static int player_pimary = 2131231514;
        public static int player_primary = 2131231515;
        public static int plus_1 = 2131231516;
        public static int plus_2 = 2131231517;
        public static int plus_3 = 2131231518;
        public static int plus_placeholder = 2131231519;
        public static int plus_tier_1 = 2131231520;
        public static int podcast_image_placeholder = 2131231521;
        public static int podcast_placeholder = 2131231522;
        public static int shape_white_dot = 2131231564;
        public static int skip_back = 2131231565;
        public static int skip_forward = 2131231566;
        public static int star = 2131231567;
        public static int star_four = 2131231568;
        public static int subscription_slider_background = 2131231569;
        public static int sword_logo_plus = 2131231570;
        public static int trophy = 2131231575;
        public static int twitter_logo = 2131231576;
        public static int user_circle = 2131231577;
        public static int user_circle_gray = 2131231578;
        public static int video = 2131231579;
        public static int warning_diamond = 2131231580;
        public static int back_button_new = 2131231581;
        public static int ic_backward32 = 2131231582;
        public static int ic_backward10s = 2131231583;
        public static int ic_forward10s = 2131231584;
        public static int ic_forward32s = 2131231585;
        public static int ic_close_modal = 2131231600;
        public static int icon_exit_close = 2131231601;
        public static int arrow_left = 2131231620;
        public static int add_circle = 2131231621;
        public static int close = 2131231622;
        public static int ic_filter_comment = 2131231680;
        public static int ic_danger = 2131231681;
        public static int x = 2131231682;
        public static int supporter_banner = 2131231683;
    }

    public static final class font {
        private font() {
        }

        public static int raleway_500 = 2131296256;
        public static int raleway_600 = 2131296257;
        public static int raleway_700 = 2131296258;
        public static int raleway_800 = 2131296259;
    }

    public static final class id {
        private id() {
        }

        public static int btnTakePicture = 2131361902;
        public static int textureView = 2131362438;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_camera_cropper = 2131558428;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher_sword_background = 2131689475;
        public static int ic_launcher_sword_foreground = 2131689476;
        public static int ic_stat_onesignal_default = 2131689478;
    }

    public static final class raw {
        private raw() {
        }

        public static int forward = 2131820549;
        public static int intro = 2131820550;
        public static int playing = 2131820551;
        public static int rewind = 2131820552;
        public static int working_on_in = 2131820553;
    }

    public static final class string {
        private string() {
        }

        public static int about_url = 2131886107;
        public static int access_all_features_label = 2131886108;
        public static int adapty_public_key = 2131886109;
        public static int all = 2131886110;
        public static int all_episodes = 2131886111;
        public static int all_liked_episodes = 2131886112;
        public static int app_name = 2131886114;
        public static int audio_preferences_item1_message = 2131886116;
        public static int audio_preferences_item1_title = 2131886117;
        public static int audio_preferences_item2_message = 2131886118;
        public static int audio_preferences_item2_title = 2131886119;
        public static int buy_suscription_account = 2131886126;
        public static int cancel_label = 2131886134;
        public static int change_audio_version_text = 2131886180;
        public static int change_email_confirm_message = 2131886181;
        public static int change_email_confirm_title = 2131886182;
        public static int change_password_confirm_message = 2131886183;
        public static int change_password_confirm_title = 2131886184;
        public static int choose_membership_tier_label = 2131886188;
        public static int comment_count_label = 2131886216;
        public static int comment_deleted_label = 2131886217;
        public static int comment_not_available = 2131886218;
        public static int comments = 2131886219;
        public static int comments_sort_options = 2131886220;
        public static int contact_url = 2131886239;
        public static int continue_facebook = 2131886240;
        public static int current_tier_label = 2131886241;
        public static int delete_account = 2131886246;
        public static int delete_account_title = 2131886247;
        public static int delete_comment_confirm_message = 2131886248;
        public static int delete_comment_confirm_title = 2131886249;
        public static int delete_label = 2131886250;
        public static int dialog_remove_episode_message = 2131886251;
        public static int dialog_remove_episode_no = 2131886252;
        public static int dialog_remove_episode_title = 2131886253;
        public static int dialog_remove_episode_yes = 2131886254;
        public static int done_video_settings = 2131886255;
        public static int download_episode_label = 2131886256;
        public static int episode_empty_state_text = 2131886258;
        public static int episode_requires_this_tier = 2131886259;
        public static int episodes_filter = 2131886260;
        public static int error_episode = 2131886262;
        public static int featured_episodes = 2131886341;
        public static int free_trial_label = 2131886343;
        public static int get_label = 2131886345;
        public static int get_monthly_label = 2131886346;
        public static int get_yearly_label = 2131886347;
        public static int go_back_to_the_top = 2131886348;
        public static int google_sign_in_id = 2131886352;
        public static int join_now_text = 2131886360;
        public static int join_plus_label = 2131886361;
        public static int join_plus_now_label = 2131886362;
        public static int join_text = 2131886363;
        public static int liked_episodes = 2131886364;
        public static int listeners_label = 2131886365;
        public static int log_in_now = 2131886370;
        public static int logout_and_reset_password = 2131886371;
        public static int mark_as_played_label = 2131886443;
        public static int mark_as_played_label2 = 2131886444;
        public static int message_pending_subscription_toast = 2131886474;
        public static int more_comments = 2131886475;
        public static int more_replies = 2131886476;
        public static int multiple_account_email_warning = 2131886573;
        public static int multiple_account_social_warning = 2131886574;
        public static int multiple_accounts_detected = 2131886575;
        public static int need_more_label = 2131886577;
        public static int no_comments = 2131886578;
        public static int no_internet_button = 2131886579;
        public static int no_internet_message_free = 2131886580;
        public static int no_internet_message_premium = 2131886581;
        public static int no_internet_title = 2131886582;
        public static int no_liked_episodes = 2131886583;
        public static int not_now_text = 2131886584;
        public static int open_link_text = 2131886591;
        public static int password_required = 2131886592;
        public static int password_required_message = 2131886593;
        public static int play_store_delete_account_message = 2131886602;
        public static int podcast_hq_version_text = 2131886603;
        public static int podcast_sq_version_text = 2131886604;
        public static int podcast_version_text = 2131886605;
        public static int podcasts_text = 2131886606;
        public static int privacy_policy_url = 2131886607;
        public static int purchase_single_episode = 2131886609;
        public static int renew_label = 2131886612;
        public static int replay_text = 2131886613;
        public static int replay_to_text = 2131886614;
        public static int reply_to_comment = 2131886615;
        public static int report_comment_text = 2131886616;
        public static int report_optional_message_label = 2131886617;
        public static int report_profile_text = 2131886618;
        public static int report_reason_text = 2131886619;
        public static int report_sent_successfully_text = 2131886620;
        public static int see_full_video_label = 2131886625;
        public static int select_reason_text = 2131886626;
        public static int session_expiration_message = 2131886628;
        public static int share_with_label = 2131886629;
        public static int sign_with_google = 2131886632;
        public static int something_went_wrong = 2131886633;
        public static int stripe_delete_account_message = 2131886635;
        public static int subscription_cancel_info = 2131886636;
        public static int subscription_purchased_from_ios = 2131886637;
        public static int subscription_purchased_from_paypal = 2131886638;
        public static int subscription_purchased_from_stripe = 2131886639;
        public static int support_url = 2131886640;
        public static int sword_scale_tv_label = 2131886642;
        public static int terms_and_conditions_url = 2131886645;
        public static int title_activity_authentication = 2131886646;
        public static int title_activity_bonus_content_detail_screen = 2131886647;
        public static int title_activity_bonus_content_list = 2131886648;
        public static int title_activity_episode_deeplink_screen = 2131886649;
        public static int title_activity_home = 2131886650;
        public static int title_activity_public_profile = 2131886651;
        public static int title_activity_splash_screen = 2131886652;
        public static int title_activity_subscription_nav = 2131886653;
        public static int title_audio_preferences = 2131886654;
        public static int to_comment_text = 2131886655;
        public static int try_again = 2131886659;
        public static int unlock_episode = 2131886660;
        public static int upgrade_now_text = 2131886661;
        public static int view_all = 2131886662;
        public static int view_episode = 2131886663;
        public static int view_less = 2131886664;
        public static int view_more = 2131886665;
        public static int warning_message_hq = 2131886666;
        public static int write_comment = 2131886667;
        public static int your_information_updated_successfully = 2131886668;
        public static int buy_for_label = 2131886720;
        public static int post = 2131886721;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_AndroidTemplate = 2131952196;
        public static int Theme_Bravalor = 2131952307;
        public static int Theme_Bravalor_SplashScreen = 2131952308;
    }

    public static final class xml {
        private xml() {
        }

        public static int provider_paths = 2132082693;
    }
}
