package app.net;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.UserAgent;

/**
 * Fetches one text resource (UTF-8) on its own thread. The caller polls isInProgress, joins,
 * then reads getError and getResponse; release cancels a fetch still running.
 */
public class ResourceFetchThread extends Thread {
	private static final int DEFAULT_TIMEOUT_MS = 30000;

	private final String url;
	private int connectTimeout = DEFAULT_TIMEOUT_MS;
	private int readTimeout = DEFAULT_TIMEOUT_MS;
	private volatile boolean inProgress = true;
	private volatile HttpRequest request;
	private volatile String response;
	private volatile Exception error;

	public ResourceFetchThread(Context context, String url) {
		super("ResourceFetchThread");
		this.url = url;
	}

	public void setConnectTimeout(int ms) {
		connectTimeout = ms;
	}

	public void setReadTimeout(int ms) {
		readTimeout = ms;
	}

	@Override
	public void run() {
		try {
			HttpRequest r = new HttpRequest(url, connectTimeout, UserAgent.getUserAgent());
			r.readTimeout = readTimeout;
			request = r;
			byte[] body = r.fetch();
			if (body != null) {
				response = new String(body, StandardCharsets.UTF_8);
			} else if (r.getError() instanceof Exception) {
				error = (Exception) r.getError();
			}
		} catch (NetworkRequestCancelException e) {
			error = e;
		} catch (Exception e) {
			error = e;
		} finally {
			inProgress = false;
		}
	}

	public boolean isInProgress() {
		return inProgress;
	}

	/** The failure, a NetworkRequestCancelException after a cancel, or null. */
	public Exception getError() {
		return error;
	}

	public String getResponse() {
		return response;
	}

	public void release() {
		HttpRequest r = request;
		if (r != null && inProgress) {
			r.cancelAsync();
		}
	}
}
