/*
 * Controls a panel, with one frame for portrait and one for landscape, that shows the housing-map
 * out-of-range scale notice and a close button. The caller hands in the frames with setLayouts,
 * then toggles the panel with setShown. refresh makes the frame for the current orientation match
 * the shown flag and always hides the other one. Clicks on the close button in the visible frame
 * go to the registered close listener. Frames must be set before showing, since refresh does
 * nothing while the frame for the current orientation is null.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

/**
 * 住宅地図表示範囲外スケールのビュー
 */
public class HousingMapScaleView implements View.OnClickListener {

	/**
	 * 閉じるボタン
	 */
	private ImageButton closeButton;
	/**
	 * 表示ビュー（縦画面）
	 */
	private FrameLayout housingMapFrame;
	/**
	 * 表示ビュー（横画面）
	 */
	private FrameLayout housingMapLandFrame;

	/**
	 * 画面向き
	 */
	private int orientation;

	/**
	 * Requested visibility of the panel; refresh applies it to the frame of the current
	 * orientation.
	 */
	private boolean shown;
	/**
	 * 閉じるボタン リスナ
	 */
	private HousingMapScaleCloseListener closeListener;

	/**
	 * コンフィグレーション
	 */
	private Configuration configuration;
	/**
	 * マップアクティビティ
	 */
	private MapActivity activity;

	/**
	 * コンストラクタ.
	 * 
	 * @param act
	 *            マップアクティビティ.
	 */
	public HousingMapScaleView(MapActivity act) {
		// A copy of the current configuration is kept, so later changes are compared against this
		// snapshot rather than the live object.
		this.configuration = new Configuration(act.getResources()
				.getConfiguration());
		this.orientation = act.getResources().getConfiguration().orientation;
		this.activity = act;
		shown = false;
	}

	/**
	 * 横画面か否かを判定
	 * 
	 * @return true：横画面、false：縦画面
	 */
	private boolean isLandscape() {
		return (this.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * リソースクリア.
	 */
	public void release() {
		// Each reference is cleared before its cleanup, so after release refresh finds no frames
		// and returns at once.
		ImageButton ib = this.closeButton;
		this.closeButton = null;
		if (ib != null) {
			ib.setOnClickListener(null);
		}

		FrameLayout fr = this.housingMapFrame;
		this.housingMapFrame = null;
		if (fr != null) {
			fr.removeAllViews();
		}

		FrameLayout fr2 = this.housingMapLandFrame;
		this.housingMapLandFrame = null;
		if (fr2 != null) {
			fr2.removeAllViews();
		}
	}

	/**
	 * コンフィグレーション変更通知.
	 * 
	 * @param newConfig
	 *            コンフィグレーション
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		// 向きが変わった場合のみコンフィグレーションを更新
		this.orientation = newConfig.orientation;

		// orientation is already updated above, so this compares the snapshot with the new
		// orientation and refreshes the snapshot only when they differ.
		if (this.configuration.orientation != orientation) {
			this.configuration.setTo(newConfig);
		}
		refresh();
	}

	/**
	 * ボタン解除
	 */
	public void detachViews() {
		FrameLayout layout = this.housingMapFrame;
		if (layout != null) {
			if (layout.getParent() != null) {
				((ViewGroup) layout.getParent()).removeView(layout);
			}
		}

		FrameLayout landlayout = this.housingMapLandFrame;
		if (landlayout != null) {
			if (landlayout.getParent() != null) {
				((ViewGroup) landlayout.getParent()).removeView(landlayout);
			}
		}
	}

	/**
	 * リスナ登録.
	 * 
	 * @param listener
	 *            リスナ.
	 */
	public void setCloseListener(HousingMapScaleCloseListener listener) {
		this.closeListener = listener;
	}

	/**
	 * 表示ビューを登録
	 * 
	 * @param view
	 *            縦画面の表示ビュー
	 * @param viewLand
	 *            横画面の表示ビュー
	 */
	public void setLayouts(FrameLayout view, FrameLayout viewLand) {
		if (view != null) {
			FrameLayout layout = this.housingMapFrame;
			if (layout != null) {
				layout.removeAllViews();
			}

			view.setVisibility(View.GONE);

			this.housingMapFrame = view;
		}

		if (viewLand != null) {
			FrameLayout landlayout = this.housingMapLandFrame;
			if (landlayout != null) {
				landlayout.removeAllViews();
			}

			viewLand.setVisibility(View.GONE);

			this.housingMapLandFrame = viewLand;
		}
	}

	/**
	 * 表示切替
	 * 
	 * @param show
	 *            true:表示,false：非表示
	 */
	public void setShown(boolean show) {
		if (shown == show) {
			return;
		}

		this.shown = show;
		refresh();
	}

	/**
	 * 再表示
	 */
	public void refresh() {
		// Uses the orientation stored before it is re-read below: in landscape with no landscape
		// frame, or in portrait with no portrait frame, nothing changes.
		FrameLayout vPort = this.housingMapFrame;
		FrameLayout vLand = this.housingMapLandFrame;

		// nullの場合は何も処理せず、戻る
		if (isLandscape()
				&& vLand == null
				|| (!isLandscape()
				&& vPort == null)) {
			return;
		}
		// Re-read from the activity so the branch below follows the live orientation even if
		// onConfigurationChanged was not called.
		this.orientation = activity.getResources().getConfiguration().orientation;

		if (!isLandscape()) { // 現在横画面か否か（縦画面モード）
			// 縦画面（VIEW）
			FrameLayout v = vPort;
			if (v != null) {
				if (shown) {
					v.setVisibility(View.VISIBLE);

					// リスナ解除
					View button = this.closeButton;
					// The old button's listener is cleared first, so only the button in the frame
					// now shown reports clicks.
					if (button != null) {
						button.setOnClickListener(null);
					}
					// 閉じるボタン登録
					ImageButton closeButton = (ImageButton) v
							.findViewById(AppResources.id.out_housing_map_unlimited_disp_scale_close_button);
					// The frame must contain the close button id; otherwise findViewById gives
					// null and this call throws.
					closeButton.setOnClickListener(this);
					this.closeButton = closeButton;
				} else {
					v.setVisibility(View.GONE);
				}


				this.housingMapFrame = v;
			}

			 // 横画面（VIEW）
			if ((v = vLand) != null) {
				// The frame of the other orientation is hidden whatever the shown flag is.
				v.setVisibility(View.GONE);
				this.housingMapLandFrame = v;
			}
		} else {
			// 横画面（VIEW）
			FrameLayout v = vLand;
			if (v != null) {
				if (shown) {
					v.setVisibility(View.VISIBLE);

					// リスナ解除
					View button = this.closeButton;
					if (button != null) {
						button.setOnClickListener(null);
					}
					// 閉じるボタン登録
					ImageButton closeButton = (ImageButton) v
							.findViewById(AppResources.id.out_housing_map_unlimited_disp_scale_close_button);
					closeButton.setOnClickListener(this);
					this.closeButton = closeButton;
				} else {
					v.setVisibility(View.GONE);
				}


				this.housingMapLandFrame = v;
			}

			// 縦画面（VIEW）
			if ((v = vPort) != null) {
				v.setVisibility(View.GONE);
				this.housingMapFrame = v;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks before a listener is set are ignored.
		if (this.closeListener == null) {
			return;
		}

		this.closeListener.onClickOutHousingMapUnlimitedDispScaleViewCloseButton();
	}
}
