package com.brivovex.mobile.android.gameday.preference;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brivovex.mobile.android.gameday.activities.OverLoadDataActivity;

/**
 * The test setting that points data sources at other urls: it opens the list of data urls to edit.
 */
public class OverloadUrlPreference extends Preference {


    public OverloadUrlPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();
        // The activity is started from the preference's context without FLAG_ACTIVITY_NEW_TASK, so
        // that context must be an activity.
        getContext().startActivity(new Intent(getContext(), OverLoadDataActivity.class));
    }
}
