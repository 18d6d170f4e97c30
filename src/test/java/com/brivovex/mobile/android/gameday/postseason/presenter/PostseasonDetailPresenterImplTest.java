/*
 * Tests PostseasonDetailPresenterImpl with a real PostseasonDetailInteractorImpl and a view that
 * only counts redraws. Broadcasts go through the application and are delivered by idling the main
 * looper, so the counter shows how often the presenter asked the view to update. A third test
 * checks that the actions the sync service sends resolve to the same strings the screens listen
 * for.
 */
package com.brivovex.mobile.android.gameday.postseason.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonDetailInteractorImpl;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostseasonDetailPresenterImplTest {

    private Application application;
    /**
     * Counts updatePostseasonDetailView calls. JUnit creates a new instance for each test, so it
     * starts at 0.
     */
    private int updates;
    private PostseasonDetailPresenterImpl presenter;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        PostseasonDetailView view = new PostseasonDetailView() {
            @Override
            public void updatePostseasonDetailView() {
                updates++;
            }
        };
        presenter = new PostseasonDetailPresenterImpl(new PostseasonDetailInteractorImpl(application), view);
    }

    /**
     * Sends a broadcast whose action is the given string resource, then idles the main looper so
     * registered receivers run before the method returns.
     */
    private void broadcast(int actionResId) {
        application.sendBroadcast(new Intent(application.getString(actionResId)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDetailIsShownAgainEachTimeThePostseasonDataChanges() {
        // After registering, each update broadcast should cause one redraw, so two broadcasts give
        // 2.
        presenter.registerForUpdates();

        broadcast(R.string.intent_action_postseason_updated);
        broadcast(R.string.intent_action_postseason_updated);

        assertEquals(2, updates);
    }

    @Test
    public void aFailureOrAnUpdateAfterUnregisteringLeavesTheDetailAsItIs() {
        presenter.registerForUpdates();
        // A failure broadcast causes no redraw, and an update sent after unregistering is not
        // delivered, so the count stays 0.
        broadcast(R.string.intent_action_postseason_get_data_failure);
        presenter.unregisterForUpdates();
        broadcast(R.string.intent_action_postseason_updated);

        assertEquals(0, updates);
    }

    @Test
    public void theSyncServiceAnnouncesItsDataUnderTheActionsTheScreensListenTo() {
        // PostseasonSyncService sends broadcast_models_updated and broadcast_tab_enabler
        assertEquals(application.getString(R.string.intent_action_postseason_updated),
                application.getString(R.string.broadcast_models_updated));
        // These resource pairs must stay equal; if one pair differed, the screens' receivers would
        // not match the actions the service sends.
        assertEquals(application.getString(R.string.intent_action_postseason_get_data_failure),
                application.getString(R.string.broadcast_tab_enabler));
    }
}
