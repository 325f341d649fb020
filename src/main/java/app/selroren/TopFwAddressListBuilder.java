/*
 * Address list builder variant whose getTranDataFw ignores history and localParams, reading the
 * activity's current transaction data and replacing body.list with its data array. Unlike the
 * parent's version it catches nothing, so a missing list.data throws JSONException to
 * createPageView.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopFwAddressListBuilder extends AddressListBuilder {

	TopFwAddressListBuilder(AbstractActivity activity) {
		super(activity);
	}

	/**
	 * アクティビティのTRAN_DATAを取得し、body.listをbody.list.dataの配列に置き換えて返す.
	 */
	@Override
	protected JSONObject getTranDataFw(JSONObject localParams) throws JSONException {
		AbstractActivity activity = getActivity2();

		JSONObject result = new JSONObject(activity.getTranData());

		JSONArray dataJsonArray
			= result.getJSONObject("retx")
					.getJSONObject("body")
					.getJSONObject("list")
					.getJSONArray("data");
		result.getJSONObject("retx").getJSONObject("body").remove("list");
		result.getJSONObject("retx").getJSONObject("body").put("list", dataJsonArray);


		return result;
	}

}
