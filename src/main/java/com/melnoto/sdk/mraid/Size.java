/*
 * Holds a mutable width and height pair, both starting at zero.
 */
package com.melnoto.sdk.mraid;

public final class Size {
    public int width;
    public int height;
}
