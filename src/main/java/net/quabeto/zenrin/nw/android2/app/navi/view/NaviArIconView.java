/*
 * Shows a direction icon in the AR navigation UI inside the ar_icon_view FrameLayout, starting
 * with the wrong-direction drawable and hidden. setVisibility(boolean) stores the request and
 * refresh() applies it, forcing the icon hidden in landscape. Each refresh detaches every child of
 * the container, re-adds this view and recomputes the container's top margin so the icon is
 * centred in the top half of the display. onConfigurationChanged passes the new orientation into
 * the same refresh.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import androidx.core.content.ContextCompat;

public class NaviArIconView extends ImageView {
	public static final int wrongDirectionIconRes = R.drawable.navi_ui_ar_icon_wrong_direction;


	protected NaviActivity activity = null;
	protected FrameLayout parentLayout = null;

	protected Drawable icon = null;

	protected Configuration lastConfiguration = null;

	protected int orientation;

	/**
	 * Caches the visibility last applied, so applyVisibility calls setVisibility(int) only when
	 * the state actually changes.
	 */
	protected int visibilityState = View.GONE;
	protected boolean visible = false;

	public NaviArIconView(Context context) {
		super(context);
	}

	public NaviArIconView(NaviActivity activity) {
		super(activity);

		this.activity = activity;
		orientation = this.activity.getResources().getConfiguration().orientation;
		lastConfiguration = new Configuration(this.activity.getResources().getConfiguration());

		// 初期アイコン: 逆方向表示
		this.setArIcon(wrongDirectionIconRes);
		this.setScaleType(ScaleType.CENTER);
		this.setAdjustViewBounds(true);
		setFocusable(false);
		
		parentLayout = (FrameLayout)this.activity.findViewById(R.id.ar_icon_view);

		// Margins are always computed from this drawable's height, even after setArIcon shows a
		// different image.
		icon = ResourcesCompat.getDrawable(this.activity.getResources(), wrongDirectionIconRes, null);
		updateMargins();
		this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setVisibility(View.GONE);
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
		refresh();
	}


	private void applyVisibility(boolean visible) {
		if (visible) {
			if (visibilityState != View.VISIBLE) {
				visibilityState = View.VISIBLE;
				setVisibility(View.VISIBLE);
			}
		} else {
			if (visibilityState != View.GONE) {
				visibilityState = View.GONE;
				setVisibility(View.GONE);
			}		
		}
	}

	/**
	 * Example: a 1920 px tall display gives a half height of 960, and a 200 px icon then gives a
	 * top margin of (960 - 200) / 2 = 380, centring the icon in the upper half. The container's
	 * layout params must be MarginLayoutParams, or the cast fails.
	 */
	private void updateMargins() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)parentLayout.getLayoutParams();
		int view_delta_height = CommonUtils.getDisplaySize(activity).y / 2;
		int icon_delta_height = (view_delta_height - icon.getIntrinsicHeight()) / 2;
		
		params.setMargins( 
				params.leftMargin, icon_delta_height, params.rightMargin, params.bottomMargin 
				);
	}
	
	
	protected boolean isLandscape() {
		return Configuration.ORIENTATION_LANDSCAPE == orientation;
	}

	public void refresh() {

		// Clearing and then re-adding keeps this view as the container's only child. The
		// constructor does not attach it, so the first refresh does.
		if (parentLayout != null)
			parentLayout.removeAllViews();

		if (isLandscape() ) 
			applyVisibility(false);
		else
			applyVisibility(visible);

		if (parentLayout != null)
			parentLayout.addView(this);

		updateMargins();
	}


	public void onConfigurationChanged(Configuration newConfig) {

		orientation = newConfig.orientation;
		if (lastConfiguration.orientation != orientation)
			lastConfiguration.setTo(newConfig);

		refresh();

		super.onConfigurationChanged(newConfig);
	}



	public void setArIcon(final int resourceId) {
		this.setImageDrawable(ContextCompat.getDrawable(activity, resourceId));
	}
}
