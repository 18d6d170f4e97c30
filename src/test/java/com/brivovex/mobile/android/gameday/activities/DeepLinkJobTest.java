package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.SplashScreenActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An app link (mlbatbat://HOST?params) as the system hands it over: it reaches the routing screen through the
 * manifest's filter, which opens the screen of the link's host, here the news of the team the link names. Before
 * the app's first start is over, the link opens the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    /** Resolves the link as the system does and opens the activity it resolves to. */
    private static Activity follow(AppHost host, String link) throws Exception {
        // A link handed over from a browser carries the BROWSABLE category, so the manifest's
        // filter must accept it with that category.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = host.app.getPackageManager().resolveActivity(view, 0);
        // The link must resolve to the routing screen and to nothing else.
        assertEquals(DeepLinkRoutingActivity.class.getName(), target.activityInfo.name);
        return host.open(view.setClassName(host.app, target.activityInfo.name));
    }

    @Test
    public void aNewsLinkOpensTheNewsOfItsTeam() throws Exception {
        AppHost host = AppHost.start();

        Activity router = follow(host, "mlbatbat://news?team=bos");
        // No app version is stored yet, so the router finishes and opens the splash instead of the
        // news.
        assertTrue(router.isFinishing());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(router).getNextStartedActivity().getComponent().getClassName());

        // Storing a version ends the first start; the same link now routes to the news screen.
        DaggerInjector.getInstance().getComponent().getPreferencesWrapper().setStoredAppVersion("1.0");
        router = follow(host, "mlbatbat://news?team=bos");
        Intent news = shadowOf(router).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        Activity screen = host.open(news);
        host.settle();

        // The team code in the link picks the news file, e.g. team=bos loads news/bos/tabs.json.
        assertTrue(host.paths().contains("news/bos/tabs.json"));
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("Ortiz takes his final bow at Fenway"));
        host.stop();
    }
}
