/*
 * Checks that MlbTvRatingOptionsParser keeps only the object elements of an options array that
 * carry a "__text__" value, in array order, each with its text and url.
 */
package com.brivovex.mobile.android.gameday.parsers;

import static org.junit.Assert.assertEquals;

import com.brivovex.mobile.android.gameday.models.MlbTvRatingOption;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MlbTvRatingOptionsParserTest {

    @Test
    public void theOptionsWithATextAreReadInOrder() throws Exception {
        // Four elements: a full option, an object with only a url, a bare string, and an object
        // with only a text; only the first and the last should become options.
        JSONArray options = new JSONArray("[{\"__text__\": \"Great\", \"url\": \"http://survey.localhost/rate?r=5\"},"
                + " {\"url\": \"http://survey.localhost/rate?r=0\"}, \"not an option\","
                + " {\"__text__\": \"Choppy\"}]");

        List<MlbTvRatingOption> ratingOptions = new MlbTvRatingOptionsParser().generateRatingOptionsModels(options);

        assertEquals(2, ratingOptions.size());
        assertEquals("Great", ratingOptions.get(0).getText());
        assertEquals("http://survey.localhost/rate?r=5", ratingOptions.get(0).getUrl());
        assertEquals("Choppy", ratingOptions.get(1).getText());
        // A missing url is expected to read as an empty string, not null.
        assertEquals("", ratingOptions.get(1).getUrl());
    }
}
