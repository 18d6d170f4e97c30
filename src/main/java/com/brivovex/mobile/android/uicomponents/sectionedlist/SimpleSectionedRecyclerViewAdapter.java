/*
 * Wraps another RecyclerView adapter and shows header rows among its rows by keeping two position
 * spaces: the combined list and the wrapped adapter's own rows. setSections sorts the headers and
 * stores each one under the combined position where it appears. Every later callback first asks
 * the sections map whether a position is a header. If it is not, the callback converts the
 * position and hands it to the wrapped adapter. View types are shifted up by one so type 0 stays
 * free for headers. An observer on the wrapped adapter recomputes whether anything shows and
 * refreshes the whole list.
 */
package com.brivovex.mobile.android.uicomponents.sectionedlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Puts section headers among the rows of another adapter. A {@link Section} names the
 * row of the other adapter it comes before; the rows after the headers move down by one
 * for each header above them. While the other adapter is empty no header is shown.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Headers use type 0, so getItemViewType adds 1 to each wrapped type and onCreateViewHolder
     * subtracts it again; a wrapped type of 0 therefore never reaches the header branch.
     */
    private static final int SECTION_TYPE = 0;

    private final int sectionResourceId;
    private final int textResourceId;
    private final LayoutInflater layoutInflater;
    private final RecyclerView.Adapter baseAdapter;
    /**
     * Keyed by combined position. SparseArray keeps keys sorted, so valueAt(i) walks headers top
     * to bottom, and both conversion loops rely on that to stop at the first header past the
     * position.
     */
    private final SparseArray<Section> sections = new SparseArray<>();
    /**
     * False while the wrapped adapter has no rows; getItemCount then reports 0, so headers alone
     * never show.
     */
    private boolean valid;

    /**
     * @param sectionResourceId layout of a header
     * @param textResourceId    id of the header's TextView for the title
     * @param baseAdapter       adapter of the rows
     */
    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        this.layoutInflater = LayoutInflater.from(context);
        this.sectionResourceId = sectionResourceId;
        this.textResourceId = textResourceId;
        this.baseAdapter = baseAdapter;
        this.valid = baseAdapter.getItemCount() > 0;
        // Range changes, inserts and removals all fall through to onChanged, which refreshes every
        // row because one wrapped insert or removal shifts the combined positions of everything
        // below it.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                valid = SimpleSectionedRecyclerViewAdapter.this.baseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
    }

    /**
     * A header and the row of the other adapter it comes before.
     */
    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = (TextView) view.findViewById(textResourceId);
        }
    }

    public void setSections(Section[] newSections) {
        sections.clear();
        // Sorting a copy leaves the caller's array order alone, but the Section objects themselves
        // are shared, and their sectionedPosition is overwritten below.
        Section[] sorted = newSections.clone();
        Arrays.sort(sorted, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return a.firstPosition == b.firstPosition ? 0 : (a.firstPosition < b.firstPosition ? -1 : 1);
            }
        });
        // offset counts the headers already placed. Example: sections at firstPosition 0 and 3 get
        // sectionedPosition 0 and 4, so wrapped rows 0 to 2 land at 1 to 3 and row 3 lands at 5.
        // Two sections with the same firstPosition become two adjacent headers.
        int offset = 0;
        for (Section section : sorted) {
            section.sectionedPosition = section.firstPosition + offset;
            // Keys arrive in increasing order because the input is sorted and offset only grows,
            // which is the case append handles by adding at the end.
            sections.append(section.sectionedPosition, section);
            ++offset;
        }
        notifyDataSetChanged();
    }

    /**
     * @return the row of this adapter that shows the other adapter's row
     */
    public int positionToSectionedPosition(int position) {
        // Adds one for each header whose firstPosition is at or before the wrapped row. With
        // headers at 0 and 3, wrapped row 3 counts both and maps to 5.
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).firstPosition > position) {
                break;
            }
            ++offset;
        }
        return position + offset;
    }

    /**
     * @return the other adapter's row shown in the row of this adapter, {@link RecyclerView#NO_POSITION} for a header
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        // Subtracts one for each header at or before the combined position. With headers at
        // combined 0 and 4, position 5 gives 5 - 2 = 3.
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            return new SectionViewHolder(layoutInflater.inflate(sectionResourceId, parent, false), textResourceId);
        }
        // Undoes the +1 shift from getItemViewType, so the wrapped adapter sees its own view type.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below holds because getItemViewType returned SECTION_TYPE for this position, so
        // RecyclerView created a SectionViewHolder for it.
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(sections.get(position).title);
        } else {
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by the header's index among the sections:
        // the first header gets MAX_VALUE and the second gets MAX_VALUE - 1. An id therefore
        // follows a header's rank, not its title.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : baseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        // The header count is added only while the wrapped adapter has rows.
        return valid ? baseAdapter.getItemCount() + sections.size() : 0;
    }
}
