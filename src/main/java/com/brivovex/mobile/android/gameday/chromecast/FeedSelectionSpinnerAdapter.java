/*
 * Backs a spinner that lets the user pick a cast feed from a JSON array of feed objects. The
 * closed view and the drop-down rows inflate the same layout and fill it through setFeed. setFeed
 * asks MLBCastHelper for cast data to get the station text and the logo. The logo is shown only in
 * drop-down rows. updateData swaps in a new array and has the spinner redraw.
 */
package com.brivovex.mobile.android.gameday.chromecast;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedSelectionSpinnerAdapter extends BaseAdapter {

    JSONArray mFeeds;

    private final MLBCastHelper mlbCastHelper;
    private final TeamHelper teamHelper;
    private OverrideStrings overrideStrings;

    public FeedSelectionSpinnerAdapter(JSONArray feeds, MLBCastHelper castHelper, OverrideStrings overrideStrings,
                                       TeamHelper teamHelper) {
        mFeeds = feeds;
        mlbCastHelper = castHelper;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
    }

    @Override
    public int getCount() {
        return mFeeds.length();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new row only otherwise.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.cex_feed_selecter_item, parent, false);
        }
        setFeed(v, true, getItem(position));
        return v;
    }

    public JSONArray getFeeds() {
        return mFeeds;
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject yields null for a position that does not hold a JSON object.
        return mFeeds.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // Reads the feed's itemId field, which is 0 when the field is absent.
        return getItem(position).optLong("itemId");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.cex_feed_selecter_item, parent, false);
        }
        setFeed(v, false, getItem(position));
        return v;
    }

    public void setFeed(View v, boolean inFlated, JSONObject feed) {

        ImageView iv = (ImageView) v.findViewById(R.id.feed_logo);
        TextView tv = (TextView) v.findViewById(R.id.feed_subtitle);

        MLBCastData castData = mlbCastHelper.getCastData(feed, overrideStrings, teamHelper);
        try {
            // A multi-angle flag replaces the team logo with the multi-angle icon.
            boolean multiAngle = feed.optBoolean(MLBCastData.KEY_IS_MULTIANGLE, false);
            if (multiAngle)
                iv.setImageResource(R.drawable.multiangle_icon);
            else
                iv.setImageResource(castData.getImageResourceId());
        } catch (Exception e) {
            // Any failure while choosing the image clears it, so the default-logo check below
            // takes over.
            iv.setImageDrawable(null);
        }
        // This also covers a lookup that set no drawable, so a row never shows an empty logo slot.
        if (iv.getDrawable() == null) {
            iv.setImageResource(R.drawable.logo_default_medium);
        }
        // Drop-down rows show the logo, while the closed spinner hides it and shows only the
        // station.
        if (inFlated) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        tv.setText(castData.getStation());
    }

    public void updateData(JSONArray feeds) {
        mFeeds = feeds;
        // Needed so the spinner re-reads the count and rebuilds its views from the new array.
        notifyDataSetChanged();
    }

}
