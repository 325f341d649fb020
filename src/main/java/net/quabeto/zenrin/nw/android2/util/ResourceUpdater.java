/*
 * Decides which server-distributed resources need downloading, then downloads each one as a zip
 * archive and unpacks the matching entries into the app's private files. It compares the stored
 * distribution info with the stored install info, asks the server for each selected resource's
 * size, and splits the targets into a silent group and a group that needs user confirmation and a
 * progress dialog. Control runs through numbered messages on a handler thread: 1 selects targets,
 * 2 fetches sizes, 3 starts a download on a new thread, 5 confirms, 6 and 7 show suspend and error
 * dialogs, 8 retries, and 4 reports completion. The shared fields are guarded by this object's
 * lock. Cancellation works through flags on each DownloadState plus one global flag that release
 * sets.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.selroren.DeviceActions;
import app.selroren.SecureStorage;
import app.input.ResourceFlags;
import app.input.VersionInfo;
import app.io.ScaleTextFormat;
import app.display.MapImage;
import app.net.Cancelable;
import app.net.DeviceInfo;
import app.net.HttpRequester;

import app.net.ConnectionConfigurer;
import bundles.BundleUtil;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;
import tenant.TenantSupport;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.braromex.navi.Main;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseDialogFragment;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseNaviDialog;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.app.limitmanagement.LimitManagementResult;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * サーバーから最新リソースを取得して更新する
 */
public class ResourceUpdater implements Cancelable {

	/**
	 * 配信情報
	 */
	private volatile JSONObject distributionInfo;
	/**
	 * インストール情報
	 */
	private volatile JSONObject installInfo = new JSONObject();
	/**
	 * リソース更新状態の通知先
	 */
	private Main mainActivity;

	/**
	 * Suffix appended to every percentage that formatPercent builds. It is read once, in the
	 * constructor.
	 */
	private final String percentUnit;
	/**
	 * Base URL for both the metadata request and the archive request; each appends a "type"
	 * parameter to it.
	 */
	private final String assetPath;

	/**
	 * ダウンロード対象のリソース名
	 */
	private TreeMap targets;
	/**
	 * Maps each resource name to the file-name filter built by buildFilterPattern. It is rebuilt
	 * by refreshTargets. A resource with no entry selects no files when deleting, measuring or
	 * extracting.
	 */
	private final Map patterns = new HashMap<>();
	/**
	 * Sum of the metadata sizes of the dialog targets only (see computeTotalSize). It sets the
	 * progress maximum, the size shown in the confirm dialog and the traffic figure that gets
	 * logged.
	 */
	private volatile long totalSize;
	/**
	 * Set by ProgressDialog when its content is built. updateProgress does nothing while this or
	 * progressText is null.
	 */
	private volatile ProgressBar progressBar;
	private volatile TextView progressText;
	private volatile HandlerThread workThread;
	/**
	 * Set to null by release, after which sendMessage quietly drops every message.
	 */
	private volatile Handler workHandler;
	/**
	 * Handler of the activity's main thread; may be null, in which case wake-lock acquire and
	 * release are skipped.
	 */
	private final Handler mainHandler;
	/**
	 * Set when the preference flag asks for a full refresh. runDownload then wipes all resources
	 * once and clears the flag; while it is false, downloadTarget removes only the target it is
	 * about to download.
	 */
	private boolean resetInstallInfo;

	/** キャンセル状態 */
	private volatile boolean cancelled;
	/** 状態管理 */
	private volatile DownloadState downloadState;
	/**
	 * State of the single metadata request. It is kept apart from downloadState so
	 * cancelPendingWork can cancel both.
	 */
	private volatile DownloadState checkState;

	/**
	 * Files whose lowercased names match this pattern are written to a ".tmp" file first and then
	 * passed through StreamUrlRewriter.
	 */
	private static final Pattern textResourcePattern = Pattern.compile("(.css|.html|.js|.json)$");
	/**
	 * Matched with find against lowercased names. Only names ending in one of these extensions
	 * count as resource files for deletion, size checks and extraction.
	 */
	private static final Pattern resourcePattern = Pattern.compile("(.gif|.jpg|.png|.css|.html|.js|.json|.txt)$");

	/**
	 * 画面イベント等からリソース更新チェック送信を通知。
	 */
	public synchronized void requestCheck() {
		// Acquires the wake lock on the main thread before queuing the check. The lock is released
		// only in release.
		dispatchCancelEvent();
		// Handled on the work thread by refreshTargets; the handler drops any duplicate check
		// messages still queued.
		sendMessage(1);
	}

	public ResourceUpdater(Main aMainActivity) {

		this.mainActivity = aMainActivity;
		// May be null; wake-lock posting checks for that.
		this.mainHandler = aMainActivity.getHandlerOrNull();
		this.assetPath = MapApplication.getBaseUrl() + MapApplication.getInstance().getString(AppResources.string.asset_path);

		// 外部からのコール用スレッド
		this.workThread = new HandlerThread("ServerResourceUpdate");
		// The thread has to be started before getLooper can hand back its looper.
		this.workThread.start();
		// The handler holds this object only weakly, and it dispatches every numbered message on
		// the work thread.
		this.workHandler = new UpdateHandler(this.workThread.getLooper(), this);

		// 進捗表示用の(%)文字列
		this.percentUnit = MapApplication.getInstance().getResources()
				.getString(AppResources.string.dialog_message_resource_download_progress_percent_unit);

		// 配信情報読み込み
		this.loadDistributionInfo();
	}

	/**
	 * 配信情報から リソース名を読み込んで targets に追加
	 *
	 * @param resource リソース名
	 */
	private void addTarget(String resource) throws JSONException {
		// targets is set by loadDistributionInfo, so this only guards against an earlier failure.
		if (this.targets == null) {
			return;
		}

		// A resource already in the map keeps its first entry.
		if (this.targets.containsKey(resource)) {
			return;
		}

		if (this.distributionInfo == null) {
			return;
		}

		// A resource missing from the distribution info is skipped silently.
		JSONObject item = this.distributionInfo.optJSONObject(resource);
		if (item != null) {
			// getString throws JSONException when "version" is absent; refreshTargets catches it
			// and shows the connection error.
			String version = item.getString("version");
			// showDialog defaults to true when the key is absent.
			boolean showDialog = item.optBoolean("showDialog", true);
			this.targets.put(resource, new TargetInfo(resource, version, showDialog));
		}
	}

	/**
	 * デバイス変化か
	 *
	 * @param resource リソース名
	 */
	private boolean isDeviceChanged(String resource) {
		boolean result = false;
		if (this.distributionInfo == null) {
			return result;
		}

		JSONObject doc = this.distributionInfo.optJSONObject(resource);
		JSONObject installed = this.installInfo.optJSONObject(resource);

		if (doc == null) {
			return result;
		}

		// With no install record the device counts as changed, so the resource is downloaded.
		if (installed == null) {
			return true;
		}

		// With no "reDownload" object both device checks apply. With one, each check applies only
		// when its own flag is true.
		JSONObject c = doc.optJSONObject("reDownload");
		// Compares string forms: the current tablet state as "true" or "false" against the
		// "isTablet" value saved by saveInstallInfo.
		boolean updatesIsTablet = (c == null || c.optBoolean("productType"));
		boolean deviceChanged = updatesIsTablet ? !Boolean
				.toString(ScreenInfo.isTablet()).equals(
						installed.optString("isTablet"))
				: false;

		boolean updatesDensityDpi = (c == null || c.optBoolean("density"));
		// For example, a stored densityDpi of "480" on a device that now reports 420 counts as
		// changed.
		boolean screenSizeChanged =	updatesDensityDpi ? !Integer
				.toString(ScreenInfo.getDensityDpi()).equals(
						installed.optString("densityDpi"))
				: false;

		if (deviceChanged || screenSizeChanged) {
			result = true;
		}
		return result;
	}

	/**
	 * リソースの総サイズ確認
	 *
	 * 対象リソースのファイルサイズ合計のみをチェックする。
	 *
	 * @param resource リソース名
	 */
	private boolean isAssetsSizeMismatch(final String resource) {
		// A resource with no install record is treated as mismatched, which selects it for
		// download.
		JSONObject installedData = this.installInfo.optJSONObject(resource);
		if (installedData == null) {
			return true;
		}
		final Context ctx = MapApplication.getInstance().getApplicationContext();

		// saveInstallInfo stores the size as a string; optLong parses it. A missing or zero value
		// skips the size check and reports no mismatch.
		final long assetsSize = installedData.optLong("assets_size");
		if (assetsSize <= 0) {
			return false;
		}

		// With no filter pattern no file matches, so installedSize stays 0 and any positive
		// recorded size reports a mismatch.
		final Pattern pattern = (Pattern)this.patterns.get(resource);

		long installedSize = 0;
		final String filesDir = ctx.getFilesDir().getPath();
		// Lists every file in the app's files directory, not only those of this resource.
		final String[] names = ctx.fileList();
		for (final String fileName : names) {
			FileInputStream assetsSizeStream = null;
			// Names are lowercased with the same locale used everywhere else, so the patterns
			// match consistently.
			final String f = fileName.toLowerCase(Locale.JAPAN);
			final Matcher rp = resourcePattern.matcher(f);

			Matcher m = null;
			if (pattern != null) {
				m = pattern.matcher(f);
			}

			// A file counts only when it matches both this resource's name filter and a resource
			// extension.
			if (m != null && m.find() && rp.find()) {
				try {
					assetsSizeStream = new FileInputStream(filesDir + "/"
							+ fileName);
					// available() on a freshly opened file stream is used as the file size, the
					// same measure extractEntry adds to assets_size.
					installedSize += assetsSizeStream.available();
					assetsSizeStream.close();
				} catch (final Exception e) {
					// 読めないファイルは集計しない
				} finally {
					if (assetsSizeStream != null) {
						try {
							assetsSizeStream.close();
						} catch (Exception e) {
							// 解放失敗は無視
						}
					}
				}
			}
		}

		// 求めたサイズがインストール時のサイズから3%以上ずれている場合、未インストールと判定
		final long diff = assetsSize / 100 * 3;
		// For example, a recorded 10000 bytes gives a tolerance of 10000 / 100 * 3 = 300, so 9700
		// to 10300 is accepted. Integer division means a recorded size below 100 gets a tolerance
		// of 0 and must match exactly.
		if (installedSize < assetsSize - diff || assetsSize + diff < installedSize) {
			return true;
		}

		return false;
	}

