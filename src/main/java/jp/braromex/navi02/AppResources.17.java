package jp.braromex.navi02;

// Android resource identifiers for string resources.
public final class AppResources {

    /**
     * The values in this class are positions in the app's compiled resource table, not the texts
     * themselves. A lookup such as Context.getString(AppResources.string.baseurl) only returns the
     * intended text while each number here matches that table. If a number is edited by hand, the
     * lookup either throws Resources.NotFoundException or silently returns a different entry's
     * text. References to these fields read as AppResources.string.<name>, so the lowercase nested
     * class name is part of every call site.
     */
    public static final class string {
        /**
         * The fields are public static but not final, so javac does not inline them as
         * compile-time constants. They therefore cannot serve as switch case labels or annotation
         * arguments, and any code may reassign them at run time. Every reader sees the current
         * field value, not a copy fixed when that reader was compiled.
         */
        public static int ar_wrong_message = 2131820587;
        /**
         * Entries are listed in alphabetical order of name, and the values rise in that same
         * order. A new resource inserted by name shifts the numbers of everything after it. An id
         * should not be persisted (preferences, databases, saved state) and read back by a
         * different build, because it may then name another string.
         */
        public static int asset_path = 2131820588;
        public static int assumed_speed_setting_dialog_close_button_label = 2131820589;
        public static int assumed_speed_setting_dialog_general_road_speed_label = 2131820590;
        public static int assumed_speed_setting_dialog_highway_speed_label = 2131820591;
        public static int assumed_speed_setting_dialog_mode = 2131820592;
        public static int assumed_speed_setting_dialog_mode_fixed = 2131820593;
        public static int assumed_speed_setting_dialog_mode_fixed_text = 2131820594;
        public static int assumed_speed_setting_dialog_mode_standard = 2131820595;
        public static int assumed_speed_setting_dialog_mode_standard_text = 2131820596;
        public static int assumed_speed_setting_dialog_setting_button_label = 2131820597;
        public static int assumed_speed_setting_dialog_title = 2131820598;
        public static int background_navi_toast_finish_navi = 2131820599;
        public static int background_navi_toast_message_no_movement = 2131820600;
        public static int background_navi_toast_start = 2131820601;
        /**
         * This int only selects the resource; the base URL text comes from resolving it. Code that
         * needs the address must call getString with it, never use the number itself.
         */
        public static int baseurl = 2131820602;
        /**
         * Each mock URL id is a separate entry from its real counterpart (billing_get_info_url and
         * the matching register and unregister pairs). Passing one where the other is expected
         * compiles without complaint, because both are plain ints.
         */
        public static int billing_get_info_mock_url = 2131820603;
        public static int billing_get_info_url = 2131820604;
        public static int billing_info_dip_bill_status_toast_close_bracket = 2131820605;
        public static int billing_info_disp_bill_status_no_authentication = 2131820606;
        public static int billing_info_disp_bill_status_toast_open_bracket = 2131820607;
        public static int billing_info_mode_default = 2131820608;
        public static int billing_register_mock_url = 2131820609;
        public static int billing_register_mode_default = 2131820610;
        public static int billing_register_url = 2131820611;
        public static int billing_unregister_mock_url = 2131820612;
        public static int billing_unregister_url = 2131820613;
        /**
         * The value jumps from 2131820613 to 2131820615 here, and similar gaps follow (2131820643
         * to 2131820649, 2131820654 to 2131820662). Code must not derive one id by adding an
         * offset to a neighbouring field. The next id is not always the previous plus one.
         */
        public static int bottom_sheet_btn_go_here_str = 2131820615;
        public static int bottom_sheet_button_decide_str = 2131820616;
        public static int bottom_sheet_button_navi_str = 2131820617;
        public static int bottom_sheet_button_route_str = 2131820618;
        public static int bottom_sheet_button_webto_znet_town = 2131820619;
        public static int bottom_sheet_description = 2131820620;
        public static int bottom_sheet_item_business_hours_24h = 2131820621;
        public static int bottom_sheet_item_confirm_affiliated_parking = 2131820622;
        public static int bottom_sheet_item_confirm_poi_entrance = 2131820623;
        public static int bottom_sheet_item_confirm_tenant = 2131820624;
        public static int bottom_sheet_item_confirm_timetable = 2131820625;
        public static int bottom_sheet_item_drive_through_exist = 2131820626;
        public static int bottom_sheet_item_drive_through_not_exist = 2131820627;
        public static int bottom_sheet_poi_entrance_genre_name = 2131820628;
        public static int bottom_sheet_route_select_button_label_all = 2131820629;
        public static int bottom_sheet_route_select_button_label_bicycle = 2131820630;
        public static int bottom_sheet_route_select_button_label_car = 2131820631;
        public static int bottom_sheet_route_select_button_label_train = 2131820632;
        public static int bottom_sheet_sub_title_access = 2131820633;
        public static int bottom_sheet_sub_title_business_hours = 2131820634;
        public static int bottom_sheet_sub_title_drive_through = 2131820635;
        public static int bottom_sheet_sub_title_floor = 2131820636;
        public static int bottom_sheet_sub_title_railroad_company = 2131820637;
        public static int bottom_sheet_sub_title_regular_holiday = 2131820638;
        public static int bottom_sheet_sub_title_route_name = 2131820639;
        public static int bottom_sheet_sub_title_service = 2131820640;
        public static int bottom_sheet_sub_title_transportation = 2131820641;
        public static int bottom_sheet_title_facility_information = 2131820642;
        public static int bottom_sheet_words_floor = 2131820643;
        public static int button_ok = 2131820649;
        public static int button_ok_label_app_store_pay_change_dialog = 2131820650;
        public static int button_ok_label_billing_error_dialog = 2131820651;
        public static int button_ok_label_register_billing_error_dialog = 2131820652;
        public static int button_ok_label_unregister_billing = 2131820653;
        public static int button_retry_label_register_billing_error_dialog = 2131820654;
        public static int campaign_winning_serial_code_url = 2131820662;
        public static int campaign_winning_serial_code_url_fix_utm_parameter = 2131820663;
        /**
         * The cancellation URLs and hosts, like login_url, come as plain and _test pairs with
         * distinct ids. Whichever of the pair a caller picks is fixed at the call site, since
         * nothing in this class links the two.
         */
        public static int cancellation_complite_url = 2131820664;
        public static int cancellation_complite_url_test = 2131820665;
        public static int cancellation_host = 2131820666;
        public static int cancellation_host_test = 2131820667;
        public static int cancellation_path = 2131820668;
        public static int caution_d_payment_billing_grace_dialog_check_box_text = 2131820669;
        public static int cyrofen_navi_url_dcm = 2131820673;
        public static int cyrofen_navi_url_external_dcm = 2131820674;
        /**
         * Two-letter field, kept as it stands; like every entry here it resolves through
         * getString.
         */
        public static int ck = 2131820675;
        /**
         * Firebase Crashlytics reads its mapping file id by resource name at start-up, not through
         * this field. The resource entry behind it must keep exactly this name even if Java
         * callers are refactored.
         */
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820677;
        /**
         * Gap from 2131820677 to 2131820696, the largest so far. The ids in between belong to
         * resources not listed in this class, so this list does not cover the whole string range.
         */
        public static int conversion_file_name = 2131820696;
        public static int custom_toast_point_non_text = 2131820698;
        public static int custom_toast_vics_line_text = 2131820699;
        public static int default_web_client_id = 2131820700;
        public static int deny_permission_message_camera = 2131820701;
        public static int deny_permission_message_location = 2131820702;
        public static int deny_permission_message_location_coarse = 2131820703;
        public static int deny_permission_message_microphone = 2131820704;
        public static int deny_permission_message_notifications = 2131820705;
        public static int dialog_add_via_description = 2131820706;
        public static int dialog_add_via_title = 2131820707;
        public static int dialog_button_resource_download = 2131820708;
        public static int dialog_button_resource_download_app_terminate = 2131820709;
        public static int dialog_button_resource_download_cancel = 2131820710;
        public static int dialog_button_resource_download_re_download = 2131820711;
        public static int dialog_cancel_button_label_default = 2131820712;
        public static int dialog_countdown_label_default = 2131820713;
        /**
         * Despite the "timer" in its name this is a resource id, not a duration. Any countdown
         * length has to be parsed from the resolved text.
         */
        public static int dialog_countdown_timer_default = 2131820714;
        public static int dialog_delete_via_decide_button_label = 2131820715;
        public static int dialog_delete_via_message = 2131820716;
        public static int dialog_delete_via_non_close_button_label = 2131820717;
        public static int dialog_delete_via_non_message = 2131820718;
        public static int dialog_delete_via_title = 2131820719;
        public static int dialog_description = 2131820720;
        public static int dialog_information_list_empty_message = 2131820721;
        public static int dialog_list_close_button_label_default = 2131820722;
        public static int dialog_map_top_disp_address_text = 2131820723;
        public static int dialog_map_top_disp_address_title = 2131820724;
        public static int dialog_message_housing_map_finish = 2131820725;
        public static int dialog_message_resource_download_confirm = 2131820726;
        public static int dialog_message_resource_download_progress = 2131820727;
        public static int dialog_message_resource_download_progress_percent_unit = 2131820728;
        public static int dialog_message_resource_download_suspend = 2131820729;
        public static int dialog_navi_caution_start_negative_button_label = 2131820730;
        public static int dialog_navi_caution_start_positive_button_label = 2131820731;
        public static int dialog_navi_caution_start_read_caution = 2131820732;
        public static int dialog_navi_restart_caution = 2131820733;
        public static int dialog_next_check_indoor_tutorial = 2131820734;
        public static int dialog_next_check_label_default = 2131820735;
        public static int dialog_no_button_label_default = 2131820736;
        public static int dialog_notice_ar = 2131820737;
        public static int dialog_notice_ar_no = 2131820738;
        public static int dialog_notice_ar_ok = 2131820739;
        public static int dialog_notice_avoid_traffic_jams_button_cancel = 2131820740;
        public static int dialog_notice_avoid_traffic_jams_button_research = 2131820741;
        public static int dialog_notice_avoid_traffic_jams_message1 = 2131820742;
        public static int dialog_notice_avoid_traffic_jams_message2 = 2131820743;
        public static int dialog_notice_housing_map = 2131820744;
        public static int dialog_notice_housing_map_no = 2131820745;
        public static int dialog_notice_housing_map_ok = 2131820746;
        public static int dialog_notice_housing_no = 2131820747;
        public static int dialog_ok_button_label_default = 2131820748;
        public static int dialog_passing_point_additional_description = 2131820749;
        public static int dialog_passing_point_additional_title = 2131820750;
        public static int dialog_power_saving_mode_button1 = 2131820751;
        public static int dialog_power_saving_mode_button2 = 2131820752;
        public static int dialog_power_saving_mode_notes = 2131820753;
        public static int dialog_power_saving_mode_notes_start_flow = 2131820754;
        public static int dialog_power_saving_mode_ok = 2131820755;
        public static int dialog_reroute_vics_check_off = 2131820756;
        public static int dialog_resiter_poi_display_switching_individual_display = 2131820757;
        public static int dialog_sa_pa_title = 2131820758;
        public static int dialog_search_along_route_close = 2131820759;
        public static int dialog_search_along_route_genre_convenience = 2131820760;
        public static int dialog_search_along_route_genre_drivethrough = 2131820761;
        public static int dialog_search_along_route_genre_fastfood = 2131820762;
        public static int dialog_search_along_route_genre_gs = 2131820763;
        public static int dialog_search_along_route_genre_homecenter = 2131820764;
        public static int dialog_search_along_route_genre_michinoeki = 2131820765;
        public static int dialog_search_along_route_genre_parking = 2131820766;
        public static int dialog_search_along_route_genre_restaurant = 2131820767;
        public static int dialog_search_along_route_title = 2131820768;
        public static int dialog_search_along_route_title_note = 2131820769;
        public static int dialog_search_along_truck_route_message = 2131820770;
        public static int dialog_sp_pa_close = 2131820771;
        public static int dialog_switch_housing_map_show_count_first_half = 2131820772;
        public static int dialog_switch_housing_map_show_count_second_half = 2131820773;
        public static int dialog_title_notice_ar = 2131820774;
        public static int dialog_title_notice_avoid_traffic_jams = 2131820775;
        public static int dialog_title_notice_housing_map = 2131820776;
        public static int dialog_title_resource_download_progress = 2131820777;
        public static int dialog_title_resource_download_suspend = 2131820778;
        public static int dialog_title_text_default = 2131820779;
        public static int dialog_traffic_icon_close_button_label = 2131820780;
        public static int dialog_transit_traffic_ukai_button_label_default = 2131820781;
        public static int dialog_vics_line_detail_close = 2131820782;
        public static int dialog_vics_line_detail_label_point_name = 2131820783;
        public static int dialog_vics_line_detail_label_roadName = 2131820784;
        public static int dialog_vics_line_detail_label_roadType = 2131820785;
        public static int dialog_vics_line_detail_label_traffic_distance = 2131820786;
        public static int dialog_vics_line_detail_label_traffic_status = 2131820787;
        public static int dialog_vics_line_detail_label_transit_time = 2131820788;
        public static int dialog_vics_line_detail_title = 2131820789;
        public static int dialog_yes_button_label_default = 2131820790;
        public static int drawer_disp_address_checkbox_text = 2131820791;
        public static int drawer_layout_id_5_button = 2131820792;
        public static int drawer_layout_id_banner = 2131820793;
        public static int drawer_layout_id_child = 2131820794;
        public static int drawer_layout_id_disp_address = 2131820795;
        public static int drawer_layout_id_menu = 2131820796;
        public static int drawer_layout_id_my_car_model = 2131820797;
        public static int drawer_layout_id_my_data = 2131820798;
        public static int drawer_layout_id_navi_change_walk = 2131820799;
        public static int drawer_layout_id_offer = 2131820800;
        public static int drawer_layout_id_traffic = 2131820801;
        public static int drawer_my_car_model_name_default = 2131820802;
        public static int drawer_my_car_model_name_default_no_sid = 2131820803;
        public static int drawer_my_car_model_setting_text = 2131820804;
        public static int drawer_my_data_contract_text = 2131820805;
        public static int drawer_traffic_checkbox_text = 2131820806;
        /**
         * The numbering skips 2131820807 before this entry and 2131820810 after the next one.
         * Iterating from one known id to reach nearby ones would land on unlisted resources.
         */
        public static int error_code_auth_error_dialog = 2131820808;
        public static int error_code_billing_error_dialog = 2131820809;
        public static int error_page = 2131820811;
        public static int external_confirm = 2131820814;
        public static int finish_request_permission_ui_button = 2131820818;
        /**
         * Firebase's option loading looks up this entry and its siblings (google_app_id,
         * google_api_key, gcm_defaultSenderId, google_storage_bucket) by resource name. Their
         * names have to stay as generated for initialisation to find them.
         */
        public static int firebase_database_url = 2131820819;
        public static int first_contact = 2131820820;
        public static int flywheel_log_cgi = 2131820821;
        public static int free_word_input_dialog_button_area_address_list = 2131820822;
        public static int free_word_input_dialog_button_area_current_location = 2131820823;
        public static int free_word_input_dialog_button_area_history_poi = 2131820824;
        public static int free_word_input_dialog_button_area_map = 2131820825;
        public static int free_word_input_dialog_button_area_my_home = 2131820826;
        public static int free_word_input_dialog_button_area_registration_poi = 2131820827;
        public static int fw_input_box_hint = 2131820828;
        public static int fw_input_box_hint_map = 2131820829;
        public static int fw_input_box_hint_map_housing_map = 2131820830;
        public static int fw_result_list_result_addr_text = 2131820831;
        public static int fw_result_list_result_count_text = 2131820832;
        public static int fw_result_list_result_distance_text = 2131820833;
        public static int fw_result_list_result_text = 2131820834;
        public static int fw_result_list_result_zip_text = 2131820835;
        public static int fw_srch_station_list_result_count_text = 2131820836;
        public static int fwsearchbox_address = 2131820837;
        public static int fwsearchbox_freeword = 2131820838;
        public static int fwsearchbox_navigation = 2131820839;
        public static int fwsearchbox_resist = 2131820840;
        public static int fwsearchbox_shop = 2131820841;
        public static int fwsearchbox_transit = 2131820842;
        /**
         * This holds the id of a string resource, so the sender id arrives as text from getString
         * and must be parsed if a number is needed.
         */
        public static int gcm_defaultSenderId = 2131820843;
        public static int gcm_service_id = 2131820844;
        public static int genre_search_filter_button_24h_description = 2131820845;
        public static int genre_search_filter_button_brand_description = 2131820846;
        public static int genre_search_filter_button_capacity_description = 2131820847;
        public static int genre_search_filter_button_empty_description = 2131820848;
        public static int get_addr_map_cgi = 2131820849;
        public static int get_addr_not_lose_map_cgi = 2131820850;
        public static int get_congestion_regulation_info_consider_reroute_cgi = 2131820851;
        public static int get_limit_management = 2131820852;
        public static int get_navidata = 2131820853;
        public static int get_sapa_info_cgi = 2131820854;
        public static int get_search_optout = 2131820855;
        public static int get_shared_user_info = 2131820856;
        public static int google_api_key = 2131820857;
        public static int google_app_id = 2131820858;
        public static int google_auth_get_sid_url = 2131820859;
        public static int google_crash_reporting_api_key = 2131820860;
        /**
         * These two fields hold the ids of strings, not Play Billing response codes. Comparing a
         * BillingResult response code against the field value directly would compare against a
         * table position. The resolved string has to be parsed first before it can be compared.
         */
        public static int google_play_billing_response_code_ok = 2131820861;
        public static int google_play_billing_response_code_user_cancel = 2131820862;
        /**
         * The regular and short-period product ids are separate resources. Each purchase or query
         * call has to choose one explicitly, since neither value implies the other.
         */
        public static int google_play_billing_subscription_product_id = 2131820863;
        public static int google_play_billing_subscription_product_id_short_period = 2131820864;
        public static int google_sign_in_get_sid_response_default = 2131820865;
        public static int google_sign_in_server_client_id = 2131820866;
        public static int google_storage_bucket = 2131820867;
        public static int highway_charge_car_model_select = 2131820869;
        public static int highway_charge_charge_category_select = 2131820870;
        public static int highway_charge_description = 2131820871;
        public static int highway_charge_display_order_charge = 2131820872;
        public static int highway_charge_display_order_distance = 2131820873;
        public static int highway_charge_display_order_time = 2131820874;
        public static int highway_charge_goal_ic_one_info = 2131820875;
        public static int highway_charge_hyphen = 2131820876;
        public static int highway_charge_ic_setting_change_departure_title = 2131820877;
        public static int highway_charge_ic_setting_change_destination_title = 2131820878;
        public static int highway_charge_ic_setting_change_via_title = 2131820879;
        public static int highway_charge_ic_setting_default_title = 2131820880;
        public static int highway_charge_ic_setting_departure_hint = 2131820881;
        public static int highway_charge_ic_setting_departure_title = 2131820882;
        public static int highway_charge_ic_setting_destination_hint = 2131820883;
        public static int highway_charge_ic_setting_destination_title = 2131820884;
        public static int highway_charge_ic_setting_on_area = 2131820885;
        public static int highway_charge_ic_setting_on_map = 2131820886;
        public static int highway_charge_ic_setting_on_road = 2131820887;
        public static int highway_charge_ic_setting_via_hint = 2131820888;
        public static int highway_charge_ic_setting_via_title = 2131820889;
        public static int highway_charge_link = 2131820890;
        public static int highway_charge_list_etc = 2131820891;
        public static int highway_charge_list_etc2 = 2131820892;
        public static int highway_charge_list_normal = 2131820893;
        public static int highway_charge_no_reduction = 2131820894;
        public static int highway_charge_no_settlement = 2131820895;
        public static int highway_charge_notice = 2131820896;
        public static int highway_charge_reduction_charge = 2131820897;
        public static int highway_charge_reduction_table_notes = 2131820898;
        public static int highway_charge_reduction_table_notes_time = 2131820899;
        public static int highway_charge_result_charge_detail_title = 2131820900;
        public static int highway_charge_result_title = 2131820901;
        public static int highway_charge_search_top_ic = 2131820902;
        public static int highway_charge_search_top_point = 2131820903;
        public static int highway_charge_serach_btn = 2131820904;
        public static int highway_charge_start_ic_goal_ic_no_info = 2131820905;
        public static int highway_charge_start_ic_goal_ic_one_more_info = 2131820906;
        public static int highway_charge_start_ic_goal_ic_one_more_info_count = 2131820907;
        public static int highway_charge_start_ic_one_info = 2131820908;
        /**
         * The prefix and the hyphen and yen entries nearby are fragments resolved one by one.
         * Whatever text they are joined into is assembled by the caller, not by the resource
         * system.
         */
        public static int highway_charge_tab_prefix = 2131820909;
        public static int highway_charge_title_all = 2131820910;
        public static int highway_charge_travelling_count = 2131820911;
        public static int highway_charge_when_arrival = 2131820912;
        public static int highway_charge_when_departure = 2131820913;
        public static int highway_charge_yen = 2131820914;
        public static int himitu_app_name = 2131820915;
        public static int image_path_prefix = 2131820917;
        public static int indoor_msg = 2131820918;
        public static int indoor_msg_portrait = 2131820919;
        public static int indoor_navi_entrance_ticket_gate_default_str = 2131820920;
        public static int js_interface = 2131820922;
        public static int label_calorie_note = 2131820923;
        public static int label_distance = 2131820924;
        public static int label_kilo_calorie = 2131820925;
        public static int label_list = 2131820926;
        public static int label_navi_current_address_prefix = 2131820927;
        public static int label_navi_next_section_info_prefix = 2131820928;
        public static int label_radio_tickettype = 2131820929;
        public static int label_radio_transit = 2131820930;
        public static int label_route_name_hint = 2131820931;
        public static int label_route_title_change = 2131820932;
        public static int label_speed_per_hour = 2131820933;
        public static int label_standard_calorie = 2131820934;
        public static int label_telnm_search_example = 2131820935;
        public static int label_telnm_search_notes = 2131820936;
        public static int label_traffic_info = 2131820937;
        public static int label_transit_traffic_detail = 2131820938;
        public static int label_transit_traffic_msg = 2131820939;
        public static int label_transit_traffic_ukai = 2131820940;
        public static int label_weight = 2131820941;
        public static int leading_native_app_setting_button = 2131820942;
        public static int list_menu_header_condition_button = 2131820943;
        public static int list_menu_header_map_button = 2131820944;
        public static int location_info_permission_gps_setting = 2131820945;
        public static int location_info_warning_view_text_coarse = 2131820946;
        public static int location_info_warning_view_text_rejection = 2131820947;
        public static int login_url = 2131820948;
        public static int login_url_test = 2131820949;
        public static int login_window_title = 2131820950;
        public static int logout_url = 2131820951;
        public static int logup_cgi = 2131820952;
        /**
         * Three sibling ids that differ only in suffix; each is a separate resource with its own
         * text. A caller choosing among them must pick the field explicitly, as no lookup key ties
         * them together here.
         */
        public static int logup_vername_prefix_au = 2131820953;
        public static int logup_vername_prefix_dcm = 2131820954;
        public static int logup_vername_prefix_sbm = 2131820955;
        /**
         * Gap from 2131820955 to 2131820972 before this entry. Seventeen ids in that range are
         * absent from this class.
         */
        public static int mag_list_nodata_busstop_timetable = 2131820972;
        public static int mag_spot_list_nodata = 2131820973;
        public static int mag_spot_list_nodata_spot = 2131820974;
        public static int mailfooter_au = 2131820975;
        public static int mailfooter_dcm = 2131820976;
        public static int mailfooter_sbm = 2131820977;
        public static int map_description = 2131820978;
        public static int map_handler = 2131820979;
        public static int map_show_mode_file_administrative = 2131820980;
        public static int map_show_mode_file_block = 2131820981;
        public static int map_show_mode_file_car = 2131820982;
        public static int map_show_mode_file_day = 2131820983;
        public static int map_show_mode_file_navi_car_day = 2131820984;
        public static int map_show_mode_file_navi_walk_day = 2131820985;
        public static int map_show_mode_file_night = 2131820986;
        public static int map_show_mode_file_walk = 2131820987;
        /**
         * The widest gap in the class, from 2131820987 to 2131821010. Range checks such as "id
         * between first and last field" would accept many ids this class does not name.
         */
        public static int menu_description = 2131821010;
        public static int message_auth_error_dialog = 2131821011;
        public static int message_billing_error_dialog = 2131821012;
        public static int message_billing_info_paused_payment_hold_error_dialog = 2131821013;
        public static int message_boot_conn_error = 2131821014;
        public static int message_bottom_sheet_conn_error = 2131821015;
        public static int message_bottom_sheet_conn_error_title = 2131821016;
        public static int message_cancel_gps = 2131821017;
        public static int message_conn_error = 2131821018;
        public static int message_error_contactlist = 2131821019;
        public static int message_error_geo = 2131821020;
        public static int message_error_gps = 2131821021;
        public static int message_error_gps_for_location_info_permission = 2131821022;
        public static int message_error_no_home = 2131821023;
        public static int message_error_phoneto = 2131821024;
        public static int message_error_reg_home = 2131821025;
        public static int message_error_regist = 2131821026;
        public static int message_error_sendto = 2131821027;
        public static int message_error_trans = 2131821028;
        public static int message_error_webto = 2131821029;
        public static int message_freeword_box_hint = 2131821030;
        public static int message_get_location = 2131821031;
        /**
         * Last entry listed. Ids above 2131821032 exist only if the resource table has them, so a
         * caller cannot assume this is the end of the string range.
         */
        public static int message_google_play_billing_error_dialog_other_error = 2131821032;
    }
}
