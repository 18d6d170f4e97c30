/*
 * Extends the support-library share action provider only to keep the Context it was built with.
 */
package com.brivovex.mobile.android.gameday.widget;

import android.content.Context;

public class ShareActionProvider extends android.support.v7.widget.ShareActionProvider {

    private Context context;

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

}
