package net.quabeto.zenrin.nw.android2.app;

import android.content.res.Configuration;

/**
 * 構成変更を通知するリスナ。
 */
public interface ConfigurationListener {
	/**
	 * onConfigurationChangedハンドラに転送するコールバック用関数。
	 * 
	 * @param newConfig 新しい構成
	 */
	public abstract void onConfigurationChanged(Configuration newConfig);
}
