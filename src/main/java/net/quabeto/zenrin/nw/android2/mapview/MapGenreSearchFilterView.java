/*
 * Shows a panel of genre search filter toggle buttons in three groups (convenience store, gas
 * station, parking) and exposes their selected states as a flat JSON object of booleans. A caller
 * picks the group with setVisible(flag, type), which stores the type; setVisible(flag) later
 * reuses it, and detach resets it to the not-set value, which keeps the panel hidden. Visibility
 * and selection changes run on the UI thread through the owning MapActivity, while the calling
 * thread waits on a latch for up to three seconds. Button clicks go to the registered
 * GenreSearchFilterListener. Height changes seen after layout also go to it, once
 * attachLayoutListener has been called.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * ジャンル検索フィルター項目表示用 View
 *
 */
public class MapGenreSearchFilterView extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private View convenienceStoreView;
    private View convenienceStoreBrandButton;
    private View convenienceStore24hButton;
    private View convenienceStoreLargeCarButton;
    private View gasStationView;
    private View gasStationBrandButton;
    private View gasStation24hButton;
    private View parkingView;
    private View parkingEmptyButton;
    private View parkingCapacityButton;
    /**
     * Border view in the activity's own layout, not in this panel; it is shown when the panel is
     * hidden and hidden when the panel is shown, and may be null if the activity has no such view.
     */
    private View searchBarGroupBorder;
    /**
     * Host activity. Every constructor casts the context, so creating this view with any other
     * Context throws ClassCastException. It is used both for inflating and for posting work to the
     * UI thread.
     */
    private final MapActivity activity;
    /**
     * Current group selector, one of the genre_search_filter_type_* strings matched by the switch
     * in setVisibleOnUiThread; the not-setting value means no group and forces the panel hidden.
     */
    private String filterType;

    private GenreSearchFilterListener listener;
    /**
     * Height last seen by onGlobalLayout. Starting at -1, below any real height, makes the first
     * pass seen with a listener always report.
     */
    private int lastHeight = -1;

    public MapGenreSearchFilterView(Context context) {
        super(context);
        activity = (MapActivity) context;
        initViews();
    }
    public MapGenreSearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MapActivity) context;
        initViews();
    }
    public MapGenreSearchFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (MapActivity) context;
        initViews();
    }

    /*+**********************************************************************/
    /*  Public Method
    /*-**********************************************************************/

    /**
     * 直前の表示状態を初期化する
     */
    public void detach(){
        // ジャンル検索フィルター項目のレイアウト監視を解除
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Unregistering stops height reports until attachLayoutListener is called again.
        // lastHeight is not reset, so after re-attaching, a layout with the same height as before
        // is not reported again.
        if(viewTreeObserver != null){
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        // 親のViewManagerに追加されている場合は削除する
        ViewParent parent = getParent();
        // Only a parent that is a ViewManager (every ViewGroup is one) can remove this view;
        // otherwise the view stays where it is.
        if(parent != null && parent instanceof ViewManager){
            ((ViewManager) parent).removeView(this);
        }
        // ジャンル検索フィルター表示項目をクリア
        filterType = "genre_search_filter_type_not_setting";
    }

    /**
     * ジャンル検索フィルター項目が表示されている状態かをチェックする<br>
     *
     * @return  boolean ジャンル検索フィルター表示中にTrueを返す
     */
    public synchronized boolean isShowing(){
        // Both INVISIBLE and GONE count as not showing; the hide path in setVisibleOnUiThread uses
        // GONE.
        if(getVisibility() == View.VISIBLE){
            return true;
        } else {
            return false;
        }
    }

    /**
     * ジャンル検索フィルター項目の押下状態を取得する
     * @return  String  JSON形式の各ボタンの状態
     */
    public synchronized String getFilterSelected() {
        // Each of the seven keys is written in one branch or the other, so the result has a fixed
        // shape, and a null button reports false. For example, with only the parking empty button
        // selected, every key is false except map_btn_genre_search_filter_parking_empty.
        JSONObject json = new JSONObject();
        try {
            // コンビニエンスストア：ブランド絞り込み
            if(convenienceStoreBrandButton != null) {
                json.put("map_btn_genre_search_filter_convenience_store_brand", convenienceStoreBrandButton.isSelected()); 
            }
            else {
                json.put("map_btn_genre_search_filter_convenience_store_brand", false);
            }
            // コンビニエンスストア：24時間絞り込み
            if(convenienceStore24hButton != null) {
                json.put("map_btn_genre_search_filter_convenience_store_24h", convenienceStore24hButton.isSelected());
            }
            else {
                json.put("map_btn_genre_search_filter_convenience_store_24h", false);
            }
            // コンビニエンスストア：大型車絞り込み
            if(convenienceStoreLargeCarButton != null) {
                json.put("map_btn_genre_search_filter_convenience_store_large_car", convenienceStoreLargeCarButton.isSelected());
            }
            else {
                json.put("map_btn_genre_search_filter_convenience_store_large_car", false);
            }
            // ガソリンスタンド：ブランド絞り込み
            if(gasStationBrandButton != null) {
                json.put("map_btn_genre_search_filter_gas_station_brand", gasStationBrandButton.isSelected());
            }
            else {
                json.put("map_btn_genre_search_filter_gas_station_brand", false);
            }
            // ガソリンスタンド：24時間絞り込み
            if(gasStation24hButton != null) {
                json.put("map_btn_genre_search_filter_gas_station_24h", gasStation24hButton.isSelected());
            }
            else {
                json.put("map_btn_genre_search_filter_gas_station_24h", false);
            }
            // 駐車場：空車あり絞り込み
            if(parkingEmptyButton != null) {
                json.put("map_btn_genre_search_filter_parking_empty", parkingEmptyButton.isSelected());
            }
            else {
                json.put("map_btn_genre_search_filter_parking_empty", false);
            }
            // 駐車場：収容台数絞り込み
            if(parkingCapacityButton != null) {
                json.put("map_btn_genre_search_filter_parking_capacity", parkingCapacityButton.isSelected());
            }
            else {
                json.put("map_btn_genre_search_filter_parking_capacity", false);
            }
        } catch (JSONException e) {
        }
        
        // The returned string can be passed back to setFilterSelected to restore the same
        // selection.
        return json.toString();
    }

    /**
     * Listenerに登録する
     */
    public void setEventListener(GenreSearchFilterListener listener) {
        // Setting null silences onClick and also stops onGlobalLayout from tracking height.
        this.listener = listener;
    }

    /**
     * ジャンル検索フィルター項目の押下状態を設定する
     */
    public synchronized void setFilterSelected(final String setting) {

        // Single count: the UI-thread runnable releases it once it has applied the settings.
        CountDownLatch commandLatch = new CountDownLatch(1);

        Runnable runnableSetting = new Runnable(){
            @Override
            public void run(){
                try{
                    // A string that isn't a JSON object throws here and is swallowed, which leaves
                    // every button as it was; the latch is still released below.
                    JSONObject json = new JSONObject(setting);
                    // コンビニエンスストア：ブランド絞り込み
                    if(json.has("map_btn_genre_search_filter_convenience_store_brand")) {
                        if(convenienceStoreBrandButton != null) {
                            convenienceStoreBrandButton.setSelected(json.optBoolean("map_btn_genre_search_filter_convenience_store_brand", false));
                        }
                    }
                    // コンビニエンスストア：24時間絞り込み
                    if(json.has("map_btn_genre_search_filter_convenience_store_24h")) {
                        if(convenienceStore24hButton != null) {
                            convenienceStore24hButton.setSelected(json.optBoolean("map_btn_genre_search_filter_convenience_store_24h", false));
                        }
                    }
                    // コンビニエンスストア：大型車絞り込み
                    if(json.has("map_btn_genre_search_filter_convenience_store_large_car")) {
                        if(convenienceStoreLargeCarButton != null) {
                            convenienceStoreLargeCarButton.setSelected(json.optBoolean("map_btn_genre_search_filter_convenience_store_large_car", false));
                        }
                    }
                    // ガソリンスタンド：ブランド絞り込み
                    if(json.has("map_btn_genre_search_filter_gas_station_brand")) {
                        if(gasStationBrandButton != null) {
                            gasStationBrandButton.setSelected(json.optBoolean("map_btn_genre_search_filter_gas_station_brand", false));
                        }
                    }
                    // ガソリンスタンド：24時間絞り込み
                    if(json.has("map_btn_genre_search_filter_gas_station_24h")) {
                        if(gasStation24hButton != null) {
                            gasStation24hButton.setSelected(json.optBoolean("map_btn_genre_search_filter_gas_station_24h", false));
                        }
                    }
                    // 駐車場：空車あり絞り込み
                    if(json.has("map_btn_genre_search_filter_parking_empty")) {
                        if(parkingEmptyButton != null) {
                            parkingEmptyButton.setSelected(json.optBoolean("map_btn_genre_search_filter_parking_empty", false));
                        }
                    }
                    // 駐車場：収容台数絞り込み
                    if(json.has("map_btn_genre_search_filter_parking_capacity")) {
                        if(parkingCapacityButton != null) {
                            parkingCapacityButton.setSelected(json.optBoolean("map_btn_genre_search_filter_parking_capacity", false));
                        }
                    }
                } catch (JSONException e) {
                }
                try {
                    // Counting down outside the parsing try block releases the waiting caller even
                    // when parsing fails.
                    commandLatch.countDown();
                } catch (Exception e) {
                }
            }
        };
        // Activity.runOnUiThread runs the block at once when the caller is already on the UI
        // thread, so the latch is open before the await. From any other thread the block is
        // queued.
        activity.runOnUiThread(runnableSetting);
        
        // 同期待ち
        try {
            // The caller blocks until the UI thread has applied the settings or three seconds
            // pass, whichever comes first. After a timeout the queued block may still apply the
            // settings later. Interruption is swallowed and the method simply returns.
            commandLatch.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
        }
    }

    /**
     * ジャンル検索フィルター未設定かどうか
     *
     * @return  boolean ジャンル検索フィルター未設定の場合はTrueを返す
     */
    private boolean isNotSetting(){
        // Putting the literal first makes this return false, not throw, when filterType is null.
        return "genre_search_filter_type_not_setting".equals(filterType);
    }

    @Override
    public void onClick(View v) {
        if(listener == null) return;

        // Dispatch compares identity against the seven buttons wired in initViews; a click from
        // any other view calls nothing.
        if(v == convenienceStoreBrandButton){
            listener.onClickGenreSearchFilterConvenienceStoreBrandButton();
        } else if(v == convenienceStore24hButton){
            listener.onClickGenreSearchFilterConvenienceStore24hButton();
        } else if(v == convenienceStoreLargeCarButton){
            listener.onClickGenreSearchFilterConvenienceStoreLargeCarButton();
        } else if(v == gasStationBrandButton){
            listener.onClickGenreSearchFilterGasStationBrandButton();
        } else if(v == gasStation24hButton){
            listener.onClickGenreSearchFilterGasStation24hButton();
        } else if(v == parkingEmptyButton){
            listener.onClickGenreSearchFilterParkingEmptyButton();
        } else if(v == parkingCapacityButton){
            listener.onClickGenreSearchFilterParkingCapacityButton();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Returning before the update means passes made with no listener don't move lastHeight, so
        // the first pass after a listener is set compares against the older value.
        if(listener == null) return;

        // Only changes are reported. With heights 0, 120, 120 and 80 across successive passes, the
        // listener gets 0, 120 and 80.
        int currentHeight = getHeight();
        int prevHeight = lastHeight;
        lastHeight = currentHeight;

        if(currentHeight != prevHeight){
            listener.onChangeGenreSearchFilterViewHeight(currentHeight);
        }
    }

    /**
     * ジャンル検索フィルター項目を表示する
     *
     * @param isNtwDisable  表示する場合はTrueを設定する
     */
    public synchronized void setVisible(final boolean isNtwDisable, final String newType) {

        // The type is stored before the checks, so a later setVisible(boolean) reuses it even when
        // this call ends up hiding the panel.
        this.filterType = newType;

        boolean isVisible;
        // In campaign mode outside default mode, a show request becomes a hide. For example, true
        // with isCampaignMode true and isDefaultMode false gives false, while false stays false in
        // every mode.
        if(MapApplication.isCampaignMode() && isNtwDisable && (!MapApplication.isDefaultMode())) {
            isVisible = false;
        } else {
            isVisible = isNtwDisable;
        }
        // A not-setting type hides the panel whatever the other inputs say.
        if(isNotSetting()){
            isVisible = false;
        }
        setVisibleOnUiThread(isVisible, newType);
    }

    /**
     * ジャンル検索フィルター項目を表示する
     *
     */
    public synchronized void setVisible(final boolean isNtwDisable) {
        // Unlike the two-argument form, this skips the campaign mode check. It reuses the type
        // stored by the last setVisible(boolean, String), or the not-set value left by detach.
        boolean isVisible =isNtwDisable;
        if(isNotSetting()){
            isVisible = false;
        }
        setVisibleOnUiThread(isVisible,filterType);
    }

    /**
     * Runs the show or hide on the UI thread and waits on a latch as setFilterSelected does; the
     * lock is reentrant, so calling it from the synchronized public methods does not block.
     */
    private synchronized void setVisibleOnUiThread(final boolean isVisible,final String type) {

        CountDownLatch commandLatch = new CountDownLatch(1);

        Runnable runnableVisible = new Runnable(){
            @Override
            public void run(){
                View borderView = searchBarGroupBorder;
                if(isVisible){
                    // 表示

                    if(getVisibility() != View.VISIBLE){
                        setVisibility(View.VISIBLE);
                    }
                    // Groups are arranged on every show request, so a call made while the view is
                    // already visible with a different type shows the new type's groups.
                    {
                        switch (type) {
                            case "genre_search_filter_type_convenience_store": //コンビニエンスストアフィルタ
                                if(convenienceStoreBrandButton != null) {
                                    convenienceStoreBrandButton.setVisibility(View.VISIBLE);
                                }
                                if(convenienceStoreView != null && convenienceStoreView.getVisibility() != View.VISIBLE){
                                    convenienceStoreView.setVisibility(View.VISIBLE);
                                }
                                if(gasStationView != null && gasStationView.getVisibility() != View.GONE){
                                    gasStationView.setVisibility(View.GONE);
                                }
                                if(parkingView != null && parkingView.getVisibility() != View.GONE){
                                    parkingView.setVisibility(View.GONE);
                                }
                                break;
                            // Same group as the previous case, but with the brand button GONE; the
                            // previous case makes it VISIBLE again.
                            case "genre_search_filter_type_convenience_store_brand": // コンビニエンスストアブランド
                                if(convenienceStoreBrandButton != null) {
                                    convenienceStoreBrandButton.setVisibility(View.GONE);
                                }
                                if(convenienceStoreView != null && convenienceStoreView.getVisibility() != View.VISIBLE){
                                    convenienceStoreView.setVisibility(View.VISIBLE);
                                }
                                if(gasStationView != null && gasStationView.getVisibility() != View.GONE){
                                    gasStationView.setVisibility(View.GONE);
                                }
                                if(parkingView != null && parkingView.getVisibility() != View.GONE){
                                    parkingView.setVisibility(View.GONE);
                                }
                                break;
                            case "genre_search_filter_type_convenience_gas_station": //ガソリンスタンドフィルタ
                                if(convenienceStoreView != null && convenienceStoreView.getVisibility() != View.GONE){
                                    convenienceStoreView.setVisibility(View.GONE);
                                }
                                if(gasStationView != null && gasStationView.getVisibility() != View.VISIBLE){
                                    gasStationView.setVisibility(View.VISIBLE);
                                }
                                if(parkingView != null && parkingView.getVisibility() != View.GONE){
                                    parkingView.setVisibility(View.GONE);
                                }
                                break;
                            case "genre_search_filter_type_convenience_parking": //駐車場
                                if(convenienceStoreView != null && convenienceStoreView.getVisibility() != View.GONE){
                                    convenienceStoreView.setVisibility(View.GONE);
                                }
                                if(gasStationView != null && gasStationView.getVisibility() != View.GONE){
                                    gasStationView.setVisibility(View.GONE);
                                }
                                if(parkingView != null && parkingView.getVisibility() != View.VISIBLE){
                                    parkingView.setVisibility(View.VISIBLE);
                                }
                                break;
                            // Any other type shows the panel frame with all three groups GONE.
                            default: //その他
                                if(convenienceStoreView != null && convenienceStoreView.getVisibility() != View.GONE){
                                    convenienceStoreView.setVisibility(View.GONE);
                                }
                                if(gasStationView != null && gasStationView.getVisibility() != View.GONE){
                                    gasStationView.setVisibility(View.GONE);
                                }
                                if(parkingView != null && parkingView.getVisibility() != View.GONE){
                                    parkingView.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }

                    if(borderView != null){
                        borderView.setVisibility(View.GONE);
                    }
                }else{
                    // 非表示
                    if(getVisibility() == View.VISIBLE){
                        setVisibility(View.GONE);
                    }

                    if(borderView != null){
                        borderView.setVisibility(View.VISIBLE);
                    }

                }

                try {
                    // Released on both branches, so the waiting caller is not held for the full
                    // three seconds.
                    commandLatch.countDown();
                } catch (Exception e) {
                }
            }
        };

        activity.runOnUiThread(runnableVisible);

        // 同期待ち
        try {
            // Same bounded wait as in setFilterSelected: the caller returns once the UI change is
            // made or after three seconds.
            commandLatch.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
        }
    }

    /**
     * レイアウト状態監視Listenerをセットする
     *
     */
    public void attachLayoutListener() {
        // ジャンル検索フィルター項目のレイアウト及び表示状態監視
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if(viewTreeObserver != null){
            // Pairs with detach, which removes this listener; while registered, onGlobalLayout
            // reports height changes to the listener.
            viewTreeObserver.addOnGlobalLayoutListener(this);
        }
    }

    private void initViews() {

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with a null parent drops the layout root's own layout params; addView below
        // sets the size to full width and content height.
        View rootView = inflater.inflate(AppResources.layout.map_ui_genre_search_filter, null);

        // コンビニエンスストア画面
        convenienceStoreView = rootView.findViewById(AppResources.id.map_ui_genre_search_filter_convenience_store);
        // Buttons are looked up inside their group view, so each group id and button id must exist
        // in map_ui_genre_search_filter, or the setOnClickListener calls throw
        // NullPointerException.
        convenienceStoreBrandButton = convenienceStoreView.findViewById(AppResources.id.map_ui_genre_search_filter_convenience_store_brand);
        convenienceStoreBrandButton.setOnClickListener(this);
        convenienceStore24hButton = convenienceStoreView.findViewById(AppResources.id.map_ui_genre_search_filter_convenience_store_24h);
        convenienceStore24hButton.setOnClickListener(this);
        convenienceStoreLargeCarButton = convenienceStoreView.findViewById(AppResources.id.map_ui_genre_search_filter_convenience_store_large_car);
        convenienceStoreLargeCarButton.setOnClickListener(this);
        // ガソリンスタンド画面
        gasStationView = rootView.findViewById(AppResources.id.map_ui_genre_search_filter_gas_station);
        gasStationBrandButton = gasStationView.findViewById(AppResources.id.map_ui_genre_search_filter_gas_station_brand);
        gasStationBrandButton.setOnClickListener(this);
        gasStation24hButton = gasStationView.findViewById(AppResources.id.map_ui_genre_search_filter_gas_station_24h);
        gasStation24hButton.setOnClickListener(this);
        // 駐車場画面
        parkingView = rootView.findViewById(AppResources.id.map_ui_genre_search_filter_parking);
        parkingEmptyButton = parkingView.findViewById(AppResources.id.map_ui_genre_search_filter_parking_empty);
        parkingEmptyButton.setOnClickListener(this);
        parkingCapacityButton = parkingView.findViewById(AppResources.id.map_ui_genre_search_filter_parking_capacity);
        parkingCapacityButton.setOnClickListener(this);

        addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Looked up in the activity's window, not in this panel, so it is null if the activity's
        // content doesn't contain that id at construction time.
        searchBarGroupBorder = activity.findViewById(AppResources.id.map_ui_old_search_bar_group_border);
        // Starts in the not-set state, so the panel stays hidden until setVisible(boolean, String)
        // supplies a group type.
        filterType = "genre_search_filter_type_not_setting";
    }

}
