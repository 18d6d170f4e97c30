/*
 * Drives the phone-side controller screen for a video playing on a Cast receiver. On create it
 * builds the views and takes the event's custom data JSON, first from saved state and otherwise
 * from the intent's "media" bundle. From that data it fills the feed spinner and sizes the
 * artwork, then attaches a view-less fragment under the tag "task". That fragment pushes playback
 * state into the screen through the MLBVideoCastController methods (status, seek bar, custom data
 * updates) and receives the user's play/pause, seek, caption and feed choices back. The flags
 * first and mSelectedFeedPosition are shared between the spinner setup and onItemSelected, so that
 * programmatic or restored selections are not treated as feed switches.
 */
package com.brivovex.mobile.android.gameday.chromecast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotEnabledException;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotSupportedException;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.util.DeviceMetricHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.VideoHelper;
import com.brivovex.mobile.android.gameday.views.ResizableImageView;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.player.OnVideoCastControllerListener;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MLBVideoCastControllerActivity extends AppCompatActivity implements OnItemSelectedListener,
		MLBVideoCastController{
	static final String TAG = MLBVideoCastControllerActivity.class.getName();
	/**
	 * Step passed to adjustVolume on each volume key press; onKeyDown negates it for volume down.
	 */
	public static final float DEFAULT_VOLUME_INCREMENT = 0.05f;

	private Drawable mPauseDrawable;
	private Drawable mPlayDrawable;
	private Drawable mStopDrawable;
	private ResizableImageView mPageView;
	private ImageView mPlayPause;
	TextView mClosedCaption;
	private TextView mLiveText;
	TextView mStart;
	private TextView mEnd;
	private SeekBar mSeekbar;
	private TextView mLine1;
	private TextView mLine2;
	private ProgressBar mLoading;
	private View mControllers;
	/**
	 * Mirrors the Boolean kept in mClosedCaption's tag, so updateControllersStatus can reapply the
	 * caption colour after the controllers are shown again.
	 */
	private boolean mClosedCaptionValue;
	private Toolbar toolbar;
	/**
	 * -1 means no restored selection; a saved value makes onItemSelected ignore one callback at
	 * that position and then reset this to -1.
	 */
	private int mSelectedFeedPosition = -1 ;
	/**
	 * Read from the custom data's "isHighlightContent"; when true the caption button is always
	 * hidden and the highlight default artwork is chosen.
	 */
	private boolean isHighlight = false;
	/**
	 * Set just before a programmatic spinner selection, so the next onItemSelected call is
	 * swallowed instead of triggering a feed switch.
	 */
	private boolean first;
	private TextView titleView;
	/**
	 * Compared with MediaInfo.STREAM_TYPE_LIVE in updateControllersStatus to decide whether seek
	 * controls are shown.
	 */
	private int mStreamType;
	private VideoCastManager mCastManager;
	private double mVolumeIncrement;
	/**
	 * Points at the controller fragment once onCreate has attached it; play/pause and seek bar
	 * events are forwarded here.
	 */
	OnVideoCastControllerListener mListener;
	MLBVideoCastControllerFragment mlbVideoCastControllerFragment;
	@Inject
	MLBMetaDataPopulator mlbMetaDataPopulator;

	@Inject
	FeatureManager featureManager;

	@Inject
	MLBCastHelper mlbCastHelper;

	@Inject
	OverrideStrings overrideStrings;

	@Inject
	TeamHelper teamHelper;

	private Spinner feedSpinner;

	private FeedSelectionSpinnerAdapter mSpinnerAdapter;

	/**
	 * The "feeds" array of the current custom data; spinner positions index directly into it.
	 */
	private JSONArray mFeedsArray;

	/**
	 * Saved as a string in onSaveInstanceState and parsed back in onCreate, so a recreated screen
	 * keeps the feed list it last showed.
	 */
	private JSONObject mCustomDataObject;

	/**
	 * Picks the largest power of two that keeps both halved dimensions above the request. Example:
	 * a 4000x3000 image with a 500x500 request gives halves 2000 and 1500; the value goes 1→2→4,
	 * and stops at 4 because 1500/4=375 is not above 500, so it returns 4.
	 */
	private static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

	        // Calculate ratios of height and width to requested height and width
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}

	/**
	 * Must run after setContentView, because every view is looked up from that layout. It also
	 * wires the play/pause, caption and seek bar listeners to mListener and to the fragment.
	 */
	private void loadAndSetupViews(Bundle savedInstanceState) {
		mPauseDrawable = getResources().getDrawable(R.drawable.ic_av_pause_dark);
		mPlayDrawable = getResources().getDrawable(R.drawable.ic_av_play_dark);
	    mStopDrawable = getResources().getDrawable(R.drawable.ic_av_stop_dark);

	    mPageView = (ResizableImageView) findViewById(R.id.pageView);
		mPlayPause = (ImageView) findViewById(R.id.playPause);
		mClosedCaption = (TextView) findViewById(R.id.closed_caption);
		// Applies the persisted caption setting, which also stores the Boolean tag that the
		// caption click handler flips.
		updateClosedCaptionView(VideoHelper.getCaptionSettingValue());
		mLiveText = (TextView) findViewById(R.id.liveText);
		mStart = (TextView) findViewById(R.id.startText);
		mEnd = (TextView) findViewById(R.id.endText);
		mSeekbar = (SeekBar) findViewById(R.id.seekBar1);
		// Restores the seek bar values written in onSaveInstanceState, so the bar and time labels
		// are filled before the fragment sends its next update.
		if (savedInstanceState != null) {
			updateSeekbar(savedInstanceState.getInt("seekBarPosition"), savedInstanceState.getInt("seekBarMax"));
		}
		mLine1 = (TextView) findViewById(R.id.line1);
		mLine2 = (TextView) findViewById(R.id.line2);
		mLoading = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mControllers = findViewById(R.id.controllers);
		mPlayPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connection failures are split into transient and lost-connection cases, each
				// with its own toast; any other failure shows a generic message.
				try {
					mListener.onPlayPauseClicked(v);
				} catch (TransientNetworkDisconnectionException e) {
					LogHelper.e(TAG, "Failed to toggle playback due to temporary network issue", e);
					CastUtils.showToast(MLBVideoCastControllerActivity.this, overrideStrings
							.getString(R.string.cast_temp_error_play_pause_errormessage));
				} catch (NoConnectionException e) {
					LogHelper.e(TAG, "Failed to toggle playback due to network issues", e);
					CastUtils.showToast(MLBVideoCastControllerActivity.this, overrideStrings
							.getString(R.string.cast_error_play_pause_errormessage));
				} catch (Exception e) {
					LogHelper.e(TAG, "Failed to toggle playback due to other issues", e);
					CastUtils.showToast(MLBVideoCastControllerActivity.this,
							overrideStrings.getString(R.string.cast_unknown_error_play_pause_errormessage));
				}
			}
		});
		mClosedCaption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Flips the state kept in the tag, tells the fragment, redraws the button and
					// persists the choice for later sessions, in that order.
					boolean toggleCaption = !(Boolean) mClosedCaption.getTag();
					mlbVideoCastControllerFragment.onClosedCaptionClicked(toggleCaption);
					updateClosedCaptionView(toggleCaption);
					VideoHelper.storeCaptionSettingValue(toggleCaption);
				} catch (Exception e) {
					LogHelper.e(TAG, "Failed to toggle closed caption due to other issues", e);
					CastUtils.showToast(MLBVideoCastControllerActivity.this,
							overrideStrings.getString(R.string.cast_unknown_error_play_pause_errormessage));
				}
			}
		});
		mSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mListener.onStopTrackingTouch(seekBar);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mListener.onStartTrackingTouch(seekBar);

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// updateSeekbar also moves the bar, with fromUser false; forwarding only user
				// drags keeps position updates from being sent back as seeks.
				if (fromUser) {
					mListener.onProgressChanged(seekBar, progress, fromUser);
				}
			}
		});
	}

	/**
	 * A positive increment raises and a negative one lowers the receiver volume. Failures are
	 * reported with a toast rather than thrown.
	 */
	private void onVolumeChange(double volumeIncrement) {
		if (mCastManager == null) {
			return;
		}
		try {
			mCastManager.adjustVolume(volumeIncrement);
		} catch (Exception e) {
			LogHelper.e(TAG, "onVolumeChange() Failed to change volume", e);
			CastUtils.showToast(this, overrideStrings.getString(R.string.failed_to_change_volume));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection runs first, so the injected helpers and strings are set before the views,
		// listeners and spinner below use them.
		DaggerInjector.getInstance().getComponent().inject(MLBVideoCastControllerActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cast_activity);
		loadAndSetupViews(savedInstanceState);

		try {
			// If Cast is disabled or unsupported, the screen is finished.
			mCastManager = GamedayApplication.getCastManager(this,mlbMetaDataPopulator);
			mVolumeIncrement = DEFAULT_VOLUME_INCREMENT;
		} catch (CastNotEnabledException e) {
			LogHelper.d(TAG,"CastNotEnabledException");
			finish();
		} catch (CastNotSupportedException e) {
			LogHelper.d(TAG,"CastNotSupportedException");
			finish();
		}

		setupActionBar();
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
		} else {
			// Saved state wins over the intent, so a feed the user switched to survives recreation
			// instead of reverting to the originally launched media.
			if ( savedInstanceState != null ) {
				mSelectedFeedPosition = savedInstanceState.getInt("itemSelected");
				if (savedInstanceState.getString("customDataString") != null) {
					try {
						mCustomDataObject = new JSONObject(savedInstanceState.getString("customDataString"));
					} catch (Exception e) {
						mCustomDataObject = null;
					}
				}
			}
			// Without saved custom data, the event data is taken from the MediaInfo rebuilt from
			// the intent's "media" bundle.
			if (mCustomDataObject == null) {
				Bundle mediaWrapper = bundle.getBundle("media");
				// A stream type of -1 is rewritten to 2 before conversion, the same substitution
				// that setStreamType makes.
				if( mediaWrapper.getInt("stream-type") == -1 ){
					mediaWrapper.putInt("stream-type", 2);
				}
				// Custom data for event is stored in the custom data of the media object
				// which is sent to the chromecast device
				MediaInfo mediaInfo = Utils.bundleToMediaInfo(mediaWrapper);
				mCustomDataObject = mediaInfo.getCustomData();
			}
			setupFeedSelectionSpinner(mCustomDataObject);
			setupImage(mCustomDataObject);
			FragmentManager fm = getSupportFragmentManager();
			// Looking the fragment up by tag reuses the instance that survived recreation. A new
			// one is added only when none exists, and a reused one is told about the configuration
			// change instead.
			mlbVideoCastControllerFragment = (MLBVideoCastControllerFragment) fm.findFragmentByTag("task");
			if (mlbVideoCastControllerFragment == null) {
				mlbVideoCastControllerFragment = MLBVideoCastControllerFragment.newInstance(bundle);
				fm.beginTransaction().add(mlbVideoCastControllerFragment, "task").commit();
				mListener = mlbVideoCastControllerFragment;
				setOnVideoCastControllerChangedListener(mListener);
			} else {
				mListener = mlbVideoCastControllerFragment;
				mListener.onConfigurationChanged();
			}
			isHighlight = mCustomDataObject.optBoolean("isHighlightContent", false);
			// The drawable name is built from the build type string, as "default_cast_" or
			// "default_highlight_cast_" plus that value. getIdentifier returns 0 when no such
			// drawable exists, and then no default image is set.
			int resourceId = 0;
			if (isHighlight) {
				resourceId = getResources().getIdentifier("default_highlight_cast_" + getString(R.string.game_day_build_type), "drawable",
						getPackageName());
			} else {
				resourceId = getResources().getIdentifier("default_cast_" + getString(R.string.game_day_build_type), "drawable",
						getPackageName());
			}

			if (resourceId != 0) {
				Bitmap image = BitmapFactory.decodeResource(getResources(), resourceId);
				setImage(image);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.cast_menu, menu);
		// Adds the Cast route picker into the menu item declared by cast_menu.
		mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
		return true;
	}

	@Override
	public void adjustControllersForLiveStream(boolean isLive) {
		// Live streams show the live label and hide start, end and seek; INVISIBLE rather than
		// GONE keeps the layout from shifting.
		int visibilityNotLive = isLive ? View.INVISIBLE : View.VISIBLE;
		mLiveText.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);
		mStart.setVisibility(visibilityNotLive);
		mEnd.setVisibility(visibilityNotLive);
		mSeekbar.setVisibility(visibilityNotLive);
	}

	@Override
	public void closeActivity() {
		finish();
	}

	/**
	 * Three cases: the first callback after a programmatic selection is ignored; a callback at the
	 * restored position is ignored once; otherwise the fragment switches to the chosen feed.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		LogHelper.d(TAG, "onNavigationItemSelected:position:" + position);
		JSONObject contentFeed = mSpinnerAdapter.getItem(position);
		LogHelper.d(TAG, "onNavigationItemSelected:contentFeed:" + contentFeed);
		if (first) {
			LogHelper.d(TAG, "first..do nothing");
			first = false;
			return;
		}
		if(mSelectedFeedPosition == position ) {
			LogHelper.d(TAG, "mSelectedFeedPosition..this is configuratoin change");
			mSelectedFeedPosition = -1 ;
			return;
	}

		LogHelper.d(TAG, "call onFeedSwitched");
		mlbVideoCastControllerFragment.onFeedSwitched(contentFeed, mSpinnerAdapter.getFeeds());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			onVolumeChange(mVolumeIncrement);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			onVolumeChange(-mVolumeIncrement);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home/up item finishes the screen, but true is returned for every item.
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	public void onQueueItemsUpdated(int queueLength, int position) {
	}

	@Override
	protected void onResume() {
		LogHelper.d(TAG, "onResume() was called");
		// Refreshes the manager from the library singleton each time the screen comes back to the
		// foreground.
		mCastManager = VideoCastManager.getInstance();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The action bar's selected navigation index is stored as "itemSelected" and read back
		// into mSelectedFeedPosition on recreation.
		outState.putInt("itemSelected", getSupportActionBar().getSelectedNavigationIndex());
		outState.putInt("seekBarMax", mSeekbar.getMax());
		outState.putInt("seekBarPosition", mSeekbar.getProgress());
		if ( mCustomDataObject != null ) {
			outState.putString("customDataString", mCustomDataObject.toString());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setClosedCaption(boolean enabled){
		updateClosedCaptionView(enabled);
	}

	@Override
	public void setClosedCaptionState(int visibilityPolicy) {
	}

	@Override
	public void setImage(Bitmap bm) {
		if (bm != null) {
			BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bm);
			mPageView.setBackgroundDrawable(bmpDrawable);
		}
	}

	@Override
	public void setLine1(String text) {
		mLine1.setText(text);
	}

	@Override
	public void setLine2(String text) {
		mLine2.setText(text);
	}

	/**
	 * First compares the target contentId with the feed at the spinner's current position and
	 * returns if they match. Otherwise it scans mFeedsArray in order, and on the first match sets
	 * first and selects that position, so the resulting callback does not switch feeds again. A
	 * JSON error is only logged.
	 */
	public void setNavigationItem(String contentId) {
		LogHelper.d(TAG, "mFeedsArray:" +  mFeedsArray.toString());
		LogHelper.d(TAG, "inside setNavigationItem for contentID:" + contentId);
		int currentPosition = feedSpinner.getSelectedItemPosition();
		try {
			String currentContentId = mlbCastHelper
					.getCastData(mFeedsArray.getJSONObject(currentPosition), overrideStrings, teamHelper)
					.getContentId();
			if (contentId.equals(currentContentId)) {
				return;
			}
			for (int itemPosition = 0; itemPosition < mFeedsArray.length(); itemPosition++) {
				currentContentId = mlbCastHelper
						.getCastData(mFeedsArray.getJSONObject(itemPosition), overrideStrings, teamHelper).getContentId();
				if (contentId.equals(currentContentId)) {
					LogHelper.d(TAG, "setting the first for contentId:" + contentId);
					first = true;
					feedSpinner.setSelection(itemPosition, true);
					return;
				}

			}
		} catch (JSONException e) {
			LogHelper.d(TAG,"Failed to set the navigation item");
		}
	}

	@Override
	public void setNextPreviousVisibilityPolicy(int visibilityPolicy) {
	}

	@Override
	public void setOnVideoCastControllerChangedListener(OnVideoCastControllerListener listener) {
		if (listener != null) {
			mListener = listener;
		}
	}

	@Override
	public void setPlaybackStatus(int state) {
		switch (state) {
		case MediaStatus.PLAYER_STATE_IDLE:
			mLoading.setVisibility(View.INVISIBLE);
			mPlayPause.setImageDrawable(mPlayDrawable);
			mPlayPause.setVisibility(View.VISIBLE);
			showClosedCaption(true);
			mLine2.setText(String.format(overrideStrings.getString(R.string.casting_to_device),
					mCastManager.getDeviceName()));
			break;
		case MediaStatus.PLAYER_STATE_PLAYING:
			mLoading.setVisibility(View.INVISIBLE);
			mPlayPause.setVisibility(View.VISIBLE);
			showClosedCaption(true);
			mPlayPause.setImageDrawable(mPauseDrawable);
			mLine2.setText(String.format(overrideStrings.getString(R.string.casting_to_device),
					mCastManager.getDeviceName()));
			mControllers.setVisibility(View.VISIBLE);
			break;
		case MediaStatus.PLAYER_STATE_PAUSED:
			mControllers.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.INVISIBLE);
			mPlayPause.setVisibility(View.VISIBLE);
			showClosedCaption(true);
			mPlayPause.setImageDrawable(mPlayDrawable);
			mLine2.setText(String.format(overrideStrings.getString(R.string.casting_to_device),
					mCastManager.getDeviceName()));
			break;
		case MediaStatus.PLAYER_STATE_BUFFERING:
			mPlayPause.setVisibility(View.INVISIBLE);
			showClosedCaption(false);
			mLoading.setVisibility(View.VISIBLE);
			mLine2.setText(overrideStrings.getString(R.string.loading));
			break;
		default:
			break;
		}
	}

	/**
	 * Highlights never show the caption button, whatever visible is.
	 */
	private void showClosedCaption(boolean visible) {
		if (isHighlight) {
			mClosedCaption.setVisibility(View.INVISIBLE);
		} else {
			if (visible) {
				mClosedCaption.setVisibility(View.VISIBLE);
			} else {
				mClosedCaption.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void setStreamType(int streamType) {
		if( streamType == -1 ){
			LogHelper.e(TAG,"HACKKKKK converting the invalid stream type to live");
			streamType = 2;
		}
		mStreamType = streamType;
	}

	@Override
	public void setSubTitle(String text) {
	}

	@Override
	public void setTitle(String text) {
	}

	/**
	 * The feed spinner lives inside the toolbar, and the title is set to a single space, so no
	 * default label is shown beside it.
	 */
	private void setupActionBar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		feedSpinner = (Spinner) toolbar.findViewById(R.id.actionbar_spinner);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		getSupportActionBar().setTitle(" ");
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
	}
	
	/**
	 * Highlight content gets a 300dp square artwork view and other content 400dp, both converted
	 * to pixels. A null object leaves the size unchanged.
	 */
	public void setupImage(JSONObject customDataObject) {
		if (customDataObject != null) {
			if (mlbCastHelper.getCastData(customDataObject, overrideStrings, teamHelper).isHighlightContent()) {
				int width = 300;
				int height = 300;
				mPageView.getLayoutParams().height = DeviceMetricHelper.dpToPx(height);
				mPageView.getLayoutParams().width = DeviceMetricHelper.dpToPx(width);
			} else {
				int width = 400;
				int height = 400;
				mPageView.getLayoutParams().height = DeviceMetricHelper.dpToPx(height);
				mPageView.getLayoutParams().width = DeviceMetricHelper.dpToPx(width);
			}
		}
	}

	/**
	 * With no "feeds" array it returns early, leaving any earlier adapter and mFeedsArray
	 * unchanged. A lone highlight feed hides the spinner; otherwise the spinner is shown and moved
	 * to the custom data's "contentID", with first set so that selection is not treated as a user
	 * switch.
	 */
	private void setupFeedSelectionSpinner(JSONObject customData) {

		mFeedsArray = customData.optJSONArray("feeds");

		if (mFeedsArray == null) {
			return;

		}

		mSpinnerAdapter = new FeedSelectionSpinnerAdapter(mFeedsArray, mlbCastHelper, overrideStrings, teamHelper);

		if (mFeedsArray.length() == 1
				&& mlbCastHelper.getCastData(mFeedsArray.optJSONObject(0), overrideStrings, teamHelper).isHighlightContent() == true) {
			showSpinner(false);
		} else {

			showSpinner(true);
			// setup the components
			feedSpinner.setAdapter(mSpinnerAdapter);
			feedSpinner.setOnItemSelectedListener(this);
			String contentId = customData.optString("contentID");
			LogHelper.d(TAG, "going to call setNavigationItem from setup");
			first = true;
			setNavigationItem(contentId);
		}
	}

	@Override
	public void showLoading(boolean visible) {
		mLoading.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Full-opacity colour means captions on and the thirty variant means off. The Boolean is
	 * stored both as the view tag, read by the click handler, and in mClosedCaptionValue.
	 */
	final void updateClosedCaptionView(boolean visible) {
		if (visible) {
			mClosedCaption.setTextColor(getResources().getColor(R.color.cast_control_button_background_opaque));
		} else {
			mClosedCaption.setTextColor(getResources().getColor(R.color.cast_control_button_background_opaque_thirty));
		}
		mClosedCaption.setTag(visible);
		mClosedCaptionValue = visible;
	}

	@Override
	public void updateControllersStatus(boolean enabled) {
		mControllers.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
		if (enabled) {
			boolean isLiveStream = (mStreamType == MediaInfo.STREAM_TYPE_LIVE);
			adjustControllersForLiveStream(isLiveStream);
			updateClosedCaptionView(mClosedCaptionValue);
		}
	}

	@Override
	public void updateCustomUI(JSONObject customData) {
		LogHelper.d(TAG, "inside updateCustomUI");
		try {
			if (customData.getJSONArray("feeds") == null) {
				return;
			}
			boolean found = false;
			String contentId = customData.optString("contentID");
			for (int i = 0; i < mFeedsArray.length(); i++) {
				try {
					if (contentId.equals(mFeedsArray.getJSONObject(i).optString("contentID"))) {
						found = true;
						break;
					}
				} catch (JSONException e) {
					LogHelper.d(TAG,"Error checking the content id");
				}
			}
			if (found) {
				setNavigationItem(contentId);
			} else {
				mCustomDataObject = customData;
				isHighlight = mCustomDataObject.optBoolean("isHighlightContent", false);
				setupFeedSelectionSpinner(customData);
				setupImage(customData);
				setNavigationItem(contentId);
			}
		} catch (JSONException e) {
			LogHelper.d(TAG,"Failed to update the UI");
		}
	}

	@Override
	public void updateSeekbar(int position, int duration) {
		mSeekbar.setMax(duration);
		mSeekbar.setProgress(position);
		mStart.setText(Utils.formatMillis(position));
		mEnd.setText(Utils.formatMillis(duration));
	}

	/**
	 * Home-as-up and the home area are enabled in both cases. Showing the spinner hides the title
	 * and icon, and hiding it brings back the title and the action bar icon.
	 */
	private void showSpinner(boolean display) {

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

		if (display) {
			feedSpinner.setVisibility(View.VISIBLE);

			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setIcon(null);
		}

		else {
			feedSpinner.setVisibility(View.GONE);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.actionbar_icon));
		}
	}
}
