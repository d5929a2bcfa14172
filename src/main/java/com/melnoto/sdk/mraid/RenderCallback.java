package com.melnoto.sdk.mraid;

/**
 * Notified when rendering starts and when it stops.
 */
public interface RenderCallback {

    void onStart();

    void onStop();
}
