/*
 * Tests SimpleSectionedRecyclerViewAdapter. It wraps a base RecyclerView adapter and inserts
 * header rows at given base positions, which pushes every later row down by one per header.
 * Headers are inflated from simple_list_item_1 with their text in text1. Rows come from the base
 * adapter as bare TextViews over the teams list.
 */
package com.brivovex.mobile.android.uicomponents.sectionedlist;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleSectionedRecyclerViewAdapterTest {

    private final List<String> teams = new ArrayList<>();
    private Context context;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> base;
    private SimpleSectionedRecyclerViewAdapter sectioned;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        base = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(teams.get(position));
            }

            @Override
            public int getItemCount() {
                return teams.size();
            }
        };
        // Takes the header layout, the id of its text view, and the adapter whose rows are
        // sectioned.
        sectioned = new SimpleSectionedRecyclerViewAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, base);
    }

    private String textAt(int position) {
        FrameLayout parent = new FrameLayout(context);
        // The view type is asked for first, so a header position gets a header holder and a row
        // position gets a base holder.
        RecyclerView.ViewHolder holder = sectioned.onCreateViewHolder(parent, sectioned.getItemViewType(position));
        sectioned.onBindViewHolder(holder, position);
        TextView text = (TextView) holder.itemView.findViewById(android.R.id.text1);
        // A header's text1 is found by id. A base row's TextView has no id, so the lookup returns
        // null and the row view itself holds the text.
        return (text != null ? text : (TextView) holder.itemView).getText().toString();
    }

    @Test
    public void headersComeBeforeTheirRowsAndPushTheRowsDown() {
        for (String team : new String[]{"All news", "Mets", "Cubs", "Angels", "Astros"}) {
            teams.add(team);
        }
        base.notifyDataSetChanged();
        // given out of order; the favorites begin at row 1, all teams at row 3
        sectioned.setSections(new SimpleSectionedRecyclerViewAdapter.Section[]{
                new SimpleSectionedRecyclerViewAdapter.Section(3, "All teams"),
                new SimpleSectionedRecyclerViewAdapter.Section(1, "Favorites")});

        // Five rows plus two headers. Sorted by base position, the list reads: 0 All news, 1
        // Favorites, 2 Mets, 3 Cubs, 4 All teams, 5 Angels, 6 Astros.
        assertEquals(7, sectioned.getItemCount());
        assertEquals("All news", textAt(0));
        assertEquals("Favorites", textAt(1));
        assertEquals("Cubs", textAt(3));
        assertEquals("All teams", textAt(4));
        assertEquals("Astros", textAt(6));
    }

    @Test
    public void positionsMapBothWays() {
        for (int i = 0; i < 5; i++) {
            teams.add("team " + i);
        }
        base.notifyDataSetChanged();
        sectioned.setSections(new SimpleSectionedRecyclerViewAdapter.Section[]{
                new SimpleSectionedRecyclerViewAdapter.Section(0, "A"),
                new SimpleSectionedRecyclerViewAdapter.Section(2, "B")});

        // Headers at base 0 and 2 give A at 0, team 0 at 1, team 1 at 2, B at 3 and team 2 at 4.
        // So base 0 maps to 1 and base 2 maps to 4.
        assertEquals(1, sectioned.positionToSectionedPosition(0));
        assertEquals(4, sectioned.positionToSectionedPosition(2));
        assertEquals(2, sectioned.sectionedPositionToPosition(4));
        // Position 3 is header B, which has no base row.
        assertEquals(RecyclerView.NO_POSITION, sectioned.sectionedPositionToPosition(3));
    }

    @Test
    public void noHeadersAreShownWhileTheRowsAreEmpty() {
        sectioned.setSections(new SimpleSectionedRecyclerViewAdapter.Section[]{
                new SimpleSectionedRecyclerViewAdapter.Section(0, "Favorites")});
        // A header over no rows is not counted, so nothing is shown.
        assertEquals(0, sectioned.getItemCount());

        teams.add("Mets");
        base.notifyDataSetChanged();
        // Once the base has a row, the header and that row make two items.
        assertEquals(2, sectioned.getItemCount());
    }
}
