/*
 * Shows a confirmation screen inside a GeneralInterstitialActivity. onCreateView inflates the
 * layout and keeps references to the promo image, continue button and error label.
 * onActivityCreated then reads the host's trial SponsorshipModel, clears the label, loads any
 * image URLs and makes the button close the interstitial. The view fields must be assigned by
 * onCreateView before onActivityCreated uses them, and the fragment lifecycle runs the two in that
 * order.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.GeneralInterstitialActivity;
import com.brivovex.mobile.android.gameday.models.SponsorshipModel;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.views.ResizableImageView;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * Fragment for Trial Mobile Conversion page
 */
public class TrialConfirmationFragment extends Fragment {

    private static final String TAG = "TrialConfirmationFragment";

    private ResizableImageView _promoImage;
    private ResizableImageView _continueButton;
    private Handler _handler;
    private TextView _errorLabel;

    /**
     * Populates the button and promo images in the Trial Mobile Convert page.
     */
    private void initializeImages(final SponsorshipModel trialModel) {
        // With a null model both images keep what the layout defines, while the caller still
        // clears the label and attaches the click listener.
        if (trialModel == null) {
            LogHelper.d(TAG, "trial model is null...");
            return;
        }

        if (!TextUtils.isEmpty(trialModel.getButtonCloseNormalImageUrl())) {
            ImageHelper.setImage(_continueButton, trialModel.getSuccessButtonImageUrl());
        }

        final String promoImageUrl = trialModel.getSuccessImageUrl();
        // A null or empty URL skips loading and leaves the layout's promo image in place.
        if(!TextUtils.isEmpty(promoImageUrl)){
            ImageHelper.setImage(_promoImage, promoImageUrl);
        }
    }

    private void initializeLabels() {
        /**
         * no error message is currently needed
         */
        _errorLabel.setText("");
        return;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // we must create a handler for the main message loop
        _handler = new Handler();

        // The cast assumes the host is a GeneralInterstitialActivity, and any other host throws
        // ClassCastException here.
        final SponsorshipModel trialModel = ((GeneralInterstitialActivity) getActivity()).getTrialModel();

        initializeLabels();
        initializeImages(trialModel);

        // The listener looks up the activity when the click happens rather than holding the one
        // seen at creation.
        _continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((GeneralInterstitialActivity) getActivity()).closeInterstitial();
            }
        });
    }    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

            final View view = inflater.inflate(R.layout.trial_confirmation_fragment,
                    null);
            // Each ID must exist in this layout, or findViewById returns null and the later
            // setText or setOnClickListener call throws NullPointerException.
            _promoImage = (ResizableImageView)view.findViewById(R.id.trialConfirmationPromo);
            _continueButton = (ResizableImageView)view.findViewById(R.id.trialConfirmationContinueButton);
            _errorLabel = (TextView)view.findViewById(R.id.trialConfirmationErrorLabel);
        return view;
    }
}
