package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.atbat.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.util.AudioPlayerHelper;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.data.StatusBean;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

import java.util.List;

import javax.inject.Inject;

/**
 * This view is responsible for playing/stopping the audio stream and controlling system volume for audio.  It will
 * show and manage buttons for the available audio feeds and provide a simple volume control via a
 * {@link android.widget.SeekBar}.
 */
public class AudioPlayerView extends RelativeLayout {
    /**
     * Upper SDK bound used when the cached override has no usable "OSmax" value, so the upper
     * check then admits any SDK level up to 100000.
     */
    public static final int OS_MAX_FALLBACK = 100000;
    private static final String TAG = "AudioPlayerView";
    @Inject
    OverrideStrings overrideStrings;
    private AudioManager audioManager;
    // Controls for the audio player
    private SeekBar volumeControl;
    private ImageButton playButton;
    private ImageButton stopButton;
    private TextView playStatus;
    private TextView teamsPlaying;
    private ViewGroup audioPlayerButtonsView;
    private ViewGroup settingContainer;
    private Button switchAudioFeedButton;
    private TextView switchAudioTitle;
    private AudioViewActionInterface audioViewActionInterface;

    /**
     * An {@link AudioViewActionInterface} whose play and stop buttons play or stop the current audio.
     */
    public interface ActionInterface extends AudioViewActionInterface {

        void playCurrentAudio();

        void stopCurrentAudio();

        @Override
        default void playSelected() {
            playCurrentAudio();
        }

        @Override
        default void stopSelected() {
            stopCurrentAudio();
        }
    }

