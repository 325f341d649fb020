/*
 * Builds the bus timetable tab page. createPageView parses the state JSON and has buildTabView
 * create a TabHost with three fixed tabs (station, address, major facility), then writes the
 * header title and total hit count into the returned view. Each tab reads its own block under
 * retx.body, shows that block's hit count in its indicator, and supplies its list through a
 * TabContentFactory; the factory picks a row layout by tab tag, adds a pager footer when needed
 * and binds click handlers. decorateItemView fills rows according to the item's genre name. Any
 * exception while building returns null instead of a view.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * バス停時刻表　タブ
 *
 */
public class BusStopTabScreen extends BaseMenuPage {
    BusStopTabScreen(AbstractActivity parentActivity) {
        super(parentActivity);
    }

    /**
     * バス時刻表単位で異なるタブ表示部分を生成する
     */
    public View buildTabView(JSONObject stateObj, JSONObject trandata, JsBridge jsBridge) {
        // Returns null if any tab's JSON block is missing, if an indicator fails to inflate, or if
        // tabidx is absent. Otherwise it returns the inflated tab layout with all three tabs added
        // and tabidx selected.
        View retView = null;
        try {
            JSONObject jsonObj = null;

            retView = inflater.inflate(AppResources.layout.part_tab_busstop_fw, null);
            // The Japanese-locale format groups thousands, so a hit count of 1234 shows as "1,234"
            // in the tab caption.
            NumberFormat nf = NumberFormat.getInstance(Locale.JAPAN);

            tabHost = (TabHost) retView.findViewById(AppResources.id.tabhost_common);
            // setup() must run before tabs are added when the TabHost comes from a layout rather
            // than from a TabActivity.
            tabHost.setup();

            /* タブ毎の情報。固定 */
            JSONArray arr = new JSONArray();
            // The tab definitions are JSON literals with unquoted keys, which the lenient org.json
            // parser accepts. Each contents value is both the key of the tab's block under
            // retx.body and the tab tag checked in createTabContent.
            jsonObj = new JSONObject("{contents:\"eki_contents\",label:\"駅\"}");
            arr.put(jsonObj);
            jsonObj = new JSONObject("{contents:\"addr_contents\",label:\"住所\"}");
            arr.put(jsonObj);
            jsonObj = new JSONObject("{contents:\"poi_contents\",label:\"主要施設\"}");
            arr.put(jsonObj);

            // タブの数分だけループ
            for (int i = 0; i < arr.length(); i++) {
                JSONObject bud = arr.getJSONObject(i);
                final String contentsName = bud.getString("contents");                  // JSON名
                JSONObject contentsObj = null;
                JSONObject pageInfoObj = null;
                // Each tab has its own page_info, separate from the body-level page_info that
                // createPageView uses for the total count. A missing block throws, and the whole
                // tab view becomes null.
                contentsObj = trandata.getJSONObject("retx").getJSONObject("body");     // JSON取得
                contentsObj = contentsObj.getJSONObject(contentsName);
                pageInfoObj = contentsObj.getJSONObject("page_info");
                final int hit = pageInfoObj.getInt("hit");                              // 件数
                // These final copies let the anonymous content factory use this iteration's values
                // after the loop has moved on.
                final JSONObject tabData = contentsObj;
                final JSONObject pageInfo = pageInfoObj;
                // The label goes on one line and the formatted count in brackets on the next, e.g.
                // 駅 over (1,234).
                final String curCaption = bud.getString("label") + "\n(" + nf.format(hit) + ")";

                //1.TabHost.newTabSpecでタブコンテンツを作る
                TabHost.TabSpec spec = tabHost.newTabSpec(contentsName);
                //2.TabSpec.setContentでテブコンテンツの中身を定義する
                spec.setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String tagStr) {
                        // TabHost passes the tag given to newTabSpec, which is the same contents
                        // name, so tagStr selects the row layout. A tag outside the three names
                        // would leave layoutId at 0. Any exception makes the factory return null.
                        View contentsView = null;
                        try {
                            // A tab with no hits shows the no-data row layout and skips the
                            // adapter, pager and click binding.
                            if (hit <= 0) {
                                /*************************************************************/
                                /* 検索結果0件時
                                 * タブ内容
                                 **************************************************************/
                                contentsView = inflater.inflate(AppResources.layout.list_row_nodata, null);
                            }
                            else {
                                /* 検索結果が１件以上 */

                                int layoutId = 0;
                                if (tagStr.equals("eki_contents")) {
                                    layoutId = AppResources.layout.busstop_eki_contents_row;
                                } else if (tagStr.equals("addr_contents")) {
                                    layoutId = AppResources.layout.busstop_addr_contents_row;
                                } else if (tagStr.equals("poi_contents")) {
                                    layoutId = AppResources.layout.busstop_poi_contents_row;
                                }
                                /*アダプタの作成*/
                                JSONObject corpInfo = tabData.getJSONObject("list");           // JSON取得
                                JSONArray argList = corpInfo.getJSONArray("data");
                                ItemAdapter adapter = new ItemAdapter(getActivity2(), toObjectList(argList), layoutId);

                                /*ListView*/
                                contentsView = inflater.inflate(AppResources.layout.common_listview, null);//レイアウトの生成
                                ListView lv = (ListView)contentsView.findViewById(AppResources.id.layout_listview);

                                /*ページャーの作成*/
                                int length = pageInfo.getInt("length");
                                int next = pageInfo.getInt("next");
                                int prev = pageInfo.getInt("prev");
                                int offset = pageInfo.getInt("offset");
                                View pager = null;
                                // The pager is skipped only when both prev and next are -1. It is
                                // added as a footer before setAdapter, the order older ListView
                                // versions need, and unlike the list screen it also receives the
                                // tab's contents name.
                                if( prev!=-1 || next!=-1){
                                    pager = createPagerWithParam(hit, offset, next, prev, length, contentsName);//ページャーを生成
                                    lv.addFooterView(pager);//ページャーをセット
                                }

                                lv.setAdapter(adapter);
                                // Click listeners are bound after the adapter is set, across the
                                // whole contents view, using the JsBridge passed into
                                // buildTabView.
                                bindClickListeners((ViewGroup)contentsView, jsBridge);
                            }
                        } catch (Exception e) {
                            return null;
                        }

                        return contentsView;
                    }
                });

