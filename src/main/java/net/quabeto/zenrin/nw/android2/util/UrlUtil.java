/*
 * Treats local resource URIs, null, and absolute URLs on the base URL's host as local.
 */
package net.quabeto.zenrin.nw.android2.util;

import app.selroren.ResourceLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.braromex.navi.MapApplication;

public abstract class UrlUtil {
	
	private static final Pattern hostPattern = Pattern.compile("://([^/]*)");
	
	private static final Pattern urlHostPattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*://([^/?#]*)");
	
	/**
	 * ローカルのURI、null、またはサーバのホストを含むURLの場合にtrueを返す。
	 */
	public static boolean isLocalUrl(String url) {
		String host = "api.example"; // default value
		Matcher m = hostPattern.matcher(MapApplication.getBaseUrl());
		if (m.find() && m.groupCount() >= 1) {
			host = m.group(1);
		}
		if (ResourceLoader.isLocalUri(url) || url == null) {
			return true;
		}
		Matcher um = urlHostPattern.matcher(url);
		// Host text, port included, is compared ignoring case, so api.example:443 does not match;
		// scheme-less URLs never match.
		return um.find() && host.equalsIgnoreCase(um.group(1));
	}
}
