/*
 * Builds the address-selection screen. createPageView takes the address list JSON from a suggest
 * entry, else the "resultAddressList" parameter, else the activity's transfer data, and copies its
 * "mst" value into the activity's local map. buildItems then turns the response list into display
 * rows, grouped by kana row with subtitle rows and a parallel index list, and buildView inflates
 * the layout and binds both lists to adapters. buildItems sets upperName, which buildView reads
 * for the list header, so it must run first. getExtraValue returns the search box text and relies
 * on buildView having assigned txtSearchForm.
 */
package app.selroren;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSearchScreen extends AddressListScreen {

    AddressSearchScreen(AbstractActivity act) {
        super(act);
    }

    /**
     * Stays null until buildView runs, so getExtraValue called before a page is built throws
     * NullPointerException.
     */
    private EditText txtSearchForm = null;

    /**
     * Taken from retx.body.upper.a in buildItems and used as the list header text in buildView.
     */
    private String upperName = null;

    @Override
    public String getExtraValue(String action) {
        // The action argument is ignored, so every action receives the current search box text.
        return this.txtSearchForm.getText().toString();
    }

    /**
     * Maps a kana to the first kana of its row, with voiced and semi-voiced forms counted in the
     * same row; for example "ぐ" is found in the second string and returns "か". The test is a
     * substring match, so a multi-character input that appears contiguously in a list also
     * matches.
     */
    protected String kanaGroup(String s) {
        String kanalist = "";
        kanalist = "あいうえお";
        if (kanalist.indexOf(s) != -1) {
            return "あ";
        }
        kanalist = "かきくけこがぎぐげご";
        if (kanalist.indexOf(s) != -1) {
            return "か";
        }
        kanalist = "さしすせそざじずぜぞ";
        if (kanalist.indexOf(s) != -1) {
            return "さ";
        }
        kanalist = "たちつてとだぢづでど";
        if (kanalist.indexOf(s) != -1) {
            return "た";
        }
        kanalist = "なにぬねの";
        if (kanalist.indexOf(s) != -1) {
            return "な";
        }
        kanalist = "はひふへほばびぶべぼぱぴぷぺぽ";
        if (kanalist.indexOf(s) != -1) {
            return "は";
        }
        kanalist = "まみむめも";
        if (kanalist.indexOf(s) != -1) {
            return "ま";
        }
        kanalist = "やゆよ";
        if (kanalist.indexOf(s) != -1) {
            return "や";
        }
        kanalist = "らりるれろ";
        if (kanalist.indexOf(s) != -1) {
            return "ら";
        }
        kanalist = "わをん";
        if (kanalist.indexOf(s) != -1) {
            return "わ";
        }
        // Anything not listed, such as small kana or "#", yields null, so buildItems adds no
        // subtitle for it.
        return null;
    }

    /**
     * Fills items with display rows, where kbn 3 marks entries and kbn 2 marks row subtitles, and
     * fills index_items with kbn 0 jump entries that point into items.
     */
    protected void buildItems(List<JSONObject> items,
                              List<JSONObject> index_items, JSONObject data, JSONObject all)
            throws JSONException {
        // mstnm supplies the label for entries whose index character is "#".
        String mstnm = data.getJSONObject("retx").getJSONObject("body")
                .getJSONObject("page_info").getString("mstnm");
        JSONArray items_from_resp = getItemArray(data);

        List<JSONObject> items2 = toObjectList(items_from_resp);

        JSONObject upper_obj = data.getJSONObject("retx").getJSONObject("body")
                .getJSONObject("upper");
        upperName = upper_obj.getString("a");
        String before = all.getString("beforeInf");
        // For these beforeInf values an extra row for the whole upper area is placed first, with
        // both title fields set to upperName plus "すべて". The response's own upper object is
        // changed in place.
        if (before.equals("SPT") || before.equals("NAVSPT") || before.equals("HIGHWAYCHARGESPT")) {
            upper_obj = data.getJSONObject("retx").getJSONObject("body")
                    .getJSONObject("upper");
            upper_obj.remove("t");
            upper_obj.put("t", upperName + "すべて");
            upper_obj.remove("a");
            upper_obj.put("a", upperName + "すべて");
            // kbn 3 makes this extra row render like a regular entry.
            upper_obj.put("kbn", 3);
            items.add(upper_obj);
        }

        // lastgroup holds the previous entry's group, so a subtitle is added only when the group
        // changes. If the list is not ordered by kana, a group that comes back later gets a second
        // subtitle and index entry.
        String lastgroup = null;
        for (JSONObject jsonObject : items2) {
            String s = kanaGroup(jsonObject.getString("i"));

            // Entries whose index character is "#" never start a group.
            if (!jsonObject.getString("i").equals("#")) {
                if (s != null) {

                    if (lastgroup == null || !lastgroup.equals(s)) {
                        JSONObject subtitle = new JSONObject();
                        subtitle.put("t", s + "行");
                        subtitle.put("c", "");
                        subtitle.put("kbn", 2);
                        items.add(subtitle);
                        lastgroup = s;

                        // index
                        JSONObject index = new JSONObject();
                        // select is items.size() after the subtitle is added, which is where the
                        // next entry row will go. For example, with the extra "all" row at 0 and
                        // the subtitle at 1, select is 2.
                        index.put("select", items.size());
                        index.put("i", s);
                        index.put("kbn", 0);
                        index_items.add(index);
                    }
                }
            }

            // The "#" entry's title is replaced with mstnm plus "なし".
            if (jsonObject.getString("i").equals("#")) {
                jsonObject.remove("t");
                jsonObject.put("t", mstnm + "なし");
            }
            // Every response entry is tagged kbn 3 and appended after any subtitle it triggered.
            jsonObject.put("kbn", 3);
            items.add(jsonObject);
        }
    }

    /**
     * Returns retx.body.list, or null if any level is missing or of the wrong type.
     */
    public JSONArray getItemArray(JSONObject data) {
        JSONArray ret = null;
        try {

            // retxオブジェクト->bodyオブジェクト->listオブジェクト
            ret = data.getJSONObject("retx").getJSONObject("body")
                    .getJSONArray("list");

        } catch (Exception e) {
            // 取得できなければ null を返す
        }
        return ret;
    }

    /** 画面表示処理 */
    @Override
    public View createPageView(String data, JsBridge bridge) {
        // Any exception, including a missing JSON key, makes the method return null instead of a
        // view.
        try {
            JSONObject param = new JSONObject(data);

            loadStationData(param);
            loadBeforeInf(param);
            loadMaxLength(param);

            // The bridge's local storage as one JSON object; buildItems reads its "beforeInf" key.
            JSONObject all = new JSONObject(bridge.js_getLocal_all());
            String suggest_addr_list_json = resolveSuggestAddr(all);
            JSONObject osth_list;
            // Source priority: a resolved suggest list first, then the "resultAddressList"
            // parameter, then the activity's transfer data.
            if (suggest_addr_list_json != null) {
                osth_list = new JSONObject(suggest_addr_list_json);
            } else {
                if (param.has("resultAddressList")) {
                    osth_list = new JSONObject(
                            param.getString("resultAddressList"));
                } else {
                    osth_list = new JSONObject(getActivity2().getTranData());
                }
            }

            // Runs before buildItems, so a response without retx.body.page_info.mst aborts the
            // page before any rows are built.
            saveAddressCode(osth_list);

            List<JSONObject> items = new ArrayList<JSONObject>();
            List<JSONObject> index_items = new ArrayList<JSONObject>();
            buildItems(items, index_items, osth_list, all);

            // A non-empty "title" parameter wins; otherwise the title is derived from the response
            // and local storage.
            if (param.has("title") && !"".equals(param.getString("title"))) {
                setTitle2(param.getString("title"));
            } else {
                setTitleFromPage(osth_list, all);
            }
            return buildView(bridge, items, index_items, osth_list);

        } catch (Exception e) {
            // 失敗時は null を返す
        }
        return null;
    }

    /**
     * Copies page_info.mst into the activity's local map and stores the map back, creating an
     * empty map when getLocal returns null.
     */
    private void saveAddressCode(JSONObject osth_list) throws JSONException {
        JSONObject res_json = osth_list.getJSONObject("retx").getJSONObject(
                "body");
        JSONObject page_info_json = res_json.getJSONObject("page_info");
        // 以下、表示済みの県・市を書き換える
        String mst = page_info_json.getString("mst");
        HashMap<String, String> localUpdate;
        localUpdate = getActivity2().getLocal();
        if (localUpdate == null) {
            localUpdate = new HashMap<String, String>();
        }

        localUpdate.remove("mst");
        localUpdate.put("mst", mst);
        getActivity2().setLocal(localUpdate);
    }

    /** レイアウト設定 */
    private View buildView(JsBridge bridge, List<JSONObject> items,
                           List<JSONObject> index_items, JSONObject data) throws JSONException {
        JSONObject page_info_json = data.getJSONObject("retx")
                .getJSONObject("body").getJSONObject("page_info");

        String mst = page_info_json.getString("mst");

        // Read from the activity's local map, so a missing key gives null, which the check below
        // allows for.
        String before = (String) bridge.getActivity().getLocal().get("beforeInf");

        View root = inflater.inflate(R.layout.addr_list, null);

        View filter = root.findViewById(R.id.inc_search_from);

        this.txtSearchForm = (EditText) filter.findViewById(R.id.search_form);
        // The hint joins the station string looked up for mst with "以降を直接入力".
        txtSearchForm.setHint(getStationString(mst) + "以降を直接入力");

        if (before != null && (before.equals("SPT") || before.equals("NAVSPT") || before.equals(
                "HIGHWAYCHARGESPT"))) {

            // The free-text filter is hidden for the same beforeInf values that receive the extra
            // "all" row in buildItems.
            filter.setVisibility(View.GONE);
        }

        // Typed input is capped at getMaxLength characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(getMaxLength())};
        txtSearchForm.setFilters(filters);

        // Stored free text is restored into the box; null or empty leaves it blank.
        String initFreeword = bridge.js_getLocal("freeword");
        if (initFreeword != null && !initFreeword.equals("")) {
            txtSearchForm.setText(initFreeword);
        }

        ListView lv = (ListView) root.findViewById(R.id.sellection_list);

        ListView indexList = (ListView) root.findViewById(R.id.index_list);

        // 検索条件クリア
        ImageView btnClear
                = (ImageView) root.findViewById(R.id.search_form_input_clear);

        bindClearButton(btnClear, txtSearchForm);

        View header = inflater.inflate(R.layout.part_subtitle1, null);
        // The header depends on upperName, which buildItems sets.
        setTextById(R.id.txt_subtitle1, upperName, (ViewGroup) header);

        // Passing false makes the header row unselectable.
        lv.addHeaderView(header, null, false);
        lv.setAdapter(new AddressListAdapter(getActivity2(), items,
                R.layout.part_addr_list_link, 2));

        indexList.setAdapter(new AreaTextAdapter(getActivity2(), index_items, R.layout.part_addr_index, 2));
        return root;
    }

}
