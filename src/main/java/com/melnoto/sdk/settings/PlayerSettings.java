/*
 * Holds player defaults: starts muted, and retries defaults to two.
 */
package com.melnoto.sdk.settings;

public final class PlayerSettings {
    public boolean muted = true;
    public int retries = 2;
}
