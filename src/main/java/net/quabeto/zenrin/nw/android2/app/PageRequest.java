/*
 * Holds the launch parameters for one screen (URL, title, Java-side arguments and transaction
 * data) together with its option menu and status flags. It implements Serializable, and toString
 * lists the fields for logging.
 */
package net.quabeto.zenrin.nw.android2.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.quabeto.zenrin.nw.android2.util.CommonUtils;

/**
 * 画面起動パラメータを保持するクラス。
 */
public final class PageRequest implements Serializable {

	/**
	 * 画面パラメータ。
	 */
	public String pageParam;
	/**
	 * 画面のURL。
	 */
	public String url;
	/**
	 * 画面のタイトル名。
	 */
	public String title;
	/**
	 * JavaScript側の変数。
	 */
	String javascriptVariables;
	public HashMap javaVariables;

	/**
	 * 画面遷移時のトランザクションデータ。
	 */
	public String tranData;

	/**
	 * 画面のオプションメニュー情報。
	 */
	volatile ArrayList optionMenuInfo;

	/**
	 * Sets only the four arguments given. pageParam, javascriptVariables and optionMenuInfo stay
	 * null until they are assigned elsewhere.
	 */
	PageRequest(String title2, String url2, HashMap args, String tran) {
		url = url2;
		title = title2;
		javaVariables = args;
		tranData = tran;
	}
	
	/**
	 * All status flags start false and callback starts null. callback and optionMenuInfo are
	 * volatile, so a write to them on one thread is visible to reads on other threads.
	 */
	public boolean saved = false;
	public volatile PageAnchor callback = null;
	boolean finished = false;
	boolean canceled = false;
	public boolean unloaded = false;

	@Override
	public String toString()
	{
		// Lists every field except pageParam, prefixed with CommonUtils.describeObject(this).
		return CommonUtils.describeObject(this) 
								+ "{ url = " + url +
								" title = " + title +
								" javascriptVariables = " + javascriptVariables +
								" javaVariables = " + javaVariables +
								" tranData = " + tranData +
								" optionMenuInfo = " + optionMenuInfo +
								" saved = " + saved +
								" callback = " + callback +
								" finished = " + finished +
								" canceled = " + canceled +
								" unloaded = " + unloaded +
								"}";
	}

}
