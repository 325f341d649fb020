package app.net;

import java.nio.charset.StandardCharsets;

/**
 * Housing-map server calls for one area: the existence check and the tile image. The area is its
 * centre (x, y in milliseconds of arc), zoom and pixel size, sent as query parameters on the
 * server's own URL (R.string.URL_HOUSING_MAP_*). The tile reply carries the image's map bounds in
 * the headers X-Left, X-Top, X-Right and X-Bottom.
 */
public class OAuthRequest {
	private static final int TIMEOUT_MS = 7000;

	private final String url;

	public OAuthRequest(String url, long x, long y, int zoom, int width, int height) {
		this.url = url + (url.contains("?") ? "&" : "?") + "x=" + x + "&y=" + y + "&zoom=" + zoom
				+ "&width=" + width + "&height=" + height;
	}

	/** The image and its bounds; throws when the server gives no image. */
	public ByteRecord fetchTile() throws Exception {
		HttpRequest request = new HttpRequest(url, TIMEOUT_MS, false);
		byte[] bytes = fetch(request);
		return new ByteRecord(bytes, bound(request, "X-Right"), bound(request, "X-Top"),
				bound(request, "X-Left"), bound(request, "X-Bottom"));
	}

	/** The server's code for the area: 0 when housing-map data exists there. */
	public ResultCode fetchExistence() throws Exception {
		byte[] bytes = fetch(new HttpRequest(url, TIMEOUT_MS, false));
		return new ResultCode(Integer.parseInt(new String(bytes, StandardCharsets.UTF_8).trim()));
	}

	private static byte[] fetch(HttpRequest request) throws Exception {
		byte[] bytes = request.fetch();
		if (bytes == null) {
			Throwable error = request.getError();
			throw error instanceof Exception ? (Exception) error : new Exception(error);
		}
		return bytes;
	}

	private static long bound(HttpRequest request, String header) {
		return Long.parseLong(request.getHeader(header).trim());
	}
}
