package jp.braromex.navi02;

/**
 * Resource identifier constants for layouts, the icon mipmap and string resources.
 */
public final class AppResources {

    /**
     * Holder for layout identifiers. Every value here has the upper 16 bits 0x7F0C. That type byte
     * keeps these ids apart from the mipmap ids (0x7F0E) and string ids (0x7F11) in this file, so
     * the ids are unique across all three holders. Entries are listed in ASCII order of name, with
     * values rising in the same order. A new entry belongs at its sorted place.
     */
    public static final class layout {
        /**
         * Private constructor: the class serves only as a namespace for static fields and is never
         * instantiated.
         */
        private layout() {}

        /**
         * Worked example: 2131492892 is 0x7F0C001C. The top byte is 0x7F, the type byte 0x0C is
         * shared by every layout entry, and 0x001C (28) is the entry index. These fields are
         * static but not final, so they are not constant expressions. They cannot be used as
         * switch case labels, and each use reads the field at run time rather than a value inlined
         * when compiling. Assigning to one changes the id seen by every later reader.
         */
        public static int action_menu_item = 2131492892;
        public static int addr_list = 2131492893;
        public static int addr_shk_profile = 2131492894;
        public static int addr_top = 2131492895;
        public static int app_ver = 2131492896;
        public static int busstiop_top = 2131492897;
        public static int busstop_addr_contents_row = 2131492898;
        public static int busstop_eki_contents_row = 2131492899;
        public static int busstop_list = 2131492900;
        public static int busstop_poi_contents_row = 2131492901;
        public static int busstop_route_detail = 2131492902;
        public static int busstop_timetable = 2131492903;
        public static int busstop_timetable_row = 2131492904;
        public static int common_listview = 2131492905;
        public static int common_listview_title = 2131492906;
        public static int common_listview_title_bottombar = 2131492907;
        public static int common_no_gps_icon = 2131492908;
        public static int common_show_delete_listview = 2131492909;
        public static int common_vics_icon = 2131492910;
        /**
         * The sequence skips 2131492911 between common_vics_icon and custom_progressbar. Numbering
         * has gaps, so a neighbour's id cannot be found by adding or subtracting one. The number
         * of fields also says nothing about the highest value.
         */
        public static int custom_progressbar = 2131492912;
        public static int custom_toast = 2131492913;
        public static int custom_toast_point_non = 2131492914;
        public static int custom_toast_vics_line = 2131492915;
        public static int custom_toast_vics_line_detail = 2131492916;
        public static int custom_webview = 2131492917;
        public static int departure_correction_list_footer = 2131492918;
        /**
         * The values jump by 16 here, from 2131492918 to 2131492934. Refer to an id only by its
         * field name and never by an offset from another entry.
         */
        public static int dialog_add_via_layout = 2131492934;
        public static int dialog_assumed_speed_setting_layout = 2131492935;
        public static int dialog_car_model_setting_appeal_layout = 2131492936;
        public static int dialog_car_model_setting_confirmation_layout = 2131492937;
        public static int dialog_car_model_setting_hint_layout = 2131492938;
        public static int dialog_countdown_layout = 2131492939;
        public static int dialog_datetime_listitem_layout = 2131492940;
        public static int dialog_delete_via_layout = 2131492941;
        public static int dialog_finish_housing_map_layout = 2131492942;
        public static int dialog_genre_search_filter_brand_layout = 2131492943;
        public static int dialog_housing_map_unlimited_explanation_layout = 2131492944;
        public static int dialog_indoor_navi_tutorial = 2131492945;
        public static int dialog_list_layout = 2131492946;
        public static int dialog_list_listitem_layout = 2131492947;
        public static int dialog_list_two_sub_layout = 2131492948;
        public static int dialog_mapfont = 2131492949;
        public static int dialog_navi_caution_start_layout = 2131492950;
        public static int dialog_navi_finish_layout = 2131492951;
        public static int dialog_navi_layout = 2131492952;
        public static int dialog_navi_notice_ar_layout = 2131492953;
        public static int dialog_navi_notice_avoid_traffic_jams_layout = 2131492954;
        public static int dialog_navi_notice_housing_map_layout = 2131492955;
        public static int dialog_navi_regulation_poi_detail_layout = 2131492956;
        public static int dialog_navi_reroute_layout = 2131492957;
        public static int dialog_navi_restart_layout = 2131492958;
        public static int dialog_navi_route_detail_layout = 2131492959;
        public static int dialog_navi_sapa_detail_layout = 2131492960;
        public static int dialog_navi_search_along_route_layout = 2131492961;
        public static int dialog_navi_search_along_truck_route_layout = 2131492962;
        public static int dialog_navi_vics_regulation_poi_detail_layout = 2131492963;
        public static int dialog_ok_layout = 2131492964;
        public static int dialog_passing_point_additional_layout = 2131492965;
        public static int dialog_positioning_progress = 2131492966;
        public static int dialog_reg_group_list_layout = 2131492967;
        public static int dialog_reg_group_move_layout = 2131492968;
        public static int dialog_register_car_model_name_layout = 2131492969;
        public static int dialog_register_poi_display_switching_layout = 2131492970;
        public static int dialog_register_poi_template_layout = 2131492971;
        public static int dialog_resource_download_progress_layout = 2131492972;
        public static int dialog_review_layout = 2131492973;
        public static int dialog_review_title_layout = 2131492974;
        public static int dialog_sponsor = 2131492975;
        public static int dialog_switch_housing_map = 2131492976;
        public static int dialog_traffic_icon_layout = 2131492977;
        public static int dialog_transit_traffic_layout = 2131492978;
        public static int dialog_vics_line_detail_layout = 2131492979;
        public static int dialog_webview_layout = 2131492980;
        public static int dialog_yesno_layout = 2131492981;
        public static int drawer_5_button = 2131492982;
        public static int drawer_banner_list = 2131492983;
        public static int drawer_child_list = 2131492984;
        public static int drawer_disp_address = 2131492985;
        public static int drawer_my_car_model = 2131492986;
        public static int drawer_my_data = 2131492987;
        public static int drawer_navi_change_walk = 2131492988;
        public static int drawer_offer = 2131492989;
        public static int drawer_parent_list = 2131492990;
        public static int drawer_traffic = 2131492991;
        public static int external_progress = 2131492993;
        public static int fw_blank_view = 2131492994;
        public static int fw_input_dialog_layout = 2131492995;
        public static int fw_input_dialog_row = 2131492996;
        public static int fw_listview = 2131492997;
        public static int fw_srch_station = 2131492998;
        public static int fw_srch_tab = 2131492999;
        public static int highway_charge_ic_setting = 2131493000;
        public static int highway_charge_result_charge_detail_header = 2131493001;
        public static int highway_charge_result_charge_detail_row = 2131493002;
        public static int highway_charge_result_charge_detail_table_header_row = 2131493003;
        public static int highway_charge_result_charge_detail_table_row = 2131493004;
        public static int highway_charge_result_header = 2131493005;
        public static int highway_charge_result_row = 2131493006;
        public static int highway_charge_result_row_sapa = 2131493007;
        public static int highway_charge_tab = 2131493008;
        public static int highway_charge_tab_btn = 2131493009;
        public static int highway_charge_top = 2131493010;
        public static int housing_fw_srch_list_addr_row = 2131493011;
        public static int housing_fw_srch_list_poi_row = 2131493012;
        public static int housing_fw_srch_list_zip_row = 2131493013;
        public static int housing_fw_srch_listview = 2131493014;
        public static int ic_fw_input_dialog_row = 2131493015;
        public static int information_empty_message_item_layout = 2131493019;
        public static int information_list_body_layout = 2131493020;
        public static int information_list_emg_item_layout = 2131493021;
        public static int information_list_item_layout = 2131493022;
        public static int information_list_layout = 2131493023;
        public static int list_menu_header = 2131493024;
        public static int list_menu_header_with_sort = 2131493025;
        public static int list_row_nodata = 2131493026;
        public static int list_row_nodata_busstop_timetable = 2131493027;
        public static int list_row_nodata_spot = 2131493028;
        public static int map_tutorial_search_bar_layout = 2131493034;
        public static int map_ui_genre_search_filter = 2131493035;
        public static int map_ui_poi_info_detail_layout = 2131493036;
        public static int map_ui_search_bar = 2131493037;
        public static int map_ui_top = 2131493038;
        /**
         * This is the widest gap in the layout list: 47, from 2131493038 to 2131493085. Values
         * stay unique and rising, but they are not contiguous.
         */
        public static int my_data_top = 2131493085;
        public static int navi_calorie = 2131493086;
        public static int navi_car_model = 2131493087;
        public static int navi_caution_start_dialog_layout_low = 2131493088;
        public static int navi_first_step_layout = 2131493089;
        public static int navi_history_delete_row = 2131493090;
        public static int navi_history_row = 2131493091;
        public static int navi_message_layout = 2131493092;
        public static int navi_reg_hist_list = 2131493093;
        public static int navi_reg_hist_route = 2131493094;
        public static int navi_regist_delete_row = 2131493095;
        public static int navi_regist_row = 2131493096;
        public static int navi_result = 2131493097;
        public static int navi_result_detail = 2131493098;
        public static int navi_result_detail_header = 2131493099;
        public static int navi_result_detail_pass_info_row = 2131493100;
        public static int navi_result_detail_row = 2131493101;
        public static int navi_result_detail_row2 = 2131493102;
        public static int navi_result_detail_row3 = 2131493103;
        public static int navi_result_detail_stop_stations_row = 2131493104;
        public static int navi_result_route_tab = 2131493105;
        public static int navi_result_route_tab_btn_layout = 2131493106;
        public static int navi_result_route_tab_btn_layout4list = 2131493107;
        public static int navi_result_route_tab_btn_layout4list_land = 2131493108;
        public static int navi_result_route_tab_btn_layout_land = 2131493109;
        public static int navi_result_row = 2131493110;
        public static int navi_result_transit_traffic = 2131493111;
        public static int navi_route_edit_view = 2131493112;
        public static int navi_route_name_input = 2131493113;
        public static int navi_route_row = 2131493114;
        public static int navi_route_title = 2131493115;
        public static int navi_setting = 2131493116;
        public static int navi_status_select_row = 2131493117;
        public static int navi_top = 2131493118;
        public static int navi_ui_ar_view = 2131493119;
        public static int navi_ui_compass = 2131493120;
        public static int navi_ui_current_address = 2131493121;
        public static int navi_ui_find_new_route = 2131493122;
        public static int navi_ui_floor_related = 2131493123;
        public static int navi_ui_function_button = 2131493124;
        public static int navi_ui_ic_info = 2131493125;
        public static int navi_ui_next_section_info = 2131493126;
        public static int navi_ui_orbis_information = 2131493127;
        public static int navi_ui_part_linner_tab_navi = 2131493128;
        public static int navi_ui_regulation_avoidance_view = 2131493129;
        public static int navi_ui_route_summary = 2131493130;
        public static int navi_ui_route_tab = 2131493131;
        public static int navi_ui_route_tab_btn_layout = 2131493132;
        public static int navi_ui_route_tab_btn_layout4list = 2131493133;
        public static int navi_ui_route_tab_btn_layout4list_land = 2131493134;
        public static int navi_ui_route_tab_btn_layout_land = 2131493135;
        public static int navi_ui_section_info = 2131493136;
        public static int navi_ui_simulation_controller = 2131493137;
        public static int navi_ui_skewer_invisible_item = 2131493138;
        public static int navi_ui_skewer_item = 2131493139;
        public static int navi_ui_spot_detail_layout = 2131493140;
        public static int navi_ui_status = 2131493141;
        public static int navi_ui_status_walk = 2131493142;
        public static int navi_ui_top = 2131493143;
        public static int part_addr_index = 2131493159;
        public static int part_addr_list_link = 2131493160;
        public static int part_bottombar_full = 2131493161;
        public static int part_bottombar_half = 2131493162;
        public static int part_btn_decide_here = 2131493163;
        public static int part_btn_go_here = 2131493164;
        public static int part_btn_route_select = 2131493165;
        public static int part_busstop_datetime = 2131493166;
        public static int part_busstop_route_detail_row = 2131493167;
        public static int part_button_full = 2131493168;
        public static int part_button_full_reg = 2131493169;
        public static int part_button_full_route_search = 2131493170;
        public static int part_button_full_search = 2131493171;
        public static int part_button_half = 2131493172;
        public static int part_button_half_enable = 2131493173;
        public static int part_button_half_noline = 2131493174;
        public static int part_button_quad = 2131493175;
        public static int part_button_tri = 2131493176;
        public static int part_checkbox = 2131493177;
        public static int part_checkbox_2line = 2131493178;
        public static int part_detail_coupon_btn_full = 2131493179;
        public static int part_detail_parts_access = 2131493180;
        public static int part_dialog_button_yesno = 2131493181;
        public static int part_dialog_checkbox = 2131493182;
        public static int part_dialog_checkbox_genre_search_filter = 2131493183;
        public static int part_dialog_reg_group_move = 2131493184;
        public static int part_dialog_register_poi_display_switching = 2131493185;
        public static int part_dialog_simple_link_text = 2131493186;
        public static int part_dialog_simple_list_text = 2131493187;
        public static int part_dialog_text_provision = 2131493188;
        public static int part_dialog_traffic_info = 2131493189;
        public static int part_expand_checkbox = 2131493190;
        public static int part_expand_list_children = 2131493191;
        public static int part_expand_list_parent = 2131493192;
        public static int part_expand_pulldown = 2131493193;
        public static int part_fw_busstop_name = 2131493194;
        public static int part_fw_busstop_place = 2131493195;
        public static int part_fw_srch_listview_header = 2131493196;
        public static int part_fw_station = 2131493197;
        public static int part_highway_charge_goal_ic = 2131493198;
        public static int part_highway_charge_ic_setting = 2131493199;
        public static int part_highway_charge_search_top_button = 2131493200;
        public static int part_highway_charge_start_ic = 2131493201;
        public static int part_highway_charge_top_when_toggle = 2131493202;
        public static int part_highway_charge_via_ic = 2131493203;
        public static int part_ic_list_link = 2131493204;
        public static int part_input_form = 2131493205;
        public static int part_input_list = 2131493206;
        public static int part_linner = 2131493207;
        public static int part_linner2 = 2131493208;
        public static int part_linner_tab = 2131493209;
        public static int part_linner_vertical = 2131493210;
        public static int part_list2line = 2131493211;
        public static int part_list3line = 2131493212;
        public static int part_location_info_warning = 2131493213;
        public static int part_map_disp_address = 2131493214;
        public static int part_map_mode_list_item = 2131493215;
        public static int part_navi_add_poi = 2131493216;
        public static int part_navi_add_station = 2131493217;
        public static int part_navi_datetime = 2131493218;
        public static int part_navi_detail_footer = 2131493219;
        public static int part_navi_goal = 2131493220;
        public static int part_navi_point_setting = 2131493221;
        public static int part_navi_point_setting_drag_and_drop = 2131493222;
        public static int part_navi_point_setting_drag_and_drop_list = 2131493223;
        public static int part_navi_railway_transfer_info_land = 2131493224;
        public static int part_navi_railway_transfer_info_port = 2131493225;
        public static int part_navi_reg_hist_route_button = 2131493226;
        public static int part_navi_register_car_model_delete = 2131493227;
        public static int part_navi_register_car_model_show = 2131493228;
        public static int part_navi_start = 2131493229;
        public static int part_navi_top_when_toggle = 2131493230;
        public static int part_navi_use_top_button = 2131493231;
        public static int part_navi_via1 = 2131493232;
        public static int part_navi_via2 = 2131493233;
        public static int part_navi_via3 = 2131493234;
        public static int part_notes = 2131493235;
        public static int part_out_housing_map_unlimited_disp_scale = 2131493236;
        public static int part_pager = 2131493237;
        public static int part_picture = 2131493238;
        public static int part_poi_detail_headline_list = 2131493239;
        public static int part_poi_detail_headline_simple_list = 2131493240;
        public static int part_poi_detail_headline_srvc = 2131493241;
        public static int part_poi_detail_info_bottom_sheet_header_name = 2131493242;
        public static int part_poi_detail_info_bottom_sheet_header_other = 2131493243;
        public static int part_poi_detail_info_picture = 2131493244;
        public static int part_poi_detail_simple_list = 2131493245;
        public static int part_poi_detail_simple_popup2 = 2131493246;
        public static int part_poi_detail_simple_text = 2131493247;
        public static int part_poi_detail_simple_webto = 2131493248;
        public static int part_poi_detail_simple_webto_busstop = 2131493249;
        public static int part_poi_detail_tab_header = 2131493250;
        public static int part_poi_spnsr_info = 2131493251;
        public static int part_profile_selector = 2131493252;
        public static int part_pulldown = 2131493253;
        public static int part_pulldown_select = 2131493254;
        public static int part_radio_half = 2131493255;
        public static int part_radio_quad = 2131493256;
        public static int part_radio_tickettype = 2131493257;
        public static int part_radio_transit = 2131493258;
        public static int part_radio_tri = 2131493259;
        public static int part_radio_use = 2131493260;
        public static int part_reg_checkbox = 2131493261;
        public static int part_reg_checkbox2 = 2131493262;
        public static int part_reg_divider = 2131493263;
        public static int part_reg_edit_display_method = 2131493264;
        public static int part_reg_edit_input_form = 2131493265;
        public static int part_reg_hist_header = 2131493266;
        public static int part_reg_hist_list = 2131493267;
        public static int part_reg_hist_row = 2131493268;
        public static int part_reg_mode_control = 2131493269;
        public static int part_reg_select_popup = 2131493270;
        public static int part_reg_simple_list_link = 2131493271;
        public static int part_road_closed_section_info = 2131493272;
        public static int part_search_form = 2131493273;
        public static int part_search_form_event = 2131493274;
        public static int part_search_result_show_button_layout = 2131493275;
        public static int part_select_car_model_dialog_item = 2131493276;
        public static int part_select_list_dialog_item = 2131493277;
        public static int part_sg_reverse = 2131493278;
        public static int part_simple_list = 2131493279;
        public static int part_simple_list_link = 2131493280;
        public static int part_simple_list_link2 = 2131493281;
        public static int part_simple_list_link_with_number = 2131493282;
        public static int part_simple_list_link_with_title = 2131493283;
        public static int part_simple_list_not_select = 2131493284;
        public static int part_subtext_for_select_map = 2131493285;
        public static int part_subtitle1 = 2131493286;
        public static int part_subtitle2 = 2131493287;
        public static int part_subtitle3 = 2131493288;
        public static int part_tab_busstop_fw = 2131493289;
        public static int part_tab_common = 2131493290;
        public static int part_tab_layout = 2131493291;
        public static int part_tab_layout_high = 2131493292;
        public static int part_tab_layout_reg_hist_top = 2131493293;
        public static int part_tab_reg_hist = 2131493294;
        public static int part_tab_timetable = 2131493295;
        public static int part_tenant_list = 2131493296;
        public static int part_title_detail = 2131493297;
        public static int part_traffic_list = 2131493298;
        public static int part_transit_detail_footer = 2131493299;
        public static int part_transit_top_when_toggle = 2131493300;
        public static int part_weather = 2131493301;
        public static int part_weather_subtitle = 2131493302;
        public static int part_weather_table_header = 2131493303;
        public static int part_weather_table_row = 2131493304;
        public static int part_weather_title = 2131493305;
        public static int parts_img_photo = 2131493306;
        public static int reg_edit_detail = 2131493323;
        public static int reg_grp_input = 2131493324;
        public static int reg_hist_list = 2131493325;
        public static int request_permission_ui_explain = 2131493326;
        public static int route_questionnaire = 2131493327;
        public static int route_questionnaire_checkbox = 2131493328;
        public static int select_map_mode_listview = 2131493332;
        public static int setting_base = 2131493333;
        public static int setting_home = 2131493334;
        public static int setting_home_top = 2131493335;
        public static int setting_member_status = 2131493336;
        public static int setting_near_station_top = 2131493337;
        public static int setting_notification = 2131493338;
        public static int setting_profile_top = 2131493339;
        public static int setting_regular_positioning = 2131493340;
        public static int sha1_end = 2131493341;
        public static int sopt_list_row_common = 2131493342;
        public static int splash_layout = 2131493343;
        public static int spot_detail_base_tab_bottom_sheet = 2131493344;
        public static int spot_detail_bottom_sheet = 2131493345;
        public static int spot_detail_scroll_view = 2131493346;
        public static int spot_detail_scroll_view_contents = 2131493347;
        public static int spot_list_row_bidx_eki = 2131493348;
        public static int spot_list_row_gs_gogo_zpoi = 2131493349;
        public static int spot_list_row_ic = 2131493350;
        public static int spot_list_row_knk_zpoi = 2131493351;
        public static int spot_list_row_ppk = 2131493352;
        public static int spot_list_row_rs_zpoi = 2131493353;
        public static int spot_list_row_rtc_rkt = 2131493354;
        public static int spot_list_row_zcn_twn = 2131493355;
        public static int spot_list_row_zip = 2131493356;
        public static int spot_listview = 2131493357;
        public static int spot_part_entrance_button = 2131493358;
        public static int spot_photo_gallery = 2131493359;
        public static int spot_srch_top = 2131493360;
        public static int spot_srch_top_header = 2131493361;
        public static int station_list_gps = 2131493362;
        public static int station_list_gps_row = 2131493363;
        public static int station_list_gps_row_detail = 2131493364;
        public static int suggest_dialog_layout = 2131493365;
        public static int suggest_progress_dialog_layout = 2131493366;
        public static int tab_blank = 2131493368;
        public static int tablayout = 2131493369;
        public static int terms_of_service = 2131493370;
        public static int terms_of_service_category_item = 2131493371;
        public static int timetable_detail = 2131493372;
        public static int timetable_detail_row_saturday = 2131493373;
        public static int timetable_detail_row_sunday = 2131493374;
        public static int timetable_detail_row_weekly = 2131493375;
        public static int timetable_line_row = 2131493376;
        public static int timetable_line_row_detail = 2131493377;
        public static int timetable_reg_list_delete_row = 2131493378;
        public static int timetable_reg_list_row = 2131493379;
        public static int timetable_reg_list_row_detail = 2131493380;
        public static int timetable_top = 2131493381;
        public static int traffic_common = 2131493382;
        public static int transit_prev_next_list_row = 2131493383;
        public static int transit_top = 2131493384;
        public static int weather_detail_layout = 2131493385;
    }

