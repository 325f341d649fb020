package app.net;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Decides where a link tapped in the app's WebView opens: web pages stay in the view, other
 * schemes (tel:, mailto:, market:, …) go to the app that handles them.
 */
public abstract class UrlRouter {

	/** True when the link was handed to another app, false when the WebView loads it. */
	public static boolean route(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// nothing handles the scheme; the link is dropped
		}
		return true;
	}
}
