package jp.braromex.navi02;

/**
 * Holder of int identifiers grouped by kind in nested classes, with nothing to instantiate. Within
 * each nested class the numbers rise in the same order as the field names sort, and no two fields
 * share a number.
 */
public final class AppResources {
    /**
     * The private constructor leaves the class usable only through its static members.
     */
    private AppResources() {
    }

    /**
     * Array identifiers run without a gap from 2130903040 to 2130903057, one per field in
     * declaration order. Each *_labels field is directly followed by its *_values partner, e.g.
     * v2300_billing_info_mode_labels is 2130903046 and v2300_billing_info_mode_values is
     * 2130903047. Pair them by field name, not by adding one to a number.
     */
    public static final class array {
        private array() {
        }

        /**
         * These fields are static but not final, so they are not compile-time constants. They
         * cannot be used as case labels in a switch, and other classes read the current field at
         * run time instead of copying the number in. An assignment anywhere changes the value for
         * every reader.
         */
        public static int debug_gps_keys = 2130903040;
        public static int debug_gps_values = 2130903041;
        public static int debug_server_urls = 2130903042;
        public static int debug_servers = 2130903043;
        /**
         * hours and minutes sit next to each other as 2130903044 and 2130903045. They are separate
         * identifiers, not a range or an offset to compute with.
         */
        public static int hours = 2130903044;
        public static int minutes = 2130903045;
        public static int v2300_billing_info_mode_labels = 2130903046;
        public static int v2300_billing_info_mode_values = 2130903047;
        public static int v2300_billing_register_mode_labels = 2130903048;
        public static int v2300_billing_register_mode_values = 2130903049;
        public static int v2300_google_play_billing_query_purchase_error_response_labels = 2130903050;
        public static int v2300_google_play_billing_query_purchase_error_response_values = 2130903051;
        public static int v2300_google_play_billing_subscription_product_id_labels = 2130903052;
        public static int v2300_google_play_billing_subscription_product_id_values = 2130903053;
        public static int v2300_google_play_billing_user_cancel_response_labels = 2130903054;
        public static int v2300_google_play_billing_user_cancel_response_values = 2130903055;
        public static int v2300_google_sign_in_get_sid_response_labels = 2130903056;
        public static int v2300_google_sign_in_get_sid_response_values = 2130903057;
    }


    /**
     * The one attr identifier, 2130969298, lies far from the array block. The nested classes do
     * not share one running sequence, so a number from one kind must not be looked up as another
     * kind.
     */
    public static final class attr {
        private attr() {
        }

        public static int mapAppTextViewStyle = 2130969298;
    }


    /**
     * isTablet is an int identifier, not the flag its name suggests. Its value is 2131034115 on
     * any device, so testing the field itself against zero or true says nothing about the device.
     */
    public static final class bool {
        private bool() {
        }

        public static int isTablet = 2131034115;
    }


    /**
     * Colour identifiers ascend but with gaps. aliceblue is 2131099676 and antiquewhite is
     * 2131099679, and list_map_name is 2131099940 while the next, magenta, is 2131100373. A
     * neighbour's identifier can never be derived by adding one.
     */
    public static final class color {
        /**
         * Because the numbers run in sequence, they name entries rather than encoding the shades
         * their names describe. Pass them where an identifier is expected, not where a colour
         * value is.
         */
        public static int addr_index_list_background = 2131099675;
        public static int aliceblue = 2131099676;
        public static int antiquewhite = 2131099679;
        public static int application_background = 2131099680;
        public static int aqua = 2131099681;
        public static int aquablue = 2131099682;
        public static int aquamarine = 2131099683;
        public static int assumed_speed_setting_dialog_caption_color = 2131099684;
        public static int assumed_speed_setting_dialog_mode_label_color = 2131099685;
        public static int assumed_speed_setting_dialog_text_inactive_color = 2131099686;
        public static int azure = 2131099687;
        public static int beige = 2131099692;
        public static int bisque = 2131099693;
        public static int black = 2131099694;
        public static int blanchedalmond = 2131099695;
        public static int blue = 2131099696;
        public static int blueviolet = 2131099697;
        public static int brown = 2131099704;
        public static int burlywood = 2131099705;
        public static int cadetblue = 2131099708;
        public static int calorie_even_row_color = 2131099711;
        public static int calorie_font_color = 2131099712;
        public static int calorie_header_row_color = 2131099713;
        public static int calorie_line_color = 2131099714;
        public static int calorie_odd_row_color = 2131099715;
        public static int calorie_reversed_font_color = 2131099716;
        public static int change_cartype_color_default = 2131099721;
        public static int change_cartype_color_selected = 2131099722;
        public static int chartreuse = 2131099723;
        public static int chocolate = 2131099724;
        public static int controller_text = 2131099736;
        public static int coral = 2131099737;
        public static int cornflowerblue = 2131099738;
        public static int cornsilk = 2131099739;
        public static int crimson = 2131099740;
        public static int custom_toast_background_color = 2131099741;
        public static int custom_toast_vics_background_color = 2131099742;
        public static int custom_toast_vics_detail_background_color = 2131099743;
        public static int cyan = 2131099744;
        public static int darkblue = 2131099745;
        public static int darkcyan = 2131099746;
        public static int darkgoldenrod = 2131099747;
        public static int darkgray = 2131099748;
        public static int darkgreen = 2131099749;
        public static int darkkhaki = 2131099750;
        public static int darkmagenta = 2131099751;
        public static int darkolivegreen = 2131099752;
        public static int darkorange = 2131099753;
        public static int darkorchid = 2131099754;
        public static int darkred = 2131099755;
        public static int darksalmon = 2131099756;
        public static int darkseagreen = 2131099757;
        public static int darkslateblue = 2131099758;
        public static int darkslategray = 2131099759;
        public static int darkturquoise = 2131099760;
        public static int darkviolet = 2131099761;
        public static int deeppink = 2131099762;
        public static int deepskyblue = 2131099763;
        public static int detail_info_border_color = 2131099802;
        public static int detail_info_border_color2 = 2131099803;
        /**
         * The name sort puts _end before _start, so detail_info_border_color_end (2131099804)
         * comes one below detail_info_border_color_start (2131099805). Numeric order here does not
         * mean start-to-end order.
         */
        public static int detail_info_border_color_end = 2131099804;
        public static int detail_info_border_color_start = 2131099805;
        public static int detail_info_default_color = 2131099806;
        public static int detail_info_navi_border_color = 2131099807;
        public static int detail_info_navi_layout_color = 2131099808;
        public static int detail_info_poi_border_color = 2131099809;
        public static int detail_info_text_color = 2131099810;
        public static int detail_navi_default = 2131099811;
        public static int detail_navi_selected = 2131099812;
        public static int detail_navi_selected1 = 2131099813;
        public static int detail_poi_default = 2131099814;
        public static int detail_poi_selected = 2131099815;
        public static int detail_rout_btn_text = 2131099816;
        public static int dialog_black = 2131099817;
        public static int dialog_blue = 2131099818;
        public static int dialog_foreground = 2131099819;
        public static int dialog_gray = 2131099820;
        public static int dialog_gray_2 = 2131099821;
        public static int dialog_gray_3 = 2131099822;
        public static int dialog_gray_4 = 2131099823;
        public static int dialog_navi_route_detail_notice_color = 2131099824;
        public static int dialog_search_along_route_title_color = 2131099825;
        public static int dialog_switch_housing_map_last_housing_map_address_dialog_enable_time_text_color = 2131099826;
        public static int dialog_tutorial_transparent = 2131099827;
        public static int dimgray = 2131099832;
        public static int display_order_title_label_color = 2131099833;
        public static int divider1 = 2131099834;
        public static int divider2 = 2131099835;
        public static int divider3 = 2131099836;
        public static int divider4 = 2131099837;
        public static int divider_expand = 2131099838;
        public static int dmap_alert_dialog_title_background_color = 2131099839;
        public static int dodgerblue = 2131099840;
        public static int drawer_border_color = 2131099841;
        public static int drawer_border_color_blue = 2131099842;
        public static int drawer_common_color = 2131099843;
        public static int drawer_common_color_blue = 2131099844;
        public static int drawer_common_text_color = 2131099845;
        public static int drawer_common_text_color_white = 2131099846;
        public static int drawer_my_car_model_setting_text_color = 2131099847;
        public static int drawer_my_data_contract_text_color = 2131099848;
        public static int drawer_offer_background_color = 2131099849;
        public static int drawer_selected_color = 2131099850;
        /**
         * The four fill entries here (2131099851 to 2131099854) and their frame counterparts
         * (2131099855 to 2131099858) line up four apart. That spacing is only a result of name
         * order, so select each by its field name.
         */
        public static int eg_edit_display_method_color_pattern_color_blue = 2131099851;
        public static int eg_edit_display_method_color_pattern_color_green = 2131099852;
        public static int eg_edit_display_method_color_pattern_color_orange = 2131099853;
        public static int eg_edit_display_method_color_pattern_color_purple = 2131099854;
        public static int eg_edit_display_method_color_pattern_frame_color_blue = 2131099855;
        public static int eg_edit_display_method_color_pattern_frame_color_green = 2131099856;
        public static int eg_edit_display_method_color_pattern_frame_color_orange = 2131099857;
        public static int eg_edit_display_method_color_pattern_frame_color_purple = 2131099858;
        public static int emergency_border_backcolor = 2131099859;
        public static int emergency_solid_backcolor = 2131099860;
        public static int exp_list_highlight = 2131099863;
        public static int firebrick = 2131099864;
        public static int floralwhite = 2131099865;
        public static int font_blue = 2131099866;
        public static int forestgreen = 2131099869;
        public static int fuchsia = 2131099870;
        public static int gainsboro = 2131099871;
        public static int genre_search_filter_button_area_border_bottom_color = 2131099872;
        public static int genre_search_filter_button_area_border_top_color = 2131099873;
        public static int ghostwhite = 2131099874;
        public static int gold = 2131099875;
        public static int goldenrod = 2131099876;
        public static int gray = 2131099877;
        public static int green = 2131099878;
        public static int greenyellow = 2131099879;
        public static int highway_charge_result_announce_background_color = 2131099882;
        public static int highway_charge_result_announce_text_background_color = 2131099883;
        public static int highway_charge_result_button_separator_color = 2131099884;
        public static int highway_charge_result_charge_detail_header_background_color = 2131099885;
        public static int highway_charge_result_charge_detail_header_description_background_color = 2131099886;
        public static int highway_charge_result_charge_detail_header_description_color = 2131099887;
        public static int highway_charge_result_charge_detail_header_link_background_color = 2131099888;
        public static int highway_charge_result_charge_detail_header_title_background_color = 2131099889;
        public static int highway_charge_result_charge_detail_row_reduction_table_notes_background_color = 2131099890;
        public static int highway_charge_result_charge_detail_row_section_name_background_color = 2131099891;
        public static int highway_charge_result_charge_detail_table_background_color_blue = 2131099892;
        public static int highway_charge_result_charge_detail_table_background_color_white = 2131099893;
        public static int highway_charge_result_charge_detail_table_line_color = 2131099894;
        public static int highway_charge_result_default_font_color_black = 2131099895;
        public static int highway_charge_result_default_font_color_blue = 2131099896;
        public static int highway_charge_result_default_font_color_gray = 2131099897;
        public static int highway_charge_result_default_font_color_red = 2131099898;
        public static int highway_charge_result_link_background_color = 2131099899;
        public static int highway_charge_result_notice_text_background_color = 2131099900;
        public static int highway_charge_result_row_passing_point_background_color = 2131099901;
        public static int highway_charge_result_row_sapa_background_color = 2131099902;
        public static int highway_charge_result_row_sapa_line_color = 2131099903;
        public static int highway_charge_result_row_sapa_total_distance_background_color = 2131099904;
        public static int highway_charge_result_row_sapa_total_time_background_color = 2131099905;
        public static int highway_charge_result_row_target_background_color = 2131099906;
        public static int highway_charge_result_table_background_color_blue = 2131099907;
        public static int highway_charge_result_table_background_color_white = 2131099908;
        public static int highway_charge_result_table_line_color = 2131099909;
        public static int hint_grey = 2131099910;
        public static int honeydew = 2131099911;
        public static int hotpink = 2131099912;
        public static int housing_fw_srch_result_text_font_color = 2131099913;
        public static int indianred = 2131099914;
        public static int indigo = 2131099915;
        public static int ivory = 2131099916;
        public static int khaki = 2131099917;
        public static int lavender = 2131099918;
        public static int lavenderblush = 2131099919;
        public static int lawngreen = 2131099920;
        public static int lemonchiffon = 2131099921;
        public static int lightblue = 2131099922;
        public static int lightcoral = 2131099923;
        public static int lightcyan = 2131099924;
        public static int lightgoldenrodyel = 2131099925;
        public static int lightgreen = 2131099926;
        public static int lightgrey = 2131099927;
        public static int lightpink = 2131099928;
        public static int lightsalmon = 2131099929;
        public static int lightseagreen = 2131099930;
        public static int lightskyblue = 2131099931;
        public static int lightslategray = 2131099932;
        public static int lightsteelblue = 2131099933;
        public static int lightyellow = 2131099934;
        public static int lime = 2131099935;
        public static int limegreen = 2131099936;
        public static int linen = 2131099937;
        public static int list_highlight = 2131099938;
        public static int list_map_description = 2131099939;
        public static int list_map_name = 2131099940;
        public static int magenta = 2131100373;
        public static int map_old_search_bar_bg_color = 2131100374;
        public static int map_ui_disp_address_color = 2131100375;
        public static int map_ui_permmision_color = 2131100376;
        public static int maroon = 2131100377;
        public static int mediumaquamarine = 2131100542;
        public static int mediumblue = 2131100543;
        public static int mediumorchid = 2131100544;
        public static int mediumpurple = 2131100545;
        public static int mediumseagreen = 2131100546;
        public static int mediumslateblue = 2131100547;
        public static int mediumspringgreen = 2131100548;
        public static int mediumturquoise = 2131100549;
        public static int mediumvioletred = 2131100550;
        public static int menu_black = 2131100551;
        public static int menu_blue = 2131100552;
        public static int menu_deep_red = 2131100553;
        public static int menu_detail_avarage_fare_color_blue = 2131100554;
        public static int menu_detail_list_color_blue = 2131100555;
        public static int menu_detail_spnsr_color = 2131100556;
        public static int menu_font_color_blue = 2131100557;
        public static int menu_gray = 2131100558;
        public static int menu_lightgray = 2131100559;
        public static int menu_list_button_non_select_color = 2131100560;
        public static int menu_list_button_non_select_color_entrance = 2131100561;
        public static int menu_list_button_select_color = 2131100562;
        public static int menu_list_fw_color = 2131100563;
        public static int menu_list_list_link_color = 2131100564;
        /**
         * The field is spelled bacK with a capital K while its blue neighbour uses back. Java
         * names are case-sensitive, so both must be written exactly as declared.
         */
        public static int menu_list_subtitle_bacK_color_gray = 2131100565;
        public static int menu_list_subtitle_back_color_blue = 2131100566;
        public static int menu_point_setting_hint_color = 2131100567;
        public static int menu_point_setting_text_color = 2131100568;
        public static int menu_red = 2131100569;
        public static int menu_transparent = 2131100570;
        public static int menu_white = 2131100571;
        public static int menu_whiteover = 2131100572;
        public static int menu_whitesmoke = 2131100573;
        public static int midnightblue = 2131100574;
        public static int mintcream = 2131100575;
        public static int mistyrose = 2131100576;
        public static int moccasin = 2131100577;
        public static int navajowhite = 2131100633;
        public static int navi_add_via_poi_area_bgcolor = 2131100634;
        public static int navi_bicycle_color = 2131100635;
        public static int navi_car_color = 2131100636;
        public static int navi_car_highway_color = 2131100637;
        public static int navi_car_type_blue_font_color = 2131100638;
        public static int navi_detail_row_btn_line_color = 2131100639;
        public static int navi_detail_row_fare_color = 2131100640;
        public static int navi_detail_row_pass_info_name_text_color = 2131100641;
        public static int navi_detail_row_text_color = 2131100642;
        public static int navi_detail_row_time_color = 2131100643;
        public static int navi_detail_row_top_bottom_bgcolor = 2131100644;
        public static int navi_detail_row_top_line_color = 2131100645;
        public static int navi_detail_row_top_top_bgcolor = 2131100646;
        public static int navi_detail_row_train_text_color = 2131100647;
        public static int navi_detail_row_walk_node_line_color = 2131100648;
        public static int navi_first_step_text_color = 2131100649;
        public static int navi_ic_info_bg_color = 2131100650;
        public static int navi_next_section_info_bg = 2131100651;
        public static int navi_next_section_normal_text_color = 2131100652;
        public static int navi_next_section_notice_text_color = 2131100653;
        public static int navi_railway_transfer_info_font_color = 2131100654;
        public static int navi_railway_transfer_info_view_background_color = 2131100655;
        public static int navi_regulation_poi_detail_dialog_label_text_color = 2131100656;
        /**
         * Only levels 1 and 2 exist for the regulation section view colour. Code that builds a
         * level index must stay within those two.
         */
        public static int navi_regulation_section_level_1_view_color = 2131100657;
        public static int navi_regulation_section_level_2_view_color = 2131100658;
        public static int navi_result_detail_header_background_color = 2131100659;
        public static int navi_result_detail_header_time_text_color = 2131100660;
        public static int navi_result_detail_row3_node_highway_color = 2131100661;
        public static int navi_result_detail_row3_node_line_1_text_color = 2131100662;
        public static int navi_result_detail_row3_node_name_road_point_color = 2131100663;
        public static int navi_result_detail_row3_node_road_color = 2131100664;
        public static int navi_result_detail_row3_node_text_1_color = 2131100665;
        public static int navi_result_row_btn_line_color = 2131100666;
        public static int navi_result_row_index_bg_color = 2131100667;
        public static int navi_result_row_text_color = 2131100668;
        public static int navi_result_title_bg_color = 2131100669;
        public static int navi_result_top_bg_color = 2131100670;
        public static int navi_route_edit_view_background_color = 2131100671;
        /**
         * Four families cover route lines: line colour, line frame colour, floor colour and floor
         * frame colour. Entries ending in crosswalk, indoor, others, railroad, railroad_unknown,
         * siding, toll_road and walk exist in all four. tunnel_road and tunnel_toll_road exist
         * only in the line colour and line frame colour families, so a lookup by the same suffix
         * in a floor family finds nothing.
         */
        public static int navi_route_line_color_30_km_per_hour_road = 2131100672;
        public static int navi_route_line_color_crosswalk = 2131100673;
        public static int navi_route_line_color_indoor = 2131100674;
        public static int navi_route_line_color_others = 2131100675;
        public static int navi_route_line_color_railroad = 2131100676;
        public static int navi_route_line_color_railroad_unknown = 2131100677;
        public static int navi_route_line_color_siding = 2131100678;
        public static int navi_route_line_color_toll_road = 2131100679;
        /**
         * tunnel_road and tunnel_toll_road sit at 2131100680 and 2131100681, between toll_road and
         * walk. The floor family has no entries at that spot, which is why its walk entry comes
         * right after its toll_road entry.
         */
        public static int navi_route_line_color_tunnel_road = 2131100680;
        public static int navi_route_line_color_tunnel_toll_road = 2131100681;
        public static int navi_route_line_color_walk = 2131100682;
        public static int navi_route_line_floor_color_crosswalk = 2131100683;
        public static int navi_route_line_floor_color_indoor = 2131100684;
        public static int navi_route_line_floor_color_others = 2131100685;
        public static int navi_route_line_floor_color_railroad = 2131100686;
        public static int navi_route_line_floor_color_railroad_unknown = 2131100687;
        public static int navi_route_line_floor_color_siding = 2131100688;
        public static int navi_route_line_floor_color_toll_road = 2131100689;
        public static int navi_route_line_floor_color_walk = 2131100690;
        public static int navi_route_line_floor_frame_color_crosswalk = 2131100691;
        public static int navi_route_line_floor_frame_color_indoor = 2131100692;
        public static int navi_route_line_floor_frame_color_others = 2131100693;
        public static int navi_route_line_floor_frame_color_railroad = 2131100694;
        public static int navi_route_line_floor_frame_color_railroad_unknown = 2131100695;
        public static int navi_route_line_floor_frame_color_siding = 2131100696;
        public static int navi_route_line_floor_frame_color_toll_road = 2131100697;
        public static int navi_route_line_floor_frame_color_walk = 2131100698;
        public static int navi_route_line_frame_color_crosswalk = 2131100699;
        public static int navi_route_line_frame_color_indoor = 2131100700;
        public static int navi_route_line_frame_color_others = 2131100701;
        public static int navi_route_line_frame_color_railroad = 2131100702;
        public static int navi_route_line_frame_color_railroad_unknown = 2131100703;
        public static int navi_route_line_frame_color_siding = 2131100704;
        public static int navi_route_line_frame_color_toll_road = 2131100705;
        public static int navi_route_line_frame_color_tunnel_road = 2131100706;
        public static int navi_route_line_frame_color_tunnel_toll_road = 2131100707;
        public static int navi_route_line_frame_color_walk = 2131100708;
        public static int navi_route_summary_total_time_text_color = 2131100709;
        public static int navi_section_text = 2131100710;
        public static int navi_simulation_controller_bg = 2131100711;
        public static int navi_simulation_controller_seekbar_progress_tint = 2131100712;
        public static int navi_simulation_controller_seekbar_tint = 2131100713;
        public static int navi_skewer_bg = 2131100714;
        public static int navi_skewer_item_edge = 2131100715;
        public static int navi_skewer_text = 2131100716;
        public static int navi_skewer_text2 = 2131100717;
        public static int navi_spot_detail_capacity_label_color = 2131100718;
        public static int navi_status_background_1 = 2131100719;
        public static int navi_status_background_2 = 2131100720;
        public static int navi_status_select_view_background_color_port = 2131100721;
        public static int navi_tab_background_color = 2131100722;
        /**
         * The before and new find-route buttons each have three entries: default, selected and
         * text colour. The summary background is shared by both.
         */
        public static int navi_ui_find_new_route_before_button_default = 2131100723;
        public static int navi_ui_find_new_route_before_button_selected = 2131100724;
        public static int navi_ui_find_new_route_before_button_text_color = 2131100725;
        public static int navi_ui_find_new_route_new_button_default = 2131100726;
        public static int navi_ui_find_new_route_new_button_selected = 2131100727;
        public static int navi_ui_find_new_route_new_button_text_color = 2131100728;
        public static int navi_ui_find_new_route_summary_background_color = 2131100729;
        public static int navi_ui_regulation_avoidance_summary_background_color = 2131100730;
        public static int navy = 2131100731;
        public static int note_follow_button_line_backcolor = 2131100732;
        public static int note_follow_button_selected_backcolor = 2131100733;
        public static int number_search_note_font_color = 2131100737;
        public static int number_search_note_font_red_color = 2131100738;
        public static int oldlace = 2131100739;
        public static int olive = 2131100740;
        public static int olivedrab = 2131100741;
        public static int orange = 2131100742;
        public static int orangered = 2131100743;
        public static int orchid = 2131100744;
        public static int out_housing_map_unlimited_disp_scale_font_color = 2131100745;
        public static int out_housing_map_unlimited_disp_scale_view_background_color = 2131100746;
        public static int palegoldenrod = 2131100747;
        public static int palegreen = 2131100748;
        public static int paleturquoise = 2131100749;
        public static int palevioletred = 2131100750;
        public static int papayawhip = 2131100751;
        /**
         * This name has two underscores before selected. Use it as declared, since a
         * single-underscore spelling is a different identifier that does not exist here.
         */
        public static int part_blue_button__selected_text_color = 2131100752;
        public static int part_blue_button_background_color = 2131100753;
        public static int part_blue_button_text_color = 2131100754;
        public static int peachpuff = 2131100755;
        public static int peru = 2131100756;
        public static int pink = 2131100757;
        public static int plum = 2131100758;
        public static int powderblue = 2131100759;
        public static int prevnext_explanation_color = 2131100761;
        public static int purple = 2131100770;
        public static int red = 2131100771;
        public static int reg_edit_edit_hint_text_color = 2131100772;
        public static int reg_edit_edit_tel_comment_text_color = 2131100773;
        public static int reg_edit_input_text_background_color = 2131100774;
        public static int reg_edit_input_text_background_frame_color = 2131100775;
        public static int reg_edit_input_text_background_frame_color_blue = 2131100776;
        public static int reg_menu_background_color = 2131100777;
        public static int reg_move_button_background_color = 2131100778;
        public static int reg_narrow_non_txt_color = 2131100779;
        /**
         * regist_route_color_default and regist_route_color_selected form a default/selected pair,
         * like change_cartype_color_default and change_cartype_color_selected. Keep both members
         * when adding or removing a state.
         */
        public static int regist_route_color_default = 2131100780;
        public static int regist_route_color_selected = 2131100781;
        public static int register_poi_template_dialog_caption_color = 2131100782;
        public static int register_poi_template_dialog_template_mode_label_color = 2131100783;
        public static int register_poi_template_dialog_template_text_form_color = 2131100784;
        public static int register_poi_template_dialog_template_text_form_hint_color = 2131100785;
        public static int review_dialog_background_color = 2131100786;
        // Names that callers spell and that no field held; free numbers of this type.
        public static int vics_text_color = 2131099677;

        public static int vics_text_off_color = 2131099678;

        public static int weather_table_day_color_black = 2131099688;

        public static int weather_table_day_color_blue = 2131099689;

        public static int weather_table_day_color_red = 2131099690;

    }


    /**
     * サイズ
     */
    public static final class dimen {

        /**
         * These fields are static but not final, so any class can overwrite them at run time. They
         * are not constant expressions, so they cannot serve as switch case labels, and each read
         * returns the current value. A copy taken earlier does not see a later change. In this
         * listing the numbers rise with the alphabetical order of the names, not with the order of
         * declaration. For example, follow_button_area_height is 2131165680, space_right_width is
         * 2131165681 and space_width is 2131165682, which is the reverse of how they are declared
         * here.
         */
        public static int follow_button_space_width = 2131165682; // 間隔
        public static int follow_button_space_right_width = 2131165681;
        public static int follow_button_area_height = 2131165680; // ボタン表示領域の高さ


        // ##### パディング関係 #####
        /* パディング */
        /** 下端 */
        public static int disp_all_route_padding_bottom = 2131165602;
        /** 左端 */
        public static int disp_all_route_padding_left = 2131165603;
        /** 右端 */
        public static int disp_all_route_padding_right = 2131165604;
        /** 上端 */
        public static int disp_all_route_padding_top = 2131165605;
        /** 下端（横） */
        public static int disp_all_route_land_padding_bottom = 2131165598;
        /** 左端（横） */
        public static int disp_all_route_land_padding_left = 2131165599;
        /** 右端（横） */
        public static int disp_all_route_land_padding_right = 2131165600;
        /** 上端（横） */
        public static int disp_all_route_land_padding_top = 2131165601;
        // ##### パディング関係 ここまで #####


