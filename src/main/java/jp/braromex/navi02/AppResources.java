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
    }
}
