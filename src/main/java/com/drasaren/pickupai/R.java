package com.drasaren.pickupai;

public final class R {
  private R() {}

  public static final class anim {
    public static int slide_in_left = 2130772004;

    public static int slide_in_right = 2130772005;

    public static int slide_out_left = 2130772006;

    public static int slide_out_right = 2130772007;

    private anim() {}
  }

  public static final class array {
    public static int billing_periods = 2130903040;

    public static int loading_strings = 2130903041;

    private array() {}
  }

  public static final class attr {
    public static int backButtonDrawable = 2130968648;

    public static int bar_active_color = 2130968667;

    public static int bar_enabled = 2130968668;

    public static int bar_error_color = 2130968669;

    public static int bar_height = 2130968670;

    public static int bar_inactive_color = 2130968671;

    public static int bar_margin = 2130968672;

    public static int bar_margin_bottom = 2130968673;

    public static int bar_margin_left = 2130968674;

    public static int bar_margin_right = 2130968675;

    public static int bar_margin_top = 2130968676;

    public static int bar_success_color = 2130968677;

    public static int box_margin = 2130968713;

    public static int box_margin_bottom = 2130968714;

    public static int box_margin_left = 2130968715;

    public static int box_margin_right = 2130968716;

    public static int box_margin_top = 2130968717;

    public static int height = 2130969127;

    public static int hide_otp = 2130969136;

    public static int hide_otp_drawable = 2130969137;

    public static int length = 2130969303;

    public static int optionsButtonDrawable = 2130969461;

    public static int otp = 2130969462;

    public static int otp_box_background = 2130969463;

    public static int otp_box_background_active = 2130969464;

    public static int otp_box_background_error = 2130969465;

    public static int otp_box_background_inactive = 2130969466;

    public static int otp_box_background_success = 2130969467;

    public static int otp_text_size = 2130969468;

    public static int showBackButton = 2130969570;

    public static int showLogo = 2130969576;

    public static int showOptionsButton = 2130969578;

    public static int text = 2130969678;

    public static int text_typeface = 2130969740;

    public static int width = 2130969840;

    private attr() {}
  }

  public static final class color {
    public static int appColor = 2131099677;

    public static int black = 2131099682;

    public static int blue = 2131099683;

    public static int colorBackground = 2131099701;

    public static int colorButtonLight = 2131099702;

    public static int colorContainer = 2131099703;

    public static int colorContainer2 = 2131099704;

    public static int colorLanguageButton = 2131099705;

    public static int colorOnContainer = 2131099706;

    public static int colorSurface = 2131099707;

    public static int colorSurface2 = 2131099708;

    public static int colorSurfaceTranslucent = 2131099709;

    public static int color_background_box = 2131099710;

    public static int color_background_box_stroke = 2131099711;

    public static int color_background_box_stroke_active = 2131099712;

    public static int grey = 2131099770;

    public static int ic_launcher_background = 2131099773;

    public static int nav_bar_item_foreground = 2131100240;

    public static int red = 2131100252;

    public static int textColorPrimary = 2131100268;

    public static int transparent = 2131100271;

    public static int white = 2131100272;

    private color() {}
  }

  public static final class dimen {
    public static int fab_margin = 2131165332;

    private dimen() {}
  }

  public static final class drawable {
    public static int background = 2131230819;

    public static int baseline_arrow_back_ios_24 = 2131230820;

    public static int baseline_chevron_left_24 = 2131230821;

    public static int baseline_chevron_right_24 = 2131230822;

    public static int baseline_close_24 = 2131230823;

    public static int baseline_my_location_24 = 2131230824;

    public static int bg_alert_rounded = 2131230825;

    public static int bg_bio_generator_gradient = 2131230826;

    public static int bg_border_gradient = 2131230827;

    public static int bg_bottom_sheet_primary = 2131230828;

    public static int bg_btn_back = 2131230829;

    public static int bg_btn_border_gradient = 2131230830;

    public static int bg_btn_circle = 2131230831;

