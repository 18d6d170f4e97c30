/*
 * Checks how XMLToJSON maps XML onto EZJSONObject and how dotted paths read the result. Attributes
 * become keys, each element records its tag under __name__, text content sits in a text node, and
 * repeated siblings collapse into one array in document order. The tests also pin down how path
 * reads and array getters treat a single element and parts that are missing.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLToJSONTest {

    /**
     * Parses the UTF-8 bytes of the given XML. parse must run before getJSON returns the tree.
     */
    private static EZJSONObject parse(String xml) throws Exception {
        XMLToJSON parser = new XMLToJSON(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        parser.parse();
        return (EZJSONObject) parser.getJSON();
    }

    @Test
    public void elementsAttributesAndTextBecomePaths() throws Exception {
        EZJSONObject root = parse("<games date=\"2016_04_03\"><game id=\"g1\" home_team_name=\"Mets\">"
                + "<note>Opening Day</note></game></games>");

        assertEquals("2016_04_03", root.pathString("games.date"));
        assertEquals("Mets", root.pathString("games.game.home_team_name"));
        // The element's own tag is stored next to its attributes, so games.game.__name__ yields
        // "game".
        assertEquals("game", root.pathString("games.game.__name__"));
        assertEquals("Opening Day", ((XMLJSONObject) root.pathObject("games.game.note")).getTextNode());
    }

    @Test
    public void repeatedElementsBecomeOneArrayInDocumentOrder() throws Exception {
        EZJSONObject root = parse("<games><game id=\"g1\"/><game id=\"g2\"/><game id=\"g3\"/></games>");

        // Three sibling game elements under games become one array, indexes 0 to 2 in source
        // order.
        JSONArray games = root.pathArray("games.game");
        assertEquals(3, games.length());
        assertEquals("g1", games.getJSONObject(0).getString("id"));
        assertEquals("g3", games.getJSONObject(2).getString("id"));
    }

    @Test
    public void pathsWrapSingleObjectsAndToleratePartsThatAreMissing() throws Exception {
        EZJSONObject root = parse("<games><game id=\"g1\"/></games>");
        EZJSONObject games = (EZJSONObject) root.pathObject("games");

        // one element stands where a list may be expected
        assertEquals("g1", root.pathArray("games.game").getJSONObject(0).getString("id"));
        // getJSONArray and optJSONArray both wrap the lone game object in a one-element array, so
        // callers get a list whether the XML had one element or many.
        assertEquals("g1", games.getJSONArray("game").getJSONObject(0).getString("id"));
        assertEquals(1, games.optJSONArray("game").length());

        // A missing segment anywhere in a path gives null instead of an exception. For the missing
        // inning key, pathArray gives an empty array and optJSONArray gives null.
        assertNull(root.getFromPath("games.inning.num"));
        assertNull(root.getFromPath("schedule.games.game"));
        assertEquals(0, root.pathArray("games.inning").length());
        assertNull(games.optJSONArray("inning"));
    }

    @Test(expected = JSONException.class)
    public void getJSONArrayThrowsForAKeyThatIsMissing() throws Exception {
        // Unlike the optional form, getJSONArray throws for a missing key, even on an object built
        // from a JSON string.
        new EZJSONObject("{\"game\":{\"id\":\"g1\"}}").getJSONArray("inning");
    }
}
