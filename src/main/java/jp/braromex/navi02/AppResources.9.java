package jp.braromex.navi02;

// This file is an excerpt of a larger class. It holds the nested drawable resource
// identifiers, which map drawable names to their numeric resource IDs.
public final class AppResources {
	/**
	 * Every field in this nested class is a public static int that is not final. Any code can
	 * reassign one, and readers see the current value on each access. Because these are not
	 * constant expressions, none of them can serve as a switch case label. The values run without
	 * a gap, one apart and in field-name order, from 2131231766 to 2131232091, which is 326
	 * entries.
	 */
	public static final class drawable {
		/**
		 * The six navi_result_icon_tab_transit_* entries have the same suffixes, in the same
		 * order, as the six navi_ui_icon_tab_transit_* entries further down. Each navi_ui one is
		 * 189 above its navi_result counterpart. For example, car is 2131231768 here and
		 * 2131231957 there.
		 */
		public static int navi_result_icon_tab_transit_bicycle                = 2131231766;
		public static int navi_result_icon_tab_transit_bicycle_blank          = 2131231767;
		public static int navi_result_icon_tab_transit_car                    = 2131231768;
		public static int navi_result_icon_tab_transit_train                  = 2131231769;
		public static int navi_result_icon_tab_transit_truck                  = 2131231770;
		public static int navi_result_icon_tab_transit_walk                   = 2131231771;
		public static int navi_result_icon_ticket_gate                        = 2131231772;
		public static int navi_result_icon_toei_asakusa                       = 2131231773;
		public static int navi_result_icon_toei_mita                          = 2131231774;
		public static int navi_result_icon_toei_ooedo                         = 2131231775;
		public static int navi_result_icon_toei_shinjuku                      = 2131231776;
		public static int navi_result_icon_tokyometoro_chiyoda                = 2131231777;
		public static int navi_result_icon_tokyometoro_fukutoshin             = 2131231778;
		public static int navi_result_icon_tokyometoro_ginza                  = 2131231779;
		public static int navi_result_icon_tokyometoro_hanzomon               = 2131231780;
		public static int navi_result_icon_tokyometoro_hibiya                 = 2131231781;
		public static int navi_result_icon_tokyometoro_marunouchi             = 2131231782;
		public static int navi_result_icon_tokyometoro_namboku                = 2131231783;
		public static int navi_result_icon_tokyometoro_tozai                  = 2131231784;
		public static int navi_result_icon_tokyometoro_yurakucho              = 2131231785;
		public static int navi_result_icon_transit_airplane                   = 2131231786;
		public static int navi_result_icon_transit_bicycle                    = 2131231787;
		public static int navi_result_icon_transit_bus                        = 2131231788;
		public static int navi_result_icon_transit_car                        = 2131231789;
		public static int navi_result_icon_transit_cheap                      = 2131231790;
		public static int navi_result_icon_transit_ear_lat                    = 2131231791;
		public static int navi_result_icon_transit_easy                       = 2131231792;
		public static int navi_result_icon_transit_ferry                      = 2131231793;
		public static int navi_result_icon_transit_shinkansen                 = 2131231794;
		public static int navi_result_icon_transit_short                      = 2131231795;
		public static int navi_result_icon_transit_train                      = 2131231796;
		public static int navi_result_icon_transit_truck                      = 2131231797;
		public static int navi_result_icon_transit_walk                       = 2131231798;
		public static int navi_result_panel_diagram                           = 2131231799;
		public static int navi_result_selector_btn_expand                     = 2131231800;
		public static int navi_result_selector_button_navi                    = 2131231801;
		public static int navi_result_selector_icon_detail_diagram            = 2131231802;
		public static int navi_result_selector_icon_detail_map                = 2131231803;
		public static int navi_result_transit_info                            = 2131231804;
		public static int navi_result_transit_info_s                          = 2131231805;
		public static int navi_sharp_corner_balloon_left_l                    = 2131231806;
		public static int navi_sharp_corner_balloon_left_s                    = 2131231807;
		public static int navi_sharp_corner_balloon_right_l                   = 2131231808;
		public static int navi_sharp_corner_balloon_right_s                   = 2131231809;
		public static int navi_start2                                         = 2131231810;
		public static int navi_ui_ar_button_off                               = 2131231811;
		public static int navi_ui_ar_button_on                                = 2131231812;
		public static int navi_ui_ar_icon_wrong_direction                     = 2131231813;
		public static int navi_ui_arrow_pulldown                              = 2131231814;
		/**
		 * In each arrow series, the _signal variant is exactly one above its plain arrow. For
		 * example, s_01 is 2131231815 and s_01_signal is 2131231816. The pairing holds only while
		 * plain and _signal entries stay adjacent.
		 */
		public static int navi_ui_arrow_s_01                                  = 2131231815;
		public static int navi_ui_arrow_s_01_signal                           = 2131231816;
		public static int navi_ui_arrow_s_02                                  = 2131231817;
		public static int navi_ui_arrow_s_02_signal                           = 2131231818;
		public static int navi_ui_arrow_s_03                                  = 2131231819;
		public static int navi_ui_arrow_s_03_signal                           = 2131231820;
		public static int navi_ui_arrow_s_04                                  = 2131231821;
		public static int navi_ui_arrow_s_04_signal                           = 2131231822;
		public static int navi_ui_arrow_s_05                                  = 2131231823;
		public static int navi_ui_arrow_s_05_signal                           = 2131231824;
		public static int navi_ui_arrow_s_06                                  = 2131231825;
		public static int navi_ui_arrow_s_06_signal                           = 2131231826;
		/**
		 * No _07 entry exists in the s, tt or yk arrow series. The IDs still step straight from
		 * 06_signal at 2131231826 to 08 at 2131231827, so no value is left free for a 07.
		 */
		public static int navi_ui_arrow_s_08                                  = 2131231827;
		public static int navi_ui_arrow_s_08_signal                           = 2131231828;
		public static int navi_ui_arrow_s_09                                  = 2131231829;
		public static int navi_ui_arrow_s_09_signal                           = 2131231830;
		/**
		 * Each tt arrow is 16 above the s arrow with the same number. For example, tt_01 is
		 * 2131231831 and s_01 is 2131231815. The yk series sits another 16 higher, so yk_01 is
		 * 2131231847. Adding or removing any entry between these series changes both offsets.
		 */
		public static int navi_ui_arrow_tt_01                                 = 2131231831;
		public static int navi_ui_arrow_tt_01_signal                          = 2131231832;
		public static int navi_ui_arrow_tt_02                                 = 2131231833;
		public static int navi_ui_arrow_tt_02_signal                          = 2131231834;
		public static int navi_ui_arrow_tt_03                                 = 2131231835;
		public static int navi_ui_arrow_tt_03_signal                          = 2131231836;
		public static int navi_ui_arrow_tt_04                                 = 2131231837;
		public static int navi_ui_arrow_tt_04_signal                          = 2131231838;
		public static int navi_ui_arrow_tt_05                                 = 2131231839;
		public static int navi_ui_arrow_tt_05_signal                          = 2131231840;
		public static int navi_ui_arrow_tt_06                                 = 2131231841;
		public static int navi_ui_arrow_tt_06_signal                          = 2131231842;
		public static int navi_ui_arrow_tt_08                                 = 2131231843;
		public static int navi_ui_arrow_tt_08_signal                          = 2131231844;
		public static int navi_ui_arrow_tt_09                                 = 2131231845;
		public static int navi_ui_arrow_tt_09_signal                          = 2131231846;
		public static int navi_ui_arrow_yk_01                                 = 2131231847;
		public static int navi_ui_arrow_yk_01_signal                          = 2131231848;
		public static int navi_ui_arrow_yk_02                                 = 2131231849;
		public static int navi_ui_arrow_yk_02_signal                          = 2131231850;
		public static int navi_ui_arrow_yk_03                                 = 2131231851;
		public static int navi_ui_arrow_yk_03_signal                          = 2131231852;
		public static int navi_ui_arrow_yk_04                                 = 2131231853;
		public static int navi_ui_arrow_yk_04_signal                          = 2131231854;
		public static int navi_ui_arrow_yk_05                                 = 2131231855;
		public static int navi_ui_arrow_yk_05_signal                          = 2131231856;
		public static int navi_ui_arrow_yk_06                                 = 2131231857;
		public static int navi_ui_arrow_yk_06_signal                          = 2131231858;
		public static int navi_ui_arrow_yk_08                                 = 2131231859;
		public static int navi_ui_arrow_yk_08_signal                          = 2131231860;
		public static int navi_ui_arrow_yk_09                                 = 2131231861;
		public static int navi_ui_arrow_yk_09_signal                          = 2131231862;
		/**
		 * Many button entries pair a base name with a _focus or _press variant placed directly
		 * after it. In each such pair the variant is one above the base, for example navi_default
		 * at 2131231873 and navi_default_focus at 2131231874.
		 */
		public static int navi_ui_btn_change_indoor                           = 2131231863;
		public static int navi_ui_btn_change_indoor_focus                     = 2131231864;
		public static int navi_ui_btn_goal_land                               = 2131231865;
		public static int navi_ui_btn_goal_land2                              = 2131231866;
		public static int navi_ui_btn_goal_port                               = 2131231867;
		public static int navi_ui_btn_goal_port2                              = 2131231868;
		public static int navi_ui_btn_goal_press_land                         = 2131231869;
		public static int navi_ui_btn_goal_press_land2                        = 2131231870;
		public static int navi_ui_btn_goal_press_port                         = 2131231871;
		public static int navi_ui_btn_goal_press_port2                        = 2131231872;
		public static int navi_ui_btn_navi_default                            = 2131231873;
		public static int navi_ui_btn_navi_default_focus                      = 2131231874;
		public static int navi_ui_btn_navi_offroute_reroute                   = 2131231875;
		public static int navi_ui_btn_navi_offroute_reroute_focus             = 2131231876;
		public static int navi_ui_btn_navi_onroute_reroute                    = 2131231877;
		public static int navi_ui_btn_navi_onroute_reroute_focus              = 2131231878;
		/**
		 * The return button breaks the base-then-_focus order. Here _focus comes first at
		 * 2131231879, followed by _off and _on.
		 */
		public static int navi_ui_btn_navi_return_focus                       = 2131231879;
		public static int navi_ui_btn_navi_return_off                         = 2131231880;
		public static int navi_ui_btn_navi_return_on                          = 2131231881;
		public static int navi_ui_btn_navi_start                              = 2131231882;
		public static int navi_ui_btn_navi_start_focus                        = 2131231883;
		public static int navi_ui_btn_passage_01                              = 2131231884;
		public static int navi_ui_btn_passage_01_press                        = 2131231885;
		public static int navi_ui_btn_passage_02                              = 2131231886;
		public static int navi_ui_btn_passage_02_press                        = 2131231887;
		public static int navi_ui_btn_reroute_highway                         = 2131231888;
		public static int navi_ui_btn_reroute_normal                          = 2131231889;
		/**
		 * The simulation goal buttons have land and port entries with and without press. Unlike
		 * the navi_ui_btn_goal_* entries above, they have no "2" variants.
		 */
		public static int navi_ui_btn_simulation_goal_land                    = 2131231890;
		public static int navi_ui_btn_simulation_goal_port                    = 2131231891;
		public static int navi_ui_btn_simulation_goal_press_land              = 2131231892;
		public static int navi_ui_btn_simulation_goal_press_port              = 2131231893;
		public static int navi_ui_btn_use_indoor_navi                         = 2131231894;
		public static int navi_ui_btn_use_indoor_navi_on                      = 2131231895;
		public static int navi_ui_current_address_bg                          = 2131231896;
		public static int navi_ui_detail_header_bg                            = 2131231897;
		public static int navi_ui_distance                                    = 2131231898;
		public static int navi_ui_distance_w                                  = 2131231899;
		public static int navi_ui_distance_yk                                 = 2131231900;
		public static int navi_ui_firststep_msg_bg                            = 2131231901;
		public static int navi_ui_head_badge_indoor                           = 2131231902;
		public static int navi_ui_head_badge_indoor_portrait                  = 2131231903;
		public static int navi_ui_head_badge_outdoor                          = 2131231904;
		public static int navi_ui_head_badge_outdoor_portrait                 = 2131231905;
		public static int navi_ui_highway_arrow_bg                            = 2131231906;
		public static int navi_ui_highway_arrow_bg_s                          = 2131231907;
		/**
		 * The highway arrows have only 01 and 02 in each of the s, tt and yk series. The two
		 * numbers in each series are one apart, and the series themselves are two apart. For
		 * example, s_01 is 2131231908, tt_01 is 2131231910 and yk_01 is 2131231912.
		 */
		public static int navi_ui_highway_arrow_s_01                          = 2131231908;
		public static int navi_ui_highway_arrow_s_02                          = 2131231909;
		public static int navi_ui_highway_arrow_tt_01                         = 2131231910;
		public static int navi_ui_highway_arrow_tt_02                         = 2131231911;
		public static int navi_ui_highway_arrow_yk_01                         = 2131231912;
		public static int navi_ui_highway_arrow_yk_02                         = 2131231913;
		public static int navi_ui_icon_cancel                                 = 2131231914;
		public static int navi_ui_icon_cancel_land                            = 2131231915;
		public static int navi_ui_icon_car_type_large                         = 2131231916;
		public static int navi_ui_icon_car_type_large_s                       = 2131231917;
		public static int navi_ui_icon_car_type_normal                        = 2131231918;
		public static int navi_ui_icon_car_type_normal_s                      = 2131231919;
		public static int navi_ui_icon_change_filter                          = 2131231920;
		public static int navi_ui_icon_change_filter_s                        = 2131231921;
		public static int navi_ui_icon_disclosure                             = 2131231922;
		public static int navi_ui_icon_distance                               = 2131231923;
		public static int navi_ui_icon_goal                                   = 2131231924;
		public static int navi_ui_icon_poi_bank                               = 2131231925;
		public static int navi_ui_icon_poi_convenience                        = 2131231926;
		public static int navi_ui_icon_poi_drivethrough                       = 2131231927;
		public static int navi_ui_icon_poi_fastfood                           = 2131231928;
		public static int navi_ui_icon_poi_gs                                 = 2131231929;
		public static int navi_ui_icon_poi_home_center                        = 2131231930;
		public static int navi_ui_icon_poi_michinoeki                         = 2131231931;
		public static int navi_ui_icon_poi_post                               = 2131231932;
		public static int navi_ui_icon_poi_restaurant                         = 2131231933;
		public static int navi_ui_icon_price                                  = 2131231934;
		public static int navi_ui_icon_regist                                 = 2131231935;
		public static int navi_ui_icon_regist_s                               = 2131231936;
		public static int navi_ui_icon_road_closed_01                         = 2131231937;
		public static int navi_ui_icon_road_closed_02                         = 2131231938;
		public static int navi_ui_icon_route_edit                             = 2131231939;
		public static int navi_ui_icon_route_edit_land                        = 2131231940;
		public static int navi_ui_icon_route_edit_selected                    = 2131231941;
		public static int navi_ui_icon_route_edit_selected_land               = 2131231942;
		public static int navi_ui_icon_simulation                             = 2131231943;
		public static int navi_ui_icon_simulation_s                           = 2131231944;
		public static int navi_ui_icon_start                                  = 2131231945;
		public static int navi_ui_icon_tab_avoid_traffic_jams_l               = 2131231946;
		public static int navi_ui_icon_tab_cheap                              = 2131231947;
		public static int navi_ui_icon_tab_distance_l                         = 2131231948;
		public static int navi_ui_icon_tab_easy                               = 2131231949;
		public static int navi_ui_icon_tab_general_l                          = 2131231950;
		public static int navi_ui_icon_tab_highway_l                          = 2131231951;
		public static int navi_ui_icon_tab_recommendation_l                   = 2131231952;
		public static int navi_ui_icon_tab_road_width_l                       = 2131231953;
		public static int navi_ui_icon_tab_short                              = 2131231954;
		public static int navi_ui_icon_tab_transit_bicycle                    = 2131231955;
		public static int navi_ui_icon_tab_transit_bicycle_blank              = 2131231956;
		public static int navi_ui_icon_tab_transit_car                        = 2131231957;
		public static int navi_ui_icon_tab_transit_train                      = 2131231958;
		public static int navi_ui_icon_tab_transit_truck                      = 2131231959;
		public static int navi_ui_icon_tab_transit_walk                       = 2131231960;
		public static int navi_ui_icon_transit                                = 2131231961;
		public static int navi_ui_indoor_arrow_bg                             = 2131231962;
		public static int navi_ui_indoor_arrow_bg_s                           = 2131231963;
		public static int navi_ui_indoor_getlost                              = 2131231964;
		public static int navi_ui_indoor_getlost_tap                          = 2131231965;
		/**
		 * The w lane arrows are numbered 01 to 16 with no gap in names or values. They run from
		 * 2131231966 to 2131231981.
		 */
		public static int navi_ui_lane_arrow_w_01                             = 2131231966;
		public static int navi_ui_lane_arrow_w_02                             = 2131231967;
		public static int navi_ui_lane_arrow_w_03                             = 2131231968;
		public static int navi_ui_lane_arrow_w_04                             = 2131231969;
		public static int navi_ui_lane_arrow_w_05                             = 2131231970;
		public static int navi_ui_lane_arrow_w_06                             = 2131231971;
		public static int navi_ui_lane_arrow_w_07                             = 2131231972;
		public static int navi_ui_lane_arrow_w_08                             = 2131231973;
		public static int navi_ui_lane_arrow_w_09                             = 2131231974;
		public static int navi_ui_lane_arrow_w_10                             = 2131231975;
		public static int navi_ui_lane_arrow_w_11                             = 2131231976;
		public static int navi_ui_lane_arrow_w_12                             = 2131231977;
		public static int navi_ui_lane_arrow_w_13                             = 2131231978;
		public static int navi_ui_lane_arrow_w_14                             = 2131231979;
		public static int navi_ui_lane_arrow_w_15                             = 2131231980;
		public static int navi_ui_lane_arrow_w_16                             = 2131231981;
		public static int navi_ui_lane_line_l                                 = 2131231982;
		public static int navi_ui_lane_line_list_l                            = 2131231983;
		public static int navi_ui_lane_line_list_r                            = 2131231984;
		public static int navi_ui_lane_line_r                                 = 2131231985;
		/**
		 * Each g list arrow is exactly 20 above the w lane arrow with the same number. For
		 * example, w_01 is 2131231966 and g_01 is 2131231986, and w_16 is 2131231981 and g_16 is
		 * 2131232001. The four lane_line entries and nothing else separate the two series.
		 */
		public static int navi_ui_lane_list_arrow_g_01                        = 2131231986;
		public static int navi_ui_lane_list_arrow_g_02                        = 2131231987;
		public static int navi_ui_lane_list_arrow_g_03                        = 2131231988;
		public static int navi_ui_lane_list_arrow_g_04                        = 2131231989;
		public static int navi_ui_lane_list_arrow_g_05                        = 2131231990;
		public static int navi_ui_lane_list_arrow_g_06                        = 2131231991;
		public static int navi_ui_lane_list_arrow_g_07                        = 2131231992;
		public static int navi_ui_lane_list_arrow_g_08                        = 2131231993;
		public static int navi_ui_lane_list_arrow_g_09                        = 2131231994;
		public static int navi_ui_lane_list_arrow_g_10                        = 2131231995;
		public static int navi_ui_lane_list_arrow_g_11                        = 2131231996;
		public static int navi_ui_lane_list_arrow_g_12                        = 2131231997;
		public static int navi_ui_lane_list_arrow_g_13                        = 2131231998;
		public static int navi_ui_lane_list_arrow_g_14                        = 2131231999;
		public static int navi_ui_lane_list_arrow_g_15                        = 2131232000;
		public static int navi_ui_lane_list_arrow_g_16                        = 2131232001;
		public static int navi_ui_lane_selected_bg                            = 2131232002;
		public static int navi_ui_lane_selected_list_bg                       = 2131232003;
		public static int navi_ui_local_arrow_bg                              = 2131232004;
		public static int navi_ui_local_arrow_bg_s                            = 2131232005;
		public static int navi_ui_mapalert_speed30                            = 2131232006;
		public static int navi_ui_mic                                         = 2131232007;
		public static int navi_ui_mic_focus                                   = 2131232008;
		public static int navi_ui_orbis_close                                 = 2131232009;
		public static int navi_ui_orbis_info                                  = 2131232010;
		public static int navi_ui_pa_s                                        = 2131232011;
		public static int navi_ui_pa_tt                                       = 2131232012;
		public static int navi_ui_pa_yk                                       = 2131232013;
		/**
		 * Each pin comes as an _off and _on pair, with _on exactly one above _off. For example,
		 * bank_off is 2131232014 and bank_on is 2131232015. Some pins have an extra _truck pair
		 * placed directly after their plain pair.
		 */
		public static int navi_ui_pin_bank_off                                = 2131232014;
		public static int navi_ui_pin_bank_on                                 = 2131232015;
		public static int navi_ui_pin_convenience_off                         = 2131232016;
		public static int navi_ui_pin_convenience_on                          = 2131232017;
		public static int navi_ui_pin_convenience_truck_off                   = 2131232018;
		public static int navi_ui_pin_convenience_truck_on                    = 2131232019;
		public static int navi_ui_pin_drivethrough_off                        = 2131232020;
		public static int navi_ui_pin_drivethrough_on                         = 2131232021;
		public static int navi_ui_pin_fastfood_off                            = 2131232022;
		public static int navi_ui_pin_fastfood_on                             = 2131232023;
		public static int navi_ui_pin_gs_off                                  = 2131232024;
		public static int navi_ui_pin_gs_on                                   = 2131232025;
		public static int navi_ui_pin_gs_truck_off                            = 2131232026;
		public static int navi_ui_pin_gs_truck_on                             = 2131232027;
		public static int navi_ui_pin_home_center_off                         = 2131232028;
		public static int navi_ui_pin_home_center_on                          = 2131232029;
		public static int navi_ui_pin_michinoeki_off                          = 2131232030;
		public static int navi_ui_pin_michinoeki_on                           = 2131232031;
		public static int navi_ui_pin_michinoeki_truck_off                    = 2131232032;
		public static int navi_ui_pin_michinoeki_truck_on                     = 2131232033;
		public static int navi_ui_pin_parking_affiliated_off                  = 2131232034;
		public static int navi_ui_pin_parking_affiliated_on                   = 2131232035;
		public static int navi_ui_pin_parking_off                             = 2131232036;
		public static int navi_ui_pin_parking_on                              = 2131232037;
		public static int navi_ui_pin_post_off                                = 2131232038;
		public static int navi_ui_pin_post_on                                 = 2131232039;
		public static int navi_ui_pin_restaurant_off                          = 2131232040;
		public static int navi_ui_pin_restaurant_on                           = 2131232041;
		public static int navi_ui_poi_flag_passage_l                          = 2131232042;
		public static int navi_ui_poi_flag_passage_s                          = 2131232043;
		public static int navi_ui_poi_info_bg                                 = 2131232044;
		public static int navi_ui_poi_info_hei                                = 2131232045;
		public static int navi_ui_price_yk                                    = 2131232046;
		public static int navi_ui_public_transport_arrow_bg                   = 2131232047;
		public static int navi_ui_public_transport_arrow_bg_s                 = 2131232048;
		/**
		 * The public transport arrows have a single 01 entry for each of s, tt and yk. These are
		 * consecutive, from 2131232049 to 2131232051.
		 */
		public static int navi_ui_public_transport_arrow_s_01                 = 2131232049;
		public static int navi_ui_public_transport_arrow_tt_01                = 2131232050;
		public static int navi_ui_public_transport_arrow_yk_01                = 2131232051;
		public static int navi_ui_pull_close_tt                               = 2131232052;
		public static int navi_ui_pull_close_yk                               = 2131232053;
		public static int navi_ui_pull_open_tt                                = 2131232054;
		public static int navi_ui_pull_open_yk                                = 2131232055;
		public static int navi_ui_railway_pictogram_bg                        = 2131232056;
		public static int navi_ui_railway_pictogram_bg_s                      = 2131232057;
		public static int navi_ui_railway_pictogram_tt                        = 2131232058;
		public static int navi_ui_railway_pictogram_yk                        = 2131232059;
		/**
		 * This group does not follow the _off/_on pairing used by the pins. It holds
		 * change_button_base_on, change_button_off, not_change_button_base_off and
		 * not_change_button_base_on. That makes four entries with no common offset between
		 * matching states.
		 */
		public static int navi_ui_reroute_change_button_base_on               = 2131232060;
		public static int navi_ui_reroute_change_button_off                   = 2131232061;
		public static int navi_ui_reroute_not_change_button_base_off          = 2131232062;
		public static int navi_ui_reroute_not_change_button_base_on           = 2131232063;
		public static int navi_ui_reroute_road                                = 2131232064;
		public static int navi_ui_reroute_time                                = 2131232065;
		public static int navi_ui_reroute_voice                               = 2131232066;
		public static int navi_ui_sa_s                                        = 2131232067;
		public static int navi_ui_sa_tt                                       = 2131232068;
		public static int navi_ui_sa_yk                                       = 2131232069;
		/**
		 * Each sapa icon has a plain entry and an _l entry exactly one above it. For example, cafe
		 * is 2131232070 and cafe_l is 2131232071.
		 */
		public static int navi_ui_sapa_cafe                                   = 2131232070;
		public static int navi_ui_sapa_cafe_l                                 = 2131232071;
		public static int navi_ui_sapa_gift                                   = 2131232072;
		public static int navi_ui_sapa_gift_l                                 = 2131232073;
		public static int navi_ui_sapa_gs                                     = 2131232074;
		public static int navi_ui_sapa_gs_l                                   = 2131232075;
		public static int navi_ui_sapa_onsen                                  = 2131232076;
		public static int navi_ui_sapa_onsen_l                                = 2131232077;
		public static int navi_ui_sapa_restaurant                             = 2131232078;
		public static int navi_ui_sapa_restaurant_l                           = 2131232079;
		public static int navi_ui_sapa_shower                                 = 2131232080;
		public static int navi_ui_sapa_shower_l                               = 2131232081;
		public static int navi_ui_search_along_route_clear_off                = 2131232082;
		public static int navi_ui_search_along_route_clear_on                 = 2131232083;
		public static int navi_ui_search_along_route_off                      = 2131232084;
		public static int navi_ui_search_along_route_on                       = 2131232085;
		public static int navi_ui_section_goal_tt                             = 2131232086;
		public static int navi_ui_section_goal_yk                             = 2131232087;
		public static int navi_ui_section_info_bg_tt                          = 2131232088;
		public static int navi_ui_section_info_bg_yk                          = 2131232089;
		public static int navi_ui_section_info_ug_bg_tt                       = 2131232090;
		public static int navi_ui_section_info_ug_bg_yk                       = 2131232091;
	}
}