        public static int gps_btn_margin_bottom = 2131165723;
        /**
         * The two fw_input_row entries are 2131165713 and 2131165714, and fw_input_list_row_heght
         * is 2131165709. The three fw_input_list_row icon entries below take 2131165710 to
         * 2131165712, which lie between those numbers.
         */
        public static int fw_input_row_address_size = 2131165713;
        public static int fw_input_row_text_size = 2131165714;
        /**
         * The heght spelling is part of the field name, so any caller must use it as written. The
         * ic_ variant below is 2131165872, far from this one, because names starting with ic_ sort
         * after every housing_ name.
         */
        public static int fw_input_list_row_heght = 2131165709; // ICON以外のリストの高さ
        public static int ic_fw_input_list_row_heght = 2131165872; // ICONリストの高さ
        /**
         * gps_btn_margin_bottom is 2131165723 and gps_btn_margin_right is 2131165724. The two
         * housing_btn margins take 2131165845 and 2131165846.
         */
        public static int gps_btn_margin_right = 2131165724;
        public static int housing_btn_margin_bottom = 2131165845;
        public static int housing_btn_margin_left = 2131165846;
        /** 建物マップ表示切替ボタン テキストサイズ */
        public static int dialog_switch_housing_map_text_size = 2131165590;


        /**
         * divider_margin_top_bottom is 2131165616, one below divider_size at 2131165617. The two
         * divider_size_..._n_above entries further down take 2131165618 and 2131165619.
         */
        public static int divider_size = 2131165617;
        public static int divider_margin_top_bottom = 2131165616;


        /**
         * These three icon entries fill 2131165710 to 2131165712, the numbers between
         * fw_input_list_row_heght and fw_input_row_address_size.
         */
        public static int fw_input_list_row_left_icon_margin_left = 2131165710;
        public static int fw_input_list_row_left_icon_width = 2131165711;
        public static int fw_input_list_row_right_icon_margin_right = 2131165712;
        /**
         * margin_top here is 2131166266, one above margin_left at 2131166265, even though
         * margin_top is declared first.
         */
        public static int map_ui_icon_information_new_arrivals_margin_top = 2131166266;
        public static int map_ui_icon_information_new_arrivals_margin_left = 2131166265;





        // フォントサイズ
        public static int font_navi_result_transit_info = 2131165689;
        /**
         * The eight font_navi_result entries take every number from 2131165683 to 2131165690, one
         * per field. They are declared in a different order from their numbers.
         */
        public static int font_navi_result_transit_times = 2131165690;
        public static int font_navi_result_label_pnindex = 2131165686;
        /** 検索結果画面のフォントサイズ（手段） */
        public static int font_navi_result_idx = 2131165685;
        /** 検索結果画面のフォントサイズ（総時間） */
        public static int font_navi_result_total_time = 2131165688;
        /** 検索結果画面のフォントサイズ（時間） */
        public static int font_navi_result_time = 2131165687;
        /** 検索結果画面のフォントサイズ（距離） */
        public static int font_navi_result_distance = 2131165683;
        /**検索結果画面のフォントサイズ（運賃） */
        public static int font_navi_result_fare = 2131165684;
        /**
         * font_size_tab_text at 2131165703 comes right after font_size_12 at 2131165702.
         */
        public static int font_size_tab_text = 2131165703;
        /** フリーワード入力画面 テキストサイズ */
        public static int fw_input_text_size = 2131165715;
        /**
         * list_nodata_padding_left is 2131165877 and list_nodata_text_size is 2131165878.
         */
        public static int list_nodata_padding_left = 2131165877;
        public static int list_nodata_text_size = 2131165878;

        /**
         * This entry is 2131165873, one above ic_fw_input_list_row_heght.
         */
        public static int ic_research_btn_margin_top = 2131165873;
        /**
         * The toast margins are bottom 2131166261, left_right 2131166262 and top 2131166263.
         * map_density follows at 2131166264.
         */
        public static int map_custom_toast_margin_left_right = 2131166262;
        public static int map_custom_toast_margin_top = 2131166263;
        public static int map_custom_toast_margin_bottom = 2131166261;
        public static int map_density = 2131166264;

        /*ドロワー関連 */
        public static int drawer_common_margin_left_right = 2131165631;
        /**
         * Counting the line above, the drawer entries use every number from 2131165620 to
         * 2131165672. That is 53 values for 53 fields, so none of those numbers is left unused in
         * this listing.
         */
        public static int drawer_common_margin_zero = 2131165632;
        public static int drawer_child_list_margin_left = 2131165628;
        public static int drawer_parent_list_text_margin_left = 2131165663;
        public static int drawer_parent_list_text_size = 2131165664;
        public static int drawer_child_list_text_size = 2131165630;
        public static int drawer_left_icon_width = 2131165639;
        public static int drawer_parent_list_text_height = 2131165662;
        public static int drawer_child_list_text_height = 2131165629;
        public static int drawer_traffic_height = 2131165669;
        public static int drawer_disp_address_height = 2131165635;
        public static int drawer_navi_change_walk_button_margin_top_bottom = 2131165652;
        public static int drawer_traffic_text_size = 2131165671;
        public static int drawer_traffic_text_margin_left = 2131165670;
        public static int drawer_traffic_checkbox_text_size = 2131165668;
        public static int drawer_traffic_checkbox_text_margin_left = 2131165667;
        public static int drawer_disp_address_text_size = 2131165637;
        public static int drawer_disp_address_text_margin_left = 2131165636;
        public static int drawer_disp_address_checkbox_text_size = 2131165634;
        public static int drawer_disp_address_checkbox_text_margin_left = 2131165633;
        public static int drawer_width = 2131165672;
        public static int drawer_border_height = 2131165626;
        public static int drawer_border_width = 2131165627;
        public static int drawer_right_icon_height = 2131165665;
        public static int drawer_right_icon_width = 2131165666;
        public static int drawer_left_icon_height = 2131165638;
        public static int drawer_offer_text_size = 2131165658;
        public static int drawer_offer_button_radius = 2131165653;
        public static int drawer_offer_margin = 2131165657;
        public static int drawer_offer_left_icon_height = 2131165655;
        public static int drawer_offer_left_icon_width = 2131165656;
        public static int drawer_offer_icon_margin_top_bottom = 2131165654;
        public static int drawer_banner_area_divider_height = 2131165620;
        public static int drawer_banner_list_margin_top_bottom = 2131165624;
        public static int drawer_banner_list_img_width = 2131165623;
        public static int drawer_banner_list_img_height = 2131165622;
        public static int drawer_banner_list_no_image_height = 2131165625;
        public static int drawer_banner_caution_d_payment_billing_grace_margin_left_right = 2131165621;
        public static int drawer_my_data_text = 2131165649;
        public static int drawer_my_data_text_margin_top_bottom = 2131165650;
        public static int drawer_my_data_button_margin_bottom = 2131165648;
        public static int drawer_my_data_update_icon_margin_left = 2131165651;
        /**
         * The three drawer_parent_5_button entries are margin 2131165659, margin_bottom 2131165660
         * and margin_top 2131165661.
         */
        public static int drawer_parent_5_button_margin = 2131165659;
        public static int drawer_parent_5_button_margin_top = 2131165661;
        public static int drawer_parent_5_button_margin_bottom = 2131165660;
        public static int drawer_my_car_model_margin = 2131165641;
        public static int drawer_my_car_model_text_size = 2131165647;
        public static int drawer_my_car_model_car_icon_margin_right = 2131165640;
        public static int drawer_my_car_model_no_sid_text_size = 2131165642;
        public static int drawer_my_car_model_setting_margin_top = 2131165645;
        public static int drawer_my_car_model_setting_margin_bottom = 2131165644;
        public static int drawer_my_car_model_setting_icon_margin_left = 2131165643;
        public static int drawer_my_car_model_setting_text_size = 2131165646;

        /**
         * The emergency_information margins continue straight after drawer_width at 2131165672.
         * They are bottom 2131165673, left 2131165674, right 2131165675 and top 2131165676.
         */
        public static int emergency_information_layout_margin_top = 2131165676;
        public static int emergency_information_layout_margin_left = 2131165674;
        public static int emergency_information_layout_margin_right = 2131165675;
        public static int emergency_information_layout_margin_bottom = 2131165673;

        /**
         * These two values are 2131166267 and 2131166268, just above the map_ui_icon entries.
         */
        public static int map_ui_tutorial_detail_info_reg_margin_right = 2131166267;
        public static int map_ui_tutorial_detail_info_reg_margin_top = 2131166268;
        /**
         * marginbottom has no underscore in this field name, unlike the other margin names, so
         * callers must spell it as written. Its value is 2131165718.
         */
        public static int fw_tab_marginbottom = 2131165718;


        /**
         * The fw_suggest entries are 2131165716 and 2131165717, between fw_input_text_size at
         * 2131165715 and fw_tab_marginbottom.
         */
        public static int fw_suggest_icon_clear_margin_right = 2131165716;
        public static int fw_suggest_text_padding_right = 2131165717;
        /**
         * This entry is 2131165707. The other free_word_input_dialog_button_area entries take
         * 2131165704 to 2131165708.
         */
        public static int free_word_input_dialog_button_area_margin = 2131165707;

        /** 建物マップ表示切替モード ボトムエリア ボタン間隔 */
        public static int dialog_switch_housing_map_button_margin_left = 2131165584;

        public static int  divider_size_bold_n_above = 2131165618;
        public static int  divider_size_n_above = 2131165619;
        /**
         * In this run each font_size_NN equals 2131165690 plus NN. For example, font_size_07 is
         * 2131165697 and font_size_12 is 2131165702. This step holds only for these twelve fields.
         */
        public static int font_size_01 = 2131165691;
        public static int font_size_02 = 2131165692;
        public static int font_size_03 = 2131165693;
        public static int font_size_04 = 2131165694;
        public static int font_size_05 = 2131165695;
        public static int font_size_06 = 2131165696;
        public static int font_size_07 = 2131165697;
        public static int font_size_08 = 2131165698;
        public static int font_size_09 = 2131165699;
        public static int font_size_10 = 2131165700;
        public static int font_size_11 = 2131165701;
        public static int font_size_12 = 2131165702;

        /**
         * button_interval is 2131165705, between button_font_size at 2131165704 and link_font_size
         * at 2131165706. margin_bottom at 2131165708 is one above the plain margin field.
         */
        public static int free_word_input_dialog_button_area_button_font_size = 2131165704;
        public static int free_word_input_dialog_button_area_link_font_size = 2131165706;
        public static int free_word_input_dialog_button_area_margin_bottom = 2131165708;
        public static int free_word_input_dialog_button_area_button_interval = 2131165705;

        /**
         * The display_order_title entries take 2131165612 to 2131165615. The display_order_button
         * entries take 2131165606 to 2131165611, with margin_bottom as the lowest at 2131165607.
         */
        public static int display_order_title_label_font_size = 2131165612;
        public static int display_order_title_margin_top = 2131165615;
        public static int display_order_title_margin_left = 2131165614;
        public static int display_order_title_margin_bottom = 2131165613;
        public static int display_order_button_font_size = 2131165606;
        public static int display_order_button_margin_left = 2131165608;
        public static int display_order_button_margin_right = 2131165609;
        public static int display_order_button_padding_top = 2131165611;
        public static int display_order_button_padding_bottom = 2131165610;
        public static int display_order_button_margin_bottom = 2131165607;

        /** トラックルート沿い検索ダイアログ 画像 margin左 */
        public static int dialog_search_along_truck_route_image_margin_left  = 2131165572;
        /** トラックルート沿い検索ダイアログ メッセージ部 注意書きレイアウトへのパディング 下 */
        public static int dialog_search_along_truck_route_message_note_padding_bottom = 2131165574;
        /** トラックルート沿い検索ダイアログ メッセージ部 注意書きレイアウトへのパディング 上 */
        public static int dialog_search_along_truck_route_message_note_padding_top = 2131165575;
        /** トラックルート沿い検索ダイアログ メッセージ部 注意書き フォント */
        public static int dialog_search_along_truck_route_message_note_font = 2131165573;
        /**
         * The dialog_title entries run from divider_size at 2131165591 up to padding_top at
         * 2131165595.
         */
        public static int dialog_title_padding_top = 2131165595;
        public static int dialog_title_padding_bottom = 2131165593;
        public static int dialog_title_padding_left = 2131165594;
        public static int dialog_title_font = 2131165592;
        public static int dialog_title_divider_size = 2131165591;

        /**
         * The dialog_sub_txt entries take 2131165579 to 2131165582, and the dialog_sponsor entries
         * just below take 2131165576 to 2131165578.
         */
        public static int dialog_sub_txt_padding_left = 2131165580;
        public static int dialog_sub_txt_padding_right = 2131165581;
        public static int dialog_sub_txt_padding_top = 2131165582;
        public static int dialog_sub_txt_padding_bottom = 2131165579;
        public static int dialog_sponsor_padding_top = 2131165578;
        public static int dialog_sponsor_padding_bottom = 2131165577;
        public static int dialog_sponsor_font = 2131165576;

        /**
         * The switch_housing_map button margins are bottom 2131165583, left 2131165584 (declared
         * further up), right 2131165585 and top 2131165586. The padding and count entries below
         * follow at 2131165587 to 2131165589.
         */
        public static int dialog_switch_housing_map_button_margin_top = 2131165586;
        public static int dialog_switch_housing_map_button_margin_bottom = 2131165583;
        public static int dialog_switch_housing_map_button_margin_right = 2131165585;

        /** 建物選択ダイアログのListview(建物一覧)のボタンのpaddingTop */
        public static int dialog_switch_housing_map_disp_housing_map_button_padding_top = 2131165588;

        /** 建物選択ダイアログのListview(建物一覧)のボタンのpaddingBottom */
        public static int dialog_switch_housing_map_disp_housing_map_button_padding_bottom = 2131165587;

        /** 建物選択ダイアログのリストの選択個数を表示するテキストサイズ */
        public static int dialog_switch_housing_map_show_count_font = 2131165589;

        /* ルート沿い検索 */
        /**ルート沿い検索 ジャンル名 パディング (左右)*/
        public static int dialog_search_along_route_genre_padding_left_right = 2131165559;
        /**ルート沿い検索 ジャンル名 パディング (上)*/
        public static int dialog_search_along_route_genre_top_padding_top = 2131165563;
        /**ルート沿い検索 ジャンル名 パディング (上,大型車)*/
        public static int dialog_search_along_route_genre_top_padding_top_large_car = 2131165564;

        /**ルート沿い検索 ジャンル名 パディング (下)*/
        public static int dialog_search_along_route_genre_top_padding_bottom = 2131165562;
        /**ルート沿い検索 ジャンル名　パディング(とカテゴリ名のテキスト間) */
        public static int dialog_search_along_route_genre_space_padding_left_right = 2131165560;
        /**ルート沿い検索 カテゴリ名　パディング(上下) */
        public static int dialog_search_along_route_genre_text_padding_top_bottom = 2131165561;
        /**ルート沿い検索 カテゴリ名　パディング(上) */
        public static int dialog_search_along_route_genre_bottom_padding_top = 2131165557;
        /**ルート沿い検索 カテゴリ名　パディング(下) */
        public static int dialog_search_along_route_genre_bottom_padding_bottom = 2131165556;
        /**ルート沿い検索 カテゴリ名　フォントサイズ */
        public static int dialog_search_along_route_genre_font = 2131165558;
        /**ルート沿い検索 タイトル フォントサイズ */
        public static int dialog_search_along_route_title_font = 2131165565;
        /**ルート沿い検索 タイトル パディング(上) */
        public static int dialog_search_along_route_title_padding_top = 2131165571;
        /**ルート沿い検索 タイトル パディング(下) */
        public static int dialog_search_along_route_title_padding_bottom = 2131165569;
        /**ルート沿い検索 タイトル パディング(左右) */
        public static int dialog_search_along_route_title_padding_left_right = 2131165570;
        /**ルート沿い検索 タイトル 注意文 フォントサイズ */
        public static int dialog_search_along_route_title_note_font = 2131165566;
        /**ルート沿い検索 タイトル 注意文 パディング(上) */
        public static int dialog_search_along_route_title_note_padding_top = 2131165568;
        /**ルート沿い検索 タイトル 注意文 パディング(下) */
        public static int dialog_search_along_route_title_note_padding_bottom = 2131165567;

        /** ジャンル検索 フィルタボタンエリア 左右のパディング */
        public static int genre_search_filter_button_area_padding_left_right = 2131165720;
        /** ジャンル検索 フィルタボタンエリア 上下のパディング */
        public static int genre_search_filter_button_area_padding_top_bottom = 2131165721;
        /** ジャンル検索 フィルタボタン間隔 */
        public static int genre_search_filter_button_margin_left_right = 2131165722;
        /** ジャンル検索 フィルタボタンエリア 境界線の高さ */
        public static int genre_search_filter_button_area_border_height = 2131165719;

        /**
         * The chrage spelling is part of these three names, so callers must use it as written.
         * Because chrage sorts after charge, their values from 2131165838 to 2131165840 come right
         * after highway_charge_search_top at 2131165836 and 2131165837.
         */
        public static int highway_chrage_result_header_link_drawable_padding = 2131165838;
        public static int highway_chrage_result_header_link_padding_top_bottom = 2131165840;
        public static int highway_chrage_result_header_link_font = 2131165839;

        /**
         * highway_charge_ic_setting_buttons_space is 2131165728 and the button separator margin is
         * 2131165729. Both sit just below the charge_detail block that starts at 2131165730.
         */
        public static int highway_charge_ic_setting_buttons_space = 2131165728;
        public static int highway_charge_result_button_separator_margin_top_bottom = 2131165729;
        public static int highway_charge_search_top_button_margin_bottom = 2131165836;
        public static int highway_charge_search_top_button_margin_top = 2131165837;

        /**
         * The highway_charge_result entries from here through the row entries take 2131165772 to
         * 2131165835. The declaration order often differs from the number order, as with the
         * header total_time at 2131165801 and its margin_left at 2131165802.
         */
        public static int highway_charge_result_default_padding_left_right = 2131165773;
        public static int highway_charge_result_default_margin_left_right = 2131165772;
        public static int highway_charge_result_header_margin_top = 2131165792;
        public static int highway_charge_result_header_margin_left_right = 2131165790;
        public static int highway_charge_result_header_result_time = 2131165797;
        public static int highway_charge_result_header_margin_right = 2131165791;
        public static int highway_charge_result_header_total_time = 2131165801;
        public static int highway_charge_result_header_total_time_margin_left = 2131165802;
        public static int highway_charge_result_header_total_distance = 2131165799;
        public static int highway_charge_result_header_priority = 2131165795;
        public static int highway_charge_result_header_car_type = 2131165776;
        public static int highway_charge_result_header_drawable_padding_car_type = 2131165787;
        public static int highway_charge_result_header_drawable_padding_priority = 2131165788;
        public static int highway_charge_result_header_drawable_padding_total_distance = 2131165789;
        public static int highway_charge_result_header_share_button_margin_left = 2131165798;
        public static int highway_charge_result_header_announce_font = 2131165774;
        public static int highway_charge_result_header_announce_padding = 2131165775;
        public static int highway_charge_result_header_notice_font = 2131165793;
        public static int highway_charge_result_header_notice_padding = 2131165794;
        public static int highway_charge_result_header_car_type_margin_right = 2131165777;
        public static int highway_charge_result_header_total_distance_margin_right = 2131165800;
        public static int highway_charge_result_header_priority_margin_right = 2131165796;
        public static int highway_charge_result_header_charge_charge_width = 2131165778;
        public static int highway_charge_result_header_charge_header_charge_en_text = 2131165779;
        public static int highway_charge_result_header_charge_header_charge_text = 2131165782;
        public static int highway_charge_result_header_charge_header_charge_en_text_padding_right = 2131165781;
        public static int highway_charge_result_header_charge_header_charge_en_text_drawable_padding = 2131165780;
        public static int highway_charge_result_header_charge_list_margin_top_bottom = 2131165786;
        public static int highway_charge_result_header_charge_header_text = 2131165783;
        public static int highway_charge_result_header_charge_header_text_padding_left = 2131165784;
        public static int highway_charge_result_header_charge_header_text_padding_top_bototm = 2131165785;
        public static int highway_charge_result_row_node_name_padding_left = 2131165803;
        public static int highway_charge_result_row_node_name_padding_right = 2131165804;
        /**
         * The target_change_btn width is 2131165828 and its height is 2131165826. margin_right,
         * declared later, sits between them at 2131165827.
         */
        public static int highway_charge_result_row_target_change_btn_width  = 2131165828;
        public static int highway_charge_result_row_target_change_btn_height  = 2131165826;
        public static int highway_charge_result_row_target_node_name_font = 2131165831;
        public static int highway_charge_result_row_target_time_font = 2131165834;
        public static int highway_charge_result_row_target_padding_top  = 2131165833;
        public static int highway_charge_result_row_target_padding_bottom = 2131165832;
        public static int highway_charge_result_row_target_change_btn_margin_right = 2131165827;
        public static int highway_charge_result_row_target_map_btn_width  = 2131165830;
        public static int highway_charge_result_row_target_map_btn_height  = 2131165829;

        /**
         * The sapa row entries take 2131165809 to 2131165825. sapas_margin_rigth keeps its
         * spelling in the name and is the highest of them.
         */
        public static int highway_charge_result_row_sapa_padding  = 2131165818;
        public static int highway_charge_result_row_passing_point_padding_top  = 2131165807;
        public static int highway_charge_result_row_passing_point_padding_bottom  = 2131165806;
        public static int highway_charge_result_row_passing_point_time_width  = 2131165808;
        public static int highway_charge_result_row_passing_point_node_name_font = 2131165805;
        public static int highway_charge_result_row_time_width  = 2131165835;
        public static int highway_charge_result_row_sapa_total_distance_font  = 2131165823;
        public static int highway_charge_result_row_sapa_total_time_font = 2131165824;
        public static int highway_charge_result_row_sapa_rode_name_font = 2131165819;
        public static int highway_charge_result_row_sapa_rode_name_padding_bottom  = 2131165821;
        public static int highway_charge_result_row_sapa_rode_name_margin_right  = 2131165820;
        public static int highway_charge_result_row_sapa_left_width  = 2131165810;
        public static int highway_charge_result_row_sapa_line_width  = 2131165813;
        public static int highway_charge_result_row_sapa_line_padding_bottom  = 2131165811;
        public static int highway_charge_result_row_sapa_line_padding_top = 2131165812;
        public static int highway_charge_result_row_sapa_margin_top  = 2131165815;
        public static int highway_charge_result_row_sapa_margin_bottom  = 2131165814;
        public static int highway_charge_result_row_sapa_node_name_font = 2131165816;
        public static int highway_charge_result_row_sapa_node_name_padding_left  = 2131165817;
        public static int highway_charge_result_row_sapa_space_height  = 2131165822;
        public static int highway_charge_result_row_sapa_departure_time_font  = 2131165809;
        public static int highway_charge_result_row_sapas_margin_rigth = 2131165825;


        /**
         * The charge_detail entries take 2131165730 to 2131165771. description_font is the lowest
         * at 2131165730 and table_yen_font the highest at 2131165771.
         */
        public static int highway_charge_result_charge_detail_header_margin_left_right = 2131165736;
        public static int highway_charge_result_charge_detail_header_margin_top_bottom = 2131165737;
        public static int highway_charge_result_charge_detail_header_title_font = 2131165739;
        public static int highway_charge_result_charge_detail_header_title_padding_left_right = 2131165740;
        public static int highway_charge_result_charge_detail_header_title_padding_top_bottom = 2131165741;
        public static int highway_charge_result_charge_detail_header_result_time_font = 2131165738;
        public static int highway_charge_result_charge_detail_header_total_time_font = 2131165748;
        public static int highway_charge_result_charge_detail_header_total_time_margin_left = 2131165749;
        public static int highway_charge_result_charge_detail_header_total_distance_font = 2131165746;
        public static int highway_charge_result_charge_detail_header_total_distance_margin_right  = 2131165747;
        public static int highway_charge_result_charge_detail_header_total_distance_drawable_padding = 2131165745;
        public static int highway_charge_result_charge_detail_header_total_charge_font = 2131165743;
        public static int highway_charge_result_charge_detail_header_total_charge_margin_rigth  = 2131165744;
        public static int highway_charge_result_charge_detail_header_total_charge_drawable_padding  = 2131165742;
        public static int highway_charge_result_charge_detail_header_description_font = 2131165730;
        public static int highway_charge_result_charge_detail_header_description_padding  = 2131165731;
        public static int highway_charge_result_charge_detail_header_description_text_padding  = 2131165732;
        public static int highway_charge_result_charge_detail_header_link_font  = 2131165733;
        public static int highway_charge_result_charge_detail_header_link_padding_bottom  = 2131165734;
        public static int highway_charge_result_charge_detail_header_link_padding_top  = 2131165735;
        public static int highway_charge_result_charge_detail_row_section_name_font = 2131165762;
        public static int highway_charge_result_charge_detail_row_section_name_padding_top_bottom = 2131165764;
        public static int highway_charge_result_charge_detail_row_section_name_padding_left_right = 2131165763;
        public static int highway_charge_result_charge_detail_row_charge_table_margin_top_bottom  = 2131165751;
        public static int highway_charge_result_charge_detail_row_charge_table_margin_left_right = 2131165750;
        public static int highway_charge_result_charge_detail_table_margin = 2131165767;
        public static int highway_charge_result_charge_detail_table_padding_left_right = 2131165768;
        public static int highway_charge_result_charge_detail_table_padding_top_bottom = 2131165769;
        public static int highway_charge_result_charge_detail_table_font = 2131165766;
        public static int highway_charge_result_charge_detail_table_drawable_padding  = 2131165765;
        public static int highway_charge_result_charge_detail_table_yen_font  = 2131165771;
        public static int highway_charge_result_charge_detail_table_right_width  = 2131165770;
        public static int highway_charge_result_charge_detail_row_reduction_table_margin = 2131165755;
        public static int highway_charge_result_charge_detail_row_reduction_table_margin_top  = 2131165756;
        public static int highway_charge_result_charge_detail_row_no_charge_padding_left_right  = 2131165753;
        public static int highway_charge_result_charge_detail_row_no_charge_padding_top_bottom  = 2131165754;
        public static int highway_charge_result_charge_detail_row_no_charge_font  = 2131165752;
        public static int highway_charge_result_charge_detail_row_reduction_table_notes_font  = 2131165757;
        public static int highway_charge_result_charge_detail_row_reduction_table_notes_time_font  = 2131165760;
        public static int highway_charge_result_charge_detail_row_reduction_table_notes_padding_left_right  = 2131165759;
        public static int highway_charge_result_charge_detail_row_reduction_table_notes_margin_top  = 2131165758;
        public static int highway_charge_result_charge_detail_row_reduction_table_notes_time_padding_left_right  = 2131165761;

