package jp.braromex.navi02;

/**
 * This outer class declares no fields or methods of its own and only groups the nested dimen
 * class. Being final, it cannot be subclassed, so dimen is always reached through this exact name.
 */
public final class AppResources {

	/**
	 * Every field here is public static int but not final, so none is a compile-time constant.
	 * Callers read the current value at run time instead of having it copied into their own class
	 * files. That means these names cannot be used as case labels in a switch, and any class can
	 * reassign a field with no synchronization; every later reader then sees the new number. Field
	 * names are lowercase and are referenced verbatim from other code. Renaming one, even to
	 * change its spelling, means changing every use.
	 */
	public static final class dimen {
        /**
         * First contiguous run: 2131166269 through 2131166281, 13 fields (281 - 269 = 12, plus
         * one). Field names are in ascending alphabetical order and values rise with them. A value
         * placed out of that order would break the pattern and could collide with a neighbour.
         * Within this run, margin_size_15 at 2131166280 sits 11 past this field.
         */
        public static int map_ui_tutorial_drawer_menu_margin_bottom = 2131166269;

        public static int map_ui_tutorial_drawer_menu_margin_left = 2131166270;

        public static int map_ui_tutorial_fw_search_margin_left = 2131166271;

        public static int map_ui_tutorial_fw_search_margin_top = 2131166272;

        public static int map_ui_tutorial_gps_button_margin_bottom = 2131166273;

        /**
         * The margin_size_ fields carry two-digit suffixes (02, 04, 06, 07, 09, 10, 15). The zero
         * padding keeps them in numeric order under alphabetical sorting, which matches the rising
         * values from 2131166274 to 2131166280.
         */
        public static int margin_size_02 = 2131166274;

        public static int margin_size_04 = 2131166275;

        public static int margin_size_06 = 2131166276;

        public static int margin_size_07 = 2131166277;

        public static int margin_size_09 = 2131166278;

        public static int margin_size_10 = 2131166279;

        public static int margin_size_15 = 2131166280;

        public static int margin_size_checkbox_01 = 2131166281;

        /**
         * The numbering jumps here from 2131166281 to 2131166319, a gap of 38, so the values are
         * not contiguous across the class. Code must never reach one field's value by adding an
         * offset to a field from another run. For example, margin_size_checkbox_01 + 1 is
         * 2131166282, which matches no field in this class.
         */
        public static int menu_btn_margin_bottom = 2131166319;

        public static int menu_button_full_margin_bottom = 2131166320;

        public static int menu_button_full_margin_top = 2131166321;

        public static int menu_button_full_padding_bottom = 2131166322;

        public static int menu_button_full_padding_top = 2131166323;

        public static int menu_button_full_text_margin_left = 2131166324;

        public static int menu_button_full_text_size = 2131166325;

        public static int menu_common_margin_horizontal = 2131166326;

        public static int menu_common_margin_left = 2131166327;

        public static int menu_common_margin_right = 2131166328;

        public static int menu_common_padding_horizontal = 2131166329;

        public static int menu_common_padding_left = 2131166330;

        public static int menu_common_padding_right = 2131166331;

        public static int menu_detail_average_fare_font = 2131166332;

        public static int menu_detail_average_fare_headline_font = 2131166333;

        public static int menu_detail_average_fare_height_space1 = 2131166334;

        public static int menu_detail_average_fare_height_space2 = 2131166335;

        public static int menu_detail_average_fare_padding_bottom = 2131166336;

        public static int menu_detail_average_fare_padding_top = 2131166337;

        public static int menu_detail_average_fare_width_space = 2131166338;

        public static int menu_detail_common_padding_bottom = 2131166339;

        public static int menu_detail_common_padding_top = 2131166340;

        public static int menu_detail_list_addr_padding_bottom = 2131166341;

        public static int menu_detail_list_addr_padding_top = 2131166342;

        public static int menu_detail_list_font = 2131166343;

        public static int menu_detail_list_headline_font = 2131166344;

        public static int menu_detail_list_text_padding_bottom = 2131166345;

        public static int menu_detail_list_text_padding_top = 2131166346;

        public static int menu_detail_picture_font = 2131166347;

        public static int menu_detail_picture_padding_bottom = 2131166348;

        public static int menu_detail_picture_padding_top = 2131166349;

        public static int menu_detail_picture_space = 2131166350;

        public static int menu_detail_spnsr_font = 2131166351;

