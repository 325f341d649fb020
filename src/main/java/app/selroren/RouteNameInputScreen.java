/*
 * Builds the page where the user enters a route name of at most 12 characters and exposes the
 * entered text to the page bridge. createPageView must run first, because it creates the input box
 * that onEvent writes to and getExtraValue reads.
 */
package app.selroren;

import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONObject;

public class RouteNameInputScreen extends BaseMenuPage {

	//入力ボックスの値初期値
	public String inputValue = "";
	//入力ボックス
	EditText routeNameInput = null;
	
	RouteNameInputScreen(AbstractActivity act){
		super(act);
	}

	@Override
	public void onEvent(JsBridge bridge, String json) {
		
		// The update runs through the bridge's post; a payload without word, or one that is not
		// valid JSON, leaves the box unchanged.
		bridge.post(new Runnable() {
			
			@Override
			//入力ボックスの値を更新
			public void run() {
				try{
					JSONObject jsonData = new JSONObject(json);
					routeNameInput.setText(jsonData.getString("word"));
				}catch(Exception e){
				}
			}
		});
	}

	@Override
	public String getExtraValue(String key) {
		// Ignores the key and always returns the current box text.
		return routeNameInput.getText().toString();
	}

	@Override
	public View createPageView(String actid, final JsBridge bridge) {
		
		View item2 = null;
		
		
		// actid is page JSON. use_top is required and picks the navigation title resource, so
		// use_top "x" reads navi_title_r_x, while an empty value keeps navi_title_r_all.
		// route_name is optional. On any exception the method returns whatever view was built so
		// far, which is null if inflation had not happened yet.
		try {
			//ページ情報
			JSONObject pageInfo = new JSONObject(actid);
			
			//戻り先
			String use_top = pageInfo.getString("use_top");
			
			//ルート名
			String name = "";
			
			if(pageInfo.has("route_name")){
				name = pageInfo.getString("route_name");
			}
			
			//メニューページの「ナビゲーション」領域
			String route =  bridge.js_getResourceString("navi_title_r_all");
			
			if(use_top != null && !"".equals(use_top)){
				//遷移元によってメニューページの「ナビゲーション」領域の文言を変更
				route = bridge.js_getResourceString("navi_title_r_" + use_top);
			}

			//メニューページのヘッダタイトル
			setTitle2(route);
			
			//ページの内容部を設定
			LinearLayout mainPage = null;
			
			item2 = inflater.inflate(AppResources.layout.navi_route_name_input, null);
			
			mainPage = (LinearLayout)item2.findViewById(AppResources.id.inc_subtitle);
			
			setTextById(AppResources.id.txt_subtitle1, "ルート登録", mainPage);
			
			mainPage = (LinearLayout)item2.findViewById(AppResources.id.inc_input);
			
			//入力ボックスの設定
			routeNameInput = (EditText)mainPage.findViewById(AppResources.id.search_form);
	        //キーボードのEnter変更
			routeNameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			// ENTERキーの表示を設定
			routeNameInput.setImeActionLabel("入力", EditorInfo.IME_ACTION_DONE);
	        //12文字の為入力制限に変更を行う
	        InputFilter[] inputfilters = new InputFilter[1];
	        // Caps input at 12 characters, matching the hint set below.
	        inputfilters[0] = new InputFilter.LengthFilter(12);
	        
	        routeNameInput.setFilters(inputfilters);
			
	        //前回入力値を設定
			if(!"".equals(name)){
				// route_name is written into the box only when non-empty, so a new route starts
				// with the hint showing.
				setTextById(AppResources.id.search_form, name, mainPage);
			}
			
			//ヒントを変更
			routeNameInput.setHint("12文字以内で登録名入力");
			
			ImageView clear = (ImageView)item2.findViewById(AppResources.id.search_form_input_clear);
			
			bindClearButton(clear, routeNameInput);
			
		} catch (Exception e) {
		}
		
		return item2;
	}

}