        /* 建物マップ */
        public static int housing_fw_result_between_icon_distance_margin_bottom = 2131165847;
        /**
         * Counting the line above, the housing entries use every number from 2131165847 to
         * 2131165871. That is 25 values for 25 fields, in the same order as they are declared.
         */
        public static int housing_fw_result_between_item_margin_top_bottom = 2131165848;
        public static int housing_fw_result_count_text_margin_top_bottom = 2131165849;
        public static int housing_fw_result_distance_padding_left_right = 2131165850;
        public static int housing_fw_result_distance_width = 2131165851;
        public static int housing_fw_result_icon_margin_left_right = 2131165852;
        public static int housing_fw_result_item_margin_top_bottom = 2131165853;
        public static int housing_fw_result_item_padding_right = 2131165854;
        public static int housing_fw_result_tenant_button_margin_top_bottom = 2131165855;
        public static int housing_fw_srch_result_list_distance_font_size = 2131165856;
        public static int housing_fw_srch_result_list_line1_font_size = 2131165857;
        public static int housing_fw_srch_result_list_line2_font_size = 2131165858;
        public static int housing_fw_srch_result_text_font_size = 2131165859;
        public static int housing_map_button_land_extension_animation_margin_top = 2131165860;
        public static int housing_map_button_land_margin_right = 2131165861;
        public static int housing_map_button_land_margin_top = 2131165862;
        public static int housing_map_button_land_no_current_address_margin_top = 2131165863;
        public static int housing_map_button_port_margin_right = 2131165864;
        public static int housing_map_button_port_margin_top = 2131165865;
        public static int housing_map_button_port_no_current_address_margin_top = 2131165866;
        public static int housing_map_tutorial_land_no_current_address_margin_top = 2131165867;
        public static int housing_map_tutorial_margin_right_land = 2131165868;
        public static int housing_map_tutorial_margin_top = 2131165869;
        public static int housing_map_tutorial_margin_top_land = 2131165870;
        public static int housing_normal_change_button_margin_right = 2131165871;

    /**
    * Every field here is public static int but not final, so none is a compile-time constant.
    * Callers read the current value at run time instead of having it copied into their own class
    * files. That means these names cannot be used as case labels in a switch, and any class can
    * reassign a field with no synchronization; every later reader then sees the new number. Field
    * names are lowercase and are referenced verbatim from other code. Renaming one, even to
    * change its spelling, means changing every use.
    */
	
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

    /**
    * The fields are static but not final, so they are not constant expressions. Another class
    * that reads one gets the value at run time rather than a copy made at compile time, and none
    * of them can be a case label in a switch statement.
    */
    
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

    /**
    * Every field is a mutable static int holding an identifier, not a size; the values rise by
    * one per field in the character order of the names. Because none is final, none is a
    * compile-time constant. None can serve as a case label in a switch, and other classes read
    * the current value at run time instead of a copy fixed when they were compiled. Any code can
    * reassign a field, and every later read anywhere in the program then sees the new number.
    */
    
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

    /**
    * Every field here is public, static and not final. Java therefore does not treat them as
    * constant expressions, so they cannot be case labels in a switch statement. Each use reads
    * the field at run time instead of a copy inlined at compile time. Any code can also assign a
    * field, and every later reader in the same class loader sees the new value.
    */
    
        /**
         * Values rise in the same alphabetical order as the names, usually by one per entry. For
         * example, select_map_mode_sub_title_font is 2131167495 and the next name,
         * select_map_mode_sub_title_padding_bottom, is 2131167496. Keep that order when adding or
         * renaming entries, so a name's place in the list still matches its number.
         */
        public static int select_map_mode_sub_title_font = 2131167495;
        public static int select_map_mode_sub_title_padding_bottom = 2131167496;
        public static int select_map_mode_sub_title_padding_left = 2131167497;
        public static int select_map_mode_sub_title_padding_right = 2131167498;
        public static int select_map_mode_sub_title_padding_top = 2131167499;
        public static int select_map_mode_subtext_font = 2131167500;
        public static int select_map_mode_text_padding_bottom = 2131167501;
        public static int select_map_mode_text_padding_left = 2131167502;
        public static int select_map_mode_text_padding_right = 2131167503;
        public static int select_map_mode_text_padding_top = 2131167504;
        public static int setting_appver_img_height = 2131167505;
        public static int setting_appver_img_margin_bottom = 2131167506;
        public static int setting_appver_img_margin_top = 2131167507;
        public static int setting_appver_img_width = 2131167508;
        public static int setting_billing_member_status_cancellation_margin_bottom = 2131167509;
        public static int setting_billing_member_status_cancellation_margin_right = 2131167510;
        public static int setting_billing_member_status_cancellation_margin_top = 2131167511;
        public static int setting_billing_member_status_cancellation_text_font = 2131167512;
        public static int setting_billing_member_status_contract_margin_bottom = 2131167513;
        public static int setting_billing_member_status_contract_margin_left_right = 2131167514;
        public static int setting_billing_member_status_contract_margin_top = 2131167515;
        public static int setting_billing_member_status_contract_padding = 2131167516;
        public static int setting_billing_member_status_contract_text_font = 2131167517;
        /**
         * The name is used exactly as spelled; references elsewhere must use the same spelling or
         * they will not compile.
         */
        public static int setting_billing_member_status_disp_margin_bottm = 2131167518;
        public static int setting_billing_member_status_disp_margin_left = 2131167519;
        public static int setting_billing_member_status_disp_margin_top = 2131167520;
        public static int setting_billing_member_status_disp_text_font = 2131167521;
        public static int setting_billing_member_status_explanation_margin_bottom = 2131167522;
        public static int setting_billing_member_status_explanation_margin_left = 2131167523;
        public static int setting_billing_member_status_explanation_margin_right = 2131167524;
        public static int setting_billing_member_status_explanation_text_font = 2131167525;
        public static int setting_billing_member_status_free_margin_top = 2131167526;
        public static int setting_billing_member_status_free_text_font = 2131167527;
        public static int setting_billing_member_status_label_margin_left = 2131167528;
        public static int setting_billing_member_status_label_margin_top = 2131167529;
        public static int setting_billing_member_status_label_text_font = 2131167530;
        public static int setting_mapmode_img_margin_bottom = 2131167531;
        public static int setting_mapmode_img_margin_top = 2131167532;
        public static int setting_mapmode_text_font = 2131167533;
        public static int setting_near_station_font = 2131167534;
        public static int setting_near_station_padding_top = 2131167535;
        public static int setting_profile_top_label_footer_padding = 2131167536;
        public static int setting_profile_top_label_item_bottom_padding = 2131167537;
        public static int setting_profile_top_label_left_padding = 2131167538;
        public static int setting_profile_top_label_text_size = 2131167539;
        public static int setting_regular_positioning_background_positioning_permission_button_font = 2131167540;
        public static int setting_regular_positioning_background_positioning_permission_button_margin_bottom = 2131167541;
        public static int setting_regular_positioning_background_positioning_permission_font3_font = 2131167542;
        public static int setting_regular_positioning_background_positioning_permission_margin_bottom = 2131167543;
        public static int setting_regular_positioning_background_positioning_permission_note1_drawable_padding = 2131167544;
        public static int setting_regular_positioning_background_positioning_permission_note1_font = 2131167545;
        public static int setting_regular_positioning_background_positioning_permission_note1_margin_bottom = 2131167546;
        /**
         * The double underscore is part of the field name and must be matched exactly by any
         * reference.
         */
        public static int setting_regular_positioning_background_positioning_permission_note3__margin_bottom = 2131167547;
        public static int setting_regular_positioning_background_positioning_permission_padding_bottom = 2131167548;
        public static int setting_regular_positioning_background_positioning_permission_padding_left = 2131167549;
        public static int setting_regular_positioning_background_positioning_permission_padding_right = 2131167550;
        public static int setting_regular_positioning_background_positioning_permission_padding_top = 2131167551;
        public static int setting_regular_positioning_contents_body_padding_bottom = 2131167552;
        public static int setting_regular_positioning_contents_body_padding_left = 2131167553;
        public static int setting_regular_positioning_contents_body_padding_right = 2131167554;
        public static int setting_regular_positioning_contents_body_padding_top = 2131167555;
        public static int setting_regular_positioning_contents_header_corner = 2131167556;
        public static int setting_regular_positioning_contents_margin_bottom = 2131167557;
        public static int setting_regular_positioning_contents_margin_left = 2131167558;
        public static int setting_regular_positioning_contents_margin_right = 2131167559;
        public static int setting_regular_positioning_contents_margin_top = 2131167560;
        public static int setting_regular_positioning_contents_title_font = 2131167561;
        public static int setting_regular_positioning_contents_title_padding_bottom = 2131167562;
        public static int setting_regular_positioning_contents_title_padding_top = 2131167563;
        public static int setting_regular_positioning_cooperation_title_font = 2131167564;
        public static int setting_regular_positioning_cooperation_title_margin_bottom = 2131167565;
        public static int setting_regular_positioning_history_detail_font = 2131167566;
        public static int setting_regular_positioning_history_detail_sub_title_font = 2131167567;
        public static int setting_regular_positioning_history_detail_sub_title_padding_bottom = 2131167568;
        public static int setting_regular_positioning_history_detail_sub_title_padding_top = 2131167569;
        public static int setting_regular_positioning_history_font = 2131167570;
        public static int setting_regular_positioning_history_no_data_margin_top = 2131167571;
        public static int setting_regular_positioning_image_dinosaur_margin_bottom = 2131167572;
        public static int setting_regular_positioning_image_padding_side = 2131167573;
        public static int setting_regular_positioning_image_visit_margin_bottom = 2131167574;
        public static int setting_regular_positioning_locationinfo_permission_button_font = 2131167575;
        public static int setting_regular_positioning_locationinfo_permission_button_margin_bottom = 2131167576;
        public static int setting_regular_positioning_locationinfo_permission_margin_bottom = 2131167577;
        public static int setting_regular_positioning_locationinfo_permission_padding_bottom = 2131167578;
        public static int setting_regular_positioning_locationinfo_permission_padding_left = 2131167579;
        public static int setting_regular_positioning_locationinfo_permission_padding_right = 2131167580;
        public static int setting_regular_positioning_locationinfo_permission_padding_top = 2131167581;
        public static int setting_regular_positioning_locationinfo_permission_text_drawable_padding = 2131167582;
        public static int setting_regular_positioning_locationinfo_permission_text_font = 2131167583;
        public static int setting_regular_positioning_locationinfo_permission_text_margin_bottom = 2131167584;
        public static int setting_regular_positioning_note1_font = 2131167585;
        public static int setting_regular_positioning_note1_margin_bottom = 2131167586;
        public static int setting_regular_positioning_note2_font = 2131167587;
        public static int setting_regular_positioning_note2_margin_bottom = 2131167588;
        public static int setting_regular_positioning_power_saving_mode_button_margin_bottom = 2131167589;
        public static int setting_regular_positioning_service_dinosaur_button_font = 2131167590;
        public static int setting_regular_positioning_service_dinosaur_margin_left = 2131167591;
        public static int setting_regular_positioning_service_dinosaur_padding = 2131167592;
        public static int setting_regular_positioning_service_dinosaur_text_margin_bottom = 2131167593;
        public static int setting_regular_positioning_service_visit_button_font = 2131167594;
        public static int setting_regular_positioning_service_visit_margin_right = 2131167595;
        public static int setting_regular_positioning_service_visit_padding = 2131167596;
        public static int setting_regular_positioning_service_visit_text_margin_bottom = 2131167597;
        public static int setting_regular_positioning_setting_note_font = 2131167598;
        public static int setting_regular_positioning_setting_note_height = 2131167599;
        public static int setting_regular_positioning_setting_note_line_size = 2131167600;
        public static int setting_regular_positioning_setting_note_margin_bottom = 2131167601;
        public static int setting_regular_positioning_setting_note_padding_left = 2131167602;
        public static int setting_regular_positioning_setting_note_padding_right = 2131167603;
        public static int sha1_end_contents_font = 2131167604;
        public static int sha1_end_margin_bottom = 2131167605;
        public static int sha1_end_margin_left = 2131167606;
        public static int sha1_end_margin_right = 2131167607;
        public static int sha1_end_space = 2131167608;
        public static int show_search_list_housing_btn_margin_top = 2131167609;
        public static int speed_limit_30_km_per_hour_icon_margin_top = 2131167610;
        public static int spot_common_margin_size_item = 2131167611;
        public static int spot_list_button_height = 2131167612;
        public static int spot_list_button_width = 2131167613;
        public static int spot_list_dist_neareki_width = 2131167614;
        public static int spot_list_margin_size_addr = 2131167615;
        public static int spot_list_margin_size_icon = 2131167616;
        public static int spot_list_margin_size_row = 2131167617;
        public static int spot_list_row_ic_height = 2131167618;
        public static int spot_margin_ekibtn_size = 2131167619;
        public static int spot_station_btn_font = 2131167620;
        public static int spot_top_srch_btn_txt = 2131167621;
        public static int suggest_input_text_padding_left = 2131167622;
        public static int tab_btn_space = 2131167623;
        public static int tab_side_line_margin_left = 2131167624;
        public static int tab_side_line_margin_topbottom = 2131167625;
        public static int tab_text_layout_height = 2131167626;
        public static int tab_text_padding_side = 2131167627;
        public static int tab_text_padding_topbottom = 2131167628;
        public static int tab_text_padding_vertical = 2131167629;
        public static int tab_text_width = 2131167630;
        public static int tab_text_width_land = 2131167631;
        public static int tab_underline_height = 2131167632;
        public static int tblog_review_contents_margin_left = 2131167633;
        public static int tblog_review_contents_margin_right = 2131167634;
        public static int tblog_review_intvl_padding_bottom = 2131167635;
        public static int tblog_review_intvl_padding_top = 2131167636;
        public static int tblog_review_row_margin_bottom = 2131167637;
        public static int tblog_review_row_margin_left = 2131167638;
        public static int tblog_review_row_margin_right = 2131167639;
        public static int tblog_review_row_margin_top = 2131167640;
        public static int tblog_review_text_margine_bottom = 2131167641;
        public static int tblog_review_text_margine_top = 2131167642;
        public static int tblog_review_text_padding_bottom = 2131167643;
        public static int tblog_review_text_padding_top = 2131167644;
        public static int tblog_review_text_size = 2131167645;
        public static int tblog_webto_text_size = 2131167646;
        public static int terms_of_service_agree_button_margin_bottom = 2131167647;
        public static int terms_of_service_agree_button_margin_left = 2131167648;
        public static int terms_of_service_agree_button_margin_right = 2131167649;
        public static int terms_of_service_agree_button_margin_top = 2131167650;
        public static int terms_of_service_agree_checkbox_space = 2131167651;
        public static int terms_of_service_agree_font = 2131167652;
        public static int terms_of_service_agree_margin_top = 2131167653;
        public static int terms_of_service_agree_padding_bottom = 2131167654;
        public static int terms_of_service_agree_padding_left = 2131167655;
        public static int terms_of_service_agree_padding_right = 2131167656;
        public static int terms_of_service_agree_padding_top = 2131167657;
        public static int terms_of_service_font_size = 2131167658;
        public static int terms_of_service_header_explanation_font = 2131167659;
        public static int terms_of_service_header_explanation_line_spacing = 2131167660;
        public static int terms_of_service_header_title_font = 2131167661;
        public static int terms_of_service_header_title_margin_bottom = 2131167662;
        public static int terms_of_service_main_category_explanation_font = 2131167663;
        public static int terms_of_service_main_category_explanation_line_spacing = 2131167664;
        public static int terms_of_service_main_category_explanation_margin_top = 2131167665;
        public static int terms_of_service_main_category_font = 2131167666;
        public static int terms_of_service_main_category_margin_top = 2131167667;
        public static int terms_of_service_margin_top = 2131167668;
        public static int terms_of_service_notification_explanation1_font = 2131167669;
        public static int terms_of_service_notification_font = 2131167670;
        public static int terms_of_service_notification_padding = 2131167671;
        public static int terms_of_service_notification_root_margin_top = 2131167672;
        public static int terms_of_service_padding_bottom = 2131167673;
        public static int terms_of_service_padding_left = 2131167674;
        public static int terms_of_service_padding_right = 2131167675;
        public static int terms_of_service_padding_top = 2131167676;
        public static int terms_of_service_scroll_view_bottom_space_height = 2131167677;
        public static int ticket_type_button_font_size = 2131167678;
        public static int ticket_type_button_margin_bottom = 2131167679;
        public static int ticket_type_button_margin_left = 2131167680;
        public static int ticket_type_button_margin_right = 2131167681;
        public static int ticket_type_button_padding_bottom = 2131167682;
        public static int ticket_type_button_padding_top = 2131167683;
        public static int ticket_type_title_label_font_size = 2131167684;
        public static int ticket_type_title_margin_bottom = 2131167685;
        public static int ticket_type_title_margin_left = 2131167686;
        public static int ticket_type_title_margin_top = 2131167687;
        public static int timetable_detail_departure_time_textsize = 2131167688;
        public static int timetable_detail_departure_time_width = 2131167689;
        public static int timetable_detail_direction_name_textsize = 2131167690;
        public static int timetable_detail_info_margin_left = 2131167691;
        public static int timetable_detail_info_padding_tb = 2131167692;
        public static int timetable_detail_label_time_padding_tb = 2131167693;
        public static int timetable_detail_label_time_textsize = 2131167694;
        public static int timetable_detail_line_color_tate_size_n_above = 2131167695;
        public static int timetable_detail_line_type_padding_right = 2131167696;
        public static int timetable_detail_line_type_textsize = 2131167697;
        public static int timetable_detail_special_info_margin_left = 2131167698;
        /**
         * The values here are ascending but not contiguous. This entry jumps from 2131167698 to
         * 2131167707, a step of 9. Do not derive an ID from a neighbour's value plus an offset;
         * refer to each field by name.
         */
        public static int top_housing_btn_margin_right = 2131167707;
        public static int traffic_img_padding_bottom = 2131167708;
        public static int traffic_img_padding_top = 2131167709;
        public static int transit_top_point_setting_padding_top = 2131167710;
        public static int tutorial_detail_info_margin_left = 2131167711;
        public static int tutorial_detail_info_margin_top = 2131167712;
        public static int tutorial_fw_input_text_size = 2131167713;
        public static int tutorial_gps_btn_margin_bottom = 2131167714;
        public static int tutorial_gps_btn_margin_right = 2131167715;
        public static int tutorial_indoor_navi_checkbox_margin_right_land = 2131167716;
        public static int tutorial_indoor_navi_checkbox_text_size = 2131167717;
        public static int tutorial_indoor_navi_how_to_reroute_left_margin = 2131167718;
        public static int tutorial_indoor_navi_how_to_reroute_right_margin = 2131167719;
        public static int tutorial_map_info_notes_detail_info_margin_top = 2131167720;
        public static int tutorial_navi_compass_left_margin = 2131167721;
        public static int tutorial_navi_return_button_bottom = 2131167722;
        public static int tutorial_search_bar_border_height = 2131167723;
        public static int tutorial_search_bar_text_padding_left_right = 2131167724;
        public static int tutorial_search_bar_text_padding_top_bottom = 2131167725;
        public static int tutorial_startup_detail_notes_margin_left_land = 2131167726;
        public static int tutorial_startup_gps_notes_margin_bottom = 2131167727;
        public static int vics_icon_margin_left = 2131167728;
        public static int vics_icon_margin_top = 2131167729;
        public static int vics_line_detail_dialog_2word_text_margin_left = 2131167730;
        public static int vics_line_detail_dialog_3word_text_margin_left = 2131167731;
        public static int vics_line_detail_dialog_4word_text_margin_left = 2131167732;
        public static int vics_line_detail_dialog_image_margin_left = 2131167733;
        public static int vics_line_detail_dialog_image_margin_top = 2131167734;
        public static int vics_line_detail_dialog_line1_margin_top = 2131167735;
        public static int vics_line_detail_dialog_text_font_size = 2131167736;
        public static int vics_line_detail_dialog_text_font_size_for_time_traffinfo = 2131167737;
        public static int vics_line_detail_dialog_text_margin_bottom = 2131167738;
        public static int vics_line_detail_dialog_text_margin_top = 2131167739;
        public static int vics_line_detail_dialog_text_margin_top_for_time_traffinfo = 2131167740;
        public static int vics_line_detail_dialog_text_padding_left = 2131167741;
        public static int vics_line_detail_dialog_text_padding_right = 2131167742;
        public static int vics_text_margin_bottom = 2131167743;
        public static int vics_text_size = 2131167744;
        public static int weather_subtitle_font = 2131167745;
        public static int weather_subtitle_padding_bottom = 2131167746;
        public static int weather_subtitle_padding_left = 2131167747;
        public static int weather_subtitle_padding_right = 2131167748;
        public static int weather_subtitle_padding_top = 2131167749;
        public static int weather_table_day_margin_left = 2131167750;
        public static int weather_table_day_width = 2131167751;
        public static int weather_table_font = 2131167752;
        public static int weather_table_header_font = 2131167753;
        public static int weather_table_header_padding_bottom = 2131167754;
        public static int weather_table_header_padding_top = 2131167755;
        public static int weather_table_padding_bottom = 2131167756;
        public static int weather_table_padding_top = 2131167757;
        public static int weather_table_rain_margin_right = 2131167758;
        public static int weather_table_temp_font = 2131167759;
        public static int weather_time_to_weather_space = 2131167760;
        public static int weather_weather_padding_bottom = 2131167761;
        public static int weather_weather_padding_left = 2131167762;
        public static int weather_weather_padding_right = 2131167763;
        public static int weather_weather_padding_top = 2131167764;
        public static int weather_weather_temp_rain_font = 2131167765;
        public static int weather_weather_temp_rain_margin_bottom = 2131167766;
        public static int weather_weather_temp_rain_margin_right = 2131167767;
        public static int weather_weather_temp_rain_margin_top = 2131167768;
        public static int weather_weather_time_font = 2131167769;
        public static int weather_weather_to_temp_space = 2131167770;
        public static int x_follow_button_height = 2131167771;
        public static int x_follow_button_margin_top = 2131167772;
        /**
         * This is the largest dimen value in the class, 2131167773. It stays below the smallest
         * drawable value, 2131230842, so no dimen ID here equals a drawable ID.
         */
        public static int x_follow_button_width = 2131167773;

        /**
         * The private constructor keeps this class a pure namespace: new dimen() compiles only
         * inside AppResources. Callers reach the values only through the static fields.
         */
        private dimen() {}
        // Names that callers spell and that no field held; free numbers of this type.
        public static int crossingview_scale = 2131165596;

        public static int d2d_detail_info_gnrnm_margin_bottom = 2131165597;

        public static int d2d_detail_info_poinm_margin_bottom = 2131165842;

        public static int d2d_detail_info_poinm_margin_top = 2131165843;

        public static int detail_info_genre_height = 2131165677;

        public static int detail_info_main_height = 2131165678;

        public static int detail_info_margin_left = 2131165679;

        public static int detail_info_margin_top_upper = 2131165725;

        public static int detail_info_poi_height = 2131165726;

        public static int detail_info_text_height = 2131165727;

        public static int detail_info_text_layout_margin_right = 2131165841;

    }


    /**
     * The same rules as dimen apply: fields are static, not final, and numbered in the
     * alphabetical order of their names. This range starts at 2131230842, above every dimen value,
     * so an int taken from here cannot collide with one from dimen.
     */
    public static final class drawable {
        public static int arrival_area_bg = 2131230842;
        public static int arrival_area_bg_drag_and_drop = 2131230843;
        /**
         * The numbering skips here, from 2131230843 to 2131230846, so neighbouring names are not
         * always one apart.
         */
        public static int bottom_bar_1_bg_blue = 2131230846;
        public static int bottom_bar_1_bg_blue_on = 2131230847;
        public static int bottombar_1_bg = 2131230848;
        public static int bottombar_1_bg_on = 2131230849;
        public static int bottombar_2l_bg = 2131230850;
        public static int bottombar_2l_bg_on = 2131230851;
        public static int bottombar_2r_bg = 2131230852;
        public static int bottombar_2r_bg_on = 2131230853;
        /**
         * A pressed or selected variant takes the next number after its base only when no other
         * name sorts between them. For example, btn_1_bg is 2131230854 and btn_1_bg_on is
         * 2131230855.
         */
        public static int btn_1_bg = 2131230854;
        public static int btn_1_bg_on = 2131230855;
        public static int btn_add_station = 2131230856;
        public static int btn_add_station_on = 2131230857;
        /**
         * Alphabetical order puts btn_add_transit_area and btn_add_transit_area_on between this
         * entry and its own _on variant. So btn_add_transit is 2131230858 while btn_add_transit_on
         * is 2131230861, not 2131230859. Code that reaches a variant by adding 1 to a base ID
         * would get btn_add_transit_area here.
         */
        public static int btn_add_transit = 2131230858;
        public static int btn_add_transit_area = 2131230859;
        public static int btn_add_transit_area_on = 2131230860;
        public static int btn_add_transit_on = 2131230861;
        /**
         * The variant suffix here is _pre rather than _on or _press. It sorts directly after
         * btn_add_via and takes the next value, 2131230863.
         */
        public static int btn_add_via = 2131230862;
        public static int btn_add_via_pre = 2131230863;
        public static int btn_address_building = 2131230864;
        public static int btn_address_building_press = 2131230865;
        public static int btn_alliance_parking = 2131230866;
        public static int btn_alliance_parking_press = 2131230867;
        public static int btn_blue_bg = 2131230868;
        public static int btn_blue_bg_disable = 2131230869;
        public static int btn_blue_bg_on = 2131230870;
        public static int btn_building = 2131230871;
        public static int btn_building_press = 2131230872;
        public static int btn_change = 2131230873;
        public static int btn_change_on = 2131230874;
        /**
         * There is another gap here, from 2131230874 to 2131230879. Neighbouring values cannot be
         * assumed to differ by one.
         */
        public static int btn_detail_close_menu = 2131230879;
        public static int btn_detail_open_menu = 2131230880;
        public static int btn_entrance_parent_poi = 2131230881;
        public static int btn_entrance_parent_poi_press = 2131230882;
        public static int btn_favorite = 2131230883;
        public static int btn_favorite_already = 2131230884;
        public static int btn_favorite_edit = 2131230885;
        public static int btn_go_here_navi_bg = 2131230886;
        public static int btn_go_here_navi_icon = 2131230887;
        public static int btn_go_here_navi_icon_press = 2131230888;
        public static int btn_go_here_route_bg = 2131230889;
        public static int btn_go_here_route_icon = 2131230890;
        public static int btn_go_here_route_icon_press = 2131230891;
        public static int btn_housing_fw_srch_list_tenant = 2131230892;
        public static int btn_housing_fw_srch_list_tenant_focus = 2131230893;
        public static int btn_menu_content_on_foot = 2131230894;
        public static int btn_menu_content_on_foot_press = 2131230895;
        public static int btn_mic_menu = 2131230896;
        public static int btn_mic_on_menu = 2131230897;
        public static int btn_navi_route = 2131230898;
        public static int btn_navi_route_press = 2131230899;
        public static int btn_navi_start_bg = 2131230900;
        /**
         * The off and on variants here differ by a prefix, not a suffix, so they sort as separate
         * names. The _off entry (2131230901) comes before the _on entry (2131230902) only because
         * "off" sorts before "on".
         */
        public static int btn_off_term_of_service = 2131230901;
        public static int btn_on_term_of_service = 2131230902;
        public static int btn_radio_l_bg = 2131230903;
        public static int btn_radio_l_bg_on = 2131230904;
        public static int btn_radio_m_bg = 2131230905;
        public static int btn_radio_m_bg_on = 2131230906;
        /**
         * The numbering jumps from 2131230906 to 2131230911 between the m and r radio backgrounds.
         * The ID pattern alone does not tell which positions a set of radio backgrounds covers.
         */
        public static int btn_radio_r_bg = 2131230911;
        public static int btn_radio_r_bg_on = 2131230912;
        public static int btn_reload = 2131230913;
        public static int btn_reload_on = 2131230914;
        /**
         * This is the last drawable entry and the highest value in the class, 2131230915. Unlike
         * dimen, this class declares no private constructor, so the implicit public one lets other
         * code instantiate it. The fields are static either way, so an instance carries no state
         * of its own.
         */
        public static int btn_route = 2131230915;

