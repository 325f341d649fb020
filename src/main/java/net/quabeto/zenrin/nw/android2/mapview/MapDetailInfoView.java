/*
 * Builds a point-of-interest detail card from an inflated layout and relays taps on it to a
 * PoiActionListener. The card has a top row with an icon, name, genre, parking capacity and action
 * buttons, and a second row of navigation choices for car, train and bicycle. The constructor
 * looks up each child view and registers this object as their click handler, and onClick maps the
 * tapped view to one listener callback. Callers attach the root to a FrameLayout with attachTo and
 * then toggle parts with the setXxxVisible methods. Reg, delReg and close visibility share
 * centerBorderShown, which drives the center divider, and setVisibleWithDelay resets that flag
 * before it switches visibility on the main thread.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.util.IconCache;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/**
 * 地図詳細情報View
 */
public class MapDetailInfoView implements View.OnClickListener {
    /**
     * Receives the button callbacks; while it is null, onClick ignores every tap.
     */
    private PoiActionListener listener = null;
	/** Viewの表示状態 */
    private boolean visible;
    /**
     * Bound to the main looper so that runnables posted from background threads touch views on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
	/** 親レイアウト */
	private FrameLayout parentLayout = null;
	/** 区切り線（中央）の表示状態 */
	private boolean centerBorderShown = false;
	
	/**
	 * Supplies the inflater, dimension resources and strings used throughout.
	 */
	private Activity activity;
	/** 詳細情報ルートレイアウト */
	private LinearLayout rootLayout;
	
	// 1行目
	/** 上段全体レイアウト */
	private LinearLayout topLayout;
	/** POIレイアウト */
	private LinearLayout poiLayout;
	/** アイコン画像 */
	private ImageView iconView;
	/** 施設、ジャンル、台数非表示領域レイアウト */
	private LinearLayout textLayout;
	/** 施設名テキスト */
	private TextView poiNameView;
	/** ジャンル用区切り線 */
	private View genreBorderView;
	/** ジャンルテキスト */
	private TextView genreView;
	/** 施設連動駐車場レイアウト */
	private View affiliatedParkingInfoView;
	/** 駐車場台数テキスト */
	private TextView capacityView;
	/** ボタン左右用区切り線 */
	private View leftBorderView;
	/** ボタン間用区切り線 */
	private View centerBorderView;
	/** ボタン左右用区切り線 */
	private View rightBorderView;

	/** 共有ボタン */
	private ImageView shareView;
	/** 閉ボタン */
	private ImageView closeView;
	/** 登録ボタン */
	private ImageView regView;
	/** 登録解除ボタン */
	private ImageView delRegView;
	/** ココで決定ボタン */
	private Button decideButton;
	/** 住所ボタン案内アイコン */
	private ImageView arrowView;
	
	// 2行目：ナビ情報用
	/** ナビ情報レイアウト */
	private LinearLayout naviLayout;
	/** 車ナビ */
	private LinearLayout naviCarLayout;
	/** 電車ナビ */
	private LinearLayout naviTrainLayout;
	/** 自転車ナビ */
	private LinearLayout naviBycycleLayout;

