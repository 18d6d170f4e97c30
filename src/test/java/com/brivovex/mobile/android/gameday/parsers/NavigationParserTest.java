/*
 * Checks that NavigationParser.pasrseNavigationJson reads the "section" array of a navigation
 * config into NavigationExtrasSection objects, each with its type and a list of item models. Items
 * can come as an array, as a single object or not at all, and each of these shapes must still give
 * a list, so callers never meet null.
 */
package com.brivovex.mobile.android.gameday.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.gameday.models.NavigationExtrasItemModel;
import com.brivovex.mobile.android.gameday.models.NavigationExtrasSection;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationParserTest {

    @Test
    public void sectionsAndTheirItemsAreRead() throws Exception {
        // Three sections cover the item shapes: an array of two items, a lone object, and no item
        // key; the second top item also carries a url and a maxSdk value.
        JSONObject navigation = new JSONObject("{\"section\":["
                + "{\"type\":\"top\",\"item\":[{\"title\":\"Postseason\",\"action\":\"postseason\"},"
                + "{\"title\":\"Shop\",\"action\":\"browser\",\"url\":\"http://localhost/shop\",\"maxSdk\":\"22\"}]},"
                + "{\"type\":\"extras\",\"item\":{\"title\":\"Tickets\",\"action\":\"webview\",\"market\":\"GOOGLE\"}},"
                + "{\"type\":\"bottom\"}]}");

        List<NavigationExtrasSection> sections = NavigationParser.pasrseNavigationJson(navigation);

        assertEquals(3, sections.size());
        assertEquals(NavigationExtrasSection.Section.TOP, sections.get(0).getType());
        List<NavigationExtrasItemModel> top = sections.get(0).getNavItemList();
        assertEquals(2, top.size());
        assertEquals(NavigationExtrasItemModel.Action.POSTSEASON, top.get(0).getAction());
        // An item without a url reads as an empty string.
        assertEquals("", top.get(0).getUrl());
        assertEquals("http://localhost/shop", top.get(1).getUrl());
        // maxSdk is kept as the string given, not turned into a number.
        assertEquals("22", top.get(1).getMaxSDKVersion());

        // a single item comes as an object instead of an array
        List<NavigationExtrasItemModel> extras = sections.get(1).getNavItemList();
        assertEquals(1, extras.size());
        assertEquals("Tickets", extras.get(0).getTitle());
        assertEquals("GOOGLE", extras.get(0).getMarket());

        // A section with no item key still yields a list, only an empty one.
        assertTrue(sections.get(2).getNavItemList().isEmpty());
    }

    @Test
    public void aConfigWithoutSectionsGivesNone() throws Exception {
        // The key here is "sections", not "section", so the parser finds no section array and must
        // return an empty list.
        assertTrue(NavigationParser.pasrseNavigationJson(new JSONObject("{\"sections\":[]}")).isEmpty());
    }
}