    public static int bg_btn_crop = 2131230832;

    public static int bg_btn_flame = 2131230833;

    public static int bg_btn_gradient = 2131230834;

    public static int bg_btn_light = 2131230835;

    public static int bg_btn_orange_gradient = 2131230836;

    public static int bg_btn_select = 2131230837;

    public static int bg_btn_subscription = 2131230838;

    public static int bg_edit_text = 2131230839;

    public static int bg_item_language = 2131230840;

    public static int bg_item_language_selected = 2131230841;

    public static int bg_message = 2131230842;

    public static int bg_pg_current = 2131230843;

    public static int bg_photo_analyzer = 2131230844;

    public static int bg_profile_pic = 2131230845;

    public static int bg_subscription = 2131230846;

    public static int bg_user_message = 2131230847;

    public static int button_outline_clear = 2131230856;

    public static int button_profile_tools_background = 2131230857;

    public static int button_rounded_black = 2131230858;

    public static int button_rounded_orange = 2131230859;

    public static int button_subscribe = 2131230860;

    public static int copy_button = 2131230880;

    public static int custom_radio_btn = 2131230881;

    public static int date_results_background = 2131230882;

    public static int default_dot = 2131230883;

    public static int edit_text_background = 2131230889;

    public static int header = 2131230892;

    public static int ic_arrow_left_right = 2131230894;

    public static int ic_back = 2131230895;

    public static int ic_bio_generator = 2131230896;

    public static int ic_broom = 2131230897;

    public static int ic_coach = 2131230899;

    public static int ic_conversation = 2131230900;

    public static int ic_copy = 2131230901;

    public static int ic_crop = 2131230902;

    public static int ic_crown_mini = 2131230903;

    public static int ic_date_coach = 2131230904;

    public static int ic_date_generator = 2131230905;

    public static int ic_dategenerator = 2131230906;

    public static int ic_dates = 2131230907;

    public static int ic_fire = 2131230908;

    public static int ic_flame = 2131230909;

    public static int ic_flame_disabled = 2131230910;

    public static int ic_google = 2131230912;

    public static int ic_launcher_background = 2131230914;

    public static int ic_launcher_foreground = 2131230915;

    public static int ic_map_marker = 2131230919;

    public static int ic_pickup_generator = 2131230927;

    public static int ic_premium = 2131230928;

    public static int ic_profile = 2131230929;

    public static int ic_profile_gradient = 2131230930;

    public static int ic_profiletools = 2131230931;

    public static int ic_radio_btn_off = 2131230932;

    public static int ic_radio_btn_on = 2131230933;

    public static int ic_send = 2131230936;

    public static int ic_share = 2131230937;

    public static int ic_stat_name = 2131230938;

    public static int ic_translator = 2131230939;

    public static int ic_user_location = 2131230940;

    public static int img_bio_generator = 2131230941;

    public static int img_conversations = 2131230942;

    public static int img_crown = 2131230943;

    public static int img_photo_analyzer = 2131230944;

    public static int img_photo_analyzer_add = 2131230945;

    public static int logo = 2131230946;

    public static int logo_caps = 2131230947;

    public static int paintbrush = 2131230989;

    public static int photo_analyzer_background = 2131230990;

    public static int pickup_line_background = 2131230991;

    public static int pickup_line_btn_bg = 2131230992;

    public static int rounded_bottom_sheet_dialog = 2131230993;

    public static int selected_dot = 2131230994;

    public static int tab_pager_selector = 2131230995;

    public static int tag_selector = 2131230996;

    private drawable() {}
  }

  public static final class font {
    public static int poppins_bold = 2131296256;

    public static int poppins_medium = 2131296257;

    public static int poppins_regular = 2131296258;

    public static int poppins_semibold = 2131296259;

    public static int uni_sans_heavy_italic_caps = 2131296260;

    private font() {}
  }

  public static final class id {
    public static int b_copy = 2131361886;

    public static int b_manage_subscription = 2131361887;

