/*
 * Builds and shows the app's dialogs: an alert asking whether to leave for the home team's ticket
 * site, plus dialog fragments for a permission rationale and a progress message. Both fragment
 * helpers follow one pattern. They look up any fragment already shown under the tag, then remove
 * it and show the new one in the same transaction, which goes on the back stack.
 */
package com.brivovex.mobile.android.gameday.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dialog.ProgressDialogFragment;
import com.brivovex.mobile.android.gameday.fragments.PermissionRationaleFragment;

public class DialogUtil {
    private static final String TICKETS_INTERSTITIAL_MESSAGE = "Tickets for this game are only available through the " +
            "home team's website. Would you like to continue to the home team's website to purchase tickets?";

    /**
     * The positive button dismisses the dialog and starts externalIntent from activity, while the
     * negative button only cancels it. The dialog is returned unshown, so the caller must call
     * show.
     */
    public static AlertDialog createTicketsInterstitial(final Activity activity, final Intent externalIntent) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(TICKETS_INTERSTITIAL_MESSAGE)
                .setPositiveButton("Buy Tickets", new BuyTicketsClickListener(activity, externalIntent))
                .setNegativeButton("Cancel", new CancelClickListener());
        return builder.create();
    }

    /**
     * Shows the permission rationale dialog.
     */
    public static void showPermissionRationaleDialog(AppCompatActivity activity, String message,
                                                     PermissionRationaleFragment.RationaleListener response) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("PermissionRationaleFragment_FRAG_TAG");

        if (prev != null) {
            ft.remove(prev);
        }
        // Recording the transaction on the back stack, removal included, lets a back press reverse
        // it as a whole.
        ft.addToBackStack(null);
        PermissionRationaleFragment permissionRationaleFragment = PermissionRationaleFragment.newInstance(message);
        // The listener is set on the new instance before show, which commits the transaction and
        // attaches the fragment under the same tag used in the lookup.
        permissionRationaleFragment.setRationaleListener(response).show(ft, "PermissionRationaleFragment_FRAG_TAG");
    }

    public static void showProgressDialog(AppCompatActivity context, OverrideStrings overrideStrings) {
        FragmentManager fm = context.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("ProgressDialogFragment_FRAG_TAG");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // The message text is read from overrideStrings for the authenticating string key, so
        // overrideStrings must not be null.
        ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(overrideStrings.getString(R.string.dialog_authenticating_text));
        progressDialogFragment.show(ft, "ProgressDialogFragment_FRAG_TAG");
    }

    static final class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    static final class BuyTicketsClickListener implements DialogInterface.OnClickListener {

        final Activity activity;
        final Intent externalIntent;

        BuyTicketsClickListener(Activity activity, Intent externalIntent) {
            this.activity = activity;
            this.externalIntent = externalIntent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before the stored activity launches the intent, so it does
            // not stay open behind the new screen.
            dialog.dismiss();
            this.activity.startActivity(this.externalIntent);
        }
    }
}
