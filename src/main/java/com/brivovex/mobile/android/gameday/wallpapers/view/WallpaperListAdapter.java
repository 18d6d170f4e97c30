/*
 * Binds each wallpaper to a grid cell with its name, thumbnail and lock. The lock is decided at
 * bind time from the wallpaper's premium flag and the feature manager, and it is stored on the
 * wallpaper. Both listener setters return the adapter for chaining; the unlocked one wraps the
 * given listener so that the league is saved as the latest choice and the click is tracked first.
 */
package com.brivovex.mobile.android.gameday.wallpapers.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.BaseRecyclerViewAdapter;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser.League;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.wallpapers.model.BaseWallpaper;
import com.brivovex.mobile.android.gameday.wallpapers.util.AtBatWallpaperManager;

import java.util.List;

/**
 * The wallpapers of a league as a grid of thumbnails. A premium wallpaper is locked, with a lock over it, for a
 * user without At Bat's premium features. A click on a wallpaper is remembered (its league is the user's latest
 * choice) and tracked before the click listener hears of it; a click on a lock goes to the locked listener.
 */
public class WallpaperListAdapter extends BaseRecyclerViewAdapter<BaseWallpaper, WallpaperListAdapter.WallpaperViewHolder> {

    /**
     * The enum name of this league is what gets saved as the latest choice and sent with tracking.
     */
    private final League league;
    private final FeatureManager featureManager;
    private View.OnClickListener onLockedWallpaperClickListener;

    public WallpaperListAdapter(Context context, List<BaseWallpaper> wallpapers, League league, FeatureManager featureManager) {
        super(context, wallpapers);
        this.league = league;
        this.featureManager = featureManager;
    }

    public WallpaperListAdapter setOnUnlockedWallpaperClickListener(final OnViewItemClickListener listener) {
        setOnViewItemClickListener(new OnViewItemClickListener<BaseWallpaper>() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Nothing here checks isLocked; the lock view set up in onBindViewHolder carries
                // its own listener. The choice is saved and tracked before the outer listener
                // runs.
                BaseWallpaper wallpaper = getItemAt(position);
                AtBatWallpaperManager.getInstance(context).setUserLatestChoice(league.name());
                AdobeTracker.getInstance().trackActionWallpaperClicked(league.name(), wallpaper.getName());
                listener.onItemClick(parent, view, position, id);
            }
        });
        return this;
    }

    public WallpaperListAdapter setOnLockedWallpaperClickListener(View.OnClickListener listener) {
        onLockedWallpaperClickListener = listener;
        return this;
    }

    /**
     * @return true if the wallpaper is premium and the user lacks At Bat's premium features
     */
    boolean isLockedForUser(BaseWallpaper wallpaper) {
        // Only the exact FEATURECHECK_HASFEATURE result unlocks, so any other result locks a
        // premium wallpaper; a wallpaper that is not premium is never locked.
        return wallpaper.isPremium()
                && featureManager.hasFeatureAndroidAccess(FeatureManager.FEATURE_ATBAT) != FeatureManager.FEATURECHECK_HASFEATURE;
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated without attaching it, because the recycler view adds the cell
        // itself.
        return new WallpaperViewHolder(LayoutInflater.from(context).inflate(R.layout.wallpaper_list_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(WallpaperViewHolder holder, BaseWallpaper wallpaper, int position) {
        // The lock state is worked out again at each bind, so a change in the user's features
        // shows on the next bind.
        wallpaper.setLocked(isLockedForUser(wallpaper));

        holder.name.setText(wallpaper.getName());
        Object thumbnail = wallpaper.getThumbnailImage();
        // An Integer thumbnail is a drawable resource id, as DefaultWallpaper gives; anything else
        // is passed on as a string.
        if (thumbnail instanceof Integer) {
            ImageHelper.setImage(holder.thumbnail, (Integer) thumbnail);
        } else {
            ImageHelper.setImage(holder.thumbnail, String.valueOf(thumbnail));
        }

        if (wallpaper.isLocked()) {
            holder.lock.setVisibility(View.VISIBLE);
            holder.lock.setOnClickListener(onLockedWallpaperClickListener);
        } else {
            // Holders are recycled, so an unlocked cell clears any listener a locked wallpaper
            // left on the lock.
            holder.lock.setVisibility(View.GONE);
            holder.lock.setOnClickListener(null);
        }
    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView lock;
        final TextView name;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, not at each bind.
            thumbnail = (ImageView) itemView.findViewById(R.id.wallpaper_thumbnail);
            lock = (ImageView) itemView.findViewById(R.id.wallpaper_lock);
            name = (TextView) itemView.findViewById(R.id.wallpaper_name);
        }
    }
}
