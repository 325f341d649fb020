/*
 * Buffers timestamped log lines in a fixed array of 300 entries and uploads them by HTTP POST from
 * one background thread. start launches the thread, which checks every five seconds and uploads
 * once 50 lines are waiting; reset stops it. A reply starting with "0" removes the sent lines. A
 * failed request keeps them and saves them to SecureStorage, from which loadLogs can restore them.
 */
package net.quabeto.zenrin.nw.android2.util;

import app.device.LoginAuthenticator;
import app.selroren.SecureStorage;
import app.net.HttpCall;
import app.net.HttpRequester;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.quabeto.zenrin.nw.android2.app.ExternalRestarter;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;

public class ZdcLogger extends Thread {
	
	/** ログ出力格納最大 */
	private static final int MaxLogs = 300;
	private static final int PUSH_SIZE = 50;
	
	/** ログ出力リスト */
	private static final String[] logBuffer = new String[MaxLogs];
	private static int logCount = 0;
	
	private static final int S_STOP = 1;
	private static final int S_RUN = 2;
	
	private static int state = S_STOP;
	
	private static int fc = 0;	// 送信不能数
	
	private static String url = "";
	private static String ver = "";
	
	private static ZdcLogger me = null;
	
	/**
	 * 構築
	 */
	private ZdcLogger() {
		super("zdclogger");
	}
	
	/**
	 * ログを追加
	 * @param tg 文字列
	 */
	public static void append(String tg) {
		// Lines that arrive while all 300 slots are full are dropped silently. The timestamp is
		// taken before the lock.
		String now = timestamp();
		try {
			synchronized(logBuffer) {
				if (logCount < logBuffer.length) {
					logBuffer[logCount] = now + tg;
					logCount++;
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * 送信済みのログを消す
	 * @param sent 送信した行数
	 */
	private static void clearLogs(int sent) {
		try {
			synchronized(logBuffer) {
				// Keeps lines appended after the upload snapshot. With sent 50 and logCount 53,
				// rest is 3, entries 50 to 52 move to 0 to 2, slots 3 to 52 are blanked, and
				// logCount becomes 3.
				int rest = Math.max(logCount - sent, 0);
				System.arraycopy(logBuffer, logCount - rest, logBuffer, 0, rest);
				for (int i = rest ; i < logCount ; i++) {
					logBuffer[i] = "";
				}
				logCount = rest;
			}
		} catch (Exception e) {}
		// 保存したログを削除
		SecureStorage.remove("zdc_logger");
		fc = 0;
	}
	
	/**
	 * ログ収集
	 * @return 収集したログ
	 */
	public static synchronized String getLogs() {
		String result = "";
		try {
			if (logBuffer == null) {
				return "";
			}
			synchronized(logBuffer) {
				for (int i = 0 ; i < logCount ; i++) {
					if (logBuffer[i] != null) {
						result += logBuffer[i] + "\n";
					}
				}
			}
		} catch (Exception e) {}
		
		return result;
	}
	
	private static String timestamp() {
		// Fallback with the same layout and separator as the formatted value, returned if
		// formatting fails.
		String now = "----/--/-- --:--:--|\t";
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss|\t", Locale.JAPAN);
			f.setTimeZone(CommonUtils.TOKYO_ZONE);
			now = f.format(new Date(System.currentTimeMillis()));
		} catch (Exception e) {}
		
		return now;
	}
	
	public static void start(String url, String version) {
		ZdcLogger.url = url;
		ZdcLogger.ver = version;
		// The count is reset on every call, even while the thread runs, so lines restored before
		// start are no longer counted.
		logCount = 0;
		if (state != S_RUN) {
			state = S_RUN;
			me = new ZdcLogger();
			me.start();
		}
	}
	
	public static void saveLogs() {
		try {
			String logs = getLogs();
			if (logs != null || logs != "") {
				// Storage is written only once ExternalRestarter reports its restart as done;
				// otherwise the lines stay in memory only.
				if (ExternalRestarter.isRestartDone() == false) {
					return;
				}
				SecureStorage.put("zdc_logger", logs);
			} else {
				return;
			}
		} catch (Exception e) {}
	}
	
	public static void loadLogs() {
		try {
			if (ExternalRestarter.isRestartDone() == false) {
				return;
			}
			String logs = SecureStorage.getValue("zdc_logger");
			if (logs == null || logs.equals("nokey")) {
				return;
			}
			restoreLogs(logs);
		} catch (Exception e) {}
	}
	
	public static void restoreLogs(String logs) {
		try {
			// String.split drops trailing empty strings, so text from getLogs restores exactly its
			// lines. Lines past 300 are dropped, and unused slots are blanked.
			String[] logsSplit = logs.split("\n");
			int logsSplitLen = logsSplit.length;
			logCount = 0;
			for (int i = 0 ; i < logBuffer.length ; i++) {
				try {
					if (i >= logsSplitLen) {
						logBuffer[i] = "";
						continue;
					}
					logBuffer[i] = logsSplit[i];
					logCount++;
				} catch (Exception e) {
					logBuffer[i] = "";
				}
			}
		} catch (NumberFormatException e) {}
	}
	
	public static void reset() {
		state = S_STOP;
	}
	
	private static void upload() {
		// プロトコル組み立て
		StringBuilder buf = new StringBuilder("ver|" + ver + "\n");
		int sent = 0;
		try {
			int start = 0;
			synchronized(logBuffer) {
				// The count is captured under the lock, so clearLogs later removes only the lines
				// actually sent.
				sent = logCount;
				for (int i = start ; i < logCount ; i++) {
					buf.append(logBuffer[i] + "\n");
				}
			}
		} catch (Exception e) {}
		
		try {
			
			String jurl = url + "?sid=" + LoginAuthenticator.getSessionId();
			jurl += "&msts=" + MemberStatus.getMemberStatus();
			
			String opt = HttpRequester.appendParam(jurl, "t", buf.toString());
			
			HttpCall jr = new HttpCall(opt, "POST", 600000, false);
			final byte[] rsp = jr.getBytes();
			
			// A null reply, a cancel or any other exception counts as a failure that raises fc and
			// saves the buffer. This includes an empty reply, which throws when rsp[0] is read.
			if (rsp == null) {
				fc++;
				ZdcLogger.saveLogs();
			} else {
				// Only the first response byte is read. "0" clears the sent lines from memory and
				// the stored copy, and any other reply keeps the lines for the next pass.
				String recv = String.valueOf((char)rsp[0]);
				if (recv.equals("0")) {
					// 成功したらログ管理を初期化する
					clearLogs(sent);
				}
			}
		} catch (NetworkRequestCancelException e) {
			fc++;
			ZdcLogger.saveLogs();
		} catch (Exception e) {
			fc++;
			ZdcLogger.saveLogs();
		}
	}
	
	@Override
	public void run() {
		while (state == S_RUN) {
			// Fewer than 50 lines are never sent, so they wait in memory until more arrive.
			if (logCount >= PUSH_SIZE) {
				upload();
			}
			
			CommonUtils.sleepQuietly(5000);
		}
		// After reset() the loop ends within one sleep, and start can then create a new thread.
		me = null;
	}
	
}
