/*
 * Decides, from preferences and the network operator code reported by TelephonyManager, what
 * isRoaming and isOverseasBlocked return. Both checks read the same two preference flags first.
 * They then strip non-digits from the operator code and compare its first three digits, the mobile
 * country code.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.display.ToastUtil;

import app.selroren.DeviceActions;

public abstract class RoamingCheck {
	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isRoaming(Context context) {
		return checkRoaming(context);
	}

	private static boolean checkRoaming(Context context) {

		// The debug flag, or a carrier with check_roaming off, makes the result true without
		// looking at the network.
		if (PreferenceCache.getBooleanPref(context, "debug_roaming_check800")) {
			return true;
		}

		if (!PreferenceCache.getCarrierBoolean(context, "check_roaming")) {
			return true;
		}

		{
			String network = getTelephonyManager(context).getNetworkOperator();
			if (network == null) {
				return false;
			}

			network = network.replaceAll("\\D", "");

			// With fewer than three digits there is no country code, so the fake_roaming
			// preference and the online state decide.
			if (network.length() < 3) {
				if (!PreferenceCache.getBooleanPref(context, "fake_roaming")) {
					return false;
				}
				if (!DeviceActions.isOnline()) {
					return false;
				}
				return true;
			}

			// Only country code 440 or 441 returns true; for example "44010" gives "440" and true,
			// while "310260" gives false.
			network = network.substring(0, 3);
			if (network.equals("440") || network.equals("441")) {
				return true;
			}
			return false;
		}
	}

	public static boolean isOverseasBlocked(Context context) {
		return checkOverseasBlocked(context);
	}

	/**
	 * Uses the same inputs as checkRoaming, but the flags give false here, country codes 440, 441
	 * and 000 are never blocked, and a decision to block shows a toast with the digits-only
	 * operator code.
	 */
	private static boolean checkOverseasBlocked(Context context) {

		if (PreferenceCache.getBooleanPref(context, "debug_roaming_check800")) {
			return false;
		}

		if (!PreferenceCache.getCarrierBoolean(context, "check_roaming")) {
			return false;
		}

		{
			String network = getTelephonyManager(context).getNetworkOperator();

			if (network == null) {
				return false;
			}
			network = network.replaceAll("\\D", "");
			if (network.length() < 3) {
				if (!PreferenceCache.getBooleanPref(context, "fake_roaming")) {
					return false;
				}
				if (DeviceActions.isOnline()) {
					return false;
				}
			} else {
				String mcc = network.substring(0, 3);
				if ("440".equals(mcc) || "441".equals(mcc)) {
					return false;
				}
				if ("000".equals(mcc)) {
					return false;
				}
			}
			ToastUtil.showToast(context, "ローミング時のNetworkOperator:" + network);
			return true;
		}
	}
}