    /**
     * Only user drags write to the stream. The setProgress calls in the constructor and setVolume
     * arrive with fromUser false, so syncing the bar never changes the volume. Flags 0 means the
     * system volume UI is not shown.
     */
    private SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // no op
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // no op
        }
    };

    /*
     * UI Related methods
     */

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Injection must come before anything reads overrideStrings. The layout must be inflated
     * before initializeViewReferences, because findViewById only finds inflated children.
     */
    public AudioPlayerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DaggerInjector.getInstance().getComponent().inject(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gd_aud_main, this);
        initializeViewReferences();

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The bar runs from 0 to the stream maximum, so a progress value is a volume index that
        // can be passed straight to setStreamVolume.
        volumeControl.setMax(maxVolume);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeControl.setProgress(currentVolume);
        // The listener is attached after the initial progress is set, so the initial sync triggers
        // no callback.
        volumeControl.setOnSeekBarChangeListener(volumeChangeListener);

        // Clicks are ignored while no action interface is set, including before setActionInterface
        // is called and after it is given null.
        playButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (audioViewActionInterface != null) {
                    audioViewActionInterface.playSelected();
                }
            }
        });
        stopButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (audioViewActionInterface != null) {
                    audioViewActionInterface.stopSelected();
                }
            }
        });

        switchAudioFeedButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (audioViewActionInterface != null) {
                    audioViewActionInterface.switchAudioFeedSelected();
                }
            }
        });

    }

    /**
     * Treats the argument as a dp value and returns pixels for the display density, truncated
     * toward zero. For example, 15 at density 2.0 gives 30 and 7 at density 1.5 gives 10.
     */
    private int convertPXToDP(int pixels) {
        Resources r = getContext().getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, r.getDisplayMetrics());
    }

    /**
     * btnWeight is used as the left margin of every button after the first: 15dp for 2 or 3 feeds,
     * 7dp for 4, and 1dp for any other count. Each button has weight 1, so the buttons share the
     * row width equally.
     */
    private void drawAudiofeedButtons(final GameFlags flags, List<AudioFeed> feeds) {
        String homeAway;
        int btnWeight = convertPXToDP(1);
        int margin = 0;
        int padding = convertPXToDP(0);

        if (feeds.size() == 2) {
            btnWeight = convertPXToDP(15);
        } else if (feeds.size() == 3) {
            btnWeight = convertPXToDP(15);
        } else if (feeds.size() == 4) {
            btnWeight = convertPXToDP(7);
        }

        for (AudioFeed current : feeds) {
            String language = current.getLanguage();
            String station = current.getStation();

            Button btn = new Button(getContext());

            String langAppend = "";
            // English feeds show the bare team abbreviation. Other feeds append "-" and the feed's
            // language.
            if (!current.isEnglishFeed()) {
                langAppend = "-" + language;
            }
            if (current.isHomeFeed()) {
                homeAway = flags.getHomeTeamAbbreviation();
            } else {
                homeAway = flags.getAwayTeamAbbreviation();
            }

            // Multi-line text is needed so the <br/> puts the station on a second line under the
            // team label.
            btn.setSingleLine(false);
            btn.setTextAppearance(ContextProvider.getContext(), R.style.aud_feed_button);
            btn.setText(Html.fromHtml(homeAway + langAppend + "<br/>" + "<small>" + station + "</small>"));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, 0, 0);
            params.weight = 1;
            btn.setLayoutParams(params);

            // The tag marks the button as a feed button. disableFeedButtons and
            // updateCurrentPlayingFeedButton find feed buttons by this tag, and the click handler
            // reads the feed back from it.
            btn.setTag(current);

            btn.setTextColor(Color.BLACK);
            btn.setBackgroundColor(Color.parseColor("#f2f2f2"));
            btn.setHeight(convertPXToDP(50));
            btn.setPadding(padding, convertPXToDP(5), convertPXToDP(2), convertPXToDP(5));
            // Only the first button has zero left padding. Every later one gets 2dp.
            padding = convertPXToDP(2);

            btn.setBackgroundResource(R.drawable.audiofeed_button);
            btn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (audioViewActionInterface != null) {
                        audioViewActionInterface.altFeedSelected(flags, (AudioFeed) v.getTag());
                    }
                }
            });

            audioPlayerButtonsView.addView(btn);
            // every button after the first is spaced from its predecessor
            margin = btnWeight;
        }
    }

    /**
     * Returns the first audio playback option that differs from the one saved in the shared preferences.
     *
     * @param label If true, return the label version of the audio option instead of its value
     * @return the first audio option other than the saved preference, or null if there is none
     */
    private String getAudioPrefAlt(boolean label) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        String AudioPlaybackPrefValue = sharedPref.getString(getContext().getString(R.string.pref_audio_playback_key), "0");

        String[] displayLabels = this.getResources().getStringArray(R.array.audio_playback_pref_labels);
        String[] displayValues = this.getResources().getStringArray(R.array.audio_playback_pref_values);
        for (int i = 0; i < displayValues.length; i++) {
            if (!displayValues[i].equals(AudioPlaybackPrefValue)) {
                if (label) {
                    // The label may be replaced by the cached server override (see labelOverride).
                    return labelOverride(displayLabels[i]);
                }
                return displayValues[i];
            }
        }

        // Null when the values array is empty or every value equals the saved one. Callers then
        // pass null as the format argument.
        return null;
    }

    private void initializeViewReferences() {
        switchAudioFeedButton = (Button) findViewById(R.id.switch_audio_feed_button);
        playButton = (ImageButton) findViewById(R.id.play_button);
        stopButton = (ImageButton) findViewById(R.id.stop_button);
        volumeControl = (SeekBar) findViewById(R.id.volume_control);

        playStatus = (TextView) findViewById(R.id.status_indicator);
        switchAudioTitle = (TextView) findViewById(R.id.switch_audio_title);

        teamsPlaying = (TextView) findViewById(R.id.teams_playing);
        audioPlayerButtonsView = (ViewGroup) findViewById(R.id.gd_aud_main_title_container);

        settingContainer = (ViewGroup) findViewById(R.id.gd_aud_main_settings_container);

        // This needs to be hidden for any versions of the OS that do not support HLS.
        if (!AudioPlayerHelper.supportHLSAudio()) {
            switchAudioFeedButton.setVisibility(View.GONE);
            switchAudioTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Changes alt audio label to match the one defined in the ExtrasHelper cache.
     *
     * @param defaultLabel default label
     * @return new label
     */
    private String labelOverride(String defaultLabel) {
        String label = defaultLabel;
        EZJSONObject cachedOverride = ExtrasHelper.getCachedAudioPlaybackOverride(getContext());
        if (cachedOverride != null) {
            // NOTE: optInt(X, -1) will return -1 as default if the element/value is invalid (non integer value, etc.)
            int osMin = cachedOverride.optInt("OSmin", -1);
            int osMax = cachedOverride.optInt("OSmax", OS_MAX_FALLBACK);
            if (Build.VERSION.SDK_INT >= osMin && Build.VERSION.SDK_INT <= osMax) {
                String cachedLabel = cachedOverride.optString("label", null);
                String orignalLabel = cachedOverride.optString("originalLabel", null);
                if (cachedLabel != null && orignalLabel != null) {
                    if (defaultLabel != null && defaultLabel.equals(orignalLabel)) {
                        label = cachedLabel;
                    }
                }
            }
        }
        return label;
    }

    /**
     * Disables all buttons that represent feeds.
     */
    public void disableFeedButtons() {

        int len = audioPlayerButtonsView.getChildCount();
        for (int i = 0; i < len; i++) {
            View v = audioPlayerButtonsView.getChildAt(i);
            if (v != null) {
                if (v.getTag() instanceof AudioFeed) {
                    v.setEnabled(false);
                }
            }
        }
    }

    /**
     * Disables the play button.
     */
    public void disablePlayButton() {
        playButton.setEnabled(false);
    }

    /**
     * Re-enables the play button.
     */
    public void enablePlayButton() {
        playButton.setEnabled(true);
    }

    /**
     * Resets the view to its initial state: no feed buttons, the play button shown and the stop button and settings
     * hidden.
     */
    public void initialize() {
        // The title offers the first playback option other than the saved preference.
        switchAudioTitle.setText(overrideStrings.getStringWithFormat(R.string.switch_audio_feed, new Object[]{getAudioPrefAlt(true)}));

        teamsPlaying.setText("");
        playStatus.setText(overrideStrings.getString(R.string.audio_player_status_paused));
        stopButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        // Feed buttons are gone after this until updateAudioButtons draws them again.
        audioPlayerButtonsView.removeAllViews();
        settingContainer.setVisibility(View.GONE);
    }

    /**
     * Set the action interface that will be notified of user interaction with this view.
     *
     * @param audioViewActionInterface The interface to the implementing parent view.
     */
    public void setActionInterface(AudioViewActionInterface audioViewActionInterface) {
        this.audioViewActionInterface = audioViewActionInterface;
    }

    /**
     * Syncs the volume control with the current music stream volume.
     */
    public void setVolume() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeControl.setProgress(currentVolume);
    }

    /**
     * Replaces the feed buttons with one button for each of the given feeds.
     *
     * @param flags The GameFlags instance for the game that the audio buttons are related to
     * @param feeds The list of {@link com.brivovex.mobile.android.lib.media.helpers.AudioFeed} that are available
     *              for the game.
     */
    public void updateAudioButtons(GameFlags flags, List<AudioFeed> feeds) {
        // Buttons are cleared before the empty check, so a null or empty list leaves no stale
        // buttons.
        audioPlayerButtonsView.removeAllViews();
        if (feeds == null || feeds.size() == 0) {
            return;
        }

        drawAudiofeedButtons(flags, feeds);
    }

    /**
     * Change the state of the feed buttons to show which feed is currently being listened to.  Its button will be
     * disabled (defining its selected state) and be given a background highlight; all other feed buttons are enabled.
     *
     * @param currentFeed The feed whose button should be highlighted.
     */
    public void updateCurrentPlayingFeedButton(AudioFeed currentFeed) {
        // For a null feed the error is logged and all button states are left as they were.
        if (currentFeed == null) {
            LogHelper.e(TAG, "Feed is null in updateCurrentPlayingFeedButton");
            return;
        }

        int len = audioPlayerButtonsView.getChildCount();
        for (int i = 0; i < len; i++) {
            View current = audioPlayerButtonsView.getChildAt(i);
            if (current != null) {
                if (current.getTag() instanceof AudioFeed) {
                    // Buttons are matched by station and perspective rather than identity, so a
                    // feed from a different list still matches. Every matching button is
                    // highlighted. The Button casts rely on feed-tagged children being the Buttons
                    // made in drawAudiofeedButtons.
                    if (((AudioFeed) current.getTag()).hasSameStationAndPerspective(currentFeed)) {
                        current.setEnabled(false);
                        ((Button) current).setTextColor(Color.WHITE);
                        current.setBackgroundResource(R.color.btn_primary);
                    } else {
                        current.setEnabled(true);
                        ((Button) current).setTextColor(Color.GRAY);
                        current.setBackgroundResource(R.drawable.audiofeed_button);
                    }
                }
            }
        }

    }

    /**
     * Update the text that indicates the state of the audio stream
     *
     * @param playStatusText The text indicating the current state of the audio player to show to the user
     */
    public void updatePlayStatus(String playStatusText) {
        playStatus.setText(playStatusText);
    }

    /**
     * Update the text that indicates the state of the audio stream
     *
     * @param playStatusText The text indicating the current state of the audio player to show to the user
     * @param currentFeed    The feed that is currently playing.
     */
    public void updatePlayStatus(String playStatusText, AudioFeed currentFeed) {
        if (currentFeed != null) {
            // The station is appended directly after the for_audio string, so any spacing has to
            // come from that string resource.
            updatePlayStatus(playStatusText + overrideStrings.getString(R.string.for_audio) + currentFeed.getStation());
        } else {
            updatePlayStatus(playStatusText);
        }
    }

    /**
     * Updates the UI to show the teams that are playing.
     *
     * @param flags The GameFlags instance of the game that the user has requested to listen to
     */
    public void updateTeamsPlaying(GameFlags flags) {
        // Reads as away team, the at_team string, then home team.
        String teamNamesPlaying = flags.getAwayTeamName() + overrideStrings.getString(R.string.at_team) + flags.getHomeTeamName();
        teamsPlaying.setText(teamNamesPlaying);
    }

    /**
     * Indicate that no feed is available to play.
     */
    public void updateViewForNoFeed() {
        updatePlayStatus(StatusBean.getStatusTextByCode(2));
    }

    /**
     * Update the UI for a Play event.
     *
     * @param flags    The GameFlags instance of the game that the user has requested to listen to
     * @param feedData The AudioFeed instance of the game
     */
    public void updateViewForPlay(GameFlags flags, AudioFeed feedData) {
        // The feed buttons are updated first. A null feed only logs, and the rest of the play
        // state is still applied.
        updateCurrentPlayingFeedButton(feedData);
        updateTeamsPlaying(flags);

        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);

        // The title is recomputed here because the playback preference may have changed since
        // initialize.
        switchAudioTitle.setText(overrideStrings.getStringWithFormat(R.string.switch_audio_feed, new Object[]{getAudioPrefAlt(true)}));

        settingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Update the UI for a Stop event.
     *
     * @param flags    The GameFlags instance of the game that the user has requested to listen to
     * @param feedData The AudioFeed instance of the game
     */
    public void updateViewForStop(GameFlags flags, AudioFeed feedData) {
        playButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        // The button states are reapplied on stop, so the last feed stays highlighted and
        // disabled.
        updateCurrentPlayingFeedButton(feedData);
    }
}