    /**
    * Every field here is static but not final, so none is a compile-time constant. javac does not
    * inline these values into other classes, they cannot be used as case labels in a switch, and
    * any code in the process may reassign them. Each read goes through the field, so a value
    * written at run time is what every later reader gets.
    */
    
        /**
         * Each value follows the Android resource id layout 0xPPTTEEEE: a package byte, a type
         * byte, then a 16-bit entry index. For this field, 0x7f0800c4 splits into package 0x7f,
         * type 0x08 and entry 0x00c4, which is 196. Every value in this class carries the same
         * 0x7f08 prefix, so shifting any of them right by 16 gives 0x7f08.
         */
        public static int btn_route_press=0x7f0800c4;
        public static int btn_search_b=0x7f0800c5;
        public static int btn_search_b_on=0x7f0800c6;
        public static int btn_search_countrywide=0x7f0800c7;
        public static int btn_search_countrywide_press=0x7f0800c8;
        public static int btn_switch=0x7f0800c9;
        public static int btn_switch_pre=0x7f0800ca;
        public static int btn_tenant=0x7f0800cb;
        public static int btn_tenant_press=0x7f0800cc;
        public static int btn_use_navi=0x7f0800cd;
        public static int btn_use_navi_on=0x7f0800ce;
        public static int btn_white_bg=0x7f0800cf;
        public static int btn_white_press_bg=0x7f0800d0;
        public static int bus_48=0x7f0800d1;
        public static int check_box_w=0x7f0800d2;
        public static int check_box_w_on=0x7f0800d3;
        public static int chkbox_radio_setting_off=0x7f0800d4;
        public static int chkbox_radio_setting_on=0x7f0800d5;
        /**
         * The ids are not contiguous. After clear_grid at 0x7f0800d6, the next value in this class
         * is current_dir at 0x7f0800ea, a step of 0x14, which is 20 entries. A neighbour's id
         * cannot be found by adding one, and position in this list is not an entry index.
         */
        public static int clear_grid=0x7f0800d6;
        public static int current_dir=0x7f0800ea;
        public static int current_navi=0x7f0800eb;
        public static int current_navi_nogps=0x7f0800ec;
        public static int current_no_compass=0x7f0800ed;
        public static int custom_background_shape=0x7f0800ee;
        public static int depart_area_bg=0x7f0800ef;
        public static int depart_area_bg_drag_and_drop=0x7f0800f0;
        /**
         * Another step in the values: depart_area_bg_drag_and_drop ends at 0x7f0800f0 and this
         * field starts at 0x7f0800f6, six entries on.
         */
        public static int dialog_ar_ex=0x7f0800f6;
        public static int dialog_ar_try_use_button=0x7f0800f7;
        public static int dialog_ar_try_use_button_on=0x7f0800f8;
        public static int dialog_car_model_setting_appeal=0x7f0800f9;
        public static int dialog_car_model_setting_confirmation=0x7f0800fa;
        public static int dialog_car_model_setting_hint=0x7f0800fb;
        public static int dialog_consider_traffic_jams=0x7f0800fc;
        public static int dialog_contract_button=0x7f0800fd;
        public static int dialog_contract_button_on=0x7f0800fe;
        public static int dialog_housing_map_ex=0x7f0800ff;
        public static int dialog_housing_map_unlimited_explanation=0x7f080100;
        public static int dialog_housing_try_use_button=0x7f080101;
        public static int dialog_housing_try_use_button_on=0x7f080102;
        public static int dialog_icon_convenience=0x7f080103;
        public static int dialog_icon_convenience_truck=0x7f080104;
        public static int dialog_icon_drivethrough=0x7f080105;
        public static int dialog_icon_fastfood=0x7f080106;
        public static int dialog_icon_gs=0x7f080107;
        public static int dialog_icon_gs_truck=0x7f080108;
        public static int dialog_icon_home_center=0x7f080109;
        public static int dialog_icon_information_new_arrivals=0x7f08010a;
        public static int dialog_icon_michinoeki=0x7f08010b;
        public static int dialog_icon_michinoeki_truck=0x7f08010c;
        public static int dialog_icon_parking=0x7f08010d;
        public static int dialog_icon_restaurant=0x7f08010e;
        public static int dialog_icon_searchlist_building=0x7f08010f;
        public static int dialog_material_background=0x7f080110;
        public static int dialog_navi_housing_map_icon=0x7f080111;
        public static int dialog_superavoidanc_button=0x7f080112;
        public static int dialog_superavoidanc_button_on=0x7f080113;
        public static int drawer_arrow=0x7f080114;
        public static int drawer_banner_campaign=0x7f080115;
        public static int drawer_banner_caution_d_payment_billing_grace=0x7f080116;
        public static int drawer_border=0x7f080117;
        public static int drawer_btn_mydata=0x7f080118;
        public static int drawer_btn_mydata_hover=0x7f080119;
        public static int drawer_change_map=0x7f08011a;
        public static int drawer_change_map_hover=0x7f08011b;
        public static int drawer_checkbox_off=0x7f08011c;
        public static int drawer_checkbox_on=0x7f08011d;
        public static int drawer_child_border=0x7f08011e;
        public static int drawer_exit_app=0x7f08011f;
        public static int drawer_help=0x7f080120;
        public static int drawer_highway_price=0x7f080121;
        public static int drawer_highway_price_hover=0x7f080122;
        public static int drawer_icon_mydata=0x7f080123;
        public static int drawer_indicator_close=0x7f080124;
        public static int drawer_indicator_open=0x7f080125;
        public static int drawer_information=0x7f080126;
        public static int drawer_information_hover=0x7f080127;
        public static int drawer_information_new=0x7f080128;
        public static int drawer_information_new_hover=0x7f080129;
        public static int drawer_jyuutai=0x7f08012a;
        public static int drawer_location=0x7f08012b;
        public static int drawer_menu_terms=0x7f08012c;
        public static int drawer_mode=0x7f08012d;
        public static int drawer_my_car_icon_car=0x7f08012e;
        public static int drawer_my_car_icon_truck=0x7f08012f;
        public static int drawer_my_data=0x7f080130;
        public static int drawer_my_data_hover=0x7f080131;
        public static int drawer_other=0x7f080132;
        public static int drawer_pause=0x7f080133;
        public static int drawer_question=0x7f080134;
        public static int drawer_re_route=0x7f080135;
        public static int drawer_re_start=0x7f080136;
        public static int drawer_reg_poi_change=0x7f080137;
        public static int drawer_regi=0x7f080138;
        public static int drawer_request=0x7f080139;
        public static int drawer_search=0x7f08013a;
        public static int drawer_search_route=0x7f08013b;
        public static int drawer_search_route_hover=0x7f08013c;
        public static int drawer_serch_reroute=0x7f08013d;
        public static int drawer_serch_route_navi=0x7f08013e;
        public static int drawer_setting=0x7f08013f;
        public static int drawer_shortcut=0x7f080140;
        public static int drawer_simulate=0x7f080141;
        public static int drawer_stop=0x7f080142;
        public static int drawer_time=0x7f080143;
        public static int drawer_traffic_inform=0x7f080144;
        public static int drawer_transfer=0x7f080145;
        public static int drawer_transfer_hover=0x7f080146;
        public static int drawer_update=0x7f080147;
        public static int drawer_waypoint_delete=0x7f080148;
        public static int emergency_information_border=0x7f080149;
        public static int expand_par_border=0x7f08014a;
        public static int form_transit_bg_01=0x7f08014b;
        public static int form_transit_bg_02=0x7f08014c;
        public static int form_transit_bg_03=0x7f08014d;
        /**
         * The digit images come in off/on pairs laid out by digit. Digit d uses 0x7f080150 + 2*d
         * for off, and that value plus one for on. For example, digit 7 off is 0x150 + 14 = 0x15e
         * and on is 0x15f, matching gs_price_7_off and gs_price_7_on below. Nothing in this class
         * enforces this layout. It holds only for the values as written here.
         */
        public static int gs_price_0_off=0x7f080150;
        public static int gs_price_0_on=0x7f080151;
        public static int gs_price_1_off=0x7f080152;
        public static int gs_price_1_on=0x7f080153;
        public static int gs_price_2_off=0x7f080154;
        public static int gs_price_2_on=0x7f080155;
        public static int gs_price_3_off=0x7f080156;
        public static int gs_price_3_on=0x7f080157;
        public static int gs_price_4_off=0x7f080158;
        public static int gs_price_4_on=0x7f080159;
        public static int gs_price_5_off=0x7f08015a;
        public static int gs_price_5_on=0x7f08015b;
        public static int gs_price_6_off=0x7f08015c;
        public static int gs_price_6_on=0x7f08015d;
        public static int gs_price_7_off=0x7f08015e;
        public static int gs_price_7_on=0x7f08015f;
        public static int gs_price_8_off=0x7f080160;
        public static int gs_price_8_on=0x7f080161;
        public static int gs_price_9_off=0x7f080162;
        public static int gs_price_9_on=0x7f080163;
        /**
         * The hyphen and yen pairs continue the same off-then-on layout right after digit 9, which
         * sits at 0x162/0x163. Hyphen takes 0x164/0x165 and yen takes 0x166/0x167.
         */
        public static int gs_price_hyphen_off=0x7f080164;
        public static int gs_price_hyphen_on=0x7f080165;
        public static int gs_price_yen_off=0x7f080166;
        public static int gs_price_yen_on=0x7f080167;
        public static int hardmenu_appfinish=0x7f080168;
        public static int hardmenu_appinfo=0x7f080169;
        public static int hardmenu_back=0x7f08016a;
        public static int hardmenu_infoclear2=0x7f08016b;
        public static int hardmenu_map=0x7f08016c;
        public static int hardmenu_mapclear=0x7f08016d;
        public static int hardmenu_mapmode=0x7f08016e;
        public static int hardmenu_route=0x7f08016f;
        public static int hardmenu_share=0x7f080170;
        /**
         * The values step past 0x7f080171 and 0x7f080172 here. ic_blank sits at entry 0x173, which
         * is 371.
         */
        public static int ic_blank=0x7f080173;
        /**
         * A larger step follows: ic_blank is 0x7f080173 and ico_add is 0x7f080188, 21 entries
         * later.
         */
        public static int ico_add=0x7f080188;
        public static int ico_regist_poi=0x7f080189;
        public static int ico_searchlist_address=0x7f08018a;
        public static int ico_searchlist_genre=0x7f08018b;
        public static int ico_searchlist_poi=0x7f08018c;
        public static int ico_searchlist_station=0x7f08018d;
        public static int icon_app_info=0x7f08018e;
        public static int icon_background=0x7f08018f;
        public static int icon_bottombar_back=0x7f080190;
        public static int icon_bottombar_back_on=0x7f080191;
        public static int icon_bottombar_backto=0x7f080192;
        public static int icon_bottombar_backto_on=0x7f080193;
        public static int icon_bottombar_backtonavi=0x7f080194;
        public static int icon_bottombar_backtonavi_on=0x7f080195;
        /**
         * A pressed or active variant is not always base + 1. back and back_on are 0x190 and
         * 0x191, but here the _disable name sorts between earlier and earlier_on. That gives
         * 0x196, 0x197 and 0x198, so earlier_on is base + 2. later, later_disable, later_on and
         * the list trio follow the same three-step pattern.
         */
        public static int icon_bottombar_earlier=0x7f080196;
        public static int icon_bottombar_earlier_disable=0x7f080197;
        public static int icon_bottombar_earlier_on=0x7f080198;
        public static int icon_bottombar_later=0x7f080199;
        public static int icon_bottombar_later_disable=0x7f08019a;
        public static int icon_bottombar_later_on=0x7f08019b;
        public static int icon_bottombar_list=0x7f08019c;
        /**
         * As with earlier and later, list_disable takes the middle value 0x19d, between list at
         * 0x19c and list_on at 0x19e.
         */
        public static int icon_bottombar_list_disable=0x7f08019d;
        public static int icon_bottombar_list_on=0x7f08019e;
        public static int icon_bottombar_navi=0x7f08019f;
        public static int icon_bottombar_navi_on=0x7f0801a0;
        public static int icon_bottombar_note=0x7f0801a1;
        public static int icon_bottombar_note_on=0x7f0801a2;
        public static int icon_bottombar_route=0x7f0801a3;
        public static int icon_bottombar_route_on=0x7f0801a4;
        public static int icon_bottombar_search=0x7f0801a5;
        public static int icon_bottombar_search_on=0x7f0801a6;
        public static int icon_bottombar_share=0x7f0801a7;
        public static int icon_bottombar_share_on=0x7f0801a8;
        public static int icon_cancel=0x7f0801a9;
        public static int icon_chacnge_filter=0x7f0801aa;
        public static int icon_cloud=0x7f0801ab;
        public static int icon_cloud_big=0x7f0801ac;
        public static int icon_congestion=0x7f0801ad;
        public static int icon_control_off=0x7f0801ae;
        public static int icon_control_on=0x7f0801af;
        public static int icon_cor=0x7f0801b0;
        public static int icon_coupon=0x7f0801b1;
        public static int icon_current=0x7f0801b2;
        public static int icon_current_time=0x7f0801b3;
        public static int icon_current_time2=0x7f0801b4;
        public static int icon_delay=0x7f0801b5;
        public static int icon_delete=0x7f0801b6;
        public static int icon_disclosure=0x7f0801b7;
        public static int icon_disclosure_blue=0x7f0801b8;
        public static int icon_disclosure_map=0x7f0801b9;
        public static int icon_disclosure_red=0x7f0801ba;
        public static int icon_earth=0x7f0801bb;
        public static int icon_edit=0x7f0801bc;
        public static int icon_fine=0x7f0801bd;
        public static int icon_fine_big=0x7f0801be;
        public static int icon_foreground=0x7f0801bf;
        public static int icon_goal_point=0x7f0801c0;
        public static int icon_home_background=0x7f0801c1;
        public static int icon_home_foreground=0x7f0801c2;
        public static int icon_hw_entrance_02=0x7f0801c3;
        public static int icon_hw_exit_02=0x7f0801c4;
        public static int icon_indoor=0x7f0801c5;
        public static int icon_information_campaign=0x7f0801c6;
        public static int icon_information_important=0x7f0801c7;
        public static int icon_information_information=0x7f0801c8;
        public static int icon_information_inquiry=0x7f0801c9;
        public static int icon_information_tips=0x7f0801ca;
        public static int icon_information_traffic=0x7f0801cb;
        public static int icon_information_update=0x7f0801cc;
        public static int icon_list_history=0x7f0801cd;
        public static int icon_list_reg=0x7f0801ce;
        public static int icon_megaphone=0x7f0801cf;
        public static int icon_navi_background=0x7f0801d0;
        public static int icon_navi_foreground=0x7f0801d1;
        public static int icon_navi_on_foot=0x7f0801d2;
        public static int icon_no_data=0x7f0801d3;
        public static int icon_onfoot_route_bal=0x7f0801d4;
        public static int icon_onfoot_route_bal2_blue=0x7f0801d5;
        public static int icon_onfoot_route_barrier=0x7f0801d6;
        public static int icon_onfoot_route_entrance_blue=0x7f0801d7;
        public static int icon_onfoot_route_exit_blue=0x7f0801d8;
        public static int icon_parking=0x7f0801d9;
        public static int icon_parking_affifilated_parking=0x7f0801da;
        public static int icon_parking_large_car=0x7f0801db;
        public static int icon_parking_large_car_affiliated_parking=0x7f0801dc;
        public static int icon_pin_list=0x7f0801dd;
        public static int icon_pin_list_blue=0x7f0801de;
        public static int icon_pin_list_green=0x7f0801df;
        /**
         * The colour variants of each pin set run in name order: blue, green, orange, purple. So
         * icon_pin_list_orange, at 0x1e0, is three above icon_pin_list at 0x1dd. The tag set
         * repeats the same order from 0x1e2.
         */
        public static int icon_pin_list_orange=0x7f0801e0;
        public static int icon_pin_list_purple=0x7f0801e1;
        public static int icon_pin_tag_list=0x7f0801e2;
        public static int icon_pin_tag_list_blue=0x7f0801e3;
        public static int icon_pin_tag_list_green=0x7f0801e4;
        public static int icon_pin_tag_list_orange=0x7f0801e5;
        public static int icon_pin_tag_list_purple=0x7f0801e6;
        public static int icon_poi_atm=0x7f0801e7;
        public static int icon_poi_bag=0x7f0801e8;
        public static int icon_poi_beer=0x7f0801e9;
        public static int icon_poi_building=0x7f0801ea;
        public static int icon_poi_bus=0x7f0801eb;
        public static int icon_poi_busstop=0x7f0801ec;
        public static int icon_poi_camera=0x7f0801ed;
        public static int icon_poi_capacity=0x7f0801ee;
        public static int icon_poi_cigarettes=0x7f0801ef;
        public static int icon_poi_clock=0x7f0801f0;
        public static int icon_poi_congestion=0x7f0801f1;
        public static int icon_poi_dai=0x7f0801f2;
        public static int icon_poi_danger=0x7f0801f3;
        public static int icon_poi_delay=0x7f0801f4;
        public static int icon_poi_drivethrough=0x7f0801f5;
        public static int icon_poi_entraining=0x7f0801f6;
        public static int icon_poi_foot=0x7f0801f7;
        public static int icon_poi_gift=0x7f0801f8;
        public static int icon_poi_goal=0x7f0801f9;
        public static int icon_poi_gs=0x7f0801fa;
        public static int icon_poi_home=0x7f0801fb;
        public static int icon_poi_hospital=0x7f0801fc;
        public static int icon_poi_indoor=0x7f0801fd;
        public static int icon_poi_lsit=0x7f0801fe;
        public static int icon_poi_memo=0x7f0801ff;
        public static int icon_poi_new=0x7f080200;
        public static int icon_poi_number1=0x7f080201;
        public static int icon_poi_number3=0x7f080202;
        public static int icon_poi_open24h=0x7f080203;
        public static int icon_poi_parkin_congestion=0x7f080204;
        public static int icon_poi_parkin_empty=0x7f080205;
        public static int icon_poi_parkin_full=0x7f080206;
        public static int icon_poi_parking=0x7f080207;
        public static int icon_poi_restaurant=0x7f080208;
        public static int icon_poi_restaurant_red=0x7f080209;
        public static int icon_poi_search=0x7f08020a;
        public static int icon_poi_self=0x7f08020b;
        public static int icon_poi_shop=0x7f08020c;
        public static int icon_poi_shop_aa=0x7f08020d;
        public static int icon_poi_shoppingbag=0x7f08020e;
        public static int icon_poi_souvenir=0x7f08020f;
        public static int icon_poi_start=0x7f080210;
        public static int icon_poi_station=0x7f080211;
        public static int icon_poi_tent=0x7f080212;
        public static int icon_poi_toilet=0x7f080213;
        public static int icon_poi_train=0x7f080214;
        public static int icon_poi_train_title=0x7f080215;
        public static int icon_poi_tv=0x7f080216;
        public static int icon_poi_yen=0x7f080217;
        public static int icon_poi_zi=0x7f080218;
        public static int icon_popup=0x7f080219;
        public static int icon_rain=0x7f08021a;
        public static int icon_rain_big=0x7f08021b;
        public static int icon_regist=0x7f08021c;
        public static int icon_regist_diagram=0x7f08021d;
        public static int icon_replacement=0x7f08021e;
        public static int icon_route_all=0x7f08021f;
        public static int icon_route_all_on=0x7f080220;
        public static int icon_route_bicycle=0x7f080221;
        public static int icon_route_bicycle_on=0x7f080222;
        public static int icon_route_car=0x7f080223;
        public static int icon_route_car_on=0x7f080224;
        public static int icon_route_train=0x7f080225;
        public static int icon_route_train_on=0x7f080226;
        public static int icon_shitetsu=0x7f080227;
        public static int icon_shortcut_home=0x7f080228;
        public static int icon_shortcut_navi=0x7f080229;
        public static int icon_shortcut_new_visit_town=0x7f08022a;
        public static int icon_shortcut_transit=0x7f08022b;
        public static int icon_snow=0x7f08022c;
        public static int icon_snow_big=0x7f08022d;
        public static int icon_start_point=0x7f08022e;
        public static int icon_temperature=0x7f08022f;
        public static int icon_traffic_jam=0x7f080230;
        public static int icon_transfer_background=0x7f080231;
        public static int icon_transfer_foreground=0x7f080232;
        public static int icon_transit_line=0x7f080233;
        public static int icon_transit_point=0x7f080234;
        public static int icon_transit_shihatu=0x7f080235;
        public static int icon_web_to=0x7f080236;
        public static int indoor_floorbg_def=0x7f080237;
        public static int indoor_floorbg_sel=0x7f080238;
        public static int information_tab_selected_border=0x7f080239;
        public static int information_tab_unselected_border=0x7f08023a;
        public static int input_transit_close=0x7f08023b;
        public static int jyuutaku_cv_button=0x7f08023c;
        public static int kiten=0x7f08023d;
        public static int label_alert_icon=0x7f08023e;
        public static int label_entrance=0x7f08023f;
        public static int layerlist_dialog_button_default=0x7f080240;
        public static int layerlist_dialog_button_left_default=0x7f080241;
        public static int layerlist_dialog_button_left_pressed=0x7f080242;
        public static int layerlist_dialog_button_pressed=0x7f080243;
        public static int layerlist_dialog_button_right_default=0x7f080244;
        public static int layerlist_dialog_button_right_pressed=0x7f080245;
        public static int level_list_terms_agree_button=0x7f080246;
        public static int line_route=0x7f080247;
        public static int line_route_change=0x7f080248;
        public static int list_arrow_gray=0x7f080249;
        public static int list_arrow_white=0x7f08024a;
        public static int loading=0x7f08024b;
        /**
         * The values step again: loading ends at 0x7f08024b and map_icon_goal begins at
         * 0x7f080257, twelve entries on.
         */
        public static int map_icon_goal=0x7f080257;
        public static int map_icon_goal_bg=0x7f080258;
        public static int map_ui_btn_active_housing_map=0x7f080259;
        public static int map_ui_btn_active_housing_map_hover=0x7f08025a;
        public static int map_ui_btn_backtolist=0x7f08025b;
        public static int map_ui_btn_backtolist_tap=0x7f08025c;
        public static int map_ui_btn_blue_bg=0x7f08025d;
        public static int map_ui_btn_blue_bg_on=0x7f08025e;
        public static int map_ui_btn_change_housing_map=0x7f08025f;
        public static int map_ui_btn_change_housing_map_focus=0x7f080260;
        public static int map_ui_btn_change_normal_map=0x7f080261;
        public static int map_ui_btn_change_normal_map_exit=0x7f080262;
        public static int map_ui_btn_change_normal_map_exit_focus=0x7f080263;
        public static int map_ui_btn_change_normal_map_focus=0x7f080264;
        public static int map_ui_btn_clear_form=0x7f080265;
        public static int map_ui_btn_decide_off=0x7f080266;
        public static int map_ui_btn_decide_on=0x7f080267;
        public static int map_ui_btn_detail_info_affiliated_parking_info=0x7f080268;
        public static int map_ui_btn_detail_info_affiliated_parking_info_press=0x7f080269;
        public static int map_ui_btn_drawer_menu=0x7f08026a;
        public static int map_ui_btn_drawer_menu_focus=0x7f08026b;
        public static int map_ui_btn_floor_bg=0x7f08026c;
        /**
         * The floor background names sort as base, bottom, focus, middle, on, top. The ids
         * therefore rise in that alphabetical order rather than grouping by position.
         * map_ui_btn_floor_bg_focus, at 0x270, falls between the bottom and middle groups.
         */
        public static int map_ui_btn_floor_bg_bottom=0x7f08026d;
        public static int map_ui_btn_floor_bg_bottom_focus=0x7f08026e;
        public static int map_ui_btn_floor_bg_bottom_on=0x7f08026f;
        public static int map_ui_btn_floor_bg_focus=0x7f080270;
        public static int map_ui_btn_floor_bg_middle=0x7f080271;
        public static int map_ui_btn_floor_bg_middle_focus=0x7f080272;
        public static int map_ui_btn_floor_bg_middle_on=0x7f080273;
        public static int map_ui_btn_floor_bg_on=0x7f080274;
        public static int map_ui_btn_floor_bg_top=0x7f080275;
        public static int map_ui_btn_floor_bg_top_focus=0x7f080276;
        public static int map_ui_btn_floor_bg_top_on=0x7f080277;
        /**
         * The genre search filter buttons pair _off then _on, each pair two entries apart. 24h
         * takes 0x278/0x279 and the my_car_info pair ends the run at 0x282/0x283.
         */
        public static int map_ui_btn_genre_search_filter_24h_off=0x7f080278;
        public static int map_ui_btn_genre_search_filter_24h_on=0x7f080279;
        public static int map_ui_btn_genre_search_filter_brand_off=0x7f08027a;
        public static int map_ui_btn_genre_search_filter_brand_on=0x7f08027b;
        public static int map_ui_btn_genre_search_filter_capacity_off=0x7f08027c;
        public static int map_ui_btn_genre_search_filter_capacity_on=0x7f08027d;
        public static int map_ui_btn_genre_search_filter_empty_off=0x7f08027e;
        public static int map_ui_btn_genre_search_filter_empty_on=0x7f08027f;
        public static int map_ui_btn_genre_search_filter_largecar_off=0x7f080280;
        public static int map_ui_btn_genre_search_filter_largecar_on=0x7f080281;
        public static int map_ui_btn_genre_search_filter_my_car_info_off=0x7f080282;
        public static int map_ui_btn_genre_search_filter_my_car_info_on=0x7f080283;
        /**
         * For gps, the names sort as focus, off, on, so the focus id 0x284 comes before both off
         * at 0x285 and on at 0x286.
         */
        public static int map_ui_btn_gps_focus=0x7f080284;
        public static int map_ui_btn_gps_off=0x7f080285;
        public static int map_ui_btn_gps_on=0x7f080286;
        public static int map_ui_btn_home=0x7f080287;
        public static int map_ui_btn_home_focus=0x7f080288;
        public static int map_ui_btn_housing_map=0x7f080289;
        public static int map_ui_btn_housing_map_on=0x7f08028a;
        public static int map_ui_btn_ic_research=0x7f08028b;
        public static int map_ui_btn_ic_research_on=0x7f08028c;
        public static int map_ui_btn_inactive_housing_map=0x7f08028d;
        public static int map_ui_btn_list=0x7f08028e;
        public static int map_ui_btn_list_batch=0x7f08028f;
        public static int map_ui_btn_list_on=0x7f080290;
        public static int map_ui_btn_mic=0x7f080291;
        public static int map_ui_btn_mic_on=0x7f080292;
        public static int map_ui_btn_no_gps2a=0x7f080293;
        public static int map_ui_btn_no_gps2b=0x7f080294;
        /**
         * This is the highest value in the class. Its entry index is 0x0295, which is 661, while
         * the lowest, btn_route_press, is 0x00c4, which is 196.
         */
        public static int map_ui_btn_non_list=0x7f080295;

	
    /**
    * Each field is an int id. Values rise by exactly one from field to field within a run, and
    * runs are in name order. Name order here puts "_" before letters, so all map_ui_* entries
    * sort before mapalert_*. No two fields share a value.
    */
    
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

