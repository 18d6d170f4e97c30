package com.brivovex.mobile.android.gameday.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModelParser;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the highlights of a game's video library, under an optional header row.
 */
public class VideoListAdapter extends BaseAdapter {
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_VIDEO = 1;

    /**
     * True when the videos or their order changed since the rows were last built; the rows are built again the next
     * time the list asks for them.
     */
    public boolean mChanged;

    private final Activity activity;
    private final Handler handler;
    private final int rowLayoutResourceId;
    private final boolean showThumbnails;
    private final HighlightModelParser parser = new HighlightModelParser();

    private List<HighlightModel> library = new ArrayList<>();
    private List<HighlightModel> videos = new ArrayList<>();
    private boolean reverseOrder;
    private boolean newVideos;
    private boolean headerEnabled;
    private int headerLayoutResourceId;
    private int headerTitleResourceId;
    private String headerTitleText;

    /**
     * @param handler        the handler of the thread the list is shown on
     * @param rowLayoutResId the layout of a video row
     * @param showThumbnails true to show each video's thumbnail in its row
     */
    public VideoListAdapter(Activity activity, Handler handler, int rowLayoutResId, boolean showThumbnails) {
        this.activity = activity;
        this.handler = handler;
        this.rowLayoutResourceId = rowLayoutResId;
        this.showThumbnails = showThumbnails;
    }

    /**
     * Reads the game's video library (its videos under videos.video) and shows its videos, at once when called on the
     * list's thread, else once the list's thread runs.
     */
    public void setVideoLibrary(EZJSONObject videoLibrary) {
        // Parsing runs on the calling thread. Only the swap of the list and the notify move to the
        // list's thread.
        final List<HighlightModel> parsed =
                videoLibrary != null ? parser.parse(videoLibrary, activity) : new ArrayList<HighlightModel>();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                library = parsed;
                mChanged = true;
                notifyDataSetChanged();
            }
        };
        // On the list's thread the videos show before this returns; from any other thread they
        // show once the posted task runs.
        if (Looper.myLooper() == handler.getLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }

    /**
     * @param reverseOrder true to list the library's last video first
     */
    public void setReverseOrder(boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
        // Nothing is notified here, so the new order shows only after the caller notifies or the
        // list next asks for its rows.
        mChanged = true;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        // The header setters do not notify either, so the caller must refresh the list for a
        // header change to show.
        this.headerEnabled = headerEnabled;
    }

    public void setHeaderLayoutResourceId(int headerLayoutResourceId) {
        this.headerLayoutResourceId = headerLayoutResourceId;
    }

    /**
     * @param headerTitleResourceId the id of the header layout's text view that shows the title
     */
    public void setHeaderTitleResourceId(int headerTitleResourceId) {
        this.headerTitleResourceId = headerTitleResourceId;
    }

    public void setHeaderTitleText(String headerTitleText) {
        this.headerTitleText = headerTitleText;
    }

    public boolean isNewVideos() {
        return newVideos;
    }

    public void setNewVideos(boolean newVideos) {
        this.newVideos = newVideos;
    }

    /**
     * @return true if the library has videos to show
     */
    public boolean isShowingVideos() {
        return !getVideos().isEmpty();
    }

    /**
     * @return the video of the row, null for the header row
     */
    public HighlightModel getVideoForPosition(int position) {
        // List positions include the header row, so with a header, position 1 is the first video.
        if (isHeaderShown()) {
            position--;
        }
        List<HighlightModel> shown = getVideos();
        // For example, position 0 with a header becomes -1 and gives null.
        if (position < 0 || position >= shown.size()) {
            return null;
        }
        return shown.get(position);
    }

    private List<HighlightModel> getVideos() {
        if (mChanged) {
            // The copy keeps the library itself unreversed. The rebuild happens at most once per
            // change, however often the list asks for rows.
            videos = new ArrayList<>(library);
            if (reverseOrder) {
                Collections.reverse(videos);
            }
            mChanged = false;
        }
        return videos;
    }

    private boolean isHeaderShown() {
        // An enabled header with no layout set is not shown, and every position is a video.
        return headerEnabled && headerLayoutResourceId != 0;
    }

    @Override
    public int getCount() {
        return getVideos().size() + (isHeaderShown() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return getVideoForPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderShown() && position == 0 ? VIEW_HEADER : VIEW_VIDEO;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header row cannot be clicked.
        return getItemViewType(position) == VIEW_VIDEO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (getItemViewType(position) == VIEW_HEADER) {
            // A recycled view comes from the header view type, so it is a header view too.
            View header = convertView != null ? convertView : inflater.inflate(headerLayoutResourceId, parent, false);
            TextView title = (TextView) header.findViewById(headerTitleResourceId);
            // If the header layout lacks the title view, the title is left unset.
            if (title != null) {
                title.setText(headerTitleText);
            }
            return header;
        }

        View row = convertView != null ? convertView : inflater.inflate(rowLayoutResourceId, parent, false);
        // This is never null here, since the position is past the header and below getCount.
        HighlightModel video = getVideoForPosition(position);

        ((TextView) row.findViewById(R.id.video_row_title)).setText(video.getHeadline());
        TextView duration = (TextView) row.findViewById(R.id.video_row_duration);
        duration.setText(video.getDuration());
        duration.setVisibility(TextUtils.isEmpty(video.getDuration()) ? View.GONE : View.VISIBLE);

        ImageView thumbnail = (ImageView) row.findViewById(R.id.video_row_thumbnail);
        String thumbnailUrl = video.getThumbnail();
        // The thumbnail is hidden when thumbnails are off or the video has none, so a recycled row
        // does not keep an old image.
        if (showThumbnails && !TextUtils.isEmpty(thumbnailUrl)) {
            thumbnail.setVisibility(View.VISIBLE);
            ImageHelper.setImage(thumbnail, thumbnailUrl, R.drawable.generic_video_thumb);
        } else {
            thumbnail.setVisibility(View.GONE);
        }
        return row;
    }
}