        public static int menu_detail_spnsr_padding_bottom = 2131166352;

        public static int menu_detail_spnsr_padding_top = 2131166353;

        public static int menu_list_2button_margin_left_right_space = 2131166354;

        public static int menu_list_2button_space = 2131166355;

        public static int menu_list_3button_space = 2131166356;

        public static int menu_list_4button_space = 2131166357;

        public static int menu_list_bottombar_button_font = 2131166358;

        public static int menu_list_bottombar_button_padding_bottom = 2131166359;

        public static int menu_list_bottombar_button_padding_top = 2131166360;

        public static int menu_list_bottombar_margin_top = 2131166361;

        public static int menu_list_button_font = 2131166362;

        public static int menu_list_button_margin_bottom = 2131166363;

        public static int menu_list_button_margin_top = 2131166364;

        public static int menu_list_button_padding_bottom = 2131166365;

        public static int menu_list_button_padding_top = 2131166366;

        public static int menu_list_checkbox_2line_height_space = 2131166367;

        public static int menu_list_checkbox_2line_padding_bottom = 2131166368;

        public static int menu_list_checkbox_2line_padding_top = 2131166369;

        public static int menu_list_checkbox_2line_width_space = 2131166370;

        public static int menu_list_checkbox_font = 2131166371;

        public static int menu_list_checkbox_sub_font = 2131166372;

        public static int menu_list_common_padding_bottom = 2131166373;

        public static int menu_list_common_padding_top = 2131166374;

        public static int menu_list_expandlist_border_height = 2131166375;

        /**
         * The names menu_list_expandlist_border_linner and
         * menu_list_expandlist_border_margine_bottom are part of the reference surface as spelled.
         * A corrected spelling would be a different, undefined field.
         */
        public static int menu_list_expandlist_border_linner = 2131166376;

        public static int menu_list_expandlist_border_margine_bottom = 2131166377;

        public static int menu_list_expandlist_font = 2131166378;

        public static int menu_list_fw_font = 2131166379;

        public static int menu_list_fw_padding_bottom = 2131166380;

        public static int menu_list_fw_padding_top = 2131166381;

        public static int menu_list_fw_space = 2131166382;

        public static int menu_list_list_link_font = 2131166383;

        public static int menu_list_list_link_height_space = 2131166384;

        public static int menu_list_list_link_sub_font = 2131166385;

        public static int menu_list_list_link_with_title_padding_bottom = 2131166386;

        public static int menu_list_listnline_padding_bottom = 2131166387;

        public static int menu_list_listnline_padding_top = 2131166388;

        public static int menu_list_notes_font = 2131166389;

        public static int menu_list_notes_space = 2131166390;

        public static int menu_list_pager_button_padding_bottom = 2131166391;

        public static int menu_list_pager_button_padding_top = 2131166392;

        public static int menu_list_pager_font = 2131166393;

        public static int menu_list_pager_padding_bottom = 2131166394;

        public static int menu_list_pager_padding_top = 2131166395;

        public static int menu_list_pager_space = 2131166396;

        public static int menu_list_radio_button_font = 2131166397;

        public static int menu_list_radio_button_margin_bottom = 2131166398;

        public static int menu_list_radio_button_margin_top = 2131166399;

        public static int menu_list_radio_button_padding_bottom = 2131166400;

        public static int menu_list_radio_button_padding_top = 2131166401;

        public static int menu_list_reg_hist_font = 2131166402;

        public static int menu_list_reg_hist_height_space = 2131166403;

        public static int menu_list_reg_hist_no_data_font = 2131166404;

        public static int menu_list_reg_hist_no_data_margin_left = 2131166405;

        public static int menu_list_reg_hist_no_data_margin_top = 2131166406;

        public static int menu_list_reg_hist_padding_bottom = 2131166407;

        public static int menu_list_reg_hist_padding_top = 2131166408;

        public static int menu_list_reg_hist_search_bar_margin = 2131166409;

        public static int menu_list_reg_hist_sub_font = 2131166410;

        public static int menu_list_reg_hist_text_margin_top = 2131166411;

        public static int menu_list_reg_hist_width_space = 2131166412;

        public static int menu_list_subtitle1_font = 2131166413;

        public static int menu_list_subtitle2_font = 2131166414;

        public static int menu_list_subtitle_padding_bottom = 2131166415;

        public static int menu_list_subtitle_padding_top = 2131166416;