    /**
    * Every field in this nested class is a public static int that is not final. Any code can
    * reassign one, and readers see the current value on each access. Because these are not
    * constant expressions, none of them can serve as a switch case label. The values run without
    * a gap, one apart and in field-name order, from 2131231766 to 2131232091, which is 326
    * entries.
    */
	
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

    /**
    * Drawable identifiers sorted by name. The values ascend along with the names but are not
    * contiguous, so no identifier may be derived from a neighbour by adding or subtracting an
    * offset.
    */
	
		/**
		 * These fields are static but not final, so they are not compile-time constants. Callers
		 * read the value at run time instead of inlining it, and the fields cannot be used as
		 * switch case labels or annotation arguments.
		 */
		public static int navi_ui_section_info_walk_bg_tt=2131232092;
		public static int navi_ui_section_info_walk_ug_bg_tt=2131232093;
		public static int navi_ui_section_list_back=2131232094;
		public static int navi_ui_selector_btn_change_route_background=2131232095;
		public static int navi_ui_selector_btn_goal_car_or_bicycle_land=2131232096;
		public static int navi_ui_selector_btn_goal_car_or_bicycle_port=2131232097;
		public static int navi_ui_selector_btn_goal_land=2131232098;
		public static int navi_ui_selector_btn_goal_port=2131232099;
		public static int navi_ui_selector_btn_mic=2131232100;
		public static int navi_ui_selector_btn_navi_start_detail_header=2131232101;
		public static int navi_ui_selector_btn_not_change_route_background=2131232102;
		public static int navi_ui_selector_btn_offroute_reroute=2131232103;
		public static int navi_ui_selector_btn_onroute_reroute=2131232104;
		public static int navi_ui_selector_btn_regulation_avoidance_background=2131232105;
		public static int navi_ui_selector_btn_search_along_route=2131232106;
		public static int navi_ui_selector_btn_search_along_route_clear=2131232107;
		public static int navi_ui_selector_btn_simulation_controller=2131232108;
		public static int navi_ui_selector_btn_simulation_goal_land=2131232109;
		public static int navi_ui_selector_btn_simulation_goal_port=2131232110;
		public static int navi_ui_selector_navi_default=2131232111;
		public static int navi_ui_selector_navi_return_off=2131232112;
		public static int navi_ui_selector_navi_return_on=2131232113;
		public static int navi_ui_selector_navi_start=2131232114;
		public static int navi_ui_selector_navi_switch_indoor=2131232115;
		public static int navi_ui_selector_route_tab_background=2131232116;
		public static int navi_ui_selector_route_tab_btn_background=2131232117;
		public static int navi_ui_selector_transit_detail_button=2131232118;
		public static int navi_ui_selector_transit_detail_button_land=2131232119;
		public static int navi_ui_selector_use_indoor_navi=2131232120;
		public static int navi_ui_simulation_arrow_down=2131232121;
		public static int navi_ui_simulation_arrow_up=2131232122;
		public static int navi_ui_simulation_btn=2131232123;
		public static int navi_ui_simulation_btn_forward=2131232124;
		public static int navi_ui_simulation_btn_pause=2131232125;
		public static int navi_ui_simulation_btn_play=2131232126;
		public static int navi_ui_simulation_btn_press=2131232127;
		public static int navi_ui_simulation_btn_rewind=2131232128;
		public static int navi_ui_statusbar_bg=2131232129;
		public static int navi_ui_time=2131232130;
		public static int navi_ui_time_w=2131232131;
		public static int navi_ui_total_guidance_info_bg_walk=2131232132;
		public static int navi_ui_transfer_pictogram_bg=2131232133;
		public static int navi_ui_transfer_pictogram_tt=2131232134;
		public static int navi_ui_transfer_pictogram_yk=2131232135;
		public static int navi_ui_transit_yk=2131232136;
		public static int navi_ui_txt_cancel_land=2131232137;
		public static int navi_ui_txt_car_type_large_s=2131232138;
		public static int navi_ui_txt_car_type_normal_s=2131232139;
		public static int navi_ui_txt_change_filter_s=2131232140;
		public static int navi_ui_txt_regist_s=2131232141;
		public static int navi_ui_txt_route_edit_land=2131232142;
		public static int navi_ui_txt_route_edit_selected_land=2131232143;
		public static int navi_ui_txt_simulation_s=2131232144;
		public static int navi_vtype_border=2131232145;
		public static int navi_vtype_noborder=2131232146;
		/**
		 * The value jumps from 2131232146 to 2131232148 here. This is one of several gaps, so the
		 * position of an entry in this list says nothing about its value.
		 */
		public static int new_visit_town_banner_off=2131232148;
		public static int new_visit_town_banner_on=2131232149;
		public static int nissan_collaboration_banner=2131232150;
		public static int no_image=2131232151;
		public static int note_follor_logo=2131232152;
		/**
		 * A wider jump, from 2131232152 to 2131232165. Code that walks a numeric range between two
		 * entries would hit values that have no field in this class.
		 */
		public static int notify=2131232165;
		public static int orbis=2131232167;
		public static int pager_bg=2131232168;
		public static int pager_bg_on=2131232169;
		public static int pin=2131232170;
		public static int pin_fs_l=2131232171;
		public static int pin_fs_s=2131232172;
		public static int pin_gs=2131232173;
		public static int pin_gs_120per=2131232174;
		public static int pin_gs_120per_on=2131232175;
		public static int pin_gs_on=2131232176;
		public static int pin_home=2131232177;
		public static int pin_home_on=2131232178;
		public static int pin_ic=2131232179;
		public static int pin_ic_on=2131232180;
		public static int pin_kon=2131232181;
		public static int pin_kon_on=2131232182;
		public static int pin_ku=2131232183;
		public static int pin_ku_on=2131232184;
		public static int pin_man=2131232185;
		public static int pin_man_on=2131232186;
		public static int pin_on=2131232187;
		public static int pin_reg=2131232188;
		public static int pin_reg_blue=2131232189;
		public static int pin_reg_green=2131232190;
		public static int pin_reg_on=2131232191;
		public static int pin_reg_purple=2131232192;
		public static int pin_tag_blue_c=2131232193;
		public static int pin_tag_flame_w=2131232194;
		public static int pin_tag_green_c=2131232195;
		public static int pin_tag_on_c=2131232196;
		public static int pin_tag_on_flame_w=2131232197;
		public static int pin_tag_orange_c=2131232198;
		public static int pin_tag_purple_c=2131232199;
		public static int poi_btn_i_map=2131232200;
		public static int poi_btn_i_map_on=2131232201;
		public static int poi_btn_i_route=2131232202;
		public static int poi_btn_i_route_on=2131232203;
		public static int poi_btn_i_share=2131232204;
		public static int poi_btn_i_share_on=2131232205;
		public static int poi_btn_i_weather=2131232206;
		public static int poi_btn_i_weather_on=2131232207;
		public static int poi_icon_building=2131232208;
		public static int poi_icon_tel=2131232209;
		public static int poi_route_bg=2131232210;
		public static int poi_route_bg_tri=2131232211;
		public static int poi_route_bg_tri_bottom=2131232212;
		public static int poi_route_bg_tri_right=2131232213;
		public static int poi_route_bg_tri_top=2131232214;
		/**
		 * Another gap (2131232214 to 2131232216). Membership in this class has to be checked by
		 * name or by a known field, never by range.
		 */
		public static int pulling_handle_down=2131232216;
		public static int pulling_handle_up=2131232217;
		public static int radio=2131232218;
		public static int radio_background=2131232219;
		public static int radio_btn_display_off=2131232220;
		public static int radio_btn_display_on=2131232221;
		public static int radio_on=2131232222;
		public static int register_poi_template_dialog_template_text_clear_button=2131232223;
		public static int register_poi_template_dialog_template_text_form_frame=2131232224;
		public static int review_dialog_bg_bule_gradation_button=2131232225;
		public static int road_cloesed_level_1_border=2131232226;
		public static int route_balloon_fs=2131232227;
		public static int route_balloon_mark_str=2131232228;
		public static int route_balloon_of=2131232229;
		public static int route_edit_view_border=2131232230;
		public static int search_form_bg_menu=2131232231;
		public static int select_corner=2131232232;
		public static int select_map_mode_checked_list_bg=2131232233;
		public static int selector_background_tab=2131232234;
		public static int selector_blue_button_icon_registration=2131232235;
		public static int selector_blue_button_icon_route_search=2131232236;
		public static int selector_blue_button_icon_search=2131232237;
		public static int selector_blue_button_text=2131232238;
		public static int selector_bottom_bar_full_blue=2131232239;
		public static int selector_bottombar_backtonavi=2131232240;
		public static int selector_bottombar_full=2131232241;
		public static int selector_bottombar_left=2131232242;
		public static int selector_bottombar_right=2131232243;
		public static int selector_btn_add_station=2131232244;
		public static int selector_btn_add_transit=2131232245;
		public static int selector_btn_add_via=2131232246;
		public static int selector_btn_blue=2131232247;
		public static int selector_btn_blue2=2131232248;
		public static int selector_btn_change=2131232249;
		public static int selector_btn_contract=2131232250;
		public static int selector_btn_decide_here_text=2131232251;
		public static int selector_btn_go_here_icon=2131232252;
		public static int selector_btn_go_here_navi_icon=2131232253;
		public static int selector_btn_go_here_navi_text=2131232254;
		public static int selector_btn_go_here_route_icon=2131232255;
		public static int selector_btn_go_here_route_text=2131232256;
		public static int selector_btn_go_here_text=2131232257;
		public static int selector_btn_ic_change=2131232258;
		public static int selector_btn_navi_route=2131232259;
		public static int selector_btn_paid_appeal=2131232260;
		public static int selector_btn_reg_bottom_move_text=2131232261;
		public static int selector_btn_reload=2131232262;
		public static int selector_btn_search=2131232263;
		public static int selector_btn_switch=2131232264;
		public static int selector_btn_try_use_ar=2131232265;
		public static int selector_btn_try_use_avoid_traffic_jams=2131232266;
		public static int selector_btn_try_use_housing_map=2131232267;
		public static int selector_button_address_building=2131232268;
		public static int selector_button_agree=2131232269;
		public static int selector_button_alliance_parking=2131232270;
		public static int selector_button_background_positioning_permission=2131232271;
		public static int selector_button_building=2131232272;
		public static int selector_button_color=2131232273;
		public static int selector_button_color_enable=2131232274;
		public static int selector_button_color_enable_reg_hist_route=2131232275;
		public static int selector_button_color_enable_reg_list=2131232276;
		public static int selector_button_color_entrance=2131232277;
		public static int selector_button_color_sha1=2131232278;
		public static int selector_button_detail_all=2131232279;
		public static int selector_button_detail_bike=2131232280;
		public static int selector_button_detail_car=2131232281;
		public static int selector_button_detail_train=2131232282;
		public static int selector_button_dialog_left=2131232283;
		public static int selector_button_dialog_right=2131232284;
		public static int selector_button_entrance_parent_poi=2131232285;
		public static int selector_button_full=2131232286;
		public static int selector_button_half=2131232287;
		public static int selector_button_half_enable=2131232288;
		public static int selector_button_half_enable_reg_hist_route=2131232289;
		public static int selector_button_half_reg_bottom_del_text=2131232290;
		public static int selector_button_list=2131232291;
		public static int selector_button_location_info_permission=2131232292;
		public static int selector_button_mic_menu=2131232293;
		public static int selector_button_navi_result_detail_calories=2131232294;
		public static int selector_button_pager=2131232295;
		public static int selector_button_power_saveing_mode=2131232296;
		public static int selector_button_quad=2131232297;
		public static int selector_button_route=2131232298;
		public static int selector_button_sha1=2131232299;
		public static int selector_button_tenant=2131232300;
		public static int selector_button_tri=2131232301;
		public static int selector_button_try=2131232302;
		public static int selector_car_model_selection=2131232303;
		public static int selector_change_cartype_bkcolor=2131232304;
		public static int selector_chkbox_display_setting=2131232305;
		public static int selector_chkbox_on_off=2131232306;
		public static int selector_chkbox_radio_setting=2131232307;
		public static int selector_dialog_button=2131232308;
		public static int selector_dialog_button_left=2131232309;
		public static int selector_dialog_button_right=2131232310;
		public static int selector_dialog_listitem=2131232311;
		public static int selector_dialog_review_button=2131232312;
		public static int selector_dialog_review_button_review_text=2131232313;
		public static int selector_dialog_review_button_star_text=2131232314;
		public static int selector_dialog_title_background=2131232315;
		public static int selector_drawer_change_map_button=2131232316;
		public static int selector_drawer_child_bkcolor=2131232317;
		public static int selector_drawer_highway_price_button=2131232318;
		public static int selector_drawer_information_button=2131232319;
		public static int selector_drawer_information_new_button=2131232320;
		public static int selector_drawer_my_data_button=2131232321;
		public static int selector_drawer_navi_change_walk_button=2131232322;
		public static int selector_drawer_offer_button_color=2131232323;
		public static int selector_drawer_parent_bkcolor=2131232324;
		public static int selector_drawer_search_route_button=2131232325;
		public static int selector_drawer_transfer_button=2131232326;
		public static int selector_exp_list_highlight=2131232327;
		public static int selector_highlight=2131232328;
		public static int selector_icon_bottombar_back=2131232329;
		public static int selector_icon_bottombar_backto=2131232330;
		public static int selector_icon_bottombar_earlier=2131232331;
		public static int selector_icon_bottombar_later=2131232332;
		public static int selector_icon_bottombar_list=2131232333;
		public static int selector_icon_bottombar_navi=2131232334;
		public static int selector_icon_bottombar_note=2131232335;
		public static int selector_icon_bottombar_route=2131232336;
		public static int selector_icon_bottombar_share=2131232337;
		public static int selector_indoor_floorbg=2131232338;
		public static int selector_information_tab_color=2131232339;
		public static int selector_new_visit_town_banner=2131232340;
		public static int selector_no_highlight=2131232341;
		public static int selector_note_follow_button=2131232342;
		public static int selector_offer_button_color=2131232343;
		public static int selector_poi_btn_navi=2131232344;
		public static int selector_poi_btn_navi_text=2131232345;
		public static int selector_poi_detail_tblog=2131232346;
		public static int selector_radio_button=2131232347;
		public static int selector_radio_button_list=2131232348;
		public static int selector_radio_color=2131232349;
		public static int selector_radio_half_left=2131232350;
		public static int selector_radio_half_right=2131232351;
		public static int selector_radio_poi_btn_i_map=2131232352;
		public static int selector_radio_poi_btn_i_route=2131232353;
		public static int selector_radio_poi_btn_i_share=2131232354;
		public static int selector_radio_poi_btn_i_weather=2131232355;
		public static int selector_radio_quad_center=2131232356;
		public static int selector_radio_quad_left=2131232357;
		public static int selector_radio_quad_right=2131232358;
		public static int selector_radio_tri_center=2131232359;
		public static int selector_radio_tri_left=2131232360;
		public static int selector_radio_tri_right=2131232361;
		public static int selector_regist_route_bkcolor=2131232362;
		public static int selector_route_edit_bkcolor=2131232363;
		public static int selector_select_map_mode_listitem=2131232364;
		public static int selector_setting_member_status_blue_link_text=2131232365;
		public static int selector_share_image=2131232366;
		public static int selector_simulation_bkcolor=2131232367;
		public static int selector_srch_icon=2131232368;
		public static int selector_transit_prevnext=2131232369;
		public static int selector_tutorial_chkbox=2131232370;
		public static int shape_bottom_sheet=2131232371;
		public static int shape_change_cond_btn_color=2131232372;
		public static int shape_change_cond_btn_color2=2131232373;
		public static int shape_custom_toast=2131232374;
		public static int shape_custom_toast_vics=2131232375;
		public static int shape_custom_toast_vics_detail=2131232376;
		public static int shape_dialog_button_default=2131232377;
		public static int shape_dialog_button_layout_background=2131232378;
		public static int shape_dialog_button_left_default=2131232379;
		public static int shape_dialog_button_left_pressed=2131232380;
		public static int shape_dialog_button_pressed=2131232381;
		public static int shape_dialog_button_right_default=2131232382;
		public static int shape_dialog_button_right_pressed=2131232383;
		public static int shape_dialog_title_background=2131232384;
		public static int shape_edit_text_background=2131232385;
		public static int shape_edit_text_background_frame_blue=2131232386;
		public static int shape_highway_charge_table_bottom_left=2131232387;
		public static int shape_highway_charge_table_bottom_right=2131232388;
		public static int shape_highway_charge_table_middle_left=2131232389;
		public static int shape_highway_charge_table_middle_right=2131232390;
		public static int shape_highway_charge_table_top_left=2131232391;
		public static int shape_highway_charge_table_top_right=2131232392;
		public static int shape_image_border=2131232393;
		public static int shape_navi_cond_btn_color=2131232394;
		public static int shape_navi_section_edge=2131232395;
		public static int shape_offer_button=2131232396;
		public static int shape_offer_button_selected=2131232397;
		public static int shape_parts_dialog=2131232398;
		public static int shape_reg_edit_color_pattern_blue=2131232399;
		public static int shape_reg_edit_color_pattern_green=2131232400;
		public static int shape_reg_edit_color_pattern_orange=2131232401;
		public static int shape_reg_edit_color_pattern_purple=2131232402;
		public static int shape_regular_positioning_background_positioning=2131232403;
		public static int shape_regular_positioning_contents_body=2131232404;
		public static int shape_regular_positioning_contents_header_title=2131232405;
		public static int shape_regular_positioning_location_info_permission=2131232406;
		public static int shape_regular_positioning_setting=2131232407;
		public static int shape_route_questionnaire_textbox=2131232408;
		public static int splash=2131232409;
		public static int suggest_border=2131232410;
		public static int tab_bg=2131232411;
		public static int tab_bg_on=2131232412;
		public static int tab_saturday_bg_on=2131232413;
		public static int tab_sunday_bg_on=2131232414;
		public static int tab_weekday_bg_on=2131232415;
		public static int tabelog_balloon=2131232416;
		public static int tabelog_btn_detail=2131232417;
		public static int tabelog_btn_detail_on=2131232418;
		public static int tag_large_car=2131232419;
		public static int tag_parking=2131232420;
		/**
		 * The value jumps from 2131232420 to 2131232424. Entries next to each other in name order
		 * may still be several values apart.
		 */
		public static int transit_prevnext_bg=2131232424;
		public static int transit_prevnext_bg_on=2131232425;
		public static int tutorial_bg_l=2131232426;
		public static int tutorial_bg_s=2131232427;
		public static int tutorial_check_box_background=2131232428;
		public static int tutorial_checkbox=2131232429;
		public static int tutorial_checkbox_on=2131232430;
		public static int tutorial_closebtn=2131232431;
		public static int tutorial_fukidashi_kidou=2131232432;
		public static int tutorial_icon_goal_blank=2131232433;
		public static int tutorial_icon_start_blank=2131232434;
		public static int tutorial_indoor1=2131232435;
		public static int tutorial_indoor2=2131232436;
		public static int tutorial_indoor3=2131232437;
		public static int tutorial_indoor4=2131232438;
		public static int tutorial_indoor5=2131232439;
		public static int tutorial_indoor6=2131232440;
		public static int tutorial_indoor7=2131232441;
		public static int tutorial_indoor8=2131232442;
		public static int tutorial_indoor_r1_c1=2131232443;
		public static int tutorial_indoor_r7_c4=2131232444;
		public static int tutorial_indoor_r8_c1=2131232445;
		public static int tutorial_indoor_yk_r1_c1=2131232446;
		public static int tutorial_indoor_yk_r8_c1=2131232447;
		public static int tutorial_poi_info_bg_2c=2131232448;
		public static int tutorial_search_form_bg_blank=2131232449;
		public static int tutorial_word_kidou01=2131232450;
		public static int tutorial_word_kidou02=2131232451;
		public static int tutorial_word_kidou03_yoco=2131232452;
		public static int tutorial_word_shuhen_01=2131232453;
		public static int tutorial_word_shuhen_01_yoco=2131232454;
		public static int tutorial_word_shuhen_02=2131232455;
		public static int tutorial_word_shuhen_02_yoco=2131232456;
		public static int tutorial_word_shuhen_03=2131232457;
		public static int tutorial_word_shuhen_03_yoco=2131232458;
		public static int vics_icons_450=2131232459;
		public static int view_close=2131232460;

		/**
		 * The private constructor keeps this holder from being instantiated. Its fields are
		 * reached only statically.
		 */
		private drawable() {}
    }


	/**
	 * View identifiers, sorted by name and ascending in value with gaps, like the drawable group.
	 * The numbers lie in a separate range from the drawables (2131296261 and up versus 2131232092
	 * and up), so the same int never names both a drawable and a view in this class. Because the
	 * fields are not final, they cannot be used as switch case labels either.
	 */
	public static final class id {
		/**
		 * The first three names are capitalised, unlike the rest. Case matters in the field name,
		 * so any lookup by name must match it exactly.
		 */
		public static int LinearLayoutMain=2131296261;
		public static int ScrollView=2131296269;
		public static int WebViewMain=2131296272;
		public static int able_to_voice_input=2131296273;
		public static int able_to_voice_input_mic_icon=2131296274;
		public static int abs_scroll=2131296275;
		public static int accdist=2131296276;
		/**
		 * The value jumps from 2131296276 to 2131296332. Any view between these two has no field
		 * here.
		 */
		public static int add_button=2131296332;
		/**
		 * The add_via buttons and their layouts alternate in value (2131296333 to 2131296338).
		 * This order follows only from the name sort. Code must not assume a layout's id is its
		 * button's id plus one.
		 */
		public static int add_via_btn1=2131296333;
		public static int add_via_btn1_layout=2131296334;
		public static int add_via_btn2=2131296335;
		public static int add_via_btn2_layout=2131296336;
		public static int add_via_btn3=2131296337;
		public static int add_via_btn3_layout=2131296338;
		public static int addr=2131296339;
		public static int addr_list_link=2131296340;
		public static int addr_subtitle1=2131296341;
		public static int addr_subtitle2=2131296342;
		public static int address_list_button=2131296343;
		public static int affiliated_parking=2131296346;
		public static int all_check=2131296352;
		public static int ar_icon_view=2131296357;
		public static int ar_message_view=2131296358;
		public static int ar_off_button_view=2131296359;
		public static int ar_on_button_view=2131296360;
		public static int ar_view=2131296361;
		public static int ar_view_navi_top=2131296362;
		public static int around_parking=2131296364;
		public static int arrival_time=2131296365;
		public static int arrival_time_last=2131296366;
		/**
		 * The background positioning permission view, its button and its three notes take
		 * consecutive values. A new name sorting between them would shift later values, so keep
		 * referring to each by its field rather than by a stored number.
		 */
		public static int background_positioning_permission=2131296373;
		public static int background_positioning_permission_button=2131296374;
		public static int background_positioning_permission_note1=2131296375;
		public static int background_positioning_permission_note2=2131296376;
		public static int background_positioning_permission_note3=2131296377;

    /**
    * リソースIDを持つクラスです。
    */
    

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

    /**
    * Each field is static but not final, so none of them is a constant expression. That means no
    * switch case label or annotation value can name one of them. Each use reads the field at run
    * time instead of having the number copied into the calling class. Assigning a field changes
    * the id seen by every later reader. Branch on these ids with if/else comparisons, not with
    * switch.
    */
    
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

    /**
    * Each field holds a distinct int, and the values rise in the same order as the names sort by
    * character code. The fields are static but not final, so they are not compile-time constants.
    * javac does not inline them into other classes, and they cannot appear as case labels in a
    * switch; compare them with if/else or a map instead.
    */
	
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

    
    /**
    * ビューのリソースIDを格納する。
    */
    
        /**
         * Every value in this class is a resource identifier and has to equal the id the build
         * gave the matching view in the packaged resource table. A stale or mistyped number is not
         * caught at compile time. A lookup such as findViewById then returns null, or returns
         * whatever view owns that number. The fields are not final, so javac does not inline them.
         * Callers read whatever value is stored at run time, and any code can reassign them. They
         * also cannot serve as case labels in a switch, which needs constant expressions, so view
         * ids are compared with if/else.
         */
        public static int route_edit_button = 2131298228;
        public static int route_goal = 2131298229;
        public static int route_name = 2131298230;
        public static int route_questionnaire_checkbox = 2131298231;
        public static int route_questionnaire_checkbox_text = 2131298232;
        public static int route_row = 2131298233;
        public static int route_select = 2131298234;
        public static int route_select_tri_bottom = 2131298235;
        public static int route_select_tri_top = 2131298236;
        public static int route_start = 2131298237;
        public static int route_tab_scroll = 2131298238;
        public static int route_transit = 2131298239;

