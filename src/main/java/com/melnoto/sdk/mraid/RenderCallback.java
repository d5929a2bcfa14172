package com.melnoto.sdk.mraid;

/**
 * Notified when the creative has rendered, or could not be.
 */
public interface RenderCallback {

    void onRenderSucceeded();

    void onRenderFailed();
}
