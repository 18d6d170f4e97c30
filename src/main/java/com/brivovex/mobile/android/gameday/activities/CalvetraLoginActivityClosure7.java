package com.brivovex.mobile.android.gameday.activities;

import com.brivovex.mobile.android.gameday.util.LoginUtil;

/**
 * This Runnable calls
 * {@link LoginUtil#showFeatureUpdateMessage} with the activity's feature manager.
 */
class CalvetraLoginActivityClosure7 implements Runnable {

  CalvetraLoginActivity activity;

  CalvetraLoginActivityClosure7(CalvetraLoginActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void run() {
    LoginUtil.showFeatureUpdateMessage(activity, activity.featureManager);
  }
}