    public static int b_personality = 2131361888;

    public static int b_set_personality = 2131361889;

    public static int b_subscribe = 2131361890;

    public static int b_translate = 2131361891;

    public static int backButton = 2131361892;

    public static int bioContainer = 2131361898;

    public static int bioScrollViewContainer = 2131361899;

    public static int bio_generator = 2131361900;

    public static int bio_generator_desc = 2131361901;

    public static int body = 2131361903;

    public static int bottomContainer = 2131361905;

    public static int bottom_nav_view = 2131361906;

    public static int btn = 2131361916;

    public static int btnClose = 2131361917;

    public static int btnSignOut = 2131361918;

    public static int btnSwitchAccounts = 2131361919;

    public static int btn_analyze_now = 2131361920;

    public static int btn_best_value_sub = 2131361921;

    public static int btn_close = 2131361922;

    public static int btn_crop = 2131361923;

    public static int btn_generate_bio = 2131361924;

    public static int btn_manage_in_app_store = 2131361925;

    public static int btn_select = 2131361926;

    public static int btn_send = 2131361927;

    public static int btn_upload = 2131361928;

    public static int btn_upload_new = 2131361929;

    public static int btn_use_another_account = 2131361930;

    public static int button = 2131361931;

    public static int buttonNext = 2131361932;

    public static int buttonPrevious = 2131361934;

    public static int buttonRestore = 2131361935;

    public static int buttonSubscriptionTies = 2131361936;

    public static int buttonSubscriptions = 2131361937;

    public static int buttonTranslateFrom = 2131361938;

    public static int buttonTranslateTo = 2131361939;

    public static int buttonUnlock = 2131361940;

    public static int buttonUpload = 2131361941;

    public static int buttons = 2131361942;

    public static int card_view = 2131361946;

    public static int civ_crop = 2131361965;

    public static int clearButton = 2131361966;

    public static int constraintLayout = 2131361978;

    public static int content = 2131361980;

    public static int count = 2131361986;

    public static int crop = 2131361988;

    public static int crown = 2131361991;

    public static int date_ideas_generator = 2131361997;

    public static int dating_coach = 2131361999;

    public static int description = 2131362006;

    public static int distance = 2131362020;

    public static int divider = 2131362021;

    public static int divider_2 = 2131362022;

    public static int fl_border = 2131362053;

    public static int flag = 2131362054;

    public static int fragment_controller = 2131362061;

    public static int ftg_personalities = 2131362063;

    public static int general_summary_title = 2131362064;

    public static int generateButton = 2131362065;

    public static int google_button = 2131362070;

    public static int hiUserName = 2131362079;

    public static int horizontalScrollView = 2131362084;

    public static int image = 2131362098;

    public static int imageView = 2131362099;

    public static int imageView_2 = 2131362100;

    public static int interestsInput = 2131362104;

    public static int iv_crop = 2131362109;

    public static int iv_screenshot = 2131362110;

    public static int lay_bio_generator = 2131362114;

    public static int lay_buttons = 2131362115;

    public static int lay_const = 2131362116;

    public static int lay_package_data = 2131362117;

    public static int lay_packages = 2131362118;

    public static int lay_photo_analyzer = 2131362119;

    public static int lay_subscription_status = 2131362120;

    public static int lay_ties = 2131362121;

    public static int layoutGeneralSummary = 2131362123;

    public static int layout_all_subs = 2131362124;

    public static int linearLayout = 2131362132;

    public static int ll1 = 2131362135;

    public static int ll_loading = 2131362136;

    public static int ll_offerings = 2131362137;

    public static int ll_responses = 2131362138;

    public static int loading_root = 2131362139;

    public static int loading_text = 2131362140;

    public static int logo = 2131362142;

    public static int lottie_view = 2131362144;

    public static int main = 2131362146;

    public static int main_title_instructions = 2131362147;

    public static int map = 2131362148;

    public static int mapContainer = 2131362149;

    public static int messageInput = 2131362173;

