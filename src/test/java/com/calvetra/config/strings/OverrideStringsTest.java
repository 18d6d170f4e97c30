/*
 * Tests OverrideStrings, which looks up string resources but returns loaded text for the current
 * language when there is an entry for that resource's name. It is built with the language keys
 * "en" and "sp". The tests cover loading through StringsConfiguration's handler, picking the
 * language by device qualifier, how later loads merge with earlier ones, formatting, the TextView
 * helpers, and reading resource ids from attributes.
 */
package com.calvetra.config.strings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.calvetra.baseball.core.config.UpdateFunc;
import com.calvetra.baseball.core.config.configurations.StringsConfiguration;
import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverrideStringsTest {

    private Application app;
    private OverrideStrings strings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // "en" and "sp" are the keys looked up in LanguageStrings; with the "es" qualifier the
        // "sp" entries apply.
        strings = new OverrideStrings(app, app.getResources(), "en", "sp");
    }

    /**
     * Builds a LanguageStrings with one language holding one name-to-text entry.
     */
    private static LanguageStrings overrides(String language, String name, String text) {
        LanguageStrings loaded = new LanguageStrings();
        loaded.put(language, Collections.singletonMap(name, text));
        return loaded;
    }

    @Test
    public void loadedOverridesTakePrecedenceOverResources() {
        // With nothing loaded the resource value is returned.
        assertEquals("At Bat", strings.getString(R.string.app_name));

        LanguageStrings loaded = new Gson().fromJson(
                "{\"en\": {\"app_name\": \"At Bat 16\"}, \"sp\": {\"app_name\": \"Al Bate\"}}", LanguageStrings.class);
        // The subclass supplies cache key, TTL and update function; only the on-load handler is
        // used, so the update function just throws.
        StringsConfiguration configuration = new StringsConfiguration(strings) {
            @NonNull
            @Override
            public String getCacheKey() {
                return "strings";
            }

            @Override
            public long getTTL() {
                return 0;
            }

            @NonNull
            @Override
            public UpdateFunc<LanguageStrings> getUpdateFunc() {
                throw new UnsupportedOperationException();
            }
        };
        configuration.getOnLoadHandler().onLoad(loaded);

        assertEquals("At Bat 16", strings.getString(R.string.app_name));
        // reload_label is absent from the loaded set, so it falls back to the resource.
        assertEquals("Tap to reload", strings.getString(R.string.reload_label));
    }

    @Test
    public void spanishUsesItsOwnOverrides() {
        strings.add(overrides("en", "reload_label", "Reload"));
        // Switching to Spanish stops the "en" override from applying.
        RuntimeEnvironment.setQualifiers("es");
        assertEquals("Tap to reload", strings.getString(R.string.reload_label));

        strings.add(overrides("sp", "reload_label", "Recargar"));
        assertEquals("Recargar", strings.getString(R.string.reload_label));
    }

    @Test
    public void laterLoadsReplaceEarlierOnesAndNothingLoadedChangesNothing() {
        strings.add(overrides("en", "reload_label", "Reload"));
        strings.add(overrides("en", "app_name", "Gameday"));
        // A null load is ignored and keeps what is already there.
        strings.add(null);
        assertEquals("Reload", strings.getString(R.string.reload_label));

        // A later load replaces only the names it contains; app_name from the earlier load
        // survives.
        strings.add(overrides("en", "reload_label", "Try again"));
        assertEquals("Try again", strings.getString(R.string.reload_label));
        assertEquals("Gameday", strings.getString(R.string.app_name));
    }

    @Test
    public void formatsTheShownText() {
        strings.add(overrides("en", "app_name", "%s at %d"));
        // The format is applied to the override text: "%s at %d" with Mets and 7 gives "Mets at
        // 7".
        assertEquals("Mets at 7", strings.getStringWithFormat(R.string.app_name, "Mets", 7));
    }

    @Test
    public void viewsKeepTheirTextUnlessAnOverrideIsLoaded() {
        TextView view = new TextView(app);
        view.setText("inflated");
        // With no override loaded the view keeps its text, and a hint id of 0 changes nothing.
        strings.setTextOverrideIfAvailable(view, R.string.reload_label);
        strings.setHintOverrideIfAvailable(view, 0);
        assertEquals("inflated", view.getText().toString());

        strings.add(overrides("en", "reload_label", "Reload"));
        strings.setTextOverrideIfAvailable(view, R.string.reload_label);
        strings.setHintOverrideIfAvailable(view, R.string.reload_label);
        assertEquals("Reload", view.getText().toString());
        assertEquals("Reload", view.getHint().toString());

        // setText always sets the resolved text; here that is the resource value, since app_name
        // has no override.
        strings.setText(view, R.string.app_name);
        assertEquals("At Bat", view.getText().toString());
    }

    @Test
    public void resourceIdsOfTextAndHintAttributes() {
        // Only the text attribute is set, pointing at a string resource.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "@string/reload_label")
                .build();

        assertEquals(R.string.reload_label, OverrideStrings.getTextResId(app, attrs));
        // A hint attribute that is missing gives 0.
        assertEquals(0, OverrideStrings.getHintResId(app, attrs));
    }
}
