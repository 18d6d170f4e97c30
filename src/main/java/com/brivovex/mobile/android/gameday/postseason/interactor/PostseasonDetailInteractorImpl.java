/*
 * Listens on the application context for the sync service's postseason update and failure
 * broadcasts and forwards updates to a detail presenter. registerForPostseasonUpdate registers
 * both receivers and stores the presenter; unregisterForPostseasonUpdate removes them. The two
 * calls must be paired, with one register before each unregister.
 */
package com.brivovex.mobile.android.gameday.postseason.interactor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonDetailPresenter;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

/**
 * Registers for postseason data broadcasts from
 * {@link com.brivovex.mobile.android.gameday.service.PostseasonSyncService}
 */
public class PostseasonDetailInteractorImpl implements PostseasonDetailInteractor {
    private static final String TAG = PostseasonDetailInteractorImpl.class.getSimpleName();
    /**
     * Failures are only logged; the presenter is not told about them.
     */
    BroadcastReceiver postseasonDataFailureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            LogHelper.d(TAG, "Postseason data failure");
        }
    };

    BroadcastReceiver postseasonDataUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            LogHelper.d(TAG, "Postseason data updated");
            // Nothing is forwarded while no presenter has been stored.
            if (presenter != null)
                presenter.onPostseasonDataUpdated();
        }
    };

    Context context;

    PostseasonDetailPresenter presenter;

    @Inject
    public PostseasonDetailInteractorImpl(final Application context) {
        this.context = context;
    }

    @Override
    public void registerForPostseasonUpdate(final PostseasonDetailPresenter presenter) {
        // Action names are read from string resources, the same ones
        // PostseasonSummaryInteractorImpl filters on.
        String failString = context.getString(R.string.intent_action_postseason_get_data_failure);
        String receivedString = context.getString(R.string.intent_action_postseason_updated);
        context.registerReceiver(postseasonDataFailureReceiver, new IntentFilter(failString));
        context.registerReceiver(postseasonDataUpdateReceiver, new IntentFilter(receivedString));

        this.presenter = presenter;
    }

    @Override
    public void unregisterForPostseasonUpdate() {
        // Android throws if a receiver is unregistered without having been registered, so this
        // must follow registerForPostseasonUpdate.
        context.unregisterReceiver(postseasonDataFailureReceiver);
        context.unregisterReceiver(postseasonDataUpdateReceiver);
    }
}
