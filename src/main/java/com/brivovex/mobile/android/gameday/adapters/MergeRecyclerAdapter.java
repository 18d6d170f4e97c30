/*
 * Concatenates several RecyclerView adapters into one list. Each added adapter is wrapped in a
 * Part that observes it and forwards its change events, shifted by the part's start: the summed
 * counts of the parts before it. Positions coming from the view are mapped back through getPartAt
 * and start. View types get merged numbers on first use in getItemViewType, and onCreateViewHolder
 * maps those back to the owning adapter and its own type.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several recycler view adapters one after the other in one list. Each part keeps its own view types and
 * view holders; positions and changes are translated between the parts and the whole.
 */
public class MergeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The order of this list is the order of the parts in the merged list.
     */
    private final List<Part> parts = new ArrayList<Part>();
    // merged view type -> the part and the part's own view type
    private final List<Part> viewTypeParts = new ArrayList<Part>();
    /**
     * Runs parallel to viewTypeParts, and the index into both is the merged view type. Entries are
     * only ever appended.
     */
    private final List<Integer> viewTypeLocalTypes = new ArrayList<Integer>();

    private final class Part extends RecyclerView.AdapterDataObserver {
        final RecyclerView.Adapter adapter;

        Part(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Sums the earlier parts' counts on each call, since their sizes can change. With parts of
         * 3 and 1 items, a third part starts at 4.
         */
        int start() {
            int start = 0;
            for (Part part : parts) {
                if (part == this) {
                    break;
                }
                start += part.adapter.getItemCount();
            }
            return start;
        }

        @Override
        public void onChanged() {
            // A whole-part change is passed on as a change to the whole list, because positions
            // after the part may have shifted.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(start() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(start() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(start() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Each moved item is forwarded as a single move, offset by the part's start.
            int start = start();
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(start + fromPosition + i, start + toPosition + i);
            }
        }
    }

    /**
     * Adds an adapter after the ones added before.
     */
    public void addAdapter(RecyclerView.Adapter adapter) {
        Part part = new Part(adapter);
        parts.add(part);
        // Registering the part lets the adapter's own notify calls reach the merged list.
        adapter.registerAdapterDataObserver(part);
        notifyDataSetChanged();
    }

    private Part getPartAt(int position) {
        int start = 0;
        for (Part part : parts) {
            int count = part.adapter.getItemCount();
            // A position falls in the first part whose end exceeds it. With counts 2, 0 and 3,
            // position 2 skips the empty part and lands in the third part at local position 0.
            if (position < start + count) {
                return part;
            }
            start += count;
        }
        // Reached when the position is at or past the total count.
        throw new IndexOutOfBoundsException("No item at position " + position + " of " + getItemCount());
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Part part : parts) {
            count += part.adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Part part = getPartAt(position);
        int localType = part.adapter.getItemViewType(position - part.start());
        // Reuses a merged type already made for this part and local type. Two adapters that use
        // the same local number still get different merged types.
        for (int type = 0; type < viewTypeParts.size(); type++) {
            // The stored Integer is unboxed here, so the values are compared rather than the
            // objects.
            if (viewTypeParts.get(type) == part && viewTypeLocalTypes.get(type) == localType) {
                return type;
            }
        }
        // First use of this pair: a new merged type is appended, numbered by its index.
        viewTypeParts.add(part);
        viewTypeLocalTypes.add(localType);
        return viewTypeParts.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Works only for types already made by getItemViewType, which the recycler view calls for
        // a position before creating its holder.
        return viewTypeParts.get(viewType).adapter.onCreateViewHolder(parent, viewTypeLocalTypes.get(viewType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Part part = getPartAt(position);
        // Binds with the local position. The holder belongs to the same part, because its view
        // type came from this position.
        part.adapter.onBindViewHolder(holder, position - part.start());
    }
}
