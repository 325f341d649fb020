package jp.braromex.navi02;

/**
 * 各種リソースIDを持つクラスです。
 */
public final class AppResources {

    /**
     * リソースIDを持つクラスです。
     */
    public static final class id {

		/**
		 * The fields are static but not final, so they are not compile-time constants. A switch
		 * statement cannot use them as case labels, so callers have to compare them with if/else.
		 * Every read fetches the field's current value rather than a copy fixed at compile time.
		 */
		public static int background_positioning_permission_note4 = 2131296378;
		public static int backtolist_button_view = 2131296379;
		public static int before_button_area_road = 2131296382;
		public static int before_button_area_space = 2131296383;
		public static int blank_view = 2131296386;
		public static int body_layout = 2131296388;
		/**
		 * Order follows character codes, not case-insensitive spelling. "bottomSheetLayout"
		 * (2131296390) comes before "bottom_sheet_address_building" (2131296391) because 'S'
		 * (0x53) sorts below '_' (0x5F).
		 */
		public static int bottomSheetLayout = 2131296390;
		public static int bottom_sheet_address_building = 2131296391;
		public static int bottom_sheet_address_building_button = 2131296392;
		public static int bottom_sheet_header_button_area = 2131296393;
		public static int bottom_sheet_header_button_area_linner = 2131296394;
		public static int bottom_sheet_pulling_handle = 2131296395;
		public static int bottom_sheet_search_result_show_button = 2131296396;
		public static int bottombar = 2131296397;
		public static int bottombar_backtonavi = 2131296398;
		public static int bottombar_full = 2131296399;
		public static int bottombar_half_left = 2131296400;
		public static int bottombar_half_right = 2131296401;
		public static int btn_add_station = 2131296403;
		public static int btn_add_via = 2131296404;
		public static int btn_add_via_ic = 2131296405;
		public static int btn_change_car_type = 2131296406;
		public static int btn_change_destination = 2131296407;
		public static int btn_change_route_title = 2131296408;
		public static int btn_decide_here = 2131296409;
		public static int btn_decide_here_layout = 2131296410;
		public static int btn_decide_here_text = 2131296411;
		/**
		 * btn_delete_via1 to btn_delete_via3 (2131296412 to 2131296414) are a different set of IDs
		 * from delete_via_btn1 to delete_via_btn3 (2131296612 to 2131296614). Each name resolves
		 * to its own number, so swapping one prefix for the other targets a different view.
		 */
		public static int btn_delete_via1 = 2131296412;
		public static int btn_delete_via2 = 2131296413;
		public static int btn_delete_via3 = 2131296414;
		public static int btn_delete_via_ic = 2131296415;
		public static int btn_diagram = 2131296416;
		public static int btn_diagram_line = 2131296417;
		public static int btn_entrance_parent_poi = 2131296418;
		public static int btn_exec_navi = 2131296419;
		public static int btn_go_here = 2131296420;
		public static int btn_go_here_navi_layout = 2131296421;
		public static int btn_go_here_or_decide_here = 2131296422;
		public static int btn_go_here_route_layout = 2131296423;
		public static int btn_list_cnd = 2131296424;
		public static int btn_list_countrywide = 2131296425;
		public static int btn_list_map = 2131296426;
		public static int btn_list_top_id = 2131296427;
		public static int btn_map = 2131296428;
		public static int btn_map_last = 2131296429;
		public static int btn_map_last_line = 2131296430;
		public static int btn_map_line = 2131296431;
		public static int btn_my_home_route_select = 2131296432;
		public static int btn_navi_detail = 2131296433;
		public static int btn_navi_start = 2131296434;
		public static int btn_regist = 2131296435;
		public static int btn_reload = 2131296436;
		public static int btn_reverse = 2131296437;
		public static int btn_reverse_ic = 2131296438;
		public static int btn_route_edit = 2131296439;
		public static int btn_route_select = 2131296440;
		public static int btn_route_select_at_float = 2131296441;
		public static int btn_search = 2131296442;
		public static int btn_search_route = 2131296443;
		public static int btn_search_voice = 2131296444;
		public static int btn_search_voice_busstop_name = 2131296445;
		public static int btn_search_voice_busstop_place = 2131296446;
		public static int btn_showing_request_permission_dialog = 2131296447;
		public static int btn_simulation = 2131296448;
		public static int btn_stop_stations = 2131296449;
		public static int btn_traffic_detail = 2131296450;
		public static int btn_traffic_search = 2131296451;
		public static int building_has_tenant = 2131296452;
		public static int busstop_name = 2131296453;
		public static int busstop_name_input_clear = 2131296454;
		public static int busstop_place = 2131296455;
		public static int busstop_place_input_clear = 2131296456;
		public static int button_area_1st = 2131296458;
		public static int button_area_2nd = 2131296459;
		public static int button_area_parent = 2131296460;
		public static int button_calorie = 2131296461;
		public static int button_calorie_layout = 2131296462;
		public static int button_dialog_cancel = 2131296463;
		public static int button_dialog_ok = 2131296464;
		public static int button_full = 2131296465;
		public static int button_full_text = 2131296466;
		public static int button_full_with_icon = 2131296467;
		public static int button_full_with_icon_image = 2131296468;
		public static int button_full_with_icon_text = 2131296469;
		public static int button_half_enable_left = 2131296470;
		public static int button_half_enable_right = 2131296471;
		public static int button_half_left = 2131296472;
		public static int button_half_right = 2131296473;
		public static int button_highway_charge_ic_setting_on_area = 2131296474;
		public static int button_highway_charge_ic_setting_on_map = 2131296475;
		public static int button_highway_charge_ic_setting_on_road = 2131296476;
		public static int button_layout = 2131296477;
		public static int button_map = 2131296478;
		/**
		 * button_page01 to button_page05 hold consecutive values here, 2131296479 to 2131296483.
		 * Nothing in this class ties them together beyond their order. Deriving page n as
		 * button_page01 + (n - 1) only works while that adjacency holds and n stays within 1 to 5;
		 * button_pagenext (2131296484) follows directly after, so n = 6 would land on it.
		 */
		public static int button_page01 = 2131296479;
		public static int button_page02 = 2131296480;
		public static int button_page03 = 2131296481;
		public static int button_page04 = 2131296482;
		public static int button_page05 = 2131296483;
		public static int button_pagenext = 2131296484;
		public static int button_pageprev = 2131296485;
		public static int button_quad_center_left = 2131296486;
		public static int button_quad_center_right = 2131296487;
		public static int button_quad_left = 2131296488;
		public static int button_quad_right = 2131296489;
		public static int button_route_all = 2131296490;
		public static int button_route_bicycle = 2131296491;
		public static int button_route_car = 2131296492;
		public static int button_route_train = 2131296493;
		public static int button_share = 2131296494;
		public static int button_test = 2131296495;
		public static int button_tri_center = 2131296496;
		public static int button_tri_left = 2131296497;
		public static int button_tri_right = 2131296498;
		public static int button_weather = 2131296499;
		/**
		 * Names sort as text, so calorie_100 (2131296500) comes before calorie_40 (2131296501).
		 * The values therefore do not rise with the number in the name. calorie_40 to calorie_90
		 * run 2131296501 to 2131296510, but calorie_85 is absent, so calorie_80 (2131296509) is
		 * followed directly by calorie_90 (2131296510). Mapping an amount to an ID has to name
		 * each field rather than step by a fixed offset.
		 */
		public static int calorie_100 = 2131296500;
		public static int calorie_40 = 2131296501;
		public static int calorie_45 = 2131296502;
		public static int calorie_50 = 2131296503;
		public static int calorie_55 = 2131296504;
		public static int calorie_60 = 2131296505;
		public static int calorie_65 = 2131296506;
		public static int calorie_70 = 2131296507;
		public static int calorie_75 = 2131296508;
		public static int calorie_80 = 2131296509;
		public static int calorie_90 = 2131296510;
		public static int car_model = 2131296513;
		public static int car_model_height = 2131296514;
		public static int car_model_height_edit = 2131296515;
		public static int car_model_height_txt = 2131296516;
		public static int car_model_height_unit = 2131296517;
		public static int car_model_notes = 2131296518;
		public static int car_model_selection_hint = 2131296519;
		public static int car_model_selection_link_text = 2131296520;
		public static int car_model_selection_text = 2131296521;
		public static int car_model_total_weight = 2131296522;
		public static int car_model_total_weight_edit = 2131296523;
		public static int car_model_total_weight_txt = 2131296524;
		public static int car_model_total_weight_unit = 2131296525;
		public static int car_model_width = 2131296526;
		public static int car_model_width_edit = 2131296527;
		public static int car_model_width_txt = 2131296528;
		public static int car_model_width_unit = 2131296529;
		public static int cartype_line = 2131296530;
		public static int caution_d_payment_billing_grace_dialog_check_box = 2131296531;
		public static int caution_d_payment_billing_grace_dialog_check_box_area = 2131296532;
		/**
		 * Values skip numbers between some neighbours.
		 * caution_d_payment_billing_grace_dialog_check_box_area is 2131296532 and this entry is
		 * 2131296540, so the value after a field is not guaranteed to be any field in this class.
		 */
		public static int change_housing_map_button_view_land = 2131296540;
		public static int change_housing_map_button_view_port = 2131296541;
		public static int change_housing_map_button_view_port_car = 2131296542;
		public static int change_housing_map_tutorial_land = 2131296543;
		public static int change_housing_map_tutorial_port = 2131296544;
		public static int change_housing_map_tutorial_port_car = 2131296545;
		public static int change_normal_map_button_view_land = 2131296546;
		public static int change_normal_map_button_view_port = 2131296547;
		public static int change_normal_map_button_view_port_car = 2131296548;
		public static int change_route_area = 2131296549;
		public static int change_route_button = 2131296550;
		public static int change_route_button_label = 2131296551;
		public static int change_route_countdown_button_label = 2131296552;
		public static int change_route_ic = 2131296553;
		public static int child_list_bottom_border = 2131296556;
		public static int child_list_layout = 2131296557;
		public static int child_right_img = 2131296558;
		public static int child_title_text = 2131296559;
		public static int children_text = 2131296560;
		public static int chk_delete = 2131296561;
		public static int chk_pin = 2131296562;
		public static int chk_pin_tag = 2131296563;
		public static int chkbox = 2131296564;
		public static int chkbox_main = 2131296565;
		public static int chkboxlinner = 2131296566;
		public static int cnt_common = 2131296573;
		public static int cnt_etc = 2131296574;
		public static int cnt_trf = 2131296575;
		public static int company_name = 2131296577;
		public static int compass_related_ui = 2131296578;
		public static int compass_related_ui_ar_view = 2131296579;
		public static int compass_related_ui_default = 2131296580;
		public static int compass_related_ui_route_summary = 2131296581;
		public static int compass_related_ui_section = 2131296582;
		public static int compass_view = 2131296583;
		public static int contents_detail = 2131296589;
		public static int current_location_button = 2131296595;
		public static int custom_progressbar = 2131296598;
		public static int custom_toast_view = 2131296599;
		public static int datatime = 2131296602;
		public static int datetime_text = 2131296604;
		public static int decide_button_view = 2131296607;
		public static int delete_bottom_bar = 2131296610;
		public static int delete_list_view = 2131296611;
		/**
		 * Same three-entry layout as btn_delete_via1 to btn_delete_via3, but with values
		 * 2131296612 to 2131296614. The two sets must not be used interchangeably.
		 */
		public static int delete_via_btn1 = 2131296612;
		public static int delete_via_btn2 = 2131296613;
		public static int delete_via_btn3 = 2131296614;
		public static int departure_time = 2131296616;
		public static int detail_info = 2131296622;
		public static int detail_info_affiliated_parking_info = 2131296623;
		public static int detail_info_arrow = 2131296624;
		public static int detail_info_border = 2131296625;
		public static int detail_info_border_center = 2131296626;
		public static int detail_info_border_left = 2131296627;
		public static int detail_info_border_right = 2131296628;
		public static int detail_info_capacity = 2131296629;
		public static int detail_info_close = 2131296630;
		public static int detail_info_decide = 2131296631;
		public static int detail_info_del_reg = 2131296632;
		public static int detail_info_genre = 2131296633;
		public static int detail_info_icon = 2131296634;
		public static int detail_info_navi_layout = 2131296635;
		public static int detail_info_poi = 2131296636;
		public static int detail_info_poi_layout = 2131296637;
		public static int detail_info_reg = 2131296638;
		public static int detail_info_reg_edit = 2131296639;
		public static int detail_info_shere = 2131296640;
		public static int detail_info_text_layout = 2131296641;
		public static int detail_info_top_layout = 2131296642;
		public static int detail_info_view = 2131296643;
		public static int detail_navi_bycycle = 2131296644;
		public static int detail_navi_bycycle_text = 2131296645;
		public static int detail_navi_car = 2131296646;
		public static int detail_navi_car_text = 2131296647;
		public static int detail_navi_train = 2131296648;
		public static int detail_navi_train_text = 2131296649;
		public static int dialog_assumed_speed_setting_mode_fixed = 2131296650;
		public static int dialog_assumed_speed_setting_mode_standard = 2131296651;
		/**
		 * dialog_btn_1 (2131296652) and dialog_btn_3 (2131296653) are adjacent values, and there
		 * is no dialog_btn_2 between them. An index-based lookup from 1 to 3 cannot rely on the
		 * digit in the name.
		 */
		public static int dialog_btn_1 = 2131296652;
		public static int dialog_btn_3 = 2131296653;
		public static int dialog_btn_close = 2131296654;
		public static int dialog_btn_convenience = 2131296655;
		public static int dialog_btn_convenience_truck = 2131296656;
		public static int dialog_btn_drivethrough = 2131296657;
		public static int dialog_btn_fastfood = 2131296658;
		public static int dialog_btn_gs = 2131296659;
		public static int dialog_btn_gs_truck = 2131296660;
		public static int dialog_btn_homecenter = 2131296661;
		public static int dialog_btn_michinoeki = 2131296662;
		public static int dialog_btn_michinoeki_truck = 2131296663;
		public static int dialog_btn_parking = 2131296664;
		public static int dialog_btn_restaurant = 2131296665;
		public static int dialog_car_model_setting_confirmation_check = 2131296667;
		public static int dialog_car_model_setting_confirmation_message = 2131296668;
		public static int dialog_checkbox = 2131296669;
		public static int dialog_checkbox_text = 2131296670;
		public static int dialog_count = 2131296671;
		public static int dialog_housing_map_unlimited_explanation_check = 2131296672;
		public static int dialog_housing_map_unlimited_explanation_check_message = 2131296673;
		public static int dialog_icon_information_new_arrival = 2131296674;
		public static int dialog_icon_information_type = 2131296675;
		public static int dialog_img = 2131296676;
		public static int dialog_information_empty_message = 2131296677;
		public static int dialog_information_empty_message_item = 2131296678;
		public static int dialog_item_area = 2131296679;
		public static int dialog_listitem = 2131296680;
		public static int dialog_listitem_arrow = 2131296681;
		public static int dialog_listitem_icon = 2131296682;
		public static int dialog_listitem_onMapText = 2131296683;
		public static int dialog_listitem_subtext = 2131296684;
		public static int dialog_listitem_text = 2131296685;
		public static int dialog_message = 2131296686;
		/**
		 * dialog_message, dialog_message1 and dialog_message2 run 2131296686 to 2131296688. The
		 * unnumbered name sorts first, so dialog_message1 is the second value, not the first.
		 */
		public static int dialog_message1 = 2131296687;
		public static int dialog_message2 = 2131296688;
		public static int dialog_message_check_upper_limit = 2131296689;
		public static int dialog_message_display_counter_second_half = 2131296690;
		public static int dialog_next_check = 2131296691;
		public static int dialog_next_check_message = 2131296692;
		public static int dialog_next_check_parts = 2131296693;
		public static int dialog_progress = 2131296694;
		public static int dialog_radio_large = 2131296695;
		public static int dialog_radio_large_item = 2131296696;
		public static int dialog_radio_large_txt = 2131296697;
		public static int dialog_radio_middle = 2131296698;
		public static int dialog_radio_middle_item = 2131296699;
		public static int dialog_radio_middle_txt = 2131296700;
		/**
		 * The radio groups sort as large, middle, small by name, not by size. dialog_radio_large
		 * is 2131296695, dialog_radio_middle 2131296698 and dialog_radio_small 2131296701, each
		 * followed by its _item and _txt entries. Code that orders sizes by ID gets large before
		 * small.
		 */
		public static int dialog_radio_small = 2131296701;
		public static int dialog_radio_small_item = 2131296702;
		public static int dialog_radio_small_txt = 2131296703;
		public static int dialog_register_car_mode_name = 2131296704;
		public static int dialog_register_poi_template_mode_prepend = 2131296705;
		public static int dialog_register_poi_template_mode_replace = 2131296706;
		public static int dialog_register_poi_template_text_clear_button = 2131296707;
		public static int dialog_register_poi_template_text_form = 2131296708;
		public static int dialog_review_btn_cancel = 2131296709;
		public static int dialog_review_btn_enquete = 2131296710;
		public static int dialog_review_btn_review = 2131296711;
		public static int dialog_review_linear_enquete = 2131296712;
		public static int dialog_sponsor = 2131296713;
		public static int dialog_sub_txt = 2131296714;
		public static int dialog_sub_txt2 = 2131296715;
		public static int dialog_sub_txt_line = 2131296716;
		public static int dialog_symbol_icon = 2131296717;
		public static int dialog_symbol_icon_area = 2131296718;
		public static int dialog_text = 2131296719;
		public static int dialog_title = 2131296720;
		public static int dialog_tutorial_checkbox = 2131296721;
		public static int dialog_tutorial_checkbox_bottom = 2131296722;
		public static int dialog_tutorial_checkbox_txt = 2131296723;
		public static int dialog_tutorial_notes = 2131296724;
		public static int dialog_tutorial_notes_back = 2131296725;
		public static int dialog_tutorial_reroute = 2131296726;
		public static int diff_distance = 2131296727;
		public static int diff_time = 2131296728;
		public static int direction_name = 2131296731;
		public static int disp_address_first_text = 2131296736;
		public static int disp_address_layout = 2131296737;
		public static int disp_address_text = 2131296738;
		public static int disp_housing_map_button = 2131296739;
		public static int disp_housing_map_button_image = 2131296740;
		public static int disp_last_housing_map = 2131296741;
		public static int disp_last_housing_map_address = 2131296742;
		public static int disp_last_housing_map_button = 2131296743;
		public static int disp_last_housing_map_button_image = 2131296744;
		public static int disp_last_housing_map_dialog_enable_time = 2131296745;
		public static int disp_last_housing_map_text = 2131296746;
		public static int distance = 2131296747;
		/**
		 * divider_1 and divider_2 (2131296748, 2131296749) come before divider_top (2131296750)
		 * because digits sort below letters.
		 */
		public static int divider_1 = 2131296748;
		public static int divider_2 = 2131296749;
		public static int divider_top = 2131296750;
		public static int down_arrow = 2131296751;
		public static int drawer = 2131296758;
		public static int drawer_banner_area = 2131296759;
		public static int drawer_banner_area_divider = 2131296760;
		public static int drawer_banner_area_divider2 = 2131296761;
		public static int drawer_banner_campaign = 2131296762;
		public static int drawer_banner_caution_d_payment_billing_grace = 2131296763;
		public static int drawer_banner_img = 2131296764;
		public static int drawer_banner_no_img = 2131296765;
		public static int drawer_bottom_center_button = 2131296766;
		public static int drawer_bottom_left_button = 2131296767;
		public static int drawer_bottom_right_button = 2131296768;
		public static int drawer_disp_address_checkbox_img = 2131296769;
		public static int drawer_disp_address_left_icon = 2131296770;
		public static int drawer_disp_address_question_icon = 2131296771;
		public static int drawer_disp_address_title_area = 2131296772;
		public static int drawer_disp_address_title_text = 2131296773;
		public static int drawer_layout = 2131296774;
		public static int drawer_my_car_model_car_icon = 2131296775;
		public static int drawer_my_car_model_name = 2131296776;
		public static int drawer_my_car_model_no_sid = 2131296777;
		public static int drawer_my_car_model_setting = 2131296778;
		public static int drawer_my_data_contract = 2131296779;
		public static int drawer_my_data_contract_text = 2131296780;
		public static int drawer_mydata_button = 2131296781;
		public static int drawer_navi_change_walk_button = 2131296782;
		public static int drawer_offer_area = 2131296783;
		public static int drawer_offer_left_img = 2131296784;
		public static int drawer_offer_title_text = 2131296785;
		public static int drawer_top_left_button = 2131296786;
		public static int drawer_top_right_button = 2131296787;
		public static int drawer_traffic_checkbox_img = 2131296788;
		public static int drawer_traffic_left_icon = 2131296789;
		public static int drawer_traffic_title_text = 2131296790;
		public static int emargency_information = 2131296799;
		public static int emergency_information_layout = 2131296801;
		public static int end_toggle = 2131296805;
		public static int entrance_ic_name = 2131296808;
		public static int error_message1 = 2131296809;
		public static int error_message2 = 2131296810;
		public static int exit_ic_name = 2131296812;
		public static int exp_list = 2131296813;
		public static int exp_parent = 2131296814;
		public static int expand_child_border = 2131296816;
		public static int expand_linner = 2131296817;
		public static int expand_list = 2131296818;
		public static int expand_top_border = 2131296819;
		public static int expand_top_linner = 2131296820;
		public static int explanation = 2131296822;
		public static int explanation_text = 2131296823;
		public static int fare = 2131296825;
		public static int fare_express = 2131296826;
		public static int fare_nomal = 2131296827;
		public static int filter_check_box_bar = 2131296832;
		public static int first_train_toggle = 2131296833;
		public static int floor_related_ui = 2131296842;
		public static int floor_related_ui_ar_view = 2131296843;
		public static int floor_related_ui_default = 2131296844;
		public static int floor_related_ui_route_summary = 2131296845;
		public static int floor_related_ui_section = 2131296846;
		public static int follow_button_area = 2131296847;
		public static int fw_busstop = 2131296851;
		public static int fw_input_clear = 2131296852;
		public static int fw_input_dialog_left_icon = 2131296853;
		public static int fw_input_dialog_right_icon = 2131296854;
		public static int fw_input_dialog_row_address = 2131296855;
		public static int fw_input_dialog_row_text = 2131296856;
		public static int fw_input_text = 2131296857;
		public static int fw_input_voice_search = 2131296858;
		public static int fw_summary_grp = 2131296859;
		public static int fw_summary_grp_list = 2131296860;
		public static int genre_list = 2131296861;
		public static int genre_search_filter_view = 2131296862;
		public static int gnrnm = 2131296865;
		public static int goal_name = 2131296866;
		public static int goal_time = 2131296867;
		public static int godoor_linkage = 2131296868;
		public static int godoor_linkage_button = 2131296869;
		public static int godoor_linkage_image = 2131296870;
		public static int gps_button_view = 2131296872;
		public static int gridLayout1 = 2131296875;
		public static int grp_input_clear = 2131296878;
		public static int happen_date = 2131296879;
		public static int headline_list = 2131296881;
		public static int headline_list_icon = 2131296882;
		public static int headline_list_simple_text = 2131296883;
		public static int headline_list_simple_text_select = 2131296884;
		public static int headline_list_text = 2131296885;
		public static int headline_simple_list = 2131296886;
		public static int headline_simple_list_select = 2131296887;
		public static int headline_srvc_imgs_icon_img_atm = 2131296888;
		public static int headline_srvc_imgs_icon_img_br = 2131296889;
		public static int headline_srvc_imgs_icon_img_kon = 2131296890;
		public static int headline_srvc_imgs_icon_img_ku = 2131296891;
		public static int headline_srvc_imgs_icon_img_man = 2131296892;
		public static int headline_srvc_imgs_icon_img_tbc = 2131296893;
		public static int headline_srvc_imgs_layout_icons = 2131296894;
		public static int headline_srvc_text = 2131296895;
		public static int highway_charge_arrival_time = 2131296898;
		public static int highway_charge_departure_time = 2131296899;
		public static int highway_charge_header_car_type = 2131296900;
		public static int highway_charge_header_charge_list = 2131296901;
		public static int highway_charge_header_etc2_charge = 2131296902;
		public static int highway_charge_header_etc2_charge_header = 2131296903;
		public static int highway_charge_header_etc2_charge_text = 2131296904;
		public static int highway_charge_header_etc_charge = 2131296905;
		public static int highway_charge_header_etc_charge_header = 2131296906;
		public static int highway_charge_header_etc_charge_text = 2131296907;
		public static int highway_charge_header_normal_charge = 2131296908;
		public static int highway_charge_header_normal_charge_header = 2131296909;
		/**
		 * This entry holds the highest value in the class, 2131296911 (low 16 bits 0x028F). Any ID
		 * above it is outside this set.
		 */
		public static int highway_charge_header_normal_charge_text = 2131296910;
		public static int highway_charge_header_priority = 2131296911;
    }
}
