/*
 * Checks how the staff list adapter flattens a map of staff groups into heading rows and member
 * rows, and that update(null) clears it.
 */
package com.brivovex.mobile.android.gameday.teampage.staff.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff.TeamStaffType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamsStaffListAdapterTest {

    @Test
    public void eachGroupIsListedUnderItsHeadingInTheGroupsOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OverrideStrings strings = new OverrideStrings(context, context.getResources(), "en", "es");
        // A HashMap has no fixed key order, so the order the assertions expect has to come from
        // the adapter itself.
        Map<TeamStaffType, List<TeamStaff>> staff = new HashMap<>();
        staff.put(TeamStaffType.COACH, Arrays.asList(member("coach"), member("coach")));
        staff.put(TeamStaffType.MANAGER, Collections.singletonList(member("manager")));
        // An empty STAFF group is included to show it gets no heading: five rows are one manager
        // heading plus one member, then a coaches heading plus two members.
        staff.put(TeamStaffType.STAFF, Collections.<TeamStaff>emptyList());

        TeamsStaffListAdapter adapter = new TeamsStaffListAdapter(context, staff, strings);

        assertEquals(5, adapter.getItemCount());
        int[] types = new int[5];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        // Type 0 is a heading and 1 is a member, so this sequence puts the manager group before
        // the coaches.
        assertEquals("[0, 1, 0, 1, 1]", Arrays.toString(types));

        adapter.update(null);
        assertEquals(0, adapter.getItemCount());
    }

    /**
     * Builds a member from JSON with both name and type set to the given string.
     */
    private static TeamStaff member(String type) throws Exception {
        return new TeamStaff(new JSONObject().put("name", type).put("type", type));
    }
}
