/*
 * Hosts the audio view in a drawer screen and forwards the life cycle to it: start in onStart,
 * onResume and onPause as the screen resumes and pauses, and cleanup in onStop.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.os.Bundle;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.views.AudioView;

/**
 * Game audio: the day's games with audio and the player, while the screen is shown.
 */
public class AudioActivity extends AtBatDrawerActivity {

    private AudioView audioView;

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        audioView = (AudioView) findViewById(R.id.audio_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        audioView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        audioView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        audioView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleaning up on stop, not on destroy, pairs with start in onStart. A screen restarted
        // after onStop calls start again on the same view.
        audioView.cleanup();
    }
}