        /**
         * The menu_poidetail_ fields, with spellings such as etcbtnn and evalute, are matched by
         * exact name. They occupy 2131166417 through 2131166428 within the second run.
         */
        public static int menu_poidetail_etcbtnn_padding_bottom = 2131166417;

        public static int menu_poidetail_evalute_bottom_01 = 2131166418;

        public static int menu_poidetail_evalute_space_01 = 2131166419;

        public static int menu_poidetail_evalute_top_01 = 2131166420;

        public static int menu_poidetail_font_navi_btn = 2131166421;

        public static int menu_poidetail_font_srvc = 2131166422;

        public static int menu_poidetail_margin_navi_btn_drawable = 2131166423;

        public static int menu_poidetail_margin_navi_btn_top = 2131166424;

        public static int menu_poidetail_margin_navi_tri = 2131166425;

        public static int menu_poidetail_margin_size_navi = 2131166426;

        public static int menu_poidetail_margin_topbottom = 2131166427;

        public static int menu_poidetail_poinm_font = 2131166428;

        /**
         * Last field of the second run, which spans 2131166319 through 2131166433: 115 consecutive
         * values (433 - 319 = 114, plus one). Anything added at the end with a literal value must
         * not reuse 2131166434 through 2131166630 without checking that no other field claims it.
         */
        public static int menu_pulldown_font = 2131166429;

        public static int menu_pulldown_font_top_text = 2131166430;

        public static int menu_pulldown_margin_left_text = 2131166431;

        public static int menu_pulldown_margin_size = 2131166432;

        public static int menu_pulldown_margin_top_text = 2131166433;

        /**
         * A second gap: 2131166433 is followed by 2131166631, a jump of 198. Values within a run
         * rise by exactly 1 per field in declaration order. Across this boundary, ordering still
         * holds but counting positions does not.
         */
        public static int navi_cancel_dialog_button_interval_margin = 2131166631;

        public static int navi_cancel_dialog_button_top_bottom_padding = 2131166632;

        public static int navi_cancel_dialog_text_padding_left_right = 2131166633;

        public static int navi_car_model_blue_font_size = 2131166634;

        public static int navi_car_model_font_size = 2131166635;

        public static int navi_car_model_info_margin = 2131166636;

        public static int navi_car_model_info_margin_bottom = 2131166637;

        public static int navi_car_model_info_margin_top = 2131166638;

        public static int navi_car_model_info_note_edit = 2131166639;

        public static int navi_car_model_info_note_unit = 2131166640;

        public static int navi_car_model_list_width_space = 2131166641;

        public static int navi_car_model_notes_margin_top = 2131166642;

        public static int navi_car_model_register_car_model_button_margin_top = 2131166643;

        public static int navi_car_model_register_name_edit_margin_bottom = 2131166644;

        public static int navi_car_model_register_name_text_margin_bottom = 2131166645;

        public static int navi_car_model_register_name_text_margin_top = 2131166646;

        public static int navi_car_model_space_padding_top = 2131166647;

        /**
         * Orientation variants such as navi_compass_left_margin and navi_compass_left_margin_port
         * are separate fields with separate values (2131166648 and 2131166649). Changing one has
         * no effect on the other, and code that picks between them must choose the name itself.
         */
        public static int navi_compass_left_margin = 2131166648;

        public static int navi_compass_left_margin_port = 2131166649;

        public static int navi_compass_preview_left_margin_land = 2131166650;

        public static int navi_compass_section_left_margin_land = 2131166651;

        public static int navi_compass_section_top_margin_port = 2131166652;

        public static int navi_compass_top_margin = 2131166653;

        public static int navi_compass_top_margin_port_dp = 2131166654;

        public static int navi_compass_top_margin_port_dp_2 = 2131166655;

        public static int navi_crossing_image_margin = 2131166656;

        public static int navi_crossing_image_padding = 2131166657;

        public static int navi_crossing_port_close_margin_top = 2131166658;

        public static int navi_crossing_port_margin_right = 2131166659;

        public static int navi_crossing_port_open_margin_top = 2131166660;

        public static int navi_current_address_land_horizontal_margin = 2131166661;

        public static int navi_current_address_text_size = 2131166662;

        public static int navi_custom_toast_margin_bottom = 2131166663;

        public static int navi_custom_toast_margin_left_right = 2131166664;

        public static int navi_dialog_body_min_height = 2131166665;

        public static int navi_dialog_button_height = 2131166666;

