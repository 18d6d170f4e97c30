package com.brivovex.mobile.android.gameday.activities;

import android.content.Intent;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.data.IdentityError;
import com.brivovex.mobile.android.gameday.update.AtBatUpdateReceiver;
import com.brivovex.mobile.android.gameday.util.LoginUtil;
import com.brivovex.mobile.android.gameday.views.AtBatToast;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.io.Serializable;

/**
 * This class is used as a
 * {@link com.brivovex.mobile.android.gameday.util.LoginUtil.LoginFlowListener}.
 * It forwards the results of the login flow to the login activity.
 */
class CalvetraLoginActivityClosure9 implements
    LoginUtil.LoginFlowListener {

  CalvetraLoginActivity activity;

  CalvetraLoginActivityClosure9(CalvetraLoginActivity activity) {
    super();
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see
   * com.brivovex.mobile.android.gameday.util.LoginUtil.LoginFlowListener#onFlowSuccess(com.brivovex.mobile.android.lib
   * .calvetra_services.identity.UserIdentity)
   */
  @Override
  public void onFlowSuccess(UserIdentity userIdentity) {
    if (activity.getIntent() != null && "showFeatureUpdateMessageShow".equals(
        activity.getIntent().getStringExtra("showFeatureUpdateMessage"))) {
      activity.handler.post(activity.showFeatureUpdateMessage);
    }
    LogHelper.d("CalvetraLoginActivity", "going to send broadcast");
    Intent intent = AtBatUpdateReceiver.getUpdateServiceBroadcastIntent("user_login");

    if (activity.getIntent() != null && activity.getIntent().hasExtra(
        "intentSponsorship")) {
      intent.putExtra("intentSponsorship", (Serializable) activity.getIntent()
          .getSerializableExtra("intentSponsorship"));
    }

    activity.processSuccessLogin(userIdentity);
  }

  /* (non-Javadoc)
   * @see
   * com.brivovex.mobile.android.gameday.util.LoginUtil.LoginFlowListener#onFailure(com.brivovex.mobile.android.gameday
   * .data.IdentityError,
   * com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException)
   */
  @Override
  public void onFailure(IdentityError errorCode, CalvetraException e) {
    activity.errorCode = errorCode;
    activity.processErrorLogin();
  }

  /* (non-Javadoc)
   * @see com.brivovex.mobile.android.gameday.util.LoginUtil.LoginFlowListener#onSponsorshipRequestSuccess()
   */
  @Override
  public void onSponsorshipRequestSuccess() {
    activity.postSuccessSponsorshipMessage();
  }

  @Override
  public void onSponsorshipRequestFailure() {
  }

  @Override
  public void onLinkingSuccess() {
    // shows a toast notifying the user that the application has linked with the provider
    activity.handler.post(new Runnable() {
      @Override
      public void run() {
        String lianceMessage =
            activity.overrideStrings.getString(R.string.linkedWithProvider);
        new AtBatToast(activity, R.drawable.ico_link, lianceMessage).show();
      }
    });
  }

}
