/*
 * Verifies how the request factory turns source names into URLs: filling templates from URL
 * parameters and a qualifier, replacing a template with a full URL, keeping URL overrides across a
 * factory restart, and choosing a per-environment URL from merged overrides. setUp points
 * "default" at the mock server, so every shipped source is expected to start with that base. The
 * scoreboard source answers in XML yet comes back as EZJSONObject, so that test also covers XML
 * conversion.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRequestFactoryTest {

    private Context context;
    private MockWebServer server;
    private String base;

    /**
     * Re-creating the factory stands for an app restart. Tests call it again to see which settings
     * outlast a new instance.
     */
    private void startFactory() {
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        server = new MockWebServer();
        server.start();
        base = server.url("/").toString();
        startFactory();
        DataRequestFactory.overloadURL("default", base);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void scoreboardIsFetchedFromItsTemplate() throws Exception {
        server.enqueue(new MockResponse().setBody("<games year=\"2016\"><game id=\"g1\"/></games>"));

        // yyyy, mm and dd fill the scoreboard template, giving /scoreboard/2016/04/03.xml. The
        // path asserted below holds no trace of the "en" qualifier.
        Object scoreboard = DataRequestBuilder.request("scoreboard", "en")
                .withUrlParam("yyyy", "2016").withUrlParam("mm", "04").withUrlParam("dd", "03")
                .fetchSync();

        assertEquals("g1", ((EZJSONObject) scoreboard).pathString("games.game.id"));
        assertEquals("/scoreboard/2016/04/03.xml", server.takeRequest().getPath());
    }

    @Test
    public void everyShippedSourceLivesUnderTheBaseUrl() {
        assertTrue(DataRequestFactory.getDataUrls().size() > 40);
        for (String entry : DataRequestFactory.getDataUrls()) {
            // Only the text before the first "~~" is used as the source name for lookup.
            String name = entry.split("~~")[0];
            DataRequest request = DataRequestFactory.getDataRequest(name);
            assertTrue(name, request.getUrl().startsWith(base));
            assertNotNull(name, request.getReturnType());
            // Every shipped source must have a URL under base, a non-null return type and at least
            // one connect attempt. The name is the assertion message, so a failure identifies the
            // source.
            assertTrue(name, request.getConnectRetries() >= 1);
        }
    }

    @Test
    public void qualifierFillsTheVersionAndAUrlReplacesTheTemplate() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));

        // With "es" as qualifier, the bundle template's version parameter becomes ?version=es. For
        // newstabs, a second argument that is a full URL replaces the template, so the request
        // goes to /elsewhere.json on the same server.
        DataRequestBuilder.request("responsiveGamedayBundle", "es").fetchSync();
        DataRequestBuilder.request("newstabs", base + "elsewhere.json").fetchSync();

        assertEquals("/gameday/bundle.js?version=es", server.takeRequest().getPath());
        assertEquals("/elsewhere.json", server.takeRequest().getPath());
    }

    @Test
    public void overloadedUrlSurvivesARestart() throws Exception {
        // The override is made before startFactory and is still read afterwards, so overrides
        // outlive the factory instance. teammashup, never overridden, keeps the default base.
        DataRequestFactory.overloadURL("newstabs", "http://news.example/tabs.json");

        startFactory();

        assertEquals("http://news.example/tabs.json", DataRequestFactory.getDataRequest("newstabs").getUrl());
        assertTrue(DataRequestFactory.getDataRequest("teammashup").getUrl().startsWith(base));
    }

    @Test
    public void environmentSettingPicksTheEnvironmentsUrl() throws Exception {
        // Merging a qa URL for teammashup changes nothing while the environment is unset. Only
        // after applicationENV is set to qa in the default shared preferences does getDataRequest
        // return the qa URL, so the environment is read at lookup time rather than at merge time.
        DataRequestFactory.mergeSourceConfigWithOverrides(
                new JSONObject("{\"teammashup\": {\"urls\": {\"qa\": \"http://qa.example/mashup.json\"}}}"));
        assertTrue(DataRequestFactory.getDataRequest("teammashup").getUrl().startsWith(base));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("applicationENV", "qa").commit();

        assertTrue(new EnvironmentConfiguration(context).isQA());
        assertEquals("http://qa.example/mashup.json", DataRequestFactory.getDataRequest("teammashup").getUrl());
    }
}