        public static int navi_dialog_button_text_size = 2131166667;

        public static int navi_dialog_button_width = 2131166668;

        /**
         * navi_dialog_height_zero, navi_dialog_width_zero and navi_empty_dimen are ordinary
         * identifiers like the rest. The field value is the number shown (2131166669, 2131166683,
         * 2131166684), not zero, so it must not be used as a size directly.
         */
        public static int navi_dialog_height_zero = 2131166669;

        public static int navi_dialog_margin_1 = 2131166670;

        public static int navi_dialog_route_detail_layout_notice_font_size = 2131166671;

        public static int navi_dialog_route_detail_layout_notice_text_padding_left_right = 2131166672;

        public static int navi_dialog_route_detail_layout_notice_text_padding_top_bottom = 2131166673;

        public static int navi_dialog_text_height = 2131166674;

        public static int navi_dialog_text_text_padding_1 = 2131166675;

        public static int navi_dialog_text_text_padding_2 = 2131166676;

        public static int navi_dialog_text_text_size = 2131166677;

        public static int navi_dialog_title_2lines_height = 2131166678;

        public static int navi_dialog_title_height = 2131166679;

        public static int navi_dialog_title_text_padding = 2131166680;

        public static int navi_dialog_title_text_size = 2131166681;

        public static int navi_dialog_tutorial_checkbox_txt = 2131166682;

        public static int navi_dialog_width_zero = 2131166683;

        public static int navi_empty_dimen = 2131166684;

        public static int navi_find_new_button_icon_padding = 2131166685;

        public static int navi_find_new_change_info_side_margin = 2131166686;

        public static int navi_find_new_change_info_top_bottom_margin = 2131166687;

        public static int navi_find_new_route_button_label_margin_top = 2131166688;

        public static int navi_find_new_route_button_label_text_size = 2131166689;

        public static int navi_find_new_route_button_space_height = 2131166690;

        /**
         * Spelling as it stands: navi_find_new_route_deff_icon_padding (2131166691). The
         * neighbouring navi_find_new_route_diff_ fields are distinct entries with their own
         * values.
         */
        public static int navi_find_new_route_deff_icon_padding = 2131166691;

        public static int navi_find_new_route_diff_margin_top = 2131166692;

        public static int navi_find_new_route_diff_text_size = 2131166693;

        public static int navi_find_new_route_diff_width = 2131166694;

        public static int navi_find_new_route_ic_margin_left = 2131166695;

        public static int navi_find_new_route_ic_margin_top = 2131166696;

        public static int navi_find_new_route_on_off_ic_text_size = 2131166697;

        public static int navi_find_new_route_text_size = 2131166698;

        public static int navi_find_new_route_title_button_space_height = 2131166699;

        public static int navi_find_new_route_to_before_route_count_text_size = 2131166700;

        public static int navi_find_new_route_to_before_route_count_top_bottom_margin = 2131166701;

        public static int navi_find_new_route_view_button_margin_left = 2131166702;

        public static int navi_find_new_route_view_button_margin_middle = 2131166703;

        public static int navi_find_new_route_view_button_margin_right = 2131166704;

        public static int navi_find_new_route_view_button_margin_top_bottom = 2131166705;

        public static int navi_find_new_route_view_button_text_size = 2131166706;

        public static int navi_find_new_route_view_padding_left = 2131166707;

        public static int navi_find_new_route_view_padding_top = 2131166708;

        public static int navi_find_new_route_voice_input_bottom_margin = 2131166709;

        public static int navi_find_new_route_voice_input_text_size = 2131166710;

        public static int navi_finish_dialog_button_bottom_margin = 2131166711;

        public static int navi_finish_dialog_button_interval_margin = 2131166712;

        public static int navi_finish_dialog_button_top_margin = 2131166713;

        public static int navi_finish_dialog_housing_map_line_height = 2131166714;

        public static int navi_finish_dialog_line_height = 2131166715;

        public static int navi_finish_dialog_line_left_icon_padding_right = 2131166716;

        public static int navi_finish_dialog_line_width_space = 2131166717;

        public static int navi_finish_dialog_list_font_size = 2131166718;

        public static int navi_first_step_height = 2131166719;

        public static int navi_first_step_layout_bottom_margin_land = 2131166720;

        public static int navi_first_step_layout_bottom_margin_port = 2131166721;

