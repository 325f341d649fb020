package jp.braromex.navi02;

/**
 * Holder of integer IDs, grouped by kind into nested classes. The nested class is the only thing
 * that tells a dimen ID from a drawable ID, since both are plain ints.
 */
public final class AppResources {

    /**
     * Every field here is public, static and not final. Java therefore does not treat them as
     * constant expressions, so they cannot be case labels in a switch statement. Each use reads
     * the field at run time instead of a copy inlined at compile time. Any code can also assign a
     * field, and every later reader in the same class loader sees the new value.
     */
    public static final class dimen {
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
    }

}
