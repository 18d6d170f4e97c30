/*
 * Checks how NewsToken reads one entry of an article's token data from a JSONObject, how Gson
 * reads the same data into TokenData values, and that a NewsToken survives Java serialization. A
 * video token gives its id from contentId, a preview image from its thumbnails and a map from
 * stream names to URLs. Player, hyperlink and other types take the fields each one needs.
 */
package com.brivovex.mobile.android.gameday.news.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.gameday.news.models.NewsToken.TokenType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class NewsTokenTest {

    /**
     * A video token with two thumbnail sizes, two media URLs and an mmtax tag list that includes
     * "Shareable".
     */
    private static final String VIDEO_TOKEN = "{\"tokenGUID\": \"v1\", \"type\": \"video\", \"contentId\": \"123\","
            + " \"headline\": \"Walk-off homer\", \"duration\": \"00:00:45\", \"href\": \"http://media.example/v/123\","
            + " \"thumbnails\": {\"960x540\": {\"src\": \"http://media.example/big.jpg\"}, \"640x360\": {\"src\": \"http://media.example/small.jpg\"}},"
            + " \"media-urls\": {\"FLASH_1200K_640X360\": {\"src\": \"http://media.example/v/123.mp4\"}, \"HTTP_CLOUD_MOBILE\": {\"src\": \"http://media.example/v/123.m3u8\"}},"
            + " \"itemTags\": {\"mmtax\": [\"highlight\", \"Shareable\"]}}";

    @Test
    public void aVideoTokenCarriesItsStreamsPreviewAndSharing() throws Exception {
        NewsToken token = new NewsToken(new JSONObject(VIDEO_TOKEN));

        assertEquals("v1", token.getGuid());
        assertEquals(TokenType.VIDEO, token.getType());
        assertEquals("123", token.getVideoId());
        assertEquals("Walk-off homer", token.getHeadline());
        assertEquals("00:00:45", token.getDuration());
        // Of the two thumbnails, the 640x360 one is chosen as the preview.
        assertEquals("http://media.example/small.jpg", token.getPreviewImage());
        // Each media-urls entry maps its name to its src, so two entries give a map of size two.
        assertEquals(2, token.getMediaUrlMap().size());
        assertEquals("http://media.example/v/123.m3u8", token.getMediaUrlMap().get("HTTP_CLOUD_MOBILE"));
        // The token counts as sharable because of the "Shareable" entry in its item tags; the
        // "gallery" token below has no tags and is not.
        assertTrue(token.isSharable());
    }

    @Test
    public void tokenTypesAndLinksFollowTheFeed() throws Exception {
        NewsToken player = new NewsToken(new JSONObject("{\"tokenGUID\": \"p1\", \"type\": \"player\", \"id\": \"545361\"}"));
        NewsToken link = new NewsToken(new JSONObject("{\"tokenGUID\": \"h1\", \"type\": \"hyperlink\", \"href\": \"http://site.example/a\"}"));
        NewsToken mobileLink = new NewsToken(new JSONObject(
                "{\"tokenGUID\": \"h2\", \"type\": \"HyperLink\", \"href\": \"http://site.example/a\", \"href-mobile\": \"http://m.site.example/a\"}"));
        NewsToken other = new NewsToken(new JSONObject("{\"tokenGUID\": \"o1\", \"type\": \"gallery\", \"href\": \"http://site.example/g\"}"));

        assertEquals(TokenType.PLAYER_CARD, player.getType());
        assertEquals("545361", player.getId());
        assertEquals(TokenType.HYPER_LINK, link.getType());
        // Without href-mobile, the plain href serves as the mobile link.
        assertEquals("http://site.example/a", link.getMobileHref());
        // When href-mobile is present, it is used instead of href.
        assertEquals("http://m.site.example/a", mobileLink.getMobileHref());
        // An unrecognised type such as "gallery" becomes OTHER. With no thumbnails and no media
        // URLs, it has a null preview and an empty map rather than a null one.
        assertEquals(TokenType.OTHER, other.getType());
        assertFalse(other.isSharable());
        assertNull(other.getPreviewImage());
        assertTrue(other.getMediaUrlMap().isEmpty());
    }

    @Test
    public void gsonReadsTheTokenDataOfAnArticle() {
        String tokenData = "{\"v1\": " + VIDEO_TOKEN + ", \"p1\": {\"tokenGUID\": \"p1\", \"type\": \"player\", \"id\": \"7\"}}";

        // The anonymous TypeToken subclass passes the full generic type Map<String, TokenData> to
        // Gson, which a plain class literal cannot carry.
        Map<String, TokenData> tokens = new Gson().fromJson(tokenData, new TypeToken<Map<String, TokenData>>() {
        }.getType());

        assertEquals(2, tokens.size());
        assertEquals(TokenType.VIDEO, tokens.get("v1").getType());
        assertEquals("http://media.example/v/123.mp4", tokens.get("v1").getMediaUrlMap().get("FLASH_1200K_640X360"));
        assertEquals("7", tokens.get("p1").getId());
    }

    @Test
    public void aTokenSurvivesSerializationAsArticlesKeepItInTheirBundle() throws Exception {
        // The token is written and read back through object streams, so NewsToken and the fields
        // it keeps, including the media URL map, have to be serializable.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(new NewsToken(new JSONObject(VIDEO_TOKEN)));
        out.close();

        NewsToken copy = (NewsToken) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(TokenType.VIDEO, copy.getType());
        assertEquals("http://media.example/v/123.mp4", copy.getMediaUrlMap().get("FLASH_1200K_640X360"));
    }
}
