/*
 * Keeps a per-activity back stack of pages. Only the current PageRequest lives in memory. Each
 * earlier page is serialized with Java object streams to a file in the app's files directory,
 * named from the owning activity's hash code and its stack index. pushPage saves the outgoing page
 * under the old index before it replaces the page and increments currentIndex. pop deletes the
 * file at the current index and reloads the one below it, and getEntry reads any index back. The
 * static helpers rebuild JavaScript variable declarations from a page and patch the current page
 * from a bridge's JSON message.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.app.Activity;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import jp.braromex.navi.MapApplication;

import org.json.JSONObject;

public final class PageHistory {

	/**
	 * Stack position of currentPage; -1 means nothing has been pushed yet, so getCount returns 0.
	 */
	private int currentIndex = -1;

	/**
	 * Only the top page is held in memory; setTitle, getTitle, getUrl, setAnchor and the
	 * option-menu accessors dereference it without a null check, so they need a pushPage first.
	 */
	private volatile PageRequest currentPage = null;

	private boolean enabled = true;

	/**
	 * Taken from the activity's hash code so that page files of different activities get different
	 * names; clearPageFiles ignores it and matches every owner's files.
	 */
	private int ownerId = 0;

	private static final FileFilter pageFilter = new FileFilter() {
		public boolean accept(File f) {
			return f.isFile() && isPageFile(f.getName());
		}
	};

	public PageHistory(Activity activity) {
		ownerId = activity.hashCode();
	}

	/**
	 * Deletes each file in the files directory whose name matches the page-file prefix and suffix,
	 * whatever its owner or index; any exception ends the loop silently.
	 */
	public static void clearPageFiles() {

		File pageDir = getPageDir();

		try {
			if (pageDir != null && pageDir.isDirectory()) {
				for (File f : pageDir.listFiles(pageFilter)) {
					// ファイル削除
					f.delete();
				}
			}
		} catch (Exception e) {
			// 削除に失敗した場合でも続行する
		}
	}

	// ページのスタック情報、シリアライズ用ファイルの格納先
	private static File getPageDir() {
		return MapApplication.getInstance().getFilesDir();
	}

	/**
	 * Turns the page's javascriptVariables JSON text into one "$name = value;" line per key. Text
	 * of two characters or fewer, such as "{}", yields an empty string, and a parse or formatting
	 * failure returns whatever lines were built before it.
	 */
	static String buildVariableScript(PageRequest page) {

		StringBuilder sb = new StringBuilder();

		try {
			if (page.javascriptVariables != null
					&& page.javascriptVariables.length() > 2) {

				JSONObject json = new JSONObject(page.javascriptVariables);
				Iterator<String> iter = json.keys();
				while (iter.hasNext()) {
					String key = iter.next();

					// Dispatch is on the runtime class. Integers are written as numbers and
					// objects and arrays as JSON literals. Anything else, including Long, Double
					// and Boolean, is wrapped as a string, its backslashes, quotes and line breaks
					// escaped. For example, {"a":1,"b":"x"} gives "$a = 1;" and "$b = String('x');".
					switch (json.get(key).getClass().getName()) {
					case "org.json.JSONObject":
						sb.append(String.format(Locale.JAPAN, "$%s = %s;\n",
								key, json.getJSONObject(key).toString()));
						break;
					case "java.lang.Integer":
						sb.append(String.format(Locale.JAPAN, "$%s = %d;\n",
								key, json.getInt(key)));
						break;
					case "org.json.JSONArray":
						sb.append(String.format(Locale.JAPAN, "$%s = %s;\n",
								key, json.getJSONArray(key).toString()));
						break;
					default:
						sb.append(String.format(Locale.JAPAN,
								"$%s = String('%s');\n", key, String.valueOf(json.get(key))
										.replace("\\", "\\\\").replace("'", "\\'")
										.replace("\n", "\\n").replace("\r", "\\r")));
					}
				}
			}
		} catch (Exception e) {
		}

		return sb.toString();
	}

	private static boolean isPageFile(String name) {
		if (name != null && name.startsWith("chizuappli_")
				&& name.endsWith(".pageInfo")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Finds the file by exact name in a directory listing. Returns null when the directory is
	 * missing or unreadable, when the file is absent, or when deserialization or the cast fails;
	 * both streams are closed in finally.
	 */
	private PageRequest readPage(String pageName) {

		PageRequest ret = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try {
			File pageDir = getPageDir();
			if (pageDir == null || !pageDir.isDirectory() || !pageDir.canRead()) {
				return null;
			}

			File file = null;
			for (File f : pageDir.listFiles()) {
				if (f.getName().equals(pageName)) {
					file = f;
					break;
				}
			}

			if (file == null) {
				return ret;
			}

			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);

			ret = (PageRequest) ois.readObject();
		} catch (Exception e) {
			// 読み込み失敗時
		} finally {
			try {
				if (ois != null)
					ois.close();
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
		}
		return ret;
	}

	// contents divの中身を差し替える
	private static String injectInnerHtml(final String html, final String new_inner_html) {

		StringBuilder sb = new StringBuilder();
		try {
			String srcEndTag = "</srcHtml>";
			// The replaced region starts just after the '>' of the contents div's opening tag and
			// ends one character before "</srcHtml>", and that tail is appended after a new
			// closing div tag. If "</srcHtml>" is missing, substring throws, and the catch returns
			// only what was appended so far.
			int contentStartPos = html.indexOf("<div id=\"contents\"");
			contentStartPos = html.indexOf(">", contentStartPos + 1) + 1;
			int contentEndPos   = html.indexOf(srcEndTag, contentStartPos);

			sb.append(html.substring(0, contentStartPos));
			if (new_inner_html != null) {
				sb.append(new_inner_html);
			}
			sb.append("</div>");
			sb.append(html.substring(contentEndPos - 1));
		} catch (Exception e) {
		}

		return sb.toString();
	}

	/**
	 * Applies a bridge JSON message to the activity's current page. A non-empty "inner_html"
	 * replaces the contents div inside pageParam, and "vars" is parsed and re-serialized into
	 * javascriptVariables. saved is set only when both steps succeed; a malformed "vars" throws
	 * after the HTML change is already stored, and the exception is swallowed.
	 */
	static void updateVars(final JsBridge js, final String jo) {

		try {
			ActivityHost activity = js.getActivity();
			if (activity == null) {
				return;
			}
			JSONObject json = new JSONObject(jo);

			PageHistory hist = activity.getActivityState();
			if (hist == null) {
				return;
			}

			PageRequest page = hist.getCurrent();
			if (page == null) {
				return;
			}

			if (json.has("inner_html") && json.getString("inner_html").length() != 0) {
				page.pageParam = injectInnerHtml(page.pageParam, json.getString("inner_html"));
			}
			if (json.has("vars")) {
				page.javascriptVariables = new JSONObject(json.getString("vars")).toString();
			}

			page.saved = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Requires a current page; before the first pushPage currentPage is null.
	 */
	public void setTitle(String title) {
		currentPage.title = title;
	}

	public void openPage(JsBridge js, String href) {
		pushPage(js, href, null, null);
	}

	/**
	 * The outgoing file name is computed before the increment. For example, from index 0 the old
	 * page is written as chizuappli_<owner>_0.pageInfo and currentIndex becomes 1. onUnload is
	 * sent to the old page's script before anything is saved.
	 */
	void pushPage(JsBridge js, String urlStr, HashMap displayParams,
			String srcHtml) {
		String oldPage = pageFileName(currentIndex);
		js.js_onUnload();

		// タイトルを取得（ない場合はアプリ名）
		String title = null;
		if (displayParams != null && displayParams.containsKey("window_title")) {
			title = (String) displayParams.get("window_title");
		} else {
			title = MapApplication.getAppName();
		}

		// On the first push there is no current page, so nothing is written.
		if (currentPage != null) {
			// 前のページを保存
			writePage(currentPage, oldPage);
		}
		// カレントの保持ページを更新
		currentPage = new PageRequest(title, urlStr, displayParams,
				srcHtml);
		// ページインデックスをインクリメント
		currentIndex++;
	}

	boolean isEnabled() {
		boolean ret = enabled;
		return ret;
	}

	// アンカー名を取得
	String getAnchorName() {
		if (currentPage == null || currentPage.callback == null) {
			return null;
		}
		return currentPage.callback.target;
	}

	/**
	 * pos -1 or the current index returns the in-memory page; any other index is read from disk
	 * and is null when that file does not exist.
	 */
	public PageRequest getEntry(int pos) {

		PageRequest old_page = currentPage;

		if (pos == -1 || pos == currentIndex) {
			// 現在のページ
			old_page = currentPage;
		} else {
			// 前のページを読み込み
			String pageName = pageFileName(pos);
			old_page = readPage(pageName);
		}
		return old_page;
	}

	public int getCount() {
		return 1 + currentIndex;
	}

	public int getIndex() {
		return currentIndex;
	}

	public PageRequest getCurrent() {
		return currentPage;
	}

	ArrayList getOptionMenuInfo() {
		return currentPage.optionMenuInfo;
	}

	public HashMap getJavaVariables() {
		if (currentPage == null) {
			return null;
		}

		return currentPage.javaVariables;
	}

	public String getTitle() {
		return currentPage.title;
	}

	public String getUrl() {
		return currentPage.url;
	}

	// ページファイル名生成
	String pageFileName(int index) {
		return String.format(Locale.JAPAN, "chizuappli_%d_%d.pageInfo",
				ownerId, index);
	}

	// 前ページのJavaScript onUnloadを呼ぶためにjsBridgeを渡す
	public void pop(JsBridge js) {

		// Returns without change when the directory is missing or not writable. Otherwise the file
		// named for the current index is deleted if present. Without a bridge that is all pop
		// does. With one, currentIndex drops by one and the page stored at the new index is read
		// back, becoming null if its file is missing. The reloaded file stays on disk until a
		// later push overwrites it.
		try {

			File pageDir = getPageDir();

			if (pageDir == null || !pageDir.isDirectory() || !pageDir.canWrite()) {
				return;
			}

			File targetFile = null;
			String pageName = pageFileName(currentIndex);
			for (File f : pageDir.listFiles()) {
				if (f.getName().equals(pageName)) {
					targetFile = f;
					break;
				}
			}
			if (targetFile != null) {
				targetFile.delete();
			}
			if (js != null) {
				js.js_onUnload();

				//前の状態をロード
				currentIndex--;
				String oldPage = pageFileName(currentIndex);
				currentPage = readPage(oldPage);
			}

		} catch (Exception e) {

		}
	}

	// ページ内容をファイルに保存
	void writePage(PageRequest request, String pageName) {
		// Overwrites any file of the same name; it returns silently when the directory is not
		// writable, and write failures are swallowed.
		File file = null;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {

			File pageDir = getPageDir();
			if (pageDir == null || !pageDir.isDirectory() || !pageDir.canWrite()) {
				return;
			}

			file = new File(pageDir, pageName);
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(request);
		} catch (Exception e) {
			// 保存失敗
		} finally {
			try {
				if (oos != null)
					oos.close();
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}

	void setEnabled(boolean enable) {
		enabled = enable;
	}

	// アンカー名設定
	void setAnchor(String name, int position) {
		// Replaces the current page's anchor; position is stored as the anchor's kind, while
		// getAnchorName reads back only the target name.
		currentPage.callback = new PageAnchor(position, name);
	}

	void setOptionMenuInfo(ArrayList optionMenuInfo) {
		this.currentPage.optionMenuInfo = optionMenuInfo;
	}

	public void setJavaVariables(HashMap javaVariables) {
		if (currentPage == null) {
			return;
		}

		this.currentPage.javaVariables = javaVariables;
	}
}
