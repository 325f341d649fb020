/*
 * Builds the POI search-result list screen and decorates each of its rows. createListView reads
 * the result JSON, either from the activity's transfer data or from a file named in the bundle. It
 * fills a header with genre, area and hit count, adds a spacer or pager footer, and hands the row
 * array to an ItemAdapter; it returns null on any failure. decorateItemView, the base page's row
 * hook, inflates a layout chosen by the "ckbn" category, fills it from "poi_info", and caches each
 * row per position and per tab. Buttons that need wiring are appended as small descriptor objects
 * to the inherited pendingData array, and release drops the caches.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.core.content.ContextCompat;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.mapview.PoiDetailSheet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for POI list pages; its package-private constructor lets only classes in this
 * package extend it, and those subclasses inherit the header building, row decoration and caching
 * below.
 */
public abstract class PoiListBase extends BaseMenuPage {

    public String pageTitle = "";

    private String tabTitle = "";
    private String subTitle = "";
    private String headerText = "";
    private String footerText = "";

    /** 日本用数値フォーマット: カンマ区切り */
    private final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.JAPAN);

    /** タブタグ別の項目Viewキャッシュ. */
    public JSONObject tabCache = new JSONObject();

    /** 表示中タブの項目View: キーを項目位置として格納する. */
    public JSONObject viewCache = new JSONObject();

    /** リスト内コンテンツのキー(検索順) */
    public JSONArray sortKeys = new JSONArray();

    /**
     * Keys read by decorateItemView for rows without "ckbn": "m" with its label under "a" is tried
     * first, then "mst" with its label under "addr"; "addr" is also the address key of the zip
     * row.
     */
    private String primaryKey = "m";
    private String primaryNameKey = "a";
    private String fallbackKey = "mst";
    private String addressKey = "addr";

    /**
     * Suffix appended when a multi-valued field is cut down to its first value, as in
     * formatTimeText and the RTC_RKT time text.
     */
    private String otherText = "他";

    /**
     * Passed to String.split, so it is read as a regular expression; ";" has no special meaning
     * there, but a replacement such as "|" would need escaping.
     */
    private String separator = ";";


    /** コンストラクタ. */
    PoiListBase(final AbstractActivity activity) {
        // pendingData is assigned after the base constructor has run, so this page starts with an
        // empty descriptor queue.
        super(activity);
        // 対象構築
        this.pendingData = new JSONArray();
        // The order here is the search order: createListView takes the first of these keys present
        // in body.list, so when eki_contents and poi_contents are both present the station block
        // wins.
        sortKeys.put("eki_contents");
        sortKeys.put("poi_contents");
        sortKeys.put("build_contents");
        sortKeys.put("addr_contents");
        sortKeys.put("post_contents");
    }

    /** 大型車混入有無を判定する(行) */
    public static boolean isLargeCar(JSONObject bp) {
        boolean rc = false;
        try {
            // Only the string "1" counts as large-car access; a missing key or a JSONException
            // yields false.
            if (bp.has("lcarflg")  &&  bp.getString("lcarflg").equals("1")) {
                rc = true; // 車混入有
            }
        }
        catch (JSONException e) {
            // エラーの場合は、車混入無とみなす.
        }
        return rc;
    }

    /** 連携駐車場有無を判定する(行) */
    private final static String[] allianceParkingCodes = { "1", "3", "4", "6" };
    /**
     * Compares the alliance flag with the codes "1", "3", "4" and "6"; a missing key, any other
     * value or a JSONException gives false. Example: "4" gives true, "2" gives false.
     */
    public static boolean hasAllianceParking(JSONObject bp) {
        boolean rc = false;
        try {
            if (bp.has("alliance_parking_flg")) {
                String val = bp.getString("alliance_parking_flg");
                for (String code : allianceParkingCodes) {
                    if (val.equals(code)) {
                        rc = true;
                        break;
                    }
                }
            }
        }
        catch (JSONException e) {
            // エラーの場合は、連携駐車場無とみなす.
        }
        return rc;
    }

    /**
     * Codes accepted by isParkingAvailable; the set differs from allianceParkingCodes, so "2"
     * counts as parking here but not as alliance parking, while "4" and "6" count only as alliance
     * parking.
     */
    private final static String[] allianceFlagCodes = { "1", "2", "3" };
    /** 駐車場ありか否かを判定する(行) */
    public static boolean isParkingAvailable(JSONObject bp) {
        boolean rc = false;
        try {
            // The alliance flag is consulted only when "lcarflg" exists and is not "1"; with
            // "lcarflg" missing the result is false whatever the alliance flag holds. Example:
            // lcarflg "0" with alliance_parking_flg "2" gives true; lcarflg absent with
            // alliance_parking_flg "1" gives false.
            if (bp.has("lcarflg")) {
                String lcarflg = bp.getString("lcarflg");
                // lcarflg=1のとき駐車場あり

                if (lcarflg.equals("1")) {
                    // 駐車場あり
                    rc = true;
                }
                else {
                    // 連携駐車場
                    if (bp.has("alliance_parking_flg")) {
                        String flg = bp.getString("alliance_parking_flg");
                        for (String code : allianceFlagCodes) {
                            if (flg.equals(code)) {
                                // 連携駐車場あり
                                rc = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        catch (JSONException e) {
            // エラーの場合は、駐車場なしとみなす.
        }
        return rc;
    }

    // 並替プルダウンの表示文字列を設定する(例外は無視)
    private void setTitleSafely(final String s) {
        // Runs the title update posted by postSetTitle; any exception from setTitleText is
        // swallowed, so a failed update leaves the previous text.
        try {
            setTitleText(s);

        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * Sort pulldown label captured by applySortText; it stays null until a bundle with a non-empty
     * sort text has been applied, and setTitleText does nothing while it is null.
     */
    protected TextView titleView;

    /**
     * Shows the pulldown text only when the value under the given key is non-empty; otherwise
     * titleView keeps its previous value, the layout is not made clickable and no wiring entry is
     * queued.
     */
    private void applySortText(final JSONObject body, LinearLayout l, String string) {
        try {
            if (body.has(string) && !"".equals(body.getString(string))) {
                String sortText = body.getString(string);

                // 並替プルダウンは乗せ替えのため保持
                this.titleView = (TextView)l.findViewById(R.id.txt_pulldown_item);
                this.titleView.setText(sortText);
                // プルダウンリスト選択
                l.setClickable(true);
                // The descriptor names the view class plus the include and inner ids, the same
                // shape as the Button entries queued in createListView, so the code that consumes
                // pendingData can find and wire the pulldown.
                JSONObject sortJson = new JSONObject();
                sortJson.put("className", "LinearLayout");
                sortJson.put("includeid", R.id.inc_pulldown_select);
                sortJson.put("subid", R.id.layout_pulldown);
                pendingData.put(sortJson);
            }
        } catch (JSONException e) {
            // 例外発生時は文字列表記を諦める
        }
    }


    /**
     * Text goes through TextFormatter.convert before display; calls made before applySortText has
     * captured the view have no effect.
     */
    private void setTitleText(String st) {
        if (titleView != null)
            this.titleView.setText(TextFormatter.convert(st));
    }

    /**
     * Picks one combined parking icon from the three flags. Example: lcarflg "1" with
     * alliance_parking_flg "3" makes all three true and selects the large-car affiliated icon;
     * lcarflg "0" with alliance_parking_flg "2" makes only isPark true and selects the plain
     * parking icon. With no flag set, both the icon group and the image are hidden.
     */
    private void updateParkingIcons(JSONObject bp, View layoutMain) {
        final LinearLayout iconParking = (LinearLayout)layoutMain.findViewById(R.id.shoparch_row_imgs_layout_icons);
        final ImageView iconParkingImage = (ImageView)layoutMain.findViewById(R.id.shoparch_row_imgs_icon_parking);
        final boolean isPark = isParkingAvailable(bp);
        final boolean isLcar = isLargeCar(bp);
        final boolean isAlliance = hasAllianceParking(bp);

        // アイコン未表示
        if (!isPark  &&  !isLcar && !isAlliance) {
            iconParking.setVisibility(View.GONE);
            iconParkingImage.setVisibility(View.GONE);

        } else {
            // アイコン表示
            if (isPark  &&  isLcar  && isAlliance) {
                // 駐車場、大型車混入、駐車場パークアライアンスの表示
                iconParkingImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_parking_large_car_affiliated_parking));
            } else if (isPark  &&  isLcar) {
                // 駐車場、大型車混入の表示
                iconParkingImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_parking_large_car));
            } else if (isPark  &&  isAlliance) {
                // 駐車場、パークアライアンスの表示
                iconParkingImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_parking_affifilated_parking));
            } else if (isPark) {
                // 駐車場の表示
                iconParkingImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_parking));
            }
            iconParking.setVisibility(View.VISIBLE);
            iconParkingImage.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 区切り文字で複数のデータがある場合は先頭のデータに「他」を付加する.
     */
    public String formatTimeText(String prefix, String string) {
        String ret = "";

        try {
            // split drops trailing empty pieces, so "10:00-20:00;" yields one piece and is
            // returned whole, while "10:00-20:00;11:00-19:00" with an empty prefix gives
            // "10:00-20:00他". An empty string also yields one piece and returns just the prefix.
            String[] timelist = string.split(separator);
            if(timelist.length<=1)
                ret = prefix + string;
            else
                ret = prefix + timelist[0] + otherText;
        }catch (Exception e) {
            // A null string makes split throw, and this fallback then concatenates it, giving the
            // prefix followed by "null".
            ret = prefix + string;
        }
        return ret;
    }

    public String getTabTitle() {
        return this.tabTitle;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getHeaderText() {
        return this.headerText;
    }

    /**
     * Returns the list view with header, footer and adapter in place, or null when the header
     * status is negative, the hit count is zero, or any exception occurs, for example when
     * getString or getJSONObject cannot find a required key. Two paths return a different view
     * early: the "addr1" address list, and an empty spot_listview when a content block reports
     * zero hits.
     */
    public View createListView(JSONObject bundle, JsBridge action, boolean isTranData) {
        try {
            if (bundle.has("title") && !"".equals(bundle.getString("title"))
                    ) {
                // A non-empty bundle title replaces the page title first; an empty or missing one
                // leaves it untouched.
                setTitle2(bundle.getString("title"));
            }

            // Both flags come from "init_flag"; a missing key leaves both false, which is treated
            // as a fresh open.
            final boolean isListChange = (bundle.has("init_flag") && "list_change".equals(bundle.getString("init_flag")));

            boolean isBack = (bundle.has("init_flag") && "back".equals(bundle.getString("init_flag")));

            // All stored locals come back as one JSON string; "beforeInf" must be present or
            // getString throws and the method returns null.
            JSONObject jobj = new JSONObject(action.js_getLocal_all());
            String beforeInf = jobj.getString("beforeInf");

            boolean centerFlag = false;

            JSONObject listData;
            // With isTranData the transfer data is itself the list object, without the
            // "poi_list_json_data" wrapper that the other paths unwrap.
            if (isTranData) {
                // トランデータをそのままリストデータとして使う.
                listData = new JSONObject(getActivity2().getTranData());
            } else {
                JSONObject tranData;
                // Arrivals from "SPT" always use the transfer data. For every other source the
                // file named by "poilist_file_path" is read when there is no transfer data, or on
                // a list change or a back navigation.
                if (!"SPT".equals(beforeInf)
                        &&
                        (getActivity2().getTranData().equals("")  ||  isListChange  ||  isBack)
                        ) {
                    // トランデータが無い場合、または一覧切替・戻りの場合はファイルから読み込む.
                    String listPathKey = "poilist_file_path";
                    String path = bundle.getString(listPathKey);

                    // centerFlag is set only here, so it is true just for a fresh file load,
                    // neither list change nor back; it later selects the "cgi_tmp" local and the
                    // body's own list data.
                    centerFlag = !isListChange  &&  !isBack;

                    String string = ResourceLoader.loadResourceText(activity, path);
                    tranData = new JSONObject(string);

                    // On back navigation a file without the list wrapper is replaced by the
                    // activity's transfer data when that is non-empty; otherwise the getJSONObject
                    // below throws and the method returns null.
                    if (isBack  &&  !tranData.has("poi_list_json_data")) {
                        if (!activity.getTranData().equals("")) {
                            tranData = new JSONObject(activity.getTranData());
                        }
                    }
                }
                else {
                    tranData = new JSONObject(getActivity2().getTranData());
                }
                listData = tranData.getJSONObject("poi_list_json_data");
            }

            JSONObject headerJson = listData.getJSONObject("retx").getJSONObject("header");
            // A negative status ends the build before any view is inflated.
            if (headerJson.getInt("status") < 0) {
                // ステータス異常
                return null;
            }
            // Both branches read the same body, so centerFlag makes no difference at this step.
            JSONObject bodyJson = null;
            if (centerFlag) {
                bodyJson = listData.getJSONObject("retx").getJSONObject("body");
            } else {
                bodyJson = listData.getJSONObject("retx").getJSONObject("body");
            }
            // ヘッダー取得.
            JSONObject argsJson = headerJson.getJSONObject("args");

            // "page_info" must exist in the body even when the paging values are later taken from
            // a content block, or the build ends with null.
            JSONObject poi_info = bodyJson.getJSONObject("page_info");


            // rowLayout holds the header include and the sort pulldown; it is added to the list as
            // a non-selectable header further down.
            LinearLayout rowLayout = (LinearLayout)inflater.inflate(R.layout.list_menu_header_with_sort, null);

            LinearLayout incHeaderLayout = (LinearLayout)rowLayout.findViewById(R.id.inc_list_menu_header);
            LinearLayout l = (LinearLayout)rowLayout.findViewById(R.id.inc_pulldown_select);

            // コンテンツ別のリストから取得するか否か.
            boolean arriveFlg = false;

            // These zeros are placeholders; every path that reaches the footer has overwritten
            // them from a page_info object.
            int zipLength = 0;
            int zipNext = 0;
            int zipPrev = 0;
            int zipOffset = 0;
            int allHit = 0;

            // retptn decides the paging source: "poi", "zip", "eki" or a missing retptn read
            // page_info directly, "addr1" builds its own list and returns, and any other value
            // reads page_info from the first content block found in body.list.
            String retptn = "";
            if (poi_info.has("retptn")) {
                retptn = poi_info.getString("retptn"); // POI:poi, 郵便:zip
                if(retptn.equals("poi") || retptn.equals("zip")){
                    zipLength = poi_info.getInt("length");
                    zipNext = poi_info.getInt("next");
                    zipPrev = poi_info.getInt("prev");
                    zipOffset = poi_info.getInt("offset");
                    allHit = poi_info.getInt("hit");
                }else if(retptn.equals("addr1")){
                    //	住所一覧表示
                    View spotListView = null;
                    try {
                        // Address-list path: it uses the plain list_menu_header and returns before
                        // the zero-hit check, the area-name logic and the paging footer.
                        spotListView = inflater.inflate(R.layout.spot_listview, null);
                    } catch (Exception e) {
                        return null;
                    }
                    ListView listView = (ListView)spotListView.findViewById(R.id.layout_listview);

                    LinearLayout headerLayout = null;
                    try {
                        headerLayout = (LinearLayout)inflater.inflate(R.layout.list_menu_header, null);
                    } catch (Exception e) {
                        return null;
                    }

                    headerLayout.findViewById(R.id.btn_list_cnd).setVisibility(View.GONE);


                    // Same rule as the main header: the top button stays only for SPT, NAV or
                    // SELROREN.
                    if (!"SPT".equals(beforeInf)
                            &&
                            !"NAV".equals(beforeInf) && !"SELROREN".equals(beforeInf)
                            ) {
                        headerLayout.findViewById(R.id.btn_list_top_id).setVisibility(View.GONE);
                    }
                    zipLength = poi_info.getInt("length");
                    zipNext = poi_info.getInt("next");
                    zipPrev = poi_info.getInt("prev");
                    zipOffset = poi_info.getInt("offset");
                    allHit = poi_info.getInt("hit");
                    // The genre label comes from "p03" of the stored "cgi" local, parsed from its
                    // string form, and the area label is fixed to "全国".
                    JSONObject cgiJson = new JSONObject(jobj.getString("cgi"));
                    String gnrnm = cgiJson.getString("p03");
                    setTextById(R.id.text_list_gnr, gnrnm,headerLayout);
                    String adrrnm = "全国";
                    setTextById(R.id.text_list_addr, adrrnm, headerLayout);
                    setTextById(R.id.text_list_cnt, TextFormatter.formatCount(allHit), headerLayout);
                    // 検索条件編集.
                    JSONObject cdjson = new JSONObject();

                    cdjson.put("className", "Button");
                    cdjson.put("subid", R.id.btn_list_cnd);
                    // データ設定
                    this.pendingData.put(cdjson);

                    listView.addHeaderView(headerLayout,null,false);

                    JSONArray getjson;
                    // centerFlag selects the raw body list array; otherwise getListData extracts
                    // the array from listData.
                    if (centerFlag) {
                        getjson = bodyJson.getJSONObject("list").getJSONArray("data");
                    } else {
                        getjson = getListData(listData, null);
                    }

                    BaseMenuPage.ItemAdapter adapter = new BaseMenuPage.ItemAdapter(getActivity2(), this.toObjectList(getjson), -1);
                    listView.setAdapter(adapter);

                    return spotListView;
                } else if(retptn.equals("eki")){
                    zipLength = poi_info.getInt("length");
                    zipNext = poi_info.getInt("next");
                    zipPrev = poi_info.getInt("prev");
                    zipOffset = poi_info.getInt("offset");
                    allHit = poi_info.getInt("hit");
                } else {
                    // Scans sortKeys in order and takes the first key present in body.list; if
                    // none matches, tmpListData stays "" and the getJSONObject("") below throws,
                    // so the method returns null.
                    String tmpListData = "";
                    JSONObject listObj = (JSONObject)bodyJson.getJSONObject("list");
                    for(int i = 0; i < this.sortKeys.length(); i ++){
                        if(listObj.has(this.sortKeys.getString(i))){
                            tmpListData = this.sortKeys.getString(i);
                            break;
                        }
                    }
                    poi_info = (JSONObject)bodyJson.getJSONObject("list").getJSONObject(tmpListData).getJSONObject("page_info");
                    // Zero hits in the chosen block shows the no-data dialog and returns an empty
                    // spot_listview rather than null.
                    if( poi_info.getInt("hit") == 0){
                        String message = MapApplication.getInstance().getString(R.string.mag_spot_list_nodata);
                        DialogHelper.showMessageDialog(action, message);
                        return this.inflater.inflate(R.layout.spot_listview, null);
                    }
                    zipLength = poi_info.getInt("length");
                    zipNext = poi_info.getInt("next");
                    zipPrev = poi_info.getInt("prev");
                    zipOffset = poi_info.getInt("offset");
                    allHit = poi_info.getInt("hit");
                    // arriveFlg marks that the rows and the area name come from the content block
                    // and its "center_info", not from the body's own list.
                    arriveFlg = true;
                }

            } else {
                zipLength = poi_info.getInt("length");
                zipNext = poi_info.getInt("next");
                zipPrev = poi_info.getInt("prev");
                zipOffset = poi_info.getInt("offset");
                allHit = poi_info.getInt("hit");
            }

            // Zero total hits on any other path shows the same dialog but returns null.
            if(allHit == 0 ){
                String message = MapApplication.getInstance().getString(R.string.mag_spot_list_nodata);
                DialogHelper.showMessageDialog(action, message);
                return null;
            }

            JSONObject gnrJson;

            // On a fresh load the header labels come from "cgi_tmp", which gains an area name
            // under "adrnm" and is written back; on list change, back or transfer-data lists they
            // come from the unchanged "cgi" local.
            if (centerFlag) {
                gnrJson = new JSONObject(jobj.getString("cgi_tmp"));

                if(arriveFlg) {
                    //	中心情報の名称を設定
                    JSONObject cgirJson = bodyJson.getJSONObject("list").getJSONObject("center_info");
                    gnrJson.put("adrnm",cgirJson.getString("center_nm"));
                } else {
                    //cgi_tmpに位置情報の住所情報を追加 フォーマットはsprt_addrの|より前 + 住所
                    if(bodyJson.has("current_addr") && !"".equals(bodyJson.getString("current_addr"))){
                        JSONObject curaddr = bodyJson.getJSONObject("current_addr");
                        String sprt_addr = curaddr.getString("sprt_addr");
                        // The area name joins the part of "sprt_addr" before its first "|" with
                        // "addr"; for example sprt_addr "A|B" and addr "C" give "AC". A
                        // "sprt_addr" without "|" makes substring throw and the method returns
                        // null.
                        gnrJson.put("adrnm", sprt_addr.substring(0, sprt_addr.indexOf("|")) + curaddr.getString("addr"));
                    }
                    else{
                        gnrJson.put("adrnm", "");
                    }
                }
                // Stores the updated object under the same local key, so the added "adrnm"
                // outlives this call.
                action.js_setLocal("cgi_tmp", gnrJson.toString());

            } else {
                gnrJson = new JSONObject(jobj.getString("cgi"));
            }

            View spotListView = inflater.inflate(R.layout.spot_listview, null);
            ListView listView = (ListView)spotListView.findViewById(R.id.layout_listview);

            // The top button stays visible only when arriving from SPT, NAV or SELROREN; the
            // countrywide branch below can show it again.
            if(!"SPT".equals(beforeInf)
                    &&
                    !"NAV".equals(beforeInf) && !"SELROREN".equals(beforeInf)
                    ) {
                // 直接表示のみ条件付け
                incHeaderLayout.findViewById(R.id.btn_list_top_id).setVisibility(View.GONE);
            }

            // adrrnmeki starts as the stored area name and is recomputed below only when that name
            // is empty.
            String adrrnmeki = gnrJson.getString("adrnm");

            // optInt yields 0 for a missing or non-numeric value, so the map button appears only
            // when "p01" and "p02" are both non-zero numbers. In this branch the radius from "p13"
            // is always appended, and a missing "p13" ends the build with null.
            if (argsJson.optInt("p01") != 0 && argsJson.optInt("p02") != 0) {
                // P01,P02に値が入っている場合は地図ボタンを表示
                incHeaderLayout.findViewById(R.id.btn_list_map).setVisibility(View.VISIBLE);
                JSONObject mapjson = new JSONObject();
                mapjson.put("className", "Button");
                mapjson.put("subid", R.id.btn_list_map);
                // データ設定
                this.pendingData.put(mapjson);
                // Fallback order for an empty name: the drive-through search uses the current
                // address; otherwise "center_exist" "0" uses the current address when that key
                // exists and the center name when it does not, and "1" uses the center name.
                if(adrrnmeki.equals("")){
                    if (argsJson.optString("p15", "").equals("DrivethruSrchList")) {
                        if (bodyJson.has("current_addr") && !"".equals(bodyJson.getString("current_addr"))) {
                            JSONObject curaddr = bodyJson.getJSONObject("current_addr");
                            adrrnmeki = curaddr.getString("addr");
                        }
                    } else {
                        poi_info = bodyJson.getJSONObject("page_info");
                        if (poi_info.has("center_exist")) {
                            if (poi_info.getString("center_exist").equals("0")) {
                                //中心無し
                                if (bodyJson.has("current_addr")) {
                                    if (!"".equals(bodyJson.getString("current_addr"))) {
                                        JSONObject curaddr = bodyJson.getJSONObject("current_addr");
                                        adrrnmeki = curaddr.getString("addr");
                                    }
                                } else {
                                    JSONObject cgirJson = bodyJson.getJSONObject("list").getJSONObject("center_info");
                                    adrrnmeki = cgirJson.getString("center_nm");
                                }
                            } else if (poi_info.getString("center_exist").equals("1")) {
                                JSONObject cgirJson = bodyJson.getJSONObject("list").getJSONObject("center_info");
                                adrrnmeki = cgirJson.getString("center_nm");
                            }
                        }
                    }
                }
                //半径距離を付加
                adrrnmeki = TextFormatter.formatNearbyRadius(adrrnmeki, argsJson.getString("p13"));

            } else if(adrrnmeki.equals("")){
                // Without map coordinates the same fallback runs, but the radius is appended only
                // when "center_exist" exists, and a missing "current_addr" under "0" leaves the
                // name empty.
                poi_info = bodyJson.getJSONObject("page_info");
                if(poi_info.has("center_exist")){
                    if(poi_info.getString("center_exist").equals("0")){
                        //中心無し
                        if(bodyJson.has("current_addr") && !"".equals(bodyJson.getString("current_addr"))){
                            JSONObject curaddr = bodyJson.getJSONObject("current_addr");
                            adrrnmeki = curaddr.getString("addr");
                        }
                    }else if(poi_info.getString("center_exist").equals("1")){
                        JSONObject cgirJson = bodyJson.getJSONObject("list").getJSONObject("center_info");
                        adrrnmeki = cgirJson.getString("center_nm");
                    }

                    //半径距離を付加
                    adrrnmeki = TextFormatter.formatNearbyRadius(adrrnmeki, argsJson.getString("p13"));
                }
            }

            setTextById(R.id.text_list_gnr, gnrJson.getString("gnrnm"), incHeaderLayout);

            setTextById(R.id.text_list_addr, adrrnmeki, incHeaderLayout);
            setTextById(R.id.text_list_cnt, TextFormatter.formatCount(allHit), incHeaderLayout);
            // Transfer-data lists hide the condition button; all others queue a Button descriptor
            // so it can be wired.
            if(isTranData) {
                incHeaderLayout.findViewById(R.id.btn_list_cnd).setVisibility(View.GONE);
            }else{
                JSONObject cdjson = new JSONObject();
                cdjson.put("className", "Button");
                cdjson.put("subid", R.id.btn_list_cnd);
                // データ設定
                this.pendingData.put(cdjson);
            }

            // Hidden by default. When "country_wide" is absent and retptn equals an entry of
            // poiHeirlist, the countrywide button is shown and queued, the condition and map
            // buttons are hidden and the top button is forced visible; the break stops at the
            // first match.
            incHeaderLayout.findViewById(R.id.btn_list_countrywide).setVisibility(View.GONE);
            if(!argsJson.has("country_wide")) {
                for (int i = 0; i < poiHeirlist.size(); i++) {
                    if (poiHeirlist.get(i).equals(retptn)) {
                        incHeaderLayout.findViewById(R.id.btn_list_countrywide).setVisibility(View.VISIBLE);
                        JSONObject cwjson = new JSONObject();
                        cwjson.put("className", "ImageButton");
                        cwjson.put("subid", R.id.btn_list_countrywide);
                        // データ設定
                        this.pendingData.put(cwjson);
                        incHeaderLayout.findViewById(R.id.btn_list_cnd).setVisibility(View.GONE);
                        incHeaderLayout.findViewById(R.id.btn_list_map).setVisibility(View.GONE);
                        if(incHeaderLayout.findViewById(R.id.btn_list_top_id).getVisibility() != View.VISIBLE){
                            incHeaderLayout.findViewById(R.id.btn_list_top_id).setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }

            // "zip" and "poi" results and drive-through searches get no sort pulldown; every other
            // list shows the bundle's "sort_text" value through applySortText.
            if (retptn.equals("zip") || retptn.equals("poi")) {
                rowLayout.findViewById(R.id.sort_pulldown_layout).setVisibility(View.GONE);
            } else {

                if (argsJson.optString("p15", "").equals("DrivethruSrchList")) {
                    rowLayout.findViewById(R.id.sort_pulldown_layout).setVisibility(View.GONE);
                } else {
                    // ソートプルダウンの表示文字列設定.
                    applySortText(bundle,l, "sort_text");
                }
            }

            // The footer below is a spacer when both prev and next are -1, and a pager otherwise.
            listView.addHeaderView(rowLayout,null,false);


            // 前後ページが無い場合はページング無し
            if (zipPrev==-1 && zipNext==-1) {
                // 1ページ内.
                LinearLayout part_linner = (LinearLayout)inflater.inflate(R.layout.part_linner, null);
                listView.addFooterView(part_linner);
            } else {
                // ページング有で表示
                View createPager = createPager(allHit, zipOffset, zipNext, zipPrev, zipLength);
                // createPager receives the hit count, offset, next, prev and length read from
                // whichever page_info the retptn branch used.
                listView.addFooterView(createPager);
            }
            // arriveFlg takes precedence: the rows come from the first sortKeys block's list.data
            // whatever centerFlag holds; without it, centerFlag picks body.list.data and otherwise
            // getListData extracts the array.
            JSONArray getjson;
            if (centerFlag) {
                if(arriveFlg){
                    String tmpListData = "";
                    JSONObject listObj = bodyJson.getJSONObject("list");
                    for(int i = 0; i < this.sortKeys.length(); i ++){
                        if(listObj.has(this.sortKeys.getString(i))){
                            tmpListData = this.sortKeys.getString(i);
                            break;
                        }
                    }
                    getjson = listObj.getJSONObject(tmpListData).getJSONObject("list").getJSONArray("data");
                } else {
                    getjson = bodyJson.getJSONObject("list").getJSONArray("data");
                }
            } else {
                if(arriveFlg){
                    String tmpListData = "";
                    JSONObject listObj = bodyJson.getJSONObject("list");
                    for(int i = 0; i < this.sortKeys.length(); i ++){
                        if(listObj.has(this.sortKeys.getString(i))){
                            tmpListData = this.sortKeys.getString(i);
                            break;
                        }
                    }
                    getjson = listObj.getJSONObject(tmpListData).getJSONObject("list").getJSONArray("data");
                } else {
                    getjson = getListData(listData, null);
                }
            }

            BaseMenuPage.ItemAdapter adapter = new BaseMenuPage.ItemAdapter(getActivity2(), this.toObjectList(getjson), -1);
            listView.setAdapter(adapter);

            return spotListView;
        }
        catch (Exception ex) {
        }
        // Reached only after an exception, since every other path returns inside the try; callers
        // must handle null.
        return null;
    }

    /**
     * Reads "beforeInf" through the activity's local store and reports walking for "FW" or "FWS";
     * with no JsBridge it answers false before reading anything.
     */
    boolean isWalkingMode() {
        JsBridge action = activity.getAction();
        if (action == null) {
            return false;
        }
        String beforeInf = activity.getActivityLocal("beforeInf");
        if("FW".equals(beforeInf) || "FWS".equals(beforeInf)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the activity has no JsBridge, so a missing bridge behaves like a
     * non-navigation source.
     */
    boolean isNavigationMode(){
        final JsBridge action = getActivity2().getAction();
        if (action == null) {
            return false;
        }
        // Navigation mode covers both "NAV" and "SELROREN". It changes row caching, the
        // entrance label and configuration handling.
        String beforeInf = getActivity2().getAction().js_getLocal("beforeInf");
        if("NAV".equals(beforeInf) || "SELROREN".equals(beforeInf)) {
            return true;
        }
        return false;
    }

    /**
     * retptn values for which createListView shows the countrywide button, unless the header args
     * already carry "country_wide"; entries are compared with equals against the retptn string.
     */
    public static final List poiHeirlist = new ArrayList() {{
        add("heir_poi_H000301");
        add("heir_poi_around");
        add("heir_genre");
    }};

    /**
     * Maps four content block keys to sort text keys; "post_contents" from sortKeys has no entry,
     * so a lookup for it yields null.
     */
    public static final Map sortTextKeys = new HashMap() {
        {
            put("eki_contents", "sort_text_station");
            put("poi_contents", "sort_text_poi");
            put("build_contents", "sort_text_build");
            put("addr_contents", "sort_text_address");
        }
    };


    /**
     * Returns a cached row for the position when one exists, otherwise builds a fresh row, caches
     * it and returns it. A failure before any inflate returns convertView; a failure part-way
     * returns the partly filled row, which is cached all the same.
     */
    @Override
    public View decorateItemView(View convertView, JSONObject pack, int position) {
        // 構築に失敗した場合は渡されたViewをそのまま使う
        View rowLayout = convertView;
        // The label lets the generic and zip rows jump straight to the cache step with break,
        // skipping the category decoration below.
        buildRow:
        try {
            // キャッシュ済みのViewがあれば返す
            if (isNavigationMode()) {
                // In navigation mode the tab cache is consulted only when the current viewCache
                // already holds an entry for this position whose string form is not "1"; a missing
                // entry goes straight to building.
                if (viewCache.has(String.valueOf(position)) &&
                        !viewCache.getString(String.valueOf(position)).equals("1")
                        ) {
                    if (tabHost != null) {
                        String tag = tabHost.getCurrentTabTag();
                        if (tabCache.has(tag)) {
                            // タブキャッシュ存在.
                            viewCache = tabCache.getJSONObject(tag);
                        } else {
                            viewCache = new JSONObject();
                        }
                    }
                    // キャッシュからview取得.
                    if (viewCache.has(String.valueOf(position))) {
                        return (View) viewCache.get(String.valueOf(position));
                    }
                }
            } else {
                // Outside navigation mode, when a tabHost exists, viewCache is always swapped for
                // the current tab's cache first, so a tab without a cache starts empty and gets no
                // rows cached for another tab.
                if (tabHost != null) {
                    String tag = tabHost.getCurrentTabTag();
                    if (tabCache.has(tag)) {
                        // タブキャッシュ存在.
                        viewCache = tabCache.getJSONObject(tag);
                    } else {
                        viewCache = new JSONObject();
                    }
                }
                // キャッシュからview取得.
                if (viewCache.has(String.valueOf(position))) {
                    return (View) viewCache.get(String.valueOf(position));
                }
            }


            String ckbn = "";
            JSONObject poi_info = null;

            // "poi_info" is stored as a JSON string and parsed here; ckbn then picks one of seven
            // row layouts, and unknown categories share the ZCN_TWN layout.
            if (pack.has("ckbn")) {
                ckbn = pack.getString("ckbn");
                poi_info = new JSONObject(pack.getString("poi_info"));
                if( ckbn.equals("ZCN_TWN") || ckbn.equals("ZCN_ZPOI") || ckbn.equals("ZCN_TOILET")
                        || ckbn.equals("ZIDX_BLD")
                        || ckbn.equals("GRM_GNAVI")
                        ){
                    rowLayout = inflater.inflate(R.layout.spot_list_row_zcn_twn, null);
                } else if( ckbn.equals("BIDX_EKI") ){
                    rowLayout = inflater.inflate(R.layout.spot_list_row_bidx_eki, null);
                } else if( ckbn.equals("RTC_RKT") ){
                    rowLayout = inflater.inflate(R.layout.spot_list_row_rtc_rkt, null);
                } else if ( ckbn.equals("KNK_ZPOI") || ckbn.equals("KNK_POI") || ckbn.equals("LCF_ADEOS") ) {
                    rowLayout = inflater.inflate(R.layout.spot_list_row_knk_zpoi, null);
                } else if ( ckbn.equals("PPK_PARK") || ckbn.equals("PPK_ZCOIN") || ckbn.equals("PPK_ZPOI") || ckbn.equals("PPK_REPARK") || ckbn.equals("PPK_MKS2") ) {
                    rowLayout = inflater.inflate(R.layout.spot_list_row_ppk, null);
                } else if ( ckbn.equals("RS_ZPOI") ) {
                    rowLayout = inflater.inflate(R.layout.spot_list_row_rs_zpoi, null);
                } else if ( ckbn.equals("GS_ZPOI") || ckbn.equals("GS_GOGO") ) {
                    rowLayout = inflater.inflate(R.layout.spot_list_row_gs_gogo_zpoi, null);
                } else {
                    // その他は汎用レイアウト
                    rowLayout = inflater.inflate(R.layout.spot_list_row_zcn_twn, null);
                }

            } else {
                // 汎用=郵便に対応.
                String zmf = "";
                String zmfLable = "";
                // Rows without "ckbn": "m" with label "a" is preferred, then "mst" with "addr";
                // when neither exists zmf stays empty and the zip row is built.
                if (pack.has(this.primaryKey)) {
                    zmf = pack.getString(this.primaryKey);
                    zmfLable = pack.getString(this.primaryNameKey);
                } else if (pack.has(this.fallbackKey)) {
                    zmf = pack.getString(this.fallbackKey);
                    zmfLable = pack.getString(this.addressKey);
                }
                if (!zmf.equals("")) {
                    rowLayout = inflater.inflate(R.layout.part_simple_list, null);
                    rowLayout.findViewById(R.id.linnerid_start).setVisibility(View.VISIBLE);
                    rowLayout.findViewById(R.id.linnerid_end).setVisibility(View.GONE);
                    // For these zmf codes the row shows the paired label field; for any other code
                    // it shows "poinm".
                    if (zmf.equals("GIK")
                            || zmf.equals("AZC")
                            || zmf.equals("SHK")
                            || zmf.equals("TBN")
                            || zmf.equals("OAZ")
                            || zmf.equals("EBN")
                            || zmf.equals("KEN")
                            ) {
                        setTextById(R.id.txt_listlabel, zmfLable,(ViewGroup) rowLayout);
                    } else {
                        setTextById(R.id.txt_listlabel, pack.getString("poinm"),(ViewGroup) rowLayout);
                    }
                } else {
                    // zipのみ.
                    rowLayout = inflater.inflate(R.layout.spot_list_row_zip, null);
                    // The postal code is joined with a hyphen, so "123" and "4567" display as
                    // "123-4567".
                    setTextById(R.id.shoparch_row_zip_text_zip, pack.getString("postno1") + "-" + pack.getString("postno2"),(ViewGroup) rowLayout);
                    setTextById(R.id.shoparch_row_zip_text_addr, pack.getString(this.addressKey),(ViewGroup) rowLayout);
                }
                // 汎用・郵便はここまででキャッシュへ
                break buildRow;
            }

            // ZCN_TWN, ZCN_ZPOI, ZCN_TOILET and GRM_GNAVI can get catch copy, parking, hours,
            // coupon, photo and facility icons; ZIDX_BLD shares the layout but skips all of these.
            if (ckbn.equals("ZCN_TWN") || ckbn.equals("ZCN_ZPOI") || ckbn.equals("ZCN_TOILET")
                    || ckbn.equals("ZIDX_BLD")
                    || ckbn.equals("GRM_GNAVI")
                    ){
                if (!ckbn.equals("ZIDX_BLD")) {
                    // catchcopy
                    if (isNotEmpty(poi_info.getString("catch_copy"))) {
                        rowLayout.findViewById(R.id.shoparch_row_zcn_twn_layout_ctctcp).setVisibility(View.VISIBLE);
                        setImageById(R.id.shoparch_row_zcn_twn_icon_ctctcp, "icon_poi_memo",(ViewGroup) rowLayout);
                        // キャッチコピー内の\\を￥に変換
                        String copyText = poi_info.getString("catch_copy");
                        // The pattern is a literal pair of backslashes, so text holding two
                        // backslashes between "a" and "b" becomes "a￥b"; a single backslash is
                        // left as it is.
                        copyText = copyText.replace("\\\\","￥");
                        setTextById(R.id.shoparch_row_zcn_twn_text_ctctcp, copyText,(ViewGroup) rowLayout);
                    }

                    updateParkingIcons(poi_info, rowLayout);

                    // With "open24_flg" "1" the time line starts "24時間営業 " and adds the holiday;
                    // any other value builds the line from opening time and holiday and shows it
                    // only if one of them is non-empty. A missing "open24_flg" shows no time line.
                    if (poi_info.has("open24_flg")) {
                        if (poi_info.getString("open24_flg").equals("1")) {
                            rowLayout.findViewById(R.id.shoparch_row_zcn_twn_layout_tm).setVisibility(View.VISIBLE);
                            rowLayout.findViewById(R.id.shoparch_row_imgs_layout_icons).setVisibility(View.VISIBLE);
                            rowLayout.findViewById(R.id.shoparch_row_imgs_icon_24h).setVisibility(View.VISIBLE);
                            setImageById(R.id.shoparch_row_imgs_icon_24h, "icon_poi_open24h",(ViewGroup) rowLayout);
                            String time_text = "24時間営業 ";
                            if (poi_info.has("bus_hour")) {
                                JSONObject bus_hour = poi_info.getJSONObject("bus_hour");
                                if (isNotEmpty(bus_hour.getString("holiday")) ) {
                                    // Example: holiday "水;日" gives "24時間営業 定休:水他".
                                    time_text = "24時間営業 " + formatTimeText("定休:", bus_hour.getString("holiday"));
                                }
                            }
                            rowLayout.findViewById(R.id.shoparch_row_zcn_twn_layout_tm).setVisibility(View.VISIBLE);
                            setTextById(R.id.shoparch_row_zcn_twn_text_tm, time_text,(ViewGroup) rowLayout);
                        }else{
                            // Example: opentime "9:00-18:00;10:00-17:00" and holiday "水" give
                            // "9:00-18:00他 定休:水".
                            if (poi_info.has("bus_hour")) {
                                JSONObject bus_hour = poi_info.getJSONObject("bus_hour");
                                String time_text = "";
                                if (isNotEmpty(bus_hour.getString("opentime"))) {
                                    time_text = formatTimeText("",bus_hour.getString("opentime")) + " ";
                                }
                                if (isNotEmpty(bus_hour.getString("holiday"))) {
                                    time_text += formatTimeText("定休:", bus_hour.getString("holiday"));
                                }
                                if (!time_text.equals("")) {
                                    rowLayout.findViewById(R.id.shoparch_row_zcn_twn_layout_tm).setVisibility(View.VISIBLE);
                                    setTextById(R.id.shoparch_row_zcn_twn_text_tm, time_text,(ViewGroup) rowLayout);
                                }
                            }
                        }
                    }


                    // optString returns "" for a missing key, so absent coupon or photo flags
                    // simply leave those icons hidden instead of throwing.
                    if (poi_info.optString("item_coupon").equals("1")) {
                        rowLayout.findViewById(R.id.shoparch_row_imgs_layout).setVisibility(View.VISIBLE);
                        rowLayout.findViewById(R.id.shoparch_row_imgs_icon_cpn).setVisibility(View.VISIBLE);
                        setImageById(R.id.shoparch_row_imgs_icon_cpn, "icon_poi_gift",(ViewGroup) rowLayout);
                        rowLayout.findViewById(R.id.shoparch_row_zcn_twn_text_space).setVisibility(View.VISIBLE);
                    }
                    if (poi_info.optString("item_img").equals("1")) {
                        rowLayout.findViewById(R.id.shoparch_row_imgs_layout).setVisibility(View.VISIBLE);
                        rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img).setVisibility(View.VISIBLE);
                        setImageById(R.id.shoparch_row_imgs_icon_img, "icon_poi_camera",(ViewGroup) rowLayout);
                        rowLayout.findViewById(R.id.shoparch_row_zcn_twn_text_space).setVisibility(View.VISIBLE);
                    }

                    // incidental_infoのアイコン.
                    if( poi_info.has("incidental_info") ) {
                        // Each facility key is read with getString, so a missing "alcohol",
                        // "toilet", "tobacco" or "atm" throws and stops the row there. The toilet
                        // icon is also skipped for underground stores, whose toilet is shown by
                        // the indoor block at the end.
                        JSONObject incidental_info = poi_info.getJSONObject("incidental_info");
                        // アルコール.
                        if (incidental_info.getString("alcohol").equals("1")) {
                            rowLayout.findViewById(R.id.shoparch_row_imgs_layout_icons).setVisibility(View.VISIBLE);
                            setImageById(R.id.shoparch_row_imgs_icon_img_br, "icon_poi_beer",(ViewGroup) rowLayout);
                            rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img_br).setVisibility(View.VISIBLE);
                        }
                        // トイレ.
                        if ( !poi_info.has("underground_flg") || !"1".equals(poi_info.getString("underground_flg"))) {
                            // 地下店舗は除外.
                            if (incidental_info.getString("toilet").equals("1")) {
                                rowLayout.findViewById(R.id.shoparch_row_imgs_layout_icons).setVisibility(View.VISIBLE);
                                setImageById(R.id.shoparch_row_imgs_icon_img_tlt, "icon_poi_toilet",(ViewGroup) rowLayout);
                                rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img_tlt).setVisibility(View.VISIBLE);
                            }
                        }
                        // tabbco.
                        if (incidental_info.getString("tobacco").equals("1")) {
                            rowLayout.findViewById(R.id.shoparch_row_imgs_layout_icons).setVisibility(View.VISIBLE);
                            setImageById(R.id.shoparch_row_imgs_icon_img_tbc, "icon_poi_cigarettes",(ViewGroup) rowLayout);
                            rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img_tbc).setVisibility(View.VISIBLE);
                        }
                        // ATM.
                        if (incidental_info.getString("atm").equals("1")) {
                            rowLayout.findViewById(R.id.shoparch_row_imgs_layout_icons).setVisibility(View.VISIBLE);
                            setImageById(R.id.shoparch_row_imgs_icon_img_atm, "icon_poi_atm",(ViewGroup) rowLayout);
                            rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img_atm).setVisibility(View.VISIBLE);
                        }

                    }
                }
            } else if( ckbn.equals("BIDX_EKI") ){
                // Station rows show the route line only when "routeName" is non-empty.
                if(isNotEmpty(poi_info.getString("routeName") )){
                    rowLayout.findViewById(R.id.shoparch_bidx_eki_zpoi_layout_line).setVisibility(View.VISIBLE);
                    setTextById(R.id.shoparch_row_bidx_eki_text_line, poi_info.getString("routeName"),(ViewGroup) rowLayout);
                }else{
                    rowLayout.findViewById(R.id.shoparch_bidx_eki_zpoi_layout_line).setVisibility(View.GONE);
                }
            } else if( ckbn.equals("RTC_RKT") ){
                // Here "bus_hour" is a JSON string; only the first entry of opentime.time.data is
                // shown, "他" is added when more entries follow, and the holiday uses a full-width
                // colon.
                JSONObject bus_hour = new JSONObject(poi_info.getString("bus_hour"));
                String time_text = bus_hour.getJSONObject("opentime").getJSONObject("time").getJSONArray("data").getString(0);
                if(isNotEmpty(time_text)) {
                    rowLayout.findViewById(R.id.shoparch_rtc_rkt_layout_time).setVisibility(View.VISIBLE);
                    int length = bus_hour.getJSONObject("opentime").getJSONObject("time").getJSONArray("data").length();
                    if(length>1){
                        time_text += otherText;
                    }
                    if(!bus_hour.getString("holiday").equals("")){
                        time_text += " 定休："+bus_hour.getString("holiday");
                    }
                    setTextById(R.id.shoparch_rtc_rkt_text_time,time_text,(ViewGroup) rowLayout);
                }
                //アイコン
                if( poi_info.getString("open24_flg").equals("1") ){
                    rowLayout.findViewById(R.id.shoparch_row_imgs_rtc_rkt_layout_icons).setVisibility(View.VISIBLE);
                }
            } else if( ckbn.equals("KNK_ZPOI") || ckbn.equals("KNK_POI") || ckbn.equals("LCF_ADEOS") ){
                // These rows parse "bus_hour" from a string and hide the time layout when both
                // parts are empty. The holiday prefix carries a leading space, so with an opening
                // time the text has two spaces before "定休:".
                if(isNotEmpty(poi_info.getString("bus_hour"))){
                    JSONObject bus_hour = new JSONObject(poi_info.getString("bus_hour"));
                    String time_text =  "";
                    if(isNotEmpty(bus_hour.getString("opentime"))) {
                        time_text = formatTimeText("",bus_hour.getString("opentime")) + " ";
                    }
                    if(isNotEmpty(bus_hour.getString("holiday"))) {
                        time_text += formatTimeText(" 定休:", bus_hour.getString("holiday"));
                    }
                    if(isNotEmpty(time_text)) {
                        rowLayout.findViewById(R.id.shoparch_row_knk_zpoi_layout).setVisibility(View.VISIBLE);
                        setTextById(R.id.shoparch_row_knk_zpoi_text_time,time_text,(ViewGroup) rowLayout);
                    }else{
                        rowLayout.findViewById(R.id.shoparch_row_knk_zpoi_layout).setVisibility(View.GONE);
                    }
                }

                if(isNotEmpty(poi_info.getString("catch_copy"))) {
                    rowLayout.findViewById(R.id.shoparch_row_knk_zpoi_layout_cp).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_knk_zpoi_icon_cp, "icon_poi_memo",(ViewGroup) rowLayout);
                    // キャッチコピー内の\\を￥に変換
                    String copyText = poi_info.getString("catch_copy");
                    copyText = copyText.replace("\\\\","￥");
                    setTextById(R.id.shoparch_row_knk_zpoi_text_cp,copyText,(ViewGroup) rowLayout);
                } else {
                    rowLayout.findViewById(R.id.shoparch_row_knk_zpoi_layout_cp).setVisibility(View.GONE);
                }

                // A "1" photo flag sets the camera and gift images; any other value hides the
                // whole icon group.
                String isPicture = poi_info.getString("item_img");
                if(isPicture.equals("1")){
                    rowLayout.findViewById(R.id.shoparch_row_imgs_layout).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_imgs_icon_img, "icon_poi_camera",(ViewGroup) rowLayout);
                    rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_imgs_icon_cpn, "icon_poi_gift",(ViewGroup) rowLayout);
                }else{
                    rowLayout.findViewById(R.id.shoparch_row_imgs_layout).setVisibility(View.GONE);
                }
            } else if ( ckbn.equals("PPK_PARK") || ckbn.equals("PPK_ZCOIN") || ckbn.equals("PPK_ZPOI") || ckbn.equals("PPK_REPARK") || ckbn.equals("PPK_MKS2") ) {
                // Builds one text line for parking rows. Example: count "20", one_box_flg "0" and
                // three_number_flg "1" give "収容台数:20台 1BOX:OK " followed by the three_number_flg
                // label and "NG ". Only "0" reads as OK; every other non-empty value reads as NG.
                String count_text = "";
                if(isNotEmpty(poi_info.getString("count"))) {
                    count_text = "収容台数:"+poi_info.getString("count")+"台 ";
                }
                if(isNotEmpty(poi_info.getString("one_box_flg"))) {
                    count_text += "1BOX:";
                    if(poi_info.getString("one_box_flg").equals("0")){
                        count_text += "OK ";
                    }else{
                        count_text += "NG ";
                    }
                }

                if(isNotEmpty(poi_info.getString("three_number_flg"))) {
                    count_text += "3\uff85\uff9d\uff8a\uff9e\uff70:";
                    if(poi_info.getString("three_number_flg").equals("0")){
                        count_text += "OK ";
                    }else{
                        count_text += "NG ";
                    }
                }
                if(!count_text.equals("")){
                    rowLayout.findViewById(R.id.shoparch_row_ppk_layout_num).setVisibility(View.VISIBLE);
                    setTextById(R.id.shoparch_row_ppk_text_num,count_text,(ViewGroup) rowLayout);
                }

                // "line_disp" is shown as it is, next to the yen icon.
                if(isNotEmpty(poi_info.getString("line_disp"))) {
                    rowLayout.findViewById(R.id.shoparch_row_ppk_layout_time).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_ppk_icon_img_time, "icon_poi_yen",(ViewGroup) rowLayout);
                    setTextById(R.id.shoparch_row_ppk_text_time,poi_info.getString("line_disp"),(ViewGroup) rowLayout);
                }
            } else if ( ckbn.equals("RS_ZPOI") ) {
                // Specialties, catch copy and the photo icon each appear only when their field is
                // set.
                if(isNotEmpty(poi_info.getString("specialties"))) {
                    rowLayout.findViewById(R.id.shoparch_row_rs_zpoi_layout_knd).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_rs_zpoi_icon_img_knd, "icon_poi_souvenir",(ViewGroup) rowLayout);
                    setTextById(R.id.shoparch_row_rs_zpoi_text_knd,poi_info.getString("specialties"),(ViewGroup) rowLayout);
                }

                if(isNotEmpty(poi_info.getString("catch_copy"))) {
                    rowLayout.findViewById(R.id.shoparch_row_rs_zpoi_layout_cp).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_rs_zpoi_icon_img_cp, "icon_poi_memo",(ViewGroup) rowLayout);
                    // キャッチコピー内の\\を￥に変換
                    String copyText = poi_info.getString("catch_copy");
                    copyText = copyText.replace("\\\\","￥");
                    setTextById(R.id.shoparch_row_rs_zpoi_text_cp,copyText,(ViewGroup) rowLayout);
                }
                String isPicture = poi_info.getString("item_img");
                if(isPicture.equals("1")){
                    rowLayout.findViewById(R.id.shoparch_row_imgs_layout).setVisibility(View.VISIBLE);
                    rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_imgs_icon_img, "icon_poi_camera",(ViewGroup) rowLayout);
                }

            } else if ( ckbn.equals("GS_ZPOI") || ckbn.equals("GS_GOGO") ) {
                // GS_ZPOI reads "bus_hour" as a nested object, not a string as in RTC_RKT and KNK,
                // and its time text keeps a trailing space after the holiday part.
                if (ckbn.equals("GS_ZPOI")) {
                    // ZPOIの場合: 営業時間・定休日を表示
                    // 24時間営業、セルフ給油所の場合はアイコンも表示
                    JSONObject bus_hour = poi_info.getJSONObject("bus_hour");
                    String time_text = "";
                    if(isNotEmpty(bus_hour.getString("opentime"))) {
                        time_text = formatTimeText("",bus_hour.getString("opentime")) + " ";
                    }
                    if(isNotEmpty(bus_hour.getString("holiday"))) {
                        time_text += formatTimeText("定休:",bus_hour.getString("holiday")) + " ";
                    }
                    if(!time_text.equals("")){
                        rowLayout.findViewById(R.id.shoparch_row_gs_gogo_zpoi_layout_tm).setVisibility(View.VISIBLE);
                        setImageById(R.id.shoparch_row_gs_gogo_zpoi_icon_img_tm, "icon_poi_clock",(ViewGroup) rowLayout);
                        setTextById(R.id.shoparch_row_gs_gogo_zpoi_text_tm, time_text,(ViewGroup) rowLayout);
                    }
                    if( poi_info.getString("open24_flg").equals("1")){
                        rowLayout.findViewById(R.id.shoparch_row_imgs_layout).setVisibility(View.VISIBLE);
                        rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img_24h).setVisibility(View.VISIBLE);
                        setImageById(R.id.shoparch_row_imgs_icon_img_24h, "icon_poi_open24h",(ViewGroup) rowLayout);
                    }
                    if( poi_info.getString("self").equals("1")){
                        rowLayout.findViewById(R.id.shoparch_row_imgs_layout).setVisibility(View.VISIBLE);
                        rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img_slf).setVisibility(View.VISIBLE);
                        setImageById(R.id.shoparch_row_imgs_icon_img_slf, "icon_poi_self",(ViewGroup) rowLayout);
                    }
                }
                else if(ckbn.equals("GS_GOGO")) {
                    // GOGOの場合: レギュラー(R)、ハイオク(H)の価格を表示
                    // new_flgが1の場合は価格アイコンを「new」にする
                    // 24時間営業、セルフの場合はアイコンも表示
                    String price_text = "";
                    // Example: price_regular "170" with uptime_regular shaped like "YYYY-MM-DD"
                    // gives "R:170(MM/DD)" plus a full-width space; the replace turns each "-"
                    // into "/" and substring(5) drops the year and its separator. An empty uptime
                    // gives "(-/-)", and one shorter than five characters throws and ends the row.
                    if(isNotEmpty(poi_info.getString("price_regular"))) {
                        price_text = "R:" + poi_info.getString("price_regular");
                        String uptime_regular = poi_info.getString("uptime_regular");
                        if(!uptime_regular.equals("")){
                            price_text += "("+uptime_regular.replace("-", "/").substring(5)+")　";
                        } else {
                            price_text += "(-/-)　";
                        }

                    }
                    if(isNotEmpty(poi_info.getString("price_high"))) {
                        price_text += "H:" + poi_info.getString("price_high");
                        String uptime_high = poi_info.getString("uptime_high");
                        if(!uptime_high.equals("")){
                            price_text += "("+uptime_high.replace("-", "/").substring(5)+")　";
                        } else {
                            price_text += "(-/-)　";
                        }
                    }
                    if(!price_text.equals("")){
                        // The price icon is "new" when "new_flg" is "1" and the yen icon
                        // otherwise; nothing is shown when both prices are empty.
                        if(poi_info.getString("new_flg").equals("1")){
                            setImageById(R.id.shoparch_row_gs_gogo_zpoi_icon_img_prc, "icon_poi_new",(ViewGroup) rowLayout);
                        }else{
                            setImageById(R.id.shoparch_row_gs_gogo_zpoi_icon_img_prc, "icon_poi_yen",(ViewGroup) rowLayout);
                        }

                        rowLayout.findViewById(R.id.shoparch_row_gs_gogo_zpoi_layout_prc).setVisibility(View.VISIBLE);
                        setTextById(R.id.shoparch_row_gs_gogo_zpoi_text_prc, price_text,(ViewGroup) rowLayout);
                    }
                    // GS_GOGO puts "24時間営業" on the clock line together with the 24h icon, and
                    // "self" "1" adds the self icon; both flags are read with getString and must
                    // exist.
                    if( poi_info.getString("open24_flg").equals("1")){
                        rowLayout.findViewById(R.id.shoparch_row_gs_gogo_zpoi_layout_tm).setVisibility(View.VISIBLE);
                        setImageById(R.id.shoparch_row_gs_gogo_zpoi_icon_img_tm, "icon_poi_clock",(ViewGroup) rowLayout);
                        setTextById(R.id.shoparch_row_gs_gogo_zpoi_text_tm, "24時間営業",(ViewGroup) rowLayout);
                        rowLayout.findViewById(R.id.shoparch_row_imgs_layout).setVisibility(View.VISIBLE);
                        rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img_24h).setVisibility(View.VISIBLE);
                        setImageById(R.id.shoparch_row_imgs_icon_img_24h, "icon_poi_open24h",(ViewGroup) rowLayout);
                    }
                    if( poi_info.getString("self").equals("1")){
                        rowLayout.findViewById(R.id.shoparch_row_imgs_layout).setVisibility(View.VISIBLE);
                        rowLayout.findViewById(R.id.shoparch_row_imgs_icon_img_slf).setVisibility(View.VISIBLE);
                        setImageById(R.id.shoparch_row_imgs_icon_img_slf, "icon_poi_self",(ViewGroup) rowLayout);
                    }
                }
            }

            // 到着経路ラベルの表示設定
            if(isNavigationMode()) {
                /*
                 * 到着件数がある場合はラベルを表示する.
                 */
                if(pack.has("arrive_list")  &&  !pack.getString("arrive_list").equals("") ){
                    // "arrive_list" is a JSON string; the entrance label appears only when
                    // "arrive_cnt" is present and not "0".
                    JSONObject arrive_list = new JSONObject(pack.getString("arrive_list"));
                    if(arrive_list.has("arrive_cnt") &&  !arrive_list.getString("arrive_cnt").equals("0")){
                        LinearLayout llayout = (LinearLayout)rowLayout.findViewById(R.id.inc_ent_button);
                        ImageView labelEnt = (ImageView)llayout.findViewById(R.id.label_entrance);
                        labelEnt.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Outside navigation mode the entrance label is always hidden.
                LinearLayout llayout = (LinearLayout)rowLayout.findViewById(R.id.inc_ent_button);
                View labelEnt = llayout.findViewById(R.id.label_entrance);
                labelEnt.setVisibility(View.GONE);
            }

            // ショップアイコン設定.
            setShopIcon(R.id.shoparch_row_shop_icon, ckbn, poi_info, pack, (ViewGroup) rowLayout);
            // Shared tail for every ckbn row: shop icon and name, then distance or nearest
            // station, genre or railroad, address and the underground indicator.
            setTextById(R.id.shoparch_row_shop_text, pack.getString("poinm"),(ViewGroup) rowLayout);

            // A non-empty "distance" wins and shows the walking icon with the formatted distance;
            // the nearest station is used only when distance is empty, and a "nearest_eki" of "0"
            // shows nothing.
            if(isNotEmpty(pack.getString("distance"))) {
                rowLayout.findViewById(R.id.shoparch_row_distance_all).setVisibility(View.VISIBLE);
                rowLayout.findViewById(R.id.shoparch_row_genre_all).setVisibility(View.VISIBLE);
                rowLayout.findViewById(R.id.shoparch_row_distance_icon).setVisibility(View.VISIBLE);
                setImageById(R.id.shoparch_row_distance_icon, "icon_poi_foot",(ViewGroup) rowLayout);
                rowLayout.findViewById(R.id.shoparch_row_distance).setVisibility(View.VISIBLE);
                setTextById(R.id.shoparch_row_distance, TextFormatter.formatDistance(pack.getInt("distance")),(ViewGroup) rowLayout);
            } else if (!pack.getString("nearest_eki").equals("0")) {
                // The nearest-station value holds a "data" array whose first element is itself a
                // JSON string; that element's "poinm" is the station name.
                if (isNotEmpty(pack.getString("nearest_eki"))) {
                    JSONObject nearest_eki = new JSONObject(pack.getString("nearest_eki"));
                    JSONArray ekidata = nearest_eki.getJSONArray("data");
                    JSONObject ekiinfo = new JSONObject(ekidata.getString(0));
                    rowLayout.findViewById(R.id.shoparch_row_station_all).setVisibility(View.VISIBLE);
                    rowLayout.findViewById(R.id.shoparch_row_station_icon).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_station_icon, "icon_poi_train",(ViewGroup) rowLayout);
                    rowLayout.findViewById(R.id.shoparch_row_station_name).setVisibility(View.VISIBLE);
                    setTextById(R.id.shoparch_row_station_name, ekiinfo.getString("poinm"),(ViewGroup) rowLayout);
                } else if (pack.getString("nearest_eki").equals("") ) {
                    // An empty "nearest_eki" still shows the station group with the train icon,
                    // but without a name.
                    rowLayout.findViewById(R.id.shoparch_row_station_all).setVisibility(View.VISIBLE);
                    rowLayout.findViewById(R.id.shoparch_row_station_icon).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_station_icon, "icon_poi_train",(ViewGroup) rowLayout);
                }
            }

            // For stations with a non-empty "railroad" the genre group is hidden and the station
            // line shows the railroad, replacing any nearest-station name set above.
            if(ckbn.equals("BIDX_EKI")) {
                if(isNotEmpty(poi_info.getString("railroad"))){
                    rowLayout.findViewById(R.id.shoparch_row_genre_all).setVisibility(View.GONE);
                    rowLayout.findViewById(R.id.shoparch_row_station_all).setVisibility(View.VISIBLE);
                    rowLayout.findViewById(R.id.shoparch_row_station_icon).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_station_icon, "icon_poi_train",(ViewGroup) rowLayout);
                    rowLayout.findViewById(R.id.shoparch_row_station_name).setVisibility(View.VISIBLE);
                    setTextById(R.id.shoparch_row_station_name, poi_info.getString("railroad"),(ViewGroup) rowLayout);
                }
            } else {
                // その他
                    rowLayout.findViewById(R.id.shoparch_row_genre_all).setVisibility(View.VISIBLE);
                    rowLayout.findViewById(R.id.shoparch_row_genre_icon).setVisibility(View.VISIBLE);
                    setImageById(R.id.shoparch_row_genre_icon, "icon_poi_lsit",(ViewGroup) rowLayout);
                    rowLayout.findViewById(R.id.shoparch_row_genre_text).setVisibility(View.VISIBLE);
                    // Buildings use the home icon and show the floor as "lvl" followed by "階", so
                    // "3" gives "3階"; level "0" leaves the genre text unset.
                    if (ckbn.equals("ZIDX_BLD")) {
                        setImageById(R.id.shoparch_row_genre_icon, "icon_poi_home",(ViewGroup) rowLayout);
                        JSONObject poi_infoTmp = new JSONObject(pack.getString("poi_info"));
                        if( !poi_infoTmp.getString("lvl").equals("0") ){
                            setTextById(R.id.shoparch_row_genre_text, poi_infoTmp.getString("lvl")+"階", (ViewGroup) rowLayout);
                        }
                    } else {
                        // ジャンル名表示.
                        String genre = pack.getString("gnrnm");
                        // Other categories show "gnrnm", or hide the genre group when it is empty.
                        if (!genre.equals("")) {
                            setTextById(R.id.shoparch_row_genre_text, genre,(ViewGroup) rowLayout);
                        } else {
                            rowLayout.findViewById(R.id.shoparch_row_genre_all).setVisibility(View.GONE);
                        }
                    }
            }

            setImageById(R.id.shoparch_row_addr_icon, "icon_poi_home",(ViewGroup) rowLayout);
            setTextById(R.id.shoparch_row_addr_text, pack.getString("addr"), (ViewGroup) rowLayout);

            // Underground POIs show the indoor icon, and the toilet icon too when
            // PoiDetailSheet.isToiletPoi accepts the category and pack.
            if(poi_info.has("underground_flg") && poi_info.getString("underground_flg").equals("1")) {
                rowLayout.findViewById(R.id.shopsrch_poi_indoor_layout).setVisibility(View.VISIBLE);
                setImageById(R.id.shopsrch_poi_indoor, "icon_indoor",(ViewGroup) rowLayout);
                if(PoiDetailSheet.isToiletPoi(ckbn, pack)) {
                    rowLayout.findViewById(R.id.shopsrch_row_imgs_icon_img_toilet).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // 構築途中で失敗した場合はそこまでのViewを使う
        }

        // キャッシュ追加.
        try {
            // Both branches store the row the same way. viewCache is the same object as the tab's
            // entry in tabCache, so later puts also reach the tab cache; any exception here is
            // ignored and the row is still returned.
            if (isNavigationMode()) {
                viewCache.put(String.valueOf(position), rowLayout);
                if (tabHost != null) {
                    String tag = tabHost.getCurrentTabTag();
                    tabCache.put(tag, viewCache);
                }
            } else {
                viewCache.put(String.valueOf(position), rowLayout);
                if (tabHost != null) {
                    String tag = tabHost.getCurrentTabTag();
                    tabCache.put(tag, viewCache);
                }
            }

        } catch (Exception e) {
        }

        return rowLayout;
    }

    /**
     * Throws NullPointerException for null; every caller here runs inside a try, so a null value
     * ends that caller's work.
     */
    public boolean isNotEmpty(String data){
        return !data.equals("");
    }

    /**
     * Sets the leading icon of a row; any exception is swallowed, leaving whatever image the
     * layout already had.
     */
    public void setShopIcon(int resId, String ckbn, JSONObject poi_info,JSONObject pack, ViewGroup row){
        try {
            if (ckbn.equals("BIDX_EKI")) {
                setImageById(resId, "icon_poi_train_title",row);
            } else if ( ckbn.equals("PPK_PARK") || ckbn.equals("PPK_ZCOIN") || ckbn.equals("PPK_ZPOI") || ckbn.equals("PPK_REPARK") || ckbn.equals("PPK_MKS2") ) {
                // Parking status "0", "1" and "2" selects the empty, full and congestion icons;
                // any other value keeps the generic parking icon.
                String mankucd = poi_info.getString("mankucd");
                String markName = "icon_poi_parking";
                if(mankucd.equals("0")){
                    markName = "icon_poi_parkin_empty";
                }else if(mankucd.equals("1")){
                    markName = "icon_poi_parkin_full";
                }else if(mankucd.equals("2")){
                    markName = "icon_poi_parkin_congestion";
                }
                setImageById(resId, markName,row);
            } else if (ckbn.equals("GRM_TBLOG") || ckbn.equals("GRM_HP") || ckbn.equals("GRM_GNAVI")) {
                setImageById(resId, "icon_poi_restaurant_red",row);

            } else {  //汎用icon
                // For other categories, an "iconid_info" that is non-empty is parsed into the
                // image source later handed to setImageFromSource.
                JSONObject shopIcon = null;
                if (pack.has("iconid_info") ) {
                    if(isNotEmpty(pack.getString("iconid_info"))) {
                        shopIcon = new JSONObject(pack.getString("iconid_info"));
                    }
                }
                // iconid_infoが無い場合は標準アイコン
                String key = "icon_poi_shop";
                // "iconid" takes effect only together with "iconid_info"; without that object the
                // default "icon_poi_shop" is always used through setImageById, and an empty
                // "iconid" also falls back to that default.
                if(pack.has("iconid")) {
                    String iconId;
                    if(isNotEmpty(pack.getString("iconid"))){
                        iconId = pack.getString("iconid");
                    }else{
                        iconId = "icon_poi_shop";
                    }
                    if(shopIcon != null){
                        key = iconId;
                    }
                }

                if(shopIcon != null){
                    setImageFromSource(resId, key, shopIcon,row);
                }else{
                    setImageById(resId, key,row);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public void setTabTitle(String title) {
        this.tabTitle = title;
    }

    public void setSubTitle(String title) {
        this.subTitle = title;
    }

    public void setHeaderText(String title) {
        this.headerText = title;
    }

    public void setFooterText(String title) {
        this.footerText = title;
    }

    /**
     * The title change is posted through the activity rather than run directly, and it reaches the
     * pulldown label only once applySortText has captured titleView.
     */
    public void postSetTitle(final String title) {
        final PoiListBase outer = this;
        activity.postSafely(() -> outer.setTitleSafely(title));
    }


    @Override
    public void onConfigChanged(Configuration newConfig) {
        // ナビ経由の場合、構成変更時にはキャッシュをクリアし、生成し直しとする.
        if (isNavigationMode()) {
            // Replacing both objects drops every cached row, so the next decorateItemView builds
            // rows for the new configuration; outside navigation mode cached rows are kept.
            viewCache = new JSONObject();
            tabCache = new JSONObject();
        }

    }

    @Override
    public void updateTitle() {
        try {
            // Starts from the app name; SPT and NAV read their titles through getTitleOrDefault,
            // and SELROREN reads a string resource.
            String title = MapApplication.getAppName();
            final JsBridge action = getActivity2().getAction();
            JSONObject localJson = new JSONObject(action.js_getLocal_all());
            // Without "beforeInf", or with a value other than SPT, NAV or SELROREN, the title
            // stays the app name.
            if( localJson.has("beforeInf")) {
                // beforeInfが無い場合は標準値.
                String beforeInf = localJson.getString("beforeInf");
                if( beforeInf.equals("SPT") ){
                    title = getTitleOrDefault("sopt_title_srch");
                }else if( beforeInf.equals("NAV"))
                    title = getTitleOrDefault("sopt_title_rout_srch");
                else if( beforeInf.equals("SELROREN"))
                    title = activity.getResources().getString(R.string.spot_title_highway_charge);

            }
            // Any exception before this line skips setTitle2, leaving the title as it was.
            setTitle2(title);
        } catch (Exception e) {
            // ignore
        }
    }


    @Override
    public void release() {
        // The base class is released first, then the caches and sort keys are dropped. Any later
        // decorateItemView falls into its catch blocks and returns convertView unchanged, and a
        // createListView that reaches the sortKeys scan returns null.
        super.release();
        this.tabCache = null;
        this.viewCache = null;
        this.sortKeys = null;

    }
}