        /**
         * Three bottom-margin variants of navi_first_step_layout exist: _land, _port and _port_ar,
         * at 2131166720 to 2131166722. Each must be looked up by its own name.
         */
        public static int navi_first_step_layout_bottom_margin_port_ar = 2131166722;

        public static int navi_first_step_layout_height = 2131166723;

        public static int navi_first_step_layout_width = 2131166724;

        public static int navi_first_step_margin_left = 2131166725;

        public static int navi_first_step_margin_right = 2131166726;

        public static int navi_first_step_text_size = 2131166727;

        /**
         * The _dp suffix is part of the field name only. The stored value is an identifier like
         * every other field, not a measurement.
         */
        public static int navi_floor_left_margin_land_dp = 2131166728;

        public static int navi_floor_left_margin_port_dp = 2131166729;

        public static int navi_floor_preview_left_margin_land_dp = 2131166730;

        public static int navi_ic_info_between_icon_and_text_padding = 2131166731;

        public static int navi_ic_info_border_radius = 2131166732;

        public static int navi_ic_info_linear_padding = 2131166733;

        public static int navi_ic_info_margin_top = 2131166734;

        public static int navi_ic_info_text_area_width = 2131166735;

        public static int navi_ic_info_text_size = 2131166736;

        public static int navi_ic_info_triangle_size = 2131166737;

        public static int navi_message_layout_bottom_margin_land = 2131166738;

        public static int navi_message_layout_bottom_margin_port = 2131166739;

        public static int navi_message_layout_width = 2131166740;

        public static int navi_next_section_info_area_land_padding_bottom = 2131166741;

        public static int navi_next_section_info_area_land_padding_left_right = 2131166742;

        public static int navi_next_section_info_area_land_padding_top = 2131166743;

        public static int navi_next_section_info_area_land_width = 2131166744;

        public static int navi_next_section_info_area_port_padding = 2131166745;

        public static int navi_next_section_info_direction_icon_land_height = 2131166746;

        public static int navi_next_section_info_direction_icon_land_margin_top = 2131166747;

        public static int navi_next_section_info_direction_icon_land_width = 2131166748;

        public static int navi_next_section_info_direction_icon_port_height = 2131166749;

        public static int navi_next_section_info_direction_icon_port_margin_left = 2131166750;

        public static int navi_next_section_info_direction_icon_port_width = 2131166751;

        public static int navi_next_section_info_distance_land_margin_top = 2131166752;

        public static int navi_next_section_info_distance_port_margin_left = 2131166753;

        public static int navi_next_section_info_next_point_port_margin_left = 2131166754;

        public static int navi_next_section_info_text_size = 2131166755;

        public static int navi_no_gps_margin_left = 2131166756;

        public static int navi_orbis_information_height = 2131166757;

        public static int navi_orbis_information_margin_1 = 2131166758;

        public static int navi_orbis_information_margin_2 = 2131166759;

        public static int navi_orbis_information_parts_width = 2131166760;

        public static int navi_orbis_information_text_size = 2131166761;

        public static int navi_poi_setting_add_via_btn_margin_top = 2131166762;

        public static int navi_poi_setting_button_area_margin_bottom = 2131166763;

        public static int navi_poi_setting_button_area_margin_left = 2131166764;

        public static int navi_poi_setting_button_area_margin_right = 2131166765;

        public static int navi_poi_setting_button_area_margin_top = 2131166766;

        public static int navi_poi_setting_button_font_size = 2131166767;

        public static int navi_poi_setting_line_route_height = 2131166768;

        public static int navi_poi_setting_right_layout_margin_left = 2131166769;

        public static int navi_poi_text_size = 2131166770;

        public static int navi_poi_via_close_margin_right = 2131166771;

        public static int navi_poi_via_close_margin_top = 2131166772;

        public static int navi_point_setting_drag_and_drop_image_drag_margin_right = 2131166773;

        public static int navi_point_setting_drag_and_drop_image_drag_padding_left_and_right = 2131166774;

        public static int navi_point_setting_drag_and_drop_image_drag_padding_top_and_bottom = 2131166775;

        public static int navi_point_setting_drag_and_drop_line_default_height = 2131166776;

        public static int navi_point_setting_drag_and_drop_rem_button_margin_left = 2131166777;

        public static int navi_radio_button_layout_margin_left = 2131166778;

        public static int navi_radio_button_layout_margin_right = 2131166779;

        public static int navi_radio_button_layout_margin_topbottom = 2131166780;

        public static int navi_radio_button_padding_bottom = 2131166781;

