package net.quabeto.zenrin.nw.android2.app;

/**
 * 認証を行うアクティビティの基部クラスです。
 *
 */
public class AuthActivity extends MenuActivity {

	/**
	 * メニューキーの操作不可フラグを取得します。
	 * @return 不可の場合は true 、有効な場合は false
	 */
	@Override
	public boolean isUnsupportedMenuKey() {
		// Authentication screens ignore the menu key and never show an option menu.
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

}