    public static int optionsButton = 2131362232;

    public static int pageIndicator = 2131362238;

    public static int period = 2131362249;

    public static int photo_analy = 2131362250;

    public static int photo_analyzer = 2131362251;

    public static int pickup_line_generator = 2131362252;

    public static int plan_body = 2131362254;

    public static int plan_layout = 2131362255;

    public static int price = 2131362258;

    public static int profile_too = 2131362259;

    public static int profile_tools = 2131362260;

    public static int radio_date = 2131362264;

    public static int radio_date_activities = 2131362265;

    public static int radio_group_mode = 2131362266;

    public static int radiusLabel = 2131362267;

    public static int radiusSlider = 2131362268;

    public static int recyclerView = 2131362274;

    public static int remainingCallsLabel = 2131362275;

    public static int resetLocationButton = 2131362276;

    public static int root = 2131362284;

    public static int root_container = 2131362285;

    public static int rv_messages = 2131362291;

    public static int score = 2131362297;

    public static int scoreView = 2131362298;

    public static int shareButton = 2131362318;

    public static int splash = 2131362356;

    public static int srl_loading = 2131362366;

    public static int subButtons = 2131362376;

    public static int subscription_period = 2131362379;

    public static int subscription_status = 2131362380;

    public static int subtitle = 2131362381;

    public static int svContent = 2131362383;

    public static int tag = 2131362385;

    public static int tag_title = 2131362395;

    public static int textInputCounter = 2131362408;

    public static int textSubtitle = 2131362412;

    public static int title = 2131362424;

    public static int toolbar = 2131362428;

    public static int topContainer = 2131362430;

    public static int topScrollView = 2131362432;

    public static int translationLayout = 2131362441;

    public static int transparentMapView = 2131362442;

    public static int tvInfinite = 2131362444;

    public static int tvSubscriptionTerms = 2131362445;

    public static int tv_date = 2131362446;

    public static int tv_line = 2131362447;

    public static int tv_message = 2131362448;

    public static int tv_remaining_calls = 2131362449;

    public static int txt_best_value = 2131362450;

    public static int txt_general_summary = 2131362451;

    public static int txt_or = 2131362452;

    public static int txt_price = 2131362453;

    public static int txt_select_package = 2131362454;

    public static int txt_title = 2131362455;

    public static int unlock_infinite_charm = 2131362459;

    public static int unlock_infinite_charm_desc = 2131362460;

    public static int userEmail = 2131362463;

    public static int userImage = 2131362464;

    public static int vKeyboard = 2131362465;

    public static int view = 2131362467;

    public static int viewPager = 2131362468;

    public static int view_2 = 2131362469;

    private id() {}
  }

  public static final class layout {
    public static int activity_bio_generator = 2131558428;

    public static int activity_bottom_nav = 2131558429;

    public static int activity_conversation_result = 2131558430;

    public static int activity_crop = 2131558431;

    public static int activity_date_results = 2131558432;

    public static int activity_photo_analyzer = 2131558433;

    public static int activity_photo_analyzer_subscription = 2131558434;

    public static int activity_subscription = 2131558435;

    public static int activity_subscription_ties = 2131558436;

    public static int alert_loading = 2131558437;

    public static int button_glowing = 2131558440;

    public static int button_sub = 2131558441;

    public static int button_sub_best_value = 2131558442;

    public static int dialog_account = 2131558461;

    public static int dialog_language_chooser = 2131558462;

    public static int dialog_manage_subscription = 2131558463;

    public static int dialog_personality = 2131558464;

    public static int dialog_sign_in = 2131558465;

    public static int dialog_translate = 2131558466;

    public static int fragment_conversations = 2131558467;

    public static int fragment_date_generator = 2131558468;

    public static int fragment_dating_coach = 2131558469;

    public static int fragment_profile_tools = 2131558470;

    public static int item_assistant_message = 2131558471;

    public static int item_date_result = 2131558472;

    public static int item_empty_date = 2131558473;

