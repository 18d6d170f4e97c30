package com.brivovex.mobile.android.gameday.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameActionViewTest {

    private final List<String> clicks = new ArrayList<>();

    /**
     * Each callback appends its own tag, so the list shows both which callbacks fired and in what
     * order; any callback that fires by mistake shows up in the expected list.
     */
    private final GameActionView.ActionButtonClickListener recorder = new GameActionView.ActionButtonClickListener() {
        public void onMasks_clicked() { clicks.add("masks"); }
        public void onVideoClicked() { clicks.add("video"); }
        public void onAudioClicked() { clicks.add("audio"); }
        public void onBoxScoreClicked() { clicks.add("box"); }
        public void onGamedayClicked() { clicks.add("gameday"); }
        public void onPlaysClicked() { clicks.add("plays"); }
        public void onHighlightsClicked() { clicks.add("highlights"); }
        public void onLiveLookInClicked() { clicks.add("lookin"); }
        public void onTicketsClicked() { clicks.add("tickets"); }
        public void onGamedayEndGameClicked() { clicks.add("end"); }
        public boolean onOverflowClicked(ImageView overflowButton) { clicks.add("overflow"); return true; }
    };

    @Test
    public void aGameShowsItsActionsAndTellsTheirClicks() {
        GameActionView view = new GameActionView(RuntimeEnvironment.getApplication());
        view.setActionButtonClickListener(recorder);

        // Starting from hideAll means only the actions shown below may be visible; audio staying
        // GONE depends on it.
        view.hideAll();
        view.showVideo();
        view.showGamedayMain("Preview");
        // Showing and then hiding the tickets icon checks that the later call wins.
        view.showTicketsIcon();
        view.hideTicketsIcon();

        TextView gameday = (TextView) view.findViewById(R.id.game_action_gameday);
        assertEquals("Preview", gameday.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.game_action_video).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.game_action_audio).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.game_action_tickets).getVisibility());

        // Four different buttons in a known order: the expected list proves each fires only its
        // own callback, once.
        view.findViewById(R.id.game_action_video).performClick();
        gameday.performClick();
        view.findViewById(R.id.game_action_box_score).performClick();
        view.findViewById(R.id.game_action_overflow).performClick();
        assertEquals("[video, gameday, box, overflow]", clicks.toString());
    }
}
