package jp.braromex.navi02;

// Holds a nested class of dimension resource identifiers for the navigation screens.
public final class AppResources {

    /**
     * The fields are static but not final, so they are not constant expressions. Another class
     * that reads one gets the value at run time rather than a copy made at compile time, and none
     * of them can be a case label in a switch statement.
     */
    public static final class dimen {
		/**
		 * This is the lowest id here. Every other field equals this value plus its position in the
		 * list, counting from zero.
		 */
		public static int navi_result_detail_icon_indoor_padding_left = 0x7f070670;
		public static int navi_result_detail_node_time_margin_bottom = 0x7f070671;
		public static int navi_result_detail_node_time_margin_top = 0x7f070672;
		public static int navi_result_detail_pass_info_name_padding_top = 0x7f070673;
		public static int navi_result_detail_row3_accdist_margin_top = 0x7f070674;
		public static int navi_result_detail_row3_datatime_text_size = 0x7f070675;
		public static int navi_result_detail_row3_node_left_width = 0x7f070676;
		public static int navi_result_detail_row3_node_line_1_padding_top_bottom = 0x7f070677;
		public static int navi_result_detail_row3_node_line_1_text_size = 0x7f070678;
		public static int navi_result_detail_row3_node_line_width = 0x7f070679;
		public static int navi_result_detail_row3_node_name_highway_exit_entrance_padding = 0x7f07067a;
		public static int navi_result_detail_row3_node_name_highway_exit_entrance_text_size = 0x7f07067b;
		public static int navi_result_detail_row3_node_name_padding_top_bottom = 0x7f07067c;
		public static int navi_result_detail_row3_node_name_point_padding = 0x7f07067d;
		public static int navi_result_detail_row3_node_name_point_text_size = 0x7f07067e;
		public static int navi_result_detail_row3_node_name_start_goal_via_text_size = 0x7f07067f;
		public static int navi_result_detail_row3_requiretime_accdist_text_size = 0x7f070680;
		public static int navi_result_detail_row3_requiretime_margin_top = 0x7f070681;
		public static int navi_result_detail_row3_right_line_area_width = 0x7f070682;
		/**
		 * The row3 fields come before this one because '3' (0x33) sorts before '_' (0x5F) in
		 * ASCII. The id then continues at 0x7f070683, one past the last row3 field.
		 */
		public static int navi_result_detail_row_button_height = 0x7f070683;
		public static int navi_result_detail_row_button_layout = 0x7f070684;
		public static int navi_result_detail_row_button_layout_padding_left = 0x7f070685;
		public static int navi_result_detail_row_button_padding_bottom = 0x7f070686;
		public static int navi_result_detail_row_button_padding_left = 0x7f070687;
		public static int navi_result_detail_row_button_padding_right = 0x7f070688;
		public static int navi_result_detail_row_button_padding_top = 0x7f070689;
		public static int navi_result_detail_row_button_width = 0x7f07068a;
		public static int navi_result_detail_row_fare_name_size = 0x7f07068b;
		public static int navi_result_detail_row_icon_fare_ic_left = 0x7f07068c;
		public static int navi_result_detail_row_left_width = 0x7f07068d;
		public static int navi_result_detail_row_line_name_text_size = 0x7f07068e;
		public static int navi_result_detail_row_margin_top_bottom = 0x7f07068f;
		public static int navi_result_detail_row_node_line_width = 0x7f070690;
		public static int navi_result_detail_row_node_name_size = 0x7f070691;
		public static int navi_result_detail_row_node_time_text_size = 0x7f070692;
		public static int navi_result_detail_row_pass_info_name_text_size = 0x7f070693;
		public static int navi_result_detail_row_text_margin_bottom = 0x7f070694;
		public static int navi_result_detail_row_text_margin_top = 0x7f070695;
		public static int navi_result_detail_row_text_padding_left = 0x7f070696;
		public static int navi_result_detail_row_text_size = 0x7f070697;
		public static int navi_result_detail_row_time_text_size = 0x7f070698;
		public static int navi_result_detail_row_train_kind_margin_right = 0x7f070699;
		public static int navi_result_detail_row_train_text_layout_padding_left = 0x7f07069a;
		public static int navi_result_detail_stop_station_margin_bottom = 0x7f07069b;
		public static int navi_result_detail_stop_station_margin_top = 0x7f07069c;
		public static int navi_result_divider_size_n_above = 0x7f07069d;
		public static int navi_result_goal_text_drawable_padding = 0x7f07069e;
		public static int navi_result_goal_text_font_size = 0x7f07069f;
		/**
		 * Worked position: 0x7f0706a0 - 0x7f070670 = 0x30 = 48, so this is the 49th field in the
		 * block.
		 */
		public static int navi_result_line_margin_bottom = 0x7f0706a0;
		public static int navi_result_navi_button_width = 0x7f0706a1;
		public static int navi_result_nodeicon_width = 0x7f0706a2;
		public static int navi_result_pnidx_text_size = 0x7f0706a3;
		public static int navi_result_route_tab_btn_font_size = 0x7f0706a4;
		public static int navi_result_route_tab_btn_icon_padding_icon = 0x7f0706a5;
		public static int navi_result_route_tab_btn_icons_margin_bottom = 0x7f0706a6;
		public static int navi_result_route_tab_btn_text_margin_bottom = 0x7f0706a7;
		public static int navi_result_route_tab_btn_text_margin_top = 0x7f0706a8;
		public static int navi_result_route_tab_height = 0x7f0706a9;
		public static int navi_result_route_tab_land_width = 0x7f0706aa;
		public static int navi_result_route_tab_side_line_margin_left = 0x7f0706ab;
		public static int navi_result_route_tab_width = 0x7f0706ac;
		public static int navi_result_row_width = 0x7f0706ad;
		public static int navi_result_sg_layout_margin_right = 0x7f0706ae;
		public static int navi_result_sg_layout_padding_bottom = 0x7f0706af;
		public static int navi_result_sg_layout_padding_top = 0x7f0706b0;
		public static int navi_result_start_text_drawable_padding = 0x7f0706b1;
		public static int navi_result_start_text_font_size = 0x7f0706b2;
		public static int navi_result_start_text_padding_bottom = 0x7f0706b3;
		public static int navi_result_title_padding_bottom = 0x7f0706b4;
		public static int navi_result_title_padding_top = 0x7f0706b5;
		public static int navi_result_title_text_size = 0x7f0706b6;
		public static int navi_result_title_time_margin_left = 0x7f0706b7;
		public static int navi_result_title_time_margin_right = 0x7f0706b8;
		public static int navi_result_traffic_icon_space = 0x7f0706b9;
		public static int navi_result_traffic_info_detail_font_size = 0x7f0706ba;
		public static int navi_result_traffic_info_font_size = 0x7f0706bb;
		public static int navi_result_traffic_info_ukai_font_size = 0x7f0706bc;
		public static int navi_result_traffic_label_right = 0x7f0706bd;
		public static int navi_result_vics_note_icon_padding = 0x7f0706be;
		public static int navi_return_button_bottom = 0x7f0706bf;
		/**
		 * The longer name comes right after navi_return_button_bottom because a name sorts after
		 * any name that is its own prefix. The two are separate entries with ids 0x7f0706bf and
		 * 0x7f0706c0.
		 */
		public static int navi_return_button_bottom_for_simulation = 0x7f0706c0;
		public static int navi_return_button_right = 0x7f0706c1;
		public static int navi_route_edit_view_border_padding_and_line = 0x7f0706c2;
		public static int navi_route_edit_view_height = 0x7f0706c3;
		public static int navi_route_edit_view_margin_left = 0x7f0706c4;
		public static int navi_route_edit_view_margin_top = 0x7f0706c5;
		public static int navi_route_edit_view_padding_left_right = 0x7f0706c6;
		public static int navi_route_edit_view_padding_top_bottom = 0x7f0706c7;
		public static int navi_route_edit_view_padding_top_bottom_harf = 0x7f0706c8;
		public static int navi_route_edit_view_text_margin = 0x7f0706c9;
		public static int navi_route_edit_view_text_size = 0x7f0706ca;
		public static int navi_route_edit_view_width = 0x7f0706cb;
		public static int navi_route_summary_land_distance_drawable_padding = 0x7f0706cc;
		public static int navi_route_summary_land_distance_text_size = 0x7f0706cd;
		public static int navi_route_summary_land_fare_drawable_padding = 0x7f0706ce;
		public static int navi_route_summary_land_fare_text_size = 0x7f0706cf;
		public static int navi_route_summary_land_hyphen_text_size = 0x7f0706d0;
		public static int navi_route_summary_land_icon_area_margin_right = 0x7f0706d1;
		public static int navi_route_summary_land_icon_area_padding_bottom = 0x7f0706d2;
		public static int navi_route_summary_land_icon_area_padding_left = 0x7f0706d3;
		public static int navi_route_summary_land_icon_area_padding_top = 0x7f0706d4;
		public static int navi_route_summary_land_icon_padding_bottom = 0x7f0706d5;
		public static int navi_route_summary_land_margin_bottom = 0x7f0706d6;
		public static int navi_route_summary_land_navi_and_route_button_padding_right = 0x7f0706d7;
		public static int navi_route_summary_land_navi_button_margin_bottom = 0x7f0706d8;
		public static int navi_route_summary_land_navi_button_margin_top = 0x7f0706d9;
		public static int navi_route_summary_land_time_area_padding_top = 0x7f0706da;
		public static int navi_route_summary_land_time_text_size = 0x7f0706db;
		public static int navi_route_summary_land_total_time_string_text_size = 0x7f0706dc;
		public static int navi_route_summary_land_total_time_text_size = 0x7f0706dd;
		public static int navi_route_summary_land_transit_times_drawable_padding = 0x7f0706de;
		public static int navi_route_summary_land_transit_times_text_size = 0x7f0706df;
		public static int navi_route_summary_land_width = 0x7f0706e0;
		public static int navi_route_summary_port_detail_header_icon_padding = 0x7f0706e1;
		public static int navi_route_summary_port_distance_drawable_padding = 0x7f0706e2;
		public static int navi_route_summary_port_distance_text_size = 0x7f0706e3;
		public static int navi_route_summary_port_fare_drawable_padding = 0x7f0706e4;
		public static int navi_route_summary_port_fare_text_size = 0x7f0706e5;
		public static int navi_route_summary_port_horizontal_margin = 0x7f0706e6;
		public static int navi_route_summary_port_margin_left = 0x7f0706e7;
		public static int navi_route_summary_port_navi_button_padding_bottom = 0x7f0706e8;
		public static int navi_route_summary_port_navi_button_padding_right = 0x7f0706e9;
		public static int navi_route_summary_port_navi_detail_button_padding = 0x7f0706ea;
		public static int navi_route_summary_port_text_padding = 0x7f0706eb;
		public static int navi_route_summary_port_text_padding_bottom = 0x7f0706ec;
		public static int navi_route_summary_port_time_text_size = 0x7f0706ed;
		public static int navi_route_summary_port_total_time_string_text_size = 0x7f0706ee;
		public static int navi_route_summary_port_total_time_text_size = 0x7f0706ef;
		public static int navi_route_summary_port_transit_times_drawable_padding = 0x7f0706f0;
		public static int navi_route_summary_port_transit_times_text_size = 0x7f0706f1;
		public static int navi_route_title_text_size = 0x7f0706f2;
		public static int navi_section_info_announce_caption_land_horizontal_margin = 0x7f0706f3;
		public static int navi_section_info_announce_caption_land_margin_top = 0x7f0706f4;
		public static int navi_section_info_announce_caption_land_text_size = 0x7f0706f5;
		public static int navi_section_info_announce_caption_land_vertical_interval = 0x7f0706f6;
		public static int navi_section_info_announce_caption_port_text_size = 0x7f0706f7;
		public static int navi_section_info_announce_caption_port_vertical_interval = 0x7f0706f8;
		public static int navi_section_info_announce_distance_land_margin_top = 0x7f0706f9;
		public static int navi_section_info_announce_distance_unit_land_text_size = 0x7f0706fa;
		public static int navi_section_info_announce_distance_unit_port_text_size = 0x7f0706fb;
		public static int navi_section_info_announce_distance_value_land_text_size = 0x7f0706fc;
		public static int navi_section_info_announce_distance_value_port_text_size = 0x7f0706fd;
		public static int navi_section_info_announce_entrance_ticket_gate_str_instruction_land_text_padding_top = 0x7f0706fe;
		public static int navi_section_info_announce_entrance_ticket_gate_str_instruction_port_text_padding_top = 0x7f0706ff;
		/**
		 * The ids stay consecutive across the low-byte carry. The field above holds 0x7f0706ff and
		 * this one holds 0x7f070700, so the list has no gap here.
		 */
		public static int navi_section_info_announce_entrance_ticket_gate_str_land_text_padding = 0x7f070700;
		public static int navi_section_info_announce_entrance_ticket_gate_str_land_text_padding_top = 0x7f070701;
		public static int navi_section_info_announce_entrance_ticket_gate_str_land_text_size = 0x7f070702;
		public static int navi_section_info_announce_entrance_ticket_gate_str_port_text_padding_left = 0x7f070703;
		public static int navi_section_info_announce_entrance_ticket_gate_str_port_text_padding_top = 0x7f070704;
		public static int navi_section_info_announce_entrance_ticket_gate_str_port_text_size = 0x7f070705;
		public static int navi_section_info_announce_land_margin_left = 0x7f070706;
		public static int navi_section_info_announce_port_margin_left = 0x7f070707;
		public static int navi_section_info_announce_port_margin_right = 0x7f070708;
		public static int navi_section_info_announce_port_text = 0x7f070709;
		/**
		 * This is a separate entry from navi_section_info_announce_port_text, one id higher. The
		 * trailing 2 is part of the name, not an index into the field above.
		 */
		public static int navi_section_info_announce_port_text2 = 0x7f07070a;
		public static int navi_section_info_crossing_port_margin_top = 0x7f07070b;
		public static int navi_section_info_crossing_port_max_width = 0x7f07070c;
		public static int navi_section_info_crossing_port_text_size = 0x7f07070d;
		public static int navi_section_info_crossing_text_size = 0x7f07070e;
		public static int navi_section_info_crossing_text_width = 0x7f07070f;
		public static int navi_section_info_dir_margin_left = 0x7f070710;
		public static int navi_section_info_distance_text = 0x7f070711;
		public static int navi_section_info_distance_text_port_area = 0x7f070712;
		public static int navi_section_info_distance_text_port_margin_left = 0x7f070713;
		public static int navi_section_info_distance_text_port_number = 0x7f070714;
		public static int navi_section_info_distance_text_port_unit = 0x7f070715;
		public static int navi_section_info_gap_caption = 0x7f070716;
		public static int navi_section_info_gap_dir = 0x7f070717;
		public static int navi_section_info_gap_distance = 0x7f070718;
		public static int navi_section_info_land_goal_button_margin = 0x7f070719;
		public static int navi_section_info_land_width = 0x7f07071a;
		public static int navi_section_info_lane_land_image_size = 0x7f07071b;
		public static int navi_section_info_lane_margin_top = 0x7f07071c;
		public static int navi_section_info_layout_bottom_land = 0x7f07071d;
		public static int navi_section_info_layout_left_land = 0x7f07071e;
		public static int navi_section_info_layout_top_land = 0x7f07071f;
		public static int navi_section_info_layout_top_port = 0x7f070720;
		/**
		 * The _dp suffix gives a distinct id, 0x7f070721, next to
		 * navi_section_info_layout_top_port at 0x7f070720. Code that takes one of these does not
		 * get the other.
		 */
		public static int navi_section_info_layout_top_port_dp = 0x7f070721;
		public static int navi_section_info_open_port_margin_right = 0x7f070722;
		public static int navi_section_info_port_margin = 0x7f070723;
		public static int navi_section_info_regulation_margin_right = 0x7f070724;
		public static int navi_section_info_regulation_top = 0x7f070725;
		public static int navi_section_info_skewer_button_left_margin = 0x7f070726;
		public static int navi_select_floor_button_left_margin = 0x7f070727;
		public static int navi_setting_category_margin_left = 0x7f070728;
		public static int navi_setting_category_margin_vertical = 0x7f070729;
		public static int navi_setting_detail_margin_bottom = 0x7f07072a;
		public static int navi_setting_detail_margin_top = 0x7f07072b;
		public static int navi_setting_detail_text_size_1 = 0x7f07072c;
		public static int navi_setting_detail_text_size_2 = 0x7f07072d;
		public static int navi_setting_detail_width = 0x7f07072e;
		public static int navi_setting_header_height = 0x7f07072f;
		public static int navi_setting_header_text_size = 0x7f070730;
		/**
		 * The numeric suffixes 1 to 3 sort the same as their numbers only because each is a single
		 * digit. Under the same ASCII ordering a name ending in _10 would come before one ending
		 * in _2.
		 */
		public static int navi_setting_margin_1 = 0x7f070731;
		public static int navi_setting_margin_2 = 0x7f070732;
		public static int navi_setting_margin_3 = 0x7f070733;
		public static int navi_simulation_controller_area_margin_left = 0x7f070734;
		public static int navi_simulation_controller_area_margin_right = 0x7f070735;
		public static int navi_simulation_controller_button_area_padding_bottom = 0x7f070736;
		public static int navi_simulation_controller_button_area_padding_top = 0x7f070737;
		public static int navi_simulation_controller_button_height_land = 0x7f070738;
		public static int navi_simulation_controller_button_height_port = 0x7f070739;
		public static int navi_simulation_controller_button_margin_left_right = 0x7f07073a;
		public static int navi_simulation_controller_seek_bar_padding_bottom = 0x7f07073b;
		public static int navi_simulation_controller_seek_bar_padding_top = 0x7f07073c;
		public static int navi_simulation_controller_updown_padding_bottom = 0x7f07073d;
		public static int navi_simulation_controller_updown_padding_top = 0x7f07073e;
		public static int navi_skewer_announce_land_margin_center_1 = 0x7f07073f;
		public static int navi_skewer_announce_land_margin_center_2 = 0x7f070740;
		public static int navi_skewer_announce_land_margin_center_3 = 0x7f070741;
		public static int navi_skewer_announce_land_margin_left = 0x7f070742;
		public static int navi_skewer_announce_land_text_1 = 0x7f070743;
		public static int navi_skewer_announce_land_text_2 = 0x7f070744;
		public static int navi_skewer_announce_land_text_3 = 0x7f070745;
		public static int navi_skewer_announce_left_text_port = 0x7f070746;
		public static int navi_skewer_announce_port_margin_center = 0x7f070747;
		public static int navi_skewer_announce_port_margin_left = 0x7f070748;
		public static int navi_skewer_announce_port_margin_text = 0x7f070749;
		public static int navi_skewer_announce_port_margin_top = 0x7f07074a;
		public static int navi_skewer_announce_port_padding_bottom = 0x7f07074b;
		public static int navi_skewer_announce_port_text = 0x7f07074c;
		public static int navi_skewer_announce_port_text2 = 0x7f07074d;
		public static int navi_skewer_announce_port_text3 = 0x7f07074e;
		public static int navi_skewer_announce_port_text4 = 0x7f07074f;
		public static int navi_skewer_bar_down_land_height = 0x7f070750;
		public static int navi_skewer_bar_up_land_height = 0x7f070751;
		public static int navi_skewer_bar_width = 0x7f070752;
		public static int navi_skewer_button_port_margin_top = 0x7f070753;
		public static int navi_skewer_crossing_caption_port_margin_left = 0x7f070754;
		public static int navi_skewer_crossing_land_text = 0x7f070755;
		public static int navi_skewer_crossing_land_width = 0x7f070756;
		public static int navi_skewer_crossing_port_margin_top = 0x7f070757;
		public static int navi_skewer_crossing_port_max_width = 0x7f070758;
		public static int navi_skewer_crossing_port_text = 0x7f070759;
		public static int navi_skewer_detail_land_margin_right = 0x7f07075a;
		public static int navi_skewer_detail_port_margin_right = 0x7f07075b;
		public static int navi_skewer_dir_land_margin_left = 0x7f07075c;
		public static int navi_skewer_dir_port_margin_left = 0x7f07075d;
		public static int navi_skewer_distance_land_margin_left = 0x7f07075e;
		public static int navi_skewer_distance_land_margin_top = 0x7f07075f;
		public static int navi_skewer_distance_text = 0x7f070760;
		public static int navi_skewer_divider_height = 0x7f070761;
		public static int navi_skewer_item_bottom_padding = 0x7f070762;
		public static int navi_skewer_item_edge = 0x7f070763;
		public static int navi_skewer_item_edge_width = 0x7f070764;
		public static int navi_skewer_land_width = 0x7f070765;
		public static int navi_skewer_lane_land_image_size = 0x7f070766;
		public static int navi_skewer_lane_land_margin_top = 0x7f070767;
		public static int navi_skewer_lane_port_margin_top = 0x7f070768;
		public static int navi_skewer_lane_port_padding_bottom = 0x7f070769;
		public static int navi_skewer_layout_height = 0x7f07076a;
		public static int navi_skewer_left_text_port = 0x7f07076b;
		public static int navi_skewer_port_height = 0x7f07076c;
		public static int navi_skewer_port_left_text_margin = 0x7f07076d;
		public static int navi_skewer_rest_land_text = 0x7f07076e;
		public static int navi_skewer_rest_port_margin_top = 0x7f07076f;
		public static int navi_skewer_rest_port_text = 0x7f070770;
		public static int navi_skewer_unit_text = 0x7f070771;
		public static int navi_spot_blank_dp = 0x7f070772;
		public static int navi_spot_des_via_button_area_height = 0x7f070773;
		public static int navi_spot_des_via_button_area_padding_top = 0x7f070774;
		public static int navi_spot_detail_base_width = 0x7f070775;
		public static int navi_spot_detail_border_width = 0x7f070776;
		public static int navi_spot_detail_capacity_text_size = 0x7f070777;
		public static int navi_spot_detail_close_width = 0x7f070778;
		public static int navi_spot_detail_height = 0x7f070779;
		public static int navi_spot_detail_height_dp = 0x7f07077a;
		public static int navi_spot_detail_land_right = 0x7f07077b;
		public static int navi_spot_detail_margin_1 = 0x7f07077c;
		public static int navi_spot_detail_margin_2 = 0x7f07077d;
		public static int navi_spot_detail_margin_3 = 0x7f07077e;
		public static int navi_spot_detail_margin_left_dp = 0x7f07077f;
		public static int navi_spot_detail_margin_right_dp = 0x7f070780;
		public static int navi_spot_detail_margin_top_dp = 0x7f070781;
		public static int navi_spot_detail_text_size_1 = 0x7f070782;
		public static int navi_spot_detail_text_size_2 = 0x7f070783;
		public static int navi_spot_detail_width = 0x7f070784;
		public static int navi_start_button_bottom = 0x7f070785;
		public static int navi_start_button_right = 0x7f070786;
		public static int navi_status_arrow_image_land_margin_top = 0x7f070787;
		public static int navi_status_arrow_image_margin_right_port = 0x7f070788;
		public static int navi_status_floor_info_land_text_size = 0x7f070789;
		public static int navi_status_floor_info_port_height = 0x7f07078a;
		public static int navi_status_floor_info_port_padding_left = 0x7f07078b;
		public static int navi_status_floor_info_port_text_size = 0x7f07078c;
		public static int navi_status_floor_info_port_width = 0x7f07078d;
		public static int navi_status_goal_button_margin_left_port = 0x7f07078e;
		public static int navi_status_select_row_distance_text_size = 0x7f07078f;
		public static int navi_status_select_row_image_icon_margin_right = 0x7f070790;
		public static int navi_status_select_row_name_margin_right = 0x7f070791;
		public static int navi_status_select_row_name_text_size = 0x7f070792;
		public static int navi_status_select_row_padding_bottom = 0x7f070793;
		public static int navi_status_select_row_padding_top = 0x7f070794;
		public static int navi_status_select_row_time_margin_right = 0x7f070795;
		public static int navi_status_select_row_time_text_size = 0x7f070796;
		public static int navi_status_select_view_land_margin_left = 0x7f070797;
		public static int navi_status_select_view_land_padding = 0x7f070798;
		public static int navi_status_select_view_land_width = 0x7f070799;
		public static int navi_status_select_view_port_margin_top = 0x7f07079a;
		public static int navi_status_select_view_port_padding = 0x7f07079b;
		public static int navi_status_total_guidance_arrival_time_area_land_margin_right = 0x7f07079c;
		public static int navi_status_total_guidance_info_walk_arrival_expected_time_text_size = 0x7f07079d;
		public static int navi_status_total_guidance_info_walk_child_horizontal_padding = 0x7f07079e;
		public static int navi_status_total_guidance_info_walk_child_padding_bottom = 0x7f07079f;
		public static int navi_status_total_guidance_info_walk_child_padding_left = 0x7f0707a0;
		public static int navi_status_total_guidance_info_walk_child_padding_top = 0x7f0707a1;
		public static int navi_status_total_guidance_info_walk_distance_icon_size = 0x7f0707a2;
		public static int navi_status_total_guidance_info_walk_height = 0x7f0707a3;
		public static int navi_status_total_guidance_info_walk_icon_padding_right = 0x7f0707a4;
		public static int navi_status_total_guidance_info_walk_margin_left = 0x7f0707a5;
		public static int navi_status_total_guidance_info_walk_remaining_distance_unit_text_size = 0x7f0707a6;
		public static int navi_status_total_guidance_info_walk_remaining_distance_value_max_width = 0x7f0707a7;
		/**
		 * This is the highest id here. 0x7f0707a8 - 0x7f070670 = 0x138 = 312, so the block holds
		 * 313 consecutive fields.
		 */
		public static int navi_status_total_guidance_info_walk_remaining_distance_value_text_size = 0x7f0707a8;
	}

}
