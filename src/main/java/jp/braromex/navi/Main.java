package jp.braromex.navi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.billing.BillingCallback;
import app.billing.BillingUtil;
import app.billing.MemberStatusHandler;
import app.device.LoginAuthenticator;
import app.net.Cancelable;
import app.notification.NonBootNotifications;
import app.notification.NotificationScheduler;
import app.selroren.ResourceLoader;

import firstcontact.FirstContactListener;
import firstcontact.FirstContactManager;

import flywheel.OptOutCheckTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.ExternalRestarter;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.VoiceGuidancePlayer;
import net.quabeto.zenrin.nw.android2.app.WizardActivity;
import net.quabeto.zenrin.nw.android2.billing.BillingAuthSecurity;
import net.quabeto.zenrin.nw.android2.util.DefaultKeyValueStore;
import net.quabeto.zenrin.nw.android2.util.ResourceUpdater;

import org.json.JSONObject;

import session.SessionManager;

/**
 * Launcher. Starts the app's services, updates the downloaded page resources and then opens the
 * root map screen. MapApplication.initLatch, which the root map waits on, is counted down once
 * for each part: the services, the resource update, FirstContact and the search opt-out check.
 * Main stays under the map and finishes when the map returns.
 */
public class Main extends AbstractActivity implements FirstContactListener {

	private static volatile boolean externalStart = false;

	private final NetworkResourceManager networkResourceManager = new NetworkResourceManager();
	private ResourceUpdater resourceUpdater;
	private boolean screenOpened = false;

	/** Network work started for Main; cancelled together when Main ends. */
	public static class NetworkResourceManager {
		private final List<Cancelable> resources = new ArrayList<Cancelable>();
		private boolean cancelled = false;

		/** @return false once cancelled: the caller must not start. */
		public synchronized boolean register(Cancelable resource) {
			if (cancelled) {
				return false;
			}
			resources.add(resource);
			return true;
		}

		synchronized void cancelAll() {
			cancelled = true;
			for (Cancelable resource : resources) {
				resource.onCancel();
			}
			resources.clear();
		}
	}

	/** @return true when the app was started from a URL (VIEW intent) rather than the launcher. */
	public static boolean isExternalStart() {
		return externalStart;
	}

	/** @return 1 when the current terms of service have been accepted, else 0. */
	public static int getDisplayedTermsOfServiceStatus() {
		return SessionManager.isTermsVersionAccepted() ? 1 : 0;
	}

	/** Splits the text at every separator: ("a?b=c", '?') gives [a, b=c]. */
	public static List<String> parseStr(String str, char separator) {
		List<String> result = new ArrayList<String>();
		if (str == null) {
			return result;
		}
		int start = 0;
		int index;
		while ((index = str.indexOf(separator, start)) >= 0) {
			result.add(str.substring(start, index));
			start = index + 1;
		}
		result.add(str.substring(start));
		return result;
	}

	@Override
	protected void initializeActivity(Bundle savedInstanceState) {
		super.initializeActivity(savedInstanceState);
		Intent intent = getIntent();
		externalStart = Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null;
		// what started Main, for FirstContact (call_type, first_stype, first_cpid) and the pages (external_*)
		MapApplication.removeCacheValue("call_type");
		MapApplication.putCacheValue("call_type", intent.getStringExtra("call_type"));
		if (externalStart) {
			String url = intent.getDataString();
			List<String> parts = parseStr(url, '?');
			String params = parts.size() > 1 ? parts.get(1) : "";
			MapApplication.putCacheValue("external_url", url);
			MapApplication.putCacheValue("external_params", params);
			MapApplication.putCacheValue("external_type", getClass().getSimpleName());
			for (String param : parseStr(params, '&')) {
				List<String> pair = parseStr(param, '=');
				if (pair.size() > 1 && ("stype".equals(pair.get(0)) || "cpid".equals(pair.get(0)))) {
					MapApplication.putCacheValue("first_" + pair.get(0), Uri.decode(pair.get(1)));
				}
			}
		}

		ExternalRestarter.tryExternalRestart();
		PositionManager.initialize();
		VoiceGuidancePlayer.init();
		BillingUtil.init(DefaultKeyValueStore.getInstance());
		try {
			BillingAuthSecurity.initialize(this, new Date());
		} catch (Exception e) {
		}
		if (LoginAuthenticator.hasSession()) {
			checkBillingInfoOnBoot();
		}
		if (NonBootNotifications.isAppVersionChanged()) {
			NonBootNotifications.resetState();
		}
		NonBootNotifications.saveAppUpdateTime();
		NonBootNotifications.scheduleNotifications();
		if (NotificationScheduler.checkAppVersionChanged()) {
			NotificationScheduler.clearSettings();
		}
		MapApplication.initLatch.countDown();

		resourceUpdater = new ResourceUpdater(this);
		resourceUpdater.requestCheck();
	}

