package jp.braromex.navi02;

/**
 * Every member is static, so the class is used only through its nested holder and never needs an
 * instance.
 */
public final class AppResources {
	
    /**
     * Each field is an int id. Values rise by exactly one from field to field within a run, and
     * runs are in name order. Name order here puts "_" before letters, so all map_ui_* entries
     * sort before mapalert_*. No two fields share a value.
     */
    public static final class drawable {
        /**
         * The fields are static but not final, so they are not compile-time constants. They cannot
         * be used as switch case labels, and other classes read the current value rather than a
         * copy fixed at build time. Any code can also reassign them, and comparisons against these
         * ids hold only while nothing writes to them.
         */
        public static int map_ui_btn_non_list_on=2131231382;
        public static int map_ui_btn_outdoor=2131231383;

        /**
         * The blank line above does not break the run: this is 2131231383 + 1.
         */
        public static int map_ui_btn_outdoor_focus=2131231384;
        public static int map_ui_btn_outdoor_on=2131231385;
        public static int map_ui_btn_permission=2131231386;
        public static int map_ui_btn_permission_press=2131231387;
        public static int map_ui_btn_regist_poi_display_switch=2131231388;
        public static int map_ui_btn_regist_poi_display_switch_focus=2131231389;
        public static int map_ui_btn_scale_large=2131231390;
        public static int map_ui_btn_scale_large_focus=2131231391;
        public static int map_ui_btn_scale_small=2131231392;
        public static int map_ui_btn_scale_small_focus=2131231393;
        public static int map_ui_btn_search=2131231394;
        public static int map_ui_btn_search_bar_route=2131231395;
        public static int map_ui_btn_search_bar_route_focus=2131231396;
        public static int map_ui_btn_search_disable=2131231397;
        public static int map_ui_btn_search_on=2131231398;
        public static int map_ui_btn_vics_bg_off=2131231399;
        public static int map_ui_btn_vics_bg_on=2131231400;
        public static int map_ui_btn_vics_bg_tap=2131231401;
        public static int map_ui_change_housing_map_tutorial=2131231402;
        public static int map_ui_compass_bg=2131231403;
        public static int map_ui_compass_bg_focus=2131231404;
        public static int map_ui_compass_needle=2131231405;
        public static int map_ui_floor_down=2131231406;
        public static int map_ui_floor_up=2131231407;

