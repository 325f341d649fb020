package archive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads named entries from a zip archive held in memory.
 */
public class ZipReader {
	private byte[] data;

	public ZipReader(byte[] data) {
		this.data = data;
	}

	/** The bytes of the named entry, or null when the archive has no such entry. */
	public byte[] readEntry(String name) throws IOException {
		try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(data))) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				if (entry.getName().equals(name)) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					int n;
					while ((n = zin.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					return out.toByteArray();
				}
			}
		}
		return null;
	}

	public void close() {
		data = null;
	}
}
