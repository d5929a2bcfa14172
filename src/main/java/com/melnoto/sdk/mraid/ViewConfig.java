/*
 * Holds two static, mutable settings shared by every caller in the process.
 */
package com.melnoto.sdk.mraid;

public abstract class ViewConfig {
    public static boolean enabled;
    public static ViewFormat format;
}
