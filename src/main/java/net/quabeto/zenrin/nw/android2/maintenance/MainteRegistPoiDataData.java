/*
 * Models one registered point record, with every field optional, and converts it to org.json
 * objects in two shapes. getMyHomeData copies six location and naming fields, while getPoiData
 * copies every field except myhome_nm_opt. Each JSON key is the field name without its _opt
 * suffix.
 */
package net.quabeto.zenrin.nw.android2.maintenance;

import net.quabeto.zenrin.nw.android2.util.Marker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * data
 */
public class MainteRegistPoiDataData implements Marker {

    public String did_opt;
    public String yomiid_opt;
    public String poinm_opt; // 登録地点名
    public String poiid_opt; // POI ID
    public String lat_opt; // 緯度情報（文字列）
    public String lng_opt; // 経度情報（文字列）
    public String fldid_opt;
    public String fldnm_opt;
    public String addr_opt; // 住所情報
    public String tel_opt; // 電話番号
    public String imgsetflg_opt; // 画像等の有無
    public String nearalarm_flg_opt;
    public String onmap_flg_opt; // マップ表示有無
    public String ckbn_opt;
    public String regist_date_opt; // 登録日
    public String update_date_opt; // 更新日
    public String regist_client_opt; // 登録クライアント
    public String update_client_opt; // 更新クライアント
    /**
     * The three pin fields are ints defaulting to 0, so getPoiData always writes them, unlike
     * string fields left null.
     */
    public int pintype_opt; // POI画像情報 ピン画像種別
    public int pincolor_opt; // POI画像情報 ピン色
    public int labelcolor_opt; // POI画像情報 付加画像種別及び色
    public String origin_poiname_opt; // 正式POI名

    public String myhome_nm_opt; // MyHome名
    // マイホーム専用

    /**
     * myhomeエリアに必要なデータを取得する
     * @return myhomeデータ
     */
    public JSONObject getMyHomeData() {
        // org.json's put with a null value removes the key, so fields left null are absent from
        // the result rather than present as null.
        final JSONObject myhomeData = new JSONObject();
        try {
            myhomeData.put("lat", lat_opt);
            myhomeData.put("lng", lng_opt);
            myhomeData.put("addr", addr_opt);
            myhomeData.put("myhome_nm", myhome_nm_opt);
            myhomeData.put("onmap_flg", onmap_flg_opt);
            myhomeData.put("regist_date", regist_date_opt);
        } catch (JSONException eat) {
            // ignore.
        }
        return myhomeData;
    }

    /**
     * poiエリアに必要なデータを取得する
     * @return poiデータ
     */
    public JSONObject getPoiData() {
        // A fresh object is built on each call, so later changes to the fields do not alter an
        // object already returned.
        final JSONObject poiData = new JSONObject();
        try {
            poiData.put("did", did_opt);
            poiData.put("yomiid", yomiid_opt);
            poiData.put("poinm", poinm_opt);
            poiData.put("poiid", poiid_opt);
            poiData.put("lat", lat_opt);
            poiData.put("lng", lng_opt);
            poiData.put("fldid", fldid_opt);
            poiData.put("fldnm", fldnm_opt);
            poiData.put("addr", addr_opt);
            poiData.put("tel", tel_opt);
            poiData.put("imgsetflg", imgsetflg_opt);
            poiData.put("nearalarm_flg", nearalarm_flg_opt);
            poiData.put("onmap_flg", onmap_flg_opt);
            poiData.put("ckbn", ckbn_opt);
            poiData.put("regist_date", regist_date_opt);
            poiData.put("update_date", update_date_opt);
            poiData.put("regist_client", regist_client_opt);
            poiData.put("update_client", update_client_opt);

            // put(String, int) always stores the number, so a pin type of zero appears as 0.
            poiData.put("pintype", pintype_opt);
            poiData.put("pincolor", pincolor_opt);
            poiData.put("labelcolor", labelcolor_opt);
            poiData.put("origin_poiname", origin_poiname_opt);
        } catch (JSONException eat) {
            // ignore.
        }
        return poiData;
    }

}
