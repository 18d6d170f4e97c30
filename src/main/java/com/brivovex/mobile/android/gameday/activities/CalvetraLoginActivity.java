/*
 * Collects an e-mail address and a password and runs the login on the shared scheduler, passing
 * along the sponsorship from the intent when there is one. processLogin submits a runnable that
 * creates a LoginUtil wired to the flow listener. The listener's callbacks store their results on
 * the activity and post every view change to the handler created in onCreate. On success, the
 * extras load is scheduled, a login update is broadcast and the screen finishes with RESULT_OK. On
 * failure, the stored error code's text is shown. A successful registration started from here also
 * finishes this screen with success.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.data.IdentityError;
import com.brivovex.mobile.android.gameday.models.SponsorshipModel;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.update.AtBatUpdateReceiver;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.LoginUtil;
import com.brivovex.mobile.android.gameday.views.AtBatToast;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserCredentials;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Logs the user in to an MLB.com account with an e-mail address and a password, redeeming the sponsored trial
 * the screen was opened for, if any. Finishes with RESULT_OK once the user is logged in and the account's
 * features are loaded.
 */
public class CalvetraLoginActivity extends AdWrapperActivity {
    private static final String TAG = "CalvetraLoginActivity";
    /**
     * Request code for the registration screen; onActivityResult acts only on this one.
     */
    private static final int REQUEST_CODE_REGISTER = 1;

    @Inject
    OverrideStrings overrideStrings;

    /**
     * Created in onCreate on the main thread, so runnables posted to it run there. The login
     * callbacks use it for every view change.
     */
    Handler handler;
    ProgressBar progressBar;
    TextView emailPasswordErrorTextView;
    /**
     * Set by the flow listener just before it posts the error runnable, which reads it. A null
     * value gets a generic message.
     */
    IdentityError errorCode;
    /**
     * The sponsorship from the intent extra, or null. It goes to the login call, the registration
     * screen and the login broadcast.
     */
    SponsorshipModel sponsorshipModel;

    private EditText emailAddressText;
    private EditText passwordText;
    private Button loginButton;
    /**
     * Kept so that onDestroy can cancel the latest login submission.
     */
    private Future<?> lastRequest;

    final Runnable showFeatureUpdateMessage = new ShowFeatureUpdateMessageRunnable(this);
    private final Runnable loginErrorUiRunnable = new LoginErrorRunnable(this);
    private final LoginUtil.LoginFlowListener loginFlowListener = new LoginFlowResultListener(this);

