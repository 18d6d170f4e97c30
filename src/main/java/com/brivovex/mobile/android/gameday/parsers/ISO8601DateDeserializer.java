/*
 * Converts a JSON string into a Joda DateTime, using a formatter built once per instance from a
 * pattern held in the override strings.
 */
package com.brivovex.mobile.android.gameday.parsers;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
* Deserializes JSON date strings into Joda DateTime objects using the
* date pattern taken from the override strings.
*/

public class ISO8601DateDeserializer implements JsonDeserializer<DateTime> {

    private final DateTimeFormatter dateTimeFormatter;
    @Inject OverrideStrings overrideStrings;

    public ISO8601DateDeserializer() {
        // Injection must run first, because the next statement reads overrideStrings, which stays
        // null until the component fills it.
        DaggerInjector.getInstance().getComponent().inject(this);
        this.dateTimeFormatter =
                DateTimeFormat.forPattern(overrideStrings.getString(2131231808));
    }

    @Override
    public DateTime deserialize(final JsonElement json,
                                final Type typeOfT,
                                final JsonDeserializationContext context)
            throws JsonParseException {
        final String timeText = json.getAsString();
        // Text that does not match the pattern makes parseDateTime throw IllegalArgumentException,
        // which leaves this method unchanged rather than as a JsonParseException.
        return this.dateTimeFormatter.parseDateTime(timeText);
    }
}
