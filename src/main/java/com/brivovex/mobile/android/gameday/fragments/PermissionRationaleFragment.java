/*
 * Shows the message given to newInstance in an alert with OK and Cancel buttons and reports the
 * user's choice to the listener. OK calls onAccept. Cancel, back or a touch outside the dialog
 * calls onCancel. The message is kept in the fragment arguments, so it survives recreation of the
 * fragment. The listener is a plain field and is lost when the fragment is recreated, so it must
 * be set again or no choice is reported.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Explains why the app asks for a permission, and lets the user go on to the request or not.
 */
public class PermissionRationaleFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    /**
     * Told whether the user accepted the rationale.
     */
    public interface RationaleListener extends com.brivovex.mobile.android.gameday.fragments.RationaleListener {
    }

    /**
     * Null until setRationaleListener is called; every callback checks for null before using it.
     */
    private RationaleListener rationaleListener;

    public static PermissionRationaleFragment newInstance(String message) {
        PermissionRationaleFragment fragment = new PermissionRationaleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public PermissionRationaleFragment setRationaleListener(RationaleListener rationaleListener) {
        this.rationaleListener = rationaleListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (rationaleListener != null) {
                            rationaleListener.onAccept();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (rationaleListener != null) {
                            rationaleListener.onCancel();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A dialog cancel covers back and touches outside the dialog, not the buttons, so each way
        // of closing reports once.
        super.onCancel(dialog);
        if (rationaleListener != null) {
            rationaleListener.onCancel();
        }
    }
}