    /**
     * Each attempt gets a new LoginUtil wired to the shared listener, and the sponsorship,
     * possibly null, is passed with the credentials.
     */
    private final Runnable processLoginRunnable = new Runnable() {
        @Override
        public void run() {
            LoginUtil loginUtil = new LoginUtil();
            loginUtil.setListener(loginFlowListener);
            loginUtil.login(new UserCredentials(emailAddressText.getText().toString(), passwordText.getText().toString()), sponsorshipModel);
        }
    };

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calvetra_login_view);
        handler = new Handler();
        // Null when the screen was opened without a sponsorship.
        sponsorshipModel = (SponsorshipModel) getIntent().getSerializableExtra("intentSponsorship");

        emailAddressText = (EditText) findViewById(R.id.email_address_edit);
        passwordText = (EditText) findViewById(R.id.password_edit);
        emailPasswordErrorTextView = (TextView) findViewById(R.id.email_password_error_text);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processLogin();
            }
        });
        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Go action submits; any other action returns false and keeps
                // its default handling.
                if (actionId != EditorInfo.IME_ACTION_GO) {
                    return false;
                }
                // Goes through the button, so both keyboard and tap use one path.
                loginButton.performClick();
                return true;
            }
        });
        findViewById(R.id.forgot_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CalvetraLoginActivity.this, ForgotPasswordActivity.class));
            }
        });
        findViewById(R.id.login_register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CalvetraLoginActivity.this, CalvetraRegisterActivity.class);
                // The sponsorship is passed to registration so it can be redeemed there too.
                if (sponsorshipModel != null) {
                    intent.putExtra("intentSponsorship", sponsorshipModel);
                }
                startActivityForResult(intent, REQUEST_CODE_REGISTER);
            }
        });
        findViewById(R.id.privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(this));
        // A sponsorship with a login message replaces the header text; otherwise the layout's
        // header stays.
        if (sponsorshipModel != null && sponsorshipModel.getLoginMessage() != null) {
            ((TextView) findViewById(R.id.login_text_header)).setText(sponsorshipModel.getLoginMessage());
        }

        AdobeTracker.getInstance().trackState(AdobeTracker.TRACK_STATE_LOGIN);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        GamedayApplication.getInstance().configureInnerActionBar(this, getTitle(), null, null);
    }

    @Override
    protected void onDestroy() {
        // cancel(true) also interrupts the task if it is already running.
        if (lastRequest != null) {
            lastRequest.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The account, search and preferences items are removed from the menu on this screen.
        menu.removeItem(R.id.menu_account);
        menu.removeItem(R.id.menu_search);
        menu.removeItem(R.id.menu_preferences);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false means the search key opens no search here.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // registering logs the new user in
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK) {
            // The registration result and its data are passed up, so the caller sees the same
            // success as after a login.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void dismissKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    final void processLogin() {
        // Hides the keyboard and any earlier error before the request starts. The progress bar
        // stays visible until the success or error runnable hides it.
        dismissKeyboard();
        emailPasswordErrorTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Each call submits a new task and keeps only the newest future, so onDestroy cancels only
        // the last one.
        lastRequest = ThreadHelper.getScheduler().submit(processLoginRunnable);
    }

    /**
     * The user is logged in: the app loads the extras of the user's features and tells the update service.
     */
    final void processSuccessLogin(UserIdentity userIdentity) {
        LogHelper.d(TAG, "logged in as " + userIdentity.getId());
        // The extras load runs on the scheduler after the delay the registration screen defines.
        ThreadHelper.getScheduler().schedule(ExtrasHelper.lazyLoadExtrasRunnable, CalvetraRegisterActivity.LAZY_LOAD_EXTRAS_DELAY, TimeUnit.MILLISECONDS);
        // The login broadcast carries the sponsorship, when there is one, to the update receiver.
        Intent update = AtBatUpdateReceiver.getUpdateServiceBroadcastIntent("user_login");
        if (sponsorshipModel != null) {
            update.putExtra("intentSponsorship", sponsorshipModel);
        }
        sendBroadcast(update);
        // Hiding the progress bar, setting the result and finishing are posted to the handler, so
        // they run on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    final void processErrorLogin() {
        handler.post(loginErrorUiRunnable);
    }

    final void postSuccessSponsorshipMessage() {
        // Nothing is posted without a sponsorship or with a blank message; for example, "  " trims
        // to empty.
        final String message = sponsorshipModel == null ? null : sponsorshipModel.getSuccessMessage();
        if (message == null || message.trim().length() == 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The toast shows the green check icon with the sponsorship's success message.
                new AtBatToast(CalvetraLoginActivity.this, R.drawable.icon_check_green, message).show();
            }
        });
    }

    /**
     * OnClick listener that starts the EmbeddedWebViewActivity with the privacy policy url
     */
    static class PrivacyPolicyClickListener implements
        View.OnClickListener {

      CalvetraLoginActivity activity;

      PrivacyPolicyClickListener(CalvetraLoginActivity activity) {
        super();
        this.activity = activity;
      }

      @Override
      public void onClick(View view) {
        // Opens the privacy policy in the generic web view screen, passing the title, the URL and
        // the action bar flags as extras.
        Intent intent = new Intent(activity, EmbeddedWebViewActivity.class);
        intent.putExtra("actionBar_title",
            activity.overrideStrings.getString(R.string.privacyPolicy));
        intent.putExtra("url", activity.overrideStrings.getString(
            R.string.privacyPolicyUrl));
        intent.putExtra("actionBar_suppressActionItems", true);
        intent.putExtra("actionBar_setAsUpEnabled", true);
        // The privacy policy view is reported as a tracking state before the screen opens.
        AdobeTracker.getInstance().trackState("MLB At Bat : Android : Privacy Policy");
        activity.startActivity(intent);
      }
    }

    /**
     * This Runnable calls
     * {@link LoginUtil#showFeatureUpdateMessage} with the activity's feature manager.
     */
    static class ShowFeatureUpdateMessageRunnable implements Runnable {

      CalvetraLoginActivity activity;

      ShowFeatureUpdateMessageRunnable(CalvetraLoginActivity activity) {
        super();
        this.activity = activity;
      }

      @Override
      public void run() {
        // Shows LoginUtil's feature update message for this activity's feature manager. It is
        // posted only when the intent asked for it.
        LoginUtil.showFeatureUpdateMessage(activity, activity.featureManager);
      }
    }

    /**
     * Runnable called when the login request fails
     * It vibrates the device, and sets the text of the error message given by the login call.
     */
    static class LoginErrorRunnable implements Runnable {

      CalvetraLoginActivity activity;

      LoginErrorRunnable(CalvetraLoginActivity activity) {
        super();
        this.activity = activity;
      }

      @Override
      public void run() {
        // vibrate briefly to indicate error
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 100 milliseconds.
        v.vibrate(100L);
        activity.progressBar.setVisibility(View.GONE);
        // errorCode was stored by onFailure before this runnable was posted.
        if (activity.errorCode != null) {
          activity.emailPasswordErrorTextView.setText(activity.errorCode.getErrorText(activity.overrideStrings));
        } else {
          //error code was null, so set to generic
          activity.emailPasswordErrorTextView.setText(activity.overrideStrings.getString(R.string.unknownIssueLegal));
        }

        activity.emailPasswordErrorTextView.setVisibility(View.VISIBLE);

      }
    }

    /**
     * This class is used as a
     * {@link com.brivovex.mobile.android.gameday.util.LoginUtil.LoginFlowListener}.
     * It forwards the results of the login flow to the login activity.
     */
    static class LoginFlowResultListener implements
        LoginUtil.LoginFlowListener {

      CalvetraLoginActivity activity;

      LoginFlowResultListener(CalvetraLoginActivity activity) {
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
        // The message is posted only when the extra equals the exact string
        // "showFeatureUpdateMessageShow".
        if (activity.getIntent() != null && "showFeatureUpdateMessageShow".equals(
            activity.getIntent().getStringExtra("showFeatureUpdateMessage"))) {
          activity.handler.post(activity.showFeatureUpdateMessage);
        }
        LogHelper.d("CalvetraLoginActivity", "going to send broadcast");
        Intent intent = AtBatUpdateReceiver.getUpdateServiceBroadcastIntent("user_login");

        if (activity.getIntent() != null && activity.getIntent().hasExtra(
            "intentSponsorship")) {
          intent.putExtra("intentSponsorship", activity.getIntent()
              .getSerializableExtra("intentSponsorship"));
        }

        // processSuccessLogin does the extras scheduling, the broadcast and the finishing.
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
        // Stored before posting, so the error runnable reads this call's code.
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

      /**
       * A failed sponsorship request shows nothing here.
       */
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
}
