/*
 * Builds a municipality profile screen from the transition data held by the activity.
 * createPageView parses the JSON path retx.body.list.data[0] and sets a heading from two name
 * fields. It then passes eight labelled text fields through addProfileSection, which queues only
 * the non-empty ones as layout descriptors in a JSON array. fillEditList inflates one view per
 * descriptor into the container whose id travels with that array. Exceptions are swallowed at
 * every level, so a parse failure shows up only as a null page or missing sections.
 */
package app.selroren;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自治体情報・プロフィール画面
 */
public class AddressProfileView extends BaseMenuPage {

    AddressProfileView(AbstractActivity activity) {
        super(activity);
    }

    /**
     * Expects jsonObj to hold "id", the view id of a LinearLayout inside convertView, and
     * "editlist", an array of descriptors. Each descriptor's "layout" string is resolved to a
     * layout resource of this package by name. An exception on any entry, such as a missing key,
     * ends the loop, so entries added before it stay on screen and later ones are dropped.
     */
    public void fillEditList(View convertView, JSONObject jsonObj) {
        try {
            JSONArray editlist = jsonObj.getJSONArray("editlist");
            LinearLayout listparent = (LinearLayout) convertView.findViewById(jsonObj.getInt("id"));
            // The container is shown even when editlist is empty, in which case it stays visible
            // with no children.
            listparent.setVisibility(View.VISIBLE);
            for (int index = 0; index < editlist.length(); index++) {
                JSONObject editdata = editlist.getJSONObject(index);
                View view = null;
                Resources res = this.getActivity2().getResources();
                int layoutid = res.getIdentifier(editdata.getString("layout"), "layout", this.getActivity2().getPackageName());

                // Inflated with a null parent, so the child's own root layout parameters are not
                // applied against listparent before addView.
                view = inflater.inflate(layoutid, null);

                String dspkind = editdata.getString("dspkind");
                // Only kind "0" gets its text filled; a descriptor of any other kind is still
                // inflated and added, but keeps the layout's default text.
                if (dspkind.equals("0")) {
                    setTextById(AppResources.id.txt_subtitle2, editdata.getString("title"), (ViewGroup) view);
                    // Semicolons in the body become "<br>", so "A;B" is passed on as "A<br>B".
                    setTextById(AppResources.id.text_shk_prfl_detail, editdata.getString("maintext").replace(";","<br>"), (ViewGroup) view);
                }
                listparent.addView(view);
            }
        }catch(Exception e){
        }
    }

    /**
     * セクション表示情報追加（本文が空なら追加しない）
     */
    public void addProfileSection(String title, String text, JSONArray profile_data) {
        try {
            // An empty string skips the section. A null text throws inside the try and is
            // swallowed, so it is skipped as well.
            if (!text.equals("")) {
                JSONObject tempdata = new JSONObject();
                tempdata.put("layout", "part_title_detail");
                tempdata.put("dspkind", "0");
                tempdata.put("title", title);
                tempdata.put("maintext", text);
                profile_data.put(tempdata);
            }
        }catch(Exception e){}
    }

    /**
     * 画面読み込み時処理
     */
    @Override
    public View createPageView(String handler, JsBridge action) {

        try {
            View convertView = inflater.inflate(AppResources.layout.addr_shk_profile, null);

            String tran_data = this.getActivity2().getTranData();
            JSONObject data_obj = new JSONObject(tran_data);
            JSONObject retx_obj = data_obj.getJSONObject("retx");
            JSONObject body_obj = retx_obj.getJSONObject("body");
            JSONObject address_list = body_obj.getJSONObject("list");
            JSONArray get_data = address_list.getJSONArray("data");
            // Only the first record is read; an empty data array throws here and the method
            // returns null.
            JSONObject get_content = get_data.getJSONObject(0);

            JSONObject profile_obj = new JSONObject();
            JSONArray profile_data = new JSONArray();

            // タイトル
            setTextById(AppResources.id.txt_subtitle1, get_content.getString("todnm") + get_content.getString("shknm") + "のプロフィール", (ViewGroup) convertView);

            // セクション情報の追加

            profile_obj.put("id", AppResources.id.layout_shk_prfl);
            // The call order fixes the display order, because each accepted section is appended to
            // profile_data.
            this.addProfileSection("市区町村名称の由来", get_content.getString("shk_nm_origin"), profile_data);
            this.addProfileSection("出身著名人", get_content.getString("famous_person"), profile_data);
            this.addProfileSection("発祥のもの", get_content.getString("origin"), profile_data);
            this.addProfileSection("特産物", get_content.getString("special_product"), profile_data);
            this.addProfileSection("名物・工芸品", get_content.getString("craft"), profile_data);
            this.addProfileSection("舞台となった芸術作品", get_content.getString("art"), profile_data);
            this.addProfileSection("主要企業(発祥)", get_content.getString("company_origin"), profile_data);
            this.addProfileSection("行事・祭", get_content.getString("event"), profile_data);
            // The array is attached only after all sections are queued, so fillEditList sees the
            // final list.
            profile_obj.put("editlist", profile_data);
            this.fillEditList(convertView, profile_obj);

            return convertView;
        }catch(Exception e){
        }
        // Reached only when an exception was swallowed above, so callers get null instead of a
        // partial view.
        return null;
    }

    /**
     * タイトルを更新する
     */
    @Override
    public void updateTitle() {
        try {
            // The title comes from the key "sopt_title_detail" through getTitleOrDefault; failures
            // leave the current title unchanged.
            String text = getTitleOrDefault("sopt_title_detail");
            this.setTitle2(text);
        } catch (Exception e) {
        }
    }


}