	/**
	 * バージョンが変化したか
	 *
	 * @param resource リソース名
	 */
	private boolean isVersionChanged(String resource) {
		if (this.distributionInfo == null) {
			return false;
		}

		JSONObject doc = this.distributionInfo.optJSONObject(resource);
		JSONObject installedDoc = this.installInfo.optJSONObject(resource);

		if (doc == null) {
			return false;
		}
		if (installedDoc == null) {
			return true;
		}

		String current = doc.optString("version");
		// resourceVersion comes from the response header recorded by openConnection, not from the
		// distribution info.
		String installed = installedDoc.optString("resourceVersion");

		// Plain string equality: any difference, not only a higher version, triggers a download.
		return !current.equals(installed);
	}

	/**
	 * OSの変化か
	 *
	 * @param resource リソース名
	 */
	private boolean isSdkChanged(String resource) {
		boolean result = false;
		if (this.distributionInfo == null) {
			return result;
		}

		JSONObject doc = this.distributionInfo.optJSONObject(resource);
		JSONObject installed = this.installInfo.optJSONObject(resource);

		if (doc == null) {
			return result;
		}

		if (installed == null) {
			return true;
		}

		String sdkVer = Integer.toString(Build.VERSION.SDK_INT);
		JSONObject c = doc.optJSONObject("reDownload");
		// Same "reDownload" rule as isDeviceChanged, here gated by the "osVersion" flag.
		boolean updatesOS = (c == null || c.optBoolean("osVersion"));
		// Compares the current SDK level, as a string, with the "sdkVer" value saved at install.
		boolean sdkChanged = updatesOS ? !sdkVer.equals(installed.optString("sdkVer")) : false;

		if (sdkChanged) {
			result = true;
		}
		return result;
	}

	/**
	 * アプリのバージョン変化か
	 *
	 * @param resource リソース名
	 */
	private boolean isAppVersionChanged(String resource) {
		boolean result = false;
		if (this.distributionInfo == null) {
			return result;
		}

		JSONObject doc = this.distributionInfo.optJSONObject(resource);
		JSONObject installedDoc = this.installInfo.optJSONObject(resource);

		if (doc == null) {
			return result;
		}

		if (installedDoc == null) {
			return true;
		}

		String app = VersionInfo.getVersionCodeString();
		JSONObject doc2 = doc.optJSONObject("reDownload");
		// Gated by the "appVersion" flag in the same way as the other re-download checks.
		boolean updatesApp = (doc2 == null || doc2.optBoolean("appVersion"));
		// Compares the current version code string with the one saved at install.
		boolean appChanged = updatesApp ? !app.equals(installedDoc.optString("versionCode")) : false;

		if (appChanged) {
			result = true;
		}

		return result;
	}

	/**
	 * リソースダウンロードエラー処理。
	 *
	 * @param t ネットワーク関連エラー。
	 * @param pDownloadState リソースダウンロード状態
	 * @throws NetworkRequestCancelException リソースダウンロードキャンセル発生。
	 */
	private void handleDownloadError(Throwable t, DownloadState pDownloadState)
			throws NetworkRequestCancelException {
		// Turns an error into a cancel exception only when the state or the whole updater is
		// cancelled. Any other error is swallowed here, and the caller then returns false.
		if (isDownloadCancelled(pDownloadState)) {
			throw new NetworkRequestCancelException(t);
		}
	}

	/**
	 * リソース更新フラグをチェック
	 *
	 * @return 更新の必要があればtrue
	 */
	private static boolean isResourceUpdateFlagSet() {
		// Reads the cached preference. When it is true, refreshTargets ignores the stored install
		// info and schedules a full reset.
		return PreferenceCache.getCachedBoolean("update_resources");
	}

	/**
	 * タイムスタンプ古いか
	 *
	 * @param resource リソース名
	 */
	private boolean isTimestampOutdated(String resource) {
		boolean result = false;
		if (this.distributionInfo == null) {
			return result;
		}

		JSONObject doc = this.distributionInfo.optJSONObject(resource);
		JSONObject installed = this.installInfo.optJSONObject(resource);

		if (doc == null) {
			return result;
		}

		if (installed == null) {
			return true;
		}

		// Both values are read as numbers: the distribution "version" against the saved
		// "timestamp", which is a yyyyMMddHHmmssSSS string. A value that cannot be read as a
		// number becomes 0.
		long distTime = doc.optLong("version");
		long instTime = installed.optLong("timestamp");

		if (distTime > instTime) {
			result = true;
		}
		return result;
	}

	/**
	 * 未インストールか
	 *
	 * @param resource リソース名
	 * @return trueなら未インストール
	 */
	private boolean isNotInstalled(String resource) {
		// True when no install record exists for the resource.
		return this.installInfo.optJSONObject(resource) == null;
	}

	/**
	 * インストール済みリソースを削除する
	 *
	 * @param pResource リソース名（nullなら全リソース）
	 */
	private void deleteInstalledResources(final DownloadState pDownloadState, final String pResource)
			throws NetworkRequestCancelException {

		// Works only on the app's private files directory.
		final Context context = MapApplication.getInstance();

		// ファイル削除メイン処理
		String[] names = context.fileList();
		Matcher m = null;
		Matcher rp = null;

		// With a resource name, a file is deleted only if it matches both that resource's filter
		// and a resource extension. A resource without a filter deletes nothing.
		if (pResource != null) {
			Pattern p = (Pattern) this.patterns.get(pResource);

			for (String fileName : names) {
				// Checked on every file so a long deletion stops as soon as the download is
				// cancelled.
				if (isDownloadCancelled(pDownloadState)) {
					throw new NetworkRequestCancelException(CommonUtils.describeObject(this)
						+ "：deleteInstalledResource interrupted");
				}

				String f = fileName.toLowerCase(Locale.JAPAN);
				rp = resourcePattern.matcher(f);
				if (p != null) {
					m = p.matcher(f);
				}

				if (m != null && m.find() && rp.find()) {
					context.deleteFile(fileName);
				}
			}
		} else {
			// With a null resource, every file with a resource extension is deleted, whatever
			// resource it belongs to.
			for (String fileName : names) {
				if (isDownloadCancelled(pDownloadState)) {
					throw new NetworkRequestCancelException(CommonUtils.describeObject(this)
						+ "：deleteInstalledResource interrupted");
				}

				String f = fileName.toLowerCase(Locale.JAPAN);
				rp = resourcePattern.matcher(f);
				if (rp.find()) {
					context.deleteFile(fileName);
				}
			}
		}
	}

