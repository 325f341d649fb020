/*
 * Builds a two-tab page, one for history places and one for registered places, from JSON
 * transaction data. createPageView applies the incoming parameters, picks the response body, and
 * adds both tabs; TabHost calls createHistTabContent and createRegTabContent to build each list.
 * Each row's check state is kept twice: a boolean array indexed by row position, and a map keyed
 * by the item's "did" that survives filtering and sorting. The registered list is filtered by
 * keyword and pin type, then sorted, and regList is replaced each time from the saved unfiltered
 * copy. onDataReceived later switches modes on the UI thread. User actions go to the page's
 * JavaScript through evaluateJavaScriptFunction or RegHistHelper.
 */
package app.selroren;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseMenuPage for activity, inflater, tabHost, setTextById, applyWrapLayout, setTitle2
 * and bindClearButton.
 */
public class RegistrationHistoryTab
		extends BaseMenuPage
{
	/**
	 * 履歴リストアイテムの表示を保持するViewHolder。
	 */
	private static class ItemViewHolder
	{
		/**
		 * PlaceListAdapter.getView looks these up once per inflated row and stores them as the
		 * row's tag, so a recycled row reuses them without calling findViewById again.
		 */
		CheckBox checkBox;
		android.widget.ImageView iconView;
		android.widget.TextView nameText;
		android.widget.ImageView arrowView;
	}

	/**
	 * "mode_list" shows arrows and no checkboxes, and "mode_del" shows checkboxes and a delete
	 * bar; applyParams sets it from "mode_hist".
	 */
	private String histMode = "mode_list";
	/**
	 * Any value other than "mode_list" shows checkboxes; "mode_del" shows the delete button and
	 * any other checkbox mode shows the move button (see updateRegBottomBar).
	 */
	private String regMode = "mode_list";
	/**
	 * Holds the tag of the active tab, "hist_list" or "reg_list", the same tags the TabSpecs use;
	 * refreshAdapters and updateListMode act only on this tab, and sortRegList forces it to
	 * "reg_list".
	 */
	private String currentTab = "hist_list";
	private android.view.View tabRootView;
	private android.view.View regTabRootView;
	/**
	 * Stays null when the history hit count is 0, because addHistTab reads "hist_list" only for a
	 * positive count.
	 */
	private org.json.JSONArray histList;
	/**
	 * sortRegList and filterRegList replace this array rather than changing it, so regChecked and
	 * the adapter rows follow its current order.
	 */
	private org.json.JSONArray regList;
	/**
	 * Chosen from the activity locals in createPageView; it only decides which log id onFilterKey
	 * sends.
	 */
	private boolean analyticsVariant;
	/**
	 * Filled from MapApplication.getSessionValue when the params carry has_reg_hist_data=true;
	 * while it is empty, createPageView reads the activity's own tran data instead.
	 */
	private String cachedTranData = "";
	private android.widget.ListView histListView;
	private android.widget.ListView regListView;
	private android.widget.Button histDeleteButton;
	private android.widget.Button regMoveButton;
	private android.widget.Button regDeleteButton;
	private android.widget.Button regGroupButton;
	private android.widget.Button regYomiButton;
	/**
	 * Row flags indexed by adapter position and sized from the page's "lcnt"; null until the tab
	 * content is built, which is why hasHistSelection checks for null.
	 */
	private boolean[] histChecked = null;
	private boolean[] regChecked = null;
	private android.widget.CheckBox allCheckHist;
	private android.widget.CheckBox allCheckReg;
	private android.view.View historyBottomBar;
	private android.view.View regBottomBar;
	private ImageView moveArrow;
	private FrameLayout modeControlView;

	private LinearLayout moveView;
	private RelativeLayout historyHeader;
	private RelativeLayout registrationHeader;
	private android.widget.ArrayAdapter historyAdapter;
	private android.widget.ArrayAdapter registrationAdapter;
	private LinearLayout sortPulldownLayout;
	private TextView sortText;
	private RelativeLayout filterBarLayout;
	private LinearLayout searchBar;
	private android.widget.EditText filterInput;
	private android.widget.ImageView searchClearButton;
	private android.widget.CheckBox pinCheck;
	private android.widget.CheckBox pinTagCheck;
	private android.widget.TextView noDataView;
	private android.widget.Button filterSwitchButton;
	/**
	 * Maps each item's "did" to a Boolean check state; unlike the position arrays it stays valid
	 * when rows are reordered, and onHistDeleteButtonClick builds the id list from it.
	 */
	private final java.util.HashMap histSelected = new java.util.HashMap<>();
	private final java.util.HashMap regSelected = new java.util.HashMap<>();
	LinearLayout filterCheckBarLayout;
	/**
	 * Holds the first regList that filterRegList sees, so each new filter starts from the full
	 * list; without it, typing "a" and then "b" would search only the rows left by "a".
	 */
	private org.json.JSONArray regBackupList = null;

	RegistrationHistoryTab(AbstractActivity activity)
	{
		super(activity);
	}

	/**
	 * True only when the active tab is in a checkbox mode and has at least one checked row.
	 */
	@Override
	public boolean isCacheable()
	{
		if (this.currentTab.equals("hist_list"))
			return this.hasHistSelection();
		else
			return this.hasRegSelection();
	}

	/**
	 * regListを再フィルタリング可能な状態にする。
	 * filterRegListがインプレースでregListを書き換えるため、次回のフィルタ呼び出し前にバックアップから戻す。
	 */
	public void syncRegListFromBackup()
	{
		if (this.regBackupList != null)
			this.regList = this.regBackupList;
	}

	/**
	 * Restores the full list, keeps items whose name, phone or comment contains the typed text and
	 * whose pin type passes the pin checkboxes, then replaces regList. For the word "ab" the
	 * pattern is (?s).*\Qab\E.*, a literal substring test in which (?s) lets the match cross line
	 * breaks, so regex characters in the word are not special. An empty word matches every item.
	 * If any item lacks one of the read keys, the exception is swallowed and regList stays as the
	 * restored full list.
	 */
	public void filterRegList()
	{
		if (this.regList == null)
			return;

		// The first call saves the current list as the unfiltered source.
		if (this.regBackupList == null)
			this.regBackupList = this.regList;

		this.syncRegListFromBackup();

		try
		{
			org.json.JSONArray filtered = new org.json.JSONArray();
			String word = this.filterInput.getText().toString();
			String pattern = "(?s).*" + java.util.regex.Pattern.quote(word) + ".*";

			for (int i = 0; i < this.regList.length(); ++i)
			{
				org.json.JSONObject item = this.regList.getJSONObject(i);
				String poiName = item.getString("poinm");
				String telText = item.getString("tel");
				String commentText = item.getString("comment");

				boolean matchPoi = poiName.matches(pattern);
				boolean matchTel = telText.matches(pattern);
				boolean matchComment = commentText.matches(pattern);

				if (matchPoi || matchTel || matchComment)
				{
					String pinType = item.getString("pintype");
					// A result of "-1" lets every pin type through; any other value keeps only
					// items whose "pintype" equals it.
					String allowedPinType = RegHistHelper.getCheckFilter(this.pinCheck, this.pinTagCheck);

					if (allowedPinType.equals("-1") || pinType.equals(allowedPinType))
						filtered.put(this.regList.get(i));
				}
			}

			// Comparing the serialized array with "[]" is the zero-match test.
			if (filtered.toString().equals("[]"))
			{
				this.noDataView.setText("該当情報があり" + '\u307e' + '\u305b' + '\u3093');
				this.noDataView.setVisibility(View.VISIBLE);
				this.allCheckReg.setEnabled(false);
			}
			else
			{
				this.noDataView.setVisibility(View.GONE);
				this.allCheckReg.setEnabled(true);
			}

			this.regList = filtered;

			// Positions have changed, so in checkbox modes the row flags are cleared, passed with
			// regSelected to RegHistHelper.fillCheckStates, and the all-check box is unchecked.
			if (!this.regMode.equals("mode_list"))
			{
				java.util.Arrays.fill(this.regChecked, false);
				RegHistHelper.fillCheckStates(this.regChecked, this.regList, this.regSelected);

				android.widget.CheckBox all = this.allCheckReg;
				if (all != null)
					all.setChecked(false);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Ids map as 1 to ascending update date, 2 to sortByFieldId, 3 to sortByYomiId, and any other
	 * value, 0 included, to descending update date. The id also indexes sortOptions for the label.
	 * An id outside that array throws inside the try, so the label, the saved "sortId" and the row
	 * flags are left unchanged.
	 */
	public void sortRegList(int sortId)
	{
		this.currentTab = "reg_list";
		if (sortId != 1)
		{
			if (sortId != 2)
				this.regList = sortId != 3 ? RegHistHelper.sortByUpdateDateDesc(this.regList) : RegHistHelper.sortByYomiId(this.regList);
			else
				this.regList = RegHistHelper.sortByFieldId(this.regList);
		}
		else
		{
			this.regList = RegHistHelper.sortByUpdateDateAsc(this.regList);
		}

		try
		{
			this.sortText.setText(RegHistHelper.sortOptions[sortId]);
			this.activity.setActivityLocal("sortId", Integer.toString(sortId));
			if (this.regList != null)
			{
				// Rebuilds the row flags from regSelected by "did", so a checked item stays
				// checked after it moves; if "did" x moves to index 2, regChecked[2] becomes true.
				for (int index = 0; index < this.regList.length(); ++index)
				{
					org.json.JSONObject item = this.regList.getJSONObject(index);
					String did = item.getString("did");
					this.regChecked[index] = Boolean.TRUE.equals(this.regSelected.get(did));
				}
			}

			this.refreshAdapters();
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * The first call looks up the mode control and attaches the move and delete handlers, then
	 * shows it; later calls only flip it between visible and gone.
	 */
	public void toggleModeControl()
	{
		if (this.modeControlView == null)
		{
			this.modeControlView = (FrameLayout)this.tabRootView.findViewById(AppResources.id.reg_mode_control);
			android.widget.TextView moveBtn = (android.widget.TextView)this.modeControlView.findViewById(AppResources.id.reg_move_button);
			moveBtn.setOnClickListener(v -> this.onModeMoveClick(v));
			android.widget.TextView deleteBtn = (android.widget.TextView)this.modeControlView.findViewById(AppResources.id.reg_del_button);
			deleteBtn.setOnClickListener(v -> this.onModeDeleteClick(v));
			this.modeControlView.setVisibility(View.VISIBLE);
		}
		else if (this.modeControlView.getVisibility() != View.VISIBLE)
		{
			this.modeControlView.setVisibility(View.VISIBLE);
		}
		else
		{
			this.modeControlView.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows or hides the move panel and its arrow together; moveView must already be set by
	 * setupMoveView, because this method does not check it for null.
	 */
	public void toggleMoveView()
	{
		if (this.moveView.getVisibility() != View.VISIBLE)
		{
			this.moveView.setVisibility(View.VISIBLE);
			this.moveArrow.setVisibility(View.VISIBLE);
		}
		else
		{
			this.moveView.setVisibility(View.GONE);
			this.moveArrow.setVisibility(View.GONE);
		}

	}

	/**
	 * Parses on the caller's thread and posts the view work to the UI thread, because
	 * updateListMode changes widgets and adapters.
	 */
	public void onDataReceived(String json)
	{
		this.parseParams(json);
		this.activity.runOnUiThread(() -> this.updateListMode());
	}

	public void hideModeControl()
	{
		if (this.modeControlView != null)
			this.modeControlView.setVisibility(View.GONE);
	}

	/**
	 * A null or malformed string is ignored, because the exception is caught.
	 */
	public void parseParams(String json)
	{
		try
		{
			if (json.equals(""))
				return;

			org.json.JSONObject params = new org.json.JSONObject(json);
			this.applyParams(params);
		}
		catch (Exception e)
		{
		}

	}

	public void hideMoveView()
	{
		if (this.moveView != null)
		{
			this.moveView.setVisibility(View.GONE);
			this.moveArrow.setVisibility(View.GONE);
		}

	}

	/**
	 * Order matters: parameters are applied before the tabs are built, so currentTab and the modes
	 * are set when the content factories run. The body is taken from retx.body, or from the nested
	 * "reg_hist_pager" response when that key exists. The history tab is added before the
	 * registered tab, and then the saved tab is selected by tag. Any failure returns null instead
	 * of a view.
	 */
	@Override
	public android.view.View createPageView(String json, net.quabeto.zenrin.nw.android2.app.JsBridge bridge)
	{
		try
		{
			this.tabRootView = this.inflater.inflate(AppResources.layout.part_tab_reg_hist, null);
			this.tabHost = (android.widget.TabHost)this.tabRootView.findViewById(AppResources.id.tabhost_common);
			this.tabHost.setup();

			String title = "履歴地点・登録地点";

			if (json != null && !json.equals(""))
			{
				org.json.JSONObject params = new org.json.JSONObject(json);
				this.applyParams(params);

				if (params.has("title") && !"".equals(params.getString("title")))
					title = params.getString("title");
			}

			org.json.JSONObject tranData;
			// A non-empty cached session value takes priority over the activity's current tran
			// data.
			if ("".equals(this.cachedTranData))
				tranData = new org.json.JSONObject(this.activity.getTranData());
			else
				tranData = new org.json.JSONObject(this.cachedTranData);

			org.json.JSONObject body = tranData.getJSONObject("retx").getJSONObject("body");
			if (tranData.has("reg_hist_pager"))
			{
				// "reg_hist_pager" holds a JSON document as a string, so it is parsed again before
				// its body is read.
				org.json.JSONObject pager = new org.json.JSONObject(tranData.getString("reg_hist_pager"));
				body = pager.getJSONObject("retx").getJSONObject("body");
			}

			this.analyticsVariant = RegHistHelper.hasNaviCond(new org.json.JSONObject(this.activity.getActivityLocalAll()));
			this.setTitle2(title);
			this.addHistTab(body);
			this.addRegTab(body);
			this.tabHost.clearFocus();
			this.tabHost.setCurrentTabByTag(this.currentTab);
			return this.tabRootView;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * False when the array is missing or the list is in plain list mode; otherwise true if any row
	 * flag is set.
	 */
	public boolean hasHistSelection()
	{
		if (this.histChecked == null)
			return false;

		if (this.histMode.equals("mode_list"))
			return false;

		return RegHistHelper.countChecked(this.histChecked) > 0;
	}

	public boolean hasRegSelection()
	{
		if (this.regChecked == null)
			return false;

		if (this.regMode.equals("mode_list"))
			return false;

		return RegHistHelper.countChecked(this.regChecked) > 0;
	}

	/**
	 * Each key is optional; "mode_reg" is also passed to RegHistHelper.setListMode so code there
	 * sees the same mode. An exception on one key skips the keys after it.
	 */
	private void applyParams(org.json.JSONObject p)
	{
		try
		{
			if (p.has("selector"))
				this.currentTab = p.getString("selector");

			if (p.has("mode_hist"))
				this.histMode = p.getString("mode_hist");

			if (p.has("mode_reg"))
			{
				this.regMode = p.getString("mode_reg");
				RegHistHelper.setListMode(this.regMode);
			}

			if (p.has("has_reg_hist_data"))
				if (p.getBoolean("has_reg_hist_data"))
					this.cachedTranData = MapApplication.getSessionValue();
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * The returned listener keeps the checkbox and the activity-local key it saves to, so
	 * onFilterToggle can be shared by both pin filters.
	 */
	private android.view.View.OnClickListener makeFilterToggleListener(final android.widget.CheckBox box, final String localName)
	{
		return v -> this.onFilterToggle(localName, box, v);
	}

	/**
	 * getView indexes this array by row position, so its length comes from the page's "lcnt"
	 * value.
	 */
	private void initHistChecked(org.json.JSONObject page) throws org.json.JSONException
	{
		int count = page.getInt("lcnt");
		boolean[] checked = new boolean[count];
		java.util.Arrays.fill(checked, false);
		this.histChecked = checked;
	}

	private void initRegChecked(org.json.JSONObject page) throws org.json.JSONException
	{
		int count = page.getInt("lcnt");
		boolean[] checked = new boolean[count];
		java.util.Arrays.fill(checked, false);
		this.regChecked = checked;
	}

	/**
	 * Tags every item with "kbn" (0 for history, 1 for registered), which getView reads to pick
	 * the row layout. The tag is written into the shared JSONObjects, so the filtered and sorted
	 * arrays built later from the same objects keep it. A null array gives an empty list.
	 */
	private java.util.List toJsonList(org.json.JSONArray array, int kbn)
	{
		java.util.ArrayList list = new java.util.ArrayList();
		if (array == null)
			return list;

		try
		{
			for (int index = 0; index < array.length(); ++index)
			{
				org.json.JSONObject item = array.getJSONObject(index);
				item.put("kbn", kbn);
				list.add(item);
			}
		}
		catch (Exception e)
		{
		}

		return list;
	}

	private android.view.View buildEmptyView()
	{
		android.view.View view = this.inflater.inflate(AppResources.layout.tab_blank, null);
		this.setTextById(AppResources.id.txt_memo, "該当情報がありません", (ViewGroup) view);
		return view;
	}

	/**
	 * Reads the saved sort id from the activity locals and parses it with
	 * RegHistHelper.parseIntOrZero.
	 */
	private int currentSortId()
	{
		String id = this.activity.getActivityLocal("sortId");
		return RegHistHelper.parseIntOrZero(id);
	}

	/**
	 * Clears the active tab's adapter and adds each object from the current array, so the view
	 * shows the latest filter and sort. In the history branch a null histList throws inside the
	 * try, so the adapter is notified while empty.
	 */
	private void refreshAdapters()
	{
		if (this.currentTab.equals("hist_list"))
		{
			this.historyAdapter.clear();

			try
			{
				for (int index = 0; index < this.histList.length(); ++index)
					this.historyAdapter.add(this.histList.getJSONObject(index));
			}
			catch (Exception e)
			{
			}

			this.historyAdapter.notifyDataSetChanged();
			return;
		}
		else if (this.currentTab.equals("reg_list"))
		{
			if (this.regList == null)
				return;

			this.registrationAdapter.clear();

			try
			{
				for (int index = 0; index < this.regList.length(); ++index)
					this.registrationAdapter.add(this.regList.getJSONObject(index));
			}
			catch (Exception e)
			{
			}

			this.registrationAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * The listener is replaced on each bind, because recycled rows carry a checkbox that was bound
	 * to a different position.
	 */
	private void bindHistCheckListener(final android.widget.CheckBox box, final int position, final org.json.JSONObject item)
	{
		box.setOnClickListener(v -> this.onHistCheckChanged(position, box, item, v));
	}

	private void bindRegCheckListener(final android.widget.CheckBox box, final int position, final org.json.JSONObject item)
	{
		box.setOnClickListener(v -> this.onRegItemCheckChanged(position, box, item, v));
	}

	/**
	 * In "mode_del" a tap on a row toggles its checkbox; in any other mode the tap opens the item.
	 */
	private void bindListClick()
	{
		this.updateAllCheckHist();

		if (this.histMode.equals("mode_del"))
		{
			this.histListView.setTag("priority_child_event");
			this.histListView.setOnItemClickListener((p, v, pos, id) -> this.onHistDeleteItemClick(p, v, pos, id));
		}
		else
		{
			this.histListView.setOnItemClickListener((p, v, pos, id) -> this.onHistItemClick(p, v, pos, id));
		}

	}

	/**
	 * Each call unchecks the header all-check box and attaches its listener again, so a mode
	 * change starts with nothing selected.
	 */
	private void updateAllCheckHist()
	{
		if (this.allCheckHist != null)
		{
			if (this.histMode.equals("mode_list"))
			{
				this.allCheckHist.setVisibility(View.GONE);
			}
			else
			{
				this.allCheckHist.setVisibility(View.VISIBLE);
				this.allCheckHist.setChecked(false);
				this.allCheckHist.setOnClickListener(v -> this.onAllHistCheckClick(v));
			}
		}

	}

	private void addHistTab(JSONObject json) throws JSONException
	{
		final org.json.JSONObject page = json.getJSONObject("hist_page_info");
		int hit;
		// エラーフラグが立っている場合はhit=0として扱う
		if(this.activity.getActivityLocal("get_page_error_hist").equals("true"))
			hit = 0;
		else
			hit = page.getInt("hit");
		org.json.JSONArray histJsonList = null;
		if(hit > 0){
			org.json.JSONObject histJson = json.getJSONObject("hist_list");
			histJsonList = histJson.getJSONArray("data");
		}
		histList = histJsonList;
		final org.json.JSONArray tabList = histList;
		final int hitCount = hit;
		// 履歴タブ追加
		android.widget.TabHost.TabSpec tabHist = tabHost.newTabSpec("hist_list");
		// コンテンツ
		tabHist.setContent(tag -> this.createHistTabContent(hitCount, tabList, page, tag));

		// --- タブレイアウト取得 ---
		android.view.View tabHistLayout = inflater.inflate(AppResources.layout.part_tab_layout_reg_hist_top, null);
		this.applyWrapLayout(tabHistLayout);
		// タブテキスト
		android.widget.TextView tx = (android.widget.TextView) tabHistLayout.findViewById(AppResources.id.tab_textview);
		// The tab label shows the hit count, for example "(12件)" on a second line.
		tx.setText("履歴地点" + '\n' + "(" + hitCount + "件)");
		tabHist.setIndicator(tabHistLayout);
		tabHost.addTab(tabHist);
	}

	/**
	 * With no hits, returns the shared blank view and leaves histListView, historyAdapter and
	 * histChecked unset, so later history handlers find null fields. With hits, the check array is
	 * sized before the bottom bar is updated, and the delete button is found first because
	 * updateHistBottomBar reads both.
	 */
	private android.view.View createHistTabContent(int hitCount, JSONArray tabList, JSONObject page, String tag)
	{
		try
		{
			if (hitCount > 0)
			{
				List resultItem = this.toJsonList(tabList, 0);
				android.view.View histView = this.inflater.inflate(AppResources.layout.reg_hist_list, null);
				ViewGroup group = (ViewGroup) histView;
				JsBridge action = this.activity.getAction();
				// A null JsBridge throws here and is caught below, so the tab content becomes
				// null.
				Objects.requireNonNull(action);
				BaseMenuPage.bindClickListeners(group, action);

				// リスト
				ListView listView = this.histListView = (ListView) histView.findViewById(AppResources.id.reg_hist_listview);
				PlaceListAdapter adapter = new PlaceListAdapter(this.activity, resultItem, AppResources.layout.part_reg_hist_list);
				listView.setAdapter(adapter);
				this.historyAdapter = adapter;

				// リストヘッダー
				this.initHistChecked(page);
				RegHistHelper.fillCheckStates(this.histChecked, this.histList, this.histSelected);
				this.historyHeader = (RelativeLayout) this.inflater.inflate(AppResources.layout.part_reg_hist_header, null);
				this.histListView.addHeaderView(this.historyHeader);
				this.allCheckHist = (CheckBox) this.historyHeader.findViewById(AppResources.id.all_check);
				this.bindListClick();

				// ボトムレイアウト
				this.historyBottomBar = histView.findViewById(AppResources.id.bottombar);
				this.histDeleteButton = (Button) this.historyBottomBar.findViewById(AppResources.id.reg_hist_bottom_del_button);

				this.updateHistBottomBar();
				return histView;
			}
			return this.buildEmptyView();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private void addRegTab(JSONObject json) throws JSONException
	{
		final org.json.JSONObject regJson = json.getJSONObject("reg_page_info");
		int hit;
		// エラーフラグが立っている場合はhit=0として扱う
		if(this.activity.getActivityLocal("get_page_error_reg").equals("true"))
			hit = 0;
		else
			hit = regJson.getInt("hit");
		org.json.JSONArray regJsonList = null;
		if(hit > 0){
			org.json.JSONObject regListJson =  json.getJSONObject("reg_list");
			regJsonList = regListJson.getJSONArray("data");
		}
		regList = regJsonList;
		final org.json.JSONArray tabList = regList;
		final int hitCount = hit;
		// 登録地点タブ追加
		android.widget.TabHost.TabSpec tabReg = tabHost.newTabSpec("reg_list");
		// コンテンツ
		tabReg.setContent(tag -> this.createRegTabContent(tabList, regJson, hitCount, tag));

		// --- タブレイアウト取得 ---
		android.view.View tabRegLayout = inflater.inflate(AppResources.layout.part_tab_layout_reg_hist_top, null);
		this.applyWrapLayout(tabRegLayout);
		// タブテキスト
		android.widget.TextView tx = (android.widget.TextView) tabRegLayout.findViewById(AppResources.id.tab_textview);
		// The label shows the hit count against a fixed 300, for example "(42/300件)".
		tx.setText("登録地点" + '\n' + "(" + hitCount + "/" + "300件)");
		tabReg.setIndicator(tabRegLayout);
		tabHost.addTab(tabReg);
	}

	/**
	 * Unlike the history tab, this always builds the full list view and shows noDataView when
	 * there are no hits. Every filter widget is found before setupRegList, which attaches their
	 * listeners. The bottom bar and move panel are set up before filterRegList and sortRegList
	 * run. Those two need noDataView, allCheckReg, sortText and the restored keyword.
	 */
	private android.view.View createRegTabContent(JSONArray tabList, JSONObject page, int hitCount, String tag)
	{
		try
		{
			android.view.View regView = this.inflater.inflate(AppResources.layout.reg_hist_list, null);
			ViewGroup group = (ViewGroup) regView;
			JsBridge action = this.activity.getAction();
			Objects.requireNonNull(action);
			BaseMenuPage.bindClickListeners(group, action);

			// リスト
			ListView list = (ListView) regView.findViewById(AppResources.id.reg_hist_listview);
			this.regTabRootView = regView;
			this.regListView = list;
			List resultItem = this.toJsonList(tabList, 1);
			PlaceListAdapter adapter = new PlaceListAdapter(this.activity, resultItem, AppResources.layout.part_reg_hist_list);
			list.setAdapter(adapter);
			this.registrationAdapter = adapter;

			// リストヘッダー
			this.initRegChecked(page);
			RegHistHelper.fillCheckStates(this.regChecked, this.regList, this.regSelected);
			this.registrationHeader = (RelativeLayout) this.inflater.inflate(AppResources.layout.part_reg_hist_header, null);
			LinearLayout yomiLayout = (LinearLayout) this.registrationHeader.findViewById(AppResources.id.reg_button_group_and_yomi_layout);
			yomiLayout.setVisibility(View.VISIBLE);
			this.regListView.addHeaderView(this.registrationHeader);
			this.allCheckReg = (CheckBox) this.registrationHeader.findViewById(AppResources.id.all_check);
			// グループ
			this.regGroupButton = (Button) this.registrationHeader.findViewById(AppResources.id.reg_button_group);
			// よみ
			this.regYomiButton = (Button) this.registrationHeader.findViewById(AppResources.id.reg_button_yomi);
			// ソート
			LinearLayout pullLayout = (LinearLayout) this.registrationHeader.findViewById(AppResources.id.reg_pull_sort);
			this.sortPulldownLayout = (LinearLayout) this.registrationHeader.findViewById(AppResources.id.reg_sort_pulldown_layout);
			this.sortText = (TextView) pullLayout.findViewById(AppResources.id.txt_pulldown_item);
			// ---- 保存済みsortIdから表示を復元 ----
			int savedSortId = this.currentSortId();
			String sortLabel = RegHistHelper.sortOptions[savedSortId];
			this.sortText.setText(sortLabel);
			this.sortPulldownLayout.setVisibility(View.VISIBLE);
			this.searchBar = (LinearLayout) this.regTabRootView.findViewById(AppResources.id.inc_part_search_bar);
			this.filterBarLayout = (RelativeLayout) this.regTabRootView.findViewById(AppResources.id.search_filter_bar_layout);
			this.filterInput = (EditText) this.regTabRootView.findViewById(AppResources.id.search_filter_bar);
			// Restores the last keyword, so the filterRegList call at the end applies it again.
			String savedKeyword = this.activity.getActivityLocal("filterWord");
			this.filterInput.setText(savedKeyword);
			this.searchClearButton = (ImageView) this.regTabRootView.findViewById(AppResources.id.search_input_clear);
			this.bindClearButton(this.searchClearButton, this.filterInput);
			this.filterCheckBarLayout = (LinearLayout) this.regTabRootView.findViewById(AppResources.id.filter_check_box_bar);
			this.pinCheck = (CheckBox) this.regTabRootView.findViewById(AppResources.id.chk_pin);
			this.pinTagCheck = (CheckBox) this.regTabRootView.findViewById(AppResources.id.chk_pin_tag);
			this.filterSwitchButton = (Button) this.regTabRootView.findViewById(AppResources.id.reg_filter_switch_button);

			this.setupRegList();

			// データなし
			this.noDataView = (TextView) this.regTabRootView.findViewById(AppResources.id.no_data_text_view);
			if (hitCount > 0)
				this.noDataView.setVisibility(View.GONE);
			else {
				this.noDataView.setText("該当情報がありません");
				this.noDataView.setVisibility(View.VISIBLE);
			}

			// ボトムレイアウト
			this.regBottomBar = this.regTabRootView.findViewById(AppResources.id.bottombar);
			this.regMoveButton = (Button) this.regBottomBar.findViewById(AppResources.id.reg_bottom_move_button);
			this.regDeleteButton = (Button) this.regBottomBar.findViewById(AppResources.id.reg_hist_bottom_del_button);

			this.updateRegBottomBar();

			// 移動リストタップ部
			this.setupMoveView();

			this.filterRegList();
			this.sortRegList(savedSortId);

			return regView;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * getItemAtPosition accounts for the header row; the item is turned into a string, quoted as a
	 * JS string literal and passed to Android_onItemClick when the page defines it.
	 */
	private void onHistItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id)
	{
		android.widget.ListView listView = (android.widget.ListView)parent;
		java.lang.Object result = listView.getItemAtPosition(position);
		this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onItemClick) Android_onItemClick(" + JSONObject.quote(String.valueOf(result)) + ");})()");
	}

	/**
	 * The ListView counts the header as position 0, so tapping the first data row gives position 1
	 * and array index 0. The header all-check is set only when every flag in histChecked is true.
	 */
	private void onHistDeleteItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id)
	{
		// ヘッダー分を除いた位置
		int listIndex = position - 1;
		android.widget.CheckBox checkBox =
				(android.widget.CheckBox) view.findViewById(AppResources.id.chk_delete);

		if (checkBox.isChecked())
		{
			checkBox.setChecked(false);
			histChecked[listIndex] = false;
		}
		else
		{
			checkBox.setChecked(true);
			histChecked[listIndex] = true;
		}

		RegHistHelper.fillCheckStates(histChecked, histList, histSelected);

		if (allCheckHist != null)
		{
			int countChecked = RegHistHelper.countChecked(histChecked);
			boolean allChecked = (countChecked == histChecked.length);
			allCheckHist.setChecked(allChecked);
		}

		updateHistBottomBar();
	}

	/**
	 * Moves focus off any text field, then passes the ids that RegHistHelper.joinCheckedIds joins
	 * from histSelected to Android_onHistDelClick as a quoted string.
	 */
	private void onHistDeleteButtonClick(android.view.View v)
	{
		AccessLogSender.sendLogId("2320_firebase_04_13");

		View focused = activity.getWindow().getCurrentFocus();
		BaseMenuPage.clearFocusIfText(focused);

		String histDelIds = RegHistHelper.joinCheckedIds(histSelected);
		this.activity.evaluateJavaScriptFunction(
				"(function(){ if(window.Android_onHistDelClick) Android_onHistDelClick(" + JSONObject.quote(histDelIds) + ");})()");
	}

	/**
	 * The click has already toggled the checkbox, so its current state is written both to the row
	 * array and, by "did", to the selection map.
	 */
	private void onHistCheckChanged(int listIndex, android.widget.CheckBox checkBox, org.json.JSONObject item, android.view.View v)
	{
		histChecked[listIndex] = checkBox.isChecked();

		try
		{
			histSelected.put(item.getString("did"), checkBox.isChecked());
		}
		catch (Exception e)
		{
		}

		if (allCheckHist != null)
		{
			int countChecked = RegHistHelper.countChecked(histChecked);
			allCheckHist.setChecked(countChecked == histChecked.length);
		}

		updateHistBottomBar();
	}

	/**
	 * Flips every row flag through the helper, updates the bar, and rebuilds the adapter so the
	 * visible checkboxes follow the new flags.
	 */
	private void onAllHistCheckClick(android.view.View v)
	{
		RegHistHelper.toggleAllChecks(histChecked, allCheckHist);
		RegHistHelper.fillCheckStates(histChecked, histList, histSelected);
		updateHistBottomBar();
		this.refreshAdapters();
	}

	/**
	 * The delete button is enabled at full opacity only when a row is checked; otherwise it is
	 * disabled and drawn at 0.5 alpha.
	 */
	private void updateHistBottomBar()
	{
		if (this.histMode.equals("mode_list"))
		{
			this.historyBottomBar.setVisibility(View.GONE);
		}
		else
		{
			this.historyBottomBar.setVisibility(View.VISIBLE);

			this.histDeleteButton.setText(RegHistHelper.deleteLabel);

			boolean hasChecked = RegHistHelper.hasChecked(this.histChecked);
			this.histDeleteButton.setEnabled(hasChecked);

			if (!hasChecked)
				this.histDeleteButton.setAlpha(0.5f);
			else
				this.histDeleteButton.setAlpha(1.0f);

			this.histDeleteButton.setVisibility(View.VISIBLE);
			this.histDeleteButton.setOnClickListener(v -> this.onHistDeleteButtonClick(v));
		}
	}

	private void onRegItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id)
	{
		RegHistHelper.onItemClick((ListView)parent, this.activity, position);
	}

	/**
	 * Same position-minus-header rule as the history handler. Here the all-check compares the
	 * checked count of the rows now in regList with regList's length, so it reflects the filtered
	 * rows rather than the whole array.
	 */
	private void onRegDeleteItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id)
	{
		// ヘッダー分を除いた位置
		int listIndex = position - 1;
		android.widget.CheckBox checkBox = (android.widget.CheckBox) view.findViewById(
				AppResources.id.chk_delete);

		if (checkBox.isChecked())
		{
			checkBox.setChecked(false);
			regChecked[listIndex] = false;
		}
		else
		{
			checkBox.setChecked(true);
			regChecked[listIndex] = true;
		}

		RegHistHelper.fillCheckStates(regChecked, regList, regSelected);

		if (allCheckReg != null)
		{
			int countChecked = RegHistHelper.countCheckedItems(regList, regSelected);
			allCheckReg.setChecked(countChecked == regList.length());
		}

		updateRegBottomBar();
	}

	/**
	 * リストの表示形式を変更する。
	 */
	private void updateListMode()
	{
		if (this.currentTab.equals("hist_list"))
		{
			if (this.histListView == null)
				return;

			this.bindListClick();
			if (this.histMode.equals("mode_del"))
			{
				java.util.Arrays.fill(this.histChecked, false);
				RegHistHelper.fillCheckStates(this.histChecked, this.histList, this.histSelected);
				if (this.allCheckHist != null)
					this.allCheckHist.setChecked(false);
			}

			this.updateHistBottomBar();
			this.refreshAdapters();
		}
		else
		{
			this.setupRegList();
			this.filterRegList();
			int sortId = this.currentSortId();
			this.sortRegList(sortId);

			if (!this.regMode.equals("mode_list"))
			{
				java.util.Arrays.fill(this.regChecked, false);
				RegHistHelper.fillCheckStates(this.regChecked, this.regList, this.regSelected);
				if (this.allCheckReg != null)
					this.allCheckReg.setChecked(false);
			}

			this.updateRegBottomBar();
			this.refreshAdapters();
		}

	}

	private void updateRegBottomBar()
	{
		if (this.regMode.equals("mode_list"))
		{
			this.regBottomBar.setVisibility(View.GONE);
		}
		else
		{
			this.regBottomBar.setVisibility(View.VISIBLE);

			// "mode_del" shows only the delete button; any other non-list mode shows only the move
			// button.
			if (this.regMode.equals("mode_del"))
			{
				this.regMoveButton.setVisibility(View.GONE);

				this.regDeleteButton.setText(RegHistHelper.deleteLabel);
				this.regDeleteButton.setVisibility(View.VISIBLE);

				boolean hasChecked = RegHistHelper.hasChecked(this.regChecked);
				this.regDeleteButton.setEnabled(hasChecked);

				if (!hasChecked)
					this.regDeleteButton.setAlpha(0.5f);
				else
					this.regDeleteButton.setAlpha(1.0f);

				this.regDeleteButton.setOnClickListener(v -> this.onRegDeleteClick(v));
			}
			else
			{
				this.regDeleteButton.setVisibility(View.GONE);

				this.regMoveButton.setText(RegHistHelper.moveLabel);
				this.regMoveButton.setVisibility(View.VISIBLE);

				boolean hasChecked = RegHistHelper.hasChecked(this.regChecked);
				this.regMoveButton.setEnabled(hasChecked);

				// With nothing checked the move panel is closed too, and the close is posted to
				// the UI thread.
				if (!hasChecked)
				{
					this.regMoveButton.setAlpha(0.5f);
					this.activity.runOnUiThread(() -> this.hideMoveView());
				}
				else
				{
					this.regMoveButton.setAlpha(1.0f);
				}

				this.regMoveButton.setOnClickListener(v -> this.onRegMoveClick(v));
			}
		}
	}

	/**
	 * Same pattern as onHistCheckChanged, but the all-check state is counted against the rows now
	 * shown in regList.
	 */
	private void onRegItemCheckChanged(int listIndex, android.widget.CheckBox checkBox, org.json.JSONObject item, android.view.View v)
	{
		regChecked[listIndex] = checkBox.isChecked();

		try
		{
			regSelected.put(item.getString("did"), checkBox.isChecked());
		}
		catch (Exception e)
		{
		}

		if (allCheckReg != null)
		{
			int countChecked = RegHistHelper.countCheckedItems(regList, regSelected);
			allCheckReg.setChecked(countChecked == regList.length());
		}

		updateRegBottomBar();
	}

	/**
	 * Clears text focus first so the keyboard does not stay open, then hands the selection map to
	 * RegHistHelper.runDeleteClick.
	 */
	private void onRegDeleteClick(android.view.View v)
	{
		android.view.View focused = this.activity.getWindow().getCurrentFocus();
		BaseMenuPage.clearFocusIfText(focused);
		RegHistHelper.runDeleteClick(regSelected, this.activity);
	}

	private void onRegMoveClick(android.view.View v)
	{
		View focused = activity.getWindow().getCurrentFocus();
		BaseMenuPage.clearFocusIfText(focused);
		toggleMoveView();
	}

	private void onGroupButtonClick(android.view.View v)
	{
		AccessLogSender.sendLogId("2320_firebase_04_07");

		View focus = activity.getWindow().getCurrentFocus();
		BaseMenuPage.clearFocusIfText(focus);
		this.activity.evaluateJavaScriptFunction(
				"(function(){ if(Android_onClickGroupButton) Android_onClickGroupButton(); })()");
	}

	private void onYomiButtonClick(android.view.View v)
	{
		AccessLogSender.sendLogId("2320_firebase_04_08");

		View focus = activity.getWindow().getCurrentFocus();
		BaseMenuPage.clearFocusIfText(focus);
		this.activity.evaluateJavaScriptFunction(
				"(function(){ if(Android_onClickYomiButton) Android_onClickYomiButton(); })()");
	}

	/**
	 * Finds the index of the label now shown; if several labels match, the last one wins, and 0 is
	 * used when none matches. The index is passed to Android_onClickSort as a quoted string.
	 */
	private void onSortClick(android.view.View v)
	{
		int currentIndex = 0;
		for (int i = 0; i < RegHistHelper.sortOptions.length; i++)
		{
			if (RegHistHelper.sortOptions[i].contentEquals(this.sortText.getText()))
				currentIndex = i;
		}

		this.activity.evaluateJavaScriptFunction(
				"(function(){ if(Android_onClickSort) Android_onClickSort('" + currentIndex + "'); })()");
	}

	/**
	 * Binds the search bar, filter checkboxes and header buttons, then picks the row-tap behavior
	 * for regMode: checkbox modes toggle rows, and list mode opens the item.
	 */
	private void setupRegList()
	{
		// 検索バー表示
		this.searchBar.setVisibility(View.VISIBLE);

		//フィルタバーセットアップメソッド呼び出し
		this.setupFilterBar();

		//リストヘッダーセットアップメソッド呼び出し
		this.setupRegHeader();

		if (!this.regMode.equals("mode_list"))
		{
			this.regListView.setTag("priority_child_event");
			this.regListView.setOnItemClickListener((p, v, pos, id) -> this.onRegDeleteItemClick(p, v, pos, id));
		}
		else
		{
			this.regListView.setOnItemClickListener((p, v, pos, id) -> this.onRegItemClick(p, v, pos, id));
		}

	}

	/**
	 * Checkbox modes show an unchecked all-check box; list mode hides it. The group, yomi and sort
	 * handlers are bound in every mode.
	 */
	private void setupRegHeader()
	{
		if (this.allCheckReg != null)
		{
			if (this.regMode.equals("mode_list"))
			{
				this.allCheckReg.setVisibility(View.GONE);
			}
			else
			{
				this.allCheckReg.setVisibility(View.VISIBLE);
				this.allCheckReg.setChecked(false);
				this.allCheckReg.setOnClickListener(v -> this.onRegAllCheckClick(v));
			}
		}

		// グループ
		this.regGroupButton.setOnClickListener(v -> this.onGroupButtonClick(v));
		// よみ
		this.regYomiButton.setOnClickListener(v -> this.onYomiButtonClick(v));
		// ソート
		this.sortPulldownLayout.setClickable(true);
		this.sortPulldownLayout.setOnClickListener(v -> this.onSortClick(v));

	}

	/**
	 * In the activity locals "0" means checked or open and "1" means unchecked or closed, as
	 * onFilterToggle and toggleFilterBar write them. Any value other than "0" leaves a box
	 * unchecked. The bar is only opened here when saved as open; otherwise its state from the
	 * layout is kept.
	 */
	private void setupFilterBar()
	{
		this.filterInput.setTag("priority_child_event");
		this.filterInput.setOnKeyListener((v, key, event) -> this.onFilterKey(v, key, event));
		this.filterInput.setOnFocusChangeListener((v, hasFocus) -> this.onFilterFocusChanged(v, hasFocus));

		// 以下チェックボックス
		String pinCheckStatus = this.activity.getActivityLocal("checkPinStatus");
		this.pinCheck.setChecked(pinCheckStatus.equals("0"));
		this.pinCheck.setOnClickListener(this.makeFilterToggleListener(this.pinCheck, "checkPinStatus"));

		String pinTagCheckStatus = this.activity.getActivityLocal("checkPinTagStatus");
		this.pinTagCheck.setChecked(pinTagCheckStatus.equals("0"));
		this.pinTagCheck.setOnClickListener(this.makeFilterToggleListener(this.pinTagCheck, "checkPinTagStatus"));

		// 以下保存したバーを開くボタン
		if (this.activity.getActivityLocal("filterOpen").equals("0"))
		{
			this.filterBarLayout.setVisibility(View.VISIBLE);
			this.filterInput.setVisibility(View.VISIBLE);
			if (this.filterCheckBarLayout != null)
				this.filterCheckBarLayout.setVisibility(View.VISIBLE);

			this.filterSwitchButton.setText(AppResources.string.reg_filter_close);
		}
		this.filterSwitchButton.setOnClickListener(v -> this.onFilterSwitchClick(v));
	}

	/**
	 * The move panel starts hidden, and toggleMoveView and hideMoveView show or hide it later.
	 */
	private void setupMoveView()
	{
		this.moveView = (LinearLayout) this.regTabRootView.findViewById(AppResources.id.reg_move_view);
		this.moveArrow = (ImageView) this.regTabRootView.findViewById(AppResources.id.regm_move_arrow);
		TextView moveGroupButton = (TextView) this.moveView.findViewById(AppResources.id.reg_move_group);
		TextView moveYomiButton = (TextView) this.moveView.findViewById(AppResources.id.reg_move_yomi);

		moveGroupButton.setOnClickListener(v -> this.onMoveToGroup(v));
		moveYomiButton.setOnClickListener(v -> this.onMoveToYomi(v));
		this.moveView.setVisibility(View.GONE);
		this.moveArrow.setVisibility(View.GONE);
	}

	/**
	 * Same flow as onAllHistCheckClick, but for the registered rows and their selection map.
	 */
	private void onRegAllCheckClick(android.view.View v)
	{
		RegHistHelper.toggleAllChecks(regChecked, allCheckReg);
		RegHistHelper.fillCheckStates(regChecked, regList, regSelected);
		updateRegBottomBar();
		this.refreshAdapters();
	}

	/**
	 * Saves the box state and the current keyword, so a rebuilt page restores both. It then
	 * filters and sorts again, updates the bottom bar, and posts an adapter rebuild.
	 */
	private void onFilterToggle(String activityLocalKey, final android.widget.CheckBox box, android.view.View v)
	{
		String checked = box.isChecked() ? "0" : "1";
		this.activity.setActivityLocal(activityLocalKey, checked);

		String keyword = this.filterInput.getText().toString();
		this.activity.setActivityLocal("filterWord", keyword);

		this.filterRegList();
		int sortId = this.currentSortId();
		this.sortRegList(sortId);
		this.updateRegBottomBar();
		this.activity.runOnUiThread(() -> this.refreshAdapters());
	}

	private void onFilterSwitchClick(View v)
	{
		this.activity.runOnUiThread(() -> this.toggleFilterBar());
	}

	/**
	 * The filter input's visibility decides the direction; the bar, input, checkbox row and button
	 * label change together, and the open state is saved as "0" or "1".
	 */
	private void toggleFilterBar()
	{
		if (this.filterInput.getVisibility() != View.VISIBLE)
		{
			this.filterBarLayout.setVisibility(View.VISIBLE);
			this.filterInput.setVisibility(View.VISIBLE);
			if (this.filterCheckBarLayout != null)
				this.filterCheckBarLayout.setVisibility(View.VISIBLE);

			this.filterSwitchButton.setText(AppResources.string.reg_filter_close);
			this.activity.setActivityLocal("filterOpen", "0");
		}
		else
		{
			this.filterBarLayout.setVisibility(View.GONE);
			this.filterInput.setVisibility(View.GONE);
			if (this.filterCheckBarLayout != null)
				this.filterCheckBarLayout.setVisibility(View.GONE);

			this.filterSwitchButton.setText(AppResources.string.reg_filter_show);
			this.activity.setActivityLocal("filterOpen", "1");
		}
	}

	/**
	 * Acts on key 66 with action 0, which are KeyEvent.KEYCODE_ENTER and ACTION_DOWN, so one Enter
	 * press filters once. Returning false lets the key event continue to default handling.
	 */
	private boolean onFilterKey(android.view.View v, int key, android.view.KeyEvent event)
	{
		if ((event.getAction() == 0) && (key == 66))
		{
			String keyword = this.filterInput.getText().toString();

			// ボタンクリックログ
			Map fbaParam = new HashMap();
			fbaParam.put("keyword", keyword);
			fbaParam.put("set_number", "0");

			if (this.analyticsVariant)
				AccessLogSender.sendLogWithParams("2320_firebase_04_09", fbaParam);
			else
				AccessLogSender.sendLogWithParams("2320_firebase_04_06", fbaParam);

			// 検索時にキーワードを保存
			this.activity.setActivityLocal("filterWord", keyword);

			this.filterRegList();
			int sortId = this.currentSortId();
			this.sortRegList(sortId);

			this.updateRegBottomBar();
			this.activity.runOnUiThread(() -> this.refreshAdapters());

			android.view.inputmethod.InputMethodManager imm =
					(android.view.inputmethod.InputMethodManager)this.activity.getSystemService("input_method");
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return false;
	}

	/**
	 * Losing focus hides the keyboard; gaining focus shows the clear button only when there is
	 * text.
	 */
	private void onFilterFocusChanged(android.view.View v, boolean hasFocus)
	{
		if (!hasFocus)
		{
			android.view.inputmethod.InputMethodManager imm =
					(android.view.inputmethod.InputMethodManager)this.activity.getSystemService("input_method");
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		else if (this.filterInput.getText().toString().length() != 0)
		{
			this.searchClearButton.setVisibility(View.VISIBLE);
		}
		else
		{
			this.searchClearButton.setVisibility(View.GONE);
		}

	}

	private void onModeMoveClick(android.view.View v)
	{
		RegHistHelper.runModeControlMove(this.modeControlView, this.activity);
	}

	private void onModeDeleteClick(android.view.View v)
	{
		RegHistHelper.runModeControlDelete(this.modeControlView, this.activity);
	}

	/**
	 * Closes the move panel before the helper acts on the selected ids.
	 */
	private void onMoveToGroup(View v)
	{
		this.hideMoveView();
		RegHistHelper.runMoveGroupClick(this.regSelected, this.activity);
	}

	private void onMoveToYomi(View v)
	{
		this.hideMoveView();
		RegHistHelper.runMoveYomiClick(this.regSelected, this.activity);
	}

	/**
	 * Passes resource id 0 to the superclass because getView inflates layoutRes itself.
	 */
	protected class PlaceListAdapter extends android.widget.ArrayAdapter
	{
		private final int layoutRes;

		PlaceListAdapter(Context context, java.util.List items, int layoutRes)
		{
			super(context, 0, items);
			this.layoutRes = layoutRes;
		}

		/**
		 * ListView hands the adapter positions without the header, so position 0 is the first data
		 * row and indexes histChecked or regChecked directly. Row click handlers subtract 1
		 * instead.
		 */
		@Override
		public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent)
		{
			ItemViewHolder vh;
			if(convertView == null){
				convertView = inflater.inflate(layoutRes, null);

				// ビューホルダーに保持（チェックボックス、画像、テキスト）
				vh = new ItemViewHolder();
				vh.checkBox = (android.widget.CheckBox) convertView.findViewById(AppResources.id.chk_delete);
				vh.iconView = (android.widget.ImageView) convertView.findViewById(AppResources.id.image1);
				vh.nameText = (android.widget.TextView) convertView.findViewById(AppResources.id.reg_hist_text);
				vh.arrowView = (android.widget.ImageView) convertView.findViewById(AppResources.id.image2);
				convertView.setTag(vh);
			}
			else{
				// ビューホルダーを再利用
				vh = (ItemViewHolder) convertView.getTag();
			}

			try{
				org.json.JSONObject item = (org.json.JSONObject)getItem(position);
				if(item != null){
					int kbn = item.getInt("kbn");
					// リスト内容（履歴地点名は全共通）
					setTextById(AppResources.id.reg_hist_name, item.getString("poinm"), (ViewGroup) convertView);
					// 共通
					vh.checkBox.setVisibility(View.GONE);
					vh.arrowView.setVisibility(View.GONE);
					// 履歴地点時
					if(kbn == 0){
						vh.iconView.setVisibility(View.GONE);
						setTextById(AppResources.id.reg_hist_date,
							RegHistHelper.formatDate(item.getString("access_date")), (ViewGroup) convertView);
						// リスナーセット
						if(histMode.equals("mode_del")){
							vh.checkBox.setChecked(histChecked[position]);
							vh.checkBox.setVisibility(View.VISIBLE);
							bindHistCheckListener(vh.checkBox, position, item);
						}
						else{
							// 矢印アイコンを表示
							vh.checkBox.setVisibility(View.GONE);
							vh.arrowView.setVisibility(View.VISIBLE);
						}
					}
					// 登録地点のとき
					else if(kbn == 1){
						//ピンアイコン振り分け
						vh.iconView.setImageResource(RegHistHelper.getPinIconRes(
							item.getInt("pintype"), item.getInt("pincolor"), item.getInt("labelcolor")));
						// 登録地点の更新日付のみ取得
						setTextById(AppResources.id.reg_hist_date,
							RegHistHelper.formatDate(item.getString("update_date")), (ViewGroup) convertView);
						String t = RegHistHelper.buildDisplayName(item);
						vh.nameText.setVisibility(View.VISIBLE);

						setTextById(AppResources.id.reg_hist_text, t, (ViewGroup) convertView);
						//リスナーセット
						if(!regMode.equals("mode_list")){
							vh.checkBox.setChecked(regChecked[position]);
							vh.checkBox.setVisibility(View.VISIBLE);
							bindRegCheckListener(vh.checkBox, position, item);
							vh.arrowView.setVisibility(View.GONE);
						}
						// 一覧モード
						else{
							vh.checkBox.setVisibility(View.GONE);
							vh.arrowView.setVisibility(View.VISIBLE);
						}
					}
				}
			}catch (org.json.JSONException e){
			}
			return convertView;
		}

	}

}
