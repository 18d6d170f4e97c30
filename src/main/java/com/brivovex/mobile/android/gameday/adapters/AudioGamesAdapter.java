/*
 * Fills one list row per game, reusing a recycled row view when the list offers one. getView
 * writes three texts each time: the teams, a status chosen by how far the game has got, and the
 * stations of the game's valid audio feeds.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.util.AudioPlayerHelper;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's games with audio: the teams, the start time or the inning, and the stations of their feeds.
 */
public class AudioGamesAdapter extends BaseAdapter {

    private final OverrideStrings overrideStrings;
    /**
     * Starts empty, so the list shows no rows before replaceData; replaceData keeps the caller's
     * list itself.
     */
    private List<GameFlags> games = new ArrayList<GameFlags>();

    public AudioGamesAdapter(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    /**
     * Replaces the games; call notifyDataSetChanged to show them.
     */
    public void replaceData(List<GameFlags> games) {
        this.games = games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public GameFlags getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when there is no recycled view; all three texts are rewritten
        // below, so a reused row keeps nothing from its last game.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_game_item, parent, false);
        }
        GameFlags game = getItem(position);
        ((TextView) view.findViewById(R.id.audio_game_teams)).setText(
                game.getAwayTeamName() + overrideStrings.getString(R.string.at_team) + game.getHomeTeamName());

        String status;
        // Before the game starts, the status is its start time, for example "7:05 PM EDT" from
        // "h:mm a z". While it is in progress, the status is the inning state and inning.
        // Otherwise it shows the final text.
        if (game.beforeGameProgress()) {
            status = game.getDisplayStartTime("h:mm a z");
        } else if (game.beforeGameEnd()) {
            status = game.getInningState() + " " + game.getInningString();
        } else {
            status = overrideStrings.getString(R.string.mlbtv_game_final);
        }
        ((TextView) view.findViewById(R.id.audio_game_status)).setText(status);

        List<String> stations = new ArrayList<String>();
        // Only the valid feeds' stations are listed, joined with ", "; a game with none shows an
        // empty text.
        for (AudioFeed feed : new AudioPlayerHelper(game).getValidfeeds()) {
            stations.add(feed.getStation());
        }
        ((TextView) view.findViewById(R.id.audio_game_stations)).setText(TextUtils.join(", ", stations));
        return view;
    }
}
