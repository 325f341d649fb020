package jp.braromex.navi02;

// Resource identifier constants for views and integer values used by the application.
public final class AppResources {
    
    /**
     * ビューのリソースIDを格納する。
     */
    public static final class id {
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
    
}
