/*
 * RecyclerView adapter that shows one PostseasonSeriesSummaryView per series, in the order passed
 * to setSeriesData. It keeps its own list of series and redraws every row whenever that list is
 * replaced.
 */
package com.brivovex.mobile.android.gameday.postseason.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeries;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonSeriesSummaryView;

import java.util.ArrayList;
import java.util.List;

/**
 * One summary per series.
 */
public class PostseasonSeriesSummaryAdapter extends RecyclerView.Adapter<PostseasonSeriesSummaryAdapter.SummaryViewHolder> {

    /**
     * The adapter's own list: setSeriesData copies the elements, so later changes to the caller's
     * list do not reach the rows until the next call.
     */
    private final List<PostseasonSeries> seriesList = new ArrayList<>();

    public void setSeriesData(List<PostseasonSeries> series) {
        seriesList.clear();
        // A null argument makes addAll throw after the old rows were already cleared.
        seriesList.addAll(series);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PostseasonSeriesSummaryView view = new PostseasonSeriesSummaryView(parent.getContext());
        // A view built in code has no layout params, so this sets full width and wrapped height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SummaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, int position) {
        // Every bind, including on a recycled view, rebinds the summary to the series at this
        // position.
        holder.summaryView.bindPostseasonSeries(seriesList.get(position));
    }

    static class SummaryViewHolder extends RecyclerView.ViewHolder {
        final PostseasonSeriesSummaryView summaryView;

        SummaryViewHolder(PostseasonSeriesSummaryView summaryView) {
            super(summaryView);
            this.summaryView = summaryView;
        }
    }
}
