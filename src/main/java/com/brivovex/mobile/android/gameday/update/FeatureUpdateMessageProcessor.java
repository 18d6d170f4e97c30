/*
 * Asks every home-screen widget of this app to redraw. It walks all installed widget providers and
 * keeps only those from this app's package. For each one that has widgets placed, it sends that
 * provider an update broadcast carrying their ids. Providers without placed widgets get no
 * broadcast.
 */
package com.brivovex.mobile.android.gameday.update;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * The user's features have been refreshed: what the user may see may have changed, so the app's widgets on the
 * home screen are asked to redraw.
 */
public class FeatureUpdateMessageProcessor implements AtBatMessageProcessor {
    private static final String TAG = FeatureUpdateMessageProcessor.class.getSimpleName();

    @Override
    public void processMessage(Context context, Intent intent) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // With no widget manager there is nothing to update, so the method returns before any
        // lookup.
        if (widgetManager == null) {
            return;
        }

        for (AppWidgetProviderInfo info : widgetManager.getInstalledProviders()) {
            ComponentName provider = info.provider;
            // Installed providers include other apps' widgets; only this package's are refreshed.
            if (provider == null || !context.getPackageName().equals(provider.getPackageName())) {
                continue;
            }

            int[] widgetIds = widgetManager.getAppWidgetIds(provider);
            if (widgetIds == null || widgetIds.length == 0) {
                continue;
            }

            LogHelper.d(TAG, "updating " + widgetIds.length + " widgets of " + provider.getClassName());
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // An explicit component delivers the update only to this provider, and the ids extra
            // names the widgets to redraw.
            update.setComponent(provider);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            context.sendBroadcast(update);
        }
    }
}
