/*
 * Supplies shared helpers for address selection pages. It reads fields from the response body
 * under retx/body and keeps station, previous-selection and maximum-length data parsed from the
 * page extras. It builds the page title from that data and resolves predicted address results from
 * the application cache or from page-local variables. The load methods must run before their
 * matching getters, because the getters read fields that start as null. Two list adapters render
 * JSON rows into recycled views through a shared view holder, choosing which key to show by a mode
 * number given at construction.
 */
package app.selroren;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.PageHistory;
import net.quabeto.zenrin.nw.android2.app.PageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class AddressListScreen extends BaseMenuPage {
	/**
	 * Parsed from the mstnmdata string by loadStationData; it is null until then, so
	 * getStationString fails if called first.
	 */
	private JSONObject stationData = null;

	/**
	 * Parsed from the beforeInfdata string by loadBeforeInf; getBeforeInfString needs it loaded
	 * first.
	 */
	private JSONObject beforeInfData = null;

	/**
	 * Stays 0 until loadMaxLength runs, which sets 40 when the extras give no maxlength.
	 */
	private int maxLength = 0;
	
	AddressListScreen(AbstractActivity activity) {
		super(activity);
	}

	/**
	 * When the extras flag regSuggestAddr is exactly "ON", this prefers the variables of the first
	 * page history entry. If the history or that entry is missing, or the flag is absent or
	 * different, it falls back to the activity's local map. Either source may yield null, which
	 * resolveSuggestAddr replaces with an empty map.
	 */
	private HashMap getSuggestLocal(JSONObject jsLocal) throws JSONException {
		if(!jsLocal.isNull("regSuggestAddr") && jsLocal.getString("regSuggestAddr").equals("ON")){
			PageHistory pageHistory = getActivity2().getActivityState();
			if(pageHistory != null) {
				PageRequest pageRequest = pageHistory.getEntry(0);
				if(pageRequest != null) return pageRequest.javaVariables;
			}
		}
		return getActivity2().getLocal();
	}
	
	/**
	 * Returns null both when the key is missing and when it holds JSON null; a response without
	 * retx or body throws JSONException instead.
	 */
	protected static JSONArray optBodyArray(JSONObject json_data, String key) throws JSONException {
		if(json_data.getJSONObject("retx").getJSONObject("body").isNull(key)) return null;
		return json_data.getJSONObject("retx").getJSONObject("body").getJSONArray(key);
	}
	
	protected static JSONObject optBodyObject(JSONObject json_data, String key) throws JSONException {
		if(json_data.getJSONObject("retx").getJSONObject("body").isNull(key)) return null;
		return json_data.getJSONObject("retx").getJSONObject("body").getJSONObject(key);
	}
	
	protected int getMaxLength() {
		return maxLength;
	}
	
	protected String getStationString(String key) throws JSONException {
		return stationData.getString(key);
	}

	/**
	 * The cached result is consumed once. On the first call it is copied into the local map with
	 * regSuggestAddr set to "ON", saved back to the activity and removed from the cache, so later
	 * calls find it only through the local map. Returns null when neither the cache nor the local
	 * map has it.
	 */
	String resolveSuggestAddr(JSONObject jsExtra) throws JSONException {
		String result = MapApplication.getCacheValue("suggest_result_addr_list");
		
		HashMap local = getSuggestLocal(jsExtra);
		// A missing local map is replaced by an empty one so the put and containsKey calls below
		// work.
		if(local == null) local = new HashMap();
				
		// キャッシュに予測住所情報がある場合
		if(result != null) {
			//ローカルにセット			
			local.put("local_suggest_result_addr_list",result);
			local.put("regSuggestAddr","ON");
			
			getActivity2().setLocal(local);
			
			//キャッシュ削除
			MapApplication.removeCacheValue("suggest_result_addr_list");
		}
		
		//ローカルから取得
		else if(local.containsKey("local_suggest_result_addr_list")) {
			result = (String) local.get("local_suggest_result_addr_list");
		}
		
		return result;
	}
	
	protected String getBeforeInfString(String key) throws JSONException {
		return beforeInfData.getString(key);
	}
	
	protected void loadBeforeInf(JSONObject jsExtra) throws JSONException {
		beforeInfData = new JSONObject(jsExtra.getString("beforeInfdata"));
	}
	
	protected void loadMaxLength(JSONObject jsExtra) throws JSONException {
		if(jsExtra.has("maxlength")) maxLength = jsExtra.getInt("maxlength");
		else maxLength = 40;
	}

	protected void loadStationData(JSONObject jsExtra) throws JSONException {
		stationData = new JSONObject(jsExtra.getString("mstnmdata"));
	}
	
	/**
	 * With mst null the title is just the previous-selection text; otherwise, for example, station
	 * text "A" and previous text "B" give "A選択：B".
	 */
	protected void setSelectionTitle(String mst,String beforeInf) throws JSONException {
		
		if(mst == null) {
			setTitle2(getBeforeInfString(beforeInf));
		}else{		
			setTitle2(getStationString(mst) + "選択："+ getBeforeInfString(beforeInf));
		}
	}
	
	protected void setTitleFromPage(JSONObject jsExtra,JSONObject mstn) throws JSONException {
		//タイトル2セット
		
		JSONObject page_info = optBodyObject(jsExtra, "page_info");
		// page_info must be present in the body; a missing mst key and a JSON null mst both select
		// the title without station text.
		String mst = page_info.isNull("mst") ? null : page_info.getString("mst");
		setSelectionTitle(mst,mstn.getString("beforeInf"));
	}

	
	/**
	 * 
	 * 住所インデックスリストアダプタ
	 */
	protected class AreaTextAdapter extends ArrayAdapter{

		private int layoutId;
		private int mode;

		public AreaTextAdapter(Context context, List objects, int layout,int mode) {
			super(context, 0, objects);
			layoutId = layout;
			this.mode = mode;
		}

		/**
		 * Inflates and caches the index TextView only for a new row; recycled rows reuse the
		 * holder from the tag. A JSONException leaves the row showing whatever it last held.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			try {
				ViewHolder holder;
				if(view == null){
					view = inflater.inflate(layoutId, null);
					TextView textView = (TextView)view.findViewById(AppResources.id.txt_addr_index);
					textView.setGravity(Gravity.CENTER);
					holder = new ViewHolder();
					holder.text = textView;
					view.setTag(holder);
				} else {
					holder = (ViewHolder)view.getTag();
				}
				
				JSONObject obj = (JSONObject)getItem(position);
				
				if(this.mode == 1){
					
					String areanm = obj.getString("areanm");
					
					// Only the first two parts are shown: "A・B・C" becomes "A" and "B" on two
					// lines.
					if(areanm.indexOf("・") != -1){
						String[] areanms = areanm.split("・", -1);
						areanm = areanms[0] + "\n" + areanms[1];
					}
					holder.text.setText(areanm);
				}else if(this.mode == 2){
					String code = obj.getString("i");
					try{
						// Numeric codes such as "10" show as "10" over "～", aligned left; other
						// codes show alone, centered. Gravity is set in both branches because a
						// recycled row keeps the alignment of its previous item.
						Integer.parseInt(code);
						
						holder.text.setText(code + "\n" + "～");
						holder.text.setGravity(Gravity.LEFT);
					}catch(Exception e){
						
						holder.text.setText(code);
						holder.text.setGravity(Gravity.CENTER);
					}
				}
			} catch (JSONException e) {
			}
			
			return view;
		}
		
	}
	
	
	/**
	 * 
	 * 住所リストアダプタ
	 */
	protected class AddressListAdapter extends ArrayAdapter{

		private int layoutId;
		private int mode;

		public AddressListAdapter(Context context, List objects, int layout,int mode) {
			super(context, 0, objects);
			layoutId = layout;
			this.mode = mode;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			try {
				ViewHolder holder;
				if(view == null){
					view = inflater.inflate(layoutId, null);
					View link = view.findViewById(AppResources.id.addr_list_link);
					View subtitle1 = view.findViewById(AppResources.id.addr_subtitle1);
					View subtitle2 = view.findViewById(AppResources.id.addr_subtitle2);
					TextView text = (TextView)view.findViewById(AppResources.id.txt_listlink);
					TextView subtext1 = (TextView)view.findViewById(AppResources.id.txt_subtitle1);
					TextView subtext2 = (TextView)view.findViewById(AppResources.id.txt_subtitle2);
					
					holder = new ViewHolder();
					holder.linkView = link;
					holder.text = text;
					holder.subtitle1View = subtitle1;
					holder.title1 = subtext1;
					holder.subtitle2View = subtitle2;
					holder.title2 = subtext2;
					
					view.setTag(holder);
				} else {
					holder = (ViewHolder)view.getTag();
				}
				
				JSONObject obj = (JSONObject)getItem(position);
				// kbn 1 and kbn 2 rows are headings that hide the other heading and the link area.
				// Their text is set only when the adapter mode matches the heading type, so mode 1
				// fills title1 from areanm and mode 2 fills title2 from t.
				if(obj.getInt("kbn") == 1){
					holder.subtitle1View.setVisibility(View.VISIBLE);
					holder.subtitle2View.setVisibility(View.GONE);
					holder.linkView.setVisibility(View.GONE);
					
					if(this.mode == 1){	
						holder.title1.setText(obj.getString("areanm"));
						holder.title1.requestLayout();
					}
				}else if(obj.getInt("kbn") == 2){
					holder.subtitle2View.setVisibility(View.VISIBLE);
					holder.subtitle1View.setVisibility(View.GONE);
					holder.linkView.setVisibility(View.GONE);
					
					if(this.mode == 2){	
						holder.title2.setText(obj.getString("t"));
						holder.title2.requestLayout();
					}
				}else{
					// Visibility is switched back to the link area only when the adapter uses the
					// link layout.
					if(layoutId == AppResources.layout.part_addr_list_link){
						holder.linkView.setVisibility(View.VISIBLE);
						holder.subtitle1View.setVisibility(View.GONE);
						holder.subtitle2View.setVisibility(View.GONE);
					}
					if(this.mode == 1){
						holder.text.setText(obj.getString("areanm"));
						holder.text.requestLayout();
					}else if(this.mode == 2){
						holder.text.setText(obj.getString("t"));
						holder.text.requestLayout();
					}
				}
			} catch (JSONException e) {
			}
			
			return view;
		}
		
	}
	
	/**
	 * アイテムのViewアクセスホルダ
	 */
	static class ViewHolder {
		/**
		 * Filled once per inflated row and stored as the view tag; AreaTextAdapter uses only text.
		 */
		TextView text;
		TextView title1;
		TextView title2;
		View linkView;
		View subtitle1View;
		View subtitle2View;
	}

}
