package com.brivovex.mobile.android.gameday.teampage.staff.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A member of a team's staff, as the team staff feed ("teamstaff") lists it under "staff":
 * {"name": "...", "title": "Bench Coach", "jersey_number": "..", "type": "manager" | "coach" | "staff"}.
 */
public class TeamStaff implements Serializable {
    /**
     * A fixed id keeps serialized members readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -6315287207311538512L;

    /**
     * The groups the staff page lists members in, in the order it lists them.
     */
    public enum TeamStaffType {
        /**
         * The order of the constants is the order of the groups in the grouped map and on the
         * page. Reordering them changes both.
         */
        MANAGER("manager"),
        COACH("coach"),
        STAFF("staff");

        private final String key;

        TeamStaffType(String key) {
            this.key = key;
        }

        /**
         * @return the group of the feed's key (case ignored), the support staff for an unknown key
         */
        public static TeamStaffType from(String key) {
            for (TeamStaffType type : values()) {
                if (type.key.equalsIgnoreCase(key)) {
                    return type;
                }
            }
            // A missing "type" reads as "" and also lands here, so every member belongs to some
            // group.
            return STAFF;
        }
    }

    private final String name;
    private final String title;
    private final String jerseyNumber;
    private final TeamStaffType type;

    /**
     * Missing keys read as "", so the getters never return null.
     */
    public TeamStaff(JSONObject ob) {
        name = ob.optString("name");
        title = ob.optString("title");
        jerseyNumber = ob.optString("jersey_number");
        type = TeamStaffType.from(ob.optString("type"));
    }

    public String getJerseyNumber() {
        return jerseyNumber;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public TeamStaffType getType() {
        return type;
    }
}
