/*
 * Parses a shared navigation JSON into sections and checks how the drawer builder turns them,
 * together with the screen and team items passed to build, into one list. The NAVIGATION sections
 * arrive in the order bottom, extras, top, sidebar, and the tests refer to them by that index. The
 * builder is given a market, a system version of 23 and an item to use for postseason links. The
 * tests check the order and dividers of the built list, which items each section yields for that
 * market and version, and which items open inside the app or in a browser.
 */
package com.brivovex.mobile.android.gameday.drawernavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.models.NavigationExtrasSection;
import com.brivovex.mobile.android.gameday.parsers.NavigationParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerBuilderTest {

    /**
     * Section 0 is bottom, 1 is extras with three items, 2 is top and 3 has the type sidebar,
     * which the parser does not know; "teleport" is an action the builder does not handle.
     */
    private static final String NAVIGATION = "{\"section\":["
            + "{\"type\":\"bottom\",\"item\":{\"title\":\"Help\",\"action\":\"browser\",\"url\":\"http://localhost/help\"}},"
            + "{\"type\":\"extras\",\"item\":["
            + "  {\"title\":\"Fantasy\",\"action\":\"webview\",\"url\":\"http://localhost/fantasy\",\"iconUrl\":\"http://localhost/f.png\"},"
            + "  {\"title\":\"Postseason\",\"action\":\"postseason\"},"
            + "  {\"title\":\"Hologram\",\"action\":\"teleport\",\"url\":\"http://localhost/h\"}]},"
            + "{\"type\":\"top\",\"item\":{\"title\":\"Live\",\"action\":\"webview\",\"url\":\"http://localhost/live\"}},"
            + "{\"type\":\"sidebar\",\"item\":{\"title\":\"Nowhere\",\"action\":\"webview\",\"url\":\"http://localhost/n\"}}]}";

    /**
     * Passed to each builder as the item to list wherever a section item has the postseason
     * action.
     */
    private final NavigationDrawerItem postseason =
            NavigationDrawerItem.createStandardNavigationItem("Postseason", Activity.class);

    private static List<NavigationExtrasSection> sections(String json) throws Exception {
        return NavigationParser.pasrseNavigationJson(new JSONObject(json));
    }

    private static List<String> names(List<NavigationDrawerItem> items) {
        List<String> names = new ArrayList<String>();
        for (NavigationDrawerItem item : items) {
            // Dividers are written as "-", so a whole drawer layout can be compared as one list of
            // strings.
            names.add(item.isDivider() ? "-" : item.getDisplayName());
        }
        return names;
    }

    @Test
    public void drawerListsTopSectionsThenScreensTeamsExtrasAndBottom() throws Exception {
        NavigationDrawerBuilder builder = new NavigationDrawerBuilder(MarketType.GOOGLE, 23, postseason);
        List<NavigationDrawerItem> main = Arrays.asList(
                NavigationDrawerItem.createStandardNavigationItem("Scoreboard", Activity.class),
                NavigationDrawerItem.createStandardNavigationItem("News", Activity.class));
        List<NavigationDrawerItem> teams = Collections.singletonList(
                NavigationDrawerItem.createIntentNavigationItem(NavigationDrawerItem.TYPE_STANDARD, "Mets", new Intent()));

        List<NavigationDrawerItem> items = builder.build(main, teams, sections(NAVIGATION));

        // Built as top section, main screens, teams, extras, bottom, with a divider between
        // non-empty groups; the teleport item and the sidebar section add nothing, so index 8 is
        // the postseason entry.
        assertEquals(Arrays.asList("Live", "-", "Scoreboard", "News", "-", "Mets", "-", "Fantasy", "Postseason", "-", "Help"),
                names(items));
        // assertSame shows that the postseason item given to the constructor is listed as it is,
        // not a copy built from the JSON.
        assertSame(postseason, items.get(8));
    }

    @Test
    public void emptyGroupsAddNoDividers() throws Exception {
        // No postseason item here, so the only extras entry, a postseason link, yields nothing.
        NavigationDrawerBuilder builder = new NavigationDrawerBuilder(MarketType.GOOGLE, 23, null);
        List<NavigationDrawerItem> main = Collections.singletonList(
                NavigationDrawerItem.createStandardNavigationItem("Scoreboard", Activity.class));

        List<NavigationDrawerItem> items = builder.build(main, Collections.<NavigationDrawerItem>emptyList(),
                sections("{\"section\":[{\"type\":\"extras\",\"item\":{\"title\":\"Soon\",\"action\":\"postseason\"}}]}"));

        // With the extras and teams empty, no divider is added next to them, not even after the
        // main screens.
        assertEquals(Collections.singletonList("Scoreboard"), names(items));
    }

    @Test
    public void linksOpenInTheAppOrInTheBrowser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Index 1 is the extras section, whose first item is a webview link with an icon.
        List<NavigationDrawerItem> items = new NavigationDrawerBuilder(MarketType.GOOGLE, 23, postseason)
                .getSectionItems(sections(NAVIGATION).get(1));

        NavigationDrawerItem inApp = items.get(0);
        // A webview item with an iconUrl is built as a wide item that keeps its url and icon.
        assertEquals(NavigationDrawerItem.TYPE_WIDE, inApp.getType());
        assertEquals("http://localhost/fantasy", inApp.getUrl());
        assertEquals("http://localhost/f.png", inApp.getIconUrl());
        assertFalse(inApp.isExternalLink());
        // In-app links carry no intent; getIntent returns null for them.
        assertNull(inApp.getIntent(context));

        // Index 0 is the bottom section, whose only item has the browser action.
        NavigationDrawerItem browser = new NavigationDrawerBuilder(MarketType.GOOGLE, 23, postseason)
                .getSectionItems(sections(NAVIGATION).get(0)).get(0);
        Intent intent = browser.getIntent(context);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A browser item opens its url through an ACTION_VIEW intent.
        assertEquals("http://localhost/help", intent.getDataString());
    }

    @Test
    public void itemsForAnotherMarketOrANewerSystemAreLeftOut() throws Exception {
        List<NavigationExtrasSection> sections = sections("{\"section\":[{\"type\":\"extras\",\"item\":["
                + "{\"title\":\"Amazon\",\"action\":\"webview\",\"url\":\"http://localhost/a\",\"market\":\"amazon\"},"
                + "{\"title\":\"Google\",\"action\":\"webview\",\"url\":\"http://localhost/g\",\"market\":\"google\"},"
                + "{\"title\":\"Elsewhere\",\"action\":\"webview\",\"url\":\"http://localhost/e\",\"market\":\"kiosk\"},"
                + "{\"title\":\"Old\",\"action\":\"webview\",\"url\":\"http://localhost/o\",\"maxSdk\":\"19\"},"
                + "{\"title\":\"Current\",\"action\":\"webview\",\"url\":\"http://localhost/c\",\"maxSdk\":\"23\"},"
                + "{\"title\":\"Typo\",\"action\":\"webview\",\"url\":\"http://localhost/t\",\"maxSdk\":\"twenty\"},"
                + "{\"title\":\"Nowhere\",\"action\":\"browser\"}]}]}");

        List<NavigationDrawerItem> items = new NavigationDrawerBuilder(MarketType.GOOGLE, 23, null)
                .getSectionItems(sections.get(0));

        // For a GOOGLE builder at version 23, an item is kept when its market matches, and dropped
        // for amazon or kiosk. It is also kept when maxSdk is 23 or more, or cannot be read as a
        // number, and dropped at 19. The browser item without a url is dropped.
        assertEquals(Arrays.asList("Google", "Current", "Typo"), names(items));
    }

    @Test
    public void screenItemsCarryTheirActivityId() {
        Context context = RuntimeEnvironment.getApplication();
        NavigationDrawerItem item = NavigationDrawerItem.createStandardNavigationItem("News", Activity.class);
        // The activity id travels to the started screen as the "activityID" string extra.
        item.setActivityID("newsActivity");

        Intent intent = item.getIntent(context);

        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("newsActivity", intent.getStringExtra("activityID"));
        // Dividers never produce an intent.
        assertNull(NavigationDrawerItem.createDividerItem().getIntent(context));
    }

    @Test
    public void sectionsKnowWhetherTheyLeadToThePostseason() throws Exception {
        List<NavigationExtrasSection> sections = sections(NAVIGATION);

        // The bottom section holds only the Help browser link, while the extras section holds a
        // postseason action.
        assertFalse(sections.get(0).hasPostseasonLink());
        assertTrue(sections.get(1).hasPostseasonLink());
        // An unknown section type is read as UNKNOWN rather than failing the whole parse.
        assertEquals(NavigationExtrasSection.Section.UNKNOWN, sections.get(3).getType());
    }
}
