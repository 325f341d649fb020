/*
 * Builds the bus stop list page from a JSON state string. createPageView sets the title and
 * delegates to buildListView, which parses the nested trandata JSON, fills the header, adds a
 * pager footer when there are neighbouring pages, and attaches an ItemAdapter. decorateItemView,
 * the per-row hook inherited from BaseMenuPage, fills each row's name and company and a distance
 * formatted by formatDistance. Any exception while building the page makes createPageView return
 * null instead of a view.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * バス時刻表 各停留所一覧
 *
 */
public class BusStopListScreen extends BaseMenuPage {
	
    BusStopListScreen(AbstractActivity parentActivity) {
        super(parentActivity);
    }

    private View buildListView(JsBridge jsBridge, String jsonString) throws JSONException {
        View retView = null;

        JSONObject stateObj = new JSONObject(jsonString);
        // trandata arrives as a JSON string inside the state object, so it is parsed a second
        // time; its page_info block drives both the hit count and the pager.
        JSONObject trandata = new JSONObject(stateObj.getString("trandata"));
        JSONObject page_info = trandata.getJSONObject("retx").getJSONObject("body").getJSONObject("page_info");

        retView = inflater.inflate(AppResources.layout.busstop_list, null);
        ListView lv = (ListView)retView.findViewById(AppResources.id.layout_listview);

        View pager = null;
        int hit = page_info.getInt("hit");
        int length;
        // With no hits the header texts keep whatever the layout defines and no pager is made, but
        // the adapter below is still attached.
        if (hit <= 0) {
            /*************************************************************/
            /* 検索結果0件時
             **************************************************************/
        } else {
            /* 検索結果が１件以上 */

            // 件名
            ((TextView) retView.findViewById(AppResources.id.fw_busstop)).setText(stateObj.getString("poinm"));
            // 件数
            ((TextView) retView.findViewById(AppResources.id.hit_count)).setText(hit +"件");
            // サブタイトル
            LinearLayout subtitleLayout = (LinearLayout)retView.findViewById(AppResources.id.inc_part_subtitle1);
            setTextById(AppResources.id.txt_subtitle1, "バス停名称", (ViewGroup)subtitleLayout);

            /*ページャーの作成*/
            length = page_info.getInt("length");
            int offset = page_info.getInt("offset");
            int next = page_info.getInt("next");
            int prev = page_info.getInt("prev");
            // The pager is skipped only when both prev and next are -1, so prev=-1 with next=20
            // still gets one. It goes in as a non-selectable footer before setAdapter, the order
            // ListView needs on older Android versions.
            if( prev!=-1 || next!=-1){
                pager = createPager(hit, offset, next, prev, length);//ページャーを生成
                lv.addFooterView(pager,null,false);//ページャーをセット
            }

        }
        JSONArray argList = this.getListData(trandata, null);
        lv.setAdapter(new ItemAdapter(getActivity2(), toObjectList(argList), AppResources.layout.part_list3line));

        return retView;
    }

    /************************************************************************************
     *  super負担メソッド
     ************************************************************************************/
    /* (非 Javadoc)
     * layout毎のView描画メソッド(BaseMenuPageからのsuperメソッド)
     * 
     * コンテンツ部分
     * 
     * */

    @Override
    public View decorateItemView(View itemView, JSONObject item, int index/*itemのindex(現状、使用していない)*/) {
        try {
            /***********************************************************
             * 共通部分
             **********************************************************/
            setTextById(AppResources.id.txt_list3line, item.getString("name"), (ViewGroup) itemView);
            setTextById(AppResources.id.txt_list3line_sub1, item.getString("sum_company"), (ViewGroup) itemView);
            // A distance of -1 hides the second sub line instead of showing a value; any other
            // value, including 0, is formatted.
            if(item.getInt("distance") != -1){
                String distance = formatDistance(item.getInt("distance"));
                setTextById(AppResources.id.txt_list3line_sub2, distance, (ViewGroup) itemView);
            } else {
                TextView subtext = (TextView)itemView.findViewById(AppResources.id.txt_list3line_sub2);
                subtext.setVisibility(View.GONE);
            }
        } catch(Exception e) { }
        return itemView;
    }

    /* (非 Javadoc)
     *
     * メイン部分（全画面用）
     * 
     * */
    @Override
    public View createPageView(String jsonString/*画面情報*/, JsBridge jsBridge) {
        View retView=null;


        try {

            setTitle2("バス時刻表");

            // //////////////////////////
            // 共通部分
            // //////////////////////////
            retView = buildListView(jsBridge, jsonString);

        } catch (Exception e) {
            // Any failure in parsing or inflation yields null rather than a partial page.
            return null;
        }

        return retView;
    }

    /**
     * Distances under 1000 are shown in metres as they are, e.g. 850 gives "850m". Larger values
     * become exact decimal kilometre text rounded half-up to one place, e.g. 1250 gives "1" + "."
     * + "250" = 1.250, then "1.3km", and 1000 gives "1.0km".
     */
    private String formatDistance(int distance){
        StringBuffer b = new StringBuffer();
        if(distance < 1000){
            b.append(distance);
            b.append("m");

        } else {
            String strNum = String.valueOf(distance);
            // 1000未満の端数は3桁に揃えて小数部とする
            strNum = String.valueOf(strNum.substring(0, strNum.length() - 3)
                    + "." + String.format(Locale.ROOT, "%03d", distance % 1000));
            // Building the decimal from text rather than distance / 1000.0 keeps the rounding on
            // exact digits, e.g. 2050 becomes exactly 2.050 and rounds up to 2.1.
            BigDecimal bNum = new BigDecimal(strNum);
            bNum = bNum.setScale(1, RoundingMode.HALF_UP);
            b.append(bNum);
            b.append("km");
        }
        return b.toString();
    }
}
