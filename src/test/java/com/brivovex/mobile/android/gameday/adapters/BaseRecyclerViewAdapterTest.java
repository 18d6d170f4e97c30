/*
 * Tests the base recycler adapter through TeamAdapter, a minimal subclass that shows each string
 * item in a plain TextView. One test lays out a real RecyclerView and clicks a row to see both
 * click callbacks; the other checks that data bound later replaces the items.
 */
package com.brivovex.mobile.android.gameday.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewAdapterTest {

    /**
     * Only view holder creation and the item-based bind are supplied; the base class holds the
     * list and handles clicks.
     */
    private static class TeamAdapter extends BaseRecyclerViewAdapter<String, RecyclerView.ViewHolder> {
        TeamAdapter(Context context, List<String> teams) {
            super(context, teams);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        protected void onBindViewHolder(RecyclerView.ViewHolder holder, String item, int position) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    @Test
    public void aClickedRowIsReportedAsItemAndAsPosition() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> clicks = new ArrayList<String>();
        TeamAdapter adapter = new TeamAdapter(context, Arrays.asList("Mets", "Cubs", "Reds"));
        // Both callbacks record into one list, so the order of the entries shows the order the
        // base class calls them in.
        adapter.setOnViewItemClickListener(new BaseRecyclerViewAdapter.OnViewItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item) {
                clicks.add(item);
            }

            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The position entry gets " in list" only when a parent RecyclerView is passed, so
                // the test proves the parent is given.
                clicks.add(position + (parent != null ? " in list" : ""));
            }
        });
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The RecyclerView creates and binds its children only once measured and laid out; 480 by
        // 800 pixels leaves room for all three rows, so getChildAt(1) is the "Cubs" row.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        recyclerView.getChildAt(1).performClick();

        assertEquals("Cubs", ((TextView) recyclerView.getChildAt(1)).getText().toString());
        // One click produces both callbacks: the item first, then position 1 with the
        // RecyclerView.
        assertEquals(Arrays.asList("Cubs", "1 in list"), clicks);
    }

    @Test
    public void newDataReplacesTheItems() {
        // A null list is accepted and counts as zero items.
        TeamAdapter adapter = new TeamAdapter(RuntimeEnvironment.getApplication(), null);
        assertEquals(0, adapter.getItemCount());

        adapter.onBindAdapterData(Arrays.asList("Mets", "Cubs"));

        assertEquals(2, adapter.getItemCount());
        assertEquals("Cubs", adapter.getItemAt(1));
    }
}
