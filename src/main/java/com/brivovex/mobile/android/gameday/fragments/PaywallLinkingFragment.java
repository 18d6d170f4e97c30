/*
 * Presents a linking screen with connect, skip and FAQ actions, in one of two variants chosen by a
 * boolean argument. The hosting context must implement `OnPaywallLinkClicked`; `onAttach` casts
 * the context to it and then injects `overrideStrings`. `onCreateView` binds the views, and
 * `onActivityCreated` attaches the three click listeners and fills images and texts for the chosen
 * variant. Each click is forwarded to the matching host callback.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;

import javax.inject.Inject;

public class PaywallLinkingFragment extends Fragment {
    /**
     * The same key is written in `newInstance` and read in `onActivityCreated`.
     */
    private static final String BUNDLE_KEY_USETV = "useTv";

    @Inject
    OverrideStrings overrideStrings;

    ImageView titleImageView;
    ImageView promoImageView;

    Button _skipButton;
    Button _connectButton;

    TextView _promoLogoTextView;
    TextView _enableTextView;

    ImageView _faqImageView;

    /**
     * This is the host, cast from the context in `onAttach`; all three click listeners forward
     * through it.
     */
    OnPaywallLinkClicked _onConnectClicked;

    /**
     * The host activity implements this interface to receive the three button or link actions.
     */
    public interface OnPaywallLinkClicked {
        void onConnectLinkClick();
        void onSkipClick();
        void onFaqLinkClick();
    }

    /**
     * The flag picks the variant; `onActivityCreated` reads it back with a default of false.
     */
    public static PaywallLinkingFragment newInstance(final boolean useTv) {
        PaywallLinkingFragment f = new PaywallLinkingFragment();
        Bundle b = new Bundle();
        b.putBoolean(BUNDLE_KEY_USETV, useTv);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener fields are created by field initializers when the fragment is constructed,
        // so they are non-null here. The views are bound by `onCreateView`, which has already run.
        _connectButton.setOnClickListener(connectButtonClickListener);
        _skipButton.setOnClickListener(skipButtonClickListener);
        _faqImageView.setOnClickListener(faqClickListener);

        final Bundle bundle = getArguments();
        final boolean useTv = bundle.getBoolean(BUNDLE_KEY_USETV, false);
        // In the true variant the title image is hidden and the TV icon is used; in the false
        // variant the title image is shown with its own drawable. Each variant also sets all four
        // texts from its own set of `overrideStrings` ids.
        if (useTv) {
            titleImageView.setVisibility(View.GONE);
            promoImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_tv));

            _promoLogoTextView.setText(overrideStrings
                    .getString(2131231102));
            _enableTextView.setText(overrideStrings
                    .getString(2131231100));
            _skipButton.setText(overrideStrings
                    .getString(2131231104));
            _connectButton.setText(overrideStrings
                    .getString(2131231098));
        } else {
            titleImageView.setVisibility(View.VISIBLE);
            titleImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.tv_league));
            promoImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_inapp));

            _promoLogoTextView
                    .setText(overrideStrings
                            .getString(2131231101));
            _enableTextView
                    .setText(overrideStrings
                            .getString(2131231099));
            _skipButton.setText(overrideStrings
                    .getString(2131231103));
            _connectButton
                    .setText(overrideStrings
                            .getString(2131231097));
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the context does not implement the interface, the cast exception is rethrown with
            // a message naming the context. Injection below is then never reached.
            _onConnectClicked = (OnPaywallLinkClicked) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnLinkConnectClicked");
        }
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so `container` is not used.
        View v = inflater.inflate(R.layout.fragment_paywall_linking, null);

        titleImageView = (ImageView) v.findViewById(R.id.paywall_frag_link_image_title);
        promoImageView = (ImageView) v.findViewById(R.id.paywall_frag_link_image_logo);
        _skipButton = (Button) v.findViewById(R.id.paywall_frag_link_skip_btn);
        _connectButton = (Button) v.findViewById(R.id.paywall_frag_link_connect_btn);
        _promoLogoTextView = (TextView) v.findViewById(R.id.paywall_frag_link_promo_txt);
        _enableTextView = (TextView) v.findViewById(R.id.paywall_frag_link_enable_tv);
        _faqImageView = (ImageView) v.findViewById(R.id.paywall_frag_link_faq_link_image);

        return v;
    }

    OnClickListener connectButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each listener checks for null before calling the host, so a click with no bound host
            // is ignored.
            if (_onConnectClicked != null) {
                _onConnectClicked.onConnectLinkClick();
            }

        }
    };

    OnClickListener skipButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (_onConnectClicked != null) {
                _onConnectClicked.onSkipClick();
            }
        }
    };

    OnClickListener faqClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (_onConnectClicked != null) {
                _onConnectClicked.onFaqLinkClick();
            }
        }
    };

}