	/**
	 * ダウンロード対象のターゲットをダウンロードする。
	 * 失敗したならfalse
	 * @param pDownloadState 状態管理
	 * @param target リソース名
	 * @param finalTarget 最終ダウンロードターゲット
	 */
	private boolean downloadTarget(DownloadState pDownloadState, TargetInfo target, boolean finalTarget)
		throws NetworkRequestCancelException {

		// The first dialog target opens the progress dialog. The paused flag also tells
		// updateProgress that a progress dialog is up, so the dialog is not opened again for later
		// targets.
		if (target.isShowDialog() && !pDownloadState.isPaused()) {
			pDownloadState.setPaused(true);
			showProgressDialog();
		}
		ZipInputStream zis = null;
		try {
			try {
				// Requests the archive of a single resource type.
				String url = HttpRequester.appendParam(this.assetPath,
						"type", target.getType());

				// インストール情報をリセットしない場合は対象リソースを先に削除する
				if (!this.resetInstallInfo) {
					// Holds the lock so the record removal, the save and the file deletion are not
					// interleaved with cancellation or other install-info writes.
					synchronized (this) {
						JSONObject installInfo = this.installInfo;
						installInfo.remove(target.getType());
						// The target's record is removed and saved before its files are deleted. A
						// download that fails from here on leaves the resource counted as not
						// installed at the next check.
						SecureStorage.putIn("install_info",
								installInfo.toString(),
								"server_resource");
						deleteInstalledResources(pDownloadState, target.getType());
					}
				}
				MapImage.clearCache();

				if (DeviceInfo.isEncryptionEnabled()) {
					url = DeviceInfo.encrypt(url);
				}
				// 中断チェック付きコネクションオープン
				InputStream in = null;
				// openConnection records the content length, timestamp and resource version in the
				// state. A failure while cancelled becomes a cancel exception; any other failure
				// is swallowed below and gives false.
				try {
					in = openConnection(url, pDownloadState);
				} catch (Exception e) {
					if (isDownloadCancelled(pDownloadState)) {
						throw new NetworkRequestCancelException(e);
					}
					throw e;
				}

				// The archive size must equal the size reported by the metadata request; otherwise
				// nothing is extracted and the target fails.
				if (pDownloadState.getContentLength() != target.getMetadataSize()) {
					return false;
				}

				// コネクションからリソースバージョンチェック
				if (!target.getVersion().equals(
						pDownloadState.getResourceVersion())) {
					// The version in the response header must equal the distribution version
					// stored in TargetInfo by addTarget.
					return false;
				}
				// Takes over the connection stream; the finally block closes it.
				zis = new ZipInputStream(new BufferedInputStream(in));
				ZipEntry ze = null;
				// The state is shared by all targets of a run, so both counters are reset for each
				// archive.
				pDownloadState.setAssetsSize(0L);
				pDownloadState.setProcessedCount(0);

				Pattern p = (Pattern) this.patterns.get(target
						.getType());
				// 圧縮ファイルを繰り返し解凍
				while ((ze = zis.getNextEntry()) != null) {

					// Checked between entries so cancelling stops extraction at the next entry.
					if (isDownloadCancelled(pDownloadState)) {
						throw new NetworkRequestCancelException(CommonUtils.describeObject(this)
							+ "：execute interrupted");
					}

					// Folder separators become dots, which flattens paths into single file names.
					// For example "img/a.png" becomes "img.a.png", which the filter "^(img\.)"
					// matches.
					String f = ze.getName().replace('\\', '.');
					f = f.replace('/', '.');
					final String nameLower = f.toLowerCase(Locale.JAPAN);
					final Matcher rp = resourcePattern.matcher(nameLower);
					Matcher m = null;
					if (p != null) {
						m = p.matcher(nameLower);
					}

					// リソース名でパターン判定して解凍
					if (m != null && m.find() && rp.find()) {
						// Reads the current zip entry up to its end and writes it to a file.
						extractEntry(zis, f, pDownloadState);
					}
				}

				synchronized (this) {
					// 解凍したファイルがある場合のみインストール情報を更新
					if (pDownloadState.getProcessedCount() > 0) {

						// A cancel that arrives after extraction stops the install info from being
						// saved.
						if (isDownloadCancelled(pDownloadState)) {
							throw new NetworkRequestCancelException(CommonUtils.describeObject(this)
								+ "：execute interrupted");
						}

						// Once the final target has finished, the progress dialog's cancel button
						// ignores presses.
						if (finalTarget) {
							pDownloadState.dialogShown = true;
						}
						if (finalTarget) {
							// Closes the progress dialog on the UI thread once the final target
							// succeeds.
							final Main mainActivity = this.mainActivity;
							if (mainActivity != null) {
								mainActivity.postSafely(() -> mainActivity.closeDialog());
							}
						}
						// installInfo更新
						saveInstallInfo(pDownloadState, target);
						// Success only when at least one entry was extracted; an archive with no
						// matching entry falls through to false.
						return true;
					}
				}
			} catch (NetworkRequestCancelException e) {
				// Cancel exceptions go up to runDownload, which stops quietly without an error
				// dialog.
				throw e;
			} catch (Throwable t) {
				// Swallows every other error unless the download was cancelled, so the method
				// returns false.
				handleDownloadError(t, pDownloadState);
			}
		} finally {
			if (finalTarget) {
				// After the final target the shared state is marked cancelled whether it succeeded
				// or not. Later cancel-button presses and checks then treat the run as over.
				markCancelled(pDownloadState);
			}
			CommonUtils.closeQuietly(zis);
		}
		// Reached when no entry was extracted or an error was swallowed.
		return false;
	}

	/**
	 * 対象リソースのメタデータをダウンロード
	 *
	 * @return 全対象のサイズが取得できればtrue、失敗すればfalse
	 */
	private boolean downloadMetadata(DownloadState pCheckState) throws NetworkRequestCancelException {
		InputStream in = null;
		try {
			try {
				StringBuilder typeStr = new StringBuilder();
				// Iterates the same map twice, so the request order and the size assignment follow
				// the comparator's order.
				final Map targetInfos = this.targets;
				if (targetInfos == null) {
					return false;
				}
				// Joins all target types with commas, for example "a,b", so a single request
				// covers every target.
				for (Map.Entry entry : (Set<Map.Entry>) targetInfos.entrySet()) {
					final TargetInfo target = (TargetInfo) entry.getValue();
					if (typeStr.length() > 0) {
						typeStr.append(",");
					}
					typeStr.append(target.getType());
				}
				String url = HttpRequester.appendParam(this.assetPath,
						"type", typeStr.toString());
				// The metadata flag makes the server return sizes instead of archives.
				url = HttpRequester.appendParam(url, "metadata",
						"1");

				if (DeviceInfo.isEncryptionEnabled()) {
					url = DeviceInfo.encrypt(url);
				}

				// 中断チェック付きコネクションオープン
				try {
					in = openConnection(url, pCheckState);
				} catch (Exception e) {
					// Same cancel handling as in downloadTarget. Because the state is
					// metadata-only, openConnection skips the length, timestamp and version
					// headers.
					if (isDownloadCancelled(pCheckState)) {
						throw new NetworkRequestCancelException(e);
					}
					throw e;
				}

				// The whole response is read into memory and decoded as UTF-8 JSON keyed by
				// resource type.
				byte[] bytes = ScaleTextFormat.readBytes(in);
				String jsonText = new String(bytes, "UTF-8");

				// メタデータからサイズを取得
				final JSONObject meta = new JSONObject(jsonText);
				for (Map.Entry entry : (Set<Map.Entry>) targetInfos
						.entrySet()) {
					final TargetInfo target = (TargetInfo) entry
							.getValue();
					final JSONObject resource = meta.optJSONObject(target
							.getType());

					// If any single target is missing from the response, the whole plan fails.
					if (resource == null) {
						return false;
					}

					// A missing or non-positive size also fails the plan, because downloadTarget
					// compares this value with the archive's content length.
					final int size = resource.optInt("size");
					if (size <= 0) {
						return false;
					}
					target.setMetadataSize(size);
				}
				// Only after every target has a size is the dialog total recomputed.
				computeTotalSize();
				return true;
			} catch (NetworkRequestCancelException e) {
				throw e;
			} catch (Throwable t) {
				handleDownloadError(t, pCheckState);
			}
		} finally {
			// The check state serves one request only, so it is always marked cancelled
			// afterwards.
			markCancelled(pCheckState);
			CommonUtils.closeQuietly(in);
		}
		return false;
	}

	/**
	 * バイト数をメガバイトに 1024バイト以上は小数点1位で切り上げ、未満は0.1
	 *
	 * @param sumSize
	 *            byteデータ
	 */
	private static double toDisplayMegabytes(long sumSize) {
		// Totals under 1024 bytes are shown as 0.1.
		double megaSize = (0.1f);
		if (sumSize >= 1024) {
			BigDecimal size = BigDecimal.valueOf(bytesToMegabytes(sumSize));
			// Rounds up to one decimal; for example 1,500,000 bytes is about 1.43 MB, which is
			// shown as 1.5.
			megaSize = size.setScale(1, RoundingMode.UP).doubleValue();
		}
		return megaSize;
	}

	private static double bytesToMegabytes(long byteSize) {
		// Binary megabytes: divides by 1024 * 1024.
		return byteSize / (1024d * 1024d);
	}

	private String formatPercent(int progress, int progressMax) {
		if (progress > 0) {
			// Multiplies in long arithmetic to avoid int overflow. Integer division truncates
			// before rounding: progress 37 with a maximum of 200 gives 3700 / 200 = 18, shown as
			// "18" plus the unit.
			return Math.round(((long)progress * 100) / (long)progressMax) + this.percentUnit;
		} else {
			return "0" + this.percentUnit;
		}
	}

	/**
	 * 対象ファイル名の正規表現Patternを作成
	 *
	 * @param resource リソース名
	 */
	private Pattern buildFilterPattern(String resource) {
		if (this.distributionInfo == null) {
			return null;
		}

		// Returns null for a resource that is absent from the distribution info.
		JSONObject doc = this.distributionInfo.optJSONObject(resource);
		if (doc != null) {

			JSONArray target = doc.optJSONArray("target");
			// Names from "target" and from "iconCombinedTarget" are merged into one list; empty
			// strings are skipped.
			JSONArray isctg = doc.optJSONArray("iconCombinedTarget");
			Collection targets = new ArrayList<String>();

			if (target == null) {
				target = new JSONArray();
			}
			for (int i = 0; i < target.length(); i++) {
				String str = target.optString(i);
				if (str != null && str.length() > 0) {
					targets.add(str);
				}
			}

			if (isctg == null) {
				isctg = new JSONArray();
			}
			for (int i = 0; i < isctg.length(); i++) {
				String str = isctg.optString(i);
				if (str != null && str.length() > 0) {
					targets.add(str);
				}
			}

			// Builds a prefix alternation such as "^(a\.|b\.)", so a file belongs to a resource
			// when its flattened name starts with one of the names plus a dot. Names are inserted
			// as regex text.
			StringBuilder patternString = new StringBuilder();
			for (Iterator it = targets.iterator(); it.hasNext();) {
				String name = (String) it.next();
				if (patternString.length() == 0) {
					patternString.append("^(");
				} else {
					patternString.append("|");
				}
				patternString.append(name);
				patternString.append("\\.");
			}

			if (patternString.length() > 0) {
				patternString.append(")");
			}
			// With no names the pattern is empty, and an empty pattern's find succeeds on any
			// name.
			return Pattern.compile(patternString.toString());
		}
		return null;
	}

	/**
	 * 更新完了を通知
	 */
	private void notifyUpdateComplete() {
		final Main mainActivity = this.mainActivity;
		if (mainActivity == null) {
			return;
		}

		// Message 4 ends a check. Called on the work thread.
		mainActivity.onCompleteServerResourceUpdate();
	}

