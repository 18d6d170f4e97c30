/*
 * Inflates the indexview layout and fills its three labels and an optional header image. init
 * hides the error message and the progress indicator. setErrorMode calls init with blank values
 * and then shows the message, and showProgressBar shows the progress indicator again.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.atbat.R;
import com.brivovex.mobile.android.gameday.util.ImageHelper;

@Deprecated
public class IndexView extends RelativeLayout {

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        li.inflate(R.layout.indexview, this);
    }

    private void loadImage(String urlString) {
        ImageView imageView = (ImageView) findViewById(R.id.indeximageview);
        ImageHelper.setImage(imageView, urlString);
    }

    public void init(String headThumbURL, String glanceLbl, String teamStatsLbl, String playersLbl, Handler handler) {
        // The image loads only for a non-null URL that is not blank after trimming. Otherwise the
        // image view keeps whatever it showed before.
        if (headThumbURL != null) {
            if (headThumbURL.trim().length() > 0) {
                loadImage(headThumbURL);
            }
        }
        TextView textView = (TextView) findViewById(R.id.indexglancelbl);
        textView.setText(glanceLbl);
        textView = (TextView) findViewById(R.id.indexteamstatslbl);
        textView.setText(teamStatsLbl);
        textView = (TextView) findViewById(R.id.indexplayerlbl);
        textView.setText(playersLbl);
        View view;
        view = findViewById(R.id.indexerrormsg);
        view.setVisibility(View.GONE);
        view = findViewById(R.id.indexprogress);
        view.setVisibility(View.GONE);

    }

    public void setErrorMode(String errorMsg, Handler handler) {
        // Empty strings blank all three labels and skip the image load, because the URL trims to
        // empty.
        init("", "", "", "", handler);

        View view;
        view = findViewById(R.id.indexerrormsg);
        view.setVisibility(View.VISIBLE);
        // The message goes into the same indexerrormsg view that was just made visible, cast here
        // to TextView.
        TextView textView = (TextView) findViewById(R.id.indexerrormsg);
        textView.setText(errorMsg);
    }

    public void showProgressBar() {
        View view = findViewById(R.id.indexprogress);
        view.setVisibility(View.VISIBLE);
    }
}
