/*
 * Reads the default display's metrics and turns them into pixel sizes. getDisplayMetric fills and
 * logs a DisplayMetrics, and getAdjustedWidthPx uses it to scale a width taken from a 320-wide
 * mockup. dpToPx converts dp using the density from the resources of the shared context.
 */
package com.brivovex.mobile.android.gameday.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class DeviceMetricHelper {
    private static final String TAG = "ScreenMetric";

    public static DisplayMetrics getDisplayMetric(Context c) {
        // Getting the DisplayMetrics
        DisplayMetrics deviceDisplayMetrics = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
         display.getMetrics(deviceDisplayMetrics);

        // Getting the width and height in pixels
        int widthPixels = deviceDisplayMetrics.widthPixels;
        int heightPixels = deviceDisplayMetrics.heightPixels;
        int densityDpi = deviceDisplayMetrics.densityDpi;
        float density = deviceDisplayMetrics.density;

        LogHelper.d(TAG, "deviceDisplayMetrics.widthPixels:" + widthPixels);
        LogHelper.d(TAG, "deviceDisplayMetrics.heightPixels:" + heightPixels);
        LogHelper.d(TAG, "deviceDisplayMetrics.densityDpi:" + densityDpi);
        LogHelper.d(TAG, "deviceDisplayMetrics.density:" + density);

        return deviceDisplayMetrics;
    }

    /**
     * new_width = device_width * (screen_width_of_mockup/320)
     *
     * @param context
     * @param screenWidthOfMockupInPixels screen_width_of_mockup
     * @return new_width
     */
    public static int getAdjustedWidthPx(Context context, int screenWidthOfMockupInPixels) {
        DisplayMetrics deviceDisplayMetrics = getDisplayMetric(context);
        // Getting the width in pixels
        int widthPixels = deviceDisplayMetrics.widthPixels;

        float density = deviceDisplayMetrics.density;

        // Holds ten times the density, truncated, so the next line can divide in integers; with
        // width 1080 and density 3.0 this is 30, and reference is 10800 / 30 = 360, the width in
        // dp.
        int densityDpi = (int) (10f * density);

        int reference = (10 * widthPixels) / densityDpi;

        // Multiplying before dividing keeps precision: a mockup width of 100 gives 100 * 360 / 320
        // = 112 after truncation, and 112 dp then becomes 336 px at density 3.0.
        int adjustedVal = screenWidthOfMockupInPixels * reference / 320;

        LogHelper.d(TAG, "adjustedVal:" + adjustedVal);

        int widthPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adjustedVal, deviceDisplayMetrics);

        LogHelper.d(TAG, "widthPX:" + widthPX);
        return widthPX;
    }

    public static int dpToPx(int dp) {
        float density = ContextProvider.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel, so 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

}
