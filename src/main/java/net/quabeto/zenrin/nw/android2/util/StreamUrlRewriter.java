/*
 * Copies text line by line, replacing file-provider tokens with an internal file URL, checking for
 * interruption between lines, and closing both streams on success or failure.
 */
package net.quabeto.zenrin.nw.android2.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StreamUrlRewriter {
	private static final Pattern fileProviderPattern = Pattern.compile(
			"(?i)((?:%|%25)FILE_PROVIDER(?:%|%25))([a-z0-9_]+)(?:/|%2F)([a-z0-9_\\.\\-]+)");
	private static final Pattern fileProviderTokenPattern = Pattern.compile("(?:%|%25)FILE_PROVIDER(?:%|%25)");
	
	public static void rewriteResponse(InputStream src, OutputStream dest) throws IOException, InterruptedException {
		try {
			// ISO_8859_1 maps each byte to one char and back; newLine rewrites line breaks and
			// ends every line with one.
			BufferedReader reader = new BufferedReader(new InputStreamReader(src, "ISO_8859_1"), 8192);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(dest, "ISO_8859_1"), 8192);
			for (;;) {
				String currentLine = reader.readLine();
				if (currentLine == null)
					break;
				if (Thread.interrupted())
					throw new InterruptedException("replaceServerResponse execute interrupted");
				
				Matcher matcher = fileProviderPattern.matcher(currentLine);
				boolean called = false;
				// replace swaps every copy of the matched text, while the matcher keeps scanning
				// the unmodified line.
				while (matcher.find() && matcher.groupCount() >= 3) {
					String entirely = matcher.group(0);
					if (entirely != null) {
						currentLine = currentLine.replace(entirely, "https://files.example/internal/"
								+ matcher.group(2) + "." +
								matcher.group(3));
					}
					called = true;
				}
				// Bare tokens become the base URL only when no full token matched on this line.
				if (!called) {
					Matcher tokenMatcher = fileProviderTokenPattern.matcher(currentLine);
					currentLine = tokenMatcher.replaceAll("https://files.example/internal/");
				}
				
				writer.write(currentLine);
				writer.newLine();
				writer.flush();
				dest.flush();
			}
		} finally {
			CommonUtils.closeQuietly(src);
			CommonUtils.closeQuietly(dest);
		}
	}
}