                //3.TabHost.addTabでタブを追加する
                View indicatorView = null;
                try {
                    indicatorView = inflater.inflate(AppResources.layout.part_tab_layout, null);
                    applyWrapLayout(indicatorView);
                }
                catch(Exception e) {
                    // If the indicator layout cannot be inflated, the whole tab view is abandoned
                    // with null, even when earlier tabs were already added.
                    return null;
                }
                TextView tabTv = (TextView)indicatorView.findViewById(AppResources.id.tab_textview);
                tabTv.setText(curCaption);
                spec.setIndicator(indicatorView);
                tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                    }
                });
                // Tabs are added in the order 駅, 住所, 主要施設, so tabidx 0, 1 and 2 select them
                // respectively after the loop.
                tabHost.addTab(spec);
            }
            /*引数の「tabidx」Integer
             *１番目のタブは0。
             * */
            tabHost.setCurrentTab(stateObj.getInt("tabidx"));
        } catch (Exception e) {
            return null;
        }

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

            // 名称を設定
            setTextById(AppResources.id.poinm, item.getString("poinm"), (ViewGroup) itemView);
            // Rows branch on gnrnm. 駅 fills the railroad, address and route name from poi_info, 大字
            // keeps only the name set above, and any other genre shows the genre name and the
            // address.
            if (item.getString("gnrnm").equals("駅")) {
                /************************************************************
                 * 「駅」
                 ***********************************************************/
                // 路線を設定
                setTextById(AppResources.id.railroad, item.getJSONObject("poi_info").getString("railroad"), (ViewGroup) itemView);

                // 住所
                setTextById(AppResources.id.addr, item.getString("addr"), (ViewGroup) itemView);

                // 路線名を設定
                setTextById(AppResources.id.routeName, item.getJSONObject("poi_info").getString("routeName"), (ViewGroup) itemView);

            }
            else if (item.getString("gnrnm").equals("大字")){
                /************************************************************
                 * 「大字」
                 ***********************************************************/
            }
            else {
                /*****************************************
                 * 位置種
                 ****************************************/
                setTextById(AppResources.id.gnrnm, item.getString("gnrnm"), (ViewGroup) itemView);

                // 住所
                setTextById(AppResources.id.addr, item.getString("addr"), (ViewGroup) itemView);
            }
        } catch (JSONException je) {

        }
        // Only JSONException is caught here, so a missing key leaves the row partly filled and the
        // view is still returned.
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
            // stateObj carries trandata as a nested JSON string, plus the tabidx that buildTabView
            // uses to pick the tab shown first.
            JSONObject stateObj = new JSONObject(jsonString);
            JSONObject trandata = new JSONObject(stateObj.getString("trandata"));

            setTitle2("バス時刻表");

           
            // 共通部分
           retView = buildTabView(stateObj, trandata, jsBridge);
            
            // If buildTabView returned null, the findViewById calls below throw and the catch
            // returns null. The title comes from header argument p03 and the count from the
            // body-level hit, e.g. "12件".
            JSONObject HeaderObj = trandata.getJSONObject("retx").getJSONObject("header").getJSONObject("args");
            JSONObject page_info = trandata.getJSONObject("retx").getJSONObject("body").getJSONObject("page_info");
            
            // 件名
            ((TextView) retView.findViewById(AppResources.id.fw_busstop)).setText(HeaderObj.getString("p03"));

            // 件数
            ((TextView) retView.findViewById(AppResources.id.hit_count)).setText(page_info.getString("hit") +"件");
           
        } catch (Exception e) {
            return null;
        }

        return retView;
    }
}
