/*
 * Plays a preroll ad before continuing to another screen. onCreate reads the Intent to launch
 * afterwards and a content id from the extras. It enables ads only when the id is non-empty, then
 * starts the ad request. When the base player calls playVideo, the saved Intent is started and
 * this activity finishes. The player show and hide hooks are left empty.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.FreewheelConfig;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.videoads.FreewheelVideoPlayerActivity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class MlbTvPrerollActivity extends FreewheelVideoPlayerActivity {
  private static final String TAG = "PrerollIrdetoActivity";
  private Intent proceedIntent = null;
  private String contentId;
  private Handler handler;

  @Override
  protected FreewheelConfig getAdConfig() {
    // Builds the ad config through ExtrasHelper from an extras key and the site id string
    // resource.
    return ExtrasHelper.getFreewheelConfig(this, "freewheelConfigMLBTV",
        getString(R.string.freewheel_mlbtv_site_id));
  }

  @Override
  public void injectDaggerMembers() {
    DaggerInjector.getInstance().getComponent().inject(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Bound explicitly to the main looper, so posted work runs on the UI thread.
    handler = new Handler(getMainLooper());

    if (getIntent() != null) {
      proceedIntent = getIntent().getParcelableExtra("proceedIntent");
      contentId = getIntent().getStringExtra("contentId");
    } else {
      LogHelper.d(TAG, "Activity intent is null. Should not happen");
      // finish() does not end onCreate. contentId stays null, so ads are disabled below and the
      // request still starts.
      finish();
    }

    LogHelper.d(TAG, "contentId for preroll: " + contentId);
    // TextUtils.isEmpty is true for both null and "".
    if (!TextUtils.isEmpty(contentId)) {
      setAdEnabled(true);
    } else {
      setAdEnabled(false);
    }

    LogHelper.d(TAG, "going to get ad: " + contentId);
    startAdRequest(contentId);

  }

  @Override
  protected void hideVideoPlayer() {

  }

  @Override
  protected void playVideo() {
    LogHelper.d(TAG, "go play video...");

    // A missing proceedIntent just closes the activity with nothing launched afterwards.
    if (proceedIntent != null) {
      startActivity(proceedIntent);
    }

    finish();
  }

  @Override
  protected void showVideoPlayer() {

  }

}
