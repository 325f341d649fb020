/*
 * Text helpers for display: HTML-to-Spanned formatting, ellipsis truncation, Japanese-locale
 * number, yen, distance and count strings, Unicode space trimming, and normalizeSjis, which swaps
 * look-alike characters through a fixed table and round-trips the text through Shift_JIS.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.text.Html;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class TextFormatter {
	
	/** 文字置換テーブルを指定して文字置換する
	 * @param src 置換対象の文字列
	 * @param srcEncode 置換対象の文字列のencode
	 * @param destEncode 置換後の文字列のencode
	 * @throws UnsupportedEncodingException
	 */
	private static String replaceByCharMap(String src, String srcEncode, String destEncode)
			throws UnsupportedEncodingException {
		
		// Each entry replaces every occurrence of one character; no key is also a value, so entry
		// order does not change the result.
		Map<String, String> charMap = buildCharMap(srcEncode, destEncode);
		for(String srcStr: charMap.keySet()) {
			String destStr = charMap.get(srcStr);
			src = src.replace(parseUnicodeChar(srcStr), parseUnicodeChar(destStr));
		}
		return src;
	}
	
	/** 文字コードの変換テーブルを作成
	 * @param srcEncode "SJIS" または "UTF-8"
	 * @param destEncode "SJIS" または "UTF-8"
	 * @throws UnsupportedEncodingException
	 */
	private static Map<String, String> buildCharMap(String srcEncode, String destEncode)
			throws UnsupportedEncodingException {
		
		Map<String, String> charMap = new HashMap<String, String>();
		// Only UTF-8 to SJIS and its reverse have tables; any other pair throws.
		if(srcEncode.equals("UTF-8") && destEncode.equals("SJIS")) {
			// マイナス
			charMap.put("U+FF0D", "U+2212");
			// 波ダッシュ
			charMap.put("U+FF5E", "U+301C");
			// セント（￠）
			charMap.put("U+FFE0", "U+00A2");
			// ポンド（￡）
			charMap.put("U+FFE1", "U+00A3");
			charMap.put("U+FFE2", "U+00AC"); // 否定（not）記号
			charMap.put("U+2015", "U+2014"); // 水平線→ダッシュ
			charMap.put("U+2225", "U+2016"); // 平行(parallel)→双柱(parallel bar)
		} else if(srcEncode.equals("SJIS") && destEncode.equals("UTF-8")) {
			// マイナス
			charMap.put("U+2212", "U+FF0D");
			// 波ダッシュ
			charMap.put("U+301C", "U+FF5E");
			// セント（￠）
			charMap.put("U+00A2", "U+FFE0");
			// ポンド（￡）
			charMap.put("U+00A3", "U+FFE1");
			charMap.put("U+00AC", "U+FFE2"); // 否定（not）記号
			charMap.put("U+2014", "U+2015"); // ダッシュ→水平線
			charMap.put("U+2016", "U+2225"); // 双柱(parallel bar)→平行(parallel)
		} else {
			throw new UnsupportedEncodingException(
					"この文字コードはサポートしていません。\n"
					+ "・src=" + srcEncode + ",dest=" + destEncode);
		}
		return charMap;
	}
	
	/**
	 * 文字列の長さが指定された最大長を超えた場合は最大長以降の文字列を省略記号に置き換える。
	 * @param value 文字
	 * @param max 最大長
	 */
	public static String truncateWithEllipsis(String value, int max) {
		// Null passes through; longer text keeps max characters plus an ellipsis, so ("abcdef", 3)
		// gives "abc…".
		if (value != null && value.length() > max) {
			value = value.substring(0, max).concat("\u2026");
		}
		return value;
		
	}

	/**
	 * 画面に出す文言のHTMLタグ(&lt;br/&gt;, &lt;font&gt; 等)を解釈して装飾付きの文字列にする。
	 * @param src HTMLを含みうる文言
	 */
	@SuppressWarnings("deprecation")
	public static Spanned format(String src) {
		// The single-argument fromHtml is deprecated from API 24, hence the suppression.
		return Html.fromHtml(src);
	}

	/**
	 * toSpanned and convert are plain aliases of format.
	 */
	public static Spanned toSpanned(String src) {
		return format(src);
	}

	public static Spanned convert(String src) {
		return format(src);
	}

	public static String formatNearbyRadius(String genre, String qrange) {
		StringBuilder sb = new StringBuilder();
		sb.append(genre);
		sb.append("周辺");
		
		// An empty range falls back to 3km; otherwise qrange is appended as given, then km.
		if ( qrange.equals("") ) {
			sb.append("3km");
		}
		 else {
			sb.append(qrange);
			sb.append("km");
		}
		return sb.toString();
	}
	
	public static String formatYen(int value) {
		final NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.JAPAN);
		String str = nf.format(value);
		// Cuts from the first period, dropping any fractional part of the currency text.
		if ( str.indexOf(".") >= 0 ) { 
			str = str.substring(0, str.indexOf(".") );
		}
		return str;
	}
	
	public static String formatDistance(float distance) {
		NumberFormat nf = NumberFormat.getInstance(Locale.JAPAN);
		nf.setMaximumFractionDigits(1);
		// Below 1000 the value is truncated to whole meters, so 999.9 gives 999m; larger values go
		// to formatKilometers as truncated meters.
		if(distance < 1000) { return ((int)distance) + "m"; }
			else { return CommonUtils.formatKilometers((int)distance); }
	}
	
	public static String formatCount(int val) {
		String str = "";
		// Zero gives an empty string; 1500 gives 1,500件.
		if(val != 0) {
			str = NumberFormat.getInstance(Locale.JAPAN).format(val) + "件";
		}
		return str;
	}
	
	public static String formatNumber(int val) {
		return NumberFormat.getNumberInstance(Locale.JAPAN).format(val);
	}

	/**
	 * String型Unicode文字("U+XXXX")をcharに変換する。内部処理用
	 * <p>例）"U+FF0D"→'－';
	 * @param unicodeStr
	 */
	private static char parseUnicodeChar(String unicodeStr) {
		// U+の後の値を16進数とみなしてcharの値(0〜65535)に変換する
		return (char)Integer.parseInt(unicodeStr.trim().substring(2),16);
	}
	
	public static String trimSpaces(String src) {
		// \p{Z} covers Unicode separators such as the ideographic space, which String.trim keeps;
		// inner spaces stay.
		return src.replaceAll("(^\\p{Z}+|\\p{Z}+$)", "");
	}
	
	public static String normalizeSjis(String src) {
		try {
			// The UTF-8 round trip leaves the text unchanged; the SJIS encode then swaps
			// unmappable characters for the charset's substitute.
			byte[] utf8SrcBytes = src.getBytes("UTF-8");
			String utf8SrcStr = new String(utf8SrcBytes, "UTF-8");
			
			// 置換と文字コード変換
			String utf8DestStr = replaceByCharMap(utf8SrcStr, "UTF-8", "SJIS");
			byte[] sjisDestBytes = utf8DestStr.getBytes("SJIS");
			
			String sjisDestStr = new String(sjisDestBytes, "SJIS");
			return sjisDestStr;
		} catch (Exception e) {
			return src;
		}
	}
}
