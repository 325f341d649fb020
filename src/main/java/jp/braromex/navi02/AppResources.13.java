package jp.braromex.navi02;

/**
 * Resource identifier constants for layouts, views and navigation UI elements.
 */
public final class AppResources {

    /**
     * Each field is static but not final, so none of them is a constant expression. That means no
     * switch case label or annotation value can name one of them. Each use reads the field at run
     * time instead of having the number copied into the calling class. Assigning a field changes
     * the id seen by every later reader. Branch on these ids with if/else comparisons, not with
     * switch.
     */
    public static final class id {
        /**
         * The values rise strictly from here to the end of the class, so no two names share an id.
         * A new entry needs a number not used by any other field, because code that compares ids
         * cannot tell two names with one number apart.
         */
        public static int input_form = 2131297326;
        public static int input_list = 2131297327;
        public static int label_date = 2131297335;
        public static int label_direction_name = 2131297336;
        public static int label_entrance = 2131297337;
        public static int label_line_name = 2131297338;
        public static int label_pnindex = 2131297339;
        public static int label_profile_footer = 2131297340;
        public static int label_profile_footer_kiyaku = 2131297341;
        public static int label_profile_header = 2131297342;
        public static int label_profile_selector = 2131297343;
        public static int label_profile_selector_error = 2131297344;
        public static int label_station_name = 2131297345;
        public static int label_time = 2131297346;
        public static int label_when = 2131297347;
        /**
         * The ids are not contiguous. For example, label_when is 2131297347 and this one is
         * 2131297349, a step of 2. map_view (2131297497) and menu_button_view (2131297524) are 27
         * apart. Never compute one id from a neighbouring name's id by adding an offset.
         */
        public static int last_train_toggle = 2131297349;
        public static int late = 2131297350;
        public static int layout_btn_map_diagram = 2131297352;
        public static int layout_btn_reg_edit = 2131297353;
        public static int layout_btn_search_highway_charge_route = 2131297354;
        public static int layout_btn_search_route = 2131297355;
        public static int layout_car_node = 2131297356;
        public static int layout_car_route = 2131297357;
        public static int layout_checkbox_2line = 2131297358;
        public static int layout_departure_time = 2131297359;
        public static int layout_distance = 2131297360;
        public static int layout_dummy = 2131297361;
        public static int layout_fare = 2131297362;
        public static int layout_fare_express = 2131297363;
        public static int layout_fare_nomal = 2131297364;
        public static int layout_goal = 2131297365;
        public static int layout_goal_ic = 2131297366;
        public static int layout_grm = 2131297367;
        public static int layout_gsg = 2131297368;
        public static int layout_label_pnindex = 2131297369;
        public static int layout_label_time = 2131297370;
        public static int layout_line_for_navi = 2131297371;
        public static int layout_line_name = 2131297372;
        public static int layout_list2line = 2131297373;
        public static int layout_list_row = 2131297374;
        public static int layout_listview = 2131297375;
        public static int layout_navi = 2131297376;
        public static int layout_navi_date = 2131297377;
        public static int layout_navi_history_row = 2131297378;
        public static int layout_navi_hour = 2131297379;
        public static int layout_navi_minute = 2131297380;
        public static int layout_navi_regist_row = 2131297381;
        public static int layout_next_route = 2131297382;
        public static int layout_part_reg_hist_row = 2131297383;
        public static int layout_pass_info = 2131297384;
        public static int layout_prev_route = 2131297385;
        public static int layout_prevnext_list = 2131297386;
        public static int layout_pulldown = 2131297387;
        public static int layout_route = 2131297388;
        public static int layout_select_list_dialog_item = 2131297389;
        public static int layout_share = 2131297390;
        public static int layout_shk_prfl = 2131297391;
        public static int layout_shk_prfl_detail = 2131297392;
        public static int layout_special_info = 2131297393;
        public static int layout_start = 2131297394;
        public static int layout_start_ic = 2131297395;
        public static int layout_station_name = 2131297396;
        public static int layout_stop_stations = 2131297397;
        public static int layout_tab_car_route = 2131297398;
        public static int layout_tab_header = 2131297399;
        public static int layout_tab_sce = 2131297400;
        public static int layout_timetable_line_row = 2131297401;
        public static int layout_train_node = 2131297402;
        public static int layout_transcnt = 2131297403;
        public static int layout_transit_ear_lat = 2131297404;
        public static int layout_transit_history_row = 2131297405;
        public static int layout_transit_sce = 2131297406;
        public static int layout_transit_traffic = 2131297407;
        public static int layout_various_node = 2131297408;
        public static int layout_via1 = 2131297409;
        public static int layout_via2 = 2131297410;
        public static int layout_via3 = 2131297411;
        public static int layout_via_ic = 2131297412;
        /**
         * The numbered run left_image_1 to left_image_4 is consecutive here, 2131297415 to
         * 2131297418, and so is line_item_1 to line_item_4. That holds only for the values as
         * written. Select among them by naming each field, for example through an array of the
         * four fields, rather than by adding an index to the first.
         */
        public static int left_image_1 = 2131297415;
        public static int left_image_2 = 2131297416;
        public static int left_image_3 = 2131297417;
        public static int left_image_4 = 2131297418;
        public static int line_1 = 2131297423;
        public static int line_2 = 2131297424;
        public static int line_color = 2131297425;
        public static int line_color_next = 2131297426;
        public static int line_color_pass_info = 2131297427;
        public static int line_color_pre = 2131297428;
        public static int line_color_stop_stations = 2131297429;
        public static int line_color_tate = 2131297430;
        public static int line_color_yoko = 2131297431;
        public static int line_item_1 = 2131297432;
        public static int line_item_2 = 2131297433;
        public static int line_item_3 = 2131297434;
        public static int line_item_4 = 2131297435;
        public static int line_name = 2131297436;
        public static int line_navi = 2131297437;
        public static int line_type = 2131297438;
        public static int linearlayout_memo = 2131297440;
        public static int linnerid_end = 2131297441;
        public static int linnerid_start = 2131297442;
        public static int list_ic_name = 2131297444;
        public static int list_road_name = 2131297446;
        public static int list_text = 2131297447;
        public static int list_view_item = 2131297448;
        public static int listlinear = 2131297449;
        public static int listlink = 2131297450;
        public static int listview_linear = 2131297451;
        public static int ll_chkbox = 2131297452;
        public static int ll_headline_list = 2131297453;
        public static int ll_headline_list_main = 2131297454;
        public static int ll_headline_simple_list = 2131297455;
        public static int ll_headline_srvc = 2131297456;
        public static int ll_simple_list = 2131297457;
        public static int ll_simple_popup = 2131297458;
        public static int ll_simple_webto = 2131297459;
        public static int ll_simple_webto_list = 2131297460;
        public static int location_info_permission = 2131297462;
        public static int location_info_permission_button = 2131297463;
        public static int location_info_permission_text = 2131297464;
        public static int location_info_warning_button = 2131297465;
        public static int location_info_warning_icon = 2131297466;
        public static int location_info_warning_layout = 2131297467;
        public static int location_info_warning_text = 2131297468;
        public static int main_layout = 2131297471;
        public static int maintext = 2131297472;
        public static int map_button = 2131297473;
        public static int map_disp_address = 2131297474;
        public static int map_location_info_warning = 2131297475;
        public static int map_mode_list = 2131297476;
        public static int map_mode_list_icon = 2131297477;
        public static int map_mode_list_name = 2131297478;
        public static int map_mode_list_subtext = 2131297479;
        public static int map_tutorial_search_bar = 2131297480;
        public static int map_ui_genre_search_filter_area = 2131297481;
        public static int map_ui_genre_search_filter_border_top = 2131297482;
        public static int map_ui_genre_search_filter_convenience_store = 2131297483;
        public static int map_ui_genre_search_filter_convenience_store_24h = 2131297484;
        public static int map_ui_genre_search_filter_convenience_store_brand = 2131297485;
        public static int map_ui_genre_search_filter_convenience_store_large_car = 2131297486;
        public static int map_ui_genre_search_filter_gas_station = 2131297487;
        public static int map_ui_genre_search_filter_gas_station_24h = 2131297488;
        public static int map_ui_genre_search_filter_gas_station_brand = 2131297489;
        public static int map_ui_genre_search_filter_parking = 2131297490;
        public static int map_ui_genre_search_filter_parking_capacity = 2131297491;
        public static int map_ui_genre_search_filter_parking_empty = 2131297492;
        public static int map_ui_icon_information_new_arrivals = 2131297493;
        public static int map_ui_new_search_bar_group = 2131297494;
        public static int map_ui_old_search_bar_group = 2131297495;
        public static int map_ui_old_search_bar_group_border = 2131297496;
        public static int map_view = 2131297497;
        public static int menu_button_view = 2131297524;
        public static int message_layout = 2131297526;
        public static int my_data_top_child_view = 2131297560;
        public static int my_home_button = 2131297561;
        public static int navi_ar_view_map = 2131297562;
        public static int navi_button = 2131297563;
        public static int navi_caution_start_dialog_button_text = 2131297564;
        public static int navi_caution_start_dialog_check_next = 2131297565;
        public static int navi_caution_start_dialog_list = 2131297566;
        public static int navi_date = 2131297567;
        public static int navi_des_via_button_area = 2131297568;
        public static int navi_detail_button = 2131297569;
        public static int navi_dialog_layout_top = 2131297570;
        public static int navi_dialog_msg = 2131297571;
        /**
         * Names ending in _land and _port come in pairs with adjacent values, here 2131297572 and
         * 2131297573. Each member must be referred to by its own name. Changing or removing one
         * member of a pair leaves any code that handles both out of step.
         */
        public static int navi_find_new_route_view_land = 2131297572;
        public static int navi_find_new_route_view_port = 2131297573;
        public static int navi_first_step_genre = 2131297574;
        public static int navi_first_step_info = 2131297575;
        public static int navi_first_step_message = 2131297576;
        public static int navi_first_step_view = 2131297577;
        public static int navi_function_button = 2131297578;
        public static int navi_function_button_view_land = 2131297579;
        public static int navi_function_button_view_port = 2131297580;
        public static int navi_goal_button = 2131297581;
        public static int navi_goal_button_walk = 2131297582;
        public static int navi_hour = 2131297583;
        public static int navi_location_info_warning = 2131297584;
        public static int navi_message = 2131297585;
        public static int navi_message_info = 2131297586;
        public static int navi_message_view = 2131297587;
        public static int navi_minute = 2131297588;
        public static int navi_orbis_information_close = 2131297589;
        public static int navi_orbis_information_text = 2131297590;
        public static int navi_orbis_information_top = 2131297591;
        public static int navi_orbis_information_view = 2131297592;
        public static int navi_railway_transfer_info_close_button = 2131297593;
        public static int navi_railway_transfer_info_text = 2131297594;
        public static int navi_railway_transfer_info_text_1 = 2131297595;
        public static int navi_railway_transfer_info_text_2 = 2131297596;
        public static int navi_railway_transfer_info_text_3 = 2131297597;
        public static int navi_railway_transfer_info_view_land = 2131297598;
        public static int navi_railway_transfer_info_view_port = 2131297599;
        public static int navi_reg_hist_route_memo = 2131297600;
        public static int navi_regulation_avoidance_view_land = 2131297601;
        public static int navi_regulation_avoidance_view_port = 2131297602;
        public static int navi_regulation_poi_detail_label_1 = 2131297603;
        public static int navi_regulation_poi_detail_label_2 = 2131297604;
        public static int navi_regulation_poi_detail_massage_1 = 2131297605;
        public static int navi_regulation_poi_detail_massage_2 = 2131297606;
        public static int navi_regulation_poi_detail_massage_3 = 2131297607;
        public static int navi_regulation_poi_detail_massage_4 = 2131297608;
        public static int navi_regulation_poi_detail_massage_5 = 2131297609;
        public static int navi_reroute_cond_bicycle_strby = 2131297610;
        public static int navi_reroute_cond_bicycle_top = 2131297611;
        public static int navi_reroute_cond_car_above_medium = 2131297612;
        public static int navi_reroute_cond_car_below_normal = 2131297613;
        public static int navi_reroute_cond_car_no_useferry = 2131297614;
        public static int navi_reroute_cond_car_orbis = 2131297615;
        public static int navi_reroute_cond_car_radio_2 = 2131297616;
        public static int navi_reroute_cond_car_radio_current_highway = 2131297617;
        public static int navi_reroute_cond_car_radio_current_road = 2131297618;
        public static int navi_reroute_cond_car_radio_priority_avoid_traffic_jams = 2131297619;
        public static int navi_reroute_cond_car_radio_priority_distance = 2131297620;
        public static int navi_reroute_cond_car_radio_priority_general = 2131297621;
        public static int navi_reroute_cond_car_radio_priority_general_above_medium = 2131297622;
        public static int navi_reroute_cond_car_radio_priority_highway = 2131297623;
        public static int navi_reroute_cond_car_radio_priority_highway_above_medium = 2131297624;
        public static int navi_reroute_cond_car_radio_priority_recommendation = 2131297625;
        public static int navi_reroute_cond_car_radio_priority_recommendation_above_medium = 2131297626;
        public static int navi_reroute_cond_car_radio_priority_road_width_above_medium = 2131297627;
        public static int navi_reroute_cond_car_smartic = 2131297628;
        public static int navi_reroute_cond_car_top = 2131297629;
        public static int navi_reroute_cond_car_vics = 2131297630;
        public static int navi_reroute_cond_walk_radio_1 = 2131297631;
        public static int navi_reroute_cond_walk_radio_2 = 2131297632;
        public static int navi_reroute_cond_walk_radio_entrust = 2131297633;
        public static int navi_reroute_cond_walk_radio_roofs = 2131297634;
        public static int navi_reroute_cond_walk_radio_stairs = 2131297635;
        public static int navi_reroute_cond_walk_radio_street = 2131297636;
        public static int navi_reroute_cond_walk_top = 2131297637;
        public static int navi_restart_caution_layout = 2131297638;
        public static int navi_result_detail_footer = 2131297639;
        public static int navi_result_detail_tab = 2131297640;
        public static int navi_result_icon_doorway_ent = 2131297641;
        public static int navi_result_icon_doorway_ext = 2131297642;
        public static int navi_result_icon_ticket_gate = 2131297643;
        public static int navi_result_row = 2131297644;
        public static int navi_return_button_view = 2131297645;
        public static int navi_route_detail_dialog_detail_top = 2131297646;
        public static int navi_route_edit_view_layout = 2131297647;
        public static int navi_route_summary = 2131297648;
        public static int navi_route_summary_information = 2131297649;
        public static int navi_route_summary_view_land = 2131297650;
        public static int navi_route_summary_view_port = 2131297651;
        public static int navi_route_tab_view_land = 2131297652;
        public static int navi_route_tab_view_port = 2131297653;
        public static int navi_sapa_detail_name = 2131297654;
        public static int navi_sapa_detail_text = 2131297655;
        public static int navi_section_info_bg = 2131297656;
        public static int navi_section_info_car = 2131297657;
        public static int navi_section_info_car_caption = 2131297658;
        public static int navi_section_info_car_distance = 2131297659;
        public static int navi_section_info_car_distance_unit = 2131297660;
        public static int navi_section_info_car_lane = 2131297661;
        /**
         * Here one _land entry sits beside two port entries, _port_skewer_close and
         * _port_skewer_open. So _land and _port names are not always paired one to one, and code
         * that maps one suffix onto the other needs its own case for this view.
         */
        public static int navi_section_info_crossing_close_button_land = 2131297662;
        public static int navi_section_info_crossing_close_button_port_skewer_close = 2131297663;
        public static int navi_section_info_crossing_close_button_port_skewer_open = 2131297664;
        public static int navi_section_info_crossing_image_land = 2131297665;
        public static int navi_section_info_crossing_image_port_skewer_close = 2131297666;
        public static int navi_section_info_crossing_image_port_skewer_open = 2131297667;
        public static int navi_section_info_direction = 2131297668;
        public static int navi_section_info_display_area = 2131297669;
        public static int navi_section_info_distance_linear = 2131297670;
        public static int navi_section_info_distance_top = 2131297671;
        public static int navi_section_info_edge = 2131297672;
        public static int navi_section_info_header_area = 2131297673;
        public static int navi_section_info_map_area = 2131297674;
        public static int navi_section_info_regulation = 2131297675;
        public static int navi_section_info_skewer = 2131297676;
        public static int navi_section_info_skewer_back_button = 2131297677;
        public static int navi_section_info_skewer_button = 2131297678;
        public static int navi_section_info_skewer_tap = 2131297679;
        public static int navi_section_info_view_parent = 2131297680;
        public static int navi_section_info_walk = 2131297681;
        public static int navi_section_info_walk_caption_1 = 2131297682;
        public static int navi_section_info_walk_caption_2 = 2131297683;
        public static int navi_section_info_walk_caption_area = 2131297684;
        public static int navi_section_info_walk_distance = 2131297685;
        public static int navi_section_info_walk_distance_area = 2131297686;
        public static int navi_section_info_walk_distance_unit = 2131297687;
        public static int navi_section_info_walk_entrance_ticket_gate_str = 2131297688;
        public static int navi_section_info_walk_entrance_ticket_gate_str_area = 2131297689;
        public static int navi_section_info_walk_entrance_ticket_gate_str_instruction = 2131297690;
        /**
         * The checkbox, selector, sub_txt and txt families do not share one set of suffixes.
         * Checkbox has voice_guidance_in_call and voice_guidance_in_silent_mode, which selector
         * does not have. Selector has guidance_sound_pattern, housing_map_auto_disp_walk,
         * traffic_jam_reroute and voice_guidance_volume, which checkbox does not have. Swapping
         * the family part of a name can produce a name that has no field here.
         */
        public static int navi_setting_checkbox_auto_reroute = 2131297691;
        public static int navi_setting_checkbox_auto_reroute_walk = 2131297692;
        public static int navi_setting_checkbox_background_navi = 2131297693;
        public static int navi_setting_checkbox_crossing_auto_large_scale_car = 2131297694;
        public static int navi_setting_checkbox_disp_guide = 2131297695;
        public static int navi_setting_checkbox_disp_kiseki = 2131297696;
        public static int navi_setting_checkbox_disp_landmark_goal = 2131297697;
        public static int navi_setting_checkbox_merge_lane_guide_voice = 2131297698;
        public static int navi_setting_checkbox_often_accident_point_guide_voice = 2131297699;
        public static int navi_setting_checkbox_orbis_guide_voice = 2131297700;
        public static int navi_setting_checkbox_parking_auto_disp_car = 2131297701;
        public static int navi_setting_checkbox_regulation_avoidance = 2131297702;
        public static int navi_setting_checkbox_speed_limit_30km_per_hour_road_guide_voice = 2131297703;
        public static int navi_setting_checkbox_stop_sign_guide_voice = 2131297704;
        public static int navi_setting_checkbox_traffic_jam_and_regulation_guide_voice = 2131297705;
        public static int navi_setting_checkbox_turn_only_lane_guide_voice = 2131297706;
        public static int navi_setting_checkbox_vibe_guide = 2131297707;
        public static int navi_setting_checkbox_voice_guidance_in_call = 2131297708;
        public static int navi_setting_checkbox_voice_guidance_in_silent_mode = 2131297709;
        public static int navi_setting_link_voice_guidance = 2131297710;
        public static int navi_setting_selector_auto_reroute = 2131297711;
        public static int navi_setting_selector_auto_reroute_walk = 2131297712;
        public static int navi_setting_selector_background_navi = 2131297713;
        public static int navi_setting_selector_crossing_auto_large_scale_car = 2131297714;
        public static int navi_setting_selector_disp_guide = 2131297715;
        public static int navi_setting_selector_disp_kiseki = 2131297716;
        public static int navi_setting_selector_disp_landmark_goal = 2131297717;
        public static int navi_setting_selector_guidance_sound_pattern = 2131297718;
        public static int navi_setting_selector_housing_map_auto_disp_walk = 2131297719;
        public static int navi_setting_selector_merge_lane_guide_voice = 2131297720;
        public static int navi_setting_selector_often_accident_point_guide_voice = 2131297721;
        public static int navi_setting_selector_orbis_guide_voice = 2131297722;
        public static int navi_setting_selector_parking_auto_disp_car = 2131297723;
        public static int navi_setting_selector_regulation_avoidance = 2131297724;
        public static int navi_setting_selector_speed_limit_30km_per_hour_road_guide_voice = 2131297725;
        public static int navi_setting_selector_stop_sign_guide_voice = 2131297726;
        public static int navi_setting_selector_traffic_jam_and_regulation_guide_voice = 2131297727;
        public static int navi_setting_selector_traffic_jam_reroute = 2131297728;
        public static int navi_setting_selector_turn_only_lane_guide_voice = 2131297729;
        public static int navi_setting_selector_vibe_guide = 2131297730;
        public static int navi_setting_selector_voice_guidance_volume = 2131297731;
        public static int navi_setting_sub_txt_auto_reroute = 2131297732;
        public static int navi_setting_sub_txt_auto_reroute_walk = 2131297733;
        public static int navi_setting_sub_txt_background_navi = 2131297734;
        public static int navi_setting_sub_txt_crossing_auto_large_scale_car = 2131297735;
        public static int navi_setting_sub_txt_disp_guide = 2131297736;
        public static int navi_setting_sub_txt_disp_kiseki = 2131297737;
        public static int navi_setting_sub_txt_disp_landmark_goal = 2131297738;
        public static int navi_setting_sub_txt_guidance_sound_pattern = 2131297739;
        public static int navi_setting_sub_txt_housing_map_auto_disp_walk = 2131297740;
        public static int navi_setting_sub_txt_merge_lane_guide_voice = 2131297741;
        public static int navi_setting_sub_txt_often_accident_point_guide_voice = 2131297742;
        public static int navi_setting_sub_txt_orbis_guide_voice = 2131297743;
        public static int navi_setting_sub_txt_parking_auto_disp_car = 2131297744;
        public static int navi_setting_sub_txt_regulation_avoidance = 2131297745;
        public static int navi_setting_sub_txt_speed_limit_30km_per_hour_road_guide_voice = 2131297746;
        public static int navi_setting_sub_txt_stop_sign_guide_voice = 2131297747;
        public static int navi_setting_sub_txt_traffic_jam_and_regulation_guide_voice = 2131297748;
        public static int navi_setting_sub_txt_traffic_jam_reroute = 2131297749;
        public static int navi_setting_sub_txt_turn_only_lane_guide_voice = 2131297750;
        public static int navi_setting_sub_txt_vibe_guide = 2131297751;
        public static int navi_setting_sub_txt_voice_guidance_in_call = 2131297752;
        public static int navi_setting_sub_txt_voice_guidance_in_silent_mode = 2131297753;
        public static int navi_setting_sub_txt_voice_guidance_volume = 2131297754;
        /**
         * The title text for the background setting is named auto_background_navi. The checkbox,
         * selector and sub_txt families use background_navi for the same suffix. A name built from
         * another family's suffix will not match this field.
         */
        public static int navi_setting_txt_auto_background_navi = 2131297755;
        public static int navi_setting_txt_auto_reroute = 2131297756;
        public static int navi_setting_txt_auto_reroute_walk = 2131297757;
        public static int navi_setting_txt_crossing_auto_large_scale_car = 2131297758;
        public static int navi_setting_txt_disp_guide = 2131297759;
        public static int navi_setting_txt_disp_kiseki = 2131297760;
        public static int navi_setting_txt_disp_landmark_goal = 2131297761;
        public static int navi_setting_txt_guidance_sound_pattern = 2131297762;
        public static int navi_setting_txt_housing_map_auto_disp_walk = 2131297763;
        public static int navi_setting_txt_merge_lane_guide_voice = 2131297764;
        public static int navi_setting_txt_often_accident_point_guide_voice = 2131297765;
        public static int navi_setting_txt_orbis_guide_voice = 2131297766;
        public static int navi_setting_txt_parking_auto_disp_car = 2131297767;
        /**
         * The largest value, 2131297768, is 2147483647 − 2131297768 = 16185879 below
         * Integer.MAX_VALUE. Every id here is therefore a positive int, and a zero or negative
         * value can never equal one of them.
         */
        public static int navi_setting_txt_regulation_avoidance = 2131297768;
    }
}