        /**
         * The numbering has gaps, for example from route_transit at 2131298239 to
         * scale_large_button_view at 2131298246. No id can be found by adding an offset to another
         * id or by looping over a numeric range.
         */
        public static int scale_large_button_view = 2131298246;
        public static int scale_small_button_view = 2131298247;
        /**
         * scrollView (2131298252) and scroll_view (2131298253) are two separate ids. The
         * camel-case name comes first only because 'V' sorts before '_' in character order. Code
         * has to use the id that matches the layout, because one does not stand in for the other.
         */
        public static int scrollView = 2131298252;
        public static int scroll_view = 2131298253;
        public static int search_bar = 2131298256;
        public static int search_bar_editbox = 2131298257;

        public static int search_bar_layout = 2131298258;

        public static int search_bar_list = 2131298259;
        
        public static int search_bar_list_batch = 2131298260;

        public static int search_bar_myhome = 2131298261;

        public static int search_bar_navi = 2131298262;

        public static int search_bar_research = 2131298263;

        public static int search_bar_view = 2131298264;

        public static int search_filter_bar = 2131298268;
        public static int search_filter_bar_layout = 2131298269;

        public static int search_form = 2131298270;
        public static int search_form_input_clear = 2131298271;
        public static int search_form_under_line = 2131298272;

        public static int search_input_clear = 2131298274;
        public static int search_list_layout = 2131298275;

        public static int search_result_show_button = 2131298278;

        public static int select_floor_button_view = 2131298284;
        public static int select_map_mode_sub_title_text = 2131298285;
        public static int sellection_list = 2131298288;
        public static int service_dinosaur_button = 2131298289;
        public static int service_dinosaur_image = 2131298290;
        public static int service_visit_button = 2131298291;
        public static int service_visit_image = 2131298292;
        public static int setting_billing_member_status_bill_status = 2131298293;
        public static int setting_billing_member_status_bill_status_label = 2131298294;
        public static int setting_billing_member_status_bill_type = 2131298295;
        public static int setting_billing_member_status_bill_type_label = 2131298296;
        public static int setting_billing_member_status_bill_type_line = 2131298297;
        public static int setting_billing_member_status_cancellation = 2131298298;
        public static int setting_billing_member_status_contract = 2131298299;
        public static int setting_billing_member_status_expire_date = 2131298300;
        public static int setting_billing_member_status_expire_date_label = 2131298301;
        public static int setting_billing_member_status_expire_date_line = 2131298302;
        public static int setting_billing_member_status_explanation = 2131298303;
        public static int setting_billing_member_status_free = 2131298304;
        public static int setting_billing_member_status_login_account = 2131298305;
        public static int setting_billing_member_status_login_account_label = 2131298306;
        public static int setting_billing_member_status_next_bill_date = 2131298307;
        public static int setting_billing_member_status_next_bill_date_label = 2131298308;
        public static int setting_billing_member_status_next_bill_date_line = 2131298309;
        public static int setting_billing_member_status_order_id = 2131298310;
        public static int setting_billing_member_status_order_id_label = 2131298311;
        public static int setting_billing_member_status_order_id_line = 2131298312;



        public static int sha1_end_delete = 2131298313;
        public static int sha1_end_end = 2131298314;
        public static int sha1_end_text = 2131298315;
        public static int shoparch_bidx_eki_zpoi_layout_line = 2131298316;
        public static int shoparch_detail_shop_icon = 2131298317;
        public static int shoparch_onclick = 2131298318;
        public static int shoparch_row_addr_icon = 2131298319;
        public static int shoparch_row_addr_text = 2131298320;
        public static int shoparch_row_all = 2131298321;
        public static int shoparch_row_bidx_eki_icon_img_line = 2131298322;
        public static int shoparch_row_bidx_eki_text_line = 2131298323;
        public static int shoparch_row_distance = 2131298324;
        public static int shoparch_row_distance_all = 2131298325;
        public static int shoparch_row_distance_icon = 2131298326;
        public static int shoparch_row_genre_all = 2131298327;
        public static int shoparch_row_genre_icon = 2131298328;
        public static int shoparch_row_genre_text = 2131298329;
        public static int shoparch_row_gs_gogo_zpoi_icon_img_prc = 2131298330;
        public static int shoparch_row_gs_gogo_zpoi_icon_img_tm = 2131298331;
        public static int shoparch_row_gs_gogo_zpoi_layout_prc = 2131298332;
        public static int shoparch_row_gs_gogo_zpoi_layout_tm = 2131298333;
        public static int shoparch_row_gs_gogo_zpoi_text_prc = 2131298334;
        public static int shoparch_row_gs_gogo_zpoi_text_tm = 2131298335;
        public static int shoparch_row_imgs_icon_24h = 2131298336;
        public static int shoparch_row_imgs_icon_cpn = 2131298337;
        public static int shoparch_row_imgs_icon_img = 2131298338;
        public static int shoparch_row_imgs_icon_img_24h = 2131298339;
        public static int shoparch_row_imgs_icon_img_atm = 2131298340;
        public static int shoparch_row_imgs_icon_img_br = 2131298341;
        public static int shoparch_row_imgs_icon_img_id = 2131298342;
        public static int shoparch_row_imgs_icon_img_slf = 2131298343;
        public static int shoparch_row_imgs_icon_img_tbc = 2131298344;
        public static int shoparch_row_imgs_icon_img_tlt = 2131298345;
        public static int shoparch_row_imgs_icon_parking = 2131298346;
        public static int shoparch_row_imgs_layout = 2131298347;
        public static int shoparch_row_imgs_layout_icons = 2131298348;
        public static int shoparch_row_imgs_rtc_rkt_icon_24h = 2131298349;
        public static int shoparch_row_imgs_rtc_rkt_layout_icons = 2131298350;
        public static int shoparch_row_knk_zpoi_icon_cp = 2131298351;
        public static int shoparch_row_knk_zpoi_icon_img_time = 2131298352;
        public static int shoparch_row_knk_zpoi_layout = 2131298353;
        public static int shoparch_row_knk_zpoi_layout_cp = 2131298354;
        public static int shoparch_row_knk_zpoi_text_cp = 2131298355;
        public static int shoparch_row_knk_zpoi_text_time = 2131298356;
        public static int shoparch_row_ppk_icon_img_time = 2131298357;
        public static int shoparch_row_ppk_layout_num = 2131298358;
        public static int shoparch_row_ppk_layout_time = 2131298359;
        public static int shoparch_row_ppk_text_num = 2131298360;
        public static int shoparch_row_ppk_text_time = 2131298361;
        public static int shoparch_row_railroad = 2131298362;
        public static int shoparch_row_railroad_all = 2131298363;
        public static int shoparch_row_railroad_icon = 2131298364;
        public static int shoparch_row_rs_zpoi_icon_img_cp = 2131298365;
        public static int shoparch_row_rs_zpoi_icon_img_knd = 2131298366;
        public static int shoparch_row_rs_zpoi_layout_cp = 2131298367;
        public static int shoparch_row_rs_zpoi_layout_knd = 2131298368;
        public static int shoparch_row_rs_zpoi_text_cp = 2131298369;
        public static int shoparch_row_rs_zpoi_text_knd = 2131298370;
        public static int shoparch_row_shop_icon = 2131298371;
        public static int shoparch_row_shop_text = 2131298372;
        public static int shoparch_row_station_all = 2131298373;
        public static int shoparch_row_station_icon = 2131298374;
        public static int shoparch_row_station_name = 2131298375;
        public static int shoparch_row_zcn_twn_icon_ctctcp = 2131298376;
        public static int shoparch_row_zcn_twn_icon_img_tm = 2131298377;
        public static int shoparch_row_zcn_twn_layout_ctctcp = 2131298378;
        public static int shoparch_row_zcn_twn_layout_tm = 2131298379;
        public static int shoparch_row_zcn_twn_text_cnt = 2131298380;
        public static int shoparch_row_zcn_twn_text_ctctcp = 2131298381;
        public static int shoparch_row_zcn_twn_text_space = 2131298382;
        public static int shoparch_row_zcn_twn_text_tm = 2131298383;
        public static int shoparch_row_zip_text_addr = 2131298384;
        public static int shoparch_row_zip_text_zip = 2131298385;
        public static int shoparch_rtc_rkt_icon_img_time = 2131298386;
        public static int shoparch_rtc_rkt_layout_time = 2131298387;
        public static int shoparch_rtc_rkt_text_time = 2131298388;
        public static int shopsrch_poi_indoor = 2131298389;
        public static int shopsrch_poi_indoor_layout = 2131298390;
        public static int shopsrch_row_imgs_icon_img_toilet = 2131298391;
        public static int show_list_view = 2131298396;
        public static int show_search_list_housing_button_view = 2131298397;
        public static int simple_link_text = 2131298398;
        public static int simple_linner = 2131298399;
        public static int simple_list_icon = 2131298400;
        public static int simple_list_text = 2131298401;
        public static int simple_popup_icon = 2131298402;
        public static int simple_popup_text = 2131298403;
        public static int simple_text = 2131298404;
        public static int simple_webto_icon = 2131298405;
        public static int simple_webto_text = 2131298406;

        public static int snackbar_view = 2131298412;
        public static int sort_pulldown_layout = 2131298415;
        public static int special_info = 2131298418;
        public static int speed_limit_30_km_per_hour_icon_view = 2131298419;
        public static int speed_per_hour = 2131298420;
        public static int splash_image = 2131298422;
        public static int spot_detail_scroll_view_contents = 2131298425;
        public static int spot_list_row_ic_left_icon = 2131298426;
        public static int spot_list_row_ic_text_name = 2131298427;
        public static int spot_list_row_ic_text_road = 2131298428;


        public static int srch_result_fix_text = 2131298435;
        public static int srch_result_text = 2131298436;
        public static int start_goal_time = 2131298442;

        public static int start_name = 2131298443;
        public static int start_time = 2131298444;
        public static int start_toggle = 2131298445;
        public static int station_name = 2131298448;
        public static int station_suggest_input_clear = 2131298449;
        public static int stop_count = 2131298452;
        public static int stop_station_name = 2131298453;
        public static int stop_time = 2131298454;
        public static int string_line = 2131298456;
        public static int sub_txt_layout = 2131298457;
        public static int sub_txt_layout2 = 2131298458;
        public static int suggest_input_text = 2131298461;
        public static int suggest_list = 2131298462;
        public static int suggest_voice_search = 2131298463;
        public static int tabView = 2131298466;
        public static int tab_btn_textview = 2131298467;

        public static int tab_gournavi_content = 2131298468;
        public static int tab_hotpepper_content = 2131298469;


        public static int tab_scroll_view = 2131298470;
        public static int tab_summary_content = 2131298471;
        public static int tab_tabelog_content = 2131298472;
        public static int tab_textview = 2131298473;
        public static int tab_textview_count = 2131298474;
        public static int tab_textview_name = 2131298475;
        public static int tab_top_line = 2131298476;
        public static int tab_view = 2131298477;

        public static int tabhost = 2131298478;
        public static int tabhost_common = 2131298479;
        public static int tabhost_poidetailtabheader = 2131298480;
        public static int tabhost_timetable = 2131298481;
        public static int tag_large_car = 2131298486;
        public static int tag_parking = 2131298490;

        public static int tenant_button = 2131298497;
        public static int tenant_list = 2131298498;
        public static int tenant_list_select = 2131298499;
        public static int tenant_subtitle2 = 2131298500;

        public static int terms_of_service_agree_button = 2131298501;
        public static int terms_of_service_agree_checkbox = 2131298502;
        public static int terms_of_service_agree_checkbox_text = 2131298503;
        public static int terms_of_service_body = 2131298504;
        public static int terms_of_service_contents_root = 2131298505;
        public static int terms_of_service_header_explanation = 2131298506;
        public static int terms_of_service_header_title = 2131298507;
        public static int terms_of_service_main_category = 2131298508;
        public static int terms_of_service_main_category_explanation = 2131298509;
        public static int terms_of_service_note = 2131298510;
        public static int terms_of_service_notification = 2131298511;
        public static int terms_of_service_notification_checkbox = 2131298512;
        public static int terms_of_service_notification_checkbox_text = 2131298513;
        public static int terms_of_service_notification_explanation1 = 2131298514;
        public static int terms_of_service_notification_root = 2131298515;
        public static int terms_of_service_regular_positioning = 2131298516;
        public static int terms_of_service_regular_positioning_checkbox = 2131298517;
        public static int terms_of_service_regular_positioning_checkbox_text = 2131298518;
        public static int terms_of_service_regular_positioning_explanation = 2131298519;
        public static int terms_of_service_regular_positioning_root = 2131298520;
        public static int text_and_back_image = 2131298528;

        public static int text_and_drag_line = 2131298529;
        public static int text_info = 2131298530;
        public static int text_list_addr = 2131298534;
        public static int text_list_cnt = 2131298535;
        public static int text_list_gnr = 2131298536;
        public static int text_list_search_text = 2131298537;
        public static int text_provision = 2131298538;
        public static int text_shk_prfl_detail = 2131298539;
        public static int time_traffinfo = 2131298547;

        public static int timetable = 2131298548;
        public static int title_image = 2131298551;
        public static int title_layout = 2131298552;
        public static int title_text = 2131298554;
        public static int to_before_route_count = 2131298555;
        public static int toast_point_add_text = 2131298556;

        public static int toast_text = 2131298557;
        public static int toast_vics_line_detail_image = 2131298558;
        public static int toast_vics_line_detail_text = 2131298559;
        public static int toast_vics_line_text = 2131298560;
        public static int top_housing_map_button_view = 2131298564;

        public static int topmenu = 2131298565;
        public static int topmenu_base = 2131298566;
        public static int total_time = 2131298567;
        public static int total_time_about = 2131298568;
        public static int total_time_hour = 2131298569;
        public static int total_time_hour_string = 2131298570;
        public static int total_time_minute = 2131298571;
        public static int total_time_minute_string = 2131298572;

        public static int traffic_distance_label = 2131298574;

        public static int traffic_distance_layout = 2131298575;

        public static int traffic_distance_text = 2131298576;

        public static int traffic_icon = 2131298577;
        public static int traffic_line = 2131298578;
        public static int traffic_list1 = 2131298579;
        public static int traffic_list2 = 2131298580;
        public static int traffic_list3 = 2131298581;

        public static int traffic_status_image = 2131298582;
        public static int traffic_status_label = 2131298583;
        public static int traffic_status_layout = 2131298584;
        public static int traffic_status_text = 2131298585;
        public static int train_direction = 2131298586;
        public static int train_kind = 2131298587;
        public static int train_position = 2131298588;
        public static int transcnt = 2131298589;
        public static int transit_info_icon = 2131298590;
        public static int transit_info_string = 2131298591;
        public static int transit_time_label = 2131298592;
        public static int transit_time_layout = 2131298593;
        public static int transit_time_text = 2131298594;

        public static int transit_top_line = 2131298595;
        public static int tutorial_detail_info_reg_view = 2131298604;
        public static int tutorial_drawer_menu_view = 2131298605;
        public static int tutorial_gps_button_view = 2131298606;
        public static int tutorial_search_list_view = 2131298607;
        public static int tutorial_search_view = 2131298608;
        public static int two_lines_text = 2131298609;
        public static int txt_addr_index = 2131298610;

        public static int txt_change_car_type = 2131298611;
        public static int txt_chkbox = 2131298612;
        public static int txt_day = 2131298613;
        public static int txt_description = 2131298614;
        public static int txt_in_textbox = 2131298615;
        public static int txt_list1 = 2131298616;
        public static int txt_list2 = 2131298617;
        public static int txt_list2line = 2131298618;
        public static int txt_list2line_sub = 2131298619;
        public static int txt_list3line = 2131298620;
        public static int txt_list3line_sub1 = 2131298621;
        public static int txt_list3line_sub2 = 2131298622;
        public static int txt_list_line = 2131298623;
        public static int txt_list_line_1 = 2131298624;
        public static int txt_list_line_3 = 2131298625;
        public static int txt_list_line_4 = 2131298626;
        public static int txt_listlabel = 2131298627;
        public static int txt_listlabel_not_select = 2131298628;
        public static int txt_listlink = 2131298629;
        public static int txt_listlink2 = 2131298630;
        public static int txt_listlink_title = 2131298631;
        public static int txt_memo = 2131298632;

        public static int txt_morning_rain = 2131298633;

        public static int txt_morning_temp = 2131298634;

        public static int txt_morning_time = 2131298635;
        public static int txt_navi_reg_hist_route_memo = 2131298636;
        public static int txt_night_rain = 2131298637;
        public static int txt_night_temp = 2131298638;
        public static int txt_night_time = 2131298639;
        public static int txt_noon_rain = 2131298640;
        public static int txt_noon_temp = 2131298641;
        public static int txt_noon_time = 2131298642;
        public static int txt_notes = 2131298643;
        public static int txt_pin = 2131298644;
        public static int txt_pin_tag = 2131298645;
        public static int txt_profile_selector = 2131298646;
        public static int txt_pulldown = 2131298647;
        public static int txt_pulldown_item = 2131298648;
        public static int txt_rain = 2131298649;
        public static int txt_request_permission_explain_dialog_image_caption = 2131298650;
        public static int txt_request_permission_explain_headline = 2131298651;
        public static int txt_request_permission_explain_main_message = 2131298652;
        public static int txt_route_edit = 2131298653;
        public static int txt_route_title = 2131298654;
        public static int txt_subtitle1 = 2131298655;
        public static int txt_subtitle2 = 2131298656;
        public static int txt_subtitle3 = 2131298657;
        public static int txt_subtitle3_sub = 2131298658;
        public static int txt_temp = 2131298659;
        public static int txt_temp1 = 2131298660;
        public static int txt_temp2 = 2131298661;
        public static int txt_temp3 = 2131298662;
        public static int txt_weather = 2131298663;

        public static int txt_weather_subtitle = 2131298664;
        public static int version = 2131298670;
        /**
         * via1_name to via3_name are consecutive today, 2131298672 to 2131298674, and via_1_layout
         * to via_3_layout follow at 2131298675 to 2131298677. Because the numbering follows name
         * order, these runs are a side effect of neighbouring names. Each view is reached through
         * its own field, not by adding an index to via1_name.
         */
        public static int via1_name = 2131298672;
        public static int via2_name = 2131298673;
        public static int via3_name = 2131298674;
        public static int via_1_layout = 2131298675;
        public static int via_2_layout = 2131298676;
        public static int via_3_layout = 2131298677;
        public static int via_line1_layout = 2131298678;
        public static int via_line2_layout = 2131298679;
        public static int via_line3_layout = 2131298680;
        public static int via_line4_layout = 2131298681;
        public static int vics_bg_view = 2131298682;
        public static int vics_icon_layout = 2131298683;
        public static int vics_icon_view = 2131298684;
        public static int vics_line1 = 2131298685;
        public static int vics_line2 = 2131298686;
        public static int vics_line3 = 2131298687;
        public static int vics_line4 = 2131298688;
        public static int vics_line5 = 2131298689;
        public static int vics_line6 = 2131298690;
        public static int vics_line7 = 2131298691;
        public static int vics_note = 2131298692;
        public static int vics_text = 2131298693;

        public static int voice_guidance_view = 2131298701;
        public static int voice_search = 2131298702;
        public static int volume_category = 2131298703;
        public static int weather_morning = 2131298704;
        public static int weather_night = 2131298705;
        public static int weather_noon = 2131298706;
        public static int web_view = 2131298707;
        public static int webto_housing_map = 2131298708;
        public static int webto_housing_map_button = 2131298709;
        public static int webto_housing_map_button_image = 2131298710;
        public static int webto_housing_map_button_text = 2131298711;

        /**
         * Values follow the names in plain character order, not numeric order. As text, weight_100
         * sorts before weight_40, so weight_100 holds 2131298712 and weight_40 holds 2131298713.
         * The number in each name is only part of the name: weight_40 is a view id, not a weight
         * of 40.
         */
        public static int weight_100 = 2131298712;
        public static int weight_40 = 2131298713;
        public static int weight_45 = 2131298714;
        public static int weight_50 = 2131298715;
        public static int weight_55 = 2131298716;
        public static int weight_60 = 2131298717;
        public static int weight_65 = 2131298718;
        public static int weight_70 = 2131298719;
        public static int weight_75 = 2131298720;
        public static int weight_80 = 2131298721;
        public static int weight_90 = 2131298722;
        public static int x_follow_button = 2131298729;
        public static int x_follow_button_space = 2131298730;

        /**
         * The private constructor keeps id a holder of static fields only, so no instance can be
         * created from outside.
         */
        private id() {}
        // Names that callers spell and that no field held; free numbers of this type.
        public static int name = 2131296262;

    }

    
    /**
     * int型で定義されている値を格納する。
     */
    public static final class integer {
        /**
         * Each field holds the identifier of an integer resource, not the integer itself. The
         * configured number is obtained with Resources.getInteger(id), which throws
         * Resources.NotFoundException when the identifier is not in the resource table. Using a
         * field directly as the number is off by about two billion, since every value here is
         * above 2131361794.
         */
        public static int ar_message_background_alpha = 2131361795;
        public static int ar_message_blue = 2131361796;
        public static int ar_message_green = 2131361797;
        public static int ar_message_red = 2131361798;
        public static int ar_right_message_background_blue = 2131361799;

        public static int ar_right_message_background_green = 2131361800;
        public static int ar_right_message_background_red = 2131361801;


        public static int ar_wrong_message_background_blue = 2131361802;
        public static int ar_wrong_message_background_green = 2131361803;
        public static int ar_wrong_message_background_red = 2131361804;
        
        /**
         * Like every field in this class, this is read through getInteger. The unit in the name
         * applies to the resolved value, not to 2131361808.
         */
        public static int default_timeout_sec = 2131361808;
        
        public static int floor_button_max_num_land = 2131361811;
        
        public static int floor_button_max_num_port = 2131361812;
        
        public static int image_density_dpi = 2131361815;
        public static int navi_dialog_blank = 2131361873;
        public static int navi_dialog_title_height_dp_integer = 2131361874;
        
        public static int navi_guide_follow_cycle = 2131361875;
        
        public static int navi_next_section_short_distance_normal = 2131361876;
        
        public static int navi_next_section_short_distance_pay = 2131361877;
        
        public static int normalize_sp_poi_version = 2131361878;
        
        public static int notification_alarm_time_band = 2131361879;
        
        public static int register_poi_template_dialog_template_text_form_max_length = 2131361882;
        
        public static int research_distance = 2131361883;
        
        public static int route_read_size = 2131361884;
        
        public static int search_bar_border_angle = 2131361885;
        
        public static int signatureType = 2131361887;
        
        public static int suggestion_address_max_count = 2131361889;
        
        public static int suggestion_building_max_count = 2131361890;
        
        public static int suggestion_genre_max_count = 2131361891;
        
        public static int suggestion_ic_max_count = 2131361892;
        
        public static int suggestion_poi_max_count = 2131361893;
        
        public static int suggestion_station_max_count = 2131361894;

        /**
         * The private constructor keeps integer a holder of static fields only, so no instance can
         * be created from outside.
         */
        private integer() {}
    }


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

    /**
    * The values in this class are positions in the app's compiled resource table, not the texts
    * themselves. A lookup such as Context.getString(AppResources.string.baseurl) only returns the
    * intended text while each number here matches that table. If a number is edited by hand, the
    * lookup either throws Resources.NotFoundException or silently returns a different entry's
    * text. References to these fields read as AppResources.string.<name>, so the lowercase nested
    * class name is part of every call site.
    */
    