    public static int item_flex_tag = 2131558474;

    public static int item_language = 2131558475;

    public static int item_photo_analyze_result = 2131558476;

    public static int item_photo_analyzer_package = 2131558477;

    public static int item_subscription_tie = 2131558478;

    public static int item_typing_indicator = 2131558479;

    public static int item_user_message = 2131558480;

    public static int photo_analyzer_main = 2131558533;

    public static int photo_analyzer_splash = 2131558534;

    public static int toolbar_logo = 2131558554;

    public static int view_pickup_line = 2131558555;

    private layout() {}
  }

  public static final class menu {
    public static int menu_bottom_nav = 2131623937;

    public static int menu_crop = 2131623938;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689472;

    public static int ic_launcher_background = 2131689473;

    public static int ic_launcher_foreground = 2131689474;

    public static int ic_launcher_round = 2131689475;

    private mipmap() {}
  }

  public static final class raw {
    public static int fire_loading = 2131820544;

    public static int typing_indicator = 2131820546;

    private raw() {}
  }

  public static final class string {
    public static int alert_button_cancel = 2131886107;

    public static int alert_button_delete = 2131886108;

    public static int alert_button_dismiss = 2131886109;

    public static int alert_button_grant_permission = 2131886110;

    public static int alert_button_ok = 2131886111;

    public static int alert_button_try_again = 2131886112;

    public static int alert_message_date_generator_out_of_responses = 2131886113;

    public static int alert_message_delete_dating_coach = 2131886114;

    public static int alert_message_failure = 2131886115;

    public static int alert_message_location_permission_rationale = 2131886116;

    public static int alert_message_notification_permission_rationale = 2131886117;

    public static int alert_message_unknown_api = 2131886118;

    public static int alert_title_error = 2131886119;

    public static int alert_title_location_permission_rationale = 2131886120;

    public static int alert_title_notification_permission_rationale = 2131886121;

    public static int analyze_now = 2131886122;

    public static int app_name = 2131886126;

    public static int ask_me_anything = 2131886128;

    public static int best_value = 2131886129;

    public static int bio_generations = 2131886130;

    public static int bio_generator_edit_text_hint = 2131886131;

    public static int bio_generator_subtitle = 2131886132;

    public static int bio_generator_title = 2131886133;

    public static int button_clear = 2131886136;

    public static int button_generate = 2131886137;

    public static int button_generate_more = 2131886138;

    public static int button_set_personality = 2131886139;

    public static int button_upload = 2131886140;

    public static int button_upload_new = 2131886141;

    public static int buy_more = 2131886142;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886148;

    public static int content_description_back_button = 2131886167;

    public static int content_description_logo = 2131886168;

    public static int content_description_options_button = 2131886169;

    public static int content_description_share_button = 2131886170;

    public static int content_description_user_image = 2131886171;

    public static int conversation_responses = 2131886172;

    public static int copy = 2131886173;

    public static int crop = 2131886175;

    public static int date = 2131886177;

    public static int date_activities = 2131886178;

    public static int date_generations = 2131886179;

    public static int date_generator_edit_text_hint = 2131886180;

    public static int date_generator_radius_label = 2131886181;

    public static int date_generator_subtitle = 2131886182;

    public static int date_generator_title = 2131886183;

    public static int date_results_empty_subtitle = 2131886184;

    public static int date_results_empty_title = 2131886185;

    public static int date_results_title = 2131886186;

    public static int date_today = 2131886187;

    public static int date_with_confidence = 2131886188;

    public static int date_yesterday = 2131886189;

    public static int default_web_client_id = 2131886190;

    public static int free_replies_remaining = 2131886199;

    public static int free_reply_remaining = 2131886200;

    public static int free_response_remaining = 2131886201;

    public static int free_responses_remaining = 2131886202;

    public static int gcm_defaultSenderId = 2131886203;

    public static int general_summary = 2131886204;

    public static int generate_bio = 2131886205;