	/**
	 * 別スレッドでダウンロードを開始
	 */
	private void startNetworkDownload(final List pTargetList) {

		// 配列が不正な場合はエラーダイアログ表示
		if (pTargetList.size() != 2) {
			// runDownload expects exactly two maps, silent first and dialog second.
			showConnectionError();
			return;
		}

		// Downloads on their own thread, which leaves the work thread free to handle other
		// messages, such as 6, while a download runs.
		Thread thread = new Thread(() -> runDownload(pTargetList), "downloadResourceNetwork");
		thread.start();
	}

	/**
	 * メタデータを取得し、ダイアログ非表示／表示のターゲットに振り分ける
	 */
	private void prepareDownloadPlan() {

		try {
			final DownloadState pCheckState;
			synchronized (this) {

				// A new metadata-only state is published under the lock so cancelPendingWork can
				// reach it.
				pCheckState = new DownloadState();
				pCheckState.metadataOnly = true;
				this.checkState = pCheckState;
			}

			// On failure or cancel this returns false, which shows the connection error;
			// showConnectionError itself stays silent after release.
			if (downloadMetadata(pCheckState)) {
				TreeMap dataGroup = this.targets;
				if (dataGroup == null || dataGroup.isEmpty()) {
					showConnectionError();
					return;
				}

				// ダイアログ非表示、表示の2つに分ける
				SortedMap noDialogTargets = dataGroup;
				SortedMap dialogTargets = null;

				// 最初のダイアログ表示ターゲット
				String pointTarget = null;

				// The comparator sorts silent targets first, so the first dialog target marks the
				// split point.
				for (Map.Entry entry : (Set<Map.Entry>) dataGroup.entrySet()) {
					TargetInfo target = (TargetInfo) entry.getValue();
					if (target.isShowDialog()) {
						pointTarget = target.getType();
						break;
					}
				}

				if (pointTarget != null) {
					// headMap holds the keys strictly before the split and tailMap holds the split
					// key onward. Both are live views of targets, not copies.
					noDialogTargets = dataGroup.headMap(pointTarget);
					dialogTargets = dataGroup.tailMap(pointTarget);
				}
				// Always holds two entries; with no dialog target the second is null and the first
				// is the whole map.
				Collection targets = new ArrayList<>();
				targets.add(noDialogTargets);
				targets.add(dialogTargets);

				// ダイアログ非表示のものがあればそのままダウンロード開始
				if (!noDialogTargets.isEmpty()) {
					// Silent targets start at once without confirmation; dialog targets wait for
					// the confirm dialog afterwards.
					sendMessageWithObject(3, targets);
				}
				// なければ確認ダイアログ表示
				else {
					// With only dialog targets, the user is asked first.
					sendMessageWithObject(5, targets);
				}

			} else {
				showConnectionError();
			}

		} catch (Throwable t) {
			// 例外時は何もしない
		}
	}

	/**
	 * インストール情報を読み込み、更新対象を選別する
	 */
	private void refreshTargets() {

		Exception lastException = null;
		// 配信情報は利用制限管理の応答で更新する
		if (LimitManagementResult.fetch() != null) {
			loadDistributionInfo();
		}
		try {
			try {
				String sStoredInstallInfo = SecureStorage.getValueIn(
						"install_info", "server_resource");
				if (!isResourceUpdateFlagSet()) {
					// Parses the stored install info; a missing or unreadable value falls to the
					// catch, leaving every resource counted as not installed.
					this.installInfo = new JSONObject(sStoredInstallInfo);
				} else {
					this.installInfo = new JSONObject();
					// The flag forces a full reset: every resource looks uninstalled, and
					// runDownload later deletes all resource files.
					this.resetInstallInfo = true;
				}

			} catch (Exception e) {
				this.installInfo = new JSONObject();
			}
			// Wraps the distribution info's key iterator so the for-each loop below can walk it.
			Iterable iterator = () -> listDistributionKeys();
			this.targets.clear();
			this.patterns.clear();

			// リソース名新旧チェック
			for (String resource : (Iterable<String>)iterator) {
				// フィルタリングパターンを保持
				Pattern filterPattern = buildFilterPattern(resource);

				// Filters are kept for every distributed resource, not only for those selected,
				// because the size check needs them.
				if (filterPattern != null) {
					patterns.put(resource, filterPattern);
				}

				// Any single reason selects the resource. The file-scanning size check runs last
				// and only when the cheaper checks all pass.
				if ((isNotInstalled(resource) || isVersionChanged(resource) || isTimestampOutdated(resource)
						|| isAppVersionChanged(resource) || isDeviceChanged(resource) || isSdkChanged(resource))
						|| isAssetsSizeMismatch(resource)) {
					// May throw when the version is missing, which ends the loop and shows the
					// connection error.
					addTarget(resource);
				}
			}
		} catch (Exception e) {
			lastException = e;
		} finally {
			// Exactly one follow-up occurs: the connection error, message 2 to fetch sizes, or
			// message 4 when nothing needs downloading.
			if (lastException != null) {
				showConnectionError();
			}
			else if (!this.targets.isEmpty()) {
				sendMessage(2);
			} else {
				sendMessage(4);
			}
		}
	}

	/**
	 * 再ダウンロード要求時の処理
	 */
	private void onNetworkRestored() {

		// ネットワークチェック
		if (TenantSupport.checkNetwork(mainActivity, true)) {
			// 配信情報読み込み
			loadDistributionInfo();
			// Restarts the flow from the target check with freshly loaded distribution info.
			sendMessage(1);
		}
	}

	/**
	 * アクセスログを送信して確認ダイアログを表示
	 */
	private void logConfirmAndShow(final List pTargetList) {
		final AbstractActivity mainActivity = this.mainActivity;
		if (mainActivity == null) {
			return;
		}

		// アクセスログ送信
		final Map params = new HashMap<String, String>();
		// Logs the dialog total in whole megabytes, truncated; for example 5,500,000 bytes is
		// about 5.24 MB and is logged as "5".
		params.put("data_traffic", Long.toString((long) bytesToMegabytes(this.totalSize)));
		int lineType = 0;
		// Line type is 1 on mobile data and 0 otherwise.
		if (DeviceActions.isMobileDataActive()) {
			lineType = 1;
		}
		params.put("line_type_int", lineType + "");
		AccessLogSender.sendLogWithParams("1810_s105_01_01", params);

		// Dialogs must be shown on the UI thread, so the call is posted through the activity.
		mainActivity.postSafely(() -> showConfirmDialogOn(mainActivity, pTargetList));
	}

	private void showNetworkErrorDialog(final Exception pError) {

		final AbstractActivity mainActivity = this.mainActivity;
		if (mainActivity == null) {
			return;
		}

		// Logs the event on the calling thread, then builds the dialog on the UI thread.
		AccessLogSender.sendLogId("1810_s105_01_04");
		mainActivity.postSafely(() -> showNetworkErrorDialogOn(mainActivity, pError));
	}

	private void showProgressDialog() {

		final AbstractActivity mainActivity = this.mainActivity;
		if (mainActivity == null) {
			return;
		}

		// Called from the download thread, so the dialog is posted to the UI thread.
		AccessLogSender.sendLogId("1810_s105_01_02");
		mainActivity.postSafely(() -> showProgressDialogOn(mainActivity));
	}

	private void showSuspendDialog() {

		final AbstractActivity mainActivity = this.mainActivity;
		if (mainActivity == null) {
			return;
		}

		AccessLogSender.sendLogId("1810_s105_01_03");
		mainActivity.postSafely(() -> showSuspendDialogOn(mainActivity));
	}

	/**
	 * 中断フラグチェック
	 *
	 * @return true 中断指示アリ
	 */
	private synchronized boolean isCancelled() {

		// The global flag, set only by release.
		return this.cancelled;
	}

	/**
	 * ダウンロード状態または全体が中断されているか
	 */
	private synchronized boolean isDownloadCancelled(final DownloadState pDownloadState) {

		// True when this one state has been cancelled or the whole updater has been released.
		boolean result = false;
		result |= pDownloadState.cancelled;
		result |= isCancelled();
		return result;
	}

	/**
	 * ロック取得
	 */
	private void dispatchCancelEvent() {

		// Acquires the wake lock on the main thread; release frees it through dispatchFinishEvent.
		final WakeLockManager lockajo = WakeLockManager.getInstance();
		final Handler handler = this.mainHandler;

		if (lockajo != null && handler != null) {
			handler.post(() -> lockajo.acquire());
		}
	}

