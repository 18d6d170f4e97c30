/*
 * Shows a horizontal row of action buttons for a game and sends their clicks to one listener. The
 * constructor inflates the layout, finds the eight buttons and gives them all one shared click
 * handler. That handler calls dispatchClick, which compares the clicked view with each button
 * field to choose the listener method. A caller can clear the row with hideAll and then call the
 * show methods for the actions that apply. Until setActionButtonClickListener is called, clicks
 * are dropped.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

/**
 * The row of actions a game offers: watch (video), listen (audio), its gameday, box score,
 * plays and highlights, tickets, and an overflow button. The screen shows the actions that
 * apply to the game and is told of the clicks.
 */
public class GameActionView extends LinearLayout {

    /**
     * Told of a click on an action.
     */
    public interface ActionButtonClickListener {
        void onMasks_clicked();

        void onVideoClicked();

        void onAudioClicked();

        void onBoxScoreClicked();

        void onGamedayClicked();

        void onPlaysClicked();

        void onHighlightsClicked();

        void onLiveLookInClicked();

        void onTicketsClicked();

        void onGamedayEndGameClicked();

        /**
         * @return true if the click was handled
         */
        boolean onOverflowClicked(ImageView overflowButton);
    }

    private final View videoButton;
    private final View audioButton;
    private final TextView gamedayButton;
    private final View boxScoreButton;
    private final View playsButton;
    private final View highlightsButton;
    private final View ticketsButton;
    private final ImageView overflowButton;
    /**
     * Null until setActionButtonClickListener is called; while it is null, dispatchClick returns
     * without doing anything.
     */
    private ActionButtonClickListener listener;

    public GameActionView(Context context) {
        this(context, null);
    }

    public GameActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_game_action, this);
        videoButton = findViewById(R.id.game_action_video);
        audioButton = findViewById(R.id.game_action_audio);
        gamedayButton = (TextView) findViewById(R.id.game_action_gameday);
        boxScoreButton = findViewById(R.id.game_action_box_score);
        playsButton = findViewById(R.id.game_action_plays);
        highlightsButton = findViewById(R.id.game_action_highlights);
        ticketsButton = findViewById(R.id.game_action_tickets);
        overflowButton = (ImageView) findViewById(R.id.game_action_overflow);

        // One handler serves every button, so adding a button means adding it to the array below
        // and adding a branch in dispatchClick.
        final OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchClick(view);
            }
        };
        // The overflow button is in this array, so it gets the shared handler too.
        for (View button : new View[]{videoButton, audioButton, gamedayButton, boxScoreButton, playsButton,
                highlightsButton, ticketsButton, overflowButton}) {
            button.setOnClickListener(clickListener);
        }
    }

    /**
     * Matches by reference against the fields, so a view that matches no branch makes no call.
     * Example: a tap on the audio button fails the first test, passes the second, and calls
     * onAudioClicked.
     */
    private void dispatchClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == videoButton) {
            listener.onVideoClicked();
        } else if (view == audioButton) {
            listener.onAudioClicked();
        } else if (view == gamedayButton) {
            listener.onGamedayClicked();
        } else if (view == boxScoreButton) {
            listener.onBoxScoreClicked();
        } else if (view == playsButton) {
            listener.onPlaysClicked();
        } else if (view == highlightsButton) {
            listener.onHighlightsClicked();
        } else if (view == ticketsButton) {
            listener.onTicketsClicked();
        } else if (view == overflowButton) {
            // The button itself is passed so the listener can work with that view; the boolean the
            // listener returns is not read here.
            listener.onOverflowClicked(overflowButton);
        }
    }

    public void setActionButtonClickListener(ActionButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Hides every action.
     */
    public void hideAll() {
        // GONE rather than INVISIBLE, so hidden actions give up their space in the row. The
        // overflow button's visibility is left as it is.
        videoButton.setVisibility(GONE);
        audioButton.setVisibility(GONE);
        gamedayButton.setVisibility(GONE);
        boxScoreButton.setVisibility(GONE);
        playsButton.setVisibility(GONE);
        highlightsButton.setVisibility(GONE);
        ticketsButton.setVisibility(GONE);
    }

    public void showVideo() {
        videoButton.setVisibility(VISIBLE);
    }

    public void showAudio() {
        audioButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the gameday action under the label, which tells what it opens (preview, live, wrap).
     */
    public void showGamedayMain(String label) {
        // The text is replaced on each call because this one button serves every label the caller
        // passes.
        gamedayButton.setText(label);
        gamedayButton.setVisibility(VISIBLE);
    }

    public void showGamedayBoxScore() {
        boxScoreButton.setVisibility(VISIBLE);
    }

    public void showGamedayPlays() {
        playsButton.setVisibility(VISIBLE);
    }

    public void showGamedayHighlights() {
        highlightsButton.setVisibility(VISIBLE);
    }

    public void showTicketsIcon() {
        ticketsButton.setVisibility(VISIBLE);
    }

    /**
     * Tickets is the only action with a hide method of its own; the others are hidden only through
     * hideAll.
     */
    public void hideTicketsIcon() {
        ticketsButton.setVisibility(GONE);
    }
}
