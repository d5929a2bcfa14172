package com.tappx.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * The {@code VideoInterstitial} class is a special type of {@link AdViewBase}
 * which contains a full screen video.
 */
public class VideoInterstitial extends AdViewBase {

	private final VideoView videoView;
	private View closeButton;
	
	/**
	 * Listeners are registered before the path is set, so an error raised while the video is
	 * opened still reaches them.
	 */
	public VideoInterstitial(Context context, Bundle data, Bundle settings, AdViewBase.Listener callback) {
		super(context, callback);
		
		videoView = new VideoView(context);

		// Completion and error both reveal the close button; either may fire before show() has
		// created it, hence the null checks.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// We enable the close button that was disabled in the show() method
		        if (closeButton != null) closeButton.setVisibility(View.VISIBLE);
		        
		        onVideoCompleted(true);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				// We enable the close button that was disabled in the show() method
		        if (closeButton != null) closeButton.setVisibility(View.VISIBLE);
		        
		        onVideoError(false);
				// Returning false lets VideoView handle the error itself, which can show its own
				// dialog and then call the completion listener.
				return false;
			}
		});

		// Reads video_url once at construction; a missing key yields null as the path.
		videoView.setVideoPath(data.getString("video_url"));
	}

	private void addCloseButton() {
		closeButton = new View(getContext());
		
		// The button is 30 dp square with a 10 dp margin, converted to pixels for the current
		// display.
		final int closeSize = UiUtils.dpToPx(30.0F, getContext());
		final int closeMargin = UiUtils.dpToPx(10.0F, getContext());
		
		// Define the pressed and normal background for the close button
		StateListDrawable bg = new StateListDrawable();
		// A negated attribute matches when the state is absent, so these two entries cover
		// not-pressed and pressed.
		bg.addState(new int[] { -android.R.attr.state_pressed }, AssetDrawable.INTERSTITIAL_CLOSE_BUTTON_NORMAL.createDrawable(getContext()));
		bg.addState(new int[] { android.R.attr.state_pressed }, AssetDrawable.INTERSTITIAL_CLOSE_BUTTON_PRESSED.createDrawable(getContext()));
		closeButton.setBackgroundDrawable(bg);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {	
				getListener().onFinish();
			}
		});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(closeSize, closeSize);
		// With no vertical rule the button sits in the top-right corner.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.setMargins(closeMargin, closeMargin, closeMargin, closeMargin);

		getLayout().addView(closeButton, lp);
	}
	
	/**
	 * Exposes the player to the base class.
	 */
	@Override
	protected VideoView getVideoView() {
		return videoView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override public void onDestroy() { }
		
	@Override public void onPause() { }

	@Override
	public void onResume() {
		
	}

	@Override public void onBackPressed() { }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void show() {
		super.show();
		
		// Each call adds another close button, and the video listeners reach only the most recent
		// one.
		addCloseButton();
	
		// the close button is shown when the video is completed
		closeButton.setVisibility(View.GONE);
		
		// Playback starts only after the button is in place and hidden, so completion or error can
		// reveal it.
		videoView.start();	
	}
}
