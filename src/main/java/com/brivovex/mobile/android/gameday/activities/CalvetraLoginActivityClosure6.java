package com.brivovex.mobile.android.gameday.activities;

import android.content.Intent;
import android.view.View;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;

/**
 * OnClick listener that starts the EmbeddedWebViewActivity with the privacy policy url
 */
class CalvetraLoginActivityClosure6 implements
    View.OnClickListener {

  CalvetraLoginActivity activity;

  CalvetraLoginActivityClosure6(CalvetraLoginActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, EmbeddedWebViewActivity.class);
    intent.putExtra("actionBar_title",
        activity.overrideStrings.getString(R.string.privacyPolicy));
    intent.putExtra("url", activity.overrideStrings.getString(
        R.string.privacyPolicyUrl));
    intent.putExtra("actionBar_suppressActionItems", true);
    intent.putExtra("actionBar_setAsUpEnabled", true);
    AdobeTracker.getInstance().trackState("MLB At Bat : Android : Privacy Policy");
    activity.startActivity(intent);
  }
}
