/*
 * Builds the version string from the app name, switching to the alternate app name when the
 * feature manager reports the access feature, followed by the package's version name.
 */
package com.brivovex.mobile.android.gameday.atbat;

import android.content.pm.PackageManager;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;

public class MainGamedayApplication extends GamedayApplication {

    private static final String TAG = MainGamedayApplication.class.getSimpleName();

    @Override
    public String getVersionString() {
        String versionCode = getResources().getString(R.string.unknown);
        String appName = getString(R.string.app_name);

        if (super.getFeatureManager().isAndroidFeatureAvailable( "mobile.atBatAccess" )) {
            appName = getString(R.string.app_name_pressbox);
        }

        // If the package lookup fails, the stack trace is printed and the unknown string is kept.
        // Name and version are joined with no separator.
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName + versionCode;
    }

}
