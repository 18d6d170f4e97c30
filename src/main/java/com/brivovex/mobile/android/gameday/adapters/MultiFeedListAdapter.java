/*
 * Lists the feeds in a JSON array, one row per entry showing its "station", and turns a tapped row
 * into a TransitionData for the registered listener. getView copies content_id, calendar_event_id
 * and perspective from the entry into the row's ViewHolder, and the click handler reads them back
 * through the view's tag, so a tap uses the values of the entry last bound to that row view.
 * Without a listener, taps do nothing. setData replaces the array and refreshes the list.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataClipModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataEndModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataEventModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataGameModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataStatusModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.video.interfaces.VideoOverlayAction;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class MultiFeedListAdapter extends BaseAdapter {

    public static final String TAG = "MultiFeedListAdapter";

    private LayoutInflater inflater;
    private OnMultiFeedViewClickListener onMultiFeedViewClickListener;

    JSONArray data;
    Context context;
    /**
     * Applied only when a row view is first inflated; recycled views keep the color they were
     * created with.
     */
    int textColor;
    VideoOverlayAction action;

    public MultiFeedListAdapter(Context context, int color, VideoOverlayAction action) {
        this.inflater = LayoutInflater.from(context);
        this.textColor = color;
        this.action = action;
    }

    @Override
    public int getCount() {
        if (data == null) return 0;
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        return (EZJSONObject) data.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is stored as the view's tag so recycled views
            // skip the lookups.
            convertView = inflater.inflate(R.layout.multi_feed_item, null);

            holder = new ViewHolder();

            holder.stationTextView = (TextView) convertView.findViewById(R.id.list_text_view);

            holder.stationTextView.setTextColor(textColor);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LogHelper.d(TAG, "Position is " + position);

        // If the entry at this position is not a JSON object, the exception is logged and the row
        // keeps the text and ids from its previous binding.
        try {
            // optString yields an empty string for a missing key, so absent fields are shown and
            // passed on as "".
            holder.stationTextView.setText(data.getJSONObject(position).optString("station"));
            holder.contentId = data.getJSONObject(position).optString("content_id");
            holder.calendarEventId = data.getJSONObject(position).optString("calendar_event_id");
            holder.perspective = data.getJSONObject(position).optString("perspective");
        } catch (JSONException e) {
            LogHelper.e(TAG, "Error while parsing for multifeed ", e);
        }

        // A new listener is set on each bind; it reads the holder from the clicked view rather
        // than capturing this position.
        convertView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                if(onMultiFeedViewClickListener != null) {
                    ViewHolder clickedHolder = (ViewHolder) view.getTag();
                    TransitionData models = new TransitionData();
                    MediaDataClipModel clipModel = new MediaDataClipModel();
                    MediaDataEndModel endModel = new MediaDataEndModel();
                    MediaDataEventModel eventModel = new MediaDataEventModel();
                    MediaDataGameModel gameModel = new MediaDataGameModel();
                    MediaDataStatusModel statusModel = new MediaDataStatusModel();

                    // using MediaDataEventModel for calendar_event_id
                    eventModel.calendarEventId = clickedHolder.calendarEventId;
                    // The status is always "1" for feeds chosen here.
                    statusModel.status = "1";

                    // using MediaDataClipModel for content_id and perspective
                    clipModel.perspective = clickedHolder.perspective;
                    clipModel.contentId = clickedHolder.contentId;
                    // The station comes from the text shown in the row, not from the JSON entry.
                    clipModel.station = clickedHolder.stationTextView.getText().toString();

                    models.setClipModel(clipModel);
                    models.setDetermineTeamForPP(false);
                    // The end and game models are passed as freshly constructed, empty instances.
                    models.setEndModel(endModel);
                    models.setEventModel(eventModel);
                    models.setGameModel(gameModel);
                    models.setStatusModel(statusModel);

                    onMultiFeedViewClickListener.onFeedClickListener(models);
                }
            }
        });

        return convertView;
    }

    /**
     * Update the adapter's data, refresh the list
     * @param data feed entries to show
     */
    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public MultiFeedListAdapter setOnMultiFeedViewClickListener(OnMultiFeedViewClickListener onMultiFeedViewClickListener) {
        this.onMultiFeedViewClickListener = onMultiFeedViewClickListener;
        return this;
    }

    public interface OnMultiFeedViewClickListener {

        void onFeedClickListener(TransitionData models);
    }

    /**
     * Holds the row's text view plus the ids the click handler needs, filled on each getView.
     */
    private class ViewHolder {
        TextView stationTextView;
        String contentId, calendarEventId, perspective;

    }
}
