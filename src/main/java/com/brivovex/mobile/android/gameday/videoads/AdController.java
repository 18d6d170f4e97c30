/*
 * Base type for ad controllers that a video screen drives. It holds the activity, context and
 * listener it is given, and declares callbacks for main-video state and activity lifecycle that
 * subclasses pass on to their ad engine. Both request methods do nothing here.
 */
package com.brivovex.mobile.android.gameday.videoads;

import android.app.Activity;
import android.content.Context;

public abstract class AdController {
	protected Activity mActivity;
	protected Context mContext;
	protected AdControllerListener mAdListener;

	public AdController(Activity activity, Context context, AdControllerListener listener) {
		this(context, listener);
		mActivity = activity;
	}

	public AdController(Context context, AdControllerListener listener) {
		mContext = context;
		mAdListener = listener;
	}

	public void SubmitAdRequest() {
	}

	public void SubmitAdRequest(String endPoint) {
	}

	public abstract void mainVideoStopped();

	public abstract void mainVideoCompleted();

	public abstract void mainVideoPlaying();

	public abstract void mainVideoPaused();

	public abstract void onPaused();

	public abstract void onStopped();

	public abstract void onStart();

	public abstract void onCreate();

	public abstract void onResume();

	public abstract void onRestart();

}