    public static int google_api_key = 2131886206;

    public static int google_app_id = 2131886207;

    public static int google_crash_reporting_api_key = 2131886208;

    public static int google_storage_bucket = 2131886209;

    public static int hi_subscriber = 2131886210;

    public static int hi_username = 2131886211;

    public static int included_date_generations_per_week = 2131886219;

    public static int included_photo_analysis_per_week = 2131886220;

    public static int infinite = 2131886221;

    public static int main_title_instructions = 2131886248;

    public static int nav_bar_bio_generator = 2131886307;

    public static int nav_bar_date_generator = 2131886308;

    public static int nav_bar_dating_coach = 2131886309;

    public static int nav_bar_pickup_line_generator = 2131886310;

    public static int no_free_response_remaining = 2131886311;

    public static int no_replies_remaining = 2131886312;

    public static int no_responses_remaining = 2131886313;

    public static int not_you = 2131886314;

    public static int notification_channel_id = 2131886315;

    public static int notification_channel_name = 2131886316;

    public static int or = 2131886317;

    public static int perfect_your_profile = 2131886323;

    public static int personality_dialog_subtitle = 2131886324;

    public static int personality_dialog_title = 2131886325;

    public static int photo_analyses = 2131886326;

    public static int photo_analysis = 2131886327;

    public static int photo_analysis_iap_subtitle = 2131886328;

    public static int photo_analyzer = 2131886329;

    public static int photo_analyzer_desc = 2131886330;

    public static int photo_analyzer_subtitle = 2131886331;

    public static int photo_analyzer_title = 2131886332;

    public static int photo_analyzer_title_secondary = 2131886333;

    public static int popular = 2131886337;

    public static int profile_tools = 2131886338;

    public static int project_id = 2131886339;

    public static int radius = 2131886340;

    public static int responses_remaining = 2131886341;

    public static int responses_remaining_plural = 2131886342;

    public static int score = 2131886343;

    public static int seal_the_deal = 2131886344;

    public static int select = 2131886346;

    public static int select_package = 2131886347;

    public static int share_date_generator = 2131886348;

    public static int share_photo_analysis = 2131886349;

    public static int sign_in_with_google = 2131886350;

    public static int sign_out = 2131886351;

    public static int sign_up = 2131886352;

    public static int sign_up_desc = 2131886353;

    public static int subscription_dialog_button_restore = 2131886355;

    public static int subscription_manage_dialog_button_manage = 2131886356;

    public static int subscription_manage_dialog_button_update = 2131886357;

    public static int subscription_manage_dialog_title = 2131886358;

    public static int subscription_terms = 2131886359;

    public static int subscription_ties_unlimited = 2131886360;

    public static int tap_to_crop = 2131886361;

    public static int text_box_character_limit_counter_200 = 2131886362;

    public static int the_plan = 2131886363;

    public static int title_activity_bio_generator = 2131886364;

    public static int toast_copied = 2131886365;

    public static int toast_error_fetching_aip = 2131886366;

    public static int toast_error_fetching_offers = 2131886367;

    public static int toast_error_fetching_personalities = 2131886368;

    public static int toast_error_fetching_sub_status = 2131886369;

    public static int toast_error_new_plan_equals_current = 2131886370;

    public static int toast_error_no_app_for_action = 2131886371;

    public static int toast_error_processing_image = 2131886372;

    public static int toast_error_restoring_subscriptions = 2131886373;

    public static int toast_error_translating = 2131886374;

    public static int toast_no_subscription_restore = 2131886375;

    public static int toast_signed_out = 2131886376;

    public static int toast_subscription_purchased = 2131886377;

    public static int toast_subscription_restored = 2131886378;

    public static int toast_subscription_updated = 2131886379;

    public static int toast_success = 2131886380;

    public static int toast_very_generic_error = 2131886381;

    public static int translate = 2131886382;

    public static int translate_dialog_title = 2131886383;

    public static int translate_dialog_title_from = 2131886384;

