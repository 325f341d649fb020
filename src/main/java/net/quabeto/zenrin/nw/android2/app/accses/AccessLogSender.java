/*
 * Sends an access log over HTTP without needing an Activity. The static helpers build a map
 * holding the log id and the current session id. send records that map through AccessLogHelper,
 * then requests a URL built from it on a new LogSendThread. A Timer started with the thread
 * cancels the request after timeoutMs.
 */
package net.quabeto.zenrin.nw.android2.app.accses;

import app.net.HttpRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.util.UserAgent;

import app.device.LoginAuthenticator;

/**
 * 特定のActivityを経由しないログ送信クラス
 */
public class AccessLogSender {

	/** ログ送信をキャンセルするまでのミリ秒 */
	private static long timeoutMs = 5000;
	
	/**
	 * ログ送信（パラメータなし）
	 * @param logId ログID
	 */
	public static void sendLogId(String logId) {
		Map<String, String> params = new HashMap<>();
		params.put("log_id", logId);
		AccessLogSender logSender = new AccessLogSender();
		params.put("sid", LoginAuthenticator.getSessionId());
		logSender.send(params);
	}
	
	/**
	 * ログ送信（パラメータあり）
	 * @param logId ログID
	 * @param params パラメータのマップ（キー・値ともに文字列）
	 */
	public static void sendLogWithParams(String logId, Map<String, String> params) {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("log_id", logId);
		AccessLogSender logSender = new AccessLogSender();
		requestParams.put("sid", LoginAuthenticator.getSessionId());
		// Caller params are added last, so a caller-supplied log_id or sid replaces the values set
		// above.
		requestParams.putAll(params);
		logSender.send(requestParams);
	}
	
	/**
	 * 送るべきアクセスログからURLを構築する
	 * @param params パラメータマップ
	 * @return URL
	 * @throws UnsupportedEncodingException エンコード失敗時
	 */
	private String buildUrl(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder();
		url.append(MapApplication.getBaseUrl());
		url.append(MapApplication.getInstance().getString(AppResources.string.access_log));
		// Each entry is appended as &key=value with only the value UTF-8 encoded; HashMap gives no
		// fixed order, and a null value makes encode throw.
		for(String key : params.keySet()) {
			url.append("&");
			url.append(key);
			url.append("=");
			url.append(URLEncoder.encode(params.get(key), "UTF-8"));
		}
		return url.toString();
	}
	
	/**
	 * パラメータのマップ形式から送信
	 * @param params パラメータマップ
	 */
	public void send(Map<String,String> params) {
		// The event log is written before the URL is built, so it is recorded even when the HTTP
		// part fails.
		AccessLogHelper.addFromMap(params);

		try {
			String url = buildUrl(params);
			LogSendThread logSendThread = new LogSendThread(url, "GeneralPurposeLogNoActivityThread");
			logSendThread.start();
			LogSendTimeoutTask timeoutTask = new LogSendTimeoutTask(logSendThread);
			// The timer fires once after 5000 ms; if the request has already ended, client is null
			// and cancel does nothing.
			new Timer().schedule(timeoutTask, timeoutMs);
		} catch (Exception e) {
		}
	}

	/**
	 * 実際にログを送信するスレッドのクラス
	 */
	private static class LogSendThread extends Thread {
		/** ログURL */
		private String url;
		/** HTTP Requester */
		private HttpRequester client;
		
		/**
		 * コンストラクタ
		 * @param url ログ送信先のURL
		 * @param threadName スレッド名
		 */
		LogSendThread(String url, String threadName) {
			super(threadName);
			this.url = url;
		}
		
		/**
		 * 処理をキャンセルする
		 */
		void cancel() {
			// Reading the field into a local variable keeps the null check and the cancel call on
			// the same object while run may clear the field.
			HttpRequester client = this.client;
			if (client != null) {
				client.cancel();
			}
		}
		
		@Override
		public void run() {
			client = new HttpRequester();
			try {
				client.request(url, 5000, 0, UserAgent.getUserAgent(), false );
			} catch(Exception e) {
				// 何もしない
			} finally {
				// Cleared so that a late timeout does not cancel a request that has finished.
				client = null;
			}
		}
	}
	
	/**
	 * ログ送信スレッドのタイムアウト時にCancelするためのタスク
	 */
	private static class LogSendTimeoutTask extends TimerTask {
		private LogSendThread thread;
		
		LogSendTimeoutTask(LogSendThread threadToCancel) {
			this.thread = threadToCancel;
		}

		@Override
		public void run() {
			LogSendThread thread = this.thread;
			if (thread != null) {
				thread.cancel();
			}
		}
		
	}

}
