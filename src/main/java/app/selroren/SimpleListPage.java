/*
 * Builds a genre list page from JSON arguments. createPageView sets an optional title, inflates a
 * shared list layout with a subtitle header, and binds the gnrdata array through an ItemAdapter
 * with a link row layout. A non-empty linkname in the stored local_params replaces the subtitle
 * text. decorateItemView fills one row view from an item and hides rows that carry a dsp key.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleListPage extends PoiListBase {

	SimpleListPage(AbstractActivity activity) {
		super(activity);
	}



	@Override
	public View createPageView(String args, JsBridge jsb) {
		try {
			JSONObject obj = new JSONObject(args);
			String title = "";
			// An empty or absent title means setTitle2 is not called.
			if(obj.has("title") && !"".equals(obj.getString("title")))
			{
				title = obj.getString("title");
				setTitle2(title);
			}
			// 共通リスト
			View layout = inflater.inflate(AppResources.layout.common_listview, null);
			ListView listview = (ListView) layout.findViewById(AppResources.id.layout_listview);
			LinearLayout subtitle = (LinearLayout) inflater.inflate(AppResources.layout.part_subtitle1,null);

			setTextById(AppResources.id.txt_subtitle1, "ジャンル", subtitle);

			// Passing false makes the header unselectable, so taps on it produce no item click.
			listview.addHeaderView(subtitle,null,false);

			JSONArray data = obj.getJSONArray("gnrdata");
			listview.setAdapter(new ItemAdapter(this.getActivity2(), toObjectList(data), AppResources.layout.part_simple_list_link));

			// The stored params are parsed only when isBraceJson accepts them; otherwise the fixed
			// subtitle text stays.
			if(ResourceLoader.isBraceJson(this.getActivity2().getAction().js_getLocal("local_params")))
			{
				JSONObject db_param = new JSONObject(this.getActivity2().getAction().js_getLocal("local_params"));

				if(db_param.has("linkname") && !db_param.getString("linkname").equals(""))
				{
					setTextById(AppResources.id.txt_subtitle1, db_param.getString("linkname"), subtitle);
				}
			}

			return layout;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public View decorateItemView(View layout, JSONObject objJson,
			int groupPosition) {
		try{
			// The presence of dsp alone hides the row, whatever its value.
			if(objJson.has("dsp")){
				((LinearLayout)layout.findViewById(AppResources.id.listlinear)).setVisibility(View.GONE);
				return layout;
			}else{
				((LinearLayout)layout.findViewById(AppResources.id.listlinear)).setVisibility(View.VISIBLE);
				((LinearLayout)layout.findViewById(AppResources.id.simple_linner)).setVisibility(View.VISIBLE);
			}

			((ImageView)layout.findViewById(AppResources.id.img_subtitle)).setVisibility(View.GONE);
			// A missing gnrnm throws and is swallowed, which leaves the row visible with no text
			// set here.
			setTextById(AppResources.id.txt_listlink, objJson.getString("gnrnm"), (ViewGroup)layout);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
			           LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

			((TextView)layout.findViewById(AppResources.id.txt_listlink)).setLayoutParams(param);
		}catch(Exception e){
		}
		return layout;
	}
}
