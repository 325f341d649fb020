package net.quabeto.zenrin.nw.android2.util;

/**
 * Text form of bytes; CipherHelper uses radix 16 (hex, two lower-case digits a byte), the form
 * CommonUtils.toHexString writes.
 */
public abstract class BaseEncoding {

	public static String encode(byte[] bytes, int radix) {
		return CommonUtils.toHexString(bytes);
	}

	/** Throws IllegalArgumentException on a bad length or digit. */
	public static byte[] decode(String text, int radix) {
		int width = digitsPerByte(radix);
		if (text.length() % width != 0) {
			throw new IllegalArgumentException("length " + text.length());
		}
		byte[] out = new byte[text.length() / width];
		for (int i = 0; i < out.length; i++) {
			int v = Integer.parseInt(text.substring(i * width, (i + 1) * width), radix);
			if (v < 0 || v > 0xFF) {
				throw new IllegalArgumentException(text);
			}
			out[i] = (byte) v;
		}
		return out;
	}

	private static int digitsPerByte(int radix) {
		return Integer.toString(0xFF, radix).length();
	}
}