	/**
	 * The start's billing check for a stored sid: the member status from the billing server, as
	 * every billing reply sets it, and then, whatever the outcome, the flag the pages read.
	 */
	private void checkBillingInfoOnBoot() {
		final BillingCallback handler = new MemberStatusHandler(this, null, 0, false);
		BillingUtil.requestInfo(this, LoginAuthenticator.getSessionId(), new BillingCallback() {
			@Override
			public void onStart() {
				handler.onStart();
				MapApplication.setFinishedCheckBillingInfoOnBoot(true);
			}

			@Override
			public void onComplete(JSONObject info, Date date) {
				handler.onComplete(info, date);
				MapApplication.setFinishedCheckBillingInfoOnBoot(true);
			}

			@Override
			public void onCancelled() {
				handler.onCancelled();
				MapApplication.setFinishedCheckBillingInfoOnBoot(true);
			}

			@Override
			public void onError(String code) {
				handler.onError(code);
				MapApplication.setFinishedCheckBillingInfoOnBoot(true);
			}
		}, false, false);
	}

	/** Called by ResourceUpdater when the pages are up to date: FirstContact, opt-out, then the map. */
	public void onCompleteServerResourceUpdate() {
		// the server timers of the limit-management reply that the update has read
		NotificationScheduler.applyServerSettings();
		NotificationScheduler.refreshNotifications();
		NotificationScheduler.clearLogIds();
		MapApplication.initLatch.countDown();
		postSafely(() -> {
			FirstContactManager manager = FirstContactManager.init(this);
			FirstContactManager.addListener(this);
			manager.startFirstContact();
			new Thread(new OptOutCheckTask(this), "OptOutCheck").start();
			notify(new String[] {"map"});
		});
	}

	@Override
	public void onFirstContactFinished() {
		MapApplication.initLatch.countDown();
	}

	public void countDownSearchOptoutLatch() {
		MapApplication.initLatch.countDown();
	}

	public NetworkResourceManager getNetworkResourceManager() {
		return networkResourceManager;
	}

	/**
	 * Opens the next screen once: {"map"} the root map, {"wizard", url} the wizard with that page.
	 */
	public void notify(String[] args) {
		if (args == null || args.length == 0 || screenOpened) {
			return;
		}
		screenOpened = true;
		Intent intent;
		if ("wizard".equals(args[0])) {
			intent = MapApplication.createIntent(this, WizardActivity.class);
			if (args.length > 1) {
				intent.putExtra("url", args[1]);
			}
		} else {
			intent = MapApplication.createIntent(this, MapActivity.class);
			String url = getString(AppResources.string.map_handler);
			intent.putExtra("url", url);
			intent.putExtra("topMapActivity", true);
			HashMap zdc_params = new HashMap();
			zdc_params.put("mapmode", "top");
			intent.putExtra("zdc_params", zdc_params);
			MapApplication.putCacheValue("handler_arg_html", ResourceLoader.loadResourceText(this, url));
		}
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (screenOpened) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		networkResourceManager.cancelAll();
		if (resourceUpdater != null) {
			resourceUpdater.release();
		}
		super.onDestroy();
	}
}
