package jp.braromex.navi02;

// The nested drawable class holds drawable resource ids.
public final class AppResources {
    /**
     * Every field here is static but not final, so none is a compile-time constant. javac does not
     * inline these values into other classes, they cannot be used as case labels in a switch, and
     * any code in the process may reassign them. Each read goes through the field, so a value
     * written at run time is what every later reader gets.
     */
    public static final class drawable {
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
    }
}
