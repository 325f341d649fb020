package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;

/**
 * One HTTP(S) call over HttpURLConnection. fetch() returns the body of a 2xx reply (unzipped
 * when it is a zip, see HttpCall.unzipIfNeeded) and null on any other outcome, keeping the
 * error and the status code; a cancel from another thread makes fetch() throw
 * NetworkRequestCancelException.
 */
public class HttpRequest {
	private final String url;
	private final String method;
	private final String userAgent;
	private final boolean gzip;
	private final int retryCount;
	int connectTimeout;
	int readTimeout;

	/** Bypass caches (HttpCall.setForceRefresh). */
	volatile boolean enabled;

	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;
	private volatile Throwable error;
	private volatile int responseCode;
	private volatile Date serverDate;
	private volatile Map<String, List<String>> headers;

	public HttpRequest(String url, int timeout, String userAgent) {
		this(url, "GET", timeout, false, 0, userAgent);
	}

	public HttpRequest(String url, int timeout, int retryCount, String userAgent) {
		this(url, "GET", timeout, false, retryCount, userAgent);
	}

	public HttpRequest(String url, String method, int timeout, boolean gzip) {
		this(url, method, timeout, gzip, 0, null);
	}

	public HttpRequest(String url, int timeout, boolean gzip) {
		this(url, "GET", timeout, gzip, 0, null);
	}

	private HttpRequest(String url, String method, int timeout, boolean gzip, int retryCount, String userAgent) {
		this.url = url;
		this.method = method == null ? "GET" : method;
		this.connectTimeout = timeout;
		this.readTimeout = timeout;
		this.gzip = gzip;
		this.retryCount = Math.max(0, retryCount);
		this.userAgent = userAgent;
	}

	/**
	 * Runs the call, retrying up to retryCount more times while no reply arrives at all.
	 */
	public byte[] fetch() throws NetworkRequestCancelException {
		error = null;
		responseCode = 0;
		serverDate = null;
		headers = null;
		for (int attempt = 0; ; attempt++) {
			checkCancelled();
			try {
				byte[] body = fetchOnce();
				checkCancelled();
				return HttpCall.unzipIfNeeded(body);
			} catch (IOException e) {
				checkCancelled();
				error = e;
				if (responseCode != 0 || attempt >= retryCount) {
					return null;
				}
			} catch (RuntimeException e) {
				checkCancelled();
				error = e;
				return null;
			} finally {
				HttpURLConnection c = connection;
				connection = null;
				if (c != null) {
					c.disconnect();
				}
			}
		}
	}

	private byte[] fetchOnce() throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		connection = c;
		if (cancelled) {
			throw new IOException("cancelled");
		}
		c.setConnectTimeout(connectTimeout);
		c.setReadTimeout(readTimeout);
		c.setRequestMethod(method);
		c.setInstanceFollowRedirects(true);
		if (userAgent != null) {
			c.setRequestProperty("User-Agent", userAgent);
		}
		if (enabled) {
			c.setUseCaches(false);
			c.setRequestProperty("Cache-Control", "no-cache");
		}
		if (gzip) {
			c.setRequestProperty("Accept-Encoding", "gzip");
		}
		if ("POST".equals(method)) {
			c.setDoOutput(true);
			c.setFixedLengthStreamingMode(0);
			c.getOutputStream().close();
		}
		int code = c.getResponseCode();
		responseCode = code;
		headers = c.getHeaderFields();
		long date = c.getHeaderFieldDate("Date", 0);
		serverDate = date != 0 ? new Date(date) : null;
		if (code < 200 || code >= 300) {
			throw new IOException("HTTP " + code);
		}
		InputStream in = c.getInputStream();
		try {
			if ("gzip".equalsIgnoreCase(c.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				if (cancelled) {
					throw new IOException("cancelled");
				}
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private void checkCancelled() throws NetworkRequestCancelException {
		if (cancelled) {
			throw new NetworkRequestCancelException("cancelled: " + url);
		}
	}

	/** Cancels from any thread; a running fetch() then throws NetworkRequestCancelException. */
	public void cancelAsync() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			new Thread(c::disconnect, "HttpRequestCancel").start();
		}
	}

	/** The failure of the last fetch, or null. */
	public Throwable getError() {
		return error;
	}

	/** HTTP status of the last reply, 0 when none arrived. */
	public int getResponseCode() {
		return responseCode;
	}

	/** A header of the last reply, or null. */
	String getHeader(String name) {
		Map<String, List<String>> h = headers;
		if (h == null) {
			return null;
		}
		for (Map.Entry<String, List<String>> e : h.entrySet()) {
			if (name.equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty()) {
				return e.getValue().get(0);
			}
		}
		return null;
	}

	/** The reply's Date header, or null. */
	public Date getServerDate() {
		return serverDate;
	}
}
