/*
 * Base activity that plays preroll ads before a subclass's main video. onCreate loads the frame
 * layout, finds the container, ad frame, progress bar and message view, and creates a
 * FreeWheelAdController with itself as the listener. A subclass calls startAdRequest with an id.
 * At most one ad request is made, tracked by adRequested and kept across recreation through saved
 * state. The controller's callbacks show the wait message while ads play and call playVideo when
 * ads end or fail. Lifecycle and main-video play, pause and stop are forwarded to the controller.
 */
package com.brivovex.mobile.android.gameday.videoads;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.FreewheelConfig;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

public abstract class FreewheelVideoPlayerActivity extends FragmentActivity implements AdControllerListener {
	private static final String TAG = FreewheelVideoPlayerActivity.class.getSimpleName();
	@Inject
	FeatureManager featureManager;

	/**
	 * True between onAdStarted and the completion or failure callback.
	 */
	private boolean adPlaying = false;
	private boolean adEnabled = true;
	protected String contentId;
	/**
	 * Set by the first startAdRequest whether or not ads ran, and restored on recreation, so ads
	 * are requested at most once for this activity.
	 */
	private boolean adRequested = false;
	protected ViewGroup mainVideoContainer;
	protected FreeWheelAdController adController;
	protected FrameLayout mAdVideoFrame;
	protected ProgressBar mProgressBar;
	protected TextView advideoplayerMessage;
	protected FreewheelConfig freewheelConfig;

	/**
	 * The result may be null; startAdRequest then plays the video without ads, and onAdStarted
	 * shows no message.
	 */
	protected FreewheelConfig getAdConfig() {
		return ExtrasHelper.getFreewheelConfig(this, "freewheelConfigDefault",
				getString(2131231675));
	}

	protected String getContentId() {
		return contentId;
	}

	protected abstract void hideVideoPlayer();

	public abstract void injectDaggerMembers();

	public boolean isAdEnabled() {
		return adEnabled;
	}

	public boolean isAdPlaying() {
		return adPlaying;
	}

	@Override
	public void onAdRequestCompleted() {
		LogHelper.d(TAG, "AdRequestComplete Called");
		advideoplayerMessage.setVisibility(View.GONE);
		adPlaying = false;
		playVideo();
	}

	/**
	 * A failed request still starts the main video; playVideo hides the message and the progress
	 * bar.
	 */
	@Override
	public void onAdRequestFailed() {
		LogHelper.d(TAG, "AdRequestFailed Called");
		adPlaying = false;
		playVideo();
	}

	/**
	 * Runs for every preroll slot; the config's wait message is shown only when it is non-empty.
	 */
	@Override
	public void onAdStarted() {
		LogHelper.d(TAG, "AdStarted Called");
		mProgressBar.setVisibility(View.GONE);
		adPlaying = true;

		if (freewheelConfig != null && !TextUtils.isEmpty(freewheelConfig.getAdWaitMessage())) {
			advideoplayerMessage.setVisibility(View.VISIBLE);
			advideoplayerMessage.setText(freewheelConfig.getAdWaitMessage());
		}
		else {
			advideoplayerMessage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate so that featureManager is set when the controller
		// is built below.
		injectDaggerMembers();
		super.onCreate(savedInstanceState);
		// Calls the super version because setContentView is overridden below to inflate into
		// mainVideoContainer, which exists only once this layout is loaded.
		super.setContentView(2130903076);
		freewheelConfig = getAdConfig();
		mainVideoContainer = (ViewGroup) findViewById(R.id.mainVideoContainer);
		mAdVideoFrame = (FrameLayout) findViewById(R.id.adVideoFrame);
		mProgressBar = (ProgressBar) findViewById(R.id.adRequestWorkingProgressBar);
		advideoplayerMessage = (TextView) findViewById(R.id.advideoplayer_message);
		if (savedInstanceState != null) {
			// A saved bundle that lacks the key counts as already requested.
			adRequested = savedInstanceState.getBoolean("adRequested", true);
		}
		// The activity serves as activity, context and listener; the frame is set here, before any
		// startAdRequest.
		adController = new FreeWheelAdController(this, this, this, featureManager);
		adController.setAdVideoFrame(mAdVideoFrame);
	}

	@Override
	protected void onPause() {
		// Each lifecycle hook calls super first and then forwards; the controller ignores these
		// calls until a request exists.
		super.onPause();
		LogHelper.d(TAG, "OnPause Called");
		adController.onPaused();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogHelper.d(TAG, "OnRestart Called");
		adController.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogHelper.d(TAG, "OnResume Called");
		adController.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("adRequested", adRequested);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogHelper.d(TAG, "OnStart Called");
		adController.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogHelper.d(TAG, "OnStop Called");
		adController.onStopped();
	}

	protected void pauseVideo() {
		LogHelper.d(TAG, "pausing main video");
		adController.mainVideoPaused();
	}

	protected void playVideo() {
		LogHelper.d(TAG, "Playing main video");
		mainVideoContainer.setVisibility(View.VISIBLE);
		showVideoPlayer();
		advideoplayerMessage.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		adController.mainVideoPlaying();
	}

	public void setAdEnabled(boolean adEnabled) {
		this.adEnabled = adEnabled;
	}

	protected void setContentId(String contentId) {
		this.contentId = contentId;
	}

	/**
	 * Subclass layouts are inflated into mainVideoContainer, so subclasses must call this only
	 * after onCreate here has found it; before that, the inflated layout would not be attached.
	 */
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(layoutResID, mainVideoContainer);
	}

	protected abstract void showVideoPlayer();

	/**
	 * All four conditions must hold for ads to be requested; otherwise, including on a repeat
	 * call, the main video plays at once.
	 */
	protected void startAdRequest(String id) {
		// Start ads only if adEnabled is true.
		if (adEnabled && adRequested == false && freewheelConfig != null && freewheelConfig.isEnabled()) {
			// Hide video and start ads with a progressbar.
			mProgressBar.setVisibility(View.VISIBLE);
			// The main video stays hidden until the controller reports completion or failure.
			mainVideoContainer.setVisibility(View.GONE);
			hideVideoPlayer();

			// Kick start the Ads
			adController.SubmitAdRequest(id, freewheelConfig);
		}
		else {
			// Ads disabled or already requested, just play main video.
			playVideo();
		}
		// Set in both branches, so a later call or a recreated activity never submits another
		// request.
		adRequested = true;
	}

	protected void stopVideo() {
		LogHelper.d(TAG, "stopping main video");
		adController.mainVideoStopped();
	}

}
