/*
 * Creates an AudioFocusRequest.Builder for the given focus-gain type; the caller configures and
 * builds it.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.media.AudioFocusRequest;

public abstract class AudioFocusBuilderFactory {

    public static AudioFocusRequest.Builder createFocusBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
