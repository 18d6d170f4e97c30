/*
 * Tests that VideoControllerView's buttons drive the controller it is given, first a
 * BaseVideoController subclass and then a bare MediaPlayerControl. Each callback appends to calls,
 * so a single final assertion checks both which calls happened and their order.
 */
package com.brivovex.mobile.android.uicomponents.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.brivovex.mobile.android.uicomponents.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerViewTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private VideoControllerView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new VideoControllerView(activity);
    }

    private void click(int id) {
        view.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void theButtonsDriveTheControllerOfARecording() {
        view.setController(new BaseVideoController() {
            @Override
            public void onPlay() {
                calls.add("play");
            }

            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onCC(boolean enable) {
                calls.add("cc " + enable);
            }
        });
        // For a recording, play and pause swap visibility each time one of them is pressed.
        view.setVideoType(VideoControllerView.VideoType.ARCHIVE);

        click(R.id.play);
        assertEquals(View.GONE, visibility(R.id.play));
        assertEquals(View.VISIBLE, visibility(R.id.pause));
        click(R.id.pause);
        assertEquals(View.VISIBLE, visibility(R.id.play));
        // Each press of the caption button toggles captions, so two presses give true, then false.
        click(R.id.closedCaption);
        click(R.id.closedCaption);

        assertEquals("[play, pause, cc true, cc false]", calls.toString());
    }

    @Test
    public void aBarePlayerIsPausedOnlyWhenItCanAndStoppedAlways() {
        // A one-element array lets the anonymous controller read a value the test changes, because
        // captured locals must be effectively final.
        final boolean[] canPause = {false};
        view.setController(new VideoControllerView.MediaPlayerControl() {
            public void start() {
                calls.add("start");
            }

            public void pause() {
                calls.add("pause");
            }

            public long getDuration() {
                return 60000;
            }

            public long getCurrentPosition() {
                return 0;
            }

            public void seekTo(long pos) {
                calls.add("seek " + pos);
            }

            public boolean isPlaying() {
                // Reports playing from the first start onwards, since the list is never cleared.
                return calls.contains("start");
            }

            public int getBufferPercentage() {
                return 0;
            }

            public boolean canPause() {
                return canPause[0];
            }

            public boolean canSeekBackward() {
                return true;
            }

            public boolean canSeekForward() {
                return true;
            }

            public boolean isFullScreen() {
                return false;
            }

            public void toggleFullScreen() {
            }
        });
        view.setVideoType(VideoControllerView.VideoType.ARCHIVE);

        // In the first pair, start is recorded but pause is not, because canPause is false.
        click(R.id.play);
        click(R.id.pause);
        canPause[0] = true;
        // With canPause true, the second pair records both start and pause.
        click(R.id.play);
        click(R.id.pause);
        // a live feed is stopped, which pauses the player whether or not it can pause
        canPause[0] = false;
        // On a LIVE feed, stop records pause even though canPause is false again.
        view.setVideoType(VideoControllerView.VideoType.LIVE);
        click(R.id.play);
        click(R.id.stop);

        // seekTo is never reached, so no seek entry appears.
        assertEquals("[start, start, pause, start, pause]", calls.toString());
    }
}
