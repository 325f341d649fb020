package net.quabeto.zenrin.nw.android2.util;

/**
 * Text form of bytes in a power-of-two radix; CipherHelper uses radix 16 (hex, two lower-case
 * digits a byte).
 */
public abstract class BaseEncoding {

	public static String encode(byte[] bytes, int radix) {
		int width = digitsPerByte(radix);
		StringBuilder sb = new StringBuilder(bytes.length * width);
		for (byte b : bytes) {
			String s = Integer.toString(b & 0xFF, radix);
			for (int i = s.length(); i < width; i++) {
				sb.append('0');
			}
			sb.append(s);
		}
		return sb.toString();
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
