/*
 * Reports whether the device declares the microphone feature, asking the application's
 * PackageManager on each call.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.content.pm.PackageManager;

import jp.braromex.navi.MapApplication;

public class MicrophoneChecker {
    public boolean hasMicrophone(){
        PackageManager packageManager = MapApplication.getInstance().getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }
}
