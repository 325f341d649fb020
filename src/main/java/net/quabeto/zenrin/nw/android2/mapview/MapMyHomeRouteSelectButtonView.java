/*
 * Builds the home route choice panel from an inflated layout and adds it to a container found in
 * the activity rather than to this view. It shows route_select_tri_top and the car, train and
 * bicycle buttons, and hides route_select_tri_bottom and button_route_all. A click on any of the
 * three buttons runs a JavaScript call in the activity with the resource name of that button's id.
 * setVisible stores the flag at once and shows or hides the container later on the main thread;
 * the show and hide steps recheck the flag, so a superseded request does nothing.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import app.selroren.ResourceLoader;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

public class MapMyHomeRouteSelectButtonView extends FrameLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	protected boolean visible;
	private final MapActivity activity;
	private final FrameLayout container;
	
	public MapMyHomeRouteSelectButtonView(MapActivity activity, boolean visible) {
		super(activity);
		this.activity = activity;
		this.visible = visible;
		container = (FrameLayout)activity.findViewById(AppResources.id.btn_my_home_route_select);

		View routeSelectBtn = activity.getLayoutInflater().inflate(AppResources.layout.part_btn_route_select, null);
		routeSelectBtn.findViewById(AppResources.id.route_select_tri_top).setVisibility(View.VISIBLE);
		routeSelectBtn.findViewById(AppResources.id.route_select_tri_bottom).setVisibility(View.GONE);
		routeSelectBtn.findViewById(AppResources.id.route_select).setVisibility(View.VISIBLE);
		setListenerOnMyHomeRouteSelectButtonItemClick((Button)routeSelectBtn.findViewById(AppResources.id.button_route_car));
		setListenerOnMyHomeRouteSelectButtonItemClick((Button)routeSelectBtn.findViewById(AppResources.id.button_route_train));
		setListenerOnMyHomeRouteSelectButtonItemClick((Button)routeSelectBtn.findViewById(AppResources.id.button_route_bicycle));
		routeSelectBtn.findViewById(AppResources.id.button_route_all).setVisibility(View.GONE);

		// The container is null if the activity has no view with that id; the panel is then never
		// attached, and showing or hiding changes nothing.
		if (container != null) {
			// GONE, not INVISIBLE, so the hidden container takes no space.
			container.setVisibility(visible ? View.VISIBLE : View.GONE);
			container.addView(routeSelectBtn);
		}
	}

	private void onRouteSelected(View view) {
		String routeName = ResourceLoader.getResourceName(view.getId());
		// The script checks that the page defines Android_onMyHomeRouteSelectClick before calling
		// it, so a page without that function ignores the click.
		String js = "(function(){ if(window.Android_onMyHomeRouteSelectClick) Android_onMyHomeRouteSelectClick('" + routeName + "'); })()";
		activity.evaluateJavaScriptFunction(js);
	}

	private void showView() {
		if (!visible) {
			return;
		}
		if (container != null) {
			if (container.getVisibility() != View.VISIBLE) {
				container.setVisibility(View.VISIBLE);
			}
		}
	}

	private void postShow() {
		handler.post(() -> showView());
	}

	private void hideView() {
		if (visible) {
			return;
		}
		if (container != null) {
			if (container.getVisibility() == View.VISIBLE) {
				container.setVisibility(View.GONE);
			}
		}
	}

	private void postHide() {
		handler.post(() -> hideView());
	}

	private void setListenerOnMyHomeRouteSelectButtonItemClick(View i) {
		try {
			i.setOnClickListener(v -> onRouteSelected(v));
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the requested state, which can lead the container's real visibility until the posted
	 * step runs.
	 */
	public boolean getVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		if (this.visible == visible) {
			return;		// 前回と同じ
		}

		this.visible = visible;

		if (this.visible) {
			new Thread(() -> postShow(), "MapMyHomeRouteSelectButtonViewVisible").start();
		} else {
			new Thread(() -> postHide(), "MapMyHomeRouteSelectButtonViewGone").start();
		}
	}
}
