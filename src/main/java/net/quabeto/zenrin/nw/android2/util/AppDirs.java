/*
 * Holds the app's files directory and its parent, both as File objects and as file URI strings
 * with any trailing separator removed. The static initializer computes all values once, from
 * MapApplication.getInstance(), the first time the class is used. The values never change after
 * that.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.net.Uri;

import java.io.File;

import jp.braromex.navi.MapApplication;

public abstract class AppDirs {
    static File filesDir;
    static String filesDirUri;

    static File parentDir;
    static String parentDirUri;

    static {
        final MapApplication app = MapApplication.getInstance();

        filesDir = app.getFilesDir();
        filesDirUri = Uri.fromFile(filesDir).toString();
        // Removes one trailing "/" so callers can append "/name" without getting a doubled
        // separator, for example "…/files/" becomes "…/files".
        if (filesDirUri.endsWith(File.separator)) {
            filesDirUri = filesDirUri.substring(0, filesDirUri.length() - 1);
        }

        parentDir = filesDir.getParentFile();
        parentDirUri = Uri.fromFile(parentDir).toString();
        if (parentDirUri.endsWith(File.separator)) {
            parentDirUri = parentDirUri.substring(0, parentDirUri.length() - 1);
        }
    }

    public static String getParentDirPath() {
        return parentDir.getAbsolutePath();
    }

    public static String getFilesDirUri() {
        return filesDirUri;
    }
}
