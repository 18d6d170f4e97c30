/*
 * Shows a JSON array of players as text rows, each showing the entry's "name_full" value, and
 * recycles row views through a ViewHolder. setData stores the new array at once but posts
 * notifyDataSetChanged to a Handler, so the list refreshes on a later pass of that Handler's
 * looper instead of inside the call.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayerListAdapter extends BaseAdapter {
    private static final String TAG = "PlayerListAdapter";

    private LayoutInflater _inflater;
    private JSONArray _data;
    private Handler _handler;

    public PlayerListAdapter(Context context) {
        // Bound to the looper of the constructing thread, so the adapter must be built on a thread
        // that has one, such as the main thread.
        _handler = new Handler();
        
        _inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Zero rows until the first setData.
        if (_data == null) return 0;
        return _data.length();
    }

    @Override
    public Object getItem(int position) {
        return (EZJSONObject) _data.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.player_list_item, null);

            holder = new ViewHolder();

            holder.player = (TextView) convertView.findViewById(R.id.list_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LogHelper.d(TAG, "Position is " + position);

        try {
            // A missing "name_full" key shows an empty string.
            holder.player.setText(_data.getJSONObject(position).optString("name_full"));
        } catch (JSONException e) {
            // A non-object entry is logged and the row keeps its previous text.
            LogHelper.e(TAG, "Error while parsing for players " + e);
        }

        return convertView;
    }

    /**
     * Update the adapter's data, refresh the list
     * @param data players to show
     */
    public void setData(JSONArray data) {
        // The array is swapped immediately, so getCount reports the new length even before the
        // posted refresh runs.
        this._data = data;
        _handler.post(_notifyDataChanged);
    }

    /**
     * A single Runnable is reused for every posted refresh.
     */
    Runnable _notifyDataChanged = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };
    
    private class ViewHolder {
        TextView player;
    }
}
