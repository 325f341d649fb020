/*
 * A compass widget that draws a background bitmap and a needle rotated by the map view's rotation.
 * It swaps to a focus background while pressed and, on release inside its bounds, reports
 * onClickCompass to the listener. Its size is fixed to the background bitmap's dimensions.
 * setVisible shows the view and, until it succeeds, moves it into the activity's compass
 * container. updateRotation can be called repeatedly and requests a redraw only when one is
 * pending or the rotation differs from the angle last drawn. release drops the activity and
 * recycles the bitmaps, after which onDraw draws nothing.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import app.geo.MapEventListener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.display.RenderCanvas;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

public class MapCompassView extends View implements View.OnTouchListener {
	private static final  int compassViewId = AppResources.id.compass_view;
	private MapActivity activity;
	/**
	 * -999 matches neither VISIBLE nor GONE, so the first setVisible call always takes effect.
	 */
	private int visibilityState = -999;

	/** 「方位表示」View を配置するコンテナー */
	private FrameLayout compassContainer = null;

	/** 背景 */
	private Bitmap backgroundBitmap = null;
	/** 背景（フォーカス時） */
	private Bitmap focusBitmap = null;
	/** Ｎ表示 */
	private Bitmap needleBitmap = null;

	private final Paint paint = RenderCanvas.createPaint();

	private int width;
	private int height;

	private MapEventListener mapListener = null;

	/** 現在のビットマップ */
	private Bitmap currentBitmap;

	/**
	 * Stays true until attachToActivity has added the view to the container; setVisible(true)
	 * keeps retrying the attach while it is true.
	 */
	private boolean needsAttach = true;

	/** 現在の角度 */
	private volatile int lastRotation = -1;

	/** 現在の状態の再描画が必要か */
	private volatile boolean needsRedraw;

	public MapCompassView(final Activity activity) {
		super(activity);
		this.activity = (MapActivity) activity;
		super.setBackgroundColor(Color.TRANSPARENT);
		
		// Each decode has its own try block, so one failing image does not stop the others from
		// loading.
		try {
			backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), AppResources.drawable.map_ui_compass_bg);
		} catch (Exception e) {}
		try {
			focusBitmap = BitmapFactory.decodeResource(activity.getResources(), AppResources.drawable.map_ui_compass_bg_focus);
		} catch (Exception e) {}
		try {
			needleBitmap = BitmapFactory.decodeResource(activity.getResources(), AppResources.drawable.map_ui_compass_needle);
		} catch (Exception e) {}
		width = backgroundBitmap.getWidth();
		height = backgroundBitmap.getHeight();

		currentBitmap = backgroundBitmap;
		setLayoutParams(new FrameLayout.LayoutParams(width, height));
		setOnTouchListener(MapCompassView.this);
		setVisibility(GONE);
		needsRedraw = true;
	}

	/**
	 * コンパスの回転を行う.<br>
	 * <br>
	 * 再描画処理を要求する。
	 */
	public void updateRotation() {
		// The rotation is compared only when no forced redraw is pending; lastRotation is updated
		// in onDraw, so until a frame is drawn, repeated calls keep posting invalidations.
		final int rotation = activity.getMapView().getMapRotation();
		if (needsRedraw) {
			// postInvalidate may be called off the UI thread, unlike invalidate.
			postInvalidate();
			needsRedraw = false;
		} else {
			if (lastRotation != rotation) {
				postInvalidate();
			}
		}
	}

	/**
	 * コンテナーの参照を消す.
	 */
	public void clearContainer() {
		if (compassContainer != null) {
			compassContainer.removeAllViews();
			compassContainer = null;
		}
	}

	/**
	 * ビットマップなどのリソースを解放する.
	 */
	public void release() {
		// The activity is cleared first, so onDraw and attachToActivity return early from here on.
		activity = null;
		this.clearContainer();

		currentBitmap = null;

		if (this.backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		if (this.focusBitmap != null) {
			focusBitmap.recycle();
			focusBitmap = null;
		}

		if(this.needleBitmap != null) {
			needleBitmap.recycle();
			needleBitmap = null;
		}
	}

	/**
	 * ボタンをアクティビティに追加している.
	 */
	protected void attachToActivity() {
		if (activity == null) {
			return;
		}
		// Only a visible view is attached; setVisible sets VISIBLE before calling this.
		if (getVisibility() != VISIBLE) {
			return;
		}
		// The view is removed from any old parent first, because addView fails for a view that
		// already has a parent.
		if (getParent() != null) {
			((ViewGroup)getParent()).removeView(this);
		}
		final FrameLayout layout = (FrameLayout)activity.findViewById(this.compassViewId);
		// If the container is absent, needsAttach stays true and the next setVisible(true) tries
		// again.
		if (layout == null) {
			return;
		}
		layout.addView(this);
		needsAttach = false;
	}

	/**
	 * 画像を描画する.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		// Drawing needs both bitmaps, the activity, an initialized map view and the activity's
		// compass flag; without any of them the view stays blank.
		if (currentBitmap == null) {
			return;
		}
		if (needleBitmap == null) {
			return;
		}
		if (activity == null) {
			return;
		}
		if (!activity.isMapViewInitialized()) {
			return;
		}
		if (!activity.isDrawCompass()) {
			return;
		}

		canvas.drawBitmap(currentBitmap, 0, 0, paint);
		canvas.save();
		// The needle is centered on the background and rotated about that center by getMapRotation
		// degrees, e.g. a 60x60 background and a 20x40 needle place the needle at (20,10) before
		// rotation.
		final int centerX = backgroundBitmap.getWidth() / 2;
		final int centerY = backgroundBitmap.getHeight() / 2;

		if (activity.getMapView() != null) {
			final int rotation = activity.getMapView().getMapRotation();
			canvas.rotate(rotation, centerX, centerY);
			// Recording the drawn angle lets updateRotation skip redraws while the map rotation
			// stays the same.
			lastRotation = rotation;
		}

		canvas.drawBitmap(needleBitmap, centerX - (needleBitmap.getWidth() / 2), centerY - (needleBitmap.getHeight() / 2), paint);
		canvas.restore();
	}

	/**
	 * 領域のサイズを調整.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Ignores the parent's measure specs and always reports the background bitmap's size.
		setMeasuredDimension(width, height);
	}

	/**
	 * タッチ時に呼ばれる.<br>
	 * <br>
	 * タッチされた場合は、押された感じの画像に切り替える。<br>
	 * 戻すのはタッチを放したイベント。
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean ret = false;
		if (v != this) {
			return ret;
		}

		final Bitmap oldBitmap = currentBitmap;
		Bitmap bm = null;

		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int action = event.getAction();
		final int mask = action & MotionEvent.ACTION_MASK;

		switch (mask) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE: {
			// The bounds check includes both edges, so x equal to width still counts as inside;
			// moving outside while pressed goes back to the normal background.
			if (0 <= x && x <= width && 0 <= y && y <= height) {
				bm = focusBitmap;
				ret = true;
			} else {
				bm = backgroundBitmap;
				ret = false;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			bm = backgroundBitmap;
			ret = false;

			// Any release inside the bounds counts as a click, even if the finger left and
			// returned during the gesture.
			if (0 <= x && x <= width && 0 <= y && y <= height) {
				if (mapListener != null) {
					mapListener.onClickCompass();
				}
				ret = true;
			} else {
				ret = false;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			bm = backgroundBitmap;
			ret = false;
			break;

		// For any other action, currentBitmap becomes null and onDraw draws nothing until a later
		// DOWN or MOVE sets a bitmap again.
		default:
			bm = null;
			ret = false;
			break;
		}

		if (oldBitmap != bm) {
			currentBitmap = bm;
			// 領域無効化を行う。ないと再描画が始まらない
			postInvalidate();
		}
		return ret;
	}


	/**
	 * MapEventListenerを設定する
	 */
	public void setMapListener(final MapEventListener mapListener) {
		this.mapListener = mapListener;
	}

	/**
	 * Acts only on a change of state, except that showing also retries the attach while
	 * needsAttach is true; setting needsRedraw makes the next updateRotation invalidate even if
	 * the angle is unchanged.
	 */
	public void setVisible(boolean b) {
		if (b) {
			if (visibilityState != VISIBLE || needsAttach) {
				visibilityState = VISIBLE;
				this.setVisibility(VISIBLE);
				needsRedraw = true;
				if (needsAttach) {
					this.attachToActivity();
				}
			}
		} else {
			if (visibilityState != GONE) {
				visibilityState = GONE;
				this.setVisibility(GONE);
				needsRedraw = true;
			}
		}
	}
}
