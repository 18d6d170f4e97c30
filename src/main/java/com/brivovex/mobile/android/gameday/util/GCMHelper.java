/*
 * Checks Google Play services using the held context. Only a ConnectionResult.SUCCESS code gives
 * true, and any other result code gives false.
 */
package com.brivovex.mobile.android.gameday.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GCMHelper {
    private final Context context;

    public GCMHelper(Context context) {
        this.context = context;
    }

    public boolean isGooglePlayServicesAvailable(){
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
