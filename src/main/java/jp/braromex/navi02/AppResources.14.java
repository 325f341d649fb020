package jp.braromex.navi02;

// View resource identifiers.
public final class AppResources {

	/**
	 * Each field holds a distinct int, and the values rise in the same order as the names sort by
	 * character code. The fields are static but not final, so they are not compile-time constants.
	 * javac does not inline them into other classes, and they cannot appear as case labels in a
	 * switch; compare them with if/else or a map instead.
	 */
	public static final class id {
		/**
		 * Consecutive names get consecutive values (2131297769, 2131297770, ...) only while no
		 * other name sorts between them. Look each field up by name rather than adding an offset
		 * to a neighbour.
		 */
		public static int navi_setting_txt_speed_limit_30km_per_hour_road_guide_voice = 2131297769;
		public static int navi_setting_txt_stop_sign_guide_voice = 2131297770;
		public static int navi_setting_txt_traffic_jam_and_regulation_guide_voice = 2131297771;
		public static int navi_setting_txt_traffic_jam_reroute = 2131297772;
		public static int navi_setting_txt_turn_only_lane_guide_voice = 2131297773;
		public static int navi_setting_txt_vibe_guide = 2131297774;
		public static int navi_setting_txt_voice_guidance = 2131297775;
		public static int navi_setting_txt_voice_guidance_in_call = 2131297776;
		public static int navi_setting_txt_voice_guidance_in_silent_mode = 2131297777;
		public static int navi_setting_txt_voice_guidance_sub = 2131297778;
		public static int navi_setting_txt_voice_guidance_volume = 2131297779;
		public static int navi_setting_view = 2131297780;
		public static int navi_setting_voice_guidance_in_call = 2131297781;
		public static int navi_setting_voice_guidance_in_silent_mode = 2131297782;
		public static int navi_simulation_control_button_area = 2131297783;
		public static int navi_simulation_control_button_finish = 2131297784;
		public static int navi_simulation_control_button_forward = 2131297785;
		public static int navi_simulation_control_button_pause = 2131297786;
		public static int navi_simulation_control_button_play = 2131297787;
		public static int navi_simulation_control_button_rewind = 2131297788;
		public static int navi_simulation_control_button_speed = 2131297789;
		public static int navi_simulation_control_up_down = 2131297790;
		/**
		 * The _land and _port variants are separate ids (2131297791 and 2131297792). A lookup must
		 * use the one matching the layout in use, because searching for one never finds the other.
		 */
		public static int navi_simulation_controller_view_land = 2131297791;
		public static int navi_simulation_controller_view_port = 2131297792;
		public static int navi_simulation_seek_bar = 2131297793;
		public static int navi_skewer_item_bar = 2131297794;
		public static int navi_skewer_item_bar_down = 2131297795;
		public static int navi_skewer_item_bar_down_box = 2131297796;
		public static int navi_skewer_item_bar_up = 2131297797;
		public static int navi_skewer_item_bar_up_box = 2131297798;
		public static int navi_skewer_item_car = 2131297799;
		public static int navi_skewer_item_car_arrow = 2131297800;
		public static int navi_skewer_item_car_bottom = 2131297801;
		public static int navi_skewer_item_car_caption = 2131297802;
		public static int navi_skewer_item_car_distance = 2131297803;
		public static int navi_skewer_item_car_distance_unit = 2131297804;
		public static int navi_skewer_item_car_lane = 2131297805;
		public static int navi_skewer_item_car_left_text = 2131297806;
		public static int navi_skewer_item_car_rest = 2131297807;
		public static int navi_skewer_item_direction = 2131297808;
		public static int navi_skewer_item_direction_area = 2131297809;
		public static int navi_skewer_item_edge = 2131297810;
		public static int navi_skewer_item_root = 2131297811;
		public static int navi_skewer_item_top_edge = 2131297812;
		public static int navi_skewer_item_walk = 2131297813;
		public static int navi_skewer_item_walk_distance = 2131297814;
		public static int navi_skewer_item_walk_distance_unit = 2131297815;
		public static int navi_skewer_item_walk_left_text = 2131297816;
		public static int navi_spot_detail_affiliated_parking_info = 2131297817;
		public static int navi_spot_detail_close = 2131297818;
		public static int navi_spot_detail_icon = 2131297819;
		public static int navi_spot_detail_text_bottom = 2131297820;
		public static int navi_spot_detail_text_capacity = 2131297821;
		public static int navi_spot_detail_text_top = 2131297822;
		public static int navi_spot_detail_top = 2131297823;
		public static int navi_spot_detail_view = 2131297824;
		public static int navi_start_button_view_land = 2131297825;
		public static int navi_start_button_view_port = 2131297826;
		public static int navi_status_additional_info = 2131297827;
		public static int navi_status_arrival_icon = 2131297828;
		public static int navi_status_arrival_time_icon = 2131297829;
		public static int navi_status_arrival_unit = 2131297830;
		public static int navi_status_arrival_value = 2131297831;
		public static int navi_status_arrow_image = 2131297832;
		public static int navi_status_arrow_image_land = 2131297833;
		public static int navi_status_distance_image = 2131297834;
		public static int navi_status_floor_fix_msg = 2131297835;
		public static int navi_status_floor_info = 2131297836;
		public static int navi_status_floor_text = 2131297837;
		public static int navi_status_info = 2131297838;
		public static int navi_status_road_name = 2131297839;
		public static int navi_status_road_name_text = 2131297840;
		public static int navi_status_row = 2131297841;
		public static int navi_status_select_row_distance_text = 2131297842;
		public static int navi_status_select_row_image_arrow = 2131297843;
		public static int navi_status_select_row_image_icon = 2131297844;
		public static int navi_status_select_row_name_text = 2131297845;
		public static int navi_status_select_row_time_text = 2131297846;
		public static int navi_status_select_view_for_invisible = 2131297847;
		public static int navi_status_select_view_for_invisible_land = 2131297848;
		public static int navi_status_select_view_land = 2131297849;
		public static int navi_status_select_view_land_list = 2131297850;
		public static int navi_status_select_view_port = 2131297851;
		public static int navi_status_select_view_port_list = 2131297852;
		public static int navi_status_total_guidance = 2131297853;
		public static int navi_status_total_guidance_arrival_time_area = 2131297854;
		public static int navi_status_total_guidance_rest_arrival_area = 2131297855;
		public static int navi_status_total_guidance_rest_distance_area = 2131297856;
		public static int navi_status_total_rest_unit = 2131297857;
		public static int navi_status_total_rest_value = 2131297858;
		public static int navi_status_transit_detail_button = 2131297859;
		public static int navi_status_view_land = 2131297860;
		public static int navi_status_view_port_car = 2131297861;
		public static int navi_status_view_port_walk = 2131297862;
		public static int navi_summary_map = 2131297863;
		public static int navi_switch_indoor_button_parent_land = 2131297864;
		public static int navi_switch_indoor_button_parent_port = 2131297865;
		public static int navi_top_bicycle_info = 2131297866;
		public static int navi_top_car_bottom_space = 2131297867;
		public static int navi_top_car_info = 2131297868;
		public static int navi_top_reg_hist_delete_btn = 2131297869;
		public static int navi_top_reg_hist_list_view = 2131297870;
		public static int navi_top_scroll = 2131297871;
		public static int navi_top_train_bottom_space = 2131297872;
		public static int navi_top_train_info = 2131297873;
		public static int navi_ui_current_address_parent_land = 2131297874;
		public static int navi_ui_current_address_parent_port = 2131297875;
		public static int navi_ui_current_address_text = 2131297876;
		public static int navi_ui_current_address_text_prefix = 2131297877;
		public static int navi_ui_next_section_info_area = 2131297878;
		public static int navi_ui_next_section_info_caption = 2131297879;
		public static int navi_ui_next_section_info_direction = 2131297880;
		public static int navi_ui_next_section_info_distance = 2131297881;
		public static int navi_ui_next_section_info_distance_and_unit = 2131297882;
		public static int navi_ui_next_section_info_distance_unit = 2131297883;
		public static int navi_ui_next_section_info_regulation = 2131297884;
		public static int navi_ui_next_section_info_text_prefix = 2131297885;
		public static int navi_ui_search_along_route_button_view = 2131297886;
		public static int navi_ui_search_along_route_clear_button_view_land = 2131297887;
		public static int navi_ui_search_along_route_clear_button_view_port = 2131297888;
		public static int navi_use_indoor_navibutton_view_land = 2131297889;
		public static int navi_use_indoor_navibutton_view_port = 2131297890;
		public static int navi_use_top_all = 2131297891;
		public static int navi_use_top_bicycle = 2131297892;
		public static int navi_use_top_car = 2131297893;
		public static int navi_use_top_train = 2131297894;
		public static int navi_vics_regulation_poi_detail_massage_1 = 2131297895;
		public static int navi_vics_regulation_poi_detail_massage_2 = 2131297896;
		/**
		 * The step from 2131297896 to 2131297903 is 7, and the six values between them are not
		 * assigned in this class. navigation_category follows the navi_ names because '_' (95)
		 * sorts before 'g' (103).
		 */
		public static int navigation_category = 2131297903;
		public static int new_search_bar = 2131297906;
		public static int new_visit_town_banner = 2131297907;
		public static int no_data_text_view = 2131297909;
		public static int no_gps_icon_layout = 2131297910;
		public static int no_gps_icon_view = 2131297911;
		public static int node_icon = 2131297912;
		public static int node_layout = 2131297913;
		public static int node_left = 2131297914;
		public static int node_name = 2131297915;
		public static int node_name_highway_exit_entrance = 2131297916;
		public static int node_name_highway_exit_entrance_1 = 2131297917;
		public static int node_name_highway_exit_entrance_2 = 2131297918;
		public static int node_name_highway_point = 2131297919;
		public static int node_name_highway_point_1 = 2131297920;
		public static int node_name_last = 2131297921;
		public static int node_name_road_point = 2131297922;
		public static int node_name_road_point_1 = 2131297923;
		public static int node_name_start_goal_via = 2131297924;
		public static int node_right1 = 2131297925;
		public static int node_right2 = 2131297926;
		public static int node_row1 = 2131297927;
		public static int node_row2 = 2131297928;
		public static int node_row3 = 2131297929;
		public static int node_time = 2131297930;
		public static int normal_map_button_view = 2131297933;
		public static int not_change_route_area = 2131297934;
		public static int not_change_route_button = 2131297935;
		public static int not_change_route_button_label = 2131297936;
		public static int not_change_route_ic = 2131297937;
		public static int note_follow_button = 2131297938;
		public static int note_follow_button_space = 2131297939;
		public static int now_loading_map_view_land = 2131297943;
		public static int now_loading_map_view_port = 2131297944;
		public static int now_loading_map_view_port_car = 2131297945;
		public static int now_toggle = 2131297946;
		public static int out_housing_map_unlimited_disp_scale_close_button = 2131297963;
		public static int out_housing_map_unlimited_disp_scale_text = 2131297964;
		public static int out_housing_map_unlimited_disp_scale_view_land = 2131297965;
		public static int out_housing_map_unlimited_disp_scale_view_port = 2131297966;
		public static int outdoor_button_view = 2131297967;
		/**
		 * pager_space1 to pager_space5 run from 2131297971 to 2131297975. pager_space_prev comes
		 * after them (2131297976) because '_' sorts after the digits.
		 */
		public static int pager_space1 = 2131297971;
		public static int pager_space2 = 2131297972;
		public static int pager_space3 = 2131297973;
		public static int pager_space4 = 2131297974;
		public static int pager_space5 = 2131297975;
		public static int pager_space_prev = 2131297976;
		public static int parent_left_img = 2131297981;
		public static int parent_list_layout = 2131297982;
		public static int parent_list_linearlayout = 2131297983;
		public static int parent_right_img = 2131297985;
		public static int parent_text = 2131297986;
		public static int parent_title_text = 2131297987;
		public static int pass_info_icon_margin_bottom = 2131297988;
		public static int pass_info_icon_margin_large = 2131297989;
		public static int pass_info_icon_margin_top = 2131297990;
		public static int pass_info_name = 2131297991;
		/**
		 * The button ids step by 2 (2131297992, 2131297994, ...) because each _layout id sorts
		 * between them. So btnN is not btn1 + (N - 1).
		 */
		public static int passing_point_additional_btn1 = 2131297992;
		public static int passing_point_additional_btn1_layout = 2131297993;
		public static int passing_point_additional_btn2 = 2131297994;
		public static int passing_point_additional_btn2_layout = 2131297995;
		public static int passing_point_additional_btn3 = 2131297996;
		public static int passing_point_additional_btn3_layout = 2131297997;
		public static int passing_point_additional_btn4 = 2131297998;
		public static int passing_point_additional_btn4_layout = 2131297999;
		public static int photo_pict = 2131298005;
		public static int poi_addr = 2131298007;
		public static int poi_addr_build = 2131298008;
		public static int poi_addr_tenant = 2131298009;
		public static int poi_address = 2131298010;
		public static int poi_address_all = 2131298011;
		public static int poi_base_inf_data = 2131298012;
		public static int poi_blank_line1 = 2131298013;
		public static int poi_blank_line2 = 2131298014;
		public static int poi_blank_line3 = 2131298015;
		public static int poi_blank_line4 = 2131298016;
		public static int poi_building_button = 2131298017;
		public static int poi_building_layout = 2131298018;
		public static int poi_distance = 2131298019;
		public static int poi_entrance = 2131298020;
		public static int poi_genre = 2131298021;
		public static int poi_genre_all = 2131298022;
		public static int poi_icon = 2131298023;
		public static int poi_name = 2131298024;
		public static int poi_name_all = 2131298025;
		public static int poi_name_area = 2131298026;
		public static int poi_origin_name = 2131298027;
		public static int poi_origin_name_all = 2131298028;
		public static int poi_parking = 2131298029;
		public static int poi_setting_end_line_route = 2131298030;
		public static int poi_setting_line_route = 2131298031;
		public static int poi_setting_line_route_default = 2131298032;
		public static int poi_setting_via1_line_route = 2131298033;
		public static int poi_setting_via2_line_route = 2131298034;
		public static int poi_setting_via3_line_route = 2131298035;
		public static int poi_tel = 2131298036;
		public static int poi_tel2 = 2131298037;
		public static int poi_tenant_button = 2131298038;
		public static int poi_tenant_layout = 2131298039;
		/**
		 * poinm (2131298040) sits between poi_tenant_layout and point_name_label because 'poi_' <
		 * 'poinm' < 'point' by character code.
		 */
		public static int poinm = 2131298040;
		public static int point_name_label = 2131298041;
		public static int point_name_layout = 2131298042;
		public static int point_name_text = 2131298043;
		public static int point_setting = 2131298044;
		public static int point_setting_drag_and_drop = 2131298045;
		public static int point_setting_right_layout = 2131298046;
		public static int pop_title = 2131298048;
		public static int power_saving_mode_button = 2131298051;
		public static int progress = 2131298056;
		public static int progress_indeterminate = 2131298059;
		public static int progress_percent = 2131298060;
		public static int progress_root = 2131298061;
		public static int progressview = 2131298062;
		public static int pull_assumed_speed = 2131298063;
		public static int pull_assumed_speed_line = 2131298064;
		public static int pull_cartype = 2131298065;
		public static int pull_cartype_line = 2131298066;
		public static int pull_sort = 2131298067;
		/**
		 * There is no pull_speed2 or pull_speed3. pull_speed1 is 2131298068 and pull_speed4 is
		 * 2131298070, with pull_speed1_line between them, so a loop over speed numbers 1 to 6 must
		 * skip the missing ones.
		 */
		public static int pull_speed1 = 2131298068;
		public static int pull_speed1_line = 2131298069;
		public static int pull_speed4 = 2131298070;
		public static int pull_speed4_line = 2131298071;
		public static int pull_speed5 = 2131298072;
		public static int pull_speed5_line = 2131298073;
		public static int pull_speed6 = 2131298074;
		public static int pull_speed6_line = 2131298075;
		public static int pull_transit = 2131298076;
		public static int pull_transit_line = 2131298077;
		public static int pulldown_linner = 2131298078;
		public static int radio_half_left = 2131298080;
		public static int radio_half_right = 2131298081;
		public static int radio_quad_center_left = 2131298082;
		public static int radio_quad_center_right = 2131298083;
		public static int radio_quad_left = 2131298084;
		public static int radio_quad_right = 2131298085;
		public static int radio_tickettype_ic = 2131298086;
		public static int radio_tickettype_ticket = 2131298087;
		public static int radio_tri_center = 2131298088;
		public static int radio_tri_left = 2131298089;
		public static int radio_tri_right = 2131298090;
		public static int railroad = 2131298091;
		public static int recycler_view = 2131298094;
		public static int reg_bottom_move_button = 2131298095;
		public static int reg_button_group = 2131298096;
		public static int reg_button_group_and_yomi_layout = 2131298097;
		public static int reg_button_yomi = 2131298098;
		public static int reg_del_button = 2131298099;
		public static int reg_edit_detail_setting = 2131298100;
		public static int reg_edit_detail_setting_open_close = 2131298101;
		public static int reg_edit_display_method_color_pattern_radio_button_blue = 2131298102;
		public static int reg_edit_display_method_color_pattern_radio_button_blue_root = 2131298103;
		public static int reg_edit_display_method_color_pattern_radio_button_green = 2131298104;
		public static int reg_edit_display_method_color_pattern_radio_button_green_root = 2131298105;
		public static int reg_edit_display_method_color_pattern_radio_button_orange = 2131298106;
		public static int reg_edit_display_method_color_pattern_radio_button_orange_root = 2131298107;
		public static int reg_edit_display_method_color_pattern_radio_button_purple = 2131298108;
		public static int reg_edit_display_method_color_pattern_radio_button_purple_root = 2131298109;
		public static int reg_edit_display_method_radio_button_pin = 2131298110;
		public static int reg_edit_display_method_radio_button_pin_root = 2131298111;
		public static int reg_edit_display_method_radio_button_pin_text = 2131298112;
		public static int reg_edit_display_method_radio_button_tag = 2131298113;
		public static int reg_edit_display_method_radio_button_tag_root = 2131298114;
		public static int reg_edit_display_method_radio_button_tag_text = 2131298115;
		public static int reg_edit_display_method_title_text = 2131298116;
		public static int reg_edit_input_form = 2131298117;
		public static int reg_edit_input_form_image = 2131298118;
		public static int reg_edit_input_form_image_icon = 2131298119;
		public static int reg_edit_input_form_input = 2131298120;
		public static int reg_edit_input_form_text = 2131298121;
		public static int reg_edit_name_left_title = 2131298122;
		public static int reg_edit_name_right_title = 2131298123;
		public static int reg_edit_name_title = 2131298124;
		public static int reg_edit_preview = 2131298125;
		public static int reg_edit_preview_text = 2131298126;
		public static int reg_edit_preview_title_text = 2131298127;
		public static int reg_edit_tel_comment = 2131298128;
		public static int reg_edit_tel_comment_open_close = 2131298129;
		public static int reg_edit_template_edit_icon = 2131298130;
		public static int reg_edit_template_reflection_button = 2131298131;
		public static int reg_edit_template_text = 2131298132;
		public static int reg_filter_switch_button = 2131298133;
		public static int reg_hist_bottom_del_button = 2131298134;
		public static int reg_hist_date = 2131298135;
		public static int reg_hist_left_image = 2131298136;
		public static int reg_hist_listview = 2131298137;
		public static int reg_hist_name = 2131298138;
		public static int reg_hist_new_image = 2131298139;
		public static int reg_hist_right_image = 2131298140;
		public static int reg_hist_snackbar_view = 2131298141;
		public static int reg_hist_text = 2131298142;
		public static int reg_mode_control = 2131298143;
		public static int reg_mode_control_list = 2131298144;
		public static int reg_mode_control_view = 2131298145;
		public static int reg_move_button = 2131298146;
		public static int reg_move_group = 2131298147;
		public static int reg_move_view = 2131298148;
		public static int reg_move_yomi = 2131298149;
		public static int reg_pull_sort = 2131298150;
		public static int reg_route_btn = 2131298151;
		public static int reg_select_popup_text = 2131298152;
		public static int reg_select_popup_title = 2131298153;
		public static int reg_sort_pulldown_layout = 2131298154;
		public static int regist_poi_display_switch_button_view = 2131298155;
		public static int regist_poi_display_switch_button_view_map_top_land = 2131298156;
		public static int regist_poi_display_switch_button_view_map_top_port = 2131298157;
		public static int register_car_model_add_image = 2131298158;
		public static int register_car_model_button = 2131298159;
		public static int register_car_model_checkbox = 2131298160;
		public static int register_car_model_disclosure_image = 2131298161;
		public static int register_car_model_linear = 2131298162;
		public static int register_car_model_text = 2131298163;
		public static int register_name_edit = 2131298164;
		public static int register_name_text = 2131298165;
		public static int registration_poi_button = 2131298166;
		public static int regm_move_arrow = 2131298167;
		public static int regular_positioning_contents_body = 2131298168;
		public static int regular_positioning_contents_title = 2131298169;
		public static int regular_positioning_cooperation_title = 2131298170;
		public static int regular_positioning_history = 2131298171;
		public static int regular_positioning_history_detail = 2131298172;
		public static int regular_positioning_history_no_data = 2131298173;
		public static int regular_positioning_note1 = 2131298174;
		public static int regular_positioning_note2 = 2131298175;
		public static int regular_positioning_setting = 2131298176;
		public static int regular_positioning_setting_button = 2131298177;
		public static int regular_positioning_setting_note = 2131298178;
		public static int regulation_avoidance_cause = 2131298179;
		public static int rem_button = 2131298180;
		public static int remain_timer = 2131298181;
		/**
		 * request_checkbox1 to request_checkbox7 are consecutive (2131298183 to 2131298189) only
		 * because no other name sorts between them.
		 */
		public static int request_checkbox1 = 2131298183;
		public static int request_checkbox2 = 2131298184;
		public static int request_checkbox3 = 2131298185;
		public static int request_checkbox4 = 2131298186;
		public static int request_checkbox5 = 2131298187;
		public static int request_checkbox6 = 2131298188;
		public static int request_checkbox7 = 2131298189;
		public static int requiretime = 2131298190;
		public static int reroute_btn_view = 2131298191;
		public static int reroute_change_button_view = 2131298192;
		public static int reverse_button = 2131298194;
		public static int review_dialog_image_enquete = 2131298195;
		public static int review_dialog_text_enquete1 = 2131298196;
		public static int review_dialog_text_enquete2 = 2131298197;
		public static int review_dialog_text_good = 2131298198;
		public static int review_dialog_text_review = 2131298199;
		public static int review_dialog_text_star = 2131298200;
		public static int review_dialog_text_thank = 2131298201;
		public static int right_button_area = 2131298204;
		/**
		 * There is no right_image_2. right_image_1 and right_image_3 have adjacent values
		 * (2131298206 and 2131298207), so the suffix is not an offset from right_image_1.
		 */
		public static int right_image_1 = 2131298206;
		public static int right_image_3 = 2131298207;
		public static int right_image_4 = 2131298208;
		public static int road_closed_level_1 = 2131298210;
		public static int road_closed_level_1_icon_left = 2131298211;
		public static int road_closed_level_1_icon_right = 2131298212;
		public static int road_closed_level_1_regulation_text = 2131298213;
		public static int road_closed_level_2 = 2131298214;
		public static int road_closed_level_2_icon_left = 2131298215;
		public static int road_closed_level_2_regulation_text = 2131298216;
		public static int road_name_label = 2131298217;
		public static int road_name_layout = 2131298218;
		public static int road_name_text = 2131298219;
		public static int road_type_label = 2131298220;
		public static int road_type_layout = 2131298221;
		public static int road_type_text = 2131298222;
		/**
		 * routeName (2131298224) comes before route_access_date because uppercase 'N' (78) sorts
		 * before '_' (95). A lowercase name in this spot would sort after the route_ names
		 * instead.
		 */
		public static int routeName = 2131298224;
		public static int route_access_date = 2131298225;
		public static int route_change_button = 2131298226;
		public static int route_edit_arrow = 2131298227;
	}
}
