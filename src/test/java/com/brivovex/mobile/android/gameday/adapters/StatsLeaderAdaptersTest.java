/*
 * Renders rows from two stats adapters into a plain parent and reads their views back. The
 * category list marks header entries as not selectable and checks only the category matching the
 * selection; the leader list shows a team column for a player leader but hides it for a team
 * leader. Both adapters take the OverrideStrings built from the test application's resources.
 */
package com.brivovex.mobile.android.gameday.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsCategory.PositionType;
import com.brivovex.mobile.android.gameday.models.StatsEntity;
import com.brivovex.mobile.android.gameday.models.StatsEntity.StatsLeaderType;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsLeaderAdaptersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final OverrideStrings strings = new OverrideStrings(app, app.getResources(), "en", "sp");
    private final FrameLayout parent = new FrameLayout(app);

    @Test
    public void headersCannotBePickedAndTheSelectedCategoryOfItsKindIsChecked() {
        // The two "so" entries share key, name and abbreviation and differ only in position type;
        // entries keyed "header" start each group.
        List<StatsCategory> categories = Arrays.asList(
                new StatsCategory("header", "Batting", "", PositionType.BATTING),
                new StatsCategory("so", "Strikeouts", "SO", PositionType.BATTING),
                new StatsCategory("header", "Pitching", "", PositionType.PITCHING),
                new StatsCategory("so", "Strikeouts", "SO", PositionType.PITCHING));
        StatsCategoryListAdapter adapter = new StatsCategoryListAdapter(categories, strings);
        // The selection's key is "SO" in capitals, and its position type is pitching.
        adapter.setSelectedCategory(new StatsCategory("SO", "Strikeouts", "SO", PositionType.PITCHING));

        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(1));
        // A header row shows just its name, with no abbreviation.
        assertEquals("Pitching", ((TextView) adapter.getView(2, null, parent)).getText().toString());
        CheckedTextView batting = (CheckedTextView) adapter.getView(1, null, parent);
        CheckedTextView pitching = (CheckedTextView) adapter.getView(3, null, parent);
        // A category row shows its name with the abbreviation in parentheses.
        assertEquals("Strikeouts (SO)", batting.getText().toString());
        assertFalse(batting.isChecked());
        // Only the pitching row is checked, so the position type takes part in the match, not just
        // the key and name.
        assertTrue(pitching.isChecked());
    }

    @Test
    public void teamLinesShowNoTeamAndMissingValuesShowADash() {
        StatsByLeaderListAdapter adapter = new StatsByLeaderListAdapter(app, R.layout.list_item_stats_by_league, null, strings);
        adapter.setData(Arrays.asList(
                new StatsEntity(StatsLeaderType.HITTING_BATTER, new StatsEntity.Performer("1", "Mike Trout", "LAA"), "1", "29"),
                new StatsEntity(StatsLeaderType.HITTING_TEAM, new StatsEntity.Performer("108", "Angels", "LAA"), "2", "")));

        View player = adapter.getView(0, null, parent);
        View team = adapter.getView(1, null, parent);
        assertEquals("LAA", ((TextView) player.findViewById(R.id.stats_leader_team)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.stats_leader_team).getVisibility());
        assertEquals("29", ((TextView) player.findViewById(R.id.stats_leader_value)).getText().toString());
        // The team leader's row hides the team column that the player's row shows.
        assertEquals(View.GONE, team.findViewById(R.id.stats_leader_team).getVisibility());
        // An empty value is shown as "-".
        assertEquals("-", ((TextView) team.findViewById(R.id.stats_leader_value)).getText().toString());
    }
}
