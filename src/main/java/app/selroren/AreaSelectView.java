/*
 * Builds an area-selection page from a JSON string. createPageView parses the "areadata" array and
 * sets the page title from "title". It derives index entries from that array and inflates a layout
 * holding two lists, one of areas and one of index entries. Any parsing or inflation error makes
 * it return null.
 */
package app.selroren;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaSelectView extends AddrListViewFactoryBase {
	AreaSelectView(AbstractActivity activity) {
		super(activity);
	}

	// ----------------------------------------------------------------------------
	// View construction related
	
	private View buildAreaView(List areaData, List indexData) {
		View view = inflater.inflate(R.layout.addr_top, null);
		// The full-width button in the shared address layout is hidden on this page.
		view.findViewById(R.id.inc_full_btn).setVisibility(View.GONE);

		// 地域選択リスト
		ListView selectionListView = (ListView)view.findViewById(R.id.sellection_list);
		selectionListView.setAdapter(new AddrListAdapter(getActivity2(), areaData,
					R.layout.part_addr_list_link, 1));

		// リストインデクス
		ListView indexListView = (ListView)view.findViewById(R.id.index_list);
		indexListView.setAdapter(new IndexListAdapter(getActivity2(), indexData, R.layout.part_addr_index));
		
		return view;
	}

	// ----------------------------------------------------------------------------
	// data parsing
	
	private List parseAreaData(JSONObject jsonAddrAreaData) throws JSONException {
		JSONArray areaData = jsonAddrAreaData.getJSONArray("areadata");
		return toObjectList(areaData);
	}

	private List buildAreaItems(List areaData) throws JSONException {
		List areaItems = new ArrayList();
		for (int si = 0; si < areaData.size(); si++) {
			JSONObject area = (JSONObject)areaData.get(si);
			// Only areas with an empty "areacd" become index entries. For areas [{areacd:"",
			// areanm:A}, {areacd:"13", ...}], one item results: i=A, select=0. "select" keeps the
			// area's position in areaData, not in areaItems.
			if (!area.getString("areacd").equals("")) {
				continue;
			}
			JSONObject item = new JSONObject();
			item.put("i", area.getString("areanm"));
			item.put("select", si);
			item.put("kbn", 0);
			
			areaItems.add(item);
		}
		return areaItems;
	}

	// ----------------------------------------------------------------------------
	// Entry point

	@Override
	public View createPageView(String json, JsBridge bridge) {
		try {
			JSONObject data = new JSONObject(json);
			List areaData = parseAreaData(data);
			List indexItems = buildAreaItems(areaData);
			setTitle2(data.getString("title"));
			return buildAreaView(areaData, indexItems);
		} catch (Exception e) {
		}
		// Reached only when the JSON is malformed, a key is missing or a view step throws, because
		// the exception is swallowed.
		return null;
	}
	
}
