/*
 * Builds a facility detail screen that shows either a tenant list or a floor list, depending on
 * the ret_flg value in the response's page_info. When ret_flg is "00", loadItems produces floor
 * subtitle rows interleaved with tenant rows, and list items are disabled. Tenant rows in that
 * mode become clickable only while the map is loaded, passing the tenant JSON to a JavaScript
 * handler on the page. Any other value gives a floor list headed by an all-floors row with the
 * total count. retFlag is set first in createPageView, then read by loadItems, buildDetailView and
 * isItemEnabled.
 */
package app.selroren;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenantListPage extends BaseMenuPage {

    /**
     * Holds page_info's ret_flg, or an empty string when it is absent; "00" selects the tenant
     * layout.
     */
    private String retFlag = null;

    TenantListPage(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public View createPageView(String masterData , JsBridge page) {

        try {
            JSONObject data = new JSONObject(getActivity2().getTranData());
            JSONObject page_info = data.getJSONObject("retx").getJSONObject("body").getJSONObject("page_info");
            // retFlag must be set before loadItems and buildDetailView run, since both branch on
            // it.
            retFlag = page_info.has("ret_flg") ? page_info.getString("ret_flg"):"";

            JSONObject local = new JSONObject(page.js_getLocal_all());
            List listItem = loadItems(data);
            setTitle2("詳細情報");

            // local supplies the cgi JSON whose poinm becomes the list's subtitle.
            return buildDetailView(page, listItem , data,local);
        }
        catch (Exception e) {
            return null;
        }
    }


    @Override
    public boolean isItemEnabled(int pos){
        // In tenant mode no row is enabled as a list item, so tenant rows react to taps only
        // through the click listener set in decorateItemView.
        if(retFlag.equals("00")){
            return false;
        }
        return true;
    }



    @Override
    public View decorateItemView(View item, JSONObject obj, int pos){
        try {
            // Rows are decorated by kind: floor, subtitle or tenant. Any other kind leaves the
            // view untouched.
            String kind = obj.getString("kind");
            if(kind.equals("floor")){
                // A floor row shows the formatted floor and its count; the all-floors row, for
                // example, shows 全階 and the total followed by 件.
                this.setTextById(R.id.txt_listlink, formatFloorLabel(obj.getString("lvl"), obj.getString("lvnm")), (ViewGroup) item);
                this.setTextById(R.id.txt_listlink2, obj.getString("cnt")+"件", (ViewGroup) item);
            }else if(kind.equals("subtitle")){
                View subTittleView2 = item.findViewById(R.id.tenant_subtitle2);
                subTittleView2.setVisibility(View.VISIBLE);
                this.setTextById(R.id.txt_subtitle2, formatFloorLabel(obj.getString("lvl"), obj.getString("lvnm")), (ViewGroup) subTittleView2);

                // A subtitle row hides both tenant link variants and shows only the floor heading.
                item.findViewById(R.id.tenant_list).setVisibility(View.GONE);
                item.findViewById(R.id.tenant_list_select).setVisibility(View.GONE);
            }else if(kind.equals("tenant")){
                item.findViewById(R.id.tenant_subtitle2).setVisibility(View.GONE);

                View partListLink=null;
                int id_headline_simple_list=0;
                int id_headline_list_simple_text=0;
                View hidePartListLink=null;

                // With the map loaded, the select variant is shown with a click handler. Otherwise
                // the plain variant is shown and no handler is set here.
                if (MapEngineUtil.isMapLoaded() == true) {
                    partListLink = item.findViewById(R.id.tenant_list_select);
                    id_headline_simple_list = R.id.headline_simple_list_select;
                    id_headline_list_simple_text = R.id.headline_list_simple_text_select;
                    hidePartListLink = item.findViewById(R.id.tenant_list);

                    partListLink.setClickable(true);
                    final JSONObject _obj = obj;
                    partListLink.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The row's JSON text is embedded as an object literal. The call only
                            // happens when the page defines window.Android_onClickTenant.
                            activity.evaluateJavaScriptFunction(
                                    "(function(){ if(window.Android_onClickTenant) Android_onClickTenant("+ String.valueOf(_obj) +
                                            "); })()");

                        }
                    });
                }else{
                    hidePartListLink = item.findViewById(R.id.tenant_list_select);
                    partListLink = item.findViewById(R.id.tenant_list);
                    id_headline_simple_list = R.id.headline_simple_list;
                    id_headline_list_simple_text = R.id.headline_list_simple_text;
                }
                // The unused variant is hidden on every call, since the same row layout carries
                // both variants.
                hidePartListLink.setVisibility(View.GONE);
                partListLink.setVisibility(View.VISIBLE);


                this.setTextById(id_headline_simple_list, obj.getString("rmno"), (ViewGroup) partListLink);

                TextView tv = (TextView)partListLink.findViewById(id_headline_list_simple_text);
                tv.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
                tv.setText(obj.getString("tnnm"));
            }
        }catch (JSONException e){
        }
        return item;
    }

    /*
     * 詳細情報画面用の一覧情報を作成
     */
    private List loadItems(JSONObject retx) throws JSONException {
        // getListData with null pulls the item array, and retFlag decides whether tenant rows or
        // floor rows are built from it.
        JSONArray arr =  getListData(retx,null);
        List listItem;
        if(retFlag.equals("00")){
            listItem = buildTenantList(arr, retx);
        }else{
            listItem = buildFloorList(arr, retx);
        }
        return listItem;
    }

    /*
     * テナント一覧リスト作成
     */
    private List buildTenantList(JSONArray jsCampers ,  JSONObject retx ) throws JSONException {
        /* リスト作成 */
        List listItem = new ArrayList();

        /* テナント分繰り返し、階が変わるたびに階数表記を挟む */
        String lvl = null;
        String lvnm = null;
        for(int i=0;i<jsCampers.length();i++){
            JSONObject camper = jsCampers.getJSONObject(i);
            // A subtitle row is inserted whenever lvl or lvnm differs from the previous tenant, so
            // the input is expected to be grouped by floor. For example, floors 1, 1, 2 give
            // subtitle 1, two tenants, subtitle 2, one tenant.
            if(lvl == null || lvl.equals(camper.getString("lvl")) == false ||
                    lvnm == null || lvnm.equals(camper.getString("lvnm")) == false){

                /* 階数表記をセット */
                lvl = camper.getString("lvl");
                lvnm = camper.getString("lvnm");

                JSONObject obj = new JSONObject();
                obj.put("lvl", lvl);
                obj.put("lvnm", lvnm);
                obj.put("kind", "subtitle");
                listItem.add(obj);
            }
            /* 詳細データセット */
            JSONObject obj = new JSONObject();

            /* リストに表示する「番号」間連名を設定 */
            obj.put("rmno", camper.getString("rmno"));
            obj.put("tnnm", camper.getString("tnnm"));

            /* JSで情報を表示するための情報 */
            obj.put("blid", camper.getString("blid"));
            obj.put("tnid", camper.getString("tnid"));
            obj.put("lttd", camper.getString("lttd"));
            obj.put("lgtd", camper.getString("lgtd"));
            obj.put("lvl", camper.getString("lvl"));
            obj.put("lvnm", camper.getString("lvnm"));
            obj.put("rmno", camper.getString("rmno"));
            obj.put("head_code", camper.getString("head_code"));

            obj.put("kind", "tenant");
            listItem.add(obj);
        }

        return listItem;
    }

    /*
     * フロア切替リスト作成
     */
    private List buildFloorList(JSONArray jsCampers ,  JSONObject retx ) throws JSONException {
        /* リスト生成 */
        JSONObject pageInfo = retx.getJSONObject("retx").getJSONObject("body").getJSONObject("page_info");
        // total is the count shown on the leading all-floors row.
        String total = pageInfo.getString("total");
        List listItem = new ArrayList();
        JSONObject firstOne = new JSONObject();
        firstOne.put("lvl", "全");
        firstOne.put("lvnm", "ALL");
        firstOne.put("cnt", total);
        firstOne.put("kind", "floor");
        listItem.add(firstOne);
        try{
            /* 情報セット */
            for (int i=0; i < jsCampers.length();i++){
                JSONObject camperItem = jsCampers.getJSONObject(i);
                // The response's own objects are tagged in place with kind floor. An error stops
                // the loop but keeps the rows added so far.
                camperItem.put("kind", "floor");
                listItem.add(camperItem);
            }
        }catch(Exception e){
        }

        return listItem;
    }

    /**
     * 詳細情報表示用ビューの作成
     * @param activity
     * @param listItem
     * @param retx
     * @return 作成したビュー
     * @throws JSONException
     */
    private View buildDetailView(JsBridge activity, List listItem, JSONObject retx, JSONObject local)
            throws JSONException {
        View listView1 = inflater.inflate(R.layout.common_listview, null);
        ListView lv = (ListView)listView1.findViewById(R.id.layout_listview);

        // The cgi entry in local storage is itself a JSON string, and its poinm becomes the
        // subtitle.
        JSONObject cgi = new JSONObject(local.getString("cgi"));

        /* サブタイトルの追加 */
        View subtitle = inflater.inflate(R.layout.part_subtitle1, null);
        this.setTextById(R.id.txt_subtitle1, cgi.getString("poinm"), (ViewGroup) subtitle);
        // isSelectable false keeps the subtitle header from acting as a list entry.
        lv.addHeaderView(subtitle, null, false);

        // Tenant mode uses the tenant row layout; every other ret_flg value uses the numbered link
        // layout.
        int layout = R.layout.part_tenant_list;
        if(retFlag.equals("00") == false){
            layout = R.layout.part_simple_list_link_with_number;
        }
        ItemAdapter adapter = new ItemAdapter(this.getActivity2(),listItem,layout);
        lv.setAdapter(adapter);
        return listView1;
    }

    /**
     * Formats a floor label. lvl "0" gives "-". lvnm "B" gives a basement label, such as 地下2階 for
     * lvl 2. Anything else gives lvl followed by 階, such as 3階.
     */
    private static String formatFloorLabel(String lvl, String lvnm) {
        StringBuilder sb = new StringBuilder();
        if (!lvl.equals("0")) {
            if (lvnm.equals("B")) {
                sb.append("地下");
                sb.append(lvl);
                sb.append("階");
            } else {
                sb.append(lvl);
                sb.append("階");
            }
        } else {
            sb.append("-");
        }
        return sb.toString();
    }

    @Override
    public void updateTitle(){
        try {
            // Failures reading the sopt_title_detail title are ignored, leaving the current title.
            setTitle2(getTitleOrDefault("sopt_title_detail"));
        }catch (Exception e){
        }
    }


}
