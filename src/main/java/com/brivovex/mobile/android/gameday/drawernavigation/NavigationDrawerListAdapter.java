/*
 * Binds a list of drawer entries to rows that all come from one wrapper layout, where each row
 * shows either a divider or a labelled entry. getItemViewType maps each item's numeric type to one
 * of three view types, so a recycled row is only reused for an item of the same kind. getView then
 * toggles the divider and entry sub-views inside the wrapper. The item list and the current
 * activity id are swapped in through setters, and the id decides which entry's label is drawn
 * bold.
 */
package com.brivovex.mobile.android.gameday.drawernavigation;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.util.ImageHelper;

import java.util.List;

public class NavigationDrawerListAdapter extends BaseAdapter {
    private static final int TYPE_DIVIDER = 0;
    private static final int TYPE_STANDARD = 1;
    private static final int TYPE_WIDE = 2;
    private List<NavigationDrawerItem> mDrawerItems;
    private String currentActivityId;
    Handler handler;

    public NavigationDrawerListAdapter(List<NavigationDrawerItem> items) {
        this.mDrawerItems = items;
        this.handler = new Handler();
    }

    @Override
    public int getCount() {
        return mDrawerItems.size();
    }

    @Override
    public NavigationDrawerItem getItem(int i) {
        return mDrawerItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Item type 0 gives the divider, 1 gives standard and 3 gives wide; any other value, 2
        // included, falls through to standard, so every result is one of the three counted by
        // getViewTypeCount.
        NavigationDrawerItem item = getItem(position);
        // item types: 0 = divider, 1 = standard, 3 = wide
        if (item.getType() == 0) {
            return TYPE_DIVIDER;
        } else if (item.getType() == 1) {
            return TYPE_STANDARD;
        } else if (item.getType() == 3) {
            return TYPE_WIDE;
        }

        return TYPE_STANDARD;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (0, 1 and 2),
        // because the list keeps one pool of recycled views per type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = convertView;

        // Every row, divider or not, is inflated from the same wrapper layout; only the visibility
        // of its inner divider and drawer_layout views differs.
        if (convertView == null) {
            view = inflater.inflate(R.layout.navigation_drawer_list_item_wrapper, null);
        }

        final NavigationDrawerItem drawerItem = getItem(position);

        // Divider rows return early after hiding the entry part, so none of the text or icon
        // binding runs for them.
        if (getItemViewType(position) == TYPE_DIVIDER) {
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            view.findViewById(R.id.drawer_layout).setVisibility(View.GONE);
            return view;
        } else {
            // Wide and standard rows are bound the same way below. Both visibilities are reset
            // because a recycled view may last have shown a divider.
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            view.findViewById(R.id.drawer_layout).setVisibility(View.VISIBLE);

            TextView textView = (TextView) view.findViewById(R.id.drawer_item_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.drawer_item_icon);
            ImageView secondaryImageView = (ImageView) view.findViewById(R.id.drawer_item_icon2);
            // hide imageView if is visible.
            imageView.setVisibility(View.GONE);
            // Clearing the drawable first keeps a recycled row from showing the previous item's
            // icon when this item has none.
            imageView.setImageDrawable(null);

            textView.setText(drawerItem.getDisplayName());

            // A nonzero local resource id wins over the icon URL; with neither, the icon stays
            // hidden from the reset above.
            if (drawerItem.getImageIconResourceId() != 0) {
                ImageHelper.setSVG(imageView, drawerItem.getImageIconResourceId());
                imageView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(drawerItem.getIconUrl())) {
                ImageHelper.setImageWithNoAnimation(imageView, drawerItem.getIconUrl());
                imageView.setVisibility(View.VISIBLE);
            }

            if (drawerItem.getSecondaryIconResourceId() != 0) {
                ImageHelper.setSVG(secondaryImageView, drawerItem.getSecondaryIconResourceId());
                secondaryImageView.setVisibility(View.VISIBLE);
            } else {
                secondaryImageView.setVisibility(View.GONE);
            }

            // The label is bold only when both ids are non-null and match ignoring case, for
            // example "Scores" and "scores". Every other row is set back to normal, which undoes
            // bold left on a recycled view.
            if (currentActivityId != null && drawerItem.getActivityID() != null && currentActivityId.equalsIgnoreCase(drawerItem.getActivityID())) {
                textView.setTypeface(null, Typeface.BOLD);
            } else {
                textView.setTypeface(null, Typeface.NORMAL);
            }
        }

        return view;
    }

    public void setNavigationItems(List<NavigationDrawerItem> mDrawerItems) {
        // Only replaces the list reference; nothing here calls notifyDataSetChanged, so the caller
        // must do that for the rows to redraw.
        this.mDrawerItems = mDrawerItems;
    }

    public void setCurrentActivityId(String mCurrentActivityId) {
        // A null id leaves every label in normal weight on the next bind.
        this.currentActivityId = mCurrentActivityId;
    }
}
