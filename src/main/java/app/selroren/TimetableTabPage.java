/*
 * Builds a two-tab timetable search page, train first and bus second, from a JSON parameter whose
 * "type" picks both the title and the tab selected at start. createPageView sets the title and
 * hands the same JSON to createTabView, which gives each tab a content factory. Each factory
 * inflates the train or bus layout by tag, runs that layout's setup, then binds click listeners.
 * Each setup replaces the shared pendingData array with records that name a view by class name,
 * include id and sub id. onPageStart and onPageReload post work through the activity that writes
 * free-word text into views already placed on screen.
 */
package app.selroren;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimetableTabPage extends BaseMenuPage {

	TimetableTabPage(AbstractActivity activity) {
		super(activity);
	}

	/**
	 * A type of 0 gives the train title; every other value, including 1, gives the bus title.
	 */
	private void setTitleForType(int type) {
		String title = (type == 0) ? "電車時刻表" : "バス時刻表";
		setTitle2(title);
	}

	/**
	 * Writes "freeword" into one of the two bus-stop fields: type 0 targets the bus stop name
	 * field and any other type the place field. The views are looked up through the activity, so
	 * the bus tab must already be inflated. A parse error, a missing key or a missing view is
	 * swallowed and nothing changes.
	 */
	private void fillBusstopFreeword(final String json) {
		try {
			JSONObject FreewordJson = new JSONObject(json);
			int type = FreewordJson.getInt("type");

			LinearLayout incNameLayout;
			int editId;
			if (type == 0) {
				incNameLayout = (LinearLayout) activity.findViewById(AppResources.id.inc_part_fw_busstop_name);
				editId = AppResources.id.busstop_name;
			} else {
				incNameLayout = (LinearLayout) activity.findViewById(AppResources.id.inc_part_fw_busstop_place);
				editId = AppResources.id.busstop_place;
			}
			setTextById(editId, FreewordJson.getString("freeword"), incNameLayout);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies "station_name" into the train tab's station field as real text, whereas
	 * setupStationTimetable only sets it as a hint. Any failure is swallowed.
	 */
	private void fillStationFreeword(final String json) {
		try {
			JSONObject FreewordJson = new JSONObject(json);
			LinearLayout incNameLayout = (LinearLayout) activity.findViewById(AppResources.id.inc_part_fw_station);
			String stationName = FreewordJson.getString("station_name");
			setTextById(AppResources.id.station_name, stationName, incNameLayout);
		} catch (Exception e) {
		}
	}

	/**
	 * The TabHost calls this with the tab's tag: the train tag gets the timetable layout built
	 * from the page JSON, and any other tag gets the bus-stop layout. Listeners are bound only
	 * after setup, so the pendingData in place at binding is the set that this setup just built.
	 * Returns null if anything throws.
	 */
	private View createTabContent(JSONObject page, JsBridge bridge, String tag) {
		try {
			View tabInflateView;
			if (tag.equals("timatable_top_contents")) {
				tabInflateView = inflater.inflate(AppResources.layout.timetable_top, null);
				setupStationTimetable(page.toString(), tabInflateView);
			} else {
				tabInflateView = inflater.inflate(AppResources.layout.busstiop_top, null);
				setupBusstopSearch(tabInflateView);
			}
			bindClickListeners((ViewGroup) tabInflateView, bridge);
			return tabInflateView;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * バス時刻表：検索画面レイアウトを構築
	 */
	private void setupBusstopSearch(View inflateview) {
		try {
			// A fresh array drops entries left by the train tab's setup, so only the GPS link and
			// route-list entries below remain.
			pendingData = new JSONArray();
			// フリーワード（バス停名称）
			LinearLayout incBusstop = (LinearLayout) inflateview.findViewById(AppResources.id.inc_part_subtitle_busstop);
			setTextById(AppResources.id.txt_subtitle1, "バス停名称で検索", incBusstop);
			LinearLayout incBusstopFw = (LinearLayout) inflateview.findViewById(AppResources.id.inc_part_fw_busstop_name);
			EditText editBusstop = (EditText) incBusstopFw.findViewById(AppResources.id.busstop_name);
			editBusstop.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
			editBusstop.setImeActionLabel("検索", EditorInfo.IME_ACTION_SEARCH);
			editBusstop.setHint("バス停名を入力");
			bindClearButton((ImageView) inflateview.findViewById(AppResources.id.busstop_name_input_clear), editBusstop);
			// The same filter array is applied to both free-word fields, capping each at 40
			// characters.
			InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(40) };
			editBusstop.setFilters(filters);

			// フリーワード（場所から）
			LinearLayout incPlace = (LinearLayout) inflateview.findViewById(AppResources.id.inc_part_subtitle_place);
			setTextById(AppResources.id.txt_subtitle1, "場所から", incPlace);
			LinearLayout incPlaceFw = (LinearLayout) inflateview.findViewById(AppResources.id.inc_part_fw_busstop_place);
			EditText editPlace = (EditText) incPlaceFw.findViewById(AppResources.id.busstop_place);
			editPlace.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
			editPlace.setImeActionLabel("検索", EditorInfo.IME_ACTION_SEARCH);
			editPlace.setHint("駅名、住所、主要施設を入力");
			editPlace.setFilters(filters);
			bindClearButton((ImageView) inflateview.findViewById(AppResources.id.busstop_place_input_clear), editPlace);

			// 現在地付近で探す
			LinearLayout incGps = (LinearLayout) inflateview.findViewById(AppResources.id.inc_part_search_gps);
			setTextById(AppResources.id.txt_listlink, "現在地付近で探す", incGps);
			JSONObject gpsData = new JSONObject();
			gpsData.put("className", "LinearLayout");
			gpsData.put("includeid", AppResources.id.inc_part_search_gps);
			gpsData.put("subid", AppResources.id.listlinear);
			pendingData.put(gpsData);

			// 対応路線を確認
			LinearLayout incShowList = (LinearLayout) inflateview.findViewById(AppResources.id.inc_part_show_list);
			setTextById(AppResources.id.simple_popup_text, "対応路線を確認", incShowList);
			JSONObject showListData = new JSONObject();
			showListData.put("className", "LinearLayout");
			showListData.put("includeid", AppResources.id.inc_part_show_list);
			showListData.put("subid", AppResources.id.ll_simple_popup);
			pendingData.put(showListData);
		} catch (Exception e) {
		}
	}

	/**
	 * 列車時刻表：検索画面レイアウトを構築
	 */
	private void setupStationTimetable(final String json, View inflateview) {
		try {
			JSONObject params = new JSONObject(json);
			pendingData = new JSONArray();
			
			// 上段の駅名フリーワードのヒントに駅名をセット
			LinearLayout incStation = (LinearLayout) inflateview.findViewById(AppResources.id.inc_part_fw_station);
			
	        // station_nameの確認
			if (params.getString("station_name").equals("") == false) {
				String stationName = params.getString("station_name");
		        TextView stationNameEditText = (TextView) incStation.findViewById(AppResources.id.station_name);
			    if (stationNameEditText != null)
			        stationNameEditText.setHint(stationName);
			}
					
			JSONObject stationData = new JSONObject();
			stationData.put("className", "LinearLayout");
			stationData.put("includeid", AppResources.id.inc_part_fw_station);
			stationData.put("subid", AppResources.id.layout_station_name);
			pendingData.put(stationData);
			
			// 音声検索ボタンのId
			JSONObject sttionVoiceData = new JSONObject();
			sttionVoiceData.put("className", "ImageButton");
			sttionVoiceData.put("includeid", AppResources.id.inc_part_fw_station);
			sttionVoiceData.put("subid", AppResources.id.btn_search_voice);
			pendingData.put(sttionVoiceData);
			
			// 登録時刻表
			LinearLayout incListLink = (LinearLayout) inflateview.findViewById(AppResources.id.inc_part_simple_list_link);
			setTextById(AppResources.id.txt_listlink, "登録時刻表", incListLink);
			JSONObject listData = new JSONObject();
			listData.put("className", "LinearLayout");
			listData.put("includeid", AppResources.id.inc_part_simple_list_link);
			listData.put("subid", AppResources.id.listlinear);
			pendingData.put(listData);
		} catch (Exception e) {
		}
	}

	public View createTabView(JSONObject tabJson, JSONObject headerJson, JsBridge bridge) {
		try {
			View rootview = inflater.inflate(AppResources.layout.part_tab_common, null);

			tabHost = (TabHost) rootview.findViewById(AppResources.id.tabhost_common);
			tabHost.setup();

			JSONArray array = new JSONArray();
			// The order of these entries fixes the tab indexes: 0 is train and 1 is bus, matching
			// the "type" values used for the title.
			array.put(new JSONObject("{contents:\"timatable_top_contents\",name:\"電車時刻表\"}"));
			array.put(new JSONObject("{contents:\"timatable_bus_top_contents\",name:\"バス時刻表\"}"));

			for (int i = 0; i < array.length(); i++) {
				JSONObject tab = array.getJSONObject(i);
				final String tag = tab.getString("contents");
				TabHost.TabSpec spec = tabHost.newTabSpec(tag);
				// The factory receives the tab's tag as s and always builds from tabJson, the full
				// page JSON.
				spec.setContent(s -> createTabContent(tabJson, bridge, s));

				final View tabLayout = inflater.inflate(AppResources.layout.part_tab_layout, null);
				applyWrapLayout(tabLayout);
				TextView title = (TextView) tabLayout.findViewById(AppResources.id.tab_textview);
				title.setText(tab.getString("name"));
				spec.setIndicator(tabLayout);
				tabHost.addTab(spec);
			}

			tabHost.clearFocus();
			// "type" is used directly as a tab index, so 1 opens the bus tab. A missing type
			// throws, and the whole view becomes null.
			tabHost.setCurrentTab(tabJson.getInt("type"));
			return rootview;

		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onPageStart(final String json) {
		// The JSON here is read with the bus free-word keys "type" and "freeword", and the fill
		// runs through activity.postSafely instead of inline.
		activity.postSafely(() -> fillBusstopFreeword(json));
	}

	@Override
    public View createPageView(String param, JsBridge bridge) {
        try {
            JSONObject json = new JSONObject(param);
            // The same parsed object serves as both the tab JSON and the header JSON.
            setTitleForType(json.getInt("type"));
            return createTabView(json, json, bridge);
        } catch (Exception e) {
            return null;
        }
    }

	@Override
	public void onPageReload(final String json) {
		// A reload refills only the station field, through the same postSafely path as
		// onPageStart.
		activity.postSafely(() -> fillStationFreeword(json));
	}

}
