/*
 * Gives InningLineScoreAdapter three innings and checks that it reverses them, so the latest
 * inning sits at position 0. It then binds one holder created in a real RecyclerView to two
 * positions, checking each cell's text and its selected state.
 */
package com.brivovex.mobile.android.gameday.linescore.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brivovex.mobile.android.gameday.linescore.models.InningModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InningLineScoreAdapterTest {

    @Test
    public void theLastInningComesFirstAndTheHalfBeingPlayedIsMarked() {
        // The arguments are the inning number, away runs and home runs; here home runs are an
        // empty string.
        InningModel third = new InningModel("3", "1", "");
        // Highlighted together with in-bottom is expected to select the number and home cells but
        // not the away cell.
        third.setHighlighted(true);
        third.setInBottom(true);
        InningLineScoreAdapter adapter = new InningLineScoreAdapter();

        adapter.updateData(Arrays.asList(new InningModel("1", "0", "2"), new InningModel("2", "0", "0"), third));

        assertEquals(3, adapter.getItemCount());
        assertEquals("3", adapter.getItem(0).getNumber());
        assertEquals("1", adapter.getItem(2).getNumber());

        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        // The holder is inflated against a real RecyclerView with a horizontal, reversed layout,
        // as the adapter's items are shown.
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication(), LinearLayoutManager.HORIZONTAL, true));
        InningLineScoreAdapter.InningViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("3", holder.number.getText().toString());
        assertEquals("1", holder.awayRuns.getText().toString());
        assertTrue(holder.number.isSelected());
        assertFalse(holder.awayRuns.isSelected());
        assertTrue(holder.homeRuns.isSelected());

        // Rebinding the same holder to position 2, the first inning with nothing highlighted,
        // checks that selection is cleared on reuse and not only ever set.
        adapter.onBindViewHolder(holder, 2);
        assertEquals("2", holder.homeRuns.getText().toString());
        assertFalse(holder.number.isSelected());
        assertFalse(holder.homeRuns.isSelected());
    }
}
