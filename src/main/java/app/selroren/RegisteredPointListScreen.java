/*
 * Builds and drives the registered-point list page: createPageView reads the mode and the transfer
 * JSON, then buildPageView inflates the layout, finds each widget, wires the listeners and runs
 * filter and then sort. listData is the working array the adapter shows. originalData keeps the
 * first full array so that each filter pass starts from it. selected holds row checks by display
 * position, and checkedMap holds them by did so they survive filtering and sorting. The filter
 * word, pin checkboxes, filter-bar visibility and sort index are saved in activity locals and
 * restored on rebuild. Pin and keyword changes run filter, sort, bottom-bar update and refreshList
 * in that order.
 */
package app.selroren;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 履歴登録地点一覧ページ
 *
 * 画面構成・UI表示に関する処理を担う。
 */
public class RegisteredPointListScreen extends BaseMenuPage {

    /**
     * モード（デフォルトは一覧表示）
     */
    private String mode = "mode_list";
    /**
     * チェックボックス状態管理用のboolean配列
     */
    private boolean[] selected = null;
    /**
     * did を key、チェック状態を value とするMap（ソート・フィルター後でも状態を保持）
     */
    private final HashMap checkedMap = new HashMap();
    /**
     * フィルター前のオリジナルデータを保持する（フィルター解除や再フィルター時に使用）
     */
    private JSONArray originalData = null;
    /**
     * アクセスログのイベント種別を切り替えるフラグ
     */
    private boolean yomiEventMode;
    /** リスト表示用の JSONArray */
    private JSONArray listData;
    /**
     * Root of the inflated reg_hist_list layout, set in buildPageView; setupMoveViews and
     * toggleControlList search it for their views.
     */
    private View rootView;
    /** 表示用リストビューと Adapter */
    private ListView listView;
    /**
     * Created on each page build over the items list; refreshList clears it and refills it from
     * listData, so after the first refresh the rows follow listData.
     */
    private ArrayAdapter adapter;
    /**
     * ソート用プルダウン
     */
    private LinearLayout sortPulldown;
    /**
     * ソートプルダウン内のテキスト
     */
    private TextView sortLabel;
    /**
     * フィルター入力欄
     */
    private EditText filterInput;
    /**
     * フィルター入力欄のクリアアイコン
     */
    private ImageView filterClearIcon;
    /**
     * 検索バー領域（フィルター入力行）
     * - setupList() 内で visibility を制御する
     */
    private LinearLayout searchBar;
    /**
     * フィルター入力行を囲むレイアウト
     * - filter 表示/非表示や状態復元（toggleFilter / setupFilterControls）で使用
     */
    private RelativeLayout filterBarLayout;

    /**
     * ピン種類フィルターのチェックボックス群バー
     */
    LinearLayout checkBoxBar;
    /**
     * ピン種類フィルター「ピン」のチェックボックス
     */
    private CheckBox pinCheck;
    /**
     * ピン種類フィルター「ピンタグ」のチェックボックス
     */
    private CheckBox pinTagCheck;
    /**
     * フィルターきりかえボタン
     */
    private Button filterSwitchButton;

    /**
     * 全選択・全選択解除のチェックボックス
     */
    private CheckBox allCheck;

    /**
     * 0件表示用のテキストビュー
     */
    private TextView noDataText;

    /**
     * 下部バー
     */
    private View bottomBar;
    /**
     * 下部バーの削除ボタン
     */
    private Button deleteButton;
    /**
     * 下部バーの移動ボタン
     */
    private Button moveButton;
    /**
     * 移動・削除のコントロールエリア
     */
    private FrameLayout controlListLayout;
    /**
     * 移動先（グループ/50音）選択バー
     */
    private LinearLayout moveLayout;
    /**
     * 移動先選択バーの矢印
     */
    private ImageView moveArrow;

    /**
     * Only hands the activity to the superclass; widget fields stay null until createPageView runs
     * buildPageView, so any method that touches widgets needs that build first.
     */
    RegisteredPointListScreen(AbstractActivity activity) {
        super(activity);
    }

    // ══════════════════════════════════════════════════════════════
    // 画面構成・UI表示
    // ══════════════════════════════════════════════════════════════

    // ----------------------------------------------------------------
    // コア処理 / ページ生成から呼ばれる
    // ----------------------------------------------------------------

    /**
     * モードに応じてチェックボックスと下部バーの表示を切り替える
     */
    private void updateBottomBar() {
        // mode_list hides the bar; any other mode shows it, with mode_del showing only the delete
        // button and every remaining mode treated as move mode.
        if (mode.equals("mode_list")) {
            // 一覧表示モードでは下部バーを非表示にする
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            if (mode.equals("mode_del")) {
                moveButton.setVisibility(View.GONE);
                deleteButton.setText(RegHistHelper.deleteLabel);
                deleteButton.setVisibility(View.VISIBLE);
                // 1件以上チェックされていれば削除ボタンを有効化
                boolean hasChecked = RegHistHelper.hasChecked(selected);
                // The button is enabled and fully opaque only when at least one row is checked;
                // with three unchecked rows, for example, it gets setEnabled(false) and alpha 0.5.
                deleteButton.setEnabled(hasChecked);
                if (!hasChecked) {
                    deleteButton.setAlpha(0.5f);
                } else {
                    deleteButton.setAlpha(1.0f);
                }
                // The listener is set again on every call, which simply replaces the previous one.
                deleteButton.setOnClickListener(this::onDeleteClicked);
            } else {
                // 移動モード時は削除ボタンを消す
                deleteButton.setVisibility(View.GONE);
                moveButton.setText(RegHistHelper.moveLabel);
                moveButton.setVisibility(View.VISIBLE);
                // 1件以上チェックされていれば移動ボタンを有効化
                boolean hasChecked = RegHistHelper.hasChecked(selected);
                // Same rule as delete: with no checks the button is disabled and drawn at half
                // alpha.
                moveButton.setEnabled(hasChecked);
                if (!hasChecked) {
                    moveButton.setAlpha(0.5f);
                    // チェック0件の場合は移動項目バーが開いていたら閉じる
                    activity.runOnUiThread(this::hideMoveBar);
                } else {
                    moveButton.setAlpha(1.0f);
                }
                // Replaces the previous move listener, as with delete.
                moveButton.setOnClickListener(this::onMoveClicked);
            }
        }
    }

