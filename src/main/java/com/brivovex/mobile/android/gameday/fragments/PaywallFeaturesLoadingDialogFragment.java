/*
 * Shows a progress panel that can switch to a success or an error panel with one shared button.
 * `onAttach` injects `overrideStrings`, and `onCreateView` binds the views and sets the loading
 * state. `onActivityCreated` then puts the optional initial message into the progress text.
 * Callers move between states with `showLoading`, `showComplete` and `showError`, which work only
 * once the view exists. The listeners must be set before the matching show call, because the
 * button is handed whichever listener the field holds at that moment.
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
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;

import javax.inject.Inject;

/**
 * Show a dialog to indicate linking happening and success/failure. If failed, a
 * retry button will be displayed which will call the retry listener if
 * one was set.
 */
public class PaywallFeaturesLoadingDialogFragment extends Fragment {
    /**
     * Each state method makes one of these two panels visible and the other `GONE`, so only one
     * shows at a time.
     */
    View loadingContainer;
    View successErrorContainer;

    TextView errorText;
    TextView progressText;
    TextView successText;

    Button dismissRetry;
    /**
     * This field is read only inside `showComplete`, so replacing it later does not change a
     * button that is already showing.
     */
    OnClickListener onDismissListener;

    OnClickListener retryListener;

    /**
     * This flag is false while loading and true once a success or error state is shown; hosts read
     * it through `canGoBack()`.
     */
    boolean canGoBack = false;

    @Inject
    OverrideStrings overrideStrings;

    /**
     * Both keys are always put into the bundle, so `containsKey` in `onActivityCreated` is true
     * even when the caller passed null.
     */
    public static final PaywallFeaturesLoadingDialogFragment newInstance(String title, String initialMessage) {
        PaywallFeaturesLoadingDialogFragment f = new PaywallFeaturesLoadingDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("initialMessage", initialMessage);
        f.setArguments(args);

        return f;
    }

    public boolean canGoBack() {
        return canGoBack;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args.containsKey("title")) {

        }

        // This runs after `onCreateView`, so `progressText` is already bound.
        if (args.containsKey("initialMessage")) {
            progressText.setText(args.getString("initialMessage"));
        }
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Injection must happen here so that `overrideStrings` is set before any show method reads
        // it.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_paywall_progress, null);

        onInitializeViewReferences(rootView);

        return rootView;
    }


    /**
     * This method binds every view field and sets the initial loading state. `INVISIBLE` keeps the
     * button's space in the layout, whereas `GONE` on the container removes it.
     */
    protected void onInitializeViewReferences(ViewGroup rootView) {
        progressText = (TextView) rootView.findViewById(R.id.progress_dialog_text);

        loadingContainer = rootView.findViewById(R.id.loading_container);

        successErrorContainer = rootView.findViewById(R.id.success_error_container);

        successText = (TextView) rootView.findViewById(R.id.progress_success_msg);

        errorText = (TextView) rootView.findViewById(R.id.progress_error_msg);

        dismissRetry = (Button) rootView.findViewById(R.id.dismiss_retry_btn);

        loadingContainer.setVisibility(View.VISIBLE);
        successErrorContainer.setVisibility(View.GONE);
        dismissRetry.setVisibility(View.INVISIBLE);
    }

    public void setOnDismissListener(OnClickListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setRetryListener(OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showComplete() {
        canGoBack = true;
        loadingContainer.setVisibility(View.GONE);
        successErrorContainer.setVisibility(View.VISIBLE);
        successText.setVisibility(View.VISIBLE);
        // The text comes from `overrideStrings` by numeric id, not from `R.string`.
        successText.setText(overrideStrings.getString(2131231265));
        errorText.setVisibility(View.GONE);
        dismissRetry.setText(overrideStrings.getString(2131231239));
        // The button now acts as dismiss; if no dismiss listener was set, clicking does nothing.
        dismissRetry.setOnClickListener(onDismissListener);
        dismissRetry.setVisibility(View.VISIBLE);
    }

    /**
     * `showComplete` is called first, and the text is replaced afterwards because `showComplete`
     * sets its own success text.
     */
    public void showCompleteWithIAP() {
        showComplete();
        successText.setText(overrideStrings.getString(2131231266));
    }

    public void showError() {
        canGoBack = true;
        loadingContainer.setVisibility(View.GONE);
        successErrorContainer.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        successText.setVisibility(View.GONE);
        // The error message text is not set here, so `errorText` shows whatever the layout or
        // earlier code left in it.
        dismissRetry.setText(overrideStrings.getString(2131231256));
        // The same button is reused for retry; it takes `retryListener` as it is at this moment.
        dismissRetry.setOnClickListener(retryListener);
        dismissRetry.setVisibility(View.VISIBLE);
    }

    /**
     * `successText` and `errorText` visibility are left untouched here; they are hidden only
     * because their container is `GONE`.
     */
    public void showLoading() {
        canGoBack = false;
        loadingContainer.setVisibility(View.VISIBLE);
        successErrorContainer.setVisibility(View.GONE);
        dismissRetry.setVisibility(View.INVISIBLE);
    }
}