	/**
	 * リソースダウンロードを実行する。
	 * @param pTargetList ダウンロード対象（ダイアログ非表示、表示の順）
	 */
	private void runDownload(List pTargetList) {

		final DownloadState pDownloadState;
		synchronized (this) {
			// A new state per run, published under the lock so cancelPendingWork and
			// ProgressDialog see it.
			pDownloadState = new DownloadState();
			this.downloadState = pDownloadState;

			// 進捗値がintに収まるまでのシフト数を求める
			long nMax = this.totalSize;
			int nShift = (int) nMax;
			int nCount = 0;
			// Counts how far the total must be shifted so that progress values fit in an int. For
			// any total that already fits, the loop does not run and the shift is 0.
			while (nMax - nShift != 0) {

				nMax >>= 1;
				nShift >>= 1;
				nCount++;
			}
			pDownloadState.setProgressShift(nCount);
		}

		// データリセット
		try {
			// The full reset happens once, before any target, and clears the stored install info
			// and every resource file.
			if (this.resetInstallInfo) {
				this.installInfo = new JSONObject();
				SecureStorage.removeIn("install_info",
						"server_resource");
				deleteInstalledResources(pDownloadState, null);
				this.resetInstallInfo = false;
			}
		} catch (Exception e) {
			// A cancel during the reset deletion also lands here; the error dialog stays silent
			// after release.
			showConnectionError();
			return;
		}

		// 順番にダウンロード
		boolean isFirstTarget = true;
		boolean noDialogTargetsEmpty = false;
		boolean dialogTargetsEmpty = false;
		for (Iterator itList = pTargetList.iterator(); itList.hasNext();) {

			// Each entry is one map of targets, or null once the confirm step has replaced the
			// silent group.
			final Map targetList = (Map) itList.next();

			// 1つ目はダイアログ非表示、2つ目はダイアログ表示の対象
			if (isFirstTarget) {
				// The silent group runs whenever it is non-empty. The dialog group runs only when
				// the silent group is empty, so a run never downloads both.
				noDialogTargetsEmpty = (targetList == null || targetList.isEmpty());
			} else {
				dialogTargetsEmpty = (targetList == null || targetList.isEmpty());
			}

			// 非表示ターゲットがあればそれのみ、なければ表示ターゲットを実行
			if ((isFirstTarget && !noDialogTargetsEmpty)
					|| (!isFirstTarget && !dialogTargetsEmpty && noDialogTargetsEmpty)) {

				// 各ターゲットを順に処理
				for (Iterator itTarget = targetList.entrySet().iterator(); itTarget.hasNext();) {
					final Map.Entry entry = (Map.Entry) itTarget.next();
					final TargetInfo target = (TargetInfo) entry.getValue();
					try {
						// Only the last target of the group closes the dialog and marks the state
						// finished.
						final boolean last = !itTarget.hasNext();
						if (!downloadTarget(pDownloadState, target, last)) {

							synchronized (this) {

								// After release, a target that the user stopped from the cancel
								// button is skipped instead of reporting an error.
								if (isCancelled() && pDownloadState.finished) {
									continue;
								}
								// A failed dialog target gets the retry dialog, message 7, with no
								// exception. A failed silent target gets the generic connection
								// error.
								if (target.isShowDialog()) {
									// 通信エラーダイアログを表示する
									sendMessageWithObject(7, null);
								} else {
									showConnectionError();
								}
							}
							return;
						}
					} catch (NetworkRequestCancelException e) {
						// A cancelled run ends without error or completion messages.
						return;
					}
				}
			}
			isFirstTarget = false;
		}
		// 両方に対象がある場合は、ダイアログ表示対象の確認へ進む
		if (!noDialogTargetsEmpty && !dialogTargetsEmpty) {
			// Clearing the silent slot makes the next run, after confirmation, treat that group as
			// empty and download the dialog group.
			pTargetList.set(0,null);
			sendMessageWithObject(5, pTargetList);
		} else {
			// Message 4 is reached when only one group had targets and all of them succeeded.
			sendMessage(4);
		}
	}

	/**
	 * distributionInfoのキーを返す
	 */
	private Iterator listDistributionKeys() {
		// Assumes distributionInfo is set, which the constructor guarantees.
		return this.distributionInfo.keys();
	}

	/**
	 * 確認ダイアログ表示
	 */
	private void showConfirmDialogOn(final AbstractActivity pActivity,
			final List pTargetList) {

		// The fragment holds this object and the list only weakly.
		pActivity.setDialog(ConfirmDialog.newInstance(this, pTargetList, this.totalSize));
		pActivity.showDialog();
	}

	/**
	 * 通信エラーダイアログ表示
	 */
	private void showNetworkErrorDialogOn(final AbstractActivity pActivity,
			final Exception pError) {

		// Any dialog still shown, such as the progress dialog, is closed first.
		pActivity.closeDialog();
		pActivity.setDialog(NetworkErrorDialog.newInstance(this, pError));
		pActivity.showDialog();
	}

	/**
	 * プログレスダイアログの表示
	 */
	private void showProgressDialogOn(final AbstractActivity pActivity) {

		pActivity.setDialog(ProgressDialog.newInstance(this));
		pActivity.showDialog();
	}

	/**
	 * 中断ダイアログの表示
	 */
	private void showSuspendDialogOn(final AbstractActivity pActivity) {

		pActivity.setDialog(SuspendDialog.newInstance(this));
		pActivity.showDialog();
	}

	/**
	 * バッファ書き込み時の進捗表示処理
	 */
	private void updateProgress(final DownloadState downloadState, int count) {

		// プログレスダイアログ表示中のみ
		if (downloadState.isPaused()) {
			// Runs on the UI thread and moves the bar only while the progress dialog is up.
			final ProgressBar bar = this.progressBar;
			final TextView text = this.progressText;

			if (bar != null && text != null) {

				// Chunk sizes are shifted by the same amount as the maximum, so the bar and the
				// percentage stay in proportion.
				bar.incrementProgressBy(count >> downloadState.getProgressShift());
				final int progressMax = (int)(this.totalSize >> downloadState.getProgressShift());
				text.setText(formatPercent(bar.getProgress(), progressMax));
			}
		}
	}

