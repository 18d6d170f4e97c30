/*
 * Checks how a Profile is read from its JSON list of named properties, and how its copy
 * constructor keeps the copy and the original apart.
 */
package com.brivovex.mobile.android.lib.calvetra_services.controlplane.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.lib.calvetra_services.data.gson.GsonFactory;

import org.junit.Test;

public class ProfileTest {

    @Test
    public void profileIsReadFromItsJson() {
        Profile profile = GsonFactory.getInstance().fromJson(
                "{\"profileProperty\": [{\"name\": \"optin\", \"value\": [\"y\"]}, {\"name\": \"zipcode\", \"value\": [\"10001\", \"10002\"]}]}",
                Profile.class);

        // The "optin" property with value "y" is the only one present, and Profile.NEWSLETTER
        // reads it as true.
        assertTrue(profile.getBooleanValue(Profile.NEWSLETTER));
        // A property with several values yields its first, "10001", and a name absent from the
        // JSON yields null.
        assertEquals("10001", profile.getValue(Profile.ZIPCODE));
        assertNull(profile.getValue(Profile.FIRST_NAME));
    }

    @Test
    public void propertyOfTheSameNameIsReplaced() {
        Profile profile = new Profile();
        profile.add(Profile.NEWSLETTER, true);
        // The copy is taken before the changes below, so adding NEWSLETTER again on it replaces
        // the copy's own entry and leaves the original true.
        Profile copy = new Profile(profile);

        copy.add(Profile.NEWSLETTER, false);
        copy.setMovieParentalControls("PG-13");

        assertFalse(copy.getBooleanValue(Profile.NEWSLETTER));
        // The rating is stored without its hyphen, so "PG-13" reads back as "PG13".
        assertEquals("PG13", copy.getMovieParentalControls());
        assertTrue(profile.getBooleanValue(Profile.NEWSLETTER));
        assertNull(profile.getMovieParentalControls());
    }
}