        /**
         * The run continues across the blank line above: map_ui_floor_up is 2131231407, so this is
         * 2131231408.
         */
        public static int map_ui_icon_gps=2131231408;
        public static int map_ui_icon_information_new_arrivals=2131231409;
        public static int map_ui_icon_nogps=2131231410;
        public static int map_ui_list_arrow_white=2131231411;
        public static int map_ui_new_search_bar=2131231412;
        public static int map_ui_now_loading_housing_map=2131231413;
        public static int map_ui_now_loading_map=2131231414;
        public static int map_ui_out_housing_map_unlimited_disp_scale_background=2131231415;
        public static int map_ui_out_housing_map_unlimited_disp_scale_btn_close=2131231416;
        public static int map_ui_poi_ic=2131231417;
        public static int map_ui_poi_info_bg_1c=2131231418;
        public static int map_ui_poi_info_bg_2c=2131231419;
        public static int map_ui_poi_info_bycycle=2131231420;
        public static int map_ui_poi_info_car=2131231421;
        public static int map_ui_poi_info_close=2131231422;
        public static int map_ui_poi_info_close_blank=2131231423;
        public static int map_ui_poi_info_exit=2131231424;
        public static int map_ui_poi_info_home=2131231425;
        public static int map_ui_poi_info_kon=2131231426;
        public static int map_ui_poi_info_ku=2131231427;
        public static int map_ui_poi_info_man=2131231428;
        public static int map_ui_poi_info_parking=2131231429;
        public static int map_ui_poi_info_pin=2131231430;
        public static int map_ui_poi_info_pin_reg=2131231431;
        public static int map_ui_poi_info_reg_off=2131231432;
        public static int map_ui_poi_info_reg_on=2131231433;
        public static int map_ui_poi_info_share=2131231434;
        public static int map_ui_poi_info_share_blank=2131231435;
        public static int map_ui_poi_info_train=2131231436;
        public static int map_ui_search_form_bg=2131231437;
        public static int map_ui_search_list_button=2131231438;
        public static int map_ui_search_list_button_focus=2131231439;
        public static int map_ui_search_result_affiliated_parking_off=2131231440;
        public static int map_ui_search_result_affiliated_parking_on=2131231441;
        public static int map_ui_search_result_around_parking_off=2131231442;
        public static int map_ui_search_result_around_parking_on=2131231443;
        public static int map_ui_search_result_entrance_off=2131231444;
        public static int map_ui_search_result_entrance_on=2131231445;
        public static int map_ui_selector_btn_backtolist=2131231446;
        public static int map_ui_selector_btn_blue=2131231447;
        public static int map_ui_selector_btn_change_housing_map=2131231448;
        public static int map_ui_selector_btn_change_housing_map_top=2131231449;
        public static int map_ui_selector_btn_change_normal_map=2131231450;
        public static int map_ui_selector_btn_decide=2131231451;
        public static int map_ui_selector_btn_detail_info_affiliated_parking_info=2131231452;
        public static int map_ui_selector_btn_genre_search_filter_24h=2131231453;
        public static int map_ui_selector_btn_genre_search_filter_brand=2131231454;
        public static int map_ui_selector_btn_genre_search_filter_capacity=2131231455;
        public static int map_ui_selector_btn_genre_search_filter_empty=2131231456;
        public static int map_ui_selector_btn_genre_search_filter_largecar=2131231457;
        public static int map_ui_selector_btn_genre_search_filter_my_car_info=2131231458;
        public static int map_ui_selector_btn_gps=2131231459;
        public static int map_ui_selector_btn_housing_map=2131231460;
        public static int map_ui_selector_btn_ic_research=2131231461;
        public static int map_ui_selector_btn_list=2131231462;
        public static int map_ui_selector_btn_menu=2131231463;
        public static int map_ui_selector_btn_mic=2131231464;
        public static int map_ui_selector_btn_myhome=2131231465;
        public static int map_ui_selector_btn_non_list=2131231466;
        public static int map_ui_selector_btn_normal_map=2131231467;
        public static int map_ui_selector_btn_permission=2131231468;
        public static int map_ui_selector_btn_regist_poi_display_switch=2131231469;
        public static int map_ui_selector_btn_research=2131231470;
        public static int map_ui_selector_btn_search_bar_route=2131231471;
        public static int map_ui_selector_btn_search_countrywide=2131231472;
        public static int map_ui_selector_btn_show_search_list_housing=2131231473;
        public static int map_ui_selector_btn_vics_off=2131231474;
        public static int map_ui_selector_btn_vics_on=2131231475;
        public static int map_ui_selector_detailnavi_bkcolor=2131231476;
        public static int map_ui_selector_detailpoi_bkcolor=2131231477;
        public static int map_ui_selector_floor_bg=2131231478;
        public static int map_ui_selector_floor_bg_bottom=2131231479;
        public static int map_ui_selector_floor_bg_middle=2131231480;
        public static int map_ui_selector_floor_bg_top=2131231481;
        public static int map_ui_selector_outdoor_button=2131231482;
        public static int map_ui_selector_scale_large=2131231483;
        public static int map_ui_selector_scale_small=2131231484;
        public static int map_ui_shape_detail_info_border=2131231485;
        public static int map_ui_shape_search_bar_border=2131231486;
        public static int map_ui_tutorial_detail_info_reg=2131231487;
        public static int map_ui_tutorial_drawer=2131231488;
        public static int map_ui_tutorial_gps=2131231489;
        public static int map_ui_tutorial_list=2131231490;
        public static int map_ui_tutorial_search=2131231491;
        /**
         * mapalert_* follows map_ui_* because "_" sorts before "a". The run stays contiguous:
         * map_ui_tutorial_search is 2131231491, so this is 2131231492.
         */
        public static int mapalert_accident=2131231492;
        public static int mapalert_base=2131231493;
        public static int mapalert_stop=2131231494;
        public static int mapfont_large=2131231495;
        public static int mapfont_middle=2131231496;
        public static int mapfont_small=2131231497;
        /**
         * The run breaks here. mapfont_small is 2131231497 and this is 2131231508, so ten values
         * (2131231498 to 2131231507) belong to no field in this class. Code that steps through ids
         * by adding offsets must not cross this gap.
         */
        public static int menu_selector_navi_quick_tab_background=2131231508;
        public static int menu_ui_agree_button=2131231509;
        public static int menu_ui_agree_button_disable=2131231510;
        public static int menu_ui_agree_button_hover=2131231511;
        public static int menu_ui_background_button=2131231512;
        public static int menu_ui_background_button_tap=2131231513;
        public static int menu_ui_btn_blue_bg=2131231514;
        public static int menu_ui_btn_clear_form=2131231515;
        public static int menu_ui_car_map_icon=2131231516;
        public static int menu_ui_caution=2131231517;
        public static int menu_ui_caution_red=2131231518;
        public static int menu_ui_circle=2131231519;
        public static int menu_ui_day_map_icon=2131231520;
        public static int menu_ui_daynight_map_icon=2131231521;
        public static int menu_ui_delivery_map_icon=2131231522;
        public static int menu_ui_destrict_map_icon=2131231523;
        public static int menu_ui_dinosaur=2131231524;
        public static int menu_ui_dinosaur_text=2131231525;
        public static int menu_ui_ic_change=2131231526;
        public static int menu_ui_ic_change_hover=2131231527;
        public static int menu_ui_ico_searchlist_ic=2131231528;
        public static int menu_ui_icon_car=2131231529;
        public static int menu_ui_icon_pin_blue=2131231530;
        public static int menu_ui_icon_pin_green=2131231531;
        public static int menu_ui_icon_pin_orange=2131231532;
        public static int menu_ui_icon_pin_purple=2131231533;
        public static int menu_ui_icon_registration=2131231534;
        public static int menu_ui_icon_registration_press=2131231535;
        public static int menu_ui_icon_search=2131231536;
        public static int menu_ui_icon_search_press=2131231537;
        public static int menu_ui_icon_sort=2131231538;
        public static int menu_ui_icon_tag_blue=2131231539;
        public static int menu_ui_icon_tag_green=2131231540;
        public static int menu_ui_icon_tag_orange=2131231541;
        public static int menu_ui_icon_tag_purple=2131231542;
        public static int menu_ui_icon_yen=2131231543;
        public static int menu_ui_indicator_close_blue=2131231544;
        public static int menu_ui_indicator_open_blue=2131231545;
        public static int menu_ui_input_text=2131231546;
        public static int menu_ui_input_text_blue=2131231547;
        public static int menu_ui_location_info_permission_button=2131231548;
        public static int menu_ui_location_info_permission_button_tap=2131231549;
        public static int menu_ui_night_map_icon=2131231550;
        public static int menu_ui_off=2131231551;
        public static int menu_ui_on=2131231552;
        public static int menu_ui_power_saveing_mode_button=2131231553;
        public static int menu_ui_power_saveing_mode_button_tap=2131231554;
        public static int menu_ui_reg_edit_preview_blue=2131231555;
        public static int menu_ui_reg_edit_preview_green=2131231556;
        public static int menu_ui_reg_edit_preview_orange=2131231557;
        public static int menu_ui_reg_edit_preview_purple=2131231558;
        public static int menu_ui_regi_edit_pin=2131231559;
        public static int menu_ui_regi_edit_tag=2131231560;
        public static int menu_ui_residents_map_icon=2131231561;
        public static int menu_ui_right_arrow=2131231562;
        public static int menu_ui_route_goal=2131231563;
        public static int menu_ui_route_start=2131231564;
        public static int menu_ui_route_transit_line=2131231565;
        public static int menu_ui_share=2131231566;
        public static int menu_ui_share_hover=2131231567;
        public static int menu_ui_text_clear_button=2131231568;
        public static int menu_ui_try_button=2131231569;
        public static int menu_ui_try_button_tap=2131231570;
        public static int menu_ui_visit=2131231571;
        public static int menu_ui_visit_text=2131231572;
        public static int menu_ui_walk_map_icon=2131231573;
        /**
         * A second break: menu_ui_walk_map_icon is 2131231573 and this is 2131231611, so 37 values
         * in between are unassigned here.
         */
        public static int native_request_permission_dialog_location=2131231611;
        public static int navi_balloon_close=2131231612;
        public static int navi_btn_show_transit_tt=2131231613;
        public static int navi_btn_show_transit_tt_focus=2131231614;
        public static int navi_btn_show_transit_yk=2131231615;
        public static int navi_btn_show_transit_yk_focus=2131231616;
        /**
         * There is no navi_goal1 field. navi_goal2 directly follows
         * navi_btn_show_transit_yk_focus, so a suffix number cannot be turned into an offset.
         */
        public static int navi_goal2=2131231617;
        public static int navi_goal3=2131231618;
        public static int navi_icon_arrow_above=2131231619;
        public static int navi_icon_arrow_below=2131231620;
        public static int navi_icon_arrow_left=2131231621;
        public static int navi_icon_arrow_right=2131231622;
        public static int navi_icon_goal_list=2131231623;
        public static int navi_icon_goal_list_gray=2131231624;
        public static int navi_icon_goal_list_white=2131231625;
        /**
         * The three waypoint icons are contiguous, so id = 2131231626 + (n - 1) for n = 1 to 3.
         * For example, n = 3 gives 2131231628.
         */
        public static int navi_icon_waypoint_01=2131231626;
        public static int navi_icon_waypoint_02=2131231627;
        public static int navi_icon_waypoint_03=2131231628;
        /**
         * Each waypoint list icon comes in three variants in a fixed order: plain, _gray, _white.
         * Waypoint n plain is 2131231629 + 3 * (n - 1), so n = 2 gives 2131231632, and _gray and
         * _white add 1 and 2.
         */
        public static int navi_icon_waypoint_no01_list=2131231629;
        public static int navi_icon_waypoint_no01_list_gray=2131231630;
        public static int navi_icon_waypoint_no01_list_white=2131231631;
        public static int navi_icon_waypoint_no02_list=2131231632;
        public static int navi_icon_waypoint_no02_list_gray=2131231633;
        public static int navi_icon_waypoint_no02_list_white=2131231634;
        public static int navi_icon_waypoint_no03_list=2131231635;
        public static int navi_icon_waypoint_no03_list_gray=2131231636;
        public static int navi_icon_waypoint_no03_list_white=2131231637;
        /**
         * All sixteen lane arrows are present and contiguous, so id = 2131231638 + (n - 1) for n =
         * 1 to 16. For example, n = 16 gives 2131231653. Adding or removing an arrow shifts this
         * mapping.
         */
        public static int navi_lane_poi_arrow_01=2131231638;
        public static int navi_lane_poi_arrow_02=2131231639;
        public static int navi_lane_poi_arrow_03=2131231640;
        public static int navi_lane_poi_arrow_04=2131231641;
        public static int navi_lane_poi_arrow_05=2131231642;
        public static int navi_lane_poi_arrow_06=2131231643;
        public static int navi_lane_poi_arrow_07=2131231644;
        public static int navi_lane_poi_arrow_08=2131231645;
        public static int navi_lane_poi_arrow_09=2131231646;
        public static int navi_lane_poi_arrow_10=2131231647;
        public static int navi_lane_poi_arrow_11=2131231648;
        public static int navi_lane_poi_arrow_12=2131231649;
        public static int navi_lane_poi_arrow_13=2131231650;
        public static int navi_lane_poi_arrow_14=2131231651;
        public static int navi_lane_poi_arrow_15=2131231652;
        public static int navi_lane_poi_arrow_16=2131231653;
        public static int navi_lane_poi_bg_black=2131231654;
        public static int navi_lane_poi_bg_blue=2131231655;
        public static int navi_notification_caution=2131231656;
        /**
         * There is no arrow_07 in this group. arrow_08 (2131231663) directly follows arrow_06
         * (2131231662). So 2131231657 + (n - 1) is correct only for n up to 6. For n = 8 it gives
         * 2131231664, which is arrow_09.
         */
        public static int navi_notification_highway_arrow_01=2131231657;
        public static int navi_notification_highway_arrow_02=2131231658;
        public static int navi_notification_highway_arrow_03=2131231659;
        public static int navi_notification_highway_arrow_04=2131231660;
        public static int navi_notification_highway_arrow_05=2131231661;
        public static int navi_notification_highway_arrow_06=2131231662;
        public static int navi_notification_highway_arrow_08=2131231663;
        public static int navi_notification_highway_arrow_09=2131231664;
        /**
         * The tunnel variants also skip 07. The base is 2131231665, arrow_06 is 2131231670 and
         * arrow_08 is 2131231671, so the same mapping applies as in the non-tunnel group.
         */
        public static int navi_notification_highway_tunnel_arrow_01=2131231665;
        public static int navi_notification_highway_tunnel_arrow_02=2131231666;
        public static int navi_notification_highway_tunnel_arrow_03=2131231667;
        public static int navi_notification_highway_tunnel_arrow_04=2131231668;
        public static int navi_notification_highway_tunnel_arrow_05=2131231669;
        public static int navi_notification_highway_tunnel_arrow_06=2131231670;
        public static int navi_notification_highway_tunnel_arrow_08=2131231671;
        public static int navi_notification_highway_tunnel_arrow_09=2131231672;
        /**
         * Each arrow has a plain entry followed by a _signal entry, and 07 is again missing. For
         * the i-th present arrow (i = 0 to 7), plain is 2131231673 + 2 * i and _signal adds 1.
         * arrow_08 is i = 6: 2131231673 + 12 = 2131231685.
         */
        public static int navi_notification_normal_road_arrow_01=2131231673;
        public static int navi_notification_normal_road_arrow_01_signal=2131231674;
        public static int navi_notification_normal_road_arrow_02=2131231675;
        public static int navi_notification_normal_road_arrow_02_signal=2131231676;
        public static int navi_notification_normal_road_arrow_03=2131231677;
        public static int navi_notification_normal_road_arrow_03_signal=2131231678;
        public static int navi_notification_normal_road_arrow_04=2131231679;
        public static int navi_notification_normal_road_arrow_04_signal=2131231680;
        public static int navi_notification_normal_road_arrow_05=2131231681;
        public static int navi_notification_normal_road_arrow_05_signal=2131231682;
        public static int navi_notification_normal_road_arrow_06=2131231683;
        public static int navi_notification_normal_road_arrow_06_signal=2131231684;
        public static int navi_notification_normal_road_arrow_08=2131231685;
        public static int navi_notification_normal_road_arrow_08_signal=2131231686;
        public static int navi_notification_normal_road_arrow_09=2131231687;
        public static int navi_notification_normal_road_arrow_09_signal=2131231688;
        /**
         * This uses the same paired layout with base 2131231689. arrow_09 is i = 7: 2131231689 +
         * 14 = 2131231703, and its _signal is 2131231704.
         */
        public static int navi_notification_normal_road_tunnel_arrow_01=2131231689;
        public static int navi_notification_normal_road_tunnel_arrow_01_signal=2131231690;
        public static int navi_notification_normal_road_tunnel_arrow_02=2131231691;
        public static int navi_notification_normal_road_tunnel_arrow_02_signal=2131231692;
        public static int navi_notification_normal_road_tunnel_arrow_03=2131231693;
        public static int navi_notification_normal_road_tunnel_arrow_03_signal=2131231694;
        public static int navi_notification_normal_road_tunnel_arrow_04=2131231695;
        public static int navi_notification_normal_road_tunnel_arrow_04_signal=2131231696;
        public static int navi_notification_normal_road_tunnel_arrow_05=2131231697;
        public static int navi_notification_normal_road_tunnel_arrow_05_signal=2131231698;
        public static int navi_notification_normal_road_tunnel_arrow_06=2131231699;
        public static int navi_notification_normal_road_tunnel_arrow_06_signal=2131231700;
        public static int navi_notification_normal_road_tunnel_arrow_08=2131231701;
        public static int navi_notification_normal_road_tunnel_arrow_08_signal=2131231702;
        public static int navi_notification_normal_road_tunnel_arrow_09=2131231703;
        public static int navi_notification_normal_road_tunnel_arrow_09_signal=2131231704;
        /**
         * The parking and service area entries come in plain and _tunnel pairs, each tunnel id one
         * above its plain id.
         */
        public static int navi_notification_parking_area=2131231705;
        public static int navi_notification_parking_area_tunnel=2131231706;
        public static int navi_notification_railway_pictogram=2131231707;
        public static int navi_notification_service_area=2131231708;
        public static int navi_notification_service_area_tunnel=2131231709;
        public static int navi_notification_transfer_pictogram=2131231710;
        public static int navi_notification_transport_arrow=2131231711;
        /**
         * Each _on variant is its plain id + 1 (2131231712 and 2131231713). The same
         * plain-then-state ordering applies to the _focus, _press, _tap and _hover pairs
         * throughout the class.
         */
        public static int navi_result_btn_route_navi=2131231712;
        public static int navi_result_btn_route_navi_on=2131231713;
        public static int navi_result_detail_btn_calories=2131231714;
        public static int navi_result_detail_btn_calories_press=2131231715;
        public static int navi_result_detail_icon_exit_station=2131231716;
        public static int navi_result_detail_icon_fare_ic=2131231717;
        public static int navi_result_detail_icon_goal_route=2131231718;
        public static int navi_result_detail_icon_highway_route_l=2131231719;
        public static int navi_result_detail_icon_highway_route_s=2131231720;
        public static int navi_result_detail_icon_lim_ex=2131231721;
        public static int navi_result_detail_icon_lim_normal=2131231722;
        public static int navi_result_detail_icon_road_route_s=2131231723;
        public static int navi_result_detail_icon_start_route=2131231724;
        public static int navi_result_detail_icon_waypoint_no01_route=2131231725;
        public static int navi_result_detail_icon_waypoint_no02_route=2131231726;
        public static int navi_result_detail_icon_waypoint_no03_route=2131231727;
        public static int navi_result_icon_avoid_traffic_jams_s=2131231728;
        public static int navi_result_icon_detail_airplane=2131231729;
        public static int navi_result_icon_detail_bicycle=2131231730;
        public static int navi_result_icon_detail_bus=2131231731;
        public static int navi_result_icon_detail_car=2131231732;
        public static int navi_result_icon_detail_diagram=2131231733;
        /**
         * The _on variant directly follows its plain icon; ferry sits between the diagram and map
         * pairs only because of name order.
         */
        public static int navi_result_icon_detail_diagram_on=2131231734;
        public static int navi_result_icon_detail_ferry=2131231735;
        public static int navi_result_icon_detail_map=2131231736;
        public static int navi_result_icon_detail_map_on=2131231737;
        public static int navi_result_icon_detail_shinkansen=2131231738;
        public static int navi_result_icon_detail_train=2131231739;
        public static int navi_result_icon_detail_truck=2131231740;
        public static int navi_result_icon_detail_walk=2131231741;
        public static int navi_result_icon_distance_s=2131231742;
        public static int navi_result_icon_doorway_ent=2131231743;
        public static int navi_result_icon_doorway_ext=2131231744;
        public static int navi_result_icon_general_s=2131231745;
        public static int navi_result_icon_goal=2131231746;
        public static int navi_result_icon_highway_s=2131231747;
        public static int navi_result_icon_jr_zairai=2131231748;
        public static int navi_result_icon_position=2131231749;
        public static int navi_result_icon_recommendation_s=2131231750;
        public static int navi_result_icon_road_width_s=2131231751;
        public static int navi_result_icon_route_distance=2131231752;
        public static int navi_result_icon_route_indoor=2131231753;
        public static int navi_result_icon_route_price=2131231754;
        public static int navi_result_icon_route_transit=2131231755;
        public static int navi_result_icon_start=2131231756;
        /**
         * The _l tab icons are a separate alphabetical run from the _s icons above. There is no
         * fixed distance between an _s id and its _l counterpart; for example, highway_s is
         * 2131231747 and highway_l is 2131231762.
         */
        public static int navi_result_icon_tab_avoid_traffic_jams_l=2131231757;
        public static int navi_result_icon_tab_cheap=2131231758;
        public static int navi_result_icon_tab_distance_l=2131231759;
        public static int navi_result_icon_tab_easy=2131231760;
        public static int navi_result_icon_tab_general_l=2131231761;
        public static int navi_result_icon_tab_highway_l=2131231762;
        public static int navi_result_icon_tab_recommendation_l=2131231763;
        public static int navi_result_icon_tab_road_width_l=2131231764;
        public static int navi_result_icon_tab_short=2131231765;
    }

}
