package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Common settings for connections opened outside HttpRequest: redirects, and for https an
 * optional socket factory (null keeps the platform default).
 */
public abstract class ConnectionConfigurer {

	public static void configure(HttpURLConnection connection, boolean followRedirects, SSLSocketFactory socketFactory) {
		connection.setInstanceFollowRedirects(followRedirects);
		if (socketFactory != null && connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
		}
	}

	/** Configures the connection with the default socket factory and opens its body. */
	public static InputStream openStream(HttpURLConnection connection, boolean followRedirects) throws IOException {
		configure(connection, followRedirects, null);
		return connection.getInputStream();
	}
}