    // ══════════════════════════════════════════════════════════════
    // ページ生成ヘルパ（セットアップ）
    // ══════════════════════════════════════════════════════════════

    /**
     * 各アイテムのチェックボックスにクリックリスナーを設定する。
     * @param chk     対象のチェックボックス
     * @param index   アイテムのインデックス
     * @param jsonObj 対象のJSONオブジェクト
     */
    private void bindItemCheckBox(CheckBox chk, int index, JSONObject jsonObj) {
        // The lambda captures index and jsonObj, so getView must call this for every reused row;
        // otherwise a recycled view would update the row it showed before.
        chk.setOnClickListener(v -> onItemCheckChanged(index, chk, jsonObj, v));
    }

    /**
     * フィルター入力欄・ピンチェックボックス・フィルター開閉ボタンを初期化する。
     */
    private void setupFilterControls() {
        // イベント優先判定用タグを設定
        filterInput.setTag("priority_child_event");
        // Key events go to onFilterKey, which acts only on Enter key-down; focus changes drive the
        // keyboard and the clear icon.
        filterInput.setOnKeyListener((v, keyCode, event) -> onFilterKey(v, keyCode, event));
        filterInput.setOnFocusChangeListener((v, hasFocus) -> onFilterFocusChanged(v, hasFocus));

        // ピンチェックボックス復元・リスナー設定
        pinCheck.setChecked(activity.getActivityLocal("checkPinStatus").equals("0"));
        pinCheck.setTag("priority_child_event");
        // The stored value "0" means checked and "1" means unchecked, the same encoding
        // onPinToggled writes; the priority_child_event tag goes on each control that handles its
        // own taps.
        pinCheck.setOnClickListener(createPinListener(pinCheck, "checkPinStatus"));

        // ピンタグチェックボックス復元・リスナー設定
        pinTagCheck.setChecked(activity.getActivityLocal("checkPinTagStatus").equals("0"));
        pinTagCheck.setTag("priority_child_event");
        pinTagCheck.setOnClickListener(createPinListener(pinTagCheck, "checkPinTagStatus"));

        // フィルター表示状態の復元
        String filterOpen = activity.getActivityLocal("filterOpen");
        // Only "0" opens the bar here; any other stored value leaves the layout's own visibility
        // and button text, matching the "0" for open that toggleFilter writes.
        if (filterOpen.equals("0")) {
            filterBarLayout.setVisibility(View.VISIBLE);
            filterInput.setVisibility(View.VISIBLE);
            // findViewById returns null when the layout lacks the view, so checkBoxBar is checked
            // here and in toggleFilter.
            if (checkBoxBar != null) {
                checkBoxBar.setVisibility(View.VISIBLE);
            }
            filterSwitchButton.setText(AppResources.string.reg_filter_close);
        }

        // フィルター開閉ボタンにタグを設定
        filterSwitchButton.setTag("priority_child_event");
        filterSwitchButton.setOnClickListener(v -> onFilterSwitchClicked(v));
    }

    /**
     * リスト上下の検索バーと ListView イベントリスナーを設定する。
     */
    private void setupList() {
        // 検索バー表示
        searchBar.setVisibility(View.VISIBLE);

        // フィルター入力・ピンチェック・フィルター開閉ボタンの設定
        setupFilterControls();

        // ヘッダーの全選択チェック・ソートプルダウンの設定
        setupHeaderControls();

        // Outside mode_list a row tap toggles its check through onItemToggle; in mode_list a tap
        // opens the item through onItemOpen. Calling setupList again, as refreshAll does, replaces
        // the listener so it matches the current mode.
        if (!mode.equals("mode_list")) {
            // イベント優先判定用タグを設定し、項目タップでチェックを切り替える
            listView.setTag("priority_child_event");
            listView.setOnItemClickListener((parent, view, position, id) -> onItemToggle(parent, view, position, id));
        } else {
            // 一覧表示モードの項目タップ処理
            listView.setOnItemClickListener((parent, view, position, id) -> onItemOpen(parent, view, position, id));
        }
    }

    /**
     * 移動プルダウン（グループ/50音）のリスナーを設定する。
     */
    private void setupMoveViews() {
        // rootView must already be set; the move bar and its arrow start hidden and only
        // toggleMoveBar shows them.
        moveLayout = (LinearLayout) rootView.findViewById(AppResources.id.reg_move_view);
        moveArrow = (ImageView) rootView.findViewById(AppResources.id.regm_move_arrow);
        TextView moveGroupButton = (TextView) moveLayout.findViewById(AppResources.id.reg_move_group);
        TextView moveYomiButton = (TextView) moveLayout.findViewById(AppResources.id.reg_move_yomi);
        // イベント優先判定用タグを設定
        moveGroupButton.setTag("priority_child_event");
        moveGroupButton.setOnClickListener(v -> onMoveGroupClicked(v));
        moveYomiButton.setTag("priority_child_event");
        moveYomiButton.setOnClickListener(v -> onMoveYomiClicked(v));

        moveLayout.setVisibility(View.GONE);
        moveArrow.setVisibility(View.GONE);

    }