	/**
	 * 圧縮ファイル解凍
	 */
	private void extractEntry(InputStream inputStream, String fname,
			DownloadState pDownloadState)
			throws IOException, InterruptedException, NetworkRequestCancelException {

		InputStream textStream = null;
		FileOutputStream outputStream = null;
		FileOutputStream out = null;
		InputStream in = null;

		try {
			// Counted before writing, so downloadTarget treats any matched entry, even an empty
			// one, as extracted.
			pDownloadState.setProcessedCount(pDownloadState.getProcessedCount() + 1);
			byte[] buf = new byte[2048];
			String fileName = fname;
			int size;
			final String nameLower = fileName.toLowerCase(Locale.JAPAN);
			final Matcher tm = textResourcePattern.matcher(nameLower);
			String extName = null;

			// Text resources go to a ".tmp" file first so they can be rewritten into the final
			// name.
			if (tm.find()) {
				extName = fileName + ".tmp";
			}
			final Context ctx = MapApplication.getInstance();
			// MODE_PRIVATE replaces any existing file of that name.
			out = ctx.openFileOutput(
					(extName != null) ? extName : fileName,
					Context.MODE_PRIVATE);

			// Reading the zip stream returns -1 at the end of the current entry, not of the
			// archive.
			while ((size = inputStream.read(buf, 0, buf.length)) != -1) {

				// Checked after every 2048-byte chunk.
				if (isDownloadCancelled(pDownloadState)) {
					throw new NetworkRequestCancelException(CommonUtils.describeObject(this)
						+ "：execute interrupted");
				}

				out.write(buf, 0, size);
				final AbstractActivity mainActivity = this.mainActivity;
				if (mainActivity != null) {
					final int count = size;
					// Progress is posted per chunk, with that chunk's byte count.
					mainActivity.postSafely(() -> updateProgress(pDownloadState, count));
				}
			}
			out.flush();
			// The temporary file is closed before being reopened for reading.
			CommonUtils.closeQuietly(out);

			// テキスト形式リソースはURLリライト
			if (extName != null) {
				textStream = ctx.openFileInput(extName);
				outputStream = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);

				try{
					// Writes the rewritten text under the real name; an interruption becomes a
					// cancel exception only when the download was cancelled.
					StreamUrlRewriter.rewriteResponse(textStream, outputStream);
				} catch (InterruptedException ie) {

					if (isDownloadCancelled(pDownloadState)) {
						throw new NetworkRequestCancelException(
								CommonUtils.describeObject(this) + "：execute interrupted");
					}else {
						throw ie;
					}
				}
				// 一時リソースを削除
				ctx.deleteFile(extName);
			}

			// ファイルサイズ計測
			in = ctx.openFileInput(fileName);

			// Measured after any rewrite, so assets_size reflects the final files that
			// isAssetsSizeMismatch later adds up.
			long avi = in.available();

			pDownloadState.setAssetsSize(pDownloadState.getAssetsSize() + avi);
			CommonUtils.closeQuietly(in);

		} finally {
			// Closing a stream that is already closed is harmless, so every stream is closed again
			// here on both paths.
			CommonUtils.closeQuietly(outputStream);
			CommonUtils.closeQuietly(out);
			CommonUtils.closeQuietly(textStream);
			CommonUtils.closeQuietly(in);
		}
	}

	/**
	 * 接続を開き、ダウンロード状態にサイズ・日時・バージョンを記録する
	 *
	 * @param url
	 *            接続先URL
	 * @return  InputStream
	 */
	private InputStream openConnection(String url, DownloadState pDownloadState) throws Exception {
		HttpURLConnection connection = null;

		final URL url_ = new URL(url);
		connection = (HttpURLConnection)url_.openConnection();
		// Every request carries the app's User-Agent.
		connection.setRequestProperty("User-Agent", UserAgent.getUserAgent());

		// A state already cancelled stops the request before the stream is opened.
		synchronized (this) {
			if (isDownloadCancelled(pDownloadState)) {
				throw new NetworkRequestCancelException(CommonUtils.describeObject(this)
						+ "：already Finished");
			}
		}

		final InputStream in = ConnectionConfigurer.openStream(connection, true);

		// Metadata requests skip recording the length, timestamp and version.
		if (!pDownloadState.metadataOnly) {
			// コンテントレングスを把握
			int contentLangLength = connection.getContentLength();

			// When the server sends no Content-Length, the bytes available right away are used
			// instead.
			if (contentLangLength == -1) {
				contentLangLength = in.available();
			}
			pDownloadState.setContentLength(contentLangLength);

			// タイムスタンプ確定
			final Date date = new Date();
			// Uses the server's Date header, falling back to the device time when it is absent.
			final long time = connection.getHeaderFieldDate("Date",
					date.getTime());
			final Calendar clp = Calendar.getInstance();
			clp.setTimeInMillis(time);
			final Date calendarDate = clp.getTime();
			// インストール日時を端末時刻にするフラグ
			final Date instTime = ResourceFlags.isPhoneTimeResourceEnabled() ? date : calendarDate;

			// The resource flag chooses device time over server time for the install timestamp.
			pDownloadState.setTimestamp(instTime);

			// ダウンロードしたバージョンを取得
			final String version = connection
					.getHeaderField("X-Braromex-MapApp-ResourceVersion");
			// Without the resource version header the request fails; downloadTarget swallows this
			// and reports failure.
			if (version == null || version.length() <= 0) {
				// リソースバージョン取得不可
				throw new RuntimeException(
						"performConnectHttpURLConnection" + " "
								+ "リソースバージョン取得不可");
			}

			// リソースバージョン確定
			pDownloadState.setResourceVersion(version);
		}
		return in;
	}

	/**
	 * ロック解放
	 */
	private void dispatchFinishEvent() {

		final WakeLockManager aWakeLockManager = WakeLockManager.getInstance();
		final Handler handler = this.mainHandler;
		if (aWakeLockManager != null && handler != null) {
			// Releases on the main thread the wake lock that requestCheck acquired.
			handler.post(() -> aWakeLockManager.release());
		}
	}

	/**
	 * 配信情報を保存
	 *
	 * @param json 配信情報のJSON文字列
	 */
	public static boolean saveDistributionInfo(final String json) {
		int result = 0;

		try {
			// JSONとして解釈できるかのチェックのみ
			result = new JSONObject(json).length();
		} catch (Exception e) {
			return false;
		}

		// Stored only when the text is a JSON object with at least one key; for example "{}"
		// returns false and nothing is saved.
		if (result == 0) {
			return false;
		}
		SecureStorage.putIn("distribution_info", json,
				"server_resource");
		return true;
	}

	private void sendMessage(int msg) {
		final Handler handler = this.workHandler;

		// Messages sent after release are dropped.
		if (handler == null) {
			return;
		}
		Message message = handler.obtainMessage(msg);
		message.sendToTarget();
	}

	private void sendMessageWithObject(int msg, Object obj) {
		final Handler handler = this.workHandler;

		if (handler == null) {
			return;
		}
		Message message = handler.obtainMessage(msg);
		// The handler takes and clears obj before it dispatches the message.
		message.obj = obj;

		message.sendToTarget();
	}

	/**
	 * 配信情報を復旧
	 */
	private void loadDistributionInfo() {

		JSONObject info;
		try {
			final String data = SecureStorage.getValueIn(
					"distribution_info",
					"server_resource");
			info = new JSONObject(data);
		} catch (Exception ex) {
			info = new JSONObject();
		}
		// A missing or unreadable value gives empty info. A new sorted targets map bound to this
		// info replaces the old one, discarding its entries.
		this.distributionInfo = info;
		// ダイアログ非表示のリソースが先に並ぶように整列
		this.targets = new TreeMap(
				new TargetComparator(info));
	}

	/**
	 * 通信エラーダイアログ表示
	 */
	private void showConnectionError() {

		// No error dialog after release or when the activity is gone.
		if (!isCancelled()) {
			final Main mainActivity = this.mainActivity;
			if (mainActivity != null) {
				DialogHelper.showErrorDelayed(
						mainActivity,
						MapApplication.getInstance().getString(AppResources.string.message_boot_conn_error)
				);
			}
		}
	}

	/**
	 * Cancels the current download and metadata states but not the global flag, so a later
	 * requestCheck can run again.
	 */
	private synchronized void cancelPendingWork() {
		DownloadState current = this.downloadState;
		if (current != null) {
			markCancelled(current);
		}

		DownloadState check = this.checkState;
		if (check != null) {
			markCancelled(check);
		}
	}

	private synchronized void markCancelled(DownloadState pDownloadState) {
		pDownloadState.cancelled = true;
	}

	private void computeTotalSize() {
		Map targets = this.targets;
		if (targets == null) {
			return;
		}

		long metadataSize = 0;
		for (Map.Entry entry : (Set<Map.Entry>) targets.entrySet()) {
			TargetInfo target = (TargetInfo) entry.getValue();
			// Only dialog targets are summed. For example, a silent 2000 and dialog sizes 3000 and
			// 5000 give 8000.
			if (target.isShowDialog()) {
				metadataSize += target.getMetadataSize();
			}
		}

		totalSize = metadataSize;
	}

	private void saveInstallInfo(DownloadState downloadState,
			TargetInfo target) throws JSONException {
		// Each field written here is read back by one of the re-download checks.
		final JSONObject data = new JSONObject();
		final DateFormat date = new SimpleDateFormat(
				"yyyyMMddHHmmssSSS", Locale.JAPAN);

		// The timestamp is formatted in the Tokyo zone as yyyyMMddHHmmssSSS, and
		// isTimestampOutdated compares it with the distribution version.
		date.setTimeZone(CommonUtils.TOKYO_ZONE);
		data.put("timestamp", date.format(downloadState.getTimestamp()));
		data.put("versionCode", VersionInfo.getVersionCodeString());
		data.put("assets_size", String.valueOf(downloadState.getAssetsSize()));
		data.put("isTablet", Boolean.toString(ScreenInfo.isTablet()));
		data.put("densityDpi", Integer.toString(ScreenInfo.getDensityDpi()));
		data.put("sdkVer", Integer.toString(Build.VERSION.SDK_INT));
		data.put("resourceVersion",
				downloadState.getResourceVersion());

		JSONObject installInfo = this.installInfo;
		installInfo.put(target.getType(), data);
		// The whole install info is saved again after each target.
		SecureStorage.putIn("install_info",
				installInfo.toString(),
				"server_resource");
	}

	/**
	 * 破棄
	 */
	public synchronized void release() {

		// The global flag makes isDownloadCancelled true for every state, which stops running
		// downloads at their next check.
		this.cancelled = true;

		// 外部起動用スレッド破棄
		if (this.workThread != null) {
			// Ends the handler thread; messages still queued are not handled.
			this.workThread.quit();
			this.workThread = null;
		}

		// ロック解放
		this.dispatchFinishEvent();

		this.workHandler = null;
		// Drops the activity so no further dialogs or notifications are posted.
		this.mainActivity = null;
	}

	@Override
	public void onCancel() {
		// From the UI thread, cancelling runs on a new thread so the UI thread does not block on
		// this object's lock.
		if (CommonUtils.isUiThread()) {
			// UIスレッドからの呼び出しはスレッドを分ける
			new Thread(() -> cancelPendingWork(), "ArchiverCancel").start();
		} else {
			cancelPendingWork();
		}
	}

	/**
	 * ダウンロード状態管理
	 */
	private static class DownloadState {

		/**
		 * Per-run cancel flag, set by cancelPendingWork, by the cancel button and after the final
		 * target.
		 */
		volatile boolean cancelled;
		/**
		 * Tells openConnection to skip recording headers.
		 */
		volatile boolean metadataOnly;
		/**
		 * Set by the progress dialog's cancel button.
		 */
		volatile boolean finished;
		/**
		 * Set once the final target extracts, after which the cancel button does nothing.
		 */
		volatile boolean dialogShown;
		/**
		 * True once the progress dialog has been requested for this run.
		 */
		volatile boolean paused;
		private volatile int contentLength;
		private volatile Date timestamp;
		private volatile String resourceVersion;
		/**
		 * Number of entries extracted from the current archive.
		 */
		private volatile int processedCount;
		/**
		 * Total bytes of the files written for the current archive.
		 */
		private volatile long assetsSize;
		/**
		 * Right shift applied to byte counts before they go to the progress bar.
		 */
		private volatile int progressShift;

		private long getAssetsSize() {
			return assetsSize;
		}

		private void setAssetsSize(long assetsSize) {
			this.assetsSize = assetsSize;
		}

		int getContentLength() {
			return contentLength;
		}

		public Date getTimestamp() {
			return timestamp;
		}

		int getProcessedCount() {
			return processedCount;
		}

		int getProgressShift() {
			return progressShift;
		}

		String getResourceVersion() {
			return resourceVersion;
		}

		boolean isPaused() {
			return paused;
		}

		void setContentLength(int contentLength) {
			this.contentLength = contentLength;
		}

		public void setTimestamp(Date timestamp) {
			this.timestamp = timestamp;
		}

		void setProcessedCount(int processedCount) {
			this.processedCount = processedCount;
		}

		void setProgressShift(int progressShift) {
			this.progressShift = progressShift;
		}

		void setResourceVersion(String resourceVersion) {
			this.resourceVersion = resourceVersion;
		}

		void setPaused(boolean paused) {
			this.paused = paused;
		}
	}

	/**
	 * ダイアログ非表示のリソースを先に、同じ区分は名前順に並べる比較
	 */
	private static class TargetComparator implements Comparator {

		private final JSONObject info;

		TargetComparator(JSONObject info) {
			this.info = info;
		}

		/**
		 * Resources that are missing from the info, or whose showDialog is false or absent, sort
		 * first. For example, with "a" showing a dialog and "b" not, "b" comes before "a".
		 */
		public int compareTargets(final String t1, final String t2) {

			final JSONObject info1 = this.info.optJSONObject(t1);
			final JSONObject info2 = this.info.optJSONObject(t2);

			boolean a = false;
			boolean b = false;
			// 配信情報がNULLなら
			if (info1 == null) {
				a = true;
			}
			// 配信情報からダイアログ表示の有無を解析
			else {
				a = !info1.optBoolean("showDialog");
			}

			if (info2 == null) {
				b = true;
			}
			else {
				b = !info2.optBoolean("showDialog");
			}

			// 同じ区分なら名前で比較
			if (a == b) {

				// Within one group names sort in natural string order; a null name sorts after any
				// non-null one.
				if (t1 == null) {
					return (t2 == null) ? 0 : 1;
				}
				else {
					return (t2 != null) ? t1.compareTo(t2) : 0;
				}
			}
			else {
				// The silent group comes before the dialog group.
				return a ? -1 : 1;
			}
		}

		@Override
		public int compare(Object o1,Object o2) {
			return compareTargets((String) o1, (String) o2);
		}
	}

	/**
	 * リソースダウンロードエントリー
	 */
	private static class TargetInfo {
		/**
		 * The resource name, which is also its key in targets and its "type" request parameter.
		 */
		private final String type;
		/**
		 * Distribution version, checked against the archive's response header.
		 */
		private final String version;
		private final boolean showDialog;
		/**
		 * Size from the metadata response; 0 until downloadMetadata sets it.
		 */
		private long metadataSize;

		TargetInfo(String type, String version, boolean showDialog) {
			this.type = type;
			this.version = version;
			this.showDialog = showDialog;
		}

		long getMetadataSize() {
			return metadataSize;
		}

		String getType() {
			return this.type;
		}

		String getVersion() {
			return this.version;
		}

		boolean isShowDialog() {
			return this.showDialog;
		}

		void setMetadataSize(long size) {
			this.metadataSize = size;
		}

		@Override
		public String toString() {
			return "TargetInfo{" + "mResourceType='" + this.type + '\''
					+ ", mMetadataResourceSize=" + metadataSize
					+ ", mShowingResourceDownloadDialog=" + this.showDialog
					+ '}';
		}
	}

	/**
	 *プログレスダイアログ
	 */
	public static class ProgressDialog extends BaseDialogFragment {

		/**
		 * Held weakly so the dialog fragment does not keep the updater alive.
		 */
		private WeakReference ownerRef;

		public static ProgressDialog newInstance(final ResourceUpdater pOwner) {

			final ProgressDialog dialog = new ProgressDialog();
			final Bundle args = new Bundle();
			dialog.setArguments(args);
			dialog.setOwner(pOwner);
			return dialog;
		}

		/**
		 * ResourceUpdater をセット
		 *
		 * @param pOwner リソースアップデータ
		 */
		private void setOwner(final ResourceUpdater pOwner) {
			this.ownerRef = new WeakReference(pOwner);
		}

		@Override
		public String getFragmentTag() {
			return "ResourceDownloadProgressDialogFragment";
		}

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {

			final AbstractActivity dialogActivity = (AbstractActivity) requireActivity();
			final ResourceUpdater owner;
			if (this.ownerRef != null) {
				owner = (ResourceUpdater) this.ownerRef.get();
			} else {
				owner = null;
			}

			final DownloadState downloadState;
			if (owner != null) {
				// Takes the state of the run current when the dialog is built.
				downloadState = owner.downloadState;
			} else {
				downloadState = null;
			}

			// ダイアログ生成
			BaseNaviDialog dialog = new BaseNaviDialog(dialogActivity, AppResources.style.MapAppAlertDialogTheme) {
				@Override
				public void buildContent() {
					try {
						LayoutInflater layoutInflater = getLayoutInflater();
						LinearLayout layout = (LinearLayout)layoutInflater.inflate(
								AppResources.layout.dialog_resource_download_progress_layout, null);
						setContentView(layout);
						// The dialog cannot be dismissed with back; only its button ends it.
						ProgressDialog.this.setCancelable(false);
						setTitle(MapApplication.getInstance().getString(
								AppResources.string.dialog_title_resource_download_progress));

						if (owner != null && downloadState != null) {
							// プログレスバーを保存
							ProgressBar pb = (ProgressBar) layout.findViewById(AppResources.id.progress);
							// The bar is handed to the updater so updateProgress can drive it.
							owner.progressBar = pb;
							// The maximum is shifted by the same amount as the progress steps.
							int progressMax = (int) (owner.totalSize >> downloadState.getProgressShift());
							pb.setMax(progressMax);

							// テキストビューを保存
							TextView text = (TextView) layout.findViewById(AppResources.id.progress_percent);
							owner.progressText = text;
							text.setText(owner.formatPercent(0, progressMax));
						}

						setButton(BUTTON_POSITIVE,
								MapApplication.getInstance().getString(
										AppResources.string.dialog_cancel_button_label_default),
								(dialogInterface, which) -> {

									if (owner == null || downloadState == null) {
										return;
									}
									// Uses the same lock as the download checks so a cancel cannot
									// interleave with finishing the final target.
									synchronized (owner) {
										if (!owner.isDownloadCancelled(downloadState)) {
											// Only while the final target is still unfinished:
											// marks the run finished and cancelled, closes the
											// dialog and queues message 6, the suspend dialog.
											if (!downloadState.dialogShown) {
												downloadState.finished = true;
												owner.markCancelled(downloadState);
												dialogActivity.closeDialog();
												owner.sendMessage(6);
											}
										}
									}
								});

						// ダイアログが閉じられた場合
						setOnDismissListener((dialogInterface) -> dialogActivity.closeDialog());

					} catch (Exception e) {
						// 生成失敗は無視
					}
				}
			};
			return dialog;
		}
	}

	/**
	 * 通信エラーダイアログ
	 */
	public static class NetworkErrorDialog extends BaseDialogFragment {

		private WeakReference ownerRef;

		public static NetworkErrorDialog newInstance(
				final ResourceUpdater pOwner, final Exception pError) {

			final NetworkErrorDialog dialog = new NetworkErrorDialog();
			final Bundle args = new Bundle();
			// The exception travels in the arguments Bundle as a Serializable.
			args.putSerializable("exception", pError);
			dialog.setArguments(args);
			dialog.setOwner(pOwner);
			return dialog;
		}

		/**
		 * ResourceUpdater をセット
		 *
		 * @param pOwner リソースアップデータ
		 */
		private void setOwner(final ResourceUpdater pOwner) {
			this.ownerRef = new WeakReference(pOwner);
		}

		@Override
		public String getFragmentTag() {
			return "ResourceDownloadNetworkErrorDialogFragment";
		}

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {

			final AbstractActivity dialogActivity = (AbstractActivity) requireActivity();
			final ResourceUpdater owner = (this.ownerRef != null) ? (ResourceUpdater)
					this.ownerRef.get() : null;

			// ダイアログ生成
			BaseNaviDialog dialog = new BaseNaviDialog(dialogActivity, AppResources.style.MapAppAlertDialogTheme) {
				@Override
				public void buildContent() {
					LayoutInflater layoutInflater = getLayoutInflater();
					LinearLayout layout = (LinearLayout)layoutInflater.inflate(
							AppResources.layout.dialog_yesno_layout, null);
					setContentView(layout);

					NetworkErrorDialog.this.setCancelable(false);
					setTitle(MapApplication.getInstance().getString(
								AppResources.string.dialog_title_text_default));
					final TextView messageText = (TextView) layout
							.findViewById(AppResources.id.dialog_message);

					// exceptionから取得
					Bundle args = NetworkErrorDialog.this.requireArguments();
					// Read back here, though the message shown is the fixed connection error text.
					Exception e = (Exception) BundleUtil.getSerializable(
							args,"exception",Exception.class);

					String message = MapApplication.getInstance().getString(
							AppResources.string.message_boot_conn_error);
					// An empty resource string leaves the layout's own text.
					if (message.length() > 0) {
						messageText.setText(message);
					}

					String button = MapApplication.getInstance().getString(
							AppResources.string.dialog_button_resource_download_re_download);
					setButton(BUTTON_POSITIVE, button,
							(dialogInterface, which) -> {

								dialogActivity.closeDialog();
								// アクセスログ送信
								final Map params = new HashMap<String, String>();
								params.put("method", "resource_dl_error");
								AccessLogSender.sendLogWithParams("1810_s105_01_05", params);
								// Retry sends message 8, which re-checks the network and starts
								// over from the target check.
								if (owner != null) {
									// 再度ダウンロードチェック
									owner.sendMessage(8);
								}
							});

					button = MapApplication.getInstance().getString(
							AppResources.string.dialog_button_resource_download_app_terminate);
					setButton(BUTTON_NEGATIVE, button,
							(dialogInterface, which) -> {

								dialogActivity.closeDialog();

								// アクセスログ送信
								final Map params = new HashMap<String, String>();
								params.put("method", "resource_dl_error");
								AccessLogSender.sendLogWithParams("1800_firebase_04_01", params);
								// The other button logs the choice and ends the app.
								dialogActivity.terminateApp();
							});

					// ダイアログが閉じられた場合
					setOnDismissListener((dialogInterface) -> dialogActivity.closeDialog());
				}
			};
			return dialog;
		}

	}

	/**
	 * 中断ダイアログ
	 */
	public static class SuspendDialog extends BaseDialogFragment {

		/**
		 * Weak, as in the other dialogs, so re-download does nothing once the updater is gone.
		 */
		private WeakReference ownerRef;

		public static SuspendDialog newInstance(final ResourceUpdater pOwner) {

			final SuspendDialog dialog = new SuspendDialog();
			final Bundle args = new Bundle();
			dialog.setArguments(args);
			dialog.setOwner(pOwner);
			return dialog;
		}

		/**
		 * ResourceUpdater をセット
		 *
		 * @param pOwner リソースアップデータ
		 */
		private void setOwner(final ResourceUpdater pOwner) {
			this.ownerRef = new WeakReference(pOwner);
		}

		@Override
		public String getFragmentTag() {
			return "ResourceDownloadSuspendDialogFragment";
		}

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {

			final AbstractActivity dialogActivity = (AbstractActivity) requireActivity();
			final ResourceUpdater owner = (this.ownerRef != null) ? (ResourceUpdater)
					this.ownerRef.get() : null;

			// ダイアログ生成
			BaseNaviDialog dialog = new BaseNaviDialog(dialogActivity, AppResources.style.MapAppAlertDialogTheme) {
						@Override
						public void buildContent() {
							LayoutInflater layoutInflater = getLayoutInflater();
							LinearLayout layout = (LinearLayout)layoutInflater.inflate(
									AppResources.layout.dialog_yesno_layout, null);
							setContentView(layout);

							SuspendDialog.this.setCancelable(false);
							setTitle(MapApplication.getInstance().getString(
									AppResources.string.dialog_title_resource_download_suspend));
							final TextView messageText = (TextView) layout
									.findViewById(AppResources.id.dialog_message);

							String message = MapApplication.getInstance().getResources()
									.getString(AppResources.string.dialog_message_resource_download_suspend);
							if (message.length() > 0) {
								messageText.setText(TextFormatter.format(message));
							}

							String button = MapApplication.getInstance().getString(
									AppResources.string.dialog_button_resource_download_re_download);
							setButton(BUTTON_POSITIVE, button,
									(dialogInterface, which) -> {

										dialogActivity.closeDialog();
										// アクセスログ送信
										final Map params = new HashMap<String, String>();
										params.put("method", "resource_dl_error");
										AccessLogSender.sendLogWithParams(
												"1810_s105_01_05", params);
										// 再度ダウンロードチェック
										if (owner != null) {
											// Same retry path as the network error dialog.
											owner.sendMessage(8);
										}
									});

							button = MapApplication.getInstance().getString(
									AppResources.string.dialog_button_resource_download_app_terminate);
							setButton(BUTTON_NEGATIVE, button,
									(dialogInterface, which) -> {

										dialogActivity.closeDialog();
										// アクセスログ送信
										final Map params = new HashMap<String, String>();
										params.put("method", "resource_dl_pause");
										AccessLogSender.sendLogWithParams("1800_firebase_04_01", params);
										// Logs with the pause method before ending the app.
										dialogActivity.terminateApp();
									});

							// ダイアログが閉じられた場合
							setOnDismissListener((dialogInterface) -> dialogActivity.closeDialog());
						}
					};
			return dialog;
		}
	}

	/**
	 * リソースダウンロード確認ダイアログ
	 */
	public static class ConfirmDialog extends BaseDialogFragment {

		private WeakReference ownerRef;
		/**
		 * The target list is held weakly; the confirm button sends it only if it is still
		 * reachable.
		 */
		private WeakReference listRef;

		/**
		 *
		 * @param pOwner ResourceUpdaterインスタンス
		 * @param pTargetMetaDataResourceSize ダウンロード対象のターゲットマップリスト(サイズ含む)
		 * @param pAllTargetMetaDataResourceSizeDialogOnly ダイアログ表示時のリソースサイズ合計値
		 * @return ダウンロード確認ダイアログ
		 */
		public static ConfirmDialog newInstance(
				final ResourceUpdater pOwner, final List pTargetMetaDataResourceSize,
				long pAllTargetMetaDataResourceSizeDialogOnly) {

			final ConfirmDialog dialog = new ConfirmDialog();

			final Bundle args = new Bundle();
			// Only the dialog total goes into the arguments Bundle; the owner and list are set
			// directly on the fragment.
			args.putLong("allTargetMetaDataResourceSizeDialogOnly",
					pAllTargetMetaDataResourceSizeDialogOnly);
			dialog.setArguments(args);

			dialog.setOwner(pOwner);
			dialog.setTargetList(pTargetMetaDataResourceSize);
			return dialog;
		}

		/**
		 * ResourceUpdater をセット
		 *
		 * @param pOwner リソースアップデータ
		 */
		private void setOwner(final ResourceUpdater pOwner) {
			this.ownerRef = new WeakReference(pOwner);
		}

		/**
		 * ダイアログ表示時ターゲット情報をセット
		 *
		 * @param pTargetList ダウンロード対象のターゲットマップ群(タイプ＋サイズ情報)
		 */
		private void setTargetList(final List pTargetList) {
			this.listRef = new WeakReference(pTargetList);
		}

		@Override
		public String getFragmentTag() {
			return "ResourceDownloadConfirmDialogFragment";
		}

		@Override
		public Dialog onCreateDialog(final Bundle pBundle) {

			final AbstractActivity dialogActivity = (AbstractActivity) requireActivity();
			final ResourceUpdater owner = (this.ownerRef != null) ? (ResourceUpdater)
					this.ownerRef.get() : null;
			final List targets = (this.listRef != null) ? (List) this.listRef
					.get() : null;

			// ダイアログ生成
			BaseNaviDialog dialog = new BaseNaviDialog(dialogActivity, AppResources.style.MapAppAlertDialogTheme) {

				@Override
				public void buildContent() {
					final LayoutInflater layoutInflater = getLayoutInflater();
					final LinearLayout layout = (LinearLayout)layoutInflater.inflate(
							AppResources.layout.dialog_yesno_layout, null);
					setContentView(layout);

					ConfirmDialog.this.setCancelable(false);
					setTitle(MapApplication.getInstance().getString(
							AppResources.string.dialog_title_text_default));
					final TextView messageText = (TextView) layout
							.findViewById(AppResources.id.dialog_message);

					String message = MapApplication.getInstance().getResources()
							.getString(AppResources.string.dialog_message_resource_download_confirm);

					final Bundle args = ConfirmDialog.this.requireArguments();
					final long sumSize = args.getLong(
							"allTargetMetaDataResourceSizeDialogOnly", 0L);
					// Converts the total as toDisplayMegabytes does, for example 1.5 for 1,500,000
					// bytes.
					double megaSize = ResourceUpdater.toDisplayMegabytes(sumSize);

					if (message.length() > 0) {
						messageText.setText(TextFormatter.format(message));
					}

					String button = MapApplication.getInstance().getString(
							AppResources.string.dialog_button_resource_download);

					// The size is inserted into the button label's format string.
					button = String.format(Locale.JAPAN, button, megaSize);
					setButton(BUTTON_POSITIVE, button,
							(dialogInterface, which) -> {

								dialogActivity.closeDialog();
								// アクセスログ送信
								final Map params = new HashMap<String, String>();
								params.put("method", "resource_dl_check");
								AccessLogSender.sendLogWithParams("1810_s105_01_05", params);

								// Confirming sends the same list with message 3, which downloads
								// the dialog group.
								if (owner != null && targets != null) {
									owner.sendMessageWithObject
											(3, targets);
								}
							});

					button = MapApplication.getInstance().getString(
							AppResources.string.dialog_button_resource_download_app_terminate);
					setButton(BUTTON_NEGATIVE, button,
							(dialogInterface, which) -> {

								dialogActivity.closeDialog();

								// アクセスログ送信
								final Map params = new HashMap<String, String>();
								params.put("method", "resource_dl_check");
								AccessLogSender.sendLogWithParams("1800_firebase_04_01", params);
								dialogActivity.terminateApp();
							}
					);

					// ダイアログが閉じられた場合
					setOnDismissListener((dialogInterface) -> dialogActivity.closeDialog());
				}
			};
			return dialog;
		}
	}

	/**
	 * リソース更新Handler
	 */
	private static class UpdateHandler extends Handler {

		private final WeakReference ownerRef;

		UpdateHandler(Looper looper, ResourceUpdater owner) {
			super(looper);
			// Weak so a queued message cannot keep a released updater alive.
			ownerRef = new WeakReference(owner);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(final Message pMessage) {

			// Messages that arrive after the updater has been collected are ignored.
			final ResourceUpdater owner = (ResourceUpdater) ownerRef.get();
			if (owner == null) {
				return;
			}

			// obj プロパティ上書き回避
			final Object pDummyObject = pMessage.obj;
			// obj is taken and cleared before dispatch, so the message object no longer holds the
			// list.
			pMessage.obj = null;

			switch (pMessage.what) {
			case 1:
				// 更新対象チェック
				removeMessages(1);
				// Pending duplicates of the check, size-fetch, download, suspend and retry
				// messages are removed before each runs; completion, confirm and error messages
				// are not de-duplicated.
				owner.refreshTargets();
				break;
			case 2:
				// メタデータ取得
				removeMessages(2);
				owner.prepareDownloadPlan();
				break;
			case 3:
				// ダウンロード開始
				removeMessages(3);
				owner.startNetworkDownload((List) pDummyObject);
				break;
			case 4:
				// 更新完了
				owner.notifyUpdateComplete();
				break;
			case 5:
				// 確認ダイアログ表示
				owner.logConfirmAndShow((List) pDummyObject);
				break;
			case 6:
				// 中断ダイアログ表示
				removeMessages(6);
				owner.showSuspendDialog();
				break;
			case 7:
				// エラーダイアログ表示
				owner.showNetworkErrorDialog((Exception) pDummyObject);
				break;
			case 8:
				// 再ダウンロード
				removeMessages(8);
				owner.onNetworkRestored();
				break;
			default:
				break;
			}
		}
	}

}
