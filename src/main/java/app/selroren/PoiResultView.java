/*
 * Shows search results read from a file whose path comes in the page JSON. createPageView loads
 * the file and drops the page when the header status is negative. It then picks a POI, postal-code
 * or address builder from page_info "retptn". The postal-code and address builders tag each row
 * with "ckbn", and decorateItemView reads that tag to choose texts and icon. Only the POI builder
 * shows the sort pulldown. Its label is kept in sortItemText and can be replaced later through
 * setSortTextAsync.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;
import androidx.core.content.ContextCompat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiResultView extends BaseMenuPage {
	/**
	 * Assigned only in buildPoiResultView, so setSortText has a label to write to only after a POI
	 * result view was built.
	 */
	private TextView sortItemText;
	
	PoiResultView(AbstractActivity activity) {
		super(activity);
	}

	

	// ----------------------------------------------------------------------------
	// View construction related
			
	private View buildZipResultView(JSONObject poiData, JSONObject pageInfo)
	{
		View view = null;
		try {
			// A missing pager key throws here, before inflation, so the method returns null.
			final int len = pageInfo.getInt("length");
			final int next = pageInfo.getInt("next");
			final int prev = pageInfo.getInt("prev");
			final int offs = pageInfo.getInt("offset");
			final int hit  = pageInfo.getInt("hit");

			view = inflater.inflate(R.layout.housing_fw_srch_listview, null);
			
			final ListView poiList = (ListView)view.findViewById(R.id.layout_listview);
			
			final TextView title = (TextView)view.findViewById(R.id.srch_result_fix_text);
			title.setText(activity.getResources().getString(R.string.fw_result_list_result_zip_text));
			final TextView count = (TextView)view.findViewById(R.id.srch_result_text);
			count.setText(String.format(Locale.JAPAN, activity.getResources().getString(R.string.fw_result_list_result_count_text), hit));

			// Postal-code results have no sort choice, so the pulldown is hidden.
			View v  = (LinearLayout)view.findViewById(R.id.sort_pulldown_layout);
			v.setVisibility(View.GONE);
			
			// Pager
			if(prev != -1 || next != -1){
				poiList.addFooterView(createPager(hit, offs, next, prev, len));
			} else {
				LinearLayout linner = (LinearLayout)inflater.inflate(R.layout.part_linner, null);
				poiList.addFooterView(linner);
			}

			JSONArray poiDataList = getListData(poiData, null);
			JSONArray jSearchList = new JSONArray();
			for (int si = 0; si < poiDataList.length(); si++) {
				JSONObject search = (JSONObject)poiDataList.getJSONObject(si);
				// The "ZIP" tag makes decorateItemView show "postno1-postno2" and the address. It
				// is written into each element object taken from the list data.
				search.put("ckbn", "ZIP");
				jSearchList.put(search);
			}
			
			poiList.setAdapter(new ItemAdapter(activity, toObjectList(jSearchList), R.layout.housing_fw_srch_list_zip_row));
		}
		catch (Exception e) {
		}
		// Can be a partly built view when an error occurs after inflation, such as a bad list
		// entry.
		return view;
	}

	/**
	 * アドレスの検索結果一覧を表示
	 * @param poiData 検索結果データ
	 * @param pageInfo ぺージャー情報 
	 * @return アドレス検索結果View
	 */
	private View buildAddrResultView(JSONObject poiData, JSONObject pageInfo)
	{
		View view = null;
		try {
			final int len = pageInfo.getInt("length");
			final int next = pageInfo.getInt("next");
			final int prev = pageInfo.getInt("prev");
			final int offs = pageInfo.getInt("offset");
			final int hit  = pageInfo.getInt("hit");
			
			view = inflater.inflate(R.layout.housing_fw_srch_listview, null);
			
			final ListView poiList = (ListView)view.findViewById(R.id.layout_listview);

			final TextView title = (TextView)view.findViewById(R.id.srch_result_fix_text);
			// Same screen as the postal-code result, but with the address heading and
			// "ADDR"-tagged rows, which show only "poinm".
			title.setText(activity.getResources().getString(R.string.fw_result_list_result_addr_text));
			final TextView count = (TextView)view.findViewById(R.id.srch_result_text);
			count.setText(String.format(Locale.JAPAN, activity.getResources().getString(R.string.fw_result_list_result_count_text), hit));
			View v  = (LinearLayout)view.findViewById(R.id.sort_pulldown_layout);
			v.setVisibility(View.GONE);

			// Pager
			if(prev != -1 || next != -1){
				poiList.addFooterView(createPager(hit, offs, next, prev, len));
			}
			else {
				LinearLayout linner = (LinearLayout)inflater.inflate(R.layout.part_linner, null);
				poiList.addFooterView(linner);
			}

			JSONArray poiDataList = getListData(poiData, null);
			JSONArray jSearchList = new JSONArray();
			for (int si = 0; si < poiDataList.length(); si++) {
				JSONObject search = (JSONObject)poiDataList.getJSONObject(si);
				search.put("ckbn", "ADDR");
				jSearchList.put(search);
			}
			
			poiList.setAdapter(new ItemAdapter(activity, toObjectList(jSearchList), R.layout.housing_fw_srch_list_addr_row));
		}
		catch (Exception e) {
		}
		return view;
	}

	/**
	 * 検索結果表示
	 * @param poiData 検索結果データ
	 * @param searchcondData 検索条件データ配列
	 * @param pageInfo ぺージャー情報
	 * @return 検索結果View
	 */
	private View buildPoiResultView(JSONObject poiData, JSONObject searchcondData, JSONObject pageInfo)
	{
		View view = null;
		try {
			final int len = pageInfo.getInt("length");
			final int next = pageInfo.getInt("next");
			final int prev = pageInfo.getInt("prev");
			final int offs = pageInfo.getInt("offset");
			final int hit  = pageInfo.getInt("hit");
			
			view = inflater.inflate(R.layout.housing_fw_srch_listview, null);
			
			final ListView poiList = (ListView)view.findViewById(R.id.layout_listview);
			final TextView count = (TextView)view.findViewById(R.id.srch_result_text);
			// The hit count is formatted into the count template with Locale.JAPAN.
			count.setText(String.format(Locale.JAPAN, activity.getResources().getString(R.string.fw_result_list_result_count_text), hit));

			//	ソート
			LinearLayout pp =(LinearLayout)view.findViewById(R.id.pull_sort);
			// createPageView passes the whole request JSON as searchcondData, so "sort_text" must
			// be in that request. If it is missing, the view is returned after inflation with no
			// list adapter.
			String sortText = searchcondData.getString("sort_text");
			
			this.sortItemText = (TextView)pp.findViewById(R.id.txt_pulldown_item);
			setSortText(sortText);
			// Made clickable here; no click listener is set in this method.
			pp.setClickable(true);
			
			// Pager
			if(prev != -1 || next != -1){
				poiList.addFooterView(createPager(hit, offs, next, prev, len));
			}
			else {
				LinearLayout linner = (LinearLayout)inflater.inflate(R.layout.part_linner, null);
				poiList.addFooterView(linner);
			}
				
			JSONArray poiDataList = getListData(poiData, null);
			// These rows carry no "ckbn", so decorateItemView treats them as POI rows and shows
			// address and distance.
			poiList.setAdapter(new ItemAdapter(activity, toObjectList(poiDataList), R.layout.housing_fw_srch_list_poi_row));
		}
		catch (Exception e) {
		}
		return view;
	}

	//	ソート
	private void setSortText(String text) {
		// TextFormatter reformats the raw sort text before it is shown.
		this.sortItemText.setText(TextFormatter.format(text));
	}

	/**
	 * Posts the update through activity.postSafely, so the label changes on the activity's thread.
	 * Any exception, including the label not being set yet, is ignored.
	 */
	public void setSortTextAsync(final String text) {
		activity.postSafely(new Runnable() {
			@Override
			public void run() {
				try {
					setSortText(text);
				} catch (Exception e) {
				}
			}
		});
	}

	// ----------------------------------------------------------------------------
	// list factory callbacks
	
	@Override
	public View decorateItemView(View view, final JSONObject item, int position) {
		try {
			// A missing "ckbn" gives "", which takes the POI branch and the default icon. A
			// missing "distance" is shown as 0.
			String category = (item.has("ckbn")) ? item.getString("ckbn") : "";
			int distance    = (item.has("distance")) ? item.getInt("distance") : 0;
			
			if ("ZIP".equals(category)) {
				// Postal code "123" and "4567" gives "123-4567".
				String postalCode = item.getString("postno1") + "-" + item.getString("postno2");
				setTextById(R.id.poi_name, postalCode, (ViewGroup)view);
				setTextById(R.id.poi_addr, item.getString("addr"), (ViewGroup)view);
			}
			else if ("ADDR".equals(category)) {
				setTextById(R.id.poi_name, item.getString("poinm"), (ViewGroup)view);
			}
			else {
				setTextById(R.id.poi_name, item.getString("poinm"), (ViewGroup)view);
				// Buildings show their address in the build field and hide the tenant field; all
				// other POI rows do the reverse.
				if ("ZIDX_BLD".equals(category)) {
					view.findViewById(R.id.poi_addr_tenant).setVisibility(View.GONE);
					view.findViewById(R.id.poi_addr_build).setVisibility(View.VISIBLE);
					setTextById(R.id.poi_addr_build, item.getString("addr"), (ViewGroup)view);
				}
				else {
					view.findViewById(R.id.poi_addr_build).setVisibility(View.GONE);
					view.findViewById(R.id.poi_addr_tenant).setVisibility(View.VISIBLE);
					setTextById(R.id.poi_addr_tenant, item.getString("addr"), (ViewGroup)view);
				}
	
				String distanceText = String.format(Locale.JAPAN, activity.getResources().getString(R.string.fw_result_list_result_distance_text), distance);
				setTextById(R.id.poi_distance, distanceText, (ViewGroup)view);
			}
			ImageView poiIconView    = (ImageView)view.findViewById(R.id.poi_icon);
			ImageButton tenantButton = (ImageButton)view.findViewById(R.id.tenant_button);
			
			// category is never null here, since a missing key was turned into "", so the string
			// switch cannot throw.
			switch (category) {
			case "ZIP":
				poiIconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_searchlist_poi));
				break;
			case "ADDR":
				poiIconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_searchlist_poi));
				break;
			case "ZIDX_BLD":
				poiIconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dialog_icon_searchlist_building));
				// The click calls the page's Android_onClickTenantButton with the row's JSON text,
				// and only if the page has defined that function.
				tenantButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClickTenantButton) Android_onClickTenantButton(" + String.valueOf(item) + "); })()");
					}
				});
				// ZIP and ADDR rows leave the tenant button's visibility unchanged. Only building
				// rows show it, and the default case hides it.
				tenantButton.setVisibility(View.VISIBLE);
				break;
			case "ZIDX_TNT":
			default:
				poiIconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_searchlist_poi));
				tenantButton.setVisibility(View.GONE);
			}
		}
		catch (Exception e) { }
		return view;
	}
	
	
	// ----------------------------------------------------------------------------
	// Entry point

	@Override
	public View createPageView(String json, JsBridge bridge) {
		try {
			// The title is set before parsing, so it appears even when the page then fails and
			// null is returned.
			setTitle2("検索結果");

			JSONObject data = new JSONObject(json);
			
			String filepath = data.getString("poilist_file_path");
			String filedata = ResourceLoader.loadResourceText(activity, filepath);
			
			// A file that cannot be read gives null text, and the method falls through to null.
			if (filedata != null) {
				JSONObject poiList = (new JSONObject(filedata)).getJSONObject("poi_list_json_data");
			
				JSONObject tranData = poiList.getJSONObject("retx");
				JSONObject tranHead = tranData.getJSONObject("header");
			
				// ステータスコードのチェック
				// 異常の場合は何も表示しない
				int status = tranHead.getInt("status");
				// A negative header status means a failed search, and no page is shown.
				if (status < 0) {
					return null;
				}
				
				tranData = tranData.getJSONObject("body");
			
				JSONObject jResp = tranData.getJSONObject("page_info");

				// Without "retptn" no builder runs and null is returned.
				if (jResp.has("retptn")) {
					if (jResp.getString("retptn").equals("poi")) {       		//POIデータの場合
						return buildPoiResultView(poiList, data, jResp);
					} else if (jResp.getString("retptn").equals("zip")) {		//郵便データの場合
						return buildZipResultView(poiList, jResp);
					} else if (jResp.getString("retptn").equals("addr1")) {		//住所データの場合
						return buildAddrResultView(poiList, jResp);
					} else {
						// Any other pattern is shown as POI results.
						return buildPoiResultView(poiList, data, jResp);
					}
				}
			}
		}
		catch (Exception e) {
		}
		return null;
	}
	
}
