/*
 * Builds a calorie table for a route by reading speed, distance and duration from the page JSON.
 * For each of a fixed set of body weights it computes an estimated kilocalorie figure and writes
 * it into the matching weight_N and calorie_N views of the navi_calorie layout. The title depends
 * on the use_top field, and any parsing or lookup failure makes createPageView return null.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import org.json.JSONException;
import org.json.JSONObject;

class CalorieScreen extends BaseMenuPage {
	/**
	 * Maps the speed4 value to the multiplier used in calculateCalories. A speed4 outside these
	 * four keys yields null, Float.parseFloat then throws, and page creation ends with null.
	 */
	private static final Map speedValues = new HashMap() {
		{
			put("15", "4.0");
			put("20", "8.0");
			put("25", "10");
			put("30", "12");
		}
	};
	/**
	 * These weights name the weight_N and calorie_N view ids, and calculateCalories returns its
	 * values in this same order, so index i of both lists refers to the same row.
	 */
	private static final List weightOptions = new ArrayList() {
		{
			add(40);
			add(45);
			add(50);
			add(55);
			add(60);
			add(65);
			add(70);
			add(75);
			add(80);
			add(90);
			add(100);
		}

	};

	CalorieScreen(AbstractActivity activity) {
		super(activity);
	}

	private View buildCalorieView(JSONObject jsonObject) throws JSONException {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.navi_calorie, null);
		String speed = jsonObject.getString("speed4") + "km/h";
		String distance = TextFormatter.formatDistance(jsonObject.getInt("distance"));
		ArrayList calorieValues = calculateCalories(jsonObject.getInt("minute"), jsonObject.getString("speed4"));
		setTextById(R.id.speed_per_hour, speed, layout);
		setTextById(R.id.distance, distance, layout);
		int listIndex = 0;

		while (listIndex < weightOptions.size()) {
			int weightId = getActivity2().getResources().getIdentifier("weight_" + weightOptions.get(listIndex), "id", getActivity2().getPackageName());
			int calorieId = getActivity2().getResources().getIdentifier("calorie_" + weightOptions.get(listIndex), "id", getActivity2().getPackageName());
			setTextById(weightId, ((Integer) weightOptions.get(listIndex)).toString(), layout);
			setTextById(calorieId, (String) calorieValues.get(listIndex), layout);
			listIndex += 1;
		}

		return layout;
	}

	private ArrayList calculateCalories(int minute, String speedKey) {
		ArrayList<String> results = new ArrayList<>();
		float hours = (float) minute / 60;

		for (int listIndex = 0; listIndex < weightOptions.size(); listIndex++) {
			// The figure is multiplier × 1.05 × hours × weight; for example, speed4 "20", 30
			// minutes and weight 60 give 8.0 × 1.05 × 0.5 × 60 = 252 before formatting.
			float kcal = Float.parseFloat((String) speedValues.get(speedKey)) * 1.05f * hours * (Integer) weightOptions.get(listIndex);
			int rounded = Math.round(kcal);
			results.add(TextFormatter.formatNumber(rounded));
		}

		return results;
	}

	@Override
	public View createPageView(String jsonData, JsBridge jsBridge) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String useTop = jsonObject.getString("use_top");
			if ("bicycle".equals(useTop)) {
				setTitle2("自転車");
			} else {
				setTitle2("ルート検索");
			}

			return this.buildCalorieView(jsonObject);
		} catch (Exception e) {
			return null;
		}
	}
}
