/*
 * Reads, writes, deletes and checks files in the activity's private files directory, first
 * stripping any "file:" scheme prefix from the given name. Strings are converted with the platform
 * default charset in both directions.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.app.Activity;

import app.io.ScaleTextFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class InternalFileHelper {
  public void deleteInternalFile(Activity a, String res) {
    String tmp = res.replaceAll("file:/+", "");
    a.deleteFile(tmp);
  }
  public String readInternalFile(Activity a, String res) throws Exception {
    FileInputStream is = null;
    try {
      is = a.openFileInput(res.replaceAll("file:/+", ""));
      byte[] data = ScaleTextFormat.readBytes(is);
      return new String(data);
    } catch (Throwable e) {
      // Any failure, including an unchecked one, reaches the caller wrapped in a checked
      // Exception, and the stream is closed either way.
      throw new Exception(e);
    } finally {
      CommonUtils.closeQuietly(is);
    }
  }
  public boolean fileExists(Activity a, String filename) {
    String data = filename.replaceAll("file:/+", "");
    File file = new File(a.getFilesDir().getPath() + "/" + data);
    return file.exists();
  }
  public void writeInternalFile(Activity a, String res, String data) throws IOException {
    FileOutputStream os = null;
    try {
      // MODE_PRIVATE replaces any existing content of the file rather than appending to it.
      os = a.openFileOutput(res.replaceAll("file:/+", ""), a.MODE_PRIVATE);
      os.write(data.getBytes());
    } catch (Throwable e) {
      if (os != null) {
        os.close();
      }
      throw e;
    }
    os.close();
  }
}
