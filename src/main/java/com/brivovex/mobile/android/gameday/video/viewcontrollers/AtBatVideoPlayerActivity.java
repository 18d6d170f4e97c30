/*
 * Hosts one video player fragment, chosen from the intent that started the activity, and sizes
 * that fragment's view to fit the screen. Three static factories each write a video type plus its
 * payload extras. onCreate reads the type back, builds the matching fragment and finishes when no
 * branch matches. As the fragment's listener, the activity caches the video size it reports and
 * lays the view out again when that size or the configuration changes. It also finishes when the
 * fragment reports that playback stopped.
 */
package com.brivovex.mobile.android.gameday.video.viewcontrollers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.video.models.AtBatVideoPlayerModel;
import com.brivovex.mobile.android.gameday.video.models.AtBatVideoType;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import javax.inject.Inject;

public class AtBatVideoPlayerActivity extends AppCompatActivity implements AtBatVideoPlayerFragment.VideoPlayerFragmentListener {

    private static final String FRAGMENT_TAG = "videoFragment";
    private static final String TAG = AtBatVideoPlayerActivity.class.getSimpleName();

    /**
     * Extra keys shared by the factories and onCreate; each factory writes exactly the keys that
     * the matching branch of onCreate reads.
     */
    private static final String INTENT_KEY_VIDEOPLAYER_MODEL = "videoPlayerModel";
    private static final String INTENT_KEY_VIDEO_TYPE = "videoType";
    private static final String INTENT_KEY_USER_MEDIA_RESPONSE = "userVerifiedMediaResponse";
    private static final String INTENT_KEY_MLBNDATA = "mlbnResponseData";
    private static final String INTENT_KEY_ADHOC_TITLE = "title";
    private static final String INTENT_KEY_ADHOC_MEDIAURL = "mediaUrl";
    private static final String INTENT_KEY_ADHOC_CONTENTID = "contentId";

    /**
     * Injected in onCreate and used by setPlayerViewSize to tell phones from tablets.
     */
    @Inject PlatformChecker platformChecker;

    /**
     * Stays null when the intent's type matches no branch; setPlayerViewSize checks for that.
     */
    private AtBatVideoPlayerFragment videoPlayerFragment;
    /**
     * Last size reported by onSizeAvailable. It is 0 until the first report, which
     * setPlayerViewSize treats as an unknown size.
     */
    private long movieHeight;
    private long movieWidth;


    public static Intent createIntentForTV(Context context, AtBatVideoPlayerModel videoPlayerModel, UserVerifiedMediaResponse userMediaResponse) {
        Intent intent = new Intent(context, AtBatVideoPlayerActivity.class);
        // The archive flag on the model picks the type, and onCreate treats both types the same
        // way. The cast below selects the Parcelable overload, so onCreate can read the response
        // with getParcelableExtra.
        if(videoPlayerModel.isArchive()) {
            intent.putExtra(INTENT_KEY_VIDEO_TYPE, AtBatVideoType.MLBTV_ARCHIVE);
        } else {
            intent.putExtra(INTENT_KEY_VIDEO_TYPE, AtBatVideoType.MLBTV_LIVE);
        }
        intent.putExtra(INTENT_KEY_VIDEOPLAYER_MODEL, videoPlayerModel);
        intent.putExtra(INTENT_KEY_USER_MEDIA_RESPONSE, (Parcelable) userMediaResponse);
        return intent;
    }

    public static Intent createIntentForMLBN(Context context, MLBNMFResponseData mlbnmfResponseData) {
        Intent intent = new Intent(context, AtBatVideoPlayerActivity.class);
        intent.putExtra(INTENT_KEY_VIDEO_TYPE, AtBatVideoType.MLBN);
        intent.putExtra(INTENT_KEY_MLBNDATA, mlbnmfResponseData);
        return intent;
    }

    /**
     * The type is GENERIC, and onCreate passes these three strings on to
     * AdHocVideoPlayerFragment.newInstance.
     */
    public static Intent createIntentForAdHoVideoPlayer(Context context, String title, String contentId, String mediaUrl) {
        Intent intent = new Intent(context, AtBatVideoPlayerActivity.class);
        intent.putExtra(INTENT_KEY_VIDEO_TYPE, AtBatVideoType.GENERIC);
        intent.putExtra(INTENT_KEY_ADHOC_TITLE, title);
        intent.putExtra(INTENT_KEY_ADHOC_MEDIAURL, mediaUrl);
        intent.putExtra(INTENT_KEY_ADHOC_CONTENTID, contentId);
        return intent;
    }

    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before anything else, since setPlayerViewSize needs platformChecker.
        injectDaggerMembers();
        setContentView(R.layout.fragment_video_player_activity);