    /**
     * リストヘッダーの全選択チェック・ソートプルダウンを設定する。
     */
    private void setupHeaderControls() {
        // allCheck comes from the list header, so it is null until buildPageView has inflated that
        // header.
        if (allCheck != null) {
            if (mode.equals("mode_list")) {
                // 一覧表示モードでは全選択チェックを消す
                allCheck.setVisibility(View.GONE);
            } else {
                allCheck.setVisibility(View.VISIBLE);
                // 初期状態は未チェックにする
                allCheck.setChecked(false);
                allCheck.setOnClickListener(v -> onAllCheckClicked(v));
            }
        }

        // onSortClicked only passes the current index to JavaScript and does not reorder listData
        // itself.
        sortPulldown.setClickable(true);
        sortPulldown.setOnClickListener(v -> onSortClicked(v));
    }

    // ══════════════════════════════════════════════════════════════
    // アダプタ / 一覧ヘルパ
    // ══════════════════════════════════════════════════════════════

    /**
     * 現在の listData でリストを差し替えて再描画する。
     * 共通の一覧再描画処理
     */
    private void refreshList() {
        // A null listData, as with zero hits, leaves the adapter untouched rather than clearing
        // it.
        if (listData == null) {
            return;
        }
        adapter.clear();
        try {
            // Rows are rebuilt in listData order, so adapter position N equals listData index N
            // and selected[N].
            for (int i = 0; i < listData.length(); i++) {
                adapter.add(listData.getJSONObject(i));
            }
        } catch (Exception e) {
            // 不正な要素を含む場合は以降の追加を無視
        }
        // If getJSONObject throws part way, the rows already added stay, and the notify still
        // runs.
        adapter.notifyDataSetChanged();
    }

    /**
     * ピンチェックボックス用リスナーを生成する。
     */
    private View.OnClickListener createPinListener(CheckBox checkBox, String key) {
        // key names the activity-local entry the checkbox saves to, so both pin checkboxes share
        // one handler.
        return view -> onPinToggled(key, checkBox, view);
    }

