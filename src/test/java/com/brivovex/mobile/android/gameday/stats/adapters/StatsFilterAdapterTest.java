/*
 * Checks how the stats filter adapters find entries. The category adapter matches a key together
 * with a position type, the type adapter matches on whether a stats type is for players or teams,
 * and both supply the text each entry shows. The positions asserted are indexes into the list
 * given to setDataList, so each test fills its adapter before asking for positions.
 */
package com.brivovex.mobile.android.gameday.stats.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsCategory.PositionType;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItem;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemCategory;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsFilterAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built from the Robolectric application's resources with the language codes "en" and "sp";
     * every filter item in these tests takes it for its display strings.
     */
    private final OverrideStrings strings = new OverrideStrings(app, app.getResources(), "en", "sp");

    /**
     * The StatsCategory gets the key as its first two arguments and the upper-cased key as its
     * third, so "so" becomes ("so", "so", "SO"). The display text asserted below, "so (SO)", shows
     * the key followed by its upper-cased form in brackets.
     */
    private StatsFilterItemCategory category(String key, PositionType positionType) {
        StatsFilterItemCategory item = new StatsFilterItemCategory(strings);
        item.setCategory(new StatsCategory(key, key, key.toUpperCase(), positionType));
        return item;
    }

    @Test
    public void categoriesAreFoundByKeyAndKind() {
        List<StatsFilterItem> items = new ArrayList<StatsFilterItem>();
        items.add(category("avg", PositionType.BATTING));
        items.add(category("so", PositionType.BATTING));
        // The same key is added a second time with a different position type, so a lookup must
        // match both key and type to tell index 1 from index 2.
        items.add(category("so", PositionType.PITCHING));
        StatsFilterCategoryAdapter adapter = new StatsFilterCategoryAdapter();
        adapter.setDataList(items);

        // Upper-case "SO" still finds index 1, so the string lookup ignores case here.
        assertEquals(1, adapter.getPosition("SO", PositionType.BATTING));
        assertEquals(2, adapter.getPosition("so", PositionType.PITCHING));
        // A key that is not in the list gives 0, the first position, while the lookup by item
        // object below gives -1 for the same missing key.
        assertEquals(0, adapter.getPosition("era", PositionType.PITCHING));
        // This overload is passed a fresh item rather than the one held in the list, so the match
        // rests on key and type, not on object identity.
        assertEquals(2, adapter.getPosition(category("so", PositionType.PITCHING)));
        assertEquals(-1, adapter.getPosition(category("era", PositionType.PITCHING)));
        assertEquals("so (SO)", adapter.getItem(1).getDisplayText());
    }

    @Test
    public void playerAndTeamTypesPickTheirEntry() {
        StatsFilterItemType team = new StatsFilterItemType(strings);
        team.setIsPlayerStats(false);
        StatsFilterItemType player = new StatsFilterItemType(strings);
        player.setIsPlayerStats(true);
        List<StatsFilterItem> items = new ArrayList<StatsFilterItem>();
        items.add(team);
        items.add(player);
        StatsFilterTypeAdapter adapter = new StatsFilterTypeAdapter();
        adapter.setDataList(items);

        assertEquals(1, adapter.getPosition(StatsType.LEADER_PLAYER_CAREER_SINGLE_PITCHING));
        assertEquals(0, adapter.getPosition(StatsType.LEADER_TEAM_HITTING));
        assertEquals("Player Stats", adapter.getItem(1).getDisplayText());
    }
}
