/*
 * Checks that MergeRecyclerAdapter chains several adapters into one list. setUp merges three
 * parts: a WordAdapter with "a" and "B" at merged positions 0 and 1, a one-row SimpleTextAdapter
 * at 2, and a WordAdapter with "c", "D", "e" at 3 to 5. The tests check that creation, binding and
 * view types go to the part owning a position, and that changes a part notifies reach the merged
 * adapter's observers shifted by that part's offset.
 */
package com.brivovex.mobile.android.gameday.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MergeRecyclerAdapterTest {

    /** Rows of words; words starting with a capital are of view type 1. */
    private static class WordAdapter extends RecyclerView.Adapter<WordAdapter.Holder> {
        /**
         * A mutable copy, since Arrays.asList has a fixed size and the change test inserts into
         * and removes from this list.
         */
        final List<String> words;
        /**
         * Records each word in the order it is bound, so a test can see which local positions a
         * part was asked for.
         */
        final List<String> bound = new ArrayList<String>();

        WordAdapter(String... words) {
            this.words = new ArrayList<String>(Arrays.asList(words));
        }

        static class Holder extends RecyclerView.ViewHolder {
            /**
             * The view type this part received on creation, after the merged adapter mapped it
             * back to the part's own type.
             */
            final int viewType;

            Holder(View itemView, int viewType) {
                super(itemView);
                this.viewType = viewType;
            }
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first character is tested, so an empty word would throw here.
            return Character.isUpperCase(words.get(position).charAt(0)) ? 1 : 0;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(new View(parent.getContext()), viewType);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            bound.add(words.get(position));
        }
    }

    private ViewGroup parent;
    private WordAdapter first;
    private WordAdapter second;
    private MergeRecyclerAdapter merged;

    @Before
    public void setUp() {
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        first = new WordAdapter("a", "B");
        second = new WordAdapter("c", "D", "e");
        merged = new MergeRecyclerAdapter();
        merged.addAdapter(first);
        merged.addAdapter(new SimpleTextAdapter(R.layout.simple_item, "Notes"));
        merged.addAdapter(second);
    }

    @Test
    public void partsFollowOneAnother() {
        assertEquals(6, merged.getItemCount());

        for (int position = 0; position < merged.getItemCount(); position++) {
            int type = merged.getItemViewType(position);
            // Each merged position is bound to a holder created for its own merged type, as
            // RecyclerView would do.
            merged.onBindViewHolder(merged.onCreateViewHolder(parent, type), position);
        }

        // Each part sees only its own local positions, in order; the text row at merged position 2
        // never reaches either word adapter.
        assertEquals(Arrays.asList("a", "B"), first.bound);
        assertEquals(Arrays.asList("c", "D", "e"), second.bound);
    }

    @Test
    public void eachPartKeepsItsOwnViewTypesAndHolders() {
        int firstLower = merged.getItemViewType(0);
        int firstUpper = merged.getItemViewType(1);
        int text = merged.getItemViewType(2);
        int secondLower = merged.getItemViewType(3);

        assertNotEquals(firstLower, firstUpper);
        // Both parts use local type 0 for lower-case words, yet their merged types differ, so a
        // holder made by one part is never handed to the other.
        assertNotEquals(firstLower, secondLower);
        // Positions 3 and 5, "c" and "e", are both lower-case words of the second part and share
        // one type.
        assertEquals(secondLower, merged.getItemViewType(5));

        RecyclerView.ViewHolder upper = merged.onCreateViewHolder(parent, firstUpper);
        // A holder created for the merged type of "B" comes from the first part, which received
        // its local type 1.
        assertEquals(1, ((WordAdapter.Holder) upper).viewType);
        RecyclerView.ViewHolder notes = merged.onCreateViewHolder(parent, text);
        assertTrue(notes instanceof SimpleTextAdapter.SimpleViewHolder);
        merged.onBindViewHolder(notes, 2);
        assertEquals("Notes", ((TextView) notes.itemView).getText().toString());
    }

    @Test
    public void changesInAPartAreReportedAtTheirMergedPositions() {
        final List<String> events = new ArrayList<String>();
        merged.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart + "+" + itemCount);
            }
        });

        // The second part starts at merged position 3, so its insertion at local 1 is reported as
        // inserted at 4.
        second.words.add(1, "x");
        second.notifyItemInserted(1);
        // The first part starts at 0, so removing its local 0 is reported at 0; one insertion and
        // one removal leave the count at 6.
        first.words.remove(0);
        first.notifyItemRemoved(0);

        assertEquals(Arrays.asList("inserted 4+1", "removed 0+1"), events);
        assertEquals(6, merged.getItemCount());
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void positionsPastTheEndAreRefused() {
        // Valid merged positions run from 0 to 5.
        merged.getItemViewType(6);
    }
}
