/*
 * Checks an array of permissions by combining a per-permission test with logical AND.
 */
package com.brivovex.mobile.android.gameday.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static boolean checkForAllPermission(@NonNull Context context, @NonNull String[] permissions){
        // Starts at true, so an empty array yields true. Once one permission is denied, the &&
        // short-circuits and the remaining permissions are not queried; for example, denied then
        // granted gives false after one check.
        boolean ret = true;

        for(String permission : permissions) {
            ret = ret && (ContextCompat.checkSelfPermission(context,
                    permission) == PackageManager.PERMISSION_GRANTED);
        }

        return ret;
    }

    public static boolean shouldShowPermissionRationale(Activity activity, String [] permissions){
        // Uses the same fold, so the result is true only if a rationale should be shown for every
        // permission.
        boolean ret = true;

        for(String permission : permissions){
            ret = ret && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        return ret;
    }
}
