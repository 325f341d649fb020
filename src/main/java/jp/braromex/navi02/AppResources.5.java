package jp.braromex.navi02;

// Holds a nested class of dimension resource IDs.
public final class AppResources {
    /**
     * Every field is a mutable static int holding an identifier, not a size; the values rise by
     * one per field in the character order of the names. Because none is final, none is a
     * compile-time constant. None can serve as a case label in a switch, and other classes read
     * the current value at run time instead of a copy fixed when they were compiled. Any code can
     * reassign a field, and every later read anywhere in the program then sees the new number.
     */
    public static final class dimen {
        /**
         * This run is contiguous: the 94 fields from here through note_follow_button_width hold
         * 2131167145 up to 2131167238, each exactly one above the field before it.
         */
        public static int navi_status_total_guidance_info_walk_rest_arrival_margin_bottom = 2131167145;
        public static int navi_status_total_guidance_info_walk_rest_arrival_margin_right = 2131167146;
        public static int navi_status_total_guidance_info_walk_time_icon_size = 2131167147;
        public static int navi_status_total_guidance_info_walk_width = 2131167148;
        /**
         * A name is a prefix of a longer one at this point.
         * navi_status_total_guidance_info_walk_width still comes first with 2131167148, because
         * "_" sorts before "b", so this field takes the next number, 2131167149.
         */
        public static int navi_statusbar_height = 2131167149;
        public static int navi_statusbar_land_vics_height = 2131167150;
        public static int navi_statusbar_land_vics_width = 2131167151;
        public static int navi_statusbar_land_width = 2131167152;
        public static int navi_statusbar_margin_1 = 2131167153;
        /**
         * The suffix is compared character by character, not as a number. margin_10 lands between
         * margin_1 (2131167153) and margin_2 (2131167155) with 2131167154, so the trailing digits
         * cannot be used to compute an identifier.
         */
        public static int navi_statusbar_margin_10 = 2131167154;
        public static int navi_statusbar_margin_2 = 2131167155;
        public static int navi_statusbar_margin_3 = 2131167156;
        public static int navi_statusbar_margin_4 = 2131167157;
        public static int navi_statusbar_margin_5 = 2131167158;
        public static int navi_statusbar_margin_6 = 2131167159;
        public static int navi_statusbar_margin_7 = 2131167160;
        public static int navi_statusbar_margin_8 = 2131167161;
        public static int navi_statusbar_margin_9 = 2131167162;
        /**
         * The numbered margins end at margin_9 (2131167162), and the left margins follow at
         * 2131167163, because "9" sorts before "l".
         */
        public static int navi_statusbar_margin_left_1 = 2131167163;
        public static int navi_statusbar_margin_left_2 = 2131167164;
        public static int navi_statusbar_margin_left_3 = 2131167165;
        public static int navi_statusbar_margin_left_4 = 2131167166;
        public static int navi_statusbar_margin_left_5 = 2131167167;
        public static int navi_statusbar_text_size = 2131167168;
        /**
         * text_size2 follows text_size directly with 2131167169; a longer name sharing the whole
         * shorter name as a prefix always sorts after it here.
         */
        public static int navi_statusbar_text_size2 = 2131167169;
        public static int navi_statusbar_text_size3 = 2131167170;
        public static int navi_statusbar_text_size4 = 2131167171;
        public static int navi_statusbar_width_1 = 2131167172;
        public static int navi_statusbar_width_2 = 2131167173;
        public static int navi_switch_button_top_margin_land_dp = 2131167174;
        public static int navi_switch_button_top_margin_port_dp = 2131167175;
        public static int navi_switch_indoor_button_margin_top = 2131167176;
        public static int navi_tab_underline_height = 2131167177;
        public static int navi_toggle_button_layout_margin_bottom = 2131167178;
        public static int navi_toggle_button_layout_margin_left = 2131167179;
        public static int navi_toggle_button_layout_margin_right = 2131167180;
        public static int navi_toggle_button_layout_margin_top = 2131167181;
        public static int navi_top_space_from_tab = 2131167182;
        public static int navi_ui_divider_size_n_above = 2131167183;
        public static int navi_ui_function_button_land_between_button_margin_left = 2131167184;
        public static int navi_ui_function_button_land_between_button_margin_right = 2131167185;
        public static int navi_ui_function_button_land_button_character_img_margin_right = 2131167186;
        public static int navi_ui_function_button_land_button_icon_margin_bottom = 2131167187;
        public static int navi_ui_function_button_land_button_icon_margin_left = 2131167188;
        public static int navi_ui_function_button_land_button_icon_margin_right = 2131167189;
        public static int navi_ui_function_button_land_button_icon_margin_top = 2131167190;
        public static int navi_ui_function_button_land_button_margin_left = 2131167191;
        public static int navi_ui_function_button_land_button_margin_right = 2131167192;
        public static int navi_ui_function_button_layout_padding_bottom = 2131167193;
        public static int navi_ui_function_button_layout_padding_top = 2131167194;
        public static int navi_ui_function_button_port_between_button_margin_left = 2131167195;
        public static int navi_ui_function_button_port_between_button_margin_right = 2131167196;
        public static int navi_ui_function_button_port_button_margin_left = 2131167197;
        public static int navi_ui_function_button_port_button_margin_right = 2131167198;
        public static int navi_ui_function_button_port_route_button_margin_right = 2131167199;
        public static int navi_ui_goal_text_drawable_padding = 2131167200;
        public static int navi_ui_goal_text_size = 2131167201;
        public static int navi_ui_route_edit_arrow_translation_y = 2131167202;
        public static int navi_ui_route_edit_arrow_translation_y_land = 2131167203;
        public static int navi_ui_route_summary_land_margin_top = 2131167204;
        public static int navi_ui_route_summary_port_common_margin = 2131167205;
        public static int navi_ui_route_summary_port_margin_top = 2131167206;
        public static int navi_ui_route_tab_btn_icon_padding_icon = 2131167207;
        public static int navi_ui_route_tab_btn_icons_margin_bottom = 2131167208;
        public static int navi_ui_route_tab_btn_text_margin_bottom = 2131167209;
        public static int navi_ui_route_tab_btn_text_margin_top = 2131167210;
        public static int navi_ui_route_tab_btn_text_size = 2131167211;
        public static int navi_ui_route_tab_height = 2131167212;
        public static int navi_ui_route_tab_land_width = 2131167213;
        public static int navi_ui_route_tab_side_line_margin_left = 2131167214;
        public static int navi_ui_route_tab_width = 2131167215;
        public static int navi_ui_start_text_drawable_padding = 2131167216;
        public static int navi_ui_start_text_padding_bottom = 2131167217;
        public static int navi_ui_start_text_size = 2131167218;
        public static int navi_use_indoor_navi_button_bottom = 2131167219;
        public static int navi_use_indoor_navi_button_left = 2131167220;
        public static int navi_use_indoor_navi_button_top = 2131167221;
        public static int navi_use_top_button_margin_bottom = 2131167222;
        public static int navi_use_top_button_margin_top = 2131167223;
        public static int new_search_bar_height = 2131167224;
        public static int new_search_bar_padding_left_right = 2131167225;
        public static int new_search_bar_padding_top = 2131167226;
        public static int new_visittown_banner_height = 2131167227;
        public static int new_visittown_banner_margin_bottom = 2131167228;
        public static int new_visittown_banner_margin_top = 2131167229;
        public static int no_gps_margin_left = 2131167230;
        public static int normal_btn_margin_right = 2131167231;
        public static int normal_btn_margin_top = 2131167232;
        public static int note_follow_button_height = 2131167233;
        public static int note_follow_button_line_width = 2131167234;
        public static int note_follow_button_margin_top = 2131167235;
        public static int note_follow_button_padding = 2131167236;
        public static int note_follow_button_radius = 2131167237;
        public static int note_follow_button_width = 2131167238;
        /**
         * The sequence jumps from 2131167238 to 2131167254. No field in this class holds
         * 2131167239 through 2131167253, so stepping from one identifier to the next by adding one
         * will reach numbers with no name here. From this field through
         * pinch_distance_scale_rate_divisor the 66 values run contiguously to 2131167319.
         */
        public static int number_searche_note_size = 2131167254;
        public static int number_searche_search_form_margin_right_size = 2131167255;
        public static int number_searche_search_form_padding_left_size = 2131167256;
        public static int out_housing_map_unlimited_disp_scale_close_button_margin_right = 2131167257;
        public static int out_housing_map_unlimited_disp_scale_close_button_margin_top = 2131167258;
        public static int out_housing_map_unlimited_disp_scale_font_size = 2131167259;
        public static int out_housing_map_unlimited_disp_scale_text_margin_left = 2131167260;
        public static int out_housing_map_unlimited_disp_scale_view_background_corners_radius = 2131167261;
        public static int out_housing_map_unlimited_disp_scale_view_height = 2131167262;
        public static int out_housing_map_unlimited_disp_scale_view_margin_bottom = 2131167263;
        public static int out_housing_map_unlimited_disp_scale_view_margin_right_port = 2131167264;
        public static int out_housing_map_unlimited_disp_scale_view_width = 2131167265;
        public static int outdoor_button_extended_margin_bottom = 2131167266;
        public static int outdoor_button_margin_bottom = 2131167267;
        public static int outdoor_button_margin_bottom_preview_land = 2131167268;
        public static int outdoor_button_margin_left = 2131167269;
        public static int padding_left_station_name = 2131167270;
        public static int padding_navi_datetime_left = 2131167271;
        public static int padding_navi_result_detail_bottom = 2131167272;
        public static int padding_navi_result_detail_node_row2_topbottom = 2131167273;
        public static int padding_navi_result_detail_top = 2131167274;
        public static int padding_navi_result_distance = 2131167275;
        public static int padding_navi_result_fare = 2131167276;
        public static int padding_navi_result_right_bottom = 2131167277;
        public static int padding_navi_result_right_top = 2131167278;
        public static int padding_navi_result_time_bottom = 2131167279;
        public static int padding_navi_result_time_side = 2131167280;
        public static int padding_navi_result_time_top = 2131167281;
        public static int padding_navi_result_transit_icon_bottom = 2131167282;
        public static int padding_navi_result_transit_icon_left = 2131167283;
        public static int padding_navi_result_transit_times = 2131167284;
        public static int padding_navi_result_transit_traffic_msg_right_label = 2131167285;
        public static int padding_navi_result_use_icon_right = 2131167286;
        public static int padding_navi_top_space = 2131167287;
        public static int padding_size_02 = 2131167288;
        public static int padding_size_03 = 2131167289;
        public static int padding_size_05 = 2131167290;
        public static int padding_size_06 = 2131167291;
        public static int padding_size_07 = 2131167292;
        public static int padding_size_08 = 2131167293;
        public static int padding_size_10 = 2131167294;
        public static int part_fw_busstop_name_icon_clear_margin_right = 2131167295;
        public static int part_fw_busstop_name_icon_clear_padding_right = 2131167296;
        public static int part_fw_busstop_place_icon_clear_margin_right = 2131167297;
        public static int part_fw_busstop_place_icon_clear_padding_right = 2131167298;
        public static int part_fw_station_suggest_icon_clear_margin_right = 2131167299;
        public static int part_fw_station_suggest_icon_clear_padding_right = 2131167300;
        public static int part_grp_input_list_icon_clear_margin_right = 2131167301;
        public static int part_grp_input_list_icon_clear_padding_right = 2131167302;
        public static int part_location_info_warning_margin_bottom = 2131167303;
        public static int part_location_info_warning_margin_left = 2131167304;
        public static int part_location_info_warning_margin_right = 2131167305;
        public static int part_location_info_warning_margin_top = 2131167306;
        public static int part_location_info_warning_text_margin_bottom = 2131167307;
        public static int part_location_info_warning_text_margin_top = 2131167308;
        public static int part_map_disp_address_margin_bottom = 2131167309;
        public static int part_map_disp_address_margin_left = 2131167310;
        public static int part_map_disp_address_margin_top = 2131167311;
        public static int part_pulldown_select_key_padding_left_right = 2131167312;
        public static int part_pulldown_select_padding_top_bottom = 2131167313;
        public static int part_pulldown_select_width = 2131167314;
        public static int part_search_form_input_list_icon_clear_margin_right = 2131167315;
        public static int part_search_form_input_list_icon_clear_padding_right = 2131167316;
        public static int pass_info_icon_margin_height_large = 2131167317;
        public static int pass_info_icon_margin_height_small = 2131167318;
        /**
         * Like every field here, this holds the identifier 2131167319 and not a divisor.
         * Arithmetic done on the field itself works on that number, not on the dimension it names.
         */
        public static int pinch_distance_scale_rate_divisor = 2131167319;
        /**
         * A second gap: 2131167320 through 2131167326 have no field in this class. From here to
         * the last field, select_map_mode_name_font, the 168 values run contiguously from
         * 2131167327 to 2131167494.
         */
        public static int reg_button_group_height = 2131167327;
        public static int reg_button_group_margin_left = 2131167328;
        public static int reg_button_group_width = 2131167329;
        public static int reg_button_yomi_height = 2131167330;
        public static int reg_button_yomi_margin_left = 2131167331;
        public static int reg_button_yomi_width = 2131167332;
        public static int reg_edit_detail_text_font = 2131167333;
        public static int reg_edit_display_method_color_pattern_frame_width = 2131167334;
        public static int reg_edit_display_method_color_pattern_height = 2131167335;
        public static int reg_edit_display_method_color_pattern_width = 2131167336;
        public static int reg_edit_display_method_image_text_space = 2131167337;
        public static int reg_edit_display_method_pin_tag_margin_bottom = 2131167338;
        public static int reg_edit_display_method_pin_tag_margin_top = 2131167339;
        public static int reg_edit_display_method_radio_image_space = 2131167340;
        public static int reg_edit_display_method_selected_color_margin_bottom = 2131167341;
        public static int reg_edit_display_method_selected_color_margin_top = 2131167342;
        public static int reg_edit_display_method_text_size = 2131167343;
        public static int reg_edit_edit_clear_button_margin_horizontal = 2131167344;
        public static int reg_edit_edit_tel_comment_space = 2131167345;
        public static int reg_edit_edit_text_font = 2131167346;
        public static int reg_edit_edit_text_height = 2131167347;
        public static int reg_edit_edit_text_margin_horizontal = 2131167348;
        public static int reg_edit_input_form_margin_bottom = 2131167349;
        public static int reg_edit_input_text_background_frame_width = 2131167350;
        public static int reg_edit_input_text_background_frame_width_blue = 2131167351;
        public static int reg_edit_item_open_close_padding_bottom = 2131167352;
        public static int reg_edit_item_open_close_padding_top = 2131167353;
        public static int reg_edit_margin_vertical = 2131167354;
        public static int reg_edit_name_title_margin_bottom = 2131167355;
        public static int reg_edit_name_title_margin_top = 2131167356;
        public static int reg_edit_preview_margin_vertical = 2131167357;
        public static int reg_edit_preview_text_size = 2131167358;
        public static int reg_edit_subtitle_width = 2131167359;
        public static int reg_edit_template_edit_icon_margin_right = 2131167360;
        public static int reg_edit_template_reflection_button_font_size = 2131167361;
        public static int reg_edit_template_reflection_button_height = 2131167362;
        public static int reg_edit_template_reflection_button_margin_vertical = 2131167363;
        public static int reg_edit_template_reflection_button_padding = 2131167364;
        public static int reg_edit_template_reflection_button_width = 2131167365;
        public static int reg_edit_template_title_margin_horizontal = 2131167366;
        public static int reg_edit_text_font = 2131167367;
        public static int reg_filter_switch_button_height = 2131167368;
        public static int reg_filter_switch_button_margin_bottom = 2131167369;
        public static int reg_filter_switch_button_width = 2131167370;
        public static int reg_mode_control_arrow_margin_right = 2131167371;
        public static int reg_mode_control_button_height = 2131167372;
        public static int reg_mode_control_button_margin_top = 2131167373;
        public static int reg_mode_control_button_width = 2131167374;
        public static int reg_mode_control_margin_right = 2131167375;
        public static int reg_move_arrow_margin_bottom = 2131167376;
        public static int reg_move_arrow_rotation = 2131167377;
        public static int reg_move_button_border = 2131167378;
        public static int reg_move_button_height = 2131167379;
        public static int reg_move_button_margin_bottom = 2131167380;
        public static int reg_move_button_text_size = 2131167381;
        public static int reg_move_button_width = 2131167382;
        public static int reg_narrow_btn_padding_bottom = 2131167383;
        public static int reg_narrow_btn_padding_top = 2131167384;
        public static int reg_narrow_chkbox_margin_bottom = 2131167385;
        public static int reg_narrow_chkbox_margin_left = 2131167386;
        public static int reg_narrow_chkbox_margin_top = 2131167387;
        public static int reg_narrow_non_menu_list_1button_margin_right_space = 2131167388;
        public static int reg_narrow_non_menu_list_button_font = 2131167389;
        public static int reg_narrow_non_menu_list_text_size = 2131167390;
        public static int reg_narrow_non_padding = 2131167391;
        public static int reg_narrow_non_width = 2131167392;
        public static int reg_sort_pulldown_layout_width = 2131167393;
        public static int reg_tutorial_margin_right = 2131167394;
        public static int reg_tutorial_margin_top_exist_button = 2131167395;
        public static int reg_tutorial_margin_top_not_exist_button = 2131167396;
        /**
         * regist_poi_display_switch_btn_margin_right follows the reg_ group because "_" sorts
         * before "i". register_ then follows regist_ because "_" sorts before "e", which keeps the
         * three similar prefixes in separate numeric blocks.
         */
        public static int regist_poi_display_switch_btn_margin_right = 2131167397;
        public static int regist_poi_display_switch_btn_margin_top = 2131167398;
        public static int register_poi_template_dialog_caption_font_size = 2131167399;
        public static int register_poi_template_dialog_template_mode_label_font_size = 2131167400;
        public static int register_poi_template_dialog_template_text_clear_button_margin_horizontal = 2131167401;
        public static int register_poi_template_dialog_template_text_form_font_size = 2131167402;
        public static int register_poi_template_dialog_template_text_label_margin_bottom = 2131167403;
        public static int register_poi_template_dialog_template_text_margin_horizontal = 2131167404;
        public static int reroute_change_button_margin_bottom = 2131167405;
        public static int review_dialog_btn_cancel_margin_bottom = 2131167406;
        public static int review_dialog_btn_review_margin_top = 2131167407;
        public static int review_dialog_enquete_image_margin_bottom = 2131167408;
        public static int review_dialog_enquete_image_margin_right = 2131167409;
        public static int review_dialog_enquete_image_margin_top = 2131167410;
        public static int review_dialog_margin_left = 2131167411;
        public static int review_dialog_margin_right = 2131167412;
        public static int review_dialog_message_enquete1_text_size = 2131167413;
        public static int review_dialog_message_enquete2_text_size = 2131167414;
        public static int review_dialog_message_good_margin_bottom = 2131167415;
        public static int review_dialog_message_good_margin_top = 2131167416;
        public static int review_dialog_message_good_text_size = 2131167417;
        public static int review_dialog_message_margin_top = 2131167418;
        public static int review_dialog_message_review_text_margin_bottom = 2131167419;
        public static int review_dialog_message_review_text_margin_top = 2131167420;
        public static int review_dialog_message_review_text_size = 2131167421;
        public static int review_dialog_message_star_margin_top = 2131167422;
        public static int review_dialog_message_star_text_size = 2131167423;
        public static int review_dialog_message_text_size = 2131167424;
        public static int review_dialog_title_image_margin_bottom = 2131167425;
        public static int review_dialog_title_image_margin_top = 2131167426;
        public static int review_dialog_title_margin_bottom = 2131167427;
        public static int review_dialog_title_text_size = 2131167428;
        public static int route_list_reg_hist_font = 2131167429;
        public static int route_list_reg_hist_height_space = 2131167430;
        public static int route_list_reg_hist_padding_bottom = 2131167431;
        public static int route_list_reg_hist_padding_top = 2131167432;
        public static int route_list_reg_hist_sub_font = 2131167433;
        public static int route_list_reg_hist_width_space = 2131167434;
        public static int route_questionnaire_error_message_margin_left = 2131167435;
        public static int route_questionnaire_layout_margin_left = 2131167436;
        public static int route_questionnaire_layout_margin_right = 2131167437;
        public static int route_questionnaire_layout_margin_top = 2131167438;
        public static int route_questionnaire_margin_bottom = 2131167439;
        public static int route_questionnaire_margin_top = 2131167440;
        public static int route_questionnaire_text_box_font = 2131167441;
        public static int route_questionnaire_text_box_padding = 2131167442;
        public static int route_questionnaire_text_font = 2131167443;
        public static int route_questionnaire_text_margin_left = 2131167444;
        public static int route_questionnaire_text_send_button_font = 2131167445;
        public static int route_questionnaire_textbox = 2131167446;
        public static int runtime_permission_ui_explain_headline_text_font_size = 2131167447;
        public static int runtime_permission_ui_explain_headline_text_vertical_padding = 2131167448;
        public static int runtime_permission_ui_explain_main_message_horizontal_padding = 2131167449;
        public static int runtime_permission_ui_explain_main_message_padding_bottom = 2131167450;
        public static int runtime_permission_ui_explain_main_message_padding_top = 2131167451;
        public static int runtime_permission_ui_explain_main_message_text_font_size = 2131167452;
        public static int runtime_permission_ui_explain_native_dialog_image_caption_text_font_size = 2131167453;
        public static int runtime_permission_ui_explain_native_dialog_image_caption_text_pading_top = 2131167454;
        public static int saddress_building_button_margin_right = 2131167455;
        public static int scale_reroute_button_margin_bottom = 2131167456;
        public static int scale_reroute_button_margin_right = 2131167457;
        public static int scale_small_button_land_margin_bottom = 2131167458;
        public static int scale_small_button_land_margin_bottom_for_simulation = 2131167459;
        public static int scale_small_button_margin_bottom = 2131167460;
        public static int scale_small_button_margin_bottom_for_simulation = 2131167461;
        public static int scale_small_button_margin_right = 2131167462;
        /**
         * Names beginning "search_" sort after "scale_" and "saddress_" by their second letter. So
         * this block starts at 2131167463, above every "s" name shown before it.
         */
        public static int search_along_route_button_margin_top = 2131167463;
        public static int search_bar_border_height = 2131167464;
        public static int search_bar_border_hide_height = 2131167465;
        public static int search_bar_list_area_margin_right = 2131167466;
        public static int search_bar_list_button_batch_margin_top = 2131167467;
        public static int search_bar_old_text_padding_left = 2131167468;
        public static int search_bar_old_text_padding_right = 2131167469;
        public static int search_bar_right_side_button_margin_left = 2131167470;
        public static int search_bar_text_padding_left_right = 2131167471;
        public static int search_bar_text_padding_right = 2131167472;
        public static int search_bar_text_padding_top_bottom = 2131167473;
        public static int search_result_show_button_left_space_width = 2131167474;
        public static int search_result_show_button_space_width = 2131167475;
        public static int search_result_show_button_view_btn_width = 2131167476;
        public static int search_result_show_button_view_height = 2131167477;
        public static int search_result_show_button_view_margin_bottom = 2131167478;
        public static int search_result_show_button_view_margin_right = 2131167479;
        /**
         * select_floor_btn_font (2131167480) precedes the select_floor_button_ fields because "t"
         * sorts before "u". Fields that read alike in a layout can therefore sit apart or in an
         * unexpected order numerically.
         */
        public static int select_floor_btn_font = 2131167480;
        public static int select_floor_button_extended_margin_bottom = 2131167481;
        public static int select_floor_button_margin_bottom = 2131167482;
        public static int select_floor_button_margin_bottom_preview_land = 2131167483;
        public static int select_floor_button_margin_left = 2131167484;
        public static int select_list_dialog_line_padding_bottom = 2131167485;
        public static int select_list_dialog_line_padding_top = 2131167486;
        public static int select_list_dialog_line_width_space = 2131167487;
        public static int select_list_dialog_list_font_size = 2131167488;
        public static int select_list_dialog_text_padding_left_right = 2131167489;
        public static int select_map_mode_checked_list_left_line_width = 2131167490;
        public static int select_map_mode_checked_list_margin_width = 2131167491;
        public static int select_map_mode_height_space = 2131167492;
        public static int select_map_mode_icon_margin_lift = 2131167493;
        public static int select_map_mode_name_font = 2131167494;
    }
}
