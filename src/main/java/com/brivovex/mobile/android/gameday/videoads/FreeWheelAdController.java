/*
 * Plays preroll ads through the FreeWheel SDK before a main video. SubmitAdRequest calls
 * initializeAdRequest, which copies settings from the config, builds an ad context, attaches the
 * activity and the ad frame, adds targeting key-values and registers a request-complete listener.
 * It then submits the request. On completion the preroll slots play one at a time, with the end of
 * each slot starting the next; when none are left, the frame is hidden and the listener is told to
 * start content. An exception during setup or submit is reported as a failed request. Main-video
 * and lifecycle callbacks reach the context only once it exists.
 */
package com.brivovex.mobile.android.gameday.videoads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.FreewheelConfig;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;
import java.util.Locale;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class FreeWheelAdController extends AdController {
	private static final String TAG = FreeWheelAdController.class.getSimpleName();
	private String fwAdsURL;
	private String fwProfile;
	private int siteFallBackId;
	private int timeOutInSeconds;
	private String fwSiteSectionId;
	/**
	 * Created by each initializeAdRequest call and stays null until the first request, which is
	 * why every state callback checks it.
	 */
	private IAdContext fwContext = null;
	private IAdManager fwAdm = null;
	/**
	 * Preroll slots still to play; playNextPreroll removes from the front, so the list shrinks by
	 * one per slot played.
	 */
	private List<ISlot> fwPrerollSlots;
	private IConstants fwConstants = null;
	private int fwNetworkId;
	private FrameLayout mAdVideoFrame;
	/**
	 * Passed to setVideoAsset; only a value set before initializeAdRequest affects a request.
	 */
	private int mVideoDuration = 600;
	private final FeatureManager featureManager;

	public static final String KEY_PREROLL_FGOD = "prerollFGOD";
	public static final String KEY_PREROLL_ATBAT = "prerollAtBat";
	public static final String KEY_PREROLL_ATBAT_PURCHASED = "prerollAtBatPurchased";
	public static final String KEY_PREROLL_TVSPONSOR = "prerollSponsorTV";
	public static final String VALUE_YES = "YES";
	public static final String VALUE_NO = "NO";
	public static final String KEY_PREROLL_FSS = "_fw_fss";
	public static final String VALUE_PREROLL_SEARCH = "_fw_search";

	public FreeWheelAdController(Activity activity, Context context, AdControllerListener listener,
			FeatureManager featureManager) {
		super(activity, context, listener);
		this.featureManager = featureManager;
	}

	/**
	 * Runs once per slot that starts, so the listener can receive onAdStarted several times in one
	 * request.
	 */
	private void adPlaying() {
		mAdListener.onAdStarted();
	}

	/**
	 * The ad frame is hidden before the listener is told to start content.
	 */
	private void adRequestComplete() {
		mAdVideoFrame.setVisibility(View.GONE);
		mAdListener.onAdRequestCompleted();
	}

	private void adRequestFailed() {
		mAdVideoFrame.setVisibility(View.GONE);
		mAdListener.onAdRequestFailed();
	}

	/**
	 * Every request carries all four flag keys, each set to YES or NO depending on whether the
	 * feature manager reports the named feature, so no flag key is ever left out.
	 */
	private void addTargetingParameters(IAdContext adContext) {
		if (featureManager.isFeatureAvailable("mobile.fgod")) {
			adContext.addKeyValue(KEY_PREROLL_FGOD, VALUE_YES);
		}
		else {
			adContext.addKeyValue(KEY_PREROLL_FGOD, VALUE_NO);
		}
		if (featureManager.isFeatureAvailable("mobile.atBatAccess")) {
			adContext.addKeyValue(KEY_PREROLL_ATBAT, VALUE_YES);
		}
		else {
			adContext.addKeyValue(KEY_PREROLL_ATBAT, VALUE_NO);
		}
		if (featureManager.isFeatureAvailable("mobile.atBatPurchased")) {
			adContext.addKeyValue(KEY_PREROLL_ATBAT_PURCHASED, VALUE_YES);
		}
		else {
			adContext.addKeyValue(KEY_PREROLL_ATBAT_PURCHASED, VALUE_NO);
		}
		if (featureManager.isFeatureAvailable("mobile.sponsor_tv")) {
			adContext.addKeyValue(KEY_PREROLL_TVSPONSOR, VALUE_YES);
		}
		else {
			adContext.addKeyValue(KEY_PREROLL_TVSPONSOR, VALUE_NO);
		}

		// Add Locale.
		adContext.addKeyValue("locale", Locale.getDefault().toString());

		// language will be English or Spanish
		if ("es".equalsIgnoreCase(GamedayApplication.getLanguageCode())) {
			adContext.addKeyValue("language", "Spanish");
		}
		else {
			adContext.addKeyValue("language", "English");
		}

		// Deliver Search preroll
		adContext.addKeyValue(KEY_PREROLL_FSS, VALUE_PREROLL_SEARCH);
	}

	private void handleAdManagerRequestComplete() {
		// Only preroll-class slots are kept; slots at other time positions are never played.
		fwPrerollSlots = fwContext.getSlotsByTimePositionClass(fwConstants.TIME_POSITION_CLASS_PREROLL());

		// Only preroll slots are played
		fwContext.addEventListener(fwConstants.EVENT_SLOT_ENDED(), new IEventListener() {
			@Override
			public void run(IEvent e) {
				playNextPreroll();
			}
		});
		playNextPreroll();
	}

	/**
	 * With two slots A and B, A is removed and played, and its end event plays B. The end of B
	 * then finds the list empty and completes the request. A null list completes at once.
	 */
	private void playNextPreroll() {
		if (fwPrerollSlots != null) {
			if (fwPrerollSlots.size() > 0) {
				ISlot slot = fwPrerollSlots.remove(0);
				LogHelper.d(TAG, "Playing preroll slot: " + slot.getCustomId());
				slot.play();
				adPlaying();
			}
			else {
				LogHelper.d(TAG, "Finished all prerolls. Starting main content.");
				// play main content
				adRequestComplete();
			}
		}
		else {
			// no prerolls available, start main content
			adRequestComplete();
		}
	}

	/**
	 * An overload, not an override of the base request methods. An exception from setup or from
	 * submitting is logged and passed to adRequestFailed rather than thrown to the caller.
	 */
	public void SubmitAdRequest(String videoId, FreewheelConfig config) {
		try {
			LogHelper.d(TAG, "Attempting to play ad for video " + videoId);
			initializeAdRequest(videoId, config);
			// Submitted only after setup has registered the request-complete listener, so that
			// completion reaches handleAdManagerRequestComplete.
			fwContext.submitRequest(timeOutInSeconds);
		}
		catch (Exception e) {
			LogHelper.e(TAG, "Ad Request Failed " + e.getMessage());
			adRequestFailed();
		}
	}

	public FrameLayout getAdVideoFrame() {
		return mAdVideoFrame;
	}

	public int getVideoDuration() {
		return mVideoDuration;
	}

	/**
	 * Initialize and prepare ads for overlay on the specified video.
	 * 
	 * @param pREtAIL
	 *            The retailId/ContentId of the video on which to show ads.
	 * @param config
	 *            The ad configuration to use. (Required)
	 * @throws Exception
	 */
	public void initializeAdRequest(String pREtAIL, FreewheelConfig config) throws Exception {
		if (config == null) {
			throw new Exception("FreewheelConfig is null");
		}

		fwNetworkId = config.getNetworkId();
		fwAdsURL = config.getAdURL();
		fwSiteSectionId = config.getSiteSectionId();
		fwProfile = config.getProfileId();
		siteFallBackId = config.getFallbackSiteSectionId();
		timeOutInSeconds = config.getTimeoutSeconds();

		// Server and network are set on the manager before newContext is called; constants are
		// then read from that context for all later calls.
		fwAdm = AdManager.getInstance(mContext);
		fwAdm.setServer(fwAdsURL);
		fwAdm.setNetwork(fwNetworkId);
		fwContext = fwAdm.newContext();
		fwConstants = fwContext.getConstants();
		fwContext.setProfile(fwProfile, null, null, null);
		// Math.random() * Integer.MAX_VALUE floors to a value from 0 to Integer.MAX_VALUE - 1; for
		// example, 0.5 gives 1073741823. A fresh value is drawn here and again for the video
		// asset.
		fwContext.setSiteSection(fwSiteSectionId, (int) Math.floor(Math.random() * Integer.MAX_VALUE), fwNetworkId,
				fwConstants.ID_TYPE_CUSTOM(), siteFallBackId);

		fwContext.setVideoAsset(pREtAIL, mVideoDuration, null, fwConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED(),
				(int) Math.floor(Math.random() * Integer.MAX_VALUE), fwNetworkId, fwConstants.ID_TYPE_CUSTOM(), 0,
				fwConstants.VIDEO_ASSET_DURATION_TYPE_EXACT());

		fwContext.setActivity(mActivity);
		// A frame must be set with setAdVideoFrame before a request; without one this throws
		// IllegalStateException, which SubmitAdRequest catches.
		if (mAdVideoFrame != null) {
			fwContext.registerVideoDisplayBase(mAdVideoFrame);
		}
		else {
			throw new IllegalStateException("AdVideoFrame cannot be null when sending AdRequest");
		}
		fwContext.setVisitor(DeviceHelper.getAndroidDeviceId(), null, 0, null);
		addTargetingParameters(fwContext);

		// Registered last, just before SubmitAdRequest submits; this event starts the preroll
		// chain.
		fwContext.addEventListener(fwConstants.EVENT_REQUEST_COMPLETE(), new IEventListener() {
			public void run(IEvent e) {
				handleAdManagerRequestComplete();
			}
		});
	}

	/**
	 * The video and activity state methods all do nothing until a request has created fwContext.
	 */
	@Override
	public void mainVideoStopped() {
		if (fwContext != null)
			fwContext.setVideoState(fwConstants.VIDEO_STATE_STOPPED());
	}

	@Override
	public void mainVideoCompleted() {
		if (fwContext != null)
			fwContext.setVideoState(fwConstants.VIDEO_STATE_COMPLETED());
	}

	@Override
	public void mainVideoPlaying() {
		if (fwContext != null)
			fwContext.setVideoState(fwConstants.VIDEO_STATE_PLAYING());
	}

	@Override
	public void mainVideoPaused() {
		if (fwContext != null)
			fwContext.setVideoState(fwConstants.VIDEO_STATE_PAUSED());
	}

	@Override
	public void onPaused() {
		if (fwContext != null)
			fwContext.setActivityState(fwConstants.ACTIVITY_STATE_PAUSE());
	}

	@Override
	public void onStopped() {
		if (fwContext != null)
			fwContext.setActivityState(fwConstants.ACTIVITY_STATE_STOP());
	}

	@Override
	public void onStart() {
		if (fwContext != null)
			fwContext.setActivityState(fwConstants.ACTIVITY_STATE_START());
	}

	@Override
	public void onCreate() {
		if (fwContext != null)
			fwContext.setActivityState(fwConstants.ACTIVITY_STATE_CREATE());
	}

	@Override
	public void onResume() {
		if (fwContext != null)
			fwContext.setActivityState(fwConstants.ACTIVITY_STATE_RESUME());
	}

	@Override
	public void onRestart() {
		if (fwContext != null)
			fwContext.setActivityState(fwConstants.ACTIVITY_STATE_RESTART());
	}

	/**
	 * @param mAdVideoFrame
	 *            the mAdVideoFrame to set
	 */
	public void setAdVideoFrame(FrameLayout mAdVideoFrame) {
		this.mAdVideoFrame = mAdVideoFrame;
	}

	/**
	 * @param mVideoDuration
	 *            the mVideoDuration to set
	 */
	public void setVideoDuration(int mVideoDuration) {
		// Takes effect on the next initializeAdRequest; a context already built keeps the old
		// duration.
		this.mVideoDuration = mVideoDuration;
	}
}
