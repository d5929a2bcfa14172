/*
 * Each constant names an image file in the app's assets and decodes it into a drawable when asked.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/** The library's images, from the app's assets (tappx/). */
enum AssetDrawable {
    INTERSTITIAL_CLOSE_BUTTON_NORMAL("tappx/close_normal.png"),
    INTERSTITIAL_CLOSE_BUTTON_PRESSED("tappx/close_pressed.png");

    private final String path;

    AssetDrawable(String path) {
        this.path = path;
    }

    Drawable createDrawable(Context context) {
        // try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream in = context.getAssets().open(path)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            AdLog.error("Missing image " + path, e);
            return null;
        }
    }
}
