package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.brivovex.mobile.android.gameday.R;

/**
 * Runnable called when the login request fails
 * It vibrates the device, and sets the text of the error message given by the login call.
 */
class CalvetraLoginActivityClosure8 implements Runnable {

  CalvetraLoginActivity activity;

  CalvetraLoginActivityClosure8(CalvetraLoginActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void run() {
    // vibrate briefly to indicate error
    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(100L);
    activity.progressBar.setVisibility(View.GONE);
    if (activity.errorCode != null) {
      activity.emailPasswordErrorTextView.setText(activity.errorCode.getErrorText(activity.overrideStrings));
    } else {
      //error code was null, so set to generic
      activity.emailPasswordErrorTextView.setText(activity.overrideStrings.getString(R.string.unknownIssueLegal));
    }

    activity.emailPasswordErrorTextView.setVisibility(View.VISIBLE);

  }
}
