/*
 * Keeps one process-wide set of live screen activities in the order they were registered, so that
 * they can be counted, searched, checked for foreground or resumed state, or finished in bulk.
 * Activities add themselves with register and leave with unregister. Both the instance and the set
 * are static, so every caller shares the same contents.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * 画面アクティビティのスタック。シングルトンとして管理する。<br>
 */

public class ActivityStack {
	final private static ActivityStack instance = new ActivityStack();
	public static ActivityStack getInstance() { return instance; }

	/**
	 * A LinkedHashSet keeps registration order and holds no duplicates, so registering the same
	 * activity twice leaves one entry. Entries are matched by the activities' equals.
	 */
	final private static LinkedHashSet activities = new LinkedHashSet();

	/**
	 * Stackが空であることを判定する。
	 * 
	 * @return true=stackが空である。
	 */

	public boolean isEmpty() { return activities.isEmpty(); }

	/**
	 * 指定のアクティビティをスタックに含んでいるかどうかを判定する。
	 * 
	 * @param activity	画面アクティビティを指定。<br>
	 * 
	 * @return true=スタックに含まれている。
	 */

	public boolean containsActivity(AbstractActivity activity) {
		return activities.contains(activity);
	}
	
	/**
	 * 指定のアクティビティ以外のスタックされた画面アクティビティを一括finishする。
	 * 
	 * @param except	finishしない画面アクティビティ。
	 */

	void finishAllExcept(Activity except) {
		// Each entry is only asked to finish; nothing is removed from the set here. The exception
		// is matched by reference, so passing null finishes every entry.
		Iterator i = activities.iterator();
		while (i.hasNext()) {
			Activity a = (Activity)i.next();
			if (a != except) {
				a.finish();
			}
		}
	}
    
    public boolean isAnyForeGround() {
		boolean result = false;
		Iterator i = activities.iterator();
		while (i.hasNext()) {
			// The cast holds for entries added through register, which accepts only
			// AbstractActivity.
			AbstractActivity a = (AbstractActivity)i.next();
			// The result is overwritten on each pass and the loop stops at the first true. An
			// empty set returns false.
			result = a.isForeGround();
			if (result) {
				break;
			}
		}
		return result;
	}
    
	public boolean isAnyResumed() {
		boolean result = false;
		Iterator i = activities.iterator();
		while (i.hasNext()) {
			AbstractActivity a = (AbstractActivity)i.next();
			result = a.isActivityResumed();
			if (result) {
				break;
			}
		}
		return result;
	}

	public int size() { return activities.size(); }

	/**
	 * 画面アクティビティをスタックから削除する。
	 * 
	 * @param activity 画面アクティビティを指定。<br>
	 */

	void unregister(AbstractActivity activity) {
		activities.remove(activity);
		activities.isEmpty();
	}

	/**
	 * 画面アクティビティをスタックに登録する。<br>
	 * 
	 * @param activity 画面アクティビティを指定。<br>
	 */

	void register(AbstractActivity activity) {
		activities.add(activity);
	}
}
