package jp.braromex.navi02;

/**
 * Holds integer resource identifiers grouped by resource type, one nested class per type. Each
 * value is the key that resource lookups expect, so a field's name and its number must stay
 * paired.
 */
public final class AppResources {

	/**
	 * Drawable identifiers sorted by name. The values ascend along with the names but are not
	 * contiguous, so no identifier may be derived from a neighbour by adding or subtracting an
	 * offset.
	 */
	public static final class drawable {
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
	}

}