	public MapDetailInfoView(Activity activity, boolean visible) {
		this.activity = activity;
        LayoutInflater inflater =  activity.getLayoutInflater();
        // Inflated with a null parent, so the root gets no layout params from the XML and needs
        // the explicit params set on the next line.
        rootLayout = (LinearLayout)inflater.inflate(AppResources.layout.map_ui_poi_info_detail_layout, null);
        // FrameLayout params match the container type that attachTo adds the root to.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(calcLayoutWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
        
		// 1列目：施設情報用
        topLayout = (LinearLayout)rootLayout.findViewById(AppResources.id.detail_info_top_layout);
        // Registering a listener makes the row clickable, so it absorbs taps; onClick then returns
        // without a callback for this view.
        topLayout.setOnClickListener(this);

        poiLayout = (LinearLayout)rootLayout.findViewById(AppResources.id.detail_info_poi_layout);
        poiLayout.setOnClickListener(this);

        iconView = (ImageView)rootLayout.findViewById(AppResources.id.detail_info_icon);
        textLayout = (LinearLayout)rootLayout.findViewById(AppResources.id.detail_info_text_layout);
        poiNameView = (TextView)rootLayout.findViewById(AppResources.id.detail_info_poi);
        genreBorderView = (View)rootLayout.findViewById(AppResources.id.detail_info_border);
        genreView = (TextView)rootLayout.findViewById(AppResources.id.detail_info_genre);
        
        affiliatedParkingInfoView = rootLayout.findViewById(AppResources.id.detail_info_affiliated_parking_info);
        affiliatedParkingInfoView.setOnClickListener(this);
        
        capacityView = (TextView)rootLayout.findViewById(AppResources.id.detail_info_capacity);
        
        leftBorderView = (View)rootLayout.findViewById(AppResources.id.detail_info_border_left);
        centerBorderView = (View)rootLayout.findViewById(AppResources.id.detail_info_border_center);
        rightBorderView = (View)rootLayout.findViewById(AppResources.id.detail_info_border_right);

        shareView = (ImageView)rootLayout.findViewById(AppResources.id.detail_info_shere);
        shareView.setOnClickListener(this);
        closeView = (ImageView)rootLayout.findViewById(AppResources.id.detail_info_close);
        closeView.setOnClickListener(this);
        regView = (ImageView)rootLayout.findViewById(AppResources.id.detail_info_reg);
        regView.setOnClickListener(this);
        delRegView = (ImageView)rootLayout.findViewById(AppResources.id.detail_info_del_reg);
        delRegView.setOnClickListener(this);
        decideButton = (Button)rootLayout.findViewById(AppResources.id.detail_info_decide);
        decideButton.setOnClickListener(this);

        //ボタンの背景更新
        int id = AppResources.drawable.map_ui_selector_detailpoi_bkcolor;
        //下段中央ボタンの名称はココで決定
        decideButton.setText("\u30b3\u30b3\u3067\u6c7a\u5b9a");
        // A state-list selector gives the decide button a different background when pressed.
        decideButton.setBackground((StateListDrawable)ContextCompat.getDrawable(this.activity, id));

        arrowView = (ImageView)rootLayout.findViewById(AppResources.id.detail_info_arrow);

        naviLayout = (LinearLayout)rootLayout.findViewById(AppResources.id.detail_info_navi_layout);
        
        naviCarLayout = (LinearLayout)rootLayout.findViewById(AppResources.id.detail_navi_car);
        naviCarLayout.setOnClickListener(this);
        naviTrainLayout = (LinearLayout)rootLayout.findViewById(AppResources.id.detail_navi_train);
        naviTrainLayout.setOnClickListener(this);
        naviBycycleLayout = (LinearLayout)rootLayout.findViewById(AppResources.id.detail_navi_bycycle);
        naviBycycleLayout.setOnClickListener(this);
        
        // Sets the initial visibility directly; setVisibleWithDelay skips work when asked for the
        // state already stored here.
        this.visible = visible;
        if (visible) {
        	rootLayout.setVisibility(View.VISIBLE);
        } else {
        	rootLayout.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Enabled state follows visibility for every divider and button handled below.
	 */
	private void setLeftBorderVisible(boolean visible) {
		if (visible) {
			leftBorderView.setVisibility(View.VISIBLE);
			leftBorderView.setEnabled(true);
		} else {
			leftBorderView.setVisibility(View.GONE);
			leftBorderView.setEnabled(false);
		}
	}
	
	private void setRightBorderVisible(boolean visible) {
		if (visible) {
			rightBorderView.setVisibility(View.VISIBLE);
			rightBorderView.setEnabled(true);
		} else {
			rightBorderView.setVisibility(View.GONE);
			rightBorderView.setEnabled(false);
		}
	}
	
	/*
	 * 詳細情報表示領域サイズを計算する。
	 */
	private int calcLayoutWidth() {
        // Uses the smaller screen dimension minus the left margin twice, so the card keeps the
        // same width in both orientations. The cast rounds the margin before the doubling. For
        // example, a 1080 px short side and a 16.4 px margin give (int)(16.9)=16, so 1080 - 32 =
        // 1048.
        return ScreenInfo.getMinScreenPixels() -
        	(int)(activity.getResources().getDimension(AppResources.dimen.detail_info_margin_left) + 0.5f) * 2;
	}
	
	/*
	 * 区切り線（中央）を更新する。
	 */
	private void updateCenterBorder() {
		// Reads the shared flag instead of a parameter, so the divider reflects any of reg, delReg
		// or close having been shown since the last reset.
		if (centerBorderShown) {
			centerBorderView.setVisibility(View.VISIBLE);
			centerBorderView.setEnabled(true);
		} else {
			centerBorderView.setVisibility(View.GONE);
			centerBorderView.setEnabled(false);
		}
	}
	
	/**
	 * Showing this button sets centerBorderShown; hiding it leaves the flag as it was, so the
	 * divider stays visible if another button had turned it on.
	 */
	public void setDelRegVisible(boolean visible) {
		if (visible) {
			delRegView.setVisibility(View.VISIBLE);
			delRegView.setEnabled(true);
			centerBorderShown = true;
		} else {
			delRegView.setVisibility(View.GONE);
			delRegView.setEnabled(false);
		}
		updateCenterBorder();
	}

	/**
	 * Changes only visibility; the view's clickable listener stays registered either way.
	 */
	public void setAffiliatedParkingInfoVisible(boolean visible) {
		if (visible) {
			affiliatedParkingInfoView.setVisibility(View.VISIBLE);
		} else {
			affiliatedParkingInfoView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The genre text and its divider always appear or disappear together.
	 */
	public void setGenreVisible(boolean visible) {
		if (visible) {
			genreBorderView.setVisibility(View.VISIBLE);
			genreView.setVisibility(View.VISIBLE);
			genreBorderView.setEnabled(true);
			genreView.setEnabled(true);
		} else {
			genreBorderView.setVisibility(View.GONE);
			genreView.setVisibility(View.GONE);
			genreBorderView.setEnabled(false);
			genreView.setEnabled(false);
		}
	}

	/**
	 * Toggles the whole second row of navigation buttons as a unit.
	 */
	public void setNaviLayoutVisible(boolean visible) {
		if (visible) {
			naviLayout.setVisibility(View.VISIBLE);
		} else {
			naviLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Follows the same rule as setDelRegVisible: it can turn the center divider on but never off.
	 */
	public void setRegVisible(boolean visible) {
		if (visible) {
			regView.setVisibility(View.VISIBLE);
			regView.setEnabled(true);
			centerBorderShown = true;
		} else {
			regView.setVisibility(View.GONE);
			regView.setEnabled(false);
		}
		updateCenterBorder();
	}
	
	/**
	 * Pairs the share button with the left divider, so the divider is never shown without it.
	 */
	public void setShareVisible(boolean visible) {
		if (visible) {
			shareView.setVisibility(View.VISIBLE);
			shareView.setEnabled(true);
			setLeftBorderVisible(true);
		} else {
			shareView.setVisibility(View.GONE);
			shareView.setEnabled(false);
			setLeftBorderVisible(false);
		}
	}

	/**
	 * removeAllViews clears every child of the parent, not only this card, and then forgets the
	 * parent.
	 */
	public void detach() {
		if (parentLayout != null) {
			parentLayout.removeAllViews();
			parentLayout = null;
		}
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Recomputes the width from the current screen size; requestLayout makes the new params take
	 * effect.
	 */
	public void updateForConfiguration(Configuration newConfig) {
        // 現在の画面幅に合わせて幅を再設定する
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        		calcLayoutWidth(),
        		FrameLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(lp);
        rootLayout.requestLayout();
	}

	/**
	 * Detaches only the root view but keeps the parentLayout reference, unlike detach.
	 */
	public void removeFromParent() {
		if (rootLayout != null) {
			if (rootLayout.getParent() != null) {
				((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
			}
		}
	}

	public void setCapacity(String capacity) {
		// Both null and empty input hide the capacity row and blank its text.
		if (capacity == null || capacity.length() == 0) {
			capacityView.setText("");
			capacityView.setEnabled(false);
			capacityView.setVisibility(View.GONE);
		} else {
			// The text is a label, then the value, then a unit string; "25" becomes the label
			// followed by 25 and the unit.
			String text = activity.getString(AppResources.string.navi_spot_detail_capacity);
			text += capacity;
			text += activity.getString(AppResources.string.navi_spot_detail_capacity_unit);
			capacityView.setText(text);
			capacityView.setEnabled(true);
			capacityView.setVisibility(View.VISIBLE);
		}
	}

	public void setGenre(String genre) {

		// Normalizes null to an empty string so setText never receives null. Visibility is left to
		// setGenreVisible.
		if(null==genre ||"".equals(genre) ||genre.length() == 0){
			genre="";
		}
		genreView.setText(genre);
	}

	/**
	 * Looks up the icon through IconCache using a JSON key of url=code and idx=spot parsed as an
	 * int.
	 */
	public void setIcon(String code, String spot) {
		Bitmap icon = null;
		try {
			JSONObject spotInfo = new JSONObject();
			spotInfo.put("url", code);
			spotInfo.put("idx", Integer.parseInt(spot));
			icon = IconCache.loadBitmap(null, spotInfo);
		} catch (Exception e) {
			icon = IconCache.getIcon("icon_poi_shop");
		}
        iconView.setImageBitmap(icon);
        //150%で表示する
        int width = iconView.getDrawable().getIntrinsicWidth();
        // Scales the view width to 150% of the bitmap's own width, so a 40 px icon gets a 60 px
        // view; FIT_CENTER keeps the aspect ratio.
        iconView.getLayoutParams().width = (int)(width * 1.5);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.invalidate();
	}
    /**
     * Maps type codes 1 to 9 to pin drawables. Any other value, including 0, keeps the default
     * pin, which case 6 also selects.
     */
    public void setIconType(int type) {
        int id = AppResources.drawable.map_ui_poi_info_pin;
        switch (type) {
        case 1:
            id = AppResources.drawable.map_ui_poi_info_man;
            break;
        case 2:
            id = AppResources.drawable.map_ui_poi_info_ku;
            break;
        case 3:
            id = AppResources.drawable.map_ui_poi_info_kon;
            break;
        case 4:
            id = AppResources.drawable.map_ui_poi_info_home;
            break;
        case 5:
            id = AppResources.drawable.map_ui_poi_info_pin_reg;
            break;
        case 6:
            id = AppResources.drawable.map_ui_poi_info_pin;
            break;
        case 7:
            id = AppResources.drawable.map_ui_poi_info_exit;
            break;
        case 8:
            id = AppResources.drawable.map_ui_poi_info_parking;
            break;
        case 9:
            id = AppResources.drawable.map_ui_poi_ic;
            break;
        }
        iconView.setImageResource(id);
    }

    /**
     * Replaces the top row background with a fixed drawable; nothing here restores the one from
     * the XML.
     */
    public void setTopLayoutBackground() {
    	topLayout.setBackgroundResource(AppResources.drawable.map_ui_poi_info_bg_1c);
    }
	/**
	 * 詳細情報部品の基盤となるlayoutを画面にattachする
	 */
	public void attachTo(FrameLayout layout) {
		// A null layout is ignored. Any previous parent is emptied entirely before the root moves
		// to the new one.
		if (layout != null) {
			if (parentLayout != null) {
				parentLayout.removeAllViews();
			}
			parentLayout = layout;
			parentLayout.addView(rootLayout);
		}
	}
	/**
	 * 別スレッドからメインスレッドへ表示、非表示の切り替えを依頼する。
	 */
	public void setVisibleWithDelay(boolean newVisible) {
		// The reset happens even when the call returns early, so callers must re-show reg, delReg
		// or close afterwards to restore the center divider.
		centerBorderShown = false;
		if (visible == newVisible) {
			return;
		}
    	// The flag changes right away; the thread only posts to the handler, so the real view
    	// change happens later on the main thread.
    	this.visible = newVisible;
		if (newVisible) {
	        //表示への切り替えをメインスレッドで処理する
	        new Thread(new Runnable() {
	    		public void run() {
	    			handler.post(new Runnable(){
	        			public void run() {
	        	    		// Rechecks the flag when the runnable runs. If show and then hide are
	        	    		// called in quick succession, this stale show finds visible false and
	        	    		// does nothing.
	        	    		if (!visible) {
	        	    			return;
	        	    		}
	            			// Without an attached parent the card's visibility is left unchanged,
	            			// although the visible flag has already been updated.
	            			if (parentLayout != null) {
	            				if (rootLayout.getVisibility() != View.VISIBLE) {
	            					rootLayout.setVisibility(View.VISIBLE);
	            				}
	            			}
	        			}
	        		});
	    		}
	    	}, "MapDetailInfoViewVisible").start();
		} else {
	        //非表示への切り替えをメインスレッドで処理する
	        new Thread(new Runnable() {
	    		public void run() {
	    			handler.post(new Runnable(){
	        			public void run() {
	        	    		// Mirror of the show path: a later show call cancels this hide.
	        	    		if (visible) {
	        	    			return;
	        	    		}
	        				if (parentLayout != null) {
	        					if (rootLayout.getVisibility() == View.VISIBLE) {
	        						rootLayout.setVisibility(View.GONE);
		        				}
	        				}
	        			}
	        		});
	    		}
	    	}, "MapDetailInfoViewGone").start();
		}
	}

	/**
	 * Shows or hides the arrow icon next to the address area; enabled state follows visibility.
	 */
	public void setArrowVisible(boolean b) {
		if (b) {
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setEnabled(true);
			
		} else {
			arrowView.setVisibility(View.GONE);
			arrowView.setEnabled(false);
		}
		
	}

	/** 閉ボタン表示状態を設定する */
	public void setCloseVisible(boolean visible) {
		// Like reg and delReg, showing close can turn the center divider on but hiding it never
		// turns it off.
		if (visible) {
			closeView.setVisibility(View.VISIBLE);
			closeView.setEnabled(true);
			centerBorderShown = true;
		} else {
			closeView.setVisibility(View.GONE);
			closeView.setEnabled(false);
		}
		updateCenterBorder();
	}

	/** ココで決定ボタン表示状態を設定する */
	public void setDecideVisible(boolean visible) {
		// Pairs the decide button with the right divider, as share is paired with the left one.
		if (visible) {
			decideButton.setVisibility(View.VISIBLE);
			decideButton.setEnabled(true);
			setRightBorderVisible(visible);
		} else {
			decideButton.setVisibility(View.GONE);
			decideButton.setEnabled(false);
			setRightBorderVisible(visible);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Taps are dropped until setListener has been called with a listener.
		if(listener == null){
			return;
		}
		// Views are matched by reference; the top row is clickable only to absorb taps.
		if(topLayout == view){
			return;
		}
		if(poiLayout == view){
			//住所の場所へのクリックリスナー
			listener.onClickAddr();
			return;
		}
		if(shareView == view){
			listener.onClickShare();
			return;
		}
		if(closeView == view){
			listener.onClickClose();
			return;
		}
		if(regView == view){
			listener.onClickReg();
			return;
		}
		if(delRegView == view){
			listener.onClickDelReg();
			return;
		}
		if(decideButton == view){
			listener.onClickDecide();
			return;
		}
		if(naviCarLayout == view){
			listener.onClickNaviCar();
			return;
		}
		if(naviTrainLayout == view){
			listener.onClickNaviTrain();
			return;
		}
		if(naviBycycleLayout == view){
			listener.onClickNaviBycycle();
			return;
		}
		// The affiliated parking link is the last case; unknown views fall through with no
		// callback.
		if(affiliatedParkingInfoView == view){
			listener.onClickAffiliatedParkingInfo();
		}
	}

	public void setPoiName(String poiName) {

		// Normalizes null to an empty string so the name view never receives null text.
		if(null==poiName ||"".equals(poiName) ||poiName.length() == 0){
			poiName="";
		}
		poiNameView.setText(poiName);
	}
	
	/**
	 * 住所、施設クリック可能設定
	 * @param b	true:クリック可能、false:クリック不可
	 */
	public void setPoiLayoutEnabled(boolean b) {
		// Only the enabled state changes; a disabled layout no longer triggers onClickAddr.
		poiLayout.setEnabled(b);
	}
	/**
	 * マルチライン詳細ビューレイアウト設定
	 */
	public void setMultiLineLayout() {

		// Lets the name wrap across lines and sizes the rows to their content.
		RelativeLayout.LayoutParams param;
		MarginLayoutParams mParam;
		LinearLayout.LayoutParams lParam;

		//施設名
		poiNameView.setSingleLine(false);
		poiNameView.setEllipsize(null);
		// The cast assumes the name view's parent in the XML is a RelativeLayout.
		param = (RelativeLayout.LayoutParams)poiNameView.getLayoutParams();
		// Pixel margins come from dimension resources rounded to the nearest pixel by adding 0.5
		// before truncation.
		param.setMargins(0,
				(int)(activity.getResources().getDimension(AppResources.dimen.d2d_detail_info_poinm_margin_top) + 0.5f)
				,0,
				(int)(activity.getResources().getDimension(AppResources.dimen.d2d_detail_info_poinm_margin_bottom) + 0.5f)
				);
		param.height = LayoutParams.WRAP_CONTENT;
		poiNameView.setLayoutParams(param);

		//ジャンル
		mParam  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParam.setMargins(0, 0, 0,
				(int)(activity.getResources().getDimension(AppResources.dimen.d2d_detail_info_gnrnm_margin_bottom) + 0.5f));
		genreView.setLayoutParams(mParam);

		//施設情報領域サイズ
		mParam  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParam.setMargins(0,0,
				(int)(activity.getResources().getDimension(AppResources.dimen.detail_info_text_layout_margin_right) + 0.5f),
				0);
		textLayout.setLayoutParams(mParam);


		//施設情報縦サイズ
		lParam  = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1);
		poiLayout.setLayoutParams(lParam);

		lParam  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topLayout.setLayoutParams(lParam);


	}
	/**
	 * 単一ライン詳細ビューレイアウト設定
	 */
	public void setSingleLineLayout() {

		// Restores single-line layout: the name is truncated with an ellipsis and rows get fixed
		// heights from dimension resources.
		RelativeLayout.LayoutParams param;
		MarginLayoutParams mParam;
		LinearLayout.LayoutParams lParam;

		//施設名
		poiNameView.setSingleLine(true);
		poiNameView.setEllipsize(TextUtils.TruncateAt.END);
		param = (RelativeLayout.LayoutParams)poiNameView.getLayoutParams();
		param.setMargins(0, 0, 0, 0);
		// getDimensionPixelSize does its own rounding, so no +0.5 is needed here.
		param.height = activity.getResources().getDimensionPixelSize(AppResources.dimen.detail_info_poi_height);
		poiNameView.setLayoutParams(param);


		//ジャンル
		lParam  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				activity.getResources().getDimensionPixelSize(AppResources.dimen.detail_info_genre_height));
		genreView.setLayoutParams(lParam);

		//施設情報縦サイズ
		lParam  = new LinearLayout.LayoutParams(0,
				activity.getResources().getDimensionPixelSize(AppResources.dimen.detail_info_text_height), 1);
		textLayout.setLayoutParams(lParam);

		//施設情報領域サイズ
		lParam  = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT, 1);
		poiLayout.setLayoutParams(lParam);

		lParam  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				activity.getResources().getDimensionPixelSize(AppResources.dimen.detail_info_main_height));
		topLayout.setLayoutParams(lParam);
	}


	/**
	 * リスナー設定
	 */
	public void setListener(PoiActionListener listener) {
		// Passing null silences all callbacks, since onClick checks for null first.
		this.listener = listener;
	}
	/**
	 * 親レイアウトマージン設定
	 */
	public void setParentLayoutMargins() {

		// Requires attachTo to have run first. These RelativeLayout params assume the parent
		// container itself sits in a RelativeLayout; they position it by a left and top margin.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams
		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(
				(int)(activity.getResources().getDimension(AppResources.dimen.detail_info_margin_left) + 0.5f),
				(int)(activity.getResources().getDimension(AppResources.dimen.detail_info_margin_top_upper) + 0.5f),
				0,
				0
				);
		parentLayout.setLayoutParams(param);
	}

}
