/*
 * Feeds a RecyclerView with MLB Network programs as one live row, a header and a list of upcoming
 * rows. setData inserts null placeholders into the given list, and getItemViewType derives each
 * row's type from whether its entry is null and from its position. onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it from the model. Live and upcoming rows show time,
 * title and blurb and load a promo image whose container is shown only once that image loads.
 * Clicks on the live row are forwarded to the listener set through setLiveViewClickListener.
 */
package com.brivovex.mobile.android.gameday.mlbn.adapters;

import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.models.MLBNProgramModel;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class MLBNAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on when creating and binding;
     * onCreateViewHolder treats any id other than live or header as a program row.
     */
    private static final int VIEW_TYPE_LIVE = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_PROGRAM = 2;

    private final OverrideStrings overrideStrings;
    private final PlatformChecker platformChecker;

    public MLBNAdapter(final OverrideStrings overrideStrings, final PlatformChecker platformChecker) {
        this.overrideStrings = overrideStrings;
        this.platformChecker = platformChecker;
    }

    /**
     * Empty until setData, so the adapter starts with zero rows; after setData it is the caller's
     * list itself.
     */
    private List<MLBNProgramModel> programModelList = new ArrayList<>();

    /**
     * Needs at least one program, because add(1, null) throws IndexOutOfBoundsException on an
     * empty list. For [A, B, C] the inserts give [A, null, B, C] and then [null, A, null, B, C]: a
     * blank header, A as the live row, the coming-up header, then B and C as upcoming programs.
     * The nulls go into the passed list, so calling setData again with that same list adds two
     * more.
     */
    public void setData(List<MLBNProgramModel> programModels) {
        this.programModelList = programModels;

        // null entries mark header rows
        programModelList.add(1, null);
        programModelList.add(0, null);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == VIEW_TYPE_LIVE) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mlbn_live_program, parent, false);
            return new MLBNLiveViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_HEADER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mlbn_upcoming_header, parent, false);
            return new MLBNUpcomingViewHolder(itemView);
        }
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mlbn_upcoming_program, parent, false);
        return new MLBNProgramViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        final MLBNProgramModel model = programModelList.get(position);

        if (viewType == VIEW_TYPE_LIVE) {
            buildLiveView((MLBNLiveViewHolder) holder, model);
        } else if (viewType == VIEW_TYPE_HEADER) {
            // Position 0 is the leading null placeholder and is left as inflated with no label;
            // only the header at position 2 gets the coming-up text.
            if (position != 0) {
                buildHeader((MLBNUpcomingViewHolder) holder);
            } else {
                return;
            }
        } else if (viewType == VIEW_TYPE_PROGRAM) {
            buildUpcomingView((MLBNProgramViewHolder) holder, model);
        }
    }

    @Override
    public int getItemCount() {
        return programModelList.size();
    }

    /**
     * Null entries are headers before any position check; a non-null entry at position 0 or 1 is
     * live. After setData position 0 is always null, so only position 1 becomes the live row.
     */
    @Override
    public int getItemViewType(int position) {
        final MLBNProgramModel model = programModelList.get(position);
        if (model == null) {
            return VIEW_TYPE_HEADER;
        } else if (position == 0 || position == 1) {
            return VIEW_TYPE_LIVE;
        }
        return VIEW_TYPE_PROGRAM;
    }

    private View.OnClickListener liveViewClickListener;

    public void setLiveViewClickListener(View.OnClickListener clickListener) {
        this.liveViewClickListener = clickListener;
    }

    private void buildLiveView(final MLBNLiveViewHolder liveViewHolder, final MLBNProgramModel model) {
        // On ten-inch tablets the PST label is appended, so "7:00 PM" becomes "7:00 PM " plus a
        // space plus the label.
        String time = addSpace(model.getShowTime());
        if (platformChecker.isTenInchTablet()) {
            time += " " + overrideStrings.getString(R.string.mlbn_pst);
        }

        liveViewHolder.programTime.setText(time);
        liveViewHolder.programTitle.setText(model.getShowTitle());
        liveViewHolder.programBlurb.setText(model.getShowBlurb());

        // The image URL is chosen with the platform checker; both listener callbacks return false,
        // so Glide handles success and failure as usual.
        final String liveImageUrl = model.getDisplayImage(platformChecker);

        ImageHelper.setSVG(liveViewHolder.programPlayBtn, FRESCO_SVG_PLAY_BTN);
        ImageHelper.setImage(liveViewHolder.programImage, liveImageUrl, new RequestListener() {
            @Override
            public boolean onException(final Exception e, final Object model, final Target target, final boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Object resource, final Object model, final Target target, final boolean isFromMemoryCache, final boolean isFirstResource) {
                return false;
            }
        });

        // Each branch sets the container's visibility, so a recycled holder never keeps the state
        // of its previous program. Returning true from onException tells Glide the failure is
        // handled and not passed on to the target; onResourceReady returns false so Glide still
        // sets the image.
        if (!TextUtils.isEmpty(model.getShowPromoImageUrl())) {
            ImageHelper.setImage(liveViewHolder.programPromoImage, model.getShowPromoImageUrl(), new RequestListener() {
                @Override
                public boolean onException(final Exception e, final Object imageModel, final Target target, final boolean isFirstResource) {
                    liveViewHolder.programPromoContainer.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onResourceReady(final Object resource, final Object imageModel, final Target target, final boolean isFromMemoryCache, final boolean isFirstResource) {
                    liveViewHolder.programPromoContainer.setVisibility(View.VISIBLE);
                    return false;
                }
            });
        } else {
            liveViewHolder.programPromoContainer.setVisibility(View.GONE);
        }

        // The field is read at click time, so a listener set after binding still receives clicks.
        liveViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveViewClickListener.onClick(v);
            }
        });
    }

    /**
     * Same promo image handling as the live row, but without the play button, display image or
     * click listener.
     */
    private void buildUpcomingView(final MLBNProgramViewHolder programViewHolder, final MLBNProgramModel mlbnProgramModel) {
        programViewHolder.programTime.setText(addSpace(mlbnProgramModel.getShowTime()));
        programViewHolder.programTitle.setText(mlbnProgramModel.getShowTitle());
        programViewHolder.programBlurb.setText(mlbnProgramModel.getShowBlurb());

        if (!TextUtils.isEmpty(mlbnProgramModel.getShowPromoImageUrl())) {
            ImageHelper.setImage(programViewHolder.programPromoImage, mlbnProgramModel.getShowPromoImageUrl(), new RequestListener() {
                @Override
                public boolean onException(final Exception e, final Object model, final Target target, final boolean isFirstResource) {
                    programViewHolder.programPromoContainer.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onResourceReady(final Object resource, final Object model, final Target target, final boolean isFromMemoryCache, final boolean isFirstResource) {
                    programViewHolder.programPromoContainer.setVisibility(View.VISIBLE);
                    return false;
                }
            });
        } else {
            programViewHolder.programPromoContainer.setVisibility(View.GONE);
        }
    }

    private void buildHeader(MLBNUpcomingViewHolder upcomingViewHolder) {
        upcomingViewHolder.comingUpLabel.setText(overrideStrings.getString(R.string.mlbn_coming_up));
    }

    /**
     * Name handed to ImageHelper.setSVG for the play button on the live row.
     */
    private static final String FRESCO_SVG_PLAY_BTN = "navigation_play_button";

    /**
     * Pads times of seven characters or fewer with one trailing space: "7:00 PM" (7) becomes "7:00
     * PM " while "10:00 PM" (8) is unchanged, and null is returned as is.
     */
    private String addSpace(String showTime) {
        if (showTime != null && showTime.length() <= 7) {
            showTime += " ";
        }
        return showTime;
    }
}