        Intent intent = getIntent();
        // A missing extra gives null, which matches no branch and leads to finish below.
        AtBatVideoType videoType = (AtBatVideoType) intent.getSerializableExtra(INTENT_KEY_VIDEO_TYPE);
        if(videoType == AtBatVideoType.MLBTV_ARCHIVE || videoType == AtBatVideoType.MLBTV_LIVE) {
            AtBatVideoPlayerModel videoFragmentModel = intent.getParcelableExtra(INTENT_KEY_VIDEOPLAYER_MODEL);
            UserVerifiedMediaResponse userMediaResponse = intent.getParcelableExtra(INTENT_KEY_USER_MEDIA_RESPONSE);
            videoPlayerFragment = MLBTvVideoPlayerFragment.newInstance(videoFragmentModel, userMediaResponse);
        } else if(videoType == AtBatVideoType.MLBN) {
            MLBNMFResponseData mlbnmfResponseData = intent.getParcelableExtra(INTENT_KEY_MLBNDATA);
            videoPlayerFragment = MLBNVideoPlayerFragment.newInstance(mlbnmfResponseData);
        } else if(videoType == AtBatVideoType.GENERIC) {
            String title = intent.getStringExtra(INTENT_KEY_ADHOC_TITLE);
            String contentId = intent.getStringExtra(INTENT_KEY_ADHOC_CONTENTID);
            String mediaUrl = intent.getStringExtra(INTENT_KEY_ADHOC_MEDIAURL);
            videoPlayerFragment = AdHocVideoPlayerFragment.newInstance(title, contentId, mediaUrl);
        }
        if(videoPlayerFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, videoPlayerFragment, FRAGMENT_TAG).commit();
        } else {
            LogHelper.d(TAG, "Unknown video type. Finishing activity");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen dimensions change with rotation, so the layout is recomputed from the cached
        // video size.
        setPlayerViewSize(movieWidth, movieHeight);
    }

    @Override
    public void onVideoStopped() {
        finish();
    }

    @Override
    public void onSizeAvailable(long movWidth, long movHeight) {
        // The view is laid out again only when the reported size actually differs from the cached
        // one.
        if (movWidth != movieWidth || movHeight != movieHeight) {
            movieWidth = movWidth;
            movieHeight = movHeight;
            setPlayerViewSize(movieWidth, movieHeight);
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void setPlayerViewSize(long mWidth, long mHeight) {
        // Size changes that arrive before the fragment has a view are not applied here, but the
        // cached values are reused on the next configuration change.
        if (videoPlayerFragment == null || videoPlayerFragment.getView() == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        float screenRatio = ((float)screenWidth / (float)screenHeight);

        // Fall back to the screen size when the video size is unknown
        if (mWidth == 0 || mHeight == 0) {
            // With this fallback, videoRatio comes from the same division as screenRatio and so is
            // exactly equal. The equal branch then keeps the full screen size and sets
            // isScaledByHeight.
            mWidth = screenWidth;
            mHeight = screenHeight;
        }
        int calcWidth = screenWidth;
        int calcHeight = screenHeight;
        boolean isScaledByHeight = false;
        //check if we should scale by height or width, based off the video's original dimensions
        float videoRatio = ((float)mWidth / (float)mHeight);
        if (videoRatio < screenRatio){ //scale by height.
            // A narrower video keeps the full height. For example, a 4:3 video on a 1920x1080
            // screen gets width 1080*1.333=1440.
            calcWidth = (int)((float)screenHeight * videoRatio);
        } else if (videoRatio == screenRatio){
            isScaledByHeight = true;
        }  else { //scale by width
            calcHeight = (int)((float)screenWidth * (1f/videoRatio));
        }

        boolean isLandscape = UIUtil.isLandscape(this);
        boolean isPhone = !platformChecker.isTablet();
        // Phones in landscape fill the parent whatever the ratio, and isScaledByHeight keeps the
        // value from the ratio comparison.
        if(isPhone && isLandscape) {
            calcWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            calcHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // A height within one nav-bar size of the full screen height also counts as scaled by
            // height.
            if(Math.abs(screenHeight - calcHeight) <= UIUtil.getNavBarSize(this))  {
                isScaledByHeight = true;
            }
        }
        // The view is centered. The controller then gets the same numbers, which in the
        // phone-landscape case are the MATCH_PARENT constant rather than pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(calcWidth, calcHeight, Gravity.CENTER);
        videoPlayerFragment.getView().setLayoutParams(params);
        videoPlayerFragment.updateVideoControllerViewLayout(calcWidth, calcHeight, isPhone, isLandscape, isScaledByHeight);
    }


}
