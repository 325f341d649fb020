package jp.braromex.navi02;

/**
 * Holds integer identifiers grouped by kind into nested classes. Callers read them as
 * AppResources.style.X or AppResources.xml.X, and nothing here creates instances.
 */
public final class AppResources {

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
}
