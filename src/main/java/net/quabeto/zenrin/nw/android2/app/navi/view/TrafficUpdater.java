/*
 * Fetches traffic congestion for route sections on a single background thread and keeps a small
 * per-section state in a BitSet. requestSection queues sections that are unknown or expired and
 * schedules run(). run() claims up to 20 queued sections, gathers their link ids, calls the
 * TrafficInfo endpoint and marks each section as congested or clear. When anything fails, the
 * claimed sections drop to a finished state that keeps their previous congestion bit. Finished
 * states expire 180000 ms after run() stamps lastUpdateTime, and the next request then queues
 * those sections again.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.util.SparseArray;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviDisplayUtil;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Link;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.TrafficResult;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.NamedThreadFactory;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;

class TrafficUpdater implements Runnable {
	interface UpdateListener {
		void onTrafficUpdated();
	}

	static private final ThreadFactory threadFactory = new NamedThreadFactory("TrafficUpdater");

	private final NaviController naviSource;
	private UpdateListener listener;
	private final ExecutorService executor = Executors.newSingleThreadExecutor(threadFactory);

	// 区画ごとの状態を3ビットずつ保持 (0 => 2 => 4 => 6, 1 => 3 => 5 => 7)
	private final BitSet stateBits = new BitSet();
	/**
	 * Zero means no expiry is pending. run() sets it only while it is zero, and expireStaleStates
	 * resets it.
	 */
	private long lastUpdateTime;

	TrafficUpdater(NaviController source) {
		naviSource = source;
	}

	/**
	 * Splits the section's comma-separated link list into target and records the same ids per
	 * section in tracker, so applyResult can map congested links back to their sections. A section
	 * with no summary or no link list adds nothing.
	 */
	private void collectLinks(List<String> target, SparseArray<ArrayList<String>> tracker, int index) {
		Section section = naviSource.getSectionSummary(index);
		if (section == null || section.zlink_opt == null)
			return;

		String[] links = section.zlink_opt.split(",", 0);
		for (String link : links) {
			target.add(link);

			if (tracker.get(index) == null)
				tracker.put(index, new ArrayList<>());

			tracker.get(index).add(link);
		}
	}

	/**
	 * Runs lazily from requestSection. After 180000 ms, finished states 6 and 7 fall back to 0 and
	 * 1, which keeps the congestion bit, so the next request for each section queues it again.
	 */
	private void expireStaleStates() {
		if (lastUpdateTime == 0)
			return;

		if (Clock.elapsedRealtime() - lastUpdateTime < 180000)
			return;

		lastUpdateTime = 0;

		int limit = (stateBits.length() + 2) / 3;
		synchronized (this) {
			for (int i = 0; i <= limit; ++i) {
				switch (getState(i)) {
					case 6:
						setState(i, 0);
						break;
					case 7:
						setState(i, 1);
						break;
				}
			}
		}
	}

	/**
	 * Bit 3i+2 is worth 4, bit 3i+1 is worth 2 and bit 3i is worth 1; for example, state 5 at
	 * index 2 sets bits 8 and 6 and clears bit 7. Every caller already holds the lock.
	 */
	private int getState(int index) {
		index *= 3;
		int value = 0;
		if (stateBits.get(index + 2))
			value += 4;
		if (stateBits.get(index + 1))
			value += 2;
		if (stateBits.get(index))
			value += 1;
		return value;
	}

	private synchronized int readState(int index) {
		return getState(index);
	}

	/** Odd states mean the last result flagged congestion. */
	boolean isCongested(int index) {
		return (readState(index) & 1) != 0;
	}

	private boolean isTrafficEnabled() {
		return NaviDisplayUtil.isVicsAvailable(naviSource);
	}

	/**
	 * Used on failure: claimed states 4 and 5 become 6 and 7, keeping the old congestion bit, so
	 * these sections are not retried until they expire.
	 */
	private void revertPending(List<Integer> states) {
		synchronized (this) {
			synchronized (this) {
				for (int section : states) {
					switch (getState(section)) {
						case 4:
							setState(section, 6);
							break;
						case 5:
							setState(section, 7);
							break;
						default:
							break;
					}
				}
			}
		}
	}

	/**
	 * Accepts only the status code checked below. Links with a jam value of 2 or 3 count as
	 * congested. Each queried section becomes 7 if any of its links is congested and 6 otherwise,
	 * which includes sections that had no links.
	 */
	private boolean applyResult(TrafficResult data, List<Integer> query, SparseArray<ArrayList<String>> linkMap) {
		if (!"00000000".equals(data.status.attr_code))
			return false;

		Map<String, Boolean> links = new HashMap<>();
		for (Link link : data.link) {
			if ("2".equals(link.jam_opt) || "3".equals(link.jam_opt))
				links.put(String.valueOf(link.attr_id), Boolean.TRUE);
		}

		for (int index : query) {
			List<String> targets = linkMap.get(index);
			int value = 6;
			if (targets == null)
				setStateSync(index, value);
			else {
				for (String node : targets) {
					Boolean flag = links.get(node);
					if (flag != null && flag) {
						value = 7;
						break;
					}
				}
				setStateSync(index, value);
			}
		}
		return true;
	}

	/**
	 * Claims at most 20 queued sections per run, moving 2 to 4 and 3 to 5 so that a later run does
	 * not send them again.
	 */
	private synchronized List<Integer> takePendingSections() {
		List<Integer> result = new ArrayList<>();
		for (int i = 0, limit = (stateBits.length() + 2) / 3; i <= limit && result.size() < 20; ++i) {
			switch (getState(i)) {
				case 2:
					setState(i, 4);
					result.add(i);
					break;
				case 3:
					setState(i, 5);
					result.add(i);
					break;
				default:
					break;
			}
		}
		return result;
	}

	private int setState(int index, int status) {
		index *= 3;
		stateBits.set(index + 2, (status & 4) != 0);
		stateBits.set(index + 1, (status & 2) != 0);
		stateBits.set(index, (status & 1) != 0);
		return status;
	}

	private synchronized void setStateSync(int index, int state) {
		setState(index, state);
	}

	private void scheduleUpdate() {
		executor.execute(this);
	}

	// 要求した節の過去の状態（更新前）
	boolean requestSection(int index) {
		// Returns the congestion bit of the state seen before any transition. When traffic display
		// is unavailable it returns false and queues nothing.
		if (!isTrafficEnabled())
			return false;

		expireStaleStates();
		switch (readState(index)) {
			case 0: // 空->Queued
				setStateSync(index, 2);
				scheduleUpdate();
				return false;
			case 1: // 更新済->更新保留
				setStateSync(index, 3);
				scheduleUpdate();
				return true;
			case 2: // Queued
			case 4: // In progress
			case 6: // informed
				return false;
			case 3: // 更新保留
			case 5: // 更新中
			case 7: // 更新済
				return true;
			default:
				CommonUtils.assertTrue(false);
				return false;
		}
	}

	void clearStates() {
		stateBits.clear();
	}

	void setListener(UpdateListener newListener) {
		listener = newListener;
	}

	void shutdown() {
		executor.shutdown();
		listener = null;
	}

	@Override
	public void run() {
		List<Integer> sections = takePendingSections();
		List<String> links = new ArrayList<>();
		SparseArray<ArrayList<String>> tracker = new SparseArray<>();
		String id = naviSource.getZlinkVer();
		for (int i : sections)
			collectLinks(links, tracker, i);

		// With no links there is nothing to request, so the claimed sections are moved out of the
		// in-progress states.
		if (links.size() == 0) {
			revertPending(sections);
			return;
		}

		StringBuilder url = new StringBuilder(MapApplication.getBaseUrl());
		url.append("cgi/index.php?c=TrafficInfo&zver=");
		url.append(id);
		url.append("&zid=");
		boolean appended = false;

		for (String literal : links) {
			if (!appended)
				appended = true;
			else
				url.append(',');

			url.append(literal);
		}

		// Starts the expiry clock only for the first round after a reset, so later rounds do not
		// push it back.
		if (lastUpdateTime == 0)
			lastUpdateTime = Clock.elapsedRealtime();
		String responseText = null;
		try {
			//noinspection ConstantValue
			if (false)
				throw (NetworkRequestCancelException) null;
			responseText = CommonUtils.getStringOffMainThread(url.toString());
		} catch (NetworkRequestCancelException ignored) {
		}
		if (responseText == null) {
			revertPending(sections);
			return;
		}

		XmlPullParser parser = Xml.newPullParser();
		boolean success = false;
		try {
			parser.setInput(new StringReader(responseText));
			TrafficResult result = (TrafficResult) XmlBinder.bindRoot(parser, new TrafficResult(), "result");

			if (applyResult(result, sections, tracker)) {
				success = true;
				// Read once into a local so a concurrent shutdown() cannot null it between the
				// check and the call.
				UpdateListener local = listener;
				if (local != null)
					local.onTrafficUpdated();
			}
		} catch (Throwable ignored) {
		}

		// A parse error, a rejected status or any other exception leaves success false, and the
		// claimed sections are reverted.
		if (!success)
			revertPending(sections);
	}
}
