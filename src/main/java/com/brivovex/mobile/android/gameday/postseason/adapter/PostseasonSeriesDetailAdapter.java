/*
 * RecyclerView adapter that lists the games of one PostseasonSeries and then at most one footer
 * row. Positions below the game count are games, and the single position after them is the footer.
 * The footer exists only when the series reports if-necessary games, and the list is empty until
 * setSeriesData supplies a series. Each game row binds the series and its game into a
 * PostseasonGameItemViewDetail and passes clicks to an optional GameClickListener.
 */
package com.brivovex.mobile.android.gameday.postseason.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonGame;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeries;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonGameItemViewDetail;

/**
 * The games of a series, in order, each opening its Gameday when clicked; a note under them when some games are
 * played only if necessary.
 */
public class PostseasonSeriesDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: rows are typed by position, with the games first and the footer last.
     */
    private static final int TYPE_GAME = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Told of the game clicked.
     */
    public interface GameClickListener {
        /**
         * Receives the game's getGameForGameDay value.
         */
        void onGameClickListener(BaseGameFlags baseGame);
    }

    private final OverrideStrings overrideStrings;
    /**
     * May stay null; clicks are then ignored.
     */
    private GameClickListener gameClickListener;
    /**
     * Null until setSeriesData; the count helpers treat null as no games and no footer.
     */
    private PostseasonSeries series;

    public PostseasonSeriesDetailAdapter(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    public void setGameClickListener(GameClickListener gameClickListener) {
        this.gameClickListener = gameClickListener;
    }

    public void setSeriesData(PostseasonSeries series) {
        this.series = series;
        // The whole series is replaced, so every row is redrawn.
        notifyDataSetChanged();
    }

    private int getGameCount() {
        return series != null ? series.getGameCount() : 0;
    }

    private boolean hasFooter() {
        return series != null && series.hasIfNecessaryGames();
    }

    @Override
    public int getItemCount() {
        // Example: 5 games with if-necessary games give 6 rows, positions 0 to 4 as games and 5 as
        // the footer.
        return getGameCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // This relies on the footer being the only row after the games.
        return position < getGameCount() ? TYPE_GAME : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer is inflated from XML; game rows are built in code below.
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.postseason_if_necessary_footer, parent, false));
        }
        PostseasonGameItemViewDetail gameView = new PostseasonGameItemViewDetail(parent.getContext());
        // A view built in code has no layout params, so this sets full width and wrapped height.
        gameView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GameViewHolder(gameView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).footerText.setText(overrideStrings.getString(R.string.postseason_if_necessary));
            return;
        }

        // Games occupy the first positions, so the position is also the game index. The variable
        // is final so the click listener below can capture it.
        final PostseasonGame game = series.getGameModel(position);
        GameViewHolder gameHolder = (GameViewHolder) holder;
        gameHolder.gameView.populateView(series, game);
        // A new listener on every bind makes a recycled view report the game it now shows.
        gameHolder.gameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets the
                // click.
                if (gameClickListener != null) {
                    gameClickListener.onGameClickListener(game.getGameForGameDay());
                }
            }
        });
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        final PostseasonGameItemViewDetail gameView;

        GameViewHolder(PostseasonGameItemViewDetail gameView) {
            super(gameView);
            this.gameView = gameView;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        final TextView footerText;

        FooterViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder, not on each bind.
            footerText = (TextView) itemView.findViewById(R.id.postseason_if_necessary_text);
        }
    }
}