    public static int translate_dialog_title_to = 2131886385;

    public static int unlimited_conversation_responses = 2131886386;

    public static int unlimited_replies_manage_account = 2131886387;

    public static int unlock_infinite_charm = 2131886388;

    public static int unlock_infinite_charm_desc = 2131886389;

    public static int use_another_account = 2131886390;

    public static int x_out_of_y_used = 2131886391;

    public static int x_remaining = 2131886392;

    public static int your_account = 2131886393;

    public static int your_subscription = 2131886394;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_PickupAI = 2131951731;

    public static int CustomBottomSheetStyle = 2131951893;

    public static int CustomSeekBarStyle = 2131951894;

    public static int Theme_PickupAI = 2131952194;

    public static int ToolbarTextAppearance = 2131952293;

    public static int TransparentBottomSheetDialogTheme = 2131952294;

    private style() {}
  }

  public static final class styleable {
    public static int GlowingButton_text = 0;

    public static int LogoToolbar_backButtonDrawable = 0;

    public static int LogoToolbar_optionsButtonDrawable = 1;

    public static int LogoToolbar_showBackButton = 2;

    public static int LogoToolbar_showLogo = 3;

    public static int LogoToolbar_showOptionsButton = 4;

    public static int OtpTextView_bar_active_color = 1;

    public static int OtpTextView_bar_enabled = 2;

    public static int OtpTextView_bar_error_color = 3;

    public static int OtpTextView_bar_height = 4;

    public static int OtpTextView_bar_inactive_color = 5;

    public static int OtpTextView_bar_margin = 6;

    public static int OtpTextView_bar_margin_bottom = 7;

    public static int OtpTextView_bar_margin_left = 8;

    public static int OtpTextView_bar_margin_right = 9;

    public static int OtpTextView_bar_margin_top = 10;

    public static int OtpTextView_bar_success_color = 11;

    public static int OtpTextView_box_margin = 12;

    public static int OtpTextView_box_margin_bottom = 13;

    public static int OtpTextView_box_margin_left = 14;

    public static int OtpTextView_box_margin_right = 15;

    public static int OtpTextView_box_margin_top = 16;

    public static int OtpTextView_height = 17;

    public static int OtpTextView_hide_otp = 18;

    public static int OtpTextView_hide_otp_drawable = 19;

    public static int OtpTextView_length = 20;

    public static int OtpTextView_otp = 21;

    public static int OtpTextView_otp_box_background = 22;

    public static int OtpTextView_otp_box_background_active = 23;

    public static int OtpTextView_otp_box_background_error = 24;

    public static int OtpTextView_otp_box_background_inactive = 25;

    public static int OtpTextView_otp_box_background_success = 26;

    public static int OtpTextView_otp_text_size = 27;

    public static int OtpTextView_text_typeface = 28;

    public static int OtpTextView_width = 29;

    public static int OtpTextView_android_textColor = 0;

    public static int[] GlowingButton = new int[] {
      2130969678
    };

    public static int[] LogoToolbar = new int[] {
      2130968648, 
      2130969461, 
      2130969570, 
      2130969576, 
      2130969578
    };

    public static int[] OtpTextView = new int[] {
      16842904, 
      2130968667, 
      2130968668, 
      2130968669, 
      2130968670, 
      2130968671, 
      2130968672, 
      2130968673, 
      2130968674, 
      2130968675, 
      2130968676, 
      2130968677, 
      2130968713, 
      2130968714, 
      2130968715, 
      2130968716, 
      2130968717, 
      2130969127, 
      2130969136, 
      2130969137, 
      2130969303, 
      2130969462, 
      2130969463, 
      2130969464, 
      2130969465, 
      2130969466, 
      2130969467, 
      2130969468, 
      2130969740, 
      2130969840
    };

    private styleable() {}
  }

  public static final class xml {
    public static int backup_rules = 2132082688;

    public static int data_extraction_rules = 2132082689;

    public static int file_paths = 2132082690;

    private xml() {}
  }
}
