/*
 * Overrides the inherited item lookup so that list rows come from the array at retx.body.list.data
 * in the response object.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListDataExtractor extends AddressSearchScreen{

	ListDataExtractor(AbstractActivity activity)
	{
		super(activity);
	}

	@Override
	public JSONArray getItemArray(JSONObject obj)
	{
		JSONArray data = null;
		try{
			JSONObject retx = obj.getJSONObject("retx");
			JSONObject body = retx.getJSONObject("body");
			JSONObject list = body.getJSONObject("list");

			data = list.getJSONArray("data");
		}catch(Exception e){
			data = null;
		}
		return data;
	}
}
