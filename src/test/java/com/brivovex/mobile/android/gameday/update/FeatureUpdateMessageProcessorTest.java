/*
 * Checks how the feature update processor asks widgets to redraw. Only providers in the app's own
 * package that have bound widget ids get an update broadcast, and it carries exactly those ids.
 * The helper installs providers on the shadow widget manager. updates() returns every broadcast
 * sent and asserts that each one is a widget update, so any other broadcast fails the test.
 */
package com.brivovex.mobile.android.gameday.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureUpdateMessageProcessorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs a provider with the given package and class on the shadow AppWidgetManager, and
     * returns it so that ids can be bound to it.
     */
    private AppWidgetProviderInfo provider(String packageName, String className) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(packageName, className);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        return info;
    }

    private List<Intent> updates() {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (Intent intent : broadcasts) {
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction());
        }
        return broadcasts;
    }

    @Test
    public void theAppsPlacedWidgetsAreAskedToRedraw() {
        // Three providers are set up: one of the app with placed widgets, one of the app with
        // none, and one from another package. Only the first may receive an update.
        AppWidgetProviderInfo scores = provider(app.getPackageName(), "com.example.ScoresWidget");
        provider(app.getPackageName(), "com.example.UnusedWidget");
        AppWidgetProviderInfo other = provider("com.example.other", "com.example.OtherWidget");
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, scores.provider);
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(9, scores.provider);
        // Id 11 is bound to the foreign provider and must not appear in any update.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(11, other.provider);

        // An empty intent is enough here, because the processor is expected to use nothing from
        // the message.
        new FeatureUpdateMessageProcessor().processMessage(app, new Intent());

        List<Intent> updates = updates();
        assertEquals(1, updates.size());
        assertEquals(scores.provider, updates.get(0).getComponent());
        int[] ids = updates.get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        // The ids are sorted because the test does not fix the order in which bound ids are
        // returned.
        Arrays.sort(ids);
        assertArrayEquals(new int[]{7, 9}, ids);
    }

    @Test
    public void withoutPlacedWidgetsNothingIsSent() {
        provider(app.getPackageName(), "com.example.ScoresWidget");
        // A provider with no bound ids gets no broadcast at all, rather than one with an empty id
        // array.
        new FeatureUpdateMessageProcessor().processMessage(app, new Intent());
        assertTrue(updates().isEmpty());
    }
}
