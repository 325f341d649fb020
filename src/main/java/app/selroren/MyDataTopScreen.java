/*
 * Builds the "my data" menu page from the setting string. createPageView wraps the string in a
 * WordJson store, sets the title and inflates the layout, filling each link row's label from that
 * store. The login/logout row starts from LoginAuthenticator.hasSession(), and the screen
 * registers as a LoginListener so later changes relabel it through the activity; release
 * unregisters it and drops topView. A "more" row toggles a lower child container. Its open state
 * is kept in the activity-local value "moreShow", so a rebuilt page reopens the same way.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import app.device.LoginAuthenticator;
import app.device.LoginListener;

import org.json.JSONException;

public class MyDataTopScreen extends BaseMenuPage implements LoginListener {

	/**
	 * Resolved once, when the class loads, from application resources; the login row switches
	 * between these two rather than reading the word store.
	 */
	final static String loginLabel = MapApplication.getInstance().getString(R.string.my_data_top_login);
	final static String logoutLabel = MapApplication.getInstance().getString(R.string.my_data_top_logout);

	/**
	 * Set by loadUserData; it stays null until createPageView runs, so getLabel must not be
	 * reached before that.
	 */
	private WordJson userDataStore = null;
	/**
	 * Kept so login callbacks can relabel the built view; it is null before building and after
	 * release, and updateLoginLogoutItem then does nothing.
	 */
	private View topView = null;
	/**
	 * Mirrors the "moreShow" activity-local string: true means the child container is visible and
	 * the row shows the close indicator.
	 */
	private boolean moreShown = false;
	private LinearLayout childContainer = null;

	MyDataTopScreen(AbstractActivity activity) {
		super(activity);
	}

	@Override
	public View createPageView(String setting, JsBridge jsBridge) {
		// Loading must come first because both the title and every label read userDataStore; any
		// exception, such as a missing label key, makes the page view null.
		try {
			loadUserData(setting);
			setScreenTitle();
			return buildTopView();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void release() {
		// Stops the callbacks registered in buildTopView; a relabel already posted still finds
		// topView null and is skipped.
		LoginAuthenticator.removeListener(this);
		topView = null;
		super.release();
	}

	@Override
	public void onLoginStateChanged(boolean isLoggedIn) {
		// The relabel is posted through the activity instead of running on the caller's thread,
		// and it touches the view only while topView is set.
		activity.postSafely(() -> updateLoginLogoutItem(isLoggedIn));
	}

	private View buildTopView() throws JSONException {
		View view = inflater.inflate(R.layout.my_data_top, null);

		// 上段
		setLinkItem(view, R.id.inc_link_reg_car_model, getLabel("my_data_reg_car_model"));
		setLinkItem(view, R.id.inc_link_hist_reg_poi, getLabel("my_data_hist_reg_poi"));
		setLinkItem(view, R.id.inc_link_hist_reg_route, getLabel("my_data_hist_reg_route"));
		setLinkItem(view, R.id.inc_link_my_home, getLabel("my_data_my_home"));
		setLinkItem(view, R.id.inc_link_contract_confirmation, getLabel("my_data_contract_confirmation"));

		// 「ログイン状態」判定 ⇒ 「ログイン」ラベル表示 or 「ログアウト」ラベル表示
		setLoginLogoutItem(view, LoginAuthenticator.hasSession());
		// Registered after the first label is taken from hasSession, so any later change arrives
		// through onLoginStateChanged.
		LoginAuthenticator.addListener(this);

		// "もっと見る" 開閉状態復元
		moreShown = activity.getActivityLocal("moreShow").equals("true");

		// 下段
		setMoreItem(view, R.id.inc_link_more_show, getLabel("my_data_more_show"));
		setLinkItem(view, R.id.inc_link_reg_timetable, getLabel("my_data_reg_timetable"));
		setLinkItem(view, R.id.inc_link_hist_transit, getLabel("my_data_hist_transit"));
		setLinkItem(view, R.id.inc_link_nearest_station, getLabel("my_data_nearest_station"));
		setLinkItem(view, R.id.inc_link_profile_setting, getLabel("my_data_profile_setting"));
		setLinkItem(view, R.id.inc_link_account_deletion, getLabel("my_data_account_deletion"));

		// 下段 子要素コンテナ（表示切替）
		childContainer = view.findViewById(R.id.my_data_top_child_view);
		// Needs moreShown restored and childContainer found first, since it dereferences the
		// container.
		updateChildVisibility();

		topView = view;
		return view;
	}

	private String getLabel(String key) throws JSONException {
		return userDataStore.getWordString(key);
	}

	private void updateLoginLogoutItem(boolean isLoggedIn) {
		if (topView != null) {
			setLoginLogoutItem(topView, isLoggedIn);
		}
	}

	private void onMoreItemClicked(ImageView imageView, View v) {
		// Flips the flag and stores it as "true" or "false", the form the rebuild compares
		// against; the icon and container update is queued on the UI thread.
		moreShown = !moreShown;
		String mode = Boolean.toString(moreShown);
		activity.setActivityLocal("moreShow", mode);
		activity.runOnUiThread(() -> onMoreToggled(imageView));
	}

	private void onMoreToggled(ImageView imageView) {
		updateMoreIndicator(imageView);
		updateChildVisibility();
	}

	private void updateChildVisibility() {
		// GONE rather than INVISIBLE, so a closed section takes no space in the list.
		if (moreShown) {
			childContainer.setVisibility(View.VISIBLE);
		} else {
			childContainer.setVisibility(View.GONE);
		}
	}

	private void loadUserData(String setting) throws JSONException {
		userDataStore = new WordJson(setting);
	}

	private void updateMoreIndicator(ImageView imageView) {
		// When open, the row shows the close icon (a tap collapses); when closed, the open icon.
		if (moreShown) {
			imageView.setImageResource(R.drawable.drawer_indicator_close);
		} else {
			imageView.setImageResource(R.drawable.drawer_indicator_open);
		}
	}

	private void setLinkItem(View parentView, int linkResourceId, String label) {
		View linkView = parentView.findViewById(linkResourceId);
		linkView.setClickable(true);
		// The included row must be a ViewGroup, because the label goes into its own txt_listlink
		// child.
		setTextById(R.id.txt_listlink, label, (ViewGroup) linkView);
	}

	private void setMoreItem(View parentView, int linkResourceId, String label) {
		View linkView = parentView.findViewById(linkResourceId);
		ImageView imageView = (ImageView) linkView.findViewById(R.id.image);
		linkView.setClickable(true);
		setTextById(R.id.txt_listlink, label, (ViewGroup) linkView);
		updateMoreIndicator(imageView);
		// The click lambda captures this row's imageView, so each toggle redraws the indicator of
		// this row only.
		linkView.setTag("priority_child_event");
		linkView.setOnClickListener((v) -> onMoreItemClicked(imageView, v));
	}

	private void setLoginLogoutItem(View parentView, boolean isLoggedIn) {
		// For example, isLoggedIn true shows logoutLabel and false shows loginLabel.
		setLinkItem(parentView, R.id.inc_link_login_logout, isLoggedIn ? logoutLabel : loginLabel);
	}

	private void setScreenTitle() throws JSONException {
		// Uses the "title" word when present, else the resource title; the null check covers a
		// call before loadUserData.
		if (userDataStore != null && userDataStore.hasWord("title")) {
			setTitle2(userDataStore.getWordString("title"));
		} else {
			setTitle2(activity.getString(R.string.my_data_top_title));
		}
	}
}