    /**
     * Holder for the icon mipmap identifier, with type byte 0x0E. It cannot collide with layout or
     * string ids.
     */
    public static final class mipmap {
        /**
         * Private constructor, as in the layout holder, because this class is only a namespace.
         */
        private mipmap() {}

        /**
         * 2131623936 is 0x7F0E0000: type byte 0x0E and entry index 0, the first entry of its type.
         */
        public static int icon = 2131623936;
    }

    /**
     * Holder for string resource identifiers, with type byte 0x11. The values are int ids, not the
     * text. The text, including whatever the URL_ entries name, comes from a resource lookup by
     * id. The lowercase class name gives references such as AppResources.string.app_name. Because
     * Java is case-sensitive, it does not clash with java.lang.String.
     */
    public static final class string {
        /**
         * 2131820544 is 0x7F110000: type byte 0x11 and entry index 0. The URL_ names come first
         * because uppercase letters sort before lowercase ones in ASCII. The list follows ASCII
         * order of name, with values rising.
         */
        public static int URL_3DICON_ZIP_FILE = 2131820544;
        public static int URL_HOUSING_MAP_CHECK_DATA = 2131820545;
        public static int URL_HOUSING_MAP_DATA = 2131820546;
        public static int URL_MAP_CMDN = 2131820547;
        public static int URL_MAP_CMDN_VERIFICATION = 2131820548;
        public static int URL_MAP_TEXT_LINE = 2131820549;
        public static int URL_MAP_TEXT_LINE_VERIFICATION = 2131820550;
        /**
         * The values jump by 28 here, from 2131820550 to 2131820578. As with layouts, string ids
         * are not contiguous and must be referred to by name only.
         */
        public static int access_log = 2131820578;
        public static int app_name = 2131820582;
        public static int app_name_for_app_ver = 2131820583;
        public static int app_store_pay_change_dialog = 2131820584;
        public static int ar_right_message = 2131820586;
    }
}
