/*
 * Runs an illustrated tutorial in a ViewPager and closes itself with result code 10007 when the
 * user skips it. initializeActivity calls setupViews, which inflates the layout and attaches the
 * page adapter. It also wires a page listener that swaps the step indicator image and records the
 * step, and a skip button that logs the current page before closing. furthestStep is shared by the
 * initial call and the listener, so each step is logged at most once per activity instance. Back
 * key, menu key and option menu are all reported as unsupported.
 */
package net.quabeto.zenrin.nw.android2.app.illustpage;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogger;
import net.quabeto.zenrin.nw.android2.util.EventTracker;

/**
 * イラストチュートリアル用のアクティビティです。
 *
 */
public class IllustPageActivity extends AbstractActivity {

	/** ビューページングPager */
	private ViewPager pager;

	/** スキップボタン */
	private TextView skipButton;

	/** ステップ進捗用画像 */
	private ImageView naviImage;

	/** ステップ進捗値 */
	private int furthestStep = -1;

	/**
	 * 画面の初期化処理を実装します。
	 * @param savedInstanceState 保存状態
	 */
	@Override
	protected void initializeActivity(Bundle savedInstanceState) {
		super.initializeActivity(savedInstanceState);

		setupViews();
	}

	/**
	 * 端末の向き変更時に呼ばれます。
	 * @param newConfig 新しい状態の設定値
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(pager == null) {
			return;
		}
		// The current page is read before the adapter is replaced and restored afterwards, so a
		// configuration change keeps the user on the same step.
		int currentItem = pager.getCurrentItem();

		pager.setAdapter(new IllustPageAdapter(getSupportFragmentManager()));

		pager.setCurrentItem(currentItem);
	}

	/**
	 * 各ステップの表示イベントをトラッキングします。
	 * @param step 表示されたステップ値
	 */
	private void showStepTutorial(int step) {
		//一番先に進んだステップのみを送信する
		if(furthestStep < step) {
			// Only a step beyond the furthest one logs anything, so viewing steps 0, 1, 0, 2 sends
			// logs for 0, 1 and 2 once each.
			furthestStep = step;
			switch (step) {
			case 0:
			    AccessLogger.log("1400_S007_01_001");
			    EventTracker.track("tutorial_step1", null);
			    break;
			case 1:
			    AccessLogger.log("1400_S007_01_002");
			    EventTracker.track("tutorial_step2", null);
			    break;
			case 2:
			    AccessLogger.log("1400_S007_01_003");
			    EventTracker.track("tutorial_step3", null);
			    break;
			// Positions past 2 still raise furthestStep but send no log.
			default:
				break;
			}
		}
	}

	/**
	 * 各Viewを生成します。
	 */
	private void setupViews() {
		setContentView(R.layout.illust_page_main);
		//Pager
		pager = (ViewPager) findViewById(R.id.illust_page_main_scroll_view);

		// If the layout has no pager, the activity closes at once with the same result as a skip.
		if(pager == null) {
			closeWithResult();
			return;
		}
		// Keeps up to two pages on each side of the current one alive while swiping.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new IllustPageAdapter(getSupportFragmentManager()));

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page changes that arrive before setupViews has looked up the skip button are
				// ignored.
				if(skipButton == null){
					return;
				}
				switch (position) {
				case 0:
					naviImage.setImageResource(R.drawable.illust_page_navi1);
					break;
				case 1:
					naviImage.setImageResource(R.drawable.illust_page_navi2);
					break;
				case 2:
					naviImage.setImageResource(R.drawable.illust_page_navi3);
					break;
				}
				// Tracking runs for every selected position, including positions that get no
				// indicator image.
				showStepTutorial(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		skipButton = (TextView) findViewById(R.id.illust_page_main_skip);
		if(skipButton != null){
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logged code depends on the page showing when skip is tapped; other positions
				// log nothing but still close.
				int currentPageId = pager.getCurrentItem();
				switch (currentPageId) {
				case 0:
				    AccessLogger.log("1400_S007_01_004");
					break;
				case 1:
					AccessLogger.log("1400_S007_01_005");
					break;
				case 2:
					AccessLogger.log("1400_S007_01_006");
					break;
				}
				closeWithResult();
			}
		});
		}

		//ナビ画像
		naviImage = (ImageView) findViewById(R.id.illust_page_navi);
		// The first page gets no onPageSelected call when the adapter is set, so step 0 is tracked
		// here directly.
		showStepTutorial(0);
	}

	/**
	 * バックキー押下時の処理です。何もしません。
	 */
	@Override
	protected void handleBackKeyEventMain() {
	}

	/**
	 * 結果を返して自画面を閉じます。
	 */
	private void closeWithResult() {

		Intent intent = new Intent();
		// The same result code is returned for both skip and the missing-pager case, and the
		// intent carries no extras.
		setResult(10007, intent);
		finish();
	}


	/**
	 * バックキーの操作不可フラグを取得します。
	 * @return 不可の場合は true 、有効な場合は false
	 */
	@Override
	public boolean isUnsupportedBackkey() {
		//バックキーでの終了は禁止
		return true;
	}

	/**
	 * オプションメニューの操作不可フラグを取得します。
	 * @return 不可の場合は true 、有効な場合は false
	 */
	@Override
	public boolean isUnsupportedOptionMenu() {
		return true;
	}

	/**
	 * メニューキーの操作不可フラグを取得します。
	 * @return 不可の場合は true 、有効な場合は false
	 */
	@Override
	public boolean isUnsupportedMenuKey() {
		return true;
	}

}
