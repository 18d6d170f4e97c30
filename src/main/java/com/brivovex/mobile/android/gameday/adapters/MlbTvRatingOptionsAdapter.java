/*
 * Lists rating options as single text rows. Tapping a row opens the option's URL through a view
 * intent started from the row's context. The list is kept as given and read on each call.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.MlbTvRatingOption;

import java.util.List;

/**
 * The answers for rating MLB.TV playback; choosing one opens its page.
 */
public class MlbTvRatingOptionsAdapter extends BaseAdapter {

    private final List<MlbTvRatingOption> ratingOptions;

    public MlbTvRatingOptionsAdapter(List<MlbTvRatingOption> ratingOptions) {
        this.ratingOptions = ratingOptions;
    }

    @Override
    public int getCount() {
        return ratingOptions.size();
    }

    @Override
    public MlbTvRatingOption getItem(int position) {
        return ratingOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout root must be a text view. Both new and reused rows are cast to one.
        TextView optionView = (TextView) convertView;
        if (optionView == null) {
            optionView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.mlbtv_rating_option_item, parent, false);
        }
        final MlbTvRatingOption option = getItem(position);
        optionView.setText(option.getText());
        // A new listener is set on each bind, so a reused row opens the URL of the option it shows
        // now.
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An option with an empty or null URL does nothing when tapped.
                if (!TextUtils.isEmpty(option.getUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(option.getUrl()));
                    view.getContext().startActivity(intent);
                }
            }
        });
        return optionView;
    }
}
