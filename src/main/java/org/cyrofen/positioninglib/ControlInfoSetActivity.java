/*
 * Activity with no layout that applies a positioning control request from its Intent, then
 * finishes at once with RESULT_OK or RESULT_CANCELED. It cancels right away when
 * PositioningManager.isEnabled is false or kind is neither 1 nor 2. Kind 1 validates the extras
 * and updates control info through a content provider client on the update URI; kind 2 deletes
 * control info through that URI. After a successful change it notifies the read URIs, which differ
 * from the update URI the change went through.
 */
package org.cyrofen.positioninglib;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import device.DeviceCapabilities;

/**
 * 測位制御情報の設定アクティビティクラスです。
 */
public class ControlInfoSetActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PositioningManager.isEnabled()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Intent intent = getIntent();
            // Missing extras fall back to defaults that fail validation: kind 0 is rejected, and a
            // send_flag or store_period of -1 fails isValidParams for kind 1.
            int kind = intent.getIntExtra("kind", 0);
            String sendFormatUrl = intent.getStringExtra("sendurl");
            int sendFlag = intent.getIntExtra("send_flag", -1);
            int storePeriod = intent.getIntExtra("store_period", -1);
            int maxLocationHistory = intent.getIntExtra("max_location_history", -1);
            // hasExtra separates an absent extra from a given one, so an absent
            // max_location_history is left out of the update while a given one must be positive.
            boolean maxLocationHistorySpecified = intent.hasExtra("max_location_history");
            String freefield = intent.getStringExtra("freefield");
            // A freefield extra that is present but holds null counts as specified, and
            // isValidParams rejects it.
            boolean freefieldSpecified = intent.hasExtra("freefield");
            if (!isValidKind(kind)) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            if (kind == 1) {
                if (!isValidParams(sendFormatUrl, sendFlag, storePeriod, maxLocationHistory, maxLocationHistorySpecified, freefield, freefieldSpecified)) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                ContentProviderClient contentProviderClient = null;
                try {
                    // An unstable client keeps a crash in the provider's process from killing this
                    // activity; a null client means no provider answered the URI, so the request
                    // is cancelled.
                    contentProviderClient = getContentResolver().acquireUnstableContentProviderClient(PositioningManager.getControlInfoUpdateUri(getApplicationContext()));
                    if (contentProviderClient != null) {
                        if (updateControlInfo(contentProviderClient, sendFormatUrl, sendFlag, storePeriod, maxLocationHistory, maxLocationHistorySpecified, freefield, freefieldSpecified)) {
                            getContentResolver().notifyChange(PositioningManager.getControlInfoUri(getApplicationContext()), null);
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                } catch (Throwable t) {
                    // Any Throwable from the provider call, including RemoteException, is recorded
                    // to Crashlytics and becomes RESULT_CANCELED.
                    FirebaseCrashlytics.getInstance().recordException(t);
                    setResult(RESULT_CANCELED);
                } finally {
                    if (contentProviderClient != null) {
                        if (DeviceCapabilities.supportsClientClose()) {
                            contentProviderClient.release();
                        } else {
                            contentProviderClient.release();
                        }
                    }
                }
            } else {
                ContentProviderClient contentProviderClient = null;
                try {
                    contentProviderClient = getContentResolver().acquireUnstableContentProviderClient(PositioningManager.getControlInfoUpdateUri(getApplicationContext()));
                    if (contentProviderClient != null) {
                        if (deleteControlInfo(contentProviderClient)) {
                            getContentResolver().notifyChange(PositioningManager.getControlInfoUri(getApplicationContext()), null);
                            // Both URIs are notified because the provider's delete on the update
                            // URI also removes every location_info row.
                            getContentResolver().notifyChange(PositioningManager.getLocationHistoryUri(getApplicationContext()), null);
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                } catch (Throwable t) {
                    FirebaseCrashlytics.getInstance().recordException(t);
                    setResult(RESULT_CANCELED);
                } finally {
                    if (contentProviderClient != null) {
                        if (DeviceCapabilities.supportsClientClose()) {
                            contentProviderClient.release();
                        } else {
                            contentProviderClient.release();
                        }
                    }
                }
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        // Each path that reaches this point has already set a result, which finish returns to the
        // caller.
        finish();
    }

    private boolean deleteControlInfo(ContentProviderClient contentProviderClient) throws RemoteException {
        // The provider returns -1 on failure and the deleted control_info count otherwise, so only
        // 1 or more counts as done.
        int ret = contentProviderClient.delete(PositioningManager.getControlInfoUpdateUri(getApplicationContext()), null, null);
        return (ret >= 1);
    }

    private boolean updateControlInfo(ContentProviderClient contentProviderClient, String sendFormatUrl, int sendFlag, int storePeriod, int maxLocationHistory, boolean maxLocationHistorySpecified, String freefield, boolean freefieldSpecified)
            throws RemoteException {
        ContentValues contentValues = new ContentValues();
        // The package name is always sent under aplid, whatever the extras hold.
        contentValues.put("aplid", getApplicationContext().getPackageName());
        // A null URL and unspecified optional extras are left out of the values rather than
        // written as null or -1.
        if (sendFormatUrl != null) {
            contentValues.put("sendurl", sendFormatUrl);
        }
        contentValues.put("send_flag", sendFlag);
        contentValues.put("store_period", storePeriod);
        if (freefieldSpecified) {
            contentValues.put("freefield", freefield);
        }
        if (maxLocationHistorySpecified) {
            contentValues.put("max_location_history", maxLocationHistory);
        }
        int ret = contentProviderClient.update(PositioningManager.getControlInfoUpdateUri(getApplicationContext()), contentValues, null, null);
        if (ret >= 1) {
            return true;
        }
        return false;
    }

    private boolean isValidKind(int kind) {
        boolean ret = false;
        if (kind == 1 || kind == 2) {
            ret = true;
        }
        return ret;
    }

    private boolean isValidParams(String sendFormatUrl, int sendFlag, int storePeriod, int maxLocationHistory, boolean maxLocationHistorySpecified, String freefield, boolean freefieldSpecified) {
        if (sendFormatUrl != null && !sendFormatUrl.startsWith("http://") && !sendFormatUrl.startsWith("https://")) {
            return false;
        }
        // send_flag must be exactly 0 or 1; the default -1 fails here.
        if (sendFlag != 1 && sendFlag != 0) {
            return false;
        }
        // 0以下でエラー
        if (storePeriod <= 0) {
            return false;
        }
        // 指定された場合、0以下でエラー
        if (maxLocationHistorySpecified) {
            if (maxLocationHistory <= 0) {
                return false;
            }
        }
        // 指定された場合、nullでエラー
        if (freefieldSpecified) {
            if (freefield == null) {
                return false;
            }
        }
        return true;
    }
}
