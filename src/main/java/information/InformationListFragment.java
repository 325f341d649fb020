/*
 * Shows one tab of the information list. newInstance packs the shared definition JSON and the tab
 * index into the fragment arguments; onCreateView parses them back, picks entry index of
 * "definitions_array" and builds an InformationListAdapter from it. Clicking an item clears its
 * new flag, tells the hosting InformationListActivity to update the tab, logs the tap, records it
 * with InformationManager.markDisplayed and opens the stored HTML in a WebViewDialog. markItemRead
 * lets the pager clear the flag for an id in memory only.
 */
package information;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.selroren.SecureStorage;

import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.activity.InformationListActivity;
import net.quabeto.zenrin.nw.android2.app.dialog.WebViewDialog;

import org.json.JSONObject;

/**
 * 公開情報一覧を表示するタブページ
 * InformationPagerAdapter から利用される
 */
public class InformationListFragment extends Fragment {
	
	// 文字列解析
	private JSONObject definition;
	
	// 表示情報
	private AbstractActivity activity;
	private ListView listView;
	
    /**
     * タブ選択の操作ログ送信
     * @param index タブのインデックス 
     * @param typeId 情報種別識別子
     * @param infoId 項目識別子
     */
    private void logTabSelection(int index, String typeId, String infoId) {
        // The tab value is one-based, so index 0 is logged as "1".
        Map map = new HashMap();
        
        map.put("tab", Integer.toString(index + 1));
        map.put("type_id", typeId);
        map.put("info_id", infoId);
        AccessLogSender.sendLogWithParams("1910_s101_01_001", map);
    }
    
    /**
     * 表示済にする
     * 外部から表示済のメッセージを受けとった時に利用する
     * @param infoId 項目識別子
     */
    public void markItemRead(String infoId) {
        if (listView != null) {
            InformationListAdapter adapter = (InformationListAdapter)listView.getAdapter();
            
            if (adapter != null) {
                InformationListAdapter.InformationItem item;
                
                // getCount is 1 for an empty adapter, but getItem then returns null and the check
                // skips it; only the first item with a matching id is cleared.
                for (int i = 0; i < adapter.getCount(); i++) {
                    item = (InformationListAdapter.InformationItem)adapter.getItem(i);
                    if (item != null && infoId.equals(item.id)) {
                        // 未読アイコンを表示しないようにする
                        item.isNew = false;
                        break;
                    }
                }
                // The list is redrawn even when no id matched.
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * 呼び出し元のActivityを設定します
     * @param activity
     */
	public void setActivity(AbstractActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// An activity set through newInstance takes precedence; the attached context is used only
		// when none was set and it is an AbstractActivity.
		if (activity == null && context instanceof AbstractActivity) {
			activity = (AbstractActivity) context;
		}
	}
	
	/**
	 * インスタンスの生成
	 * @param activity
	 * @param definition 情報種別定義配列が含まれているjson
	 * @param index 情報種別配列内でのインデックス 
	 * @return 生成されたインスタンス
	 */
	public static InformationListFragment newInstance(AbstractActivity activity, JSONObject definition, int index) {
		InformationListFragment fragment;
		Bundle args;
		
		fragment = new InformationListFragment();
		fragment.setActivity(activity);
		// バンドルに設定しておく
		args = new Bundle();
		try {
		// The definition travels as a string so it fits in the Bundle; onCreateView parses it back
		// into a JSONObject.
		args.putString("json_params", definition.toString());
		args.putInt("index", index);
		} catch (Exception ignored) {}
		fragment.setArguments(args);
		
		return(fragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View body;
		
		body = inflater.inflate(AppResources.layout.information_list_body_layout, container, false);
		try {
			InformationListAdapter adapter;
			Bundle args;
			
			// 情報種別の設定を取りだす
			
			args = getArguments();
			if (args != null) {
				String text;
				JSONObject listAttribute;
				
				// jsonの取りだし
				text = args.getString("json_params");
				if (text != null) {
					// Missing text gives an empty object, and its missing "definitions_array" then
					// throws at the lookup below, leaving the body without an adapter.
					definition = new JSONObject(text);
				} else {
				    definition = new JSONObject();
				}
				int index;
				
				index = args.getInt("index");
				
	            // An index outside the array also throws; the outer catch swallows it and the
	            // inflated body is returned with no adapter.
	            listAttribute = definition.getJSONArray("definitions_array").getJSONObject(index);
				// 日付フォーマットの取りだし
				String dateFormat = null;
				if (definition.has("date_format")) {
				    dateFormat = definition.getString("date_format");
				}
				String emptyMessage = null;
                if (definition.has("empty_message")) {
                    emptyMessage = definition.getString("empty_message");
                }
				// タブViewを作成
				listView = (ListView)body.findViewById(AppResources.id.layout_listview);
                // The adapter gets only this tab's entry, while the date format and empty message
                // come from the top-level definition shared by all tabs.
                adapter = new InformationListAdapter(activity, inflater, listAttribute, dateFormat, emptyMessage);
                
                listView.setAdapter(adapter);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                
                // An entry with no keys at all yields no items, so the divider is removed for the
                // lone message row.
                if (!listAttribute.keys().hasNext()) {
                    // ListViewのDivider(レイアウトで指定されているものでなく)を表示しないようにする.項目がないため
                    listView.setDivider(null);
                }
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View view,
							final int pos, long id) {
						InformationListAdapter adapter;
						
						// Any exception during the click handling below is caught and swallowed,
						// ending the handling at that point.
						adapter = (InformationListAdapter)parent.getAdapter();
						try {
    						// 空メッセージ表示(表示タイプ1)はタッチ不可
    						if (adapter.getItemViewType(pos) != 1) {
    							InformationListAdapter.InformationItem item;
    							String infoHtml;
    							JSONObject attribute;
    							
    							item = (InformationListAdapter.InformationItem)adapter.getItem(pos);
    							// Rows with an empty id do nothing; otherwise the in-memory flag
    							// is cleared first so notifyDataSetChanged at the end redraws the
    							// row without the new icon.
    							if (item.id.length() > 0) {
    							    // HTML情報を取りだして表示 
    							    // HTMLは直接埋め込まれている
    							    // webviewのdialog用パラメータは全タブ種別同じ
    							    item.isNew = false;
    							    // タブの表示を変更する
    							    ((InformationListActivity)activity).updateTabSelection(item.id, item.typeId, index);
    							    logTabSelection(index, item.typeId, item.id);
    							    // markDisplayed persists the id, so an adapter built later
    							    // also treats this item as read.
    							    InformationManager.markDisplayed(item.id);
    							    // The HTML was stored per id by
    							    // InformationManager.saveDefinition, which removed it from the
    							    // definition JSON.
    							    infoHtml = SecureStorage.getValueIn("information_html_" + item.id, "new_information");
    							    attribute = definition.optJSONObject("webview_dialog_attribute");
    							    String title = definition.getString("information_title");
    							    
    							    JSONObject settings = new JSONObject();
    							    // Only the "webview_dialog_attribute" object is passed,
    							    // wrapped under "attribute", so every tab opens its dialog
    							    // with the same settings.
    							    settings.put("attribute", attribute);
    							    WebViewDialog.showDialog(activity, title, 2, infoHtml, true
    							            , settings.toString());
    							    adapter.notifyDataSetChanged();
    							}
    						} 
						} catch (Exception ignored) {}
					}
				});
			}
		} catch (Exception ignored) {
		}
		return(body);
	}
}
