/*
 * Fetches congestion and regulation data for the current route on one background thread and parses
 * the XML into a GuideTrafficJamVICSRestrictionsData. The result goes to the cache, the voice
 * player, the controller and the reroute layer. request stores the position and reroute parameters
 * in fields under lock and submits this instance to the executor; run reads those fields to build
 * the query. The running flag, set in request and cleared on each exit from run, keeps a second
 * request from overwriting the fields during a fetch.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.util.Xml;

import app.device.LoginAuthenticator;
import app.display.ToastUtil;

import java.io.StringReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.VoiceGuidancePlayer;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsData;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsRegulation;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsTraffic;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.NamedThreadFactory;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;

/**
 * 渋滞考慮VICS規制情報取得タスク
 * スレッドあり
 *
 */
class TrafficJamVicsTask implements Runnable {
	private ExecutorService executor;
	private NaviController listener;
	private TrafficJamHolder cache;

	private int offsetLat;
	private int offsetLon;
	private int sectionNo;
	private int nowSectionDistance;
	private int nowDir;
	private boolean reroute;
	private int rerouteOption;

	private boolean running;
	private final Object lock = new Object();
	/**
	 * Elapsed-realtime milliseconds taken just before the last successful download, used for the
	 * 60-second throttle.
	 */
	private long lastFetchTime;

	private String baseUrl;
	private String naviId;

