/*
 * Builds a long toast from a layout with an icon and a message and shows it centred on the screen.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovex.mobile.android.gameday.R;

/**
 * The app's toast: an icon beside a short message, shown in the middle of the screen.
 */
public class AtBatToast extends Toast {

    public AtBatToast(Context context, int iconResId, String message) {
        super(context);
        // No parent is passed, because the toast shows the view itself once setView takes it.
        View view = LayoutInflater.from(context).inflate(R.layout.atbat_toast, null);
        ((ImageView) view.findViewById(R.id.atbat_toast_icon)).setImageResource(iconResId);
        ((TextView) view.findViewById(R.id.atbat_toast_message)).setText(message);
        setView(view);
        setDuration(LENGTH_LONG);
        // Zero offsets keep the toast exactly in the middle of the screen.
        setGravity(Gravity.CENTER, 0, 0);
    }
}
