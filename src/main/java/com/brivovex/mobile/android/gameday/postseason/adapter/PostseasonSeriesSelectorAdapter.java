/*
 * Turns a JSON array of postseason series into a RecyclerView list of clickable series rows
 * grouped under type headers. setData keeps enabled entries, wraps each in a SeriesModel, and
 * interleaves HeaderModel rows into modelList. Each row's view type then decides which layout
 * onCreateViewHolder inflates and how onBindViewHolder binds it. Tapping a series row packs its id
 * and type into an Intent for the registered SeriesSelectorListener.
 */
package com.brivovex.mobile.android.gameday.postseason.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.viewholders.HeaderViewHolder;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.postseason.PostseasonConstants;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostseasonSeriesSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = PostseasonSeriesSelectorAdapter.class.getSimpleName();

    private static final int TYPE_SERIES = 0;
    private static final int TYPE_HEADER = 1;

    private final OverrideStrings overrideStrings;
    private SeriesSelectorListener listener;
    /**
     * Flattened rows shown in order, with headers and series mixed; rebuilt from scratch by
     * setData.
     */
    List<ViewModel> modelList = new ArrayList<>();

    /**
     * Number of series rows in modelList, headers excluded.
     */
    int seriesCount;

    public PostseasonSeriesSelectorAdapter(final OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Each row's model picks its own type, so headers and series share one position space.
        return modelList.get(position).getViewType();
    }

    public SeriesSelectorListener getListener() {
        return listener;
    }

    public int getSeriesCount() {
        return seriesCount;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderModel headerModel = (HeaderModel) modelList.get(position);
            ((HeaderViewHolder) holder).onBindViewData(headerModel.headerText);
        }
        else {
            final SeriesModel seriesModel = (SeriesModel) modelList.get(position);
            SeriesViewHolder seriesHolder = ((SeriesViewHolder) holder);

            final String seriesName = seriesModel.seriesName;
            seriesHolder.seriesNameTextView.setText(seriesName);
            // The series id is read from the JSON and the listener is looked up only when the row
            // is tapped. A listener set after binding still receives the Intent, and with no
            // listener the tap does nothing.
            seriesHolder.seriesNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String seriesID = seriesModel.seriesObject.optString("@seriesId");
                    if (null != listener) {
                        Intent intent = new Intent();
                        intent.putExtra(PostseasonConstants.EXTRA_SERIES_ID, seriesID);
                        intent.putExtra(PostseasonConstants.EXTRA_SERIES_TYPE, seriesModel.seriesType);
                        listener.sendSeriesIntentToListener(intent);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_HEADER) {
            viewHolder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .series_type_header_itemview, parent, false));
        }
        else {
            // SeriesViewHolder treats the whole inflated view as the TextView, so this layout's
            // root must be a TextView.
            viewHolder = new SeriesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .series_selector_itemview, parent, false));
        }
        return viewHolder;
    }

    public void setData(JSONArray data) {
        String previousSeriesType = "";
        final List<SeriesModel> seriesModelList = new ArrayList<>(); // First get series and filter for display
        for (int i = 0; i < data.length(); i++) {
            // An entry that throws while being read is logged and left out instead of stopping the
            // whole parse. An example is an entry missing the enabled or name object, where
            // optJSONObject yields null.
            try {
                final JSONObject seriesMap = data.getJSONObject(i);
                // Only entries whose enabled text equals true, ignoring case, become rows.
                final boolean isSelectable = seriesMap.optJSONObject("enabled").optString("__text__")
                            .equalsIgnoreCase("true");
                if (seriesMap != null && isSelectable)
                    seriesModelList.add(new SeriesModel(seriesMap));
            }
            catch (Exception e) {
                LogHelper.d(TAG, "Can't parse series data");
            }
        }
        // The list is cleared and the count reset only after parsing, then rebuilt, so each call
        // replaces the previous data rather than adding to it.
        modelList.clear();
        seriesCount = 0;
        // A header is inserted whenever a series' type differs from the previous series' type,
        // ignoring case, so grouping relies on the input already being ordered by type. Example:
        // types [WC, WC, DS] give five rows (header, series, series, header, series) and a
        // seriesCount of 3.
        for (int i = 0; i < seriesModelList.size(); i++) {
            SeriesModel seriesModel = seriesModelList.get(i);
            final String seriesType = seriesModel.seriesType;
            if (!previousSeriesType.equalsIgnoreCase(seriesType)) {
                // The header title comes from GamedayUtility, using the series type and the
                // override strings passed to the constructor.
                HeaderModel header = new HeaderModel(GamedayUtility.getSeriesTitleForType(seriesType, overrideStrings));
                modelList.add(header);
            }
            modelList.add(seriesModel);
            seriesCount++;
            previousSeriesType = seriesType;
        }

        notifyDataSetChanged(); // hook up data
    }

    public void setListener(final SeriesSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * Listener to send series intent data to parent activity
     */
    public interface SeriesSelectorListener {
        /**
         * @param intent Intent containing series data like seriesId
         */
        void sendSeriesIntentToListener(final Intent intent);
    }

    /**
     * Base row of the selector list
     */
    abstract class ViewModel {
        abstract int getViewType();
    }

    /**
     * Series type header row
     */
    class HeaderModel extends ViewModel {
        String headerText;
        public HeaderModel(String headerText) {
            this.headerText = headerText;
        }

        @Override
        int getViewType() {
            return TYPE_HEADER;
        }
    }

    /**
     * Series data row
     */
    class SeriesModel extends ViewModel {
        String seriesName;
        String seriesType;
        /**
         * Kept whole so the click handler can read the series id later.
         */
        JSONObject seriesObject;
        public SeriesModel(JSONObject seriesObject) {
            this.seriesObject = seriesObject;
            // The type drives header grouping in setData and is also sent with the click Intent.
            this.seriesType = seriesObject.optString("@series");
            this.seriesName = seriesObject.optJSONObject("name").optString("__text__");
        }

        @Override
        int getViewType() {
            return TYPE_SERIES;
        }
    }

    /**
     * Viewholder for each series item
     */
    class SeriesViewHolder extends RecyclerView.ViewHolder {
        TextView seriesNameTextView;
        public SeriesViewHolder(final View itemView) {
            super(itemView);
            seriesNameTextView = (TextView) itemView;
        }

    }

}
