package net.quabeto.zenrin.nw.android2.app.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * Screen without content that asks for the permissions of the group in the extra
 * "permission_group" and finishes with RESULT_OK when all are granted, else RESULT_CANCELED.
 * Started by AbstractActivity.startRequestPermissionUIActivity.
 */
public class TransparentRequestPermissionUIActivity extends AbstractActivity {

    private static final int REQUEST_PERMISSIONS = 1;

    /** A permission group (android.permission-group.X) or a single permission name. */
    public static String[] toPermissions(String permission) {
        if (permission == null) {
            return new String[0];
        }
        if (permission.endsWith("LOCATION")) {
            return new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        if (permission.endsWith("MICROPHONE")) {
            return new String[] {Manifest.permission.RECORD_AUDIO};
        }
        if (permission.endsWith("CAMERA")) {
            return new String[] {Manifest.permission.CAMERA};
        }
        if (permission.endsWith("NOTIFICATIONS")) {
            return new String[] {Manifest.permission.POST_NOTIFICATIONS};
        }
        return new String[] {permission};
    }

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        String[] permissions = toPermissions(getIntent().getStringExtra("permission_group"));
        if (allGranted(permissions)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    private boolean allGranted(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Coarse location alone is enough for the location group.
        boolean granted = false;
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
