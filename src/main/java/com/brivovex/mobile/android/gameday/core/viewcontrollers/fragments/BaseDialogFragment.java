package com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Base of the app's dialog fragments (which may also be shown inline): injected from the Dagger graph when
 * attached, with a way to show short messages.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * The simple name of the runtime subclass, not of this class.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Injects the fragment's members from the Dagger graph; called when the fragment is attached.
     */
    public abstract void injectDaggerMembers();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, so injected members are set before onCreate.
        injectDaggerMembers();
    }

    /**
     * Shows a message at the bottom of the fragment's view.
     */
    protected void showSnackbar(String message) {
        View view = getView();
        // With no view the message is silently dropped.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
