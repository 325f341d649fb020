/*
 * Wraps one HttpRequest, built by whichever constructor is used, and forwards fetching, cancelling
 * and the error, status and server-date queries to it. unzipIfNeeded separately unpacks response
 * bytes that arrive as a zip archive.
 */
package app.net;

import archive.ZipReader;

import java.util.Date;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;

public class HttpCall {
	private volatile HttpRequest delegate;

	public HttpCall(String url, int timeout, String referer) {
		delegate = new HttpRequest(url, timeout, referer);
	}

	public HttpCall(String url, int timeout, int retryCount, String referer) {
		delegate = new HttpRequest(url, timeout, retryCount, referer);
	}

	public HttpCall(String url, String method, int timeout, boolean gzip) {
		delegate = new HttpRequest(url, method, timeout, gzip);
	}

	public HttpCall(String url, int timeout, boolean gzip) {
		delegate = new HttpRequest(url, timeout, gzip);
	}

	public void cancel() {
		this.delegate.cancelAsync();
	}

	public byte[] getBytes() throws NetworkRequestCancelException {
		return this.delegate.fetch();
	}

	/**
	 * Returns the input unchanged when it is null, shorter than four bytes or not zip-framed, or
	 * when opening the archive or reading entry "a" fails or finds nothing; errors on close are
	 * ignored, so an entry already read is still returned.
	 */
	static byte[] unzipIfNeeded(byte[] bytes) {
		if (bytes == null || bytes.length < 4) {
			return bytes;
		}
		// "PK\3\4" starts a zip archive; its entry "a" holds the data
		if (bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
			ZipReader zip = null;
			byte[] entry = null;
			try {
				zip = new ZipReader(bytes);
				entry = zip.readEntry("a");
			} catch (Exception e) {
			}
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (Exception e) {
			}
			if (entry != null) {
				return entry;
			}
		}

		return bytes;
	}

	public Throwable getError() {
		return this.delegate.getError();
	}

	public int getStatus() {
		return this.delegate.getResponseCode();
	}

	public Date getDate() {
		return this.delegate.getServerDate();
	}

	/**
	 * Writes the request's enabled field directly; HttpRequester.request sets it before calling
	 * getBytes.
	 */
	void setForceRefresh(boolean forceRefresh) {
		this.delegate.enabled = forceRefresh;
	}
}
