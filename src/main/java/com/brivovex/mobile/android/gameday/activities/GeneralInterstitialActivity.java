/*
 * Shows a trial confirmation fragment for the SponsorshipModel passed in the "intentSponsorship"
 * extra, and finishes at once when that extra is absent. getTrialModel, setTrialModel and
 * closeInterstitial give callers access to the model and a way to close the screen.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.fragments.TrialConfirmationFragment;
import com.brivovex.mobile.android.gameday.models.SponsorshipModel;

public class GeneralInterstitialActivity extends FragmentActivity {

	private static final String FRAGMENT_TAG_TRIALCONFIRMATION = "trialconfirmationFragment";

	private TrialConfirmationFragment tcFragment;

	private SponsorshipModel model;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.trial_layout);

		tcFragment = new TrialConfirmationFragment();

		if (getIntent() != null) {

			// A missing extra yields null, which makes the activity finish below.
			model = (SponsorshipModel) getIntent().getSerializableExtra("intentSponsorship");
		} else {
			model = null;
		}

		if (model != null) {
			showTrialConfirmationFragment();
		} else {
			finish();
		}

	}

	public SponsorshipModel getTrialModel() {
		return model;
	}

	public void setTrialModel(SponsorshipModel model) {
		this.model = model;
	}

	public void closeInterstitial() {
		finish();
	}

	private void showTrialConfirmationFragment() {
		FragmentManager fragmentMgr = getSupportFragmentManager();
		FragmentTransaction fragTransaction = fragmentMgr.beginTransaction();
		// Replaces whatever occupies the fragment container and tags the fragment. commit()
		// applies the change asynchronously.
		fragTransaction.replace(R.id.fragment, tcFragment, FRAGMENT_TAG_TRIALCONFIRMATION);
		fragTransaction.commit();
	}

}
