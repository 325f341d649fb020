/*
 * Shows the notice list with three tabs. parseIntentParams turns the title, the definition JSON
 * and the option JSON passed by launch into definitionParams, and initViews then builds the screen
 * from it. The definition's publishInformations entries are split into per-tab arrays for
 * InformationPagerAdapter, and a first entry whose id marks it as an emergency notice is also
 * shown in a separate row. Tapping that row opens a WebViewDialog with HTML stored per notice id
 * in SecureStorage. Leaving by the back key copies the newly arrived notice ids into the displayed
 * set before the screen finishes with result code 10010.
 */
package net.quabeto.zenrin.nw.android2.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import information.InformationPagerAdapter;

import app.selroren.DeviceActions;
import app.selroren.ResourceLoader;
import app.selroren.SecureStorage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.WebViewDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * お知らせ一覧画面.
 */
public class InformationListActivity extends AbstractActivity {

    /** お知らせ種別IDとアイコン画像の対応Map. */
    //@formatter:off
    public static final Map typeIconMap = new HashMap() {{
    											// Keys are the notice type ids carried in each
    											// entry's type_id, and values are drawable resource
    											// ids; the same J and K ids decide tab membership in
    											// parseIntentParams and updateTabSelection, so a new
    											// type needs matching changes there.
    											put("J01", AppResources.drawable.icon_information_important);
    											put("J02", AppResources.drawable.icon_information_update);
    											put("N01", AppResources.drawable.icon_information_information);
    											put("N02", AppResources.drawable.icon_information_campaign);
    											put("N03", AppResources.drawable.icon_information_traffic);
    											put("K01", AppResources.drawable.icon_information_tips);
    											put("K02", AppResources.drawable.icon_information_inquiry);
    }};
    //@formatter:on
    /** お知らせのタイトル. */
    private String informationTitle;

    /**
     * TabLayoutのtabタイトル.
     */
    private String[] tabTitles = { "すべて", "重要", "使い方" };

    /** ViewPagerとTabLayoutを紐づけるPagerAdapter. */
    private FragmentPagerAdapter pagerAdapter;

    /** 各タブ. */
    private TabLayout.Tab[] tabs = new TabLayout.Tab[tabTitles.length];

    /** インテントパラメータから作成した定義データ. */
    private JSONObject definitionParams;

    /** 戻るキー押下時フラグ.
     * trueの時、終了時に新着お知らせIDを表示済みお知らせIDとして保存する。
     */
    private boolean backKeyPressed;

    /** コンストラクタ. */
    public InformationListActivity() {
        // Starts as an empty object so that the has and opt lookups in initViews and
        // showInformationDialog still work if parseIntentParams throws before it assigns its
        // result.
        definitionParams = new JSONObject();
        backKeyPressed = false;
    }

