/*
 * Dialog key listener that consumes the search key by returning true and leaves every other key to
 * default handling.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 検索キーを消費して無効化する */
public class SearchKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		if ( keyCode == KeyEvent.KEYCODE_SEARCH ){
			return true;
		}
		return false;
	}
}