        public static int navi_radio_button_padding_top = 2131166782;

        public static int navi_railway_transfer_info_close_button_margin_right = 2131166783;

        public static int navi_railway_transfer_info_close_button_margin_top = 2131166784;

        public static int navi_railway_transfer_info_font_size = 2131166785;

        public static int navi_railway_transfer_info_text_margin_bottom = 2131166786;

        public static int navi_railway_transfer_info_text_margin_left = 2131166787;

        public static int navi_railway_transfer_info_text_margin_right = 2131166788;

        public static int navi_railway_transfer_info_text_margin_top = 2131166789;

        /**
         * Despite max_length in its name, this field holds an identifier (2131166790) from the
         * same contiguous run as the margins around it. It must go through the same lookup as them
         * rather than serve as a character count.
         */
        public static int navi_railway_transfer_info_text_max_length_port = 2131166790;

        public static int navi_railway_transfer_info_view_margin_left_land = 2131166791;

        public static int navi_railway_transfer_info_view_margin_right_land = 2131166792;

        public static int navi_railway_transfer_info_view_margin_top_land = 2131166793;

        public static int navi_railway_transfer_info_view_margin_top_port = 2131166794;

        public static int navi_reg_hist_memo_margin_top = 2131166795;

        public static int navi_reg_hist_memo_text_size = 2131166796;

        public static int navi_reg_hist_route_button_margin_bottom = 2131166797;

        public static int navi_reg_hist_route_button_margin_top = 2131166798;

        public static int navi_reg_hist_route_button_text_size = 2131166799;

        public static int navi_regulation_avoidance_button_label_count_text_size = 2131166800;

        public static int navi_regulation_avoidance_button_label_text_margin_vertical = 2131166801;

        public static int navi_regulation_avoidance_button_label_text_size = 2131166802;

        public static int navi_regulation_avoidance_button_margin_bottom = 2131166803;

        public static int navi_regulation_avoidance_button_margin_horizontal = 2131166804;

        public static int navi_regulation_avoidance_cause_text_size = 2131166805;

        public static int navi_regulation_avoidance_mic_margin_right = 2131166806;

        public static int navi_regulation_avoidance_mic_margin_vertical = 2131166807;

        public static int navi_regulation_avoidance_reroute_text_size = 2131166808;

        public static int navi_regulation_avoidance_text_margin_bottom = 2131166809;

        public static int navi_regulation_avoidance_text_margin_top = 2131166810;

        public static int navi_regulation_avoidance_view_padding_left = 2131166811;

        public static int navi_regulation_poi_detail_dialog_label_1_padding_right = 2131166812;

        public static int navi_regulation_poi_detail_dialog_label_2_padding_right = 2131166813;

        /**
         * The name navi_regulation_poi_detail_dialog_massage_3_padding_top is matched exactly as
         * spelled (2131166814).
         */
        public static int navi_regulation_poi_detail_dialog_massage_3_padding_top = 2131166814;

        public static int navi_regulation_poi_detail_dialog_padding_left = 2131166815;

        public static int navi_regulation_poi_detail_dialog_padding_right = 2131166816;

        public static int navi_regulation_section_view_border = 2131166817;

        public static int navi_regulation_section_view_font_size = 2131166818;

        public static int navi_regulation_section_view_horizontal_padding = 2131166819;

        public static int navi_regulation_section_view_icon_margin_side = 2131166820;

        public static int navi_regulation_section_view_vertical_padding = 2131166821;

        public static int navi_result_btn_traffic_margin = 2131166822;

        public static int navi_result_btn_traffic_margin_between = 2131166823;

        public static int navi_result_btn_traffic_width = 2131166824;

        public static int navi_result_common_margin = 2131166825;

        public static int navi_result_default_icon_space = 2131166826;

        public static int navi_result_detail_drawable_padding = 2131166827;

        public static int navi_result_detail_header_button_calorie_text_size = 2131166828;

        public static int navi_result_detail_header_distance_fare_transcnt_text_size = 2131166829;

        public static int navi_result_detail_header_start_goal_time_text_size = 2131166830;

        /**
         * Last field of the third run, which spans 2131166631 through 2131166831: 201 consecutive
         * values (831 - 631 = 200, plus one). The class as shown holds 13 + 115 + 201 = 329 fields
         * with no duplicate values.
         */
        public static int navi_result_detail_header_total_time_text_size = 2131166831;
    }
}
