/*
 * Runs a password-reset request for the email the user types. A click on the send button shows the
 * spinner and hands the request to a background scheduler. That background run posts a success or
 * error runnable to a Handler created on the main thread, and those runnables update the status
 * text. The errorCode field is written on the background side just before the error runnable is
 * posted and read when it runs. onCreate must run first because it creates the handler and finds
 * the views these runnables use.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.lib.calvetra_services.data.CalvetraRequest;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

public class ForgotPasswordActivity extends AtBatDrawerActivity {

	private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
	private static final int VIBRATE_TIME = 100;

	/**
	 * Maps each failure kind to an int code that getErrorText switches on to pick the user-facing
	 * string.
	 */
	enum ForgotPasswordError {
		EXCEPTION(0),
		EMAIL_EMPTY(1),
		;

		private final int errorCode;

		ForgotPasswordError(int errorCode) {
			this.errorCode = errorCode;
		}

		/**
		 * Text comes from OverrideStrings rather than plain resources. Code 0 gives the sign-in
		 * failure message, code 1 the empty-email prompt, and any other code returns an empty
		 * string.
		 */
		public String getErrorText(Context ctx, OverrideStrings strings) {
			switch (errorCode) {
				case 0:
					return strings.getString(R.string.login_sso_failed_message);
				case 1:
					return strings.getString(R.string.forgot_password_error_email_empty_prompt);
			}

			return "";
		}
	}

	private Handler handler;
	private Button sendButton;
	EditText emailView;
	TextView status;
	ProgressBar progressBar;
	/**
	 * When null at the moment the error runnable runs, the generic failure prompt is shown instead
	 * of a specific message.
	 */
	ForgotPasswordError errorCode;

	/**
	 * Runs on the main thread through handler. It vibrates for VIBRATE_TIME (100 ms), hides the
	 * spinner, then shows either the text for errorCode or the generic failure prompt.
	 */
	private Runnable emailSendErrorUiRunnable = new Runnable() {
		@Override
		public void run() {
			//Haptic feedback for the error
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_TIME);
			progressBar.setVisibility(View.GONE);
			if (errorCode != null) {
				status.setText(errorCode.getErrorText(ForgotPasswordActivity.this, overrideStrings));
			} else {
				status.setText(overrideStrings.getString(R.string.forgot_password_failure_prompt));
			}
			status.setVisibility(View.VISIBLE);
		}
	};

	private Runnable processForgotPasswordRunnable = new Runnable() {
		@Override
		public void run() {
			String email = emailView.getText().toString();
			//is the email empty?
			if (email.trim().length() == 0) {
				errorCode = ForgotPasswordError.EMAIL_EMPTY;
				processError();
				return;
			} else {
				try {
					// Any exception from the request maps to EXCEPTION, and the return keeps
					// processSuccess from also running.
					CalvetraRequest.getInstance().resetPassword(email);
				} catch (Exception e) {
					errorCode = ForgotPasswordError.EXCEPTION;
					processError();
					return;
				}
				processSuccess();
			}
		}
	};

	private Runnable emailSendSuccessUiRunnable = new Runnable() {
		@Override
		public void run() {
			progressBar.setVisibility(View.GONE);
			status.setText(overrideStrings.getString(R.string.forgot_password_success_prompt));
			status.setVisibility(View.VISIBLE);
		}
	};

	private View.OnClickListener sendButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			processEmailSend();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgot_password);

		sendButton = (Button) findViewById(R.id.forgotpass_send_button);
		sendButton.setOnClickListener(sendButtonClickListener);

		emailView = (EditText) findViewById(R.id.forgotpass_email);
		status = (TextView) findViewById(R.id.forgotpass_status);
		progressBar = (ProgressBar) findViewById(R.id.progress_spinner);

		// Created on the main thread, so posts made from the scheduler thread run their UI updates
		// on the main thread.
		handler = new Handler();


		String omniS7State = "MLB At Bat : Android : Settings : MLB.com Account : Forgot Password";
		AdobeTracker.getInstance().trackState(omniS7State);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		GamedayApplication.getInstance().configureInnerActionBar(this, getTitle(), null, null);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Strips the account and settings entries from the inherited menu before the base class
		// prepares it.
		menu.removeItem(R.id.logout);
		menu.removeItem(R.id.settings);
		menu.removeItem(R.id.action_settings);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void injectDaggerMembers() {
		DaggerInjector.getInstance().getComponent().inject(this);
	}

	final void processError() {
		handler.post(emailSendErrorUiRunnable);
	}

	/**
	 * Shows the spinner and hides any earlier status before queuing the work. The button is not
	 * disabled, so each click queues another run of the request.
	 */
	final void processEmailSend() {
		progressBar.setVisibility(View.VISIBLE);
		status.setVisibility(View.GONE);
		ThreadHelper.getScheduler().execute(processForgotPasswordRunnable);
	}

	final void processSuccess() {
		handler.post(emailSendSuccessUiRunnable);
	}
}
