package com.tappx.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * A fullscreen ad's view: a layout that the host activity shows, with the lifecycle the activity
 * hands on, and a listener that hears how the ad ends.
 */
public abstract class AdViewBase {
    /** Hears how the ad went: its video's end or error, and when it is done. */
    public interface Listener {
        void onVideoCompleted(boolean completed);

        void onVideoError(boolean recoverable);

        void onFinish();
    }

    private final Context context;
    private final Listener listener;
    private final RelativeLayout layout;

    protected AdViewBase(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        // Made in the constructor, so getLayout returns the same view before and after show.
        layout = new RelativeLayout(context);
    }

    public Context getContext() {
        return context;
    }

    public Listener getListener() {
        return listener;
    }

    /** The view the host shows. */
    public RelativeLayout getLayout() {
        return layout;
    }

    protected abstract VideoView getVideoView();

    /** Puts the video in the middle of the layout. */
    public void show() {
        // The video fills the layout both ways, and CENTER_IN_PARENT keeps it centred where it
        // ends up smaller.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Call show once per view. Adding a VideoView that already has a parent throws
        // IllegalStateException.
        layout.addView(getVideoView(), params);
    }

    /**
     * Subclasses report the video's end and errors through these, which pass them straight to the
     * listener.
     */
    protected void onVideoCompleted(boolean completed) {
        listener.onVideoCompleted(completed);
    }

    protected void onVideoError(boolean recoverable) {
        listener.onVideoError(recoverable);
    }

    /**
     * The host activity forwards each of its lifecycle calls to the matching method below.
     */
    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onBackPressed();

    public abstract void onConfigurationChanged(Configuration newConfig);
}
