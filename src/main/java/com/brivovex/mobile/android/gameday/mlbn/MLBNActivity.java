/*
 * Loads the schedule as soon as the screen is created, and again whenever the error view is
 * tapped. loadSchedule cancels any task still running, shows the loading view and starts a
 * download whose result comes back through scheduleResponse. That callback either fills the
 * adapter or shows the error view. The live row's click goes through watchLive, which checks the
 * user's feature access. The one running task is kept in scheduleTask so that a reload or
 * onDestroy can cancel it.
 */
package com.brivovex.mobile.android.gameday.mlbn;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.mlbn.adapters.MLBNAdapter;
import com.brivovex.mobile.android.gameday.mlbn.tasks.DownloadMLBNScheduleTask;
import com.brivovex.mobile.android.gameday.models.MLBNProgramModel;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;
import java.util.Map;

/**
 * The MLB Network schedule: the program on the air now, which MLB.TV subscribers can watch live, and the programs
 * coming up.
 */
public class MLBNActivity extends AdWrapperActivity {

    private static final String TAG = MLBNActivity.class.getSimpleName();

    private RecyclerView programList;
    private View loadingView;
    private TextView errorView;
    private MLBNAdapter adapter;
    /**
     * The download in flight, or the last one started; null until the first load.
     */
    private AsyncTask<?, ?, ?> scheduleTask;

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlbn);

        programList = (RecyclerView) findViewById(R.id.mlbn_program_list);
        loadingView = findViewById(R.id.mlbn_loading);
        errorView = (TextView) findViewById(R.id.mlbn_error);

        adapter = new MLBNAdapter(overrideStrings, platformChecker);
        adapter.setLiveViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchLive();
            }
        });
        programList.setLayoutManager(new LinearLayoutManager(this));
        programList.setAdapter(adapter);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSchedule();
            }
        });

        loadSchedule();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts the task's thread if it is still running.
        if (scheduleTask != null) {
            scheduleTask.cancel(true);
        }
    }

    void loadSchedule() {
        // Cancelling the earlier task first leaves only one download running, so repeated taps on
        // the error view don't pile up requests.
        if (scheduleTask != null) {
            scheduleTask.cancel(true);
        }
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        scheduleTask = new DownloadMLBNScheduleTask(scheduleResponse).execute();
    }

    /**
     * Plays MLB Network live for MLB.TV subscribers; everyone else is shown the paywall.
     */
    void watchLive() {
        // Only FEATURECHECK_HASFEATURE opens the player; any other result of the check leads to
        // the paywall with NO_FEATURE.
        if (featureManager.hasFeatureAndroidTvAccess() == FeatureManager.FEATURECHECK_HASFEATURE) {
            startActivity(new Intent(this, TransitionMLBNPlayerActivity.class));
        } else {
            startActivity(PaywallActivity.newIntent(this, PaywallActivity.PaywallErrorCode.NO_FEATURE, null, null, false));
        }
    }

    /**
     * Handles the outcome of each download; both branches hide the loading view before showing the
     * list or the error.
     */
    private final OnResponse scheduleResponse = new OnResponse() {
        @Override
        @SuppressWarnings("unchecked")
        public void success(Object o, Map<?, ?> params) {
            loadingView.setVisibility(View.GONE);
            List<MLBNProgramModel> programs = (List<MLBNProgramModel>) o;
            // An empty schedule is treated like a failed download: the list is hidden and the
            // error view offers a retry on tap.
            if (programs.isEmpty()) {
                showError();
                return;
            }
            programList.setVisibility(View.VISIBLE);
            adapter.setData(programs);
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            LogHelper.e(TAG, "unable to load the MLB Network schedule", e);
            loadingView.setVisibility(View.GONE);
            showError();
        }
    };

    /**
     * Tapping the error view shown here calls loadSchedule again, through the listener set in
     * onCreate.
     */
    private void showError() {
        programList.setVisibility(View.GONE);
        errorView.setText(overrideStrings.getString(R.string.mlbn_schedule_error));
        errorView.setVisibility(View.VISIBLE);
    }
}