    /**
     * リスト表示部分
     * JSON から listData・各部品をセットして rootView を生成して返す。
     * @param items     表示するアイテムリスト
     * @param jsonData  遷移データの JSON
     * @param paramObj  アクティビティローカルデータの JSON
     * @return 生成された rootView（失敗時は null）
     */
    private View buildPageView(List items, JSONObject jsonData, JSONObject paramObj)
            throws JSONException {
        // page_info supplies hit, which sets itemCount, and lcnt, which initSelection uses for the
        // array length.
        JSONObject pageInfo = jsonData.getJSONObject("retx").getJSONObject("body").getJSONObject("page_info");
        // When the local get_page_error_reg is "true", the page counts as empty whatever hit says:
        // hit 12 with the flag set gives itemCount 0, a null listData and the no-data text.
        int itemCount = activity.getActivityLocal("get_page_error_reg").equals("true") ? 0 : pageInfo.getInt("hit");

        // listData を直接セット（リスト > 0 の場合は JSON から取得、0 の場合は null）
        listData = (itemCount > 0)
                ? jsonData.getJSONObject("retx").getJSONObject("body")
                        .getJSONObject("list").getJSONArray("data")
                : null;

        // Any exception while inflating or wiring views is caught and null is returned, which
        // createPageView passes on.
        try {
            View view = inflater.inflate(AppResources.layout.reg_hist_list, null);
            // The layout's views get the activity's action through bindClickListeners before the
            // specific listeners below are attached.
            bindClickListeners((ViewGroup) view, activity.getAction());
            rootView = view;

            listView = (ListView) rootView.findViewById(AppResources.id.reg_hist_listview);
            adapter = new RegisteredPointAdapter(activity, items, AppResources.layout.part_reg_hist_list);
            listView.setAdapter(adapter);

            // selected is sized from lcnt, then fillCheckStates is given checkedMap, which is
            // still empty on a new page object.
            initSelection(pageInfo);
            RegHistHelper.fillCheckStates(selected, listData, checkedMap);

            // リストヘッダー
            View header = (RelativeLayout) inflater.inflate(
                    AppResources.layout.part_reg_hist_header, null);
            // The header shifts ListView positions by one, which onItemToggle and onItemOpen allow
            // for.
            listView.addHeaderView(header);

            allCheck = (CheckBox) header.findViewById(AppResources.id.all_check);
            View pulldown = (LinearLayout) header.findViewById(AppResources.id.reg_pull_sort);

            sortPulldown = (LinearLayout) header.findViewById(AppResources.id.reg_sort_pulldown_layout);
            sortLabel = (TextView) pulldown.findViewById(AppResources.id.txt_pulldown_item);
            // The index restored from sortId picks the label now and the row order later in
            // applySort.
            int sortIndex = getSortIndex();
            String sortLabelText = RegHistHelper.sortOptions[sortIndex];
            sortLabel.setText(sortLabelText);
            sortPulldown.setVisibility(View.VISIBLE);

            searchBar = (LinearLayout) rootView.findViewById(AppResources.id.inc_part_search_bar);
            filterBarLayout = (RelativeLayout) rootView.findViewById(AppResources.id.search_filter_bar_layout);
            filterInput = (EditText) rootView.findViewById(AppResources.id.search_filter_bar);

            // キーワード保持
            String filterWord = activity.getActivityLocal("filterWord");
            // Restoring filterWord before applyFilter runs means the saved keyword already filters
            // the first render.
            filterInput.setText(filterWord);

            filterClearIcon = (ImageView) rootView.findViewById(AppResources.id.search_input_clear);
            bindClearButton(filterClearIcon, filterInput);

            View sub1Part = rootView.findViewById(AppResources.id.inc_part_subtitle);
            sub1Part.setVisibility(View.VISIBLE);
            // buildSubtitle reads local_params.search_word; a missing key throws, and the whole
            // build returns null.
            setTextById(AppResources.id.txt_subtitle1, buildSubtitle(paramObj),
                    (ViewGroup) sub1Part);

            // These lookups must come before setupList, because setupFilterControls uses pinCheck,
            // pinTagCheck, filterSwitchButton and checkBoxBar.
            checkBoxBar = (LinearLayout) rootView.findViewById(AppResources.id.filter_check_box_bar);
            pinCheck = (CheckBox) rootView.findViewById(AppResources.id.chk_pin);
            pinTagCheck = (CheckBox) rootView.findViewById(AppResources.id.chk_pin_tag);
            filterSwitchButton = (Button) rootView.findViewById(AppResources.id.reg_filter_switch_button);

            setupList();

            // setupList() 以降で bottomBar / moveButton / deleteButton を取得
            noDataText = (TextView) rootView.findViewById(AppResources.id.no_data_text_view);
            // itemCount alone decides the no-data text here; applyFilter sets it again once the
            // keyword and pin filters have run.
            if (itemCount > 0) {
                noDataText.setVisibility(View.GONE);
            } else {
                noDataText.setText("該当情報がありません");
                noDataText.setVisibility(View.VISIBLE);
            }
            bottomBar = rootView.findViewById(AppResources.id.bottombar);
            moveButton = (Button) bottomBar.findViewById(AppResources.id.reg_bottom_move_button);
            deleteButton = (Button) bottomBar.findViewById(AppResources.id.reg_hist_bottom_del_button);

            // updateBottomBar uses bottomBar and both buttons, so it must follow these lookups.
            updateBottomBar();
            setupMoveViews();

            // フィルター・ソート反映
            applyFilter();
            applySort(sortIndex);

            return view;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 現在の並び順を表す数値を state から復元する。
     */
    private int getSortIndex() {
        // The stored text goes through parseIntOrZero, and the result feeds both the sort label
        // and applySort.
        String sortIdStr = activity.getActivityLocal("sortId");
        return RegHistHelper.parseIntOrZero(sortIdStr);
    }

    /**
     * サブタイトル文字列を組み立てる。
     */
    private static String buildSubtitle(JSONObject paramObj) throws JSONException {
        // local_params is held as a JSON string inside the local data, so it is parsed a second
        // time; a search_word of "Tokyo" gives "登録地点・Tokyo".
        JSONObject localParams = new JSONObject(paramObj.getString("local_params"));
        return "登録地点・" + localParams.getString("search_word");
    }

    /**
     * 遷移データから表示用アイテムリストを作る
     */
    private List buildItemList(JSONObject jsonData) {
        // getListData is called with null as its second argument, and its result becomes the plain
        // list handed to the adapter.
        return toObjectList(getListData(jsonData, null));
    }

    /**
     * 選択状態配列を初期化する
     */
    private void initSelection(JSONObject pageInfo) throws JSONException {
        // lcnt sets the length, so lcnt 20 gives selected[0] to selected[19]; a new array already
        // holds false, so the fill adds nothing on first use.
        selected = new boolean[pageInfo.getInt("lcnt")];
        Arrays.fill(selected, false);
    }

    /**
     * 共通ヘルパー：モード適用
     * parseModeParam / createPageView で共通のモード設定を行う。
     * @param paramObj モードを含む JSON
     */
    private void applyMode(JSONObject paramObj) {
        try {
            // A missing mode key keeps the current mode; a present one is stored and also passed
            // to RegHistHelper.setListMode.
            if (paramObj.has("mode")) {
                mode = paramObj.getString("mode");
                RegHistHelper.setListMode(mode);
            }
        } catch (Exception e) {
            // mode が取得できない場合は現在のモードのまま
        }
    }

    // ----------------------------------------------------------------
    // onClick メソッド群
    // ----------------------------------------------------------------

    private void onPinToggled(String key, CheckBox toggle, View view) {
        // Checked is stored as "0" and unchecked as "1", the encoding setupFilterControls reads
        // back on rebuild.
        activity.setActivityLocal(key, toggle.isChecked() ? "0" : "1");
        applyFilter();
        applySort(getSortIndex());
        updateBottomBar();
        // The redraw is posted to the UI thread after filter and sort have already replaced
        // listData.
        activity.runOnUiThread(() -> refreshList());
    }

    /**
     * 削除ボタンクリックリスナ
     * checkedMap をもとに削除処理を行う。
     */
    private void onDeleteClicked(View view) {
        // The keyboard is hidden first; the delete works from checkedMap, keyed by did, not from
        // selected.
        BaseMenuPage.hideSoftInput(activity.getWindow().getCurrentFocus());
        RegHistHelper.runDeleteClick(checkedMap, activity);
    }

    /**
     * 移動ボタンクリックリスナ
     * moveLayout の表示/非表示を切り替える。
     */
    private void onMoveClicked(View view) {
        // Hides the keyboard, then opens or closes the group and 50-sound move targets.
        BaseMenuPage.hideSoftInput(activity.getWindow().getCurrentFocus());
        toggleMoveBar();
    }

    private void onItemCheckChanged(int index, CheckBox chk, JSONObject jsonObj, View view) {
        // index is the adapter position bound in getView, which equals the listData index because
        // refreshList fills the adapter in listData order.
        selected[index] = chk.isChecked();
        // index でなく did をキーに保存（ソート・フィルター後も did で状態参照できる）
        try {
            checkedMap.put(jsonObj.getString("did"), chk.isChecked());
        } catch (Exception e) {
            // did が取れない場合は選択状態の保存をスキップ
        }

        if (allCheck != null) {
            int checkedCount = RegHistHelper.countCheckedItems(listData, checkedMap);
            // The header box is checked only when every row of the current listData is checked:
            // with 5 rows, 5 checked gives true and 4 gives false.
            if (checkedCount == listData.length()) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);
            }
        }

        updateBottomBar();
    }

