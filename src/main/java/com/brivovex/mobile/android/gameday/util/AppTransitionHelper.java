package com.brivovex.mobile.android.gameday.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Helper class for handling actual App level transitions.
 */
public class AppTransitionHelper {

    /**
     * Verify app is installed, then return the intent needed to transition to the specified app.
     * Otherwise return an intent for the market url, if any.
     */
    public static Intent generateIntent(Context context, String packageName, String intentUri, String androidMarketUrl) {
        // The intent URI is only tried when the package is installed. If no activity can handle
        // it, the package's launch intent is used instead.
        if ( isAppInstalled( packageName )) {
            Intent appIntent = null;
            // handle transition requests passed as a URI instead of a package (first priority)
            if (!TextUtils.isEmpty(intentUri)) {
                try {
                    // check for a activities that can handle this
                    appIntent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
                    if (!isAppInstalledToHandleIntent(appIntent)) {
                        // if there are no activities to handle that request, set it back to null.  Use the second priority
                        appIntent = null;
                    }

                } catch (URISyntaxException e) {
                    // do nothing, and use the second priority
                    appIntent = null;
                }
            }

            // handle transition requests based on packagename.
            if (appIntent == null) {
                PackageManager pm = ContextProvider.getContext().getPackageManager();
                // Returns null when the package has no launcher activity, so an installed app can
                // still yield null.
                appIntent = pm.getLaunchIntentForPackage(packageName);
            }

            return appIntent;
        }

        // App is not installed, fall back to the market url

        GamedayApplication.getInstance().getMarketType();

        // The market URL is the fallback for an app that is not installed; null when none is
        // given.
        if (!TextUtils.isEmpty(androidMarketUrl)) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(androidMarketUrl));
        } else {
            return null;
        }

    }


    /**
     * A null or empty package name counts as not installed.
     */
    public static boolean isAppInstalled(String packageName) {
        boolean value = false;

        if (!TextUtils.isEmpty(packageName)) {
            Context context = ContextProvider.getContext();
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                value = true;
            } catch (PackageManager.NameNotFoundException e) {
                value = false;
            }
        }

        return value;
    }


    /**
     * Check if there are packages that are capable to handle this specified intent
     */
    public static boolean isAppInstalledToHandleIntent(Intent intent) {

        Context context = ContextProvider.getContext();
        // MATCH_DEFAULT_ONLY limits results to activities accepting CATEGORY_DEFAULT, as
        // startActivity resolution does.
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (apps == null || apps.size() <= 0) {
            return false;
        } else {
            return true;
        }

    }
}