        /**
         * The fields are public static but not final, so javac does not inline them as
         * compile-time constants. They therefore cannot serve as switch case labels or annotation
         * arguments, and any code may reassign them at run time. Every reader sees the current
         * field value, not a copy fixed when that reader was compiled.
         */
        public static int ar_wrong_message = 2131820587;
        /**
         * Entries are listed in alphabetical order of name, and the values rise in that same
         * order. A new resource inserted by name shifts the numbers of everything after it. An id
         * should not be persisted (preferences, databases, saved state) and read back by a
         * different build, because it may then name another string.
         */
        public static int asset_path = 2131820588;
        public static int assumed_speed_setting_dialog_close_button_label = 2131820589;
        public static int assumed_speed_setting_dialog_general_road_speed_label = 2131820590;
        public static int assumed_speed_setting_dialog_highway_speed_label = 2131820591;
        public static int assumed_speed_setting_dialog_mode = 2131820592;
        public static int assumed_speed_setting_dialog_mode_fixed = 2131820593;
        public static int assumed_speed_setting_dialog_mode_fixed_text = 2131820594;
        public static int assumed_speed_setting_dialog_mode_standard = 2131820595;
        public static int assumed_speed_setting_dialog_mode_standard_text = 2131820596;
        public static int assumed_speed_setting_dialog_setting_button_label = 2131820597;
        public static int assumed_speed_setting_dialog_title = 2131820598;
        public static int background_navi_toast_finish_navi = 2131820599;
        public static int background_navi_toast_message_no_movement = 2131820600;
        public static int background_navi_toast_start = 2131820601;
        /**
         * This int only selects the resource; the base URL text comes from resolving it. Code that
         * needs the address must call getString with it, never use the number itself.
         */
        public static int baseurl = 2131820602;
        /**
         * Each mock URL id is a separate entry from its real counterpart (billing_get_info_url and
         * the matching register and unregister pairs). Passing one where the other is expected
         * compiles without complaint, because both are plain ints.
         */
        public static int billing_get_info_mock_url = 2131820603;
        public static int billing_get_info_url = 2131820604;
        public static int billing_info_dip_bill_status_toast_close_bracket = 2131820605;
        public static int billing_info_disp_bill_status_no_authentication = 2131820606;
        public static int billing_info_disp_bill_status_toast_open_bracket = 2131820607;
        public static int billing_info_mode_default = 2131820608;
        public static int billing_register_mock_url = 2131820609;
        public static int billing_register_mode_default = 2131820610;
        public static int billing_register_url = 2131820611;
        public static int billing_unregister_mock_url = 2131820612;
        public static int billing_unregister_url = 2131820613;
        /**
         * The value jumps from 2131820613 to 2131820615 here, and similar gaps follow (2131820643
         * to 2131820649, 2131820654 to 2131820662). Code must not derive one id by adding an
         * offset to a neighbouring field. The next id is not always the previous plus one.
         */
        public static int bottom_sheet_btn_go_here_str = 2131820615;
        public static int bottom_sheet_button_decide_str = 2131820616;
        public static int bottom_sheet_button_navi_str = 2131820617;
        public static int bottom_sheet_button_route_str = 2131820618;
        public static int bottom_sheet_button_webto_znet_town = 2131820619;
        public static int bottom_sheet_description = 2131820620;
        public static int bottom_sheet_item_business_hours_24h = 2131820621;
        public static int bottom_sheet_item_confirm_affiliated_parking = 2131820622;
        public static int bottom_sheet_item_confirm_poi_entrance = 2131820623;
        public static int bottom_sheet_item_confirm_tenant = 2131820624;
        public static int bottom_sheet_item_confirm_timetable = 2131820625;
        public static int bottom_sheet_item_drive_through_exist = 2131820626;
        public static int bottom_sheet_item_drive_through_not_exist = 2131820627;
        public static int bottom_sheet_poi_entrance_genre_name = 2131820628;
        public static int bottom_sheet_route_select_button_label_all = 2131820629;
        public static int bottom_sheet_route_select_button_label_bicycle = 2131820630;
        public static int bottom_sheet_route_select_button_label_car = 2131820631;
        public static int bottom_sheet_route_select_button_label_train = 2131820632;
        public static int bottom_sheet_sub_title_access = 2131820633;
        public static int bottom_sheet_sub_title_business_hours = 2131820634;
        public static int bottom_sheet_sub_title_drive_through = 2131820635;
        public static int bottom_sheet_sub_title_floor = 2131820636;
        public static int bottom_sheet_sub_title_railroad_company = 2131820637;
        public static int bottom_sheet_sub_title_regular_holiday = 2131820638;
        public static int bottom_sheet_sub_title_route_name = 2131820639;
        public static int bottom_sheet_sub_title_service = 2131820640;
        public static int bottom_sheet_sub_title_transportation = 2131820641;
        public static int bottom_sheet_title_facility_information = 2131820642;
        public static int bottom_sheet_words_floor = 2131820643;
        public static int button_ok = 2131820649;
        public static int button_ok_label_app_store_pay_change_dialog = 2131820650;
        public static int button_ok_label_billing_error_dialog = 2131820651;
        public static int button_ok_label_register_billing_error_dialog = 2131820652;
        public static int button_ok_label_unregister_billing = 2131820653;
        public static int button_retry_label_register_billing_error_dialog = 2131820654;
        public static int campaign_winning_serial_code_url = 2131820662;
        public static int campaign_winning_serial_code_url_fix_utm_parameter = 2131820663;
        /**
         * The cancellation URLs and hosts, like login_url, come as plain and _test pairs with
         * distinct ids. Whichever of the pair a caller picks is fixed at the call site, since
         * nothing in this class links the two.
         */
        public static int cancellation_complite_url = 2131820664;
        public static int cancellation_complite_url_test = 2131820665;
        public static int cancellation_host = 2131820666;
        public static int cancellation_host_test = 2131820667;
        public static int cancellation_path = 2131820668;
        public static int caution_d_payment_billing_grace_dialog_check_box_text = 2131820669;
        public static int cyrofen_navi_url_dcm = 2131820673;
        public static int cyrofen_navi_url_external_dcm = 2131820674;
        /**
         * Two-letter field, kept as it stands; like every entry here it resolves through
         * getString.
         */
        public static int ck = 2131820675;
        /**
         * Firebase Crashlytics reads its mapping file id by resource name at start-up, not through
         * this field. The resource entry behind it must keep exactly this name even if Java
         * callers are refactored.
         */
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820677;
        /**
         * Gap from 2131820677 to 2131820696, the largest so far. The ids in between belong to
         * resources not listed in this class, so this list does not cover the whole string range.
         */
        public static int conversion_file_name = 2131820696;
        public static int custom_toast_point_non_text = 2131820698;
        public static int custom_toast_vics_line_text = 2131820699;
        public static int default_web_client_id = 2131820700;
        public static int deny_permission_message_camera = 2131820701;
        public static int deny_permission_message_location = 2131820702;
        public static int deny_permission_message_location_coarse = 2131820703;
        public static int deny_permission_message_microphone = 2131820704;
        public static int deny_permission_message_notifications = 2131820705;
        public static int dialog_add_via_description = 2131820706;
        public static int dialog_add_via_title = 2131820707;
        public static int dialog_button_resource_download = 2131820708;
        public static int dialog_button_resource_download_app_terminate = 2131820709;
        public static int dialog_button_resource_download_cancel = 2131820710;
        public static int dialog_button_resource_download_re_download = 2131820711;
        public static int dialog_cancel_button_label_default = 2131820712;
        public static int dialog_countdown_label_default = 2131820713;
        /**
         * Despite the "timer" in its name this is a resource id, not a duration. Any countdown
         * length has to be parsed from the resolved text.
         */
        public static int dialog_countdown_timer_default = 2131820714;
        public static int dialog_delete_via_decide_button_label = 2131820715;
        public static int dialog_delete_via_message = 2131820716;
        public static int dialog_delete_via_non_close_button_label = 2131820717;
        public static int dialog_delete_via_non_message = 2131820718;
        public static int dialog_delete_via_title = 2131820719;
        public static int dialog_description = 2131820720;
        public static int dialog_information_list_empty_message = 2131820721;
        public static int dialog_list_close_button_label_default = 2131820722;
        public static int dialog_map_top_disp_address_text = 2131820723;
        public static int dialog_map_top_disp_address_title = 2131820724;
        public static int dialog_message_housing_map_finish = 2131820725;
        public static int dialog_message_resource_download_confirm = 2131820726;
        public static int dialog_message_resource_download_progress = 2131820727;
        public static int dialog_message_resource_download_progress_percent_unit = 2131820728;
        public static int dialog_message_resource_download_suspend = 2131820729;
        public static int dialog_navi_caution_start_negative_button_label = 2131820730;
        public static int dialog_navi_caution_start_positive_button_label = 2131820731;
        public static int dialog_navi_caution_start_read_caution = 2131820732;
        public static int dialog_navi_restart_caution = 2131820733;
        public static int dialog_next_check_indoor_tutorial = 2131820734;
        public static int dialog_next_check_label_default = 2131820735;
        public static int dialog_no_button_label_default = 2131820736;
        public static int dialog_notice_ar = 2131820737;
        public static int dialog_notice_ar_no = 2131820738;
        public static int dialog_notice_ar_ok = 2131820739;
        public static int dialog_notice_avoid_traffic_jams_button_cancel = 2131820740;
        public static int dialog_notice_avoid_traffic_jams_button_research = 2131820741;
        public static int dialog_notice_avoid_traffic_jams_message1 = 2131820742;
        public static int dialog_notice_avoid_traffic_jams_message2 = 2131820743;
        public static int dialog_notice_housing_map = 2131820744;
        public static int dialog_notice_housing_map_no = 2131820745;
        public static int dialog_notice_housing_map_ok = 2131820746;
        public static int dialog_notice_housing_no = 2131820747;
        public static int dialog_ok_button_label_default = 2131820748;
        public static int dialog_passing_point_additional_description = 2131820749;
        public static int dialog_passing_point_additional_title = 2131820750;
        public static int dialog_power_saving_mode_button1 = 2131820751;
        public static int dialog_power_saving_mode_button2 = 2131820752;
        public static int dialog_power_saving_mode_notes = 2131820753;
        public static int dialog_power_saving_mode_notes_start_flow = 2131820754;
        public static int dialog_power_saving_mode_ok = 2131820755;
        public static int dialog_reroute_vics_check_off = 2131820756;
        public static int dialog_resiter_poi_display_switching_individual_display = 2131820757;
        public static int dialog_sa_pa_title = 2131820758;
        public static int dialog_search_along_route_close = 2131820759;
        public static int dialog_search_along_route_genre_convenience = 2131820760;
        public static int dialog_search_along_route_genre_drivethrough = 2131820761;
        public static int dialog_search_along_route_genre_fastfood = 2131820762;
        public static int dialog_search_along_route_genre_gs = 2131820763;
        public static int dialog_search_along_route_genre_homecenter = 2131820764;
        public static int dialog_search_along_route_genre_michinoeki = 2131820765;
        public static int dialog_search_along_route_genre_parking = 2131820766;
        public static int dialog_search_along_route_genre_restaurant = 2131820767;
        public static int dialog_search_along_route_title = 2131820768;
        public static int dialog_search_along_route_title_note = 2131820769;
        public static int dialog_search_along_truck_route_message = 2131820770;
        public static int dialog_sp_pa_close = 2131820771;
        public static int dialog_switch_housing_map_show_count_first_half = 2131820772;
        public static int dialog_switch_housing_map_show_count_second_half = 2131820773;
        public static int dialog_title_notice_ar = 2131820774;
        public static int dialog_title_notice_avoid_traffic_jams = 2131820775;
        public static int dialog_title_notice_housing_map = 2131820776;
        public static int dialog_title_resource_download_progress = 2131820777;
        public static int dialog_title_resource_download_suspend = 2131820778;
        public static int dialog_title_text_default = 2131820779;
        public static int dialog_traffic_icon_close_button_label = 2131820780;
        public static int dialog_transit_traffic_ukai_button_label_default = 2131820781;
        public static int dialog_vics_line_detail_close = 2131820782;
        public static int dialog_vics_line_detail_label_point_name = 2131820783;
        public static int dialog_vics_line_detail_label_roadName = 2131820784;
        public static int dialog_vics_line_detail_label_roadType = 2131820785;
        public static int dialog_vics_line_detail_label_traffic_distance = 2131820786;
        public static int dialog_vics_line_detail_label_traffic_status = 2131820787;
        public static int dialog_vics_line_detail_label_transit_time = 2131820788;
        public static int dialog_vics_line_detail_title = 2131820789;
        public static int dialog_yes_button_label_default = 2131820790;
        public static int drawer_disp_address_checkbox_text = 2131820791;
        public static int drawer_layout_id_5_button = 2131820792;
        public static int drawer_layout_id_banner = 2131820793;
        public static int drawer_layout_id_child = 2131820794;
        public static int drawer_layout_id_disp_address = 2131820795;
        public static int drawer_layout_id_menu = 2131820796;
        public static int drawer_layout_id_my_car_model = 2131820797;
        public static int drawer_layout_id_my_data = 2131820798;
        public static int drawer_layout_id_navi_change_walk = 2131820799;
        public static int drawer_layout_id_offer = 2131820800;
        public static int drawer_layout_id_traffic = 2131820801;
        public static int drawer_my_car_model_name_default = 2131820802;
        public static int drawer_my_car_model_name_default_no_sid = 2131820803;
        public static int drawer_my_car_model_setting_text = 2131820804;
        public static int drawer_my_data_contract_text = 2131820805;
        public static int drawer_traffic_checkbox_text = 2131820806;
        /**
         * The numbering skips 2131820807 before this entry and 2131820810 after the next one.
         * Iterating from one known id to reach nearby ones would land on unlisted resources.
         */
        public static int error_code_auth_error_dialog = 2131820808;
        public static int error_code_billing_error_dialog = 2131820809;
        public static int error_page = 2131820811;
        public static int external_confirm = 2131820814;
        public static int finish_request_permission_ui_button = 2131820818;
        /**
         * Firebase's option loading looks up this entry and its siblings (google_app_id,
         * google_api_key, gcm_defaultSenderId, google_storage_bucket) by resource name. Their
         * names have to stay as generated for initialisation to find them.
         */
        public static int firebase_database_url = 2131820819;
        public static int first_contact = 2131820820;
        public static int flywheel_log_cgi = 2131820821;
        public static int free_word_input_dialog_button_area_address_list = 2131820822;
        public static int free_word_input_dialog_button_area_current_location = 2131820823;
        public static int free_word_input_dialog_button_area_history_poi = 2131820824;
        public static int free_word_input_dialog_button_area_map = 2131820825;
        public static int free_word_input_dialog_button_area_my_home = 2131820826;
        public static int free_word_input_dialog_button_area_registration_poi = 2131820827;
        public static int fw_input_box_hint = 2131820828;
        public static int fw_input_box_hint_map = 2131820829;
        public static int fw_input_box_hint_map_housing_map = 2131820830;
        public static int fw_result_list_result_addr_text = 2131820831;
        public static int fw_result_list_result_count_text = 2131820832;
        public static int fw_result_list_result_distance_text = 2131820833;
        public static int fw_result_list_result_text = 2131820834;
        public static int fw_result_list_result_zip_text = 2131820835;
        public static int fw_srch_station_list_result_count_text = 2131820836;
        public static int fwsearchbox_address = 2131820837;
        public static int fwsearchbox_freeword = 2131820838;
        public static int fwsearchbox_navigation = 2131820839;
        public static int fwsearchbox_resist = 2131820840;
        public static int fwsearchbox_shop = 2131820841;
        public static int fwsearchbox_transit = 2131820842;
        /**
         * This holds the id of a string resource, so the sender id arrives as text from getString
         * and must be parsed if a number is needed.
         */
        public static int gcm_defaultSenderId = 2131820843;
        public static int gcm_service_id = 2131820844;
        public static int genre_search_filter_button_24h_description = 2131820845;
        public static int genre_search_filter_button_brand_description = 2131820846;
        public static int genre_search_filter_button_capacity_description = 2131820847;
        public static int genre_search_filter_button_empty_description = 2131820848;
        public static int get_addr_map_cgi = 2131820849;
        public static int get_addr_not_lose_map_cgi = 2131820850;
        public static int get_congestion_regulation_info_consider_reroute_cgi = 2131820851;
        public static int get_limit_management = 2131820852;
        public static int get_navidata = 2131820853;
        public static int get_sapa_info_cgi = 2131820854;
        public static int get_search_optout = 2131820855;
        public static int get_shared_user_info = 2131820856;
        public static int google_api_key = 2131820857;
        public static int google_app_id = 2131820858;
        public static int google_auth_get_sid_url = 2131820859;
        public static int google_crash_reporting_api_key = 2131820860;
        /**
         * These two fields hold the ids of strings, not Play Billing response codes. Comparing a
         * BillingResult response code against the field value directly would compare against a
         * table position. The resolved string has to be parsed first before it can be compared.
         */
        public static int google_play_billing_response_code_ok = 2131820861;
        public static int google_play_billing_response_code_user_cancel = 2131820862;
        /**
         * The regular and short-period product ids are separate resources. Each purchase or query
         * call has to choose one explicitly, since neither value implies the other.
         */
        public static int google_play_billing_subscription_product_id = 2131820863;
        public static int google_play_billing_subscription_product_id_short_period = 2131820864;
        public static int google_sign_in_get_sid_response_default = 2131820865;
        public static int google_sign_in_server_client_id = 2131820866;
        public static int google_storage_bucket = 2131820867;
        public static int highway_charge_car_model_select = 2131820869;
        public static int highway_charge_charge_category_select = 2131820870;
        public static int highway_charge_description = 2131820871;
        public static int highway_charge_display_order_charge = 2131820872;
        public static int highway_charge_display_order_distance = 2131820873;
        public static int highway_charge_display_order_time = 2131820874;
        public static int highway_charge_goal_ic_one_info = 2131820875;
        public static int highway_charge_hyphen = 2131820876;
        public static int highway_charge_ic_setting_change_departure_title = 2131820877;
        public static int highway_charge_ic_setting_change_destination_title = 2131820878;
        public static int highway_charge_ic_setting_change_via_title = 2131820879;
        public static int highway_charge_ic_setting_default_title = 2131820880;
        public static int highway_charge_ic_setting_departure_hint = 2131820881;
        public static int highway_charge_ic_setting_departure_title = 2131820882;
        public static int highway_charge_ic_setting_destination_hint = 2131820883;
        public static int highway_charge_ic_setting_destination_title = 2131820884;
        public static int highway_charge_ic_setting_on_area = 2131820885;
        public static int highway_charge_ic_setting_on_map = 2131820886;
        public static int highway_charge_ic_setting_on_road = 2131820887;
        public static int highway_charge_ic_setting_via_hint = 2131820888;
        public static int highway_charge_ic_setting_via_title = 2131820889;
        public static int highway_charge_link = 2131820890;
        public static int highway_charge_list_etc = 2131820891;
        public static int highway_charge_list_etc2 = 2131820892;
        public static int highway_charge_list_normal = 2131820893;
        public static int highway_charge_no_reduction = 2131820894;
        public static int highway_charge_no_settlement = 2131820895;
        public static int highway_charge_notice = 2131820896;
        public static int highway_charge_reduction_charge = 2131820897;
        public static int highway_charge_reduction_table_notes = 2131820898;
        public static int highway_charge_reduction_table_notes_time = 2131820899;
        public static int highway_charge_result_charge_detail_title = 2131820900;
        public static int highway_charge_result_title = 2131820901;
        public static int highway_charge_search_top_ic = 2131820902;
        public static int highway_charge_search_top_point = 2131820903;
        public static int highway_charge_serach_btn = 2131820904;
        public static int highway_charge_start_ic_goal_ic_no_info = 2131820905;
        public static int highway_charge_start_ic_goal_ic_one_more_info = 2131820906;
        public static int highway_charge_start_ic_goal_ic_one_more_info_count = 2131820907;
        public static int highway_charge_start_ic_one_info = 2131820908;
        /**
         * The prefix and the hyphen and yen entries nearby are fragments resolved one by one.
         * Whatever text they are joined into is assembled by the caller, not by the resource
         * system.
         */
        public static int highway_charge_tab_prefix = 2131820909;
        public static int highway_charge_title_all = 2131820910;
        public static int highway_charge_travelling_count = 2131820911;
        public static int highway_charge_when_arrival = 2131820912;
        public static int highway_charge_when_departure = 2131820913;
        public static int highway_charge_yen = 2131820914;
        public static int himitu_app_name = 2131820915;
        public static int image_path_prefix = 2131820917;
        public static int indoor_msg = 2131820918;
        public static int indoor_msg_portrait = 2131820919;
        public static int indoor_navi_entrance_ticket_gate_default_str = 2131820920;
        public static int js_interface = 2131820922;
        public static int label_calorie_note = 2131820923;
        public static int label_distance = 2131820924;
        public static int label_kilo_calorie = 2131820925;
        public static int label_list = 2131820926;
        public static int label_navi_current_address_prefix = 2131820927;
        public static int label_navi_next_section_info_prefix = 2131820928;
        public static int label_radio_tickettype = 2131820929;
        public static int label_radio_transit = 2131820930;
        public static int label_route_name_hint = 2131820931;
        public static int label_route_title_change = 2131820932;
        public static int label_speed_per_hour = 2131820933;
        public static int label_standard_calorie = 2131820934;
        public static int label_telnm_search_example = 2131820935;
        public static int label_telnm_search_notes = 2131820936;
        public static int label_traffic_info = 2131820937;
        public static int label_transit_traffic_detail = 2131820938;
        public static int label_transit_traffic_msg = 2131820939;
        public static int label_transit_traffic_ukai = 2131820940;
        public static int label_weight = 2131820941;
        public static int leading_native_app_setting_button = 2131820942;
        public static int list_menu_header_condition_button = 2131820943;
        public static int list_menu_header_map_button = 2131820944;
        public static int location_info_permission_gps_setting = 2131820945;
        public static int location_info_warning_view_text_coarse = 2131820946;
        public static int location_info_warning_view_text_rejection = 2131820947;
        public static int login_url = 2131820948;
        public static int login_url_test = 2131820949;
        public static int login_window_title = 2131820950;
        public static int logout_url = 2131820951;
        public static int logup_cgi = 2131820952;
        /**
         * Three sibling ids that differ only in suffix; each is a separate resource with its own
         * text. A caller choosing among them must pick the field explicitly, as no lookup key ties
         * them together here.
         */
        public static int logup_vername_prefix_au = 2131820953;
        public static int logup_vername_prefix_dcm = 2131820954;
        public static int logup_vername_prefix_sbm = 2131820955;
        /**
         * Gap from 2131820955 to 2131820972 before this entry. Seventeen ids in that range are
         * absent from this class.
         */
        public static int mag_list_nodata_busstop_timetable = 2131820972;
        public static int mag_spot_list_nodata = 2131820973;
        public static int mag_spot_list_nodata_spot = 2131820974;
        public static int mailfooter_au = 2131820975;
        public static int mailfooter_dcm = 2131820976;
        public static int mailfooter_sbm = 2131820977;
        public static int map_description = 2131820978;
        public static int map_handler = 2131820979;
        public static int map_show_mode_file_administrative = 2131820980;
        public static int map_show_mode_file_block = 2131820981;
        public static int map_show_mode_file_car = 2131820982;
        public static int map_show_mode_file_day = 2131820983;
        public static int map_show_mode_file_navi_car_day = 2131820984;
        public static int map_show_mode_file_navi_walk_day = 2131820985;
        public static int map_show_mode_file_night = 2131820986;
        public static int map_show_mode_file_walk = 2131820987;
        /**
         * The widest gap in the class, from 2131820987 to 2131821010. Range checks such as "id
         * between first and last field" would accept many ids this class does not name.
         */
        public static int menu_description = 2131821010;
        public static int message_auth_error_dialog = 2131821011;
        public static int message_billing_error_dialog = 2131821012;
        public static int message_billing_info_paused_payment_hold_error_dialog = 2131821013;
        public static int message_boot_conn_error = 2131821014;
        public static int message_bottom_sheet_conn_error = 2131821015;
        public static int message_bottom_sheet_conn_error_title = 2131821016;
        public static int message_cancel_gps = 2131821017;
        public static int message_conn_error = 2131821018;
        public static int message_error_contactlist = 2131821019;
        public static int message_error_geo = 2131821020;
        public static int message_error_gps = 2131821021;
        public static int message_error_gps_for_location_info_permission = 2131821022;
        public static int message_error_no_home = 2131821023;
        public static int message_error_phoneto = 2131821024;
        public static int message_error_reg_home = 2131821025;
        public static int message_error_regist = 2131821026;
        public static int message_error_sendto = 2131821027;
        public static int message_error_trans = 2131821028;
        public static int message_error_webto = 2131821029;
        public static int message_freeword_box_hint = 2131821030;
        public static int message_get_location = 2131821031;
        /**
         * Last entry listed. Ids above 2131821032 exist only if the resource table has them, so a
         * caller cannot assume this is the end of the string range.
         */
        public static int message_google_play_billing_error_dialog_other_error = 2131821032;

    /**
    * The nested class is named string in lower case, and Java is case-sensitive, so it is a
    * different type from java.lang.String. Code that refers to AppResources.string must keep the
    * lower-case spelling. Each field holds only an int identifier; the text itself is looked up
    * elsewhere by that number.
    */
    
