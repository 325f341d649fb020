package jp.braromex.navi02;

/**
 * リソースクラス
 */
public final class AppResources {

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

    }
}
