package jp.braromex.navi02;

// String resource identifiers.
public final class AppResources {

    /**
     * The nested class is named string in lower case, and Java is case-sensitive, so it is a
     * different type from java.lang.String. Code that refers to AppResources.string must keep the
     * lower-case spelling. Each field holds only an int identifier; the text itself is looked up
     * elsewhere by that number.
     */
    public static final class string {
        /**
         * The private constructor means string can never be instantiated. The class exists only to
         * group its static identifiers.
         */
        private string() {}
        /**
         * Every field here is static but not final, so it is not a compile-time constant. Callers
         * read the current value at run time instead of having it copied into their own class
         * files. It also cannot be used as a case label in a switch statement, because Java
         * requires constant expressions there. Assigning a new value anywhere changes what every
         * later lookup through that name resolves to.
         */
        public static int message_google_play_billing_error_dialog_play_error = 2131821033;
        public static int message_google_play_billing_error_dialog_service_error = 2131821034;
        public static int message_google_play_billing_query_purchase_error_dialog_other_error = 2131821035;
        public static int message_google_play_billing_query_purchase_error_dialog_play_error = 2131821036;
        public static int message_google_play_billing_query_purchase_error_dialog_service_error = 2131821037;
        public static int message_here = 2131821038;
        public static int message_id_pass_no_input = 2131821039;
        public static int message_id_pass_no_user = 2131821040;
        public static int message_imageview_warning = 2131821041;
        /**
         * message_imageview_warrning (2131821042) and message_imageview_warning (2131821041) are
         * two distinct entries with adjacent identifiers. Looking up one name never yields the
         * other's value, so renaming either one breaks every caller of that name.
         */
        public static int message_imageview_warrning = 2131821042;
        public static int message_login_force_cancel_toast = 2131821043;
        /**
         * Only the suffixes 0 and 3 exist in this series, yet their identifiers are adjacent:
         * 2131821044 and 2131821045. The number in the name does not map to an offset. For
         * example, message_navi_add_via_3 is the base plus 1, not the base plus 3.
         */
        public static int message_navi_add_via_0 = 2131821044;
        public static int message_navi_add_via_3 = 2131821045;
        public static int message_navi_caution = 2131821046;
        public static int message_navi_caution_agreement_title = 2131821047;
        public static int message_navi_caution_title = 2131821048;
        public static int message_navi_change_destination = 2131821049;
        /**
         * The _dcm entry is its own identifier, 2131821051, directly after the plain one at
         * 2131821050. Code that chooses between the two must reference each name explicitly.
         */
        public static int message_navi_exit_confirm_on_restart = 2131821050;
        public static int message_navi_exit_confirm_on_restart_dcm = 2131821051;
        public static int message_navi_goal_force = 2131821052;
        public static int message_navi_gps_resurrection = 2131821053;
        public static int message_navi_manner_mode = 2131821054;
        public static int message_navi_navigation_guidance = 2131821055;
        public static int message_navi_ongoal_navi = 2131821056;
        public static int message_navi_ongoal_simulate = 2131821057;
        public static int message_navi_preview_confirm = 2131821058;
        public static int message_navi_reroute_confirm = 2131821059;
        public static int message_navi_reroute_on_train = 2131821060;
        public static int message_navi_restart_confirm = 2131821061;
        public static int message_navi_show_condition_dcm = 2131821062;
        public static int message_navi_simulate_guidance = 2131821063;
        public static int message_navi_simulate_start_confirm = 2131821064;
        public static int message_navi_traffic_guidance = 2131821065;
        public static int message_no_gps_map = 2131821066;
        public static int message_no_gps_navi = 2131821067;
        public static int message_no_gps_train_walk_navi = 2131821068;
        public static int message_no_route = 2131821069;
        public static int message_no_route_backgrounnd_toast = 2131821070;
        public static int message_phoneto_confirm = 2131821071;
        public static int message_progress_authentication = 2131821072;
        public static int message_recommend_location_setting = 2131821073;
        /**
         * The unsuffixed entry and suffixes 2 to 5 run consecutively from 2131821073 to
         * 2131821077. The _toast entry that follows is a separate identifier at 2131821078, not
         * part of the numbered run.
         */
        public static int message_recommend_location_setting2 = 2131821074;
        public static int message_recommend_location_setting3 = 2131821075;
        public static int message_recommend_location_setting4 = 2131821076;
        public static int message_recommend_location_setting5 = 2131821077;
        public static int message_recommend_location_setting_toast = 2131821078;
        public static int message_recommend_wifi_setting = 2131821079;
        public static int message_reg_home = 2131821080;
        public static int message_reg_home_ng = 2131821081;
        public static int message_reg_home_ok = 2131821082;
        public static int message_research = 2131821083;
        public static int message_roaming = 2131821084;
        public static int message_splash_debug_version_template = 2131821085;
        public static int message_splash_now_loading = 2131821086;
        public static int message_system_exit_confirm = 2131821087;
        public static int message_trans = 2131821088;
        public static int message_trans_home = 2131821089;
        public static int message_trans_route = 2131821090;
        public static int message_trans_timetable = 2131821091;
        public static int message_transfer_data = 2131821092;
        public static int message_welcome = 2131821093;
        /**
         * The identifiers are not contiguous across the class. After message_welcome at
         * 2131821093, the next value is my_data_top_login at 2131821156, a jump of 63. Never
         * derive one entry's identifier by adding an offset to an entry from another group.
         */
        public static int my_data_top_login = 2131821156;
        public static int my_data_top_logout = 2131821157;
        public static int my_data_top_title = 2131821158;
        public static int navi_add_via = 2131821159;
        public static int navi_add_via_dialog_start_name = 2131821160;
        public static int navi_assumed_speed_label = 2131821161;
        public static int navi_bicycle_speed_label = 2131821162;
        public static int navi_bicycle_sub_title = 2131821163;
        public static int navi_car_model_length_unit = 2131821164;
        public static int navi_car_model_weight_unit = 2131821165;
        public static int navi_car_type_select = 2131821166;
        public static int navi_change_destination = 2131821167;
        public static int navi_datetime_day = 2131821168;
        public static int navi_datetime_hour = 2131821169;
        public static int navi_datetime_minute = 2131821170;
        public static int navi_datetime_month = 2131821171;
        public static int navi_description = 2131821172;
        public static int navi_dialog_route_detail_close_button = 2131821173;
        public static int navi_dialog_route_detail_layout_notice = 2131821174;
        public static int navi_dialog_route_detail_title = 2131821175;
        public static int navi_display_order_cheap = 2131821176;
        public static int navi_display_order_early = 2131821177;
        public static int navi_display_order_easy = 2131821178;
        public static int navi_end_toggle_label = 2131821179;
        public static int navi_express_label = 2131821180;
        public static int navi_first_train_toggle_label = 2131821181;
        public static int navi_goal_one_info = 2131821182;
        public static int navi_handler = 2131821183;
        public static int navi_hist_route = 2131821184;
        public static int navi_hyphen = 2131821185;
        public static int navi_hyphen_land = 2131821186;
        public static int navi_ic_card_priority = 2131821187;
        public static int navi_ic_info_triangle = 2131821188;
        public static int navi_last_train_toggle_label = 2131821189;
        public static int navi_no_useferry_label = 2131821190;
        public static int navi_notification_action_check_around_goal_map = 2131821191;
        public static int navi_notification_action_finish_navi = 2131821192;
        public static int navi_notification_action_launch_app = 2131821193;
        public static int navi_notification_action_reroute = 2131821194;
        public static int navi_notification_main_message_default = 2131821195;
        public static int navi_notification_main_message_goal = 2131821196;
        public static int navi_notification_main_message_indoor_no_entrance = 2131821197;
        public static int navi_notification_main_message_no_location = 2131821198;
        public static int navi_notification_main_message_off_route = 2131821199;
        public static int navi_now_toggle_label = 2131821200;
        public static int navi_on_highway_label = 2131821201;
        public static int navi_orbis_label = 2131821202;
        public static int navi_preferred_route_label = 2131821203;
        public static int navi_reg_hist_delete_btn = 2131821204;
        public static int navi_reg_hist_list_no_info = 2131821205;
        public static int navi_reg_hist_route_button_hist = 2131821206;
        public static int navi_reg_hist_route_button_reg = 2131821207;
        public static int navi_reg_hist_route_name_other = 2131821208;
        public static int navi_reg_hist_route_name_point = 2131821209;
        public static int navi_reg_route = 2131821210;
        public static int navi_reroute_dialog_bicycle_strby = 2131821211;
        public static int navi_reroute_dialog_cancel = 2131821212;
        public static int navi_reroute_dialog_car_location = 2131821213;
        public static int navi_reroute_dialog_car_location_general = 2131821214;
        public static int navi_reroute_dialog_car_location_highway = 2131821215;
        public static int navi_reroute_dialog_car_no_useferry = 2131821216;
        public static int navi_reroute_dialog_car_orbis = 2131821217;
        public static int navi_reroute_dialog_car_route_condition = 2131821218;
        public static int navi_reroute_dialog_car_route_condition_avoid_traffic_jams = 2131821219;
        public static int navi_reroute_dialog_car_route_condition_distance = 2131821220;
        public static int navi_reroute_dialog_car_route_condition_general = 2131821221;
        public static int navi_reroute_dialog_car_route_condition_highway = 2131821222;
        public static int navi_reroute_dialog_car_route_condition_recommendation = 2131821223;
        public static int navi_reroute_dialog_car_route_condition_road_width = 2131821224;
        public static int navi_reroute_dialog_car_smart_ic = 2131821225;
        public static int navi_reroute_dialog_car_vics = 2131821226;
        public static int navi_reroute_dialog_ok = 2131821227;
        public static int navi_reroute_dialog_title = 2131821228;
        public static int navi_reroute_dialog_walk_leave = 2131821229;
        public static int navi_reroute_dialog_walk_roofs = 2131821230;
        public static int navi_reroute_dialog_walk_stairs = 2131821231;
        public static int navi_reroute_dialog_walk_street = 2131821232;
        public static int navi_route_edit_view_change_text = 2131821233;
        public static int navi_route_edit_view_select_text = 2131821234;
        public static int navi_route_edit_view_text = 2131821235;
        public static int navi_section_info_bg = 2131821236;
        public static int navi_section_info_dir = 2131821237;
        public static int navi_serach_btn = 2131821238;
        public static int navi_simulation_finish = 2131821239;
        public static int navi_simulation_speed = 2131821240;
        public static int navi_skewer_item_dir = 2131821241;
        public static int navi_smartic_label = 2131821242;
        public static int navi_spot_detail_capacity = 2131821243;
        public static int navi_spot_detail_capacity_unit = 2131821244;
        public static int navi_spot_detail_list_dialog_title = 2131821245;
        public static int navi_start_goal_no_info = 2131821246;
        public static int navi_start_goal_one_more_info = 2131821247;
        public static int navi_start_goal_one_more_info_count = 2131821248;
        public static int navi_start_one_info = 2131821249;
        public static int navi_start_toggle_label = 2131821250;
        public static int navi_str_label = 2131821251;
        public static int navi_strby_label = 2131821252;
        public static int navi_ticket_priority = 2131821253;
        public static int navi_title_all = 2131821254;
        public static int navi_title_bicycle = 2131821255;
        public static int navi_title_car = 2131821256;
        /**
         * Each navi_title_r_ entry has a plain navi_title_ counterpart with a different
         * identifier. For car, navi_title_car is 2131821256 and navi_title_r_car is 2131821259.
         * The two are not interchangeable.
         */
        public static int navi_title_r_all = 2131821257;
        public static int navi_title_r_bicycle = 2131821258;
        public static int navi_title_r_car = 2131821259;
        public static int navi_title_r_train = 2131821260;
        public static int navi_title_train = 2131821261;
        public static int navi_toast_tunnel_move_mode_start = 2131821262;
        public static int navi_total_time_about = 2131821263;
        public static int navi_traffic_label = 2131821264;
        public static int navi_traffic_medium_car_label = 2131821265;
        public static int navi_train_sub_title = 2131821266;
        public static int navi_ui_find_new_route_can_voice_input = 2131821267;
        public static int navi_ui_find_new_route_change_route = 2131821268;
        public static int navi_ui_find_new_route_change_route_button_label = 2131821269;
        public static int navi_ui_find_new_route_message = 2131821270;
        public static int navi_ui_find_new_route_not_change_route = 2131821271;
        public static int navi_ui_find_new_route_not_change_route_button_label = 2131821272;
        public static int navi_ui_find_new_route_voice_input_delimiter = 2131821273;
        public static int navi_ui_regulation_avoidance_change_route = 2131821274;
        public static int navi_ui_regulation_avoidance_change_route_button_label = 2131821275;
        public static int navi_ui_regulation_avoidance_reroute_message = 2131821276;
        public static int navi_ui_regulation_avoidance_voice_input_delimiter = 2131821277;
        public static int navi_use_top_all = 2131821278;
        public static int navi_use_top_bicycle = 2131821279;
        public static int navi_use_top_car = 2131821280;
        public static int navi_use_top_train = 2131821281;
        public static int navi_vics_note = 2131821282;
        public static int navi_walk_speed_label = 2131821283;
        public static int navi_walk_sub_title = 2131821284;
        public static int navi_when_arrival = 2131821285;
        public static int navi_when_departure = 2131821286;
        public static int navi_when_first_train = 2131821287;
        public static int navi_when_last_train = 2131821288;
        /**
         * The seven message entries are consecutive. message_n equals 2131821288 plus n, so
         * message_1 is 2131821289 and message_7 is 2131821295. The ticker and title series below
         * follow the same step of one.
         */
        public static int non_boot_notification_message_1 = 2131821289;
        public static int non_boot_notification_message_2 = 2131821290;
        public static int non_boot_notification_message_3 = 2131821291;
        public static int non_boot_notification_message_4 = 2131821292;
        public static int non_boot_notification_message_5 = 2131821293;
        public static int non_boot_notification_message_6 = 2131821294;
        public static int non_boot_notification_message_7 = 2131821295;
        /**
         * ticker_n equals 2131821295 plus n. For example, ticker_4 is 2131821299. The first ticker
         * directly follows message_7, with no gap.
         */
        public static int non_boot_notification_ticker_1 = 2131821296;
        public static int non_boot_notification_ticker_2 = 2131821297;
        public static int non_boot_notification_ticker_3 = 2131821298;
        public static int non_boot_notification_ticker_4 = 2131821299;
        public static int non_boot_notification_ticker_5 = 2131821300;
        public static int non_boot_notification_ticker_6 = 2131821301;
        public static int non_boot_notification_ticker_7 = 2131821302;
        /**
         * title_n equals 2131821302 plus n, so title_7 is 2131821309. The next field,
         * note_follow_url, is 2131821311, which leaves a gap of one after this series.
         */
        public static int non_boot_notification_title_1 = 2131821303;
        public static int non_boot_notification_title_2 = 2131821304;
        public static int non_boot_notification_title_3 = 2131821305;
        public static int non_boot_notification_title_4 = 2131821306;
        public static int non_boot_notification_title_5 = 2131821307;
        public static int non_boot_notification_title_6 = 2131821308;
        public static int non_boot_notification_title_7 = 2131821309;
        public static int note_follow_url = 2131821311;
        public static int notification_activity = 2131821312;
        public static int notification_external_url = 2131821313;
        public static int notification_message_off = 2131821314;
        public static int notification_message_on = 2131821315;
        public static int notification_title = 2131821316;
        public static int out_housing_map_unlimited_disp_scale_text = 2131821317;
        /**
         * paid_appeal_host (2131821318) and paid_appeal_host_test (2131821319) are separate
         * identifiers. Whichever name the caller passes decides which entry is read.
         */
        public static int paid_appeal_host = 2131821318;
        public static int paid_appeal_host_test = 2131821319;
        public static int part_average_fare = 2131821320;
        public static int part_average_fare_day = 2131821321;
        public static int part_average_fare_night = 2131821322;
        public static int part_detail_near_eki = 2131821323;
        public static int part_detail_near_ic = 2131821324;
        public static int part_fw_placeholder = 2131821325;
        public static int part_hint_check = 2131821326;
        public static int part_ic_setting_goal_hint = 2131821327;
        public static int part_ic_setting_start_hint = 2131821328;
        public static int part_ic_setting_via_hint = 2131821329;
        public static int part_point_setting_drag = 2131821330;
        public static int part_point_setting_goal_hint = 2131821331;
        public static int part_point_setting_start_hint = 2131821332;
        public static int part_point_setting_via_hint = 2131821333;
        public static int part_point_setting_via_station_hint = 2131821334;
        /**
         * This field and the other url, cgi, host and id entries nearby hold only int identifiers,
         * like the message entries. The text they refer to is not stored in this class.
         */
        public static int pcbaseurl = 2131821340;
        public static int permission_group_name_camera = 2131821341;
        public static int permission_group_name_location = 2131821342;
        public static int permission_group_name_microphone = 2131821343;
        public static int permission_group_name_notifications = 2131821344;
        /**
         * The three play_store_subscription_deeplink entries run consecutively from 2131821349 to
         * 2131821351, after a gap that follows permission_group_name_notifications at 2131821344.
         */
        public static int play_store_subscription_deeplink_param_package = 2131821349;
        public static int play_store_subscription_deeplink_param_sku = 2131821350;
        public static int play_store_subscription_deeplink_url = 2131821351;
        public static int poi_detail_nearest_eki = 2131821352;
        public static int poi_detail_nearest_ic = 2131821353;
        public static int poilist_file_path = 2131821354;
        public static int preference_name = 2131821356;
        public static int probe_navi_cgi = 2131821357;
        public static int probe_single_cgi = 2131821358;
        public static int probe_tracking_cgi = 2131821359;
        public static int project_id = 2131821360;
        public static int proxy_url = 2131821361;
        public static int push_regist = 2131821362;
        public static int push_service_id = 2131821363;
        public static int push_update = 2131821364;
        public static int push_user_delete = 2131821365;
        public static int reg_edit_template_reflection = 2131821366;
        public static int reg_edit_template_setting = 2131821367;
        public static int reg_edit_template_title = 2131821368;
        public static int reg_filter_close = 2131821369;
        public static int reg_filter_hint_text = 2131821370;
        public static int reg_filter_show = 2131821371;
        public static int reg_hist_all_check_text = 2131821372;
        public static int reg_hist_del = 2131821373;
        public static int reg_hist_fld_move = 2131821374;
        public static int reg_hist_ime_other = 2131821375;
        public static int reg_hist_move = 2131821376;
        public static int reg_hist_yomi_move = 2131821377;
        public static int reg_narrow_non_pin = 2131821378;
        public static int reg_narrow_non_tag = 2131821379;
        public static int reg_narrow_non_txt = 2131821380;
        public static int reg_poi_format = 2131821381;
        public static int reg_poi_pin = 2131821382;
        public static int reg_poi_tag = 2131821383;
        public static int reg_title_resist = 2131821384;
        public static int reg_title_resist_list = 2131821385;
        public static int register_poi_template_dialog_template_mode = 2131821386;
        public static int register_poi_template_dialog_template_mode_label_prepend = 2131821387;
        public static int register_poi_template_dialog_template_mode_label_replace = 2131821388;
        public static int register_poi_template_dialog_template_text_caution = 2131821389;
        public static int register_poi_template_dialog_template_text_hint = 2131821390;
        public static int register_poi_template_dialog_template_text_label = 2131821391;
        public static int registration_route_ime_action_label = 2131821392;
        public static int registration_route_name_hint = 2131821393;
        public static int registration_route_title = 2131821394;
        public static int request_permission_explain_dialog_image_caption = 2131821395;
        public static int request_permission_explain_headline_template = 2131821396;
        public static int request_permission_explain_main_message_camera = 2131821397;
        public static int request_permission_explain_main_message_location = 2131821398;
        public static int request_permission_explain_main_message_microphone = 2131821399;
        public static int request_permission_explain_main_message_notifications = 2131821400;
        public static int request_permission_explain_title_template = 2131821401;
        public static int request_permission_native_dialog_desc = 2131821402;
        public static int review_dialog_enquete = 2131821403;
        public static int review_dialog_message = 2131821404;
        public static int review_dialog_message_cancel = 2131821405;
        public static int review_dialog_message_enquete1 = 2131821406;
        public static int review_dialog_message_enquete2 = 2131821407;
        public static int review_dialog_message_good = 2131821408;
        public static int review_dialog_message_review = 2131821409;
        public static int review_dialog_message_star = 2131821410;
        public static int review_dialog_title = 2131821411;
        /**
         * Identifiers jump from review_dialog_title at 2131821411 to service_name at 2131821416.
         * Neighbouring names are not guaranteed neighbouring numbers.
         */
        public static int service_name = 2131821416;
        public static int setting_billing_member_status_bill_status = 2131821417;
        public static int setting_billing_member_status_bill_type = 2131821418;
        public static int setting_billing_member_status_expire_date = 2131821419;
        public static int setting_billing_member_status_login_account = 2131821420;
        public static int setting_billing_member_status_next_bill_date = 2131821421;
        public static int setting_billing_member_status_order_id = 2131821422;
        public static int setting_billing_member_status_title = 2131821423;
        public static int setting_member_status_contract = 2131821424;
        public static int setting_member_status_explanation = 2131821425;
        public static int setting_member_status_free = 2131821426;
        public static int setting_member_status_link = 2131821427;
        public static int setting_member_status_pay_change = 2131821428;
        public static int setting_member_status_recontract = 2131821429;
        public static int setting_member_status_resume_contract = 2131821430;
        public static int sha1_end_contents = 2131821431;
        public static int sha1_end_delete = 2131821432;
        public static int sha1_end_sub_title = 2131821433;
        public static int sha1_end_title = 2131821434;
        public static int sha1_end_undelete = 2131821435;
        public static int shared_get_reg_data = 2131821436;
        public static int shortcut_name_home = 2131821437;
        public static int shortcut_name_navi = 2131821438;
        public static int shortcut_name_new_visit_town = 2131821439;
        public static int shortcut_name_transit = 2131821440;
        public static int showing_request_permission_dialog = 2131821441;
        /**
         * The values skip from 2131821441 to 2131821444 here. The two snacbar entries are
         * consecutive with each other.
         */
        public static int snacbar_passing_point_additional_action_text = 2131821444;
        public static int snacbar_passing_point_additional_text = 2131821445;
        public static int sopt_title_detail = 2131821446;
        public static int sopt_title_review = 2131821447;
        public static int sopt_title_rout_srch = 2131821448;
        public static int sopt_title_srch = 2131821449;
        public static int speech_recognizer_message = 2131821450;
        public static int speech_recognizer_un_support_toast = 2131821451;
        public static int spot_list_eki_btn_msg = 2131821452;
        public static int spot_title_highway_charge = 2131821453;
        public static int suggest_file_name = 2131821455;
        public static int suggest_input_text_hint = 2131821456;
        public static int suggest_search = 2131821457;
        public static int suggest_search_ic = 2131821458;
        public static int terms_version_register = 2131821460;
        public static int toast_message_failure_boot_native_app_setting = 2131821461;
        public static int toast_message_off_route = 2131821462;
        public static int toast_message_unsupported_backkey = 2131821463;
        public static int toast_message_unsupported_menukey = 2131821464;
        public static int unregister_dialog_for_apple = 2131821465;
        /**
         * The values skip from unregister_dialog_for_apple at 2131821465 to vics_cgi at
         * 2131821468.
         */
        public static int vics_cgi = 2131821468;
        public static int wizard_notification = 2131821469;
        public static int wizard_profile = 2131821470;
        /**
         * This is the largest identifier in the class, 2131821471. It is below Integer.MAX_VALUE
         * (2147483647), so every value here is a positive int.
         */
        public static int x_follow_html_uri = 2131821471;
    }

}
