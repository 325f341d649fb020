/*
 * Gives the information ViewPager one InformationListFragment per entry of "definitions_array".
 * createFragments builds them all up front, passing each the whole definition and its own index.
 * markRead routes read notifications to the fragment of a given tab, and getCount and getItem read
 * the same array directly.
 */
package information;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 情報一覧を保持するViewPagerアダプタ
 * 一覧へのタブ移動が操作できるようにする
 */
public class InformationPagerAdapter extends FragmentPagerAdapter {
	
	// 文字列解析
	private JSONObject definition;

	private InformationListFragment[] fragments;
	private AbstractActivity activity;
	
	/**
	 * 表示する情報種別の配列を作成
	 */
	private void createFragments() {
		try {
			JSONArray definitions;
			
			// 情報種別配列の生成
			definitions = definition.getJSONArray("definitions_array");
			fragments = new InformationListFragment[definitions.length()];
			// タブ設定
			for (int i = 0; i < fragments.length; i++) {
				// Every fragment receives the full definition; the index selects which entry it
				// displays.
				fragments[i] = InformationListFragment.newInstance(activity, definition, i);
			}
		} catch (Exception ignored) {
		} 
	}
	
	/**
	 * @param fm
	 * @param activity 呼び出し元Activity
	 * @param definition 情報種別配列が含まれている配列
	 */
	public InformationPagerAdapter(FragmentManager fm, AbstractActivity activity, JSONObject definition) {
		super(fm,1);
		
		this.activity = activity;
		this.definition = definition;
		createFragments();
	}
	
	/**
	 * Fragmentの数を返す
	 * @return fragmentの配列長 
	 */
		@Override
	public int getCount() {
		return(fragments.length);
	}

		/**
		 * タブ選択などでViewを要求された時に呼び出される
		 * @param index タブの位置
		 * @return Fragment
		 */
	@Override
	public Fragment getItem(int index) {
		return(fragments[index]);
	}
	/**
	 * 表示済みメッセージを受け取ったときに未読アイコンを表示しないようにする
	 * @param id 項目識別子
	 * @param tabIndex どのタブ種別の項目か
	 */
	public void markRead(String id, int tabIndex) {
	    // Clears only the in-memory flag in that tab's adapter; storage is updated separately by
	    // InformationManager.markDisplayed.
	    fragments[tabIndex].markItemRead(id);
	}

}
