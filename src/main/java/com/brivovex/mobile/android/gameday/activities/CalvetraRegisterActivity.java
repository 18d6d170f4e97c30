/*
 * Runs the account-registration screen: it checks the email, password and confirmation fields,
 * builds a UserIdentity with opt-in subscriptions on a scheduler thread, and hands it to
 * LoginUtil, whose listener reports success or failure back here. Failures and validation messages
 * are posted through the main-thread Handler, which vibrates, hides the progress bar and shows the
 * error text. On success it records trial details in default SharedPreferences, schedules a lazy
 * extras load, and returns a success result, showing a sponsorship interstitial first when one is
 * configured. onCreate must run before any registration, since it creates the Handler and binds
 * every view the flow reads.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.data.IdentityError;
import com.brivovex.mobile.android.gameday.models.SponsorshipModel;
import com.brivovex.mobile.android.gameday.update.AtBatUpdateReceiver;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.LoginUtil;
import com.brivovex.mobile.android.gameday.views.AtBatToast;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserCredentials;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * overrideStrings must already be injected through injectDaggerMembers when onCreate runs, because
 * onCreate reads it straight away to set the checkbox and help button labels.
 */
public class CalvetraRegisterActivity extends AdWrapperActivity {
    public static final int LAZY_LOAD_EXTRAS_DELAY = 100;
    private static final String TAG = "CalvetraRegisterActivity";
    private static final int VIBRATE_TIME = 100;
    private String confirmPassword;
    private EditText confirmPasswordText;
    String emailAddress;
    private EditText emailAddressText;
    TextView emailPasswordErrorView;
    /**
     * Set by onFailure and read by registerErrorUiRunnable; when it is null the generic
     * unknown-error message is shown instead.
     */
    IdentityError errorCode;
    /**
     * Created in onCreate on the main thread, so any Runnable posted to it touches views on that
     * thread even when the post comes from a scheduler thread.
     */
    Handler handler;
    private TextView headerText;
    private TextView headerText2;
    private Button helpButton;
    private View.OnClickListener helpButtonClickListener;
    private Future<?> lastRequest;
    /**
     * Receives the result of the LoginUtil.register call made in processRegisterRunnable; the two
     * sponsorship callbacks deliberately do nothing here.
     */
    LoginUtil.LoginFlowListener loginFlowListener = new LoginUtil.LoginFlowListener() {
        public void onFlowSuccess(UserIdentity userIdentity) {
            Intent updateServiceBroadcastIntent = AtBatUpdateReceiver.getUpdateServiceBroadcastIntent("user_register");
            // The sponsorship passed in when this screen started is copied onto the update
            // broadcast so the receiver gets the same SponsorshipModel.
            if (CalvetraRegisterActivity.this.getIntent() != null && CalvetraRegisterActivity.this.getIntent().hasExtra("intentSponsorship")) {
                updateServiceBroadcastIntent.putExtra("intentSponsorship", CalvetraRegisterActivity.this.getIntent().getSerializableExtra("intentSponsorship"));
            }
            CalvetraRegisterActivity.this.sendBroadcast(updateServiceBroadcastIntent);
            // The broadcast is sent before processSuccessRegister, which may finish this activity.
            processSuccessRegister(userIdentity);
        }

        public void onFailure(IdentityError identityError, CalvetraException calvetraException) {
            CalvetraRegisterActivity.this.errorCode = identityError;
            // The error is stored in a field first because registerErrorUiRunnable takes no
            // arguments and reads errorCode when it runs.
            processException();
        }

        public void onSponsorshipRequestSuccess() {
        }

        public void onSponsorshipRequestFailure() {
        }

        public void onLinkingSuccess() {
            // Posted through the handler so the toast is created on the main thread whatever
            // thread the callback arrives on.
            handler.post(new Runnable() {
                public void run() {
                    new AtBatToast(CalvetraRegisterActivity.this, R.drawable.toast_checkbox, overrideStrings.getString(R.string.linking_success_toast)).show();
                }
            });
        }
    };
    String nickName;
    private EditText nickNameText;
    CheckBox optInCheckBox;
    CheckBox optInTrialCheckBox;
    @Inject
    OverrideStrings overrideStrings;
    String password;
    private EditText passwordText;
    private TextView privacyPolicy;
    private View.OnClickListener privacyPolicyClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(CalvetraRegisterActivity.this, EmbeddedWebViewActivity.class);
            intent.putExtra("actionBar_title", overrideStrings.getString(R.string.embedded_webview_privacy_title));
            intent.putExtra("url", overrideStrings.getString(R.string.regwall_privacy_policy_url));
            intent.putExtra("actionBar_suppressActionItems", true);
            intent.putExtra("actionBar_setAsUpEnabled", true);
            startActivity(intent);
        }
    };
    /**
     * Submitted to the scheduler by processRegister only after validation passes; it reads the
     * field values captured there and the checkbox states, then starts registration.
     */
    private Runnable processRegisterRunnable = new Runnable() {
        public void run() {
            ArrayList<String> subscriptions;
            LogHelper.d(CalvetraRegisterActivity.TAG, "runnable::_processRegisterRunnable");
            boolean isOptInAuthorized = false;
            ArrayList<String> optInSubs = new ArrayList<>();
            // For example, with the main box unchecked and the trial box visible and checked,
            // opt-in is authorized; if the sponsorship has an empty opt-in subscription, the list
            // stays empty, so optin is set true but no subscriptions are attached.
            if (CalvetraRegisterActivity.this.optInCheckBox.isChecked() || (CalvetraRegisterActivity.this.optInTrialCheckBox.isShown() && CalvetraRegisterActivity.this.optInTrialCheckBox.isChecked())) {
                isOptInAuthorized = true;
                if (CalvetraRegisterActivity.this.optInCheckBox.isChecked()) {
                    optInSubs.add("428");
                }
                // The trial subscription is only added when the trial box is on screen, checked,
                // and the sponsorship supplies a non-empty subscription value.
                if (CalvetraRegisterActivity.this.optInTrialCheckBox.isShown() && CalvetraRegisterActivity.this.optInTrialCheckBox.isChecked() && CalvetraRegisterActivity.this.sponsorshipModel != null && !TextUtils.isEmpty(CalvetraRegisterActivity.this.sponsorshipModel.getOptInSubscription())) {
                    optInSubs.add(CalvetraRegisterActivity.this.sponsorshipModel.getOptInSubscription());
                }
            }
            // Built from the fields copied in processRegister, not from the EditTexts, so edits
            // made after the button press do not affect this request.
            UserIdentity userIdentity = new UserIdentity(new UserCredentials(CalvetraRegisterActivity.this.emailAddress, CalvetraRegisterActivity.this.password));
            userIdentity.setNickname(CalvetraRegisterActivity.this.nickName);
            userIdentity.setOptin(isOptInAuthorized);
            if (isOptInAuthorized) {
                LogHelper.d(CalvetraRegisterActivity.TAG, "optin is true");
                subscriptions = optInSubs;
            } else {
                subscriptions = null;
            }
            // An empty list is never sent; setOptinSubscriptions is only called when at least one
            // subscription was collected.
            if (subscriptions != null && subscriptions.size() > 0) {
                userIdentity.setOptinSubscriptions(subscriptions);
            }
            LoginUtil loginUtil = new LoginUtil();
            loginUtil.setListener(CalvetraRegisterActivity.this.loginFlowListener);
            loginUtil.register(userIdentity, CalvetraRegisterActivity.this.sponsorshipModel);
        }
    };
    /**
     * Posted by processException on the handler; it gives the same vibrate, hide-progress and
     * show-text feedback as updateStatus, but takes its text from errorCode.
     */
    private Runnable registerErrorUiRunnable = new Runnable() {
        public void run() {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            progressBar.setVisibility(View.GONE);
            if (errorCode != null) {
                emailPasswordErrorView.setText(errorCode.getErrorText(overrideStrings));
            } else {
                emailPasswordErrorView.setText(overrideStrings.getString(R.string.login_unknown_error_generic));
            }
            emailPasswordErrorView.setVisibility(View.VISIBLE);
        }
    };
    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            processRegister();
        }
    };
    Button registerButton;
    SponsorshipModel sponsorshipModel;
    ProgressBar progressBar;
    private TextView termsTextView;

    public CalvetraRegisterActivity() {
        super();
        // Opens the help page in EmbeddedWebViewActivity with horizontal scrolling enabled and the
        // extra action items suppressed.
        this.helpButtonClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CalvetraRegisterActivity.this, EmbeddedWebViewActivity.class);
                intent.putExtra("title", "MLB Help");
                intent.putExtra("url", overrideStrings.getString(R.string.regwall_help_url));
                intent.putExtra("hscroll", true);
                intent.putExtra("actionBar_setAsUpEnabled", true);
                intent.putExtra("actionBar_title", "FAQ");
                intent.putExtra("actionBar_suppressActionItems", true);
                startActivity(intent);
            }
        };
    }

    private void dismissKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
    }

    final void processException() {
        // Only posts the error UI; the actual message depends on the errorCode value at the moment
        // the Runnable runs.
        handler.post(this.registerErrorUiRunnable);
    }

    /**
     * Called from the register button, and also from the nickname field's Go action through
     * performClick; it shows the progress bar before validating, and every validation failure
     * hides it again through updateStatus.
     */
    final void processRegister() {
        dismissKeyboard();
        emailPasswordErrorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        emailAddress = emailAddressText.getText().toString();
        password = passwordText.getText().toString();
        confirmPassword = confirmPasswordText.getText().toString();
        nickName = nickNameText.getText().toString();
        // Checks run in order: blank email, then blank password, then mismatch. Email "  " fails
        // as blank; password "abc" with confirmation "abd" fails as unmatched; both "abc" submits
        // the request. The confirmation is compared exactly, without trimming.
        if (emailAddress == null || emailAddress.trim().length() == 0) {
            updateStatus(overrideStrings.getString(R.string.error_blank_email_address));
        } else if (password != null && password.trim().length() != 0) {
            if (!password.equals(confirmPassword)) {
                updateStatus(overrideStrings.getString(R.string.error_unmatched_email_address));
            } else {
                // Registration runs on the shared scheduler, not on the main thread, and the
                // returned Future is kept in lastRequest.
                lastRequest = ThreadHelper.getScheduler().submit(processRegisterRunnable);
            }
        } else {
            updateStatus(overrideStrings.getString(R.string.error_blank_password));
        }
    }

    /**
     * Called from onFlowSuccess; the new identity's id and fingerprint are combined with the email
     * and password captured in processRegister.
     */
    final void processSuccessRegister(Identity identity) {
        UserCredentials credentials = new UserCredentials(emailAddress, password);
        UserIdentity userIdentity = new UserIdentity(identity.getId(), identity.getFingerprint(), credentials);
        if (sponsorshipModel != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // A sponsorship of type "tvTrial" stores the email and trial end message under the
            // TVTrial keys; any other type uses the TrialUser and TrialRedeemed keys. getType must
            // not return null here.
            if (sponsorshipModel.getType().equals("tvTrial")) {
                editor.putString("TVTrialUser", userIdentity.getUserCredentials().getEmailAddress());
                editor.putString("TVTrialRedeemed", sponsorshipModel.getTrialEndMessage());
            } else {
                editor.putString("TrialUser", userIdentity.getUserCredentials().getEmailAddress());
                editor.putString("TrialRedeemed", sponsorshipModel.getTrialEndMessage());
            }
            editor.apply();
        }
        // Extras are loaded on the scheduler 100 ms later, independent of whether this activity
        // finishes or shows the interstitial.
        ThreadHelper.getScheduler().schedule(ExtrasHelper.lazyLoadExtrasRunnable, 100, TimeUnit.MILLISECONDS);
        LogHelper.d(TAG, "Inside processSuccessRegister with identity point as " + userIdentity.getId());
        Intent intent = new Intent();
        intent.putExtra("registerSuccess", true);
        // RESULT_OK with registerSuccess true is set before either exit path, so the caller sees
        // success even if the interstitial is dismissed.
        setResult(-1, intent);
        // With no sponsorship, or one without a success image URL, the screen closes at once;
        // otherwise the interstitial opens and onActivityResult closes this screen when it
        // returns.
        if (sponsorshipModel == null || TextUtils.isEmpty(sponsorshipModel.getSuccessImageUrl())) {
            finish();
            return;
        }
        Intent intent2 = new Intent(this, GeneralInterstitialActivity.class);
        intent2.putExtra("intentSponsorship", sponsorshipModel);
        startActivityForResult(intent2, 2);
    }

    /**
     * Posted through the handler so it can be called from any thread; it gives the caller the same
     * feedback as a server error, but with the given validation text.
     */
    private void updateStatus(final String status) {
        handler.post(new Runnable() {
            public void run() {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                progressBar.setVisibility(View.GONE);
                emailPasswordErrorView.setText(status);
                emailPasswordErrorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The account, search and preferences items are removed so the user cannot leave the form
     * through the shared menu.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.removeItem(R.id.menu_account);
        menu.removeItem(R.id.menu_search);
        menu.removeItem(R.id.menu_preferences);
        return super.onPrepareOptionsMenu(menu);
    }

    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    /**
     * Returning false blocks the search UI from opening over the registration form.
     */
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Only request code 2, the sponsorship interstitial started in processSuccessRegister, is
     * handled; other codes are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, "inside onActivityResult:" + resultCode + ":requestCode:" + requestCode);
        switch (requestCode) {
            // The interstitial's own resultCode is not checked: registration already succeeded, so
            // success is reported and the screen closes in every case.
            case 2:
                Intent intent = new Intent();
                intent.putExtra("registerSuccess", true);
                setResult(-1, intent);
                finish();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calvetra_register_view);
        // This must be created before any click can reach processRegister or the listener
        // callbacks, since they all post to it.
        this.handler = new Handler();
        this.headerText = (TextView) findViewById(R.id.register_text_header);
        this.headerText2 = (TextView) findViewById(R.id.register_text_header2);
        this.optInCheckBox = (CheckBox) findViewById(R.id.email_me_offers);
        this.optInCheckBox.setText(this.overrideStrings.getString(R.string.regwall_email_me));
        this.optInTrialCheckBox = (CheckBox) findViewById(R.id.email_me_trial_offers);
        this.registerButton = (Button) findViewById(R.id.register_button);
        this.registerButton.setOnClickListener(this.registerClickListener);
        this.privacyPolicy = (TextView) findViewById(R.id.privacy_policy);
        this.privacyPolicy.setOnClickListener(this.privacyPolicyClickListener);
        this.helpButton = (Button) findViewById(R.id.register_help_button);
        this.helpButton.setText(this.overrideStrings.getString(R.string.regwall_register_faq));
        this.helpButton.setOnClickListener(this.helpButtonClickListener);
        this.emailPasswordErrorView = (TextView) findViewById(R.id.email_password_error_text);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.emailAddressText = (EditText) findViewById(R.id.email_address_edit);
        this.passwordText = (EditText) findViewById(R.id.password_edit);
        this.confirmPasswordText = (EditText) findViewById(R.id.confirmpassword_edit);
        this.nickNameText = (EditText) findViewById(R.id.nickname_edit);
        this.nickNameText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 2 is the IME "Go" action
                if (actionId != 2) {
                    return false;
                }
                registerButton.performClick();
                return true;
            }
        });
        this.termsTextView = (TextView) findViewById(R.id.terms_tv);
        // The sponsorship is optional; without it the default header stays visible and the trial
        // checkbox and terms text keep their layout defaults.
        this.sponsorshipModel = (SponsorshipModel) getIntent().getSerializableExtra("intentSponsorship");
        if (this.sponsorshipModel != null) {
            initializeSponsorship(this.sponsorshipModel);
        }
    }

    /**
     * Replaces the default header with the sponsorship's HTML login message and shows the trial
     * opt-in and terms link only when the sponsorship supplies the needed values.
     */
    private void initializeSponsorship(SponsorshipModel model) {
        this.headerText2.setText(Html.fromHtml(model.getLoginMessage()));
        this.headerText.setVisibility(View.GONE);
        // The trial box needs both a label and a subscription; with either one empty it is hidden
        // and unchecked, so processRegisterRunnable treats it as off because isShown is false.
        if (TextUtils.isEmpty(model.getOptInLabel()) || TextUtils.isEmpty(model.getOptInSubscription())) {
            this.optInTrialCheckBox.setChecked(false);
            this.optInTrialCheckBox.setVisibility(View.GONE);
        } else {
            // When shown, the trial opt-in starts checked, so the user has to clear it to decline.
            this.optInTrialCheckBox.setChecked(true);
            this.optInTrialCheckBox.setVisibility(View.VISIBLE);
            this.optInTrialCheckBox.setText(model.getOptInLabel());
        }
        // The terms link needs both text and a URL; otherwise termsTextView keeps its layout state
        // and gets no click listener.
        if (!TextUtils.isEmpty(model.getTermsAndConditionsText()) && !TextUtils.isEmpty(model.getTermsAndConditionsUrl())) {
            this.termsTextView.setText(model.getTermsAndConditionsText());
            this.termsTextView.setVisibility(View.VISIBLE);
            // The URL and title are copied into final locals so the click listener keeps the
            // values read here.
            final String termsAndConditionsUrl = model.getTermsAndConditionsUrl();
            final String termsAndConditionTitle = model.getTermsAndConditionTitle();
            this.termsTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(CalvetraRegisterActivity.this, EmbeddedWebViewActivity.class);
                    intent.putExtra("actionBar_title", termsAndConditionTitle);
                    intent.putExtra("url", termsAndConditionsUrl);
                    intent.putExtra("actionBar_suppressActionItems", true);
                    intent.putExtra("actionBar_setAsUpEnabled", true);
                    CalvetraRegisterActivity.this.startActivity(intent);
                }
            });
        }
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The inner action bar is configured in onPostCreate, after onCreate has set the content
        // view, using this activity's title.
        GamedayApplication.getInstance().configureInnerActionBar(this, getTitle(), null, null);
    }
}