	TrafficJamVicsTask(NaviController listener, String naviId) {
		this.listener = listener;
		this.naviId = naviId;
		baseUrl = MapApplication.getBaseUrl();
		baseUrl += MapApplication.getInstance().getResources()
				.getString(AppResources.string.get_congestion_regulation_info_consider_reroute_cgi);

		running = false;
		cache = new TrafficJamHolder();
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("GuideTrafficJamVICSRestrictionsThread"));
	}

	/**
	 * traffic / regulation のうち start_point/end_point が共に非null、
	 * かつ url が非nullの要素の url を VoiceGuidancePlayer に渡す。
	 */
	private static void prefetchUrls(GuideTrafficJamVICSRestrictionsData result) {

		if (result.traffic != null) {
			for (GuideTrafficJamVICSRestrictionsTraffic s : result.traffic) {
				if (s.start_point != null && s.end_point != null && s.url != null) {
					VoiceGuidancePlayer.enqueue(CrossingImageLoader.resolveUrl(s.url));
				}
			}
		}

		if (result.regulation != null) {
			for (GuideTrafficJamVICSRestrictionsRegulation r : result.regulation) {
				if (r.start_point != null && r.end_point != null && r.url != null) {
					VoiceGuidancePlayer.enqueue(CrossingImageLoader.resolveUrl(r.url));
				}
			}
		}
	}

	/**
	 * The listener is cleared so a run that has not yet reached its callbacks skips them. The
	 * executor is shut down without waiting, and the null executor makes later request calls
	 * return at once.
	 */
	void release() {
		synchronized (lock) {
			listener = null;
			ExecutorService e = executor;
			executor = null;
			if (e != null) {
				e.shutdown();
			}
			cache.setSelectedJam(null);
			cache.getJamList().clear();
		}
	}
	TrafficJamHolder getCache() {
		return cache;
	}
	boolean isRunning() {
		return running;
	}

	/**
	 * 渋滞考慮VICS規制情報を取得する
	 * @param lon URLのlonパラメータ
	 * @param lat URLのlatパラメータ
	 * @param sectionIndex URLのsectionNoパラメータ
	 */
	void request(int lon, int lat, int sectionIndex, int nowSectionDistance, int nowDir, boolean reroute, int option) {
		synchronized (lock) {
			if (null == executor) {
				return;
			}
			long now = Clock.elapsedRealtime();
			// Skips when a fetch is in flight, or when a result is cached and under 60000 ms have
			// passed. Example: the last fetch began at 10000 and now is 65000, so 55000 < 60000
			// and nothing is sent.
			if ((cache.getJamRestrictions() != null && (now - lastFetchTime) < 60000L) || running) {
				return;
			}

			boolean reroute_flg_always = NaviSettings.isRerouteFlagAlways(); //フラグを常に送るかどうか

			running = true;
			this.offsetLon = lon;
			this.offsetLat = lat;
			this.sectionNo = sectionIndex;
			this.nowSectionDistance = nowSectionDistance;
			this.nowDir = nowDir;
			// The reroute flag sent is true when the caller asks for it or the setting turns it on
			// for every request.
			if(reroute == true || reroute_flg_always == true)
			{
				this.reroute = true;
			}
			else
			{
				this.reroute = false;
			}
			this.rerouteOption = option;
			executor.execute(this);
		}
	}

	/**
	 * ThreadPoolExecutorから呼び出されるrunメソッド
	 */
	@Override
	public void run() {

		if (NaviSettings.isRerouteConsiderToastShown()) {
			if (this.reroute) {
				ToastUtil.showToast(MapApplication.getInstance(), "渋滞考慮リルート");
			} else {
				ToastUtil.showToast(MapApplication.getInstance(), "渋滞情報のみ");
			}
		}

		int dif_min = NaviSettings.getRerouteDifMin();
		int division_road = NaviSettings.getRerouteDivisionDistanceRoad();
		int division_highway = NaviSettings.getRerouteDivisionDistanceHighway();
		StringBuilder sb = new StringBuilder(baseUrl);
		sb.append("&lat=");
		sb.append(offsetLat);
		sb.append("&lon=");
		sb.append(offsetLon);
		sb.append("&naviid=");
		sb.append(naviId);
		sb.append("&sectionNo=");
		sb.append(sectionNo);
		sb.append("&now_section_distance=");
		sb.append(nowSectionDistance);
		sb.append("&now_dir=");
		sb.append(nowDir);
		sb.append("&reroute_flg=");
		if(reroute) {
			sb.append(1);
		} else {
			sb.append(0);
		}
		sb.append("&reroute_dif_min=");
		sb.append(dif_min);
		sb.append("&reroute_division_distance_road=");
		sb.append(division_road);
		sb.append("&reroute_division_distance_highway=");
		sb.append(division_highway);

		// add sid
		String sid = LoginAuthenticator.getSessionId();
		sb.append("&sid=");
		sb.append(sid);

		String url = sb.toString();
		// Time is taken before the download, so the throttle window counts from the start of this
		// fetch.
		long now = Clock.elapsedRealtime();
		String xml = null;
		try {
			xml = CommonUtils.getStringOffMainThread(url);
		} catch (Exception e) {
		}
		// An exception leaves xml or result null. These exits only clear running, leaving the
		// cached data and lastFetchTime as they were so a later request can fetch again.
		if (null == xml) {
			running = false;
			return;
		}

		XmlPullParser xpp = Xml.newPullParser();
		GuideTrafficJamVICSRestrictionsData result = null;
		try {
			xpp.setInput(new StringReader(xml));
			result = (GuideTrafficJamVICSRestrictionsData) XmlBinder.bindRoot(xpp, new GuideTrafficJamVICSRestrictionsData(), "result");

		} catch (Exception e) {
		}
		if (null == result) {
			running = false;
			return;
		}

		prefetchUrls(result);

		cache.setJamRestrictions(result);
		lastFetchTime = now;
		// Local copy, because release can set the field to null from another thread between the
		// check and the calls below.
		NaviController listener = this.listener;
		if (listener != null) {
			listener.setSectionLinks(result.section_link);

			// リルートしない場合の理由（リルート指定なしの場合は null）
			String reason_str = null;
			// Maps not_reroute_opt codes 1 to 5 to fixed reason texts and any other value to an
			// empty string.
			if (this.reroute) {
				if ("1".equals(result.not_reroute_opt)) {
					reason_str = "同じルート";
				} else if ("2".equals(result.not_reroute_opt)) {
					reason_str = "分岐点までの距離が短い";
				} else if ("3".equals(result.not_reroute_opt)) {
					reason_str = "セクション数が足りない";
				} else if ("4".equals(result.not_reroute_opt)) {
					reason_str = "リルートした時間が長い";
				} else if ("5".equals(result.not_reroute_opt)) {
					reason_str = "リルートのNaviDataエラー";
				} else {
					reason_str = "";
				}
			}

			listener.handleTrafficJamReroute(result.reroute_data_opt, rerouteOption, offsetLon, offsetLat, sectionNo, reason_str);

			TrafficRestrictionLayer rerouteLayer = listener.getRerouteLayer();
			if (rerouteLayer != null) {
				rerouteLayer.applyRegulations(result.regulation);
			}
		}
		// Cleared only after all callbacks, so request stays blocked until this result has been
		// fully handled.
		running = false;
	}
}