        /**
         * The private constructor means string can never be instantiated. The class exists only to
         * group its static identifiers.
         */
        private string() {}
        /**
         * Every field here is static but not final, so it is not a compile-time constant. Callers
         * read the current value at run time instead of having it copied into their own class
         * files. It also cannot be used as a case label in a switch statement, because Java
         * requires constant expressions there. Assigning a new value anywhere changes what every
         * later lookup through that name resolves to.
         */
        public static int message_google_play_billing_error_dialog_play_error = 2131821033;
        public static int message_google_play_billing_error_dialog_service_error = 2131821034;
        public static int message_google_play_billing_query_purchase_error_dialog_other_error = 2131821035;
        public static int message_google_play_billing_query_purchase_error_dialog_play_error = 2131821036;
        public static int message_google_play_billing_query_purchase_error_dialog_service_error = 2131821037;
        public static int message_here = 2131821038;
        public static int message_id_pass_no_input = 2131821039;
        public static int message_id_pass_no_user = 2131821040;
        public static int message_imageview_warning = 2131821041;
        /**
         * message_imageview_warrning (2131821042) and message_imageview_warning (2131821041) are
         * two distinct entries with adjacent identifiers. Looking up one name never yields the
         * other's value, so renaming either one breaks every caller of that name.
         */
        public static int message_imageview_warrning = 2131821042;
        public static int message_login_force_cancel_toast = 2131821043;
        /**
         * Only the suffixes 0 and 3 exist in this series, yet their identifiers are adjacent:
         * 2131821044 and 2131821045. The number in the name does not map to an offset. For
         * example, message_navi_add_via_3 is the base plus 1, not the base plus 3.
         */
        public static int message_navi_add_via_0 = 2131821044;
        public static int message_navi_add_via_3 = 2131821045;
        public static int message_navi_caution = 2131821046;
        public static int message_navi_caution_agreement_title = 2131821047;
        public static int message_navi_caution_title = 2131821048;
        public static int message_navi_change_destination = 2131821049;
        /**
         * The _dcm entry is its own identifier, 2131821051, directly after the plain one at
         * 2131821050. Code that chooses between the two must reference each name explicitly.
         */
        public static int message_navi_exit_confirm_on_restart = 2131821050;
        public static int message_navi_exit_confirm_on_restart_dcm = 2131821051;
        public static int message_navi_goal_force = 2131821052;
        public static int message_navi_gps_resurrection = 2131821053;
        public static int message_navi_manner_mode = 2131821054;
        public static int message_navi_navigation_guidance = 2131821055;
        public static int message_navi_ongoal_navi = 2131821056;
        public static int message_navi_ongoal_simulate = 2131821057;
        public static int message_navi_preview_confirm = 2131821058;
        public static int message_navi_reroute_confirm = 2131821059;
        public static int message_navi_reroute_on_train = 2131821060;
        public static int message_navi_restart_confirm = 2131821061;
        public static int message_navi_show_condition_dcm = 2131821062;
        public static int message_navi_simulate_guidance = 2131821063;
        public static int message_navi_simulate_start_confirm = 2131821064;
        public static int message_navi_traffic_guidance = 2131821065;
        public static int message_no_gps_map = 2131821066;
        public static int message_no_gps_navi = 2131821067;
        public static int message_no_gps_train_walk_navi = 2131821068;
        public static int message_no_route = 2131821069;
        public static int message_no_route_backgrounnd_toast = 2131821070;
        public static int message_phoneto_confirm = 2131821071;
        public static int message_progress_authentication = 2131821072;
        public static int message_recommend_location_setting = 2131821073;
        /**
         * The unsuffixed entry and suffixes 2 to 5 run consecutively from 2131821073 to
         * 2131821077. The _toast entry that follows is a separate identifier at 2131821078, not
         * part of the numbered run.
         */
        public static int message_recommend_location_setting2 = 2131821074;
        public static int message_recommend_location_setting3 = 2131821075;
        public static int message_recommend_location_setting4 = 2131821076;
        public static int message_recommend_location_setting5 = 2131821077;
        public static int message_recommend_location_setting_toast = 2131821078;
        public static int message_recommend_wifi_setting = 2131821079;
        public static int message_reg_home = 2131821080;
        public static int message_reg_home_ng = 2131821081;
        public static int message_reg_home_ok = 2131821082;
        public static int message_research = 2131821083;
        public static int message_roaming = 2131821084;
        public static int message_splash_debug_version_template = 2131821085;
        public static int message_splash_now_loading = 2131821086;
        public static int message_system_exit_confirm = 2131821087;
        public static int message_trans = 2131821088;
        public static int message_trans_home = 2131821089;
        public static int message_trans_route = 2131821090;
        public static int message_trans_timetable = 2131821091;
        public static int message_transfer_data = 2131821092;
        public static int message_welcome = 2131821093;
        /**
         * The identifiers are not contiguous across the class. After message_welcome at
         * 2131821093, the next value is my_data_top_login at 2131821156, a jump of 63. Never
         * derive one entry's identifier by adding an offset to an entry from another group.
         */
        public static int my_data_top_login = 2131821156;
        public static int my_data_top_logout = 2131821157;
        public static int my_data_top_title = 2131821158;
        public static int navi_add_via = 2131821159;
        public static int navi_add_via_dialog_start_name = 2131821160;
        public static int navi_assumed_speed_label = 2131821161;
        public static int navi_bicycle_speed_label = 2131821162;
        public static int navi_bicycle_sub_title = 2131821163;
        public static int navi_car_model_length_unit = 2131821164;
        public static int navi_car_model_weight_unit = 2131821165;
        public static int navi_car_type_select = 2131821166;
        public static int navi_change_destination = 2131821167;
        public static int navi_datetime_day = 2131821168;
        public static int navi_datetime_hour = 2131821169;
        public static int navi_datetime_minute = 2131821170;
        public static int navi_datetime_month = 2131821171;
        public static int navi_description = 2131821172;
        public static int navi_dialog_route_detail_close_button = 2131821173;
        public static int navi_dialog_route_detail_layout_notice = 2131821174;
        public static int navi_dialog_route_detail_title = 2131821175;
        public static int navi_display_order_cheap = 2131821176;
        public static int navi_display_order_early = 2131821177;
        public static int navi_display_order_easy = 2131821178;
        public static int navi_end_toggle_label = 2131821179;
        public static int navi_express_label = 2131821180;
        public static int navi_first_train_toggle_label = 2131821181;
        public static int navi_goal_one_info = 2131821182;
        public static int navi_handler = 2131821183;
        public static int navi_hist_route = 2131821184;
        public static int navi_hyphen = 2131821185;
        public static int navi_hyphen_land = 2131821186;
        public static int navi_ic_card_priority = 2131821187;
        public static int navi_ic_info_triangle = 2131821188;
        public static int navi_last_train_toggle_label = 2131821189;
        public static int navi_no_useferry_label = 2131821190;
        public static int navi_notification_action_check_around_goal_map = 2131821191;
        public static int navi_notification_action_finish_navi = 2131821192;
        public static int navi_notification_action_launch_app = 2131821193;
        public static int navi_notification_action_reroute = 2131821194;
        public static int navi_notification_main_message_default = 2131821195;
        public static int navi_notification_main_message_goal = 2131821196;
        public static int navi_notification_main_message_indoor_no_entrance = 2131821197;
        public static int navi_notification_main_message_no_location = 2131821198;
        public static int navi_notification_main_message_off_route = 2131821199;
        public static int navi_now_toggle_label = 2131821200;
        public static int navi_on_highway_label = 2131821201;
        public static int navi_orbis_label = 2131821202;
        public static int navi_preferred_route_label = 2131821203;
        public static int navi_reg_hist_delete_btn = 2131821204;
        public static int navi_reg_hist_list_no_info = 2131821205;
        public static int navi_reg_hist_route_button_hist = 2131821206;
        public static int navi_reg_hist_route_button_reg = 2131821207;
        public static int navi_reg_hist_route_name_other = 2131821208;
        public static int navi_reg_hist_route_name_point = 2131821209;
        public static int navi_reg_route = 2131821210;
        public static int navi_reroute_dialog_bicycle_strby = 2131821211;
        public static int navi_reroute_dialog_cancel = 2131821212;
        public static int navi_reroute_dialog_car_location = 2131821213;
        public static int navi_reroute_dialog_car_location_general = 2131821214;
        public static int navi_reroute_dialog_car_location_highway = 2131821215;
        public static int navi_reroute_dialog_car_no_useferry = 2131821216;
        public static int navi_reroute_dialog_car_orbis = 2131821217;
        public static int navi_reroute_dialog_car_route_condition = 2131821218;
        public static int navi_reroute_dialog_car_route_condition_avoid_traffic_jams = 2131821219;
        public static int navi_reroute_dialog_car_route_condition_distance = 2131821220;
        public static int navi_reroute_dialog_car_route_condition_general = 2131821221;
        public static int navi_reroute_dialog_car_route_condition_highway = 2131821222;
        public static int navi_reroute_dialog_car_route_condition_recommendation = 2131821223;
        public static int navi_reroute_dialog_car_route_condition_road_width = 2131821224;
        public static int navi_reroute_dialog_car_smart_ic = 2131821225;
        public static int navi_reroute_dialog_car_vics = 2131821226;
        public static int navi_reroute_dialog_ok = 2131821227;
        public static int navi_reroute_dialog_title = 2131821228;
        public static int navi_reroute_dialog_walk_leave = 2131821229;
        public static int navi_reroute_dialog_walk_roofs = 2131821230;
        public static int navi_reroute_dialog_walk_stairs = 2131821231;
        public static int navi_reroute_dialog_walk_street = 2131821232;
        public static int navi_route_edit_view_change_text = 2131821233;
        public static int navi_route_edit_view_select_text = 2131821234;
        public static int navi_route_edit_view_text = 2131821235;
        public static int navi_section_info_bg = 2131821236;
        public static int navi_section_info_dir = 2131821237;
        public static int navi_serach_btn = 2131821238;
        public static int navi_simulation_finish = 2131821239;
        public static int navi_simulation_speed = 2131821240;
        public static int navi_skewer_item_dir = 2131821241;
        public static int navi_smartic_label = 2131821242;
        public static int navi_spot_detail_capacity = 2131821243;
        public static int navi_spot_detail_capacity_unit = 2131821244;
        public static int navi_spot_detail_list_dialog_title = 2131821245;
        public static int navi_start_goal_no_info = 2131821246;
        public static int navi_start_goal_one_more_info = 2131821247;
        public static int navi_start_goal_one_more_info_count = 2131821248;
        public static int navi_start_one_info = 2131821249;
        public static int navi_start_toggle_label = 2131821250;
        public static int navi_str_label = 2131821251;
        public static int navi_strby_label = 2131821252;
        public static int navi_ticket_priority = 2131821253;
        public static int navi_title_all = 2131821254;
        public static int navi_title_bicycle = 2131821255;
        public static int navi_title_car = 2131821256;
        /**
         * Each navi_title_r_ entry has a plain navi_title_ counterpart with a different
         * identifier. For car, navi_title_car is 2131821256 and navi_title_r_car is 2131821259.
         * The two are not interchangeable.
         */
        public static int navi_title_r_all = 2131821257;
        public static int navi_title_r_bicycle = 2131821258;
        public static int navi_title_r_car = 2131821259;
        public static int navi_title_r_train = 2131821260;
        public static int navi_title_train = 2131821261;
        public static int navi_toast_tunnel_move_mode_start = 2131821262;
        public static int navi_total_time_about = 2131821263;
        public static int navi_traffic_label = 2131821264;
        public static int navi_traffic_medium_car_label = 2131821265;
        public static int navi_train_sub_title = 2131821266;
        public static int navi_ui_find_new_route_can_voice_input = 2131821267;
        public static int navi_ui_find_new_route_change_route = 2131821268;
        public static int navi_ui_find_new_route_change_route_button_label = 2131821269;
        public static int navi_ui_find_new_route_message = 2131821270;
        public static int navi_ui_find_new_route_not_change_route = 2131821271;
        public static int navi_ui_find_new_route_not_change_route_button_label = 2131821272;
        public static int navi_ui_find_new_route_voice_input_delimiter = 2131821273;
        public static int navi_ui_regulation_avoidance_change_route = 2131821274;
        public static int navi_ui_regulation_avoidance_change_route_button_label = 2131821275;
        public static int navi_ui_regulation_avoidance_reroute_message = 2131821276;
        public static int navi_ui_regulation_avoidance_voice_input_delimiter = 2131821277;
        public static int navi_use_top_all = 2131821278;
        public static int navi_use_top_bicycle = 2131821279;
        public static int navi_use_top_car = 2131821280;
        public static int navi_use_top_train = 2131821281;
        public static int navi_vics_note = 2131821282;
        public static int navi_walk_speed_label = 2131821283;
        public static int navi_walk_sub_title = 2131821284;
        public static int navi_when_arrival = 2131821285;
        public static int navi_when_departure = 2131821286;
        public static int navi_when_first_train = 2131821287;
        public static int navi_when_last_train = 2131821288;
        /**
         * The seven message entries are consecutive. message_n equals 2131821288 plus n, so
         * message_1 is 2131821289 and message_7 is 2131821295. The ticker and title series below
         * follow the same step of one.
         */
        public static int non_boot_notification_message_1 = 2131821289;
        public static int non_boot_notification_message_2 = 2131821290;
        public static int non_boot_notification_message_3 = 2131821291;
        public static int non_boot_notification_message_4 = 2131821292;
        public static int non_boot_notification_message_5 = 2131821293;
        public static int non_boot_notification_message_6 = 2131821294;
        public static int non_boot_notification_message_7 = 2131821295;
        /**
         * ticker_n equals 2131821295 plus n. For example, ticker_4 is 2131821299. The first ticker
         * directly follows message_7, with no gap.
         */
        public static int non_boot_notification_ticker_1 = 2131821296;
        public static int non_boot_notification_ticker_2 = 2131821297;
        public static int non_boot_notification_ticker_3 = 2131821298;
        public static int non_boot_notification_ticker_4 = 2131821299;
        public static int non_boot_notification_ticker_5 = 2131821300;
        public static int non_boot_notification_ticker_6 = 2131821301;
        public static int non_boot_notification_ticker_7 = 2131821302;
        /**
         * title_n equals 2131821302 plus n, so title_7 is 2131821309. The next field,
         * note_follow_url, is 2131821311, which leaves a gap of one after this series.
         */
        public static int non_boot_notification_title_1 = 2131821303;
        public static int non_boot_notification_title_2 = 2131821304;
        public static int non_boot_notification_title_3 = 2131821305;
        public static int non_boot_notification_title_4 = 2131821306;
        public static int non_boot_notification_title_5 = 2131821307;
        public static int non_boot_notification_title_6 = 2131821308;
        public static int non_boot_notification_title_7 = 2131821309;
        public static int note_follow_url = 2131821311;
        public static int notification_activity = 2131821312;
        public static int notification_external_url = 2131821313;
        public static int notification_message_off = 2131821314;
        public static int notification_message_on = 2131821315;
        public static int notification_title = 2131821316;
        public static int out_housing_map_unlimited_disp_scale_text = 2131821317;
        /**
         * paid_appeal_host (2131821318) and paid_appeal_host_test (2131821319) are separate
         * identifiers. Whichever name the caller passes decides which entry is read.
         */
        public static int paid_appeal_host = 2131821318;
        public static int paid_appeal_host_test = 2131821319;
        public static int part_average_fare = 2131821320;
        public static int part_average_fare_day = 2131821321;
        public static int part_average_fare_night = 2131821322;
        public static int part_detail_near_eki = 2131821323;
        public static int part_detail_near_ic = 2131821324;
        public static int part_fw_placeholder = 2131821325;
        public static int part_hint_check = 2131821326;
        public static int part_ic_setting_goal_hint = 2131821327;
        public static int part_ic_setting_start_hint = 2131821328;
        public static int part_ic_setting_via_hint = 2131821329;
        public static int part_point_setting_drag = 2131821330;
        public static int part_point_setting_goal_hint = 2131821331;
        public static int part_point_setting_start_hint = 2131821332;
        public static int part_point_setting_via_hint = 2131821333;
        public static int part_point_setting_via_station_hint = 2131821334;
        /**
         * This field and the other url, cgi, host and id entries nearby hold only int identifiers,
         * like the message entries. The text they refer to is not stored in this class.
         */
        public static int pcbaseurl = 2131821340;
        public static int permission_group_name_camera = 2131821341;
        public static int permission_group_name_location = 2131821342;
        public static int permission_group_name_microphone = 2131821343;
        public static int permission_group_name_notifications = 2131821344;
        /**
         * The three play_store_subscription_deeplink entries run consecutively from 2131821349 to
         * 2131821351, after a gap that follows permission_group_name_notifications at 2131821344.
         */
        public static int play_store_subscription_deeplink_param_package = 2131821349;
        public static int play_store_subscription_deeplink_param_sku = 2131821350;
        public static int play_store_subscription_deeplink_url = 2131821351;
        public static int poi_detail_nearest_eki = 2131821352;
        public static int poi_detail_nearest_ic = 2131821353;
        public static int poilist_file_path = 2131821354;
        public static int preference_name = 2131821356;
        public static int probe_navi_cgi = 2131821357;
        public static int probe_single_cgi = 2131821358;
        public static int probe_tracking_cgi = 2131821359;
        public static int project_id = 2131821360;
        public static int proxy_url = 2131821361;
        public static int push_regist = 2131821362;
        public static int push_service_id = 2131821363;
        public static int push_update = 2131821364;
        public static int push_user_delete = 2131821365;
        public static int reg_edit_template_reflection = 2131821366;
        public static int reg_edit_template_setting = 2131821367;
        public static int reg_edit_template_title = 2131821368;
        public static int reg_filter_close = 2131821369;
        public static int reg_filter_hint_text = 2131821370;
        public static int reg_filter_show = 2131821371;
        public static int reg_hist_all_check_text = 2131821372;
        public static int reg_hist_del = 2131821373;
        public static int reg_hist_fld_move = 2131821374;
        public static int reg_hist_ime_other = 2131821375;
        public static int reg_hist_move = 2131821376;
        public static int reg_hist_yomi_move = 2131821377;
        public static int reg_narrow_non_pin = 2131821378;
        public static int reg_narrow_non_tag = 2131821379;
        public static int reg_narrow_non_txt = 2131821380;
        public static int reg_poi_format = 2131821381;
        public static int reg_poi_pin = 2131821382;
        public static int reg_poi_tag = 2131821383;
        public static int reg_title_resist = 2131821384;
        public static int reg_title_resist_list = 2131821385;
        public static int register_poi_template_dialog_template_mode = 2131821386;
        public static int register_poi_template_dialog_template_mode_label_prepend = 2131821387;
        public static int register_poi_template_dialog_template_mode_label_replace = 2131821388;
        public static int register_poi_template_dialog_template_text_caution = 2131821389;
        public static int register_poi_template_dialog_template_text_hint = 2131821390;
        public static int register_poi_template_dialog_template_text_label = 2131821391;
        public static int registration_route_ime_action_label = 2131821392;
        public static int registration_route_name_hint = 2131821393;
        public static int registration_route_title = 2131821394;
        public static int request_permission_explain_dialog_image_caption = 2131821395;
        public static int request_permission_explain_headline_template = 2131821396;
        public static int request_permission_explain_main_message_camera = 2131821397;
        public static int request_permission_explain_main_message_location = 2131821398;
        public static int request_permission_explain_main_message_microphone = 2131821399;
        public static int request_permission_explain_main_message_notifications = 2131821400;
        public static int request_permission_explain_title_template = 2131821401;
        public static int request_permission_native_dialog_desc = 2131821402;
        public static int review_dialog_enquete = 2131821403;
        public static int review_dialog_message = 2131821404;
        public static int review_dialog_message_cancel = 2131821405;
        public static int review_dialog_message_enquete1 = 2131821406;
        public static int review_dialog_message_enquete2 = 2131821407;
        public static int review_dialog_message_good = 2131821408;
        public static int review_dialog_message_review = 2131821409;
        public static int review_dialog_message_star = 2131821410;
        public static int review_dialog_title = 2131821411;
        /**
         * Identifiers jump from review_dialog_title at 2131821411 to service_name at 2131821416.
         * Neighbouring names are not guaranteed neighbouring numbers.
         */
        public static int service_name = 2131821416;
        public static int setting_billing_member_status_bill_status = 2131821417;
        public static int setting_billing_member_status_bill_type = 2131821418;
        public static int setting_billing_member_status_expire_date = 2131821419;
        public static int setting_billing_member_status_login_account = 2131821420;
        public static int setting_billing_member_status_next_bill_date = 2131821421;
        public static int setting_billing_member_status_order_id = 2131821422;
        public static int setting_billing_member_status_title = 2131821423;
        public static int setting_member_status_contract = 2131821424;
        public static int setting_member_status_explanation = 2131821425;
        public static int setting_member_status_free = 2131821426;
        public static int setting_member_status_link = 2131821427;
        public static int setting_member_status_pay_change = 2131821428;
        public static int setting_member_status_recontract = 2131821429;
        public static int setting_member_status_resume_contract = 2131821430;
        public static int sha1_end_contents = 2131821431;
        public static int sha1_end_delete = 2131821432;
        public static int sha1_end_sub_title = 2131821433;
        public static int sha1_end_title = 2131821434;
        public static int sha1_end_undelete = 2131821435;
        public static int shared_get_reg_data = 2131821436;
        public static int shortcut_name_home = 2131821437;
        public static int shortcut_name_navi = 2131821438;
        public static int shortcut_name_new_visit_town = 2131821439;
        public static int shortcut_name_transit = 2131821440;
        public static int showing_request_permission_dialog = 2131821441;
        /**
         * The values skip from 2131821441 to 2131821444 here. The two snacbar entries are
         * consecutive with each other.
         */
        public static int snacbar_passing_point_additional_action_text = 2131821444;
        public static int snacbar_passing_point_additional_text = 2131821445;
        public static int sopt_title_detail = 2131821446;
        public static int sopt_title_review = 2131821447;
        public static int sopt_title_rout_srch = 2131821448;
        public static int sopt_title_srch = 2131821449;
        public static int speech_recognizer_message = 2131821450;
        public static int speech_recognizer_un_support_toast = 2131821451;
        public static int spot_list_eki_btn_msg = 2131821452;
        public static int spot_title_highway_charge = 2131821453;
        public static int suggest_file_name = 2131821455;
        public static int suggest_input_text_hint = 2131821456;
        public static int suggest_search = 2131821457;
        public static int suggest_search_ic = 2131821458;
        public static int terms_version_register = 2131821460;
        public static int toast_message_failure_boot_native_app_setting = 2131821461;
        public static int toast_message_off_route = 2131821462;
        public static int toast_message_unsupported_backkey = 2131821463;
        public static int toast_message_unsupported_menukey = 2131821464;
        public static int unregister_dialog_for_apple = 2131821465;
        /**
         * The values skip from unregister_dialog_for_apple at 2131821465 to vics_cgi at
         * 2131821468.
         */
        public static int vics_cgi = 2131821468;
        public static int wizard_notification = 2131821469;
        public static int wizard_profile = 2131821470;
        /**
         * This is the largest identifier in the class, 2131821471. It is below Integer.MAX_VALUE
         * (2147483647), so every value here is a positive int.
         */
        public static int x_follow_html_uri = 2131821471;
    }


    /**
     * These fields are static but not final, so they are not compile-time constants. They cannot
     * be used as switch case labels, and an assignment at runtime changes the value for every
     * later reader.
     */
    public static final class style {
        /**
         * Each value is a fixed literal, not derived from the name. Renaming or moving a field
         * keeps its number.
         */
        public static int MapAppTheme = 2131886398;

        public static int MapAppDialogTheme = 2131886395;

        public static int MapAppDialogThemeCommon = 2131886396;

        public static int MapAppWebViewDialogTheme = 2131886400;

        public static int MapAppAlertDialogTheme = 2131886391;

        public static int MapAppAlertDialogThemeCommon = 2131886392;

        public static int MapAppAlertDialogWindowTitleStyle = 2131886393;

        public static int BaseTransparentTheme = 2131886377;

        public static int BaseTransparentNoTitleTheme = 2131886375;

        public static int BaseNoActionBar = 2131886372;

        public static int NoActionBar = 2131886421;

        public static int NoActivityAnimationStyle = 2131886422;

        public static int LoginActivityTheme = 2131886388;

        public static int MapActivityTheme = 2131886389;

        /**
         * トランスペアレント画面のTheme
         */
        public static int TransparentTheme = 2131886898;

        /**
         * タイトルバーを無くしたトランスペアレント画面のTheme
         */
        public static int TransparentThemeNoTitle = 2131886899;

        public static int TutorialDialogTheme = 2131886900;

        public static int BaseMapAppTheme = 2131886371;

        public static int ContractActivityTheme = 2131886381;

        public static int HimitsuTheme = 2131886387;

        public static int BaseMapAppDialogTheme = 2131886370;

        public static int BaseMapAppAlertDialogTheme = 2131886369;

        /**
         * 各アプリActivityのActionbarのStyle
         */
        public static int MapAppActionBarStyle = 2131886390;

        public static int BaseMapAppActionbarStyle = 2131886367;

        public static int MapAppTitleTextStyle = 2131886399;

        public static int BaseMapAppActionbarTitleTextStyle = 2131886368;

        public static int CustomProgressBar = 2131886383;

        public static int CustomProgressBarStyle = 2131886384;

        /**
         * プログレスバーの横Styles
         */
        public static int CustomProgressBarStyleHorizontal = 2131886385;

        public static int CustomProgressBarWithMessage = 2131886386;

        public static int ProgressBarDialogStyle = 2131886471;

        public static int BaseProgressBarDialogStyle = 2131886374;

        public static int TextViewCommonStyle = 2131886679;

        /**
         * シークバーのStyle
         */
        public static int SeekBarStyle = 2131886489;

        public static int PartCheckBox = 2131886423;

        public static int PartRadioButton = 2131886424;

        public static int PartTutorialCheckBox = 2131886425;

        public static int TermsOfServiceCheckBox = 2131886553;

        public static int MapAppTextViewStyle = 2131886397;

        public static int MapAppButtonStyle = 2131886394;

        /**
         * The lowercase names below use values from 2131887278 to 2131887325. The capitalized
         * theme and widget names above fall between 2131886367 and 2131886900, so the two groups
         * do not overlap.
         */
        public static int common_margin = 2131887278;

        public static int spot_list_btn = 2131887323;
        public static int pager_btn = 2131887307;

        public static int title_margin = 2131887324;

        public static int navi_result_common_margin = 2131887296;
        public static int navi_result_sg_layout = 2131887302;
        public static int navi_result_goal_text = 2131887301;
        public static int navi_result_start_text = 2131887303;
        public static int navi_result_title_time_margin = 2131887304;

        public static int menu_part_style = 2131887294;
        public static int menu_part_margin_style = 2131887293;
        public static int common_parts_margin01 = 2131887279;
        public static int common_parts_margin02 = 2131887280;
        public static int menu_list_part_style = 2131887288;
        public static int menu_list_fw_style = 2131887286;
        public static int menu_list_bottombar_button_style = 2131887282;
        public static int menu_list_button_enable_reg_list = 2131887284;
        public static int menu_list_button_style = 2131887285;
        public static int menu_list_button_enable_reg_hist_route_style = 2131887283;
        public static int menu_list_radio_button_style = 2131887289;

        public static int menu_list_use_top_radio_button_style = 2131887292;
        public static int menu_list_highway_charge_search_top_radio_button_style = 2131887287;
        public static int menu_detail_part_style = 2131887281;
        public static int splash_top_bottom_margin = 2131887322;

        public static int number_search_search_form = 2131887306;
        public static int route_title_change_btn = 2131887312;

        public static int poi_detail_btn_style = 2131887309;
        public static int poi_detail_navi_style = 2131887310;
        public static int poi_detail_btn_cpn_style = 2131887308;

        public static int navi_reg_hist_memo_layout = 2131887295;
        public static int navi_result_detail_button = 2131887297;
        public static int navi_result_detail_text_row = 2131887300;
        public static int navi_result_detail_stop_station = 2131887299;
        public static int navi_result_detail_node_time = 2131887298;

        public static int navi_ui_route_summary_port_common_margin = 2131887305;
        public static int setting_billing_member_status_label_style = 2131887318;
        public static int setting_billing_member_status_disp_style = 2131887317;
        public static int setting_near_station_style = 2131887319;

        public static int route_list_reg_hist_style = 2131887311;
        public static int setting_profile_top_style = 2131887321;
        public static int setting_profile_label_style = 2131887320;
        public static int weather_style = 2131887325;

        public static int runtime_permission_ui_explain_headline_style = 2131887314;
        public static int runtime_permission_ui_explain_bottombar_button_style = 2131887313;
        public static int runtime_permission_ui_explain_main_message_style = 2131887315;
        public static int runtime_permission_ui_explain_native_dialog_image_caption_style = 2131887316;

        public static int SinglePositioningDialogTitleStyle = 2131886552;
        public static int menu_list_reg_hist_style = 2131887290;
        public static int menu_list_subtitle_style = 2131887291;

        /**
         * The private constructor blocks instantiation, so the class serves only as a namespace
         * for its fields.
         */
        private style() {}
    }


    /**
     * Same non-final static pattern as style. These values run from 2132017153 to 2132017162,
     * above every style value, so an xml id never equals a style id here.
     */
    public static final class xml {
        public static int drawer = 2132017153;
        public static int list_balloon_disp_parameter = 2132017155;
        public static int navi_icon = 2132017156;
        public static int network_security_config = 2132017157;
        public static int pref = 2132017158;
        public static int sapa_code2text = 2132017159;
        public static int sapa_order = 2132017160;
        public static int start = 2132017161;
        public static int tica_bbox = 2132017162;

        /**
         * The private constructor blocks instantiation, as in style.
         */
        private xml() {}
    }

    /**
    * リソースクラス
    */
    /**
    * This outer class declares no fields or methods of its own and only groups the nested dimen
    * class. Being final, it cannot be subclassed, so dimen is always reached through this exact name.
    */
    // Holds a nested class of dimension resource identifiers for the navigation screens.
    // Holds a nested class of dimension resource IDs.
    /**
    * Holder of integer IDs, grouped by kind into nested classes. The nested class is the only thing
    * that tells a dimen ID from a drawable ID, since both are plain ints.
    */
    // The nested drawable class holds drawable resource ids.
    /**
    * Every member is static, so the class is used only through its nested holder and never needs an
    * instance.
    */
    // This file is an excerpt of a larger class. It holds the nested drawable resource
    // identifiers, which map drawable names to their numeric resource IDs.
    /**
    * Holds integer resource identifiers grouped by resource type, one nested class per type. Each
    * value is the key that resource lookups expect, so a field's name and its number must stay
    * paired.
    */
    /**
    * 各種リソースIDを持つクラスです。
    */
    // This file is an excerpt of the AppResources class. It holds a nested class of view identifier
    // constants, covering highway charge screens, history, icons, and many inc_ layout parts.
    /**
    * Resource identifier constants for layouts, views and navigation UI elements.
    */
    // View resource identifiers.
    // Resource identifier constants for views and integer values used by the application.
    /**
    * Resource identifier constants for layouts, the icon mipmap and string resources.
    */
    // Android resource identifiers for string resources.
    // String resource identifiers.
    /**
    * Holds integer identifiers grouped by kind into nested classes. Callers read them as
    * AppResources.style.X or AppResources.xml.X, and nothing here creates instances.
    */
}
