package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.HashMap;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of the registered car models (NaviRegisterCarModelListAction). The page JSON holds the
 * title and "list", rows of {"id", "name"}. A tapped row goes to the page as Android_onItemClick
 * with the row JSON; in the delete list each row has a check box, and getCheckedValues gives the
 * checked ids for deletion.
 */
public class CarModelListPage extends BaseMenuPage {
	private ListView listView;
	private boolean deleteMode;
	/** Check state by car model id; only the delete list fills it. */
	private final HashMap<String, Boolean> checked = new HashMap<String, Boolean>();

	CarModelListPage(AbstractActivity activity) {
		super(activity);
	}

	@Override
	public View createPageView(String json, JsBridge bridge) {
		try {
			JSONObject data = new JSONObject(json);
			setTitle2(data.getString("title"));
			View view = inflater.inflate(AppResources.layout.common_listview, null);
			listView = (ListView) view.findViewById(AppResources.id.layout_listview);
			fillList(data.getJSONArray("list"), false);
			return view;
		} catch (Exception e) {
			return null;
		}
	}

	private void fillList(JSONArray list, boolean delete) {
		deleteMode = delete;
		checked.clear();
		int rowLayout = delete ? AppResources.layout.part_navi_register_car_model_delete : AppResources.layout.part_navi_register_car_model_show;
		listView.setAdapter(new ItemAdapter(getActivity2(), toObjectList(list), rowLayout));
	}

	/** Shows the list again as the delete list, from the page's JSON of the same form. */
	public void updateDeleteList(String json) throws JSONException {
		final JSONArray list = new JSONObject(json).getJSONArray("list");
		activity.postSafely(() -> fillList(list, true));
	}

	/** Shows the list again as the plain list. */
	public void updateShowList(String json) throws JSONException {
		final JSONArray list = new JSONObject(json).getJSONArray("list");
		activity.postSafely(() -> fillList(list, false));
	}

	/** The checked ids joined by commas; "" when none is checked. */
	public String getCheckedValues() {
		return RegHistHelper.joinCheckedIds(checked);
	}

	@Override
	public View decorateItemView(View item, JSONObject obj, int pos) {
		try {
			setTextById(AppResources.id.register_car_model_text, obj.getString("name"), (ViewGroup) item);
			if (deleteMode) {
				final String id = obj.getString("id");
				CheckBox box = (CheckBox) item.findViewById(AppResources.id.register_car_model_checkbox);
				// A recycled row must not report the previous row's state.
				box.setOnCheckedChangeListener(null);
				box.setChecked(Boolean.TRUE.equals(checked.get(id)));
				box.setOnCheckedChangeListener((b, isChecked) -> checked.put(id, isChecked));
			}
		} catch (Exception e) {
		}
		return item;
	}
}