    private boolean onFilterKey(View v, int keyCode, KeyEvent event) {
        // Only Enter key-down runs the filter; both paths return false, so the key event is not
        // reported as consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            // 入力フィルターキー押下
            String word = filterInput.getText().toString();
            // アクセスログのイベント送信
            Map analyticsParams = new HashMap();
            analyticsParams.put("keyword", word);
            // set_number stays "1" unless local_params holds searchYomiId, which makes it "2"; a
            // parse error keeps "1".
            String set_num = "1";
            try {
                JSONObject all = new JSONObject(activity.getActivityLocalAll());
                JSONObject local = new JSONObject(all.getString("local_params"));
                String fIdCut = local.has("searchYomiId")
                        ? local.getString("searchYomiId") : null;
                if (fIdCut != null)
                    set_num = "2";
            } catch (JSONException e) {
                // ignore
            }
            analyticsParams.put("set_number", set_num);
            // yomiEventMode, set in createPageView, picks which of the two access-log event names
            // is sent.
            if (yomiEventMode) {
                AccessLogSender.sendLogWithParams("2320_firebase_04_09", analyticsParams);
            } else {
                AccessLogSender.sendLogWithParams("2320_firebase_04_06", analyticsParams);
            }
            // Saving the word lets buildPageView restore it into the field on a rebuild.
            activity.setActivityLocal("filterWord", word);

            applyFilter();
            applySort(getSortIndex());
            updateBottomBar();
            activity.runOnUiThread(() -> refreshList());

            // キーボードを閉じる
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        }
        return false;
    }

    private void onFilterFocusChanged(View view, boolean hasFocus) {
        // Losing focus hides the keyboard; gaining focus shows the clear icon only when the field
        // holds text, so "ab" shows it and an empty field hides it.
        if (!hasFocus) {
            // キーボードを閉じる
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            if (filterInput.getText().toString().length() != 0) {
                filterClearIcon.setVisibility(View.VISIBLE);
            } else {
                filterClearIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * フィルター入力エリアの表示/非表示を切り替える。
     */
    private void toggleFilter() {
        // filterInput's visibility is the state tested; filterOpen "0" means open and "1" means
        // closed, the values setupFilterControls reads.
        if (filterInput.getVisibility() != View.VISIBLE) {
            filterBarLayout.setVisibility(View.VISIBLE);
            filterInput.setVisibility(View.VISIBLE);
            if (checkBoxBar != null) {
                checkBoxBar.setVisibility(View.VISIBLE);
            }
            filterSwitchButton.setText(AppResources.string.reg_filter_close);
            // 状態保持
            activity.setActivityLocal("filterOpen", "0");
        } else {
            filterBarLayout.setVisibility(View.GONE);
            filterInput.setVisibility(View.GONE);
            if (checkBoxBar != null) {
                checkBoxBar.setVisibility(View.GONE);
            }
            filterSwitchButton.setText(AppResources.string.reg_filter_show);
            // 状態保持
            activity.setActivityLocal("filterOpen", "1");
        }
    }

    private void onFilterSwitchClicked(View view) {
        // The toggle is posted to the UI thread.
        activity.runOnUiThread(() -> toggleFilter());
    }

    private void onItemToggle(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row and is ignored.
        if (position == 0)
            return;
        // headerView が追加されているため position を array index に変換する
        int listIndex = position - 1;
        // The row's own checkbox is flipped along with selected, so the view shows the change
        // without a full refresh.
        CheckBox checkBox = (CheckBox) view.findViewById(AppResources.id.chk_delete);
        // チェックボックス状態に応じてmodelデータ更新
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            selected[listIndex] = false;
        } else {
            checkBox.setChecked(true);
            selected[listIndex] = true;
        }
        // チェック状態変更後に Map を一括同期して全選択チェック状態も更新
        RegHistHelper.fillCheckStates(selected, listData, checkedMap);

        if (allCheck != null) {
            int checkedCount = RegHistHelper.countCheckedItems(listData, checkedMap);
            if (checkedCount == listData.length()) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);
            }
        }

        updateBottomBar();
    }

    private void onItemOpen(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header; any other position is passed on with the header offset still
        // included.
        if (position == 0)
            return;
        // headerView 分を含む position をそのまま渡す
        RegHistHelper.onItemClick((ListView) parent, activity, position);
    }

    /** グループ移動ボタン */
    private void onMoveGroupClicked(View view) {
        // 先にバーを閉じる（checkedMap は変更しない）
        hideMoveBar();
        // The move itself is driven from checkedMap, keyed by did.
        RegHistHelper.runMoveGroupClick(checkedMap, activity);
    }

    /** 50音移動ボタン */
    private void onMoveYomiClicked(View view) {
        hideMoveBar();
        // Closes the bar, then runs the 50-sound move from checkedMap.
        RegHistHelper.runMoveYomiClick(checkedMap, activity);
    }

    /** ソートプルダウンクリックリスナ */
    private void onSortClicked(View view) {
        // 表示中のラベルから現在の並び順番号を求める
        int sortId = 0;
        // The index is recovered by matching the label text against sortOptions; the last match
        // wins, and no match leaves 0.
        for (int i = 0; i < RegHistHelper.sortOptions.length; i++) {
            if (RegHistHelper.sortOptions[i].contentEquals(sortLabel.getText()))
                sortId = i;
        }
        // The index goes to the JavaScript function Android_onClickSort as a quoted string, such
        // as '2' for the third option.
        String param = String.valueOf(sortId);
        activity.evaluateJavaScriptFunction(
                "(function(){ if(Android_onClickSort) Android_onClickSort('" + param + "'); })()");
    }

    private void onAllCheckClicked(View view) {
        // toggleAllChecks sets selected from allCheck; fillCheckStates then copies selected into
        // checkedMap, and refreshList redraws so each row's box matches.
        RegHistHelper.toggleAllChecks(selected, allCheck);
        // チェック状態変更後に一括同期（選択状態を一括コピー）
        RegHistHelper.fillCheckStates(selected, listData, checkedMap);
        updateBottomBar();
        refreshList();
    }

    /** コントロールエリアの移動ボタン */
    private void onControlMoveClicked(View view) {
        // Both control-area handlers pass controlListLayout and the activity to RegHistHelper.
        RegHistHelper.runModeControlMove(controlListLayout, activity);
    }

    /** コントロールエリアの削除ボタン */
    private void onControlDeleteClicked(View view) {
        RegHistHelper.runModeControlDelete(controlListLayout, activity);
    }

    /**
     * 全 UI リフレッシュ
     * フィルター・ソート・モード・選択状態をまとめてリセットし、リストを再描画する。
     * チェック状態は checkedMap で保持されるため、リスト再構築後も did で状態を参照できる。
     */
    private void refreshAll() {
        // setupList runs first so the row-tap listener and header controls match a possibly
        // changed mode before the data is filtered again.
        setupList();
        applyFilter();
        applySort(getSortIndex());
        // In a selection mode selected is cleared and then rebuilt from checkedMap by did; in
        // mode_list the check state is left alone.
        if (!mode.equals("mode_list")) {
            Arrays.fill(selected, false);
            // リスト再構築後に checkedMap から did で選択状態を復元
            RegHistHelper.fillCheckStates(selected, listData, checkedMap);
            if (allCheck != null)
                allCheck.setChecked(false);
        }
        // The bottom bar is recomputed for the new mode and checks before the list is redrawn.
        updateBottomBar();
        refreshList();
    }

    // ══════════════════════════════════════════════════════════════
    // 業務ロジック（フィルター・ソート）
    // ══════════════════════════════════════════════════════════════

    /**
     * オリジナル listData を復元する
     * フィルター開始時に使用する。
     */
    public void restoreOriginalData() {
        // Does nothing until applyFilter has taken its first snapshot.
        if (originalData != null) {
            listData = originalData;
        }
    }

    /**
     * 履歴フィルター
     * 登録地点一覧をフィルタリングする。
     */
    public void applyFilter() {
        // A null listData, as with zero hits, skips filtering and keeps the no-data state that
        // buildPageView set.
        if (listData == null)
            return;

        // 初回フィルタで originalData を保存
        if (originalData == null) {
            // The first call keeps the unfiltered array, so a later, shorter keyword can widen the
            // result again.
            originalData = listData;
        }

        // まず original から復元
        restoreOriginalData();
        try {
            JSONArray filteredData = new JSONArray();
            // 入力キーワードを部分一致の正規表現パターンに変換
            String keywordPattern = "(?s).*" + Pattern.quote(filterInput.getText().toString()) + ".*";

            // Pattern.quote makes the keyword literal and (?s) lets .* cross line breaks, so "a.b"
            // matches only the text a.b anywhere, even in a multi-line comment, and an empty
            // keyword keeps every row.
            for (int i = 0; i < listData.length(); i++) {
                JSONObject item = listData.getJSONObject(i);

                // フィルター条件...地点名・電話番号・コメントのいずれかにキーワードが含まれていればマッチ
                String poinm = item.getString("poinm");
                String tel = item.getString("tel");
                String comment = item.getString("comment");

                boolean poiMatch = poinm.matches(keywordPattern);
                boolean telMatch = tel.matches(keywordPattern);
                boolean cmtMatch = comment.matches(keywordPattern);
                if (poiMatch || telMatch || cmtMatch) {
                    String pinType = item.getString("pintype");
                    String pinTypeStr = RegHistHelper.getCheckFilter(pinCheck, pinTagCheck);
                    // "-1" from getCheckFilter means no pin-type restriction; otherwise the
                    // item's pintype must equal it exactly.
                    if (pinTypeStr.equals("-1") || pinType.equals(pinTypeStr)) {
                        filteredData.put(listData.get(i));
                    }
                }
            }
            // An empty result shows the no-data text and disables the select-all box; any match
            // reverses both.
            if (filteredData.toString().equals("[]")) {
                noDataText.setText("該当情報がありません");
                noDataText.setVisibility(View.VISIBLE);
                allCheck.setEnabled(false);
            } else {
                noDataText.setVisibility(View.GONE);
                allCheck.setEnabled(true);
            }

            // フィルター結果を適用
            listData = filteredData;

            // フィルター後のデータに対して checkedMap から選択状態を復元
            if (!mode.equals("mode_list")) {
                // selected is indexed by filtered position, so it is cleared and rebuilt from
                // checkedMap by did; checks on rows now hidden stay in checkedMap.
                Arrays.fill(selected, false);
                RegHistHelper.fillCheckStates(selected, listData, checkedMap);
                if (allCheck != null)
                    allCheck.setChecked(false);
            }

        } catch (Exception e) {
            // JSON パース失敗時は originalData（フルデータ）を保持したままにする
        }
    }

    /**
     * 指定した並び順で listData をソート・再描画する。
     * @param sortIndex ソート種別番号
     */
    public void applySort(int sortIndex) {
        // Index 1 sorts by update date ascending, 2 by field id, 3 by yomi id, and 0 or any other
        // value by update date descending.
        switch (sortIndex) {
            case 1:
                listData = RegHistHelper.sortByUpdateDateAsc(listData);
                break;
            case 2:
                listData = RegHistHelper.sortByFieldId(listData);
                break;
            case 3:
                listData = RegHistHelper.sortByYomiId(listData);
                break;
            case 0:
            default:
                listData = RegHistHelper.sortByUpdateDateDesc(listData);
                break;
        }

        try {
            // The label and the saved sortId both use the raw index; an exception anywhere in this
            // block skips the remaining steps, refreshList included.
            sortLabel.setText(RegHistHelper.sortOptions[sortIndex]);
            // 状態保持
            activity.setActivityLocal("sortId", Integer.toString(sortIndex));

            // ソート後のデータに対して checkedMap から did ベースで選択状態を復元
            if (listData != null) {
                // selected is refilled by position after the reorder: a did checked at index 0
                // that moves to index 4 sets selected[4].
                for (int j = 0; j < listData.length(); j++) {
                    String did = listData.getJSONObject(j).getString("did");
                    selected[j] = Boolean.TRUE.equals(checkedMap.get(did));
                }
            }

            refreshList();
        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * コントロールエリア開閉
     * コントロール（移動・削除）エリアを切り替える
     */
    public void toggleControlList() {
        // The first call finds and wires the control area and shows it; later calls only switch it
        // between VISIBLE and GONE.
        if (controlListLayout == null) {
            // コントロールリストレイアウト初期化
            controlListLayout = (FrameLayout) rootView.findViewById(AppResources.id.reg_mode_control_list);
            TextView moveButton = (TextView) controlListLayout.findViewById(AppResources.id.reg_move_button);
            moveButton.setOnClickListener(view -> onControlMoveClicked(view));
            TextView deleteButton = (TextView) controlListLayout.findViewById(AppResources.id.reg_del_button);
            deleteButton.setOnClickListener(view -> onControlDeleteClicked(view));
            controlListLayout.setVisibility(View.VISIBLE);
        } else {
            if (controlListLayout.getVisibility() != View.VISIBLE) {
                controlListLayout.setVisibility(View.VISIBLE);
            } else {
                controlListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 移動項目バーの表示/非表示を切り替える。
     */
    public void toggleMoveBar() {
        // The bar and its arrow are shown or hidden together, with moveLayout's visibility as the
        // state tested.
        if (moveLayout.getVisibility() != View.VISIBLE) {
            moveLayout.setVisibility(View.VISIBLE);
            moveArrow.setVisibility(View.VISIBLE);
        } else {
            moveLayout.setVisibility(View.GONE);
            moveArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 一覧遷移条件リセット
     * 新しいモードのデータが来た際に:
     *   1. モードを切り替え
     *   2. setupList() でリスナーを再登録
     *   3. フィルター・ソート・選択状態を反映
     *   4. リスト再描画
     * @param modeJson 新しいモードを含む JSON 文字列
     */
    public void reloadWithMode(String modeJson) {
        // The mode is parsed on the calling thread, while refreshAll, which touches views, is
        // posted to the UI thread.
        parseModeParam(modeJson);
        activity.runOnUiThread(() -> refreshAll());
    }

    /**
     * モード文字列を解析して mode 変数に設定する。
     * modeJson が空の場合は現在のモードを維持する。
     * @param modeJson モードを含む JSON 文字列（例: "{\"mode\":\"mode_del\", ...}"）
     */
    public void parseModeParam(String modeJson) {
        try {
            // An empty string keeps the current mode, and malformed JSON is caught and keeps it
            // too.
            if (!modeJson.equals("")) {
                applyMode(new JSONObject(modeJson));
            }
        } catch (Exception e) {
            // 空文字列または JSON パース失敗時は現在のモードのまま
        }
    }

    /**
     * チェック済み項目が存在するかを返す。
     */
    @Override
    public boolean isCacheable() {
        // Reports the page as cacheable only while a selection mode has at least one checked row.
        return hasCheckedItems();
    }

    /**
     * コントロールエリアを非表示にする。
     */
    public void hideControlList() {
        // Null means toggleControlList has not yet created the area.
        if (controlListLayout != null) {
            controlListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 移動項目バーが表示中であれば閉じる。
     */
    public void hideMoveBar() {
        // moveLayout stays null until setupMoveViews runs, and in buildPageView that comes after
        // updateBottomBar may already have posted this call.
        if (moveLayout != null) {
            moveLayout.setVisibility(View.GONE);
            moveArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 選択済み（チェック済み）項目が1件以上あるかを返す。
     */
    public boolean hasCheckedItems() {
        // A page that was never built has no selected array and counts as having no checks.
        if (selected == null)
            return false;
        // List mode never reports checks, even if selected still holds true values.
        if (mode.equals("mode_list"))
            return false;
        return RegHistHelper.countChecked(selected) > 0;
    }

    // ----------------------------------------------------------------
    // createPageView（ページ生成エントリ）
    // ----------------------------------------------------------------

    /**
     * 実際にビューを生成して返す。
     * 例外時は null を返す。
     */
    @Override
    public View createPageView(String initParam, JsBridge bridge) {
        try {
            // initParam のモード解析
            JSONObject paramObj = new JSONObject(initParam);
            // The mode is applied before the build so every mode check made during construction
            // sees it.
            applyMode(paramObj);
            // JSON 取得・パース
            JSONObject jsonData = new JSONObject(activity.getTranData());
            // The transfer data and all activity locals are both parsed as JSON; if either fails,
            // null is returned.
            JSONObject activityLocalData = new JSONObject(activity.getActivityLocalAll());

            // イベント送信の分岐用フラグ
            yomiEventMode = RegHistHelper.isYomiEventMode(activityLocalData);

            List items = buildItemList(jsonData);
            // A missing or empty title falls back to the fixed default text.
            String pageTitle = (paramObj.has("title") && !"".equals(paramObj.getString("title")))
                    ? paramObj.getString("title") : "履歴地点・登録地点";
            // 先にタイトルをセットしてからビューを構築する。
            setTitle2(pageTitle);
            // The parsed locals are passed as paramObj, where buildSubtitle reads local_params.
            return buildPageView(items, jsonData, activityLocalData);
        } catch (Exception e) {
            return null;
        }
    }

    // ══════════════════════════════════════════════════════════════
    // 内部クラス
    // ══════════════════════════════════════════════════════════════
    /**
     * AppResources.layout.part_reg_hist_list 用の ViewHolder。
     */
    private static class RegisteredPointHolder {
        /**
         * Stored on each row view through setTag, so a recycled row skips the four lookups.
         */
        CheckBox checkBox;
        ImageView iconImage;
        TextView detailText;
        ImageView badgeIcon;
    }

    /**
     * part_reg_hist_list レイアウト専用の ListView アダプタ。
     * ViewHolder で findViewById を1回に削減する。
     */
    protected class RegisteredPointAdapter extends ArrayAdapter {
        private final int itemLayout;

        /**
         * Resource id 0 goes to the superclass because getView inflates itemLayout itself.
         */
        RegisteredPointAdapter(Context context, List items, int itemLayout) {
            super(context, 0, items);
            this.itemLayout = itemLayout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                RegisteredPointHolder holder;
                // A new view is inflated and its holder attached as the tag; a recycled view
                // reuses that tag.
                if (convertView == null) {
                    view = inflater.inflate(itemLayout, null);
                    CheckBox checkBox = (CheckBox) view.findViewById(AppResources.id.chk_delete);
                    ImageView iconImage = (ImageView) view.findViewById(AppResources.id.image1);
                    TextView detailText = (TextView) view.findViewById(AppResources.id.reg_hist_text);
                    ImageView badgeIcon = (ImageView) view.findViewById(AppResources.id.image2);
                    holder = new RegisteredPointHolder();
                    holder.checkBox = checkBox;
                    holder.iconImage = iconImage;
                    holder.detailText = detailText;
                    holder.badgeIcon = badgeIcon;
                    view.setTag(holder);
                } else {
                    holder = (RegisteredPointHolder) view.getTag();
                }

                // Positions here exclude the ListView header, so position matches the listData
                // index that selected uses.
                JSONObject obj = (JSONObject) getItem(position);

                if (obj != null) {
                    setTextById(AppResources.id.reg_hist_name,
                            obj.getString("poinm"), (ViewGroup) view);

                    // Checkbox and badge start hidden so a row recycled from another state shows
                    // neither until the mode branch below decides.
                    holder.checkBox.setVisibility(View.GONE);
                    holder.badgeIcon.setVisibility(View.GONE);
                    // The pin icon resource is chosen from the pintype, pincolor and labelcolor
                    // integers.
                    holder.iconImage.setImageResource(
                            RegHistHelper.getPinIconRes(obj.getInt("pintype"), obj.getInt("pincolor"),
                                    obj.getInt("labelcolor")));

                    setTextById(AppResources.id.reg_hist_date,
                            RegHistHelper.formatDate(obj.getString("update_date")),
                            (ViewGroup) view);

                    String detailValue = RegHistHelper.buildDisplayName(obj);
                    holder.detailText.setVisibility(View.VISIBLE);
                    setTextById(AppResources.id.reg_hist_text, detailValue,
                            (ViewGroup) view);

                    // In a selection mode the box mirrors selected[position] and gets a listener
                    // bound to this row; in mode_list only the badge shows.
                    if (!mode.equals("mode_list")) {
                        holder.checkBox.setChecked(selected[position]);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        bindItemCheckBox(holder.checkBox, position, obj);
                        holder.badgeIcon.setVisibility(View.GONE);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                        holder.badgeIcon.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                // 項目のパースエラー時はそのままのビューを返す
            }
            // On a JSONException the view is returned partly filled.
            return view;
        }
    }

}
