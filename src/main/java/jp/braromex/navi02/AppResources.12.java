package jp.braromex.navi02;

// This file is an excerpt of the AppResources class. It holds a nested class of view identifier
// constants, covering highway charge screens, history, icons, and many inc_ layout parts.
public final class AppResources {

    /**
     * Each field holds an Android view identifier, the value handed to lookups such as
     * findViewById to find a view in an inflated layout. The fields are public static but not
     * final, so they are not compile-time constants. They cannot be used as case labels in a
     * switch, and callers read the current value at run time instead of having it inlined. Any
     * code can also reassign a field, and that changes every later lookup through it. Values rise
     * with the alphabetical order of the names, so code should refer to each view by its field
     * name and never by a number copied from here. The class is static and nested in a final
     * class, so entries are reached as AppResources.id.name with no instance.
     */
    public static final class id {
        public static int highway_charge_header_share = 2131296912;
        public static int highway_charge_header_total_distance = 2131296913;
        public static int highway_charge_ic_setting = 2131296914;
        public static int highway_charge_result_charge_detail = 2131296915;
        public static int highway_charge_result_charge_detail_header_arrival_time = 2131296916;
        public static int highway_charge_result_charge_detail_header_departure_time = 2131296917;
        public static int highway_charge_result_charge_detail_header_description = 2131296918;
        public static int highway_charge_result_charge_detail_header_description_text = 2131296919;
        public static int highway_charge_result_charge_detail_header_link = 2131296920;
        public static int highway_charge_result_charge_detail_header_title = 2131296921;
        public static int highway_charge_result_charge_detail_header_total_charge = 2131296922;
        public static int highway_charge_result_charge_detail_header_total_distance = 2131296923;
        public static int highway_charge_result_charge_detail_header_total_time = 2131296924;
        public static int highway_charge_result_charge_detail_listview = 2131296925;
        public static int highway_charge_result_charge_detail_row_charge_table = 2131296926;
        public static int highway_charge_result_charge_detail_row_no_charge = 2131296927;
        public static int highway_charge_result_charge_detail_row_reduction_table = 2131296928;
        public static int highway_charge_result_charge_detail_row_reduction_table_notes = 2131296929;
        public static int highway_charge_result_charge_detail_row_reduction_table_notes_time = 2131296930;
        public static int highway_charge_result_charge_detail_row_section_name = 2131296931;
        public static int highway_charge_result_charge_detail_table_header_row_text1 = 2131296932;
        public static int highway_charge_result_charge_detail_table_header_row_text2 = 2131296933;
        public static int highway_charge_result_charge_detail_table_row_charge = 2131296934;
        public static int highway_charge_result_charge_detail_table_row_text1 = 2131296935;
        public static int highway_charge_result_charge_detail_table_row_text2 = 2131296936;
        public static int highway_charge_result_charge_detail_table_row_text3 = 2131296937;
        public static int highway_charge_result_header_notice = 2131296938;
        public static int highway_charge_result_price_table_row = 2131296939;
        public static int highway_charge_result_row_passing_point = 2131296940;
        public static int highway_charge_result_row_passing_point_departure_time = 2131296941;
        public static int highway_charge_result_row_passing_point_node_name = 2131296942;
        public static int highway_charge_result_row_sapa = 2131296943;
        public static int highway_charge_result_row_sapa_departure_time = 2131296944;
        public static int highway_charge_result_row_sapa_line = 2131296945;
        public static int highway_charge_result_row_sapa_node_name = 2131296946;
        public static int highway_charge_result_row_sapa_rode_name = 2131296947;
        public static int highway_charge_result_row_sapa_space_bottom = 2131296948;
        public static int highway_charge_result_row_sapa_space_top = 2131296949;
        public static int highway_charge_result_row_sapa_total_distance = 2131296950;
        public static int highway_charge_result_row_sapa_total_time = 2131296951;
        public static int highway_charge_result_row_sapas = 2131296952;
        public static int highway_charge_result_row_target = 2131296953;
        public static int highway_charge_result_row_target_change_btn = 2131296954;
        public static int highway_charge_result_row_target_departure_time = 2131296955;
        public static int highway_charge_result_row_target_map_btn = 2131296956;
        public static int highway_charge_result_row_target_node_name = 2131296957;
        public static int highway_charge_search_top_ic = 2131296958;
        public static int highway_charge_search_top_point = 2131296959;
        public static int highway_charge_tab_btn_text = 2131296960;
        public static int highway_charge_tab_host = 2131296961;
        /**
         * The three tab icons sort as cheap, easy, short (2131296962 to 2131296964). That is their
         * alphabetical order, not a display order, so code that steps through tabs by value gets
         * that sequence.
         */
        public static int highway_charge_tab_icon_cheap = 2131296962;
        public static int highway_charge_tab_icon_easy = 2131296963;
        public static int highway_charge_tab_icon_short = 2131296964;
        public static int highway_charge_top_appoint_ic = 2131296965;
        public static int highway_charge_top_appoint_point = 2131296966;
        public static int highway_charge_top_line = 2131296967;
        public static int highway_charge_top_scroll = 2131296968;
        public static int highway_charge_total_time = 2131296969;
        /**
         * The three highway_chrage_ names are their own identifiers, 2131296970 to 2131296972,
         * distinct from every highway_charge_ entry. A lookup must use the name exactly as spelled
         * here to reach the view that carries it.
         */
        public static int highway_chrage_result_header_announce = 2131296970;
        public static int highway_chrage_result_header_announce_text = 2131296971;
        public static int highway_chrage_result_header_link = 2131296972;
        public static int hist_route_btn = 2131296973;
        public static int history_detail_date = 2131296974;
        public static int history_detail_lat = 2131296975;
        public static int history_detail_lon = 2131296976;
        public static int history_detail_sub_title = 2131296977;
        public static int history_poi_button = 2131296978;
        public static int hit_count = 2131296979;
        /**
         * Values are not contiguous across the table. hit_count is 2131296979 and the next entry,
         * housing_map_button_view, is 2131296984, so adding 1 to one identifier does not reliably
         * give the next name in the list.
         */
        public static int housing_map_button_view = 2131296984;
        public static int ic_info = 2131296985;
        /**
         * ic_info (2131296985) and ic_info_land (2131296986) are two identifiers. Code that
         * handles both must look up each one separately.
         */
        public static int ic_info_land = 2131296986;
        public static int ic_research_button_view = 2131296987;
        public static int ic_setting_line_route = 2131296988;
        public static int ic_setting_right_layout = 2131296989;
        public static int ic_via_setting_line_route = 2131296990;
        public static int icon_area = 2131296992;
        public static int icon_avoid_traffic_jams_road = 2131296993;
        public static int icon_distance_road = 2131296994;
        public static int icon_fare_ic = 2131296995;
        public static int icon_general_road = 2131296997;
        public static int icon_highway_road = 2131296999;
        public static int icon_indoor = 2131297000;
        public static int icon_lim_ex = 2131297001;
        public static int icon_lim_normal = 2131297002;
        public static int icon_parking = 2131297004;
        public static int icon_recommendation_road = 2131297005;
        public static int icon_road_width = 2131297006;
        public static int icon_shihatu = 2131297007;
        public static int icon_tab_avoid_traffic_jams_road = 2131297008;
        /**
         * icon_tab_cheap, icon_tab_easy and icon_tab_short are separate from the
         * highway_charge_tab_icon_ entries of the same suffix. A view tagged with one set is not
         * found through the other.
         */
        public static int icon_tab_cheap = 2131297009;
        public static int icon_tab_distance_road = 2131297010;
        public static int icon_tab_easy = 2131297011;
        public static int icon_tab_general_road = 2131297012;
        public static int icon_tab_highway_road = 2131297013;
        public static int icon_tab_recommendation_road = 2131297014;
        public static int icon_tab_road_width = 2131297015;
        public static int icon_tab_short = 2131297016;
        public static int icon_toilet = 2131297017;
        public static int icon_transit_airplane = 2131297018;
        public static int icon_transit_bicycle = 2131297019;
        public static int icon_transit_bus = 2131297020;
        public static int icon_transit_car = 2131297021;
        /**
         * icon_transit_cheap, icon_transit_easy and icon_transit_short are a third independent set
         * with the same suffixes. Each set has its own values, and none can stand in for another.
         */
        public static int icon_transit_cheap = 2131297022;
        public static int icon_transit_ear_lat = 2131297023;
        public static int icon_transit_easy = 2131297024;
        public static int icon_transit_ferry = 2131297025;
        public static int icon_transit_shinkansen = 2131297026;
        public static int icon_transit_short = 2131297027;
        public static int icon_transit_train = 2131297028;
        public static int icon_transit_truck = 2131297029;
        public static int icon_transit_walk = 2131297030;
        public static int ids_button3 = 2131297031;
        public static int image = 2131297035;
        public static int image1 = 2131297036;
        public static int image2 = 2131297037;
        public static int image_drag = 2131297038;
        public static int img = 2131297039;
        public static int img_btn_next_route = 2131297040;
        public static int img_btn_prev_route = 2131297041;
        public static int img_btn_prevnext_list = 2131297042;
        public static int img_change_car_type = 2131297043;
        public static int img_morning_weather = 2131297044;
        public static int img_native_request_permission_dialog = 2131297045;
        public static int img_night_weather = 2131297046;
        public static int img_noon_weather = 2131297047;
        public static int img_parent_right = 2131297048;
        public static int img_route_edit = 2131297049;
        public static int img_subtitle = 2131297050;
        /**
         * img_weather1 and img_weather2 are 2131297051 and 2131297052. inc_weather1 and
         * inc_weather2 are separate identifiers at 2131297312 and 2131297313, so an image lookup
         * and an include lookup never share a value.
         */
        public static int img_weather1 = 2131297051;
        public static int img_weather2 = 2131297052;
        public static int inc_addr_btn = 2131297053;
        public static int inc_app_name = 2131297054;
        public static int inc_app_name_sub = 2131297055;
        public static int inc_app_ver = 2131297056;
        public static int inc_app_ver_sub = 2131297057;
        public static int inc_bottombar = 2131297058;
        /**
         * The inc_brand_ entries follow string order, not numeric order. inc_brand_1 is
         * 2131297060, inc_brand_10 is 2131297061 and inc_brand_2 is 2131297071. An index loop
         * therefore cannot reach brand N as inc_brand_0 + N. For N = 2 that gives 2131297061,
         * which is inc_brand_10, so map each index to its field explicitly.
         */
        public static int inc_brand_0 = 2131297059;
        public static int inc_brand_1 = 2131297060;
        public static int inc_brand_10 = 2131297061;
        public static int inc_brand_11 = 2131297062;
        public static int inc_brand_12 = 2131297063;
        public static int inc_brand_13 = 2131297064;
        public static int inc_brand_14 = 2131297065;
        public static int inc_brand_15 = 2131297066;
        public static int inc_brand_16 = 2131297067;
        public static int inc_brand_17 = 2131297068;
        public static int inc_brand_18 = 2131297069;
        public static int inc_brand_19 = 2131297070;
        public static int inc_brand_2 = 2131297071;
        public static int inc_brand_3 = 2131297072;
        public static int inc_brand_4 = 2131297073;
        public static int inc_brand_5 = 2131297074;
        public static int inc_brand_6 = 2131297075;
        public static int inc_brand_7 = 2131297076;
        public static int inc_brand_8 = 2131297077;
        public static int inc_brand_9 = 2131297078;
        /**
         * inc_brand_all (2131297079) and inc_brand_save (2131297080) follow inc_brand_9 because
         * letters sort after digits. They are not part of the numbered range.
         */
        public static int inc_brand_all = 2131297079;
        public static int inc_brand_save = 2131297080;
        public static int inc_btn_decide_here_at_float = 2131297081;
        public static int inc_btn_decide_here_at_header = 2131297082;
        public static int inc_btn_go_here_at_float = 2131297083;
        public static int inc_btn_go_here_at_header = 2131297084;
        public static int inc_btn_route_select = 2131297085;
        public static int inc_btn_route_select_at_float = 2131297086;
        public static int inc_btn_search_highway_charge = 2131297087;
        public static int inc_btn_search_route = 2131297088;
        public static int inc_button = 2131297089;
        public static int inc_car_model = 2131297090;
        public static int inc_cartype = 2131297091;
        public static int inc_charge_category = 2131297092;
        public static int inc_common_listview = 2131297093;
        public static int inc_delete_bottom_bar = 2131297094;
        public static int inc_detail_access = 2131297095;
        public static int inc_detail_around = 2131297096;
        public static int inc_detail_bj_prmcpn = 2131297097;
        public static int inc_detail_bottom_sheet_header_name = 2131297098;
        public static int inc_detail_bottom_sheet_header_other = 2131297099;
        public static int inc_detail_eki_tmtbl = 2131297100;
        public static int inc_detail_gogo_full = 2131297101;
        public static int inc_detail_grhp_full = 2131297102;
        public static int inc_detail_header_name = 2131297103;
        public static int inc_detail_header_other = 2131297104;
        public static int inc_detail_knk_full = 2131297105;
        public static int inc_detail_neareki1 = 2131297106;
        public static int inc_detail_neareki2 = 2131297107;
        public static int inc_detail_nearic = 2131297108;
        public static int inc_detail_photo_full = 2131297109;
        public static int inc_detail_poiname = 2131297110;
        public static int inc_detail_prf = 2131297111;
        public static int inc_detail_rct_full = 2131297112;
        public static int inc_detail_reg_full = 2131297113;
        public static int inc_detail_tblog_full = 2131297114;
        public static int inc_detail_title1 = 2131297115;
        public static int inc_detail_webto1_grnv = 2131297116;
        public static int inc_detail_webto_znet = 2131297117;
        public static int inc_display_method = 2131297118;
        public static int inc_ent_button = 2131297119;
        public static int inc_full_btn = 2131297120;
        public static int inc_fw_btn = 2131297121;
        public static int inc_fw_header = 2131297122;
        public static int inc_gnr_btn = 2131297123;
        public static int inc_gnr_cpn_p23 = 2131297124;
        public static int inc_gnr_gsg_24_p24 = 2131297125;
        public static int inc_gnr_gsg_bd_p11 = 2131297126;
        public static int inc_gnr_gsg_crdt_inf = 2131297127;
        public static int inc_gnr_gsg_kd_p23 = 2131297128;
        public static int inc_gnr_gsg_st_p22 = 2131297129;
        public static int inc_gnr_yosan_p28_p29 = 2131297130;
        /**
         * The groups are ordered the same way. inc_grp1 is 2131297131, inc_grp10 is 2131297132 and
         * inc_grp2 is 2131297133. inc_grp1 + (n - 1) already lands on the wrong view at n = 2.
         */
        public static int inc_grp1 = 2131297131;
        public static int inc_grp10 = 2131297132;
        public static int inc_grp2 = 2131297133;
        public static int inc_grp3 = 2131297134;
        public static int inc_grp4 = 2131297135;
        public static int inc_grp5 = 2131297136;
        public static int inc_grp6 = 2131297137;
        public static int inc_grp7 = 2131297138;
        public static int inc_grp8 = 2131297139;
        public static int inc_grp9 = 2131297140;
        public static int inc_highway_charge_datetime = 2131297141;
        public static int inc_highway_charge_display_order = 2131297142;
        public static int inc_highway_charge_goal_ic = 2131297143;
        public static int inc_highway_charge_ic_setting_freeword = 2131297144;
        public static int inc_highway_charge_search_top = 2131297145;
        public static int inc_highway_charge_start_ic = 2131297146;
        public static int inc_highway_charge_via_ic = 2131297147;
        public static int inc_highway_charge_when_toggle = 2131297148;
        public static int inc_ids_affiliated_parking = 2131297149;
        public static int inc_ids_bld_tnnt = 2131297150;
        public static int inc_ids_poi_entrance = 2131297151;
        public static int inc_info_bicycle = 2131297152;
        public static int inc_info_train = 2131297153;
        public static int inc_info_use = 2131297154;
        public static int inc_info_walk = 2131297155;
        public static int inc_input = 2131297156;
        public static int inc_input_alm = 2131297157;
        public static int inc_input_btn_reg = 2131297158;
        public static int inc_input_cnnct = 2131297159;
        public static int inc_input_comment = 2131297160;
        public static int inc_input_grp = 2131297161;
        public static int inc_input_mappin = 2131297162;
        public static int inc_input_on = 2131297163;
        public static int inc_input_tel = 2131297164;
        public static int inc_latest_ver = 2131297165;
        public static int inc_latest_ver_sub = 2131297166;
        /**
         * inc_line0 through inc_line9 run without gaps from 2131297167 to 2131297176, only because
         * single digits sort in numeric order. Adding an entry named inc_line10 would sort it
         * between inc_line1 and inc_line2 and shift every later value. Any arithmetic over this
         * range then points at the wrong view.
         */
        public static int inc_line0 = 2131297167;
        public static int inc_line1 = 2131297168;
        public static int inc_line2 = 2131297169;
        public static int inc_line3 = 2131297170;
        public static int inc_line4 = 2131297171;
        public static int inc_line5 = 2131297172;
        public static int inc_line6 = 2131297173;
        public static int inc_line7 = 2131297174;
        public static int inc_line8 = 2131297175;
        public static int inc_line9 = 2131297176;
        public static int inc_line_list1 = 2131297177;
        public static int inc_line_list2 = 2131297178;
        public static int inc_linear = 2131297179;
        public static int inc_link_about_suspension_third_party_provision = 2131297180;
        public static int inc_link_account_deletion = 2131297181;
        public static int inc_link_contract_confirmation = 2131297182;
        public static int inc_link_hist_reg_poi = 2131297183;
        public static int inc_link_hist_reg_route = 2131297184;
        public static int inc_link_hist_transit = 2131297185;
        public static int inc_link_history = 2131297186;
        public static int inc_link_login_logout = 2131297187;
        public static int inc_link_more_show = 2131297188;
        public static int inc_link_my_home = 2131297189;
        public static int inc_link_nearest_station = 2131297190;
        public static int inc_link_profile_setting = 2131297191;
        public static int inc_link_reg_car_model = 2131297192;
        public static int inc_link_reg_timetable = 2131297193;
        public static int inc_link_visit_and_dinosaur = 2131297194;
        public static int inc_linner_tab = 2131297195;
        public static int inc_list_menu_header = 2131297196;
        public static int inc_map_btn = 2131297197;
        public static int inc_myhome_btn = 2131297198;
        public static int inc_navi_add_station = 2131297199;
        public static int inc_navi_datetime = 2131297200;
        public static int inc_navi_express = 2131297201;
        public static int inc_navi_goal = 2131297202;
        public static int inc_navi_highway = 2131297203;
        public static int inc_navi_no_useferry = 2131297204;
        public static int inc_navi_orbis = 2131297205;
        /**
         * inc_navi_railway_transfer_info_land and inc_navi_railway_transfer_info_port are distinct
         * identifiers, 2131297206 and 2131297207. Each must be looked up by its own name.
         */
        public static int inc_navi_railway_transfer_info_land = 2131297206;
        public static int inc_navi_railway_transfer_info_port = 2131297207;
        public static int inc_navi_route_row = 2131297208;
        public static int inc_navi_smartic = 2131297209;
        public static int inc_navi_start = 2131297210;
        public static int inc_navi_strby = 2131297211;
        public static int inc_navi_tickettype = 2131297212;
        public static int inc_navi_title = 2131297213;
        public static int inc_navi_top_line = 2131297214;
        public static int inc_navi_top_reg_hist_button = 2131297215;
        public static int inc_navi_top_reg_hist_delete_btn = 2131297216;
        public static int inc_navi_traffic = 2131297217;
        public static int inc_navi_transit = 2131297218;
        public static int inc_navi_use_top = 2131297219;
        /**
         * inc_navi_via1 to inc_navi_via3 are consecutive, 2131297220 to 2131297222. A tenth via
         * entry would sort between via1 and via2 and break that order.
         */
        public static int inc_navi_via1 = 2131297220;
        public static int inc_navi_via2 = 2131297221;
        public static int inc_navi_via3 = 2131297222;
        public static int inc_navi_when_toggle = 2131297223;
        public static int inc_notification_campaign = 2131297224;
        public static int inc_notification_dinosaur = 2131297225;
        public static int inc_notification_event = 2131297226;
        public static int inc_notification_road_opening = 2131297227;
        public static int inc_notification_update = 2131297228;
        public static int inc_notification_use_guide = 2131297229;
        public static int inc_out_housing_map_unlimited_disp_scale = 2131297230;
        public static int inc_part_bottombar_full = 2131297231;
        public static int inc_part_button_half = 2131297232;
        public static int inc_part_fw_busstop_name = 2131297233;
        public static int inc_part_fw_busstop_place = 2131297234;
        public static int inc_part_fw_station = 2131297235;
        public static int inc_part_linner_tab = 2131297236;
        public static int inc_part_navi_detail_footer = 2131297237;
        public static int inc_part_profile_selector_age = 2131297238;
        public static int inc_part_profile_selector_gender = 2131297239;
        public static int inc_part_reg_hist_route_list = 2131297240;
        public static int inc_part_route_tab = 2131297241;
        /**
         * inc_part_search_bar and inc_part_search_gps differ only in their last word. They are
         * separate identifiers, 2131297242 and 2131297243.
         */
        public static int inc_part_search_bar = 2131297242;
        public static int inc_part_search_gps = 2131297243;
        public static int inc_part_show_list = 2131297244;
        public static int inc_part_simple_list_link = 2131297245;
        public static int inc_part_subtitle = 2131297246;
        public static int inc_part_subtitle1 = 2131297247;
        public static int inc_part_subtitle2 = 2131297248;
        public static int inc_part_subtitle_busstop = 2131297249;
        public static int inc_part_subtitle_place = 2131297250;
        public static int inc_part_transit_detail_footer = 2131297251;
        public static int inc_provider = 2131297252;
        public static int inc_provider_sub = 2131297253;
        public static int inc_pulldown_select = 2131297254;
        /**
         * inc_reg_group10 (2131297257) sits between inc_reg_group1 and inc_reg_group2.
         * inc_reg_group9999 (2131297266) sorts after inc_reg_group9 and before inc_reg_group_all
         * (2131297267), because digits order below the underscore. Treat 9999 and all as separate
         * entries with their own values, not as the ends of a numbered range.
         */
        public static int inc_reg_group0 = 2131297255;
        public static int inc_reg_group1 = 2131297256;
        public static int inc_reg_group10 = 2131297257;
        public static int inc_reg_group2 = 2131297258;
        public static int inc_reg_group3 = 2131297259;
        public static int inc_reg_group4 = 2131297260;
        public static int inc_reg_group5 = 2131297261;
        public static int inc_reg_group6 = 2131297262;
        public static int inc_reg_group7 = 2131297263;
        public static int inc_reg_group8 = 2131297264;
        public static int inc_reg_group9 = 2131297265;
        public static int inc_reg_group9999 = 2131297266;
        public static int inc_reg_group_all = 2131297267;
        public static int inc_reg_hist_route_button = 2131297268;
        public static int inc_reg_hist_route_highway_charge_button = 2131297269;
        public static int inc_reg_hist_row_detail = 2131297270;
        public static int inc_reg_route_title = 2131297271;
        /**
         * inc_search_form (2131297272) and inc_search_from (2131297273) are two different
         * identifiers. Using one in place of the other still compiles but finds a different view,
         * or none.
         */
        public static int inc_search_form = 2131297272;
        public static int inc_search_from = 2131297273;
        public static int inc_search_result_show_button = 2131297274;
        public static int inc_sg_reverse = 2131297275;
        /**
         * inc_sha1_end_subtitle is a view identifier like every other field here. Its name carries
         * no behaviour of its own.
         */
        public static int inc_sha1_end_subtitle = 2131297276;
        public static int inc_sopt_list_row_common = 2131297277;
        public static int inc_spot_detail_base_tab_bottom_sheet = 2131297278;
        public static int inc_station_list_gps_row_detail = 2131297279;
        public static int inc_subtitle = 2131297280;
        public static int inc_subtitle1 = 2131297281;
        public static int inc_subtitle2 = 2131297282;
        public static int inc_subtitle3 = 2131297283;
        public static int inc_subtitle_grm = 2131297284;
        public static int inc_subtitle_gsg = 2131297285;
        public static int inc_tab_btn_list = 2131297286;
        /**
         * inc_tab_btn_route10 is 2131297288, between route1 (2131297287) and route2 (2131297289).
         * Route N cannot be computed from route1 for any N of 2 or more; pick each tab by its own
         * field.
         */
        public static int inc_tab_btn_route1 = 2131297287;
        public static int inc_tab_btn_route10 = 2131297288;
        public static int inc_tab_btn_route2 = 2131297289;
        public static int inc_tab_btn_route3 = 2131297290;
        public static int inc_tab_btn_route4 = 2131297291;
        public static int inc_tab_btn_route5 = 2131297292;
        public static int inc_tab_btn_route6 = 2131297293;
        public static int inc_tab_btn_route7 = 2131297294;
        public static int inc_tab_btn_route8 = 2131297295;
        public static int inc_tab_btn_route9 = 2131297296;
        /**
         * inc_table_header (2131297297) is followed directly by inc_table_row1 to inc_table_row5
         * (2131297298 to 2131297302). The rows sit in numeric order only while there are nine or
         * fewer of them.
         */
        public static int inc_table_header = 2131297297;
        public static int inc_table_row1 = 2131297298;
        public static int inc_table_row2 = 2131297299;
        public static int inc_table_row3 = 2131297300;
        public static int inc_table_row4 = 2131297301;
        public static int inc_table_row5 = 2131297302;
        public static int inc_timetable_line_row_detail = 2131297303;
        public static int inc_timetable_reg_list_row_detail = 2131297304;
        public static int inc_title = 2131297305;
        /**
         * inc_traffic_link1 to inc_traffic_link3 are consecutive, 2131297306 to 2131297308.
         * inc_traffic_list1 follows at 2131297309 because "list" sorts after "link", not because
         * it belongs to the same set.
         */
        public static int inc_traffic_link1 = 2131297306;
        public static int inc_traffic_link2 = 2131297307;
        public static int inc_traffic_link3 = 2131297308;
        public static int inc_traffic_list1 = 2131297309;
        public static int inc_traffic_subtitle1 = 2131297310;
        public static int inc_transit_when_toggle = 2131297311;
        public static int inc_weather1 = 2131297312;
        public static int inc_weather2 = 2131297313;
        public static int index_linear_layout = 2131297315;
        public static int index_list = 2131297316;
        public static int index_route = 2131297317;
        public static int info_err = 2131297319;
        public static int info_picture_pict = 2131297320;
        public static int info_picture_pict_layout = 2131297321;
        public static int info_picture_text = 2131297322;
        public static int info_provision = 2131297323;
        public static int information_list_tab_layout = 2131297324;
        public static int information_list_view_pager = 2131297325;
    }
}
