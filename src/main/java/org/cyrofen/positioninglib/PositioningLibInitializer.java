/*
 * Content provider used only for its onCreate, which the platform calls at startup: it hands the
 * provider's context to PositioningManager.initialize once. The data methods return null or 0 and
 * store nothing.
 */
package org.cyrofen.positioninglib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

//==========================================================
// PositioningLibInitializer
//==========================================================
public class PositioningLibInitializer extends ContentProvider {
    /**
     * Set only after a non-null context was handed on, so a null context leaves it false and a
     * later onCreate call can try again.
     */
    protected boolean initialized = false;

    @Override
    public boolean onCreate() {
        if (!initialized) {
            Context context = getContext();
            if (context != null) {
                PositioningManager.initialize(context);
                initialized = true;
            }
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderby) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