    /** UI要素の初期化処理. */
    private void initViews() {
        // The layout must be set before any of the findViewById calls below.
        setContentView(AppResources.layout.information_list_layout);

        // Every step below shares this try, so an exception in the emergency block also skips the
        // follow buttons and the tab setup.
        try {
            //タイトル設定
            setTitle(informationTitle);

            // 緊急お知らせ対応
            {
                JSONObject emergencyInfoItem = null;
                // definition is held as a JSON string rather than an object, so it is parsed again
                // here; only the first publishInformations entry is checked, and it counts as an
                // emergency notice only when its id begins with o_e in any letter case.
                if (definitionParams.has("definition")) {
                    JSONObject definition = new JSONObject(definitionParams.getString("definition"));
                    if (definition.has("publishInformations")) {
                        JSONArray publishInformations = new JSONArray(definition.getString("publishInformations"));
                        if (publishInformations.length() > 0) {
                            JSONObject tmpObj = publishInformations.getJSONObject(0);
                            if (tmpObj.has("id") && tmpObj.getString("id").toLowerCase().startsWith("o_e")) {
                                emergencyInfoItem = tmpObj;
                            }
                        }
                    }
                }

                final LinearLayout emergencyInfoLayout = (LinearLayout) findViewById(AppResources.id.emergency_information_layout);
                // With no qualifying entry, the whole emergency row is hidden.
                if (emergencyInfoItem == null) {
                    emergencyInfoLayout.setVisibility(View.GONE);
                } else {
                    emergencyInfoLayout.setVisibility(View.VISIBLE);
                    final RelativeLayout emergencyInfoView = (RelativeLayout) findViewById(AppResources.id.emargency_information);

                    // Copied to a final local so that the click listener can capture it.
                    final JSONObject emergencyInfo = emergencyInfoItem;
                    // The entry must carry listProperties with title and date; an absent key
                    // throws and ends the setup through the outer catch.
                    JSONObject listProperties = emergencyInfo.getJSONObject("listProperties");
                    String title = listProperties.getString("title");
                    ((TextView) emergencyInfoView.findViewById(AppResources.id.dialog_listitem_text)).setText(title);
                    // Passing null when no date_format option was given makes formatDate use its
                    // default pattern; a date that is not eight digits is shown as it is.
                    String date = formatDate(definitionParams.has("date_format") ? definitionParams.getString("date_format") : null, listProperties.getString("date"));
                    ((TextView) emergencyInfoView.findViewById(AppResources.id.dialog_listitem_subtext)).setText(date);

                    emergencyInfoView.setOnClickListener(new View.OnClickListener() {
                        /** {@inheritDoc} */
                        @Override
                        public void onClick(View v) {
                            showInformationDialog(emergencyInfo);
                        }
                    });
                }
            }

            // noteボタン、Xボタンをセットアップ
            setupFollowButtons();

            ViewPager viewPager = (ViewPager) findViewById(AppResources.id.information_list_view_pager);
            TabLayout tabLayout = (TabLayout) findViewById(AppResources.id.information_list_tab_layout);
            if (viewPager != null && tabLayout != null) {
                // The adapter receives the whole definitionParams, including definitions_array
                // with one object per tab; it is kept in pagerAdapter for updateTabSelection.
                viewPager.setAdapter(pagerAdapter = new InformationPagerAdapter(getSupportFragmentManager(), this, definitionParams));
                tabLayout.setupWithViewPager(viewPager);
                // setupWithViewPager creates the tabs from the adapter, and their titles are then
                // overwritten from tabTitles, skipping any index with no tab.
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i] = tabLayout.getTabAt(i);
                    if (tabs[i] != null) {
                        tabs[i].setText(tabTitles[i]);
                    }
                }
            } else {
                // If the pager or tab layout is not found, the screen closes; backKeyPressed is
                // still false here, so no notice ids are marked as displayed.
                finishWithResult();
            }
        } catch (Exception e) {
            // 何もしない
        }
    }

    /** 結果を設定して画面を終了する. */
    private void finishWithResult() {
        // Result code 10010 with an empty Intent goes back to the caller of launch, whichever way
        // the screen closes.
        setResult(10010, new Intent());
        if (backKeyPressed) {
            // Only a back-key exit copies the stored new-arrival ids into
            // displayed_information_ids in the same new_information storage and refreshes the map
            // screens; if no ids are stored, nothing changes.
            final String newInformationIds = SecureStorage.getDecryptedValueIn("new_arrivals_information_ids", "new_information");
            if (newInformationIds != null) {
                SecureStorage.putIn("displayed_information_ids", newInformationIds, "new_information");
                MapApplication.refreshMapActivities();
            }
        }
        finish();
    }

    /**
     * 自身の静的生成メソッド.
     *
     * @param activity
     *            呼び出し元Activity.
     * @param informationTitle
     *            お知らせのタイトル.
     * @param definition
     *            定義データ.
     * @param infoParams
     *            お知らせパラメータ.
     */
    public static void launch(AbstractActivity activity, String informationTitle, String definition, String infoParams) {
        // The three extras are read back by parseIntentParams under the same keys, and infoParams
        // is a JSON object string that may be null; FLAG_ACTIVITY_NO_USER_ACTION keeps this start
        // from counting as a user-initiated leave of the caller.
        Intent intent = new Intent(activity, InformationListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("information_title", informationTitle);
        intent.putExtra("definition", definition);
        intent.putExtra("information_params", infoParams);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 選択されたお知らせを関連するタブにも反映する.<br>
     * お知らせ種別IDと表示中のタブから反映先のタブを決め、PagerAdapterに通知する.<br>
     * 対象外の種別IDの場合は何もしない.
     *
     * @param infoId
     *            選択したお知らせID.
     * @param info_type_id
     *            情報のお知らせ種別ID.
     * @param tabIndex
     *            表示中のタブのインデックス.
     */
    public void updateTabSelection(String infoId, String info_type_id, int tabIndex) {
        int targetTabIndex;
        // info_type_id must be non-null for the string switch. The target is the other tab that
        // holds the same notice: a J01 read on tab 0 targets tab 1, and read on tab 1 it targets
        // tab 0, while K ids pair tab 0 with tab 2. Any other type exists only in tab 0, so
        // nothing is notified.
        switch (info_type_id) {
            case "J01":
            case "J02":
                // すべて→重要、それ以外→すべて
                targetTabIndex = tabIndex == 0 ? 1 : 0;
                break;
            case "K01":
            case "K02":
                // すべて→使い方、それ以外→すべて
                targetTabIndex = tabIndex == 0 ? 2 : 0;
                break;
            default:
                return;
        }

        ((InformationPagerAdapter) pagerAdapter).markRead(infoId, targetTabIndex);
    }

    /**
     * 日付フォーマットする.
     *
     * @param dateFormat
     *            フォーマット. 無い場合は"yyyy年M月d日"とする.
     * @param dateString
     *            日付文字列 YYYYMMDD.
     * @return フォーマットした日付文字列. YYYYMMDDでない場合は元の文字列.
     */
    public static String formatDate(String dateFormat, String dateString) {
        // Input that is null or not exactly eight digits, such as a seven-digit string, is
        // returned unchanged.
        String result = dateString;
        if (dateString != null && dateString.matches("\\d{8}")) {
            if (dateFormat == null || "".equals(dateFormat)) {
                dateFormat = "yyyy年M月d日";
            }
            // An empty format string is treated like null, and the pattern is applied with the
            // Japanese locale.
            DateFormat utilFormat = new SimpleDateFormat(dateFormat, Locale.JAPANESE);
            int year = Integer.parseInt(dateString.substring(0, 4), 10);
            int month = Integer.parseInt(dateString.substring(4, 6), 10);
            int day = Integer.parseInt(dateString.substring(6, 8), 10);
            Calendar cld = Calendar.getInstance(Locale.JAPAN);
            // Calendar months are zero-based, so the digits 03 become 2. Hours, minutes and
            // seconds keep the current time, which shows only if the pattern includes them.
            // Calendar is lenient by default, so a month of 13 rolls into January of the next year
            // instead of failing.
            cld.set(year, month - 1, day);
            Date date = cld.getTime();
            result = utilFormat.format(date);
        }
        return result;
    }

    /**
     * Intent引数の取得処理.<br>
     * 定義データのお知らせをタブごとに振り分け、定義データを作成する.
     */
    private void parseIntentParams() {
        // Any exception leaves definitionParams as the empty object set in the constructor,
        // because the built object is assigned only at the end.
        try {
            Intent intent = getIntent();
            informationTitle = intent.getStringExtra("information_title");
            String definition = intent.getStringExtra("definition");
            String infoParams = intent.getStringExtra("information_params");
            JSONObject infoParamsObj = new JSONObject();
            if (infoParams != null) {
                infoParamsObj = new JSONObject(infoParams);
            }
            JSONObject defJObj = new JSONObject();
            defJObj.put("definition", definition);
            // The callback names fall back to their defaults when the option JSON lacks them; this
            // also happens when infoParams was null, since infoParamsObj is then empty.
            defJObj.put("callback", infoParamsObj.optString("callback", "onSelectInformationList"));
            defJObj.put("fail_callback", infoParamsObj.optString("fail_callback", "onShowIngInformationListFailed"));
            defJObj.put("information_title", informationTitle);
            JSONArray definitions_array = new JSONArray();
            // Index 0 is すべて, 1 is 重要 and 2 is 使い方, in the same order as tabTitles.
            JSONObject[] definitionsArr = new JSONObject[tabTitles.length];//タブごとに、そのタブで表示するお知らせを保持する
            JSONArray[] publishInformationsArr = new JSONArray[tabTitles.length];
            // With a null or empty definition this block is skipped, and definitions_array stays
            // empty instead of holding one object per tab.
            if (!(definition == null || "".equals(definition))) {

                //タブ数分のdefinitionsArr・publishInformationsArrを初期化する
                for (int i = 0; i < tabTitles.length; i++) {
                    definitionsArr[i] = new JSONObject();
                    publishInformationsArr[i] = new JSONArray();
                }
                JSONObject defObj = new JSONObject(definition);
                if (defObj.has("publishInformations")) {
                    JSONArray pubInfos = defObj.getJSONArray("publishInformations");
                    for (int i = 0; i < pubInfos.length(); i++) {
                        JSONObject pubInfo = pubInfos.getJSONObject(i);
                        // Entries without type_id are left out of every tab. Every other entry
                        // goes into tab 0, and J01/J02 or K01/K02 entries are also added to tab 1
                        // or tab 2, as the same JSONObject instance.
                        if (pubInfo.has("type_id")) {
                            //すべて
                            publishInformationsArr[0].put(pubInfo);
                            switch (pubInfo.getString("type_id")) {//お知らせ種別ID
                                case "J01"://重要なお知らせ
                                case "J02"://アップデートのお知らせ
                                    //重要
                                    publishInformationsArr[1].put(pubInfo);
                                    break;
                                case "K01"://使い方
                                case "K02"://お問い合わせ
                                    //使い方
                                    publishInformationsArr[2].put(pubInfo);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                // A tab with no notices still gets an object in definitions_array, only without a
                // publishInformations key, so the array has exactly one element per tab.
                for (int i = 0; i < tabTitles.length; i++) {
                    if (publishInformationsArr[i].length() > 0) {
                        definitionsArr[i].put("publishInformations", publishInformationsArr[i]);
                    }
                    definitions_array.put(definitionsArr[i]);
                }
            }
            defJObj.put("definitions_array", definitions_array);
            if (infoParamsObj.has("date_format")) {
                defJObj.put("date_format", infoParamsObj.getString("date_format"));
            }
            if (infoParamsObj.has("empty_message")) {
                defJObj.put("empty_message", infoParamsObj.getString("empty_message"));
            }
            // webviewの設定
            if (infoParamsObj.has("webview_dialog_attribute")) {
                // optJSONObject returns null when the value is not a JSON object, so an attribute
                // of any other kind is dropped.
                JSONObject attr = infoParamsObj.optJSONObject("webview_dialog_attribute");
                if (attr != null) {
                    defJObj.putOpt("webview_dialog_attribute", attr);
                }
            }

            definitionParams = defJObj;
        } catch (Exception e) {
            // 何もしない
        }
    }

    /*ボタン押下時の処理*/
    /**
     * noteフォローボタンタップ.
     *
     * @param view View
     */
    private void onNoteFollowClick(View view) {
        openFollowUrl();
    }

    /* WEBVIEW取り扱い */

    /**
     * Xフォローボタン用WebViewClient.<br>
     * 読み込み完了でボタンを表示し、リンクは外部で開く.
     */
    public static final class FollowWebViewClient extends WebViewClient {

        /** 呼び出し元Activity. */
        AbstractActivity activity;
        /** Webviewの実体. */
        WebView webView;
        /** スペースView. */
        View spaceView;

        /**
         * コンストラクタ.
         *
         * @param activity
         *            呼び出し元Activity
         * @param webView
         *            Webviewの実体
         * @param spaceView
         *            スペースView
         */
        public FollowWebViewClient(AbstractActivity activity, WebView webView, View spaceView) {
            this.activity = activity;
            this.webView = webView;
            this.spaceView = spaceView;
        }

        /** {@inheritDoc} */
        @Override
        public void onPageFinished(WebView view, String url) {
            //ボタンの表示
            spaceView.setVisibility(View.VISIBLE);
            // Both views become visible only after the follow HTML has finished loading.
            webView.setVisibility(View.VISIBLE);
        }

        /** {@inheritDoc} */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from navigating itself; the link is handed to
            // DeviceActions.openWebPage and logged instead.
            DeviceActions.openWebPage(activity, url);
            AccessLogSender.sendLogId("2350_firebase_04_02");
            return true;
        }
    }

    /**
     * noteのフォローページを開く.
     */
    private void openFollowUrl() {
        // The note follow URL comes from a string resource, and each click both opens it and sends
        // the access log.
        String url = getResources().getString(AppResources.string.note_follow_url);
        DeviceActions.openWebPage(this, url);
        AccessLogSender.sendLogId("2350_firebase_04_01");
    }

    /**
     * WEBVIEW用タッチリスナー.
     *
     * @param v
     *            View
     * @param event
     *            MotionEvent
     * @return true move event
     */
    private static boolean isMoveEvent(View v, MotionEvent event) {
        // Consuming move events stops the small WebView from scrolling, while taps still reach it
        // so its links can be followed.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    /**
     * noteフォローボタン、Xフォローボタンの設定.
     */
    private void setupFollowButtons() {
        final InformationListActivity activity = this;
        // noteフォローボタンを設定
        ImageButton noteFollowBtn = (ImageButton) findViewById(AppResources.id.note_follow_button);
        noteFollowBtn.setOnClickListener(v -> activity.onNoteFollowClick(v));
        // Xボタンを設定
        WebView xFollowWebView = (WebView) findViewById(AppResources.id.x_follow_button);
        View followButtonSpace = findViewById(AppResources.id.note_follow_button_space);
        // ページ内のリンクは外部で開くようにする
        WebSettings settings = xFollowWebView.getSettings();
        // JavaScript is enabled so that scripts in the loaded follow HTML can run; link clicks are
        // routed through FollowWebViewClient.
        settings.setJavaScriptEnabled(true);
        FollowWebViewClient client = new FollowWebViewClient(activity, xFollowWebView, followButtonSpace);
        xFollowWebView.setWebViewClient(client);
        xFollowWebView.setVerticalScrollBarEnabled(false);
        xFollowWebView.setHorizontalFadingEdgeEnabled(false);
        xFollowWebView.setOnTouchListener((v, event) -> isMoveEvent(v, event));
        // 表示
        String followPageText = ResourceLoader.loadResourceText(activity, getResources().getString(AppResources.string.x_follow_html_uri));
        // The HTML is read from a resource URI named in strings; when it cannot be read, nothing
        // is loaded into the WebView.
        if (followPageText != null) {
            // Base64 encoding lets loadData take the HTML without percent-escaping characters such
            // as # or %; getBytes uses the platform default charset.
            xFollowWebView.loadData(Base64.encodeToString(followPageText.getBytes(), Base64.NO_PADDING), "text/html", "base64");
        }
    }

    /**
     * WEBVIEW ダイアログを表示する.
     *
     * @param infoObj
     *            JSONObject
     */
    private void showInformationDialog(JSONObject infoObj) {
        try {
            // Notice HTML is stored per notice id under information_html_ plus the id, in the
            // new_information storage, so the emergency entry's id selects its page.
            String keyWebviewPropertiesContent = "information_html" + "_" + infoObj.getString("id");//お知らせID単位に保存されている
            String html = SecureStorage.getValueIn(keyWebviewPropertiesContent, "new_information");

            // WEBVIEWダイアログの属性を取得する
            JSONObject dialogAttribute = definitionParams.optJSONObject("webview_dialog_attribute");
            // getString throws if information_title was never stored, and the catch then ends the
            // method without showing a dialog.
            String header_title = definitionParams.getString("information_title");

            JSONObject props = new JSONObject();
            // Only the webview_dialog_attribute option is forwarded to the dialog, wrapped under
            // an attribute key.
            props.put("attribute", dialogAttribute);
            // WEBViewダイアログの表示
            WebViewDialog.showDialog(this, header_title, 2, html, true, props.toString());
        } catch (Exception e) {
            // 何もしない
        }
    }

    /** {@inheritDoc} */
    //@formatter:off
    @Override protected void initializeActivity(Bundle savedInstanceState) {
        // The intent must be parsed before initViews, which reads definitionParams and
        // informationTitle.
        super.initializeActivity(savedInstanceState);

        //引数の取得
        this.parseIntentParams();

        //コンテントの表示
        this.initViews();

    }

    /** {@inheritDoc} */
    @Override protected void handleBackKeyEventMain() {
        try {
            // 戻るキー押下時は新着お知らせIDを表示済みとして反映する
            backKeyPressed = true;
            finishWithResult();
        } catch (Exception e) {
            // 何もしない
        }
    }

    /** {@inheritDoc} */
    @Override public boolean isUnsupportedMenuKey() {
        return true;
    }

    /** {@inheritDoc} */
    @Override public boolean isUnsupportedOptionMenu() {
        return true;
    }

    /** {@inheritDoc} */
    @Override public boolean isUnsupportedBackKey() {
        return false;
    }
    //@formatter:on

}
